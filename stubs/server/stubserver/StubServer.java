/*
 * Stand-in for the backend servers that the app and its SDK layers call (they can't be had here).
 * A small JDK HttpServer on this machine (the app's setting `server_host` points at it) that answers
 * each request from what it receives and what it has stored. Each part's endpoints are installed by
 * its own class (see install()).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {
    /** The port of the app's setting `server_host` (src/main/res/values/settings.xml). */
    public static final int PORT = 18080;

    /** One request as the handlers see it. */
    public static final class Request {
        public String method;
        public String path;
        public String body;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
    }

    /** Answers one request with the body to send back (JSON as a rule). */
    public interface Handler {
        String handle(Request request) throws Exception;
    }

    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    /** What the server keeps between requests, by the handlers' own keys. */
    public final Map<String, Object> store = new ConcurrentHashMap<>();
    private HttpServer server;

    /** Answers requests whose path ends with {@code pathSuffix}. */
    public void route(String pathSuffix, Handler handler) {
        routes.put(pathSuffix, handler);
    }

    /** Installs every part's endpoints. */
    public StubServer install() {
        BaseApi.install(this);
        PublishApi.install(this);
        JumengApi.install(this);
        return this;
    }

    public synchronized StubServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.path = exchange.getRequestURI().getPath();
        request.body = read(exchange.getRequestBody());
        exchange.getRequestHeaders().forEach((k, v) -> request.headers.put(k.toLowerCase(), v.get(0)));
        parse(exchange.getRequestURI().getRawQuery(), request.params);
        String type = request.headers.getOrDefault("content-type", "");
        if (type.contains("x-www-form-urlencoded")) parse(request.body, request.params);
        int status = 200;
        String answer;
        Handler handler = null;
        for (Map.Entry<String, Handler> e : routes.entrySet()) {
            if (request.path.endsWith(e.getKey())) handler = e.getValue();
        }
        try {
            if (handler == null) {
                status = 404;
                answer = "{\"code\":404,\"msg\":\"no such path\"}";
            } else {
                answer = handler.handle(request);
            }
        } catch (Exception e) {
            status = 500;
            answer = "{\"code\":500,\"msg\":\"" + e + "\"}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        new StubServer().install().start(port);
        System.out.println("stub server on 127.0.0.1:" + port);
    }
}
