package com.nordato.teacher.live;

import com.nordato.teacher.TestSupport;

import org.json.JSONObject;
import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** The teacher server's side of a live class: ComingAVLive and ExitAVLive. */
public class LiveApiTest {

    private static Map<String, String> session(String phone) throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("phone", phone);
        p.put("pwd", TestSupport.PASSWORD);
        JSONObject login = TestSupport.call("login", p);
        Map<String, String> q = new HashMap<>();
        q.put("uid", login.getString("UID"));
        q.put("Token", login.getString("Token"));
        q.put("t", "0");
        q.put("roomID", "1003");
        return q;
    }

    @Test
    public void aRecordedClassCountsItsMinutesAndBecomesAReplay() throws Exception {
        Map<String, String> q = session("13900139000");
        long before = Long.parseLong(TestSupport.call("GetMyInfo", q).getString("SumTimes"));
        q.put("recFlag", "1");
        assertEquals("0", TestSupport.call("ComingAVLive", q).getString("Flag"));
        assertEquals("本次直播1分钟", TestSupport.call("ExitAVLive", q).getString("Desc"));
        assertEquals(before + 1, Long.parseLong(TestSupport.call("GetMyInfo", q).getString("SumTimes")));
        assertEquals("三年级二班 直播课",
                TestSupport.call("GetPlayBacks", q).getJSONArray("Lists").getJSONObject(0).getString("Title"));
    }

    @Test
    public void onlyTheRoomsTeacherAndOnlyARunningClass() throws Exception {
        Map<String, String> q = session("13900139000");
        assertEquals("当前没有进行中的直播", TestSupport.call("ExitAVLive", q).getString("Desc"));
        Map<String, String> other = session(TestSupport.PHONE);
        other.put("recFlag", "0");
        assertEquals("教室不存在", TestSupport.call("ComingAVLive", other).getString("Desc"));
    }
}
