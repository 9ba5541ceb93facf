package com.norletia.interactive.live;

public final class R {
    public static final class color {
        public static final int kprogresshud_default_color = 2131689727;
        public static final int kprogresshud_grey_color = 2131689728;
    }

    public static final class drawable {
        public static final int kprogresshud_spinner = 2130838202;
    }

    public static final class id {
        public static final int background = 2131755926;
        public static final int container = 2131755548;
        public static final int details_label = 2131755928;
        public static final int label = 2131755927;
    }

    public static final class layout {
        public static final int kprogresshud_hud = 2130968773;
    }

    public static final class string {
        public static final int abc_deivce_camera_can_not_switch = 2131296542;
        public static final int app_name = 2131296752;
    }

    public static final class style {
        public static final int ActivityTranslucent = 2131427386;
    }
}
