/*
 * Shows a web page inside a WebView under a bold title, with a back row that calls the host
 * activity's setMineFragment. onCreateView reads the stored credentials and loads a fixed address
 * resolved through ServerAddress, with caching turned off. getRechPageURL can instead fetch a page
 * URL from the server and load it into the same WebView. The back row works only when the host is
 * TeaClassroomActivity.
 */
package com.nordato.teacher.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextPaint;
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
import com.nordato.teacher.response.GetRechPageURLResponse;
import com.nordato.teacher.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import com.nordato.teacher.network.ServerAddress;

public class MemberPayFragment extends BaseFragment {
    private String uid, token, userType;
    @Bind(R.id.iv_back4)
    ImageView ivBack4;
    @Bind(R.id.rl_bbc_back)
    RelativeLayout rlBbcBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.wv_member)
    WebView wvMember;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_member_pay, container, false);
        ButterKnife.bind(this, view);

        uid = Utils.getValue(getActivity(), "UID");
        token = Utils.getValue(getActivity(), "TOKEN");
        userType = Utils.getValue(getActivity(), "t");

        //加粗文字
        TextPaint paint = tvTitle.getPaint();
        // Fake bold is set on this TextView's own paint, so only the title is affected.
        paint.setFakeBoldText(true);

        String pageUrl = ServerAddress.of("https://www.classroom.example/api/ShowSrv.aspx?t=1");
        WebSettings settings = wvMember.getSettings();
        // LOAD_NO_CACHE makes the WebView fetch the page from the network each time instead of
        // using a cached copy.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        wvMember.loadUrl(pageUrl);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Requests a page URL with the given uid and token; flag "0" replaces the WebView's content
     * with that URL, flag "2" clears UID and returns to MainActivity, and any other flag is
     * ignored without a message.
     */
    private void getRechPageURL(String uid, String Token) {
        Map<String, String> options = new HashMap<>();
        options.put("uid", uid);
        options.put("Token", Token);
        Subscriber<GetRechPageURLResponse> subscriber = new Subscriber<GetRechPageURLResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                // The loading indicator covers the request; onCompleted and onError both hide it.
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
            public void onNext(GetRechPageURLResponse getRechPageURLResponse) {
                String getRechPageURLFlag = getRechPageURLResponse.getFlag();
                String getRechPageURLDesc = getRechPageURLResponse.getDesc();
                if ("0".equals(getRechPageURLFlag)) {
                    String pageUrl = getRechPageURLResponse.getPageURL();
                    wvMember.loadUrl(pageUrl);
                } else if ("2".equals(getRechPageURLFlag)) {
                    Utils.putValue(getActivity(), "UID", "");
                    Toast.makeText(getActivity(), getRechPageURLDesc, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            }
        };
        HttpMethods.getInstance().getRechPageURL(subscriber, options);
    }

    /**
     * The cast throws ClassCastException if the fragment is hosted by any activity other than
     * TeaClassroomActivity.
     */
    @OnClick(R.id.rl_bbc_back)
    public void onClick() {
        ((TeaClassroomActivity) getActivity()).setMineFragment();
    }
}
