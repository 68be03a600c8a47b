/*
 * Holds data validation details: a validated flag, a message type and text, a list of allowed
 * values, a range string with its sheet name, and a formula-range flag with its formula text. Only
 * the first three are set by the constructor, and the rest stay null or false until their setters
 * run.
 */
package com.zoho.sheet.android.integration.editor.model.workbook.range.type;

import java.util.List;

public class DataValidationPreview {

    boolean dataValidated;
    String messageType;
    String messageContent;
    List<String> validDataList;
    String validDataRange;
    String sheetName;
    boolean isFormulaRange;
    String formulaRange;

    public DataValidationPreview(boolean dataValidated, String messageType, String messageContent) {
        this.dataValidated = dataValidated;
        this.messageType = messageType;
        this.messageContent = messageContent;
    }

    public boolean isDataValidated() {
        return dataValidated;
    }

    public void setDataValidated(boolean dataValidated) {
        this.dataValidated = dataValidated;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show here.
     */
    public List<String> getValidDataList() {
        return validDataList;
    }

    public void setValidDataList(List<String> validDataList) {
        this.validDataList = validDataList;
    }

    public String getValidDataRange() {
        return validDataRange;
    }

    public void setValidDataRange(String validDataRange) {
        this.validDataRange = validDataRange;
    }

    public void setSheetName(String sheetName) {
        this.sheetName = sheetName;
    }

    public String getSheetName() {
        return sheetName;
    }

    public boolean isFormulaRange() {
        return isFormulaRange;
    }

    /**
     * Sets only the flag. The formula text is kept separately by setFormulaRange, and neither
     * setter updates the other.
     */
    public void setIsFormulaRange(boolean formulaRange) {
        this.isFormulaRange = formulaRange;
    }


    public void setFormulaRange(String formulaRange) {
        this.formulaRange = formulaRange;
    }

    public String getFormulaRange() {
        return formulaRange;
    }
}
