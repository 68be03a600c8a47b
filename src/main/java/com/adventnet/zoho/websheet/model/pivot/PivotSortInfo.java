/*
 * Holds how a pivot level is sorted: the sort mode, the order, and for data sorting the data
 * field, function and data field index. It writes these as attribute names and string values,
 * reads mode and order back from attribute text, and getSortModeInt gives the mode as a small int
 * code.
 */
package com.adventnet.zoho.websheet.model.pivot;

import java.util.logging.Level;
import java.util.logging.Logger;

public class PivotSortInfo implements Cloneable {

    public static Logger logger = Logger.getLogger(PivotSortInfo.class.getName());
    /**
     * sort-mode attribute: specifies the sort mode of fields
     */
    private SortMode sortMode = SortMode.MANUAL;
    /**
     * order attribute
     */
    private Order order = Order.ASCENDING;
    private String datafield;
    private String function;
    /**
     * -1 means unset; getValues then writes null for both the function and the index.
     */
    private int dataFieldIndex = -1;

    public String[] getAttributes() {
        return new String[]{
                    "table:sort-mode",
                    "table:order",
                    "table:data-field",
                    "table:function",
                    "table:data-field-index"
                };
    }

    /**
     * Mode and order are written as lowercased enum names, so DESCENDING becomes "descending". The
     * function entry is gated on dataFieldIndex rather than on function itself, so a function with
     * index -1 is written as null, while an index set with no function writes a null function.
     */
    public String[] getValues() {
        return new String[]{
                    (sortMode == null) ? null : this.sortMode.toString().toLowerCase(),
                    (order == null) ? null : this.order.toString().toLowerCase(),
                    (datafield == null) ? null : this.getDatafield(),
                    (dataFieldIndex == -1) ? null : this.getFunction(),
                    (dataFieldIndex == -1) ? null : this.getDataFieldIndex() + ""
                };
    }

    /**
     * default value is MANUAL
     * @return sort mode of the field
     */
    public SortMode getSortMode() {
        return sortMode;
    }

    public void setSortMode(SortMode sortMode) {
        this.sortMode = sortMode;
    }

    public void setSortModeFromParser(String str) {
        // Null leaves the mode as it is; text other than data, manual or name becomes NONE.
        if (str != null) {
            if ("data".equals(str)) {
                this.sortMode = SortMode.DATA;
            } else if ("manual".equals(str)) {
                this.sortMode = SortMode.MANUAL;
            } else if ("name".equals(str)) {
                this.sortMode = SortMode.NAME;
            } else {
                this.sortMode = SortMode.NONE;
            }
        }
    }

    /**
     * @return order of sortmode specified
     *
     * default value is ASCENDING
     */
    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public void setOrderFromParser(String str) {
        if (str != null) {
            // Only "descending" picks DESCENDING; any other non-null text, including unknown
            // words, gives ASCENDING.
            if ("descending".equals(str)) {
                this.order = Order.DESCENDING;
            } else {
                this.order = Order.ASCENDING;
            }
        }
    }

    public String getDatafield() {
        return datafield;
    }

    public void setDatafield(String datafield) {
        this.datafield = datafield;
    }

    /**
     * @return index of the data field, -1 when not set
     */
    public int getDataFieldIndex() {
        return dataFieldIndex;
    }

    public void setDataFieldIndex(int dataFieldIndex) {
        this.dataFieldIndex = dataFieldIndex;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    /**
     * @return sort mode as int : MANUAL 0, NAME 1, DATA 2, NONE 3
     */
    public int getSortModeInt() {
        // Starts at 0, so MANUAL, which has no case below, gives 0.
        int sortMode = 0;

        switch (this.sortMode) {
            case NAME:
                sortMode = 1;
                break;
            case DATA:
                sortMode = 2;
                break;
            case NONE:
                sortMode = 3;
                break;

        }
        return sortMode;
    }

    @Override
    public PivotSortInfo clone() {
        // The fields are enums, strings and an int, so the shallow copy shares nothing that can
        // change; a failure is logged and returns null.
        try {
            //no need to clone since all members are immutable
            return (PivotSortInfo) super.clone();
        } catch (Exception e) {
            PivotSortInfo.logger.log(Level.WARNING, "Error in cloning {0}", e);
        }
        return null;
    }

    public static enum Order {

        ASCENDING, DESCENDING
    }

    public static enum SortMode {

        MANUAL, NAME, DATA, NONE
    }
}
