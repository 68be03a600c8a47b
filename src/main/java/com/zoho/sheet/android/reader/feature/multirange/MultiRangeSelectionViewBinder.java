/*
 * Looks up the view with id gridview_layout in the given activity and stores it in the selection
 * view's gridViewLayout field, doing so once during construction.
 */
package com.zoho.sheet.android.reader.feature.multirange;

import android.app.Activity;

import com.zoho.grid.android.zgridview.GridViewLayout;
import com.zoho.sheet.android.viewer.R;

public class MultiRangeSelectionViewBinder {

    public MultiRangeSelectionViewBinder(MultiRangeSelectionView multiRangeSelectionView, Activity activity){
        bindViews(multiRangeSelectionView, activity);
    }

    void bindViews(MultiRangeSelectionView multiRangeSelectionView, Activity activity){
        // If the activity's layout has no view with that id, findViewById returns null and the
        // field is set to null.
        multiRangeSelectionView.gridViewLayout = (GridViewLayout) activity.findViewById(R.id.gridview_layout);
    }
}
