/*
 * Shows four account states from one server call and turns taps on the rows into navigation or an
 * unbind request. onResume calls getACState each time the fragment is shown, and the reply is kept
 * in state, which the tap handlers read to choose a screen or to allow an unbind. An unbind goes
 * through confirmUnbound, then unBound, which reloads the state when it succeeds. Every request
 * sends uid and Token from session(), and a flag of "2" from either call ends in toStart.
 */
package com.nordato.teacher.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.nordato.teacher.BaseFragment;
import com.nordato.teacher.R;
import com.nordato.teacher.activity.BindingPhoneActivity;
import com.nordato.teacher.activity.EditedLoginPwdActivity;
import com.nordato.teacher.activity.MainActivity;
import com.nordato.teacher.activity.SetLoginPwdActivity;
import com.nordato.teacher.activity.TeaClassroomActivity;
import com.nordato.teacher.network.HttpMethods;
import com.nordato.teacher.response.GetACStateResponse;
import com.nordato.teacher.response.UnBoundResponse;
import com.nordato.teacher.utils.Utils;
import com.nordato.teacher.view.BaseDialog;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

/**
 * Account binding: whether a login password is set and a phone, WeChat or QQ is bound. The password
 * row sets or changes the password, the phone row binds a phone, a bound WeChat or QQ row unbinds
 * it after a confirmation.
 */
public class BindonAccountFragment extends BaseFragment implements View.OnClickListener {

    private TextView tvPwd;
    private TextView tvPhone;
    private TextView tvWx;
    private TextView tvQq;
    /**
     * Last successful state reply. It is null until the first one arrives, and while it is null
     * the password, WeChat and QQ rows ignore taps.
     */
    private GetACStateResponse state;
    /**
     * Kept in a field so that the dialog's own listeners can dismiss it.
     */
    private BaseDialog baseDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bindon_account, container, false);
        tvPwd = (TextView) view.findViewById(R.id.tv_pwd_state);
        tvPhone = (TextView) view.findViewById(R.id.tv_phone_state);
        tvWx = (TextView) view.findViewById(R.id.tv_wx_state);
        tvQq = (TextView) view.findViewById(R.id.tv_qq_state);
        view.findViewById(R.id.rl_account_back).setOnClickListener(this);
        view.findViewById(R.id.rl_pwd).setOnClickListener(this);
        view.findViewById(R.id.rl_phone).setOnClickListener(this);
        view.findViewById(R.id.rl_wx).setOnClickListener(this);
        view.findViewById(R.id.rl_qq).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, not only on creation, so changes made on the screens this
        // fragment opens show when it comes back.
        getACState();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_account_back:
                // Inside the classroom hub, back swaps the hub to the settings fragment; in any
                // other host it closes the host activity.
                if (getActivity() instanceof TeaClassroomActivity) {
                    ((TeaClassroomActivity) getActivity()).setSettingsFragment();
                } else {
                    getActivity().finish();
                }
                break;
            case R.id.rl_pwd:
                if (state != null) {
                    // The password screen is chosen from the cached flag: "1" opens the
                    // change-password screen and any other value opens the set-password screen.
                    boolean hasPwd = "1".equals(state.getPwdFlag());
                    startActivity(new Intent(getActivity(), hasPwd ? EditedLoginPwdActivity.class : SetLoginPwdActivity.class));
                }
                break;
            case R.id.rl_phone:
                // The phone row opens the binding screen whatever the current phone flag is.
                startActivity(new Intent(getActivity(), BindingPhoneActivity.class));
                break;
            case R.id.rl_wx:
                // Only a bound account ("1") can be unbound, so an unbound row does nothing.
                // WeChat sends type "0" and QQ sends type "1".
                if (state != null && "1".equals(state.getWxFlag())) {
                    confirmUnbound("0", "微信");
                }
                break;
            case R.id.rl_qq:
                if (state != null && "1".equals(state.getQqFlag())) {
                    confirmUnbound("1", "QQ");
                }
                break;
        }
    }

    /**
     * t is the account type later sent to unBound, and name fills the question in the dialog body.
     * The request only goes out from the confirm button.
     */
    private void confirmUnbound(final String t, final String name) {
        baseDialog = new BaseDialog(getActivity(), R.layout.dialog_base) {
            @Override
            public void findViewById() {
                ((TextView) findViewById(R.id.tv_ts)).setText("解除绑定");
                ((TextView) findViewById(R.id.tv_body)).setText("确定解除" + name + "绑定吗?");
            }
        };
        baseDialog.show();
        baseDialog.setCancelOnclickListener(new BaseDialog.OnCancelOnclickListener() {
            @Override
            public void onCancelClick() {
                baseDialog.dismiss();
            }
        });
        baseDialog.setConfirmOnclickListener(new BaseDialog.OnConfirmOnclickListener() {
            @Override
            public void onConfirmClick() {
                baseDialog.dismiss();
                unBound(t);
            }
        });
    }

    /**
     * Builds a new map on each call, so unBound can add its "t" key without that key reaching
     * later state requests.
     */
    private Map<String, String> session() {
        Map<String, String> options = new HashMap<>();
        options.put("uid", Utils.getValue(getActivity(), "UID"));
        options.put("Token", Utils.getValue(getActivity(), "TOKEN"));
        return options;
    }

    /** Flag "2": the session is gone, so the stored user is cleared and the start screen opens. */
    private void toStart() {
        // Clears only the stored UID, then replaces the host activity with MainActivity.
        Utils.putValue(getActivity(), "UID", "");
        startActivity(new Intent(getActivity(), MainActivity.class));
        getActivity().finish();
    }

    private void getACState() {
        HttpMethods.getInstance().getACState(new Subscriber<GetACStateResponse>() {
            @Override
            public void onStart() {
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
            public void onNext(GetACStateResponse response) {
                // Only flag "0" updates state and the four labels. On any other flag the previous
                // state and labels stay.
                if ("0".equals(response.getFlag())) {
                    state = response;
                    tvPwd.setText("1".equals(response.getPwdFlag()) ? "已设置" : "未设置");
                    tvPhone.setText("1".equals(response.getPhoneFlag()) ? "已绑定" : "未绑定");
                    tvWx.setText("1".equals(response.getWxFlag()) ? "已绑定" : "未绑定");
                    tvQq.setText("1".equals(response.getQqFlag()) ? "已绑定" : "未绑定");
                } else if ("2".equals(response.getFlag())) {
                    toStart();
                } else {
                    Toast.makeText(getActivity(), response.getDesc(), Toast.LENGTH_SHORT).show();
                }
            }
        }, session());
    }

    private void unBound(String t) {
        Map<String, String> options = session();
        // The type picks which account the server unbinds.
        options.put("t", t);
        HttpMethods.getInstance().unBound(new Subscriber<UnBoundResponse>() {
            @Override
            public void onStart() {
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
            public void onNext(UnBoundResponse response) {
                // Flag "2" leaves before the toast. Other flags show the server's description, and
                // flag "0" also reloads the state so the unbound row changes to 未绑定.
                if ("2".equals(response.getFlag())) {
                    toStart();
                    return;
                }
                Toast.makeText(getActivity(), response.getDesc(), Toast.LENGTH_SHORT).show();
                if ("0".equals(response.getFlag())) {
                    getACState();
                }
            }
        }, options);
    }
}
