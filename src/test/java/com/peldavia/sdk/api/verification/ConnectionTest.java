/*
 * Checks that the Verification Connection asks the server for the first document list instead of
 * returning an empty cache.
 */
package com.peldavia.sdk.api.verification;

import static org.junit.Assert.assertEquals;

import com.peldavia.sdk.api.AnswerServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ConnectionTest {

    private AnswerServer server;

    @Before
    public void start() throws Exception {
        server = new AnswerServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void theFirstDocumentListIsAskedOfTheServer() throws Exception {
        // FileSize and WorkflowId arrive as strings here, the form this parse must accept.
        server.answer("/api/Verification/GetDocuments", "{\"Items\":[{\"Id\":1,\"Name\":\"Invoice 1\","
                + "\"FileName\":\"inv1.pdf\",\"FileSize\":\"1024\",\"Date\":\"2026-01-02\",\"Path\":\"queue\","
                + "\"Workflow\":\"Invoices\",\"WorkflowId\":\"3\",\"Broken\":false}],\"Message\":null}");
        Connection connection = new Connection("127.0.0.1", server.port(), "device-1");
        // The first read with false still reaches the server and returns the one document.
        assertEquals(1, connection.getDocuments(false).size());
    }
}
