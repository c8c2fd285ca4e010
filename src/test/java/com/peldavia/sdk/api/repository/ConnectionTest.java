/*
 * Tests the Repository Connection against an AnswerServer: login and the connected state, folder
 * lists read from an Items envelope, the per-parent folder cache, and a failed download.
 */
package com.peldavia.sdk.api.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.peldavia.sdk.api.AnswerServer;
import com.peldavia.sdk.api.repository.communication.RepositoryFolder;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ConnectionTest {

    /**
     * One folder, Id 4 and Name Scans, under ParentId -1 with 2 children, wrapped with a null
     * Message.
     */
    private static final String SCANS = "{\"Items\":[{\"Id\":4,\"Name\":\"Scans\",\"ParentId\":-1,"
            + "\"ParentName\":\"\",\"Children\":2,\"Hits\":0,\"CreatedDate\":\"2026-01-02\","
            + "\"ModifiedDate\":\"2026-01-03\"}],\"Message\":null}";

    private AnswerServer server;
    private Connection connection;

    @Before
    public void start() throws Exception {
        server = new AnswerServer();
        // Unlike the Clients connection, this one takes no client type.
        connection = new Connection("127.0.0.1", server.port(), "device-1");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void loginSetsConnectedOnlyWhenAccepted() throws Exception {
        server.answer("/api/Repository/Login", "{\"Result\":1,\"Message\":\"denied\"}");
        // Result 1 is a refusal: login returns false, the connection stays unconnected, and the
        // Message becomes the last error.
        assertFalse(connection.login("alice", "wrong"));
        assertFalse(connection.isConnected());
        assertEquals("denied", connection.getLastError());

        server.answer("/api/Repository/Login", "{\"Result\":0,\"Message\":null}");
        // Result 0 with a null Message is an acceptance, and only then is the connection marked
        // connected.
        assertTrue(connection.login("alice", "secret"));
        assertTrue(connection.isConnected());
    }

    @Test
    public void folderListIsReadFromTheItemsEnvelope() throws Exception {
        server.answer("/api/Repository/GetFolders", SCANS);
        List folders = connection.getFolders(-1, "", true);
        assertEquals(1, folders.size());
        RepositoryFolder folder = (RepositoryFolder) folders.get(0);
        assertEquals(4, folder.getId());
        assertEquals("Scans", folder.getName());
        assertEquals(2, folder.getChildren());
        // The JSON carries no folder flag, yet getIsFolder is true, so the folder list marks each
        // item as a folder itself.
        assertTrue(folder.getIsFolder());

        server.answer("/api/Repository/GetFolders", "{\"Items\":[],\"Message\":null}");
        // An empty Items array gives an empty list, and the null Message leaves the last error as
        // "".
        assertTrue(connection.getFolders(4, "", true).isEmpty());
        assertEquals("", connection.getLastError());

        server.answer("/api/Repository/GetFolders", "{\"Items\":null,\"Message\":\"no such folder\"}");
        // Items null gives an empty list as well, and the Message "no such folder" becomes the
        // last error.
        assertTrue(connection.getFolders(9, "", true).isEmpty());
        assertEquals("no such folder", connection.getLastError());
    }

    @Test
    public void theFolderCacheIsFilledFromTheServerAndKeptPerParent() throws Exception {
        server.answer("/api/Repository/GetFolders", SCANS);
        // The first read with false fills the cache for parent -1 from the server.
        assertEquals(1, connection.getFolders(-1, "", false).size());

        server.answer("/api/Repository/GetFolders", "{\"Items\":[],\"Message\":null}");
        // The server now answers an empty list, but parent -1 still gives its cached folder, so
        // false reads the cache for a parent it holds.
        assertEquals(1, connection.getFolders(-1, "", false).size());
        // Parent 4 has no cache entry yet, so it is asked of the server and gets the empty answer.
        assertTrue(connection.getFolders(4, "", false).isEmpty());
    }

    @Test
    public void aDownloadThatTheServerAnswersWithAnErrorFails() throws Exception {
        File out = File.createTempFile("download", ".pdf");
        // The temp file is deleted first, so exists() afterwards shows whether the download wrote
        // anything.
        out.delete();
        server.answer("/api/Repository/Download", 500, "{\"Message\":\"no such file\"}");
        // A 500 answer makes download return a non-null result and write no file.
        assertNotNull(connection.download(7, -1, out.getPath()));
        assertFalse(out.exists());
    }
}
