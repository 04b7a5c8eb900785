/*
 * Stand-in for the app's backend server, which can't be had: a small HTTP server on this machine
 * (com.sun.net.httpserver) holding its data in memory. It answers the app's envelope
 * {"code","success","msg","data"}, issues tokens at login and knows the user by the Blade-Auth
 * header. Each module registers the endpoints of one part of the app.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BackendServer {

    /** One endpoint: returns the reply's data, an Envelope, or throws Fail. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** One part of the app's server: registers its endpoints. */
    public interface Module {
        void register(BackendServer server);
    }

    /** A refused request: the envelope with this code and message. */
    public static class Fail extends RuntimeException {
        public final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A whole reply, for endpoints that put more than data at the top level. */
    public static class Envelope extends LinkedHashMap<String, Object> {
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public final Store store = new Store();
    private final Map<String, Handler> routes = new HashMap<>();
    private HttpServer http;

    public BackendServer() {
        for (Module module : modules()) {
            module.register(this);
        }
    }

    /** The modules of this server; each part of the app adds its own. */
    protected List<Module> modules() {
        List<Module> modules = new ArrayList<>();
        modules.add(new CoreModule());
        modules.add(new HomeModule());
        modules.add(new ListModule());
        modules.add(new AuthModule());
        modules.add(new WeChatModule());
        modules.add(new DictModule());
        modules.add(new ItemModule());
        modules.add(new DeviceModule());
        modules.add(new ServiceModule());
        modules.add(new MineModule());
        modules.add(new MemberModule());
        modules.add(new ShareModule());
        return modules;
    }

    public void route(String method, String path, Handler handler) {
        routes.put(method + " " + path, handler);
    }

    public BackendServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.start();
        return this;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL that the app's "app.server" setting takes. */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    /** Keeps an uploaded file and answers the URL it is served at. */
    public String keepFile(String name, byte[] content) {
        String key = store.nextId() + "_" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        store.files.put(key, content);
        return url() + "/files/" + key;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        try {
            if ("GET".equals(method) && path.startsWith("/files/")) {
                byte[] file = store.files.get(path.substring("/files/".length()));
                send(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file, "image/jpeg");
                return;
            }
            Handler handler = routes.get(method + " " + path);
            Object reply;
            if (handler == null) {
                reply = envelope(404, false, "接口不存在", null);
            } else {
                Call call = new Call(this, exchange, readAll(exchange.getRequestBody()));
                try {
                    Object data;
                    synchronized (store) {
                        data = handler.handle(call);
                    }
                    reply = data instanceof Envelope ? data : envelope(200, true, "操作成功", data);
                } catch (Fail fail) {
                    reply = envelope(fail.code, false, fail.getMessage(), null);
                }
            }
            send(exchange, 200, GSON.toJson(reply).getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
        } catch (Exception e) {
            byte[] body = GSON.toJson(envelope(500, false, "服务器错误: " + e, null)).getBytes(StandardCharsets.UTF_8);
            send(exchange, 500, body, "application/json;charset=UTF-8");
        }
    }

    public static Envelope envelope(int code, boolean success, String msg, Object data) {
        Envelope envelope = new Envelope();
        envelope.put("code", code);
        envelope.put("success", success);
        envelope.put("msg", msg);
        if (data != null) {
            envelope.put("data", data);
        }
        return envelope;
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
