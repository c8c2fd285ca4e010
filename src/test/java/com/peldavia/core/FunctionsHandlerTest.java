package com.peldavia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.peldavia.StandIn;
import com.peldavia.objects.impl.User;
import com.peldavia.sdk.api.repository.communication.RepositoryObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FunctionsHandlerTest {

    @Before
    public void startStandIn() throws Exception {
        StandIn.start();
    }

    @Test
    public void connectThenLoginAcceptsOnlyTheRightPassword() throws Exception {
        FunctionsHandler funcs = CoreFactory.Funcs();
        funcs.connect(StandIn.HOST, StandIn.PORT, "device-1");
        assertTrue(funcs.isConnected());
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
        funcs.searchRepository(".");
        List<String> tokens = new ArrayList<>();
        for (RepositoryObject file : funcs.getSelRepoSearcObjects()) {
            funcs.downloadFileFromRepository(file.getId(), true);
            tokens.add(funcs.getIdShareDownloadFile());
        }
        assertEquals(2, tokens.size());
        funcs.downloadFileFromRepository(funcs.getSelRepoSearcObjects().get(1).getId(), false);
        for (String token : tokens) {
            URL guest = new URL("http://" + StandIn.HOST + ":60440/Guest/Get?docId=" + token);
            assertEquals(404, ((HttpURLConnection) guest.openConnection()).getResponseCode());
        }
    }
}
