package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import static stubserver.AccountPart.str;
import static stubserver.CampusServer.flag;

/**
 * Campus space: types, feeds, posts, thumbs up, comments and replies, the messages on my posts, my space's
 * background. Texts (post Content, comment Comment) are kept as the app sends them, Base64, which is what its
 * lists decode on display. Uploaded files are decoded and kept as their sizes under the URLs the lists show.
 */
final class SpacePart {
    private static final String PATH = "/WebAPP/FreeSpace/FreeSpaceManage.ashx?method=";
    private static final String FILES = "http://www.campus.example/FileUpload/FreeSpace/";

    static void register(CampusServer s) {
        s.route(PATH + "FreeSpaceTypeList", r -> {
            JsonObject o = flag(1, "");
            o.add("DataList", CampusServer.array(s.rows("space_types", t -> true)));
            return o;
        });
        s.route(PATH + "FreeSpaceList", r -> {
            boolean mine = "true".equalsIgnoreCase(r.get("istrue"));
            String owner = r.get("UserId");
            String viewer = mine ? r.get("visitorId") : owner;
            String viewerSchool = school(s, viewer);
            List<JsonObject> posts = s.rows("space_posts", p -> (mine ? str(p, "UserId").equals(owner)
                    : str(p, "Tyid").equals(r.get("spaceType"))
                    && (r.get("schoolId").isEmpty() || str(p, "SchoolId").equals(r.get("schoolId"))))
                    && (p.get("IsPublic").getAsBoolean() || str(p, "SchoolId").equals(viewerSchool)
                    || str(p, "UserId").equals(viewer)));
            posts.sort(Comparator.comparing((JsonObject p) -> p.get("Id").getAsInt()).reversed());
            JsonArray list = new JsonArray();
            for (JsonObject p : r.page(posts)) {
                list.add(post(s, p, viewer));
            }
            List<JsonObject> unread = messages(s, viewer, c -> !c.has("Read"));
            JsonObject data = new JsonObject();
            data.addProperty("Count", unread.size());
            data.addProperty("Photo", unread.isEmpty() ? "" : str(unread.get(0), "Photo"));
            JsonObject user = s.first("users", "userid", owner);
            data.addProperty("HeadImg", user == null ? "" : str(user, "headimg"));
            JsonObject bg = s.first("space_backgrounds", "UserId", owner);
            data.addProperty("Background", bg == null ? "" : str(bg, "Background"));
            data.add("FreeSpaceList", list);
            JsonObject o = flag(1, "");
            o.add("DataList", data);
            return o;
        });
        s.route(PATH + "FreeSpaceAdd", r -> {
            JsonObject j = JsonParser.parseString(r.get("jsonStr")).getAsJsonObject();
            JsonObject user = s.first("users", "userid", str(j, "UserId"));
            if (user == null) {
                return flag(0, "用户不存在");
            }
            if (s.first("space_types", "Id", str(j, "SpaceType")) == null) {
                return flag(0, "请选择发布类型");
            }
            if (str(j, "Content").isEmpty() && j.getAsJsonArray("Attachment").size() == 0) {
                return flag(0, "内容不可为空");
            }
            JsonObject p = new JsonObject();
            p.addProperty("Tyid", j.get("SpaceType").getAsInt());
            p.addProperty("Content", str(j, "Content"));
            p.addProperty("UserId", str(user, "userid"));
            p.addProperty("UserName", str(user, "nickname"));
            p.addProperty("Photo", str(user, "headimg"));
            p.addProperty("SchoolId", str(user, "schoolid"));
            p.addProperty("SchoolName", str(user, "schname"));
            p.addProperty("Address", str(j, "Address"));
            p.addProperty("IsPublic", j.get("IsPublic").getAsBoolean());
            p.addProperty("CreateTime", now());
            p.add("AttachmentsList", new JsonArray());
            p.add("VideoList", new JsonArray());
            s.insert("space_posts", "Id", p);
            for (JsonElement e : j.getAsJsonArray("Attachment")) {
                String name = str(e.getAsJsonObject(), "FileName");
                String url = file(s, "post" + str(p, "Id") + "_" + name, str(e.getAsJsonObject(), "FileString"));
                p.getAsJsonArray(name.endsWith(".mp4") ? "VideoList" : "AttachmentsList").add(url);
            }
            return flag(1, "发布成功");
        });
        s.route(PATH + "FreeSpaceDetails", r -> {
            JsonObject p = s.first("space_posts", "Id", r.get("Id"));
            if (p == null) {
                return flag(0, "动态不存在");
            }
            JsonObject o = flag(1, "");
            o.add("Data", post(s, p, ""));
            return o;
        });
        s.route(PATH + "FreeSpaceDelete", r -> {
            String id = r.get("Id");
            if (!s.delete("space_posts", p -> str(p, "Id").equals(id))) {
                return flag(0, "动态不存在");
            }
            s.delete("space_comments", c -> str(c, "FreeSpaceId").equals(id));
            s.delete("space_thumbs", t -> str(t, "FreeSpaceId").equals(id));
            return flag(1, "删除成功");
        });
        s.route(PATH + "FreeSpaceThumsAdd", r -> {
            JsonObject j = JsonParser.parseString(r.get("jsonStr")).getAsJsonObject();
            String post = str(j, "FreeSpaceId");
            String user = str(j, "UserId");
            if (s.first("space_posts", "Id", post) == null) {
                return flag(0, "动态不存在");
            }
            s.delete("space_thumbs", t -> str(t, "FreeSpaceId").equals(post) && str(t, "UserId").equals(user));
            if (Boolean.parseBoolean(str(j, "Istrue"))) {
                JsonObject t = new JsonObject();
                t.addProperty("FreeSpaceId", post);
                t.addProperty("UserId", user);
                s.table("space_thumbs").add(t);
            }
            JsonObject count = new JsonObject();
            count.addProperty("count", s.rows("space_thumbs", "FreeSpaceId", post).size());
            JsonObject o = flag(1, "操作成功");
            o.add("DataList", count);
            return o;
        });
        s.route(PATH + "FreeSpaceCommentAdd", r -> {
            JsonObject j = JsonParser.parseString(r.get("jsonStr")).getAsJsonObject();
            JsonObject user = s.first("users", "userid", str(j, "UserId"));
            JsonObject post = s.first("space_posts", "Id", str(j, "FreeSpaceId"));
            JsonObject parent = s.first("space_comments", "Id", str(j, "ParentId"));
            if (user == null || post == null) {
                return flag(0, user == null ? "用户不存在" : "动态不存在");
            }
            if (!"0".equals(str(j, "ParentId")) && parent == null) {
                return flag(0, "评论不存在");
            }
            if (str(j, "Content").isEmpty()) {
                return flag(0, "评论不可为空");
            }
            JsonObject c = new JsonObject();
            c.addProperty("FreeSpaceId", str(post, "Id"));
            c.addProperty("SendId", str(user, "userid"));
            c.addProperty("SendName", str(user, "nickname"));
            c.addProperty("Photo", str(user, "headimg"));
            c.addProperty("ReciveId", parent == null ? "0" : str(parent, "SendId"));
            c.addProperty("ReciveName", parent == null ? "" : str(parent, "SendName"));
            c.addProperty("Comment", str(j, "Content"));
            c.addProperty("CreateTime", now());
            s.insert("space_comments", "Id", c);
            return flag(1, "评论成功");
        });
        s.route(PATH + "FreeSpaceCommentDelete", r -> s.delete("space_comments", c -> str(c, "Id").equals(r.get("Id")))
                ? flag(1, "删除成功") : flag(0, "评论不存在"));
        s.route(PATH + "CommentList", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject c : messages(s, r.get("userId"), c -> true)) {
                c.addProperty("Read", true);
                JsonObject m = new JsonObject();
                m.addProperty("Id", c.get("Id").getAsInt());
                m.addProperty("UserId", c.get("SendId").getAsInt());
                m.addProperty("UserName", str(c, "SendName"));
                m.addProperty("CreateTime", str(c, "CreateTime"));
                m.addProperty("FreeSpaceId", c.get("FreeSpaceId").getAsInt());
                m.addProperty("Content", str(c, "Comment"));
                m.addProperty("Photo", str(c, "Photo"));
                list.add(m);
            }
            JsonObject o = flag(1, "");
            o.add("DataList", list);
            return o;
        });
        s.route(PATH + "PersonnalSpace", r -> {
            JsonObject j = JsonParser.parseString(r.get("jsonStr")).getAsJsonObject();
            String user = str(j, "UserId");
            if (s.first("users", "userid", user) == null) {
                return flag(0, "用户不存在");
            }
            JsonObject a = j.getAsJsonObject("Attachment");
            String url = file(s, "bg" + user + "_" + str(a, "FileName"), str(a, "FileString"));
            s.delete("space_backgrounds", b -> str(b, "UserId").equals(user));
            JsonObject b = new JsonObject();
            b.addProperty("UserId", user);
            b.addProperty("Background", url);
            s.table("space_backgrounds").add(b);
            return flag(1, "背景修改成功");
        });
    }

    /** A post as the lists read it, with its thumbs count, the viewer's own thumb and its comments. */
    private static JsonObject post(CampusServer s, JsonObject p, String viewer) {
        JsonObject o = p.deepCopy();
        String id = str(p, "Id");
        o.addProperty("ThumsCount", s.rows("space_thumbs", "FreeSpaceId", id).size());
        o.addProperty("IsThums", s.first("space_thumbs", t -> str(t, "FreeSpaceId").equals(id)
                && str(t, "UserId").equals(viewer)) == null ? 0 : 1);
        o.add("FreeSpaceCommentList", CampusServer.array(s.rows("space_comments", "FreeSpaceId", id)));
        return o;
    }

    /** The comments by others on the user's posts or answering the user's comments, newest first. */
    private static List<JsonObject> messages(CampusServer s, String user, java.util.function.Predicate<JsonObject> also) {
        List<JsonObject> list = s.rows("space_comments", c -> !str(c, "SendId").equals(user) && also.test(c)
                && (str(c, "ReciveId").equals(user) || s.first("space_posts", p -> str(p, "Id").equals(str(c, "FreeSpaceId"))
                && str(p, "UserId").equals(user)) != null));
        list.sort(Comparator.comparing((JsonObject c) -> c.get("Id").getAsInt()).reversed());
        return list;
    }

    private static String school(CampusServer s, String userid) {
        JsonObject u = s.first("users", "userid", userid);
        return u == null ? "" : str(u, "schoolid");
    }

    /** Decodes an uploaded file, keeps its size under its URL and hands the URL back. */
    private static String file(CampusServer s, String name, String base64) {
        JsonObject f = new JsonObject();
        f.addProperty("Url", FILES + name);
        f.addProperty("Size", Base64.getMimeDecoder().decode(base64).length);
        s.table("space_files").add(f);
        return FILES + name;
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
    }
}
