/*
 * Extends a date series by day, month, year or weekday steps. The step type and amount come from
 * the first two source dates through computeDateIncrType and computeDateDiff, or from explicit
 * arguments, and getNext applies them again and again to lastDate, keeping month-end dates at
 * month end. The no-argument instance is a one-day-step prototype: getInstance builds a working
 * object when every neighboring pair of source dates has the same step, and a CopyFillObject
 * otherwise. Calendar work uses the default time zone and locale.
 */
package com.adventnet.zoho.websheet.model.paste.fill;

import com.adventnet.zoho.websheet.model.ext.functions.Days;
import com.adventnet.zoho.websheet.model.ext.functions.Months;
import com.adventnet.zoho.websheet.model.ext.functions.Years;
import com.adventnet.zoho.websheet.model.paste.FillPaste;
import com.adventnet.zoho.websheet.model.util.DateUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateFillObject extends FillObject{

    /**
     * Only the explicit-argument constructor can set WEEKDAY, since computeDateIncrType never
     * returns it.
     */
    FillPaste.DateIncrementType dateIncrType;

    /**
     * For DAY this is a difference of date serial numbers and may be fractional when times of day
     * differ; MONTH, YEAR and WEEKDAY cast it to a whole count.
     */
    double valIncr;
    
    /**
     * The date last produced, or the starting date before the first getNext.
     */
    Date lastDate;
    
    public DateFillObject(){
        this.dateIncrType= FillPaste.DateIncrementType.DAY;
        this.valIncr=1;
    }

    public DateFillObject(List<Date> dateList,int destValSize,boolean isFillDown){
        if(dateList.isEmpty())
            throw new IllegalArgumentException();
        if(dateList.size()==1){
            this.dateIncrType= FillPaste.DateIncrementType.DAY;
            this.valIncr=1;
        }
        else{
            this.dateIncrType	= computeDateIncrType(dateList.get(0),dateList.get(1));
            this.valIncr=computeDateDiff(dateIncrType,dateList.get(0),dateList.get(1));
        }
        if(!isFillDown)
            this.valIncr=-this.valIncr;
        // Upward fills start from the first source date with the step negated; downward fills
        // start from the last one.
        this.lastDate=dateList.get(isFillDown?dateList.size()-1:0);			
        this.srcValSize=dateList.size();
        this.destValSize=destValSize;
    }

    public DateFillObject(FillPaste.DateIncrementType dateFillType, Date firstDate, int incrVal, Date lastDate, int destValSize) {
        this.dateIncrType=dateFillType;
        this.lastDate=firstDate;
        this.valIncr=incrVal;
        this.srcValSize=1;
        int tempDestVal=computeDestValSize(dateFillType,firstDate,incrVal,lastDate);
        // destValSize 1 means the count comes from lastDate alone; otherwise the lastDate count
        // caps it.
        this.destValSize=destValSize==1?tempDestVal:Math.min(destValSize, tempDestVal);
    }

    @Override
    public FillObject getInstance(List<Object> objectList, int destValSize, boolean isFillDown) {
        if(isIncrementUniform(objectList))
            return new DateFillObject((List)objectList,destValSize,isFillDown);
        else
            return new CopyFillObject(objectList,destValSize,isFillDown);
    }

    @Override
    public Date getNext() {
        nextIndex++;
        int lastDateSide=0;//0-Not last date;1-Last day of month
        Calendar calendar=Calendar.getInstance();
        calendar.setTime(lastDate);
        switch(dateIncrType){
            case DAY:
                // DAY steps add valIncr to the date's serial number, so fractional steps carry
                // time-of-day changes forward.
                lastDate=DateUtil.convertNumberToDate((Double)DateUtil.convertDateToNumber(lastDate)+valIncr);
                break;
            case MONTH:
                // A date on its month's last day stays on the last day: Jan 31 plus one month is
                // clamped by Calendar to Feb 28 or 29, which is again a month end, so the next
                // step goes to Mar 31 rather than Mar 28.
                if(calendar.get(Calendar.DATE)==calendar.getActualMaximum(Calendar.DATE))
                lastDateSide=1;	
                calendar.add(Calendar.MONTH,(int) valIncr);
                if(lastDateSide==1)
                    calendar.set(Calendar.DATE,calendar.getActualMaximum(Calendar.DATE));
                lastDate=calendar.getTime();
                break;
            case YEAR:
                // Same rule for years: Feb 29 plus one year becomes Feb 28, which as a month end
                // goes on to Feb 29 when a later step reaches a leap year.
                if(calendar.get(Calendar.DATE)==calendar.getActualMaximum(Calendar.DATE))
                    lastDateSide=1;
                calendar.add(Calendar.YEAR, (int) valIncr);
                if(lastDateSide==1)
                    calendar.set(Calendar.DATE,calendar.getActualMaximum(Calendar.DATE));
                lastDate=calendar.getTime();
                break;                                          
            case WEEKDAY:
                // After adding the days, a Saturday moves ahead two days and a Sunday one, so any
                // result landing on a weekend becomes the following Monday.
                calendar.add(Calendar.DATE,(int) valIncr);
                if(calendar.get(Calendar.DAY_OF_WEEK)==Calendar.SATURDAY){
                    calendar.add(Calendar.DATE,2);
                }
                else if(calendar.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY){
                    calendar.add(Calendar.DATE,1);
                }
                lastDate=calendar.getTime();
                break;
        }
        return lastDate;
    }

    @Override
    public boolean equalsType(Object type) {
        if(type instanceof DateFillObject) {
            DateFillObject dateObj = (DateFillObject) type;
            // Two date fills match only when both step type and amount are equal, so a daily
            // column and a monthly column do not match.
            if(dateObj.dateIncrType == dateIncrType && dateObj.valIncr == valIncr) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Counts how many steps of dateIncr fit between firstDate and lastDate, using integer
     * division; a zero increment or a negative result gives 0.
     */
    private static int computeDestValSize(FillPaste.DateIncrementType dateFillType,Date firstDate,int dateIncr,Date lastDate){
        if(dateIncr==0)
            return 0;
        Calendar firstcalendar=Calendar.getInstance(),lastcalendar=Calendar.getInstance();
        firstcalendar.setTime(firstDate);
        lastcalendar.setTime(lastDate);
        int diff=0;
        switch(dateFillType){
            case DAY:
                diff=(int) Days.days(lastDate, firstDate);
                break;
            case MONTH:
                diff = Months.months(firstDate, lastDate,1);
                // When the last date's day of month is earlier than the first's, the month count
                // moves one step toward zero, so an unfinished final month is not counted.
                if(lastcalendar.get(Calendar.DATE) < firstcalendar.get(Calendar.DATE)){
                    if(diff > 0)
                    {
                        diff--;
                    }else if(diff < 0)
                    {
                        diff++;
                    }
                }
                break;
            case YEAR:
                // Mode 0 counts whole years only, so a final partial year is already left out.
                diff = Years.years(firstDate, lastDate,0);
                break;
            case WEEKDAY:
                // Removes weekend days from the day count: two per whole week, plus one or two
                // more depending on how the leftover days sit against the last date's DAY_OF_WEEK
                // (Sunday 1 to Saturday 7). Example: tempDiff 10 ending on a Tuesday gives weekNum
                // 2 and daysNum 3; 3 - 3 is 0, so weekNum becomes 3 and diff is 7.
                int tempDiff=(int)Days.days(lastDate,firstDate);
                int weekNum=(tempDiff/7)*2,daysNum=tempDiff%7;
                if(lastcalendar.get(Calendar.DAY_OF_WEEK)-daysNum==0 || lastcalendar.get(Calendar.DAY_OF_WEEK)==Calendar.SATURDAY)
                    weekNum+=1;
                else if(lastcalendar.get(Calendar.DAY_OF_WEEK)-daysNum<0)
                    weekNum+=2;
                diff=tempDiff-weekNum;
                break;
        }
        int result=diff/dateIncr;
        return result>=0?result:0;
    }
    
    /**
     * True for a single date, or when every neighboring pair is a Date with the same step type and
     * amount; any non-Date gives false. Example: Jan 1, Jan 3 and Jan 5 are DAY steps of equal
     * size and pass.
     */
    public static boolean isIncrementUniform(List<Object> objectList){
        if(objectList.isEmpty())
            throw new IllegalArgumentException();
        if(objectList.size()==1)
            return true;
        if(objectList.get(0) instanceof Date && objectList.get(1) instanceof Date ){
            int currentIndex=1;
            FillPaste.DateIncrementType currentIncrementType=computeDateIncrType((Date)objectList.get(0),(Date)objectList.get(1));
            double currentIncrement=computeDateDiff(currentIncrementType,(Date)objectList.get(0),(Date)objectList.get(1));
            while(currentIndex<objectList.size()-1){
                if(!(objectList.get(currentIndex) instanceof Date) || !(objectList.get(currentIndex+1) instanceof Date))
                    return false;
                FillPaste.DateIncrementType newIncrementType=computeDateIncrType((Date)objectList.get(currentIndex),(Date)objectList.get(currentIndex+1));
                double newIncrement=computeDateDiff(newIncrementType,(Date)objectList.get(currentIndex),(Date)objectList.get(currentIndex+1));
                if(newIncrementType!=currentIncrementType || newIncrement!=currentIncrement)
                    return false;
                currentIncrement=newIncrement;
                currentIncrementType=newIncrementType;
                currentIndex++;
            }
            return true;
        }
        return false;
    }
    
    /**
     * A difference in time of day, or in day of month unless both dates are month ends, means DAY;
     * otherwise a month difference means MONTH even if the year also differs, then a year
     * difference means YEAR, and identical dates fall back to DAY. Example: Jan 31 and Apr 30 are
     * both month ends and give MONTH; Mar 15 in two different years gives YEAR.
     */
    private static FillPaste.DateIncrementType computeDateIncrType(Date firstDate,Date lastDate){
        Calendar firstcalendar=Calendar.getInstance();
        firstcalendar.setTime(firstDate);
        Calendar lastcalendar=Calendar.getInstance();
        lastcalendar.setTime(lastDate);
        if(firstcalendar.get(Calendar.SECOND)!=lastcalendar.get(Calendar.SECOND) || firstcalendar.get(Calendar.MINUTE)!=lastcalendar.get(Calendar.MINUTE) || firstcalendar.get(Calendar.HOUR_OF_DAY)!=lastcalendar.get(Calendar.HOUR_OF_DAY))
            return FillPaste.DateIncrementType.DAY;
        if(firstcalendar.get(Calendar.DATE)!=lastcalendar.get(Calendar.DATE) && (firstcalendar.get(Calendar.DATE)!=firstcalendar.getActualMaximum(Calendar.DATE) || lastcalendar.get(Calendar.DATE)!=lastcalendar.getActualMaximum(Calendar.DATE))) {
            return FillPaste.DateIncrementType.DAY; 
        }
        else if(firstcalendar.get(Calendar.MONTH)!=lastcalendar.get(Calendar.MONTH)){
            return FillPaste.DateIncrementType.MONTH; 
        }
        else if(firstcalendar.get(Calendar.YEAR)!=lastcalendar.get(Calendar.YEAR)){
            return FillPaste.DateIncrementType.YEAR;
        }
        else {
            return FillPaste.DateIncrementType.DAY;
        }
        
    }

    /**
     * DAY returns the serial-number difference, possibly fractional; MONTH and YEAR use
     * Months.months and Years.years with mode 1. Callers here pass only types from
     * computeDateIncrType, so the WEEKDAY case, which would return 0, is not reached from this
     * file.
     */
    private static double computeDateDiff(FillPaste.DateIncrementType dateFillType,Date firstDate,Date lastDate){
        int diff=0;
        switch(dateFillType){
            case DAY:
                double firstDateNum=DateUtil.convertDateToNumber(firstDate).doubleValue();
                double lastDateNum=DateUtil.convertDateToNumber(lastDate).doubleValue();
                return lastDateNum-firstDateNum;
            case MONTH:
                diff = Months.months(firstDate, lastDate,1);
                break;
            case YEAR:
                diff = Years.years(firstDate, lastDate,1);
                break;
        }
        return diff;
    }

}
