/*
 * Shows a two-tab screen whose frame holds either a WeiKeFragment or an UploadVideoFragment. The
 * first tab is chosen from the stored "WeiKeTag" value, and later tabs are chosen by tapping the
 * labels. weiKeTAG records which child is showing, so a tap on the current tab does nothing. The
 * add button first asks the server through haveSpace whether space remains, and only flag "0" goes
 * on to recordWeiKe, which opens WeikeActivity. The back button asks the host TeaClassroomActivity
 * to show either its mine fragment or its classroom detail fragment, depending on the stored
 * "ISMyWeiKe" value.
 */
package com.nordato.teacher.fragment;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norletia.livemeeting.sdk.wbrecord.mo.WeikeMo;
import com.norletia.livemeeting.sdk.wbrecord.viewutil.WBBoolean;
import com.norletia.sdk.utils.PaperType;
import com.nordato.teacher.App;
import com.nordato.teacher.BaseFragment;
import com.nordato.teacher.R;
import com.nordato.teacher.activity.MainActivity;
import com.nordato.teacher.activity.TeaClassroomActivity;
import com.nordato.teacher.activity.WeikeActivity;
import com.nordato.teacher.network.HttpMethods;
import com.nordato.teacher.response.GetRECVideosResponse;
import com.nordato.teacher.response.HaveSpaceResponse;
import com.nordato.teacher.utils.Utils;
import com.nordato.teacher.view.BaseDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class WeiKeListFragment extends BaseFragment {

    private String roomID, token, uid, weiKeTag, t, uniqueId, videoUrl, picUrl,
            videoTiTle, videoIDs, isMyWeiKe;
    /**
     * weiKeTAG is 1 while WeiKeFragment is shown and 2 while UploadVideoFragment is shown. It
     * stays 0 until one of them is set.
     */
    private int mPage, p = 1, mPosition, num = 0, weiKeTAG;
    private List<GetRECVideosResponse.ListsBean> caseVideosList;
    private WeiKeFragment weiKeFragment;
    private UploadVideoFragment uploadVideoFragment;
    @Bind(R.id.rl_case_back)
    RelativeLayout rlCaseBack;
    @Bind(R.id.tv_xswk)
    TextView tvXswk;
    @Bind(R.id.tv_bdwk)
    TextView tvBdwk;
    @Bind(R.id.v_xs)
    View vXs;
    @Bind(R.id.v_bd)
    View vBd;
    @Bind(R.id.v_class5)
    View vClass5;
    @Bind(R.id.im_add3)
    ImageView imAdd3;
    @Bind(R.id.rl_case_add)
    RelativeLayout rlCaseAdd;
    @Bind(R.id.fl_wk)
    FrameLayout flWk;
    private PopupWindow changeTitlePopupWindow;
    private Intent intent;
    private BaseDialog baseDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_weike_list, container, false);
        // Binding has to come before the text-paint and tab setup below, because tvXswk, tvBdwk
        // and the other fields are null until this call.
        ButterKnife.bind(this, view);

        // These values are read from Utils storage each time the view is created, so values stored
        // while the view was gone are picked up when it is recreated.
        uid = Utils.getValue(getActivity(), "UID");
        token = Utils.getValue(getActivity(), "TOKEN");
        roomID = Utils.getValue(getActivity(), "roomID");
        t = Utils.getValue(getActivity(), "t");
        weiKeTag = Utils.getValue(getActivity(), "WeiKeTag");
        isMyWeiKe = Utils.getValue(getActivity(), "ISMyWeiKe");


        // setFakeBoldText changes each label's own paint, which makes both tab labels bold for the
        // life of the view.
        TextPaint tp = tvXswk.getPaint();
        tp.setFakeBoldText(true);

        TextPaint tp1 = tvBdwk.getPaint();
        tp1.setFakeBoldText(true);

        // Only the exact string "UpLoad" opens the upload tab first. A null or any other value
        // opens WeiKeFragment.
        if ("UpLoad".equals(weiKeTag)) {
            setUploadVideoFragment();
        } else {
            setWeiKeFragment();
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // weiKeFragment keeps its reference after the upload tab replaces it, so results still
        // reach it then. uploadVideoFragment is never forwarded results.
        if (weiKeFragment != null) {
            weiKeFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Highlights the first label and its underline view, then puts a new WeiKeFragment into fl_wk.
     * replace removes whichever child was there, so only one tab's fragment is ever attached.
     */
    private void setWeiKeFragment() {
        weiKeTAG = 1;

        tvXswk.setTextColor(Color.parseColor("#00aaff"));
        tvBdwk.setTextColor(Color.parseColor("#000000"));

        vXs.setVisibility(View.VISIBLE);
        vBd.setVisibility(View.GONE);

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        weiKeFragment = new WeiKeFragment();
        transaction.replace(R.id.fl_wk, weiKeFragment);
        transaction.commit();
    }

    /**
     * Mirror of setWeiKeFragment: it highlights the second label and swaps in a new
     * UploadVideoFragment, which sets weiKeTAG to 2.
     */
    private void setUploadVideoFragment() {
        weiKeTAG = 2;

        tvXswk.setTextColor(Color.parseColor("#000000"));
        tvBdwk.setTextColor(Color.parseColor("#00aaff"));

        vXs.setVisibility(View.GONE);
        vBd.setVisibility(View.VISIBLE);

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        uploadVideoFragment = new UploadVideoFragment();
        transaction.replace(R.id.fl_wk, uploadVideoFragment);
        transaction.commit();
    }

    @OnClick({R.id.rl_case_back, R.id.tv_xswk, R.id.tv_bdwk, R.id.rl_case_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_case_back:
                // Only the exact value "MyWeiKe" returns to the mine fragment. The cast assumes
                // the host activity is TeaClassroomActivity.
                if ("MyWeiKe".equals(isMyWeiKe)) {
                    ((TeaClassroomActivity)getActivity()).setMineFragment();
                } else {
                    ((TeaClassroomActivity)getActivity()).setClassroomDetailFragment();
                }
                break;
            case R.id.tv_xswk:
                // Skipping the swap when the tab is already showing keeps that tab's fragment and
                // its state.
                if (weiKeTAG != 1) {
                    setWeiKeFragment();
                }
                break;
            case R.id.tv_bdwk:
                if (weiKeTAG != 2) {
                    setUploadVideoFragment();
                }
                break;
            case R.id.rl_case_add:
                // Recording is not started here directly. It waits for the server's space check.
                haveSpace(uid, token);
                break;
        }
    }

    //录制白板
    private void recordWeiKe() {
        // If WBBoolean.getAccess() is false, a toast is shown and nothing is stored or launched.
        if (!WBBoolean.getAccess()) {
            Toast.makeText(getActivity(), "无法通过验证，请联系笔声技术服务！", Toast.LENGTH_SHORT).show();
            return;
        }

        // The id is the current time in whole seconds, so for example 12345 ms gives id 12. Two
        // taps within the same second produce the same id.
        long UniqueId = System.currentTimeMillis() / 1000;

        // An existing WeikeMo with this id is reused. Otherwise a new one is created with
        // landscape 16:9 paper.
        WeikeMo weikeMo = App.getWeikeMoById(UniqueId);
        if (weikeMo == null) {
            weikeMo = new WeikeMo();
            weikeMo.paper_type = PaperType.LANDSCAPE_16_9.value();
            weikeMo.id = UniqueId;
        }
        // The id is saved as text under "UniqueId" before WeikeActivity starts.
        Utils.putValue(getActivity(), "UniqueId", UniqueId + "");

        Log.d("br", "进入白板ID" + UniqueId);

        WeikeActivity.startWeikeForResult(getActivity(), weikeMo);
    }


    //是否有剩余空间
    private void haveSpace(String uid, String Token) {
        Map<String, String> options = new HashMap<String, String>();
        options.put("uid", uid);
        options.put("Token", Token);

        // onStart shows the loading indicator before the request. Both onCompleted and onError
        // hide it, so it closes on success or failure.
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
                // Flag "0" starts recording and flag "1" only shows the server's message. Any
                // other flag clears the stored UID, opens MainActivity and finishes this activity.
                if ("0".equals(haveSpaceFlag)) {   //存在剩余空间
                    recordWeiKe();
                } else if ("1".equals(haveSpaceFlag)) {
                    Toast.makeText(getActivity(), haveSpaceDesc, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), haveSpaceDesc, Toast.LENGTH_SHORT).show();
                    Utils.putValue(getActivity(), "UID", "");//用户id
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }

            }
        };
        HttpMethods.getInstance().haveSpace(subscriber, options);
    }
}
