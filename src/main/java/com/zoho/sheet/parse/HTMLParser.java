/*
 * Writes pasted, URL-encoded HTML into a sheet, starting at a given cell, and records how far the
 * paste reached. The constructor walks the top-level elements of the parsed body. Plain text
 * blocks go down the start column, one row each, through eleItarator. Each table found is handed
 * to HTMLTableParser at the current row, and the next block starts below the range that table
 * reports. The row and column cursors live in fields, so getUpdatedRange can turn them into the
 * pasted Range once the constructor has finished.
 */
package com.zoho.sheet.parse;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.util.ActionUtil;

import java.net.URLDecoder;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Logger;

import net.sf.json.JSONObject;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class HTMLParser {
   
   public static final Logger LOGGER = Logger.getLogger(HTMLParser.class.getName());
   String data = null;
   Sheet sheet = null;
   int rangeStartRow = -1;
   int rangeStartCol = -1;
   int rangeEndRow=-1,rangeEndCol=-1;
   JSONObject tableStyleObject=new JSONObject();
   Range updatedRange=null;
   
   public HTMLParser(String data,Sheet sheet,int rStartRow,int rStartCol,List<String> sheetNames,Locale locale,Map<String,List<Integer>> cachedDate,int timezone,boolean countSum,boolean cellstyle) {
	   try {
		   	this.sheet=sheet;
		   	this.rangeStartRow=rStartRow;
		   	this.rangeStartCol=rStartCol;
		   	// The payload arrives percent-encoded, so it is decoded before parsing; a malformed
		   	// escape throws and ends in the IllegalStateException below.
		   	data=URLDecoder.decode(data, "UTF-8");
			// A fragment with rows but no table tag is wrapped in one, so the HTML parser keeps
			// the tr elements as table rows.
			Document doc = Jsoup.parse((data.indexOf("<tr")>-1 && !(data.indexOf("<table")>-1)) ? ("<table>"+data+"</table>") : data, "");
			Elements trs = doc.select("body>*");
			if(trs!= null){
				// When no top-level element has any text, the whole document text goes into the
				// single start cell. Both end cursors then stay at -1, which getUpdatedRange turns
				// into a one-cell range.
				if(trs.text().trim().length()==0){
					ActionUtil.setCellValue(this.sheet.getCell(rStartRow, rStartCol), doc.text(), locale, null);
				}else{
					for(Element tr:trs){
						if(tr.select("table").isEmpty() && tr.select("tr").isEmpty()){
							if(tr.text().length() > 0){
								// A div with child elements gives one row per child; a div holding
								// only text, or any other text element, takes a single row.
								if(tr.nodeName().equalsIgnoreCase("div")) {
									Elements  children = tr.children();
									if(tr.children().size()>0 ) {
										for(Element subChild :children) {
											rStartRow = eleItarator(subChild,rStartRow,rStartCol,cellstyle,locale);
										}	
									
									}else {
										rStartRow=eleItarator(tr,rStartRow,rStartCol,cellstyle,locale);
									}
								}else {
									rStartRow=eleItarator(tr,rStartRow,rStartCol,cellstyle,locale);
								}
							}
						}else{
						String trSt = (tr.select("table").isEmpty()? tr.select("tr"):tr.select("table")).outerHtml();
						if(!tr.select(":has(table)").isEmpty()){
							trSt=(tr.select("table").isEmpty()? tr.select("tr"):tr.select("table")).html();
						}
						// Each table, including nested ones that select also finds, is pasted at
						// the current row. The widest table sets rangeEndCol, and the row cursor
						// jumps to one past that table's last row.
						for (Element htmlForTable : tr.select("table")) {
						String innerTable = htmlForTable.outerHtml();
						HTMLTableParser htmlTable = new HTMLTableParser(innerTable, sheet, rStartRow,rStartCol,null, locale, cachedDate,timezone,countSum,cellstyle);
						updatedRange=htmlTable.getUpatedRange();
						if(updatedRange!=null)
						{
							if(rangeEndCol < updatedRange.getEndColIndex())
								rangeEndCol=updatedRange.getEndColIndex();
							
							rangeEndRow=rStartRow=updatedRange.getEndRowIndex()+1;
						}
					}
						}
						// After every top-level element, rangeEndRow holds the next free row, one
						// past the last written row.
						rangeEndRow=rStartRow;
					}
				}
				
				
			}
	   } catch (Exception e) {
		   // Any failure, including the IllegalStateException from HTMLTableParser, is logged and
		   // rewrapped with the cause attached.
		   LOGGER.info(" Exception occured while parsing table ::"+e);
		   throw new IllegalStateException("Paste could not be completed", e);
	}
	   
   }
   /**
    * Both end cursors are stored one past the last used index, so they are stepped back, and unset
    * values fall back to the start cell. Example: start (3,2) with rangeEndRow 5 and rangeEndCol 6
    * gives (3,2) to (4,5).
    */
   public Range getUpdatedRange()
   {  
	   int rsindex=rangeStartRow,csindex=rangeStartCol,erindex=rangeEndRow,ecindex=rangeEndCol;
	   if(rangeEndRow -1 >=0)
		   erindex=rangeEndRow-1;
	   
	   // A text-only paste leaves rangeEndCol equal to the start column (set in eleItarator), and
	   // that value is kept as is rather than stepped back.
	   if(rangeEndCol > rangeStartCol)
		   ecindex=rangeEndCol-1;
	   else if(rangeEndCol < 0)
		   ecindex=rangeStartCol;
	   
	   if(erindex < 0 )
		   erindex=rsindex;

	   LOGGER.info("**** [sRowIndex]::"+rsindex+" [sColIndex]::"+csindex+" [eRowIndex]::"+erindex+" [eColIndex]::"+ecindex);
	   return new Range(sheet,rsindex,csindex,erindex,ecindex);
   }
   
   
   /**
    * Writes one element's text into the cell at the given row and the start column, and returns
    * the next row for the caller to pass on. The cell takes the element's own inline style when
    * cellstyle is set.
    */
   public int eleItarator (Element tr, int rStartRow,int rStartCol,boolean cellstyle,Locale locale) {
	   JSONObject trStyleObject=new JSONObject();
	   // Only a style with ';' after its first character is read, so a single declaration with no
	   // semicolon is ignored here. Each declaration keeps the text between its first and second
	   // colon as the value.
	   if(tr.attr("style")!=null && tr.attr("style").indexOf(";") > 0){
		   String[] styleAttr=tr.attr("style").split(";");
		   for(int k=0;k<styleAttr.length;k++){
			   if(styleAttr[k].split(":").length > 1){
				   trStyleObject.put(styleAttr[k].split(":")[0].trim(), styleAttr[k].split(":")[1].trim());
			   }
		   }
	   }
	   Cell cell = this.sheet.getCell(rStartRow, rStartCol);
	   if(cellstyle)
		   HtmlParserUtils.setStyle(this.sheet, cell, trStyleObject);
	   ActionUtil.setCellValue(cell, tr.text(), locale, null);
	   rStartRow=rStartRow+1; 
	   // Records that at least one column was used; a later table can still widen it.
	   if(rangeEndCol == -1)
		     rangeEndCol=rangeStartCol;
	   
	   return rStartRow;
   }
   
   
}
