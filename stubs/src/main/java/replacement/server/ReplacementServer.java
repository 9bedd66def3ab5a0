// The replacement server: it stands in for the apps' game, SDK, help-centre, payment and file servers,
// which are not to be had here. It serves HTTP on 127.0.0.1 only (the apps' settings files point at it),
// keeps its state in memory and computes each answer from the request. Each area adds its routes in a
// class of its own (see Routes); main() starts every area, as the README's start commands do.
package replacement.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class ReplacementServer {
    /** One area's answers: the routes it serves, registered on a server. */
    public interface Routes {
        void register(ReplacementServer server);
    }

    public interface Route {
        Response handle(Request request) throws Exception;
    }

    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        /** Form fields (url-encoded or multipart text parts), else the query. */
        public final Map<String, String> params;
        /** Multipart file parts: file name (else field name) to bytes. */
        public final Map<String, byte[]> files;
        public final Map<String, String> headers;
        public final byte[] body;

        Request(String method, String path, Map<String, String> query, Map<String, String> params,
                Map<String, byte[]> files, Map<String, String> headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.params = params;
            this.files = files;
            this.headers = headers;
            this.body = body;
        }

        public String param(String name) {
            String v = params.get(name);
            return v != null ? v : query.get(name);
        }

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    public static final class Response {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response json(Object json) {
            return new Response(200, "application/json; charset=utf-8", String.valueOf(json).getBytes(StandardCharsets.UTF_8));
        }

        public static Response text(int status, String contentType, String text) {
            return new Response(status, contentType, text.getBytes(StandardCharsets.UTF_8));
        }

        public static Response notFound() {
            return text(404, "text/plain", "not found");
        }
    }

    private static final Map<Integer, ReplacementServer> RUNNING = new HashMap<>();

    private final HttpServer http;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final List<String> log = new ArrayList<>();

    private ReplacementServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "replacement-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts a server on 127.0.0.1:port with the given areas, or returns the one already running there. */
    public static synchronized ReplacementServer start(int port, Routes... areas) throws IOException {
        ReplacementServer server = RUNNING.get(port);
        if (server == null) {
            server = new ReplacementServer(port);
            RUNNING.put(port, server);
            for (Routes area : areas) area.register(server);
        }
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Serves every request whose path starts with prefix (the longest prefix wins). */
    public synchronized void route(String prefix, Route route) {
        routes.put(prefix, route);
    }

    /** "METHOD path" of every request served, in order. */
    public synchronized List<String> requests() {
        return new ArrayList<>(log);
    }

    private Route find(String path) {
        String best = null;
        synchronized (this) {
            for (String prefix : routes.keySet()) {
                if (path.startsWith(prefix) && (best == null || prefix.length() > best.length())) best = prefix;
            }
            return best == null ? null : routes.get(best);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        Response response;
        try {
            Request request = read(exchange);
            synchronized (this) {
                log.add(request.method + " " + request.path);
            }
            Route route = find(request.path);
            response = route == null ? Response.notFound() : route.handle(request);
            if (response == null) response = Response.notFound();
        } catch (Exception e) {
            response = Response.text(500, "text/plain", String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response.body);
        }
    }

    private static Request read(HttpExchange exchange) throws IOException {
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            for (int n; (n = in.read(chunk)) > 0; ) buffer.write(chunk, 0, n);
            body = buffer.toByteArray();
        }
        Map<String, String> headers = new HashMap<>();
        exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
        Map<String, String> query = decodeForm(exchange.getRequestURI().getRawQuery());
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, byte[]> files = new LinkedHashMap<>();
        String type = headers.getOrDefault("content-type", "");
        if (type.startsWith("application/x-www-form-urlencoded")) {
            params.putAll(decodeForm(new String(body, StandardCharsets.UTF_8)));
        } else if (type.startsWith("multipart/form-data")) {
            Multipart.parse(body, type, params, files);
        }
        return new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), query, params, files,
                headers, body);
    }

    static Map<String, String> decodeForm(String form) {
        Map<String, String> map = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) return map;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    /** Starts every area on the ports that the apps' settings files name. */
    public static void main(String[] args) throws Exception {
        for (Map.Entry<Integer, Routes[]> app : Apps.ALL.entrySet()) {
            start(app.getKey(), app.getValue());
            System.out.println("replacement server on http://127.0.0.1:" + app.getKey());
        }
        Thread.currentThread().join();
    }
}
