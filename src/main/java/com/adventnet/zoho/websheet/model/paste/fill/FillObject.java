/*
 * Base for the fill strategies that continue source values into a destination. createFillObject
 * picks a prototype from one source value's Java type; equalsType compares prototypes, and
 * getInstance builds a working object from all the source values, whose getNext then yields
 * destination values one at a time. The shared fields hold the source and destination counts and
 * how many values getNext has produced.
 */
package com.adventnet.zoho.websheet.model.paste.fill;

import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.RangeIterator;
import com.adventnet.zoho.websheet.model.ReadOnlyCell;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public abstract class FillObject {

    /**
     * Number of values the fill should produce, set by each subclass constructor.
     */
    int destValSize;
    
    int srcValSize;
    
    /**
     * Incremented by every getNext in the subclasses shown here.
     */
    int nextIndex=0;
    
    public int getSrcValSize(){
        return this.srcValSize;
    }

    public int getDestValSize(){
        return this.destValSize;
    }
    
    public abstract Object getNext();
            
    public int getNextIndex(){
        return this.nextIndex;
    }
    
    public abstract FillObject getInstance(List<Object> objectList,int destValSize,boolean isFillDown);
    
    
    /**
     * Type order matters: Date is checked before Number and String. A String found, lower-cased,
     * in any custom list gets a CustomListFillObject holding every such list; otherwise text for
     * which extractPrefixSuffix returns both parts gets a NumberSuffixFillObject built from the
     * first part, and any other text or type is copied.
     */
    public static FillObject createFillObject(Object val,List<List<String>> customLists){
        if(val instanceof Date){
            return new  DateFillObject();
        }
        else if(val instanceof Number){
            return new NumberFillObject();
        }
        else if(val instanceof String){
            Collection<List<String>> types = new LinkedList<>();
            String stringVal=val.toString();
            for (List<String>customList  : customLists) {
                if(customList.contains(stringVal.toLowerCase())) {
                    types.add(customList);
                }
            }
            if(!types.isEmpty())
                return new CustomListFillObject(types);
            else{
                Object[] prefixSuffix=null;
                try{
                    prefixSuffix = NumberSuffixFillObject.extractPrefixSuffix(stringVal);
                }
                catch(NumberFormatException n){
                    // not a number with prefix/suffix; falls back to copy fill
                }
                if(prefixSuffix !=null && prefixSuffix[0]!=null && prefixSuffix[1]!=null)
                    return new NumberSuffixFillObject((String)prefixSuffix[0]);
                else
                    return new CopyFillObject(); 
            }
        }
        return new CopyFillObject();
    }
    
    public static FillObject createCopyFillObject(Range srcRange,Range destRange, boolean isFillDown) {
        List<Object> sourceValueList=new ArrayList<>();
        RangeIterator srcRangeIterator=new RangeIterator(srcRange,RangeIterator.IterationStartPositionEnum.TOP_LEFT,true,false,false,false,true);
        while(srcRangeIterator.hasNext()){
            ReadOnlyCell roCell=srcRangeIterator.next();
            // Cells that are null or hold a null value are skipped, so the copy cycle holds only
            // the values actually present, read from the top left.
            Object dataObj=roCell.getCell()==null?null:roCell.getCell().getValue().getValue();
            if(dataObj==null) {
                continue;
            }
            sourceValueList.add(dataObj);
        }
        return new CopyFillObject(sourceValueList,destRange.getSize(),isFillDown);
    }
    
    public abstract boolean equalsType(Object type);

}
