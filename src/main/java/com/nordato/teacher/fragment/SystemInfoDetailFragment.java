/*
 * Loads one system message when its view is created and fills the title, time, content and an
 * optional picture from the first entry of the reply. The ID comes from shared storage, written by
 * the list's row click just before the hub swaps to this fragment, so the two screens share only
 * that stored key and no object. The request is the same getSysMsg0 call the list uses, with t
 * "0", and an ID where the list sends a page number.
 */
package com.nordato.teacher.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.nordato.teacher.BaseFragment;
import com.nordato.teacher.R;
import com.nordato.teacher.activity.MainActivity;
import com.nordato.teacher.activity.TeaClassroomActivity;
import com.nordato.teacher.network.HttpMethods;
import com.nordato.teacher.response.GetSysMsg0Response;
import com.nordato.teacher.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * One system message, the one SystemInfoFragment stored as "SysMsgID". Asking for it by ID marks
 * it read on the server. Back returns to the messages tab.
 */
public class SystemInfoDetailFragment extends BaseFragment {

    /**
     * Bound in onCreateView before the request starts, so onNext can fill them.
     */
    private TextView tvTitle, tvTime, tvContent;
    private ImageView ivPic;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_system_info_detail, container, false);
        tvTitle = (TextView) view.findViewById(R.id.tv_sys_title);
        tvTime = (TextView) view.findViewById(R.id.tv_sys_time);
        tvContent = (TextView) view.findViewById(R.id.tv_sys_content);
        ivPic = (ImageView) view.findViewById(R.id.iv_sys_pic);
        view.findViewById(R.id.rl_sys_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TeaClassroomActivity) getActivity()).setXxFragment();
            }
        });
        // Runs each time the view is created, so a recreated view fetches the message again.
        getSysMsg(Utils.getValue(getActivity(), "UID"), Utils.getValue(getActivity(), "TOKEN"),
                Utils.getValue(getActivity(), "SysMsgID"));
        return view;
    }

    private void getSysMsg(String uid, String Token, String ID) {
        Map<String, String> options = new HashMap<>();
        options.put("uid", uid);
        options.put("Token", Token);
        // Same t value the list uses; here ID takes the place of the list's page number p.
        options.put("t", "0");
        options.put("ID", ID);
        Subscriber<GetSysMsg0Response> subscriber = new Subscriber<GetSysMsg0Response>() {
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
            public void onNext(GetSysMsg0Response response) {
                List<GetSysMsg0Response.ListsBean> lists = response.getLists();
                // An empty or missing list under flag "0" falls through to the last branch and
                // shows the server's description. Otherwise only the first entry is used.
                if ("0".equals(response.getFlag()) && lists != null && !lists.isEmpty()) {
                    GetSysMsg0Response.ListsBean msg = lists.get(0);
                    tvTitle.setText(msg.getTitle());
                    tvTime.setText(msg.getCreateTime());
                    tvContent.setText(msg.getContent());
                    // The picture view is made visible only when there is a URL, so a message
                    // without one keeps the layout's visibility.
                    if (!TextUtils.isEmpty(msg.getHeadPic())) {
                        ivPic.setVisibility(View.VISIBLE);
                        Glide.with(getActivity()).load(msg.getHeadPic()).into(ivPic);
                    }
                } else if ("2".equals(response.getFlag())) {
                    Toast.makeText(getActivity(), response.getDesc(), Toast.LENGTH_SHORT).show();
                    // Flag "2" clears the stored UID, opens MainActivity and finishes the hub.
                    Utils.putValue(getActivity(), "UID", "");
                    startActivity(new Intent(getActivity(), MainActivity.class));
                    getActivity().finish();
                } else {
                    Toast.makeText(getActivity(), response.getDesc(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        HttpMethods.getInstance().getSysMsg0(subscriber, options);
    }
}
