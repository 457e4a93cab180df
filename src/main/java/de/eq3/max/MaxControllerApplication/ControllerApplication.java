/*
 * Starts the local controller by building the Spring context from applicationContext.xml and then
 * serving requests to /controller on the loopback interface. Each request body's first line is
 * compared, ignoring case, with App.ExitMessage. A match gets the exit message echoed back and
 * then stops the server and closes the context. Any other body gets App.AliveMessage.
 */
package de.eq3.max.MaxControllerApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.springframework.context.support.ClassPathXmlApplicationContext;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import de.eq3.max.al.local.core.settings.SettingsProvider;

/**
 * The local MAX! controller: loads the application context and answers App's messages on
 * http://localhost:port/controller.
 */
public class ControllerApplication {

    private final ClassPathXmlApplicationContext context;
    private final HttpServer server;

    /**
     * The constructor already starts the server, so main returns at once and the process runs on
     * the server's threads.
     */
    public static void main(String[] args) throws IOException {
        new ControllerApplication();
    }

    public ControllerApplication() throws IOException {
        context = new ClassPathXmlApplicationContext("applicationContext.xml");
        String port = SettingsProvider.getServerSettings().getPort();
        // A missing port setting falls back to 8080, and a non-numeric one makes parseInt throw so
        // construction fails. A backlog of 0 leaves the queue length to the system default.
        server = HttpServer.create(new InetSocketAddress("localhost", port != null ? Integer.parseInt(port) : 8080), 0);
        server.createContext("/controller", this::handle);
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        // Only the first line counts. An empty body gives null, which equalsIgnoreCase treats as
        // no match, so the reply is the alive message.
        String message = new BufferedReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).readLine();
        boolean exit = App.ExitMessage.equalsIgnoreCase(message);
        byte[] body = (exit ? App.ExitMessage : App.AliveMessage).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        // Shutdown comes only after the reply is written and closed, and runs on its own thread so
        // this handler can return before the server stops.
        if (exit) {
            new Thread(() -> {
                server.stop(0);
                context.close();
            }).start();
        }
    }
}
