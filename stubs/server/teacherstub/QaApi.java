package teacherstub;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * Part of the stand-in server (see StubServer).
 * Questions and answers of a room. A room's first questions (asked by its students, some with
 * photos, one already answered) are seeded the first time its questions are asked for or a
 * question is posted in it, so rooms created later get them too. Questions are listed newest
 * first, 15 a page; answers oldest first.
 */
class QaApi {

    static void register(Router r) {
        Set<String> seeded = new HashSet<>();
        r.api("GetQLists", req -> {
            Data.Classroom room = ownRoom(r, req, req.p("roomID"));
            if (room == null) {
                return Router.fail("课堂不存在");
            }
            seed(r, seeded, room);
            List<Map<String, Object>> out = new ArrayList<>();
            for (int i = r.data.questions.size() - 1; i >= 0; i--) {
                Data.Question q = r.data.questions.get(i);
                if (q.roomID.equals(room.roomID)) {
                    Map<String, Object> m = item(q.id, q.logo, q.nickname, q.mContent, q.createtime, q.pics, q.aFlag);
                    m.put("ans", String.valueOf(answers(r.data, q.id).size()));
                    m.put("qFlag", q.qFlag);
                    out.add(m);
                }
            }
            return Router.page(out, req.p("p"), 15);
        });
        r.api("GetALists", req -> {
            Data.Question q = ownQuestion(r, req);
            if (q == null) {
                return Router.fail("问题不存在");
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (Data.Answer a : answers(r.data, q.id)) {
                out.add(item(a.id, a.logo, a.nickname, a.mContent, a.createtime, a.pics, a.aFlag));
            }
            return Router.page(out, req.p("p"), 15);
        });
        r.api("submitQuestion", req -> {
            Data.Classroom room = ownRoom(r, req, req.p("roomID"));
            if (room == null) {
                return Router.fail("课堂不存在");
            }
            if (req.p("mContent").trim().isEmpty() && req.p("pics").trim().isEmpty()) {
                return Router.fail("问题内容不能为空");
            }
            seed(r, seeded, room);
            question(r.data, room, req.teacher.logo, req.teacher.nickName, req.p("mContent"), req.p("pics"));
            return Router.ok("提问成功");
        });
        r.api("submitAnswer", req -> {
            Data.Question q = ownQuestion(r, req);
            if (q == null) {
                return Router.fail("问题不存在");
            }
            if (req.p("mContent").trim().isEmpty() && req.p("pics").trim().isEmpty()) {
                return Router.fail("回答内容不能为空");
            }
            answer(r.data, q, req.teacher.logo, req.teacher.nickName, req.p("mContent"), req.p("pics"));
            q.qFlag = "0";
            q.aFlag = "0";
            return Router.ok("回答成功");
        });
    }

    /** The room if it is the caller's, else null. */
    private static Data.Classroom ownRoom(Router r, Req req, String roomID) {
        Data.Classroom room = r.data.room(roomID);
        return room != null && room.ownerUid.equals(req.teacher.uid) ? room : null;
    }

    /** The question qID if it is in one of the caller's rooms, else null. */
    private static Data.Question ownQuestion(Router r, Req req) {
        for (Data.Question q : r.data.questions) {
            if (String.valueOf(q.id).equals(req.p("qID"))) {
                return ownRoom(r, req, q.roomID) == null ? null : q;
            }
        }
        return null;
    }

    private static List<Data.Answer> answers(Data data, int qID) {
        List<Data.Answer> out = new ArrayList<>();
        for (Data.Answer a : data.answers) {
            if (a.qID == qID) {
                out.add(a);
            }
        }
        return out;
    }

    private static Map<String, Object> item(int id, String logo, String nickname, String mContent,
                                            String createtime, String pics, String aFlag) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ID", String.valueOf(id));
        m.put("logo", logo);
        m.put("nickname", nickname);
        m.put("mContent", mContent);
        m.put("createtime", createtime);
        m.put("pics", pics);
        m.put("aFlag", aFlag);
        return m;
    }

    private static Data.Question question(Data data, Data.Classroom room, String logo, String nickname,
                                          String mContent, String pics) {
        Data.Question q = new Data.Question();
        q.id = data.nextId();
        q.roomID = room.roomID;
        q.logo = logo;
        q.nickname = nickname;
        q.mContent = mContent;
        q.pics = pics;
        q.createtime = Data.now();
        data.questions.add(q);
        return q;
    }

    private static void answer(Data data, Data.Question q, String logo, String nickname, String mContent, String pics) {
        Data.Answer a = new Data.Answer();
        a.id = data.nextId();
        a.qID = q.id;
        a.logo = logo;
        a.nickname = nickname;
        a.mContent = mContent;
        a.pics = pics;
        a.createtime = Data.now();
        data.answers.add(a);
    }

    /** Three questions from the room's students, the first answered, the second new. */
    private static void seed(Router r, Set<String> seeded, Data.Classroom room) {
        if (!seeded.add(room.roomID)) {
            return;
        }
        List<Data.Student> s = r.data.students;
        Data.Question q1 = question(r.data, room, s.get(2).logo, s.get(2).nickName, "明天的作业是第几页？", "");
        answer(r.data, q1, s.get(0).logo, s.get(0).nickName, "第35页和第36页。", "");
        Data.Question q2 = question(r.data, room, s.get(1).logo, s.get(1).nickName, "这道分数加法题怎么做？",
                "|" + photo(r, "fraction.png", new Color(0xf2c94c)) + "|");
        q2.qFlag = "1";
        question(r.data, room, s.get(0).logo, s.get(0).nickName, "实验报告的两张图对吗？",
                "|" + photo(r, "lab1.png", new Color(0x6fcf97)) + "|" + photo(r, "lab2.png", new Color(0x56ccf2)) + "|");
    }

    /** Stores a small picture of one colour and returns its URL. */
    private static String photo(Router r, String name, Color color) {
        BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 160, 120);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return r.store(name, "image/png", out.toByteArray());
    }
}
