/*
 * Static helpers for the formula bar. Regex patterns and character tests pick out cell references,
 * ranges, function calls and parameter names in formula text. Range text goes through a range
 * validator, and the resulting range is registered in the workbook's formula selections and drawn
 * in a selection box. Going the other way, ranges are turned back into reference text, and the $
 * anchor flags stored on a span are applied. Those flags are set by computeReferencePoints, so it
 * must run on a span's text before getRangeStringWithReference is used if the user's anchors are
 * to be kept.
 */
package com.zoho.sheet.android.integration.editor.view.formulabar;

import android.content.Context;
import android.graphics.Color;
import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;
import android.text.Editable;
import android.text.Layout;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zoho.sheet.android.integration.R;
import com.zoho.sheet.android.integration.editor.model.ZSheetContainerPreview;
import com.zoho.sheet.android.integration.editor.model.selection.ActiveInfo.SelectionPropsPreview;
import com.zoho.sheet.android.integration.editor.model.utility.Impl.RangeValidatorImplPreview;
import com.zoho.sheet.android.integration.editor.model.utility.RangeValidatorPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.WorkbookPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.WRangePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.SheetPreview;
import com.zoho.sheet.android.integration.editor.view.formulabar.view.fb.ArgumentModelPreview;
import com.zoho.sheet.android.integration.editor.view.formulabar.view.fb.CellReferencePreview;
import com.zoho.sheet.android.integration.editor.view.formulabar.view.fb.ColorGeneratorPreview;
import com.zoho.sheet.android.integration.editor.view.formulabar.view.fb.FormulaBarViewPreview;
import com.zoho.sheet.android.integration.editor.view.formulabar.view.fb.SpanPreview;
import com.zoho.sheet.android.integration.editor.view.grid.helper.CustomSelectionBoxPreview;
import com.zoho.sheet.android.integration.utils.GridUtilsPreview;
import com.zoho.sheet.android.integration.utils.IDGeneratorPreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;
import com.zoho.sheet.android.integration.zscomponents.textfield.RobotoMediumTextView;
import com.zoho.sheet.android.integration.zscomponents.textfield.RobotoTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helper methods for the formula bar
 */

public class UtilPreview {

    /**
     * Needs exactly one delimiter character before the reference. Group 2 is the optional "start:"
     * part and group 3 is the last cell. Columns are 1 to 2 letters and rows are 1 to 5 digits,
     * each with an optional $, so in "=A1:B2" the match starts at '=' and group 1 is "A1:B2".
     */
    public static Pattern range_pattern = Pattern.compile("[ )(:;,.!=+\\-*\\^](([$]?[a-zA-Z]{1,2}[$]?[0-9]{1,5}:)?([$]?[a-zA-Z]{1,2}[$]?[0-9]{1,5}))");
    /**
     * Same as range_pattern, but the leading delimiters are zero or more, so a reference at the
     * very start of the text also matches.
     */
    public static Pattern reduced_range_pattern =  Pattern.compile("[ )(:;,.!=+\\-*\\^]*(([$]?[a-zA-Z]{1,2}[$]?[0-9]{1,5}:)?([$]?[a-zA-Z]{1,2}[$]?[0-9]{1,5}))");
    /**
     * The argument list cannot contain parentheses, so in "SUM(MAX(A1))" only the inner "MAX(A1)"
     * matches. Group 2 holds the function name.
     */
    public static Pattern formula_pattern = Pattern.compile("(([A-Za-z_]+)\\([A-Za-z0-9,\\[\\]\\.;_ :$]*\\))");
    /**
     * No $ is allowed here, and column letters and row digits are captured in separate groups.
     * Only the last repetition of the "cell:" part stays in its groups.
     */
    public static Pattern grouped_range_pattern = Pattern.compile("[ )(:;,.!=+\\-*\\^]((([a-zA-Z]{1,2})([0-9]{1,5}):)+)?(([a-zA-Z]{1,2})([0-9]{1,5}))");
    public static String dummy_arg = "...";
    /**
     * Group 1 is a name that follows '(' or ';' plus optional spaces, so "SUM(number1; number2"
     * yields "number1" and then "number2".
     */
    public static Pattern parameter_pattern = Pattern.compile("[(;][ ]*([\\w_\\-\\[\\].]+)");
    public static Pattern newline = Pattern.compile("[\\n\\r]+");
    /**
     * Allows one optional space on each side of the reference, outside group 1.
     */
    public static Pattern spaced_range = Pattern.compile("[ ]?(([$]?[a-zA-Z]{1,2}[$]?[0-9]{1,5}:)?([$]?[a-zA-Z]{1,2}[$]?[0-9]{1,5}))[ ]?");
    /**
     * The optional sheet prefix must be at least three characters long and end in '.'. In the
     * colon form, letters or digits may be empty, so column-only "A:C" and row-only "1:3" match as
     * well as "Sheet1.$A$1:B2".
     */
    public static Pattern simple_sheet_range = Pattern.compile("(([a-zA-Z\\-0-9_][a-zA-Z\\-0-9_ ]+[a-zA-Z\\-0-9_]\\.)?(([$]?[a-zA-Z]{0,2}[$]?[0-9]{0,5}:[$]?[a-zA-Z]{0,2}[$]?[0-9]{0,5})|([$]?[a-zA-Z]{1,2}[$]?[0-9]{0,5}:)?([$]?[a-zA-Z]{1,2}[$]?[0-9]{0,5})))");
    /**
     * Same reference shape as simple_sheet_range, but a delimiter such as ')', ',', ';' or an
     * operator must follow it; that delimiter is captured in the last group.
     */
    public static Pattern parse_cell_content_pattern = Pattern.compile("((([a-zA-Z\\-0-9_][a-zA-Z\\-0-9_ ]+[a-zA-Z\\-0-9_]\\.)?(([$]?[a-zA-Z]{0,2}[$]?[0-9]{0,5}:[$]?[a-zA-Z]{0,2}[$]?[0-9]{0,5})|([$]?[a-zA-Z]{1,2}[$]?[0-9]{0,5}:)?([$]?[a-zA-Z]{1,2}[$]?[0-9]{0,5})))([ ),+\\-*/.;]))");
    /**
     * Unlike range_pattern's prefix set, this includes '/' and leaves out ':' and '.'.
     */
    public static Pattern range_filter = Pattern.compile("[ )(;,!=+\\-*\\^/]");
    /**
     * Used with matches() on one cell: "$C$1" gives group 2 "$C" and group 3 "$1". A column-only
     * or row-only part does not match.
     */
    public static Pattern cell_pattern = Pattern.compile("(([$]?[A-Za-z]+)([$]?[0-9]+))");

    /**
     * Returns true when selectionPos lies in [start, end) of some function-call match. For
     * "=SUM(A1)" the match spans 1 to 8, so position 7 is inside and position 8, just after ')',
     * is not.
     */
    public static boolean isCursorInsideFormula(String functionIdentifier,int selectionPos){
        Matcher matcher  = formula_pattern.matcher(functionIdentifier);
        // hitEnd ends the scan once an earlier search has run into the end of the input.
        while (!matcher.hitEnd()&&matcher.find()){
            int startIdx = matcher.start();
            int endIdx =matcher.end();
            if(startIdx<=selectionPos&&selectionPos<endIdx){
                return true;
            }
        }
        return false;
    }

    /**
     * Returns {x, top padding, width, height, vertical shift} for the text between start and end.
     * Width is the distance between the two offsets' horizontal positions, which is meaningful
     * when both sit on the line of start. If the view has no layout yet, the array stays all
     * zeros.
     */
    public static float[] determineTextViewLocation(FormulaBarViewPreview formulaBarView, int start, int end){
        float[] positionArr = new float[]{0,0,0,0,0};
        Layout layout = formulaBarView.getLayout();
        if (layout!=null){
            int line = layout.getLineForOffset(start);
            float textLeft = layout.getPrimaryHorizontal(start);
            positionArr[0] = textLeft + formulaBarView.getPaddingLeft();
            positionArr[1] = (float) formulaBarView.getTotalPaddingTop();
            float width = layout.getPrimaryHorizontal(end) - layout.getPrimaryHorizontal(start);
            positionArr[2]=width;
            float height = layout.getLineBottom(line) - layout.getLineTop(line);
            // Extra height from resources is added to the line height so the overlay is taller
            // than the text line.
            height += formulaBarView.getContext().getResources().getDimension(R.dimen.arg_view_extra_height);
            positionArr[3]=height;
            // No shift on the last line; on any other line the extended top padding is subtracted.
            positionArr[4]  = (line+1 == formulaBarView.getLineCount() ? 0 : -formulaBarView.getExtendedPaddingTop());
            ZSLoggerPreview.LOGE("FormulaView","determineTextViewLocation "+positionArr[0]+" "+positionArr[1]);
            return positionArr;
        }
        else{
            ZSLoggerPreview.LOGD(UtilPreview.class.getSimpleName(),"determineTextViewLocation LAYOUT NULL");
            return positionArr;
        }
    }

    /**
     * Returns the color unchanged for every index.
     */
    public static @ColorInt int getTextUnselectedColor(int color,int sheetIdx){
        ZSLoggerPreview.LOGD("fbbbb","getTextUnselectedColor ");
        return color;
    }

    public static @ColorInt int getTextSelectedColor(int color,int sheetIdx){
        ZSLoggerPreview.LOGD("fbbbb","getTextSelectedColor ");
        // Index 2 keeps the given color; every other index gets white text.
        return sheetIdx != 2 ? Color.parseColor("#FFFFFF") : color;
    }

    /**
     * Index 0 gives white and index 1 the complementary color. Any other index returns -1, which
     * as an ARGB int is opaque white.
     */
    public static @ColorInt int getBgUnselectedColor(Context context,int color,int sheetIdx){
        switch (sheetIdx){
            case 0:{
                return Color.parseColor("#FFFFFF");
            }
            case 1:{
                return ColorGeneratorPreview.getInstance(context).getComplimentaryColor(color);
            }
        }
        return -1;
    }

    /**
     * Index 0 gives a fixed color, indexes 1 and 2 keep the given color, and any other index
     * returns -1.
     */
    public static @ColorInt int getBgSelectedColor(Context context,int color,int sheetIdx){
        switch (sheetIdx){
            case 0:{
                return  Color.parseColor("#19A658");
            }
            case 1:
            case 2:{
                return color;
            }
        }
        return -1;
    }

    /**
     * Example: 8 dp at density 2.0 gives 16 px.
     */
    public static float dptopx(Context context,int dp){
        return (dp * context.getResources().getDisplayMetrics().density);
    }

    public static int pxToSp(int size,Context context){
        // Cast truncates: 31 px at a scaled density of 2.0 gives 15.
        return (int) (size/context.getResources().getDisplayMetrics().scaledDensity);
    }
    /**
     * Truncates toward zero: 25 px at density 2.0 gives 12.
     */
    public static int pxtodp(Context context,float px){
        int ret = (int) (px/context.getResources().getDisplayMetrics().density);
        return ret;
    }

    /**
     * The range's property must be set, because its id is read first. If the workbook lookup
     * throws, null is returned and csb is not touched. Otherwise csb, when not null, is resized
     * and tagged with the same id, so the box and the workbook entry share one key.
     */
    public static CustomSelectionBoxPreview applyRangeToSelectionBox(WRangePreview<SelectionPropsPreview> range, String wbId, CustomSelectionBoxPreview csb){
        Integer rangeId = range.getProperty().getId();
        try {
            ZSheetContainerPreview.getWorkbook(wbId).addFormulaSelection(range,rangeId,range.getSheetId());
            ZSLoggerPreview.LOGD(UtilPreview.class.getSimpleName(),"applyRangeToSelectionBox formula selection added to workbook "+rangeId);
        } catch (WorkbookPreview.NullException e) {
            e.printStackTrace();
            return null;
        }

        ZSLoggerPreview.LOGD("FormulaView", "applyRangeToSelectionBox: "+ rangeId);
        if(csb != null ){
            csb.setSelectionType(GridUtilsPreview.getSelectionType(range));
            csb.updateSelectionBox(range.getStartRow(),range.getEndRow(),range.getStartCol(),range.getEndCol());
            csb.setRangeId(rangeId);
        }
        return csb;
    }

    /*
    @param customSelectionBox SelectionBox to be updated with the Range
    * @param range Range text to be parsed
    * */
    public static boolean updateSelectionBox(String spreadsheetId,CustomSelectionBoxPreview customSelectionBox,String range) {
        //Validate Range
        RangeValidatorPreview rangeValidator = new RangeValidatorImplPreview(spreadsheetId,range.trim());
        // The text was trimmed before validation. Invalid text returns false and changes neither
        // the workbook nor the box.
        if(rangeValidator.isValidRange()){
            WRangePreview<SelectionPropsPreview> wRange = rangeValidator.getRange();
            try {
                // The range is registered under the box's existing range id instead of a new one,
                // so the box stays tied to its workbook entry.
                ZSheetContainerPreview.getWorkbook(spreadsheetId).addFormulaSelection(wRange,customSelectionBox.getRangeId(),wRange.getSheetId());
            } catch (WorkbookPreview.NullException e) {
                // A missing workbook returns false before the box is changed.
                return false;
            }
            customSelectionBox.setSelectionType(GridUtilsPreview.getSelectionType(wRange));
            ZSLoggerPreview.LOGD("FormulaView", "updateSelectionBox: "+wRange+" string "+range);
            //Plot SelectionBox
            customSelectionBox.updateSelectionBox(wRange.getStartRow(), wRange.getEndRow(), wRange.getStartCol(), wRange.getEndCol());
            return true;

        }else{
            return false;
        }
    }

    public static int getSpanColor(Context context){
        return ContextCompat.getColor(context,R.color.arg_template_color);
    }

    /**
     * Divides the padding dimension by the measured width of one space at the default text size.
     * For example, 24 px of padding with a 6 px space gives 4. A zero width would make the float
     * division infinite, and the cast would yield Integer.MAX_VALUE.
     */
    public static int getSpaceCountForPadding(Context context){
        float size = context.getResources().getDimension(R.dimen.arg_content_padding);
        TextView sampleSpaceTv = new TextView(context);
        sampleSpaceTv.setText(" ");
        sampleSpaceTv.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return (int) (size/sampleSpaceTv.getMeasuredWidth());
    }

    /**
     * Setting the pressed state and then clearing it briefly triggers the background drawable's
     * pressed look. The view must have a background.
     */
    public static void showRipple(View v){
        v.getBackground().setState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled});
        v.getBackground().setState(new int[] {});
    }

    public static TextView getParameterLabelView(Context context){
        RobotoMediumTextView paramLabel = new RobotoMediumTextView(context);
        paramLabel.setTextColor(ContextCompat.getColor(context,R.color.black_87_percent));
        // getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size from being scaled
        // a second time.
        paramLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimension(R.dimen.font_size_14_sp));
        return paramLabel;
    }

    public static TextView getParameterDescriptionView(Context context){
        RobotoTextView paramDesc = new RobotoTextView(context);
        // The extra line spacing comes from resources, and the multiplier of 1 leaves the base
        // spacing unchanged.
        paramDesc.setLineSpacing(context.getResources().getDimension(R.dimen.line_spacing_4_units),1);
        paramDesc.setTextColor(ContextCompat.getColor(context,R.color.black_54_percent));
        paramDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimension(R.dimen.font_size_14_sp));
        return paramDesc;
    }

    public static void showKeyboard(Context context,EditText instance){
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT asks for the keyboard without forcing it.
        imm.showSoftInput(instance, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(Context context,EditText editText){
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding uses the field's window token, so the field must be attached to a window.
        imm.hideSoftInputFromWindow(editText.getWindowToken(),0);
    }

    /**
     * Checks run in order and each later match overrides the earlier ones. A whole sheet is
     * therefore written in column form, and rows are shifted to one-based, so rows 0 to 2 become
     * "1:3". The sheet name and a '.' are prefixed only when the sheet's associated name differs
     * from associatedSheet.
     */
    public static String getRangeString(SheetPreview sheet, WRangePreview<SelectionPropsPreview> range,String associatedSheet){
        String rangeString = range.toString();
        if(range.isSingleCell()){
            rangeString = rangeString.split(":")[0];
        }
        if(range.isCol()){
            rangeString = GridUtilsPreview.getColumnReference(range.getStartCol())
                    +":"+ GridUtilsPreview.getColumnReference(range.getEndCol());
        }
        if(range.isRow()){
            // rows are zero based, references are one based
            rangeString = (range.getStartRow() +1)+":"+(range.getEndRow() +1);
        }
        if(range.isSheet()){
            rangeString = GridUtilsPreview.getColumnReference(range.getStartCol())
                    +":"+ GridUtilsPreview.getColumnReference(range.getEndCol());
        }
        if(!sheet.getAssociatedName().equals(associatedSheet)){
            rangeString = new StringBuilder(sheet.getName()).append(".").append(rangeString).toString();
        }
        return rangeString;
    }

    /**
     * Reads the span's current text from its bounds in the editable. Without any $ all four flags
     * are set to false. Example: "Sheet1.$C$1:D$2" sets start column and start row, leaves end
     * column unset and sets end row.
     */
    public static void computeReferencePoints(Editable text,SpanPreview span){
        String rawText = text.subSequence(text.getSpanStart(span),text.getSpanEnd(span)).toString();
        boolean startColReference = false;
        boolean endColReference = false;
        boolean startRowReference = false;
        boolean endRowReference = false;
        if(rawText.contains("$")){
            // Splitting on '.' drops the sheet prefix, so only the reference part is examined.
            String arr[] = rawText.split("\\.");
            String rawRange = arr.length > 1 ? arr[1] : arr[0];
            String startRange =  rawRange.split(":").length > 1 ? rawRange.split(":")[0] : rawRange;
            // For "$C$1:$C" the end part is "$C". It does not match cell_pattern because it has no
            // row, so both end flags stay false.
            String endRange =  rawRange.split(":").length > 1 ? rawRange.split(":")[1] : null;
            ZSLoggerPreview.LOGD("CELLREF","computeReferencePoints "+startRange+" "+endRange);
                /*
                Breakdown of Patters in range string $C$1:$C
                $C$1
                $     - reference to startColumnPoint
                C     - Column point
                $     - reference to rowPoint
                1     - row point
                */
            if(startRange.contains("$")){
                Matcher cellIdentifier = cell_pattern.matcher(startRange);
                if (cellIdentifier.matches()){
                    String startCellColumn = cellIdentifier.group(2);
                    String startCellRow = cellIdentifier.group(3);
                    // A flag is set only when the $ belongs to that part: "C$1" sets the row flag
                    // and not the column flag.
                    if(startCellColumn.contains("$")){
                        startColReference = true;
                    }
                    if(startCellRow.contains("$")) {
                        startRowReference = true;
                    }
                }
            }
            if(endRange!=null&&endRange.contains("$")){
                Matcher endCellMatcher = cell_pattern.matcher(endRange);
                if(endCellMatcher.matches()){
                    String endCellColumn = endCellMatcher.group(2);
                    String endCellRow = endCellMatcher.group(3);
                    if(endCellColumn.contains("$")){
                        endColReference = true;
                    }
                    if(endCellRow.contains("$")) {
                        endRowReference = true;
                    }
                }

            }

        }
        span.setStartColReference(startColReference);
        span.setStartRowReference(startRowReference);
        span.setEndColReference(endColReference);
        span.setEndRowReference(endRowReference);
    }

    /**
     * Reads the text between the given indexes instead of the span's own bounds, then applies the
     * string overload to the span.
     */
    public static void computeReferencePoints(Editable text,SpanPreview span,int startIdx,int endIdx){
        String rawText = text.subSequence(startIdx,endIdx).toString();
        computeReferencePoints(rawText,span);
    }

    /**
     * Same parsing as the Editable overload, but on a plain string. All four flags are written on
     * every call, so earlier values are always replaced.
     */
    public static void computeReferencePoints(String text,CellReferencePreview cellReference){
        String rawText = text;
        boolean startColReference = false;
        boolean endColReference = false;
        boolean startRowReference = false;
        boolean endRowReference = false;
        if(rawText.contains("$")){
            String arr[] = rawText.split("\\.");
            String rawRange = arr.length > 1 ? arr[1] : arr[0];
            String startRange =  rawRange.split(":").length > 1 ? rawRange.split(":")[0] : rawRange;
            String endRange =  rawRange.split(":").length > 1 ? rawRange.split(":")[1] : null;
            ZSLoggerPreview.LOGD("CELLREF","computeReferencePoints "+startRange+" "+endRange);
                /*
                Breakdown of Patters in range string $C$1:$C
                $C$1
                $     - reference to startColumnPoint
                C     - Column point
                $     - reference to rowPoint
                1     - row point
                */
            if(startRange.contains("$")){
                Matcher cellIdentifier = cell_pattern.matcher(startRange);
                if (cellIdentifier.matches()){
                    String startCellColumn = cellIdentifier.group(2);
                    String startCellRow = cellIdentifier.group(3);
                    if(startCellColumn.contains("$")){
                        startColReference = true;
                    }
                    if(startCellRow.contains("$")) {
                        startRowReference = true;
                    }
                }
            }
            if(endRange!=null&&endRange.contains("$")){
                Matcher endCellMatcher = cell_pattern.matcher(endRange);
                if(endCellMatcher.matches()){
                    String endCellColumn = endCellMatcher.group(2);
                    String endCellRow = endCellMatcher.group(3);
                    if(endCellColumn.contains("$")){
                        endColReference = true;
                    }
                    if(endCellRow.contains("$")) {
                        endRowReference = true;
                    }
                }

            }

        }
        cellReference.setStartColReference(startColReference);
        cellReference.setStartRowReference(startRowReference);
        cellReference.setEndColReference(endColReference);
        cellReference.setEndRowReference(endRowReference);
    }

    /**
     * Builds the full "start:end" form first, adding $ to each part whose flag is set, with rows
     * shifted to one-based. Column, row and sheet ranges then shorten it. The single-cell check
     * runs last here, so row 4, column flag off and row flag on, gives "...$5" only.
     */
    public static String getRangeStringWithReference(SheetPreview sheet,WRangePreview<SelectionPropsPreview> range,String associatedSheet,SpanPreview span){
        String rangeString = "";
        String startCol = (span.isStartColReference() ? "$" : "") + GridUtilsPreview.getColumnReference(range.getStartCol());
        String startRow = (span.isStartRowReference() ? "$" : "") + (range.getStartRow()+1);
        String endCol = (span.isEndColReference() ? "$" : "") + GridUtilsPreview.getColumnReference(range.getEndCol());
        String endRow = (span.isEndRowReference() ? "$" : "") + (range.getEndRow() +1);
        rangeString = startCol+startRow+":"+endCol+endRow;
        if(range.isCol()){
            rangeString = startCol +":"+ endCol;
        }
        if(range.isRow()){
            rangeString = startRow+":"+endRow;
        }
        if(range.isSheet()){
            rangeString = startCol +":"+ endCol;
        }
        if(range.isSingleCell()){
            rangeString = rangeString.split(":")[0];
        }
        // The sheet prefix is added last, so it goes in front of the anchored reference.
        if(!sheet.getAssociatedName().equals(associatedSheet)){
            rangeString = new StringBuilder(sheet.getName()).append(".").append(rangeString).toString();
        }
        return rangeString;
    }

    /**
     * Copies every field of the span into a new model, so the argument can be rebuilt later with
     * applyArgumentToText.
     */
    public static ArgumentModelPreview getDataFromSpan(Editable editable,SpanPreview span){
        ArgumentModelPreview model = new ArgumentModelPreview(span.getArgtype());
        model.setSelected(span.isSelected());
        model.setSpanColor(span.getSpanColor());
        model.setRange(span.getRange());
        model.setStartidx(span.getStartidx());
        model.setEndidx(span.getEndidx());
        model.setStartRowReference(span.isStartRowReference());
        model.setEndRowReference(span.isEndRowReference());
        model.setStartColReference(span.isStartColReference());
        model.setEndColReference(span.isEndColReference());
        model.setText(span.getText());
        return model;
    }

    /**
     * Rebuilds a span from a model and attaches it to the editable with the default span flags.
     */
    public static SpanPreview applyArgumentToText(FormulaBarViewPreview fbView,Editable editable,ArgumentModelPreview model,boolean newSelection) {
        SpanPreview span = new SpanPreview(fbView,model.getStartidx(), model.getEndidx(), model.getArgType(), model.isSelected(), model.getSpanColor(),model.getText());
        span.setStartidx(model.getStartidx());
        span.setEndidx(model.getEndidx());
        // argument type 1 is a range argument
        if(model.getArgType() == 1){
            WRangePreview<SelectionPropsPreview> range = model.getRange();
            if(newSelection){
                range.setProperty(new SelectionPropsPreview(IDGeneratorPreview.get(),"FORMULA_SELECTION", String.valueOf(span.getSpanColor())));
            }
            span.setRange(range);
            span.setupSelectionBox();
            computeReferencePoints(span.getText(),span);
        }
        ZSLoggerPreview.LOGD(UtilPreview.class.getSimpleName(),"applyArgumentToText applying arg "+model.getText());
        editable.setSpan(span,span.getStartidx(),span.getEndidx(), SpanPreview.getDefaultSpannedProperty());
        return span;
    }

    /**
     * Returns true for any character outside the listed delimiters, so letters, digits, space, '$'
     * and '%' all count as not a token.
     */
    public static boolean isNotToken(char c) {
        return ( (c!=',') && (c!=';') && (c!=':') && (c!='<') && (c!='>') && (c!='}') &&
                (c!='{') && (c!='(') && (c!=')') && (c!='=') && (c!='+') && (c!='*') && (c!='-') && (c!='/') && (c!='&') && (c!='[') && (c!=']') && (c!='!') && (c!='^') && (c!='.'));
    }

    /**
     * Counts space, '$' and '%' as operators, but not parentheses, ':' or '.'.
     */
    public static boolean isOperator(char c) {
        return ( (c==' ')|| (c=='+')|| (c=='-')|| (c=='*')|| (c=='/') || (c==';') || (c==',') || (c == '!') || (c=='=') || (c == '^') || (c == '[') || (c == ']') || (c == '$') ||(c == '&')||(c=='<')||(c=='>')||(c=='{')||(c=='}')||(c=='%'));
    }

    public static boolean isWildCard(char c){
        // Unlike isOperator, this includes parentheses and ':' and leaves out '$'.
        return ((c==' ')|| (c=='+')|| (c=='-')|| (c=='*')|| (c=='/') || (c=='(')|| (c==')')||(c==';') || (c==',') || (c == '!') || (c=='=') || (c == '^') || (c==':')||(c == '[') || (c == ']')||(c == '&')||(c=='<')||(c=='>')||(c=='{')||(c=='}')||(c=='%'));
    }

    public static boolean rangeFilter(char c){
        // True for any character that is not an ASCII letter or digit, such as '$', ' ', or a
        // non-ASCII letter.
        return ( ((c < '0'|| c > '9') &&(c<'A'||c>'Z')) &&  (c<'a'||c>'z'));
    }
}
