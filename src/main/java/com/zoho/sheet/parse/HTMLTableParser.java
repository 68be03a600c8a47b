/*
 * Pastes one HTML table into a sheet cell by cell and reports the block it covered. The
 * constructor parses the markup as XML, builds a style map from the table's attributes, writes any
 * captions, then walks every row. Each cell's rowspan and colspan become merges, and its combined
 * style and alignment are applied when cellstyle is set. Its text and last link become the cell
 * value. Columns covered by earlier merges are skipped, and the row and column cursors left behind
 * feed getUpatedRange.
 */
package com.zoho.sheet.parse;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Link;
import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.util.ActionUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Logger;

import net.sf.json.JSONObject;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.DataNode;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;

public class HTMLTableParser {
	
	public static final Logger LOGGERS = Logger.getLogger(HTMLTableParser.class.getName());
	// upper bounds for rowspan and colspan as defined by the HTML table model
	private static final int MAX_ROWSPAN = 65534;
	private static final int MAX_COLSPAN = 1000;
	String data = null;
	Sheet sheet;
	int rangeStartRow,rangeStartCol;
	int rangeEndRow=-1,rangeEndCol=-1;
	
	public HTMLTableParser(String data,Sheet sheet,int rStartRow,int rStartCol,List<String> sheetNames,Locale locale,Map<String,List<Integer>> cachedDate,int timezone,boolean countSum,boolean cellstyle) {
		this.sheet=sheet;
		try {
		   	this.rangeStartRow=rStartRow;
		   	this.rangeStartCol=rStartCol;		   	
		    // The XML parser does not apply HTML table repair, so rows and cells are taken as they
		    // are nested in the markup.
		    Document document = Jsoup.parse(data, "", Parser.xmlParser());
			JSONObject tableObj = new JSONObject();
			JSONObject parsedStyle=new JSONObject();
			Elements tableRow=null;
			Elements caption =null;
			// Only the first table supplies attributes, but select("tr") also gathers the rows of
			// nested tables. Without a table tag, bare tr elements are used and no table style
			// applies.
			if(document.getElementsByTag("table")!=null && document.getElementsByTag("table").size()>0){
				Element tableEle = document.getElementsByTag("table").get(0);
				for (Attribute attr : tableEle.attributes()) {
							// Attribute names are lowercased, and style is left out because
							// getStyle reads the inline style itself.
							if(!attr.getKey().toLowerCase().equals("style")){
								tableObj.put(attr.getKey().toLowerCase(), attr.getValue());
							}
						}
				tableObj=getStyle(tableObj.toString(), tableEle, false);
				tableRow=tableEle.select("tr");
		    }else if(document.getElementsByTag("table")!=null && document.getElementsByTag("table").size()==0 && document.getElementsByTag("tr")!=null && document.getElementsByTag("tr").size()>0){
		    	tableRow=document.getElementsByTag("tr");
		    }
	    if(!document.select("caption").isEmpty())
	    	caption=document.select("caption");
			
			// Each caption is written into the start cell with its own style, whether or not
			// cellstyle is set. Each caption also moves rIndex down one row, so table rows start
			// below the captions.
			int rIndex = rStartRow;
			if(caption!=null){
				Iterator<Element>it =caption.iterator();
				while(it.hasNext()){
					Element capEle= it.next();
					JSONObject captionStyle=getStyle(null, capEle, false);
					Cell cell = this.sheet.getCell(rStartRow, rStartCol);
					cell=HtmlParserUtils.setStyle(this.sheet, cell, captionStyle);
					ActionUtil.setCellValue(cell, capEle.text(), locale, null);
					rIndex++;}
			}
			
			
			if(tableRow != null && tableRow.size()>0){
			Iterator<Element>it =tableRow.iterator();
			// This flag is declared outside the row loop and never cleared. Once any row or cell
			// holds a nested table, that row and every later row write nothing and do not advance
			// rIndex.
			boolean isTableCell = false;
			while(it.hasNext()){
				Element element = it.next();
				Cell cell= null;
				 // A row's style starts from the table map, then adds the row's attributes and
				 // inline style; later keys overwrite earlier ones.
				 JSONObject rowStyle = getStyle(tableObj.toString(), element, false);
				 Elements rowTd=null;
				 if(element.select("table").size() < 1){
					 // Header cells are gathered first and data cells appended after them. In a
					 // row mixing the two, every th takes a column before any td, whatever their
					 // order in the markup.
					 if(element.select("th").size() > 0){
						rowTd=element.select("th");
						 if(element.select("td").size() > 0){
						  for(Element el : element.select("td"))
							  rowTd.add(el);
						 }
					}else{
						rowTd = element.select("td");
					}
				 }else{
					 isTableCell = true;
				 }
			if(rowTd != null && rowTd.size() > 0 && !isTableCell ){
				     Iterator<Element>s =rowTd.iterator();
					 // Every row restarts at the start column; merges made by earlier rows decide
					 // which columns it must skip.
					 int cIndex=rangeStartCol;
					 int rowspan =0;
					while(s.hasNext()){
						Element elem = s.next();
						if(elem.select("table").size() > 0){
							isTableCell = true;
							break;
						}
						// A column covered by a merge from an earlier row is skipped, moving right
						// until a free column is found.
						if(sheet.isCoveredUnderMerge(rIndex, cIndex)){//check for the cell is covered under merge
							cIndex=getNextUncoveredCellColIndex(this.sheet, rIndex, cIndex);
						}
						// Spans are clamped to 0..MAX_ROWSPAN and 0..MAX_COLSPAN, and a
						// non-numeric value makes parseInt throw, which aborts the paste. Example:
						// rowspan "-2" becomes 0 and colspan "5000" becomes 1000.
						if(!elem.attr("rowspan").isEmpty())
							rowspan = Math.min(Math.max(Integer.parseInt(elem.attr("rowspan")), 0), MAX_ROWSPAN);
						
						int colspan = 0;
						if(!elem.attr("colspan").isEmpty())
							colspan = Math.min(Math.max(Integer.parseInt(elem.attr("colspan")), 0), MAX_COLSPAN);
						
						JSONObject cellStyle = new JSONObject();
						// The cell style layers the row style, then the cell's attributes, then
						// the inline style and attributes of the cell and every element inside it.
						// Inner markup such as a styled span therefore wins.
						cellStyle = getStyle(rowStyle.toString(), elem, true);
						// When several anchors carry href, the last one in document order is kept.
						Iterator<Element> iterator = elem.select("a").iterator();
						String link = null;
						while(iterator.hasNext()){
							Element next = iterator.next();
							if(next.hasAttr("href"))
								link = next.attr("href");
						}
						// The three branches cover rowspan only, colspan only, and both. A span of
						// 1 still issues a one-cell merge. rowspan is declared outside the cell
						// loop, so it is reset once merged. Example: rowspan 3 and colspan 2 at
						// row 5, column 1 merge rows 5 to 7 and columns 1 to 2.
						if(rowspan>0 && colspan == 0){
							ActionUtil.mergeCellRange(this.sheet, rIndex, cIndex, rIndex+rowspan-1, cIndex, 149);
							rowspan=0;
						}
						if(colspan>0 && rowspan == 0){
							ActionUtil.mergeCellRange(this.sheet, rIndex, cIndex, rIndex, cIndex+colspan-1, 149);
						}
						if(colspan>0 && rowspan>0){
							ActionUtil.mergeCellRange(this.sheet, rIndex, cIndex, rIndex+rowspan-1, cIndex+colspan-1, 149);
							rowspan=0;
						}
						cell = this.sheet.getCell(rIndex, cIndex);
						if(cellstyle) {
							HtmlParserUtils.setStyle(this.sheet, cell, cellStyle);
							// text-align goes through getHAlignmentValue, and an unmapped value
							// such as justify is skipped. vertical-align is passed on unchanged.
							if(cellStyle.has("text-align")  && cellStyle.get("text-align") != null) {
								String hTextVal=HtmlParserUtils.getHAlignmentValue(cellStyle.getString("text-align"));
								if(hTextVal != null)
									ActionUtil.setRangeHalign(this.sheet, cell.getRowIndex(), cell.getColumnIndex(), cell.getRowIndex(), cell.getColumnIndex(), hTextVal, false);
							}
							if(cellStyle.has("vertical-align") && cellStyle.get("vertical-align") != null) {
								String vTextVal=cellStyle.getString("vertical-align");
								if(vTextVal != null)
									ActionUtil.setRangeValign(this.sheet, cell.getRowIndex(), cell.getColumnIndex(), cell.getRowIndex(), cell.getColumnIndex(), vTextVal, false);
							}
							
						}
						
						// Only text made of no-break spaces, or no text at all, takes the else
						// branch and stores an empty value.
						if(HtmlParserUtils.isSpaceOnly(elem.text()) == false) {
						String currentText = null;
						// The value is built from the cell's direct child nodes, joined by one
						// space each. svg nodes are skipped and data nodes give their raw data.
						// Example: a, then b in a bold tag, then c gives "a b c".
						Iterator<Node> subItrator = elem.childNodes().iterator();
							while (subItrator.hasNext()) {
								Node subCurr = subItrator.next();
								if (subCurr.nodeName().equals("svg")) {
									continue;
								} else if (subCurr instanceof DataNode) {
									String nodeText = ((DataNode) subCurr).getWholeData();
									if (currentText != null) {
										nodeText = currentText + " " + nodeText;
									}
									currentText = nodeText;
								} else if (subCurr instanceof Element) {
									String nodeText = ((Element) subCurr).text();
									if (currentText != null) {
										nodeText = currentText + " " + nodeText;
									}
									currentText = nodeText;
								} else if (subCurr instanceof TextNode) {
									String nodeText = ((TextNode) subCurr).text();
									if (currentText != null) {
										nodeText = currentText + " " + nodeText;
									}
									currentText = nodeText;
								}
							}
							if (currentText != null) {
								// Every non-ASCII character becomes a space before the value is
								// stored.
								currentText = HtmlParserUtils.cleanCellData(currentText);
								ActionUtil.setCellValue(cell, currentText, locale, null);
								// The cell's existing links are replaced by one link spanning the
								// whole stored text.
								if (link != null && !link.isEmpty()) {
									cell.removeLinks();
									cell.addLink(new Link(link, currentText, 0));
								}
							}
						}else {
							cell.setValue(Value.getInstance("", locale));
						}
						
						// cIndex advances by the span, so the next cell starts after the merge.
						// rangeEndCol tracks the largest cIndex, one past the last used column.
						// Example: from column 2, a cell with colspan 2 and then a plain cell
						// leave both at 5.
						if(colspan>0)
							cIndex=cIndex+colspan;
						else
							cIndex=cIndex+1;
						rangeEndCol=(rangeEndCol > cIndex) ? rangeEndCol : cIndex;
						parsedStyle = new JSONObject();
					}
			}
			// rangeEndRow is the last written row itself, not one past it. A rowspan does not move
			// rIndex; the next row steps around the merge instead.
			if(!isTableCell){
				rangeEndRow=rIndex;
			rIndex = rIndex + 1;
			parsedStyle = new JSONObject();
			}
		}
	  }
	}
	catch(Exception e){
		throw new IllegalStateException("Table paste could not be completed", e);
	}
  
	}
	/**
	 * Builds a style map from a JSON string of inherited keys plus the element's attributes and
	 * inline style. With isCss it also reads every descendant, later elements overwriting earlier
	 * keys. A th gets bold before the inline style is read, so an explicit font-weight still wins.
	 * Example: "color:red; font-size:12px" gives color red and font-size 12px.
	 */
	public JSONObject getStyle(String tableObj,Element tableEle, boolean isCss){
		JSONObject parsedStyle = new JSONObject();
		if(tableObj!=null && !tableObj.isEmpty())
			parsedStyle = new JSONObject(tableObj);
		if("th".equals(tableEle.tagName())){
			parsedStyle.put("font-weight", "bold"); 
		}
		parsedStyle=HtmlParserUtils.getStyleFromAttribute(parsedStyle.toString(), tableEle);
		if(isCss){
			Elements trElem = tableEle.getAllElements();
			for(Element el : trElem){
				if(el.hasAttr("style")){
					if(el.attr("style").indexOf(";") > 0){
						String[] styleAttr = el.attr("style").split(";");
						for(int k=0;k<styleAttr.length;k++){
							String[] split = styleAttr[k].split(":");
							if(split.length > 1)
								parsedStyle.put(split[0].trim(), split[1].trim());
						}
					}else if(el.attr("style").split(":").length > 1){
						parsedStyle.put(el.attr("style").split(":")[0].trim(), el.attr("style").split(":")[1].trim());
					}
				}
				parsedStyle=HtmlParserUtils.getStyleFromAttribute(parsedStyle.toString(), el);
			}
			
		}else if(tableEle.hasAttr("style")){
			if(tableEle.attr("style").indexOf(";")>0){
				String[] styleAttr = tableEle.attr("style").split(";");
				for(int k=0;k<styleAttr.length;k++){
					String[] split = styleAttr[k].split(":");
					if(split.length > 1)
						parsedStyle.put(split[0].trim(), split[1].trim());
				}
			}else if(tableEle.attr("style").split(":").length > 1){
				parsedStyle.put(tableEle.attr("style").split(":")[0].trim(), tableEle.attr("style").split(":")[1].trim());
			}
		}
		
		return parsedStyle;
	} 
	/**
	 * Recursively check for next uncovered cell from starting col index
	 * @param sheet
	 * @param rIndex
	 * @param cIndex
	 * @return
	 */
	public int getNextUncoveredCellColIndex(Sheet sheet,int rIndex,int cIndex){
		// Recurses once per covered column and returns the first column, at or right of cIndex,
		// that no merge covers.
		if(sheet.isCoveredUnderMerge(rIndex, cIndex))//check for the cell is covered under merge
			cIndex=getNextUncoveredCellColIndex(sheet, rIndex, ++cIndex);
		return cIndex;
	}
	/**
	 * Returns null unless some row was counted and some cell written. The end column is one past
	 * the last used column, and HTMLParser steps it back.
	 */
	public Range getUpatedRange()
	{  
		if(rangeEndCol > -1 && rangeEndRow > -1)
			return new Range(sheet,rangeStartRow,rangeStartCol,rangeEndRow,rangeEndCol);
		else
			return null;	
	}
}
