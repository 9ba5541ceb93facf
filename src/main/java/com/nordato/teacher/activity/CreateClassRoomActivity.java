/*
 * Lets a teacher create a new classroom. onCreate binds the views, reads uid, token and t through
 * Utils, and starts two independent requests whose answers may come back in either order.
 * getMyInfo fills the profile header, and getNewRoomID stores the room number the server hands out
 * in newRoomID. The confirm button sends createRoom only once newRoomID is set. In every response
 * a flag of "0" means success; each navigation path starts another activity and finishes this one.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.nordato.teacher.R;
import com.nordato.teacher.network.HttpMethods;
import com.nordato.teacher.response.CreateRoomResponse;
import com.nordato.teacher.response.GetMyInfoResponse;
import com.nordato.teacher.response.GetNewRoomIDResponse;
import com.nordato.teacher.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class CreateClassRoomActivity extends Activity {

    private int check = 2;
    private RequestManager glideRequest;
    private String uid;
    private String token;
    /**
     * Third value sent with getMyInfo, read from storage under the key "t".
     */
    private String t;
    /**
     * Null until getNewRoomID returns flag "0"; onClick uses it as the gate for createRoom.
     */
    private String newRoomID;
    /**
     * Shared by several navigation paths; each assigns it right before startActivity.
     */
    private Intent intent;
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
    @Bind(R.id.tv_create_cr)
    TextView tvCreateCr;
    @Bind(R.id.iv_back4)
    ImageView ivBack4;
    @Bind(R.id.rl_create_back)
    RelativeLayout rlCreateBack;
    @Bind(R.id.tv_jsbh)
    TextView tvJsbh;
    @Bind(R.id.et_jsbz)
    EditText etJsbz;
    @Bind(R.id.bt_qrcj)
    Button btQrcj;
    @Bind(R.id.activity_creat_class_room)
    RelativeLayout activityCreatClassRoom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks up the views in
        // the content view and fails if any id is missing.
        setContentView(R.layout.activity_create_class_room);
        ButterKnife.bind(this);
        glideRequest = Glide.with(this);
        uid = Utils.getValue(this, "UID");
        token = Utils.getValue(this, "TOKEN");//token
        t = Utils.getValue(this, "t");
        // Fake bold draws the title heavier without needing a bold font resource.
        tvCreateCr.getPaint().setFakeBoldText(true);
        //获取我的信息接口
        getMyInfo(uid, token, t);
        //获取新教室编号接口
        getNewRoomID(uid, token);

    }

    /**
     * The three ids here match the views that get click listeners in the binder, so each case
     * below handles exactly one of them.
     */
    @OnClick({R.id.rl_more, R.id.rl_create_back, R.id.bt_qrcj})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_more:
                // Stores START as "2" through Utils before moving to UserDataActivity.
                Utils.putValue(this,"START","2");
                intent = new Intent(this, UserDataActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.rl_create_back://返回上一级
                intent = new Intent(this, ClassRoomListActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.bt_qrcj://点击创建教室
                // A tap before getNewRoomID has succeeded does nothing and shows no message; an
                // empty room name is still sent once the id is known.
                if (!TextUtils.isEmpty(newRoomID)) {
                    String RoomName = etJsbz.getText().toString().trim();
                    createRoom(uid, newRoomID, RoomName, token);
                }
                break;
        }
    }

    /**
     * 创建教室
     *
     * @param uid
     * @param newRoomID
     * @param roomName
     * @param Token
     */
    private void createRoom(String uid, String newRoomID, String roomName, String Token) {
        // The server keys are case sensitive as written, e.g. "Token" with a capital T, unlike the
        // "TOKEN" key used for local storage.
        Map<String, String> options = new HashMap<>();
        options.put("uid", uid);
        options.put("newRoomID", newRoomID);
        options.put("roomName", roomName);
        options.put("Token", Token);
        Subscriber<CreateRoomResponse> subscriber = new Subscriber<CreateRoomResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(CreateRoomResponse createRoomResponse) {
                // Flag and desc are read first so the toast below can show desc on every path.
                String createRoomFlag = createRoomResponse.getFlag();
                String createRoomDesc = createRoomResponse.getDesc();
                // Only flag "0" leaves for ClassRoomListActivity; any other flag keeps the user on
                // this screen with the form intact.
                if ("0".equals(createRoomFlag)) {
                    intent = new Intent(CreateClassRoomActivity.this, ClassRoomListActivity.class);
                    startActivity(intent);
                    finish();
                }
                // Shown for every response, success included, so the server's desc text is the
                // only feedback the user gets.
                Toast.makeText(CreateClassRoomActivity.this, createRoomDesc, Toast.LENGTH_SHORT).show();
            }
        };
        // The request runs through the HttpMethods singleton, and onNext above is called when the
        // response arrives.
        HttpMethods.getInstance().createRoom(subscriber, options);
    }

    /**
     * 获取新教室ID接口
     *
     * @param uid
     * @param Token
     */
    private void getNewRoomID(String uid, String Token) {
        Map<String, String> options = new HashMap<>();
        options.put("uid", uid);
        options.put("Token", Token);
        Subscriber<GetNewRoomIDResponse> subscriber = new Subscriber<GetNewRoomIDResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(GetNewRoomIDResponse getNewRoomIDResponse) {
                // Flag "0" stores and shows the new room number; flag "2" is ignored without a
                // message; any other flag shows desc.
                String getNewRoomIDFlag = getNewRoomIDResponse.getFlag();
                String getNewRoomIDDesc = getNewRoomIDResponse.getDesc();
                if ("0".equals(getNewRoomIDFlag)) {
                    // Setting newRoomID here is what unlocks the create button's branch in
                    // onClick.
                    newRoomID = getNewRoomIDResponse.getNewRoomID();
                    tvJsbh.setText(newRoomID);
                } else {
                    if (!"2".equals(getNewRoomIDFlag)) {
                        Toast.makeText(CreateClassRoomActivity.this, getNewRoomIDDesc, Toast.LENGTH_SHORT).show();
                    }
                }

            }
        };
        HttpMethods.getInstance().getNewRoomID(subscriber, options);
    }

    /**
     * 个人信息接口
     *
     * @param uid
     * @param Token
     * @param t
     */
    private void getMyInfo(String uid, String Token, String t) {
        Map<String, String> options = new HashMap<>();
        options.put("uid", uid);
        options.put("Token", Token);
        options.put("t", t);
        Subscriber<GetMyInfoResponse> subscriber = new Subscriber<GetMyInfoResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(GetMyInfoResponse getMyInfoResponse) {
                // Flag "0" fills the header, flag "2" logs the user out, and any other flag is
                // ignored.
                String getMyInfoFlag = getMyInfoResponse.getFlag();
                String getMyInfoDesc = getMyInfoResponse.getDesc();
                if ("0".equals(getMyInfoFlag)) {
                    //ID
                    String userID = getMyInfoResponse.getUserID();
                    // The user id is shown with the prefix "ID:", e.g. "ID:1024".
                    tvId.setText("ID:" + userID);
                    //Name
                    String nickName = getMyInfoResponse.getNickName();
                    tvName.setText(nickName);
                    //头像
                    String logo = getMyInfoResponse.getLogo();
                    Log.d("br", String.valueOf(logo));
                    if (!TextUtils.isEmpty(logo)) {
                    }


                    String rooms = getMyInfoResponse.getRooms();
                    String students = getMyInfoResponse.getStudents();
                    // An empty rooms or students value leaves the layout's default text in place.
                    if (!TextUtils.isEmpty(rooms)) {
                        tvCrNum.setText(rooms);

                    }
                    if (!TextUtils.isEmpty(students)) {
                        tvStuNum.setText(students);
                    }
                    //累计上课时长与课程数量
                    String sumClasses = getMyInfoResponse.getSumClasses();//包含课程数量
                    String sumTimes = getMyInfoResponse.getSumTimes();//总时长
                    // sumTimes is taken as minutes, e.g. "90" shows as "01小时30分". Hours do not
                    // wrap at 24.
                    long sunTimes = Long.parseLong(sumTimes);
                    // %02d pads only to two digits, so 5 minutes shows as "00小时05分" and 6000
                    // minutes as "100小时00分".
                    String useTime = String.format("%02d小时%02d分", sunTimes / 60, sunTimes % 60);
                    tvSum.setText("累计上课时长" + useTime);

                } else if ("2".equals(getMyInfoFlag)) {//token失效
                    // The stored UID is overwritten with an empty string before going to
                    // MainActivity, so the saved session no longer carries a user id.
                    Utils.putValue(CreateClassRoomActivity.this, "UID", "");
                    Intent intent = new Intent(CreateClassRoomActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                    Toast.makeText(CreateClassRoomActivity.this, getMyInfoDesc, Toast.LENGTH_SHORT).show();
                }

            }
        };
        // Issued before getNewRoomID in onCreate, but the two responses are handled independently.
        HttpMethods.getInstance().getMyInfo(subscriber, options);
    }

}
