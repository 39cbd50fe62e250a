package stubs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the three servers the app talks to, which can't be had here: the Idukki backend
 * (BackendStub), the OpenWeatherMap API (WeatherStub) and the feedback form's server
 * (FeedbackStub). It listens on 127.0.0.1 and is reached as the JVM's HTTP proxy, so it gets the
 * app's absolute URLs unchanged and routes on their paths.
 */
public final class StubServer {
    public static final Path DATA = Paths.get("stubs", "data");

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    public final FeedbackStub feedback = new FeedbackStub();

    private StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(BackendStub.PATH, new BackendStub(read("idukki.json"), Files.readAllBytes(DATA.resolve("placeholder.png"))));
        server.createContext(WeatherStub.PATH, new WeatherStub(read("cities.json")));
        server.createContext(FeedbackStub.PATH, feedback);
        server.setExecutor(executor);
        server.start();
    }

    /**
     * Starts the servers and points the JVM's HTTP proxy setting at them.
     */
    public static StubServer start() throws IOException {
        StubServer stubs = new StubServer();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(stubs.port()));
        return stubs;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private static JsonObject read(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(DATA.resolve(name)), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    params.put(decode(pair.substring(0, equals)), decode(pair.substring(equals + 1)));
                }
            }
        }
        return params;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static void sendJson(HttpExchange exchange, int status, JsonObject json) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }
}
