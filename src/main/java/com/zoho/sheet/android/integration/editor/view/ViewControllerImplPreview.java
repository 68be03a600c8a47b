/*
 * Coordinates the editor's screen pieces for one spreadsheet document, identified by resourceId,
 * and passes events between them. The constructor builds the grid, assistor, OLE, appbar,
 * bottom-bar, hard-keyboard, formula-bar and context-menu controllers, handing each this object so
 * they can call back through its getters. Loading, sheet switches, network changes and permission
 * changes all end in updateDocumentEditingStatus or disableAllActions, which push one editing flag
 * out to sheet tabs, formula bar, undo/redo and find-and-replace. Rotation state goes out through
 * saveStateOnRotation as a single "state_key" plus a "grid_settings" string array, and
 * restoreState reads both back. The integer currentDocumentState is shared with the context-menu
 * controller on each change.
 */
package com.zoho.sheet.android.integration.editor.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import androidx.annotation.Nullable;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.zoho.sheet.android.integration.R;
import com.zoho.sheet.android.integration.doclisting.DataFragmentPreview;
import com.zoho.sheet.android.integration.editor.EditorActivityPreview;
import com.zoho.sheet.android.integration.editor.PermissionGrantedListenerPreview;
import com.zoho.sheet.android.integration.editor.model.ZSheetContainerPreview;
import com.zoho.sheet.android.integration.editor.model.serverclip.RangeServerClipPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.WorkbookPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.ole.ChartDataPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.ole.ImagePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.SheetPreview;
import com.zoho.sheet.android.integration.editor.userAction.SwitchSheetActionPreview;
import com.zoho.sheet.android.integration.editor.view.appbar.AppbarControllerPreview;
import com.zoho.sheet.android.integration.editor.view.bottombar.BottomBarControllerPreview;
import com.zoho.sheet.android.integration.editor.view.contextmenu.ContextMenuControllerPreview;
import com.zoho.sheet.android.integration.editor.view.formulabar.FBControllerImplPreview;
import com.zoho.sheet.android.integration.editor.view.formulabar.FBControllerPreview;
import com.zoho.sheet.android.integration.editor.view.grid.GridControllerPreview;
import com.zoho.sheet.android.integration.editor.view.ole.controller.OleControllerPreview;
import com.zoho.sheet.android.integration.utils.PreferencesUtilPreview;
import com.zoho.sheet.android.integration.utils.SpreadsheetHolderPreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;
import com.zoho.sheet.android.integration.zscomponents.ZSFactoryPreview;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("FieldCanBeLocal")
public class ViewControllerImplPreview implements ViewControllerPreview {

    private static final String TAG = "viewcontroller";
    Context context;
    String resourceId;
    AppbarControllerPreview appbarController;/*Responsible for appbar and its components*/
    FBControllerPreview fbController;/*Responsible for formula bar and its components*/
    GridControllerPreview gridController;/*Responsible for grid operations and selection box and its components*/
    OleControllerPreview oleController; /*Responsible for handling ole images and charts*/
    BottomBarControllerPreview bottomBarController;/*Responsible for bottom sheet tab bar*/
    ViewControllerAssistorPreview assistor;
    Bundle savedState;
    Handler scrollHandler;
    View spreadsheetLoadingProgressBar;/*loading bar*/
    /**
     * Written by setDocumentEditingEnabled, by restoreState and by onNetworkLost, and returned by
     * isDocumentEditingEnabled.
     */
    boolean documentEditingEnabled;
    ViewPager pager;
    TabLayout tabsContainer;
    EditorActivityPreview openDocActivity;
    Snackbar networkConnectionLostSnackbar;
    HardKeyboardHandlerPreview hardKeyboardHandler;
    ContextMenuControllerPreview contextMenuController;
    /**
     * Reported by isFullscreen and written into the saved grid settings as
     * "editor_is_in_full_screen".
     */
    boolean isFullscreen;

    /**
     * Read through isInEditMode, which decides whether edit state is saved, whether
     * disableAllActions leaves edit mode, whether key events reach the hard-keyboard handler, and
     * whether the restored appbar height is changed.
     */
    boolean inEditMode = false;/*Tell whether application in edit mode*/

    /**
     * headerVisible is changed by hide(..., 0) and by restoring "headers_hidden"; sheetTabsVisible
     * by hide(..., 2), and it is saved as "sheet_tabs_are_hidden" when false.
     */
    boolean headerVisible = true;/*Visibility flags for headers and sheet tabs*/
    boolean sheetTabsVisible = true;

    @SuppressWarnings("unused")
    boolean gridlinesVisible = true;

    /**
     * Set to 0 on network loss, to 7 when editing is enabled, and to 2 when restoreState finds the
     * collaboration joined; it is returned by getDocumentState and passed to the context-menu
     * controller on each change.
     */
    int currentDocumentState = 0;//0 - disabled

    /**
     * The context must be an EditorActivityPreview, otherwise the cast on the next lines throws
     * ClassCastException. Controllers are built in a fixed order: fbController and
     * contextMenuController stay null until the last two lines, so any controller built earlier
     * gets null from getFormulaBarController or getContextMenuController if it asks during its own
     * construction.
     */
    public ViewControllerImplPreview(Context context, Bundle savedState, String resourceId) {
        this.context = context;
        this.resourceId = resourceId;
        this.savedState = savedState;
        openDocActivity = (EditorActivityPreview) context;
        // The grid controller is created and initialised before the OLE, appbar and bottom-bar
        // controllers are constructed.
        gridController = new GridControllerPreview(openDocActivity, resourceId, this);
        assistor = new ViewControllerAssistorImplPreview(resourceId, openDocActivity, this);
        gridController.init();

        ViewGroup openDocActivityContainer = (ViewGroup) openDocActivity.findViewById(R.id.activity_main);
        ZSLoggerPreview.LOGD(TAG, "ViewControllerImpl creating viewController");

        ViewGroup sheetLayout = (ViewGroup) openDocActivity.findViewById(R.id.sheetLayout);

        oleController = new OleControllerPreview(openDocActivity, this, sheetLayout, resourceId);
        appbarController = new AppbarControllerPreview(openDocActivity, this, resourceId);
        bottomBarController = new BottomBarControllerPreview(openDocActivity, resourceId, this);

        scrollHandler = new Handler();
        hardKeyboardHandler = new HardKeyboardHandlerPreview(openDocActivity, this);
        ViewGroup contextMenuContainer = (ViewGroup) openDocActivity.findViewById(R.id.context_menu_container);
        // Created once here and reused: onNetworkLost shows it and onNetworkConnected dismisses
        // it.
        networkConnectionLostSnackbar = ZSFactoryPreview.getSnackbar(sheetLayout, R.string.no_network_connection_label, 0, null, -2);
        spreadsheetLoadingProgressBar = openDocActivity.findViewById(R.id.editor_loading_progress_bar);

        // consume touches while the loading bar is shown
        spreadsheetLoadingProgressBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true marks every touch as handled by the progress bar, so while it is
                // visible taps do not reach the grid below it.
                return true;
            }
        });
        // The menu is set up only after the appbar controller exists and before the formula-bar
        // controller is built.
        appbarController.initMenu();

        fbController = new FBControllerImplPreview(resourceId, this, openDocActivity, openDocActivityContainer);
        contextMenuController= new ContextMenuControllerPreview(openDocActivity, this, resourceId, contextMenuContainer);
    }
    /*
        updates the toolbar, formula bar and grid views
     */
    @Override
    public void updateViews() throws WorkbookPreview.NullException {
        // The formula text is cleared before the workbook lookup, so it is emptied even when
        // getWorkbook throws NullException, which this method passes on to its caller.
        fbController.getFormulaView().setText("");
        WorkbookPreview workbook = ZSheetContainerPreview.getWorkbook(resourceId);

        appbarController.refreshMenuStatus();
        appbarController.setAppbarClickEventListener();
        appbarController.refreshUndoRedoButtonStatus();
        // The executed action id is turned into a String by appending an empty string and passed
        // as both of the first two arguments.
        bottomBarController.updateActionIdBanner(workbook.getExecutedActionId() + "", workbook.getExecutedActionId() + "", null);
        // The formula bar's listener is built from the grid's current sheet details, so the grid
        // controller must already be initialised.
        fbController.setFormulabarEventListener(gridController.getSheetDetails());

        bottomBarController.refreshSheetListAndPublishResult();
        gridController.updateViews();
    }

    /**
     * Saves the states on rotation and app killed cases:
     * 1. selections
     * 2. appbar overflowitems selections
     * 3. spreadsheet components visibility
     */
    @Override
    public void saveStateOnRotation(Bundle outState) {
        // The state id is chosen by precedence: each later check overwrites it, so OLE selection
        // loses to edit mode, which loses to an appbar state, which loses to a pending copy. For
        // example, with an image selected while editing, "state_key" becomes "edit_mode" even
        // though "ole_selection_extra" is still written.
        String id = null;
        if (oleController.getLastClickedObject() != null) {
            Bundle bundle = new Bundle();
            int type = oleController.getLastClickedObject().getType();
            bundle.putInt("OLE_TYPE", type);
            // Type 0 is saved as an image with an int id; any other type is cast to a chart and
            // saved with a string id under the same key, which restoreState reads back by type.
            if (type == 0)
                bundle.putInt("OLE_ID", ((ImagePreview) oleController.getLastClickedObject()).getId());
            else
                bundle.putString("OLE_ID", ((ChartDataPreview) oleController.getLastClickedObject()).getChartId());

            outState.putBundle("ole_selection_extra", bundle);
            id = "selection_ole";
        }
        if (isInEditMode()) {
            // The formula bar saves into the cached fragment found by tag, the same tag used in
            // restoreState, dispatchOnPause and dispatchOnResume.
            Fragment fragment = openDocActivity.getSupportFragmentManager().findFragmentByTag("OPENDOC_CACHE_FRAGMENT");
            fbController.saveState((DataFragmentPreview) fragment, outState);
            id = "edit_mode";
        }
        // The appbar returns true only when it wrote its own state, and then its current state
        // name becomes the id.
        if (appbarController.saveStateOnRotation(outState)) {
            id = appbarController.getCurrentState();
        }
        if (SpreadsheetHolderPreview.getInstance().getClipObject() != null) {//if the copy selection pending, support reset on rotation
            // A copy state is recorded only when a clip object exists and the context menu reports
            // a pending copy; the boolean stores whether the copy-paste box is visible right now.
            if (contextMenuController.isCopyActionPending()) {
                outState.putBoolean("copy_selection_extra", gridController != null && gridController.getCopyPasteBox() != null && getGridController().getCopyPasteBox().getVisibility() == View.VISIBLE);
                id = "selection_copy";
            }
        }
        // An active fill-series selection box overrides every id chosen above.
        outState.putString("state_key", gridController.getSelectionBoxView() != null && gridController.getSelectionBoxView().getSelectionBoxType().equals("fill_series") ? "selection_fill" : id);

        //handling over gridsettings
        List<String> gridSettingsArray = new ArrayList<>();

        if (gridController.getCanvasCellView().isHeadersHidden()) {
            gridSettingsArray.add("headers_hidden");
        }
        if (!sheetTabsVisible) {
            gridSettingsArray.add("sheet_tabs_are_hidden");
        }
        if (fbController.isDummyFormulaBarSwitchedOff()) {
            gridSettingsArray.add("formula_bar_hidden");
        }
        if (isFullscreen) {
            gridSettingsArray.add("editor_is_in_full_screen");
        }
        // A zero-length array is passed so toArray returns a String[] of the list's size, which
        // Bundle.putStringArray needs.
        String[] tempArray = new String[0];
        tempArray = gridSettingsArray.toArray(tempArray);
        outState.putStringArray("grid_settings", tempArray);
        // The flag is written only when the dialog is shown, so a missing key reads back as false.
        if (assistor.isSaveDialogShown()) {
            outState.putBoolean("show_save_dialog", true);
        }
    }

    @Override
    public void restoreState(Bundle savedState) {
        try {
            // The "views_visible" value is not written by this class's own save method; comparing
            // by equals on the literal means a missing key gives false.
            boolean isHomeviewVisibleState = "formatting_options_visible".equals(savedState.getString("views_visible")) ? true : false;
            if (savedState.containsKey("grid_settings")) {
                String[] array = savedState.getStringArray("grid_settings");

                // Each saved setting is applied in the order it was stored.
                for (int i = 0; i < array.length; i++) {
                    switch (array[i]) {
                        case "headers_hidden":
                            // Headers are hidden straight on the canvas and the flag set here, and
                            // the OLE container margins are recomputed to follow the new header
                            // space.
                            gridController.getCanvasCellView().hideHeaders(true, false);
                            headerVisible = false;
                            if (getOleController() != null) {
                                getOleController().setContainerMargins();
                            }
                            break;
                        case "sheet_tabs_are_hidden":
                            // Goes through hide with id 2, which also updates sheetTabsVisible and
                            // resets the scroll bars.
                            hide(true, 2);
                            break;
                        case "formula_bar_hidden":
                            fbController.switchOffDummyFormulabar(true);
                            // The appbar height depends on whether the home view was visible: one
                            // dimension when it was, another when it was not.
                            int height = (int) (isHomeviewVisibleState?
                                    (context.getResources().getDimension(R.dimen.home_view_visible_toolbar_ht)):
                                    (context.getResources().getDimension(R.dimen.toolbar_visible_input_bar_gone)));
                            appbarController.setAppbarHeight(height);
                            appbarController.refreshAppbarHeight();
                            break;
                    }
                }

            }
            // Edit state is rebuilt only when the workbook has editing enabled. The field is first
            // seeded from isEditable, then updateDocumentEditingStatus recomputes it as isEditable
            // and isEditEnabled together.
            if (ZSheetContainerPreview.getWorkbook(resourceId).isEditEnabled()) {
                documentEditingEnabled = ZSheetContainerPreview.getWorkbook(resourceId).isEditable();
                updateDocumentEditingStatus();

                // The context menu is first told 7, then told 2 as well if collaboration is
                // joined, so it sees both updates in that order.
                currentDocumentState = 7;
                contextMenuController.updateDocumentState(7);
                if (ZSheetContainerPreview.getWorkbook(resourceId).isCollabJoined()) {
                    currentDocumentState = 2;
                    contextMenuController.updateDocumentState(2);
                }
            }
            if (savedState.containsKey("state_key") && savedState.getString("state_key") != null) {
                String ID = savedState.getString("state_key");
                switch (ID) {
                    case "edit_mode":
                        ZSLoggerPreview.LOGD(TAG, "rotcheck restoreState restoring edit mode appbar ");
                        // Setting the height alone does not resize the view; requestLayout makes
                        // the zero-height appbar take effect before the formula bar restores its
                        // edit session.
                        appbarController.getAppbar().getLayoutParams().height = 0;
                        appbarController.getAppbar().requestLayout();
                        Fragment fragment = openDocActivity.getSupportFragmentManager().findFragmentByTag("OPENDOC_CACHE_FRAGMENT");
                        fbController.restoreState((DataFragmentPreview) fragment, savedState);
                        break;
                    case "find_and_replace":
                        appbarController.getFindAndReplace().showFindView();
                        Bundle extras = savedState.getBundle("find_and_replace_extra");
                        appbarController.getFindAndReplace().getFindReplaceOptions().restoreState(extras);
                        // Both texts default to null when absent, so an empty field is left
                        // untouched rather than set.
                        String find = extras.getString("FIND_VALUE", null);
                        String replace = extras.getString("REPLACE_VALUE", null);
                        if (find != null) {
                            appbarController.getFindAndReplace().getFindEditText().setText(find);
                            // Placing the selection at the text length puts the cursor after the
                            // restored text.
                            appbarController.getFindAndReplace().getFindEditText().setSelection(find.length());
                        }
                        if (replace != null) {
                            appbarController.getFindAndReplace().getReplaceEditText().setText(replace);
                            appbarController.getFindAndReplace().getReplaceEditText().setSelection(replace.length());
                        }
                        // Traced by action value: -2 gives isFindAll true and replace shown; -1
                        // gives isFindAll false and replace shown; any other value gives both
                        // false.
                        boolean isFindAll = ((appbarController.getFindAndReplace().getFindReplaceOptions().getAction() == -2 ? true : false));
                        boolean isReplaceOrReplaceAll = appbarController.getFindAndReplace().getFindReplaceOptions().getAction() == -1 ||
                                isFindAll ? true : false;
                        appbarController.getFindAndReplace().showReplace(isReplaceOrReplaceAll, isFindAll);
                        if (extras.getBoolean("isFindFocused")) {
                            appbarController.getFindAndReplace().getFindEditText().requestFocus();
                        } else {
                            appbarController.getFindAndReplace().getReplaceEditText().requestFocus();
                        }

                        break;
                    case "selection_copy":
                        // The copy box is restored only when it was visible at save time and the
                        // held clip is a range clip.
                        if (savedState.getBoolean("copy_selection_extra") && SpreadsheetHolderPreview.getInstance().getClipObject() != null && SpreadsheetHolderPreview.getInstance().getClipObject() instanceof RangeServerClipPreview) {
                            RangeServerClipPreview clipObject = ((RangeServerClipPreview) SpreadsheetHolderPreview.getInstance().getClipObject());
                            if (clipObject != null) {
                                // 1 is recorded when the clip is a copy and 0 otherwise.
                                contextMenuController.setLastActionPerformed((clipObject.isCopy() == true ? 1 : 0));
                                gridController.addCopyPasteBox(clipObject);
                            }
                        }
                        break;
                    case "selection_fill":
                        gridController.getSheetDetails().switchSelectionToFillSeries();
                        break;
                    case "selection_ole":
                        Bundle bundle = savedState.getBundle("ole_selection_extra");
                        // A missing type reads as -1, which matches neither branch, so nothing is
                        // selected.
                        int type = bundle.getInt("OLE_TYPE", -1);
                        if (type == 0) {//image selection
                            gridController.getTopView().object = oleController.setImageSelected((bundle.getInt("OLE_ID")));
                            // The grid selection box is hidden so only the restored object
                            // selection shows.
                            gridController.getSelectionBoxView().setVisibility(View.GONE);
                        } else if (type == 1) {//chart selection
                            gridController.getTopView().object = oleController.setChartSelected(bundle.getString("OLE_ID"));
                            gridController.getSelectionBoxView().setVisibility(View.GONE);
                        }
                        break;
                    case "document_rename":
                        appbarController.onDocumentTitleFocused();
                        break;
                }
            }
            // Runs after the state switch. In edit mode the height is left as set above; otherwise
            // it is 0 when the formula bar is switched off, or the "input bar visible" dimension.
            if (isHomeviewVisibleState && appbarController.getToolbarLayout().getVisibility() == View.VISIBLE) {
                appbarController.getToolbarLayout().setVisibility(View.GONE);
                int height = 0;
                if (!isInEditMode()) {
                    height = fbController.isDummyFormulaBarSwitchedOff() ?
                            0 : (int) context.getResources().getDimension(R.dimen.toolbar_gone_input_bar_visible);
                    appbarController.setAppbarHeight(height);
                    appbarController.refreshAppbarHeight();
                }
            }
        }catch (WorkbookPreview.NullException nullException){
            nullException.printStackTrace();
        }
    }

    @Override
    public void initLoading() {
        // The visible progress bar also makes isSheetLoading true, which blocks hardware key
        // handling. The actions disabled below are turned back on by setDocumentEditingEnabled,
        // not by onDocumentLoadingFinished.
        spreadsheetLoadingProgressBar.setVisibility(View.VISIBLE);
        bottomBarController.getSheetTabs().setAddSheetActionEnabled(false);
        fbController.setDummyFormulabarEnabled(false);
        appbarController.setUndoEnabled(false);
        appbarController.setRedoEnabled(false);
    }

    @Override
    public void onDocumentLoadingFinished() {
        ZSLoggerPreview.LOGD(TAG, "onFinished ");
        if (spreadsheetLoadingProgressBar.getVisibility() == View.VISIBLE)
            spreadsheetLoadingProgressBar.setVisibility(View.GONE);
        try {
            // For a remote document the submit count is reset to 0 and the assistor enables its
            // save option on the toolbar.
            if (ZSheetContainerPreview.getWorkbook(resourceId).isRemote()) {
                PreferencesUtilPreview.setRemoteDocSubmitCount(context, 0);
                assistor.enableSaveToMyAccount(appbarController.getToolbarLayout());
            }
        }catch (WorkbookPreview.NullException nullException){
            nullException.printStackTrace();
        }
        // Passes this controller to the user profile's sync-check timer; it runs even when the
        // workbook lookup above failed.
        ZSheetContainerPreview.getUserProfile(resourceId).getSyncCheckTimerImpl().setWaitingTimer(this);

        bottomBarController.showInstallBanner();
    }


    @Override
    public void updateDocumentEditState() {
        // The workbook's edit flag is set before updateAfterCollabJoin, so the recomputed editing
        // status reads isEditEnabled as true.
        currentDocumentState = 7;
        try {
            ZSheetContainerPreview.getWorkbook(resourceId).setEnableEdit(true);
        }catch (WorkbookPreview.NullException nullException){
            nullException.printStackTrace();
        }
        updateAfterCollabJoin();
    }

    private void updateAfterCollabJoin() {
        // The context menu gets the current state before editing is recomputed from the workbook
        // flags.
        contextMenuController.updateDocumentState(currentDocumentState);
        updateDocumentEditingStatus();
    }

    @Override
    public void onNetworkConnected() {
        // Acts only while the lost-connection snackbar is showing or queued, so a repeated call
        // after it is dismissed does nothing.
        if (networkConnectionLostSnackbar.isShownOrQueued()) {
            networkConnectionLostSnackbar.dismiss();
            updateDocumentEditState();
        }
    }

    @Override
    public void onNetworkLost() {
        // Both workbook flags are cleared, so later calls to updateDocumentEditingStatus give
        // false until updateDocumentEditState sets edit enabled again.
        documentEditingEnabled = false;
        currentDocumentState = 0;
        contextMenuController.updateDocumentState(currentDocumentState);
        networkConnectionLostSnackbar.show();
        try {
            ZSheetContainerPreview.getWorkbook(resourceId).setCollabJoined(false);
            ZSheetContainerPreview.getWorkbook(resourceId).setEnableEdit(false);
        }catch (WorkbookPreview.NullException nullException){
            nullException.printStackTrace();
        }
        disableAllActions();
    }

    private void updateDocumentEditingStatus() {
        try {
            WorkbookPreview workbook = ZSheetContainerPreview.getWorkbook(resourceId);
            // Editing needs both flags; for example, an editable workbook with edit disabled gives
            // false. If the workbook lookup throws, the editing state is left unchanged.
            setDocumentEditingEnabled(workbook.isEditable() && workbook.isEditEnabled());
            ZSLoggerPreview.LOGD(TAG, "updateDocumentEditingStatus " + documentEditingEnabled);
        }catch (WorkbookPreview.NullException nullException){
            nullException.printStackTrace();
        }
    }

    @Override
    public void hideKeyboard(IBinder windowToken) {
        ZSLoggerPreview.LOGD(TAG, "hideKeyboard ");
        InputMethodManager inputMethodManager = (InputMethodManager) openDocActivity.getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags of 0 request hiding with no extra conditions.
        inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
    }

    @Override
    public void showKeyboard(EditText editText) {
        InputMethodManager inputMethodManager = (InputMethodManager) openDocActivity.getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT asks for the soft keyboard as an implicit request rather than a forced
        // one.
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public boolean backPressed(){
        ZSLoggerPreview.LOGD(TAG, "backPressed ");
        // The context menu is dismissed on every back press. When the appbar consumes the press,
        // true is returned and the copy listener stays; otherwise it is removed and false is
        // returned so the activity handles the press.
        contextMenuController.dismissMenu();
        if(appbarController.handleBackPress()){
            return true;
        }
        contextMenuController.removeCopyListener();
        return false;
    }

    @Override
    public void onDestroy() {
        // Dismisses the overflow menu popup when the editor is destroyed.
        appbarController.getOverflowMenu().dismiss();
    }

    @Override
    public boolean isSheetTabsVisible() {
        return sheetTabsVisible;
    }

    @Override
    public boolean isHeadersVisible() {
        return headerVisible;
    }

    @Override
    public boolean isInEditMode() {
        return inEditMode;
    }

    @Override
    public boolean isInFormulaEditMode() {
        return fbController.isInFormulaEditMode();
    }

    @Override
    public void setEditMode(SheetPreview sheet, boolean enable) {

    }

    /*
        id: 0 - headers, 1 - formula bar, 2 - sheet tabs
     */
    @Override
    public void hide(boolean hide, int id) {
        // The formula bar case picks heights by device: on tablets the appbar shrinks to its
        // "input bar gone" height; on phones it goes to 0 when hiding or to the formula-bar
        // look-alike height when showing.
        switch (id) {
            case 1:
                ZSLoggerPreview.LOGD(TAG, "hide component");
                fbController.switchOffDummyFormulabar(hide);
                if (context.getResources().getBoolean(R.bool.isTablet)) {
                    int height = (int) (hide ?
                            context.getResources().getDimension(R.dimen.toolbar_visible_input_bar_gone) :
                            context.getResources().getDimension(R.dimen.toolbar_input_bar_visible));
                    appbarController.animateAppBar(height, true);
                } else {
                    int dummyFormulaBarHeight = (int) (hide ? 0 :
                            context.getResources().getDimension(R.dimen.formula_bar_look_alike_height));
                    appbarController.animateAppBar(dummyFormulaBarHeight, true);
                }
                break;
            case 0:
                headerVisible = !hide;
                gridController.getCanvasCellView().hideHeaders(hide, true);
                if (getOleController() != null) {
                    getOleController().setContainerMargins();
                }
                break;
            case 2:
                sheetTabsVisible = !hide;
                if (hide)
                    bottomBarController.getSmartBarLayout().setVisibility(View.GONE);
                else
                    bottomBarController.getSmartBarLayout().setVisibility(View.VISIBLE);
                // The scroll bars are reset because the smart bar's visibility has just changed.
                gridController.resetScrollBars();
                break;
        }
        // The appbar is measured with UNSPECIFIED specs after every id, including ids with no
        // case.
        appbarController.getAppbar().measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }

    @Override
    public void setSheetCopied(boolean copied, String sheetName) {
    }

    /**
     * Switches to the given sheet and re-enables the formula bar once the switch is done
     */
    @Override
    public void sendSheetswitchRequest(final String sheetId, @Nullable final SwitchSheetActionPreview.SheetSwitchListener sheetSwitchListener) {
        // The formula bar is disabled during the switch unless formula editing is under way, and
        // the progress bar blocks touches and keys until the callback runs.
        if (!this.isInFormulaEditMode()) {
            fbController.setDummyFormulabarEnabled(false);
        }
        fbController.dismissTypeAhead();
        spreadsheetLoadingProgressBar.setVisibility(View.VISIBLE);
        new SwitchSheetActionPreview(this).switchSheet(resourceId, sheetId, new SwitchSheetActionPreview.SheetSwitchListener() {
            @Override
            public void onSheetSwitched(boolean success) {
                try {
                    // The tab strip is updated whatever the outcome of the switch.
                    bottomBarController.getSheetTabs().onSheetSwitched(sheetId);
                    boolean isEditable = ZSheetContainerPreview.getWorkbook(resourceId).isEditable();
                    boolean isSheetLocked = ZSheetContainerPreview.getWorkbook(resourceId).isLocked(sheetId);
                    // The formula bar is re-enabled only when not editing a formula, the workbook
                    // is editable and the new sheet is not locked.
                    if (!isInFormulaEditMode() && isEditable && !isSheetLocked)
                        fbController.setDummyFormulabarEnabled(true);
                }catch (WorkbookPreview.NullException nullException){
                    nullException.printStackTrace();
                }
                // The progress bar is hidden and the caller's listener is told even when the
                // workbook lookup failed.
                spreadsheetLoadingProgressBar.setVisibility(View.GONE);
                if (sheetSwitchListener != null)
                    sheetSwitchListener.onSheetSwitched(success);
            }
        });
    }

    @Override
    public void orientationChanged() {

    }

    @Override
    public void setDragImage(Bitmap generateDragImage) {

    }

    @Override
    public FragmentManager getSupportFragmentManager() {
        return openDocActivity.getSupportFragmentManager();
    }

    @Override
    public void runOnUiThread(Runnable runnable) {
        openDocActivity.runOnUiThread(runnable);
    }

    @Override
    public void requestContactsPermission(PermissionGrantedListenerPreview completionListener) {
        openDocActivity.requestContactAccessPermission(completionListener);
    }

    @Override
    public void requestStorageAccessPermission(PermissionGrantedListenerPreview completionListener) {
        openDocActivity.requestStorageAccessPermission(completionListener);
    }

    @Override
    public void disableAllActions() {
        // Leaves edit mode first when it is active; a failed workbook lookup skips only that step.
        // The toolbar and find-view calls and the disabling below still run, and
        // documentEditingEnabled is left as it is.
        try {
            if (isInEditMode()) {
                ZSLoggerPreview.LOGD(TAG, "disableAllActions setting edit mode false");
                setEditMode(ZSheetContainerPreview.getWorkbook(resourceId).getActiveSheet(), false);
            }
        }catch (WorkbookPreview.NullException nullException){
            nullException.printStackTrace();
        }
        appbarController.showToolbar();
        appbarController.getFindAndReplace().hideFindView();
        bottomBarController.getSheetTabs().setSheetTabDragEnabled(false);
        fbController.setDummyFormulabarEnabled(false);
        bottomBarController.getSheetTabs().setAddSheetActionEnabled(false);
        appbarController.setUndoEnabled(false);
        appbarController.setRedoEnabled(false);
    }

    @Override
    public boolean isDocumentEditingEnabled() {
        return documentEditingEnabled;
    }

    private void setDocumentEditingEnabled(boolean editingEnabled) {
        ZSLoggerPreview.LOGD(TAG, "setDocumentEditingEnabled " + editingEnabled);

        // With no active sheet, or when the lookup throws, the sheet counts as unlocked.
        boolean isSheetLocked = false;
        try {
            WorkbookPreview workbook = ZSheetContainerPreview.getWorkbook(resourceId);
            SheetPreview activeSheet = workbook.getActiveSheet();
            if (activeSheet != null)
                isSheetLocked = workbook.isLocked(activeSheet.getAssociatedName());
        }catch (WorkbookPreview.NullException nullException){
            nullException.printStackTrace();
        }
        documentEditingEnabled = editingEnabled;
        // Sheet-tab drag and add follow the editing flag even on a locked sheet, while the formula
        // bar below is turned off by the lock. For example, editing true on a locked sheet gives
        // tabs enabled and formula bar disabled.
        bottomBarController.getSheetTabs().setSheetTabDragEnabled(editingEnabled);
        bottomBarController.getSheetTabs().setAddSheetActionEnabled(editingEnabled);

        fbController.updateEditingStatus();


        if (isSheetLocked) {
            fbController.setDummyFormulabarEnabled(false);
        } else {
            fbController.setDummyFormulabarEnabled(editingEnabled);
        }
        // Turning editing off also disables replace, clears the undo/redo buttons, resets the user
        // profile's snapshot container, switches a visible find view to find-only and closes the
        // OLE context menu.
        if (!editingEnabled) {
            appbarController.getFindAndReplace().getFindReplaceOptions().disableReplaceOption();
            appbarController.setUndoEnabled(false);
            appbarController.setRedoEnabled(false);
            ZSheetContainerPreview.getUserProfile(resourceId).resetSnapshotContainer();
            if (appbarController.getFindAndReplace().getFindAndReplaceLayout().getVisibility() == View.VISIBLE) {
                ZSLoggerPreview.LOGD(TAG, "setDocumentEditingEnabled showReplace");
                appbarController.getFindAndReplace().showReplace(false, false);
            }
            oleController.dismissContextMenu();
        } else {
            appbarController.getFindAndReplace().getFindReplaceOptions().enableReplaceOption();
            // When enabled, the undo and redo buttons are refreshed rather than simply enabled.
            appbarController.refreshUndoRedoButtonStatus();
        }
        // The menu is refreshed last, after every editing-related flag above has been set.
        appbarController.refreshMenuStatus();
    }

    @Override
    public void onPermissionChange(String resourceID, String userID) {
        ZSLoggerPreview.LOGD(TAG, "onPermissionChange " + resourceID + " " + userID);
        // The grid's sheet layout is cast to RelativeLayout for the assistor.
        assistor.onPermissionChange(resourceID, userID, (RelativeLayout) gridController.getSheetLayout());
        // The context menu is told 6, but currentDocumentState is not changed here.
        contextMenuController.updateDocumentState(6);

        try {
            if(!ZSheetContainerPreview.getWorkbook(resourceId).isEditable())
                ZSheetContainerPreview.getUserProfile(this.resourceId).resetSnapshotContainer();
        }catch (WorkbookPreview.NullException nullException){
            nullException.printStackTrace();
        }

        // Recomputed last, so the assistor and context menu have handled the change first.
        updateDocumentEditingStatus();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent dispatchKeyEvent) {
        // Key events go to the hard-keyboard handler only outside edit mode and while no sheet is
        // loading; otherwise false is returned, leaving the event unhandled here.
        if (!isInEditMode() && !isSheetLoading())
            return hardKeyboardHandler.handleKeyEvent(dispatchKeyEvent);


        return false;
    }

    @Override
    public boolean isHardwareKeyboardPresent() {
        return hardKeyboardHandler.isKeyboardConnected();
    }

    @Override
    public ContextMenuControllerPreview getContextMenuController() {
        return contextMenuController;
    }

    @Override
    public AppbarControllerPreview getAppbarController() {
        return appbarController;
    }

    @Override
    public FBControllerPreview getFormulaBarController() {
        return fbController;
    }

    @Override
    public BottomBarControllerPreview getBottomBarController() {
        return bottomBarController;
    }

    @Override
    public OleControllerPreview getOleController() {
        return oleController;
    }

    @Override
    public ViewControllerAssistorPreview getAssistorObj() {
        return assistor;
    }

    @Override
    public int getTapCount() {
        return contextMenuController.getTapCount();
    }

    @Override
    public HardKeyboardHandlerPreview getHardKeyboardHandler() {
        return hardKeyboardHandler;
    }

    @Override
    public GridControllerPreview getGridController() {
        return gridController;
    }

    @Override
    public void dispatchActivityResult(int requestCode, int resultCode, Intent intent) {
        // Every result is passed to both the formula bar and the assistor, in that order.
        fbController.receivedActivityResult(requestCode, resultCode, intent);
        assistor.receivedFilterActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void dispatchOnPause() {
        // The formula bar gets the same tagged cache fragment used for rotation state.
        fbController.onPause((DataFragmentPreview) openDocActivity.getSupportFragmentManager().findFragmentByTag("OPENDOC_CACHE_FRAGMENT"));
        appbarController.onPause();
    }

    @Override
    public void dispatchOnResume() {
        fbController.onResume((DataFragmentPreview) openDocActivity.getSupportFragmentManager().findFragmentByTag("OPENDOC_CACHE_FRAGMENT"));
    }

    @Override
    public boolean isFullscreen() {
        return isFullscreen;
    }

    private boolean isSheetLoading() {
        // The progress bar's visibility doubles as the loading flag; initLoading and sheet
        // switches show it.
        return spreadsheetLoadingProgressBar.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onViolateDataValidation(String targetRangeAddress) {
        assistor.showDataValidationMessage(targetRangeAddress);
    }

    @Override
    public void notifyVersionRevert() {
        ZSLoggerPreview.LOGD(TAG, "notifyVersionRevert ");
        assistor.showVersionRevertMessage();
    }

    @Override
    public int getDocumentState() {
        return currentDocumentState;
    }

    @Override
    public void onActiveSheetDeleted(String name, boolean isFromServer) {
        try{
            // Edit mode is left on the active sheet first; the sheet is removed from the local
            // workbook only when the deletion did not come from the server.
            WorkbookPreview workbook = ZSheetContainerPreview.getWorkbook(resourceId);
            setEditMode(workbook.getActiveSheet(), false);
            if(!isFromServer)
                workbook.removeSheet(name);
        }catch (WorkbookPreview.NullException nullException){
            nullException.printStackTrace();
        }


    }

    @Override
    public void triggerHapticFeedback(long duration){
        // Passes the duration unchanged to the assistor.
        assistor.triggerHapticFeedback(duration);
    }
}
