/*
 * Pairs a source name with an estimated total of any type, and orders instances either by name or
 * by the total read as a number. compareByText selects the mode and stays false unless the
 * three-argument constructor or the setter sets it.
 */
package com.adventnet.zoho.websheet.model.pivot;

import com.adventnet.zoho.websheet.model.ext.functions.FunctionUtil;

import java.util.logging.Logger;

public class EstimatedTotal {
    private static final Logger LOGGER = Logger.getLogger(EstimatedTotal.class.getName());
    private String sourceName;
    private Object estimatedTotal;
    private boolean compareByText;

    public EstimatedTotal(String sour, Object est) {
        this.estimatedTotal = est;
        this.sourceName = sour;
        this.compareByText = false;
    }

    public EstimatedTotal(String sour, Object est, boolean byText) {
        this.estimatedTotal = est;
        this.sourceName = sour;
        this.compareByText = byText;
    }

    /**
     * @return the sourceName
     */
    public String getSourceName() {
        return sourceName;
    }

    /**
     * @param sourceName the sourceName to set
     */
    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    /**
     * @return the estimatedTotal
     */
    public Object getEstimatedTotal() {
        return estimatedTotal;
    }

    /**
     * Converts the stored object with FunctionUtil.objectToNumber; any exception yields 0, so a
     * total that cannot be converted counts as zero.
     */
    public Number getEstimatedTotalValue() {
        try {
            return FunctionUtil.objectToNumber(this.estimatedTotal);
        } catch (Exception e) {

        }
        return 0;
    }

    /**
     * @param avg the estimatedTotal to set
     */
    public void setEstimatedTotal(Double avg) {
        // Only a Double can be stored through this setter, although the constructors accept any
        // object.
        this.estimatedTotal = avg;
    }

    /**
     * @return the compareByText
     */
    public boolean isCompareByText() {
        return compareByText;
    }

    /**
     * @param compareByText the compareByText to set
     */
    public void setCompareByText(boolean compareByText) {
        this.compareByText = compareByText;
    }

    /**
     * The class does not implement Comparable, so this must be called directly or wrapped in a
     * Comparator, and only this instance's mode is consulted. In numeric mode the sign of the
     * difference decides the result: 3.5 against 7 gives d = -3.5 and so -1, and a NaN difference
     * passes neither test and gives 0.
     */
    public int compareTo(EstimatedTotal other) {
        int x;
        if (this.isCompareByText()) {
            x = this.sourceName.compareTo(other.sourceName);
        } else {
            double d = this.getEstimatedTotalValue().doubleValue() - other.getEstimatedTotalValue().doubleValue();

            if (d < 0) {
                x = -1;
            } else if (d > 0) {
                x = 1;
            } else {
                x = 0;
            }
        }

        return x;
    }

}
