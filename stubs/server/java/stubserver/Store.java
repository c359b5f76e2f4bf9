/**
 * Stand-in for the app's server (api.tripapp.example, not available here): the records it keeps,
 * in memory, loaded from a start-data file and the settings file on the test class path.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Store {

    static class User {
        int uid;
        String phone = "", password = "", token = "", weixin = "", weibo = "", qq = "";
        boolean man;
        String level = "0";
        String status = "0";
        int gold, diamond, qaMoney, high;
        double money;
        boolean contactsHiding, notice = true, phoneNotice = true, openPhone;
        double lon, lat;
        long created, login;
        // text profile fields, under the names the replies use (Nickname, HeadUrl, City...)
        Map<String, String> profile = new HashMap<String, String>();
        Set<Integer> blocks = new LinkedHashSet<Integer>();

        String s(String key) {
            String v = profile.get(key);
            return v == null ? "" : v;
        }

        int age() {
            return Store.age(s("Birthday"));
        }
    }

    static class Trip {
        int tid, uid;
        String mode, destination, scheduledTime, moneyType, city;
        long created;
    }

    static class MaleTrip {
        int id, uid;
        String mode, destination, moneyType;
        long created, end;
    }

    static class Join {
        int jid, tid, uid, toUid, gold, giftType, toDiamond;
        String status = "0", question;
        long created;
    }

    static class Daily {
        int did, uid;
        String content, position, type, url, videoPic;
        long created;
        List<Integer> praise = new ArrayList<Integer>();
        List<Reply> replies = new ArrayList<Reply>();
        // who unlocked a red-packet post, with the gold each paid
        Map<Integer, Row> charges = new LinkedHashMap<Integer, Row>();
    }

    static class Reply {
        int id, uid, toUid;
        String content;
        boolean open;
        long created;
    }

    static class Pic {
        int id, uid;
        String url;
        boolean open;
    }

    /** One line of a list: greetings, stars, visitors, notices, money records, post messages. */
    static class Row {
        int id, uid, toUid, did, amount;
        String type = "", content = "";
        long created;
    }

    static class Question {
        int id, cid, uid, toUid, money;
        String content, position, status;
        boolean anonymity;
        long created;
        Answer answer;
        Set<Integer> hearers = new HashSet<Integer>();
    }

    static class Answer {
        int uid;
        String url, duration;
        boolean free;
        long created;
    }

    static class Order {
        String no, kind, channel;
        int uid, qid;
        double amount;
        boolean paid;
        long created;
    }

    final JsonObject settings;
    final String base;
    int nextId = 2000;
    final List<User> users = new ArrayList<User>();
    final List<Trip> trips = new ArrayList<Trip>();
    final List<MaleTrip> maleTrips = new ArrayList<MaleTrip>();
    final List<Join> joins = new ArrayList<Join>();
    final List<Daily> dailies = new ArrayList<Daily>();
    final List<Pic> pics = new ArrayList<Pic>();
    final List<Row> greetings = new ArrayList<Row>();
    final List<Row> stars = new ArrayList<Row>();
    final List<Row> visitors = new ArrayList<Row>();
    final List<Row> notices = new ArrayList<Row>();
    final List<Row> records = new ArrayList<Row>();
    final List<Row> dailyMsgs = new ArrayList<Row>();
    final List<Row> reports = new ArrayList<Row>();
    final List<Row> feedbacks = new ArrayList<Row>();
    final List<Question> questions = new ArrayList<Question>();
    final Map<String, Order> orders = new LinkedHashMap<String, Order>();
    final Set<String> phoneViews = new HashSet<String>();
    final Map<String, Integer> redQuotes = new HashMap<String, Integer>();
    final Map<String, String> smsCodes = new HashMap<String, String>();
    final Map<String, byte[]> files = new HashMap<String, byte[]>();

    Store(String startDataResource, String base) {
        this.base = base;
        settings = read("settings.json");
        if (startDataResource != null) {
            load(read(startDataResource));
        }
    }

    static JsonObject read(String resource) {
        try (Reader r = new InputStreamReader(Store.class.getClassLoader().getResourceAsStream(resource), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalArgumentException("can't read " + resource, e);
        }
    }

    private void load(JsonObject data) {
        long now = System.currentTimeMillis();
        for (JsonElement e : arr(data, "Users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            for (Map.Entry<String, JsonElement> f : o.entrySet()) {
                if (f.getValue().isJsonPrimitive() && f.getValue().getAsJsonPrimitive().isString()) {
                    u.profile.put(f.getKey(), url(f.getValue().getAsString()));
                }
            }
            u.uid = o.get("Uid").getAsInt();
            u.phone = u.s("Phone");
            u.password = u.s("Password");
            u.token = u.s("Token");
            u.man = o.get("Gender").getAsBoolean();
            u.level = o.has("Level") ? u.s("Level") : "0";
            u.status = o.has("Status") ? u.s("Status") : "0";
            u.gold = num(o, "Gold");
            u.diamond = num(o, "Diamond");
            u.money = o.has("Money") ? o.get("Money").getAsDouble() : 0;
            u.qaMoney = num(o, "QaMoney");
            u.high = num(o, "High");
            u.openPhone = o.has("IsOpenPhone") && o.get("IsOpenPhone").getAsBoolean();
            u.lon = o.has("Longitude") ? o.get("Longitude").getAsDouble() : 0;
            u.lat = o.has("Latitude") ? o.get("Latitude").getAsDouble() : 0;
            u.weixin = u.s("Weixin");
            u.weibo = u.s("Weibo");
            u.qq = u.s("Qq");
            u.created = now;
            u.login = now;
            users.add(u);
            nextId = Math.max(nextId, u.uid + 1);
        }
        for (JsonElement e : arr(data, "Travel")) {
            JsonObject o = e.getAsJsonObject();
            addTrip(o.get("Uid").getAsInt(), str(o, "Mode"), str(o, "Destination"), str(o, "ScheduledTime"), str(o, "MoneyType"), str(o, "City"));
        }
        for (JsonElement e : arr(data, "MaleTravel")) {
            JsonObject o = e.getAsJsonObject();
            addMaleTrip(o.get("Uid").getAsInt(), str(o, "Mode"), str(o, "Destination"), str(o, "MoneyType"));
        }
        for (JsonElement e : arr(data, "Daily")) {
            JsonObject o = e.getAsJsonObject();
            addDaily(o.get("Uid").getAsInt(), str(o, "Content"), str(o, "Position"), str(o, "Type"), url(str(o, "Url")), url(str(o, "VideoPic")));
        }
        for (JsonElement e : arr(data, "Pictures")) {
            JsonObject o = e.getAsJsonObject();
            addPic(o.get("Uid").getAsInt(), url(str(o, "Url")), !o.has("IsOpen") || o.get("IsOpen").getAsBoolean());
        }
        for (JsonElement e : arr(data, "Questions")) {
            JsonObject o = e.getAsJsonObject();
            Question q = addQuestion(num(o, "Cid"), o.get("Uid").getAsInt(), num(o, "ToUid"), str(o, "Content"), num(o, "Money"), "", false);
            q.status = "1";
            if (o.has("Answer")) {
                JsonObject a = o.getAsJsonObject("Answer");
                q.answer = new Answer();
                q.answer.uid = a.get("Uid").getAsInt();
                q.answer.url = url(str(a, "Url"));
                q.answer.duration = str(a, "Duration");
                q.answer.free = a.has("IsFree") && a.get("IsFree").getAsBoolean();
                q.answer.created = now;
            }
        }
    }

    private static JsonArray arr(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    private static int num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).getAsString().isEmpty() ? o.get(key).getAsInt() : 0;
    }

    /** A start-data url starting with / lives on this server. */
    String url(String u) {
        return u.startsWith("/") ? base + u : u;
    }

    String config(String key) {
        return settings.getAsJsonObject("Configs").get(key).getAsString();
    }

    int id() {
        return nextId++;
    }

    User user(int uid) {
        for (User u : users) {
            if (u.uid == uid) {
                return u;
            }
        }
        return null;
    }

    User byToken(String token) {
        for (User u : users) {
            if (!u.token.isEmpty() && u.token.equals(token)) {
                return u;
            }
        }
        return null;
    }

    User byPhone(String phone) {
        for (User u : users) {
            if (!u.phone.isEmpty() && u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    Trip addTrip(int uid, String mode, String destination, String scheduledTime, String moneyType, String city) {
        Trip t = new Trip();
        t.tid = id();
        t.uid = uid;
        t.mode = mode;
        t.destination = destination;
        t.scheduledTime = scheduledTime;
        t.moneyType = moneyType;
        t.city = city;
        t.created = System.currentTimeMillis();
        trips.add(t);
        return t;
    }

    MaleTrip addMaleTrip(int uid, String mode, String destination, String moneyType) {
        MaleTrip t = new MaleTrip();
        t.id = id();
        t.uid = uid;
        t.mode = mode;
        t.destination = destination;
        t.moneyType = moneyType;
        t.created = System.currentTimeMillis();
        // a man's invitation stays open for a week
        t.end = t.created + 7L * 24 * 3600 * 1000;
        maleTrips.add(t);
        return t;
    }

    Daily addDaily(int uid, String content, String position, String type, String url, String videoPic) {
        Daily d = new Daily();
        d.did = id();
        d.uid = uid;
        d.content = content;
        d.position = position;
        d.type = type.isEmpty() ? "0" : type;
        d.url = url;
        d.videoPic = videoPic;
        d.created = System.currentTimeMillis();
        dailies.add(d);
        return d;
    }

    Pic addPic(int uid, String url, boolean open) {
        Pic p = new Pic();
        p.id = id();
        p.uid = uid;
        p.url = url;
        p.open = open;
        pics.add(p);
        return p;
    }

    Question addQuestion(int cid, int uid, int toUid, String content, int money, String position, boolean anonymity) {
        Question q = new Question();
        q.id = id();
        q.cid = cid;
        q.uid = uid;
        q.toUid = toUid;
        q.content = content;
        q.money = money;
        q.position = position;
        q.anonymity = anonymity;
        q.status = "0";
        q.created = System.currentTimeMillis();
        questions.add(q);
        return q;
    }

    Row row(List<Row> list, int uid, int toUid, String type, String content) {
        Row r = new Row();
        r.id = id();
        r.uid = uid;
        r.toUid = toUid;
        r.type = type;
        r.content = content;
        r.created = System.currentTimeMillis();
        list.add(r);
        return r;
    }

    void record(User u, String mark) {
        row(records, u.uid, 0, "", mark);
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    /** The client sends an age ("25") or a birthday ("1995-01-01") under birthday. */
    static int age(String birthday) {
        String text = birthday.trim();
        if (text.matches("\\d{1,3}")) {
            return Integer.parseInt(text);
        }
        if (text.matches("\\d{4}.*")) {
            return Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(text.substring(0, 4));
        }
        return 0;
    }

    /** Kilometres between two points. */
    static double distance(double lon1, double lat1, double lon2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
