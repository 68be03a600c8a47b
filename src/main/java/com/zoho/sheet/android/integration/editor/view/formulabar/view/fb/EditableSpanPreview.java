/*
 * Colors a cell-range argument inside the formula bar text and keeps a matching selection box on
 * the grid in step with it. The constructor asks the grid controller for a selection box tagged
 * with this span. setupSelectionBox places the box for the span's range and shows it only when the
 * range is on the active sheet. onSpanChanged and repositionView re-read the span's bounds from
 * the editable text and refresh the box. onSpanRemoved takes the box off the grid and deletes its
 * workbook formula selection, unless preserveSelectionBox was called first.
 */
package com.zoho.sheet.android.integration.editor.view.formulabar.view.fb;

import androidx.annotation.ColorInt;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;

import com.zoho.sheet.android.integration.editor.model.ZSheetContainerPreview;
import com.zoho.sheet.android.integration.editor.model.selection.ActiveInfo.SelectionPropsPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.WorkbookPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.WRangePreview;
import com.zoho.sheet.android.integration.editor.view.formulabar.UtilPreview;
import com.zoho.sheet.android.integration.editor.view.grid.helper.CustomSelectionBoxPreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;

import java.util.regex.Matcher;

public class EditableSpanPreview extends ForegroundColorSpan implements CellReferencePreview {

    static String TAG = "FormulaView";
    WRangePreview<SelectionPropsPreview> range;
    private String text;

    private int startidx;
    private int endidx;
    TextPaint textPaint = new TextPaint();
    private CustomSelectionBoxPreview selectionBox;
    int spanColor;
    String displayText;
    boolean isStartRowReference = false;
    boolean isStartColReference = false;
    boolean isEndRowReference = false;
    boolean isEndColReference = false;
    /**
     * SPAN_EXCLUSIVE_EXCLUSIVE means text typed exactly at either edge of the span is not absorbed
     * into it.
     */
    private static int defaultSpannedProperty = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
    private FormulaBarViewPreview formulabar;
    float textsize;
    @ColorInt
    private int textcolor;
    /**
     * When true, onSpanRemoved leaves the selection box and its workbook entry alone.
     */
    boolean preserveSelectionBox = false;

    public EditableSpanPreview(FormulaBarViewPreview formulaBarView,int startidx, int endidx, int color,String spanText) {
        super(color);
        this.formulabar = formulaBarView;
        this.startidx = startidx;
        this.endidx = endidx;
        this.spanColor = color;
        // Sets both text and displayText, so repositionView can later restore text from
        // displayText.
        setText(spanText);
        textcolor = UtilPreview.getTextSelectedColor(spanColor, 2);
        selectionBox = formulaBarView.getViewController().getGridController().createSelectionBox(null,"FormulaSelection");
        selectionBox.setTag(this);
        if(selectionBox != null){
            selectionBox.setColor(spanColor);
        }
        textPaint.setColor(textcolor);
        textPaint.setTextSize(formulaBarView.getTextSize());

    }

    public static int getDefaultSpannedProperty() {
        return defaultSpannedProperty;
    }

    /**
     * Reads the formula bar's text size on every draw, so a size change shows up on the next
     * redraw without rebuilding the span.
     */
    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setColor(textcolor);
        textsize = formulabar.getTextSize();
        tp.setTextSize(textsize);
    }

    public void onSpanAdded(){

        // Keeps a shared count on FormulaBarViewPreview; onSpanRemoved decrements the same
        // counter.
        FormulaBarViewPreview.approximateSpansPresent++;
        ZSLoggerPreview.LOGE(TAG,"EditableSpan onSpanAdded called "+selectionBox);

    }

    /**
     * Expects range to have been set through setRange, because the range-matching branch reads
     * range.getSheetId directly. Text that does not match UtilPreview.simple_sheet_range skips
     * placement, but the box's visibility is still set from the formula bar's focus.
     */
    public void setupSelectionBox(){
        ZSLoggerPreview.LOGD(TAG,"setupSelectionBox: text "+text);
        Matcher matcher = UtilPreview.simple_sheet_range.matcher(text);
        if(matcher.matches()){
            // The captured group is only logged.
            String s1 = matcher.group(1);
            ZSLoggerPreview.LOGD(TAG,"setupSelectionBox: group "+s1);
            UtilPreview.applyRangeToSelectionBox(range,formulabar.getResourceId(),selectionBox);
            selectionBox.setTag(this);
            try {
                // The box is added to the grid only when the workbook's active sheet has the
                // range's sheet id as its associated name; otherwise it is removed, so it never
                // shows over another sheet.
                if(ZSheetContainerPreview.getWorkbook(formulabar.getResourceId()).getActiveSheet().getAssociatedName().equals(range.getSheetId())) {
                    ZSLoggerPreview.LOGD(TAG,"setupSelectionBox adding selection box");
                    formulabar.getViewController().getGridController().addSelectionBoxView(selectionBox);
                }else{
                    formulabar.getViewController().getGridController().removeSelectionBoxView(selectionBox);
                }
            } catch (WorkbookPreview.NullException e) {
                e.printStackTrace();
            }
            // Repaints the grid once, after the add or remove, so the change becomes visible.
            formulabar.getViewController().getGridController().updateGridPaint();
            ZSLoggerPreview.LOGD(TAG,"setupSelectionBox: selection box created and added "+selectionBox);

        }
        if(formulabar.isFocused()){
            selectionBox.setVisibility(View.VISIBLE);
        }else{
            selectionBox.setVisibility(View.INVISIBLE);
        }
    }

    public void onSpanRemoved(){

        FormulaBarViewPreview.approximateSpansPresent--;
        Log.e(TAG,"EditableSpan onSpanRemoved: "+text);
        // After cleanup selectionBox is set to null, so later calls to onFocusChange and
        // repositionView skip the box, and a repeated removal does no second cleanup.
        if(selectionBox != null && !preserveSelectionBox) {

            ZSLoggerPreview.LOGD(TAG,"onSpanRemoved removing selecion box - removing workbook entry");
            formulabar.getViewController().getGridController().removeSelectionBoxView(selectionBox);
            formulabar.getViewController().getGridController().updateGridPaint();
            try {
                // Drops the workbook's formula selection entry, keyed by the box's range id, so
                // the grid and the workbook stay consistent.
                ZSheetContainerPreview.getWorkbook(formulabar.getResourceId()).removeFormulaSelection(selectionBox.getRangeId());
            } catch (WorkbookPreview.NullException e) {
                e.printStackTrace();
            }
            selectionBox = null;
        }
    }


    public void onSpanChanged() {
        Log.e(TAG,"onSpanChanged: EditableSpan "+text);
        repositionView(formulabar.getEditableText());
    }

    /**
     * Editable.getSpanStart and getSpanEnd return -1 when this span is not attached to the given
     * editable, so both indices become -1 in that case.
     */
    public void repositionView(Editable editable){
        ZSLoggerPreview.LOGE(TAG,"repositionView ");
        startidx = editable.getSpanStart(this);
        endidx = editable.getSpanEnd(this);
        text = displayText;
        if(selectionBox != null){
            // Updates the box from the restored text, then repaints the grid whether or not the
            // update reported a change.
            boolean updated = UtilPreview.updateSelectionBox(formulabar.getResourceId(),selectionBox,text);
            formulabar.getViewController().getGridController().updateGridPaint();
            ZSLoggerPreview.LOGD(TAG,"repositionView: selection box updated "+updated +" "+text);
        }

    }

    public void setText(String text) {
        this.text = text;
        displayText = text;
    }

    public void setRange(WRangePreview<SelectionPropsPreview> range) {
        this.range = range;
    }

    public void setStartidx(int startidx) {
        this.startidx = startidx;
    }

    public void setEndidx(int endidx) {
        this.endidx = endidx;
    }


    public CustomSelectionBoxPreview getSelectionBox() {
        return selectionBox;
    }

    public void setSelectionBox(CustomSelectionBoxPreview selectionBox) {
        this.selectionBox = selectionBox;
    }

    /**
     * Shows the box while the formula bar has focus and hides it otherwise; nothing happens once
     * the box has been cleared.
     */
    public void onFocusChange(boolean hasFocus){

        if(selectionBox!= null){
            selectionBox.setVisibility(hasFocus?View.VISIBLE:View.INVISIBLE);
        }
    }

    public String getText() {
        return text;
    }

    public int getStartidx() {
        return startidx;
    }

    public int getEndidx() {
        return endidx;
    }

    public void setSpanColor(int spanColor) {
        this.spanColor = spanColor;
    }

    public WRangePreview<SelectionPropsPreview> getRange(){
        return range;
    }

    /**
     * Needs a non-null range.
     */
    public String getSheetId(){
        return range.getSheetId();
    }

    @Override
    public boolean isStartRowReference() {
        return isStartRowReference;
    }

    @Override
    public void setStartRowReference(boolean startRowReference) {
        isStartRowReference = startRowReference;
    }

    @Override
    public boolean isStartColReference() {
        return isStartColReference;
    }

    @Override
    public void setStartColReference(boolean startColReference) {
        isStartColReference = startColReference;
    }

    @Override
    public boolean isEndRowReference() {
        return isEndRowReference;
    }

    @Override
    public void setEndRowReference(boolean endRowReference) {
        isEndRowReference = endRowReference;
    }

    @Override
    public boolean isEndColReference() {
        return isEndColReference;
    }

    @Override
    public void setEndColReference(boolean endColReference) {
        isEndColReference = endColReference;
    }

    /**
     * Returns this so the call can be chained, for example when a span is removed and the same box
     * is reused.
     */
    public EditableSpanPreview preserveSelectionBox(){
        preserveSelectionBox = true;
        return this;
    }

    public int getSpanColor() {
        return spanColor;
    }

    public FormulaBarViewPreview getFormulabar() {
        return formulabar;
    }

    /**
     * Converts a SpanPreview into an EditableSpanPreview at the same position. End is start plus
     * the text length, so a span at offset 5 with text "A1:B2" covers 5 to 10. The new span shares
     * the original's range and selection box object. The constructor still creates a fresh box,
     * but that box is replaced here.
     */
    public static EditableSpanPreview from(SpanPreview span){

        int startidx = span.getFormulabar().getText().getSpanStart(span);
        EditableSpanPreview espan = new EditableSpanPreview(span.getFormulabar(),startidx,startidx+span.getText().length(),span.getSpanColor(),span.getText());
        espan.setRange(span.getRange());
        espan.selectionBox = span.getSelectionBox();
        return espan;
    }
}
