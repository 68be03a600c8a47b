/*
 * Sets pixel gaps around each RecyclerView child: 25 on top, and for the first column 25 left and
 * 12 right, while every other column gets 12 left and 25 right.
 */
package com.zoho.work.drive.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int mColumn;

    public SpacingItemDecoration(int column) {
        mColumn = column;
    }

    public void setColumn(int column) {
        mColumn = column;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildPosition(view);
        // With 2 columns, position 3 gives 3 % 2 = 1, so 12 left and 25 right; a column count of
        // zero throws ArithmeticException.
        if(position % mColumn == 0) {
            outRect.set(25, 25, 12, 0);
        }
        else {
            outRect.set(12, 25, 25, 0);
        }
    }
}
