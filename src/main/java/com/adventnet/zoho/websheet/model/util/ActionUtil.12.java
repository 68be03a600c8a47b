package com.adventnet.zoho.websheet.model.util;
import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.ContentValidation;
import com.adventnet.zoho.websheet.model.DVErrorMessage;
import com.adventnet.zoho.websheet.model.DVHelpMessage;
import com.adventnet.zoho.websheet.model.ErrorCode;
import com.adventnet.zoho.websheet.model.FormRange;
import com.adventnet.zoho.websheet.model.Protection;
import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.RangeIterator;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.WorkbookContainer;
import com.adventnet.zoho.websheet.model.ext.functions.Now;
import com.adventnet.zoho.websheet.model.pivot.PivotCellRange;
import com.adventnet.zoho.websheet.model.pivot.PivotComponent;
import com.adventnet.zoho.websheet.model.pivot.PivotField;
import com.adventnet.zoho.websheet.model.pivot.PivotFieldReference;
import com.adventnet.zoho.websheet.model.pivot.PivotLevel;
import com.adventnet.zoho.websheet.model.pivot.PivotSortInfo;
import com.adventnet.zoho.websheet.model.pivot.PivotTable;
import com.adventnet.zoho.websheet.model.pivot.PivotTargetGrid;
import com.adventnet.zoho.websheet.model.pivot.PivotUtil;
import com.adventnet.zoho.websheet.model.style.CellStyle;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * Static helpers behind sheet actions: protection, undo of validations, live form rows, grid lines
 * and pivot edits.
 */
public class ActionUtil {

    public static final Logger LOGGER = Logger.getLogger(ActionUtil.class.getName());

    public static void protect(Sheet sheet, List<DataRange> protectedRange, int protectType, String userId, String roleId, String groupId, String excludeUserId, Boolean allowIncludeUser) {
        Set<String> users = null, roles = null, groups = null, excludeUsers = null;
        // The literal string "null" counts as no ids. A value made only of commas splits to
        // nothing and leaves the set null. An empty string still gives a set holding one empty id.
        if (userId != null && !"null".equals(userId)) {
            String[] arr = userId.split(",");
            if (arr.length != 0) {
                users = new HashSet();
                for (String str : arr) {
                    users.add(str);
                }
            }
        }
        if (roleId != null && !"null".equals(roleId)) {
            String[] arr = roleId.split(",");
            if (arr.length != 0) {
                roles = new HashSet();
                for (String str : arr) {
                    roles.add(str);
                }
            }
        }
        if (groupId != null && !"null".equals(groupId)) {
            String[] arr = groupId.split(",");
            if (arr.length != 0) {
                groups = new HashSet();
                for (String str : arr) {
                    groups.add(str);
                }
            }
        }
        if (excludeUserId != null && !"null".equals(excludeUserId)) {
            String[] arr = excludeUserId.split(",");
            if (arr.length != 0) {
                excludeUsers = new HashSet();
                for (String str : arr) {
                    excludeUsers.add(str);
                }
            }
        }
        // Each null set is passed on as null. Any protectType other than 282 or 284 builds the map
        // but changes nothing.
        EnumMap permissionSet = Protection.createPermissionMap(users, roles, groups, excludeUsers, allowIncludeUser);
        // 282: protect the given ranges, 284: lock the whole sheet
        if (protectType == 282) {
            for (DataRange range : protectedRange) {
                RangeUtil.protectRange(sheet, range.getStartRowIndex(), range.getStartColIndex(), range.getEndRowIndex(), range.getEndColIndex(), permissionSet);
            }
        } else if (protectType == 284) {
            sheet.lock(new Protection(permissionSet));
        }
    }

    /**
     * cvValues "v" holds a JSON array of strings, each itself a JSON object. Any parse or lookup
     * failure is logged, and the remaining entries are skipped.
     */
    public static void setContentValidationForUndo(Sheet sheet, JSONObject cvValues) {
        try {
            JSONArray content = new JSONArray(cvValues.getString("v"));
            for (int r = 0; r < content.length(); r++) {
                String obj = content.getString(r);
                JSONObject cv = new JSONObject(obj);
                String error = cv.getString("v");
                String ap = cv.getString("bca");
                cv.getInt("sr");
                cv.getInt("sc");
                cv.getInt("er");
                cv.getInt("ec");
                ContentValidation cvmodel = new ContentValidation(sheet.getWorkbook(), error, ap);
                if (cv.has("cv_hi")) {
                    JSONObject hi = cv.getJSONObject("cv_hi");
                    if (hi != null) {
                        boolean isdis = hi.getBoolean("is_dis");
                        String v = hi.getString("v");
                        DVHelpMessage dvhm = new DVHelpMessage(isdis, null, v);
                        cvmodel.setHelpMessage(dvhm);
                    }
                }
                if (cv.has("cv_err")) {
                    JSONObject err = cv.getJSONObject("cv_err");
                    if (err != null) {
                        ErrorCode.MsgType msgt = ErrorCode.MsgType.valueOf(err.getString("msgt"));
                        boolean is_dis = err.getBoolean("is_dis");
                        String ver = err.getString("v");
                        DVErrorMessage dvem = new DVErrorMessage(msgt, is_dis, null, ver);
                        cvmodel.setErrorMessage(dvem);
                    }
                }
                cvmodel.setIsAllowEmptyCell(cv.getBoolean("cv_abc"));
                if (cv.has("cv_ldt")) {
                    cvmodel.setDisplayList(ContentValidation.LIST_DISPLAY_TYPE.valueOf(cv.getString("cv_ldt")));
                }
            }
        } catch (Exception ex) {
            LOGGER.log(Level.WARNING, null, ex);
        }
    }

    /**
     * Writes one submitted form entry into the last row of the form range. Any exception is only
     * logged, so cells written before the failure stay written.
     */
    public static void UpdateLiveData(Sheet sheet, JSONObject fieldData, JSONObject colIndexJSON, JSONObject jsonOTransRes, WorkbookContainer wbc) {
        String darkColor = "#EAEAEA";
        String lightColor = "#F2F2F2";
        try {
            FormRange formRange = sheet.getFormRange();
            // Both end indices of the form range are used minus one, here and for the end column.
            int li_srow = formRange.getEndRowIndex() - 1;
            int li_scol = formRange.getStartColIndex();
            JSONArray columnFields = colIndexJSON.names();
            int l_ecolindex = formRange.getEndColIndex() - 1;
            String l_rowDataColor;
            // The colour is read from the target row before it is restyled below. A background of
            // "#EAEAEA", "#D6D6D6" or none gives "#F2F2F2"; any other colour gives "#EAEAEA". The
            // match ignores case.
            CellStyle cellStyle = sheet.getCell(formRange.getEndRowIndex() - 1, formRange.getEndColIndex() - 1).getCellStyle();
            String cellFormatId = null;
            if (cellStyle != null) {
                cellFormatId = cellStyle.getBackgroundColor();
            }
            if (darkColor.equalsIgnoreCase(cellFormatId) || "#D6D6D6".equalsIgnoreCase(cellFormatId) || cellFormatId == null) {
                l_rowDataColor = lightColor;
            } else {
                l_rowDataColor = darkColor;
            }

            // sr and er name the same single row. ec is set only after styling succeeds, so after
            // a failure the result has sr and er but no ec.
            jsonOTransRes.put("sr", li_srow);
            jsonOTransRes.put("er", li_srow);
            for (int i = 0; i < columnFields.length(); i++) {
                String field = columnFields.getString(i);
                if (fieldData.has(field)) {
                    // Column indexes come as strings and go through Integer.parseInt, so a
                    // non-numeric value throws and ends the whole update.
                    Cell cell = sheet.getCell(li_srow, Integer.parseInt(colIndexJSON.getString(field)));
                    String fVal = fieldData.getString(field);
                    int len = fVal.length();
                    // A lone "=" is not treated as a formula and is stored as a plain value.
                    if (fVal != null && fVal.startsWith("=") && len > 1) {
                        fVal = Utility.convertExcelStyleFormulaToOO(fVal, cell.getFunctionLocale());
                        cell.setFormula(fVal, true);
                    } else {
                        String value = fieldData.getString(field);
                        // Text-type fields get a leading apostrophe, the spreadsheet prefix for
                        // literal text.
                        if(field.contains("SingleLine") || field.contains("MultiLine") || field.contains("PhoneNumber")){
                            value = "'" + value;
                        }
                        cell.setValue(Value.getInstance(value, cell.getFunctionLocale()));
                    }
                } else {
                    // TIME_STAMP is filled only when the submission does not supply it. It takes
                    // the current time in the workbook user's timezone and is centred.
                    if ("TIME_STAMP".equals(field)) {
                        int colIndex = Integer.parseInt(colIndexJSON.getString(field));
                        Date now = new Now().now(sheet.getWorkbook().getUserTimezone());
                        sheet.getCell(li_srow, colIndex).setValue(Value.getInstance(Cell.Type.DATETIME, now));
                        ArrayList<String> objectTypes = new ArrayList();
                        objectTypes.add("ParagraphStyle");
                        ArrayList<String> propertyNames = new ArrayList();
                        propertyNames.add("textAlign");
                        ArrayList<String> propertyValues = new ArrayList();
                        propertyValues.add("center");
                        RangeUtil.setCellStyleProperty(sheet, li_srow, colIndex, li_srow, colIndex, objectTypes, propertyNames, propertyValues);
                    }
                }
            }
            //updating filter range for the new row
            updateFilterRange(sheet, li_srow, li_scol, li_srow, l_ecolindex);
            ArrayList<String> objectTypes = new ArrayList();
            objectTypes.add("CellStyle");
            objectTypes.add("CellStyle");
            ArrayList<String> propertyNames = new ArrayList();
            propertyNames.add("backgroundColor");
            propertyNames.add("wrapOption");
            ArrayList<String> propertyValues = new ArrayList();
            propertyValues.add(l_rowDataColor);
            propertyValues.add("wrap");
            // The background and wrap cover the full row from the start column to l_ecolindex.
            RangeUtil.setCellStyleProperty(sheet, li_srow, li_scol, li_srow, l_ecolindex, objectTypes, propertyNames, propertyValues);
            jsonOTransRes.put("ec", l_ecolindex);
        } catch (Exception e) {
            LOGGER.log(Level.INFO, "[FORMS]Exception occured in live form submit{0}", e);
        }
    }

    /**
     * A field without link_name keeps the column of the previous field. Before any link_name is
     * seen, the column is -1.
     */
    public static void updateMetaDataChange(Sheet sheet, JSONObject jsonOTransReq, JSONObject l_linkMeta, Range range) {
        JSONArray fieldArray = jsonOTransReq.getJSONArray("field");
        int startColIndex = -1;
        for (int count = 0; count < fieldArray.length(); count++) {
            JSONObject fieldDetail = fieldArray.getJSONObject(count);
            if (fieldDetail.has("link_name")) {
                startColIndex = Integer.parseInt(l_linkMeta.getString(fieldDetail.getString("link_name")));
            }
            Cell cell = sheet.getCell(range.getStartRowIndex(), startColIndex);
            if (fieldDetail.has("display_name")) {
                cell.setValue(Value.getInstance(fieldDetail.getString("display_name"), cell.getFunctionLocale()));
            }
        }
    }

    public static void hidegrid(Sheet sheet) {
        String name = sheet.getName();
        sheet.getWorkbook().getWorkbookSettings().setShowGrid(name, false);
    }

    public static void showgrid(Sheet sheet) {
        String name = sheet.getName();
        sheet.getWorkbook().getWorkbookSettings().setShowGrid(name, true);
    }

    public static boolean isShowGridLines(Sheet sheet) {
        String name = sheet.getName();
        return sheet.getWorkbook().getWorkbookSettings().isShowGrid(name);
    }

    /**
     * With isHeader the pivot is marked for creation regardless and its target range is returned.
     * Without it the pivot is removed and null is returned. An unknown pivotId also returns null.
     */
    public static Range performUserOption(Workbook workbook, String loadType, int action, String pivotId, boolean isHeader, boolean isFetchXml, Boolean isMobile) throws Exception {
        PivotTable pivot = workbook.getDataPivotTable(pivotId);
        if (pivot != null) {
            if (isHeader) {
                PivotComponent pivotComp = pivot.getPivotComponent();
                if (pivotComp != null) {
                    pivotComp.setCreateAnywayPivot();//confirmation
                    return pivotComp.getPivotTargetCellRange();
                }
            } else {
                workbook.removePivotTable(pivotId);
            }
        }
        return null;
    }

    public static PivotTable editPivotModel(String customData, int action, Workbook workbook, String pivotId, String sheetId, int startRow, int startCol, List<java.util.Map<String, String>> dataFields, Map<Integer, Integer> fields, Map<String, List<Integer>> fieldsIndexes, boolean fullExport, boolean viewChange) throws Exception {
        System.currentTimeMillis();

        LOGGER.log(Level.INFO, "********* ID: *********** {0}", pivotId);
        PivotTable pivotTable;
        Sheet sheet = workbook.getSheetByAssociatedName(sheetId);
        pivotTable = workbook.getDataPivotTable(pivotId);
        PivotCellRange sourceRange = pivotTable.getSourceCellRange();
        PivotTargetGrid startPosCell = new PivotTargetGrid(sheet, startRow, startCol);
        PivotComponent pivotComponent = pivotTable.getPivotComponent();
        boolean areAllRowColFieldsEmpty = true;
        boolean subTotalsFound = false;
        // colIndexList holds exactly one entry per pivot field, in getPivotFields order.
        // setEditPivotFields relies on indexOf in this list to find the matching field again.
        ArrayList<Integer> colIndexList = new ArrayList(pivotTable.getPivotFields().size());
        JSONArray pvtTableFields = getPivotFields(sourceRange.getSheet(), sourceRange.getStartRowIndex(), sourceRange.getStartColIndex(), sourceRange.getEndColIndex());
        for (PivotField field : pivotTable.getPivotFields()) {
            if (!field.getSourceFieldName().equals("") && field.getOrientation() != null && !field.getOrientation().equals(PivotField.Orientation.DATA)) {
                int colIndex = -1;
                for (int i = 0; i < pvtTableFields.length(); i++) {
                    JSONObject tempObj = pvtTableFields.getJSONObject(i);
                    // The field name is encoded, and every '+' becomes %20, so it can be compared
                    // with the encoded "content" values. If several columns match, the last one
                    // wins. No match leaves -1.
                    String strVal = Utility.getEncodedString(field.getSourceFieldName());
                    strVal = strVal.replace("+", "%20");

                    if (tempObj.getString("content").equals(strVal)) {
                        colIndex = tempObj.getInt("colIndex");
                    }
                }
                colIndexList.add(colIndex);

                // Only row and column fields that are not the data layout field count towards
                // areAllRowColFieldsEmpty and subtotal detection.
                if (field.getIsDataLayoutField() == null && (field.getOrientation().equals(PivotField.Orientation.ROW)
                        || field.getOrientation().equals(PivotField.Orientation.COLUMN))) {
                    areAllRowColFieldsEmpty = false;
                    if (!subTotalsFound && field.getPivotLevel().getPivotSubtotals().size() > 0) {
                        subTotalsFound = true;
                    }
                }
            } else {
                colIndexList.add(-1);
            }
        }
        // A new component takes its settings from the table. An existing one only has its field
        // lists cleared, so its other settings carry over.
        if (pivotComponent == null) {
            pivotComponent = pivotTable.createPivotComponent();
            pivotComponent.setTemplate(pivotTable.getThemeConstant());
            // Subtotals are switched off only for current versions that have row or column fields
            // and no subtotals on any of them.
            if (!subTotalsFound && !areAllRowColFieldsEmpty && !pivotTable.isOldVersion()) {
                pivotComponent.setSubTotalRequired(false);
            }

            // A missing or unrecognised grand total value turns on both row and column totals.
            PivotTable.GrandTotal totalValue = pivotTable.getGrandTotal();
            if (totalValue == null) {
                pivotComponent.setRowGrandTotalRequired(true);
                pivotComponent.setColGrandTotalRequired(true);
            } else {
                switch (totalValue) {
                    case ROW:
                        pivotComponent.setRowGrandTotalRequired(true);
                        pivotComponent.setColGrandTotalRequired(false);
                        break;
                    case COLUMN:
                        pivotComponent.setRowGrandTotalRequired(false);
                        pivotComponent.setColGrandTotalRequired(true);
                        break;
                    case NONE:
                        pivotComponent.setRowGrandTotalRequired(false);
                        pivotComponent.setColGrandTotalRequired(false);
                        break;
                    default:
                        pivotComponent.setRowGrandTotalRequired(true);
                        pivotComponent.setColGrandTotalRequired(true);
                        break;
                }
            }
        } else {
            pivotComponent.clearAllPivotFieldsList();
        }
        // The last cell the iterator yields gives the bottom row of the selection. The source
        // range must yield at least one cell, or cell stays null here.
        RangeIterator iterator = new RangeIterator(sourceRange.getSheet(), sourceRange.getStartRowIndex(), sourceRange.getStartColIndex(),
                sourceRange.getEndRowIndex(), sourceRange.getEndColIndex(), RangeIterator.IterationStartPositionEnum.TOP_LEFT, false, true, false, true, true);

        // find the last cell of the source range to trim trailing rows
        Cell cell = null;
        while (iterator.hasNext()) {
            cell = iterator.next().getCell();
        }
        PivotCellRange selectionRange = new PivotCellRange(sourceRange.getSheet(), sourceRange.getStartRowIndex(), sourceRange.getStartColIndex(),
                cell.getRowIndex(), sourceRange.getEndColIndex());

        JSONArray pivotFieldNames = getPivotFields(sourceRange.getSheet(), sourceRange.getStartRowIndex(), sourceRange.getStartColIndex(), sourceRange.getEndRowIndex(), sourceRange.getEndColIndex());

        // DATA must run first. The later calls resolve sort data-field indexes against
        // getDataList, and -1 columns create fields on that list.
        setEditPivotFields(pivotTable, colIndexList, selectionRange, pivotComponent, PivotField.Orientation.DATA, fields, fieldsIndexes, dataFields, pivotFieldNames);
        setEditPivotFields(pivotTable, colIndexList, selectionRange, pivotComponent, PivotField.Orientation.PAGE, fields, fieldsIndexes, dataFields, pivotFieldNames);
        setEditPivotFields(pivotTable, colIndexList, selectionRange, pivotComponent, PivotField.Orientation.ROW, fields, fieldsIndexes, dataFields, pivotFieldNames);
        setEditPivotFields(pivotTable, colIndexList, selectionRange, pivotComponent, PivotField.Orientation.COLUMN, fields, fieldsIndexes, dataFields, pivotFieldNames);

        pivotComponent.setPivotSourceCellRange(sourceRange);
        pivotComponent.setPivotTargetGrid(startPosCell);

        return pivotTable;
    }

    /**
     * fieldsIndexes must hold the key for the orientation ("pf", "rf", "cf" or "df"). Otherwise
     * fieldIndexes stays null. For DATA, dataFields is indexed by the same position as the "df"
     * list.
     */
    public static void setEditPivotFields(PivotTable pivotTable, ArrayList<Integer> colIndexList, Range sourceRange, PivotComponent pivotComponent, PivotField.Orientation orientation, Map<Integer, Integer> fields, Map<String, List<Integer>> fieldsIndexes, List<java.util.Map<String, String>> dataFields, JSONArray pivotFieldNames) throws Exception {
        System.currentTimeMillis();
        PivotField field = null;
        List<PivotField> fieldList = null;
        List<Integer> fieldIndexes = null;
        switch (orientation) {
            case PAGE:
                fieldList = pivotComponent.getPageList();
                fieldIndexes = fieldsIndexes.get("pf");
                break;
            case ROW:
                fieldList = pivotComponent.getRowList();
                fieldIndexes = fieldsIndexes.get("rf");
                break;
            case COLUMN:
                fieldList = pivotComponent.getColumnList();
                fieldIndexes = fieldsIndexes.get("cf");
                break;
            case DATA:
                fieldList = pivotComponent.getDataList();
                fieldIndexes = fieldsIndexes.get("df");
        }
        for (int i = 0; i < fieldIndexes.size(); i++) {
            int colIndex = fieldIndexes.get(i);
            int hierarchyIndex = -1;
            // A column absent from fields keeps hierarchy -1.
            if (fields.containsKey(colIndex)) {
                hierarchyIndex = fields.get(colIndex);
            }
            if (colIndex == -1) {
                field = new PivotField(pivotComponent.getDataList(), orientation);
            } else if (orientation.equals(PivotField.Orientation.DATA) || !(colIndexList.contains(colIndex))) {
                String fieldName = null;
                int index = 0;
                for(index = 0; index <pivotFieldNames.length(); index++){
                    JSONObject obj = pivotFieldNames.getJSONObject(index);
                    if(obj.getInt("colIndex") == colIndex){
                        fieldName = obj.getString("content");
                        break;
                    }
                }
                // colRange spans the trimmed selection rows of this single column.
                Range colRange = new Range(sourceRange.getSheet(), sourceRange.getStartRowIndex(), colIndex, sourceRange.getEndRowIndex(), colIndex);
                field = new PivotField(colRange, colIndex, orientation, hierarchyIndex, null, fieldName);
            } else {
                int index = colIndexList.indexOf(colIndex);
                field = pivotTable.getPivotFields().get(index);
                field.setOrientation(orientation);
                // Changing the hierarchy of a filtered level resets its special, value and display
                // filters. The filter flag itself is not cleared here.
                if (field.getUsedHierarchy() != hierarchyIndex) {
                    PivotLevel pivotLevel = field.getPivotLevel();
                    if (pivotLevel.getIsFilterApplied()) {
                        pivotLevel.setIsSpecialFilterApplied(false);
                        pivotLevel.setIsValueFilterApplied(false);
                        pivotLevel.getPivotDisplayInfo().setDisplayMemberMode(null);
                        pivotLevel.getPivotDisplayInfo().setEnabled(false);
                        pivotLevel.getPivotDisplayInfo().setMemberCount(0);
                        pivotLevel.getPivotDisplayInfo().setDataField("");
                    }
                }
                field.setUsedHierarchy(hierarchyIndex);
                field.setPeriodType();

                // A reused field gets a column range only if it has none. An existing range is
                // kept as is.
                if (field.getFieldRange() == null) {
                    field.setColIndex(colIndex);
                    field.setFieldRange(new Range(sourceRange.getSheet(), sourceRange.getStartRowIndex(), colIndex, sourceRange.getEndRowIndex(), colIndex));
                }
            }
            if (PivotField.Orientation.DATA.equals(orientation)) {
                // Each data entry's first key is the function and its value the secondary
                // function. Any secondary type other than NONE turns on percentage calculation for
                // the component.
                java.util.Map<String, String> dataField = dataFields.get(i);
                String function = dataField.keySet().iterator().next();
                String secondaryFunction = dataField.get(function);
                field.setFunction(PivotField.getFunctionFromString(function));
                if (PivotUtil.getFieldReferenceTypeFromString(secondaryFunction) != PivotFieldReference.PivotFieldReferenceType.NONE) {
                    pivotComponent.setReqPercCalc(true);
                    PivotFieldReference fieldRef = new PivotFieldReference();
                    fieldRef.setType(PivotUtil.getFieldReferenceTypeFromString(secondaryFunction));
                    field.setPivotFieldReference(fieldRef);
                }
            }
            fieldList.add(field);
        }
        PivotSortInfo sortInfo;
        int index = 0;
        // index counts every field in this list, including -1 columns, so filter row lists stay
        // aligned with list positions.
        for (PivotField pivotField : fieldList) {
            if (pivotField.getColIndex() != -1) {
                sortInfo = pivotField.getPivotLevel().getPivotSortInfo();
                // A stored sort on a data field is re-pointed to that field's current position in
                // the data list. The source name must match, and a null sort function matches any
                // function. If several match, the last one wins. With no match, sorting falls back
                // to name, ascending.
                if (pivotField.getPivotLevel().getPivotSortInfo().getDataFieldIndex() != -1) {
                    boolean found = false;
                    int j = 0;
                    for (PivotField df : pivotComponent.getDataList()) {
                        if (sortInfo.getDatafield().equals(df.getSourceFieldName()) && (sortInfo.getFunction() == null || sortInfo.getFunction().equals(df.getFunction().toString()))) {
                            sortInfo.setDataFieldIndex(j);
                            found = true;
                        }
                        j++;
                    }
                    if (!found) {
                        sortInfo.setDataFieldIndex(-1);
                        sortInfo.setSortMode(PivotSortInfo.SortMode.NAME);
                        sortInfo.setOrder(PivotSortInfo.Order.ASCENDING);
                    }
                }
                // Non-data fields build unique content maps and filtered lists. Data fields only
                // build the plain unique list.
                if (pivotField.getOrientation() != PivotField.Orientation.DATA) {
                    pivotField.setUniqueContentMap();
                    pivotField.setFilteredUniqueContentList();
                } else {
                    pivotField.setUniqueContentList();
                }
            }
            if (pivotField.getUsedHierarchy() > -1) {
                pivotField.setPivotLevel();
            }
            if(pivotTable.isOldVersion()){
                pivotField.setSubTotal();
            }
            // DATA fields set no filter row index list.
            if (orientation.equals(PivotField.Orientation.ROW)) {
                pivotComponent.setRowTobeFilterRowIndexList(index, pivotField.getTobeFilteredRowIndexList());
            } else if (orientation.equals(PivotField.Orientation.COLUMN)) {
                pivotComponent.setColTobeFilterRowIndexList(index, pivotField.getTobeFilteredRowIndexList());
            } else if (orientation.equals(PivotField.Orientation.PAGE)) {
                pivotComponent.setPageFilterRowIndexList(index, pivotField.getPageFilterRowIndexList());
            }

            index++;
        }
    }

}
