/*
 * Stand-in for the app's API server, which can't be had here: JDK only, run as
 *   java stubs/api/ApiServer.java 8080
 * and point the app at it with -Dacer.base_url=http://127.0.0.1:8080/api/ .
 * POST api/user/save-cerdas-cermat-score stores the multipart upload (the image in a folder that it
 * serves back under images/), GET api/user/cerdas-cermat-leaderboard ranks the stored rows per kelas,
 * GET api/banner serves banners.json beside this file, its {base} replaced by this server's address.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ApiServer {

    static final Path HERE = Paths.get("stubs", "api");
    static final List<Map<String, String>> scores = new ArrayList<>();
    static Path uploads;
    static String base;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        uploads = Files.createTempDirectory("acer-uploads");
        base = "http://127.0.0.1:" + port + "/";
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/user/save-cerdas-cermat-score", ApiServer::saveScore);
        server.createContext("/api/user/cerdas-cermat-leaderboard", ApiServer::leaderboard);
        server.createContext("/api/banner", exchange -> send(exchange, 200,
                Files.readString(HERE.resolve("banners.json")).replace("{base}", base).getBytes(StandardCharsets.UTF_8)));
        server.createContext("/images/", ApiServer::image);
        server.start();
        System.out.println("API stand-in on " + base + "api/, uploads in " + uploads);
    }

    static void saveScore(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.contains("boundary=")) {
            send(exchange, 400, json("{\"response\":\"error\",\"response_msg\":\"multipart expected\"}"));
            return;
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        Map<String, String> row = new HashMap<>();
        for (String part : body.split(boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0 || !part.contains("name=\"")) continue;
            String head = part.substring(0, split);
            String value = part.substring(split + 4, part.lastIndexOf("\r\n"));
            String name = head.replaceAll("(?s).*? name=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=\"")) {
                String file = System.nanoTime() + ".png";
                Files.write(uploads.resolve(file), value.getBytes(StandardCharsets.ISO_8859_1));
                value = base + "images/" + file;
            } else {
                value = new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            }
            row.put(name, value);
        }
        if (!row.containsKey("name") || !row.containsKey("class") || !row.containsKey("score")) {
            send(exchange, 400, json("{\"response\":\"error\",\"response_msg\":\"name, class and score are needed\"}"));
            return;
        }
        synchronized (scores) {
            scores.add(row);
        }
        send(exchange, 200, json("{\"response\":\"success\",\"response_msg\":\"Score saved\"}"));
    }

    static void leaderboard(HttpExchange exchange) throws IOException {
        Map<String, List<Map<String, String>>> byKelas = new TreeMap<>();
        synchronized (scores) {
            for (Map<String, String> row : scores) {
                byKelas.computeIfAbsent(row.get("class"), k -> new ArrayList<>()).add(row);
            }
        }
        StringBuilder out = new StringBuilder("{\"response\":\"success\",\"data\":{");
        for (Map.Entry<String, List<Map<String, String>>> kelas : byKelas.entrySet()) {
            List<Map<String, String>> rows = kelas.getValue();
            rows.sort(Comparator.comparingInt((Map<String, String> r) -> Integer.parseInt(r.get("score"))).reversed());
            out.append(out.charAt(out.length() - 1) == '{' ? "" : ",").append(quote(kelas.getKey())).append(":{\"leaderboard\":[");
            for (int i = 0; i < rows.size(); i++) {
                Map<String, String> r = rows.get(i);
                out.append(i == 0 ? "" : ",").append("{\"rank\":\"").append(i + 1).append('"');
                for (String field : new String[]{"name", "email", "image", "score", "device_id"}) {
                    out.append(",\"").append(field).append("\":").append(quote(r.getOrDefault(field, "")));
                }
                out.append('}');
            }
            out.append("]}");
        }
        send(exchange, 200, json(out.append("}}").toString()));
    }

    static void image(HttpExchange exchange) throws IOException {
        String name = Paths.get(exchange.getRequestURI().getPath()).getFileName().toString();
        Path file = Files.exists(uploads.resolve(name)) ? uploads.resolve(name) : HERE.resolve("images").resolve(name);
        if (Files.isRegularFile(file)) {
            send(exchange, 200, Files.readAllBytes(file));
        } else {
            send(exchange, 404, json("{\"response\":\"error\"}"));
        }
    }

    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
    }

    static byte[] json(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
