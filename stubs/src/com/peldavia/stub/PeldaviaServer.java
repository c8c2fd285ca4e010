/*
 * Stand-in for the Peldavia server, for runs and tests on this machine: it serves the Clients,
 * Repository and Verification APIs on port P+3, the capture FTP server on P-2 and the Guest
 * download on 60440, from the files under stubs/data (copied to a working folder at start).
 */
package com.peldavia.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class PeldaviaServer {

    /** The Guest download port, which the app names itself. */
    public static final int GUEST_PORT = 60440;

    private final File work;
    private HttpServer api;
    private HttpServer guest;
    private FtpServer ftp;
    final ClientsApi clients;
    final RepositoryApi repository;
    final VerificationApi verification;

    /**
     * Usage: PeldaviaServer [address [basePort [workFolder]]]; defaults 127.0.0.1, 1987 and
     * target/stub-work. The data come from stubs/data.
     */
    public static void main(String[] args) throws Exception {
        String host = args.length > 0 ? args[0] : "127.0.0.1";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 1987;
        File work = new File(args.length > 2 ? args[2] : "target/stub-work");
        PeldaviaServer server = start(host, port, new File("stubs/data"), work);
        System.out.println("Peldavia stand-in: API http://" + host + ":" + (port + 3) + ", FTP " + host + ":"
                + (port - 2) + ", Guest http://" + host + ":" + GUEST_PORT + ", data in " + server.work);
    }

    /** Copies the data into a fresh working folder and starts the three servers. */
    public static PeldaviaServer start(String host, int basePort, File data, File work) throws Exception {
        deleteTree(work.toPath());
        copyTree(data.toPath(), work.toPath());
        PeldaviaServer server = new PeldaviaServer(work);
        server.listen(host, basePort);
        return server;
    }

    private PeldaviaServer(File work) throws Exception {
        this.work = work.getAbsoluteFile();
        this.clients = new ClientsApi(this.work);
        this.repository = new RepositoryApi(new File(this.work, "repository"));
        this.verification = new VerificationApi(new File(this.work, "verification"), clients);
    }

    public File getWork() {
        return work;
    }

    public File getFtpRoot() {
        return clients.ftpRoot;
    }

    private void listen(String host, int basePort) throws Exception {
        api = HttpServer.create(new InetSocketAddress(host, basePort + 3), 0);
        api.createContext("/api/", this::serveApi);
        api.setExecutor(Executors.newCachedThreadPool());
        api.start();

        guest = HttpServer.create(new InetSocketAddress(host, GUEST_PORT), 0);
        guest.createContext("/Guest/Get", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            String token = query != null && query.startsWith("docId=") ? query.substring(6) : "";
            File file = repository.sharedFile(token);
            if (file == null) {
                send(exchange, 404, "text/plain", "unknown share".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
            }
        });
        guest.setExecutor(Executors.newCachedThreadPool());
        guest.start();

        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress(host);
        listener.setPort(basePort - 2);
        factory.addListener("default", listener.createListener());
        BaseUser user = new BaseUser();
        user.setName("user");
        user.setPassword("pass");
        user.setHomeDirectory(clients.ftpRoot.getPath());
        user.setAuthorities(java.util.Collections.singletonList(new WritePermission()));
        factory.getUserManager().save(user);
        ftp = factory.createServer();
        ftp.start();
    }

    public void stop() {
        api.stop(0);
        guest.stop(0);
        ftp.stop();
    }

    private void serveApi(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        byte[] raw = readAll(exchange.getRequestBody());
        Object answer;
        try {
            String service = parts.length > 3 ? parts[2] : "";
            String action = parts.length > 3 ? parts[3] : "";
            if (service.equals("Repository") && action.equals("Upload")) {
                answer = repository.upload(exchange.getRequestHeaders().getFirst("name"),
                        Integer.parseInt(exchange.getRequestHeaders().getFirst("parent")), raw);
            } else {
                // The client writes its JSON in the HTTP default charset, ISO-8859-1.
                String text = new String(raw, StandardCharsets.ISO_8859_1);
                JSONObject body = text.isEmpty() ? new JSONObject() : (JSONObject) JSONValue.parse(text);
                if (service.equals("Clients")) {
                    answer = clients.handle(action, body);
                } else if (service.equals("Repository")) {
                    answer = repository.handle(action, body, clients);
                } else if (service.equals("Verification")) {
                    answer = verification.handle(action, body);
                } else {
                    answer = null;
                }
            }
        } catch (Exception e) {
            answer = ClientsApi.error(e.toString());
        }
        if (answer == null) {
            send(exchange, 404, "text/plain", "unknown request".getBytes(StandardCharsets.UTF_8));
        } else if (answer instanceof byte[]) {
            send(exchange, 200, "application/octet-stream", (byte[]) answer);
        } else {
            // A download answers its file as bytes; text there is its error, sent as such.
            int status = parts.length > 3 && parts[3].equals("Download") ? 404 : 200;
            send(exchange, status, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static void copyTree(Path from, Path to) throws IOException {
        try (Stream<Path> paths = Files.walk(from)) {
            for (Path p : (Iterable<Path>) paths::iterator) {
                Path target = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    static void deleteTree(Path root) throws IOException {
        if (Files.exists(root)) {
            try (Stream<Path> paths = Files.walk(root)) {
                paths.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
    }
}
