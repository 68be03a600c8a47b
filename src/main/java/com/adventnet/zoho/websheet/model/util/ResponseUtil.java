/*
 * Builds pieces of client responses as XML text wrapped in sheet, height, width,
 * actionSpecificInfo, cell and webdata elements, and as JSON objects that give a range through sr,
 * sc, er and ec, an action code in a and a value in v. Most methods only format their arguments.
 * The Sheet-reading methods collapse equal column widths into runs, group cells by type for
 * alignment, list merged spans and array formula ranges, and flag the charts whose data ranges
 * match a filtered range. All methods are static and keep no state between calls.
 */
package com.adventnet.zoho.websheet.model.util;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.ColumnHeader;
import com.adventnet.zoho.websheet.model.ReadOnlyCell;
import com.adventnet.zoho.websheet.model.ReadOnlyRow;
import com.adventnet.zoho.websheet.model.Sheet;
import com.zoho.sheet.chart.Chart;

import java.util.Collection;
import java.util.List;
import java.util.logging.Logger;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class ResponseUtil 
{
	public static Logger logger = Logger.getLogger(ResponseUtil.class.getName());
    /**
     * The following methods return xml like,
     * <sheet afterRTC="false" bridgeNum="1.2333" action="..." name="sheet1" docid="12212" commentsUpdate="false">content</sheet>
     */
	public static StringBuffer getSheetXML(boolean afterRTC, String docId, String name, String action, StringBuffer content)
	{
		// Passes no bridgeNum and no extra attributes, so both are omitted, and commentsUpdate is
		// written as "false".
		return getSheetXML(afterRTC, (String)null, docId, name, action, false, (StringBuffer)null,content);
	}
	
	public static StringBuffer getSheetXML(boolean afterRTC, String bridgeNum, String docId, String name, String action, StringBuffer content)
	{
		return getSheetXML(afterRTC, bridgeNum, docId, name, action, false, (StringBuffer)null,content);
	}
	
	public static StringBuffer getSheetXML(boolean afterRTC, String bridgeNum, String docId, String name, String action, boolean commentsUpdate, StringBuffer content)
	{
		return getSheetXML(afterRTC, bridgeNum, docId, name, action, commentsUpdate, (StringBuffer)null,content);
	}
	
	/**
	 * Attributes are written in a fixed order: afterRTC, bridgeNum, action, name, docid, the raw
	 * attributes, then commentsUpdate. A null bridgeNum, action or name drops that attribute, but
	 * docid is always written, so a null docId appears as the text "null". A null content gives an
	 * empty element body.
	 */
	public static StringBuffer getSheetXML(boolean afterRTC, String bridgeNum, String docId, String name, String action, boolean commentsUpdate, StringBuffer attributes, StringBuffer content) 
	{
		StringBuffer sb = new StringBuffer(128);
		
		sb.append("<sheet afterRTC=\"");
		sb.append(afterRTC);
		sb.append("\"");
		
		if(bridgeNum != null)
		{
			sb.append(" bridgeNum=\"");
			sb.append(bridgeNum);
			sb.append("\"");
		}
		if(action != null) {
			sb.append(" action=\"");
			sb.append(action);
			sb.append("\"");
		}
		if(name != null) {
			sb.append(" name=\"");
			sb.append(name);
			sb.append("\"");
		}
		sb.append(" docid=\"");
		sb.append(docId);
		sb.append("\"");
		
		// Appended verbatim with no separator, so the caller's text must begin with a space, for
		// example " x=\"1\"".
		if(attributes != null && attributes.length() != 0) {
			sb.append(attributes);
		}
		
		sb.append(" commentsUpdate=\"");
		sb.append(commentsUpdate);
		sb.append("\">");
		
		if(content != null) {
			sb.append(content);
		}
		
		sb.append("</sheet>\n");
		
		return sb;
	}
	
	/**
	 * Short form that carries only docid and an optional name, with an empty body.
	 */
	public static StringBuffer getSheetXML(String docid, String name) {
		StringBuffer sb = new StringBuffer(128);
		
		sb.append("<sheet docid=\"");
		sb.append(docid);
		sb.append("\"");
		
		if(name != null) {
			sb.append(" name=\"");
			sb.append(name);
			sb.append("\"");
		}
		
		sb.append("></sheet>\n");
		
		return sb;
	}
	
	public static JSONObject getRangeJson(int sr,int sc,int er,int ec)
	{
		JSONObject range=new JSONObject();
		
		range.put("sr",sr);
		range.put("sc",sc);
		range.put("er",er);
		range.put("ec",ec);
		
		return range;
	}
	
	public static JSONObject getRowHeightJson(int row, int rowsRepeated, int height)
	{
		return getRowHeightJson(row, rowsRepeated, height, true);
	}
	
	/**
	 * The a=10 action code is added only when isHeight is true. The er key holds the rowsRepeated
	 * argument exactly as passed; no end row is computed here.
	 */
	public static JSONObject getRowHeightJson(int row, int rowsRepeated, int height,boolean isHeight)
	{
		JSONObject obj=new JSONObject();
		if(isHeight){
			obj.put("a",10);
		}
		obj.put("sr",row);
		obj.put("er",rowsRepeated);
		obj.put("v",height);
		return obj;
	}
	
	/**
	 * Run-length encodes column widths. With startCol 0, endCol 4 and widths 100,100,80,80,80, the
	 * first header sets width to 100. At the third header the width changes, so {sc:0,ec:1,v:100}
	 * is written and startCol moves to 2. After the loop, {sc:2,ec:4,v:80} is written. startCol is
	 * reused as the start of the current run.
	 */
	public static JSONArray getColumnsWidth(Sheet sheet,int startCol, int endCol)
	{
		List<ColumnHeader> columnHeaders=RangeUtil.getColumnHeaders(sheet, startCol, endCol);
		JSONArray columnsWidth=new JSONArray();
		int width=-1;
		for(int i=0; i<columnHeaders.size(); i++) 
		{
			ColumnHeader header=columnHeaders.get(i);
			int headerWidth=header.getColumnWidth();
			
			if(i==0 || headerWidth!=width) 
			{
				if(i!=0) 
				{
					// The run ends one column before the header whose width differs, using that
					// header's own column index.
					columnsWidth.put(getColWidthJson(startCol, header.getColumn().getColumnIndex()-1, width));
					startCol=header.getColumn().getColumnIndex();
				}
				width=headerWidth;
			}
		}
		// The last run is written here and always ends at endCol. With no headers, one entry
		// covers the whole range with width -1.
		columnsWidth.put(getColWidthJson(startCol, endCol, width));
		
		return columnsWidth;
	}
	
	public static JSONObject getColWidthJson(int startCol,int endCol,int width)
	{
		JSONObject obj=new JSONObject();
		obj.put("a",41);
		obj.put("sc",startCol);
		obj.put("ec",endCol);
		obj.put("v",width);
		return obj;
	}

	public static StringBuffer getRowHeightXML(Sheet sheet,int startRow, int endRow) 
	{
		// Row heights come from ActionUtil and are only wrapped here.
		JSONArray rowJson=ActionUtil.calculateOptimalRowHeight(sheet, startRow, endRow, false);
		return getRowHeightXML(rowJson);
	}
	
	public static StringBuffer getRowHeightXML(JSONArray rowsHeightJson) 
	{
		StringBuffer xml = new StringBuffer(128);
		// Placing the JSON text inside CDATA means its quotes and brackets need no XML escaping.
		xml.append("<height><![CDATA[").append(rowsHeightJson).append("]]></height>\n");
		return xml;
	}
	
	
	public static StringBuffer getColWidthXML(JSONArray columnsWidthXml) 
	{
		StringBuffer rowsHeightXml = new StringBuffer(128);
		rowsHeightXml.append("<width><![CDATA[").append(columnsWidthXml).append("]]></width>\n");
		return rowsHeightXml;
	}
	
	
	public static String getActionSpecificInfoXML(String data) {
		return "<actionSpecificInfo><![CDATA["+data+"]]></actionSpecificInfo>";
	}

// **************************************************Convert cell style server values to client values**********************************************

	public static void writeHalignValues(JSONArray valuesArray,Cell.Type cellType,int startRow,int startCol,int endRow,int endCol,int halign)
	{
		JSONObject obj=getRangeJson(startRow, startCol, endRow, endCol);
		obj.put("a", halign);
		if(cellType==Cell.Type.UNDEFINED || cellType==Cell.Type.STRING)
		{
			obj.put("v","left");
		}
		else
		{
			obj.put("v","right");
		}
		valuesArray.put(obj);
	}
	
	/**
	 * Scans the segment row block by row block and cell block by cell block, skipping by repeat
	 * counts. startRepeat, startRepeatCol and startCellType mark where the pending run of one cell
	 * type began. When a new cell has a defined type, or a run is already pending, the pending run
	 * is closed through writeHalignValues before the new run starts at the current cell.
	 */
	public static void getRangeHalign(Sheet sheet,JSONArray valuesArray,JSONObject segment,int halign)
	{
		int sr=segment.getInt("sr");
		int er=segment.getInt("er");
		int startColumn=segment.getInt("sc");
		int lastColumn=segment.getInt("ec");

		int startRepeat=sr;
		int startRepeatCol=startColumn;
		int startRowsRepeated=1;
		Cell.Type startCellType=Cell.Type.UNDEFINED;
		Cell.Type cellType=null;
	
		for(int i=sr; i<=er;) 
		{
			ReadOnlyRow readOnlyRow = sheet.getReadOnlyRow(i);
			// A row with no Row object is stepped over one row at a time, because it has no repeat
			// count.
			if(readOnlyRow.getRow() == null) { i++; continue; }
			
			int rowsRepeated = readOnlyRow.getRowsRepeated();
			
			for(int j=startColumn; j<=lastColumn;) 
			{
				ReadOnlyCell readOnlyCell = sheet.getReadOnlyCell(i, j);
				Cell cell = readOnlyCell.getCell();
				// Missing cells are likewise stepped over one column at a time.
				if(cell == null) { j++; continue; }
				
				int colsRepeated = readOnlyCell.getColsRepeated();
				
				cellType = cell.getType();
				// The third clause is already covered by the first, so a cell is passed over only
				// when both its type and the pending run's type are UNDEFINED.
				if(cellType != Cell.Type.UNDEFINED || startCellType != Cell.Type.UNDEFINED || (cellType != Cell.Type.UNDEFINED && cellType.equals(startCellType))) 
				{
					if(startCellType != Cell.Type.UNDEFINED)
					{
						// On a later row, when the pending run began partway across its row, the
						// rest of that starting row block is written through lastColumn. The run
						// start then moves to the next row block at the first column.
						if(i > startRepeat && startRepeatCol > startColumn) //different rows only range check
						{
							int endRepeat = startRepeat + startRowsRepeated;
							writeHalignValues(valuesArray, startCellType, startRepeat, startRepeatCol, endRepeat-1, lastColumn, halign);
							startRepeatCol = startColumn;
							startRepeat = endRepeat;
						}
						// Any rows left between the run start and the current row are written at
						// full width, through lastColumn.
						if(i > startRepeat) // if difference of rows
						{
						
							writeHalignValues(valuesArray, startCellType, startRepeat, startRepeatCol, i-1, lastColumn, halign);
							startRepeat++;
							startRepeatCol = startColumn;
						}
					
						// Cells to the left of j in the current row block still belong to the
						// pending run.
						if(j > startRepeatCol) 
						{
							writeHalignValues(valuesArray, startCellType, startRepeat, startRepeatCol, i + rowsRepeated - 1, j - 1, halign);
						}
					}
					// The current cell opens the new pending run.
					startRepeat = i;
					startRowsRepeated = rowsRepeated;
					startRepeatCol = j;
					startCellType = cellType;
				} 
				j += colsRepeated;
			}
			i += rowsRepeated;
		}
		// After the scan, the pending run is closed. If it began partway across a row above er,
		// that row is finished and the start moves down one row. Otherwise the start column
		// becomes the run's own column, and the rows through er are written to lastColumn.
		if(startCellType != null)
		{
			if(er > startRepeat && startRepeatCol > startColumn) {
				writeHalignValues(valuesArray, startCellType, startRepeat, startRepeatCol, startRepeat, lastColumn, halign);
				startRepeat += 1;
			} else {
				startColumn = startRepeatCol;
			}
			
			if(er >= startRepeat) {
				writeHalignValues(valuesArray, startCellType, startRepeat, startColumn, er, lastColumn, halign);
			}
		}
	}
	
	
	/**
	 * Chooses a conversion by attribute code fa. Code 9 converts wrap, 38 bold, 1 italic, 2
	 * underline and 77 strike-through. Codes 7 and 8 turn null into "-1". Any other code returns
	 * attrValue unchanged.
	 */
	public static String convertServerValues(String attrValue,int fa) 
	{
		String result=attrValue;
		switch(fa) 
		{
			case 9 : 
				result=ActionUtil.getClientWrapValue(attrValue);
				break;
			case 7 :
			case 8 :	
				result= attrValue==null?"-1" :attrValue; 
				break;
			case 38 : 
				result=ActionUtil.getClientBoldValue(attrValue);
				break;
			case 1 :
				result=ActionUtil.getClientItalicValue(attrValue);
				break;
			case 2 : 
				result=ActionUtil.getClientUnderlineValue(attrValue);
				break;
			case 77 : 
				result=ActionUtil.getClientStrikeThroughValue(attrValue);
				break;
			default:
				break;
		}
		return result;
	}
	
//************************************************************************************************************************************************************
	
	public static JSONObject getMergeJson(int sr, int sc, int er,int ec)
	{
		JSONObject mergeJson=new JSONObject();
		// Merge entries use action code 37 with v=true.
		mergeJson.put("a",37);
		mergeJson.put("v",true);
		mergeJson.put("sr",sr);
		mergeJson.put("sc",sc);
		mergeJson.put("er",er);
		mergeJson.put("ec",ec);
		return mergeJson;
	}
	
	/**
	 * Checks every cell in the rectangle and records each one whose merge span is greater than 1
	 * in either direction. For example, spans [2,3] at row 5, column 1 give sr 5, sc 1, er 6, ec
	 * 3.
	 */
	public static JSONArray getMergedStates(Sheet sheet,int sr,int sc,int er,int ec) throws Exception 
	{
		JSONArray mergedStates=new JSONArray();

		for(int i=sr; i<=er; i++) 
		{
			for(int j=sc; j<=ec; j++) 
			{
				Cell cell =sheet.getCell(i, j);
				if(cell!=null)
				{
					int[] mergeSpans = sheet.getMergeCellSpans(cell);
					int rowSpan = mergeSpans[0];
					int colSpan = mergeSpans[1];
					
					if(rowSpan > 1 || colSpan > 1) {
						mergedStates.put(getMergeJson(i,j,i+rowSpan-1,j+colSpan-1));
					}
				}
				
			}
		}
		
		// Returns null instead of an empty array, so callers must check for null.
		if(mergedStates.isEmpty()) {
			mergedStates=null;
		}
		
		return mergedStates;
	}
	
	public static StringBuffer getBorderXml(int row,int col,StringBuffer splitXml)
	{
		StringBuffer borderXml=new StringBuffer(128);
		// The m attribute is fixed to "o", and splitXml is placed inside the cell element
		// unchanged.
		borderXml.append("<cell m=\"o\" row=\"").append(row).append("\"").append(" column=\"").append(col).append("\"").append(">");
		borderXml.append("\n");
		borderXml.append(splitXml);
		borderXml.append("</cell>\n");
		return borderXml;
	}
	
	public static StringBuilder getWebdataXml(String action, int row, int count, String name, String docid, boolean isRow) {
		// isRow chooses both the element name suffix (webdatarow or webdatacol) and the name of
		// the attribute that carries the index.
		String rowOrCol = isRow ? "row" : "col";
		StringBuilder table = new StringBuilder();
		table.append("<webdata").append(rowOrCol).append(" action=\"").append(action).append("\" ").append(rowOrCol).append("=\"").append(row)
					.append("\" count=\"").append(count).append("\" name=\"").append(name)
					.append("\" docid=\"").append(docid).append("\">\n");
		table.append("</webdata").append(rowOrCol).append(">\n");

		return table;
	}
	
	public static JSONObject getNamedRangeEntry(String name,String range)
	{
		JSONObject entry = new JSONObject();		
		entry.put("NAME", name);
		entry.put("RANGE", range);
		return entry;		
	}
	
	/**
	 * Each array-formula cell becomes [sr, er, sc, ec], with the two row bounds first, unlike the
	 * keyed range objects. For example, a cell at row 2, column 3 spanning 2 rows and 4 columns
	 * gives [2,3,3,6].
	 */
	public static String getArrayFormulaJSONStr(Sheet sheet) {

		Collection<Cell> arrayFormulaCells = sheet.getArrayFormulaCells();
		if(!arrayFormulaCells.isEmpty()) {

			JSONArray arrayFormulaRange = new JSONArray();
			for(Cell cell : arrayFormulaCells) {
				int sr = cell.getRowIndex();
				int sc = cell.getColumnIndex();
				int er = sr+cell.getArrayRowSpan()-1;
				int ec = sc+cell.getArrayColSpan()-1;

				JSONArray curRangeArray = new JSONArray();
				curRangeArray.put(sr);
				curRangeArray.put(er);
				curRangeArray.put(sc);
				curRangeArray.put(ec);
				arrayFormulaRange.put(curRangeArray);
			}
			return arrayFormulaRange.toString();
		} else {
			// When there are no array formulas, the literal text "EMPTY" is returned instead of
			// "[]".
			return "EMPTY";
		}

	}
	
	public static void setRangeJson(JSONObject obj, int sr,int sc,int er, int ec) {
		obj.put("sr", sr);
		obj.put("sc", sc);
		obj.put("er", er);
		obj.put("ec", ec);
	}
	
	public static JSONObject getClearAllRangeJSON(int sr,int sc,int er,int ec,boolean ws,boolean wd) {
		JSONObject clearAll = new JSONObject();
		// Action code 61, with the ws and wd flags copied through as given.
		clearAll.put("a", 61);
		setRangeJson(clearAll, sr, sc, er, ec);
		clearAll.put("ws", ws);
		clearAll.put("wd", wd);
		return clearAll;
	}
	
	public static JSONObject getCellStyleNameJson(int sr,int sc,int er,int ec,String selectedCellStyleName) {
		JSONObject json = new JSONObject();
		// Action code 50, with the chosen cell style name under s.
		json.put("a", 50);
		setRangeJson(json, sr, sc, er, ec);
		json.put("s", selectedCellStyleName);
		return json;
	}

    /**
     * Every chart for which isInDataRanges reports true for the range is also marked for
     * regeneration as a side effect, and its id is collected. A null list gives "[]".
     */
    public static String getFilterRangeChartList(List<Chart> chartlist, String sheetName, int startRow,int startColumn,int endRow, int endColumn){
		JSONArray chartIds = new JSONArray();
		DataRange range = new DataRange(sheetName, startRow, startColumn, endRow, endColumn);

		if(chartlist!=null){
			for(Chart c: chartlist){
				if(c.isInDataRanges(range)){
					c.setReGenRequired(true);
					chartIds.put(c.getChartId());
				}
			}
		}

		return chartIds.toString();
	}

	public static String getWrap(int wrap){
		// A value of 1 gives "wrap", and any other value gives null.
		return wrap == 1 ? "wrap" : null;
	}
	
}
