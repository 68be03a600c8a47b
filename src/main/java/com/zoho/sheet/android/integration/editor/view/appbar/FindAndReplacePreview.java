/*
 * Runs the spreadsheet editor's find-and-replace bar. It binds the bar's views from the activity
 * layout, wires their listeners, resizes and animates the app bar as the bar opens, closes or
 * shows its replace controls, and posts find requests to the server. Typing in the find field
 * enables the two arrow buttons; an arrow click or the keyboard's search action calls findUtil,
 * which reads the options dialog and hands off to the static findAction. findAction sends a POST
 * and moves the selection to the row and column in the reply. The workbook is looked up by rid on
 * every action, while the views are captured once in the constructor.
 */
package com.zoho.sheet.android.integration.editor.view.appbar;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zoho.sheet.android.httpclient.OkHttpRequest;
import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.integration.R;
import com.zoho.sheet.android.integration.editor.EditorActivityPreview;
import com.zoho.sheet.android.integration.editor.model.ZSheetContainerPreview;
import com.zoho.sheet.android.integration.editor.model.selection.ActiveInfo.SelectionPropsPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.WorkbookPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.RangePreview;
import com.zoho.sheet.android.integration.editor.network.RequestParametersPreview;
import com.zoho.sheet.android.integration.editor.userAction.actionObject.ActionObjectPreview;
import com.zoho.sheet.android.integration.editor.userAction.actionObject.FindPreview;
import com.zoho.sheet.android.integration.editor.view.ViewControllerPreview;
import com.zoho.sheet.android.integration.editor.view.grid.helper.SheetDetailsPreview;
import com.zoho.sheet.android.integration.utils.PopupWindowUtilPreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;
import com.zoho.sheet.android.integration.zscomponents.textfield.ZSEditText;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the views it controls. Every instance method relies on initFindAndReplaceView having run
 * in the constructor, because the view fields are assigned only there.
 */
public class FindAndReplacePreview {
    public static final String TAG = FindAndReplacePreview.class.getSimpleName();
    EditorActivityPreview activity;
    /**
     * Resource id passed to ZSheetContainerPreview.getWorkbook on each action, so the workbook is
     * read when the action runs rather than kept in a field.
     */
    String rid;

    ViewControllerPreview viewController;
    FindReplaceOptionsPreview findReplaceOptions;
    View findAndReplaceLayout;
    ZSEditText findEditText;
    ZSEditText replaceEditText;
    Button replaceButton;

    /**
     * Views are bound at once, so the activity's content must already hold findAndReplaceLayout,
     * findSettings, findNext and findPrevious when this object is built.
     */
    public FindAndReplacePreview(ViewControllerPreview viewController, EditorActivityPreview activity, String rid) {
        this.viewController = viewController;
        this.activity = activity;
        this.rid = rid;
        initFindAndReplaceView();
    }

    /**
     * Method codes: -1 is replace, -2 is replace all, and 1, 2 or 3 is find; next gives the search
     * direction. The empty-text check covers only the two replace branches, while the find branch
     * below runs for any text, so callers guard it: the arrows are disabled while the field is
     * blank and the search action checks the trimmed length.
     */
    public void findUtil(boolean next, int method) {
        WorkbookPreview wb = null;
        try {
            wb = ZSheetContainerPreview.getWorkbook(rid);
            // Options are read from the dialog on every call, so a change made there takes effect
            // on the next search without any other notification.
            boolean isWholeWordChecked = findReplaceOptions.isMatchCaseChecked();
            boolean isEntireCellChecked = findReplaceOptions.isMatchEntireCellChecked();
            int selectedMode = findReplaceOptions.getSelectedTraverseMode();
            if (!findEditText.getText().toString().isEmpty()) {
                // Single replace works on the active range. The lock alert appears when that range
                // intersects a protected range or the whole active sheet is locked; a null active
                // range skips both checks.
                if (method == -1) {//replace
                    String findvalue = findEditText.getText().toString();
                    String replaceValue = replaceEditText.getText().toString();
                    // The cell read here is the top-left corner of the on-screen selection box,
                    // the same cell the find branch starts from.
                    String cellValue=wb.getActiveSheet().getCellContent(viewController.getGridController().getSelectionBoxView().startRow, viewController.getGridController().getSelectionBoxView().startCol).getFormulaValue();
                    RangePreview activeRange=wb.getActiveSheet().getActiveInfo().getActiveRange();
                    if(activeRange!=null) {
                        if ((wb.getActiveSheet().getProtectedRanges().isIntersects(activeRange)||wb.isLocked(wb.getActiveSheetId()))) {
                            displayLockCellMessage();
                        }
                    }
                } else if (method == -2) {//replace all
                    String findvalue = findEditText.getText().toString();
                    String replaceValue = replaceEditText.getText().toString();
                    // Replace all checks only the sheet-level lock, not protected ranges, since it
                    // is not tied to the active range.
                    if(wb.isLocked(wb.getActiveSheetId())){
                        displayLockCellMessage();
                    }
                }
            }
            // Codes 1, 2 and 3 all take the same find path; the code value itself is not passed
            // on.
            if(method==1||method==2||method==3) { //find
                String findvalue = findEditText.getText().toString();
                // The search starts at the selection box's start row and column, and direction
                // comes from next. The options are passed in the order findAction declares them.
                findAction(viewController.getGridController().getSheetDetails(), findvalue, next, isWholeWordChecked, isEntireCellChecked, selectedMode, wb, viewController.getGridController().getSelectionBoxView().startRow, viewController.getGridController().getSelectionBoxView().startCol);
            }
        }catch (WorkbookPreview.NullException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up the bar once. The arrows start disabled because the find field starts empty, and the
     * replace field and button stay hidden until showReplace(true, ...) is called.
     */
    private void initFindAndReplaceView() {
        findAndReplaceLayout = activity.findViewById(R.id.findAndReplaceLayout);
        findReplaceOptions = new FindReplaceOptionsPreview(activity, viewController);
        findEditText = (ZSEditText) findAndReplaceLayout.findViewById(R.id.findEditText);
        replaceEditText = (ZSEditText) findAndReplaceLayout.findViewById(R.id.replaceEditText);
        replaceButton = findAndReplaceLayout.findViewById(R.id.replace);

        // Reads whether the active sheet is locked, by its associated name, before opening the
        // options dialog. If the workbook lookup fails, the flag stays false and the dialog still
        // opens.
        activity.findViewById(R.id.findSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isCurrentSheetLocked = false;
                try {
                    WorkbookPreview workBook = ZSheetContainerPreview.getWorkbook(rid);
                    isCurrentSheetLocked = workBook.isLocked(workBook.getActiveSheet().getAssociatedName());
                } catch (WorkbookPreview.NullException e) {
                    e.printStackTrace();
                }
                findReplaceOptions.show(activity.getSupportFragmentManager(), isCurrentSheetLocked);
            }
        });
        final View findNextLeft = activity.findViewById(R.id.findNext);
        final View findPreviousRight = activity.findViewById(R.id.findPrevious);
        enableFindOption(findNextLeft, false);
        enableFindOption(findPreviousRight, false);
        findEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming keeps the arrows disabled for whitespace-only input: "  " trims to
                // length 0, so both stay at the disabled state.
                if (s != null && s.toString().trim().length() > 0) {
                    enableFindOption(findNextLeft, true);
                    enableFindOption(findPreviousRight, true);
                } else {
                    enableFindOption(findNextLeft, false);
                    enableFindOption(findPreviousRight, false);
                }
            }
        });

        // Losing focus hides the keyboard using this field's own window token.
        findEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    viewController.hideKeyboard(findEditText.getWindowToken());
                }
            }
        });
        replaceEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    viewController.hideKeyboard(replaceEditText.getWindowToken());
                }
            }
        });

        // getAction() returning -1 selects a single replace; any other value falls through to
        // replace all.
        replaceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (findReplaceOptions.getAction() == -1) {
                    findUtil(false, -1);
                } else {
                    findUtil(false, -2);
                }
            }
        });

        // The keyboard's search action finds with next set to false, the same direction as the
        // findPrevious button. Returning true consumes the action even when the text is blank, so
        // the keyboard does nothing more with it.
        findEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (findEditText.getText().toString().trim().length() > 0) {
                        findUtil(false, 1);
                    }
                    return true;
                }
                return false;
            }
        });

        // One listener is shared by both fields: back closes the whole find view, and returning
        // true stops the default back handling.
        ZSEditText.BackpressListener backpressListener = new ZSEditText.BackpressListener() {
            @Override
            public boolean onBackPressed() {
                hideFindView();
                return true;
            }
        };
        findEditText.setBackpressListener(backpressListener);
        replaceEditText.setBackpressListener(backpressListener);

        // The findNext button searches with next set to true, and the findPrevious button with
        // false.
        findNextLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findUtil(true, 1);
            }
        });
        findPreviousRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findUtil(false, 1);
            }
        });
        replaceButton.setVisibility(View.GONE);
        replaceEditText.setVisibility(View.GONE);
    }

    /**
     * Disabled options get alpha 0.38 and enabled ones 1, applied to the descendant tagged
     * imgHolder, so each option view must contain a view with that tag. setEnabled also stops the
     * view from delivering clicks.
     */
    private void enableFindOption(View findOption, boolean isEnable) {
        float value = 0.38f;
        if (isEnable) {
            value = 1;
        }
        findOption.findViewWithTag("imgHolder").setAlpha(value);
        findOption.setEnabled(isEnable);
    }

    /**
     * Picks one of four app bar heights. Replace shown uses find_replace_input_bar_visible while
     * the dummy formula bar is on and find_replace_alone_visible while it is off; replace hidden
     * uses find_visible or find_alone_visible the same way. isReplaceAll only changes the button
     * label.
     */
    public void showReplace(boolean isVisible, boolean isReplaceAll) {
        ZSLoggerPreview.LOGD(TAG, "showReplace ");
        float targetHeight;

        if (isVisible) {
            replaceButton.setVisibility(View.VISIBLE);
            replaceEditText.setVisibility(View.VISIBLE);
            replaceButton.setText(isReplaceAll ? activity.getString(R.string.find_options_section_1_replace_all_label) : activity.getString(R.string.replace));
            if (!viewController.getFormulaBarController().isDummyFormulaBarSwitchedOff()) {
                targetHeight = activity.getResources().getDimension(R.dimen.find_replace_input_bar_visible);
            } else {
                targetHeight = activity.getResources().getDimension(R.dimen.find_replace_alone_visible);
            }
        } else {
            replaceButton.setVisibility(View.GONE);
            replaceEditText.setVisibility(View.GONE);
            if (!viewController.getFormulaBarController().isDummyFormulaBarSwitchedOff()) {
                targetHeight = activity.getResources().getDimension(R.dimen.find_visible);
            } else {
                targetHeight = activity.getResources().getDimension(R.dimen.find_alone_visible);
            }
        }
        // getDimension returns pixels as a float; the cast truncates, so 112.7 becomes 112.
        int height = (int) (targetHeight);
        // The stored height is set before the animation so both use the same target value.
        viewController.getAppbarController().setAppbarHeight(height);
        viewController.getAppbarController().animateAppBar(height, true);
    }

    /**
     * Saves only while the bar is visible. It adds the two field texts and whether the find field
     * has focus to the options dialog's bundle, then nests it under find_and_replace_extra. The
     * return value tells the caller whether anything was stored.
     */
    public boolean saveStateOnRotation(Bundle toFillWith) {
        if (findAndReplaceLayout.getVisibility() == View.VISIBLE) {
            Bundle findAndReplaceInfo = findReplaceOptions.getStateToStore();
            if(replaceEditText!=null&&replaceEditText.getText()!=null) {
                findAndReplaceInfo.putString("REPLACE_VALUE", replaceEditText.getText().toString());
            }
            if(findEditText!=null&&findEditText.getText()!=null){
                findAndReplaceInfo.putString("FIND_VALUE",findEditText.getText().toString());
            }
            findAndReplaceInfo.putBoolean("isFindFocused", findEditText.isFocused());
            toFillWith.putBundle("find_and_replace_extra", findAndReplaceInfo);
            return true;
        } else return false;
    }

    /**
     * Returns the find field when it has focus, else the replace field when that has focus, else
     * null; the find field is checked first.
     */
    public EditText getFocusedTextField() {
        if (findEditText != null && findEditText.hasFocus()) {
            return findEditText;
        } else if (findEditText != null && replaceEditText.hasFocus()) {
            return replaceEditText;
        }
        return null;
    }

    public ZSEditText getFindEditText() {
        return findEditText;
    }

    public ZSEditText getReplaceEditText() {
        return replaceEditText;
    }

    public View getFindAndReplaceLayout() {
        return findAndReplaceLayout;
    }

    /**
     * Returns true when the bar was open and has been closed, so the caller can stop its own back
     * handling; returns false otherwise.
     */
    public boolean handleBackPress() {
        if (findAndReplaceLayout.getVisibility() == View.VISIBLE) {
            hideFindView();
            return true;
        } else return false;
    }

    /**
     * Undoes showFindView: restores the insert action and toolbar, sets the OLE views back to
     * opacity 255, resizes the app bar for the toolbar, re-enables selection-box dragging, redraws
     * the grid and hides the keyboard. It does nothing when the bar is already hidden.
     */
    public void hideFindView() {
        ZSLoggerPreview.LOGD(TAG, "hideFindView called");
        if (findAndReplaceLayout.getVisibility() == View.VISIBLE) {
            ZSLoggerPreview.LOGD(TAG, "hideFindView hiding");
            viewController.getBottomBarController().getSheetTabs().setInsertActionVisibility(View.VISIBLE);
            viewController.getFormulaBarController().clearFocus();
            findAndReplaceLayout.setVisibility(View.GONE);
            viewController.getOleController().toggleVisibleViewsTranslucency(255);
            viewController.getAppbarController().getToolbarLayout().setVisibility(View.VISIBLE);

            float targetHeight;
            // Unlike the other height choices, this condition is not negated: with the dummy
            // formula bar switched off, the toolbar height without the input bar is used.
            if (viewController.getFormulaBarController().isDummyFormulaBarSwitchedOff()) {
                targetHeight = activity.getResources().getDimension(R.dimen.toolbar_visible_input_bar_gone);
            } else {
                targetHeight = activity.getResources().getDimension(R.dimen.toolbar_input_bar_visible);
            }

            int height = (int) (targetHeight);

            viewController.getAppbarController().setAppbarHeight(height);
            viewController.getAppbarController().animateAppBar(height, true);
            viewController.getGridController().setSelectionBoxDragEnabled(true);
            viewController.getGridController().updateGridView(false, false);
            viewController.hideKeyboard(findEditText.getWindowToken());
        }
    }

    /**
     * Clears any OLE selection, shows the selection box, hides the quick functions and toolbar,
     * sizes the app bar for find alone, and syncs the selection box to the active cell range. It
     * then dims the OLE views to 25 and disables selection dragging while the bar is open.
     */
    public void showFindView() {
        viewController.getOleController().removeCurrentSelectionIfAny();
        viewController.getGridController().getSelectionBoxView().setVisibility(View.VISIBLE);
        viewController.getAppbarController().getQuickFunctions().setVisibility(View.GONE);
        try {
            findEditText.setFocusable(true);
            findEditText.requestFocus();
            viewController.getAppbarController().getToolbarLayout().setVisibility(View.GONE);
            float targetHeight;
            if (!viewController.getFormulaBarController().isDummyFormulaBarSwitchedOff()) {
                targetHeight = activity.getResources().getDimension(R.dimen.find_visible);
            } else {
                targetHeight = activity.getResources().getDimension(R.dimen.find_alone_visible);
            }
            int height = (int) (targetHeight);
            viewController.getAppbarController().setAppbarHeight(height);
            // Here the height is applied with animateAppbarHeight, while the replace-visible case
            // below uses animateAppBar.
            viewController.getAppbarController().animateAppbarHeight((int) (height));
            // If this workbook lookup throws, every step after it is skipped, while the toolbar
            // hiding and height change above have already run.
            RangePreview<SelectionPropsPreview> selectedRange = ZSheetContainerPreview.getWorkbook(rid).getActiveSheet().getActiveInfo().getActiveCellRange();
            viewController.getGridController().getSelectionBoxView().updateSelectionBox(selectedRange.getStartRow(), selectedRange.getEndRow(), selectedRange.getStartCol(), selectedRange.getEndCol());
            viewController.getBottomBarController().getSheetTabs().setInsertActionVisibility(View.GONE);
            findAndReplaceLayout.setVisibility(View.VISIBLE);
            // The replace button keeps its visibility from the last showReplace call, because
            // hideFindView never resets it. When it is visible, the app bar is animated again to
            // the taller find-and-replace height.
            if(findAndReplaceLayout.findViewById(R.id.replace).getVisibility()==View.VISIBLE){
                ZSLoggerPreview.LOGD(TAG,"showFindView ");
                if (!viewController.getFormulaBarController().isDummyFormulaBarSwitchedOff()) {
                    targetHeight = activity.getResources().getDimension(R.dimen.find_replace_input_bar_visible);
                } else {
                    targetHeight = activity.getResources().getDimension(R.dimen.find_replace_alone_visible);
                }
                height = (int) (targetHeight);

                viewController.getAppbarController().animateAppBar((int) (height), true);
            }
            viewController.getOleController().toggleVisibleViewsTranslucency(25);
            viewController.getGridController().setSelectionBoxDragEnabled(false);
            // The keyboard is shown 50 ms later, after the focus request above, rather than in the
            // same call.
            findEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewController.showKeyboard(findEditText);
                }
            }, 50);

            ImageView findSettingsImage = findAndReplaceLayout.findViewById(R.id.findSettings).findViewById(R.id.imgHolder);
            findSettingsImage.getDrawable();
        } catch (WorkbookPreview.NullException e) {
            e.printStackTrace();
        }
    }

    public boolean isInFindMode() {
        ZSLoggerPreview.LOGD(TAG, "isInFindMode called");
        return findAndReplaceLayout.getVisibility() == View.VISIBLE;
    }

    public FindReplaceOptionsPreview getFindReplaceOptions() {
        return findReplaceOptions;
    }

    public void onPause() {

    }

    /**
     * Shows a modal alert with the protected-range message and one OK button that dismisses it.
     * PopupWindowUtilPreview.setAlertWidth is called after show(), once the dialog's window
     * exists.
     */
    private void displayLockCellMessage(){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        String message = activity.getResources().getString(R.string.ProtectedRange_alert_ProtectRangeMessage);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
        PopupWindowUtilPreview.setAlertWidth(dialog, activity);
    }

    /**
     * Builds a FindPreview action from the workbook's resource id, the active sheet id, the start
     * cell, the text and the options. RequestParametersPreview turns it into a URL and form
     * fields, and the request is posted. The callbacks get only sheetDetails and next, so the
     * selection change happens through sheetDetails when the reply arrives.
     */
    public static void findAction(final SheetDetailsPreview sheetDetails, String findValue, final boolean next, boolean matchWholeWord, boolean matchEntireCell, int selectedMode, WorkbookPreview wb, int row, int col) {

        ActionObjectPreview findActionObject = new FindPreview(wb.getResourceId(), wb.getActiveSheetId(), row, col, findValue, next, matchWholeWord, matchEntireCell, selectedMode);
        RequestParametersPreview params = new RequestParametersPreview(wb.getResourceId(), findActionObject.getAction(), findActionObject.getValues());
        Request request = new OkHttpRequest(Request.MethodType.POST, params.getURL(), true, params.toMap());
        // listener type 2: request completed
        request.setListener(2, new Request.OnCompleteListener() {
            @Override
            public void onComplete(String response) throws JSONException {
                // The reply must be a JSON object with integer row and col keys, plus a sheet key
                // when a match is found. A parse failure or missing key is caught and printed, so
                // the selection stays unchanged.
                try {
                    JSONObject findResponse = new JSONObject(response);
                    int row = findResponse.getInt("row");
                    int col = findResponse.getInt("col");
                    // Row and col both -1 mean no match. The sheet key is then not read, and an
                    // empty sheet name is passed with the -1 values. If only one of them is -1,
                    // the sheet key is still read.
                    if (row == -1 && col == -1) {
                        sheetDetails.changeSelection("", row, col, next);
                    } else {
                        String sheetName = findResponse.getString("sheet");
                        sheetDetails.changeSelection(sheetName, row, col, next);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // listener type 9: request failed with an exception
        request.setListener(9, new Request.ExceptionCallback() {
            @Override
            public void onException(Exception exception) {
                // Failures are only printed; the selection and the find bar are left as they were.
                exception.printStackTrace();
            }
        });
        // Both listeners are registered before send(), so the reply and any exception reach them.
        request.send();
    }
}
