/*
 * Stand-in for the app's backend (the server that commands the cameras, which can't be had). Not
 * a rebuild: a plain HTTP server on the JDK's HttpServer that answers every path NetApi and
 * BaseApi call, in the shapes the beans read, from in-memory state seeded from seed.json beside
 * this file. Alarms it raises (from its console or a test) join the alarm lists and are
 * published on the RabbitMQ exchange that config/param names, routed by the owner's mobile.
 * The app reaches it through its server-url setting (Preferences, "access_server_url").
 */
package backend;

import com.blankj.utilcode.util.EncryptUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class BackendStandIn {

    public static final int DEFAULT_PORT = 8099;
    /** The seed file; another one can be named by the system property "standin.seed". */
    public static final String SEED = "stubs/backend/seed.json";

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String SIGN_SALT = "YOUR_SIGN_SALT";
    /** Paths the app calls before it has a token. */
    private static final List<String> OPEN_PATHS = Arrays.asList("config/param", "users/login", "users/register",
            "user/code", "users/code/verify", "users/password/reset", "hotlines/list", "news/list", "getdemovideo");
    private static final long DAY = 24L * 3600 * 1000;

    private static final Object lock = new Object();
    private static HttpServer server;
    private static String base;
    private static JsonObject seed;
    private static Map<String, JsonObject> users;
    private static Map<Long, JsonObject> devices;
    private static List<JsonObject> alarms;
    private static Map<String, String> tokens;
    private static Map<String, String> codes;
    private static Map<String, byte[]> files;
    private static JsonArray shares;
    private static List<Request> requests;
    private static int nextId;
    private static Connection mq;
    private static Channel mqChannel;

    /** One request as it came in: method, path (no leading slash), raw query, body and token. */
    public static class Request {
        public final String method, path, query, body, authorization;

        Request(String method, String path, String query, String body, String authorization) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.authorization = authorization;
        }

        @Override
        public String toString() {
            return method + " " + path + (query != null ? "?" + query : "") + " " + body;
        }
    }

    /** Usage: java -cp ... backend.BackendStandIn [port] ; then type "help" on its console. */
    public static void main(String[] args) throws Exception {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Backend stand-in at " + base + " (server url for the app), port " + port);
        System.out.println("Console: alarm <equipment_id> [content] | state | requests | quit");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, UTF8));
        String line;
        while ((line = in.readLine()) != null) {
            String[] words = line.trim().split("\\s+", 3);
            if (words[0].equals("alarm") && words.length > 1) {
                System.out.println(raiseAlarm(Long.parseLong(words[1]), words.length > 2 ? words[2] : null));
            } else if (words[0].equals("state")) {
                System.out.println(state());
            } else if (words[0].equals("requests")) {
                for (Request r : requests()) {
                    System.out.println(r);
                }
            } else if (words[0].equals("quit")) {
                stop();
                return;
            } else if (!words[0].isEmpty()) {
                System.out.println("alarm <equipment_id> [content] | state | requests | quit");
            }
        }
        // No console (started in the background): the server's own thread keeps it running.
    }

    /** Starts the server on 127.0.0.1 (port 0 picks a free one) with fresh seeded state; returns the port. */
    public static int start(int port) throws IOException {
        synchronized (lock) {
            seed = new JsonParser().parse(new String(Files.readAllBytes(new File(System.getProperty("standin.seed", SEED)).toPath()), UTF8)).getAsJsonObject();
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            loadSeed();
            server.createContext("/", exchange -> {
                try {
                    handle(exchange);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    exchange.close();
                }
            });
            server.setExecutor(Executors.newFixedThreadPool(4));
            server.start();
            return server.getAddress().getPort();
        }
    }

    public static void stop() {
        synchronized (lock) {
            if (server != null) {
                server.stop(0);
                ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
                server = null;
            }
            if (mq != null) {
                try {
                    mq.close();
                } catch (Exception ignored) {
                }
                mq = null;
            }
        }
    }

    /** The address the app's server-url setting takes, e.g. http://127.0.0.1:8099/ */
    public static String baseUrl() {
        return base;
    }

    /** The last SMS code "sent" to this mobile (also printed on the console), or null. */
    public static String smsCode(String mobile) {
        synchronized (lock) {
            return codes.get(mobile);
        }
    }

    public static List<Request> requests() {
        synchronized (lock) {
            return new ArrayList<>(requests);
        }
    }

    /** Users, devices (with recorded moves, reboots, heartbeats), alarms, codes and shares. */
    public static JsonObject state() {
        synchronized (lock) {
            JsonObject s = new JsonObject();
            s.add("users", new Gson().toJsonTree(users.values()));
            s.add("devices", new Gson().toJsonTree(devices.values()));
            s.add("alarms", new Gson().toJsonTree(alarms));
            s.add("codes", new Gson().toJsonTree(codes));
            s.add("shares", shares);
            return s.deepCopy();
        }
    }

    /**
     * Raises an alarm on a device now: it joins the alarm lists and is published, as RabbitAlarm
     * JSON, to each owner whose alarm setting is on at this time, routed by the owner's mobile.
     */
    public static JsonObject raiseAlarm(long equipmentId, String content) {
        synchronized (lock) {
            JsonObject device = devices.get(equipmentId);
            if (device == null) {
                return result(10201, "Equipment is not exist");
            }
            long now = System.currentTimeMillis();
            JsonObject alarm = addAlarm(equipmentId, content != null ? content : "Motion detected", "1", now, true);
            JsonObject message = new JsonObject();
            message.addProperty("alarm_unique_id", alarm.get("alarm_unique_id").getAsString());
            message.addProperty("alarm_start_time", alarm.get("start_time").getAsString());
            message.addProperty("equipment_id", equipmentId);
            message.addProperty("content", device.get("name").getAsString() + " " + alarm.get("content").getAsString());
            message.addProperty("title", "告警");
            message.addProperty("type", 1);
            JsonArray published = new JsonArray();
            JsonObject data = alarm.deepCopy();
            for (JsonObject user : users.values()) {
                if (owns(user, equipmentId) && alarmOn(user.getAsJsonObject("setting"), alarm.get("start_time").getAsString().substring(11, 16))) {
                    try {
                        publish(user.get("mobile").getAsString(), message);
                        published.add(user.get("mobile").getAsString());
                    } catch (Exception e) {
                        data.addProperty("publish_error", String.valueOf(e));
                    }
                }
            }
            data.add("published", published);
            data.add("message", message);
            System.out.println("Alarm " + alarm.get("alarm_unique_id").getAsString() + " on " + equipmentId + " published to " + published);
            return ok(data);
        }
    }

    // ---------------------------------------------------------------------------------------

    private static void loadSeed() {
        users = new LinkedHashMap<>();
        devices = new LinkedHashMap<>();
        alarms = new ArrayList<>();
        tokens = new HashMap<>();
        codes = new HashMap<>();
        files = new HashMap<>();
        shares = new JsonArray();
        requests = new ArrayList<>();
        nextId = 1;
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject().deepCopy();
            user.addProperty("avatar", "");
            user.add("setting", seed.getAsJsonObject("setting").deepCopy());
            users.put(user.get("mobile").getAsString(), user);
        }
        for (JsonElement e : seed.getAsJsonArray("devices")) {
            JsonObject device = e.getAsJsonObject().deepCopy();
            long id = device.get("equipment_id").getAsLong();
            files.put("files/covers/" + id + ".jpg", jpeg(Color.decode(device.get("color").getAsString())));
            device.addProperty("cover", base + "files/covers/" + id + ".jpg");
            device.addProperty("ping_addr", base + "ping/" + id);
            if (!device.has("rotate")) {
                JsonObject rotate = new JsonObject();
                rotate.addProperty("state", 0);
                rotate.addProperty("all_day", false);
                rotate.addProperty("start_time", "00:00");
                rotate.addProperty("end_time", "00:00");
                device.add("rotate", rotate);
            }
            device.add("moves", new JsonArray());
            device.addProperty("reboots", 0);
            devices.put(id, device);
        }
        long now = System.currentTimeMillis();
        for (JsonElement e : seed.getAsJsonArray("alarms")) {
            JsonObject a = e.getAsJsonObject();
            for (int i = 0; i < a.get("count").getAsInt(); i++) {
                long at = now - (a.get("minutes_ago").getAsLong() + (long) i * a.get("every_minutes").getAsLong()) * 60000;
                addAlarm(a.get("equipment_id").getAsLong(), a.get("content").getAsString(), a.get("type").getAsString(), at, i < a.get("unread").getAsInt());
            }
        }
    }

    private static JsonObject addAlarm(long equipmentId, String content, String type, long at, boolean unread) {
        String id = String.valueOf(100000 + nextId++);
        JsonObject alarm = new JsonObject();
        alarm.addProperty("alarm_unique_id", id);
        alarm.addProperty("read_state", unread ? "1" : "2");
        alarm.addProperty("start_time", time(at));
        alarm.addProperty("end_time", time(at + 15000));
        alarm.addProperty("equipment_id", String.valueOf(equipmentId));
        alarm.addProperty("type", type);
        alarm.addProperty("video_addr", base + "videos/alarm-" + id + ".mp4");
        alarm.addProperty("content", content);
        alarms.add(alarm);
        return alarm;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        String query = exchange.getRequestURI().getRawQuery();
        String token = exchange.getRequestHeaders().getFirst("Authorization");
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        boolean multipart = contentType != null && contentType.startsWith("multipart/");
        synchronized (lock) {
            requests.add(new Request(method, path, query, multipart ? "(multipart, " + body.length + " bytes)" : new String(body, UTF8), token));
        }
        if (method.equals("GET")) {
            serveGet(exchange, path);
            return;
        }
        JsonObject response;
        try {
            synchronized (lock) {
                JsonObject params = !multipart && body.length > 0 ? new JsonParser().parse(new String(body, UTF8)).getAsJsonObject() : new JsonObject();
                response = answer(path, params, parseQuery(query), token, multipart ? filePart(body, contentType) : null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            response = result(10500, String.valueOf(e));
        }
        send(exchange, 200, "application/json;charset=utf-8", response.toString().getBytes(UTF8));
    }

    private static void serveGet(HttpExchange exchange, String path) throws IOException {
        byte[] file;
        synchronized (lock) {
            file = files.get(path);
        }
        if (file != null) {
            send(exchange, 200, "image/jpeg", file);
        } else if (path.startsWith("ping/")) {
            send(exchange, 200, "text/plain", "pong".getBytes(UTF8));
        } else if (path.startsWith("videos/")) {
            // The player and recorder are stand-ins too: a recording is a few placeholder bytes.
            send(exchange, 200, "video/mp4", ("stand-in recording " + path).getBytes(UTF8));
        } else if (path.startsWith("share/")) {
            send(exchange, 200, "text/html;charset=utf-8", ("<html><body>Shared alarm video " + path.substring(6) + "</body></html>").getBytes(UTF8));
        } else {
            send(exchange, 404, "text/plain", "Not found".getBytes(UTF8));
        }
    }

    private static JsonObject answer(String path, JsonObject p, Map<String, String> query, String token, byte[] file) throws Exception {
        JsonObject user = token != null ? users.get(tokens.get(token)) : null;
        if (!OPEN_PATHS.contains(path) && user == null) {
            return result(10117, "Token is invalid");
        }
        String mobile = str(p, "mobile");
        JsonObject account = mobile != null ? users.get(mobile) : null;
        JsonObject device = p.has("equipment_id") ? device(user, str(p, "equipment_id")) : null;
        if (p.has("equipment_id") && device == null) {
            return result(10201, "Equipment is not exist");
        }
        JsonObject data = new JsonObject();
        switch (path) {
            case "config/param":
                return ok(seed.getAsJsonObject("config"));
            case "user/code":
                if (!EncryptUtils.encryptMD5ToString(mobile + SIGN_SALT).substring(8, 24).equalsIgnoreCase(str(p, "sign"))) {
                    return result(10118, "Sign is wrong");
                }
                if ("1".equals(str(p, "type")) && account != null) {
                    return result(10123, "Mobile is already registered");
                }
                if ("2".equals(str(p, "type")) && account == null) {
                    return result(10124, "Mobile is not exist");
                }
                if (account != null && account.has("banned")) {
                    return result(10125, "User is banned");
                }
                codes.put(mobile, String.format("%04d", new Random().nextInt(10000)));
                System.out.println("SMS code for " + mobile + ": " + codes.get(mobile));
                return ok(data);
            case "users/register":
                if (account != null) {
                    return result(10123, "Mobile is already registered");
                }
                if (!str(p, "code").equals(codes.get(mobile))) {
                    return result(10114, "Code is wrong");
                }
                codes.remove(mobile);
                account = new JsonObject();
                int userId = 0;
                for (JsonObject u : users.values()) {
                    userId = Math.max(userId, u.get("user_id").getAsInt());
                }
                account.addProperty("user_id", userId + 1);
                account.addProperty("mobile", mobile);
                account.addProperty("password", str(p, "password"));
                account.addProperty("username", mobile);
                account.addProperty("nickname", mobile);
                account.addProperty("address", "");
                account.addProperty("avatar", "");
                account.add("devices", seed.getAsJsonArray("new_user_devices").deepCopy());
                account.add("setting", seed.getAsJsonObject("setting").deepCopy());
                users.put(mobile, account);
                return ok(session(account));
            case "users/login":
                if (account == null || !account.get("password").getAsString().equals(str(p, "password"))) {
                    return result(10116, "Mobile or password is wrong");
                }
                if (account.has("banned")) {
                    return result(10125, "User is banned");
                }
                return ok(session(account));
            case "users/code/verify":
            case "users/password/reset":
                if (account == null) {
                    return result(10124, "Mobile is not exist");
                }
                if (!str(p, "code").equals(codes.get(mobile))) {
                    return result(10114, "Code is wrong");
                }
                if (path.equals("users/code/verify")) {
                    return ok(data);
                }
                codes.remove(mobile);
                account.addProperty("password", str(p, "password"));
                return ok(session(account));
            case "hotlines/list":
                return ok(seed.getAsJsonObject("hotline"));
            case "getdemovideo":
                data.addProperty("url", seed.get("demo_video").getAsString());
                return ok(data);
            case "news/list": {
                JsonArray news = new JsonArray();
                for (JsonElement e : seed.getAsJsonArray("news")) {
                    JsonObject one = e.getAsJsonObject().deepCopy();
                    one.addProperty("time", String.valueOf(System.currentTimeMillis() - one.remove("minutes_ago").getAsLong() * 60000));
                    news.add(one);
                }
                return ok(page(news, str(p, "page"), str(p, "pageSize")));
            }
            case "users/getequipementslist": {
                JsonArray list = new JsonArray();
                for (JsonElement id : user.getAsJsonArray("devices")) {
                    JsonObject d = devices.get(id.getAsLong());
                    JsonObject one = new JsonObject();
                    for (String key : new String[]{"equipment_id", "name", "state", "type", "cover", "rtmp_addr", "pub_rtmp_addr", "ping_addr"}) {
                        one.add(key, d.get(key));
                    }
                    list.add(one);
                }
                return ok(list);
            }
            case "users/getsetting":
                return ok(user.getAsJsonObject("setting"));
            case "users/updatesetting":
                for (String key : new String[]{"alarm_switch", "alarm_start_time", "alarm_end_time"}) {
                    user.getAsJsonObject("setting").addProperty(key, str(p, key));
                }
                return ok(data);
            case "users/updateinfo":
                user.addProperty("nickname", str(p, "nickname"));
                return ok(data);
            case "users/getalarmslist":
            case "equipments/getalarmslist": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject a : alarms) {
                    if (device != null ? a.get("equipment_id").getAsString().equals(str(p, "equipment_id"))
                            : owns(user, a.get("equipment_id").getAsLong())) {
                        list.add(withName(a));
                    }
                }
                // sort 1: newest first
                Collections.sort(list, (a, b) -> a.get("start_time").getAsString().compareTo(b.get("start_time").getAsString()));
                if ("1".equals(str(p, "sort"))) {
                    Collections.reverse(list);
                }
                return ok(page(new Gson().toJsonTree(list).getAsJsonArray(), str(p, "page"), str(p, "page_size")));
            }
            case "equipments/getalarm":
            case "equipments/pushnotify":
                for (JsonObject a : alarms) {
                    if (a.get("alarm_unique_id").getAsString().equals(str(p, "alarm_unique_id")) && owns(user, a.get("equipment_id").getAsLong())) {
                        if (path.equals("equipments/pushnotify")) {
                            a.addProperty("delivered", true);
                            return ok(data);
                        }
                        a.addProperty("read_state", "2");
                        return ok(withName(a));
                    }
                }
                return result(10207, "Alarm is not exist");
            case "equipments/alarm/video/share":
                data.addProperty("share_id", String.valueOf(shares.size() + 1));
                data.addProperty("share_url", base + "share/" + (shares.size() + 1));
                data.addProperty("url", str(p, "url"));
                shares.add(data);
                return ok(data);
            case "heart/cutoff":
                for (Map.Entry<String, JsonElement> e : p.getAsJsonObject("equipIds").entrySet()) {
                    JsonObject d = device(user, e.getKey());
                    if (d != null) {
                        d.addProperty("heartbeat", e.getValue().getAsInt());
                        d.addProperty("heartbeat_at", time(System.currentTimeMillis()));
                    }
                }
                return ok(data);
            case "equipments/getstate":
                data.add("state", device.get("state"));
                return ok(data);
            case "equipments/reboot":
                device.addProperty("reboots", device.get("reboots").getAsInt() + 1);
                System.out.println("Reboot of " + device.get("equipment_id"));
                return ok(data);
            case "equipments/updateinfo":
                device.addProperty("name", str(p, "name"));
                return ok(data);
            case "equipments/operate":
            case "equipments/longpress":
            case "equipments/longpressheart": {
                long now = System.currentTimeMillis();
                JsonObject hold = device.getAsJsonObject("longpress");
                // Another user holding a direction (state 1, kept alive by its heartbeats) blocks moves.
                if (hold != null && hold.get("state").getAsInt() == 1 && !hold.get("mobile").getAsString().equals(user.get("mobile").getAsString())
                        && now - hold.get("at").getAsLong() < 2000) {
                    return result(10300, "Conflicting operation");
                }
                if (path.equals("equipments/longpressheart")) {
                    if (hold != null) {
                        hold.addProperty("at", now);
                    }
                    return ok(data);
                }
                JsonObject move = p.deepCopy();
                move.addProperty("path", path);
                move.addProperty("mobile", user.get("mobile").getAsString());
                move.addProperty("at", now);
                device.getAsJsonArray("moves").add(move);
                if (path.equals("equipments/longpress")) {
                    device.add("longpress", move);
                }
                return ok(data);
            }
            case "equipments/getautostate":
                return ok(device.getAsJsonObject("rotate"));
            case "equipments/autorotate": {
                JsonObject rotate = device.getAsJsonObject("rotate");
                rotate.addProperty("state", p.get("state").getAsInt());
                if (p.get("state").getAsInt() == 1) {
                    rotate.addProperty("start_time", str(p, "start_time"));
                    rotate.addProperty("end_time", str(p, "end_time"));
                    rotate.addProperty("all_day", str(p, "start_time").equals(str(p, "end_time")));
                }
                return ok(data);
            }
            case "users/photo/upload":
            case "equipments/uploadcover": {
                boolean cover = path.equals("equipments/uploadcover");
                JsonObject target = cover ? device(user, query.get("equipment_id")) : user;
                if (file == null || target == null) {
                    return result(10400, "Upload is wrong");
                }
                String name = "files/" + (cover ? "covers/" : "avatars/") + target.get(cover ? "equipment_id" : "user_id").getAsString() + "-" + nextId++ + ".jpg";
                files.put(name, file);
                target.addProperty(cover ? "cover" : "avatar", base + name);
                data.addProperty("avatar", base + name);
                return ok(cover ? new JsonObject() : data);
            }
            case "findHistorVideo":
            case "findVideoAddr": {
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                long from = f.parse(str(p, "record_start_time")).getTime();
                long to = Math.min(f.parse(str(p, "record_end_time")).getTime(), System.currentTimeMillis());
                long segment = device.get("record_segment_minutes").getAsLong() * 60000;
                if (to <= from || from < System.currentTimeMillis() - 7 * DAY) {
                    return result(10204, "No recordings in this range");
                }
                // The device records all the time in segments of record_segment_minutes.
                JsonArray list = new JsonArray();
                String id = device.get("equipment_id").getAsString();
                for (long at = from / segment * segment; at < to; at += segment) {
                    JsonObject one = new JsonObject();
                    one.addProperty("name", id + "_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(at)) + ".mp4");
                    one.addProperty("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date(at)));
                    one.addProperty("time", new SimpleDateFormat("HH:mm:ss").format(new Date(at)) + "-" + new SimpleDateFormat("HH:mm:ss").format(new Date(at + segment)));
                    if (path.equals("findVideoAddr") && one.get("name").getAsString().equals(str(p, "file_name"))) {
                        data.addProperty("address", base + "videos/" + str(p, "file_name"));
                        data.addProperty("pub_address", base + "videos/" + str(p, "file_name"));
                        return ok(data);
                    }
                    list.add(one);
                }
                return path.equals("findVideoAddr") ? result(10204, "No such recording") : ok(list);
            }
            default:
                return result(10404, "No such path: " + path);
        }
    }

    private static JsonObject session(JsonObject account) {
        String token = Long.toHexString(new Random().nextLong()) + Long.toHexString(System.nanoTime());
        tokens.put(token, account.get("mobile").getAsString());
        JsonObject user = new JsonObject();
        for (String key : new String[]{"user_id", "username", "nickname", "mobile", "avatar", "address"}) {
            user.add(key, account.get(key));
        }
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        data.add("user", user);
        return data;
    }

    private static JsonObject device(JsonObject user, String id) {
        try {
            return user != null && owns(user, Long.parseLong(id)) ? devices.get(Long.parseLong(id)) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static boolean owns(JsonObject user, long equipmentId) {
        for (JsonElement id : user.getAsJsonArray("devices")) {
            if (id.getAsLong() == equipmentId) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject withName(JsonObject alarm) {
        JsonObject a = alarm.deepCopy();
        a.addProperty("equipment_name", devices.get(alarm.get("equipment_id").getAsLong()).get("name").getAsString());
        a.remove("delivered");
        return a;
    }

    /** Alarm switch "1" (on) and HH:mm within the window, which may run past midnight. */
    private static boolean alarmOn(JsonObject setting, String hhmm) {
        String from = setting.get("alarm_start_time").getAsString();
        String to = setting.get("alarm_end_time").getAsString();
        boolean inside = from.compareTo(to) <= 0 ? hhmm.compareTo(from) >= 0 && hhmm.compareTo(to) <= 0
                : hhmm.compareTo(from) >= 0 || hhmm.compareTo(to) <= 0;
        return "1".equals(setting.get("alarm_switch").getAsString()) && inside;
    }

    private static void publish(String mobile, JsonObject message) throws Exception {
        JsonObject cfg = seed.getAsJsonObject("config").getAsJsonObject("rabbitmq");
        if (mq == null || !mq.isOpen() || !mqChannel.isOpen()) {
            ConnectionFactory factory = new ConnectionFactory();
            factory.setHost(cfg.get("host").getAsString());
            factory.setPort(cfg.get("port").getAsInt());
            factory.setUsername(cfg.get("userName").getAsString());
            factory.setPassword(cfg.get("password").getAsString());
            mq = factory.newConnection("backend-stand-in");
            mqChannel = mq.createChannel();
            mqChannel.exchangeDeclare(cfg.get("exchangeName").getAsString(), "direct", true);
        }
        mqChannel.basicPublish(cfg.get("exchangeName").getAsString(), mobile,
                new AMQP.BasicProperties.Builder().contentType("application/json").contentEncoding("UTF-8").build(),
                message.toString().getBytes(UTF8));
    }

    private static JsonArray page(JsonArray all, String page, String size) {
        int n = size != null ? Integer.parseInt(size) : 20;
        int from = (page != null ? Integer.parseInt(page) - 1 : 0) * n;
        JsonArray out = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + n); i++) {
            out.add(all.get(i));
        }
        return out;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject r = result(0, "success");
        r.add("data", data.deepCopy());
        return r;
    }

    private static JsonObject result(int code, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("message", message);
        return r;
    }

    private static String str(JsonObject p, String key) {
        return p.has(key) && !p.get(key).isJsonNull() ? p.get(key).getAsString() : null;
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    private static byte[] jpeg(Color color) {
        BufferedImage image = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 320, 180);
        g.setColor(color.darker());
        g.fillRect(0, 130, 320, 50);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return out.toByteArray();
    }

    /** The bytes of the part named "file" of a multipart/form-data body. */
    private static byte[] filePart(byte[] body, String contentType) {
        byte[] boundary = ("--" + contentType.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1")).getBytes(UTF8);
        int at = indexOf(body, boundary, 0);
        while (at >= 0) {
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(UTF8), at);
            int next = indexOf(body, boundary, at + boundary.length);
            if (headersEnd < 0 || next < 0) {
                return null;
            }
            if (new String(body, at, headersEnd - at, UTF8).contains("name=\"file\"")) {
                return Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            }
            at = next;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static Map<String, String> parseQuery(String query) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                map.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
