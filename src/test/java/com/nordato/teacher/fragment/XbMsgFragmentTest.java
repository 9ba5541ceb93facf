/*
 * Robolectric tests of the credits screen and its recharge path, checked against the server's own
 * figures. The first test reads the balance from the profile's Account field and expects it in the
 * screen's text. It then switches from the recharge records to the spending records. The second
 * test follows the member page's recharge link and the server's recharge page URL. It requires
 * that opening them leaves the order unpaid and the balance unchanged.
 */
package com.nordato.teacher.fragment;

import android.webkit.WebView;

import com.nordato.teacher.R;
import com.nordato.teacher.TestSupport;
import com.nordato.teacher.activity.TeaClassroomActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.nordato.teacher.HubTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class XbMsgFragmentTest {

    @Test
    public void showsTheBalanceAndTheRechargeAndSpendingRecords() throws Exception {
        TeaClassroomActivity hub = openHub(TestSupport.PHONE, "");
        click(hub, R.id.rl_mine);
        waitForText(hub, "王老师");
        click(hub, R.id.rl_userxb);
        String account = callAsMe("GetMyInfo", "t", "0").getString("Account");
        waitForText(hub, "学分" + account);
        waitForText(hub, "注册赠送学分");
        assertTrue(texts(hub).contains("+100学分"));
        // The recharge records are shown first; switching with tv_xfjl must replace them, so the
        // registration entry is gone afterwards.
        click(hub, R.id.tv_xfjl);
        waitForText(hub, "直播课时消耗");
        assertTrue(texts(hub).contains("-20学分"));
        assertTrue(!texts(hub).contains("注册赠送学分"));
    }

    @Test
    public void rechargeOpensTheMemberPageAndItsRechargePageStaysUnpaid() throws Exception {
        TeaClassroomActivity hub = openHub(TestSupport.PHONE, "");
        hub.setXbMsgFragment();
        TestSupport.waitFor("credits", () -> shown(hub) instanceof XbMsgFragment);
        click(hub, R.id.rl_xbcz);
        TestSupport.waitFor("member pay", () -> shown(hub) instanceof MemberPayFragment);
        String page = shadowOf((WebView) hub.findViewById(R.id.wv_member)).getLastLoadedUrl();
        // The first href containing "Recharge" in the fetched member page is followed; find()
        // fails the test if there is none.
        Matcher link = Pattern.compile("href=\"([^\"]*Recharge[^\"]*)\"").matcher(get(page));
        assertTrue(link.find());
        assertTrue(get(link.group(1)).contains("未支付"));

        String before = callAsMe("GetMyInfo", "t", "0").getString("Account");
        JSONObject rech = callAsMe("GetRechPageURL");
        // The amount is joined with "&", so the server's PageURL must already carry a query
        // string.
        String order = get(rech.getString("PageURL") + "&amount=100");
        assertTrue(order.contains("未支付"));
        assertTrue(order.contains("当前学分：" + before));
        // Loading the order page must not change the balance read before it.
        assertEquals(before, callAsMe("GetMyInfo", "t", "0").getString("Account"));
    }
}
