/*
 * Robolectric tests of the profile editor reached from the Mine tab, checked against the server
 * through callAsMe. The first test answers the gallery request with a file and waits until the
 * server's profile has a Logo. It then downloads that Logo and compares the bytes, saves a new
 * nickname and expects it on the Mine card. Its finally block restores the seeded nickname,
 * because later assertions expect it. The second test shows that a blank nickname is refused on
 * the device and never reaches the server.
 */
package com.nordato.teacher.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.nordato.teacher.R;
import com.nordato.teacher.TestSupport;
import com.nordato.teacher.activity.TeaClassroomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import static com.nordato.teacher.HubTestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserInfoFragmentTest {

    @Test
    public void editsAvatarAndNicknameAndTheMineCardShowsTheNewName() throws Exception {
        TeaClassroomActivity hub = openHub(TestSupport.PHONE, "");
        click(hub, R.id.rl_mine);
        waitForText(hub, "王老师");
        click(hub, R.id.rl_userdata);
        TestSupport.waitFor("profile", () -> shown(hub) instanceof UserInfoFragment);
        EditText nickname = hub.findViewById(R.id.et_nickname);
        TestSupport.waitFor("nickname filled", () -> "王老师".equals(nickname.getText().toString()));
        try {
            // The avatar: picked from the gallery, uploaded, saved.
            click(hub, R.id.rl_user_tx);
            // The avatar click must start an activity for result; the test takes that intent and
            // answers it with a file Uri, as the gallery would.
            Intent pick = shadowOf(hub).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            File picture = File.createTempFile("avatar", ".png");
            // The same array is compared with the downloaded bytes below, so the upload must keep
            // the file's content byte for byte.
            byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3};
            Files.write(picture.toPath(), bytes);
            shadowOf(hub).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
            // The upload runs asynchronously, so the test polls the server until the profile's
            // Logo is no longer empty before downloading that URL.
            TestSupport.waitFor("avatar saved", () -> !callAsMe("GetMyInfo", "t", "0").getString("Logo").isEmpty());
            try (InputStream in = new URL(callAsMe("GetMyInfo", "t", "0").getString("Logo")).openStream()) {
                assertArrayEquals(bytes, in.readAllBytes());
            }

            nickname.setText("王老师新名");
            click(hub, R.id.bt_save_info);
            TestSupport.waitFor("back on Mine", () -> shown(hub) instanceof MineFragment);
            waitForText(hub, "王老师新名");
        } finally {
            callAsMe("EditedInfo", "NickName", "王老师");
        }
    }

    @Test
    public void anEmptyNicknameIsNotSent() throws Exception {
        TeaClassroomActivity hub = openHub(TestSupport.PHONE, "");
        hub.setUserInfoFragment();
        TestSupport.waitFor("profile", () -> shown(hub) instanceof UserInfoFragment);
        EditText nickname = hub.findViewById(R.id.et_nickname);
        TestSupport.waitFor("nickname filled", () -> nickname.getText().length() > 0);
        // Whitespace only: the save must treat it as empty, show the toast at once (it is checked
        // with no wait) and leave the server's nickname unchanged.
        nickname.setText("  ");
        click(hub, R.id.bt_save_info);
        assertEquals("昵称不能为空", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("王老师", callAsMe("GetMyInfo", "t", "0").getString("NickName"));
    }
}
