/*
 * Stand-in for the mobile builder's server (not reachable from here): context path, build data,
 * device tokens, external login/logout, push requests, receipt and open reports.
 * It keeps what it is told and answers from it; the app's name and URLs come from app.properties.
 * Run alone: java stubs/server/standin/StandInServer.java [port]   (GET /state shows what it keeps)
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

public class StandInServer {

    public final Properties app = new Properties();
    /** device token -> user db id ("" for none) */
    public final Map<String, String> tokens = new LinkedHashMap<>();
    /** external user id -> user db id */
    public final Map<String, String> users = new LinkedHashMap<>();
    /** session cookie -> user db id */
    public final Map<String, String> sessions = new LinkedHashMap<>();
    public final List<Map<String, String>> pushes = new ArrayList<>();
    public final List<String> receipts = new ArrayList<>();
    public final List<String> opens = new ArrayList<>();

    private final Path folder;
    private final HttpServer http;

    public StandInServer(Path folder, int port) throws IOException {
        this.folder = folder;
        try (InputStream in = new FileInputStream(folder.resolve("app.properties").toFile())) {
            app.load(in);
        }
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        String session = cookie == null ? null : cookie.replaceAll(".*SESSION=([^;]*).*", "$1");
        System.out.println("[stand-in server] " + exchange.getRequestMethod() + " " + path + " " + form);
        try {
            if (path.startsWith("/images/")) {
                Path file = folder.resolve(path.substring(1));
                send(exchange, 200, "image/png", Files.readAllBytes(file));
            } else if (path.equals("/state")) {
                send(exchange, 200, "application/json", json("tokens", tokens, "users", users, "pushes", pushes,
                        "receipts", receipts, "opens", opens).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/mobile/mobile_context_path")) {
                require(form, "app_id", "app_version");
                ok(exchange, "server_url", app.getProperty("server_url"));
            } else if (path.endsWith("/mobile/app_build_data")) {
                require(form, "app_id");
                ok(exchange, "app_name", app.getProperty("app_name"), "app_url", app.getProperty("app_url"),
                        "admin_image_url", app.getProperty("admin_image_url"));
            } else if (path.equals("/mobile/device_token")) {
                require(form, "device_token");
                tokens.put(form.get("device_token"), form.getOrDefault("user_db_id", ""));
                ok(exchange);
            } else if (path.equals("/mobile/external_login")) {
                require(form, "app_id", "user_id", "user_name");
                String dbId = users.computeIfAbsent(form.get("user_id"), id -> String.valueOf(1000 + users.size()));
                if (!form.getOrDefault("device_token", "").isEmpty()) {
                    tokens.put(form.get("device_token"), dbId);
                }
                String newSession = UUID.randomUUID().toString();
                sessions.put(newSession, dbId);
                exchange.getResponseHeaders().add("Set-Cookie", "SESSION=" + newSession + "; Path=/");
                ok(exchange, "user_db_id", dbId);
            } else if (path.equals("/mobile/external_logout")) {
                require(form, "user_id");
                String dbId = users.get(form.get("user_id"));
                if (dbId == null || !dbId.equals(sessions.get(session))) {
                    throw new IllegalArgumentException("not logged in: " + form.get("user_id"));
                }
                sessions.remove(session);
                ok(exchange);
            } else if (path.equals("/mobile/push")) {
                require(form, "user_db_id", "message");
                if (!users.containsValue(form.get("user_db_id"))) {
                    throw new IllegalArgumentException("unknown user: " + form.get("user_db_id"));
                }
                pushes.add(form);
                ok(exchange);
            } else if (path.equals("/mobile/notify_receive")) {
                require(form, "receive_id");
                receipts.add(form.get("receive_id"));
                ok(exchange);
            } else if (path.equals("/mobile/notify_open")) {
                require(form, "notify_id");
                opens.add(form.get("notify_id"));
                ok(exchange);
            } else {
                send(exchange, 404, "application/json", json("result", "fail", "message", "no such path: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (IllegalArgumentException e) {
            send(exchange, 400, "application/json", json("result", "fail", "message", e.getMessage()).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void require(Map<String, String> form, String... names) {
        for (String name : names) {
            if (form.getOrDefault(name, "").isEmpty()) {
                throw new IllegalArgumentException("missing " + name);
            }
        }
    }

    private static void ok(HttpExchange exchange, String... fields) throws IOException {
        Object[] all = new Object[fields.length + 2];
        all[0] = "result";
        all[1] = "success";
        System.arraycopy(fields, 0, all, 2, fields.length);
        send(exchange, 200, "application/json", json(all).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parse(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /** JSON of name/value pairs; values are strings, maps or lists */
    private static String json(Object... pairs) {
        Map<Object, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return value(map);
    }

    private static String value(Object v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                sb.append(sb.length() == 0 ? "{" : ",").append(value(e.getKey())).append(':').append(value(e.getValue()));
            }
            return sb.length() == 0 ? "{}" : sb.append('}').toString();
        }
        if (v instanceof List) {
            for (Object item : (List<?>) v) {
                sb.append(sb.length() == 0 ? "[" : ",").append(value(item));
            }
            return sb.length() == 0 ? "[]" : sb.append(']').toString();
        }
        return "\"" + String.valueOf(v).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StandInServer server = new StandInServer(Paths.get("stubs/server"), port);
        System.out.println("stand-in server on localhost:" + server.port()
                + " (the app reaches it with -Dhttp.proxyHost=localhost -Dhttp.proxyPort=" + server.port() + ")");
    }
}
