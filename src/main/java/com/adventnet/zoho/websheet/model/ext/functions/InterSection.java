/*
 * Implements a two-operand operator that works only through callback evaluation. evaluate first
 * checks that there are exactly two operands. It then evaluates each operand that is itself an
 * operator node and raises a #VALUE error if any of those results does not hold exactly one
 * element. The stack-based run path is not supported and always throws.
 */
package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Cell.Error;
import com.adventnet.zoho.websheet.model.ext.NonScalarObjectIterator;
import com.adventnet.zoho.websheet.model.ext.standard.ZSEvaluator;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.functions.CallbackEvaluationI;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.parser.ASTOpNode;
import com.brarovel.jep.parser.Node;

import java.util.Locale;
import java.util.Stack;
import java.util.logging.Level;
import java.util.logging.Logger;

public class InterSection extends PostfixMathCommand implements CallbackEvaluationI {

    public InterSection() {
        // Two operands are declared here, and checkNumberOfParameters enforces the same count when
        // the call is evaluated.
        this.numberOfParameters = 2;
    }
            
    
    public static Logger logger  =  Logger.getLogger(InterSection.class.getName());

    @Override
    public Object evaluate(Node node, Object o, Evaluator e) throws EvaluationException {
       logger.info("Inside Intersection call ::: ");
            int noOfOperands = node.jjtGetNumChildren();
            // A wrong operand count throws a plain message rather than a spreadsheet error string.
            if (checkNumberOfParameters(noOfOperands) == false) {
                throw new EvaluationException("InterSection operator must have 2 arguments.");
            }
            for (int a = 0; a < noOfOperands; a++) {
                 Node childNode = node.jjtGetChild(a);
                 logger.log(Level.INFO, "Node here InterSection ::::::  {0}", childNode);
                // Only operator-node children are evaluated in this loop; any other operand, such
                // as a plain reference or constant, is passed over.
                if(childNode instanceof ASTOpNode){
                  Object tracker = ((ZSEvaluator) e).evaluate(childNode, (Cell) o, false, false);
                  NonScalarObjectIterator iter = new NonScalarObjectIterator(tracker);
                  // An operand that yields zero elements, or several (for example a two-cell
                  // range), cannot stand for a single value, so it fails with #VALUE.
                  if (iter.size() != 1) {
                   throw new EvaluationException(CellUtil.getErrorString(Error.VALUE));
                 }
                 Object cellOflhs = iter.next();
                 logger.log(Level.INFO, "VAlue ::: {0}", cellOflhs);
                }
            }
            return null;
    }

    @Override
    public void run(Stack<Object> stack, Locale locale) throws EvaluationException {
        // This operator is handled entirely by evaluate, so reaching the stack path is reported as
        // an error.
        throw new EvaluationException("InterSection: run methods should not have been called");
    }
    
     @Override
    public boolean checkNumberOfParameters(int n) {
        return (n == 2);
    }
}
