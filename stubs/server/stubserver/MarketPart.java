package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static stubserver.AccountPart.str;
import static stubserver.CampusServer.msg;

/** Second-hand market, my releases, orders, favourites. */
final class MarketPart {
    private static final String ASHX = "/WebAPP/FreeSpace/FreeSpaceManage.ashx?method=";

    static void register(CampusServer s) {
        s.route(ASHX + "SecondaryMarketTypeList", r -> {
            JsonObject o = new JsonObject();
            o.add("Data", children(s, "0"));
            return o;
        });
        // istrue=true: the user's own items; otherwise everyone's, of one type when typeId is given.
        s.route(ASHX + "SecondaryMarketList", r -> {
            String userId = r.get("userId");
            boolean mine = "true".equals(r.get("istrue"));
            String typeId = r.get("typeId");
            List<JsonObject> all = s.rows("market_items", o -> (!mine || str(o, "UserId").equals(userId))
                    && (typeId.isEmpty() || str(o, "TypeId").equals(typeId)));
            all.sort(newestFirst("Id"));
            JsonObject o = new JsonObject();
            o.addProperty("Flag", 1);
            o.addProperty("TotalCommentCount", unread(s, userId).size());
            o.add("DataList", CampusServer.array(r.page(all)));
            return o;
        });
        s.route(ASHX + "SecondaryMarketDetails", r -> {
            JsonObject item = s.first("market_items", "Id", r.get("Id"));
            if (item == null) {
                return CampusServer.flag(0, "商品不存在");
            }
            JsonObject d = item.deepCopy();
            JsonObject seller = user(s, str(item, "UserId"));
            d.addProperty("UserName", str(seller, "nickname"));
            d.addProperty("Photo", str(seller, "headimg"));
            JsonArray list = new JsonArray();
            for (JsonObject c : s.rows("market_comments", c -> str(c, "SecondaryMarketId").equals(str(item, "Id"))
                    && str(c, "ParentId").equals("0"))) {
                JsonObject u = user(s, str(c, "UserId"));
                JsonObject e = new JsonObject();
                e.addProperty("Id", c.get("Id").getAsInt());
                e.addProperty("Content", str(c, "Content"));
                e.addProperty("UserId", c.get("UserId").getAsInt());
                e.addProperty("UserName", str(u, "nickname"));
                e.addProperty("Photo", str(u, "headimg"));
                e.addProperty("CreateTime", str(c, "CreateTime"));
                JsonArray replies = new JsonArray();
                for (JsonObject rc : s.rows("market_comments", "ParentId", str(c, "Id"))) {
                    JsonObject ru = user(s, str(rc, "UserId"));
                    JsonObject re = new JsonObject();
                    re.addProperty("Id", rc.get("Id").getAsInt());
                    re.addProperty("SendId", rc.get("UserId").getAsInt());
                    re.addProperty("SendName", str(ru, "nickname"));
                    re.addProperty("ReciveId", c.get("UserId").getAsInt());
                    re.addProperty("ReciveName", str(u, "nickname"));
                    re.addProperty("Comment", str(rc, "Content"));
                    re.addProperty("Photo", str(ru, "headimg"));
                    re.addProperty("CreateTime", str(rc, "CreateTime"));
                    replies.add(re);
                }
                e.add("FreeSpaceCommentList", replies);
                list.add(e);
            }
            d.add("CommentList", list);
            JsonObject o = new JsonObject();
            o.addProperty("Flag", 1);
            o.add("Data", d);
            return o;
        });
        s.route(ASHX + "SecondaryMarketAdd", r -> {
            JsonObject j = JsonParser.parseString(r.get("jsonStr")).getAsJsonObject();
            if (!user(s, str(j, "UserId")).has("userid") || str(j, "Name").isEmpty() || str(j, "TypeId").equals("0")) {
                return CampusServer.flag(0, "发布失败");
            }
            JsonObject item = new JsonObject();
            for (String f : Arrays.asList("UserId", "Name", "ContactName", "ContactPhone", "Description", "Address", "Type", "TypeId")) {
                item.addProperty(f, str(j, f));
            }
            item.addProperty("CurrentPrice", number(str(j, "CurrentPrice")));
            item.addProperty("PrimaryPrice", number(str(j, "PrimaryPrice")));
            item.addProperty("CreateTime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
            s.insert("market_items", "Id", item);
            // the photos are kept as sent; the item lists their addresses
            JsonArray urls = new JsonArray();
            for (JsonElement e : j.has("Attachment") ? j.getAsJsonArray("Attachment") : new JsonArray()) {
                JsonObject f = e.getAsJsonObject().deepCopy();
                f.addProperty("ItemId", str(item, "Id"));
                s.insert("market_files", "FileId", f);
                urls.add("http://img.school-files.example/market/" + str(item, "Id") + "_" + str(f, "FileName"));
            }
            item.add("Attachment", urls);
            return CampusServer.flag(1, "发布成功");
        });
        s.route(ASHX + "SecondaryMarketDelete", r -> {
            String id = r.get("Id");
            if (!s.delete("market_items", o -> str(o, "Id").equals(id))) {
                return CampusServer.flag(0, "商品不存在");
            }
            s.delete("market_comments", o -> str(o, "SecondaryMarketId").equals(id));
            s.delete("market_files", o -> str(o, "ItemId").equals(id));
            return CampusServer.flag(1, "删除成功");
        });
        s.route(ASHX + "SecondaryMarketCommentAdd", r -> {
            JsonObject j = JsonParser.parseString(r.get("jsonStr")).getAsJsonObject();
            if (s.first("market_items", "Id", str(j, "SecondaryMarketId")) == null || str(j, "Content").isEmpty()) {
                return CampusServer.flag(0, "评论失败");
            }
            JsonObject c = new JsonObject();
            for (String f : Arrays.asList("SecondaryMarketId", "UserId", "Content", "SchoolId")) {
                c.addProperty(f, str(j, f));
            }
            c.addProperty("ParentId", str(j, "ParentId").isEmpty() ? "0" : str(j, "ParentId"));
            c.addProperty("CreateTime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
            c.addProperty("IsRead", false);
            s.insert("market_comments", "Id", c);
            return CampusServer.flag(1, "评论成功");
        });
        s.route(ASHX + "SecondaryMarketCommentDelete", r -> {
            String id = r.get("Id");
            return s.delete("market_comments", o -> str(o, "Id").equals(id) || str(o, "ParentId").equals(id))
                    ? CampusServer.flag(1, "删除成功") : CampusServer.flag(0, "评论不存在");
        });
        // others' comments on the user's items, newest first; the listed ones count as read afterwards
        s.route(ASHX + "SecondaryMarketCommentList", r -> {
            List<JsonObject> all = mineByOthers(s, r.get("userId"));
            all.sort(Comparator.comparing((JsonObject o) -> str(o, "CreateTime")).reversed());
            JsonArray list = new JsonArray();
            for (JsonObject c : CampusServer.page(all, r.getInt("pageIndex", 1), r.getInt("pageSize", 8))) {
                JsonObject u = user(s, str(c, "UserId"));
                JsonObject e = new JsonObject();
                e.addProperty("SecondaryMarketId", c.get("SecondaryMarketId").getAsInt());
                e.addProperty("UserName", str(u, "nickname"));
                e.addProperty("Photo", str(u, "headimg"));
                e.addProperty("Content", str(c, "Content"));
                e.addProperty("CreateTime", str(c, "CreateTime"));
                e.addProperty("IsRead", c.get("IsRead").getAsBoolean());
                list.add(e);
                c.addProperty("IsRead", true);
            }
            JsonObject o = new JsonObject();
            o.addProperty("Flag", 1);
            o.add("DataList", list);
            return o;
        });

        s.route("/WebAPP/order/getdata.aspx", r -> {
            List<JsonObject> all = s.rows("user_orders", o -> str(o, "userid").equals(r.get("userid"))
                    && str(o, "sta").equals(r.get("sta")));
            all.sort(newestFirst("orderid"));
            JsonObject o = msg("200", "");
            o.add("list", CampusServer.array(r.page(all)));
            return o;
        });
        s.route("/WebAPP/order/del.aspx", r -> s.delete("user_orders", o -> str(o, "orderid").equals(r.get("orderid")))
                ? msg("200", "删除成功") : msg("300", "订单不存在"));

        for (String kind : Arrays.asList("kc", "jg", "zw")) {
            s.route("/WebAPP/userinfo/coll/getsc_" + kind + ".aspx", r -> {
                List<JsonObject> all = s.rows("user_collections", o -> str(o, "userid").equals(r.get("userid"))
                        && str(o, "kind").equals(kind));
                all.sort(newestFirst("ucid"));
                JsonObject o = msg("200", "");
                o.add("list", CampusServer.array(r.page(all)));
                return o;
            });
        }
        s.route("/WebAPP/userinfo/coll/del.aspx", r -> {
            List<String> ids = Arrays.asList(r.get("arr_ucid").split(","));
            return s.delete("user_collections", o -> ids.contains(str(o, "ucid")))
                    ? msg("200", "删除成功") : msg("300", "收藏不存在");
        });
    }

    /** The type tree below a parent: {Id, Name, Clildren} (a leaf has no Clildren). */
    private static JsonArray children(CampusServer s, String parentId) {
        JsonArray a = new JsonArray();
        for (JsonObject t : s.rows("market_types", "ParentId", parentId)) {
            JsonObject o = new JsonObject();
            o.addProperty("Id", t.get("Id").getAsInt());
            o.addProperty("Name", str(t, "Name"));
            JsonArray c = children(s, str(t, "Id"));
            if (c.size() > 0) {
                o.add("Clildren", c);
            }
            a.add(o);
        }
        return a;
    }

    /** Comments by others on the user's items. */
    private static List<JsonObject> mineByOthers(CampusServer s, String userId) {
        List<String> items = new ArrayList<>();
        for (JsonObject i : s.rows("market_items", "UserId", userId)) {
            items.add(str(i, "Id"));
        }
        return s.rows("market_comments", c -> items.contains(str(c, "SecondaryMarketId")) && !str(c, "UserId").equals(userId));
    }

    private static List<JsonObject> unread(CampusServer s, String userId) {
        List<JsonObject> l = mineByOthers(s, userId);
        l.removeIf(c -> c.get("IsRead").getAsBoolean());
        return l;
    }

    private static Comparator<JsonObject> newestFirst(String idField) {
        return Comparator.comparingInt((JsonObject o) -> Integer.parseInt(str(o, idField))).reversed();
    }

    /** The user with this id (an empty row when there is none). */
    private static JsonObject user(CampusServer s, String userid) {
        JsonObject u = s.first("users", "userid", userid);
        return u == null ? new JsonObject() : u;
    }

    private static double number(String v) {
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
