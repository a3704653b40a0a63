/*
 * Backend stand-in (test class path only): the endpoints of listening and member picks: story albums, tracks, VIP courses.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers on the Backend the handlers for the free story albums and the member picks, all served
 * from the JSON in b.data. The caller's member state, taken from Backend.memberEnd, decides
 * whether media addresses are kept in the returned copies and whether the play counters may be
 * raised. Those counters are written back into the stored objects.
 */
final class ListenRoutes {
    private ListenRoutes() {
    }

    static void install(Backend b) {
        // J24 free story albums (the app's beans read code 1 as success)
        b.on("GET", "/device/story/firstCategory", c -> one(b.data.getAsJsonArray("listenCategories")));
        b.on("GET", "/device/story/categoryList", c -> {
            List<Object> groups = new ArrayList<>();
            for (JsonElement e : b.data.getAsJsonArray("listenCategories")) {
                Map<String, Object> group = new LinkedHashMap<>();
                group.put("title", e.getAsJsonObject().get("categoryName").getAsString());
                group.put("categoryList", albums(b, e.getAsJsonObject().get("categoryId").getAsInt()));
                groups.add(group);
            }
            return one(groups);
        });
        b.on("GET", "/device/story/secondCategory/(\\d+)", c -> {
            int id = Integer.parseInt(c.groups.get(0));
            return find(b.data.getAsJsonArray("listenCategories"), "categoryId", id) == null ? missing("分类") : one(albums(b, id));
        });
        b.on("GET", "/device/story/list/(\\d+)", c -> {
            JsonObject album = find(b.data.getAsJsonArray("listenAlbums"), "categoryId", Integer.parseInt(c.groups.get(0)));
            if (album == null) {
                return missing("专辑");
            }
            List<JsonObject> stories = new ArrayList<>();
            for (JsonObject s : where(b.data.getAsJsonArray("listenStories"), "categoryId", album.get("categoryId").getAsInt())) {
                JsonObject story = s.deepCopy();
                story.addProperty("categoryName", album.get("categoryName").getAsString());
                story.addProperty("type", 1);
                stories.add(story);
            }
            return one(stories);
        });
        b.on("PUT", "/device/story/playTimes/(\\d+)", c -> {
            JsonObject story = find(b.data.getAsJsonArray("listenStories"), "storyId", Integer.parseInt(c.groups.get(0)));
            return story == null ? missing("故事") : one(count(story, "playTimes"));
        });

        // J25 member picks: the member state of the caller decides what is unlocked
        b.on("GET", "/cms/member/choice/hear/info", c -> {
            String user = b.user(c);
            if (user == null) {
                return Backend.expired();
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("nickName", AccountRoutes.account(b, user).get("nickName").getAsString());
            info.put("memberState", memberState(b, user));
            JsonObject m = b.data.getAsJsonObject("vipMembers").getAsJsonObject(user);
            info.put("startDate", m == null ? null : m.get("startDate").getAsString());
            LocalDate end = b.memberEnd(user);
            info.put("endDate", end == null ? null : end.toString());
            return one(info);
        });
        b.on("GET", "/cms/member/choice/audio/banner/all", c -> {
            List<Object> banners = new ArrayList<>();
            for (JsonElement e : b.data.getAsJsonArray("vipBanners")) {
                Map<String, Object> banner = new LinkedHashMap<>();
                banner.put("id", e.getAsJsonObject().get("id").getAsInt());
                banner.put("banner", e.getAsJsonObject().get("banner").getAsString());
                banners.add(banner);
            }
            return one(banners);
        });
        b.on("GET", "/cms/member/choice/plan/three", c -> one(first(choices(b.data.getAsJsonArray("vipPlans")), 3)));
        b.on("GET", "/cms/member/choice/album/three", c -> one(first(choices(b.data.getAsJsonArray("vipAlbums")), 3)));
        b.on("GET", "/cms/member/choice/vip/book/three", c -> one(first(where(b.data.getAsJsonArray("vipBooks"), null, 0), 3)));
        b.on("GET", "/cms/member/choice/plan/all", c -> {
            int page = Integer.parseInt(c.query.getOrDefault("page", "1"));
            int size = Integer.parseInt(c.query.getOrDefault("pageSize", "10"));
            List<Map<String, Object>> all = choices(b.data.getAsJsonArray("vipPlans"));
            Map<String, Object> list = new LinkedHashMap<>();
            list.put("list", Backend.page(all, page, size, 1));
            list.put("hasNextPage", page * size < all.size());
            list.put("isLastPage", page * size >= all.size());
            return one(list);
        });
        b.on("GET", "/cms/member/choice/plan/details", c -> {
            JsonObject plan = find(b.data.getAsJsonArray("vipPlans"), "id", intParam(c, "id"));
            if (plan == null) {
                return missing("课程");
            }
            boolean member = "2".equals(memberState(b, b.user(c)));
            Map<String, Object> details = new LinkedHashMap<>();
            details.put("courseName", plan.get("name").getAsString());
            details.put("courseCover", plan.get("cover").getAsString());
            details.put("courseIntroduce", plan.get("introduce").getAsString());
            details.put("courseList", locked(plan.getAsJsonArray("courseList"), "contentUrl", member));
            details.put("audioList", locked(plan.getAsJsonArray("audioList"), "contentUrl", member));
            return one(details);
        });
        b.on("GET", "/cms/member/choice/audio/banner/info", c -> {
            JsonObject banner = find(b.data.getAsJsonArray("vipBanners"), "id", intParam(c, "id"));
            if (banner == null) {
                return missing("音频");
            }
            boolean member = "2".equals(memberState(b, b.user(c)));
            JsonArray catalogue = new JsonArray();
            for (JsonElement e : banner.getAsJsonArray("catalogueList")) {
                JsonObject type = e.getAsJsonObject().deepCopy();
                List<JsonObject> ads = locked(type.getAsJsonArray("adList"), "audioUrl", member);
                if ("2".equals(c.query.get("typeSort"))) {
                    Collections.reverse(ads);
                }
                type.add("adList", toArray(ads));
                catalogue.add(type);
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("banner", banner.get("banner").getAsString());
            info.put("catalogueList", catalogue);
            return one(info);
        });
        b.on("GET", "/cms/member/choice/album/all/v2", c -> {
            List<Object> albums = new ArrayList<>();
            for (JsonObject a : where(b.data.getAsJsonArray("vipAlbums"), null, 0)) {
                List<JsonObject> audios = where(b.data.getAsJsonArray("vipAudios"), "albumId", a.get("id").getAsInt());
                albums.add(album(a.get("id").getAsInt(), a.get("name").getAsString(), a.get("cover").getAsString(), audios));
            }
            return one(albums);
        });
        b.on("GET", "/cms/member/choice/album/audio/all", c -> {
            JsonObject album = find(b.data.getAsJsonArray("vipAlbums"), "id", intParam(c, "id"));
            if (album == null) {
                return missing("专辑");
            }
            boolean member = "2".equals(memberState(b, b.user(c)));
            List<JsonObject> stories = new ArrayList<>();
            for (JsonObject s : locked(toArray(where(b.data.getAsJsonArray("vipAudios"), "albumId", album.get("id").getAsInt())), "audioUrl", member)) {
                s.remove("albumId");
                s.addProperty("categoryId", album.get("id").getAsInt());
                s.addProperty("categoryName", album.get("name").getAsString());
                s.addProperty("picUrl", album.get("cover").getAsString());
                s.addProperty("type", 1);
                stories.add(s);
            }
            return one(stories);
        });
        // play counters of member content: members only
        b.on("POST", "/cms/member/choice/play/audio", c -> memberCount(b, c, b.data.getAsJsonArray("vipAudios"), "storyId", "id", "playTimes"));
        b.on("POST", "/cms/member/choice/audio/banner/play", c -> {
            List<JsonObject> ads = new ArrayList<>();
            for (JsonObject banner : where(b.data.getAsJsonArray("vipBanners"), null, 0)) {
                for (JsonElement type : banner.getAsJsonArray("catalogueList")) {
                    ads.addAll(where(type.getAsJsonObject().getAsJsonArray("adList"), null, 0));
                }
            }
            return memberCount(b, c, toArray(ads), "audioId", "audioId", "playNum");
        });
        b.on("POST", "/cms/member/choice/plan/content/play", c -> {
            List<JsonObject> contents = new ArrayList<>();
            for (JsonObject plan : where(b.data.getAsJsonArray("vipPlans"), null, 0)) {
                contents.addAll(where(plan.getAsJsonArray("courseList"), null, 0));
                contents.addAll(where(plan.getAsJsonArray("audioList"), null, 0));
            }
            return memberCount(b, c, toArray(contents), "id", "id", "playNum");
        });

        // J43 the baby's recorded answers of the signed-in user, paged from 1
        b.on("GET", "/borrow/audio/all", c -> {
            String user = b.user(c);
            if (user == null) {
                return Backend.expired();
            }
            JsonArray mine = b.data.getAsJsonObject("babyAudios").getAsJsonArray(user);
            List<JsonObject> all = mine == null ? new ArrayList<>() : where(mine, null, 0);
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("list", Backend.page(all, Integer.parseInt(c.query.getOrDefault("page", "1")),
                    Integer.parseInt(c.query.getOrDefault("pageSize", "30")), 1));
            return Backend.ok(page);
        });
    }

    private static Map<String, Object> one(Object data) {
        return Backend.envelope(1, "success", data);
    }

    private static Map<String, Object> missing(String what) {
        return Backend.envelope(404, what + "不存在", null);
    }

    private static int intParam(Backend.Call c, String name) {
        String v = c.param(name);
        return v == null || !v.matches("\\d+") ? -1 : Integer.parseInt(v);
    }

    /** "1" never a member, "2" member until its end date, "3" membership ended (Backend.memberEnd). */
    private static String memberState(Backend b, String user) {
        LocalDate end = user == null ? null : b.memberEnd(user);
        if (end == null) {
            return "1";
        }
        return end.isBefore(LocalDate.now()) ? "3" : "2";
    }

    private static Object memberCount(Backend b, Backend.Call c, JsonArray items, String idField, String param, String counter) {
        String user = b.user(c);
        if (user == null) {
            return Backend.expired();
        }
        if (!"2".equals(memberState(b, user))) {
            return Backend.envelope(403, "会员专享内容", null);
        }
        JsonObject item = find(items, idField, intParam(c, param));
        return item == null ? missing("音频") : one(count(item, counter));
    }

    private static int count(JsonObject item, String counter) {
        int n = item.get(counter).getAsInt() + 1;
        item.addProperty(counter, n);
        return n;
    }

    private static JsonObject find(JsonArray items, String field, int id) {
        List<JsonObject> found = where(items, field, id);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The items whose field equals the value (all items when field is null); the stored objects themselves. */
    private static List<JsonObject> where(JsonArray items, String field, int value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject();
            if (field == null || (o.has(field) && o.get(field).getAsInt() == value)) {
                out.add(o);
            }
        }
        return out;
    }

    private static <T> List<T> first(List<T> all, int n) {
        return new ArrayList<>(all.subList(0, Math.min(n, all.size())));
    }

    private static JsonArray toArray(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) {
            a.add(o);
        }
        return a;
    }

    /** Copies of the items; without membership the media address is left out, so the content stays locked. */
    private static List<JsonObject> locked(JsonArray items, String urlField, boolean member) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : where(items, null, 0)) {
            JsonObject copy = o.deepCopy();
            if (!member) {
                copy.remove(urlField);
            }
            out.add(copy);
        }
        return out;
    }

    private static List<Map<String, Object>> choices(JsonArray items) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject o : where(items, null, 0)) {
            Map<String, Object> choice = new LinkedHashMap<>();
            choice.put("id", o.get("id").getAsInt());
            choice.put("name", o.get("name").getAsString());
            choice.put("cover", o.get("cover").getAsString());
            out.add(choice);
        }
        return out;
    }

    /** The albums of a first-level category, with their track count and plays. */
    private static List<Object> albums(Backend b, int parentId) {
        List<Object> out = new ArrayList<>();
        for (JsonObject a : where(b.data.getAsJsonArray("listenAlbums"), "parentId", parentId)) {
            int id = a.get("categoryId").getAsInt();
            out.add(album(id, a.get("categoryName").getAsString(), a.get("picUrl").getAsString(),
                    where(b.data.getAsJsonArray("listenStories"), "categoryId", id)));
        }
        return out;
    }

    private static Map<String, Object> album(int id, String name, String picUrl, List<JsonObject> stories) {
        int plays = 0;
        for (JsonObject s : stories) {
            plays += s.get("playTimes").getAsInt();
        }
        Map<String, Object> album = new LinkedHashMap<>();
        album.put("categoryId", id);
        album.put("categoryName", name);
        album.put("picUrl", picUrl);
        album.put("playTimes", plays);
        album.put("storyCount", stories.size());
        return album;
    }
}
