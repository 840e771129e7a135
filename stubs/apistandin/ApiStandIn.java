// Stands in for the app's HTTP API server (the Retrofit ApiService paths): a small server on 127.0.0.1 that answers
// each path from <dataDir>/<path>.json, any other path with an empty success envelope in the app's BaseBean form,
// and appends every request (method, path, query, form/multipart/body fields) to a log file.
package apistandin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ApiStandIn {
    /** What BaseRepository.safeApiCall and code200() take as success: errcode "200", no data. */
    public static final String EMPTY = "{\"errcode\":\"200\",\"errmsg\":\"\",\"data\":null}";
    private static HttpServer server;

    private ApiStandIn() {
    }

    /** Arguments: dataDir [port, default 8089] [logFile, default target/api-calls.log]. */
    public static void main(String[] args) throws IOException {
        Path data = Paths.get(args.length > 0 ? args[0] : "example/api");
        int port = start(data, args.length > 1 ? Integer.parseInt(args[1]) : 8089,
                Paths.get(args.length > 2 ? args[2] : "target/api-calls.log"));
        System.out.println("API stand-in on http://127.0.0.1:" + port + "/ answering from " + data.toAbsolutePath());
    }

    /** Starts the server (port 0: a free one) and returns its port. */
    public static synchronized int start(Path dataDir, int port, Path logFile) throws IOException {
        stop();
        Path root = dataDir.toAbsolutePath().normalize();
        Path log = logFile.toAbsolutePath();
        Files.createDirectories(log.getParent());
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.createContext("/", ex -> answer(ex, root, log));
        s.start();
        server = s;
        return s.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    private static void answer(HttpExchange ex, Path root, Path log) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            String query = ex.getRequestURI().getQuery();
            String fields = fields(ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody().readAllBytes());
            String line = ex.getRequestMethod() + "\t" + path + "\t" + (query == null ? "" : query) + "\t" + fields + "\n";
            synchronized (ApiStandIn.class) {
                Files.writeString(log, line, StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            }
            Path file = root.resolve(path + ".json").normalize();
            byte[] out = file.startsWith(root) && Files.isRegularFile(file)
                    ? Files.readAllBytes(file) : EMPTY.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
        } finally {
            ex.close();
        }
    }

    /** Form fields decoded, multipart parts as name=value (files as name=<file, n bytes>), other bodies as text. */
    static String fields(String type, byte[] body) {
        if (body.length == 0) return "";
        String t = type == null ? "" : type.toLowerCase();
        if (t.contains("x-www-form-urlencoded")) return URLDecoder.decode(new String(body, StandardCharsets.UTF_8), StandardCharsets.UTF_8);
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        if (t.startsWith("multipart/") && b.find()) {
            List<String> parts = new ArrayList<>();
            String raw = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : raw.split(Pattern.quote("--" + b.group(1)))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = part.substring(0, split);
                String value = part.substring(split + 4).replaceFirst("\r\n$", "");
                Matcher name = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(head);
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                String n = name.find() ? name.group(1) : "?";
                parts.add(file.find() ? n + "=<file " + file.group(1) + ", " + value.length() + " bytes>"
                        : n + "=" + new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
            return String.join("&", parts);
        }
        return new String(body, StandardCharsets.UTF_8).replaceAll("\\s*\\n\\s*", " ");
    }
}
