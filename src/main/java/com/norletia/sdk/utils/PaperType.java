package com.norletia.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The paper a micro-lecture is written on: its orientation and aspect ratio, and its size in board
 * pixels (the long side is 1920).
 */
public enum PaperType {
    LANDSCAPE_16_9(0, 1920, 1080),
    PORTRAIT_16_9(1, 1080, 1920),
    LANDSCAPE_A_5(2, 1920, 1353),
    PORTRAIT_A_5(3, 1353, 1920),
    CUSTOM_PAPER(4, 0, 0);

    private static final String PREFS = "paper_type";

    private final int value;
    private final int width;
    private final int height;

    PaperType(int value, int width, int height) {
        this.value = value;
        this.width = width;
        this.height = height;
    }

    public int value() {
        return value;
    }

    /** The type stored under this value; an unknown value counts as a custom paper. */
    public static PaperType valueOf(int value) {
        for (PaperType t : values()) {
            if (t.value == value) {
                return t;
            }
        }
        return CUSTOM_PAPER;
    }

    /** Makes type the current paper; for a custom paper, w and h are its size. */
    public static void setPaperType(Context context, PaperType type, int w, int h) {
        SharedPreferences.Editor e = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        e.putInt("type", type.value);
        if (type == CUSTOM_PAPER) {
            e.putInt("custom_width", w).putInt("custom_height", h);
        }
        e.apply();
    }

    public static int valOfWidth(Context context, PaperType type) {
        return type == CUSTOM_PAPER
                ? context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("custom_width", 0)
                : type.width;
    }

    public static int valOfHeight(Context context, PaperType type) {
        return type == CUSTOM_PAPER
                ? context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("custom_height", 0)
                : type.height;
    }
}
