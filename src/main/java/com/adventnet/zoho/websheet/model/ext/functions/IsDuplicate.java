/*
 * Implements ISDUPLICATE by scanning a range for a criterion and returning TRUE as soon as a
 * second equal cell is found. evaluate turns the first argument into a Range, wrapping a single
 * Cell as a one-cell range, and turns the second into a scalar. Each non-empty cell is then
 * compared with an equality Comparative. The scan is clipped to the sheet's used area and is
 * aborted with a #TIMEOUT error after 2000 ms. The stack-based run method leaves the stack
 * unchanged, so results come only from evaluate.
 */
package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Cell.Error;
import com.adventnet.zoho.websheet.model.Cell.Type;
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

/**
 * ISDUPLICATE: returns TRUE if the given value occurs more than once in the range.
 */
public class IsDuplicate extends PostfixMathCommand implements CallbackEvaluationI,PartialScalarFunctionI,StatisticalFunctionI {
     public static final Logger LOGGER=Logger.getLogger(IsDuplicate.class.getName());
    public IsDuplicate(){
        this.numberOfParameters = 2;
    }

    @Override
    public void run(Stack<Object> stack, Locale locale) throws EvaluationException {
        Logger.getLogger(CountIf.class.getName()).log(Level.OFF, "This method should not be called.");
    }

    @Override
    public Object evaluate(Node node, Object o, Evaluator e) throws EvaluationException {
        // Start time for the 2000 ms budget that is checked inside the scan.
        long startTime=System.currentTimeMillis();
        if (node.jjtGetNumChildren() != 2) {
            // Any argument count other than two is reported as #NAME, not #VALUE.
            throw new EvaluationException(CellUtil.getErrorString(Error.NAME));
        }

        Range payLoad = null;
        Object criteria = null;

        // populate values
        for (int a = 0; a < 2; ++a) {
            Node childNode = node.jjtGetChild(a);
            // isScalarArgument gives false for index 0 (the range) and true for index 1 (the
            // criterion).
            Object obj = ((ZSEvaluator) e).evaluate(childNode, (Cell) o, isScalarArgument(a), false);
            // This check runs after the child has been evaluated, so an omitted argument, as in
            // ISDUPLICATE(,5), fails with #VALUE.
            if (childNode instanceof ASTEmptyNode) {
                throw new EvaluationException(CellUtil.getErrorString(Error.VALUE));
            }
            if (a == 0) {
                //case: range
                if (obj instanceof Range) {
                    payLoad = (Range) obj;
                } //case: single cell
                else if (obj instanceof Cell) {
                    payLoad = new Range(((Cell) obj).getRow().getSheet(), ((Cell) obj), ((Cell) obj));
                }//case: any other value
                else {
                    // A first argument that is neither a range nor a cell, for example a literal
                    // number, gives FALSE.
                    return Value.getInstance(Type.BOOLEAN, false);
                }
            } else {
                if (obj instanceof Value) {
                    obj = ((Value) obj).getValue();
                }
                // An empty criterion gives FALSE. Because empty cells are also skipped during the
                // scan, blanks are never counted as duplicates.
                if (obj == null) {
                    return Value.getInstance(Type.BOOLEAN, false);
                }
                criteria = obj;
            }
        }

        // lets run it
        int count=0;
        Comparative comparative = new Comparative(Comparative.EQ);
        // Clipping to the used row and column stops a whole-column reference from walking past the
        // used area. A range that starts beyond that area runs zero iterations and returns FALSE.
        int endRow = Math.min(payLoad.getEndRowIndex(), payLoad.getSheet().getUsedRowIndex());
        int endColumn = Math.min(payLoad.getEndColIndex(), payLoad.getSheet().getUsedColumnIndex());
        for (int r = payLoad.getStartRowIndex(); r <= endRow; r++) {
            for (int c = payLoad.getStartColIndex(); c <= endColumn; c++) {
                // The time check runs once per cell, and the range is logged before the #TIMEOUT
                // error is thrown.
                if((System.currentTimeMillis()-startTime)>2000L) {
                    LOGGER.log(Level.WARNING, "#TIMEOUT - RANGE{0}", new Object[]{payLoad.toString()});
                    throw new EvaluationException(CellUtil.getErrorString(Error.TIMEOUT));
                }
                Object actVal = payLoad.getValueForAbsoluteReference(r, c);
                if (actVal instanceof Value) {
                    actVal = ((Value) actVal).getValue();
                }
                if (actVal != null && comparative.eq(actVal, criteria)) {
                    // count holds the number of matches already seen. For cells 3, 7, 3 and
                    // criterion 3: the first cell raises count from 0 to 1, the second does not
                    // match, and the third finds count at 1 and returns TRUE.
                    if (count==1){
                        return Value.getInstance(Type.BOOLEAN,true);
                    }
                    count++;
                }
            }
        }
        // Reached when fewer than two cells match the criterion.
        return Value.getInstance(Type.BOOLEAN, false);
    }
    
    @Override
    public boolean isScalarArgument(int i) {
        return i==1;
    }
}
