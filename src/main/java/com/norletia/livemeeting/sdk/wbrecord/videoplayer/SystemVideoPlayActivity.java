/*
 * Activity that, on creation, reads a long id from the launching intent's UNIQUE_ID extra, or
 * shows a short toast and finishes when it has no intent.
 */
package com.norletia.livemeeting.sdk.wbrecord.videoplayer;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import org.norletia.common.util.util.AToastUtils;

public class SystemVideoPlayActivity extends Activity {

    public static final String UNIQUE_ID = "uniqueid";


    private long uniqueId;


    @Nullable
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() == null) {
            AToastUtils.showShort("缺少ID参数");
            finish();
            return;
        }


        // Falls back to 0 when the extra is missing.
        uniqueId = getIntent().getLongExtra(UNIQUE_ID, 0);


    }
}
