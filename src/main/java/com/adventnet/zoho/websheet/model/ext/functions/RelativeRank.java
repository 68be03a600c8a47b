/*
 * Computes rank and percentile statistics over a list of numbers for spreadsheet formulas, with
 * one class serving three calculations chosen by the id given to the constructor. evaluate
 * collects every usable number from the first argument into a list, reads one number x from the
 * second, and then dispatches to percentRank, quartile or percentile. Each static calculation
 * sorts the list in place unless told it is already sorted. They all share the private
 * percentRank(int,int), which gives position i in a sorted list of n values the rank i/(n-1).
 * quartile turns its argument into a fraction and delegates to percentile.
 */
package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Cell.Error;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.ext.NonScalarObjectIterator;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.PartiallyExclusiveFunctionI;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.StatisticalFunctionI;
import com.adventnet.zoho.websheet.model.ext.parser.ASTEmptyNode;
import com.adventnet.zoho.websheet.model.ext.standard.ZSEvaluator;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.functions.CallbackEvaluationI;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.parser.ASTConstant;
import com.brarovel.jep.parser.Node;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Stack;
import java.util.logging.Logger;

/**
 *  Relative functions
 */
public class RelativeRank extends PostfixMathCommand implements CallbackEvaluationI,  PartialScalarFunctionI,StatisticalFunctionI,PartiallyExclusiveFunctionI{
	
	/**
	 * Selects the calculation evaluate dispatches to after the arguments are gathered; a value
	 * other than the three constants below ends evaluation with an exception.
	 */
	private final int id;
	public static final int PERCENTRANK = 1;
	public static final int PERCENTILE = 2;
	public static final int QUARTILE = 3;
	
	public static Logger logger = Logger.getLogger(RelativeRank.class.getName());

	public RelativeRank(int type){
		this.id = type;
		numberOfParameters = 2;
	}

	/**
	 * Any count other than two makes evaluate fail with the NAME error before any argument is
	 * evaluated.
	 */
	public boolean checkNumberOfParameters(int n) {
		return n==2;
	}

	public Object evaluate(Node node, Object data, Evaluator evaluator)throws EvaluationException {
		int count = node.jjtGetNumChildren();
		if(!checkNumberOfParameters(count)) {
			throw new EvaluationException(CellUtil.getErrorString(Error.NAME));
		}
		List<Double> list = new ArrayList<Double>();
		double x=0;
		for (int i = 0; i < count; i++) {
			Node child = node.jjtGetChild(i);
			ZSEvaluator zeval = (ZSEvaluator) evaluator;
			Cell cell = (Cell) data;
			// isScalarArgument lets the first argument stay a range or array, while the second is
			// reduced to a single value.
			Object r = zeval.evaluate(child,cell,isScalarArgument(i),false);
			NonScalarObjectIterator iter = new NonScalarObjectIterator(r);
			// The second argument must yield exactly one item, so a multi-cell range there fails
			// with the VALUE error.
			if(i==1 && iter.size()!=1) {
				throw new EvaluationException(CellUtil.getErrorString(Error.VALUE));
			}
			while (iter.hasNext()) {
				Object item = iter.next();
				if(item instanceof Value) {
					item = ((Value) item).getValue();
				}
	    		// Blank items are skipped; if the second argument is blank, x keeps its starting
	    		// value of 0.
	    		if(item == null) {
	    			continue;
	    		}
				if(item instanceof ASTEmptyNode) {
					item=0;
				}
	    		if(item instanceof Throwable ) {
	    			throw new EvaluationException(((Throwable)item).getMessage());
	    		}
	    		// Text written directly in the formula must parse as a number in the cell's
	    		// function locale, or the VALUE error is raised. Text that comes from cells or
	    		// ranges is skipped, so it neither joins the list nor sets x.
	    		if(item instanceof String) {
	        		if(child instanceof ASTConstant) {
	        			if( (item = Value.getInstance((String)item,cell.getFunctionLocale()).getValue()) != null && !(item instanceof String) && !(item instanceof Throwable)){
	        			}else {
	        				throw new EvaluationException(CellUtil.getErrorString(Error.VALUE));
	        			}
	        		} else {
	        			continue;
	        		}
	    		}
				// Items from the first argument fill the list; the single item from the second
				// becomes x, which is the value to rank, the fraction or the quartile number.
				if(i==0) {
					list.add(FunctionUtil.objectToNumber(item).doubleValue());
				} else {
					x=FunctionUtil.objectToNumber(item).doubleValue();
				}
			}
		}
		switch(id){
			case PERCENTRANK:
				return Value.getInstance(Cell.Type.FLOAT,percentRank(list, x));
			case QUARTILE:
				return Value.getInstance(Cell.Type.FLOAT,quartile(list, x));
			case PERCENTILE:
				return Value.getInstance(Cell.Type.FLOAT,percentile(list, x));
			default:
				throw new EvaluationException("WRONG ID IN CLASS RELATIVERANK.");
		}
	}

	public void run(Stack<Object> inStack, Locale locale) throws EvaluationException {
		throw new EvaluationException("FVSCHEDULE should not call run.");
	}

	public static double percentRank(List<Double> list, double value) throws EvaluationException {
		return percentRank(list, value, false);
	}

	public static double percentile(List<Double> list, double n) throws EvaluationException {
		return percentile(list, n, false);
	}

	public static double quartile(List<Double> list, double type) throws EvaluationException {
		return quartile(list, type, false);
	}

	/**
	 * The flag is false when the list still needs sorting. Example: with [10,20,30,40] and value
	 * 25, the loop stops at 30 (i=2), so the ranks are 2/3 and 1/3, and 1/3+(1/3)*(5/10) gives
	 * 0.5.
	 */
	public static double percentRank(List<Double> list, double value, boolean sortRequired) throws EvaluationException {
		if(!sortRequired) {
			Collections.sort(list);
		}
		int n = list.size();
		for(int i=0; i<n; i++) {
			double d2 = list.get(i);
			if(d2>value) { //if the List's element is greater, then x does exist between (i-1)'th and i'th element in list 
				if(i==0) { //x is smaller than the smallest list element
					throw new EvaluationException(CellUtil.getErrorString(Error.VALUE));
				}
				double percentRank2 = percentRank(i,n);
				i = i-1; //found the position of interval to lie x between
				double percentRank1 = percentRank(i,n);
				double d1 = list.get(i);
				return (percentRank1+((percentRank2-percentRank1)*((value-d1)/(d2-d1))));
			} else if(d2==value) { // x==list.get(i)
				// With duplicates the first matching index wins, so in [1,2,2,3] the value 2 gets
				// rank 1/3.
				return percentRank(i,n);
			}
		}
		// Reached only when the list is empty or when value is larger than every element.
		throw new EvaluationException(CellUtil.getErrorString(Error.NA));
	}

	/**
	 * The list must be non-empty and n must lie in [0,1], or the NUM error is raised.
	 */
	public static double percentile(List<Double> list, double n, boolean sortRequired) throws EvaluationException {
		if(list.isEmpty() || n>1 || n<0) {
			throw new EvaluationException(CellUtil.getErrorString(Error.NUM));
		}
		if(!sortRequired) {
			Collections.sort(list);
		}
		// Rounding to 15 decimals lets a product that should be whole, but lands just off in
		// floating point, pick its element directly. For example, 4 values with n=1/3 give
		// position 1.0 and return the second element.
		double i = Value.roundTo15DP((list.size()-1)*n); //subtracting 1 because, we are using position not number
		if(i%1==0) {
			return list.get((int) i);
		}
		int intPart = (int)i;
		double value1 = list.get(intPart);
		double value2 = list.get(intPart+1);
		// The ranks come from the positions of value1 and value2. Example:
		// [10,20,30,40], n=0.5 gives ranks 1/3 and 2/3, fraction (1/6)/(1/3)=0.5, result 25.
		double percentRank1 = percentRank(intPart,list.size());
		double percentRank2 = percentRank(intPart+1,list.size());
		// Shifting n and the span so both are measured from the lower rank reduces the formula
		// below to value1 plus fraction times the gap.
		n = n-percentRank1;
		percentRank2 = percentRank2-percentRank1;
		percentRank1=0;
		// A zero span would give 0/0, so it is forced to 1; then value1 plus the scaled
		// difference is returned.
		if(percentRank2==0) {
			percentRank2=1;
		}
		return (value1+(((n-percentRank1)/(percentRank2-percentRank1))*(value2-value1)));
	}

	/**
	 * The type is truncated before matching, so 2.9 selects 0.5 and -0.5 selects 0, the minimum.
	 * Other whole parts raise NUM. percentile gets true because the list is already sorted here.
	 */
	private static double quartile(List<Double> list, double type, boolean sortRequired) throws EvaluationException {
		if(!sortRequired) {
			Collections.sort(list);
		}
		double x=-1;
		switch((int)type) {
		case 0: x=0;
			break;
		case 1: x=0.25;
			break;
		case 2: x=0.5;
			break;
		case 3: x=0.75;
			break;
		case 4: x=1;
			break;
		default: 
			throw new EvaluationException(CellUtil.getErrorString(Error.NUM));
		}
		return percentile(list,x,true);
	}

	/**
	 * Only argument 0, the data set, is non-scalar.
	 */
	public boolean isScalarArgument(int k) {
		return k!=0;
	}
	
	/**
	 * For QUARTILE and PERCENTILE only argument 0 is reported true; PERCENTRANK reports false for
	 * every argument.
	 */
	public boolean isNonExclusiveArgument(int k,int n) {
		switch(id){
		case PERCENTRANK:
			return false;
		case QUARTILE:
			return k==0?true:false;
		case PERCENTILE:
			return k==0?true:false;
		default:
			return false;
		}
	
	}

	/**
	 * The value equals i/(n-1); n==1 returns 1 so that 0/0 is never computed. Example: i=2, n=5
	 * gives 0.5.
	 */
	private static double percentRank(int i, int n) {
		return n==1 ? 1 : ((double)i/(i+(n-1-i)));
	}
}
