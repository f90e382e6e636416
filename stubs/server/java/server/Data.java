package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/** Reads the server's data files (stubs/server/data, on the test class path under server/). */
public final class Data {
    private Data() {
    }

    public static JsonElement load(String name) {
        try (Reader r = new InputStreamReader(Data.class.getResourceAsStream("/server/" + name), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r);
        } catch (Exception e) {
            throw new IllegalStateException("data file server/" + name, e);
        }
    }
}
