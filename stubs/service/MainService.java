/*
 * Stand-in for the company's catalogue web service (MainService.svc) and its image folder
 * (/Uploads/), which can't be had here. It answers from its own data file, stubs/service/data.json,
 * and its images from stubs/service/Uploads/ (stand-in art: one solid circle each, in its own colour),
 * on a free loopback port, and points this JVM's HTTP proxy at itself, so the app's URLs stay as
 * they are. POSTed bodies are kept, in order, for a test to read. A path that a test marks as
 * failing answers 404 with no body, as for a file the server lacks ("/" fails them all).
 */
package service;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;

public class MainService implements HttpHandler {

    /** Paths of every request received, in order. */
    public final List<String> paths = Collections.synchronizedList(new ArrayList<String>());
    /** Name of each POSTed method and its JSON body, in order. */
    public final List<String> postNames = Collections.synchronizedList(new ArrayList<String>());
    public final List<JSONObject> postBodies = Collections.synchronizedList(new ArrayList<JSONObject>());
    /** Path prefixes that answer 404 with no body. */
    public final Set<String> failing = Collections.synchronizedSet(new HashSet<String>());

    private final JSONObject data;
    private final HttpServer server;

    private MainService() throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs", "service", "data.json")), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** Starts the stand-in and sends this JVM's HTTP traffic to it. */
    public static MainService start() throws IOException, JSONException {
        MainService service = new MainService();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(service.server.getAddress().getPort()));
        return service;
    }

    /** Bodies POSTed to the named method, in order. */
    public List<JSONObject> posted(String name) {
        List<JSONObject> bodies = new ArrayList<>();
        synchronized (postNames) {
            for (int i = 0; i < postNames.size(); i++) {
                if (postNames.get(i).equals(name)) {
                    bodies.add(postBodies.get(i));
                }
            }
        }
        return bodies;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
            String path = uri.getRawPath();
            paths.add(path);
            synchronized (failing) {
                for (String prefix : failing) {
                    if (path.startsWith(prefix)) {
                        notFound(exchange);
                        return;
                    }
                }
            }
            if (path.startsWith("/Uploads/")) {
                Path image = Paths.get("stubs", "service", path);
                if (!Files.isRegularFile(image)) {
                    notFound(exchange);
                    return;
                }
                reply(exchange, path.endsWith(".jpg") ? "image/jpeg" : "image/png", Files.readAllBytes(image));
                return;
            }
            String[] parts = path.replaceFirst("^/MainService.svc/", "").split("/", -1);
            String method = parts[0];
            if ("POST".equals(exchange.getRequestMethod())) {
                postBodies.add(new JSONObject(read(exchange.getRequestBody())));
                postNames.add(method);
                reply(exchange, new JSONObject().put(method + "Result", "Success"));
                return;
            }
            String base = "http://" + host + "/Uploads/";
            JSONObject answer = new JSONObject();
            if (method.equals("CategoryList")) {
                JSONArray categories = copy(data.getJSONArray("categories"));
                for (int i = 0; i < categories.length(); i++) {
                    JSONObject category = categories.getJSONObject(i);
                    category.put("uploadimage", base + "category/" + category.getString("uploadimage"));
                }
                answer.put("CategoryListResult", categories);
            } else if (method.equals("OmeList")) {
                JSONArray oems = new JSONArray();
                JSONArray all = data.getJSONArray("oems");
                for (int i = 0; i < all.length(); i++) {
                    JSONObject oem = all.getJSONObject(i);
                    if (oem.getString("catid").equals(parts[1])) {
                        oems.put(new JSONObject().put("oemid", oem.getString("oemid")).put("oemname", oem.getString("oemname")));
                    }
                }
                answer.put("OmeListResult", oems);
            } else if (method.equals("ProductList")) {
                JSONArray products = productList(parts, base);
                answer.put("ProductListResult", products.length() > 0 ? products : JSONObject.NULL);
            } else if (method.equals("ProductRange")) {
                JSONArray range = copy(data.getJSONArray("range"));
                for (int i = 0; i < range.length(); i++) {
                    JSONObject entry = range.getJSONObject(i);
                    entry.put("uploadimageForNative1", base + "range/" + entry.getString("uploadimageForNative1"));
                    entry.put("uploadimageForNative3", base + "range/" + entry.getString("uploadimageForNative3"));
                }
                answer.put("ProductRangeResult", range);
            } else if (method.equals("CountryList")) {
                answer.put("CountryListResult", data.getJSONArray("countries"));
            } else if (method.equals("Contactus")) {
                answer.put("ContactusResult", data.getJSONArray("contact"));
            } else {
                notFound(exchange);
                return;
            }
            reply(exchange, answer);
        } catch (JSONException e) {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        }
    }

    // ProductList/{deviceId}/{catid}/{oemid}/{prodcode}/{search}/{prodfor}/{typeid}/{modelid}/{brandid}/{keyword}
    private JSONArray productList(String[] parts, String base) throws JSONException {
        String catid = given(parts, 2), oemid = given(parts, 3), prodcode = given(parts, 4), search = given(parts, 5);
        JSONObject fields = data.getJSONObject("productFields");
        JSONArray all = data.getJSONArray("products");
        JSONArray found = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject product = all.getJSONObject(i);
            String code = product.getString("prodcode1");
            String oemno = product.getString("oemno");
            if ((catid == null || catid.equals(product.getString("catid")))
                    && (oemid == null || oemid.equals(product.getString("oemid")))
                    && (prodcode == null || prodcode.equalsIgnoreCase(code))
                    && (search == null || contains(code, search) || contains(oemno, search))) {
                JSONObject answer = copy(fields);
                for (Iterator<String> keys = product.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    answer.put(key, product.get(key));
                }
                answer.put("uploadImage", base + "prodimage/" + product.getString("uploadImage"));
                found.put(answer);
            }
        }
        return found;
    }

    private static String given(String[] parts, int index) {
        if (index >= parts.length) {
            return null;
        }
        String value = parts[index];
        return value.isEmpty() || value.equals("''") ? null : URLDecoder.decode(value, StandardCharsets.UTF_8);
    }

    private static boolean contains(String value, String part) {
        return value.toLowerCase().contains(part.toLowerCase());
    }

    private static JSONArray copy(JSONArray array) throws JSONException {
        return new JSONArray(array.toString());
    }

    private static JSONObject copy(JSONObject object) throws JSONException {
        return new JSONObject(object.toString());
    }

    private static String read(InputStream input) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = input.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Answers 404 with no body, as for a file the server lacks. */
    private static void notFound(HttpExchange exchange) throws IOException {
        exchange.sendResponseHeaders(404, -1);
        exchange.close();
    }

    private static void reply(HttpExchange exchange, JSONObject answer) throws IOException {
        reply(exchange, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Cache-Control", "no-cache");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream output = exchange.getResponseBody();
        output.write(body);
        output.close();
    }
}
