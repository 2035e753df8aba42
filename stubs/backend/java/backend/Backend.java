// Part of the backend replacement: a stand-in for the app's server, which cannot be had.
// A small HTTP server (NanoHTTPD) on 127.0.0.1 with in-memory state; every reply is a JSON body.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import fi.iki.elonen.NanoHTTPD;

public final class Backend {
    private static Backend forTests;

    public final Store store = new Store();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final File uploads;
    private final Server server;
    private int uploadCount;

    private Backend(int port, boolean daemon) throws IOException {
        uploads = Files.createTempDirectory("backend-uploads").toFile();
        LookupApi.register(this);
        PlanApi.register(this);
        DriverApi.register(this);
        TripApi.register(this);
        DriverJobApi.register(this);
        TransportApi.register(this);
        GodownApi.register(this);
        server = new Server(port);
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, daemon);
    }

    /**
     * Starts one server per class loader (a Robolectric sandbox loads its own) on a free port and points the app at
     * it (System property freightapp.url, shared by the JVM's sandboxes, so it is set again on each call).
     */
    public static synchronized Backend startForTests() {
        if (forTests == null) {
            try {
                forTests = new Backend(0, true);
            } catch (IOException e) {
                throw new IllegalStateException("backend replacement did not start", e);
            }
        }
        System.setProperty("freightapp.url", forTests.url());
        return forTests;
    }

    /** Runs the server alone: port from args[0] (default 8089); blocks. */
    public static void main(String[] args) throws Exception {
        Backend b = new Backend(args.length > 0 ? Integer.parseInt(args[0]) : 8089, false);
        System.out.println("Backend replacement listening on " + b.url());
        Thread.currentThread().join();
    }

    public void route(String path, Handler h) {
        routes.put(path.toLowerCase(Locale.ROOT), h);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getListeningPort() + "/";
    }

    /** {"status": status, k1: v1, k2: v2, ...} */
    public static Map<String, Object> ok(String status, Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(String.valueOf(kv[i]), kv[i + 1]);
        }
        return m;
    }

    /** Lower case, no leading slash, no "service/webservice/" or "webservice/" prefix, no trailing slash. */
    static String normalize(String uri) {
        String p = uri.toLowerCase(Locale.ROOT);
        while (p.startsWith("/")) p = p.substring(1);
        for (String prefix : new String[]{"service/webservice/", "webservice/"}) {
            if (p.startsWith(prefix)) {
                p = p.substring(prefix.length());
                break;
            }
        }
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p;
    }

    private NanoHTTPD.Response json(NanoHTTPD.Response.Status status, Object body) {
        return NanoHTTPD.newFixedLengthResponse(status, "application/json; charset=utf-8", gson.toJson(body));
    }

    private NanoHTTPD.Response serve(NanoHTTPD.IHTTPSession s) {
        try {
            Req r = parse(s);
            if (r.path.startsWith("assets/images/")) {
                File f = new File(uploads, new File(r.path.substring("assets/images/".length())).getName());
                if (!f.isFile()) return json(NanoHTTPD.Response.Status.NOT_FOUND, ok("404"));
                return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK,
                        NanoHTTPD.getMimeTypeForFile(f.getName()), new FileInputStream(f), f.length());
            }
            Handler h = routes.get(r.path);
            if (h == null) return json(NanoHTTPD.Response.Status.NOT_FOUND, ok("404"));
            Object reply;
            synchronized (store) {
                reply = h.handle(r);
            }
            return json(NanoHTTPD.Response.Status.OK, reply);
        } catch (Exception e) {
            e.printStackTrace();
            return json(NanoHTTPD.Response.Status.INTERNAL_ERROR, ok("500", "message", String.valueOf(e)));
        }
    }

    /**
     * Reads query, url-encoded and multipart parameters. NanoHTTPD keeps a multipart part in a temp file
     * whenever it has its own Content-Type (Retrofit gives every text part one): a part with a file name is
     * a file (copied to the uploads folder), one without is a text value.
     */
    private Req parse(NanoHTTPD.IHTTPSession s) throws Exception {
        Map<String, String> tmp = new HashMap<>();
        s.parseBody(tmp);
        Map<String, String> params = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> e : s.getParameters().entrySet()) {
            List<String> v = e.getValue();
            params.put(e.getKey(), v.isEmpty() ? null : v.get(0));
        }
        Map<String, String> files = new LinkedHashMap<>();
        String type = s.getHeaders().get("content-type");
        if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
            int fileParts = 0;
            for (String key : tmp.keySet()) {
                if (params.get(key) != null && !params.get(key).isEmpty()) fileParts++;
            }
            for (Map.Entry<String, String> e : tmp.entrySet()) {
                String fileName = params.remove(e.getKey());
                byte[] data = e.getValue().isEmpty() ? new byte[0] : Files.readAllBytes(new File(e.getValue()).toPath());
                if (fileName == null || fileName.isEmpty()) {
                    params.put(e.getKey(), new String(data, StandardCharsets.UTF_8));
                } else {
                    files.put(partName(e.getKey(), fileParts), store(data, fileName));
                }
            }
        }
        params.values().removeIf(v -> v == null);
        return new Req(normalize(s.getUri()), params, files, s.getHeaders());
    }

    private static final Pattern SUFFIX = Pattern.compile("(.*\\D)(\\d{1,3})");

    /**
     * NanoHTTPD 2.3.1 appends 1, 2, ... to the names of the second and later file parts of a request; this
     * drops such a suffix (the app's file part names end in no digit).
     */
    private static String partName(String key, int fileParts) {
        Matcher m = SUFFIX.matcher(key);
        if (m.matches() && Integer.parseInt(m.group(2)) < fileParts) return m.group(1);
        return key;
    }

    private synchronized String store(byte[] data, String fileName) throws IOException {
        String name = (++uploadCount) + "_" + new File(fileName).getName().replaceAll("[^A-Za-z0-9._-]", "_")
                .toLowerCase(Locale.ROOT);
        Files.write(new File(uploads, name).toPath(), data);
        return name;
    }

    private final class Server extends NanoHTTPD {
        Server(int port) {
            super("127.0.0.1", port);
        }

        @Override
        public Response serve(IHTTPSession session) {
            return Backend.this.serve(session);
        }
    }
}
