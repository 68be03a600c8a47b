package com.adventnet.zoho.websheet.model.util;
import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.CellImpl;
import com.adventnet.zoho.websheet.model.ColumnHeader;
import com.adventnet.zoho.websheet.model.Expression;
import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.Row;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.ext.SpecialFormat;
import com.adventnet.zoho.websheet.model.style.Pattern;
import java.text.DecimalFormat;
import java.text.Format;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class ActionUtil {

    /**
     * Builds the pattern from the given JSONObject, including its conditional patterns.
     *
     * @param numberFormatJson numberFormat Object
     */
    private static Pattern getPattern(JSONObject numberFormatJson) {

        Pattern pattern = getPatternFromJsonObject(numberFormatJson);

        // Each "cpm" entry is parsed like the base object and added under its "KEY". The base
        // object must carry "p" here, or there is no pattern to add to.
        if (numberFormatJson.has("cpm")) {
            JSONArray cPatternsMapJsonArray = numberFormatJson.getJSONArray("cpm");
            for (int i = 0; i < cPatternsMapJsonArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) cPatternsMapJsonArray.get(i);
                String key = jsonObject.getString("KEY");
                pattern.addConditionalPatternFromParser(key, getPatternFromJsonObject(jsonObject));
            }
        }
        return pattern;
    }

    private static Pattern getPatternFromJsonObject(JSONObject patternJSON) {
        Pattern pattern = null;
        // Without "p" this returns null, and setNumberFormat then sets a null pattern on the cell.
        if (patternJSON.has("p")) {
            int formatType = patternJSON.getInt("ft");
            boolean isCustom = Boolean.parseBoolean(patternJSON.getString("icp"));// No I18N
            // A missing language or country falls back to the JVM default locale.
            Locale locale = LocaleUtil.getLocale(patternJSON.has("la") ? patternJSON.getString("la") : Locale.getDefault().getLanguage(), patternJSON.has("cy") ? patternJSON.getString("cy") : Locale.getDefault().getCountry());
            Locale functionLocale = Locale.getDefault();            
            functionLocale = alignWithFNLocale(functionLocale, locale);
            Cell.Type patternType = Cell.Type.valueOf(patternJSON.getString("pT"));
            if (patternType == null || patternType == Cell.Type.UNDEFINED) {
                pattern = Pattern.EMPTY_PATTERN;
            } else {
                String formatString = patternJSON.getString("fs");
                // Under format type 7, "@" is rewritten to "{0}" before the pattern is built.
                if (formatType == 7 && "@".equals(formatString)) {
                    formatString = "{0}";
                }
                if(isCustom) {
                	// A custom pattern returns here and skips the currency and plain branches.
                	return Pattern.getCustomPattern(formatString, functionLocale, true);
                } 
                else if (patternType == Cell.Type.CURRENCY) {
                    Locale currencyLocale = LocaleUtil.getLocale(patternJSON.has("cl") ? patternJSON.getString("cl") : Locale.getDefault().getLanguage(), patternJSON.has("ccy") ? patternJSON.getString("ccy") : Locale.getDefault().getCountry());                    
                    pattern = Pattern.getCurrencyPattern(formatString, functionLocale, currencyLocale, true);
                }
                else {
                    pattern = new Pattern(patternType, formatString, functionLocale, true);
				}
            
            }
        }
        return pattern;
    }
    
	/**
	 * Builds the pattern from the given JSONObject and sets it to the cell.
	 *
	 * @param sheet            Sheet Object where we set number format
	 * @param numberFormatJson numberFormat Object
	 */
	public static void setNumberFormat(Sheet sheet, JSONObject numberFormatJson) {
		int row = numberFormatJson.getInt("r");
		int col = numberFormatJson.getInt("c");
		Pattern pattern = getPattern(numberFormatJson);
		Cell cell = sheet.getCell(row, col);
		cell.setPattern(pattern);
	}
    
    public static Pattern getPattern(Workbook workbook, String formatType, String formatCode, String localeCountry, String localeLanguage, String fnCountry, String fnLanguage){
        if(formatCode != null){
            formatCode = Utility.getDecodedString(formatCode);
            // "AM/PM" becomes "a", the marker letter used by Java date patterns.
            formatCode = formatCode.replaceAll("AM/PM", "a");
            // "@" means {0} unless the format type is CUSTOM.
            if("@".equals(formatCode) && !"CUSTOM".equals(formatType))
                formatCode = "{0}";
        }
        // A missing country or language falls back to the workbook's function locale.
        localeCountry = (localeCountry == null ? workbook.getFunctionLocale().getCountry() : localeCountry);
        Locale locale = LocaleUtil.getLocale((localeLanguage == null ? workbook.getFunctionLocale().getLanguage() : localeLanguage), localeCountry);       
        fnCountry = (fnCountry == null ? workbook.getFunctionLocale().getCountry() : fnCountry);      
        Pattern pattern = getPatternFormat(formatType, locale, LocaleUtil.getLocale((fnLanguage == null ? workbook.getFunctionLocale().getLanguage() : fnLanguage), fnCountry), formatCode, true);        
        return pattern;
    }
    public static String setNumberFormat(Workbook workbook, List<DataRange> dataRanges, String formatType, String formatCode, String localeCountry, String localeLanguage, String fnCountry, String fnLanguage){
        Pattern pattern = getPattern(workbook, formatType, formatCode, localeCountry, localeLanguage, fnCountry, fnLanguage);        
        Iterator<DataRange> itr = dataRanges.iterator();
        while (itr.hasNext()) {
            DataRange sourceDataRange = itr.next();            
            Sheet sheet = workbook.getSheetByAssociatedName(sourceDataRange.getAssociatedSheetName());
            int startRowIndex = sourceDataRange.getStartRowIndex();
            int startColIndex = sourceDataRange.getStartColIndex();
            int endRowIndex = sourceDataRange.getEndRowIndex();
            int endColIndex = sourceDataRange.getEndColIndex();
            // Only rows are checked: a range is whole-sheet when it spans rows 0 to 65535,
            // whatever its columns.
            boolean isWholeSheet = (startRowIndex == 0) && (endRowIndex == 65535);  
            setNumberFormat(sheet, startRowIndex, startColIndex, endRowIndex, endColIndex, pattern, isWholeSheet);
        }
        // One Pattern instance is built and shared by every range.
        return pattern.getLocalizedPatternString();
    }
    
    /**
     * New checkbox ranges are merged into the sheet's checkbox list, and the workbook's
     * named-expression flag is set once per data range.
     */
    public static List<Range> addCheckbox(Workbook workbook, List<DataRange> dataRanges) {
        List<Range> rangeList = new ArrayList();
        Iterator<DataRange> itr = dataRanges.iterator();
        while (itr.hasNext()) {
            DataRange sourceDataRange = itr.next();
            Sheet sheet = workbook.getSheetByAssociatedName(sourceDataRange.getAssociatedSheetName());
            int startRowIndex = sourceDataRange.getStartRowIndex();
            int startColIndex = sourceDataRange.getStartColIndex();
            int endRowIndex = sourceDataRange.getEndRowIndex();
            int endColIndex = sourceDataRange.getEndColIndex();
            List<Range> ranges = RangeUtil.addCheckboxValue(sheet,startRowIndex,startColIndex,endRowIndex,endColIndex);
            for(Range r : ranges) {
                RangeUtil.mergeAndAddRangeToList(r, sheet.getCheckboxRangeList());
            }
            sheet.getWorkbook().setIsNamedExpressionChanged(true);
            rangeList.addAll(ranges);
        }
        return rangeList;
    }
    
    public static List<Range> setCheckboxValue(Workbook workbook, List<DataRange> dataRanges, int flag){
        List<Range> rangeList = new ArrayList();
        Iterator<DataRange> itr = dataRanges.iterator();
        while (itr.hasNext()) {
            DataRange sourceDataRange = itr.next();
            Sheet sheet = workbook.getSheetByAssociatedName(sourceDataRange.getAssociatedSheetName());
            int startRowIndex = sourceDataRange.getStartRowIndex();
            int startColIndex = sourceDataRange.getStartColIndex();
            int endRowIndex = sourceDataRange.getEndRowIndex();
            int endColIndex = sourceDataRange.getEndColIndex();
            // Only cells inside existing checkbox ranges are changed.
            List<Range> ranges = RangeUtil.getCheckboxRanges(sheet,startRowIndex,startColIndex,endRowIndex,endColIndex);
            Value value;
            // A flag of 1 sets true and any other value sets false. One Value instance is shared
            // by all the cells of a data range.
            if(flag == 1) {
                value = Value.getInstance(Cell.Type.BOOLEAN, true);
            } else {
                value = Value.getInstance(Cell.Type.BOOLEAN, false);
            }
            for(Range r : ranges) {
                int sRowIdx = r.getStartRowIndex(), endRowInd = r.getEndRowIndex(), sColInd = r.getStartColIndex(), endColInd = r.getEndColIndex();
                for(int rowInd=sRowIdx; rowInd<= endRowInd; rowInd++) {
                    for(int colInd=sColInd; colInd<= endColInd; colInd++) {
                        Cell cell = sheet.getCell(rowInd, colInd);
                        cell.setValue(value);
                    }
                }
            }
            rangeList.addAll(ranges);
        }
        return rangeList;
    }
    
    public static String formatNumber(Workbook workbook, List<DataRange> dataRanges, Sheet activeSheet, int activeRow, int activeCol, String operation, String localeCountry, String localeLanguage){
        Locale locale = new Locale(localeLanguage, localeCountry);
        Locale functionLocale = workbook.getFunctionLocale();
        functionLocale = alignWithFNLocale(functionLocale, locale);
        int fractionDigit = 0;
        boolean isGroupingUsed = false;
        Cell activeCell = activeSheet.getCellReadOnly(activeRow, activeCol);
        // Any other non-null operation leaves fractionDigit at 0, so getNewPattern sets every
        // decimal format to 0 fraction digits.
        if(operation != null){
            switch(operation){
             case "comma":
                // The toggle is decided from the active cell alone. If the active cell shows
                // grouping, comma removes grouping from every cell, whatever each cell had.
                isGroupingUsed = isGroupingUsedInCellValue(activeCell, functionLocale);
             break;
            case "decimalInc":                  
            case "decimalDec":
                // The current fraction count is also read from the active cell only. Every
                // selected cell ends with that count plus or minus one.
                fractionDigit = getFractionDigitOfCellValue(activeCell, functionLocale);                
            }
        }
        
        // Each distinct source pattern is converted once, and the result is reused for every cell
        // and range. A null key stands for cells with no pattern. This relies on Pattern's equals
        // and hashCode.
        Map<Pattern, Pattern> equivalentPatternMap = new HashMap();
        Iterator<DataRange> dataRangeItr = dataRanges.iterator();
        while (dataRangeItr.hasNext()) {
            DataRange sourceDataRange = dataRangeItr.next();
            Sheet sheet = workbook.getSheetByAssociatedName(sourceDataRange.getAssociatedSheetName());
            int startRowIndex = sourceDataRange.getStartRowIndex();
            int startColIndex = sourceDataRange.getStartColIndex();
            int endRowIndex = sourceDataRange.getEndRowIndex();
            int endColIndex = sourceDataRange.getEndColIndex();
            boolean isWholeSheet = (startRowIndex == 0) && (endRowIndex == 65535);
            formatNumber(sheet, functionLocale, workbook.getFunctionLocale(), startRowIndex, startColIndex, endRowIndex, endColIndex, isGroupingUsed, fractionDigit, operation, isWholeSheet, equivalentPatternMap);
        }
        // The returned string reflects the active cell after the update. It is null when that
        // cell's format is not decimal-based.
        if(activeCell != null){
            Pattern pattern = ((CellImpl)activeCell).getPattern(2);
            if(pattern != null && pattern.getFormatReadOnly() != null && (pattern.getFormatReadOnly() instanceof DecimalFormat || pattern.getFormatReadOnly() instanceof SpecialFormat))
                return pattern.getLocalizedPatternString();
        }
        return null;
    }
    
    private static void formatNumber(Sheet sheet, Locale functionLocale, Locale cellFunctionLocale, int startRowIndex, int startColIndex, int endRowIndex, int endColIndex, boolean isGroupingUsed, int fractionDigit, String operation, boolean isWholeSheet, Map<Pattern, Pattern> equivalentPatternMap){
        if(isWholeSheet){
            int rowNum = sheet.getRowNum();
            for (int iCurRowIndex = 0; iCurRowIndex < rowNum; iCurRowIndex++) {
                Row row = sheet.getRowReadOnly(iCurRowIndex);
                if (row == null) {
                    continue;
                }
                // Clamps the last stored cell to the range. Example: a row holding 5 cells with
                // range cols 2..10 gives min(10, max(2, 4)) = 4.
                int iCellNum = Math.min(endColIndex,Math.max(startColIndex, row.getCellNum()-1));
                int j = startColIndex;
                Cell cur;
                while (j <= iCellNum) {
                    cur = sheet.getCellReadOnly(iCurRowIndex, j);
                    if (cur == null) {
                        Cell prevCell = null;
                        // Scan left to the nearest stored cell to tell whether column j sits
                        // inside that cell's repeat block. Example: a cell at col 3 with
                        // colsRepeated 4 covers cols 3..6. For j = 5, 4 <= 2 is false, so j is
                        // inside the block. For j = 7, 4 <= 4 is true, so j is a gap and gets a
                        // fresh cell.
                        for (int k = j - 1; k >= 0; k--) {
                            prevCell = sheet.getCellReadOnly(iCurRowIndex, k);
                            if (prevCell != null) {
                                break;
                            }
                        }
                        if ((prevCell == null) || (prevCell.getColsRepeated()) <= (j - prevCell.getColumnIndex())) {
                            // The new cell's repeat count covers the run of empty slots from j up
                            // to endColIndex, so the loop below can step over that run in one go.
                            int repeatedCellCount = GeneralUtil.getConsecutiveNullCount(row.getCells(), j, endColIndex);
                            cur = sheet.getCell(iCurRowIndex, j);
                            cur.setColsRepeated(repeatedCellCount);
                        } else {
                            cur = sheet.getCell(iCurRowIndex, j);
                        }
                    }
                    // The result is discarded. The call only creates a cell at endColIndex + 1, so
                    // a repeat block that runs past the range ends at the range's right edge.
                    if (cur.getColsRepeated() > ((endColIndex - j) + 1)) {
                        sheet.getCell(iCurRowIndex, endColIndex + 1);
                    }
                    // In whole-sheet mode, cells in rows that are not "visible" get their current
                    // effective pattern, or EMPTY_PATTERN, written onto the cell. This happens
                    // before the column headers are rewritten below.
                    if ((row.getVisibility() != null) && (!"visible".equals(row.getVisibility()))) {
                        Pattern pattern = ((CellImpl) cur).getPattern(2);
                        if (null == pattern) {
                            pattern = Pattern.EMPTY_PATTERN;
                        }
                        ((CellImpl) cur).setPattern(pattern, false, false);
                    }
                    // This advances past every column the current cell repeats over. colsRepeated
                    // must be at least 1, or j never moves.
                    j += (cur.getColsRepeated() - 1) + 1;
                }
                // Together with the loop's own increment, this skips all rows covered by a
                // repeated row.
                iCurRowIndex += row.getRowsRepeated() - 1;
            }
            // Column headers take the converted pattern from the shared map. A header whose
            // pattern converts to null is left as it was.
            List<ColumnHeader> columnHeaders = RangeUtil.getColumnHeaders(sheet, startColIndex, endColIndex);
            for (ColumnHeader iColumnHeader : columnHeaders) {
                Pattern pattern = iColumnHeader.getPattern();
                Pattern equivalentPattern = equivalentPatternMap.get(pattern);
                if (equivalentPattern == null) {
                    equivalentPattern = getNewPattern(pattern, functionLocale, cellFunctionLocale, fractionDigit, isGroupingUsed, operation);
                    if(equivalentPattern == null)
                        continue;
                    equivalentPatternMap.put(pattern, equivalentPattern);
                }
                iColumnHeader.setPattern(equivalentPattern, false);
            }
        }
        // Only visible rows are converted. Hidden rows inside the range keep their patterns.
        List<DataRange> visibleRowsDataRanges = RangeUtil.getVisibleRowsRange(sheet, startRowIndex, startColIndex, endRowIndex, endColIndex, false);
        for (DataRange visibleRowsDataRange : visibleRowsDataRanges) {
            startRowIndex = visibleRowsDataRange.getStartRowIndex();
            endRowIndex = visibleRowsDataRange.getEndRowIndex();
            int iEndRowIndex = Math.min(endRowIndex, Math.max(startRowIndex, sheet.getRowNum() - 1));
            while (startRowIndex <= iEndRowIndex) {
                Row row = sheet.getRowReadOnly(startRowIndex);
                if (row == null) {
                    Row prevRow = null;
                    for (int k = startRowIndex - 1; k >= 0; k--) {
                        prevRow = sheet.getRowReadOnly(k);
                        if (prevRow != null) {
                            break;
                        }
                    }
                    // Same repeat-block test as for cells, applied to rows.
                    if ((prevRow == null) || (prevRow.getRowsRepeated()) <= (startRowIndex - prevRow.getRowIndex())) {
                        int repeatedCount = GeneralUtil.getConsecutiveNullCount(sheet.getRows(), startRowIndex, endRowIndex);
                        row = sheet.getRow(startRowIndex);
                        row.setRowsRepeated(repeatedCount);
                    } else {
                        row = sheet.getRow(startRowIndex);
                    }
                }
                // The result is discarded. The call only creates a row at endRowIndex + 1, so a
                // repeated row block ends at the range's bottom edge.
                if (row.getRowsRepeated() > ((endRowIndex - startRowIndex) + 1)) {
                    sheet.getRow(endRowIndex + 1);
                }
                int iCellNum = Math.min(endColIndex, Math.max(startColIndex,row.getCellNum() - 1));
                int j = startColIndex;
                Cell cur;
                while (j <= iCellNum) {
                    cur = sheet.getCellReadOnly(startRowIndex, j);
                    if (cur == null) {
                        Cell prevCell = null;
                        for (int k = j - 1; k >= 0; k--) {
                            prevCell = sheet.getCellReadOnly(startRowIndex, k);
                            if (prevCell != null) {
                                break;
                            }
                        }
                        if ((prevCell == null) || (prevCell.getColsRepeated() <= (j - prevCell.getColumnIndex()))) {
                            int repeatedCount = GeneralUtil.getConsecutiveNullCount(row.getCells(), j, endColIndex);
                            cur = sheet.getCell(startRowIndex, j);
                            cur.setColsRepeated(repeatedCount);
                        } else {
                            cur = sheet.getCell(startRowIndex, j);
                        }
                    }
                    if (cur.getColsRepeated() > ((endColIndex - j) + 1)) {
                        sheet.getCell(startRowIndex, endColIndex + 1);
                    }                
                    setPatternFromMap(cur,functionLocale ,fractionDigit, isGroupingUsed, operation, equivalentPatternMap, isWholeSheet);
                    j += (cur.getColsRepeated() - 1) + 1;
                }
                // Columns past the row's stored cells get one cell repeated up to endColIndex.
                // Example: iCellNum 4 and endColIndex 10 give a cell at col 5 with 6 repeats.
                if (endColIndex > iCellNum) {
                    cur = sheet.getCell(startRowIndex, iCellNum + 1);
                    int repeatedCount = endColIndex - iCellNum;
                    cur.setColsRepeated(repeatedCount);
                    setPatternFromMap(cur,functionLocale ,fractionDigit, isGroupingUsed, operation, equivalentPatternMap, isWholeSheet);
                }
                startRowIndex += (row.getRowsRepeated() - 1) + 1;
            }
            // Rows past the last stored row get one row, repeated endRowIndex - iEndRowIndex
            // times, holding a single cell that spans the whole column range. Example: stored rows
            // end at 99 and the range ends at 199, giving row 100 repeated 100 times.
            if (endRowIndex > iEndRowIndex) {
                Cell cell = sheet.getCell(iEndRowIndex + 1,startColIndex);
                int repeatedCount = (endColIndex - startColIndex) + 1;
                cell.setColsRepeated(repeatedCount);
                setPatternFromMap(cell,functionLocale ,fractionDigit, isGroupingUsed, operation, equivalentPatternMap, isWholeSheet);
                Row row = cell.getRow();
                repeatedCount = endRowIndex - iEndRowIndex;
                row.setRowsRepeated(repeatedCount);
            }
        }        
        // The sheet is marked modified even when no pattern changed.
        sheet.setIsModified(true);
    }
    
    private static void setPatternFromMap(Cell cell, Locale locale, int fractionDigit, boolean isGroupingUsed, String operation, Map<Pattern, Pattern> equivalentPatternMap, boolean isWholeSheet){
        Pattern equivalentPattern,pattern;
        if(isWholeSheet){
            pattern = ((CellImpl) cell).getPattern(1);
        }
        else{
            pattern = ((CellImpl) cell).getPattern(2);
        }
        if(pattern == null && ((CellImpl)cell).getStyleName() == null && (operation != "comma" || pattern != null)){
            ((CellImpl)cell).setPattern(null, false, false);
           return;
        }
        equivalentPattern = equivalentPatternMap.get(pattern);
        if (equivalentPattern == null) {
            equivalentPattern = getNewPattern(pattern, locale,((CellImpl)cell).getFunctionLocale(),fractionDigit, isGroupingUsed, operation);
            if(equivalentPattern == null)
                return;
            equivalentPatternMap.put(pattern, equivalentPattern);
        }
        ((CellImpl) cell).setPattern(equivalentPattern, false, false);
    }
    
    /**
     * Reads the fraction digit count the active cell shows. Returns 0 for a null cell or a
     * non-decimal format.
     */
    private static int getFractionDigitOfCellValue(Cell cellValue, Locale locale){
        int fractionDigit = 0;
        if(cellValue != null){
            Pattern pattern = ((CellImpl)cellValue).getPattern(2);
            // A cell with no format is measured against the default FLOAT pattern in its own
            // function locale.
            if(pattern == null || pattern.getFormatReadOnly() == null){ 
                Locale fn_locale = cellValue.getFunctionLocale();
                 pattern = Pattern.getDefaultPattern(Cell.Type.FLOAT, fn_locale, fn_locale);
            }   
            Format format = pattern.getFormatReadOnly();
            if(format instanceof DecimalFormat || format instanceof SpecialFormat){                
                DecimalFormat decimalFormat;
                if(format instanceof SpecialFormat) decimalFormat = ((SpecialFormat)format).getDecimalFormat();
                else decimalFormat = (DecimalFormat)format;
                // When the digit count is variable, the displayed digits are counted instead.
                // Example: "#.##" formats 3.5 as "3.5", giving 1. For a fixed "0.00" the count is
                // 2.
                if((decimalFormat.getMinimumFractionDigits() != decimalFormat.getMaximumFractionDigits()) && cellValue.getType().isNumberType()){  
                    String text = decimalFormat.format(cellValue.getValue().getValue());
                    int index = text.indexOf(decimalFormat.getDecimalFormatSymbols().getDecimalSeparator());
                    if(index != -1){
                        fractionDigit = text.length() - index - 1;
                   }
                }
                else{
                    fractionDigit = decimalFormat.getMinimumFractionDigits();
                }
            }
        }
        return fractionDigit;
    }
    
    private static boolean isGroupingUsedInCellValue(Cell cellValue, Locale locale){
        boolean isGroupingUsed = false;
        if(cellValue != null){
            Pattern pattern = ((CellImpl)cellValue).getPattern(2);
            if(pattern == null || pattern.getFormatReadOnly() == null){ 
                Locale fn_locale = cellValue.getFunctionLocale();
                 pattern = Pattern.getDefaultPattern(Cell.Type.FLOAT, fn_locale, fn_locale);
            }   
            Format format = pattern.getFormatReadOnly();
            if(format instanceof DecimalFormat || format instanceof SpecialFormat){ 
                DecimalFormat decimalFormat;
                if(format instanceof SpecialFormat) decimalFormat = ((SpecialFormat)format).getDecimalFormat();
                else decimalFormat = (DecimalFormat)format;
                isGroupingUsed = decimalFormat.isGroupingUsed();
            }
        }
        return isGroupingUsed;
    }
    
    /**
     * Returns null for a null operation or a non-decimal format, and callers then leave the
     * pattern unchanged.
     */
    private static Pattern getNewPattern(Pattern pattern, Locale localeAssociatedWithPattern, Locale cellFnLocale, int fractionDigit, boolean isGroupingUsed, String operation){
        Locale locale = cellFnLocale;
        if(operation == null) return null;
        // A cell without a format starts from the default FLOAT pattern, so comma and decimal
        // steps still give it a number format.
        if(pattern == null || pattern.getFormatReadOnly() == null){
            pattern = Pattern.getDefaultPattern(Cell.Type.FLOAT, locale, locale);
        }
        else{
            Format format = pattern.getFormatReadOnly();    
            if(!(format instanceof DecimalFormat || format instanceof SpecialFormat)){
                return null;
            }
            locale = pattern.getLocale(); 
            locale = alignWithFNLocale(cellFnLocale, locale);
        }
        // The format is cloned so the source pattern, which may be a map key shared by many cells,
        // is never changed.
        Format newFormat = (Format)pattern.getFormatReadOnly().clone();
        boolean isSpecialFormat = newFormat instanceof SpecialFormat;
        DecimalFormat decimalFormat;
        if(isSpecialFormat) decimalFormat = ((SpecialFormat)newFormat).getDecimalFormat();
        else decimalFormat = (DecimalFormat)newFormat;
        if("comma".equals(operation)){
            if(isGroupingUsed){
                decimalFormat.setGroupingUsed(false);
            }
            else{
                decimalFormat.setGroupingUsed(true);
                // A grouping size of 0 would show no separators even with grouping on, so 3 is
                // used.
                if(decimalFormat.getGroupingSize() == 0)decimalFormat.setGroupingSize(3);
            }
        }
        else{
            int newFractionDigit = fractionDigit;
            switch(operation){
                case "decimalInc":
                    newFractionDigit++;
                    break;
                case "decimalDec":
                    newFractionDigit--;
                    break;
            }
            // decimalDec at 0 digits stays at 0. Setting min and max to the same value fixes the
            // shown digit count exactly.
            if(newFractionDigit < 0) newFractionDigit = 0;
            decimalFormat.setMinimumFractionDigits(newFractionDigit);
            decimalFormat.setMaximumFractionDigits( newFractionDigit );
            // Only decimalDec on a SpecialFormat needs this step, because removing a digit can
            // leave space positions and embedded text pointing past the last fraction digit.
            if(isSpecialFormat && operation.equals("decimalDec")){
                // Drop space positions and embedded texts that fall beyond the remaining fraction digits
                boolean removePrefix = true;
                SpecialFormat specialFormat = (SpecialFormat) newFormat;
                List<Integer> spaceIndexList = specialFormat.getSpaceIndexs();
                String suffix = specialFormat.getSuffix();
                List<Integer> newSpaceIndexList = null;
                if(spaceIndexList != null && !spaceIndexList.isEmpty()){
                    newSpaceIndexList = new ArrayList<>();
                    for(int spaceIndex : spaceIndexList){
                        if(spaceIndex < 0){
                            // A negative space index marks a fraction position: -1 is the first
                            // fraction digit, -2 the second. It is kept only while that position
                            // still exists. With newFractionDigit 2, -1 and -2 stay and -3 is
                            // dropped. Non-negative indices always stay.
                            if((-spaceIndex - 1) <= (newFractionDigit - 1)) {
                                newSpaceIndexList.add(spaceIndex);
                                removePrefix = false;
                            }
                        }
                        else{
                            newSpaceIndexList.add(spaceIndex);
                        }
                    }
                }
                Map<Integer, String> embeddedMap = null;
                Map<Integer,String> embeddedTextMap =specialFormat.getEmbeddedTextMap();
                if(embeddedTextMap != null && !embeddedTextMap.isEmpty()){
                    embeddedMap = new HashMap<Integer, String>();
                    String textValue = "";
                    for(int digit : embeddedTextMap.keySet()){
                        // Embedded text at a fraction position that no longer exists is not lost.
                        // It is collected and moved into the suffix, ahead of any existing suffix.
                        // Text at a surviving position stays in the map.
                        if((-digit - 1) > (newFractionDigit - 1)) textValue = embeddedTextMap.get(digit) + textValue;
                        else embeddedMap.put(digit, embeddedTextMap.get(digit));
                    }
                    if(!textValue.isEmpty()){
                        suffix = textValue + (suffix == null ? "" : suffix);
                        removePrefix = false;
                    }
                }
                // A new SpecialFormat is built only if a fraction space index survived or some
                // text was moved. Otherwise the clone with its narrowed digit count is used as it
                // is.
                if(!removePrefix){
                    newFormat = new SpecialFormat( embeddedMap, specialFormat.getPrefix(), suffix, specialFormat.getDecimalFormat(), newSpaceIndexList, specialFormat.getDisplayFactor(),specialFormat.getCurrencyLocale() );
                }
            }
        }
        // The result keeps the source's type, color and flags, with only the format and locale
        // replaced.
        Pattern resultPattern = new Pattern(pattern.getType(), locale, newFormat, pattern.getColor(), pattern.isAutoOrder(), pattern.isCustomPattern(), pattern.isAccountingFormat());                    
        if(pattern.isConditionalPattern()){
            Map<Expression, ?> conditionalMap = pattern.getConditionalPatternsMap();
            for(Expression key : conditionalMap.keySet()){
                // Conditional sub-patterns are converted with the same settings. Any that convert
                // to null are dropped from the result.
                Pattern equivalentPattern = getNewPattern( (Pattern) conditionalMap.get(key), locale, cellFnLocale, fractionDigit, isGroupingUsed, operation );
                if(equivalentPattern != null) resultPattern.addConditionalPatternFromParser(key, equivalentPattern);
            }
        }
        return resultPattern;
    }
    
}
