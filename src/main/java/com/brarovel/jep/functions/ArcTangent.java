/*
 * Returns the arctangent of one argument. getResult uses the inherited getATan, atan(Object)
 * handles Complex and Number inputs, and evaluate(double) serves plain reals.
 */
package com.brarovel.jep.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.ext.functions.TrignometricUnary;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.reals.RealUnaryFunction;
import com.brarovel.jep.standard.Complex;

/**
 * ArcTangent function - returns the arctangent of its argument, the result
 * ranges from -pi/2 to pi/2.
 */
public class ArcTangent extends TrignometricUnary implements RealUnaryFunction
{
	private static final long serialVersionUID = 300L;

    public ArcTangent()
    {
        super();
        numberOfParameters = 1;
    }
    /**
     * A Complex uses its own atan, and any real Number is accepted by Math.atan; for example, 1
     * gives pi/4. Any other type is a VALUE error.
     */
    public Object atan(Object obj) throws EvaluationException
    {
        if(obj instanceof Complex)
        {
            return ((Complex)obj).atan();
        }
        else if(obj instanceof Number)
        {
            return Math.atan(((Number)obj).doubleValue());
        }
        else
        {
            throw new EvaluationException( CellUtil.getErrorString(Cell.Error.VALUE) );
        }
    }
    @Override
    public Number getResult( Number num) throws EvaluationException
    {
        return getATan(num.doubleValue());
    }
    /**
     * Same real computation as atan(Object), without type checks.
     */
    public double evaluate( double d )
    {
        return Math.atan(d);
    }
}
