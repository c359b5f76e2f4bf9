/**
 * Stand-in for the app's web pages (m.*.example/App/..., not available here): plain HTML showing
 * the questions and answers they are about, whose buttons call the app's `native` JavaScript
 * bridge (WebViewPayVoiceInterface; WebViewInterface on the recharge page) and which define the
 * functions the app calls back.
 */
package stubserver;

import java.util.Map;

import stubserver.Store.Question;
import stubserver.Store.User;

class Pages {

    private final Store store;

    Pages(Store store) {
        this.store = store;
    }

    /** The page at /App/<name>, or null. */
    String page(String name, Map<String, String> params) {
        User me = params.get("token") == null ? null : store.byToken(params.get("token"));
        switch (name) {
            case "about":
                return html("关于我们", "<h3>旅行宝贝</h3><p>发布旅行邀约，找到一起出发的旅伴。</p>"
                        + "<p>" + store.users.size() + " 位用户，" + (store.trips.size() + store.maleTrips.size()) + " 个旅行邀约。</p>");
            case "showDetail":
                return detail(params, me);
            case "channelList":
                return channel(params, me);
            case "showNews":
                return news(params, me, true);
            case "myAsk":
                return news(params, me, false);
            case "recharge":
                return recharge();
            case "answerReward":
                Question reward = question(params.get("qid"));
                return html("回答悬赏", reward == null ? "<p>问题不存在</p>" : "<div class=\"q\"><p>" + who(reward) + "</p><p>"
                        + esc(reward.content) + "</p><p>悬赏 ￥" + reward.money + "</p>" + answer(reward, me) + "</div>");
            default:
                return null;
        }
    }

    /** The recharge offers; its button calls the app's WebViewInterface bridge (goPay). */
    private String recharge() {
        StringBuilder body = new StringBuilder("<p>充值" + esc(store.config("VipMoney")) + "元即可成为正式会员并赠送"
                + store.settings.get("VipGold").getAsInt() + "金币</p>");
        for (com.google.gson.JsonElement e : store.settings.getAsJsonArray("RechargeType")) {
            com.google.gson.JsonObject o = e.getAsJsonObject();
            body.append("<div class=\"q\">" + esc(o.get("Gold").getAsString()) + "金币 ￥" + esc(o.get("Money").getAsString()) + "</div>");
        }
        return html("充值", body + "<button onclick=\"window.native.goPay()\">立即充值</button>");
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    private String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title) + "</title>"
                + "<style>body{font-family:sans-serif;color:#222;background:#fff;margin:12px}"
                + ".q{border-bottom:1px solid #ddd;padding:8px 0}img{width:40px;height:40px;border-radius:20px}"
                + "button{margin:4px 4px 0 0}</style>"
                + "<script>var audio=null;"
                + "function playAudio(url,id,duration){initAudio();audio=new Audio(url);audio.play();"
                + "var s=document.getElementById('s'+id);if(s){s.innerHTML='播放中 '+duration+'\"';}}"
                + "function initAudio(){if(audio){audio.pause();audio=null;}}"
                + "function changeState(qid){var s=document.getElementById('s'+qid);if(s){s.innerHTML='已听';}}"
                + "var shareText='',shareCid='';"
                + "function getShareText(){window.native.getShareText(shareText,shareCid);}"
                + "</script></head><body>" + body + "</body></html>";
    }

    private String who(Question q) {
        User u = store.user(q.uid);
        if (q.anonymity || u == null) {
            return "匿名用户";
        }
        return "<img src=\"" + esc(u.s("HeadUrl")) + "\" onclick=\"window.native.goUser('" + u.uid + "','"
                + (u.man ? "1" : "0") + "')\"> " + esc(u.s("Nickname"));
    }

    private String answer(Question q, User me) {
        if (q.answer == null) {
            return "<p>还没有回答</p>";
        }
        User a = store.user(q.answer.uid);
        boolean free = q.answer.free || (me != null && (me.uid == q.uid || me.uid == q.answer.uid || q.hearers.contains(me.uid)));
        return "<p><img src=\"" + esc(a.s("HeadUrl")) + "\" onclick=\"window.native.goUser('" + a.uid + "','"
                + (a.man ? "1" : "0") + "')\"> " + esc(a.s("Nickname")) + " 的语音回答 " + esc(q.answer.duration) + "\" "
                + "<button onclick=\"window.native.payment('" + q.id + "','" + q.id + "')\">"
                + (free ? "免费听" : "1元偷听") + "</button> <span id=\"s" + q.id + "\">听过 "
                + q.hearers.size() + "</span></p>";
    }

    private Question question(String qid) {
        for (Question q : store.questions) {
            if (String.valueOf(q.id).equals(qid) && q.status.equals("1")) {
                return q;
            }
        }
        return null;
    }

    private String detail(Map<String, String> params, User me) {
        Question q = question(params.get("qid"));
        if (q == null) {
            return html("问题详情", "<p>问题不存在</p>");
        }
        String body = "<script>shareText=" + jsString(q.content) + ";shareCid='" + q.cid + "';</script>"
                + "<div class=\"q\"><p>" + who(q) + "</p><p>" + esc(q.content) + "</p><p>悬赏 ￥" + q.money + " · "
                + Store.time(q.created) + "</p>" + answer(q, me);
        if (q.cid == 1 && q.answer == null) {
            body += "<button onclick=\"window.native.replayReward('" + q.id + "')\">我来回答</button>";
        }
        return html("问题详情", body + "</div>");
    }

    private static String jsString(String s) {
        return "'" + s.replace("\\", "\\\\").replace("'", "\\'").replace("<", "\\x3c").replace("\n", "\\n") + "'";
    }

    private String row(Question q, User me) {
        return "<div class=\"q\"><p>" + who(q) + "</p><p onclick=\"window.native.showDetail('" + q.cid + "','" + q.id
                + "')\">" + esc(q.content) + "</p>" + answer(q, me) + "</div>";
    }

    private String channel(Map<String, String> params, User me) {
        String cid = params.get("cid") == null ? "" : params.get("cid");
        String name = "";
        for (com.google.gson.JsonElement e : store.settings.getAsJsonArray("Channels")) {
            if (e.getAsJsonObject().get("Id").getAsString().equals(cid)) {
                name = e.getAsJsonObject().get("Name").getAsString();
            }
        }
        StringBuilder body = new StringBuilder();
        for (int i = store.questions.size() - 1; i >= 0; i--) {
            Question q = store.questions.get(i);
            if (String.valueOf(q.cid).equals(cid) && q.status.equals("1")) {
                body.append(row(q, me));
            }
        }
        return html(name.isEmpty() ? "问答" : name, body.length() == 0 ? "<p>还没有问题</p>" : body.toString());
    }

    /** My messages (questions to me, answers to mine), or the questions I asked. */
    private String news(Map<String, String> params, User me, boolean messages) {
        String title = messages ? (params.get("title") == null ? "我" : params.get("title")) : "我的提问";
        if (me == null) {
            return html(title, "<p>请先登录</p>");
        }
        StringBuilder body = new StringBuilder();
        for (int i = store.questions.size() - 1; i >= 0; i--) {
            Question q = store.questions.get(i);
            if (!q.status.equals("1")) {
                continue;
            }
            if (messages ? (q.toUid == me.uid || (q.uid == me.uid && q.answer != null)) : q.uid == me.uid) {
                body.append(row(q, me));
            }
        }
        return html(title, body.length() == 0 ? "<p>还没有消息</p>" : body.toString());
    }
}
