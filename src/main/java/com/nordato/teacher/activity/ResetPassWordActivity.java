/*
 * Lets a user reset a password with a phone number, an SMS code and a new password, in one of two
 * modes chosen by the STARTPWD extra. Mode "1" sends a type "0" reset with no session, and on
 * success stores the returned session values and opens the classroom screen. Mode "2" reads the
 * stored UID and TOKEN in onCreate and sends a type "1" reset that carries them. Each request
 * builds a parameter map, hands it to HttpMethods with an Rx Subscriber, and that Subscriber moves
 * the loading indicator and chooses the next screen from the response flag. Tapping get-code
 * starts a 60-second countdown that the code-request callbacks can end early.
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
import com.nordato.teacher.response.GetVerifyCodeResponse;
import com.nordato.teacher.response.ResetPWD1Response;
import com.nordato.teacher.response.ResetPWDResponse;
import com.nordato.teacher.utils.MyCountDownTimer;
import com.nordato.teacher.utils.Utils;
import com.nordato.teacher.view.LoadingHandler;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class ResetPassWordActivity extends Activity {

    @Bind(R.id.iv_reset_back)
    ImageView ivResetBack;
    @Bind(R.id.et_reset_phone)
    EditText etResetPhone;
    @Bind(R.id.v_phone)
    View vPhone;
    @Bind(R.id.bt_qr)
    Button btQr;
    @Bind(R.id.et_reset_password)
    EditText etResetPassword;
    @Bind(R.id.v_pw)
    View vPw;
    @Bind(R.id.et_reset_code)
    EditText etResetCode;
    @Bind(R.id.v_code)
    View vCode;
    @Bind(R.id.tv_reset_get_code)
    TextView tvResetGetCode;
    @Bind(R.id.v_get_code)
    View vGetCode;
    @Bind(R.id.activity_reset_pass_word)
    RelativeLayout activityResetPassWord;
    @Bind(R.id.tv_czmm)
    TextView tvCzmm;
    /**
     * Shared by the back handler and the success callbacks; each of them assigns a new Intent
     * before starting an activity.
     */
    private Intent intent;
    private String phoneNum;
    private String pwd;
    private String verifyCode;
    private String uid;
    private String token;
    /**
     * Holds the STARTPWD extra, which onClick and onCreate compare only against "1" and "2"; with
     * any other value, back does nothing and a valid confirm sends no request.
     */
    private String startPwd;
    /**
     * Created lazily by showLoading and reused, so hideLoading does nothing if showLoading has
     * never run.
     */
    private LoadingHandler _loadingHandler;
    private MyCountDownTimer myCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reset_pass_word);
        ButterKnife.bind(this);
        Bundle bundle = this.getIntent().getExtras();
        // getExtras is read without a fallback, so callers are expected to start this activity
        // with the STARTPWD extra.
        startPwd = bundle.getString("STARTPWD");
        tvCzmm.getPaint().setFakeBoldText(true);
        // The stored session is read only in mode "2", because only resetPWD1 sends uid and token.
        if ("2".equals(startPwd)) {
            uid = Utils.getValue(this, "UID");
            token = Utils.getValue(this, "TOKEN");
        }
        // 60000 ms in 1000 ms steps gives 60 ticks; the timer is bound to the get-code text view,
        // which shows the countdown.
        myCountDownTimer = new MyCountDownTimer(tvResetGetCode, 60000, 1000);
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled before unbinding so that no tick arrives after the view fields
        // have been nulled.
        myCountDownTimer.cancel();
        ButterKnife.unbind(this);
        super.onDestroy();
    }


    /**
     * Called from the reset Subscribers' onStart, and hideLoading from onCompleted and onError, so
     * the indicator covers the whole request.
     */
    public void showLoading() {
        if (_loadingHandler == null) {
            _loadingHandler = new LoadingHandler(this);
        }
        _loadingHandler.showLoading();
    }

    public void hideLoading() {
        if (_loadingHandler != null) {
            _loadingHandler.hideLoading();
        }
    }

    @OnClick({R.id.iv_reset_back, R.id.bt_qr, R.id.tv_reset_get_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_reset_back:
                if ("1".equals(startPwd)) {
                    intent = new Intent(ResetPassWordActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                } else if ("2".equals(startPwd)) {
                    intent = new Intent(ResetPassWordActivity.this, EditedLoginPwdActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;

            case R.id.tv_reset_get_code:
                phoneNum = etResetPhone.getText().toString().trim();
                // The phone check runs before any request, so an empty or malformed number gets
                // only a toast and the countdown does not start.
                if (TextUtils.isEmpty(phoneNum) || !Utils.isMobileNO(phoneNum)) {
                    Toast.makeText(ResetPassWordActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("手机号码", phoneNum);
                    getVerifyCode(phoneNum);
                    // The countdown starts as soon as the request is issued, without waiting for
                    // the reply; getVerifyCode's callbacks stop it early when the send fails.
                    myCountDownTimer.start();
                }
                break;

            case R.id.bt_qr:
                phoneNum = etResetPhone.getText().toString().trim();
                pwd = etResetPassword.getText().toString().trim();
                verifyCode = etResetCode.getText().toString().trim();
                Log.d("br", phoneNum);

                // Checks run in order: phone, code, password present, password length; the first
                // failure shows its toast and stops, so at most one message appears per tap.
                if (TextUtils.isEmpty(phoneNum) || !Utils.isMobileNO(phoneNum)) {
                    Toast.makeText(ResetPassWordActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                } else {
                    if (TextUtils.isEmpty(verifyCode)) {
                        Toast.makeText(ResetPassWordActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    } else {
                        if (TextUtils.isEmpty(pwd)) {
                            Toast.makeText(ResetPassWordActivity.this, "请设置密码", Toast.LENGTH_SHORT).show();
                        } else {
                            // Length counts UTF-16 chars after trimming: "12345" gives 5 and is
                            // rejected, "123456" gives 6 and is accepted.
                            if (pwd.toCharArray().length < 6) {
                                Toast.makeText(ResetPassWordActivity.this, "密码不能低于6位数", Toast.LENGTH_SHORT).show();
                            } else {
                                // The mode decides both the request type sent ("0" or "1") and
                                // whether the stored session goes with it.
                                if ("1".equals(startPwd)) {
                                    resetPWD("0", phoneNum, verifyCode, pwd);
                                } else if ("2".equals(startPwd)) {
                                    resetPWD1("1", uid, token, phoneNum, verifyCode, pwd);
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Sends the mode "2" reset. The parameter names, including the capital T in "Token", are the
     * keys the request sends.
     */
    private void resetPWD1(String type, String uid, String Token, String phone, String vcode, String pwd) {
        Map<String, String> options = new HashMap<String, String>();
        options.put("t", type);
        options.put("uid", uid);
        options.put("Token", Token);
        options.put("phone", phone);
        options.put("vcode", vcode);
        options.put("pwd", pwd);
        Subscriber<ResetPWD1Response> subscriber = new Subscriber<ResetPWD1Response>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onCompleted() {
                hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                Utils.onErrorToast(ResetPassWordActivity.this,e);
            }

            @Override
            public void onNext(ResetPWD1Response resetPWD1Response) {
                String resetPWD1Flag = resetPWD1Response.getFlag();
                String resetPWD1Desc = resetPWD1Response.getDesc();
                // Flag "0" returns to login; flag "2" blanks the stored UID and goes to the main
                // screen. Any other flag leaves the user on this screen, and in every case the
                // server's description is shown as a toast.
                if ("0".equals(resetPWD1Flag)) {
                    intent = new Intent(ResetPassWordActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                } else if ("2".equals(resetPWD1Flag)) {
                    Utils.putValue(ResetPassWordActivity.this, "UID", "");
                    Intent intent = new Intent(ResetPassWordActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
                Toast.makeText(ResetPassWordActivity.this, resetPWD1Desc, Toast.LENGTH_SHORT).show();
            }
        };

        HttpMethods.getInstance().resetPWD1(subscriber, options);

    }


    /**
     * Sends the mode "1" reset with no session. On flag "0" the reply carries a new session, so
     * the user is signed in without going through login.
     */
    private void resetPWD(String type, String phone, String vcode, String pwd) {
        Map<String, String> options = new HashMap<String, String>();
        options.put("t", type);
        options.put("phone", phone);
        options.put("vcode", vcode);
        options.put("pwd", pwd);

        Subscriber<ResetPWDResponse> subscriber = new Subscriber<ResetPWDResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onCompleted() {
                hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                Utils.onErrorToast(ResetPassWordActivity.this,e);
            }

            @Override
            public void onNext(ResetPWDResponse resetPWDResponse) {
                String resetPWDFlag = resetPWDResponse.getFlag();
                String resetPWDDesc = resetPWDResponse.getDesc();

                if ("0".equals(resetPWDFlag)) {
                    String uid = resetPWDResponse.getUID();
                    String token = resetPWDResponse.getToken();
                    // The UID, TOKEN, UFlag and "t" values are stored before the next screen is
                    // started, so they are in place when it opens.
                    Utils.putValue(ResetPassWordActivity.this, "UID", uid);
                    Utils.putValue(ResetPassWordActivity.this, "TOKEN", token);
                    Utils.putValue(ResetPassWordActivity.this, "UFlag", resetPWDResponse.getUFlag());
                    Utils.putValue(ResetPassWordActivity.this, "t", "0");
                    intent = new Intent(ResetPassWordActivity.this, TeaClassroomActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(ResetPassWordActivity.this, resetPWDDesc, Toast.LENGTH_SHORT).show();
                }
            }
        };
        HttpMethods.getInstance().resetPWD(subscriber, options);
    }

    /**
     * Requests an SMS code for the given phone. No loading indicator is shown, since the countdown
     * started by onClick already reports progress.
     */
    private void getVerifyCode(String phone) {
        Map<String, String> options = new HashMap<String, String>();
        options.put("phone", phone);


        Subscriber<GetVerifyCodeResponse> subscriber = new Subscriber<GetVerifyCodeResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On a network error the countdown is cancelled and onFinish is called directly,
                // so its end-of-countdown handling runs now instead of after 60 seconds and a new
                // code can be requested.
                myCountDownTimer.cancel();
                myCountDownTimer.onFinish();
                Utils.onErrorToast(ResetPassWordActivity.this,e);
            }

            @Override
            public void onNext(GetVerifyCodeResponse getVerifyCodeResponse) {
                String verifyCodeFlag = getVerifyCodeResponse.getFlag();
                String verifyCodeDesc = getVerifyCodeResponse.getDesc();
                // Flag "1" is treated as a failed send and ends the countdown the same way; the
                // description is shown for every flag.
                if ("1".equals(verifyCodeFlag)) {
                    myCountDownTimer.cancel();
                    myCountDownTimer.onFinish();
                }
                Toast.makeText(ResetPassWordActivity.this, verifyCodeDesc, Toast.LENGTH_SHORT).show();
            }
        };
        HttpMethods.getInstance().getVerifyCode(subscriber, options);
    }

}
