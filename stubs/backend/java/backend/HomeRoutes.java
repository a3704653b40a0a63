/*
 * Backend stand-in (test class path only): the endpoints of home page and profiles: member info, baby profile, pop-ups, messages count.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers on the Backend the handlers for the home page, the baby-profile wizard, the user
 * profile, avatar uploads, the notice, stores, games, banners and free content. Each handler reads
 * and changes the JSON held in b.data, and uploaded bytes go into b.objects. The baby profile sits
 * under "mineBabyDetail", keyed by user name, and is created empty on first use.
 */
final class HomeRoutes {
    private HomeRoutes() {
    }

    static void install(Backend b) {
        // HomePage: the baby-profile popup is due while the user has no baby profile
        b.on("GET", "/user/member/info/popup/eject", c -> {
            JsonObject user = account(b, c);
            return user == null ? Backend.expired() : Backend.one(1, "success", String.valueOf(!user.get("hasBabyInfo").getAsBoolean()));
        });
        // the wizard's texts and label options (HomePage, AddBabyActivity1..4, BabyInfoActivity)
        b.on("GET", "/user/member/info/popup", c -> account(b, c) == null ? Backend.expired() : Backend.one(1, "success", b.data.get("homeBabyPopup")));
        // wizard step 1: the user's role towards the baby
        b.on("POST", "/user/member/baby/role", c -> {
            JsonObject user = account(b, c);
            if (user == null) {
                return Backend.expired();
            }
            String role = c.param("appellativeName");
            if (!isTag(b, "roleTags", role)) {
                return Backend.one(0, "请选择您的身份", null);
            }
            user.addProperty("appellativeName", role);
            baby(b, user).addProperty("appellativeName", role);
            return Backend.one(1, "success", null);
        });
        // wizard step 2: name, gender, birthday, city, kindergarten class
        b.on("POST", "/user/member/baby/info", c -> {
            JsonObject user = account(b, c);
            if (user == null) {
                return Backend.expired();
            }
            JsonObject in = c.json();
            for (String key : new String[]{"babyName", "babyGender", "babyBirthday", "city", "kindergarten"}) {
                if (!in.has(key) || in.get(key).isJsonNull() || in.get(key).getAsString().trim().isEmpty()) {
                    return Backend.one(0, "请填写完整的宝宝信息", null);
                }
            }
            String gender = in.get("babyGender").getAsString();
            if (!"1".equals(gender) && !"2".equals(gender)) {
                return Backend.one(0, "性别错误", null);
            }
            JsonObject baby = baby(b, user);
            for (String key : new String[]{"babyName", "babyGender", "babyBirthday", "city", "kindergarten"}) {
                baby.addProperty(key, in.get(key).getAsString().trim());
            }
            user.addProperty("hasBabyInfo", true);
            return Backend.one(1, "success", null);
        });
        // wizard steps 3 and 4: the chosen labels, comma separated
        b.on("POST", "/user/member/baby/(ability|attainments)", c -> {
            JsonObject user = account(b, c);
            if (user == null) {
                return Backend.expired();
            }
            String field = c.groups.get(0);
            String labels = c.param(field);
            for (String label : labels == null ? new String[0] : labels.split(",")) {
                if (!isTag(b, "ability".equals(field) ? "fosterAbility" : "attainments", label)) {
                    return Backend.one(0, "请选择标签", null);
                }
            }
            baby(b, user).addProperty(field, labels);
            return Backend.one(1, "success", null);
        });
        // BabyInfoActivity: save the edited profile (avatar, name, gender, birthday, class, attainments)
        b.on("POST", "/user/member/edit/baby/info", c -> {
            JsonObject user = account(b, c);
            if (user == null) {
                return Backend.expired();
            }
            JsonObject in = c.json();
            JsonObject baby = baby(b, user);
            for (String key : new String[]{"avatar", "babyName", "babyGender", "babyBirthday", "kindergarten", "attainments"}) {
                if (in.has(key) && !in.get(key).isJsonNull()) {
                    baby.addProperty(key, in.get(key).getAsString());
                }
            }
            return Backend.one(1, "success", null);
        });
        // the signed-in user: profile (PersonalInfoActivity) and membership (MainApp.doUpdateMember), code 1 = success
        b.on("GET", "/user/member/info", c -> {
            JsonObject user = account(b, c);
            return user == null ? Backend.expired() : Backend.one(1, "success", member(b, user));
        });
        // PersonalInfoActivity: nickname and role
        b.on("POST", "/user/member/edit/info", c -> {
            JsonObject user = account(b, c);
            if (user == null) {
                return Backend.expired();
            }
            String nickName = c.param("nickName");
            if (nickName == null || nickName.trim().isEmpty()) {
                return Backend.one(0, "昵称不能为空", null);
            }
            user.addProperty("nickName", nickName.trim());
            String role = c.param("appellativeName");
            if (role != null && !role.isEmpty()) {
                user.addProperty("appellativeName", role);
            }
            return Backend.one(1, "success", null);
        });
        // avatars (legacy API, multipart part "datfile"): the picture is stored on the object host and its address returned;
        // a user's own avatar becomes the signed-in user's at once (the profile's save sends only the avatar it read)
        b.on("POST", "/user/upload(User|Baby)Avatar", c -> {
            byte[] file = part(c, "datfile");
            if (file == null || file.length == 0) {
                return Backend.legacy(false, "请选择图片", null);
            }
            int n = b.data.get("homeAvatars").getAsInt() + 1;
            b.data.addProperty("homeAvatars", n);
            String key = "/avatar/" + c.groups.get(0).toLowerCase() + "-" + n + ".jpg";
            b.objects.put(key, file);
            JsonObject user = account(b, c);
            if (user != null && "User".equals(c.groups.get(0))) {
                user.addProperty("imageUrl", "http://oss.example" + key);
            }
            Map<String, Object> url = new LinkedHashMap<>();
            url.put("url", "http://oss.example" + key);
            return Backend.legacy(true, "success", url);
        });

        // PictureBookView: the server notice (shown until read) and the user's city
        b.on("GET", "/cms/popup/msg", c -> {
            String user = b.user(c);
            if (user == null) {
                return Backend.expired();
            }
            JsonObject notice = b.data.getAsJsonObject("homeNotice").deepCopy();
            boolean read = notice.getAsJsonArray("readBy").toString().contains("\"" + user + "\"");
            notice.remove("readBy");
            notice.addProperty("state", read ? "0" : "1");
            return Backend.one(1, "success", notice);
        });
        b.on("GET", "/cms/popup/msg/read", c -> {
            String user = b.user(c);
            if (user == null) {
                return Backend.expired();
            }
            JsonArray readBy = b.data.getAsJsonObject("homeNotice").getAsJsonArray("readBy");
            if (!readBy.toString().contains("\"" + user + "\"")) {
                readBy.add(user);
            }
            return Backend.one(1, "success", null);
        });
        // the cities of the user: those with stores that the baby profile's city names
        b.on("GET", "/borrow/store/city/user", c -> {
            JsonObject user = account(b, c);
            List<String> cities = new ArrayList<>();
            JsonElement baby = user == null ? null : b.data.getAsJsonObject("mineBabyDetail").get(user.get("userName").getAsString());
            String babyCity = baby == null || !baby.getAsJsonObject().has("city") ? "" : baby.getAsJsonObject().get("city").getAsString();
            for (JsonElement e : b.data.getAsJsonArray("homeStores")) {
                String city = e.getAsJsonObject().get("city").getAsString();
                if (babyCity.contains(city) && !cities.contains(city)) {
                    cities.add(city);
                }
            }
            return Backend.ok(cities);
        });

        // ReadingSpaceFragment
        b.on("GET", "/borrow/store/city", c -> {
            String city = c.param("city");
            List<JsonElement> stores = new ArrayList<>();
            for (JsonElement e : b.data.getAsJsonArray("homeStores")) {
                if (city == null || city.isEmpty() || city.contains(e.getAsJsonObject().get("city").getAsString())) {
                    stores.add(e);
                }
            }
            return Backend.ok(stores);
        });
        // game entries: "/banner/" the theme games, "/banner/0" the member (type 0) games, by gameSort
        b.on("GET", "/borrow/game/banner/(0?)", c -> {
            boolean member = "0".equals(c.groups.get(0));
            List<JsonElement> games = new ArrayList<>();
            for (JsonElement e : b.data.getAsJsonArray("homeGames")) {
                if ((e.getAsJsonObject().get("gameType").getAsInt() == 0) == member) {
                    games.add(e);
                }
            }
            games.sort(Comparator.comparingInt(e -> e.getAsJsonObject().get("gameSort").getAsInt()));
            return Backend.ok(games);
        });
        b.on("GET", "/pub/fetchBannerPic/([^/]+)", c -> {
            List<JsonElement> pics = new ArrayList<>();
            for (JsonElement e : b.data.getAsJsonArray("homeBanners")) {
                if (c.groups.get(0).equals(e.getAsJsonObject().get("posId").getAsString())) {
                    pics.add(e);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("pics", pics);
            return Backend.legacy(true, "success", data);
        });
        b.on("GET", "/series/book/list/(\\d+)/(\\d+)/([^/]+)", c -> {
            JsonElement series = b.data.getAsJsonObject("homeSeries").get(c.groups.get(2));
            if (series == null) {
                return Backend.legacy(false, "没有这个系列", null);
            }
            JsonObject course = series.getAsJsonObject().deepCopy();
            List<JsonElement> all = new ArrayList<>();
            course.getAsJsonArray("onlineCourseList").forEach(all::add);
            JsonArray page = new JsonArray();
            Backend.page(all, Integer.parseInt(c.groups.get(0)), Integer.parseInt(c.groups.get(1)), 0).forEach(page::add);
            course.add("onlineCourseList", page);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("onlineCourse", course);
            return Backend.legacy(true, "success", data);
        });
        // today's study card: one a day, in turn
        b.on("GET", "/cms/day/study", c -> {
            if (b.user(c) == null) {
                return Backend.expired();
            }
            JsonArray all = b.data.getAsJsonArray("homeDayStudy");
            return Backend.one(1, "success", all.get(LocalDate.now().getDayOfYear() % all.size()));
        });
        // six free books and six free listening albums, from the book and listening catalogues
        b.on("GET", "/cms/book/six", c -> {
            List<Map<String, Object>> six = new ArrayList<>();
            for (JsonElement e : b.data.getAsJsonArray("books")) {
                if (six.size() == 6) {
                    break;
                }
                JsonObject book = e.getAsJsonObject();
                Map<String, Object> free = new LinkedHashMap<>();
                free.put("bookId", book.get("id").getAsInt());
                free.put("bookName", book.get("name").getAsString());
                free.put("bookCover", book.get("coverPic").getAsString());
                six.add(free);
            }
            return Backend.one(1, "success", six);
        });
        b.on("GET", "/cms/hear/six/v2", c -> {
            List<Map<String, Object>> six = new ArrayList<>();
            for (JsonElement e : b.data.getAsJsonArray("listenAlbums")) {
                if (six.size() == 6) {
                    break;
                }
                JsonObject album = e.getAsJsonObject();
                int stories = 0;
                int plays = 0;
                for (JsonElement s : b.data.getAsJsonArray("listenStories")) {
                    if (s.getAsJsonObject().get("categoryId").getAsInt() == album.get("categoryId").getAsInt()) {
                        stories++;
                        plays += s.getAsJsonObject().get("playTimes").getAsInt();
                    }
                }
                Map<String, Object> free = new LinkedHashMap<>();
                free.put("categoryId", album.get("categoryId").getAsInt());
                free.put("categoryName", album.get("categoryName").getAsString());
                free.put("picUrl", album.get("picUrl").getAsString());
                free.put("playTimes", plays);
                free.put("storyCount", stories);
                six.add(free);
            }
            return Backend.one(1, "success", six);
        });
    }

    /** The record of the user the token stands for, or null. */
    private static JsonObject account(Backend b, Backend.Call c) {
        return AccountRoutes.account(b, b.user(c));
    }

    /** The user's baby profile, the record MyView reads through /user/member/baby/detail (made when missing). */
    private static JsonObject baby(Backend b, JsonObject user) {
        JsonObject babies = b.data.getAsJsonObject("mineBabyDetail");
        String name = user.get("userName").getAsString();
        if (!babies.has(name)) {
            babies.add(name, new JsonObject());
        }
        return babies.getAsJsonObject(name);
    }

    private static boolean isTag(Backend b, String list, String name) {
        for (JsonElement e : b.data.getAsJsonObject("homeBabyPopup").getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("iconName").getAsString().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /** Profile and membership (Backend.memberEnd). */
    private static Map<String, Object> member(Backend b, JsonObject user) {
        LocalDate end = b.memberEnd(user.get("userName").getAsString());
        boolean active = end != null && !end.isBefore(LocalDate.now());
        Map<String, Object> member = new LinkedHashMap<>();
        member.put("nickName", user.get("nickName").getAsString());
        member.put("appellativeName", user.get("appellativeName").getAsString());
        member.put("imageUrl", user.get("imageUrl").getAsString());
        member.put("avatar", user.get("imageUrl").getAsString());
        member.put("endTime", end == null ? "" : end.toString());
        member.put("memberTime", active ? (int) (end.toEpochDay() - LocalDate.now().toEpochDay()) : 0);
        member.put("memberImg", "");
        member.put("isMemberActive", active ? 1 : 0);
        return member;
    }


    /** The bytes of the named part of a multipart/form-data body, or null. */
    private static byte[] part(Backend.Call c, String name) {
        String body = new String(c.bytes, StandardCharsets.ISO_8859_1);
        int eol = body.indexOf("\r\n");
        if (!body.startsWith("--") || eol < 0) {
            return null;
        }
        String boundary = "\r\n" + body.substring(0, eol);
        int at = body.indexOf("name=\"" + name + "\"");
        int start = at < 0 ? -1 : body.indexOf("\r\n\r\n", at);
        int end = start < 0 ? -1 : body.indexOf(boundary, start);
        return end < 0 ? null : body.substring(start + 4, end).getBytes(StandardCharsets.ISO_8859_1);
    }
}
