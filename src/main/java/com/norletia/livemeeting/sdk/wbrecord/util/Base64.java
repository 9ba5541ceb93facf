package com.norletia.livemeeting.sdk.wbrecord.util;

/** Base64 on one line (no wrapping), as the page files store one command per line. */
public class Base64 {

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return android.util.Base64.decode(text, android.util.Base64.NO_WRAP);
    }
}
