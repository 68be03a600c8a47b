/*
 * Stores the display properties of one chart data cell (raw value, formatted content, unit symbol,
 * merge flag, spans and content type) in a list indexed by the int constants. Three static
 * factories fill all seven slots: one from a live cell including merge spans, one from an outside
 * value formatted with a cell's pattern, and one from a value and type alone. The is* helpers read
 * the stored type.
 */
package com.zoho.sheet.chart;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.CellImpl;
import com.adventnet.zoho.websheet.model.ContentObject;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.style.Pattern;
import com.adventnet.zoho.websheet.model.util.EngineConstants;
import com.adventnet.zoho.websheet.model.util.LocaleUtil;

import java.util.ArrayList;
import java.util.List;

public class CellProperties {

    public static final int VALUE = 0;
    public static final int CELLCONTENT = 1;
    public static final int CELLSYMBOL = 2;
    public static final int MERGECELL = 3;
    public static final int ROWSPAN = 4;
    public static final int CELLTYPE = 5;
    public static final int COLSPAN = 6;

    /**
     * Shared instance with nothing set, so every get on it returns null and the is* checks return
     * false.
     */
    public static final CellProperties EMPTYCELLPROPERTIES = new CellProperties();

    List<Object> properties = new ArrayList<Object>();

    /**
     * Pads the list with nulls up to the index first. On an empty list, set(5, x) adds six nulls
     * and then replaces slot 5. A negative index skips the loop, and ArrayList.set then throws
     * IndexOutOfBoundsException.
     */
    public void set(int propertyType, Object propertyValue) {
        while(propertyType >= this.properties.size()) {
            this.properties.add(null);
        }
        this.properties.set(propertyType, propertyValue);
    }

    /**
     * An index past the end reads as null instead of throwing, so unset slots and slots beyond the
     * list look the same.
     */
    public Object get(int propertyType) {
        if(propertyType >= this.properties.size()) {
            return null;
        }
        return this.properties.get(propertyType);
    }
    
    public static CellProperties generateCellProperties(Cell cell){
        // Index 0 of the merge spans is rows and index 1 is columns. MERGECELL follows rowspan
        // only, so a cell spanning 1 row and 3 columns is stored as not merged.
        int rowspan = cell.getRow().getSheet().getMergeCellSpans(cell)[0];
        int colspan = cell.getRow().getSheet().getMergeCellSpans(cell)[1];
        CellProperties cp = new CellProperties();
        cp.set(CellProperties.VALUE , cell.getValue().getValue());
        cp.set(CellProperties.CELLCONTENT, cell.getContent());
        // Percentage cells get "%", currency cells get the symbol for their currency code, and
        // every other type gets an empty string.
        cp.set(CellProperties.CELLSYMBOL, cell.getContentType() == Cell.Type.PERCENTAGE ? "%" : cell.getContentType() == Cell.Type.CURRENCY ? LocaleUtil.getCurrencySymbol(cell.getCurrencyCode()) : "");
        cp.set(CellProperties.MERGECELL, rowspan > 1 ? true : false);
        cp.set(CellProperties.ROWSPAN, rowspan);
        cp.set(CellProperties.CELLTYPE, cell.getContentType());
        cp.set(CellProperties.COLSPAN, colspan);
        return cp;
    }
    
    
    /**
     * Formats an outside value, not the cell's own, using the cell's pattern. A null cell falls
     * back to the STRING-typed factory, which does no formatting.
     */
    public static CellProperties generateCellProperties(Object value,Cell cell){
    	if(cell==null){
    		return generateCellProperties(value,Cell.Type.STRING);
    	}
        CellProperties cp = new CellProperties();
        cp.set(CellProperties.VALUE , value);
        Pattern formatPattern=((CellImpl)cell).getPattern(3);
        // A missing or undefined pattern is replaced by the default FLOAT pattern in the cell's
        // function locale, so the value is formatted as a number.
        if(formatPattern==null || formatPattern.getType()== Cell.Type.UNDEFINED){
        	formatPattern=Pattern.getDefaultPattern(Cell.Type.FLOAT, cell.getFunctionLocale(), cell.getFunctionLocale());	
        }
        // The value is turned into text and read back in the engine's default locale before
        // formatting. If formatting yields null, CELLCONTENT is stored as null.
        ContentObject contentObj=formatPattern.formatValue(cell.getRow().getSheet().getWorkbook(), Value.getInstance(String.valueOf(value), EngineConstants.defaultLocale));
        cp.set(CellProperties.CELLCONTENT,contentObj!=null?contentObj.getContent():null);
        cp.set(CellProperties.CELLSYMBOL, cell.getContentType() == Cell.Type.PERCENTAGE ? "%" : cell.getContentType() == Cell.Type.CURRENCY ? LocaleUtil.getCurrencySymbol(cell.getCurrencyCode()) : "");
        cp.set(CellProperties.MERGECELL, false);
        cp.set(CellProperties.ROWSPAN, 1);
        Cell.Type celltype=cell.getContentType();
        // An undefined cell type is replaced by the pattern's type, for example the fallback
        // pattern's type when no pattern was found.
        cp.set(CellProperties.CELLTYPE, celltype==Cell.Type.UNDEFINED?formatPattern.getType():celltype);
        cp.set(CellProperties.COLSPAN, 1);
        return cp;
    }
    
    public static CellProperties generateCellProperties(Object value,Cell.Type type){
        CellProperties cp = new CellProperties();
        cp.set(CellProperties.VALUE , value);
        cp.set(CellProperties.CELLCONTENT,value);
        cp.set(CellProperties.CELLSYMBOL, "");
        cp.set(CellProperties.MERGECELL, false);
        cp.set(CellProperties.ROWSPAN, 1);
        cp.set(CellProperties.CELLTYPE, type);
        cp.set(CellProperties.COLSPAN, 1);
        return cp;
    }


    @Override
    public String toString() {
        return "CellProperties{" +
            "value=" + get(VALUE) +
            '}';
    }
    
    /**
     * Each is* check returns false when CELLTYPE is unset. Otherwise it expects a Cell.Type in
     * that slot.
     */
    protected boolean isTypeNumber() {
    return get(CELLTYPE) != null ? ((Cell.Type)get(CellProperties.CELLTYPE)).isNumberType() : false; 
    }

    protected boolean isTypeError() {
    return get(CELLTYPE) != null ? ((Cell.Type)get(CellProperties.CELLTYPE)) == Cell.Type.ERROR : false; 
    }

    protected boolean isTypeDate() {
    return get(CELLTYPE) != null ?((Cell.Type)get(CELLTYPE)).isDateType() : false; 
    }

}
