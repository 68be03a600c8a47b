/*
 * Attaches a CellImageView to the activity's layout: the constructor runs bindViews at once, which
 * finds the grid view layout by its id and stores it in gridViewLayout.
 */
package com.zoho.sheet.android.reader.feature.imageincell;

import android.app.Activity;

import com.zoho.sheet.android.viewer.R;

public class CellImageViewBinder {
    public CellImageViewBinder(CellImageView cellImageView, Activity activity) {
        this.bindViews(cellImageView, activity);
    }

    void bindViews(CellImageView cellImageView, Activity activity) {
        cellImageView.gridViewLayout = activity.findViewById(R.id.gridview_layout);
    }
}
