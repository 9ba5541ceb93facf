/*
 * Reports a tap on the row at the given adapter position.
 */
package com.nordato.teacher.adapter;

public interface OnSystemInfoItemActionListener {
    void OnItemClick(int position);
}
