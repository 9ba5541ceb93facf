/*
 * Shows an about page in a WebView inside the classroom screen, with a back control that returns
 * to the settings fragment. onCreateView binds the views and reads UID, TOKEN and t from stored
 * values. It then bolds the title and loads a fixed address, resolved through ServerAddress, with
 * caching turned off. getAboutUs asks the server for a page address through HttpMethods and loads
 * it into the same WebView. A reply with flag 2 from that request clears the stored UID and
 * returns to MainActivity.
 */
package com.nordato.teacher.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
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
import com.nordato.teacher.response.GetAboutUsResponse;
import com.nordato.teacher.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import com.nordato.teacher.network.ServerAddress;

public class AboutXHBFragment extends BaseFragment {


    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_back4)
    ImageView ivBack4;
    @Bind(R.id.rl_bbc_back)
    RelativeLayout rlBbcBack;
    @Bind(R.id.wv_about_xhb)
    WebView wvAboutXhb;
    /**
     * These are read from Utils stored values each time the view is created; uid and token match
     * the credentials that getAboutUs takes.
     */
    private String uid;
    private String token;
    private String t;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_about_xhb, container, false);
        ButterKnife.bind(this, view);
        uid = Utils.getValue(getActivity(), "UID");
        token = Utils.getValue(getActivity(), "TOKEN");
        t = Utils.getValue(getActivity(),"t");
        // Fake bold draws heavier strokes on the existing paint without switching the typeface.
        tvTitle.getPaint().setFakeBoldText(true);
        // The check below skips loading when ServerAddress.of yields null or an empty string,
        // which leaves the WebView blank.
        String pageURL = ServerAddress.of("https://www.classboard.example/api/AboutUs.aspx?t=1");
        if (!TextUtils.isEmpty(pageURL)) {
            WebSettings webSettings = wvAboutXhb.getSettings();
            //设置WebView不使用缓存
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            // The cache mode is set before this load, so this first load already bypasses the
            // cache.
            wvAboutXhb.loadUrl(pageURL);
        }

        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, so the fragment keeps no references to the destroyed
        // view hierarchy.
        ButterKnife.unbind(this);
    }

    /**
     * Casts the host to TeaClassroomActivity, so hosting this fragment in any other activity
     * throws ClassCastException when back is pressed.
     */
    @OnClick(R.id.rl_bbc_back)
    public void onClick() {
        ((TeaClassroomActivity)getActivity()).setSettingsFragment();
    }

    /**
     * 关于我们信息
     */
    private void getAboutUs(String uid, String Token) {
        // The server keys are "uid" and "Token", the second with a capital T.
        Map<String, String> options = new HashMap<String, String>();
        options.put("uid", uid);
        options.put("Token", Token);
        Subscriber<GetAboutUsResponse> subscriber = new Subscriber<GetAboutUsResponse>() {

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
            public void onNext(GetAboutUsResponse getAboutUsResponse) {
                String getAboutUsFlag = getAboutUsResponse.getFlag();
                String getAboutUsDesc = getAboutUsResponse.getDesc();
                // On flag "0", a non-empty returned address replaces the page loaded in
                // onCreateView; an empty one keeps that page.
                if ("0".equals(getAboutUsFlag)) {
                    String pageURL = getAboutUsResponse.getPageURL();
                    if (!TextUtils.isEmpty(pageURL)) {
                        wvAboutXhb.loadUrl(pageURL);
                    }
                } else if ("2".equals(getAboutUsFlag)) {
                    Utils.putValue(getActivity(), "UID", "");
                    Toast.makeText(getActivity(), getAboutUsDesc, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }

            }
        };

        // 开始获取
        HttpMethods.getInstance().getAboutUs(subscriber, options);
    }
}
