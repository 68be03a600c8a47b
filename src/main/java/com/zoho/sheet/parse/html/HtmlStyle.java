/*
 * Normalizes a cell's style attributes once, at construction, and renders them in two forms for an
 * HTML view. The constructor fills gaps from the nested Default values and maps raw inputs onto a
 * small vocabulary: colors become "rgb(r,g,b)", start/end alignment becomes left/right, wrap
 * becomes "nW" or "W", and underline becomes "underline" or "none". The for*Type methods settle
 * the "standard" horizontal alignment by value type and emit a '~'-separated string through
 * formBuffer. toString instead emits a twelve-slot JSON array that maps values back and leaves
 * defaults blank. All fields are final, so an instance does not change after construction.
 */
package com.zoho.sheet.parse.html;

import android.graphics.Color;

import com.adventnet.zoho.websheet.model.util.EngineUtils1;
import com.adventnet.zoho.websheet.model.util.Utility;

import java.util.List;

import net.sf.json.JSONArray;

/*
 * Holds the attributes of a cell style and serializes them for the HTML view
 */
public class HtmlStyle {
	
	/**
	 * Shared style built entirely from the Default values, with no border, data style name or map
	 * style list.
	 */
	static final HtmlStyle defaultStyle = new HtmlStyle("Default", Default.bgColor, Default.fontColor, Default.FONTNAME, Default.FONTSIZE, Default.fontStyle, Default.fontWeight, Default.hAlign, Default.vAlign, Default.textDeco, Default.wrap, null, null, null, Default.strikeThrough);;
	
	/**
	 * Fallback values the constructor uses for unset attributes; FONTNAME and FONTSIZE are null,
	 * so font name and size have no real fallback.
	 */
	private static class Default {
		
		private static final String name = "Default";
		private static final String bgColor = "rgb(255,255,255)";
		private static final String fontColor = "rgb(0,0,0)";
		private static final String FONTNAME = null;
		private static final String FONTSIZE = null;
		private static final String fontWeight = "normal";
		private static final String fontStyle = "normal";
		private static final String hAlign = "standard";
		private static String vAlign = "top";
		private static final String textDeco = "none";
		private static String strikeThrough = "none";
		private static String wrap = "nW";
		
	}
	
	public final String name;
	public final String bgColor;
	public final String fontColor;
	public final String fontName;
	public final String fontSize;
	public final String fontWeight;
	public final String fontStyle;
	public final String hAlign;
	public final String vAlign;
	public final String textDeco;
	public final String wrap;
	public final HtmlBorder border;
	public final String dataStyleName;
	public final String strikeThrough;
	final List mapStyleList;
	
	/**
	 * Field delimiter of the formBuffer string; a '~' inside any field value would shift the
	 * positions a reader splits on.
	 */
	private static final char SEPARATOR = '~';

	
	/*
	 * Cstr
	 */
	public HtmlStyle(final String name, final String bgColor, final String fontColor, final String fontName, final String fontSize, final String fontStyle, final String fontWeight, final String hAlign, final String vAlign, final String textDeco, final String wrap, final HtmlBorder border, final String dataStyleName, final List mapStyleList, final String strikeThrough) {
		
		this.name = name;
		// Colors are parsed and rewritten as "rgb(r,g,b)"; null, empty or unreadable input gets
		// the default color string.
		this.bgColor = decodeColor(bgColor, Default.bgColor);
		this.fontColor = decodeColor(fontColor, Default.fontColor);
		this.fontName = Utility.masknull(fontName, Default.FONTNAME);
		this.fontSize = Utility.masknull(fontSize, Default.FONTSIZE);
		this.fontStyle = Utility.masknull(fontStyle, Default.fontStyle);
		this.fontWeight = Utility.masknull(fontWeight, Default.fontWeight);
		// Alignment is defaulted first, then start/end become left/right; other values such as
		// "center" pass through unchanged.
		this.hAlign = getHAlignment(Utility.masknull(hAlign, Default.hAlign));
		this.vAlign = getVAlignment(Utility.masknull(vAlign, Default.vAlign));
		// Only "single" or "solid" yield an underline; null and every other value give "none"
		// without consulting Default.textDeco.
		this.textDeco = "single".equals(textDeco) || "solid".equals(textDeco) ? "underline" : "none";
		// A null wrap takes the default "nW" and stays no-wrap; any value other than "no-wrap" or
		// "nW" means wrap.
		this.wrap = getTextWrap(Utility.masknull(wrap, Default.wrap));
		this.border = border;
		this.dataStyleName = dataStyleName;
		this.mapStyleList = mapStyleList;
		this.strikeThrough = Utility.masknull(strikeThrough, Default.strikeThrough);
	}
	
	/*
	 * To be used for type==string
	 */
	String forTextType(final String numberFormat, final String tempFontColor) {
		
		// Text resolves the "standard" alignment to left; explicit alignments are kept.
		String hAlign = this.hAlign;
		if("standard".equals(this.hAlign)){
			hAlign = "left";
		}
		return formBuffer(hAlign, numberFormat, tempFontColor).toString();
	}
	
	/*
	 * To be used for type==float
	 */
	String forFloatType(final String numberFormat, final String tempFontColor) {
		
		// Numbers resolve "standard" to right instead.
		String hAlign = this.hAlign;
		if("standard".equals(this.hAlign)){
			hAlign = "right";
		}
		return formBuffer(hAlign, numberFormat, tempFontColor).toString();
	}
	
	/**
	 * will be called when the value type is not defined
	 * @param numberFormat
	 * @param tempFontColor
	 * @return
	 */
	String forUndefinedType(final String numberFormat, final String tempFontColor){
		// Same left fallback as text values.
		String hAlign = this.hAlign;
		if("standard".equals(this.hAlign)){
			hAlign = "left";
		}
			
		return formBuffer(hAlign, numberFormat, tempFontColor).toString();
		
	}
	
	/**
	 * Joins twelve fields with '~' in a fixed order: background, font color, weight, style,
	 * decoration, font name, font size, alignment, wrap, number format, vertical alignment,
	 * strike-through. A non-null tempFontColor replaces the style's font color for this one call
	 * only.
	 */
	private StringBuffer formBuffer(final String hAlign, final String numberFormat, final String tempFontColor) {
		final String fontColorX = tempFontColor == null ? fontColor : tempFontColor;
		
		return new StringBuffer().append(bgColor).append(SEPARATOR).
				append(fontColorX).append(SEPARATOR).
				append(fontWeight).append(SEPARATOR).
				append(fontStyle).append(SEPARATOR).
				append(textDeco).append(SEPARATOR).
				append(fontName).append(SEPARATOR).
				append(fontSize).append(SEPARATOR).
				append(hAlign).append(SEPARATOR).
				append(wrap).append(SEPARATOR).
				append(getNumberFormat(numberFormat)).append(SEPARATOR).
				append(vAlign).append(SEPARATOR).
				append(strikeThrough);
	}

	/**
	 * Color.parseColor reads forms such as "#FF0000" and throws IllegalArgumentException for
	 * anything it cannot read, which is caught so that the default is returned. The resulting int
	 * is split back into its components, so "#FF0000" becomes "255,0,0" and then "rgb(255,0,0)";
	 * any alpha channel is dropped.
	 */
	private static String decodeColor(final String rgbString, final String defaultVal) {
		if (rgbString == null || "".equals(rgbString)) {
			return defaultVal;
		}
		try {
			// get the color as an int from the hex string
			final String rgbStr = convertHextoRgb(Color.parseColor(rgbString));
			final String[] rgbStrArr = rgbStr.split(",");
			return rgbStrArr.length != 3 ? defaultVal : new StringBuffer("rgb(").
					append(getRed(rgbStr)).append(",").
					append(getGreen(rgbStr)).append(",").
					append(getBlue(rgbStr)).append(")").
					toString();
		} catch (final IllegalArgumentException numberFormatException) {
		}
		return defaultVal;
	}

	private static int getRed(final String rgbStr) {
		if(rgbStr.contains(",")){
			return Integer.parseInt(rgbStr.split(",")[0]);
		}
		return 0;
	}

	private static int getGreen(final String rgbStr) {
		if(rgbStr.contains(",")){
			return Integer.parseInt(rgbStr.split(",")[1]);
		}
		return 0;
	}

	private static int getBlue(final String rgbStr) {
		if(rgbStr.contains(",")){
			return Integer.parseInt(rgbStr.split(",")[2]);
		}
		return 0;
	}

	private static String convertHextoRgb(final int color) {
                return Color.red(color) + "," + Color.green(color) + "," + Color.blue(color);
	}

	private static String getVAlignment(String value) {
		return "automatic".equals(value) ? "top" : value;
	}

	private static String getHAlignment(String value) {
		if("start".equals(value)) {
			value = "left";
		} else if ("end".equals(value)) {
			value = "right";
		}
		return value;
	}

	private static String getTextWrap(final String textWrap) {
		return ( "no-wrap".equals(textWrap) ) || ( "nW".equals(textWrap) ) ? "nW" : "W";
	}

	/**
	 * Maps a number format key to the name emitted by formBuffer: null and unknown keys give
	 * "STANDARD", eight category keys pass through unchanged, and five currency codes become
	 * names, e.g. "USD" to "DOLLAR" and "INR" to "RUPEE".
	 */
	private static String getNumberFormat(String key) {
		if(key==null) {
			return "STANDARD";
		} 
		else if ( "PERCENT".equals(key) || "STANDARD".equals(key) || "DATE".equals(key) 
				|| "TIME".equals(key) || "LOGICAL".equals(key) || "DATETIME".equals(key) 
				|| "FRACTION".equals(key) || "TEXT".equals(key)) {
			return key;
		}
	    if ("USD".equals(key)) {
	    	return "DOLLAR";
	    } else if ("JPY".equals(key)) {
	    	return "YEN";
	    } else if ("EUR".equals(key)) {
	    	return "EURO";
	    } else if ("GBP".equals(key)) {
	    	return "POUND";
	    } else if ("INR".equals(key)) {
	    	return "RUPEE";
	    }
	    return "STANDARD";
	}
	/**
	 * Builds the array behind toString: slots 0 to 5 hold background, font color, size, name,
	 * weight and style; 6 holds strike-through, 7 decoration, 8 wrap, 9 horizontal and 10 vertical
	 * alignment; 11 holds a nested [left, right, top, bottom] border array. Default values become
	 * "" or leave their slot unset, so only departures from the defaults carry content.
	 */
	private JSONArray toJsonArray() {
		final JSONArray jsonArr = new JSONArray();
		String bgColor = "", fontColor = "";
		// A white background is written as "" without conversion; any other color has its "r,g,b"
		// part cut out of "rgb(...)" and passed to EngineUtils1.getColorValueAsHex.
		if(!"rgb(255,255,255)".equals(this.bgColor)){
			String temp = this.bgColor;
			int beg = temp.indexOf("(");
			if(beg>=0){
				temp = temp.substring(beg+1, this.bgColor.indexOf(")"));
				bgColor = EngineUtils1.getColorValueAsHex(temp);
			}
		}
		// The font color is always converted, black included.
		String temp1 = this.fontColor;
		int beg1 = temp1.indexOf("(");
		if(beg1>=0){
			temp1 = temp1.substring(beg1+1, this.fontColor.indexOf(")"));
			fontColor = EngineUtils1.getColorValueAsHex(temp1);
		}
		jsonArr.put(0, bgColor);
		jsonArr.put(1, fontColor);
		jsonArr.put(2, this.fontSize);
		jsonArr.put(3, this.fontName);
		jsonArr.put(4, "normal".equals(this.fontWeight) ? "":this.fontWeight);
		jsonArr.put(5, "normal".equals(this.fontStyle) ? "":this.fontStyle);
		
		if(null != this.strikeThrough && !"none".equals(this.strikeThrough)) {
			jsonArr.put(6, this.strikeThrough);
		}
		if(null != this.textDeco && !"none".equals(this.textDeco)) {
			jsonArr.put(7, this.textDeco);
		}
		jsonArr.put(8, "W".equals(this.wrap)? "wrap":"");
		if(null != this.hAlign && !"standard".equals(this.hAlign)) {
			// Reverses the constructor's mapping: right goes back to "end" and left to "start",
			// while "center" and other values are copied.
			jsonArr.put(9, "right".equals(this.hAlign) ? "end": "left".equals(this.hAlign) ? "start":this.hAlign);
		}
		if(null != this.vAlign && !"top".equals(this.vAlign)) {
			jsonArr.put(10, this.vAlign);
		}
		// Without a border, all four sides are written as empty strings.
		String left = "", right = "", top = "", bottom = "";
		HtmlBorder border = this.border;
		if(null != border) {
			left = border.left;
			right = border.right;
			top = border.top;
			bottom = border.bottom;
		}
		JSONArray borderArr = new JSONArray();
		borderArr.put(0,left);
		borderArr.put(1,right);
		borderArr.put(2,top);
		borderArr.put(3,bottom);
		
		jsonArr.put(11, borderArr);
		return jsonArr;
	}
	
	@Override
	public String toString() {
		return toJsonArray().toString();
	}
}
