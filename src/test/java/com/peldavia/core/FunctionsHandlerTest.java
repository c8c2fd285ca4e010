package com.peldavia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.peldavia.StandIn;
import com.peldavia.objects.impl.User;
import com.peldavia.sdk.api.repository.communication.RepositoryObject;
import com.peldavia.sdk.api.verification.communication.VerificationDocument;
import com.peldavia.stub.PeldaviaServer;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FunctionsHandlerTest {

    private PeldaviaServer server;

    @Before
    public void startStandIn() throws Exception {
        server = StandIn.start();
    }

    @Test
    public void connectThenLoginAcceptsOnlyTheRightPassword() throws Exception {
        FunctionsHandler funcs = CoreFactory.Funcs();
        funcs.connect(StandIn.HOST, StandIn.PORT, "device-1");
        assertTrue(funcs.isConnected());
        // connect alone leaves a login required. A wrong password must return false and set the
        // server's error text, and the right password then logs alice in on the same connection.
        assertTrue(funcs.isLoginRequired());

        assertFalse(funcs.login(new User("alice", "wrong")));
        assertEquals("Wrong user or password", funcs.getErrorServer());

        assertTrue(funcs.login(new User("alice", "secret")));
        assertEquals("alice", funcs.getLoggedUser().getName());
    }

    @Test
    public void stoppingTheDownloadsEndsEveryShareWithItsOwnFile() throws Exception {
        FunctionsHandler funcs = CoreFactory.Funcs();
        funcs.connectRepository(StandIn.HOST, StandIn.PORT, "device-1");
        // A search for "." must return two files; this is checked through the number of tokens
        // collected.
        funcs.searchRepository(".");
        List<String> tokens = new ArrayList<>();
        for (RepositoryObject file : funcs.getSelRepoSearcObjects()) {
            funcs.downloadFileFromRepository(file.getId(), true);
            // The token is read right after each download, so that each share is paired with its
            // own file.
            tokens.add(funcs.getIdShareDownloadFile());
        }
        assertEquals(2, tokens.size());
        // A download with false then stops the shares, and the test expects both tokens to end,
        // not only the last one.
        funcs.downloadFileFromRepository(funcs.getSelRepoSearcObjects().get(1).getId(), false);
        for (String token : tokens) {
            // Each token is checked at the guest address on port 60440; a 404 answer means the
            // share is gone.
            URL guest = new URL("http://" + StandIn.HOST + ":60440/Guest/Get?docId=" + token);
            assertEquals(404, ((HttpURLConnection) guest.openConnection()).getResponseCode());
        }
    }

    @Test
    public void theServiceLogsInWithItsOwnUserAndAMissingPageEndsThePageStrip() throws Exception {
        // Clearing the user in the preferences shows that the verification connection uses the
        // user and password passed to it.
        CoreFactory.Prefs().setUser(null);
        FunctionsHandler funcs = CoreFactory.Funcs();
        funcs.connectVerification(StandIn.HOST, StandIn.PORT, "alice", "secret", "device-1");
        assertTrue(funcs.isVeriConnected());

        funcs.retrieveDocumentsVerification(true);
        VerificationDocument document = funcs.getVerificationDocuments().get(0);
        // Deleting the first document's file from the server's queue and then asking for its page
        // 2 must leave the image list empty rather than fail.
        assertTrue(new File(server.getWork(), "verification/queue/" + document.getFileName()).delete());
        funcs.retrieveDocumentImages(document, 2);
        assertTrue(funcs.getDocumentImages().isEmpty());
    }

    @Test
    public void anAnswerIsReplacedAndTheDecisionListsTakeDocuments() {
        FunctionsHandler funcs = CoreFactory.Funcs();
        funcs.setAnswers(1, "first");
        funcs.setAnswers(1, "second");
        // Setting index 1 twice keeps only the second answer, and index 0, never set, stays null.
        assertEquals(Arrays.asList(null, "second"), funcs.getAnswers());

        VerificationDocument document = new VerificationDocument();
        funcs.setApproveDocuement(document);
        funcs.setRejectDocuement(document);
        // The same document may be in both the approve list and the reject list, and each list
        // holds it once.
        assertEquals(1, funcs.getApproveDocuements().size());
        assertEquals(1, funcs.getRejectDocuements().size());
    }
}
