/*
 * Computes the absolute value of one spreadsheet argument. The callback evaluate runs the argument
 * node itself in the cell's context, unwraps a Value, turns errors into exceptions and text into a
 * number, then passes the result through abs and wraps it as a FLOAT value. evaluate(double)
 * serves plain real arithmetic.
 */
package com.brarovel.jep.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.MathematicsFunctionI;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.NonExclusiveFunctionI;
import com.adventnet.zoho.websheet.model.ext.functions.FunctionUtil;
import com.adventnet.zoho.websheet.model.ext.functions.ScalarFunctionI;
import com.adventnet.zoho.websheet.model.ext.parser.ASTEmptyNode;
import com.adventnet.zoho.websheet.model.ext.standard.ZSEvaluator;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.adventnet.zoho.websheet.model.util.DateUtil;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;
import com.brarovel.jep.reals.RealUnaryFunction;
import com.brarovel.jep.standard.Complex;

import java.util.Date;
import java.util.Locale;
import java.util.Stack;

public class Abs extends PostfixMathCommand implements RealUnaryFunction, CallbackEvaluationI, ScalarFunctionI, MathematicsFunctionI, NonExclusiveFunctionI {
	private static final long serialVersionUID = 300L;

	public Abs() {
        super();
        numberOfParameters = 1;
    }

    @Override
	public void run(Stack<Object> inStack, Locale locale) throws EvaluationException {
    	
    }
    
    /**
     * The casts expect the evaluator subtype and a Cell context; any other types throw
     * ClassCastException.
     */
    @Override
    public Object evaluate( Node node , Object arg1 , Evaluator eval ) throws EvaluationException {
		// Stays 0 when the argument yields null, or a string read straight from a variable node,
		// so such inputs give 0.0.
		Object dataObj = 0;
		Node dataNode = node.jjtGetChild( 0 );
    	ZSEvaluator zEval = (ZSEvaluator) eval;
        Cell ctx = (Cell) arg1;
        Object result = zEval.evaluate( dataNode , ctx , true , false );
        if(result instanceof Value){
            result = ((Value)result).getValue();
        }
        if(result != null){
            if(result instanceof Throwable){
                throw new EvaluationException( ((Throwable)result).getMessage() );
            }
			else if(result instanceof String){
                // strings that come directly from a variable reference are treated as zero
                if( !( dataNode instanceof ASTVarNode ) ){
					// Text from any other node is converted with the cell's function locale. A
					// result that is not null, text or an error is kept; anything else becomes a
					// VALUE error.
					dataObj = Value.getInstance( (String)result , ctx.getFunctionLocale()).getValue();
                    if(dataObj == null || dataObj instanceof String || dataObj instanceof Throwable){
                        throw new EvaluationException( CellUtil.getErrorString(Cell.Error.VALUE) );
                    }
                }
            }
            else{
                dataObj = result;
            }
        }
        Number num = FunctionUtil.objectToNumber(dataObj);
        return Value.getInstance(Cell.Type.FLOAT,abs(num));
    }
    
    
	/**
	 * Maps each input to a non-negative result. Empty node, text and null give 0.0, true gives 1.0
	 * and false 0.0, and a Date is first converted to its number. Complex is tested before plain
	 * Number. For example, -3 gives 3.0.
	 */
	public Object abs(Object obj) throws EvaluationException{
		if(obj instanceof ASTEmptyNode || obj instanceof String || obj == null){
            return 0d;
        }
        if(obj instanceof Boolean){
            return ((Boolean)obj) ? 1d : 0d;
        }
        else if( obj instanceof Date ){
            return Math.abs(DateUtil.convertDateToNumber((Date)obj).doubleValue());
        }
        else if(obj instanceof Complex){
            return ((Complex)obj).abs();
        }
        else if(obj instanceof Number){
            return Math.abs(((Number)obj).doubleValue());
        }
        else{
            throw new EvaluationException("Invalid parameter type" );
        }           
    }

    @Override
	public double evaluate(double d) {
        return Math.abs(d);
    }


}
