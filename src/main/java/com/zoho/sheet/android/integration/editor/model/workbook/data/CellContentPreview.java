/*
 * Declares what the sheet model reads from and writes to one cell: the actual, display and formula
 * values, the Type, the note, hyperlink, pattern and pattern colour, and a style given either as a
 * name or as a style object. CellContentImplPreview implements it, and ContentDispatcherPreview
 * reads cells through it.
 */
package com.zoho.sheet.android.integration.editor.model.workbook.data;

import com.zoho.sheet.android.integration.editor.model.workbook.style.CellStylePreview;

/**
 * Represents the content of a cell.
 */
public interface CellContentPreview {
    /**
     * dispatchCellType groups these kinds into number, text, date and boolean counts and does not
     * count ERROR, MATRIX, PHONE_NUMBER, SSN, ZIPCODE or ZIPCODE4.
     */
    enum Type {
        UNDEFINED, FLOAT, SCIENTIFIC, FRACTION, PERCENTAGE, CURRENCY, STRING, BOOLEAN,
        DATE, TIME, DATETIME, FORMULA, ERROR, MATRIX, PHONE_NUMBER, SSN, ZIPCODE,
        ZIPCODE4
    }

    Object getActualValue();

    String getDisplayValue();

    String getFormulaValue();

    void setHyperLink(String hyperLink);

    String getHyperLink();

    void setNote(String s);

    String getNote();

    void setPattern(Object pattern);

    void setCellStyle(String cellStyle);

    Type getType();

    void setPatternColor(String patternColor);

    void clearCellStyles();

    void setActualValue(Object actualValue);

    void setFormulaValue(String formulaValue);

    void setType(Type type);

    void setDisplayValue(String displayValue);

    /**
     * Overlay values are keyed by string; CellContentImplPreview returns -1 from
     * getCellOverLaySourceVal for a key never set.
     */
    void setCellOverLayMapVal(String key, int value);

    int getCellOverLaySourceVal(String key);

    String getContentForReplacement();

    int getIndexForReplacement();

    String getStyleName();

    boolean hasNote();

    void removeHyperlink();

    void removeComment();

    String getPatternColor();

    Object getPattern();

    CellStylePreview getCellStyle();

    void setCellStyle(CellStylePreview cellStyle);


}
