/*
 * Fragment screen that shows an account value from the server and switches a child container
 * between two record lists. onCreateView binds the views, reads the UID, TOKEN and t values stored
 * through Utils, sends them with the getMyInfo request, and shows the CZJLFragment tab first. Tab
 * clicks swap the child fragment and restyle the two tab labels, while the back and recharge views
 * ask the host TeaClassroomActivity to change screens. The request result arrives later through an
 * rx Subscriber, which fills tvXbNum or, for flag 2, clears the stored UID and returns to
 * MainActivity.
 */
package com.nordato.teacher.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordato.teacher.R;
import com.nordato.teacher.activity.MainActivity;
import com.nordato.teacher.activity.TeaClassroomActivity;
import com.nordato.teacher.network.HttpMethods;
import com.nordato.teacher.response.GetMyInfoResponse;
import com.nordato.teacher.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import rx.Subscriber;

public class XbMsgFragment extends Fragment {
    private CZJLFragment czjlFragment;
    private XFJLFragment xfjlFragment;
    @Bind(R.id.iv_xb)
    ImageView ivXb;
    @Bind(R.id.rl_xb)
    RelativeLayout rlXb;
    @Bind(R.id.tv_czjl)
    TextView tvCzjl;
    @Bind(R.id.tv_xfjl)
    TextView tvXfjl;
    @Bind(R.id.fl_xbjl)
    FrameLayout flXbjl;
    @Bind(R.id.v_czjl)
    View vCzjl;
    @Bind(R.id.v_xfjl)
    View vXfjl;
    @Bind(R.id.tv_user_xb)
    TextView tvUserXb;
    @Bind(R.id.iv_back4)
    ImageView ivBack4;
    @Bind(R.id.rl_qa_back)
    RelativeLayout rlQaBack;
    @Bind(R.id.tv_xb_num)
    TextView tvXbNum;
    @Bind(R.id.rl_xbcz)
    RelativeLayout rlXbcz;
    /**
     * Read once in onCreateView from values stored via Utils and used only for the info request.
     */
    private String uid;
    private String token;
    private String t;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_xb_msg, container, false);
        // Binding must come before every view access below, since the fields are null until bind
        // runs.
        ButterKnife.bind(this, view);
        uid = Utils.getValue(getActivity(), "UID");
        token = Utils.getValue(getActivity(), "TOKEN");
        t = Utils.getValue(getActivity(), "t");
        tvUserXb.getPaint().setFakeBoldText(true);
        // The request is sent before the tab is set up; its result is applied only when the
        // Subscriber is called back.
        getMyInfo(uid, token, t);
        setCZJLFragment();
        return view;
    }

    /**
     * Highlights the first label in orange, greys the second, and shows only the first underline
     * view. It then replaces whatever occupies fl_xbjl with a new CZJLFragment, so each call
     * discards the previous child instance.
     */
    private void setCZJLFragment() {
        tvCzjl.setTextColor(Color.parseColor("#fc9e24"));
        tvXfjl.setTextColor(Color.parseColor("#999999"));
        vCzjl.setVisibility(View.VISIBLE);
        vXfjl.setVisibility(View.GONE);
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        czjlFragment = new CZJLFragment();
        transaction.replace(R.id.fl_xbjl, czjlFragment);
        transaction.commit();
    }

    /**
     * Mirror of setCZJLFragment with the colours and underline visibility swapped, putting a fresh
     * XFJLFragment into the same container.
     */
    private void setXFJLFragment() {
        tvCzjl.setTextColor(Color.parseColor("#999999"));
        tvXfjl.setTextColor(Color.parseColor("#fc9e24"));
        vCzjl.setVisibility(View.GONE);
        vXfjl.setVisibility(View.VISIBLE);
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        xfjlFragment = new XFJLFragment();
        transaction.replace(R.id.fl_xbjl, xfjlFragment);
        transaction.commit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Casts the host to TeaClassroomActivity, so the back and recharge clicks work only while this
     * fragment is attached to that activity.
     */
    @OnClick({R.id.rl_qa_back, R.id.tv_czjl, R.id.tv_xfjl, R.id.rl_xbcz})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_qa_back:
                ((TeaClassroomActivity) getActivity()).setMineFragment();
                break;
            case R.id.tv_czjl:
                setCZJLFragment();
                break;
            case R.id.tv_xfjl:
                setXFJLFragment();
                break;
            case R.id.rl_xbcz:
                // Recharge: the member-pay page, whose server page leads to the recharge page.
                ((TeaClassroomActivity) getActivity()).setMemberPayFragment();
                break;
        }
    }

    /**
     * 查询个人信息
     */
    public void getMyInfo(String uid, String Token, String t) {
        // The token is sent under the key Token, capitalised unlike the other two keys.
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
                Utils.onErrorToast(getActivity(), e);
            }

            @Override
            public void onNext(GetMyInfoResponse getMyInfoResponse) {
                String getMyInfoFlag = getMyInfoResponse.getFlag();
                String getMyInfoDesc = getMyInfoResponse.getDesc();
                // Flag 0 fills the screen and saves SysMsg; flag 2 clears the saved UID and
                // returns to MainActivity; any other flag is ignored with no message shown.
                if ("0".equals(getMyInfoFlag)) {
                    getMyInfoResponse.getMsgCount();
                    String account = getMyInfoResponse.getAccount();

                    String sysMsg = getMyInfoResponse.getSysMsg();
                    Utils.putValue(getActivity(), "SysMsg", sysMsg);

                    tvXbNum.setText("学分" + account);

                    //计算时间
                    Long sumtimes = Long.parseLong(getMyInfoResponse.getSumTimes()) * 60 * 1000;
                    Long times = sumtimes - TimeZone.getDefault().getRawOffset();
                    SimpleDateFormat sDateFormat = new SimpleDateFormat("HH小时mm分");
                    String timeStr = sDateFormat.format(times);

                    getMyInfoResponse.getRooms();
                    getMyInfoResponse.getStudents();
                } else if ("2".equals(getMyInfoFlag)) {
                    Toast.makeText(getActivity(), getMyInfoDesc, Toast.LENGTH_SHORT).show();
                    // The stored UID is overwritten before the activity closes, so later reads no
                    // longer see the old id.
                    Utils.putValue(getActivity(), "UID", "");
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            }
        };
        HttpMethods.getInstance().getMyInfo(subscriber, options);
    }

}
