/*
 * Wires a Quadrant's sheet layout field to the view found in the given activity, doing the lookup
 * as soon as the binder is constructed.
 */
package com.zoho.sheet.android.reader.feature.ole;

import android.app.Activity;

import com.zoho.sheet.android.viewer.R;

public class QuadrantBinder {
    public QuadrantBinder(Quadrant quadrant, Activity activity) {
        bindViews(quadrant, activity);
    }

    void bindViews(Quadrant quadrant, Activity activity) {
        quadrant.sheetLayout = activity.findViewById(R.id.sheetLayout);
    }
}
