/*
 * Lets a logged-in user change the login password. onCreate reads uid and token through Utils. The
 * confirm button checks the three inputs on the device and then sends setLoginPWD with t fixed to
 * "1". A flag of "0" clears FragmentTag and goes to LoginActivity, a flag of "2" clears UID and
 * goes to MainActivity, and the back image sets FragmentTag to "Setting" before returning to
 * TeaClassroomActivity.
 */
package com.nordato.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordato.teacher.R;
import com.nordato.teacher.network.HttpMethods;
import com.nordato.teacher.response.SetLoginPWDResponse;
import com.nordato.teacher.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class EditedLoginPwdActivity extends Activity {

    private Intent intent;
    private String uid;
    private String token;
    private String trim;
    @Bind(R.id.iv_edited_loginpwd_back)
    ImageView ivEditedLoginpwdBack;
    @Bind(R.id.et_enter_oldpwd)
    EditText etEnterOldpwd;
    @Bind(R.id.et_enter_newpwd)
    EditText etEnterNewpwd;
    @Bind(R.id.et_enter_newpwd_again)
    EditText etEnterNewpwdAgain;
    @Bind(R.id.bt_editedpwd_qr)
    Button btEditedpwdQr;
    @Bind(R.id.activity_edited_login_pwd)
    RelativeLayout activityEditedLoginPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edited_login_pwd);
        ButterKnife.bind(this);
        uid = Utils.getValue(this, "UID");
        token = Utils.getValue(this, "TOKEN");
    }

    @OnClick({R.id.iv_edited_loginpwd_back, R.id.bt_editedpwd_qr})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_edited_loginpwd_back:
                // FragmentTag is written as "Setting" before TeaClassroomActivity is started.
                Utils.putValue(this, "FragmentTag", "Setting");
                intent = new Intent(EditedLoginPwdActivity.this, TeaClassroomActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.bt_editedpwd_qr:
                //旧密码不可以低于6位数
                String oPwd = etEnterOldpwd.getText().toString().trim();
                //新密码不可以低于6位数
                String nPwd = etEnterNewpwd.getText().toString().trim();
                //再次输入的新密码
                String nPwdAgain = etEnterNewpwdAgain.getText().toString().trim();
                // The checks run in order old, new, repeat, and the first failure shows its toast
                // and stops. Length is counted after trim, so "  12345 " has five characters and
                // is rejected.
                if (!TextUtils.isEmpty(oPwd) && oPwd.toCharArray().length >= 6) {
                    if (!TextUtils.isEmpty(nPwd) && nPwd.toCharArray().length >= 6) {
                        // The repeat must equal the trimmed new password exactly, e.g. "abc123"
                        // and "abc1234" do not match.
                        if (!TextUtils.isEmpty(nPwdAgain) && nPwdAgain.equals(nPwd)) {
                            // Arguments go in the order t, uid, token, new, old, which matches the
                            // parameter order of setLoginPWD.
                            setLoginPWD("1", uid, token, nPwd, oPwd);
                        } else {
                            Toast.makeText(EditedLoginPwdActivity.this, "两次输入的新密码不一致", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(EditedLoginPwdActivity.this, "新密码不能低于6位数", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(EditedLoginPwdActivity.this, "原密码不应低于6位数", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * 修改登录密码接口
     *
     * @param t
     * @param uid
     * @param Token
     * @param npwd
     * @param opwd
     */
    private void setLoginPWD(String t, String uid, String Token, String npwd, String opwd) {
        // Both passwords are sent as the trimmed text, the same text the length checks used.
        Map<String, String> options = new HashMap<>();
        options.put("t", t);
        options.put("uid", uid);
        options.put("Token", Token);
        options.put("npwd", npwd);
        options.put("opwd", opwd);
        Subscriber<SetLoginPWDResponse> subscriber = new Subscriber<SetLoginPWDResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failed request shows a fixed network message, since there is no server desc to
                // display.
                Toast.makeText(EditedLoginPwdActivity.this, "修改密码失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(SetLoginPWDResponse setLoginPWDResponse) {
                String setLoginPWDFlag = setLoginPWDResponse.getFlag();
                String setLoginPWDDesc = setLoginPWDResponse.getDesc();
                // Success clears FragmentTag and moves to LoginActivity, so the user signs in
                // again with the new password.
                if ("0".equals(setLoginPWDFlag)) {
                    Utils.putValue(EditedLoginPwdActivity.this, "FragmentTag", "");
                    intent = new Intent(EditedLoginPwdActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }else if ("2".equals(setLoginPWDFlag)){
                    // Flag "2" clears the stored UID and returns to MainActivity, as the getMyInfo
                    // handler does on the class-room screen.
                    Utils.putValue(EditedLoginPwdActivity.this, "UID", "");
                    Intent intent = new Intent(EditedLoginPwdActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
                // The server's desc is shown for every response, whether it succeeds or fails.
                Toast.makeText(EditedLoginPwdActivity.this, setLoginPWDDesc, Toast.LENGTH_SHORT).show();
            }
        };
        HttpMethods.getInstance().setLoginPWD(subscriber, options);
    }
}
