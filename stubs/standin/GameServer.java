package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Stand-in for the game's server and for vivo's marketing API, on loopback. It answers each path
 * by its last segment (login, version, selfdef, upload) with that entry of answers.properties
 * beside it, and logs what it was sent.
 */
public class GameServer {

    private final HttpServer server;
    private final Properties answers = new Properties();

    public GameServer(String answersFile) throws IOException {
        try (InputStream in = new FileInputStream(answersFile)) {
            answers.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    /**
     * The server's address, e.g. http://127.0.0.1:40123.
     */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String sent = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String answer = answers.getProperty(path.substring(path.lastIndexOf('/') + 1));
        System.out.println("[stand-in server] " + exchange.getRequestMethod() + " " + exchange.getRequestURI()
                + (sent.isEmpty() ? "" : " " + sent) + " -> " + answer);
        byte[] body = (answer == null ? "{\"code\":404}" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
