/*
 * Implements INTRATE, the interest rate of a fully invested security, through the callback
 * evaluate path only. evaluate checks for four or five arguments and evaluates each as a scalar,
 * parsing text by the cell's locale. It converts the first two to dates and the next two to
 * numbers, and defaults the basis to 0. The static intRate then validates the inputs and divides
 * the gain by the investment times the year fraction from YearFrac.yearFrac. Its
 * IllegalArgumentException is turned into an EvaluationException.
 */
package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.FinancialFunctionI;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.PartiallyExclusiveFunctionI;
import com.adventnet.zoho.websheet.model.ext.parser.ASTEmptyNode;
import com.adventnet.zoho.websheet.model.ext.standard.ZSEvaluator;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.functions.CallbackEvaluationI;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.parser.Node;

import java.util.Date;
import java.util.Locale;
import java.util.Stack;
import java.util.logging.Logger;

public class IntRate extends PostfixMathCommand implements CallbackEvaluationI, ScalarFunctionI, FinancialFunctionI,PartiallyExclusiveFunctionI{
    
     public static Logger logger = Logger.getLogger(IntRate.class.getName());
     
    public IntRate(){
        // The count is variable here; evaluate enforces four or five arguments and reports NAME
        // otherwise.
        numberOfParameters=-1;
    }
    
    
    @Override
    public Object evaluate(Node node, Object objCell, Evaluator evaluator) throws EvaluationException
    {
        int i,count;
        count=node.jjtGetNumChildren();
        if(count<4||count>5)
        {
            String errorString=CellUtil.getErrorString(Cell.Error.NAME);
            throw new EvaluationException(errorString);
        }
        // Holds the unwrapped, locale-parsed value of each argument by position: settlement,
        // maturity, investment, redemption and the optional basis.
        Object value[] = new Object[count];
        for(i=0;i<count;i++)
        {
            Node rangenode=node.jjtGetChild(i);
            Object lhs= ((ZSEvaluator)evaluator).evaluate(rangenode, (Cell)objCell,true,false);
            if (lhs instanceof Value) {
                lhs = ((Value) lhs).getValue();
            }
            if (lhs instanceof Throwable) {
                String errorString=((Throwable)lhs).getMessage();
                throw new EvaluationException(errorString);
            }
            if( i != 4 && (lhs==null || (lhs instanceof ASTEmptyNode)) ){ //only the basis argument may be empty
                String errorString=CellUtil.getErrorString(Cell.Error.VALUE);
                throw new EvaluationException(errorString);
            }
            // Text such as a date or number string is parsed with the cell's function locale; text
            // that stays text, turns into an error or yields null gives VALUE.
            if (lhs instanceof String) {
                Cell cell = (Cell) objCell;
                Value value1 = Value.getInstance((String) lhs, cell.getFunctionLocale());
                lhs = value1.getValue();
                if (lhs == null || (lhs instanceof String) || (lhs instanceof Throwable)) {
                    throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
                }
            }
            value[i] = lhs;
        }
        final Date settl =  FunctionUtil.objectToDate(value[0]);
        final Date mature =  FunctionUtil.objectToDate(value[1]);
        final double investment = FunctionUtil.objectToNumber(value[2]).doubleValue();
        final double redemption = FunctionUtil.objectToNumber(value[3]).doubleValue();
        final int basis;
        // An empty fifth argument also means basis 0, the same as omitting it.
        if(count == 5 ){
            Object obj = value[4];
            if( obj == null || (obj instanceof ASTEmptyNode) ) {
                basis = 0;
            }
            else{
                basis = FunctionUtil.objectToNumber(obj).intValue();
            }
        }
        else{
            basis =0;
        }
        try{
            return Value.getInstance(Cell.Type.FLOAT, Double.valueOf(intRate(settl,mature,investment,redemption,basis)));
        }catch(IllegalArgumentException e){
            throw new EvaluationException(e.getMessage());
        }
    }

    @Override
    public void run(Stack<Object> stack, Locale locale) throws EvaluationException {
       // Only evaluate is supported for INTRATE.
       throw new EvaluationException("INTRATE : should not call run.");
    }
    
    /*
    * Calculates Interest rate for a fully invested security, from the given Arguments.
    */
    public static double intRate(final Date settlement,final Date maturity,final double investment,final double redemption,final int basis) throws IllegalArgumentException{
        // Basis must be 0 to 4, both amounts must be positive and settlement must fall strictly
        // before maturity, so equal dates also give NUM.
        if( basis < 0 || basis > 4 || investment <= 0.0 || redemption <= 0.0 || !(settlement.before(maturity)) ){
            throw new IllegalArgumentException(CellUtil.getErrorString(Cell.Error.NUM));
        }
        double diffInYear = YearFrac.yearFrac(settlement,maturity,basis);
        // With investment 1000, redemption 1050 and a year fraction of 0.5, the rate is 50 / (1000
        // * 0.5) = 0.1.
        return ( redemption - investment ) /  ( investment * diffInYear );
    }

    @Override
    public boolean isNonExclusiveArgument(int argumentNumber, int replaceNumber) {
        // Only investment and redemption, arguments 2 and 3, are reported as non-exclusive; the
        // dates and basis are not.
        if (argumentNumber == 2 || argumentNumber == 3) {
            return true;
        }
        return false;
    }
}
