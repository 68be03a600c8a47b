package com.adventnet.zoho.websheet.model.util;
import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.ReadOnlyCell;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.WorkbookContainer;
import com.adventnet.zoho.websheet.model.exception.SheetEngineException;
import com.adventnet.zoho.websheet.model.ext.IntegralSet;
import com.adventnet.zoho.websheet.model.ext.LinearIntegralRange;
import com.adventnet.zoho.websheet.model.ext.TreeBasedIntegralSet;
import com.adventnet.zoho.websheet.model.pivot.PivotCellRange;
import com.adventnet.zoho.websheet.model.pivot.PivotTable;
import com.adventnet.zoho.websheet.model.pivot.PivotUtil;
import com.adventnet.zoho.websheet.model.style.TableStyle;
import com.zoho.sheet.parse.HTMLParser;
import com.zoho.sheet.util.textimport.ContentParser;
import com.zoho.sheet.util.textimport.PasteTextListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.OptionalInt;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class ActionUtil {

    public static final Logger LOGGER = Logger.getLogger(ActionUtil.class.getName());

    public static Range copyPasteTextContent(Workbook discardWorkbook, List<DataRange> inDataRange, List<List<String>> parsedResponse, boolean isWeb) {
        return copyPasteTextContent(discardWorkbook, inDataRange, parsedResponse, discardWorkbook.getFunctionLocale(), null, -1, isWeb, false, false);
    }

    public static Range copyPasteTextContent(Workbook discardWorkbook, List<DataRange> inDataRange, List<List<String>> parsedResponse, Locale locale, Map<String, List<Integer>> columnTypeMapping, int currentAction, boolean isWeb, boolean isHTML, boolean isStrict) {
        DataRange currentDataRange = inDataRange.get(0);
        int startRowIndex = currentDataRange.getStartRowIndex();
        int startColIndex = currentDataRange.getStartColIndex();
        Sheet sheetPasteTo = discardWorkbook.getSheetByAssociatedName(currentDataRange.getAssociatedSheetName());
        int inRows = parsedResponse.size();
        int inCols = -1;

        IntegralSet visibleRows = RangeUtil.getVisibleRows(sheetPasteTo, 0, 65535);
        IntegralSet visibleCols = RangeUtil.getVisibleCols(sheetPasteTo, 0, 255);

        HashMap formatTypeMap = new HashMap();
        if (columnTypeMapping != null) {
            if (columnTypeMapping.containsKey(DateUtil.DateFormatType.DMY.toString())) {
                List<Integer> columList = columnTypeMapping.get(DateUtil.DateFormatType.DMY.toString());
                for (int i = 0; i < columList.size(); i++) {
                    formatTypeMap.put(columList.get(i), DateUtil.DateFormatType.DMY.toString());
                }
            }
            if (columnTypeMapping.containsKey(DateUtil.DateFormatType.MDY.toString())) {
                List<Integer> columList = columnTypeMapping.get(DateUtil.DateFormatType.MDY.toString());
                for (int i = 0; i < columList.size(); i++) {
                    formatTypeMap.put(columList.get(i), DateUtil.DateFormatType.MDY.toString());
                }
            }
            if (columnTypeMapping.containsKey(DateUtil.DateFormatType.YMD.toString())) {
                List<Integer> columList = columnTypeMapping.get(DateUtil.DateFormatType.YMD.toString());
                for (int i = 0; i < columList.size(); i++) {
                    formatTypeMap.put(columList.get(i), DateUtil.DateFormatType.YMD.toString());
                }
            }
            if (columnTypeMapping.containsKey("Hide")) {
                List<Integer> columList = columnTypeMapping.get("Hide");
                for (int i = 0; i < columList.size(); i++) {
                    formatTypeMap.put(columList.get(i), "Hide");
                }
            }
            if (columnTypeMapping.containsKey("Text")) {
                List<Integer> columList = columnTypeMapping.get("Text");
                for (int i = 0; i < columList.size(); i++) {
                    formatTypeMap.put(columList.get(i), "Text");
                }
            }
        }

        if (isHTML && inRows > 0) {
            List<String> content = parsedResponse.get(0);
            String pasteTextArr = content.get(0);
            HTMLParser htmlParser = new HTMLParser(pasteTextArr, sheetPasteTo, startRowIndex, startColIndex, content, locale, columnTypeMapping, currentAction, isWeb, isStrict);
            Range updatedRange = htmlParser.getUpdatedRange();
            if (updatedRange != null) {
                return updatedRange;
            }
        }

        int index2 = startRowIndex;
        int index3 = startColIndex;

        for (int index1 = 0; index1 < inRows; index1++) {
            index2 = (int) TreeBasedIntegralSet.plus((TreeBasedIntegralSet) visibleRows, startRowIndex, index1);
            List<String> cellContent = parsedResponse.get(index1);
            int rowCols = cellContent.size();
            inCols = Math.max(inCols, rowCols);
            for (int index = 0; index < rowCols; ++index) {
                index3 = (int) TreeBasedIntegralSet.plus((TreeBasedIntegralSet) visibleCols, startColIndex, index);
                String content = cellContent.get(index);
                DateUtil.DateFormatType dateType = null;

                if (formatTypeMap.get(index) != null) {
                    String type = (String) formatTypeMap.get(index);
                    if (type.equals("Hide")) {
                        continue;
                    }
                    if (type.equals("Text")) {
                        content = "'" + content;
                    } else {
                        dateType = DateUtil.DateFormatType.valueOf(type);
                    }
                }

                if (content != null) {
                    String decodedContent = Utility.getDecodedString(content);
                    if (isWeb && decodedContent.equals("")) {
                        continue;
                    }
                    content = decodedContent.trim();
                }

                setCellValue(sheetPasteTo.getCell(index2, index3), content, locale, dateType);
            }
        }
        if (inRows > 0 && inCols > 0) {
            return new Range(sheetPasteTo, startRowIndex, startColIndex, index2, index3);
        }
        return new Range(sheetPasteTo, startRowIndex, startColIndex, startRowIndex, startColIndex);
    }

    public static Boolean checkRangeHavingPartialArrayFormulas(Sheet sheet, int startRow, int startCol, int endRow, int endCol) {
        Collection<Cell> arrayFormulaCells = sheet.getArrayFormulaCells();
        if (!arrayFormulaCells.isEmpty()) {
            DataRange inDataRange = new DataRange(sheet.getAssociatedName(), startRow, startCol, endRow, endCol);
            LOGGER.log(Level.INFO, "inDataRange {0}", inDataRange);
            int arrayDataRangeStartRow, arrayDataRangeStartCol, arrayDataRangeEndRow, arrayDataRangeEndCol;
            for (Cell cell : arrayFormulaCells) {
                arrayDataRangeStartRow = cell.getRowIndex();
                arrayDataRangeStartCol = cell.getColumnIndex();
                arrayDataRangeEndRow = arrayDataRangeStartRow + cell.getArrayRowSpan() - 1;
                arrayDataRangeEndCol = arrayDataRangeStartCol + cell.getArrayColSpan() - 1;
                DataRange arrayDataRange = new DataRange(sheet.getAssociatedName(), arrayDataRangeStartRow, arrayDataRangeStartCol, arrayDataRangeEndRow, arrayDataRangeEndCol);
                LOGGER.log(Level.INFO, "arrayDataRange{0}", arrayDataRange);
                LOGGER.log(Level.INFO, "RangeUtil.intersection(arrayDataRange, inDataRange) {0}", RangeUtil.intersection(arrayDataRange, inDataRange));
                if (RangeUtil.intersection(arrayDataRange, inDataRange) != null) {
                    if (arrayDataRangeStartRow < startRow || arrayDataRangeEndRow > endRow || arrayDataRangeStartCol < startCol || arrayDataRangeEndCol > endCol) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static JSONArray doTextToColumns_Split(Sheet currentSheet, int startRowIndex, int startColumnIndex, int endRowIndex, int endColumnIndex, String delimiter, String quotedString, Boolean escapeQuotes, String textContent, int startRow, Boolean isWeb) {
        JSONArray currentResponse = new JSONArray();
        JSONArray encodedObject = new JSONArray();
        char qt = quotedString.charAt(0);
        if (quotedString.equals("none")) {
            qt = '\u0000';
        }
        String delimiterStrings[] = delimiter.split("TTC");
        String del = "";
        for (int index = 0; index < delimiterStrings.length; index++) {
            if (delimiterStrings[index].equals("tab")) {
                del += "\t";
            } else if (delimiterStrings[index].equals("comma")) {
                del += ',';
            } else if (delimiterStrings[index].equals("semicolon")) {
                del += ';';
            } else if (delimiterStrings[index].equals("space")) {
                del += ' ';
            } else {
                del += delimiterStrings[index];
            }
        }
        char[] delimiters = del.toCharArray();
        String decodedContent = Utility.getDecodedString(textContent);
        // 26 rows are read for the web preview
        if (decodedContent.length() > 0 || startRowIndex == -1) {
            ContentParser pastePreview = new ContentParser(delimiters, qt, escapeQuotes, isWeb ? 26 : 0, startRow, true);
            PasteTextListener pasteTextListener = new PasteTextListener();
            pastePreview.addListener(pasteTextListener);
            pastePreview.parseContent(decodedContent);
            encodedObject = pasteTextListener.getParsedDataAsJSON();
            startRowIndex = startRow;
        } else {
            ContentParser pastePreview = new ContentParser(delimiters, qt, escapeQuotes, false);
            PasteTextListener pasteTextListener = new PasteTextListener();
            pastePreview.addListener(pasteTextListener);
            boolean contentPresent = false;
            endRowIndex = Math.min(endRowIndex, currentSheet.getUsedRowIndex());
            int availableRows = endRowIndex;
            if (isWeb) {
                availableRows = Math.min(endRowIndex, startRowIndex + 26 - 1);
            }
            int nRepeated;
            for (int rowIndex = startRowIndex; rowIndex <= availableRows; rowIndex += nRepeated) {
                ReadOnlyCell cell = currentSheet.getReadOnlyCell(rowIndex, startColumnIndex);
                nRepeated = cell.getRowsRepeated();
                Cell currentCell = cell.getCell();
                String content;
                if (currentCell != null && currentCell.getContent() != null) {
                    content = currentCell.getContent();
                    if (content.contains("\n") || content.contains("\r")) {
                        content = "\"" + content + "\"";
                    }
                    contentPresent = true;
                } else {
                    content = "";
                }
                if (isWeb) {
                    // leading empty rows are skipped and the preview window grows by the same amount
                    if (contentPresent == false && content.length() == 0) {
                        availableRows = Math.min(endRowIndex, availableRows + nRepeated);
                        continue;
                    }
                    contentPresent = true;
                }
                nRepeated = Math.min(nRepeated, availableRows - rowIndex + 1);
                for (int index = 0; index < nRepeated; ++index) {
                    pastePreview.parseContent(content);
                }
            }
            encodedObject = pasteTextListener.getParsedDataAsJSON();
        }

        int arrayLength = encodedObject.length();
        int paddingCount = 0;
        StringBuilder responseTable = new StringBuilder();
        responseTable.append("<table>");
        for (int rowIndex = 0; rowIndex < arrayLength; ++rowIndex) {
            JSONArray rowArray = encodedObject.getJSONArray(rowIndex);
            if (paddingCount < rowArray.length()) {
                paddingCount = encodedObject.getJSONArray(rowIndex).length();
            }
        }
        for (int rowIndex = 0; rowIndex < arrayLength; ++rowIndex) {
            JSONArray cellArray = encodedObject.getJSONArray(rowIndex);
            responseTable.append("<tr>");
            for (int colIndex = 0; colIndex < paddingCount; ++colIndex) {
                String cellContent = colIndex >= cellArray.length() ? "" : cellArray.getString(colIndex);
                responseTable.append("<td style='white-space:nowrap;'>");
                responseTable.append(encodeHtmlText(Utility.getDecodedString(cellContent)));
                responseTable.append("</td>");
            }
            responseTable.append("</tr>");
        }
        responseTable.append("</table>");

        if (isWeb) {
            currentResponse.put(0, new JSONArray(encodedObject.toString()));
            currentResponse.put(1, responseTable.toString());
            currentResponse.put(2, startRowIndex);
            return currentResponse;
        }

        int outerArrayLength = encodedObject.length();
        int maxInnerArrayLength = 0;
        for (int index = 0; index < outerArrayLength; index++) {
            maxInnerArrayLength = Math.max(maxInnerArrayLength, ((JSONArray) encodedObject.get(index)).length());
        }
        for (int index = 0; index < outerArrayLength; index++) {
            JSONArray innerArray = (JSONArray) encodedObject.get(index);
            int innerArrayLength = innerArray.length();
            if (innerArrayLength < maxInnerArrayLength) {
                int diff = maxInnerArrayLength - innerArrayLength;
                for (int moreIndex = 0; moreIndex < diff; moreIndex++) {
                    innerArray.put("");
                }
            }
        }
        currentResponse = encodedObject;
        return currentResponse;
    }

    private static String encodeHtmlText(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder encoded = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            switch (ch) {
            case '&':
                encoded.append("&amp;");
                break;
            case '<':
                encoded.append("&lt;");
                break;
            case '>':
                encoded.append("&gt;");
                break;
            case '"':
                encoded.append("&quot;");
                break;
            case '\'':
                encoded.append("&#39;");
                break;
            default:
                encoded.append(ch);
            }
        }
        return encoded.toString();
    }

    public static String generateNewSheetName(Workbook workbook, String prefix) throws Exception {
        String[] sheetNames = workbook.getSheetNames(true);
        int noOfSheets = sheetNames.length;
        if (noOfSheets > 255) {
            throw new Exception("Error.Sheet.Limit.Exceed");
        }
        String newTabName = prefix + "1";
        boolean newTabCreated = true;
        int suffix = 1;
        while (newTabCreated && suffix <= 256) {
            newTabCreated = false;
            for (int sindex = 0; sindex < noOfSheets; sindex++) {
                if (newTabName.equalsIgnoreCase(sheetNames[sindex])) {
                    suffix++;
                    newTabName = prefix + suffix;
                    newTabCreated = true;
                    break;
                }
            }
        }
        return newTabName;
    }

    public static int addSheet(Workbook workbook, String newSheetName, String position, boolean atEnd) {
        short newSheetPosition = 0;
        String[] sheetNames = workbook.getSheetNames(false);
        if (atEnd == true) {
            newSheetPosition = (short) sheetNames.length;
        } else {
            int noOfSheets = sheetNames.length;
            for (int sindex = 0; sindex < noOfSheets; sindex++) {
                if (position.equalsIgnoreCase(sheetNames[sindex])) {
                    newSheetPosition = (short) (sindex + 1);
                    break;
                }
            }
        }
        workbook.addSheet(newSheetName, newSheetPosition);
        return newSheetPosition;
    }

    public static int findSheetPosition(WorkbookContainer workbookContainer, String name, String position, String associatedName) throws Exception {
        Workbook workbook = workbookContainer.getWorkbook(null);
        String[] sheetNames = workbook.getSheetNames(false);
        if (position != null) {
            switch (position) {
            case "At End":
                return sheetNames.length;

            case "At First":
                return 0;
            }

            int noOfSheets = sheetNames.length;
            for (int sindex = 0; sindex < noOfSheets; sindex++) {
                if ("BeforeCurrentSheet".equals(position) && name.equals(sheetNames[sindex])) {
                    return sindex;
                }
                if (("AfterCurrentSheet".equals(position) && name.equals(sheetNames[sindex]) || "After".equals(position) && associatedName.equals(sheetNames[sindex]))) {
                    return sindex + 1;
                }
            }
        }
        return -1;
    }

    public static List<Cell> renameSheet(WorkbookContainer container, String currentAssociatedName, String newSheetName) throws Exception {
        Workbook workbook = container.getWorkbook(null);
        Sheet toBeRenamedSheet = workbook.getSheetByAssociatedName(currentAssociatedName);
        String oldName = toBeRenamedSheet.getName();
        List<Cell> cellsLeftOut = toBeRenamedSheet.rename(newSheetName);
        container.updateDocumentSheetsTable(oldName, newSheetName);
        return cellsLeftOut;
    }

    public static void setSheetTabColor(WorkbookContainer workbookContainer, String associatedName, String tabcolor) throws Exception {
        Workbook workbook = workbookContainer.getWorkbook(null);
        Sheet currentSheet = workbook.getSheetByAssociatedName(associatedName);
        TableStyle tableStyle = currentSheet.getTableStyle();
        tableStyle.setTabColor(tabcolor);
        currentSheet.setTableStyle(tableStyle);
    }

    public static void setSheetView(Workbook currentWorkbook, String associatedSheetName, Workbook.View view) throws Exception {
        currentWorkbook.getWorkbookSettings().setSheetView(associatedSheetName, view);
    }

    public static List<Range> deleteCell(Workbook workbook, List<DataRange> dataRange, boolean shift, OptionalInt userShiftDir) {
        List<Range> ranges = new ArrayList<Range>();
        // sorting from bottom to top (or right to left)
        dataRange.stream().sorted((a, b) -> -Integer.compare(shift ? a.getStartRowIndex() : a.getStartColIndex(), shift ? b.getStartRowIndex() : b.getStartColIndex())).collect(Collectors.toList()).forEach(dataRg -> {
            ranges.add(workbook.getSheetByAssociatedName(dataRg.getAssociatedSheetName()).removeCell(dataRg.getStartRowIndex(), dataRg.getStartColIndex(), dataRg.getEndRowIndex(), dataRg.getEndColIndex(), shift, userShiftDir));
        });
        return ranges;
    }

    public static void setSheetDirection(WorkbookContainer workbookContainer, String associatedName, String rtl) throws Exception {
        Workbook workbook = workbookContainer.getWorkbook(null);
        Sheet currentSheet = workbook.getSheetByAssociatedName(associatedName);
        TableStyle tableStyle = currentSheet.getTableStyle();
        if (rtl.equalsIgnoreCase("true")) {
            tableStyle.setWritingMode("rl-tb");
        } else {
            tableStyle.setWritingMode("lr-tb");
        }
        currentSheet.setTableStyle(tableStyle);
    }

    public static void checkAndDeletePivotTables(Workbook workbook, List<DataRange> dataRange, JSONObject jsonObject) throws Exception {
        JSONArray pivotArray = null, pivotNamesArray = null;
        for (DataRange currentRange : dataRange) {
            if (workbook.isPivotSheet(currentRange.getAssociatedSheetName())) {
                int shiftDir = -1;
                if (jsonObject.has("a")) {
                    shiftDir = jsonObject.getInt("a");
                }

                Range range = currentRange.toRange(workbook);
                Sheet sheet = range.getSheet();
                List<String> pivotsInSheet = PivotUtil.getPivotTablesInSheet(workbook, sheet);
                for (String pivotId : pivotsInSheet) {
                    PivotTable pivotTable = workbook.getDataPivotTable(pivotId);
                    PivotCellRange targetRange = pivotTable.getTargetCellRange();
                    PivotCellRange sourgeRange = pivotTable.getSourceCellRange();

                    DataRange datarange1 = targetRange.toDataRange();
                    if (currentRange.getAssociatedSheetName().equals(datarange1.getAssociatedSheetName()) && RangeUtil.isContainsRange(datarange1, currentRange)) {
                        deletePivotFromWorkbook(workbook, pivotId);
                        if (pivotArray == null) {
                            pivotArray = new JSONArray();
                        }
                        pivotArray.put(pivotId);
                    } else {
                        int s1r = datarange1.getStartRowIndex();
                        int s1c = datarange1.getStartColIndex();
                        int e1r = datarange1.getEndRowIndex();
                        int e1c = datarange1.getEndColIndex();
                        int s2r = currentRange.getStartRowIndex();
                        int s2c = currentRange.getStartColIndex();
                        int e2r = currentRange.getEndRowIndex();
                        int e2c = currentRange.getEndColIndex();
                        switch (shiftDir) {
                        case 43:
                            if (currentRange.getAssociatedSheetName().equals(sourgeRange.getSheet().getAssociatedName()) && e2c < sourgeRange.getEndColIndex()) {
                                if (pivotNamesArray == null) {
                                    pivotNamesArray = new JSONArray();
                                }
                                pivotNamesArray.put(pivotId);
                            }
                            break;
                        case 44:
                        case 676:
                            if (e2r < s1r && s2c <= s1c && e2c >= e1c) {
                                if (pivotNamesArray == null) {
                                    pivotNamesArray = new JSONArray();
                                }
                                pivotNamesArray.put(pivotId);
                                // we need to reduce the pivot row values
                                if (shiftDir == 676) {
                                    int rdiff = e2r - s2r + 1;
                                    updatePivotRange(workbook, sheet, pivotTable, targetRange, s1r - rdiff, s1c);
                                }

                            }
                            break;
                        case 45:
                        case 675:
                            if (e2c < s1c && s2r <= s1r && e2r >= e1r) {
                                if (pivotNamesArray == null) {
                                    pivotNamesArray = new JSONArray();
                                }
                                pivotNamesArray.put(pivotId);
                                // we need to reduce the pivot col values
                                if (shiftDir == 675) {
                                    int cdiff = e2c - s2c + 1;
                                    updatePivotRange(workbook, sheet, pivotTable, targetRange, s1r, s1c - cdiff);
                                }

                            }
                            break;
                        default:
                            break;
                        }
                    }
                }
            }
        }
        if (pivotArray != null || pivotNamesArray != null) {
            JSONObject pivotInfo = new JSONObject();
            if (pivotArray != null) {
                pivotInfo.put(Integer.toString(49), pivotArray);
            }
            if (pivotNamesArray != null) {
                pivotInfo.put(Integer.toString(265), pivotNamesArray);
            }
            jsonObject.put("pivotinfo", pivotInfo);
        }
    }

    private static void deletePivotFromWorkbook(Workbook workbook, String pivotId) throws Exception {
        workbook.removePivotTable(pivotId);
    }

    public static List<Range> insertCell(Workbook workbook, List<DataRange> dataRange, boolean shift, int count) {
        List<Range> ranges = new ArrayList<Range>();
        dataRange.forEach(dataRg -> {
            Range range = insertCell(workbook.getSheetByAssociatedName(dataRg.getAssociatedSheetName()), dataRg.getStartRowIndex(), dataRg.getStartColIndex(), dataRg.getEndRowIndex(), dataRg.getEndColIndex(), shift, count);
            ranges.add(range);
        });
        return ranges;
    }

    public static Range insertCell(Sheet sheet, int startRowIndex, int startColIndex, int endRowIndex, int endColIndex, boolean shift, int count) {
        Range range = sheet.insertCells(startRowIndex, startColIndex, endRowIndex - startRowIndex + 1, endColIndex - startColIndex + 1, shift, count);
        return range;
    }

    public static List<Cell> insertRow(Workbook workbook, List<DataRange> dataRange, int count) throws SheetEngineException, Exception {
        return insertRow(workbook, dataRange.stream()
                .collect(Collectors.groupingBy(DataRange::getAssociatedSheetName, Collectors.mapping(dataR -> new LinearIntegralRange(dataR.getStartRowIndex(), dataR.getEndRowIndex()), Collectors.toList())))
                .entrySet().stream()
                .collect(Collectors.toMap(Map.Entry::getKey, entry -> getIndexToCountForInsert(entry.getValue()))), count);
    }

    public static List<Cell> insertRow(Workbook workbook, Map<String, Map<Integer, Integer>> dataRanges, int count) throws SheetEngineException, Exception {
        List<Cell> result = new ArrayList<>();
        for (Map.Entry<String, Map<Integer, Integer>> entry : dataRanges.entrySet()) {
            Sheet workbookSheet = workbook.getSheetByAssociatedName(entry.getKey());
            for (Map.Entry<Integer, Integer> e : entry.getValue().entrySet().stream().sorted(Comparator.comparingInt(m -> -m.getKey())).collect(Collectors.toList())) {
                result.addAll(insertRow(workbookSheet, e.getKey(), e.getValue(), count));
            }
        }
        return result;
    }

    public static List<Cell> insertRow(Sheet sheet,
            int startIndex,
            int numberOfRows,
            int count) throws SheetEngineException, Exception {
        return sheet.insertRow(startIndex, numberOfRows, count);
    }

}
