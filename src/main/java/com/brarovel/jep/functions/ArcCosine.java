/*
 * Returns the arccosine of one argument. getResult passes the double to the inherited getACos,
 * acos(Object) handles Complex and Number inputs directly, and evaluate(double) serves plain
 * reals.
 */
package com.brarovel.jep.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.ext.functions.TrignometricUnary;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.reals.RealUnaryFunction;
import com.brarovel.jep.standard.Complex;

/**
 * ArcCosine function - returns the arccosine of its argument, the result
 * ranges from 0 to pi.
 */
public class ArcCosine extends TrignometricUnary implements RealUnaryFunction {
    private static final long serialVersionUID = 300L;
    
    public ArcCosine() {
        super();
        numberOfParameters = 1;
    }
    /**
     * A Complex uses its own acos, and a Number uses Math.acos, which gives NaN outside -1 to 1;
     * for example, 1 gives 0.0. Any other type is a VALUE error.
     */
    public Object acos(Object obj) throws EvaluationException{
        if(obj instanceof Complex){
            return ((Complex)obj).acos();
        }
        else if(obj instanceof Number){
            return Math.acos(((Number)obj).doubleValue());
        }
        else{
            throw new EvaluationException( CellUtil.getErrorString(Cell.Error.VALUE) );
        }
    }
    @Override
    public Number getResult(Number num) throws EvaluationException{
        return getACos(num.doubleValue());
    }
    public double evaluate( double d ){
        return Math.acos(d);
    }
}
