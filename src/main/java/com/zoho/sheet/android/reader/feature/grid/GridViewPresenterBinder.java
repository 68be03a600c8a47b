/*
 * On construction, looks up the sheet layout, grid view layout and loading progress bar among the
 * activity's views and stores them in the GridViewPresenter; findViewById returns null for any
 * view that is missing.
 */
package com.zoho.sheet.android.reader.feature.grid;

import android.app.Activity;

import com.zoho.sheet.android.viewer.R;

public class GridViewPresenterBinder {

    public GridViewPresenterBinder(GridViewPresenter target, Activity activity){
        bindViews(target,activity);
    }

    void bindViews(GridViewPresenter target, Activity activity) {
        target.sheetLayout = activity.findViewById(R.id.sheetLayout);
        target.gridViewLayout = activity.findViewById(R.id.gridview_layout);
        target.spreadsheetLoadingProgressBar = activity.findViewById(R.id.editor_loading_progress_bar);
    }

}
