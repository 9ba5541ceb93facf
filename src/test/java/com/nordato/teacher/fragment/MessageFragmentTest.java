/*
 * Tests the hub's message tab against the server. A school account's join applications are
 * approved with a row button and deleted through the swipe menu, and each result is checked with
 * GetApplyLists and GetMyInfo. A system message is opened and then shown as read. Rows are found
 * by their text and climbed to the item root, so buttons inside them can be reached.
 */
package com.nordato.teacher.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordato.teacher.R;
import com.nordato.teacher.TestSupport;
import com.nordato.teacher.activity.TeaClassroomActivity;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.nordato.teacher.HubTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    @Test
    public void approvesOneApplicationAndDeletesAnother() throws Exception {
        TeaClassroomActivity hub = openHub(SCHOOL_PHONE, "Inform");
        TextView badge = hub.findViewById(R.id.tv_xxnum);
        // The badge is expected to show the server's msgCount for this account.
        String pending = callAsMe("GetMyInfo", "t", "0").getString("msgCount");
        TestSupport.waitFor("badge", () -> badge.getVisibility() == View.VISIBLE && pending.equals(badge.getText().toString()));
        waitForText(hub, "张小明");
        waitForText(hub, "李小红");
        // Read before approving, so the increase of one after approval can be checked.
        int students = callAsMe("GetMyInfo", "t", "0").getInt("Students");

        TestSupport.click(row(hub, "张小明").findViewById(R.id.bt_applyitem_agree));
        TestSupport.waitFor("joined", () -> row(hub, "张小明").findViewById(R.id.tv_applyitem_yjr).getVisibility() == View.VISIBLE);
        // After approval the server keeps the application, now with Flag "1".
        assertEquals("1", item("200001").getString("Flag"));
        assertEquals(students + 1, callAsMe("GetMyInfo", "t", "0").getInt("Students"));

        // Swipe the row open and tap its "删除" menu item.
        SwipeMenuRecyclerView list = hub.findViewById(R.id.ycl);
        // The swipe menu item is looked up for the row of the second student and clicked like a
        // button.
        TestSupport.click(swipeMenuItem(list, row(hub, "李小红"), "删除"));
        TestSupport.waitFor("deleted", () -> !texts(hub).contains("李小红"));
        // A deleted application is gone from the server's list entirely, not just marked.
        assertNull(item("200002"));
    }

    @Test
    public void opensASystemMessageWhichIsThenRead() throws Exception {
        TeaClassroomActivity hub = openHub(TestSupport.PHONE, "Inform");
        TestSupport.waitFor("messages", () -> shown(hub) instanceof MessageFragment);
        click(hub, R.id.tv_xt);
        waitForText(hub, "欢迎使用小白板");
        // The dot marks an unread message; after the detail has been opened and the list reloaded,
        // it is hidden.
        assertEquals(View.VISIBLE, row(hub, "欢迎使用小白板").findViewById(R.id.iv_system_point).getVisibility());
        TestSupport.click(row(hub, "欢迎使用小白板"));
        TestSupport.waitFor("detail", () -> shown(hub) instanceof SystemInfoDetailFragment);
        waitForText(hub, "欢迎使用小白板教师端！您可以创建教室、邀请学员，开展直播课和录制微课。");

        click(hub, R.id.rl_sys_back);
        TestSupport.waitFor("messages", () -> shown(hub) instanceof MessageFragment);
        click(hub, R.id.tv_xt);
        waitForText(hub, "欢迎使用小白板");
        assertEquals(View.GONE, row(hub, "欢迎使用小白板").findViewById(R.id.iv_system_point).getVisibility());
    }

    /** The list row (an item's root view, ll_item or ll_all_item) that shows the text. */
    private static ViewGroup row(TeaClassroomActivity hub, String text) {
        View v = find(hub.findViewById(R.id.fl_tea_classroom), text);
        // Climbs until it reaches a view with one of the two item root ids; the result is null if
        // the text is absent or has no such ancestor.
        while (v != null && v.getId() != R.id.ll_item && v.getId() != R.id.ll_all_item) {
            v = (View) v.getParent();
        }
        return (ViewGroup) v;
    }

    /** The inbox item of the student, as the server lists it now, or null. */
    private static JSONObject item(String studID) throws Exception {
        // Only the first page of applications is searched.
        JSONArray lists = callAsMe("GetApplyLists", "p", "1").getJSONArray("Lists");
        for (int i = 0; i < lists.length(); i++) {
            if (studID.equals(lists.getJSONObject(i).getString("studID"))) {
                return lists.getJSONObject(i);
            }
        }
        return null;
    }
}
