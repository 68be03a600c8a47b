/*
 * Represents one formula argument inside the formula bar's editable text as a rounded, coloured
 * box, paired with a grid selection box that highlights the referenced range. The constructor
 * builds the background drawable and the selection box, then onTypeChanged and setSelected derive
 * colours and text size from the span colour and argument type, and setText measures the label to
 * size the box. getDrawable hands DynamicDrawableSpan the background at the formula bar's line
 * height, and draw paints the label over it. onSpanAdded, onSpanChanged and onSpanRemoved keep a
 * static span counter shared by all instances, move any overlay TextView, and update or tear down
 * the selection box and the workbook's formula selection.
 */
package com.zoho.sheet.android.integration.editor.view.formulabar.view.fb;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import androidx.annotation.ColorInt;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.DynamicDrawableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zoho.sheet.android.integration.R;
import com.zoho.sheet.android.integration.editor.model.ZSheetContainerPreview;
import com.zoho.sheet.android.integration.editor.model.selection.ActiveInfo.SelectionPropsPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.WorkbookPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.WRangePreview;
import com.zoho.sheet.android.integration.editor.view.formulabar.UtilPreview;
import com.zoho.sheet.android.integration.editor.view.grid.helper.CustomSelectionBoxPreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.regex.Matcher;

/**
 * Dynamic span based approach
 */
public class SpanPreview extends DynamicDrawableSpan implements CellReferencePreview {
    /**
     * Fill colour of the box, recomputed by setSelected from spanColor, argtype and the selection
     * state.
     */
    @ColorInt
    private int bgcolor;
    private String text;
    public static final int TEMPLATE = 0;
    public static final int RANGE_FIXED = 1;
    public static final int RANGE_EDITABLE = 2;
    private boolean selected;
    private FormulaBarViewPreview formulabar;
    /**
     * Character offsets of this span in the formula text; repositionView refreshes them from the
     * Editable, so they can lag until it runs.
     */
    private int startidx, endidx;
    /**
     * One of TEMPLATE, RANGE_FIXED or RANGE_EDITABLE; it decides the text size, whether the label
     * is drawn, and whether the box has any size.
     */
    private int argtype;
    TextPaint textPaint;
    GradientDrawable drawableBg;
    String displayText;
    WRangePreview<SelectionPropsPreview> range;
    private CustomSelectionBoxPreview selectionBox;
    float textsize;
    int spanColor;
    @ColorInt
    private int textcolor;
    /**
     * Optional overlay label; the constructor leaves it null, so every use checks for null first.
     */
    private TextView view;
    /**
     * Width is the measured label plus padding (set in invalidateDrawable); height comes from the
     * formula bar's font metrics in getDrawable and stays 0 until then.
     */
    float boxWidth, boxHeight;

    static String TAG = "FormulaView";
    float[] location;
    /**
     * SPAN_EXCLUSIVE_EXCLUSIVE keeps characters typed at either edge of the span outside it.
     */
    private static int defaultSpannedProperty = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
    /**
     * Reference flags are only stored here and copied across by from().
     */
    boolean isStartRowReference = false;
    boolean isStartColReference = false;
    boolean isEndRowReference = false;
    boolean isEndColReference = false;
    /**
     * When true, onSpanRemoved leaves the selection box on the grid and in the workbook instead of
     * tearing it down.
     */
    boolean preserveSelectionBox = false;

    public SpanPreview(@NonNull FormulaBarViewPreview formulaBarView, int start, int end, int argtype, boolean selected, int spanColor, String displayText) {
        this.textPaint = new TextPaint();
        this.formulabar = formulaBarView;
        this.startidx = start;
        this.endidx = end;
        // The box is tagged with this span so the grid side can find the owning argument from the
        // box.
        selectionBox = formulaBarView.getViewController().getGridController().createSelectionBox(null, "FormulaSelection");
        selectionBox.setTag(this);
        view = null;
        this.argtype = argtype;
        this.spanColor = spanColor;
        drawableBg = new GradientDrawable();
        drawableBg.setCornerRadius(ColorGeneratorPreview.getInstance(formulaBarView.getContext().getApplicationContext()).getCornderRadius());
        // onTypeChanged ends in setSelected, which sets textPaint's size; setText below relies on
        // that size when it measures the label.
        onTypeChanged();
        setSelected(selected);
        // Holds the full horizontal padding, half per side, which is why draw offsets the label by
        // padding / 2. It must be set before setText, because invalidateDrawable adds it to the
        // box width.
        padding = formulaBarView.getContext().getResources().getDimension(R.dimen.arg_content_padding) * 2;
        setText(displayText);
        textPaint.setAntiAlias(true);
    }
    float padding;

    public static int getDefaultSpannedProperty() {
        return defaultSpannedProperty;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        // Selected and unselected states take separate background and text colours, both derived
        // from the same span colour and argument type.
        this.bgcolor = selected ? UtilPreview.getBgSelectedColor(formulabar.getContext(), spanColor, argtype) : UtilPreview.getBgUnselectedColor(formulabar.getContext(), spanColor, argtype);
        this.textcolor = selected ? UtilPreview.getTextSelectedColor(spanColor, argtype) : UtilPreview.getTextUnselectedColor(spanColor, argtype);
        ZSLoggerPreview.LOGD("colorcheck", "getTextSelectedColor " + spanColor + " " + textcolor + " " + Color.parseColor("#FFFFFF"));

        if (view != null) {
            view.setBackground(drawableBg);
            view.setTextColor(textcolor);
        }

        if (selectionBox != null) {
            selectionBox.setColor(spanColor);
        }

        drawableBg.setColor(bgcolor);
        drawableBg.setStroke(ColorGeneratorPreview.getInstance(formulabar.getContext()).getStrokeWidth(), spanColor);
        textPaint.setColor(textcolor);
        // Editable ranges use the formula bar's normal text size; fixed and template arguments use
        // the smaller span text size.
        textPaint.setTextSize(argtype == RANGE_EDITABLE ? formulabar.getTextSize() : formulabar.getSpanTextSize());

        // Each deselection, including the one made during construction, dismisses the argument
        // menu.
        if (!selected) {
            formulabar.argClickedTwiceListener.dismissArgumentMenu();
        }
    }

    @Override
    public Drawable getDrawable() {
        ZSLoggerPreview.LOGD(TAG, "drawtest drawtest drawtest getDrawable ");
        try {
            // Height is the full font extent, bottom minus top, rounded. For example, top -20.4
            // and bottom 5.3 give 25.7, which rounds to 26 px.
            boxHeight = Math.round(formulabar.getPaint().getFontMetrics().bottom - formulabar.getPaint().getFontMetrics().top);
            setDrawableSize(boxWidth, boxHeight);
            // Bounds follow the intrinsic size just set; DynamicDrawableSpan uses these bounds as
            // the span's width in the line.
            drawableBg.setBounds(0, 0, drawableBg.getIntrinsicWidth(), drawableBg.getIntrinsicHeight());
            return drawableBg;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void setDrawableSize(float boxWidth, float boxHeight) {
        drawableBg.setSize(Math.round(boxWidth), Math.round(boxHeight));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        super.draw(canvas, text, start, end, x, top, y, bottom, paint);
        ZSLoggerPreview.LOGD(TAG, "drawtest drawtest drawtest" + " " + text + " " + start + " " + end + " x=" + x + " y=" + y);
        ZSLoggerPreview.LOGD(TAG, "drawtest drawtest drawtest drawing " + displayText);
        // Editable ranges draw no label here. Other types draw the label on the baseline y,
        // shifted right by half the padding so it sits centred in the box.
        if (argtype != RANGE_EDITABLE)
            canvas.drawText(displayText, x + padding / 2, y, textPaint);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ZSLoggerPreview.LOGD(TAG, "updateDrawState ");
        ds.setColor(textcolor);
        // The chosen size is cached in textsize as well as applied to the paint.
        textsize = argtype == RANGE_EDITABLE ? formulabar.getTextSize() : formulabar.getSpanTextSize();
        ds.setTextSize(textsize);
    }

    private void setSpanIndices() {
        // Spanned returns -1 for both offsets when this span is not attached to the text.
        startidx = formulabar.getText().getSpanStart(this);
        endidx = formulabar.getText().getSpanEnd(this);
    }

    // used to keep track of spans at any point
    public void onSpanAdded() {
        // Static and shared by every instance; onSpanRemoved decrements it. It only counts as
        // accurately as the hook calls made on each span.
        FormulaBarViewPreview.approximateSpansPresent++;
        ZSLoggerPreview.LOGE(TAG, "onSpanAdded" + displayText);
    }


    public void setupSelectionBox() {
        if (argtype == TEMPLATE)
            return;
        ZSLoggerPreview.LOGD(TAG, "setupSelectionBox: text " + text);

        // Unlike repositionView, this requires the whole text to match the sheet-range pattern
        // before it touches the grid. The range must already be set through setRange, since it is
        // applied to the box.
        Matcher m = UtilPreview.simple_sheet_range.matcher(text);
        if (m.matches()) {
            String sheetnameprefix = m.group(1);
            ZSLoggerPreview.LOGD(TAG, "setupSelectionBox: group " + sheetnameprefix);
            UtilPreview.applyRangeToSelectionBox(range, formulabar.getResourceId(), selectionBox);
            selectionBox.setTag(this);

            try {
                // The box is shown only when the range belongs to the active sheet and is removed
                // otherwise, so switching sheets hides references to other sheets.
                if (ZSheetContainerPreview.getWorkbook(formulabar.getResourceId()).getActiveSheet().getAssociatedName().equals(range.getSheetId()))
                {
                    ZSLoggerPreview.LOGD(TAG, "setupSelectionBox adding selection box");
                    formulabar.getViewController().getGridController().addSelectionBoxView(selectionBox);
                }
                else
                {
                    formulabar.getViewController().getGridController().removeSelectionBoxView(selectionBox);
                }
            } catch (WorkbookPreview.NullException e) {
                // If the workbook lookup fails, the error is printed and the grid is still
                // repainted below.
                e.printStackTrace();
            }
            formulabar.getViewController().getGridController().updateGridPaint();
            ZSLoggerPreview.LOGD(TAG, "setupSelectionBox: selection box created and added " + selectionBox);
            // The span stays selected if it is the formula bar's active argument or was already
            // selected. setSelected also reapplies the span colour to the box.
            if (formulabar.getActiveArg() == this || selected) {
                setSelected(true);
            } else {
                setSelected(false);
            }

        }

        // Reached for every non-template span, matched or not, so box visibility always follows
        // formula bar focus.
        if (formulabar.isFocused())
            selectionBox.setVisibility(View.VISIBLE);
        else
            selectionBox.setVisibility(View.INVISIBLE);

    }

    /**
     * Returns this so it can be chained onto a call that is about to remove the span.
     */
    public SpanPreview preserveSelectionBox()
    {
        this.preserveSelectionBox = true;
        return this;
    }


    public void onSpanRemoved() {
        // Detaches the overlay view first, then, unless preserved, removes the box from the grid
        // and the formula selection from the workbook.
        FormulaBarViewPreview.approximateSpansPresent--;
        Log.e(TAG, "Span onSpanRemoved: " + text);
        if (view != null) {
            if (view.getParent() != null) {
                ZSLoggerPreview.LOGD(TAG, "onSpanRemoved: removing textview");
                ((ViewGroup) view.getParent()).removeView(view);
            }
            view = null;
        }
        if (selectionBox != null && !preserveSelectionBox) {
            ZSLoggerPreview.LOGD(TAG, "onSpanRemoved removing selecion box");
            formulabar.getViewController().getGridController().removeSelectionBoxView(selectionBox);
            formulabar.getViewController().getGridController().updateGridPaint();
            try {
                // Template spans skip the workbook call.
                if(argtype!=TEMPLATE)
                    ZSheetContainerPreview.getWorkbook(formulabar.getResourceId()).removeFormulaSelection(selectionBox.getRangeId());
            } catch (WorkbookPreview.NullException e) {
                e.printStackTrace();
            }
            // Nulling the box makes repeated removal calls, setSelected and onFocusChange skip it.
            selectionBox = null;
        }

    }


    public void onSpanChanged() {
        Log.e(TAG, "onSpanChanged: Span " + text);
        repositionView(formulabar.getEditableText());
    }

    public void repositionView(Editable s) {
        ZSLoggerPreview.LOGE(TAG, "repositionView ");
        startidx = s.getSpanStart(this);
        endidx = s.getSpanEnd(this);
        // Restores text from displayText, so any other assignment to text is overwritten on each
        // reposition.
        text = displayText;

        if (view != null) {
            if (argtype == RANGE_EDITABLE)
                view.setVisibility(View.INVISIBLE);
            else
                view.setVisibility(View.VISIBLE);

            // The result is read as x, y, width and height at indices 0 to 3, placing the overlay
            // exactly over the span's characters.
            location = UtilPreview.determineTextViewLocation(formulabar, startidx, endidx);
            view.setX(location[0]);
            view.setY(location[1]);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
            lp.height = (int) location[3];
            lp.width=(int) location[2];
            view.setGravity(Gravity.CENTER);
            view.setText(text);
            view.getParent().requestLayout();
            ZSLoggerPreview.LOGD(TAG, "repositionView updated textview");
        }

        if (argtype == TEMPLATE) {
            return;
        }
        Matcher m = UtilPreview.simple_sheet_range.matcher(text);
        // find() accepts a range anywhere in the text, a looser check than the full match in
        // setupSelectionBox.
        if (m.hitEnd() || m.find()) {
            if (selectionBox != null) {
                // The box is re-read from the current text, so an edited reference moves its
                // highlight on the grid.
                boolean isValid = UtilPreview.updateSelectionBox(formulabar.getResourceId(), selectionBox,  text);
                formulabar.getViewController().getGridController().updateGridPaint();
                ZSLoggerPreview.LOGD(TAG, "repositionView: selection box updated " + isValid + " " + text);
            }
        } else {
            ZSLoggerPreview.LOGD(TAG, "repositionView matcher does not match " + text);
            // The formula bar drops its reference to this span before the span is removed from the
            // text, so it never keeps a detached span.
            formulabar.lastAccessedSpan=null;
            s.removeSpan(this);
        }
    }


    public void setText(String text) {
        this.text = text;
        // Both fields take the same string; displayText is what draw paints and what
        // repositionView restores.
        displayText = text;
        invalidateDrawable();
        if(view != null)
        {
            view.setText(text);
        }
    }

    public void invalidateDrawable() {
        // Example: a label measuring 40 px with padding 12 px gives a box 52 px wide. The height
        // keeps its last value, 0 before the first getDrawable.
        boxWidth = textPaint.measureText(text) + padding;
        setDrawableSize(boxWidth, boxHeight);
        drawableBg.setBounds(0, 0, drawableBg.getIntrinsicWidth(), drawableBg.getIntrinsicHeight());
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

    public boolean isSelected() {
        return selected;
    }

    public CustomSelectionBoxPreview getSelectionBox() {
        return this.selectionBox;
    }

    public void setSelectionBox(CustomSelectionBoxPreview selectionBox) {
        this.selectionBox = selectionBox;
    }

    public int getArgtype() {
        return argtype;
    }

    public void setArgtype(int argtype) {
        this.argtype = argtype;
        // Re-running the type logic updates visibility, box size and colours for the new type.
        onTypeChanged();
    }

    private void onTypeChanged() {
        switch (argtype) {
            // An editable range collapses the box to 0×0, so no background is drawn for it.
            case RANGE_EDITABLE://EDITABLE
                if (view != null)
                    view.setVisibility(View.INVISIBLE);
                setDrawableSize(0, 0);
                drawableBg.setBounds(0, 0, 0, 0);
                break;
            // Fixed and template arguments show the overlay; their box size is left as it was.
            case RANGE_FIXED://FIXED
            case TEMPLATE:
                if (view != null)
                    view.setVisibility(View.VISIBLE);
                break;
        }
        setSelected(selected);
    }

    public void onFocusChange(boolean hasFocus) {
        // The box is shown only while the formula bar has focus.
        if (selectionBox != null)
            selectionBox.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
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

    public void setSpanColor(int color) {
        spanColor = color;
    }

    public TextView getView() {
        return view;
    }

    public WRangePreview<SelectionPropsPreview> getRange() {
        return range;
    }
    public String getSheetId()
    {
        // Requires setRange to have been called; a null range fails here.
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

    public int getSpanColor() {
        return spanColor;
    }

    public FormulaBarViewPreview getFormulabar() {
        return formulabar;
    }

    /**
     * Limits argtype values to the three constants for lint checks; source retention means nothing
     * is kept at runtime.
     */
    @IntDef({TEMPLATE, RANGE_FIXED, RANGE_EDITABLE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ArgumentType {
    }

    public static SpanPreview from(EditableSpanPreview editableArg, boolean selected)
    {
        // The fixed span covers one character starting at the editable argument's start and keeps
        // its colour and text.
        SpanPreview spanArg = new SpanPreview(editableArg.getFormulabar(), editableArg.getStartidx(), editableArg.getStartidx()+1,RANGE_FIXED, selected,editableArg.getSpanColor(), editableArg.getText());
        // Adopts the editable argument's selection box, replacing the one the constructor created,
        // so the same grid highlight carries over. Range and reference flags carry over too.
        spanArg.setSelectionBox(editableArg.getSelectionBox());
        spanArg.setRange(editableArg.getRange());
        spanArg.isEndColReference = editableArg.isEndColReference;
        spanArg.isStartColReference = editableArg.isStartColReference;
        spanArg.isStartRowReference = editableArg.isStartRowReference;
        spanArg.isEndRowReference = editableArg.isEndRowReference;
        return spanArg;
    }
}
