/*
 * Lets the user enter a phone number, request a verification code for it, then submit phone, code
 * and password in a registration request. onClick handles the three tappable views: the get-code
 * path checks the phone, calls getVerifyCode and starts a countdown on the get-code text, while
 * the sign-in path checks every field and calls regForTrial. Both requests go through the shared
 * HttpMethods instance with an rx Subscriber that shows the server's desc as a toast. A successful
 * registration saves the returned ids and tokens with Utils.putValue before opening
 * TeaClassroomActivity.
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
import com.nordato.teacher.response.RegResponse;
import com.nordato.teacher.utils.LocationUtils;
import com.nordato.teacher.utils.MyCountDownTimer;
import com.nordato.teacher.utils.Utils;
import com.nordato.teacher.view.LoadingHandler;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class SignInActivity extends Activity {


    @Bind(R.id.iv_back1)
    ImageView ivBack1;
    @Bind(R.id.et_phone)
    EditText etPhone;
    @Bind(R.id.v_phone)
    View vPhone;
    @Bind(R.id.bt_signin)
    Button btSignin;
    @Bind(R.id.et_password)
    EditText etPassword;
    @Bind(R.id.v_pw)
    View vPw;
    @Bind(R.id.et_code)
    EditText etCode;
    @Bind(R.id.v_code)
    View vCode;
    @Bind(R.id.tv_get_code)
    TextView tvGetCode;
    @Bind(R.id.v_get_code)
    View vGetCode;
    @Bind(R.id.activity_sign_in)
    RelativeLayout activitySignIn;
    /**
     * Created in onCreate and used by the get-code click, both getVerifyCode callbacks and
     * onDestroy, which cancels it when the activity is destroyed.
     */
    private MyCountDownTimer myCountDownTimer;
    private String phoneNum;
    private String verifyCode;
    private String passWord;
    /**
     * Created lazily by the first showLoading call, so it stays null until a registration request
     * starts.
     */
    private LoadingHandler _loadingHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        ButterKnife.bind(this);
        // Runs before any click can happen; regForTrial's caller reads LocationUtils.cityName only
        // at click time and sends an empty city if it is still null or empty then.
        LocationUtils.getCNBylocation(SignInActivity.this);
        myCountDownTimer = new MyCountDownTimer(tvGetCode, 60000, 1000);//创建CountDownTimer对象
    }

    @Override
    protected void onDestroy() {
        myCountDownTimer.cancel();
        super.onDestroy();
    }

    public void showLoading(){
        if (_loadingHandler == null){
            _loadingHandler = new LoadingHandler(this);
        }
        _loadingHandler.showLoading();
    }
    /**
     * Does nothing when showLoading was never called, because the handler is only created there.
     */
    public void hideLoading(){
        if (_loadingHandler != null){
            _loadingHandler.hideLoading();
        }
    }
    @OnClick({R.id.iv_back1, R.id.tv_get_code, R.id.bt_signin})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back1:
                // Back starts MainActivity and then finishes this screen, so this screen does not
                // stay on the stack behind it.
                Intent intent = new Intent(SignInActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_get_code:
                phoneNum = etPhone.getText().toString().trim();
                // Length is counted after trim, so spaces inside still count: "138 0000 0000" is
                // 13 characters and is rejected, while any 11 characters pass, digits or not.
                boolean phoneState = !TextUtils.isEmpty(phoneNum) && phoneNum.toCharArray().length == 11;
                //判断电话号码是否有效,长度为11位
                if (phoneState) {
                    Log.d("手机号码",phoneNum);
                    getVerifyCode(phoneNum);
                    // The countdown starts as soon as the request is sent, before any reply;
                    // getVerifyCode's callbacks stop it again on an error or a flag of "1".
                    myCountDownTimer.start();//开启倒计时

                } else {
                    Toast.makeText(SignInActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.bt_signin://注册免费试用
                phoneNum = etPhone.getText().toString().trim();
                verifyCode = etCode.getText().toString().trim();
                passWord = etPassword.getText().toString().trim();
                // Checks run in the order phone present, code present, password present, password
                // length, and only the first one that fails shows a toast; here the phone is
                // checked only for being non-empty, not for 11 characters.
                if (!TextUtils.isEmpty(phoneNum)) {
                    if (!TextUtils.isEmpty(verifyCode)) {
                        if (!TextUtils.isEmpty(passWord)){
                            // Length is counted after trim, so "12345" and " 12345 " are rejected
                            // while "123456" passes.
                            if (passWord.toCharArray().length >= 6){
                                if (TextUtils.isEmpty(LocationUtils.cityName)) {
                                    regForTrial("", phoneNum, passWord, verifyCode);
                                } else {
                                    regForTrial(LocationUtils.cityName, phoneNum, passWord, verifyCode);
                                }
                            }else{
                                Toast.makeText(SignInActivity.this,"密码不能低于6位数",Toast.LENGTH_SHORT).show();
                            }

                        }else{
                            Toast.makeText(SignInActivity.this,"请设置密码",Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(SignInActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(SignInActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                }
                break;
            default:break;
        }
    }

    //调用注册申请试用
    private void regForTrial(String city, String phone, String pwd, String vCode) {
        Map<String, String> options = new HashMap<>();
        options.put("city", city);
        options.put("phone", phone);
        options.put("pwd", pwd);
        options.put("vCode", vCode);

        // showLoading in onStart covers the whole request, and both onCompleted and onError hide
        // it, so the loading view ends on either outcome.
        Subscriber<RegResponse> subscriber = new Subscriber<RegResponse>() {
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
                Utils.onErrorToast(SignInActivity.this,e);
            }

            @Override
            public void onNext(RegResponse regResponse) {
                String regflag = regResponse.getFlag();
                String regdesc = regResponse.getDesc();
                Log.d("br", regflag);
                // Only flag "0" counts as success: the returned UID, token, UFlag and ABCToken are
                // saved along with "t" set to "0", then TeaClassroomActivity opens and this screen
                // finishes.
                if ("0".equals(regflag)) {
                    String uid = regResponse.getUID();
                    String token = regResponse.getToken();
                    String uFlag = regResponse.getUFlag();
                    String abcToken = regResponse.getABCToken();
                    Utils.putValue(SignInActivity.this, "UID", uid);
                    Utils.putValue(SignInActivity.this, "TOKEN", token);
                    Utils.putValue(SignInActivity.this, "t", "0");
                    Utils.putValue(SignInActivity.this, "ABCToken", abcToken);
                    Log.d("br", uid);
                    Utils.putValue(SignInActivity.this, "UFlag", uFlag);
                    //跳转到TeaClassroomActivity并关闭当前页面
                    Intent intent = new Intent(SignInActivity.this, TeaClassroomActivity.class);
                    startActivity(intent);
                    finish();
                }
                // The server's desc is shown for every response, whether registration succeeded or
                // not.
                Toast.makeText(SignInActivity.this, regdesc, Toast.LENGTH_SHORT).show();
            }
        };
        HttpMethods.getInstance().regForTrial(subscriber, options);
    }

    private void getVerifyCode(String phone) {
        Map<String, String> options = new HashMap<>();
        options.put("phone", phone);
        Subscriber<GetVerifyCodeResponse> subscriber = new Subscriber<GetVerifyCodeResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // cancel stops further ticks and the explicit onFinish call then puts the get-code
                // text into its finished state, so after a failed request the user can ask for a
                // code again.
                myCountDownTimer.cancel();
                myCountDownTimer.onFinish();
                Utils.onErrorToast(SignInActivity.this,e);
            }

            @Override
            public void onNext(GetVerifyCodeResponse getVerifyCodeResponse) {
                String verifyCodeFlag = getVerifyCodeResponse.getFlag();
                String verifyCodeDesc = getVerifyCodeResponse.getDesc();
                // Only flag "1" resets the countdown, the same way onError does; any other flag
                // leaves it running until it finishes.
                if ("1".equals(verifyCodeFlag)) {
                    //停止倒计时并恢复按钮
                    myCountDownTimer.cancel();
                    myCountDownTimer.onFinish();
                }
                Toast.makeText(SignInActivity.this, verifyCodeDesc, Toast.LENGTH_SHORT).show();
            }
        };
        HttpMethods.getInstance().getVerifyCode(subscriber, options);
    }


}
