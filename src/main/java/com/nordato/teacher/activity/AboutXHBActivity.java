/*
 * Shows the about screen. After binding its views and bolding the title, it reads the saved user
 * id and token and requests the about content through HttpMethods with an Rx subscriber. The
 * subscriber is kept in a field so onDestroy can unsubscribe it and stop its callback from acting
 * on a finished activity. Only a response flag of "2" changes anything in this code: the stored
 * uid is overwritten, the response text is shown as a toast, and the user is sent to MainActivity.
 */
package com.nordato.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordato.teacher.R;
import com.nordato.teacher.network.HttpMethods;
import com.nordato.teacher.response.GetAboutUsResponse;
import com.nordato.teacher.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class AboutXHBActivity extends Activity {
    @Bind(R.id.iv_about_xhb_back)
    ImageView ivAboutXhbBack;
    @Bind(R.id.activity_about_xhb)
    RelativeLayout activityAboutXhb;
    @Bind(R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.tv_about_xhb)
    TextView tvAboutXhb;

    private Subscriber<GetAboutUsResponse> aboutUsSubscriber;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_xhb);
        ButterKnife.bind(this);

        // setFakeBoldText makes the paint draw the title bold without changing its typeface.
        TextPaint tp = tvAboutXhb.getPaint();
            tp.setFakeBoldText(true);

        // 当前用户id
        String userId = Utils.getValue(AboutXHBActivity.this, "UID");
        // Both values come from Utils storage under the keys UID and TOKEN and are sent unchanged
        // as request parameters.
        String Token = Utils.getValue(AboutXHBActivity.this,"TOKEN");
        getAboutUs(userId,Token);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (aboutUsSubscriber != null) {
            aboutUsSubscriber.unsubscribe();
        }
        super.onDestroy();
    }

    @OnClick(R.id.iv_about_xhb_back) // 返回
    public void onClick() {
        // Opens UserDataActivity and finishes this one, so the back icon leads to the user data
        // screen rather than to whatever screen was below.
        Intent intent = new Intent(AboutXHBActivity.this, UserDataActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 获取关于我们的内容
     *
     * @param userId 用户id
     * @param Token  登录token
     */
    private void getAboutUs(String userId, String Token) {
        Map<String, String> paramsMap = new HashMap<>();
        // The keys are sent exactly as written: lowercase uid and capitalised Token.
        paramsMap.put("uid", userId);
        paramsMap.put("Token", Token);
        // onCompleted and onError have empty bodies, so a failed request leaves the screen as it
        // is.
        Subscriber<GetAboutUsResponse> rxSubscriber = new Subscriber<GetAboutUsResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(GetAboutUsResponse getAboutUsResponse) {
                // 获取flag
                String flag = getAboutUsResponse.getFlag();
                // 获取内容
                String desc = getAboutUsResponse.getDesc();

                // 请求未成功
                if (!"0".equals(flag)) {
                    // 非法用户，清除登录信息并返回首页
                    if ("2".equals(flag) ) {
                        // Only UID is overwritten; the stored TOKEN entry is left in place.
                        Utils.putValue(AboutXHBActivity.this, "UID", "");
                        Toast.makeText(AboutXHBActivity.this,desc,Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(AboutXHBActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }

            }
        };
        // Stored before the request starts, so onDestroy can unsubscribe even when the activity
        // closes while the call is still in flight.
        aboutUsSubscriber = rxSubscriber;
        HttpMethods.getInstance().getAboutUs(rxSubscriber, paramsMap);
    }

}
