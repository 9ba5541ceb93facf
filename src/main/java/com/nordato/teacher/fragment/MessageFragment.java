package com.nordato.teacher.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordato.teacher.R;
import com.nordato.teacher.utils.Utils;

/**
 * Two tabs, inbox and system messages, that swap a child fragment inside fl_message.
 */
public class MessageFragment extends Fragment {
    private String uid, token, userType, fragmentTag;
    @Bind(R.id.tv_message)
    TextView tvMessage;
    @Bind(R.id.tv_xt)
    TextView tvXt;
    @Bind(R.id.fl_message)
    FrameLayout flMessage;
    @Bind(R.id.iv_xt_point)
    ImageView ivXtPoint;
    /**
     * Tracks the shown tab so onClick does not rebuild a tab that is already showing.
     */
    private int systemTag = 1;  //1：收件箱；2：系统消息
    private InformFragment informFragment;
    private SystemInfoFragment systemInfoFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_message, container, false);
        ButterKnife.bind(this, view);

        uid = Utils.getValue(getActivity(), "UID");
        token = Utils.getValue(getActivity(), "TOKEN");
        userType = Utils.getValue(getActivity(), "t");

        String sysMsg = Utils.getValue(getActivity(), "SysMsg"); //"0":系统无消息；"1"：系统有消息，需要显示小红点
        TextPaint tp = tvMessage.getPaint(); //获得TextView中文字的管理对象
        tp.setFakeBoldText(true); //设置加粗
        TextPaint tp1 = tvXt.getPaint(); //获得TextView中文字的管理对象
        tp1.setFakeBoldText(true); //设置加粗
        // Only "1" shows the red dot; any other value, including an unset one, hides it.
        if ("1".equals(sysMsg)) {
            ivXtPoint.setVisibility(View.VISIBLE);
        } else {
            ivXtPoint.setVisibility(View.GONE);
        }
        // The inbox is the default tab every time the view is built.
        setInformFragment();
        return view;
    }

    private void setInformFragment() {
        systemTag = 1;
        tvMessage.setTextColor(Color.parseColor("#fba029"));
        tvXt.setTextColor(Color.parseColor("#cccccc"));
        // getFragmentManager is the activity's manager, so the children are placed through it into
        // fl_message.
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // A new instance on each switch, so the inbox reloads from page 1.
        informFragment = new InformFragment();

        //功能与add()非常相似，但它实际上做了两件事，首先remove()同一个容器内已经添加的Fragment，然后在add()添加Fragment。
        transaction.replace(R.id.fl_message, informFragment);
        // 事务提交
        transaction.commit();
    }


    private void setXtFragment() {
        systemTag = 2;
        tvMessage.setTextColor(Color.parseColor("#cccccc"));
        tvXt.setTextColor(Color.parseColor("#fba029"));
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        systemInfoFragment = new SystemInfoFragment();
        //功能与add()非常相似，但它实际上做了两件事，首先remove()同一个容器内已经添加的Fragment，然后在add()添加Fragment。
        transaction.replace(R.id.fl_message, systemInfoFragment);
        // Complete the changes added above 事务提交
        transaction.commit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Clears the same FragmentTag key that InformFragment sets.
        Utils.putValue(getActivity(), "FragmentTag", "");
    }

    @OnClick({R.id.tv_message, R.id.tv_xt})
    public void onClick(View view) {
        // Both tabs share this handler and are told apart by view id.
        switch (view.getId()) {
            case R.id.tv_message:
                if (systemTag != 1) {
                    setInformFragment();
                }
                break;
            case R.id.tv_xt:
                if (systemTag != 2) {
                    setXtFragment();
                }
                break;
        }
    }
}
