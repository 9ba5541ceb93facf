/*
 * Hosts two tabs whose content is swapped into the fl_my_wk frame. setWeiKeFragment shows a
 * WeiKeFragment and setUploadVideoFragment shows an UploadVideoFragment; each recolours the tab
 * labels, toggles the indicator views and records the current tab in weiKeTAG. onCreate sets the
 * stored "ISMyWeiKe" flag, which onDestroy clears, and opens the upload tab only when the stored
 * "WeiKeTag" is "UpLoad". onViewClicked handles the back control, the tab rows and tvWeike, which
 * starts WeikeActivity with a WeikeMo keyed by the current time in seconds.
 */
package com.nordato.teacher.activity;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norletia.livemeeting.sdk.wbrecord.mo.WeikeMo;
import com.norletia.livemeeting.sdk.wbrecord.viewutil.WBBoolean;
import com.norletia.sdk.utils.PaperType;
import com.nordato.teacher.App;
import com.nordato.teacher.R;
import com.nordato.teacher.fragment.UploadVideoFragment;
import com.nordato.teacher.fragment.WeiKeFragment;
import com.nordato.teacher.utils.Utils;

public class MyWeiKeActivity extends Activity {

    //返回
    @Bind(R.id.iv_back1)
    ImageView ivBack1;

    //微课
    @Bind(R.id.tv_weike)
    TextView tvWeike;
    @Bind(R.id.tv_xswk)
    TextView tvXswk;
    @Bind(R.id.v_xswk)
    View vXswk;
    @Bind(R.id.rl_xswk)
    RelativeLayout rlXswk;
    @Bind(R.id.tv_bdwk)
    TextView tvBdwk;
    @Bind(R.id.v_bdwk)
    View vBdwk;
    @Bind(R.id.rl_bdwk)
    RelativeLayout rlBdwk;

    @Bind(R.id.fl_my_wk)
    FrameLayout flMyWk;
    @Bind(R.id.rl_weike_back)
    RelativeLayout rlWeikeBack;
    @Bind(R.id.activity_my_wei_ke)
    LinearLayout activityMyWeiKe;

    private UploadVideoFragment uploadVideoFragment;
    private WeiKeFragment weiKeFragment;
    /**
     * 1 while the WeiKeFragment tab is shown and 2 for the UploadVideoFragment tab; it is 0 only
     * until onCreate picks one. The tab handlers compare against it.
     */
    private int weiKeTAG;
    /**
     * Copy of the stored "WeiKeTag" read in onCreate. Any value except "UpLoad", null included,
     * opens the WeiKeFragment tab.
     */
    private String weiKeTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wei_ke);
        ButterKnife.bind(this);
        Utils.putValue(MyWeiKeActivity.this, "ISMyWeiKe", "MyWeiKe");
        weiKeTag = Utils.getValue(MyWeiKeActivity.this, "WeiKeTag");
        if ("UpLoad".equals(weiKeTag)){
            setUploadVideoFragment();
        } else {
            setWeiKeFragment();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.putValue(MyWeiKeActivity.this, "ISMyWeiKe", "");
    }

    @OnClick({R.id.rl_weike_back,R.id.tv_weike,R.id.rl_xswk, R.id.rl_bdwk})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //微课返回按钮
            case R.id.rl_weike_back:
                Utils.putValue(MyWeiKeActivity.this, "FragmentTag", "Mine");
                Intent intent = new Intent(MyWeiKeActivity.this, TeaClassroomActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_weike:
                if (WBBoolean.getAccess()) {
                    // The id is in whole seconds: 5,000,999 ms gives 5000, so two taps within the
                    // same second share an id.
                    long UniqueId = System.currentTimeMillis() / 1000;
                    WeikeMo weikeMo = App.getWeikeMoById(UniqueId);
                    // When no WeikeMo exists for that id, a new one is built with the 16:9
                    // landscape paper type and the same id.
                    if (weikeMo == null) {
                        weikeMo = new WeikeMo();
                        weikeMo.paper_type = PaperType.LANDSCAPE_16_9.value();
                        weikeMo.id = UniqueId;
                    }
                    Utils.putValue(this, "UniqueId", "" + UniqueId);
                    Log.d("br", "进入白板ID" + UniqueId);
                    WeikeActivity.startWeikeForResult(this, weikeMo);
                    // Unlike the tab rows, this path replaces the content even when the
                    // WeiKeFragment tab is already shown, creating a fresh fragment.
                    setWeiKeFragment();
                } else {
                    Toast.makeText(MyWeiKeActivity.this, "无法通过验证，请重新登录账号！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rl_xswk:
                // The check skips recreating the fragment when its tab is already current.
                // ISMyWeiKe is set again before switching.
                if (weiKeTAG != 1) {
                    Utils.putValue(MyWeiKeActivity.this, "ISMyWeiKe", "MyWeiKe");
                    setWeiKeFragment();
                }
                break;
            case R.id.rl_bdwk:
                if (weiKeTAG != 2) {
                    Utils.putValue(MyWeiKeActivity.this, "ISMyWeiKe", "MyWeiKe");
                    setUploadVideoFragment();
                }
                break;
        }
    }

    /**
     * Each call creates a new WeiKeFragment and replaces whatever sits in fl_my_wk.
     * setUploadVideoFragment mirrors it with the colours and indicator visibility swapped.
     */
    private void setWeiKeFragment(){
        weiKeTAG = 1;
        tvXswk.setTextColor(Color.parseColor("#ff0284ff"));
        tvBdwk.setTextColor(Color.parseColor("#ff1a2d44"));
        vXswk.setVisibility(View.VISIBLE);
        vBdwk.setVisibility(View.GONE);
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        weiKeFragment = new WeiKeFragment();
        transaction.replace(R.id.fl_my_wk, weiKeFragment);
        // commit schedules the replace rather than running it immediately.
        transaction.commit();
    }

    private void setUploadVideoFragment(){
        weiKeTAG = 2;
        tvXswk.setTextColor(Color.parseColor("#ff1a2d44"));
        tvBdwk.setTextColor(Color.parseColor("#ff0284ff"));
        vXswk.setVisibility(View.GONE);
        vBdwk.setVisibility(View.VISIBLE);
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        uploadVideoFragment = new UploadVideoFragment();
        transaction.replace(R.id.fl_my_wk, uploadVideoFragment);
        transaction.commit();
    }
}
