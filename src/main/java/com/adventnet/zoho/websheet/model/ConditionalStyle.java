package com.adventnet.zoho.websheet.model;

import com.adventnet.zoho.websheet.model.style.ConditionalStyleResponse;

import java.util.List;
import java.util.Map;

/**
 * A conditional format's rule set (a condition with its applied style, a colour scale, a data bar
 * or an icon set): its entries, how it evaluates for a cell and how it is written out.
 */
public interface ConditionalStyle {

    List<ConditionalFormatEntry> getConditionalStyleEntries();

    boolean hasFormulaEntry();

    boolean hasPercentileEntry();

    /** The value the rule gives for the cell (a style, colour, bar or icon). */
    Object getResult(Cell cell, ConditionalStyleObject conditionalStyleObject);

    boolean isConditionalStyleExists(ConditionalStyleResponse.ConditionalStyleCellStyles persistentStyles);

    void setConditionalStyleResult(ConditionalStyleResponse.ConditionalStyleCellStyles persistentStyles, Object result);

    boolean updateConditionalStyle(Sheet sheet, ReadOnlyCell cell, ConditionalStyleObject conditionalStyleObject, long lmt, int styleid,
            Map<ConditionalStyleResponse.CellObject, ConditionalStyleResponse.ConditionalStyleCellStyles> cellStyleCache, boolean clearCache);

    String getStyleXML(Workbook workbook, boolean autoColor, boolean hideValue);

    ConditionalStyle absoluteClone(Workbook workbook);
}
