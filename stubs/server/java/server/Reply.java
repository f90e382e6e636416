package server;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;

/** What the replacement server answers. */
public final class Reply {
    private static final Gson GSON = new Gson();
    public final int status;
    public final String type;
    public final byte[] body;

    public Reply(int status, String type, byte[] body) {
        this.status = status;
        this.type = type;
        this.body = body;
    }

    public static Reply json(Object o) {
        return json(200, o);
    }

    public static Reply json(int status, Object o) {
        String s = o instanceof String ? (String) o : GSON.toJson(o);
        return new Reply(status, "application/json; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply text(int status, String type, String s) {
        return new Reply(status, type, s.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply bytes(String type, byte[] b) {
        return new Reply(200, type, b);
    }

    public static Reply notFound(Request r) {
        return text(404, "text/plain", "no route: " + r);
    }
}
