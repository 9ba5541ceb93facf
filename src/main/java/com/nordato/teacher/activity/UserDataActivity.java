/*
 * Loads the user's name, id, credit balance and avatar from the server once on create, and sends
 * each menu row to its screen. Back reads the "START" code that the opening screen stored and
 * starts that screen through the ORIGINS table, falling back to ClassRoomListActivity. The
 * request's subscriber is kept so that onDestroy can unsubscribe it. A reply flag of "2" clears
 * the stored UID and returns to MainActivity.
 */
package com.nordato.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.nordato.teacher.R;
import com.nordato.teacher.network.HttpMethods;
import com.nordato.teacher.response.GetMyInfoResponse;
import com.nordato.teacher.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

/**
 * User centre of the older screens ("更多"). The screen that opened it stored its code under
 * "START" and finished, so back reopens that screen.
 */
public class UserDataActivity extends Activity {

    /** Index = the "START" code its callers store. */
    private static final Class<?>[] ORIGINS = {null, ClassRoomListActivity.class,
            CreateClassRoomActivity.class, ClassRoomActivity.class, CaseStudyActivity.class, null,
            DeleteCaseVideoActivity.class, ApplyActivity.class, StudentsActivity.class,
            BBCActivity.class, QAActivity.class, null, AddQAActivity.class};

    @Bind(R.id.rl_userdata_back)
    RelativeLayout rlUserdataBack;
    @Bind(R.id.iv_userdata_tx)
    CircleImageView ivUserdataTx;
    @Bind(R.id.tv_userdata_name)
    TextView tvUserdataName;
    @Bind(R.id.tv_userdata_id)
    TextView tvUserdataId;
    @Bind(R.id.tv_userdata_xf)
    TextView tvUserdataXf;

    /**
     * Held so that onDestroy can unsubscribe it; getMyInfo sets it, and it runs once from
     * onCreate.
     */
    private Subscriber<GetMyInfoResponse> subscriber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_data);
        ButterKnife.bind(this);
        getMyInfo(Utils.getValue(this, "UID"), Utils.getValue(this, "TOKEN"), Utils.getValue(this, "t"));
    }

    @OnClick({R.id.rl_userdata_back, R.id.rl_member_pay, R.id.rl_about, R.id.rl_wdwk, R.id.rl_kthg, R.id.rl_zhaq})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_userdata_back:
                // Routed through onBackPressed so that the back bar and the system back key both
                // go to the stored origin.
                onBackPressed();
                break;
            case R.id.rl_member_pay:
                // MemberPayActivity's back maps "5" to this screen.
                Utils.putValue(this, "STARTGOLD", "5");
                startActivity(new Intent(this, MemberPayActivity.class));
                finish();
                break;
            case R.id.rl_about:
                startActivity(new Intent(this, AboutXHBActivity.class));
                // About replaces this screen, like member pay above.
                finish();
                break;
            // The next three stay above this screen (KTHGActivity's back only finishes).
            case R.id.rl_wdwk:
                startActivity(new Intent(this, MyWeiKeActivity.class));
                break;
            case R.id.rl_kthg:
                startActivity(new Intent(this, KTHGActivity.class));
                break;
            case R.id.rl_zhaq:
                startActivity(new Intent(this, AccountSafeActivity.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops a late reply from reaching onNext, which writes to the views of a
        // destroyed screen.
        if (subscriber != null) {
            subscriber.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        String start = Utils.getValue(this, "START");
        // Only one or two digits parse; anything else, including an empty value, counts as code 0.
        int code = start.matches("\\d{1,2}") ? Integer.parseInt(start) : 0;
        // Codes past the table or on a null slot fall back to ClassRoomListActivity. For example,
        // "10" opens QAActivity, while "0", "5", "11", "13" and "99" all open
        // ClassRoomListActivity.
        Class<?> origin = code < ORIGINS.length && ORIGINS[code] != null ? ORIGINS[code] : ClassRoomListActivity.class;
        startActivity(new Intent(this, origin));
        // Finishing after the start keeps this screen off the back stack, so back from the origin
        // does not return here.
        finish();
    }

    /**
     * True only for MEDIA_MOUNTED. A read-only or missing volume returns false.
     */
    public static boolean hasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private void getMyInfo(String uid, String Token, String t) {
        Map<String, String> options = new HashMap<>();
        options.put("uid", uid);
        options.put("Token", Token);
        options.put("t", t);
        subscriber = new Subscriber<GetMyInfoResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A failed request only shows a toast; the fields keep whatever the layout shows.
                Utils.onErrorToast(UserDataActivity.this, e);
            }

            @Override
            public void onNext(GetMyInfoResponse getMyInfoResponse) {
                // Only flag "0" fills the views. Flags other than "0" and "2" leave them untouched
                // and show no message.
                if ("0".equals(getMyInfoResponse.getFlag())) {
                    tvUserdataName.setText(getMyInfoResponse.getNickName());
                    tvUserdataId.setText("ID:" + getMyInfoResponse.getUserID());
                    tvUserdataXf.setText("学分" + getMyInfoResponse.getAccount());
                    String logo = getMyInfoResponse.getLogo();
                    // An empty logo leaves the avatar view as it is.
                    if (!TextUtils.isEmpty(logo)) {
                        Glide.with(UserDataActivity.this).load(logo).into(ivUserdataTx);
                    }
                } else if ("2".equals(getMyInfoResponse.getFlag())) {
                    Toast.makeText(UserDataActivity.this, getMyInfoResponse.getDesc(), Toast.LENGTH_SHORT).show();
                    // Flag "2" clears the stored UID, then hands over to MainActivity and closes
                    // this screen.
                    Utils.putValue(UserDataActivity.this, "UID", "");
                    startActivity(new Intent(UserDataActivity.this, MainActivity.class));
                    finish();
                }
            }
        };
        HttpMethods.getInstance().getMyInfo(subscriber, options);
    }
}
