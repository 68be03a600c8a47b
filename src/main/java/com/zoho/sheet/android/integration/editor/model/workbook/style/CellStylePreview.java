/*
 * Declares read and write access to one cell's formatting: colors, font, text decoration, wrap,
 * alignment, hidden text and four border edges. Borders are read back as parsed
 * BorderPreview.BorderProperties but set as raw strings. cloneStyle builds a separate copy and may
 * throw while doing so.
 */
package com.zoho.sheet.android.integration.editor.model.workbook.style;

public interface CellStylePreview  {


    String getForeColor();

    String getBackgroundColor();

    BorderPreview.BorderProperties getBorderTop();

    BorderPreview.BorderProperties getBorderLeft();

    BorderPreview.BorderProperties getBorderRight();

    BorderPreview.BorderProperties getBorderBottom();

    String getFontSize();

    String getFontFamily();

    String getBold();

    String getItalic();

    String getUnderLine();

    String getStrikeThrough();

    String getWrap();

    String getHorizontalAlign();

    String getVerticalAlign();

    /**
     * Hidden text is the only attribute typed as a boolean; every other text attribute is carried
     * as a string.
     */
    boolean isTextHidden();


    void setForeColor(String foreColor);

    void setBackgroundColor(String backgroundColor);

    void setBorderTop(String borderTop);

    void setBorderRight(String borderRight);

    void setBorderLeft(String borderLeft);

    void setBorderBottom(String borderBottom);

    void setFontSize(String fontSize);

    void setFontFamily(String fontFamily);

    void setBold(String bold);

    void setItalic(String italic);

    void setUnderLine(String underLine);

    void setStrikeThrough(String strikeThrough);

    void setWrap(String wrap);

    void setHorizontalAlign(String horizontalAlign);

    void setVerticalAlign(String verticalAlign);

    void setTextHidden(boolean hidden);

    /**
     * Clone a style model
     *
     * @return cloned style
     * @throws Exception
     */
    CellStylePreview cloneStyle() throws Exception;

}
