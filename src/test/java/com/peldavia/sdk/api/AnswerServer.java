/*
 * A local HTTP server that answers every request under /api/ with the body and status a test
 * registered for that exact path, sent as UTF-8 JSON; a registered status defaults to 200.
 */
package com.peldavia.sdk.api;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** A local HTTP server for the SDK tests: each path answers the body (and status) that the test put for it. */
public class AnswerServer {

    private final HttpServer server;
    private final Map<String, String> answers = new HashMap<>();
    private final Map<String, Integer> statuses = new HashMap<>();

    public AnswerServer() throws IOException {
        // Port 0 lets the system choose a free port, so a client must read it from port() after
        // construction.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // A path that no test has answered gives null from answers.get, so each test answers
            // every path its client will call.
            byte[] body = answers.get(path).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(statuses.getOrDefault(path, 200), body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void answer(String path, String body) {
        answer(path, 200, body);
    }

    /**
     * A later call for the same path replaces both the body and the status, which lets a test
     * change an answer between two client calls.
     */
    public void answer(String path, int status, String body) {
        answers.put(path, body);
        statuses.put(path, status);
    }

    public void stop() {
        // A delay of 0 stops the server without waiting for exchanges still in progress.
        server.stop(0);
    }
}
