/*
 * Fills a destination by repeating the source values in a cycle, for values that form no series;
 * the no-argument instance acts as a type marker whose getInstance builds the working object.
 */
package com.adventnet.zoho.websheet.model.paste.fill;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CopyFillObject extends FillObject {

    List<Object> valueList;

    int lastIndex = 0;

    CopyFillObject() {
        
    }

    /**
     * Counts as one source value and asks for at least two outputs, so getNext alternates firstVal
     * and secondVal.
     */
    public CopyFillObject(Object firstVal,Object secondVal,int destValSize){
        this.valueList=Arrays.asList(firstVal,secondVal);
        this.srcValSize=1;
        this.destValSize=Math.max(destValSize,valueList.size());
    }

    public  CopyFillObject(List<Object> valueList,int destValSize,boolean isFillDown){
        // Upward fills reverse the list in place, so the caller's list changes and the value
        // nearest the destination comes first: a, b, c yields c, b, a, c.
        if(!isFillDown)
            Collections.reverse(valueList);
        this.valueList=valueList;
        this.srcValSize=valueList.size();
        this.destValSize=destValSize;
    }

    @Override
    public FillObject getInstance(List<Object> objectList, int destValSize, boolean isFillDown) {
         return new CopyFillObject(objectList,destValSize,isFillDown);
    }

    @Override
    public Object getNext() {
        nextIndex++;
        // lastIndex counts calls and the modulo wraps it round the list; an empty valueList would
        // throw ArithmeticException here.
        return valueList.get((lastIndex++) % valueList.size());
    }

    @Override
    public boolean equalsType(Object type) {
        if(type instanceof CopyFillObject) {
            return true;
        }
        return false;
    }



}
