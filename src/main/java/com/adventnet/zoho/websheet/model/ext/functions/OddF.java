/*
 * Computes the price or yield of a bond with an odd first coupon period, with id choosing between
 * the two. evaluate evaluates the 8 or 9 argument nodes and turns them into dates and numbers,
 * then calls price or yield. Both of those validate the inputs and fill a fresh TempValues through
 * updateTempFields. price reads the result straight from getOddfprice. yield instead runs a Newton
 * search in which f calls getOddfprice and fprime differentiates the same price formula.
 * getOddfprice may rewrite couponCount and the day counts in TempValues, and fprime reads those
 * rewritten fields, so f must run before fprime on the same TempValues.
 */
package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.FinancialFunctionI;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.PartiallyExclusiveFunctionI;
import com.adventnet.zoho.websheet.model.ext.parser.ASTEmptyNode;
import com.adventnet.zoho.websheet.model.ext.standard.ZSEvaluator;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.functions.CallbackEvaluationI;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.parser.Node;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Stack;

/**
 * Implements Odd Financial functions
 *
 */
public class OddF extends PostfixMathCommand implements CallbackEvaluationI, ScalarFunctionI, FinancialFunctionI, PartiallyExclusiveFunctionI {

    /**
     * Selects what evaluate computes: PRICE goes to price, and every other value goes to yield.
     */
    private int id;
    public static final int PRICE = 0;
    public static final int YIELD = 1;

    public OddF(int i) {
        id = i;
        // The argument count is checked by checkNumberOfParameters rather than fixed here; it
        // accepts 8 or 9.
        numberOfParameters = -1;
    }

    @Override
    public Object evaluate(Node node, Object data, Evaluator evaluator) throws EvaluationException {
        int noOfChildren = node.jjtGetNumChildren();
        // A wrong argument count is reported as a NAME error.
        if (checkNumberOfParameters(noOfChildren) == false) {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.NAME));
        }

        Object[] argValues = new Object[noOfChildren];
        for (int i = 0; i < noOfChildren; i++) {
            Node child = node.jjtGetChild(i);
            Object argValue = ((ZSEvaluator) evaluator).evaluate(child, (Cell) data, true, false);
            if (argValue instanceof Value) {
                argValue = ((Value) argValue).getValue();
            }
            // A missing or empty argument becomes 0 before conversion; the range checks in price
            // and yield then decide whether 0 is acceptable (a rate of 0 is, a redemption of 0 is
            // not).
            if (argValue == null || argValue instanceof ASTEmptyNode) {
                argValue = 0;
            }
            // An error value coming out of an argument stops evaluation with that error's own
            // message.
            if (argValue instanceof Throwable) {
                throw new EvaluationException(((Throwable) argValue).getMessage());
            }
            if (argValue instanceof String) {
                // Text is parsed with the cell's function locale; if it parses to nothing, to text
                // or to an error, the result is a VALUE error.
                argValue = Value.getInstance((String) argValue, ((Cell)data).getFunctionLocale()).getValue();
                if (argValue == null || argValue instanceof String || argValue instanceof Throwable) {
                    throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
                }
            }
            argValues[i] = argValue;
        }

        Date settlement = FunctionUtil.objectToDate(argValues[0]);
        Date maturity = FunctionUtil.objectToDate(argValues[1]);
        Date issue = FunctionUtil.objectToDate(argValues[2]);
        Date firstCoupon = FunctionUtil.objectToDate(argValues[3]);
        double rate = FunctionUtil.objectToNumber(argValues[4]).doubleValue();
        // Argument 5 is the yield when id is PRICE and the price when id is YIELD; yield()
        // receives it as its price parameter.
        double yield = FunctionUtil.objectToNumber(argValues[5]).doubleValue();
        double redemption = FunctionUtil.objectToNumber(argValues[6]).doubleValue();
        int frequency = FunctionUtil.objectToNumber(argValues[7]).intValue();
        int basis;
        // The optional ninth argument is the day-count basis, which defaults to 0; price and yield
        // reject any basis outside 0 to 4.
        if(noOfChildren == 9){
            basis = FunctionUtil.objectToNumber(argValues[8]).intValue();
        }
        else{
        	basis=0;
        }
        try {
            if (id == PRICE) {
                return price(settlement, maturity, issue, firstCoupon, rate, yield, redemption, frequency, basis);
            } else {
                return OddF.yield(settlement, maturity, issue, firstCoupon, rate, yield, redemption, frequency, basis);
            }
        } catch (IllegalArgumentException e) {
            throw new EvaluationException(e.getMessage());
        }
    }

    @Override
    public void run(Stack<Object> arg0, Locale arg1) throws EvaluationException {
        // Evaluation goes only through the evaluate callback, so the stack-based entry always
        // fails.
        throw new EvaluationException("PRICE/ YIELD : should not call run.");
    }

    @Override
    public boolean isNonExclusiveArgument(int argId, int noOfParams) {
        // For YIELD, arguments 5 and 6 are reported as non-exclusive; for PRICE, only argument 6
        // is.
        if(id == YIELD){
            return argId == 5 || argId == 6 ? true : false;
        }
        return argId == 6 ? true : false;
    }

    /**
     * Precomputes what getOddfprice and fprime read, all under basis sBasis: day counts from issue
     * to settlement, settlement to first coupon and issue to first coupon; the matching year
     * fractions; the coupon period length from CoupDays; and the coupon count from CoupNum. scale
     * is the coupon paid per 100 of face value per period; for example, rate 0.05 with frequency 2
     * gives 2.5.
     */
    private static void updateTempFields(TempValues temp, Date settlement, Date maturity, Date issue, Date firstCoupon, double rate, double redemption, int frequency, int sBasis) {
        temp.accrualDays = days(issue, settlement, sBasis);
        temp.daysSettlementToCoupon = days(settlement, firstCoupon, sBasis);
        temp.daysIssueToCoupon = days(issue, firstCoupon, sBasis);
        temp.yearFracIssueToSettlement = YearFrac.yearFrac(issue, settlement, sBasis);
        temp.yearFracSettlementToCoupon= YearFrac.yearFrac(settlement, firstCoupon, sBasis);
        temp.yearFracIssueToCoupon= YearFrac.yearFrac(issue, firstCoupon, sBasis);
        temp.couponDays = CoupDays.coupDays(settlement, maturity, frequency, sBasis);
        temp.couponCount = CoupNum.coupNum(settlement, maturity, frequency, sBasis);
        temp.scale = (rate * 100) / frequency;


        temp.sFrequency = frequency;
        temp.sBasis = sBasis;
        temp.sFirstCoupon = firstCoupon;
        temp.sMaturity=maturity;
        temp.sRedemption = redemption;
    }

    /**
     * Throws a NUM error unless yield and redemption are positive, rate is non-negative, basis is
     * 0 to 4, frequency is 1, 2 or 4, and issue, settlement, first coupon and maturity are in that
     * order; before() is strict, so equal dates pass.
     */
    public static double price(Date settlement, Date maturity, Date issue, Date firstCoupon, double rate, double yield, double redemption, int frequency, int basis) {
        if (yield <= 0 || rate < 0 || redemption <= 0 || basis < 0 || basis > 4 || settlement.before(issue) || firstCoupon.before(settlement) || maturity.before(firstCoupon) ||
                (frequency != 1 && frequency != 2 && frequency != 4)) {
            throw new IllegalArgumentException(CellUtil.getErrorString(Cell.Error.NUM));
        }

        TempValues tmpValues = new TempValues();
        updateTempFields(tmpValues, settlement, maturity, issue, firstCoupon, rate, redemption, frequency, basis);

        return getOddfprice(tmpValues, yield);
    }

    /**
     * Returns the price for the annual yield yld. yRate is the discount factor per period; for
     * example, yld 0.06 with frequency 2 gives 1.03. When the first period is longer than a
     * regular one, this method overwrites couponCount and the three day counts in tmpValues.
     */
    private static double getOddfprice(TempValues tmpValues, double yld){
    	double yRate = yld/ tmpValues.sFrequency;
    	yRate = yRate + 1;
    	double result = 0.0;

        // long first period: recount the coupons and rescale the day counts
        if (tmpValues.daysSettlementToCoupon > tmpValues.couponDays) {
            // For bases other than 0 and 4, the loop steps forward from the first coupon in blocks
            // of 12/frequency months (6 months for frequency 2) and counts each coupon date that
            // does not pass maturity.
            if (tmpValues.sBasis != 0 && tmpValues.sBasis != 4) {
                Date couponDate = tmpValues.sFirstCoupon;
                tmpValues.couponCount = 0;
                while (true) {
                    Date nextCoupon = addMonths(tmpValues.sFirstCoupon, (tmpValues.couponCount + 1) * (12 / tmpValues.sFrequency));
                    if (nextCoupon.after(tmpValues.sMaturity)) {
                        double remainingDays = days(couponDate, tmpValues.sMaturity, tmpValues.sBasis);
                        double periodDays = CoupDays.coupDays(couponDate, nextCoupon, tmpValues.sFrequency, tmpValues.sBasis);
                        // Once the next step would pass maturity, the count gains
                        // ceil(remaining/periodDays)+1. For example, a last coupon date that falls
                        // exactly on maturity leaves 0 remaining days and adds 1.
                        tmpValues.couponCount += (int) Math.ceil(remainingDays / periodDays) + 1;
                        // The day counts are rebuilt as year fraction × frequency × E, so they are
                        // measured in units of the coupon period length. For example, a year
                        // fraction of 0.25 with frequency 2 and E of 182 gives 91.
                        tmpValues.accrualDays = tmpValues.couponDays * tmpValues.yearFracIssueToSettlement * tmpValues.sFrequency;
                        tmpValues.daysSettlementToCoupon = tmpValues.couponDays * tmpValues.yearFracSettlementToCoupon * tmpValues.sFrequency;
                        tmpValues.daysIssueToCoupon = tmpValues.couponDays * tmpValues.yearFracIssueToCoupon * tmpValues.sFrequency;
                        break;
                    }
                    tmpValues.couponCount++;
                    couponDate = nextCoupon;
                }
            } else {
                // For bases 0 and 4, the count is ceil(days(firstCoupon, maturity)/E)+1; for
                // example, 360 days with E of 180 gives 3.
                tmpValues.couponCount = (int) Math.ceil(days(tmpValues.sFirstCoupon, tmpValues.sMaturity, tmpValues.sBasis) / tmpValues.couponDays) + 1;
            }
        }

    	double newCouponCount = tmpValues.couponCount;
        // Discounts the redemption over N-1+DSC/E periods, from maturity back to settlement; for
        // example, N=4 and DSC/E=0.5 gives 3.5.
        double exponent = newCouponCount - 1 + tmpValues.daysSettlementToCoupon / tmpValues.couponDays;
        double termRedem = tmpValues.sRedemption / Math.pow(yRate, exponent);

        // The odd first coupon, sized by the ratio of issue-to-coupon days to E, is discounted
        // over the fractional stub DSC/E.
        double termIssue = (tmpValues.daysIssueToCoupon / tmpValues.couponDays) / Math.pow(yRate, tmpValues.daysSettlementToCoupon / tmpValues.couponDays);
        double termCoup = newCouponCount - 1;


        // termCoup sums yRate^-(k + DSC/E) for k = 1..couponCount-1 as a geometric series, where
        // DSC/E is daysSettlementToCoupon/couponDays. The series formula divides by zero when
        // yRate is exactly 1, so that case leaves termCoup at the plain count, couponCount-1.
        if(yRate!=1.0){
        		double term1 = Math.pow(yRate, -(tmpValues.daysSettlementToCoupon/tmpValues.couponDays));
                double term2 = Math.pow(yRate,-newCouponCount);
                double term3 = 1/(yRate);
                termCoup = term1 * ((term2 - (1/yRate))/(term3 - 1));
        }

        if(true){   //method is called only for ODDF not for ODDL
            // The accrued share A/E is subtracted, so the result is the present value of the
            // redemption plus scale × (first coupon + regular coupons − accrued interest).
            double term4 = tmpValues.accrualDays / tmpValues.couponDays;
            result = termRedem + tmpValues.scale * (termIssue + termCoup - term4);
        }
       
        return result;

    }

    /**
     * Calendar.add uses the default time zone and clamps the day to the end of a shorter month, so
     * August 31 plus 6 months lands on the last day of February.
     */
    private static Date addMonths(Date d, int months) {
        Calendar ca = Calendar.getInstance();
        ca.setTime(d);
        ca.add(Calendar.MONTH, months);
        return ca.getTime();
    }

    /**
     * Working state for one price or yield call. It is built by updateTempFields and shared by
     * getOddfprice, f and fprime; a new instance per call keeps separate evaluations apart.
     */
    private static class TempValues {

        private Date sFirstCoupon;
        private Date sMaturity;
        private int sBasis;
        private int sFrequency;
        private double scale;
        private double daysSettlementToCoupon;
        private double daysIssueToCoupon;
        private double accrualDays;//A
        /**
         * E, the coupon period length that divides every day count into a fraction of a period.
         */
        private double couponDays;
        /**
         * Starts as the CoupNum result and may be replaced by getOddfprice's recount for a long
         * first period.
         */
        private int couponCount;
        private double sRedemption;//redemption
        private double yearFracIssueToSettlement;
        private double yearFracIssueToCoupon;
        private double yearFracSettlementToCoupon;
    
    }
    
    /**
     * Basis 0 uses Days360 with false and basis 4 uses Days360 with true; every other basis goes
     * to Days.days, with the end date passed first.
     */
    private static long days(Date sd,Date ed,int dayCountMethod){
    	java.util.Calendar date = java.util.Calendar.getInstance();
    	date.setTime(ed);
   	 	if(dayCountMethod==0) {
            return Days360.days360(sd,date.getTime(),false);
        } else if(dayCountMethod==4) {
            return Days360.days360(sd,date.getTime(),true);
        } else {
            return Days.days(date.getTime(),sd);
        }
    }

    public static double yield(Date settlement, Date maturity, Date issue, Date firstCoupon, double rate, double price, double redemption, int frequency, int basis) {
        // Uses the same checks as price, except that it is the price that must be positive.
        if (price <= 0 || rate < 0 || redemption <= 0 || basis < 0 || basis > 4 || settlement.before(issue) || firstCoupon.before(settlement) || maturity.before(firstCoupon) ||
                (frequency != 1 && frequency != 2 && frequency != 4)) {

            throw new IllegalArgumentException(CellUtil.getErrorString(Cell.Error.NUM));
        }

        TempValues tmpValues = new TempValues();
        updateTempFields(tmpValues, settlement, maturity, issue, firstCoupon, rate, redemption, frequency, basis);

        return getOddfyield(tmpValues, price);

    }
    
    //for ODDF
    private static double getOddfyield(TempValues temp, double pri) {

    	// The Newton search starts at yield 0, where yRate is exactly 1 and getOddfprice takes its
    	// plain-count branch. This first f call also makes any long-first-period rewrite before
    	// fprime reads TempValues.
    	double yield = 0d;
    	double function = f(temp, pri, yield);

        // Makes at most 99 Newton updates and returns once the price mismatch is within 1e-6; if
        // it never gets there, the result is a NUM error.
        for (int i = 1; i < 100; i++) {
            yield -= function / fprime(temp,yield);
            function = f(temp,pri, yield);

            if (Math.abs(function) <= 1e-6) {

                return yield;
            }
        }

        throw new IllegalArgumentException(CellUtil.getErrorString(Cell.Error.NUM));

    }
    

    //for ODDF
    static private double f(TempValues temp,double p,double y) {
        // Is zero exactly when the price at yield y equals p, so its root is the yield being
        // sought.
        return (p - getOddfprice(temp, y));
    }

    //for ODDF
    static private double fprime(TempValues temp, double y) {
        
    	// Differentiates getOddfprice's closed form term by term with respect to y; each term
    	// carries a factor of 1/frequency, because yRate = y/frequency + 1.
    	double yRate = y/temp.sFrequency + 1;
    	
        double exponent = temp.couponCount -1 + (temp.daysSettlementToCoupon/temp.couponDays);
        
        // The derivative of the discounted redemption term, with exponent −(N−1+DSC/E).
        double part1 = -exponent*temp.sRedemption* Math.pow(yRate, -exponent-1)*(1/((double)temp.sFrequency));

        // The derivative of scale × termIssue.
        double part2 = (temp.scale * (temp.daysIssueToCoupon/temp.couponDays)) * -(temp.daysSettlementToCoupon/temp.couponDays) * Math.pow(yRate, -(temp.daysSettlementToCoupon/temp.couponDays+1))*(1/((double)temp.sFrequency));

        double part3 = 0.0;
        
        double newCouponCount = temp.couponCount;
        // Differentiates the coupon series one term at a time: n=2..couponCount matches k=1..N−1
        // in getOddfprice. scale is applied at the return.
        for(int n=2;n<=newCouponCount;n++){
        	double exp = -(n-1+temp.daysSettlementToCoupon/temp.couponDays);
        	part3 += exp* Math.pow(yRate, exp-1)*(1/((double)temp.sFrequency));
        }
       
        // The sign is negated because f is p minus the price.
        return -1*(part1+part2+ (temp.scale * part3));

    }
    
    @Override
    public boolean checkNumberOfParameters(int n) {
        // Eight required arguments plus the optional basis.
        return (n == 8 || n == 9);
    }

}
