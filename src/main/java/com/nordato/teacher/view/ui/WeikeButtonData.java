package com.nordato.teacher.view.ui;

/** One child button of a WeiKeExpandableButton: its label, an optional colour and its value. */
public class WeikeButtonData {

    private final String text;
    /** Text colour, 0 for the default. */
    private final int color;
    private final int value;

    public WeikeButtonData(String text, int color, int value) {
        this.text = text;
        this.color = color;
        this.value = value;
    }

    public String getText() {
        return text;
    }

    public int getColor() {
        return color;
    }

    public int getValue() {
        return value;
    }
}
