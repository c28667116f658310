package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import static stubserver.CampusServer.msg;

/** Study tab: easy-study courses and skill exams. */
final class StudyPart {
    static void register(CampusServer s) {
        // the filter choices: course types and the three-level category tree
        s.route("/WebAPP/easy/getsel.aspx", r -> {
            JsonObject o = msg("200", "");
            o.add("eType", CampusServer.array(s.rows("easy_ctypes", c -> true)));
            JsonArray fs = new JsonArray();
            for (JsonObject f : s.rows("easy_f", c -> true)) {
                JsonObject fo = f.deepCopy();
                JsonArray ss = new JsonArray();
                for (JsonObject sc : s.rows("easy_s", "fid", f.get("fid").getAsString())) {
                    JsonObject so = sc.deepCopy();
                    so.add("type_t", CampusServer.array(s.rows("easy_t", "sid", sc.get("sid").getAsString())));
                    ss.add(so);
                }
                fo.add("type_s", ss);
                fs.add(fo);
            }
            o.add("type_f", fs);
            return o;
        });
        // the course list: filters (empty = any), keyword, order 1 综合 2 人气 3 最新 4 热门, paging
        s.route("/WebAPP/easy/getdata.aspx", r -> {
            String key = r.get("key").trim();
            List<JsonObject> list = s.rows("easy_courses", c -> is(c, "ctid", r.get("ctid")) && is(c, "fid", r.get("fid"))
                    && is(c, "sid", r.get("sid")) && is(c, "tid", r.get("tid"))
                    && (key.isEmpty() || c.get("name").getAsString().contains(key) || c.get("teacher").getAsString().contains(key)));
            Comparator<JsonObject> by;
            switch (r.get("orderby")) {
                case "2": by = Comparator.comparingInt((JsonObject c) -> c.get("signs").getAsInt()).reversed(); break;
                case "3": by = Comparator.comparing((JsonObject c) -> c.get("time").getAsString()).reversed(); break;
                case "4": by = Comparator.comparingInt((JsonObject c) -> c.get("views").getAsInt()).reversed(); break;
                default: by = Comparator.comparingInt((JsonObject c) -> c.get("signs").getAsInt() + c.get("views").getAsInt()).reversed();
            }
            list.sort(by);
            JsonArray kcarr = new JsonArray();
            for (JsonObject c : r.page(list)) {
                JsonObject k = c.deepCopy();
                String id = c.get("ecid").getAsString();
                k.addProperty("url", "http://www.campus.example/greenSchool/webApp/yixue/courseInfo.html?ecid=" + id);
                k.addProperty("imgpath", "http://www.campus.example/FileUpload/easy/" + id + ".png");
                kcarr.add(k);
            }
            JsonObject o = msg("200", "");
            o.add("kcarr", kcarr);
            return o;
        });
        // the certificates that the school's institutions teach
        s.route("/WebAPP/test/getcert.aspx", r -> {
            JsonObject o = msg("200", "");
            o.add("cert", CampusServer.array(s.rows("test_certs", "schoolid", r.get("schoolid"))));
            return o;
        });
        // institutions of the school with their courses: by type default / hotcurr (course sales) /
        // hotmech (monthly sign-ups) / dis (discounted only), certificates (comma list) and keyword
        s.route("/WebAPP/test/load.aspx", r -> {
            List<String> tcids = Arrays.asList(r.get("tcid").split(","));
            String key = r.get("key").trim();
            String type = r.get("type");
            List<JsonObject> list = s.rows("test_mechs", m -> m.get("schoolid").getAsString().equals(r.get("schoolid"))
                    && (r.get("tcid").isEmpty() || tcids.contains(m.get("tcid").getAsString()))
                    && (key.isEmpty() || m.get("name").getAsString().contains(key)
                        || s.rows("test_skills", "mid", m.get("mid").getAsString()).stream().anyMatch(k -> k.get("name").getAsString().contains(key)))
                    && (!type.equals("dis") || m.get("dis").getAsString().equals("1")));
            if (type.equals("hotcurr")) {
                list.sort(Comparator.comparingInt((JsonObject m) -> s.rows("test_skills", "mid", m.get("mid").getAsString())
                        .stream().mapToInt(k -> k.get("sales").getAsInt()).sum()).reversed());
            } else if (type.equals("hotmech")) {
                list.sort(Comparator.comparingInt((JsonObject m) -> m.get("mon_ment").getAsInt()).reversed());
            }
            JsonArray mech = new JsonArray();
            for (JsonObject m : r.page(list)) {
                JsonObject o = m.deepCopy();
                String id = m.get("mid").getAsString();
                o.addProperty("url", "http://www.campus.example/greenSchool/webApp/skillTest/instituInfo.html?mid=" + id);
                o.addProperty("imgpath", "http://www.campus.example/FileUpload/skill/" + id + ".png");
                JsonArray skill = CampusServer.array(s.rows("test_skills", "mid", id));
                for (int i = 0; i < skill.size(); i++) {
                    skill.get(i).getAsJsonObject().addProperty("imgpath", "http://www.campus.example/FileUpload/skill/" + id + "_" + i + ".png");
                }
                o.add("skill", skill);
                mech.add(o);
            }
            JsonObject o = msg("200", "");
            o.add("mechanism", mech);
            return o;
        });
    }

    /** An empty filter lets every row through. */
    private static boolean is(JsonObject row, String field, String value) {
        return value.isEmpty() || row.get(field).getAsString().equals(value);
    }
}
