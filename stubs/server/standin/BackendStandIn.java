/*
 * Stand-in for the app's backend server (the PHP API behind app.php / wap.php on the app's hosts), which can't
 * be had here. JDK HttpsServer on 127.0.0.1:443, one certificate for every host (pom.xml's standin-cert makes it).
 * Requests: GET or POST /app.php?c=Controller&a=action or /app.php/Controller/action (also /wap.php/...), with a
 * urlencoded or multipart form. Replies: JSON {"code":..,"msg":..,"data":..}, code 0 = success, computed by the
 * endpoint registered for "Controller/action" from the request and the in-memory State (seeded from data.json).
 * GET of an image path answers a small generated PNG; a few endpoints answer an HTML page (html()).
 * Alone: mvn -B -q test-compile && java -cp target/test-classes:<gson jar> standin.BackendStandIn (see README).
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendStandIn {
    /** Codes the app's callers test: 0 = success; other refusals carry a msg the screens toast. */
    public static final int OK = 0;
    public static final int FAIL = 1;
    public static final int NOT_FOUND = 404;

    private static final Gson GSON = new Gson();
    private static volatile BackendStandIn running;

    private final HttpsServer server;
    private final ExecutorService pool;
    private final State state;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Set<String> down = ConcurrentHashMap.newKeySet();

    /** The areas of the API, one class each; each registers its endpoints with on(). Append new areas here. */
    private void registerAreas() {
        new Accounts(this, state);
        new Home(this, state);
        new ArticleLists(this, state);
        new Banners(this, state);
        new Service(this, state);
        new StoreReview(this, state);
        new MessagePush(this, state);
        new Goods(this, state);
        new Orders(this, state);
        new UserCenter(this, state);
        new Mall(this, state);
        new CpsGoods(this, state);
        new Articles(this, state);
    }

    public interface Endpoint {
        Reply answer(Request req) throws Exception;
    }

    /** Registers the handler of "Controller/action" (matched without regard to case, as the app's paths vary). */
    public void on(String route, Endpoint endpoint) {
        endpoints.put(route.toLowerCase(Locale.ROOT), endpoint);
    }

    /** The running stand-in's state, for in-process tests (SMS codes and captchas issued, users...). */
    public static State state() {
        return running.state;
    }

    /** Makes the running stand-in answer "Controller/action" with HTTP 503, as a server that is down (tests of failures). */
    public static void down(String route) {
        running.down.add(route.toLowerCase(Locale.ROOT));
    }

    public static BackendStandIn start() throws Exception {
        String keystore = System.getProperty("standin.keystore", "target/standin/server.p12");
        String data = System.getProperty("standin.data", "stubs/server/data.json");
        char[] pass = System.getProperty("standin.password", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        // No provider named: with Robolectric's Conscrypt on, a SunJSSE-pinned server breaks TLS in the JVM.
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);

        JsonObject seed;
        try (Reader r = new InputStreamReader(new FileInputStream(data), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(r).getAsJsonObject();
        }

        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(System.getProperty("standin.ip", "127.0.0.1")), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin");
            t.setDaemon(true);
            return t;
        });
        BackendStandIn standIn = new BackendStandIn(server, pool, new State(seed));
        server.createContext("/", standIn::handle);
        server.setExecutor(pool);
        server.start();
        running = standIn;
        return standIn;
    }

    private BackendStandIn(HttpsServer server, ExecutorService pool, State state) {
        this.server = server;
        this.pool = pool;
        this.state = state;
        registerAreas();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
        if (running == this) {
            running = null;
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("backend stand-in listening on https://127.0.0.1:443");
        Thread.currentThread().join(); // the pool's threads are daemons: keep the process alive
    }

    // ---- requests and replies ----

    /** A file part of a multipart form: only its name, type and size are kept. */
    public static final class Upload {
        public final String filename;
        public final String contentType;
        public final int size;

        Upload(String filename, String contentType, int size) {
            this.filename = filename;
            this.contentType = contentType;
            this.size = size;
        }
    }

    public static final class Request {
        public final String method;
        public final String host;
        public final String path;
        public final String c;
        public final String a;
        /** Query parameters and form fields (the form wins). */
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, Upload> files = new LinkedHashMap<>();
        private final State state;

        Request(String method, String host, String path, String c, String a, State state) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.c = c;
            this.a = a;
            this.state = state;
        }

        /** The parameter's value, "" when absent. */
        public String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public int intP(String name, int fallback) {
            try {
                return Integer.parseInt(p(name).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** The signed-in user of the "token" parameter, or null. */
        public State.User user() {
            return state.userByToken(p("token"));
        }
    }

    public static final class Reply {
        final JsonObject json;
        final byte[] body;
        final String type;

        private Reply(JsonObject json, byte[] body, String type) {
            this.json = json;
            this.body = body;
            this.type = type;
        }

        /** Adds a top-level field next to code, msg and data (some callers read e.g. token there). */
        public Reply with(String key, Object value) {
            json.add(key, GSON.toJsonTree(value));
            return this;
        }
    }

    /** {"code":0,"msg":msg,"data":data}; data is turned into JSON by Gson and left out when null. */
    public static Reply ok(String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", OK);
        o.addProperty("msg", msg);
        if (data != null) {
            o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        }
        return new Reply(o, null, null);
    }

    public static Reply fail(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return new Reply(o, null, null);
    }

    /** The reply to a request without a valid token; several screens close on this msg. */
    public static Reply noUser() {
        return fail(FAIL, "用户不存在");
    }

    public static Reply png(byte[] png) {
        return new Reply(null, png, "image/png");
    }

    /** A plain web page (the pages the app opens in a WebView). */
    public static Reply html(String page) {
        return new Reply(null, page.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    // ---- HTTP ----

    private static final Pattern SCRIPT = Pattern.compile("^/[^/]*\\.php(?:/([^/]+)/([^/]+))?/?$");
    private static final Pattern IMAGE = Pattern.compile("(?i).*\\.(png|jpe?g|gif|webp|bmp)$|^/(images|uploads)/.*");

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            Reply reply;
            int status = 200;
            Matcher m = SCRIPT.matcher(path);
            if (m.matches()) {
                String c = query.containsKey("c") ? query.get("c") : m.group(1);
                String a = query.containsKey("a") ? query.get("a") : m.group(2);
                Request req = new Request(ex.getRequestMethod(), ex.getRequestHeaders().getFirst("Host"), path, c, a, state);
                req.params.putAll(query);
                req.params.remove("c");
                req.params.remove("a");
                readBody(ex.getRequestHeaders().getFirst("Content-Type"), body, req);
                Endpoint e = endpoints.get((c + "/" + a).toLowerCase(Locale.ROOT));
                if (down.contains((c + "/" + a).toLowerCase(Locale.ROOT))) {
                    status = 503;
                    reply = fail(503, "服务不可用");
                } else if (e == null) {
                    reply = fail(NOT_FOUND, "接口不存在: " + c + "/" + a);
                } else {
                    try {
                        synchronized (state) {
                            reply = e.answer(req);
                        }
                    } catch (Exception err) {
                        err.printStackTrace();
                        reply = fail(500, "服务器错误: " + err);
                    }
                }
            } else if (IMAGE.matcher(path).matches()) {
                reply = png(Png.solid(96, 96, path.hashCode() & 0x7f7f7f | 0x404040));
            } else {
                reply = fail(NOT_FOUND, "接口不存在: " + path);
            }
            byte[] out;
            if (reply.body != null) {
                out = reply.body;
                ex.getResponseHeaders().set("Content-Type", reply.type);
            } else {
                out = GSON.toJson(reply.json).getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            }
            ex.sendResponseHeaders(status, out.length);
            ex.getResponseBody().write(out);
        }
    }

    private static void readBody(String contentType, byte[] body, Request req) {
        if (body.length == 0) {
            return;
        }
        Matcher b = Pattern.compile("(?i)multipart/form-data.*boundary=\"?([^\";]+)\"?").matcher(contentType == null ? "" : contentType);
        if (b.find()) {
            parseMultipart(body, b.group(1), req);
        } else {
            req.params.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Request req) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) {
                break;
            }
            start += 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int from = headEnd + blank.length, to = next - 2; // CRLF before the delimiter
            String name = attribute(head, "name"), filename = attribute(head, "filename");
            if (name != null && filename != null) {
                Matcher t = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(head);
                req.files.put(name, new Upload(filename, t.find() ? t.group(1).trim() : null, Math.max(0, to - from)));
            } else if (name != null) {
                req.params.put(name, new String(body, from, Math.max(0, to - from), StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attribute(String head, String key) {
        Matcher m = Pattern.compile("(?i);\\s*" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static Map<String, String> parseForm(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) {
            return m;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }
}
