/**
 * Stand-in for the app's server (api.tripapp.example, its picture hosts and web pages; not
 * available here): a JDK HttpServer on a loopback port chosen at start. The app reaches it through
 * the system property travelbaby.server = url(). API calls arrive as /v1/..., picture uploads as
 * /upload/picture (the verification video as /upload/video); uploaded pictures are served at /files/..., the web pages at /App/....
 * Run alone: stubs/server/run.sh [start-data resource].
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store;
    private final Api api;
    private final Pages pages;
    private final String url;

    private StubServer(String startDataResource) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort();
        store = new Store(startDataResource, url);
        api = new Api(store);
        pages = new Pages(store);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    synchronized (store) {
                        serve(exchange);
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                } finally {
                    exchange.close();
                }
            }
        });
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
    }

    /** Starts a server loaded with a start-data resource on the class path (null for none). */
    public static StubServer start(String startDataResource) throws IOException {
        StubServer server = new StubServer(startDataResource);
        server.http.start();
        return server;
    }

    /** "http://127.0.0.1:PORT", the value for the travelbaby.server property. */
    public String url() {
        return url;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The last SMS code "sent" to a phone, or null. */
    public String smsCodeFor(String phone) {
        synchronized (store) {
            return store.smsCodes.get(phone);
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? args[0] : "start-data.json");
        System.out.println(server.url());
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        byte[] body = read(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (path.startsWith("/v1/")) {
            Api.Call call = new Api.Call();
            call.method = method;
            call.path = path.substring(4).replaceAll("/+$", "");
            call.params = params(exchange.getRequestURI().getRawQuery());
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                call.params.putAll(params(new String(body, StandardCharsets.UTF_8)));
            }
            call.token = header(exchange, "token");
            call.lon = header(exchange, "longitude");
            call.lat = header(exchange, "latitude");
            sendJson(exchange, api.handle(call).toString());
        } else if (path.equals("/upload/picture") && method.equals("POST")) {
            sendJson(exchange, upload(type, body));
        } else if (path.equals("/upload/video") && method.equals("POST")) {
            // the verification video (then its cover): stored like the pictures, the uploader's video goes into review
            String reply = upload(type, body);
            Store.User u = store.byToken(header(exchange, "token"));
            com.google.gson.JsonArray items = com.google.gson.JsonParser.parseString(reply).getAsJsonObject().getAsJsonArray("Items");
            if (u != null && items != null) {
                u.status = "1";
                u.profile.put("VideoUrl", items.get(0).getAsString());
                u.profile.put("VideoThumbUrl", items.size() > 1 ? items.get(1).getAsString() : "");
            }
            sendJson(exchange, reply);
        } else if (path.startsWith("/files/")) {
            String name = path.substring("/files/".length());
            byte[] file = store.files.get(name);
            if (file == null) {
                InputStream in = StubServer.class.getClassLoader().getResourceAsStream("files/" + name);
                file = in == null ? null : read(in);
            }
            if (file == null) {
                send(exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, contentType(name), file);
            }
        } else if (path.startsWith("/App/")) {
            String html = pages.page(path.substring("/App/".length()), params(exchange.getRequestURI().getRawQuery()));
            if (html == null) {
                send(exchange, 404, "text/plain", "no such page".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            }
        } else {
            sendJson(exchange, "{\"Err\":\"404\",\"Msg\":\"没有这个地址\"}");
        }
    }

    private static String header(HttpExchange exchange, String name) {
        String v = exchange.getRequestHeaders().getFirst(name);
        return v == null ? "" : v.trim();
    }

    /** Query or form text; the client's "?#" (empty query, empty fragment) means no parameters. */
    static Map<String, String> params(String text) {
        Map<String, String> p = new LinkedHashMap<String, String>();
        if (text == null) {
            return p;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty() || pair.equals("#")) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(decode(key), decode(value));
        }
        return p;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** Multipart upload, every part named filename: stores each picture, answers their URLs in order. */
    private String upload(String type, byte[] body) {
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return "{\"Err\":\"1\",\"Msg\":\"没有图片\"}";
        }
        String boundary = type.substring(at + "boundary=".length()).replace("\"", "");
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        com.google.gson.JsonArray urls = new com.google.gson.JsonArray();
        List<int[]> parts = new ArrayList<int[]>();
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int from = start + delimiter.length;
            int next = indexOf(body, delimiter, from);
            if (next < 0) {
                break;
            }
            parts.add(new int[]{from, next});
            start = next;
        }
        for (int[] part : parts) {
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), part[0]);
            if (headEnd < 0 || headEnd > part[1]) {
                continue;
            }
            String head = new String(body, part[0], headEnd - part[0], StandardCharsets.UTF_8);
            int nameAt = head.indexOf("filename=\"");
            String fileName = nameAt < 0 ? "picture.jpg" : head.substring(nameAt + 10, head.indexOf('"', nameAt + 10));
            fileName = fileName.replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_");
            int dataStart = headEnd + 4;
            int dataEnd = part[1] - 2; // the CRLF before the next delimiter
            byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, data, 0, data.length);
            String name = store.id() + "_" + fileName;
            store.files.put(name, data);
            urls.add(url + "/files/" + name);
        }
        if (urls.size() == 0) {
            return "{\"Err\":\"1\",\"Msg\":\"没有图片\"}";
        }
        com.google.gson.JsonObject reply = new com.google.gson.JsonObject();
        reply.addProperty("Err", "0");
        reply.addProperty("Msg", "");
        reply.add("Items", urls);
        return reply.toString();
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) {
            return "image/png";
        }
        if (n.endsWith(".gif")) {
            return "image/gif";
        }
        if (n.endsWith(".mp4")) {
            return "video/mp4";
        }
        if (n.endsWith(".amr")) {
            return "audio/amr";
        }
        if (n.endsWith(".mp3")) {
            return "audio/mpeg";
        }
        return "image/jpeg";
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange exchange, String json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        OutputStream out = exchange.getResponseBody();
        out.write(data);
        out.close();
    }
}
