/*
 * Drives the account screens under Robolectric against the backend reached through TestSupport.
 * Each test takes a new phone from TestSupport.newPhone, types into an activity's fields and
 * clicks its buttons, then waits for a toast or for the activity to finish. It then checks which
 * activity was started next and what Utils stored. Where a password changes, it also asks the
 * login endpoint directly which password now works.
 */
package com.nordato.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.nordato.teacher.R;
import com.nordato.teacher.TestSupport;
import com.nordato.teacher.utils.Utils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Sets the text directly on the view, so no key events are sent. The id must belong to an
     * EditText, or the cast throws.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Takes the next recorded start from the shadow, which consumes it: a second call returns a
     * later start or null. It returns null rather than throwing when nothing was started, so the
     * assertEquals that follows fails with a readable message.
     */
    private static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    /**
     * Checks a password against the login endpoint without the UI. Only a Flag of "0" counts as
     * success; a missing Flag reads as "" and so as refusal.
     */
    private static boolean canLogIn(String phone, String pwd) {
        Map<String, String> p = new HashMap<>();
        p.put("t", "0");
        p.put("phone", phone);
        p.put("pwd", pwd);
        return "0".equals(TestSupport.call("login", p).optString("Flag"));
    }

    @Test
    public void registerWithAnSmsCodeLogsTheNewTeacherIn() {
        String phone = TestSupport.newPhone();
        SignInActivity a = Robolectric.buildActivity(SignInActivity.class).setup().get();
        type(a, R.id.et_phone, phone);
        TestSupport.click(a.findViewById(R.id.tv_get_code));
        TestSupport.waitFor("the code", () -> TestSupport.smsCode(phone) != null);
        // Deliberately enters a code that differs from the one sent: if the real code is "000000"
        // it types "111111", otherwise "000000". This guarantees that the first attempt is
        // refused.
        type(a, R.id.et_code, "000000".equals(TestSupport.smsCode(phone)) ? "111111" : "000000");
        type(a, R.id.et_password, "abcdef");
        TestSupport.click(a.findViewById(R.id.bt_signin));
        // The request completes asynchronously, so the test polls the latest toast rather than
        // asserting once.
        TestSupport.waitFor("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        // The retry on the same screen shows that a refused attempt does not block a later correct
        // code.
        type(a, R.id.et_code, TestSupport.smsCode(phone));
        TestSupport.click(a.findViewById(R.id.bt_signin));
        // Success is seen as the activity finishing; the intent it started must be the classroom
        // hub.
        TestSupport.waitFor("the hub", a::isFinishing);
        assertEquals(TeaClassroomActivity.class.getName(), next(a));
        // A UFlag of "2" and a non-empty UID show that the login was saved where Utils.getValue
        // reads it.
        assertEquals("2", Utils.getValue(a, "UFlag"));
        assertFalse(Utils.getValue(a, "UID").isEmpty());
    }

    @Test
    public void forgottenPasswordIsResetBySmsThenLogsIn() {
        String phone = TestSupport.newPhone();
        // Creates the account first with TestSupport.PASSWORD, which the last assertion expects to
        // be rejected after the reset.
        TestSupport.newTeacher(phone);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestSupport.click(login.findViewById(R.id.tv_reset_key));
        // Builds the reset screen from the intent LoginActivity actually started, so any extras it
        // passed reach the new activity.
        Intent reset = shadowOf(login).getNextStartedActivity();
        ResetPassWordActivity a = Robolectric.buildActivity(ResetPassWordActivity.class, reset).setup().get();
        type(a, R.id.et_reset_phone, phone);
        TestSupport.click(a.findViewById(R.id.tv_reset_get_code));
        // The sign-up's code is on the console already; the reply means the new one is too.
        TestSupport.waitFor("the code", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(a, R.id.et_reset_code, TestSupport.smsCode(phone));
        type(a, R.id.et_reset_password, "newpass1");
        TestSupport.click(a.findViewById(R.id.bt_qr));
        TestSupport.waitFor("the hub", a::isFinishing);
        assertEquals(TeaClassroomActivity.class.getName(), next(a));
        assertEquals("2", Utils.getValue(a, "UFlag"));
        assertEquals(true, canLogIn(phone, "newpass1"));
        assertEquals(false, canLogIn(phone, TestSupport.PASSWORD));
    }

    @Test
    public void changePasswordChecksTheOldOne() {
        String phone = TestSupport.newPhone();
        // Saves the new teacher's login reply through storeSession, so the activity starts as that
        // teacher without going through the login screen.
        TestSupport.storeSession(RuntimeEnvironment.getApplication(), TestSupport.newTeacher(phone));
        EditedLoginPwdActivity a = Robolectric.buildActivity(EditedLoginPwdActivity.class).setup().get();
        type(a, R.id.et_enter_oldpwd, "notmine1");
        type(a, R.id.et_enter_newpwd, "changed1");
        type(a, R.id.et_enter_newpwd_again, "changed1");
        TestSupport.click(a.findViewById(R.id.bt_editedpwd_qr));
        TestSupport.waitFor("the refusal", () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));

        // Only the old password is corrected; both new-password fields still hold "changed1" from
        // the refused attempt.
        type(a, R.id.et_enter_oldpwd, TestSupport.PASSWORD);
        TestSupport.click(a.findViewById(R.id.bt_editedpwd_qr));
        TestSupport.waitFor("the login screen", a::isFinishing);
        // A successful change leads to LoginActivity, not to the hub as sign-up and reset do.
        assertEquals(LoginActivity.class.getName(), next(a));
        assertEquals(true, canLogIn(phone, "changed1"));
    }

    @Test
    public void accountSafetySetsThePasswordAndBindsAPhone() {
        String phone = TestSupport.newPhone();
        JSONObject session = TestSupport.newTeacher(phone);
        TestSupport.storeSession(RuntimeEnvironment.getApplication(), session);
        AccountSafeActivity safe = Robolectric.buildActivity(AccountSafeActivity.class).setup().get();
        // The binding label fills in asynchronously. The password label is read only after it
        // appears, so both come from the loaded state.
        TestSupport.waitFor("the binding state",
                () -> "已绑定".equals(((TextView) safe.findViewById(R.id.tv_phone_state)).getText().toString()));
        assertEquals("已设置", ((TextView) safe.findViewById(R.id.tv_pwd_state)).getText().toString());

        TestSupport.click(safe.findViewById(R.id.rl_phone));
        BindingPhoneActivity bind = Robolectric.buildActivity(BindingPhoneActivity.class,
                shadowOf(safe).getNextStartedActivity()).setup().get();
        String newPhone = TestSupport.newPhone();
        type(bind, R.id.et_binding_phone, newPhone);
        TestSupport.click(bind.findViewById(R.id.tv_binding_get_code));
        TestSupport.waitFor("the code", () -> TestSupport.smsCode(newPhone) != null);
        type(bind, R.id.et_binding_code, TestSupport.smsCode(newPhone));
        type(bind, R.id.et_binding_password, "bound123");
        TestSupport.click(bind.findViewById(R.id.bt_binding_qr));
        TestSupport.waitFor("the hub", bind::isFinishing);

        // Built without an intent rather than from one the binding screen started.
        SetLoginPwdActivity set = Robolectric.buildActivity(SetLoginPwdActivity.class).setup().get();
        type(set, R.id.et_enterpwd, "initial1");
        type(set, R.id.et_enterpwd_agen, "initial1");
        TestSupport.click(set.findViewById(R.id.bt_setpwd_qr));
        TestSupport.waitFor("the login screen", set::isFinishing);
        assertEquals(LoginActivity.class.getName(), next(set));
        // Logging in with the bound number shows that the account now answers to newPhone.
        assertEquals(true, canLogIn(newPhone, "initial1"));
    }

    @Test
    public void anExpiredSessionClearsTheUserAndReturnsToTheStart() {
        // Stores a user and a token by hand with no login. The next request made with them is
        // expected to be refused by the server.
        Utils.putValue(RuntimeEnvironment.getApplication(), "UID", "1001");
        Utils.putValue(RuntimeEnvironment.getApplication(), "TOKEN", "expired");
        EditedLoginPwdActivity a = Robolectric.buildActivity(EditedLoginPwdActivity.class).setup().get();
        type(a, R.id.et_enter_oldpwd, TestSupport.PASSWORD);
        type(a, R.id.et_enter_newpwd, "changed1");
        type(a, R.id.et_enter_newpwd_again, "changed1");
        TestSupport.click(a.findViewById(R.id.bt_editedpwd_qr));
        TestSupport.waitFor("the start screen", a::isFinishing);
        assertEquals(MainActivity.class.getName(), next(a));
        // The refusal clears UID to "" as well as opening MainActivity.
        assertEquals("", Utils.getValue(a, "UID"));
    }
}
