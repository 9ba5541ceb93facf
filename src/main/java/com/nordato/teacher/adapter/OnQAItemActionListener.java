/*
 * Row callbacks; ARVAdapter sends every picture tap to OnItemivQAItemPic1, with picNum 1 to 5
 * naming the tapped slot.
 */
package com.nordato.teacher.adapter;

public interface OnQAItemActionListener {
    void OnItemClick(int position);
    void OnItemivQAItemPic1(int position,int picNum);
    void OnItemivQAItemPic2(int position,int picNum);
    void OnItemivQAItemPic3(int position,int picNum);
    void OnItemivQAItemPic4(int position,int picNum);
    void OnItemivQAItemPic5(int position,int picNum);
    void OnItemivReply(int position);
}
