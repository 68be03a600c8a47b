/*
 * Turns the sheet's visible area into square tiles of 256 pixels and into header label data for a
 * grid canvas. updatePaneInfo is the main entry point. It widens the viewport by one screen in
 * each direction and works out which tile keys of the form "row:col:pane" each pane needs. It then
 * hands missing tiles to ComputeGridDataPreview tasks, either on a fixed thread pool or inline
 * when UI-thread validation is on. updateHeaders and updateHeaderPaint fill four PaneInfoPreview
 * objects with header text and divider points. The paintFullViewPort flag chooses between a full
 * pass and an incremental pass that covers only newly exposed strips, and resetGridProperties and
 * updateGridCell set it back to true.
 */
package com.zoho.sheet.android.integration.editor.view.grid.helper;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import androidx.core.content.ContextCompat;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.View;

import com.zoho.sheet.android.integration.R;
import com.zoho.sheet.android.integration.editor.model.selection.ActiveInfo.SelectionPropsPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.WorkbookPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.data.CellContentPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.RangePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.impl.RangeImplPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.CachedViewportBoundariesPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.SheetPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.ViewportBoundariesPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.style.CellStylePreview;
import com.zoho.sheet.android.integration.editor.view.grid.CanvasCellViewPreview;
import com.zoho.sheet.android.integration.editor.view.grid.ComputeGridDataPreview;
import com.zoho.sheet.android.integration.editor.view.grid.FreezeCellsInfoPreview;
import com.zoho.sheet.android.integration.utils.CellStyleUtilPreview;
import com.zoho.sheet.android.integration.utils.GridUtilsPreview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Controls the Grid data.
 */
public class GridDataControllerPreview
{
	private static final String TAG = "gridcontent";
	// Edge length of a square tile in pixels
	private static final float TILE_DIMENSION = 256.0F;
	/**
	 * Row and column span whose header labels were already collected for the scrolling pane.
	 * updateHeaders compares the viewport against these so that it labels only rows or columns
	 * that are new. clearAllHeaderInfo and resetGridProperties move them back to the current
	 * viewport.
	 */
	int rowSt;
	int rowEnd;
	int colSt;
	int colEnd;
	/**
	 * Same tracking as above for the frozen row and column bounds, taken from the viewport's
	 * freeze start and end values.
	 */
	int freezeRowSt;
	int freezeRowEnd;
	int freezeColSt;
	int freezeColEnd;
	/**
	 * Both start at -1 and are only read back through getCoRightPoint and getCoLeftPoint in this
	 * class.
	 */
	float coRightPoint = -1;
	float coLeftPoint = -1;
	/**
	 * Holds 2 in dp until the constructor multiplies it by screen density and truncates it to int,
	 * so density 3.0 gives 6 and density 1.5 gives 3.
	 */
	int textPadding = 2;
	/**
	 * Base size for header text; header labels use this value minus 3, scaled by the sheet zoom.
	 */
	float defaultTextSize = 13.333333F;
	float dividerStroke = 1.5f;
	/**
	 * Applied to every header TextPaint; no value is assigned to it in this class.
	 */
	Typeface robotoMedium;
	/**
	 * Rows and columns already covered by tile requests. A -1 in any bound marks the record as
	 * unset, and updatePaneInfo or calcLargerViewPort then seeds it from the visible viewport.
	 */
	CachedViewportBoundariesPreview cacheViewports;
	DisplayMetrics mDisplayMetric;
	/**
	 * Both maps are cleared by resetGridProperties; getCachedCellContent and getCachedCellStyle
	 * read the sheet directly instead of looking here.
	 */
	HashMap cachedCellContentMap = new HashMap();
	HashMap cachedCellStyleMap = new HashMap();
	/**
	 * True asks for a full pass over the viewport plus background precaching of the widened area.
	 * updatePaneInfo clears it after one pass, so later calls only fetch strips that scroll into
	 * range. While it is true, updateTileData does not mark tiles as running.
	 */
	boolean paintFullViewPort = true;
	/**
	 * When true, backgroundTask computes tile data synchronously on the calling thread, and
	 * invalidateGridFromWorkerThread skips postInvalidate.
	 */
	boolean valdidateOnUIThread = false;
	/**
	 * Header label and divider data, as two lists for the scrolling pane and two for frozen rows
	 * and frozen columns. The public getters hand them to the drawing side.
	 */
	PaneInfoPreview paneRowHeaderInfo = new PaneInfoPreview();
	PaneInfoPreview paneFreezeRowHeaderInfo = new PaneInfoPreview();
	PaneInfoPreview paneColHeaderInfo = new PaneInfoPreview();
	PaneInfoPreview paneFreezeColHeaderInfo = new PaneInfoPreview();
	/**
	 * Tile keys that redrawBitmap has marked for recomputation. calcBitmapToBeRedrawn drains them
	 * at the end of updatePaneInfo.
	 */
	ArrayList redrawBitmapList = new ArrayList();
	CanvasCellViewPreview canvasCellView;
	SheetDetailsPreview sheetDetails;
	WorkbookPreview workbook;
	SheetPreview activeSheet;
	/**
	 * Worker pool sized to the number of available processors. Per-tile tasks and range precache
	 * tasks both run here.
	 */
	ExecutorService executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
	/**
	 * Tile store keyed by "tileRow:tileCol:pane" that also tracks which keys have a task in
	 * flight.
	 */
	private BitmapCache mMemoryCache;
	long starttime = 0;
	/**
	 * Default header text colour, resolved once from resources.
	 */
	int header_text_color;

    /**
     * Constructor of this class.
     * @param view Reference to {@link CanvasCellViewPreview}
	 * @param sd Reference to {@link SheetDetailsPreview}
     */
    public GridDataControllerPreview(CanvasCellViewPreview view,SheetDetailsPreview sd)
    {
		canvasCellView = view;
		sheetDetails = sd;
		mDisplayMetric = canvasCellView.getContext().getApplicationContext().getResources().getDisplayMetrics();
		header_text_color = ContextCompat.getColor(canvasCellView.getContext(), R.color.header_text_color);
		// Converts the padding from dp to pixels; the int cast drops any fraction.
		textPadding = (int)(textPadding * mDisplayMetric.density );
		// maxMemory is in bytes, so dividing by 1024 gives kilobytes, and the cache receives a
		// quarter of that. For example, a 256 MB limit gives 262144 KB and a cache size of 65536.
		final long maxMemory = Runtime.getRuntime().maxMemory() / 1024;
        final int cacheSize = (int) (maxMemory / 4);
		mMemoryCache = new MemoryCachePreview(cacheSize);
		cacheViewports = new CachedViewportBoundariesPreview();
    }

	/**
	 * Zeroes the freeze bounds and the freeze scroll offsets on the current sheet's viewport, and
	 * does nothing when no sheet is current. It also stores that sheet in activeSheet, which the
	 * tile and header code reads later.
	 */
	public void resetFreezeValues()
	{
		activeSheet = sheetDetails.getCurrentSheet();
		if(activeSheet != null) {
			activeSheet.getViewportBoundaries().setFreezeStartRow(0);
			activeSheet.getViewportBoundaries().setFreezeEndRow(0);

			activeSheet.getViewportBoundaries().setFreezeStartCol(0);
			activeSheet.getViewportBoundaries().setFreezeEndCol(0);

			activeSheet.getViewportBoundaries().setHorizontalFreezeScroll(0);
			activeSheet.getViewportBoundaries().setVerticalFreezeScroll(0);
		}
	}

	/**
	 * Returns a new empty PaneInfoPreview, separate from the four that this controller fills.
	 */
	public PaneInfoPreview createPaneInfo()
	{
		return new PaneInfoPreview();
	}

    /**
     * Computes the tiles to draw for the viewport and its surrounding area in each pane.
     */
    public void updatePaneInfo(WorkbookPreview workbookObj, SheetPreview sheetObject)
    {
		starttime = System.currentTimeMillis();
		workbook = workbookObj;
		activeSheet = sheetObject;
		ViewportBoundariesPreview vport;
		FreezeCellsInfoPreview freezedObj = sheetDetails.getFreezeCellObj();
		// Without a freeze object the method returns with no tiles requested and both flags left
		// as they were.
		if(freezedObj != null)
		{
			vport = activeSheet.getViewportBoundaries();
			int startRow = vport.getStartRow();
			int endRow = vport.getEndRow();
			int startCol = vport.getStartCol();
			int endCol = vport.getEndCol();
			
			// Headers are handled first. updateHeaders reads paintFullViewPort before this method
			// clears it further down, so both steps run in the same mode.
			updateHeaders(vport, freezedObj);
			
			// Pixel edges of the visible cells computed at factor 1, the same factor getTileRowCol
			// uses when it maps cells to tiles.
			float startRowY = GridUtilsPreview.multiplyFactor(activeSheet.getRowTop(startRow),1);
			float endRowY = GridUtilsPreview.multiplyFactor(activeSheet.getRowTop(endRow)+activeSheet.getRowHeight(endRow),1);
			float startColX = GridUtilsPreview.multiplyFactor(activeSheet.getColumnLeft(startCol),1);
			float endColX = GridUtilsPreview.multiplyFactor(activeSheet.getColumnLeft(endCol)+activeSheet.getColumnWidth(endCol),1);
			// Size of the cell area without headers. It is the margin added on each side, so tiles
			// one screen away are requested before they scroll into view.
			int viewHeight = canvasCellView.getHeight() - canvasCellView.getColHeaderHeight();
			int viewWidth = canvasCellView.getWidth() - canvasCellView.getRowHeaderWidth();
			// Widens upward by one screen and clamps at 0. For example, a top edge of 300 px with
			// a 1000 px view becomes 0.
			startRowY -= viewHeight;
			if(!(startRowY > 0))
			{
				startRowY = 0;
			}
			
			// The lower and right edges are not clamped in pixels; their row and column indexes
			// are capped further down.
			endRowY += viewHeight ;
			startColX -= viewWidth;
			if(!(startColX > 0))
			{
				startColX = 0;
			}
			
			endColX += viewWidth;
			
			// Maps the widened pixel edges back to row and column indexes.
			int newStartRow = activeSheet.getRowHeaderPosition(GridUtilsPreview.divideFactor(startRowY,1));
			int newEndRow = activeSheet.getRowHeaderPosition(GridUtilsPreview.divideFactor(endRowY,1));
			int newStartCol = activeSheet.getColHeaderPosition(GridUtilsPreview.divideFactor(startColX,1));
			int newEndCol = activeSheet.getColHeaderPosition(GridUtilsPreview.divideFactor(endColX,1));

			// Total range recorded for the scrolling pane. When present, it limits the widened
			// indexes on each side.
			RangePreview range = activeSheet.getCachedViewportBoundaries().getTotalRangesfromMap("pane0");
			if(newStartCol < 0)
			{
				newStartRow = 0;
			}
			else if(range != null && newStartRow < range.getStartRow())
			{
				newStartRow = range.getStartRow();
			}
			if(newStartCol < 0)
			{
				newStartCol = 0;
			}
			else if(range != null &&  newStartCol < range.getStartCol())
			{
				newStartCol = range.getStartCol();
			}
			// The caps of 256 columns and 65536 rows are checked first; only when an index is
			// under its cap does the pane0 range end limit it.
			if (newEndCol > 256)
			{
				newEndCol = 256;
			}
			else if(range != null && newEndCol > range.getEndCol())
			{
				newEndCol = range.getEndCol();
			}
			if (newEndRow > 65536)
			{
				newEndRow = 65536;
			}
			else if(range != null && newEndRow > range.getEndRow())
			{
				newEndRow = range.getEndRow();
			}

			// Seeds the coverage record from the visible viewport while any bound still holds the
			// -1 sentinel, for example right after resetGridProperties.
			if(cacheViewports.getStartRow() == -1 || cacheViewports.getEndRow() == -1 || cacheViewports.getStartCol() == -1 ||
					cacheViewports.getEndCol() == -1)
			{
				cacheViewports.setStartRow(vport.getStartRow());
				cacheViewports.setEndRow(vport.getEndRow());
				cacheViewports.setStartCol(vport.getStartCol());
				cacheViewports.setEndCol(vport.getEndCol());
			}

			// Records whether the incremental branches below extended the covered rows or columns,
			// so the coverage is updated once at the end.
			boolean rowChanged = false, colChanged = false;
			int popRowSt, popRowEnd, popColSt, popColEnd;

			// Full pass: request tiles for exactly the viewport, then queue one background job for
			// the widened range so that neighbouring tiles are ready.
			if(paintFullViewPort == true) {
				popRowSt = vport.getStartRow();
				popRowEnd = vport.getEndRow();
				popColSt = vport.getStartCol();
				popColEnd = vport.getEndCol();
				// calcPointsForRange ignores the scroll, panel-offset and last arguments; only the
				// four indexes and the pane name shape the request.
				calcPointsForRange(popRowSt, popRowEnd, popColSt, popColEnd, 0, 0, canvasCellView.getFreezedRowHeadersHeight() +
						canvasCellView.getColHeaderHeight(), canvasCellView.getFreezedColHeadersWidth() +
						canvasCellView.getRowHeaderWidth(), "pane0", false);
				cacheBitmapOutsideViewport(newStartRow, newEndRow, newStartCol, newEndCol, "pane0");
			} else {

				// Incremental rows, one direction per call, with downward growth checked first. If
				// the old end lies above the new start, the strip begins at the new start so
				// skipped rows are not requested. For example, covered rows 0-80 and a widened
				// range of 40-120 give a request for rows 80-120.
				if(newEndRow > cacheViewports.getEndRow())
				{
					if(cacheViewports.getEndRow() < newStartRow){
						cacheViewports.setEndRow(newStartRow);
					}
					popRowSt = cacheViewports.getEndRow();
					popRowEnd = newEndRow;
					popColSt = newStartCol;
					popColEnd = newEndCol;
					calcPointsForRange(popRowSt, popRowEnd, popColSt, popColEnd, 0, 0, canvasCellView.getFreezedRowHeadersHeight() +
							canvasCellView.getColHeaderHeight(), canvasCellView.getFreezedColHeadersWidth() +
							canvasCellView.getRowHeaderWidth(), "pane0", true);
					rowChanged = true;
				}
				else if(newStartRow < cacheViewports.getStartRow())
				{
					// Upward growth: the request runs from the new start to the old covered start,
					// which is first lowered to the new end if the jump passed the old range
					// entirely.
					if(cacheViewports.getStartRow() > newEndRow){
						cacheViewports.setStartRow(newEndRow);
					}
					popRowSt = newStartRow;
					popRowEnd = cacheViewports.getStartRow();
					popColSt = newStartCol;
					popColEnd = newEndCol;
					calcPointsForRange(popRowSt, popRowEnd, popColSt, popColEnd, 0, 0, canvasCellView.getFreezedRowHeadersHeight() +
							canvasCellView.getColHeaderHeight(), canvasCellView.getFreezedColHeadersWidth() +
							canvasCellView.getRowHeaderWidth(), "pane0", true);
					rowChanged = true;
				}

				// Columns follow the same pattern. Each strip spans the full widened row range, so
				// corners exposed by diagonal scrolling are included.
				if(newEndCol > cacheViewports.getEndCol())
				{
					if(cacheViewports.getEndCol() < newStartCol){
						cacheViewports.setEndCol(newStartCol);
					}
					popRowSt = newStartRow;
					popRowEnd = newEndRow;
					popColSt = cacheViewports.getEndCol();
					popColEnd = newEndCol;
					calcPointsForRange(popRowSt, popRowEnd, popColSt, popColEnd, 0, 0, canvasCellView.getFreezedRowHeadersHeight() +
							canvasCellView.getColHeaderHeight(), canvasCellView.getFreezedColHeadersWidth() +
							canvasCellView.getRowHeaderWidth(), "pane0", true);
					colChanged = true;
				}
				else if(newStartCol < cacheViewports.getStartCol())
				{
					if(cacheViewports.getStartCol() > newEndCol){
						cacheViewports.setStartCol(newEndCol);
					}
					popRowSt = newStartRow;
					popRowEnd = newEndRow;
					popColSt = newStartCol;
					popColEnd = cacheViewports.getStartCol();
					calcPointsForRange(popRowSt, popRowEnd, popColSt, popColEnd, 0, 0, canvasCellView.getFreezedRowHeadersHeight() +
							canvasCellView.getColHeaderHeight(), canvasCellView.getFreezedColHeadersWidth() +
							canvasCellView.getRowHeaderWidth(), "pane0", true);
					colChanged = true;
				}
			}
			
			// Pane type 2 works on rows 0 through getFreezedRows()-1 under the name pane1, across
			// the widened columns.
			if(freezedObj.getFreezedPane() == 2)
			{
				if (paintFullViewPort == false) {
					// The whole frozen-row band is requested again, not a strip, whenever the
					// freeze range or the scroll range grows vertically.
					if (vport.getFreezeEndRow() > freezeRowEnd || newEndRow > this.cacheViewports.getEndRow()) {
						if (freezeRowEnd < vport.getFreezeStartRow()) {
							freezeRowEnd = vport.getFreezeStartRow();
						}
						popRowSt = 0;
						popRowEnd = freezedObj.getFreezedRows() - 1;
						popColSt = newStartCol;
						popColEnd = newEndCol;
						calcPointsForRange(popRowSt, popRowEnd, popColSt, popColEnd, 0, 0, canvasCellView.getColHeaderHeight(),
								canvasCellView.getRowHeaderWidth(), "pane1", false);
					} else if (vport.getFreezeStartRow() < freezeRowSt || newStartRow < this.cacheViewports.getStartRow()) {
						if (freezeRowSt > vport.getFreezeEndRow()) {
							freezeRowSt = vport.getFreezeEndRow();
						}
						popRowSt = 0;
						popRowEnd = freezedObj.getFreezedRows() - 1;
						popColSt = newStartCol;
						popColEnd = newEndCol;
						calcPointsForRange(popRowSt, popRowEnd, popColSt, popColEnd, 0, 0, canvasCellView.getColHeaderHeight(),
								canvasCellView.getRowHeaderWidth(), "pane1", false);
					}
					// Column growth adds the frozen rows for the newly covered columns to pane1.
					if (newEndCol > this.cacheViewports.getEndCol()) {
						if (cacheViewports.getEndCol() < newStartCol) {
							cacheViewports.setEndCol(newEndCol);
						}
						popRowSt = 0;
						popRowEnd = freezedObj.getFreezedRows() - 1;
						popColSt = cacheViewports.getEndCol();
						popColEnd = newEndCol;
						calcPointsForRange(popRowSt, popRowEnd, popColSt, popColEnd, 0, 0, canvasCellView.getColHeaderHeight(),
								canvasCellView.getRowHeaderWidth(), "pane1", false);
						colChanged = true;
					} else if (newStartCol < this.cacheViewports.getStartCol()) {
						if (cacheViewports.getStartCol() > newEndCol) {
							cacheViewports.setStartCol(newEndCol);
						}
						popRowSt = 0;
						popRowEnd = freezedObj.getFreezedRows() - 1;
						popColSt = newStartCol;
						popColEnd = cacheViewports.getEndCol();
						calcPointsForRange(popRowSt, popRowEnd, popColSt, popColEnd, 0, 0, canvasCellView.getColHeaderHeight(),
								canvasCellView.getRowHeaderWidth(), "pane1", false);
						colChanged = true;
					}
				} else {
					// Full pass: tiles for the visible freeze rows across the viewport columns,
					// then a precache job for every frozen row over the widened columns.
					popRowSt = vport.getFreezeStartRow();
					popRowEnd = vport.getFreezeEndRow();
					popColSt = vport.getStartCol();
					popColEnd = vport.getEndCol();
					calcPointsForRange(popRowSt, popRowEnd, popColSt, popColEnd, 0, 0, canvasCellView.getColHeaderHeight(),
							canvasCellView.getRowHeaderWidth(), "pane1", false);
					cacheBitmapOutsideViewport(0, freezedObj.getFreezedRows() - 1, newStartCol, newEndCol, "pane1");
				}
			}
			else if(freezedObj.getFreezedPane() == 3)
			{
				// Pane type 3 works on columns 0 through getFreezedColumns()-1 under the name
				// pane1, across the widened rows.
				if (paintFullViewPort == false) {
					if (newEndRow > this.cacheViewports.getEndRow()) {
						if (cacheViewports.getEndRow() < newStartRow) {
							cacheViewports.setEndRow(newStartRow);
						}
						popRowSt = cacheViewports.getEndRow();
						popRowEnd = newEndRow;
						popColSt = 0;
						popColEnd = freezedObj.getFreezedColumns() - 1;
						calcPointsForRange(popRowSt, popRowEnd, popColSt, popColEnd, 0, 0, canvasCellView.getColHeaderHeight(),
								canvasCellView.getRowHeaderWidth(), "pane1", false);
						rowChanged = true;
					} else if (newStartRow < this.cacheViewports.getStartRow()) {
						if (cacheViewports.getStartRow() > newEndRow) {
							cacheViewports.setStartRow(newEndRow);
						}
						popRowSt = newStartRow;
						popRowEnd = cacheViewports.getStartRow();
						popColSt = 0;
						popColEnd = freezedObj.getFreezedColumns() - 1;
						calcPointsForRange(popRowSt, popRowEnd, popColSt, popColEnd, 0, 0, canvasCellView.getColHeaderHeight(),
								canvasCellView.getRowHeaderWidth(), "pane1", false);
						rowChanged = true;
					}
					// Freeze-column growth, or growth to the right, requests the whole
					// frozen-column band again for the widened rows.
					if (vport.getFreezeEndCol() > freezeColEnd || newEndCol > this.cacheViewports.getEndCol()) {
						if (freezeColEnd < vport.getFreezeStartCol()) {
							freezeColEnd = vport.getFreezeStartCol();
						}
						popRowSt = newStartRow;
						popRowEnd = newEndRow;
						popColSt = 0;
						popColEnd = freezedObj.getFreezedColumns() - 1;
						calcPointsForRange(popRowSt, popRowEnd, popColSt, popColEnd, 0, 0, canvasCellView.getColHeaderHeight(),
								canvasCellView.getRowHeaderWidth(), "pane1", false);
					} else if (vport.getFreezeStartCol() < freezeColSt || newStartCol < this.cacheViewports.getStartCol()) {
						if (freezeColSt > vport.getFreezeEndCol()) {
							freezeColSt = vport.getFreezeEndCol();
						}
						popRowSt = newStartRow;
						popRowEnd = newEndRow;
						popColSt = 0;
						popColEnd = freezedObj.getFreezedColumns() - 1;
						calcPointsForRange(popRowSt, popRowEnd, popColSt, popColEnd, 0, 0, canvasCellView.getColHeaderHeight(),
								canvasCellView.getRowHeaderWidth(), "pane1", false);
					}
				} else {
					// Full pass: tiles for the visible freeze columns across the viewport rows,
					// then a precache job for every frozen column over the widened rows.
					popRowSt = vport.getStartRow();
					popRowEnd = vport.getEndRow();
					popColSt = vport.getFreezeStartCol();
					popColEnd = vport.getFreezeEndCol();
					calcPointsForRange(popRowSt, popRowEnd, popColSt, popColEnd, 0, 0, canvasCellView.getColHeaderHeight(),
							canvasCellView.getRowHeaderWidth(), "pane1", false);
					cacheBitmapOutsideViewport(newStartRow, newEndRow, 0, freezedObj.getFreezedColumns() - 1, "pane1");
				}
			}
			else if(freezedObj.getFreezedPane() == 1)
			{
				// Pane type 1 freezes both rows and columns. pane1 is the top-left corner, pane2
				// is the frozen rows to its right and pane3 is the frozen columns below it, and
				// each gets its own panel offset.
				if (paintFullViewPort == true) {
					//To draw top-left area (freezed)
					popRowSt = vport.getFreezeStartRow();
					popRowEnd = vport.getFreezeEndRow();
					popColSt = vport.getFreezeStartCol();
					popColEnd = vport.getFreezeEndCol();
					calcPointsForRange(popRowSt, popRowEnd, popColSt, popColEnd, 0, 0, canvasCellView.getColHeaderHeight(),
							canvasCellView.getRowHeaderWidth(), "pane1", false);

					//To draw top-right area (freezed)
					popRowSt = vport.getFreezeStartRow();
					popRowEnd = vport.getFreezeEndRow();
					popColSt = vport.getStartCol();
					popColEnd = vport.getEndCol();
					calcPointsForRange(popRowSt, popRowEnd, popColSt, popColEnd, 0, 0, canvasCellView.getColHeaderHeight(),
							canvasCellView.getFreezedColHeadersWidth() + canvasCellView.getRowHeaderWidth(),
							"pane2", false);

					//To draw bottom-left area (freezed)
					popRowSt = vport.getStartRow();
					popRowEnd = vport.getEndRow();
					popColSt = vport.getFreezeStartCol();
					popColEnd = vport.getFreezeEndCol();
					calcPointsForRange(popRowSt, popRowEnd, popColSt, popColEnd, 0, 0, canvasCellView.getFreezedRowHeadersHeight() +
							canvasCellView.getColHeaderHeight(), canvasCellView.getRowHeaderWidth(), "pane3", false);

					// Precache jobs for all three frozen areas: the corner in full, pane2 over the
					// widened columns and pane3 over the widened rows.
					cacheBitmapOutsideViewport(0,freezedObj.getFreezedRows()-1, 0,freezedObj.getFreezedColumns()-1,"pane1");
					cacheBitmapOutsideViewport(0,freezedObj.getFreezedRows()-1,newStartCol,newEndCol,"pane2");
					cacheBitmapOutsideViewport(newStartRow,newEndRow,0,freezedObj.getFreezedColumns()-1,"pane3");

				} else {
					//Drawing bottom-left area
					if(newEndRow > cacheViewports.getEndRow()) {
						if(cacheViewports.getEndRow() < newStartRow){
							cacheViewports.setEndRow(newStartRow);
						}
						// pane3 strip: the newly covered rows across every frozen column.
						popRowSt = cacheViewports.getEndRow();
						popRowEnd = newEndRow;
						popColSt = 0;
						popColEnd = freezedObj.getFreezedColumns() - 1;
						calcPointsForRange(popRowSt, popRowEnd, popColSt, popColEnd, 0, 0, canvasCellView.getFreezedRowHeadersHeight() +
								canvasCellView.getColHeaderHeight(), canvasCellView.getRowHeaderWidth(), "pane3", false);
						rowChanged = true;
					} else if (newStartRow < this.cacheViewports.getStartRow()) {
						if (cacheViewports.getStartRow() > newEndRow) {
							cacheViewports.setStartRow(newEndRow);
						}
						popRowSt = newStartRow;
						popRowEnd = cacheViewports.getStartRow();
						popColSt = 0;
						popColEnd = freezedObj.getFreezedColumns() - 1;
						calcPointsForRange(popRowSt, popRowEnd, popColSt, popColEnd, 0, 0, canvasCellView.getFreezedRowHeadersHeight() +
								canvasCellView.getColHeaderHeight(), canvasCellView.getRowHeaderWidth(), "pane3", false);
						rowChanged = true;
					}

					// Freeze-column changes, or growth to the right, request the whole
					// frozen-column band of pane3 again for the widened rows.
					if(vport.getFreezeEndCol() > freezeColEnd || newEndCol > this.cacheViewports.getEndCol()) {
						if (freezeColEnd < vport.getFreezeStartCol()) {
							freezeColEnd = vport.getFreezeStartCol();
						}
						popRowSt = newStartRow;
						popRowEnd = newEndRow;
						popColSt = 0;
						popColEnd = freezedObj.getFreezedColumns() - 1;
						calcPointsForRange(popRowSt, popRowEnd, popColSt, popColEnd, 0, 0, canvasCellView.getFreezedRowHeadersHeight() +
								canvasCellView.getColHeaderHeight(), canvasCellView.getRowHeaderWidth(), "pane3", false);
					} else if (vport.getFreezeStartCol() < freezeColSt || newStartCol < this.cacheViewports.getStartCol()) {
						if (freezeColSt > vport.getFreezeEndCol()) {
							freezeColSt = vport.getFreezeEndCol();
						}
						popRowSt = newStartRow;
						popRowEnd = newEndRow;
						popColSt = 0;
						popColEnd = freezedObj.getFreezedColumns() - 1;
						calcPointsForRange(popRowSt, popRowEnd, popColSt, popColEnd, 0, 0, canvasCellView.getFreezedRowHeadersHeight() +
								canvasCellView.getColHeaderHeight(), canvasCellView.getRowHeaderWidth(), "pane3", false);
					}

					//Drawing top-right area

					if(vport.getFreezeEndRow() > freezeRowEnd  || newEndRow > this.cacheViewports.getEndRow()) {
						if (freezeRowEnd < vport.getFreezeStartRow()) {
							freezeRowEnd = vport.getFreezeStartRow();
						}
						// pane2 receives every frozen row over the widened columns when the freeze
						// rows or the scroll rows grow.
						popRowSt = 0;
						popRowEnd = freezedObj.getFreezedRows() - 1;
						popColSt = newStartCol;
						popColEnd = newEndCol;
						calcPointsForRange(popRowSt, popRowEnd, popColSt, popColEnd, 0, 0, canvasCellView.getColHeaderHeight(),
								canvasCellView.getFreezedColHeadersWidth() + canvasCellView.getRowHeaderWidth(), "pane2", false);
					} else if (vport.getFreezeStartRow() < freezeRowSt || newStartRow < this.cacheViewports.getStartRow()) {
						if (freezeRowSt > vport.getFreezeEndRow()) {
							freezeRowSt = vport.getFreezeEndRow();
						}
						popRowSt = 0;
						popRowEnd = freezedObj.getFreezedRows() - 1;
						popColSt = newStartCol;
						popColEnd = newEndCol;
						calcPointsForRange(popRowSt, popRowEnd, popColSt, popColEnd, 0, 0, canvasCellView.getColHeaderHeight(),
								canvasCellView.getFreezedColHeadersWidth() + canvasCellView.getRowHeaderWidth(), "pane2", false);
					}

					// Column growth extends pane2 only by the new columns, because its rows stay
					// fixed.
					if (newEndCol > this.cacheViewports.getEndCol()) {
						if (cacheViewports.getEndCol() < newStartCol) {
							cacheViewports.setEndCol(newEndCol);
						}
						popRowSt = 0;
						popRowEnd = freezedObj.getFreezedRows() - 1;
						popColSt = cacheViewports.getEndCol();
						popColEnd = newEndCol;
						calcPointsForRange(popRowSt, popRowEnd, popColSt, popColEnd, 0, 0, canvasCellView.getColHeaderHeight(),
								canvasCellView.getFreezedColHeadersWidth() + canvasCellView.getRowHeaderWidth(), "pane2", false);
						colChanged = true;
					} else if (newStartCol < this.cacheViewports.getStartCol()) {
						if (cacheViewports.getStartCol() > newEndCol) {
							cacheViewports.setStartCol(newEndCol);
						}
						popRowSt = 0;
						popRowEnd = freezedObj.getFreezedRows() - 1;
						popColSt = newStartCol;
						popColEnd = cacheViewports.getEndCol();
						calcPointsForRange(popRowSt, popRowEnd, popColSt, popColEnd, 0, 0, canvasCellView.getColHeaderHeight(),
								canvasCellView.getFreezedColHeadersWidth() + canvasCellView.getRowHeaderWidth(), "pane2", false);
						colChanged = true;
					}

					//Drawing top-left area

					if(vport.getFreezeEndRow() > freezeRowEnd || newEndRow > this.cacheViewports.getEndRow()) {
						if (freezeRowEnd < vport.getFreezeStartRow()) {
							freezeRowEnd = vport.getFreezeStartRow();
						}
						// The top-left corner is requested again in full because it holds only
						// frozen cells. updateTileData skips corner tiles that are already cached
						// with data.
						popRowSt = 0;
						popRowEnd = freezedObj.getFreezedRows() - 1;
						popColSt = 0;
						popColEnd = freezedObj.getFreezedColumns() - 1;
						calcPointsForRange(popRowSt, popRowEnd, popColSt, popColEnd, 0, 0, canvasCellView.getColHeaderHeight(),
								canvasCellView.getRowHeaderWidth(), "pane1", false);
					} else if (vport.getFreezeStartRow() < freezeRowSt || newStartRow < this.cacheViewports.getStartRow()) {
						if (freezeRowSt > vport.getFreezeEndRow()) {
							freezeRowSt = vport.getFreezeEndRow();
						}
						popRowSt = 0;
						popRowEnd = freezedObj.getFreezedRows() - 1;
						popColSt = 0;
						popColEnd = freezedObj.getFreezedColumns() - 1;
						calcPointsForRange(popRowSt, popRowEnd, popColSt, popColEnd, 0, 0, canvasCellView.getColHeaderHeight(),
								canvasCellView.getRowHeaderWidth(), "pane1", false);
					}

					// Same full corner request when the freeze columns or the scroll columns grow.
					if(vport.getFreezeEndCol() > freezeColEnd || newEndCol > this.cacheViewports.getEndCol()) {
						if (freezeColEnd < vport.getFreezeStartCol()) {
							freezeColEnd = vport.getFreezeStartCol();
						}
						popRowSt = 0;
						popRowEnd = freezedObj.getFreezedRows() - 1;
						popColSt = 0;
						popColEnd = freezedObj.getFreezedColumns() - 1;
						calcPointsForRange(popRowSt, popRowEnd, popColSt, popColEnd, 0, 0, canvasCellView.getColHeaderHeight(),
								canvasCellView.getRowHeaderWidth(), "pane1", false);
						colChanged = true;
					} else if (vport.getFreezeStartCol() < freezeColSt || newStartCol < this.cacheViewports.getStartCol()) {
						if (freezeColSt > vport.getFreezeEndCol()) {
							freezeColSt = vport.getFreezeEndCol();
						}
						popRowSt = 0;
						popRowEnd = freezedObj.getFreezedRows() - 1;
						popColSt = 0;
						popColEnd = freezedObj.getFreezedColumns() - 1;
						calcPointsForRange(popRowSt, popRowEnd, popColSt, popColEnd, 0, 0, canvasCellView.getColHeaderHeight(),
								canvasCellView.getRowHeaderWidth(), "pane1", false);
						colChanged = true;
					}
				}
			}
			
			// Coverage moves to the widened range only on an axis that changed, so the next call
			// compares against the range that was actually requested.
			if (rowChanged) {
				cacheViewports.setStartRow(newStartRow);
				cacheViewports.setEndRow(newEndRow);
			}
			if(colChanged)
			{
				cacheViewports.setStartCol(newStartCol);
				cacheViewports.setEndCol(newEndCol);
			}
			
			// Later calls run incrementally and off the UI thread until a reset or setValidateOnUi
			// turns these flags back on.
			paintFullViewPort = false;
			valdidateOnUIThread = false;

			// Tiles marked by redrawBitmap are rescheduled after the pane passes, then the list is
			// emptied.
			if(redrawBitmapList.size() > 0) {
				calcBitmapToBeRedrawn();
			}
		}
    }
    
    /**
     * Adds header labels for rows and columns that entered the viewport since the last call, per
     * pane, then moves the trackers to the viewport for each axis that changed. Only calls naming
     * pane0 or pane1 add anything, because updateHeaderLabel returns early for other pane names.
     */
    private void updateHeaders(ViewportBoundariesPreview vport, FreezeCellsInfoPreview freezedObj) 
    {
		boolean rowChanged = false, colChanged = false,
		freezeRowChanged = false, freezeColChanged = false;
    	int startRow = vport.getStartRow();
    	int endRow = vport.getEndRow();
    	int startCol = vport.getStartCol();
		int endCol = vport.getEndCol();
		int popRowSt, popRowEnd, popColSt, popColEnd;

		if(paintFullViewPort == false) {
			// New rows at the bottom are labelled from the previous end through the new end. For
			// example, labelled rows 10-30 and a viewport of 20-40 give rows 30-40, and row 30 is
			// skipped later because updateRowHeader already marked it. If the jump passed the old
			// end entirely, labelling starts at the new start.
			if (endRow > rowEnd) {
				if(rowEnd < vport.getStartRow()) {
					rowEnd = vport.getStartRow();
				}
				popRowSt = rowEnd;
				popRowEnd = vport.getEndRow();
				popColSt = startCol;
				popColEnd = endCol;
				updateHeaderLabel(popRowSt, popRowEnd, popColSt, popColEnd, 0, 0,
						canvasCellView.getFreezedRowHeadersHeight() + canvasCellView.getColHeaderHeight(),
						canvasCellView.getFreezedColHeadersWidth() + canvasCellView.getRowHeaderWidth(),
						"pane0");
				rowChanged = true;
			} else if (startRow < rowSt) {
				// Rows revealed at the top are labelled from the new start to the previous start,
				// which is first lowered to the new end if the jump passed it.
				if(rowSt > vport.getEndRow())
				{
					rowSt = vport.getEndRow();
				}
				popRowSt = vport.getStartRow();
				popRowEnd = rowSt;
				popColSt = startCol;
				popColEnd = endCol;
				updateHeaderLabel(popRowSt, popRowEnd, popColSt, popColEnd, 0, 0,
						canvasCellView.getFreezedRowHeadersHeight() + canvasCellView.getColHeaderHeight(),
						canvasCellView.getFreezedColHeadersWidth() + canvasCellView.getRowHeaderWidth(),
						"pane0");
				rowChanged = true;
			}

			// Columns use the same scheme. updateHeaderLabel walks rows and columns separately, so
			// a column-only call still labels the viewport rows, and their marks stop duplicates.
			if(endCol > colEnd)
			{
				if(colEnd < vport.getStartCol()) {
					colEnd = vport.getStartCol();
				}
				popRowSt = startRow;
				popRowEnd = endRow;
				popColSt = colEnd;
				popColEnd = endCol;
				updateHeaderLabel(popRowSt, popRowEnd, popColSt, popColEnd, 0, 0,
						canvasCellView.getFreezedRowHeadersHeight() + canvasCellView.getColHeaderHeight(),
						canvasCellView.getFreezedColHeadersWidth() + canvasCellView.getRowHeaderWidth(),
						"pane0");
				colChanged = true;
			}
			else if(startCol < colSt)
			{
				if(colSt > vport.getEndCol())
				{
					colSt = vport.getEndCol();
				}
				popRowSt = startRow;
				popRowEnd = endRow;
				popColSt = startCol;
				popColEnd = colSt;
				updateHeaderLabel(popRowSt, popRowEnd, popColSt, popColEnd, 0, 0,
						canvasCellView.getFreezedRowHeadersHeight() + canvasCellView.getColHeaderHeight(),
						canvasCellView.getFreezedColHeadersWidth() + canvasCellView.getRowHeaderWidth(),
						"pane0");
				colChanged = true;
			}
		} else {
			// Full pass: label the whole viewport.
			popRowSt = startRow;
			popRowEnd = endRow;
			popColSt = startCol;
			popColEnd = endCol;
			updateHeaderLabel(popRowSt, popRowEnd, popColSt, popColEnd, 0, 0,
					canvasCellView.getFreezedRowHeadersHeight() + canvasCellView.getColHeaderHeight(),
					canvasCellView.getFreezedColHeadersWidth() + canvasCellView.getRowHeaderWidth(),
					"pane0");
		}
		
		// With "pane1", updateHeaderLabel writes rows to paneFreezeRowHeaderInfo and columns to
		// paneFreezeColHeaderInfo, so this branch fills both frozen lists.
		if(freezedObj.getFreezedPane() == 2)
		{
			if (paintFullViewPort == false) {

				// The frozen row range grew downward, so the added frozen rows are labelled;
				// freezeRowChanged moves freezeRowSt and freezeRowEnd at the end.
				if (vport.getFreezeEndRow() > freezeRowEnd) {
					if(freezeRowEnd < vport.getFreezeStartRow()) {
						freezeRowEnd = vport.getFreezeStartRow();
					}
					popRowSt = freezeRowEnd;
					popRowEnd = vport.getFreezeEndRow();
					popColSt = vport.getStartCol();
					popColEnd = vport.getEndCol();
					updateHeaderLabel(popRowSt, popRowEnd, popColSt, popColEnd, 0, 0, canvasCellView.getColHeaderHeight(),
							canvasCellView.getRowHeaderWidth(), "pane1");
					freezeRowChanged = true;
				} else if (vport.getFreezeStartRow() < freezeRowSt) {
					if(freezeRowSt > vport.getFreezeEndRow())
					{
						freezeRowSt = vport.getFreezeEndRow();
					}
					popRowSt = vport.getFreezeStartRow();
					popRowEnd = freezeRowSt;
					popColSt = vport.getStartCol();
					popColEnd = vport.getEndCol();
					updateHeaderLabel(popRowSt, popRowEnd, popColSt, popColEnd, 0, 0, canvasCellView.getColHeaderHeight(),
							canvasCellView.getRowHeaderWidth(), "pane1");
					freezeRowChanged = true;
				}
				// Column growth here labels the new visible columns together with the frozen rows
				// into the pane1 lists.
				if (vport.getEndCol() > colEnd) {
					if(colEnd < vport.getStartCol())
					{
						colEnd = vport.getStartCol();
					}
					popRowSt = vport.getFreezeStartRow();
					popRowEnd = vport.getFreezeEndRow();
					popColSt = colEnd;
					popColEnd = vport.getEndCol();
					updateHeaderLabel(popRowSt, popRowEnd, popColSt, popColEnd, 0, 0, canvasCellView.getColHeaderHeight(),
							canvasCellView.getRowHeaderWidth(), "pane1");
					colChanged = true;
				} else if (vport.getStartCol() < colSt) {
					if(colSt > vport.getEndCol())
					{
						colSt = vport.getEndCol();
					}
					popRowSt = vport.getFreezeStartRow();
					popRowEnd = vport.getFreezeEndRow();
					popColSt = vport.getStartCol();
					popColEnd = colSt;
					updateHeaderLabel(popRowSt, popRowEnd, popColSt, popColEnd, 0, 0, canvasCellView.getColHeaderHeight(),
							canvasCellView.getRowHeaderWidth(), "pane1");
					colChanged = true;
				}
			} else {
				popRowSt = vport.getFreezeStartRow();
				popRowEnd = vport.getFreezeEndRow();
				popColSt = vport.getStartCol();
				popColEnd = vport.getEndCol();
				updateHeaderLabel(popRowSt, popRowEnd, popColSt, popColEnd, 0, 0, canvasCellView.getColHeaderHeight(),
						canvasCellView.getRowHeaderWidth(), "pane1");
			}
		}
		else if(freezedObj.getFreezedPane() == 3)
		{
			// Pane type 3 labels the visible rows against the frozen columns in pane1, with the
			// same previous-end and previous-start comparisons as the scrolling pane.
			if (paintFullViewPort == false) {
				if (endRow > rowEnd) {
					if(rowEnd < vport.getStartRow()) {
						rowEnd = vport.getStartRow();
					}
					popRowSt = rowEnd;
					popRowEnd = vport.getEndRow();
					popColSt = vport.getFreezeStartCol();
					popColEnd = vport.getFreezeEndCol();
					updateHeaderLabel(popRowSt, popRowEnd, popColSt, popColEnd, 0, 0, canvasCellView.getColHeaderHeight(),
							canvasCellView.getRowHeaderWidth(), "pane1");
					rowChanged = true;
				} else if (startRow < rowSt) {
					if(rowSt > vport.getEndRow()){
						rowSt = vport.getEndRow();
					}
					popRowSt = vport.getStartRow();
					popRowEnd = rowSt;
					popColSt = vport.getFreezeStartCol();
					popColEnd = vport.getFreezeEndCol();
					updateHeaderLabel(popRowSt, popRowEnd, popColSt, popColEnd, 0, 0, canvasCellView.getColHeaderHeight(),
							canvasCellView.getRowHeaderWidth(), "pane1");
					rowChanged = true;
				}
				// The frozen column range grew to the right, so the added frozen columns are
				// labelled; freezeColChanged moves the freeze column trackers.
				if (vport.getFreezeEndCol() > freezeColEnd) {
					if(freezeColEnd < vport.getFreezeStartCol()) {
						freezeColEnd = vport.getFreezeStartCol();
					}
					popRowSt = vport.getStartRow();
					popRowEnd = vport.getEndRow();
					popColSt = freezeColEnd;
					popColEnd = vport.getFreezeEndCol();
					updateHeaderLabel(popRowSt, popRowEnd, popColSt, popColEnd, 0, 0, canvasCellView.getColHeaderHeight(),
							canvasCellView.getRowHeaderWidth(), "pane1");
					freezeColChanged = true;
				} else if (vport.getFreezeStartCol() < freezeColSt) {
					if(freezeColSt > vport.getFreezeEndCol())
					{
						freezeColSt = vport.getFreezeEndCol();
					}
					popRowSt = vport.getStartRow();
					popRowEnd = vport.getEndRow();
					popColSt = vport.getFreezeStartCol();
					popColEnd = freezeColSt;
					updateHeaderLabel(popRowSt, popRowEnd, popColSt, popColEnd, 0, 0, canvasCellView.getColHeaderHeight(),
							canvasCellView.getRowHeaderWidth(), "pane1");
					freezeColChanged = true;
				}
			} else {
				popRowSt = vport.getStartRow();
				popRowEnd = vport.getEndRow();
				popColSt = vport.getFreezeStartCol();
				popColEnd = vport.getFreezeEndCol();
				updateHeaderLabel(popRowSt, popRowEnd, popColSt, popColEnd, 0, 0, canvasCellView.getColHeaderHeight(),
						canvasCellView.getRowHeaderWidth(), "pane1");
			}
		}
		else if(freezedObj.getFreezedPane() == 1)
		{
			// In this branch the pane2 and pane3 calls stop at the guard in updateHeaderLabel, so
			// only the pane1 calls further down add labels. The earlier calls still set the
			// changed flags.
			if (paintFullViewPort == false) {
				if (endRow > rowEnd) {
					if(rowEnd < vport.getStartRow()) {
						rowEnd = vport.getStartRow();
					}
					popRowSt = rowEnd;
					popRowEnd = vport.getEndRow();
					popColSt = vport.getFreezeStartCol();
					popColEnd = vport.getFreezeEndCol();
					updateHeaderLabel(popRowSt, popRowEnd, popColSt, popColEnd, 0, 0,
							canvasCellView.getFreezedRowHeadersHeight() + canvasCellView.getColHeaderHeight(),
							canvasCellView.getRowHeaderWidth(), "pane3");
					rowChanged = true;
				} else if (startRow < rowSt) {
					if(rowSt > vport.getEndRow()){
						rowSt = vport.getEndRow();
					}
					popRowSt = vport.getStartRow();
					popRowEnd = rowSt;
					popColSt = vport.getFreezeStartCol();
					popColEnd = vport.getFreezeEndCol();
					updateHeaderLabel(popRowSt, popRowEnd, popColSt, popColEnd, 0, 0,
							canvasCellView.getFreezedRowHeadersHeight() + canvasCellView.getColHeaderHeight(),
							canvasCellView.getRowHeaderWidth(), "pane3");
					rowChanged = true;
				}
				if (vport.getFreezeEndCol() > freezeColEnd) {
					if(freezeColEnd < vport.getFreezeStartCol()) {
						freezeColEnd = vport.getFreezeStartCol();
					}
					popRowSt = vport.getStartRow();
					popRowEnd = vport.getEndRow();
					popColSt = freezeColEnd;
					popColEnd = vport.getFreezeEndCol();
					updateHeaderLabel(popRowSt, popRowEnd, popColSt, popColEnd, 0, 0,
							canvasCellView.getFreezedRowHeadersHeight() + canvasCellView.getColHeaderHeight(),
							canvasCellView.getRowHeaderWidth(), "pane3");
					freezeColChanged = true;
				} else if (vport.getFreezeStartCol() < freezeColSt) {
					if(freezeColSt > vport.getFreezeEndCol())
					{
						freezeColSt = vport.getFreezeEndCol();
					}
					popRowSt = vport.getStartRow();
					popRowEnd = vport.getEndRow();
					popColSt = vport.getFreezeStartCol();
					popColEnd = freezeColSt;
					updateHeaderLabel(popRowSt, popRowEnd, popColSt, popColEnd, 0, 0,
							canvasCellView.getFreezedRowHeadersHeight() + canvasCellView.getColHeaderHeight(),
							canvasCellView.getRowHeaderWidth(), "pane3");
					freezeColChanged = true;
				}

				if (vport.getFreezeEndRow() > freezeRowEnd) {
					if(freezeRowEnd < vport.getFreezeStartRow()) {
						freezeRowEnd = vport.getFreezeStartRow();
					}
					popRowSt = freezeRowEnd;
					popRowEnd = vport.getFreezeEndRow();
					popColSt = startCol;
					popColEnd = endCol;
					updateHeaderLabel(popRowSt, popRowEnd, popColSt, popColEnd, 0, 0, canvasCellView.getColHeaderHeight(),
							canvasCellView.getFreezedColHeadersWidth() + canvasCellView.getRowHeaderWidth(),
							"pane2");
					freezeRowChanged = true;
				} else if (vport.getFreezeStartRow() < freezeRowSt) {
					if(freezeRowSt > vport.getFreezeEndRow())
					{
						freezeRowSt = vport.getFreezeEndRow();
					}
					popRowSt = vport.getFreezeStartRow();
					popRowEnd = freezeRowSt;
					popColSt = startCol;
					popColEnd = endCol;
					updateHeaderLabel(popRowSt, popRowEnd, popColSt, popColEnd, 0, 0, canvasCellView.getColHeaderHeight(),
							canvasCellView.getFreezedColHeadersWidth() + canvasCellView.getRowHeaderWidth(),
							"pane2");
					freezeRowChanged = true;
				}
				if (endCol > colEnd) {
					if(colEnd < vport.getStartCol()) {
						colEnd = vport.getStartCol();
					}
					popRowSt = vport.getFreezeStartRow();
					popRowEnd = vport.getFreezeEndRow();
					popColSt = colEnd;
					popColEnd = endCol;
					updateHeaderLabel(popRowSt, popRowEnd, popColSt, popColEnd, 0, 0, canvasCellView.getColHeaderHeight(),
							canvasCellView.getFreezedColHeadersWidth() + canvasCellView.getRowHeaderWidth(),
							"pane2");
					colChanged = true;
				} else if (startCol < colSt) {
					if(colSt > vport.getEndCol())
					{
						colSt = vport.getEndCol();
					}
					popRowSt = vport.getFreezeStartRow();
					popRowEnd = vport.getFreezeEndRow();
					popColSt = startCol;
					popColEnd = colSt;
					updateHeaderLabel(popRowSt, popRowEnd, popColSt, popColEnd, 0, 0, canvasCellView.getColHeaderHeight(),
							canvasCellView.getFreezedColHeadersWidth() + canvasCellView.getRowHeaderWidth(),
							"pane2");
					colChanged = true;
				}

				// Frozen rows in the top-left corner are labelled into the pane1 lists when the
				// freeze row range grows.
				if (vport.getFreezeEndRow() > freezeRowEnd) {
					if(freezeRowEnd < vport.getFreezeStartRow()) {
						freezeRowEnd = vport.getFreezeStartRow();
					}
					popRowSt = freezeRowEnd;
					popRowEnd = vport.getFreezeEndRow();
					popColSt = vport.getFreezeStartCol();
					popColEnd = vport.getFreezeEndCol();
					updateHeaderLabel(popRowSt, popRowEnd, popColSt, popColEnd, 0, 0, canvasCellView.getColHeaderHeight(),
							canvasCellView.getRowHeaderWidth(), "pane1");
					freezeRowChanged = true;
				} else if (vport.getFreezeStartRow() < freezeRowSt) {
					if(freezeRowSt > vport.getFreezeEndRow())
					{
						freezeRowSt = vport.getFreezeEndRow();
					}
					popRowSt = vport.getFreezeStartRow();
					popRowEnd = freezeRowSt;
					popColSt = vport.getFreezeStartCol();
					popColEnd = vport.getFreezeEndCol();
					updateHeaderLabel(popRowSt, popRowEnd, popColSt, popColEnd, 0, 0, canvasCellView.getColHeaderHeight(),
							canvasCellView.getRowHeaderWidth(), "pane1");
					freezeRowChanged = true;
				}
				if (vport.getFreezeEndCol() > freezeColEnd) {
					if(freezeColEnd < vport.getFreezeStartCol()) {
						freezeColEnd = vport.getFreezeStartCol();
					}
					popRowSt = vport.getFreezeStartRow();
					popRowEnd = vport.getFreezeEndRow();
					popColSt = freezeColEnd;
					popColEnd = vport.getFreezeEndCol();
					updateHeaderLabel(popRowSt, popRowEnd, popColSt, popColEnd, 0, 0, canvasCellView.getColHeaderHeight(),
							canvasCellView.getRowHeaderWidth(), "pane1");
					freezeColChanged = true;
				} else if (vport.getFreezeStartCol() < freezeColSt) {
					if(freezeColSt > vport.getFreezeEndCol())
					{
						freezeColSt = vport.getFreezeEndCol();
					}
					popRowSt = vport.getFreezeStartRow();
					popRowEnd = vport.getFreezeEndRow();
					popColSt = vport.getFreezeStartCol();
					popColEnd = freezeColSt;
					updateHeaderLabel(popRowSt, popRowEnd, popColSt, popColEnd, 0, 0, canvasCellView.getColHeaderHeight(),
							canvasCellView.getRowHeaderWidth(), "pane1");
					freezeColChanged = true;
				}
			} else {
				//For top-left area
				popRowSt = vport.getFreezeStartRow();
				popRowEnd = vport.getFreezeEndRow();
				popColSt = vport.getFreezeStartCol();
				popColEnd = vport.getFreezeEndCol();
				updateHeaderLabel(popRowSt, popRowEnd, popColSt, popColEnd, 0, 0, canvasCellView.getColHeaderHeight(),
						canvasCellView.getRowHeaderWidth(), "pane1");

				//For top-right area
				popRowSt = vport.getFreezeStartRow();
				popRowEnd = vport.getFreezeEndRow();
				popColSt = vport.getStartCol();
				popColEnd = vport.getEndCol();
				updateHeaderLabel(popRowSt, popRowEnd, popColSt, popColEnd, 0, 0, canvasCellView.getColHeaderHeight(),
						canvasCellView.getFreezedColHeadersWidth() + canvasCellView.getRowHeaderWidth(),
						"pane2");
				//For bottom-left area
				popRowSt = vport.getStartRow();
				popRowEnd = vport.getEndRow();
				popColSt = vport.getFreezeStartCol();
				popColEnd = vport.getFreezeEndCol();
				updateHeaderLabel(popRowSt, popRowEnd, popColSt, popColEnd, 0, 0,
						canvasCellView.getFreezedRowHeadersHeight() + canvasCellView.getColHeaderHeight(),
						canvasCellView.getRowHeaderWidth(), "pane3");
			}
		}
		
		// Trackers move only on axes that changed, so an axis that got no new labels keeps its
		// earlier range.
		if(rowChanged)
		{
			rowSt = vport.getStartRow();
			rowEnd = vport.getEndRow();
		}
		if(colChanged)
		{
			colSt = vport.getStartCol();
			colEnd = vport.getEndCol();
		}
		
		if(freezeRowChanged)
		{
			freezeRowSt = vport.getFreezeStartRow();
			freezeRowEnd = vport.getFreezeEndRow();
		}
		
		if(freezeColChanged)
		{
			freezeColSt = vport.getFreezeStartCol();
			freezeColEnd = vport.getFreezeEndCol();
		}
	}

	/**
	 * Starts tile requests for the cell range only when all four indexes are zero or more. A
	 * negative index, such as getFreezedRows()-1 with no frozen rows, drops the request.
	 */
	private void calcPointsForRange(int startRow, int endRow, int startCol, int endCol, float scrollValuesX, float scrollValuesY, int panelYStart, int panelXStart, String paneName, boolean isSubRange) {
		starttime = System.currentTimeMillis();
		if (startRow >= 0 && endRow >= 0 && startCol >= 0 && endCol >= 0) {
			getTileRowCol(startRow, endRow, startCol, endCol, paneName);
		}
	}
	
	/**
	 * Converts the range to pixel edges and then to tile indexes by integer division by 256, and
	 * visits every tile in the inclusive rectangle. For example, rows spanning 300 to 700 px give
	 * tile rows 1 to 2, because 300/256 is 1 and 700/256 is 2.
	 */
	private void getTileRowCol(int startRow, int endRow, int startCol, int endCol, String selPane) {
		float startRowY = GridUtilsPreview.multiplyFactor(activeSheet.getRowTop(startRow),1);
		float endRowY = GridUtilsPreview.multiplyFactor(activeSheet.getRowTop(endRow)+activeSheet.getRowHeight(endRow),1);
		float startColX = GridUtilsPreview.multiplyFactor(activeSheet.getColumnLeft(startCol),1);
		float endColX = GridUtilsPreview.multiplyFactor(activeSheet.getColumnLeft(endCol)+activeSheet.getColumnWidth(endCol),1);
		
		int startRowTile = (int) (startRowY/TILE_DIMENSION);
		int endRowTile = (int) (endRowY/TILE_DIMENSION);
		int startColTile = (int) (startColX/TILE_DIMENSION);
		int endColTile = (int) (endColX/TILE_DIMENSION);
		int row = startRowTile; int col = startColTile;

			while(row <= endRowTile)
			{
				 col = startColTile;
				while(col <= endColTile)
				{
					// calcBitmapToBeRedrawn splits this key on ':' in the same order, so the
					// format and the parser must stay in step.
					updateTileData(row+":"+col+":"+selPane, row, col, selPane);
					col++;
				}
				row++;
			}
	}
	
	/**
	 * Schedules work for a tile that is missing from the cache or is marked as having no data.
	 * Tiles that already have data are left alone.
	 */
	private void updateTileData(String selTile, int row, int col, String selPane) 
	{
		TileInfoPreview tileInfo = mMemoryCache.get(selTile);
		if(tileInfo == null || !tileInfo.isDataAvailable() )
		{
			if(tileInfo == null) {
				 // The new object is handed to the background task; this method does not store it
				 // in mMemoryCache.
				 tileInfo = new TileInfoPreview();
			}
				// Cell range under the tile: the pixel span row*256 to row*256+256 is mapped back
				// to rows, and the same is done for columns, so tile row 2 covers pixels 512 to
				// 768. These locals shadow the header tracker fields of the same names.
				int rowSt = activeSheet.getRowHeaderPosition(GridUtilsPreview.divideFactor((row*TILE_DIMENSION),1));
				int rowEnd = activeSheet.getRowHeaderPosition(GridUtilsPreview.divideFactor((row*TILE_DIMENSION)+TILE_DIMENSION,1));
				int colSt = activeSheet.getColHeaderPosition(GridUtilsPreview.divideFactor((col*TILE_DIMENSION),1));
				int colEnd =  activeSheet.getColHeaderPosition(GridUtilsPreview.divideFactor((col*TILE_DIMENSION)+TILE_DIMENSION,1));
				tileInfo.setDataAvailable( activeSheet.isDataAvailable(rowSt, colSt, rowEnd, colEnd) );
			// Tiles whose key is marked running are skipped. A full pass marks nothing, so a
			// repeated full pass can schedule the same tile again.
			if(!mMemoryCache.isThreadRunning(selTile))
			{
				backgroundTask(rowSt, rowEnd, colSt, colEnd, row, col, selPane, tileInfo);
				if(paintFullViewPort == false) {
					mMemoryCache.addToRunningThreadsCache(selTile);
				}
			}
		}
	}
	public BitmapCache getmMemoryCache() {
		return mMemoryCache;
	}

	/**
	 * Rebuilds all header data from scratch for the current viewport, scaled by the sheet zoom. It
	 * reads activeSheet, which updatePaneInfo or resetFreezeValues sets.
	 */
	public void updateHeaderPaint()
	{
		FreezeCellsInfoPreview freezedObj = sheetDetails.getFreezeCellObj();
		if(freezedObj != null)
		{
			clearAllHeaderInfo();
			ViewportBoundariesPreview vport = activeSheet.getViewportBoundaries();
			calcRowHeaderPaint(vport.getStartRow(),vport.getEndRow(),canvasCellView.getFreezedRowHeadersHeight()+canvasCellView.getColHeaderHeight(),"pane0");
			calcColHeaderPaint(vport.getStartCol(),vport.getEndCol(),canvasCellView.getFreezedColHeadersWidth()+canvasCellView.getRowHeaderWidth(),"pane0");
			
			// Frozen row labels are built for pane types 2 and 1, and frozen column labels for
			// types 3 and 1.
			if(freezedObj.getFreezedPane() == 2 || freezedObj.getFreezedPane() == 1)
			{
				calcRowHeaderPaint(vport.getFreezeStartRow(),vport.getFreezeEndRow(),canvasCellView.getColHeaderHeight(),"pane1");
			}
			
			if(freezedObj.getFreezedPane() == 3 || freezedObj.getFreezedPane() == 1)
			{
				calcColHeaderPaint(vport.getFreezeStartCol(),vport.getFreezeEndCol(),canvasCellView.getRowHeaderWidth(),"pane1");
			}
		}
	}
	
	/**
	 * Moves the header trackers to the current sheet's viewport and calls clearAll on all four
	 * header lists, so the computed-row and computed-column marks start over.
	 */
	public void clearAllHeaderInfo()
	{
		rowSt = sheetDetails.getCurrentSheet().getViewportBoundaries().getStartRow();
		rowEnd = sheetDetails.getCurrentSheet().getViewportBoundaries().getEndRow();
		colSt = sheetDetails.getCurrentSheet().getViewportBoundaries().getStartCol();
		colEnd = sheetDetails.getCurrentSheet().getViewportBoundaries().getEndCol();
		freezeRowSt = sheetDetails.getCurrentSheet().getViewportBoundaries().getFreezeStartRow();
		freezeRowEnd = sheetDetails.getCurrentSheet().getViewportBoundaries().getFreezeEndRow();
		freezeColSt = sheetDetails.getCurrentSheet().getViewportBoundaries().getFreezeStartCol();
		freezeColEnd = sheetDetails.getCurrentSheet().getViewportBoundaries().getFreezeEndCol();
		paneRowHeaderInfo.clearAll();
		paneFreezeColHeaderInfo.clearAll();
		paneColHeaderInfo.clearAll();
		paneFreezeRowHeaderInfo.clearAll();
	}
	
	/**
	 * Fetches the row header UI values for the visible rows from startRow to endRow.
	 */
	private void calcRowHeaderPaint(int startRow, int endRow, int xOffset,String selPane)
	{
		// Pane names are compared by reference. Callers pass the literals "pane0" and "pane1",
		// which Java interns, so the checks match those calls.
		if(canvasCellView.isHeadersHidden() || (selPane != "pane0" && selPane != "pane1")){
			return;
		}
		if(startRow >= 0 && endRow >= 0) {
			float topY = GridUtilsPreview.multiplyFactor(activeSheet.getRowTop(startRow),activeSheet.getZoom())+xOffset;

			// topY starts at the row top scaled by the zoom plus the offset, and each row's scaled
			// height is added to reach its bottom, which becomes the next row's top.
			while( startRow <= endRow) {
				float bottomY = GridUtilsPreview.multiplyFactor(activeSheet.getRowHeight(startRow), activeSheet.getZoom()) + topY;
				if (selPane == "pane0") {
					updateRowHeader(topY, bottomY, startRow, paneRowHeaderInfo);
				} else if (selPane == "pane1") {
					updateRowHeader(topY, bottomY, startRow, paneFreezeRowHeaderInfo);
				}

				// Steps to the next visible row so hidden rows take no space; -1 ends the walk.
				startRow = activeSheet.getNextVisibleRow(startRow);
				if(startRow == -1) {
					return;
				}
				topY = bottomY;
			}
		}
	}
	
	private void calcColHeaderPaint(int startCol, int endCol, int xOffset,String selPane) 
	{
		if(canvasCellView.isHeadersHidden() || (selPane != "pane0" && selPane != "pane1") ) {
			return;
		}
		if(startCol >= 0 && endCol >= 0) {
			float leftX = GridUtilsPreview.multiplyFactor(activeSheet.getColumnLeft(startCol),activeSheet.getZoom())+xOffset;

			while( startCol <= endCol ) {
				float rightX = GridUtilsPreview.multiplyFactor(activeSheet.getColumnWidth(startCol),activeSheet.getZoom()) + leftX;
				// Columns with no width get no label but are still stepped past.
				if(rightX - leftX > 0) {
					if (selPane == "pane0") {
						updateColHeader(leftX, rightX, startCol, paneColHeaderInfo);
					} else if (selPane == "pane1") {
						updateColHeader(leftX, rightX, startCol, paneFreezeColHeaderInfo);
					}
				}

				startCol = activeSheet.getNextVisibleColumn(startCol);
				if(startCol == -1) {
					return;
				}
				leftX = rightX;
			}
		}
	}

	/**
	 * Fetches label and divider line co-ordinates for the row headers and column headers of the given range.
	 */
	private void updateHeaderLabel(int startRow, int endRow, int startCol, int endCol, float scrollValuesY, float scrollValuesX, int panelYStart, int panelXStart, String selPane)
	{
		if(canvasCellView.isHeadersHidden() || (selPane != "pane0" && selPane != "pane1") ) {
			return;
		}
		if(startRow >= 0 && endRow >= 0) {
			// The scroll arguments are subtracted and the panel start is added; every caller in
			// this class passes 0 for both scrolls.
			float topY = GridUtilsPreview.multiplyFactor(activeSheet.getRowTop(startRow),activeSheet.getZoom()) - scrollValuesY+panelYStart;

			while( startRow <= endRow) {
				float bottomY = GridUtilsPreview.multiplyFactor(activeSheet.getRowHeight(startRow), activeSheet.getZoom()) + topY;
				if (selPane == "pane0") {
					updateRowHeader(topY, bottomY, startRow, paneRowHeaderInfo);
				} else if (selPane == "pane1") {
					updateRowHeader(topY, bottomY, startRow, paneFreezeRowHeaderInfo);
				}

				startRow = activeSheet.getNextVisibleRow(startRow);
				if(startRow == -1){
					// Uses break rather than return so the column loop still runs after the rows.
					break;
				}
				topY = bottomY;
			}
		}
		
		if(startCol >= 0 && endCol >= 0) {
			float leftX = GridUtilsPreview.multiplyFactor(activeSheet.getColumnLeft(startCol),activeSheet.getZoom()) - scrollValuesX +panelXStart;

			while( startCol <= endCol ) {
				float rightX = GridUtilsPreview.multiplyFactor(activeSheet.getColumnWidth(startCol),activeSheet.getZoom()) + leftX;
				if(rightX - leftX > 0) {
					if (selPane == "pane0") {
						updateColHeader(leftX, rightX, startCol, paneColHeaderInfo);
					} else if (selPane == "pane1") {
						updateColHeader(leftX, rightX, startCol, paneFreezeColHeaderInfo);
					}
				}

				startCol = activeSheet.getNextVisibleColumn(startCol);
				if(startCol == -1){
					break;
				}
				leftX = rightX;
			}
		}
		
	}
	
	private void updateRowHeaderLinePoints(float startX, float startY,
			float endX, float endY, PaneInfoPreview paneRowHeaderInfo) 
	{
		paneRowHeaderInfo.addRowHeaderLinePoint(startX, startY, endX, endY);
	}
	
	private void updateColHeaderLinePoints(float startX, float startY,
			float endX, float endY, PaneInfoPreview paneColHeaderInfo) {
		paneColHeaderInfo.addColHeaderLinePoint(startX, startY, endX, endY);
	}
	
	/**
	 * Labels each row once per pane: the computed mark stops a second label and divider when
	 * ranges from different calls overlap. The label box spans the row header width horizontally
	 * and the row's top to bottom vertically.
	 */
	private void updateRowHeader(float topY, float bottomY,int i,PaneInfoPreview paneRowHeaderInfo) 
	{
		if(paneRowHeaderInfo.getComputedRows(i) != true) {
			paneRowHeaderInfo.setComputedRows(i);
			// Header type 1 selects row text and colours in updateHeaderLabel.
			updateHeaderLabel(0, canvasCellView.getRowHeaderWidth(), topY, bottomY,paneRowHeaderInfo,i,1);
			updateRowHeaderLinePoints(0,canvasCellView.getWidth(),bottomY, bottomY,paneRowHeaderInfo);
		}
	}
	
	/**
	 * Column counterpart of updateRowHeader: the label box spans the column's left to right edges
	 * and the column header height, with header type 2.
	 */
	private void updateColHeader(float leftX, float rightX,int i,PaneInfoPreview paneColHeaderInfo) 
	{
		if(paneColHeaderInfo.getComputedCols(i) != true) {
			paneColHeaderInfo.setComputedCols(i);
			updateHeaderLabel(leftX, rightX, 0, canvasCellView.getColHeaderHeight(), paneColHeaderInfo,i,2);
			updateColHeaderLinePoints(rightX, rightX, 0, canvasCellView.getHeight(),paneColHeaderInfo);
		}
	}
	
	/**
	 * Builds the label text and paint for one header cell and picks its alignment. Row text is the
	 * 1-based index, so index 0 shows "1", while column text comes from
	 * GridUtilsPreview.getColumnReference. For row headers, the parameter named col holds the row
	 * index.
	 */
	private void updateHeaderLabel(float left, float right, float top, float bottom,PaneInfoPreview paneInfo,int col,int headerType)
	{
		int headerFontColour = header_text_color;
		RangePreview<SelectionPropsPreview> activeRange = activeSheet.getActiveInfo().getActiveRange();
		CustomSelectionBoxPreview mSelectionBoxView = sheetDetails.getViewControl().getGridController().getSelectionBoxView();
		String headerString;
		if (headerType == 1) {
			headerString = String.valueOf(col+1);
			// Rows for which the data filter's isRowVisible returns true get the colour #AE101F.
			// This check comes first, so it takes precedence over the selection white.
			if (activeSheet.getDataFilter()!=null && activeSheet.getDataFilter().isRowVisible(col)){
				headerFontColour = Color.parseColor("#AE101F");
			} else if (activeRange !=null && mSelectionBoxView != null && mSelectionBoxView.getSelectionType() ==1 && (col >= activeRange.getStartRow() && col <= activeRange.getEndRow()) && mSelectionBoxView.getVisibility()==View.VISIBLE) {
				// White marks rows inside the active range while the selection box is visible and
				// its selection type is 1.
				headerFontColour = Color.WHITE;
			}
		} else {
			headerString = GridUtilsPreview.getColumnReference(col);
			// Columns turn white inside the active range while the selection box is visible and
			// its selection type is 2.
			if (activeRange !=null && mSelectionBoxView!=null && mSelectionBoxView.getSelectionType() == 2 && (col >= activeRange.getStartCol() && col <= activeRange.getEndCol()) && mSelectionBoxView.getVisibility()==View.VISIBLE){
				headerFontColour = Color.WHITE;
			}
		}
		TextPaint textPaint = createTextPaintObj(headerFontColour,Paint.Style.FILL);
		// The header font is the default size less 3, scaled by the zoom.
		float compressedFontSize = GridUtilsPreview.multiplyFactor(defaultTextSize - 3,activeSheet.getZoom());
		textPaint.setTextSize(compressedFontSize);
		textPaint.setTypeface(robotoMedium);
		float textWidth= getTextWidth(textPaint,headerString);
		boolean isClipped= false;
		String alignment;
		// Width is checked before height, so a box both too narrow and too short gets centerleft.
		// A box shorter than the font size but wide enough gets topcenter, and both of these cases
		// are marked clipped.
		if(right - left < textWidth) {
			alignment = "centerleft";
			isClipped = true;
		} else if(bottom - top < compressedFontSize) {
			alignment = "topcenter";
			isClipped = true;
		} else {
			alignment = "center";
			isClipped = false;
		}
		drawDigit(headerString,left, right, top, bottom,alignment,textPaint,paneInfo,headerType,isClipped);
	}
	
	/**
	 * Creates a new anti-aliased paint for each label, so no paint object is shared between
	 * labels.
	 */
	private TextPaint createTextPaintObj(int color, Paint.Style style)
	{
		TextPaint textPaint= new TextPaint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setAntiAlias(true);
		textPaint.setColor(color);
		textPaint.setStyle(style);
		return textPaint;
	}
	private float getTextWidth(TextPaint tObj,String digit)
	{
		return tObj.measureText(digit);
	}
	
	/**
	 * Finds the text position inside a label box and passes box, position and paint to paneInfo.
	 * The bottom is first lifted by the font descent. Only center, centerleft and topcenter come
	 * from updateHeaderLabel, the sole caller in this class; the other alignment names are never
	 * produced here.
	 */
	private void drawDigit(String digit, float left ,float right, float top, float bottom, String alignment, TextPaint textPaint,PaneInfoPreview paneInfo,int headerType, boolean isClipped)
	{
		float textWidth = getTextWidth(textPaint,digit);
		float modBottom = bottom - textPaint.getFontMetrics().descent;
		float textHeight = textPaint.getTextSize();

		float yPosition = 0, xPosition = 0;
		if(alignment.equals("center"))
		{
			// Example: a box from 0 to 40 with text 10 wide gives x = 20 - 5 = 15. With top 0,
			// bottom 20, descent 3 and size 10, y = (0 + 17)/2 + 5 = 13.5.
			xPosition = (left+right)/2 - textWidth / 2;
			yPosition = (top+modBottom)/2 + textHeight/2;
		}
		else if(alignment.equals("topleft"))
		{
			xPosition = left;
			yPosition = top + textHeight;
		}
		else if(alignment.equals("centerleft"))
		{
			xPosition = left;
			yPosition = (top+modBottom)/2 + textHeight/2;
		}
		else if(alignment.equals("bottomleft"))
		{
			xPosition = left ;
			yPosition = top+textHeight;
			// The baseline moves to the lifted bottom unless the text is clipped and its
			// top-anchored baseline would fall below that bottom.
			if(!isClipped || !(yPosition > modBottom)) {
				yPosition = modBottom;
			}
		}
		else if(alignment.equals("topcenter"))
		{
			xPosition = (left+right)/2 - (textWidth / 2);
			yPosition = top + textHeight ;
		}
		else if(alignment.equals("bottomcenter"))
		{
			xPosition = (left+right)/2 - (textWidth / 2);
			yPosition = top+textHeight ;
			if(!isClipped || !(yPosition > modBottom)) {
				yPosition = modBottom ;
			}
		}
		else if(alignment.equals("topright"))
		{
			xPosition = right - textWidth ;
			yPosition = top + textHeight ;
		}
		else if(alignment.equals("centerright"))
		{
			xPosition = right - textWidth ;
			yPosition = (top+modBottom)/2 + textHeight/2;
		}
		else if(alignment.equals("bottomright"))
		{
			xPosition = right - textWidth ;
			yPosition = top + textHeight ;
			if(!isClipped || !(yPosition > modBottom)) {
				yPosition = modBottom ;
			}
		}
		// Centring text wider than its box would put x left of the box; this pins x to the left
		// edge.
		if(xPosition < left){
			xPosition = left;
		}
		// modBottom plus the descent gives back the original bottom, so the stored box keeps its
		// real height.
		paneInfo.addTextArea(left, right, top, modBottom + textPaint.getFontMetrics().descent, xPosition, yPosition, digit,
				textPaint, isClipped,headerType);
	}

	public PaneInfoPreview getPaneRowHeaderInfo()
	{
		return paneRowHeaderInfo;
	}
	public PaneInfoPreview getPaneFreezeRowHeaderInfo()
	{
		return paneFreezeRowHeaderInfo;
	}
	public PaneInfoPreview getPaneColHeaderInfo()
	{
		return paneColHeaderInfo;
	}
	public PaneInfoPreview getPaneFreezeColHeaderInfo()
	{
		return paneFreezeColHeaderInfo;
	}
	
	/**
	 * Drops all cached tiles, running marks, header data and coverage. It then turns on full
	 * painting with synchronous tile computation for the next updatePaneInfo, which switches both
	 * off again when it finishes.
	 */
	public void resetGridProperties() {

		mMemoryCache.clearRunningThreadCache();
		valdidateOnUIThread = true;
		paintFullViewPort = true;
		clearAllHeaderInfo();
		cachedCellContentMap.clear();
		cachedCellStyleMap.clear();
		mMemoryCache.clearAll();
		redrawBitmapList.clear();
		rowSt = sheetDetails.getCurrentSheet().getViewportBoundaries().getStartRow();
		rowEnd = sheetDetails.getCurrentSheet().getViewportBoundaries().getEndRow();
		colSt = sheetDetails.getCurrentSheet().getViewportBoundaries().getStartCol();
		colEnd = sheetDetails.getCurrentSheet().getViewportBoundaries().getEndCol();
		freezeRowSt = sheetDetails.getCurrentSheet().getViewportBoundaries().getFreezeStartRow();
		freezeRowEnd = sheetDetails.getCurrentSheet().getViewportBoundaries().getFreezeEndRow();
		freezeColSt = sheetDetails.getCurrentSheet().getViewportBoundaries().getFreezeStartCol();
		freezeColEnd = sheetDetails.getCurrentSheet().getViewportBoundaries().getFreezeEndCol();
		// -1 makes the next updatePaneInfo or calcLargerViewPort reseed the coverage record from
		// the viewport.
		cacheViewports.setStartRow(-1);
		cacheViewports.setStartCol(-1);
		cacheViewports.setEndRow(-1);
		cacheViewports.setEndCol(-1);
	}

	/**
	 * Forces a full repaint with asynchronous tile computation, reusing the workbook and sheet
	 * from the last updatePaneInfo.
	 */
	public void updateGridCell()
	{
		valdidateOnUIThread = false;
		paintFullViewPort = true;
		clearAllHeaderInfo();
		updatePaneInfo(workbook, activeSheet);
	}
	public float getCoRightPoint()
	{
		return coRightPoint;
	}
	public float getCoLeftPoint()
	{
		return coLeftPoint;
	}

	/**
	 * In synchronous mode, calcBitmapData runs directly on this thread. Otherwise the same task,
	 * built with its last flag true, is queued on the pool.
	 */
	private void backgroundTask(int startRowPosition, int endRowPosition, int startColPosition, int endColPosition, int startRowTile, int startColTile,String selPane,TileInfoPreview tileInfo)
	{
		if(valdidateOnUIThread) {
			new ComputeGridDataPreview(canvasCellView.getContext(),startRowPosition,endRowPosition,startColPosition,endColPosition,
					startRowTile,startColTile,selPane,this,workbook,tileInfo,false).calcBitmapData();
		} else {
			Runnable worker = new ComputeGridDataPreview(canvasCellView.getContext(),startRowPosition,endRowPosition,startColPosition,endColPosition,
					startRowTile,startColTile,selPane,this,workbook,tileInfo,true);
			executor.execute(worker);
		}
	}

	/**
	 * Stores a computed tile under its "tileRow:tileCol:pane" key in mMemoryCache.
	 */
	public void updateBitmapCache(String selTile, TileInfoPreview tileInfo) {
		mMemoryCache.put(selTile,tileInfo);
	}

	/**
	 * postInvalidate can be called from any thread. It is skipped in synchronous mode, where tiles
	 * are computed on the calling thread.
	 */
	public void invalidateGridFromWorkerThread() {
		if(!valdidateOnUIThread) {
			canvasCellView.postInvalidate();
		}
	}

	/**
	 * True only in edit mode, when the given cell equals the selection box's start row and start
	 * column.
	 */
	public boolean isEditCellRange(int row, int col) {
		if(sheetDetails.getViewControl().isInEditMode()) {
			int  srow= sheetDetails.getViewControl().getGridController().getSelectionBoxView().startRow;
			int  scol = sheetDetails.getViewControl().getGridController().getSelectionBoxView().startCol;
			if(srow == row && scol == col) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Reads content straight from the active sheet on every call; cachedCellContentMap is not
	 * consulted.
	 */
	public CellContentPreview getCachedCellContent(int row, int col)
	{
		return activeSheet.getCellContent(row,col);
	}
	/**
	 * Resolves the style through CellStyleUtilPreview on every call; cachedCellStyleMap is not
	 * consulted.
	 */
	public CellStylePreview getCachedCellStyle(int row, int col,CellContentPreview cellContent)
	{
		return CellStyleUtilPreview.getCellStyle(workbook,activeSheet,cellContent,row,col);
	}

	public int getTextPadding()
	{
		return textPadding;
	}

	/**
	 * Marks every cached tile that overlaps one cell for recomputation. Tile spans come from the
	 * cell's top-left corner plus its height and width at factor 1, so a cell at x 250 with width
	 * 20 spans tile columns 0 and 1. Tiles that are not cached are ignored, each key is queued
	 * once, and the work runs on the next updatePaneInfo.
	 */
	public void redrawBitmap(int startRow, int startCol) {
		float startRowY = GridUtilsPreview.multiplyFactor(activeSheet.getRowTop(startRow),1);
		float startColX = GridUtilsPreview.multiplyFactor(activeSheet.getColumnLeft(startCol),1);
		int startColTile = (int) (startColX/TILE_DIMENSION);
		int endColTile = (int) ((startColX + GridUtilsPreview.multiplyFactor(activeSheet.getColumnWidth(startCol),1))/TILE_DIMENSION);
		int endRowTile = (int) ((startRowY + GridUtilsPreview.multiplyFactor(activeSheet.getRowHeight(startRow),1))/TILE_DIMENSION);
		int startRowTile = (int) (startRowY/TILE_DIMENSION);

		while(startRowTile <= endRowTile)
		{
			int col = startColTile;
			while(col <= endColTile)
			{
				// The pane name comes from getPaneArea, called with the tile row and tile column.
				String selPane = getPaneArea(startRowTile,col);
				String selTile = startRowTile + ":"  + col + ":" + selPane;
				TileInfoPreview tileInfo = mMemoryCache.get(selTile);
				if(tileInfo != null && !redrawBitmapList.contains(selTile)) {
					tileInfo.setDataAvailable(false);
					redrawBitmapList.add(selTile);
				}
				col++;
			}
			startRowTile++;
		}
	}

	/**
	 * Splits each key on ':' into tile row, tile column and pane, then runs updateTileData, which
	 * now sees the tile as lacking data. Null entries are skipped. The list is cleared afterwards,
	 * including tiles that were not rescheduled because their task was still running.
	 */
	private void calcBitmapToBeRedrawn() {
		for(int i = 0; i < redrawBitmapList.size(); i++) {
			String selTile = (String) redrawBitmapList.get(i);
			if(selTile != null)
			updateTileData(selTile,Integer.valueOf(selTile.split(":")[0]),Integer.valueOf(selTile.split(":")[1])
					,selTile.split(":")[2]);
		}
		redrawBitmapList.clear();
	}

	/**
	 * Returns pane0 when nothing is frozen or the cell lies outside every frozen band. It returns
	 * pane1 for the frozen band in types 2 and 3 and for the corner in type 1, and pane2 or pane3
	 * for the other frozen areas of type 1.
	 */
	public String getPaneArea(int row, int col) {
		String selPane;
		FreezeCellsInfoPreview freezedObj = sheetDetails.getFreezeCellObj();
		selPane = "pane1";
		if(freezedObj != null) {
			if(freezedObj.getFreezedPane() == 2 && row < freezedObj.getFreezedRows()) {
				selPane = "pane1";
			} else if(freezedObj.getFreezedPane() == 3 && col < freezedObj.getFreezedColumns()) {
				selPane = "pane1";
			} else if(freezedObj.getFreezedPane() == 1) {
				if(row < freezedObj.getFreezedRows() && col < freezedObj.getFreezedColumns()) {
					selPane = "pane1";
				} else if(row > freezedObj.getFreezedRows() && col < freezedObj.getFreezedColumns() ) {
					selPane = "pane3";
				} else if(row < freezedObj.getFreezedRows() && col > freezedObj.getFreezedColumns()) {
					selPane = "pane2";
				}else{
					selPane = "pane0";
				}
			}else{
				selPane = "pane0";
			}
		}else{
			selPane = "pane0";
		}
		return selPane;
	}

	/**
	 * Queues one background job for a whole cell range of a pane, using the range constructor of
	 * ComputeGridDataPreview. It always runs on the pool, even in synchronous mode.
	 */
	public void cacheBitmapOutsideViewport(int startRow, int endRow, int startCol, int endCol, String selPane) {
		Runnable worker = new ComputeGridDataPreview(canvasCellView.getContext(),this,workbook,startRow,endRow,startCol,endCol,selPane,
				false);
		executor.execute(worker);
	}

	public CachedViewportBoundariesPreview getCachedViewPorts() {
		return cacheViewports;
	}

	/**
	 * Sets both flags together, so true also requests a full pass and false an incremental one.
	 */
	public void setValidateOnUi(boolean valid) {
		valdidateOnUIThread = valid;
		paintFullViewPort = valid;
	}

	/**
	 * Delegates to calcLargerViewPort.
	 */
	public void updateBitmapCacheRange(RangePreview range) {
		calcLargerViewPort(range);
	}

	public void invalidate() {
		canvasCellView.invalidate();
	}

	/**
	 * Storage contract for tiles: a key-to-TileInfoPreview map, a queue of Bitmaps and a set of
	 * keys with work in flight. This controller uses get, put, the running-key methods and the two
	 * clear methods.
	 */
	public interface BitmapCache
	{
		void addToBitmapQueue(Bitmap bitmap);
		Bitmap getBitmapFromQueue();
		boolean isBitmapQueueEmpty();
		int sizeOfBitmapQueue();
		void addToRunningThreadsCache(String selTile);
		void removeFromRunningThreadsCache(String selTile);
		boolean isThreadRunning(String selTile);
		void clearRunningThreadCache();
		void clearAll();
		TileInfoPreview get(String key);
		TileInfoPreview put(String key, TileInfoPreview tileInfo);
		Bitmap remove(String key);
	}

	/**
	 * Precaches the widened viewport for each pane whose area passes range.isSubset, then copies
	 * the header trackers into the coverage record. Widening matches updatePaneInfo except that
	 * the pane0 range clamp is absent. Without a freeze object, only the -1 seeding step runs.
	 */
	public void calcLargerViewPort(RangePreview range) {
		ViewportBoundariesPreview vport = activeSheet.getViewportBoundaries();
		int startRow = vport.getStartRow();
		int endRow = vport.getEndRow();
		int startCol = vport.getStartCol();
		int endCol = vport.getEndCol();

		float startRowY = GridUtilsPreview.multiplyFactor(activeSheet.getRowTop(startRow), 1);
		float endRowY = GridUtilsPreview.multiplyFactor(activeSheet.getRowTop(endRow) + activeSheet.getRowHeight(endRow), 1);
		float startColX = GridUtilsPreview.multiplyFactor(activeSheet.getColumnLeft(startCol), 1);
		float endColX = GridUtilsPreview.multiplyFactor(activeSheet.getColumnLeft(endCol) + activeSheet.getColumnWidth(endCol), 1);
		int viewHeight = canvasCellView.getHeight() - canvasCellView.getColHeaderHeight();
		int viewWidth = canvasCellView.getWidth() - canvasCellView.getRowHeaderWidth();
		// The viewport is widened by one cell-area size in each direction, and the start edges are
		// clamped at 0.
		startRowY -= viewHeight;
		if (!(startRowY > 0)) {
			startRowY = 0;
		}

		endRowY += viewHeight;
		startColX -= viewWidth;
		if (!(startColX > 0)) {
			startColX = 0;
		}

		endColX += viewWidth;

		int newStartRow = activeSheet.getRowHeaderPosition(GridUtilsPreview.divideFactor(startRowY, 1));
		int newEndRow = activeSheet.getRowHeaderPosition(GridUtilsPreview.divideFactor(endRowY, 1));
		int newStartCol = activeSheet.getColHeaderPosition(GridUtilsPreview.divideFactor(startColX, 1));
		int newEndCol = activeSheet.getColHeaderPosition(GridUtilsPreview.divideFactor(endColX, 1));

		if (newStartCol < 0) {
			newStartRow = 0;
		}
		if (newStartCol < 0) {
			newStartCol = 0;
		}
		// Same caps of 256 columns and 65536 rows as in updatePaneInfo.
		if (newEndCol > 256) {
			newEndCol = 256;
		}
		if (newEndRow > 65536) {
			newEndRow = 65536;
		}

		// Seeds coverage from the viewport while any bound is still -1.
		if (cacheViewports.getStartRow() == -1 || cacheViewports.getEndRow() == -1 || cacheViewports.getStartCol() == -1 ||
				cacheViewports.getEndCol() == -1) {
			cacheViewports.setStartRow(vport.getStartRow());
			cacheViewports.setEndRow(vport.getEndRow());
			cacheViewports.setStartCol(vport.getStartCol());
			cacheViewports.setEndCol(vport.getEndCol());
		}
		FreezeCellsInfoPreview freezedObj = sheetDetails.getFreezeCellObj();
		RangePreview viewRange = new RangeImplPreview(newStartRow, newStartCol, newEndRow, newEndCol);
		if (freezedObj != null) {
			if (freezedObj.getFreezedPane() == 2) {
				RangePreview freezeRange = new RangeImplPreview(0, newStartCol, freezedObj.getFreezedRows() - 1, newEndCol);
				if (range.isSubset(freezeRange)) {
					cacheBitmapOutsideViewport(freezeRange.getStartRow(), freezeRange.getEndRow(), freezeRange.getStartCol(), freezeRange.getEndCol(), "pane1");
				}
				// The scrolling pane starts below the frozen rows, so with 3 frozen rows a widened
				// start of 0 becomes 3.
				viewRange = new RangeImplPreview(newStartRow < freezedObj.getFreezedRows() ? freezedObj.getFreezedRows() : newStartRow, newStartCol, newEndRow, newEndCol);
			} else if (freezedObj.getFreezedPane() == 3) {
				RangePreview freezeRange = new RangeImplPreview(newStartRow, 0, newEndRow, freezedObj.getFreezedColumns() - 1);
				if (range.isSubset(freezeRange)) {
					cacheBitmapOutsideViewport(freezeRange.getStartRow(), freezeRange.getEndRow(), freezeRange.getStartCol(), freezeRange.getEndCol(), "pane1");
				}
				// The scrolling pane starts right of the frozen columns, in the same way as for
				// frozen rows.
				viewRange = new RangeImplPreview(newStartRow, newStartCol < freezedObj.getFreezedColumns() ? freezedObj.getFreezedColumns() : newStartCol, newEndRow, newEndCol);
			} else if (freezedObj.getFreezedPane() == 1) {
				RangePreview freezeRange = new RangeImplPreview(0, 0, freezedObj.getFreezedRows() - 1, freezedObj.getFreezedColumns() - 1);
				if (range.isSubset(freezeRange)) {
					cacheBitmapOutsideViewport(freezeRange.getStartRow(), freezeRange.getEndRow(), freezeRange.getStartCol(), freezeRange.getEndCol(), "pane1");
				}
				freezeRange = new RangeImplPreview(newStartRow, 0, newEndRow, freezedObj.getFreezedColumns() - 1);
				if (range.isSubset(freezeRange)) {
					cacheBitmapOutsideViewport(freezeRange.getStartRow(), freezeRange.getEndRow(), freezeRange.getStartCol(), freezeRange.getEndCol(), "pane3");
				}
				freezeRange = new RangeImplPreview(0, newStartCol, freezedObj.getFreezedRows() - 1, newEndCol);
				if (range.isSubset(freezeRange)) {
					cacheBitmapOutsideViewport(freezeRange.getStartRow(), freezeRange.getEndRow(), freezeRange.getStartCol(), freezeRange.getEndCol(), "pane2");
				}
				// With both rows and columns frozen, the scrolling pane starts after both frozen
				// bands.
				newStartRow = newStartRow < freezedObj.getFreezedRows() ? freezedObj.getFreezedRows() : newStartRow;
				newStartCol = newStartCol < freezedObj.getFreezedColumns() ? freezedObj.getFreezedColumns() : newStartCol;
				viewRange = new RangeImplPreview(newStartRow, newStartCol, newEndRow, newEndCol);
			}
			// The scrolling pane is precached only when the given range passes isSubset against
			// its widened area.
			if (range.isSubset(viewRange)) {
				cacheBitmapOutsideViewport(viewRange.getStartRow(), viewRange.getEndRow(), viewRange.getStartCol(), viewRange.getEndCol(), "pane0");
			}
			// Coverage is set to the header tracker range rather than to the widened range
			// computed above.
			cacheViewports.setStartRow(rowSt);
			cacheViewports.setStartCol(colSt);
			cacheViewports.setEndRow(rowEnd);
			cacheViewports.setEndCol(colEnd);
		}
	}
}
