/*
 * Callbacks for a row tap and two per-row actions, each given the position.
 */
package com.nordato.teacher.adapter;

public interface OnTrialItemActionListener {
    void OnItemClick(int position);
    void OnItemXGBZ(int position);
    void OnItemSCJS(int position);
}
