/*
 * Returns the arcsine of one argument. getResult uses the inherited getASin, asin(Object) handles
 * Complex and Number inputs, and evaluate(double) serves plain reals.
 */
package com.brarovel.jep.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.ext.functions.TrignometricUnary;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.reals.RealUnaryFunction;
import com.brarovel.jep.standard.Complex;

/**
 * ArcSine Function-Returns the ArcSine of the args 
 *
 */
public class ArcSine extends TrignometricUnary implements RealUnaryFunction {
    private static final long serialVersionUID = 300L;
    
    public ArcSine() {
        super();
        numberOfParameters = 1;
    }
    /**
     * A Complex uses its own asin, and a Number uses Math.asin, which gives NaN outside -1 to 1;
     * for example, 1 gives pi/2. Any other type is a VALUE error.
     */
    public Object asin(Object obj) throws EvaluationException {
        if(obj instanceof Complex){
            return ((Complex)obj).asin();
        }
        else if(obj instanceof Number){
            return Math.asin(((Number)obj).doubleValue());
        }
        else{
            throw new EvaluationException( CellUtil.getErrorString(Cell.Error.VALUE) );
        }      
    }
    @Override
    public Number getResult(Number num) throws EvaluationException{
        return getASin(num.doubleValue());
    }
    public double evaluate( double d ){
        return Math.asin(d);
    }
}
