/*
 * Looks up the GridViewLayout with id gridview_layout in the activity's current view hierarchy and
 * assigns it to the target's gridViewLayout field as soon as the binder is constructed.
 */
package com.zoho.sheet.android.reader.feature.grid;

import android.app.Activity;

import com.zoho.grid.android.zgridview.GridViewLayout;
import com.zoho.sheet.android.viewer.R;

public class GridLayoutCallbackViewBinder {

    public GridLayoutCallbackViewBinder(GridLayoutCallbackView target, Activity activity) {
        bindViews(target,activity);
    }

    void bindViews(GridLayoutCallbackView target,Activity activity) {
        target.gridViewLayout = (GridViewLayout) activity.findViewById(R.id.gridview_layout);
    }

}
