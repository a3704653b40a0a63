/*
 * Backend stand-in (test class path only): the endpoints of community and messages: works, comments, likes, follows, message centre.
 * The community answers count code 1 as success. Works, members, comments and messages live in b.data (commWorks,
 * commMembers, commComments, commMsgs); likes are the member ids in a work's praisedBy, follows the ids in a member's follows.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CommunityRoutes {
    private CommunityRoutes() {
    }

    /** A route that needs the signed-in member. */
    private interface MemberRoute {
        Object answer(Backend.Call c, JsonObject me) throws Exception;
    }

    static void install(Backend b) {
        // J33 the feed: plate 1 all works, plate 3 the works of the members I follow; filters and sort as asked
        b.on("GET", "/cms/forum/works/list", c -> signed(b, c, (c1, me) -> {
            List<JsonObject> list = new ArrayList<>();
            String plate = c.param("plate");
            String words = c.param("searchWords");
            for (JsonElement e : b.data.getAsJsonArray("commWorks")) {
                JsonObject w = e.getAsJsonObject();
                if ("3".equals(plate) && !contains(me.getAsJsonArray("follows"), w.get("memberId").getAsInt())) {
                    continue;
                }
                if (!matches(w, "forumType", c.param("forumType")) || !matches(w, "activityId", c.param("activityId"))
                        || !matches(w, "contentType", c.param("contentType"))) {
                    continue;
                }
                if (words != null && !words.isEmpty() && !str(w, "content").contains(words) && !str(w, "tags").contains(words)
                        && !str(member(b, w.get("memberId").getAsInt()), "nickName").contains(words)) {
                    continue;
                }
                list.add(view(b, w, me));
            }
            String sort = c.param("sortType");
            String key = "praise_num".equals(sort) ? "praiseNum" : "comment_num".equals(sort) ? "commentNum" : "forumId";
            list.sort(Comparator.comparing((JsonObject w) -> "create_time".equals(sort) ? 0 : w.get(key).getAsInt())
                    .thenComparing(w -> str(w, "createTime")).reversed());
            return Backend.envelope(1, "success", page(list, c));
        }));
        b.on("GET", "/cms/forum/activity/all", c -> Backend.envelope(1, "success", b.data.get("commActivities")));
        b.on("GET", "/cms/user/operation/one", c -> signed(b, c, (c1, me) -> Backend.envelope(1, "success", b.data.get("commOperation"))));
        b.on("GET", "/cms/forum/user/avatar", c -> signed(b, c, (c1, me) -> Backend.envelope(1, "success", str(me, "avatar"))));
        // the reason of my latest rejected post: the newest system message about a post
        b.on("GET", "/cms/forum/publish/fail/reason", c -> signed(b, c, (c1, me) -> {
            JsonObject latest = null;
            for (JsonObject m : messages(b, me, "1")) {
                String type = str(m, "contentType");
                if (("1".equals(type) || "2".equals(type)) && (latest == null || m.get("id").getAsInt() > latest.get("id").getAsInt())) {
                    latest = m;
                }
            }
            Map<String, Object> reason = new LinkedHashMap<>();
            reason.put("reason", latest == null ? null : str(latest, "cause"));
            return Backend.envelope(1, "success", latest == null ? null : reason);
        }));

        // J33/J34 like, unlike, browse, share
        b.on("POST", "/cms/forum/(praise|cancel/praise)", c -> onWork(b, c, (w, me) -> {
            JsonArray by = w.getAsJsonArray("praisedBy");
            int id = me.get("memberId").getAsInt();
            boolean praise = "praise".equals(c.groups.get(0));
            if (praise == contains(by, id)) {
                return Backend.envelope(2002, praise ? "已经点过赞了" : "还没有点赞", null);
            }
            if (praise) {
                by.add(id);
                notify(b, w.get("memberId").getAsInt(), me, "赞了你的作品", w);
            } else {
                for (int i = by.size() - 1; i >= 0; i--) {
                    if (by.get(i).getAsInt() == id) {
                        by.remove(i);
                    }
                }
            }
            return Backend.envelope(1, "success", null);
        }));
        b.on("POST", "/cms/forum/(browse|share)", c -> onWork(b, c, (w, me) -> {
            String key = c.groups.get(0) + "Num";
            w.addProperty(key, (w.has(key) ? w.get(key).getAsInt() : 0) + 1);
            return Backend.envelope(1, "success", null);
        }));

        // J34 a work, its comments, a new comment or a reply (parentId = the comment answered)
        b.on("GET", "/cms/forum/details", c -> onWork(b, c, (w, me) -> Backend.envelope(1, "success", view(b, w, me))));
        b.on("GET", "/cms/forum/video/list", c -> signed(b, c, (c1, me) -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : b.data.getAsJsonArray("commWorks")) {
                JsonObject w = e.getAsJsonObject();
                if ("2".equals(str(w, "contentType")) && matches(w, "forumType", c.param("forumType"))
                        && matches(w, "activityId", c.param("activityId")) && matches(w, "memberId", c.param("memberId"))
                        && (c.param("searchWords") == null || str(w, "content").contains(c.param("searchWords")))) {
                    list.add(view(b, w, me));
                }
            }
            // the asked video first, the others after it; an unknown one gives an empty list
            String first = c.param("forumId");
            if (first != null) {
                int at = -1;
                for (int i = 0; i < list.size(); i++) {
                    if (first.equals(list.get(i).get("forumId").getAsString())) {
                        at = i;
                    }
                }
                if (at < 0) {
                    list.clear();
                } else {
                    Collections.rotate(list, -at);
                }
            }
            return Backend.envelope(1, "success", page(list, c));
        }));
        b.on("GET", "/cms/forum/one/comment/list", c -> onWork(b, c, (w, me) -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject top : comments(b, w, 0)) {
                list.add(commentView(b, top));
                for (JsonElement e : b.data.getAsJsonArray("commComments")) {
                    JsonObject reply = e.getAsJsonObject();
                    if (reply.get("topParentId").getAsInt() == top.get("id").getAsInt()) {
                        list.add(commentView(b, reply));
                    }
                }
            }
            Map<String, Object> data = page(list, c);
            data.put("total", list.size());
            return Backend.envelope(1, "success", data);
        }));
        b.on("POST", "/cms/forum/comment", c -> onWork(b, c, (w, me) -> {
            String content = c.param("content");
            if (content == null || content.trim().isEmpty()) {
                return Backend.envelope(2001, "评论内容不能为空", null);
            }
            if (banned(b, content)) {
                return Backend.envelope(2001, "内容包含敏感词", null);
            }
            JsonObject parent = null;
            if (c.param("parentId") != null) {
                parent = find(b, "commComments", "id", c.param("parentId"));
                if (parent == null || parent.get("forumId").getAsInt() != w.get("forumId").getAsInt()) {
                    return Backend.envelope(404, "评论不存在", null);
                }
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("id", nextId(b, "commComments", "id"));
            comment.addProperty("forumId", w.get("forumId").getAsInt());
            comment.addProperty("memberId", me.get("memberId").getAsInt());
            comment.addProperty("content", content);
            comment.addProperty("commentTime", now());
            comment.addProperty("parentId", parent == null ? 0 : parent.get("id").getAsInt());
            comment.addProperty("topParentId", parent == null ? 0
                    : parent.get("topParentId").getAsInt() == 0 ? parent.get("id").getAsInt() : parent.get("topParentId").getAsInt());
            b.data.getAsJsonArray("commComments").add(comment);
            notify(b, parent == null ? w.get("memberId").getAsInt() : parent.get("memberId").getAsInt(), me,
                    parent == null ? "评论了你的作品：" + content : "回复了你的评论：" + content, w);
            return Backend.envelope(1, "success", commentView(b, comment));
        }));

        // J35 publish: the pictures or the video must have been uploaded to the object storage first
        b.on("POST", "/cms/forum/publish", c -> signed(b, c, (c1, me) -> {
            JsonObject body = c.json();
            String image = str(body, "image");
            if (image.isEmpty()) {
                return Backend.envelope(2001, "请上传作品", null);
            }
            for (String url : image.split(",")) {
                if (!url.startsWith("http://oss.example/") || !b.objects.containsKey(url.substring("http://oss.example".length()))) {
                    return Backend.envelope(2001, "文件未上传：" + url, null);
                }
            }
            if (banned(b, str(body, "content")) || banned(b, str(body, "tags"))) {
                return Backend.envelope(2001, "内容包含敏感词", null);
            }
            JsonObject w = new JsonObject();
            w.addProperty("forumId", nextId(b, "commWorks", "forumId"));
            w.addProperty("memberId", me.get("memberId").getAsInt());
            w.addProperty("content", str(body, "content"));
            w.addProperty("contentType", "2".equals(str(body, "contentType")) ? "2" : "1");
            w.addProperty("forumType", str(body, "forumType"));
            w.addProperty("activityId", body.has("activityId") ? body.get("activityId").getAsInt() : 0);
            w.addProperty("image", image);
            w.addProperty("tags", str(body, "tags"));
            w.addProperty("createTime", now());
            w.add("praisedBy", new JsonArray());
            w.addProperty("shareNum", 0);
            w.addProperty("browseNum", 0);
            b.data.getAsJsonArray("commWorks").add(w);
            return Backend.envelope(1, "success", null);
        }));

        // J36 a member's page, works, follows; deleting my own work
        b.on("GET", "/cms/forum/works/one/list", c -> signed(b, c, (c1, me) -> {
            JsonObject who = c.param("memberId") == null ? me : find(b, "commMembers", "memberId", c.param("memberId"));
            if (who == null) {
                return Backend.envelope(404, "用户不存在", null);
            }
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : b.data.getAsJsonArray("commWorks")) {
                if (e.getAsJsonObject().get("memberId").getAsInt() == who.get("memberId").getAsInt()) {
                    list.add(0, view(b, e.getAsJsonObject(), me));
                }
            }
            return Backend.envelope(1, "success", page(list, c));
        }));
        b.on("POST", "/cms/forum/delete", c -> onWork(b, c, (w, me) -> {
            if (w.get("memberId").getAsInt() != me.get("memberId").getAsInt()) {
                return Backend.envelope(2003, "只能删除自己的作品", null);
            }
            b.data.getAsJsonArray("commWorks").remove(w);
            JsonArray comments = b.data.getAsJsonArray("commComments");
            for (int i = comments.size() - 1; i >= 0; i--) {
                if (comments.get(i).getAsJsonObject().get("forumId").getAsInt() == w.get("forumId").getAsInt()) {
                    comments.remove(i);
                }
            }
            return Backend.envelope(1, "success", null);
        }));
        b.on("GET", "/cms/forum/user/attention/num", c -> signed(b, c, (c1, me) -> {
            JsonObject who = c.param("memberId") == null || c.param("memberId").isEmpty() ? me : find(b, "commMembers", "memberId", c.param("memberId"));
            return who == null ? Backend.envelope(404, "用户不存在", null) : Backend.envelope(1, "success", attention(who, me));
        }));
        b.on("POST", "/cms/forum/(attention|cancel/attention)", c -> signed(b, c, (c1, me) -> {
            JsonObject who = find(b, "commMembers", "memberId", c.param("memberId"));
            if (who == null) {
                return Backend.envelope(404, "用户不存在", null);
            }
            int id = who.get("memberId").getAsInt();
            if (id == me.get("memberId").getAsInt()) {
                return Backend.envelope(2004, "不能关注自己", null);
            }
            JsonArray follows = me.getAsJsonArray("follows");
            boolean follow = "attention".equals(c.groups.get(0));
            if (follow == contains(follows, id)) {
                return Backend.envelope(2002, follow ? "已经关注了" : "还没有关注", null);
            }
            if (follow) {
                follows.add(id);
                notify(b, id, me, "关注了你", null);
            } else {
                for (int i = follows.size() - 1; i >= 0; i--) {
                    if (follows.get(i).getAsInt() == id) {
                        follows.remove(i);
                    }
                }
            }
            return Backend.envelope(1, "success", null);
        }));
        b.on("GET", "/cms/forum/attention/list", c -> signed(b, c, (c1, me) -> {
            JsonObject who = c.param("memberId") == null || c.param("memberId").isEmpty() ? me : find(b, "commMembers", "memberId", c.param("memberId"));
            if (who == null) {
                return Backend.envelope(404, "用户不存在", null);
            }
            List<Object> list = new ArrayList<>();
            for (JsonElement id : who.getAsJsonArray("follows")) {
                list.add(attention(member(b, id.getAsInt()), me));
            }
            return Backend.envelope(1, "success", page(list, c));
        }));

        // J37 members by nickname
        b.on("GET", "/cms/forum/user/list", c -> signed(b, c, (c1, me) -> {
            String words = c.param("searchWords") == null ? "" : c.param("searchWords");
            List<Object> list = new ArrayList<>();
            for (JsonElement e : b.data.getAsJsonArray("commMembers")) {
                if (str(e.getAsJsonObject(), "nickName").contains(words)) {
                    list.add(attention(e.getAsJsonObject(), me));
                }
            }
            return Backend.envelope(1, "success", page(list, c));
        }));

        // J38 my messages of a type (1 system, 2 notices), newest first; reading one, or all when msgId is empty
        b.on("GET", "/cms/forum/msg/list", c -> signed(b, c, (c1, me) -> {
            List<JsonObject> list = messages(b, me, c.param("msgType"));
            list.sort(Comparator.comparing((JsonObject m) -> str(m, "createTime")).thenComparing(m -> m.get("id").getAsInt()).reversed());
            List<Object> views = new ArrayList<>();
            for (JsonObject m : list) {
                JsonObject v = m.deepCopy();
                JsonObject sender = member(b, m.get("sendMemberId").getAsInt());
                v.addProperty("nickName", sender == null ? "" : str(sender, "nickName"));
                v.addProperty("avatar", sender == null ? "" : str(sender, "avatar"));
                views.add(v);
            }
            Map<String, Object> data = page(views, c);
            data.put("total", views.size());
            return Backend.envelope(1, "success", data);
        }));
        b.on("POST", "/cms/forum/read/msg", c -> signed(b, c, (c1, me) -> {
            String id = c.param("msgId");
            boolean found = false;
            for (JsonObject m : messages(b, me, null)) {
                if (id == null || id.isEmpty() || id.equals(m.get("id").getAsString())) {
                    m.addProperty("state", "2");
                    found = true;
                }
            }
            return found || id == null || id.isEmpty() ? Backend.envelope(1, "success", null) : Backend.envelope(404, "消息不存在", null);
        }));

        // J44 the invitation poster
        b.on("GET", "/user/invitation/share_dark", c -> signed(b, c, (c1, me) -> Backend.envelope(1, "success", b.data.get("commInvitation"))));
    }

    /** Runs the route for the signed-in member (a new account becomes one), or answers token-expired. */
    private static Object signed(Backend b, Backend.Call c, MemberRoute route) throws Exception {
        String user = b.user(c);
        if (user != null) {
            JsonArray members = b.data.getAsJsonArray("commMembers");
            for (JsonElement e : members) {
                if (user.equals(str(e.getAsJsonObject(), "userName"))) {
                    return route.answer(c, e.getAsJsonObject());
                }
            }
            JsonObject account = AccountRoutes.account(b, user);
            if (account != null) {
                JsonObject member = new JsonObject();
                member.addProperty("memberId", 30001 + members.size());
                member.addProperty("userName", user);
                member.addProperty("nickName", str(account, "nickName"));
                member.addProperty("avatar", str(account, "imageUrl"));
                member.addProperty("badgeNum", 0);
                member.add("follows", new JsonArray());
                members.add(member);
                return route.answer(c, member);
            }
        }
        return Backend.expired();
    }

    private interface WorkRoute {
        Object answer(JsonObject work, JsonObject me) throws Exception;
    }

    /** Runs the route on the work named by forumId, or answers that it is gone. */
    private static Object onWork(Backend b, Backend.Call c, WorkRoute route) throws Exception {
        return signed(b, c, (c1, me) -> {
            JsonObject w = find(b, "commWorks", "forumId", c.param("forumId"));
            return w == null ? Backend.envelope(404, "该作品已删除", null) : route.answer(w, me);
        });
    }

    /** A work as the app's beans read it, seen by the member me. */
    private static JsonObject view(Backend b, JsonObject w, JsonObject me) {
        JsonObject v = w.deepCopy();
        v.remove("praisedBy");
        JsonObject author = member(b, w.get("memberId").getAsInt());
        v.addProperty("nickName", str(author, "nickName"));
        v.addProperty("avatar", str(author, "avatar"));
        v.addProperty("oneselfAvatar", str(me, "avatar"));
        if (!v.has("coverImage")) {
            v.addProperty("coverImage", str(w, "image").split(",")[0]);
        }
        v.addProperty("praiseNum", w.getAsJsonArray("praisedBy").size());
        v.addProperty("isPraise", contains(w.getAsJsonArray("praisedBy"), me.get("memberId").getAsInt()) ? "1" : "0");
        v.addProperty("isAttention", contains(me.getAsJsonArray("follows"), w.get("memberId").getAsInt()) ? "1" : "0");
        v.addProperty("commentNum", comments(b, w, -1).size());
        return v;
    }

    /** The comments of a work: top-level ones (topParent 0) or all (topParent -1), oldest first. */
    private static List<JsonObject> comments(Backend b, JsonObject w, int topParent) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : b.data.getAsJsonArray("commComments")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("forumId").getAsInt() == w.get("forumId").getAsInt() && (topParent < 0 || m.get("topParentId").getAsInt() == topParent)) {
                list.add(m);
            }
        }
        return list;
    }

    private static JsonObject commentView(Backend b, JsonObject comment) {
        JsonObject v = comment.deepCopy();
        JsonObject author = member(b, comment.get("memberId").getAsInt());
        v.addProperty("nickName", str(author, "nickName"));
        v.addProperty("avatar", str(author, "avatar"));
        JsonObject parent = find(b, "commComments", "id", comment.get("parentId").getAsString());
        if (parent != null) {
            v.addProperty("parentNickName", str(member(b, parent.get("memberId").getAsInt()), "nickName"));
        }
        return v;
    }

    /** A member as AttentionBean reads it: counts, and whether me follows them. */
    private static Map<String, Object> attention(JsonObject who, JsonObject me) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("memberId", who.get("memberId").getAsInt());
        m.put("nickName", str(who, "nickName"));
        m.put("avatar", str(who, "avatar"));
        m.put("attentionNum", who.getAsJsonArray("follows").size());
        m.put("badgeNum", who.get("badgeNum").getAsInt());
        m.put("isAttention", contains(me.getAsJsonArray("follows"), who.get("memberId").getAsInt()) ? "1" : "0");
        return m;
    }

    /** My messages of the type (all types when null). */
    private static List<JsonObject> messages(Backend b, JsonObject me, String type) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : b.data.getAsJsonArray("commMsgs")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("memberId").getAsInt() == me.get("memberId").getAsInt() && (type == null || type.equals(str(m, "msgType")))) {
                list.add(m);
            }
        }
        return list;
    }

    /** A notice (msgType 2) to the member from me, about the work or (work null) about me. */
    private static void notify(Backend b, int to, JsonObject me, String cause, JsonObject work) {
        if (to == me.get("memberId").getAsInt()) {
            return;
        }
        JsonObject m = new JsonObject();
        m.addProperty("id", nextId(b, "commMsgs", "id"));
        m.addProperty("memberId", to);
        m.addProperty("msgType", "2");
        m.addProperty("contentType", work == null ? "" : str(work, "contentType"));
        m.addProperty("cause", cause);
        m.addProperty("state", "1");
        m.addProperty("forumId", work == null ? 0 : work.get("forumId").getAsInt());
        m.addProperty("refId", 0);
        m.addProperty("sendMemberId", me.get("memberId").getAsInt());
        m.addProperty("createTime", now());
        b.data.getAsJsonArray("commMsgs").add(m);
    }

    /** One page {list, hasNextPage, isLastPage} by the call's page (from 1) and pageSize (10 when absent). */
    private static <T> Map<String, Object> page(List<T> all, Backend.Call c) {
        int page = c.param("page") == null ? 1 : Integer.parseInt(c.param("page"));
        int size = c.param("pageSize") == null ? 10 : Integer.parseInt(c.param("pageSize"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", Backend.page(all, page, size, 1));
        boolean more = page * size < all.size();
        data.put("hasNextPage", more);
        data.put("isLastPage", !more);
        return data;
    }

    private static JsonObject find(Backend b, String key, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement e : b.data.getAsJsonArray(key)) {
            if (value.equals(e.getAsJsonObject().get(field).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject member(Backend b, int id) {
        return find(b, "commMembers", "memberId", String.valueOf(id));
    }

    private static int nextId(Backend b, String key, String field) {
        int max = 0;
        for (JsonElement e : b.data.getAsJsonArray(key)) {
            max = Math.max(max, e.getAsJsonObject().get(field).getAsInt());
        }
        return max + 1;
    }

    private static boolean contains(JsonArray ids, int id) {
        for (JsonElement e : ids) {
            if (e.getAsInt() == id) {
                return true;
            }
        }
        return false;
    }

    /** Whether the work's field equals the asked value (no filter when none is asked). */
    private static boolean matches(JsonObject w, String field, String value) {
        return value == null || value.isEmpty() || value.equals(str(w, field));
    }

    private static boolean banned(Backend b, String text) {
        for (JsonElement e : b.data.getAsJsonArray("commBannedWords")) {
            if (text != null && text.contains(e.getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static String str(JsonObject o, String field) {
        return o == null || !o.has(field) || o.get(field).isJsonNull() ? "" : o.get(field).getAsString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
