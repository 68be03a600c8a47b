/*
 * Declares the state and operations of one open workbook: tab, document, collaboration and
 * resource ids, the sheet list and active sheet, named expressions and formula selections, cell,
 * row and column styles, regional and currency settings, sharing and permission flags, saved and
 * executed action ids, discussions and pivots. The init methods load parts of this state from JSON
 * or other parsed data. The nested NullException is the checked error that other code catches
 * around workbook lookups.
 */
package com.zoho.sheet.android.integration.editor.model.workbook;

import com.zoho.sheet.android.integration.doclisting.share.CollaboratorInfoPreview;
import com.zoho.sheet.android.integration.editor.model.selection.ActiveInfo.SelectionPropsPreview;
import com.zoho.sheet.android.integration.editor.model.selection.ActiveInfo.WBActiveInfoPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.RangeManagerPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.RangePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.WRangePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.type.NamedExpressionPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.type.PivotPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.SheetPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.SheetPropertiesPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.style.CellStylePreview;
import com.zoho.sheet.android.integration.editor.view.comments.DiscussionDetailsPreview;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public interface WorkbookPreview {

    /**
     * Tab, document and collaboration ids each have a setter and a getter here, while
     * getResourceId has no setter, so the resource id is fixed by the implementation.
     */
    public void setTabId(String tabId);

    public void setDocId(String docId);

    public void setCollabId(String mCollabInfo);

    public String getTabId();

    public String getResourceId();

    public String getDocId();

    public String getCollabId();

    /**
     * The sheet list and named expressions are read from JSONArray and can throw JSONException;
     * the three style initializers accept any Object and declare plain Exception, so callers must
     * catch broadly.
     */
    public void initSheetList(JSONArray sheetList) throws JSONException;

    public void initNamedExpressions(JSONArray namedexpr) throws JSONException;

    public void initCellStyles(Object styles) throws Exception;

    public void initRowStyles(Object rowsArray) throws Exception;

    public void initColumnStyles(Object colArray) throws Exception;

    /**
     * Sheets are looked up by id, by name or by position; getSheetPosition, getSheetId and
     * getSheetName convert between these keys.
     */
    public int getSheetPosition(String sheetId);

    public String getSheetId(String sheetName);

    public String getSheetName(String sheetId);

    public String getWorkbookName();

    public void setWorkbookName(String workbookName);

    public void renameWorkbook(String workbookName);

    public void lockSheet(String sheetId);

    public void unlockSheet(String sheetId);

    public boolean isActiveSheet(String sheetId);

    public List<SheetPropertiesPreview> getSheetList();

    public ArrayList<SheetPropertiesPreview> getOrderedSheetPropertiesList();

    public void addSheet(String sheetName, String sheetId, int position, String tabcolor, boolean visibility);

    public void removeSheet(String sheetId);

    public void moveSheet(String sheetId, int newPosition);

    public void setTabcolor(String sheetId, String color);

    /**
     * hideSheet takes only an id, a name and a flag, while unhideSheet also takes the position and
     * tab color, so the caller supplies placement again when a sheet comes back.
     */
    public void hideSheet(String sheetId, String sheetName, boolean isHidden);

    public void unhideSheet(String sheetId, String sheetName, int sheetPosition, String tabcolor, boolean isHidden);

    public void renameSheet(String sheetId, String sheetName);

    public void instantiateSheet(String sheetId);

    public boolean isSheetObjectAvailable(String sheetId);

    public SheetPreview getActiveSheet();

    public RangePreview<SelectionPropsPreview> getActiveRange();

    public SheetPreview getSheetByName(String sheetName);

    public SheetPreview getSheet(String sheetId);

    public boolean isSheetVisited(String sheetId);

    public void setSheetVisited(String sheetId);

    public String getActiveSheetId();

    public List<NamedExpressionPreview> getNamedExpressionsByPosition();

    /**
     * Formula selections are keyed by an Integer id; the same id is used by getRangeById and
     * removeFormulaSelection, and clearAllFormulaSelection drops every one at once.
     */
    public RangePreview<SelectionPropsPreview> addFormulaSelection(RangePreview instance, Integer position, String refersTo);

    public RangePreview<SelectionPropsPreview> getRangeById(Integer id);

    public void removeFormulaSelection(Integer id);

    public List<RangePreview<SelectionPropsPreview>> getAllFormulaRanges();

    public void clearAllFormulaSelection();

    public boolean isAnyFormAssociated(String sheetId);
    public List<WRangePreview<NamedExpressionPreview>> getNamedrangeList();

    public String getRegionalFormat();

    /**
     * Regional, country and currency lists are String to String maps, each with a setter and a
     * getter.
     */
    public void setRegionalList(Map<String, String> list);

    public void setCountryList(Map<String, String> list);

    public void setAllCurrencies(Map<String, String> list);

    public void setPopularCurrencies(Map<String, String> list);

    public Map<String, String> getRegionalList();

    public Map<String, String> getCountryList();

    public Map<String, String> getAllCurrencies();

    public Map<String, String> getPopularCurencies();

    public String getMappedStyleName(String type);

    public List<NamedExpressionPreview> getNamedExpressions();

    public void deleteNamedExpression(String name);

    public void modifyNamedExpression(String name, int position, String newName, boolean flag);

    public void addNamedExpression(NamedExpressionPreview namedExpression);

    /**
     * Only addCellStyle declares Exception; updateCellStyle and syncCellStyles declare none.
     */
    public void addCellStyle(String styleName, String style) throws Exception;

    public void updateCellStyle(String styleName, String style);

    public void syncCellStyles(String key, String style);

    public CellStylePreview getCellStyle(String key);

    /**
     * Row and column styles attach a style key to an integer index, and the sync methods update a
     * style string by its key.
     */
    public void addRowStyle(String key, int idx);

    public void syncRowStyle(String styleKey, String style);

    public void addColumnStyle(String key, int idx);

    public void syncColumnStyle(String key, String style);

    /**
     * Dimensions are looked up by a row or column given as a String and are returned as int.
     */
    public int getColumnDimension(String column);

    public int getRowDimension(String row);

    public boolean isSheetFaulty(String sheetId);

    public void setSheetFaulty(String sheetId);

    public ArrayList<CollaboratorInfoPreview> getSharedUserInfo();

    public String getSeparator();

    public String getDecimalSeparator();

    public String getDateSeparator();

    public String getDefaultTimeZone();

    public String getDefaultDateFormat();

    public String getLanguage();

    public String getCountry();

    public void setCollabJoined(boolean collabStatus);

    public boolean isCollabJoined();

    public void setDiscussionList(LinkedHashMap<String, ArrayList<DiscussionDetailsPreview>> discussionMap);

    public LinkedHashMap<String, ArrayList<DiscussionDetailsPreview>> getDiscussionList();

    public void setSharedUserInfo(ArrayList<CollaboratorInfoPreview> sharedusers);

    public void setResponseKey(String key);

    public String getResponseKey();

    public String getAccessIdentity();

    public String getAccessType();

    public void setAccessIdentity(String accessIdentity);

    public void setAccessType(String accessType);

    /**
     * Saved and executed action ids are longs, each kept by its own setter and getter.
     */
    public void setLastSavedId(long id);

    public long getLastSavedActionId();

    public void setExecutedActionId(long id);

    public long getExecutedActionId();

    public void setIsOpen(boolean flag);

    public boolean isOpen();

    public void setModifiedTime(long modifiedTime);

    public long getModifiedTime();

    public void setRemoteMode(boolean flag);

    public boolean isLocked(String fileURL);

    public boolean isRemote();

    public boolean isDocOwner();

    public boolean isCommentable();

    public boolean isEditable();

    public boolean isSharable();

    public void setEnableEdit(boolean flag);

    /**
     * Permission setters take int, while isEditable, isSharable, isCommentable and isDocOwner
     * return boolean, so the conversion from int happens in the implementation.
     */
    public void setIsEditable(int isEditable);

    public void setIsSharable(int isShareable);

    public void setIsCommentable(int isCommentable);

    public void setIsDocOwner(int isDocOwner);

    public void setDefaultRegionalFormat(String regional);

    public void setCountry(String country);

    public void setLanguage(String language);

    public void setDefaultTimeZone(String zone);

    /**
     * Date and time formats are set together, but only the date format has a getter here.
     */
    public void setDefaultDateFormat(String dateFormat, String timeFormat);

    public void setSeparator(String separator);

    public void setDecimalSeparator(String decimalSeparator);

    public boolean isEditEnabled();

    public void enableClientFirstOperation(boolean enableClientFirstOperation);

    public void setActiveSheet(String sheetId);

    public boolean isClientFirstOperationEnabled();

    /**
     * addPivot, modifyPivot and removePivot take a sheet id. getPivotRange finds a pivot by row
     * and column, and getPivotManager exposes the RangeManagerPreview that holds them.
     */
    public boolean sheetHasPivot(String sheetId);

    public String getPivotId(String sheetId, RangePreview range);

    public RangePreview<PivotPreview> getPivotRange(String sheetId, int row, int col);

    public RangeManagerPreview<PivotPreview> getPivotManager();

    public void addPivot(String sheetId, WRangePreview<PivotPreview> source, WRangePreview<PivotPreview> dest);

    public void modifyPivot(String sheetId, WRangePreview source, WRangePreview dest);

    public void removePivot(String sheetId);

    /**
     * initPivot, getActiveInfo and getActiveSheetIndex lack the public keyword but are still
     * public, as every interface method is.
     */
    void initPivot(JSONObject pivotData) throws JSONException;

    public SheetPreview getSheetByPosition(int position);

    public int getSheetCount();

    /**
     * Checked exception carrying only a message; being nested in an interface, it is implicitly
     * public and static, so it is created without a workbook instance.
     */
    public class NullException extends Exception {
        public NullException(String s) {
            super(s);
        }
    }

    WBActiveInfoPreview getActiveInfo();

    int getActiveSheetIndex();
}
