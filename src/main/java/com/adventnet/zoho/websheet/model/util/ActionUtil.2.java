package com.adventnet.zoho.websheet.model.util;
import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.ext.SpecialFormat;
import com.adventnet.zoho.websheet.model.style.Pattern;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import net.sf.json.JSONObject;

public class ActionUtil {
    
    /**
     * Maps the underline code to a style value, then styles either whole columns or the given cell
     * range.
     */
    public static void setRangeUnderline(Sheet sheet, int cratR, int cratC, int catR, int catC, int underline, boolean haveToMergeRange)
    {
        String value = getUnderlineValue(underline);
        // Rows 0 through 0xFFFF (65535) count as whole columns, so the style goes to the column
        // header styles of cratC..catC instead of to each cell. Either the flag or these bounds
        // selects that path.
        if (haveToMergeRange || (cratR == 0 && catR == 0xFFFF)) {
            setColumnUnderline(sheet, cratC, catC, value);
            
        } else
            setRangeUnderline(sheet, cratR, cratC, catR, catC, value);

    }

    public static void setColumnStrikeThrough(Sheet sheet, int cratC, int catC, String value)
    {
        // Index 0 of the returned array is passed as the style class and index 1 as the property
        // within it.
        String[] classAndProperty = getClassAndProperty(77);
        // "-1" is treated the same as null, so both pass null as the property value. Every setter
        // below uses the same sentinel.
        if (value == null || value.equals("-1")) { // NO I18N
            value = null;
        }
        setColumnHeaderCellStyle(sheet, cratC, catC, classAndProperty[0], classAndProperty[1], value);
    }

    public static void setRangeStrikeThrough(Sheet sheet, int cratR, int cratC, int catR, int catC, String value)
    {
        String[] classAndProperty = getClassAndProperty(77);
        if (value == null || value.equals("-1")) { // NO I18N
            value = null;
        }
        RangeUtil.setCellStyleProperty(sheet, cratR, cratC, catR, catC, classAndProperty[0], classAndProperty[1], value);
    }

    /**
     * Applies strike-through to each selected range, mapping the int through getStrikeThroughValue
     * before it reaches the style setters.
     */
    public static void setRangeStrikeThrough(Workbook workbook, List<DataRange> selectionData, int underline)
    {
        for (DataRange range : selectionData) {
            int cratR = range.getStartRowIndex();
            int cratC = range.getStartColIndex();
            int catR = range.getEndRowIndex();
            int catC = range.getEndColIndex();
            // The flag is true only when a selection spans row 0 to 65535. Each range is looked up
            // on its own sheet by associated name, so one call can touch several sheets.
            boolean haveToMergeRange = ((cratR == 0) && (catR == 65535)) ? true : false;
            String assosiateSheetName = range.getAssociatedSheetName();
            Sheet sheet = workbook.getSheetByAssociatedName(assosiateSheetName);
            setRangeStrikeThrough(sheet, cratR, cratC, catR, catC, underline, haveToMergeRange);
        }

    }

    public static void setRangeStrikeThrough(Sheet sheet, int cratR, int cratC, int catR, int catC, int underline, boolean haveToMergeRange)
    {

        String value = getStrikeThroughValue(underline);
        if (haveToMergeRange || (cratR == 0 && catR == 0xFFFF)) {
            setColumnStrikeThrough(sheet, cratC, catC, value);

        } else {
            setRangeStrikeThrough(sheet, cratR, cratC, catR, catC, value);
        }
    }
    public static void setColumnFontSize(Sheet sheet, int cratC, int catC, String value)
    {
        String[] classAndProperty = getClassAndProperty(4);
        if (value == null || value.equals("-1")) { // NO I18N
            value = null; 
        }
        setColumnHeaderCellStyle(sheet, cratC, catC, classAndProperty[0], classAndProperty[1], value);
    }

    public static void setRangeFontSize(Sheet sheet, int cratR, int cratC, int catR, int catC, String value)
    {
        String[] classAndProperty = getClassAndProperty(4);
        if (value == null || value.equals("-1")) { // NO I18N
            value = null; 
        }
        RangeUtil.setCellStyleProperty(sheet, cratR, cratC, catR, catC, classAndProperty[0], classAndProperty[1], value);
    }

    public static void setRangeFontSize(Workbook workbook, List<DataRange> selectionData, String value)
    {
        for (DataRange range : selectionData) {
            int cratR = range.getStartRowIndex();
            int cratC = range.getStartColIndex();
            int catR = range.getEndRowIndex();
            int catC = range.getEndColIndex();
            boolean haveToMergeRange = ((cratR == 0) && (catR == 65535)) ? true : false;
            String assosiateSheetName = range.getAssociatedSheetName();
            Sheet sheet = workbook.getSheetByAssociatedName(assosiateSheetName);
            setRangeFontSize(sheet, cratR, cratC, catR, catC, value, haveToMergeRange);
        }

    }

    public static void setRangeFontSize(Sheet sheet, int cratR, int cratC, int catR, int catC, String value, boolean haveToMergeRange)
    {

        // Font size is passed through unmapped, so the caller's string, or "-1", reaches the
        // setters as is.
        if (haveToMergeRange || (cratR == 0 && catR == 0xFFFF)) {
            setColumnFontSize(sheet, cratC, catC, value);

        } else {
            setRangeFontSize(sheet, cratR, cratC, catR, catC, value);
        }
    }
    public static void setColumnValign(Sheet sheet, int cratC, int catC, String value)
    {
        String[] classAndProperty = getClassAndProperty(5);
        if (value == null || value.equals("-1")) { // NO I18N
            value = null; 
        }
        setColumnHeaderCellStyle(sheet, cratC, catC, classAndProperty[0], classAndProperty[1], value);
    }

    public static void setRangeValign(Sheet sheet, int cratR, int cratC, int catR, int catC, String value)
    {
        String[] classAndProperty = getClassAndProperty(5);
        if (value == null || value.equals("-1")) { // NO I18N
            value = null; 
        }
        RangeUtil.setCellStyleProperty(sheet, cratR, cratC, catR, catC, classAndProperty[0], classAndProperty[1], value);
    }

    public static void setRangeValign(Workbook workbook, List<DataRange> selectionData, String value)
    {
        for (DataRange range : selectionData) {
            int cratR = range.getStartRowIndex();
            int cratC = range.getStartColIndex();
            int catR = range.getEndRowIndex();
            int catC = range.getEndColIndex();
            boolean haveToMergeRange = ((cratR == 0) && (catR == 65535)) ? true : false;
            String assosiateSheetName = range.getAssociatedSheetName();
            Sheet sheet = workbook.getSheetByAssociatedName(assosiateSheetName);

            setRangeValign(sheet, cratR, cratC, catR, catC, value, haveToMergeRange);
        }

    }

    public static void setRangeValign(Sheet sheet, int cratR, int cratC, int catR, int catC, String value, boolean haveToMergeRange)
    {

        if (haveToMergeRange || (cratR == 0 && catR == 0xFFFF)) {
            setColumnValign(sheet, cratC, catC, value);

        } else {
            setRangeValign(sheet, cratR, cratC, catR, catC, value);
        }
    }
    public static void setColumnHalign(Sheet sheet, int cratC, int catC, String value)
    {
        String[] classAndProperty = getClassAndProperty(6);
        if (value == null || value.equals("-1")) { // NO I18N
            value = null; 
        } 
        setColumnHeaderCellStyle(sheet, cratC, catC, classAndProperty[0], classAndProperty[1], value);
    }

    public static void setRangeHalign(Sheet sheet, int cratR, int cratC, int catR, int catC, String value)
    {
        String[] classAndProperty = getClassAndProperty(6);
        if (value == null || value.equals("-1")) { // NO I18N
            value = null; 
        }
        RangeUtil.setCellStyleProperty(sheet, cratR, cratC, catR, catC, classAndProperty[0], classAndProperty[1], value);
    }

    public static void setRangeHalign(Workbook workbook, List<DataRange> selectionData, String value)
    {
        for (DataRange range : selectionData) {
            int cratR = range.getStartRowIndex();
            int cratC = range.getStartColIndex();
            int catR = range.getEndRowIndex();
            int catC = range.getEndColIndex();
            boolean haveToMergeRange = ((cratR == 0) && (catR == 65535)) ? true : false;
            String assosiateSheetName = range.getAssociatedSheetName();
            Sheet sheet = workbook.getSheetByAssociatedName(assosiateSheetName);
            setRangeHalign(sheet, cratR, cratC, catR, catC, value, haveToMergeRange);  
        }

    }

    public static void setRangeHalign(Sheet sheet, int cratR, int cratC, int catR, int catC, String value, boolean haveToMergeRange)
    {

        // The value is normalised before the path is chosen, so the "-1" check in the column and
        // range setters sees the normalised value.
        value = getHalignValue(value);
        if (haveToMergeRange || (cratR == 0 && catR == 0xFFFF)) {
            setColumnHalign(sheet, cratC, catC, value);

        } else {
            setRangeHalign(sheet, cratR, cratC, catR, catC, value);
        }
    }

      public static void setRangeAlign(Workbook workbook, List<DataRange> selectionData, int align)
    {
        for (DataRange range : selectionData) {
            int cratR = range.getStartRowIndex();
            int cratC = range.getStartColIndex();
            int catR = range.getEndRowIndex();
            int catC = range.getEndColIndex();
            boolean haveToMergeRange =  ((cratR == 0) && (catR == 65535)) ? true : false;
            String assosiateSheetName = range.getAssociatedSheetName();
            Sheet sheet = workbook.getSheetByAssociatedName(assosiateSheetName);
            setRangeAlign(sheet, cratR, cratC, catR, catC, align, haveToMergeRange);
        }

    }
     /**
      * Both alignments are written to the cells of the range in one call, without the "-1" mapping
      * the single-property setters apply.
      */
     public static void setRangeAlign(Sheet sheet, int cratR, int cratC, int catR, int catC, int align, boolean haveToMergeRange) 
     {
        // low two bits hold the horizontal alignment, the rest the vertical one
        String halign = getHalign(align & 3);
        // For example, align 6 is binary 110, so the horizontal value comes from 6 & 3 = 2 and the
        // vertical one from 6 >> 2 = 1.
        String valign = getValign(align >> 2);
        
        String[] halignArr = getClassAndProperty(6);
        String halignClass = halignArr[0];
        String halignProperty = halignArr[1];
        String[] valignArr = getClassAndProperty(5);
        String valignClass = valignArr[0];
        String valignProperty = valignArr[1];
        
        // The three lists are parallel, so entry i of each describes one setting. Index 0 is
        // vertical and index 1 horizontal, and all lists must keep the same length and order.
        List<String> classList = new ArrayList<String>();
        List<String> propertyList = new ArrayList<String>();
        List<String> valueList = new ArrayList<String>();
        classList.add(valignClass);
        propertyList.add(valignProperty);
        valueList.add(valign);
        classList.add(halignClass);
        propertyList.add(halignProperty);
        valueList.add(halign);
        RangeUtil.setCellStyleProperty(sheet, cratR, cratC, catR, catC, classList, propertyList, valueList);
     }
    
    public static void setColumnColor(Sheet sheet, int cratC, int catC, String value)
    {      
        String[] classAndProperty = getClassAndProperty(7);
        if (value == null || value.equals("-1")) { // NO I18N
            value = null; 
        }
        setColumnHeaderCellStyle(sheet, cratC, catC, classAndProperty[0], classAndProperty[1], value);
    }
    
    public static void setRangeColor(Sheet sheet, int cratR, int cratC, int catR, int catC, String value)
    {
        String[] classAndProperty = getClassAndProperty(7);
        if (value == null || value.equals("-1")) { // NO I18N
            value = null; 
        }
        RangeUtil.setCellStyleProperty(sheet, cratR, cratC, catR, catC, classAndProperty[0], classAndProperty[1], value);
    }
    
    public static void setRangeColor(Workbook workbook, List<DataRange> selectionData, String value)
    {
        for (DataRange range : selectionData) {
            int cratR = range.getStartRowIndex();
            int cratC = range.getStartColIndex();
            int catR = range.getEndRowIndex();
            int catC = range.getEndColIndex();
            boolean haveToMergeRange = ((cratR == 0) && (catR == 65535)) ? true : false;
            String assosiateSheetName = range.getAssociatedSheetName();
            Sheet sheet = workbook.getSheetByAssociatedName(assosiateSheetName);
            
            setRangeColor(sheet, cratR, cratC, catR, catC, value, haveToMergeRange);
        }

    }
    
    public static void setRangeColor(Sheet sheet, int cratR, int cratC, int catR, int catC, String value, boolean haveToMergeRange)
    {
            // The color is normalised first, so both paths and their "-1" check work on the
            // converted value.
            value = getColorValue(value);
            if (haveToMergeRange || (cratR == 0 && catR == 0xFFFF)) {
                setColumnColor(sheet, cratC, catC, value);
            } else {
                setRangeColor(sheet, cratR, cratC, catR, catC, value);
            }
    }
    
    public static void setColumnTextColor(Sheet sheet, int cratC, int catC, String value)
    {
        String[] classAndProperty = getClassAndProperty(8);
        if (value == null || value.equals("-1")) { // NO I18N
            value = null; 
        }
        setColumnHeaderCellStyle(sheet, cratC, catC, classAndProperty[0], classAndProperty[1], value);
    }
    
    public static void setRangeTextColor(Sheet sheet, int cratR, int cratC, int catR, int catC, String value)
    {
        String[] classAndProperty = getClassAndProperty(8);
        if (value == null || value.equals("-1")) { // NO I18N
            value = null; 
        }
        RangeUtil.setCellStyleProperty(sheet, cratR, cratC, catR, catC, classAndProperty[0], classAndProperty[1], value);
    }
    
    public static void setRangeTextColor(Workbook workbook, List<DataRange> selectionData, String value)
    {
        for (DataRange range : selectionData) {
            int cratR = range.getStartRowIndex();
            int cratC = range.getStartColIndex();
            int catR = range.getEndRowIndex();
            int catC = range.getEndColIndex();
            boolean haveToMergeRange = ((cratR == 0) && (catR == 65535)) ? true : false;
            String assosiateSheetName = range.getAssociatedSheetName();
            Sheet sheet = workbook.getSheetByAssociatedName(assosiateSheetName);

            setRangeTextColor(sheet, cratR, cratC, catR, catC, value, haveToMergeRange);
        }

    }

    public static void setRangeTextColor(Sheet sheet, int cratR, int cratC, int catR, int catC, String value, boolean haveToMergeRange)
    {
        String color = getColorValue(value);
        // Only the flag chooses the column path here, unlike the underline and color setters. A
        // direct caller with full-height rows but a false flag styles the cells one by one. Wrap
        // and font name below follow the same rule.
        if (haveToMergeRange) {
            setColumnTextColor(sheet, cratC, catC, color);
        } else {
            setRangeTextColor(sheet, cratR, cratC, catR, catC, color);
        }
    }
    
    public static void setColumnWrap(Sheet sheet, int cratC, int catC, String value)
    {
        String[] classAndProperty = getClassAndProperty(9);
        if (value == null || value.equals("-1")) { // NO I18N
            value = null; 
        }
        setColumnHeaderCellStyle(sheet, cratC, catC, classAndProperty[0], classAndProperty[1], value);
    }

    public static void setRangeWrap(Sheet sheet, int cratR, int cratC, int catR, int catC, String value)
    {
        String[] classAndProperty = getClassAndProperty(9);
        if (value == null || value.equals("-1")) { // NO I18N
            value = null; 
        }
        RangeUtil.setCellStyleProperty(sheet, cratR, cratC, catR, catC, classAndProperty[0], classAndProperty[1], value);
    }

    public static void setRangeWrap(Workbook workbook, List<DataRange> selectionData, int wrap)
    {
        for (DataRange range : selectionData) {
            int cratR = range.getStartRowIndex();
            int cratC = range.getStartColIndex();
            int catR = range.getEndRowIndex();
            int catC = range.getEndColIndex();
            boolean haveToMergeRange = ((cratR == 0) && (catR == 65535)) ? true : false;
            String assosiateSheetName = range.getAssociatedSheetName();
            Sheet sheet = workbook.getSheetByAssociatedName(assosiateSheetName);

            setRangeWrap(sheet, cratR, cratC, catR, catC, wrap, haveToMergeRange);
        }

    }

    public static void setRangeWrap(Sheet sheet, int cratR, int cratC, int catR, int catC, int wrap, boolean haveToMergeRange)
    {
        // The int wrap code is converted to its style string before either path runs.
        String value = getWrapValue(wrap);
        if (haveToMergeRange) {
            setColumnWrap(sheet, cratC, catC, value);
        } else {
            setRangeWrap(sheet, cratR, cratC, catR, catC, value);
        }
    }
    
    public static void setRangeFontName(Workbook workbook, List<DataRange> selectionData, String fontName)
    {
        for (DataRange range : selectionData) {
            int cratR = range.getStartRowIndex();
            int cratC = range.getStartColIndex();
            int catR = range.getEndRowIndex();
            int catC = range.getEndColIndex();
            boolean haveToMergeRange = ((cratR == 0) && (catR == 65535)) ? true : false;
            String assosiateSheetName = range.getAssociatedSheetName();
            Sheet sheet = workbook.getSheetByAssociatedName(assosiateSheetName);

            setRangeFontName(sheet, cratR, cratC, catR, catC, fontName, haveToMergeRange);
        }
    }
    
    /**
     * Same as the other range setters, with r1,c1 as start and r2,c2 as end row and column.
     */
    public static void setRangeFontName(Sheet sheet,int r1,int c1,int r2, int c2, String value){

    	String[] classAndProperty = getClassAndProperty(3);
        if (value == null || value.equals("-1")) { // NO I18N
            value = null; 
        }
        RangeUtil.setCellStyleProperty(sheet, r1, c1, r2, c2, classAndProperty[0], classAndProperty[1], value);

    }

    public static void setColumnFontName(Sheet sheet, int cratC, int catC, String value)
    {
        String[] classAndProperty = getClassAndProperty(3);
        if (value == null || value.equals("-1")) { // NO I18N
            value = null; 
        }
        setColumnHeaderCellStyle(sheet, cratC, catC, classAndProperty[0], classAndProperty[1], value);
    }
    
    public static void setRangeFontName(Sheet sheet, int cratR, int cratC, int catR, int catC, String value, boolean haveToMergeRange)
    {
        if (haveToMergeRange) {
            setColumnFontName(sheet, cratC, catC, value);

        } else {
            setRangeFontName(sheet, cratR, cratC, catR, catC, value);
        }
    }

    /**
     * Each selected range is cleared on the sheet named by its associated name.
     */
    public static void clearStyles(Workbook workbook, List<DataRange> selectionData)
    {
        for (DataRange range : selectionData) {
            int cratR = range.getStartRowIndex();
            int cratC = range.getStartColIndex();
            int catR = range.getEndRowIndex();
            int catC = range.getEndColIndex();
            boolean haveToMergeRange = ((cratR == 0) && (catR == 65535)) ? true : false;
            String assosiateSheetName = range.getAssociatedSheetName();
            Sheet sheet = workbook.getSheetByAssociatedName(assosiateSheetName);

            clearStyles(sheet, cratR, cratC, catR, catC, haveToMergeRange);
        }

    }

    public static void clearStyles(Sheet sheet, int cratR, int cratC, int catR, int catC, boolean haveToMergeRange)
    {
            RangeUtil.clearStyle(sheet, cratR, cratC, catR, catC);
    }

    public static Pattern getPatternFormat(String formatName, Locale loc,
        Locale currencyLoc, String format, boolean patternFormat) {
        
        // A null name gives null, not the empty pattern. "STANDARD" and "AUTOMATIC" match in any
        // case and give Pattern.EMPTY_PATTERN. "CUSTOM" must be upper case and is built straight
        // from format with a false flag.
        if (formatName == null) {
            return null;
        }
        if ("STANDARD".equalsIgnoreCase(formatName) || "AUTOMATIC".equalsIgnoreCase(formatName)) {
            return Pattern.EMPTY_PATTERN;
        } else if ("CUSTOM".equals(formatName)) {
            return Pattern.getCustomPattern(format, loc, false);
        } else {
            boolean isAccounting = false;
            Cell.Type validationType = Cell.Type.UNDEFINED;
            Locale cloc = currencyLoc;
            // A name with an underscore is read as the currency's language_country. For example,
            // "en_IN" gives currency locale en/IN, and any third part, as in "en_IN_x", marks the
            // accounting form.
            if (formatName.contains("_")) { // No I18N
                validationType = Cell.Type.CURRENCY;
                String[] currLocale = formatName.split("_"); // No I18N
                String language = currLocale[0];
                String country = currLocale[1];
                isAccounting = currLocale.length == 3;
                cloc = LocaleUtil.getLocale(language, country);
            } else if ("DOLLAR".equals(formatName)) {
                validationType = Cell.Type.CURRENCY;
                cloc = LocaleUtil.getLocale(loc.getLanguage(), "US");
            } else if ("YEN".equals(formatName)) {
                validationType = Cell.Type.CURRENCY;
                cloc = LocaleUtil.getLocale(loc.getLanguage(), "JP");
            } else if ("EURO".equals(formatName)) {
                validationType = Cell.Type.CURRENCY;
                cloc = LocaleUtil.getLocale(loc.getLanguage(), "DE");
            } else if ("POUND".equals(formatName)) {
                validationType = Cell.Type.CURRENCY;
                cloc = LocaleUtil.getLocale(loc.getLanguage(), "GB");
            } else if ("RUPEE".equals(formatName)) {
                validationType = Cell.Type.CURRENCY;
                cloc = LocaleUtil.getLocale(loc.getLanguage(), "IN");
            } else if ("RMB".equals(formatName)) {
                validationType = Cell.Type.CURRENCY;
                cloc = LocaleUtil.getLocale(loc.getLanguage(), "CN");
            }
            // Plain currency returns here with the default pattern, so any format string is
            // ignored for these names. Only accounting goes on to the checks below.
            if ((validationType == Cell.Type.CURRENCY) && (isAccounting == false)) {
                return Pattern.getDefaultPattern(validationType, loc, cloc);
            }
     
            // A language_country name matches none of these keywords, so an accounting one keeps
            // CURRENCY and isAccounting from above. These comparisons ignore case.
            if ("DATE".equalsIgnoreCase(formatName)) {
                validationType = Cell.Type.DATE;
            } else if ("TIME".equalsIgnoreCase(formatName)) {
                validationType = Cell.Type.TIME;
            } else if ("DATETIME".equalsIgnoreCase(formatName)) {
                validationType = Cell.Type.DATETIME;
            } else if ("CURRENCY".equalsIgnoreCase(formatName)) {
                validationType = Cell.Type.CURRENCY;
            } else if ("ACCOUNTING".equalsIgnoreCase(formatName)) {
                validationType = Cell.Type.CURRENCY;
                isAccounting = true;
            } else if ("PERCENT".equalsIgnoreCase(formatName) || "PERCENTAGE".equalsIgnoreCase(formatName)) {
                validationType = Cell.Type.PERCENTAGE;
            } else if ("FRACTION".equalsIgnoreCase(formatName)) {
                validationType = Cell.Type.FRACTION;
            } else if ("SCIENTIFIC".equalsIgnoreCase(formatName)) {
                validationType = Cell.Type.SCIENTIFIC;
            } else if ("TEXT".equalsIgnoreCase(formatName) || "STRING".equalsIgnoreCase(formatName)) {
                validationType = Cell.Type.STRING;
            } else if ("FLOAT".equalsIgnoreCase(formatName) || "NUMBER".equalsIgnoreCase(formatName) || "REGIONAL".equalsIgnoreCase(formatName)) {
                validationType = Cell.Type.FLOAT;
            }

            // A null or empty format means a default pattern. If the name matched nothing, the
            // method falls through to the final return null.
            if (format == null || "".equals(format)) {
                if (validationType != Cell.Type.UNDEFINED) {
                    if(isAccounting){
                        // Accounting is built from two default formats. p comes from the call with
                        // true, and pp, from the call with false, is attached to p as its
                        // conditional pattern for values >= 0.
                        SpecialFormat sf = LocaleUtil.getDefaultAccountingFormat(loc,cloc, true);
                        Pattern p = new Pattern(Cell.Type.CURRENCY, loc, sf, null, false, false, true);
                        sf = LocaleUtil.getDefaultAccountingFormat(loc,cloc, false);
                        Pattern pp = new Pattern(Cell.Type.CURRENCY, loc, sf, null, false, false, true);
                        p.addConditionalPatternFromParser(">=0", pp);
                        return p;
                    }
                    return Pattern.getDefaultPattern(validationType, loc, cloc);
                }
            } else {
                // This is reached only for the "CURRENCY" keyword, because language_country and
                // named currencies without accounting have already returned.
                if (validationType == Cell.Type.CURRENCY && (isAccounting == false)) {
                    return Pattern.getCurrencyPattern(format,loc , cloc, patternFormat);
                } else if (validationType == Cell.Type.CURRENCY && isAccounting) {
                    return new Pattern(Cell.Type.CURRENCY, format, loc, cloc, patternFormat,isAccounting);
                }
                // An unrecognised name with a non-empty format still gets a pattern here, typed
                // UNDEFINED.
                return new Pattern(validationType, format, loc, patternFormat);
            }
        }
        // This is reached only for an unrecognised name with no format string.
        return null;
    }

    public static void setColumnNumberFormat(Sheet sheet, JSONObject selectionData) {
        Pattern pattern = getPattern(selectionData);
        // Only the column at "i" gets the pattern, as start and end column are both this index,
        // and getInt throws if "i" is absent.
        int startColumn = selectionData.getInt("i");
        RangeUtil.setCHPattern(sheet, startColumn, startColumn, pattern);
    }

    /**
     * Reads the number-format fields of an action JSON. "v" is the format name and getString
     * throws if it is absent. "fs" is the encoded format string, "l"/"cy" are the language and
     * country of the display locale, and "cl"/"ccy" are those of the currency locale. Each missing
     * locale part falls back to the workbook's function locale.
     */
    public static Pattern getPatternFromActionJSON(Sheet sheet, JSONObject selectionData) 
    {
        String formatName = selectionData.getString("v"); // value 
        String pattern = null;
        if (selectionData.has("fs")) { // Format String
            // Every "AM/PM" becomes "a", the am/pm letter of Java date patterns.
            pattern = Utility.getDecodedString(selectionData.getString("fs")).replaceAll("AM/PM", "a");
            // A bare "@" becomes "{0}" for any name except "CUSTOM", which keeps it as given.
            if ("@".equals(pattern) && !"CUSTOM".equals(formatName)) {
                pattern = "{0}";
            }
        }
        // "cy" supplies the country of the display locale, while its language comes from "l".
        String localeString = selectionData.has("cy") ? selectionData.getString("cy") : sheet.getWorkbook().getFunctionLocale().getCountry(); 
        Locale loc = LocaleUtil.getLocale(selectionData.has("l") ? selectionData.getString("l") : sheet.getWorkbook().getFunctionLocale().getLanguage(), localeString);
        Locale cloc = LocaleUtil.getLocale(selectionData.has("cl") ? selectionData.getString("cl") : sheet.getWorkbook().getFunctionLocale().getLanguage(), selectionData.has("ccy") ? selectionData.getString("ccy") : sheet.getWorkbook().getFunctionLocale().getCountry());
        // The true flag reaches the currency, accounting and generic pattern builders, but the
        // CUSTOM branch passes false regardless.
        return getPatternFormat(formatName, loc, cloc, pattern, true);
    }

    private static Locale alignWithFNLocale(Locale loc, Locale nloc){
        if (nloc != null) {
            String language = nloc.getLanguage();
            String country = nloc.getCountry();
            boolean romeUtils = false;
            if(language == null || "".equals(language)){
                language = loc.getLanguage();
                romeUtils = true;
            }
            if(country == null || "".equals(country)){
                country = loc.getCountry();
                romeUtils = true;
            }
            if(romeUtils){
                loc = LocaleUtil.getLocale(language, country);
            }
            else{
                loc = nloc;
            }
        }
        return loc;
    }

   /**
    * Returns the cells RangeUtil reports for invalidation. With the flag set, only columns c1..c2
    * are passed on and the row bounds are not used.
    */
   public static List<Cell> setNumberFormat(Sheet sheet, int r1, int c1, int r2, int c2, Pattern pattern, boolean haveToMergeRange) {
        List<Cell> cellsTobeInvalidated;
        if (haveToMergeRange)
            cellsTobeInvalidated = RangeUtil.setCHPattern(sheet, c1, c2, pattern);
        else
            cellsTobeInvalidated = RangeUtil.setPattern(sheet, r1, c1, r2, c2, pattern);
        return cellsTobeInvalidated;
    }
   
}
