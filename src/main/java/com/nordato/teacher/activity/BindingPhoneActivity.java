/*
 * Screen where the user binds a phone number and password: the user types a phone number, requests
 * a verification code, then submits phone, code and password. onCreate reads the stored UID and
 * TOKEN and builds a 60-second countdown on the get-code text. onClick validates the input and
 * calls getVerifyCode or bandingAC, whose RxJava subscribers act on the server's flag string. Flag
 * 2 from either request clears the stored UID and opens MainActivity, and a successful bind opens
 * TeaClassroomActivity. The countdown timer is shared by the get-code click, the verify-code
 * subscriber and onDestroy.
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
import com.nordato.teacher.response.BandingACResponse;
import com.nordato.teacher.response.GetVerifyCodeResponse;
import com.nordato.teacher.utils.MyCountDownTimer;
import com.nordato.teacher.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class BindingPhoneActivity extends Activity {

    @Bind(R.id.iv_bindingphone_back)
    ImageView ivBindingphoneBack;
    @Bind(R.id.rl_bindingphone_back)
    RelativeLayout rlBindingphoneBack;
    @Bind(R.id.tv_bind_phone)
    TextView tvBindPhone;
    @Bind(R.id.et_binding_phone)
    EditText etBindingPhone;
    @Bind(R.id.v_phone)
    View vPhone;
    @Bind(R.id.et_binding_password)
    EditText etBindingPassword;
    @Bind(R.id.v_pw)
    View vPw;
    @Bind(R.id.et_binding_code)
    EditText etBindingCode;
    @Bind(R.id.v_code)
    View vCode;
    @Bind(R.id.tv_binding_get_code)
    TextView tvBindingGetCode;
    @Bind(R.id.v_get_code)
    View vGetCode;
    @Bind(R.id.bt_binding_qr)
    Button btBindingQr;
    @Bind(R.id.activity_binding_phone)
    RelativeLayout activityBindingPhone;
    /**
     * Started on each accepted get-code click, and cancelled when that request fails, when it
     * returns flag 1, or when the activity is destroyed.
     */
    private MyCountDownTimer myCountDownTimer;

    private String uid;//用户id
    private String token;//返回的token值

    /**
     * Assigned only in the success branch of bandingAC's subscriber; the back click and the flag-2
     * branches use local variables of the same name instead.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_phone);
        // Must follow setContentView so that every bound view can be found; until this call all
        // the view fields are null.
        ButterKnife.bind(this);

        //获取UID
        uid = Utils.getValue(this, "UID");
        // Both values are read once here and passed unchanged to bandingAC on each submit.
        token = Utils.getValue(this, "TOKEN");

        // 60000 ms in total with 1000 ms steps; it is built after binding because it needs
        // tvBindingGetCode.
        myCountDownTimer = new MyCountDownTimer(tvBindingGetCode, 60000, 1000);

        tvBindPhone.getPaint().setFakeBoldText(true);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it does not keep running against the view once the activity is
        // gone; onCreate always creates the timer, so it is non-null here.
        myCountDownTimer.cancel();
        super.onDestroy();
    }


    @OnClick({R.id.iv_bindingphone_back, R.id.tv_binding_get_code, R.id.bt_binding_qr})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_bindingphone_back://点击返回

                // Back starts a new TeaClassroomActivity and finishes this one rather than only
                // popping the stack.
                Intent intent = new Intent(BindingPhoneActivity.this, TeaClassroomActivity.class);
                startActivity(intent);
                finish();

                break;
            case R.id.tv_binding_get_code://点击获取验证码
                String phoneNum = etBindingPhone.getText().toString().trim();
                // The number is trimmed first, so surrounding spaces pass, and Utils.isMobileNO
                // decides whether the format is valid. The countdown starts only for valid input,
                // right after the request is sent.
                if (TextUtils.isEmpty(phoneNum) || !Utils.isMobileNO(phoneNum)) {
                    Toast.makeText(BindingPhoneActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("手机号码", phoneNum);
                    getVerifyCode(phoneNum);

                    //启动60秒内不能再次发送验证码
                    myCountDownTimer.start();
                }
                break;
            case R.id.bt_binding_qr:
                String getPhoneNum = etBindingPhone.getText().toString().trim();
                String getVcode = etBindingCode.getText().toString().trim();
                String getPwd = etBindingPassword.getText().toString().trim();
                // Checks run in order and stop at the first failure: phone format, then code, then
                // empty password, then password length.
                if (TextUtils.isEmpty(getPhoneNum) || (!Utils.isMobileNO(getPhoneNum))) {
                    Toast.makeText(BindingPhoneActivity.this, "请输入正确手机号码!", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(getVcode)) {
                    Toast.makeText(BindingPhoneActivity.this, "请输入验证码!", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(getPwd)) {
                    Toast.makeText(BindingPhoneActivity.this, "请设置密码!", Toast.LENGTH_SHORT).show();
                } else if (getPwd.toCharArray().length < 6) {
                    Toast.makeText(BindingPhoneActivity.this, "密码至少为6位!", Toast.LENGTH_SHORT).show();
                } else {
                    // The literal "0" is sent as t, and uid and token are the values read in
                    // onCreate.
                    bandingAC("0", uid, token, getPhoneNum, getVcode, getPwd);
                }
                break;
        }
    }

    /**
     * 完成绑定操作
     *
     * @param t        参数t
     * @param uid      用户id
     * @param Token    返回的token值
     * @param phone    手机号码
     * @param vCode    验证码
     * @param pwd      密码
     */
    private void bandingAC(String t, String uid, String Token, String phone, String vCode, String pwd) {
        // Keys go into the request map exactly as written, including the capitalised Token key.
        Map<String, String> options = new HashMap<>();
        options.put("t", t);
        options.put("uid", uid);
        options.put("Token", Token);
        options.put("phone", phone);
        options.put("vCode", vCode);
        options.put("pwd", pwd);
        Subscriber<BandingACResponse> subscriber = new Subscriber<BandingACResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failure only shows a toast; the user stays on the screen and can submit again.
                Toast.makeText(BindingPhoneActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(BandingACResponse bandingACResponse) {
                String bandingACFlag = bandingACResponse.getFlag();
                String bandingACDesc = bandingACResponse.getDesc();

                // Flags are compared as strings; any value other than 0 or 2 leaves the screen
                // open.
                if ("0".equals(bandingACFlag)) {//绑定成功

                    intent = new Intent(BindingPhoneActivity.this, TeaClassroomActivity.class);
                    startActivity(intent);
                    finish();

                } else if ("2".equals(bandingACFlag)) {//清除UID，跳转到MainActivity
                    Utils.putValue(BindingPhoneActivity.this, "UID", "");
                    Intent intent = new Intent(BindingPhoneActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }

                // The server's desc is shown for every flag, including after finish() in the 0 and
                // 2 branches.
                Toast.makeText(BindingPhoneActivity.this, bandingACDesc, Toast.LENGTH_SHORT).show();
            }
        };

        HttpMethods.getInstance().bandingAC(subscriber, options);
    }


    /**
     * 获取验证码
     * @param phone 手机号码
     */
    private void getVerifyCode(String phone) {
        // The request carries only the phone number, under the single key phone.
        Map<String, String> options = new HashMap<>();
        options.put("phone", phone);
        Subscriber<GetVerifyCodeResponse> subscriber = new Subscriber<GetVerifyCodeResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failed request gets the same reset as flag 1, so the user can ask for a new
                // code without waiting out the 60 seconds.
                myCountDownTimer.cancel();
                myCountDownTimer.onFinish();
                Toast.makeText(BindingPhoneActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(GetVerifyCodeResponse getVerifyCodeResponse) {
                String verifyCodeFlag = getVerifyCodeResponse.getFlag();
                String verifyCodeDesc = getVerifyCodeResponse.getDesc();

                // Only flag 1 resets the countdown; for any other flag it keeps running until it
                // ends.
                if ("1".equals(verifyCodeFlag)) {//重置倒计时

                    //取消
                    myCountDownTimer.cancel();
                    //调用onFinish()恢复获取验证码按钮
                    myCountDownTimer.onFinish();

                } else if ("2".equals(verifyCodeFlag)) {//清除UID，跳转到MainActivity
                    Utils.putValue(BindingPhoneActivity.this, "UID", "");
                    Intent intent = new Intent(BindingPhoneActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }

                Toast.makeText(BindingPhoneActivity.this, verifyCodeDesc, Toast.LENGTH_SHORT).show();
            }

        };

        HttpMethods.getInstance().getVerifyCode(subscriber, options);

    }
}
