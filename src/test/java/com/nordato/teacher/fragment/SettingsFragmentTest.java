/*
 * Robolectric tests that walk the teacher hub's settings screens through their views. Each step
 * clicks a view and then waits with TestSupport.waitFor for the expected fragment, because screens
 * appear asynchronously. The first test checks that the pen choice is stored in preferences and
 * shown again on return, then reads the About page and the instructions. The second opens account
 * binding and confirms logout.
 */
package com.nordato.teacher.fragment;

import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.nordato.teacher.R;
import com.nordato.teacher.TestSupport;
import com.nordato.teacher.activity.TeaClassroomActivity;
import com.nordato.teacher.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.nordato.teacher.HubTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    @Test
    public void choosesAPenAndOpensAboutAndInstructions() throws Exception {
        TeaClassroomActivity hub = openHub(TestSupport.PHONE, "");
        click(hub, R.id.rl_mine);
        TestSupport.waitFor("mine", () -> shown(hub) instanceof MineFragment);
        menu(hub, 5);
        TestSupport.waitFor("settings", () -> shown(hub) instanceof SettingsFragment);
        click(hub, R.id.rl_zndcb);
        TestSupport.waitFor("pen choice", () -> shown(hub) instanceof DCBSZFragment);
        click(hub, R.id.iv_bsznbed);
        // The click must store the choice at once, because the assertion follows with no wait; "2"
        // is the value this icon writes under BluetoothPen.
        assertEquals("2", Utils.getValue(hub, "BluetoothPen"));
        // The choice is shown again when the screen is reopened.
        click(hub, R.id.rl_bbc_back);
        TestSupport.waitFor("settings", () -> shown(hub) instanceof SettingsFragment);
        click(hub, R.id.rl_zndcb);
        TestSupport.waitFor("pen choice", () -> shown(hub) instanceof DCBSZFragment);
        // After reopening, the chosen icon must have been built from btcheck and the other from
        // btoncheck; the helper below compares resource ids, not bitmaps.
        assertEquals(R.drawable.btcheck, drawable(hub, R.id.iv_bsznbed));
        assertEquals(R.drawable.btoncheck, drawable(hub, R.id.iv_zndcb));

        click(hub, R.id.rl_bbc_back);
        TestSupport.waitFor("settings", () -> shown(hub) instanceof SettingsFragment);
        click(hub, R.id.rl_gyxhb);
        TestSupport.waitFor("about", () -> shown(hub) instanceof AboutXHBFragment);
        // Robolectric's WebView records the URL it was asked to load without rendering it, so the
        // test fetches that URL itself and checks the page text.
        String about = shadowOf((WebView) hub.findViewById(R.id.wv_about_xhb)).getLastLoadedUrl();
        assertTrue(get(about).contains("关于小白板"));

        hub.setMineFragment();
        TestSupport.waitFor("mine", () -> shown(hub) instanceof MineFragment);
        // Position 4 of the Mine menu must open the instructions, just as position 5 opened
        // settings above.
        menu(hub, 4);
        TestSupport.waitFor("instructions", () -> shown(hub) instanceof InstructionsFragment);
        assertTrue(String.join("", texts(hub)).contains("智能电磁笔"));
    }

    @Test
    public void opensAccountBindingThenLogsOut() throws Exception {
        // The second argument makes the hub open straight onto settings: the next line waits for
        // SettingsFragment with no navigation.
        TeaClassroomActivity hub = openHub(TestSupport.PHONE, "Setting");
        TestSupport.waitFor("settings", () -> shown(hub) instanceof SettingsFragment);
        click(hub, R.id.rl_zhbd);
        TestSupport.waitFor("account binding", () -> texts(hub).contains("已绑定"));
        click(hub, R.id.rl_account_back);
        TestSupport.waitFor("settings", () -> shown(hub) instanceof SettingsFragment);

        click(hub, R.id.rl_tcrj);
        // Each recorded dialog that is still showing and has a confirm view is clicked, so the
        // logout confirmation is found whichever recorded dialog holds it.
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.tv_confirm) != null) {
                TestSupport.click(d.findViewById(R.id.tv_confirm));
            }
        }
        // Confirming logout must finish the hub, and the stored UID must then read as an empty
        // string.
        TestSupport.waitFor("the hub to close", hub::isFinishing);
        assertEquals("", Utils.getValue(hub, "UID"));
    }

    private static void menu(TeaClassroomActivity hub, int position) {
        ListView menu = hub.findViewById(R.id.lv_menu);
        menu.performItemClick(null, position, 0);
        TestSupport.waitFor("menu", () -> true);
    }

    /**
     * Returns the resource id the ImageView's drawable was created from, through the Robolectric
     * shadow, so it can be compared with R.drawable constants.
     */
    private static int drawable(TeaClassroomActivity hub, int id) {
        return shadowOf(((ImageView) hub.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
