/*
 * Attaches a SheetLoadView to the activity's layout: the constructor runs bindViews at once, which
 * finds the loading progress bar by its id and stores it in spreadsheetLoadingProgressBar.
 */
package com.zoho.sheet.android.reader.feature.loadsheet;

import android.app.Activity;

import com.zoho.sheet.android.viewer.R;

public class SheetLoadViewBinder {

    public SheetLoadViewBinder(SheetLoadView sheetLoadView, Activity activity) {
        this.bindViews(sheetLoadView, activity);
    }

    void bindViews(SheetLoadView sheetLoadView, Activity activity) {
        sheetLoadView.spreadsheetLoadingProgressBar = activity.findViewById(R.id.editor_loading_progress_bar);
    }
}
