/*
 * Backend stand-in (test class path only): the app's server can't be had here, so this small HTTP server
 * on loopback answers the endpoints the app calls, computing every answer from the request and from
 * its in-memory state, seeded from the files in stubs/backend/data. The app's fixed addresses stay as written:
 * start() points the JVM's proxy settings at this server (HTTP directly, HTTPS through a CONNECT
 * tunnel that terminates TLS with the stand-in's own key, trusted through javax.net.ssl.trustStore).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public final class Backend {
    /** Code the app reads as "token expired" (NewStringCallback). */
    public static final int TOKEN_EXPIRED = 10010;
    private static final String PASS = "changeit";
    private static final File KEYS = new File("target/standin.p12");
    private static final File TRUST = new File("target/standin-trust.p12");

    /** One request as the routes see it. */
    public static final class Call {
        public String method;
        public String host;
        public String path;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final List<String> groups = new ArrayList<>();
        public String body;
        public byte[] bytes;
        public String token;

        public JsonObject json() {
            JsonElement e = body == null || body.isEmpty() ? null : JsonParser.parseString(body);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        public String param(String name) {
            String v = query.get(name);
            if (v == null && body != null && body.trim().startsWith("{")) {
                JsonElement e = json().get(name);
                v = e == null || e.isJsonNull() ? null : e.getAsString();
            }
            return v;
        }
    }

    /** An answer: HTTP status and a JSON body. */
    public static final class Reply {
        final int status;
        final String body;

        Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    public interface Route {
        Object answer(Call call) throws Exception;
    }

    private static Backend running;

    private final HttpServer http;
    private final ServerSocket tunnel;
    private final Map<Pattern, Route> routes = new LinkedHashMap<>();
    private final Gson gson = new Gson();
    /** The seed data, changed in place as the app posts. */
    public final JsonObject data;
    /** token -> user name */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** What the app sent, newest last, as "METHOD path". */
    public final List<String> calls = new ArrayList<>();
    /** Files put to the object-storage host (oss.example), by path. */
    public final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    /** Paths answered with a server error, for tests of the app's error paths. */
    public final Set<String> failing = ConcurrentHashMap.newKeySet();

    /**
     * Starts the stand-in once per class loader (each Robolectric sandbox loads its own) and points the
     * JVM's proxy settings at it, again on every call, since another sandbox's stand-in may have taken them.
     */
    public static synchronized Backend start() throws Exception {
        if (running == null) {
            running = new Backend();
        }
        running.pointProxyHere();
        return running;
    }

    private void pointProxyHere() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(http.getAddress().getPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
    }

    private Backend() throws Exception {
        // the seed data: every file in stubs/backend/data, merged by top-level key
        data = new JsonObject();
        File[] seeds = new File("stubs/backend/data").listFiles((dir, name) -> name.endsWith(".json"));
        java.util.Arrays.sort(seeds);
        for (File seed : seeds) {
            try (FileReader in = new FileReader(seed)) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(in).getAsJsonObject().entrySet()) {
                    data.add(e.getKey(), e.getValue());
                }
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
        Routes.install(this);

        makeKeys();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEYS)) {
            ks.load(in, PASS.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASS.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        tunnel = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            try {
                while (true) {
                    Socket s = tunnel.accept();
                    Thread t = new Thread(() -> connect(s, tls));
                    t.setDaemon(true);
                    t.start();
                }
            } catch (IOException ignored) {
            }
        }, "backend-tunnel");
        accept.setDaemon(true);
        accept.start();

        System.setProperty("javax.net.ssl.trustStore", TRUST.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASS);
        System.out.println("[backend] listening on 127.0.0.1:" + http.getAddress().getPort() + " (https tunnel " + tunnel.getLocalPort() + ")");
    }

    /** Registers a route: method and a path regex whose groups reach the route as call.groups. */
    public void on(String method, String pathRegex, Route route) {
        routes.put(Pattern.compile(method + " " + pathRegex), route);
    }

    public String json(Object o) {
        return gson.toJson(o);
    }

    /** The envelope the app's beans parse: {code, msg, data}. */
    public static Map<String, Object> ok(Object data) {
        return envelope(0, "success", data);
    }

    public static Map<String, Object> envelope(int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("success", code == 0);
        m.put("data", data);
        return m;
    }

    /** The {code, msg, success, data} envelope of the callers that count code 1 as success. */
    public static Map<String, Object> one(int code, String msg, Object data) {
        Map<String, Object> m = envelope(code, msg, data);
        m.put("success", code == 1);
        return m;
    }

    /** The envelope of the legacy :8080 API (request.BaseHttpRequestor.Response): state, success, message, data. */
    public static Map<String, Object> legacy(boolean ok, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("state", ok ? 1 : 0);
        m.put("success", ok);
        m.put("message", message);
        m.put("data", data);
        return m;
    }

    /** The user name the call's token stands for, or null when the token is missing or stale. */
    public String user(Call call) {
        return call.token == null ? null : tokens.get(call.token);
    }

    /** The answer to a call whose token is missing or stale. */
    public static Map<String, Object> expired() {
        return envelope(TOKEN_EXPIRED, "token已经过期", null);
    }

    /** Issues a token for the user. */
    public String issueToken(String userName) {
        String token = java.util.UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userName);
        return token;
    }

    /**
     * The last day of the user's membership, or null if never a member: from paid member orders, used
     * activation codes and memberships granted in vipMembers {user: {startDate, endDate}}.
     */
    public java.time.LocalDate memberEnd(String userName) {
        java.time.LocalDate end = null;
        for (JsonElement e : data.getAsJsonArray("payOrders")) {
            JsonObject o = e.getAsJsonObject();
            if (userName.equals(o.get("user").getAsString()) && "member".equals(o.get("kind").getAsString())
                    && "paid".equals(o.get("status").getAsString())) {
                for (JsonElement g : data.getAsJsonArray("payGoods")) {
                    if (o.get("goodsId").getAsString().equals(g.getAsJsonObject().get("goodsId").getAsString())) {
                        end = later(end, java.time.LocalDate.parse(o.get("created").getAsString()).plusDays(g.getAsJsonObject().get("memberDays").getAsInt()));
                    }
                }
            }
        }
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("memberActivationCodes").entrySet()) {
            JsonObject code = e.getValue().getAsJsonObject();
            if (code.has("usedBy") && userName.equals(code.get("usedBy").getAsString())) {
                end = later(end, java.time.LocalDate.parse(code.get("usedOn").getAsString()).plusDays(code.get("days").getAsInt()));
            }
        }
        JsonObject granted = data.getAsJsonObject("vipMembers").getAsJsonObject(userName);
        return granted == null ? end : later(end, java.time.LocalDate.parse(granted.get("endDate").getAsString()));
    }

    private static java.time.LocalDate later(java.time.LocalDate a, java.time.LocalDate b) {
        return a == null || b.isAfter(a) ? b : a;
    }

    /** Verification codes sent by "SMS", by phone number; each new code is printed. */
    public final Map<String, String> codes = new ConcurrentHashMap<>();

    public String issueCode(String phone) {
        String code = String.format("%04d", new java.util.Random().nextInt(10000));
        codes.put(phone, code);
        System.out.println("[backend] verification code for " + phone + ": " + code);
        return code;
    }

    /** Items page..page+size of the list, pages counted from the first page number the app uses. */
    public static <T> List<T> page(List<T> all, int page, int size, int firstPage) {
        int from = Math.max(0, (page - firstPage) * size);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private void handle(HttpExchange ex) throws IOException {
        Call call = new Call();
        call.method = ex.getRequestMethod();
        call.host = ex.getRequestHeaders().getFirst("Host");
        String raw = ex.getRequestURI().getRawPath();
        call.path = raw.replaceAll("/{2,}", "/");
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String pair : q.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    call.query.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] b = new byte[8192];
            int n;
            while ((n = in.read(b)) > 0) {
                body.write(b, 0, n);
            }
        }
        call.bytes = body.toByteArray();
        call.body = body.toString("UTF-8");
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : call.body.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    call.query.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
        }
        call.token = ex.getRequestHeaders().getFirst("Authorization");
        if (call.token == null) {
            // the :8080 requestors send the token as USER_TOKEN
            call.token = ex.getRequestHeaders().getFirst("USER_TOKEN");
        }
        synchronized (calls) {
            calls.add(call.method + " " + call.path);
        }
        Reply reply;
        try {
            if (call.host != null && call.host.startsWith("oss.example")) {
                // the object storage the app uploads pictures, voices and videos to
                byte[] out = new byte[0];
                if ("PUT".equals(call.method)) {
                    objects.put(call.path, call.bytes);
                } else if (objects.containsKey(call.path)) {
                    out = objects.get(call.path);
                } else {
                    out = Placeholders.of(data, call.path);
                }
                boolean found = "PUT".equals(call.method) || objects.containsKey(call.path) || out.length > 0;
                log(call, ct, found ? 200 : 404);
                ex.sendResponseHeaders(found ? 200 : 404, out.length == 0 ? -1 : out.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(out);
                }
                return;
            }
            reply = route(call);
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, json(envelope(500, String.valueOf(e), null)));
        }
        log(call, ct, reply.status);
        byte[] out = reply.body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(reply.status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** One line per request: method, path, the body in short (its size when it isn't text) and the status. */
    private static void log(Call call, String ct, int status) {
        boolean text = ct == null || ct.contains("json") || ct.contains("x-www-form") || ct.startsWith("text");
        String body = !text ? call.bytes.length + " bytes" : call.body.length() > 80 ? call.body.substring(0, 80) + "..." : call.body;
        System.out.println("[backend] " + call.method + " " + call.path + (body.isEmpty() ? "" : " " + body.replace('\n', ' '))
                + " -> " + status);
    }

    private Reply route(Call call) throws Exception {
        if (failing.contains(call.path)) {
            return new Reply(500, json(envelope(500, "server error", null)));
        }
        String key = call.method + " " + call.path;
        for (Map.Entry<Pattern, Route> e : routes.entrySet()) {
            Matcher m = e.getKey().matcher(key);
            if (m.matches()) {
                for (int i = 1; i <= m.groupCount(); i++) {
                    call.groups.add(m.group(i));
                }
                Object answer = e.getValue().answer(call);
                return answer instanceof Reply ? (Reply) answer : new Reply(200, answer instanceof String ? (String) answer : json(answer));
            }
        }
        System.out.println("[backend] no route for " + key);
        return new Reply(404, json(envelope(404, "not found: " + call.path, null)));
    }

    /** Answers CONNECT, then speaks TLS with the stand-in's key and pipes the plain request to the server. */
    private void connect(Socket s, SSLContext tls) {
        try {
            InputStream in = s.getInputStream();
            StringBuilder head = new StringBuilder();
            int ch;
            while ((ch = in.read()) != -1) {
                head.append((char) ch);
                if (head.toString().endsWith("\r\n\r\n")) {
                    break;
                }
            }
            String target = head.toString().split(" ")[1];
            s.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            s.getOutputStream().flush();
            SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(s, target.split(":")[0], 443, true);
            secure.setUseClientMode(false);
            Socket plain = new Socket("127.0.0.1", http.getAddress().getPort());
            pipe(secure.getInputStream(), plain.getOutputStream());
            pipe(plain.getInputStream(), secure.getOutputStream());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void pipe(InputStream in, OutputStream out) {
        Thread t = new Thread(() -> {
            byte[] b = new byte[8192];
            int n;
            try {
                while ((n = in.read(b)) > 0) {
                    out.write(b, 0, n);
                    out.flush();
                }
                out.close();
            } catch (IOException ignored) {
            }
        });
        t.setDaemon(true);
        t.start();
    }

    /** Makes the stand-in's key pair (with the app's HTTPS hosts as names) and a trust store of its certificate. */
    private static void makeKeys() throws Exception {
        if (KEYS.exists() && TRUST.exists()) {
            return;
        }
        KEYS.getParentFile().mkdirs();
        KEYS.delete();
        TRUST.delete();
        File crt = new File(KEYS.getParentFile(), "standin.crt");
        String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        run(keytool, "-genkeypair", "-alias", "stand", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=standin", "-ext", "SAN=ip:203.0.113.10,ip:203.0.113.1,dns:api.example,dns:pay.example,dns:doc.example",
                "-keystore", KEYS.getPath(), "-storetype", "PKCS12", "-storepass", PASS, "-keypass", PASS);
        run(keytool, "-exportcert", "-alias", "stand", "-keystore", KEYS.getPath(), "-storepass", PASS, "-rfc", "-file", crt.getPath());
        run(keytool, "-importcert", "-noprompt", "-alias", "stand", "-file", crt.getPath(), "-keystore", TRUST.getPath(),
                "-storetype", "PKCS12", "-storepass", PASS);
    }

    private static void run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            throw new IOException(String.join(" ", cmd) + ": " + out);
        }
    }
}
