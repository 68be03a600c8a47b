/*
 * Answers whether an argument resolves to a cell reference. Only the callback evaluate path is
 * usable, and it returns TRUE exactly when ZSEvaluator hands back a Range object rather than a
 * value.
 */
package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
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

/**
 *Function should take one Excel Reference and should check the given reference is valid and does exist, if so it returns TRUE, otherwise FALSE.
 */
public class IsRef extends PostfixMathCommand implements CallbackEvaluationI,InformationFunctionI {

    public IsRef() {
        numberOfParameters = 1;
    }

    @Override
    public void run(Stack<Object> stack, Locale locale) throws EvaluationException {
       // This always throws, so evaluation must go through evaluate instead of the stack path.
       throw new EvaluationException("Formula : run methid should not have been called.");
    }
    
      @Override
    public Object evaluate(Node node, Object data, Evaluator evaluator) throws EvaluationException {
        Node child = node.jjtGetChild(0);
        ZSEvaluator zseval = (ZSEvaluator) evaluator;
        Cell curCell = (Cell) data;
        boolean isInCRange = false;
        boolean isSkipParsing = true;
        // The range flag is false and the skip-parsing flag is true; any result other than a
        // Range, including a Value or an error, gives FALSE.
        Object obj_range_or_value = zseval.evaluate(child, curCell, isInCRange,isSkipParsing);
        if(obj_range_or_value instanceof Range){
            return Value.getInstance(Cell.Type.BOOLEAN,true);
        }else{
            return Value.getInstance(Cell.Type.BOOLEAN,false);
        }
    }
   

}
