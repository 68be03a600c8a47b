/*
 * Returns the inverse hyperbolic tangent of one argument. getResult uses the inherited getATanH,
 * atanh(Object) handles Complex and Number inputs, and evaluate(double) serves plain reals.
 */
package com.brarovel.jep.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.ext.functions.TrignometricUnary;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.reals.RealUnaryFunction;
import com.brarovel.jep.standard.Complex;

/**
* ArcTanh function - returns the inverse tanh of its argument
*/
public class ArcTanH extends TrignometricUnary implements RealUnaryFunction {
	private static final long serialVersionUID = 300L;
	
	public ArcTanH() {
	   super();
	   numberOfParameters = 1;
	}
	
	public Object atanh(Object obj) throws EvaluationException{
		if(obj instanceof Complex){
	       return ((Complex)obj).atanh();
	   }
	   else if(obj instanceof Number){
		   double number = ((Number)obj).doubleValue();
	       // The real formula ln((1+x)/(1-x))/2 holds only strictly between -1 and 1; for example,
	       // 0 gives 0. At or beyond ±1 the value is handed to Complex instead.
	       if(number > -1 && number < 1){
	           return Math.log((number+1)/(1-number))/2;
	       }
	   	   else
	       	return new Complex(number, 0).atanh();
	       	
	   }
	   else{
	       throw new EvaluationException( CellUtil.getErrorString(Cell.Error.VALUE) );
	   }
	}
       @Override
	public Number getResult(Number num) throws EvaluationException {
	   return getATanH(num.doubleValue());
}
	public double evaluate( double d ){
	   // Outside that open interval NaN is returned.
	   if(d > -1 && d < 1){
	       return Math.log((d+1)/(1-d))/2;
	   }
	  else 
	 	 return Double.NaN;
	}
}
