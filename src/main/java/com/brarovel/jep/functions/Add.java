/*
 * Adds two operands after coercing each to a number. getResult is the BinaryOperator hook and
 * passes both operands and the locale to add(Object, Object, Locale), which normalises them and
 * then dispatches to the Number, Complex or Vector overload. evaluate(double, double) is the plain
 * real path.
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
import java.util.Vector;

/**
 * The Add function.
 */
public class Add extends BinaryOperator implements RealBinaryFunction {
	private static final long serialVersionUID = 300L;

    @Override
	protected Object getResult(Object obj1 , Object obj2, Locale locale) throws EvaluationException{
    	return add(obj1,obj2, locale);
    }
    
    public Object add(Object obj1, Object obj2, Locale locale) throws EvaluationException{
        // convert both operands to numbers first
        for( int i = 0 ; i < 2 ; i++ ){
        	Object obj = null;
        	if(i == 0){
        		obj = obj1;
        	}
        	else{
        		obj = obj2;
        	}
            if(obj == null){
                obj = 0;
            }
            else if(obj instanceof Throwable){
                throw new EvaluationException( ((Throwable)obj).getMessage() );
            }
            else if(obj instanceof String){ 
                obj = Value.getInstance((String) obj , locale).getValue();
                if(obj == null || obj instanceof String || obj instanceof Throwable){
                    throw new EvaluationException( CellUtil.getErrorString(Cell.Error.VALUE) );
                }
            }
            Number num = FunctionUtil.objectToNumber(obj);
        	if(i == 0){
        		obj1 = num;
        	}
        	else{
        		obj2 = num;
        	}
        }
        if(obj1 instanceof Complex){
        	if(obj2 instanceof Complex){
        		return add((Complex)obj1 , (Complex)obj2);
            }
        	else if(obj2 instanceof Number){
        		return add( (Complex)obj1 , (Number) obj2 );
            }
        }
        else if(obj1 instanceof Number){
        	if(obj2 instanceof Complex){
        		// The arguments are swapped so one Complex-plus-Number overload serves both
        		// orders.
        		return add((Complex) obj2 , (Number)obj1);
            }
        	else if(obj2 instanceof Number){
        		// For example, 2 and null become 2 and 0, giving the Double 2.0.
        		return add((Number) obj1, (Number) obj2);
            }
        }
        else if(obj1 instanceof String && obj2 instanceof String){
            return (String)obj1 + (String)obj2;
        }
        else if(obj1 instanceof Vector && obj2 instanceof Vector){
            return add( (Vector)obj1 , ((Vector)obj2), locale );
        }
        // Any pairing not matched above ends in a VALUE error.
        throw new EvaluationException( CellUtil.getErrorString(Cell.Error.VALUE) );
    }
    
	public Double add(Number a , Number b){
        return (a.doubleValue() + b.doubleValue());
    }

    public Complex add(Complex a , Complex b){
        return new Complex(a.re() + b.re() , a.im() + b.im() );
    }


    /**
     * The vectors must be the same length. Each pair of elements goes back through add(Object,
     * Object, Locale), so elements are coerced like scalars; for example, [1,2] plus [3,4] gives
     * [4.0,6.0].
     */
    public Vector add(Vector a , Vector b, Locale locale ) throws EvaluationException{
    	if(a.size() != b.size()){
            throw new EvaluationException( "Add: dimensions of vectors do not match, " + a.size() + ", " +b.size() ) ;
        }
        Vector add = new Vector(a.size());
        for(int j = 0 ; j < a.size() ; j++){
            Object val = add(a.get(j) , b.get(j), locale);
            add.add( j , val );
        }
        return add;
    }
    
    /**
     * Only the real part changes: (1+2i) + 3 gives 4+2i.
     */
    public Complex add(Complex a , Number b){
        return new Complex( a.re() + b.doubleValue() , a.im());
    }

    public double evaluate(double a , double b ){
        return a + b;
    }


    
}
