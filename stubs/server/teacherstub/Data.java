package teacherstub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * The stand-in server's data, in memory. Field names follow the JSON keys the app reads where an
 * entity is sent as it is. Handlers run one at a time (Router locks this object).
 */
class Data {

    static class Teacher {
        String uid;
        String token = "";
        String userID;
        String phone;
        String pwd;
        String nickName;
        String logo = "";
        String qrPic = "";
        /** Credits. */
        int account;
        int sumClasses;
        /** Minutes taught. */
        long sumTimes;
        /** "2": self-registered (trial) teacher who owns rooms; else an institution teacher. */
        String uFlag;
        String abcToken;
        String schoolName = "";
        String city = "";
        String channelId = "";
        boolean wxBound;
        boolean qqBound;
        int usedAppReports;
        /** Bytes of storage still free for recordings. */
        long freeSpace = 500L << 20;
    }

    static class Student {
        String studID;
        String nickName;
        String logo = "";
    }

    static class Classroom {
        String roomID;
        String roomIDDF;
        String abcRoomID;
        String ownerUid;
        String roomName = "";
        String schoolName = "";
        String grade = "";
        String subject = "";
        int rType;
        int rPublic;
        boolean liveRecording;
        long liveStart;
    }

    static class Membership {
        int id;
        String roomID;
        String studID;
        int sumTimes;
    }

    /** An inbox item of a teacher: a join request, an invitation or a plain message. */
    static class Application {
        int id;
        String teacherUid;
        String studID;
        String roomID = "";
        /** "0" pending, "1" joined. */
        String flag = "0";
        /** "0" join request or invitation, "1" plain message. */
        String t = "0";
        /** "2" invitation. */
        String n = "1";
        String msg = "";
        String createtime;
    }

    static class Notice {
        int id;
        String roomID;
        String mContent;
        String createtime;
    }

    static class Question {
        int id;
        String roomID;
        String logo = "";
        String nickname;
        String mContent;
        String pics = "";
        String createtime;
        String qFlag = "0";
        String aFlag = "0";
    }

    static class Answer {
        int id;
        int qID;
        String logo = "";
        String nickname;
        String mContent;
        String pics = "";
        String createtime;
        String aFlag = "0";
    }

    static class Playback {
        int id;
        String roomID;
        String title;
        String url;
        String startTime;
        String duration;
        String logo = "";
        String abstractText = "";
    }

    static class RecVideo {
        int id;
        String roomID;
        String ownerUid;
        String title;
        String headPic = "";
        String vurl;
        String times;
        String createTime;
        String abstractText = "";
        int shares;
    }

    /** A folder (t "0") or a file (t "1") of a teacher's cloud drive. */
    static class CloudItem {
        int id;
        String ownerUid;
        /** "0" is the root. */
        int parentID;
        String t;
        String fName;
        String icon = "";
        String createTime;
        String aliFName = "";
        int fType;
        boolean shared;
    }

    /** A file sent to upFileForYun1 and not yet put in a folder. */
    static class StagedUpload {
        String id;
        String fName;
        String url;
        int fType;
    }

    static class SysMsg {
        int id;
        String teacherUid;
        String headPic = "";
        String title;
        String content;
        String createTime;
        String viewed = "0";
    }

    /** A credits record: t "1" recharge, t "2" spending. */
    static class CreditRecord {
        int id;
        String teacherUid;
        String t;
        int amount;
        String desc;
        String createTime;
    }

    final List<Teacher> teachers = new ArrayList<>();
    final List<Student> students = new ArrayList<>();
    final List<Classroom> rooms = new ArrayList<>();
    final List<Membership> memberships = new ArrayList<>();
    final List<Application> applications = new ArrayList<>();
    final List<Notice> notices = new ArrayList<>();
    final List<Question> questions = new ArrayList<>();
    final List<Answer> answers = new ArrayList<>();
    final List<Playback> playbacks = new ArrayList<>();
    final List<RecVideo> recVideos = new ArrayList<>();
    final List<CloudItem> cloudItems = new ArrayList<>();
    final List<StagedUpload> staged = new ArrayList<>();
    final List<SysMsg> sysMsgs = new ArrayList<>();
    final List<CreditRecord> credits = new ArrayList<>();
    /** The last SMS code sent to each phone. */
    final Map<String, String> smsCodes = new HashMap<>();

    private int nextId = 1000;
    private final Random random = new Random();

    int nextId() {
        return ++nextId;
    }

    String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** A six-digit code, as the SMS gateway would send. */
    String newCode() {
        return String.format("%06d", random.nextInt(1000000));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The teacher whose session is uid + token, or null. */
    Teacher session(String uid, String token) {
        if (uid == null || token == null || token.isEmpty()) {
            return null;
        }
        for (Teacher t : teachers) {
            if (t.uid.equals(uid) && t.token.equals(token)) {
                return t;
            }
        }
        return null;
    }

    Teacher teacherByLogin(String phoneOrUserID) {
        for (Teacher t : teachers) {
            if (phoneOrUserID.equals(t.phone) || phoneOrUserID.equals(t.userID)) {
                return t;
            }
        }
        return null;
    }

    Student student(String studID) {
        for (Student s : students) {
            if (s.studID.equals(studID)) {
                return s;
            }
        }
        return null;
    }

    Classroom room(String roomID) {
        for (Classroom r : rooms) {
            if (r.roomID.equals(roomID)) {
                return r;
            }
        }
        return null;
    }

    Teacher addTeacher(String phone, String pwd, String nickName, String uFlag) {
        Teacher t = new Teacher();
        t.uid = String.valueOf(nextId());
        t.userID = String.valueOf(100000 + teachers.size() + 1);
        t.phone = phone;
        t.pwd = pwd;
        t.nickName = nickName;
        t.uFlag = uFlag;
        t.abcToken = "abc-" + newToken();
        teachers.add(t);
        return t;
    }

    Classroom addRoom(Teacher owner, String roomIDDF, String roomName) {
        Classroom r = new Classroom();
        r.roomID = String.valueOf(nextId());
        r.roomIDDF = roomIDDF;
        r.abcRoomID = "abc-room-" + r.roomID;
        r.ownerUid = owner.uid;
        r.roomName = roomName;
        r.schoolName = owner.schoolName;
        rooms.add(r);
        return r;
    }

    /**
     * The seed documented in the README: a trial teacher 13800138000 / 123456 (UserID 100001), an
     * institution teacher 13900139000 / 123456 (UserID 100002) with two assigned rooms, and the
     * students 200001 to 200005.
     */
    static Data seeded() {
        Data d = new Data();
        Teacher trial = d.addTeacher("13800138000", "123456", "王老师", "2");
        trial.account = 120;
        Teacher school = d.addTeacher("13900139000", "123456", "李老师", "1");
        school.schoolName = "实验小学";
        school.sumTimes = 1530;
        String[] names = {"张小明", "李小红", "王小刚", "赵小丽", "陈小华"};
        for (int i = 0; i < names.length; i++) {
            Student s = new Student();
            s.studID = String.valueOf(200001 + i);
            s.nickName = names[i];
            d.students.add(s);
        }
        d.addRoom(school, "300001", "三年级二班");
        d.addRoom(school, "300002", "三年级三班");
        HubApi.seed(d);
        return d;
    }
}
