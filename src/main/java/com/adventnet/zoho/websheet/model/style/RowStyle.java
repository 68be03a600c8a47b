package com.adventnet.zoho.websheet.model.style;

import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <code>RowStyle</code> holds the ODF styles of a table row (the <code>style:table-row-properties</code>
 * element): height, minimum height, whether the height follows the content, background and breaks.
 * It also records when it was made, so a save can tell styles of an earlier save from new ones.
 */
public class RowStyle extends Style implements Cloneable {

    public static Logger logger = Logger.getLogger(RowStyle.class.getName());

    private String rowHeight;
    private String minRowHeight;
    /** Optimal height unless a document says otherwise, as the parser reads an absent attribute. */
    private boolean useOptimalRowHeight = true;
    private String backgroundColor;
    private String breakBefore;
    private String breakAfter;
    private String keepTogether;
    private final long createdTime = System.currentTimeMillis();

    public RowStyle() {
        setStyleFamily("table-row");
    }

    public String getRowHeight() {
        return rowHeight;
    }

    public void setRowHeight(String rowHeight) {
        this.rowHeight = rowHeight;
    }

    public String getMinRowHeight() {
        return minRowHeight;
    }

    public void setMinRowHeight(String minRowHeight) {
        this.minRowHeight = minRowHeight;
    }

    public boolean getUseOptimalRowHeight() {
        return useOptimalRowHeight;
    }

    public void setUseOptimalRowHeight(boolean useOptimalRowHeight) {
        this.useOptimalRowHeight = useOptimalRowHeight;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getBreakBefore() {
        return breakBefore;
    }

    public void setBreakBefore(String breakBefore) {
        this.breakBefore = breakBefore;
    }

    public String getBreakAfter() {
        return breakAfter;
    }

    public void setBreakAfter(String breakAfter) {
        this.breakAfter = breakAfter;
    }

    public String getKeepTogether() {
        return keepTogether;
    }

    public void setKeepTogether(String keepTogether) {
        this.keepTogether = keepTogether;
    }

    /** When this style was made (milliseconds since the epoch). */
    public long getCreatedTime() {
        return createdTime;
    }

    /** The attribute names of style:table-row-properties, in the order of getValues(). */
    public String[] getAttributes() {
        return new String[]{"style:row-height", "style:min-row-height", "style:use-optimal-row-height", "fo:background-color", "fo:break-before", "fo:break-after", "fo:keep-together"};
    }

    public String[] getValues() {
        return new String[]{rowHeight, minRowHeight, String.valueOf(useOptimalRowHeight), backgroundColor, breakBefore, breakAfter, keepTogether};
    }

    @Override
    public RowStyle clone() {
        try {
            return (RowStyle) super.clone();
        } catch (CloneNotSupportedException e) {
            logger.log(Level.WARNING, null, e);
            return null;
        }
    }

    /** Equal when the style:style attributes (Style.equals) and every row property agree. */
    @Override
    public boolean equals(Object anotherObject) {
        if (this == anotherObject) return true;
        if (!(anotherObject instanceof RowStyle) || !super.equals(anotherObject)) return false;
        return Arrays.equals(getValues(), ((RowStyle) anotherObject).getValues());
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + Arrays.hashCode(getValues());
    }
}
