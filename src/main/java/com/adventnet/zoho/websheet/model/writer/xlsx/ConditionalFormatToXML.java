/*
 * Writes a sheet's conditional formats as XLSX conditionalFormatting elements, one per
 * conditional-style UID, in the order of the sheet's UID list. Each format's cfRule is built by
 * the kind of its style. A MapStyle resolves an XLSX rule type and operator from its condition
 * type and condition number through the two static lookup tables, then writes formula children.
 * IconSet and ColorScale styles write cfvo thresholds, and colour scales also write colours.
 * Styles applied by MapStyle rules are registered in the caller's style-to-index map, whose
 * indices become dxfId values, and each UID doubles as the rule priority.
 */
package com.adventnet.zoho.websheet.model.writer.xlsx;

import com.adventnet.zoho.websheet.model.ColorScale;
import com.adventnet.zoho.websheet.model.ConditionalFormatEntry;
import com.adventnet.zoho.websheet.model.ConditionalStyle;
import com.adventnet.zoho.websheet.model.ConditionalStyleObject;
import com.adventnet.zoho.websheet.model.IconSet;
import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.style.CellStyle;
import com.adventnet.zoho.websheet.model.style.MapStyle;
import com.adventnet.zoho.websheet.model.util.ConditionalFormatOperator;
import com.adventnet.zoho.websheet.model.util.FormulaUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

class ConditionalFormatToXML {
    /**
     * Lookup tables keyed by MapStyle condition number. They are filled once in the static block
     * and only read afterwards. A number absent from a table yields null.
     */
    private static Map<Integer, EXCEL_CF_OPERATOR> operatorMap;
    private static Map<Integer, EXCEL_TIME_PERIOD> timePeriodMap;

    static {
        ConditionalFormatToXML.operatorMap = getOperatorMap();
        ConditionalFormatToXML.timePeriodMap = getTimePeriodMap();
    }

    /**
     * Each enum constant's name is later written verbatim through toString as the cfRule operator
     * value.
     */
    private static Map<Integer, EXCEL_CF_OPERATOR> getOperatorMap() {
        final Map<Integer, EXCEL_CF_OPERATOR> map = new HashMap<Integer, EXCEL_CF_OPERATOR>();
        map.put(11, EXCEL_CF_OPERATOR.beginsWith);
        map.put(7, EXCEL_CF_OPERATOR.between);
        map.put(9, EXCEL_CF_OPERATOR.containsText);
        map.put(12, EXCEL_CF_OPERATOR.endsWith);
        map.put(5, EXCEL_CF_OPERATOR.equal);
        map.put(1, EXCEL_CF_OPERATOR.greaterThan);
        map.put(3, EXCEL_CF_OPERATOR.greaterThanOrEqual);
        map.put(2, EXCEL_CF_OPERATOR.lessThan);
        map.put(4, EXCEL_CF_OPERATOR.lessThanOrEqual);
        map.put(8, EXCEL_CF_OPERATOR.notBetween);
        map.put(10, EXCEL_CF_OPERATOR.notContains);
        map.put(6, EXCEL_CF_OPERATOR.notEqual);
        return map;
    }

    private static Map<Integer, EXCEL_TIME_PERIOD> getTimePeriodMap() {
        final Map<Integer, EXCEL_TIME_PERIOD> map = new HashMap<Integer, EXCEL_TIME_PERIOD>();
        map.put(18, EXCEL_TIME_PERIOD.last7Days);
        map.put(23, EXCEL_TIME_PERIOD.lastMonth);
        map.put(20, EXCEL_TIME_PERIOD.lastWeek);
        map.put(25, EXCEL_TIME_PERIOD.nextMonth);
        map.put(22, EXCEL_TIME_PERIOD.nextWeek);
        map.put(24, EXCEL_TIME_PERIOD.thisMonth);
        map.put(21, EXCEL_TIME_PERIOD.thisWeek);
        map.put(16, EXCEL_TIME_PERIOD.today);
        map.put(17, EXCEL_TIME_PERIOD.tomorrow);
        map.put(15, EXCEL_TIME_PERIOD.yesterday);
        return map;
    }

    /**
     * Each UID must be a key of the sheet's conditional style map, because the looked-up object is
     * used without a null check. sqref joins every range of the format's special range with single
     * spaces, for example "A1:B2 D4". Formats whose style is none of the three handled kinds still
     * get a conditionalFormatting element, but with no cfRule.
     */
    static void write_conditionalFormats(final StringBuilder sb, final Sheet sheet, final Map<StylesBuilder, Integer> table) {
        sheet.getConditionalStyleUIDList().forEach(integer -> {
            final ConditionalStyleObject conditionalStyleObject = sheet.getConditionalStyleMap().get(integer);
            sb.append(Utility.getTag("conditionalFormatting", new String[] { "sqref" }, new String[] { conditionalStyleObject.getSpecialRange().getRanges().stream().map(range1 -> range1.getRangeString()).collect(Collectors.joining(" ")) }, false));
            final ConditionalStyle conditionalStyle = conditionalStyleObject.getConditionalStyle();
            if (conditionalStyle instanceof MapStyle) {
                final List<String> list = new ArrayList<>();
                final List<String> list2 = new ArrayList<>();
                final MapStyle mapStyle = (MapStyle)conditionalStyle;
                final Object applyStyle = mapStyle.getApplyStyle();
                if (applyStyle != null) {
                    // The apply style is cast to CellStyle, so any other non-null object throws
                    // ClassCastException. A builder already in the table reuses its index.
                    // Otherwise it is assigned table.size(), the next free index.
                    final CellStyle cellStyle = (CellStyle)applyStyle;
                    final StylesBuilder stylesBuilder = new StylesBuilder();
                    stylesBuilder.getXfIndex(cellStyle, null);
                    Integer n = table.get(stylesBuilder);
                    if (n == null) {
                        n = table.size();
                        table.put(stylesBuilder, n);
                    }
                    list.add("dxfId");
                    list2.add(n.toString());
                }
                final ConditionalFormatOperator.ConditionType conditionType = mapStyle.getConditionType();
                // The workbook comes from the first range's sheet, so the special range must hold
                // at least one range.
                final Workbook workbook = conditionalStyleObject.getSpecialRange().getRanges().get(0).getSheet().getWorkbook();
                // Both tables are looked up with the same condition number; the condition type
                // below decides which result is used.
                final EXCEL_CF_OPERATOR excel_CF_OPERATOR = ConditionalFormatToXML.operatorMap.get(mapStyle.getCondnNum());
                final EXCEL_TIME_PERIOD excel_TIME_PERIOD = ConditionalFormatToXML.timePeriodMap.get(mapStyle.getCondnNum());
                EXCEL_CF_TYPE excel_CF_TYPE = null;
                // The labelled block lets each case leave once excel_CF_TYPE is set. Unhandled
                // condition types, or a null type, leave it null, and then no type attribute is
                // written.
                resolveType:
                {
                    if (conditionType != null) {
                        switch (conditionType) {
                            case ANY_VALUE: {
                                excel_CF_TYPE = EXCEL_CF_TYPE.cellIs;
                                if (excel_CF_OPERATOR != null) {
                                    list.add("operator");
                                    list2.add(excel_CF_OPERATOR.toString());
                                    break resolveType;
                                }
                                break resolveType;
                            }
                            case FORMULA: {
                                excel_CF_TYPE = EXCEL_CF_TYPE.expression;
                                break resolveType;
                            }
                            case TEXT: {
                                // Only containsText yields a rule type here. Other text operators
                                // leave the type null, so no text attribute or formula is written
                                // for them later.
                                if (excel_CF_OPERATOR != null) {
                                    switch (excel_CF_OPERATOR) {
                                        case containsText: {
                                            excel_CF_TYPE = EXCEL_CF_TYPE.containsText;
                                            break resolveType;
                                        }
                                    }
                                    break;
                                }
                                break;
                            }
                            case DATE: {
                                // Every DATE rule is a timePeriod rule. The timePeriod attribute
                                // is added only when the condition number is in the time-period
                                // table.
                                excel_CF_TYPE = EXCEL_CF_TYPE.timePeriod;
                                if (excel_TIME_PERIOD != null) {
                                    list.add("timePeriod");
                                    list2.add(excel_TIME_PERIOD.toString());
                                    break resolveType;
                                }
                                break resolveType;
                            }
                            case CELL: {
                                // CELL rules take a blanks, errors or unique-values type from the
                                // condition number. Any other number leaves the type null.
                                switch (mapStyle.getCondnNum()) {
                                    case 30: {
                                        excel_CF_TYPE = EXCEL_CF_TYPE.notContainsBlanks;
                                        break;
                                    }
                                    case 29: {
                                        excel_CF_TYPE = EXCEL_CF_TYPE.containsBlanks;
                                        break;
                                    }
                                    case 32: {
                                        excel_CF_TYPE = EXCEL_CF_TYPE.notContainsErrors;
                                        break;
                                    }
                                    case 31: {
                                        excel_CF_TYPE = EXCEL_CF_TYPE.containsErrors;
                                        break;
                                    }
                                    case 34: {
                                        excel_CF_TYPE = EXCEL_CF_TYPE.uniqueValues;
                                        break;
                                    }
                                    case 33: {
                                        excel_CF_TYPE = EXCEL_CF_TYPE.uniqueValues;
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                    }
                }
                if (excel_CF_TYPE != null) {
                    list.add("type");
                    list2.add(excel_CF_TYPE.toString());
                }
                // Attributes keep list order: dxfId, then operator or timePeriod, then type, then
                // priority, and text last for containsText.
                list.add("priority");
                list2.add(integer.toString());
                String s = null;
                String s2 = null;
                // The value is split on commas. Two parts fill s and s2, so "10,20" gives 10 and
                // 20. Any other count keeps only the first part, so "1,2,3" gives s = "1".
                final String valueToWrite = mapStyle.getValueToWrite(workbook);
                if (valueToWrite != null) {
                    final String[] split = valueToWrite.split(",");
                    if (split.length == 2) {
                        s = split[0];
                        s2 = split[1];
                    }
                    else {
                        s = split[0];
                    }
                }
                String formula = null;
                // The expression is rendered relative to the top-left cell of the first range, so
                // relative references resolve from that cell.
                if (mapStyle.getExpression() != null) {
                    final Range range = conditionalStyleObject.getSpecialRange().getRanges().get(0);
                    final int startRowIndex = range.getStartRowIndex();
                    final int startColIndex = range.getStartColIndex();
                    formula = FormulaUtil.getFormula(mapStyle.getExpression().getNode(), workbook, startRowIndex, startColIndex);
                }
                if (excel_CF_TYPE != null) {
                    switch (excel_CF_TYPE) {
                        case containsText: {
                            if (s != null) {
                                list.add("text");
                                list2.add(s);
                                break;
                            }
                            break;
                        }
                    }
                }
                // The opening tag is written only now, because the text attribute for containsText
                // has to be collected first.
                sb.append(Utility.getTag("cfRule", list.toArray(new String[0]), list2.toArray(new String[0]), false));
                if (excel_CF_TYPE != null) {
                    switch (excel_CF_TYPE) {
                        case expression: {
                            if (formula != null) {
                                sb.append(Utility.getEmptyTag("formula"));
                                sb.append(SheetToXml.convertToExcelFormula(formula));
                                sb.append(Utility.getCloseTag("formula"));
                                break;
                            }
                            break;
                        }
                        // cellIs writes one formula element per value part: a single value writes
                        // one, and a two-part value writes two.
                        case cellIs: {
                            if (s != null) {
                                sb.append(Utility.getEmptyTag("formula"));
                                sb.append(s);
                                sb.append(Utility.getCloseTag("formula"));
                            }
                            if (s2 != null) {
                                sb.append(Utility.getEmptyTag("formula"));
                                sb.append(s2);
                                sb.append(Utility.getCloseTag("formula"));
                                break;
                            }
                            break;
                        }
                        case containsText: {
                            if (formula != null) {
                                sb.append(Utility.getEmptyTag("formula"));
                                // Wraps the text between the last '(' and the first ';' in double
                                // quotes. For example, ISNUMBER(SEARCH(abc;A1)) becomes
                                // ISNUMBER(SEARCH("abc";A1)). A ';' must follow the last '(', or
                                // substring throws StringIndexOutOfBoundsException.
                                sb.append(SheetToXml.convertToExcelFormula(formula.substring(0, formula.lastIndexOf("(") + 1) + "\"" + formula.substring(formula.lastIndexOf("(") + 1, formula.indexOf(";")) + "\"" + formula.substring(formula.indexOf(";"))));
                                sb.append(Utility.getCloseTag("formula"));
                                break;
                            }
                            break;
                        }
                    }
                }
                sb.append(Utility.getCloseTag("cfRule"));
            }
            else if (conditionalStyle instanceof IconSet) {
                // Icon set rules carry only priority and type; no dxfId is written.
                sb.append(Utility.getTag("cfRule", new String[] { "priority", "type" }, new String[] { integer.toString(), "iconSet" }, false));
                final IconSet set = (IconSet)conditionalStyle;
                final List<ConditionalFormatEntry> conditionalStyleEntries = set.getConditionalStyleEntries();
                final List<String> list3 = new ArrayList<>();
                final List<String> list4 = new ArrayList<>();
                // The icon set name comes from the first entry, so the entry list must be
                // non-empty and its first entry must hold an IconSetObj.
                final String name = ((ConditionalFormatEntry.IconSetObj)conditionalStyleEntries.get(0).getCSEObj()).getName();
                list3.add("iconSet");
                list4.add(name);
                if (set.isReverseIconOder()) {
                    list3.add("reverse");
                    list4.add("1");
                }
                sb.append(Utility.getTag("iconSet", list3.toArray(new String[0]), list4.toArray(new String[0]), false));
                conditionalStyleEntries.forEach(conditionalFormatEntry -> {
                    final List<String> list5 = new ArrayList<>();
                    final List<String> list6 = new ArrayList<>();
                    list5.add("type");
                    list6.add(get_cfvoType(conditionalFormatEntry.getType()));
                    list5.add("val");
                    // Every icon threshold writes val, so each entry's value must be non-null. The
                    // colour scale branch below instead skips null values.
                    list6.add(conditionalFormatEntry.getValue().toString());
                    sb.append(Utility.getTag("cfvo", list5.toArray(new String[0]), list6.toArray(new String[0]), true));
                });
                sb.append(Utility.getCloseTag("iconSet"));
                sb.append(Utility.getCloseTag("cfRule"));
            }
            else if (conditionalStyle instanceof ColorScale) {
                sb.append(Utility.getTag("cfRule", new String[] { "priority", "type" }, new String[] { integer.toString(), "colorScale" }, false));
                sb.append(Utility.getEmptyTag("colorScale"));
                final ColorScale colorScale = (ColorScale)conditionalStyle;
                // All cfvo elements are written first and then one color per entry in the same
                // entry order, matching the XLSX colorScale layout of thresholds before colours.
                colorScale.getConditionalStyleEntries().forEach(conditionalFormatEntry2 -> {
                    final List<String> list7 = new ArrayList<>();
                    final List<String> list8 = new ArrayList<>();
                    list7.add("type");
                    list8.add(get_cfvoType(conditionalFormatEntry2.getType()));
                    // An entry with a null value omits val and writes only its type.
                    if (conditionalFormatEntry2.getValue() != null) {
                        list7.add("val");
                        list8.add(conditionalFormatEntry2.getValue().toString());
                    }
                    sb.append(Utility.getTag("cfvo", list7.toArray(new String[0]), list8.toArray(new String[0]), true));
                });
                colorScale.getConditionalStyleEntries().stream().map(conditionalFormatEntry3 -> (ConditionalFormatEntry.ColorScaleObj)conditionalFormatEntry3.getCSEObj()).forEach(colorScaleObj -> {
                    final List<String> list9 = new ArrayList<>();
                    final List<String> list10 = new ArrayList<>();
                    list9.add("rgb");
                    // The leading character is dropped and FF is prepended, so "#FF8800" becomes
                    // "FFFF8800", an opaque ARGB value.
                    list10.add("FF" + colorScaleObj.getColor().substring(1));
                    sb.append(Utility.getTag("color", list9.toArray(new String[0]), list10.toArray(new String[0]), true));
                });
                sb.append(Utility.getCloseTag("colorScale"));
                sb.append(Utility.getCloseTag("cfRule"));
            }
            sb.append(Utility.getCloseTag("conditionalFormatting"));
        });
    }

    /**
     * Maps an entry type to its cfvo type name. The automatic minimum and maximum share the plain
     * min and max names, and a null or unlisted type returns null.
     */
    static String get_cfvoType(final ConditionalFormatEntry.Entry_Type entry_Type) {
        if (entry_Type == null) {
            return null;
        }
        switch (entry_Type) {
            case MINIMUM:
            case AUTO_MINIMUM: {
                return "min";
            }
            case MAXIMUM:
            case AUTO_MAXIMUM: {
                return "max";
            }
            case PERCENTILE: {
                return "percentile";
            }
            case NUMBER: {
                return "num";
            }
            case PERCENT: {
                return "percent";
            }
            case FORMULA: {
                return "formula";
            }
            default: {
                return null;
            }
        }
    }

    /**
     * Constant names are written verbatim as the cfRule type attribute.
     */
    private enum EXCEL_CF_TYPE
    {
        aboveAverage,
        beginsWith,
        cellIs,
        colorScale,
        containsBlanks,
        containsErrors,
        containsText,
        dataBar,
        duplicateValues,
        endsWith,
        expression,
        iconSet,
        notContainsBlanks,
        notContainsErrors,
        notContainsText,
        timePeriod,
        top10,
        uniqueValues;
    }

    /**
     * Constant names are written verbatim as the cfRule operator attribute. For TEXT conditions,
     * containsText also selects the containsText rule type.
     */
    private enum EXCEL_CF_OPERATOR
    {
        beginsWith,
        between,
        containsText,
        endsWith,
        equal,
        greaterThan,
        greaterThanOrEqual,
        lessThan,
        lessThanOrEqual,
        notBetween,
        notContains,
        notEqual;
    }

    /**
     * Constant names are written verbatim as the timePeriod attribute of cfRule.
     */
    private enum EXCEL_TIME_PERIOD
    {
        last7Days,
        lastMonth,
        lastWeek,
        nextMonth,
        nextWeek,
        thisMonth,
        thisWeek,
        today,
        tomorrow,
        yesterday;
    }
}
