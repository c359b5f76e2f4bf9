/**
 * Stand-in for the app's server (api.tripapp.example, not available here): the /v1/ endpoints that
 * the app's UrlParamsInterface calls, each doing its work on the in-memory Store and answering in
 * the Err/Msg/Items envelope.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.Store.Answer;
import stubserver.Store.Daily;
import stubserver.Store.Join;
import stubserver.Store.MaleTrip;
import stubserver.Store.Order;
import stubserver.Store.Pic;
import stubserver.Store.Question;
import stubserver.Store.Reply;
import stubserver.Store.Row;
import stubserver.Store.Trip;
import stubserver.Store.User;

class Api {

    /** One request: method, path after /v1/, its parameters and the identity headers. */
    static class Call {
        String method, path, token, lon, lat;
        Map<String, String> params;

        String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        boolean has(String key) {
            return params.get(key) != null;
        }

        int num(String key, int def) {
            try {
                return Integer.parseInt(get(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        boolean flag(String key) {
            return get(key).equals("true") || get(key).equals("1");
        }
    }

    /** A logical failure, answered as Err/Msg. */
    static class Fail extends RuntimeException {
        final String err;

        Fail(String err, String msg) {
            super(msg);
            this.err = err;
        }
    }

    /** Small JsonObject builder. */
    static class JsonBuilder {
        final JsonObject json = new JsonObject();

        JsonBuilder s(String k, Object v) {
            json.addProperty(k, v == null ? "" : String.valueOf(v));
            return this;
        }

        JsonBuilder n(String k, Number v) {
            json.addProperty(k, v);
            return this;
        }

        JsonBuilder b(String k, boolean v) {
            json.addProperty(k, v);
            return this;
        }

        JsonBuilder e(String k, JsonElement v) {
            json.add(k, v);
            return this;
        }
    }

    private final Store store;
    private final Random random = new Random();
    private Call call;
    private User me;
    private boolean staleToken;

    Api(Store store) {
        this.store = store;
    }

    /** The whole reply body for one call. */
    JsonObject handle(Call call) {
        this.call = call;
        me = call.token.isEmpty() ? null : store.byToken(call.token);
        staleToken = !call.token.isEmpty() && me == null;
        if (me != null) {
            if (!call.lon.isEmpty() && !call.lat.isEmpty()) {
                try {
                    me.lon = Double.parseDouble(call.lon);
                    me.lat = Double.parseDouble(call.lat);
                } catch (NumberFormatException e) {
                    // coordinates not known yet
                }
            }
        }
        JsonObject reply = new JsonObject();
        try {
            JsonElement items = route(call.method + " " + call.path);
            reply.addProperty("Err", "0");
            reply.addProperty("Msg", "");
            reply.add("Items", items);
            if (call.path.equals("daily/list") || call.path.equals("travel/male_list")) {
                reply.addProperty("ServerTime", String.valueOf(System.currentTimeMillis() / 1000));
            }
        } catch (Fail f) {
            reply.addProperty("Err", f.err);
            reply.addProperty("Msg", f.getMessage());
        }
        return reply;
    }

    private static final Pattern TAIL = Pattern.compile("(GET|POST) (user|user/picture|user/phone|user/pic|user/travel/list|daily|daily/charge)/([^/]+)");

    private JsonElement route(String key) {
        switch (key) {
            case "GET public/configs": return configs();
            case "GET public/register_step": return new JsonObject();
            case "GET sms/register": return smsRegister();
            case "GET sms/forget/password": return smsForget();
            case "GET user/verify": return verify();
            case "POST user/login": return login();
            case "GET user/login": return thirdPartyLookup();
            case "POST user/forget/password": return forgetPassword();
            case "POST user/update": return update();
            case "POST user/pic": return addPics();
            case "POST user/apply/phone": return applyPhone();
            case "POST user/hi": return hi();
            case "GET user/hi": return hiList();
            case "POST user/star": return star();
            case "GET user/star": return starList();
            case "POST user/blocks": return block();
            case "GET user/blocks": return blockList();
            case "POST user/blocks/delete": return unblock();
            case "POST user/inform": return report();
            case "GET user/visitor": return visitorList();
            case "POST user/invite/video": return inviteVideo();
            case "GET user/notice": return noticeList();
            case "POST user/feedback": return feedback();
            case "GET user/money": return money();
            case "GET user/money/record": return moneyRecords();
            case "POST user/recharge": return recharge();
            case "POST user/withdrawal": return withdrawal();
            case "GET user/gift_list": return giftList();
            case "GET travel/list": return travelList();
            case "POST travel/add": return addTravel();
            case "POST travel/male_add": return addMaleTravel();
            case "GET travel/male_list": return maleTravelList();
            case "GET user/male_travel": return myMaleTravels();
            case "POST travel/join": return joinTravel();
            case "GET user/travel/lists": return joinList();
            case "POST user/travel/agree": return agree();
            case "POST user/travel/refuse": return refuse();
            case "POST user/travel/cancel": return cancel();
            case "GET daily/list": return dailyList();
            case "POST daily/add": return addDaily();
            case "POST daily/del": return deleteDaily();
            case "POST daily/praise": return praise(true);
            case "POST daily/unpraise": return praise(false);
            case "POST daily/reply/add": return addReply();
            case "POST daily/reply/del": return deleteReply();
            case "POST daily/reply/open": return openReply(true);
            case "POST daily/reply/unopen": return openReply(false);
            case "GET daily/msg": return dailyMsgs();
            case "GET daily/position": return position();
            case "POST daily/rand": return redPrice();
            case "POST daily/recharge": return redUnlock();
            case "GET daily/charge/number": return redAllowance();
            case "GET qa/classify": return settings("Channels");
            case "POST qa/ask": return ask();
            case "GET qa/msg": return qaMsgs();
            case "GET qa/money": return answerPrice();
            case "POST qa/money": return setAnswerPrice();
            case "POST qa/hear": return payVoice();
            case "GET qa/hear": return voice();
            default:
        }
        Matcher m = TAIL.matcher(key);
        if (m.matches()) {
            String id = m.group(3);
            switch (m.group(1) + " " + m.group(2)) {
                case "GET user": return profile(id);
                case "GET user/picture": return pictures(id);
                case "GET user/phone": return phone(id);
                case "POST user/pic": return deletePic(id);
                case "GET user/travel/list": return womanTrips(id);
                case "GET daily": return dailyDetail(id);
                case "GET daily/charge": return redBuyers(id);
                default:
            }
        }
        throw new Fail("404", "没有这个接口: " + key);
    }

    // ---- helpers

    private User need() {
        if (staleToken) {
            throw new Fail("101", "您的账号在其他设备登录了");
        }
        if (me == null) {
            throw new Fail("1", "请先登录");
        }
        return me;
    }

    private User other(String uid) {
        User u;
        try {
            u = store.user(Integer.parseInt(uid.trim()));
        } catch (NumberFormatException e) {
            u = null;
        }
        if (u == null) {
            throw new Fail("1", "用户不存在");
        }
        return u;
    }

    private <T> List<T> page(List<T> all) {
        int num = Math.max(1, call.num("num", 20));
        int page = Math.max(1, call.num("page", 1));
        long from = (long) (page - 1) * num;
        if (from >= all.size()) {
            return new ArrayList<T>();
        }
        return all.subList((int) from, (int) Math.min(all.size(), from + num));
    }

    private static <T> List<T> newestFirst(List<T> list) {
        List<T> copy = new ArrayList<T>(list);
        Collections.reverse(copy);
        return copy;
    }

    private JsonElement settings(String key) {
        return store.settings.get(key).deepCopy();
    }

    private boolean blocked(User a, User b) {
        return a != null && b != null && (a.blocks.contains(b.uid) || b.blocks.contains(a.uid));
    }

    private double distanceTo(User u) {
        double lon = me != null ? me.lon : 0;
        double lat = me != null ? me.lat : 0;
        try {
            if (!call.get("longitude").isEmpty() && !call.get("latitude").isEmpty()) {
                lon = Double.parseDouble(call.get("longitude"));
                lat = Double.parseDouble(call.get("latitude"));
            }
        } catch (NumberFormatException e) {
            // keep the header position
        }
        if ((lon == 0 && lat == 0) || (u.lon == 0 && u.lat == 0)) {
            return 0;
        }
        return Math.round(Store.distance(lon, lat, u.lon, u.lat) * 100) / 100.0;
    }

    private String km(User u) {
        return String.valueOf(distanceTo(u));
    }

    /**
     * Builds a charge shaped like a Ping++ charge object, with the amount in fen (1 yuan gives
     * 100) and created in seconds. Unlike a real Ping++ charge, paid is always false, and
     * credential is an empty object instead of holding what the chosen payment channel needs to
     * start the payment.
     */
    private JsonObject charge(Order o, String subject) {
        return new JsonBuilder().s("id", "ch_" + o.no).s("object", "charge").b("livemode", false).b("paid", false)
                .s("app", "app_travelbaby").s("channel", o.channel).s("order_no", o.no)
                .n("amount", Math.round(o.amount * 100)).s("currency", "cny").s("subject", subject)
                .s("body", subject).n("created", o.created / 1000).e("credential", new JsonObject()).json;
    }

    private Order order(String kind, double amount, String channel, int qid) {
        Order o = new Order();
        o.no = "TB" + System.currentTimeMillis() + store.id();
        o.kind = kind;
        o.uid = me.uid;
        o.amount = amount;
        o.channel = channel;
        o.qid = qid;
        o.created = System.currentTimeMillis();
        store.orders.put(o.no, o);
        return o;
    }

    private static String yuan(double v) {
        return v == Math.floor(v) ? String.valueOf((long) v) : String.valueOf(Math.round(v * 100) / 100.0);
    }

    // ---- public, sign-up, login

    /**
     * Sends the system user's (settings SystemUser) chat message about an event to the user it
     * concerns, through the chat stand-in (com.easemob) when the app runs in this process; alone
     * (run.sh) there is no chat to deliver to. title: the name and picture the message list shows
     * for the conversations that it doesn't name itself.
     */
    private void chat(String systemUser, User to, String text, String title) {
        Map<String, String> attributes = new HashMap<String, String>();
        if (title != null) {
            attributes.put("nick_name", title);
            attributes.put("headphoto", "");
        }
        try {
            Class.forName("com.easemob.chat.EMChatManager")
                    .getMethod("receive", String.class, String.class, String.class, Map.class)
                    .invoke(null, store.settings.getAsJsonObject("SystemUser").get(systemUser).getAsString(),
                            String.valueOf(to.uid), text, attributes);
        } catch (ClassNotFoundException e) {
            // no chat in this process
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonElement configs() {
        JsonObject configs = new JsonObject();
        for (Map.Entry<String, JsonElement> e : store.settings.getAsJsonObject("Configs").entrySet()) {
            configs.add(e.getKey(), new JsonBuilder().s("Value", e.getValue().getAsString()).json);
        }
        JsonObject system = new JsonObject();
        for (Map.Entry<String, JsonElement> e : store.settings.getAsJsonObject("SystemUser").entrySet()) {
            system.add(e.getKey(), new JsonBuilder().s("Uid", e.getValue().getAsString()).json);
        }
        return new JsonBuilder().e("Configs", configs).e("JoinGold", settings("JoinGold"))
                .e("RechargeType", settings("RechargeType")).e("SystemUser", system).json;
    }

    private String newCode(String phone) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        store.smsCodes.put(phone, code);
        return code;
    }

    private JsonElement smsRegister() {
        if (!call.get("phone").matches("1\\d{10}")) {
            throw new Fail("1", "手机号格式不正确");
        }
        if (store.byPhone(call.get("phone")) != null) {
            throw new Fail("1", "该手机号已注册");
        }
        newCode(call.get("phone"));
        return new JsonObject();
    }

    private JsonElement smsForget() {
        if (store.byPhone(call.get("phone")) == null) {
            throw new Fail("1", "该手机号未注册");
        }
        newCode(call.get("phone"));
        return new JsonObject();
    }

    private void checkCode() {
        String sent = store.smsCodes.get(call.get("phone"));
        if (sent == null || !sent.equals(call.get("code"))) {
            throw new Fail("1", "验证码错误");
        }
    }

    private JsonElement verify() {
        checkCode();
        return new JsonObject();
    }

    private User thirdPartyUser() {
        for (User u : store.users) {
            if ((call.has("weixin") && !call.get("weixin").isEmpty() && call.get("weixin").equals(u.weixin))
                    || (call.has("weibo") && !call.get("weibo").isEmpty() && call.get("weibo").equals(u.weibo))
                    || (call.has("qq") && !call.get("qq").isEmpty() && call.get("qq").equals(u.qq))) {
                return u;
            }
        }
        return null;
    }

    private User signIn(User u) {
        // a new token each time: an older device's token stops working
        u.token = Long.toHexString(random.nextLong()) + Long.toHexString(System.nanoTime());
        u.login = System.currentTimeMillis();
        return u;
    }

    private JsonElement login() {
        User u;
        if (call.get("sms_to_server").equals("0")) {
            u = thirdPartyUser();
            if (u == null) {
                if (call.get("weixin").isEmpty() && call.get("weibo").isEmpty() && call.get("qq").isEmpty()) {
                    throw new Fail("1", "缺少第三方账号");
                }
                u = newUser();
                u.weixin = call.get("weixin");
                u.weibo = call.get("weibo");
                u.qq = call.get("qq");
            }
        } else if (!call.get("code").isEmpty()) {
            checkCode();
            if (store.byPhone(call.get("phone")) != null) {
                throw new Fail("1", "该手机号已注册");
            }
            if (call.get("password").length() < 6) {
                throw new Fail("1", "密码至少6位");
            }
            store.smsCodes.remove(call.get("phone"));
            u = newUser();
            u.phone = call.get("phone");
            u.password = call.get("password");
            u.profile.put("Birthday", call.get("birthday"));
            u.high = call.num("high", 0);
            u.profile.put("City", call.get("city"));
            u.profile.put("MoneyType", call.get("money_type"));
            // the sign-up's trip: where she is and where she wants to go
            if (!u.man && !call.get("destination").isEmpty()) {
                store.addTrip(u.uid, "", call.get("destination"), "", call.get("money_type"), call.get("travel_city"));
            } else {
                u.profile.put("WantGo", call.get("destination"));
            }
        } else {
            u = store.byPhone(call.get("phone"));
            if (u == null || !u.password.equals(call.get("password"))) {
                throw new Fail("1", "手机号或密码错误");
            }
        }
        return loginUser(signIn(u));
    }

    private User newUser() {
        User u = new User();
        u.uid = store.id();
        u.man = call.get("gender").equals("1");
        u.gold = store.settings.get("StartGold").getAsInt();
        u.profile.put("Nickname", call.get("nickname"));
        u.profile.put("HeadUrl", call.get("head_url"));
        u.profile.put("HeadStatus", call.get("head_url").isEmpty() ? "1" : "0");
        u.profile.put("Work", call.get("work"));
        u.created = System.currentTimeMillis();
        store.users.add(u);
        return u;
    }

    private JsonElement thirdPartyLookup() {
        User u = thirdPartyUser();
        if (u == null) {
            return new JsonBuilder().b("IsRegister", false).json;
        }
        return new JsonBuilder().b("IsRegister", true).e("User", loginUser(signIn(u))).json;
    }

    private JsonObject loginUser(User u) {
        return new JsonBuilder().s("Uid", u.uid).s("Token", u.token).s("HeadUrl", u.s("HeadUrl")).s("Nickname", u.s("Nickname"))
                .s("Level", u.level).e("UserMoney", new JsonBuilder().n("Gold", u.gold).n("Diamond", u.diamond).json)
                .b("Gender", u.man).s("Status", u.status).n("Age", u.age()).s("Birthday", u.s("Birthday"))
                .n("High", u.high).s("City", u.s("City")).s("HeadStatus", u.s("HeadStatus")).json;
    }

    private JsonElement forgetPassword() {
        checkCode();
        User u = store.byPhone(call.get("phone"));
        if (u == null) {
            throw new Fail("1", "该手机号未注册");
        }
        if (call.get("password").length() < 6 || call.get("password").length() > 14) {
            throw new Fail("1", "密码为6-14位");
        }
        store.smsCodes.remove(call.get("phone"));
        u.password = call.get("password");
        return new JsonObject();
    }

    private static final String[][] TEXT_FIELDS = {{"nickname", "Nickname"}, {"birthday", "Birthday"}, {"work", "Work"},
            {"income", "Income"}, {"city", "City"}, {"about_me", "AboutMe"}, {"affective_state", "AffectiveState"},
            {"hobby", "Hobby"}, {"blood_type", "BloodType"}, {"bwh", "Bwh"}, {"speciality", "Speciality"},
            {"want_go", "WantGo"}, {"withdrawal_account", "WithdrawalAccount"}, {"withdrawal_name", "WithdrawalName"}};

    private JsonElement update() {
        User u = need();
        for (String[] f : TEXT_FIELDS) {
            if (call.has(f[0])) {
                u.profile.put(f[1], call.get(f[0]));
            }
        }
        if (call.has("head_url") && !call.get("head_url").equals(u.s("HeadUrl"))) {
            u.profile.put("HeadUrl", call.get("head_url"));
            // a new avatar waits for review
            u.profile.put("HeadStatus", "0");
        }
        if (call.has("high")) {
            u.high = call.num("high", u.high);
        }
        if (call.has("is_contacts_hiding")) {
            u.contactsHiding = call.flag("is_contacts_hiding");
        }
        if (call.has("is_phone_notice")) {
            u.phoneNotice = call.flag("is_phone_notice");
        }
        if (call.has("is_notice")) {
            u.notice = call.flag("is_notice");
        }
        if (call.has("is_open_phone")) {
            u.openPhone = call.flag("is_open_phone");
        }
        return loginUser(u);
    }

    // ---- users and profile

    private JsonArray picArray(User u, Boolean open) {
        JsonArray a = new JsonArray();
        for (Pic p : newestFirst(store.pics)) {
            if (p.uid == u.uid && (open == null || p.open == open)) {
                a.add(new JsonBuilder().s("Id", p.id).s("Url", p.url).b("IsOpen", p.open).json);
            }
        }
        return a;
    }

    private boolean talks(User a, User b) {
        for (Join j : store.joins) {
            if (j.status.equals("1") && ((j.uid == a.uid && j.toUid == b.uid) || (j.uid == b.uid && j.toUid == a.uid))) {
                return true;
            }
        }
        return false;
    }

    private boolean starred(User from, User to) {
        if (from == null) {
            return false;
        }
        for (Row r : store.stars) {
            if (r.uid == from.uid && r.toUid == to.uid) {
                return true;
            }
        }
        return false;
    }

    private boolean joined(Trip t) {
        if (me == null) {
            return false;
        }
        for (Join j : store.joins) {
            if (j.tid == t.tid && j.uid == me.uid && (j.status.equals("0") || j.status.equals("1"))) {
                return true;
            }
        }
        return false;
    }

    private int count(List<Row> rows, int toUid) {
        int n = 0;
        for (Row r : rows) {
            if (r.toUid == toUid) {
                n++;
            }
        }
        return n;
    }

    private String channelKey(int cid) {
        for (JsonElement e : store.settings.getAsJsonArray("Channels")) {
            if (e.getAsJsonObject().get("Id").getAsString().equals(String.valueOf(cid))) {
                return e.getAsJsonObject().get("Key").getAsString();
            }
        }
        return "";
    }

    private String channelName(int cid) {
        for (JsonElement e : store.settings.getAsJsonArray("Channels")) {
            if (e.getAsJsonObject().get("Id").getAsString().equals(String.valueOf(cid))) {
                return e.getAsJsonObject().get("Name").getAsString();
            }
        }
        return "";
    }

    private int answerCount(int qid) {
        int n = 0;
        for (Question q : store.questions) {
            if (q.answer != null && q.id == qid) {
                n++;
            }
        }
        return n;
    }

    private JsonElement profile(String uid) {
        User u = other(uid);
        boolean self = me != null && me.uid == u.uid;
        if (me != null && !self) {
            Row seen = null;
            for (Row r : store.visitors) {
                if (r.uid == me.uid && r.toUid == u.uid) {
                    seen = r;
                }
            }
            if (seen != null) {
                store.visitors.remove(seen);
            }
            store.row(store.visitors, me.uid, u.uid, "", "");
        }
        JsonBuilder b = new JsonBuilder().s("Uid", u.uid).s("Nickname", u.s("Nickname")).s("RealName", u.s("RealName"))
                .s("Token", self ? u.token : "").s("HeadUrl", u.s("HeadUrl")).s("HeadStatus", u.s("HeadStatus"))
                .s("Birthday", u.s("Birthday")).s("Age", u.age()).s("AboutMe", u.s("AboutMe")).s("High", u.high)
                .s("Income", u.s("Income")).s("Hobby", u.s("Hobby")).s("Work", u.s("Work")).s("Weight", u.s("Weight"))
                .s("Province", u.s("Province")).s("City", u.s("City")).s("BloodType", u.s("BloodType"))
                .s("AffectiveState", u.s("AffectiveState")).s("Bwh", u.s("Bwh")).s("Speciality", u.s("Speciality"))
                .s("VideoUrl", u.s("VideoUrl")).s("VideoThumbUrl", u.s("VideoThumbUrl")).s("Status", u.status)
                .b("Gender", u.man).n("Distance", distanceTo(u)).n("QaMoney", u.qaMoney)
                .b("IsContactsHiding", u.contactsHiding).b("IsNotice", u.notice).b("IsPhoneNotice", u.phoneNotice)
                .b("IsOpenPhone", u.openPhone).b("IsVideoAuthentication", u.status.equals("3"))
                .b("IsPreviewPhone", me != null && store.phoneViews.contains(me.uid + ":" + u.uid))
                .b("IsStar", starred(me, u)).b("IsTalk", me != null && talks(me, u)).s("Level", u.level)
                .s("WantGo", u.s("WantGo"));
        if (self) {
            b.s("WithdrawalAccount", u.s("WithdrawalAccount"));
        }
        if (!u.s("VideoPicUrl").isEmpty()) {
            b.s("VideoPicUrl", u.s("VideoPicUrl"));
        }
        int[] gifts = new int[store.settings.getAsJsonArray("JoinGold").size() + 1];
        for (Join j : store.joins) {
            if (j.toUid == u.uid && j.giftType > 0 && j.giftType < gifts.length && !j.status.equals("-2")) {
                gifts[j.giftType]++;
            }
        }
        JsonArray gift = new JsonArray();
        for (int t = 1; t < gifts.length; t++) {
            if (gifts[t] > 0) {
                gift.add(new JsonBuilder().n("Count", gifts[t]).n("Type", t).json);
            }
        }
        b.e("Gift", gift);
        b.e("UserMoney", new JsonBuilder().s("Gold", u.gold).s("Diamond", u.diamond).s("Amount", yuan(u.money)).json);
        JsonArray open = picArray(u, true);
        JsonArray closed = picArray(u, false);
        b.n("UnOpenPicCount", closed.size()).n("OpenPicCount", open.size()).n("PicCount", open.size() + closed.size());
        // an empty private album is answered as null, as the app's parser allows
        b.e("PicList", picArray(u, null)).e("OpenPicture", open).e("UnOpenPicture", closed.size() == 0 ? JsonNull.INSTANCE : closed);
        int travels = 0;
        JsonArray travel = new JsonArray();
        JsonArray maleTravel = new JsonArray();
        for (Trip t : newestFirst(store.trips)) {
            if (t.uid == u.uid) {
                travels++;
                travel.add(new JsonBuilder().s("Tid", t.tid).s("Destination", t.destination).s("City", t.city)
                        .s("MoneyType", t.moneyType).s("Created", Store.time(t.created)).b("IsJoin", joined(t))
                        .s("Mode", t.mode).n("Status", 1).json);
            }
        }
        for (MaleTrip t : newestFirst(store.maleTrips)) {
            if (t.uid == u.uid) {
                travels++;
                maleTravel.add(new JsonBuilder().s("Id", t.id).s("Destination", t.destination)
                        .e("Initiator", new JsonBuilder().s("City", u.s("City")).json).s("MoneyType", t.moneyType)
                        .s("Created", Store.time(t.created)).s("EndTime", Store.time(t.end)).s("Mode", t.mode)
                        .n("Status", t.end > System.currentTimeMillis() ? 1 : 0).json);
            }
        }
        if (u.man) {
            b.e("MaleTravel", maleTravel);
        } else {
            b.e("Travel", travel);
        }
        b.b("IsTravel", travels > 0);
        int daily = 0;
        for (Daily d : store.dailies) {
            if (d.uid == u.uid) {
                daily++;
            }
        }
        int hi = 0;
        for (Row r : store.greetings) {
            if (r.uid == u.uid || r.toUid == u.uid) {
                hi++;
            }
        }
        b.e("Count", new JsonBuilder().n("Hi", hi).n("Travel", travels).n("Daily", daily)
                .n("Stared", count(store.stars, u.uid)).json);
        Question reward = null;
        Question qa = null;
        for (Question q : store.questions) {
            if (!q.status.equals("1")) {
                continue;
            }
            if (q.cid == 1 && q.uid == u.uid) {
                reward = q;
            } else if (q.cid != 1 && q.toUid == u.uid) {
                qa = q;
            }
        }
        if (reward == null) {
            b.e("Reward", JsonNull.INSTANCE);
        } else {
            int answers = answerCount(reward.id);
            b.e("Reward", new JsonBuilder().s("Id", reward.id).s("Cid", reward.cid).s("Content", reward.content)
                    .s("Money", reward.money).s("Created", Store.time(reward.created)).s("Status", reward.status)
                    .s("Key", channelName(reward.cid)).b("IsAnswers", answers > 0).s("AnswersCount", answers)
                    .n("ResidueAnswersCount", Math.max(0, 1 - answers))
                    .e("User", new JsonBuilder().s("HeadUrl", headOf(reward.uid)).json).json);
        }
        if (qa == null) {
            b.e("Qa", JsonNull.INSTANCE);
        } else {
            JsonBuilder q = new JsonBuilder().s("Id", qa.id).s("Content", qa.content).s("Created", Store.time(qa.created))
                    .e("User", new JsonBuilder().s("HeadUrl", headOf(qa.uid)).json).s("Key", channelKey(qa.cid));
            if (qa.answer == null) {
                q.e("Answers", JsonNull.INSTANCE);
            } else {
                q.e("Answers", new JsonBuilder().s("Url", qa.answer.url).s("Duration", qa.answer.duration).b("IsFree", qa.answer.free)
                        .b("IsHear", me != null && mayHear(qa)).s("HearCount", qa.hearers.size())
                        .e("User", new JsonBuilder().s("HeadUrl", headOf(qa.answer.uid)).json).json);
            }
            b.e("Qa", q.json);
        }
        return b.json;
    }

    private String headOf(int uid) {
        User u = store.user(uid);
        return u == null ? "" : u.s("HeadUrl");
    }

    private JsonElement pictures(String uid) {
        User u = other(uid);
        Boolean open = call.has("is_open") ? Boolean.valueOf(call.get("is_open").equals("1")) : null;
        JsonArray all = picArray(u, open);
        List<JsonElement> list = new ArrayList<JsonElement>();
        for (JsonElement e : all) {
            list.add(e);
        }
        JsonArray a = new JsonArray();
        for (JsonElement e : page(list)) {
            a.add(e);
        }
        return a;
    }

    private JsonElement addPics() {
        User u = need();
        boolean open = !call.get("is_open").equals("0");
        for (String url : call.get("url").split(",")) {
            if (!url.trim().isEmpty()) {
                store.addPic(u.uid, url.trim(), open);
            }
        }
        return new JsonObject();
    }

    private JsonElement deletePic(String id) {
        User u = need();
        for (Pic p : store.pics) {
            if (String.valueOf(p.id).equals(id) && p.uid == u.uid) {
                store.pics.remove(p);
                return new JsonObject();
            }
        }
        throw new Fail("1", "照片不存在");
    }

    private JsonElement phone(String uid) {
        User u = need();
        User o = other(uid);
        if (!store.phoneViews.contains(u.uid + ":" + o.uid)) {
            throw new Fail("1", "请先充值查看联系方式");
        }
        return new JsonPrimitive(o.phone);
    }

    private JsonElement applyPhone() {
        User u = need();
        User o = other(call.get("uid"));
        if (!o.openPhone) {
            throw new Fail("1", "对方未公开联系方式");
        }
        if (!store.phoneViews.contains(u.uid + ":" + o.uid)) {
            int price = Integer.parseInt(store.config("ConfigTalkMoney"));
            if (u.gold < price) {
                throw new Fail("1", "金币不足，请充值");
            }
            u.gold -= price;
            store.record(u, "查看联系方式 -" + price + "金币");
            store.phoneViews.add(u.uid + ":" + o.uid);
        }
        return new JsonPrimitive(o.phone);
    }

    private JsonElement hi() {
        User u = need();
        User o = other(call.get("uid"));
        if (blocked(u, o)) {
            throw new Fail("1", "对方已将您拉黑");
        }
        store.row(store.greetings, u.uid, o.uid, "", "");
        chat("Hi", o, u.s("Nickname") + "跟您打了招呼", null);
        return new JsonObject();
    }

    private JsonObject person(User o, JsonBuilder b) {
        return b.s("HeadUrl", o.s("HeadUrl")).s("Nickname", o.s("Nickname")).s("Age", o.age()).s("High", o.high)
                .s("City", o.s("City")).json;
    }

    private JsonElement hiList() {
        User u = need();
        List<Row> mine = new ArrayList<Row>();
        for (Row r : newestFirst(store.greetings)) {
            if (r.toUid == u.uid || r.uid == u.uid) {
                mine.add(r);
            }
        }
        JsonArray a = new JsonArray();
        for (Row r : page(mine)) {
            // the other person of the greeting, whichever of the two sent it
            User o = store.user(r.uid == u.uid ? r.toUid : r.uid);
            a.add(person(o, new JsonBuilder().s("Uid", o.uid).s("ToUid", u.uid).s("Income", o.s("Income"))
                    .s("Created", Store.time(r.created))));
        }
        return a;
    }

    private JsonElement star() {
        User u = need();
        User o = other(call.get("uid"));
        for (Row r : store.stars) {
            if (r.uid == u.uid && r.toUid == o.uid) {
                store.stars.remove(r);
                return new JsonBuilder().n("Id", 0).json;
            }
        }
        Row r = store.row(store.stars, u.uid, o.uid, "", "");
        chat("Star", u, "您关注了" + o.s("Nickname"), "我的关注");
        return new JsonBuilder().n("Id", r.id).json;
    }

    private JsonElement starList() {
        User u = need();
        List<Row> mine = new ArrayList<Row>();
        for (Row r : newestFirst(store.stars)) {
            if (r.uid == u.uid) {
                mine.add(r);
            }
        }
        JsonArray a = new JsonArray();
        for (Row r : page(mine)) {
            User o = store.user(r.toUid);
            a.add(person(o, new JsonBuilder().s("ToUid", r.toUid).s("Province", o.s("Province")).s("Created", Store.time(r.created))));
        }
        return a;
    }

    private JsonElement block() {
        User u = need();
        User o = other(call.get("uid"));
        if (o.uid == u.uid) {
            throw new Fail("1", "不能拉黑自己");
        }
        u.blocks.add(o.uid);
        return new JsonObject();
    }

    private JsonElement blockList() {
        User u = need();
        JsonArray a = new JsonArray();
        for (Integer uid : u.blocks) {
            User o = store.user(uid);
            a.add(new JsonBuilder().s("Uid", o.uid).s("Nickname", o.s("Nickname")).s("HeadUrl", o.s("HeadUrl")).json);
        }
        return a;
    }

    private JsonElement unblock() {
        User u = need();
        if (!u.blocks.remove(other(call.get("uid")).uid)) {
            throw new Fail("1", "对方不在黑名单中");
        }
        return new JsonObject();
    }

    private JsonElement report() {
        User u = need();
        User o = other(call.get("uid"));
        store.row(store.reports, u.uid, o.uid, call.get("type"), call.get("content"));
        return new JsonObject();
    }

    private JsonElement visitorList() {
        User u = need();
        List<Row> mine = new ArrayList<Row>();
        for (Row r : newestFirst(store.visitors)) {
            if (r.toUid == u.uid) {
                mine.add(r);
            }
        }
        JsonArray a = new JsonArray();
        for (Row r : page(mine)) {
            User o = store.user(r.uid);
            a.add(new JsonBuilder().s("Uid", r.uid).s("ToUid", r.toUid).s("Created", Store.time(r.created)).s("Status", o.status)
                    .s("Nickname", o.s("Nickname")).s("HeadUrl", o.s("HeadUrl")).s("Age", o.age()).s("High", o.high).json);
        }
        return a;
    }

    private JsonElement inviteVideo() {
        User u = need();
        User o = other(call.get("uid"));
        Row r = store.row(store.notices, u.uid, o.uid, "", u.s("Nickname") + "邀请您进行视频认证");
        chat("System", o, r.content, null);
        return new JsonObject();
    }

    private JsonElement noticeList() {
        User u = need();
        JsonArray a = new JsonArray();
        for (Row r : newestFirst(store.notices)) {
            if (r.toUid == u.uid || r.toUid == 0) {
                a.add(new JsonBuilder().s("Content", r.content).s("Created", Store.time(r.created)).json);
            }
        }
        return a;
    }

    private JsonElement feedback() {
        User u = need();
        if (call.get("content").trim().isEmpty()) {
            throw new Fail("1", "内容不能为空");
        }
        store.row(store.feedbacks, u.uid, 0, call.get("pic"), call.get("content"));
        return new JsonObject();
    }

    // ---- money

    private JsonElement money() {
        User u = need();
        return new JsonBuilder().n("Diamond", u.diamond).n("Money", u.money).n("Gold", u.gold).json;
    }

    private JsonElement moneyRecords() {
        User u = need();
        List<Row> mine = new ArrayList<Row>();
        for (Row r : newestFirst(store.records)) {
            if (r.uid == u.uid) {
                mine.add(r);
            }
        }
        JsonArray a = new JsonArray();
        for (Row r : page(mine)) {
            a.add(new JsonBuilder().s("Mark", r.content).s("Created", Store.time(r.created)).json);
        }
        return a;
    }

    private JsonElement recharge() {
        need();
        int money = call.num("money", 0);
        if (money <= 0) {
            throw new Fail("1", "金额不正确");
        }
        // unpaid until Ping++ says otherwise, which nothing here does
        Order o = order(call.get("vip").equals("1") ? "vip" : "gold", money, call.get("channel"), 0);
        return charge(o, call.get("vip").equals("1") ? "会员" : "充值");
    }

    private JsonElement withdrawal() {
        User u = need();
        int money = call.num("money", 0);
        int percent = Math.max(1, Integer.parseInt(store.config("WithdrawalPercent")));
        if (money <= 0 || u.diamond * percent + u.money < money) {
            throw new Fail("1", "余额不足");
        }
        double fromMoney = Math.min(u.money, money);
        u.money -= fromMoney;
        u.diamond -= (int) Math.ceil((money - fromMoney) / percent);
        store.record(u, "提现 -" + money + "元");
        return new JsonObject();
    }

    private JsonElement giftList() {
        User u = need();
        List<Join> mine = new ArrayList<Join>();
        for (Join j : newestFirst(store.joins)) {
            if (j.toUid == u.uid && !j.status.equals("-2")) {
                mine.add(j);
            }
        }
        JsonArray a = new JsonArray();
        for (Join j : page(mine)) {
            User o = store.user(j.uid);
            a.add(new JsonBuilder().s("Uid", j.uid).s("GetMoney", j.gold).n("GiftType", j.giftType).s("Created", Store.time(j.created))
                    .e("User", new JsonBuilder().s("Age", o.age()).s("HeadUrl", o.s("HeadUrl")).s("Income", o.s("Income"))
                            .s("Nickname", o.s("Nickname")).s("City", o.s("City")).json).json);
        }
        return a;
    }

    // ---- trips

    /** "20-30", "170" or "30以上" style filters: a number range, or one bound. */
    private static boolean inRange(String filter, int value) {
        List<Integer> n = new ArrayList<Integer>();
        Matcher m = Pattern.compile("\\d+").matcher(filter);
        while (m.find()) {
            n.add(Integer.parseInt(m.group()));
        }
        if (n.isEmpty()) {
            return true;
        }
        if (n.size() >= 2) {
            return value >= n.get(0) && value <= n.get(1);
        }
        if (filter.contains("以下") || filter.contains("<")) {
            return value <= n.get(0);
        }
        return value >= n.get(0);
    }

    private boolean matches(User o) {
        if (call.has("age") && !inRange(call.get("age"), o.age())) {
            return false;
        }
        if (call.has("high") && !inRange(call.get("high"), o.high)) {
            return false;
        }
        if (call.has("city") && !call.get("city").isEmpty() && !o.s("City").contains(call.get("city").replace("市", ""))) {
            return false;
        }
        if (call.has("income") && !call.get("income").isEmpty() && !o.s("Income").equals(call.get("income"))) {
            return false;
        }
        if (call.flag("is_video_authentication") && !o.status.equals("3")) {
            return false;
        }
        return !blocked(me, o) && (me == null || me.uid != o.uid);
    }

    private void sortUsers(List<User> list) {
        final String sort = call.get("sort");
        Collections.sort(list, new Comparator<User>() {
            @Override
            public int compare(User a, User b) {
                switch (sort) {
                    case "nearby": return Double.compare(distanceTo(a), distanceTo(b));
                    case "login": return Long.compare(b.login, a.login);
                    case "head_url": return Boolean.compare(!b.s("HeadUrl").isEmpty(), !a.s("HeadUrl").isEmpty());
                    case "money": return Integer.compare(b.gold + b.diamond, a.gold + a.diamond);
                    default: return Integer.compare(b.uid, a.uid);
                }
            }
        });
    }

    private JsonElement travelList() {
        if (staleToken) {
            throw new Fail("101", "您的账号在其他设备登录了");
        }
        if (call.get("gender").equals("0")) {
            List<User> men = new ArrayList<User>();
            for (User u : store.users) {
                if (u.man && matches(u)) {
                    men.add(u);
                }
            }
            sortUsers(men);
            JsonArray a = new JsonArray();
            for (User u : page(men)) {
                a.add(new JsonBuilder().s("Uid", u.uid).s("HeadUrl", u.s("HeadUrl")).b("IsVideoAuthentication", u.status.equals("3"))
                        .s("Nickname", u.s("Nickname")).s("Age", u.age()).s("Income", u.s("Income")).s("Level", u.level)
                        .s("Status", u.status).json);
            }
            return new JsonBuilder().e("UserList", a).json;
        }
        List<Trip> list = new ArrayList<Trip>();
        List<User> owners = new ArrayList<User>();
        for (Trip t : newestFirst(store.trips)) {
            User o = store.user(t.uid);
            if (matches(o)) {
                list.add(t);
                if (!owners.contains(o)) {
                    owners.add(o);
                }
            }
        }
        // newest trips first; "nearby" and the pull-down sorts order them by their owners
        if (!call.get("sort").isEmpty()) {
            sortUsers(owners);
            List<Trip> sorted = new ArrayList<Trip>();
            for (User o : owners) {
                for (Trip t : list) {
                    if (t.uid == o.uid) {
                        sorted.add(t);
                    }
                }
            }
            list = sorted;
        }
        JsonArray a = new JsonArray();
        for (Trip t : page(list)) {
            User o = store.user(t.uid);
            int pics = picArray(o, null).size();
            a.add(new JsonBuilder().s("Tid", t.tid).s("Uid", t.uid).s("Destination", t.destination).s("MoneyType", t.moneyType)
                    .s("Mode", t.mode).s("ScheduledTime", t.scheduledTime).s("City", t.city).s("PicCount", pics)
                    .b("IsJoin", joined(t)).b("IsPreviewPhone", me != null && store.phoneViews.contains(me.uid + ":" + o.uid))
                    .b("IsTalk", me != null && talks(me, o)).b("IsStar", starred(me, o))
                    .e("Initiator", new JsonBuilder().s("HeadUrl", o.s("HeadUrl")).b("IsOpenPhone", o.openPhone)
                            .b("IsVideoAuthentication", o.status.equals("3")).s("Nickname", o.s("Nickname"))
                            .s("Work", o.s("Work")).s("City", o.s("City")).s("Age", o.age()).s("High", o.high).json).json);
        }
        return new JsonBuilder().e("Travel", a).json;
    }

    private JsonElement addTravel() {
        User u = need();
        if (u.man) {
            throw new Fail("1", "男士请发布男士邀约");
        }
        if (call.get("destination").trim().isEmpty()) {
            throw new Fail("1", "请填写目的地");
        }
        store.addTrip(u.uid, call.get("mode"), call.get("destination"), call.get("scheduled_time"), u.s("MoneyType"), u.s("City"));
        return new JsonObject();
    }

    private JsonElement addMaleTravel() {
        User u = need();
        if (!u.man) {
            throw new Fail("1", "女士请发布旅行");
        }
        if (call.get("destination").trim().isEmpty()) {
            throw new Fail("1", "请填写目的地");
        }
        store.addMaleTrip(u.uid, call.get("mode"), call.get("destination"), call.get("money_type"));
        return new JsonObject();
    }

    private JsonElement maleTravelList() {
        long before = call.num("timestamp", 0) * 1000L;
        List<MaleTrip> list = new ArrayList<MaleTrip>();
        for (MaleTrip t : newestFirst(store.maleTrips)) {
            if ((before == 0 || t.created <= before + 999) && !blocked(me, store.user(t.uid))) {
                list.add(t);
            }
        }
        JsonArray a = new JsonArray();
        for (MaleTrip t : page(list)) {
            User o = store.user(t.uid);
            a.add(new JsonBuilder().s("Uid", t.uid).s("Mode", t.mode).s("Destination", t.destination).s("MoneyType", t.moneyType)
                    .s("Created", Store.time(t.created)).s("EndTime", Store.time(t.end))
                    .n("Status", t.end > System.currentTimeMillis() ? 1 : 0)
                    .e("Initiator", new JsonBuilder().s("Uid", o.uid).s("Nickname", o.s("Nickname")).s("Age", o.age())
                            .s("Income", o.s("Income")).s("Work", o.s("Work")).s("HeadUrl", o.s("HeadUrl"))
                            .b("Gender", o.man).n("Status", Integer.parseInt(o.status)).s("Province", o.s("Province"))
                            .s("City", o.s("City")).b("IsStar", starred(me, o)).json).json);
        }
        return a;
    }

    private JsonElement myMaleTravels() {
        User u = call.get("uid").isEmpty() ? need() : other(call.get("uid"));
        JsonArray a = new JsonArray();
        for (MaleTrip t : newestFirst(store.maleTrips)) {
            if (t.uid == u.uid) {
                a.add(new JsonBuilder().n("Id", t.id).s("Created", Store.time(t.created)).s("Destination", t.destination)
                        .s("EndTime", Store.time(t.end)).s("Mode", t.mode).s("MoneyType", t.moneyType)
                        .n("Status", t.end > System.currentTimeMillis() ? 1 : 0).json);
            }
        }
        return a;
    }

    private JsonElement womanTrips(String uid) {
        User u = other(uid);
        List<Trip> list = new ArrayList<Trip>();
        for (Trip t : newestFirst(store.trips)) {
            if (t.uid == u.uid) {
                list.add(t);
            }
        }
        JsonArray a = new JsonArray();
        for (Trip t : page(list)) {
            int joins = 0;
            for (Join j : store.joins) {
                if (j.tid == t.tid && !j.status.equals("-2")) {
                    joins++;
                }
            }
            a.add(new JsonBuilder().s("MoneyType", t.moneyType).s("Created", Store.time(t.created)).s("City", t.city)
                    .s("Destination", t.destination).s("Mode", t.mode).s("ScheduledTime", t.scheduledTime)
                    .n("JoinCount", joins).json);
        }
        return a;
    }

    private JsonElement joinTravel() {
        User u = need();
        Trip trip = null;
        for (Trip t : store.trips) {
            if (String.valueOf(t.tid).equals(call.get("tid"))) {
                trip = t;
            }
        }
        if (trip == null) {
            throw new Fail("1", "旅行不存在");
        }
        User owner = store.user(trip.uid);
        if (blocked(u, owner)) {
            throw new Fail("1", "对方已将您拉黑");
        }
        if (joined(trip)) {
            throw new Fail("1", "您已报名过了");
        }
        int gold = call.num("gold", 0);
        int type = 0;
        int diamond = 0;
        JsonArray table = store.settings.getAsJsonArray("JoinGold");
        for (int i = 0; i < table.size(); i++) {
            if (table.get(i).getAsJsonObject().get("Gold").getAsInt() == gold) {
                type = i + 1;
                diamond = table.get(i).getAsJsonObject().get("Diamond").getAsInt();
            }
        }
        if (type == 0) {
            throw new Fail("1", "礼物不存在");
        }
        if (u.gold < gold) {
            throw new Fail("1", "金币不足，请充值");
        }
        u.gold -= gold;
        store.record(u, "报名旅行赠送礼物 -" + gold + "金币");
        Join j = new Join();
        j.jid = store.id();
        j.tid = trip.tid;
        j.uid = u.uid;
        j.toUid = owner.uid;
        j.gold = gold;
        j.giftType = type;
        j.toDiamond = diamond;
        j.question = call.get("question");
        j.created = System.currentTimeMillis();
        store.joins.add(j);
        chat("Joined", owner, u.s("Nickname") + "报名了您的旅行", "报名提醒");
        return new JsonObject();
    }

    private JsonElement joinList() {
        User u = need();
        List<Join> mine = new ArrayList<Join>();
        for (Join j : newestFirst(store.joins)) {
            if (j.uid == u.uid || j.toUid == u.uid) {
                mine.add(j);
            }
        }
        JsonArray a = new JsonArray();
        for (Join j : page(mine)) {
            Trip t = trip(j.tid);
            User owner = store.user(j.toUid);
            User joiner = store.user(j.uid);
            a.add(new JsonBuilder().s("Jid", j.jid).s("Uid", j.uid).s("ToUid", j.toUid).s("Status", j.status)
                    .s("Created", Store.time(j.created)).n("GiftType", j.giftType).s("Question", j.question)
                    .n("ToDiamond", j.toDiamond)
                    .e("Travel", new JsonBuilder().s("MoneyType", t.moneyType).s("Destination", t.destination).s("Mode", t.mode)
                            .s("ScheduledTime", t.scheduledTime).json)
                    .e("ToUser", person(owner, new JsonBuilder().s("Uid", owner.uid).s("Distance", km(owner))))
                    .e("User", person(joiner, new JsonBuilder().s("Distance", km(joiner)).s("Work", joiner.s("Work"))
                            .s("Province", joiner.s("Province")).s("Income", joiner.s("Income")))).json);
        }
        return a;
    }

    private Trip trip(int tid) {
        for (Trip t : store.trips) {
            if (t.tid == tid) {
                return t;
            }
        }
        throw new Fail("1", "旅行不存在");
    }

    private Join pendingJoin(boolean asOwner) {
        User u = need();
        for (Join j : store.joins) {
            if (String.valueOf(j.jid).equals(call.get("jid")) && (asOwner ? j.toUid : j.uid) == u.uid) {
                if (!j.status.equals("0")) {
                    throw new Fail("1", "该报名已处理");
                }
                return j;
            }
        }
        throw new Fail("1", "报名不存在");
    }

    private JsonElement agree() {
        Join j = pendingJoin(true);
        j.status = "1";
        me.diamond += j.toDiamond;
        store.record(me, "接受报名 +" + j.toDiamond + "蓝钻");
        chat("Join", store.user(j.uid), me.s("Nickname") + "接受了您的报名", "报名结果");
        return new JsonObject();
    }

    private JsonElement refuse() {
        Join j = pendingJoin(true);
        j.status = "-1";
        User joiner = store.user(j.uid);
        joiner.gold += j.gold;
        store.record(joiner, "报名被拒绝退还 +" + j.gold + "金币");
        chat("Join", joiner, me.s("Nickname") + "拒绝了您的报名", "报名结果");
        return new JsonObject();
    }

    private JsonElement cancel() {
        Join j = pendingJoin(false);
        j.status = "-2";
        int refund = j.gold;
        if (System.currentTimeMillis() - j.created < Long.parseLong(store.config("CancelJoinHour")) * 3600 * 1000) {
            refund = j.gold * (100 - Integer.parseInt(store.config("CancelJoinPercent"))) / 100;
        }
        me.gold += refund;
        store.record(me, "取消报名退还 +" + refund + "金币");
        return new JsonObject();
    }

    // ---- posts

    private Daily daily(String did) {
        for (Daily d : store.dailies) {
            if (String.valueOf(d.did).equals(did.trim())) {
                return d;
            }
        }
        throw new Fail("1", "动态不存在");
    }

    private boolean unlocked(Daily d) {
        return !d.type.equals("2") || (me != null && (me.uid == d.uid || d.charges.containsKey(me.uid)));
    }

    /** A locked red-packet post shows one blurred stand-in picture per photo. */
    private String shownUrl(Daily d) {
        if (unlocked(d)) {
            return d.url;
        }
        StringBuilder sb = new StringBuilder();
        for (String u : d.url.split(",")) {
            if (!u.isEmpty()) {
                sb.append(sb.length() == 0 ? "" : ",").append(store.base).append("/files/locked.png");
            }
        }
        return sb.toString();
    }

    private JsonBuilder dailyFields(Daily d) {
        User o = store.user(d.uid);
        return new JsonBuilder().s("Did", d.did).s("Uid", d.uid).s("Content", d.content).s("Created", Store.time(d.created))
                .s("Position", d.position).s("Nickname", o.s("Nickname")).s("Type", d.type).s("Url", shownUrl(d))
                .s("ChargeCount", d.charges.size()).s("ReplyCount", d.replies.size()).s("PraiseCount", d.praise.size())
                .s("HeadUrl", o.s("HeadUrl"));
    }

    private JsonElement dailyList() {
        long before = call.num("timestamp", 0) * 1000L;
        List<Daily> list = new ArrayList<Daily>();
        for (Daily d : newestFirst(store.dailies)) {
            if ((!call.has("uid") || String.valueOf(d.uid).equals(call.get("uid"))) && (before == 0 || d.created <= before + 999)
                    && !blocked(me, store.user(d.uid))) {
                list.add(d);
            }
        }
        JsonArray a = new JsonArray();
        for (Daily d : page(list)) {
            JsonBuilder b = dailyFields(d).b("IsCharge", me != null && d.charges.containsKey(me.uid))
                    .b("IsPraise", me != null && d.praise.contains(me.uid));
            if (d.videoPic != null && !d.videoPic.isEmpty()) {
                b.s("VideoPic", d.videoPic);
            }
            a.add(b.json);
        }
        return a;
    }

    private JsonElement dailyDetail(String did) {
        Daily d = daily(did);
        JsonBuilder b = dailyFields(d).b("IsCharge", me != null && d.charges.containsKey(me.uid))
                .b("IsPraise", me != null && d.praise.contains(me.uid));
        if (d.videoPic != null && !d.videoPic.isEmpty()) {
            b.s("VideoPic", d.videoPic);
        }
        JsonArray praise = new JsonArray();
        for (Integer uid : d.praise) {
            User o = store.user(uid);
            praise.add(new JsonBuilder().s("Uid", uid).s("HeadUrl", o.s("HeadUrl")).s("Nickname", o.s("Nickname")).json);
        }
        JsonArray reply = new JsonArray();
        for (Reply r : d.replies) {
            if (!r.open && (me == null || (me.uid != d.uid && me.uid != r.uid && me.uid != r.toUid))) {
                continue;
            }
            User o = store.user(r.uid);
            User to = store.user(r.toUid);
            reply.add(new JsonBuilder().s("Id", r.id).s("Uid", r.uid).s("ToUid", r.toUid == 0 ? "0" : String.valueOf(r.toUid))
                    .s("Content", r.content).s("Created", Store.time(r.created)).b("IsOpen", r.open)
                    .s("Nickname", o.s("Nickname")).s("HeadUrl", o.s("HeadUrl"))
                    .s("ToNickname", to == null ? "" : to.s("Nickname")).s("ToHeadUrl", to == null ? "" : to.s("HeadUrl")).json);
        }
        return b.e("Praise", praise).e("Reply", reply).json;
    }

    private JsonElement addDaily() {
        User u = need();
        String type = call.get("type").isEmpty() ? "0" : call.get("type");
        if (type.equals("2") && redAllowanceOf(u) <= 0) {
            throw new Fail("1", "发布三条动态才能发一条红包照片");
        }
        if (call.get("content").trim().isEmpty() && call.get("url").trim().isEmpty()) {
            throw new Fail("1", "内容不能为空");
        }
        store.addDaily(u.uid, call.get("content"), call.get("position"), type, call.get("url").replaceAll(",+$", ""), call.get("filename"));
        return new JsonObject();
    }

    private JsonElement deleteDaily() {
        User u = need();
        Daily d = daily(call.get("did"));
        if (d.uid != u.uid) {
            throw new Fail("1", "只能删除自己的动态");
        }
        store.dailies.remove(d);
        return new JsonObject();
    }

    private JsonElement praise(boolean on) {
        User u = need();
        Daily d = daily(call.get("did"));
        if (on) {
            if (d.praise.contains(u.uid)) {
                throw new Fail("1", "已经赞过了");
            }
            d.praise.add(u.uid);
            addDailyMsg(u, d, "0", "");
        } else if (!d.praise.remove(Integer.valueOf(u.uid))) {
            throw new Fail("1", "还没有赞过");
        }
        return new JsonObject();
    }

    private void addDailyMsg(User actor, Daily d, String type, String content) {
        if (actor.uid != d.uid) {
            Row r = store.row(store.dailyMsgs, actor.uid, d.uid, type, content);
            r.did = d.did;
        }
    }

    private JsonElement addReply() {
        User u = need();
        Daily d = daily(call.get("did"));
        if (call.get("content").trim().isEmpty()) {
            throw new Fail("1", "评论不能为空");
        }
        Reply r = new Reply();
        r.id = store.id();
        r.uid = u.uid;
        r.toUid = call.num("to_uid", 0);
        r.content = call.get("content");
        // others' comments are private to the commenter and the author until she makes them public
        r.open = u.uid == d.uid;
        r.created = System.currentTimeMillis();
        d.replies.add(r);
        addDailyMsg(u, d, "1", r.content);
        return new JsonObject();
    }

    private Reply reply(Daily d) {
        for (Reply r : d.replies) {
            if (String.valueOf(r.id).equals(call.get("id"))) {
                return r;
            }
        }
        throw new Fail("1", "评论不存在");
    }

    private JsonElement deleteReply() {
        User u = need();
        Daily d = daily(call.get("did"));
        Reply r = reply(d);
        if (r.uid != u.uid && d.uid != u.uid) {
            throw new Fail("1", "不能删除别人的评论");
        }
        d.replies.remove(r);
        return new JsonObject();
    }

    private JsonElement openReply(boolean open) {
        User u = need();
        Daily d = daily(call.get("did"));
        if (d.uid != u.uid) {
            throw new Fail("1", "只有作者可以设置");
        }
        reply(d).open = open;
        return new JsonObject();
    }

    private JsonElement dailyMsgs() {
        User u = need();
        List<Row> mine = new ArrayList<Row>();
        for (Row r : newestFirst(store.dailyMsgs)) {
            if (r.toUid == u.uid) {
                mine.add(r);
            }
        }
        JsonArray a = new JsonArray();
        for (Row r : page(mine)) {
            User o = store.user(r.uid);
            Daily d = null;
            for (Daily x : store.dailies) {
                if (x.did == r.did) {
                    d = x;
                }
            }
            JsonBuilder daily = d == null
                    ? new JsonBuilder().s("Did", r.did).s("Uid", u.uid).s("Content", "").s("Position", "").s("Created", "")
                            .s("Type", "0").s("Url", "").s("ReplyCount", 0).s("PraiseCount", 0).s("ChargeCount", 0)
                            .s("HeadUrl", u.s("HeadUrl")).s("Nickname", u.s("Nickname"))
                    : dailyFields(d);
            daily.s("VideoPic", d == null || d.videoPic == null ? "" : d.videoPic);
            a.add(new JsonBuilder().s("Id", r.id).s("Uid", r.uid).s("ToUid", r.toUid).s("Did", r.did).s("Type", r.type)
                    .s("Content", r.content).s("Created", Store.time(r.created)).s("Nickname", o.s("Nickname"))
                    .s("HeadUrl", o.s("HeadUrl")).e("Daily", daily.json).json);
        }
        return a;
    }

    private JsonElement position() {
        User u = need();
        JsonArray places = store.settings.getAsJsonArray("Places");
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonElement e : places) {
            JsonObject p = e.getAsJsonObject();
            double dist = Store.distance(u.lon, u.lat, p.get("Longitude").getAsDouble(), p.get("Latitude").getAsDouble());
            if (dist < best) {
                best = dist;
                nearest = p;
            }
        }
        JsonArray pois = new JsonArray();
        for (JsonElement e : places) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("City").getAsString().equals(nearest.get("City").getAsString())) {
                long m = Math.round(Store.distance(u.lon, u.lat, p.get("Longitude").getAsDouble(), p.get("Latitude").getAsDouble()) * 1000);
                pois.add(new JsonBuilder().s("Name", p.get("Name").getAsString()).s("Distance", m).json);
            }
        }
        return new JsonBuilder().e("AddressComponent", new JsonBuilder().s("Province", nearest.get("Province").getAsString())
                .s("City", nearest.get("City").getAsString()).json).e("Pois", pois).json;
    }

    private int quote(User u, Daily d) {
        String key = u.uid + ":" + d.did;
        Integer price = store.redQuotes.get(key);
        if (price == null) {
            JsonArray range = store.settings.getAsJsonArray("RedPrice");
            int lo = range.get(0).getAsInt();
            price = lo + random.nextInt(range.get(1).getAsInt() - lo + 1);
            store.redQuotes.put(key, price);
        }
        return price;
    }

    private JsonElement redPrice() {
        User u = need();
        Daily d = daily(call.get("did"));
        if (!d.type.equals("2")) {
            throw new Fail("1", "这不是红包照片");
        }
        return new JsonPrimitive(String.valueOf(quote(u, d)));
    }

    private JsonElement redUnlock() {
        User u = need();
        Daily d = daily(call.get("did"));
        if (!d.type.equals("2")) {
            throw new Fail("1", "这不是红包照片");
        }
        if (!unlocked(d)) {
            int price = quote(u, d);
            if (u.gold < price) {
                throw new Fail("105", "金币不足，请充值");
            }
            u.gold -= price;
            store.redQuotes.remove(u.uid + ":" + d.did);
            store.record(u, "查看红包照片 -" + price + "金币");
            User author = store.user(d.uid);
            double earned = price / store.settings.get("GoldPerYuan").getAsDouble();
            author.money += earned;
            store.record(author, "红包照片收入 +" + yuan(earned) + "元");
            Row r = new Row();
            r.id = store.id();
            r.uid = u.uid;
            r.did = d.did;
            r.amount = price;
            r.content = yuan(earned);
            r.created = System.currentTimeMillis();
            d.charges.put(u.uid, r);
            addDailyMsg(u, d, "2", "");
        }
        return new JsonPrimitive(d.url);
    }

    private JsonElement redBuyers(String did) {
        User u = need();
        Daily d = daily(did);
        if (d.uid != u.uid) {
            throw new Fail("1", "只能查看自己的红包照片");
        }
        double total = 0;
        JsonArray list = new JsonArray();
        for (Row r : newestFirst(new ArrayList<Row>(d.charges.values()))) {
            User o = store.user(r.uid);
            total += Double.parseDouble(r.content);
            list.add(new JsonBuilder().s("Id", r.id).s("Uid", r.uid).s("ToGold", r.amount).s("Did", d.did).s("Money", r.content)
                    .s("Created", Store.time(r.created)).s("Nickname", o.s("Nickname")).s("Age", o.age())
                    .s("HeadUrl", o.s("HeadUrl")).json);
        }
        return new JsonBuilder().s("Money", yuan(total)).e("List", list).json;
    }

    private int redAllowanceOf(User u) {
        int plain = 0;
        int red = 0;
        for (Daily d : store.dailies) {
            if (d.uid == u.uid) {
                if (d.type.equals("2")) {
                    red++;
                } else {
                    plain++;
                }
            }
        }
        return Math.max(0, plain / 3 - red);
    }

    private JsonElement redAllowance() {
        return new JsonPrimitive(redAllowanceOf(need()));
    }

    // ---- questions and voice answers

    private JsonElement ask() {
        User u = need();
        int money = call.num("money", 0);
        int cid = call.num("cid", 2);
        if (call.get("content").trim().isEmpty()) {
            throw new Fail("1", "问题不能为空");
        }
        int toUid = 0;
        if (cid != 1) {
            User o = other(call.get("uid"));
            toUid = o.uid;
            money = Math.max(money, o.qaMoney);
        }
        Question q = store.addQuestion(cid, u.uid, toUid, call.get("content"), money, call.get("position"), call.flag("anonymity"));
        JsonObject order = new JsonObject();
        if (call.flag("use_money") && u.money >= money) {
            u.money -= money;
            store.record(u, "提问 -" + money + "元");
            q.status = "1";
        } else {
            order = charge(order("question", money, call.get("channel"), q.id), "提问");
        }
        return new JsonBuilder().e("Order", order).e("Questions", new JsonBuilder().s("Status", q.status).s("Cid", q.cid).s("Id", q.id).json).json;
    }

    private JsonElement qaMsgs() {
        User u = need();
        List<Question> mine = new ArrayList<Question>();
        for (Question q : newestFirst(store.questions)) {
            if (q.status.equals("1") && (q.toUid == u.uid || (q.uid == u.uid && q.answer != null))) {
                mine.add(q);
            }
        }
        JsonArray a = new JsonArray();
        for (Question q : page(mine)) {
            boolean answered = q.answer != null && q.uid == u.uid;
            User o = store.user(answered ? q.answer.uid : q.uid);
            a.add(new JsonBuilder().s("Id", q.id).s("Uid", o.uid).s("ToUid", u.uid).s("Qid", q.id)
                    .s("Created", Store.time(answered ? q.answer.created : q.created))
                    .s("Duration", answered ? q.answer.duration : "").s("Url", answered ? q.answer.url : "")
                    .s("Content", q.content).n("Type", answered ? 2 : 1).s("Status", q.answer != null ? "1" : "0")
                    .s("Key", channelKey(q.cid)).s("Nickname", o.s("Nickname")).s("HeadUrl", o.s("HeadUrl"))
                    .s("Gender", o.man ? "1" : "0").s("Money", q.money).json);
        }
        return a;
    }

    private JsonElement answerPrice() {
        User u = call.has("uid") ? other(call.get("uid")) : need();
        return new JsonPrimitive(String.valueOf(u.qaMoney));
    }

    private JsonElement setAnswerPrice() {
        User u = need();
        int money = call.num("money", -1);
        if (money < 0) {
            throw new Fail("1", "价格不正确");
        }
        u.qaMoney = money;
        return new JsonObject();
    }

    private boolean mayHear(Question q) {
        return q.answer.free || q.uid == me.uid || q.answer.uid == me.uid || q.hearers.contains(me.uid);
    }

    private JsonElement payVoice() {
        User u = need();
        Question q = null;
        for (Question x : store.questions) {
            if (String.valueOf(x.id).equals(call.get("qid"))) {
                q = x;
            }
        }
        if (q == null || q.answer == null) {
            throw new Fail("1", "还没有回答");
        }
        double price = store.settings.get("AnswerPrice").getAsDouble();
        if (!mayHear(q) && call.flag("use_money") && u.money >= price) {
            u.money -= price;
            store.record(u, "偷听回答 -" + yuan(price) + "元");
            User answerer = store.user(q.answer.uid);
            answerer.money += price;
            store.record(answerer, "回答被偷听 +" + yuan(price) + "元");
            q.hearers.add(u.uid);
        }
        if (mayHear(q)) {
            return new JsonBuilder().e("Order", new JsonObject()).e("Answer", new JsonBuilder().s("Url", q.answer.url)
                    .s("Duration", q.answer.duration).json).s("OrderNo", "").json;
        }
        Order o = order("hear", price, call.get("channel"), q.id);
        return new JsonBuilder().e("Order", charge(o, "偷听回答")).e("Answer", new JsonObject()).s("OrderNo", o.no).json;
    }

    private JsonElement voice() {
        User u = need();
        Order o = store.orders.get(call.get("order_no"));
        if (o == null || o.uid != u.uid || !o.kind.equals("hear")) {
            throw new Fail("1", "订单不存在");
        }
        if (!o.paid) {
            throw new Fail("1", "订单未支付");
        }
        Answer a = null;
        for (Question q : store.questions) {
            if (q.id == o.qid) {
                a = q.answer;
            }
        }
        return new JsonBuilder().s("Url", a.url).s("Duration", a.duration).json;
    }
}
