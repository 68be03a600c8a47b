package com.adventnet.zoho.websheet.model.xlsxaparser_;

import com.adventnet.zoho.websheet.model.Filter;
import com.adventnet.zoho.websheet.model.FilterCondition;
import com.adventnet.zoho.websheet.model.FilterRange;
import com.adventnet.zoho.websheet.model.Row;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.style.CellStyle;
import com.adventnet.zoho.websheet.model.util.DataRange;

import java.util.ArrayList;
import java.util.List;
import org.xmlpull.v1.XmlPullParser;

/**
 * Reads an autoFilter element (of a sheet or a table): its ref becomes the sheet's filter range,
 * with filter buttons and the first row as header. Its filterColumns' filters (values, each "=",
 * any of them), customFilters (operators, and="1" all of them, else any) and colorFilters (a cell
 * or text colour, "=") become the range's filter as the ODS reader builds it: the columns'
 * conditions all hold, one column's "any" list in an OR level above the AND level of the others.
 * The sheet's hidden rows in a range with conditions are the rows the filter hides.
 */
class AutoFilterElementParser extends XMLElementParser implements XMLParser {

    private final Sheet sheet;
    private FilterRange filterRange;
    private final Filter and = new Filter(Filter.Type.AND);
    private final Filter or = new Filter(Filter.Type.OR);
    private final List<FilterCondition> column = new ArrayList<>();
    private int colId;
    private boolean columnAnd;

    AutoFilterElementParser(XMLPullParserWrapper xpp, Sheet sheet, List<XLSXException> xlsxException) {
        super(xpp, xlsxException);
        this.sheet = sheet;
    }

    @Override
    public void beforeParse() {
    }

    @Override
    public void parseNode(String nodeName) throws XLSXException {
        if (xpp.getEventType() == XmlPullParser.END_TAG && "filterColumn".equals(nodeName)) {
            (column.size() > 1 && !columnAnd && or.getFilterConditionList().isEmpty() ? or : and).getFilterConditionList().addAll(column);
            column.clear();
        }
        if (xpp.getEventType() != XmlPullParser.START_TAG) {
            return;
        }
        switch (nodeName) {
            case "filterColumn":
                colId = Integer.parseInt(xpp.getAttribute("colId"));
                columnAnd = false;
                return;
            case "customFilters":
                columnAnd = "1".equals(xpp.getAttribute("and")) || "true".equals(xpp.getAttribute("and"));
                return;
            case "filter":
                addCondition(xpp.getAttribute("val"), "=");
                return;
            case "customFilter":
                String operator = xpp.getAttribute("operator");
                addCondition(xpp.getAttribute("val"), OdsEquivalent.eqlConditionalCellIsOperator(operator == null ? "equal" : operator));
                return;
            case "colorFilter":
                // the colour of its dxf's fill, of the cells or, with cellColor="0", of its font, of their text
                CellStyle dxf = sheet.getWorkbook().getCellStyle(XLSXConstants.CELLSTYLE_DXF_PREFIX + xpp.getAttribute("dxfId"));
                boolean byFont = "0".equals(xpp.getAttribute("cellColor"));
                String color = dxf == null ? null : !byFont ? dxf.getBackgroundColor() : dxf.getTextStyle() == null ? null : dxf.getTextStyle().getColor();
                if (color != null) {
                    column.add(new FilterCondition(colId, null, (byFont ? "byfontcolor(" : "bycellcolor(") + color + ")", "="));
                }
                return;
            case "autoFilter":
                break;
            default:
                return;
        }
        String ref = xpp.getAttribute("ref");
        if (ref == null) {
            return;
        }
        DataRange range = XLSXParserUtility.getDataRange(ref);
        // the filter range registers itself on the sheet
        filterRange = new FilterRange(sheet, sheet.getCell(range.getStartRowIndex(), range.getStartColIndex()),
                sheet.getCell(range.getEndRowIndex(), range.getEndColIndex()), true, true);
    }

    /** A condition on the column, numbers compared as numbers. */
    private void addCondition(String val, String operator) {
        String dataType = null;
        try {
            Double.parseDouble(val);
            dataType = "number";
        } catch (NumberFormatException e) {
            // text
        }
        column.add(new FilterCondition(colId, dataType, val, operator));
    }

    @Override
    public void afterParse() {
        List<FilterCondition> all = new ArrayList<>(or.getFilterConditionList());
        all.addAll(and.getFilterConditionList());
        if (filterRange == null || all.isEmpty()) {
            return;
        }
        Filter filter = new Filter(Filter.Type.NONE);
        if (all.size() == 1) {
            filter.addCondition(all.get(0));
        } else if (or.getFilterConditionList().isEmpty()) {
            filter.setChildFilter(and);
        } else {
            filter.setChildFilter(or);
            or.setChildFilter(and.getFilterConditionList().isEmpty() ? null : and);
        }
        filterRange.setFilter(filter);
        // rows the filter hides (the writer marks only those hidden)
        for (int r = filterRange.getRange().getStartRowIndex() + 1; r <= filterRange.getRange().getEndRowIndex(); r++) {
            Row row = sheet.getRowReadOnly(r);
            if (row != null && "collapse".equals(row.getVisibility())) {
                row.setVisibility("filter", false);
            }
        }
    }
}
