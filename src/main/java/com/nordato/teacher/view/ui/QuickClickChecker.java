/*
 * Reports whether each call comes within threshold milliseconds of the previous call.
 */
package com.nordato.teacher.view.ui;

/**
 * 如果短时间内重复点击了按钮，则跳过后面的操作
 */

public class QuickClickChecker {
    private long lastClickTime = 0;
    private int threshold;

    public QuickClickChecker(int threshold) {
        this.threshold = threshold;
    }

    public boolean isQuick() {
        boolean isQuite = System.currentTimeMillis() - lastClickTime <= threshold;
        // Reset on every call, so sustained rapid clicks all count as quick.
        lastClickTime = System.currentTimeMillis();
        return isQuite;
    }
}
