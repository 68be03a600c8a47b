/*
 * Computes the yield (id YIELD) or the price (id PRICE) of a bond with an odd last coupon period.
 * evaluate evaluates 7 or 8 arguments, requires all but the rate and redemption to be present,
 * turns the first three into dates and passes everything to oddL. oddL validates the inputs,
 * measures the three spans as coupon periods using YearFrac, and applies a closed-form formula;
 * its result is wrapped as a FLOAT value.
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
import com.brarovel.jep.parser.ASTConstant;
import com.brarovel.jep.parser.Node;

import java.util.Date;
import java.util.Locale;
import java.util.Stack;
import java.util.logging.Logger;

/**
 * Implements financial functions 
 *
 */
public class OddL extends PostfixMathCommand implements CallbackEvaluationI, ScalarFunctionI, FinancialFunctionI, PartiallyExclusiveFunctionI{

    /**
     * oddL accepts only these two ids; any other id gives a NAME error.
     */
    public final static int PRICE=2;
    public final static int YIELD=1;
    public static Logger logger = Logger.getLogger(OddL.class.getName());
    private int id;

    public OddL(int i){
        id = i;
        // The argument count is checked by checkNumberOfParameters, which accepts 7 or 8.
        numberOfParameters = -1;
    }

    @Override
    public Object evaluate(Node node, Object data, Evaluator evaluator) throws EvaluationException{
        int noOfChildren = node.jjtGetNumChildren();
        if(checkNumberOfParameters(noOfChildren) == false){
            logger.info("Accrint operator must have 6 or 7 arguments.");
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.NAME));
        }

        Object[] argValues = new Object[noOfChildren];
        for(int i=0;i<noOfChildren;i++){
            Node child = node.jjtGetChild(i);
            Object argValue = ((ZSEvaluator)evaluator).evaluate(child, (Cell)data, true, false);
            if (argValue instanceof Value){
                argValue = ((Value)argValue).getValue();
            }
            if(argValue instanceof Throwable){
                throw new EvaluationException(((Throwable)argValue).getMessage());
            }
            if(i != 3 && i != 5 && i != 8){ // only the arguments at index 3 and 5 may be left empty
                // Every argument outside the two optional ones must be present; an empty one gives
                // a NUM error.
                if(argValue == null || argValue instanceof ASTEmptyNode){
                    logger.info("All the required parameters to the function AccrInt not given");
                    throw new EvaluationException(CellUtil.getErrorString(Cell.Error.NUM));
                }
            }
            if(argValue instanceof String){
                // Text is converted only when it is a literal constant in the formula; text from a
                // reference or from another expression gives a VALUE error.
                if (child instanceof ASTConstant) {
                    argValue = Value.getInstance((String) argValue, ((Cell) data).getFunctionLocale()).getValue();
                    if (argValue == null || argValue instanceof String || argValue instanceof Throwable) {
                        throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
                    }
                } else {
                    throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
                }
            }
            argValues[i] = argValue;
        }
       
        // intValue drops any fractional part before the date conversion, so 45000.75 is converted
        // as 45000.
        Date settlement = FunctionUtil.objectToDate(FunctionUtil.objectToNumber(argValues[0]).intValue());
        Date maturity = FunctionUtil.objectToDate(FunctionUtil.objectToNumber(argValues[1]).intValue());
        Date lastInterest = FunctionUtil.objectToDate(FunctionUtil.objectToNumber(argValues[2]).intValue());
        // Argument 4 is the yield for PRICE and the price for YIELD; each formula in oddL uses it
        // in that role.
        double yld = FunctionUtil.objectToNumber(argValues[4]).doubleValue();
        int frequency = FunctionUtil.objectToNumber(argValues[6]).intValue();
        int basis = 0;
        if(noOfChildren == 8){
            Object basisObject = argValues[7];
            if(basisObject != null){
                basis = FunctionUtil.objectToNumber(basisObject).intValue();
            }
        }
        double redemption;
        // An empty redemption or rate argument counts as 0.
        if(!(argValues[5] instanceof ASTEmptyNode)){
            redemption = FunctionUtil.objectToNumber(argValues[5]).doubleValue();
        }
        else{
            redemption = 0;
        }
        double rate;
        if(!(argValues[3] instanceof ASTEmptyNode)){
            rate = FunctionUtil.objectToNumber(argValues[3]).doubleValue();
        }
        else{
            rate = 0;
        }
        try{
            return Value.getInstance(Cell.Type.FLOAT, oddL(settlement, maturity, lastInterest, rate, yld, redemption, frequency, basis));
        }
        catch(IllegalArgumentException e){
            throw new EvaluationException(e.getMessage());
        }
    }

    @Override
    public void run(Stack<Object> arg0, Locale arg1) throws EvaluationException{
        throw new EvaluationException("OddLPrice or OddLYield : should not call run.");
    }

    public double oddL(Date settlement, Date maturity, Date lastInterest, double rate, double yld, double redemption, int frequency, int basis) throws EvaluationException{
        // Throws a NUM error for a basis outside 0 to 4, a frequency other than 1, 2 or 4, a
        // negative rate or argument 4, settlement before the last interest date, or maturity
        // before settlement.
        if(basis < 0 || basis > 4 || (frequency != 1 && frequency != 2 && frequency != 4) || rate < 0 || yld < 0 || settlement.before(lastInterest) || maturity.before(settlement)){
            throw new IllegalArgumentException(CellUtil.getErrorString(Cell.Error.NUM));
        }

        // Each span is a year fraction times frequency, so it is measured in coupon periods: tLI
        // runs from last interest to maturity, tmat from settlement to maturity and tlis from last
        // interest to settlement. Despite its name, yRate is the coupon rate per period, and
        // 100*yRate is the coupon per 100 of face value.
        double tLI = YearFrac.yearFrac(lastInterest, maturity, basis) * frequency;
        double tmat = YearFrac.yearFrac(settlement, maturity, basis) * frequency;
        double tlis = YearFrac.yearFrac(lastInterest, settlement, basis) * frequency;
        double result;
        double yRate = rate / frequency;
        switch (id) {
            case YIELD: {
                // Worked example with redemption 100, rate 0.06, frequency 2, tLI 1, tlis 0.5,
                // tmat 0.5 and price 100.48: (103/(100.48+1.5) − 1) × (2/0.5) ≈ 0.04.
                result = ((redemption + tLI * 100 * yRate) / (yld + tlis * 100 * yRate) - 1) * (frequency / tmat);
                break;
            }
            case PRICE: {
                // With the same inputs and a yield of 0.04: 103/(0.5×0.04/2 + 1) − 0.5×3 = 101.98
                // − 1.5 ≈ 100.48.
                result = (redemption + tLI * 100 * yRate) / (tmat * yld / frequency + 1) - tlis * 100 * yRate;
                break;
            }
            default:{
                throw new EvaluationException(CellUtil.getErrorString(Cell.Error.NAME));
            }
        }
        return result;
    }

    @Override
    public boolean isNonExclusiveArgument(int argId, int noOfParams) {
        // For YIELD, arguments 4 and 5 are reported as non-exclusive; otherwise only argument 5
        // is.
        if(id == YIELD){
            return argId == 4 || argId == 5 ? true : false;
        }
        return argId == 5 ? true : false;
    }

    @Override
    public boolean checkNumberOfParameters(int n){
        // Seven required arguments plus the optional basis.
        return n == 7 || n == 8 ? true : false;
    }

}
