package com.adventnet.zoho.websheet.model.ext.standard;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.NamedExpression;
import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.ZArray;
import com.adventnet.zoho.websheet.model.ZArrayI;
import com.adventnet.zoho.websheet.model.ext.functions.ArrayFunctionI;
import com.adventnet.zoho.websheet.model.ext.functions.PartialScalarFunctionI;
import com.adventnet.zoho.websheet.model.ext.functions.ScalarFunctionI;
import com.adventnet.zoho.websheet.model.ext.parser.ASTArrayNode;
import com.adventnet.zoho.websheet.model.ext.parser.ASTEmptyNode;
import com.adventnet.zoho.websheet.model.ext.parser.ASTParseErrorNode;
import com.adventnet.zoho.websheet.model.ext.parser.ASTRangeNode;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.PostfixMathCommandI;
import com.brarovel.jep.functions.CallbackEvaluationI;
import com.brarovel.jep.parser.ASTConstant;
import com.brarovel.jep.parser.ASTFunNode;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;
import com.brarovel.jep.parser.SimpleNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Stack;
import java.util.logging.Logger;

/**
 * Evaluates a formula tree in the context of the cell that holds it: cell references give that
 * cell's value, ranges give the range (or, read as one value, the cell the formula's row or column
 * picks from it), names give their expression's result, and functions run on the results of their
 * arguments, or evaluate their own arguments through this evaluator.
 */
public class ZSEvaluator implements Evaluator {

    private static final long serialVersionUID = 1L;

    public static final Logger LOGGER = Logger.getLogger(ZSEvaluator.class.getName());

    /** In an array formula's cell a range read as one value stays whole, and scalar functions run per element. */
    private final boolean isArrayCell;

    public ZSEvaluator(boolean isArrayCell) {
        this.isArrayCell = isArrayCell;
    }

    /**
     * @param node the (sub)tree to evaluate
     * @param cell the cell the formula belongs to, or null outside a sheet
     * @param isScalar whether the result is to be one value
     * @param skipParsing whether a cell or range reference is returned as the Range itself rather
     *                    than read into its values
     */
    public Object evaluate(Node node, Cell cell, boolean isScalar, boolean skipParsing) throws EvaluationException {
        if (node instanceof SimpleNode && ((SimpleNode) node).isScalar()) {
            isScalar = true;
        }
        if (node instanceof ASTConstant) {
            // the #REF! put in place of a reference a delete invalidated is that error, as a value
            if (((ASTConstant) node).getId() == ZSPrintVisitor.ERROR_CONSTANT_ID) {
                return Value.getInstance(Cell.Type.ERROR, new Throwable(String.valueOf(((ASTConstant) node).getValue())));
            }
            return ((ASTConstant) node).getValue();
        }
        if (node instanceof ASTFunNode) {
            return evaluateFunction((ASTFunNode) node, cell);
        }
        if (node instanceof ASTVarNode) {
            return evaluateVariable((ASTVarNode) node, cell, isScalar, skipParsing);
        }
        if (node instanceof ASTRangeNode) {
            Range range = CellUtil.getRange((ASTRangeNode) node, getSheet(cell), cell.getRowIndex(), cell.getColumnIndex());
            return skipParsing ? range : readRange(range, cell, isScalar);
        }
        if (node instanceof ASTArrayNode) {
            return CellUtil.getArray((ASTArrayNode) node);
        }
        if (node instanceof ASTEmptyNode) {
            return node;
        }
        if (node instanceof ASTParseErrorNode) {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.NAME));
        }
        throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
    }

    private Object evaluateVariable(ASTVarNode varNode, Cell cell, boolean isScalar, boolean skipParsing) throws EvaluationException {
        if (cell != null) {
            Sheet sheet = getSheet(cell);
            NamedExpression namedExpression = sheet.getWorkbook().getNamedExpression(varNode.getName());
            if (namedExpression != null) {
                return evaluate(namedExpression.getNode(), cell, isScalar, skipParsing);
            }
            if (CellUtil.isCellReferenceNode(varNode)) {
                if (skipParsing) {
                    int row = varNode.getVarRowIndex(cell.getRowIndex());
                    int col = varNode.getVarColIndex(cell.getColumnIndex());
                    // a reference past the sheet's edge is #REF!, as when its cell is read
                    if (row < 0 || row >= ASTVarNode.MAX_ROWS || col < 0 || col >= ASTVarNode.MAX_COLS) {
                        throw new EvaluationException(CellUtil.getErrorString(Cell.Error.REF));
                    }
                    Sheet refSheet = varNode.isSheetRelative() ? sheet : varNode.getVarSheet(sheet);
                    return new Range(refSheet, row, col, row, col);
                }
                Cell refCell = CellUtil.getCellFromVarNode(varNode, sheet, cell.getRowIndex(), cell.getColumnIndex());
                return refCell == null ? null : refCell.getValue();
            }
        }
        Object value = varNode.getVar() == null ? null : varNode.getVar().getValue();
        if (value == null) {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.NAME));
        }
        return value;
    }

    /** A range read as values: whole, or as one value the cell's row or column picks from it. */
    private Object readRange(Range range, Cell cell, boolean isScalar) throws EvaluationException {
        if (!isScalar || isArrayCell) {
            return range;
        }
        int row = cell.getRowIndex();
        int col = cell.getColumnIndex();
        if (range.getRowSize() == 1 && range.getColSize() == 1) {
            return range.getValue(0, 0);
        }
        if (range.getColSize() == 1 && row >= range.getStartRowIndex() && row <= range.getEndRowIndex()) {
            return range.getValueForAbsoluteReference(row, range.getStartColIndex());
        }
        if (range.getRowSize() == 1 && col >= range.getStartColIndex() && col <= range.getEndColIndex()) {
            return range.getValueForAbsoluteReference(range.getStartRowIndex(), col);
        }
        throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
    }

    private Object evaluateFunction(ASTFunNode funNode, Cell cell) throws EvaluationException {
        PostfixMathCommandI pfmc = funNode.getPFMC();
        if (pfmc == null) {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.NAME));
        }
        if (pfmc instanceof CallbackEvaluationI) {
            return ((CallbackEvaluationI) pfmc).evaluate(funNode, cell, this);
        }
        int numChildren = funNode.jjtGetNumChildren();
        int numParameters = pfmc.getNumberOfParameters();
        if (numParameters != -1 && numParameters != numChildren) {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.NAME));
        }
        Object[] args = new Object[numChildren];
        boolean spread = false;
        for (int i = 0; i < numChildren; i++) {
            args[i] = evaluate(funNode.jjtGetChild(i), cell, isScalarArgument(pfmc, i), false);
            spread |= isScalarArgument(pfmc, i) && args[i] instanceof ZArrayI;
        }
        Locale locale = cell != null ? cell.getFunctionLocale() : Locale.getDefault();
        if (!spread) {
            // an error result is handed on as a value, which error-testing functions (ISERROR...) read
            try {
                return run(pfmc, args, locale);
            } catch (EvaluationException e) {
                return Value.getInstance(Cell.Type.ERROR, new Throwable(e.getMessage()));
            }
        }
        // A scalar function given arrays runs once per element; a single value is used for every element.
        int rows = 0;
        int cols = 0;
        for (Object arg : args) {
            if (arg instanceof ZArrayI) {
                rows = Math.max(rows, ((ZArrayI) arg).getRowSize());
                cols = Math.max(cols, ((ZArrayI) arg).getColSize());
            }
        }
        List<Object> results = new ArrayList<>();
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                Object[] elementArgs = new Object[numChildren];
                for (int i = 0; i < numChildren; i++) {
                    elementArgs[i] = args[i] instanceof ZArrayI ? element((ZArrayI) args[i], r, c) : args[i];
                }
                try {
                    results.add(run(pfmc, elementArgs, locale));
                } catch (EvaluationException e) {
                    results.add(Value.getInstance(Cell.Type.ERROR, new Throwable(e.getMessage())));
                }
            }
        }
        return new ZArray(results, rows, cols);
    }

    /** An element of an array argument; a single row or column is repeated across the other direction. */
    private static Object element(ZArrayI array, int r, int c) {
        int row = array.getRowSize() == 1 ? 0 : r;
        int col = array.getColSize() == 1 ? 0 : c;
        if (row >= array.getRowSize() || col >= array.getColSize()) {
            return Value.getInstance(Cell.Type.ERROR, new Throwable(CellUtil.getErrorString(Cell.Error.NA)));
        }
        return array.getValue(row, col);
    }

    private static boolean isScalarArgument(PostfixMathCommandI pfmc, int index) {
        if (pfmc instanceof PartialScalarFunctionI) {
            return ((PartialScalarFunctionI) pfmc).isScalarArgument(index);
        }
        // array functions and functions over lists (SUM...) take ranges and arrays whole
        return pfmc instanceof ScalarFunctionI && !(pfmc instanceof ArrayFunctionI);
    }

    private static Object run(PostfixMathCommandI pfmc, Object[] args, Locale locale) throws EvaluationException {
        Stack<Object> stack = new Stack<>();
        for (Object arg : args) {
            stack.push(arg);
        }
        pfmc.setCurNumberOfParameters(args.length);
        pfmc.run(stack, locale);
        return stack.pop();
    }

    private static Sheet getSheet(Cell cell) throws EvaluationException {
        if (cell == null) {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.REF));
        }
        return cell.getRow().getSheet();
    }

    /** The values of a stack or an array, row by row, as an array. */
    public static Object[] stackOrZArrayIToArray(Object object) {
        if (object instanceof Stack) {
            return ((Stack<?>) object).toArray();
        }
        if (object instanceof ZArrayI) {
            ZArrayI array = (ZArrayI) object;
            int cols = array.getColSize();
            Object[] values = new Object[array.getRowSize() * cols];
            for (int i = 0; i < values.length; i++) {
                values[i] = array.getValue(i / cols, i % cols);
            }
            return values;
        }
        return new Object[]{object};
    }

    @Override
    public Object evaluate(Node node) throws EvaluationException {
        return evaluate(node, null, !isArrayCell, false);
    }

    @Override
    public Object eval(Node node, Object data) throws EvaluationException {
        return evaluate(node, (Cell) data, !isArrayCell, false);
    }

    @Override
    public JepComponent getLightWeightInstance() {
        return new ZSEvaluator(isArrayCell);
    }

    @Override
    public void init(Jep jep) {
    }
}
