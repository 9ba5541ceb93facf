/*
 * Registers the micro-lecture endpoints, each needing a valid session, over the shared recVideos
 * list in Data. Uploads are refused once the teacher owns MAX_RECORDINGS entries or has no free
 * space left. Listing walks the list from its end, so the newest entries come first, 15 to a page.
 * Deletes, copies and shares act only on the caller's own entries. A copy is refused when the
 * target room already holds a video with the same VURL.
 */
package teacherstub;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Part of the stand-in server (see StubServer): Micro-lectures (rec videos): the quota check, registering uploads, lists, deletes, copies and shares. */
class WeikeApi {

    /** How many micro-lectures one teacher may keep on the server. */
    static final int MAX_RECORDINGS = 30;

    static void register(Router r) {
        r.api("haveSpace", req -> full(r.data, req.teacher)
                ? Router.fail("存储空间已满，请删除部分微课后再录制")
                : Router.ok("还有剩余空间"));

        r.api("submitRec", req -> {
            String roomID = req.p("roomID");
            if (req.p("Title").isEmpty() || req.p("VURL").isEmpty()) {
                return Router.fail("标题和视频地址不能为空");
            }
            if (!roomID.isEmpty() && r.data.room(roomID) == null) {
                return Router.fail("教室不存在");
            }
            if (full(r.data, req.teacher)) {
                return Router.fail("存储空间已满，请删除部分微课后再上传");
            }
            Data.RecVideo v = new Data.RecVideo();
            v.id = r.data.nextId();
            v.roomID = roomID;
            v.ownerUid = req.teacher.uid;
            v.title = req.p("Title");
            v.headPic = req.p("HeadPic");
            v.vurl = req.p("VURL");
            v.times = req.p("Times");
            v.abstractText = req.p("Abstract");
            v.createTime = Data.now();
            r.data.recVideos.add(v);
            return Router.ok("上传成功");
        });

        r.api("GetRECVideos", req -> {
            String roomID = req.p("roomID");
            if (!roomID.isEmpty() && r.data.room(roomID) == null) {
                return Router.fail("教室不存在");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = r.data.recVideos.size() - 1; i >= 0; i--) {
                Data.RecVideo v = r.data.recVideos.get(i);
                if (v.roomID.equals(roomID) && (!roomID.isEmpty() || v.ownerUid.equals(req.teacher.uid))) {
                    list.add(item(v));
                }
            }
            return Router.page(list, req.p("p"), 15);
        });

        r.api("DelRecVideos", req -> {
            Set<String> ids = new HashSet<>();
            for (String id : req.p("IDs").split("\\|")) {
                if (!id.isEmpty()) {
                    ids.add(id);
                }
            }
            int removed = 0;
            for (Iterator<Data.RecVideo> it = r.data.recVideos.iterator(); it.hasNext(); ) {
                Data.RecVideo v = it.next();
                if (ids.contains(String.valueOf(v.id)) && v.ownerUid.equals(req.teacher.uid)) {
                    it.remove();
                    removed++;
                }
            }
            return removed == 0 ? Router.fail("没有找到要删除的微课") : Router.ok("已删除" + removed + "个微课");
        });

        r.api("RecToClassroom", req -> {
            Data.RecVideo v = own(r.data, req.teacher, req.p("recID"));
            Data.Classroom room = r.data.room(req.p("newRoomID"));
            if (v == null) {
                return Router.fail("微课不存在");
            }
            if (room == null || !room.ownerUid.equals(req.teacher.uid)) {
                return Router.fail("教室不存在");
            }
            for (Data.RecVideo o : r.data.recVideos) {
                if (o.roomID.equals(room.roomID) && o.vurl.equals(v.vurl)) {
                    return Router.fail("该教室已有这个微课");
                }
            }
            Data.RecVideo copy = new Data.RecVideo();
            copy.id = r.data.nextId();
            copy.roomID = room.roomID;
            copy.ownerUid = v.ownerUid;
            copy.title = v.title;
            copy.headPic = v.headPic;
            copy.vurl = v.vurl;
            copy.times = v.times;
            copy.abstractText = v.abstractText;
            copy.createTime = Data.now();
            r.data.recVideos.add(copy);
            return Router.ok("已发送到" + room.roomName);
        });

        r.api("smtVDForShared", req -> {
            Data.RecVideo v = own(r.data, req.teacher, req.p("recID"));
            if (v == null) {
                return Router.fail("微课不存在");
            }
            v.shares++;
            System.out.println("micro-lecture " + v.id + " shared to WeChat (t=" + req.p("t") + "), shares=" + v.shares);
            return Router.ok("分享已记录");
        });
    }

    /** Full when the teacher's micro-lectures reach the quota or the storage left is used up. */
    private static boolean full(Data data, Data.Teacher t) {
        int count = 0;
        for (Data.RecVideo v : data.recVideos) {
            if (v.ownerUid.equals(t.uid)) {
                count++;
            }
        }
        return count >= MAX_RECORDINGS || t.freeSpace <= 0;
    }

    private static Data.RecVideo own(Data data, Data.Teacher t, String id) {
        for (Data.RecVideo v : data.recVideos) {
            if (String.valueOf(v.id).equals(id) && v.ownerUid.equals(t.uid)) {
                return v;
            }
        }
        return null;
    }

    /** One entry of GetRECVideos' Lists, keyed as GetRECVideosResponse.ListsBean. */
    private static Map<String, Object> item(Data.RecVideo v) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ID", v.id);
        m.put("Title", v.title);
        m.put("HeadPic", v.headPic);
        m.put("VURL", v.vurl);
        m.put("Times", v.times);
        m.put("CreateTime", v.createTime);
        return m;
    }
}
