/*
 * Hosts the teacher's main screen: a header with avatar, name, ID and credit text, a bottom bar of
 * three tabs, and one container that every `set…Fragment` method swaps its content into.
 * `onCreate` reads stored login values and an optional start-tab hint, registers for message-count
 * notifications and opens a tab. The tab setters recolour the bar, record the active tab in `tag`
 * and refresh the header through `getMyInfo`. Seven question/file-related fragment fields are kept
 * mutually exclusive, so `onActivityResult` reaches only the latest of them. The other fragment
 * screens are switched in without touching the bar or `tag`.
 */
package com.nordato.teacher.activity;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.nordato.teacher.R;
import com.nordato.teacher.fragment.AboutXHBFragment;
import com.nordato.teacher.fragment.AddQaFragment;
import com.nordato.teacher.fragment.BBCFragment;
import com.nordato.teacher.fragment.BindonAccountFragment;
import com.nordato.teacher.fragment.ChooseClassroomFragment;
import com.nordato.teacher.fragment.ChooseYunFileFragment;
import com.nordato.teacher.fragment.ClassRoomDetailFragment;
import com.nordato.teacher.fragment.ClassroomListFragment;
import com.nordato.teacher.fragment.CreateClassroomFragment;
import com.nordato.teacher.fragment.DCBSZFragment;
import com.nordato.teacher.fragment.InstructionsFragment;
import com.nordato.teacher.fragment.KTHGFragment;
import com.nordato.teacher.fragment.MemberPayFragment;
import com.nordato.teacher.fragment.MessageFragment;
import com.nordato.teacher.fragment.MineFragment;
import com.nordato.teacher.fragment.QADetailFragment;
import com.nordato.teacher.fragment.QAFragment;
import com.nordato.teacher.fragment.SettingsFragment;
import com.nordato.teacher.fragment.StudentsFragment;
import com.nordato.teacher.fragment.SystemInfoDetailFragment;
import com.nordato.teacher.fragment.UploadVideoFragment;
import com.nordato.teacher.fragment.UserInfoFragment;
import com.nordato.teacher.fragment.WeiKeListFragment;
import com.nordato.teacher.fragment.XbMsgFragment;
import com.nordato.teacher.fragment.YunFragment;
import com.nordato.teacher.network.HttpMethods;
import com.nordato.teacher.receiver.NotificationCenter;
import com.nordato.teacher.receiver.NotificationListener;
import com.nordato.teacher.response.GetMyInfoResponse;
import com.nordato.teacher.response.SmtUsedAPPResponse;
import com.nordato.teacher.response.SubmitBdPushIDResponse;
import com.nordato.teacher.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.net.ConnectException;
import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

/**
 * Also acts as a `NotificationListener`, so it is registered for the message-count key between
 * `onCreate` and `onDestroy`.
 */
public class TeaClassroomActivity extends Activity implements NotificationListener {

    @Bind(R.id.iv_classroomtx)
    CircleImageView ivClassroomtx;
    @Bind(R.id.tv_user_nickname)
    TextView tvUserNickname;
    @Bind(R.id.tv_teacher_id)
    TextView tvTeacherId;
    @Bind(R.id.tv_xb)
    TextView tvXb;
    @Bind(R.id.iv_classroom)
    ImageView ivClassroom;
    @Bind(R.id.tv_classroom)
    TextView tvClassroom;
    @Bind(R.id.rl_classroom)
    RelativeLayout rlClassroom;
    @Bind(R.id.iv_xx)
    ImageView ivXx;
    @Bind(R.id.tv_xx)
    TextView tvXx;
    @Bind(R.id.rl_xx)
    RelativeLayout rlXx;
    @Bind(R.id.iv_mine)
    ImageView ivMine;
    @Bind(R.id.tv_mine)
    TextView tvMine;
    @Bind(R.id.rl_mine)
    RelativeLayout rlMine;
    @Bind(R.id.fl_tea_classroom)
    FrameLayout flTeaClassroom;
    @Bind(R.id.activity_tea_class_room)
    RelativeLayout activityTeaClassRoom;
    @Bind(R.id.tv_xxnum)
    TextView tvXxnum;
    /**
     * Cached fragment instances. A setter reuses its field if it is non-null, so a screen reopened
     * later gets the same object back unless another setter has nulled it.
     */
    private ClassroomListFragment classroomListFragment;
    private MessageFragment messageFragment;
    private MineFragment mineFragment;
    private DCBSZFragment dCBSZFragment;
    private ClassRoomDetailFragment classRoomDetailFragment;
    private CreateClassroomFragment createClassroomFragment;
    private BBCFragment bbcFragment;
    private QAFragment qaFragment;
    private QADetailFragment qaDetailFragment;
    private AddQaFragment addQaFragment;
    private StudentsFragment studentsFragment;
    private WeiKeListFragment weiKeListFragment;
    private SystemInfoDetailFragment systemInfoDetailFragment;
    private UserInfoFragment userInfoFragment;
    private XbMsgFragment xbMsgFragment;
    private MemberPayFragment memberPayFragment;
    private SettingsFragment settingsFragment;
    private AboutXHBFragment aboutXHBFragment;
    private KTHGFragment kthgFragment;
    private YunFragment yunFragment;
    private ChooseYunFileFragment chooseYunFileFragment;
    private BindonAccountFragment bindonAccountFragment;
    private InstructionsFragment instructionsFragment;
    private ChooseClassroomFragment chooseClassroomFragment;
    private UploadVideoFragment uploadVideoFragment;
    /**
     * Read once in `onCreate` from stored values and passed to every `getMyInfo` call; they are
     * not re-read afterwards.
     */
    private String uid;
    private String token;
    private String t;
    /**
     * Starts at "0" and is read and written by fragments through the getter and setter below; the
     * activity itself never interprets it.
     */
    private String yunFileID = "0";

    /**
     * Active bottom tab: 1 is classroom, 2 is the `xx` tab, 3 is `mine`. Only the three tab
     * setters assign it, so opening a non-tab screen leaves the last tab's number here.
     */
    private int tag = 1;

    private String packageName;
    /**
     * Shared slots that fragments set and read through the accessors below; the activity only
     * stores them.
     */
    private String chooseYunFiles;
    private String chooseOrCp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tea_classroom);
        ButterKnife.bind(this);
        // All of these come from stored values through `Utils.getValue`, so values written in
        // earlier sessions, such as `UID`, decide what this launch does.
        uid = Utils.getValue(this, "UID");
        token = Utils.getValue(this, "TOKEN");
        t = Utils.getValue(this, "t");
        String timestamp = Utils.getValue(this, "TIME");
        String roomID = Utils.getValue(this, "roomID");
        String pushID = Utils.getValue(this, "RegistrationID");
        String fragmentTag = Utils.getValue(this, "FragmentTag");
        String app = Utils.getValue(this, "APPNum");
        // Registered before any network call so a count pushed early still reaches the badge;
        // `onDestroy` removes the same key/listener pair.
        NotificationCenter.defaultCenter.addListener("tz_xx_num", this);

        // The push registration id is sent only when one is stored; an empty or missing id skips
        // the request.
        if (!TextUtils.isEmpty(pushID)) {
            submitBdPushID(uid, token, pushID);
        }
        // `FragmentTag` picks the opening screen. "WeiKe" shows the list screen without
        // highlighting any tab, "Inform" and "Setting" open tabs 2 and 3, and any other value,
        // including none, opens the classroom tab.
        if ("WeiKe".equals(fragmentTag)) {
            setWeiKeListFragment();
        } else if ("Inform".equals(fragmentTag)) {
            setXxFragment();
        } else if ("Setting".equals(fragmentTag)) {
            setMineFragment();
        } else {
            setClassroomFragment();
        }
        // `APPNum` is "1" after `onSaveInstanceState` has run, so a recreated activity reports app
        // use once; a success flag from `SmtUsedAPP` clears the value again.
        if ("1".equals(app)) {
            SmtUsedAPP(uid, token);
        }
        packageName = getPackageName();
        Log.d("98755555555", "packageName+++++++++++++++++++++++" + packageName);

    }

    /**
     * Fragments use these accessors to share values through their host activity, with the activity
     * as the single owner.
     */
    public String getYunFileID() {
        return yunFileID;
    }

    public void setYunFileID(String yunFileID) {
        this.yunFileID = yunFileID;
    }

    public String getChooseOrCp() {
        return chooseOrCp;
    }

    public void setChooseOrCp(String chooseOrCp) {
        this.chooseOrCp = chooseOrCp;
    }

    public String getChooseYunFiles() {
        return chooseYunFiles;
    }

    public void setChooseYunFiles(String chooseYunFiles) {
        this.chooseYunFiles = chooseYunFiles;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }


    /**
     * Marks that state was saved, which makes the next `onCreate` call `SmtUsedAPP`.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Utils.putValue(this, "APPNum", "1");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the `addListener` in `onCreate`; without it the notification center would
        // keep calling into a destroyed activity.
        NotificationCenter.defaultCenter.removeListener("tz_xx_num", this);
    }

    /**
     * Highlights the classroom tab and greys the other two, puts the classroom list in the
     * container, sets `tag` to 1 and refreshes the header.
     */
    public void setClassroomFragment() {
        // The selected tab gets the blue background with white text and its "ck" icon; unselected
        // tabs get the light grey background, grey text and their "onck" icon.
        rlClassroom.setBackgroundColor(0xFF00aaff);
        ivClassroom.setImageResource(R.drawable.classroomck);
        tvClassroom.setTextColor(Color.parseColor("#ffffff"));
        rlXx.setBackgroundColor(0xFFf5f5f5);
        ivXx.setImageResource(R.drawable.xxonck);
        tvXx.setTextColor(Color.parseColor("#999999"));
        rlMine.setBackgroundColor(0xFFf5f5f5);
        ivMine.setImageResource(R.drawable.mineonck);
        tvMine.setTextColor(Color.parseColor("#999999"));


        // Each setter starts its own transaction and commits it at once; `replace` drops whatever
        // fragment the container held before.
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The list is created only once, so returning to this tab shows the same instance.
        if (classroomListFragment == null) {
            classroomListFragment = new ClassroomListFragment();
        }
        fragmentTransaction.replace(R.id.fl_tea_classroom, classroomListFragment);
        fragmentTransaction.commit();
        tag = 1;
        // Every tab switch re-fetches the profile, which also refreshes the unread badge and may
        // log the user out on flag "2".
        getMyInfo(uid, token, t);

    }

    /**
     * Same pattern as the classroom tab, with the `xx` tab highlighted, `messageFragment` shown
     * and `tag` set to 2.
     */
    public void setXxFragment() {
        rlClassroom.setBackgroundColor(0xFFf5f5f5);
        ivClassroom.setImageResource(R.drawable.classroomonck);
        tvClassroom.setTextColor(Color.parseColor("#999999"));
        rlXx.setBackgroundColor(0xFF00aaff);
        ivXx.setImageResource(R.drawable.xxck);
        tvXx.setTextColor(Color.parseColor("#ffffff"));
        rlMine.setBackgroundColor(0xFFf5f5f5);
        ivMine.setImageResource(R.drawable.mineonck);
        tvMine.setTextColor(Color.parseColor("#999999"));
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (messageFragment == null) {
            messageFragment = new MessageFragment();
        }
        fragmentTransaction.replace(R.id.fl_tea_classroom, messageFragment);
        fragmentTransaction.commit();
        tag = 2;
        getMyInfo(uid, token, t);


    }

    /**
     * Same pattern with the `mine` tab highlighted, `mineFragment` shown and `tag` set to 3.
     */
    public void setMineFragment() {
        rlClassroom.setBackgroundColor(0xFFf5f5f5);
        ivClassroom.setImageResource(R.drawable.classroomonck);
        tvClassroom.setTextColor(Color.parseColor("#999999"));
        rlXx.setBackgroundColor(0xFFf5f5f5);
        ivXx.setImageResource(R.drawable.xxonck);
        tvXx.setTextColor(Color.parseColor("#999999"));
        rlMine.setBackgroundColor(0xFF00aaff);
        ivMine.setImageResource(R.drawable.mineck);
        tvMine.setTextColor(Color.parseColor("#ffffff"));
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (mineFragment == null) {
            mineFragment = new MineFragment();
        }
        fragmentTransaction.replace(R.id.fl_tea_classroom, mineFragment);
        fragmentTransaction.commit();
        tag = 3;
        getMyInfo(uid, token, t);


    }

    /**
     * Non-tab screen: swaps the container content but leaves the bar colours, `tag` and header as
     * they are.
     */
    public void setDCBSZFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (dCBSZFragment == null) {
            dCBSZFragment = new DCBSZFragment();
        }
        fragmentTransaction.replace(R.id.fl_tea_classroom, dCBSZFragment);
        fragmentTransaction.commit();


    }

    public void setClassroomDetailFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (classRoomDetailFragment == null) {
            classRoomDetailFragment = new ClassRoomDetailFragment();
        }
        fragmentTransaction.replace(R.id.fl_tea_classroom, classRoomDetailFragment);
        fragmentTransaction.commit();


    }

    public void setCreateClassroomFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (createClassroomFragment == null) {
            createClassroomFragment = new CreateClassroomFragment();
        }
        fragmentTransaction.replace(R.id.fl_tea_classroom, createClassroomFragment);
        fragmentTransaction.commit();


    }

    /**
     * Non-tab screen that also refreshes the header through `getMyInfo`.
     */
    public void setBBCFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (bbcFragment == null) {
            bbcFragment = new BBCFragment();
        }
        fragmentTransaction.replace(R.id.fl_tea_classroom, bbcFragment);
        fragmentTransaction.commit();
        getMyInfo(uid, token, t);

    }

    /**
     * One of seven mutually exclusive screens; it nulls the other six fields so `onActivityResult`
     * forwards only to this one.
     */
    public void setQAFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (qaFragment == null) {
            qaFragment = new QAFragment();
        }
        fragmentTransaction.replace(R.id.fl_tea_classroom, qaFragment);
        fragmentTransaction.commit();
        // Nulling also means the next visit to those screens builds a fresh fragment instead of
        // reusing the old one.
        qaDetailFragment = null;
        addQaFragment = null;
        userInfoFragment = null;
        weiKeListFragment = null;
        kthgFragment = null;
        yunFragment = null;
        getMyInfo(uid, token, t);

    }

    /**
     * Exclusive like `setQAFragment`, but it does not refresh the header.
     */
    public void setQADetailFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (qaDetailFragment == null) {
            qaDetailFragment = new QADetailFragment();
        }
        fragmentTransaction.replace(R.id.fl_tea_classroom, qaDetailFragment);
        fragmentTransaction.commit();
        qaFragment = null;
        addQaFragment = null;
        userInfoFragment = null;
        weiKeListFragment = null;
        kthgFragment = null;
        yunFragment = null;

    }

    public void setAddQaFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (addQaFragment == null) {
            addQaFragment = new AddQaFragment();
        }
        fragmentTransaction.replace(R.id.fl_tea_classroom, addQaFragment);
        fragmentTransaction.commit();
        qaFragment = null;
        qaDetailFragment = null;
        userInfoFragment = null;
        weiKeListFragment = null;
        kthgFragment = null;
        yunFragment = null;

    }

    /**
     * Non-tab screen; the cached instance is reused and the header is refreshed.
     */
    public void setStudentsFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (studentsFragment == null) {
            studentsFragment = new StudentsFragment();
        }
        fragmentTransaction.replace(R.id.fl_tea_classroom, studentsFragment);
        fragmentTransaction.commit();
        getMyInfo(uid, token, t);


    }

    /**
     * Exclusive screen, also used as a start screen from `onCreate`; it refreshes the header but
     * does not touch the tab bar.
     */
    public void setWeiKeListFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (weiKeListFragment == null) {
            weiKeListFragment = new WeiKeListFragment();
        }
        fragmentTransaction.replace(R.id.fl_tea_classroom, weiKeListFragment);
        fragmentTransaction.commit();
        qaFragment = null;
        qaDetailFragment = null;
        userInfoFragment = null;
        addQaFragment = null;
        kthgFragment = null;
        yunFragment = null;
        getMyInfo(uid, token, t);


    }

    public void setSystemInfoDetailFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (systemInfoDetailFragment == null) {
            systemInfoDetailFragment = new SystemInfoDetailFragment();
        }
        fragmentTransaction.replace(R.id.fl_tea_classroom, systemInfoDetailFragment);
        fragmentTransaction.commit();

    }

    /**
     * Exclusive screen; clearing the others routes the next activity result here alone.
     */
    public void setUserInfoFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (userInfoFragment == null) {
            userInfoFragment = new UserInfoFragment();
        }
        fragmentTransaction.replace(R.id.fl_tea_classroom, userInfoFragment);
        fragmentTransaction.commit();
        qaDetailFragment = null;
        addQaFragment = null;
        qaFragment = null;
        weiKeListFragment = null;
        kthgFragment = null;
        yunFragment = null;

    }

    public void setXbMsgFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (xbMsgFragment == null) {
            xbMsgFragment = new XbMsgFragment();
        }
        fragmentTransaction.replace(R.id.fl_tea_classroom, xbMsgFragment);
        fragmentTransaction.commit();


    }

    public void setMemberPayFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (memberPayFragment == null) {
            memberPayFragment = new MemberPayFragment();
        }
        fragmentTransaction.replace(R.id.fl_tea_classroom, memberPayFragment);
        fragmentTransaction.commit();

    }

    public void setSettingsFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (settingsFragment == null) {
            settingsFragment = new SettingsFragment();
        }
        fragmentTransaction.replace(R.id.fl_tea_classroom, settingsFragment);
        fragmentTransaction.commit();

    }

    public void setAboutXHBFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (aboutXHBFragment == null) {
            aboutXHBFragment = new AboutXHBFragment();
        }
        fragmentTransaction.replace(R.id.fl_tea_classroom, aboutXHBFragment);
        fragmentTransaction.commit();

    }

    /**
     * Exclusive screen that clears the other six result receivers.
     */
    public void setKTHGFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (kthgFragment == null) {
            kthgFragment = new KTHGFragment();
        }
        fragmentTransaction.replace(R.id.fl_tea_classroom, kthgFragment);
        fragmentTransaction.commit();
        qaFragment = null;
        qaDetailFragment = null;
        userInfoFragment = null;
        addQaFragment = null;
        weiKeListFragment = null;
        yunFragment = null;

    }

    /**
     * Unlike the cached setters, this always builds a new instance, so each visit starts fresh.
     */
    public void setYunFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        yunFragment = new YunFragment();
        fragmentTransaction.replace(R.id.fl_tea_classroom, yunFragment);
        fragmentTransaction.commit();
        qaFragment = null;
        qaDetailFragment = null;
        userInfoFragment = null;
        addQaFragment = null;
        weiKeListFragment = null;
        kthgFragment = null;

    }

    /**
     * Always replaces the previous picker with a new instance; `removeChooseYunFileFragment`
     * removes whichever instance was set last.
     */
    public void setChooseYunFileFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        chooseYunFileFragment = new ChooseYunFileFragment();
        fragmentTransaction.replace(R.id.fl_tea_classroom, chooseYunFileFragment);
        fragmentTransaction.commit();

    }

    /**
     * Expects `setChooseYunFileFragment` to have run, since it removes the instance stored there.
     */
    public void removeChooseYunFileFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.remove(chooseYunFileFragment);
        fragmentTransaction.commit();

    }

    public void setBindonAccountFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (bindonAccountFragment == null) {
            bindonAccountFragment = new BindonAccountFragment();
        }
        fragmentTransaction.replace(R.id.fl_tea_classroom, bindonAccountFragment);
        fragmentTransaction.commit();

    }
    public void setInstructionsFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (instructionsFragment == null) {
            instructionsFragment = new InstructionsFragment();
        }
        fragmentTransaction.replace(R.id.fl_tea_classroom, instructionsFragment);
        fragmentTransaction.commit();

    }
    public void setChooseClassroomFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (chooseClassroomFragment == null) {
            chooseClassroomFragment = new ChooseClassroomFragment();
        }
        fragmentTransaction.replace(R.id.fl_tea_classroom, chooseClassroomFragment);
        fragmentTransaction.commit();

    }

    public void setUploadVideoFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (uploadVideoFragment == null) {
            uploadVideoFragment = new UploadVideoFragment();
        }
        fragmentTransaction.replace(R.id.fl_tea_classroom, uploadVideoFragment);
        fragmentTransaction.commit();

    }

    /**
     * Tab bar handler, reached through the listeners set up at binding time.
     */
    @OnClick({R.id.rl_classroom, R.id.rl_xx, R.id.rl_mine})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_classroom:
                // Skips re-selecting the tab that `tag` marks active, which avoids a needless
                // replace and profile request. For example, with `tag` 1, tapping the classroom
                // tab does nothing.
                if (tag != 1) {
                    setClassroomFragment();
                }
                break;
            case R.id.rl_xx:
                if (tag != 2) {
                    setXxFragment();
                }
                break;
            case R.id.rl_mine:
                if (tag != 3) {
                    setMineFragment();
                }
                break;
        }
    }

    /**
     * Passes the result to each non-null fragment field among these seven. Because their setters
     * null one another, only the most recently shown one of them receives it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (qaFragment != null) {
            qaFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (qaDetailFragment != null) {
            qaDetailFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (addQaFragment != null) {
            addQaFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (userInfoFragment != null) {
            userInfoFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (weiKeListFragment != null) {
            weiKeListFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (kthgFragment != null) {
            kthgFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (yunFragment != null) {
            yunFragment.onActivityResult(requestCode, resultCode, data);
        }


    }

    /**
     * Prefixes the account value with a fixed label; a null `account` is concatenated as the text
     * "null".
     */
    public void setUserXb(String account) {
        tvXb.setText("学分" + account);
    }

    /**
     * An empty or null logo leaves the current avatar unchanged instead of clearing it.
     */
    public void setUserPic(String logo) {
        if (!TextUtils.isEmpty(logo)) {
            Glide.with(this).load(logo).into(ivClassroomtx);
        }
    }

    public void setUserName(String nickName) {
        tvUserNickname.setText(nickName);
    }

    /**
     * Reports app use. Errors are ignored, and flag "0" clears `APPNum` so the report is not
     * repeated on the next launch.
     */
    private void SmtUsedAPP(String uid, String Token) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("Token", Token);
        Subscriber<SmtUsedAPPResponse> subscriber = new Subscriber<SmtUsedAPPResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(SmtUsedAPPResponse response) {
                String SmtUsedAPPFlag = response.getFlag();
                // Any flag other than "0" keeps `APPNum` at "1", so the call is retried on the
                // next `onCreate`.
                if ("0".equals(SmtUsedAPPFlag)) {
                    Utils.putValue(TeaClassroomActivity.this, "APPNum", "");

                }


            }
        };
        HttpMethods.getInstance().SmtUsedAPP(subscriber, map);
    }

    /**
     * Sends the push channel id with the login values; failures are ignored and success only logs
     * the server description.
     */
    private void submitBdPushID(String uid, String Token, String channelId) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("Token", Token);
        map.put("channelId", channelId);
        Subscriber<SubmitBdPushIDResponse> subscriber = new Subscriber<SubmitBdPushIDResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(SubmitBdPushIDResponse response) {
                String submitBdPushIDFlag = response.getFlag();
                String submitBdPushIDDesc = response.getDesc();
                if ("0".equals(submitBdPushIDFlag)) {
                    Log.d("br", submitBdPushIDDesc);

                }


            }
        };
        HttpMethods.getInstance().submitBdPushID(subscriber, map);
    }

    /**
     * Fetches the profile and updates the header, the badge and the stored values `USERID`,
     * `SysMsg` and `ABCToken`. The subscriber's callbacks touch views directly, so they rely on
     * `HttpMethods` delivering results on the main thread.
     */
    public void getMyInfo(String uid, String Token, String t) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", uid);
        map.put("Token", Token);
        map.put("t", t);
        Subscriber<GetMyInfoResponse> subscriber = new Subscriber<GetMyInfoResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Only a connection failure shows a message; any other error is ignored without
                // feedback.
                if (e instanceof ConnectException) {
                    Toast.makeText(TeaClassroomActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();

                }

            }

            @Override
            public void onNext(GetMyInfoResponse response) {
                String getMyInfoFlag = response.getFlag();
                String getMyInfoDesc = response.getDesc();
                // Flag "0" means success. Any flag other than "0" or "2" changes nothing.
                if ("0".equals(getMyInfoFlag)) {
                    String userID = response.getUserID();
                    tvTeacherId.setText("ID:" + userID);
                    Utils.putValue(TeaClassroomActivity.this, "USERID", userID);
                    String nickName = response.getNickName();
                    String logo = response.getLogo();
                    String abcTonke = response.getABCToken();
                    String msgCount = response.getMsgCount();
                    String account = response.getAccount();
                    String sysMsg = response.getSysMsg();
                    Utils.putValue(TeaClassroomActivity.this, "SysMsg", sysMsg);
                    Utils.putValue(TeaClassroomActivity.this, "ABCToken", abcTonke);
                    // The badge is shown only for a non-empty count other than "0"; for example,
                    // "3" shows "3", while "" or "0" hides it.
                    if (!TextUtils.isEmpty(msgCount) && !"0".equals(msgCount)) {
                        tvXxnum.setVisibility(View.VISIBLE);
                        tvXxnum.setText(msgCount);
                    } else {
                        tvXxnum.setVisibility(View.GONE);
                    }
                    Log.d("br", String.valueOf(logo));
                    setUserPic(logo);
                    setUserXb(account);
                    setUserName(nickName);

                } else if ("2".equals(getMyInfoFlag)) {
                    Toast.makeText(TeaClassroomActivity.this, getMyInfoDesc, Toast.LENGTH_SHORT).show();
                    Utils.putValue(TeaClassroomActivity.this, "UID", "");
                    Intent intent = new Intent(TeaClassroomActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }

            }
        };
        HttpMethods.getInstance().getMyInfo(subscriber, map);
    }

    /**
     * Handles only the "tz_xx_num" key and returns true when it consumed the notification; any
     * other key returns false.
     */
    @Override
    public boolean onNotification(Notification notification) {
        if(notification.key.equals("tz_xx_num")) {
            int num = notification.arg1;
            Log.d("br", "显示消息数显示消息数显示消息数显示消息数");

            // Shows the badge for any count, including 0, unlike `getMyInfo`, which hides it for
            // "0".
            tvXxnum.setVisibility(View.VISIBLE);
            tvXxnum.setText(""+num);
            return true;
        }
        return false;
    }
}
