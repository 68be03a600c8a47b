package com.adventnet.zoho.websheet.model;

/**
 * A reference to one cell, with whether its column and its row are relative (A1) or absolute
 * ($A$1). ReferenceMode names the notation formulas are written in.
 */
public class CellReference {

    /** The notation of references in a formula: A1 ("B3") or R1C1 ("R3C2"). */
    public enum ReferenceMode {
        A1, R1C1
    }

    private final Cell cell;
    private final boolean colRelative;
    private final boolean rowRelative;

    public CellReference(Cell cell, boolean colRelative, boolean rowRelative) {
        this.cell = cell;
        this.colRelative = colRelative;
        this.rowRelative = rowRelative;
    }

    public Cell getCell() {
        return cell;
    }

    public boolean isColRelative() {
        return colRelative;
    }

    public boolean isRowRelative() {
        return rowRelative;
    }

    /** The column part, e.g. "AB" or "$AB". */
    public String getColReference() {
        StringBuilder letters = new StringBuilder();
        for (int col = cell.getColumnIndex(); col >= 0; col = col / 26 - 1) {
            letters.insert(0, (char) ('A' + col % 26));
        }
        return (colRelative ? "" : "$") + letters;
    }

    /** The row part, e.g. "5" or "$5". */
    public String getRowReference() {
        return (rowRelative ? "" : "$") + (cell.getRowIndex() + 1);
    }

    /** The whole reference in A1 notation, e.g. "AB5" or "$AB$5". */
    public String getReference() {
        return getColReference() + getRowReference();
    }

    @Override
    public String toString() {
        return getReference();
    }
}
