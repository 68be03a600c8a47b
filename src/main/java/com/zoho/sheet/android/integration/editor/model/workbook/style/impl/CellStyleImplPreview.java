/*
 * Models one cell's formatting, parsed from a JSON array style definition. The original string is
 * kept so cloneStyle can build an independent copy by parsing it again. Text and color attributes
 * are stored as strings and can be replaced through setters. Borders are parsed once into a
 * BorderImplPreview and are only read through it. Changes made through setters do not carry into a
 * clone, because cloning reparses the stored definition.
 */
package com.zoho.sheet.android.integration.editor.model.workbook.style.impl;

import com.zoho.sheet.android.integration.editor.model.workbook.style.BorderPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.style.CellStylePreview;

import org.json.JSONArray;

public class CellStyleImplPreview implements CellStylePreview {

    String styleDefinition;
    String backColor;
    String textColor;
    String fontSize;
    String fontName;
    String bold;
    String italic;
    String strikeThrough;
    String underLine;
    String wrap;
    String hAlign;
    String vAlign;
    boolean textHidden;
    BorderPreview border;

    /**
     * Leaves every field null, including styleDefinition and border, so the border getters then
     * return null.
     */
    public CellStyleImplPreview() {

    }

    public CellStyleImplPreview(String styleDefinition) throws Exception {

        this.styleDefinition = styleDefinition;
        // The definition must be a JSON array of at least twelve entries. Indexes 0 to 10 hold
        // back color, text color, font size, font name, bold, italic, strike-through, underline,
        // wrap, horizontal alignment and vertical alignment, and index 11 holds the border array.
        // A shorter or malformed array makes the constructor throw.
        JSONArray styleDef = new JSONArray(styleDefinition);
        this.backColor = styleDef.getString(0);
        this.textColor = styleDef.getString(1);
        this.fontSize = styleDef.getString(2);
        this.fontName = styleDef.getString(3);
        this.bold = styleDef.getString(4);
        this.italic = styleDef.getString(5);
        this.strikeThrough = styleDef.getString(6);
        this.underLine = styleDef.getString(7);
        this.wrap = styleDef.getString(8);
        this.hAlign = styleDef.getString(9);
        this.vAlign = styleDef.getString(10);
        // Hidden text is not part of the definition and starts false, and this is also true for
        // clones.
        this.textHidden = false;
        JSONArray bordr = styleDef.getJSONArray(11);
        // Border strings go through BorderImplPreview, so edges given as empty or "none" read back
        // as null.
        this.border = new BorderImplPreview(bordr);
    }


    @Override
    public String getForeColor() {
        return this.textColor;
    }

    @Override
    public String getBackgroundColor() {
        return this.backColor;
    }

    @Override
    public BorderPreview.BorderProperties getBorderRight() {
        // border is null only after the no-argument constructor, and this check keeps the border
        // getter from throwing in that case.
        if (this.border != null) {
            return this.border.getBorderRight();
        }
        return null;
    }

    @Override
    public BorderPreview.BorderProperties getBorderBottom() {

        if (this.border != null) {
            return this.border.getBorderBottom();
        }
        return null;

    }

    @Override
    public BorderPreview.BorderProperties getBorderLeft() {

        if (this.border != null) {
            return this.border.getBorderLeft();
        }
        return null;
    }

    @Override
    public BorderPreview.BorderProperties getBorderTop() {
        if (this.border != null) {
            return this.border.getBorderTop();
        }
        return null;
    }

    public String getFontSize() {

        // A null or empty font size falls back to "10pt", but toString prints the stored value, so
        // it may show null or an empty value.
        if (this.fontSize == null || this.fontSize.isEmpty()) {
            return "10pt";
        }

        return this.fontSize;
    }

    public String getFontFamily() {
        return this.fontName;
    }

    public String getBold() {
        return this.bold;
    }

    public String getItalic() {
        return this.italic;
    }

    public String getUnderLine() {
        return this.underLine;
    }

    public String getStrikeThrough() {
        return this.strikeThrough;
    }

    public String getWrap() {
        return this.wrap;
    }

    public String getHorizontalAlign() {
        return this.hAlign;
    }

    public String getVerticalAlign() {
        return this.vAlign;
    }

    public boolean isTextHidden() {
        return this.textHidden;
    }

    public void setForeColor(String color) {
        this.textColor = color;
    }

    public void setBackgroundColor(String color) {
        this.backColor = color;
    }

    public void setBorderTop(String borderTop) {

    }

    public void setBorderRight(String borderRight) {

    }

    public void setBorderLeft(String borderLeft) {

    }

    public void setBorderBottom(String borderBottom) {

    }

    public void setFontSize(String fontSize) {
        this.fontSize = fontSize;
    }

    public void setFontFamily(String fontFamily) {
        this.fontName = fontFamily;
    }

    public void setBold(String bold) {
        this.bold = bold;
    }

    public void setItalic(String italic) {
        this.italic = italic;
    }

    public void setUnderLine(String underLine) {
        this.underLine = underLine;
    }

    public void setStrikeThrough(String strikeThrough) {
        this.strikeThrough = strikeThrough;
    }

    public void setWrap(String wrap) {
        this.wrap = wrap;
    }

    public void setHorizontalAlign(String alignH) {
        this.hAlign = alignH;
    }

    public void setVerticalAlign(String alignV) {
        this.vAlign = alignV;
    }

    /**
     * Each clone is built from the same definition string, so two clones of one style start
     * identical to each other.
     */
    public CellStylePreview cloneStyle() throws Exception {
        return new CellStyleImplPreview(this.styleDefinition);
    }

    public void setTextHidden(boolean hidden) {
        this.textHidden = hidden;
    }

    public String toString() {
        StringBuilder sbBuilder = new StringBuilder();
        sbBuilder.append(" \n BackColor : " + backColor + "  textColor : " + textColor + "  fontSize : " + fontSize + "  fontName : " + fontName + "  bold : " + bold + "  italic : " + italic + "  strikeThrough : " + strikeThrough + "  underLine : " + underLine + "  wrap : " + wrap + "  hAlign : " + hAlign + "  vAlign : " + vAlign + "  border : " + border);
        return sbBuilder.toString();
    }

}
