/*
 * Returns the inverse hyperbolic cosine of one argument. getResult uses the inherited getACosH,
 * acosh(Object) handles Complex and Number inputs, and evaluate(double) serves plain reals.
 */
package com.brarovel.jep.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.ext.functions.TrignometricUnary;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.reals.RealUnaryFunction;
import com.brarovel.jep.standard.Complex;

/**
 * ArcCosineH function - returns the inverse hyperbolic cosine of its argument.
 */
public class ArcCosineH extends TrignometricUnary implements RealUnaryFunction {
    private static final long serialVersionUID = 300L;
    
    public ArcCosineH() {
        super();
        numberOfParameters = 1;
    }
    public Object acosh(Object obj) throws EvaluationException{
        if(obj instanceof Complex){
            return ((Complex)obj).acosh();
        }
        else if(obj instanceof Number){
        	double val = ((Number)obj).doubleValue();
        	// ln(x + sqrt(x*x - 1)) is real only for x >= 1; for example, 1 gives ln(1) = 0.
        	// Smaller values are recomputed as a Complex with zero imaginary part.
        	if(val >= 1)
                return Math.log(val+ Math.sqrt((val*val)-1));
        	else{
        		Complex value = new Complex(((Number)obj).doubleValue() , 0);
        		return value.acosh();
        	}
        }
        else{
            throw new EvaluationException( CellUtil.getErrorString(Cell.Error.VALUE) );
        }
    }
    @Override
    public Number getResult(Number num) throws EvaluationException{
        return getACosH(num.doubleValue());
    }
    public double evaluate( double d ){
    	// Below 1 there is no real result, so NaN is returned here instead of a Complex.
    	if(d >= 1)
            return Math.log(d+ Math.sqrt((d*d)-1));
    	else
    		return Double.NaN;
    	
    }


}
