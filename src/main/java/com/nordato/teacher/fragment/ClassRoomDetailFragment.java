/*
 * Shows the detail screen for one classroom inside TeaClassroomActivity. onCreateView reads the
 * session and room values from stored preferences, fills the header, shows or hides two views by
 * flag, and starts an asynchronous profile fetch. Taps arrive at onClick: most ask the host
 * activity to swap fragments. The live tap runs a popup chain: haveSpace may switch recording on,
 * then startLive, comingAVLive, goLive and startLiveActivity launch the live SDK screen. The
 * rl_xl11 menu leads to renaming (editedRoom), adding a student (getStudForSearch then
 * addedStudToRoom) or deleting the room (delRoom). Every request goes through HttpMethods with an
 * RxJava Subscriber; a reply flag of "0" means success, and "2" (or any unexpected flag in
 * haveSpace) clears the stored UID and returns to MainActivity.
 */
package com.nordato.teacher.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.abc.live.ABCLiveUIHelp;
import com.norletia.open.api.model.RoomMo;
import com.bumptech.glide.Glide;
import com.calsazo.livemeeting.sdk.biz.core.ABCLiveSDK;
import com.nordato.teacher.BaseFragment;
import com.nordato.teacher.R;
import com.nordato.teacher.activity.DemoLivingActivity;
import com.nordato.teacher.activity.MainActivity;
import com.nordato.teacher.activity.PlayActivity;
import com.nordato.teacher.activity.TeaClassroomActivity;
import com.nordato.teacher.activity.XHBTeaLiveActivity;
import com.nordato.teacher.network.HttpMethods;
import com.nordato.teacher.response.AddedStudToRoomResponse;
import com.nordato.teacher.response.ComingAVLiveResponse;
import com.nordato.teacher.response.DelRoomResponse;
import com.nordato.teacher.response.EditedRoomResponse;
import com.nordato.teacher.response.GetMyInfoResponse;
import com.nordato.teacher.response.GetStudForSearchResponse;
import com.nordato.teacher.response.HaveSpaceResponse;
import com.nordato.teacher.response.SavedABCUserIdResponse;
import com.abc.pref.SharePreferencesUtil;
import com.nordato.teacher.utils.Utils;
import com.nordato.teacher.view.BaseDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class ClassRoomDetailFragment extends BaseFragment {
    @Bind(R.id.rl_back6)
    RelativeLayout rlBack6;
    @Bind(R.id.tv_classroom_iddf)
    TextView tvClassroomIddf;
    @Bind(R.id.tv_classroom_name)
    TextView tvClassroomName;
    @Bind(R.id.rl_xl11)
    RelativeLayout rlXl11;
    @Bind(R.id.v_xl)
    View vXl;
    @Bind(R.id.iv_notice)
    ImageView ivNotice;
    @Bind(R.id.rl_bbc)
    RelativeLayout rlBbc;
    @Bind(R.id.iv_talk)
    ImageView ivTalk;
    @Bind(R.id.iv_talk_point)
    ImageView ivTalkPoint;
    @Bind(R.id.rl_talk)
    RelativeLayout rlTalk;
    @Bind(R.id.iv_replay)
    ImageView ivReplay;
    @Bind(R.id.rl_replay)
    RelativeLayout rlReplay;
    @Bind(R.id.iv_aljx)
    ImageView ivAljx;
    @Bind(R.id.rl_aljx)
    RelativeLayout rlAljx;
    @Bind(R.id.iv_classstu)
    ImageView ivClassstu;
    @Bind(R.id.rl_classroom_stu)
    RelativeLayout rlClassroomStu;
    @Bind(R.id.iv_live)
    ImageView ivLive;
    @Bind(R.id.tv_live)
    TextView tvLive;
    @Bind(R.id.rl_live)
    RelativeLayout rlLive;
    /**
     * uid, token and t come from preferences in onCreateView and are sent as parameters with the
     * requests below.
     */
    private String uid;
    private String token;
    private String t;
    /**
     * roomID is sent as "roomID" to comingAVLive, editedRoom and delRoom. roomIDDF is what the
     * header shows, what names the live room, and what addedStudToRoom sends.
     */
    private String roomID;
    private String roomIDDF;
    /**
     * Set by a successful getStudForSearch reply and read when rl_apply_add is tapped, so the add
     * request uses the student from the most recent successful search.
     */
    private String getIDForDF;
    private String roomName;
    private RoomMo roomMo;
    private String abcFlag;
    private ABCLiveUIHelp uiHelp;
    private BaseDialog baseDialog;
    private String abcRoomName;
    /**
     * Loaded from preferences and copied into RoomMo.room_id by goLive.
     */
    private String abcRoomID;
    /**
     * nickName, logo and userID are filled only by getMyInfo's success reply and are passed to the
     * live helper in goLive and startLiveActivity.
     */
    private String nickName;
    private String logo;
    private String account;
    /**
     * First read from preferences, then replaced by getMyInfo's reply if that arrives. startLive
     * hands whichever value is current at that moment to the live SDK.
     */
    private String abcToken;
    private String userID;
    private String qaFlag;
    /**
     * The popup views are kept as fields so the asynchronous search and add callbacks can update
     * or dismiss them after showApplyAddPop returns.
     */
    private PopupWindow searchStuPop;
    private ImageView ivSearchBack;
    private EditText etStuId;
    private ImageView ivReset;
    private Button btSearch;
    private CircleImageView civTx;
    private TextView tvStuName;
    private TextView tvStuId;
    private RelativeLayout rlApplyAdd;
    private RelativeLayout rlStuData;
    private TextView tvApplyTs;
    /**
     * Kept as a field so editedRoom's and savedABCUserId's callbacks can dismiss the rename popup.
     */
    private PopupWindow xgbzPopupWindow;
    private RelativeLayout rlLZ;
    private RelativeLayout rlBuLZ;
    /**
     * Reset to false each time the recording popup opens. It becomes true only after haveSpace
     * returns "0", and it decides both the recFlag sent to comingAVLive and RoomMo.isRecord.
     */
    private boolean isRecording = false;
    private PopupWindow isRecordPopupWindow;
    private RelativeLayout teaClassroomActivity;
    private String rType;
    private String uFlag;
    private boolean isMine = false;
    /**
     * Starts at 1. goLive sets it to 2 just before calling startLiveActivity, so that path always
     * takes the role-2 branch.
     */
    private int roleType = 1;
    private boolean isManager = false;
    private ABCLiveUIHelp abcLiveUIHelp;
    private String bluetoothPen;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_classroom_detail, container, false);
        // Binding must come before any bound view is touched below; otherwise those fields are
        // still null.
        ButterKnife.bind(this, view);
        uid = Utils.getValue(getActivity(), "UID");
        token = Utils.getValue(getActivity(), "TOKEN");
        t = Utils.getValue(getActivity(), "t");
        roomID = Utils.getValue(getActivity(), "roomID");
        roomIDDF = Utils.getValue(getActivity(), "roomIDDF");
        roomName = Utils.getValue(getActivity(), "roomName");
        abcRoomID = Utils.getValue(getActivity(), "ABCRoomID");
        qaFlag = Utils.getValue(getActivity(), "QAFlag");
        abcFlag = Utils.getValue(getActivity(), "ABCFlag");
        rType = Utils.getValue(getActivity(), "RType");
        uFlag = Utils.getValue(getActivity(), "UFlag");
        abcToken = Utils.getValue(getActivity(), "ABCToken");
        Utils.putValue(getActivity(), "FragmentTag", "");
        tvClassroomIddf.setText(roomIDDF);
        // Fake bold is set on the view's own paint, so it lasts for that TextView until the view
        // is recreated.
        TextPaint tp = tvClassroomIddf.getPaint();
        tp.setFakeBoldText(true);
        // An empty name is shown without brackets. Otherwise it is wrapped in full-width brackets,
        // for example "Math" becomes "（Math）", and only then is the label made bold.
        if (TextUtils.isEmpty(roomName)) {
            tvClassroomName.setText(roomName);
        } else {
            tvClassroomName.setText("（" + roomName + "）");
            TextPaint tp1 = tvClassroomName.getPaint();
            tp1.setFakeBoldText(true);
        }


        // Only the exact value "1" shows the dot; null or any other value hides it.
        if ("1".equals(qaFlag)) {
            ivTalkPoint.setVisibility(View.VISIBLE);
        } else {
            ivTalkPoint.setVisibility(View.GONE);
        }

        // Only uFlag "2" shows the rl_xl11 menu entry, so rename, add-student and delete are
        // reachable only for that value.
        if ("2".equals(uFlag)) {
            rlXl11.setVisibility(View.VISIBLE);
        } else {
            rlXl11.setVisibility(View.GONE);
        }

        // The request is asynchronous, so the profile fields stay unset until the reply arrives. A
        // live start made before then uses the preference-loaded abcToken and null user data.
        getMyInfo(uid, token, t);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Reached through the binder's debounced listeners. The casts require the host activity to be
     * TeaClassroomActivity, or the click fails with a ClassCastException.
     */
    @OnClick({R.id.rl_back6, R.id.rl_bbc, R.id.rl_talk, R.id.rl_replay, R.id.rl_aljx, R.id.rl_classroom_stu, R.id.rl_live, R.id.rl_xl11})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back6:
                ((TeaClassroomActivity) getActivity()).setClassroomFragment();
                break;
            case R.id.rl_bbc:
                ((TeaClassroomActivity) getActivity()).setBBCFragment();
                break;
            case R.id.rl_talk:
                ((TeaClassroomActivity) getActivity()).setQAFragment();
                break;
            case R.id.rl_replay:
                ((TeaClassroomActivity) getActivity()).setKTHGFragment();
                break;
            case R.id.rl_aljx:
                // The empty value is written before the switch so it is already in place when the
                // list fragment is created.
                Utils.putValue(getActivity(), "ISMyWeiKe", "");
                ((TeaClassroomActivity) getActivity()).setWeiKeListFragment();
                break;
            case R.id.rl_classroom_stu:
                ((TeaClassroomActivity) getActivity()).setStudentsFragment();
                break;
            // The live tap does not start immediately; it first asks whether to record.
            case R.id.rl_live:
                showIsRecordPop();
                break;
            case R.id.rl_xl11:
                Log.d("48984749464634664646464", "\u70b9\u51fb\u4e86\u70b9\u51fb\u4e86\u70b9\u51fb\u4e86\u70b9\u51fb\u4e86\u70b9\u51fb\u4e86\u70b9\u51fb\u4e86\u70b9\u51fb\u4e86\u70b9\u51fb\u4e86\u70b9\u51fb\u4e86\u70b9\u51fb\u4e86\u70b9\u51fb\u4e86\u70b9\u51fb\u4e86\u70b9\u51fb\u4e86\u70b9\u51fb\u4e86");
                showXLPop();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a full-screen recording-choice popup each time it is called. isRecording is reset for
     * it, and the confirm button calls startLive.
     */
    private void showIsRecordPop() {
        View isRecordPop = getActivity().getLayoutInflater().inflate(R.layout.pop_isrecord, null);
        isRecordPopupWindow = new PopupWindow(isRecordPop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        isRecordPopupWindow.setTouchable(true);
        isRecordPopupWindow.setFocusable(true);

        // A non-null background lets the popup respond to outside touches and the back key on
        // older platform versions.
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        isRecordPopupWindow.setBackgroundDrawable(dw);
        isRecordPopupWindow.setOutsideTouchable(true);
        // Anchoring needs the host layout to contain activity_tea_class_room; the popup is centred
        // over that root view.
        teaClassroomActivity = (RelativeLayout) getActivity().findViewById(R.id.activity_tea_class_room);
        isRecordPopupWindow.showAtLocation(teaClassroomActivity, Gravity.CENTER, 0, 0);
        rlBuLZ = (RelativeLayout) isRecordPop.findViewById(R.id.rl_bulz);
        rlLZ = (RelativeLayout) isRecordPop.findViewById(R.id.rl_lz);
        RelativeLayout rlIsRecoed = (RelativeLayout) isRecordPop.findViewById(R.id.rl_is_record);
        RelativeLayout rlPop = (RelativeLayout) isRecordPop.findViewById(R.id.rl_pop);
        Button btChange = (Button) isRecordPop.findViewById(R.id.bt_change);
        isRecording = false;
        // Tapping the full-screen backdrop closes the popup without starting a live session,
        // because taps on the inner rl_pop body are swallowed.
        rlIsRecoed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isRecordPopupWindow.dismiss();
            }
        });

        // Swallows clicks so that tapping the popup body does not dismiss it
        rlPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // Switching recording on needs a server check; only a "0" reply from haveSpace shows rl_lz
        // and sets isRecording.
        rlBuLZ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                haveSpace(uid, token);
            }
        });

        // Switching recording off is local, with no request.
        rlLZ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlBuLZ.setVisibility(View.VISIBLE);
                rlLZ.setVisibility(View.GONE);
                isRecording = false;
            }
        });

        // The popup is dismissed before startLive so it does not stay over the loading state.
        // isRecording at the moment of the tap decides the recording mode.
        btChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("78787878777878", "是否录制本次课程" + isRecording);
                isRecordPopupWindow.dismiss();

                startLive();
            }
        });
    }

    /**
     * Builds the live room name, for example roomIDDF "1001" with roomName "Math" gives
     * "1001（Math）" and an empty name gives "1001". It stores the name and the camera and
     * microphone defaults, initialises the SDK token, then asks the server to open the session.
     */
    private void startLive() {
        if (TextUtils.isEmpty(roomName)) {
            abcRoomName = roomIDDF;
        } else {
            String myRoomName = "（" + roomName + "）";
            abcRoomName = roomIDDF + myRoomName;
        }
        Utils.putValue(getActivity(), "ABCRoomName", abcRoomName);
        SharePreferencesUtil.getInstance(getActivity()).setDefaultOpenCamera(true);

        SharePreferencesUtil.getInstance(getActivity()).setDefaultOpenMic(true);
        Log.d("br", "abcToken=-=-===" + abcToken);
        // The token must be set before goLive launches the SDK activity, which happens only after
        // comingAVLive replies "0".
        ABCLiveSDK.getInstance(getActivity()).initToken(abcToken);
        // The recording choice travels as recFlag "1" for on and "0" for off.
        if (isRecording) {
            comingAVLive(uid, roomID, token, "1");
        } else {
            comingAVLive(uid, roomID, token, "0");
        }
    }

    /**
     * Called only from comingAVLive's success reply. Uses the profile fields from getMyInfo, so
     * those must already be loaded for the SDK to get a user id and name.
     */
    private void goLive() {
        roleType = 2;
        uiHelp = ABCLiveUIHelp.init()
                .setUserID(userID)
                .setUserName(nickName)
                .setIsManager(isManager)
                .setDefaultOpenCamera(true)
                .setDefaultOpenMic(true);
        // A live_type of 2 makes startLiveActivity choose the interactive XHBTeaLiveActivity
        // rather than DemoLivingActivity.
        int liveType = 2;
        roomMo = new RoomMo();
        roomMo.room_id = abcRoomID;
        // The SDK room gets the bare roomIDDF as its name, not the bracketed abcRoomName stored in
        // startLive.
        roomMo.name = roomIDDF;
        roomMo.live_type = liveType;
        Log.d("mnjjjjuuju", "教室号abcRoomID" + abcRoomID);
        Log.d("mnjjjjuuju", "教室号" + roomMo.room_id );
        startLiveActivity(uiHelp, roomMo);
    }

    /**
     * Applies the settings shared by every role, then picks the role number and activity from
     * roleType and live_type. Through goLive, roleType is 2 and live_type is 2, so this sets role
     * 2 and opens XHBTeaLiveActivity.
     */
    public void startLiveActivity(ABCLiveUIHelp uiHelp, RoomMo roomMo) {
        ABCLiveUIHelp abcLiveUIHelp = uiHelp.setIsShowGuide(false);
        abcLiveUIHelp.setIsManager(isManager);
        // 1 records the session, 2 does not
        roomMo.isRecord = (isRecording ? 1 : 2);
        abcLiveUIHelp.setUserIconDefault(R.drawable.abc_default_icon);
        abcLiveUIHelp.setUserAvatarUrl(logo);
        // The end time is 2 * 3600 * 1000 = 7,200,000 ms (two hours) from now, and the start time
        // is 10 * 1000 = 10,000 ms (ten seconds) from now.
        abcLiveUIHelp.setEndTime(System.currentTimeMillis() + 2 * 3600 * 1000);
        abcLiveUIHelp.setStartTime(System.currentTimeMillis() + 10 * 1000);

        // The role-2 branch returns early, so the lower block runs only for other roleType values.
        if (roleType == 2) {
            if (roomMo.live_type == 1) {
                abcLiveUIHelp.setRoleType(2);
                abcLiveUIHelp.startLivingActivity(getActivity(), roomMo, DemoLivingActivity.class);
            }else {
                abcLiveUIHelp.setRoleType(2);
                abcLiveUIHelp.startInteractiveLiveActivity(getActivity(), roomMo, XHBTeaLiveActivity.class);
            }
            return;
        }
        // Other roles get 5 when isManager is true and 1 otherwise. live_type 1 opens
        // PlayActivity, and anything else opens the interactive activity.
        if (roomMo.live_type == 1) {
            abcLiveUIHelp.setRoleType(isManager ? 5 : 1);
            abcLiveUIHelp.startPlayLivingActivity(getActivity(), roomMo, PlayActivity.class);
        } else {
            abcLiveUIHelp.setRoleType(isManager ? 5 : 1);
            abcLiveUIHelp.startInteractiveLiveActivity(getActivity(), roomMo, XHBTeaLiveActivity.class);
        }
    }

    /**
     * Shows the classroom menu popup. Its four targets are close, add-student, rename and delete,
     * and each one dismisses the menu itself.
     */
    private void showXLPop() {
        Log.d("48984749464634664646464", "\u663e\u793a\u554a\u663e\u793a\u554a\u663e\u793a\u554a\u663e\u793a\u554a\u663e\u793a\u554a\u663e\u793a\u554a\u663e\u793a\u554a\u663e\u793a\u554a\u663e\u793a\u554a\u663e\u793a\u554a\u663e\u793a\u554a\u663e\u793a\u554a");
        View xlPop = getActivity().getLayoutInflater().inflate(R.layout.pop_classroom_xl, null);
        final PopupWindow classRoomXlPop = new PopupWindow(xlPop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        classRoomXlPop.setTouchable(true);
        classRoomXlPop.setFocusable(true);

        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        classRoomXlPop.setBackgroundDrawable(dw);
        classRoomXlPop.setOutsideTouchable(true);
        RelativeLayout teaClassroomActivity = (RelativeLayout) getActivity().findViewById(R.id.activity_tea_class_room);
        classRoomXlPop.showAtLocation(teaClassroomActivity, Gravity.CENTER, 0, 0);
        RelativeLayout rlXGBZ = (RelativeLayout) xlPop.findViewById(R.id.rl_xgbz11);
        RelativeLayout rlTJXS = (RelativeLayout) xlPop.findViewById(R.id.rl_tjxs11);
        RelativeLayout rlSCJS = (RelativeLayout) xlPop.findViewById(R.id.rl_scjs11);
        RelativeLayout rlClassroomXG = (RelativeLayout) xlPop.findViewById(R.id.rl_classroom_xg);
        // rl_classroom_xg only closes the menu.
        rlClassroomXG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                classRoomXlPop.dismiss();
            }
        });
        // The menu closes before the search popup opens so the two are not stacked.
        rlTJXS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                classRoomXlPop.dismiss();
                showApplyAddPop();
            }
        });
        // Opens the rename popup. The menu is dismissed only after the new popup is shown, and the
        // new popup is kept in xgbzPopupWindow for editedRoom's success callback.
        rlXGBZ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View xgbzPop = getActivity().getLayoutInflater().inflate(R.layout.pop_xgbz, null);
                xgbzPopupWindow = new PopupWindow(xgbzPop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                xgbzPopupWindow.setTouchable(true);
                xgbzPopupWindow.setFocusable(true);

                ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
                xgbzPopupWindow.setBackgroundDrawable(dw);
                xgbzPopupWindow.setOutsideTouchable(true);
                RelativeLayout teaClassroomActivity = (RelativeLayout) getActivity().findViewById(R.id.activity_tea_class_room);
                xgbzPopupWindow.showAtLocation(teaClassroomActivity, Gravity.CENTER, 0, 0);
                classRoomXlPop.dismiss();
                ImageView ivBackXgbz = (ImageView) xgbzPop.findViewById(R.id.iv_backxgbz);
                final EditText etClassName = (EditText) xgbzPop.findViewById(R.id.et_class_name);
                Button btChange = (Button) xgbzPop.findViewById(R.id.bt_change);
                RelativeLayout rlBackXGBZ = (RelativeLayout) xgbzPop.findViewById(R.id.rl_backxgbz);
                TextView tvXGBZ1 = (TextView) xgbzPop.findViewById(R.id.tv_xgbz);
                TextPaint tp = tvXGBZ1.getPaint();
                tp.setFakeBoldText(true);
                // The hint shows the current name or a prompt, but the field starts empty.
                // Confirming an empty field sends "" and, on success, clears the name.
                if (TextUtils.isEmpty(roomName)) {
                    etClassName.setHint("添加教室备注方便管理（选填）");
                } else {
                    etClassName.setHint(roomName);
                }

                rlBackXGBZ.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        xgbzPopupWindow.dismiss();
                    }
                });

                btChange.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The text is trimmed before sending, so "  Math " is saved as "Math" and
                        // whitespace-only input becomes "".
                        String classRoomName = etClassName.getText().toString().trim();
                        editedRoom("0", uid, roomID, token, classRoomName);
                    }
                });
            }
        });
        // Deletion asks for confirmation first. The dialog is kept in baseDialog so delRoom's
        // success callback can close it.
        rlSCJS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseDialog = new BaseDialog(getActivity(), R.layout.dialog_base) {
                    @Override
                    public void findViewById() {
                        TextView tvBody = (TextView) findViewById(R.id.tv_body);
                        TextView tvTs = (TextView) findViewById(R.id.tv_ts);
                        TextPaint tp = tvTs.getPaint();
                        tp.setFakeBoldText(true);
                    }
                };
                baseDialog.show();
                classRoomXlPop.dismiss();
                baseDialog.setCancelOnclickListener(new BaseDialog.OnCancelOnclickListener() {
                    @Override
                    public void onCancelClick() {
                        baseDialog.dismiss();
                    }
                });

                baseDialog.setConfirmOnclickListener(new BaseDialog.OnConfirmOnclickListener() {
                    @Override
                    public void onConfirmClick() {
                        delRoom(uid, roomID, token);
                    }
                });
            }
        });
    }

    /**
     * Builds the student search popup and stores its views in fields. getStudForSearch fills the
     * result card, and addedStudToRoom dismisses the popup.
     */
    private void showApplyAddPop() {
        View searchPop = getActivity().getLayoutInflater().inflate(R.layout.pop_search_stu, null);
        searchStuPop = new PopupWindow(searchPop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        searchStuPop.setTouchable(true);
        searchStuPop.setFocusable(true);
        searchStuPop.setOutsideTouchable(true);
        RelativeLayout teaClassroomActivity = (RelativeLayout) getActivity().findViewById(R.id.activity_tea_class_room);
        searchStuPop.showAtLocation(teaClassroomActivity, Gravity.CENTER, 0, 0);
        ivSearchBack = (ImageView) searchPop.findViewById(R.id.iv_search_back);
        etStuId = (EditText) searchPop.findViewById(R.id.et_stuid);
        ivReset = (ImageView) searchPop.findViewById(R.id.iv_reset);
        btSearch = (Button) searchPop.findViewById(R.id.bt_search);
        civTx = (CircleImageView) searchPop.findViewById(R.id.civ_tx);
        tvStuName = (TextView) searchPop.findViewById(R.id.tv_stu_name);
        tvStuId = (TextView) searchPop.findViewById(R.id.tv_stu_id);
        rlApplyAdd = (RelativeLayout) searchPop.findViewById(R.id.rl_apply_add);
        rlStuData = (RelativeLayout) searchPop.findViewById(R.id.rl_stu_data);
        tvApplyTs = (TextView) searchPop.findViewById(R.id.tv_apply_ts);
        // The reset icon is visible only while the field holds text.
        etStuId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable)) {
                    ivReset.setVisibility(View.GONE);
                } else {
                    ivReset.setVisibility(View.VISIBLE);
                }
            }
        });

        ivReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etStuId.setText("");
                ivReset.setVisibility(View.GONE);
            }
        });
        // Blank or whitespace-only input shows a toast and sends no request.
        btSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String getStuID = etStuId.getText().toString().trim();
                if (!TextUtils.isEmpty(getStuID)) {
                    getStudForSearch(uid, token, getStuID);
                } else {
                    Toast.makeText(getActivity(), "请输入学生ID号", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Sends the id from the last successful search together with this room's roomIDDF, with t
        // fixed at "0".
        rlApplyAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addedStudToRoom(uid, getIDForDF, token, roomIDDF, "0");
            }
        });

        ivSearchBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchStuPop.dismiss();
            }
        });
    }

    /**
     * Sends the ABC user id. A "0" reply is only logged. A "2" reply shows the message, closes the
     * rename popup, clears the stored UID and returns to MainActivity. The error and completion
     * hooks do nothing, and no loading indicator is shown.
     */
    private void savedABCUserId(String uid, String Token, String ABCUserId) {
        Map<String, String> options = new HashMap<String, String>();
        options.put("uid", uid);
        options.put("Token", Token);
        options.put("ABCUserId", ABCUserId);
        Subscriber<SavedABCUserIdResponse> subscriber = new Subscriber<SavedABCUserIdResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(SavedABCUserIdResponse savedABCUserIdResponse) {
                String savedABCUserIdFlag = savedABCUserIdResponse.getFlag();
                String savedABCUserIdDesc = savedABCUserIdResponse.getDesc();
                if ("0".equals(savedABCUserIdFlag)) {
                    Log.d("br-=-=-=-=-=", "UserID保存成功");
                } else if ("2".equals(savedABCUserIdFlag)) {
                    Toast.makeText(getActivity(), savedABCUserIdDesc, Toast.LENGTH_SHORT).show();
                    xgbzPopupWindow.dismiss();
                    Utils.putValue(getActivity(), "UID", "");
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            }
        };
        HttpMethods.getInstance().savedABCUserId(subscriber, options);
    }

    /**
     * Asks whether the teacher has space to record, with a loading indicator from onStart until
     * completion or error. "0" switches the popup to its recording state, "1" only shows the
     * message, and any other flag is treated like a session failure and logs out.
     */
    private void haveSpace(String uid, String Token) {
        Map<String, String> options = new HashMap<String, String>();
        options.put("uid", uid);
        options.put("Token", Token);
        Subscriber<HaveSpaceResponse> subscriber = new Subscriber<HaveSpaceResponse>() {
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
            public void onNext(HaveSpaceResponse haveSpaceResponse) {
                String haveSpaceFlag = haveSpaceResponse.getFlag();
                String haveSpaceDesc = haveSpaceResponse.getDesc();
                if ("0".equals(haveSpaceFlag)) {
                    rlBuLZ.setVisibility(View.GONE);
                    rlLZ.setVisibility(View.VISIBLE);
                    isRecording = true;
                } else if ("1".equals(haveSpaceFlag)) {
                    Toast.makeText(getActivity(), haveSpaceDesc, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), haveSpaceDesc, Toast.LENGTH_SHORT).show();
                    Utils.putValue(getActivity(), "UID", "");
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            }
        };
        HttpMethods.getInstance().haveSpace(subscriber, options);
    }

    /**
     * Opens the live session on the server with the recording choice. "0" continues to goLive, "1"
     * shows the message, and "2" logs out. Any other flag leaves the screen as it is after the
     * loading indicator hides.
     */
    private void comingAVLive(String uid, String roomID, String Token, String recFlag) {
        Map<String, String> options = new HashMap<String, String>();
        options.put("uid", uid);
        options.put("roomID", roomID);
        options.put("Token", Token);
        options.put("recFlag", recFlag);
        Subscriber<ComingAVLiveResponse> subscriber = new Subscriber<ComingAVLiveResponse>() {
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
            public void onNext(ComingAVLiveResponse comingAVLiveResponse) {
                String comingAVLiveFlag = comingAVLiveResponse.getFlag();
                String comingAVLiveDesc = comingAVLiveResponse.getDesc();
                if ("0".equals(comingAVLiveFlag)) {
                    goLive();
                } else if ("2".equals(comingAVLiveFlag)) {
                    Toast.makeText(getActivity(), comingAVLiveDesc, Toast.LENGTH_SHORT).show();
                    Utils.putValue(getActivity(), "UID", "");
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                } else if ("1".equals(comingAVLiveFlag)) {
                    Toast.makeText(getActivity(), comingAVLiveDesc, Toast.LENGTH_SHORT).show();
                }
            }
        };
        HttpMethods.getInstance().comingAVLive(subscriber, options);
    }

    /**
     * Adds the searched student to the room. Success closes the search popup and shows the server
     * message. "2" logs out without a toast, and other flags change nothing.
     */
    private void addedStudToRoom(String uid, String StudID, String Token, String roomIDDF, String t) {
        Map<String, String> options = new HashMap<String, String>();
        options.put("uid", uid);
        options.put("StudID", StudID);
        options.put("Token", Token);
        options.put("roomIDDF", roomIDDF);
        options.put("t", t);
        Subscriber<AddedStudToRoomResponse> subscriber = new Subscriber<AddedStudToRoomResponse>() {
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
            public void onNext(AddedStudToRoomResponse addedStudToRoomResponse) {
                String addedStudToRoomFlag = addedStudToRoomResponse.getFlag();
                String addedStudToRoomDesc = addedStudToRoomResponse.getDesc();
                if ("0".equals(addedStudToRoomFlag)) {
                    searchStuPop.dismiss();
                    Toast.makeText(getActivity(), addedStudToRoomDesc, Toast.LENGTH_SHORT).show();
                } else if ("2".equals(addedStudToRoomFlag)) {
                    Utils.putValue(getActivity(), "UID", "");
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            }
        };
        HttpMethods.getInstance().addedStudToRoom(subscriber, options);
    }

    /**
     * Looks up a student by the typed id and fills the result card. "1" hides the card and shows
     * the not-found tip instead.
     */
    private void getStudForSearch(String uid, String Token, String StudID) {
        Map<String, String> options = new HashMap<String, String>();
        options.put("uid", uid);
        options.put("Token", Token);
        options.put("StudID", StudID);
        Subscriber<GetStudForSearchResponse> subscriber = new Subscriber<GetStudForSearchResponse>() {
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
            public void onNext(GetStudForSearchResponse getStudForSearchResponse) {
                String getStudForSearchFlag = getStudForSearchResponse.getFlag();
                String getStudForSearchDesc = getStudForSearchResponse.getDesc();
                if ("0".equals(getStudForSearchFlag)) {
                    // The id is stored even when empty. The logo and nickName locals shadow the
                    // teacher's profile fields, so those are not overwritten.
                    getIDForDF = getStudForSearchResponse.getIDForDF();
                    String logo = getStudForSearchResponse.getLogo();
                    String nickName = getStudForSearchResponse.getNickName();
                    rlStuData.setVisibility(View.VISIBLE);
                    tvApplyTs.setVisibility(View.GONE);
                    // Empty values leave the previous avatar, id or name in place on the card.
                    if (!TextUtils.isEmpty(logo)) {
                        Glide.with(getActivity()).load(logo).into(civTx);
                    }
                    if (!TextUtils.isEmpty(getIDForDF)) {
                        tvStuId.setText("ID:" + getIDForDF);
                    }
                    if (!TextUtils.isEmpty(nickName)) {
                        tvStuName.setText(nickName);
                    }

                } else if ("1".equals(getStudForSearchFlag)) {
                    rlStuData.setVisibility(View.GONE);
                    tvApplyTs.setVisibility(View.VISIBLE);
                } else if ("2".equals(getStudForSearchFlag)) {
                    Toast.makeText(getActivity(), getStudForSearchDesc, Toast.LENGTH_SHORT).show();
                    Utils.putValue(getActivity(), "UID", "");
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            }
        };
        HttpMethods.getInstance().getStudForSearch(subscriber, options);
    }

    /**
     * Saves a new room name. roomName is final so the subscriber can use it after the request
     * returns. On success the new name reaches the preference and the header, while the roomName
     * field itself is left unchanged.
     */
    private void editedRoom(String t, String uid, String roomID, String Token, final String roomName) {
        Map<String, String> options = new HashMap<String, String>();
        options.put("t", t);
        options.put("uid", uid);
        options.put("roomID", roomID);
        options.put("Token", Token);
        options.put("roomName", roomName);
        Subscriber<EditedRoomResponse> subscriber = new Subscriber<EditedRoomResponse>() {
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
            public void onNext(EditedRoomResponse editedRoomResponse) {
                String editedRoomFlag = editedRoomResponse.getFlag();
                String editedRoomDesc = editedRoomResponse.getDesc();
                if ("0".equals(editedRoomFlag)) {
                    xgbzPopupWindow.dismiss();
                    // Stored too, so the room screen shows the new name when it is opened again.
                    Utils.putValue(getActivity(), "roomName", roomName);
                    // Uses the same bracket rule as onCreateView, so an empty name shows as empty
                    // text.
                    if (TextUtils.isEmpty(roomName)) {
                        tvClassroomName.setText(roomName);
                    } else {
                        tvClassroomName.setText("（" + roomName + "）");
                    }
                    Toast.makeText(getActivity(), editedRoomDesc, Toast.LENGTH_SHORT).show();
                } else if ("2".equals(editedRoomFlag)) {
                    Utils.putValue(getActivity(), "UID", "");
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            }
        };
        HttpMethods.getInstance().editedRoom(subscriber, options);
    }


    /**
     * Deletes the room. Success closes the confirmation dialog, shows the message and asks the
     * host to show the classroom fragment. "2" logs out.
     */
    private void delRoom(final String uid, String roomID, String Token) {
        Map<String, String> options = new HashMap<String, String>();
        options.put("uid", uid);
        options.put("roomID", roomID);
        options.put("Token", Token);
        Subscriber<DelRoomResponse> subscriber = new Subscriber<DelRoomResponse>() {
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
            public void onNext(DelRoomResponse delRoomResponse) {
                String delRoomFlag = delRoomResponse.getFlag();
                String delRoomDesc = delRoomResponse.getDesc();
                if ("0".equals(delRoomFlag)) {
                    baseDialog.dismiss();
                    Toast.makeText(getActivity(), delRoomDesc, Toast.LENGTH_SHORT).show();
                    ((TeaClassroomActivity) getActivity()).setClassroomFragment();
                } else if ("2".equals(delRoomFlag)) {
                    Utils.putValue(getActivity(), "UID", "");
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            }
        };
        HttpMethods.getInstance().delRoom(subscriber, options);
    }

    /**
     * Loads the teacher's profile without a loading indicator. On "0" it stores userID, nickName,
     * logo, account and abcToken for the live flow, and on "2" it shows the message and logs out.
     * Errors are not reported.
     */
    private void getMyInfo(String uid, String Token, String t) {
        Map<String, String> options = new HashMap<String, String>();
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
                String getMyInfoFlag = getMyInfoResponse.getFlag();
                String getMyInfoDesc = getMyInfoResponse.getDesc();
                if ("0".equals(getMyInfoFlag)) {
                    userID = getMyInfoResponse.getUserID();
                    nickName = getMyInfoResponse.getNickName();
                    logo = getMyInfoResponse.getLogo();
                    account = getMyInfoResponse.getAccount();
                    abcToken = getMyInfoResponse.getABCToken();
                } else if ("2".equals(getMyInfoFlag)) {
                    Utils.putValue(getActivity(), "UID", "");
                    Toast.makeText(getActivity(), getMyInfoDesc, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            }
        };
        HttpMethods.getInstance().getMyInfo(subscriber, options);
    }





}
