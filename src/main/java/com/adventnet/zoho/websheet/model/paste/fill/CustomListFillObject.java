/*
 * Continues a series drawn from a custom list of names, stepping by a fixed increment and wrapping
 * at the list's end. The one-argument instance holds every list that contains a source value;
 * equalsType narrows that set across cells, and getInstance then builds a working object from the
 * first list left, or a CopyFillObject when the source steps are not uniform. Lookups lower-case
 * the value, so list entries match in lower case, and getNext restores the letter case of the
 * first source value.
 */
package com.adventnet.zoho.websheet.model.paste.fill;

import com.adventnet.zoho.websheet.model.util.Utility;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class CustomListFillObject extends FillObject{

    List<String> series;
    
    /**
     * Position in series of the value last produced; getNext moves it by indexIncr.
     */
    int lastIndex;
    
    /**
     * Step between list positions; normalized into 0 to size - 1 when computed from values, then
     * negated for upward fills.
     */
    int indexIncr;
        
    Utility.LetterCaseEnum listCase;
    
    /**
     * Candidate lists, set only by the one-argument form and narrowed by equalsType.
     */
    Collection<List<String>> seriesSet;
    

    public CustomListFillObject(Collection<List<String>> listSet){
        this.seriesSet=listSet;
        this.indexIncr=1;
    }


    public CustomListFillObject(List<String> series,List<String> valueList,int destValSize,boolean isFillDown){
        if(valueList.isEmpty()) 
            throw new IllegalArgumentException();
        this.series=series;
        if(series==null)
            throw new IllegalArgumentException();
        if(valueList.size()==1){
            this.indexIncr=1;
            
        }
        else{
            // Example: in a seven-entry list where the first value sits at 2 and the second at 0,
            // the difference -2 becomes (-2 + 7) % 7 = 5, a forward step that lands where going
            // back two would.
            int currentIncrement=this.series.indexOf(valueList.get(1).toLowerCase())-this.series.indexOf(valueList.get(0).toLowerCase());
            this.indexIncr=(currentIncrement + this.series.size()) % this.series.size();                            
        }
        if(!isFillDown)
            this.indexIncr=-this.indexIncr;
        // Starts from the source value nearest the destination: the last one when filling down,
        // the first when filling up.
        this.lastIndex=this.series.indexOf(valueList.get(isFillDown?valueList.size()-1:0).toLowerCase());        
        this.srcValSize=valueList.size();
        this.destValSize=destValSize;
        this.listCase=Utility.getLetterCaseFromString(valueList.get(0));
    }

    public CustomListFillObject(String firstVal, int increment,String lastVal,int destValSize,List<List<String>> savedLists){
        // If more than one saved list contains firstVal, the last such list in savedLists wins.
        for (List<String>customList  : savedLists) {
            if(customList.contains(firstVal.toLowerCase())) {
                this.series = customList;
            }
        }
        if(this.series==null)
            throw new IllegalArgumentException();
        this.lastIndex=this.series.indexOf(firstVal.toLowerCase());
        this.indexIncr=(series.size() + increment)%series.size();
        this.srcValSize=1;
        // With destValSize 1 the count comes from the lastVal bound alone; otherwise the larger of
        // the two counts is used.
        this.destValSize=destValSize==1?computeDestValSize(this.series,firstVal,increment,lastVal):Math.max(destValSize,computeDestValSize(this.series,firstVal,increment,lastVal));
        this.listCase=Utility.getLetterCaseFromString(firstVal);
    }

    public List<String> getSeries(){
        return this.series;
    }


    @Override
    public FillObject getInstance(List<Object> objectList, int destValSize, boolean isFillDown) {
        if(isIncrementUniform(objectList, seriesSet.iterator().next()))
            return new  CustomListFillObject(seriesSet.iterator().next(),(List)objectList, destValSize, isFillDown);
        else
            return new  CopyFillObject(objectList, destValSize, isFillDown);
    }

    @Override
    public String getNext() {
            nextIndex++;
        // Adding series.size() keeps the sum non-negative when the step is negated, since the step
        // then lies between -(size - 1) and 0. Example with seven entries: from 6 with step 1
        // gives 0; from 0 with step -1 gives 6.
        lastIndex=(lastIndex+indexIncr+series.size())%series.size();
        return Utility.convertLetterCase(listCase,series.get(lastIndex));
    }
    
    /**
     * True for a single value, or when every neighboring pair is a String with the same wrapped
     * step; a non-String anywhere gives false. Example: positions 0, 2, 4 step by 2 each and pass;
     * 0, 1, 3 fail.
     */
    private static boolean isIncrementUniform(List<Object> objectList,List<String> series){
        if(objectList.isEmpty())
            throw new IllegalArgumentException();
        if(objectList.size()==1)
            return true;
        int seriesSize=series.size();
        if(objectList.get(0) instanceof String && objectList.get(1) instanceof String ){
            int currentIndex=1;
            int currentIncrement = (series.indexOf(((String)objectList.get(1)).toLowerCase())-series.indexOf(((String)objectList.get(0)).toLowerCase())+seriesSize)%seriesSize;
            while(currentIndex<objectList.size()-1){
                if(!(objectList.get(currentIndex) instanceof String) || !(objectList.get(currentIndex+1) instanceof String))
                    return false;
                int newIncrement=(series.indexOf(((String)objectList.get(currentIndex+1)).toLowerCase())-series.indexOf(((String)objectList.get(currentIndex)).toLowerCase())+seriesSize)%seriesSize;
                if(newIncrement!=currentIncrement)
                    return false;
                currentIncrement=newIncrement;
                currentIndex++;
            }
            return true;
        }
        return false;
    }
    
    /**
     * Counts whole steps from firstVal to lastVal, wrapping once in the increment's direction,
     * with integer division. Example with seven entries, first at 4, last at 1: increment 1 turns
     * diff -3 into 4 and returns 4; increment 2 returns 2. A zero increment returns 0.
     */
    private static int computeDestValSize(List<String> series,String firstVal,int increment,String lastVal){
        if(increment==0)
            return 0;
        int firstValRank = series.indexOf(firstVal.toLowerCase());
        int endValRank = series.indexOf(lastVal.toLowerCase());
        int diff = endValRank-firstValRank;
        if(increment>0 && diff<0)
            diff+=series.size();
        else if(increment<0 && diff>0)
            diff-=series.size();
        return diff/increment;
    }

    @Override
    public boolean equalsType(Object type) {
         if(!(type instanceof CustomListFillObject)){
             return false;
         }

         // A match also shrinks both objects' seriesSet to the lists they share, so after all
         // source cells are compared only lists holding every value remain; no shared list means
         // no match.
         CustomListFillObject obj=(CustomListFillObject)type;
         Collection<List<String>> tempTypeSet = new LinkedList<>(seriesSet);
         tempTypeSet.retainAll(obj.seriesSet);
         if(tempTypeSet.isEmpty()) {
             return false;
         }
         seriesSet = new LinkedList<>(tempTypeSet);
         obj.seriesSet = new LinkedList<>(tempTypeSet);
         return true;
    }
 }
