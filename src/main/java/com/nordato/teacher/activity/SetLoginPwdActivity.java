/*
 * Sets a new login password for the signed-in user. onCreate reads the stored UID and TOKEN, and
 * the confirm tap checks the two entries before setLoginPWD sends them with a Subscriber. That
 * Subscriber's flag decides whether the user returns to login, has the stored UID blanked and goes
 * to the main screen, or stays here. The back tap always returns to the account-safety screen.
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

public class SetLoginPwdActivity extends Activity {

    @Bind(R.id.iv_set_loginpwd_back)
    ImageView ivSetLoginpwdBack;
    @Bind(R.id.et_enterpwd)
    EditText etEnterpwd;
    @Bind(R.id.et_enterpwd_agen)
    EditText etEnterpwdAgen;
    @Bind(R.id.bt_setpwd_qr)
    Button btSetpwdQr;
    @Bind(R.id.activity_set_login_pwd)
    RelativeLayout activitySetLoginPwd;
    private Intent intent;
    private String uid;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_set_login_pwd);
        ButterKnife.bind(this);
        // The session is read once at creation and reused for every confirm tap; a login made
        // elsewhere afterwards is not picked up until the activity is recreated.
        uid = Utils.getValue(this, "UID");
        token = Utils.getValue(this, "TOKEN");
    }

    @OnClick({R.id.iv_set_loginpwd_back, R.id.bt_setpwd_qr})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_set_loginpwd_back:
                intent = new Intent(SetLoginPwdActivity.this, AccountSafeActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.bt_setpwd_qr:
                String enterPwd = etEnterpwd.getText().toString().trim();
                String enterPwdAgen = etEnterpwdAgen.getText().toString().trim();
                // Each entry is trimmed and must have at least 6 chars, and both get the same
                // toast; "abc12" fails with 5, "abc123" passes.
                if(TextUtils.isEmpty(enterPwd)||enterPwd.toCharArray().length<6){
                    Toast.makeText(SetLoginPwdActivity.this,"密码不能低于6位数",Toast.LENGTH_SHORT).show();
                }else {
                    if(TextUtils.isEmpty(enterPwdAgen)||enterPwdAgen.toCharArray().length<6){
                        Toast.makeText(SetLoginPwdActivity.this,"密码不能低于6位数",Toast.LENGTH_SHORT).show();
                    }else {
                        // Equality is checked only after both lengths pass, so the mismatch toast
                        // appears only for two entries that are each long enough.
                        if(enterPwd.equals(enterPwdAgen)){
                            // The second entry is sent, which is identical to the first at this
                            // point; the type is always "0" from this screen.
                            setLoginPWD("0", uid, token, enterPwdAgen);
                        }else {
                            Toast.makeText(SetLoginPwdActivity.this,"密码输入不一致",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Builds the request map with the keys "t", "uid", "Token" and "npwd" and hands it to
     * HttpMethods along with the Subscriber that handles the reply.
     */
    private void setLoginPWD(String type, String uid, String Token, String npwd) {
        Map<String, String> options = new HashMap<String, String>();
        options.put("t", type);
        options.put("uid", uid);
        options.put("Token", Token);
        options.put("npwd", npwd);
        Subscriber<SetLoginPWDResponse> subscriber = new Subscriber<SetLoginPWDResponse>() {
            @Override
            public void onCompleted() {
            }

            // Any failure, network or parsing, shows one fixed toast; no loading indicator is
            // shown by this screen, so there is nothing to hide.
            @Override
            public void onError(Throwable e) {
                Toast.makeText(SetLoginPwdActivity.this, "密码设置失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(SetLoginPWDResponse setLoginPWDResponse) {
                String setLoginPWDFlag = setLoginPWDResponse.getFlag();
                String setLoginPWDDesc = setLoginPWDResponse.getDesc();
                // Flag "0" sends the user to log in again with the new password; flag "2" blanks
                // the stored UID and opens the main screen. Other flags keep this screen open, and
                // the server's description is shown in every case, even after finish has been
                // called.
                if ("0".equals(setLoginPWDFlag)) {
                    intent = new Intent(SetLoginPwdActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                } else if ("2".equals(setLoginPWDFlag)) {
                    Utils.putValue(SetLoginPwdActivity.this, "UID", "");
                    Intent intent = new Intent(SetLoginPwdActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
                Toast.makeText(SetLoginPwdActivity.this, setLoginPWDDesc, Toast.LENGTH_SHORT).show();
            }
        };
        HttpMethods.getInstance().setLoginPWD(subscriber, options);
    }
}
