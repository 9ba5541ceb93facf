/*
 * Drives the login screen by typing a phone and password into its two fields and pressing the
 * login button, then checks what follows. A successful sign-in stores session values and starts
 * the classroom hub. A refused one leaves the screen open with the server's toast. Input that is
 * empty or too short is stopped locally with a hint toast and sends nothing. typed builds a fresh
 * activity for each scenario, while typedInto reuses one, so checks in a row each read the latest
 * toast.
 */
package com.nordato.teacher.activity;

import android.widget.EditText;

import com.nordato.teacher.R;
import com.nordato.teacher.TestSupport;
import com.nordato.teacher.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Each call builds and sets up a new activity, so nothing from an earlier attempt carries
     * over; the click is already done on return, and callers only wait for its effects.
     */
    private LoginActivity typed(String phone, String pwd) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_pho_login)).setText(phone);
        ((EditText) a.findViewById(R.id.et_enter_key)).setText(pwd);
        TestSupport.click(a.findViewById(R.id.bt_login));
        return a;
    }

    @Test
    public void loginStoresTheSessionAndOpensTheHub() {
        LoginActivity a = typed(TestSupport.PHONE, TestSupport.PASSWORD);
        // The activity finishing is the sign that login completed and the next screen was
        // launched; reading the started activity before that would find none.
        TestSupport.waitFor("the hub", a::isFinishing);
        assertEquals(TeaClassroomActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        for (String key : new String[]{"UID", "TOKEN", "UFlag", "ABCToken"}) {
            assertFalse(key, Utils.getValue(a, key).isEmpty());
        }
        assertEquals("2", Utils.getValue(a, "UFlag"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity a = typed(TestSupport.PHONE, "wrong-password");
        // The server's reply comes back asynchronously, so the test polls for the refusal toast
        // instead of reading it once.
        TestSupport.waitFor("the refusal", () -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        // An empty UID shows that the refused attempt stored nothing.
        assertEquals("", Utils.getValue(a, "UID"));
    }

    @Test
    public void emptyOrShortFieldsShowTheHintAndSendNothing() {
        LoginActivity a = typed("", TestSupport.PASSWORD);
        assertEquals("请输入正确的手机号或ID号", ShadowToast.getTextOfLatestToast());
        typedInto(a, TestSupport.PHONE, "");
        assertEquals("请输入密码!", ShadowToast.getTextOfLatestToast());
        typedInto(a, TestSupport.PHONE, "12345");
        assertEquals("密码至少为6位!", ShadowToast.getTextOfLatestToast());
        // Waiting gives any request the short password might have sent time to come back; the
        // unchanged toast and the absent started activity together show that nothing was sent.
        TestSupport.settle(500);
        assertEquals("密码至少为6位!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    private void typedInto(LoginActivity a, String phone, String pwd) {
        ((EditText) a.findViewById(R.id.et_pho_login)).setText(phone);
        ((EditText) a.findViewById(R.id.et_enter_key)).setText(pwd);
        TestSupport.click(a.findViewById(R.id.bt_login));
    }
}
