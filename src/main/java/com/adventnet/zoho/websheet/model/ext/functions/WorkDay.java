/*
 * Computes the date a given number of working days before or after a start date, skipping
 * Saturdays, Sundays and listed holidays. evaluate pushes the start, the day count and every
 * holiday value onto one stack, then pops them back apart and converts them to Dates. workDay
 * first jumps over whole and partial working weeks. It then moves the end further for each holiday
 * passed on the way. The third argument may be a range, but the first two must each hold exactly
 * one value.
 */
package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.ext.NonScalarObjectIterator;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.DateTimeFunctionI;
import com.adventnet.zoho.websheet.model.ext.parser.ASTEmptyNode;
import com.adventnet.zoho.websheet.model.ext.standard.ZSEvaluator;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.adventnet.zoho.websheet.model.util.DateUtil;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.functions.CallbackEvaluationI;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.parser.Node;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Stack;
import java.util.logging.Level;
import java.util.logging.Logger;

public class WorkDay extends PostfixMathCommand implements CallbackEvaluationI, PartialScalarFunctionI, DateTimeFunctionI{
   
    public static Logger logger = Logger.getLogger(WorkDay.class.getName());
    
    public WorkDay() {
        numberOfParameters = -1;
    }

    @Override
    public boolean isScalarArgument(int pos) {        
        // Only the holiday argument may be a range or an array; the start and the day count are
        // evaluated as scalars.
        if(pos == 2 ) {
            return false;
        }
        return true;
    }
        
    @Override
    public Object evaluate(Node node, Object calcobj, Evaluator evaluator) throws EvaluationException {
        int count = node.jjtGetNumChildren();
        
        if(count<2 || count>3){
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.NAME));
        }
        
        Stack<Object> stack = new Stack<Object>();
       
        Node childNode;

        for (int i = 0; i < count; i++) { // For all child arguments
            childNode = node.jjtGetChild(i);
            ZSEvaluator zSEvaluator = (ZSEvaluator)evaluator;
            // Wrapping every result in NonScalarObjectIterator lets a single value and a range be
            // read the same way.
            NonScalarObjectIterator narr = new NonScalarObjectIterator(zSEvaluator.evaluate(childNode, (Cell) calcobj, isScalarArgument(i),false));
            int absize = narr.size();
            if(i!=2 && absize!=1 ){
                logger.log(Level.INFO, "Given arguments is not proper Stack : {0}", narr);
                throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
            }
            
            while(narr.hasNext()){
                Object obj = narr.next();
                if (obj instanceof com.adventnet.zoho.websheet.model.Value) {
                    obj = ((com.adventnet.zoho.websheet.model.Value) obj).getValue();
                }

                if (obj instanceof Throwable) {
                    throw new EvaluationException(((Throwable) obj).getMessage());
                }

                if (obj instanceof String) {
                    obj = com.adventnet.zoho.websheet.model.Value.getInstance((String) obj, ((Cell) calcobj).
                            getFunctionLocale()).getValue();
                    if (obj == null || obj instanceof String || obj instanceof Throwable) {
                        throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
                    }
                }
                // Values go onto the stack in argument order: start, day count, then every holiday
                // value.
                stack.push(obj);
            }
        }
        // Everything above the bottom two entries is a holiday. Filling objHolidays from the end
        // while popping restores their order; for example, the stack [s, n, h1, h2] gives windex 2
        // and objHolidays [h1, h2].
        int windex = stack.size()-2;
        Object objHolidays[] = new Object[windex];
        int index = windex;
        while(index>0){
            objHolidays[index-1] = stack.pop();
            index--;
        }
        Object resultobj = null;

        // The day count sits above the start, so it is popped first.
        Object objcost = stack.pop();
        Object objinc = stack.pop();

        Date startDate =DateUtil.convertNumberToDate(0);
        Date holidays [] = new Date [objHolidays.length];
     
        if(objinc!=null){
            // The start and the holidays are truncated to whole day serials before conversion.
            startDate = FunctionUtil.objectToDate(FunctionUtil.objectToNumber(objinc).intValue());
        }
        int cost = 0;
        if(objcost!=null && !(objinc instanceof ASTEmptyNode)){
            cost = FunctionUtil.objectToNumber(objcost).intValue() ;
        }
       
        if(holidays!=null && holidays.length!=0){
            for(int i=0; i<objHolidays.length; i++){
                // A null holiday value leaves a null slot, which workDay skips.
                if(objHolidays[i]!=null){
                    holidays[i] = DateUtil.convertNumberToDate(0);
                    holidays[i] = FunctionUtil.objectToDate(FunctionUtil.objectToNumber(objHolidays[i]).intValue());
                }
            }
        }
        Date date = workDay(startDate,cost,holidays);
        resultobj = com.adventnet.zoho.websheet.model.Value.getInstance(Cell.Type.DATE, date);
        return resultobj;
    }

    @Override
    public void run(Stack<Object> stack, Locale locale) throws EvaluationException {
        logger.info("WORKDAY : Should not call run.");
    }
    
    public static Date workDay (Date initDate, int offset , Date[]holiday){        
        // A zero offset returns the start unchanged, even on a weekend and without checking
        // holidays.
        if(offset == 0) return initDate;
        boolean hp = false; 
        if(offset<0){
            hp = true;
        }
        int hqty = Math.abs(offset);
        Calendar cal = Calendar.getInstance();
        cal.setTime(initDate);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. A weekend start moves against the
        // count's direction, to Friday for a forward count and to Monday for a backward one, so
        // the first step lands on the next working day.
        int wk = cal.get(Calendar.DAY_OF_WEEK);
        if(wk==7){
            cal.add(Calendar.DATE, hp?2:-1);
        } else if(wk==1){
            cal.add(Calendar.DATE, hp?1:-2);
        }
            
        // Each five working days span seven calendar days. realOffset % 7 equals hqty % 5, the
        // working days left over; for example, hqty 7 gives realOffset 9 with 2 days left.
        int realOffset =   hqty + (hqty/5)*2;
        
        int partdaysqty =   realOffset%7; 
        int operativeDay = cal.get(Calendar.DAY_OF_WEEK);
        
        // Walks the leftover days from the current weekday and adds a calendar day for each
        // Saturday or Sunday crossed. For example, going forward from Friday with 2 days left,
        // Saturday and Sunday raise realOffset from 9 to 11, which lands on the Tuesday seven
        // working days later.
        while(partdaysqty>0){
                operativeDay = (operativeDay%7) + (hp?-1:1);
                
                // Going backward, a step from Sunday gives 0, which is mapped to 7. Steps past
                // Saturday go below 1, never equal 1 or 7, and count as weekdays; this is enough
                // because at most four days remain.
                operativeDay = (operativeDay==0)?7:operativeDay;
            
                if (operativeDay==7 || operativeDay == 1) {
                    realOffset++;
                } else {
                    partdaysqty--;
                }
        }
        
        cal.add(Calendar.DATE, hp?-realOffset:realOffset);
        operativeDay = cal.get(Calendar.DAY_OF_WEEK);


        // Holidays are taken in the direction of the count, so one that a shift reaches is still
        // to come. Empty holiday entries stay null, so they are sorted to the end.
        Arrays.sort(holiday, Comparator.nullsLast(hp ? Comparator.<Date>reverseOrder() : Comparator.<Date>naturalOrder()));

        // Records the holidays already applied, so a repeated holiday moves the end only once. The
        // sort above reorders the caller's array in place.
        List<Date> countedHolidays = new ArrayList<Date>();
        
        Calendar tempCal = Calendar.getInstance();
        for(Date hday:holiday)
        if(hday!=null){
            final Date opDate = cal.getTime();
            // A holiday counts only if it lies strictly beyond the start in the counting direction
            // and no further than the current end. The comparisons use exact Date instants.
            if ((hp && hday.before(initDate) && (hday.equals(opDate) || hday.after(opDate))) || (!hp && hday.after(initDate) && (hday.equals(opDate) || hday.before(opDate)))) {
                tempCal.setTime(hday);
                int hdate = tempCal.get(Calendar.DAY_OF_WEEK);
                            
                // Weekend holidays are already skipped by the weekday count.
                if(hdate==7 || hdate==1) continue;
                if (!countedHolidays.contains(hday)) {
                    switch (operativeDay) {
                        // The end is always a weekday here, because the offset walk and every
                        // shift stop on Monday to Friday, so cases 1 and 7 only log.
                        case 1:
                            logger.log(Level.INFO, "INSIDE WORKDAY fn. Wrong logic : Should not come to this part at all");
                            break;
                        // The shift depends on the current end's weekday: a forward shift from
                        // Friday adds 3 days and a backward shift from Monday subtracts 3,
                        // stepping over the weekend.
                        case 2:
                            cal.add(Calendar.DATE, hp ? -3 : 1);
                            break;
                        case 6:
                            cal.add(Calendar.DATE, hp ? -1 : 3);
                            break;
                        case 7:
                            logger.log(Level.INFO, "INSIDE WORKDAY fn. Wrong logic : Should not come to this part at all");
                            break;
                        default:
                            cal.add(Calendar.DATE, hp ? -1 : 1);
                            break;
                    }
                    // The end has moved, so holidays sorted after this one may now fall inside the
                    // range. For example, a forward end on Thursday with holidays on Wednesday and
                    // Friday moves to Friday and then to Monday.
                    operativeDay = cal.get(Calendar.DAY_OF_WEEK);
                  
                    countedHolidays.add(hday);
                } 
            }
        }        
        return cal.getTime();
    }
}
