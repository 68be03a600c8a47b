/*
 * Turns a request's meta data and the helper's include flags into generator calls queued on two
 * executors, to run later when a generator of the matching kind is handed to execute.
 * Document-level parts go to commandExecutor, and cells, images and sparklines go to
 * constraintCommandExecutor. Both constructors lead to addCommands, and only the second one
 * supplies a styles map. The beans and range lists are built here, once, from the meta data, and
 * the queued lambdas keep them.
 */
package com.adventnet.zoho.websheet.model.response.analyzer.impl;

import com.adventnet.zoho.websheet.model.response.analyzer.ResponseAnalyzer;
import com.adventnet.zoho.websheet.model.response.commandexecutor.CommandExecutor;
import com.adventnet.zoho.websheet.model.response.data.ActionIdentifierBean;
import com.adventnet.zoho.websheet.model.response.data.ActiveInfoBean;
import com.adventnet.zoho.websheet.model.response.data.DocumentMetaBean;
import com.adventnet.zoho.websheet.model.response.data.ImageBean;
import com.adventnet.zoho.websheet.model.response.data.SparklineBean;
import com.adventnet.zoho.websheet.model.response.generators.heritor.ConstraintResponseGenerator;
import com.adventnet.zoho.websheet.model.response.generators.heritor.DocumentResponseGenerator;
import com.adventnet.zoho.websheet.model.response.helper.RangeWrapper;
import com.adventnet.zoho.websheet.model.response.helper.ResponseHelper;
import com.adventnet.zoho.websheet.model.response.helper.SheetWrapper;
import com.adventnet.zoho.websheet.model.util.CommandConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * The response to a data request (a fetch of a document's data, or styles to sync): the parts
 * the helper's flags ask for, the cells of the ranges the meta data names ("ranges":
 * [{"sheetId", "boundry": [sr, sc, er, ec]}]), the images and sparklines of the active sheet
 * ("asn") and the last executed action ("leaid", or "lsid" of an action object).
 */
public class ResponseAnalyzerDataImpl implements ResponseAnalyzer {

    /**
     * Gets only DocumentResponseGenerator calls. They run in the order the flags are checked in
     * addCommands.
     */
    private final CommandExecutor commandExecutor = new CommandExecutor();
    /**
     * Gets only ConstraintResponseGenerator calls, which are the parts bounded by the user's view.
     */
    private final CommandExecutor constraintCommandExecutor = new CommandExecutor();
    private final CommandExecutor userSpecificCommandExecutor = new CommandExecutor();

    /**
     * Passes no styles map, so the sync styles call is never queued from this constructor,
     * whatever includeSyncStyles says.
     */
    public ResponseAnalyzerDataImpl(JSONObject metaData, ResponseHelper helper) {
        addCommands(metaData, helper, null);
    }

    /**
     * The action object is read as meta data, so its "leaid", "lsid", "asn" and "ranges" keys
     * drive the same choices.
     */
    public ResponseAnalyzerDataImpl(JSONObject actionObject, Map<String, Map<String, String>> stylesList, ResponseHelper helper) {
        addCommands(actionObject, helper, stylesList);
    }

    private void addCommands(JSONObject metaData, ResponseHelper helper, Map<String, Map<String, String>> stylesList) {
        if (helper.includeActionIdentifier) {
            // "leaid" wins when present. Otherwise "lsid" is used, and -1 when neither key exists.
            // For example, {"lsid": 12} gives 12.
            int lastExecutedActionId = metaData.has("leaid") ? metaData.getInt("leaid") : metaData.optInt("lsid", -1);
            // "isServerAction" counts as false when absent. The other arguments are fixed here and
            // not taken from the meta data.
            ActionIdentifierBean bean = new ActionIdentifierBean(-1, lastExecutedActionId, -1, 0, null, null, metaData.optBoolean("isServerAction"));
            commandExecutor.addCommand(DocumentResponseGenerator.class, generator -> generator.generateActionIdentifier(bean));
        }
        if (helper.includeDocumentMeta) {
            commandExecutor.addCommand(DocumentResponseGenerator.class, generator -> generator.generateDocumentMeta(new DocumentMetaBean(true)));
        }
        if (helper.includeSheetMeta) {
            commandExecutor.addCommand(DocumentResponseGenerator.class, generator -> generator.generateSheetResponse(Collections.singletonList(new SheetWrapper(false))));
        }
        if (helper.includeCellStyles) {
            commandExecutor.addCommand(DocumentResponseGenerator.class, DocumentResponseGenerator::generateCellStyles);
        }
        if (helper.includeRowHeadersDefinitions) {
            commandExecutor.addCommand(DocumentResponseGenerator.class, DocumentResponseGenerator::generateRowStyles);
        }
        if (helper.includeColumnHeadersDefinitions) {
            commandExecutor.addCommand(DocumentResponseGenerator.class, DocumentResponseGenerator::generateColumnStyles);
        }
        if (helper.includeUserMeta) {
            commandExecutor.addCommand(DocumentResponseGenerator.class, DocumentResponseGenerator::generateUserMetaInfo);
        }
        // Active info, images and sparklines all need "asn". Without it they are skipped silently,
        // even when their flags are set.
        if (helper.includeActiveInfo && metaData.has("asn")) {
            ActiveInfoBean bean = new ActiveInfoBean(metaData.getString("asn"), null, null, null);
            commandExecutor.addCommand(DocumentResponseGenerator.class, generator -> generator.generateActiveInfo(bean));
        }
        if (helper.includeDiscussions) {
            commandExecutor.addCommand(DocumentResponseGenerator.class, DocumentResponseGenerator::generateDiscussions);
        }
        if (helper.isContainsOleObj) {
            commandExecutor.addCommand(DocumentResponseGenerator.class, DocumentResponseGenerator::isDocumentContainsOleObjects);
        }
        if (helper.includeSyncStyles && stylesList != null) {
            // Copies the outer map, so later changes to the caller's map don't reach the queued
            // call. The inner maps are still shared.
            Map<String, Map<String, String>> styles = new HashMap<>(stylesList);
            commandExecutor.addCommand(DocumentResponseGenerator.class, generator -> generator.generateSyncStyles(styles));
        }
        if (helper.includeCellResponse && metaData.has("ranges")) {
            List<RangeWrapper> ranges = new ArrayList<>();
            // A missing or non-array "ranges" value makes getJSONArray throw, and then no analyzer
            // is built.
            JSONArray rangeArray = metaData.getJSONArray("ranges");
            for (int i = 0; i < rangeArray.length(); i++) {
                JSONObject range = rangeArray.getJSONObject(i);
                JSONArray boundary = range.getJSONArray("boundry");
                // A boundary of any other length is dropped without error. For example, [0, 0, 49,
                // 25] on sheet "s1" becomes rows 0–49 and columns 0–25 of "s1".
                if (boundary.length() == 4) {
                    ranges.add(new RangeWrapper(range.getString("sheetId"), boundary.getInt(0), boundary.getInt(1), boundary.getInt(2), boundary.getInt(3)));
                }
            }
            // Queued even when no entry survives, so the generator can get an empty list.
            constraintCommandExecutor.addCommand(ConstraintResponseGenerator.class, generator -> generator.generateCellResponse(ranges));
        }
        if (helper.includeImage && metaData.has("asn")) {
            // Only the active sheet's images are asked for, as a read.
            List<ImageBean> images = Collections.singletonList(new ImageBean(metaData.getString("asn"), CommandConstants.OperationType.READ));
            constraintCommandExecutor.addCommand(ConstraintResponseGenerator.class, generator -> generator.generateImageResponse(images));
        }
        if (helper.includeSparkline && metaData.has("asn")) {
            // Sparklines are likewise asked for the active sheet only.
            SparklineBean sparklines = new SparklineBean(metaData.getString("asn"));
            constraintCommandExecutor.addCommand(ConstraintResponseGenerator.class, generator -> generator.generateSparklineResponse(sparklines));
        }
    }

    @Override
    public CommandExecutor getCommandExecutor() {
        return commandExecutor;
    }

    @Override
    public CommandExecutor getConstraintCommandExecutor() {
        return constraintCommandExecutor;
    }

    @Override
    public CommandExecutor getUserSpecificCommandExecutor() {
        return userSpecificCommandExecutor;
    }
}
