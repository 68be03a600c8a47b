/*
 * Fills PrintView's root view with the activity's sheet layout during construction, so the
 * activity's content view must already be set or the lookup finds nothing.
 */
package com.zoho.sheet.android.reader.feature.print;

import android.app.Activity;

import com.zoho.sheet.android.viewer.R;

public class PrintViewBinder {
    public PrintViewBinder(PrintView printView, Activity activity) {
        bindViews(printView, activity);
    }

    void bindViews(PrintView printView, Activity activity) {
        printView.rootView = activity.findViewById(R.id.sheetLayout);
    }
}
