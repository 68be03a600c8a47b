/*
 * Holds the in-memory state of one spreadsheet document identified by a resource id: its sheets,
 * permissions, locale settings, style tables, formula selections, named expressions, pivots and
 * sharing data. Sheet lookup, ordering and renaming go to a worksheet collection built with a
 * back-reference to this workbook. This class keeps its own side lists for locked, faulty, visited
 * and hidden sheets. Named expressions sit in a name-keyed map, and the ones that are named ranges
 * are also registered with a range manager. Pivots sit in an id-keyed map, with their destination
 * ranges held in a second manager and mirrored onto the target sheet. Bulk loaders parse JSON and
 * send each entry through the same add methods used for single changes.
 */
package com.zoho.sheet.android.integration.editor.model.workbook.impl;

import com.zoho.sheet.android.integration.doclisting.share.CollaboratorInfoPreview;
import com.zoho.sheet.android.integration.editor.model.selection.ActiveInfo.RangeListPreview;
import com.zoho.sheet.android.integration.editor.model.selection.ActiveInfo.SelectionPropsPreview;
import com.zoho.sheet.android.integration.editor.model.selection.ActiveInfo.WBActiveInfoPreview;
import com.zoho.sheet.android.integration.editor.model.utility.CellStyleDefinitionPreview;
import com.zoho.sheet.android.integration.editor.model.utility.StyleDefinitionPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.CountryCurrencyListPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.WorkSheetPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.WorkbookPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.RangeManagerPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.RangePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.WRangePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.impl.RangeImplPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.impl.RangeManagerImplPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.impl.WRangeImplPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.type.NamedExpressionPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.type.PivotPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.SheetPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.SheetPropertiesPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.style.CellStylePreview;
import com.zoho.sheet.android.integration.editor.view.comments.DiscussionDetailsPreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the workbook interface by keeping plain fields for document settings and delegating
 * sheet, style and range work to helper objects created in the constructor.
 */
public class WorkbookImplPreview implements WorkbookPreview {

    String resourceId, activeSheetId , workbookName, tabId, responseKey;
    /**
     * Permission flags are stored as ints as received, and the matching boolean getters treat only
     * the value 1 as true.
     */
    int isDocOwner, isEditable, isSharable;
    String decimalSeparator, timezone, dateFormat, dateSeparator, regionalFormat;
    boolean isOpen, enableEdit;
    private WorkSheetPreview workbookSheets;
    private List<String> protectedSheets;
    /**
     * Sheet-id lists without duplicates, kept that way by setSheetFaulty and setSheetVisited, and
     * pruned when a sheet is removed.
     */
    ArrayList<String> faultySheets, visitedSheets;
    long executedActionId, lastSavedActionId ;
    /**
     * Sheet id to its properties object for every sheet hidden through hideSheet; unhideSheet
     * drops the entry again.
     */
    Map<String, SheetPropertiesPreview> hiddenSheets;
    String docId;
    String accessType, accessIdentity, collabId;
    boolean isRemoteMode, isClientFirstEnable;
    public CellStyleDefinitionPreview cellStyleDefinition;
    public StyleDefinitionPreview colStyleDefinition, rowStyleDefinition;
    RangeListPreview selectionlist;
    WBActiveInfoPreview activeInfo;
    RangeManagerPreview<NamedExpressionPreview> namedRangeManager;
    /**
     * Named expressions keyed by name; a later expression with the same name replaces the earlier
     * map entry.
     */
    HashMap<String, NamedExpressionPreview> expMap;

    private RangeManagerPreview<PivotPreview> pivotdestRangeManager;
    /**
     * Pivot id to pivot; each pivot's destination range is also held in pivotdestRangeManager,
     * which the sheet-level pivot queries scan.
     */
    HashMap<String, PivotPreview> pivotMap;
    private Map<String, String> formSheets;
    /**
     * Backs isCollabJoined and setCollabJoined; no other method reads it.
     */
    boolean documentBakeStatus;
    String language, country, separator;
    long modifiedTime;
    /**
     * Starts at 0, so the workbook is not commentable until setIsCommentable(1) is called.
     */
    int isCommentable=0;
    Map<String, String> countryList, popularCurrencyList, allCurrencyList, countriesList;
    LinkedHashMap<String, ArrayList<DiscussionDetailsPreview>> discussionList;
    ArrayList<CollaboratorInfoPreview> sharedUserInfo;

    /**
     * Creates every collection and helper empty up front, so a fresh workbook's getters return
     * empty containers rather than null until a setter replaces them. The worksheet collection and
     * the active-info object both receive this workbook as a back-reference.
     */
    public WorkbookImplPreview(String resourceId) {
        this.resourceId = resourceId;
        workbookSheets = new WorksheetsImplPreview(this);
        protectedSheets = new ArrayList<>();
        faultySheets = new ArrayList<>(); visitedSheets = new ArrayList<>();
        hiddenSheets = new HashMap<>();
        cellStyleDefinition = new CellStyleDefinitionPreview();
        // Column and row dimension lookups each get their own style table, built with different
        // default keys.
        colStyleDefinition = new StyleDefinitionPreview("default_co");
        rowStyleDefinition = new StyleDefinitionPreview("default_ro");
        selectionlist = new RangeListPreview();
        activeInfo = new WBActiveInfoPreview(this);
        namedRangeManager = new RangeManagerImplPreview<>();
        expMap = new HashMap<>();
        pivotdestRangeManager = new RangeManagerImplPreview<>();
        pivotMap = new HashMap<>();
        formSheets = new HashMap<>();
        protectedSheets = new ArrayList<>();

        countryList = new LinkedHashMap<>(); popularCurrencyList = new LinkedHashMap<>();
        allCurrencyList = new LinkedHashMap<>(); countriesList = new LinkedHashMap<>();
        discussionList = new LinkedHashMap<>();
        sharedUserInfo = new ArrayList<>();

    }




    @Override
    public void setIsDocOwner(int isDocOwner) {
        this.isDocOwner = isDocOwner;
    }

    @Override
    public boolean isDocOwner() {
        // Only the exact value 1 counts as owner; 0, 2 or -1 all give false.
        return isDocOwner==1;
    }




    @Override
    public String getResourceId() { return resourceId;
    }

    @Override
    public void setWorkbookName(String wkbName) {
        this.workbookName = wkbName;
    }

    /**
     * Has the same effect as setWorkbookName: it only replaces the stored name.
     */
    @Override
    public void renameWorkbook(String name) {
        this.workbookName = name;
    }

    @Override
    public String getWorkbookName() {
        return workbookName;
    }



    @Override
    public void setIsEditable(int isEditable) {
        this.isEditable = isEditable;
    }

    @Override
    public boolean isEditable() {
        // True only when the stored flag is exactly 1, e.g. setIsEditable(1) gives true and
        // setIsEditable(2) gives false.
        return isEditable == 1;
    }

    @Override
    public void setIsCommentable(int isCommentable) {
        this.isCommentable = isCommentable;
    }

    @Override
    public boolean isCommentable() {
        return isCommentable == 1;
    }

    @Override
    public void setResponseKey(String responseKey) {
        this.responseKey = responseKey;
    }

    @Override
    public String getResponseKey() {
        return responseKey;
    }

    @Override
    public void setDecimalSeparator(String separator) {
        this.decimalSeparator = separator;
    }

    @Override
    public String getDecimalSeparator() {
        return decimalSeparator;
    }

    @Override
    public void setDefaultTimeZone(String tZone) {
        this.timezone = tZone;
    }

    @Override
    public String getDefaultTimeZone() {
        return timezone;
    }

    /**
     * Separator and format are stored together and read back separately through getDateSeparator
     * and getDefaultDateFormat.
     */
    @Override
    public void setDefaultDateFormat(String sep, String dFormat) {
        this.dateSeparator = sep;
        this.dateFormat = dFormat;
    }

    @Override
    public String getDefaultDateFormat() {
        return this.dateFormat;
    }

    @Override
    public String getDateSeparator() {
        return this.dateSeparator;
    }

    @Override
    public void setDefaultRegionalFormat(String regFormat) {
        this.regionalFormat = regFormat;
    }

    @Override
    public String getRegionalFormat() {
        return this.regionalFormat;
    }

    @Override
    public void setIsSharable(int isSharable) {
        this.isSharable = isSharable;
    }

    @Override
    public boolean isSharable() {
        return this.isSharable == 1;
    }

    @Override
    public void setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    @Override
    public long getModifiedTime() {
        return modifiedTime;
    }

    /**
     * Also derives the remote mode, so callers need not set it separately. Only the exact string
     * "auth" selects local mode: "auth" gives isRemote() false, while null, "Auth" or any other
     * value gives true.
     */
    @Override
    public void setAccessType(String accessType) {
        this.accessType = accessType;
        if(accessType != null && accessType.equals("auth")){
            setRemoteMode(false);
        }
        else{
            setRemoteMode(true);
        }
    }

    @Override
    public String getAccessType() {
        return this.accessType;
    }

    /**
     * Stores only the id; getActiveSheet resolves it to a sheet object at each call.
     */
    @Override
    public void setActiveSheet(String sheetId) {
        this.activeSheetId = sheetId;
    }

    @Override
    public String getSheetName(String sheetId) { return workbookSheets.getSheetNameFromId(sheetId);
    }

    @Override
    public int getSheetPosition(String sheetId) {
        return workbookSheets.getSheetPositionById(sheetId);
    }

    @Override
    public SheetPreview getSheetByPosition(int position) {
        return workbookSheets.getSheetByPosition(position);
    }

    @Override
    public void setEnableEdit(boolean enableEdit) {
        this.enableEdit = enableEdit;
    }

    @Override
    public boolean isEditEnabled() {
        return this.enableEdit;
    }

    /**
     * Each element must itself be an array of sheet id, name, position, color and an optional
     * boolean hidden flag. A malformed entry makes the JSON getter throw, and sheets from earlier
     * entries stay added.
     */
    @Override
    public void initSheetList(JSONArray arrVal) throws JSONException {
        boolean hidden;
        for(int i=0;i<arrVal.length();i++){
            JSONArray sheetDetail = arrVal.getJSONArray(i);
            // the hidden flag is only present as a fifth entry
            if(sheetDetail.length() == 5) {
                hidden = sheetDetail.getBoolean(4);
            }
            else
            {
                hidden = false;
            }
            // Goes through addSheet, so an id that is already known is skipped instead of
            // replacing its properties.
            addSheet(sheetDetail.getString(0), sheetDetail.getString(1), sheetDetail.getInt(2), sheetDetail.getString(3), hidden);
        }
    }

    @Override
    public void addSheet(String sheetId, String sheetName, int position, String color, boolean isHidden) {
        ZSLoggerPreview.LOGD(WorkbookImplPreview.class.getSimpleName(),"addSheet " + sheetId +" "+activeSheetId);
        if(!workbookSheets.doesSheetPropertyExists(sheetId)) {
            workbookSheets.create(sheetName, sheetId, position, color, isHidden);
            instantiateSheet(sheetId);
        }
    }

    @Override
    public void instantiateSheet(String sheetId) {
        workbookSheets.createSheetObject(sheetId);
    }

    @Override
    public List<SheetPropertiesPreview> getSheetList() {
        return workbookSheets.getSheetList();
    }

    @Override
    public boolean isActiveSheet(String sheetId) {

        // Objects.equals is null-safe, so passing null returns true when no active sheet has been
        // set yet.
        return Objects.equals(sheetId, activeSheetId);
    }


    @Override
    public void lockSheet(String sheetId) {
        ZSLoggerPreview.LOGD(WorkbookImplPreview.class.getSimpleName(),"lockSheet " + sheetId);
        if(!protectedSheets.contains(sheetId))
            protectedSheets.add(sheetId);
    }

    @Override
    public void unlockSheet(String sheetId) {
        protectedSheets.remove(sheetId);
    }

    @Override
    public boolean isLocked(String sheetId) {
        return protectedSheets.contains(sheetId);
    }


    @Override
    public SheetPreview getSheet(String sheetId) {
        return workbookSheets.getSheetById(sheetId);
    }

    @Override
    public void removeSheet(String sheetId) {
        ZSLoggerPreview.LOGD(WorkbookImplPreview.class.getSimpleName(),"removeSheet start" + sheetId);
        workbookSheets.removeById(sheetId);
        if(visitedSheets.contains(sheetId)) visitedSheets.remove(sheetId);
        if(faultySheets.contains(sheetId)) faultySheets.remove(sheetId);
        ZSLoggerPreview.LOGD(WorkbookImplPreview.class.getSimpleName(),"removeSheet end " + sheetId);}

    @Override
    public void moveSheet(String sheetId, int targetPosition) {
        workbookSheets.moveById(sheetId,targetPosition);
    }

    @Override
    public int getSheetCount() {
        return workbookSheets.getSheetCount();
    }

    @Override
    public SheetPreview getActiveSheet() {
        // Resolves the stored active id at each call, so the result follows setActiveSheet and any
        // removal of that sheet.
        return getSheet(activeSheetId);
    }


    @Override
    public void renameSheet(String sheetId, String sheetName) {
        workbookSheets.renameById(sheetId, sheetName);
    }


    @Override
    public void addCellStyle(String styleName, String styleValue) throws Exception {
        cellStyleDefinition.addStyle(styleName, styleValue);
    }

    @Override
    public void updateCellStyle(String styleName, String styleValue) {

    }


    @Override
    public void initCellStyles(Object data) throws Exception {
        cellStyleDefinition.initStyles((JSONObject) data);
    }

    @Override
    public CellStylePreview getCellStyle(String styleName) {
        return cellStyleDefinition.getStyleDefinition(styleName);
    }

    @Override
    public void syncCellStyles(String oldStyleName, String updatedStyleName) {
        // Merges the old style into the updated one in the cell-style table; the result can be
        // read back through getMappedStyleName.
        cellStyleDefinition.mergeStyles(oldStyleName, updatedStyleName);
    }



    @Override
    public void initRowStyles(Object data) throws Exception {
        rowStyleDefinition.initStyles((JSONObject) data);
    }

    @Override
    public void addRowStyle(String keyValue, int height) {
        rowStyleDefinition.addStyle(keyValue, height);
    }

    @Override
    public int getRowDimension(String keyValue) {
        return rowStyleDefinition.getDimension(keyValue);
    }




    @Override
    public void initColumnStyles(Object data) throws Exception {
        colStyleDefinition.initStyles((JSONObject) data);
    }

    @Override
    public void addColumnStyle(String keyValue, int width) {
        colStyleDefinition.addStyle(keyValue, width);
    }

    @Override
    public int getColumnDimension(String keyValue) {
        return colStyleDefinition.getDimension(keyValue);
    }


    @Override
    public String getMappedStyleName(String styleName) {
        return cellStyleDefinition.getMappedKey(styleName);
    }

    @Override
    public void syncRowStyle(String oldStyleName, String updatedStyleName) {

    }

    @Override
    public void syncColumnStyle(String oldStyleName, String updatedStyleName) {

    }


    @Override
    public String getActiveSheetId() {
        return this.activeSheetId;
    }

    @Override
    public int getActiveSheetIndex() {
        return -1;
    }



    @Override
    public RangePreview<SelectionPropsPreview> addFormulaSelection(RangePreview range, Integer selectionType, String refString) {
        return selectionlist.add(range,selectionType,refString);
    }

    @Override
    public void removeFormulaSelection(Integer rangeId) {
        selectionlist.remove(rangeId);
    }

    @Override
    public void clearAllFormulaSelection() {
        selectionlist.removeAll();
    }

    @Override
    public RangePreview<SelectionPropsPreview> getRangeById(Integer rangeId) {
        return selectionlist.getRange(rangeId);
    }

    @Override
    public RangePreview<SelectionPropsPreview> getActiveRange() {
        // Returns the most recently modified formula-selection range from that list, not the
        // selection of the active sheet.
        return selectionlist.getLastModifiedRange();
    }

    @Override
    public List<RangePreview<SelectionPropsPreview>> getAllFormulaRanges() {
        return selectionlist.getRangeList();
    }

    @Override
    public WBActiveInfoPreview getActiveInfo() {
        return this.activeInfo;
    }

    @Override
    public SheetPreview getSheetByName(String name) {
        return workbookSheets.getSheetByName(name);
    }

    @Override
    public boolean isAnyFormAssociated(String s) {
        // Looks the key up in formSheets, which this class only ever fills as an empty map.
        return formSheets.containsKey(s);
    }

    @Override
    public void setExecutedActionId(long id) {
        this.executedActionId = id;
    }

    @Override
    public void setLastSavedId(long id) {
        this.lastSavedActionId = id;
    }

    @Override
    public long getExecutedActionId() {
        return this.executedActionId;
    }

    @Override
    public long getLastSavedActionId() {
        return this.lastSavedActionId;
    }

    @Override
    public void setSheetFaulty(String sheetId) {
        if(!this.faultySheets.contains(sheetId))
            this.faultySheets.add(sheetId);
    }

    @Override
    public boolean isSheetFaulty(String sheetId) {
        return this.faultySheets.contains(sheetId);
    }

    @Override
    public void setSheetVisited(String sheetId) {
        if(!this.visitedSheets.contains(sheetId))
            this.visitedSheets.add(sheetId);
    }

    @Override
    public boolean isSheetVisited(String sheetId) {
        return this.visitedSheets.contains(sheetId);
    }

    @Override
    public void setTabcolor(String sheetId, String params) {
        workbookSheets.setTabColor(sheetId, params);
    }

    @Override
    public void initNamedExpressions(JSONArray arrVal) throws JSONException {
        expMap.clear();
        for(int i=0;i<arrVal.length();i++){
            JSONArray namedExpDetail = arrVal.getJSONArray(i);
            NamedExpressionPreview nExp = new NamedExpressionPreview(resourceId, namedExpDetail.getString(0), namedExpDetail.getInt(1), namedExpDetail.getJSONObject(2));
            addNamedExpression(nExp);
        }
    }

    @Override
    public void addNamedExpression(NamedExpressionPreview exp) {
        if(exp.isNamedRange()){
            this.namedRangeManager.addRange(exp.getNamedRange());
        }
        this.expMap.put(exp.getName(),exp);
    }

    @Override
    public void modifyNamedExpression(String name, int position, String value, boolean isNamedRange) {
        NamedExpressionPreview exp = expMap.get(name);
        if(exp != null){
            boolean isNRange = exp.isNamedRange();
            exp.setNamedRange(isNamedRange);
            exp.setValue(value);
            exp.setPosition(position);
            if(!isNRange && isNamedRange){
                this.namedRangeManager.addRange(exp.getNamedRange());
            }
            else if(isNRange && !isNamedRange){
                this.namedRangeManager.removeRange(exp.getNamedRange());
            }
        }
    }

    @Override
    public void deleteNamedExpression(String name) {
        if(this.expMap.containsKey(name)){
            NamedExpressionPreview exp = this.expMap.get(name);
            if(exp.isNamedRange()){
                this.namedRangeManager.removeRange(exp.getNamedRange());
            }
            this.expMap.remove(name);
        }
    }

    @Override
    public List<NamedExpressionPreview> getNamedExpressions() {
        // Returns a new list, so callers can reorder or edit it without changing expMap; the order
        // follows the HashMap and is not defined.
        return new ArrayList<>(expMap.values());
    }

    @Override
    public List<NamedExpressionPreview> getNamedExpressionsByPosition() {

        TreeMap<Integer, NamedExpressionPreview> sortedList = new TreeMap<>();
        for(NamedExpressionPreview iterator: expMap.values()){
            sortedList.put(iterator.getPosition(), iterator);
        }
        return new ArrayList<>(sortedList.values());
    }

    @Override
    public List<WRangePreview<NamedExpressionPreview>> getNamedrangeList() {

        List<WRangePreview<NamedExpressionPreview>> nrList = new ArrayList<>();
        for (NamedExpressionPreview expMap : this.expMap.values()) {
            if (expMap.isNamedRange()) {
                nrList.add(expMap.getNamedRange());
            }
        }
        return nrList;
    }

    @Override
    public void removePivot(String id) {
        PivotPreview pivot = this.pivotMap.get(id);
        if(pivot != null){
            SheetPreview targetSheet = getSheet(pivot.getTarget().getSheetId());
            targetSheet.removePivotRange(new RangeImplPreview<>(pivot.getTarget().getStartRow(),pivot.getTarget().getStartCol(),pivot.getTarget().getEndRow(),pivot.getTarget().getEndCol()));
            pivotdestRangeManager.removeRange(pivot.getTarget());
            this.pivotMap.remove(id);
        }

    }

    @Override
    public void addPivot(String pivotId, WRangePreview<PivotPreview> srcWRange, WRangePreview<PivotPreview> targetWRange) {
        PivotPreview pivot = new PivotPreview(pivotId, srcWRange, targetWRange);
        srcWRange.setProperty(pivot);
        targetWRange.setProperty(pivot);
        this.pivotdestRangeManager.addRange(targetWRange);
        getSheet(targetWRange.getSheetId()).addPivotRange(new RangeImplPreview<>(targetWRange.getStartRow(),
                targetWRange.getStartCol(),targetWRange.getEndRow(),targetWRange.getEndCol()));
        this.pivotMap.put(pivotId, pivot);
    }

    @Override
    public void initPivot(JSONObject arrVal) throws JSONException {
        this.pivotdestRangeManager = new RangeManagerImplPreview<>();
        Iterator<String> iterator = arrVal.keys();
        while(iterator.hasNext()){
            String pivotId = iterator.next();
            JSONObject pivotDetail = arrVal.getJSONObject(pivotId);
            if(pivotDetail != null){
                // 107: source range, 108: destination range
                JSONArray src = pivotDetail.getJSONArray(Integer.toString(107));
                JSONArray destination = pivotDetail.getJSONArray(Integer.toString(108));
                addPivot(pivotId,new WRangeImplPreview<>(src.getString(0),src.getInt(1),src.getInt(2),src.getInt(3),src.getInt(4)),
                        new WRangeImplPreview<>(destination.getString(0),destination.getInt(1),destination.getInt(2),destination.getInt(3),destination.getInt(4)));
            }
        }
    }

    @Override
    public boolean sheetHasPivot(String sheetId) {
        for (RangePreview<PivotPreview> range : this.pivotdestRangeManager.getRangeList()) {
            if(sheetId.equals(range.getProperty().getTarget().getSheetId())){
                return true;
            }
        }
        return false;
    }

    @Override
    public String getPivotId(String sheetId, RangePreview range) {

        for (RangePreview<PivotPreview> rangePreview : this.pivotdestRangeManager.getRangeList()) {
            if(sheetId.equals(rangePreview.getProperty().getTarget().getSheetId()) && rangePreview.isIntersect(range)){
                return rangePreview.getProperty().getId();
            }
        }
        return null;

    }

    @Override
    public void hideSheet(String sheetId, String target, boolean isMove) {
        ZSLoggerPreview.LOGD("HIDE SHEET" , "RESPONSE " + sheetId + " " + target + " "+ isMove);
        if(!hiddenSheets.containsKey(sheetId))
        {
            SheetPropertiesPreview sheetProperties = (SheetPropertiesPreview) workbookSheets.getSheetPropertiesMap().get(sheetId);
            sheetProperties.setHiddenSheet(isMove);
            hiddenSheets.put(sheetId, sheetProperties);
        }
    }

    @Override
    public void unhideSheet(String sheetId, String sheetName, int pos, String tabColor, boolean isHidden) {
        SheetPropertiesPreview sheetProperties = (SheetPropertiesPreview) workbookSheets.getSheetPropertiesMap().get(sheetId);
        sheetProperties.setHiddenSheet(isHidden);
        if(hiddenSheets.containsKey(sheetId))
        {
            hiddenSheets.remove(sheetId);
        }
    }



    @Override
    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    @Override
    public String getTabId() {
        return this.tabId;
    }

    @Override
    public RangePreview<PivotPreview> getPivotRange(String sheetId, int row, int col) {
        for (RangePreview<PivotPreview> rangePreview : this.pivotdestRangeManager.getRangeList()) {
            if(sheetId.equals(rangePreview.getProperty().getTarget().getSheetId()) && rangePreview.isIntersect(new RangeImplPreview<>(row, col, row, col))){
                return rangePreview;
            }
        }
        return null;
    }


    @Override
    public void modifyPivot(String id, WRangePreview srcRange,WRangePreview destRange) {

        PivotPreview pivot = pivotMap.get(id);
        if(pivot != null){
            WRangePreview src = pivot.getSource();
            src.setSheetId(srcRange.getSheetId());
            src.setStartRow(srcRange.getStartRow());
            src.setStartCol(srcRange.getStartCol());
            src.setEndRow(srcRange.getEndRow());
            src.setEndCol(srcRange.getEndCol());
            WRangePreview dest = pivot.getTarget();
            getSheet(dest.getSheetId()).removePivotRange(new RangeImplPreview<>(dest.getStartRow(),dest.getStartCol(),dest.getEndRow(),dest.getEndCol()));
            dest.setSheetId(destRange.getSheetId());
            dest.setStartRow(destRange.getStartRow());
            dest.setStartCol(destRange.getStartCol());
            dest.setEndRow(destRange.getEndRow());
            dest.setEndCol(destRange.getEndCol());
            getSheet(destRange.getSheetId()).addPivotRange(new RangeImplPreview<>(destRange.getStartRow(),destRange.getStartCol(),destRange.getEndRow(),destRange.getEndCol()));
        }
    }

    @Override
    public RangeManagerPreview<PivotPreview> getPivotManager() {
        return this.pivotdestRangeManager;
    }



    @Override
    public boolean isSheetObjectAvailable(String sheetId) {
        return workbookSheets.isSheetObjAvailable(sheetId);
    }

    @Override
    public ArrayList<SheetPropertiesPreview> getOrderedSheetPropertiesList() {
        return workbookSheets.getOrderedSheetList();
    }

    @Override
    public void setDocId(String docId) {
        this.docId = docId;
    }

    @Override
    public String getDocId() {
        return docId;
    }

    @Override
    public boolean isRemote(){
        return this.isRemoteMode;
    }

    @Override
    public void setRemoteMode(boolean isRemoteMode) {
        this.isRemoteMode = isRemoteMode;
    }

    @Override
    public void setAccessIdentity(String accIdentity){
        this.accessIdentity = accIdentity;
    }

    @Override
    public String getAccessIdentity(){
        return this.accessIdentity;
    }

    @Override
    public void setCollabId(String collabId) {
        this.collabId = collabId;
    }

    @Override
    public String getCollabId() {
        return this.collabId;
    }

    @Override
    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    @Override
    public boolean isOpen() {
        return this.isOpen;
    }


    @Override
    public void enableClientFirstOperation(boolean flag) {
        this.isClientFirstEnable = flag;
    }

    @Override
    public boolean isClientFirstOperationEnabled() {
        return this.isClientFirstEnable;
    }

    @Override
    public String getSheetId(String sheetName) {
        return workbookSheets.getWorksheetId(sheetName);
    }

    @Override
    public boolean isCollabJoined() {
        // Answers from documentBakeStatus, which only setCollabJoined writes.
        return documentBakeStatus;
    }

    @Override
    public void setCollabJoined(boolean status) {
        documentBakeStatus = status;
    }


    @Override
    public void setLanguage(String lang) {
        this.language = lang;
    }

    @Override
    public void setCountry(String country) {
        this.country = country;
        new CountryCurrencyListPreview(this.resourceId, this.language ,getCountry());
    }

    @Override
    public void setSeparator(String separator) {
        this.separator = separator;
    }

    @Override
    public String getCountry() {
        return this.country;
    }

    @Override
    public String getLanguage() {
        return language;
    }

    @Override
    public String getSeparator() {
        return separator;
    }

    @Override
    public void setRegionalList(Map<String, String> regionalMap) {
        // Replaces the map stored in countryList, which getRegionalList returns; countriesList is
        // a separate map served by getCountryList.
        this.countryList = regionalMap;
    }

    @Override
    public Map<String, String> getPopularCurencies() {
        return popularCurrencyList;
    }


    @Override
    public void setPopularCurrencies(Map<String, String> popCurrency) {
        this.popularCurrencyList = popCurrency;
    }

    @Override
    public Map<String, String> getAllCurrencies() {
        return allCurrencyList;
    }


    @Override
    public void setAllCurrencies(Map<String, String> allCurrency) {
        this.allCurrencyList = allCurrency;
    }

    @Override
    public Map<String, String> getRegionalList() {
        return countryList;
    }


    @Override
    public void setCountryList(Map<String, String> countries) {
        this.countriesList = countries;
    }

    @Override
    public Map<String, String> getCountryList() {
        return countriesList;
    }


    @Override
    public void setDiscussionList(LinkedHashMap<String, ArrayList<DiscussionDetailsPreview>> discussionList) {
        // Stores the caller's map itself, not a copy, so later changes by the caller are seen
        // here, and a null argument makes getDiscussionList return null.
        this.discussionList = discussionList;
    }

    @Override
    public LinkedHashMap getDiscussionList() {
        return discussionList;
    }

    @Override
    public ArrayList<CollaboratorInfoPreview> getSharedUserInfo() {
        // Returns the stored list itself, so callers that modify it change this workbook's
        // collaborator list.
        return sharedUserInfo;
    }

    @Override
    public void setSharedUserInfo(ArrayList<CollaboratorInfoPreview> sharedUserInfo) {
        this.sharedUserInfo=sharedUserInfo;
    }
}
