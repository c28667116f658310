package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.CampusServer.msg;

/** Colleges, companies, courses and teachers. */
final class CollegePart {
    private static final String IMG = "http://www.campus.example/FileUpload/college/";

    static void register(CampusServer s) {
        // the college page: my modules (and "more"), banner, and a list of companies and courses
        s.route("/WebAPP/newapp/college/getdata_android.aspx", r -> {
            JsonObject o = msg("200", "");
            if (r.get("obtain").equals("1")) {
                JsonArray mods = modules(s, mine(s, r.get("userid")));
                JsonObject more = new JsonObject();
                more.addProperty("ssid", "0");
                more.addProperty("name", "更多");
                more.addProperty("keyword", "more");
                more.addProperty("imgurl", IMG + "more.png");
                mods.add(more);
                o.add("MyModular", mods);
                o.add("Carousel", CampusServer.array(s.rows("college_banner", b -> true)));
            }
            JsonArray list = new JsonArray();
            list.add(heading("名企校招"));
            for (JsonObject c : r.page(companies(s, c -> true))) {
                c.addProperty("flag", "1");
                list.add(c);
            }
            list.add(heading("精品课程"));
            for (JsonObject c : r.page(courses(s, c -> true, "top"))) {
                c.addProperty("flag", "2");
                c.addProperty("count", c.get("signcount").getAsString());
                list.add(c);
            }
            o.add("datalist", list);
            return o;
        });
        // my modules and all the others; saving my modules
        s.route("/WebAPP/newapp/college/getModular.aspx", r -> {
            List<String> mine = mine(s, r.get("userid"));
            List<String> others = new ArrayList<>();
            for (JsonObject m : s.rows("college_mods", "pssid", "0")) {
                if (!mine.contains(m.get("ssid").getAsString())) {
                    others.add(m.get("ssid").getAsString());
                }
            }
            JsonObject o = msg("200", "");
            o.add("MyModular", modules(s, mine));
            o.add("AllModular", modules(s, others));
            return o;
        });
        s.route("/WebAPP/newapp/college/changeModular.aspx", r -> {
            if (r.get("userid").isEmpty()) {
                return msg("300", "请先登录");
            }
            for (String id : list(r.get("ssid"))) {
                if (s.first("college_mods", m -> m.get("ssid").getAsString().equals(id)
                        && m.get("pssid").getAsString().equals("0")) == null) {
                    return msg("300", "模块不存在");
                }
            }
            s.delete("college_mymods", m -> m.get("userid").getAsString().equals(r.get("userid")));
            JsonObject m = new JsonObject();
            m.addProperty("userid", r.get("userid"));
            m.addProperty("ssids", r.get("ssid"));
            s.table("college_mymods").add(m);
            return msg("200", "保存成功");
        });
        // the course modules under one college entry
        s.route("/WebAPP/newapp/college/getc_data.aspx", r -> {
            JsonObject o = msg("200", "");
            o.add("C_Modular", withImg(s.rows("college_mods", "pssid", r.get("ssid"))));
            return o;
        });
        // the company categories (the entries under one parent, each with its sub-classes)
        s.route("/WebAPP/college/getu.aspx", r -> {
            JsonArray f = new JsonArray();
            for (com.google.gson.JsonElement el : withImg(s.rows("college_mods", "pssid", r.get("pssid")))) {
                JsonObject c = el.getAsJsonObject();
                JsonArray sub = new JsonArray();
                for (JsonObject k : s.rows("college_mods", "pssid", c.get("ssid").getAsString())) {
                    JsonObject e = new JsonObject();
                    e.addProperty("sssid", k.get("ssid").getAsString());
                    e.addProperty("name", k.get("name").getAsString());
                    sub.add(e);
                }
                c.add("s_class", sub);
                f.add(c);
            }
            JsonObject o = msg("200", "");
            o.add("f_class", f);
            return o;
        });
        // companies of a category ("ssid") or sub-class ("sssid")
        s.route("/WebAPP/college/getdata.aspx", r -> {
            String key = r.params.containsKey("sssid") ? "sssid" : "ssid";
            JsonObject o = msg("200", "");
            o.add("rec_data", CampusServer.array(r.page(companies(s,
                    c -> c.get(key).getAsString().equals(r.get(key))))));
            return o;
        });
        // the jobs of one company
        s.route("/WebAPP/college/getstation.aspx", r -> {
            JsonObject co = s.first("college_companies", "reid", r.get("reid"));
            JsonArray jobs = CampusServer.array(r.page(s.rows("college_jobs", "reid", r.get("reid"))));
            for (int i = 0; i < jobs.size(); i++) {
                jobs.get(i).getAsJsonObject().addProperty("name", co.get("name").getAsString());
            }
            JsonObject o = msg("200", "");
            o.add("rec_data", jobs);
            return o;
        });
        // course types for the search
        s.route("/WebAPP/newapp/college/getype.aspx", r -> {
            JsonObject o = msg("200", "");
            o.add("eType", CampusServer.array(s.rows("college_etypes", t -> true)));
            return o;
        });
        // a college entry's courses, filtered by keyword, type, address, date from, trial
        s.route("/WebAPP/newapp/college/getcurr.aspx", r -> {
            String key = r.get("key").trim(), etid = r.get("etid"), time = r.get("time"), aud = r.get("aud");
            String city = r.get("city").replaceAll("-+$", "");
            JsonObject o = msg("200", "");
            o.add("supType", CampusServer.array(r.page(courses(s, c -> c.get("ssid").getAsString().equals(r.get("ssid"))
                    && (key.isEmpty() || c.get("title").getAsString().contains(key))
                    && (etid.isEmpty() || c.get("etid").getAsString().equals(etid))
                    && c.get("city").getAsString().startsWith(city)
                    && c.get("startime").getAsString().compareTo(time) >= 0
                    && (aud.isEmpty() || c.get("aud").getAsString().equals(aud)), r.get("orderby")))));
            return o;
        });
        // the college grid of the "大学" page: entries of the universities, or the school's certificates
        s.route("/WebAPP/newapp/getcollege.aspx", r -> {
            JsonArray college = new JsonArray();
            if (r.get("type").equals("skill")) {
                for (JsonObject c : s.rows("test_certs", "schoolid", r.get("schoolid"))) {
                    JsonObject e = new JsonObject();
                    e.addProperty("ssid", c.get("tcid").getAsString());
                    e.addProperty("name", c.get("name").getAsString());
                    e.addProperty("keyword", "skill");
                    college.add(e);
                }
            } else {
                college = withImg(s.rows("college_mods", m -> m.get("lnkway").getAsString().equals("daxue")
                        && s.first("college_mods", "ssid", m.get("pssid").getAsString()) != null
                        && s.first("college_mods", "ssid", m.get("pssid").getAsString()).get("pssid").getAsString().equals("0")));
            }
            JsonObject o = msg("200", "");
            o.add("college", college);
            o.add("banner", CampusServer.array(s.rows("college_banner", b -> true)));
            return o;
        });
        // teachers: types, a type's teachers of the school (by keyword), one teacher with classes
        s.route("/WebAPP/teach/rec/getype.aspx", r -> {
            JsonObject o = msg("200", "");
            o.add("teacType", CampusServer.array(s.rows("teach_types", t -> true)));
            return o;
        });
        s.route("/WebAPP/teach/rec/getdata.aspx", r -> {
            String key = r.get("key").trim();
            JsonArray data = new JsonArray();
            for (JsonObject t : r.page(s.rows("teach_teachers", t -> t.get("schoolid").getAsString().equals(r.get("schoolid"))
                    && t.get("typeid").getAsString().equals(r.get("typeid"))
                    && (key.isEmpty() || t.get("name").getAsString().contains(key) || t.get("discip").getAsString().contains(key))))) {
                JsonObject e = teacher(t);
                List<String> titles = new ArrayList<>();
                s.rows("teach_classes", "teacid", t.get("teacid").getAsString()).forEach(c -> titles.add(c.get("title").getAsString()));
                e.addProperty("classX", String.join("、", titles));
                data.add(e);
            }
            JsonObject o = msg("200", "");
            o.add("data", data);
            return o;
        });
        s.route("/WebAPP/teach/rec/getinfo.aspx", r -> {
            JsonObject t = s.first("teach_teachers", "teacid", r.get("teacid"));
            if (t == null) {
                return msg("300", "名师不存在");
            }
            JsonObject o = teacher(t);
            o.addProperty("code", "200");
            JsonArray classes = CampusServer.array(s.rows("teach_classes", "teacid", t.get("teacid").getAsString()));
            for (int i = 0; i < classes.size(); i++) {
                classes.get(i).getAsJsonObject().addProperty("headimg", o.get("headimg").getAsString());
                classes.get(i).getAsJsonObject().addProperty("etimg", IMG + "class.png");
            }
            o.add("classX", classes);
            return o;
        });
    }

    private static List<String> list(String csv) {
        List<String> out = new ArrayList<>();
        for (String id : csv.split(",")) {
            if (!id.trim().isEmpty()) {
                out.add(id.trim());
            }
        }
        return out;
    }

    /** The user's module ids in his order (the first four modules until he saves his own). */
    private static List<String> mine(CampusServer s, String userid) {
        JsonObject m = s.first("college_mymods", "userid", userid);
        return list(m != null ? m.get("ssids").getAsString() : "1,2,3,4");
    }

    private static JsonArray modules(CampusServer s, List<String> ids) {
        List<JsonObject> mods = new ArrayList<>();
        for (String id : ids) {
            JsonObject m = s.first("college_mods", "ssid", id);
            if (m != null) {
                mods.add(m);
            }
        }
        JsonArray a = withImg(mods);
        for (int i = 0; i < a.size(); i++) {
            a.get(i).getAsJsonObject().addProperty("lnk", "");
            a.get(i).getAsJsonObject().addProperty("isread", "0");
        }
        return a;
    }

    private static JsonArray withImg(List<JsonObject> rows) {
        JsonArray a = CampusServer.array(rows);
        for (int i = 0; i < a.size(); i++) {
            JsonObject o = a.get(i).getAsJsonObject();
            o.addProperty("imgurl", IMG + o.get("keyword").getAsString() + ".png");
        }
        return a;
    }

    private static JsonObject heading(String name) {
        JsonObject h = new JsonObject();
        h.addProperty("flag", "0");
        h.addProperty("h_name", name);
        return h;
    }

    /** Copies of the companies that match, newest first, each with its number of jobs. */
    private static List<JsonObject> companies(CampusServer s, java.util.function.Predicate<JsonObject> where) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : s.rows("college_companies", where)) {
            JsonObject e = c.deepCopy();
            e.addProperty("count", String.valueOf(s.rows("college_jobs", "reid", c.get("reid").getAsString()).size()));
            out.add(e);
        }
        out.sort(Comparator.comparing((JsonObject c) -> c.get("getime").getAsString()).reversed());
        return out;
    }

    /** Copies of the courses that match; "top" puts the most signed-up first. */
    private static List<JsonObject> courses(CampusServer s, java.util.function.Predicate<JsonObject> where, String orderby) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : s.rows("college_courses", where)) {
            JsonObject e = c.deepCopy();
            e.addProperty("headimg", IMG + "course" + c.get("ecrid").getAsString() + ".png");
            e.addProperty("etimg", IMG + "etype" + c.get("etid").getAsString() + ".png");
            out.add(e);
        }
        if (orderby.equals("top")) {
            out.sort(Comparator.comparingInt((JsonObject c) -> Integer.parseInt(c.get("signcount").getAsString())).reversed());
        }
        return out;
    }

    private static JsonObject teacher(JsonObject t) {
        JsonObject e = t.deepCopy();
        e.addProperty("headimg", "http://www.campus.example/FileUpload/teacher/" + t.get("teacid").getAsString() + ".png");
        return e;
    }
}
