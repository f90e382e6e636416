// Stand-in for Paper's Book (io.paperdb): one folder a book, one JSON file a key (Gson), the class
// of the value stored beside it. Values written in this process are read back as the same objects.
package io.paperdb;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes each key's value as a JSON file holding its class name, the class of a non-empty
 * collection's first item and the Gson tree, and caches it in a process-wide map by file path that
 * read consults first; unlike Paper, which serializes with Kryo, only what Gson can map survives
 * into a new process.
 */
public class Book {
    private static final Gson GSON = new Gson();
    private static final Map<String, Object> MEMORY = new HashMap<>();
    private final File dir;

    Book(File dir) {
        this.dir = dir;
    }

    private File file(String key) {
        return new File(dir, key + ".pt");
    }

    public synchronized <T> Book write(String key, T value) {
        try {
            dir.mkdirs();
            JsonObject o = new JsonObject();
            o.addProperty("class", value.getClass().getName());
            if (value instanceof Collection && !((Collection<?>) value).isEmpty()) {
                o.addProperty("item", ((Collection<?>) value).iterator().next().getClass().getName());
            }
            o.add("value", GSON.toJsonTree(value));
            Files.write(file(key).toPath(), o.toString().getBytes(StandardCharsets.UTF_8));
            MEMORY.put(file(key).getPath(), value);
        } catch (Exception e) {
            throw new RuntimeException("Paper write " + key, e);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T read(String key) {
        File f = file(key);
        if (!f.exists()) return null;
        if (MEMORY.containsKey(f.getPath())) return (T) MEMORY.get(f.getPath());
        try {
            JsonObject o = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            Class<?> type = Class.forName(o.get("class").getAsString());
            Object value;
            if (o.has("item")) {
                Class<?> item = Class.forName(o.get("item").getAsString());
                Collection<Object> c = (Collection<Object>) type.getDeclaredConstructor().newInstance();
                for (JsonElement e : (JsonArray) o.get("value")) c.add(GSON.fromJson(e, item));
                value = c;
            } else {
                value = GSON.fromJson(o.get("value"), type);
            }
            MEMORY.put(f.getPath(), value);
            return (T) value;
        } catch (Exception e) {
            throw new RuntimeException("Paper read " + key, e);
        }
    }

    public <T> T read(String key, T defaultValue) {
        T value = read(key);
        return value == null ? defaultValue : value;
    }

    public boolean exist(String key) {
        return file(key).exists();
    }

    public synchronized List<String> getAllKeys() {
        List<String> keys = new ArrayList<>();
        String[] names = dir.list();
        if (names != null) {
            for (String n : names) {
                if (n.endsWith(".pt")) keys.add(n.substring(0, n.length() - 3));
            }
        }
        return keys;
    }

    public synchronized void destroy() {
        String[] names = dir.list();
        if (names != null) {
            for (String n : names) {
                File f = new File(dir, n);
                MEMORY.remove(f.getPath());
                f.delete();
            }
        }
        dir.delete();
    }
}
