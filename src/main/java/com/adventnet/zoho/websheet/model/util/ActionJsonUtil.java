/*
 * Reads and writes the JSON shape that actions use for selections: parallel nested arrays such as
 * "sheetList" and "rangeList" (or the "src" variants), where group i of sheet names pairs with
 * group i of range objects holding "sr", "sc", "er" and "ec". The readers turn these arrays into
 * DataRange or Range lists, and addSheetInJsonArray, addRangeInJsonArray and
 * buildMultiRangeJsonObject build the arrays back up. Other helpers turn older flat keys into the
 * nested form, test selections for overlap or a grid layout, and shift a filter or clipboard range
 * in place. They also write freeze-pane settings into an action or a request. Apart from the
 * MultiRangeJsonObject holder, every method is static and the logger is the only shared field;
 * several methods change the JSON they receive, so callers see the edits through objects they
 * already hold.
 */
package com.adventnet.zoho.websheet.model.util;

import com.adventnet.zoho.websheet.model.ActionManager;
import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Workbook;
import com.google.common.collect.Lists;
import com.zoho.sheet.action.HttpServletRequest;
import com.zoho.sheet.util.ConditionFormatUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public final class ActionJsonUtil {

    /**
     * Written to only by findFilterRange, when an exception is caught while it works out the
     * range.
     */
    public static final Logger LOGGER = Logger.getLogger(ActionJsonUtil.class.getName());

    /**
     * Utility method to get first associate sheet name from json s key or, if absent, from sheetList key .
     *
     *
     * @param actionObject
     * @return
     */
    public static String getAssociateSheetName(JSONObject actionObject) {
        if (actionObject == null) {
            return null;
        }
        // The single "s" key wins whenever it is present, even if "sheetList" is also set.
        if (actionObject.has("s")) {
            return actionObject.getString("s");
        }

        // Yields null when "sheetList" is absent, is empty, or has an empty first group.
        return getFirstSheetFromJsonArray(actionObject.optJSONArray("sheetList"));
    }

    /**
     * Utility method to get first source associate sheet name from json srcSheetList key .
     *
     *
     * @param actionObject
     * @return
     */
    public static String getSourceAssociateSheetName(JSONObject actionObject) {
        if (actionObject == null) {
            return null;
        }
        // There is no single-key shortcut on the source side; only the first name of the first
        // "srcSheetList" group counts.
        return getFirstSheetFromJsonArray(actionObject.optJSONArray("srcSheetList"));
    }

    /**
     * Maps each entry's "mname" to its "mcontent" after Utility.getDecodedString. A repeated name
     * overwrites the earlier entry, so the last one wins.
     */
    public static Map<String, String> constructMacroNameToContentMap(JSONArray macros) {
        Map<String, String> macroNameString = new HashMap<String, String>();
        for (int i = 0; i < macros.length(); ++i) {
            JSONObject macroJson = macros.getJSONObject(i);
            String mname = macroJson.getString("mname");
            String mcontent = Utility.getDecodedString(macroJson.getString("mcontent"));
            macroNameString.put(mname, mcontent);
        }
        return macroNameString;
    }

    /**
     * API to find the correct range of Data for filter.
     *
     * @param sheet
     * @param actionObject
     */
    public static boolean findFilterRange(Sheet sheet, JSONObject actionObject) {
        // Only the first range of the first "rangeList" group is examined, and it is rewritten in
        // place, so the caller's action object carries the result.
        try {
            // The used row and column indices cap the selection's end further down, so a selection
            // of whole rows or columns is cut to the data area.
            int usedRow = sheet.getUsedRowIndex();
            int usedCol = sheet.getUsedColumnIndex();

            JSONArray rangeArray = actionObject.getJSONArray("rangeList");
            JSONObject range = getFirstRangeFromJsonArray(rangeArray);
            int startRow = range.getInt("sr");
            int startCol = range.getInt("sc");
            int endRow = range.getInt("er");
            int endCol = range.getInt("ec");

            //It is single cell iff both are same
            boolean isMultiCell = (startRow != endRow || startCol != endCol);

            //Intersect the selected range with UserRange.
            endRow = Math.min(endRow, usedRow);
            // Example: a selection of rows 2..100 with a used row index of 40 goes on as rows
            // 2..40.
            endCol = Math.min(endCol, usedCol);

            //If the start cell is greaterthan used range then we are not fouding valid filter ranges.
            if (isMultiCell && (usedRow < startRow || usedCol < startCol)) {
                // Only a multi-cell selection that starts past the used area is rejected here. A
                // single cell goes on to data-range detection wherever it sits.
                return false;
            }

            //Take the each cell from start cell and detect if it is part of valid data range
            DataRange linear = RangeUtil.detectDataRange(sheet, startRow, startCol, endRow, endCol, false);

            // If detection finds nothing for a multi-cell selection, the capped selection itself
            // becomes the range, as long as isBlankRange reports some content in it.
            if (linear == null && isMultiCell) {
                // Do a check for the range has blank cell or not
                boolean isBlankSheets = RangeUtil.isBlankRange(sheet, startRow, startCol, endRow, endCol, true);
                if (!isBlankSheets) {
                    linear = new DataRange(sheet.getAssociatedName(), startRow, startCol, endRow, endCol);
                }
            }

            //No valid data range found return.
            if (linear == null) {
                // A single cell with no detected data, or a fully blank multi-cell selection, ends
                // here.
                return false;
            }

            // The selected start row, start column and end column are saved before the detected
            // bounds overwrite the locals, because the multi-cell branch restores them.
            int selectedStartRow = startRow;
            int selectedStartCol = startCol;
            int selectedEndCol = endCol;
            startRow = linear.getStartRowIndex();
            startCol = linear.getStartColIndex();
            endRow = linear.getEndRowIndex();
            endCol = linear.getEndColIndex();
            // A detected range with all four indices at -1 is treated as no range.
            if (startRow == -1 && startCol == -1 && endRow == -1 && endCol == -1) {
                return false;
            }

            //If the start and end row/col are different then take selected range as the valid data else find more correct range.
            if (isMultiCell) {
                // For a multi-cell selection only the detected end row survives. Example:
                // selection (2,1)-(100,4) with used row 40 and detected range (0,0)-(40,6) gives
                // (2,1)-(40,4).
                startRow = selectedStartRow;
                startCol = selectedStartCol;
                endCol = selectedEndCol;
                linear.setStartRowIndex(startRow);
                linear.setStartColIndex(startCol);
                linear.setEndColIndex(endCol);
            } else if (!ActionUtil.isContainsHeader(sheet, startRow, startCol, endRow, endCol)) { //The range is not recognized as data header
                //Find the more correct range only if it does not contain a header
                startCol = RangeUtil.findColumnIndex(sheet, startRow, startCol, -1, true);
                // For a single cell whose range is not seen as a header, the rows stay as detected
                // and both column edges are searched again from the start row, leftwards with step
                // -1 and rightwards with step 1.
                endCol = RangeUtil.findColumnIndex(sheet, startRow, endCol, 1, true);

                linear.setStartRowIndex(startRow);
                linear.setStartColIndex(startCol);
                linear.setEndColIndex(endCol);
            }

            //Update the action object with correct range, Note: Here rangeArray is not cloned copy of original rangeList.
            range.put("sr", startRow);
            // These puts change the object inside the caller's "rangeList", because range is the
            // element itself and not a copy.
            range.put("sc", startCol);
            range.put("er", endRow);
            range.put("ec", endCol);
        } catch (Exception exception) {
            LOGGER.log(Level.WARNING, "Exception while finding the  filter range", exception);
        }
        return true;
    }

    /**
     * Each key is parsed with Integer.valueOf, so a non-numeric key throws NumberFormatException.
     * Each value is read with getInt.
     */
    public static Map<Integer, Integer> constructGroupMap(JSONObject json) {
        Map<Integer, Integer> map = new HashMap<Integer, Integer>();
        Iterator<String> it = json.keys();

        it.forEachRemaining(rawKey -> {
            String key = rawKey;
            int Current = json.getInt(key);
            map.put(Integer.valueOf(key), Current);
        });
        return map;
    }

    /**
     * Copies every key as it is, with its value read through getString.
     */
    public static Map<String, String> constructGroupMapString(JSONObject json) {
        Map<String, String> map = new HashMap<String, String>();
        Iterator<String> it = json.keys();

        it.forEachRemaining(rawKey -> {
            String key = rawKey;
            String Current = json.getString(key);
            map.put(key, Current);
        });
        return map;
    }

    /**
     * Fields missing from rootJson are left out of the map rather than mapped to an empty list.
     */
    public static Map<String, List<Integer>> extractFieldToIdxListMap(Collection<String> fields, JSONObject rootJson) {
        Map<String, List<Integer>> fieldToIdxList = new HashMap<String, List<Integer>>();
        for (String field : fields) {
            if (rootJson.has(field)) {
                List<Integer> listOfIdx = constructIntegerList(rootJson.getJSONArray(field));
                fieldToIdxList.put(field, listOfIdx);
            }
        }
        return fieldToIdxList;
    }

    /**
     * Keeps the array's order; each element must be readable by getInt.
     */
    public static List<Integer> constructIntegerList(JSONArray json) {
        List<Integer> idxList = new ArrayList<Integer>();
        for (int i = 0; i < json.length(); ++i) {
            idxList.add(i, json.getInt(i));
        }
        return idxList;
    }

    public static List<String> constructStringList(JSONArray json) {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < json.length(); ++i) {
            list.add(i, json.getString(i));
        }
        return list;
    }

    /**
     * Each element must itself be an array, and each one becomes an inner list in the same
     * position.
     */
    public static List<List<String>> constructListOfStringList(JSONArray json) {
        List<List<String>> list = new ArrayList<List<String>>();
        for (int i = 0; i < json.length(); ++i) {
            list.add(i, constructStringList(json.getJSONArray(i)));
        }
        return list;
    }

    /**
     * Scans row "hr" from column 0 to the used column index and collects the first unbroken run of
     * non-blank contents. It writes "sc" at the first non-blank cell and "ec" at the cell before
     * the first blank that follows. Example: blank, "A", "B", blank, "C" gives [A, B] with sc=1
     * and ec=2. With no non-blank cell the list is empty, "sc" is never written, and "ec" is the
     * used column index.
     */
    public static List<String> getHeaderListWithStartAndEndCol(Sheet sheet, JSONObject ruleJson) {
        int header = ruleJson.getInt("hr");
        int endCol = sheet.getUsedColumnIndex();
        int startCol = 0;
        List<String> headerList = new ArrayList<String>();
        boolean gotData = false;
        for (int col = 0; col <= endCol; ++col) {
            Cell cell = sheet.getCellReadOnly(header, col);
            if (cell != null) {
                String cellValue = cell.getContent();
                if ((cellValue == null) || cellValue.equals("")) {
                    // A blank or null content ends the run only after data has started; leading
                    // blanks are skipped.
                    if (gotData == true) {
                        endCol = col - 1;
                        break;
                    }
                } else {
                    if (gotData == false) {// just started getting data
                        startCol = col;
                        ruleJson.put("sc", startCol);
                        gotData = true;
                    }
                    headerList.add(cellValue);
                }
            } else {
                // A missing cell counts as blank, with the same rule.
                if (gotData == true) {
                    endCol = col - 1;
                    break;
                }
            }
        }
        // If the run reaches the last used column without a blank, "ec" keeps the used column
        // index.
        ruleJson.put("ec", endCol);
        return headerList;
    }

    /**
     * Turns each object in data into a row of values in headerList order; a key the object lacks
     * gives "". Example: headers [a, b] and data [{b:1}] give [["", "1"]].
     */
    public static List<List<String>> constructListOfStringList(JSONArray headerList, JSONArray data) {
        List<List<String>> list = new ArrayList<List<String>>();
        for (int i = 0; i < data.length(); ++i) {
            JSONObject jObj = data.getJSONObject(i);
            List<String> values = new ArrayList<String>();
            for (int j = 0; j < headerList.length(); ++j) {
                String key = headerList.getString(j);
                String val = jObj.optString(key, "");
                values.add(j, val);
            }
            list.add(i, values);
        }
        return list;
    }

    /**
     * Each object in the array becomes one string map through constructGroupMapString, in the same
     * position.
     */
    public static List<Map<String, String>> constructListOfMap(JSONArray json) {
        List<Map<String, String>> listOfMap = new ArrayList<Map<String, String>>();
        for (int i = 0; i < json.length(); ++i) {
            listOfMap.add(i, constructGroupMapString(json.getJSONObject(i)));
        }
        return listOfMap;
    }

    /**
     * Flattens every group of the chosen list into one list of distinct names. A HashSet removes
     * duplicates, so the input order is lost. Yields null, not an empty list, when the key is
     * absent or the array is empty.
     */
    public static List<String> getListOfAssociateSheetNames(JSONObject actionJson, boolean isSource) {
        JSONArray sheetList = null;
        if (isSource) {
            sheetList = actionJson.optJSONArray("srcSheetList");
        } else {
            sheetList = actionJson.optJSONArray("sheetList");
        }

        if (sheetList == null || sheetList.isEmpty()) {
            return null;
        }
        Set<String> set = new HashSet<String>();
        for (int i = 0; i < sheetList.length(); ++i) {
            JSONArray list = sheetList.getJSONArray(i);
            for (int j = 0; j < list.length(); ++j) {
                set.add(list.getString(j));
            }
        }
        return Lists.newArrayList(set);
    }

    /**
     * Works like getListOfAssociateSheetNames but reads the "sheetNamesList" keys. The result is
     * again unordered and free of duplicates, or null when the array is absent or empty.
     */
    public static List<String> getListOfSheetNames(JSONObject actionJson, boolean isSource) {
        JSONArray sheetNamesList = null;
        if (isSource) {
            sheetNamesList = actionJson.optJSONArray("srcSheetNamesList");
        } else {
            sheetNamesList = actionJson.optJSONArray("sheetNamesList");
        }

        if (sheetNamesList == null || sheetNamesList.isEmpty()) {
            return null;
        }
        Set<String> set = new HashSet<>();
        for (int i = 0; i < sheetNamesList.length(); ++i) {
            JSONArray list = sheetNamesList.getJSONArray(i);
            for (int j = 0; j < list.length(); ++j) {
                set.add(list.getString(j));
            }
        }
        return Lists.newArrayList(set);
    }

    /**
     * Gives one DataRange on the given sheet from the first range of the first "dstnRangeList"
     * group. When that key is absent it gives (0,0,0,0). Any sheet names inside the JSON are not
     * consulted.
     */
    public static DataRange getListOfDestinationRange(Sheet sheet, JSONObject actionJson) {
        String associatedName = sheet.getAssociatedName();
        JSONArray dstnRangeList = actionJson.optJSONArray("dstnRangeList");
        DataRange dataRange;
        if (dstnRangeList == null) {
            dataRange = new DataRange(associatedName, 0, 0, 0, 0);
        } else {
            JSONObject range = dstnRangeList.getJSONArray(0).getJSONObject(0);
            int sr = range.getInt("sr");
            int sc = range.getInt("sc");
            int er = range.getInt("er");
            int ec = range.getInt("ec");
            dataRange = new DataRange(associatedName, sr, sc, er, ec);
        }
        return dataRange;
    }

    /**
     * Picks the plain or "src" key pair and passes it to getListOfDataRanges, so the result is
     * clamped and may be null.
     */
    public static List<DataRange> getListOfDataRangesFromJsonObject(JSONObject rootObject, boolean isSourceSheet) {
        if (!isSourceSheet) {
            return getListOfDataRanges(rootObject.optJSONArray("sheetList"), rootObject.optJSONArray("rangeList"));
        } else {
            return getListOfDataRanges(rootObject.optJSONArray("srcSheetList"), rootObject.optJSONArray("srcRangeList"));
        }
    }

    /**
     * The target side matches getListOfDataRangesFromJsonObject. On the source side,
     * "srcRangeList_unfiltered" replaces "srcRangeList" whenever it is present.
     */
    public static List<DataRange> getListOfUnfilteredDataRangesFromJsonObject(JSONObject rootObject, boolean isSourceSheet) {
        if (!isSourceSheet) {
            return getListOfDataRanges(rootObject.optJSONArray("sheetList"), rootObject.optJSONArray("rangeList"));
        } else {
            String key = "srcRangeList";
            if (rootObject.has("srcRangeList_unfiltered")) {
                key = "srcRangeList_unfiltered";
            }
            return getListOfDataRanges(rootObject.optJSONArray("srcSheetList"), rootObject.optJSONArray(key));
        }
    }

    /**
     * Keeps only the ranges paired with groups that name the given sheet; see
     * getListOfDataRangeinASheet.
     */
    public static List<DataRange> getDataRangesinASheetFromJsonObject(Sheet sheet, JSONObject rootObject, boolean isSourceSheet) {
        if (!isSourceSheet) {
            return getListOfDataRangeinASheet(sheet, rootObject.optJSONArray("sheetList"), rootObject.optJSONArray("rangeList"));
        } else {
            return getListOfDataRangeinASheet(sheet, rootObject.optJSONArray("srcSheetList"), rootObject.optJSONArray("srcRangeList"));
        }
    }

    /**
     * Resolves every sheet name against the workbook; see getListOfRanges.
     */
    public static List<Range> getListOfRangesFromJsonObject(Workbook workbook, JSONObject rootObject, boolean isSourceSheet) {
        if (!isSourceSheet) {
            return getListOfRanges(workbook, rootObject.optJSONArray("sheetList"), rootObject.optJSONArray("rangeList"));
        } else {
            return getListOfRanges(workbook, rootObject.optJSONArray("srcSheetList"), rootObject.optJSONArray("srcRangeList"));
        }
    }

    /**
     * Works like getDataRangesinASheetFromJsonObject but yields Range objects bound to the given
     * sheet.
     */
    public static List<Range> getRangesinASheetFromJsonObject(Sheet sheet, JSONObject rootObject, boolean isSourceSheet) {
        if (!isSourceSheet) {
            return getListOfRangeinASheet(sheet, rootObject.optJSONArray("sheetList"), rootObject.optJSONArray("rangeList"));
        } else {
            return getListOfRangeinASheet(sheet, rootObject.optJSONArray("srcSheetList"), rootObject.optJSONArray("srcRangeList"));
        }
    }

    /**
     * Pairs sheet group i with range group i and crosses them: every sheet in the group gets every
     * range in the paired group. Example: [[S1,S2]] with [[r1,r2]] gives S1r1, S1r2, S2r1, S2r2.
     * The ranges array must have at least as many groups as the sheets array. Null or empty input
     * gives null.
     */
    private static List<Range> getListOfRanges(Workbook wbModel, JSONArray sheets, JSONArray ranges) {
        if (sheets == null || sheets.isEmpty() || ranges == null || ranges.isEmpty()) {
            return null;
        }
        List<Range> rangeList = new ArrayList<Range>();
        for (int i = 0; i < sheets.length(); ++i) {
            JSONArray sheetList = sheets.getJSONArray(i);
            JSONArray rangesList = ranges.getJSONArray(i);
            for (int j = 0; j < sheetList.length(); ++j) {
                String sheetName = sheetList.getString(j);
                for (int k = 0; k < rangesList.length(); ++k) {
                    JSONObject range = rangesList.getJSONObject(k);
                    Sheet sheet = wbModel.getSheetByAssociatedName(sheetName);
                    // Coordinates are used as given, without the ordering and clamping that
                    // getListOfDataRanges applies.
                    Range rng = new Range(sheet, range.getInt("sr"), range.getInt("sc"), range.getInt("er"), range.getInt("ec"));
                    rangeList.add(rng);
                }
            }
        }
        return rangeList;
    }

    /**
     * Adds a group's ranges only when that group names the given sheet. If the name appears twice
     * in one group, the ranges are added twice.
     */
    private static List<DataRange> getListOfDataRangeinASheet(Sheet associateSheet, JSONArray sheets, JSONArray ranges) {
        if (sheets == null || sheets.isEmpty() || ranges == null || ranges.isEmpty()) {
            return null;
        }
        List<DataRange> rangeList = new ArrayList<DataRange>();
        for (int i = 0; i < sheets.length(); ++i) {
            JSONArray sheetList = sheets.getJSONArray(i);
            JSONArray rangesList = ranges.getJSONArray(i);
            for (int j = 0; j < sheetList.length(); ++j) {
                String sheetName = sheetList.getString(j);
                if (associateSheet.getAssociatedName().equals(sheetName)) {
                    for (int k = 0; k < rangesList.length(); ++k) {
                        JSONObject range = rangesList.getJSONObject(k);
                        // Every DataRange takes the given sheet's associated name, which equals
                        // the matched name.
                        DataRange dataRange = new DataRange(associateSheet.getAssociatedName(), range.getInt("sr"), range.getInt("sc"), range.getInt("er"), range.getInt("ec"));
                        rangeList.add(dataRange);
                    }
                }
            }
        }
        return rangeList;
    }

    /**
     * Same pairing and filtering as getListOfDataRangeinASheet, with each Range bound to the given
     * Sheet object.
     */
    private static List<Range> getListOfRangeinASheet(Sheet associateSheet, JSONArray sheets, JSONArray ranges) {
        if (sheets == null || sheets.isEmpty() || ranges == null || ranges.isEmpty()) {
            return null;
        }
        List<Range> rangeList = new ArrayList<Range>();
        for (int i = 0; i < sheets.length(); ++i) {
            JSONArray sheetList = sheets.getJSONArray(i);
            JSONArray rangesList = ranges.getJSONArray(i);
            for (int j = 0; j < sheetList.length(); ++j) {
                String sheetName = sheetList.getString(j);
                if (associateSheet.getAssociatedName().equals(sheetName)) {
                    for (int k = 0; k < rangesList.length(); ++k) {
                        JSONObject range = rangesList.getJSONObject(k);
                        Range rng = new Range(associateSheet, range.getInt("sr"), range.getInt("sc"), range.getInt("er"), range.getInt("ec"));
                        rangeList.add(rng);
                    }
                }
            }
        }
        return rangeList;
    }

    /**
     * Same cross pairing as getListOfRanges, but it keeps names as strings without a workbook
     * lookup, and it orders and clamps each range's indices.
     */
    private static List<DataRange> getListOfDataRanges(JSONArray sheets, JSONArray ranges) {
        if (sheets == null || sheets.isEmpty() || ranges == null || ranges.isEmpty()) {
            return null;
        }
        List<DataRange> rangeList = new ArrayList<DataRange>();
        for (int i = 0; i < sheets.length(); ++i) {
            JSONArray sheetList = sheets.getJSONArray(i);
            JSONArray rangesList = ranges.getJSONArray(i);
            for (int j = 0; j < sheetList.length(); ++j) {
                String sheetName = sheetList.getString(j);
                for (int k = 0; k < rangesList.length(); ++k) {
                    JSONObject range = rangesList.getJSONObject(k);
                    int sr = range.getInt("sr");
                    int sc = range.getInt("sc");
                    int er = range.getInt("er");
                    int ec = range.getInt("ec");

                    //handle inverted ranges and clamp to the sheet bounds
                    int startRowIdx = Math.max(Math.min(sr, er), 0);
                    int startColIdx = Math.max(Math.min(sc, ec), 0);
                    int endRowIdx = Math.min(Math.max(sr, er), 65535);
                    int endColIdx = Math.min(Math.max(sc, ec), 255);
                    // Example: sr=10, er=3, sc=-2, ec=300 becomes rows 3..10 and columns 0..255.
                    DataRange dataRange = new DataRange(sheetName, startRowIdx, startColIdx, endRowIdx, endColIdx);
                    rangeList.add(dataRange);
                }
            }
        }
        return rangeList;
    }

    /**
     * Groups the ranges in two passes. First it maps each distinct rectangle to the set of sheets
     * that hold it, then it groups rectangles that share the same sheet set. Example: (0,0,1,1) on
     * S1 and S2, (2,2,2,2) on S1 and S2, and (3,3,3,3) on S1 only give
     * {S1,S2}:[(0,0,1,1),(2,2,2,2)] and {S1}:[(3,3,3,3)]. Equal rectangles merge through
     * SheetRange's equals and hashCode.
     */
    public static MultiRangeJsonObject buildMultiRangeJsonObject(Collection<DataRange> dataRangeList) {

        Map<RangeUtil.SheetRange, Set<String>> rangeToListASN = new HashMap<RangeUtil.SheetRange, Set<String>>();
        for (DataRange sourceRangedataRangeListRange : dataRangeList) {
            //Get it by Range
            // eg: range2sheetName format  {{0,0,1,1 , sheetname1},{0,0,1,1,sheetname2}};
            Set<String> sheetNames = rangeToListASN.computeIfAbsent(RangeUtil.SheetRange.fromDataRange(sourceRangedataRangeListRange), (sheetRange) -> new HashSet<>());
            sheetNames.add(sourceRangedataRangeListRange.getAssociatedSheetName());
        }
        Map<Set<String>, Set<RangeUtil.SheetRange>> sheetNameToRangeList = new HashMap<Set<String>, Set<RangeUtil.SheetRange>>();
        for (Map.Entry<RangeUtil.SheetRange, Set<String>> range2asnList : rangeToListASN.entrySet()) {
            //Get it by sheetnameList
            //eg: sheetname2range format {{sheetname1,sheetname2}, {{0,0,1,1},{1,1,2,2}}}
            RangeUtil.SheetRange range = range2asnList.getKey();
            // Sheet-name sets are the keys, so rectangles from separate entries whose sets are
            // equal land in one group.
            Set<RangeUtil.SheetRange> sheetNamesRangeList = sheetNameToRangeList.computeIfAbsent(range2asnList.getValue(), (sheetnameList) -> new HashSet<>());
            sheetNamesRangeList.add(range);
        }
        return buildMultiRangeJsonObject(sheetNameToRangeList);
    }

    /**
     * Writes one sheet group and one range group per map entry at the same index, keeping the two
     * arrays parallel. The order of groups, and of ranges within a group, follows the map's and
     * sets' iteration order.
     */
    public static MultiRangeJsonObject buildMultiRangeJsonObject(Map<Set<String>, Set<RangeUtil.SheetRange>> dataRangeList) {
        JSONArray asnJSONList = new JSONArray();
        JSONArray rangeJSONList = new JSONArray();
        for (Map.Entry<Set<String>, Set<RangeUtil.SheetRange>> sheetNameRange2asnRangeList : dataRangeList.entrySet()) {
            Set<String> sheetNamesgroup1 = sheetNameRange2asnRangeList.getKey();
            JSONArray sheetNamesgroup = new JSONArray(sheetNamesgroup1);
            JSONArray ranges = new JSONArray();
            for (RangeUtil.SheetRange range : sheetNameRange2asnRangeList.getValue()) {
                ranges.put(toJsonObject(range));
            }
            asnJSONList.put(sheetNamesgroup);
            rangeJSONList.put(ranges);
        }
        return new MultiRangeJsonObject(asnJSONList, rangeJSONList);
    }

    /**
     * Produces the four-key range object that the range readers in this class expect.
     */
    public static JSONObject toJsonObject(RangeUtil.SheetRange sourceRange) {
        JSONObject range2jsonObj = new JSONObject();
        range2jsonObj.put("sr", sourceRange.getStartRowIndex());
        range2jsonObj.put("sc", sourceRange.getStartColIndex());
        range2jsonObj.put("er", sourceRange.getEndRowIndex());
        range2jsonObj.put("ec", sourceRange.getEndColIndex());
        return range2jsonObj;
    }

    /**
     * Excludes invisible ranges from the list of visible ranges.
     *
     * @param wbModel The workbook model containing all the sheets.
     * @param sheets The JSONArray of sheets that contains the ranges that are to
     * be checked
     * @param ranges The JSONArray of ranges that corresponds to the sheets that
     * are part of the sheets array.
     * @return Returns an object of type MultiRangeJsonObject which contains
     * ranges that has visible cells after excluding invisible cells from the
     * original range.
     */
    public static MultiRangeJsonObject excludeInvisibleRanges(Workbook wbModel, JSONArray sheets, JSONArray ranges) {
        // Goes through getListOfDataRanges, so ranges are ordered and clamped first. Each range is
        // then replaced by the visible pieces RangeUtil.getVisibleRanges returns for its sheet,
        // and the pieces are regrouped by sheet set.
        List<DataRange> rangeList = ActionJsonUtil.getListOfDataRanges(sheets, ranges);
        List<DataRange> visibleRangeList = new LinkedList<>();
        for (DataRange range : rangeList) {
            String sheetName = range.getAssociatedSheetName();
            Sheet sheet = wbModel.getSheetByAssociatedName(sheetName);
            int startRow = range.getStartRowIndex();
            int startColumn = range.getStartColIndex();
            int endRow = range.getEndRowIndex();
            int endColumn = range.getEndColIndex();
            Collection<? extends DataRange> tempRanges = RangeUtil.getVisibleRanges(sheet, startRow, startColumn, endRow, endColumn);
            visibleRangeList.addAll(tempRanges);
        }
        return ActionJsonUtil.buildMultiRangeJsonObject(visibleRangeList);
    }

    /**
     * Sorts the list in place and returns the same list. Ids 42, 44, 674 and 676 order by start
     * row, highest first; ids 43, 45, 673 and 675 order by start column, highest first; any other
     * id leaves the order alone. Example: start rows 5, 2, 9 become 9, 5, 2. List.sort is stable,
     * so ties keep their order.
     */
    public static List<DataRange> sortRanges(List<DataRange> ranges, int actionId) {
        switch (actionId) {
            case 42:
            case 44:
                ranges.sort((DataRange range1, DataRange range2) -> {
                    int startRowIndex1 = range1.getStartRowIndex();
                    int startRowIndex2 = range2.getStartRowIndex();
                    if (startRowIndex1 > startRowIndex2) {
                        return -1;
                    } else if (startRowIndex1 < startRowIndex2) {
                        return 1;
                    } else {
                        return 0;
                    }
                });
                break;
            case 43:
            case 45:
                ranges.sort((DataRange range1, DataRange range2) -> {
                    int startRowIndex1 = range1.getStartColIndex();
                    int startRowIndex2 = range2.getStartColIndex();
                    if (startRowIndex1 > startRowIndex2) {
                        return -1;
                    } else if (startRowIndex1 < startRowIndex2) {
                        return 1;
                    } else {
                        return 0;
                    }
                });
                break;
            case 674:
            case 676:
                ranges.sort((DataRange range1, DataRange range2) -> {
                    int startRowIndex1 = range1.getStartRowIndex();
                    int startRowIndex2 = range2.getStartRowIndex();
                    if (startRowIndex1 > startRowIndex2) {
                        return -1;
                    } else if (startRowIndex1 < startRowIndex2) {
                        return 1;
                    } else {
                        return 0;
                    }
                });
                break;
            case 673:
            case 675:
                ranges.sort((DataRange range1, DataRange range2) -> {
                    int startRowIndex1 = range1.getStartColIndex();
                    int startRowIndex2 = range2.getStartColIndex();
                    if (startRowIndex1 > startRowIndex2) {
                        return -1;
                    } else if (startRowIndex1 < startRowIndex2) {
                        return 1;
                    } else {
                        return 0;
                    }
                });
                break;
        }
        return ranges;
    }

    /**
     * Builds a range object from the four indices and hands it to the overload. Callers must use
     * the returned array, since a null input yields a new one.
     */
    public static JSONArray addRangeInJsonArray(JSONArray range, int srcStartRow, int srcStartCol, int srcEndRow, int srcEndCol, boolean groupWise) {
        JSONObject srcRange;
        //Ranges with any -1 index are invalid and skipped
        if ((srcStartRow != -1) && (srcStartCol != -1) && (srcEndRow != -1) && (srcEndCol != -1)) {
            srcRange = new JSONObject();
            srcRange.put("sr", srcStartRow);
            srcRange.put("sc", srcStartCol);
            srcRange.put("er", srcEndRow);
            srcRange.put("ec", srcEndCol);
            range = addRangeInJsonArray(range, srcRange, groupWise);
        }
        return range;
    }

    /**
     * With groupWise, every range goes into group 0, which is created if needed; otherwise each
     * call adds a new group of one. Example: adding r1 then r2 gives [[r1,r2]] groupWise and
     * [[r1],[r2]] otherwise. A null or empty range returns the input unchanged, which may be null.
     */
    public static JSONArray addRangeInJsonArray(JSONArray ranges, JSONObject range, boolean groupWise) {
        if (range != null && !range.isEmpty()) {
            if (ranges == null) {
                ranges = new JSONArray();
            }
            if (groupWise) {
                if (ranges.isEmpty()) {
                    ranges.put(new JSONArray());//Blank Array
                }
                ranges.getJSONArray(0).put(range);
            } else {
                JSONArray tempranges = new JSONArray();
                tempranges.put(range);
                ranges.put(tempranges);
            }
        }
        return ranges;
    }

    /**
     * With groupWise, the name is added to group 0 only if that group does not already hold it.
     * Without groupWise, each call adds a new one-name group with no duplicate check. A null or
     * empty name leaves the array as it is.
     */
    public static JSONArray addSheetInJsonArray(JSONArray sheets, String sheetName, boolean groupWise) {
        if ((sheetName != null) && !sheetName.isEmpty()) {
            if (sheets == null) {
                sheets = new JSONArray();
            }
            if (groupWise) {
                if (sheets.isEmpty()) {
                    sheets.put(new JSONArray());//Blank Array
                }
                boolean isSheetAlreadyPresent = false;
                JSONArray sheetsinAnGrp = sheets.getJSONArray(0);
                for (int i = 0; i < sheetsinAnGrp.length(); ++i) {
                    if ((sheetName.equals(sheetsinAnGrp.getString(i)))) {
                        isSheetAlreadyPresent = true;
                        break;
                    }
                }
                if (!isSheetAlreadyPresent) {
                    sheetsinAnGrp.put(sheetName);
                }
            } else {
                JSONArray sheetsinAnGrp = new JSONArray();
                sheetsinAnGrp.put(sheetName);
                sheets.put(sheetsinAnGrp);
            }
        }
        return sheets;
    }

    /**
     * Appends the whole group as one element of the outer array. A null or empty group is ignored,
     * and a null outer array is created only when there is something to add.
     */
    public static JSONArray addSheetsInJsonArray(JSONArray sheets, JSONArray sheetsinAnGroup) {
        if (sheetsinAnGroup != null && !sheetsinAnGroup.isEmpty()) {
            if (sheets == null) {
                sheets = new JSONArray();
            }
            sheets.put(sheetsinAnGroup);
        }
        return sheets;
    }

    /**
     * This utility method will return first range from the JsonArray of ranges.
     *
     * @param rangeArray
     * @return
     */
    public static JSONObject getFirstRangeFromJsonArray(JSONArray rangeArray) {
        // Yields null when the array is null or empty or its first group is empty; later groups
        // are never looked at.
        if (rangeArray == null || rangeArray.isEmpty() || rangeArray.getJSONArray(0).isEmpty()) {
            return null;
        } else {
            return rangeArray.getJSONArray(0).getJSONObject(0);
        }
    }

    /**
     * This utility method will return first sheet name from the JsonArray of sheets.
     *
     * @param sheetArray
     * @return
     */
    public static String getFirstSheetFromJsonArray(JSONArray sheetArray) {
        // Same rules as getFirstRangeFromJsonArray, applied to sheet names.
        if (sheetArray == null || sheetArray.isEmpty() || sheetArray.getJSONArray(0).isEmpty()) {
            return null;
        } else {
            return sheetArray.getJSONArray(0).getString(0);
        }
    }

    /**
     * This utility will return true if the given array holds exactly one group.
     *
     * @param sheetArray
     * @return
     */
    public static boolean isAcrossSheet(JSONArray sheetArray) {
        // A single group holding several sheet names still gives true; null gives false.
        return sheetArray != null && sheetArray.length() == 1 ? true : false;
    }

    /**
     * True only for exactly one group that holds exactly one element.
     */
    public static boolean isSingleRangeOrSheet(JSONArray rangeArray) {
        return rangeArray != null && rangeArray.length() == 1 && rangeArray.getJSONArray(0) != null && rangeArray.getJSONArray(0).length() == 1;
    }

    /**
     * Keeps, in list order, the ranges whose sheet's associated name equals sheetName, all in one
     * group. The overload's return value can be ignored because rangeArray is never null and is
     * filled in place. A range with any -1 index is dropped.
     */
    public static JSONArray getJsonArrayOfRangesForASheet(String sheetName, List<Range> ranges) {
        JSONArray rangeArray = new JSONArray();
        ranges.stream().filter((range) -> (sheetName.equals(range.getSheet().getAssociatedName()))).forEachOrdered((range) -> {
            addRangeInJsonArray(rangeArray, range.getStartRowIndex(), range.getStartColIndex(), range.getEndRowIndex(), range.getEndColIndex(), true);
        });
        return rangeArray;
    }

    /**
     * Same one-group build with no sheet filter; ranges with any -1 index are skipped.
     */
    public static JSONArray getJsonArrayOfRanges(List<RangeUtil.SheetRange> ranges) {
        JSONArray rangeArray = new JSONArray();
        ranges.forEach((range) -> {
            addRangeInJsonArray(rangeArray, range.getStartRowIndex(), range.getStartColIndex(), range.getEndRowIndex(), range.getEndColIndex(), true);
        });
        return rangeArray;
    }

    /**
     * Flattens every group and checks that the ranges form a grid. Any two ranges whose rows
     * overlap must span the same rows, and the same holds for columns; each range must also share
     * its row band and column band with enough others. Example: (0,0,1,1), (0,2,1,3), (2,0,3,1),
     * (2,2,3,3) give true, while (0,0,1,1) with (1,2,2,3) gives false, because rows 0..1 and 1..2
     * overlap on only one row.
     */
    public static boolean isRectangularSelection(JSONArray rangeList) {
        List<DataRange> ranges = new ArrayList<>();
        for (int i = 0; i < rangeList.length(); ++i) {
            JSONArray rangeGroup = rangeList.getJSONArray(i);
            for (int j = 0; j < rangeGroup.length(); ++j) {
                JSONObject range = rangeGroup.getJSONObject(j);
                int sr = range.getInt("sr");
                int sc = range.getInt("sc");
                int er = range.getInt("er");
                int ec = range.getInt("ec");
                // Every range gets the same fixed sheet name; only the indices matter below.
                DataRange dataRange = new DataRange("0#", sr, sc, er, ec);
                ranges.add(dataRange);
            }
        }
        // Zero or one range counts as rectangular.
        if (ranges.size() > 1) {
            Comparator<DataRange> comparator = (DataRange range1, DataRange range2) -> {
                int start1 = range1.getStartColIndex();
                int start2 = range2.getStartColIndex();
                if (start1 > start2) {
                    return 1;
                } else if (start1 < start2) {
                    return -1;
                } else {
                    return 0;
                }
            };
            Comparator<DataRange> comparator2 = (DataRange range1, DataRange range2) -> {
                int start1 = range1.getStartRowIndex();
                int start2 = range2.getStartRowIndex();
                if (start1 > start2) {
                    return 1;
                } else if (start1 < start2) {
                    return -1;
                } else {
                    return 0;
                }
            };

            // Both sorts are stable, so the second leaves the list ordered by start row, with ties
            // ordered by start column.
            ranges.sort(comparator);
            ranges.sort(comparator2);

            Map<DataRange, Integer> mapCol = new HashMap<>();
            Map<DataRange, Integer> mapRow = new HashMap<>();
            DataRange r1 = ranges.get(0); //row
            DataRange r2 = r1;//col
            // rsize counts each rise in start row along the sorted list, which is the number of
            // distinct start rows minus one. csize counts each time a start column passes the
            // highest seen so far. For the 2x2 example both end at 1.
            int rsize = 0;
            int csize = 0;
            for (int i = 0; i < ranges.size(); ++i) {
                DataRange beginRange = ranges.get(i);
                if (r1.getStartRowIndex() < beginRange.getStartRowIndex()) {
                    ++rsize;
                    r1 = beginRange;
                }
                if (r2.getStartColIndex() < beginRange.getStartColIndex()) {
                    ++csize;
                    r2 = beginRange;
                }
                for (int j = i + 1; j < ranges.size(); ++j) {
                    DataRange nextRange = ranges.get(j);

                    // Every pair is compared. A partial overlap in rows or columns fails at once,
                    // and an exact match adds one to both ranges' counts.
                    int checkRow = compareDataRangesForRow(beginRange, nextRange);
                    if (checkRow == -1) {
                        return false;
                    } else if (checkRow == 1) {
                        increaseCount(mapRow, beginRange);
                        increaseCount(mapRow, nextRange);
                    }
                    int checkCol = compareDataRangesForCol(beginRange, nextRange);
                    if (checkCol == -1) {
                        return false;
                    } else if (checkCol == 1) {
                        increaseCount(mapCol, beginRange);
                        increaseCount(mapCol, nextRange);
                    }
                }
            }
            // In a grid, each range shares its row band with at least csize others. In the 2x2
            // example each range's row count is 1, and csize is 1.
            if (csize > 0) { // to avoid checking row first totalRowSize check.
                for (DataRange range : ranges) {
                    Integer get = mapRow.get(range);
                    if (get == null || get < csize) {
                        return false;
                    }
                }
            }
            // Likewise, each range must share its column band with at least rsize others.
            if (rsize > 0) {// to avoid checking col first totalColSize check.
                for (DataRange range : ranges) {
                    Integer get = mapCol.get(range);
                    if (get == null || get < rsize) {
                        return false;
                    }
                }
            }
        }
        return true;

    }

    /**
     * A range not yet in the map starts at 0, so its first call stores 1.
     */
    private static void increaseCount(Map<DataRange, Integer> map, DataRange firstDataRange) {
        Integer get = map.get(firstDataRange);
        get = get == null ? 0 : get;
        map.put(firstDataRange, ++get);
    }

    /**
     * Gives -1 when the row spans overlap but differ, 1 when both getRowSize values equal each
     * other and the overlap length, and 0 when the spans are disjoint. Example: rows 2..5 and 4..7
     * overlap on 4..5, a length of 2 against a size of 4, so -1.
     */
    private static int compareDataRangesForRow(DataRange firstDataRange, DataRange nextDataRange) {
        int startRow = Math.max(firstDataRange.getStartRowIndex(), nextDataRange.getStartRowIndex());
        int endRow = Math.min(firstDataRange.getEndRowIndex(), nextDataRange.getEndRowIndex());
        if (startRow <= endRow) {
            if ((firstDataRange.getRowSize() != nextDataRange.getRowSize()) || (firstDataRange.getRowSize() != endRow - startRow + 1)) {
                return -1;
            } else {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Column version of compareDataRangesForRow, with the same -1, 1 and 0 results.
     */
    private static int compareDataRangesForCol(DataRange firstDataRange, DataRange nextDataRange) {
        int startCol = Math.max(firstDataRange.getStartColIndex(), nextDataRange.getStartColIndex());
        int endCol = Math.min(firstDataRange.getEndColIndex(), nextDataRange.getEndColIndex());
        if (startCol <= endCol) {
            if ((firstDataRange.getColSize() != nextDataRange.getColSize()) || (firstDataRange.getColSize() != endCol - startCol + 1)) {
                return -1;
            } else {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Ranges are compared only within their own group; ranges in different groups are never tested
     * against each other.
     */
    public static boolean isOverLappingRanges(JSONArray rangeList) {
        for (int i = 0; i < rangeList.length(); ++i) {
            JSONArray rangeGroup = rangeList.getJSONArray(i);
            List<DataRange> ranges = new ArrayList<DataRange>();
            for (int j = 0; j < rangeGroup.length(); ++j) {
                JSONObject range = rangeGroup.getJSONObject(j);
                DataRange dataRange = new DataRange("0#", range.getInt("sr"), range.getInt("sc"), range.getInt("er"), range.getInt("ec"));
                ranges.add(dataRange);
            }
            if (isOverLappingRanges(ranges)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares every pair once and stops at the first pair for which RangeUtil.intersection is not
     * null.
     */
    public static boolean isOverLappingRanges(List<DataRange> ranges) {
        for (int i = 0; i < ranges.size(); ++i) {
            DataRange referenceRange = ranges.get(i);
            for (int j = i + 1; j < ranges.size(); ++j) {
                DataRange tempRange = ranges.get(j);
                if (RangeUtil.intersection(referenceRange, tempRange) != null) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns one output group per input group, in order. Only a group with an overlap is replaced
     * by RangeUtil.splitAndMergeDataRanges; other groups are rebuilt with the same coordinates.
     */
    public static JSONArray splitOverLappingRanges(JSONArray rangeList) {
        JSONArray rangeGroupList = new JSONArray();
        for (int i = 0; i < rangeList.length(); ++i) {
            JSONArray rangeGroup = rangeList.getJSONArray(i);
            List<DataRange> ranges = new ArrayList<DataRange>();
            for (int j = 0; j < rangeGroup.length(); ++j) {
                JSONObject range = rangeGroup.getJSONObject(j);
                DataRange dataRange = new DataRange("0#", range.getInt("sr"), range.getInt("sc"), range.getInt("er"), range.getInt("ec"));
                ranges.add(dataRange);
            }
            if (isOverLappingRanges(ranges)) {
                ranges = RangeUtil.splitAndMergeDataRanges(ranges);
            }
            JSONArray rangeArray = new JSONArray();
            for (DataRange range : ranges) {
                JSONObject rangeJson = new JSONObject();
                rangeJson.put("sr", range.getStartRowIndex());
                rangeJson.put("sc", range.getStartColIndex());
                rangeJson.put("er", range.getEndRowIndex());
                rangeJson.put("ec", range.getEndColIndex());
                rangeArray.put(rangeJson);
            }
            rangeGroupList.put(rangeArray);
        }
        return rangeGroupList;
    }

    /**
     * Acts only when neither "sheetList" nor "rangeList" is present. It first recurses into
     * "aparams", then finds a sheet name from "asn", or from "sn" resolved through the workbook to
     * its associated name. It writes "sheetList" and "s", then turns the flat keys "sr", "sc",
     * "er", "ec" and "ssr", "ssc", "ser", "sec" into "rangeList" and "srcRangeList".
     */
    public static void transFormRangeSelectionKeysInActionObject(JSONObject rootJson, Workbook model) {
        if (!rootJson.has("sheetList") && !rootJson.has("rangeList")) {
            JSONObject attrs = rootJson.optJSONObject("aparams");
            if (attrs != null) {
                transFormRangeSelectionKeysInActionObject(attrs, model);
            }
            String sheetName = rootJson.optString("asn", null);
            if (sheetName == null) {
                String sheetNameParam = rootJson.optString("sn", null);
                if (sheetNameParam != null) {
                    Sheet sheet = model.getSheet(sheetNameParam);
                    if (sheet != null) {
                        sheetName = sheet.getAssociatedName();
                    }
                }
            }
            if (sheetName != null) {
                rootJson.put("sheetList", addSheetInJsonArray(null, sheetName, true));
                rootJson.put("s", sheetName);
                // With "cstylejson" present, the range comes from its "datarange" through the
                // conditional-style helpers, "r" and "c" are set from the first range, and the
                // method returns. The flat range and source keys are then left unconverted.
                if (rootJson.has("cstylejson")) {
                    String dataRange = rootJson.getJSONObject("cstylejson").optString("datarange");
                    if (dataRange != null) {
                        ActionManager.removeRangeInActionObjAndAddDestRange(ConditionFormatUtils.createConditionalStyleRanges(model.getSheetByAssociatedName(sheetName), dataRange), rootJson);
                        JSONObject tempRange = getFirstRangeFromJsonArray(rootJson.getJSONArray("rangeList"));
                        rootJson.put("r", tempRange.getInt("sr"));
                        rootJson.put("c", tempRange.getInt("sc"));
                    }
                    return;
                }
            }
            String sourceSheetName = rootJson.optString("sasn");
            int sr = rootJson.optInt("sr", -1);
            int sc = rootJson.optInt("sc", -1);
            int er = rootJson.optInt("er", -1);
            int ec = rootJson.optInt("ec", -1);

            int srcSr = rootJson.optInt("ssr", -1);
            int srcSc = rootJson.optInt("ssc", -1);
            int srcEr = rootJson.optInt("ser", -1);
            int srcEc = rootJson.optInt("sec", -1);
            // A source sheet list is added only for a non-empty "sasn", and independently of
            // whether a source range follows.
            if (sourceSheetName != null && !sourceSheetName.equals("")) {
                rootJson.put("srcSheetList", addSheetInJsonArray(null, sourceSheetName, true));
            }
            JSONArray tempRangeArray;
            // A range is built when either start index is given. A missing start becomes 0, a
            // missing end row 65535 and a missing end column 255. Example: only "sr"=4 gives
            // [[{sr:4, sc:0, er:65535, ec:255}]] with r=4 and c=0. Keys that give only ends
            // produce no range.
            if (sr != -1 || sc != -1) {
                sr = sr == -1 ? 0 : sr;
                sc = sc == -1 ? 0 : sc;
                er = er == -1 ? 65535 : er;
                ec = ec == -1 ? 255 : ec;
                tempRangeArray = addRangeInJsonArray(null, sr, sc, er, ec, true);
                rootJson.put("rangeList", tempRangeArray);
                rootJson.put("r", sr);
                rootJson.put("c", sc);
            }
            // Same defaults for the source range, but "r" and "c" are not set from it.
            if (srcSr != -1 || srcSc != -1) {
                srcSr = srcSr == -1 ? 0 : srcSr;
                srcSc = srcSc == -1 ? 0 : srcSc;
                srcEr = srcEr == -1 ? 65535 : srcEr;
                srcEc = srcEc == -1 ? 255 : srcEc;
                tempRangeArray = addRangeInJsonArray(null, srcSr, srcSc, srcEr, srcEc, true);
                rootJson.put("srcRangeList", tempRangeArray);
            }
        }
    }

    /**
     * Looks only at the first range of the first group, and only if that group's first sheet is
     * oldSheetName. Each edge at or after sr moves down by noOfRows. Example: rows 5..10 with 3
     * rows inserted at 7 become 5..13; inserted at 3 they become 8..13. Indices are read from the
     * ordered and clamped DataRange but written into the raw JSON object.
     */
    public static void insertRowsInClip(String oldSheetName, int sr, int noOfRows, JSONArray sheetList, JSONArray rangeList) {
        List<DataRange> dataRangeList = getListOfDataRanges(sheetList, rangeList);
        DataRange dataRange = dataRangeList.get(0);
        if (oldSheetName.equals(dataRange.getAssociatedSheetName())) {
            JSONObject rangeJson = rangeList.getJSONArray(0).getJSONObject(0);
            int startRow = dataRange.getStartRowIndex();
            if (startRow >= sr) {
                rangeJson.put("sr", startRow + noOfRows);
            }
            int endRow = dataRange.getEndRowIndex();
            if (endRow >= sr) {
                rangeJson.put("er", endRow + noOfRows);
            }
        }
    }

    /**
     * Same shift applied to columns, with sr compared against column indices. Example: columns
     * 2..6 with 2 columns inserted at 4 become 2..8.
     */
    public static void insertColumnsInClip(String oldSheetName, int sr, int noOfCols, JSONArray sheetList, JSONArray rangeList) {
        List<DataRange> dataRangeList = getListOfDataRanges(sheetList, rangeList);
        DataRange dataRange = dataRangeList.get(0);
        if (oldSheetName.equals(dataRange.getAssociatedSheetName())) {
            JSONObject rangeJson = rangeList.getJSONArray(0).getJSONObject(0);
            int startColumn = dataRange.getStartColIndex();
            if (startColumn >= sr) {
                rangeJson.put("sc", startColumn + noOfCols);
            }
            int endColumn = dataRange.getEndColIndex();
            if (endColumn >= sr) {
                rangeJson.put("ec", endColumn + noOfCols);
            }
        }
    }

    /**
     * Writes one object per sheet, with "asn" and a "pos" array of {idx, count} pairs;
     * dejsoniseASNToIndexToCount reads this back.
     */
    public static JSONArray jsoniseASNToIndexToCount(Map<String, Map<Integer, Integer>> ASNToIndexToCountMap) {
        JSONArray jsonASNToIndexToCount = new JSONArray();
        for (Map.Entry<String, Map<Integer, Integer>> entry : ASNToIndexToCountMap.entrySet()) {
            JSONObject json = new JSONObject();
            json.put("asn", entry.getKey());
            JSONArray positions = new JSONArray();
            for (Map.Entry<Integer, Integer> entry1 : entry.getValue().entrySet()) {
                JSONObject json1 = new JSONObject();
                json1.put("idx", entry1.getKey());
                json1.put("count", entry1.getValue());
                positions.put(json1);
            }
            json.put("pos", positions);
            jsonASNToIndexToCount.put(json);
        }
        return jsonASNToIndexToCount;
    }

    /**
     * If a sheet name appears twice, the later entry replaces the earlier one's whole index map.
     */
    public static Map<String, Map<Integer, Integer>> dejsoniseASNToIndexToCount(JSONArray jsonASNToIndexToCount) {
        Map<String, Map<Integer, Integer>> ASNToIndexToCountMap = new HashMap<>();
        for (int i = 0; i < jsonASNToIndexToCount.length(); ++i) {
            JSONObject json = jsonASNToIndexToCount.getJSONObject(i);
            String asn = json.getString("asn");
            JSONArray positions = json.getJSONArray("pos");
            Map<Integer, Integer> indexToCount = new HashMap<>();
            for (int j = 0; j < positions.length(); ++j) {
                JSONObject json1 = positions.getJSONObject(j);
                indexToCount.put(json1.getInt("idx"), json1.getInt("count"));
            }
            ASNToIndexToCountMap.put(asn, indexToCount);
        }
        return ASNToIndexToCountMap;
    }

	/**
	 * Uses the first range's start row and column as the frozen counts, so rows 0..start-1 and
	 * columns 0..start-1 are frozen. Example: start (3,0) gives freezeRowRange {sr:0, er:2} and
	 * freezeColRange {sc:0, ec:-1}. An index below 0 leaves its key out.
	 */
	public static void addFreezeActionToActionJSON(JSONObject actionJSON, List<DataRange> dataRangeList) {
		DataRange dataRange = dataRangeList.get(0);
		int freezeEndRow = dataRange.getStartRowIndex();
		int freezeEndCol = dataRange.getStartColIndex();
		JSONObject freezeJSON = new JSONObject();
		freezeJSON.put("asn", dataRange.getAssociatedSheetName());
		if (freezeEndRow >= 0) {
			JSONObject freezeRowRange = new JSONObject();
			freezeRowRange.put("sr", 0);
			freezeRowRange.put("er",freezeEndRow - 1);
			freezeJSON.put("freezeRowRange", freezeRowRange);
		}
		if (freezeEndCol >= 0) {
			JSONObject freezeColRange = new JSONObject();
			freezeColRange.put("sc", 0);
			freezeColRange.put("ec", freezeEndCol - 1);
			freezeJSON.put("freezeColRange", freezeColRange);
		}
		actionJSON.put("freezePane", freezeJSON);
	}

    /**
     * Reads the target sheet from the action's "asn", so that key must exist. With no range list
     * both flags are true; otherwise rows unfreeze only when the first range's end row is 0, and
     * columns only when its end column is 0.
     */
    public static void addUnFreezeActionToActionJSON(JSONObject actionJSON, List<DataRange> dataRangeList) {
        String targetSheet = actionJSON.getString("asn");
        boolean unfreezeRows = true;
        boolean unfreezeCols = true;
        if (dataRangeList != null) {
            DataRange dataRange = dataRangeList.get(0);
            unfreezeRows = dataRange.getEndRowIndex() == 0;
            unfreezeCols = dataRange.getEndColIndex() == 0;
        }
        JSONObject freezeJSON = new JSONObject();
        freezeJSON.put("asn", targetSheet);
        freezeJSON.put("unfreezeRows", unfreezeRows);
        freezeJSON.put("unfreezeCols", unfreezeCols);
        actionJSON.put("unfreezePane", freezeJSON);
    }

    /**
     * Turns a "freezePane" request attribute into counts by adding 1 to each end index; a missing
     * key counts as "0". Example: er=2 and ec=-1 give FREEZEDROW "3" and FREEZEDCOL "0", and
     * ISFREEZE is true because one count is non-zero. Without the attribute, the request is left
     * untouched.
     */
    public static void updateOldRequestForFreezepane(HttpServletRequest request) {
        JSONObject freezePaneJson = (JSONObject) request.getAttribute("freezePane");
        if (freezePaneJson != null) {
            String freezeRows = "0";
            String freezeColumns = "0";

            if (freezePaneJson.has("freezeRowRange")) {
                JSONObject freezeRowRangeJson = freezePaneJson.getJSONObject("freezeRowRange");
                int er = freezeRowRangeJson.getInt("er");
                freezeRows = String.valueOf(er + 1);
            }
            if (freezePaneJson.has("freezeColRange")) {
                JSONObject freezeColRangeJson = freezePaneJson.getJSONObject("freezeColRange");
                int ec = freezeColRangeJson.getInt("ec");
                freezeColumns = String.valueOf(ec + 1);
            }
            request.setAttribute("ISFREEZE", !("0".equals(freezeRows) && "0".equals(freezeColumns)));
            request.setAttribute("FREEZEDROW", freezeRows);
            request.setAttribute("FREEZEDCOL", freezeColumns);
            request.setAttribute("FREEZETYPE", "JUNK");

        }
    }

    /**
     * Holds two parallel arrays: group i of sheet names pairs with group i of ranges, in the
     * layout that the "sheetList" and "rangeList" readers accept. The constructor keeps the given
     * arrays themselves, so later changes to them show through the getters.
     */
    public static class MultiRangeJsonObject {

        private final JSONArray arrayOfAssociateSheetNames;
        private final JSONArray arrayOfRanges;

        public MultiRangeJsonObject(JSONArray arrayOfAssociateSheetNames, JSONArray arrayOfRanges) {
            this.arrayOfAssociateSheetNames = arrayOfAssociateSheetNames;
            this.arrayOfRanges = arrayOfRanges;
        }

        public JSONArray getArrayOfAssociateSheetNames() {
            return this.arrayOfAssociateSheetNames;
        }

        public JSONArray getArrayOfRanges() {
            return this.arrayOfRanges;
        }

    }

}
