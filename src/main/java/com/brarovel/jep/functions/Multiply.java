/*
 * Multiplies two spreadsheet operands, which may be empty, error objects, numeric text, real
 * numbers, complex numbers or vectors. The object-level mul first normalizes each operand, then
 * picks a typed overload by runtime type. The vector overloads call back into that object-level
 * mul for every element, so vectors are multiplied element by element against the other operand,
 * and nesting recurses. getResult sends operator evaluation through this path, while
 * evaluate(double,double) is a primitive shortcut that does no normalization.
 */
package com.brarovel.jep.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.ext.functions.BinaryOperator;
import com.adventnet.zoho.websheet.model.ext.functions.FunctionUtil;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.reals.RealBinaryFunction;
import com.brarovel.jep.standard.Complex;

import java.util.Locale;

/**
 * Multiplication implementation
 */
public class Multiply extends BinaryOperator  implements  RealBinaryFunction{
	private static final long serialVersionUID = 300L;
		
	@Override
	protected Object getResult(Object left, Object right,Locale locale) throws EvaluationException {
		return mul(left, right,locale);
	}
	
	@SuppressWarnings("rawtypes")
	public Object mul(Object leftO, Object rightO,Locale locale) throws EvaluationException {
		// Both operands go through the same normalization; the loop index only chooses which one
		// is read and which variable receives the result.
		for(int i = 0 ; i < 2 ; i++) {
			Object temp;
			if(i==0) {
				temp = leftO;
			} else {
				temp = rightO;
			}
			// An empty operand counts as zero, so multiplying by an empty cell yields 0 rather
			// than an error.
			if(temp == null) {
				temp = 0;
			}
			// An error carried by an operand is rethrown with its own message, so the first
			// failing operand's error propagates.
			if(temp instanceof Throwable) {
				throw new EvaluationException(((Throwable)temp).getMessage());
			}
			if(temp instanceof String) {
				// Text is parsed with the caller's locale; if it is still text or an error after
				// parsing, as with "abc"*2, the #VALUE error string is thrown.
				temp = Value.getInstance((String)temp, locale).getValue();
				if(temp==null || temp instanceof String || temp instanceof Throwable) {
					throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
				}
			}
			Object num = temp;
			// Vectors are left intact so the dispatch below can recurse into them; every other
			// value is converted to a number here.
			if(!(temp instanceof java.util.Vector)) {
				num = FunctionUtil.objectToNumber(temp);
			}
			
			if(i==0) {
				leftO = num;
			} else {
				rightO = num;
			}
		}
		if(leftO instanceof Complex) {
			if(rightO instanceof Complex) {
				return mul((Complex) leftO,(Complex) rightO);
			} else if(rightO instanceof Number) {
				return mul((Complex) leftO,(Number) rightO);
			} else if(rightO instanceof java.util.Vector) {
				return mul((Complex) leftO,(java.util.Vector) rightO,locale);
			}
		} else if(leftO instanceof Number) {
			// Number times Complex reuses the Complex-times-Number overload by swapping the
			// arguments, since the product does not depend on order.
			if(rightO instanceof Complex) {
				return mul((Complex) rightO, (Number) leftO);
			} else if(rightO instanceof Number) {
				return mul((Number) leftO, (Number) rightO);
			} else if(rightO instanceof java.util.Vector) {
				return mul((Number) leftO,(java.util.Vector) rightO,locale);
			}
		} else if(leftO instanceof java.util.Vector) {
			// With a vector on the left, each element is multiplied by the whole right operand; if
			// both are vectors, the result is a vector of vectors.
			return mul((java.util.Vector) leftO, rightO,locale);
		}
		// Reached for any operand combination that none of the branches above handles.
		throw new EvaluationException("Invalid parameter type");
	}
	
	public Double mul(Number leftO, Number rightO) {
		// The product is always computed in double, so two integers still give a Double.
		return leftO.doubleValue()*rightO.doubleValue();
	}
	
	
	public Complex mul(Complex leftO, Complex rightO) {
		return leftO.mul(rightO);
	}
	
	public Complex mul(Complex leftO, Number rightO) {
		return leftO.mul(rightO.doubleValue());
	}
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public java.util.Vector mul(java.util.Vector leftO, Object rightO,Locale locale) throws EvaluationException {
		// The result keeps the input's length and element order.
		java.util.Vector v = new java.util.Vector(leftO.size());
		for(int i = 0 ; i < leftO.size() ; i++) {
			v.addElement(mul(leftO.elementAt(i),rightO,locale));
		}
		return v;
	}
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public java.util.Vector mul(Object leftO, java.util.Vector rightO,Locale locale) throws EvaluationException {
		java.util.Vector v = new java.util.Vector(rightO.size());
		for(int i = 0 ; i < rightO.size() ; i++) {
			v.addElement(mul(leftO,rightO.elementAt(i),locale));
		}
		return v;
	}
	
	/**
	 * Primitive real path: no null, text or error handling.
	 */
	public double evaluate(double x, double y) {
		return x*y;
	}
}
