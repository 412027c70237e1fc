/*
 * Stand-in for the app's backend server. A small working replacement of the server the app talks
 * to: HTTP on a loopback port (JDK com.sun.net.httpserver), GET and POST on every path, params
 * from the query, a form body or the text parts of a multipart body, answers HTTP 200 with the
 * app's flat JSON envelope (state "11" on success, note, needLogin only when true), and files
 * (language packs, offline packs) with Range support. Its data lives in the Store, seeded from
 * stubs/server/data/. It ignores the sign header and keeps the last requests for tests.
 */
package server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    /** Answers one endpoint; the returned fields sit flat beside the envelope's. */
    public interface Handler {
        JSONObject handle(Req r) throws Exception;
    }

    /** Gives the bytes of a served file by its name under the prefix, or null when there is none. */
    public interface FileSource {
        byte[] get(String name, Req r) throws Exception;
    }

    private static final int KEPT_REQUESTS = 300;

    public final Store store;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Map<String, FileSource> files = new LinkedHashMap<>();
    private final Deque<Req> recent = new ArrayDeque<>();
    private final AtomicInteger inFlight = new AtomicInteger();
    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool(task -> {
        Thread t = new Thread(task, "backend-stand-in");
        t.setDaemon(true);
        return t;
    });

    private BackendServer(int port) throws IOException {
        store = new Store(Store.projectDir());
        new StartUp(this);
        new Home(this);
        new Account(this);
        new SpaRetail(this);
        new Products(this);
        new Reviews(this);
        new WebAndFlights(this);
        new Cards(this);
        new Orders(this);
        new Payments(this);
        new Profile(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::exchange);
        http.setExecutor(executor);
        http.start();
    }

    /** Starts the stand-in on 127.0.0.1; port 0 takes a free one. */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    public void files(String prefix, FileSource source) {
        files.put(prefix, source);
    }

    /** The recent requests of a path (e.g. ApiUrls.LOGIN), oldest first. */
    public List<Req> requests(String path) {
        String p = path.replaceFirst("^/+", "");
        List<Req> list = new ArrayList<>();
        synchronized (recent) {
            for (Req r : recent) {
                if (r.path.equals(p)) {
                    list.add(r);
                }
            }
        }
        return list;
    }

    /** How many requests are being answered right now. */
    public int inFlight() {
        return inFlight.get();
    }

    /** The last request of a path, or null. */
    public Req lastRequest(String path) {
        List<Req> list = requests(path);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** Runs the endpoint's handler and wraps its answer in the envelope; null when there is no such endpoint. */
    public JSONObject call(String path, Req r) {
        Handler h = routes.get(path);
        if (h == null) {
            return null;
        }
        JSONObject o;
        try {
            synchronized (this) {
                o = h.handle(r);
            }
        } catch (Req.NeedLogin e) {
            o = Req.fail(r.text("need_login"));
            o.put("state", "10");
            o.put("needLogin", true);
        } catch (Exception e) {
            e.printStackTrace();
            o = Req.fail(String.valueOf(e));
        }
        o.putIfAbsent("state", "11");
        o.putIfAbsent("note", "");
        return o;
    }

    /** The answer of an endpoint to a request made here (as the logged-out app in the given language would make it). */
    JSONObject callInside(String path, String lang, String... keyValues) {
        Req r = new Req(this, "GET", path);
        r.params.put("lang", lang);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            r.params.put(keyValues[i], keyValues[i + 1]);
        }
        return call(path, r);
    }

    private void exchange(HttpExchange ex) throws IOException {
        inFlight.incrementAndGet();
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            Req r = new Req(this, ex.getRequestMethod(), path);
            ex.getRequestHeaders().forEach((k, v) -> r.headers.put(k, v.get(0)));
            parseForm(ex.getRequestURI().getRawQuery(), r);
            byte[] body = readAll(ex.getRequestBody());
            String type = r.headers.getOrDefault("Content-Type", "");
            if (type.startsWith("multipart/")) {
                parseMultipart(body, type, r);
            } else if (!type.contains("json")) {
                parseForm(new String(body, StandardCharsets.UTF_8), r);
            }
            synchronized (recent) {
                recent.addLast(r);
                if (recent.size() > KEPT_REQUESTS) {
                    recent.removeFirst();
                }
            }
            for (Map.Entry<String, FileSource> f : files.entrySet()) {
                if (path.startsWith(f.getKey())) {
                    sendFile(ex, r, f.getValue().get(path.substring(f.getKey().length()), r));
                    return;
                }
            }
            JSONObject answer = call(path, r);
            int status = 200;
            if (answer == null) {
                status = 404;
                answer = Req.fail(r.text("unknown") + path);
            }
            byte[] out = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
            send(ex, status, "application/json; charset=utf-8", out);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
            inFlight.decrementAndGet();
        }
    }

    /** Whole file (200) or, for "Range: bytes=N-", its tail (206); past the end 416. */
    private static void sendFile(HttpExchange ex, Req r, byte[] data) throws IOException {
        if (data == null) {
            send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = r.path.endsWith(".json") ? "application/json; charset=utf-8"
                : r.path.endsWith(".html") ? "text/html; charset=utf-8" : r.path.endsWith(".jpg") ? "image/jpeg"
                : r.path.endsWith(".zip") ? "application/zip" : "application/octet-stream";
        Matcher m = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(r.headers.getOrDefault("Range", ""));
        if (!m.find()) {
            send(ex, 200, type, data);
            return;
        }
        long from = Long.parseLong(m.group(1));
        long to = m.group(2).isEmpty() ? data.length - 1 : Math.min(Long.parseLong(m.group(2)), data.length - 1);
        if (from >= data.length || from > to) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
            send(ex, 416, type, new byte[0]);
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
        byte[] part = new byte[(int) (to - from + 1)];
        System.arraycopy(data, (int) from, part, 0, part.length);
        send(ex, 206, type, part);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String text, Req r) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.isEmpty()) {
                continue;
            }
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            r.params.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Text parts become params, parts with a filename go to r.files. */
    private static void parseMultipart(byte[] body, String type, Req r) {
        String boundary = "--" + type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            byte[] data = content.getBytes(StandardCharsets.ISO_8859_1);
            String name = attribute(headers, "name");
            String filename = attribute(headers, "filename");
            if (filename == null) {
                r.params.put(name, new String(data, StandardCharsets.UTF_8));
            } else {
                r.files.add(new Req.Part(name, filename, data));
            }
        }
    }

    private static String attribute(String headers, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    /** Runs the stand-in alone: java server.BackendServer [port] (default 8080). */
    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in on http://127.0.0.1:" + s.port() + "/ (data: " + s.store.projectDir + "/stubs/server/data)");
    }
}
