package com.adventnet.zoho.websheet.model.ext.standard;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.JepException;
import com.brarovel.jep.PrintVisitor;
import com.brarovel.jep.parser.ASTConstant;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Writes a formula tree back as text for the engine. The tree holds each function under its
 * English name and the engine keeps no translated function names, so the locale and argument-name
 * forms give that same text. The cell is the position a formula is shown at: a cell reference is
 * written from where it points seen from there (its references move on a cut, insert or delete),
 * any other name as it stands. The #REF! constant CutPaste puts in place of a reference it
 * invalidates (a deleted row or column) is the error itself, written bare.
 */
public class ZSPrintVisitor extends PrintVisitor {
    private static final long serialVersionUID = 1L;

    /** True for the visitor of the Jep used by the other actions (getFormula, validation, renames). */
    private final boolean forOtherActions;

    /** A cell reference's own part of a variable's name: $?column$?row. */
    private static final Pattern CELL_REF = Pattern.compile("\\$?[A-Za-z]{1,3}\\$?[0-9]{1,7}");

    /** The node id CutPaste gives the #REF! constant it puts in place of a reference. */
    public static final int ERROR_CONSTANT_ID = 8;

    private transient Cell cell;

    public ZSPrintVisitor(boolean forOtherActions) {
        this.forOtherActions = forOtherActions;
    }

    public String toString(Node node, Cell cell) {
        return toString(node, cell, false);
    }

    public String toString(Node node, Cell cell, boolean withArgsName) {
        return toString(node, cell, null, withArgsName);
    }

    public String toString(Node node, Cell cell, Locale locale, boolean withArgsName) {
        Cell outer = this.cell;
        this.cell = cell;
        try {
            return toString(node);
        } finally {
            this.cell = outer;
        }
    }

    @Override
    public Object visit(ASTVarNode node, Object data) throws JepException {
        String name = node.getName();
        if (cell == null || name == null || !node.isVariableValid() || !CELL_REF.matcher(name.substring(name.lastIndexOf('.') + 1)).matches()) {
            return super.visit(node, data);
        }
        try {
            // Written around the sheet's edges, as a file's reference is read (WorkbookToXML writes
            // shared expressions from A1, where a reference to the left or above falls off).
            int row = Math.floorMod(node.getVarRowIndexIgnoringBound(cell.getRowIndex()), ASTVarNode.MAX_ROWS);
            int col = Math.floorMod(node.getVarColIndexIgnoringBound(cell.getColumnIndex()), ASTVarNode.MAX_COLS);
            String sheetName = node.isSheetRelative() ? null : node.getVarSheetName(cell.getRow().getSheet());
            sb.append(CellUtil.getCellReference(sheetName, row, col, sheetName != null, !node.isRowRelative(), !node.isColRelative()));
        } catch (EvaluationException e) {
            sb.append(CellUtil.getErrorString(Cell.Error.REF));
        }
        return data;
    }

    @Override
    public Object visit(ASTConstant node, Object data) throws JepException {
        if (node.getId() != ERROR_CONSTANT_ID) {
            return super.visit(node, data);
        }
        sb.append(node.getValue());
        return data;
    }

    @Override
    public JepComponent getLightWeightInstance() {
        return new ZSPrintVisitor(forOtherActions);
    }
}
