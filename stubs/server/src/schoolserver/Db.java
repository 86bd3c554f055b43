/*
 * Stand-in for the school's server, which can't be had here (see SchoolServer).
 *
 * This file: the in-memory data (stubs/server/seed.json as Gson objects, changed by the calls for the life
 * of the process), the stored files served at /file?key=, and small look-up helpers for the endpoints.
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class Db {
    /** Held by every endpoint call, so each call sees and leaves the data whole. */
    static final Object LOCK = new Object();

    static JsonObject root;

    private static final Map<String, StoredFile> FILES = new ConcurrentHashMap<>();

    static final class StoredFile {
        final String name;
        final String contentType;
        final byte[] bytes;

        StoredFile(String name, String contentType, byte[] bytes) {
            this.name = name;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private Db() {
    }

    /** Takes the seed; its "files" become stored files (a "text", or a small PNG of one "color"). */
    static void load(JsonObject seed) {
        root = seed;
        for (Map.Entry<String, JsonElement> e : map("files").entrySet()) {
            JsonObject f = e.getValue().getAsJsonObject();
            byte[] bytes = f.has("text")
                    ? str(f, "text").getBytes(StandardCharsets.UTF_8)
                    : png(str(f, "color"));
            FILES.put(e.getKey(), new StoredFile(e.getKey(), str(f, "contentType"), bytes));
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Look-ups

    /** The top-level list of that name (made empty if the seed has none). */
    static JsonArray list(String name) {
        if (!root.has(name)) {
            root.add(name, new JsonArray());
        }
        return root.getAsJsonArray(name);
    }

    /** The top-level object of that name (made empty if the seed has none). */
    static JsonObject map(String name) {
        if (!root.has(name)) {
            root.add(name, new JsonObject());
        }
        return root.getAsJsonObject(name);
    }

    /** The rows of a top-level list whose field equals value (compared as text, so 1 and "1" match). */
    static List<JsonObject> where(String list, String field, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : list(list)) {
            if (e.isJsonObject() && str(e.getAsJsonObject(), field).equals(value)) {
                rows.add(e.getAsJsonObject());
            }
        }
        return rows;
    }

    /** The row of a top-level list with that id, or null. */
    static JsonObject byId(String list, String id) {
        List<JsonObject> rows = where(list, "id", id);
        return rows.isEmpty() ? null : rows.get(0);
    }

    static JsonObject user(String un) {
        List<JsonObject> rows = where("users", "un", un);
        return un.isEmpty() || rows.isEmpty() ? null : rows.get(0);
    }

    /** The field as text; "" when missing, null or not a plain value. */
    static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || !o.get(key).isJsonPrimitive()) {
            return "";
        }
        return o.get(key).getAsString();
    }

    /** A section's name with its class, e.g. "VI-A". */
    static String sectionLabel(JsonObject section) {
        return str(byId("classes", str(section, "classId")), "name") + "-" + str(section, "name");
    }

    // ---------------------------------------------------------------------------------------------
    // Files

    /** Stores a file (e.g. an upload) and returns its key for /file?key=. */
    static String putFile(String name, String contentType, byte[] bytes) {
        String key = UUID.randomUUID() + "-" + name;
        FILES.put(key, new StoredFile(name, contentType, bytes));
        return key;
    }

    /**
     * The file for a /file?key= value: a plain key, or an attachment JSON object with a "key" field (without
     * one, its "savefilename": a class broadcast's file as the app sends it).
     */
    static StoredFile file(String keyOrAttachment) {
        String key = keyOrAttachment.trim();
        if (key.startsWith("{")) {
            try {
                JsonObject attachment = new JsonParser().parse(key).getAsJsonObject();
                key = str(attachment, attachment.has("key") ? "key" : "savefilename");
            } catch (RuntimeException e) {
                return null;
            }
        }
        return FILES.get(key);
    }

    private static byte[] png(String color) {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = (color.isEmpty() ? Color.GRAY : Color.decode(color)).getRGB();
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
