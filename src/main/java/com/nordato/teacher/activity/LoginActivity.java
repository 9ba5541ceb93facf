/*
 * Runs the phone-or-ID and password login screen. onCreate restores the remember-number checkbox
 * state and, when it is on, the last saved number from Utils preferences; onClick handles
 * navigation, toggles that checkbox and validates input before login sends the request through
 * HttpMethods. The response subscriber shows a loading indicator while the call runs, and on a
 * success flag stores the session values, optionally the number, and moves to
 * TeaClassroomActivity. The fields isCheck and phoneNum are shared between onClick and the
 * subscriber, so their values when the response arrives decide what is saved.
 */
package com.nordato.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordato.teacher.R;
import com.nordato.teacher.network.HttpMethods;
import com.nordato.teacher.response.Login0Response;
import com.nordato.teacher.utils.Utils;
import com.nordato.teacher.view.LoadingHandler;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class LoginActivity extends Activity {

    @Bind(R.id.iv_back1)
    ImageView ivBack1;//密码登录的返回键
    @Bind(R.id.tv_login)
    TextView tvLogin;//登录文本视图
    @Bind(R.id.iv_wx)
    ImageView ivWx;//密码登录的微信
    @Bind(R.id.iv_qq)
    ImageView ivQq;//密码登录的qq
    @Bind(R.id.bt_login)
    Button btLogin;//登录按钮
    @Bind(R.id.et_enter_key)
    EditText etEnterKey;//输入密码
    @Bind(R.id.v_key)
    View vKey;//密码的分割线
    @Bind(R.id.tv_reset_key)
    TextView tvResetKey;//密码登录的重置密码
    @Bind(R.id.v_reset_key)
    View vResetKey;//重置密码下的短线
    @Bind(R.id.et_pho_login)
    EditText etPhoLogin;//输入手机
    @Bind(R.id.v_pho_login)
    View vPhoLogin;//手机号码的分割线
    @Bind(R.id.tv_rem_pho)
    TextView tvRemPho;//手机登录的记住手机号
    @Bind(R.id.iv_check)
    ImageView ivCheck;//选中的框
    @Bind(R.id.activity_login)
    RelativeLayout activityLogin;
    @Bind(R.id.iv_oncheck)
    ImageView ivOncheck;//未选中的框

    private Intent intent;
    /**
     * Login type sent as "t" in the request and saved under the same key on success; no code here
     * changes it from "0".
     */
    private String t = "0";//密码登录
    private String phoneNum;
    /**
     * "1" when the remember-number box is checked, any other value, including null before anything
     * was saved, otherwise; mirrored in the ISCHECK preference.
     */
    private String isCheck;
    private LoadingHandler _loadingHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        isCheck = Utils.getValue(this, "ISCHECK");
        phoneNum = Utils.getValue(this, "PHONENUM");
        // Only an exact "1" counts as checked, so a missing preference falls into the else branch
        // and the empty box is shown.
        if ("1".equals(isCheck)) {
            // ivCheck and ivOncheck are two images acting as one checkbox; every branch here and
            // in onClick makes exactly one of them visible.
            ivOncheck.setVisibility(View.GONE);
            ivCheck.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(phoneNum)) {
                etPhoLogin.setText(phoneNum);
            }

        } else {
            ivOncheck.setVisibility(View.VISIBLE);
            ivCheck.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the LoadingHandler on first use and reuses the same instance afterwards.
     */
    public void showLoading() {
        if (_loadingHandler == null) {
            _loadingHandler = new LoadingHandler(this);
        }
        _loadingHandler.showLoading();
    }

    /**
     * Does nothing if showLoading has not run yet, since the handler is only created there.
     */
    public void hideLoading() {
        if (_loadingHandler != null) {
            _loadingHandler.hideLoading();
        }
    }

    @OnClick({R.id.iv_back1, R.id.iv_wx, R.id.iv_qq, R.id.bt_login, R.id.tv_reset_key, R.id.iv_check, R.id.iv_oncheck})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back1:
                intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_reset_key:
                intent = new Intent(this, ResetPassWordActivity.class);
                intent.putExtra("STARTPWD", "1");
                startActivity(intent);
                finish();
                break;
            // Tapping the empty box turns remembering on; the choice is persisted at once, not
            // only after a successful login.
            case R.id.iv_oncheck:
                ivOncheck.setVisibility(View.GONE);
                ivCheck.setVisibility(View.VISIBLE);
                isCheck = "1";
                Utils.putValue(this, "ISCHECK", isCheck);
                break;
            // Turning remembering off stores "0" but leaves any saved PHONENUM in place; onCreate
            // then simply does not fill it in.
            case R.id.iv_check:
                ivOncheck.setVisibility(View.VISIBLE);
                ivCheck.setVisibility(View.GONE);
                isCheck = "0";
                Utils.putValue(this, "ISCHECK", isCheck);
                break;
            case R.id.bt_login:
                // Kept in the field rather than a local because the login subscriber later reads
                // phoneNum to save it.
                phoneNum = etPhoLogin.getText().toString().trim();
                String pwd = etEnterKey.getText().toString().trim();
                // Accepts an 11-character entry as a phone number or a 6 to 10 character entry as
                // an ID, each followed by the same password rule of at least 6 characters after
                // trimming. For example "12345" (5 characters) and "123456789012" (12) both get
                // the wrong-number toast, while "1234567" with password "abcdef" calls login.
                if (!TextUtils.isEmpty(phoneNum)) {
                    if (phoneNum.toCharArray().length == 11) {
                        if (!TextUtils.isEmpty(pwd)) {
                            if (pwd.toCharArray().length >= 6) {
                                login(t, phoneNum, pwd);
                            } else {
                                Toast.makeText(this, "密码至少为6位!", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(this, "请输入密码!", Toast.LENGTH_SHORT).show();
                        }
                    } else if (phoneNum.toCharArray().length >= 6 && phoneNum.toCharArray().length <= 10) {
                        if (!TextUtils.isEmpty(pwd)) {
                            if (pwd.toCharArray().length >= 6) {
                                login(t, phoneNum, pwd);
                            } else {
                                Toast.makeText(this, "密码至少为6位!", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(this, "请输入密码!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, "请输入正确的手机号或ID号", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "请输入正确的手机号或ID号", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Builds the form map of t, phone and pwd and hands it with a subscriber to HttpMethods; the
     * parameter t shadows the field, and onClick passes the field's value.
     */
    private void login(String t, String phone, String pwd) {


        Map<String, String> options = new HashMap<>();
        options.put("t", t);
        options.put("phone", phone);
        options.put("pwd", pwd);

        Subscriber<Login0Response> subscriber = new Subscriber<Login0Response>() {
            @Override
            public void onStart() {
                super.onStart();
                // onStart runs when the subscription begins, before any response arrives, so the
                // loader is up for the whole request.
                showLoading();
            }

            @Override
            public void onCompleted() {
                hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                // Both the error and completion paths hide the loader, so it is dismissed
                // whichever way the request ends.
                Utils.onErrorToast(LoginActivity.this, e);
            }

            @Override
            public void onNext(Login0Response login0Response) {
                String loginFlag = login0Response.getFlag();
                String loginDesc = login0Response.getDesc();
                // Flag "0" means success; any other flag skips saving and navigation but still
                // shows the server's description in the toast below.
                if (loginFlag.equals("0")) {
                    String uid = login0Response.getUID();
                    String token = login0Response.getToken();
                    String uFlag = login0Response.getUFlag();
                    String abcToken = login0Response.getABCToken();

                    // MainActivity reads the UID key to decide whether to skip straight to
                    // TeaClassroomActivity, so these key names must stay in step with it.
                    Utils.putValue(LoginActivity.this, "UID", uid);
                    Utils.putValue(LoginActivity.this, "TOKEN", token);
                    Utils.putValue(LoginActivity.this, "t", t);
                    Utils.putValue(LoginActivity.this, "UFlag", uFlag);
                    Utils.putValue(LoginActivity.this, "ABCToken", abcToken);
                    Log.d("用户UID值为---------", uid);
                    // isCheck is read when the response arrives, so toggling the box while the
                    // request is pending decides whether the number is remembered.
                    if ("1".equals(isCheck)) {
                        Utils.putValue(LoginActivity.this, "PHONENUM", phoneNum);
                    }


                    intent = new Intent(LoginActivity.this, TeaClassroomActivity.class);
                    startActivity(intent);
                    finish();
                }
                // Runs for success and failure alike; on success the toast is shown after finish
                // has already been requested.
                Toast.makeText(LoginActivity.this, loginDesc, Toast.LENGTH_SHORT).show();
            }
        };

        HttpMethods.getInstance().login(subscriber, options);
    }
}
