package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import static stubserver.CampusServer.msg;

/** Start and account: log in, visitor, schools, codes, register, forgotten password. */
final class AccountPart {
    private static final Random RANDOM = new Random();

    static void register(CampusServer s) {
        s.route("/WebAPP/userinfo/login.aspx", r -> {
            JsonObject u = user(s, r.get("username"));
            if (u == null || !u.get("pwd").getAsString().equals(r.get("pwd"))) {
                return msg("300", "账号或密码错误");
            }
            return login(u);
        });
        s.route("/WebAPP/userinfo/tourist.aspx", r -> {
            JsonObject u = s.first("users", "tourist", "1");
            if (u == null) {
                u = new JsonObject();
                u.addProperty("tourist", "1");
                u.addProperty("account", "visitor");
                u.addProperty("nickname", "游客");
                u.addProperty("pwd", "");
                u.addProperty("phone", "");
                atSchool(u, school(s, "1"));
                s.insert("users", "userid", u);
            }
            return login(u);
        });
        s.route("/WebAPP/school/sel.aspx", r -> {
            List<JsonObject> cities = new ArrayList<>();
            for (JsonObject sc : s.rows("schools", o -> true)) {
                JsonObject city = null;
                for (JsonObject c : cities) {
                    if (c.get("city").getAsString().equals(sc.get("city").getAsString())) {
                        city = c;
                    }
                }
                if (city == null) {
                    city = new JsonObject();
                    city.addProperty("city", sc.get("city").getAsString());
                    city.add("value", new com.google.gson.JsonArray());
                    cities.add(city);
                }
                city.getAsJsonArray("value").add(sc.deepCopy());
            }
            JsonObject o = msg("200", "");
            o.add("data", CampusServer.array(cities));
            return o;
        });
        s.route("/WebAPP/school/selsch.aspx", r -> {
            JsonObject o = msg("200", "");
            o.add("value", CampusServer.array(s.rows("schools",
                    sc -> !r.get("name").isEmpty() && sc.get("name").getAsString().contains(r.get("name")))));
            return o;
        });
        s.route("/WebAPP/ver_code.aspx", r -> {
            String phone = r.get("phone");
            if (!phone.matches("1\\d{10}")) {
                return msg("300", "手机号格式不正确");
            }
            s.delete("codes", c -> c.get("phone").getAsString().equals(phone));
            JsonObject c = new JsonObject();
            c.addProperty("phone", phone);
            c.addProperty("code", String.valueOf(100000 + RANDOM.nextInt(900000)));
            s.table("codes").add(c);
            return msg("200", "验证码已发送");
        });
        s.route("/WebAPP/userinfo/reg.aspx", r -> {
            if (!codeOk(s, r)) {
                return msg("300", "验证码错误");
            }
            if (user(s, r.get("phone")) != null) {
                return msg("300", "该手机号已注册");
            }
            JsonObject sc = school(s, r.get("idstr"));
            if (sc == null) {
                return msg("300", "请选择学校");
            }
            JsonObject u = new JsonObject();
            u.addProperty("account", r.get("phone"));
            u.addProperty("phone", r.get("phone"));
            u.addProperty("pwd", r.get("pwd"));
            u.addProperty("nickname", r.get("phone"));
            atSchool(u, sc);
            s.insert("users", "userid", u);
            return msg("200", "注册成功");
        });
        s.route("/WebAPP/userinfo/forgetpwd.aspx", r -> {
            JsonObject u = user(s, r.get("phone"));
            if (u == null) {
                return msg("300", "该手机号未注册");
            }
            if (!codeOk(s, r)) {
                return msg("300", "验证码错误");
            }
            u.addProperty("pwd", r.get("pwd"));
            return msg("200", "密码已修改");
        });
    }

    /** The user whose account or phone this is. */
    static JsonObject user(CampusServer s, String name) {
        return name.isEmpty() ? null : s.first("users", u -> name.equals(str(u, "account")) || name.equals(str(u, "phone")));
    }

    static JsonObject school(CampusServer s, String idstr) {
        return s.first("schools", "idstr", idstr);
    }

    /** The code that ver_code.aspx made for the phone; it is used up once it matches. */
    static boolean codeOk(CampusServer s, CampusServer.Req r) {
        JsonObject c = s.first("codes", "phone", r.get("phone"));
        return c != null && c.get("code").getAsString().equals(r.get("code"))
                && s.delete("codes", o -> o == c);
    }

    static String str(JsonObject o, String field) {
        return o.has(field) ? o.get(field).getAsString() : "";
    }

    /** A new user's school, with the school's wifi way. */
    private static void atSchool(JsonObject u, JsonObject school) {
        u.addProperty("schoolid", school.get("idstr").getAsString());
        u.addProperty("schname", school.get("name").getAsString());
        u.addProperty("wifiway", school.get("wifiway").getAsString());
        u.add("wifidata", new com.google.gson.JsonArray());
    }

    private static JsonObject login(JsonObject u) {
        JsonObject o = u.deepCopy();
        o.remove("tourist");
        o.addProperty("code", "200");
        o.addProperty("msg", "登录成功");
        return o;
    }
}
