/*
 * Stand-in for the Zedge wallpaper service, for the start command and the tests: serves the small
 * catalogue in stubs/zedge (catalogue.tsv and images/) on 127.0.0.1, on a free port.
 */
package zedge;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * GET /search?query=Q&amp;page=N: page N (from 1) of the wallpapers whose title or tags hold Q.
 * GET /wallpapers/ID: that wallpaper's direct URL. GET /images/FILE: the image's bytes. An unknown
 * id, file or path gets 404, a bad search 400, each with its reason as plain text.
 */
public final class ZedgeServer {
    public static final int PAGE_SIZE = 4;
    private static final File DIR = new File("stubs/zedge");
    private static String url;

    /** Starts the server, once a process, and gives its base URL. */
    public static synchronized String start() throws IOException {
        if (url == null) {
            List<String[]> catalogue = new ArrayList<>();
            for (String line : Files.readAllLines(new File(DIR, "catalogue.tsv").toPath())) {
                if (!line.startsWith("#")) {
                    catalogue.add(line.split("\t"));
                }
            }
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            server.createContext("/", exchange -> {
                try {
                    handle(exchange, catalogue);
                } catch (JSONException e) {
                    answer(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
                }
            });
            server.start();
        }
        return url;
    }

    private static void handle(HttpExchange exchange, List<String[]> catalogue) throws IOException, JSONException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/search")) {
            Map<String, String> params = new HashMap<>();
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            String words = params.get("query");
            int page;
            try {
                page = Integer.parseInt(params.get("page"));
            } catch (NumberFormatException e) {
                page = 0;
            }
            if (words == null || words.isEmpty() || page < 1) {
                text(exchange, 400, "Bad request: search needs a query and a page from 1");
                return;
            }
            List<String[]> matches = new ArrayList<>();
            for (String[] wallpaper : catalogue) {
                if ((wallpaper[1] + "," + wallpaper[2]).toLowerCase(Locale.ROOT).contains(words.toLowerCase(Locale.ROOT))) {
                    matches.add(wallpaper);
                }
            }
            JSONArray images = new JSONArray();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(matches.size(), page * PAGE_SIZE); i++) {
                String[] wallpaper = matches.get(i);
                images.put(new JSONObject().put("id", wallpaper[0]).put("title", wallpaper[1])
                        .put("imageUrl", url + "images/" + wallpaper[4]).put("licensed", Boolean.parseBoolean(wallpaper[3])));
            }
            json(exchange, new JSONObject().put("images", images));
        } else if (path.startsWith("/wallpapers/")) {
            String[] wallpaper = find(catalogue, 0, path.substring("/wallpapers/".length()));
            if (wallpaper == null) {
                text(exchange, 404, "Wallpaper not found");
            } else {
                json(exchange, new JSONObject().put("url", url + "images/" + wallpaper[4]));
            }
        } else if (path.startsWith("/images/") && find(catalogue, 4, path.substring("/images/".length())) != null) {
            answer(exchange, 200, "image/png", Files.readAllBytes(new File(DIR, path.substring(1)).toPath()));
        } else {
            text(exchange, 404, "Not found: " + path);
        }
    }

    private static String[] find(List<String[]> catalogue, int column, String value) {
        for (String[] wallpaper : catalogue) {
            if (wallpaper[column].equals(value)) {
                return wallpaper;
            }
        }
        return null;
    }

    private static void json(HttpExchange exchange, JSONObject body) throws IOException {
        answer(exchange, 200, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void text(HttpExchange exchange, int status, String body) throws IOException {
        answer(exchange, status, "text/plain", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void answer(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
