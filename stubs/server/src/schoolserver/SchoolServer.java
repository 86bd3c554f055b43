/*
 * Stand-in for the school's server, which can't be had here. A small working replacement that the app
 * talks to in the test and start runs: JDK com.sun.net.httpserver plus Gson, data from stubs/server/seed.json
 * kept in memory for the life of the process. Not part of the app.
 *
 * This file: start-up and transport. It listens on 127.0.0.1:8089 only and answers both http:// and
 * https:// there: a front socket looks at the first byte of each connection (0x16 = TLS handshake), ends
 * the TLS of an https one, and pipes the request to one of two internal HttpServers on ephemeral loopback
 * ports, one for each scheme; a call that posts a password is refused over http. The certificate is
 * self-signed, made once with the JDK's keytool into target/school-server.p12, and start() points
 * javax.net.ssl.trustStore at it so https calls made in the same JVM trust it.
 * The /gw/mob/<name> endpoints are in Mob, the data helpers and stored files in Db.
 */
package schoolserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class SchoolServer {
    public static final String HOST = "127.0.0.1";
    public static final int PORT = 8089;

    static final String SEED = "stubs/server/seed.json";
    static final String KEYSTORE = "target/school-server.p12";
    static final String STOREPASS = "school-server";

    private static boolean started;
    /** The internal server that takes the requests which came over https. */
    private static HttpServer https;

    private SchoolServer() {
    }

    /** Starts the server once per JVM (later calls do nothing). Run from the project root. */
    public static synchronized void start() {
        if (started) {
            return;
        }
        try {
            Db.load(new JsonParser().parse(Files.readString(Path.of(SEED), StandardCharsets.UTF_8)).getAsJsonObject());
            SSLContext tls = tls();
            InetSocketAddress loopback = new InetSocketAddress(InetAddress.getByName(HOST), 0);

            HttpServer http = HttpServer.create(loopback, 50);
            https = HttpServer.create(loopback, 50);
            for (HttpServer s : new HttpServer[]{http, https}) {
                s.createContext("/", SchoolServer::exchange);
                s.setExecutor(Executors.newCachedThreadPool(r -> daemon(r, "school-server")));
                startAsDaemon(s);
            }

            ServerSocket front = new ServerSocket();
            front.setReuseAddress(true);
            front.bind(new InetSocketAddress(InetAddress.getByName(HOST), PORT), 50);
            int httpPort = http.getAddress().getPort();
            int httpsPort = https.getAddress().getPort();
            daemon(() -> accept(front, httpPort, httpsPort, tls), "school-server-front").start();
            started = true;
        } catch (Exception e) {
            throw new IllegalStateException("school server stand-in could not start on " + HOST + ":" + PORT, e);
        }
    }

    /** The data the server answers from (the seed plus what calls have changed). Starts the server if needed. */
    public static JsonObject data() {
        start();
        return Db.root;
    }

    /** For running by hand from the project root: starts and blocks. */
    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("school server stand-in on http://" + HOST + ":" + PORT + " and https://" + HOST + ":" + PORT);
        new CountDownLatch(1).await();
    }

    // ---------------------------------------------------------------------------------------------
    // Requests

    private static void exchange(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/gw/mob/") || path.startsWith("/gw/mobPGResp/")) {
                // /gw/mobPGResp/<gateway>: a payment gateway's return url, registered as "mobPGResp/<gateway>" (Fees)
                String name = path.substring(path.startsWith("/gw/mob/") ? "/gw/mob/".length() : "/gw/".length());
                Map<String, List<String>> params = params(ex);
                // a password is taken over https only
                JsonObject answer = ex.getHttpContext().getServer() == https || !params.containsKey("pwd")
                        ? Mob.call(name, params) : Mob.failure("Use https");
                if (Mob.raw(name)) {
                    send(ex, 200, "text/html; charset=utf-8", Mob.rawText(answer).getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, Mob.knows(name) ? 200 : 404, "application/json; charset=utf-8",
                            Mob.GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.equals("/file")) {
                Db.StoredFile file = Db.file(params(ex).getOrDefault("key", List.of("")).get(0));
                if (file == null) {
                    send(ex, 404, "application/json; charset=utf-8",
                            Mob.GSON.toJson(Mob.failure("File not found")).getBytes(StandardCharsets.UTF_8));
                } else {
                    ex.getResponseHeaders().set("Content-Disposition", "inline; filename=\"" + file.name + "\"");
                    send(ex, 200, file.contentType, file.bytes);
                }
            } else {
                send(ex, 404, "application/json; charset=utf-8",
                        Mob.GSON.toJson(Mob.failure("Not found: " + path)).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "application/json; charset=utf-8",
                        Mob.GSON.toJson(Mob.failure("Server error: " + e)).getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                // the client has gone
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** Query, form-encoded and multipart (Multipart: text parts, stored file parts) body parameters. */
    private static Map<String, List<String>> params(HttpExchange ex) throws IOException {
        Map<String, List<String>> params = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = ex.getRequestBody().readAllBytes();
        if (type == null || type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.ISO_8859_1), params);
        } else if (Multipart.is(type)) {
            Multipart.parse(type, body, params);
        }
        return params;
    }

    static void parseForm(String raw, Map<String, List<String>> into) {
        if (raw == null) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            into.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
    }

    /**
     * URL-decodes. The app's Apache client encodes its form in ISO-8859-1 without naming a charset, other
     * clients in UTF-8: the bytes are read as UTF-8 when they are valid UTF-8, else as ISO-8859-1.
     */
    static String decode(String s) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '+') {
                bytes.write(' ');
            } else if (c == '%' && i + 2 < s.length() && isHex(s.charAt(i + 1)) && isHex(s.charAt(i + 2))) {
                bytes.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else if (c < 256) {
                bytes.write(c);
            } else {
                bytes.writeBytes(String.valueOf(c).getBytes(StandardCharsets.UTF_8));
            }
        }
        byte[] b = bytes.toByteArray();
        try {
            return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(b)).toString();
        } catch (CharacterCodingException e) {
            return new String(b, StandardCharsets.ISO_8859_1);
        }
    }

    private static boolean isHex(char c) {
        return Character.digit(c, 16) >= 0;
    }

    // ---------------------------------------------------------------------------------------------
    // One address for http and https

    private static void accept(ServerSocket front, int httpPort, int httpsPort, SSLContext tls) {
        while (true) {
            try {
                Socket client = front.accept();
                daemon(() -> route(client, httpPort, httpsPort, tls), "school-server-conn").start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends a connection that starts with a TLS handshake record, once its TLS is ended here, to the https
     * server, else to the http one.
     */
    private static void route(Socket connection, int httpPort, int httpsPort, SSLContext tls) {
        Socket client = connection;
        Socket back = null;
        try {
            client.setTcpNoDelay(true);
            int first = client.getInputStream().read();
            boolean secure = first == 0x16;
            if (secure) {
                client = tls.getSocketFactory().createSocket(client, new ByteArrayInputStream(new byte[]{(byte) first}), true);
                first = client.getInputStream().read();
            }
            if (first < 0) {
                client.close();
                return;
            }
            InputStream in = client.getInputStream();
            back = new Socket(InetAddress.getByName(HOST), secure ? httpsPort : httpPort);
            back.setTcpNoDelay(true);
            back.getOutputStream().write(requestHead(first, in));
            Socket server = back;
            Socket from = client;
            daemon(() -> pump(in, server, null, from), "school-server-pipe").start();
            pump(server.getInputStream(), client, server, client);
        } catch (IOException e) {
            closeAll(connection, client, back);
        }
    }

    /**
     * An http request's head, with the characters the http server refuses in a URI percent-encoded in its first
     * line (the app's file downloads, DownloadAttechmentsynchTask, send an attachment's JSON raw in /file?key=)
     * and "Connection: close", so that every request comes on a connection of its own and has its line mended.
     */
    private static byte[] requestHead(int first, InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        boolean firstLine = true;
        for (int b = first; b >= 0; b = in.read()) {
            if (firstLine && "\"{}|\\^`<>".indexOf(b) >= 0) {
                line.write(String.format("%%%02X", b).getBytes(StandardCharsets.ISO_8859_1));
            } else {
                line.write(b);
            }
            if (b != '\n') {
                continue;
            }
            String text = line.toString(StandardCharsets.ISO_8859_1.name());
            if (text.trim().isEmpty()) {
                head.write("Connection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                break;
            }
            if (!text.toLowerCase().startsWith("connection:")) {
                line.writeTo(head);
            }
            line.reset();
            firstLine = false;
        }
        return head.toByteArray();
    }

    /**
     * Copies until end of stream. Client to server: then half-closes the server side so it can still
     * answer; server to client: then closes both (the server has finished with the connection).
     */
    private static void pump(InputStream from, Socket to, Socket server, Socket client) {
        byte[] buf = new byte[16384];
        try {
            OutputStream out = to.getOutputStream();
            for (int n; (n = from.read(buf)) >= 0; ) {
                out.write(buf, 0, n);
                out.flush();
            }
            if (server == null) {
                to.shutdownOutput();
                return;
            }
        } catch (IOException e) {
            // either side went away
        }
        closeAll(to, server, client);
    }

    private static void closeAll(Socket... sockets) {
        for (Socket s : sockets) {
            try {
                if (s != null) {
                    s.close();
                }
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Certificate

    /** Makes the self-signed certificate if missing, trusts it in this JVM, and returns the server's TLS context. */
    private static SSLContext tls() throws Exception {
        Path store = Path.of(KEYSTORE).toAbsolutePath();
        if (!Files.exists(store)) {
            Files.createDirectories(store.getParent());
            Path tmp = store.resolveSibling("school-server-" + ProcessHandle.current().pid() + ".p12.tmp");
            Files.deleteIfExists(tmp);
            String keytool = Path.of(System.getProperty("java.home"), "bin", "keytool").toString();
            Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "school-server",
                    "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-startdate", "-1d",
                    "-dname", "CN=127.0.0.1, O=School server stand-in",
                    "-ext", "SAN=ip:127.0.0.1,dns:localhost",
                    "-storetype", "PKCS12", "-keystore", tmp.toString(),
                    "-storepass", STOREPASS, "-keypass", STOREPASS)
                    .redirectErrorStream(true).start();
            String output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (p.waitFor() != 0) {
                throw new IOException("keytool failed: " + output);
            }
            Files.move(tmp, store, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(store)) {
            keys.load(in, STOREPASS.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, STOREPASS.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);

        System.setProperty("javax.net.ssl.trustStore", store.toString());
        System.setProperty("javax.net.ssl.trustStorePassword", STOREPASS);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        return context;
    }

    // ---------------------------------------------------------------------------------------------

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    /** Starts the server from a daemon thread, so that its dispatcher thread is a daemon too. */
    private static void startAsDaemon(HttpServer server) throws InterruptedException {
        Thread t = daemon(server::start, "school-server-start");
        t.start();
        t.join();
    }
}
