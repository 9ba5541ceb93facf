/*
 * Lets a teacher create a classroom in two server round trips. When the view is created, it reads
 * the stored UID and TOKEN, asks the server for a new room ID, and shows that ID. The confirm
 * button sends the ID and the trimmed name text to create the room, then returns to the classroom
 * screen through the host activity. In either request, a response flag of "2" blanks the stored
 * UID and restarts at MainActivity. The three string fields are shared state, and confirm does
 * nothing until the ID request has succeeded.
 */
package com.nordato.teacher.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
import com.nordato.teacher.network.HttpMethods;
import com.nordato.teacher.response.CreateRoomResponse;
import com.nordato.teacher.response.GetNewRoomIDResponse;
import com.nordato.teacher.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

/**
 * 创建课堂
 */

public class CreateClassroomFragment extends BaseFragment {
    @Bind(R.id.rl_back6)
    RelativeLayout rlBack6;
    @Bind(R.id.et_jsbz)
    EditText etJsbz;
    @Bind(R.id.bt_qrcj)
    Button btQrcj;
    @Bind(R.id.tv_create_classroom)
    TextView tvCreateClassroom;
    @Bind(R.id.tv_classroom_id)
    TextView tvClassroomId;
    /**
     * uid and token are read once in onCreateView and reused by both requests.
     */
    private String uid;
    private String token;
    /**
     * This is set only when the ID response has flag "0". It stays null before that, and the
     * confirm handler checks for this.
     */
    private String newRoomID;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_create_classroom, container, false);
        ButterKnife.bind(this, view);
        uid = Utils.getValue(getActivity(), "UID");
        token = Utils.getValue(getActivity(), "TOKEN");
        tvCreateClassroom.getPaint().setFakeBoldText(true);
        // The fetch runs on every view creation, so coming back to this screen requests a fresh
        // room ID.
        getNewRoomID(uid, token);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.rl_back6, R.id.bt_qrcj})
    public void onClick(View view) {
        switch (view.getId()) {
            // The host is cast to TeaClassroomActivity, so this fragment can only live inside that
            // activity.
            case R.id.rl_back6:
                ((TeaClassroomActivity) getActivity()).setClassroomFragment();
                break;
            case R.id.bt_qrcj:
                // If the ID has not arrived or its request failed, tapping confirm does nothing.
                // The name is not checked, so a blank field sends roomName as "".
                if (!TextUtils.isEmpty(newRoomID)) {
                    String roomName = etJsbz.getText().toString().trim();
                    createRoom(uid, newRoomID, roomName, token);
                }
                break;
        }
    }

    /**
     * The parameter is called Token, and it goes out under the request key "Token", while the
     * stored preference key is "TOKEN".
     */
    private void createRoom(String uid, String newRoomID, String roomName, String Token) {
        Map<String, String> options = new HashMap<>();
        options.put("uid", uid);
        options.put("newRoomID", newRoomID);
        options.put("roomName", roomName);
        options.put("Token", Token);
        // onStart shows the loading indicator before the request goes out. Either onCompleted or
        // onError hides it again.
        Subscriber<CreateRoomResponse> subscriber = new Subscriber<CreateRoomResponse>() {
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
            public void onNext(CreateRoomResponse createRoomResponse) {
                String createRoomFlag = createRoomResponse.getFlag();
                String createRoomDesc = createRoomResponse.getDesc();
                // Flag "0" goes back to the classroom screen. Flag "2" blanks the stored UID and
                // replaces this activity with MainActivity. Any other flag stays on this screen.
                if ("0".equals(createRoomFlag)) {
                    ((TeaClassroomActivity) getActivity()).setClassroomFragment();
                } else if ("2".equals(createRoomFlag)) {
                    Utils.putValue(getActivity(), "UID", "");
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }

                // The description toast appears for every response, including success and flag
                // "2", after any navigation has started.
                Toast.makeText(getActivity(), createRoomDesc, Toast.LENGTH_SHORT).show();
            }
        };
        // HttpMethods sends the request and delivers the results to the subscriber above.
        HttpMethods.getInstance().createRoom(subscriber, options);
    }

    private void getNewRoomID(String uid, String Token) {
        Map<String, String> options = new HashMap<>();
        options.put("uid", uid);
        options.put("Token", Token);
        // Unlike createRoom, this request shows no loading indicator and does nothing on
        // completion.
        Subscriber<GetNewRoomIDResponse> subscriber = new Subscriber<GetNewRoomIDResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Utils.onErrorToast(getActivity(), e);
            }

            @Override
            public void onNext(GetNewRoomIDResponse getNewRoomIDResponse) {
                String getNewRoomIDFlag = getNewRoomIDResponse.getFlag();
                String getNewRoomIDDesc = getNewRoomIDResponse.getDesc();
                if ("0".equals(getNewRoomIDFlag)) {
                    // The ID is both stored for the confirm button and shown to the user.
                    newRoomID = getNewRoomIDResponse.getNewRoomID();
                    tvClassroomId.setText(newRoomID);
                }else if ("2".equals(getNewRoomIDFlag)){
                    Utils.putValue(getActivity(), "UID", "");
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }else{
                    // Here the toast appears only for flags other than "0" and "2", which differs
                    // from createRoom.
                    Toast.makeText(getActivity(), getNewRoomIDDesc, Toast.LENGTH_SHORT).show();
                }
            }
        };
        HttpMethods.getInstance().getNewRoomID(subscriber, options);
    }
}
