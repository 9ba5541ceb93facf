/*
 * Shows one classroom's home screen for a teacher. On creation it reads session and room values
 * saved through Utils, fills the room header, and requests the teacher's profile to fill the name,
 * id, counts and total teaching time. Taps either open another screen and finish this one, or open
 * full-screen PopupWindows anchored below vShowpop: a menu to rename the room, add a student or
 * delete the room, and a picker for the pen type. Each server call builds a parameter map, passes
 * a Subscriber to HttpMethods and branches on the response flag. Flag "0" takes the success path,
 * and flag "2" clears the saved UID and goes back to MainActivity. Popup and dialog fields are
 * shared between the code that opens them and the callbacks that later dismiss them.
 */
package com.nordato.teacher.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.nordato.teacher.R;
import com.nordato.teacher.network.HttpMethods;
import com.nordato.teacher.response.AddedStudToRoomResponse;
import com.nordato.teacher.response.ComingAVLiveResponse;
import com.nordato.teacher.response.DelRoomResponse;
import com.nordato.teacher.response.EditedRoomResponse;
import com.nordato.teacher.response.GetMyInfoResponse;
import com.nordato.teacher.response.GetStudForSearchResponse;
import com.nordato.teacher.response.SavedABCRoomIDResponse;
import com.nordato.teacher.response.SavedABCUserIdResponse;
import com.nordato.teacher.utils.Utils;
import com.nordato.teacher.view.BaseDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class ClassRoomActivity extends Activity {

    //进入教室返回参数
    private String roomID;
    /**
     * Shown as the room number in the header and sent as roomIDDF when adding a student. roomID,
     * not this value, keys the rename and delete requests.
     */
    private String roomIDDF;
    /**
     * This is an optional note. When it is empty, the header shows no parentheses. A successful
     * rename overwrites it, so the next rename hint and the live-room name use the new text.
     */
    private String roomName;
    /**
     * Read once in onCreate. Only the exact string "1" shows the dot on the talk row.
     */
    private String qaFlag;
    private String abcFlag;
    private String abcRoomID;

    //希望传的参数
    private String uid;
    /**
     * Loaded from saved values and sent only to getMyInfo. editedRoom and addedStudToRoom receive
     * their own literal "0" for their t parameter.
     */
    private String t;
    private String token;
    private String userID;
    private String nickName;

    //ABC参数
    private ABCLiveUIHelp abcLiveUIHelp;
    private  String abcRoomName;
    /**
     * Reloaded from saved values every time the pen picker opens, so the highlighted row matches
     * the last stored choice.
     */
    private String bluetoothPen;


    private Intent intent;
    private boolean isMine=false;
    @Bind(R.id.tv_classroom_num)
    TextView tvClassroomNum;
    private String classRoomName;

    @Bind(R.id.tv_classroom_name)
    TextView tvClassroomName;
    private LayoutInflater inflater;
    private PopupWindow cppop;
    private Button btSearch;
    private PopupWindow searchStuPop;
    private ImageView ivSearchBack;
    private EditText etStuId;
    private ImageView ivReset;
    private String newPwd;
    private CircleImageView civTx;
    private TextView tvStuName,tvStuId;
    private RelativeLayout rlApplyAdd,rlStuData;
    private TextView tvApplyTs;
    /**
     * Set by a successful student search and read when the add row is tapped. The add request
     * therefore targets the last student found, not whatever is typed in the box at that moment.
     */
    private String getIDForDF;
    private PopupWindow popupWindowXL;
    @Bind(R.id.v_showpop)
    View vShowpop;
    @Bind(R.id.v_xl)
    View vXl;
    @Bind(R.id.rl_xl)
    RelativeLayout rlXl;
    /**
     * Kept in a field because delRoom's callback dismisses the dialog after the server answers,
     * long after the click that created it.
     */
    private BaseDialog baseDialog;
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
    /**
     * Kept in a field so editedRoom's and savedABCUserId's callbacks can dismiss the rename popup.
     * Each time the rename menu row is chosen, a new window replaces it.
     */
    private PopupWindow xgbzPopupWindow;
    private String logo;
    @Bind(R.id.iv_tx3)
    ImageView ivTx3;
    @Bind(R.id.rl_back6)
    RelativeLayout rlBack6;
    @Bind(R.id.iv_bluetooth_pen)
    ImageView ivBluetoothPen;
    @Bind(R.id.rl_bbc)
    RelativeLayout rlBbc;
    @Bind(R.id.rl_talk)
    RelativeLayout rlTalk;
    @Bind(R.id.rl_replay)
    RelativeLayout rlReplay;
    @Bind(R.id.iv_talk)
    ImageView ivTalk;
    @Bind(R.id.iv_replay)
    ImageView ivReplay;
    @Bind(R.id.iv_aljx)
    ImageView ivAljx;
    @Bind(R.id.rl_aljx)
    RelativeLayout rlAljx;
    @Bind(R.id.rl_classroom_stu)
    RelativeLayout rlClassroomStu;
    @Bind(R.id.iv_live)
    ImageView ivLive;
    @Bind(R.id.tv_live)
    TextView tvLive;
    @Bind(R.id.rl_live)
    RelativeLayout rlLive;
    @Bind(R.id.activity_class_room)
    RelativeLayout activityClassRoom;
    @Bind(R.id.iv_notice)
    ImageView ivNotice;
    @Bind(R.id.iv_talk_point)
    ImageView ivTalkPoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_room);
        // Binding must come after setContentView so the bound ids already exist in the inflated
        // layout.
        ButterKnife.bind(this);
        // Session and room values come from Utils storage, not from the starting Intent. They must
        // be stored before this screen is launched; a missing key just leaves its field with
        // whatever Utils returns.
        uid= Utils.getValue(ClassRoomActivity.this,"UID");
        token=Utils.getValue(ClassRoomActivity.this,"TOKEN");
        t=Utils.getValue(ClassRoomActivity.this,"t");
        roomID= Utils.getValue(ClassRoomActivity.this,"roomID");
        roomIDDF= Utils.getValue(ClassRoomActivity.this,"roomIDDF");
        roomName= Utils.getValue(ClassRoomActivity.this,"roomName");
        abcRoomID=Utils.getValue(ClassRoomActivity.this,"ABCRoomID");
        qaFlag=Utils.getValue(ClassRoomActivity.this,"QAFlag");
        abcFlag= Utils.getValue(ClassRoomActivity.this,"ABCFlag");

        TextPaint tp = tvClassroomNum.getPaint();
        tp.setFakeBoldText(true);
        // This Glide manager is tied to this activity's lifecycle; the search card loads its
        // picture through Glide.with instead.
        glideRequest = Glide.with(this);
        tvClassroomNum.setText(roomIDDF);
        // An empty note is shown as-is in regular weight. A note such as Math is shown as "（Math）"
        // with full-width parentheses and bold text. The live-room name and editedRoom use the
        // same format.
        if (TextUtils.isEmpty(roomName)){
            tvClassroomName.setText(roomName);
        }else {
            tvClassroomName.setText("（"+roomName+"）");
            TextPaint tp2 = tvClassroomName.getPaint();
            tp2.setFakeBoldText(true);
        }

        // A null or any other value hides the dot completely, with GONE rather than INVISIBLE, so
        // it takes no space.
        if("1".equals(qaFlag)){
            ivTalkPoint.setVisibility(View.VISIBLE);
        }else {
            ivTalkPoint.setVisibility(View.GONE);
        }

        // Runs asynchronously, so the name, id, counts and total time keep their layout text until
        // the response arrives.
        getMyInfo(uid,token,t);

    }

    /**
     * One handler serves every bound row, and the switch chooses the action by view id. Rows that
     * navigate also finish this activity, so going back from the next screen does not return here.
     * rl_xl, iv_bluetooth_pen, rl_replay and rl_live keep this screen open.
     */
    @OnClick({R.id.rl_more, R.id.rl_back6, R.id.rl_xl, R.id.rl_bbc,R.id.rl_aljx, R.id.rl_classroom_stu, R.id.rl_live,R.id.rl_talk, R.id.rl_replay,R.id.iv_bluetooth_pen})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_more:
                // The value is written before startActivity, so it is already stored when the next
                // screen starts.
                Utils.putValue(ClassRoomActivity.this,"START","3");
               intent=new Intent(ClassRoomActivity.this,UserDataActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.rl_back6:
                intent=new Intent(ClassRoomActivity.this,ClassRoomListActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.rl_xl:
                showXLPop();
                break;
            case R.id.iv_bluetooth_pen:
                showBluetoothPenPop();
                break;
            case R.id.rl_bbc:
                intent=new Intent(ClassRoomActivity.this,BBCActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.rl_talk:
                // Stores "0" before the talk screen opens, so when this screen is next created the
                // dot stays hidden until the value is set to "1" again.
                Utils.putValue(ClassRoomActivity.this,"QAFlag","0");
                intent=new Intent(ClassRoomActivity.this,QAActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.rl_replay:
                // Shows a fixed notice and keeps this screen open.
                Toast.makeText(ClassRoomActivity.this,"功能开发中",Toast.LENGTH_SHORT).show();
                break;
            case R.id.rl_aljx:
               intent=new Intent(ClassRoomActivity.this,CaseStudyActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.rl_classroom_stu:
                intent=new Intent(ClassRoomActivity.this,StudentsActivity.class);
                startActivity(intent);
                finish();
                break;
            // Builds the room's display name from roomIDDF and the note and stores it under
            // ABCRoomName. For example, roomIDDF 1024 with the note Math gives "1024（Math）", and
            // an empty note gives "1024".
            case R.id.rl_live:
                if (TextUtils.isEmpty(roomName)){
                    abcRoomName=roomIDDF;
                }else {
                    String myRoomName="（"+roomName+"）";
                    abcRoomName=roomIDDF+myRoomName;
                }
                Utils.putValue(ClassRoomActivity.this,"ABCRoomName",abcRoomName);
                break;

        }
    }

    /**
     * This empty handler is also bound to iv_bluetooth_pen. The binder calls it just before
     * onClick(View) on the same tap.
     */
    @OnClick(R.id.iv_bluetooth_pen)
    public void onClick() {
    }

    /**
     * Opens a full-screen popup with three pen choices, highlights the stored one and saves the
     * tapped one. A new PopupWindow and view tree is built on each call, so nothing carries over
     * between openings except the saved value.
     */
    private void showBluetoothPenPop() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View bluetoothPenPop = layoutInflater.inflate(R.layout.pop_bluetooth_pen, null);
        final PopupWindow btpPop = new PopupWindow(bluetoothPenPop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);// 创建一个PopupWindow
        btpPop.setTouchable(true);
        btpPop.setFocusable(true);
        // On older platform versions a PopupWindow reacts to outside touches and the back key only
        // when it has a background. A transparent drawable gives it one with no visible change.
        btpPop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        btpPop.setOutsideTouchable(true);
        // The window is full width and full height and is placed below vShowpop, so it covers the
        // screen under that anchor.
        btpPop.showAsDropDown(vShowpop);

        RelativeLayout rlBluetoothPenPop=(RelativeLayout)bluetoothPenPop.findViewById(R.id.rl_bluetooth_pen_pop);
        RelativeLayout rlBSZNB1=(RelativeLayout) bluetoothPenPop.findViewById(R.id.rl_bsznb1);
        RelativeLayout rlBSZNB2=(RelativeLayout) bluetoothPenPop.findViewById(R.id.rl_bsznb2);
        RelativeLayout rlequil=(RelativeLayout) bluetoothPenPop.findViewById(R.id.rl_equil);
        final TextView tvBSZNB1=(TextView) bluetoothPenPop.findViewById(R.id.tv_bsznb1);
        final ImageView ivPen1=(ImageView) bluetoothPenPop.findViewById(R.id.iv_pen1);
        final TextView tvBSZNB2=(TextView) bluetoothPenPop.findViewById(R.id.tv_bsznb2);
        final ImageView ivPen2=(ImageView) bluetoothPenPop.findViewById(R.id.iv_pen2);
        final TextView tvEquil=(TextView) bluetoothPenPop.findViewById(R.id.tv_equil);
        final ImageView ivPen3=(ImageView) bluetoothPenPop.findViewById(R.id.iv_pen3);

        //显示蓝牙笔设置
        bluetoothPen=Utils.getValue(ClassRoomActivity.this,"BluetoothPen");
        // The chosen row gets a red label and its pen icon, and the other two turn grey with their
        // icons hidden. A null or unknown stored value matches no branch, so all three keep the
        // layout's default look.
        if("1".equals(bluetoothPen)){
            tvBSZNB1.setTextColor(Color.parseColor("#ff4343"));
            ivPen1.setVisibility(View.VISIBLE);
            tvBSZNB2.setTextColor(Color.parseColor("#aaaaaa"));
            ivPen2.setVisibility(View.GONE);
            tvEquil.setTextColor(Color.parseColor("#aaaaaa"));
            ivPen3.setVisibility(View.GONE);
        }else if("2".equals(bluetoothPen)){
            tvBSZNB1.setTextColor(Color.parseColor("#aaaaaa"));
            ivPen1.setVisibility(View.GONE);
            tvBSZNB2.setTextColor(Color.parseColor("#ff4343"));
            ivPen2.setVisibility(View.VISIBLE);
            tvEquil.setTextColor(Color.parseColor("#aaaaaa"));
            ivPen3.setVisibility(View.GONE);
        }else if("3".equals(bluetoothPen)){
            tvBSZNB1.setTextColor(Color.parseColor("#aaaaaa"));
            ivPen1.setVisibility(View.GONE);
            tvBSZNB2.setTextColor(Color.parseColor("#aaaaaa"));
            ivPen2.setVisibility(View.GONE);
            tvEquil.setTextColor(Color.parseColor("#ff4343"));
            ivPen3.setVisibility(View.VISIBLE);
        }

        // Tapping the popup's root area closes it without changing the stored choice.
        rlBluetoothPenPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btpPop.dismiss();
            }
        });
        // Each of the three rows repeats the same highlight and saves its code ("1", "2" or "3")
        // under BluetoothPen, then closes the popup. The next opening reads that code back at the
        // check above.
        rlBSZNB1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvBSZNB1.setTextColor(Color.parseColor("#ff4343"));
                ivPen1.setVisibility(View.VISIBLE);
                tvBSZNB2.setTextColor(Color.parseColor("#aaaaaa"));
                ivPen2.setVisibility(View.GONE);
                tvEquil.setTextColor(Color.parseColor("#aaaaaa"));
                ivPen3.setVisibility(View.GONE);
                Utils.putValue(ClassRoomActivity.this,"BluetoothPen","1");
                btpPop.dismiss();
            }
        });
        rlBSZNB2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvBSZNB1.setTextColor(Color.parseColor("#aaaaaa"));
                ivPen1.setVisibility(View.GONE);
                tvBSZNB2.setTextColor(Color.parseColor("#ff4343"));
                ivPen2.setVisibility(View.VISIBLE);
                tvEquil.setTextColor(Color.parseColor("#aaaaaa"));
                ivPen3.setVisibility(View.GONE);
                Utils.putValue(ClassRoomActivity.this,"BluetoothPen","2");
                btpPop.dismiss();
            }
        });
        rlequil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvBSZNB1.setTextColor(Color.parseColor("#aaaaaa"));
                ivPen1.setVisibility(View.GONE);
                tvBSZNB2.setTextColor(Color.parseColor("#aaaaaa"));
                ivPen2.setVisibility(View.GONE);
                tvEquil.setTextColor(Color.parseColor("#ff4343"));
                ivPen3.setVisibility(View.VISIBLE);
                Utils.putValue(ClassRoomActivity.this,"BluetoothPen","3");
                btpPop.dismiss();
            }
        });
    }

    /**
     * Opens the classroom menu popup. One row only closes it; the others open the add-student
     * popup, the rename popup or the delete dialog, and each of them closes this menu too.
     */
    public void showXLPop(){

        LayoutInflater inflater=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        View v=inflater.inflate(R.layout.pop_classroom_xl,null);
        final PopupWindow classRoomXlPop=new PopupWindow(v,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);//创建一个PopupWindow
        classRoomXlPop.setTouchable(true);//设置PopupWindow可触摸
        classRoomXlPop.setFocusable(true);//设置PopupWindow可获得焦点
        classRoomXlPop.setOutsideTouchable(true);//设置非PopupWindow区域可触摸
        classRoomXlPop.showAsDropDown(vShowpop);
        RelativeLayout rlXGBZ=(RelativeLayout)v.findViewById(R.id.rl_xgbz11);
        RelativeLayout rlTJXS=(RelativeLayout)v.findViewById(R.id.rl_tjxs11);
        RelativeLayout rlSCJS=(RelativeLayout)v.findViewById(R.id.rl_scjs11);
        RelativeLayout rlClassroomXG=(RelativeLayout)v.findViewById(R.id.rl_classroom_xg);
        rlClassroomXG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            classRoomXlPop.dismiss();
            }
        });
        // The menu is dismissed before the search popup opens so the two full-screen windows do
        // not stack.
        rlTJXS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                classRoomXlPop.dismiss();
                showApplyAddPop();
            }
        });
        // Builds a new rename popup into the shared xgbzPopupWindow field. It shows that popup
        // first and then closes the menu beneath it.
        rlXGBZ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //修改备注
                LayoutInflater inflater=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
                View xgbzPop=inflater.inflate(R.layout.pop_xgbz,null);
                xgbzPopupWindow=new PopupWindow(xgbzPop,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);//创建一个PopupWindow
                xgbzPopupWindow.setTouchable(true);//设置PopupWindow可触摸
                xgbzPopupWindow.setFocusable(true);//设置PopupWindow可获得焦点
                xgbzPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                xgbzPopupWindow.setOutsideTouchable(true);//设置非PopupWindow区域可触摸
                xgbzPopupWindow.showAsDropDown(vShowpop);
                classRoomXlPop.dismiss();
                ImageView view=(ImageView)xgbzPop.findViewById(R.id.iv_backxgbz);
                final EditText etClassName=(EditText)xgbzPop.findViewById(R.id.et_class_name);
                Button btChange=(Button)xgbzPop.findViewById(R.id.bt_change);
                RelativeLayout rlBackXGBZ=(RelativeLayout) xgbzPop.findViewById(R.id.rl_backxgbz);
                TextView tvXGBZ1=(TextView)xgbzPop.findViewById(R.id.tv_xgbz);
                TextPaint tp1 = tvXGBZ1.getPaint();
                tp1.setFakeBoldText(true);
                // The hint shows the current note, or a prompt when there is none. The input
                // itself starts empty, so tapping change without typing sends an empty note.
                if (TextUtils.isEmpty(roomName)){
                    etClassName.setHint("添加教室备注方便管理（选填）");
                }else {
                    etClassName.setHint(roomName);
                }
                //返回
                rlBackXGBZ.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        xgbzPopupWindow.dismiss();
                    }
                });
                btChange.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The trimmed text goes to editedRoom with t set to "0". An empty result
                        // is sent as well, and on success the header then shows no parentheses.
                        String classRoomName1=etClassName.getText().toString().trim();
                        editedRoom("0",uid,roomID,token,classRoomName1);
                    }
                });

            }
        });
        // Deletion goes through a confirmation dialog, and the request is sent only from its
        // confirm button.
        rlSCJS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This override only makes tv_ts bold. tv_body is looked up but keeps the text and
                // style set in the layout.
                baseDialog=new BaseDialog(ClassRoomActivity.this,R.layout.dialog_base){
                    @Override
                    public void findViewById() {
                        TextView tvBody=(TextView)findViewById(R.id.tv_body);
                        TextView tvTs=(TextView)findViewById(R.id.tv_ts);
                        TextPaint tp = tvTs.getPaint();
                        tp.setFakeBoldText(true);

                    }
                } ;
                baseDialog.show();
                classRoomXlPop.dismiss();
                baseDialog.setCancelOnclickListener(new BaseDialog.OnCancelOnclickListener() {
                    @Override
                    public void onCancelClick() {
                        baseDialog.dismiss();
                    }
                });
                // Confirm does not dismiss the dialog itself. delRoom's callback does that once
                // the server answers with "0" or "2".
                baseDialog.setConfirmOnclickListener(new BaseDialog.OnConfirmOnclickListener() {
                    @Override
                    public void onConfirmClick() {
                        //删除接口请求
                        delRoom(uid,roomID,token);
                    }
                });
            }
        });
    }

    //添加教室学生弹框
    private void showApplyAddPop() {

        // Builds the search-and-add popup and keeps its views in fields, because getStudForSearch
        // and addedStudToRoom update or dismiss them from their callbacks. Each call replaces
        // those fields with the new popup's views.
        LayoutInflater inflater=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        View v=inflater.inflate(R.layout.pop_search_stu,null);
        searchStuPop=new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);//创建一个PopupWindow
        searchStuPop.setTouchable(true);//设置PopupWindow可触摸
        searchStuPop.setFocusable(true);//设置PopupWindow可获得焦点
        searchStuPop.setOutsideTouchable(true);//设置非PopupWindow区域可触摸
        searchStuPop.showAsDropDown(vShowpop);
        ivSearchBack=(ImageView)v.findViewById(R.id.iv_search_back);
        etStuId=(EditText)v.findViewById(R.id.et_stuid);
        ivReset=(ImageView)v.findViewById(R.id.iv_reset);
        btSearch=(Button)v.findViewById(R.id.bt_search);
        civTx=(CircleImageView) v.findViewById(R.id.civ_tx);
        tvStuName=(TextView)v.findViewById(R.id.tv_stu_name);
        tvStuId=(TextView)v.findViewById(R.id.tv_stu_id);
        rlApplyAdd=(RelativeLayout)v.findViewById(R.id.rl_apply_add);
        rlStuData=(RelativeLayout)v.findViewById(R.id.rl_stu_data);
        tvApplyTs=(TextView)v.findViewById(R.id.tv_apply_ts);

        //学生ID输入框监听
        etStuId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon stays visible only while the box holds text, whether the user
                // typed it or deleted it.
                if(TextUtils.isEmpty(s)){
                    ivReset.setVisibility(View.GONE);
                }else {
                    ivReset.setVisibility(View.VISIBLE);
                }
            }
        });
        //清除输入框
        ivReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text also triggers afterTextChanged above, which hides the icon
                // again.
                etStuId.setText("");
                ivReset.setVisibility(View.GONE);
            }
        });
        btSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is trimmed, so a box holding only spaces counts as empty and shows a
                // prompt instead of sending a request.
                String getStuID=etStuId.getText().toString().trim();
                if(!TextUtils.isEmpty(getStuID)){
                    getStudForSearch(uid,token,getStuID);
                }else {
                    Toast.makeText(ClassRoomActivity.this,"请输入学生ID号",Toast.LENGTH_SHORT).show();
                }
            }
        });
        rlApplyAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends getIDForDF from the last successful search rather than the box text, and
                // roomIDDF rather than roomID. The last argument fills the t parameter with "0".
                addedStudToRoom(uid,getIDForDF,token,roomIDDF,"0");
            }
        });

        ivSearchBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchStuPop.dismiss();
            }
        });
    }


    //保存ABCuserID
    private void savedABCUserId(String uid,String Token,String ABCUserId ){
        // After the flag branches, the desc toast runs for every flag. A "2" response therefore
        // shows it twice, once inside the branch and once at the end.
        Map<String,String> options = new HashMap<String, String>();
        options.put("uid",uid);
        options.put("Token",Token);
        options.put("ABCUserId",ABCUserId);
        Subscriber<SavedABCUserIdResponse> subscriber=new Subscriber<SavedABCUserIdResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(SavedABCUserIdResponse savedABCUserIdResponse) {
                String savedABCUserIdFlag= savedABCUserIdResponse.getFlag();
                String savedABCUserIdDesc=savedABCUserIdResponse.getDesc();
                if("0".equals(savedABCUserIdFlag)){
                    // Success is only logged, so this flag shows just the common toast below.
                    Log.d("br-=-=-=-=-=","UserID保存成功");
                }else if("2".equals(savedABCUserIdFlag)){
                    Toast.makeText(ClassRoomActivity.this,savedABCUserIdDesc,Toast.LENGTH_SHORT).show();
                    xgbzPopupWindow.dismiss();
                    // Clearing UID to an empty string is how every handler here ends the session
                    // before returning to MainActivity and finishing.
                    Utils.putValue(ClassRoomActivity.this,"UID","");
                    Intent intent= new Intent(ClassRoomActivity.this,MainActivity.class);
                    startActivity(intent);
                   finish();
                }
                Toast.makeText(ClassRoomActivity.this,savedABCUserIdDesc,Toast.LENGTH_SHORT).show();
            }
        };
        HttpMethods.getInstance().savedABCUserId(subscriber,options);
    }

    //申请添加学生接口
    private void addedStudToRoom(String uid,String StudID,String Token,String roomIDDF,String t){
        // Map keys must match the names the server expects; here StudID carries the searched
        // student's id and roomIDDF carries the displayed room number.
        Map<String,String> options = new HashMap<String, String>();
        options.put("uid",uid);
        options.put("StudID",StudID);
        options.put("Token",Token);
        options.put("roomIDDF",roomIDDF);
        options.put("t",t);
        Subscriber<AddedStudToRoomResponse> subscriber=new Subscriber<AddedStudToRoomResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(AddedStudToRoomResponse addedStudToRoomResponse) {
                String addedStudToRoomFlag=addedStudToRoomResponse.getFlag();
                String addedStudToRoomDesc=addedStudToRoomResponse.getDesc();
                // On "0" the search popup closes. On any flag, the desc toast below still shows
                // the server's message.
                if("0".equals(addedStudToRoomFlag)){
                    searchStuPop.dismiss();
                }else if("2".equals(addedStudToRoomFlag)){
                    Utils.putValue(ClassRoomActivity.this,"UID","");
                    Intent intent= new Intent(ClassRoomActivity.this,MainActivity.class);
                    startActivity(intent);
                   finish();
                }
                Toast.makeText(ClassRoomActivity.this,addedStudToRoomDesc,Toast.LENGTH_SHORT).show();
            }
        };
        HttpMethods.getInstance().addedStudToRoom(subscriber,options);
    }

    //搜索学生接口
    private void getStudForSearch(String uid,String Token,String StudID){
        // Flag "0" shows the found student's card and stores the id for the add row. "1" hides the
        // card and shows the not-found text. "2" ends the session. Any other flag changes nothing
        // and shows no toast.
        Map<String,String> options = new HashMap<String, String>();
        options.put("uid",uid);
        options.put("Token",Token);
        options.put("StudID",StudID);
        Subscriber<GetStudForSearchResponse> subscriber=new Subscriber<GetStudForSearchResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(GetStudForSearchResponse getStudForSearchResponse) {
                String getStudForSearchFlag=getStudForSearchResponse.getFlag();
                String getStudForSearchDesc=getStudForSearchResponse.getDesc();
                if("0".equals(getStudForSearchFlag)){
                    // Stored before the empty check below, so an empty id still replaces the
                    // previous one even though the ID label keeps its old text.
                    getIDForDF=getStudForSearchResponse.getIDForDF();
                    String logo=getStudForSearchResponse.getLogo();
                    String nickName=getStudForSearchResponse.getNickName();
                    rlStuData.setVisibility(View.VISIBLE);
                    tvApplyTs.setVisibility(View.GONE);
                    // Fields are written only when the server value is non-empty. An empty value
                    // leaves whatever the previous search put there, except the picture, which
                    // goes back to the default.
                    if(!TextUtils.isEmpty(logo)){
                        Glide.with(ClassRoomActivity.this).load(logo).into(civTx);
                    }else {
                        Glide.with(ClassRoomActivity.this).clear(civTx);
                        civTx.setImageResource(R.drawable.abc_default_icon);
                    }
                    if(!TextUtils.isEmpty(getIDForDF)){
                       tvStuId.setText("ID:"+getIDForDF);
                    }
                    if(!TextUtils.isEmpty(nickName)){
                        tvStuName.setText(nickName);
                    }
                }else if("1".equals(getStudForSearchFlag)){
                    // Hiding the card also hides the add row inside it, so an earlier result
                    // cannot be added after a search that found nothing.
                    rlStuData.setVisibility(View.GONE);
                    tvApplyTs.setVisibility(View.VISIBLE);
                }else if("2".equals(getStudForSearchFlag)){
                    Toast.makeText(ClassRoomActivity.this,getStudForSearchDesc,Toast.LENGTH_SHORT).show();
                    Utils.putValue(ClassRoomActivity.this,"UID","");
                    Intent intent= new Intent(ClassRoomActivity.this,MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        };
        HttpMethods.getInstance().getStudForSearch(subscriber,options);
    }

    /**
     * Assigned in onCreate.
     */
    private RequestManager glideRequest;
    //进入课堂直播
    private void comingAVLiveFirst(String uid,String roomID,String Token) {
        // On "0" this clears the stored ABCRoomID. The desc toast at the end runs for every flag.
        Map<String,String> options = new HashMap<String, String>();
        options.put("uid",uid);
        options.put("roomID",roomID);
        options.put("Token",Token);
        Subscriber<ComingAVLiveResponse> subscriber=new Subscriber<ComingAVLiveResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ComingAVLiveResponse comingAVLiveResponse) {
                String comingAVLiveFlag=comingAVLiveResponse.getFlag();
                String comingAVLiveDesc=comingAVLiveResponse.getDesc();
                if("0".equals(comingAVLiveFlag)){
                    // Stores an empty string instead of removing the key, so a later read returns
                    // empty rather than the old id.
                    Utils.putValue(ClassRoomActivity.this,"ABCRoomID","");
                }else if("2".equals(comingAVLiveFlag)){
                    Utils.putValue(ClassRoomActivity.this,"UID","");
                    Intent intent= new Intent(ClassRoomActivity.this,MainActivity.class);
                    startActivity(intent);
                    finish();
                }
                Toast.makeText(ClassRoomActivity.this,comingAVLiveDesc,Toast.LENGTH_SHORT).show();
            }
        };
        HttpMethods.getInstance().comingAVLive(subscriber,options);
    }
    //进入课堂直播
    private void comingAVLive(String uid,String roomID,String Token) {
        // Sends the same request as comingAVLiveFirst, but changes no stored value on "0" and
        // shows a toast only for flags "1" and "2".
        Map<String,String> options = new HashMap<String, String>();
        options.put("uid",uid);
        options.put("roomID",roomID);
        options.put("Token",Token);

        Subscriber<ComingAVLiveResponse> subscriber=new Subscriber<ComingAVLiveResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ComingAVLiveResponse comingAVLiveResponse) {
                String comingAVLiveFlag=comingAVLiveResponse.getFlag();
                String comingAVLiveDesc=comingAVLiveResponse.getDesc();
                if("0".equals(comingAVLiveFlag)){
                }else if("2".equals(comingAVLiveFlag)){
                    Toast.makeText(ClassRoomActivity.this,comingAVLiveDesc,Toast.LENGTH_SHORT).show();
                    Utils.putValue(ClassRoomActivity.this,"UID","");
                    Intent intent= new Intent(ClassRoomActivity.this,MainActivity.class);
                    startActivity(intent);
                    finish();
                }else if("1".equals(comingAVLiveFlag)){
                  Toast.makeText(ClassRoomActivity.this,comingAVLiveDesc,Toast.LENGTH_SHORT).show();
                }
            }
        };
        HttpMethods.getInstance().comingAVLive(subscriber,options);
    }

    //保存课堂直播RoomID
    private void savedABCRoomID(final String uid, final String Token, final String roomID, final String ABCRoomID){
        // The parameters are final so the callback can reuse uid and roomID in the chained
        // request.
        Map<String,String> options = new HashMap<String, String>();
        options.put("uid",uid);
        options.put("Token",Token);
        options.put("roomID",roomID);
        options.put("ABCRoomID",ABCRoomID);

        Subscriber<SavedABCRoomIDResponse> subscriber = new Subscriber<SavedABCRoomIDResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(SavedABCRoomIDResponse savedABCRoomIDResponse) {
                String savedABCRoomIDFlag=savedABCRoomIDResponse.getFlag();
                String savedABCRoomIDDesc=savedABCRoomIDResponse.getDesc();

                // comingAVLive runs only after the server accepts the room id with "0". Other
                // flags end the chain, and "2" also ends the session.
                if("0".equals(savedABCRoomIDFlag)){
                    // Passes the activity's token field together with this method's uid and
                    // roomID.
                    comingAVLive(uid,roomID,token);
                }else if("2".equals(savedABCRoomIDFlag)){
                    Toast.makeText(ClassRoomActivity.this,savedABCRoomIDDesc,Toast.LENGTH_SHORT).show();
                    Utils.putValue(ClassRoomActivity.this,"UID","");
                    Intent intent= new Intent(ClassRoomActivity.this,MainActivity.class);
                    startActivity(intent);
                   finish();
                }
            }
        };
        HttpMethods.getInstance().savedABCRoomID(subscriber,options);
    }


    //编辑教室信息接口
    private void editedRoom(String t,String uid,String roomID,String Token,final String roomName){
        // roomName is final so the success callback can copy the submitted value into the field,
        // the saved values and the header.
        Map<String,String> options = new HashMap<String, String>();
        options.put("t",t);
        options.put("uid",uid);
        options.put("roomID",roomID);
        options.put("Token",Token);
        options.put("roomName",roomName);

        Subscriber<EditedRoomResponse> subscriber=new Subscriber<EditedRoomResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(EditedRoomResponse editedRoomResponse) {
                String editedRoomFlag=editedRoomResponse.getFlag();
                String editedRoomDesc=editedRoomResponse.getDesc();
                if("0".equals(editedRoomFlag)){
                    xgbzPopupWindow.dismiss();
                    // Qualified with ClassRoomActivity.this because the parameter shadows the
                    // field. Updating the field, the saved value and the header together keeps the
                    // next rename hint and the live-room name in step with what is shown.
                    ClassRoomActivity.this.roomName=roomName;
                    Utils.putValue(ClassRoomActivity.this,"roomName",roomName);
                    // Uses the same empty or parenthesised format as onCreate, so an empty note
                    // clears the parentheses from the header.
                    if (TextUtils.isEmpty(roomName)){
                        tvClassroomName.setText(roomName);
                    }else {
                        tvClassroomName.setText("（"+roomName+"）");
                    }
                }else if("2".equals(editedRoomFlag)){
                    xgbzPopupWindow.dismiss();
                    Utils.putValue(ClassRoomActivity.this,"UID","");
                    Intent intent= new Intent(ClassRoomActivity.this,MainActivity.class);
                    startActivity(intent);
                    finish();
                }
                // Runs for every flag, so the server's message appears even when nothing else
                // changed.
                Toast.makeText(ClassRoomActivity.this,editedRoomDesc,Toast.LENGTH_SHORT).show();
            }

        };
        HttpMethods.getInstance().editedRoom(subscriber,options);
    }

    //删除教室接口
    private void delRoom(String uid,String roomID,String Token){
        // Sent only from the delete dialog's confirm button, which is set up after baseDialog is
        // assigned.
        Map<String,String> options = new HashMap<String, String>();
        options.put("uid",uid);
        options.put("roomID",roomID);
        options.put("Token",Token);

        Subscriber<DelRoomResponse> subscriber=new Subscriber<DelRoomResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(DelRoomResponse delRoomResponse) {
                String delRoomFlag=delRoomResponse.getFlag();
                String delRoomDesc=delRoomResponse.getDesc();
                // On "0" this returns to the room list and finishes, so this screen is not left
                // showing the deleted room.
                if("0".equals(delRoomFlag)){
                    baseDialog.dismiss();
                   Intent intent = new Intent(ClassRoomActivity.this, ClassRoomListActivity.class);
                    startActivity(intent);
                   finish();
                }else if("2".equals(delRoomFlag)){
                    baseDialog.dismiss();
                    Utils.putValue(ClassRoomActivity.this,"UID","");
                    Intent intent = new Intent(ClassRoomActivity.this, MainActivity.class);
                    startActivity(intent);
                   finish();
                }
                // Runs for every flag, after any navigation started above.
                Toast.makeText(ClassRoomActivity.this,delRoomDesc,Toast.LENGTH_SHORT).show();

            }
        };
        HttpMethods.getInstance().delRoom(subscriber,options);
    }

    //获取个人信息接口
    private void getMyInfo(String uid,String Token,String t){
        // Fills the header from the profile response. It is the only request in this class whose
        // onError shows a toast.
        Map<String,String> options = new HashMap<String, String>();
        options.put("uid",uid);
        options.put("Token",Token);
        options.put("t",t);
        Subscriber<GetMyInfoResponse> subscriber=new Subscriber<GetMyInfoResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(ClassRoomActivity.this,"获取信息失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(GetMyInfoResponse getMyInfoResponse) {
                String getMyInfoFlag=getMyInfoResponse.getFlag();
                String getMyInfoDesc=getMyInfoResponse.getDesc();
                if("0".equals(getMyInfoFlag)){
                    userID= getMyInfoResponse.getUserID();
                    // The id label is built as "ID:" plus the value, the same form the search card
                    // uses for a student's id.
                    tvId.setText("ID:"+userID);
                    nickName =  getMyInfoResponse.getNickName();
                    tvName.setText(nickName);
                    logo = getMyInfoResponse.getLogo();
                    Log.d("br",String.valueOf(logo));
                    if (!TextUtils.isEmpty(logo)){
                    }
                    String rooms = getMyInfoResponse.getRooms();
                    String students = getMyInfoResponse.getStudents();
                    // Counts are written only when non-empty, so an empty value leaves the
                    // layout's text in place.
                    if (!TextUtils.isEmpty(rooms)){
                        tvCrNum.setText(rooms);
                    }if (!TextUtils.isEmpty(students)){
                        tvStuNum.setText(students);
                    }
                    String sumClasses = getMyInfoResponse.getSumClasses();
                    String sunTimes =  getMyInfoResponse.getSumTimes();
                    // The format below treats sumTimes as a whole number of minutes.
                    // Long.parseLong throws NumberFormatException on a null, empty or non-numeric
                    // value, so the label is then not updated.
                    long sunTime1=Long.parseLong(sunTimes);
                    // For example, 90 reads "01小时30分". Hours do not wrap at 24, so 1500 minutes
                    // (25 hours) reads "25小时00分".
                    String useTime = String.format("%02d小时%02d分",sunTime1/60,sunTime1%60);
                    tvSum.setText("累计上课时长"+useTime);

                }else if("2".equals(getMyInfoFlag)){
                    // Clearing UID here has the same effect as in the other handlers: the user
                    // goes back to MainActivity and this screen finishes.
                    Utils.putValue(ClassRoomActivity.this,"UID","");
                    Toast.makeText(ClassRoomActivity.this,getMyInfoDesc,Toast.LENGTH_SHORT).show();
                    Intent intent= new Intent(ClassRoomActivity.this,MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        };
        HttpMethods.getInstance().getMyInfo(subscriber,options);
    }

}
