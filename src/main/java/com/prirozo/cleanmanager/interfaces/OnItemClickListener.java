/*
 * Callback that reports a clicked item's position with a message string.
 */
package com.prirozo.cleanmanager.interfaces;

public interface OnItemClickListener {
    void onItemClick(int position, String msg);
}
