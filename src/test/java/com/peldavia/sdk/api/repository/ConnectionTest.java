package com.peldavia.sdk.api.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.peldavia.sdk.api.repository.communication.RepositoryFolder;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ConnectionTest {

    private HttpServer server;
    private final Map<String, String> answers = new HashMap<>();
    private Connection connection;

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/Repository/", exchange -> {
            byte[] body = answers.get(exchange.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        connection = new Connection("127.0.0.1", server.getAddress().getPort(), "device-1");
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void loginSetsConnectedOnlyWhenAccepted() throws Exception {
        answers.put("/api/Repository/Login", "{\"Result\":1,\"Message\":\"denied\"}");
        assertFalse(connection.login("alice", "wrong"));
        assertFalse(connection.isConnected());
        assertEquals("denied", connection.getLastError());

        answers.put("/api/Repository/Login", "{\"Result\":0,\"Message\":null}");
        assertTrue(connection.login("alice", "secret"));
        assertTrue(connection.isConnected());
    }

    @Test
    public void folderListIsReadFromTheItemsEnvelope() throws Exception {
        answers.put("/api/Repository/GetFolders", "{\"Items\":[{\"Id\":4,\"Name\":\"Scans\",\"ParentId\":-1,"
                + "\"ParentName\":\"\",\"Children\":2,\"Hits\":0,\"CreatedDate\":\"2026-01-02\","
                + "\"ModifiedDate\":\"2026-01-03\"}],\"Message\":null}");
        List folders = connection.getFolders(-1, "", true);
        assertEquals(1, folders.size());
        RepositoryFolder folder = (RepositoryFolder) folders.get(0);
        assertEquals(4, folder.getId());
        assertEquals("Scans", folder.getName());
        assertEquals(2, folder.getChildren());
        assertTrue(folder.getIsFolder());

        answers.put("/api/Repository/GetFolders", "{\"Items\":[],\"Message\":null}");
        assertTrue(connection.getFolders(4, "", true).isEmpty());
        assertEquals("", connection.getLastError());

        answers.put("/api/Repository/GetFolders", "{\"Items\":null,\"Message\":\"no such folder\"}");
        assertTrue(connection.getFolders(9, "", true).isEmpty());
        assertEquals("no such folder", connection.getLastError());
    }
}
