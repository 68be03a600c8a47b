/*
 * Works out the style to draw a cell with. It picks a style name in priority order: the cell's
 * own, then the column's, then "m0". It then looks that name up in the workbook and lays the
 * cell's pattern colour and any conditional formats on top. Other helpers turn colour strings into
 * ints, map a combined alignment key onto EditText gravity, and decide whether a style property
 * counts as set.
 */
package com.zoho.sheet.android.integration.utils;

import androidx.annotation.ColorInt;
import android.view.Gravity;
import android.widget.EditText;

import com.zoho.sheet.android.integration.editor.model.utility.ConditionalStyleHolderPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.WorkbookPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.data.CellContentPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.SheetPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.style.CellStylePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.style.impl.CellStyleImplPreview;

import java.util.List;

public class CellStyleUtilPreview {

    public static CellStylePreview getCellStyle(WorkbookPreview workbook, SheetPreview sheet, CellContentPreview cellContent, int row, int col) {
        return generateCellStyleFromName(workbook, sheet, cellContent, row, col);
    }

    public static CellStylePreview generateCellStyleFromName(WorkbookPreview workbook, SheetPreview sheet, CellContentPreview content, int row, int col) {
        String styleName = null;
        // Priority: a non-empty cell style name wins, then a column style for col, and otherwise
        // the default "m0".
        if (content != null && content.getStyleName() != null && !content.getStyleName().isEmpty()) {
            styleName = content.getStyleName();
        } else if (sheet != null && sheet.hasColumnStyle(col)) {
            styleName = sheet.getColStyle(col);
        } else {
            styleName = "m0";
        }

        CellStylePreview style = null;
        // Any exception from the lookup leaves style null; the composing step creates a new style
        // only if there is something to overlay, so the result can still be null.
        try {
            style = workbook.getCellStyle(styleName).cloneStyle();
        } catch (Exception e) {
        }
        return getComposedCellStyle(workbook, sheet, row, col, content, style);
    }

    public static CellStylePreview getComposedCellStyle(WorkbookPreview workbook, SheetPreview sheet, int row, int col, CellContentPreview content, CellStylePreview style) {
        // With no content the pattern colour is "", which isPropertyPresent rejects, so the
        // foreground is left as is.
        String patternColor = (content != null) ? content.getPatternColor()
                : "";
        if (isPropertyPresent(patternColor)) {
            if (style == null) {
                style = new CellStyleImplPreview();
            }
            style.setForeColor(patternColor);
        }
        // Conditional styles that apply at this cell are merged on top of the base style; a null
        // list leaves the style unchanged.
        List<ConditionalStyleHolderPreview> list = sheet.getAppliedConditionalCellStyles(row, col);
        if (list != null) {
            if (style == null) {
                style = new CellStyleImplPreview();
            }
            mergeCellStyle(workbook, style, list);
        }
        return style;

    }

    /**
     * Applies the holders in list order, so a later holder overwrites an earlier one for the same
     * property.
     */
    public static void mergeCellStyle(WorkbookPreview workbook, CellStylePreview style, List<ConditionalStyleHolderPreview> conditionalCellStyleList) {
        if(style== null){
            style = new CellStyleImplPreview();
        }
        for (int i = 0; i < conditionalCellStyleList.size(); i++) {
            ConditionalStyleHolderPreview conditionalfinalStyleInfo = conditionalCellStyleList.get(i);
            // Holders come in three kinds: conditional ones copy properties from a mapped workbook
            // style, colour-scale ones carry their own background and text colours, and all others
            // supply only a background colour.
            if (conditionalfinalStyleInfo.isConditionalStyle() || conditionalfinalStyleInfo.isColorScaleStyle()) {
                if (conditionalfinalStyleInfo.isConditionalStyle()) {
                    CellStylePreview cellStyle = workbook.getCellStyle(conditionalfinalStyleInfo.getMappedstylename());
                    // Only properties that are actually set are copied, so a mapped style whose
                    // bold is "normal" does not clear bold set by an earlier layer.
                    if (cellStyle != null && isPropertyPresent(cellStyle.getBackgroundColor())) {
                        style.setBackgroundColor(cellStyle.getBackgroundColor());
                    }
                    if (cellStyle != null && isPropertyPresent(cellStyle.getForeColor())) {
                        style.setForeColor(cellStyle.getForeColor());
                    }
                    if (cellStyle != null && checkForStyle(cellStyle.getBold())) {
                        style.setBold(cellStyle.getBold());
                    }
                    if (cellStyle != null && checkForStyle(cellStyle.getItalic())) {
                        style.setItalic(cellStyle.getItalic());
                    }
                    if (cellStyle != null && checkForStyle(cellStyle.getUnderLine())) {
                        style.setUnderLine(cellStyle.getUnderLine());
                    }
                    if (cellStyle != null && checkForStyle(cellStyle.getStrikeThrough())) {
                        style.setStrikeThrough(cellStyle.getStrikeThrough());
                    }
                } else {
                    if (conditionalfinalStyleInfo != null && isPropertyPresent(conditionalfinalStyleInfo.getBgColor())) {
                        style.setBackgroundColor(conditionalfinalStyleInfo.getBgColor());
                    }
                    if (conditionalfinalStyleInfo != null && isPropertyPresent(conditionalfinalStyleInfo.getTextColor())) {
                        style.setForeColor(conditionalfinalStyleInfo.getTextColor());
                    }
                }
            } else {
                if (conditionalfinalStyleInfo != null && isPropertyPresent(conditionalfinalStyleInfo.getBgColor())) {
                    style.setBackgroundColor(conditionalfinalStyleInfo.getBgColor());
                }
            }
            // This runs after the kind-specific step, so a holder's own text colour wins over a
            // mapped style's foreground colour for that same holder.
            if (conditionalfinalStyleInfo != null && isPropertyPresent(conditionalfinalStyleInfo.getTextColor())) {
                style.setForeColor(conditionalfinalStyleInfo.getTextColor());
            }
            // Hidden text is only ever switched on here, never back off, so one hiding holder
            // hides the text whatever follows it.
            if (conditionalfinalStyleInfo != null && conditionalfinalStyleInfo.isTextHidden()) {
                style.setTextHidden(true);
            }

        }
    }

    /**
     * Treats null, "" and the literal text "null" as absent.
     */
    private static boolean isPropertyPresent(String propertyValue){
        if(propertyValue!=null && !propertyValue.equals("") && !propertyValue.equals("null"))
            return true;
        return false;
    }

    @ColorInt
    public static int convertColorCodeToInt(String colorCode) {
        int color = 0;
        if (colorCode != null && colorCode.contains("rgba")) {
            color = GridUtilsPreview.parseRGBA(colorCode);
        } else if (colorCode != null && colorCode.contains("rgb")) {
            color = GridUtilsPreview.parseRGB(colorCode);
        } else if (colorCode != null) {
            color = GridUtilsPreview.parseColor(colorCode);
        }
        return color;
    }

    public static void applyAlignmentToInputField(CellStylePreview cellStyle, SheetPreview sheet, int row, int col, EditText etInput){
        // The helper merges vertical and horizontal alignment and the cell content into one key
        // such as "centerleft"; a key not listed below leaves the field's gravity unchanged.
        String align = GridUtilsPreview.getAlign(cellStyle.getVerticalAlign(),cellStyle.getHorizontalAlign(), sheet.getCellContent(row, col));
        if(align.equals("center")){
            etInput.setGravity(Gravity.CENTER);
        }else if(align.equals("topleft")){
            etInput.setGravity(Gravity.TOP|Gravity.LEFT);
        }else if(align.equals("centerleft")){
            etInput.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
        }else if(align.equals("bottomleft")){
            etInput.setGravity(Gravity.BOTTOM|Gravity.LEFT);
        }else if(align.equals("topcenter")){
            etInput.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
        }else if(align.equals("bottomcenter")){
            etInput.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
        }else if(align.equals("topright")){
            etInput.setGravity(Gravity.TOP|Gravity.RIGHT);
        }else if(align.equals("centerright")){
            etInput.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
        }else if(align.equals("bottomright")){
            etInput.setGravity(Gravity.BOTTOM|Gravity.RIGHT);
        }
    }

    /**
     * Besides null and empty values, "null", "none", "undefined" and "normal" count as unset (the
     * last two in any case), e.g. a bold value of "normal" returns false.
     */
    public static boolean checkForStyle(String styleProperty){
      if(styleProperty != null && !styleProperty.equals("") && !"null".equals(styleProperty) && !"none".equals(styleProperty) && !"undefined".equalsIgnoreCase(styleProperty) && !"normal".equalsIgnoreCase(styleProperty)){
          return true;
      }else{
          return false;
      }
    }
}
