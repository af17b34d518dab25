// Stand-in for the app's backend server (the "yx/..." API that GankDataService declares): a small
// JDK HttpServer + Gson server, in memory, written from this app's callers. Replies use the
// envelope {code, msg, data} with code 200 on success and JSON code 401 for a missing or bad
// bearer token. Uploaded files are kept in memory and served back at the path the reply gives.
// Tests point the app at it through the system property yx.api.url and learn the SMS codes it
// issues through lastCode(mobile), a server-side call (the app has no way to read them).
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class GankServer {

    private static Backend current;

    /** Starts a new server with empty state on a free port of 127.0.0.1; returns its base URL. */
    public static synchronized String start() {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            String baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/yx/";
            Backend backend = new Backend(baseUrl);
            http.createContext("/", exchange -> {
                try {
                    handle(backend, exchange);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    reply(exchange, 500, "application/json;charset=utf-8",
                            new Gson().toJson(new Backend.Reply(500, "服务器错误", null)).getBytes(StandardCharsets.UTF_8));
                } finally {
                    exchange.close();
                }
            });
            http.start();
            current = backend;
            return baseUrl;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The last SMS code issued for the mobile (any type) by the latest started server, or null. */
    public static String lastCode(String mobile) {
        return current.lastCode(mobile);
    }

    /** The sign the latest started server gave the mobile's account at its last login, or null. */
    public static String sign(String mobile) {
        return current.sign(mobile);
    }

    /** The ID-card fields (cardFront, cardName, cardBack...) the latest started server took at registration. */
    public static Map<String, String> card(String mobile) {
        return current.card(mobile);
    }

    public static void main(String[] args) {
        System.out.println(start());
    }

    private static void handle(Backend backend, HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        if ("GET".equals(method) && path.startsWith(Backend.FILES)) {
            Backend.Upload upload = backend.file(path);
            if (upload == null) {
                reply(exchange, 404, "text/plain", new byte[0]);
            } else {
                reply(exchange, 200, upload.contentType, upload.bytes);
            }
            return;
        }
        byte[] body = exchange.getRequestBody().readAllBytes();
        Req req = new Req(exchange.getRequestURI().getRawQuery(),
                exchange.getRequestHeaders().getFirst("Content-Type"), body);
        Backend.Reply r = backend.call(method + " " + path, req, exchange.getRequestHeaders().getFirst("Authorization"));
        byte[] json = new Gson().toJson(r).getBytes(StandardCharsets.UTF_8);
        reply(exchange, r.code == 404 ? 404 : 200, "application/json;charset=utf-8", json);
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
