/*
 * Shows a teacher's profile summary and the list of their classrooms, and opens a classroom when a
 * row is tapped. onCreate reads the stored uid, token and t values, then starts the profile
 * request and the classroom-list request, plus a push-ID submission when one is stored; each
 * request sends a string map through HttpMethods and handles the reply in an Rx Subscriber. Every
 * reply carries a string flag: "0" means success, and for most calls "2" clears the stored UID and
 * returns to MainActivity. A row tap copies that row's fields into the *Item fields and calls
 * comingRoom; when that succeeds, the fields are stored and ClassRoomActivity opens. The header
 * buttons open other screens and finish this one.
 */
package com.nordato.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.nordato.teacher.R;
import com.nordato.teacher.adapter.OnItemActionListener;
import com.nordato.teacher.adapter.RVAdapter;
import com.nordato.teacher.network.HttpMethods;
import com.nordato.teacher.response.ComingRoomResponse;
import com.nordato.teacher.response.DelRoomResponse;
import com.nordato.teacher.response.EditedRoomResponse;
import com.nordato.teacher.response.GetMyClassroomsResponse;
import com.nordato.teacher.response.GetMyInfoResponse;
import com.nordato.teacher.response.SubmitBdPushIDResponse;
import com.nordato.teacher.utils.Utils;
import com.nordato.teacher.view.BaseDialog;
import com.nordato.teacher.view.LeftSwipeMenuRecyclerView;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class ClassRoomListActivity extends Activity {


    /**
     * The fields from here to activityClassRoom are written directly by the view binder, so they
     * are non-private and stay null until ButterKnife.bind runs in onCreate.
     */
    @Bind(R.id.v_showpop)
    View vShowpop;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_id)
    TextView tvId;
    @Bind(R.id.tv_sum)
    TextView tvSum;
    @Bind(R.id.tv_cr_num)
    TextView tvCrNum;
    @Bind(R.id.tv_stu_num)
    TextView tvStuNum;
    @Bind(R.id.tv_more)
    TextView tvMore;
    @Bind(R.id.rl_more)
    RelativeLayout rlMore;
    @Bind(R.id.iv_tx3)
    ImageView ivTx3;
    @Bind(R.id.tv_jslb)
    TextView tvJslb;
    @Bind(R.id.v_class5)
    View vClass5;
    @Bind(R.id.im_add3)
    ImageView imAdd3;
    @Bind(R.id.rl_add3)
    RelativeLayout rlAdd3;
    @Bind(R.id.bt_xxs)
    Button btXxs;
    @Bind(R.id.rl_tz)
    RelativeLayout rlTz;
    /**
     * Row taps come through setOnItemActionListener, set in onCreate, rather than through onClick.
     */
    @Bind(R.id.rv_classroom_list)
    LeftSwipeMenuRecyclerView rvClassroomList;
    @Bind(R.id.rl_ts)
    RelativeLayout rlTs;
    @Bind(R.id.activity_class_room)
    RelativeLayout activityClassRoom;

    /**
     * Read once in onCreate and sent as the "Token" value in every request this activity makes.
     */
    private String token;
    /**
     * Shared by onClick and comingRoom's success callback; only the latest Intent is kept, and
     * each use sets it before calling startActivity.
     */
    private Intent intent;
    private LayoutInflater inflater;
    /**
     * Dismissed by editedPWDRoom's success callback.
     */
    private PopupWindow cppop;
    /**
     * Replaced on each successful getMyClassrooms, and the same list is handed to the new adapter,
     * so a tap position indexes the rows currently shown.
     */
    private List<GetMyClassroomsResponse.ListsBean> myClassroomsList;
    private RequestManager glideRequest;
    /**
     * Dismissed by delRoom's success callback before the list and profile are refreshed.
     */
    private BaseDialog baseDialog;
    /**
     * Fields of the last tapped list item. Each comingRoom call keeps its own copy of them for its
     * success callback to store.
     */
    private String roomIDItem;
    private String roomIDDFItem;
    private String roomNameItem;
    private String abcRoomIDItem;
    /**
     * Dismissed by editedRoom's success callback.
     */
    private PopupWindow xgbzPopupWindow;
    private String uFlag;
    /**
     * Stored value read in onCreate and sent as the "t" parameter by getMyInfo and by the
     * room-editing requests.
     */
    private String t;
    /**
     * Stored user id read in onCreate and reused as "uid" by every request, including the
     * refreshes triggered from callbacks.
     */
    private String mUid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because bind looks the views up in it.
        setContentView(R.layout.activity_class_room_list);
        ButterKnife.bind(this);

        // Glide request manager tied to this activity's lifecycle.
        glideRequest = Glide.with(this);
        mUid = Utils.getValue(this, "UID");
        token = Utils.getValue(this, "TOKEN");
        t = Utils.getValue(this, "t");
        String time = Utils.getValue(this, "TIME");
        String roomID = Utils.getValue(this, "roomID");
        String registrationID = Utils.getValue(this, "RegistrationID");
        // time and roomID are only logged here; the room fields are written later by comingRoom's
        // success callback.
        Log.d("br", "这样可以吗----"+time);
        Log.d("br", "这样可以吗----"+roomID);
        //设置字体加粗
        tvJslb.getPaint().setFakeBoldText(true);
        //获取我的个人信息
        getMyInfo(mUid, token, t);
        //获取我的名下的教室列表
        getMyClassrooms(mUid,token);
        //提交百度推送ID
        if(!TextUtils.isEmpty(registrationID)) {//推送的channelID
            submitBdPushID(mUid, token, registrationID);
        }
        // The listener only reads myClassroomsList after rows exist, and rows exist only once
        // getMyClassrooms has set both the list and the adapter, so the list is not null when a
        // tap arrives.
        rvClassroomList.setOnItemActionListener(new OnItemActionListener() {
            @Override
            public void OnItemClick(int position) {
                // The four values are copied from the same element, so comingRoom sees one
                // consistent room. For example, tapping position 2 reads the room id, DF id, name
                // and ABC id of myClassroomsList[2].
                roomIDItem = myClassroomsList.get(position).getRoomID();
                roomIDDFItem = myClassroomsList.get(position).getRoomIDDF();
                roomNameItem = myClassroomsList.get(position).getRoomName();
                abcRoomIDItem = myClassroomsList.get(position).getABCRoomID();
                comingRoom(mUid, token, roomIDItem);

            }


        });
    }

    /**
     * 隐藏虚拟按键，并且全屏
     */
    protected void hideBottomUIMenu() {
        // Covers API levels above Honeycomb and below KitKat; on Honeycomb or lower, neither
        // branch runs and the window is left as it is.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            // IMMERSIVE_STICKY with HIDE_NAVIGATION and FULLSCREEN hides the bars; a swipe from
            // the edge shows them briefly, and they hide again by themselves.
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Each handled case starts another screen and then calls finish, so Back does not return here.
     * iv_tx3 has no case, so a tap on it reaches default and does nothing.
     */
    @OnClick({R.id.rl_more, R.id.iv_tx3, R.id.rl_add3, R.id.rl_tz})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_more:
                // Stores "START" = "1" before opening UserDataActivity.
                Utils.putValue(this, "START", "1");
                intent = new Intent(this, UserDataActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.rl_add3:
                intent = new Intent(this, CreateClassRoomActivity.class);
                startActivity(intent);
                finish();

                break;
            case R.id.rl_tz:
                intent = new Intent(this, ApplyActivity.class);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * 进入房间
     *
     * @param uid
     * @param Token
     * @param roomID
     */
    private void comingRoom(String uid, String Token, String roomID) {
        // Example: tap row A, then row B before A's reply arrives. The *Item fields now hold B's
        // values, but A's callback still stores A's values from these finals.
        final String roomIDCur = roomIDItem;
        final String roomNameCur = roomNameItem;
        final String roomIDDFCur = roomIDDFItem;
        final String abcRoomIDCur = abcRoomIDItem;

        Map<String, String> options = new HashMap<>();
        options.put("uid", uid);
        options.put("Token", Token);
        options.put("roomID", roomID);
        Subscriber subscriber = new Subscriber<ComingRoomResponse>() {
            @Override
            public void onCompleted() {


            }

            @Override
            public void onError(Throwable e) {
                // Only a ConnectException shows a toast; other errors end the request with no
                // message.
                if (e instanceof ConnectException) {
                    Toast.makeText(ClassRoomListActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNext(ComingRoomResponse comingRoomResponse) {

                String comingRoomFlag = comingRoomResponse.getFlag();
                String comingRoomDesc = comingRoomResponse.getDesc();
                String comingRoomQAFlag = comingRoomResponse.getQaFlag();
                String comingRoomABCFlag = comingRoomResponse.getAbcFlag();

                // On success the four room values and the two server flags are stored before
                // ClassRoomActivity opens, so they are already present when that screen starts.
                if ("0".equals(comingRoomFlag)) {
                    Utils.putValue(ClassRoomListActivity.this, "roomID", roomIDCur);
                    Utils.putValue(ClassRoomListActivity.this, "roomName", roomNameCur);
                    Utils.putValue(ClassRoomListActivity.this, "roomIDDF", roomIDDFCur);
                    Utils.putValue(ClassRoomListActivity.this, "ABCRoomID", abcRoomIDCur);
                    Utils.putValue(ClassRoomListActivity.this, "QAFlag", comingRoomQAFlag);
                    Utils.putValue(ClassRoomListActivity.this, "ABCFlag", comingRoomABCFlag);
                    intent = new Intent(ClassRoomListActivity.this, ClassRoomActivity.class);
                    startActivity(intent);
                    finish();

                } else if ("2".equals(comingRoomFlag)) {
                    Toast.makeText(ClassRoomListActivity.this, comingRoomDesc, Toast.LENGTH_SHORT).show();
                    Utils.putValue(ClassRoomListActivity.this, "UID", "");
                    Intent intent = new Intent(ClassRoomListActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else if ("1".equals(comingRoomFlag)) {
                    Toast.makeText(ClassRoomListActivity.this, comingRoomDesc, Toast.LENGTH_SHORT).show();
                }

            }
        };
        HttpMethods.getInstance().comingRoom(subscriber, options);
    }


    /**
     * 提交百度推送ID
     *
     * @param uid        用户ID
     * @param Token      token
     * @param channelId ID
     */
    private void submitBdPushID(String uid, String Token, String channelId) {

        Map<String, String> options = new HashMap<>();
        options.put("uid", uid);
        options.put("Token", Token);
        options.put("channelId", channelId);


        Subscriber subscriber = new Subscriber<SubmitBdPushIDResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {


            }

            @Override
            public void onNext(SubmitBdPushIDResponse submitBdPushIDResponse) {

                String submitBdPushIDFlag = submitBdPushIDResponse.getFlag();
                String submitBdPushIDDesc = submitBdPushIDResponse.getDesc();
                // Only success is logged; other flags and every error are ignored.
                if ("0".equals(submitBdPushIDFlag)) {
                    Log.d("br", submitBdPushIDDesc);
                }
            }
        };
        HttpMethods.getInstance().submitBdPushID(subscriber, options);
    }


    /**
     * 删除班级
     *
     * @param uid
     * @param roomID
     * @param Token
     */
    private void delRoom(String uid, String roomID, String Token) {

        Map<String, String> options = new HashMap<>();
        options.put("uid", uid);
        options.put("roomID", roomID);
        options.put("Token", Token);

        Subscriber subscriber = new Subscriber<DelRoomResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {


            }

            @Override
            public void onNext(DelRoomResponse delRoomResponse) {

                String delRoomFlag = delRoomResponse.getFlag();
                String delRoomDesc = delRoomResponse.getDesc();
                // A successful delete dismisses the dialog and reloads both the list and the
                // profile, because the profile's room and student counts may change too.
                if ("0".equals(delRoomFlag)) {
                    baseDialog.dismiss();
                    getMyClassrooms(mUid,token);
                    getMyInfo(mUid, token, t);
                } else if ("2".equals(delRoomFlag)) {
                    Utils.putValue(ClassRoomListActivity.this, "UID", "");
                    Intent intent = new Intent(ClassRoomListActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
                // Runs for every flag, including after finish on flag "2", so the server's
                // description is always shown.
                Toast.makeText(ClassRoomListActivity.this, delRoomDesc, Toast.LENGTH_SHORT).show();
            }
        };
        HttpMethods.getInstance().delRoom(subscriber, options);
    }


    /**
     * 编辑密码
     *
     * @param t
     * @param uid
     * @param roomID
     * @param opwd
     * @param npwd
     * @param Token
     */
    private void editedPWDRoom(String t, String uid, String roomID, String opwd, String npwd, String Token) {

        Map<String, String> options = new HashMap<>();
        options.put("t", t);
        options.put("uid", uid);
        options.put("roomID", roomID);
        options.put("opwd", opwd);
        options.put("npwd", npwd);
        options.put("Token", Token);

        Subscriber subscriber = new Subscriber<EditedRoomResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {


            }

            @Override
            public void onNext(EditedRoomResponse editedRoomResponse) {

                String editedRoomFlag = editedRoomResponse.getFlag();
                String editedRoomDesc = editedRoomResponse.getDesc();
                if ("0".equals(editedRoomFlag)) {
                    // On success the password popup closes and the list is reloaded; the profile
                    // is left as it is.
                    cppop.dismiss();
                    getMyClassrooms(mUid,token);
                } else if ("2".equals(editedRoomFlag)) {
                    Utils.putValue(ClassRoomListActivity.this, "UID", "");
                    Intent intent = new Intent(ClassRoomListActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }

                // Runs for every flag, so the description is shown on success and on failure
                // alike.
                Toast.makeText(ClassRoomListActivity.this, editedRoomDesc, Toast.LENGTH_SHORT).show();
            }
        };
        HttpMethods.getInstance().editedRoom(subscriber, options);
    }

    /**
     * 房间改名
     *
     * @param t
     * @param uid
     * @param roomID
     * @param roomName
     * @param Token
     */
    private void editedRoom(String t, String uid, String roomID, String roomName, String Token) {

        Map<String, String> options = new HashMap<>();
        options.put("t", t);
        options.put("uid", uid);
        options.put("roomID", roomID);
        options.put("roomName", roomName);
        options.put("Token", Token);

        Subscriber subscriber = new Subscriber<EditedRoomResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {


            }

            @Override
            public void onNext(EditedRoomResponse editedRoomResponse) {

                String editedRoomFlag = editedRoomResponse.getFlag();
                String editedRoomDesc = editedRoomResponse.getDesc();
                if ("0".equals(editedRoomFlag)) {
                    // On success the rename popup closes and the list is reloaded, so the new name
                    // appears in its row.
                    xgbzPopupWindow.dismiss();
                    getMyClassrooms(mUid,token);
                } else if ("2".equals(editedRoomFlag)) {
                    Toast.makeText(ClassRoomListActivity.this, editedRoomDesc, Toast.LENGTH_SHORT).show();
                    Utils.putValue(ClassRoomListActivity.this, "UID", "");
                    Intent intent = new Intent(ClassRoomListActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
                // Runs for every flag returned by the rename request.
                Toast.makeText(ClassRoomListActivity.this, editedRoomDesc, Toast.LENGTH_SHORT).show();
            }
        };
        HttpMethods.getInstance().editedRoom(subscriber, options);
    }

    /**
     * 获取我的名下的教室列表
     *
     * @param uid
     * @param Token
     */
    private void getMyClassrooms(String uid, String Token) {
        Map<String, String> options = new HashMap<>();
        options.put("uid", uid);
        options.put("Token", Token);

        Subscriber subscriber = new Subscriber<GetMyClassroomsResponse>() {
            @Override
            public void onCompleted() {


            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof ConnectException) {
                    Toast.makeText(ClassRoomListActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNext(GetMyClassroomsResponse getMyClassroomsResponse) {
                String getMyClassroomsFlag = getMyClassroomsResponse.getFlag();
                String getMyClassroomsCount = getMyClassroomsResponse.getCount();
                String getMyClassroomsDesc = getMyClassroomsResponse.getDesc();
                if ("0".equals(getMyClassroomsFlag)) {
                    // Count is compared as a string: "0" shows the empty-list hint rlTs, and any
                    // other value, null included, hides it.
                    if (!"0".equals(getMyClassroomsCount)) {
                        rlTs.setVisibility(View.GONE);
                    } else {
                        rlTs.setVisibility(View.VISIBLE);
                    }
                    myClassroomsList = new ArrayList<>();
                    // The list from the response becomes the one that row taps read from.
                    myClassroomsList = getMyClassroomsResponse.getLists();
                    // A new layout manager and adapter are set on every successful refresh,
                    // replacing the old ones, so rows always match the newest list.
                    rvClassroomList.setLayoutManager(new LinearLayoutManager(ClassRoomListActivity.this));
                    RVAdapter rvAdapter = new RVAdapter(ClassRoomListActivity.this, myClassroomsList);
                    rvClassroomList.setAdapter(rvAdapter);
                }
            }
        };
        HttpMethods.getInstance().getMyClassrooms(subscriber, options);
    }

    /**
     * 获取我的个人信息
     *
     * @param uid
     * @param Token
     */
    private void getMyInfo(String uid, String Token, String t) {
        Map<String, String> options = new HashMap<>();
        options.put("uid", uid);
        options.put("Token", Token);
        options.put("t", t);


        Subscriber subscriber = new Subscriber<GetMyInfoResponse>() {
            @Override
            public void onCompleted() {


            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof ConnectException) {
                    Toast.makeText(ClassRoomListActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNext(GetMyInfoResponse getMyInfoResponse) {

                String getMyInfoFlag = getMyInfoResponse.getFlag();
                String getMyInfoDesc = getMyInfoResponse.getDesc();
                if ("0".equals(getMyInfoFlag)) {


                    String userID = getMyInfoResponse.getUserID();
                    // The user id is both displayed with an "ID:" prefix and stored under
                    // "USERID".
                    tvId.setText("ID:" + userID);
                    Utils.putValue(ClassRoomListActivity.this, "USERID", userID);
                    String nickName = getMyInfoResponse.getNickName();
                    tvName.setText(nickName);
                    String logo = getMyInfoResponse.getLogo();
                    String rooms = getMyInfoResponse.getRooms();
                    String students = getMyInfoResponse.getStudents();
                    String msgCount = getMyInfoResponse.getMsgCount();
                    // Empty or null counts leave the view's existing text in place, so after a
                    // refresh the previous value stays shown.
                    if (!TextUtils.isEmpty(rooms)) {
                        tvCrNum.setText(rooms);
                    }
                    if (!TextUtils.isEmpty(students)) {

                        tvStuNum.setText(students);
                    }
                    // The badge is shown only for a non-empty count other than "0"; nothing in
                    // this method hides it again once it is visible.
                    if (!TextUtils.isEmpty(msgCount) && !"0".equals(msgCount)) {
                        btXxs.setVisibility(View.VISIBLE);
                        btXxs.setText(msgCount);
                    }
                    Log.d("br", String.valueOf(logo));
                    if (!TextUtils.isEmpty(logo)) {
                    }
                    String sumClasses = getMyInfoResponse.getSumClasses();
                    String sumTimes = getMyInfoResponse.getSumTimes();
                    // Long.parseLong throws NumberFormatException if sumTimes is null or not a
                    // whole number.
                    long l = Long.parseLong(sumTimes);

                    // Hours and minutes are taken from the minute count directly, so hours do not
                    // wrap at 24. For example, 125 minutes prints "02小时05分".
                    String useTime = String.format("%02d小时%02d分", l / 60, l % 60);
                    // The total time is shown after a fixed label, for example the label followed
                    // by "02小时05分" for 125.
                    tvSum.setText("累计上课时长" + useTime);

                } else if ("2".equals(getMyInfoFlag)) {
                    // Flag "2" shows the description, empties the stored UID and returns to
                    // MainActivity, the same way the other requests handle it.
                    Toast.makeText(ClassRoomListActivity.this, getMyInfoDesc, Toast.LENGTH_SHORT).show();
                    Utils.putValue(ClassRoomListActivity.this, "UID", "");
                    Intent intent = new Intent(ClassRoomListActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }

            }
        };
        HttpMethods.getInstance().getMyInfo(subscriber, options);
    }


}
