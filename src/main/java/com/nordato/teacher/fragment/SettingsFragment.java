/*
 * Settings screen shown inside TeaClassroomActivity. onCreateView inflates the layout, binds the
 * views, reads the stored UID, TOKEN and t values, and fills in the version label. Four rows ask
 * the hosting activity to switch fragments. The fifth row opens a confirm dialog, and confirming
 * clears the stored UID, finishes the activity and then exits the whole app after a short delay on
 * a background thread.
 */
package com.nordato.teacher.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordato.teacher.App;
import com.nordato.teacher.R;
import com.nordato.teacher.activity.EditedLoginPwdActivity;
import com.nordato.teacher.activity.TeaClassroomActivity;
import com.nordato.teacher.utils.Utils;
import com.nordato.teacher.view.BaseDialog;

public class SettingsFragment extends Fragment {
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_back4)
    ImageView ivBack4;
    @Bind(R.id.rl_bbc_back)
    RelativeLayout rlBbcBack;
    @Bind(R.id.tv_user_name)
    TextView tvUserName;
    @Bind(R.id.rl_zndcb)
    RelativeLayout rlZndcb;
    @Bind(R.id.rl_gyxhb)
    RelativeLayout rlGyxhb;
    @Bind(R.id.rl_zhbd)
    RelativeLayout rlZhbd;
    @Bind(R.id.tv_tcrj)
    TextView tvTcrj;
    @Bind(R.id.rl_tcrj)
    RelativeLayout rlTcrj;
    /**
     * These three values are read again from storage each time the view is created, so they
     * reflect the latest saved values.
     */
    private String uid;
    private String token;
    private String tValue;
    @Bind(R.id.textview_about_our)
    TextView textview_about_our;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_settings,container,false);
        // This must run before tvTitle or textview_about_our is touched below, or those fields are
        // still null.
        ButterKnife.bind(this, view);
        uid = Utils.getValue(getActivity(), "UID");
        token = Utils.getValue(getActivity(), "TOKEN");
        tValue = Utils.getValue(getActivity(), "t");
        tvTitle.getPaint().setFakeBoldText(true);
        // Each time this view is created, the stored FragmentTag entry is overwritten with an
        // empty string.
        Utils.putValue(getActivity(), "FragmentTag", "");
        String version_name = Utils.getVersion(getActivity());
        // The version name is appended to a fixed prefix that ends in "V", so version "1.2" shows
        // the prefix followed by "1.2".
        textview_about_our.setText("关于小白板V"+version_name);
        return view;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Unbinding here, after the view is destroyed, drops the fragment's references to the old
        // views.
        ButterKnife.unbind(this);
    }

    /**
     * These ids match the five rows that SettingsFragment$$ViewBinder wires up; the about label is
     * not among them.
     */
    @OnClick({ R.id.rl_bbc_back, R.id.rl_zndcb, R.id.rl_zhbd,
            R.id.rl_gyxhb, R.id.rl_tcrj})
    public void onClick(View view) {
        // Each navigation case casts the host activity, so hosting this fragment in any other
        // activity throws ClassCastException on click.
        switch (view.getId()) {
            case R.id.rl_bbc_back:
                ((TeaClassroomActivity) getActivity()).setMineFragment();
                break;
            case R.id.rl_zndcb:
                ((TeaClassroomActivity) getActivity()).setDCBSZFragment();
                break;
            case R.id.rl_zhbd:
                ((TeaClassroomActivity) getActivity()).setBindonAccountFragment();
                break;
            case R.id.rl_gyxhb:
                ((TeaClassroomActivity) getActivity()).setAboutXHBFragment();
                break;
            case R.id.rl_tcrj:
                showExitAppDialog();
                break;
        }
    }


    private void showExitAppDialog() {
        // The anonymous subclass overrides BaseDialog's findViewById() hook to set the body text
        // and bold the tv_ts label.
        final BaseDialog baseDialog = new BaseDialog(getActivity(),R.layout.dialog_base) {
            @Override
            public void findViewById() {
                TextView tv_body = (TextView) findViewById(R.id.tv_body);
                tv_body.setText("是否确认退出软件");
                //提示
                TextView tv_ts = (TextView) findViewById(R.id.tv_ts);
                tv_ts.getPaint().setFakeBoldText(true);
            }
        };
        baseDialog.show();
        baseDialog.setCancelOnclickListener(new BaseDialog.OnCancelOnclickListener() {
            @Override
            public void onCancelClick() {
                // Cancelling only closes the dialog; no stored value changes.
                baseDialog.dismiss();
            }
        });
        baseDialog.setConfirmOnclickListener(new BaseDialog.OnConfirmOnclickListener() {
            @Override
            public void onConfirmClick() {
                baseDialog.dismiss();
                // The UID entry is emptied before the activity finishes, so it stays empty after
                // exit.
                Utils.putValue(getActivity(), "UID", "");
                getActivity().finish();
                // 稍等200毫秒后再退出整个应用
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            // Sleeping on a new thread keeps the UI thread free while finish()
                            // completes, and AppExit runs after that.
                            Thread.sleep(200);
                            App.getApp().AppExit();
                        } catch (InterruptedException e) {
                            // If the thread is interrupted, AppExit is skipped and only the stack
                            // trace is printed.
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });
    }

}
