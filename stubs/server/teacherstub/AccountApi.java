package teacherstub;

import java.util.Map;

/**
 * Part of the stand-in server (see StubServer).
 * Sign-in, registration, passwords, phone binding and the version check. SMS codes are printed on
 * the server's console instead of being sent (the SMS gateway is not rebuilt).
 */
class AccountApi {

    /** The version the server offers; the app updates when its versionCode is lower. */
    static final String VERSION = "1";

    static void register(Router r) {
        r.open("GetSysVersion", req -> {
            Map<String, Object> m = Router.ok("获取成功");
            m.put("Ver", VERSION);
            m.put("URL", r.baseUrl + "/download/teacher.apk");
            return m;
        });
        r.open("login", req -> {
            Data.Teacher t = r.data.teacherByLogin(req.p("phone"));
            if (t == null || t.pwd == null || !t.pwd.equals(req.p("pwd"))) {
                return Router.fail("账号或密码错误");
            }
            return session(r.data, t, "登录成功");
        });
        r.open("GetVerifyCode", req -> {
            String phone = req.p("phone");
            if (!phone.matches("1[3-9]\\d{9}")) {
                return Router.fail("手机号格式不正确");
            }
            String code = r.data.newCode();
            r.data.smsCodes.put(phone, code);
            System.out.println("SMS to " + phone + ": verify code " + code);
            return Router.ok("验证码已发送");
        });
        r.open("RegForTrial", req -> {
            String phone = req.p("phone");
            if (!codeMatches(r.data, phone, req.p("vCode"))) {
                return Router.fail("验证码错误");
            }
            if (r.data.teacherByLogin(phone) != null) {
                return Router.fail("该手机号已注册");
            }
            if (req.p("pwd").length() < 6) {
                return Router.fail("密码不能低于6位数");
            }
            r.data.smsCodes.remove(phone);
            Data.Teacher t = r.data.addTeacher(phone, req.p("pwd"), "教师" + phone.substring(7), "2");
            t.city = req.p("city");
            return session(r.data, t, "注册成功");
        });
        r.open("ResetPWD", req -> {
            String phone = req.p("phone");
            Data.Teacher t;
            if ("1".equals(req.p("t"))) {
                t = r.data.session(req.p("uid"), req.p("Token"));
                if (t == null) {
                    return Router.flag("2", "登录已过期，请重新登录");
                }
                if (!phone.equals(t.phone)) {
                    return Router.fail("手机号与账号不符");
                }
            } else {
                t = r.data.teacherByLogin(phone);
                if (t == null || !phone.equals(t.phone)) {
                    return Router.fail("该手机号未注册");
                }
            }
            if (!codeMatches(r.data, phone, req.p("vcode"))) {
                return Router.fail("验证码错误");
            }
            if (req.p("pwd").length() < 6) {
                return Router.fail("密码不能低于6位数");
            }
            r.data.smsCodes.remove(phone);
            t.pwd = req.p("pwd");
            if ("1".equals(req.p("t"))) {
                t.token = "";
                return Router.ok("密码已重置，请重新登录");
            }
            return session(r.data, t, "密码已重置");
        });
        r.api("SetLoginPWD", req -> {
            Data.Teacher t = req.teacher;
            if (req.p("npwd").length() < 6) {
                return Router.fail("密码不能低于6位数");
            }
            if ("1".equals(req.p("t")) && (t.pwd == null || !t.pwd.equals(req.p("opwd")))) {
                return Router.fail("原密码错误");
            }
            t.pwd = req.p("npwd");
            t.token = "";
            return Router.ok("密码设置成功，请重新登录");
        });
        r.api("BandingAC", req -> {
            String phone = req.p("phone");
            Data.Teacher other = r.data.teacherByLogin(phone);
            if (other != null && other != req.teacher) {
                return Router.fail("该手机号已绑定其他账号");
            }
            if (!codeMatches(r.data, phone, req.p("vCode"))) {
                return Router.fail("验证码错误");
            }
            if (req.p("pwd").length() < 6) {
                return Router.fail("密码不能低于6位数");
            }
            r.data.smsCodes.remove(phone);
            req.teacher.phone = phone;
            req.teacher.pwd = req.p("pwd");
            return Router.ok("绑定成功");
        });
        r.api("GetACState", req -> {
            Data.Teacher t = req.teacher;
            Map<String, Object> m = Router.ok("获取成功");
            m.put("pwdFlag", t.pwd == null ? "0" : "1");
            m.put("phoneFlag", t.phone == null ? "0" : "1");
            m.put("wxFlag", t.wxBound ? "1" : "0");
            m.put("qqFlag", t.qqBound ? "1" : "0");
            return m;
        });
        r.api("unBound", req -> {
            Data.Teacher t = req.teacher;
            boolean wx = "0".equals(req.p("t"));
            if (wx ? !t.wxBound : !t.qqBound) {
                return Router.fail("未绑定");
            }
            if (t.phone == null) {
                return Router.fail("请先绑定手机号");
            }
            if (wx) {
                t.wxBound = false;
            } else {
                t.qqBound = false;
            }
            return Router.ok("解绑成功");
        });
        r.api("submitBdPushID", req -> {
            req.teacher.channelId = req.p("channelId");
            return Router.ok("提交成功");
        });
        r.api("smtUsedAPP", req -> {
            req.teacher.usedAppReports++;
            return Router.ok("提交成功");
        });
    }

    private static boolean codeMatches(Data data, String phone, String code) {
        String sent = data.smsCodes.get(phone);
        return sent != null && sent.equals(code);
    }

    /** Opens a new session for the teacher and answers its UID, Token, uFlag and ABCToken. */
    static Map<String, Object> session(Data data, Data.Teacher t, String desc) {
        t.token = data.newToken();
        Map<String, Object> m = Router.ok(desc);
        m.put("UID", t.uid);
        m.put("Token", t.token);
        m.put("uFlag", t.uFlag);
        m.put("ABCToken", t.abcToken);
        return m;
    }
}
