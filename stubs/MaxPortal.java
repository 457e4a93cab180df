package stubs;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the eQ-3 portal, a server that can't be had: serves the software version, keeps remote credentials,
 * the remote access flag and user data per Cube serial number in memory, and, as a licence server stand-in,
 * refuses every product activation.
 * Usage: java stubs/MaxPortal.java PORT VERSION URL CHANGELOG EXCEPTIONAL
 */
public class MaxPortal {

    private final HttpServer server;
    private final String software;
    private final Map<String, String> values = new HashMap<>();

    public static void main(String[] args) throws IOException {
        start(args);
    }

    public static MaxPortal start(String... args) throws IOException {
        return new MaxPortal(args);
    }

    private MaxPortal(String[] args) throws IOException {
        software = String.join("\n", Arrays.copyOfRange(args, 1, args.length));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void close() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        boolean post = "POST".equals(exchange.getRequestMethod());
        String answer;
        if (path.equals("/activation")) {
            answer = "false";
        } else if (path.equals("/software")) {
            answer = software;
        } else if (path.endsWith("/credentials") && post) {
            String[] lines = body.split("\n", -1);
            String cube = path.substring(0, path.lastIndexOf('/'));
            if (!lines[0].isEmpty()) {
                values.put(cube + "/user", lines[0]);
            }
            if (!lines[1].isEmpty()) {
                values.put(cube + "/password", lines[1]);
            }
            values.put(cube + "/access", lines[2]);
            answer = "true";
        } else if (path.endsWith("/credentials")) {
            String cube = path.substring(0, path.lastIndexOf('/'));
            answer = values.containsKey(cube + "/user") ? values.get(cube + "/user") + "\n" + values.get(cube + "/access") : null;
        } else if (post) {
            values.put(path, body);
            answer = "true";
        } else {
            answer = values.get(path);
        }
        byte[] bytes = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
