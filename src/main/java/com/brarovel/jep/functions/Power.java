/*
 * Raises a base to an exponent for real and complex operands and returns the result as a FLOAT
 * value. evaluate (from a parse tree) and run (from a postfix stack) normalize both operands the
 * same way: they unwrap Value objects, treat empty as 0, reject omitted arguments, rethrow carried
 * errors and parse text by locale. Both then call power(Object,Object), which dispatches by type.
 * Infinite or NaN real results become #NUM, and any IllegalArgumentException from the dispatch or
 * from 0^0 becomes an EvaluationException. Integer exponents that fit in a short use
 * power(double,int) and all others use Math.pow; main and powerTest are manual checks that only
 * print.
 */
package com.brarovel.jep.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.MathematicsFunctionI;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.NonExclusiveFunctionI;
import com.adventnet.zoho.websheet.model.ext.functions.FunctionUtil;
import com.adventnet.zoho.websheet.model.ext.functions.ScalarFunctionI;
import com.adventnet.zoho.websheet.model.ext.parser.ASTEmptyNode;
import com.adventnet.zoho.websheet.model.ext.standard.ZSEvaluator;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.parser.Node;
import com.brarovel.jep.reals.RealBinaryFunction;
import com.brarovel.jep.standard.Complex;

import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Stack;

/**
 * Power operator.
 * Handles both real and complex numbers
 */
public class Power extends PostfixMathCommand implements RealBinaryFunction,ScalarFunctionI,MathematicsFunctionI,NonExclusiveFunctionI,CallbackEvaluationI {
    private static final long serialVersionUID = 300L;

    /** 
     * Constructor for Power
     */
    public Power() {
        super();
        // Declares arity 2; note that the no-argument constructor leaves curNumberOfParameters at
        // 0.
        numberOfParameters = 2;
    }

    public Object evaluate(Node node, Object data,Evaluator eval) throws EvaluationException {
    	// The tree path checks the child count directly rather than relying on
    	// curNumberOfParameters.
    	int nc = node.jjtGetNumChildren();
		if(nc != 2)
		{
			throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
		}
		Object[] params = new Object[]{null,null};
		for(int i=0;i<nc;i++)
		{
			Node child = node.jjtGetChild(i);
			ZSEvaluator evaliter = (ZSEvaluator)eval;
			Cell existingCell = (Cell) data;
			Object value = evaliter.evaluate(child, existingCell, true, false);
			if(value instanceof Value){
				value = ((Value)value).getValue();
            }
			// An empty operand counts as 0, so an empty base with exponent 2 gives 0, while both
			// empty gives 0^0 and therefore #NUM.
			if(value== null)
				value = 0;
			// An omitted argument shows up as an empty node and is rejected with #VALUE instead of
			// being treated as 0.
			if(value instanceof ASTEmptyNode){
				throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
            }
			if(value instanceof Throwable){
				EvaluationException exp = new EvaluationException(((Throwable)value).getMessage());
				throw exp;
            }
			if(value instanceof String) {
				value = Value.getInstance((String)value,existingCell.getFunctionLocale()).getValue();
				if(value==null || value instanceof String || value instanceof Throwable) {					
					throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
				}
			}				
			params[i] = FunctionUtil.objectToNumber(value);
		}
		try 
		{
			Object object = power(params[0],params[1]);
			// The Double cast holds because every Number that power can return is a Double. For
			// example, 0^-1 becomes 1/0.0 = Infinity and (-1)^0.5 becomes NaN, and both are
			// reported as #NUM.
			if((object instanceof Number) && (((Double)object).isInfinite() || ((Double)object).isNaN()))
			{
				EvaluationException exp = new EvaluationException(CellUtil.getErrorString(Cell.Error.NUM));
				throw exp;
			}
			return Value.getInstance(Cell.Type.FLOAT, object);
		}
		catch(IllegalArgumentException ex)
		{
			throw new EvaluationException(ex.getMessage());
		}
	}
	
	public void run(Stack<Object> inStack, Locale locale) throws EvaluationException {
        checkStack(inStack);// check the stack

        // get the parameter(s) from the stack

        if(this.curNumberOfParameters != 2)
		{
			throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
		}
		Object[] params = new Object[]{null,null};
		// Operands are popped in reverse, so the top of the stack is the exponent (params[1]). For
		// example, pushing 2 then 3 gives 2^3 = 8.
		for(int i=curNumberOfParameters;i>0;--i)
		{
			Object param = inStack.pop();
			if(param instanceof Value) {
				param = ((Value) param).getValue();
	        }
			if(param== null) {
				param = 0;
	        }
			
			if(param instanceof ASTEmptyNode) {
				throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
	        }
			if(param instanceof Throwable) {
				EvaluationException exp = new EvaluationException(((Throwable)param).getMessage());
				throw exp;
	        }
			if(param instanceof String) {
				param = Value.getInstance((String)param,locale).getValue();
				if(param==null || param instanceof String || param instanceof Throwable) {					
					throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
				}
			}
			params[i-1] = FunctionUtil.objectToNumber(param);
		}
		try
		{
	        Object object = power(params[0],params[1]);
	        if((object instanceof Number) && (((Double)object).isInfinite() || ((Double)object).isNaN())) {
				EvaluationException exp = new EvaluationException(CellUtil.getErrorString(Cell.Error.NUM));
				throw exp;
			}
	        inStack.push(Value.getInstance(Cell.Type.FLOAT, object));
		}
		catch(IllegalArgumentException ex){
			throw new EvaluationException(ex.getMessage());
		}
   }

    /**
     * Calculate the power of numbers of type {@link Complex} or {@link Number}
     *
     * @param param0 power base
     * @param param1 exponent
     * @return object
     */
	public Object power(Object param0, Object param1)
    {
    	// Dispatch over the four Complex/Number pairings; each complex overload returns a Double
    	// when the imaginary part comes out zero.
    	if(param0 instanceof Complex){
			if(param1 instanceof Complex ) {
				return power((Complex)param0,(Complex)param1);
            } else if(param1 instanceof Number ) {
				return power((Complex)param0,(Number)param1);
            }
		}else if(param0 instanceof Number) {
			if(param1 instanceof Complex) {
				return power((Number)param0, (Complex)param1);
            }
			 else  if(param1 instanceof Number) {
				return power( (Number)param0, (Number)param1);
            }
		}
		// Any operand that is neither Complex nor Number ends up here; evaluate and run convert
		// this into an EvaluationException.
		throw new IllegalArgumentException("Invalid parameter type");
	}

    public static Object pow(Object leftO, Object rightO) {		
		Power power = new Power();
		try 
		{
			return power.power(leftO,rightO);
		}
		catch(IllegalArgumentException ex)
		{
			throw new IllegalArgumentException(ex.getMessage());
		}
	}
    
    /**
     * Calculate the power of numbers.
     *
     * @param param0 power base
     * @param param1 exponent
     * @return number
     */
    public Object power(Number param0, Number param1) throws IllegalArgumentException
    {
    	// Only 0^0 is rejected here. 0^2 gives 0, and 0^-1 gives Infinity, which the callers turn
    	// into #NUM.
    	if(param0.doubleValue() == 0 && param1.doubleValue() == 0)
    	{
    		throw new IllegalArgumentException(CellUtil.getErrorString(Cell.Error.NUM));
    	}
    	// shortValue truncates and wraps, so d == index only when the exponent is a whole number
    	// inside the short range. For example, 3.0 gives index 3 and uses repeated multiplication;
    	// 2.5 gives index 2, which differs, so it uses Math.pow; 70000 wraps to 4464, which also
    	// differs, so it too uses Math.pow.
    	short index = param1.shortValue();
    	double d = param1.doubleValue();
    	if(d == index) 
    	{
    		if(d >= 0) {
    			return power(param0.doubleValue(), index);
    		} else {
    			// A negative integer exponent uses the reciprocal of the positive power, e.g. 2^-3
    			// = 1/8 = 0.125.
    			return 1/power(param0.doubleValue(), -index);
    		}
    	} else {
    		return Math.pow(param0.doubleValue(), param1.doubleValue());
    	}
    }

    
    public Object power(Complex parameter0, Complex parameter1) {
		Complex answer = parameter0.power(parameter1);
		// A complex answer with zero imaginary part is reduced to its real part, so callers get a
		// plain Double they can range-check and store as FLOAT.
		if (answer.im() == 0) {
			return Double.valueOf(answer.re());
		}
		return answer;
    }

    public Object power(Complex parameter0,Number parameter1) {
    	Complex answer = parameter0.power(parameter1.doubleValue());
		if(answer.im() == 0) {
			return Double.valueOf(answer.re());
        }
		return answer;
    }

    public Object power(Number parameter0, Complex parameter1) {
    	// The real base is lifted to a complex number with zero imaginary part so that the complex
    	// power applies.
    	Complex base0 = new Complex(parameter0.doubleValue(),0);
		Complex answer = base0.power(parameter1);
		if(answer.im() == 0) {
			return Double.valueOf(answer.re());
        }
		return answer;
    }
    
    public double evaluate(double x, double y) {
		// dereference double values
		double l = x;
		double r = y;
		// The int cast truncates and saturates, so only whole exponents within int range take the
		// integer path. For example, y = -2.0 gives 1/power(x,2), while 1e10 saturates, fails the
		// equality test and uses Math.pow.
		int i = (int)y;
		if(r == i) {
			if(i >= 0) {
				return power(l,i);
			} else {
				return 1/power(l,-i);
			}
		} else {
			return Math.pow(l,r);
		}
	}
    
	public static void main(String[] args)
    {
    	Power pow = new Power();
    	// 0.5f is exactly 0.5, which is not whole, so this computes Math.pow(-1, 0.5) and prints
    	// NaN.
    	Object o = pow.power(new Double(-1),new Double(0.5f));
    	System.out.println(o);
    }
    
    public static void powerTest(Workbook workbook,boolean forTrial)
    {
    	// Works on the first sheet: each block puts inputs into A1 and A2 (or writes a literal
    	// formula), recomputes =A1^A2 in A10, and prints a diagnostic when A10's error status
    	// differs from what that block checks for.
    	Sheet sheet = workbook.getSheet(0);
		Cell A10Cell = sheet.getCell("A10");
		A10Cell.setValue(Value.getInstance("=A1^A2",Locale.getDefault()));
		if(A10Cell.getValue().getType() != Cell.Type.ERROR)
		{
			System.out.println("^^^^^ Error");
			System.out.println("Empty cells");
		}

		Cell A1Cell = sheet.getCell("A1");
		A1Cell.setValue(Value.getInstance(Cell.Type.FLOAT, Integer.valueOf(10)));
		Cell A2Cell = sheet.getCell("A2");
		A2Cell.setValue(Value.getInstance(Cell.Type.DATE, new GregorianCalendar(1900,5,12).getTime()));
		A10Cell.setValue(Value.getInstance("=A1^A2",Locale.getDefault()));
		if(A10Cell.getValue().getType() == Cell.Type.ERROR)
		{
			System.out.println("^^^^^ Not an Error");
			System.out.println("Non^Empty cells");
		}
		A1Cell.setValue(Value.getInstance(Cell.Type.BOOLEAN, Boolean.valueOf(true)));
		A2Cell.setValue(Value.getInstance(Cell.Type.DATE, new GregorianCalendar(2007,5,12).getTime()));
		A10Cell.setValue(Value.getInstance("=A1^A2",Locale.getDefault()));
		if(A10Cell.getValue().getType() == Cell.Type.ERROR)
		{
			System.out.println("^^^^^ Not an Error");
			System.out.println("Non^Empty cells");
		}
		A1Cell.setValue(Value.getInstance(Cell.Type.STRING, "12"));
		A2Cell.setValue(Value.getInstance(Cell.Type.STRING, "1/1/1900"));
		A10Cell.setValue(Value.getInstance("=A1^A2",Locale.getDefault()));
		if(A10Cell.getValue().getType() == Cell.Type.ERROR)
		{
			System.out.println("^^^^^ Not an Error");
			System.out.println("Non^Empty cells");
		}
		
		// A1 holds a division-by-zero formula here, so this block checks that A1's error reaches
		// A10.
		A1Cell.setValue(Value.getInstance("=1/0",Locale.getDefault()));
		A2Cell.setValue(Value.getInstance(Cell.Type.STRING, "1/1/2007"));
		A10Cell.setValue(Value.getInstance("=A1^A2",Locale.getDefault()));
		if(A10Cell.getValue().getType() != Cell.Type.ERROR)
		{
			System.out.println("^^^^^ Should get A1 s error");
			System.out.println("Non^Empty cells");
		}
		
		// Plain text in A1 is used to check how non-numeric text is handled.
		A1Cell.setValue(Value.getInstance("test",Locale.getDefault()));
		A2Cell.setValue(Value.getInstance(Cell.Type.STRING, "1/1/2007"));
		A10Cell.setValue(Value.getInstance("=A1^A2",Locale.getDefault()));
		if(A10Cell.getValue().getType() != Cell.Type.ERROR)
		{
			System.out.println("^^^^^ Should be #Value error");
			System.out.println("Non^Empty cells");
		}
		
		A10Cell.setValue(Value.getInstance("=\"3\"^\"1/1/1900\"",Locale.getDefault()));
		if(A10Cell.getValue().getType() == Cell.Type.ERROR)
		{
			System.out.println("^^^^^ Not an Error");
			System.out.println("Non^Empty cells");
		}
		
		A10Cell.setValue(Value.getInstance("=\"#N/A\"^\"1/1/2007\"",Locale.getDefault()));
		if(A10Cell.getValue().getType() == Cell.Type.ERROR)
		{
			System.out.println("^^^^^ Not an Error");
			System.out.println("Non^Empty cells");
		}
		System.out.println(A10Cell);
    }
    /**
	 * Calculate the power of a double to an integer exponent.
	 * @param param0 power base
	 * @param i exponent
	 */
	public double power(double param0,int i) {
		// res starts at 1, so the loop below leaves the result at 1 when the exponent is 0.
		double res = 1.0;
	    double curExp = param0;
	    /* Small exponents by repeated multiplication, larger ones by repeated squaring */
	    switch(i) {
	    // Exponents 0 to 8 are expanded into direct multiplications; larger exponents use binary
	    // exponentiation.
	    case 0: res = 1.0; break;
	    case 1: res = param0; break;
	    case 2: res = param0*param0; break;
	    case 3: res = param0*param0*param0; break;
	    case 4: res = param0*param0*param0*param0; break;
	    case 5: res = param0*param0*param0*param0*param0; break;
	    case 6: res = param0*param0*param0*param0*param0*param0; break;
	    case 7: res = param0*param0*param0*param0*param0*param0*param0; break;
	    case 8: res = param0*param0*param0*param0*param0*param0*param0*param0; break;
	    default:
		    // Each set bit of n multiplies in the current square. For i = 10 (binary 1010), the
		    // loop gives res = x^2 * x^8 = x^10. The unsigned shift fills with zeros, so the loop
		    // ends after at most 32 passes even for a negative i.
		    for(int n=i;n!=0;n = n>>>1) {
		    	if((n&01)!=0) {      	// if current bit is non-zero mult by current power
		        	res *= curExp;
		    	}
		    	curExp *= curExp;  // Always form the square of the current power
		    }
	    }
	    return res;
	}
}
