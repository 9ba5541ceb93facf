package com.nordato.teacher.utils;

import android.content.Context;
import android.widget.Toast;

/** Short toasts for the picture and permission messages. */
public class ToastUtils {

    public static void showShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
