/*
 * Implements an Android View that shows a spreadsheet grid preview and delegates all cell drawing
 * to ClipGridLayoutPreview, which receives the workbook and the shared GridDataControllerPreview
 * on each onDraw. The view tracks header sizes, freeze-pane sizes and a zoom flag that the
 * controller and SheetDetailsPreview read back through the getters. Callers supply the sheet
 * through setSheetInfo or invalidateView; invalidateView also refreshes the controller's pane info
 * and then requests a redraw. Size changes go to SheetDetailsPreview unless skipped, and
 * getContentBitmap renders a row and column range off screen into a new bitmap.
 */
package com.zoho.sheet.android.integration.editor.view.grid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.zoho.sheet.android.integration.editor.model.workbook.WorkbookPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.RangePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.SheetPreview;
import com.zoho.sheet.android.integration.editor.view.grid.helper.ClipGridLayoutPreview;
import com.zoho.sheet.android.integration.editor.view.grid.helper.GridDataControllerPreview;
import com.zoho.sheet.android.integration.editor.view.grid.helper.SheetDetailsPreview;
import com.zoho.sheet.android.integration.editor.view.grid.helper.TileInfoPreview;
import com.zoho.sheet.android.integration.utils.GridUtilsPreview;
import com.zoho.sheet.android.integration.utils.SpreadsheetHolderPreview;

@SuppressLint("DrawAllocation")
public class CanvasCellViewPreview extends View {

    private static final String TAG = "canvascellview";
    /**
     * Base header sizes before scaling; initialize multiplies them by device density, and
     * updateHeadersParameter later replaces that with the sheet zoom.
     */
    private static final int ROW_HEADER_LAYOUT_WIDTH = 30;
    private static final int COL_HEADER_LAYOUT_HEIGHT = 26;
    private int rowHeaderWidth = 0;
    private int colHeaderHeight = 0;
    private float[] matrix;
    /**
     * Frozen column width and frozen row height in pixels, set by callers and subtracted from the
     * space left for scrolling headers.
     */
    private int freezeColWt, freezeRowHt;
    /**
     * When skipGridSizeChange is true, onSizeChanged stops notifying sheetDetails; setSheetInfo
     * clears it again.
     */
    private boolean isZoom = false, skipGridSizeChange = false;
    private boolean hideHeaders = false;
    private SheetPreview activeSheet;
    private WorkbookPreview workbook;
    private SheetDetailsPreview sheetDetails;
    GridDataControllerPreview gridDataController;
    Bitmap mBufferedBitmap;
    Canvas mBufferedCanvas;
    ClipGridLayoutPreview clipGridLayout;

    private Context context;
    long startTime = 0;
    long drawtime = 0;

    public CanvasCellViewPreview(Context context, AttributeSet attrs, SheetDetailsPreview sheetDetails) {
        super(context, attrs);
        this.sheetDetails = sheetDetails;
        initialize(context);
    }

    public CanvasCellViewPreview(Context context, SheetDetailsPreview sheetDetails) {
        super(context);
        this.sheetDetails = sheetDetails;
        initialize(context);
    }


    private void initialize(Context context) {

        // Draws the view into a hardware layer.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        this.context = context;
        // Both helpers share this view and sheetDetails, so each constructor must assign
        // sheetDetails before calling initialize.
        gridDataController =new GridDataControllerPreview(this, sheetDetails);
        clipGridLayout = new ClipGridLayoutPreview(context, this, sheetDetails);
        //Increase factor while increasing header size
        rowHeaderWidth = (int) (ROW_HEADER_LAYOUT_WIDTH * (SpreadsheetHolderPreview.getInstance().getDeviceDensity() ));
        colHeaderHeight = (int)(COL_HEADER_LAYOUT_HEIGHT * (SpreadsheetHolderPreview.getInstance().getDeviceDensity() ));
    }

    public void setFreezeRowHt(int freezeRowHt) {
        this.freezeRowHt = freezeRowHt;
    }

    public void setFreezeColWt(int freezeColWt) {
        this.freezeColWt = freezeColWt;
    }

    public int getRowHeaderWidth() {
        return rowHeaderWidth;
    }

    public int getColHeaderHeight() {
        return colHeaderHeight;
    }

    public int getColumnHeaderWidth() {
        // For example, a 1080 px wide view with a 60 px row header and a 200 px frozen width
        // leaves 820 px.
        return getWidth() - rowHeaderWidth - freezeColWt;
    }

    public int getRowHeaderHeight() {
        return getHeight() - colHeaderHeight - freezeRowHt;
    }

    public int getFreezedRowHeadersHeight() {
        return freezeRowHt;
    }

    public int getFreezedColHeadersWidth() {
        return freezeColWt;
    }

    public int getFreezePaneHeight() {
        FreezeCellsInfoPreview freezeCellsObj = sheetDetails.getFreezeCellObj();
        // Pane value 1 or 2 makes the frozen rows count toward the height; getFreezePaneWidth
        // accepts 1 or 3 for columns, so pane 1 counts toward both.
        if (freezeCellsObj != null && (freezeCellsObj.getFreezedPane() == 2 ||
                freezeCellsObj.getFreezedPane() == 1)) {
            return freezeRowHt;
        }
        return 0;
    }

    public int getFreezePaneWidth() {
        FreezeCellsInfoPreview freezeCellsObj = sheetDetails.getFreezeCellObj();
        if (freezeCellsObj != null && (freezeCellsObj.getFreezedPane() == 3 ||
                freezeCellsObj.getFreezedPane() == 1)) {
            return freezeColWt;
        }
        return 0;
    }

    public void setZoom(boolean isZooming) {
        this.isZoom = isZooming;
    }

    public boolean isZooming() {
        return isZoom;
    }

    public void resetFreezeValues() {
        this.freezeColWt = 0;
        this.freezeRowHt = 0;
        // The controller keeps its own freeze values, so they are reset too to keep both sides in
        // step.
        gridDataController.resetFreezeValues();
    }

    public void setSheetInfo(SheetPreview activeSheet) {
        this.activeSheet = activeSheet;
        // A new sheet re-enables size-change forwarding and recomputes header sizes from that
        // sheet's zoom.
        skipGridSizeChange = false;
        updateHeadersParameter();
    }

    public void updateHeadersParameter() {
        if (activeSheet != null) {
            // Hidden headers take zero space; otherwise the base size is scaled by the sheet zoom
            // through multiplyFactor. Nothing changes while no sheet is set.
            this.rowHeaderWidth = hideHeaders ? 0 : (int) GridUtilsPreview.multiplyFactor(ROW_HEADER_LAYOUT_WIDTH, activeSheet.getZoom());
            this.colHeaderHeight = hideHeaders ? 0 : (int) GridUtilsPreview.multiplyFactor(COL_HEADER_LAYOUT_HEIGHT, activeSheet.getZoom());
        }
    }


    public void updateHeaderPaint() {
        gridDataController.updateHeaderPaint();
    }

    public void hideHeaders(boolean hideHeader, boolean updateBoundaryInfo) {
        this.hideHeaders = hideHeader;
        updateHeadersParameter();
        if (updateBoundaryInfo) {
            // Grid boundaries are recalculated only on request, so callers can batch several
            // header changes.
            sheetDetails.updateGridBoundaries(true);
        }
    }


    public boolean isHeadersHidden() {
        return hideHeaders;
    }

    public void skipGridSizeChange(boolean isSkipGrid) {
        this.skipGridSizeChange = isSkipGrid;
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Forwarding is skipped when sheetDetails is null or a caller has set skipGridSizeChange.
        if(sheetDetails != null && !skipGridSizeChange) {
            sheetDetails.gridSizeChanged(w, h, oldw, oldh);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawtime=System.currentTimeMillis();
        clipGridLayout.clipRectLayout(canvas, workbook, gridDataController);
    }


    public void invalidateView(WorkbookPreview workbook, boolean resetGridProperties) {
        this.workbook = workbook;
        // The active sheet is always re-read from sheetDetails here, which overrides any sheet
        // passed to setSheetInfo. Header sizes are not recomputed.
        this.activeSheet = sheetDetails.getCurrentSheet();
        mainThread(resetGridProperties);
    }


    private void mainThread(boolean resetProperties)
    {
        // Grid properties are reset only on request, and pane info is always refreshed before
        // invalidate so the next onDraw uses current data.
        if(resetProperties) {
            gridDataController.resetGridProperties();
        }
        gridDataController.updatePaneInfo(workbook, activeSheet);
        invalidate();
    }



    public void updateGridInfo() {
        gridDataController.updateGridCell();
        invalidate();
    }

    public void updateBitmapCacheRange(RangePreview rangeAddress){
        gridDataController.updateBitmapCacheRange(rangeAddress);
    }

    public void updateBitmapCache(int startRow, int startCol, int endRow, int endCol){
        // The range is always cached for the pane named "pane0".
        gridDataController.cacheBitmapOutsideViewport(startRow, startCol, endRow, endCol, "pane0");
    }

    /**
     * top and bottom are row indexes and left and right are column indexes, all inclusive. Each
     * branch builds a bitmap whose height runs from the top of row top to the bottom of row
     * bottom, scaled with a factor of 1.
     */
    public Bitmap getContentBitmap(int top,int bottom,int left,int right){
        // The compute object targets "pane0" with a fresh TileInfoPreview and draws through the
        // shared controller and current workbook.
        ComputeGridDataPreview gridData = new ComputeGridDataPreview(context,top,bottom,left,right,0,0,"pane0",
                gridDataController,workbook,new TileInfoPreview(),false);

        Bitmap bmp;
        Canvas canvas;

        // The branch depends on which of the controller's two points are positive.
        if(gridDataController.getCoLeftPoint()>0 && gridDataController.getCoRightPoint()>0) {
            // When both points are positive, the width is the distance between them; for example,
            // points at 100 and 400 give a 300 px wide bitmap.
            bmp = Bitmap.createBitmap((int)(GridUtilsPreview.multiplyFactor((int)GridUtilsPreview.divideFactor(gridDataController.getCoRightPoint(),1) - (int)GridUtilsPreview.divideFactor(gridDataController.getCoLeftPoint(),1),1)
                    ), (int)GridUtilsPreview.multiplyFactor(activeSheet.getRowTop(bottom)- activeSheet.getRowTop(top) +activeSheet.getRowHeight(bottom),1) , Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bmp);
            // A new ARGB_8888 bitmap starts transparent, so it is filled white before any cells
            // are drawn onto it.
            canvas.drawColor(Color.WHITE);
            gridData.setCanvas(canvas);
            // The top row's top edge and the left column's left edge are passed as the offsets for
            // the cell rectangles.
            gridData.calcCellsRect(top, bottom, left, right, GridUtilsPreview.multiplyFactor(activeSheet.getRowTop(top),1), GridUtilsPreview.multiplyFactor(activeSheet.getColumnLeft(left),1),false);
        }else if(gridDataController.getCoLeftPoint()>0){
            float left_freezeborder_x = (int)GridUtilsPreview.divideFactor(gridDataController.getCoLeftPoint(),1);
            // When only the left point is positive, the width runs from that point to the left
            // edge of column right+1, which is the right edge of column right.
            bmp = Bitmap.createBitmap(((int)( GridUtilsPreview.multiplyFactor(activeSheet.getColumnLeft(right+1),1))-(int)(GridUtilsPreview.multiplyFactor(left_freezeborder_x,1)))
                    , (int)GridUtilsPreview.multiplyFactor(activeSheet.getRowTop(bottom)- activeSheet.getRowTop(top) +activeSheet.getRowHeight(bottom),1) , Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bmp);
            canvas.drawColor(Color.WHITE);
            // Dividing the left point by the width of column right and truncating picks the column
            // whose left edge is the x offset; for example, 300 / 100 gives column 3.
            int freezeColumn = (int) (left_freezeborder_x / activeSheet.getColumnWidth(right));
            gridData.setCanvas(canvas);
            gridData.calcCellsRect(top, bottom, left, right, GridUtilsPreview.multiplyFactor(activeSheet.getRowTop(top),1),GridUtilsPreview.multiplyFactor(activeSheet.getColumnLeft(freezeColumn),1),false);

        }else {

            // When neither point is positive, the width covers columns left through right; for
            // example, left at 0 and column right at 200 with a width of 100 gives 300 px.
            bmp = Bitmap.createBitmap((int)GridUtilsPreview.multiplyFactor(activeSheet.getColumnLeft(right)- activeSheet.getColumnLeft(left) + activeSheet.getColumnWidth(right),1)
                    , (int)GridUtilsPreview.multiplyFactor(activeSheet.getRowTop(bottom)- activeSheet.getRowTop(top) +activeSheet.getRowHeight(bottom),1), Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bmp);
            canvas.drawColor(Color.WHITE);
            gridData.setCanvas(canvas);
            gridData.calcCellsRect(top, bottom, left, right, GridUtilsPreview.multiplyFactor(activeSheet.getRowTop(top),1),GridUtilsPreview.multiplyFactor(activeSheet.getColumnLeft(left),1),false);

        }

        return bmp;
    }

    public void setValidateOnUi(boolean validateOnUi) {
        // The flag is stored only in the controller, which is where it takes effect.
        gridDataController.setValidateOnUi(validateOnUi);
    }

}
