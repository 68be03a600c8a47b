/*
 * Wires the grid layout from the activity's inflated views into a SelectionView as soon as the
 * binder is constructed.
 */
package com.zoho.sheet.android.reader.feature.selection;

import android.app.Activity;

import com.zoho.grid.android.zgridview.GridViewLayout;
import com.zoho.sheet.android.viewer.R;

public class SelectionViewBinder {
    public SelectionViewBinder(SelectionView selectionView, Activity activity) {
        bindViews(selectionView, activity);
    }
    /**
     * findViewById returns null if the id is absent, which leaves gridViewLayout null.
     */
    void bindViews(SelectionView selectionView, Activity activity) {
        selectionView.gridViewLayout = (GridViewLayout) activity.findViewById(R.id.gridview_layout);
    }
}
