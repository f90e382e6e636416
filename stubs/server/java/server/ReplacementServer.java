package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * The replacement server: stands in for every backend of the app (they can't be had here).
 * The app keeps its hosts; the JVM's http proxy points at this server, which dispatches on the
 * Host header and the path to one Backend a module. State lives in memory, content in data files.
 * Start alone: java server.ReplacementServer PORT
 */
public final class ReplacementServer {
    private final HttpServer http;
    private final List<Backend> backends = new ArrayList<>();

    private ReplacementServer(int port) throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // one line a backend, each under its module
        // backends: opsharedlib
        backends.add(new SharedBackend());
        // backends: opeschedulerlib
        backends.add(new EschedulerBackend());
        ContentBackend content = new ContentBackend();
        // backends: opmobileadslib
        backends.add(new MobileAdsBackend(content));
        // backends: opvirtualguidetourlib
        backends.add(new GuidedTourBackend());
        // backends: masterapp
        backends.add(content);
        // backends: portal (HomeActivity)
        backends.add(new PortalBackend());
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
    }

    public static ReplacementServer start(int port) throws Exception {
        ReplacementServer s = new ReplacementServer(port);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange ex) {
        try {
            Request req = read(ex);
            Reply reply = null;
            for (Backend b : backends) {
                reply = b.handle(req);
                if (reply != null) break;
            }
            if (reply == null && req.path.toLowerCase(Locale.ROOT).matches(".*\\.(png|jpe?g|gif|webp)$")) {
                reply = Reply.bytes("image/png", Png.solid(req.path, 64, 64));
            }
            if (reply == null) {
                System.out.println("[server] 404 " + req);
                reply = Reply.notFound(req);
            }
            ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream o = ex.getResponseBody()) {
                o.write(reply.body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    private static Request read(HttpExchange ex) throws Exception {
        URI uri = ex.getRequestURI();
        String host = uri.getHost();
        if (host == null) host = ex.getRequestHeaders().getFirst("Host");
        if (host == null) host = "";
        int colon = host.indexOf(':');
        if (colon >= 0) host = host.substring(0, colon);
        Map<String, String> headers = new LinkedHashMap<>();
        ex.getRequestHeaders().forEach((k, v) -> headers.put(k, v.isEmpty() ? "" : v.get(0)));
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            in.transferTo(body);
        }
        return new Request(ex.getRequestMethod(), host.toLowerCase(Locale.ROOT), uri.getRawPath(), uri.getRawQuery(), headers, body.toByteArray());
    }

    public static void main(String[] args) throws Exception {
        ReplacementServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        System.out.println("replacement server on http://127.0.0.1:" + s.port());
    }
}
