/*
 * A bag of public boolean flags that response building reads to choose its parts. It has no
 * methods, so any holder can set or clear a flag directly, and nothing checks how the flags
 * combine.
 */
package com.adventnet.zoho.websheet.model.response.helper;

/**
 * Which parts a response is to carry, set from the request's meta masks (document, sheet and user
 * parts) or by the action that builds the response. Every part is off until set.
 */
public class ResponseHelper {

    public boolean isFetchDataAction;
    /**
     * Independent of includeConditionalFormatRange; either may be set without the other.
     */
    public boolean includeAppliedConditionalCellStyles;
    public boolean includeActiveInfo;
    public boolean isContainsOleObj;
    public boolean includeCellResponse;
    public boolean includeSheetActiveInfo;
    /**
     * Row headers and their definitions are separate flags (see includeRowHeadersDefinitions), so
     * setting one leaves the other as it was. The same holds for the column pair.
     */
    public boolean includeRowHeaders;
    public boolean includeColumnHeaders;
    public boolean includeColumnLevelFormats;
    public boolean includeMergeCells;
    public boolean includeArrayFormulasRange;
    public boolean includeDataValidationRange;
    public boolean includeConditionalFormatRange;
    public boolean includeFilterDetails;
    public boolean includeFreezePanesInfo;
    public boolean includeHiddenRows;
    public boolean includeHiddenColumns;
    public boolean includeProtectedRange;
    public boolean includeFormRange;
    public boolean includeMaxUsedCell;
    public boolean isHideGrid;
    public boolean includeCheckBoxRange;
    public boolean includeImage;
    public boolean includeChartInfo;
    public boolean includeButtons;
    public boolean includeSparkline;
    public boolean includeZoomMeta;
    public boolean includeSheetView;
    public boolean includeSheetMeta;
    public boolean includeRowHeadersDefinitions;
    public boolean includeColumnHeadersDefinitions;
    public boolean includeCellStyles;
    public boolean includeActionIdentifier;
    public boolean includeDocumentMeta;
    public boolean includeFormSheets;
    public boolean includeProtectedSheet;
    public boolean includePivotInfo;
    public boolean includeNamedRangeInfo;
    public boolean includeDeluge;
    public boolean includeDiscussions;
    public boolean includeDocumentSettingsInfo;
    public boolean includeUserMeta;
    public boolean includeSyncStyles;
    public boolean isEvaluate;
}
