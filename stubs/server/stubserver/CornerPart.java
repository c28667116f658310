package stubserver;

import com.google.gson.JsonObject;

import java.util.List;

import static stubserver.CampusServer.msg;

/**
 * Language corners (lange/*.aspx): a school's banner ("corner_banners"), corner categories ("corner_types") and
 * corners ("corners"), each row keyed by schoolid.
 */
final class CornerPart {
    static void register(CampusServer s) {
        // The corner zone: one page of the school's corners, with its banner when obtain=1.
        s.route("/WebAPP/lange/getdata.aspx", r -> {
            JsonObject o = corners(s, r);
            if (r.get("obtain").equals("1")) {
                o.add("banner", CampusServer.array(s.rows("corner_banners", "schoolid", r.get("schoolid"))));
            }
            return o;
        });
        s.route("/WebAPP/lange/getall.aspx", r -> corners(s, r));
        s.route("/WebAPP/lange/getype.aspx", r -> {
            JsonObject o = msg("200", "");
            o.add("cert", CampusServer.array(s.rows("corner_types", "schoolid", r.get("schoolid"))));
            return o;
        });
        s.route("/WebAPP/lange/getinfo.aspx", r -> {
            JsonObject c = s.first("corners", "latid", r.get("latid"));
            if (c == null) {
                return msg("300", "该语言角不存在");
            }
            JsonObject o = c.deepCopy();
            o.addProperty("code", "200");
            return o;
        });
    }

    private static JsonObject corners(CampusServer s, CampusServer.Req r) {
        List<JsonObject> all = s.rows("corners", "schoolid", r.get("schoolid"));
        JsonObject o = msg("200", "");
        o.add("list", CampusServer.array(r.page(all)));
        return o;
    }
}
