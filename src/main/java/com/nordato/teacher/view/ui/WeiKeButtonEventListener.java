package com.nordato.teacher.view.ui;

/**
 * 点击事件回调
 */

public interface WeiKeButtonEventListener {
    /**
     * 点击路径按钮，获取当前视图
     */
    void onButtonClicked(WeikeButtonData holder, int leval);

    /**
     * 点击目录按钮，获取目录按钮
     */
    void onParentClicked(WeiKeExpandableButton button);

    /**
     * 目录展开时，子按钮将要展开
     */
    void onExpand(WeiKeExpandableButton button);

    /**
     * 目录合并时，子按钮将要合并
     */
    void onCollapse(WeiKeExpandableButton button);
}
