/* Part of the expression-parser core that com.brarovel.jep lacks, written from its callers; it resolves references against the engine's sheets. */
package com.brarovel.jep.parser;

import com.adventnet.zoho.websheet.model.CellReference;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Workbook;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.JepException;
import com.brarovel.jep.ParserVisitor;
import com.brarovel.jep.Variable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A reference to a variable; in a formula, a cell reference: the sheet's associated name (ASN,
 * null for the formula's own sheet), the row and column, each either absolute or, when relative,
 * an offset from the formula's cell. A circular-transpose reference wraps around the sheet's
 * edges instead of falling off them.
 */
public class ASTVarNode extends SimpleNode {

    /** The sheet's limits: rows and columns a reference can reach. */
    public static final int MAX_ROWS = 65536;
    public static final int MAX_COLS = 256;

    private static final String REF_ERROR = "#REF!";
    private static final String NAME_ERROR = "#NAME!";

    /** An A1 reference: $?column letters (three at most) and/or $?row digits. */
    private static final Pattern A1_REF = Pattern.compile("(\\$?)([A-Z]{0,3})(\\$?)([0-9]{0,7})");
    /** An R1C1 reference: R, R5 or R[-2], then C, C3 or C[1]; either part may stand alone. */
    private static final Pattern R1C1_REF = Pattern.compile("(?:R(?:(\\d+)|\\[(-?\\d+)\\])?)?(?:C(?:(\\d+)|\\[(-?\\d+)\\])?)?");

    private Variable var;
    private String asn;
    private int rowValue;
    private int colValue;
    private boolean rowRelative;
    private boolean colRelative;
    private boolean circularTranspose;
    private boolean variableValid = true;

    public ASTVarNode() { }

    public ASTVarNode(int id) { super(id); }

    public Variable getVar() { return var; }

    public void setVar(Variable var) { this.var = var; }

    public String getName() { return var == null ? null : var.getName(); }

    /** Sets the whole reference at once. */
    public void set(String asn, int rowValue, int colValue, boolean rowRelative, boolean colRelative, boolean circularTranspose) {
        this.asn = asn;
        this.rowValue = rowValue;
        this.colValue = colValue;
        this.rowRelative = rowRelative;
        this.colRelative = colRelative;
        this.circularTranspose = circularTranspose;
        this.variableValid = true;
    }

    /** Copies another node's reference (not its children). */
    public void setFrom(ASTVarNode other) {
        set(other.asn, other.rowValue, other.colValue, other.rowRelative, other.colRelative, other.circularTranspose);
        this.variableValid = other.variableValid;
    }

    public String getASN() { return asn; }

    public void setASN(String asn) { this.asn = asn; }

    /** True when the reference names no sheet, so it follows the formula's own sheet. */
    public boolean isSheetRelative() { return asn == null; }

    public boolean isVariableValid() { return variableValid; }

    public void setIsVariableValid(boolean variableValid) { this.variableValid = variableValid; }

    public boolean isRowRelative() { return rowRelative; }

    public boolean isColRelative() { return colRelative; }

    public boolean isCircularTranspose() { return circularTranspose; }

    /** The stored row: absolute, or the offset from the formula's row when relative. */
    public int getRowValue() { return rowValue; }

    public void setRowValue(int rowValue) { this.rowValue = rowValue; }

    public int getColValue() { return colValue; }

    public void setColValue(int colValue) { this.colValue = colValue; }

    /**
     * The row referred to from a formula at baseRow, within the sheet: a circular-transpose
     * reference wraps around; any other one off the sheet is #REF!. An invalid reference is
     * #NAME!.
     */
    public int getVarRowIndex(int baseRow) throws EvaluationException {
        return bound(getVarRowIndexIgnoringBound(baseRow), MAX_ROWS);
    }

    public int getVarColIndex(int baseCol) throws EvaluationException {
        return bound(getVarColIndexIgnoringBound(baseCol), MAX_COLS);
    }

    /** The row referred to from a formula at baseRow, even when it lies off the sheet. */
    public int getVarRowIndexIgnoringBound(int baseRow) throws EvaluationException {
        checkValid();
        return rowRelative ? baseRow + rowValue : rowValue;
    }

    public int getVarColIndexIgnoringBound(int baseCol) throws EvaluationException {
        checkValid();
        return colRelative ? baseCol + colValue : colValue;
    }

    private void checkValid() throws EvaluationException {
        if (!variableValid) {
            throw new EvaluationException(NAME_ERROR);
        }
    }

    /** A circular-transpose index wraps around the sheet; any other is checked where a cell is read (getVarCellRef). */
    private int bound(int index, int max) {
        return circularTranspose ? ((index % max) + max) % max : index;
    }

    /**
     * Reads the variable's name as an A1 reference ("A1", "$B$2", "Sheet2.C3"; a lone column or
     * row stands for its first cell) from a formula at baseRow/baseCol: a relative part is kept
     * as the offset from the base cell. A name that is no reference, or a sheet the workbook
     * lacks, leaves the node invalid. A reference read from a file (isXml) wraps around the sheet:
     * a file's shared expressions are written from cell A1, so one left of or above its cell
     * stands past the far edge.
     */
    public void setBaseCellDetails(Workbook wb, int baseRow, int baseCol, boolean isConfFormula, boolean isXml) throws EvaluationException {
        String[] parts = splitName();
        Matcher m = A1_REF.matcher(parts[1].toUpperCase());
        if (!m.matches() || (m.group(2).isEmpty() && m.group(4).isEmpty())) {
            variableValid = false;
            return;
        }
        boolean relRow = m.group(3).isEmpty() && !m.group(4).isEmpty();
        boolean relCol = m.group(1).isEmpty() && !m.group(2).isEmpty();
        int row = m.group(4).isEmpty() ? 0 : Integer.parseInt(m.group(4)) - 1;
        int col = 0;
        for (char ch : m.group(2).toCharArray()) {
            col = col * 26 + (ch - 'A' + 1);
        }
        col = m.group(2).isEmpty() ? 0 : col - 1;
        setReference(wb, parts[0], relRow ? row - baseRow : row, relCol ? col - baseCol : col, relRow, relCol);
        circularTranspose = isXml;
    }

    /** Reads the variable's name as an R1C1 reference ("R2C3", "R[-1]C", "Sheet2.R1C[2]"). */
    public void setBaseCellDetailsForR1C1(Workbook wb, boolean isConfFormula) throws EvaluationException {
        String[] parts = splitName();
        Matcher m = R1C1_REF.matcher(parts[1].toUpperCase());
        if (parts[1].isEmpty() || !m.matches()) {
            variableValid = false;
            return;
        }
        boolean relRow = m.group(1) == null;
        boolean relCol = m.group(3) == null;
        int row = relRow ? (m.group(2) == null ? 0 : Integer.parseInt(m.group(2))) : Integer.parseInt(m.group(1)) - 1;
        int col = relCol ? (m.group(4) == null ? 0 : Integer.parseInt(m.group(4))) : Integer.parseInt(m.group(3)) - 1;
        setReference(wb, parts[0], row, col, relRow, relCol);
    }

    /** The sheet part (null when none, without "$" and quotes) and the reference part of the name. */
    private String[] splitName() {
        String name = getName() == null ? "" : getName();
        int dot = name.lastIndexOf('.');
        String sheetName = null;
        if (dot >= 0) {
            sheetName = name.substring(0, dot);
            if (sheetName.startsWith("$")) {
                sheetName = sheetName.substring(1);
            }
            if (sheetName.length() > 1 && sheetName.startsWith("'") && sheetName.endsWith("'")) {
                sheetName = sheetName.substring(1, sheetName.length() - 1).replace("''", "'");
            }
        }
        return new String[]{sheetName, name.substring(dot + 1)};
    }

    private void setReference(Workbook wb, String sheetName, int row, int col, boolean relRow, boolean relCol) {
        String sheetAsn = null;
        if (sheetName != null && !sheetName.isEmpty()) {
            Sheet sheet = wb.getSheet(sheetName);
            if (sheet == null) {
                variableValid = false;
                return;
            }
            sheetAsn = sheet.getAssociatedName();
        }
        set(sheetAsn, row, col, relRow, relCol, false);
    }

    /** The sheet referred to: the given (formula's) sheet when the reference names none, else #REF! if it is gone. */
    public Sheet getVarSheet(Sheet sheet) throws EvaluationException {
        checkValid();
        if (isSheetRelative()) {
            return sheet;
        }
        Sheet varSheet = sheet.getWorkbook().getSheetByAssociatedName(asn);
        if (varSheet == null) {
            throw new EvaluationException(REF_ERROR);
        }
        return varSheet;
    }

    public String getVarSheetName(Sheet sheet) throws EvaluationException {
        return getVarSheet(sheet).getName();
    }

    /** The cell referred to from a formula at row/col of the given sheet. */
    public CellReference getVarCellRef(Sheet sheet, int row, int col) throws EvaluationException {
        Sheet varSheet = getVarSheet(sheet);
        int varRow = getVarRowIndex(row);
        int varCol = getVarColIndex(col);
        if (varRow < 0 || varRow >= MAX_ROWS || varCol < 0 || varCol >= MAX_COLS) {
            throw new EvaluationException(REF_ERROR);
        }
        return new CellReference(varSheet.getCell(varRow, varCol), colRelative, rowRelative);
    }

    @Override
    public Object jjtAccept(ParserVisitor visitor, Object data) throws JepException {
        return visitor.visit(this, data);
    }

    @Override
    public String toString() { return "Variable: " + getName(); }
}
