/*
 * Converts strings, primitive values and boxed numbers into BigDecimal values for the expression
 * engine. When a MathContext is set, each conversion is rounded to its precision; when it is null,
 * the conversion is unrounded. The constants -1, 0, 1 and 2 are returned as shared instances.
 * setMathContext changes how conversions made after the call are rounded.
 */
package com.brarovel.jep.bigdecimal;

import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.NumberFactory;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.standard.Complex;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;

@SuppressWarnings("serial")
public class   BigDecNumberFactory implements NumberFactory {
	private static final long serialVersionUID = 300L;

	public static final BigDecimal TWO = new BigDecimal("2");
	public static final BigDecimal MINUSONE = new BigDecimal("-1");
	
	/**
	 * Null means unrounded conversions. It is read on every call, so it can be swapped between
	 * parses.
	 */
	protected MathContext mc;

	public BigDecNumberFactory(MathContext mc) {
		this.mc = mc;
	}
	
	/**
	 * With a context the digits are rounded, e.g. "1.23456" under a 3-digit context becomes 1.23.
	 * A malformed string throws NumberFormatException from BigDecimal.
	 */
	public Object createNumber(String num) throws ParseException {
		if ( mc != null )
			return new BigDecimal(num, mc);
		else
			return new BigDecimal(num);
	}

	/**
	 * The constructor starts from the double's exact binary value and then rounds it, while
	 * valueOf goes through Double.toString, so 0.1 stays 0.1 only when there is no context.
	 */
	public Object createNumber(double d) throws ParseException {
		if ( mc != null )
			return new BigDecimal(d, mc);
		else
			return BigDecimal.valueOf(d);
	}

	public Object createNumber(int num) throws ParseException {
		if ( mc != null )
			return new BigDecimal(num, mc);
		else
			return BigDecimal.valueOf(num);
	}

	public Object createNumber(short num) throws ParseException {
		if ( mc != null )
			return new BigDecimal(num, mc);
		else
			return BigDecimal.valueOf(num);
	}

	@Override
	public Object createNumber(long num) throws ParseException {
		if (mc != null)
			return new BigDecimal(num, mc);
		else
			return BigDecimal.valueOf(num);
	}

	@Override
	public Object createNumber(float num) throws ParseException {
		// The float is widened to double in both branches, so 0.1f becomes 0.10000000149011612
		// when no context is set.
		if (mc != null)
			return new BigDecimal(num, mc);
		else
			return BigDecimal.valueOf(num);
	}

	@Override
	public Object createNumber(boolean b) throws ParseException {
		// No context is applied; true maps to ONE and false to ZERO.
		if ( b ) return BigDecimal.ONE;
		else return BigDecimal.ZERO;
	}

	/** Returns null for number types that have no BigDecimal conversion here. */
	public Object createNumber(Number numb) throws ParseException {
		// A BigDecimal is passed through as it is, without rounding to the context even when one
		// is set.
		if ( numb instanceof BigDecimal) {
			return numb;
		}
		else if ( numb instanceof Double || numb instanceof Float ) {
			if ( mc != null )
				return new BigDecimal(numb.doubleValue(), mc);
			else
				return BigDecimal.valueOf(numb.doubleValue());
		}
		else if ( numb instanceof Integer || numb instanceof Short || numb instanceof Long  ) {
			if ( mc != null )
				return new BigDecimal(numb.longValue(), mc);
			else
				return BigDecimal.valueOf(numb.longValue());
		}
		else if ( numb instanceof BigInteger ) {
			if ( mc != null )
				return new BigDecimal((BigInteger) numb, mc);
			else
				return new BigDecimal((BigInteger)numb);
		}
		return null;
	}

	public Object getMinusOne() {
		return MINUSONE;
	}

	public Object getZero() {
		return BigDecimal.ZERO;
	}

	public Object getOne() {
		return BigDecimal.ONE;
	}

	public Object getTwo() {
		return TWO;
	}

	public MathContext getMathContext() {
		return mc;
	}

	public void setMathContext(MathContext mc) {
		this.mc = mc;
	}

	@Override
	public Object createNumber(Complex c) throws ParseException {
		return null;
	}



	@Override
	public JepComponent getLightWeightInstance() {
		return this;
	}

	@Override
	public void init(Jep j) {
	}
}
