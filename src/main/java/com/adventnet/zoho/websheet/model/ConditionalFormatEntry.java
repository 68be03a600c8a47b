package com.adventnet.zoho.websheet.model;

import com.adventnet.zoho.websheet.model.ext.standard.ZSEvaluator;
import com.adventnet.zoho.websheet.model.style.ConditionalStyleResponse;
import com.adventnet.zoho.websheet.model.util.ConditionalFormatOperator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * One entry of a colour scale, data bar or icon set: how its threshold is given (minimum,
 * maximum, a number, percent, percentile or formula), the threshold value and the entry's own
 * object (its colour, bar or icon).
 */
public class ConditionalFormatEntry implements Cloneable {

    public enum Entry_Type {
        MINIMUM, AUTO_MINIMUM, MAXIMUM, AUTO_MAXIMUM, NUMBER, PERCENT, PERCENTILE, FORMULA
    }

    /** An icon-set entry's icon: the set's name and how a value is compared with the entry's threshold. */
    public static class IconSetObj {

        private final String name;
        private final int iconCriteriaComparative;

        public IconSetObj(String name, int iconCriteriaComparative) {
            this.name = name;
            this.iconCriteriaComparative = iconCriteriaComparative;
        }

        public String getName() {
            return name;
        }

        /** The id of the Comparative that tests a value against the threshold. */
        public int getIconCriteriaComparative() {
            return iconCriteriaComparative;
        }
    }

    /** A data bar as drawn in one cell: where its fill starts and ends (percent of the cell) and its colours. */
    public static class DataBarObj {

        private final double fillRangeStart;
        private final double fillRangeEnd;
        private final DataBar.Type fillType;
        private final String fillColor;
        private final DataBar.Type borderType;
        private final String borderColor;
        private final String axisColor;

        public DataBarObj(double fillRangeStart, double fillRangeEnd, DataBar.Type fillType, String fillColor, DataBar.Type borderType,
                String borderColor, String axisColor) {
            this.fillRangeStart = fillRangeStart;
            this.fillRangeEnd = fillRangeEnd;
            this.fillType = fillType;
            this.fillColor = fillColor;
            this.borderType = borderType;
            this.borderColor = borderColor;
            this.axisColor = axisColor;
        }
    }

    /** A colour-scale entry's colour (#rrggbb). */
    public static class ColorScaleObj {

        private final String color;

        public ColorScaleObj(String color) {
            this.color = color;
        }

        public String getColor() {
            return color;
        }
    }

    private final Entry_Type type;
    private Object value;
    private final Object cseObj;

    public ConditionalFormatEntry(Entry_Type type, Object value, Object cseObj) {
        this.type = type;
        this.value = value;
        this.cseObj = cseObj;
    }

    public Entry_Type getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }

    public Object getCSEObj() {
        return cseObj;
    }

    /** Whether the entry's threshold is a formula. */
    public boolean hasFormula() {
        return type == Entry_Type.FORMULA;
    }

    @Override
    public ConditionalFormatEntry clone() {
        try {
            return (ConditionalFormatEntry) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Whether an entry's threshold is a formula (isFormula) or a percentile (otherwise): such
     * thresholds depend on other cells and are worked out again when they change.
     */
    public static boolean hasPercentileOrFormulaEntry(List<ConditionalFormatEntry> entries, boolean isFormula) {
        Entry_Type wanted = isFormula ? Entry_Type.FORMULA : Entry_Type.PERCENTILE;
        for (ConditionalFormatEntry entry : entries) {
            if (entry.getType() == wanted) {
                return true;
            }
        }
        return false;
    }
    /** The formula threshold as a condition of the sheet, based at A1. */
    public Condition getCondition(Sheet sheet) {
        return new Condition(sheet, 0, 0, ConditionalFormatOperator.ConditionType.FORMULA, -1, String.valueOf(value));
    }

    /** Sets the formula threshold to the given formula text. */
    public void changeFormulaCSE(Workbook workbook, String formula) {
        this.value = formula;
    }

    /** A formula threshold reads other cells. */
    public boolean isDependsOnOtherCell() {
        return hasFormula();
    }

    private String getTypeForXML() {
        return type.toString().toLowerCase().replace('_', '-');
    }

    public String[] getDBAttributes() {
        return new String[]{"calcext:value", "calcext:type"};
    }

    public String[] getDBValues(Workbook workbook) {
        return new String[]{value == null ? "0" : String.valueOf(value), getTypeForXML()};
    }

    public String[] getISAttributes(boolean isFirstEntry) {
        return getDBAttributes();
    }

    public String[] getISValues(Workbook workbook, boolean isFirstEntry, boolean showValue) {
        return getDBValues(workbook);
    }

    /**
     * Gives the cell the rule's result unless an earlier rule already set that kind of result:
     * true when the rule set it.
     */
    public static boolean updateConditionalStyleResult(Sheet sheet, ReadOnlyCell cell, ConditionalStyleObject conditionalStyleObject, long csId, int priority,
            Map<ConditionalStyleResponse.CellObject, ConditionalStyleResponse.ConditionalStyleCellStyles> responseStyleMap, boolean isCalculated) {
        ConditionalStyle conditionalStyle = conditionalStyleObject.getConditionalStyle();
        if (cell == null || cell.getCell() == null) {
            return false;
        }
        ConditionalStyleResponse.ConditionalStyleCellStyles styles = responseStyleMap.computeIfAbsent(
                new ConditionalStyleResponse.CellObject(cell.getRowIndex(), cell.getColIndex()), key -> new ConditionalStyleResponse.ConditionalStyleCellStyles());
        if (conditionalStyle.isConditionalStyleExists(styles)) {
            return false;
        }
        if (!isCalculated && !conditionalStyle.getConditionalStyleEntries().isEmpty()) {
            conditionalStyleObject.setIntervals(getIntervals(sheet, conditionalStyleObject));
        }
        Object result = conditionalStyle.getResult(cell.getCell(), conditionalStyleObject);
        if (result == null) {
            return false;
        }
        conditionalStyle.setConditionalStyleResult(styles, result);
        return true;
    }

    /**
     * The thresholds of the rule's entries over the numbers in its ranges (an icon set's first
     * entry has none: it takes what the others leave).
     */
    public static List<Double> getIntervals(Sheet sheet, ConditionalStyleObject conditionalStyleObject) {
        List<Double> numbers = new ArrayList<>();
        for (Range range : conditionalStyleObject.getSpecialRange().getRanges()) {
            for (int row = range.getStartRowIndex(); row <= range.getEndRowIndex(); row++) {
                for (int col = range.getStartColIndex(); col <= range.getEndColIndex(); col++) {
                    Cell cell = sheet.getCellReadOnly(row, col);
                    Object value = cell == null || cell.getValue() == null ? null : cell.getValue().getValue();
                    if (value instanceof Number) {
                        numbers.add(((Number) value).doubleValue());
                    }
                }
            }
        }
        Collections.sort(numbers);
        double min = numbers.isEmpty() ? 0 : numbers.get(0);
        double max = numbers.isEmpty() ? 0 : numbers.get(numbers.size() - 1);
        List<ConditionalFormatEntry> entries = conditionalStyleObject.getConditionalStyle().getConditionalStyleEntries();
        List<Double> intervals = new ArrayList<>();
        for (int i = conditionalStyleObject.getConditionalStyle() instanceof IconSet ? 1 : 0; i < entries.size(); i++) {
            ConditionalFormatEntry entry = entries.get(i);
            switch (entry.getType()) {
                case MINIMUM:
                case AUTO_MINIMUM:
                    intervals.add(min);
                    break;
                case MAXIMUM:
                case AUTO_MAXIMUM:
                    intervals.add(max);
                    break;
                case PERCENT:
                    intervals.add(min + (max - min) * entry.getNumber(sheet) / 100);
                    break;
                case PERCENTILE:
                    double rank = entry.getNumber(sheet) / 100 * (numbers.size() - 1);
                    int low = (int) Math.floor(rank);
                    intervals.add(numbers.isEmpty() ? 0 : low + 1 < numbers.size() ? numbers.get(low) + (rank - low) * (numbers.get(low + 1) - numbers.get(low)) : numbers.get(low));
                    break;
                default:
                    intervals.add(entry.getNumber(sheet));
            }
        }
        return intervals;
    }

    /** The entry's value as a number; a formula is evaluated based at A1 of the sheet. */
    private double getNumber(Sheet sheet) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        String text = String.valueOf(value);
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            try {
                Expression expression = new ExpressionImpl(sheet.getWorkbook(), text, 0, 0, true, CellReference.ReferenceMode.A1);
                Object result = ((ZSEvaluator) Workbook.getJepForOtherActions().getEvaluator()).evaluate(expression.getNode(),
                        new CellImpl(new Row(sheet, 0), new Column(sheet, 0)), true, false);
                if (result instanceof Value) {
                    result = ((Value) result).getValue();
                }
                return result instanceof Number ? ((Number) result).doubleValue() : 0;
            } catch (Exception ex) {
                return 0;
            }
        }
    }
}
