/*
 * Helpers for turning parsed cell data into HTML-ready text: escaping a cell's strings, and
 * building the text returned by getFormulaText from either a stored formula or a typed value. Two
 * overload pairs do the latter, one for string-typed values and one for Cell.Type with Java
 * objects, and a non-null formula is returned unchanged in both. Date, time and percent conversion
 * use shared static formatters, reached only inside synchronized code because SimpleDateFormat and
 * DecimalFormat are not thread-safe. The setValue/getValue helpers let callers keep per-index or
 * per-cell strings in either a map or an array.
 */
package com.zoho.sheet.parse.html;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.util.DateUtil;
import com.adventnet.zoho.websheet.model.util.EngineConstants;
import com.adventnet.zoho.websheet.model.util.EngineUtils1;
import com.zoho.sheet.parse.sxc.Struct;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.apache.commons.collections4.map.MultiKeyMap;

public class HtmlUtil {

	/**
	 * timeFormat reads durations like "PT13H05M00S", which tTimeFormat writes as "01:05:00 PM" in
	 * an English locale; the date pairs turn year-month-day input into month/day/year output.
	 */
	private static SimpleDateFormat timeFormat = new SimpleDateFormat("'PT'HH'H'mm'M'ss'S'");
    private static SimpleDateFormat tTimeFormat = new SimpleDateFormat("hh:mm:ss a");
    private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    private static SimpleDateFormat tDateTimeFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat tDateFormat = new SimpleDateFormat("MM/dd/yyyy");
    private static DecimalFormat decimalFormat = new DecimalFormat("0.00%");
  
    /**
     * Formula and text are always escaped, but value only for string cells; cell1.valueType must
     * be non-null because it is dereferenced.
     */
    public static void escSpecialChars(Struct.Cell cell1) {
    	if(cell1.formula!=null) {
    		cell1.formula = EngineUtils1.forHTMLTag(cell1.formula);
    	}
    	if(cell1.text!=null) {
    		cell1.text = EngineUtils1.forHTMLTag(cell1.text);
    	}
    	if("string".equals(cell1.valueType.intern())) {
    		if(cell1.value!=null) {
    			cell1.value = EngineUtils1.forHTMLTag(cell1.value);
    		}
    	}
    }
    
    public static String getFormulaText(String formula, String vtext, String vtype, String vvalue)throws ParseException {
		String result = null;
		if(formula != null) {
			return formula;
		}
		
		result = getFormulaLocal(vtext, vtype, vvalue);
		return result;
	}
    
    /**
     * With no value, only string cells produce text and other types return null. Text that parses
     * as an int gets a leading apostrophe, so "42" becomes "'42", while "4.2" and null are kept
     * because parseInt rejects them. A vtype matching no branch yields null.
     */
    public static String getFormulaLocal(String vtext, String vtype, String vvalue) throws ParseException {
    	String result = null;
    	if(vvalue == null) {
			if ("string".equals(vtype)) {
				try {
					Integer.parseInt(vtext);
					vtext = "'" + vtext;
				} catch (NumberFormatException nfe){}
				result = vtext;
			} else {
				return null;
			}
		} else {
			if ("string".equals(vtype)) {
				result = vvalue;
			} else if ("float".equals(vtype) || "currency".equals(vtype)) {
				result = vvalue;
			} else if ("percentage".equals(vtype)) {
				// decimalFormat is shared, so formatting is synchronized on it; "0.25" gives
				// "25.00%".
				synchronized (decimalFormat) {
					result = decimalFormat.format(Double.parseDouble(vvalue));
				}
			} else if ("boolean".equals(vtype)) {
				result = vvalue.toUpperCase();
			} else if ("time".equals(vtype)) {
				// Returns null when vvalue is not in the PT..H..M..S form.
				result = handleTimeType(vvalue);
			} else if("date".equals(vtype)) {
				result = handleDateType(vvalue);
			}
			return result;
		}
		return result;
	}
    
    public static String getFormulaText(String formula, String vtext, Cell.Type type, Object value)throws ParseException {
		String result = null;
		if(formula != null) {
			return formula;
		}
		result = getFormulaLocal(vtext, type, value);
		return result;
	}
	
	/**
	 * Follows the same rules as the string-typed version, but value is a Java object whose class
	 * must fit the type: Number for the numeric types and Date for date and time.
	 */
	public static String getFormulaLocal(String vtext, Cell.Type type, Object value) throws ParseException {
		String result = null ;
		if(value == null) {
			if (type == Cell.Type.STRING) {
				try {
					Integer.parseInt(vtext);
					vtext = "'" + vtext;
				} catch (NumberFormatException nfe){}
				result = vtext;
			} else {
				return null;
			}
		} else {
			switch(type) {
			case FLOAT :
			case SCIENTIFIC :
			case FRACTION :	
			case CURRENCY :
			case PERCENTAGE :
				Number number = (Number) value;
				NumberFormat str = null ;
				// Magnitudes beyond 1e17 use scientific notation, so 2.5e18 gives "2.5E18".
				// Smaller numbers use the default locale with no grouping and up to ten fraction
				// digits, so 1234.5 gives "1234.5" in an English locale.
				if ( (number.doubleValue() > 100000000000000000d) || (number.doubleValue() < -100000000000000000d) ) {
					str = new DecimalFormat("0.0#############E00");
				} else {
					Locale locale = Locale.getDefault();
					if(type.equals(Cell.Type.PERCENTAGE)) {
						// The percent instance multiplies by 100, so 0.125 gives "12.5%" in an
						// English locale.
						str = NumberFormat.getPercentInstance(locale);
					} else {
						str = NumberFormat.getNumberInstance(locale);
						
					}
					str.setGroupingUsed(false);
					str.setMinimumFractionDigits(0);
					str.setMaximumFractionDigits(10);
				}
				result = str.format(number);
				break;
			case DATE :
				result = new SimpleDateFormat("MM/dd/yyyy").format(value);
				break;
			case DATETIME :
				result = new SimpleDateFormat("MM/dd/yyyy hh:mm a").format(value);
				break;
			case TIME :
				// Values converting to less than 1 show only the clock time; larger ones include
				// the date as well.
				Number num = DateUtil.convertDateToNumber((Date) value);
				if (num.doubleValue() < 1)
					result = new SimpleDateFormat("hh:mm:ss a").format(value);
				else
					result = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a").format(value);
				break;
			case STRING :
				Cell.Type type1 = Value.getInstance((String) value, EngineConstants.defaultLocale).getType();
				if(type1 == Cell.Type.STRING)
				{
					result = (String)value;
				}
			case ERROR :
				result = (String) value;
				break;
			case UNDEFINED :
				return null;
			case BOOLEAN :
				result = String.valueOf(value).toUpperCase();
				break;
			default :
				result = value.toString();
			}
		}
		return result;
	}
	
	/**
	 * Synchronized to guard the shared formatters; a 'T' in the input selects the date-time
	 * patterns, and input that does not match throws ParseException to the caller.
	 */
	private static synchronized String handleDateType(String vtext) throws ParseException {
        Date date;
        String result;
        int tIndex = vtext.indexOf('T');
        if (tIndex != -1) {
            date = dateTimeFormat.parse(vtext);
            result = tDateTimeFormat.format(date);
        } else {
            date = dateFormat.parse(vtext);
            result = tDateFormat.format(date);
        }
        return result;
    }

    /**
     * Unlike handleDateType, a parse failure is swallowed here and null is returned.
     */
    private static synchronized String handleTimeType(String vtext) throws ParseException {
        String result = null;
        Date date;
        try {
            date = timeFormat.parse(vtext);
            result = tTimeFormat.format(date);
        } catch (ParseException pe) {
        }
        return result;
    }
    
    public static float getInchValue(String value){
    	return EngineUtils1.getInchValue(value);
    }

    /**
     * list is either a HashMap keyed by the boxed index or a String[]; any other type fails the
     * cast.
     */
    public static void setValue(Object list, int index, String value) {
    	if(list instanceof HashMap)
    		((HashMap)list).put(index, value);
    	else
    		((String[])list)[index] = value;
    }  
    
    @SuppressWarnings("unchecked")
	public static void setValue(Object map, int rowIndex, int columnIndex, String value)
    {	if(map!=null)
    	{
	    	if(map instanceof MultiKeyMap)
	    		((MultiKeyMap)map).put( rowIndex, columnIndex, value);
	    	else
	    		((String[][])map)[rowIndex][columnIndex] = value;
    	}
    }
    
    /**
     * From a HashMap the entry is cast to Long; from an array the string is parsed with
     * Long.valueOf, which throws NumberFormatException on non-numeric text.
     */
    public static Long getValue(Object list, int index) {
    	if(list instanceof HashMap)
    		return (Long) ((HashMap)list).get(index);
    	else
    		return Long.valueOf(((String[])list)[index]);
    }
    
    /**
     * A null map yields "" rather than null, while a MultiKeyMap without the key gives null.
     */
    public static String getValue(Object map, int rowIndex, int columnIndex)
    {
    	if(map!=null)
    	{
    		if(map instanceof MultiKeyMap)
	    		return (String) ((MultiKeyMap)map).get(rowIndex, columnIndex);
	    	else
	    		return ((String[][])map)[rowIndex][columnIndex];
    	}
    	else
    		return "";
    }
}
