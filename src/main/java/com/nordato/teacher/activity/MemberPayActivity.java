/*
 * Shows a member recharge page in a WebView and sends the back button to the screen the user came
 * from. onCreate reads the stored UID, TOKEN and STARTGOLD values, then getRechPageURL sends uid
 * and Token through HttpMethods. Its subscriber loads the returned page URL on flag "0". On flag
 * "2" it clears the stored UID, shows the response description and returns to MainActivity.
 * onClick later uses the STARTGOLD value to pick which activity to start before finishing.
 */
package com.nordato.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordato.teacher.R;
import com.nordato.teacher.network.HttpMethods;
import com.nordato.teacher.response.GetRechPageURLResponse;
import com.nordato.teacher.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class MemberPayActivity extends Activity {
    //点击返回
    @Bind(R.id.iv_member_back)
    ImageView ivMemberBack;
    //显示充值页面
    @Bind(R.id.wv_member)
    WebView wvMember;

    @Bind(R.id.activity_member_pay)
    RelativeLayout activityMemberPay;

    private Intent intent;

    /**
     * Read once in onCreate. onClick matches it against "1" to "6"; any other value, null
     * included, makes the back press do nothing.
     */
    private String startGold;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_pay);
        // Binding has to happen before getRechPageURL, since onNext writes to wvMember.
        ButterKnife.bind(this);

        String uid = Utils.getValue(this,"UID");
        String Token = Utils.getValue(this,"TOKEN");

        //决定点击返回后跳转到哪个页面
        startGold = Utils.getValue(this, "STARTGOLD");

        getRechPageURL(uid,Token);
    }

    //获取会员充值界面的请求方法
    private void getRechPageURL(String uid, String Token) {
        Map<String, String> options = new HashMap<>();
        options.put("uid",uid);
        options.put("Token",Token);
        Subscriber<GetRechPageURLResponse> subscriber = new Subscriber<GetRechPageURLResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(GetRechPageURLResponse getRechPageURLResponse) {
                String getRechPageURLFlag = getRechPageURLResponse.getFlag();
                String getRechPageURLDesc = getRechPageURLResponse.getDesc();
                // Putting the constant first keeps a null flag from throwing. A flag other than
                // "0" or "2" changes nothing on screen.
                if ("0".equals(getRechPageURLFlag)){
                    String pageUrl = getRechPageURLResponse.getPageURL();
                    wvMember.loadUrl(pageUrl);
                } else if ("2".equals(getRechPageURLFlag)){
                    // Flag "2": the stored UID is replaced with an empty string and the server's
                    // description is shown. Then MainActivity is started and this screen finishes.
                    Utils.putValue(MemberPayActivity.this,"UID","");
                    Toast.makeText(MemberPayActivity.this, getRechPageURLDesc, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(MemberPayActivity.this,MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        };
        HttpMethods.getInstance().getRechPageURL(subscriber ,options);
    }

    @OnClick(R.id.iv_member_back)
    public void onClick() {
        // Example: STARTGOLD "4" starts CaseStudyActivity and finishes this one. Every matched
        // branch finishes, so this screen leaves the back stack only when a branch matches.
        if ("1".equals(startGold)){
            intent = new Intent(MemberPayActivity.this , ClassRoomListActivity.class);
            startActivity(intent);
            finish();
        } else if ("2".equals(startGold)){
            intent = new Intent(MemberPayActivity.this ,CreateClassRoomActivity.class);
            startActivity(intent);
            finish();
        } else if ("3".equals(startGold)){
            intent = new Intent(MemberPayActivity.this , ClassRoomActivity.class);
            startActivity(intent);
            finish();
        } else if ("4".equals(startGold)){
            intent = new Intent(MemberPayActivity.this,CaseStudyActivity.class);
            startActivity(intent);
            finish();
        } else if ("5".equals(startGold)){
            intent = new Intent(MemberPayActivity.this, UserDataActivity.class);
            startActivity(intent);
            finish();
        } else if ("6".equals(startGold)){
            intent = new Intent(MemberPayActivity.this, DeleteCaseVideoActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
