/*
 * Decides whether a criterion value occurs at most once in a cell range, and returns the answer as
 * a boolean Value. evaluate evaluates the range argument as non-scalar and the criterion as
 * scalar, following isScalarArgument, and wraps a single cell as a one-cell range. It then scans
 * the range, clipped to the sheet's used area, and compares each non-empty value with the
 * criterion using an equality Comparative. A second match ends the scan with FALSE, while zero or
 * one match gives TRUE. The scan has a two-second budget measured from the start of evaluate, and
 * past it a timeout error is raised.
 */
package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.StatisticalFunctionI;
import com.adventnet.zoho.websheet.model.ext.parser.ASTEmptyNode;
import com.adventnet.zoho.websheet.model.ext.standard.ZSEvaluator;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.functions.CallbackEvaluationI;
import com.brarovel.jep.functions.Comparative;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.parser.Node;

import java.util.Locale;
import java.util.Stack;
import java.util.logging.Level;
import java.util.logging.Logger;

public class IsUnique extends PostfixMathCommand implements CallbackEvaluationI, PartialScalarFunctionI,StatisticalFunctionI {

    public static final Logger LOGGER = Logger.getLogger(IsUnique.class.getName());

    public IsUnique() {
        numberOfParameters = 2;
    }

    /**
     * Evaluation goes through evaluate with the parse node; this stack-based entry only logs and
     * leaves the stack untouched.
     */
    @Override
    public void run(Stack<Object> inStack, Locale locale) throws EvaluationException {
        Logger.getLogger(CountIf.class.getName()).log(Level.OFF, "This method should not be called.");
    }

    @Override
    public Object evaluate(Node node, Object dataContext, Evaluator evaluator) throws EvaluationException {
        long startExecutionTime = System.currentTimeMillis();
        // Exactly two arguments are required; any other count is reported as a NAME error.
        if (node.jjtGetNumChildren() != 2) {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.NAME));
        }
        Range range = null;
        Object criteria = null;
        for (int index = 0; index < 2; index++) {
            Node childNode = node.jjtGetChild(index);
            // Index 0 is evaluated as non-scalar so a reference arrives as a Range; index 1 is
            // evaluated as a scalar.
            Object evaluatedChildObject = ((ZSEvaluator) evaluator).evaluate(childNode, (Cell) dataContext, isScalarArgument(index), false);
            // The empty-node check runs after evaluation, so an omitted argument such as a
            // trailing comma gives a VALUE error.
            if (childNode instanceof ASTEmptyNode) {
                throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
            }
            if (index == 0) {
                if (evaluatedChildObject instanceof Range) {
                    range = (Range) evaluatedChildObject;
                } else if (evaluatedChildObject instanceof Cell) {
                    Cell tmpCell = (Cell) evaluatedChildObject;
                    range = new Range(tmpCell.getRow().getSheet(), tmpCell, tmpCell);
                } else {
                    // A first argument that is neither a Range nor a Cell, such as a literal
                    // number, yields FALSE rather than an error.
                    return Value.getInstance(Cell.Type.BOOLEAN, false);
                }
            } else {
                if (evaluatedChildObject instanceof Value) {
                    evaluatedChildObject = ((Value) evaluatedChildObject).getValue();
                }
                // An empty criterion yields FALSE without any scan.
                if (evaluatedChildObject == null) {
                    return Value.getInstance(Cell.Type.BOOLEAN, false);
                } else {
                    criteria = evaluatedChildObject;
                }

            }
        }
        Comparative comparative = new Comparative(Comparative.EQ);
        // Clipping to the used row and column keeps a whole-column reference from walking past the
        // last used row; if the range starts beyond the used area the loops never run and the
        // result is TRUE.
        int endRowNumber = Math.min(range.getEndRowIndex(),range.getSheet().getUsedRowIndex());
        int endColumnNumber = Math.min(range.getEndColIndex(),range.getSheet().getUsedColumnIndex());
        int validCount = 0;
        for (int currentRowNumber = range.getStartRowIndex(); currentRowNumber <= endRowNumber; currentRowNumber += 1) {
            for (int currentColumnNumber = range.getStartColIndex(); currentColumnNumber <= endColumnNumber; currentColumnNumber += 1) {
                long presentExecutionTime = System.currentTimeMillis();
                // Elapsed time is checked before every cell, so a large range can abort with
                // TIMEOUT once 2000 ms have passed since evaluate began.
                if ((presentExecutionTime - startExecutionTime) > 2000L) {
                    LOGGER.log(Level.WARNING, "#TIMEOUT-RANGE :{0}", new Object[]{range.toString()});
                    throw new EvaluationException(CellUtil.getErrorString(Cell.Error.TIMEOUT));
                }
                Object presentObject = range.getValueForAbsoluteReference(currentRowNumber, currentColumnNumber);
                if (presentObject instanceof Value) {
                    presentObject = ((Value) presentObject).getValue();
                }
                // Empty cells are skipped and never count as a match.
                if(presentObject == null) {
                    continue;
                }
                if (comparative.eq(presentObject, criteria)) {
                    // Example: criterion 5 over cells 5, 7, 5. The first 5 raises validCount to 1,
                    // the 7 does not match, and the second 5 returns FALSE.
                    if(validCount == 1){
                        return Value.getInstance(Cell.Type.BOOLEAN, false);
                    }
                    else{
                        validCount++;
                    }
                }
            }
        }
        // Reached with validCount 0 or 1, so a criterion absent from the range also gives TRUE.
        return Value.getInstance(Cell.Type.BOOLEAN, true);
    }
    
    @Override
    public boolean isScalarArgument(int param) {
        // Only the criterion argument is scalar.
        if (param == 1) {
            return true;
        } else {
            return false;
        }
    }
}
