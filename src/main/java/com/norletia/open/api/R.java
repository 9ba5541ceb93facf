package com.norletia.open.api;

public final class R {
    public static final class style {
        public static final int ActivityTranslucent = 0x7f0b003a;
    }

    public static final class string {
        public static final int app_name = 0x7f0901f0;
    }
}
