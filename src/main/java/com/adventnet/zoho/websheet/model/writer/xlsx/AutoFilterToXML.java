/*
 * Writes a sheet's auto filter as an XLSX autoFilter element into the caller's StringBuilder.
 * getExcelFilterStructure first walks the filter and its chain of child filters. It groups every
 * condition by column number, then by the combine type of the filter that holds it, then by the
 * XLSX element category that its operator and value call for. write_autoFilter then emits one
 * filterColumn per column, in the order the columns were first seen, and one element group per
 * category. Colour filters register a differential style in the caller's style-to-index map, and
 * the dxfId written here is that map's index for the style.
 */
package com.adventnet.zoho.websheet.model.writer.xlsx;

import com.adventnet.zoho.websheet.model.Filter;
import com.adventnet.zoho.websheet.model.FilterCondition;
import com.adventnet.zoho.websheet.model.FilterRange;
import com.adventnet.zoho.websheet.model.style.CellStyle;
import com.adventnet.zoho.websheet.model.style.ParagraphStyle;
import com.adventnet.zoho.websheet.model.style.TextStyle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class AutoFilterToXML {
    /**
     * Builds the nesting column → combine type → category → conditions. The outer map and the
     * category maps are LinkedHashMaps, so columns and categories keep first-seen order. The type
     * level is a HashMap and has no set order. Conditions from different filters in the chain that
     * share a column and a type land in the same list. For example, an AND filter with ("=", a) on
     * column 2 and (">", 5) on column 0 gives {2: {AND: {filters: [a]}}, 0: {AND: {customFilters:
     * [>5]}}}.
     */
    private static Map<Integer, Map<Filter.Type, Map<ExcelFilterCategory, List<FilterCondition>>>> getExcelFilterStructure(Filter filter) {
        Map<Integer, Map<Filter.Type, Map<ExcelFilterCategory, List<FilterCondition>>>> map = new LinkedHashMap<>();
        // Each pass handles one filter, then moves to its child. A null filter at the start gives
        // an empty map.
        while (filter != null) {
            final Filter.Type type = filter.getType();
            for (final FilterCondition filterCondition : filter.getFilterConditionList()) {
                final int fieldNumber = filterCondition.getFieldNumber();
                Map<Filter.Type, Map<ExcelFilterCategory, List<FilterCondition>>> map2 = map.get(fieldNumber);
                if (map2 == null) {
                    map2 = new HashMap<>();
                    map.put(fieldNumber, map2);
                }
                Map<ExcelFilterCategory, List<FilterCondition>> map3 = map2.get(type);
                if (map3 == null) {
                    map3 = new LinkedHashMap<>();
                    map2.put(type, map3);
                }
                // An operator not listed below keeps this default, so it is written as a plain
                // filters value. Operator and value must be non-null, since a String switch and
                // startsWith are applied to them.
                ExcelFilterCategory key = ExcelFilterCategory.filters;
                final String operator = filterCondition.getOperator();
                final String value = filterCondition.getValue();
                switch (operator) {
                    case "=":
                        key = ExcelFilterCategory.filters;
                        break;
                    case "<":
                    case ">":
                    case "!=":
                    case "<=":
                    case ">=":
                        key = ExcelFilterCategory.customFilters;
                        break;
                    case "bottom values":
                    case "top values":
                        key = ExcelFilterCategory.top10;
                        break;
                }
                // A colour prefix overrides the operator's category, so "=" with a value starting
                // with bycellcolor still goes to colorFilter.
                if (value.startsWith("bycellcolor") || value.startsWith("byfontcolor")) {
                    key = ExcelFilterCategory.colorFilter;
                }
                List<FilterCondition> list = map3.get(key);
                if (list == null) {
                    list = new ArrayList<>();
                    map3.put(key, list);
                }
                list.add(filterCondition);
            }
            filter = filter.getChildFilter();
        }
        return map;
    }

    /**
     * Appends nothing when filterRange is null. Otherwise the range string becomes ref, and each
     * column group becomes a filterColumn whose colId is the conditions' field number. The map
     * argument is read and extended only by colour filters.
     */
    static void write_autoFilter(final StringBuilder sb, final FilterRange filterRange, final Map<StylesBuilder, Integer> map) {
        if (filterRange != null) {
            final String rangeString = filterRange.getRange().getRangeString();
            final Map<Integer, Map<Filter.Type, Map<ExcelFilterCategory, List<FilterCondition>>>> excelFilterStructure = getExcelFilterStructure(filterRange.getFilter());
            sb.append(Utility.getTag("autoFilter", new String[] { "ref" }, new String[] { rangeString }, false));
            excelFilterStructure.forEach((integer, map2) -> {
                sb.append(Utility.getTag("filterColumn", new String[] { "colId" }, new String[] { integer.toString() }, false));
                // Type groups are visited in HashMap order. Within each group, categories come in
                // first-seen order, so one column can hold several category elements.
                map2.forEach((type, map3) -> map3.forEach((excelFilterCategory, list) -> {
                    switch (excelFilterCategory) {
                        case filters:
                            sb.append(Utility.getEmptyTag("filters"));
                            // Leaf elements pass true to getTag and get no close tag; containers
                            // pass false and are closed later by getCloseTag.
                            list.forEach(filterCondition -> sb.append(Utility.getTag("filter", new String[] { "val" }, new String[] { filterCondition.getValue() }, true)));
                            sb.append(Utility.getCloseTag("filters"));
                            break;
                        case top10:
                            list.forEach(filterCondition2 -> {
                                final List<String> list4 = new ArrayList<>();
                                final List<String> list5 = new ArrayList<>();
                                // Bottom filters add top="0", while top filters leave top out. For
                                // example, a "bottom values" condition with value 5 writes top10
                                // with top="0" and val="5".
                                if (filterCondition2.getOperator().equals("bottom values")) {
                                    list4.add("top");
                                    list5.add("0");
                                }
                                list4.add("val");
                                list5.add(filterCondition2.getValue());
                                sb.append(Utility.getTag("top10", list4.toArray(new String[0]), list5.toArray(new String[0]), true));
                            });
                            break;
                        case customFilters:
                            final List<String> list2 = new ArrayList<>();
                            final List<String> list3 = new ArrayList<>();
                            // and="1" is set only for an AND group with at least two conditions. A
                            // single condition, or a group of any other type, writes customFilters
                            // without it.
                            if (type == Filter.Type.AND && list.size() > 1) {
                                list2.add("and");
                                list3.add("1");
                            }
                            sb.append(Utility.getTag("customFilters", list2.toArray(new String[0]), list3.toArray(new String[0]), false));
                            list.forEach(filterCondition3 -> {
                                String s;
                                // Each comparison operator maps to its XLSX customFilter name; for
                                // example, "<=" becomes lessThanOrEqual.
                                switch (filterCondition3.getOperator()) {
                                    case "<":
                                        s = "lessThan";
                                        break;
                                    case ">":
                                        s = "greaterThan";
                                        break;
                                    case "!=":
                                        s = "notEqual";
                                        break;
                                    case "<=":
                                        s = "lessThanOrEqual";
                                        break;
                                    case ">=":
                                        s = "greaterThanOrEqual";
                                        break;
                                    default:
                                        s = "equal";
                                        break;
                                }
                                sb.append(Utility.getTag("customFilter", new String[] { "operator", "val" }, new String[] { s, filterCondition3.getValue() }, true));
                            });
                            sb.append(Utility.getCloseTag("customFilters"));
                            break;
                        case colorFilter:
                            list.forEach(filterCondition4 -> {
                                final CellStyle cellStyle = new CellStyle();
                                // the builder reads the style's alignment from its paragraph style
                                cellStyle.setParagraphStyle(new ParagraphStyle());
                                final String value = filterCondition4.getValue();
                                // Only values starting with bycellcolor or byfontcolor reach this
                                // category, so b is true exactly for font colour filters.
                                final boolean b = !value.startsWith("bycellcolor");
                                // The colour is the text between the last '(' and the last ')'.
                                // For example, "bycellcolor(#FF0000)" gives "#FF0000". It is
                                // stored as the font colour for font filters, else as the
                                // background colour. The value must contain both brackets in that
                                // order, or substring throws StringIndexOutOfBoundsException.
                                final String color = value.substring(value.lastIndexOf("(") + 1, value.lastIndexOf(")"));
                                if (b) {
                                    final TextStyle textStyle = new TextStyle();
                                    textStyle.setColor(color);
                                    cellStyle.setTextStyle(textStyle);
                                } else {
                                    cellStyle.setBackgroundColor(color);
                                }
                                // A fresh builder is filled from the style; the return value of
                                // getXfIndex is not used, and the builder itself is the map key. A
                                // builder already in the map reuses its index. Otherwise it takes
                                // map.size(), so indices run 0, 1, 2 in the order styles are first
                                // registered.
                                final StylesBuilder stylesBuilder = new StylesBuilder();
                                stylesBuilder.getXfIndex(cellStyle, null);
                                Integer n = map.get(stylesBuilder);
                                if (n == null) {
                                    n = map.size();
                                    map.put(stylesBuilder, n);
                                }
                                final List<String> list6 = new ArrayList<>();
                                final List<String> list7 = new ArrayList<>();
                                // Font colour filters add cellColor="0"; cell colour filters omit
                                // it. dxfId points at the style registered above.
                                if (b) {
                                    list6.add("cellColor");
                                    list7.add("0");
                                }
                                list6.add("dxfId");
                                list7.add(n.toString());
                                sb.append(Utility.getTag("colorFilter", list6.toArray(new String[0]), list7.toArray(new String[0]), true));
                            });
                            break;
                    }
                }));
                sb.append(Utility.getCloseTag("filterColumn"));
            });
            sb.append(Utility.getCloseTag("autoFilter"));
        }
    }

    /**
     * Constant names match the XLSX child element names of filterColumn.
     */
    private enum ExcelFilterCategory
    {
        filters,
        top10,
        customFilters,
        dynamicFilter,
        colorFilter,
        iconFilter;
    }
}
