package com.adventnet.zoho.websheet.model;

import java.util.List;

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

    private final Entry_Type type;
    private final Object value;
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
}
