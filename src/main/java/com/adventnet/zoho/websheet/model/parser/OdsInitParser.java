/*
 * Does a light parse of a workbook stream. It records table-style display values so that hidden
 * sheets can be dropped. It sends startSheet and endSheet for each visible sheet, and reads in
 * full only the target sheet, chosen by 1-based position or by a case-insensitive name. The four
 * flags choose which style families are read and which nodes are traversed. Cells carry no real
 * value, only a boolean marker for content. When sheet names are not wanted, parsing stops after
 * the target sheet.
 */
package com.adventnet.zoho.websheet.model.parser;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.CellImpl;
import com.adventnet.zoho.websheet.model.DrawControl;
import com.adventnet.zoho.websheet.model.Row;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.style.ColumnStyle;
import com.adventnet.zoho.websheet.model.style.RowStyle;
import com.adventnet.zoho.websheet.model.style.TableStyle;
import com.adventnet.zoho.websheet.model.util.Utility;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.util.XmlPullUtil;

/**
 * This class is used to init parse a given sheet. init parse means only minimal data is retrieved: sheet names,
 * used range and row/column dimensions, as selected by the constructor flags.
 */
public class OdsInitParser extends ODSWorkbookParser1 {
    public static Logger logger = Logger.getLogger(OdsInitParser.class.getName());
	
	/**
	 * 1-based position, among visible sheets only, of the sheet to traverse; consulted only while
	 * activeSheetName is null.
	 */
	private int sheetIndex; 
	private ODSEventListener listener; 
	/**
	 * Maps table style names to their display value. It is built only when sheet names are wanted;
	 * while it is null, every sheet counts as visible.
	 */
	protected Map<String,String> tableStyleDisplayMap = null;
	/**
	 * When set, selects the target sheet by name instead of by index; processTableNode overwrites
	 * it with the name of the sheet actually read.
	 */
	private String activeSheetName = null;
	/**
	 * Counts visible sheets from 1; hidden sheets do not advance it.
	 */
	private int curIndex = 1;
	
	/**
	 * Non-null while the current cell is known to hold content, from a value attribute or a text
	 * paragraph; cleared after each cell.
	 */
	String cellValue = null;
	
	boolean isSheetNamesNeeded, isUsedRangeNeeded, isRowDimensionNeeded, isColDimensionNeeded;
	
	/**
	 * get an instance of the parser	  
	 * @exception : IllegalArgumentException - if the sheetIndex < 1
	 * @throws XmlPullParserException 
	 */
	public OdsInitParser(int sheetIndex, ODSEventListener listener,
			             boolean isSheetNamesNeeded, boolean isUsedRangeNeeded, boolean isRowDimensionNeeded, boolean isColDimensionNeeded) throws XmlPullParserException{
	                    
		
		super(listener, false);
		// Only this index-based form validates its selector; the name-based constructors accept
		// any name.
		if(sheetIndex < 1){
			throw new IllegalArgumentException("The given sheetIndex "+ sheetIndex +" is incorrect. Indexing starts at 1"); //NO I18N
		}
		this.sheetIndex = sheetIndex;
		this.listener = listener;
		this.isSheetNamesNeeded = isSheetNamesNeeded;
		this.isUsedRangeNeeded = isUsedRangeNeeded;
		this.isRowDimensionNeeded = isRowDimensionNeeded;
		this.isColDimensionNeeded = isColDimensionNeeded;
		
		if(isSheetNamesNeeded) {
			tableStyleDisplayMap = new HashMap<String, String>();
		}
				
	}
        
	/**
	 * Selects the target sheet by a case-insensitive name match; sheetIndex keeps its default.
	 */
	public OdsInitParser(String activeSheetName, ODSEventListener listener,
            boolean isSheetNamesNeeded, boolean isUsedRangeNeeded, boolean isRowDimensionNeeded, boolean isColDimensionNeeded) throws XmlPullParserException {

        super(listener, false);
        this.activeSheetName = activeSheetName;
        this.listener = listener;
        this.isSheetNamesNeeded = isSheetNamesNeeded;
        this.isUsedRangeNeeded = isUsedRangeNeeded;
        this.isRowDimensionNeeded = isRowDimensionNeeded;
        this.isColDimensionNeeded = isColDimensionNeeded;

        if (isSheetNamesNeeded) {
            tableStyleDisplayMap = new HashMap<String, String>();
        }

    }
	
	public OdsInitParser(String activeSheetName, ODSEventListener listener) throws XmlPullParserException{
		
		// Enables all four flags.
		this(activeSheetName,listener, true, true, true, true);
		
	}
		
	
	
	/**
	 * Get an instance of the parser with all the properties enabled
	 * @exception : IllegalArgumentException - if the sheetIndex < 1
	 * @throws XmlPullParserException 
	 */
	public OdsInitParser(int sheetIndex, ODSEventListener listener) throws  XmlPullParserException{
		this(sheetIndex, listener, true, true,true,true); 
		this.sheetIndex = sheetIndex;
		this.listener = listener;//listener is set in the super class as well
	}
	
	protected void processScriptsNode(XmlName startNode) throws IOException, XmlPullParserException {
		// Scripts play no part in an init parse and are skipped whole.
		XmlPullUtil.skipSubTree(xpp);
	}
	
	protected void processFontDeclsNode() throws IOException, XmlPullParserException, Exception {
		// Font declarations are still traversed in full.
		traverseNode(nFontDecls);
	}	
	
    @Override
    protected void processStyleNode()
            throws IOException, XmlPullParserException, Exception {
        XmlName startnode = nStyle;
        String nodeName = xpp.getName();
        // Without namespace awareness the name keeps its prefix, so "style:default-style" is cut
        // after the colon to "default-style".
        if("default-style".equals(isNameSpaceAware() ? nodeName :nodeName.substring(nodeName.indexOf(":") + 1))) {
    		startnode = nDefaultStyle;	
    	}

        String attrStyleName = getAttribute(aStyleName);
        styleFamily = getAttribute(aStyleFamily);
        // Column styles are always read and passed on. Row styles are read only when row
        // dimensions are wanted, and table styles only for sheet visibility. Cell styles go to the
        // base class, and every other family is skipped whole.
        if("table-column".equals(styleFamily)) {
            columnStyle = new ColumnStyle();
            columnStyle.setStyleName(attrStyleName);
            traverseNode(startnode);
            listener.updateColumnStyle(columnStyle);
        }
        else if("table-row".equals(styleFamily)) {
        	if(isToTraverseRowStyleNode()) {
        		rowStyle = new RowStyle();
        		rowStyle.setStyleName(attrStyleName);
        		traverseNode(startnode);
        		listener.updateRowStyle(rowStyle);	
        	}
        	else {
        		XmlPullUtil.skipSubTree(xpp);
        	}        	
        }
        else if("table".equals(styleFamily)){
        	if(isSheetNamesNeeded) {
        		tableStyle = new TableStyle();
        		tableStyle.setStyleName(attrStyleName);
        		traverseNode(startnode);
        		// The recorded display value later lets isVisibleTable drop sheets. Only tables
        		// read after this style node are affected.
        		tableStyleDisplayMap.put(attrStyleName, tableStyle.getDisplay());
        	}
        	else {
        		XmlPullUtil.skipSubTree(xpp);
        	}        	
        }
        else if("table-cell".equals(styleFamily)){
            super.processStyleNode();            
        }
        else {
            XmlPullUtil.skipSubTree(xpp);
        }
        // Cleared so the shared field holds a family only while its style node is being read.
        styleFamily = null;
    }
    
    private boolean isToTraverseRowStyleNode() {
    	return isRowDimensionNeeded;
    }

    /**
     * Process table node: notifies the listener of the sheet if it is visible and traverses it only if it is
     * the requested sheet.
     */
    void processTableNode(boolean doStartSheet) throws IOException, XmlPullParserException, Exception{
    	
    	
        assertStartTag(nTable);
        Sheet sheet = new Sheet();
        sheet.setAssociatedName(getAttribute(aTableId));//set ID Assign for easy look-up
        sheet.setName(getAttribute(aTableName));
        String visible = getAttribute(aTableStyleName);
        // Hidden sheets are skipped whole and get no startSheet or endSheet call.
        if(isVisibleTable(visible)) {
            listener.startSheet(sheet);
            
			if (isToTraverseTableNode()){
				// From now on isThisSheet matches by this name, and getActiveSheetName reports the
				// sheet actually read.
				activeSheetName = getAttribute(aTableName);
                traverseNode(nTable);   
                // Draw control shapes gathered during the traversal are moved onto this sheet, and
                // the list is cleared so they are not attached to a later sheet.
                if(this.getDrawControlShapeList() != null){
                    for(DrawControl drawControlShape : this.getDrawControlShapeList()){
                        sheet.addDrawControlShape(drawControlShape);
                    }
                    this.setDrawControlShapeList(null);
                }
                // Without sheet names no later sheet adds anything, so parsing ends here.
                // Otherwise it continues, so every visible sheet still gets startSheet and
                // endSheet.
                if(!isSheetNamesNeeded){
                	stop();
                }
			}
			else {
				XmlPullUtil.skipSubTree(xpp);
			}
			// Advanced for every visible sheet, whether read or skipped, so sheetIndex 2 picks the
			// second visible sheet even when a hidden one lies before it.
			curIndex++;
            listener.endSheet(sheet);  
			
        } else {
        	XmlPullUtil.skipSubTree(xpp);
        }
    }
    
    private boolean isToTraverseTableNode() {
    	// Even the requested sheet is skipped unless the used range or row or column dimensions
    	// are wanted.
    	return isThisSheet() && (isUsedRangeNeeded || isRowDimensionNeeded || isColDimensionNeeded);
    }
    
    private boolean isVisibleTable(String styleName) {
        // A sheet is visible unless the map exists and holds exactly "false" for its style; a null
        // or unknown style name counts as visible.
        return !(tableStyleDisplayMap != null && "false".equals(tableStyleDisplayMap.get(styleName)));
    }
    

    /**
     * Process table row node
     * <br><br>
     * This element is the container of table-cell elements. The repeat–row attribute specifies how often a row is repeated. Since not every cell can be covered by a table:table-cell element, the table:number-columns-repeated attribute may also be required.
     */
    void processTableRowNode() throws IOException, XmlPullParserException, Exception{
        assertStartTag(nTableRow);
        Row row =  new Row();
        row.setStyleName(getAttribute(aTableStyleName));
        row.setRowsRepeated(Utility.masknull(getAttribute(aNoRowsRepeated), 1));
        row.setVisibility(getAttribute(aVisibility));
        
        // startRow is sent for every row of a read sheet. The row's cells are read, and the row
        // published, only when the used range is wanted; otherwise its children are skipped.
        listener.startRow(row);
		if (isToTraverseRowNode()) {
			traverseNode(nTableRow);
			publishTableRowNode(row);
		}
		else {
			XmlPullUtil.skipSubTree(xpp);
		}
        
    }

    
    
    private boolean isToStopParserInRowNode() {
    		return !(isRowDimensionNeeded || isUsedRangeNeeded || isSheetNamesNeeded);
    }
    
	private boolean isToTraverseRowNode() {
    	return isUsedRangeNeeded;
	}	
    
    @Override
    void processCoveredCellNode() throws IOException, XmlPullParserException{
        assertStartTag(nCoveredTableCell);
        // A covered cell creates no cell object; only its repeat count goes to the listener.
        listener.updateDummyCellRepeated(Utility.masknull(getAttribute(aNoColsRepeated), 1));
    }

    /**
     * Called when the startTag for a cell is encountered.
     *
     * @throws IOException
     * @throws XmlPullParserException
     */
    void processCellNode() throws IOException, XmlPullParserException, Exception{                    
        CellImpl cell = new CellImpl();             
        cell.setColsRepeated(Utility.masknull(getAttribute(aNoColsRepeated), 1));        
        // Any one of these value attributes marks the cell as holding content before its children
        // are read.
        if(getAttribute(aTableValue)  != null || getAttribute(aTableStringVal) != null ||
                getAttribute(aTableBoolVal) != null || getAttribute(aTableTimeVal) != null || getAttribute(aTableDateVal) != null ) {
            cellValue = "InTextNode";
        }
        
        // processTextNode may also set the marker, if the cell contains a text paragraph.
        traverseNode(nTableCell);
        
        if(this.cellValue != null) {
            Cell tempCell = (Cell)cell;
            // The real value is never read; a boolean true stands for any content, so only whether
            // the cell is empty reaches the listener.
            cell.setValueFromParser(Value.getInstance(Cell.Type.BOOLEAN, Boolean.valueOf(true)));
        }
        publishCellNode(cell);
		
        //taking care if there is no textNode
        cellValue = null;
    }
	
    @Override
    protected void processTextNode() throws IOException, XmlPullParserException {
       assertStartTag(nTextP);
       // Only the presence of a paragraph matters, so its contents are skipped.
       cellValue = "InTextNode";    
       XmlPullUtil.skipSubTree(xpp);
    }
    public void skipSubTree() throws IOException, XmlPullParserException{
        XmlPullUtil.skipSubTree(xpp);                                      
    }   
    
    @Override
    protected void processAnnotateNode() throws IOException, XmlPullParserException{
            // Annotations are skipped, so none is ever attached to a published cell.
            XmlPullUtil.skipSubTree(xpp);
    }
    @Override
    public void processNamedExprssionsNode() throws IOException, XmlPullParserException{
            XmlPullUtil.skipSubTree(xpp);
    }
    
    @Override
    void processFilterRangeNode()throws IOException, XmlPullParserException{
            XmlPullUtil.skipSubTree(xpp);
    }
    @Override
    protected void processFormsNode(XmlName startNode)throws IOException, XmlPullParserException{
            XmlPullUtil.skipSubTree(xpp);
    }
    
    private boolean isThisSheet(){
    	if(this.activeSheetName == null){
    		return (sheetIndex == curIndex);
    	}
    	else{
    		// Reads the name attribute of the current element, so it is valid only while the
    		// parser is on the table start tag.
    		return (this.activeSheetName.equalsIgnoreCase(getAttribute(aTableName)));
    	}
    }
    
    public String getActiveSheetName(){
    	return activeSheetName;
    }

}
