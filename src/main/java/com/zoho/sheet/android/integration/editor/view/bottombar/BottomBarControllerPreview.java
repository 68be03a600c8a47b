/*
 * Drives the editor's bottom area. It finds the bottom bar container with its sheet-tab and
 * smart-bar layouts, builds the sheet tab strip with a tap listener, and sets up an install banner
 * that can slide up over the grid. A tap on an inactive tab first settles the current editing
 * state (formula edit, plain cell edit or a pending document rename) and then switches sheets.
 * refreshSheetListAndPublishResult pulls the ordered sheet list from the workbook registered under
 * rid and notifies the formula bar. The banner's install button and a separate edit button open
 * the store listing, adding the calling package from the launch intent when one is present.
 */
package com.zoho.sheet.android.integration.editor.view.bottombar;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.zoho.sheet.android.integration.R;
import com.zoho.sheet.android.integration.editor.EditorActivityPreview;
import com.zoho.sheet.android.integration.editor.model.ZSheetContainerPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.WorkbookPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.SheetPropertiesPreview;
import com.zoho.sheet.android.integration.editor.view.ViewControllerPreview;
import com.zoho.sheet.android.integration.editor.view.bottombar.sheettabs.SheetTabEventListenerPreview;
import com.zoho.sheet.android.integration.editor.view.bottombar.sheettabs.SheetTabsPreview;
import com.zoho.sheet.android.integration.editor.view.grid.helper.CustomSelectionBoxPreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;
import com.zoho.sheet.android.integration.zscomponents.animation.SimpleAnimatorListener;

/**
 * Contains concrete components that belongs to the bottom layout
 *
 */
public class BottomBarControllerPreview {

    public static final String TAG = BottomBarControllerPreview.class.getSimpleName();

    EditorActivityPreview activity;

    /**
     * {@link #sheetTabsLayout} hosts the sheet tabs
     */
    View sheetTabsLayout;
    View smartBarLayout;

    /**
     * Contains all the bottom bar layouts
     */
    View bottomBarsContainer;

    /**
     * Install and Edit in ZohoSheet banner
     */

    View editInZohoSheetView;

    /**
     * Pixel heights read once from dimension resources in the constructor.
     */
    int loggerHeight, sheetTabsHeight;

    SheetTabsPreview sheetTabs;

    ViewControllerPreview viewController;

    /**
     * Key passed to ZSheetContainerPreview.getWorkbook to reach this editor's workbook.
     */
    String rid;

    private SheetTabEventListenerPreview sheetTabEventListener = new SheetTabEventListenerPreview() {

        @Override
        public void onSingleTap(final SheetPropertiesPreview sheetProp, final boolean isActiveSheet, final View v) {

            // A tap on the already active tab returns early, with no haptic feedback and no
            // switch.
            if (isActiveSheet)
                return;

            try {

                viewController.triggerHapticFeedback(20L);

                ZSLoggerPreview.LOGD(TAG, "onSingleTapUp not active sheet");

                // In formula edit mode the edit stays open across sheets. The in-cell editor and
                // its selection box, kept as the edit view's tag, are shown only on the sheet
                // whose cell is being edited. For example, while editing a cell on sheet A,
                // tapping B hides both; tapping A again refreshes and shows them.
                if (viewController.isInFormulaEditMode()) {

                    String sheetId = viewController.getFormulaBarController().getFormulaView().getActiveCellEditSheetId();
                    CustomSelectionBoxPreview selectionBox = (CustomSelectionBoxPreview) viewController.getGridController().getActiveCellEditView().getTag();
                    if(sheetProp.getSheetId().equals(sheetId)) {
                            selectionBox.updateSelectionView();
                            selectionBox.setVisibility(View.VISIBLE);
                            viewController.getGridController().getActiveCellEditView().setVisibility(View.VISIBLE);
                    } else {
                        viewController.getGridController().getActiveCellEditView().setVisibility(View.GONE);
                        selectionBox.setVisibility(View.GONE);
                    }

                } else if (viewController.isInEditMode() == true && !viewController.isInFormulaEditMode()) {
                    //commit edited cell value and change sheet
                    viewController.getFormulaBarController().submitAction();
                    viewController.getFormulaBarController().getFormulaView().reset();
                    viewController.getFormulaBarController().getFormulaView().setText("");
                    viewController.setEditMode(ZSheetContainerPreview.getWorkbook(rid).getActiveSheet(), false);

                } else
                    viewController.getAppbarController().onDocumentRenameDone(false);

                // Reached after every branch above, once the editing state is settled.
                sheetTabs.switchSheet(sheetProp.getSheetId(), null);


            } catch (WorkbookPreview.NullException e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * The container views must be found before SheetTabsPreview is built on sheetTabsLayout; the
     * banner is set up last.
     */
    public BottomBarControllerPreview(EditorActivityPreview activity, String rid, ViewControllerPreview viewController) {

        this.activity = activity;
        this.viewController = viewController;
        this.rid = rid;

        bottomBarsContainer = activity.findViewById(R.id.bottom_bars_container);
        sheetTabsLayout = bottomBarsContainer.findViewById(R.id.sheet_tabs_layout);
        smartBarLayout = bottomBarsContainer.findViewById(R.id.smart_bar_layout);

        sheetTabs = new SheetTabsPreview(rid, activity, viewController, sheetTabsLayout, sheetTabEventListener);

        loggerHeight = (int)activity.getResources().getDimension(R.dimen.logger_banner_height);
        sheetTabsHeight = (int)activity.getResources().getDimension(R.dimen.sheet_tabs_layout_height);

        initInstallBanner();
    }

    public void refreshSheetListAndPublishResult() {

        try {
            sheetTabs.refreshListing(ZSheetContainerPreview.getWorkbook(rid).getOrderedSheetPropertiesList());
            // The formula bar is told only after the tabs have been refreshed; if the workbook
            // lookup throws, neither happens.
            viewController.getFormulaBarController().notifySheetListChanged();
        } catch (WorkbookPreview.NullException e) {
            e.printStackTrace();
        }

    }

    public void setLoggerVisible(boolean visible){

    }

    public void updateActionIdBanner(String actionId, String header, String description){

    }

    public SheetTabsPreview getSheetTabs() {
        return sheetTabs;
    }

    public View getSmartBarLayout() {
        return smartBarLayout;
    }

    public View getSheetTabsLayout() {
        return sheetTabsLayout;
    }


    /**
     *
     * Initialises the ZohoSheet install banner and its click events
     *
     */

    private void  initInstallBanner(){

        editInZohoSheetView = activity.findViewById(R.id.install_zoho_sheet_layout);
        // Starts INVISIBLE, keeping its layout space, until showInstallBanner reveals it.
        editInZohoSheetView.setVisibility(View.INVISIBLE);
        editInZohoSheetView.findViewById(R.id.close_banner_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closing slides the banner down by its own measured height, then sets GONE at the
                // end of the animation so it no longer takes layout space.
                editInZohoSheetView.animate().translationY(editInZohoSheetView.getMeasuredHeight()).setListener(new SimpleAnimatorListener(){
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        editInZohoSheetView.setVisibility(View.GONE);
                    }
                }).start();
            }
        });
            //Adjusting install banner width for tablets
            if(activity.getResources().getBoolean(R.bool.isTablet)) {
                // The cast assumes the banner's parent is a RelativeLayout; on tablets the banner
                // gets a fixed width and is centred horizontally.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)editInZohoSheetView.getLayoutParams();
                layoutParams.width = (int)activity.getResources().getDimension(R.dimen.install_banner_tablet_width);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                editInZohoSheetView.setLayoutParams(layoutParams);
            }

        editInZohoSheetView.findViewById(R.id.install_zoho_sheet_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPlayStorePage();
            }
        });

        // This edit button lives outside the banner but opens the same store page.
        activity.findViewById(R.id.edit_button_clickbait).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPlayStorePage();
            }
        });
    }

    ValueAnimator yShifter = new ValueAnimator();
    /**
     * Moves the banner to each animated y value and requests a redraw.
     */
    ValueAnimator.AnimatorUpdateListener listener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            editInZohoSheetView.setY((float)animation.getAnimatedValue());
            editInZohoSheetView.postInvalidate();
        }
    };

    public void showInstallBanner(){

        // Banner height in pixels, used as the distance the banner rises.
        final float dimen = (activity.getResources().getDimension(R.dimen.install_banner_height));

        editInZohoSheetView.setVisibility(View.VISIBLE);
        // The banner starts at the bottom of the sheet layout and rises by its own height over 500
        // ms. For example, a layout height of 1600 and a banner of 120 animate y from 1600 to
        // 1480.
        editInZohoSheetView.setY(viewController.getGridController().getSheetLayoutHeight());

        yShifter.setDuration(500);
        yShifter.addUpdateListener(listener);
        yShifter.setFloatValues(editInZohoSheetView.getY(), editInZohoSheetView.getY()-dimen);
        yShifter.start();

        //remember that the app install banner was shown to this user
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("install_banner", 1).apply();

    }

    private void showPlayStorePage() {

        String referer = null;
        // The referrer comes from KEY_CALLING_PACAKGE in the launch bundle and is added as a
        // referrer query parameter only when it is non-null.
        if (activity.getIntent().hasExtra("SPREADSHEET_PROPERTIES_BUNDLE")) {
            Bundle b = activity.getIntent().getBundleExtra("SPREADSHEET_PROPERTIES_BUNDLE");
            referer = b.getString("KEY_CALLING_PACAKGE");
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_NEW_TASK opens the store listing in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.zoho.sheet.android" + (referer != null ? "&referrer=" + referer : "")));
        activity.startActivity(intent);
    }
}
