/*
 * Declares the editor's top-level view controller, which hands out the formula bar, app bar,
 * bottom bar, grid, context menu, OLE and hardware-keyboard controllers, along with the assistor.
 * It receives activity lifecycle calls, key events, activity results, permission requests, and
 * rotation and network changes. It also reports edit, fullscreen and document state. Permission
 * requests take a listener, so their outcome arrives through a callback instead of a return value.
 */
package com.zoho.sheet.android.integration.editor.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import androidx.fragment.app.FragmentManager;
import android.view.KeyEvent;
import android.widget.EditText;

import com.zoho.sheet.android.integration.editor.PermissionGrantedListenerPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.WorkbookPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.SheetPreview;
import com.zoho.sheet.android.integration.editor.userAction.SwitchSheetActionPreview;
import com.zoho.sheet.android.integration.editor.view.appbar.AppbarControllerPreview;
import com.zoho.sheet.android.integration.editor.view.bottombar.BottomBarControllerPreview;
import com.zoho.sheet.android.integration.editor.view.contextmenu.ContextMenuControllerPreview;
import com.zoho.sheet.android.integration.editor.view.formulabar.FBControllerPreview;
import com.zoho.sheet.android.integration.editor.view.grid.GridControllerPreview;
import com.zoho.sheet.android.integration.editor.view.ole.controller.OleControllerPreview;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Manages the actions on the views which include all the user interface components.
 */
public interface ViewControllerPreview {
    /*
    ----------------------------------------------
    ---------------- Constants --------------------
    ---------------------------------------------*/

    // Document States
    public static final int DOCUMENT_STATE_NETWORK_CONNECTION_LOST = 0;
    /**
     * No document state constant here takes the value 1, so the codes are not contiguous.
     */
    public static final int DOCUMENT_STATE_COLLAB_JOINED = 2;
    public static final int DOCUMENT_STATE_COLLAB_REMOVED = 3;
    public static final int DOCUMENT_STATE_COLLAB_FAILED = 4;
    public static final int DOCUMENT_STATE_COLLAB_WAITING = 5;
    public static final int DOCUMENT_STATE_PERMISSION_CHANGE = 6;
    public static final int DOCUMENT_STATE_EDIT_ENABLED = 7;

    /**
     * SOURCE retention means this annotation is dropped at compile time and only aids source-level
     * checks.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface DocumentState {
    }

    /**
     * These codes, 0 to 3, reuse values of the document state codes, so an int alone does not show
     * which set it belongs to.
     */
    public static final int HEADERS = 0;
    public static final int FORMULA_BAR = 1;
    public static final int SHEET_SWITCH = 2;
    public static final int GRIDLINES = 3;


    void setEditMode(SheetPreview activeSheet, boolean editable);

    FBControllerPreview getFormulaBarController();

    AppbarControllerPreview getAppbarController();

    BottomBarControllerPreview getBottomBarController();


    GridControllerPreview getGridController();

    boolean isSheetTabsVisible();

    boolean isHeadersVisible();

    ContextMenuControllerPreview getContextMenuController();

    boolean isFullscreen();

    /**
     * If the Bundle is passed straight from an activity's onCreate, it is null on a first launch.
     */
    void restoreState(Bundle savedInstanceState);

    void setSheetCopied(boolean copy, String sheetName);

    boolean isDocumentEditingEnabled();

    void updateDocumentEditState();

    HardKeyboardHandlerPreview getHardKeyboardHandler();

    void dispatchOnResume();

    void dispatchOnPause();

    void showKeyboard(EditText view);

    void hideKeyboard(IBinder windowToken);

    void onPermissionChange(String pType, String role);

    void requestContactsPermission(PermissionGrantedListenerPreview listener);

    /**
     * Takes the same three arguments as the assistor's receivedFilterActivityResult.
     */
    void dispatchActivityResult(int requestCode, int resultCode, Intent data);

    FragmentManager getSupportFragmentManager();

    ViewControllerAssistorPreview getAssistorObj();

    int getDocumentState();

    void disableAllActions();

    /**
     * Declares WorkbookPreview.NullException in its throws clause, so callers should be ready to
     * handle it.
     */
    void updateViews() throws WorkbookPreview.NullException;

    void hide(boolean animate, int target);

    void onDocumentLoadingFinished();

    void onDestroy();

    OleControllerPreview getOleController();

    void requestStorageAccessPermission(PermissionGrantedListenerPreview permissionGrantedListener);

    int getTapCount();

    boolean backPressed();

    void sendSheetswitchRequest(String sheetName, SwitchSheetActionPreview.SheetSwitchListener listener);

    void setDragImage(Bitmap bitmap);

    boolean isInEditMode();

    boolean isInFormulaEditMode();

    boolean isHardwareKeyboardPresent();

    /**
     * Mirrors Android's dispatchKeyEvent signature, where true means the event was handled.
     */
    boolean dispatchKeyEvent(KeyEvent event);

    void onViolateDataValidation(String message);

    void initLoading();

    void notifyVersionRevert();

    void orientationChanged();

    void saveStateOnRotation(Bundle bundle);

    void onActiveSheetDeleted(String sheetName,boolean isNewSheetBulkUpdate);

    void onNetworkConnected();

    void onNetworkLost();

    /**
     * Takes a Runnable so that code running off the main thread can hand UI work over, as with
     * Activity.runOnUiThread.
     */
    void runOnUiThread(Runnable runnable);

    /**
     * Has the same signature as the assistor's triggerHapticFeedback, with the duration as a long.
     */
    void triggerHapticFeedback(long duration);
}
