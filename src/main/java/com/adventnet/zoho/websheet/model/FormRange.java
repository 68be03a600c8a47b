/*
 * Describes a rectangular cell range on one sheet and exposes it as table attribute names with
 * matching values.
 */
package com.adventnet.zoho.websheet.model;

import com.adventnet.zoho.websheet.model.exception.SheetEngineException;

public class FormRange extends Range {
    
    public FormRange(Workbook workbook , String startAddress , String endAddress)throws SheetEngineException{
        super(workbook,startAddress,endAddress,CellReference.ReferenceMode.A1,false);
    }

    protected FormRange(Sheet sheet, int startRow, int startCol, int endRow, int endCol) {
        super(sheet, startRow, startCol, endRow, endCol);
    }

    
    public String[] getAttributes() {
        return new String[]{"table:name","table:base-cell-address","table:cell-range-address"};
    }

    /**
     * For a sheet at index 2 named Data the values are zs_inbuilt_formrange2, $'Data'.$A$1 and the
     * range address, so the name differs per sheet index.
     */
    public String[] getValues() {
       return new String[] {"zs_inbuilt_formrange" + getSheet().getSheetIndex(),"$'"+getSheet().getName()+"'.$A$1",getCellRangeAddress()};
    }
    
}
