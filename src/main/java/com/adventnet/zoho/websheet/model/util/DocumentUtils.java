/*
 * Static helpers that sit between request handling and the workbook model. They map access-type
 * codes to and from UserProfile.AccessType and build controller and context paths from them,
 * normalise strings and message templates, and read or edit a Workbook's sheets, discussion
 * ranges, macros and per-sheet scroll and focus state. No method keeps state between calls apart
 * from the shared logger. Container-level methods take the workbook via getWorkbook(null) and
 * combine workbook edits with container calls. Feature switches and id lists come from
 * EnginePropertyUtil sheet properties, read anew on each call.
 */
package com.adventnet.zoho.websheet.model.util;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.FocusObject;
import com.adventnet.zoho.websheet.model.MacroLibrary;
import com.adventnet.zoho.websheet.model.MacroModule;
import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.TabInfo;
import com.adventnet.zoho.websheet.model.UserProfile;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.WorkbookContainer;
import com.adventnet.zoho.websheet.model.WorkbookSettings;
import com.zoho.sheet.chart.ChartUtils;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;

import net.sf.json.JSONObject;

public class DocumentUtils {
    
    public static final Logger LOGGER = Logger.getLogger(DocumentUtils.class.getName()); 
    
    /**
     * The public user and public space markers are returned as strings and anything else is parsed
     * as a long. Example: "123" gives 123L, while "abc" or a null argument fails, is logged at
     * info level, and the argument itself is returned unchanged.
     */
    public static Object getAuthorZuidAsLong(Object authorId) throws Exception {
        try{
            String authorIdstr = authorId.toString();
            if (authorIdstr.equalsIgnoreCase(Constants.PUBLIC_USER) || authorIdstr.equalsIgnoreCase(Constants.PUBLIC_SPACE)) {
                return authorIdstr;
            }
            return Long.parseLong(authorIdstr);
        }
        catch(Exception e){
            LOGGER.info("EAR ZUID Exception DocumentUtils:"+e);
        }
        return authorId;
    }
    
    /**
     * Maps the short view codes used in paths to access types; "a" and "api" both mean AUTH. An
     * unknown or null code returns null.
     */
    public static UserProfile.AccessType getAccessIdentity(String accessType) {
        UserProfile.AccessType viewType = null;
        if ("a".equals(accessType) || "api".equals(accessType)) {
            viewType = UserProfile.AccessType.AUTH;
        }
        else if ("e".equals(accessType)) {
            viewType = UserProfile.AccessType.PUBLIC_EXTERNAL;
        }
        else if ("o".equals(accessType)) {
            viewType = UserProfile.AccessType.PUBLIC_ORG;
        }
        else if ("r".equals(accessType)) {
            viewType = UserProfile.AccessType.REMOTE;
        }
        else if ("ar".equals(accessType)) {
            viewType = UserProfile.AccessType.AUTH_REMOTE;
        }
        return viewType;
    }
    
    /**
     * Returns -1 for every input, including null.
     */
    public static Long getZOID(String userId) {
        return -1L;
    }

    /**
     * Optionally lowercases and then trims the string before replacing every listed character with
     * replChar. With replDups, each run of replChar's first character collapses to the last
     * character of that run. Example with defaults and toLower: " A  b.c " becomes "a  b.c", then
     * "a--b-c", then "a-b-c"; "ab--" becomes "ab-". replChar must be non-empty when replDups is
     * set, since charAt(0) is read.
     */
    public static String replace_hyphen_char(String str, String newChars[], String replChar, boolean toLower, boolean replDups) throws Exception {
        String chars[] = null;
        if(newChars==null){
        
           // The default set includes "-" and "_", so existing hyphens and underscores also count
           // toward duplicate runs.
           chars =  new String[]{".","^","$","&","(",")","<",">","`","'" ,"|",",","@","_","?","%","-","~","+","[","]","{","}",":","\\","/","=","#","\"",";","!"," ","*"};
        }else{
           chars = newChars;
        }
        if(replChar==null){
           replChar = "-";
        }
        str = toLower ? str.toLowerCase() : str;
        str = str.trim();
        for(int i=0;i< chars.length; i++){
            str = str.replace(chars[i], replChar);
        }
        int firstHyp = str.indexOf(replChar);
        int lastHyp = str.length();
        // firstHyp is only tested for positions before the last character, where lastHyp-1 can
        // never equal it, so the first replChar is handled like any other.
        if(replDups){
            char hyperlinkChar = replChar.charAt(0);
            String newStr = "";
            for(int i=0;i<str.length(); i++){
                if(str.charAt(i)==hyperlinkChar ){
                    // A replChar is kept only when the next character differs, and the final
                    // character is always kept, so a run keeps its last member.
                    if(i<str.length()-1){
                        if(str.charAt(i+1)!=hyperlinkChar){
                            if(i!=firstHyp){
                                newStr =  newStr + str.charAt(i);
                            }else if ( (lastHyp-1) != firstHyp){
                                newStr =  newStr + str.charAt(i);
                            }
                        }
                    }else{
                        newStr =  newStr + str.charAt(i);
                    }
                }else{
                    newStr =  newStr + str.charAt(i);
                }
            }
            str = newStr;
        }
        return str; 
    }
    
    /**
     * Replaces {0}, {1}, ... with params[i]; null str or null params returns str unchanged.
     * Example: "Hi {0}, {1}" with ["A","B"] gives "Hi A, B".
     */
    public static String replaceParams(String str ,  String[] params){
        if(params!=null){
            if(str != null){
                for (int i = 0; i < params.length; i++) {
                    // quoteReplacement makes "$" and "\" in a parameter literal rather than group
                    // references. Each params entry must be non-null.
                    str = str.replaceAll("\\{"+i+"\\}", Matcher.quoteReplacement(params[i]));
                }
            }
        }
        return str;
    }
    
    /**
     * Returns a JSON map from each old sheet's name to a name usable in newWorkbook. Code names
     * with no matching sheet are skipped.
     */
    public static JSONObject getNewSheetNamesJson(Workbook oldWorkbook, Workbook newWorkbook, List<String> sheetCodeNames) {
        List<String> newSheetNames = new ArrayList<String>(Arrays.asList(newWorkbook.getSheetNames(true)));
        JSONObject oldNewsSheetNamesJson = new JSONObject();
        for (String csn: sheetCodeNames) {
            Sheet sheet = oldWorkbook.getSheetByAssociatedName(csn);
            if (sheet == null)
                continue;
            String sheetName = sheet.getName();
            String newSheetName = ActionUtil.checkAndChangeSheetName(newSheetNames, sheetName);
            oldNewsSheetNamesJson.put(sheetName, newSheetName);
            // The chosen name joins the taken list, so later sheets in the same call are checked
            // against it as well.
            newSheetNames.add(newSheetName);
        }
        return oldNewsSheetNamesJson;
    }
    
    public static String constructPublicURL(String docIdentity, String fileName, String corpIdentifer) {
        try {
            // docIdentity and fileName are form-encoded as UTF-8, but corpIdentifer is inserted as
            // given. Example: docIdentity "ab c" and file "Q1.xlsx" with no corp give
            // "public/ab+c/Q1.xlsx". Any exception, such as a null docIdentity, is logged and
            // yields "".
            return corpIdentifer == null ? "public/"+URLEncoder.encode(docIdentity, "UTF-8")+"/"+URLEncoder.encode(fileName, "UTF-8") : "corporate/"+corpIdentifer+"/"+URLEncoder.encode(docIdentity, "UTF-8")+"/"+URLEncoder.encode(fileName, "UTF-8");
        } catch (Exception ex) {
            LOGGER.log(Level.WARNING, null, ex);
            return "";
        }
    }
    
    public static List<Cell> removeSheetFromWorkbook(WorkbookContainer container, String sheetCodeName) throws Exception {
        List<Cell> formulaCellsInOtherSheet = null;
        Workbook workbook = container.getWorkbook(null);
        String documentId = container.getDocId();
        String userId = container.getDocOwner();
        // Chart data ranges are cleared while the sheet still exists, before the workbook removes
        // it. The returned list holds formula cells on other sheets, as reported by removeSheet.
        ChartUtils.removeDataRange(container,sheetCodeName);
        formulaCellsInOtherSheet = workbook.removeSheet(sheetCodeName);
        container.deleteFromDocumentSheetsTable(sheetCodeName);
        return formulaCellsInOtherSheet;
    }
    
    public static Sheet duplicateSheet_Workbook(WorkbookContainer container, String copySheetCodeName, String pasteSheetCodeName, int pasteSheetIndex, boolean copyData)  throws Exception {
        Workbook workbook = container.getWorkbook(null);
        // Delegates entirely to Workbook.copySheet; no container records are changed here.
        Sheet newSheet = workbook.copySheet(copySheetCodeName, pasteSheetCodeName, pasteSheetIndex, copyData);
        String documentId = container.getDocId();
        String userId = container.getDocOwner();
        return newSheet;
    }
    
    /**
     * Reverses getAccessIdentity, with AUTH always written as "a". A null viewType throws from the
     * switch. Example: AUTH, "d1", null, false gives
     * "/docController?viewIdentity=a&docIdentity=d1". pageToRoute is appended unencoded, and
     * skipL7Check only appears, as "&skipL7Check=true", when it is set.
     */
    public static String getDocControllerPath(UserProfile.AccessType viewType, String docId, String pageToRoute, boolean skipL7Check) {
        String viewIdentity = null;
        switch (viewType) {
            case AUTH: {
                viewIdentity = "a";
                break;
            }
            case PUBLIC_EXTERNAL: {
                viewIdentity = "e";
                break;
            }
            case PUBLIC_ORG: {
                viewIdentity = "o";
                break;
            }
            case REMOTE: {
                viewIdentity = "r";
                break;
            }
            case AUTH_REMOTE: {
                viewIdentity = "ar";
                break;
            }
        }
        StringBuffer docControllerPath = new StringBuffer("/docController?viewIdentity=").append(viewIdentity).append("&docIdentity=").append(docId);
        if (pageToRoute != null) {
            docControllerPath.append("&proxyURL=" + pageToRoute);
        }
        if (skipL7Check) {
            docControllerPath.append("&skipL7Check=" + skipL7Check);
        }
        return docControllerPath.toString();
    }
    
    /**
     * The two public access types sit under "published" and the rest under "h". Example:
     * PUBLIC_ORG gives "published/o/", AUTH gives "h/a/". userId plays no part in the result.
     */
    public static String getDocumentContextPath(UserProfile.AccessType viewType, Object userId) {
        String viewIdentity = null;
        String parentPath = "h";
        switch (viewType) {
            case AUTH: {
                viewIdentity = "a";
                break;
            }
            case PUBLIC_EXTERNAL: {
                parentPath = "published";
                viewIdentity = "e";
                break;
            }
            case PUBLIC_ORG: {
                parentPath = "published";
                viewIdentity = "o";
                break;
            }
            case REMOTE: {
                viewIdentity = "r";
                break;
            }
            case AUTH_REMOTE: {
                viewIdentity = "ar";
                break;
            }
        }
        StringBuffer docContextPath = new StringBuffer(parentPath).append("/").append(viewIdentity).append("/");
        return docContextPath.toString();
    }
    
    /**
     * The global flag returns true for every zoid. Otherwise the property is a comma list of ids,
     * each parsed with Long.parseLong, so a blank or non-numeric entry throws
     * NumberFormatException. Example: "11,22" with zoid 22 returns true.
     */
    public static boolean isFBOrgUser(long zoid){
        if(Constants.ISFACEBOOK){
            return true;
        }
        String value = EnginePropertyUtil.getSheetPropertyValue("FacebookDemoOrgID");
        if(value != null) {
            String fbZoids[] = value.split(",");
            for (String fbZoid : fbZoids) {
                if (zoid == Long.parseLong(fbZoid)) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Only logs and returns true; false is possible only if building or writing the log message
     * throws.
     */
    public static boolean deleteFromAPIStore(Object userId, Long storeId) {
        try {
            LOGGER.info(userId+" :: Deleting the file "+ storeId);
            return true;
        }
        catch (Exception ex) {
            LOGGER.log(Level.WARNING,"Problem while deleting the file..." + storeId, ex);
            return false;
        }
    }
    
    /**
     * Builds an info message and looks up the user's profile; any exception is logged with the
     * document and user ids and not rethrown.
     */
    public static void wakeUpCollaborators(WorkbookContainer container, String userId){
        try{
            JSONObject infoMsg = new JSONObject();
            infoMsg.put("a", 454);
            infoMsg.put("DU", true);
            UserProfile userProfile = container.getUserProfile(userId);
        }catch(Exception e){
                LOGGER.log(Level.WARNING, "ERROR DOCID: "+container.getDocId()+" :: USERID: "+userId+" :: Error in wakeUpCollaborators() method. ", e);
        }
    }
    
    /**
     * A null user throws NullPointerException.
     */
    public static boolean isAnonUser(String user) {
        return user.startsWith("$");
    }
    
    /**
     * Returns true only when more than 3,600,000 ms have passed since the container's last
     * thumbnail time. Example: last 0 and now 3,600,001 makes the local flag false, so true is
     * returned; at exactly one hour false is returned.
     */
    public static boolean checkThumbnailHoldOnTime(WorkbookContainer container) {
        long currentTime = System.currentTimeMillis();
        long lastThumbnailCreatedTime = container.getThumbnailCreatedTime();
        LOGGER.log(Level.INFO,	"[THUMBNAIL CREATION] Checking holdontime LastCreated : {0}, CurrentTime : {1}", new Object[] {lastThumbnailCreatedTime, currentTime});
        // hold-on time is one hour
        boolean canCreateThumbnail	=	(currentTime - lastThumbnailCreatedTime) <= 3600000L ;
        
        return !canCreateThumbnail;
    }
    
    
    /**
     * Builds {sheetName: {rangeKey: {sr, sc, er, ec}}} across every sheet, including sheets with
     * no ranges as empty objects.
     */
    public static JSONObject getDiscussionRangesList(Workbook workbook) {
        Iterator<Sheet> itrSheets = java.util.Arrays.asList(workbook.getSheets()).iterator();
        Map<String, Range> discussionrangeMap;
        JSONObject allSheetDiscussionRanges = new JSONObject();
        
        while(itrSheets.hasNext()) {
            Sheet sheet = itrSheets.next();
            JSONObject discussionRanges = new JSONObject();
            discussionrangeMap = sheet.getDiscussionRangeMap();
            
            // Inject JSON for this sheet
            for (String rangeName: discussionrangeMap.keySet()) {
                JSONObject range = new JSONObject();
                range.put("sr", discussionrangeMap.get(rangeName).getStartRowIndex());
                range.put("sc", discussionrangeMap.get(rangeName).getStartColIndex());
                range.put("er", discussionrangeMap.get(rangeName).getEndRowIndex());
                range.put("ec", discussionrangeMap.get(rangeName).getEndColIndex());
                // Inbuilt comment keys lose their prefix, so "zs_inbuilt_comment_42" is emitted as
                // "42". If the sheet also holds a plain key "42", whichever is put later wins.
                if (rangeName.contains("zs_inbuilt_comment_")) {
                    rangeName = rangeName.replace("zs_inbuilt_comment_", "");
                }
                discussionRanges.put(rangeName, range);
            }
            
            allSheetDiscussionRanges.put(sheet.getName(), discussionRanges);
        }
        return allSheetDiscussionRanges;
    }
    
    /**
     * The key is matched without regard to case, but removal uses the prefix plus conversationId
     * exactly as given. Every sheet is searched.
     */
    public static void removeDiscussion(Workbook workbook, String conversationId) {
        for (Sheet sheet: workbook.getSheets()) {
            Map<String, Range> discussionRangeMap = sheet.getDiscussionRangeMap();
            for (String rangeName: discussionRangeMap.keySet()) {
                if (rangeName.equalsIgnoreCase("zs_inbuilt_comment_" + conversationId)) {
                    sheet.getDiscussionRangeMap().remove("zs_inbuilt_comment_" + conversationId);
                    // Leaving the key loop straight after removing avoids iterating a keySet whose
                    // map has just changed.
                    break;
                }
            }
            
        }
    }
    
    /**
     * Returns the sheet name and start row and column of the first matching comment range in sheet
     * order, or null when none matches.
     */
    public static JSONObject getCommentCellRef(Workbook workbook, String conversationId) {
        JSONObject cellReferenceJSONObject = null;
        
        for (Sheet sheet: workbook.getSheets()) {
            Map<String, Range> discussionRangeMap = sheet.getDiscussionRangeMap();
            for (String rangeName: discussionRangeMap.keySet()) {
                if (rangeName.equalsIgnoreCase("zs_inbuilt_comment_" + conversationId)) {
                    cellReferenceJSONObject = new JSONObject();
                    cellReferenceJSONObject.put("sheetName", sheet.getName());
                    cellReferenceJSONObject.put("sr", discussionRangeMap.get(rangeName).getStartRowIndex());
                    cellReferenceJSONObject.put("sc", discussionRangeMap.get(rangeName).getStartColIndex());
                    return cellReferenceJSONObject;
                }
            }
        }
        
        return cellReferenceJSONObject;
    }
    
    /**
     * Does nothing unless the source workbook has a default macro library. The target reuses its
     * own default library or gets a new one with the source library's name. The new module is
     * named after the new sheet's ref name. Its script is copied from the old sheet's module, or
     * is a one-line "REM Sheet Module" stub when there is no module or script. The source sheet
     * code name must resolve, since getRefName is called on it.
     */
    public static void copySheetMacros(Workbook oldWorkbook, String oldSheetCodeName,Workbook newWorkBook, String newSheetCodeName){
        MacroLibrary defaultMacroLibrary = oldWorkbook.getDefaultMacroLibrary();
        if(defaultMacroLibrary!=null) {
            MacroLibrary newDefaultMacroLibrary;
            if(newWorkBook.getDefaultMacroLibrary()!=null)
                  newDefaultMacroLibrary = newWorkBook.getDefaultMacroLibrary();
            else{
                newDefaultMacroLibrary = new MacroLibrary(defaultMacroLibrary.getLibraryName());
                newWorkBook.addMacroLibrary(newDefaultMacroLibrary);
            }
            Sheet oldSheet = oldWorkbook.getSheet(oldSheetCodeName);
            Sheet newSheet = newWorkBook.getSheet(newSheetCodeName);
            MacroModule oldMacroModule = defaultMacroLibrary.getMacroModule(oldSheet.getRefName());
            MacroModule newMacroModule = new MacroModule(newSheet.getRefName());
            String codeScript = oldMacroModule!=null?oldMacroModule.getScriptCode():null;
            newMacroModule.setScriptCode(codeScript==null?"REM Sheet Module"+System.getProperty("line.separator"):codeScript);
            newDefaultMacroLibrary.addMacroModule(newMacroModule);
            // Marks the target so its macros are treated as changed.
            newWorkBook.setIsMacrosChanged(true);
        }
    }
    
    /**
     * Writes each list item's toString() on its own line into the container's web form data JSON
     * file. On failure, the write info is flagged fileWritten=false and the cause is wrapped in a
     * new Exception.
     */
    private static void writeFormData(WorkbookContainer container, List data, Long docId) throws Exception {
        Map writeInfo = null;
        PrintWriter pw = null;
        try {
            writeInfo = container.getWriteInfo(docId, ZSStore.FileName.WEBFORMDATA,ZSStore.FileExtn.JSON, null);
            OutputStream bs = (OutputStream) writeInfo.get("OS");
            pw = new PrintWriter(bs);
            Iterator iter = data.iterator();
            while (iter.hasNext()) {
                Object str = iter.next();
                pw.println(str);
            }
        }
        catch(Exception e) {
            if(writeInfo!=null) {
                writeInfo.put("fileWritten", false);
            }
            LOGGER.log(Level.WARNING, "[FORMS]"+"Engine: Error while writing the form data to file.", e);
            throw new Exception("Problem while writing form data document", e);
        }finally{
            // Closing the writer flushes buffered lines before finishWrite runs, and finishWrite
            // runs whenever write info was obtained, even after a failure.
            if(pw!=null){
                pw.close();
            }
            if(writeInfo!=null) {
                container.finishWrite(writeInfo);
            }
        }
    }

    /**
     * Only a message whose tabType is exactly "cached" is denied. A null message or a missing
     * tabType returns true.
     */
    public static Boolean hasListenerProcessAccess(JSONObject messageObj) {
        boolean hasAnyListenerAccess = true;
        if (messageObj != null && messageObj.has("tabType") && messageObj.getString("tabType").equals("cached")) {
            hasAnyListenerAccess = false;
        }
        return hasAnyListenerAccess;
    }
    
    public static boolean checkIfRTLEnabled() {
        // Only a property value equal to "true", ignoring case, enables RTL; a missing property
        // means false.
        String value = EnginePropertyUtil.getSheetPropertyValue("ENABLE_RTL");
        return value != null && value.equalsIgnoreCase("true") ? true : false;
    }
    
    /**
     * Matches the language codes ar, iw and ur, ignoring case; null returns false.
     */
    public static boolean isRTLLanguage(String language) {
        return ((language != null) && (language.equalsIgnoreCase("ar") || language.equalsIgnoreCase("iw") || language.equalsIgnoreCase("ur")));
    }
    
    public static WorkbookContainer.ContainerEntity getRemoteWorkbookContainerEntity(String documentId, String userId) throws Exception {
        // Both arguments are ignored.
        return WorkbookContainer.getEntity();
    }
    
    public static boolean isValidResourceId(String resourceId){
        // Requires exactly 37 ASCII letters or digits; a null id throws NullPointerException.
        String pattern="^[a-zA-Z0-9]{37}$";
        return resourceId.matches(pattern);
    }
    
    /**
     * With no ZohoCorpId property every owner is allowed. Otherwise the owner's zoid, as a decimal
     * string, must equal one comma-separated entry exactly, with no trimming. Example: "5,7"
     * allows zoid 7 but not 8, and " 7" would not match.
     */
    public static boolean isDocumentOwnerOrgAllowed(WorkbookContainer container) {
        long userZoid = DocumentUtils.getZOID(container.getDocOwner());
        String definedCorpIds = EnginePropertyUtil.getSheetPropertyValue("ZohoCorpId");
        EngineUtils1.LOGGER.log(Level.INFO, "### User zoid: {0} :: definedCorpIds: {1}", new Object[]{userZoid, definedCorpIds});
        return definedCorpIds !=null ? Arrays.asList(definedCorpIds.split(",")).contains(Long.toString(userZoid)) : true;
    }
    
    /**
     * Applies per-sheet scroll positions, active cells and the current focus sent by a client tab.
     * Non-cached tabs give "sn", a sheet code name, and an "fo" object keyed "sheet0", "sheet1"
     * and so on. Cached tabs give "sid" and an "fo" object keyed by associated sheet names. Absent
     * numeric fields default to 0.
     */
    public static void updateWorkbook(WorkbookContainer container, JSONObject jsonObject, TabInfo.TabType tabtype) throws Exception {
        JSONObject scrollPosition = null;
        int activeCellIndex_RowID = 0, activeCellIndex_ColID = 0;
        int scrollPosition_TopIndex = 0, scrollPosition_LeftIndex = 0;
        int freezeRow = 0, freezeCol = 0;
        Workbook workbook = container.getWorkbook(null);
        if (jsonObject.has("fo")) {
            scrollPosition = jsonObject.getJSONObject("fo");
        }
        if(tabtype != TabInfo.TabType.CACHED)
        {
            // Here "sn" is required and must name an existing sheet, or getString or
            // getAssociatedName throws.
            String activeSheetCodeName =jsonObject.getString("sn");
            container.setCurrCursorPosSheetCodeName(workbook.getSheet(activeSheetCodeName).getAssociatedName());

            if (scrollPosition != null) {
                // Keys are probed as sheet0 to sheet{n-1}, where n is the key count. Example: two
                // entries, "sheet0" and "sheet1", are both visited, while a key named otherwise is
                // never read.
                for (int i = 0; i < scrollPosition.length(); i++) {
                    if (scrollPosition.has("sheet"+i)) {
                        JSONObject sheetScrollPos = scrollPosition.getJSONObject("sheet"+i);
                        String sheetName = sheetScrollPos.getString("sheetName");
                        // This branch reads the top index from positionTop, as the cached
                        // branch does.
                        scrollPosition_TopIndex = sheetScrollPos.has("positionTop")?sheetScrollPos.getInt("positionTop"):0;
                        scrollPosition_LeftIndex = sheetScrollPos.has("positionLeft")?sheetScrollPos.getInt("positionLeft"):0;
                        activeCellIndex_RowID = sheetScrollPos.has("activeRowIndex")?sheetScrollPos.getInt("activeRowIndex"):0;
                        activeCellIndex_ColID = sheetScrollPos.has("activeColIndex")?sheetScrollPos.getInt("activeColIndex"):0;
                        workbook.getWorkbookSettings().setScrollPosition(sheetName, scrollPosition_TopIndex, scrollPosition_LeftIndex);
                        workbook.getWorkbookSettings().setActiveCellIndex(sheetName, activeCellIndex_RowID, activeCellIndex_ColID);
                        // Focus is set only when an entry's sheetName equals the code name from
                        // "sn".
                        if(sheetName.equals(activeSheetCodeName)) {
                            container.setFocusObject(new FocusObject(activeCellIndex_RowID, activeCellIndex_ColID, scrollPosition_LeftIndex, scrollPosition_TopIndex));
                        }
                    }
                }
            }
        }
        else {
            if(scrollPosition != null) {
                // Every key is read as an associated sheet name. Settings for names with no sheet
                // are skipped, but focus values are still captured if the key is the active one.
                String activeSheetAssociatedName = jsonObject.getString("sid");
                Iterator<String> keys = scrollPosition.keys();
                String key;
                JSONObject sheetScrollPos;
                // focus values of the active sheet only
                int focusRowID = 0, focusColID = 0;
                int focusLeftIndex = 0, focusTopIndex = 0;
                while(keys.hasNext()) {
                    key = keys.next();
                    sheetScrollPos = scrollPosition.getJSONObject(key);
                    scrollPosition_TopIndex = sheetScrollPos.has("positionTop")?sheetScrollPos.getInt("positionTop"):0;
                    scrollPosition_LeftIndex = sheetScrollPos.has("positionLeft")?sheetScrollPos.getInt("positionLeft"):0;

                    activeCellIndex_RowID = sheetScrollPos.has("activeRowIndex")?sheetScrollPos.getInt("activeRowIndex"):0;
                    activeCellIndex_ColID = sheetScrollPos.has("activeColIndex")?sheetScrollPos.getInt("activeColIndex"):0;
                    freezeRow = sheetScrollPos.has("FreezedRow")?sheetScrollPos.getInt("FreezedRow"):0;
                    freezeCol = sheetScrollPos.has("FreezedCol")?sheetScrollPos.getInt("FreezedCol"):0;
                    Sheet sheet = workbook.getSheetByAssociatedName(key); 
                    if(sheet != null){
                        String sheetName = sheet.getName();
                        WorkbookSettings setting = workbook.getWorkbookSettings();
                        setting.setScrollPosition(sheetName, scrollPosition_TopIndex, scrollPosition_LeftIndex);
                        setting.setActiveCellIndex(sheetName, activeCellIndex_RowID, activeCellIndex_ColID);
                    }
                    if(key.equals(activeSheetAssociatedName)) {
                        focusTopIndex = sheetScrollPos.has("positionTop") ? sheetScrollPos.getInt("positionTop") : 0;
                        focusLeftIndex = sheetScrollPos.has("positionLeft") ? sheetScrollPos.getInt("positionLeft") : 0;
                        focusRowID = sheetScrollPos.has("activeRowIndex") ? sheetScrollPos.getInt("activeRowIndex") : 0;
                        focusColID = sheetScrollPos.has("activeColIndex") ? sheetScrollPos.getInt("activeColIndex") : 0;
                    }
                }
                // Cursor sheet and focus change only when the active associated name exists in the
                // workbook; otherwise the container keeps its previous focus.
                if (workbook.getSheetByAssociatedName(activeSheetAssociatedName) != null) {
                    container.setCurrCursorPosSheetCodeName(activeSheetAssociatedName);
                    container.setFocusObject(new FocusObject(focusRowID, focusColID, focusLeftIndex, focusTopIndex));
                }

            }
        }
    }
    
     public static String getDataCenterName() {
        String dcName = EnginePropertyUtil.getSheetPropertyValue("CONVERSION_SERVER_GROUP_NAME");
        // Uses the first two characters of the server group property, case-sensitively. Example:
        // "US1" gives "USA" and unknown prefixes give "". A null or one-character value throws.
        String nn = dcName.substring(0, 2);
        switch (nn) {
             case "CN":
                return "China";
             case "US":
                return "USA";
             case "EU":
                return "Europe";
             default:
                return "";
        }
    }  
     
     public static long days2ms(int noOfDays) { 
         // The 24L literal makes the arithmetic long before it can overflow int. Example: 30 days
         // gives 2,592,000,000, above the int maximum of 2,147,483,647.
         return noOfDays * 24L * 60 * 60 * 1000; 
     } 
     
     public static Map getRemoteBookDocumentIdAndStatusTime(Long remoteBook) throws Exception{
        // Returns null for every input, so callers must handle a null map.
        return null;
    }
    
    public static JSONObject getTableData(String documentId, String tableName) throws Exception{
        // Returns null for every input.
        return null;
    }
    
    public static void setTableData(String documentId, JSONObject tableName) throws Exception{
    }
    
}
