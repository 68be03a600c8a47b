package com.adventnet.zoho.websheet.model.util;

import com.adventnet.zoho.websheet.model.ActionManager;
import com.adventnet.zoho.websheet.model.Annotation;
import com.adventnet.zoho.websheet.model.Attachment;
import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.CellImpl;
import com.adventnet.zoho.websheet.model.ColumnHeader;
import com.adventnet.zoho.websheet.model.Link;
import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.ReadOnlyColumnHeader;
import com.adventnet.zoho.websheet.model.ReadOnlyRow;
import com.adventnet.zoho.websheet.model.Row;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.ext.SpecialFormat;
import com.adventnet.zoho.websheet.model.ext.ZSDate;
import com.adventnet.zoho.websheet.model.style.Pattern;
import com.adventnet.zoho.websheet.model.style.RowStyle;
import com.adventnet.zoho.websheet.model.style.ZSDurationFormat;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

@SuppressWarnings({"unchecked", "rawtypes"})
public class ActionUtil {

    // colIndexes and ascendingColIndexes are parallel comma lists, e.g. "0,2" with "true,false".
    // The second list must have at least as many entries as the first, or indexing fails.
    // Per-column case sensitivity is always false; only the global caseSensitive flag reaches the
    // sort.
    public static List<Range> sort(Sheet sheet, List<DataRange> ranges, String colIndexes, String ascendingColIndexes, boolean isManualSort, boolean hasHeaderBold, boolean caseSensitive, ArrayList indexMap) { // NO I18N

       List<Boolean>ascendingIndexes = new ArrayList<Boolean>();
       List<Integer> indexes = new ArrayList<Integer>();
       List<Boolean>caseSensitiveIndexes = new ArrayList<Boolean>();
       String colStrings[] = colIndexes.split(","); //No I18n
       String boolStrings[] = ascendingColIndexes.split(","); //No I18n
       for(int i=0;i<colStrings.length;i++){
           indexes.add(Integer.parseInt(colStrings[i]));
           ascendingIndexes.add(Boolean.parseBoolean(boolStrings[i]));
           caseSensitiveIndexes.add(false);
       }
        // With more than one range nothing is sorted; the ranges are only converted and returned.
        if(ranges.size() > 1 ){
            return ActionManager.getRangesFromListOfDataRanges(sheet.getWorkbook(), ranges);
        }

        DataRange range = ranges.get(0);
        // The end is clamped to the used area but never before the start. For example, start row
        // 5, used row 2 and end row 100 give end row max(5,2)=5.
        List<DataRange> r = RangeUtil.getVisibleRowsRange(sheet, range.getStartRowIndex(), range.getStartColIndex(), Math.min(range.getEndRowIndex(), Math.max(range.getStartRowIndex(), sheet.getUsedRowIndex())),
                Math.min(range.getEndColIndex(), Math.max(range.getStartColIndex(), sheet.getUsedColumnIndex())), isManualSort);

        return sort(sheet, r, ascendingIndexes, indexes, caseSensitiveIndexes, isManualSort, hasHeaderBold, caseSensitive, indexMap);
    }

    public static Range sort(Sheet sheet, int startRowIndex, int startColIndex, int endRowIndex, int endColIndex, List<Integer> indexes, List<Boolean>ascendingIndexes, List<Boolean>caseSensitiveIndexes, boolean isManualSort, boolean hasHeaderBold, boolean caseSensitive, ArrayList indexMap) {
        
        // A start beyond the used area returns the one-cell range at the start, unsorted.
        if(startRowIndex>sheet.getUsedRowIndex() || startColIndex>sheet.getUsedColumnIndex()) {
            return new Range(sheet, startRowIndex, startColIndex, startRowIndex, startColIndex);
        }
        List<DataRange> r = RangeUtil.getVisibleRowsRange(sheet, startRowIndex, startColIndex, Math.min(endRowIndex, sheet.getUsedRowIndex()), Math.min(endColIndex, sheet.getUsedColumnIndex()), !isManualSort);
        // Only the first resulting range is returned.
        return sort(sheet, r, ascendingIndexes, indexes, caseSensitiveIndexes, !isManualSort, hasHeaderBold, caseSensitive, indexMap).get(0);
    }

    private static List<Range> sort(Sheet sheet, List<DataRange> dataRanges, List<Boolean>ascendingIndexes, List<Integer> indexes, List<Boolean>caseSensitiveIndexes, boolean isTableHeader, boolean hasHeaderBold, boolean caseSensitive, ArrayList indexMap) {   // NO I18N

        // The flag is inverted before it reaches SortUtil.
        SortUtil.sort(sheet, dataRanges, ascendingIndexes, indexes, caseSensitiveIndexes, !isTableHeader, 0, caseSensitive, indexMap);
        return ActionManager.getRangesFromListOfDataRanges(sheet.getWorkbook(), dataRanges);
    }

    public static void setCellValue(Cell cell, String valueString) {
        setCellValue(cell, valueString, null);
    }

    public static void setCellValue(Cell cell, String valueString, Locale locale) {
        setCellValue(cell, valueString, locale, null);
    }

    public static void setCellValue(Cell cell, String valueString, Locale locale, DateUtil.DateFormatType dataType) {
        if (cell == null) {
            return;
        }
        // On a checkbox cell, TRUE/1/Y/T and FALSE/0/N/F (any case) become booleans and the
        // checkbox stays. Any other text falls through, and the checkbox range for this cell is
        // removed once the value is written.
        boolean isTransitionFromCheckbox = CellUtil.isCheckboxPresent(cell.getRow().getSheet(), cell.getRowIndex(), cell.getColumnIndex());
        if(isTransitionFromCheckbox){
            String valueStringInUpper = valueString.toUpperCase();
            switch (valueStringInUpper)
            {
                case "TRUE":   // NO I18N
                case "1":      // NO I18N
                case "Y":      // NO I18N
                case "T":      // NO I18N
                    cell.setValue(Value.getInstance(Cell.Type.BOOLEAN, true));
                    updateFilterRange(cell.getRow().getSheet(), cell.getRowIndex(), cell.getColumnIndex(), cell.getRowIndex(), cell.getColumnIndex());
                    return;
                case "FALSE":     // NO I18N
                case "0":         // NO I18N
                case "N":         // NO I18N
                case "F":         // NO I18N
                    cell.setValue(Value.getInstance(Cell.Type.BOOLEAN, false));
                    updateFilterRange(cell.getRow().getSheet(), cell.getRowIndex(), cell.getColumnIndex(), cell.getRowIndex(), cell.getColumnIndex());
                    return;
            }
        }
        if (locale == null) {
            locale = cell.getFunctionLocale();
        }
        CellImpl cellImpl = (CellImpl) cell;
        Pattern pattern = cellImpl.getPattern(2);
        // A fixed text pattern stores the input verbatim, so even "=..." is kept as text rather
        // than a formula. An empty string clears the cell.
        if(pattern!=null && !pattern.isConditionalPattern() && pattern.getType() == Cell.Type.STRING) {
            cell.setValue(("").equals(valueString) ? Value.EMPTY_VALUE : Value.getInstance(Cell.Type.STRING, valueString));
            updateFilterRange(cell.getRow().getSheet(), cell.getRowIndex(), cell.getColumnIndex(), cell.getRowIndex(), cell.getColumnIndex());
            if(isTransitionFromCheckbox) {
                    cell.getRow().getSheet().removeCheckboxRanges(new Range(cell.getRow().getSheet(), cell, cell));
            }
            return;
        }
        int len = valueString.length();
        // A lone "=" is not a formula; it goes on to normal value parsing.
        if (valueString != null && valueString.startsWith("=") && len > 1) {     // NO I18N
            String convertedFormula = Utility.convertExcelStyleFormulaToOO(valueString, locale);
            cell.setFormula(convertedFormula,true);
            updateFilterRange(cell.getRow().getSheet(), cell.getRowIndex(), cell.getColumnIndex(), cell.getRowIndex(), cell.getColumnIndex());
            if(isTransitionFromCheckbox) {
                    cell.getRow().getSheet().removeCheckboxRanges(new Range(cell.getRow().getSheet(), cell, cell));
            }
            return;
        }
        Value value = Value.EMPTY_VALUE;
         if (valueString != null && !("").equals(valueString)) {
            // A number-type pattern combined with a "/" and no leading sign makes the text parse
            // with a "+" prepended. If that signed form still parses only as text, the raw input
            // is stored as a plain string instead. valueString itself is left unsigned, so the
            // formula branch below is not triggered by this added "+".
            if (pattern != null && !pattern.isConditionalPattern() && pattern.getType().isNumberType() && valueString.contains("/")   // NO I18N
                    && !(valueString.startsWith("+")||valueString.startsWith("-"))) {   // NO I18N
                value = Value.getInstance("+" + valueString, locale, dataType);  // NO I18N
                if (value.getType() == Cell.Type.STRING) {
                    value = Value.getInstance(Cell.Type.STRING, valueString);
                }
            } else {
                // For an Indian country locale, the currency symbol from the en-IN number symbols
                // is swapped for the symbol LocaleUtil maps to that currency code before parsing.
                String country = locale.getCountry();
                if (country != null && country.equals("IN")) {  // NO I18N
                    DecimalFormatSymbols dfs = new DecimalFormatSymbols(LocaleUtil.getLocale("en", "IN"));  // NO I18N
                    String symbol = dfs.getCurrencySymbol();
                    if (valueString.contains(symbol)) {
                        valueString = valueString.replace(symbol, LocaleUtil.getCurrencySymbol(dfs.getCurrency().getCurrencyCode()));
                    }
                }
                value = Value.getInstance(valueString, locale, dataType);
            }
        }
        // Only input whose own text starts with "+" or "-" and parses as a date is turned into a
        // formula, "=" plus the input, instead of being stored as a date value.
        if (value.getValue() instanceof java.util.Date && (valueString.startsWith("+")||valueString.startsWith("-"))) {   // NO I18N
            String convertedFormula = Utility.convertExcelStyleFormulaToOO("=" + valueString, locale);
            cell.setFormula(convertedFormula,true);
        } else {
            // A currency value whose text lacks the locale's own symbol is tagged USD and given
            // the default locale. The cell pattern is replaced only when the existing currency
            // pattern carries a different currency locale.
            if (value.getType() == Cell.Type.CURRENCY) {
                Locale currencyLocale = locale;
                DecimalFormatSymbols dfs = DecimalFormatSymbols.getInstance(locale);  // NO I18N

                if (!valueString.contains(LocaleUtil.getCurrencySymbol(dfs.getCurrency().getCurrencyCode()))) {
                    cellImpl.setCurrencyCode("USD");
                    currencyLocale = EngineConstants.DEFAULT_LOCALE;
                }
                if (pattern != null && pattern.getType() == Cell.Type.CURRENCY) {
                    SpecialFormat sf = (SpecialFormat) pattern.getFormatReadOnly();
                    SpecialFormat format = (SpecialFormat) sf;
                    if (currencyLocale != format.getCurrencyLocale()) {
                        cellImpl.setPattern(Pattern.getDefaultPattern(Cell.Type.CURRENCY, locale, currencyLocale));
                    }
                }
            } else if (pattern != null && pattern.getType() == Cell.Type.PERCENTAGE && value.getType() == Cell.Type.FLOAT) {
                double val = ((Number) value.getValue()).doubleValue();
                value = Value.getInstance(Cell.Type.PERCENTAGE, val / 100);
            }
            if (value.getValue() instanceof ZSDate) {
                    // The pattern is read again because the currency branch may have replaced it.
                    pattern = cellImpl.getPattern(2);
                    ZSDate zsdate = (ZSDate) value.getValue();
                    Cell.Type valueType = value.getType();
                    // A date pattern is chosen when the cell has no pattern, a pattern of another
                    // type, or a duration format for a value that is not a duration. For example,
                    // a date typed into a duration-formatted cell gets a date pattern.
                    if (pattern == null || pattern.getType() != valueType || (zsdate.getTimeType() != ZSDate.TimeType.DURATION && pattern.getFormatReadOnly() instanceof ZSDurationFormat)) {
                        pattern = Pattern.getPatternforDate(zsdate, locale, valueType);
                        if(pattern != null) {
                            cell.setPattern(pattern);
                        }
                    }
            }
            cell.setValue(value);
        }
        updateFilterRange(cell.getRow().getSheet(), cell.getRowIndex(), cell.getColumnIndex(), cell.getRowIndex(), cell.getColumnIndex());
        if(isTransitionFromCheckbox) {
            cell.getRow().getSheet().removeCheckboxRanges(new Range(cell.getRow().getSheet(), cell, cell));
        }
    }

    // Number maps to FLOAT, String to STRING, Boolean to BOOLEAN and Throwable to ERROR. A Date
    // takes the date type derived from its serial number. A null argument reaches
    // valueObj.getClass() and throws NullPointerException.
    public static void setCellValue(Cell cell, Object valueObj) throws IllegalArgumentException {
        Cell.Type valueType;
        if(valueObj instanceof Number) {
            valueType = Cell.Type.FLOAT;
        }
        else if(valueObj instanceof Date) {
            java.util.Date date = (java.util.Date) valueObj;
            double dateAsDouble = DateUtil.convertDateToNumber(date);
            valueType = DateUtil.getDateType(dateAsDouble);
        }
        else if(valueObj instanceof String) {
            valueType = Cell.Type.STRING;
        }
        else if(valueObj instanceof Boolean) {
            valueType = Cell.Type.BOOLEAN;
        }
        else if(valueObj instanceof Throwable) {
            valueType = Cell.Type.ERROR;
        }
        else {
            throw new IllegalArgumentException(valueObj.getClass() + " is not supported...");
        }
        cell.setValue(Value.getInstance(valueType, valueObj));
        updateFilterRange(cell.getRow().getSheet(), cell.getRowIndex(), cell.getColumnIndex(), cell.getRowIndex(), cell.getColumnIndex());
        // Only a boolean keeps an existing checkbox; every other type removes the checkbox range
        // for this cell.
        if(valueType != Cell.Type.BOOLEAN) {
            cell.getRow().getSheet().removeCheckboxRanges(new Range(cell.getRow().getSheet(), cell, cell));
        }
    }

    public static List<Cell> computeSum(List<Map<String, String>> results, Sheet sheet, boolean isClear) {
        List<Cell> changeInCell = new ArrayList<Cell>();
        for (Map<String, String> result : results) {
            // "r" and "c" must be integer strings, else NumberFormatException. When isClear is
            // set, "f" is ignored and the cell is emptied.
            final int rNo = Integer.parseInt(result.get("r")); // No I18N
            final int cNo = Integer.parseInt(result.get("c")); // No I18N
            String value = result.get("f");
            final Cell cell = sheet.getCell(rNo, cNo);
            if (isClear) {
                ActionUtil.setCellValue(cell, "");
            } else {
                ActionUtil.setCellValue(cell, value);
            }
            changeInCell.add(cell);
        }
        return changeInCell;
    }

    public static void updateFormula(Sheet sheet, JSONObject jsonData) throws UnsupportedEncodingException {
        JSONArray values = jsonData.getJSONArray("v");
        Iterator it = values.iterator();
        while (it.hasNext()) {
            JSONObject formulaValue = (JSONObject) it.next();
            // The current sheet is used when "asn" matches its associated name; otherwise the
            // sheet is looked up in the workbook by that name. "f" is URL-decoded as UTF-8 before
            // being set.
            ActionUtil.setCellValue((sheet.getAssociatedName().equals(formulaValue.getString("asn")) ? sheet.getCell(formulaValue.getInt("r"), formulaValue.getInt("c")) : sheet.getWorkbook().getSheetByAssociatedName(formulaValue.getString("asn")).getCell(formulaValue.getInt("r"), formulaValue.getInt("c"))), URLDecoder.decode(formulaValue.getString("f"), "UTF-8"));				// No I18N
        }
    }

    public static void HyperlinkAction(Sheet cur_sheet, JSONObject jsonData){
        HyperlinkAction(cur_sheet, jsonData.getString("m"), jsonData.getInt("sr"), jsonData.getInt("sc"), jsonData.getInt("er"), jsonData.getInt("ec"), jsonData.getJSONArray("l"), jsonData.getJSONArray("la"), jsonData.getJSONArray("index"), Utility.getDecodedString(jsonData.getString("v")));
    }

    public static void HyperlinkAction(Workbook workbook, String method, List<DataRange> ranges, JSONArray links, JSONArray linkAddressLabel, JSONArray index, String value){
        for (DataRange range: ranges){
            Sheet sheet = workbook.getSheetByAssociatedName(range.getAssociatedSheetName());
            HyperlinkAction(sheet, method, range.getStartRowIndex(), range.getStartColIndex(), range.getEndRowIndex(), range.getEndColIndex(), links, linkAddressLabel, index, value);
        }
    }

    public static void HyperlinkAction(Sheet cur_sheet, String method, int sr, int sc, int er, int ec, JSONArray linkAddresses, JSONArray linkAddressLabels, JSONArray indexes, String value) {
        for (int rNo = sr; rNo <= er; rNo++) {
            for (int cNo = sc; cNo <= ec; cNo++) {
                Cell cell = cur_sheet.getCell(rNo, cNo);
                if (value != null) {
                    setCellValue(cell, value);
                }
                if("remove".equalsIgnoreCase(method)){
                    cell.removeLinks();
                }
                else{
                    // Existing links are always dropped first, so a non-remove method replaces
                    // links rather than appending.
                    cell.removeLinks();
                    // linkAddressLabels and indexes are read in step with linkAddresses and need
                    // at least as many entries.
                    int addressCount = linkAddresses.length();
                    for(int i=0;i<addressCount;i++){
                        String label = linkAddressLabels.getString(i);
                        label = Utility.getDecodedString(label);
                        String uri = linkAddresses.getString(i);
                        uri = Utility.getDecodedString(uri);
                        int indValue = indexes.getInt(i);
                        // With one link, no new value and a non-empty label, the label becomes the
                        // cell content when it differs. Any formula is replaced by the label
                        // parsed as a value.
                        if(addressCount == 1 && value == null && label != null && label.length() > 0){ //This logic is for if a content is there and we just want to add hyperlink to that content
                            if(!label.equals(cell.getContent())){ //This logic takes place if a formula is there and we just want to add hyperlink to that formula then the formula will be removed
                                Value modifiedValue = Value.getInstance(label,cur_sheet.getWorkbook().getFunctionLocale());
                                cell.setValue(modifiedValue);
                                cell.removeLinks();
                            }
                        }
                        // For non-text values the label is forced to the cell content, which makes
                        // the binding CELL.
                        if(cell.getValue().getType() != Cell.Type.STRING){
                            label = cell.getContent();
                        }
                        Link.BindingType bindingType = (label != null && label.equals(cell.getContent())) ? Link.BindingType.CELL : Link.BindingType.CONTENT;
                        uri = EngineUtils1.validateLink(uri, cur_sheet.getWorkbook());
                        // A link that validateLink rejects (null) is skipped without error.
                        if(uri != null){
                            cell.addLink(new Link(uri, label, indValue, bindingType));
                        }
                    }
                }
            }
        }
    }
    public static void addAttachment(Workbook workbook,String sheetName,int rIndex,int cIndex,String fileName,String fileUniqueId){
        workbook.getSheetByAssociatedName(sheetName).getCell(rIndex,cIndex).addAttachment(new Attachment(fileName,fileUniqueId));
    }
    public static void cellCommentAction(Sheet cur_sheet, int rIndex, int cIndex, String action, String comment){
        Cell cell = cur_sheet.getCell(rIndex, cIndex);
        addOrRemoveAnnotation(cell, action, comment);
    }

    public static void cellCommentAction(Workbook workbook, List<DataRange> ranges, String comment, String action, String x, String y, String w, String h){
        // Only the first range is used, and its sheet is taken from that range.
        DataRange range = ranges.get(0);
        Sheet cur_sheet = workbook.getSheetByAssociatedName(range.getAssociatedSheetName());
        int sr = range.getStartRowIndex();
        int sc = range.getStartColIndex();
        int er = range.getEndRowIndex();
        int ec = range.getEndColIndex();
        for (int rIndex = sr; rIndex <= er; rIndex++) {
            for (int cIndex = sc; cIndex <= ec; cIndex++) {
                Cell cell = cur_sheet.getCell(rIndex, cIndex);
                addOrRemoveAnnotation(cell, action, comment);
                // A position is applied only when a comment and all four coordinates are given.
                // setAnnotationPosition requires the cell to hold an annotation at that point.
                if(comment != null && x != null && y != null && w != null && h != null){
                    setAnnotationPosition(cell, x, y, w, h);
                }
            }
        }
    }

    // "add" and "edit" ignore a null or blank comment. "edit" does nothing when the cell has no
    // annotation. Unknown actions are ignored, and a null action throws NullPointerException in
    // the string switch.
    public static void addOrRemoveAnnotation(Cell cell, String action, String comment) {
        Annotation actualAnnotation = null;
        switch(action) {
            case "add": if (comment != null && !"".equalsIgnoreCase(comment.trim())) {
                comment  = Utility.getDecodedString(comment);
                Annotation annotation = new Annotation();
                annotation.setContent(comment);
                cell.setAnnotation(annotation);
            }
                break;
            case "edit": if (comment != null && !"".equalsIgnoreCase(comment.trim())) {
                comment = Utility.getDecodedString(comment);
                actualAnnotation = cell.getAnnotation();
                if (actualAnnotation != null) {
                    actualAnnotation.setContent(comment);
                }
            }
                break;
            case "remove": cell.setAnnotation(null); break;
            default: break;
        }
    }

    // The sheet is flagged modified before the pixel values are converted with 96 as the
    // resolution argument.
    public static void resetAnnotationPosition(Sheet sheet, int rIndex, int cIndex, String x, String y, String w, String h){
        sheet.setIsModified(true);
        String xpx = EngineUtils1.convertPixelsToInches(x, 96);
        String ypx = EngineUtils1.convertPixelsToInches(y, 96);
        String wpx = EngineUtils1.convertPixelsToInches(w, 96);
        String hpx = EngineUtils1.convertPixelsToInches(h, 96);
        setAnnotationPosition(sheet.getCell(rIndex, cIndex), xpx, ypx, wpx, hpx);
    }

    public static void setAnnotationPosition(Cell cell, String x, String y, String w, String h){
        Annotation annotation = cell.getAnnotation();
        annotation.setX(x);
        annotation.setY(y);
        annotation.setWidth(w);
        annotation.setHeight(h);
    }

    public static void setRowsHeight(Sheet sheet, int sr, int er, String height, boolean isExactHeight, String oh) {
        List<String>keyList = new ArrayList();
        List<String>valueList = new ArrayList();

        keyList.add("rowHeight"); //No i18n
        valueList.add(height);

        // For an exact height the optimal-height flag is not written, so the row keeps whatever
        // value it had.
        if(!isExactHeight){
            keyList.add("useOptimalRowHeight");//No i18n
            valueList.add(oh);
        }
        RangeUtil.setRowStyleProperty(sheet, sr, er, keyList, valueList);

    }

    public static void hideRows(Sheet sheet, List<DataRange> ranges) {
        for (DataRange range : ranges) {
            RangeUtil.hideRows(sheet, range.getStartRowIndex(), range.getEndRowIndex());
        }
    }

    public static void unHideRows(Sheet sheet, List<DataRange> ranges) {
        for (DataRange range : ranges) {
            RangeUtil.unHideRows(sheet, range.getStartRowIndex(), range.getEndRowIndex());
        }
    }

    public static void hideColumns(Sheet sheet, List<DataRange> ranges) {

        for (DataRange range : ranges) {
            RangeUtil.hideColumns(sheet, range.getStartColIndex(), range.getEndColIndex());
        }
    }

    // True only when every range is fully hidden; an empty list gives true.
    public static boolean isHiddenColumns(Sheet sheet, List<DataRange> ranges) {
        for (DataRange range : ranges) {
            boolean isHide = isHiddenColumns(sheet, range.getStartColIndex(), range.getEndColIndex());
            if(!isHide){
                return false;
            }
        }
        return true;
    }

    public static boolean isHiddenColumns(Sheet sheet, int from, int to) {
        // When from exceeds to, the loop never runs and the range counts as hidden.
        for(int  i = from; i<=to;) {
            ReadOnlyColumnHeader columnHeader = sheet.getReadOnlyColumnHeader(i);
            ColumnHeader ch = columnHeader.getColumnHeader();
            int repeat = columnHeader.getColsRepeated();
            // A repeated block that runs past "to" pushes i to 65536, which ends the loop. For
            // example, i=10, repeat 20 and to 15 give repeat 65526. Only the block's first column
            // is checked.
            if(repeat + i > to) {
                repeat = 65536 - i; 
            }
            // A column with no header counts as visible.
            if(ch == null || (ch != null && "visible".equals(ch.getVisibility()))) {  //NO I18N
                return false;
            }
            i+=repeat;
        }
        return true;
    }

    public static boolean isHiddenRows(Sheet sheet, List<DataRange> ranges) {
        for (DataRange range : ranges) {
            boolean isHide = isHiddenRows(sheet, range.getStartRowIndex(), range.getEndRowIndex());
            if(!isHide){
                return false;
            }
        }
        return true;
    }

    public static boolean isHiddenRows(Sheet sheet, int from, int to) {
        for(int i=from; i<=to;) {
            ReadOnlyRow rh = sheet.getReadOnlyRow(i);
            Row row = rh.getRow();
            int repeat = rh.getRowsRepeated();
            // The same block skip applies to rows: a repeat that runs past "to" moves i to 65536
            // and stops the loop.
            if(repeat + i > to) {
                repeat = 65536 - i;
            }
            // A row with no Row object counts as visible.
            if(row == null || (row != null && "visible".equals(row.getVisibility()))) {   //NO I18N
                return false;
            }
            i+=repeat;
        }
        return true;
    }

    public static void unHideColumns(Sheet sheet, List<DataRange> ranges) {
        for (DataRange range : ranges) {
            RangeUtil.unHideColumns(sheet, range.getStartColIndex(), range.getEndColIndex());
        }
    }
    /**
     * Calculate optimal row height for the given range of rows and set such values in sheet
     */
    public static JSONArray calculateOptimalRowHeight(Sheet sheet, int startRowIndex, int endRowIndex, boolean setUseOptimalRowHeightProperty) {
        // This overload includes frozen rows and starts a new result array.
        return calculateOptimalRowHeight(sheet, startRowIndex, endRowIndex, setUseOptimalRowHeightProperty, true, null);
    }
    /**
     * Based on the given cells, deduce which rows are impacted by those cells and calculate optimal row height for all such rows.
     * Also set the calculated value in respective rows of this sheet
     * 
     * @return json array of row height
     */
    public static JSONArray calculateOptimalRowHeight(List<Cell> impactedCells, boolean setUseOptimalRowHeightProperty) {
        JSONArray jsonArray = new JSONArray();
        // LinkedHashMap keeps rows in first-seen order, and the map check computes each row's
        // height only once.
        Map<Row, Integer> rowHeightMap = new LinkedHashMap<>();
        for(Cell cell : impactedCells) {
            if(cell != null) {
                Row row = cell.getRow();
                if(rowHeightMap.get(row)==null) {  //apply the computation only once for a row.
                    RowStyle rowStyle = row.getRowStyleReadOnly();
                    // A row is recomputed only when the flag is set and its style asks for optimal
                    // height. With the flag off, nothing changes and an empty array is returned.
                    if(setUseOptimalRowHeightProperty && rowStyle.getUseOptimalRowHeight()) {
                        rowHeightMap.put(row, row.getOptimalHeight());
                    }
                }
            }
        }
        List keys = new ArrayList();
        keys.add("rowHeight"); //No i18n
        List values = new ArrayList();
        for(Row row : rowHeightMap.keySet()) {
            // The one-element values list is reused for each row, so it is cleared first.
            values.clear();
            int rowIndex = row.getRowIndex();
            int optimalRowHeightInPx = rowHeightMap.get(row);
            // The pixel height is stored with 100 as the resolution argument, while the JSON keeps
            // the pixel value.
            values.add(EngineUtils1.convertPixelsToInches(String.valueOf(optimalRowHeightInPx), 100));
            RangeUtil.setRowStyleProperty(row.getSheet(), row.getRowIndex(), row.getRowIndex(), keys, values);
            jsonArray.put(ResponseUtil.getRowHeightJson(rowIndex, rowIndex, optimalRowHeightInPx));
        }
        return jsonArray;
    }
    /**
     * Based on the given ranges, find row height and compute optimal row height for each range.
     * 
     * @return array of json
     */
    public static JSONArray calculateOptimalRowHeight(List<Range> ranges, boolean setUseOptimalRowHeightProperty, boolean includeFrozenRows) {
        // A null or empty list returns null rather than an empty array.
        if(ranges==null || ranges.isEmpty()) {
            return null;
        }
        JSONArray jsonArray = new JSONArray();
        // All ranges write into the one shared array.
        for(Range range : ranges) {
            calculateOptimalRowHeight(range.getSheet(), range.getStartRowIndex(), range.getEndRowIndex(), setUseOptimalRowHeightProperty, includeFrozenRows, jsonArray);
        }
        return jsonArray;
    }
}
