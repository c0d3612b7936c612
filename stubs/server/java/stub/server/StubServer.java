/*
 * Backend stand-in (stubs/): a small HTTP server on the JDK's com.sun.net.httpserver that serves the
 * paths named in the app's src/main/assets/service.properties. Its data is kept in memory, loaded
 * from stubs/data/*.json; every answer is computed from the request and that data, in the app's
 * envelope {"code":int,"message":..,"data":..}. Each part of the app registers its services from its
 * own class (LoginServices, ...).
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;

public class StubServer {

    /** One service: the answer's data (a JsonElement, a String or null), or a Fail. */
    public interface Service {
        Object call(Request request) throws Fail;
    }

    /** Answered as code 1 with this message. */
    public static class Fail extends Exception {
        public Fail(String message) {
            super(message);
        }
    }

    public static final int PAGE_SIZE = 10;

    private final HttpServer http;
    private final Map<String, Service> services = new HashMap<>();
    private final Map<String, String> pathToService = new HashMap<>();
    /** All data files merged: one member per top-level key. */
    public final JsonObject data = new JsonObject();
    /** token -> username */
    public final Map<String, String> tokens = new HashMap<>();

    public StubServer(int port) throws IOException {
        loadData(new File(System.getProperty("stub.data", "stubs/data")));
        Properties props = new Properties();
        try (Reader in = new InputStreamReader(new FileInputStream(
                System.getProperty("stub.services", "src/main/assets/service.properties")), StandardCharsets.UTF_8)) {
            props.load(in);
        }
        for (String id : props.stringPropertyNames()) {
            pathToService.put("/" + props.getProperty(id), id);
        }
        LoginServices.register(this);
        NewsServices.register(this);
        DataServices.register(this);
        WorkServices.register(this);
        TypeServices.register(this);
        DocumentServices.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/", this::handle);
    }

    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** The base address for Config.url. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void register(String serviceId, Service service) {
        services.put(serviceId, service);
    }

    private void loadData(File dir) throws IOException {
        File[] files = dir.listFiles((d, name) -> name.endsWith(".json"));
        if (files == null) {
            throw new IOException("no data folder: " + dir.getAbsolutePath());
        }
        for (File f : files) {
            try (Reader in = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(in).getAsJsonObject().entrySet()) {
                    data.add(e.getKey(), e.getValue());
                }
            }
        }
    }

    /** A data list by its key. */
    public JsonArray list(String key) {
        return data.getAsJsonArray(key);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject answer = new JsonObject();
        String serviceId = pathToService.get(exchange.getRequestURI().getPath());
        Service service = serviceId == null ? null : services.get(serviceId);
        if (service == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        try {
            Request request = new Request(this, exchange);
            Object result;
            synchronized (this) {
                result = service.call(request);
            }
            answer.addProperty("code", 0);
            answer.addProperty("message", "成功");
            if (result instanceof JsonElement) {
                answer.add("data", (JsonElement) result);
            } else {
                answer.addProperty("data", result == null ? "" : result.toString());
            }
        } catch (Fail | RuntimeException f) {
            answer.addProperty("code", 1);
            answer.addProperty("message", f.getMessage());
            answer.addProperty("data", "");
        }
        System.out.println("stub " + serviceId + " -> " + answer.get("code"));
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The fields of one request: form fields, a JSON body's members, or the query. */
    public static class Request {
        private final StubServer server;
        private final Map<String, String> fields = new HashMap<>();

        Request(StubServer server, HttpExchange exchange) throws IOException {
            this.server = server;
            String body;
            try (InputStream in = exchange.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.contains("json") && !body.isEmpty()) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                    fields.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            } else {
                parseForm(body);
            }
            parseForm(exchange.getRequestURI().getRawQuery());
        }

        private void parseForm(String form) {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    fields.putIfAbsent(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }

        /** A field's value, "" when not sent. */
        public String get(String name) {
            String value = fields.get(name);
            return value == null ? "" : value.trim();
        }

        /** The 1-based page asked for by page_index. */
        public int page() {
            try {
                return Math.max(1, Integer.parseInt(get("page_index")));
            } catch (NumberFormatException e) {
                return 1;
            }
        }

        /** The user of the token sent as Token or token. */
        public JsonObject user() throws Fail {
            String token = get("Token").isEmpty() ? get("token") : get("Token");
            String name = server.tokens.get(token);
            if (name == null) {
                throw new Fail("登录已失效，请重新登录！");
            }
            for (JsonElement u : server.list("users")) {
                if (name.equals(u.getAsJsonObject().get("username").getAsString())) {
                    return u.getAsJsonObject();
                }
            }
            throw new Fail("用户不存在！");
        }

        /** The user's name, for data rows that belong to a user. */
        public String owner() throws Fail {
            return user().get("username").getAsString();
        }
    }

    /** One page of rows as {"record_count":n,"list":[...]}. */
    public static JsonObject page(List<JsonObject> rows, Request request) {
        JsonObject out = new JsonObject();
        out.addProperty("record_count", rows.size());
        JsonArray list = new JsonArray();
        int from = (request.page() - 1) * PAGE_SIZE;
        for (int i = from; i < Math.min(rows.size(), from + PAGE_SIZE); i++) {
            list.add(rows.get(i));
        }
        out.add("list", list);
        return out;
    }

    /** The rows of a list that belong to owner (field "owner"). */
    public List<JsonObject> owned(String key, String owner) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : list(key)) {
            JsonObject row = e.getAsJsonObject();
            if (!row.has("owner") || owner.equals(row.get("owner").getAsString())) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** A string member of a row, "" when missing. */
    public static String str(JsonObject row, String name) {
        JsonElement e = row.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** Starts the stand-in on 127.0.0.1: java stub.server.StubServer [port] */
    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8488);
        System.out.println("stand-in at " + server.url());
    }
}
