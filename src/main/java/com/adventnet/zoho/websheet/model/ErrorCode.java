package com.adventnet.zoho.websheet.model;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The error codes an action can end with, and the error object sent to the client for one: the
 * code, its default text, how grave it is (message type) and how it is shown (display type).
 */
public final class ErrorCode {

    /** How grave a message is; STOP, WARNING and INFORMATION are also the validation message types. */
    public enum MsgType {
        STOP, WARNING, INFORMATION, ERROR
    }

    /** How the client shows a message. */
    public enum DisplayType {
        DIALOG, DIALOG_YES_NO, BANNER
    }

    /** The codes that have a message of their own. */
    private static final Set<String> DEFINED_CODES = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            "Error.Cell.Limit.Exceed", "Error.Row.Limit.Exceed", "Error.Column.Limit.Exceed",
            "Error.Starts.From.Row.Limit.Exceed", "Error.Sheet.Name.Exists", "Error.Fillseries.Limit.Exceed",
            "YouCannotChangeOnlyPartOfAnArray", "Error.Pivot.Table.Part.Change", "Error.Pivot.Limit.Exceed",
            "Error.Pivot.Filter.Exists", "Error.Filter.Pivot.Exists", "Error.Pivot.Field.Changed",
            "Error.Pivot.ProtectedRange", "Error.Copyclip.Does.Not.Exist", "Error.Macro.Name", "Skip.Action",
            "Error.Pivot.Overwrite.Data", "Error.Pivot.Overwrite.Data.Move", "Error.Pivot.Table.Overlaps.Create",
            "Error.Pivot.Table.Overlaps.With.Source", "Error.Action.Id.Mismatch",
            "Error.ProtectedRange.PermissionDenied", "ProtectedRange.alert.ProtectRangeMessage",
            "Error.Range.Or.Sheet.Locked", "Error.Range.Does.Not.Exist", "Error.Sheet.Limit.Exceed",
            "Error.Source.Document.Trashed", "Error.Document.Not.In.Shared.State", "Error.SizeExceed.Import.Col",
            "Error.SizeExceed.Import.Row", "Error.Add.Action.To.Queue", "Error.Action.Execution",
            "Error.Action.Reevaluate")));

    private ErrorCode() {
    }

    public static boolean isDefined(String code) {
        return code != null && DEFINED_CODES.contains(code);
    }

    /**
     * The error object for a code: "code", the default text under "message" when one is given,
     * "msgt" and "dt" (WARNING and DIALOG when not given) and the parameters of the text under
     * "params".
     */
    public static JSONObject getErrorMessage(String code, String defaultMessage, MsgType msgType, DisplayType displayType, Object... params) {
        JSONObject error = new JSONObject();
        error.put("code", code);
        if (defaultMessage != null) {
            error.put("message", defaultMessage);
        }
        error.put("msgt", (msgType == null ? MsgType.WARNING : msgType).name());
        error.put("dt", (displayType == null ? DisplayType.DIALOG : displayType).name());
        if (params != null && params.length > 0) {
            JSONArray array = new JSONArray();
            for (Object param : params) {
                array.put(param == null ? "" : param.toString());
            }
            error.put("params", array);
        }
        return error;
    }
}
