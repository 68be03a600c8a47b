/*
 * Implements ISFORMULA through callback evaluation only. The argument is evaluated, and TRUE is
 * returned only when the result is a one-cell Range whose cell holds a formula. A multi-cell
 * range, or any result that is not a Range, gives FALSE. The stack-based run path throws.
 */
package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Cell.Type;
import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.InformationFunctionI;
import com.adventnet.zoho.websheet.model.ext.standard.ZSEvaluator;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.functions.CallbackEvaluationI;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.parser.Node;

import java.util.Locale;
import java.util.Stack;
import java.util.logging.Logger;

public class IsFormula extends PostfixMathCommand implements CallbackEvaluationI, ScalarFunctionI, InformationFunctionI {

    public static Logger logger  =  Logger.getLogger(IsFormula.class.getName());
    
    public IsFormula() {
        numberOfParameters = 1;
    }

    @Override
    public Object evaluate(Node node, Object o, Evaluator e) throws EvaluationException {
        boolean retValue = false;
        Node child1 = node.jjtGetChild(0);
        // The result is inspected as a Range rather than unwrapped as a value.
        Object tracker = ((ZSEvaluator) e).evaluate(child1, (Cell) o, true,true);
        if(tracker instanceof Range) {
            Range r = (Range)tracker;
            if(r.getSize() == 1) {
                // A one-cell range is replaced by its cell, looked up on the range's sheet. A
                // larger range leaves tracker as a Range, so the instanceof check below fails and
                // the result is FALSE.
                tracker = r.getSheet().getReadOnlyCell(r.getStartRowIndex(),r.getStartColIndex()).getCell();
            }
            // If getCell returned null, instanceof is false and retValue stays FALSE.
            if(tracker instanceof Cell) {
                Cell cell = (Cell)tracker;
                if(cell.isFormula()) {
                    retValue = true;
                }
            }
         }
        return Value.getInstance(Type.BOOLEAN,retValue);
    }

    @Override
    public void run(Stack<Object> stack, Locale locale) throws EvaluationException {
        throw new EvaluationException("IsFormula: run method should not be called");
    }
}
