/*
 * Returns the inverse hyperbolic sine of one argument. getResult uses the inherited getASinH,
 * asinh(Object) handles Complex and Number inputs, and evaluate(double) serves plain reals.
 */
package com.brarovel.jep.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.ext.functions.TrignometricUnary;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.reals.RealUnaryFunction;
import com.brarovel.jep.standard.Complex;

/**
 * ArcSineH Function-Returns the inverse hyperbolic sine of the args 
 *
 */
public class ArcSineH extends TrignometricUnary implements RealUnaryFunction {
    private static final long serialVersionUID = 300L;
    
    public ArcSineH() {
        super();
        numberOfParameters = 1;
    }
    /**
     * Input that is neither Complex nor Number is a VALUE error.
     */
    public Object asinh(Object obj) throws EvaluationException{
        if(obj instanceof Complex){
            return ((Complex)obj).asinh();
        }
        else if(obj instanceof Number){
        	// ln(x + sqrt(x*x + 1)) is real for every x, so no Complex fallback is needed; for
        	// example, 0 gives ln(1) = 0.
        	double number = ((Number)obj).doubleValue();
            return Math.log(number+ Math.sqrt((number*number)+1));
        }
        else{
            throw new EvaluationException( CellUtil.getErrorString(Cell.Error.VALUE) );
        }
    }
    @Override
    public Number getResult(Number num) throws EvaluationException{
        return getASinH(num.doubleValue());
    }
    public double evaluate( double d ){
        return Math.log(d+ Math.sqrt((d*d)+1));
    }    
}
