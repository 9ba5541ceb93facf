package teacherstub;

import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Class replays (recorded live classes) and the title edits of micro-lectures. The seeded replays
 * play a short H.264 video the server encodes when it starts.
 */
class ReplayApi {

    /** Length of the sample video, in seconds. */
    static final int SAMPLE_SECONDS = 3;
    private static String sampleUrl;

    static void register(Router r) {
        final Data d = r.data;
        String[] titles = {"第一课 分数的初步认识", "第二课 分数的大小比较"};
        for (Data.Classroom c : new ArrayList<>(d.rooms)) {
            for (String title : titles) {
                Data.Playback pb = new Data.Playback();
                pb.id = d.nextId();
                pb.roomID = c.roomID;
                pb.title = title;
                pb.url = sampleVideo(r);
                pb.startTime = "2026-12-0" + (d.playbacks.size() % 9 + 1) + " 09:00";
                pb.duration = String.format("%02d:%02d", SAMPLE_SECONDS / 60, SAMPLE_SECONDS % 60);
                d.playbacks.add(pb);
            }
        }

        r.api("GetPlayBacks", req -> {
            String roomID = req.p("roomID");
            if (!roomID.isEmpty() && ClassroomApi.mine(d, req, roomID) == null) {
                return Router.fail("教室不存在");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Data.Playback pb : d.playbacks) {
                if (roomID.isEmpty() ? ClassroomApi.mine(d, req, pb.roomID) != null : pb.roomID.equals(roomID)) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("ID", pb.id);
                    m.put("Title", pb.title);
                    m.put("Url", pb.url);
                    m.put("StartTime", pb.startTime);
                    m.put("Duration", pb.duration);
                    m.put("Logo", pb.logo);
                    m.put("Abstract", pb.abstractText);
                    list.add(0, m);
                }
            }
            return Router.page(list, req.p("p"), 20);
        });
        // t "1": a replay's title, and its abstract and cover when sent; no t: a micro-lecture's title.
        r.api("submitRecTitle", req -> {
            String title = req.p("Title").trim();
            if (title.isEmpty()) {
                return Router.fail("标题不能为空");
            }
            if ("1".equals(req.p("t"))) {
                Data.Playback pb = playback(d, req, req.p("ID"));
                if (pb == null) {
                    return Router.fail("没有找到该视频");
                }
                pb.title = title;
                if (req.params.containsKey("Abstract")) {
                    pb.abstractText = req.p("Abstract").trim();
                }
                if (!req.p("logo").isEmpty()) {
                    pb.logo = req.p("logo");
                }
                return Router.ok("修改成功");
            }
            for (Data.RecVideo v : d.recVideos) {
                if (String.valueOf(v.id).equals(req.p("ID"))
                        && (req.teacher.uid.equals(v.ownerUid) || ClassroomApi.mine(d, req, v.roomID) != null)) {
                    v.title = title;
                    return Router.ok("修改成功");
                }
            }
            return Router.fail("没有找到该微课");
        });
        r.api("DelData", req -> {
            if (!"2".equals(req.p("t"))) {
                return Router.fail("不支持的删除类型");
            }
            Data.Playback pb = playback(d, req, req.p("objID"));
            if (pb == null) {
                return Router.fail("没有找到该视频");
            }
            d.playbacks.remove(pb);
            return Router.ok("删除成功");
        });
    }

    /** The replay with the id, if it was recorded in one of the caller's rooms. */
    private static Data.Playback playback(Data d, Req req, String id) {
        for (Data.Playback pb : d.playbacks) {
            if (String.valueOf(pb.id).equals(id) && ClassroomApi.mine(d, req, pb.roomID) != null) {
                return pb;
            }
        }
        return null;
    }

    /**
     * The URL of a short playable MP4 (H.264, 160x96, 10 frames a second, a bar moving across a
     * changing background), encoded once and kept by the router. For any recording the stand-in
     * server has to hand out.
     */
    static synchronized String sampleVideo(Router r) {
        if (sampleUrl == null) {
            try {
                File f = File.createTempFile("replay", ".mp4");
                SequenceEncoder enc = SequenceEncoder.createSequenceEncoder(f, 10);
                int w = 160;
                int h = 96;
                for (int i = 0; i < SAMPLE_SECONDS * 10; i++) {
                    Picture pic = Picture.create(w, h, ColorSpace.RGB);
                    byte[] rgb = pic.getPlaneData(0);
                    for (int row = 0; row < h; row++) {
                        for (int col = 0; col < w; col++) {
                            boolean bar = Math.abs(col - i * w / (SAMPLE_SECONDS * 10)) < 12;
                            int k = 3 * (row * w + col);
                            rgb[k] = (byte) ((bar ? 255 : 30 + 5 * i) - 128);
                            rgb[k + 1] = (byte) ((bar ? 255 : 90) - 128);
                            rgb[k + 2] = (byte) ((bar ? 255 : 200 - 4 * i) - 128);
                        }
                    }
                    enc.encodeNativeFrame(pic);
                }
                enc.finish();
                sampleUrl = r.store("replay.mp4", "video/mp4", Files.readAllBytes(f.toPath()));
                f.delete();
            } catch (Exception e) {
                throw new IllegalStateException("cannot encode the sample video", e);
            }
        }
        return sampleUrl;
    }
}
