package stubserver;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;

import static stubserver.AccountPart.str;
import static stubserver.CampusServer.msg;

/**
 * Settings, profile, addresses, verification, feedback and wallet. Profile changes go to the "users" rows
 * (AccountPart); the rest lives in settings.json: addresses, authens (one verification per user), balances,
 * balance_records, and what users send: feedbacks, cashouts (withdrawal requests: no money moves), uploads.
 */
final class SettingsPart {
    private static final String HOST = "http://www.campus.example";

    static void register(CampusServer s) {
        // ---- profile ----
        s.route("/WebAPP/userinfo/u_username.aspx", r -> {
            JsonObject u = s.first("users", "userid", r.get("userid"));
            if (u == null) {
                return msg("300", "用户不存在");
            }
            if (r.get("username").trim().isEmpty()) {
                return msg("300", "请输入用户名");
            }
            u.addProperty("nickname", r.get("username").trim());
            return msg("200", "修改成功");
        });
        s.route("/WebAPP/userinfo/u_pwd.aspx", r -> {
            JsonObject u = s.first("users", "userid", r.get("userid"));
            if (u == null || !str(u, "phone").equals(r.get("phone"))) {
                return msg("300", "手机号与账号不符");
            }
            if (!AccountPart.codeOk(s, r)) {
                return msg("300", "验证码错误");
            }
            u.addProperty("pwd", r.get("npwd"));
            return msg("200", "密码修改成功，请重新登录");
        });
        s.route("/WebAPP/userinfo/u_phone.aspx", r -> {
            JsonObject u = s.first("users", "userid", r.get("userid"));
            if (u == null) {
                return msg("300", "用户不存在");
            }
            JsonObject other = AccountPart.user(s, r.get("phone"));
            if (other != null && other != u) {
                return msg("300", "该手机号已注册");
            }
            if (!AccountPart.codeOk(s, r)) {
                return msg("300", "验证码错误");
            }
            u.addProperty("phone", r.get("phone"));
            return msg("200", "手机号修改成功");
        });
        s.route("/WebAPP/userinfo/u_headimg.aspx", r -> {
            JsonObject u = s.first("users", "userid", r.get("userid"));
            if (u == null || r.get("imgstr").isEmpty()) {
                return msg("300", "上传失败");
            }
            String url = upload(s, "userheadimg", r.get("imgstr"), r.get("imgext"));
            u.addProperty("headimg", url);
            JsonObject o = msg("200", "头像修改成功");
            o.addProperty("headimg", url);
            return o;
        });

        // ---- delivery addresses ----
        s.route("/WebAPP/userinfo/rec/getlist.aspx", r -> {
            JsonObject o = msg("200", "");
            o.add("reclist", CampusServer.array(s.rows("addresses", "userid", r.get("userid"))));
            return o;
        });
        s.route("/WebAPP/userinfo/rec/add.aspx", r -> {
            if (s.first("users", "userid", r.get("userid")) == null) {
                return msg("300", "用户不存在");
            }
            JsonObject a = new JsonObject();
            a.addProperty("userid", r.get("userid"));
            fillAddress(s, a, r);
            s.insert("addresses", "recid", a);
            return msg("200", "添加成功");
        });
        s.route("/WebAPP/userinfo/rec/edit.aspx", r -> {
            JsonObject a = s.first("addresses", "recid", r.get("recid"));
            if (a == null) {
                return msg("300", "地址不存在");
            }
            fillAddress(s, a, r);
            return msg("200", "修改成功");
        });
        s.route("/WebAPP/userinfo/rec/del.aspx", r -> s.delete("addresses", a -> str(a, "recid").equals(r.get("recid")))
                ? msg("200", "删除成功") : msg("300", "地址不存在"));

        // ---- feedback ----
        s.route("/WebAPP/userinfo/fk.aspx", r -> {
            if (r.get("info").trim().isEmpty()) {
                return msg("300", "请输入反馈意见");
            }
            JsonObject f = new JsonObject();
            f.addProperty("userid", r.get("userid"));
            f.addProperty("info", r.get("info"));
            String[] imgs = r.get("imgz_str").split(",");
            String[] exts = r.get("imgz_ext").split(",");
            com.google.gson.JsonArray urls = new com.google.gson.JsonArray();
            for (int i = 0; i < imgs.length; i++) {
                if (!imgs[i].isEmpty()) {
                    urls.add(upload(s, "feedback", imgs[i], i < exts.length ? exts[i] : "jpg"));
                }
            }
            f.add("imgs", urls);
            s.insert("feedbacks", "fkid", f);
            return msg("200", "感谢您的反馈");
        });

        // ---- verification ----
        s.route("/WebAPP/userinfo/getauthen.aspx", r -> {
            JsonObject u = s.first("users", "userid", r.get("userid"));
            if (u == null) {
                return msg("300", "用户不存在");
            }
            JsonObject a = s.first("authens", "userid", r.get("userid"));
            JsonObject o = a == null ? new JsonObject() : a.deepCopy();
            o.remove("userid");
            // a field the user has not filled in yet is answered as an empty string, as for an empty record
            for (String f : new String[]{"username", "idcard", "major", "xl", "eid", "joindate", "account", "hnum",
                    "cardimgz", "cardimgf", "stuimgz", "stuimgf", "reason"}) {
                if (!o.has(f)) {
                    o.addProperty(f, "");
                }
            }
            o.addProperty("schname", str(u, "schname"));
            o.addProperty("isauthen", str(u, "isauthen"));
            o.addProperty("code", "200");
            o.addProperty("msg", "");
            return o;
        });
        s.route("/WebAPP/userinfo/authen.aspx", r -> {
            JsonObject u = s.first("users", "userid", r.get("userid"));
            if (u == null) {
                return msg("300", "用户不存在");
            }
            if ("1".equals(str(u, "isauthen"))) {
                return msg("300", "当前账号正在审核中");
            }
            JsonObject a = s.first("authens", "userid", r.get("userid"));
            if (a == null) {
                a = new JsonObject();
                a.addProperty("userid", r.get("userid"));
                s.table("authens").add(a);
            }
            for (String f : new String[]{"username", "idcard", "account", "joindate", "major", "xl", "hnum"}) {
                if (r.params.containsKey(f)) {
                    a.addProperty(f, r.get(f));
                }
            }
            for (String img : new String[]{"cardimgz", "cardimgf", "stuimgz", "stuimgf"}) {
                if (!r.get(img + "_str").isEmpty()) {
                    a.addProperty(img, upload(s, "authen", r.get(img + "_str"), r.get(img + "_ext")));
                }
            }
            a.addProperty("reason", "");
            u.addProperty("isauthen", "1");
            return msg("200", "提交成功，请等待审核");
        });

        // ---- wallet ----
        s.route("/WebAPP/userinfo/balance/getbalance.aspx", r -> {
            JsonObject b = s.first("balances", "userid", r.get("userid"));
            JsonObject o = msg("200", "");
            o.addProperty("balance", b == null ? "0.00" : str(b, "balance"));
            return o;
        });
        s.route("/WebAPP/userinfo/balance/getdata.aspx", r -> {
            List<JsonObject> list = s.rows("balance_records",
                    b -> str(b, "userid").equals(r.get("userid")) && str(b, "sta").equals(r.get("sta")));
            list.sort(Collections.reverseOrder((x, y) -> str(x, "time").compareTo(str(y, "time"))));
            JsonObject o = msg("200", "");
            o.add("list", CampusServer.array(r.page(list)));
            return o;
        });
        s.route("/WebAPP/userinfo/balance/sub.aspx", r -> {
            JsonObject u = s.first("users", "userid", r.get("userid"));
            if (u == null || !str(u, "phone").equals(r.get("phone"))) {
                return msg("300", "手机号与账号不符");
            }
            if (!AccountPart.codeOk(s, r)) {
                return msg("300", "验证码错误");
            }
            JsonObject b = s.first("balances", "userid", r.get("userid"));
            double price;
            try {
                price = Double.parseDouble(r.get("cashprice"));
            } catch (NumberFormatException e) {
                return msg("300", "请输入提现金额");
            }
            if (b == null || price > Double.parseDouble(str(b, "balance"))) {
                return msg("300", "余额不足");
            }
            JsonObject c = new JsonObject();
            for (String f : new String[]{"userid", "cashway", "cashprice", "name", "cardnum", "openbank", "cardtype", "alipayacc"}) {
                c.addProperty(f, r.get(f));
            }
            c.addProperty("sta", "审核中");
            s.insert("cashouts", "cashid", c);
            return msg("200", "提现申请已提交，请等待审核");
        });
    }

    /** Region, detail, receiver and default flag from the form; a new default unmarks the user's other addresses. */
    private static void fillAddress(CampusServer s, JsonObject a, CampusServer.Req r) {
        for (String f : new String[]{"name", "phone", "city", "adress"}) {
            a.addProperty(f, r.get(f));
        }
        String ismr = "1".equals(r.get("ismr")) ? "1" : "0";
        if (ismr.equals("1")) {
            for (JsonObject o : s.rows("addresses", "userid", str(a, "userid"))) {
                o.addProperty("ismr", "0");
            }
        }
        a.addProperty("ismr", ismr);
    }

    /** Keeps an uploaded base64 file and hands back the URL it is known by. */
    private static String upload(CampusServer s, String folder, String base64, String ext) {
        JsonObject f = new JsonObject();
        f.addProperty("data", base64);
        s.insert("uploads", "fileid", f);
        String url = HOST + "/FileUpload/" + folder + "/" + str(f, "fileid") + "." + (ext.isEmpty() ? "jpg" : ext);
        f.addProperty("url", url);
        return url;
    }
}
