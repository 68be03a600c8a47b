/*
 * Holds a pivot level's layout options, whether empty lines are added and which layout mode is
 * used, and turns them into attribute names and string values for writing, or reads the mode back
 * from its attribute text.
 */
package com.adventnet.zoho.websheet.model.pivot;

import java.util.logging.Level;
import java.util.logging.Logger;

public class PivotLayoutInfo implements Cloneable {


    public static Logger logger = Logger.getLogger(PivotLayoutInfo.class.getName());
    private boolean addEmptyLines = false;
    private LayoutMode layoutMode = LayoutMode.TABULAR_LAYOUT;

    public String[] getAttributes() {
        return new String[]{
                    "table:add-empty-lines",
                    "table:layout-mode"
                };
    }

    /**
     * The mode's enum name is lowercased with underscores turned into hyphens, so
     * OUTLINE_SUBTOTALS_TOP becomes "outline-subtotals-top", the same text setLayoutModeFromParser
     * accepts.
     */
    public String[] getValues() {
        return new String[]{
                    String.valueOf(this.addEmptyLines),
                    (layoutMode == null) ? null : this.layoutMode.toString().toLowerCase().replace('_','-')
                };
    }

    /**
     * @return add-empty-lines attribute.<br>
     * default value is false.
     */
    public boolean isAddEmptyLines() {
        return addEmptyLines;
    }

    public void setAddEmptyLines(boolean addEmptyLines) {
        this.addEmptyLines = addEmptyLines;
    }
    /**
     * @return layout-mode attribute : how to display sub-totals on a table.
     * <p/>
     * <b>default value is TABULAR_LAYOUT</b>
     */
    public LayoutMode getLayoutMode() {
        return layoutMode;
    }

    public void setLayoutMode(LayoutMode layoutMode) {
        this.layoutMode = layoutMode;
    }

    /**
     * A null string leaves the current mode unchanged; any text other than the two checked falls
     * to OUTLINE_SUBTOTALS_BOTTOM, including "outline-subtotals-bottom" itself.
     */
    public void setLayoutModeFromParser(String str) {
        if (str != null) {
            if ("tabular-layout".equals(str)) {
                this.layoutMode = LayoutMode.TABULAR_LAYOUT;
            } else if ("outline-subtotals-top".equals(str)) {
                this.layoutMode = LayoutMode.OUTLINE_SUBTOTALS_TOP;
            } else {
                this.layoutMode = LayoutMode.OUTLINE_SUBTOTALS_BOTTOM;
            }
        }
    }

    @Override
    public PivotLayoutInfo clone() {
        // Both fields are a primitive and an enum constant, so the shallow copy from super.clone
        // shares no mutable state; a failure is logged and returns null.
        try {
            //no need to clone since all members are immutable
            return (PivotLayoutInfo) super.clone();
        } catch (Exception e) {
            PivotLayoutInfo.logger.log(Level.WARNING, "Error in cloning {0}", e);
        }
        return null;
    }

    public enum LayoutMode {

        TABULAR_LAYOUT, OUTLINE_SUBTOTALS_TOP, OUTLINE_SUBTOTALS_BOTTOM
    }
}
