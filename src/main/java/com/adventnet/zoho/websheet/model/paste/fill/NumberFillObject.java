/*
 * Produces the successive numbers of a numeric fill series, either by adding a fixed step (LINEAR)
 * or by multiplying by a fixed factor (GROWTH). Each constructor sets the step, a starting number
 * and the source and destination counts. getNext then advances lastNum on every call, so the first
 * value returned is already one step past the start. The list constructor takes its step and start
 * from the TREND result of the source values. The explicit constructor works out the number of
 * cells to fill from the start, step and end values.
 */
package com.adventnet.zoho.websheet.model.paste.fill;

import com.adventnet.zoho.websheet.model.ZArray;
import com.adventnet.zoho.websheet.model.ext.functions.TrendGrowth;
import com.adventnet.zoho.websheet.model.ext.standard.ZSEvaluator;
import com.adventnet.zoho.websheet.model.paste.FillPaste;
import com.brarovel.jep.EvaluationException;

import java.util.List;
import java.util.Locale;
import java.util.logging.Level;

public class NumberFillObject extends FillObject{
        /**
         * Selects whether getNext adds valIncr or multiplies by it; for any other type getNext
         * returns lastNum unchanged.
         */
        FillPaste.NumberIncrementType numIncrType;
        /**
         * Step for LINEAR or factor for GROWTH; the list constructor negates it for descending
         * fills.
         */
        double valIncr;
        /**
         * The last value produced, which getNext builds on; it starts at the value just before the
         * first filled cell.
         */
        double lastNum;

        // ctor for copy fill
        public NumberFillObject(){
            this.numIncrType = FillPaste.NumberIncrementType.LINEAR;
            this.valIncr = 1;
        }

        //ctor for fit growth/trend fill
        public NumberFillObject(List<Number> numList, int numOfIterations, boolean isAscending){
            this.srcValSize = numList.size();
            this.destValSize = numOfIterations;
            this.numIncrType = FillPaste.NumberIncrementType.LINEAR;

            if(numList.isEmpty()){
                throw new IllegalArgumentException();
            }
            else if(numList.size() == 1){
                // A single value has no trend, so the fill counts on by 1 from it, or back by 1
                // after the sign flip below when descending.
                this.valIncr = 1;
                this.lastNum = numList.get(0).doubleValue();
            } else {

                try {

                    ZArray arr = new ZArray(numList,numList.size(),1);

                    List<Number> trendedArr = (List<Number>) TrendGrowth.trend(arr, Locale.getDefault()).getArray();

                    valIncr = trendedArr.get(1).doubleValue() - trendedArr.get(0).doubleValue();

                    // An ascending fill continues after the last trended value, and a descending
                    // fill continues before the first one.
                    lastNum = (isAscending) ? trendedArr.get(trendedArr.size() - 1).doubleValue() :
                            trendedArr.get(0).doubleValue();

                } catch (EvaluationException e) {
                    // If TREND fails, valIncr and lastNum keep their default 0, so every filled
                    // value is 0.
                    ZSEvaluator.LOGGER.log(Level.INFO, " Exception while calling TREND function.");
                }
            }
            // Negating the step makes a descending fill run backwards; e.g. a single source 5
            // filled descending gives step -1 and the values 4, 3, 2.
            this.valIncr = (isAscending) ? valIncr : -valIncr;
        }

        public NumberFillObject(FillPaste.NumberIncrementType numIncrType, Number startVal, double valIncr, Number endVal, int manualDestRange){
            this.numIncrType = numIncrType;
            this.valIncr = valIncr;
            this.lastNum = startVal.doubleValue();
            this.srcValSize = 1;
            // A manualDestRange of 1 means no manual selection, so the computed count is used as
            // is; otherwise the smaller of the two is used.
            int delta = computeDestValSize(numIncrType, startVal, valIncr, endVal);
            //User selection is manual selection
            if (manualDestRange != 1) {
                this.destValSize = Math.min(manualDestRange,delta);
            } else {//User selection is determined by increment
                this.destValSize = delta;
            }
        }

        @Override
        public FillObject getInstance(List<Object>objects, int numOfIterations, boolean isAscending){
            return new NumberFillObject(((List<Number>)(List<?>)objects), numOfIterations, isAscending);
        }

        @Override
        public Number getNext() {
            nextIndex++;
            switch(this.numIncrType){

                case LINEAR :
                    this.lastNum = this.lastNum + this.valIncr;
                    break;

                case GROWTH :
                    this.lastNum = this.lastNum * this.valIncr;
                    break;

            }
            return lastNum;
        }

        @Override
        public boolean equalsType(Object obj) {
            if(obj instanceof NumberFillObject){
                NumberFillObject second = (NumberFillObject) obj;
                if(second.numIncrType == this.numIncrType && second.valIncr == this.valIncr)
                    return true;
            }
            return false;
        }

    /**
     * Counts how many whole steps from startVal fit before endVal, truncated toward zero and
     * floored at 0. LINEAR: start 1, step 2, end 10 gives (10 - 1) / 2 = 4.5, so 4. GROWTH: start
     * 2, factor 2, end 20 gives log(10) / log(2) ≈ 3.32, so 3. Any other type uses the linear
     * formula.
     */
    private static int computeDestValSize(FillPaste.NumberIncrementType numIncrType, Number startVal, double val, Number endVal) {
        // A zero step (or a growth factor of 1) never reaches the end value, so nothing is filled
        int delta = 0;
        if(numIncrType == FillPaste.NumberIncrementType.LINEAR) {
            if (val != 0) {
                delta = (int) ((endVal.doubleValue() - startVal.doubleValue())/val);
            } else {
                delta = 0;
            }
        } else if(numIncrType == FillPaste.NumberIncrementType.GROWTH) {
            if (val != 1) {
                // A factor below 1 with an end below the start makes both logarithms negative, so
                // the count stays positive; start 100, factor 0.5, end 10 gives 3.
                delta = (int) (Math.log(endVal.doubleValue()/startVal.doubleValue()) / Math.log(val));
            } else {
                delta = 0;
            }
        } else {
        // FIXME: Give fit fill also correct value
            delta = (int) ((endVal.doubleValue() - startVal.doubleValue())/val);
        }
        // A negative count means there is nothing to fill
        if (delta < 0) {
            delta = 0;
        }
        return delta;
    }
}
