/*
 * Shared helpers for the HTML paste parsers. They turn element attributes and inline CSS into a
 * flat JSON style map, and they convert that map into a workbook cell style. They also normalise
 * cell text and alignment values. getStyle and getStyleFromAttribute build the map, setStyle
 * consumes it, and the rest are small lookups and string cleanups used while writing cells.
 */
package com.zoho.sheet.parse;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.style.CellStyle;
import com.adventnet.zoho.websheet.model.style.TextStyle;
import com.zoho.sheet.util.ColorUtil;

import java.util.Iterator;
import java.util.logging.Logger;

import net.sf.json.JSONObject;

import org.apache.commons.lang3.StringEscapeUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class HtmlParserUtils {
  public static final Logger LOGGERS = Logger.getLogger(HtmlParserUtils.class.getName());
  
  /**
   * Turns each br into a newline and each p into two leading newlines. A literal backslash-n
   * marker is inserted as text, and the HTML is printed without pretty printing so spacing stays.
   * The markers then become real newlines, &nbsp; becomes a space, and XML entities are unescaped.
   * Null is returned unchanged.
   */
  public static String br2nl(String html) {
      if(html==null)
          return html;
      Document document = Jsoup.parse(html);

      document.outputSettings(new Document.OutputSettings().prettyPrint(false)); //makes html() preserve linebreaks and spacing
      document.select("br").append("\\n");
      document.select("p").prepend("\\n\\n");
      
      String s = document.html().replaceAll("\\\\n", "\n").replaceAll("&nbsp;", " ");
      return StringEscapeUtils.unescapeXml(s);
  }
  
  /**
   * Check the string has empty/blank space only 
   * to handle for html encoded char value "replace("\u00A0","")"
   * @param value
   * @return
   */
  public static boolean isSpaceOnly(String value) {
	// Only U+00A0 is removed, so ordinary spaces count as content. Example: two no-break spaces
	// count as space only, while a single ordinary space does not. A null value throws.
	value=value.replace("\u00A0","");
	if(value.length() == 0) {
		return true;
	}
	return false;
  }
  /**
   * Apply text decoration to cellStyle
   * @param cellStyle
   * @param textStyle
   * @param value
   */
  public static void applyeTextDecoration(CellStyle cellStyle,TextStyle textStyle,String value) {
	// Only underline and line-through change the style, and the keyword itself is stored as the
	// style value; any other keyword is ignored.
	switch(value){
	case "underline":
	 	textStyle.setTextUnderlineStyle(value);
		cellStyle.setTextStyle(textStyle);
		break;
	case "line-through":
		textStyle.setTextLineThroughStyle(value);
		cellStyle.setTextStyle(textStyle);
		break;
	}
	
  }
  
  /**
   * Horizontal text alignment
   * @param align
   * @return
   */
  public static String getHAlignmentValue(String align) {
		// The switch is case-sensitive, so "Left" or justify yield null, and a null argument
		// throws NullPointerException.
		switch(align){
			case "left":
				return "start";
			case "right":
				return "end";
			case "center":
				return "center";
			default : return null;
		}
  }
  
  /**
   * This function used to get style from attribute
   * @param tableObj
   * @param tableEle
   * @return
   */
  public static JSONObject getStyleFromAttribute(String tableObj,Element tableEle){
    // Copies every attribute except style onto the map, overwriting keys already present; this is
    // how presentational attributes such as bgcolor reach setStyle. Names keep their case, so an
    // upper-case STYLE attribute would be copied too.
    JSONObject parsedStyle = new JSONObject();
    if(tableObj!=null && !tableObj.isEmpty())
        parsedStyle = new JSONObject(tableObj);
        for (Attribute attr : tableEle.attributes()) {
           if(!attr.getKey().equals("style")){
             parsedStyle.put(attr.getKey(),attr.getValue());
           }
        }
    return parsedStyle;
 }
  
  
  /**
   * Function for getting the style object for cell
   * @param style
   * @param eClass
   * @param isCss
   * @return
   */
	public static JSONObject getStyle(String style,Element eClass, boolean isCss){
		// The inherited map comes first, then bold for a th, then the element's attributes, then
		// its inline declarations. With isCss, every descendant then adds its declarations and
		// attributes in document order. A declaration with no value after a colon is skipped.
		JSONObject parsedStyle = new JSONObject();
		if(style!=null && !style.isEmpty())
			parsedStyle = new JSONObject(style);
		if("th".equals(eClass.tagName())){
			parsedStyle.put("font-weight", "bold"); 
		}
	    parsedStyle=HtmlParserUtils.getStyleFromAttribute(parsedStyle.toString(),eClass);
		if(isCss){
			Elements trElem = eClass.getAllElements();
			for(Element el : trElem){
				if(el.hasAttr("style")){
					if(el.attr("style").indexOf(";") > 0){
						String[] styleAttr = el.attr("style").split(";");
						for(int k=0;k<styleAttr.length;k++){
							String[] split = styleAttr[k].split(":");
							if(split.length < 2) continue;
							parsedStyle.put(split[0].trim(), split[1].trim());
						}
					}else if(el.attr("style").split(":").length > 1){
						parsedStyle.put(el.attr("style").split(":")[0].trim(), el.attr("style").split(":")[1].trim());
					}
				}
			    parsedStyle=HtmlParserUtils.getStyleFromAttribute(parsedStyle.toString(),el);
			}
			
		}else if(eClass.hasAttr("style")){
			if(eClass.attr("style").indexOf(";")>0){
				String[] styleAttr = eClass.attr("style").split(";");
				for(int k=0;k<styleAttr.length;k++){
					String[] split = styleAttr[k].split(":");
					if(split.length < 2) continue;
					parsedStyle.put(split[0].trim(), split[1].trim());
				}
			}else if(eClass.attr("style").split(":").length > 1){
				parsedStyle.put(eClass.attr("style").split(":")[0].trim(), eClass.attr("style").split(":")[1].trim());
			}
		}
		
		return parsedStyle;
	}
	
	  /**
	   * Function used to set style for cell via cellStyle JsonObject
	   * @param sheet
	   * @param cell
	   * @param cellStyle
	   * @return cell with style
	   */
		public static Cell setStyle(Sheet sheet,Cell cell ,JSONObject cellStyle){
			// Builds a fresh CellStyle from the map, so the cell's previous style name is
			// replaced, not merged. Values lose "!important", and "inherit" or any unlisted key
			// leaves the style untouched. The TextStyle is reread for each key, so text settings
			// accumulate in one object.
			CellStyle style=new CellStyle();
			Iterator keys = cellStyle.keys();
			while(keys.hasNext()) {
				String key=String.valueOf((String) keys.next());
				String val=cellStyle.getString(key);
				if(val!=null && val.length() > 0)
					val=val.replace("!important", "");
				TextStyle tStyle = style.getTextStyle();
				if(!"inherit".equalsIgnoreCase(val)){
					switch(key){
						  case "color":
							  tStyle = (tStyle == null) ? new TextStyle() : tStyle;
							  tStyle.setColor(ColorUtil.getHexColor(val));
						   style.setTextStyle(tStyle);
							  break;
							  
						  case "font-size":
							  tStyle = (tStyle == null) ? new TextStyle() : tStyle;
							  // Keyword sizes are dropped. px values are converted to points at
							  // 0.75 and truncated, and other units pass unchanged. Example: 16px
							  // gives 12pt and 13px gives 9pt.
							  if(!(val.equalsIgnoreCase("medium") || val.equalsIgnoreCase("large") || val.equalsIgnoreCase("small"))){
								  if(val.contains("px")){
									  float f=Float.parseFloat(val.replace("px", ""));
									  val=(int)(f * 0.75)+"pt";
								  }
								  tStyle.setFontSize(val);
								  style.setTextStyle(tStyle);
							  }
							  break;
							  
						  case "font-family":
								  tStyle = (tStyle == null) ? new TextStyle() : tStyle;
								  val=val.replaceAll("&quot;", "").replaceAll("\"", "");
							  // Quotes are removed and only the first font in a list is kept:
							  // "Arial", sans-serif gives Arial.
							  if(val.indexOf(",")>-1){
								tStyle.setFontName(val.split(",")[0]);
							  }else{
								tStyle.setFontName(val);  
							  }
							  style.setTextStyle(tStyle);
							  break;
							  
						  case "background-color":
							case "bgcolor":
						  case "background":
							  // Only the exact string rgb(255, 255, 255) is skipped as white; the
							  // background shorthand is passed whole to getHexColor.
							  if(!val.equals("rgb(255, 255, 255)")) {
								  tStyle = (tStyle == null) ? new TextStyle() : tStyle;
								  style.setBackgroundColor(ColorUtil.getHexColor(val));
								  style.setTextStyle(tStyle);
							  }
							  
							  break;
							  
						  case "text-decoration":
							  tStyle = (tStyle == null) ? new TextStyle() : tStyle;
							  // Space-separated values such as "underline line-through" apply each
							  // keyword in turn.
							  if(val.indexOf(" ")>0){
								String[] splt = val.split(" ");
								  for (String s : splt) {
									  applyeTextDecoration(style, tStyle, s);
								  }
							  }else{
								  applyeTextDecoration(style, tStyle, val);
							  }
							  break;
							  
						  case "font-style":
							  tStyle = (tStyle == null) ? new TextStyle() : tStyle;
							  tStyle.setFontStyle(val);
							  style.setTextStyle(tStyle);
							  break;
						  case "font-weight":
							  tStyle = (tStyle == null) ? new TextStyle() : tStyle;
							  // Only the word bold counts, in any case; numeric weights such as
							  // 700 are ignored.
							  if("bold".equals(val.toLowerCase())){
								  tStyle.setFontWeight("bold");
								  style.setTextStyle(tStyle);
							  }
							  break;
						  case "font-background-color":
							  tStyle = (tStyle == null) ? new TextStyle() : tStyle;	  
							  tStyle.setBackgroundColor(ColorUtil.getHexColor(val)); 
							  style.setTextStyle(tStyle);
							  break;
					}
				}
			}
			// The style is registered with the workbook of the cell's own sheet and then assigned
			// to the cell by name.
			Sheet cellSheet = cell.getRow().getSheet();
			cellSheet.getWorkbook().addCellStyle(style);
			cell.setStyleName(style.getStyleName());
			return cell;
		}
	
	/**
     * To get the next uncovered colum
     * @param sheet
     * @param rowIndex
     * @param colIndex
     * @return nextUncovered column
	 */
	public static int getNextUncoveredCellColIndex(Sheet sheet,int rowIndex,int colIndex){
		// Works like HTMLTableParser's version, with one recursive call per covered column until a
		// free column is reached.
		if(sheet.isCoveredUnderMerge(rowIndex, colIndex))//check for the cell is covered under merge
			colIndex=getNextUncoveredCellColIndex(sheet, rowIndex, ++colIndex);
		return colIndex;
	}
	
	public static String cleanCellData(String text) {
		// Replaces each UTF-16 char outside 0x00-0x7F with a space, keeping the length. Example:
		// "café" becomes "caf ", and a character outside the basic plane becomes two spaces.
		text = text.replaceAll("[^\\x00-\\x7F]", " ");
		return text;
	}
	
}
