/*
 * Shows the teacher's classrooms and lets them enter, rename or delete one through server calls.
 * onCreateView reads the UID, TOKEN, t and UFlag values from Utils storage, uses UFlag to choose
 * which of two swipe-menu lists is visible, starts getMyClassrooms and attaches the item
 * listeners. Both lists index the same myClassroomsList field, which each successful load
 * replaces. Every request handler treats flag "0" as success and flag "2" as a signal to blank the
 * stored UID, start MainActivity and finish the host activity.
 */
package com.nordato.teacher.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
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

import com.nordato.teacher.BaseFragment;
import com.nordato.teacher.R;
import com.nordato.teacher.activity.MainActivity;
import com.nordato.teacher.activity.TeaClassroomActivity;
import com.nordato.teacher.adapter.ClassroomListRVAdapter;
import com.nordato.teacher.adapter.OnItemActionListener;
import com.nordato.teacher.adapter.OnTrialItemActionListener;
import com.nordato.teacher.network.HttpMethods;
import com.nordato.teacher.response.ComingRoomResponse;
import com.nordato.teacher.response.DelRoomResponse;
import com.nordato.teacher.response.EditedRoomResponse;
import com.nordato.teacher.response.GetMyClassroomsResponse;
import com.nordato.teacher.utils.Utils;
import com.nordato.teacher.view.BaseDialog;
import com.nordato.teacher.view.LeftSwipeMenuRecyclerView;
import com.nordato.teacher.view.LeftSwipeMenuRecyclerView1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * class：    ClassroomListFragment
 * description：   教室列表Fragment
 */
public class ClassroomListFragment extends BaseFragment {
    @Bind(R.id.iv_add_classroom)
    ImageView ivAddClassroom;
    @Bind(R.id.rv_classroom_list)
    LeftSwipeMenuRecyclerView rvClassroomList;
    @Bind(R.id.rl_ts)
    RelativeLayout rlTs;
    @Bind(R.id.tv_classroom_lists)
    TextView tvClassroomLists;
    @Bind(R.id.rv_trial_classroom_list)
    LeftSwipeMenuRecyclerView1 rvTrialClassroomList;
    @Bind(R.id.tv_ts)
    TextView tvTs;

    /**
     * Kept as a field so the delete request's success handler can dismiss the dialog that started
     * it.
     */
    private BaseDialog baseDialog;
    /**
     * Null until the first successful load; item positions from either list are used as indexes
     * into it.
     */
    private List<GetMyClassroomsResponse.ListsBean> myClassroomsList;
    private String uid;
    private String token;
    private String t;
    private String uFlag;
    /**
     * Replaced on each rename tap and kept as a field so editedRoom's success handler can close
     * the popup.
     */
    private PopupWindow xgbzPopupWindow;
    private RelativeLayout teaClassroomActivity;
    private Intent intent;
    /**
     * These four hold the row last tapped for entry; only roomIDItem goes into the request, and
     * comingRoom's success handler stores all four.
     */
    private String roomIDItem;
    private String roomNameItem;
    private String roomIDDFItem;
    private String abcRoomIDItem;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_classroomlist, container, false);
        // Must run before the fields below are touched; onDestroyView undoes it with
        // ButterKnife.unbind.
        ButterKnife.bind(this, view);

        // uid and token are sent with every request this fragment makes.
        uid = Utils.getValue(getActivity(), "UID");
        token = Utils.getValue(getActivity(), "TOKEN");
        t = Utils.getValue(getActivity(), "t");
        uFlag = Utils.getValue(getActivity(), "UFlag");
        // setFakeBoldText draws the heading bold without needing a bold typeface.
        tvClassroomLists.getPaint().setFakeBoldText(true);

        // The literal is on the left, so a missing UFlag (null) falls into the else branch: plain
        // list shown and add button hidden.
        if ("2".equals(uFlag)) {
            ivAddClassroom.setVisibility(View.VISIBLE);
            rvClassroomList.setVisibility(View.GONE);
            rvTrialClassroomList.setVisibility(View.VISIBLE);
        } else {
            ivAddClassroom.setVisibility(View.GONE);
            rvClassroomList.setVisibility(View.VISIBLE);
            rvTrialClassroomList.setVisibility(View.GONE);
        }

        // The load is asynchronous, so the listeners below are attached before any rows exist.
        getMyClassrooms(uid, token);

        onListener();//添加item点击监听
        return view;
    }

    /**
     * 添加item点击监听
     *
     */
    private void onListener() {
        //添加item点击监听
        rvClassroomList.setOnItemActionListener(new OnItemActionListener() {
            @Override
            public void OnItemClick(int position) {
                // The row values are copied into fields rather than stored right away, so they
                // only reach storage if the server accepts the entry.
                roomIDItem = myClassroomsList.get(position).getRoomID();
                roomIDDFItem = myClassroomsList.get(position).getRoomIDDF();
                roomNameItem = myClassroomsList.get(position).getRoomName();
                abcRoomIDItem = myClassroomsList.get(position).getABCRoomID();
                //保存当前教室类型
                Utils.putValue(getActivity(), "RType",
                        myClassroomsList.get(position).getRType() + "");
                comingRoom(uid, token, roomIDItem);
            }
        });

        //添加item点击监听
        rvTrialClassroomList.setOnTrialItemActionListener(new OnTrialItemActionListener() {
            @Override
            public void OnItemClick(int position) {
                // Same handling as the plain list; the position indexes the shared
                // myClassroomsList.
                roomIDItem = myClassroomsList.get(position).getRoomID();
                roomIDDFItem = myClassroomsList.get(position).getRoomIDDF();
                roomNameItem = myClassroomsList.get(position).getRoomName();
                abcRoomIDItem = myClassroomsList.get(position).getABCRoomID();
                //保存当前教室类型
                Utils.putValue(getActivity(), "RType",
                        myClassroomsList.get(position).getRType() + "");
                comingRoom(uid, token, roomIDItem);
            }

            @Override
            public void OnItemXGBZ(int position) {
                //教室备注功能
                View xgbzPop = getActivity().getLayoutInflater().inflate(R.layout.pop_xgbz, null);
                xgbzPopupWindow = new PopupWindow(xgbzPop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Focusable lets the EditText take keyboard input; the transparent background
                // together with outside-touchable lets a tap outside close the popup.
                xgbzPopupWindow.setTouchable(true);
                xgbzPopupWindow.setFocusable(true);
                xgbzPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                xgbzPopupWindow.setOutsideTouchable(true);
                teaClassroomActivity = (RelativeLayout) getActivity()
                        .findViewById(R.id.activity_tea_class_room);
                // The popup is centred over the host activity's root layout, found by the id
                // activity_tea_class_room.
                xgbzPopupWindow.showAtLocation(teaClassroomActivity, Gravity.CENTER, 0, 0);

                TextView tvXGBZ = (TextView) xgbzPop.findViewById(R.id.tv_xgbz);
                ImageView view = (ImageView) xgbzPop.findViewById(R.id.iv_backxgbz);
                final EditText etClassName = (EditText) xgbzPop.findViewById(R.id.et_class_name);
                Button btChange = (Button) xgbzPop.findViewById(R.id.bt_change);
                RelativeLayout rlBackXGBZ = (RelativeLayout) xgbzPop.findViewById(R.id.rl_backxgbz);
                String roomIDItemName = myClassroomsList.get(position).getRoomName();
                final String roomID = myClassroomsList.get(position).getRoomID();
                tvXGBZ.getPaint().setFakeBoldText(true);

                // The current name becomes a hint, not prefilled text, so saving with the box
                // untouched sends an empty name.
                if (TextUtils.isEmpty(roomIDItemName)) {
                    etClassName.setHint("添加教室备注方便管理（选填）");
                } else {
                    etClassName.setHint(roomIDItemName);
                }

                //备注界面的返回点击
                rlBackXGBZ.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Going back only closes the popup and sends nothing.
                        xgbzPopupWindow.dismiss();
                    }
                });
                //备注界面的保存点击
                btChange.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // trim removes surrounding spaces, so "  Room A " is sent as "Room A".
                        String classRoomName = etClassName.getText().toString().trim();
                        // The popup stays open until editedRoom's handler sees flag "0", so a
                        // refused save leaves it on screen.
                        editedRoom("0", uid, roomID, classRoomName, token);
                    }
                });
            }

            @Override
            public void OnItemSCJS(final int position) {
                //删除教室功能
                baseDialog = new BaseDialog(getActivity(), R.layout.dialog_base) {
                    @Override
                    public void findViewById() {
                        TextView view = (TextView) findViewById(R.id.tv_body);
                        TextView tvTs = (TextView) findViewById(R.id.tv_ts);

                        tvTs.getPaint().setFakeBoldText(true);
                    }
                };
                baseDialog.show();
                baseDialog.setCancelOnclickListener(new BaseDialog.OnCancelOnclickListener() {
                    @Override
                    public void onCancelClick() {
                        // Cancel only closes the dialog; nothing is sent.
                        baseDialog.dismiss();
                    }
                });

                baseDialog.setConfirmOnclickListener(new BaseDialog.OnConfirmOnclickListener() {
                    @Override
                    public void onConfirmClick() {
                        // The room id is read when confirm is pressed, using the position captured
                        // when the menu was opened.
                        String roomID = myClassroomsList.get(position).getRoomID();
                        delRoom(uid, roomID, token);
                    }
                });
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.iv_add_classroom)
    public void onClick() {
        ((TeaClassroomActivity) getActivity()).setCreateClassroomFragment();
    }

    /**
     * 进入教室
     */
    private void comingRoom(String uid, String Token, String roomID) {
        // These keys are the request's parameter names; note the capitalised "Token".
        Map<String, String> options = new HashMap<>();
        options.put("uid", uid);
        options.put("Token", Token);
        options.put("roomID", roomID);
        Subscriber<ComingRoomResponse> subscriber = new Subscriber<ComingRoomResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                // onStart runs before the request goes out, and both onCompleted and onError hide
                // the loading view, because a stream ends through one of the two.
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
            public void onNext(ComingRoomResponse comingRoomResponse) {
                // Flag "0" enters the room, "2" leads back to MainActivity and "1" shows the
                // server's description; any other flag is ignored without a message.
                String comingRoomFlag = comingRoomResponse.getFlag();
                String comingRoomDesc = comingRoomResponse.getDesc();
                String comingRoomQaFlag = comingRoomResponse.getQaFlag();
                String comingRoomABCFlag = comingRoomResponse.getAbcFlag();

                if ("0".equals(comingRoomFlag)) {
                    // Stored only on success, so screens opened afterwards read the room that was
                    // actually entered, along with its QA and ABC flags from this response.
                    Utils.putValue(getActivity(), "roomID", roomIDItem);
                    Utils.putValue(getActivity(), "roomName", roomNameItem);
                    Utils.putValue(getActivity(), "roomIDDF", roomIDDFItem);
                    Utils.putValue(getActivity(), "ABCRoomID", abcRoomIDItem);
                    Utils.putValue(getActivity(), "QAFlag", comingRoomQaFlag);
                    Utils.putValue(getActivity(), "ABCFlag", comingRoomABCFlag);
                    ((TeaClassroomActivity) getActivity()).setClassroomDetailFragment();
                } else if ("2".equals(comingRoomFlag)) {
                    Toast.makeText(getActivity(), comingRoomDesc, Toast.LENGTH_SHORT).show();
                    // The stored UID is blanked before MainActivity starts, and finishing the host
                    // keeps the back button from returning here.
                    Utils.putValue(getActivity(), "UID", "");
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                } else if ("1".equals(comingRoomFlag)) {
                    Toast.makeText(getActivity(), comingRoomDesc, Toast.LENGTH_SHORT).show();
                }
            }
        };

        HttpMethods.getInstance().comingRoom(subscriber, options);
    }

    /**
     * 删除教室
     *
     * @param uid  客户ID
     * @param roomID  教室ID
     * @param Token 安全码
     */
    private void delRoom(final String uid, String roomID, String Token) {
        Map<String, String> options = new HashMap<>();
        options.put("uid", uid);
        options.put("roomID", roomID);
        options.put("Token", Token);
        // No loading view is shown for a delete.
        Subscriber<DelRoomResponse> subscriber = new Subscriber<DelRoomResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Utils.onErrorToast(getActivity(), e);
            }

            @Override
            public void onNext(DelRoomResponse delRoomResponse) {
                String delRoomFlag = delRoomResponse.getFlag();
                String delRoomDesc = delRoomResponse.getDesc();

                // On success the dialog closes and the list reloads so the deleted row disappears;
                // flags other than "0" and "2" leave the dialog open with no message.
                if ("0".equals(delRoomFlag)) {
                    baseDialog.dismiss();
                    getMyClassrooms(uid, token);
                    Toast.makeText(getActivity(), delRoomDesc, Toast.LENGTH_SHORT).show();
                } else if ("2".equals(delRoomFlag)) {
                    Toast.makeText(getActivity(), delRoomDesc, Toast.LENGTH_SHORT).show();
                    // Same exit path as comingRoom: blank UID, start MainActivity, finish the
                    // host.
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
     * 修改教室名称
     *
     * @param t   操作方式
     * @param uid 用户ID
     * @param roomID 教室ID
     * @param roomName 教室名称
     * @param Token 安全码
     */
    private void editedRoom(String t, final String uid, String roomID, String roomName, String Token) {
        Map<String, String> options = new HashMap<>();
        // The rename popup always passes "0" for t, not the t field read in onCreateView.
        options.put("t", t);
        options.put("uid", uid);
        options.put("roomID", roomID);
        options.put("roomName", roomName);
        options.put("Token", Token);
        Subscriber<EditedRoomResponse> subscriber = new Subscriber<EditedRoomResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Utils.onErrorToast(getActivity(), e);
            }

            @Override
            public void onNext(EditedRoomResponse editedRoomResponse) {
                String editedRoomFlag = editedRoomResponse.getFlag();
                String editedRoomDesc = editedRoomResponse.getDesc();

                // On success the popup closes and the list reloads, so the new name shows in its
                // row.
                if ("0".equals(editedRoomFlag)) {
                    xgbzPopupWindow.dismiss();
                    Toast.makeText(getActivity(), editedRoomDesc, Toast.LENGTH_SHORT).show();
                    getMyClassrooms(uid, token);
                } else if ("2".equals(editedRoomFlag)) {
                    Toast.makeText(getActivity(), editedRoomDesc, Toast.LENGTH_SHORT).show();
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
     * 获取教室列表
     *
     * @param uid  用户ID
     * @param Token 安全码
     */
    private void getMyClassrooms(String uid, String Token) {
        Map<String, String> options = new HashMap<>();
        options.put("uid", uid);
        options.put("Token", Token);
        Subscriber<GetMyClassroomsResponse> subscriber = new Subscriber<GetMyClassroomsResponse>() {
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
            public void onNext(GetMyClassroomsResponse getMyClassroomsResponse) {
                String myClassroomsFlag = getMyClassroomsResponse.getFlag();
                String myClassroomsCount = getMyClassroomsResponse.getCount();
                String myClassroomsDesc = getMyClassroomsResponse.getDesc();

                if ("0".equals(myClassroomsFlag)) {
                    // Count is compared as a string: "0" shows the empty-list hint rlTs, and any
                    // other value, including null, hides it.
                    if (!"0".equals(myClassroomsCount)) {
                        rlTs.setVisibility(View.GONE);
                    } else {
                        rlTs.setVisibility(View.VISIBLE);
                        // The hint text follows the same UFlag test as the visibility choice in
                        // onCreateView.
                        if ("2".equals(uFlag)) {
                            tvTs.setText("您还没创建教室，可以通过右上角加号创建教室！");
                        } else {
                            tvTs.setText("机构还没有安排教室！");
                        }
                    }

                    myClassroomsList = new ArrayList<>();
                    // The field now refers to the server's list, and the adapter gets that same
                    // reference, so listener positions and adapter rows index one list.
                    myClassroomsList = getMyClassroomsResponse.getLists();
                    ClassroomListRVAdapter adapter = new ClassroomListRVAdapter(getActivity(), myClassroomsList);
                    // UFlag "2" puts the adapter on the trial list, which is the visible one in
                    // that mode.
                    if ("2".equals(uFlag)) {
                        rvTrialClassroomList.setLayoutManager(new LinearLayoutManager(getActivity()));
                        rvTrialClassroomList.setAdapter(adapter);
                    } else {
                        rvClassroomList.setLayoutManager(new LinearLayoutManager(getActivity()));
                        rvClassroomList.setAdapter(adapter);
                    }
                    // rvClassroomList gets a fresh layout manager and the adapter on every
                    // successful load whatever UFlag is, so in mode "2" both lists hold the same
                    // adapter while only the trial list is shown.
                    rvClassroomList.setLayoutManager(new LinearLayoutManager(getActivity()));
                    rvClassroomList.setAdapter(adapter);
                } else if ("2".equals(myClassroomsFlag)) {
                    Toast.makeText(getActivity(), myClassroomsDesc, Toast.LENGTH_SHORT).show();
                    Utils.putValue(getActivity(), "UID", "");
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            }
        };

        // The HttpMethods singleton sends the request and reports the outcome through the
        // subscriber's callbacks above.
        HttpMethods.getInstance().getMyClassrooms(subscriber, options);
    }
}
