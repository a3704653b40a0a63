/*
 * Backend stand-in (test class path only): the endpoints of AR reading, quizzes and rewards: book resources, questions, eggs, badges, check-ins.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class GameRoutes {
    private GameRoutes() {
    }

    static void install(Backend b) {
        // the AR packages of every seed book, as the object storage holds them
        for (JsonElement e : b.data.getAsJsonArray("arBooks")) {
            JsonObject book = e.getAsJsonObject();
            b.objects.put(path(mataUrl(book)), mataZip(book));
            b.objects.put(path(audioUrl(book)), audioZip(book));
        }

        // the cover the cloud recognised (by its target uid) -> the book's AR resources
        b.on("GET", "/book/v2/ar/phone64/([^/]+)", c -> {
            JsonObject book = find(b.data.getAsJsonArray("arBooks"), "uid", c.groups.get(0));
            if (book == null) {
                return Backend.envelope(404, "未找到绘本", null);
            }
            Map<String, Object> cate = new LinkedHashMap<>();
            cate.put("bookId", book.get("bookId").getAsInt());
            cate.put("bookName", book.get("bookName").getAsString());
            cate.put("isbn", book.get("isbn").getAsString());
            cate.put("isGame", book.get("isGame").getAsInt());
            cate.put("gameType", book.get("gameType").getAsInt());
            cate.put("isRead", book.get("isRead").getAsInt());
            cate.put("pageNum", book.getAsJsonArray("pages").size());
            cate.put("matZipUrl", mataUrl(book));
            cate.put("matZipMd5", md5(b.objects.get(path(mataUrl(book)))));
            cate.put("matUpdateTime", book.get("matUpdateTime").getAsLong());
            cate.put("audioZipUrl", audioUrl(book));
            cate.put("audioZipMd5", md5(b.objects.get(path(audioUrl(book)))));
            cate.put("audioUpdateTime", book.get("audioUpdateTime").getAsLong());
            return Backend.ok(cate);
        });

        // eggs and feed of the signed-in child
        b.on("GET", "/borrow/magic/info", c -> {
            JsonObject p = player(b, b.user(c));
            if (p == null) {
                return Backend.expired();
            }
            return Backend.ok(survey(p));
        });
        // CashMarket (兑换 in the AR tab's drawer): five eggs, happy eggs first, for a bag of feed; the eggs and feed after it
        b.on("POST", "/borrow/egg/convert", c -> {
            JsonObject p = player(b, b.user(c));
            if (p == null) {
                return Backend.expired();
            }
            int egg = p.get("egg").getAsInt();
            if (egg + p.get("bkEgg").getAsInt() < 5) {
                return Backend.envelope(1, "蛋的数量不足", null);
            }
            p.addProperty("egg", Math.max(egg - 5, 0));
            p.addProperty("bkEgg", p.get("bkEgg").getAsInt() - Math.max(5 - egg, 0));
            p.addProperty("bag", p.get("bag").getAsInt() + 1);
            return Backend.ok(survey(p));
        });

        // the latest check-in: which book and which day
        b.on("GET", "/borrow/clock/book", c -> {
            JsonObject p = player(b, b.user(c));
            if (p == null) {
                return Backend.expired();
            }
            JsonArray clockIns = p.getAsJsonArray("clockIns");
            return Backend.ok(clockIns.size() == 0 ? null : clockIns.get(clockIns.size() - 1));
        });

        // the quiz of a book
        b.on("GET", "/borrow/game/question", c -> {
            if (player(b, b.user(c)) == null) {
                return Backend.expired();
            }
            String bookId = c.param("bookId");
            JsonObject book = bookId == null ? null : find(b.data.getAsJsonArray("arBooks"), "bookId", bookId);
            if (book == null) {
                return Backend.envelope(404, "未找到绘本", null);
            }
            // the questions of the book's game stage
            String gameType = c.param("gameType") != null ? c.param("gameType") : book.get("gameType").getAsString();
            List<JsonElement> questions = new ArrayList<>();
            for (JsonElement e : b.data.getAsJsonArray("arQuestions")) {
                JsonObject q = e.getAsJsonObject();
                if (q.get("bookId").getAsString().equals(bookId) && q.get("gameType").getAsString().equals(gameType)) {
                    questions.add(q);
                }
            }
            return Backend.ok(questions);
        });

        // one answer of the quiz: stored; a right answer earns an egg
        b.on("POST", "/borrow/submit/answer", c -> {
            JsonObject p = anyPlayer(b, c);
            if (p == null) {
                return Backend.expired();
            }
            JsonObject answer = c.json();
            String questionId = c.param("questionId");
            if (questionId == null || find(b.data.getAsJsonArray("arQuestions"), "id", questionId) == null) {
                return Backend.envelope(404, "未找到题目", null);
            }
            p.getAsJsonArray("answers").add(answer);
            int eggs = answer.has("score") && answer.get("score").getAsInt() > 0 ? 1 : 0;
            p.addProperty("egg", p.get("egg").getAsInt() + eggs);
            return Backend.ok(prize(eggs, p));
        });

        // eggs for a task (1 reading, 2 the quiz), once a day for each task and game
        b.on("POST", "/borrow/egg/gain/v2", c -> {
            JsonObject p = anyPlayer(b, c);
            if (p == null) {
                return Backend.expired();
            }
            String taskType = c.param("taskType");
            JsonElement per = taskType == null ? null : b.data.getAsJsonObject("arEggPrize").get(taskType);
            if (per == null) {
                return Backend.envelope(400, "未知任务", null);
            }
            String key = java.time.LocalDate.now() + "/" + taskType + "/" + c.param("gameType");
            if (!p.has("gains")) {
                p.add("gains", new JsonArray());
            }
            int eggs = p.getAsJsonArray("gains").contains(new JsonPrimitive(key)) ? 0 : per.getAsInt();
            if (eggs > 0) {
                p.getAsJsonArray("gains").add(key);
                p.addProperty("egg", p.get("egg").getAsInt() + eggs);
            }
            return Backend.ok(prize(eggs, p));
        });

        // the day's check-in, for a book: one a day; a check-in earns an egg
        b.on("POST", "/borrow/clock/in", c -> {
            JsonObject p = anyPlayer(b, c);
            if (p == null) {
                return Backend.expired();
            }
            String date = c.param("clockDate");
            String bookId = c.param("bookId");
            if (date == null || date.isEmpty() || bookId == null) {
                return Backend.envelope(400, "打卡信息不全", null);
            }
            JsonArray clockIns = p.getAsJsonArray("clockIns");
            for (JsonElement e : clockIns) {
                if (e.getAsJsonObject().get("clockDate").getAsString().equals(date)) {
                    return Backend.envelope(1, "今天已经打过卡了", null);
                }
            }
            JsonObject clockIn = new JsonObject();
            clockIn.addProperty("bookId", Integer.parseInt(bookId));
            clockIn.addProperty("clockDate", date);
            clockIn.addProperty("clockMode", c.param("clockMode") == null ? 1 : Integer.parseInt(c.param("clockMode")));
            clockIns.add(clockIn);
            p.addProperty("egg", p.get("egg").getAsInt() + 1);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("clockNum", clockIns.size());
            info.put("eggNum", 1);
            return Backend.ok(info);
        });

        // a voice or picture answer already put to the object storage
        b.on("POST", "/borrow/audio/upload", c -> {
            JsonObject p = player(b, b.user(c));
            if (p == null) {
                return Backend.expired();
            }
            String url = c.param("audioUrl") != null ? c.param("audioUrl") : c.param("imageUrl");
            if (url == null || url.isEmpty()) {
                return Backend.envelope(400, "没有上传的文件", null);
            }
            p.getAsJsonArray("uploads").add(c.json());
            return Backend.ok(null);
        });

        // badges: gained by the number of check-in days
        b.on("GET", "/borrow/user/badge", c -> {
            JsonObject p = player(b, b.user(c));
            if (p == null) {
                return Backend.expired();
            }
            List<Map<String, Object>> badges = new ArrayList<>();
            for (JsonElement e : b.data.getAsJsonArray("arBadges")) {
                JsonObject badge = e.getAsJsonObject();
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("badgeId", badge.get("badgeId").getAsInt());
                m.put("badgeName", badge.get("badgeName").getAsString());
                m.put("badgeGainUrl", badge.get("badgeGainUrl").getAsString());
                m.put("badgeNotGainUrl", badge.get("badgeNotGainUrl").getAsString());
                m.put("gain", gained(p, badge) ? "1" : "0");
                m.put("wear", p.has("wear") && p.get("wear").getAsInt() == badge.get("badgeId").getAsInt() ? "1" : "0");
                badges.add(m);
            }
            return Backend.ok(badges);
        });

        // a badge gained and not yet announced, once
        b.on("GET", "/borrow/user/badge/eject", c -> {
            JsonObject p = player(b, b.user(c));
            if (p == null) {
                return Backend.expired();
            }
            for (JsonElement e : b.data.getAsJsonArray("arBadges")) {
                JsonObject badge = e.getAsJsonObject();
                if (gained(p, badge) && !p.getAsJsonArray("seenBadges").contains(badge.get("badgeId"))) {
                    p.getAsJsonArray("seenBadges").add(badge.get("badgeId"));
                    Map<String, Object> info = new LinkedHashMap<>();
                    info.put("badgeName", badge.get("badgeName").getAsString());
                    info.put("badgeUrl", badge.get("badgeGainUrl").getAsString());
                    info.put("days", badge.get("days").getAsInt());
                    return Backend.ok(info);
                }
            }
            return Backend.ok(null);
        });

        // feeding the pet takes one feed from the bag
        b.on("POST", "/borrow/feed", c -> {
            JsonObject p = player(b, b.user(c));
            if (p == null) {
                return Backend.expired();
            }
            Map<String, Object> status = new LinkedHashMap<>();
            int bag = p.get("bag").getAsInt();
            status.put("status", bag > 0);
            if (bag <= 0) {
                return Backend.envelope(1, "饲料不足", status);
            }
            p.addProperty("bag", bag - 1);
            p.addProperty("feeds", p.get("feeds").getAsInt() + 1);
            return Backend.ok(status);
        });

        // egg exchange (envelope code 1 = success): the rules and the child's eggs and coins
        b.on("GET", "/cms/bk/egg/exchange/rule", c -> {
            JsonObject p = player(b, b.user(c));
            if (p == null) {
                return Backend.expired();
            }
            Map<String, Object> ecge = new LinkedHashMap<>();
            ecge.put("happyEgg", eggBean(b, p, 1, p.get("egg").getAsInt()));
            ecge.put("bkEgg", eggBean(b, p, 2, p.get("bkEgg").getAsInt()));
            return Backend.envelope(1, "success", ecge);
        });

        b.on("POST", "/cms/bk/egg/exchange/coin", c -> {
            JsonObject p = player(b, b.user(c));
            if (p == null) {
                return Backend.expired();
            }
            String ruleId = c.param("ruleId");
            JsonObject rule = ruleId == null ? null : find(b.data.getAsJsonArray("arEggRules"), "ruleId", ruleId);
            if (rule == null) {
                return Backend.envelope(404, "兑换规则不存在", null);
            }
            if (!p.get("exchangeable").getAsBoolean()) {
                return Backend.envelope(0, "暂无兑换资格", null);
            }
            String eggKey = rule.get("eggType").getAsInt() == 1 ? "egg" : "bkEgg";
            int eggs = p.get(eggKey).getAsInt();
            if (eggs < rule.get("eggNum").getAsInt()) {
                return Backend.envelope(0, "蛋的数量不足", null);
            }
            p.addProperty(eggKey, eggs - rule.get("eggNum").getAsInt());
            p.addProperty("coin", p.get("coin").getAsInt() + rule.get("coinNum").getAsInt());
            return Backend.envelope(1, "兑换成功", "兑换成功");
        });

        // error logs of the AR tab
        b.on("POST", "/tj/event/report/err/logs", c -> {
            String err = c.param("errJson");
            if (err == null) {
                return Backend.envelope(400, "没有日志", null);
            }
            b.data.getAsJsonArray("arErrLogs").add(err);
            return Backend.ok(null);
        });
    }

    /** The AR state of a user (a new account starts with none of it), or null when there is no such user. */
    private static JsonObject player(Backend b, String user) {
        JsonObject players = b.data.getAsJsonObject("arPlayers");
        if (user != null && !players.has(user) && AccountRoutes.account(b, user) != null) {
            players.add(user, JsonParser.parseString("{\"egg\": 0, \"bkEgg\": 0, \"coin\": 0, \"bag\": 0, \"exchangeable\": false, \"clockIns\": [],"
                    + " \"answers\": [], \"uploads\": [], \"seenBadges\": [], \"feeds\": 0}"));
        }
        return user == null || !players.has(user) ? null : players.getAsJsonObject(user);
    }

    /** Calls the app sends without a token (doPost) stand for the seed user; a stale token is refused. */
    private static JsonObject anyPlayer(Backend b, Backend.Call c) {
        String user = c.token == null || c.token.isEmpty() ? b.data.getAsJsonObject("user").get("userName").getAsString() : b.user(c);
        return player(b, user);
    }

    private static JsonObject find(JsonArray list, String field, String value) {
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && o.get(field).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** The child's eggs (both kinds) and feed, as GameSurvey reads them. */
    private static Map<String, Object> survey(JsonObject p) {
        Map<String, Object> survey = new LinkedHashMap<>();
        survey.put("egg", p.get("egg").getAsInt() + p.get("bkEgg").getAsInt());
        survey.put("bag", p.get("bag").getAsInt());
        return survey;
    }

    private static Map<String, Object> prize(int eggs, JsonObject p) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("eggNum", eggs);
        m.put("dayEggNum", p.has("gains") ? p.getAsJsonArray("gains").size() : 0);
        return m;
    }

    private static boolean gained(JsonObject p, JsonObject badge) {
        Set<String> days = new LinkedHashSet<>();
        for (JsonElement e : p.getAsJsonArray("clockIns")) {
            days.add(e.getAsJsonObject().get("clockDate").getAsString());
        }
        return days.size() >= badge.get("days").getAsInt();
    }

    private static Map<String, Object> eggBean(Backend b, JsonObject p, int eggType, int eggNum) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("eggNum", eggNum);
        m.put("coinNum", p.get("coin").getAsInt());
        m.put("isExchange", p.get("exchangeable").getAsBoolean() ? "1" : "0");
        List<JsonElement> rules = new ArrayList<>();
        for (JsonElement e : b.data.getAsJsonArray("arEggRules")) {
            if (e.getAsJsonObject().get("eggType").getAsInt() == eggType) {
                rules.add(e);
            }
        }
        m.put("ruleList", rules);
        return m;
    }

    private static String mataUrl(JsonObject book) {
        return "http://oss.example/ar/mata" + book.get("bookId").getAsString() + ".zip";
    }

    /** The app takes the audio folder from the file name, up to "_". */
    private static String audioUrl(JsonObject book) {
        return "http://oss.example/ar/" + book.get("folder").getAsString() + "_" + book.get("bookId").getAsString() + ".zip";
    }

    private static String path(String url) {
        return url.substring("http://oss.example".length());
    }

    /** The book's target set: datasets.json naming one target file per inner page, "bookId,page,P0,n". */
    private static byte[] mataZip(JsonObject book) {
        Map<String, byte[]> files = new LinkedHashMap<>();
        JsonArray images = new JsonArray();
        String id = book.get("bookId").getAsString();
        for (JsonElement e : book.getAsJsonArray("pages")) {
            int page = e.getAsJsonObject().get("page").getAsInt();
            if (page > 0) {
                String name = id + "," + page + ",P0," + page + ".jpg";
                images.add(name);
                files.put(name, e.getAsJsonObject().get("text").getAsString().getBytes(StandardCharsets.UTF_8));
            }
        }
        JsonObject datasets = new JsonObject();
        datasets.add("images", images);
        files.put("datasets.json", datasets.toString().getBytes(StandardCharsets.UTF_8));
        return zip(files);
    }

    /** The book's audio: <folder>/p<page>.mp3 (a tone) for every page and <folder>/audio.json listing every file of the folder. */
    private static byte[] audioZip(JsonObject book) {
        Map<String, byte[]> files = new LinkedHashMap<>();
        String folder = book.get("folder").getAsString();
        JsonArray pages = new JsonArray();
        for (JsonElement e : book.getAsJsonArray("pages")) {
            JsonObject page = e.getAsJsonObject();
            String name = "p" + page.get("page").getAsInt() + ".mp3";
            files.put(folder + "/" + name, Placeholders.tone(300 + 100 * page.get("page").getAsInt(), 200));
            JsonObject entry = new JsonObject();
            entry.addProperty("name", name);
            pages.add(entry);
        }
        JsonObject self = new JsonObject();
        self.addProperty("name", "audio.json");
        pages.add(self);
        JsonObject audio = new JsonObject();
        audio.add("audioPages", pages);
        files.put(folder + "/audio.json", audio.toString().getBytes(StandardCharsets.UTF_8));
        return zip(files);
    }

    private static byte[] zip(Map<String, byte[]> files) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (Map.Entry<String, byte[]> f : files.entrySet()) {
                ZipEntry entry = new ZipEntry(f.getKey());
                entry.setTime(0L);
                zip.putNextEntry(entry);
                zip.write(f.getValue());
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    static String md5(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(bytes)) {
            hex.append(String.format("%02x", x));
        }
        return hex.toString();
    }
}
