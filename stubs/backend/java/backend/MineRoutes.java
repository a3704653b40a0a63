/*
 * Backend stand-in (test class path only): the endpoints of the mine tab services, feedback, version, statistics and logs.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class MineRoutes {
    private MineRoutes() {
    }

    static void install(Backend b) throws Exception {
        // MyView: the baby card and the unread messages (code 1 = success there; the listening membership is in ListenRoutes)
        b.on("GET", "/user/member/baby/detail", c -> mine(b, c, "mineBabyDetail"));
        // the signed-in member's unread messages in the community's message centre
        b.on("GET", "/cms/forum/unread/msg/num", c -> {
            String user = b.user(c);
            if (user == null) {
                return Backend.expired();
            }
            int all = 0;
            int system = 0;
            for (JsonElement e : b.data.getAsJsonArray("commMsgs")) {
                JsonObject m = e.getAsJsonObject();
                if ("1".equals(m.get("state").getAsString()) && user.equals(memberName(b, m.get("memberId").getAsString()))) {
                    all++;
                    system += "1".equals(m.get("msgType").getAsString()) ? 1 : 0;
                }
            }
            Map<String, Object> counts = new LinkedHashMap<>();
            counts.put("msgNum", all);
            counts.put("msgType", system > 0 ? "1" : "2");
            counts.put("systemMsgNum", system);
            return Backend.envelope(1, "success", counts);
        });

        // FeedbackActivity (legacy API, USER_TOKEN header): topics in contact, the text in infoContent
        b.on("POST", "/pub/putFeedbackInfo", c -> {
            if (c.token != null && b.user(c) == null) {
                return Backend.legacy(false, "请重新登录", null);
            }
            String content = c.param("infoContent");
            if (content == null || content.trim().isEmpty()) {
                return Backend.legacy(false, "反馈内容不能为空", null);
            }
            JsonObject item = new JsonObject();
            item.addProperty("user", b.user(c));
            item.addProperty("contact", c.param("contact"));
            item.addProperty("infoContent", content);
            b.data.getAsJsonArray("mineFeedback").add(item);
            return Backend.legacy(true, "提交成功", new LinkedHashMap<>());
        });

        // AboutActivity: the rows of the about page
        b.on("POST", "/pub/baseInfo", c -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("baseInfos", b.data.get("mineBaseInfos"));
            return Backend.legacy(true, "成功", data);
        });

        // the update package that /pub/queryVersion announces: a small file on the object host, its md5 in the announcement
        JsonObject version = b.data.getAsJsonObject("mineAppVersion");
        byte[] apk = ("stand-in update package " + version.get("version").getAsString()).getBytes(StandardCharsets.UTF_8);
        b.objects.put(version.get("path").getAsString().substring("http://oss.example".length()), apk);
        version.addProperty("md5Code", GameRoutes.md5(apk));
        // VersionUtil: the update description (as a JSON string) when the caller's version is older than the latest
        b.on("POST", "/pub/queryVersion", c -> {
            String ver = c.param("verNumb");
            if (!"4".equals(c.param("deviceType")) || c.param("userId") == null || ver == null || !ver.matches("\\d+(\\.\\d+)*")) {
                return Backend.legacy(false, "参数错误", null);
            }
            JsonObject latest = b.data.getAsJsonObject("mineAppVersion");
            Map<String, Object> data = new LinkedHashMap<>();
            if (older(ver, latest.get("version").getAsString())) {
                data.put("versionInfo", latest.toString());
            }
            return Backend.legacy(true, "成功", data);
        });

        // UploadManager: a batch of reading statistics; a batch already received answers 40003, a malformed one 40001
        b.on("POST", "/tj/event/report/book", c -> {
            JsonElement body = c.body == null || c.body.isEmpty() ? null : JsonParser.parseString(c.body);
            if (body == null || !body.isJsonArray() || body.getAsJsonArray().size() == 0) {
                return Backend.envelope(40001, "数据格式错误", null);
            }
            JsonArray reports = b.data.getAsJsonArray("mineBookReports");
            for (JsonElement e : body.getAsJsonArray()) {
                if (!e.isJsonObject() || !e.getAsJsonObject().has("eventId") || !e.getAsJsonObject().has("groupId")) {
                    return Backend.envelope(40001, "数据格式错误", null);
                }
            }
            String group = body.getAsJsonArray().get(0).getAsJsonObject().get("groupId").getAsString();
            for (JsonElement e : reports) {
                if (group.equals(e.getAsJsonObject().get("groupId").getAsString())) {
                    return Backend.envelope(40003, "数据已上报", null);
                }
            }
            reports.addAll(body.getAsJsonArray());
            return Backend.envelope(1, "success", null);
        });
    }

    /** The signed-in user's entry of a per-user map in the seed data, code 1 when found. */
    /** The user name of a community member. */
    private static String memberName(Backend b, String memberId) {
        for (JsonElement e : b.data.getAsJsonArray("commMembers")) {
            if (memberId.equals(e.getAsJsonObject().get("memberId").getAsString())) {
                return e.getAsJsonObject().has("userName") ? e.getAsJsonObject().get("userName").getAsString() : null;
            }
        }
        return null;
    }

    private static Object mine(Backend b, Backend.Call c, String key) {
        String user = b.user(c);
        if (user == null) {
            return Backend.expired();
        }
        JsonElement item = b.data.getAsJsonObject(key).get(user);
        return item == null ? Backend.envelope(404, "没有找到", null) : Backend.envelope(1, "success", item);
    }

    /** Whether version a (dotted numbers) is older than b. */
    private static boolean older(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p < q;
            }
        }
        return false;
    }
}
