/*
 * Lets the user pick one of three pen types and behaves like a radio group built by hand. Each
 * choice marks exactly one image with btcheck and the other two with btoncheck. A tap stores the
 * pen type in SharePreferencesUtil, switches the PenSDK singleton to the matching implementation,
 * and saves a code "1", "2" or "3" under "BluetoothPen". onCreateView reads that code back to
 * restore the checkmarks.
 */
package com.nordato.teacher.fragment;

import android.app.Fragment;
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

import com.norletia.pen.plugin.norletia.NorleTiaSDK;
import com.norletia.pen.plugin.ngpen.UGPenSDK;
import com.norletia.sdk.pen.PenSDK;
import com.norletia.sdk.pen.equil.EquilSDK;
import com.nordato.teacher.R;
import com.nordato.teacher.activity.TeaClassroomActivity;
import com.nordato.teacher.mo.PenType;
import com.abc.pref.SharePreferencesUtil;
import com.nordato.teacher.utils.Utils;

/**
 * 电磁笔设置
 */

public class DCBSZFragment extends Fragment {
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_back4)
    ImageView ivBack4;
    @Bind(R.id.rl_bbc_back)
    RelativeLayout rlBbcBack;
    @Bind(R.id.iv_zndcb)
    ImageView ivZndcb;
    @Bind(R.id.iv_bsznbed)
    ImageView ivBsznbed;
    @Bind(R.id.iv_equil)
    ImageView ivEquil;
    private String uid;
    private String token;
    private String t;
    private String bluetoothPen;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dcbsz, container, false);
        ButterKnife.bind(this, view);
        uid = Utils.getValue(getActivity(), "UID");
        token = Utils.getValue(getActivity(), "TOKEN");
        t = Utils.getValue(getActivity(), "t");
        // This stored code alone decides which image starts out checked.
        bluetoothPen = Utils.getValue(getActivity(), "BluetoothPen");
        // "1", "2" and "3" check the first, second and third image. Any other value, such as an
        // unset or empty one, leaves the images as the layout defines them.
        if ("1".equals(bluetoothPen)) {
            ivZndcb.setImageResource(R.drawable.btcheck);
            ivBsznbed.setImageResource(R.drawable.btoncheck);
            ivEquil.setImageResource(R.drawable.btoncheck);
        } else if ("2".equals(bluetoothPen)) {
            ivZndcb.setImageResource(R.drawable.btoncheck);
            ivBsznbed.setImageResource(R.drawable.btcheck);
            ivEquil.setImageResource(R.drawable.btoncheck);
        } else if ("3".equals(bluetoothPen)) {
            ivZndcb.setImageResource(R.drawable.btoncheck);
            ivBsznbed.setImageResource(R.drawable.btoncheck);
            ivEquil.setImageResource(R.drawable.btcheck);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.rl_bbc_back, R.id.iv_zndcb, R.id.iv_bsznbed, R.id.iv_equil})
    public void onClick(View view) {
        switch (view.getId()) {
            // Back goes to the settings screen, and the cast means the host must be
            // TeaClassroomActivity.
            case R.id.rl_bbc_back:
                ((TeaClassroomActivity) getActivity()).setSettingsFragment();
                break;
            case R.id.iv_zndcb:
                // Every case sets all three images, so adding a fourth option means changing each
                // case and the onCreateView branches too.
                ivZndcb.setImageResource(R.drawable.btcheck);
                ivBsznbed.setImageResource(R.drawable.btoncheck);
                ivEquil.setImageResource(R.drawable.btoncheck);
                // The pen type, the live SDK implementation and the "BluetoothPen" code are
                // updated together. Changing one without the others would make the restored
                // checkmark disagree with the pen actually in use.
                SharePreferencesUtil.getInstance(getActivity()).setPenType(PenType.ABC_PEN.value());
                PenSDK.getInstance().setPenImpl(NorleTiaSDK.getInstance());
                // "1" must match the onCreateView branch that checks ivZndcb, and likewise "2" for
                // ivBsznbed and "3" for ivEquil.
                Utils.putValue(getActivity(), "BluetoothPen", "1");
                break;
            case R.id.iv_bsznbed:
                ivZndcb.setImageResource(R.drawable.btoncheck);
                ivBsznbed.setImageResource(R.drawable.btcheck);
                ivEquil.setImageResource(R.drawable.btoncheck);
                SharePreferencesUtil.getInstance(getActivity()).setPenType(PenType.UG_PEN.value());
                PenSDK.getInstance().setPenImpl(UGPenSDK.getInstance());
                Utils.putValue(getActivity(), "BluetoothPen", "2");
                break;
            case R.id.iv_equil:
                ivZndcb.setImageResource(R.drawable.btoncheck);
                ivBsznbed.setImageResource(R.drawable.btoncheck);
                ivEquil.setImageResource(R.drawable.btcheck);
                SharePreferencesUtil.getInstance(getActivity()).setPenType(PenType.EQUIL_PEN.value());
                PenSDK.getInstance().setPenImpl(EquilSDK.getInstance());
                Utils.putValue(getActivity(), "BluetoothPen", "3");
                break;
        }
    }

}
