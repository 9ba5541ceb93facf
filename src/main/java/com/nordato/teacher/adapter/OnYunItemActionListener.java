/*
 * Row tap and check-toggle callbacks, each carrying position, fileID and fileT.
 */
package com.nordato.teacher.adapter;

public interface OnYunItemActionListener {
    void OnItemClick(int position,int fileID,String fileT);
    void OnItemCheckClick(int position,int fileID,String fileT,boolean isChecked);
}
