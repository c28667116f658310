package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Base64;

import static stubserver.AccountPart.str;
import static stubserver.CampusServer.msg;

/** Resume: personal info, job intention, work experience, in-school record, photo. */
final class ResumePart {
    private static final String[] INFO = {"sex", "place", "phone", "email", "education", "major", "hobby"};
    private static final String[] JOB = {"jobn", "joba", "expp", "exps", "jobsta"};
    private static final String[] JEXP = {"cname", "stime", "etime", "pname", "w_inc", "jobinfo"};
    /** The fields of each in-school record type (stype). */
    private static final String[][] SCH = {{"zxcj", "zxcj"}, {"zxsj", "stime", "etime", "sjgw", "sjinfo"},
            {"zxry", "jointime", "zs"}, {"jnzs", "jointime", "zs"}};

    static void register(CampusServer s) {
        // personal info: name and school come from the account, the rest is the resume's own
        s.route("/WebAPP/resume/grxx/getdata.aspx", r -> {
            JsonObject u = s.first("users", "userid", r.get("userid"));
            if (u == null) {
                return msg("300", "用户不存在");
            }
            JsonObject o = fields(s.first("resume_info", "userid", r.get("userid")), INFO);
            o.addProperty("name", str(u, "realname"));
            o.addProperty("school", str(u, "schname"));
            return o;
        });
        s.route("/WebAPP/resume/grxx/gethobby.aspx", r -> {
            JsonObject o = msg("200", "");
            o.add("list", CampusServer.array(s.rows("hobbies", h -> true)));
            return o;
        });
        s.route("/WebAPP/resume/grxx/update.aspx", r -> {
            if (r.get("hobby").split(",").length > 3) {
                return msg("300", "最多添加3个标签");
            }
            return save(s, "resume_info", r, INFO, "个人信息已保存");
        });
        // job intention
        s.route("/WebAPP/resume/job/getdata.aspx", r -> s.first("users", "userid", r.get("userid")) == null
                ? msg("300", "用户不存在") : fields(s.first("resume_job", "userid", r.get("userid")), JOB));
        s.route("/WebAPP/resume/job/update.aspx", r -> save(s, "resume_job", r, JOB, "求职意向已保存"));
        // work experience
        s.route("/WebAPP/resume/jexp/getdata.aspx", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject e : s.rows("resume_jexp", "userid", r.get("userid"))) {
                JsonObject o = new JsonObject();
                o.addProperty("jeid", str(e, "jeid"));
                o.addProperty("cname", str(e, "cname"));
                o.addProperty("pname", str(e, "pname"));
                o.addProperty("time", str(e, "stime") + " 至 " + str(e, "etime"));
                list.add(o);
            }
            JsonObject o = msg("200", "");
            o.add("list", list);
            return o;
        });
        s.route("/WebAPP/resume/jexp/add.aspx", r -> {
            if (s.first("users", "userid", r.get("userid")) == null) {
                return msg("300", "用户不存在");
            }
            JsonObject e = copy(r, JEXP);
            e.addProperty("userid", r.get("userid"));
            s.insert("resume_jexp", "jeid", e);
            return msg("200", "添加成功");
        });
        s.route("/WebAPP/resume/jexp/getinfo.aspx", r -> {
            JsonObject e = s.first("resume_jexp", "jeid", r.get("jeid"));
            return e == null ? msg("300", "该工作经历不存在") : fields(e, JEXP);
        });
        s.route("/WebAPP/resume/jexp/update.aspx", r -> {
            JsonObject e = s.first("resume_jexp", "jeid", r.get("jeid"));
            if (e == null) {
                return msg("300", "该工作经历不存在");
            }
            for (String f : JEXP) {
                e.addProperty(f, r.get(f));
            }
            return msg("200", "修改成功");
        });
        s.route("/WebAPP/resume/jexp/del.aspx", r -> s.delete("resume_jexp", e -> str(e, "jeid").equals(r.get("jeid")))
                ? msg("200", "删除成功") : msg("300", "该工作经历不存在"));
        // in-school record: grades, practice, honours, certificates
        s.route("/WebAPP/school/information/getdata.aspx", r -> {
            JsonObject o = msg("200", "");
            for (String[] t : SCH) {
                JsonArray list = new JsonArray();
                for (JsonObject e : s.rows("school_info", e -> str(e, "userid").equals(r.get("userid"))
                        && str(e, "stype").equals(t[0]))) {
                    JsonObject item = new JsonObject();
                    item.addProperty("schid", str(e, "schid"));
                    if (t[0].equals("zxsj")) {
                        item.addProperty("time", str(e, "stime") + " 至 " + str(e, "etime"));
                        item.addProperty("sjgw", str(e, "sjgw"));
                        item.addProperty("sjinfo", str(e, "sjinfo"));
                    } else {
                        item.addProperty(t[0], str(e, t[0].equals("zxcj") ? "zxcj" : "zs"));
                    }
                    list.add(item);
                }
                o.add("sch_" + t[0], list);
            }
            return o;
        });
        s.route("/WebAPP/school/information/add.aspx", r -> {
            String[] t = type(r.get("stype"));
            if (t == null || s.first("users", "userid", r.get("userid")) == null) {
                return msg("300", "参数错误");
            }
            JsonObject e = copy(r, Arrays.copyOfRange(t, 1, t.length));
            e.addProperty("userid", r.get("userid"));
            e.addProperty("stype", t[0]);
            e.addProperty("imgpath", "");
            JsonObject row = s.insert("school_info", "schid", e);
            image(s, r, row, "/FileUpload/resume/school/" + str(row, "schid"));
            return msg("200", "添加成功");
        });
        s.route("/WebAPP/school/information/getinfo.aspx", r -> {
            JsonObject e = s.first("school_info", "schid", r.get("schid"));
            return e == null ? msg("300", "该记录不存在") : fields(e, "schid", "stype", "zxcj", "stime", "etime", "sjgw",
                    "sjinfo", "jointime", "zs", "imgpath");
        });
        s.route("/WebAPP/school/information/edit.aspx", r -> {
            JsonObject e = s.first("school_info", "schid", r.get("schid"));
            String[] t = type(r.get("stype"));
            if (e == null || t == null || !t[0].equals(str(e, "stype"))) {
                return msg("300", "该记录不存在");
            }
            for (int i = 1; i < t.length; i++) {
                e.addProperty(t[i], r.get(t[i]));
            }
            image(s, r, e, "/FileUpload/resume/school/" + str(e, "schid"));
            return msg("200", "修改成功");
        });
        s.route("/WebAPP/school/information/del.aspx", r -> s.delete("school_info", e -> str(e, "schid").equals(r.get("schid")))
                ? msg("200", "删除成功") : msg("300", "该记录不存在"));
        // resume photo
        s.route("/WebAPP/userinfo/u_resumeimg.aspx", r -> {
            if (s.first("users", "userid", r.get("userid")) == null || r.get("imgstr").isEmpty()) {
                return msg("300", "上传失败");
            }
            JsonObject row = s.first("resume_img", "userid", r.get("userid"));
            if (row == null) {
                row = new JsonObject();
                row.addProperty("userid", r.get("userid"));
                s.table("resume_img").add(row);
            }
            image(s, r, row, "/FileUpload/resumeimg/" + r.get("userid") + "_" + System.currentTimeMillis());
            s.first("users", "userid", r.get("userid")).addProperty("resumeimg", str(row, "imgpath"));
            JsonObject o = msg("200", "上传成功");
            o.addProperty("headimg", str(row, "imgpath"));
            return o;
        });
        // education levels and the majors of each (discipline - class - major)
        s.route("/WebAPP/userinfo/getedu.aspx", r -> {
            JsonObject o = msg("200", "");
            o.add("list", CampusServer.array(s.rows("education", e -> true)));
            return o;
        });
        s.route("/WebAPP/userinfo/getmajor.aspx", r -> {
            if (s.first("education", "eid", r.get("eid")) == null) {
                return msg("300", "请先选择学历");
            }
            JsonArray f = new JsonArray();
            for (JsonObject m : s.rows("majors", "eid", r.get("eid"))) {
                JsonArray sl = child(f, str(m, "f"), "s_list");
                JsonArray tl = child(sl, str(m, "s"), "t_list");
                JsonObject t = new JsonObject();
                t.addProperty("name", str(m, "t"));
                tl.add(t);
            }
            JsonObject o = msg("200", "");
            o.add("f_list", f);
            return o;
        });
    }

    /** The list under the named entry of a level, the entry made when missing. */
    private static JsonArray child(JsonArray level, String name, String listName) {
        for (int i = 0; i < level.size(); i++) {
            JsonObject o = level.get(i).getAsJsonObject();
            if (str(o, "name").equals(name)) {
                return o.getAsJsonArray(listName);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.add(listName, new JsonArray());
        level.add(o);
        return o.getAsJsonArray(listName);
    }

    private static String[] type(String stype) {
        for (String[] t : SCH) {
            if (t[0].equals(stype)) {
                return t;
            }
        }
        return null;
    }

    /** Stores a sent Base64 image (imgstr, imgext) in resume_files and sets the row's imgpath to its URL. */
    private static void image(CampusServer s, CampusServer.Req r, JsonObject row, String path) {
        if (r.get("imgstr").isEmpty()) {
            return;
        }
        Base64.getMimeDecoder().decode(r.get("imgstr"));
        String url = "http://www.campus.example" + path + "." + (r.get("imgext").isEmpty() ? "jpg" : r.get("imgext"));
        s.delete("resume_files", o -> str(o, "url").equals(str(row, "imgpath")));
        JsonObject file = new JsonObject();
        file.addProperty("url", url);
        file.addProperty("data", r.get("imgstr"));
        s.table("resume_files").add(file);
        row.addProperty("imgpath", url);
    }

    /** A "200" reply with the given fields of the row ("" for those it lacks, or for no row). */
    private static JsonObject fields(JsonObject row, String... names) {
        JsonObject o = msg("200", "");
        for (String n : names) {
            o.addProperty(n, row == null ? "" : str(row, n));
        }
        return o;
    }

    private static JsonObject copy(CampusServer.Req r, String[] names) {
        JsonObject o = new JsonObject();
        for (String n : names) {
            o.addProperty(n, r.get(n));
        }
        return o;
    }

    /** Writes the fields into the user's row of a per-user table (made when missing). */
    private static JsonObject save(CampusServer s, String table, CampusServer.Req r, String[] names, String done) {
        if (s.first("users", "userid", r.get("userid")) == null) {
            return msg("300", "用户不存在");
        }
        JsonObject row = s.first(table, "userid", r.get("userid"));
        if (row == null) {
            row = new JsonObject();
            row.addProperty("userid", r.get("userid"));
            s.table(table).add(row);
        }
        for (String n : names) {
            row.addProperty(n, r.get(n));
        }
        return msg("200", done);
    }
}
