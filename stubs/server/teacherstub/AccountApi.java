package teacherstub;

import java.util.Map;

/** Sign-in and the version check. */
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
            if (t == null || !t.pwd.equals(req.p("pwd"))) {
                return Router.fail("账号或密码错误");
            }
            return session(r.data, t, "登录成功");
        });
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
