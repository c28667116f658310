package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static stubserver.AccountPart.str;
import static stubserver.CampusServer.msg;

/** Part-time jobs: list, details, my job profile, applications. */
final class PartJobPart {
    /** Fields of a job profile, as getres.aspx sends them and updateres.aspx takes them. */
    private static final List<String> RESUME = Arrays.asList("name", "age", "sex", "xl", "sch", "phone", "zyjn", "qwjz",
            "qwxz", "kxsj", "jkz", "info", "iswed");
    /** The states of an application that still hold the job (applied, offered, under way, finished). */
    private static final List<String> ACTIVE = Arrays.asList("td", "sd", "jxz", "my");

    static void register(CampusServer s) {
        s.route("/WebAPP/partjob/getype.aspx", r -> {
            JsonObject o = msg("200", "");
            o.add("type", CampusServer.array(s.rows("partjob_types", t -> true)));
            return o;
        });
        s.route("/WebAPP/partjob/getype_res.aspx", r -> {
            JsonObject o = msg("200", "");
            o.add("type", CampusServer.array(s.rows("partjob_restypes", t -> true)));
            return o;
        });
        // The job list: type, keyword in the title, a date within the posting's open days, "city-area".
        s.route("/WebAPP/partjob/getdata.aspx", r -> {
            String tid = r.get("tid"), key = r.get("key"), time = r.get("time"), city = r.get("city");
            List<JsonObject> jobs = s.rows("partjobs", j -> (tid.isEmpty() || tid.equals(str(j, "tid")))
                    && str(j, "title").contains(key)
                    && (time.isEmpty() || str(j, "getime").compareTo(time) <= 0 && str(j, "endtime").compareTo(time) >= 0)
                    && (city.isEmpty() || city.equals(str(j, "city") + "-" + str(j, "area")) || city.equals(str(j, "city") + "-")));
            JsonObject o = msg("200", "");
            o.add("list", CampusServer.array(r.page(jobs)));
            return o;
        });
        s.route("/WebAPP/partjob/getinfo.aspx", r -> {
            JsonObject job = s.first("partjobs", "ptjid", r.get("ptjid"));
            if (job == null) {
                return msg("300", "该兼职不存在");
            }
            JsonObject o = job.deepCopy();
            o.addProperty("code", "200");
            o.addProperty("type", str(s.first("partjob_types", "tid", str(job, "tid")), "name"));
            o.addProperty("j_setm", str(job, "setm"));
            o.addProperty("j_setmtype", str(job, "setmtype"));
            o.addProperty("ment", String.valueOf(s.rows("partjob_recs", a -> str(a, "ptjid").equals(str(job, "ptjid"))
                    && ACTIVE.contains(str(a, "sta"))).size()));
            o.addProperty("isbm", application(s, r.get("userid"), str(job, "ptjid")) == null ? "0" : "1");
            return o;
        });
        s.route("/WebAPP/partjob/sign.aspx", r -> {
            String userid = r.get("userid"), ptjid = r.get("ptjid");
            if (s.first("partjobs", "ptjid", ptjid) == null || s.first("users", "userid", userid) == null) {
                return msg("300", "报名失败");
            }
            if (application(s, userid, ptjid) != null) {
                return msg("300", "您已报名该兼职");
            }
            JsonObject a = new JsonObject();
            a.addProperty("ptjid", ptjid);
            a.addProperty("userid", userid);
            a.addProperty("sta", "td");
            a.addProperty("time", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            s.insert("partjob_recs", "pcid", a);
            return msg("200", "报名成功");
        });
        s.route("/WebAPP/partjob/getcom.aspx", r -> {
            JsonObject job = s.first("partjobs", "ptjid", r.get("ptjid"));
            JsonObject com = job == null ? null : s.first("partjob_companies", "comid", str(job, "comid"));
            if (com == null) {
                return msg("300", "该企业不存在");
            }
            JsonObject o = com.deepCopy();
            o.addProperty("code", "200");
            o.add("pjlist", CampusServer.array(s.rows("partjob_reviews", "comid", str(com, "comid"))));
            return o;
        });
        // A review of the job's company, by one who has finished that job.
        s.route("/WebAPP/partjob/pj.aspx", r -> {
            JsonObject job = s.first("partjobs", "ptjid", r.get("ptjid"));
            JsonObject user = s.first("users", "userid", r.get("userid"));
            JsonObject a = application(s, r.get("userid"), r.get("ptjid"));
            if (job == null || user == null || a == null || !"my".equals(str(a, "sta"))) {
                return msg("300", "只能评价已完成的兼职");
            }
            JsonObject pj = new JsonObject();
            pj.addProperty("comid", str(job, "comid"));
            pj.addProperty("ptjid", str(job, "ptjid"));
            pj.addProperty("userid", str(user, "userid"));
            pj.addProperty("name", str(user, "nickname"));
            pj.addProperty("star", r.get("star"));
            pj.addProperty("pjtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            pj.addProperty("pjinfo", r.get("info"));
            pj.addProperty("jzname", str(job, "title"));
            s.insert("partjob_reviews", "pjid", pj);
            return msg("200", "评价成功");
        });
        // My applications in one state: td sent, sd received (offered), jxz under way, my finished.
        s.route("/WebAPP/partjob/getrec.aspx", r -> {
            JsonArray list = new JsonArray();
            List<JsonObject> recs = s.rows("partjob_recs", a -> str(a, "userid").equals(r.get("userid"))
                    && str(a, "sta").equals(r.get("sta")));
            for (JsonObject a : r.page(recs)) {
                JsonObject job = s.first("partjobs", "ptjid", str(a, "ptjid"));
                JsonObject row = new JsonObject();
                row.addProperty("pcid", str(a, "pcid"));
                for (String f : new String[]{"ptjid", "img", "title", "adress", "getime", "endtime"}) {
                    row.addProperty(f, str(job, f));
                }
                list.add(row);
            }
            JsonObject o = msg("200", "");
            o.add("list", list);
            return o;
        });
        // Moves an application on: qx cancels a sent one, js / jj accept / reject an offer, jxqx cancels one under way.
        s.route("/WebAPP/partjob/subcl.aspx", r -> {
            JsonObject a = s.first("partjob_recs", "pcid", r.get("pcid"));
            String[][] moves = {{"qx", "td", "qx"}, {"js", "sd", "jxz"}, {"jj", "sd", "jj"}, {"jxqx", "jxz", "qx"}};
            for (String[] m : moves) {
                if (m[0].equals(r.get("sta")) && a != null && m[1].equals(str(a, "sta"))) {
                    a.addProperty("sta", m[2]);
                    return msg("200", "操作成功");
                }
            }
            return msg("300", "该兼职状态已变更");
        });
        // My job profile; one not yet saved starts from the account's phone and school.
        s.route("/WebAPP/partjob/getres.aspx", r -> {
            JsonObject user = s.first("users", "userid", r.get("userid"));
            if (user == null) {
                return msg("300", "请先登录");
            }
            JsonObject res = s.first("partjob_resumes", "userid", str(user, "userid"));
            JsonObject o = msg("200", "");
            o.addProperty("headimg", str(user, "headimg"));
            for (String f : RESUME) {
                o.addProperty(f, res != null ? str(res, f) : f.equals("phone") ? str(user, "phone")
                        : f.equals("sch") ? str(user, "schname") : "");
            }
            return o;
        });
        s.route("/WebAPP/partjob/updateres.aspx", r -> {
            String userid = r.get("userid");
            if (s.first("users", "userid", userid) == null) {
                return msg("300", "请先登录");
            }
            JsonObject res = s.first("partjob_resumes", "userid", userid);
            if (res == null) {
                res = new JsonObject();
                res.addProperty("userid", userid);
                s.table("partjob_resumes").add(res);
            }
            for (String f : RESUME) {
                res.addProperty(f, r.get(f));
            }
            return msg("200", "简历保存成功");
        });
        // Job hunting (JobRecruitmentFragment): the school's posts, newest first; obtain=1 adds the banner.
        s.route("/WebAPP/Jobhunt/getdata.aspx", r -> {
            List<JsonObject> hunt = s.rows("jobhunt", h -> str(h, "schoolid").equals(r.get("schoolid")));
            hunt.sort((x, y) -> str(y, "getime").compareTo(str(x, "getime")));
            JsonObject o = msg("200", "");
            o.add("Carousel", "1".equals(r.get("obtain")) ? CampusServer.array(s.rows("jobhunt_carousel", c -> true)) : new JsonArray());
            o.add("hunt", CampusServer.array(r.page(hunt)));
            return o;
        });
    }

    /** The user's application to the job that still holds it, or null. */
    private static JsonObject application(CampusServer s, String userid, String ptjid) {
        return s.first("partjob_recs", a -> str(a, "userid").equals(userid) && str(a, "ptjid").equals(ptjid)
                && ACTIVE.contains(str(a, "sta")));
    }
}
