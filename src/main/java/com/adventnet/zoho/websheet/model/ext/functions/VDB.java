package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.FinancialFunctionI;
import com.adventnet.zoho.websheet.model.ext.parser.ASTEmptyNode;
import com.adventnet.zoho.websheet.model.ext.standard.ZSEvaluator;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.functions.CallbackEvaluationI;
import com.brarovel.jep.functions.Ceil;
import com.brarovel.jep.functions.Floor;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.parser.Node;

import java.util.Locale;
import java.util.Stack;
import java.util.logging.Logger;

/**
 * Variable Declining Balance for a specified period.
 * Arguments: cost, salvage, life, period_start, period_end and the optional factor (default 2) and no_switch.
 * Cost and life are required; missing salvage, period_start and period_end default to 0.
 */
public class VDB extends PostfixMathCommand implements CallbackEvaluationI, ScalarFunctionI,FinancialFunctionI {
	public static Logger logger = Logger.getLogger(VDB.class.getName());
	
	public VDB() {
		numberOfParameters = -1; // Variable number of parameters (5 to 7).
	}
	
    /**
     * Throws a EvaluationException.
     * Should not call run for financial functions.
     * 
     * @param stack contains parameters
     */
    @Override
    public void run(Stack<Object> stack,Locale locale) throws EvaluationException{
    	// VDB works only through evaluate, where empty optional arguments can still be seen as
    	// ASTEmptyNode.
    	throw new EvaluationException("VDB : should not call run.");
    }
	
	/**
	 * Calculates the VDB function.
	 */
	@Override
	public Object evaluate(Node n, Object data, Evaluator e)  throws EvaluationException {
	    //Evaluate Arguments
	    int i;
	    double calc = 0;
	    int child = n.jjtGetNumChildren();
	    // A wrong argument count gives #NAME?, not #VALUE!.
	    if(!checkNumberOfParameters(child)){
	        throw new EvaluationException(CellUtil.getErrorString(Cell.Error.NAME));
	    }
	    Object[] args = new Object[child];
	    for(i=0;i<child;i++){
	    	Node fargz =  n.jjtGetChild(i);
	    	ZSEvaluator zse = (ZSEvaluator)e;
	    	Cell temp = (Cell)data;
	    	Object farg = zse.evaluate(fargz, temp,true, false);
	    	if(farg instanceof Value){
	    		farg = ((Value)farg).getValue();
	    	}
	    	// This check runs before the error check, so an empty cost or life gives #NUM! even
	    	// when other arguments are errors.
	    	if(( i == 0 || i == 2) && (farg==null || farg instanceof ASTEmptyNode)){
		    	throw new EvaluationException(CellUtil.getErrorString(Cell.Error.NUM));
	    	}
	    	if (farg instanceof Throwable) {
	    		//Passing the error as it is.
				throw new EvaluationException(((Throwable) farg).getMessage());
			}
	    	// Text is re-parsed in the cell's function locale. Text that does not turn into a
	    	// number or date gives #VALUE!.
	    	if(farg instanceof String){
	    		farg = Value.getInstance((String) farg, temp.getFunctionLocale()).getValue();
	    		if(farg == null || farg instanceof String || farg instanceof Throwable ){
	    			throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
	    		}    
	    	}
	    	args[i] = farg;
	    }
	    double cost,salvage,life,period_start,period_end;
	    double factor = 2.0,no_switch = 0.0;
	    // PROCEED :
	    cost = FunctionUtil.objectToNumber(args[0]).doubleValue();
	    life = FunctionUtil.objectToNumber(args[2]).doubleValue();
	    
	    if(args[1] == null || args[1] instanceof ASTEmptyNode){
	    	salvage = 0;//If optional argument not specified, initialize with default value.
	    }
	    else{
	    	salvage =  FunctionUtil.objectToNumber(args[1]).doubleValue();
	    }
	    if(args[3] == null || args[3] instanceof ASTEmptyNode){
	    	period_start = 0;//If optional argument not specified, initialize with default value.
	    }
	    else{
	    	period_start = FunctionUtil.objectToNumber(args[3]).doubleValue();
	    }
	    if(args[4] == null || args[4] instanceof ASTEmptyNode){
	    	period_end = 0;//If optional argument not specified, initialize with default value.
	    }
	    else{
	    	period_end = FunctionUtil.objectToNumber(args[4]).doubleValue();
	    }
   
	    if(child >= 6){
		 	if(args[5] == null || args[5] instanceof ASTEmptyNode){
		 		factor = 2;//If optional argument not specified, initialize with default value.
		 	}
		 	else{
		 		factor = FunctionUtil.objectToNumber(args[5]).doubleValue();
		 	}
		 }
    	// The sixth argument may be empty and still defaults to 2. A seventh argument that is null
    	// leaves no_switch at 0.
    	if(child == 7 && args[6] != null){
		 	no_switch = FunctionUtil.objectToNumber(args[6]).doubleValue();
		 }
    	// make the Object to VDB . (Cell.Type.CURRENCY)
	    try{
	    	Value returnValue;
	    	// An argument of 0 (the default) passes false and runs the branch that switches to
	    	// straight line; any other value runs the per-period DDB loop.
	    	calc = vdb(cost, salvage, life, period_start, period_end, factor,  (no_switch == 0) ? false : true);
	    	returnValue = Value.getInstance(Cell.Type.CURRENCY, Double.valueOf(calc));
	    	return returnValue;
	    }
	    catch(IllegalArgumentException exc){
			// The message of vdb's IllegalArgumentException is the #NUM! error string.
			throw new EvaluationException(exc.getMessage());	    	
	    }
	}
	
	/**
	 * Variable Declining Balance.
	 * @param cost
	 * @param salvage
	 * @param life
	 * @param start
	 * @param end
	 * @param factor
	 * @param no_switch
	 * @return
	 * @throws IllegalArgumentException
	 */
	public static double vdb(double cost, double salvage, double life,
			double start, double end, double factor,
			boolean no_switch) throws IllegalArgumentException {
		// Any of these gives #NUM!: negative cost, negative start, end before start, end past life,
		// salvage above cost, or factor not positive.
		if (((cost < 0) || (start < 0) || (end < start)) || (end > life) || (cost < 0)
				|| (salvage > cost) || (factor <= 0.0)) {
			throw new IllegalArgumentException(CellUtil
					.getErrorString(Cell.Error.NUM));
		}
		double vdb = 0;
		double temp3 = 1;
		Floor floor = new Floor();
		Ceil ceil = new Ceil();
		// The loop covers whole periods floor(start)+1 to ceil(end). For start 6 and end 18, that
		// is periods 7 to 18.
		long temp1 = Double.valueOf(Math.abs(floor.getFloor(start, temp3, 0)))
				.longValue();
		long temp2 = Double.valueOf(Math.abs(ceil.getCeil(end, temp3, 0)))
				.longValue();
		if (no_switch) {
			for (long i = temp1 + 1; i <= temp2; i++) {
				double d = DDB.ddb(cost, salvage, life, i, factor); // Calculate
																	// DDB for
																	// each
																	// iteration.
				if (i == temp1 + 1) {
					// The first period is scaled by its covered fraction: start 6.5 gives min(end,
					// 7) - 6.5 = 0.5. Through else-if, a single-period range is scaled only here.
					d *= Math.min(end, (floor.getFloor(start, temp3, 0) + 1))
							- start;
				} else if (i == temp2) {
					// end 17.5 gives 17.5 + 1 - 18 = 0.5. A whole end gives 1.
					d *= end + 1 - ceil.getCeil(end, 1, 0); // fraction of the
															// last period.
				}
				vdb += d;
			}
		} else {
			double dbPeriod;
			double dbLife;
			// The adjusted path is taken only when start is fractional and factor is above 1.
			if (((start != floor.getFloor(start, temp3, 0)))
					&& factor > temp3) {
				dbPeriod = life / 2;
				// VB function works differently for both the cases.
				if (start >= dbPeriod) {
					dbLife = life + 1;
					end -= start - dbPeriod;
				} else {
					dbLife = life;
					dbPeriod = start;
				}

			} else {
				dbLife = life;
				dbPeriod = start;
			}
			// The depreciation up to dbPeriod comes off the cost, and the rest is taken over the
			// life left after it.
			double temp4 = interVdb(cost, salvage, life, dbLife, dbPeriod, factor);
			vdb = interVdb(cost - temp4, salvage, life, life - dbPeriod, end - dbPeriod, factor);
		}
		return vdb;
	}

	/**
	 * Depreciation over periods 1 to ceil(period), the last scaled by its covered fraction: DDB
	 * until straight line over the rest of switchLife gives more, then straight line.
	 */
	private static double interVdb(double cost, double salvage, double life, double switchLife,
			double period, double factor) {
		double vdb = 0, sln = 0, left = cost - salvage;
		boolean nowSln = false;
		long last = (long) Math.ceil(period);
		for (long i = 1; i <= last; i++) {
			double d = sln;
			if (!nowSln) {
				d = DDB.ddb(cost, salvage, life, i, factor);
				sln = left / (switchLife - (i - 1));
				if (sln > d) {
					d = sln;
					nowSln = true;
				} else {
					left -= d;
				}
			}
			if (i == last) {
				d *= period + 1 - last;
			}
			vdb += d;
		}
		return vdb;
	}
	
	/**
	 * Logs the DDB-loop sum over periods 7 to 18 for cost 2400, salvage 300, life 120, factor 1.5.
	 */
	public static void main(String arg[]) throws Exception {
		logger.info(Double.toString(vdb(2400, 300, 120, 6, 18, 1.5, true)));
	}
	
	/**
	 * Accepts 5 to 7 arguments.
	 */
	@Override
	public boolean checkNumberOfParameters(int n) {
        // checks number of parameters to be valid for the function.
        return ((n == 5 || n == 6 || n == 7) ? true : false);
    }
}
