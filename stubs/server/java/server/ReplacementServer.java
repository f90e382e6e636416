package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * The replacement server: stands in for every backend of the app (they can't be had here).
 * The app keeps its hosts; the JVM's http proxy points at this server, which dispatches on the
 * Host header and the path to one Backend a module. State lives in memory, content in data files.
 * The https proxy is a tunnel beside it: a CONNECT to an AWS host (the push endpoint) is answered and
 * the tunnel led to this server's https side, whose certificate for those hosts is made at start
 * (the run setting trusts it); a tunnel to any other host is refused.
 * Start alone: java server.ReplacementServer PORT
 */
public final class ReplacementServer {
    private static final char[] PASSWORD = "replacement".toCharArray();
    private final HttpServer http;
    private final HttpsServer https;
    private final ServerSocket tunnel;
    private final KeyStore certificate;
    private final ContentBackend content = new ContentBackend();
    private final SharedBackend shared = new SharedBackend();
    private final List<Backend> backends = new ArrayList<>();

    private ReplacementServer(int port) throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // one line a backend, each under its module
        // backends: opsharedlib
        backends.add(shared);
        // backends: opeschedulerlib
        backends.add(new EschedulerBackend());
        // backends: opmobileadslib
        backends.add(new MobileAdsBackend(content));
        // backends: opvirtualguidetourlib
        backends.add(new GuidedTourBackend());
        // backends: masterapp
        backends.add(content);
        backends.add(new PushEndpointBackend());
        // backends: portal (HomeActivity)
        backends.add(new PortalBackend());
        http.createContext("/", this::serve);
        ExecutorService pool = Executors.newFixedThreadPool(4);
        http.setExecutor(pool);
        certificate = certificate();
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(certificate, PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/", this::serve);
        https.setExecutor(pool);
        tunnel = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
    }

    public static ReplacementServer start(int port) throws Exception {
        ReplacementServer s = new ReplacementServer(port);
        s.http.start();
        s.https.start();
        daemon(() -> {
            while (!s.tunnel.isClosed()) {
                Socket client = s.tunnel.accept();
                daemon(() -> s.tunnel(client));
            }
        });
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The port of the https proxy (the tunnel). */
    public int tunnelPort() {
        return tunnel.getLocalPort();
    }

    /** TLS that trusts this server's certificate alone, for the clients of the run setting. */
    public SSLContext trustingTls() throws Exception {
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(certificate);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(null, trust.getTrustManagers(), null);
        return tls;
    }

    /** The notification setting that the push host keeps for that endpoint, or null. */
    public String deviceSetting(String endpointArn) {
        return content.deviceSetting(endpointArn);
    }

    /** The survey records that the content host keeps, each as JSON. */
    public List<String> surveyRecords() {
        return content.surveyRecords();
    }

    /** The BSSID that the Wi-Fi provider registered for that device, or null. */
    public String registeredBssid(String deviceId) {
        return shared.devices.get(deviceId);
    }

    public void stop() throws Exception {
        http.stop(0);
        https.stop(0);
        tunnel.close();
    }

    /** A self-signed certificate for the AWS hosts, made by the JDK's keytool in a temporary keystore. */
    private static KeyStore certificate() throws Exception {
        File file = File.createTempFile("replacement-server", ".p12");
        file.delete();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", file.getPath(), "-storetype", "PKCS12", "-storepass", new String(PASSWORD),
                "-alias", "server", "-keyalg", "EC", "-validity", "2", "-dname", "CN=replacement server",
                "-ext", "SAN=dns:*.amazonaws.com,dns:*.ap-northeast-1.amazonaws.com")
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        if (keytool.waitFor() != 0) throw new IllegalStateException("keytool failed");
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            store.load(in, PASSWORD);
        }
        file.delete();
        return store;
    }

    /** One proxy connection: "CONNECT host:port", then the bytes both ways between the client and the https side. */
    private void tunnel(Socket client) throws Exception {
        try (Socket c = client; Socket side = new Socket("127.0.0.1", https.getAddress().getPort())) {
            InputStream in = c.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            while (!head.toString(StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) return;
                head.write(b);
            }
            String[] line = head.toString(StandardCharsets.ISO_8859_1).split(" ");
            boolean aws = line[0].equals("CONNECT") && line[1].replaceFirst(":\\d+$", "").endsWith(".amazonaws.com");
            c.getOutputStream().write((aws ? "HTTP/1.1 200 Connection established\r\n\r\n"
                    : "HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            if (!aws) return;
            daemon(() -> {
                in.transferTo(side.getOutputStream());
                side.shutdownOutput();
            });
            side.getInputStream().transferTo(c.getOutputStream());
        }
    }

    private interface Job {
        void run() throws Exception;
    }

    private static void daemon(Job job) {
        Thread t = new Thread(() -> {
            try {
                job.run();
            } catch (Exception ignored) {
                // a connection closed
            }
        });
        t.setDaemon(true);
        t.start();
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
