/*
 * Reports a tap on the row at the given adapter position.
 */
package com.nordato.teacher.adapter;

public interface OnItemActionListener {
    void OnItemClick(int position);
}
