/*
 * Backend stand-in: a small HTTP server on 127.0.0.1 in place of the app's own backend, which can't be had here.
 * The app reaches it through the JVM proxy settings (http.proxyHost/Port, https.proxyHost/Port): plain HTTP requests
 * arrive with absolute URLs, HTTPS ones as CONNECT and are then read over TLS with a test certificate made at
 * build time (target/backend-tls.p12). It issues access tokens at /get-access-token, checks each action's sign
 * (SHA-1 of accessToken + actionName + payload + timestamp + secretKey), answers resultCode -1 for an unknown
 * token, and hands each action to its handler, which works from the request and the state (State, seeded from
 * stubs/server/seed.json). Used by the tests and by the README's start command.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class Backend {

    /** One action of the backend: works out its reply from the call and the state. */
    public interface Action {
        Object handle(Call call);
    }

    /** A refused action: its resultCode and message go back to the app. */
    public static class Fail extends RuntimeException {
        final int code;

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }

        public Fail(String message) {
            this(1, message);
        }
    }

    /** A device's access token, and the user logged in on it (null when none). */
    public static class Session {
        public final String token;
        public final String secretKey;
        public final String mobileId;
        public String userId;

        Session(String token, String secretKey, String mobileId) {
            this.token = token;
            this.secretKey = secretKey;
            this.mobileId = mobileId;
        }
    }

    /** One request as the handlers see it. */
    public static class Call {
        public final String host;
        public final String action;
        public final JSONObject payload;
        public final Session session;
        public final State state;

        Call(String host, String action, JSONObject payload, Session session, State state) {
            this.host = host;
            this.action = action;
            this.payload = payload;
            this.session = session;
            this.state = state;
        }

        /** The logged-in user, or the reply that the app shows when nobody is. */
        public JSONObject user() {
            JSONObject user = session.userId == null ? null : state.user(session.userId);
            if (user == null) {
                throw new Fail(2, "请先登录");
            }
            return user;
        }

        public String str(String key) {
            String value = payload.getString(key);
            return value == null ? "" : value;
        }
    }

    public final State state;
    private final Map<String, Action> actions = new ConcurrentHashMap<>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "backend");
        t.setDaemon(true);
        return t;
    });
    private ServerSocket server;
    private SSLContext tls;
    /** Requests being answered, and when the last one came or went. */
    private final AtomicInteger answering = new AtomicInteger();
    private volatile long lastSeen = System.currentTimeMillis();
    /** Where API requests (tokens, actions, the version check) came over plain HTTP, not TLS: host and path. */
    public final Set<String> cleartext = ConcurrentHashMap.newKeySet();
    /** Actions whose requests are dropped unanswered, the connection closed, as a failing network drops them. */
    public final Set<String> dropped = ConcurrentHashMap.newKeySet();
    /** The open TLS tunnels: closed on stop, so that no connection the app keeps reaches a stopped backend. */
    private final Set<Socket> tunnels = ConcurrentHashMap.newKeySet();

    public Backend(State state) {
        this.state = state;
        Actions.registerAll(this);
    }

    public void on(String actionName, Action action) {
        actions.put(actionName, action);
    }

    /** Starts on 127.0.0.1 at the port (0: a free one) and returns the port. */
    public int start(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    lastSeen = System.currentTimeMillis();
                    pool.execute(() -> serve(socket));
                } catch (IOException e) {
                    return;
                }
            }
        }, "backend-accept");
        accept.setDaemon(true);
        accept.start();
        return server.getLocalPort();
    }

    /** Points this JVM's HTTP and HTTPS proxy settings at the server. */
    public void useAsProxy() {
        String port = String.valueOf(server.getLocalPort());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
    }

    /** True when no request is being answered and none came in the last millis. */
    public boolean quietFor(long millis) {
        return answering.get() == 0 && System.currentTimeMillis() - lastSeen >= millis;
    }

    public void stop() throws IOException {
        server.close();
        for (Socket tunnel : tunnels) {
            tunnel.close();
        }
        pool.shutdownNow();
    }

    public Session session(String token) {
        return sessions.get(token);
    }

    /** Binds the session to the user and ends the user's sessions on other devices (a login elsewhere logs them out). */
    void logIn(Session session, String userId) {
        for (Session other : sessions.values()) {
            if (userId.equals(other.userId)) {
                other.userId = null;
            }
        }
        session.userId = userId;
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            HttpRequest request = HttpRequest.read(s.getInputStream());
            if (request == null) {
                return;
            }
            if ("CONNECT".equals(request.method)) {
                OutputStream out = s.getOutputStream();
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                String host = request.target.split(":")[0];
                SSLSocket tlsSocket = (SSLSocket) tls().getSocketFactory().createSocket(s, host, s.getPort(), true);
                tlsSocket.setUseClientMode(false);
                tunnels.add(s);
                try (SSLSocket t = tlsSocket) {
                    HttpRequest inner;
                    while ((inner = HttpRequest.read(t.getInputStream())) != null) {
                        respond(t.getOutputStream(), "https://" + host, inner);
                    }
                } finally {
                    tunnels.remove(s);
                }
                return;
            }
            respond(s.getOutputStream(), null, request);
        } catch (Exception e) {
            // the app closed the connection or sent something else: nothing to answer
        }
    }

    private void respond(OutputStream out, String origin, HttpRequest request) throws IOException {
        answering.incrementAndGet();
        try {
            answerRequest(out, origin, request);
        } finally {
            lastSeen = System.currentTimeMillis();
            answering.decrementAndGet();
        }
    }

    private void answerRequest(OutputStream out, String origin, HttpRequest request) throws IOException {
        URI uri = URI.create(origin == null ? request.target : origin + request.target);
        String host = uri.getHost() == null ? request.headers.getOrDefault("host", "") : uri.getHost();
        String path = uri.getPath() == null ? "" : uri.getPath();
        Map<String, String> form = parseForm(request.body);
        if (uri.getRawQuery() != null) {
            form.putAll(parseForm(uri.getRawQuery().getBytes(StandardCharsets.UTF_8)));
        }
        String type = "application/json;charset=utf-8";
        String body;
        if (path.endsWith("/get-access-token")) {
            body = issueToken(form.get("mobileId"));
        } else if (path.endsWith("/last-version")) {
            body = JSON.toJSONString(state.lastVersion(form.get("packageName")));
        } else if (form.containsKey("actionName")) {
            body = act(host, form);
        } else {
            type = "text/html;charset=utf-8";
            body = "<html><body>" + host + path + "</body></html>";
        }
        if (origin == null && type.startsWith("application/json")) {
            cleartext.add(host + path);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        String head = "HTTP/1.1 200 OK\r\nContent-Type: " + type + "\r\nContent-Length: " + bytes.length
                + "\r\nConnection: keep-alive\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        out.write(bytes);
        out.flush();
    }

    String issueToken(String mobileId) {
        Session session = new Session(UUID.randomUUID().toString().replace("-", ""),
                UUID.randomUUID().toString().replace("-", ""), mobileId);
        sessions.put(session.token, session);
        JSONObject reply = new JSONObject();
        reply.put("resultCode", 0);
        reply.put("accessToken", session.token);
        reply.put("secretKey", session.secretKey);
        return reply.toJSONString();
    }

    /** With BACKEND_LOG=1 in the environment, prints each action and its reply. */
    static void log(String line) {
        if (System.getenv("BACKEND_LOG") != null) {
            System.out.println("backend: " + line);
        }
    }

    String act(String host, Map<String, String> form) {
        String reply = answer(host, form);
        log(form.get("actionName") + " " + form.get("payload") + " -> " + reply);
        return reply;
    }

    private String answer(String host, Map<String, String> form) {
        String token = form.getOrDefault("accessToken", "");
        String actionName = form.getOrDefault("actionName", "");
        String payload = form.getOrDefault("payload", "{}");
        if (dropped.contains(actionName)) {
            throw new IllegalStateException("dropped: " + actionName);
        }
        Session session = sessions.get(token);
        JSONObject reply = new JSONObject(true);
        if (session == null || !sha1(token + actionName + payload + form.get("timestamp") + session.secretKey)
                .equals(form.get("sign"))) {
            reply.put("resultCode", -1);
            reply.put("message", "accessToken 无效或已过期");
            return reply.toJSONString();
        }
        Action action = actions.get(actionName);
        if (action == null) {
            reply.put("resultCode", 404);
            reply.put("message", "未知的接口 " + actionName);
            return reply.toJSONString();
        }
        try {
            Object result;
            synchronized (state) {
                result = action.handle(new Call(host, actionName, JSON.parseObject(payload), session, state));
            }
            reply.put("resultCode", 0);
            reply.put("message", "成功");
            if (result instanceof Map) {
                reply.putAll((Map<String, Object>) result);
            }
        } catch (Fail f) {
            reply.put("resultCode", f.code);
            reply.put("message", f.getMessage());
        }
        return reply.toJSONString();
    }

    public static String sha1(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parseForm(byte[] body) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        String text = new String(body, StandardCharsets.UTF_8);
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private synchronized SSLContext tls() throws Exception {
        if (tls == null) {
            String path = System.getProperty("backend.keystore", "target/backend-tls.p12");
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(path)) {
                keys.load(in, "changeit".toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, "changeit".toCharArray());
            tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
        }
        return tls;
    }

    /** A request line, its headers and its body (Content-Length). */
    static class HttpRequest {
        String method;
        String target;
        final Map<String, String> headers = new LinkedHashMap<>();
        byte[] body = new byte[0];

        static HttpRequest read(InputStream in) throws IOException {
            String line = readLine(in);
            if (line == null || line.isEmpty()) {
                return null;
            }
            String[] parts = line.split(" ");
            HttpRequest request = new HttpRequest();
            request.method = parts[0];
            request.target = parts[1];
            while (!(line = readLine(in)).isEmpty()) {
                int colon = line.indexOf(':');
                request.headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
            }
            int length = Integer.parseInt(request.headers.getOrDefault("content-length", "0"));
            request.body = new byte[length];
            int read = 0;
            while (read < length) {
                int n = in.read(request.body, read, length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return request;
        }

        private static String readLine(InputStream in) throws IOException {
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            int c;
            while ((c = in.read()) != -1 && c != '\n') {
                if (c != '\r') {
                    line.write(c);
                }
            }
            if (c == -1 && line.size() == 0) {
                return null;
            }
            return line.toString("UTF-8");
        }
    }

    /** Runs the stand-in alone: java backend.Backend [port]. */
    public static void main(String[] args) throws Exception {
        Backend backend = new Backend(State.load());
        int port = backend.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("backend stand-in on 127.0.0.1:" + port);
        Thread.currentThread().join();
    }
}
