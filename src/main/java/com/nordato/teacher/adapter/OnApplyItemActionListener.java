/*
 * Row callbacks for ApplyRVAdapter, which calls OnItemAgreeApply and OnItemTX.
 */
package com.nordato.teacher.adapter;

public interface OnApplyItemActionListener {
    void OnItemClick(int position);
    void OnItemAgreeApply(int position);
    void OnItemTX(int position);
}
