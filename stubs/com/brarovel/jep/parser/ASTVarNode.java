/* Stand-in for the expression-parser core that com.brarovel.jep lacks: outside code no registry serves, written from its callers. */
package com.brarovel.jep.parser;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.JepException;
import com.brarovel.jep.ParserVisitor;
import com.brarovel.jep.Variable;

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
        this.var = other.var;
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

    private int bound(int index, int max) throws EvaluationException {
        if (circularTranspose) {
            return ((index % max) + max) % max;
        }
        if (index < 0 || index >= max) {
            throw new EvaluationException(REF_ERROR);
        }
        return index;
    }

    @Override
    public Object jjtAccept(ParserVisitor visitor, Object data) throws JepException {
        return visitor.visit(this, data);
    }

    @Override
    public String toString() { return "Variable: " + getName(); }
}
