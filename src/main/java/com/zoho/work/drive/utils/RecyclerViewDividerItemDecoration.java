package com.zoho.work.drive.utils;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * The divider line drawn between the rows of the member and move/copy lists, in the given
 * orientation.
 */
public class RecyclerViewDividerItemDecoration extends DividerItemDecoration {

    public RecyclerViewDividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
