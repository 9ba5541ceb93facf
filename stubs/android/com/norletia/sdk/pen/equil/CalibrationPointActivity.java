package com.norletia.sdk.pen.equil;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.norletia.sdk.pen.PenSDK;

/**
 * Stand-in for the Equil pen's calibration screen: calibrating needs a connected pen, which never
 * exists here, so it says so and returns RESULT_CANCELED.
 */
public class CalibrationPointActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean portrait = getIntent().getBooleanExtra("orientation", false);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText(PenSDK.getInstance().getState() == PenSDK.STATE_DISCONNECTED
                ? "未连接蓝牙笔，无法校准" : (portrait ? "请依次点击竖版纸张的四个角" : "请依次点击横版纸张的四个角"));
        setContentView(text);
        setResult(RESULT_CANCELED);
    }
}
