package com.tencent.liteav.basic.c;

import android.os.Bundle;

/**
 * Stand-in for LiteAV's event listener.
 */
public interface a {
    void onNotifyEvent(int event, Bundle params);
}
