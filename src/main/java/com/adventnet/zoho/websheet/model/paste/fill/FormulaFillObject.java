/*
 * Tracks source and destination counts for a formula fill without producing values: getNext only
 * counts calls and returns null, and any two formula fills match in equalsType.
 */
package com.adventnet.zoho.websheet.model.paste.fill;

import java.util.List;

public class FormulaFillObject extends FillObject{

    public FormulaFillObject(){
        
    }

    public FormulaFillObject(List<Object> objectList,int destValSize){
        this.srcValSize=objectList.size();
        this.destValSize=destValSize;
    }

    @Override
    public FillObject getInstance(List<Object> objectList, int destValSize, boolean isFillDown) {
        return new FormulaFillObject(objectList,destValSize);
    }

    @Override
    public Object getNext() {
        nextIndex++;
        return null;
    }

    @Override
    public boolean equalsType(Object type) {
        if(type instanceof FormulaFillObject)
            return true;
        return false;
    }
}
