/*
 * Looks up the toolbar widgets in the activity's current layout and stores them directly into the
 * fields of the given ToolbarView.
 */
package com.zoho.sheet.android.reader.feature.toolbar;

import android.app.Activity;
import android.widget.TextView;

import com.zoho.sheet.android.viewer.R;

/**
 * Binds the toolbar views of the activity layout to a ToolbarView.
 */
public class ToolbarViewBinder {


    public ToolbarViewBinder(ToolbarView toolbarView, Activity activity) {
        // Binding runs during construction, so the layout must already be set on the activity;
        // findViewById returns null for any id it cannot find.
        bindViews(toolbarView, activity);
    }

    void bindViews(ToolbarView toolbarView, Activity activity) {
        toolbarView.toolbarLayout = activity.findViewById(R.id.toolbar_layout);
        toolbarView.more = activity.findViewById(R.id.more_options_touch);
        toolbarView.toolbar = activity.findViewById(R.id.editor_toolbar);
        toolbarView.appbar = activity.findViewById(R.id.editor_app_bar_layout);
        toolbarView.spreadsheetTitle = (TextView) activity.findViewById(R.id.sheetTitleName);
        toolbarView.saveProgressBar = activity.findViewById(R.id.saving_action_progress_bar);
    }

}
