/*
 * Looks up the grid view layout and the sheet layout in the activity's views and stores both on
 * the given OlePresenter during construction.
 */
package com.zoho.sheet.android.reader.feature.ole;

import android.app.Activity;

import com.zoho.sheet.android.viewer.R;

public class OlePresenterBinder {

    public OlePresenterBinder(OlePresenter presenter, Activity activity) {
        bindViews(presenter, activity);
    }

    void bindViews(OlePresenter presenter, Activity activity) {
        presenter.gridViewLayout = activity.findViewById(R.id.gridview_layout);
        presenter.sheetLayout = activity.findViewById(R.id.sheetLayout);
    }
}
