package teacherstub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server (see StubServer).
 * Classrooms of a teacher, their members and their bulletin boards. A teacher works on the rooms
 * whose ownerUid is theirs (created by a trial teacher, or assigned to an institution teacher);
 * only trial teachers (uFlag "2") create, rename and delete rooms and add or remove students.
 */
class ClassroomApi {

    static void register(Router r) {
        final Data d = r.data;
        // Room numbers handed out by GetNewRoomID and not yet used, with the teacher they went to.
        final Map<String, String> reserved = new HashMap<>();

        r.api("GetMyClassrooms", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Data.Classroom c : d.rooms) {
                if (c.ownerUid.equals(req.teacher.uid)) {
                    list.add(0, room(d, c));
                }
            }
            Map<String, Object> m = Router.ok("获取成功");
            m.put("Count", String.valueOf(list.size()));
            m.put("Lists", list);
            return m;
        });
        r.api("GetNewRoomID", req -> {
            if (!"2".equals(req.teacher.uFlag)) {
                return Router.fail("机构教师不能创建教室");
            }
            int max = 300000;
            for (Data.Classroom c : d.rooms) {
                max = Math.max(max, number(c.roomIDDF));
            }
            for (String n : reserved.keySet()) {
                max = Math.max(max, number(n));
            }
            String newRoomID = String.valueOf(max + 1);
            reserved.put(newRoomID, req.teacher.uid);
            Map<String, Object> m = Router.ok("获取成功");
            m.put("newRoomID", newRoomID);
            return m;
        });
        r.api("CreateRoom", req -> {
            if (!"2".equals(req.teacher.uFlag)) {
                return Router.fail("机构教师不能创建教室");
            }
            if (!req.teacher.uid.equals(reserved.get(req.p("newRoomID")))) {
                return Router.fail("教室号无效，请重新进入创建页面");
            }
            reserved.remove(req.p("newRoomID"));
            d.addRoom(req.teacher, req.p("newRoomID"), req.p("roomName").trim());
            return Router.ok("创建成功");
        });
        r.api("ComingRoom", req -> {
            Data.Classroom c = mine(d, req, req.p("roomID"));
            if (c == null) {
                return Router.fail("教室不存在");
            }
            Map<String, Object> m = Router.ok("进入教室");
            m.put("qaFlag", hasNewQuestions(d, c) ? "1" : "0");
            m.put("abcFlag", c.abcRoomID.isEmpty() ? "0" : "1");
            return m;
        });
        r.api("EditedRoom", req -> {
            Data.Classroom c = owned(d, req, req.p("roomID"));
            if (c == null) {
                return Router.fail("没有修改该教室的权限");
            }
            if (!"0".equals(req.p("t"))) {
                return Router.fail("不支持的修改方式");
            }
            c.roomName = req.p("roomName").trim();
            return Router.ok("修改成功");
        });
        r.api("DelRoom", req -> {
            Data.Classroom c = owned(d, req, req.p("roomID"));
            if (c == null) {
                return Router.fail("没有删除该教室的权限");
            }
            d.rooms.remove(c);
            d.memberships.removeIf(x -> x.roomID.equals(c.roomID));
            d.notices.removeIf(x -> x.roomID.equals(c.roomID));
            d.playbacks.removeIf(x -> x.roomID.equals(c.roomID));
            return Router.ok("删除成功");
        });
        r.api("GetStudLists", req -> {
            Data.Classroom c = mine(d, req, req.p("roomID"));
            if (c == null) {
                return Router.fail("教室不存在");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Data.Membership ms : d.memberships) {
                if (ms.roomID.equals(c.roomID)) {
                    Data.Student s = d.student(ms.studID);
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("ID", ms.id);
                    m.put("studID", ms.studID);
                    m.put("NickName", s == null ? "" : s.nickName);
                    m.put("RoomName", c.roomName);
                    m.put("Logo", s == null ? "" : s.logo);
                    m.put("sumTimes", ms.sumTimes);
                    list.add(m);
                }
            }
            return Router.page(list, req.p("p"), 15);
        });
        r.api("GetStudForSearch", req -> {
            Data.Student s = d.student(req.p("StudID").trim());
            if (s == null) {
                return Router.fail("没有找到该学生");
            }
            Map<String, Object> m = Router.ok("查找成功");
            m.put("IDForDF", s.studID);
            m.put("Logo", s.logo);
            m.put("NickName", s.nickName);
            return m;
        });
        r.api("AddedStudToRoom", req -> {
            Data.Classroom c = null;
            for (Data.Classroom x : d.rooms) {
                if (x.roomIDDF.equals(req.p("roomIDDF"))) {
                    c = owned(d, req, x.roomID);
                }
            }
            if (c == null) {
                return Router.fail("没有向该教室添加学生的权限");
            }
            Data.Student s = d.student(req.p("StudID"));
            if (s == null) {
                return Router.fail("没有找到该学生");
            }
            for (Data.Membership ms : d.memberships) {
                if (ms.roomID.equals(c.roomID) && ms.studID.equals(s.studID)) {
                    return Router.fail("该学生已在教室中");
                }
            }
            Data.Membership ms = new Data.Membership();
            ms.id = d.nextId();
            ms.roomID = c.roomID;
            ms.studID = s.studID;
            d.memberships.add(ms);
            return Router.ok("添加成功");
        });
        r.api("DelStudent", req -> {
            for (Iterator<Data.Membership> it = d.memberships.iterator(); it.hasNext(); ) {
                Data.Membership ms = it.next();
                if (String.valueOf(ms.id).equals(req.p("delID")) && owned(d, req, ms.roomID) != null) {
                    it.remove();
                    return Router.ok("删除成功");
                }
            }
            return Router.fail("没有找到该成员");
        });
        r.api("GetBBCLists", req -> {
            Data.Classroom c = mine(d, req, req.p("roomID"));
            if (c == null) {
                return Router.fail("教室不存在");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Data.Notice n : d.notices) {
                if (n.roomID.equals(c.roomID)) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("ID", String.valueOf(n.id));
                    m.put("mContent", n.mContent);
                    m.put("createtime", n.createtime);
                    list.add(0, m);
                }
            }
            return Router.page(list, req.p("p"), 15);
        });
        r.api("submitBBC", req -> {
            Data.Classroom c = mine(d, req, req.p("roomID"));
            if (c == null) {
                return Router.fail("教室不存在");
            }
            if (req.p("mContent").trim().isEmpty()) {
                return Router.fail("公告内容不能为空");
            }
            Data.Notice n = new Data.Notice();
            n.id = d.nextId();
            n.roomID = c.roomID;
            n.mContent = req.p("mContent").trim();
            n.createtime = Data.now();
            d.notices.add(n);
            return Router.ok("发布成功");
        });
    }

    /** The room if the caller teaches it (owns it or has it assigned), else null. */
    static Data.Classroom mine(Data d, Req req, String roomID) {
        Data.Classroom c = d.room(roomID);
        return c != null && c.ownerUid.equals(req.teacher.uid) ? c : null;
    }

    /** The room if the caller may change it: their own room, and they are a trial teacher. */
    private static Data.Classroom owned(Data d, Req req, String roomID) {
        return "2".equals(req.teacher.uFlag) ? mine(d, req, roomID) : null;
    }

    private static Map<String, Object> room(Data d, Data.Classroom c) {
        int members = 0;
        for (Data.Membership ms : d.memberships) {
            if (ms.roomID.equals(c.roomID)) {
                members++;
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("roomID", c.roomID);
        m.put("roomIDDF", c.roomIDDF);
        m.put("ABCRoomID", c.abcRoomID);
        m.put("RoomName", c.roomName);
        m.put("schoolName", c.schoolName);
        m.put("stuCount", members);
        m.put("jGroupID", "");
        m.put("Grade", c.grade);
        m.put("Subject", c.subject);
        m.put("rPublic", c.rPublic);
        m.put("hwCount", 0);
        m.put("rType", c.rType);
        return m;
    }

    /** A question the teacher has not seen yet, or one nobody has answered. */
    private static boolean hasNewQuestions(Data d, Data.Classroom c) {
        for (Data.Question q : d.questions) {
            if (!q.roomID.equals(c.roomID)) {
                continue;
            }
            boolean answered = false;
            for (Data.Answer a : d.answers) {
                answered |= a.qID == q.id;
            }
            if ("1".equals(q.qFlag) || "1".equals(q.aFlag) || !answered) {
                return true;
            }
        }
        return false;
    }

    private static int number(String roomIDDF) {
        try {
            return Integer.parseInt(roomIDDF);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
