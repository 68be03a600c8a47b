/*
 * Pairs a condition, which Condition parses from a condition string and base address, with the
 * style it applies, and acts as a ConditionalStyle for one rule. getResult evaluates the
 * condition's expression against a cell through the workbook's shared evaluator and returns the
 * applied style only on a nonzero boolean, date or number. setConditionalStyleResult then stores
 * that style as the cell style of the cached result, and updateConditionalStyle hands the refresh
 * to ConditionalFormatEntry. When the applied style is a NumberStyle, the map is also written as
 * part of that number style through getNumberStyleAttributes and getNumberStyleValues.
 */
package com.adventnet.zoho.websheet.model.style;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Condition;
import com.adventnet.zoho.websheet.model.ConditionalFormatEntry;
import com.adventnet.zoho.websheet.model.ConditionalStyle;
import com.adventnet.zoho.websheet.model.ConditionalStyleObject;
import com.adventnet.zoho.websheet.model.ReadOnlyCell;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.ext.functions.FunctionUtil;
import com.adventnet.zoho.websheet.model.ext.standard.ZSEvaluator;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.adventnet.zoho.websheet.model.writer.XMLWriter;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * A style:map: a condition with the style it applies when the condition holds, either a cell
 * style (a conditional format's rule) or a number style (a number style's conditional part).
 */
public class MapStyle extends Condition implements ConditionalStyle {

    /**
     * Typed as Object, but getApplyStyleName treats anything that is not a CellStyle as a
     * NumberStyle, so it must be one of the two.
     */
    private Object applyStyle;

    public MapStyle(Workbook workbook, String condStr, String baseAddr, Object applyStyle) {
        super(workbook, condStr, baseAddr);
        this.applyStyle = applyStyle;
    }

    /** The CellStyle or NumberStyle the map applies. */
    public Object getApplyStyle() {
        return applyStyle;
    }

    /**
     * Replaces the applied style with a cell style, after which isMemberOfNumberStyle returns
     * false.
     */
    public void changeApplyStyleFromWriter(CellStyle cellStyle) {
        this.applyStyle = cellStyle;
    }

    public boolean isMemberOfNumberStyle() {
        return applyStyle instanceof NumberStyle;
    }

    public String[] getNumberStyleAttributes() {
        return new String[]{"style:condition", "style:apply-style-name"};
    }

    public String[] getNumberStyleValues(Workbook workbook) {
        // Casts to NumberStyle, so call it only when isMemberOfNumberStyle is true; the condition
        // text comes from Condition's getConditionToWrite.
        return new String[]{getConditionToWrite(workbook), ((NumberStyle) applyStyle).getStyleName()};
    }

    private String getApplyStyleName() {
        return applyStyle instanceof CellStyle ? ((CellStyle) applyStyle).getStyleName() : ((NumberStyle) applyStyle).getStyleName();
    }

    @Override
    public String getStyleXML(Workbook workbook, boolean autoColor, boolean hideValue) {
        // The base cell address written is the reference of row 0, column 0 of the workbook's
        // first sheet.
        return XMLWriter.createStartTagClose("calcext:condition", new String[]{"calcext:apply-style-name", "calcext:value", "calcext:base-cell-address"},
                new String[]{getApplyStyleName(), getConditionToWrite(workbook), CellUtil.getCellReference(workbook.getSheet(0), 0, 0, true, true, true)}, false);
    }

    @Override
    public List<ConditionalFormatEntry> getConditionalStyleEntries() {
        // A map has no entries of its own, so callers that iterate entries see nothing.
        return Collections.emptyList();
    }

    @Override
    public boolean hasFormulaEntry() {
        // Delegates to Condition's own formula-type test.
        return isFormulaType();
    }

    @Override
    public boolean hasPercentileEntry() {
        return false;
    }

    /** The applied style when the condition, evaluated against the cell, gives a nonzero boolean, date or number; else null. */
    @Override
    public Object getResult(Cell cell, ConditionalStyleObject conditionalStyleObject) {
        try {
            // The expression node is evaluated against the given cell; the conditional style
            // object is not consulted.
            Object result = ((ZSEvaluator) Workbook.getJepForOtherActions().getEvaluator()).evaluate(getExpression().getNode(), cell, false, false);
            if (result instanceof Value) {
                // Unwraps a Value so that the type test below sees the plain result.
                result = ((Value) result).getValue();
            }
            // Only booleans, dates and numbers can fire. For example, a result of 5 returns the
            // applied style, while 0 or a text result falls through to null.
            if ((result instanceof Boolean || result instanceof Date || result instanceof Number) && FunctionUtil.objectToNumber(result).doubleValue() != 0) {
                return applyStyle;
            }
        } catch (Exception e) {
        }
        // Reached when the condition gives zero, when the result has another type, or when
        // evaluation threw, since the catch above swallows any exception.
        return null;
    }

    @Override
    public boolean isConditionalStyleExists(ConditionalStyleResponse.ConditionalStyleCellStyles persistentStyles) {
        // Any cell style already present counts as an existing result.
        return persistentStyles.getCellStyle() != null;
    }

    @Override
    public void setConditionalStyleResult(ConditionalStyleResponse.ConditionalStyleCellStyles persistentStyles, Object result) {
        // Requires a CellStyle result; getResult yields applyStyle, so this holds for maps that
        // apply a cell style.
        persistentStyles.setCellStyle((CellStyle) result);
    }

    @Override
    public boolean updateConditionalStyle(Sheet sheet, ReadOnlyCell cell, ConditionalStyleObject conditionalStyleObject, long lmt, int styleid,
            Map<ConditionalStyleResponse.CellObject, ConditionalStyleResponse.ConditionalStyleCellStyles> cellStyleCache, boolean clearCache) {
        // The refresh and the cache handling are done entirely by ConditionalFormatEntry.
        return ConditionalFormatEntry.updateConditionalStyleResult(sheet, cell, conditionalStyleObject, lmt, styleid, cellStyleCache, clearCache);
    }

    @Override
    public MapStyle clone() {
        return (MapStyle) super.clone();
    }

    @Override
    public ConditionalStyle absoluteClone(Workbook workbook) {
        // Ignores the workbook and returns a plain clone.
        return clone();
    }

    @Override
    public String toString() {
        return "MapStyle{" + getConditionType() + ", " + getCondnNum() + ", " + getValueList() + ", " + applyStyle + "}";
    }
}
