/*
 * Drives the spreadsheet editor's top app bar for one workbook, looked up by `rid` through
 * `ZSheetContainerPreview` on each use. It covers the document title and rename mode, an overflow
 * popup with find-and-replace and export, the animated app bar height, and a quick-functions bar
 * that shows count, average, sum, min, countA and max for a multi-cell selection. The constructor
 * finds the views and wires the title and animator listeners. `initMenu` must run before the popup
 * is shown or `refreshMenuStatus` is called. `appbarHeight` and `updateGrid` are shared between
 * the show/hide methods and the animator's update listener. A workbook lookup that throws
 * `NullException` is printed and the step is skipped.
 */
package com.zoho.sheet.android.integration.editor.view.appbar;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.HorizontalScrollView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zoho.sheet.android.httpclient.OkHttpRequest;
import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.integration.R;
import com.zoho.sheet.android.integration.editor.EditorActivityPreview;
import com.zoho.sheet.android.integration.editor.PermissionGrantedListenerPreview;
import com.zoho.sheet.android.integration.editor.model.ZSheetContainerPreview;
import com.zoho.sheet.android.integration.editor.model.selection.ActiveInfo.SelectionPropsPreview;
import com.zoho.sheet.android.integration.editor.model.snapshot.SnapshotManagerPreview;
import com.zoho.sheet.android.integration.editor.model.utility.statusbar.FunctionEvaluatorPreview;
import com.zoho.sheet.android.integration.editor.model.utility.statusbar.FunctionPreview;
import com.zoho.sheet.android.integration.editor.model.utility.statusbar.OnEvaluationListenerPreview;
import com.zoho.sheet.android.integration.editor.model.utility.statusbar.QuickFunctionsViewPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.WorkbookPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.RangePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.SheetPreview;
import com.zoho.sheet.android.integration.editor.network.RequestParametersPreview;
import com.zoho.sheet.android.integration.editor.view.ViewControllerPreview;
import com.zoho.sheet.android.integration.editor.view.formulabar.UtilPreview;
import com.zoho.sheet.android.integration.utils.ExportUtilPreview;
import com.zoho.sheet.android.integration.utils.GridUtilsPreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;
import com.zoho.sheet.android.integration.zscomponents.dialog.ExportDialog;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;

public class AppbarControllerPreview {

    ViewControllerPreview viewController;
    public static final String TAG = AppbarControllerPreview.class.getSimpleName();
    EditorActivityPreview activity;

    View toolbarLayout;
    View toolbar;
    boolean isTabletView = false;
    View more;
    PopupWindow appbarMenu;
    View appbar;
    FindAndReplacePreview findAndReplace;
    TextView spreadsheetTitle;
    /**
     * One reusable animator for the app bar height. Its update listener writes each animated int
     * into the app bar's layout height, and `animateAppbarHeight` supplies the start and end
     * values before each run.
     */
    ValueAnimator changeappbarheight;
    View appbarMenuView;
    View quickFunctions;
    FunctionPreview functions;
    FunctionEvaluatorPreview stsBarEvaluator;
    QuickFunctionsViewPreview quickFunctionsView;
    /**
     * Target height that `showAppBar` animates back to. It starts as the layout height read in the
     * constructor and is replaced by `showToolbar` and `setAppbarHeight`.
     */
    int appbarHeight;
    /**
     * Workbook key used for every `ZSheetContainerPreview` lookup and handed to the
     * find-and-replace and quick-functions helpers.
     */
    String rid;
    /**
     * Key recorded by `saveStateOnRotation`. It keeps its previous value, which is null at first,
     * when that method returns false.
     */
    String currentState;
    /**
     * Set to true when title editing is entered in `onDocumentTitleFocused`.
     */
    boolean isDocumentBeingRenamed = false;

    /**
     * Looks up all views, so the activity layout must already be set. `toolbarLayout` has to be
     * found before the title is searched inside it. `onClickView` is an instance field
     * initializer, which Java runs before this body, so it is already assigned when the back
     * button listener is attached.
     */
    @SuppressLint("InflateParams")
    public AppbarControllerPreview(EditorActivityPreview activity, ViewControllerPreview viewController, String sid) {
        this.activity = activity;
        this.viewController = viewController;
        this.rid = sid;
        this.isTabletView = activity.getResources().getBoolean(R.bool.isTablet);
        toolbarLayout = activity.findViewById(R.id.toolbar_layout);
        toolbar = activity.findViewById(R.id.editor_toolbar);
        more = activity.findViewById(R.id.more_options_touch);
        appbarMenu = new PopupWindow(activity);
        spreadsheetTitle = (TextView) toolbarLayout.findViewById(R.id.sheetTitleName);
        appbar = activity.findViewById(R.id.editor_app_bar_layout);
        // Captures the layout's declared height before any animation can change it; this is the
        // height `showAppBar` later restores.
        appbarHeight = appbar.getLayoutParams().height;
        activity.findViewById(R.id.editor_back).setOnClickListener(onClickView);
        findAndReplace = new FindAndReplacePreview(viewController,activity, rid);
        spreadsheetTitle.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                ZSLoggerPreview.LOGD(EditorActivityPreview.class.getSimpleName(),"onEditorAction ");
                // Either the IME Done action or any key-down event, such as a hardware Enter,
                // finishes the rename with `update` true. Returning false leaves the TextView's
                // default action handling in place.
                if(actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    onDocumentRenameDone(true);
                }
                return false;
            }
        });
        changeappbarheight = new ValueAnimator();
        changeappbarheight.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the new height into the existing layout params, and
                // `requestLayout` is what makes the change take effect.
                appbar.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                appbar.requestLayout();
                // With `updateGrid` false, as set by `hideAppBar` and `showAppBar`, the grid
                // ignores size changes on every frame and only its scroll bars are reset. On the
                // last frame (fraction 1.0), a runnable posted 50 ms later turns size changes back
                // on, sets `updateGrid` true and recomputes the grid boundaries once.
                if(!updateGrid) {
                    viewController.getGridController().getCanvasCellView().skipGridSizeChange(true);
                    if(animation.getAnimatedFraction() == 1.0f) {
                        // once the animation ends, re-enable grid size changes and refresh the grid after a short delay
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                viewController.getGridController().getCanvasCellView().skipGridSizeChange(false);
                                updateGrid = true;
                                viewController.getGridController().getSheetDetails().updateGridBoundaries(false);
                                viewController.getGridController().resetScrollBars();
                            }
                        }, 50);
                    }

                    viewController.getGridController().resetScrollBars();

                }
                else {
                    // With `updateGrid` true, the grid is allowed to follow each frame's size
                    // change.
                    viewController.getGridController().getCanvasCellView().skipGridSizeChange(false);
                }
            }
        });
        // The bar is cast to `HorizontalScrollView` but stored as a plain `View`.
        // `updateStatusBar` only toggles its visibility.
        quickFunctions = (HorizontalScrollView)activity.findViewById(R.id.quick_functions_bar);
        functions = new FunctionPreview(activity);
        // The view and `updateStatusBar` share the same `functions` model: values are written into
        // `functions` first, then `quickFunctionsView.updateData` shows them.
        quickFunctionsView = new QuickFunctionsViewPreview(quickFunctions,functions,viewController,sid);
        stsBarEvaluator = new FunctionEvaluatorPreview();
    }

    /**
     * Renaming is allowed only when editing is enabled, the workbook is not remote and it is
     * sharable. If the lookup throws, both flags stay false, so the else branch clears focus. Grid
     * size changes are suppressed at the start, and this method turns them back on only in the
     * else branch.
     */
    public void onDocumentTitleFocused() {
        boolean editmode = viewController.isDocumentEditingEnabled();
        viewController.getGridController().getCanvasCellView().skipGridSizeChange(true);
        boolean isRemote = false;
        boolean isSharable = false;
        try {
            WorkbookPreview workbook = ZSheetContainerPreview.getWorkbook(rid);
            isRemote = workbook.isRemote();
            isSharable = workbook.isSharable();
        } catch (WorkbookPreview.NullException e) {
            e.printStackTrace();
        }
        if(editmode && !isRemote && isSharable) {
            spreadsheetTitle.requestFocus();
            ZSLoggerPreview.LOGD(TAG, "onDocumentTitleFocused ");
            try {
                isDocumentBeingRenamed = true;
                // A second lookup checks `isEditable`, which is separate from the view
                // controller's editing flag. Only then does the title become a single-line text
                // field, with the rename button shown and the back and more buttons hidden.
                if(ZSheetContainerPreview.getWorkbook(rid).isEditable()) {
                    View renameDoc = toolbarLayout.findViewById(R.id.action_rename_doc);
                    renameDoc.setVisibility(View.VISIBLE);
                    renameDoc.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onDocumentRenameDone(true);
                        }
                    });
                    ZSLoggerPreview.LOGD(TAG, "onDocumentTitleFocused if ");

                    spreadsheetTitle.setInputType(InputType.TYPE_CLASS_TEXT);
                    spreadsheetTitle.setMaxLines(1);

                    hideToolbarOptions(true);
                }
            } catch (WorkbookPreview.NullException e) {
                e.printStackTrace();
            }

        } else {
            spreadsheetTitle.clearFocus();
            viewController.getGridController().getCanvasCellView().skipGridSizeChange(false);
        }
    }

    public void onDocumentRenameDone(boolean update) {
    }

    private void setCommentUnreadCount() {
    }

    /**
     * Builds a POST from `RequestParametersPreview`, which supplies both the URL and the form map
     * from the title, the number 210 and the old and new names. The completion, error and
     * exception callbacks registered under their numeric keys only log, so the UI is not updated
     * from the response.
     */
    private void sendRenameRequest(String oldName, String title) {
        List<String> params = Arrays.asList(oldName, title);
        RequestParametersPreview rp = new RequestParametersPreview(title, 210, params);
        Request req = new OkHttpRequest(Request.MethodType.POST, rp.getURL(), true, rp.toMap());
        req.setListener(2, new Request.OnCompleteListener() {
            @Override
            public void onComplete(String responseString) throws JSONException {
                ZSLoggerPreview.LOGD(TAG, "onComplete rename " + responseString);
            }
        });
        req.setListener(6, new Request.OnErrorListener() {
            @Override
            public void onError(String message) {
                ZSLoggerPreview.LOGD(TAG, "onError rename " + message);
            }
        });
        req.setListener(9, new Request.ExceptionCallback() {
            @Override
            public void onException(Exception e) {
                e.printStackTrace();
            }
        });
        req.send();
    }

    /**
     * Shared by both overflow items. The action is posted 200 ms later on the popup's content
     * view, and the clicked view's id selects what runs.
     */
    View.OnClickListener appbarPopupItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
             final View menu = appbarMenu.getContentView();
            menu.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onOverflowMenuItemClick(v.getId());
                }
            }, 200);
        }
    };
    /**
     * Must run before the overflow popup is shown or `refreshMenuStatus` is called, since both use
     * the content view created here. Being focusable and outside-touchable lets a tap outside
     * dismiss the popup. The 4 dp elevation is converted to pixels for `setElevation`.
     */
    public void initMenu() {
         appbarMenuView = LayoutInflater.from(activity).inflate(R.layout.editor_appbar_menu, null, false);
        appbarMenuView.findViewById(R.id.option_export).setOnClickListener(appbarPopupItemClickListener);
         appbarMenuView.findViewById(R.id.option_find_and_replace).setOnClickListener(appbarPopupItemClickListener);
        appbarMenu.setContentView(appbarMenuView);
         appbarMenu.setAnimationStyle(R.style.popup_window_anim);
         appbarMenu.setBackgroundDrawable(activity.getDrawable(R.drawable.appbar_menu_bg));
         appbarMenu.setElevation(UtilPreview.dptopx(activity, 4));
         appbarMenu.setOutsideTouchable(true);
         appbarMenu.setFocusable(true);
    }

    /**
     * An id matching neither item does nothing, but the popup is dismissed in every case.
     */
    private void onOverflowMenuItemClick(final int id) {
        if(id == R.id.option_find_and_replace) {
            findAndReplace.showFindView();
        }  else if(id == R.id.option_export) {
            exportDocument();
        }
        appbarMenu.dismiss();
    }

    /**
     * The export dialog is created only after the view controller reports storage permission
     * granted. Its positive button checks permission again, writes the file through `export()`,
     * and hands the path and workbook name to `ExportUtilPreview`. The dialog is dismissed only
     * when that second check passes, even if the workbook lookup fails.
     */
    public void exportDocument() {
        viewController.requestStorageAccessPermission(new PermissionGrantedListenerPreview() {

            @Override
            public void onPermissionResult(int requestCode, boolean isPermissionGiven) {
                if(isPermissionGiven) {
                    final ExportDialog export = new ExportDialog();
                    export.setPositiveAction(new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(export.checkForPermissionGranted()) {
                                String filePath = export.export();
                                try {
                                    ExportUtilPreview.exportFileToDevice(activity, filePath, rid, ZSheetContainerPreview.getWorkbook(rid).getWorkbookName(), activity.getSupportFragmentManager());
                                } catch (WorkbookPreview.NullException e) {
                                    e.printStackTrace();
                                }
                                export.dismiss();
                            }
                        }
                    });
                    export.show(viewController.getSupportFragmentManager(), "Export");

                }
            }
        });
    }

    /**
     * Checks in priority order and records the first match. Find-and-replace is checked first and
     * is given the bundle to save its own state. A focused title comes next, then a visible ZIA
     * panel; those two only set the key and write nothing into the bundle here.
     */
    public  boolean saveStateOnRotation(Bundle bundle) {
        if (findAndReplace.saveStateOnRotation(bundle)) {
            currentState = "find_and_replace";
            return true;
        }
        else if(spreadsheetTitle.isFocused()) {
            currentState = "document_rename";
            return true;
        }
        else if(viewController.getAssistorObj().isZIAVisible()) {
            currentState = "zia_data";
            return true;
        }
        return false;
    }

    public String getCurrentState() {
        return currentState;
    }
    /**
     * The snapshot manager is fetched on the calling thread. The undo and redo checks and the
     * button updates run on the UI thread.
     */
    public void refreshUndoRedoButtonStatus(){
        final SnapshotManagerPreview snapshotmanager = ZSheetContainerPreview.getUserProfile(rid).getSnapshotContainer().getSnapshotManager();
        activity.runOnUiThread(new Runnable(){
            public void run(){
                setUndoEnabled(snapshotmanager.isUndoPossible());
                setRedoEnabled(snapshotmanager.isRedoPossible());
            }
        });
    }
    public void setUndoEnabled(final boolean enable) {
        ZSLoggerPreview.LOGD(TAG, "setUndoEnabled " + enable);
    }

    public void setRedoEnabled(final boolean enable) {
    }

    /**
     * Export is hidden for remote workbooks and shown otherwise. If the lookup throws, the
     * option's visibility is left as it was.
     */
    public void refreshMenuStatus() {
        try {
            if(ZSheetContainerPreview.getWorkbook(rid).isRemote()) {
                appbarMenuView.findViewById(R.id.option_export).setVisibility(View.GONE);
            } else {
                appbarMenuView.findViewById(R.id.option_export).setVisibility(View.VISIBLE);
            }
        } catch (WorkbookPreview.NullException e) {
            e.printStackTrace();
        }
    }

    /**
     * The workbook is captured before posting. On the UI thread, the decoded name becomes both the
     * title text and the task description shown in the recent-apps list.
     */
    public void onDocumentRenameEvent() {
        try {
            final WorkbookPreview workbook = ZSheetContainerPreview.getWorkbook(rid);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (toolbarLayout != null && workbook != null) {
                        String title = GridUtilsPreview.getDecodedString(workbook.getWorkbookName());
                        spreadsheetTitle.setText(title);
                        activity.setTaskDescription(new ActivityManager.TaskDescription(title));
                    }
                }
            });
        } catch (WorkbookPreview.NullException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the stored target height, which differs from `getAppbarHeight` while animating or
     * hidden, when the live height is 0.
     */
    public int getDefaultAppbarHeight() {
        return appbarHeight;
    }

    public void setAppbarHeight(int defaulHeight) {
        this.appbarHeight = defaulHeight;
    }

    /**
     * Applies the target height at once, with no animation.
     */
    public void refreshAppbarHeight() {
        appbar.getLayoutParams().height = appbarHeight;
        appbar.requestLayout();
    }

    public int getAppbarHeight() {
        return appbar.getLayoutParams().height;
    }

    public View getAppbar() {
        return appbar;
    }

    /**
     * Read by the animator listener on each frame; false means the grid skips size changes until
     * the animation finishes.
     */
    boolean updateGrid;
    /**
     * Starts only when no height animation is running, the bar is not already at 0, and the editor
     * is neither fullscreen nor in edit mode. For example, a hide request during a show animation
     * is ignored rather than queued.
     */
    public void hideAppBar() {
        viewController.getAssistorObj().updateGridOnSizeChange(false);
        if(!changeappbarheight.isRunning() && appbar.getLayoutParams().height != 0 && !viewController.isFullscreen() && !viewController.isInEditMode()) {
            animateAppBar(0, false);
        }
    }

    public void updateGridOnSizeChange(boolean update) {
        updateGrid = update;
    }
    /**
     * The mirror of `hideAppBar`: it starts only from a height of exactly 0 and animates to
     * `appbarHeight` with grid updates suppressed.
     */
    public void showAppBar() {
        updateGridOnSizeChange(false);
        if(!changeappbarheight.isRunning() && appbar.getLayoutParams().height == 0 && !viewController.isFullscreen() && !viewController.isInEditMode()) {
            animateAppBar(appbarHeight, false);
        }
    }

    /**
     * The flag must be set before the animator starts, because the first update frame reads it.
     */
    public void  animateAppBar(int height, boolean updateGrid) {
        updateGridOnSizeChange(updateGrid);
        animateAppbarHeight(height);
    }

    public void animateAppbarHeight(int height) {
        ZSLoggerPreview.LOGD(TAG, "animateAppbarHeight ");
        // Starts from the measured height, not the layout param. For example, a bar measured at
        // 112 px animating to 0 runs 112 → 0.
        changeappbarheight.setIntValues(appbar.getMeasuredHeight(), height);
        changeappbarheight.start();
    }

    public void setAppbarClickEventListener() {
        activity.findViewById(R.id.more_options_touch).setOnClickListener(onClickView);
    }

    /**
     * Find-and-replace gets the first chance, then an active title edit, which is ended with
     * `update` false. Returning false lets the caller apply the default back behaviour.
     */
    public boolean handleBackPress() {
        if (findAndReplace.handleBackPress()) {
            return true;
        }
        else if(spreadsheetTitle.hasFocus()) {
            onDocumentRenameDone(false);
            return true;
        }
        return false;
    }

    /**
     * Handles the back button and the more button. The more button opens the popup 200 ms later,
     * measured with UNSPECIFIED specs so its natural width is known before showing. Its right edge
     * sits 8 dp inside the button's right edge, and its top sits 8 dp below the button. For
     * example, a button at x 900 and 96 px wide, a 400 px menu and 8 dp of 24 px give x = 900 + 96
     * − 400 − 24 = 572.
     */
    View.OnClickListener onClickView = new View.OnClickListener() {
        @SuppressLint("WrongViewCast")
        @Override
        public void onClick(final View v) {
            if(v.getId() == R.id.more_options_touch) {
                setCommentUnreadCount();
                toolbarLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int[] menuPosition = new int[2];
                        int margin = Math.round(UtilPreview.dptopx(activity, 8));
                         v.getLocationInWindow(menuPosition);
                        appbarMenu.getContentView().measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                        int x = menuPosition[0] + v.getMeasuredWidth() - appbarMenu.getContentView().getMeasuredWidth() - (int) UtilPreview.dptopx(activity, 8);
                        ZSLoggerPreview.LOGD(TAG, "onClick x value " + x + " width " + appbarMenu.getContentView().getMeasuredWidth());
                        appbarMenu.showAtLocation(v.getRootView(), Gravity.TOP | Gravity.START, x, menuPosition[1] + v.getMeasuredHeight() + margin);
                    }
                }, 200);
            } else if(v.getId() == R.id.editor_back) {
                activity.finish();
            }
        }
    };


    /**
     * Does nothing while find-and-replace is visible, in edit mode or fullscreen. Otherwise it
     * picks the target height from one of two dimensions, depending on whether the dummy formula
     * bar is switched off, and applies it immediately.
     */
    public void showToolbar() {
        ZSLoggerPreview.LOGD(TAG, "showToolBar ");
        if(findAndReplace.getFindAndReplaceLayout().getVisibility() != View.VISIBLE && !viewController.isInEditMode() && !viewController.isFullscreen()) {
            toolbarLayout.setVisibility(View.VISIBLE);
            if(viewController.getFormulaBarController().isDummyFormulaBarSwitchedOff()) {
                appbarHeight = (int) activity.getResources().getDimension(R.dimen.toolbar_visible_input_bar_gone);
            } else {
                appbarHeight = (int) activity.getResources().getDimension(R.dimen.toolbar_input_bar_visible);
            }
            refreshAppbarHeight();
        }
    }


    public void onPause() {
        findAndReplace.onPause();
    }

    public void refreshDocumentTitle() {
        try {
            spreadsheetTitle.setText(GridUtilsPreview.getDecodedString(ZSheetContainerPreview.getWorkbook(rid).getWorkbookName()));
        } catch (WorkbookPreview.NullException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports 0 in fullscreen, even though the toolbar view keeps its own height.
     */
    public int getToolbarHeight() {
        return viewController.isFullscreen() ? 0 : toolbar.getHeight();
    }

    public View getToolbarLayout() {
        return toolbarLayout;
    }

    public View getToolbar() {
        return toolbar;
    }

    /**
     * Quick functions appear only for a multi-cell active range, when editing is enabled and find
     * mode is off; otherwise the bar is hidden directly on the calling thread. View changes in the
     * callbacks go through `runOnUiThread`, while the `functions` model is updated on whatever
     * thread delivers the callback.
     */
    public void updateStatusBar(final WorkbookPreview workbook, final String associatedName, final RangePreview activeRange, final RangePreview activeCellRange, final boolean shouldDelayCall) {
        ZSLoggerPreview.LOGD("Functions", "updateStatusBar " +activeRange);
        if(activeRange  != null && !activeRange.isSingleCell() && workbook.isEditEnabled() && !getFindAndReplace().isInFindMode()) {
            functions.setActiveRange(activeRange);
            stsBarEvaluator.evaluate(shouldDelayCall,workbook, associatedName, activeRange, activeCellRange, new OnEvaluationListenerPreview() {
                @Override
                public void onEvaluationFinished(String count, String avg, String sum, String countA, String max, String min) {
                    // Results for a selection that has since changed are dropped and the bar is
                    // hidden. Only when the sheet's current active range equals the range stored
                    // in `functions` are the six values shown.
                    RangePreview<SelectionPropsPreview> newActiveRange = workbook.getActiveSheet().getActiveInfo().getActiveRange();
                    if(newActiveRange != null && functions.getActiveRange().isEquals(newActiveRange)) {
                        functions.enableArithmeticOps();
                        // Slot order as written here: 0 count, 1 average, 2 sum, 3 min, 4 countA,
                        // 5 max.
                        functions.setFunctionValue(0, count);
                        functions.setFunctionValue(1, avg);
                        functions.setFunctionValue(2, sum);
                        functions.setFunctionValue(4, countA);
                        functions.setFunctionValue(5, max);
                        functions.setFunctionValue(3, min);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                quickFunctionsView.updateData(workbook.isEditable());
                                quickFunctions.setVisibility(View.VISIBLE);
                            }
                        });

                    } else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                quickFunctions.setVisibility(View.GONE);
                            }
                        });
                    }
                }

                @Override
                public void onRangeHasOnlyStrings(final String value) {
                    functions.disableArithmeticOps();
                    functions.setFunctionValue(4, value);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            quickFunctionsView.updateData(workbook.isEditable());
                            quickFunctions.setVisibility(View.VISIBLE);
                        }
                    });
                }

                @Override
                public void onError() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            quickFunctions.setVisibility(View.GONE);
                        }
                    });
                }

                @Override
                public void onEmptyCellDetection() {
                    functions.flush();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            quickFunctions.setVisibility(View.GONE);
                        }
                    });
                }
            });
        } else {
            quickFunctions.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles only the back and more-options containers; the title stays visible, so rename mode
     * can use the toolbar.
     */
    public void hideToolbarOptions(boolean hide) {
        int visibility = hide ? View.GONE : View.VISIBLE;
        toolbarLayout.findViewById(R.id.back_container).setVisibility(visibility);
        toolbarLayout.findViewById(R.id.more_editor_options_container).setVisibility(visibility);
    }

    /**
     * Does nothing without an active sheet. With a delay, the workbook and sheet are captured now,
     * but the active range is read when the 3000 ms runnable runs, so a selection made during the
     * wait is used. `shouldDelayCall` is passed on to the evaluator as well.
     */
    public void refreshQuickFunctions(final boolean shouldDelayCall) {
        try {
            final WorkbookPreview workbook = ZSheetContainerPreview.getWorkbook(rid);
            final SheetPreview sheet = workbook.getActiveSheet();
            if(sheet != null) {
                if(shouldDelayCall) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateStatusBar(workbook, sheet.getAssociatedName(), sheet.getActiveInfo().getActiveRange(), sheet.getActiveInfo().getActiveCellRange(), shouldDelayCall);
                        }
                    }, 3000);
                } else {
                    updateStatusBar(workbook, sheet.getAssociatedName(), sheet.getActiveInfo().getActiveRange(), sheet.getActiveInfo().getActiveCellRange(), shouldDelayCall);
                }
            }
        } catch (WorkbookPreview.NullException e) {
            e.printStackTrace();
        }
    }

    public PopupWindow getOverflowMenu() {
        return appbarMenu;
    }

    public FindAndReplacePreview getFindAndReplace() {
        return findAndReplace;
    }

    public View getQuickFunctions() {
        return quickFunctions;
    }

}
