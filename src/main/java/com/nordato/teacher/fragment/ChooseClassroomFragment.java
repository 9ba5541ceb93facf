/*
 * Lists the teacher's classrooms and, when one is tapped, moves a recording to that classroom on
 * the server. onCreateView reads the stored uid, token, user flag and video id, then requests the
 * classroom list and registers the row-click handler. The list reply fills myClassroomsList and
 * the adapter. A tap reads the room id at the tapped position and sends it with the video id as
 * recID. A successful move, or the back row, tells the hosting TeaClassroomActivity to switch to
 * its WeiKe list fragment, and a flag of "2" in either reply clears the stored UID and returns to
 * MainActivity.
 */
package com.nordato.teacher.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.nordato.teacher.network.HttpMethods;
import com.nordato.teacher.response.GetMyClassroomsResponse;
import com.nordato.teacher.response.RecToClassroomResponse;
import com.nordato.teacher.utils.Utils;
import com.nordato.teacher.view.BaseDialog;
import com.nordato.teacher.view.LeftSwipeMenuRecyclerView;
import com.nordato.teacher.view.LeftSwipeMenuRecyclerView1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class ChooseClassroomFragment extends BaseFragment {
    @Bind(R.id.iv_back4)
    ImageView ivBack4;

    private String t;
    /**
     * uFlag chooses which hint text an empty classroom list shows, and videoID is the recording
     * sent as recID when a room is chosen; both are read once at view creation.
     */
    private String uid, token, uFlag, videoID, roomNameItem, roomIDItem, abcRoomIDItem, roomIDDFItem;
    private List<GetMyClassroomsResponse.ListsBean> myClassroomsList;
    private Intent intent;
    private RelativeLayout teaClassroomActivity;
    private PopupWindow xgbzPopupWindow;
    private BaseDialog baseDialog;

    @Bind(R.id.rl_cs_classroom_back)
    RelativeLayout rlCsClassroomBack;
    @Bind(R.id.tv_classroom_lists)
    TextView tvClassroomLists;
    @Bind(R.id.rv_classroom_list)
    LeftSwipeMenuRecyclerView rvClassroomList;
    @Bind(R.id.rv_trial_classroom_list)
    LeftSwipeMenuRecyclerView1 rvTrialClassroomList;
    @Bind(R.id.tv_ts)
    TextView tvTs;
    @Bind(R.id.rl_ts)
    RelativeLayout rlTs;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_choose_classroom, container, false);
        ButterKnife.bind(this, view);

        uid = Utils.getValue(getActivity(), "UID");
        token = Utils.getValue(getActivity(), "TOKEN");
        t = Utils.getValue(getActivity(), "t");
        uFlag = Utils.getValue(getActivity(), "UFlag");
        videoID = Utils.getValue(getActivity(), "VideoID");

        tvClassroomLists.getPaint().setFakeBoldText(true);
        // Only the owned classroom list is shown here; the trial list stays hidden.
        rvClassroomList.setVisibility(View.VISIBLE);
        rvTrialClassroomList.setVisibility(View.GONE);
        getMyClassrooms(uid, token);
        // The handler is set before the list reply arrives, but rows, and so taps, exist only
        // after that reply has filled myClassroomsList.
        onListener();

        return view;
    }

    private void onListener() {
        rvClassroomList.setOnItemActionListener(new OnItemActionListener() {
            @Override
            public void OnItemClick(int position) {
                // The adapter position indexes this list directly because the adapter was built
                // from the same list.
                roomIDItem = myClassroomsList.get(position).getRoomID();
                recToClassroom(uid, token, videoID, roomIDItem);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private void recToClassroom(String uid, String Token, String recID, String newRoomID) {
        Map<String, String> options = new HashMap<>();
        options.put("uid", uid);
        options.put("Token", Token);
        options.put("recID", recID);
        options.put("newRoomID", newRoomID);

        Subscriber<RecToClassroomResponse> subscriber = new Subscriber<RecToClassroomResponse>() {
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
            public void onNext(RecToClassroomResponse recToClassroomResponse) {
                String recToClassroomFlag = recToClassroomResponse.getFlag();
                String recToClassroomDesc = recToClassroomResponse.getDesc();
                if ("0".equals(recToClassroomFlag)) {
                    ((TeaClassroomActivity)getActivity()).setWeiKeListFragment();
                } else if ("2".equals(recToClassroomFlag)) {
                    Utils.putValue(getActivity(), "UID", "");
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
                // The desc toast runs for every flag, after the fragment switch for "0" and after
                // the activity is finished for "2".
                Toast.makeText(getActivity(), recToClassroomDesc, Toast.LENGTH_SHORT).show();
            }
        };
        HttpMethods.getInstance().RecToClassroom(subscriber, options);
    }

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

            // Network or parsing failures only hide the loading view and show the error toast; the
            // list and hint keep their previous state.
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

                    // Count is compared as text, so only the exact string "0" shows the empty
                    // hint, whose message depends on whether uFlag is "2".
                    if (!"0".equals(myClassroomsCount)) {
                        rlTs.setVisibility(View.GONE);
                    } else {
                        rlTs.setVisibility(View.VISIBLE);
                        if ("2".equals(uFlag)) {
                            tvTs.setText("您还没创建教室，可以通过右上角加号创建教室！");
                        } else {
                            tvTs.setText("机构还没有安排教室！");
                        }
                    }

                    myClassroomsList = new ArrayList<>();
                    myClassroomsList = getMyClassroomsResponse.getLists();
                    ClassroomListRVAdapter adapter = new ClassroomListRVAdapter(getActivity(), myClassroomsList);
                    rvClassroomList.setLayoutManager(new LinearLayoutManager(getActivity()));
                    rvClassroomList.setAdapter(adapter);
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
        // onStart shows the loading indicator before the request runs, and onCompleted or onError
        // hides it again.
        HttpMethods.getInstance().getMyClassrooms(subscriber, options);
    }


    @OnClick(R.id.rl_cs_classroom_back)
    public void onViewClicked() {
        ((TeaClassroomActivity)getActivity()).setWeiKeListFragment();
    }

}
