package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Lost and found: FreeSpace/InteractManage.ashx, methods LostProperty*. Notices in table "lost" (LostType 0 = a
 * notice of a thing lost, 1 = of a thing found), their photos in "lost_files". Replies use capitalised keys
 * (Code, DataList, Data, Message), as the app's beans read them.
 */
final class LostPart {
    private static final String PATH = "/WebAPP/FreeSpace/InteractManage.ashx?method=";

    static void register(CampusServer s) {
        // Everyone's notices of one type, or with istrue=true only the user's own; newest first, paged.
        s.route(PATH + "LostPropertyList", r -> {
            List<JsonObject> all = s.rows("lost", o -> str(o, "LostType").equals(r.get("lostType"))
                    && (!r.get("istrue").equals("true") || str(o, "UserId").equals(r.get("UserId"))));
            all.sort(Comparator.comparingInt((JsonObject o) -> o.get("Id").getAsInt()).reversed());
            JsonArray list = new JsonArray();
            for (JsonObject o : r.page(all)) {
                JsonObject row = new JsonObject();
                row.addProperty("Id", o.get("Id").getAsInt());
                for (String f : new String[]{"Title", "Content", "CreateTime"}) {
                    row.add(f, o.get(f));
                }
                list.add(row);
            }
            JsonObject out = reply("200", "");
            out.add("DataList", list);
            return out;
        });
        s.route(PATH + "LostPropertyDetails", r -> {
            JsonObject o = s.first("lost", "Id", r.get("Id"));
            if (o == null) {
                return reply("300", "该信息不存在");
            }
            JsonObject data = o.deepCopy();
            data.remove("Id");
            data.remove("CreateTime");
            data.addProperty("LostType", o.get("LostType").getAsInt());
            data.addProperty("UserId", o.get("UserId").getAsInt());
            JsonObject out = reply("200", "");
            out.add("Data", data);
            return out;
        });
        // jsonStr: {UserId, LostTime, Tittle, Content, ContactPhone, Address, LostType, Remark, ContactName,
        // Attachment:[{FileName, FileString (Base64)}]}.
        s.route(PATH + "LostPropertyAdd", r -> {
            JsonObject in = JsonParser.parseString(r.get("jsonStr")).getAsJsonObject();
            JsonObject user = s.first("users", "userid", str(in, "UserId"));
            if (user == null) {
                return reply("300", "请先登录");
            }
            String type = str(in, "LostType");
            if (!type.equals("0") && !type.equals("1")) {
                return reply("300", "类型错误");
            }
            JsonObject row = new JsonObject();
            row.addProperty("Title", str(in, "Tittle"));
            for (String f : new String[]{"Content", "LostTime", "Address", "ContactName", "ContactPhone", "Remark"}) {
                row.addProperty(f, str(in, f));
            }
            row.addProperty("LostType", type);
            row.addProperty("UserId", str(in, "UserId"));
            row.addProperty("UserName", str(user, "nickname"));
            row.addProperty("CreateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            s.insert("lost", "Id", row);
            JsonArray urls = new JsonArray();
            if (in.has("Attachment")) {
                for (JsonElement e : in.getAsJsonArray("Attachment")) {
                    JsonObject a = e.getAsJsonObject();
                    byte[] bytes = Base64.getMimeDecoder().decode(str(a, "FileString"));
                    String url = "http://www.campus.example/FileUpload/lost/" + str(row, "Id") + "_" + str(a, "FileName");
                    JsonObject file = new JsonObject();
                    file.addProperty("url", url);
                    file.addProperty("size", bytes.length);
                    file.addProperty("data", str(a, "FileString"));
                    s.table("lost_files").add(file);
                    urls.add(url);
                }
            }
            row.add("Attachments", urls);
            return reply("200", "发布成功");
        });
        s.route(PATH + "LostPropertyDelete", r -> {
            String id = r.get("Id");
            if (!s.delete("lost", o -> str(o, "Id").equals(id))) {
                return reply("300", "该信息不存在");
            }
            s.delete("lost_files", f -> str(f, "url").startsWith("http://www.campus.example/FileUpload/lost/" + id + "_"));
            return reply("200", "删除成功");
        });
    }

    private static JsonObject reply(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("Code", code);
        o.addProperty("Message", message);
        return o;
    }

    private static String str(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }
}
