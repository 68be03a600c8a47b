/*
 * Holds the formatting of a table as plain strings and exposes them as two parallel arrays:
 * attribute names from getAttributes and field values from getValues. toString and equals both
 * walk those arrays after handling the parent style's own attributes. A shared default instance is
 * built first and then configured by the static block near the end of the class.
 */
package com.adventnet.zoho.websheet.model.style;

import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Style of a table (style family "table"). Holds the table properties such as width, alignment,
 * margins, page breaks, background, shadow, border model, writing mode, display and tab colour.
 */
public class TableStyle extends Style implements Cloneable {
    /**
     * Static initializers run in source order, so this instance is constructed with only the
     * "table" family set, and the static block below fills in its name, display, writing mode and
     * master page afterwards.
     */
    public static final TableStyle DEFAULT_TABLESTYLE = new TableStyle();
    public static Logger logger = Logger.getLogger(TableStyle.class.getName());
    String breakAfter;
    String breakBefore;
    String keepWithNext;
    String marginTop;
    String marginBottom;
    String marginLeft;
    String marginRight;
    String mayBreakBetweenRows;
    String align;
    String width;
    //tableooo
    private String tabColor;
    /**
     * Set once per construction and absent from getValues, so equals and toString never look at
     * it; two otherwise identical styles made at different moments compare equal.
     */
    private final long createdTime = System.currentTimeMillis();
    String relWidth;
    String shadow;
    String backgroundImage;
    String backgroundColor;
    String pageNumber;
    String margin;
    String borderModel;
    String writingMode;
    String display;

    public long getCreatedTime() {
        return createdTime;
    }

    public TableStyle() {
        super();
        setStyleFamily("table");
    }

    public String getAlign() { return this.align; }

    public void setAlign(String align) { this.align = align; }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String color) {
        this.backgroundColor = color;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public String getBorderModel() {
        return borderModel;
    }

    public void setBorderModel(String borderModel) {
        this.borderModel = borderModel;
    }

    public String getBreakAfter() {
        return breakAfter;
    }

    public void setBreakAfter(String breakAfter) {
        this.breakAfter = breakAfter;
    }

    public String getBreakBefore() {
        return breakBefore;
    }

    public void setBreakBefore(String breakBefore) {
        this.breakBefore = breakBefore;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getKeepWithNext() {
        return keepWithNext;
    }

    public void setKeepWithNext(String keepWithNext) {
        this.keepWithNext = keepWithNext;
    }

    public String getMargin() {
        return margin;
    }

    public void setMargin(String margin) {
        this.margin = margin;
    }

    public String getMarginBottom() {
        return marginBottom;
    }

    public void setMarginBottom(String marginBottom) {
        this.marginBottom = marginBottom;
    }

    public String getMarginLeft() {
        return marginLeft;
    }

    public void setMarginLeft(String marginLeft) {
        this.marginLeft = marginLeft;
    }

    public String getMarginRight() {
        return marginRight;
    }

    public void setMarginRight(String marginRight) {
        this.marginRight = marginRight;
    }

    public String getMarginTop() {
        return marginTop;
    }

    public void setMarginTop(String marginTop) {
        this.marginTop = marginTop;
    }

    public String getMayBreakBetweenRows() {
        return mayBreakBetweenRows;
    }

    public void setMayBreakBetweenRows(String mayBreakBetweenRows) {
        this.mayBreakBetweenRows = mayBreakBetweenRows;
    }

    public String getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(String pageNumber) {
        this.pageNumber = pageNumber;
    }

    public String getRelWidth() {
        return relWidth;
    }

    public void setRelWidth(String relWidth) {
        this.relWidth = relWidth;
    }

    public String getShadow() {
        return shadow;
    }

    public void setShadow(String shadow) {
        this.shadow = shadow;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    /**
     * Falls back to "lr-tb" only in this getter; getValues reads the raw field. A style with no
     * writing mode and one set to "lr-tb" therefore both report "lr-tb" here, yet equals treats
     * them as different and toString omits the first.
     */
    public String getWritingMode() {
        return ((this.writingMode == null) ? "lr-tb" : this.writingMode);
    }

    public void setWritingMode(String writingMode) {
        this.writingMode = writingMode;
    }

    /**
     * Index i of this array names the value at index i of getValues; both hold 20 entries in the
     * same order, so adding a property means inserting it at the same position in both.
     */
    public String[] getAttributes() {
        return new String[]{"style:width","style:rel-width","table:align","fo:margin","fo:margin-left","fo:margin-right","fo:margin-top","fo:margin-bottom","style:page-number","fo:break-before","fo:break-after","fo:background-color","style:background-image","style:shadow","fo:keep-with-next","style:may-break-between-rows","table:border-model","style:writing-mode","table:display","tableooo:tab-color"};
    }

    /**
     * Builds a fresh array on each call from the raw fields, keeping nulls for unset properties so
     * positions stay aligned with getAttributes.
     */
    public String[] getValues() {
        return new String[]{width,relWidth,align,margin,marginLeft,marginRight,marginTop,marginBottom,pageNumber,breakBefore,breakAfter,backgroundColor,backgroundImage,shadow,keepWithNext,mayBreakBetweenRows,borderModel,writingMode,display,tabColor};
    }

    @Override
    public TableStyle clone() {
        // If the parent's clone throws CloneNotSupportedException, the warning is logged and this
        // method returns null, so callers must be ready for a null copy.
        TableStyle pca = null;
        try {
            pca = (TableStyle)super.clone();
        } catch (CloneNotSupportedException e) {
            logger.log(Level.WARNING, null, e);
        }
        return pca;
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        // Parent style attributes are written first, then the table attributes, each as "name :
        // value , " with null values skipped.
        String[] sStyleValues = getStyleValues();
        String[] SStyleAttributes = getStyleAttributes();
        for (int j = 0; j < sStyleValues.length; j++) {
            String value = sStyleValues[j];
            if (value != null) {
                sb.append(SStyleAttributes[j] + " : " + value + " , ");
            }
        }

        String[] pageValues = getValues();
        String[] pageAttributes = getAttributes();
        // A style whose only set value is width "5cm" and whose parent values are all null yields
        // "style:width : 5cm , ", with the separator left trailing.
        for (int i = 0; i < pageValues.length; i++) {
            String value = pageValues[i];
            if (value != null) {
                sb.append(pageAttributes[i] + " : " + value + " , ");
            }
        }
        return sb.toString();
    }
    @Override
    public boolean equals(Object anotherObject) {

        if(this == anotherObject) return true;
        if(anotherObject == null) return false;
        if(!(anotherObject instanceof TableStyle)) return false;
        // The parent's comparison runs before the table fields, so a difference in inherited
        // attributes short-circuits here.
        if(!super.equals(anotherObject)) return false;
        TableStyle that = (TableStyle) anotherObject;

        // Arrays.equals compares element by element with null-safe equality, so an unset field
        // only matches another unset field.
        if(!Arrays.equals(this.getValues(),that.getValues())) return false;

        return true;
    }

    static{
        // Writing mode is set explicitly even though the getter already defaults to it, which puts
        // "lr-tb" into getValues for this instance and affects equals against styles that leave it
        // unset.
        DEFAULT_TABLESTYLE.setStyleName("default_ta");
        DEFAULT_TABLESTYLE.setDisplay("true");
        DEFAULT_TABLESTYLE.setWritingMode("lr-tb");
        DEFAULT_TABLESTYLE.setMasterPageName("Default");
    }

    /**
     * Reported last in both arrays, under the "tableooo:tab-color" attribute name.
     */
    public String getTabColor() {
        return tabColor;
    }

    public void setTabColor(String tabColor) {
        this.tabColor = tabColor;
    }
}
