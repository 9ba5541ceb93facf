/*
 * Acts as the start screen: onCreate reads the saved UID, records the app's version code and asks
 * the server for the current version through HttpMethods. The response decides the next step: a
 * newer server version opens an update dialog whose confirm button opens the download URL;
 * otherwise a saved UID sends the user straight to TeaClassroomActivity, and without one the
 * screen stays to offer login, sign-in and other entries via onClick. The request subscriber is
 * kept in a field so onDestroy can unsubscribe it and stop late callbacks from navigating.
 */
package com.nordato.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordato.teacher.R;
import com.nordato.teacher.network.HttpMethods;
import com.nordato.teacher.response.GetSysVersionResponse;
import com.nordato.teacher.utils.Utils;
import com.nordato.teacher.view.BaseDialog;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class MainActivity extends Activity {


    @Bind(R.id.rl_login)
    RelativeLayout rlLogin;
    @Bind(R.id.rl_signin)
    RelativeLayout rlSignin;
    @Bind(R.id.rl_ts)
    RelativeLayout rlTs;
    @Bind(R.id.iv_tx0)
    ImageView ivTx0;
    @Bind(R.id.tv_classroom_list)
    TextView tvClassroomList;
    @Bind(R.id.rl_classroom_list)
    RelativeLayout rlClassroomList;
    @Bind(R.id.im_add)
    ImageView imAdd;
    @Bind(R.id.rl_add)
    RelativeLayout rlAdd;
    @Bind(R.id.activity_main)
    RelativeLayout activityMain;
    @Bind(R.id.v_showpop)
    View vShowpop;
    @Bind(R.id.tv_dsfdl)
    TextView tvDsfdl;
    @Bind(R.id.iv_main_wx)
    ImageView ivMainWx;
    @Bind(R.id.iv_main_qq)
    ImageView ivMainQq;

    /**
     * UID saved by LoginActivity after a successful login; empty or null means no one is logged
     * in.
     */
    private String uid;
    private Intent intent;
    private PopupWindow upDataPopupWindow;
    private BaseDialog baseDialog;
    private String vreURL;
    /**
     * Stays 0 if the package lookup fails, which makes any positive server version count as newer.
     */
    private int versionCode;
    private PackageInfo packageInfo;
    private LayoutInflater inflater;
    private String saveAPKPath;
    private Subscriber<GetSysVersionResponse> sysVersionSubscriber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        uid = Utils.getValue(this, "UID");
        tvClassroomList.getPaint().setFakeBoldText(true);
        // Records APPNum as "1" in preferences on every launch.
        Utils.putValue(this,"APPNum","1");
        // Runs before getSysVersion because the version response is compared against versionCode.
        getVersionCode();
        getSysVersion("1");
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops onNext from starting activities or showing the dialog once this
        // activity is being destroyed.
        if (sysVersionSubscriber != null && !sysVersionSubscriber.isUnsubscribed()) {
            sysVersionSubscriber.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Builds the dialog from dialog_base, filling its title and body in the findViewById override
     * that BaseDialog provides.
     */
    private void showVersionDialog(final String url) {
        baseDialog = new BaseDialog(this, R.layout.dialog_base) {
            @Override
            public void findViewById() {
                TextView tvBody = (TextView) findViewById(R.id.tv_body);
                TextView tvTs = (TextView) findViewById(R.id.tv_ts);
                tvTs.getPaint().setFakeBoldText(true);
                tvTs.setText("版本升级");
                tvBody.setText("检测到新版本，是否更新!");
            }
        };
        baseDialog.show();
        baseDialog.setCancelOnclickListener(new BaseDialog.OnCancelOnclickListener() {
            @Override
            public void onCancelClick() {
                // Cancel only dismisses, so the user stays on this screen even when a UID is
                // saved.
                baseDialog.dismiss();
            }
        });
        baseDialog.setConfirmOnclickListener(new BaseDialog.OnConfirmOnclickListener() {
            @Override
            public void onConfirmClick() {
                baseDialog.dismiss();
                // Hands the update URL to whichever app handles ACTION_VIEW, then closes this
                // screen.
                Uri vurl = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, vurl);
                startActivity(intent);
                finish();

            }
        });
    }


    @OnClick({R.id.rl_login, R.id.rl_signin, R.id.iv_tx0, R.id.rl_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_login:
                intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.rl_signin:
                intent = new Intent(this, SignInActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.rl_add:
                // The add entry only prompts the user to log in first and does not navigate.
                Toast.makeText(this, "请先登录后再创建教室", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Reads this package's versionCode from PackageManager; on NameNotFoundException the empty
     * catch leaves versionCode and packageInfo unchanged.
     */
    private void getVersionCode() {
        PackageManager pm = getPackageManager();
        try {
            packageInfo = pm.getPackageInfo(getPackageName(), 0);
            versionCode = packageInfo.versionCode;
            Log.d("版本号", "versionCode" + versionCode);
        } catch (PackageManager.NameNotFoundException e) {

        }
    }

    /**
     * Sends vt as the only option; onCreate passes "1".
     */
    private void getSysVersion(String vt) {

        Map<String, String> options = new HashMap<>();
        options.put("vt", vt);
        Subscriber<GetSysVersionResponse> subscriber = new Subscriber<GetSysVersionResponse>() {

            // Completion and errors are ignored, so a failed check leaves the user on this screen
            // even with a saved UID.
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(GetSysVersionResponse getSysVersionResponse) {
                String getSysVersionFlag = getSysVersionResponse.getFlag();
                getSysVersionResponse.getDesc();
                if ("0".equals(getSysVersionFlag)) {
                    vreURL = getSysVersionResponse.getURL();
                    // The server version is compared as an integer with the local code; for
                    // example local 3 and server "4" shows the update dialog, while server "3" or
                    // "2" falls through to the UID check.
                    int vre = Integer.parseInt(getSysVersionResponse.getVer());
                    if (versionCode < vre) {
                        showVersionDialog(vreURL);

                    } else if (!TextUtils.isEmpty(uid)) {
                        Intent intent = new Intent(MainActivity.this, TeaClassroomActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } else if (!TextUtils.isEmpty(uid)) {
                    Intent intent = new Intent(MainActivity.this, TeaClassroomActivity.class);
                    startActivity(intent);
                    finish();
                }

            }
        };
        // Stored before the request is made, so onDestroy can unsubscribe it while the response is
        // still pending.
        sysVersionSubscriber = subscriber;
        HttpMethods.getInstance().getSysVersion(subscriber, options);
    }
}
