package com.adventnet.zoho.websheet.model.ext.parser;

import com.adventnet.zoho.websheet.model.Sheet;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.JepException;
import com.brarovel.jep.ParserVisitor;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;
import com.brarovel.jep.parser.SimpleNode;

/**
 * A range reference such as A1:B5: its children are the two ends (cell references, or nested
 * ranges).
 */
public class ASTRangeNode extends SimpleNode {

    public ASTRangeNode() {
    }

    public ASTRangeNode(int id) {
        super(id);
    }

    /** False once the range is found to refer to nothing (a deleted sheet, say). */
    private boolean rangeValid = true;

    public boolean isRangeValid() {
        return rangeValid;
    }

    public void setIsRangeValid(boolean rangeValid) {
        this.rangeValid = rangeValid;
    }

    /** The range follows the formula's own sheet when its first end names no sheet. */
    public boolean isSheetRelative() {
        ASTVarNode first = firstVarNode(this);
        return first == null || first.isSheetRelative();
    }

    /** The sheet the range refers to from a formula on the given sheet: its first end's sheet. */
    public Sheet getVarSheet(Sheet sheet) throws EvaluationException {
        ASTVarNode first = firstVarNode(this);
        return first == null ? sheet : first.getVarSheet(sheet);
    }

    /** A circular-transpose range is one whose first end wraps around the sheet's edges. */
    public boolean isCircularTranspose() {
        ASTVarNode first = firstVarNode(this);
        return first != null && first.isCircularTranspose();
    }

    /**
     * Shifts the range's references for a cut and paste: with onSheet the absolute row and column
     * parts move by dRow/dCol (the referred cells moved), with onCircular the relative parts (to
     * make up for the formula's own move). A reference on sheet from (named, or following the
     * formula's sheet) is put on sheet to; sheets are associated names.
     */
    public void transposeBy(String from, String to, int dRow, int dCol, boolean onSheet, boolean onCircular) {
        for (int i = 0; i < jjtGetNumChildren(); i++) {
            Node child = jjtGetChild(i);
            if (child instanceof ASTRangeNode) {
                ((ASTRangeNode) child).transposeBy(from, to, dRow, dCol, onSheet, onCircular);
            } else if (child instanceof ASTVarNode) {
                ASTVarNode var = (ASTVarNode) child;
                if (from != null && !from.equals(to) && (var.isSheetRelative() || from.equals(var.getASN()))) {
                    var.setASN(to);
                }
                if (var.isRowRelative() ? onCircular : onSheet) {
                    var.setRowValue(var.getRowValue() + dRow);
                }
                if (var.isColRelative() ? onCircular : onSheet) {
                    var.setColValue(var.getColValue() + dCol);
                }
            }
        }
    }

    private static ASTVarNode firstVarNode(Node node) {
        for (int i = 0; i < node.jjtGetNumChildren(); i++) {
            Node child = node.jjtGetChild(i);
            if (child instanceof ASTVarNode) {
                return (ASTVarNode) child;
            }
            ASTVarNode nested = firstVarNode(child);
            if (nested != null) {
                return nested;
            }
        }
        return null;
    }

    @Override
    public Object jjtAccept(ParserVisitor visitor, Object data) throws JepException {
        return visitor.visit(this, data);
    }

    @Override
    public String toString() {
        return "Range";
    }
}
