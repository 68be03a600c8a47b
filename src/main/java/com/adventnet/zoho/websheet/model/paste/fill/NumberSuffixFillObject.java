/*
 * Fills text that ends in a number, such as Item1, Item2, by keeping the prefix fixed and stepping
 * the trailing number. extractPrefixSuffix splits each string into prefix, number and zero-padded
 * width. The constructors use that split to set the step, the starting suffix and the widest
 * padding. getNext then adds the step to lastSuffix and re-pads it to that width. getInstance
 * first checks that the source suffixes step evenly and falls back to a copy fill when they do
 * not.
 */
package com.adventnet.zoho.websheet.model.paste.fill;

import com.google.common.primitives.UnsignedInteger;

import java.util.Iterator;
import java.util.List;

public class NumberSuffixFillObject extends FillObject {
    String prefixString;
    int valIncr;
    /**
     * Suffix of the last value produced; it is unsigned, so a negative step is applied by 32-bit
     * wrap-around in getNext.
     */
    UnsignedInteger lastSuffix;
    /**
     * Minimum digit count for output suffixes, taken from the widest zero-padded source number; 0
     * means no padding.
     */
    private int lenOfSuffixWithLeadingZeros = 0;

    //Constructor for Copy Fill
    public NumberSuffixFillObject(String prefixString) {
        this.prefixString = prefixString;
        this.valIncr = 1;
    }

    //Constructor for SIMPLE_INCR
    public NumberSuffixFillObject(String startString, int valIncr, String endString, int manualDestRange) {
        //Extract Prefix and Suffix from strings

        Object[] startParts = NumberSuffixFillObject.extractPrefixSuffix(startString);
        Object[] endParts = NumberSuffixFillObject.extractPrefixSuffix(endString);

        //A valid string(eg: CA6 NaNa69) cannot contain whole word(CA/NaNa) || whole number(6/69) as string
        if (startParts[0] == null || startParts[1] == null || !startParts[0].equals(endParts[0]) || endParts[1] == null){
            throw new IllegalArgumentException();
        }
        //both numerical and string part can be parsed from strings
        this.prefixString = (String) startParts[0];
        this.lastSuffix = (UnsignedInteger) startParts[1];
        this.valIncr = valIncr;
        this.srcValSize = 1;
        UnsignedInteger endIntVal = (UnsignedInteger) endParts[1];
        // Counts whole steps between the suffixes; e.g. Item2 to Item11 by 3 gives (11 - 2) / 3 =
        // 3, and an end below the start gives 0.
        long delta = (endIntVal.longValue() - this.lastSuffix.longValue())/valIncr;
        if (delta < 0) {
            delta = 0;
        }
        //User selection is manual selection
        if (manualDestRange != 1) {
            this.destValSize = (int) Math.min(manualDestRange,delta);
        } else {//User selection is determined by increment
            this.destValSize = (int) delta;
        }
        // Padding follows whichever of the start and end strings has the wider zero-padded number.
        this.lenOfSuffixWithLeadingZeros = Math.max((int)startParts[2], (int)endParts[2]);
    }

    //constructor for SOURCE pattern || FIT_FILL || GROWTH fit
    public NumberSuffixFillObject(List<String> stringList, int numOfIterations, boolean isAscending){

        if(stringList.isEmpty()){
            throw new IllegalArgumentException();
        }
        if(stringList.size() == 1){
            this.valIncr = 1;
        }
        else{
            // The step is the second suffix minus the first, read as a signed int; e.g. A5 then A3
            // gives -2.
            this.valIncr = ((UnsignedInteger)extractPrefixSuffix( stringList.get(1) )[1]).minus(
                                    (UnsignedInteger)extractPrefixSuffix( stringList.get(0) )[1]).intValue();
        }
        this.valIncr = (isAscending) ? valIncr : -valIncr;

        // The prefix and starting suffix come from the last string when ascending and from the
        // first when descending.
        Object[] prefixSuffix = extractPrefixSuffix(stringList.get( isAscending ? stringList.size()-1 : 0 ));

        this.prefixString = (String) prefixSuffix[0];
        this.lastSuffix = (UnsignedInteger) prefixSuffix[1];
        this.srcValSize = stringList.size();
        this.destValSize = numOfIterations;

        // setting lenOfSuffixWithLeadingZeros to the maximum lenOfSuffixWithLeadingZeros in the sourceList
        Iterator<String> itr = stringList.iterator();
        while(itr.hasNext()){
            lenOfSuffixWithLeadingZeros = Math.max(lenOfSuffixWithLeadingZeros,(int)NumberSuffixFillObject.extractPrefixSuffix(itr.next())[2]);
        }
    }

    public String getPrefixString() {
        return prefixString;
    }

    @Override
    public FillObject getInstance(List<Object> list, int numOfIterations, boolean isAscending) {
        // Only sources whose suffixes differ by one constant amount become a suffix series;
        // anything else is handed to CopyFillObject.
        if(isIncrementUniform(list)){
            return new NumberSuffixFillObject((List<String>)(List<?>)list, numOfIterations, isAscending);
        }
        else{
            return new CopyFillObject(list, numOfIterations, isAscending);
        }
    }


    @Override
    public String getNext() {
        nextIndex++;

        // Adding fromIntBits of a negative step subtracts it modulo 2^32. If the result's signed
        // value drops below zero, the step turns positive and the suffix is mirrored, so a
        // descending fill bounces off zero. E.g. suffix 1 with step -2 gives bits of -1, so the
        // suffix becomes 1 and the step becomes 2.
        lastSuffix = lastSuffix.plus(UnsignedInteger.fromIntBits(valIncr));
        if(valIncr < 0){
            int lastIntSuffix = lastSuffix.intValue();
            if(lastIntSuffix < 0){
                valIncr = -valIncr;
                lastSuffix = UnsignedInteger.fromIntBits(-lastIntSuffix);
            }
        }

        // Pads the suffix with leading zeros up to the stored width; e.g. width 3 and suffix 7
        // give "007". A longer suffix is left as is.
        int lengthOfSuffix = lastSuffix.toString().length();
        int zerosToBeAppended = lenOfSuffixWithLeadingZeros - lengthOfSuffix;
        String leadingZeros = "";
        for(int i = 0; i < zerosToBeAppended; i++) {
            leadingZeros += "0";
        }
        return prefixString + leadingZeros + lastSuffix;
    }

    /**
     * Compares each gap between neighbouring suffixes with the first gap. A single element counts
     * as uniform. Any non-String element, or a number too large for UnsignedInteger, makes the
     * result false.
     */
    private static boolean isIncrementUniform(List<Object> list) {
        if(list.isEmpty()){
            throw new IllegalArgumentException();
        }
        if(list.size() == 1){
            return true;
        }
        else if(!(list.get(0) instanceof String && list.get(1) instanceof String)){
            return false;
        }
        try{
            int last = ((UnsignedInteger)extractPrefixSuffix( (String) list.get(1) )[1]).minus(
                    (UnsignedInteger)extractPrefixSuffix( (String) list.get(0) )[1]).intValue();
            int now;
            for(int i =1; i<list.size()-1; i++){
                if(list.get(i) instanceof String && list.get(i+1) instanceof String){
                    now = ((UnsignedInteger)extractPrefixSuffix( (String) list.get(i+1) )[1]).minus(
                            (UnsignedInteger)extractPrefixSuffix( (String) list.get(i) )[1]).intValue();

                    if(last!=now){
                        return false;
                    }
                    last = now;
                }
                else{
                    return false;
                }
            }
        }catch (NumberFormatException e){
            return false;
        }
        return true;
    }

    // Splits a string into its prefix, its trailing number and the length of a zero-padded number
    static Object[] extractPrefixSuffix(String object) {
        Object[] arr = new Object[3];
        arr[2] = 0;
        int offset = object.length()-1;
        boolean isNumberStarted = false;
        while(offset >= 0){
            char curChar = object.charAt(offset);
            if(curChar >= '0' && curChar <= '9'){//isNumber
                offset--;
                isNumberStarted = true;
                continue;
            }
            else if(isNumberStarted){
                String numericPart = object.substring(offset+1);
                if (numericPart.length() > 0 && numericPart.charAt(0) == '0') {
                    arr[2] = numericPart.length();
                }
                arr[1] = UnsignedInteger.valueOf(numericPart);
            }

            arr[0] = object.substring(0,offset+1);
            return arr;

        }
        if(isNumberStarted){
            arr[0] = "";
            if ( object.length() > 0 && object.charAt(0) == '0' ) {
                arr[2] = object.length();
            }
            arr[1] = UnsignedInteger.valueOf(object);
        }else{
            arr[0] = object;
            arr[1] = null;
        }

        return arr;
    }

    @Override
    public boolean equalsType(Object obj) {
        if(obj instanceof NumberSuffixFillObject){
            NumberSuffixFillObject second = (NumberSuffixFillObject) obj;
            // Two suffix fills count as the same kind only when both the prefix and the step
            // match.
            if(second.prefixString.equals( this.prefixString) && second.valIncr == this.valIncr){
                return true;
            }
        }
        return false;
    }
}
