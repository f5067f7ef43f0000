// Stand-in for the app's backend, which can't be had here: a small HTTP server that answers the
// app's POST requests under /app/ with {code, message, data} from a data folder, and serves the
// images themselves under /images/. The folder holds <category>/<album>/<image files> and an
// optional settings.json with the heartbeat's flags, admobId, homePage and notificationItem.
// Start: BackendServer <port> <data folder>; the app finds it through -Dbeauty.server=http://127.0.0.1:<port>/app/
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import javax.imageio.ImageIO;

public class BackendServer {
    static final int PAGE_SIZE = 12;

    private final File data;

    private BackendServer(File data) {
        this.data = data;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args[1]));
    }

    /** Serves the folder on the port (0 for a free one) of 127.0.0.1; the server's address tells which. */
    public static HttpServer start(int port, File data) throws IOException {
        BackendServer backend = new BackendServer(data);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/app/", backend::answer);
        server.createContext("/images/", backend::image);
        server.start();
        return server;
    }

    private void answer(HttpExchange exchange) throws IOException {
        JSONObject resp = new JSONObject();
        try {
            JSONObject body = JSON.parseObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JSONObject params = body == null ? null : body.getJSONObject("params");
            String timestamp = exchange.getRequestHeaders().getFirst("timestamp");
            String token = exchange.getRequestHeaders().getFirst("token");
            if (timestamp == null || !md5(String.valueOf(Long.parseLong(timestamp) * 2 + 10086L)).equals(token)) {
                throw new BackendException(401, "Invalid token");
            }
            String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
            resp.put("data", route(exchange.getRequestURI().getPath().substring("/app/".length()), params, host));
            resp.put("code", 0);
            resp.put("message", "success");
        } catch (BackendException e) {
            resp.put("code", e.code);
            resp.put("message", e.getMessage());
        } catch (Exception e) {
            resp.put("code", 500);
            resp.put("message", String.valueOf(e));
        }
        send(exchange, "application/json", JSON.toJSONBytes(resp));
    }

    private Object route(String path, JSONObject params, String host) throws IOException {
        JSONObject data = new JSONObject();
        switch (path) {
            case "album/list":
                return albumList(params == null ? 1 : params.getIntValue("page"),
                        params == null ? null : params.getString("category"), host);
            case "album/category":
                data.put("categories", categories());
                return data;
            case "user/uuid":
                data.put("uuid", UUID.randomUUID().toString());
                return data;
            case "user/heartbeat":
                data.putAll(settings());
                data.put("timestamp", System.currentTimeMillis());
                data.put("categoryList", categories());
                return data;
            case "notification/list":
                JSONArray notifications = new JSONArray();
                Object latest = settings().get("notificationItem");
                if (latest != null) {
                    notifications.add(latest);
                }
                data.put("notifications", notifications);
                return data;
            default:
                throw new BackendException(404, "No such request: " + path);
        }
    }

    private JSONObject albumList(int page, String category, String host) throws IOException {
        List<File> folders = new ArrayList<>();
        if (category == null || category.isEmpty()) {
            folders.addAll(folders(data));
        } else if (new File(data, category).isDirectory()) {
            folders.add(new File(data, category));
        } else {
            throw new BackendException(404, "No such category: " + category);
        }
        List<File> albums = new ArrayList<>();
        for (File folder : folders) {
            albums.addAll(folders(folder));
        }
        JSONArray items = new JSONArray();
        int from = Math.max(page - 1, 0) * PAGE_SIZE;
        for (int i = from; i < Math.min(from + PAGE_SIZE, albums.size()); i++) {
            JSONArray images = new JSONArray();
            File[] files = albums.get(i).listFiles(File::isFile);
            Arrays.sort(files);
            for (File file : files) {
                BufferedImage image = ImageIO.read(file);
                if (image == null) {
                    continue;
                }
                JSONObject item = new JSONObject();
                item.put("id", (long) images.size() + 1);
                item.put("albumId", (long) i + 1);
                item.put("path", host + "/images/" + data.toPath().relativize(file.toPath()).toString().replace(File.separatorChar, '/'));
                item.put("width", image.getWidth());
                item.put("height", image.getHeight());
                images.add(item);
            }
            if (images.isEmpty()) {
                continue;
            }
            JSONObject album = new JSONObject();
            album.put("id", (long) i + 1);
            album.put("path", images.getJSONObject(0).get("path"));
            album.put("width", images.getJSONObject(0).get("width"));
            album.put("height", images.getJSONObject(0).get("height"));
            album.put("images", images);
            items.add(album);
        }
        JSONObject list = new JSONObject();
        list.put("page", page);
        list.put("pageSize", PAGE_SIZE);
        // Page 1 always exists, empty when there is no album.
        list.put("totalPage", Math.max(1, (albums.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        list.put("amount", albums.size());
        list.put("data", items);
        return list;
    }

    private JSONArray categories() {
        JSONArray categories = new JSONArray();
        for (File folder : folders(data)) {
            JSONObject category = new JSONObject();
            category.put("id", (long) categories.size() + 1);
            category.put("type", folder.getName());
            category.put("title", folder.getName());
            categories.add(category);
        }
        return categories;
    }

    private JSONObject settings() throws IOException {
        File file = new File(data, "settings.json");
        return file.isFile() ? JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)) : new JSONObject();
    }

    private void image(HttpExchange exchange) throws IOException {
        File file = new File(data, exchange.getRequestURI().getPath().substring("/images/".length()));
        if (!file.isFile() || !file.getCanonicalPath().startsWith(data.getCanonicalPath())) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        send(exchange, Files.probeContentType(file.toPath()), Files.readAllBytes(file.toPath()));
    }

    private static List<File> folders(File parent) {
        File[] folders = parent.listFiles(File::isDirectory);
        List<File> list = folders == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(folders));
        list.sort(null);
        return list;
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    private static class BackendException extends RuntimeException {
        final int code;

        BackendException(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
