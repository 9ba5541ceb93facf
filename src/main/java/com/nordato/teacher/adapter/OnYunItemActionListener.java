package com.nordato.teacher.adapter;

/**
 * Click and check callbacks for a row; the check variant also carries isChecked.
 */
public interface OnYunItemActionListener {
    void OnItemClick(int position,int flag,String ppt);
    void OnItemCheckClick(int position,int flag,String ppt,boolean isChecked);
}
