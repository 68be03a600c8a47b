/*
 * Callbacks the editor model uses to report workbook changes to the view layer: sheet structure,
 * grid and freeze state, locks, banners, merged cells, and OLE objects such as images, buttons and
 * charts. In the implementation shown, most sheet and grid callbacks only record state, which
 * onCompleteUpdate then applies in one pass, while the OLE callbacks act at once.
 */
package com.zoho.sheet.android.integration.editor.view.grid.helper;

import com.zoho.sheet.android.integration.editor.model.workbook.ole.ButtonPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.ole.ChartDataPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.ole.ImagePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.RangePreview;

import java.util.List;

public interface EditorInteractorPreview {

    void onSheetSwitch(String sheetId);

    void onSheetInserted(String sheetId);

    /**
     * isActiveSheet tells the view whether it must leave the sheet before its tab goes away.
     */
    void onSheetDeleted(String sheetId, boolean isActiveSheet);

    void onSheetMove(String sheetId, int newPosition);

    void onSheetRenamed(String sheetId, String newSheetName);

    void updateGrid();

    void updateBoundaries();

    /**
     * Implementations shown ignore sheet ids that are not the active sheet.
     */
    void updateFreezePanes(String sheetId);

    void refreshSelectionBox(String sheetId);

    void isContainsOleObj(boolean isCOntainsOleObj);

    void isVersionReverted(boolean isVersionRevert);

    void protectedSheetsRefresh();

    /**
     * Ends a batch of callbacks; the recorded changes are applied to the UI here.
     */
    void onCompleteUpdate();

    void onSheetTabColorChanged(String sheetId, String colorCode);

    void refreshContextMenu();

    void onMergeCellsUpdated(String sheetId);

    void refreshQuickFunctions();

    void onSheetLocked(String sheetId);

    void onSheetUnlocked(String sheetId);

    void updateLoggerBanner(String xaidString);

    /**
     * Several sheets can be unhidden by one call.
     */
    void onSheetUnHidden(String[] sheetIdArray);

    void onSheetHidden(String sheetId, boolean isActiveSheet);

    void updateActiveRange(String sheetId, RangePreview rangePreview);

    void initImageList(String sheetId, List<ImagePreview> list);

    void setChartData(String sheetId, List<ChartDataPreview> list);

    void onImageInserted(String sheetId, ImagePreview imagePreview);

    /**
     * Images are deleted by an int id, while buttons use a string id.
     */
    void onImageDeleted(String sheetId, int imageId);

    void onButtonDeleted(String sheetId, String id);

    void onImageMoved(String sheetId, ImagePreview from,ImagePreview to);

    void onImageResized(String sheetId, ImagePreview from,ImagePreview to);

    void onImageReplaced(String sheetId, ImagePreview from,ImagePreview to);

    void onButtonModified(String sheetId, ButtonPreview button);

    void modifyChart(String sheetId, ChartDataPreview modifiedData);

    void resizeChart(String sheetId, ChartDataPreview modifiedData);

    void deleteChart(String sheetId, String chartId);

    void moveChart(String sheetId,ChartDataPreview modifiedData);

    void insertChart(String sheetId, ChartDataPreview chartSheetPreview);

    void editChart(String sheetId, String[] chartInfo);
}
