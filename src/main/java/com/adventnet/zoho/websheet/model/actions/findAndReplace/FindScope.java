package com.adventnet.zoho.websheet.model.actions.findAndReplace;

/**
 * Where a find looks: the selected range, the active cell's row or column, its sheet or the
 * whole workbook.
 */
public enum FindScope {
    RANGE, ROW, COLUMN, SHEET, WORKBOOK;

    /**
     * The scope of a find action's scope code: 250 the workbook, 251 the sheet, 252 the active
     * row, 253 the active column, any other the selected range.
     */
    public static FindScope getZSFindScopeForAction(int findInScope) {
        switch (findInScope) {
            case 250:
                return WORKBOOK;
            case 251:
                return SHEET;
            case 252:
                return ROW;
            case 253:
                return COLUMN;
            default:
                return RANGE;
        }
    }
}
