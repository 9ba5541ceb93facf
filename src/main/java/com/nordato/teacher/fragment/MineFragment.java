/*
 * Shows the signed-in teacher's profile page and a six-entry menu, each entry handing off to a
 * screen-switching method on the hosting TeaClassroomActivity. onCreateView binds the layout's
 * views, reads the stored UID, TOKEN and t values, and requests the profile through HttpMethods
 * with an rx Subscriber whose onNext fills in the name, ID, credit, classroom and image views. The
 * bound rows and the menu list lead to the same destinations, and both cast the host to
 * TeaClassroomActivity, so the fragment works only inside that activity. A reply flag of 2 clears
 * the stored UID and returns to MainActivity.
 */
package com.nordato.teacher.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.nordato.teacher.BaseFragment;
import com.nordato.teacher.R;
import com.nordato.teacher.activity.MainActivity;
import com.nordato.teacher.activity.TeaClassroomActivity;
import com.nordato.teacher.network.HttpMethods;
import com.nordato.teacher.response.GetMyInfoResponse;
import com.nordato.teacher.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import rx.Subscriber;

public class MineFragment extends BaseFragment {
    /**
     * These views are filled by MineFragment$$ViewBinder during ButterKnife.bind and nulled in
     * onDestroyView, so they can be used only between those two calls; package-private visibility
     * lets the binder assign them.
     */
    @Bind(R.id.tv_mine)
    TextView tvMine;
    @Bind(R.id.iv_mine_tx)
    CircleImageView ivMineTx;
    @Bind(R.id.tv_mine_name)
    TextView tvMineName;
    @Bind(R.id.tv_mine_id)
    TextView tvMineId;
    @Bind(R.id.tv_mine_msg)
    TextView tvMineMsg;
    @Bind(R.id.iv_mine_ewm)
    ImageView ivMineEwm;
    @Bind(R.id.rl_userdata)
    RelativeLayout rlUserdata;

    @Bind(R.id.tv_userxb)
    TextView tvUserxb;
    @Bind(R.id.rl_userxb)
    RelativeLayout rlUserxb;
    @Bind(R.id.rl_setting)
    RelativeLayout rlSetting;
    @Bind(R.id.rl_kflx)
    RelativeLayout rlKflx;
    @Bind(R.id.rl_sysm)
    RelativeLayout rlSysm;
    @Bind(R.id.rl_kthg)
    RelativeLayout rlKthg;
    @Bind(R.id.rl_wdwk)
    RelativeLayout rlWdwk;
    @Bind(R.id.rl_yun)
    RelativeLayout rlYun;
    @Bind(R.id.lv_menu)
    ListView lvMenu;

    /**
     * Read from Utils in onCreateView and only passed on to getMyInfo as request options.
     */
    private String uid;
    private String token;
    private String t;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_mine, container, false);
        // Binding has to come before any use of tvMine or lvMenu, and before getMyInfo, whose
        // callbacks write into bound views; the fields are null until this call.
        ButterKnife.bind(this,view);
        uid = Utils.getValue(getActivity(), "UID");
        token = Utils.getValue(getActivity(), "TOKEN");
        t = Utils.getValue(getActivity(), "t");
        // A stored tag of Setting makes the fragment switch straight to the settings screen as
        // soon as it is created.
        String fragmentTag = Utils.getValue(getActivity(),"FragmentTag");
        tvMine.getPaint().setFakeBoldText(true);//加粗
        getMyInfo(uid, token, t);
        if ("Setting".equals(fragmentTag)){
            ((TeaClassroomActivity)getActivity()).setSettingsFragment();
        }

        // baseAdapter is a field initializer, so it is already built when onCreateView runs, even
        // though it is declared further down.
        lvMenu.setAdapter(baseAdapter);
        lvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Positions follow getView's row order: 0 class review, 1 my micro-lessons, 2
                // cloud disk, 3 customer service, 4 instructions, 5 settings. The first two write
                // a stored value before switching, exactly as the matching rl rows do in onClick.
                switch (position) {
                    case 0:
                        //课堂回顾
                        Utils.putValue(getActivity(),"roomID","");
                        ((TeaClassroomActivity)getActivity()).setKTHGFragment();
                        break;
                    case 1:
                        //我的微课
                        Utils.putValue(getActivity(),"ISMyWeiKe","MyWeiKe");
                        ((TeaClassroomActivity)getActivity()).setWeiKeListFragment();
                        break;
                    case 2:
                        //我的云盘
                        ((TeaClassroomActivity)getActivity()).setYunFragment();
                        break;
                    case 3:
                        //客服联系
                        ((TeaClassroomActivity)getActivity()).setMemberPayFragment();
                        break;
                    case 4:
                        //使用说明
                        ((TeaClassroomActivity)getActivity()).setInstructionsFragment();
                        break;
                    case 5:
                        //设置
                        ((TeaClassroomActivity)getActivity()).setSettingsFragment();
                        break;
                }
            }
        });
        return view;
    }

    /**
     * A fixed six-row menu with no backing data. getItem and getItemId return placeholders because
     * neither getView nor the item click handler reads them; both use only the position.
     */
    private BaseAdapter baseAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // Must equal the number of cases in getView and onItemClick; an extra row would have
            // no case and would show whatever content its recycled view already had.
            return 6;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            // Rows are recycled. Every case below sets both the icon and the text, so a reused
            // item_mine_menu view never shows a previous row's content for positions 0 to 5.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_mine_menu, null);
            }
            RelativeLayout rlMenu = (RelativeLayout) convertView.findViewById(R.id.rl_menu);
            ImageView iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            TextView tv_menu = (TextView) convertView.findViewById(R.id.tv_menu);
            switch (position) {
                case 0:
                    iv_icon.setImageResource(R.drawable.replay);
                    tv_menu.setText("课堂回顾");
                    break;
                case 1:
                    iv_icon.setImageResource(R.drawable.aljx);
                    tv_menu.setText("我的微课");
                    break;
                case 2:
                    iv_icon.setImageResource(R.drawable.yunpan);
                    tv_menu.setText("我的云盘");
                    break;
                case 3:
                    iv_icon.setImageResource(R.drawable.kf);
                    tv_menu.setText("客服联系");
                    break;
                case 4:
                    iv_icon.setImageResource(R.drawable.sysm);
                    tv_menu.setText("使用说明");
                    break;
                case 5:
                    iv_icon.setImageResource(R.drawable.setting);
                    tv_menu.setText("设置");
                    break;
            }
            return convertView;
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields through the binder's unbind; the next onCreateView binds them
        // again.
        ButterKnife.unbind(this);
    }

    /**
     * Handles the eight rows that the binder wires up; no other id reaches this method. rl_kflx
     * opens setMemberPayFragment, the same screen as menu position 3.
     */
    @OnClick({R.id.rl_userdata, R.id.rl_userxb, R.id.rl_setting, R.id.rl_kflx, R.id.rl_sysm, R.id.rl_kthg, R.id.rl_wdwk, R.id.rl_yun})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_userdata://用户资料
                ((TeaClassroomActivity) getActivity()).setUserInfoFragment();
                break;
            case R.id.rl_userxb://用户学币
                ((TeaClassroomActivity)getActivity()).setXbMsgFragment();
                break;
            case R.id.rl_setting://设置
                ((TeaClassroomActivity)getActivity()).setSettingsFragment();
                break;
            case R.id.rl_kflx://客服联系
                ((TeaClassroomActivity) getActivity()).setMemberPayFragment();
                break;
            case R.id.rl_sysm://使用说明
                ((TeaClassroomActivity)getActivity()).setInstructionsFragment();
                break;
            case R.id.rl_kthg://课堂回顾
                    Utils.putValue(getActivity(),"roomID","");
                    ((TeaClassroomActivity)getActivity()).setKTHGFragment();
                break;
            case R.id.rl_wdwk://我的微课
                Utils.putValue(getActivity(),"ISMyWeiKe","MyWeiKe");
                ((TeaClassroomActivity)getActivity()).setWeiKeListFragment();
                break;
            case R.id.rl_yun:
                ((TeaClassroomActivity)getActivity()).setYunFragment();
                break;
        }
    }

    /**
     * Covers the window with a focusable dialog_yun popup centred on the activity's
     * activity_tea_class_room layout; its add icon opens the second popup from showXLPop. The
     * lookup depends on the host activity containing that layout id.
     */
    @SuppressWarnings("deprecation")
    private void showYunPop() {
        View xlPop = getActivity().getLayoutInflater().inflate(R.layout.dialog_yun,
                null);
        final PopupWindow classRoomXlPop = new PopupWindow(xlPop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        classRoomXlPop.setTouchable(true);
        classRoomXlPop.setFocusable(true);
        // A non-null background is what lets a PopupWindow close on outside touches and the back
        // key on older platform versions; the transparent colour keeps it invisible.
        classRoomXlPop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        classRoomXlPop.setOutsideTouchable(true);
        RelativeLayout teaClassroomActivity = (RelativeLayout) getActivity().findViewById(R.id.activity_tea_class_room);
        classRoomXlPop.showAtLocation(teaClassroomActivity, Gravity.CENTER,0,0);

        final ImageView ivYunAdd = (ImageView)xlPop.findViewById(R.id.iv_yun_add);
        ivYunAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showXLPop();
            }
        });
        ivYunAdd.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unhandled, so lifting the finger
                // afterwards still runs the click listener and opens showXLPop.
                return false;
            }
        });
    }

    /**
     * Opens a second full-screen popup over the first, built the same way and centred on the same
     * root layout. The rl_yun row dismisses only this popup, which leaves the dialog_yun popup
     * showing underneath.
     */
    private void showXLPop() {

        View xlPop = getActivity().getLayoutInflater().inflate(R.layout.pop_yun_xl,
                null);
        final PopupWindow classRoomXlPop = new PopupWindow(xlPop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        classRoomXlPop.setTouchable(true);
        classRoomXlPop.setFocusable(true);
        classRoomXlPop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        classRoomXlPop.setOutsideTouchable(true);
        RelativeLayout teaClassroomActivity = (RelativeLayout) getActivity().findViewById(R.id.activity_tea_class_room);
        classRoomXlPop.showAtLocation(teaClassroomActivity, Gravity.CENTER,0,0);

        RelativeLayout rl_yun = (RelativeLayout) xlPop.findViewById(R.id.rl_yun);
        RelativeLayout rl_add_file = (RelativeLayout) xlPop.findViewById(R.id.rl_add_file);
        RelativeLayout rl_up_pic = (RelativeLayout) xlPop.findViewById(R.id.rl_up_pic);

        rl_yun.setOnClickListener(new View.OnClickListener() {//云盘
            @Override
            public void onClick(View view) {
                classRoomXlPop.dismiss();

            }
        });
        rl_add_file.setOnClickListener(new View.OnClickListener() {//添加文件
            @Override
            public void onClick(View view) {



            }
        });
        rl_up_pic.setOnClickListener(new View.OnClickListener() {//上传图片或视频
            @Override
            public void onClick(View view) {


            }
        });
    }

    /**
     * Sends uid, Token and t as request options and handles the reply in the subscriber. onStart
     * shows the loading indicator before the request runs. onCompleted and onError both hide it,
     * and onError also reports the error through Utils. Only flags 0 and 2 lead to any action; any
     * other flag leaves the views as they are.
     */
    private void getMyInfo(String uid, String Token, String t) {
        Map<String, String> options = new HashMap<String, String>();
        options.put("uid", uid);
        options.put("Token", Token);
        options.put("t", t);
        Subscriber<GetMyInfoResponse> subscriber = new Subscriber<GetMyInfoResponse>() {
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
                Utils.onErrorToast(getActivity(), e);
            }

            @Override
            public void onNext(GetMyInfoResponse getMyInfoResponse) {
                String getMyInfoFlag = getMyInfoResponse.getFlag();
                String getMyInfoDesc = getMyInfoResponse.getDesc();
                // Flag 0 shows the user ID and stores it as USERID, stores the system message as
                // SysMsg, and fills the name, credit and summary lines; for example, rooms 3 and
                // students 40 read 教室3间——学员40人.
                if ("0".equals(getMyInfoFlag)) {
                    String userID = getMyInfoResponse.getUserID();
                    tvMineId.setText("ID:" + userID);
                    Utils.putValue(getActivity(), "USERID", userID);

                    String nickName = getMyInfoResponse.getNickName();
                    tvMineName.setText(nickName);

                    String logo = getMyInfoResponse.getLogo();

                    getMyInfoResponse.getMsgCount();

                    String account = getMyInfoResponse.getAccount();

                    String SysMsg = getMyInfoResponse.getSysMsg();
                    Utils.putValue(getActivity(), "SysMsg", SysMsg);

                    tvUserxb.setText("学分" + account);

                    // Converts minutes to milliseconds, minus the zone's raw offset, so formatting
                    // in the local zone prints the duration itself. For example, 90 in UTC+8 gives
                    // 5,400,000 - 28,800,000 = -23,400,000, which formats as 01小时30分. Values of 24
                    // hours or more wrap, so 1500 minutes also shows 01小时00分. A missing value
                    // is skipped; a non-numeric value throws NumberFormatException.
                    String sumTimesValue = getMyInfoResponse.getSumTimes();
                    if (!TextUtils.isEmpty(sumTimesValue)) {
                        long sunTimes = Long.parseLong(sumTimesValue) * 60 * 1000
                                - TimeZone.getDefault().getRawOffset();

                        String time = "HH小时mm分";

                        SimpleDateFormat sDateFormat = new SimpleDateFormat(time);
                        sDateFormat.format(sunTimes);
                    }

                    String classrooms = getMyInfoResponse.getRooms();

                    String students = getMyInfoResponse.getStudents();
                    tvMineMsg.setText("教室" + classrooms + "间" + "——学员" + students + "人");

                    String qrPic = getMyInfoResponse.getQRPic();

                    Log.d("br", String.valueOf(logo));
                    // Images load only for non-empty URLs, so an empty logo or QR value leaves
                    // whatever the layout already shows.
                    if (!TextUtils.isEmpty(logo)) {
                        Glide.with(getActivity()).load(logo).into(ivMineTx);
                    }

                    if (!TextUtils.isEmpty(qrPic)) {
                        Glide.with(getActivity()).load(qrPic).into(ivMineEwm);
                    }

                } else if ("2".equals(getMyInfoFlag)) {
                    // Flag 2 shows desc, clears the stored UID, starts MainActivity and finishes
                    // the host, so the user leaves this screen.
                    Toast.makeText(getActivity(), getMyInfoDesc, Toast.LENGTH_SHORT).show();
                    Utils.putValue(getActivity(), "UID", "");
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            }
        };

        // The request starts here, and until a reply arrives the bound views keep their layout
        // defaults.
        HttpMethods.getInstance().getMyInfo(subscriber, options);
    }
}
