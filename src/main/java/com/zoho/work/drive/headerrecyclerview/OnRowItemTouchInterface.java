/*
 * Callbacks a list gives its listener for row touches, header clicks and swipes in each direction,
 * each with the touched view and adapter position.
 */
package com.zoho.work.drive.headerrecyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface OnRowItemTouchInterface {
    void onRowItemTouch(View v, int position);

    void onHeaderClick(View view, int position, long headerId);

    void onSwipeLeftToRight(View v, RecyclerView recyclerView, int position);

    void onSwipeRightToLeft(View v, RecyclerView recyclerView, int position);
}
