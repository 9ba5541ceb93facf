/*
 * ComingAVLive records the room's live start time and recording flag, and ExitAVLive requires that
 * start time. ExitAVLive adds the elapsed minutes, rounded up with a minimum of one, to the
 * teacher's sumTimes, stores a Playback if the class was recorded, clears the start time and ends
 * the whiteboard class.
 */
package teacherstub;

import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the stand-in server (see StubServer).
 * Live classes: starting and ending one (the minutes count to the teacher's teaching time, a
 * recorded class becomes a replay of the room) and the live SDK's picture upload.
 */
class LiveApi {

    static void register(Router r, WhiteboardHub hub) {
        r.api("ComingAVLive", req -> {
            Data.Classroom room = r.data.room(req.p("roomID"));
            if (room == null || !room.ownerUid.equals(req.teacher.uid)) {
                return Router.fail("教室不存在");
            }
            room.liveStart = System.currentTimeMillis();
            room.liveRecording = "1".equals(req.p("recFlag"));
            System.out.println("live class in room " + room.roomID + (room.liveRecording ? " (recorded)" : "") + " started");
            return Router.ok("进入直播成功");
        });
        r.api("ExitAVLive", req -> {
            Data.Classroom room = r.data.room(req.p("roomID"));
            if (room == null || !room.ownerUid.equals(req.teacher.uid)) {
                return Router.fail("教室不存在");
            }
            if (room.liveStart == 0) {
                return Router.fail("当前没有进行中的直播");
            }
            long seconds = Math.max(0, (System.currentTimeMillis() - room.liveStart) / 1000);
            long minutes = Math.max(1, (seconds + 59) / 60);
            req.teacher.sumTimes += minutes;
            if (room.liveRecording) {
                Data.Playback p = new Data.Playback();
                p.id = r.data.nextId();
                p.roomID = room.roomID;
                p.title = room.roomName + " 直播课";
                p.url = ReplayApi.sampleVideo(r);
                p.startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(room.liveStart));
                p.duration = String.format("%02d:%02d", seconds / 60, seconds % 60);
                r.data.playbacks.add(p);
            }
            System.out.println("live class in room " + room.roomID + " ended after " + minutes + " min");
            room.liveStart = 0;
            room.liveRecording = false;
            hub.endClass(room.abcRoomID);
            return Router.ok("本次直播" + minutes + "分钟");
        });
        r.path("/upload/file", req -> {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Req.Part part : req.parts()) {
                if (part.filename != null && part.bytes.length > 0) {
                    m.put("success", true);
                    m.put("url", r.store(part.filename, type(part.filename), part.bytes));
                    return m;
                }
            }
            m.put("success", false);
            m.put("errorMsg", "没有文件");
            return m;
        });
    }

    private static String type(String name) {
        String t = URLConnection.guessContentTypeFromName(name);
        return t == null ? "application/octet-stream" : t;
    }
}
