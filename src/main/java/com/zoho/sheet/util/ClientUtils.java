/*
 * Static helpers for the spreadsheet client layer. They pick the rows to send for a viewport and
 * rewrite formula and range text from ',' and '!' separators to ';' and '.'. They also escape text
 * for HTML or JSON, describe filter ranges and cell number formats as JSON or maps, parse user
 * agents, and load configuration files into Constants fields. Apart from the logger and a few
 * static collections, the methods keep no state of their own; shared state lives in Constants.
 * getFilterMetaInfo builds the filterMeta object that getViewPortRows reads, and
 * getCompressedRange runs convertExcelStyleFormulaToOO before getCellPosByLabel.
 * getI18NFontDetails and isLanguageSupported read Constants.rebrand_Properties, which
 * loadRebrandProperties fills, and loadSupportedLocales builds its path from the value
 * loadRebrandMessagesPath sets.
 */
package com.zoho.sheet.util;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.CellImpl;
import com.adventnet.zoho.websheet.model.Expression;
import com.adventnet.zoho.websheet.model.FilterRange;
import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.ReadOnlyCell;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.TabInfo;
import com.adventnet.zoho.websheet.model.UserProfile;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.WorkbookContainer;
import com.adventnet.zoho.websheet.model.ext.SpecialFormat;
import com.adventnet.zoho.websheet.model.ext.ZFractionFormat;
import com.adventnet.zoho.websheet.model.style.Pattern;
import com.adventnet.zoho.websheet.model.util.ActionUtil;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.adventnet.zoho.websheet.model.util.Constants;
import com.adventnet.zoho.websheet.model.util.DataRange;
import com.adventnet.zoho.websheet.model.util.DateFormatUtil;
import com.adventnet.zoho.websheet.model.util.EngineUtils;
import com.adventnet.zoho.websheet.model.util.LocaleUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ChoiceFormat;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class ClientUtils {
	
	/**
	 * Used by the helpers and loaders below to report the exceptions they catch before returning a
	 * fallback value.
	 */
	public static Logger logger = Logger.getLogger(ClientUtils.class.getName());
	
	private static int usecounter = 0;
	
    /**
     * Kinds of static client resource; used as the keys of resourceLocationInfo and as the members
     * of APPSERVER_RESOURCES_LIST.
     */
    public static enum ResourceType {
        JS, UNCOMPRESSED_JS,
        DOCS_JS, COMPONENT_JS,FRAMEWORK_JS,WMS_JS,
        FEATURE_COMPONENTS_JS,
        FEATURE_COMPONENTS_CSS,
        APPSHEET_FEATURE_COMPONENTS_JS,
        APPSHEET_FEATURE_COMPONENTS_CSS,
        CSS, COMMON_CSS,DOCS_CSS,WMS_CSS,
        IMAGE,COMMON_IMAGE,
        MENUTAB_HTML, MENUTAB_HTML_NEW,
        I18N_JS,
        APPSHEET_I18N_JS,
        APPSHEET_JS, APPSHEET_CSS, APPSHEET_HTML,
        APPSHEET,
        APPSHEET_JSON,
        APPSHEET_INCLUDES,
        SHEET,
		LISTINGPAGE_JS, LISTINGPAGE_CSS,
		DELUGE, SECURITY_JS
    };

    /**
     * Location string per resource kind; an EnumMap keeps its keys in the enum's declaration order
     * and rejects null keys.
     */
    public static Map<ClientUtils.ResourceType, String> resourceLocationInfo = new EnumMap<ClientUtils.ResourceType, String>(ClientUtils.ResourceType.class);

    /**
     * Filled once by the static block below with the two menu-tab HTML kinds; package-private, so
     * only code in this package can read it.
     */
    static final List<ResourceType> APPSERVER_RESOURCES_LIST = new ArrayList<ResourceType>();

    static {
        APPSERVER_RESOURCES_LIST.add(ResourceType.MENUTAB_HTML);
        APPSERVER_RESOURCES_LIST.add(ResourceType.MENUTAB_HTML_NEW);
    }
	
	/**
	 * Returns the row indexes to send for one viewport. Each rowsInfo entry is a JSON string with
	 * a weight v over rows sr..er. Rows are taken in order, adding v to a running total, until the
	 * total reaches viewPortRowCount. The list is then padded forward, possibly across later
	 * entries, until its size reaches EngineUtils.getCeilRow of its size at that point, unless
	 * EngineUtils.isTiledRow already holds for it. Throws NumberFormatException when
	 * viewPortRowCount is not an integer.
	 */
	public static List<Integer> getViewPortRows(String viewPortRowCount, JSONArray rowsInfo, JSONObject filterMeta){
        List<Integer> list = new ArrayList<>();
        int i = 0, currentRow = 0, standardisedTotal = 0, tempTiledRow = 0, sr = -1, er = -1;
        boolean isCriteriaApplied = false, isTile = false;
        // filterMeta is the object getFilterMetaInfo builds. Its sr and er are read only when a
        // criterion is applied, and they bound the rows that a zero weight drops.
        if(filterMeta!=null && filterMeta.has("isCriteriaApplied") && filterMeta.getBoolean("isCriteriaApplied")){
            sr = filterMeta.getInt("sr");
            er = filterMeta.getInt("er");
            isCriteriaApplied = true;
        }
        int windowCount = Integer.valueOf(viewPortRowCount);
        for (i = 0; i < rowsInfo.length(); i++) {
            // Each array element is itself JSON text and is parsed again. The casts below need v,
            // sr and er to be integers; otherwise a ClassCastException escapes to the caller.
            JSONObject json = new JSONObject(rowsInfo.getString(i));
            int repeatCount = (int) json.get("v");
            int positionSpecificStartRow = (int) json.get("sr");
            int positionSpecificEndRow = (int) json.get("er");
            /**  consider where tile pointer is currently present*/
            if (tempTiledRow == 0) {
                // Runs only while no padding is pending. A row with positive weight is always
                // taken; a zero-weight row is taken unless a filter criterion is applied and the
                // row lies in sr..er. Example with no filter, window 3 and an entry
                // {v:1,sr:0,er:9}: rows 0, 1 and 2 are taken and the total reaches 3, so at row 3
                // the loop falls through to the tile check.
                position:for (currentRow = positionSpecificStartRow; currentRow <= positionSpecificEndRow; currentRow++) {
                    if(standardisedTotal < windowCount){
                        if (repeatCount > 0 || (repeatCount == 0 && (!isCriteriaApplied || currentRow < sr || currentRow > er))) {
                            list.add(currentRow);
                            // Zero-weight rows join the list without moving the total, so the list
                            // can hold more rows than the window count.
                            standardisedTotal += repeatCount;
                        }
                        continue position;
                    }
                    // At the first row past the window, this decides how many more rows pad the
                    // list. currentRow becomes the start of the padding, so no row of this entry
                    // is skipped or repeated.
                    if (!EngineUtils.isTiledRow(list.size())) {
                        tempTiledRow = (EngineUtils.getCeilRow(list.size()) - list.size());
                        positionSpecificStartRow = currentRow;      
                    }
                    // Set even when no padding is needed, so the outer loop stops at the end of
                    // this entry.
                    isTile = true;
                    break position;
                }
            }
            /**if tile pointer pointing to a value*/
            if (tempTiledRow != 0) {
                // The end is clamped so this entry visits no more indexes than tempTiledRow.
                // Whatever is still pending carries to the next entries, whose first loop is then
                // skipped because tempTiledRow is not zero.
                if(tempTiledRow < (positionSpecificEndRow - positionSpecificStartRow + 1)){
                    positionSpecificEndRow = positionSpecificStartRow + (tempTiledRow  - 1);
                }
                for (currentRow = positionSpecificStartRow; currentRow <= positionSpecificEndRow; currentRow++) {
                    if (repeatCount > 0 || (repeatCount == 0 && (!isCriteriaApplied || currentRow < sr || currentRow > er))) {
                        list.add(currentRow);
                        // Only rows actually added count against the pending padding.
                        tempTiledRow -= 1;
                    }
                } 
            }
            // Stops once the window is full and the padding is done; if padding is still pending,
            // the next entry continues it from its own sr.
            if(isTile && tempTiledRow == 0){
                break;
            }
        }

        return list;
    }
	
	 /**
	  * Rewrites separators outside quotes: ',' becomes ';' and '!' becomes '.', while quoted text
	  * is copied unchanged. Example: SUM(Sheet1!A1,'a!b'!B2) becomes SUM(Sheet1.A1;'a!b'.B2).
	  * Null, empty text and text without either character come back as passed, so for them the
	  * error-token replacement at the end is skipped too.
	  */
	 public static String convertExcelStyleFormulaToOO(String formula) {
			if (formula == null || "".equals(formula)) {
				return formula;
			}
			if (!(formula.contains(",")||formula.contains("!"))) {
				return formula;
			}
			StringBuilder buf = new StringBuilder(formula.length());
			int length = formula.length();
			char[] chars = new char[length];
			formula.getChars(0, formula.length(), chars, 0);
			boolean inSingleQuote = false;
			boolean inDoubleQuote = false;
			for (int i = 0; i < length; i++) {
				char ch = chars[i];
				// A quote of one kind inside a quote of the other kind is plain text. A doubled
				// quote toggles twice, leaving the state as it was. The quote characters
				// themselves are always copied.
				if (ch == '\'' && !inDoubleQuote) {
					inSingleQuote = !inSingleQuote;
				} else if (ch == '"' && !inSingleQuote) {
					inDoubleQuote = !inDoubleQuote;
				}
				if (inSingleQuote || inDoubleQuote) {
					buf.append(ch);
				} else if (ch == ',') {
					buf.append(";");
				} else if (ch == '!') {
					buf.append(".");
				} else {
					buf.append(ch);
				}
			}

			formula = buf.toString();
			// These run after the loop, where a '!' outside quotes has already become '.'. Both
			// patterns are regular expressions, so '.' matches any one character; each match
			// becomes the CellUtil error string for REF or NA.
			formula = formula.replaceAll("#REF.", CellUtil.getErrorString(Cell.Error.REF));
			formula = formula.replaceAll("#[N,n]/[A,a].", CellUtil.getErrorString(Cell.Error.NA));
			return formula;
		}
	 
	 /**
	  * Replaces the five HTML-significant characters with entities; null passes through. '&' goes
	  * first so the ampersands of the entities added afterwards are not escaped again. Example:
	  * a<b & 'c' becomes a&lt;b &amp; &apos;c&apos;.
	  */
	 public static String replaceSpclChars(String valCtt){
	    	if(valCtt!=null){
	    	valCtt = valCtt.replaceAll("&", "&amp;");
	    	valCtt = valCtt.replaceAll("'", "&apos;");
	    	valCtt = valCtt.replaceAll("\"","&quot;");
	    	valCtt = valCtt.replaceAll("<","&lt;");
	    	valCtt = valCtt.replaceAll(">","&gt;");
	    	}
	    	return valCtt;
	    }
	 
	 /**
	  * Applies replaceSpclChars, then turns braces and square brackets into numeric references;
	  * for example [x] becomes &#091;x&#093;. Null passes through.
	  */
	 public static String replaceJsonSpclChars(String valCtt) {
		 if (valCtt != null) {
			 valCtt = replaceSpclChars(valCtt);
	    	 // The brackets are escaped after the HTML entities, so the '&' of "&#123;" is not
	    	 // turned into "&amp;".
	    	 valCtt = valCtt.replaceAll("\\{","&#123;");
	    	 valCtt = valCtt.replaceAll("\\}","&#125;");
	    	 valCtt = valCtt.replaceAll("\\[","&#091;");
	    	 valCtt = valCtt.replaceAll("\\]","&#093;");
	     }
	    	return valCtt;
	 }
	 
	 /**
	  * This is not an exact inverse of replaceSpclChars: it also turns "&nbsp;" into a space, and
	  * it leaves the bracket entities of replaceJsonSpclChars in place.
	  */
	 public static String revertSpclChars(String valCtt){
	    	if(valCtt!=null){
	    	valCtt = valCtt.replaceAll("&apos;","'");
	    	valCtt = valCtt.replaceAll("&quot;","\"");
	    	valCtt = valCtt.replaceAll("&lt;","<");
	    	valCtt = valCtt.replaceAll("&gt;",">");
	    	valCtt = valCtt.replaceAll("&nbsp;", " ");
	    	// Undone last, so an escaped entity survives one pass: &amp;lt; becomes &lt;, not <.
	    	valCtt = valCtt.replaceAll("&amp;","&");
	    	}
	    	return valCtt;
	    }

	/**
	 * Every match of Constants.docNameDisallowedCharsRegex becomes '-'; a null name throws
	 * NullPointerException.
	 */
	public static String replaceDisallowedCharsInDocName(String docName) {
		return docName.replaceAll(Constants.docNameDisallowedCharsRegex, "-");
	}

	/**
	 * Describes the sheet's filter range as sr, er, sc, ec, isCriteriaApplied and fc; this is the
	 * filterMeta that getViewPortRows reads. A sheet without a filter range yields an empty
	 * object, so isCriteriaApplied is absent and getViewPortRows then keeps every zero-weight row.
	 */
	public static JSONObject getFilterMetaInfo(Workbook book, String sheetName) throws Exception{
		Sheet sheet = book.getSheet(sheetName);
		JSONObject ret = new JSONObject();
		FilterRange fr = sheet.getFilterRange();
		if(fr!=null){
		Range range = fr.getRange();
		ret.put("sr", range.getStartRowIndex());
		ret.put("er", range.getEndRowIndex());
		ret.put("sc", range.getStartColIndex());
		ret.put("ec", range.getEndColIndex());
		// True whenever a filter object exists on the range, whatever its criteria.
		ret.put("isCriteriaApplied", (fr.getFilter()!=null ? true : false));
		ret.put("fc", ActionUtil.getFilterCriteriaAppliedCols(fr));
		}
		return ret;
	}

	/**
	 * Sum of the character codes. getCellPosByLabel passes one-character strings, so the sum is
	 * that letter's code, for example 66 for B.
	 */
	private static int getAsciiValue(String s) {
		int ret = 0;
		for (int i = 0; i < s.length(); i++) {
			ret += s.charAt(i);
		}
		return ret;
 	}
 
	/**
	 * Turns a one- or two-letter cell label into a zero-based {column, row}. Parsing the second
	 * character decides the form: a digit there means one letter, anything else means two.
	 * Example: B12 gives {1, 11}; AB3 fails the probe, takes AB and gives {27, 2}. Labels shorter
	 * than two characters, or with three letters, throw.
	 */
	public static Integer[] getCellPosByLabel(String labelVal) {
		String colLabel;
		int row;
		try {
			Integer.parseInt(labelVal.substring(1, 2));
			colLabel = labelVal.substring(0, 1).toUpperCase();
			row = Integer.parseInt(labelVal.substring(1, labelVal.length()));
		} catch (NumberFormatException e) {
			// two letter column label
			colLabel = labelVal.substring(0, 2).toUpperCase();
			row = Integer.parseInt(labelVal.substring(2, labelVal.length()));
		}
		int iVal = 0, c = 0, i = 0;
		while (c < colLabel.length()) {
			i = c + 1;
			// Letters count in base 26 with A as 1. For AB, A gives 1, then 1*26 + 2 = 28, and the
			// final minus one makes it 27.
			iVal = iVal * 26 + getAsciiValue(colLabel.substring(c, i)) - 65 + 1;
			c = i;
 		}
		return new Integer[] { iVal - 1, row - 1 };
	}
 
	/**
	 * Converts a range list to ';' and '.' form, then merges single cells that extend an earlier
	 * range in the same column and sheet, and drops tokens inside an earlier token's bounds. Each
	 * ';'-separated token may carry a Sheet. prefix. A token without one belongs to currSheetName,
	 * and sheet names compare ignoring case. A failure after conversion returns the converted but
	 * uncompressed text; a conversion failure returns the input.
	 */
	public static String getCompressedRange(String range, String currSheetName) {
		String convertedRange;
		try {
			convertedRange = convertExcelStyleFormulaToOO(range);
		} catch (Exception e) {
			return range;
		}
		try {
			String compressedRange = "";
			// StringTokenizer skips empty tokens, so doubled or trailing ';' add nothing.
			StringTokenizer stk = new StringTokenizer(convertedRange, ";");
			int size = stk.countTokens();
			boolean isBreak = false;
			boolean isUnique = true;
			int c = 0;
			String sheetName = currSheetName;
			String[] sheetNames = new String[size];
			String[] splitRange = new String[size];
			// Bounds are stored for every token, kept or dropped. They are not widened when a
			// merge grows an entry's text, so later tokens compare against the original bounds.
			Integer[][] row = new Integer[size][2];
			Integer[][] column = new Integer[size][2];
			// tokenC counts every token, rowC only the ones kept in splitRange
			int tokenC = 0, rowC = 0;
			while (stk.hasMoreTokens()) {
				isUnique = true;
				String token = stk.nextToken();
				String splitArr = token;
				// The sheet name is everything before the first '.', so a name containing a dot is
				// split at that dot.
				if (splitArr.contains(".")) {
					sheetName = splitArr.substring(0, splitArr.indexOf("."));
					sheetNames[tokenC] = sheetName;
					splitArr = splitArr.substring(splitArr.indexOf(".") + 1, splitArr.length());
				}else{
					sheetNames[tokenC] = currSheetName;
				}
				int scol, erow, srow, ecol;
				if (splitArr.contains(":")) {
					String[] splitCell = splitArr.split(":");
					scol = getCellPosByLabel(splitCell[0])[0];
					srow = getCellPosByLabel(splitCell[0])[1];
					ecol = getCellPosByLabel(splitCell[1])[0];
					erow = getCellPosByLabel(splitCell[1])[1];
				} else {
					scol = getCellPosByLabel(splitArr)[0];
					srow = getCellPosByLabel(splitArr)[1];
					ecol = getCellPosByLabel(splitArr)[0];
					erow = getCellPosByLabel(splitArr)[1];
				}

				// Compares against every earlier token. Only a single cell can merge, and only
				// into an entry that is still kept: a cell directly above the earlier start row
				// becomes the new start, and a cell directly below the earlier end row becomes the
				// new end. Either merge drops the current token and forces another pass.
				if (c > 0) {
					for(int count = 0; count<tokenC;count++){
						if(srow == erow && scol == ecol){
							if (splitRange[count] != null && column[count][0] == scol && sheetNames[count].equalsIgnoreCase(sheetNames[tokenC]) ) {
									if (row[count][0] - 1 == srow) {
										String[] cellArr = splitRange[count].split(":");
										String endCell = cellArr[cellArr.length - 1];
										// Keeps the sheet prefix of the earlier start, puts this
										// cell's reference before ':', and reuses the earlier end
										// without its prefix.
										splitRange[count] = cellArr[0].substring(0, cellArr[0].lastIndexOf(".") + 1) + splitArr.split(":")[0]+":"+endCell.substring(endCell.lastIndexOf(".") + 1);
										isUnique = false;
										isBreak = true;
									}
									if (row[count][1] + 1 == srow) {
										String[] cellArr = splitRange[count].split(":");
										String[] cellArr1 = splitArr.split(":");
										splitRange[count] = cellArr[0];
										if (cellArr1.length > 1) {
											splitRange[count] += ":" + cellArr1[1];
										} else 
											splitRange[count] += ":" + cellArr1[0];
										
										isUnique = false;
										isBreak = true;
									}
								}
							}
						// A token wholly inside an earlier token's bounds on the same sheet is
						// dropped, including an exact duplicate.
						if (row[count][0] <= srow && row[count][1] >= erow && column[count][0] <= scol && column[count][1] >= ecol && sheetNames[count].equalsIgnoreCase(sheetNames[tokenC])) {
							isUnique = false;
						}
					}
				}
				c++;
				row[tokenC][0] = srow;
				row[tokenC][1] = erow;
				column[tokenC][0] = scol;
				column[tokenC][1] = ecol;
				if (isUnique) {
					splitRange[tokenC] = token;
					rowC++;
				}
				tokenC++;
			}
			// Joins the kept entries with ';' in their original order; dropped slots are null and
			// skipped.
			for(int j = 0;j<tokenC;j++){
				if (splitRange[j] == null) {
					continue;
				}
				if (!compressedRange.isEmpty()) {
					compressedRange += ";";
				}
				compressedRange += splitRange[j];
			}
			// Because the bounds of grown entries are stale, a chain needs several passes.
			// Example: A1;A2;A3 gives A1:A2;A3 on the first pass, since A3 is not next to A1's
			// stored end row 0. The second pass gives A1:A3, and the third finds nothing to merge
			// and returns it.
			if (isBreak) {
				return getCompressedRange(compressedRange, currSheetName);
			}
			return compressedRange;
 		} catch (Exception e) {
			return convertedRange;
		}
 	}

	/**
	 * Writes one SEVERE record with the context values, each on its own line using the platform
	 * line separator, plus the exception's stack trace. A separate end-marker record follows.
	 */
	public static void logException(String docId, String view, String user, String action, String bridgeNo, String message, Exception e) {
		String ls = System.getProperty("line.separator");
		logger.log(Level.SEVERE, "------------start-------------" + ls + "DOCID : " + docId + ls + "VIEW : " + view + ls + "USER : " + user + ls + "ACTION : " + action + ls + "BRIDGENO : " + bridgeNo + ls + "Message :" + message
				+ ls, e);
		logger.log(Level.SEVERE, "------------end-------------");
	}

	/**
	 * Builds the raw property map handed to macro code. It holds user details when userProfile is
	 * given, the current sheet's display name and a DataRange selection when they can be resolved,
	 * and five container values that are always put. A failure resolving the workbook or sheet is
	 * logged at INFO and only leaves out the sheet and selection; a null container throws.
	 */
	public static Map constructMacroInterfaceProps(WorkbookContainer container, UserProfile userProfile, String docId, int sr, int sc, int er, int ec, String curSheet) {
		Map props = new HashMap();
		DataRange currentSelection = null;
		Sheet currSheet=null;
		if (curSheet != null) {
			try {
				Workbook book = container.getWorkbook(docId);
				currSheet = book.getSheetByAssociatedName(curSheet);
				if (sr != -1) {
					// The selection is built only when sr is not -1. It names the sheet by its
					// associated name, while currentSheetName below uses the display name.
					currentSelection = new DataRange(currSheet.getAssociatedName(), sr, sc, er, ec);
				}
			} catch (Exception e) {
				logger.log(Level.INFO, null, e);
			}
		}

		if (userProfile != null) {
			props.put("loginName", userProfile.getUserName());
			props.put("zuid", userProfile.getZUserId());
			props.put("userEmailId", userProfile.getEmailId());
			props.put("userFullName", userProfile.getFullName());
		}

		if (currSheet != null) {
			props.put("currentSheetName", currSheet.getName());
		}
		if (currentSelection != null) {
			props.put("currentSelection", currentSelection);
		}
		props.put("docOwner", container.getDocOwner());
		props.put("creatorEmailId", container.getCreatorEmailId());
		props.put("creatorFullName", container.getCreatorFullName());
		props.put("docId", container.getDocId());
		props.put("docName", container.getDocName());
		return props;
	}

	/**
	 * Divides the value by 100, then by 25.4, then multiplies by 90 for type Column and by 100 for
	 * any other type, rounding to the nearest whole number. Example: 2540 gives 90 for Column and
	 * 100 otherwise. A null type throws.
	 */
	public static long getActualWidthHeight(int val, String type) {
		return Math.round((val / 100D) / 25.4D * (type.equals("Column") ? 90 : 100));
	}

	/**
	 * Quotes the text as a JSON string literal, escaping only backslash and double quote; other
	 * characters, control characters included, are copied as they are. Example: a"b\c becomes
	 * "a\"b\\c" with its surrounding quotes. Null and empty input both give a bare pair of quotes.
	 */
	public static String toJsonStr(String in) {
		if ((in == null) || (in.length() == 0)) {
			return "\"\"";
		}
		char c;
		int i;
		int len = in.length();
		StringBuilder sb = new StringBuilder(len + 4);

		sb.append('"');
		for (i = 0; i < len; i += 1) {
			c = in.charAt(i);
			switch (c) {
				case '\\':
				case '"':
					sb.append('\\');
					sb.append(c);
					break;
				default:
					sb.append(c);
			}
		}
		sb.append('"');
		return sb.toString();

	}

	/**
	 * Formats the instant with the locale's FULL date style and MEDIUM time style in the given
	 * zone. Any exception is printed and an empty string is returned.
	 */
	public static String getUserTimeZoneTime1(long time, Locale locale, TimeZone timeZone) {
		String timeInfo = "";
		try {
			// The cast assumes the locale's formatter is a SimpleDateFormat; a ClassCastException
			// is caught like any other failure.
			SimpleDateFormat df = (SimpleDateFormat) DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.MEDIUM, locale);
			Date d = new Date(time);
			df.setTimeZone(timeZone);
			timeInfo = df.format(d);
		} catch (Exception e) {
			e.printStackTrace();
			return timeInfo;
		}
		return timeInfo;
	}

	/**
	 * arr must hold the Locale at index 0 and the TimeZone at index 1; a shorter array or other
	 * types throw to the caller.
	 */
	public static String getUserTimeZoneTime(long time, Object value, Object arr[]) throws Exception {
		TimeZone timeZone = (TimeZone) arr[1];
		Locale locale = (Locale) arr[0];
		return getUserTimeZoneTime1(time, locale, timeZone);
	}

	/**
	 * Returns the current time as it reads on the user's clock, printed through Date.toString. The
	 * epoch value is shifted by the difference between the JVM default zone's offset and the user
	 * zone's offset, so printing in the default zone shows the user's wall time. Example: a
	 * default zone at offset 0 and a user zone at +5:30 add 19800000 ms. The printed zone label is
	 * still the default zone's, and an unknown id falls back to GMT, as TimeZone.getTimeZone does.
	 */
	public static String getTime_UserTimeZone(String timeZone) {
		TimeZone userTimeZone = TimeZone.getTimeZone(timeZone);

		Calendar cal = Calendar.getInstance();
		long time = cal.getTimeInMillis();
		time = time - (cal.getTimeZone().getOffset(time) - userTimeZone.getOffset(time));
		cal.setTimeInMillis(time);
		return cal.getTime().toString();

	}

	/**
	 * A ChoiceFormat with limits 1 and 2 picks the singular word for counts below 2, including 0
	 * and negatives, and the plural word for 2 and up. The result is only the chosen word.
	 */
	private static String getDurationString(String singular, String plural, long count) {
		double[] limits = { 1, 2 };
		String[] formats = { singular, plural };
		MessageFormat msgFmt = new MessageFormat("{0}");
		ChoiceFormat choice = new ChoiceFormat(limits, formats);
		msgFmt.setFormatByArgumentIndex(0, choice);

		Object[] objs = { new Long(count) };
		return msgFmt.format(objs);
	}

	/**
	 * English ordinal suffix for a day number: st for 1, 21 and 31; nd for 2 and 22; rd for 3 and
	 * 23; th for any other number, including 11, 12 and 13. Input that does not parse as a long
	 * gives empty text.
	 */
	public static String getAppendStringforDate(String dateNum) {
		long date;
		try {
			date = Long.valueOf(dateNum);
			if (date == 1 || date == 21 || date == 31) {
				return "st";
			} else if (date == 2 || date == 22) {
				return "nd";
			} else if (date == 3 || date == 23) {
				return "rd";
			}
			return "th";
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Splits on commas without trimming. Null and the literal text null give null. So does any
	 * input that splits into no parts, such as ",", because String.split drops trailing empty
	 * strings. An empty string gives a list with one empty element.
	 */
	public static List getListFromString(String str) {
		try {
			if (str != null && !str.equals("null")) {
				List list = new ArrayList();
				String[] splitIds = str.split(",");
				for (String id : splitIds) {
					list.add(id);
				}
				if (list.isEmpty()) {
					return null;
				} else {
					return list;
				}
			}
		} catch (Exception e) {
			logger.log(Level.WARNING, null, e);
		}
		return null;
	}

	/**
	 * Returns five values: [0] the start as given, [1] the start of the last page, [2] the start
	 * minus fetchLimit floored at 0, [3] the start plus fetchLimit, or 0 once that passes
	 * recordCount, and [4] the start plus fetchLimit minus one, capped at recordCount. Example:
	 * start 1, 25 records and limit 10 give {1, 21, 0, 11, 10}. With 20 records the remainder is
	 * 0, so the last page starts at 20 - 9 = 11. When all records fit in one page, [1] stays 0 and
	 * [4] is recordCount.
	 */
	public static int[] getPaginationValues(int start, int recordCount, int fetchLimit) {

		int[] paginationInfo = new int[5];
		int hcr = 0;
		int lastPageStart = 0;
		// A fetchLimit of zero throws ArithmeticException at the remainder once recordCount is
		// positive.
		if ((recordCount) > fetchLimit) {
			hcr = start + (fetchLimit - 1);

			if (hcr > (recordCount)) {
				hcr = (recordCount);
			}

			int modValue = (recordCount) % fetchLimit;
			if (modValue > 0) {
				lastPageStart = (recordCount) - modValue + 1;
			} else if (modValue == 0) {
				lastPageStart = (recordCount) - (fetchLimit - 1);
			}
		} else {
			hcr = recordCount;
		}
		if (start >= 0) {
			int endIndex = start + fetchLimit;
			endIndex = endIndex > (recordCount) ? 0 : endIndex;
			paginationInfo[3] = endIndex;

			int cs = start - fetchLimit <= 0 ? 0 : start - fetchLimit;
			paginationInfo[2] = cs;
		} else {
			if (recordCount <= fetchLimit) {
				paginationInfo[2] = 0;
				paginationInfo[3] = 0;
			} else {
				paginationInfo[2] = 0;
				paginationInfo[3] = 1 + fetchLimit;
			}
		}
		paginationInfo[0] = start;
		paginationInfo[1] = lastPageStart;
		paginationInfo[4] = hcr;

		return paginationInfo;
	}

	/**
	 * Loads server.home/conf/rebrandproperties.conf into Constants.rebrand_Properties. When its
	 * rebrandURLS key lists other keys separated by commas, it also builds Constants.rebrand_Urls
	 * from those keys and their values. A missing file stores an empty Properties. Every exception
	 * reaching the outer catch is logged at WARNING and leaves whatever was already assigned.
	 */
	public static void loadRebrandProperties() {
		try {
			Properties brandprop = new Properties();
			String resourcePath = null;
			resourcePath = AppResources.getProperty("server.home") + "/conf/rebrandproperties.conf";
			InputStream propertiesFile = null;
			try {
				propertiesFile = new FileInputStream(resourcePath);
			} catch (FileNotFoundException e) {
				// a missing file leaves the properties empty
			}
			if (propertiesFile != null) {
				try {
					brandprop.load(propertiesFile);
				} catch (java.io.IOException e) {
					// A load failure stores null into Constants.rebrand_Properties below. The next
					// getProperty call then ends in the outer catch, so rebrand_Urls keeps its
					// previous value.
					brandprop = null;
				} finally {
					if (propertiesFile != null) {
						try {
							propertiesFile.close();
						} catch (Exception e) {
							throw e;
						}
					}
				}
			}
			Constants.rebrand_Properties = brandprop;
			// rebrand_Urls is replaced only when rebrandURLS is set; otherwise its previous value
			// stays.
			if (Constants.rebrand_Properties.getProperty("rebrandURLS") != null) {
				String urls = Constants.rebrand_Properties.getProperty("rebrandURLS");
				JSONObject obj = new JSONObject();
				if (urls != null) {
					String[] u = urls.split(",");
					for (int i = 0; i < u.length; i++) {
						String url = Constants.rebrand_Properties.getProperty(u[i], null);
						obj.put(u[i], url);
					}
					Constants.rebrand_Urls = obj;
				}
			}
		} catch (Exception e) {
			logger.log(Level.WARNING, null, e);
		}
	}

	/**
	 * Wraps getFilterRangeJSON with fixed fields. hf tells whether the sheet has a filter range, a
	 * and DU are constants, and sn is always the sheet's own name, overwriting the sn taken from
	 * the range's sheet.
	 */
	public static JSONObject getFilterDetails(Sheet sheet) {
		JSONObject json = getFilterRangeJSON(sheet);
		boolean hf = true;
		if (json == null) {
			json = new JSONObject();
			hf = false;
		}
		json.put("a", 265);
		json.put("DU", true);
		json.put("hf", hf);
		json.put("sn", sheet.getName());
		return json;
	}

	/**
	 * Null when the sheet has no filter range; otherwise it holds sn, the range bounds nested
	 * under range, and fc from ActionUtil.
	 */
	public static JSONObject getFilterRangeJSON(Sheet sheet) {
		FilterRange fr = sheet.getFilterRange();
		JSONObject json = null;
		if (fr != null) {
			Range range = fr.getRange();
			json = new JSONObject();
			JSONObject obj = new JSONObject();
			obj.put("sr", range.getStartRowIndex());
			obj.put("sc", range.getStartColIndex());
			obj.put("er", range.getEndRowIndex());
			obj.put("ec", range.getEndColIndex());
			json.put("sn", range.getSheet().getName());
			json.put("range", obj);
			json.put("fc", ActionUtil.getFilterCriteriaAppliedCols(fr));
		}
		return json;

	}

	/**
	 * Maps the short operator codes eq, !eq, lt, gt, lte and gte to their symbols; null and any
	 * other text come back unchanged. findFilterOperatorString maps the symbols back, so lte
	 * becomes <= and then lte again.
	 */
	public static String findFilterOperator(String operatorCriteria) {

		if (operatorCriteria != null) {
			switch (operatorCriteria) {
				case "eq":
					return "=";
				case "!eq":
					return "!=";
				case "lt":
					return "<";
				case "gt":
					return ">";
				case "lte":
					return "<=";
				case "gte":
					return ">=";
				default:
					return operatorCriteria;
			}
		} else
			return operatorCriteria;

	}

	/**
	 * Inverse of findFilterOperator for the six symbols. Other text is returned as given, and null
	 * throws NullPointerException.
	 */
	public static String findFilterOperatorString(String operatorCriteria) {

		if (operatorCriteria.equals("=")) {
			operatorCriteria = "eq";
		} else if (operatorCriteria.equals("!=")) {
			operatorCriteria = "!eq";
		} else if (operatorCriteria.equals("<")) {
			operatorCriteria = "lt";
		} else if (operatorCriteria.equals(">")) {
			operatorCriteria = "gt";
		} else if (operatorCriteria.equals("<=")) {
			operatorCriteria = "lte";
		} else if (operatorCriteria.equals(">=")) {
			operatorCriteria = "gte";
		}
		return operatorCriteria;
	}

	/**
	 * StringTokenizer treats each character of delim as a separator. Tokens are trimmed, empty
	 * ones are skipped, and the rest are lowercased. Example: " A, ,b " with "," gives [a, b]. A
	 * null argument returns the shared immutable Collections.EMPTY_LIST, so callers must not add
	 * to it.
	 */
	public static List convertStringToList(String string, String delim) {
		if (string == null || delim == null) {
			return Collections.EMPTY_LIST;
		}

		List list = new ArrayList();
		StringTokenizer st = new StringTokenizer(string, delim);
		while (st.hasMoreTokens()) {
			String str = st.nextToken().trim();
			if (str.length() > 0) {
				list.add(str.toLowerCase()); // all properties and params are case insensitive
			}
		}

		return list;
	}

	/**
	 * The delimiter follows every element, the last one too: [a, b] with "," gives "a,b,". An
	 * empty list gives an empty string, null arguments give null, and a null element throws.
	 */
	public static String convertListtoString(List list, String delim) {
		if (list == null || delim == null) {
			return null;
		}

		StringBuilder builder = new StringBuilder();
		Iterator itr = list.iterator();
		while (itr.hasNext()) {
			builder.append(itr.next().toString());
			builder.append(delim);
		}
		return builder.toString();
	}

	/*
	 * To refactor file name if have spaces and other special character
	 */
	public static String encodeFileName(String fileName, String browser) {
		// URL-encodes the name as UTF-8. A space becomes '+' and a literal '+' becomes %2B, so
		// turning '+' back into a space restores only spaces. Example: my file+1 gives my file%2B1
		// by default, and my%20file%2B1 when the browser string passes the test below. A null
		// browser gets the first form.
		String refactFileName = null;
		String encodedFileName = null;
		try {

			/* URLEncoder.encode converts " " to "+" not "%20" */
			refactFileName = URLEncoder.encode(fileName, "UTF-8");
			refactFileName = refactFileName.replace("+", " ");
			// To refactor file name if have spaces and other special character
			encodedFileName = refactFileName.replace(" ", "%20");
		} catch (Exception e) {
			logger.log(Level.WARNING, "Exception while encoding file name", e);
		}
		if ((browser != null) && (browser.indexOf("MSIE") != -1)) {
			// IE, so use an encoded filename
			refactFileName = encodedFileName;
		}
		return refactFileName;
	}

	/**
	 * Reads into a buffer sized by available() at call time, so the result holds at most that many
	 * bytes. The loop stops at end of stream or when the buffer is full, since a zero-length read
	 * returns 0. A null stream or any exception gives null.
	 */
	public static byte[] readStream(InputStream resourceAsStream) {
		byte[] buf = null;
		if (resourceAsStream == null) {
			return null;
		}
		try {
			buf = new byte[resourceAsStream.available()]; // array has exact size of input
			// Increment the total count so you know how many bytes have been read, and how many are left
			int total = 0;
			// Read until InputStream read() returns zero, and increment the total
			while (true) {
				int n = resourceAsStream.read(buf, total, (buf.length - total));
				if (n <= 0) { // no more bytes to read
					break;
				}
				total += n;
			}
		} catch (Exception e) {
			logger.log(Level.WARNING, null, e);
			return null;
		}
		return buf;
	}

	/**
	 * Tests whether a complete conditional format string equals one of five built-in shapes made
	 * from the decimal format's positive section. On a match it writes FORMATTYPE and
	 * NEGATIVEFRMT, 0 to 4, into the String-keyed props. Example: a positive section #,##0.00 and
	 * the string [>=0]#,##0.00;[RED]-#,##0.00 match shape 2. For CURRENCY it also writes SYMBOL as
	 * language(country) and removes the currency symbol first. Spaces are removed too unless
	 * isServer is set; callers pass isCustomPattern for it.
	 */
	private static boolean isOfPreDefinedConditionalPattern(String patternPositive, Cell.Type type, Format readOnlyFormat, HashMap<String, Object> props, boolean isServer) { 
			String typeStr = type.toString();
			
			SpecialFormat spf = null;
			DecimalFormat df = null;
			if(readOnlyFormat instanceof SpecialFormat){
				spf = (SpecialFormat) readOnlyFormat;
				df = spf.getDecimalFormat();
			}else{
				df = (DecimalFormat) readOnlyFormat;
			}
			// The localized pattern must contain ';'. Only the part before it, the positive
			// section, is used to build the shapes.
			String pattern = df.toLocalizedPattern();
			
			pattern = pattern.substring(0, pattern.indexOf(";"));
	
			if (type == Cell.Type.CURRENCY) {
				Locale currencyLocale = spf.getCurrencyLocale();
				props.put("SYMBOL", currencyLocale.getLanguage() + "("+ currencyLocale.getCountry() + ")");
				String currencySymbol = LocaleUtil.getCurrencySymbol(currencyLocale);
				patternPositive = patternPositive.replace(currencySymbol, "");
				if(!isServer){
					patternPositive = patternPositive.replaceAll(" ","");
				}
			}
			// Quote marks are removed so quoted literals in the stored string compare equal to the
			// unquoted shapes.
			if (patternPositive.contains("\"")) {
				patternPositive = patternPositive.replaceAll("\"", "");
			}
			// BLACK
			if (patternPositive.equals("[>=0]" + pattern + ";-" + pattern)) {
				props.put("FORMATTYPE", typeStr);				
				props.put("NEGATIVEFRMT", 0);
				return true;
			}
			if (patternPositive.equals("[>=0]" + pattern + ";[RED]" + pattern)) {
				props.put("FORMATTYPE", typeStr);
				props.put("NEGATIVEFRMT", 1);
				return true;
			}
			
			if (patternPositive.equals("[>=0]" + pattern + ";[RED]-" + pattern)) {
				props.put("FORMATTYPE", typeStr);				
				props.put("NEGATIVEFRMT", 2);
				return true;
			}
			if (patternPositive.equals("[>=0]" + pattern + ";(" + pattern + ")")) {
				props.put("FORMATTYPE", typeStr);				
				props.put("NEGATIVEFRMT", 3);
				return true;
			}
			if (patternPositive.equals("[>=0]" + pattern + ";[RED](" + pattern + ")")) {
				props.put("FORMATTYPE", typeStr);				
				props.put("NEGATIVEFRMT", 4);
				return true;
			}
			return false;
		}
	
	/**
	 * Classifies the number format of the cell at rowIndex and endColIndex into a FormatProps map.
	 * No pattern gives an empty FORMATTYPE; an undefined type or the default float pattern gives
	 * UNDEFINED. Otherwise FORMATSTRING is the localized pattern and FORMATTYPE starts as CUSTOM.
	 * A named type replaces CUSTOM when the pattern passes the checks below, and ISCUSTOM records
	 * which outcome won.
	 */
	public static HashMap<FormatProps, Object> extractCellFormatInFo(Workbook book, Sheet sheet, int rowIndex, int endColIndex) throws Exception {
		ReadOnlyCell hardCell = sheet.getReadOnlyCell(rowIndex, endColIndex);
		SpecialFormat spf = null;
		Pattern pattern = null;

		if (hardCell != null) {
			Cell cell = hardCell.getCell();
			if (cell != null) {
				pattern = ((CellImpl) cell).getPattern(2);
			}
		}
		HashMap<FormatProps, Object> props = new HashMap<FormatProps, Object>();
		String formatStr = "";
		boolean isCustomFormat = false;
		
		if (pattern == null) {
			props.put(FormatProps.FORMATTYPE, "");
			props.put(FormatProps.FORMATSTRING, "");
			props.put(FormatProps.ISCUSTOM, false);
			return props;
		}else if (pattern.getType() == Cell.Type.UNDEFINED || ((pattern.getType() == Cell.Type.FLOAT) && Pattern.isDefaultPattern(pattern))) {
			props.put(FormatProps.FORMATTYPE, "UNDEFINED");
			props.put(FormatProps.FORMATSTRING, "");
			props.put(FormatProps.ISCUSTOM, false);
			return props;
		} else {
			formatStr = pattern.getLocalizedPatternString();
			Cell.Type type = pattern.getType();
			String typeStr = type.toString();
			Format readOnlyFormat = pattern.getFormatReadOnly();
			Locale locale = pattern.getLocale();
			props.put(FormatProps.FORMATTYPE, "CUSTOM");
			props.put(FormatProps.FORMATSTRING, formatStr);
			// Every case ends with isCustomFormat set. A break inside a nested check skips the
			// rest of the case, so the first failed check decides.
			switch (type) {
				case STRING:
					// A string pattern counts as predefined only when it is not custom.
					if(!pattern.isCustomPattern()){
						props.put(FormatProps.FORMATTYPE, typeStr);
						isCustomFormat = false;
						break;
					}else{
						isCustomFormat = true;
						break;
					}				
				case DATETIME:
				case TIME:
				case DATE:
					// Conditional date and time patterns are always custom. Otherwise the
					// localized string is matched against the book's function-locale date and time
					// lists and against the duration list.
					if (!pattern.isConditionalPattern()) {
						Locale defaultLocale = book.getFunctionLocale();
		
						// DateFormats
						List dateformats = JSONArray.toList(DateFormatUtil.getDateFormats(defaultLocale));
						List timeformats = JSONArray.toList(DateFormatUtil.getTimeFormats(defaultLocale));
		
						List<String> durationformats = DateFormatUtil.getDurationFormats();
		
						String datePart = "", timePart = "";
		
						if (type == Cell.Type.TIME && durationformats.contains(formatStr)){
							 isCustomFormat = false;
							props.put(FormatProps.FORMATTYPE, "DURATION");
							break;
						}else if ((type == Cell.Type.DATE) && dateformats.contains(formatStr) || ((type == Cell.Type.TIME) && timeformats.contains(formatStr))) {
							 isCustomFormat = false;
							props.put(FormatProps.FORMATTYPE, typeStr);
							break;
						} else if (type == Cell.Type.DATETIME) {
							// Markers are tried in order, and the first one found splits the
							// string: the date part ends one character before it, dropping the
							// separator, and the time part starts at it. Example: MM/dd/yyyy hh:mm
							// a matches h at index 11, giving MM/dd/yyyy and hh:mm a. Longer
							// markers come first, so a prefix such as a h stays with the time
							// part. With no marker both parts stay empty and the format is custom.
							String[] possibletimepatterns = { "z h", "ah", "a h", "'kl", "h", "H" };
							for (String p : possibletimepatterns) {
								if (formatStr.contains(p)) {
									datePart = formatStr.substring(0, formatStr.indexOf(p) - 1);
									timePart = formatStr.substring(formatStr.indexOf(p));
									break;
								}
							}
							datePart = datePart.trim();
							timePart = timePart.trim();
		
							if (dateformats.contains(datePart) && timeformats.contains(timePart)) {
								isCustomFormat = false;
								props.put(FormatProps.FORMATTYPE, typeStr);
								props.put(FormatProps.DATEFORMAT, datePart);
								props.put(FormatProps.TIMEFORMAT, timePart);
								break;
							}
						}
					}
					// Reached by every date or time pattern not matched above.
					isCustomFormat = true;
					break;
		
				case PERCENTAGE:
				case SCIENTIFIC:
				case FLOAT:
				case CURRENCY:
					// Numeric types record the pattern's locale before any check, so even custom
					// results carry LANGUAGE and COUNTRY.
					props.put(FormatProps.LANGUAGE, locale.getLanguage());
					props.put(FormatProps.COUNTRY, locale.getCountry());
					if (type == Cell.Type.FLOAT) {
						// A float with a regional type is reported as REGIONAL and skips all
						// decimal checks.
						Pattern.RegionalType regionalType = pattern.getRegionalType();
						if (!regionalType.equals(Pattern.RegionalType.NONE)) {
							isCustomFormat = false;
							props.put(FormatProps.FORMATTYPE, "REGIONAL");
							props.put(FormatProps.REGIONALTYPE, regionalType.getString());
							break;
						}
					}
					DecimalFormat temp_df = null;
					if (readOnlyFormat instanceof SpecialFormat) {
						spf = (SpecialFormat) readOnlyFormat;
						// Space positions, embedded text or a display factor above 1 make the
						// result custom. A custom, unconditional pattern is also custom when it
						// has a prefix, or a suffix other than %.
						if ((spf.getSpaceIndexs() != null && !spf.getSpaceIndexs().isEmpty()) || (spf.getEmbeddedTextMap() != null && !spf.getEmbeddedTextMap().isEmpty()) || (spf.getDisplayFactor() > 1)) {
							isCustomFormat = true;
							break;
						} else if (pattern.isCustomPattern() && !pattern.isConditionalPattern()) {
							boolean isPrefixPresent = spf.getPrefix() != null ? true : false;
							boolean isSuffixPresent = spf.getSuffix() != null ? true : false;
							if (isPrefixPresent || (isSuffixPresent && !spf.getSuffix().equals("%"))) {
								isCustomFormat = true;
								break;
							}
						}
		
						temp_df = spf.getDecimalFormat();
						if (temp_df == null) {
							isCustomFormat = true;
							break;
						}
					} else {
						temp_df = (DecimalFormat) readOnlyFormat;
						if (temp_df == null) {
							isCustomFormat = true;
							break;
						}
					}
					// These three settings are stored for every numeric result that gets this far.
					// A single conditional branch must repeat them below.
					int decimalCount = temp_df.getMinimumFractionDigits();
					int zeroCount = temp_df.getMinimumIntegerDigits();
					boolean isGroupingUsed = temp_df.isGroupingUsed();
					props.put(FormatProps.DECIMALS, decimalCount);
					props.put(FormatProps.LEADINGZEROES, zeroCount);
					props.put(FormatProps.ISGROUPINGUSED, isGroupingUsed);
		
					// A conditional or coloured pattern can only be a preset when it is FLOAT or
					// CURRENCY with a single conditional branch of the same type. That branch must
					// have no space positions or embedded text, and the same decimals, leading
					// zeros and grouping. The full string must then match one of the five shapes
					// in isOfPreDefinedConditionalPatternNew.
					if (pattern.isConditionalPattern() || pattern.getColor() != null) {
						if (type == Cell.Type.FLOAT || type == Cell.Type.CURRENCY) {
							Map<Expression, Pattern> condPatterns = pattern.getConditionalPatternsMap();
							if (condPatterns.size() > 1) {
								isCustomFormat = true;
								break;
							}
							Pattern condPattern = condPatterns.values().iterator().next();
							Format readOnlyFormat1 = condPattern.getFormatReadOnly();
							if (type != condPattern.getType()) {
								isCustomFormat = true;
								break;
							} else if (readOnlyFormat1 instanceof SpecialFormat) {
								SpecialFormat spf1 = (SpecialFormat) readOnlyFormat1;
								if ((spf1.getSpaceIndexs() != null && !spf1.getSpaceIndexs().isEmpty()) || (spf1.getEmbeddedTextMap() != null && !spf1.getEmbeddedTextMap().isEmpty())) {
									isCustomFormat = true;
									break;
								} else if ((temp_df = ((SpecialFormat) readOnlyFormat1).getDecimalFormat()) == null) {
									isCustomFormat = true;
									break;
								}
							} else {
								temp_df = (DecimalFormat) readOnlyFormat1;
								if (temp_df == null) {
									isCustomFormat = true;
									break;
								}
							}
		
							int decimalCount2 = temp_df.getMinimumFractionDigits();
							int zeroCount2 = temp_df.getMinimumIntegerDigits();
							boolean isGroupingUsed2 = temp_df.isGroupingUsed();
		
							if ((decimalCount2 != decimalCount) || (zeroCount2 != zeroCount) || (isGroupingUsed != isGroupingUsed2)) {
								isCustomFormat = true;
								break;
							}
		
							isCustomFormat = !isOfPreDefinedConditionalPatternNew(formatStr, type, readOnlyFormat, props, pattern.isCustomPattern());
							break;
						}
						isCustomFormat = true;
						break;
					}
					// Unconditional numbers: the case labels fall through, so PERCENTAGE must pass
					// its own check and the SCIENTIFIC one (no grouping, one leading zero) before
					// reaching FLOAT, which marks the type as determined. CURRENCY lands in
					// default, so an unconditional currency format is always custom.
					isCustomFormat = true;
					boolean isFormatDetermined = false;
					switch (type) {
						case PERCENTAGE:
							if (isGroupingUsed || zeroCount != 1 || spf.getEmbeddedTextMap() != null) {
								break;
							}
		
						case SCIENTIFIC:
							if (isGroupingUsed || zeroCount != 1) {
								break;
							}
		
						case FLOAT:
							isFormatDetermined = true;
							props.put(FormatProps.FORMATTYPE, typeStr);
							break;
		
						default:
							break;

					}
					if (!isFormatDetermined) {
						isCustomFormat = true;
		
					} else {
						isCustomFormat = false;
					}
					break;
		
				// Fractions are preset only when unconditional and with at most three denominator
				// digits; that digit count is also returned as FRACTIONDIGITS.
				case FRACTION:
					if (pattern.isConditionalPattern()) {
						isCustomFormat = true;
						break;
		
					}
					ZFractionFormat zv = (ZFractionFormat) readOnlyFormat;
					if (zv.getMaxDenomDigits() > 3) {
						isCustomFormat = true;
						break;
					}
					props.put(FormatProps.FORMATTYPE, typeStr);
					props.put(FormatProps.FRACTIONDIGITS, zv.getMaxDenomDigits());
					isCustomFormat = false;
					break;
				default:
					isCustomFormat = true;
			}
			// Written on every path past the two early returns.
			props.put(FormatProps.ISCUSTOM, isCustomFormat);
		}
		return props;
	}
	
	/**
	 * FormatProps-keyed twin of isOfPreDefinedConditionalPattern, used by extractCellFormatInFo.
	 * It checks the same five shapes with the same currency handling, writing SYMBOL, FORMATTYPE
	 * and NEGATIVEFORMAT.
	 */
	private static boolean isOfPreDefinedConditionalPatternNew(String patternPositive, Cell.Type type, Format readOnlyFormat, HashMap<FormatProps, Object> props, boolean isServer) {
		String typeStr = type.toString();

		SpecialFormat spf = null;
		DecimalFormat df = null;
		if (readOnlyFormat instanceof SpecialFormat) {
			spf = (SpecialFormat) readOnlyFormat;
			df = spf.getDecimalFormat();
		} else {
			df = (DecimalFormat) readOnlyFormat;
		}
		String pattern = df.toLocalizedPattern();
		pattern = pattern.substring(0, pattern.indexOf(";"));

		if (type == Cell.Type.CURRENCY) {
			Locale currencyLocale = spf.getCurrencyLocale();
			props.put(FormatProps.SYMBOL, currencyLocale.getLanguage() + "(" + currencyLocale.getCountry() + ")");
			String currencySymbol = LocaleUtil.getCurrencySymbol(currencyLocale);
			patternPositive = patternPositive.replace(currencySymbol, "");
			if (!isServer) {
				patternPositive = patternPositive.replaceAll(" ", "");
			}
		}
		if (patternPositive.contains("\"")) {
			patternPositive = patternPositive.replaceAll("\"", "");
		}
		// BLACK
		if (patternPositive.equals("[>=0]" + pattern + ";-" + pattern)) {
			props.put(FormatProps.FORMATTYPE, typeStr);
			props.put(FormatProps.NEGATIVEFORMAT, 0);
			return true;
		}
		if (patternPositive.equals("[>=0]" + pattern + ";[RED]" + pattern)) {
			props.put(FormatProps.FORMATTYPE, typeStr);
			props.put(FormatProps.NEGATIVEFORMAT, 1);
			return true;
		}
		if (patternPositive.equals("[>=0]" + pattern + ";[RED]-" + pattern)) {
			props.put(FormatProps.FORMATTYPE, typeStr);
			props.put(FormatProps.NEGATIVEFORMAT, 2);
			return true;
		}
		if (patternPositive.equals("[>=0]" + pattern + ";(" + pattern + ")")) {
			props.put(FormatProps.FORMATTYPE, typeStr);
			props.put(FormatProps.NEGATIVEFORMAT, 3);
			return true;
		}
		if (patternPositive.equals("[>=0]" + pattern + ";[RED](" + pattern + ")")) {
			props.put(FormatProps.FORMATTYPE, typeStr);
			props.put(FormatProps.NEGATIVEFORMAT, 4);
			return true;
		}
		return false;
	}
	
	
	
	
	/**
	 * String-keyed twin of extractCellFormatInFo for the cell at rowIndex and colIndex on the
	 * named sheet, with the same checks. Only the keys differ: date and time parts go under
	 * DATEFMRT and TIMEFMRT, conditional shapes are matched by isOfPreDefinedConditionalPattern
	 * under NEGATIVEFRMT, and fractions report no digit count.
	 */
	public static HashMap<String,Object> getCellFormatInfo(Workbook book, String sheetName, int startRowIndex, int startColIndex, int endRowIndex, int endColIndex, int rowIndex, int colIndex, boolean isAnyCondition) throws Exception {
		ReadOnlyCell hardCell = book.getSheet(sheetName).getReadOnlyCell(rowIndex, colIndex);
		SpecialFormat spf = null;
		Pattern pattern = null;

		if (hardCell != null) {
			Cell cell = hardCell.getCell();
			if (cell != null) {
				pattern = ((CellImpl) cell).getPattern(2);
			}
		}
		HashMap<String,Object> props = new HashMap<String,Object>();
		String formatStr = "";
		boolean isCustomFormat = false;
		
		if (pattern == null) {
			props.put("FORMATTYPE", "");
			props.put("FORMATSTRING", "");
			props.put("ISCUSTOM", false);
			return props;
		}else if (pattern.getType() == Cell.Type.UNDEFINED || ((pattern.getType() == Cell.Type.FLOAT) && Pattern.isDefaultPattern(pattern))) {
			props.put("FORMATTYPE", "UNDEFINED");
			props.put("FORMATSTRING", "");
			props.put("ISCUSTOM", false);
			return props;
		} else {
			formatStr = pattern.getLocalizedPatternString();
			Cell.Type type = pattern.getType();
			String typeStr = type.toString();
			Format readOnlyFormat = pattern.getFormatReadOnly();
			Locale locale = pattern.getLocale();
			props.put("FORMATTYPE", "CUSTOM");
			props.put("FORMATSTRING", formatStr);
			switch (type) {
				case STRING:
					if(!pattern.isCustomPattern()){
						props.put("FORMATTYPE", typeStr);
						isCustomFormat = false;
						break;
					}else{
						isCustomFormat = true;
						break;
					}				
				case DATETIME:
				case TIME:
				case DATE:
					if (!pattern.isConditionalPattern()) {
						Locale defaultLocale = book.getFunctionLocale();
		
						// DateFormats
						List dateformats = JSONArray.toList(DateFormatUtil.getDateFormats(defaultLocale));
						List timeformats = JSONArray.toList(DateFormatUtil.getTimeFormats(defaultLocale));
		
						List<String> durationformats = DateFormatUtil.getDurationFormats();
		
						String datePart = "", timePart = "";
		
						if (type == Cell.Type.TIME && durationformats.contains(formatStr)){
							 isCustomFormat = false;
							props.put("FORMATTYPE", "DURATION");
							break;
						}else if ((type == Cell.Type.DATE) && dateformats.contains(formatStr) || ((type == Cell.Type.TIME) && timeformats.contains(formatStr))) {
							 isCustomFormat = false;
							props.put("FORMATTYPE", typeStr);
							break;
						} else if (type == Cell.Type.DATETIME) {
							String[] possibletimepatterns = { "z h", "ah", "a h", "'kl", "h", "H" };
							for (String p : possibletimepatterns) {
								if (formatStr.contains(p)) {
									datePart = formatStr.substring(0, formatStr.indexOf(p) - 1);
									timePart = formatStr.substring(formatStr.indexOf(p));
									break;
								}
							}
							datePart = datePart.trim();
							timePart = timePart.trim();
		
							if (dateformats.contains(datePart) && timeformats.contains(timePart)) {
								isCustomFormat = false;
								props.put("FORMATTYPE", typeStr);
								props.put("DATEFMRT", datePart);
								props.put("TIMEFMRT", timePart);
								break;
							}
						}
					}
					isCustomFormat = true;
					break;
		
				case PERCENTAGE:
				case SCIENTIFIC:
				case FLOAT:
				case CURRENCY:
					props.put("LANGUAGE", locale.getLanguage());
					props.put("COUNTRY", locale.getCountry());
					if (type == Cell.Type.FLOAT) {
						Pattern.RegionalType regionalType = pattern.getRegionalType();
						if (!regionalType.equals(Pattern.RegionalType.NONE)) {
							isCustomFormat = false;
							props.put("FORMATTYPE", "REGIONAL");
							props.put("REGIONALTYPE", regionalType.getString());
							break;
						}
					}
					DecimalFormat temp_df = null;
					if (readOnlyFormat instanceof SpecialFormat) {
						spf = (SpecialFormat) readOnlyFormat;
						if ((spf.getSpaceIndexs() != null && !spf.getSpaceIndexs().isEmpty()) || (spf.getEmbeddedTextMap() != null && !spf.getEmbeddedTextMap().isEmpty()) || (spf.getDisplayFactor() > 1)) {
							isCustomFormat = true;
							break;
						} else if (pattern.isCustomPattern() && !pattern.isConditionalPattern()) {
							boolean isPrefixPresent = spf.getPrefix() != null ? true : false;
							boolean isSuffixPresent = spf.getSuffix() != null ? true : false;
							if (isPrefixPresent || (isSuffixPresent && !spf.getSuffix().equals("%"))) {
								isCustomFormat = true;
								break;
							}
						}
		
						temp_df = spf.getDecimalFormat();
						if (temp_df == null) {
							isCustomFormat = true;
							break;
						}
					} else {
						temp_df = (DecimalFormat) readOnlyFormat;
						if (temp_df == null) {
							isCustomFormat = true;
							break;
						}
					}
					int decimalCount = temp_df.getMinimumFractionDigits();
					int zeroCount = temp_df.getMinimumIntegerDigits();
					boolean isGroupingUsed = temp_df.isGroupingUsed();
					props.put("DECIMALS", decimalCount);
					props.put("LEADINGZEROES", zeroCount);
					props.put("ISGROUPINGUSED", isGroupingUsed);
		
					if (pattern.isConditionalPattern() || pattern.getColor() != null) {
						if (type == Cell.Type.FLOAT || type == Cell.Type.CURRENCY) {
							Map<Expression, Pattern> condPatterns = pattern.getConditionalPatternsMap();
							if (condPatterns.size() > 1) {
								isCustomFormat = true;
								break;
							}
							Pattern condPattern = condPatterns.values().iterator().next();
							Format readOnlyFormat1 = condPattern.getFormatReadOnly();
							if (type != condPattern.getType()) {
								isCustomFormat = true;
								break;
							} else if (readOnlyFormat1 instanceof SpecialFormat) {
								SpecialFormat spf1 = (SpecialFormat) readOnlyFormat1;
								if ((spf1.getSpaceIndexs() != null && !spf1.getSpaceIndexs().isEmpty()) || (spf1.getEmbeddedTextMap() != null && !spf1.getEmbeddedTextMap().isEmpty())) {
									isCustomFormat = true;
									break;
								} else if ((temp_df = ((SpecialFormat) readOnlyFormat1).getDecimalFormat()) == null) {
									isCustomFormat = true;
									break;
								}
							} else {
								temp_df = (DecimalFormat) readOnlyFormat1;
								if (temp_df == null) {
									isCustomFormat = true;
									break;
								}
							}
		
							int decimalCount2 = temp_df.getMinimumFractionDigits();
							int zeroCount2 = temp_df.getMinimumIntegerDigits();
							boolean isGroupingUsed2 = temp_df.isGroupingUsed();
		
							if ((decimalCount2 != decimalCount) || (zeroCount2 != zeroCount) || (isGroupingUsed != isGroupingUsed2)) {
								isCustomFormat = true;
								break;
							}
		
							// Uses the String-keyed matcher so NEGATIVEFRMT and SYMBOL land in
							// this map.
							isCustomFormat = !isOfPreDefinedConditionalPattern(formatStr, type, readOnlyFormat, props, pattern.isCustomPattern());
							break;
						}
						isCustomFormat = true;
						break;
					}
					isCustomFormat = true;
					boolean isFormatDetermined = false;
					switch (type) {
						case PERCENTAGE:
							if (isGroupingUsed || zeroCount != 1 || spf.getEmbeddedTextMap() != null) {
								break;
							}
		
						case SCIENTIFIC:
							if (isGroupingUsed || zeroCount != 1) {
								break;
							}
		
						case FLOAT:
							isFormatDetermined = true;
							props.put("FORMATTYPE", typeStr);
							break;
		
						default:
							break;

					}
					if (!isFormatDetermined) {
						isCustomFormat = true;
		
					} else {
						isCustomFormat = false;
					}
					break;
		
				case FRACTION:
					if (pattern.isConditionalPattern()) {
						isCustomFormat = true;
						break;
		
					}
					ZFractionFormat zv = (ZFractionFormat) readOnlyFormat;
					if (zv.getMaxDenomDigits() > 3) {
						isCustomFormat = true;
						break;
					}
					// Unlike extractCellFormatInFo, no denominator digit count is stored.
					props.put("FORMATTYPE", typeStr);
					isCustomFormat = false;
					break;
				default:
					isCustomFormat = true;
			}
			props.put("ISCUSTOM", isCustomFormat);
		}
		return props;
	}
	
	
	
	
	  /**
	   * Sets the grouping size on the pattern's DecimalFormat, unwrapping a SpecialFormat first,
	   * and changes the format in place. It then recurses into every conditional branch so nested
	   * patterns get the same size. A SpecialFormat without a decimal format is skipped, but its
	   * branches are still visited.
	   */
	  private static void setGroupingSize(Pattern pattern, int groupingSize) {
	Format readOnlyFormat = pattern.getFormatReadOnly();
	if (readOnlyFormat instanceof SpecialFormat) {
	SpecialFormat spf = (SpecialFormat) readOnlyFormat;
	readOnlyFormat = spf.getDecimalFormat();
	}
	if (readOnlyFormat != null) {
	DecimalFormat df = (DecimalFormat) readOnlyFormat;
	df.setGroupingSize(groupingSize);
	}

	if (pattern.isConditionalPattern()) {
	for (Expression expr : pattern.getConditionalPatternsMap().keySet()) {
	Pattern conditionalPattern = pattern.getConditionalPatternsMap().get(expr);
	setGroupingSize(conditionalPattern, groupingSize);
	}
	}
	}

	
	/**
	 * Keys of the map that extractCellFormatInFo returns and that
	 * isOfPreDefinedConditionalPatternNew fills.
	 */
	public enum FormatProps{
		FORMATTYPE, FORMATSTRING, LANGUAGE, COUNTRY, DATEFORMAT, TIMEFORMAT, ISCUSTOM, DECIMALS, LEADINGZEROES, ISGROUPINGUSED, REGIONALTYPE, SYMBOL, NEGATIVEFORMAT, FRACTIONDIGITS, REPEATINDEX, REPEATLOCATION, REPEATCHAR;
	}
	
	public static enum JsViewType {
		SHEET, SHEETSCRATCH, DEFER, SHEETSCRATCH_DEFER
	};
	
	 /**
	  * Returns the regional format names offered for a locale as key-to-label pairs. Both language
	  * and country must match one of the listed pairs exactly, so any other locale, a bare
	  * language such as en included, gives an empty object. Example: fi_FI gives only ZipCode.
	  */
	 public static JSONObject regionalFormats(Locale locale){
		   List<String> possibleregionalFormats = new ArrayList<String>();
		   JSONObject obj = new JSONObject();

		   if (locale.getLanguage().equals("en") && locale.getCountry().equals("US")){
		   obj.put("PhoneNumber", "Phone Number");
		   obj.put("SSN", "Social Security Number");
		   obj.put("ZipCode", "Zip Code");
		   obj.put("ZipCode4", "Zip Code +4");
		   Map<String, String> usPhn = new HashMap<String, String>();
		   usPhn.put("Mobile", "Mobile");
		   usPhn.put("SSN", "Socical Security Number");
		   }else if (locale.getLanguage().equals("ar") && locale.getCountry().equals("DZ")){
		   obj.put("PhoneNumber", "Phone Number");
		   obj.put("SSN", "Social Security Number");
		   obj.put("ZipCode", "Zip Code");
		   obj.put("ZipCode4", "Zip Code +4");
		  }  else if (locale.getLanguage().equals("hr") && locale.getCountry().equals("HR")){
		   obj.put("PhoneNumber", "Phone Number");
		   obj.put("SSN", "Social Security Number");
		   obj.put("ZipCode", "Zip Code");
		  }  else if (locale.getLanguage().equals("cs") && locale.getCountry().equals("CZ")){
		   obj.put("PhoneNumber", "Phone Number");
		   obj.put("ZipCode", "Zip Code");
		  } else if (locale.getLanguage().equals("en") && locale.getCountry().equals("CA")){
		   obj.put("PhoneNumber", "Phone Number");
		   obj.put("SSN", "Social Security Number");
		  }else if (locale.getLanguage().equals("de") && locale.getCountry().equals("DE")){
		   obj.put("SSN", "Social Security Number");
		   obj.put("ZipCode", "Zip Code");
		  }else if (locale.getLanguage().equals("fi") && locale.getCountry().equals("FI")){
		   obj.put("ZipCode", "Zip Code");
		  }else if (locale.getLanguage().equals("fr") && locale.getCountry().equals("CA")){
		   obj.put("PhoneNumber", "Phone Number");
		   obj.put("SSN", "Social Security Number");
		  }else if (locale.getLanguage().equals("fr") && locale.getCountry().equals("FR")){
		   obj.put("PhoneNumber", "Phone Number");
		   obj.put("SSN", "Social Security Number");
		   obj.put("ZipCode", "Zip Code");
		  }else if (locale.getLanguage().equals("it") && locale.getCountry().equals("IT")){
		   obj.put("PhoneNumber", "Phone Number");
		   obj.put("SSN", "Social Security Number");
		  }
		   return obj;
		 }
	 
	public static void loadErrorMessages(){
		
	}
	
	/**
	 * Appends the locale names from SupportedLocales.txt to Constants.localeInfo. The file sits in
	 * the context path's sheet/i18n folder, under Constants.rebrandMessagesPath. Every line must
	 * hold '[' before ']'; the names between them are split on commas and trimmed. Example: a line
	 * [en, fr_FR] adds en and fr_FR. IO problems are logged at INFO, and a call after a successful
	 * one appends the names again.
	 */
	public static void loadSupportedLocales() {
		String fileURL = AppResources.getProperty("app.contextPath") + File.separator + "sheet" + File.separator + "i18n" + File.separator+ Constants.rebrandMessagesPath +"SupportedLocales.txt";
		BufferedReader br = null;
		InputStreamReader isr = null;
		try {
			isr = new InputStreamReader(new FileInputStream(fileURL), "UTF-8");
			br = new BufferedReader(isr);
			String currentLine = null;

			while ((currentLine = br.readLine()) != null) {
				currentLine = currentLine.substring(currentLine.indexOf("[") + 1, currentLine.indexOf("]"));
				String[] localeNames = currentLine.split(",");
				for(int i=0; i<localeNames.length ;i++) {
					Constants.localeInfo.add(localeNames[i].trim());
				}
			}

		} catch (UnsupportedEncodingException e) {
			logger.log(Level.INFO, "UnsupportedEncodingException >>>{0}", e.getMessage());

		} catch (FileNotFoundException e) {
			logger.log(Level.INFO, "FileNotFoundException >>>{0}", e.getMessage());

		} catch (IOException e) {
			logger.log(Level.INFO, "IOException >>>{0}", e.getMessage());

		} finally {
			try {
				if (br != null) {
					br.close();
				}
				if (isr != null) {
					isr.close();
				}
			} catch (IOException e) {
				logger.log(Level.INFO, "IOException >>>{0}", e.getMessage());
			}
		}

	}
	
	/**
	 * Reads the DATETIME property of server.home/conf/htmlpathinfo.conf into
	 * Constants.htmlVersionPath, which becomes null when the key is absent. A missing or
	 * unreadable file is logged at INFO and leaves the previous value.
	 */
	public static void loadHTMLVersionPath(){
		
		String filePath = (AppResources.getProperty("server.home") + File.separator + "conf" + File.separator + "htmlpathinfo.conf");
		Properties prop = new Properties();
		InputStream stream = null;
		try {
			
			File dataFile = new File(filePath);
			stream = new FileInputStream(dataFile);
			prop.load(stream);
			Constants.htmlVersionPath = prop.getProperty("DATETIME");

		} catch (FileNotFoundException e) {
			logger.info("FILE NOT FOUND EXCEPTION - while reading /conf/htmlpathinfo.conf");
		} catch (IOException e) {
			logger.info("IO EXCEPTION - while reading /conf/htmlpathinfo.conf");
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					logger.info("IO EXCEPTION - while closing /conf/htmlpathinfo.conf");
				}
			}
		}

	}
	
	/**
	 * Looks up Constants.BRANDNAME in the JSON object on the first line of
	 * server.home/conf/RebrandMap.json. It stores the value plus File.separator in
	 * Constants.rebrandMessagesPath. Only that first line is parsed, so the object must fit on one
	 * line, and a brand missing from it leaves the path unchanged. IO errors are logged at INFO; a
	 * JSON parse error is not caught here.
	 */
	public static void loadRebrandMessagesPath() {
		String brandName = Constants.BRANDNAME;
		String fileURL = AppResources.getProperty("server.home") + File.separator + "conf" + File.separator+ "RebrandMap.json";
		BufferedReader br = null;
		InputStreamReader isr = null;
		try {
			isr = new InputStreamReader(new FileInputStream(fileURL), "UTF-8");
			br = new BufferedReader(isr);
			String currentLine = null;
			if (((currentLine = br.readLine()) != null)) {
				JSONObject jsonObject = new JSONObject(currentLine);
				if(jsonObject.has(brandName)){
					Constants.rebrandMessagesPath = jsonObject.getString(brandName) + File.separator;	
				}
			}

		}  catch (IOException e) {
			logger.log(Level.INFO, "IOException >>>{0}", e.getMessage());

		} finally {
			try {
				if (br != null) {
					br.close();
				}
				if (isr != null) {
					isr.close();
				}
			} catch (IOException e) {
				logger.log(Level.INFO, "IOException >>>{0}", e.getMessage());
			}
		}

	}

	/**
	 * Loads the locale list on first use; while the file yields no names, each call tries again.
	 */
	public static List<String> getSupportedLocales(){
		if(Constants.localeInfo.isEmpty()){
			loadSupportedLocales();
		}
		return Constants.localeInfo;
	}
	
	/**
	 * Picks the closest supported code: the exact Locale.toString form such as fr_CA, else its
	 * language such as fr, else en.
	 */
	public static String getSupportedLocale(Locale locale) {
	
		String returnLocale = locale.toString();
		List<String> localeInfo = getSupportedLocales();
		
		boolean isSupported = localeInfo.indexOf(returnLocale)!=-1;
		if(!isSupported) {
			
			if(localeInfo.indexOf(locale.getLanguage())!=-1) {
				returnLocale = locale.getLanguage(); //base language
			}
			else {
				returnLocale = "en"; //default
			}
		}
		return returnLocale;
	}
	
	
	/**
	 * Builds the stylesheet name from a view-type prefix and viewStatus. Components get
	 * zcomponents/ before the prefix and ui_ after it. For other views, OPEN_VIEW adds pivot_
	 * unless the status is defer when embedded, or load when not embedded. Example: OPEN_VIEW with
	 * load, neither component nor embedded, gives openview_load.css; with defer it gives
	 * openview_pivot_defer.css. A null isComponent, or a null isEmbedded for a non-component,
	 * throws on unboxing.
	 */
	public static String getCSSName(String viewType, String viewStatus, Boolean isComponent, Boolean isEmbedded) {
		JSONObject viewTypeShortMap = new JSONObject();
		viewTypeShortMap.put("OPEN_VIEW", "openview_");
		viewTypeShortMap.put("PUBLIC_VIEW", "publishview_");
		viewTypeShortMap.put("PUBLIC_VIEW_EMBED", "embedview_");
		viewTypeShortMap.put("REMOTE_VIEW_ONLY", "remote_view_only_");
		viewTypeShortMap.put("REMOTE_VIEW", "scratchview_");
		viewTypeShortMap.put("THROWAWAY_VIEW", "gadgetview_");

		String cssNamePrefix = (String)viewTypeShortMap.get(viewType);

		
		if(isComponent){
			cssNamePrefix = "zcomponents/" + cssNamePrefix + "ui_";
		}else if(isEmbedded) {
			if(!viewStatus.equals("defer") && viewType.equals("OPEN_VIEW")){
				cssNamePrefix += "pivot_";
			}
		}else {
			if(!viewStatus.equals("load") && viewType.equals("OPEN_VIEW")){
				cssNamePrefix += "pivot_";
			}
		}
		
		return cssNamePrefix + viewStatus + ".css";
	}
	
	/**
	 * Exact, case-sensitive comparison; a null owner id throws NullPointerException.
	 */
	public static boolean isDocumentOwner(String docOwnerZuid , String userZuid) {
		return docOwnerZuid.equals(userZuid);
	}
	
	/**
	 * Parses each line of the build's Combinations.json under the context path as a JSON object
	 * into Constants.combinations_file_info, so the last line wins. Any exception is logged at
	 * INFO, and the field keeps whatever the last successful line stored.
	 */
	public static void loadCombinationsFile(){
        String fileURL=AppResources.getProperty("app.contextPath")+File.separator+"sheet"+File.separator+"BuildInfo"+File.separator+"Combinations.json";

        BufferedReader br = null;
        InputStreamReader isr = null;
        try {
                isr = new InputStreamReader(new FileInputStream(fileURL), "UTF-8");
                br = new BufferedReader(isr);
                String currentLine=null;

                while ((currentLine = br.readLine()) != null) {
                    Constants.combinations_file_info = new JSONObject(currentLine);
                }

        } catch (UnsupportedEncodingException e) {
                logger.log(Level.INFO, "UnsupportedEncodingException >>>{0}", e.getMessage());
        }catch (FileNotFoundException e) {
                logger.log(Level.INFO, "FileNotFoundException >>>{0}", e.getMessage());
        } catch (IOException e) {
                logger.log(Level.INFO, "IOException >>>{0}", e.getMessage());
        } catch (Exception e) {
        		logger.log(Level.INFO, "Exception    ========== >>>{0}", e.getMessage());
		}
        finally {
                try {
                        if (br != null) {
                                br.close();
                        }
                        if (isr != null) {
                                isr.close();
                        }
                } catch (IOException e) {
                        logger.log(Level.INFO, "IOException >>>{0}", e.getMessage());
                }
        }

	}
	
	/**
	 * Reads device, brand and version hints from a user agent by substring tests. Mobile is set on
	 * its own, while iPad, iPhone and Android are exclusive and checked in that order; Android
	 * also matches Dalvik. A null agent throws NullPointerException.
	 */
	public static HashMap<String,Object> extractWebBrowserInfo(String userAgent) {

		HashMap<String, Object> map = new HashMap<String, Object>();
		boolean isMobile = userAgent.contains("Mobile");
		boolean isIPad = false;
		boolean isIPhone = false;
		boolean isAndroid = false;

		if (userAgent.contains("iPad")) {
			isIPad = true;
		} else if (userAgent.contains("iPhone")) {
			isIPhone = true;
		} else if (userAgent.contains("Android") || userAgent.contains("Dalvik")) {
			isAndroid = true;
		}

		String[] brands = { "Firefox", "Chrome", "Opera", "Safari", "AppleWebKit", "Mozilla" };

		String browser = "";
		int browserVersion = 0;
		if (!userAgent.contains("MSIE")) {
			String version = "";
			// the first listed brand found in the user agent wins
			for (int i = 0; i < 6; i++) {
				if (userAgent.contains(brands[i])) {
					// The brand token runs to the next space and must contain '/'. The version
					// keeps two characters after the slash, one for the fourth brand listed, and
					// then the part before any dot. Example: a token Brand/57.0 gives 57, and
					// Brand/9.1 gives 9.
					String[] browserInfo = userAgent.substring(userAgent.indexOf(brands[i])).split(" ")[0].split("/");
					browser = browserInfo[0];
					version = browserInfo[1].substring(0, 2);
					if (browser.equals("Safari")) {
						version = browserInfo[1].substring(0, 1);
					}
					break;
				}
			}
			if (!"".equals(browser)) {
				browserVersion = Integer.parseInt(version.split("\\.")[0]);
			}
		} else {
			// This branch reads the word after the tested token up to ';', removes dots and keeps
			// the first digit as the version.
			String[] splitValues = userAgent.substring(userAgent.indexOf("MSIE")).split(";")[0].split(" ");
			browser = splitValues[0];
			browserVersion = Integer.parseInt(splitValues[1].replace(".", "").substring(0, 1));
		}

		// FlexBox is true only for the brand and minimum-version pairs in this condition; other
		// brands and an empty brand give false.
		boolean checkFlexFeature = (browser.equals("AppleWebKit") || browser.equals("Safari")) && browserVersion > 4;
		if (checkFlexFeature || (browser.equals("MSIE") && browserVersion > 8)||(browser.equals("Opera") && browserVersion > 12)||(browser.equals("Firefox") && browserVersion > 8)||(browser.equals("Chrome") && browserVersion > 10)) {
			map.put("FlexBox", true);
		} else {
			map.put("FlexBox", false);
		}
		map.put("Name", browser);
		map.put("Version", browserVersion);
		map.put("Mobile", isMobile);
		map.put("iPad", isIPad);
		map.put("iPhone", isIPhone);
		map.put("Android", isAndroid);
		return map;

	}
	
	/**
	 * Only the exact text cached selects CACHED; null and anything else give NON_CACHED.
	 */
	public static TabInfo.TabType getTabType(String tabType) {
        return "cached".equals(tabType) ? TabInfo.TabType.CACHED : TabInfo.TabType.NON_CACHED;
    }
	
	/**
	 * Builds the font list from Constants.rebrand_Properties. SupportedFonts names property keys,
	 * and each key's value is a comma list read in groups of three, each group becoming one array
	 * at the next index of data. The three language-specific keys are used only when
	 * LocaleMsg.getLanguage returns their language or the key equals defaultFontLang; every other
	 * key is always used. Example: A,a,1,B,b,2 adds [A,a,1] and [B,b,2]. A value whose item count
	 * is not a multiple of three throws ArrayIndexOutOfBoundsException.
	 */
	public static JSONObject getI18NFontDetails() {
        JSONObject json = new JSONObject();
        String defaultFont = Constants.rebrand_Properties.getProperty("defaultFont");
        String defaultFontLang = Constants.rebrand_Properties.getProperty("defaultFontLang");
        String lang = Constants.rebrand_Properties.getProperty("SupportedFonts");
        JSONArray jsonArray = new JSONArray();
        if (lang != null) {
            String[] langSplitter = lang.split(",");
            int h = 0;
            for (int i = 0; i < langSplitter.length; i++) {
                String fontDetails = Constants.rebrand_Properties.getProperty(langSplitter[i]);
                JSONArray fontDetailsArr = new JSONArray();
                if (fontDetails != null) {

                    if ("ZHfontDetails".equals(langSplitter[i]) && "zh".equals(LocaleMsg.getLanguage()) || "TAfontDetails".equals(langSplitter[i]) && "ta".equals(LocaleMsg.getLanguage()) || "JAfontDetails".equals(langSplitter[i]) && "ja".equals(LocaleMsg.getLanguage()) || (langSplitter[i].equals(defaultFontLang))) {
                        String[] fontDet = fontDetails.split(",");
                        for (int j = 0; j < fontDet.length; j = j + 3, h++) {
                            fontDetailsArr.put(fontDet[j]);
                            fontDetailsArr.put(fontDet[j + 1]);
                            fontDetailsArr.put(fontDet[j + 2]);

                            // h runs across all keys, so the groups from later keys follow the
                            // earlier ones without gaps.
                            jsonArray.put(h, fontDetailsArr);
                            fontDetailsArr = new JSONArray();
                        }
                    } else if ("ZHfontDetails".equals(langSplitter[i]) || "TAfontDetails".equals(langSplitter[i]) || "JAfontDetails".equals(langSplitter[i])) {
                        continue;
                    } else {
                        String[] fontDet = fontDetails.split(",");
                        for (int j = 0; j < fontDet.length; j = j + 3, h++) {
                            fontDetailsArr.put(fontDet[j]);
                            fontDetailsArr.put(fontDet[j + 1]);
                            fontDetailsArr.put(fontDet[j + 2]);

                            jsonArray.put(h, fontDetailsArr);
                            fontDetailsArr = new JSONArray();
                        }
                    }
                }
            }
        }
        json.put("data", jsonArray);
        json.put("default", defaultFont);
        return json;
    }
	
	/**
	 * Checks share_InvitationLanguageList, a single code or a comma list, for an exact match
	 * without trimming. With en,fr the code fr matches, but with en, fr it does not, because the
	 * item is " fr". A missing or empty list or language gives false.
	 */
	public static boolean isLanguageSupported(String language) {
        String invitationLanguageList = Constants.rebrand_Properties.getProperty("share_InvitationLanguageList");
        if (invitationLanguageList != null && !invitationLanguageList.isEmpty() && language !=null && !language.isEmpty()) {
            if (!invitationLanguageList.contains(",")) {
                return language.equals(invitationLanguageList);
            } else {
                String[] languages = invitationLanguageList.split(",");
                for (String lang : languages) {
                    if (lang != null && !lang.isEmpty() && lang.equals(language)) {
                        return true;
                    }

                }
            }
        }

        return false;
    }
	
	/**
	 * A random UUID string followed directly by the current epoch milliseconds, with no separator.
	 */
	public static String generateUniqueTabID(){
        return UUID.randomUUID().toString() + System.currentTimeMillis();
    }
	
	public static boolean isNewClientUser() {
		return true;
	}
	
}
