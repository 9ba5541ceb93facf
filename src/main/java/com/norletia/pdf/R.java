package com.norletia.pdf;

public final class R {
    public static final class style {
        public static final int ActivityTranslucent = 0x7f0b003a;
    }

    public static final class string {
        public static final int app_name = 0x7f0901f0;
    }

    public static final class layout {
        public static final int kprogresshud_hud = 0x7f0400c5;
    }

    public static final class id {
        public static final int background = 0x7f100396;
        public static final int container = 0x7f10021c;
        public static final int details_label = 0x7f100398;
        public static final int label = 0x7f100397;
    }

    public static final class drawable {
        public static final int kprogresshud_spinner = 0x7f0202ba;
    }

    public static final class color {
        public static final int kprogresshud_default_color = 0x7f0f00ff;
        public static final int kprogresshud_grey_color = 0x7f0f0100;
    }
}
