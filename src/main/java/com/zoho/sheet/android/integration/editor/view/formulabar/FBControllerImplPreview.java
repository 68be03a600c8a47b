/*
 * Drives the spreadsheet editor's formula bar. A read-only look-alike bar mirrors the active cell
 * while the user browses, and the real editable bar takes over when a cell is edited. The
 * constructor looks up the views and wires the argument menu, smart bar, type-ahead and tab key.
 * init then attaches key handling and starts loading the formula list, which enables the bar and
 * creates suggestions once it arrives. Return, Tab and left-Tab each submit, clear the bar, return
 * to the edited sheet when references were being picked elsewhere, move the active cell through
 * the moveTo methods, and reload the bar from the new cell.
 */
package com.zoho.sheet.android.integration.editor.view.formulabar;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.Layout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zoho.sheet.android.integration.R;
import com.zoho.sheet.android.integration.doclisting.DataFragmentPreview;
import com.zoho.sheet.android.integration.editor.EditorActivityPreview;
import com.zoho.sheet.android.integration.editor.model.ZSheetContainerPreview;
import com.zoho.sheet.android.integration.editor.model.selection.ActiveInfo.ActiveInfoPreview;
import com.zoho.sheet.android.integration.editor.model.selection.ActiveInfo.SelectionPropsPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.WorkbookPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.data.CellContentPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.RangePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.WRangePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.impl.RangeImplPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.impl.WRangeImplPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.SheetPreview;
import com.zoho.sheet.android.integration.editor.userAction.SwitchSheetActionPreview;
import com.zoho.sheet.android.integration.editor.view.ViewControllerPreview;
import com.zoho.sheet.android.integration.editor.view.formulabar.parser.ArgumentBuilderPreview;
import com.zoho.sheet.android.integration.editor.view.formulabar.parser.FormulaManagerImplPreview;
import com.zoho.sheet.android.integration.editor.view.formulabar.parser.FormulaManagerPreview;
import com.zoho.sheet.android.integration.editor.view.formulabar.parser.FormulaPreview;
import com.zoho.sheet.android.integration.editor.view.formulabar.parser.ParserPreview;
import com.zoho.sheet.android.integration.editor.view.formulabar.view.cellreference.CellReferenceDialogPreview;
import com.zoho.sheet.android.integration.editor.view.formulabar.view.fb.ColorGeneratorPreview;
import com.zoho.sheet.android.integration.editor.view.formulabar.view.fb.FormulaBarViewPreview;
import com.zoho.sheet.android.integration.editor.view.formulabar.view.fb.OnArgClickedTwiceListenerPreview;
import com.zoho.sheet.android.integration.editor.view.formulabar.view.fb.SpanPreview;
import com.zoho.sheet.android.integration.editor.view.formulabar.view.fb.menu.ArgOptionClickListenerPreview;
import com.zoho.sheet.android.integration.editor.view.formulabar.view.fb.menu.FormulaMenuPreview;
import com.zoho.sheet.android.integration.editor.view.formulabar.view.smartbar.SmartBarViewPreview;
import com.zoho.sheet.android.integration.editor.view.formulabar.view.suggestions.SuggestionsImplPreview;
import com.zoho.sheet.android.integration.editor.view.formulabar.view.suggestions.SuggestionsPreview;
import com.zoho.sheet.android.integration.editor.view.formulabar.view.typeAhead.TypeAheadPreview;
import com.zoho.sheet.android.integration.editor.view.grid.helper.CustomSelectionBoxPreview;
import com.zoho.sheet.android.integration.utils.SpreadsheetHolderPreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;
import com.zoho.sheet.android.integration.zscomponents.animation.SimpleAnimatorListener;
import com.zoho.sheet.android.integration.zscomponents.dialog.ConfirmationDialog;

import java.util.HashMap;
import java.util.List;

public class FBControllerImplPreview implements FBControllerPreview {
    /**
     * Built from the interface's simple name rather than this class's, so log lines carry that
     * name.
     */
    public static final String TAG = FBControllerPreview.class.getSimpleName();
    /**
     * Stays null until the parser's onLoaded callback builds it from the loaded formula map and
     * list.
     */
    FormulaManagerPreview formulaManager;
    /**
     * Request code matched in receivedActivityResult; only this code together with result code 200
     * carries a chosen function.
     */
    public static final int FUNCTION_REQUEST = 4853;
    /**
     * Cell where the current edit began. It is set to a copy of the active cell range when the
     * real bar is shown, overwritten by notifyNewCellEditRange and restoreState, and read by
     * moveToNextRow for its column. notifyNewCellEditRange and moveToNextRow dereference it, so
     * the real bar must have been shown, or state restored, before either runs.
     */
    RangePreview recordStart;
    String resourceId;
    View rootView;
    TypeAheadPreview typeAhead;
    FormulaMenuPreview formulaMenu;
    View toolbarLayout;
    View formulaLayout;
    TextView dummyFormulaView;
    View dummyFormulaLayout;
    View dummyFormulaViewTouch;
    EditorActivityPreview activity;
    View tabKey;
    /**
     * Set only through switchOffDummyFormulabar. When true, collapsing the real bar restores the
     * app bar to the height used without an input bar.
     */
    boolean formulaBarVisibilityDisabled;
    /**
     * Null until formulas load, which is why every use checks it first.
     */
    SuggestionsPreview suggestions;
    /**
     * While true, the keystrokes that opened edit mode are collected in textToSetOnKeyboardTrigger
     * and shown in the real bar instead of the look-alike bar's text. submitAction and hiding the
     * real bar clear it.
     */
    boolean isTriggeredByKeyboardTyping = false;
    StringBuffer textToSetOnKeyboardTrigger = new StringBuffer();
    /**
     * Auto-completes in place. When the filtered text extends the current non-empty text, the bar
     * takes the full text and the added tail is left selected, so the next keystroke replaces it.
     * For example, current text SU and filtered text SUM give the text SUM with characters 2 to 3
     * selected.
     */
    FormulaBarViewPreview.BatchEditCallback callback = new FormulaBarViewPreview.BatchEditCallback() {
        @Override
        public void afterBatchEdit(String filteredText) {
            String  newContent = filteredText;
            Editable text = formulaView.getText();
            int oldLength = text.length();
            int newLength = newContent.length();
            ZSLoggerPreview.LOGD(FBControllerImplPreview.class.getSimpleName()," autoFill called for "+newContent);
            // Nothing happens when the bar is empty, when the new text is empty, or when the new
            // text is not strictly longer than the current text, so deletions never trigger a
            // fill.
            if (text.length() < newContent.length() && text.length() > 0 && !newContent.isEmpty()) {
                String autoCompleteText = newContent.substring(text.length(), newContent.length());
                formulaView.setText(newContent);
                formulaView.setCursorVisible(true);
                // Selection runs from the old end to the new end, covering only the appended
                // characters.
                formulaView.setSelection(oldLength, newLength);
            }

        }
    };

    SmartBarViewPreview smartBarView;
    FormulaBarViewPreview formulaView;

    /**
     * Raised by restoreState until its posted runnable has re-inserted the saved text. Meanwhile
     * showOriginalFormulabar skips replacing the bar's content with the look-alike bar's text.
     */
    boolean stopSettingContentToFormulaBar = false;
    /**
     * Routes the argument menu's delete, edit and reference actions to the span the menu was
     * opened on.
     */
    private ArgOptionClickListenerPreview argumentMenuClickListener = new ArgOptionClickListenerPreview() {
        @Override
        public void onDeleteClicked(SpanPreview data) {
            formulaView.deleteArgument(data);
        }

        @Override
        public void onEditClicked(SpanPreview data) {
            formulaView.editArgument(data);
        }

        @Override
        public void onReferenceClicked(SpanPreview data, String type) {
            // The reference dialog opens seeded with the span's current text, and its choice comes
            // back through onCellReferenceSelected.
            cellReferenceDialog.showDialog(data, data.getText());
        }
    };
    CellReferenceDialogPreview cellReferenceDialog;
    /**
     * Replaces the span's reference with the picked one, then shows the keyboard on the bar again
     * after a 50 ms delay.
     */
    private CellReferenceDialogPreview.OnItemSelectedListener onCellReferenceSelected = new CellReferenceDialogPreview.OnItemSelectedListener() {
        @Override
        public void onItemSelected(SpanPreview data, String cellreference) {
            formulaView.changeReference(data, cellreference);
            formulaView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    UtilPreview.showKeyboard(formulaView.getContext(), formulaView);
                }
            }, 50);
        }
    };
    ViewControllerPreview viewController;

    /**
     * Order matters here. The argument menu needs its listener field, and prepareFormulaView must
     * run before anything touches formulaView. The type-ahead is attached to the bar once it is
     * built. init runs last because it configures the bar and the reference dialog from the same
     * root view.
     */
    public FBControllerImplPreview(String resourceId, ViewControllerPreview viewController, EditorActivityPreview activity, View rootView) {
        this.rootView = rootView;
        this.resourceId = resourceId;
        this.viewController = viewController;
        this.activity = activity;
        this.formulaMenu = new FormulaMenuPreview((FrameLayout) rootView.findViewById(R.id.context_menu_container),
                argumentMenuClickListener);

        prepareFormulaView();
        this.toolbarLayout = rootView.findViewById(R.id.toolbar_layout);
        this.dummyFormulaView = (TextView) rootView.findViewById(R.id.formula_bar_imposter);
        this.dummyFormulaLayout = (View) rootView.findViewById(R.id.formula_layout_look_alike);
        this.dummyFormulaViewTouch = dummyFormulaView;
        this.tabKey = rootView.findViewById(R.id.action_tab_key);
        // The on-screen tab key takes the same path as a hardware Tab, moving the edit to the next
        // cell on the right.
        tabKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTabKeyPressed();
            }
        });

        smartBarView = new SmartBarViewPreview(this.viewController, rootView);
        smartBarView.setNewSmartBarItemTouchListener(new SmartBarViewPreview.OnNewSmartBarItemTouchListener() {
            @Override
            public void newItemTouched(String text) {
                // Text picked from the smart bar is inserted at the current cursor position rather
                // than replacing the bar's content.
                formulaView.insertText(formulaView.getSelectionStart(), text);

            }
        });
        typeAhead = new TypeAheadPreview(resourceId, rootView, this.viewController);
        typeAhead.setTypeAheadItemClickListener(new TypeAheadPreview.OnTypeAheadItemClickListener() {
            @Override
            public void onItemClicked(String content) {
                // The cursor is moved to the end first, then the whole text is replaced by the
                // chosen item.
                Editable text = formulaView.getText();
                formulaView.setSelection(text.length());
                text.replace(0, text.length(), content);
            }

            @Override
            public void autoFillText(String textTobeFilled) {
                ZSLoggerPreview.LOGD(FBControllerImplPreview.class.getSimpleName(),"autoFillText fbcontrlr "+textTobeFilled+"  "+!formulaView.isDeleterInitiated());
                // Auto-fill requests go through the same batch-edit callback used for filtered
                // input, so the added tail ends up selected.
                callback.afterBatchEdit(textTobeFilled);

            }
        });
        formulaView.setTypeAhead(typeAhead);
        init();

    }

    /**
     * Looks the views up only on the first call and returns the same bar afterwards. The resource
     * id is given to the bar at that first lookup.
     */
    FormulaBarViewPreview prepareFormulaView() {
        if (this.formulaView == null) {
            formulaLayout = rootView.findViewById(R.id.formulaLayout);
            this.formulaView = (FormulaBarViewPreview) rootView.findViewById(R.id.formulaView);
            formulaView.setResourceId(resourceId);
        }
        return this.formulaView;

    }

    /**
     * Commits the edit and moves one cell right. In formula edit mode the grid may be showing
     * another sheet where references were being picked. The edited cell's selection box is
     * therefore redrawn and shown, and the move waits until the edit sheet is switched back. The
     * bar is cleared before the move. When the move succeeds, the bar loads the new active cell's
     * content and the cell style is refreshed; when it fails, nothing more is loaded.
     */
    public void onTabKeyPressed() {
        ColorGeneratorPreview.getInstance(formulaView.getContext()).reset();
        submitAction();
        if (isInFormulaEditMode()) {
            formulaView.reset();
            formulaView.setText("");
            // The active cell edit view carries its selection box as its tag.
            CustomSelectionBoxPreview box = (CustomSelectionBoxPreview) formulaView.getActiveCellEditView().getTag();
            box.updateSelectionView();
            box.setVisibility(View.VISIBLE);
            formulaView.getActiveCellEditView().setVisibility(View.VISIBLE);
            // The move runs inside the switch callback, after the edit sheet is back, because
            // moveToNextCellRight reads that sheet's active cell.
            viewController.getBottomBarController().getSheetTabs().switchSheet(formulaView.getActiveCellEditSheetId(), new SwitchSheetActionPreview.SheetSwitchListener() {
                @Override
                public void onSheetSwitched(boolean result) {
                    if (moveToNextCellRight(false)) {
                        try {
                            SheetPreview sheet = ZSheetContainerPreview.getWorkbook(resourceId).getActiveSheet();
                            formulaView.setCursorVisible(true);
                            setFormulabarContent(sheet, sheet.getActiveInfo().getActiveCellRange());
                            viewController.getAssistorObj().updateCellStyle(sheet);
                        } catch (WorkbookPreview.NullException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            // Plain text editing needs no sheet switch, so the move happens at once.
            formulaView.reset();
            formulaView.setText("");
            if (moveToNextCellRight(false)) {
                try {
                    SheetPreview sheet = ZSheetContainerPreview.getWorkbook(resourceId).getActiveSheet();
                    formulaView.setCursorVisible(true);
                    setFormulabarContent(sheet, sheet.getActiveInfo().getActiveCellRange());
                    viewController.getAssistorObj().updateCellStyle(sheet);
                } catch (WorkbookPreview.NullException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void init() {
        formulaView.setViewController(viewController);
        formulaView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                ZSLoggerPreview.LOGD(TAG, " onkey edit " + actionId + " event " + event);
                // Two cases count as Return: an editor action with no event and IME_ACTION_NONE,
                // or IME_NULL with an Enter key event. Because && binds tighter than ||, the two
                // cases are separate. The listener consumes every action by returning true.
                if(event == null && actionId == EditorInfo.IME_ACTION_NONE ||
                        actionId == EditorInfo.IME_NULL && (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    onReturnKeyPressed();
                }
                return true;
            }
        });
        // onLoaded creates the formula manager, enables the bar and builds the suggestions list on
        // the shared recycler view. On error only a log line is written, and the manager and
        // suggestions stay unset.
        ParserPreview parser = new ParserPreview(rootView.getContext(), new ParserPreview.FormulaLoadListener() {
            @Override
            public void onerror() {
                ZSLoggerPreview.LOGE(TAG, "onerror: formulas not loaded");
            }

            @Override
            public void onLoaded(HashMap<String, List<FormulaPreview>> map, List<FormulaPreview> list) {
                formulaManager = new FormulaManagerImplPreview(map, list);
                // The manager is also stored in the spreadsheet holder singleton.
                SpreadsheetHolderPreview.getInstance().setFormulaManager(formulaManager);
                formulaView.setEnabled(true);
                suggestions = new SuggestionsImplPreview(resourceId, (RecyclerView) rootView.findViewById(R.id.rv_formula_suggestions), formulaManager);
                formulaView.setSuggestionController(suggestions);

            }
        });
        parser.execute();
        // Key and tap events raised inside the bar are routed back to this controller's navigation
        // and menu handling.
        formulaView.setArgClickedTwiceListener(new OnArgClickedTwiceListenerPreview() {
            @Override
            public void onTabPressed() {
                onTabKeyPressed();

            }

            @Override
            public void onArgumentTapped(final SpanPreview data) {
                // argument type 1 is a range reference
                if(data.getArgtype()== 1){
                    // Tapping a range argument switches to the sheet it refers to. Afterwards, the
                    // edited cell's box and view are shown only when that sheet is the one being
                    // edited; otherwise they are hidden.
                    final String sheetId = data.getRange().getSheetId();
                    viewController.getBottomBarController().getSheetTabs().switchSheet(sheetId, new SwitchSheetActionPreview.SheetSwitchListener() {
                        @Override
                        public void onSheetSwitched(boolean result) {
                            String sheetInEditMode = formulaView.getActiveCellEditSheetId();
                            CustomSelectionBoxPreview selectionBox= (CustomSelectionBoxPreview) formulaView.getActiveCellEditView().getTag();
                            if (sheetId.equals(sheetInEditMode)) {
                                selectionBox.updateSelectionView();
                                selectionBox.setVisibility(View.VISIBLE);
                                formulaView.getActiveCellEditView().setVisibility(View.VISIBLE);

                            } else {
                                formulaView.getActiveCellEditView().setVisibility(View.GONE);
                                selectionBox.setVisibility(View.GONE);
                            }
                            // Runs inside the switch callback, after the sheet has changed, and
                            // scrolls to the argument's own selection box.
                            viewController.getGridController().getSheetDetails().scrollToSelectionBox(data.getSelectionBox(),false);

                        }
                    });
                }

            }

            @Override
            public void onArgumentClickedTwice(SpanPreview currentSpan) {
                // The menu is anchored at the span's start x offset in the bar's layout and given
                // the span's pixel width as the region that dismisses it. A span drawn from 40 to
                // 100 pixels gives an anchor of 40 and a width of 60.
                SpanPreview menuReqSpan = currentSpan;
                //get range to dismiss the menu view
                int spanStart = formulaView.getText().getSpanStart(menuReqSpan);
                int spanEnd = formulaView.getText().getSpanEnd(menuReqSpan);
                Layout formulaBarLayout = formulaView.getLayout();
                float fromXPos = formulaBarLayout.getPrimaryHorizontal(spanStart);
                float toXPos = formulaBarLayout.getPrimaryHorizontal(spanEnd);
                float dismissRangeSpan = toXPos - fromXPos;
                formulaMenu.showArgOptions(menuReqSpan, fromXPos, dismissRangeSpan, rootView.findViewById(R.id.bottom_bars_container));
            }

            @Override
            public void onBackPressed() {
                // Back closes every overlay the bar owns: the type-ahead, the smart bar and the
                // argument menu.
                typeAhead.dismissTypeAhead();
                smartBarView.dismiss();
                formulaMenu.dismiss();
            }

            @Override
            public void onHardKeyReturnPressed() {
                onReturnKeyPressed();
            }

            @Override
            public void onLeftTabPressed() {
                onLeftTabKeyPressed();
            }

            @Override
            public void onRightTabPress() {
                // Goes through the tab key's click listener, so a hardware right tab behaves
                // exactly like the on-screen key.
                tabKey.performClick();
            }

            @Override
            public void dismissArgumentMenu() {
                formulaMenu.dismiss();
            }
        });
        // The fx icon is drawn at 0.38 alpha, the same value the look-alike bar uses when
        // disabled.
        rootView.findViewById(R.id.fxImg).findViewWithTag("imgHolder").setAlpha((float) 0.38);
        cellReferenceDialog = new CellReferenceDialogPreview(rootView.getContext(), viewController);
        cellReferenceDialog.setOnItemSelectedListener(onCellReferenceSelected);

    }




    /***********************************************************************************************************
     *														DUMMY FORMULABAR
     ***********************************************************************************************************/

    @Override
    public void setDummyFormulabarEnabled(boolean val) {
        // Disabled shows the look-alike bar at 0.38 alpha on the disabled background colour and
        // stops it accepting touches. Enabled restores full alpha on white.
        dummyFormulaLayout.setAlpha(val ? 1f:0.38f);
        dummyFormulaLayout.setBackgroundColor(val ? Color.WHITE: ContextCompat.getColor(formulaLayout.getContext(), R.color.disabled_view_bg));
        dummyFormulaViewTouch.setEnabled(val);
    }

    @Override
    public void setDummyFormulaBarVisible(boolean val) {
        if (val) {
            dummyFormulaLayout.setVisibility(View.VISIBLE);

        } else {

            dummyFormulaLayout.setVisibility(View.GONE);
        }

    }

    /**
     * A check-box cell shows its display value; any other cell shows its formula value, or "" when
     * there is no content or formula. Touch is enabled from the check-box result and then from
     * both it and the sheet's lock state.
     */
    private void setDummyFormulaViewText(SheetPreview sheet, RangePreview activeCellRange) {
        boolean checkBox = sheet.isRangeContainsCheckBox(activeCellRange);
        dummyFormulaViewTouch.setEnabled(!checkBox);
        try {
            // If the workbook cannot be found, the first setEnabled keeps the check-box result.
            // Otherwise, touch also requires the sheet to be unlocked.
            dummyFormulaViewTouch.setEnabled(!checkBox && !ZSheetContainerPreview.getWorkbook(resourceId).isLocked(sheet.getAssociatedName()));
        } catch (WorkbookPreview.NullException e) {
            e.printStackTrace();
        }
        // Only the top-left cell of the active range is read.
        CellContentPreview content = sheet.getCellContent(activeCellRange.getStartRow(), activeCellRange.getStartCol());
        String formulabarText = "";
        if (checkBox) {
            formulabarText = content.getDisplayValue();
        } else if (content != null) {
            if (content.getFormulaValue() != null)
                formulabarText = content.getFormulaValue();
        }
        ZSLoggerPreview.LOGD(TAG, "setDummyFormulaViewText " + formulabarText);
        setDummyFormulaBarText(formulabarText);
    }



    @Override
    public void setDummyFormulaBarText(String valueString) {
        dummyFormulaView.setText(valueString);
    }

    /***********************************************************************************************************
     *														REAL FORMULABAR
     ***********************************************************************************************************/


    @Override
    public void setFormulabarContent(SheetPreview sheet, RangePreview range) {
        // Loads the start cell's formula value, or empty text when the cell has none. It then puts
        // the cursor at the end, closes open suggestions and refreshes the type-ahead for that
        // value.
        CellContentPreview content = sheet.getCellContent(range.getStartRow(), range.getStartCol());
        String formulaValue = "";
        if (content != null) {
            if (content.getFormulaValue() != null)
                formulaValue = content.getFormulaValue();
        }
        ZSLoggerPreview.LOGD(TAG, "setFormulabarText " + formulaValue);
        formulaView.setContent(formulaValue);
        formulaView.setSelection(formulaView.getText().length());
        if (suggestions != null && suggestions.isShowing())
            suggestions.dismiss();
        if (typeAhead != null)
            typeAhead.showTypeAheadContent(formulaValue, true);
    }

    @Override
    public void setDummyFormulabarContent(SheetPreview sheet, RangePreview<SelectionPropsPreview> activeCellRange) {
        setDummyFormulaViewText(sheet, activeCellRange);
    }

    @Override
    public boolean dispatchOnTapToFormulabar(SheetPreview sheet, CustomSelectionBoxPreview selectionBox, RangePreview<SelectionPropsPreview> activeCellRange, int tappedCount) {
        // The grid's range is rebuilt as a range tied to the sheet's associated name, keeping its
        // selection property. A selection box with no tag is not yet linked to an argument, so a
        // new argument is inserted at the cursor. A tagged box edits the argument it is linked to.
        // The result comes from the bar.
        WRangePreview range = new WRangeImplPreview(sheet.getAssociatedName(), activeCellRange.getStartRow(), activeCellRange.getStartCol(), activeCellRange.getEndRow(), activeCellRange.getEndCol());
        range.setProperty(activeCellRange.getProperty());
        // Any open argument menu is closed before the tap changes the formula.
        formulaMenu.dismiss();
        if (selectionBox.getTag() == null) {
            return formulaView.insertArgumentAtCursorPosition(sheet, selectionBox, range);
        } else {
            return formulaView.changeLastSelectedArgumentText(sheet, selectionBox, range);
        }
    }

    @Override
    public void onSelectionBoxDragged(SheetPreview sheet, CustomSelectionBoxPreview selectionBox, RangePreview<SelectionPropsPreview> activeCellRange, int edge) {
        // Same conversion as a tap; the dragged edge is passed through unchanged.
        WRangePreview range = new WRangeImplPreview(sheet.getAssociatedName(), activeCellRange.getStartRow(), activeCellRange.getStartCol(), activeCellRange.getEndRow(), activeCellRange.getEndCol());
        range.setProperty(activeCellRange.getProperty());
        formulaView.onSelectionBoxDragged(sheet, selectionBox, range, edge);
    }

    @Override
    public boolean isInFormulaEditMode() {
        ZSLoggerPreview.LOGD(TAG, "isInFormulaEditMode " + formulaView.hasFocus() + " " + formulaView.isUnderFormulaMode());
        // Requires both focus and formula mode, so plain text editing in the bar returns false.
        return formulaView.hasFocus() && formulaView.isUnderFormulaMode();
    }

    @Override
    public FormulaBarViewPreview getFormulaView() {
        return prepareFormulaView();
    }

    @Override
    public void setFormulabarEventListener(FormulaBarViewPreview.FormulaBarEventListener formulaBarEventListener) {
        formulaView.setFormulaBarEventListener(formulaBarEventListener);
    }





    /**
     * Inserts a function picked on another screen. When the real bar is hidden, a protected active
     * cell shows a toast and a check-box cell is ignored. Otherwise editing is started, and after
     * 500 ms the keyboard is shown and the function inserted. When the bar is already visible,
     * insertion waits 40 ms and the keyboard waits another 40 ms.
     */
    private void onFormulaSelected(final FormulaPreview formula) {
        if (formulaLayout.getVisibility() != View.VISIBLE) {
            SheetPreview sheet;
            try {
                sheet = ZSheetContainerPreview.getWorkbook(resourceId).getActiveSheet();
                RangePreview activeCellRange = sheet.getActiveInfo().getActiveCellRange();
                if (sheet.getProtectedRanges().isIntersects(activeCellRange)) {
                    Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.insert_function_permission_denied, activity.getString(R.string.cell)), Toast.LENGTH_SHORT).show();
                    return;
                }
                boolean containsCheckBox = sheet.isRangeContainsCheckBox(activeCellRange);
                if (containsCheckBox) {
                    return;
                }
                // Clicking the look-alike bar starts editing, and the insertion runs only 500 ms
                // later.
                dummyFormulaView.callOnClick();
                formulaView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UtilPreview.showKeyboard(formulaLayout.getContext(), formulaView);
                        ZSLoggerPreview.LOGD(TAG, "run insertFunction");
                        formulaView.insertFunction(formula);
                    }
                }, 500);
            } catch (WorkbookPreview.NullException e) {
                e.printStackTrace();
            }
        } else {
            ZSLoggerPreview.LOGD(TAG, "onFormulaSelected else part");
            formulaView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    formulaView.insertFunction(formula);
                    formulaView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            UtilPreview.showKeyboard(formulaLayout.getContext(), formulaView);
                        }
                    }, 40);
                }
            }, 40);
        }
    }

    @Override
    public void saveState(DataFragmentPreview fragment, Bundle outState) {
        ZSLoggerPreview.LOGD(TAG, "saveState saving formula bar state");
        // The bundle keeps only the text and cursor. The fragment also keeps touch-sequence state,
        // the edit sheet and range, recordStart and the argument list, and restoreState reads the
        // fragment.
        Bundle bundle = new Bundle();
        bundle.putString("TEXT", formulaView.getText().toString());
        bundle.putInt("CSTART", formulaView.getSelectionStart());
        bundle.putInt("CEND", formulaView.getSelectionEnd());
        // Stored under edit_mode_extra in the outgoing state.
        outState.putBundle("edit_mode_extra", bundle);
        fragment.setFormulabarText(formulaView.getText().toString());
        fragment.setCursorStart(formulaView.getSelectionStart());
        fragment.setCursorEnd(formulaView.getSelectionEnd());
        fragment.setInTouchSequence(formulaView.isInTouchSequence());
        fragment.setTouchSequenceFormula(formulaView.getTouchSeqformula());
        fragment.setActiveCellEditSheetId(formulaView.getActiveCellEditSheetId());
        fragment.setCellEditRange(formulaView.getActiveCellEditRange());
        fragment.setStartRecordRange(recordStart);
        fragment.setArglist(formulaView.getArgumentsList());
        // The bar is reset only after every value has been copied out of it.
        formulaView.reset();
    }

    @Override
    public void restoreState(DataFragmentPreview fragment, Bundle savedState) {
        ZSLoggerPreview.LOGD(TAG, "restoreState restoring formula bar state");
        String sheetInEditMode=null;
        try {
            // Set before edit mode is re-entered on the saved sheet, and cleared only at the end
            // of the posted runnable.
            stopSettingContentToFormulaBar = true;
            sheetInEditMode = fragment.getActiveCellEditSheetId();
            viewController.setEditMode(ZSheetContainerPreview.getWorkbook(resourceId).getSheet(sheetInEditMode), true);
            recordStart = fragment.getStartRecordRange();
        } catch (WorkbookPreview.NullException e) {
            e.printStackTrace();
        }
        // The normal selection box is hidden, as it is in edit mode.
        viewController.getGridController().getSelectionBoxView().setVisibility(View.GONE);
        // Posted so the text is restored after the bar has processed the edit-mode change.
        formulaView.post(new Runnable() {
            @Override
            public void run() {
                // This lookup finds the fragment by its tag rather than using the parameter passed
                // in.
                DataFragmentPreview fragment = (DataFragmentPreview) activity.getSupportFragmentManager().findFragmentByTag("OPENDOC_CACHE_FRAGMENT");
                ZSLoggerPreview.LOGD("fbbbbbbb", fragment.getFormulabarText() + " " + fragment.getCursorStart() + " " + fragment.getCursorEnd());
                // Range detection is paused only around inserting the saved text. The arguments
                // are then restored from the saved list, and the saved selection and
                // touch-sequence state are reapplied.
                formulaView.pauseDetectAndUpdateRanges();
                formulaView.insertText(formulaView.getSelectionStart(), fragment.getFormulabarText());
                formulaView.resumeRangeDetection();
                ZSLoggerPreview.LOGD("restoreState", "" + formulaView.getText());
                formulaView.setSelection(fragment.getCursorStart(), fragment.getCursorEnd());
                formulaView.setInTouchSequence(fragment.isiInTouchSequence());
                formulaView.setTouchSeqformula(fragment.getTouchSequenceFormula());
                formulaView.restoreArguments(fragment.getArglist(), true);
                // Clearing the flag here lets later showOriginalFormulabar calls set content
                // again.
                stopSettingContentToFormulaBar = false;
            }
        });


    }

    @Override
    public void clearFocus() {
        formulaView.clearFocus();
    }

    @Override
    public void showOriginalFormulabar(SheetPreview sheet, boolean show) {
        ZSLoggerPreview.LOGD(TAG, "showOriginalFormulabar called ");
        if ((show)) {
            // When the real bar was hidden, its content is set only after the next global layout.
            // The text comes from the typed-keys buffer when edit mode was started by typing, and
            // otherwise from the look-alike bar. Empty text leaves the bar as it is.
            if (formulaLayout.getVisibility() != View.VISIBLE) {
                formulaLayout.setVisibility(View.VISIBLE);
                formulaView.requestFocus();
                formulaView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed on its first call, so the content is set once per showing.
                        formulaView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        if(!stopSettingContentToFormulaBar) {
                            ZSLoggerPreview.LOGD(TAG, "showOriginalFormulabar stopSettingContentToFormulaBar " + stopSettingContentToFormulaBar);
                            String textToUpdate = "";
                            if (isTriggeredByKeyboardTyping) {
                                textToUpdate = textToSetOnKeyboardTrigger.toString();
                            } else {
                                textToUpdate = dummyFormulaView.getText().toString();
                            }

                            if (!TextUtils.isEmpty(textToUpdate)) {
                                formulaView.setContent(textToUpdate);
                                formulaView.setSelection(formulaView.getText().length());
                            }
                        }
                    }
                });
            } else {
                // When the bar is already visible, the same text choice is applied at once, and
                // here empty text is set as well.
                if(!stopSettingContentToFormulaBar) {
                    ZSLoggerPreview.LOGD(TAG, "showOriginalFormulabar stopSettingContentToFormulaBar " + stopSettingContentToFormulaBar);
                    String textToUpdate = "";
                    if (isTriggeredByKeyboardTyping) {
                        textToUpdate = textToSetOnKeyboardTrigger.toString();
                    } else {
                        textToUpdate = dummyFormulaView.getText().toString();
                    }
                    formulaView.setContent(textToUpdate);
                    formulaView.setSelection(formulaView.getText().length());
                }

            }
            // The smart bar toggle is offered only while the real bar is shown.
            smartBarView.setSmartBarToggleVisible(true);


            // Records where this edit started; Return later uses it to come back to the starting
            // column.
            recordStart = new RangeImplPreview(sheet.getActiveInfo().getActiveCellRange());
        } else {
            // When hiding, unless in fullscreen, the toolbar is shown and the app bar height
            // animates from 0 to its dimension over 200 ms. The smaller dimension is chosen when
            // the look-alike bar is switched off. The smart bar is closed and typed-keys mode ends
            // either way.
            if (formulaLayout.getVisibility() == View.VISIBLE) {
                if (!viewController.isFullscreen()) {
                    final View appbar = rootView.findViewById(R.id.editor_app_bar_layout);
                    final int appbarHeight = (int) appbar.getContext().getResources().getDimension(isDummyFormulaBarSwitchedOff() ? R.dimen.toolbar_visible_input_bar_gone : R.dimen.toolbar_input_bar_visible);
                    ValueAnimator va = new ValueAnimator();
                    rootView.findViewById(R.id.toolbar_layout).setVisibility(View.VISIBLE);
                    va.setDuration(200);
                    va.setIntValues(0, appbarHeight);
                    va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            appbar.getLayoutParams().height = ((Integer) animation.getAnimatedValue()).intValue();
                            appbar.requestLayout();
                        }
                    });
                    va.start();
                }
                // The real bar hides whether or not the app bar was animated.
                formulaLayout.setVisibility(View.GONE);
            }
            smartBarView.dismiss();
            smartBarView.setSmartBarToggleVisible(false);
            isTriggeredByKeyboardTyping = false;
        }

    }

    @Override
    public void switchOffDummyFormulabar(boolean val) {
        // Besides recording the flag, switching off hides the look-alike bar and switching on
        // shows it.
        this.formulaBarVisibilityDisabled = val;
        setDummyFormulaBarVisible(!val);
    }



    @Override
    public void updateEditableRangesToFixed(String sheetName) {
        formulaView.updateEditableRangesToFixed(sheetName);
    }

    @Override
    public boolean isDummyFormulaBarSwitchedOff() {
        return this.formulaBarVisibilityDisabled;
    }



    @Override
    public List<SpanPreview> getArguments() {
        return formulaView.getArguments();
    }

    @Override
    public void updateActiveCellEditRange(RangePreview<SelectionPropsPreview> newActiveCellRange) {
        formulaView.setActiveCellEditRange(newActiveCellRange);
    }

    @Override
    public void receivedActivityResult(int requestCode, int resultCode, Intent data) {
        ZSLoggerPreview.LOGD(TAG, "receivedActivityResult ");
        // Only FUNCTION_REQUEST with result code 200 carries a function, read from the
        // function_selected extra.
        if (requestCode == FUNCTION_REQUEST && resultCode == 200) {
            FormulaPreview formula = data.getParcelableExtra("function_selected");
            onFormulaSelected(formula);

        } else {
            ZSLoggerPreview.LOGD(TAG, "receivedActivityResult no formula selected");
            // For any other result, edit mode gets the bar back: after 40 ms it is refocused and
            // repositioned, and the keyboard is shown.
            if (viewController.isInEditMode()) {
                formulaView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        formulaView.requestFocus();
                        formulaView.recalculateViewPosition();
                        UtilPreview.showKeyboard(formulaLayout.getContext(), formulaView);
                    }
                }, 40);

            }
        }
    }

    @Override
    public void notifySheetListChanged() {
        if (suggestions != null)
            suggestions.notifySheetListChanged();
    }


    /**
     * Return key: same flow as onTabKeyPressed, but the move goes one visible row down through
     * moveToNextRow.
     */
    public void onReturnKeyPressed() {
        ColorGeneratorPreview.getInstance(rootView.getContext()).reset();
        submitAction();
        if (isInFormulaEditMode()) {
            formulaView.reset();
            formulaView.setText("");
            CustomSelectionBoxPreview box = (CustomSelectionBoxPreview) formulaView.getActiveCellEditView().getTag();
            box.updateSelectionView();
            box.setVisibility(View.VISIBLE);
            formulaView.getActiveCellEditView().setVisibility(View.VISIBLE);
            viewController.getBottomBarController().getSheetTabs().switchSheet(formulaView.getActiveCellEditSheetId(), new SwitchSheetActionPreview.SheetSwitchListener() {
                @Override
                public void onSheetSwitched(boolean result) {
                    if (moveToNextRow()) {
                        try {
                            SheetPreview sheet = ZSheetContainerPreview.getWorkbook(resourceId).getActiveSheet();
                            formulaView.setCursorVisible(true);
                            setFormulabarContent(sheet, sheet.getActiveInfo().getActiveCellRange());
                            viewController.getAssistorObj().updateCellStyle(sheet);
                        } catch (WorkbookPreview.NullException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            formulaView.reset();
            formulaView.setText("");
            if (moveToNextRow()) {
                try {
                    SheetPreview sheet = ZSheetContainerPreview.getWorkbook(resourceId).getActiveSheet();
                    formulaView.setCursorVisible(true);
                    setFormulabarContent(sheet, sheet.getActiveInfo().getActiveCellRange());
                    viewController.getAssistorObj().updateCellStyle(sheet);
                } catch (WorkbookPreview.NullException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Moves the edit to the next visible row in the column where editing began, working on the
     * sheet being edited rather than the active one. Returns true only when editing continues in
     * the new cell; callers then load its content. Returns false without moving in three cases:
     * neither an active range nor a property on the active cell exists, the last row is reached
     * (which ends edit mode), or the new cell is blocked.
     */
    public boolean moveToNextRow() {
        SheetPreview sheet;
        try {
            // Uses the edit sheet id from the bar, so the move applies to the edited sheet even
            // when another sheet is on screen.
            sheet = ZSheetContainerPreview.getWorkbook(resourceId).getSheet(formulaView.getActiveCellEditSheetId());
            ActiveInfoPreview activeInfo = sheet.getActiveInfo();
            RangePreview<SelectionPropsPreview> activeCellRange = activeInfo.getActiveCellRange();
            RangePreview<SelectionPropsPreview> activeRange = activeInfo.getActiveRange();
            // The active cell takes the active range's selection property, so the new selection
            // can reuse its id and type.
            if (activeRange != null) {
                activeCellRange.setProperty(activeRange.getProperty());
            } else if (activeCellRange != null && activeCellRange.getProperty() == null) {
                return false;
            }
            // 65535 is the last row index
            if (activeCellRange.getEndRow() == 65535) {
                viewController.setEditMode(sheet, false);
                return false;
            } else {
                int nextRow = sheet.getNextVisibleRow(activeCellRange.getEndRow());
                // If there is no later visible row, the move goes to the last row.
                if (nextRow == -1) {
                    nextRow = 65535;
                }
                ZSLoggerPreview.LOGD(TAG, "moveToNextRow " + recordStart);
                // The column comes from recordStart, so after Tabs the Return key goes back to the
                // first column. For example, editing started at C5 and tabbed to E5 moves to C6.
                int col = recordStart.getStartCol();
                RangePreview<SelectionPropsPreview> newActiveCellRange = sheet.getExtendedRange(nextRow, col, nextRow, col);
                boolean protectedRange = sheet.getProtectedRanges().isIntersects(newActiveCellRange);
                boolean checkBoxRange = sheet.isRangeContainsCheckBox(newActiveCellRange);
                boolean pivotRange = sheet.getPivotRanges().isIntersects(newActiveCellRange);

                // A check box, protected range or pivot table at the new cell still becomes the
                // selection. However, edit mode ends, the keyboard hides and the look-alike bar
                // shows the cell. Protected and pivot cells also get a dialog; a check box does
                // not.
                if (checkBoxRange || protectedRange || pivotRange) {
                    activeInfo.addSelection(newActiveCellRange, activeCellRange.getProperty().getId(), activeCellRange.getProperty().getType());
                    activeInfo.setActiveCellRange(newActiveCellRange, newActiveCellRange.getStartRow(), newActiveCellRange.getStartCol());
                    viewController.setEditMode(sheet, false);
                    viewController.hideKeyboard(formulaView.getWindowToken());
                    setDummyFormulabarContent(sheet, newActiveCellRange);
                    viewController.getGridController().updateSelectionBoxArray();
                    viewController.getGridController().getSheetDetails().scrollToSelectionBox(viewController.getGridController().getSelectionBoxView(), false);
                    if (protectedRange) {
                        new ConfirmationDialog().setMessage(R.string.ProtectedRange_alert_ProtectRangeMessage).setPositiveActionLabel(R.string.ok).show(viewController.getSupportFragmentManager(), "LOCKED_CELLS_EDIT");
                    } else if (pivotRange) {
                        new ConfirmationDialog().setMessage(R.string.Error_Pivot_Table_Part_Change).setPositiveActionLabel(R.string.ok).show(viewController.getSupportFragmentManager(), "LOCKED_CELL_ERROR");
                    }
                    return false;
                } else {
                    // For an open cell, the selection and active cell move and the edit box
                    // follows while the normal selection box hides. Presence is sent, and the
                    // type-ahead for the bar text appears after 600 ms.
                    activeInfo.addSelection(newActiveCellRange, activeCellRange.getProperty().getId(), activeCellRange.getProperty().getType());
                    activeInfo.setActiveCellRange(newActiveCellRange, nextRow, col);
                    viewController.getGridController().updateCellEditSelectionBox(sheet, newActiveCellRange);
                    viewController.getGridController().getSelectionBoxView().setVisibility(View.GONE);
                    viewController.getGridController().getSheetDetails().scrollToSelectionBox((CustomSelectionBoxPreview) formulaView.getActiveCellEditView().getTag(), false);
                    viewController.getGridController().sendOurPresence(true);
                    viewController.getAssistorObj().checkForCellType(sheet);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            formulaView.showTypeAhead(formulaView.getText());
                        }
                    }, 600);
                    return true;
                }

            }
        } catch (WorkbookPreview.NullException e) {
            e.printStackTrace();
            return false;
        }

    }




    /**
     * Moves or extends the selection down one visible row on the grid's current sheet. Without
     * extending, the active cell becomes the single cell below it in its start column. When
     * extending, the edge away from the active cell moves. Range rows 2 to 5 with the active cell
     * on row 2 becomes 2 to 6; with the active cell on row 5 it becomes 3 to 5, and the active
     * cell itself stays.
     */
    @Override
    public boolean moveToAdjacentCellDown(boolean isExtend) {
        SheetPreview sheet = viewController.getGridController().getSheetDetails().getWorkBook().getSheet(viewController.getGridController().getSheetDetails().getCurrentSheet().getAssociatedName());
        ActiveInfoPreview activeInfo = sheet.getActiveInfo();
        RangePreview<SelectionPropsPreview> activeRange = activeInfo.getActiveRange();
        RangePreview<SelectionPropsPreview> activeCellRange = sheet.getActiveInfo().getActiveCellRange();
        if (activeCellRange.getEndRow() == 65535) return false;
        // True when the active cell lies below the top of the active range, which makes the top
        // edge the one that moves.
        boolean belowActiveCell = false;
        RangePreview<SelectionPropsPreview> extendedRange = null;
        if (activeCellRange.getStartRow() > activeRange.getStartRow()) {
            belowActiveCell = true;
        }
        int startRow = sheet.getNextVisibleRow(isExtend ? belowActiveCell ? activeRange.getStartRow() : activeRange.getEndRow() : activeCellRange.getEndRow());
        // If there is no later visible row, the move goes to the last row, as in moveToNextRow.
        if (startRow == -1) {
            startRow = 65535;
        }
        extendedRange = sheet.getExtendedRange(isExtend && !belowActiveCell ? activeRange.getStartRow() : startRow, isExtend ? activeRange.getStartCol() : activeCellRange.getStartCol(), isExtend && belowActiveCell ? activeRange.getEndRow() : startRow, isExtend ? activeRange.getEndCol() : activeCellRange.getStartCol());
        activeInfo.addSelection(extendedRange, activeRange.getProperty().getId(), activeRange.getProperty().getType());
        // When extending, the active cell stays put and the look-alike bar keeps showing it.
        // Otherwise both follow the new single cell.
        activeInfo.setActiveCellRange(isExtend ? activeCellRange : extendedRange, extendedRange.getStartRow(), extendedRange.getStartCol());
        setDummyFormulabarContent(sheet, !isExtend ? extendedRange : activeCellRange);
        viewController.getGridController().updateSelectionBoxArray();
        viewController.getGridController().getSheetDetails().scrollToSelectionBox(viewController.getGridController().getSelectionBoxView(), false);
        return true;
    }

    /**
     * Mirror of moving down. Extending moves the edge away from the active cell. Rows 2 to 5 with
     * the active cell on row 2 shrink to 2 to 4; with it on row 5 they grow to 1 to 5. Row 0
     * returns false, and if there is no earlier visible row the move goes to row 0.
     */
    @Override
    public boolean moveToAdjacentCellUp(boolean isExtend) {
        SheetPreview sheet = viewController.getGridController().getSheetDetails().getWorkBook().getSheet(viewController.getGridController().getSheetDetails().getCurrentSheet().getAssociatedName());
        ActiveInfoPreview activeInfo = sheet.getActiveInfo();
        RangePreview<SelectionPropsPreview> activeRange = activeInfo.getActiveRange();
        RangePreview<SelectionPropsPreview> activeCellRange = sheet.getActiveInfo().getActiveCellRange();
        if (activeCellRange.getStartRow() == 0) return false;
        boolean belowActiveCell = false;
        RangePreview<SelectionPropsPreview> extendedRange = null;
        // True when the active cell lies above the bottom of the active range, which makes the
        // bottom edge the one that moves up.
        if (activeCellRange.getEndRow() < activeRange.getEndRow()) {
            belowActiveCell = true;
        }
        int startRow = sheet.getPrevVisibleRow(isExtend ? belowActiveCell ? activeRange.getEndRow() : activeRange.getStartRow() : activeCellRange.getStartRow());
        if (startRow == -1) {
            startRow = 0;
        }
        extendedRange = sheet.getExtendedRange(isExtend && belowActiveCell ? activeRange.getStartRow() : startRow, isExtend ? activeRange.getStartCol() : activeCellRange.getStartCol(), isExtend && !belowActiveCell ? activeRange.getEndRow() : startRow, isExtend ? activeRange.getEndCol() : activeCellRange.getStartCol());
        activeInfo.addSelection(extendedRange, activeRange.getProperty().getId(), activeRange.getProperty().getType());
        activeInfo.setActiveCellRange(isExtend ? activeCellRange : extendedRange, extendedRange.getStartRow(), extendedRange.getStartCol());
        setDummyFormulabarContent(sheet, !isExtend ? extendedRange : activeCellRange);
        viewController.getGridController().updateSelectionBoxArray();
        viewController.getGridController().getSheetDetails().scrollToSelectionBox(viewController.getGridController().getSelectionBoxView(), false);
        return true;
    }

    /**
     * Moves or extends one visible column right, on the edit sheet in edit mode and on the active
     * sheet otherwise. Extending moves the edge away from the active cell. Columns 1 to 3 with the
     * active cell in column 1 grow to 1 to 4; with it in column 3 they shrink to 2 to 3. The
     * selection is updated before any check, so a blocked cell still ends up selected.
     */
    @Override
    public boolean moveToNextCellRight(boolean isExtend) {
        try {
            String activeSheetId = viewController.isInEditMode() ? formulaView.getActiveCellEditSheetId() : viewController.getGridController().getSheetDetails().getWorkBook().getActiveSheetId();
            SheetPreview sheet = ZSheetContainerPreview.getWorkbook(resourceId).getSheet(activeSheetId);
            RangePreview<SelectionPropsPreview> activeCellRange = sheet.getActiveInfo().getActiveCellRange();
            // 255 is the last column index
            if (activeCellRange.getEndCol() == 255) return false;
            ActiveInfoPreview activeInfo = sheet.getActiveInfo();
            RangePreview<SelectionPropsPreview> activeRange = activeInfo.getActiveRange();
            int endCol = sheet.getNextVisibleColumn(isExtend ? activeCellRange.getStartCol() > activeRange.getStartCol() ? activeRange.getStartCol() : activeRange.getEndCol() : activeCellRange.getEndCol());
            // If there is no later visible column, the move goes to the last column.
            if (endCol == -1) endCol = 255;
            RangePreview<SelectionPropsPreview> extendedRange = sheet.getExtendedRange(isExtend ? activeRange.getStartRow() : activeCellRange.getStartRow(), isExtend && activeCellRange.getStartCol() <= activeRange.getStartCol() ? activeRange.getStartCol() : endCol, isExtend ? activeRange.getEndRow() : activeCellRange.getStartRow(), isExtend && activeCellRange.getStartCol() > activeRange.getStartCol() ? activeRange.getEndCol() : endCol);
            // The new selection reuses the active range's id and type.
            activeInfo.addSelection(extendedRange, activeRange.getProperty().getId(), activeRange.getProperty().getType());
            activeInfo.setActiveCellRange(isExtend ? activeCellRange : extendedRange, extendedRange.getStartRow(), extendedRange.getStartCol());
            // Edit-mode checks apply only to a plain move, not to extending.
            if (viewController.isInEditMode() && !isExtend) {
                boolean protectedRange = sheet.getProtectedRanges().isIntersects(extendedRange);
                boolean checkboxRange = sheet.isRangeContainsCheckBox(extendedRange);
                boolean pivotRange = sheet.getPivotRanges().isIntersects(extendedRange);
                // A blocked cell ends edit mode as in moveToNextRow, with the same dialogs and a
                // false result, so callers do not load it into the bar.
                if (protectedRange || checkboxRange || pivotRange) {
                    ZSLoggerPreview.LOGD(TAG, "moveToNextCellRight " + extendedRange);
                    viewController.setEditMode(sheet, false);
                    viewController.hideKeyboard(formulaView.getWindowToken());
                    setDummyFormulabarContent(sheet, !isExtend ? extendedRange : activeCellRange);
                    viewController.getGridController().updateSelectionBoxArray();
                    viewController.getGridController().getSheetDetails().scrollToSelectionBox(viewController.getGridController().getSelectionBoxView(), false);
                    if (protectedRange) {
                        new ConfirmationDialog().setMessage(R.string.ProtectedRange_alert_ProtectRangeMessage).setPositiveActionLabel(R.string.ok).show(viewController.getSupportFragmentManager(), "LOCKED_CELLS_EDIT");
                    } else if (pivotRange) {
                        new ConfirmationDialog().setMessage(R.string.Error_Pivot_Table_Part_Change).setPositiveActionLabel(R.string.ok).show(viewController.getSupportFragmentManager(), "LOCKED_CELL_ERROR");
                    }
                    return false;
                } else {
                    // For an open cell, editing continues there, the type-ahead is shown at once,
                    // and true is returned.
                    viewController.getGridController().getSelectionBoxView().setVisibility(View.GONE);
                    viewController.getGridController().updateCellEditSelectionBox(sheet, extendedRange);
                    viewController.getGridController().getSheetDetails().scrollToSelectionBox((CustomSelectionBoxPreview) viewController.getGridController().getActiveCellEditView().getTag(), false);
                    viewController.getGridController().sendOurPresence(true);
                    viewController.getAssistorObj().checkForCellType(sheet);
                    formulaView.showTypeAhead(formulaView.getText());
                }
                return true;
            } else {
                // Outside edit mode, or when extending, only the look-alike bar and the selection
                // view are refreshed.
                ZSLoggerPreview.LOGD(TAG, "moveToNextCellRight under non-edit mode " + endCol);
                setDummyFormulabarContent(sheet, !isExtend ? extendedRange : activeCellRange);
                viewController.getGridController().updateSelectionBoxArray();
                viewController.getGridController().getSheetDetails().scrollToSelectionBox(viewController.getGridController().getSelectionBoxView(), false);
                return true;
            }

        } catch (WorkbookPreview.NullException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Mirror of moving right, with the same sheet choice. Extending columns 2 to 4 with the active
     * cell in column 4 grows them to 1 to 4; with the active cell in column 2 they shrink to 2 to
     * 3. Column 0 returns false, and if there is no earlier visible column the move goes to column
     * 0.
     */
    @Override
    public boolean moveToAdjacentCellLeft(boolean isExtend) {
        try {
            String activeSheetId = viewController.isInEditMode() ? formulaView.getActiveCellEditSheetId() : viewController.getGridController().getSheetDetails().getWorkBook().getActiveSheetId();
            SheetPreview sheet = ZSheetContainerPreview.getWorkbook(resourceId).getSheet(activeSheetId);
            RangePreview activeCellRange = sheet.getActiveInfo().getActiveCellRange();
            if (activeCellRange.getStartCol() == 0) return false;
            ActiveInfoPreview activeInfo = sheet.getActiveInfo();
            RangePreview<SelectionPropsPreview> activeRange = activeInfo.getActiveRange();
            int startCol = sheet.getPrevVisibleColumn(isExtend ? activeRange.getStartCol() < activeCellRange.getStartCol() ? activeRange.getStartCol() : activeRange.getEndCol() : activeCellRange.getStartCol());
            if (startCol == -1) startCol = 0;
            RangePreview<SelectionPropsPreview> extendedRange = sheet.getExtendedRange(isExtend ? activeRange.getStartRow() : activeCellRange.getStartRow(), isExtend && activeRange.getStartCol() < startCol ? activeRange.getStartCol() : startCol, isExtend ? activeRange.getEndRow() : activeCellRange.getStartRow(), isExtend && startCol <= activeCellRange.getEndCol() ? activeCellRange.getEndCol() : startCol);
            activeInfo.addSelection(extendedRange, activeRange.getProperty().getId(), activeRange.getProperty().getType());
            activeInfo.setActiveCellRange(isExtend ? activeCellRange : extendedRange, extendedRange.getStartRow(), extendedRange.getStartCol());
            if (viewController.isInEditMode() && !isExtend) {
                boolean protectedRange = sheet.getProtectedRanges().isIntersects(extendedRange);
                boolean checkboxRange = sheet.isRangeContainsCheckBox(extendedRange);
                boolean pivotRange = sheet.getPivotRanges().isIntersects(extendedRange);
                // Blocked cells end edit mode as when moving right. An open cell keeps editing and
                // returns true.
                if (protectedRange || checkboxRange || pivotRange) {
                    ZSLoggerPreview.LOGD(TAG, "moveToNextCellRight " + extendedRange);
                    viewController.setEditMode(sheet, false);
                    viewController.hideKeyboard(formulaView.getWindowToken());
                    setDummyFormulabarContent(sheet, extendedRange);
                    viewController.getGridController().updateSelectionBoxArray();
                    viewController.getGridController().getSheetDetails().scrollToSelectionBox(viewController.getGridController().getSelectionBoxView(), false);
                    if (protectedRange) {
                        new ConfirmationDialog().setMessage(R.string.ProtectedRange_alert_ProtectRangeMessage).setPositiveActionLabel(R.string.ok).show(viewController.getSupportFragmentManager(), "LOCKED_CELLS_EDIT");
                    } else if (pivotRange) {
                        new ConfirmationDialog().setMessage(R.string.Error_Pivot_Table_Part_Change).setPositiveActionLabel(R.string.ok).show(viewController.getSupportFragmentManager(), "LOCKED_CELL_ERROR");
                    }
                    return false;
                } else {
                    viewController.getGridController().getSelectionBoxView().setVisibility(View.GONE);
                    viewController.getGridController().updateCellEditSelectionBox(sheet, extendedRange);
                    viewController.getGridController().getSheetDetails().scrollToSelectionBox((CustomSelectionBoxPreview) viewController.getGridController().getActiveCellEditView().getTag(), false);
                    viewController.getAssistorObj().checkForCellType(sheet);
                    return true;
                }

            } else {
                ZSLoggerPreview.LOGD(TAG, "moveToAdjacentCellLeft under non-edit mode actCEll" + activeCellRange.getStartCol() + " col" + startCol);
                setDummyFormulabarContent(sheet, !isExtend ? extendedRange : activeCellRange);
                viewController.getGridController().updateSelectionBoxArray();
                viewController.getGridController().getSheetDetails().scrollToSelectionBox(viewController.getGridController().getSelectionBoxView(), false);
                return true;
            }
        } catch (WorkbookPreview.NullException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void notifyNewCellEditRange(RangePreview startCell) {
        ZSLoggerPreview.LOGD(TAG, "notifyNewCellEditRange " + startCell);
        // Values are copied into the existing recordStart object rather than replacing the
        // reference.
        recordStart.copyValues(startCell);

    }

    @Override
    public void refreshActiveCellEditText() {

    }

    /**
     * Opens the real bar only when the workbook allows editing and is editable. The normal
     * selection box hides, and the app bar collapses before the bar gets focus.
     */
    @Override
    public void onDoubleTapped() {
        try {
            WorkbookPreview workbook = ZSheetContainerPreview.getWorkbook(resourceId);
            if (workbook.isEditEnabled() && workbook.isEditable()) {
                viewController.getGridController().getSelectionBoxView().setVisibility(View.GONE);
                formulaLayout.setVisibility(View.VISIBLE);
                hideAndCallRequestFocus();

            }
        } catch (WorkbookPreview.NullException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shrinks the app bar from its measured height to 0 over 200 ms. Focus is requested only when
     * the animation ends, after the app bar has collapsed.
     */
    private void hideAndCallRequestFocus() {
        ZSLoggerPreview.LOGD(TAG, "hideAndCallRequestFocus called");
        final View appbar = rootView.findViewById(R.id.editor_app_bar_layout);
        ValueAnimator va = new ValueAnimator();
        va.setDuration(200);
        va.setIntValues(appbar.getMeasuredHeight(), 0);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ZSLoggerPreview.LOGD(TAG, "onAnimationUpdate ");
                appbar.getLayoutParams().height = ((Integer) animation.getAnimatedValue()).intValue();
                appbar.requestLayout();
            }
        });
        va.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                formulaView.requestFocus();
            }
        });
        va.start();

    }

    /**
     * Saves the edit only while in edit mode, after dropping the bar's last touched and accessed
     * spans. Unlike saveState, it does not store the edit sheet, the range or recordStart, and it
     * does not reset the bar.
     */
    @Override
    public void onPause(DataFragmentPreview fragment) {
        ZSLoggerPreview.LOGD(TAG, "onPause ");
        if (viewController.isInEditMode()) {
            formulaView.lastTouchedSpan = null;
            formulaView.lastAccessedSpan = null;
            fragment.setFormulabarText(formulaView.getText().toString());
            fragment.setCursorStart(formulaView.getSelectionStart());
            fragment.setCursorEnd(formulaView.getSelectionEnd());
            fragment.setInTouchSequence(formulaView.isInTouchSequence());
            fragment.setTouchSequenceFormula(formulaView.getTouchSeqformula());
            fragment.setArglist(formulaView.getArgumentsList());
            if (suggestions != null)
                suggestions.notifySheetListChanged();
        }

    }


    @Override
    public void onResume(DataFragmentPreview fragment) {
        ZSLoggerPreview.LOGD(TAG, "onResume ");
        if (viewController.isInEditMode()) {
            // The text filter is removed and range detection paused while the saved text is set,
            // then both are restored.
            formulaView.removeTextFilter();
            formulaView.reset();
            formulaView.pauseDetectAndUpdateRanges();
            formulaView.setText(fragment.getFormulabarText());
            formulaView.resumeRangeDetection();
            formulaView.setTextFilter();
            ZSLoggerPreview.LOGD(TAG, "onResume " + fragment.getCursorStart() + " " + fragment.getCursorEnd());
            // The saved cursor is applied without raising a selection event. Saved arguments are
            // restored only when a list was kept, with false here where restoreState passes true.
            formulaView.setSelectionWithoutSelEvent(fragment.getCursorStart(), fragment.getCursorEnd());
            formulaView.setInTouchSequence(fragment.isiInTouchSequence());
            formulaView.setTouchSeqformula(fragment.getTouchSequenceFormula());
            if (fragment.getArglist() != null) {
                formulaView.restoreArguments(fragment.getArglist(), false);
            }
            formulaView.setActiveCellEditText();
            if (suggestions != null)
                suggestions.notifySheetListChanged();
            // The keyboard is shown again 10 ms later.
            formulaView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    UtilPreview.showKeyboard(formulaView.getContext(), formulaView);
                }
            }, 10);

        }

    }

    /**
     * Ends typed-keys mode and strips template arguments before the bar's text is taken without
     * spans.
     */
    @Override
    public void submitAction() {
        isTriggeredByKeyboardTyping = false;
        formulaView.removeAllTemplateArguments();
        ZSLoggerPreview.LOGD(TAG, "submitAction removed all template arguments " + formulaView.getText());
        String formulabarContent = ArgumentBuilderPreview.getDespannedString(formulaView).toString();

        ZSLoggerPreview.LOGD(TAG, "submitAction SUBMIT ACTION: text" + formulabarContent + " " + formulaView.isUnderFormulaMode());
        WorkbookPreview book;
        try {
            book = ZSheetContainerPreview.getWorkbook(resourceId);
            String sheetId = formulaView.getActiveCellEditSheetId();
            RangePreview<SelectionPropsPreview> activeCellEditRange = formulaView.getActiveCellEditRange();
            if (activeCellEditRange != null) {
                SheetPreview sheet = book.getSheet(sheetId);
                CellContentPreview activeCellContent = sheet.getCellContent(activeCellEditRange.getStartRow(), activeCellEditRange.getStartCol());
                if (activeCellContent != null && activeCellContent.getActualValue() != null) {
                    String actualValue = activeCellContent.getActualValue().toString();
                    actualValue = actualValue.trim().replace("'", "");
                    String cellText = activeCellContent.getFormulaValue();
                    if (actualValue.equals(formulabarContent))
                        cellText.equals(formulabarContent);
                }
            }
        } catch (WorkbookPreview.NullException e) {
            e.printStackTrace();
        }
    }

    /**
     * Left-Tab: same flow as onTabKeyPressed, but the move goes one visible column left through
     * moveToAdjacentCellLeft.
     */
    public void onLeftTabKeyPressed() {
        ColorGeneratorPreview.getInstance(rootView.getContext()).reset();
        submitAction();
        if (isInFormulaEditMode()) {
            formulaView.reset();
            formulaView.setText("");
            CustomSelectionBoxPreview box = (CustomSelectionBoxPreview) formulaView.getActiveCellEditView().getTag();
            box.updateSelectionView();
            box.setVisibility(View.VISIBLE);
            formulaView.getActiveCellEditView().setVisibility(View.VISIBLE);
            viewController.getBottomBarController().getSheetTabs().switchSheet(formulaView.getActiveCellEditSheetId(), new SwitchSheetActionPreview.SheetSwitchListener() {
                @Override
                public void onSheetSwitched(boolean result) {
                    if (moveToAdjacentCellLeft(false)) {
                        try {
                            SheetPreview sheet = ZSheetContainerPreview.getWorkbook(resourceId).getActiveSheet();
                            formulaView.setCursorVisible(true);
                            setFormulabarContent(sheet, sheet.getActiveInfo().getActiveCellRange());
                            viewController.getAssistorObj().updateCellStyle(sheet);
                        } catch (WorkbookPreview.NullException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            formulaView.reset();
            formulaView.setText("");
            if (moveToAdjacentCellLeft(false)) {
                try {
                    SheetPreview sheet = ZSheetContainerPreview.getWorkbook(resourceId).getActiveSheet();
                    formulaView.setCursorVisible(true);
                    setFormulabarContent(sheet, sheet.getActiveInfo().getActiveCellRange());
                    viewController.getAssistorObj().updateCellStyle(sheet);
                } catch (WorkbookPreview.NullException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * The first keystroke outside typed-keys mode starts it with a fresh buffer and opens editing
     * through the grid's double-tap handler. Later keystrokes only append until the flag is
     * cleared. Typing = then S leaves =S in the buffer for showOriginalFormulabar to place in the
     * bar.
     */
    @Override
    public void enterEditModeOnTyping(String text) {
        ZSLoggerPreview.LOGD(TAG, "enterEditModeOnTyping " + text + " " + isTriggeredByKeyboardTyping);
        if (isTriggeredByKeyboardTyping) {
            textToSetOnKeyboardTrigger.append(text);
        } else {
            isTriggeredByKeyboardTyping = true;
            textToSetOnKeyboardTrigger.delete(0, textToSetOnKeyboardTrigger.length());
            textToSetOnKeyboardTrigger.append(text);
            viewController.getGridController().getSheetDetails().onDoubleTap();
        }
    }

    @Override
    public TextView getDummyFormulaView() {
        return dummyFormulaView;
    }

    /**
     * Refreshes the look-alike bar only when neither edit mode nor formula edit mode is on and the
     * workbook has an active sheet.
     */
    @Override
    public void updateFormularBarContent(WorkbookPreview workbook) {
        SheetPreview sheetPreview = workbook.getActiveSheet();
        if (!viewController.isInEditMode() && !isInFormulaEditMode() && sheetPreview != null) {
            setDummyFormulabarContent(sheetPreview, sheetPreview.getActiveInfo().getActiveCellRange());
        }
    }

    @Override
    public void dismissTypeAhead() {
        if (typeAhead != null)
            typeAhead.dismissTypeAhead();
    }

    @Override
    public void updateEditingStatus() {

    }
}
