/*
 * Registers the hub endpoints on the Router and seeds hub data, which Data.seeded runs only after
 * it has added the trial teacher and room 300001 that seed looks up. The profile handler works out
 * the room, distinct-student, pending-application and unread-message counts from the shared Data
 * lists on every call. The inbox, message and credit lists walk their Data lists from the end, so
 * the newest entries come first, and then pass to Router.page with a page size of 15. Approving an
 * application marks it joined and adds a Membership only when the student is not already in the
 * room, so repeated approvals still leave one membership. Opening a system message by ID marks it
 * read, and GetMyInfo's sysMsg flag drops to "0" once none of the teacher's messages is unread.
 * The recharge page only shows the balance and package links and never changes credits.
 */
package teacherstub;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.LinkedHashMap;

/**
 * The hub: the teacher's profile and counts, the picture upload, system messages and credit
 * records, the inbox of join applications, and the member-pay, recharge and about pages.
 */
class HubApi {

    static void register(Router r) {
        r.api("GetMyInfo", req -> myInfo(r.data, req.teacher));
        r.api("EditedInfo", req -> {
            String name = req.p("NickName").trim();
            if (name.isEmpty()) {
                return Router.fail("昵称不能为空");
            }
            req.teacher.nickName = name;
            return Router.ok("修改成功");
        });
        r.api("PicsSaved", req -> {
            if (r.stored(req.p("pic")) == null) {
                return Router.fail("图片不存在，请重新上传");
            }
            req.teacher.logo = req.p("pic");
            return Router.ok("头像已保存");
        });
        r.open("uploadPics", req -> {
            for (Req.Part part : req.parts()) {
                if ("uppic".equals(part.name) && part.bytes.length > 0) {
                    boolean png = part.bytes.length > 3 && part.bytes[1] == 'P' && part.bytes[2] == 'N';
                    Map<String, Object> m = Router.ok("上传成功");
                    m.put("pic", r.store(part.filename == null ? "image.jpg" : part.filename,
                            png ? "image/png" : "image/jpeg", part.bytes));
                    return m;
                }
            }
            return Router.fail("没有收到图片");
        });
        r.api("GetSysMsg", req -> sysMsg(r.data, req));
        r.api("GetApplyLists", req -> {
            List<Map<String, Object>> items = new ArrayList<>();
            for (int i = r.data.applications.size() - 1; i >= 0; i--) {
                Data.Application a = r.data.applications.get(i);
                if (a.teacherUid.equals(req.teacher.uid)) {
                    items.add(applyItem(r.data, a));
                }
            }
            return Router.page(items, req.p("p"), 15);
        });
        r.api("SetFlagForAddedStud", req -> setFlag(r.data, req));
        r.api("GetRechPageURL", req -> {
            Map<String, Object> m = Router.ok("获取成功");
            m.put("PageURL", r.baseUrl + "/api/Recharge.aspx?uid=" + req.teacher.uid);
            return m;
        });
        r.api("GetAboutUs", req -> {
            Map<String, Object> m = Router.ok("获取成功");
            m.put("PageURL", r.baseUrl + "/api/AboutUs.aspx?t=1");
            return m;
        });
        r.path("/api/ShowSrv.aspx", req -> html("客服联系",
                "<p>客服电话：400-000-0000（工作日 9:00-18:00）</p><p>客服邮箱：service@classroom.example</p>"
                        + "<p><a href=\"" + r.baseUrl + "/api/Recharge.aspx\">会员充值</a></p>"));
        r.path("/api/AboutUs.aspx", req -> html("关于小白板",
                "<p>小白板是面向教师的在线课堂工具：管理教室与学员，发布公告、答疑，录制微课，开展直播课。</p>"));
        r.path("/api/Recharge.aspx", req -> recharge(r, req));
    }

    /** The seed of the hub: messages and credit records of the trial teacher, two applications to the institution room. */
    static void seed(Data d) {
        Data.Teacher trial = d.teacherByLogin("13800138000");
        sysMsg(d, trial, "欢迎使用小白板", "欢迎使用小白板教师端！您可以创建教室、邀请学员，开展直播课和录制微课。", "0");
        sysMsg(d, trial, "体验账号说明", "体验账号可创建教室并添加学员，学分用于直播课时和云盘扩容。", "0");
        sysMsg(d, trial, "系统维护通知", "本周日凌晨 2:00-4:00 系统维护，期间可能无法登录。", "1");
        credit(d, trial, "1", 100, "注册赠送学分");
        credit(d, trial, "1", 50, "学分充值");
        credit(d, trial, "2", 20, "直播课时消耗");
        credit(d, trial, "2", 10, "云盘扩容");
        Data.Classroom room = null;
        for (Data.Classroom c : d.rooms) {
            if ("300001".equals(c.roomIDDF)) {
                room = c;
            }
        }
        for (String studID : new String[]{"200001", "200002", "200003"}) {
            Data.Application a = new Data.Application();
            a.id = d.nextId();
            a.teacherUid = room.ownerUid;
            a.studID = studID;
            a.roomID = room.roomID;
            a.createtime = Data.now();
            d.applications.add(a);
        }
    }

    private static void sysMsg(Data d, Data.Teacher t, String title, String content, String viewed) {
        Data.SysMsg m = new Data.SysMsg();
        m.id = d.nextId();
        m.teacherUid = t.uid;
        m.title = title;
        m.content = content;
        m.createTime = Data.now();
        m.viewed = viewed;
        d.sysMsgs.add(m);
    }

    private static void credit(Data d, Data.Teacher t, String type, int amount, String desc) {
        Data.CreditRecord c = new Data.CreditRecord();
        c.id = d.nextId();
        c.teacherUid = t.uid;
        c.t = type;
        c.amount = amount;
        c.desc = desc;
        c.createTime = Data.now();
        d.credits.add(c);
    }

    private static Map<String, Object> myInfo(Data d, Data.Teacher t) {
        Set<String> roomIDs = new HashSet<>();
        for (Data.Classroom room : d.rooms) {
            if (room.ownerUid.equals(t.uid)) {
                roomIDs.add(room.roomID);
            }
        }
        Set<String> students = new HashSet<>();
        for (Data.Membership ms : d.memberships) {
            if (roomIDs.contains(ms.roomID)) {
                students.add(ms.studID);
            }
        }
        int pending = 0;
        for (Data.Application a : d.applications) {
            if (a.teacherUid.equals(t.uid) && "0".equals(a.t) && "0".equals(a.flag)) {
                pending++;
            }
        }
        String unread = "0";
        for (Data.SysMsg m : d.sysMsgs) {
            if (m.teacherUid.equals(t.uid) && "0".equals(m.viewed)) {
                unread = "1";
            }
        }
        Map<String, Object> m = Router.ok("获取成功");
        m.put("UserID", t.userID);
        m.put("NickName", t.nickName);
        m.put("Logo", t.logo);
        m.put("QRPic", t.qrPic);
        m.put("Account", String.valueOf(t.account));
        m.put("SumClasses", String.valueOf(t.sumClasses));
        m.put("SumTimes", String.valueOf(t.sumTimes));
        m.put("Rooms", String.valueOf(roomIDs.size()));
        m.put("Students", String.valueOf(students.size()));
        m.put("msgCount", String.valueOf(pending));
        m.put("sysMsg", unread);
        m.put("tmpFlag", "0");
        m.put("ABCToken", t.abcToken);
        return m;
    }

    /** t "0": system messages (with an ID: that one, now read); "1"/"2": recharge/spending records. */
    private static Map<String, Object> sysMsg(Data d, Req req) {
        String uid = req.teacher.uid;
        List<Map<String, Object>> items = new ArrayList<>();
        if ("0".equals(req.p("t"))) {
            for (int i = d.sysMsgs.size() - 1; i >= 0; i--) {
                Data.SysMsg m = d.sysMsgs.get(i);
                if (!m.teacherUid.equals(uid) || !(req.p("ID").isEmpty() || req.p("ID").equals(String.valueOf(m.id)))) {
                    continue;
                }
                if (!req.p("ID").isEmpty()) {
                    m.viewed = "1";
                }
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("ID", String.valueOf(m.id));
                item.put("HeadPic", m.headPic);
                item.put("Title", m.title);
                item.put("Content", m.content);
                item.put("CreateTime", m.createTime);
                item.put("Viewed", m.viewed);
                items.add(item);
            }
            if (!req.p("ID").isEmpty() && items.isEmpty()) {
                return Router.fail("消息不存在");
            }
        } else if ("1".equals(req.p("t")) || "2".equals(req.p("t"))) {
            for (int i = d.credits.size() - 1; i >= 0; i--) {
                Data.CreditRecord c = d.credits.get(i);
                if (c.teacherUid.equals(uid) && c.t.equals(req.p("t"))) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("ID", String.valueOf(c.id));
                    item.put("Title", c.desc);
                    item.put("Amount", String.valueOf(c.amount));
                    item.put("CreateTime", c.createTime);
                    items.add(item);
                }
            }
        } else {
            return Router.fail("参数错误");
        }
        return Router.page(items, req.p("p"), 15);
    }

    private static Map<String, Object> applyItem(Data d, Data.Application a) {
        Data.Student s = d.student(a.studID);
        Data.Classroom room = d.room(a.roomID);
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("ID", String.valueOf(a.id));
        item.put("studID", a.studID);
        item.put("NickName", s == null ? a.studID : s.nickName);
        item.put("roomIDDF", room == null ? "" : room.roomIDDF);
        item.put("Logo", s == null ? "" : s.logo);
        item.put("Flag", a.flag);
        item.put("t", a.t);
        item.put("msg", a.msg);
        item.put("createtime", a.createtime);
        item.put("n", a.n);
        return item;
    }

    /** t "1" approves (the student joins the room), t "3" deletes the item. */
    private static Map<String, Object> setFlag(Data d, Req req) {
        Data.Application a = null;
        for (Data.Application x : d.applications) {
            if (String.valueOf(x.id).equals(req.p("ID")) && x.teacherUid.equals(req.teacher.uid)) {
                a = x;
            }
        }
        if (a == null) {
            return Router.fail("该消息不存在");
        }
        if ("3".equals(req.p("t"))) {
            d.applications.remove(a);
            return Router.ok("删除成功");
        }
        if (!"1".equals(req.p("t"))) {
            return Router.fail("参数错误");
        }
        if (d.room(a.roomID) == null) {
            return Router.fail("教室不存在");
        }
        a.flag = "1";
        for (Data.Membership ms : d.memberships) {
            if (ms.roomID.equals(a.roomID) && ms.studID.equals(a.studID)) {
                return Router.ok("已同意");
            }
        }
        Data.Membership ms = new Data.Membership();
        ms.id = d.nextId();
        ms.roomID = a.roomID;
        ms.studID = a.studID;
        d.memberships.add(ms);
        return Router.ok("已同意");
    }

    /** The billing stand-in: shows the balance and the packages; no payment goes through. */
    private static Router.Reply recharge(Router r, Req req) {
        Data.Teacher t = null;
        for (Data.Teacher x : r.data.teachers) {
            if (x.uid.equals(req.p("uid"))) {
                t = x;
            }
        }
        StringBuilder body = new StringBuilder();
        if (t != null) {
            body.append("<p>账户：").append(t.nickName.replace("&", "&amp;").replace("<", "&lt;")).append("（ID:").append(t.userID).append("）</p><p>当前学分：")
                    .append(t.account).append("</p>");
        }
        String amount = req.p("amount");
        if (!amount.isEmpty()) {
            body.append("<p>订单：充值").append(amount.replaceAll("[^0-9]", "")).append("学分</p>");
        }
        body.append("<p>订单状态：未支付（支付服务未接通，未扣款，学分不变）</p>");
        for (int n : new int[]{50, 100, 500}) {
            body.append("<p><a href=\"").append(r.baseUrl).append("/api/Recharge.aspx?uid=")
                    .append(req.p("uid").replaceAll("[^0-9]", "")).append("&amount=").append(n).append("\">充值")
                    .append(n).append("学分</a></p>");
        }
        return html("学分充值", body.toString());
    }

    private static Router.Reply html(String title, String body) {
        return Router.Reply.text(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>");
    }
}
