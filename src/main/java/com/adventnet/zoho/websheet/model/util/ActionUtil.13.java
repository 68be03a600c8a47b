package com.adventnet.zoho.websheet.model.util;
import com.adventnet.zoho.websheet.model.Operator;
import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.RangeIterator;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.UserProfile;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.WorkbookContainer;
import com.adventnet.zoho.websheet.model.pivot.PivotCellRange;
import com.adventnet.zoho.websheet.model.pivot.PivotComponent;
import com.adventnet.zoho.websheet.model.pivot.PivotField;
import com.adventnet.zoho.websheet.model.pivot.PivotFieldReference;
import com.adventnet.zoho.websheet.model.pivot.PivotFilterInfo;
import com.adventnet.zoho.websheet.model.pivot.PivotLevel;
import com.adventnet.zoho.websheet.model.pivot.PivotMember;
import com.adventnet.zoho.websheet.model.pivot.PivotSortInfo;
import com.adventnet.zoho.websheet.model.pivot.PivotSubtotal;
import com.adventnet.zoho.websheet.model.pivot.PivotTable;
import com.adventnet.zoho.websheet.model.pivot.PivotTargetGrid;
import com.adventnet.zoho.websheet.model.pivot.PivotUtil;
import com.zoho.sheet.util.ClientUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class ActionUtil {

    public static final Logger LOGGER = Logger.getLogger(ActionUtil.class.getName());

    public static PivotTable createPivotModel(String sourceWsId, int sourceContainerId, Workbook sourceWorkbook, String pivotTableName, DataRange destRange, DataRange sourceRange, List<Map<String, String>> functionFieldList, Map<Integer, Integer> colIndexToFilterValueIndexMap, Map<String, List<Integer>> filterColIndexes, boolean isHeaderAdded, boolean showTable, JSONArray filterInfo, JSONArray sortInfo, JSONObject formReportData, String styleName, JSONArray totalSubtotalConfig) throws Exception {

        Sheet destSheet = sourceWorkbook.getSheetByAssociatedName(destRange.getAssociatedSheetName());
        Sheet sourceSheet = sourceWorkbook.getSheetByAssociatedName(sourceRange.getAssociatedSheetName());
        PivotTable pivotTable = sourceWorkbook.addPivotTable(pivotTableName);
        PivotCellRange pivotSourceCellRange = new PivotCellRange(sourceSheet, sourceRange.getStartRowIndex(), sourceRange.getStartColIndex(), sourceRange.getEndRowIndex(), sourceRange.getEndColIndex());
        PivotTargetGrid pivotTargetGrid = new PivotTargetGrid(destSheet, destRange.getStartRowIndex(), destRange.getStartColIndex());
        PivotComponent pivotComponent = pivotTable.createPivotComponent();

        pivotComponent.setPivotSourceCellRange(pivotSourceCellRange);
        pivotComponent.setPivotTargetGrid(pivotTargetGrid);
        // Walk the whole source range once before the fields are created
        RangeIterator rangeIterator = new RangeIterator(sourceSheet, sourceRange.getStartRowIndex(), sourceRange.getStartColIndex(), sourceRange.getEndRowIndex(), sourceRange.getEndColIndex(), RangeIterator.IterationStartPositionEnum.TOP_LEFT, false, true, false, true, true);
        while (rangeIterator.hasNext()) {
            rangeIterator.next();
        }

        PivotCellRange pivotSourceCellRangeForFieldCreation = new PivotCellRange(sourceSheet, sourceRange.getStartRowIndex(), sourceRange.getStartColIndex(), sourceRange.getEndRowIndex(), sourceRange.getEndColIndex());

        // When totalSubtotalConfig is null, isSubtotal stays false and the component's total flags
        // are left as they are.
        boolean isSubtotal = false;
        // Positions 0, 1 and 2 are subtotal, row grand total and column grand total. Only the
        // value 1 turns a setting on, so [1,0,1] enables subtotals and column grand totals but not
        // row grand totals.
        if (totalSubtotalConfig != null) {
            isSubtotal = totalSubtotalConfig.getInt(0) == 1 ? true : false;
            boolean isGrandTotalRowsEnabled = totalSubtotalConfig.getInt(1) == 1 ? true : false;
            boolean isGrandTotalColsEnabled = totalSubtotalConfig.getInt(2) == 1 ? true : false;

            pivotComponent.setRowGrandTotalRequired(isGrandTotalRowsEnabled);
            pivotComponent.setColGrandTotalRequired(isGrandTotalColsEnabled);
            pivotComponent.setSubTotalRequired(isSubtotal);
        }

        // The header is the first source row, and the source's end row goes into the
        // startContentRowIndex slot, so every entry also gets a "type". For example, source rows
        // 2..10 and columns 1..3 give three entries with colIndex 1..3, taking content from row 2.
        JSONArray fieldInfos = getPivotFields(sourceSheet, sourceRange.getStartRowIndex(), sourceRange.getStartColIndex(), sourceRange.getEndRowIndex(), sourceRange.getEndColIndex());

        // DATA must come first. Data-layout fields, top/bottom filters and data sorts on the other
        // orientations all read pivotComponent.getDataList(), which is empty until this call fills
        // it.
        setPivotFields(pivotSourceCellRangeForFieldCreation, pivotComponent, PivotField.Orientation.DATA, colIndexToFilterValueIndexMap, filterColIndexes, functionFieldList, filterInfo, sortInfo, formReportData, isSubtotal, fieldInfos);
        setPivotFields(pivotSourceCellRangeForFieldCreation, pivotComponent, PivotField.Orientation.PAGE, colIndexToFilterValueIndexMap, filterColIndexes, functionFieldList, filterInfo, sortInfo, formReportData, isSubtotal, fieldInfos);
        setPivotFields(pivotSourceCellRangeForFieldCreation, pivotComponent, PivotField.Orientation.ROW, colIndexToFilterValueIndexMap, filterColIndexes, functionFieldList, filterInfo, sortInfo, formReportData, isSubtotal, fieldInfos);
        setPivotFields(pivotSourceCellRangeForFieldCreation, pivotComponent, PivotField.Orientation.COLUMN, colIndexToFilterValueIndexMap, filterColIndexes, functionFieldList, filterInfo, sortInfo, formReportData, isSubtotal, fieldInfos);

        if (styleName != null) {
            pivotComponent.setTemplate(styleName);
        }

        pivotComponent.generatePivotModel(isHeaderAdded);
        pivotComponent.constructPivotTable(sourceWsId, sourceContainerId, showTable);

        return pivotTable;
    }

    /**
     * Adds the fields of one orientation to the component, then applies that orientation's filter
     * and sort entries. filterColIndexes must hold the key for this orientation ("pf", "rf", "cf"
     * or "df"), because the loop reads size() of the list it maps to.
     */
    public static void setPivotFields(Range pivotSourceCellRange, PivotComponent pivotComponent, PivotField.Orientation fieldOrientation, Map<Integer, Integer> colIndexToFilterValueIndexMap, Map<String, List<Integer>> filterColIndexes, List<Map<String, String>> functionFieldList, JSONArray filterInfo, JSONArray sortInfo, JSONObject formReportData, boolean isSubtotal, JSONArray fieldInfos) throws Exception {
        long st = System.currentTimeMillis();
        List<PivotField> fieldList = null;
        List<Integer> colIndexes = null;

        switch (fieldOrientation) {
            case PAGE:
                fieldList = pivotComponent.getPageList();
                colIndexes = filterColIndexes.get("pf");
                break;
            case ROW:
                fieldList = pivotComponent.getRowList();
                colIndexes = filterColIndexes.get("rf");
                break;
            case COLUMN:
                fieldList = pivotComponent.getColumnList();
                colIndexes = filterColIndexes.get("cf");
                break;
            case DATA:
                fieldList = pivotComponent.getDataList();
                colIndexes = filterColIndexes.get("df");
                break;
            default:
        }

        PivotField pivotField = null;
        for (int j = 0; j < colIndexes.size(); j++) {
            int colIndex = colIndexes.get(j);
            JSONArray columnReportObject = null;
            if (formReportData != null) {
                // formReportData is keyed by the column index as a string. A single matching
                // column marks the whole component as a form report.
                if (formReportData.has("" + colIndex)) {
                    columnReportObject = (JSONArray) formReportData.get("" + colIndex);

                    pivotComponent.setFormReport(true);
                }
            }

            // Columns without a mapped filter value index get -1.
            int filterValueIndexValue = colIndexToFilterValueIndexMap.containsKey(colIndex) ? colIndexToFilterValueIndexMap.get(colIndex) : -1;

            // A column index of -1 stands for the data-layout field. That field is built from the
            // current data list instead of from a source column.
            if (colIndex != -1) {
                String type = null;
                // This takes the header text of the matching column, not its "type" entry. It
                // stays null when fieldInfos is null or has no entry for the column.
                if (fieldInfos != null) {
                    for (int i1 = 0; i1 < fieldInfos.length(); i1++) {
                        JSONObject fieldObject = fieldInfos.getJSONObject(i1);
                        if (fieldObject.getInt("colIndex") == colIndex) {
                            type = fieldObject.getString("content");
                            break;
                        }
                    }
                }
                // Each field covers one source column, spanning all rows of the source range.
                Range sourceRange = new Range(pivotSourceCellRange.getSheet(), pivotSourceCellRange.getStartRowIndex(), colIndex, pivotSourceCellRange.getEndRowIndex(), colIndex);
                pivotField = new PivotField(sourceRange, colIndex, fieldOrientation, filterValueIndexValue, columnReportObject, type);

                // data fields also get their function and reference type
                if (PivotField.Orientation.DATA.equals(fieldOrientation)) {
                    // functionFieldList is positional: entry j belongs to the j-th data column.
                    // Only the first key its iterator yields is used as the function, and that
                    // key's value is used as the reference type.
                    Map<String, String> valueFieldMap = functionFieldList.get(j);
                    String func = valueFieldMap.keySet().iterator().next();
                    String refType = valueFieldMap.get(func);
                    pivotField.setFunction(PivotField.getFunctionFromString(func));

                    // Any reference type other than NONE switches on percentage calculation for
                    // the whole component.
                    if (PivotUtil.getFieldReferenceTypeFromString(refType) != PivotFieldReference.PivotFieldReferenceType.NONE) {
                        pivotComponent.setReqPercCalc(true);
                        PivotFieldReference pivotFieldRef = new PivotFieldReference();
                        pivotFieldRef.setType(PivotUtil.getFieldReferenceTypeFromString(refType));
                        pivotField.setPivotFieldReference(pivotFieldRef);
                    }
                }

                fieldList.add(pivotField);
            } else {
                pivotField = new PivotField(pivotComponent.getDataList(), fieldOrientation);
                fieldList.add(pivotField);
            }

            // Only real row and column fields get a subtotal. A field whose getIsDataLayoutField()
            // is non-null is skipped.
            if (isSubtotal && pivotField.getIsDataLayoutField() == null && (pivotField.getOrientation().equals(PivotField.Orientation.ROW) || pivotField.getOrientation().equals(PivotField.Orientation.COLUMN))) {
                PivotSubtotal pivotSubtotal = new PivotSubtotal();
                pivotField.getPivotLevel().addPivotSubtotals(pivotSubtotal);
            }
        }

        if (filterInfo != null) {
            for (int i = 0; i < filterInfo.length(); i++) {
                JSONObject filterObject = filterInfo.getJSONObject(i);
                // Entries are matched to this orientation by "pft", ignoring case. "hidx" indexes
                // this orientation's field list in the component.
                if (filterObject.getString("pft").equalsIgnoreCase(fieldOrientation.toString())) {

                    int headerIndex = filterObject.getInt("hidx");
                    String pivotFieldType = filterObject.getString("pft");
                    String colValue1 = null;
                    String operatorValue = null;
                    int filterType = 0;
                    if (filterObject.has("ftype")) {
                        filterType = filterObject.getInt("ftype");
                    }
                    Operator.FilterOperator operator = null;

                    // pivotField is reassigned here, so the sort block below acts on the last
                    // field a filter entry selected, or otherwise on the last field added.
                    pivotField = fieldList.get(headerIndex);
                    PivotLevel pivotLevel = pivotField.getPivotLevel();

                    boolean selectAllCheck = filterObject.getBoolean("sa");
                    //select all clears any special, value and top/bottom filter

                    if (selectAllCheck) {
                        pivotLevel.setIsSpecialFilterApplied(false);
                        pivotLevel.setIsValueFilterApplied(false);
                        pivotLevel.getPivotDisplayInfo().setDisplayMemberMode(null);
                        pivotLevel.getPivotDisplayInfo().setEnabled(false);
                        pivotLevel.getPivotDisplayInfo().setMemberCount(0);
                        pivotLevel.getPivotDisplayInfo().setDataField("");
                    } else {
                        // "ftype" defaults to 0, which selects members from the "pfjson" list.
                        // Type 1 is a condition on member names and type 2 is a value filter on a
                        // data field. Any positive type reads "fc1" and "fv1".
                        if (filterType > 0) {
                            String darabase = filterObject.getString("fc1");
                            colValue1 = filterObject.getString("fv1");
                            operatorValue = ClientUtils.findFilterOperator(darabase);
                            operator = Operator.getFilterOperator(operatorValue);
                            // For top/bottom, "fv1" is the member count. A non-integer value
                            // throws NumberFormatException out of this method, and a count below 1
                            // switches the display limit off.
                            if (operator == Operator.FilterOperator.TOP_VALUES || operator == Operator.FilterOperator.BOTTOM_VALUES) {

                                int number = Integer.parseInt(colValue1);
                                if (number < 1) {
                                    pivotLevel.getPivotDisplayInfo().setDisplayMemberMode(null);
                                    pivotLevel.getPivotDisplayInfo().setEnabled(false);
                                    pivotLevel.getPivotDisplayInfo().setMemberCount(0);
                                    pivotLevel.getPivotDisplayInfo().setDataField("");
                                } else {
                                    // "pdfi" indexes the data list, so it must be below the number
                                    // of data fields added earlier.
                                    int pivotValueFieldIndex = filterObject.getInt("pdfi");
                                    pivotLevel.getPivotDisplayInfo().setDisplayMemberModeFromClient(operatorValue);
                                    pivotLevel.getPivotDisplayInfo().setEnabled(true);
                                    pivotLevel.getPivotDisplayInfo().setMemberCount(number);
                                    pivotLevel.getPivotDisplayInfo().setDataFieldIndex(pivotValueFieldIndex);
                                    pivotLevel.getPivotDisplayInfo().setDataField(pivotComponent.getDataList().get(pivotValueFieldIndex).getSourceFieldName());
                                }
                            } else {

                                PivotFilterInfo pivotFilterInfo = pivotLevel.getPivotFilterInfo();
                                pivotFilterInfo.setFilterType(filterType);
                                pivotFilterInfo.setOperator(operatorValue);
                                pivotFilterInfo.setValue(colValue1);
                                pivotLevel.setIsSpecialFilterApplied(true);

                                if (filterObject.has("fv2")) {
                                    pivotFilterInfo.setValue1(filterObject.getString("fv2"));
                                }

                                if (filterType == 2) {
                                    pivotLevel.setIsValueFilterApplied(true);
                                    pivotFilterInfo.setDataFieldIndex(filterObject.getInt("pdfi"));
                                }
                            }
                            selectAllCheck = false;

                        }
                    }

                    // Value filters (type 2) leave member display and the filtered row lists
                    // untouched.
                    if (filterType != 2) {
                        // Every member is first set to the select-all state. When not selecting
                        // all, all members start hidden and only matches are shown again.
                        pivotLevel.setIsFilterApplied(!selectAllCheck);
                        for (PivotMember member : pivotLevel.getPivotMembers().values()) {
                            member.setDisplay(selectAllCheck);
                        }
                        if (!selectAllCheck) {
                            for (PivotMember pivotMember : pivotLevel.getPivotMembers().values()) {
                                String memberContent = pivotMember.getName();
                                if (filterType == 0) {

                                    JSONArray selectedFilterArray = filterObject.getJSONArray("pfjson");
                                    for (int i1 = 0; i1 < selectedFilterArray.length(); i1++) {

                                        String value = selectedFilterArray.getString(i1);
                                        // Members with a null name never match a "pfjson" value.
                                        if (memberContent != null && memberContent.equals(value)) {
                                            pivotMember.setDisplay(true);
                                        }
                                    }
                                } else if (filterType == 1) {
                                    switch (operator) {
                                        case BETWEEN: {
                                            String colLongValue2 = filterObject.getString("fv2");
                                            if (Operator.compare(Double.parseDouble(memberContent), Double.parseDouble(colValue1), Operator.FilterOperator.GREATER_THAN)) {
                                                Operator.compare(Double.parseDouble(memberContent), Double.parseDouble(colLongValue2), Operator.FilterOperator.LESS_THAN);
                                            }
                                            break;
                                        }
                                        case LESS_THAN:
                                        case GREATER_THAN:
                                        case LESS_THAN_OR_EQUAL_TO:
                                        case GREATER_THAN_OR_EQUAL_TO: {
                                            Operator.compare(Double.parseDouble(memberContent), Double.parseDouble(colValue1), operator);
                                            break;
                                        }
                                        default: {
                                            Operator.compare(memberContent, colValue1, operator);
                                        }
                                    }

                                    // For type 1, each member's display is decided by this string
                                    // comparison against "fv1".
                                    pivotMember.setDisplay(Operator.compare(memberContent, colValue1, operator));
                                }
                            }
                        }

                        // These checks are case-sensitive, unlike the orientation match above.
                        // Only "column", "row" and "page" recompute filtered row indexes, and a
                        // "data" entry updates none.
                        if (pivotFieldType.equals("column")) {
                            pivotField.setFilteredUniqueContentList();
                            pivotComponent.setColTobeFilterRowIndexList(headerIndex, pivotField.getTobeFilteredRowIndexList());
                        } else if (pivotFieldType.equals("row")) {
                            pivotField.setFilteredUniqueContentList();
                            pivotComponent.setRowTobeFilterRowIndexList(headerIndex, pivotField.getTobeFilteredRowIndexList());
                        } else if (pivotFieldType.equals("page")) {
                            pivotComponent.setPageFilterRowIndexList(headerIndex, pivotField.getPageFilterRowIndexList());
                        }
                    }
                }
            }
        }

        if (sortInfo != null) {
            for (int i = 0; i < sortInfo.length(); i++) {
                JSONObject sortOrderObject = sortInfo.getJSONObject(i);
                // Data sorts are always descending by the data field at "pdfi", using that field's
                // function. That field must already exist in the data list.
                if (sortOrderObject.getString("pft").equalsIgnoreCase(fieldOrientation.toString())) {
                    int pivotValueFieldIndex = sortOrderObject.getInt("pdfi");
                    PivotLevel pivotLevel = pivotField.getPivotLevel();

                    pivotLevel.getPivotSortInfo().setOrder(PivotSortInfo.Order.DESCENDING);
                    pivotLevel.getPivotSortInfo().setSortMode(PivotSortInfo.SortMode.DATA);
                    pivotLevel.getPivotSortInfo().setDataFieldIndex(pivotValueFieldIndex);
                    pivotLevel.getPivotSortInfo().setDatafield(pivotComponent.getDataList().get(pivotValueFieldIndex).getSourceFieldName());
                    pivotLevel.getPivotSortInfo().setFunction(pivotComponent.getDataList().get(pivotValueFieldIndex).getFunction().toString());
                }
            }
        }
        LOGGER.log(Level.INFO, "----- {0} - ## {1} ms", new Object[]{fieldOrientation, (System.currentTimeMillis() - st)});
    }

    public static Range populatePivotModel(PivotTable pivotTable) throws Exception {
        long st = System.currentTimeMillis();
        PivotComponent pivotComponent = pivotTable.getPivotComponent();

        // The target range is read after population so that it reflects the generated table.
        pivotComponent.populatePivotModel();

        return pivotComponent.getPivotTargetCellRange();
    }

    public static Range deletePivot(Workbook workbook, String pivotName) throws Exception {

        PivotTable pivotTable = workbook.getDataPivotTable(pivotName);

        // The target range is captured before the table is removed so it can still be returned
        // after removal.
        PivotCellRange rangeToBeDeleted = pivotTable.getTargetCellRange();

        PivotUtil.clearAllPivotRange(rangeToBeDeleted);

        workbook.removePivotTable(pivotName);

        return rangeToBeDeleted;
    }

    public static JSONArray getPivotFields(Sheet sheet, int headerRow, int startCol, int endCol) {
        // Passing -1 as startContentRowIndex leaves out the "type" entries.
        return getPivotFields(sheet, headerRow, startCol, -1, endCol);
    }

    public static JSONArray getPivotFields(Sheet sheet, int headerRow, int startCol, int startContentRowIndex, int endCol) {
        long st = System.currentTimeMillis();
        JSONArray fieldArray = new JSONArray();

        // Produces one entry per column from startCol to endCol inclusive. A header cell with null
        // content yields "".
        for (int i = startCol; i <= endCol; ++i) {
            JSONObject obj = new JSONObject();
            obj.put("colIndex", i);
            String value = sheet.getCell(headerRow, i).getContent();
            if (value != null) {
                obj.put("content", value);
            } else {
                obj.put("content", "");
            }

            if (startContentRowIndex >= 0) {
                obj.put("type", PivotUtil.getPivotFieldType(sheet, headerRow + 1, startContentRowIndex, i).toString());
            }
            fieldArray.put(obj);
        }

        return fieldArray;
    }

    /**
     * Only a single trailing digit is treated as a counter. "Sum" gives "Sum1" and "Sum9" gives
     * "Sum10", but "Sum10" gives "Sum11" because it reads "Sum1" plus the digit 0 bumped to 1. The
     * method recurses until the result is not in fieldCount. An empty fieldName throws
     * StringIndexOutOfBoundsException.
     */
    private static String getNewFieldName(ArrayList fieldCount, String fieldName) {

        int nameNum = 1;

        int newLen = fieldName.length();

        String newFieldName = fieldName.substring(0, newLen - 1);
        String newTempFieldName = fieldName.substring(fieldName.length() - 1);

        try {
            nameNum = Integer.parseInt(newTempFieldName) + 1;
        } catch (NumberFormatException e) {
            newFieldName = fieldName;
        }

        fieldName = newFieldName + nameNum;
        if (fieldCount.contains(fieldName)) {
            fieldName = getNewFieldName(fieldCount, fieldName);
        }
        return fieldName;
    }

    public static String getNewRecommendedPivotName(Workbook workbook, String sheetname, String pivotname1) {
        // Names follow the pattern RPilot_<pivotname1>_<sheetname>_<n>. The new n is one more than
        // the largest n already present: with "..._1" and "..._3" present, the next is "..._4".
        String pilotname = "RPilot_" + pivotname1 + "_" + sheetname + "_";
        List<String> recommendedPivotNames = workbook.getRecommendedPivotNames();
        int suffix = 0;
        if (recommendedPivotNames != null) {
            for (String name : recommendedPivotNames) {
                if (name.startsWith(pilotname)) {
                    try {
                        String strIndex = name.substring(CellUtil.getNumberIndexFromLast(name));
                        int index = Integer.parseInt(strIndex);
                        if (index > suffix) {
                            suffix = index;
                        }
                    } catch (NumberFormatException e) {
                        //ignore
                    }
                }
            }
        }

        String newPivotName = pilotname + (suffix + 1);
        // The name is registered here, so the next call with the same inputs moves to a higher
        // number.
        workbook.addRecommendedPivotName(newPivotName);
        return newPivotName;
    }

    public static String generateNewPivotName(Workbook workbook) {

        String newPivotName = getNewPivotName(workbook);
        // getNewPivotName does not register what it returns. Two calls to it without this
        // registration yield the same name.
        workbook.addPivotName(newPivotName);

        return newPivotName;
    }

    public static String getNewPivotName(Workbook workbook) {

        // Gaps are not reused: with DataPilot1 and DataPilot4 present, the result is DataPilot5.
        // With no names, or a null list, it is DataPilot1.
        List<String> pivotNames = workbook.getPivotNames();
        int suffix = 0;
        if (pivotNames != null) {
            for (String name : pivotNames) {
                if (name.startsWith("DataPilot")) {
                    try {
                        String strIndex = name.substring(CellUtil.getNumberIndex(name));
                        int index = Integer.parseInt(strIndex);
                        if (index > suffix) {
                            suffix = index;
                        }
                    } catch (NumberFormatException e) {
                        //ignore
                    }
                }
            }
        }

        return "DataPilot" + (suffix + 1);
    }

    public static JSONObject createServerClipForSheet(WorkbookContainer wc, String sheetKey, String wsId, int containerId, int action, String accessType, List<String> selectedSheetNames, JSONArray dataColumnConfig, String referenceSheetName, String token, String rsid) {
        try {
            JSONObject actionObject = new JSONObject();
            // This sorts the caller's list in place.
            Collections.sort(selectedSheetNames, new ZSComparators.StringValueComparator(null));
            actionObject.put("stc", selectedSheetNames);
            actionObject.put("sn", referenceSheetName);
            actionObject.put("docId", wsId);
            actionObject.put("a", action);
            actionObject.put("ts", System.currentTimeMillis());
            actionObject.put("rid", wc.getResourceId());
            actionObject.put("xaidc", containerId);
            // The document name is taken from the workbook with key "0", not from a workbook
            // argument.
            actionObject.put("dn", wc.getWorkbook("0").getName());
            actionObject.put("fl", token);
            actionObject.put("rsid", rsid);

            return actionObject;
        } catch (Exception e) {
            return null;
        }
    }

    public static JSONObject createServerClipForRange(WorkbookContainer wc, String sheetKey, String wsId, Workbook wb, int containerId, int action, String accessType, String range, JSONArray containerId_RangeList_Array, JSONArray containerId_SheetName_Array, String referenceSheetName, String token, String rsid) {
        int ttl;
        JSONObject actionObject = new JSONObject();

        try {
            actionObject.put("rangeList", containerId_RangeList_Array);
            actionObject.put("sheetList", containerId_SheetName_Array);

            // "asn" and "rtc" take the first sheet and first range of the first container. Empty
            // arrays throw here, and the caught exception leaves only the entries put so far.
            JSONArray containerRangeList = containerId_RangeList_Array.getJSONArray(0);
            actionObject.put("asn", containerId_SheetName_Array.getJSONArray(0).get(0));
            actionObject.put("rtc", containerRangeList.get(0));

            actionObject.put("sn", referenceSheetName);
            actionObject.put("docId", wsId);
            actionObject.put("xaidc", containerId);
            actionObject.put("a", action);
            actionObject.put("ts", System.currentTimeMillis());
            actionObject.put("ver", range);// Consider it as version
            actionObject.put("rid", wsId);
            actionObject.put("inop", true);
            wc.getDocOwner();
            actionObject.put("dn", wb.getName());
            actionObject.put("fl", token);
            actionObject.put("rsid", rsid);

            // Range clips use a fixed time-to-live of 9, whereas sheet-level clips get theirs from
            // getClipTimeToLive.
            ttl = 9;
            actionObject.put("ccttl", ttl);

            wc.getUserProfile("0").getAccessType();

        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "Exception while creating ServerClip for Range", e);
        }
        return actionObject;

    }

    public static JSONObject getServerClipObject(String sheetKey, UserProfile.AccessType type) throws Exception {
        int ttl = getClipTimeToLive(sheetKey);
        JSONObject serverClipObj = new JSONObject();
        serverClipObj.put("ccttl", ttl);
        return serverClipObj;
    }

    /**
     * Resizes each destination range in jo to the size of the reference ranges, then overwrites
     * jo's "rangeList" with the results. jo is left untouched when there are no reference ranges
     * or no destinations.
     */
    public static void checkServerClipSizeAndExtendDestRanges(Sheet refSheet, Sheet targetSheet, JSONObject jo) throws Exception {
        List<Range> referenceRange = ActionJsonUtil.getListOfRangesFromJsonObject(refSheet.getWorkbook(), jo, true);
        int action = jo.optInt("a");
        boolean isTransposeAction = jo.optBoolean("itr", false);
        String zuid = jo.optString("zuid", null);

        if ((referenceRange != null) && !referenceRange.isEmpty()) {

            // Rows are counted only when visible, while columns are counted in full.
            int referenceRowSize = RangeUtil.getVisibleRowSizeOfRectangularRanges(refSheet, referenceRange);

            int referenceColSize = RangeUtil.getColSizeOfRectangularRanges(referenceRange);
            List<DataRange> destinationRange = ActionJsonUtil.getListOfDataRangesFromJsonObject(jo, false);
            List<RangeUtil.SheetRange> destRangeList = new LinkedList<>();
            if ((destinationRange != null) && !destinationRange.isEmpty()) {
                for (DataRange range : destinationRange) {

                    // A transpose swaps the sizes. A reference of 5 visible rows by 3 columns
                    // gives each destination 3 rows and 5 columns.
                    int rowSize = isTransposeAction ? referenceColSize : referenceRowSize;
                    int colSize = isTransposeAction ? referenceRowSize : referenceColSize;

                    DataRange newRange = checkServerClipSizeAndExtendDestRanges(refSheet, targetSheet, rowSize, colSize, range.getStartRowIndex(), range.getStartColIndex(), range.getEndRowIndex(), range.getEndColIndex(), action, zuid);

                    destRangeList.add(RangeUtil.SheetRange.fromDataRange(newRange));
                }
                jo.put("rangeList", ActionJsonUtil.getJsonArrayOfRanges(destRangeList));
            }
        }
    }
}
