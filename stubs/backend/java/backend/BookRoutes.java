/*
 * Backend stand-in (test class path only): the endpoints of picture books: lists, categories, details, pages and audio, search, bookshelf, recordings.
 * Legacy H:8080 answers use the {state, success, message, data} envelope (state 1 = success) that BaseHttpRequestor.Response reads.
 * The legacy requestors send the token as USER_TOKEN, which the stand-in's Call does not carry: recordings and
 * the shelf belong to the one seed user.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class BookRoutes {
    private BookRoutes() {
    }

    static void install(Backend b) {
        // J15 categories and the books of a category (pages counted from 1)
        b.on("GET", "/book/category", c -> Backend.legacy(true, "success", data("bookCategory", b.data.get("bookCategories"))));
        b.on("GET", "/book/list/(\\d+)/(\\d+)/(\\d+)", c -> {
            int cat = Integer.parseInt(c.groups.get(0));
            List<JsonElement> list = new ArrayList<>();
            for (JsonElement e : b.data.getAsJsonArray("books")) {
                JsonObject book = e.getAsJsonObject();
                if (book.get("categoryId").getAsInt() == cat) {
                    list.add(brief(book));
                }
            }
            List<JsonElement> page = Backend.page(list, Integer.parseInt(c.groups.get(1)), Integer.parseInt(c.groups.get(2)), 1);
            return Backend.legacy(true, "success", data("booklist", page));
        });
        // J16 details of a book, with the other books of its column
        b.on("GET", "/book/theme/detail/(-?\\d+)", c -> {
            JsonObject book = book(b, Integer.parseInt(c.groups.get(0)));
            if (book == null) {
                return Backend.legacy(false, "绘本不存在", null);
            }
            Map<String, Object> d = new LinkedHashMap<>();
            for (String k : new String[]{"forAge", "categoryTag", "themeTag", "recommend", "hard", "author", "isbn", "buyUrl", "column", "hasGuide"}) {
                d.put(k, book.get(k));
            }
            d.put("bookId", book.get("id"));
            d.put("bookName", book.get("name"));
            d.put("cover", book.get("coverPic"));
            List<Map<String, Object>> column = new ArrayList<>();
            for (JsonElement e : b.data.getAsJsonArray("books")) {
                JsonObject other = e.getAsJsonObject();
                if (other != book && other.get("column").equals(book.get("column"))) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("id", other.get("id"));
                    m.put("bookName", other.get("name"));
                    m.put("cover", other.get("coverPic"));
                    column.add(m);
                }
            }
            d.put("columnBookList", column);
            return Backend.legacy(true, "success", data("bookDetail", d));
        });
        // J17 reading: book data, one page with its voice (the chosen voice version), voice versions
        b.on("GET", "/book/robot/read/detail/(-?\\d+)", c -> {
            JsonObject book = book(b, Integer.parseInt(c.groups.get(0)));
            if (book == null) {
                return Backend.legacy(false, "绘本不存在", null);
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("bookName", book.get("name"));
            d.put("author", book.get("author"));
            d.put("reviews", book.get("reviews"));
            d.put("isbn", book.get("isbn"));
            d.put("forAge", book.get("forAge"));
            d.put("coverPic", book.get("coverPic"));
            d.put("pageNum", book.getAsJsonArray("pages").size());
            return Backend.legacy(true, "success", data("bookDetail", d));
        });
        b.on("GET", "/book/kbook/page/(-?\\d+)/(-?\\d+)/(-?\\d+)", c -> {
            int id = Integer.parseInt(c.groups.get(0));
            int index = Integer.parseInt(c.groups.get(1));
            int group = Integer.parseInt(c.groups.get(2));
            JsonObject book = book(b, id);
            if (book == null || index < 0 || index >= book.getAsJsonArray("pages").size()) {
                return Backend.legacy(false, "页面不存在", null);
            }
            if (group == 0 && b.data.getAsJsonObject("voiceChoice").has(String.valueOf(id))) {
                group = b.data.getAsJsonObject("voiceChoice").get(String.valueOf(id)).getAsInt();
            }
            JsonObject page = book.getAsJsonArray("pages").get(index).getAsJsonObject();
            String voice = page.get("voice").getAsString();
            JsonObject kbook = kbook(b, group);
            if (kbook != null && kbook.get("id").getAsInt() == id && kbook.getAsJsonArray("statuses").get(index).getAsInt() == 1) {
                voice = kbook.getAsJsonArray("voices").get(index).getAsString();
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("picUrl", page.get("pic"));
            d.put("content", page.get("content"));
            d.put("voiceUrl", voice);
            return Backend.legacy(true, "success", data("bookPage", d));
        });
        b.on("GET", "/book/voice/choose/version/(-?\\d+)", c -> {
            int id = Integer.parseInt(c.groups.get(0));
            if (book(b, id) == null) {
                return Backend.legacy(false, "绘本不存在", null);
            }
            List<Map<String, Object>> versions = new ArrayList<>();
            versions.add(version("原声朗读", 0));
            for (JsonElement e : b.data.getAsJsonArray("kbooks")) {
                JsonObject k = e.getAsJsonObject();
                if (k.get("id").getAsInt() == id) {
                    versions.add(version("我的录音", k.get("groupId").getAsInt()));
                }
            }
            return Backend.legacy(true, "success", data("versionList", versions));
        });
        b.on("POST", "/book/kbook/voice/choose/(-?\\d+)/(-?\\d+)", c -> {
            int id = Integer.parseInt(c.groups.get(0));
            int group = Integer.parseInt(c.groups.get(1));
            JsonObject kbook = kbook(b, group);
            if (book(b, id) == null || (group != 0 && (kbook == null || kbook.get("id").getAsInt() != id))) {
                return Backend.legacy(false, "该声音不存在", null);
            }
            b.data.getAsJsonObject("voiceChoice").addProperty(String.valueOf(id), group);
            return Backend.legacy(true, "切换成功", null);
        });
        // J18 recording: the pages with my voice so far, then the uploaded voices of every page
        b.on("GET", "/book/kbook/voice/info/(-?\\d+)", c -> {
            int id = Integer.parseInt(c.groups.get(0));
            JsonObject book = book(b, id);
            if (book == null) {
                return Backend.legacy(false, "绘本不存在", null);
            }
            JsonObject kbook = kbookOfBook(b, id);
            JsonArray pages = book.getAsJsonArray("pages");
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = 0; i < pages.size(); i++) {
                boolean recorded = kbook != null && kbook.getAsJsonArray("statuses").get(i).getAsInt() == 1;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("pageNum", i + 1);
                m.put("pic", pages.get(i).getAsJsonObject().get("pic"));
                m.put("content", pages.get(i).getAsJsonObject().get("content"));
                m.put("kAudio", recorded ? kbook.getAsJsonArray("voices").get(i).getAsString() : "");
                m.put("status", recorded ? "1" : "0");
                list.add(m);
            }
            return Backend.legacy(true, "success", data("kBooks", list));
        });
        b.on("POST", "/book/voice/add/(-?\\d+)", c -> {
            int id = Integer.parseInt(c.groups.get(0));
            JsonObject book = book(b, id);
            JsonElement upload = c.json().get("uploadKBookList");
            if (book == null || upload == null || !upload.isJsonArray()) {
                return Backend.legacy(false, "绘本不存在", null);
            }
            int size = book.getAsJsonArray("pages").size();
            JsonArray voices = new JsonArray();
            JsonArray statuses = new JsonArray();
            for (int i = 0; i < size; i++) {
                voices.add("");
                statuses.add(0);
            }
            for (JsonElement e : upload.getAsJsonArray()) {
                JsonObject p = e.getAsJsonObject();
                int i = p.get("sortNum").getAsInt() - 1;
                String url = p.has("voiceUrl") && !p.get("voiceUrl").isJsonNull() ? p.get("voiceUrl").getAsString() : "";
                // a page counts as recorded only when the object storage serves its voice (uploaded, or a seed voice)
                String path = url.replaceFirst("^http://oss\\.example", "");
                if (i >= 0 && i < size && p.get("status").getAsInt() == 1 && url.startsWith("http://oss.example/")
                        && (b.objects.containsKey(path) || Placeholders.of(b.data, path).length > 0)) {
                    voices.set(i, new com.google.gson.JsonPrimitive(url));
                    statuses.set(i, new com.google.gson.JsonPrimitive(1));
                }
            }
            JsonObject kbook = kbookOfBook(b, id);
            if (kbook == null) {
                kbook = new JsonObject();
                int group = b.data.get("nextGroupId").getAsInt();
                b.data.addProperty("nextGroupId", group + 1);
                kbook.addProperty("groupId", group);
                kbook.addProperty("id", id);
                b.data.getAsJsonArray("kbooks").add(kbook);
            }
            kbook.addProperty("kTime", System.currentTimeMillis());
            kbook.add("voices", voices);
            kbook.add("statuses", statuses);
            return Backend.legacy(true, "上传成功", null);
        });
        // J19 my recorded books: list (pages from 1) and delete by group id
        b.on("POST", "/book/kbook/list/(\\d+)/(\\d+)", c -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonElement e : b.data.getAsJsonArray("kbooks")) {
                JsonObject k = e.getAsJsonObject();
                JsonObject book = book(b, k.get("id").getAsInt());
                boolean complete = true;
                List<Map<String, Object>> voices = new ArrayList<>();
                for (int i = 0; i < k.getAsJsonArray("statuses").size(); i++) {
                    if (k.getAsJsonArray("statuses").get(i).getAsInt() == 1) {
                        Map<String, Object> v = new LinkedHashMap<>();
                        v.put("voiceUrl", k.getAsJsonArray("voices").get(i));
                        voices.add(v);
                    } else {
                        complete = false;
                    }
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", k.get("id"));
                m.put("groupId", k.get("groupId"));
                m.put("bookName", book.get("name"));
                m.put("picUrl", book.get("coverPic"));
                m.put("status", complete ? 1 : 0);
                m.put("kTime", k.get("kTime"));
                m.put("kList", voices);
                list.add(m);
            }
            return Backend.legacy(true, "success", data("kbookList", Backend.page(list, Integer.parseInt(c.groups.get(0)), Integer.parseInt(c.groups.get(1)), 1)));
        });
        b.on("POST", "/book/kbook/voice/del/(-?\\d+)", c -> {
            JsonObject kbook = kbook(b, Integer.parseInt(c.groups.get(0)));
            if (kbook == null) {
                return Backend.legacy(false, "录音不存在", null);
            }
            b.data.getAsJsonArray("kbooks").remove(kbook);
            return Backend.legacy(true, "删除成功", null);
        });
        // J20 the baby's bookshelf: list (pages from 1) and remove "id,id"
        b.on("GET", "/book/shelf/list/(\\d+)/(\\d+)", c -> {
            List<JsonElement> list = new ArrayList<>();
            for (JsonElement e : b.data.getAsJsonArray("bookShelf")) {
                JsonObject book = book(b, e.getAsInt());
                if (book != null) {
                    list.add(brief(book));
                }
            }
            return Backend.legacy(true, "success", data("babyBookList", Backend.page(list, Integer.parseInt(c.groups.get(0)), Integer.parseInt(c.groups.get(1)), 1)));
        });
        b.on("POST", "/book/shelf/remove/([^/]+)", c -> {
            JsonArray shelf = b.data.getAsJsonArray("bookShelf");
            int removed = 0;
            for (String id : URLDecoder.decode(c.groups.get(0), "UTF-8").split(",")) {
                JsonElement e = new com.google.gson.JsonPrimitive(Integer.parseInt(id.trim()));
                if (shelf.remove(e)) {
                    removed++;
                }
            }
            return removed > 0 ? Backend.legacy(true, "删除成功", null) : Backend.legacy(false, "书架上没有这本书", null);
        });
        // J21 search suggestions over book and audio titles, and the picked result (auth)
        b.on("POST", "/external/es/search", c -> {
            if (b.user(c) == null) {
                return Backend.expired();
            }
            String key = c.param("searchKey");
            List<String> found = new ArrayList<>();
            if (key != null && !key.trim().isEmpty()) {
                for (JsonElement e : b.data.getAsJsonArray("books")) {
                    String name = e.getAsJsonObject().get("name").getAsString();
                    if (name.contains(key.trim())) {
                        found.add(name);
                    }
                }
                for (JsonElement e : b.data.getAsJsonArray("searchAudio")) {
                    if (e.getAsString().contains(key.trim())) {
                        found.add(e.getAsString());
                    }
                }
            }
            return search(found);
        });
        b.on("POST", "/external/es/search/record", c -> {
            if (b.user(c) == null) {
                return Backend.expired();
            }
            JsonObject r = new JsonObject();
            r.addProperty("matchingText", c.param("matchingText"));
            r.addProperty("searchText", c.param("searchText"));
            b.data.getAsJsonArray("searchRecords").add(r);
            return search(null);
        });
        // J22 ISBN lookup: a known book, a registered H5 page, or nothing (status 0)
        b.on("GET", "/book/register/info/([^/]+)", c -> {
            String isbn = c.groups.get(0);
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("status", 0);
            for (JsonElement e : b.data.getAsJsonArray("books")) {
                if (isbn.equals(e.getAsJsonObject().get("isbn").getAsString())) {
                    r.put("status", 1);
                    r.put("bookId", e.getAsJsonObject().get("id"));
                }
            }
            JsonObject registered = b.data.getAsJsonObject("registerBooks").getAsJsonObject(isbn);
            if (registered != null) {
                r.put("status", registered.get("status"));
                r.put("url", registered.get("url"));
            }
            return Backend.legacy(true, "success", data("registerBook", r));
        });
        // J23 photos of an unknown book: multipart upload into the object storage, then register the URLs
        b.on("POST", "/file/batch/upload", c -> {
            List<String> urls = new ArrayList<>();
            String body = new String(c.bytes, StandardCharsets.ISO_8859_1);
            int eol = body.indexOf("\r\n");
            String boundary = eol > 0 ? body.substring(0, eol) : null;
            if (boundary != null && boundary.startsWith("--")) {
                for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
                    int head = part.indexOf("\r\n\r\n");
                    int name = part.indexOf("filename=\"");
                    if (head < 0 || name < 0 || name > head) {
                        continue;
                    }
                    String file = part.substring(name + 10, part.indexOf('"', name + 10));
                    byte[] bytes = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                    String key = "/register/" + System.nanoTime() + "-" + file;
                    b.objects.put(key, bytes);
                    urls.add("http://oss.example" + key);
                }
            }
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("success", !urls.isEmpty());
            r.put("message", urls.isEmpty() ? "没有图片" : "上传成功");
            r.put("data", data("urlList", urls));
            return r;
        });
        b.on("POST", "/book/register/picture", c -> {
            String pics = c.param("pics");
            JsonArray list = new JsonArray();
            for (String p : pics == null ? new String[0] : pics.split(",")) {
                String url = URLDecoder.decode(p, "UTF-8");
                if (url.startsWith("http://oss.example/") && b.objects.containsKey(url.substring("http://oss.example".length()))) {
                    list.add(url);
                }
            }
            if (list.size() == 0) {
                return Backend.legacy(false, "没有图片", null);
            }
            b.data.getAsJsonArray("bookRegistrations").add(list);
            return Backend.legacy(true, "登记成功", null);
        });
    }

    private static Map<String, Object> data(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }

    private static Map<String, Object> search(List<String> found) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 0);
        m.put("msg", "成功");
        m.put("data", found);
        return m;
    }

    private static Map<String, Object> version(String name, int value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("version", name);
        m.put("value", value);
        return m;
    }

    private static JsonObject brief(JsonObject book) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "name", "coverPic", "author"}) {
            o.add(k, book.get(k));
        }
        return o;
    }

    private static JsonObject book(Backend b, int id) {
        for (JsonElement e : b.data.getAsJsonArray("books")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject kbook(Backend b, int groupId) {
        for (JsonElement e : b.data.getAsJsonArray("kbooks")) {
            if (e.getAsJsonObject().get("groupId").getAsInt() == groupId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject kbookOfBook(Backend b, int id) {
        for (JsonElement e : b.data.getAsJsonArray("kbooks")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
