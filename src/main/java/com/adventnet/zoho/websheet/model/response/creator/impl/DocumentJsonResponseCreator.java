/*
 * Builds the document-level answer from the holder. Each update method writes its key only when
 * its part was collected, so the object carries just the parts asked for. The methods run in a
 * fixed order, but none reads another's output. For the sheet list, cell style definitions and
 * discussions, the holder only signals that they are wanted, and the content is read from the
 * workbook.
 */
package com.adventnet.zoho.websheet.model.response.creator.impl;

import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.response.creator.ResponseCreator;
import com.adventnet.zoho.websheet.model.response.data.ActionIdentifierBean;
import com.adventnet.zoho.websheet.model.response.data.ActiveInfoBean;
import com.adventnet.zoho.websheet.model.response.data.DocumentMetaBean;
import com.adventnet.zoho.websheet.model.response.helper.ResponseUtils;
import com.adventnet.zoho.websheet.model.response.helper.SheetWrapper;
import com.adventnet.zoho.websheet.model.response.holder.DocumentResponseHolder;
import com.adventnet.zoho.websheet.model.util.DocumentUtils;
import com.adventnet.zoho.websheet.model.util.Utility;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * Builds the document part of a response (the JSON the viewer reads under the resource key):
 * "3" action identifier, "41" active sheet, "76" document meta, "21" sheet list, "348" cell style
 * definitions and synced styles, "84" faulty sheets, "246" discussions, from what the document generator collected.
 */
public class DocumentJsonResponseCreator implements ResponseCreator {

    /**
     * Written to only when a style definition can't be built.
     */
    private static final Logger LOGGER = Logger.getLogger(DocumentJsonResponseCreator.class.getName());

    private final Workbook workbook;
    private final DocumentResponseHolder responseHolder;

    public DocumentJsonResponseCreator(Workbook workbook, DocumentResponseHolder responseHolder) {
        this.workbook = workbook;
        this.responseHolder = responseHolder;
    }

    @Override
    public Object getCreatedResponse() {
        JSONObject responseJson = new JSONObject();
        updateActionIdentifier(responseJson);
        updateActiveInfo(responseJson);
        updateDocumentMeta(responseJson);
        updateWorksheets(responseJson);
        updateCellStyles(responseJson);
        updateFaultySheets(responseJson);
        updateDiscussions(responseJson);
        return responseJson;
    }

    private void updateActionIdentifier(JSONObject responseJson) {
        ActionIdentifierBean bean = responseHolder.getActiveIdetifierBean();
        // Without a bean, no "3" is written.
        if (bean != null) {
            JSONObject identifier = new JSONObject();
            identifier.put(Integer.toString(116), bean.getLastExecutedActionId());
            // The id is written only when positive, and the rsid only when non-null, so a bean
            // with neither yields just "116".
            if (bean.getAid() > 0) {
                identifier.put(Integer.toString(95), bean.getAid());
            }
            if (bean.getRsid() != null) {
                identifier.put(Integer.toString(97), bean.getRsid());
            }
            responseJson.put(Integer.toString(3), identifier);
        }
    }

    private void updateActiveInfo(JSONObject responseJson) {
        ActiveInfoBean bean = responseHolder.getActiveInfoBean();
        // A bean without an active sheet name writes nothing.
        if (bean != null && bean.getActiveSheetName() != null) {
            JSONObject activeInfo = new JSONObject();
            activeInfo.put(Integer.toString(22), bean.getActiveSheetName());
            responseJson.put(Integer.toString(41), activeInfo);
        }
    }

    private void updateDocumentMeta(JSONObject responseJson) {
        DocumentMetaBean bean = responseHolder.getDocumentMeta();
        if (bean != null && bean.getDocInfo()) {
            JSONObject meta = new JSONObject();
            if (workbook.getName() != null) {
                meta.put(Integer.toString(24), workbook.getName());
            }
            // Sends the fixed grid limits, not this workbook's used size.
            meta.put(Integer.toString(350), Utility.MAXNUMOFROWS);
            meta.put(Integer.toString(349), Utility.MAXNUMOFCOLS);
            responseJson.put(Integer.toString(76), meta);
        }
    }

    /** Every sheet of the workbook: [associated name, name, position, style name, hidden]. */
    private void updateWorksheets(JSONObject responseJson) {
        // Only whether the list is null matters. Its wrappers aren't read, and every sheet of the
        // workbook is listed.
        List<SheetWrapper> sheetWrappers = responseHolder.getSheetWrapper();
        if (sheetWrappers == null) {
            return;
        }
        JSONArray sheets = new JSONArray();
        Sheet[] workbookSheets = workbook.getSheets();
        for (int i = 0; i < workbookSheets.length; i++) {
            Sheet sheet = workbookSheets[i];
            JSONArray entry = new JSONArray();
            entry.put(sheet.getAssociatedName());
            entry.put(sheet.getName());
            // The position is the sheet's index in the workbook's sheet array.
            entry.put(i);
            entry.put(sheet.getStyleName() == null ? "" : sheet.getStyleName());
            entry.put(sheet.isHidden());
            sheets.put(entry);
        }
        JSONObject worksheets = new JSONObject();
        worksheets.put(Integer.toString(76), sheets);
        responseJson.put(Integer.toString(21), worksheets);
    }

    /**
     * "76": every cell style's definition, and "m0" (the Default cell style, as the cells name it);
     * "79": the styles to sync, by name.
     */
    private void updateCellStyles(JSONObject responseJson) {
        JSONObject cellStyles = new JSONObject();
        if (responseHolder.getCellStylesDefinitions()) {
            JSONObject definitions = new JSONObject();
            for (String styleName : workbook.getCellStyleMap().keySet()) {
                putDefinition(definitions, styleName);
            }
            // "m0" is written after the map's styles, so its keys replace any equal keys from
            // them.
            putDefinition(definitions, "m0");
            cellStyles.put(Integer.toString(76), definitions);
        }
        Map<String, Map<String, String>> syncStyleNames = responseHolder.getSyncStyleNames();
        // The outer keys are ignored. Each inner value is a style name, and a name that appears
        // more than once ends up with a single entry, since its keys repeat.
        if (syncStyleNames != null && !syncStyleNames.isEmpty()) {
            JSONObject synced = new JSONObject();
            for (Map<String, String> styleNames : syncStyleNames.values()) {
                for (String styleName : styleNames.values()) {
                    putDefinition(synced, styleName);
                }
            }
            cellStyles.put(Integer.toString(79), synced);
        }
        if (!cellStyles.isEmpty()) {
            responseJson.put(Integer.toString(348), cellStyles);
        }
    }

    private void putDefinition(JSONObject definitions, String styleName) {
        try {
            // The fixer's output is parsed and its keys copied into the target, each value read as
            // a string.
            JSONObject definition = new JSONObject(ResponseUtils.getCellStylesDefinitionFixer(workbook, workbook.getCellStyleMap(), styleName));
            Iterator<?> keys = definition.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                definitions.put(key, definition.getString(key));
            }
        } catch (Exception e) {
            // Any failure is only logged. Keys copied before it stay, and the other styles are
            // still written.
            LOGGER.log(Level.INFO, "cell style definition of {0} not written", styleName);
        }
    }

    /** Each discussion the sheets keep: its id (272) and range (86: [[sheet, sr, sc, er, ec]]); the rest is the server's. */
    private void updateDiscussions(JSONObject responseJson) {
        // When asked for, "246" is always written, with an empty list if no sheet has discussions.
        if (!responseHolder.getDiscussions()) {
            return;
        }
        JSONArray discussions = new JSONArray();
        // Maps each sheet name to its discussion ids, each id mapping to an object with sr, sc, er
        // and ec.
        JSONObject sheets = DocumentUtils.getDiscussionRangesList(workbook);
        for (Iterator<?> sheetNames = sheets.keys(); sheetNames.hasNext(); ) {
            String sheetName = (String) sheetNames.next();
            JSONObject ranges = sheets.getJSONObject(sheetName);
            for (Iterator<?> ids = ranges.keys(); ids.hasNext(); ) {
                String id = (String) ids.next();
                JSONObject range = ranges.getJSONObject(id);
                JSONArray at = new JSONArray();
                // The sheet is looked up by name to send its associated name, the form the other
                // parts use.
                at.put(workbook.getSheet(sheetName).getAssociatedName());
                at.put(range.getInt("sr"));
                at.put(range.getInt("sc"));
                at.put(range.getInt("er"));
                at.put(range.getInt("ec"));
                JSONObject discussion = new JSONObject();
                discussion.put(Integer.toString(272), id);
                discussion.put(Integer.toString(86), new JSONArray().put(at));
                discussions.put(discussion);
            }
        }
        JSONObject part = new JSONObject();
        part.put(Integer.toString(76), discussions);
        responseJson.put(Integer.toString(246), part);
    }

    private void updateFaultySheets(JSONObject responseJson) {
        // The names go out in the set's iteration order, and an empty set writes no "84".
        Set<String> faultySheets = responseHolder.getFaultySheets();
        if (faultySheets != null && !faultySheets.isEmpty()) {
            JSONObject faulty = new JSONObject();
            JSONArray names = new JSONArray();
            for (String name : faultySheets) {
                names.put(name);
            }
            faulty.put(Integer.toString(21), names);
            responseJson.put(Integer.toString(84), faulty);
        }
    }
}
