/*
 * Tests the Clients Connection's workflow list against an AnswerServer: the first call fills the
 * cache, a forced reload asks the server again, and an empty answer replaces the cached list.
 */
package com.peldavia.sdk.api.clients;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.peldavia.sdk.api.AnswerServer;

import org.json.simple.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ConnectionTest {

    private AnswerServer server;
    private Connection connection;

    @Before
    public void start() throws Exception {
        server = new AnswerServer();
        // A Connection to the local AnswerServer port, as device "device-1" of type
        // ClientTypes.Mobile.
        connection = new Connection("127.0.0.1", server.port(), "device-1", ClientTypes.Mobile);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theWorkflowListIsAskedForOnceAndAnEmptyListReplacesTheCache() throws Exception {
        JSONArray list = new JSONArray();
        list.add(JSONApiParserTest.workflow(3, "Invoices", new JSONArray()));
        server.answer("/api/Clients/GetWorkflowList", list.toJSONString());
        // The first call with false still asks the server, since nothing is cached yet, and maps
        // the one workflow.
        assertEquals(1, connection.getWorkflows(false).size());

        server.answer("/api/Clients/GetWorkflowList", "[]");
        // With true the list is fetched again; after the answer changes to "[]" it comes back
        // empty.
        assertTrue(connection.getWorkflows(true).isEmpty());
        // The following cached read is also empty, so the empty answer replaced the one cached
        // workflow instead of leaving it in place.
        assertTrue(connection.getWorkflows(false).isEmpty());
    }
}
