// Stand-in for the campus web backend that the app calls (the real one can't be had here): a small working
// replacement on the JDK's com.sun.net.httpserver. It keeps its data in memory, loaded at start from the JSON
// files in stubs/server/data/ (each file an object of tables, each table an array of rows), and changes it as
// requests add, edit and delete. It serves by path (the host name is ignored: stubs/hosts sends every name the
// app calls to 127.0.0.1), on http port 80 and on https 443 and 8080 (the campus portal) with stubs/server.jks.
// Settings: -Dcampus.server.ports=80 -Dcampus.server.https=443,8080 -Dcampus.server.data=stubs/server/data
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class CampusServer {

    /** One request: its path and every query and form field. */
    public static class Req {
        public final String path;
        public final Map<String, String> params;
        /** The caller's address, as a portal sees the device. */
        public String ip = "";
        /** Whether it came over TLS. */
        public boolean https;

        Req(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }

        public String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public int getInt(String name, int def) {
            try {
                return Integer.parseInt(get(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The page of a list that the app asks for with pageIndex and pageSize (10 when it sends none). */
        public <T> List<T> page(List<T> all) {
            return CampusServer.page(all, getInt("pageIndex", 1), getInt("pageSize", 10));
        }
    }

    /** Answers one path: the returned object is sent as JSON (a String as it is). */
    public interface Route {
        Object handle(Req r) throws Exception;
    }

    private static CampusServer instance;

    public final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, JsonArray> tables = new LinkedHashMap<>();
    private final List<HttpServer> servers = new ArrayList<>();
    /** Left under the system property RUNNING, for a server of another sandbox to stop this one. */
    private static final String RUNNING = "campus.server.running";
    private final Runnable stopper = () -> servers.forEach(s -> s.stop(0));
    /** Requests received, newest last: a test can see what the app sent. */
    public final List<Req> requests = new ArrayList<>();

    /** Starts the server once and hands back the running one. Robolectric loads this class once in each
     *  sandbox (one per graphics mode): the sandbox that asks takes the ports over, with the data loaded anew. */
    public static synchronized CampusServer start() throws Exception {
        Object running = System.getProperties().get(RUNNING);
        if (instance == null || running != instance.stopper) {
            if (running instanceof Runnable) {
                ((Runnable) running).run();
            }
            instance = new CampusServer();
            System.getProperties().put(RUNNING, instance.stopper);
            instance.load(new File(System.getProperty("campus.server.data", "stubs/server/data")));
            Parts.register(instance);
            for (String port : System.getProperty("campus.server.ports", "80").split(",")) {
                instance.listen(HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(port.trim())), 0));
            }
            for (String port : System.getProperty("campus.server.https", "443,8080").split(",")) {
                HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(port.trim())), 0);
                s.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
                instance.listen(s);
            }
        }
        return instance;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("campus stand-in server running");
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore ks = KeyStore.getInstance("JKS");
        char[] pwd = "changeit".toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("campus.server.keystore", "stubs/server.jks"))) {
            ks.load(in, pwd);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pwd);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private void load(File dir) throws Exception {
        File[] files = dir.listFiles((d, n) -> n.endsWith(".json"));
        if (files == null) {
            throw new IllegalStateException("no data folder: " + dir.getAbsolutePath());
        }
        for (File f : files) {
            try (Reader r = Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8)) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(r).getAsJsonObject().entrySet()) {
                    tables.put(e.getKey(), e.getValue().getAsJsonArray());
                }
            }
        }
    }

    private void listen(HttpServer s) {
        s.createContext("/", this::serve);
        s.setExecutor(Executors.newCachedThreadPool());
        s.start();
        servers.add(s);
    }

    /** Registers a path, e.g. "/WebAPP/userinfo/login.aspx"; an .ashx path adds "?method=Name". */
    public void route(String path, Route route) {
        routes.put(path.toLowerCase(), route);
    }

    private void serve(HttpExchange ex) {
        try {
            Map<String, String> params = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), params);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8), params);
            }
            // a path that starts with "//" (as the app writes some) is parsed as an authority: put it back
            String path = ((ex.getRequestURI().getAuthority() == null ? "" : "//" + ex.getRequestURI().getAuthority())
                    + ex.getRequestURI().getPath()).replaceAll("/+", "/");
            Req req = new Req(path, params);
            req.ip = ex.getRemoteAddress().getAddress().getHostAddress();
            req.https = ex instanceof HttpsExchange;
            Object result;
            Route route = routes.get(path.toLowerCase() + "?method=" + req.get("method").toLowerCase());
            if (route == null) {
                route = routes.get(path.toLowerCase());
            }
            synchronized (this) {
                requests.add(req);
                result = route == null ? null : route.handle(req);
            }
            int status = 200;
            if (route == null) {
                status = 404;
                result = msg("404", "no such path: " + path);
            }
            byte[] out = (result instanceof String ? (String) result : gson.toJson(result)).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", result instanceof String && !((String) result).startsWith("{")
                    ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
            ex.sendResponseHeaders(status, out.length);
            try (OutputStream o = ex.getResponseBody()) {
                o.write(out);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    private static void parse(String s, Map<String, String> into) throws Exception {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            into.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    // ---- data helpers for the parts ----

    /** A table by name (made empty if the data files have none). */
    public JsonArray table(String name) {
        return tables.computeIfAbsent(name, k -> new JsonArray());
    }

    public synchronized List<JsonObject> rows(String table, Predicate<JsonObject> where) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table(table)) {
            if (where.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    public JsonObject first(String table, Predicate<JsonObject> where) {
        List<JsonObject> r = rows(table, where);
        return r.isEmpty() ? null : r.get(0);
    }

    /** Rows whose field equals the value (compared as text). */
    public List<JsonObject> rows(String table, String field, String value) {
        return rows(table, o -> o.has(field) && o.get(field).getAsString().equals(value));
    }

    public JsonObject first(String table, String field, String value) {
        List<JsonObject> r = rows(table, field, value);
        return r.isEmpty() ? null : r.get(0);
    }

    /** Adds a row with the next id in the given id field (as text), and hands it back. */
    public synchronized JsonObject insert(String table, String idField, JsonObject row) {
        int max = 0;
        for (JsonElement e : table(table)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(idField)) {
                try {
                    max = Math.max(max, Integer.parseInt(o.get(idField).getAsString()));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        row.addProperty(idField, String.valueOf(max + 1));
        table(table).add(row);
        return row;
    }

    public synchronized boolean delete(String table, Predicate<JsonObject> where) {
        JsonArray t = table(table);
        boolean removed = false;
        for (int i = t.size() - 1; i >= 0; i--) {
            if (where.test(t.get(i).getAsJsonObject())) {
                t.remove(i);
                removed = true;
            }
        }
        return removed;
    }

    /** One page of a list: page numbers from 1 (0 is taken as 1), size as the app sends it. */
    public static <T> List<T> page(List<T> all, int page, int size) {
        if (size <= 0) {
            return all;
        }
        int from = Math.max(page, 1) * size - size;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** Deep copies of rows, as one JSON array. */
    public static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject o : rows) {
            a.add(o.deepCopy());
        }
        return a;
    }

    /** The "code" reply shape: {"code":"200","msg":"..."}. */
    public static JsonObject msg(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    /** The "flag" reply shape of the .ashx handlers: {"Flag":1,"Message":"..."}. */
    public static JsonObject flag(int flag, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("Flag", flag);
        o.addProperty("Message", message);
        return o;
    }

    /** The last request to a path (ignoring case), or null: a test can check what the app sent. */
    public synchronized Req last(String path) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).path.equalsIgnoreCase(path)) {
                return requests.get(i);
            }
        }
        return null;
    }
}
