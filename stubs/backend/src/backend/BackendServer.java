/*
 * Stand-in for the app's server, which can't be had: a small program of its own that keeps its
 * data in memory (seeded from stubs/backend/data.json), pages and filters it, changes it on the
 * POSTs, and serves the image and video files its data points at. The app reaches it through the
 * url_host string resource.
 *
 * Run: mvn -q exec:java -Dexec.classpathScope=test -Dexec.mainClass=backend.BackendServer
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class BackendServer implements HttpHandler {
    /** The port of the app's url_host string. */
    public static final int PORT = 18080;
    /** Size of each generated video file, and how fast it is sent (bytes per 10 ms). */
    static final int VIDEO_SIZE = 512 * 1024;
    static final int VIDEO_CHUNK = 4 * 1024;

    private static BackendServer running;

    private final File dir;
    private final List<JSONObject> users = new ArrayList<JSONObject>();
    private final List<JSONObject> videos = new ArrayList<JSONObject>();
    private final List<JSONObject> documents = new ArrayList<JSONObject>();
    private final List<JSONObject> comments = new ArrayList<JSONObject>();
    private final List<JSONObject> favorites = new ArrayList<JSONObject>();
    /** Every request as "METHOD path?query" (and its Range header), oldest first. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    BackendServer(File dir, String host) throws IOException, JSONException {
        this.dir = dir;
        String seed = new String(Files.readAllBytes(new File(dir, "data.json").toPath()), StandardCharsets.UTF_8);
        JSONObject data = new JSONObject(seed.replace("{host}", host));
        load(data.getJSONArray("users"), users);
        load(data.getJSONArray("videos"), videos);
        load(data.getJSONArray("documents"), documents);
        load(data.getJSONArray("comments"), comments);
        load(data.getJSONArray("favorites"), favorites);
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("backend on http://127.0.0.1:" + PORT + "/");
    }

    /**
     * Starts the server on 127.0.0.1:PORT with the data of ./stubs/backend, once per class loader;
     * when another copy already holds the port, that one serves and null is returned.
     */
    public static synchronized BackendServer start() throws IOException, JSONException {
        if (running == null) {
            BackendServer server = new BackendServer(new File("stubs/backend"), "http://127.0.0.1:" + PORT + "/");
            try {
                HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 50);
                http.createContext("/", server);
                http.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread thread = new Thread(r, "backend");
                    thread.setDaemon(true);
                    return thread;
                }));
                http.start();
                running = server;
            } catch (BindException e) {
                return null;
            }
        }
        return running;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String query = exchange.getRequestURI().getRawQuery();
        String range = exchange.getRequestHeaders().getFirst("Range");
        requests.add(exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query) + (range == null ? "" : " " + range));
        try {
            if (path.startsWith("files/")) {
                sendFile(exchange, path.substring("files/".length()));
                return;
            }
            Map<String, String> p = parse(query);
            JSONObject answer;
            synchronized (this) {
                answer = answer(path, p);
            }
            send(exchange, answer == null ? 404 : 200, "application/json; charset=utf-8",
                    (answer == null ? fail("未知接口") : answer).toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject answer(String path, Map<String, String> p) throws JSONException {
        switch (path) {
            case "video/list":
                return page(p, filter(videos, "status", p.get("status"), "usrId", p.get("userId")), "keywords", "name", p.get("keyword"));
            case "video/nextPrev":
                return nextPrev(number(p.get("id")));
            case "document/list":
                return page(p, filter(documents, "status", p.get("status"), "catId", p.get("catgId")), "title", "title", p.get("keyword"));
            case "user/list":
                return page(p, filter(filter(users, "status", p.get("status"), "admin", p.get("admin")), "sex", p.get("sex"), null, null), "nickname", "name", p.get("keyword"));
            case "user/query":
                return found(byId(users, number(p.get("id"))), "用户不存在");
            case "user/login":
                return found(findUser(p.get("usrOthrAuthType"), p.get("usrOthrAuthValue")), "用户不存在");
            case "user/regist":
                return regist(p);
            case "comment/list":
                return nest(page(p, filter(filter(comments, "status", p.get("status"), "vioId", p.get("vioId")), "usrId", p.get("usrId"), null, null), null, null, null),
                        "1".equals(p.get("plusUser")), "1".equals(p.get("plusVideo")));
            case "comment/add":
                return addComment(p);
            case "comment/delete":
                return delete(comments, p.get("ids"), "评论");
            case "favorite/list":
                return nest(page(p, filter(favorites, "vioId", p.get("vioId"), "usrId", p.get("usrId")), null, null, null),
                        "1".equals(p.get("plusUser")), "1".equals(p.get("plusVideo")));
            case "favorite/add":
                return addFavorite(p);
            case "favorite/delete":
                return delete(favorites, p.get("ids"), "收藏");
            case "video/download":
                return count(number(p.get("id")), "dnldCount");
            case "video/share":
                return count(number(p.get("id")), "shrCount");
            default:
                return null;
        }
    }

    /** Items whose values equal the given ones; a blank value filters nothing. */
    private static List<JSONObject> filter(List<JSONObject> items, String key1, String value1, String key2, String value2) {
        List<JSONObject> result = new ArrayList<JSONObject>();
        for (JSONObject item : items) {
            if (matches(item, key1, value1) && matches(item, key2, value2)) {
                result.add(item);
            }
        }
        return result;
    }

    private static boolean matches(JSONObject item, String key, String value) {
        return key == null || blank(value) || value.equals(item.opt(key) == null ? null : String.valueOf(item.opt(key)));
    }

    /** One page, newest first, of the items whose textKey or otherKey contains the keyword. */
    private static JSONObject page(Map<String, String> p, List<JSONObject> items, String textKey, String otherKey, String keyword) throws JSONException {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject item : items) {
            if (blank(keyword) || item.optString(textKey).contains(keyword) || item.optString(otherKey).contains(keyword)) {
                found.add(item);
            }
        }
        Collections.sort(found, Comparator.comparingLong((JSONObject o) -> o.optLong("creTime")).reversed());
        int pageNo = Math.max(1, (int) number(p.get("pageNo"), 1));
        int pageSize = Math.max(1, (int) number(p.get("pageSize"), 10));
        JSONArray list = new JSONArray();
        for (int i = (pageNo - 1) * pageSize; i < found.size() && i < pageNo * pageSize; i++) {
            list.put(found.get(i));
        }
        return ok(new JSONObject().put("pageNo", pageNo).put("pageSize", pageSize).put("recordCount", found.size()).put("list", list));
    }

    /** Copies the page's items with their user and video objects nested. */
    private JSONObject nest(JSONObject answer, boolean plusUser, boolean plusVideo) throws JSONException {
        JSONArray list = answer.getJSONObject("content").getJSONArray("list");
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = new JSONObject(list.getJSONObject(i).toString());
            if (plusUser) {
                item.putOpt("user", byId(users, item.optLong("usrId")));
            }
            if (plusVideo) {
                item.putOpt("video", byId(videos, item.optLong("vioId")));
            }
            list.put(i, item);
        }
        return answer;
    }

    private JSONObject nextPrev(long id) throws JSONException {
        if (byId(videos, id) == null) {
            return fail("视频不存在");
        }
        JSONObject prev = null;
        JSONObject next = null;
        for (JSONObject video : videos) {
            long other = video.optLong("id");
            if (video.optInt("status") == 1 && other < id && (prev == null || other > prev.optLong("id"))) {
                prev = video;
            } else if (video.optInt("status") == 1 && other > id && (next == null || other < next.optLong("id"))) {
                next = video;
            }
        }
        return ok(new JSONObject().putOpt("prev", prev).putOpt("next", next));
    }

    private JSONObject findUser(String type, String value) {
        for (JSONObject user : users) {
            if (!blank(value) && value.equals(user.optString("usrOthrAuthValue")) && String.valueOf(type).equals(user.optString("usrOthrAuthType"))) {
                return user;
            }
        }
        return null;
    }

    private JSONObject regist(Map<String, String> p) throws JSONException {
        if (blank(p.get("usrOthrAuthValue"))) {
            return fail("缺少登录信息");
        }
        if (findUser(p.get("usrOthrAuthType"), p.get("usrOthrAuthValue")) != null) {
            return fail("用户已存在");
        }
        JSONObject user = new JSONObject().put("id", nextId(users)).put("admin", 0).put("status", 1)
                .put("sex", (int) number(p.get("sex"), 0)).put("creTime", System.currentTimeMillis());
        for (String key : new String[]{"usrOthrAuthType", "usrOthrAuthValue", "name", "nickname", "image", "mobile", "email"}) {
            if (!blank(p.get(key))) {
                user.put(key, p.get(key));
            }
        }
        users.add(user);
        return ok(user);
    }

    private JSONObject addComment(Map<String, String> p) throws JSONException {
        JSONObject video = byId(videos, number(p.get("vioId")));
        if (video == null || byId(users, number(p.get("usrId"))) == null || blank(p.get("content"))) {
            return fail("评论失败");
        }
        JSONObject comment = new JSONObject().put("id", nextId(comments)).put("content", p.get("content"))
                .put("creTime", System.currentTimeMillis()).put("vioId", video.getLong("id"))
                .put("parId", number(p.get("parId"), 0)).put("usrId", number(p.get("usrId"))).put("status", 1);
        comments.add(comment);
        video.put("cmtCount", video.optInt("cmtCount") + 1);
        return ok(comment);
    }

    private JSONObject addFavorite(Map<String, String> p) throws JSONException {
        JSONObject video = byId(videos, number(p.get("vioId")));
        if (video == null || byId(users, number(p.get("usrId"))) == null) {
            return fail("收藏失败");
        }
        if (!filter(favorites, "vioId", p.get("vioId"), "usrId", p.get("usrId")).isEmpty()) {
            return fail("已经收藏过了");
        }
        JSONObject favorite = new JSONObject().put("id", nextId(favorites)).put("vioId", video.getLong("id"))
                .put("usrId", number(p.get("usrId"))).put("creTime", System.currentTimeMillis());
        favorites.add(favorite);
        video.put("favoCount", video.optInt("favoCount") + 1);
        return ok(favorite);
    }

    /** Removes the items of the comma-joined ids. */
    private static JSONObject delete(List<JSONObject> items, String ids, String what) throws JSONException {
        int removed = 0;
        for (String id : String.valueOf(ids).split(",")) {
            JSONObject item = blank(id) ? null : byId(items, number(id.trim()));
            if (item != null) {
                items.remove(item);
                removed++;
            }
        }
        return removed == 0 ? fail("没有可删除的" + what) : ok(null).put("message", "已删除" + removed + "条" + what);
    }

    private JSONObject count(long id, String key) throws JSONException {
        JSONObject video = byId(videos, id);
        if (video == null) {
            return fail("视频不存在");
        }
        video.put(key, video.optInt(key) + 1);
        return ok(null);
    }

    /**
     * A PNG from stubs/backend/files, or a generated video*.mp4 of VIDEO_SIZE bytes sent at a
     * steady pace; a Range header gets the rest of the file from its start byte (206).
     */
    private void sendFile(HttpExchange exchange, String name) throws IOException {
        File file = new File(dir, "files/" + name);
        if (name.endsWith(".png") && file.isFile() && !name.contains("..")) {
            send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
            return;
        }
        if (!name.matches("video\\d+\\.mp4")) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        long start = 0;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.matches("bytes=\\d+-")) {
            start = Long.parseLong(range.substring(6, range.length() - 1));
            if (start >= VIDEO_SIZE) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + VIDEO_SIZE);
                send(exchange, 416, "text/plain", new byte[0]);
                return;
            }
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + (VIDEO_SIZE - 1) + "/" + VIDEO_SIZE);
        }
        exchange.getResponseHeaders().set("Content-Type", "video/mp4");
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        exchange.sendResponseHeaders(start > 0 ? 206 : 200, VIDEO_SIZE - start);
        OutputStream out = exchange.getResponseBody();
        try {
            byte[] chunk = new byte[VIDEO_CHUNK];
            for (long at = start; at < VIDEO_SIZE; at += chunk.length) {
                int n = (int) Math.min(chunk.length, VIDEO_SIZE - at);
                for (int i = 0; i < n; i++) {
                    chunk[i] = videoByte(name, at + i);
                }
                out.write(chunk, 0, n);
                out.flush();
                Thread.sleep(10);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (IOException e) {
            // the app cancelled the download
        } finally {
            exchange.close();
        }
    }

    /** Byte at position of the generated video file of this name. */
    public static byte videoByte(String name, long position) {
        return (byte) (position * 31 + name.hashCode() + position / 251);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }

    private static JSONObject ok(Object content) throws JSONException {
        return new JSONObject().put("success", 1).put("message", "操作成功").putOpt("content", content);
    }

    private static JSONObject fail(String message) {
        try {
            return new JSONObject().put("success", 0).put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject found(JSONObject item, String message) throws JSONException {
        return item == null ? fail(message) : ok(item);
    }

    private static JSONObject byId(List<JSONObject> items, long id) {
        for (JSONObject item : items) {
            if (item.optLong("id", -1) == id) {
                return item;
            }
        }
        return null;
    }

    private static long nextId(List<JSONObject> items) {
        long max = 0;
        for (JSONObject item : items) {
            max = Math.max(max, item.optLong("id"));
        }
        return max + 1;
    }

    private static void load(JSONArray array, List<JSONObject> into) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            into.add(array.getJSONObject(i));
        }
    }

    private static Map<String, String> parse(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> result = new HashMap<String, String>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                result.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return result;
    }

    private static boolean blank(String value) {
        return value == null || value.trim().isEmpty() || "null".equals(value);
    }

    private static long number(String value) {
        return number(value, -1);
    }

    private static long number(String value, long defaultValue) {
        try {
            return Long.parseLong(value.trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }
}
