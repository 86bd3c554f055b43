/*
 * Stand-in for the school's server, which can't be had here (see SchoolServer).
 *
 * This file: the multipart/form-data body parser for the app's Retrofit uploads (framework.network.RestApi).
 * Text parts become parameters like form fields; a file part is stored (Db.putFile) and its parameter is
 * the attachment JSON text {key, filename, content_type}, which the app opens as /file?key=<that JSON>.
 */
package schoolserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Multipart {
    private Multipart() {
    }

    /** True for a multipart/form-data Content-Type. */
    static boolean is(String contentType) {
        return contentType != null && contentType.toLowerCase().startsWith("multipart/form-data");
    }

    /** Adds the body's parts to params: text as UTF-8 values, files as stored attachments. */
    static void parse(String contentType, byte[] body, Map<String, List<String>> params) {
        String boundary = attribute(contentType, "boundary");
        if (boundary.isEmpty()) {
            return;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                return; // the closing delimiter
            }
            start = skipLineEnd(body, start);
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                return;
            }
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                end -= 2;
            } else if (end >= 1 && body[end - 1] == '\n') {
                end -= 1;
            }
            part(body, start, end, params);
            at = next;
        }
    }

    /** One part: headers, a blank line, the content. */
    private static void part(byte[] body, int start, int end, Map<String, List<String>> params) {
        int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
        int contentStart = headersEnd + 4;
        if (headersEnd < 0 || headersEnd > end) {
            return;
        }
        String disposition = "";
        String type = "application/octet-stream";
        for (String line : new String(body, start, headersEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String header = line.substring(0, colon).trim().toLowerCase();
            if (header.equals("content-disposition")) {
                disposition = line.substring(colon + 1);
            } else if (header.equals("content-type")) {
                type = line.substring(colon + 1).trim();
            }
        }
        String name = attribute(disposition, "name");
        if (name.isEmpty()) {
            return;
        }
        byte[] content = new byte[Math.max(0, end - contentStart)];
        System.arraycopy(body, contentStart, content, 0, content.length);
        String value;
        if (disposition.contains("filename=")) {
            String filename = attribute(disposition, "filename");
            JsonObject attachment = new JsonObject();
            attachment.addProperty("key", Db.putFile(filename, type, content));
            attachment.addProperty("filename", filename);
            attachment.addProperty("content_type", type);
            value = attachment.toString();
        } else {
            value = new String(content, StandardCharsets.UTF_8);
        }
        params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
    }

    /** The value of attribute=value or attribute="value" in a header, "" when absent. */
    private static String attribute(String header, String attribute) {
        for (String piece : header.split(";")) {
            String p = piece.trim();
            if (p.toLowerCase().startsWith(attribute + "=")) {
                String v = p.substring(attribute.length() + 1).trim();
                return v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"") ? v.substring(1, v.length() - 1) : v;
            }
        }
        return "";
    }

    private static int skipLineEnd(byte[] b, int i) {
        if (i < b.length && b[i] == '\r') {
            i++;
        }
        if (i < b.length && b[i] == '\n') {
            i++;
        }
        return i;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
