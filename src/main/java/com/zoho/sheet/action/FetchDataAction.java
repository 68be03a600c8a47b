/*
 * Serves a data fetch for a workbook. It parses the JSON request, works out which sheet to answer
 * for and builds the response JSON. When ranges are given, it also records them in the viewport
 * constraints of the user's cached tab. getDataResponse asks getResponseAnalyzer for command
 * executors configured from bit masks in the request's meta object, runs a document generator and
 * a constraint generator, and merges their output. The parse helpers turn each mask into
 * ResponseHelper switches through checkPermission, and all methods are static with no shared
 * state.
 */
package com.zoho.sheet.action;

import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.TabInfo;
import com.adventnet.zoho.websheet.model.UserProfile;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.WorkbookContainer;
import com.adventnet.zoho.websheet.model.response.analyzer.ResponseAnalyzer;
import com.adventnet.zoho.websheet.model.response.analyzer.impl.ResponseAnalyzerDataImpl;
import com.adventnet.zoho.websheet.model.response.commandexecutor.CommandExecutor;
import com.adventnet.zoho.websheet.model.response.data.CellMeta;
import com.adventnet.zoho.websheet.model.response.data.Constraints;
import com.adventnet.zoho.websheet.model.response.data.ConstraintsImpl;
import com.adventnet.zoho.websheet.model.response.data.ContemporaryViewPort;
import com.adventnet.zoho.websheet.model.response.data.DummyConstraintsImpl;
import com.adventnet.zoho.websheet.model.response.generators.heritor.ConstraintResponseGenerator;
import com.adventnet.zoho.websheet.model.response.generators.heritor.DocumentResponseGenerator;
import com.adventnet.zoho.websheet.model.response.generators.heritor.impl.ConstraintResponseGeneratorImpl;
import com.adventnet.zoho.websheet.model.response.generators.heritor.impl.DocumentResponseGeneratorImpl;
import com.adventnet.zoho.websheet.model.response.helper.ResponseHelper;
import com.adventnet.zoho.websheet.model.response.helper.ResponseUtils;
import com.adventnet.zoho.websheet.model.util.Utility;

import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class FetchDataAction {

    private static final Logger LOGGER = Logger.getLogger(FetchDataAction.class.getName());

    /**
     * json must carry "meta", as an object or as its text.
     */
    public static String execute(WorkbookContainer workbookContainer, String json) throws Exception {


        JSONObject reqJson = new JSONObject(json);

        // Defaults used when the request lacks "rsid" or "utid"; together they select the cached
        // tab in updateContempViewPort.
        String rsid = "01";
        String utid = "01";
        String associatedSheetName = null;
        String ranges = null;
        int constraintOption = 0;

        // Each of these flags is on only when its value equals the string "true"; a missing key,
        // any other string or a non-string value leaves it off.
        Object isPersis = reqJson.has("isPersist") ? reqJson.get("isPersist") : "FALSE";
        boolean isPersist ="true".equals(isPersis)?true:false;

        Object isViewPort = reqJson.has("isTruncateViewPort") ? reqJson.get("isTruncateViewPort") : "FALSE";
        boolean isTruncateViewPort ="true".equals(isViewPort)?true:false;

        Object isCachedViewPort = reqJson.has("isCachedViewPort") ? reqJson.get("isCachedViewPort") : "FALSE";
        boolean isCache ="true".equals(isCachedViewPort)?true:false;
        
        Object isDataNeed = reqJson.has("isDataNeeded") ? reqJson.get("isDataNeeded") : "FALSE";
        boolean  isDataNeeded= "true".equals(isDataNeed)?true:false;
        
        
        Object isMenuTabProp = reqJson.has("isMenuTabPropNeeded") ? reqJson.get("isMenuTabPropNeeded") : "FALSE";
        boolean  isMenuTabPropNeeded= "true".equals(isMenuTabProp)?true:false;
          
        // meta is handed on to both helpers, and each reads its own keys from it.
        JSONObject meta = JSONObject.fromObject(reqJson.get("meta"));

        // The value under "78" must be an Integer for this cast to succeed.
        if (meta.has(Integer.toString(78))) {
            constraintOption = (int) meta.get(Integer.toString(78));
        }
        if (reqJson.has("associatedSheetName")) {
            associatedSheetName = reqJson.getString("associatedSheetName");
        }

        if (reqJson.has("ranges")) {
            ranges = reqJson.getString("ranges");
        }

        if (ranges != null) {
            // Quotes arrive as &quot; and are restored before ranges is parsed as a JSON array.
            ranges = ranges.replaceAll("&quot;", "\"");
        }

        Workbook workbook = workbookContainer.getWorkbook("0", false);
        Sheet sheet = null;
        // Sheet lookup order: the sheet with the given associated name, otherwise the active
        // sheet, and the first sheet if that lookup yields null.
        if (associatedSheetName != null && !"".equals(associatedSheetName)) {
            sheet =  workbook.getSheetByAssociatedName(associatedSheetName);
        } else {
            sheet= workbook.getSheet(workbook.getActiveSheetName());
        }
                
        if(sheet==null)
        {
            sheet=workbook.getSheet(0);
        }
        
        // If the sheet is hidden, fall back to the first
        // non hidden sheet
        if (sheet.isHidden()) {
            // If every sheet is hidden, the loop finds none and the hidden sheet is kept.
            for (Sheet wsheet : workbook.getSheets()) {
                if (!wsheet.isHidden()) {
                    sheet=wsheet;
                    break;
                }
            }
        }
                

        // The request's name is replaced with the resolved sheet's, so the helpers below look up
        // the same sheet chosen here.
        associatedSheetName = sheet.getAssociatedName();
        
        if (reqJson.has("rsid")) {
            rsid = reqJson.getString("rsid");
        }
        
        if (reqJson.has("utid")) {
            utid = reqJson.getString("utid");
        }
        
               
        
        if(utid==null)
        {
            utid=rsid;
        }

        JSONObject dataResponse = getDataResponse( workbookContainer, workbook, meta, associatedSheetName, ranges, "0" );

        // The viewport is updated only when ranges were sent, and only after the response is
        // built, so it does not alter this response.
        if (ranges != null) {
            updateContempViewPort(workbookContainer, associatedSheetName, meta, ranges, utid, rsid, isTruncateViewPort, isCache);
        }
        
        // An empty object "{}" is returned here, but the data response and viewport update above
        // have already run.
        if(isMenuTabPropNeeded){
            return new JSONObject().toString();
        }

        return dataResponse.toString();
    }

    /**
     * Stores ranges in the constraints of the tab found by utid and rsid among the first user
     * profile's cached tabs. With isTruncateViewPort, or when the tab has no constraints yet, a
     * new ConstraintsImpl with an empty ContemporaryViewPort is used; otherwise the stored
     * constraints are extended. isCachedViewPort picks the data viewport update instead of the
     * plain one.
     */
    private static void updateContempViewPort(WorkbookContainer workbookContainer, String associatedSheetName, JSONObject meta, String ranges, String utid, String rsid, boolean isTruncateViewPort, boolean isCachedViewPort) {
        // ranges must be JSON array text; execute restores the quotes before calling this.
        JSONArray rangeArray = new JSONArray(ranges);
        int constraintOption = 0;
        if (meta.has(Integer.toString(78))) {
            constraintOption = (int) meta.get(Integer.toString(78));
        }
        UserProfile userProfile = null;
        // Only the first user profile of the container is consulted.
        if(!workbookContainer.getUserProfileList().isEmpty()){
        	userProfile = workbookContainer.getUserProfileList().get(0);
        } 
        TabInfo tabInfo = null;
        // Lookup failures are logged, and without a tab the viewport is not updated.
        try{
        	tabInfo = userProfile.getTabInfo(utid, rsid, TabInfo.TabType.CACHED);        	
        }catch(Exception exp){
        	LOGGER.log(Level.WARNING, "[NEWCLIENT][CONSTRAINTS] tab lookup failed in FetchdataAction", exp);
        }
        if(tabInfo == null){
            LOGGER.log(Level.WARNING, "[NEWCLIENT][CONSTRAINTS] no cached tab found in FetchdataAction, viewport not updated");
            return;
        }
        Constraints constraints = null;
        // Truncation skips the stored constraints, so a fresh viewport replaces them instead of
        // being added to.
        if(!isTruncateViewPort)
        {
            constraints = tabInfo.getConstraints();
        }
        if(constraints==null){
            LOGGER.log(Level.INFO, "[NEWCLIENT][CONSTRAINTS] is null, creating new in FetchdataAction, isTruncateViewPort  {0}", isTruncateViewPort);
            constraints = new ConstraintsImpl(new ContemporaryViewPort(), true, constraintOption);
        }

        Workbook workbook = null;
        try{
            workbook = workbookContainer.getWorkbook("0");
        }catch(Exception exp){
            //ignore
        }
        // The viewport is changed in place and written back through setConstraints, so newly
        // created constraints are also attached to the tab.
        ContemporaryViewPort cvp = constraints.getContemporaryViewPort();
        Sheet sheet = workbook.getSheetByAssociatedName(associatedSheetName);
        if(isCachedViewPort)
        {
            cvp.updateAreaToDataViewPort(sheet,associatedSheetName, rangeArray);
        }else
        {
            cvp.updateAreaToViewPort(sheet,associatedSheetName, rangeArray);
        }
        constraints.updateContemporaryViewPort(cvp);
        tabInfo.setConstraints(constraints);
    }

    /**
     * Builds the response in two passes. First the document generator runs through the analyzer's
     * command executor. Then a constraint generator, given a new DummyConstraintsImpl built only
     * from constraintOption, runs through the constraint executor. Both results are merged with
     * the container's resource key.
     */
    private static JSONObject getDataResponse(WorkbookContainer workbookContainer, Workbook workbook, JSONObject meta, String associatedSheetName, String ranges, String gridId) throws Exception {
        int constraintOption = 0;

        if (meta.has(Integer.toString(78))) {
            constraintOption = (int) meta.get(Integer.toString(78));
        }

        workbook.getWorkbookSettings();
        ResponseAnalyzer organizer = getResponseAnalyzer(workbookContainer, meta, associatedSheetName, ranges, gridId);
        
        CommandExecutor executor = organizer.getCommandExecutor();
        String resourceKey = workbookContainer.getResourceKey();
        DocumentResponseGenerator generator = new DocumentResponseGeneratorImpl(workbook);

        executor.execute(generator);

        JSONObject dataJsonObj = (JSONObject) generator.generateResponse();
        executor = organizer.getConstraintCommandExecutor();
        DummyConstraintsImpl constraints = new DummyConstraintsImpl(constraintOption);
        ConstraintResponseGenerator cgenerator = new ConstraintResponseGeneratorImpl(workbookContainer, workbook, constraints);

        executor.execute(cgenerator);

        organizer.getUserSpecificCommandExecutor();

        return ResponseUtils.mergeResponseData(dataJsonObj, (JSONObject) cgenerator.generateResponse(), null, resourceKey);
    }

    /**
     * Turns meta into a metaData object and a ResponseHelper, then wraps them in a
     * ResponseAnalyzerDataImpl. Keys "23" and "77" are parsed from their text, so numbers and
     * numeric strings both work. Keys "78" and "139" are cast directly and must hold Integer
     * values. A missing key leaves its mask at 0.
     */
    private static ResponseAnalyzer getResponseAnalyzer(WorkbookContainer workbookContainer, JSONObject meta, String associatedSheetName, String ranges, String gridId) throws Exception {
        JSONObject metaData = new JSONObject();
        ResponseAnalyzer organizer = null;

        long docMeta = 0;
        long changes = 0;

        int constraintFlags = 0;

        int userMetaNeeded = 0;

        String keyConstantFlags = Integer.toString(78);
        String keyResponseMetaData = Integer.toString(23);
        String keyChanges = Integer.toString(77);
        String keyUserMeta = Integer.toString(139);

        if (meta.has(keyConstantFlags)) {
            constraintFlags = (int) meta.get(keyConstantFlags);
        }

        if (meta.has(keyResponseMetaData)) {
            docMeta = Long.parseLong(String.valueOf(meta.get(keyResponseMetaData)));
        }

        if (meta.has(keyChanges)) {
            changes = Long.parseLong(String.valueOf(meta.get(keyChanges)));
        }
        if (meta.has(keyUserMeta)) {
            userMetaNeeded = (Integer) meta.get(keyUserMeta);
        }

        // The associated name must resolve to a sheet here; execute passes the name of the sheet
        // it resolved.
        Sheet sheet = workbookContainer.getWorkbook("0").getSheetByAssociatedName(associatedSheetName);
        String sheetName = sheet.getName();
        metaData.put("asn", associatedSheetName);
        metaData.put("leaid", workbookContainer.getExecutedActionId());

        // Any positive changes mask widens the area to the whole grid, from row and column 0 to
        // Utility.MAXNUMOFROWS and Utility.MAXNUMOFCOLS.
        if (changes > 0) {
            metaData.put("sr", 0);
            metaData.put("sc", 0);
            metaData.put("er", Utility.MAXNUMOFROWS);
            metaData.put("ec", Utility.MAXNUMOFCOLS);
        }

        ResponseHelper helper = new ResponseHelper();

        // Document bits are applied only for a positive mask; otherwise the helper keeps its own
        // defaults. parseSheetMetaData always runs, so a changes mask of 0 sets every sheet switch
        // false. For example, changes 5 (binary 101) turns on only includeCellResponse and
        // includeRowHeaders.
        if (docMeta > 0) {
            parseDocumentMetaData(docMeta, helper);
        }
        parseSheetMetaData(changes, helper);
        parseUserMetaData(userMetaNeeded, helper);
        // The sheet name and ranges are added only when constraint flags are set and bit 1 of
        // changes is on; ranges must then be JSON array text.
        if (constraintFlags > 0 && helper.includeCellResponse) {
            JSONArray array = new JSONArray(ranges);
            
            metaData.put("sn", sheetName);
            metaData.put("ranges", array);
            helper.isFetchDataAction = true;
            helper.includeAppliedConditionalCellStyles = ResponseUtils.checkPermission(CellMeta.CellMetaType.COND_STYLE_NAME, constraintFlags);
        }
        // These are set after parsing, so they end up true whatever the masks say; bit 16 of the
        // document mask cannot turn includeActiveInfo off.
        helper.includeActiveInfo = true;
        helper.isContainsOleObj = true;
        organizer = new ResponseAnalyzerDataImpl(metaData, helper);
        return organizer;
    }

    /**
     * Each bit maps to one switch, assigned true or false, so earlier values are overwritten. The
     * same helper object is returned.
     */
    private static ResponseHelper parseSheetMetaData(long metaData, ResponseHelper helper) {
        helper.includeCellResponse = checkPermission(metaData, 1L);
        helper.includeSheetActiveInfo = checkPermission(metaData, 2L);
        helper.includeRowHeaders = checkPermission(metaData, 4L);
        helper.includeColumnHeaders = checkPermission(metaData, 8L);
        helper.includeColumnLevelFormats = checkPermission(metaData, 16L);
        helper.includeMergeCells = checkPermission(metaData, 32L);
        helper.includeArrayFormulasRange = checkPermission(metaData, 64L);
        helper.includeDataValidationRange = checkPermission(metaData, 128L);
        helper.includeConditionalFormatRange = checkPermission(metaData, 256L);
        helper.includeFilterDetails = checkPermission(metaData, 512L);
        helper.includeFreezePanesInfo = checkPermission(metaData, 1024L);
        helper.includeHiddenRows = checkPermission(metaData, 2048L);
        helper.includeHiddenColumns = checkPermission(metaData, 4096L);
        helper.includeProtectedRange = checkPermission(metaData, 16384L);
        helper.includeFormRange = checkPermission(metaData, 2097152L);
        helper.includeFormRange = checkPermission(metaData, 2097152L);
        helper.includeMaxUsedCell = checkPermission(metaData, 4194304L);
        helper.isHideGrid = checkPermission(metaData, 8388608L);
        helper.includeCheckBoxRange = checkPermission(metaData, 16777216L);
        helper.includeImage = checkPermission(metaData, 524288L);
        helper.includeChartInfo = checkPermission(metaData, 8192L);
        helper.includeButtons = checkPermission(metaData, 262144L);
        helper.includeSparkline = checkPermission(metaData, 33554432L);
        helper.includeZoomMeta = checkPermission(metaData, 1048576L);
        helper.includeSheetView = checkPermission(metaData, 67108864L);
                
        return helper;
    }

    /**
     * Same scheme as the sheet mask, applied to the document switches; the helper passed in is
     * updated and returned.
     */
    private static ResponseHelper parseDocumentMetaData(long metaData, ResponseHelper helper) {
        helper.includeSheetMeta = checkPermission(metaData, 1L);
        helper.includeRowHeadersDefinitions = checkPermission(metaData, 2L);
        helper.includeColumnHeadersDefinitions = checkPermission(metaData, 4L);
        helper.includeCellStyles = checkPermission(metaData, 8L);
        helper.includeActiveInfo = checkPermission(metaData, 16L);
        helper.includeActionIdentifier = checkPermission(metaData, 32L);
        helper.includeDocumentMeta = checkPermission(metaData, 64L);
        helper.includeFormSheets = checkPermission(metaData, 128L);
        helper.includeProtectedSheet = checkPermission(metaData, 256L);
        helper.includePivotInfo = checkPermission(metaData, 512L);
        helper.includeNamedRangeInfo = checkPermission(metaData, 1024L);
        helper.includeDeluge = checkPermission(metaData, 2048L);
        helper.includeDiscussions = checkPermission(metaData, 8192L);
        helper.includeDocumentSettingsInfo = checkPermission(metaData, 4096L);
        return helper;
    }

    /**
     * Only bit 1 of the user mask is read.
     */
    private static ResponseHelper parseUserMetaData(int metaData, ResponseHelper helper) {
        helper.includeUserMeta = checkPermission(metaData, 1L);
        return helper;
    }

    /**
     * True when any bit of response_expected is also set in metaData. For example, metaData 6
     * (binary 110) with response_expected 4 gives 6 & 4 = 4, so true; with response_expected 1 it
     * gives 0, so false.
     */
    private static boolean checkPermission(long metaData, long response_expected) {
        return (metaData & response_expected) != 0;
    }

}
