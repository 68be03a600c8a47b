/*
 * Filled through setters by the code that matches cells; every flag starts false and the cell
 * starts null. Replace skips a bean whose cell is null or whose content and formula flags are both
 * false, so a match found only in a comment is never replaced.
 */
package com.adventnet.zoho.websheet.model.actions.findAndReplace;

import com.adventnet.zoho.websheet.model.ReadOnlyCell;

/**
 * A cell a find matched, and in which of its parts: its content, its formula, its comment.
 */
public class FindResponseCellBean {

    private ReadOnlyCell cell;
    private boolean foundInContent;
    private boolean foundInFormula;
    private boolean foundInAnnotation;

    public ReadOnlyCell getCell() {
        return cell;
    }

    public void setCell(ReadOnlyCell cell) {
        this.cell = cell;
    }

    public boolean isFoundInContent() {
        return foundInContent;
    }

    public void setFoundInContent(boolean foundInContent) {
        this.foundInContent = foundInContent;
    }

    public boolean isFoundInFormula() {
        return foundInFormula;
    }

    public void setFoundInFormula(boolean foundInFormula) {
        this.foundInFormula = foundInFormula;
    }

    public boolean isFoundInAnnotation() {
        return foundInAnnotation;
    }

    public void setFoundInAnnotation(boolean foundInAnnotation) {
        this.foundInAnnotation = foundInAnnotation;
    }
}
