/*
 * Stores the activity's gridview_layout view in the GridViewManager on construction; findViewById
 * returns null if the content view lacks it.
 */
package com.zoho.sheet.android.reader.feature.grid;

import android.app.Activity;

import com.zoho.sheet.android.viewer.R;

public class GridViewManagerBinder {


    public GridViewManagerBinder(GridViewManager target, Activity activity) {
        bindViews(target, activity);
    }

    void bindViews(GridViewManager target, Activity activity) {
        target.gridViewLayout = activity.findViewById(R.id.gridview_layout);
    }

}
