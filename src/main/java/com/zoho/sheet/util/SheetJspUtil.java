/*
 * Turns spreadsheet cell styles and range data into strings and JSON fragments for rendering:
 * tilde-separated default format strings, border tables, CSS class tokens for fonts and sizes,
 * escaped formula attributes and a quoted suggestion-list literal. The getValue overloads and
 * getDataJson take an untyped object and dispatch on whether it is a CellRangeDetails or an
 * HtmlRange, returning null (or an empty JSON object) for anything else, with the Type enum
 * choosing the field. Three mergeConditionalFormat overloads read the JSON rule array held by an
 * HtmlRange and overlay each rule's colours, font flags and icon markup onto one cell's JSON, a
 * grid of cell maps, or a row-keyed data object. removeProperty supports the last of these by
 * cutting one CSS declaration out of a style string. All methods are static and share no state
 * apart from the logger.
 */
package com.zoho.sheet.util;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.IconSet;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.style.CellStyle;
import com.adventnet.zoho.websheet.model.style.FontFace;
import com.adventnet.zoho.websheet.model.style.ParagraphStyle;
import com.adventnet.zoho.websheet.model.style.TextStyle;
import com.adventnet.zoho.websheet.model.util.Constants;
import com.adventnet.zoho.websheet.model.util.EngineUtils1;
import com.adventnet.zoho.websheet.model.util.ResponseObject;
import com.adventnet.zoho.websheet.model.util.Utility;
import com.zoho.sheet.parse.html.HtmlRange;
import com.zoho.sheet.parse.html.HtmlSheet;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class SheetJspUtil {
	
	/**
	 * Shared logger; getSuggestArr writes to it when reading a row throws.
	 */
	public static Logger logger = Logger.getLogger(SheetJspUtil.class.getName());

	/**
	 * Selects which field the getValue overloads read; each overload handles only some constants
	 * and returns null for the rest, and the HtmlRange branches handle fewer constants than the
	 * CellRangeDetails ones.
	 */
	public enum Type {
		ROWHEIGHT,
		COLUMNWIDTH,
		CELLVALUE,
		CELLFORMULA,
		CELLSTYLE,
		CELLANNOT,
		COLSPAN,
		ROWSPAN,
		CELLBOTTOMBORDER,
		CELLTOPBORDER,
		CELLLEFTBORDER,
		CELLRIGHTBORDER,
		CELLHYPER,
		COLMERGEDETAILS,
		ROWHEIGHTDETAILS,
		LITERALCOLSPAN,
		LITERALROWSPAN,
		COVERED_CELL_INFO,
		CONDITIONALFORMAT,
		DATAVALIDATION,
		CONDITIONALFORMAT_STYLE,
		DATA_INFORMATION,
		CHECKBOX;
	}

	/**
	 * Returns a 16-field tilde-separated default format in which the border colour varies with
	 * designType. A Constants flag picks the SimSun 11pt form; only the grey case checks a second
	 * flag for MS PGothic; any designType other than grey or blue, null included, falls to the
	 * last branch.
	 */
	public static String getDefaultFormat(String designType, String unicode) {
		String formatString = null;
		if ("grey".equals(designType)) {
			formatString = Constants.ISBAIHUI ? "rgb(255,255,255)~rgb(0,0,0)~normal~normal~none~SimSun~11pt~left~0px solid #FFF~1px solid #C0C0C0~0px solid #FFF~1px solid #C0C0C0~nW~STANDARD~top~none"
			                                  : Constants.ISFUJIXEROX ? "rgb(255,255,255)~rgb(0,0,0)~normal~normal~none~MS PGothic~11pt~left~0px solid #FFF~1px solid #C0C0C0~0px solid #FFF~1px solid #C0C0C0~nW~STANDARD~top~none"
                                 : "rgb(255,255,255)~rgb(0,0,0)~normal~normal~none~Arial~10pt~left~0px solid #FFF~1px solid #C0C0C0~" +
					"0px solid #FFF~1px solid #C0C0C0~nW~STANDARD~top~none";
		} else if ("blue".equals(designType)) {
			formatString = Constants.ISBAIHUI ? "rgb(255,255,255)~rgb(0,0,0)~normal~normal~none~SimSun~11pt~left~0px solid #FFF~1px solid #CCC~0px solid #FFF~1px solid #CCC~nW~STANDARD~top~none"
					                          : "rgb(255,255,255)~rgb(0,0,0)~normal~normal~none~Arial~10pt~left~0px solid #FFF~1px solid #CCC~0px solid #FFF~1px solid #CCC~nW~STANDARD~top~none";
		} else {
			formatString = Constants.ISBAIHUI ? "rgb(255,255,255)~rgb(0,0,0)~normal~normal~none~SimSun~11pt~left~0px solid #FFF~1px solid #D5D3AC~0px solid #FFF~1px solid #D5D3AC~nW~STANDARD~top~none"
					                          : "rgb(255,255,255)~rgb(0,0,0)~normal~normal~none~Arial~10pt~left~0px solid #FFF~1px solid #D5D3AC~0px solid #FFF~1px solid #D5D3AC~nW~STANDARD~top~none";
		}
		
		return formatString;
	}
	
	
	/**
	 * Builds the workbook-wide fallback format from the style named Default, filling most null
	 * entries with literal defaults. Font name (index 5) and size (index 6) have no fallback: if
	 * either is null an IllegalStateException is thrown. Index 7 (text align) is left as returned
	 * and may stay null; no format is passed, so index 12 starts null and becomes none.
	 */
	public static String[] getDefaultFormats(Workbook workBook) {
		String defaultStyle = "Default";
		CellStyle cellStyle = workBook.getCellStyle(defaultStyle);
		String[] defaultStyleFormats = getFormats(cellStyle, null, Cell.Type.UNDEFINED, Cell.Type.UNDEFINED, workBook.getFontFaceMap());
		defaultStyleFormats[0] = Utility.masknull(defaultStyleFormats[0], "#FFFFFF");
		defaultStyleFormats[1] = Utility.masknull(defaultStyleFormats[1], "#000000");
		defaultStyleFormats[2] = Utility.masknull(defaultStyleFormats[2], "normal");
		defaultStyleFormats[3] = Utility.masknull(defaultStyleFormats[3], "normal");
		defaultStyleFormats[4] = Utility.masknull(defaultStyleFormats[4], "none");
		if(defaultStyleFormats[5] == null || defaultStyleFormats[6] == null) {
			throw new IllegalStateException("fontName: "+defaultStyleFormats[5]+"  fontSize: "+defaultStyleFormats[6]);
		}
		defaultStyleFormats[8] = Utility.masknull(defaultStyleFormats[8], "nW");
		defaultStyleFormats[9] = Utility.masknull(defaultStyleFormats[9], "STANDARD");
		defaultStyleFormats[10] = Utility.masknull(defaultStyleFormats[10], "top");
		defaultStyleFormats[11] = Utility.masknull(defaultStyleFormats[11], "none");
		defaultStyleFormats[12] = Utility.masknull(defaultStyleFormats[12], "none");
		return defaultStyleFormats;
	}
	
	/**
	 * Reads the default font name from either range type; any other object, null included, gives
	 * null.
	 */
	public static String getDefaultFontName(Object mObj) {
		if(mObj instanceof CellRangeDetails) {
			CellRangeDetails rangeDetails = (CellRangeDetails) mObj;
			return rangeDetails.getDefaultFontName();
		}else if(mObj instanceof HtmlSheet) {
			HtmlSheet htmlSheet = (HtmlSheet) mObj;
			return htmlSheet.getDefaultFontName();
		} else {
			return null;
		}
	}
	
	/**
	 * Same dispatch as getDefaultFontName, for the default font size.
	 */
	public static String getDefaultFontSize(Object mObj) {
		if(mObj instanceof CellRangeDetails) {
			CellRangeDetails rangeDetails = (CellRangeDetails) mObj;
			return rangeDetails.getDefaultFontSize();
		}else if(mObj instanceof HtmlSheet) {
			HtmlSheet htmlSheet = (HtmlSheet) mObj;
			return htmlSheet.getDefaultFontSize();
		} else {
			return null;
		}
	}

	/**
	 * Reads a CellStyle into a 13-element array whose fixed order getDefaultFormats relies on by
	 * index. cs, its paragraph and text styles must be non-null, and fontFaceMap must be non-null
	 * whenever the style has a font name.
	 */
	public static String[] getFormats(CellStyle cs, String format, Cell.Type type, Cell.Type subType, Map<String,FontFace> fontFaceMap)
	{
	    ParagraphStyle format_paragraph = cs.getParagraphStyle();
	    TextStyle format_text = cs.getTextStyle();
	    String backgroundColor = cs.getBackgroundColor();
	    String fontColor = format_text.getColor();
	    String fontWeight = format_text.getFontWeight();
	    String fontStyle = format_text.getFontStyle();
	    String textUnderlineStyle = format_text.getTextUnderlineStyle();
	    
	    String fontName = format_text.getFontName();
	    // The style holds a font key; when fontFaceMap has an entry for it, the face's family name
	    // replaces it, otherwise the key itself is returned.
	    if(fontName != null) {
	    	FontFace fontFace = (FontFace)fontFaceMap.get(fontName);
		    if(fontFace != null) {
			fontName = fontFace.getFontFamily();
		    }
	    }
	    
	    String fontSize = format_text.getFontSize();
	    String textAlign = format_paragraph.getTextAlign();
	    // Logical start and end alignments become left and right; any other value, null included,
	    // passes through unchanged.
	    if ("start".equals(textAlign)) {
	        textAlign = "left";
	    } else if ("end".equals(textAlign)) {
	        textAlign = "right";
	    }
	    String wrap = cs.getWrapOption();
	    // Any wrap option other than exactly wrap, null included, yields nW.
	    String wrapString = "nW";
	    if ("wrap".equals(wrap)) {
	        wrapString = "W";
	    }
	    String formatString = EngineUtils1.getFormatString(type, subType);
	    String verticalAlign = cs.getVerticalAlign();
	    String lineThroughStyle = format_text.getTextLineThroughStyle();
	    
	    String ind = null;
        // Index 12 stays null unless format is given and ResponseObject.getPTCValue yields an
        // integer for it.
        if(format !=null) {
            Integer indent = ResponseObject.getPTCValue(format);
            if(indent != null) {
                ind = String.valueOf(indent);
            }
        }
	    // Order: 0 background, 1 font colour, 2 weight, 3 style, 4 underline, 5 font name, 6 size,
	    // 7 align, 8 wrap flag, 9 format string, 10 vertical align, 11 line-through, 12 indent.
	    return (new String[]{ backgroundColor, fontColor, fontWeight, fontStyle, textUnderlineStyle, fontName, fontSize, textAlign, wrapString, formatString, verticalAlign, lineThroughStyle , ind});
	}
	
	/**
	 * Builds the fn attribute fragment for a cell, or returns an empty string when cellFormula is
	 * empty or equals otherCellFormula. cellFormula must be non-null, and resType must be non-null
	 * once that first check passes.
	 */
	public static String getFormula(String cellFormula, String otherCellFormula, String fid, String resType)
	{
	    if(!cellFormula.equals("") && !cellFormula.equals(otherCellFormula))
	    {
		// In a PUBLIC_VIEW response with fid "false", a value starting with = is replaced by hide
		// so the formula text is not emitted; e.g. =A1+1 gives fn="hide", while abc gives
		// fn='abc'.
		if("false".equals(fid) && resType.equals("PUBLIC_VIEW") &&  cellFormula.indexOf("=") == 0)
		{
		    return "fn=\"hide\"";
		}
		// The value is wrapped in single quotes, so escapeAttribute must turn ' into &#39; for the
		// attribute to stay closed.
		return "fn='"+escapeAttribute(cellFormula)+"'";
	    }
	    return "";
	}

	/**
	 * Replaces the five HTML-special characters with entities and copies everything else; e.g.
	 * a<'b becomes a&lt;&#39;b. Each & is escaped on its own, so an entity already in the input
	 * gets its ampersand escaped again.
	 */
	private static String escapeAttribute(String value) {
	    StringBuilder sb = new StringBuilder(value.length());
	    for (int i = 0; i < value.length(); i++) {
		char c = value.charAt(i);
		switch (c) {
		    case '&': sb.append("&amp;"); break;
		    case '<': sb.append("&lt;"); break;
		    case '>': sb.append("&gt;"); break;
		    case '"': sb.append("&quot;"); break;
		    case '\'': sb.append("&#39;"); break;
		    default: sb.append(c);
		}
	    }
	    return sb.toString();
	}

	/**
	 * Returns a new table with keys BOTTOM, TOP, LEFT and RIGHT; bottom and right get the design's
	 * border colour, top and left a 0px border. The colours match the border fields of
	 * getDefaultFormat.
	 */
	public static Hashtable<String,String> getBorders(String designType)
	{
	    Hashtable<String,String> valuesTable = new Hashtable<String,String>();
	    String borderColor = "";
	    if ("grey".equals(designType))
	    {
		borderColor = "1px solid #C0C0C0";
	    }
	    else if ("blue".equals(designType))
	    {
		borderColor = "1px solid #CCC";
	    }
	    else
	    {
		borderColor = "1px solid #D5D3AC";
	    }
	    valuesTable.put("BOTTOM", borderColor);
	    valuesTable.put("TOP", "0px solid #FFF");
	    valuesTable.put("LEFT", "0px solid #FFF");
	    valuesTable.put("RIGHT", borderColor);
	    return valuesTable;
	}

	/**
	 * Returns a 12-field tilde-separated format, laid out like getDefaultFormat without its four
	 * border fields. designType must be non-null; values other than the two codes give the Arial
	 * 10pt form.
	 */
	public static String getFormat(String designType) {
	    String format = "";
	    if(designType.equals("JcD")) {
		format = "rgb(255,255,255)~rgb(0,0,0)~normal~normal~none~MS PGothic~11pt~left~nW~STANDARD~top~none";
	    } else if(designType.equals("CcD")) {
		format = "rgb(255,255,255)~rgb(0,0,0)~normal~normal~none~SimSun~11pt~left~nW~STANDARD~top~none";
	    } else {
		format = "rgb(255,255,255)~rgb(0,0,0)~normal~normal~none~Arial~10pt~left~nW~STANDARD~top~none";
	    }
	    return format;
	}
	
	/**
	 * Maps an exact, case-sensitive font family name to a class token with a leading space, ready
	 * to append to a class list. Unlisted names return null, and a null argument throws
	 * NullPointerException at the first equals call.
	 */
	public static String getFontFamily(String fontFamily) {
		String downloadedFonts = null;
		if (fontFamily.equals("Arial"))
                    downloadedFonts = " fnal";
		else if (fontFamily.equals("Arial Black"))
                    downloadedFonts = " fnab";
		else if (fontFamily.equals("Book Antiqua"))
                    downloadedFonts = " fnba";
		else if (fontFamily.equals("Calibri"))
                    downloadedFonts = " fnci";
		else if (fontFamily.equals("Comic Sans MS"))
                    downloadedFonts = " fncs";
		else if (fontFamily.equals("Courier New"))
                    downloadedFonts = " fncn";
		else if (fontFamily.equals("Garamond"))
                    downloadedFonts = " fngd";
		else if (fontFamily.equals("Georgia"))
                    downloadedFonts = " fnga";
		else if (fontFamily.equals("Lucida Console"))
		    downloadedFonts = " fnlc";
		else if (fontFamily.equals("MS Sans Serif"))
		    downloadedFonts = " fnms";
		else if (fontFamily.equals("Tahoma"))
		    downloadedFonts = " fnta";
		else if (fontFamily.equals("Times New Roman"))
		    downloadedFonts = " fntn";
		else if (fontFamily.equals("Verdana"))
		    downloadedFonts = " fnva";
		else if (fontFamily.equals("MS Gothic"))
		    downloadedFonts = " fnmg";
		else if (fontFamily.equals("MS Mincho"))
		    downloadedFonts = " fnmm";
		else if (fontFamily.equals("MingLiU"))
		    downloadedFonts = " fnml";
		else if (fontFamily.equals("simHei"))
		    downloadedFonts = " fnsh";
		else if (fontFamily.equals("MS PGothic"))
		    downloadedFonts = " fnmpg";
		else if (fontFamily.equals("MS P Mincho"))
		    downloadedFonts = " fnmpm";
		else if (fontFamily.equals("Trebuchet MS"))
		    downloadedFonts = " fntms";
		
		//Chinese fonts
		else if (fontFamily.equals("FangSong_GB2312"))
		    downloadedFonts = " fnfs";
		else if (fontFamily.equals("KaiTi_GB2312"))
		    downloadedFonts = " fnkt";
		else if (fontFamily.equals("LiSu"))
		    downloadedFonts = " fnls";
		else if (fontFamily.equals("SimSun"))
		    downloadedFonts = " fnss";
		else if (fontFamily.equals("NSimSun"))
                    downloadedFonts = " fnnss";
		else if (fontFamily.equals("YouYuan"))
		    downloadedFonts = " fnyy";
		else if (fontFamily.equals("Simsun (Founder Extended)"))
		    downloadedFonts = " fnssfe";
		else if (fontFamily.equals("FZShuTi"))
		    downloadedFonts = " fnfzst";
		else if (fontFamily.equals("FZYaoti"))
		    downloadedFonts = " fnfzy";
		else if (fontFamily.equals("STFangsong"))
		    downloadedFonts = " fnstf";
		else if (fontFamily.equals("STHupo"))
		    downloadedFonts = " fnsth";
		else if (fontFamily.equals("STKaiti"))
		    downloadedFonts = " fnstk";
		else if (fontFamily.equals("STLiti"))
		    downloadedFonts = " fnstl";
		else if (fontFamily.equals("STSong"))
		    downloadedFonts = " fnsts";
		else if (fontFamily.equals("STXinwei"))
		    downloadedFonts = " fnstxw";
		else if (fontFamily.equals("STXihei"))
		    downloadedFonts = " fnstxh";
		else if (fontFamily.equals("STXingkai"))
		    downloadedFonts = " fnstxk";
		else if (fontFamily.equals("STZhongsong"))
		    downloadedFonts = " fnstz";
		else if (fontFamily.equals("MSHei"))
		    downloadedFonts = " fnmyh";
		else if (fontFamily.equals("Microsoft YaHei bold"))
		    downloadedFonts = " fnmyhb";
		else if (fontFamily.equals("STCaiyun"))
		    downloadedFonts = " fnstc";
		else if (fontFamily.equals("Cambria"))
		    downloadedFonts = " fncbra";
		else if (fontFamily.equals("Century"))
		    downloadedFonts = " fnctry";
		else if (fontFamily.equals("HGMaruGothicMPRO"))
		    downloadedFonts = " fnhmgp";
		return downloadedFonts;
	}
	
	
	/**
	 * Maps a point size string to a class token with a leading space, e.g. 12pt gives " f12".
	 * Sizes not listed, such as 13pt, give null, and switching on a null String throws
	 * NullPointerException.
	 */
	public static String getFontSize(String fontSize) {
		String downloadedFonts = null;
		 switch (fontSize) {
			case "8pt":
				downloadedFonts = " f8";
				break;
			case "9pt":
				downloadedFonts = " f9";
				break;
			case "10pt":
				downloadedFonts = " f10";
				break;
			case "11pt":
				downloadedFonts = " f11";
				break;
			case "12pt":
				downloadedFonts = " f12";
				break;
			case "14pt":
				downloadedFonts = " f14";
				break;
			case "16pt":
				downloadedFonts = " f16";
				break;
			case "18pt":
				downloadedFonts = " f18";
				break;
			case "20pt":
				downloadedFonts = " f20";
				break;
			case "22pt":
				downloadedFonts = " f22";
				break;
			case "24pt":
				downloadedFonts = " f24";
				break;
			case "26pt":
				downloadedFonts = " f26";
				break;
			case "28pt":
				downloadedFonts = " f28";
				break;
			case "32pt":
				downloadedFonts = " f32";
				break;
			case "40pt":
				downloadedFonts = " f40";
				break;
			case "48pt":
				downloadedFonts = " f48";
				break;
			case "56pt":
				downloadedFonts = " f56";
				break;
			case "64pt":
				downloadedFonts = " f64";
				break;
			case "72pt":
				downloadedFonts = " f72";
				break;
		}
		return downloadedFonts;
	}
	
	/**
	 * Builds a bracketed literal with one inner array per row x from 0 to noOfSugRows-1, each
	 * holding the distinct non-empty values of columns 0..endCol in single quotes, in first-seen
	 * order. Rows past mergeEndRow get empty brackets. E.g. noOfSugRows 2, mergeEndRow 0, endCol
	 * 2, datas[0] = {a,a,b} gives [['a','b'],[]]; noOfSugRows 0 gives [].
	 */
	public static String getSuggestArr(long noOfSugRows, long endCol,long mergeEndRow,String[][] datas){
		long x=0l;
		StringBuffer suggestList = new StringBuffer("[");
		while (x<noOfSugRows) {
	        HashSet<String> htrow = new HashSet<String>();
	        suggestList.append("[");
	        if( x <= mergeEndRow) {
		        long y = 0l;
		        int count = 0;
				try{
			        while ( y <= endCol ) {
			        	if(datas[(int)x][(int)y]!= null && !datas[(int)x][(int)y].isEmpty()){
			        		// Duplicates are tested on the raw value before the rewrites below,
			        		// and each rewritten value is stored back into datas, so the caller's
			        		// array is changed.
			        		if (!htrow.contains(datas[(int)x][(int)y])) {
								htrow.add( datas[(int)x][(int)y] );
								count++;
								// Newlines become spaces so the literal stays on one line; then
								// &#092; is doubled and &#039; gets &#092; in front of it.
								if( datas[(int)x][(int)y].contains("\n") ) {
									datas[(int)x][(int)y] = datas[(int)x][(int)y].replace("\n", " ");
								}
								if( datas[(int)x][(int)y].contains("&#092;") ) {
									datas[(int)x][(int)y] = datas[(int)x][(int)y].replace("&#092;", "&#092;&#092;");
								}
                                if( datas[(int)x][(int)y].contains("&#039;") ) {
                                    datas[(int)x][(int)y] = datas[(int)x][(int)y].replace("&#039;", "&#092;&#039;");
                                }
								// count tracks values added in this row, so only the first has no
								// leading comma.
								if (count == 1) {
									suggestList.append("'" + datas[(int)x][(int)y] +"'");
								} 
								else {
									suggestList.append(",'" + datas[(int)x][(int)y] +"'");
								}
							} 
			        	}
						y = y + 1l;
			        }
				}
				catch(Exception e){
					// An index outside datas, e.g. endCol past the row's length, ends this row
					// early; values already appended are kept and the brackets below still close.
					logger.log(Level.WARNING, null, e);
				}
	        }
			// Every row but the last is followed by a comma.
			if (x != noOfSugRows - 1) {
				suggestList.append("],");
			} 
			else {
				suggestList.append("]");
			}
			htrow.clear();
			x = x + 1l;
	    }
		suggestList.append("]");
		return suggestList.toString();
	}
		
	/**
	 * Parses the row entry of a String[] as a long; a non-numeric entry throws
	 * NumberFormatException, and a null attribute throws NullPointerException.
	 */
	public static Long getValue (Object attribute, int row) {
		 return Long.parseLong(((String[])attribute)[row]);
	}
	
	/**
	 * Returns an empty string for a null attribute, otherwise the cell of the String[][], which
	 * may itself be null.
	 */
	public static String getValue (Object attribute, int row, int col) {
		String str = "";
		if(attribute != null) {
			return ((String[][])attribute)[row][col];
		}
		return str;
	}
	
	/**
	 * False when attribute is null or the cell holds null.
	 */
	public static boolean isNotNull(Object attribute, int row, int col) {
		if(attribute != null) {
			String str = ((String[][])attribute)[row][col];
			return str != null;
		}
		return false;
	}
	
	/**
	 * Writes into the caller's String[][] in place; a null attribute is ignored.
	 */
	public static void putValue(Object attribute, int row, int col, String value) {
		if(attribute != null) {
			((String[][])attribute)[row][col] = value;
		}
	}
	
	/**
	 * Per-cell lookup that dispatches on the runtime class of attribute and on type, returning
	 * null for any other class, a null attribute or an unhandled type. The HtmlRange branch has no
	 * DATAVALIDATION case, so that type yields null there.
	 */
	public static String getValue(Object attribute,Type type, int row, int col) {
		String str = null;
		if(attribute instanceof CellRangeDetails) {
			CellRangeDetails rangeDetails = (CellRangeDetails) attribute;
			switch (type) {

				case CELLVALUE:
					str = rangeDetails.getCellValue(row, col);
					break;

				case CELLFORMULA:
					str = rangeDetails.getCellFormula(row, col);
					break;

				case COLSPAN:
					str = rangeDetails.getColSpan(row, col);
					break;

				case ROWSPAN:
					str = rangeDetails.getRowSpan(row, col);
					break;

				case CELLANNOT:
					str = rangeDetails.getCellAnnot(row, col);
					break;

				case CELLHYPER:
					str = rangeDetails.getCellHyper(row, col);
					break;

				case CELLSTYLE:
					str = rangeDetails.getCellStyle(row, col);
					break;

				case CELLBOTTOMBORDER:
					str = rangeDetails.getCellBottomBorder(row, col);
					break;

				case CELLLEFTBORDER:
					str = rangeDetails.getCellLeftBorder(row, col);
					break;
					
				case CELLRIGHTBORDER:
					str = rangeDetails.getCellRightBorder(row, col);
					break;
					
				case CELLTOPBORDER:
					str = rangeDetails.getCellTopBorder(row, col);
					break;
				
				case LITERALCOLSPAN:
					str = rangeDetails.getLiteralColSpan(row, col);
					break;
					
				case LITERALROWSPAN:
					str = rangeDetails.getLiteralRowSpan(row, col);
					break;
				
				case DATAVALIDATION:
					str = rangeDetails.getDataValidation(row, col);
					break;
				
				
				default:
					break;
			}

		}
		else if(attribute instanceof HtmlRange) {
			HtmlRange rangeDetails = (HtmlRange) attribute;
			switch (type) {

				case CELLVALUE:
					str = rangeDetails.getText(row, col);
					break;

				case CELLFORMULA:
					str = rangeDetails.getFormulaText(row, col);
					break;

				case COLSPAN:
					str = rangeDetails.getColSpan(row, col);
					break;

				case ROWSPAN:
					str = rangeDetails.getRowSpan(row, col);
					break;

				case CELLANNOT:
					str = rangeDetails.getComment(row, col);
					break;

				case CELLHYPER:
					str = rangeDetails.getHyperLink(row, col);
					break;

				case CELLSTYLE:
					str = rangeDetails.getStyle(row, col);
					break;

				case CELLBOTTOMBORDER:
					str = rangeDetails.getBottomBorder(row, col);
					break;

				case CELLLEFTBORDER:
					str = rangeDetails.getLeftBorder(row, col);
					break;
					
				case CELLRIGHTBORDER:
					str = rangeDetails.getRightBorder(row, col);
					break;
					
				case CELLTOPBORDER:
					str = rangeDetails.getTopBorder(row, col);
					break;
				
				case LITERALCOLSPAN:
					str = rangeDetails.getLiteralColSpan(row, col);
					break;
					
				case LITERALROWSPAN:
					str = rangeDetails.getLiteralRowSpan(row, col);
					break;
			
				
				default:
					break;
			}

		}
		return str;
	}
	
	/**
	 * Per-row or per-column lookup: ROWHEIGHT reads row arg and COLUMNWIDTH reads column arg;
	 * every other type or class gives null.
	 */
	public static String getValue(Object attribute, Type type, int arg) {
		String str = null;
		if (attribute instanceof CellRangeDetails) {
			CellRangeDetails rangeDetails = (CellRangeDetails) attribute;

			switch (type) {
				case ROWHEIGHT:
					str = rangeDetails.getRowHeight(arg);
					break;

				case COLUMNWIDTH:
					str = rangeDetails.getColWidth(arg);
					break;

				default:
					break;
			}
		} 
		else if (attribute instanceof HtmlRange) {
			HtmlRange rangeDetails = (HtmlRange) attribute;

			switch (type) {
				case ROWHEIGHT:
					str = rangeDetails.getRowHeight(arg);
					break;

				case COLUMNWIDTH:
					str = rangeDetails.getColWidth(arg);
					break;

				default:
					break;
			}

		}

		return str;
	}

	/**
	 * Range-wide lookup with no index. CONDITIONALFORMAT turns the boolean field into the text
	 * true or false. An HtmlRange answers only COLMERGEDETAILS, ROWHEIGHTDETAILS and
	 * DATA_INFORMATION; other types give null.
	 */
	public static String getValue(Object attribute, Type type) {
		String str = null;
		if (attribute instanceof CellRangeDetails) {
			CellRangeDetails rangeDetails = (CellRangeDetails) attribute;

			switch (type) {
				case COLMERGEDETAILS:
					str = rangeDetails.getColMergeDetails();
					break;

				case ROWHEIGHTDETAILS:
					str = rangeDetails.getRowHeightDetails();
					break;
					
				case COVERED_CELL_INFO:
					str = rangeDetails.getCoveredCellInfo();
					break;
				
				case CONDITIONALFORMAT:
					str = String.valueOf(rangeDetails.showCondFormat);
					break;
					
				case CONDITIONALFORMAT_STYLE:
					str = rangeDetails.getConditionalFormatInfo();
					break;
				
				case DATA_INFORMATION:
					str = rangeDetails.getDataInformation();
					break;
					
				case CHECKBOX:
					str = rangeDetails.getCheckboxInfo();
					break;
					
				default:
					break;
			}
			
		} 
		else if (attribute instanceof HtmlRange) {
			HtmlRange rangeDetails = (HtmlRange) attribute;
			
			switch (type) {
				case COLMERGEDETAILS:
					str = rangeDetails.getColMergeDetails();
					break;

				case ROWHEIGHTDETAILS:
					str = rangeDetails.getRowHeightDetails();
					break;
					
				case DATA_INFORMATION:
					str = rangeDetails.getDataInformation();
					break;				
				default:
					break;
			}
		}

		return str;
	}
	
	/**
	 * Returns the range's data-information JSON, or a new empty object when attribute is neither
	 * range type.
	 */
	public static JSONObject getDataJson(Object attribute, Type type) {
		JSONObject json = new JSONObject();
		if (attribute instanceof CellRangeDetails) {
			CellRangeDetails rangeDetails = (CellRangeDetails) attribute;
			json = rangeDetails.getDataInformationJson();
		}
		else if (attribute instanceof HtmlRange) {
			HtmlRange rangeDetails = (HtmlRange) attribute;
			json = rangeDetails.getDataInformationJson();
		}
		return json;
	}
	/**
	 * SCROLLDOWN gives 0, SCROLLUP 1, and anything else, null included, -1.
	 */
	public static int getScrollTypeEQUIV(String type){
		if("SCROLLDOWN".equals(type)){
			return 0;
		}else if("SCROLLUP".equals(type)){
			return 1;
		}
		return -1;
	}
	/**
	 * Maps a format type name to a code from 0 to 13; null, STANDARD and unknown names all give 0,
	 * so a 0 does not tell which of them was passed.
	 */
	public static int getFormatEQUIV(String type){
		int status = 0;
		if(type == null || "STANDARD".equals(type)){
			status = 0;
		}else{
			switch (type) {
			case "STRING":
				status = 1;
				break;
			case "FORMULA":
				status = 2;
				break;
			case "DATE":
				status = 3;
				break;
			case "PERCENT":
				status = 4;
				break;
			case "FRACTION":
				status = 5;
				break;
			case "CURRENCY":
				status = 6;
				break;
			case "BOOLEAN":
				status = 7;
				break;
			case "DATETIME":
				status = 8;
				break;
			case "ERROR":
				status = 9;
				break;
			case "TIME":
				status = 10;
				break;
			case "MATRIX":
				status = 11;
				break;
			case "SCIENTIFIC":
				status = 12;
				break;
			case "FLOAT":
				status = 13;
				break;
			default:
				break;
			}
		}
		return status;
	}
	
	/**
	 * Overlays the first rule whose inclusive sr..er and sc..ec bounds contain (row, col) onto the
	 * style object under key 6 of cellJson, creating it if absent; the break means later matching
	 * rules are ignored. cellJson is changed in place and returned.
	 */
	public static JSONObject mergeConditionalFormat(JSONObject cellJson,HtmlRange rangeDetails,int row,int col){
		
		JSONArray condJsonArr = new JSONArray(rangeDetails.conditionalFormatInfo);
		int sr,er,sc,ec;
		
		for(int i=0;i<condJsonArr.length();i++){
			JSONObject condFormat = new JSONObject(condJsonArr.get(i).toString());
			sr = condFormat.getInt("sr");
			er = condFormat.getInt("er");
			sc = condFormat.getInt("sc");
			ec = condFormat.getInt("ec");
			
			if(row >= sr && row <= er && col >= sc && col <= ec){
				
				JSONObject styleJson = new JSONObject();
				if(cellJson.has("6")){
					styleJson = cellJson.getJSONObject("6");
				}
				
				// Rule key 7 is copied to style key 1 and key 8 to style key 2; when hcc is true,
				// key 2 becomes transparent instead and key 8 is not read.
				if(condFormat.has("7") && condFormat.getString("7") != null ){
					styleJson.put("1", condFormat.getString("7"));
				}
				
				if(condFormat.has("hcc") && condFormat.getBoolean("hcc")){
					styleJson.put("2", "transparent");
				}
				else if(condFormat.has("8") && condFormat.getString("8") != null){
					styleJson.put("2", condFormat.getString("8"));
				}
				
				// Flags 38, 1, 2 and 77 equal to 1 set bold, italic and two solid decorations
				// under style keys 12 to 15; a flag of 0 leaves any existing value in place rather
				// than clearing it.
				if(condFormat.has("38") && condFormat.getInt("38") == 1){
					styleJson.put("12", "bold");
				}
				
				if(condFormat.has("1") && condFormat.getInt("1") == 1){
					styleJson.put("13", "italic");
				}
				
				if(condFormat.has("2") && condFormat.getInt("2") == 1){
					styleJson.put("14", "solid");
				}
				
				if(condFormat.has("77") && condFormat.getInt("77") == 1){
					styleJson.put("15", "solid");
				}
				
				// icon_id must be present whenever icon_name is; a true dis adds the kDis class.
				if(condFormat.has("icon_name")){
					String iconClass = IconSet.getIconClassName(condFormat.getString("icon_name"), condFormat.getInt("icon_id"));
					if(condFormat.has("dis") && condFormat.getBoolean("dis")){
						iconClass = iconClass+" kDis";
					}
					styleJson.put("16","<span class='"+iconClass+"'><span></span></span>");
				}
				
				cellJson.put("6", styleJson);
				break;
			}
		}
		return cellJson;
	}
	
	/**
	 * Applies every rule in order to a grid of cell maps whose rows follow visibleRowsAry, so a
	 * later rule's colours overwrite an earlier one's. Each map's style and class strings are
	 * edited in place, and null cells are skipped.
	 */
	public static HashMap[][] mergeConditionalFormat(HashMap[][] sheetArr , HtmlRange rangeDetails){
		
		JSONArray condJsonArr = new JSONArray(rangeDetails.conditionalFormatInfo);
		int sr,er,sc,ec,rowIndex;
		int startColIndex = rangeDetails.address.startCol;
		
		int[] visibleRows = rangeDetails.visibleRowsAry;
		for(int i=0;i<condJsonArr.length();i++){
			JSONObject condFormat = new JSONObject(condJsonArr.get(i).toString());
			
			sr = condFormat.getInt("sr");
			er = condFormat.getInt("er");
			sc = condFormat.getInt("sc");
			ec = condFormat.getInt("ec");
			
			// rowIndex advances for each visible row whether or not it matches, so sheetArr row i
			// always corresponds to visibleRows[i].
			rowIndex=0;
			for(int row : visibleRows){
				
				if(row >= sr && row <= er){
					
					for(int col = sc; col <= ec; col++){
						// Column offset from the range's first column, wrapped by the grid width;
						// e.g. startCol 3 with 5 columns maps col 9 to (9-3)%5 = 1.
						int colIndex = (col-startColIndex) % sheetArr[0].length;
						HashMap cellJson = sheetArr[rowIndex][colIndex];
						if(cellJson == null)
							continue;
									
						String style = (String)cellJson.get("style");
						String classStr = (String) cellJson.get("class");
						
						if(condFormat.has("7") && condFormat.getString("7") != null){
							if(style.contains("background")){
								// 17 and 11 are the lengths of background-color: and background:,
								// so bindex lands on the value, which is replaced up to the next
								// semicolon.
								int bindex = (style.contains("background-color"))?style.indexOf("background-color:")+17:style.indexOf("background:")+11;
								int eindex = style.indexOf(";",bindex);
								style = style.substring(0, bindex)+condFormat.getString("7")+style.substring(eindex);
							}else{
								style += "background:"+condFormat.getString("7")+";";
							}
						}
						
						if(condFormat.has("hcc") && condFormat.getBoolean("hcc")){
							classStr += " hcc";
							// Looking for ;color rather than color keeps background-color from
							// matching; 7 below is the length of ;color:, so only the colour value
							// is replaced.
							if(!style.contains(";color")){
								style += "color:transparent;";
							}else{
								int bindex = style.indexOf(";color:")+7;
								int eindex = style.indexOf(";",bindex);
								style = style.substring(0, bindex)+"transparent"+style.substring(eindex);
							}		
						}
						else if(condFormat.has("8") && condFormat.getString("8") != null){
							// Same replacement as for hcc but with key 8's colour; a new entry
							// gets a leading semicolon so a later ;color search finds it.
							if(!style.contains(";color")){
								style += ";color:"+condFormat.getString("8")+";";
							}else{
								int bindex = style.indexOf(";color:")+7;
								int eindex = style.indexOf(";",bindex);
								style = style.substring(0, bindex)+condFormat.getString("8")+style.substring(eindex);
							}
						}  
						
						// Class tokens are appended only when absent, so applying another rule
						// with the same flag does not repeat them.
						if(condFormat.has("38") && condFormat.getInt("38") == 1 && !classStr.contains("fwb")){
							classStr +=" fwb";
						}
						
						if(condFormat.has("1") && condFormat.getInt("1") == 1 && !classStr.contains("fsi")){
							classStr += " fsi";
						}
						
						if(condFormat.has("2") && condFormat.getInt("2") == 1 && !classStr.contains("tdu") && !classStr.contains("tdsu")){
							classStr += " tdu";
						}
						
						// When tdu is already present the combined tdsu token is added instead of
						// tdst; the underline step runs first, so a rule with both flags ends with
						// tdu and tdsu.
						if(condFormat.has("77") && condFormat.getInt("77") == 1 && !classStr.contains("tdst") && !classStr.contains("tdsu")){
							if(classStr.contains("tdu")){
								classStr += " tdsu";
							}else{
								classStr += " tdst";
							}
						} 
						
						cellJson.put("style", style);
						cellJson.put("class", classStr);
						
						
						if(condFormat.has("icon_name")){
							String iconClass = IconSet.getIconClassName(condFormat.getString("icon_name"), condFormat.getInt("icon_id"));
							if(condFormat.has("dis") && condFormat.getBoolean("dis")){
								iconClass = iconClass+" kDis";
							}
							// The div wraps the icon and the cell's value, which is inserted as
							// is.
							cellJson.put("innerHTML","<div class='w100'><span class='"+iconClass+"'><span></span></span>"+cellJson.get("value")+"</div>");
						}
						
						sheetArr[rowIndex][colIndex] = cellJson;
					}
				}	
				rowIndex++;
			}
		}
		return sheetArr;
	}
	
	/**
	 * Applies rules to a row-keyed data object: each visible row in a rule's range must exist with
	 * a META object holding an entry for every column in the range, and each entry's cs style
	 * string is rewritten one declaration at a time. Rules apply in order, so a later one
	 * overrides earlier declarations.
	 */
	public static JSONObject mergeConditionalFormat(JSONObject dataObj,HtmlRange rangeDetails){
		
		JSONArray condJsonArr = new JSONArray(rangeDetails.conditionalFormatInfo);
		int sr,er,sc,ec;

		int[] visibleRows = rangeDetails.visibleRowsAry;
		for(int i=0;i<condJsonArr.length();i++){
			JSONObject condFormat = new JSONObject(condJsonArr.get(i).toString());
			// Rules with fewer than five keys, such as one holding only its four bounds, are
			// skipped.
			if( condFormat.length() < 5 ) {
			    continue;
			}
			sr = condFormat.getInt("sr");
			er = condFormat.getInt("er");
			sc = condFormat.getInt("sc");
			ec = condFormat.getInt("ec");
			
			for(int row : visibleRows){
				
				if(row >= sr && row <= er){
					JSONObject rowObj = dataObj.getJSONObject(String.valueOf(row));
					JSONObject META = rowObj.getJSONObject("META");
					for(int col = sc; col <= ec; col++){
					    
						JSONObject cellJson = META.getJSONObject(String.valueOf(col));
						String cellstyle = cellJson.getString("cs");
						
						StringBuilder modifyStyle = new StringBuilder(cellstyle);
						
						if(condFormat.has("7") && condFormat.getString("7") != null){
						    // Each property is removed with removeProperty before its new value is
						    // appended, so the string ends with a single declaration for it.
						    modifyStyle = removeProperty(modifyStyle, "background-color");
						    modifyStyle.append("background-color:");
						    modifyStyle.append(condFormat.getString("7"));
						    modifyStyle.append(";");
						}
						
						if(condFormat.has("hcc") && condFormat.getBoolean("hcc")){
						    // The colour is searched for and written with a leading semicolon so
						    // it is not confused with background-color.
						    modifyStyle = removeProperty(modifyStyle, ";color");
						    modifyStyle.append(";color:");
						    modifyStyle.append("transparent");
						    modifyStyle.append(";");
						}
						else if(condFormat.has("8") && condFormat.getString("8") != null){
						    modifyStyle = removeProperty(modifyStyle, ";color");
                                                    modifyStyle.append(";color:");
                                                    modifyStyle.append(condFormat.getString("8"));
                                                    modifyStyle.append(";");
						}  
						
						if(condFormat.has("38") && condFormat.getInt("38") == 1){
						    modifyStyle = removeProperty(modifyStyle, "font-weight");
						    modifyStyle.append("font-weight:");
						    modifyStyle.append("bold");
						    modifyStyle.append(";");
						}
						
						if(condFormat.has("1") && condFormat.getInt("1") == 1){
						    modifyStyle = removeProperty(modifyStyle, "font-style");
						    modifyStyle.append("font-style:");
						    modifyStyle.append("italic");
						    modifyStyle.append(";");
						}
						
						if(condFormat.has("2") && condFormat.getInt("2") == 1){
						    modifyStyle = removeProperty(modifyStyle, "text-decoration");
						    modifyStyle.append("text-decoration:");
						    modifyStyle.append("underline");
						    modifyStyle.append(";");
						}
						
						if(condFormat.has("77") && condFormat.getInt("77") == 1){
						    // Runs after the underline step, so a rule with both flags yields
						    // line-through underline; an underline already in the cell's style
						    // also counts.
						    if(modifyStyle.indexOf("underline") != -1 ) {
							modifyStyle = removeProperty(modifyStyle, "text-decoration");
							modifyStyle.append("text-decoration:");
							modifyStyle.append("line-through underline");
							modifyStyle.append(";");
						    } 
						    else {
							modifyStyle = removeProperty(modifyStyle, "text-decoration");
							modifyStyle.append("text-decoration:");
                                                        modifyStyle.append("line-through");
                                                        modifyStyle.append(";");
						    }							
						} 
						
						cellJson.put("cs", modifyStyle.toString());
						
						if(condFormat.has("icon_name")){
							String iconClass = IconSet.getIconClassName(condFormat.getString("icon_name"), condFormat.getInt("icon_id"));
							if(condFormat.has("dis") && condFormat.getBoolean("dis")){
								iconClass = iconClass+(" kDis");
							}
							// The icon is stored apart under iconHtml instead of being merged into
							// the cell's value.
							cellJson.put("iconHtml", "<span class='" + iconClass + "'><span></span></span>");
						}
						
						META.put(String.valueOf(col), cellJson);
					}
					rowObj.put("META", META);
					dataObj.put(String.valueOf(row),rowObj);
				}
				
			}
		}
		
		return dataObj;
	}
	
	/**
	 * Cuts the first occurrence of property, through the next semicolon inclusive, out of
	 * stylebuilder and returns the same builder; when property starts with a semicolon, that
	 * semicolon is kept. E.g. a:1;color:red; with ;color gives a:1;. If property or a following
	 * semicolon is missing, the builder is returned unchanged.
	 */
	public static StringBuilder removeProperty( StringBuilder stylebuilder , String property ) {
		int styleAttrBeginIndex = stylebuilder.indexOf(property);
		if ( styleAttrBeginIndex != -1 && property.startsWith(";") ) {
			styleAttrBeginIndex++;
		}
		int styleAttrEndIndex = stylebuilder.indexOf(";", styleAttrBeginIndex);
		if ( styleAttrBeginIndex != -1 && styleAttrEndIndex != -1 ) {
			return stylebuilder.replace(styleAttrBeginIndex, styleAttrEndIndex + 1, "");
		}
		return stylebuilder;
	}
}
