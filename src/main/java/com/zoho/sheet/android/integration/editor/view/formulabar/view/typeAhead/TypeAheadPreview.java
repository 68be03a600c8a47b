/*
 * Drives the formula bar's type-ahead by collecting string values from the active cell's column
 * and offering them as suggestions during editing. showTypeAheadContent is called with the current
 * formula bar text. For text starting with '=' it hides the suggestion bar. Otherwise it rescans
 * the column when no scan has happened yet, the active cell has moved, or the text is empty, and
 * then hands the text to the adapter to filter. The suggestion set is shared with the adapter, and
 * taps or auto-fills are forwarded as text to an OnTypeAheadItemClickListener.
 */
package com.zoho.sheet.android.integration.editor.view.formulabar.view.typeAhead;

import android.graphics.drawable.GradientDrawable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.zoho.sheet.android.integration.R;
import com.zoho.sheet.android.integration.editor.model.ZSheetContainerPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.WorkbookPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.data.CellContentPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.RangePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.SheetPreview;
import com.zoho.sheet.android.integration.editor.view.ViewControllerPreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;

import java.util.HashSet;

public class TypeAheadPreview {
    TypeAheadAdapterPreview adapter;
    /**
     * The same set instance is handed to the adapter, so getTypeAheadContent can clear and refill
     * it without recreating the adapter.
     */
    HashSet<String> cellContentList = new HashSet<>();
    RecyclerView typeAheadRV;
    View pickListBar, rootView;
    ViewControllerPreview viewController;
    /**
     * Active range recorded at the last column scan; showTypeAheadContent compares it with
     * currActiveRange to decide whether to rescan.
     */
    RangePreview range;
    RangePreview currActiveRange;
    GestureDetector gestureDetector;
    String resourceId;
    OnTypeAheadItemClickListener listener;

    public TypeAheadPreview(String resourceId, View rootView, ViewControllerPreview viewController) {
        this.resourceId = resourceId;
        this.rootView = rootView;
        this.viewController = viewController;
        this.initViews();
    }

    private void initViews() {
        pickListBar = rootView.findViewById(R.id.pick_list_bar);
        typeAheadRV = (RecyclerView) rootView.findViewById(R.id.rv_type_ahead);
        // Horizontal list with divider drawables between suggestions, sized from the divider
        // dimension resources and tinted with the divider colour.
        LinearLayoutManager layoutManager = new LinearLayoutManager(viewController.getGridController().getSheetDetails().getDocumentActivity(), LinearLayoutManager.HORIZONTAL, false);
        typeAheadRV.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(viewController.getGridController().getSheetDetails().getDocumentActivity(), LinearLayoutManager.HORIZONTAL);
        GradientDrawable shape = new GradientDrawable();
        shape.setSize((int) viewController.getGridController().getSheetDetails().getDocumentActivity().getResources().getDimension(R.dimen.divider_height), (int) viewController.getGridController().getSheetDetails().getDocumentActivity().getResources().getDimension(R.dimen.type_ahead_divider_height));
        shape.setColor(ContextCompat.getColor(viewController.getGridController().getSheetDetails().getDocumentActivity(), R.color.divider));
        itemDecoration.setDrawable(shape);
        typeAheadRV.addItemDecoration(itemDecoration);
        this.adapter = new TypeAheadAdapterPreview(typeAheadRV, cellContentList, rootView);
        typeAheadRV.setAdapter(adapter);
        // Converts adapter positions into text before passing them on; both callbacks do nothing
        // until setTypeAheadItemClickListener has been called.
        adapter.setListener(new OnTypeAheadClicked() {
            @Override
            public void onTypeAheadClicked(int position) {
                String text = adapter.getTypeAhead(position);
                if (listener != null) {
                    listener.onItemClicked(text);
                }
            }

            @Override
            public void autoFill(String item) {
                if (listener != null) {
                    listener.autoFillText(item);
                }
            }
        });
        pickListBar.findViewById(R.id.action_close_pick_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // INVISIBLE keeps the bar's layout space, and the symbol bar toggle comes back;
                // the list's own visibility is not changed here.
                pickListBar.setVisibility(View.INVISIBLE);
                rootView.findViewById(R.id.symbol_bar_toggle).setVisibility(View.VISIBLE);
            }
        });
        // On each single tap, the tapped row's background is set to pressed and then cleared,
        // which gives a brief pressed flash. Returning true only marks the gesture as consumed
        // inside the detector.
        gestureDetector = new GestureDetector(typeAheadRV.getContext(), new GestureDetector.SimpleOnGestureListener() {
            TypeAheadAdapterPreview.TypeAheadViewHolder viewHolder;

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View child = typeAheadRV.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    viewHolder = (TypeAheadAdapterPreview.TypeAheadViewHolder) typeAheadRV.findContainingViewHolder(child);
                    if (viewHolder != null) {
                        viewHolder.itemView.findViewById(R.id.suggestion_item_view).getBackground().setState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled});
                        viewHolder.itemView.findViewById(R.id.suggestion_item_view).getBackground().setState(new int[]{});
                    }
                }
                return true;
            }
        });
        typeAheadRV.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Every touch is fed to the detector for the flash, but false is returned so the
                // list still scrolls and rows still receive their own click listeners.
                TypeAheadPreview.this.gestureDetector.onTouchEvent(e);
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
    }

    public void setTypeAheadItemClickListener(OnTypeAheadItemClickListener listener) {
        this.listener = listener;
    }

    public void showTypeAheadContent(String formulaBarText, boolean isPasteOperation) {
        ZSLoggerPreview.LOGD("AutoFill", "showTypeAheadContent "+formulaBarText+"   >> "+isPasteOperation);
        if (viewController.isInEditMode()) {
            char firstChar;
            // Empty text gets a placeholder character other than '=', so it falls into the
            // suggestion branch.
            if (formulaBarText.length() > 0)
                firstChar = formulaBarText.charAt(0);
            else
                firstChar = '!';
            if (firstChar == '=') {

                pickListBar.setVisibility(View.INVISIBLE);
                typeAheadRV.setVisibility(View.GONE);
                rootView.findViewById(R.id.symbol_bar_toggle).setVisibility(View.VISIBLE);

            } else {
                pickListBar.setVisibility(View.VISIBLE);
                typeAheadRV.setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.action_close_pick_list).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.symbol_bar_toggle).setVisibility(View.INVISIBLE);
                try {
                    // If the workbook lookup throws, currActiveRange keeps its previous value.
                    currActiveRange = ZSheetContainerPreview.getWorkbook(resourceId).getActiveSheet().getActiveInfo().getActiveRange();
                } catch (WorkbookPreview.NullException e) {
                    e.printStackTrace();
                }
                // For example, moving from row 5 to row 6 changes the start row and triggers a
                // scan, while typing more characters in the same cell reuses the set. Empty text
                // always rescans.
                if (currActiveRange != null && (range == null || currActiveRange.getStartRow() != range.getStartRow() || currActiveRange.getStartCol() != range.getStartCol() || formulaBarText.isEmpty())) {
                    getTypeAheadContent();
                }
                // The formula view's own text decides whether an empty query shows every
                // suggestion.
                adapter.filter(formulaBarText, pickListBar, isPasteOperation, viewController.getFormulaBarController().getFormulaView().getText().toString());
            }
        }
    }

    public void getTypeAheadContent() {
        try {
            SheetPreview sheet = ZSheetContainerPreview.getWorkbook(resourceId).getActiveSheet();
            this.range = sheet.getActiveInfo().getActiveRange();
            currActiveRange = range;
            // Cleared first so values from a previously scanned column do not linger; the set
            // keeps one copy of any repeated value.
            cellContentList.clear();
            // Scans at most 999 rows below the active cell, capped at 65536. For example, start
            // row 65000 gives a limit of 65536, so rows 65001 to 65535 are checked.
            int ceilingRowLimit = (range.getStartRow() + 1000) >= 65536 ? 65536 : range.getStartRow() + 1000;
            // Stops at the first missing, empty or non-string cell, so only the unbroken run of
            // text next to the active cell is collected. Values containing a newline are skipped
            // but do not end the scan.
            for (int i = range.getStartRow() + 1; i < ceilingRowLimit; i++) {
                CellContentPreview cellContent = sheet.getCellContent(i, range.getStartCol());
                if (isValid(cellContent)) {
                    if (!cellContent.getDisplayValue().contains("\n"))
                        cellContentList.add(cellContent.getDisplayValue());
                } else {
                    break;
                }
            }
            // Mirrors the downward scan for up to 1000 rows above the active cell, never below row
            // 0. For example, start row 10 gives a floor of 0 and checks rows 9 down to 0.
            int floorRowLimit = (range.getStartRow() - 1000) <= 0 ? 0 : range.getStartRow() - 1000;
            for (int i = range.getStartRow() - 1; i >= floorRowLimit; i--) {
                CellContentPreview cellContent = sheet.getCellContent(i, range.getStartCol());
                if (isValid(cellContent)) {
                    if (!cellContent.getDisplayValue().contains("\n"))
                        cellContentList.add(cellContent.getDisplayValue());
                } else {
                    break;
                }
            }
            // The adapter is refreshed here, but the filtered list is only rebuilt when filter
            // runs.
            adapter.notifyDataSetChanged();
        } catch (WorkbookPreview.NullException e) {
            e.printStackTrace();
        }
    }

    private boolean isValid(CellContentPreview cellContent) {
        // Only cells with a non-empty display value and STRING type count; any other type ends a
        // scan.
        if (cellContent == null || cellContent.getDisplayValue() == null || cellContent.getDisplayValue().isEmpty() || cellContent.getType() != CellContentPreview.Type.STRING)
            return false;
        return true;
    }

    public void dismissTypeAhead() {
        // Acts only while the list is visible, so repeated calls do not keep touching the bar or
        // the toggle.
        if (typeAheadRV.getVisibility() == View.VISIBLE) {
            pickListBar.setVisibility(View.INVISIBLE);
            typeAheadRV.setVisibility(View.GONE);
            rootView.findViewById(R.id.symbol_bar_toggle).setVisibility(View.VISIBLE);
        }
    }

    public interface OnTypeAheadItemClickListener {
        void onItemClicked(String text);
        void autoFillText(String text);
    }

    /**
     * Package-level callback from the adapter that carries row positions or the single auto-fill
     * match.
     */
    interface OnTypeAheadClicked {
        void onTypeAheadClicked(int position);
        void autoFill(String s);
    }
}
