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
