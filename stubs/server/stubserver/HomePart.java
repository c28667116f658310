package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static stubserver.AccountPart.str;
import static stubserver.CampusServer.array;
import static stubserver.CampusServer.msg;
import static stubserver.CampusServer.page;

/** Main screen, home tab, news, web pages and campus wifi. */
final class HomePart {
    private static final String LOGIN_OK = "<html><!--Dr.COMWebLoginID_3.htm--><body>您已登录成功</body></html>";
    private static final String INFO_PAGE = "<html><!--Dr.COMWebLoginID_2.htm--><body>%s</body></html>";

    static void register(CampusServer s) {
        s.route("/WebAPP/newapp/appindex.aspx", r -> {
            JsonObject u = s.first("users", "userid", r.get("userid"));
            if (u == null) {
                return msg("300", "用户不存在");
            }
            String school = str(u, "schoolid");
            JsonObject o = msg("200", "");
            o.addProperty("isauthen", str(u, "isauthen"));
            o.addProperty("nread", String.valueOf(unread(s, r.get("userid"), null)));
            o.add("Carousel", array(s.rows("carousel", "schoolid", school)));
            o.add("MyModular", myModules(s, r.get("userid"), true));
            o.add("New", array(s.rows("headlines", "schoolid", school)));
            o.add("hotcourse", array(page(s.rows("hotcourses", x -> true), 1, 4)));
            o.add("job", array(page(s.rows("homejobs", x -> true), 1, 4)));
            o.add("pjob", array(page(s.rows("partjobs", x -> true), 1, 4))); // the part-time tab's first rows
            o.add("zeroNew", array(page(s.rows("zeronews", x -> true), 1, 4)));
            return o;
        });
        // the old home page (HomeFragment): obtain=1 everything, obtain=0 one more page of companies
        s.route("/WebAPP/newapp/index.aspx", r -> {
            JsonObject u = s.first("users", "userid", r.get("userid"));
            if (u == null) {
                return msg("300", "用户不存在");
            }
            JsonObject o = msg("200", "");
            if (r.get("obtain").equals("1")) {
                o.addProperty("isauthen", str(u, "isauthen"));
                o.add("Carousel", array(s.rows("carousel", "schoolid", r.get("schoolid"))));
                o.add("MyModular", myModules(s, r.get("userid"), true));
                o.add("New", array(s.rows("headlines", "schoolid", r.get("schoolid"))));
            }
            o.add("enterprise", array(r.page(s.rows("enterprises", "schoolid", r.get("schoolid")))));
            return o;
        });
        s.route("/WebAPP/newapp/getModular.aspx", r -> {
            if (s.first("users", "userid", r.get("userid")) == null) {
                return msg("300", "用户不存在");
            }
            JsonArray mine = myModules(s, r.get("userid"), false);
            List<JsonObject> others = s.rows("modules", m -> !m.has("fixed") && !mine.contains(m));
            JsonObject o = msg("200", "");
            o.add("MyModular", mine);
            o.add("AllModular", array(others));
            return o;
        });
        s.route("/WebAPP/newapp/changeModular.aspx", r -> {
            if (s.first("users", "userid", r.get("userid")) == null) {
                return msg("300", "用户不存在");
            }
            List<String> ssids = r.get("ssid").isEmpty() ? new ArrayList<>() : Arrays.asList(r.get("ssid").split(","));
            for (String ssid : ssids) {
                JsonObject m = s.first("modules", "ssid", ssid);
                if (m == null || m.has("fixed")) {
                    return msg("300", "应用不存在");
                }
            }
            s.delete("usermodules", m -> str(m, "userid").equals(r.get("userid")));
            JsonObject row = new JsonObject();
            row.addProperty("userid", r.get("userid"));
            row.addProperty("ssids", String.join(",", ssids));
            s.table("usermodules").add(row);
            return msg("200", "保存成功");
        });
        s.route("/WebAPP/message/getype.aspx", r -> {
            String user = r.get("userid");
            JsonArray types = new JsonArray();
            for (JsonObject t : s.rows("messagetypes", x -> true)) {
                JsonObject o = t.deepCopy();
                List<JsonObject> ms = s.rows("messages", m -> str(m, "userid").equals(user) && str(m, "mtid").equals(str(t, "mtid")));
                JsonObject latest = null;
                for (JsonObject m : ms) {
                    if (latest == null || str(m, "time").compareTo(str(latest, "time")) > 0) {
                        latest = m;
                    }
                }
                o.addProperty("m_title", latest == null ? "暂无消息" : str(latest, "title"));
                o.addProperty("m_time", latest == null ? "" : str(latest, "time"));
                o.addProperty("nread", String.valueOf(unread(s, user, str(t, "mtid"))));
                o.addProperty("url", "http://www.school-portal.example/greenSchool/webApp/message/list.aspx?mtid="
                        + str(t, "mtid") + "&userid=" + user);
                types.add(o);
            }
            JsonObject o = msg("200", "");
            o.addProperty("nread", String.valueOf(unread(s, user, null)));
            o.add("message_type", types);
            return o;
        });
        // the page that a message type opens: the user's messages of that type, which are read from then on
        s.route("/greenSchool/webApp/message/list.aspx", r -> {
            StringBuilder html = new StringBuilder("<html><body><ul>");
            for (JsonObject m : s.rows("messages", m -> str(m, "userid").equals(r.get("userid"))
                    && str(m, "mtid").equals(r.get("mtid")))) {
                html.append("<li>").append(str(m, "title")).append(" ").append(str(m, "time")).append("</li>");
                m.addProperty("read", "1");
            }
            return html.append("</ul></body></html>").toString();
        });
        s.route("/WebAPP/getapk.aspx", r -> {
            int num = 0;
            for (JsonObject a : s.rows("apk", x -> true)) {
                num = Math.max(num, Integer.parseInt(str(a, "num")));
            }
            JsonObject o = msg("200", "");
            o.addProperty("num", String.valueOf(num));
            return o;
        });
        s.route("/WebAPP/adv.aspx", r -> {
            JsonObject o = msg("200", "");
            o.add("imgArr", array(s.rows("hallads", a -> str(a, "schoolid").equals(r.get("schoolid"))
                    && str(a, "type").equals(r.get("type")))));
            return o;
        });

        // campus portal on :8080, field portal = {userip, username: account@realm, password, idstr}
        s.route("/Portal/portal/login", r -> {
            JsonObject p = JsonParser.parseString(r.get("portal")).getAsJsonObject();
            String user = str(p, "username").replaceFirst("@campusrealm$", "");
            JsonObject acc = s.first("portalaccounts", "username", user);
            if (acc == null || !str(acc, "password").equals(str(p, "password"))) {
                return msg("300", "上网账号或密码错误");
            }
            if (str(p, "userip").isEmpty()) {
                return msg("300", "无法获取设备IP");
            }
            s.delete("portalsessions", x -> str(x, "userip").equals(str(p, "userip")));
            JsonObject row = new JsonObject();
            row.addProperty("username", user);
            row.addProperty("userip", str(p, "userip"));
            s.table("portalsessions").add(row);
            return msg("200", "认证成功");
        });
        s.route("/Portal/portal/loginout", r -> {
            JsonObject p = JsonParser.parseString(r.get("portal")).getAsJsonObject();
            String user = str(p, "username").replaceFirst("@campusrealm$", "");
            boolean gone = s.delete("portalsessions", x -> str(x, "username").equals(user)
                    && str(x, "userip").equals(str(p, "userip")));
            return gone ? msg("200", "下线成功") : msg("300", "该设备不在线");
        });

        // hotspot (Dr.COM style pages): the device is known by the address it calls from
        s.route("/hotspot/login.aspx", r -> {
            JsonObject acc = s.first("hotspotaccounts", "account", r.get("DDDDD"));
            if (acc == null || !str(acc, "pwd").equals(r.get("upass"))) {
                return String.format(INFO_PAGE, "账号或密码错误");
            }
            s.delete("hotspotsessions", x -> str(x, "ip").equals(r.ip));
            JsonObject row = new JsonObject();
            row.addProperty("account", r.get("DDDDD"));
            row.addProperty("ip", r.ip);
            s.table("hotspotsessions").add(row);
            return LOGIN_OK;
        });
        s.route("/hotspot/exit.aspx", r -> s.delete("hotspotsessions", x -> str(x, "ip").equals(r.ip))
                ? String.format(INFO_PAGE, "注销成功") : "<html><body>当前设备未登录</body></html>");
        s.route("/hotspot/online.aspx", r -> {
            JsonObject on = s.first("hotspotsessions", "account", r.get("account"));
            return on == null ? "<html><body>NO</body></html>" : "<html><body>OK " + str(on, "ip") + "</body></html>";
        });
    }

    /** The user's modules in their order (a user who never chose has the defaults of row userid 0); the fixed 'more' last. */
    private static JsonArray myModules(CampusServer s, String userid, boolean withFixed) {
        JsonObject row = s.first("usermodules", "userid", userid);
        if (row == null) {
            row = s.first("usermodules", "userid", "0");
        }
        JsonArray out = new JsonArray();
        for (String ssid : str(row, "ssids").split(",")) {
            JsonObject m = s.first("modules", "ssid", ssid);
            if (m != null) {
                out.add(m);
            }
        }
        if (withFixed) {
            s.rows("modules", m -> m.has("fixed")).forEach(out::add);
        }
        return out;
    }

    /** Unread messages of the user (of one type, or all when mtid is null). */
    private static int unread(CampusServer s, String userid, String mtid) {
        return s.rows("messages", m -> str(m, "userid").equals(userid) && str(m, "read").equals("0")
                && (mtid == null || str(m, "mtid").equals(mtid))).size();
    }
}
