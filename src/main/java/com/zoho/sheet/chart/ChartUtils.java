/*
 * Static helpers for the workbook's charts, which the workbook keeps in a map from sheet
 * associated name to chart id to Chart. Charts are created from client JSON, with getChartObject
 * picking the class by substring of the type. They are sent back through getChartsInfo and
 * getChartOptionsWithData, and constructSeriesData turns the grid built by getFinalChartDataArray
 * into series and categories. Charts are flagged modified, save-required or regeneration-required
 * as cells, rows and sheets change. Other parts merge and compare ranges, guess label rows, label
 * columns and series direction, convert pixel offsets to cells, and build nested grouped
 * categories. Static ChartRecommendation state is shared: createDummyChart can set its skip flag,
 * getChartOptionsWithData then takes cached series from it, and getChartRecommendation clears it.
 */
package com.zoho.sheet.chart;

import android.os.Build;
import android.text.TextUtils;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.CellReference;
import com.adventnet.zoho.websheet.model.NamedExpression;
import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.ReadOnlyCell;
import com.adventnet.zoho.websheet.model.ReadOnlyColumnHeader;
import com.adventnet.zoho.websheet.model.ReadOnlyRow;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.WorkbookContainer;
import com.adventnet.zoho.websheet.model.exception.SheetEngineException;
import com.adventnet.zoho.websheet.model.pivot.PivotChartUtil;
import com.adventnet.zoho.websheet.model.pivot.PivotTable;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.adventnet.zoho.websheet.model.util.DataRange;
import com.adventnet.zoho.websheet.model.util.DateUtil;
import com.adventnet.zoho.websheet.model.util.Utility;

import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.json.JSONArray;
import net.sf.json.JSONNull;
import net.sf.json.JSONObject;

public class ChartUtils {

	public static final Logger LOGGER = Logger.getLogger(ChartUtils.class.getName());

	public static boolean clearInstance() {

		return false;

	}
	
	
	public static String createNewChart(final WorkbookContainer workbookContainer, final Sheet activeSheet, final JSONObject chartVal, final boolean isAdvanceEdit, final boolean isCopy, final boolean isTemplate) throws Exception {

		// Returns the chart id from chartVal, or null when it is the empty string. A missing
		// "chartId" key makes getString throw. The chart (its type, data range, series direction,
		// label flags, size and place) goes into the workbook's chart model.
		String chartId = "".equals(chartVal.getString("chartId"))? null: chartVal.getString("chartId");
		// Every key read here must be present, since getString and getBoolean throw JSONException
		// on a missing key. The chart value handed to createChart is null, so options from
		// chartVal reach the chart only through constructChartOptions below.
		Chart chart = createChart(activeSheet, chartId, chartVal.getString("type"), chartVal.getString("dataRange"), chartVal.getString("seriesIn"),
				chartVal.getBoolean("frl"), chartVal.getBoolean("fcl"), null, chartVal.getString("wd"), chartVal.getString("ht"), chartVal.getString("sr"),
				chartVal.getString("sc"), chartVal.getString("srd"), chartVal.getString("scd"), chartVal.getString("left"), chartVal.getString("top"), false, null);
		// Null when the sheet is null or the type matches no chart class in getChartObject. Then
		// no options are built, and the id is still returned.
		if (chart != null) {
			chart.constructChartOptions(activeSheet, chartVal);
		}
		return chartId;

	}

	
	public static String createChart(final WorkbookContainer workbookContainer, final Sheet activeSheet, final JSONObject chartVal) throws Exception {
		return null;
	}

	
	public static JSONObject createDummyChart(final Sheet activeSheet, final JSONObject chartVal, final boolean viaAPI) throws Exception {
		
		return null;
	}
	
	
	
	/**
	 * Copies size, place, name, combine range and optional display settings from chartVal onto an
	 * existing chart. The keys sr, sc, wd, ht, srd, scd, left, top and cR are required. The rest
	 * are applied only when present, except that an absent isSingleYAxis resets that flag to false
	 * instead of keeping it.
	 */
	public static void setAdvancedProperties(final WorkbookContainer workbookContainer, final Chart chart, final JSONObject chartVal) {
		String sr = chartVal.getString("sr");
		String sc = chartVal.getString("sc");
		String wd = chartVal.getString("wd");
		String ht = chartVal.getString("ht");
		String srd = chartVal.getString("srd");
		String scd = chartVal.getString("scd");
		String left = chartVal.getString("left");
		String top = chartVal.getString("top");
		chart.setSize(wd , ht);
		chart.setPosition(sr, sc, srd, scd, left, top);
		// An explicit name wins. Otherwise, when the chart has a document id, the name is one past
		// getLastChartNameIndex for that document and owner, as text; with no document id it is
		// the empty string. Long.valueOf throws NumberFormatException for a document id that is
		// not a whole number.
		chart.setName(chartVal.has("name")? chartVal.getString("name"): chart.getDocumentId() != null ? String.valueOf(getLastChartNameIndex(Long.valueOf(chart.getDocumentId()), workbookContainer.getDocOwner()) + 1) : "");
		chart.setCombineRange(chartVal.getString("cR"));
		if(chartVal.has("isSingleYAxis")) {
			chart.setisSingleYAxis(chartVal.getBoolean("isSingleYAxis"));
		} else {
			chart.setisSingleYAxis(false);
		}
		if(chartVal.has("lf")) {
			chart.setDataLabel(chartVal.getString("lf"));
		}
		if(chartVal.has("title")) {
			chart.setChartTitle(chartVal.getString("title"));
		}
		if (chartVal.has("ihc")) {
			chart.setIsIncludeHiddenCells(chartVal.getBoolean("ihc"));
		}
		if (chartVal.has("isMarker")){
			chart.setMarker(chartVal.getBoolean("isMarker"));
		}
		// The trend line is set only when all three keys are present, so a partial set leaves the
		// chart's trend line as it was.
		if (chartVal.has("tlType") && chartVal.has("tl") && chartVal.has("order")) {
			chart.setTrendLineDetails(chartVal.getBoolean("tl"), chartVal.getString("tlType"), chartVal.getInt("order"));
		} 
		if(chartVal.has("cellRef")){
			chart.updateRangeJson(chartVal.has("cellRef")? chartVal.getJSONObject("cellRef"): new JSONObject());
		}
		// Each aggregation key is optional. dateOperations is a comma-separated list split into
		// one entry per operation: "a,b" becomes ["a", "b"], and String.split drops trailing empty
		// parts, so "a,b," gives the same two.
		JSONObject aggregation = chartVal.has("aggregation") ? chartVal.getJSONObject("aggregation") : null;
		if (aggregation != null) {
			if (aggregation.has("enabled")){
				chart.setAggregationEnabled(aggregation.getBoolean("enabled"));
			} 
			if (aggregation.has("type")){
				chart.setAggregationOperation(aggregation.getString("type"));
			} 
			if (aggregation.has("colheaders")){
				chart.setColHeaders(aggregation.getString("colheaders"));
			}
			if (aggregation.has("rowheaders")){
				chart.setRowHeaders(aggregation.getString("rowheaders"));
			}
			
			if(aggregation.has("dateOperations")) {
				String dateOperations = aggregation.has("dateOperations") ? aggregation.getString("dateOperations") : null ;
				String[] dateAggArr = dateOperations != null ? dateOperations.split(",") : null ;
				if(dateAggArr != null)
					chart.setDepthOperations(dateAggArr);
			}
		}
		// setFilterOptions is always called, with null when the request has no filter key.
		JSONObject filter = chartVal.has("filter")? chartVal.getJSONObject("filter"): null;
		chart.setFilterOptions(filter);
		JSONObject lineStyles = chartVal.has("lineStyles")? chartVal.getJSONObject("lineStyles"): null;
	}

	/**
	 * Copies the prettify object's colours and styles onto the chart when that object is dirty, or
	 * builds the prettify state from chartVal when it is clean. Nothing happens when
	 * checkAndCreateChartPretiffyObject gives null.
	 */
	public static void applyChartCustomization(final Chart chart, final JSONObject chartVal) {
		ChartPrettify prettify = chart.checkAndCreateChartPretiffyObject();
		if(prettify != null && prettify.isDirty()) {
			chart.setChartBackgroundColor(new JSONObject().put("cbc", prettify.getBackgroundColor()));
			chart.setChartPlotBackgroundColor(new JSONObject().put("pbc", prettify.getPlotBackgroundColor()));
			// Each section is copied only when the prettify object reports styles for it, so a
			// section without styles keeps the chart's current style.
			if(prettify.isStylesAvailableFor("chart", null, false)) {
				chart.setChartLevelStyle(new JSONObject().put("style", prettify.getStylesFor("chart", null, false)));
			}
			if(prettify.isStylesAvailableFor("xAxis", null, false)) {
				chart.updateXAXISTitleStyle(new JSONObject().put("style", prettify.getStylesFor("xAxis", null, false)));
			}
			if(prettify.isStylesAvailableFor("xAxisLabels", null, false)) {
				chart.updateXAxisLabelsStyle(new JSONObject().put("style", prettify.getStylesFor("xAxisLabels", null, false)));
			}
			// Y axes are styled per index from 0 to getTotalMultipleAxis minus one. The index is
			// passed as a string both to the prettify lookups and inside the JSON handed to the
			// chart. One JSON object is shared by the three updates of an index.
			for(int i=0;i<chart.getTotalMultipleAxis();i++) {
				JSONObject axisStyle = new JSONObject();
				if(prettify.isStylesAvailableFor("yAxis", String.valueOf(i), true)) {
					axisStyle.put("index", String.valueOf(i));
					axisStyle.put("style", prettify.getStylesFor("yAxis", String.valueOf(i), true));
					chart.updateYAXISTitleStyle(axisStyle);
				}
				if(prettify.isStylesAvailableFor("yAxisLabels", String.valueOf(i), true)) {
					axisStyle.put("index", String.valueOf(i));
					axisStyle.put("style", prettify.getStylesFor("yAxisLabels", String.valueOf(i), true));
					chart.updateYAXISLabelStyle(axisStyle);
				}
				if(prettify.getGridStyle(String.valueOf(i)) != null) {
					axisStyle.put("index", String.valueOf(i));
					axisStyle.put("glColor", prettify.getGridStyle(String.valueOf(i)));
					chart.setChartGridColor(axisStyle);
				}
			}
			if(prettify.isStylesAvailableFor("chartTitle", null, false)) {
				chart.updateChartTitleStyle(new JSONObject().put("style", prettify.getStylesFor("chartTitle", null, false)));
			}
			if(prettify.isStylesAvailableFor("chartSubTitle", null, false)) {
				chart.updateChartSubtitleStyle(new JSONObject().put("style", prettify.getStylesFor("chartSubTitle", null, false)));
			}
			if(prettify.isStylesAvailableFor("chartLegend", null, false)) {
				chart.updateChartLegendStyle(new JSONObject().put("style", prettify.getStylesFor("chartLegend", null, false)));
			}
			chart.setColorObject(prettify.getColorObject());
		} else if(prettify != null) {
			ChartPrettify.constuctChartPrettity(chart, chartVal);
		}
	}


	/**
	 * Sends every chart on the named sheet with size, position, options and public name, wrapped
	 * as {"sn": sheet, "70": {...}} with the action code and the grouping and decimal separators
	 * of the workbook's function locale. A failure outside a single chart's serialisation is
	 * logged, and the method then returns null.
	 */
	public static JSONObject readChartDetails(Workbook workbook, String activeSheetName, int action) throws Exception{
		try {
			// Separators follow the function locale; for example, a German locale gives "." for
			// grouping and "," for decimals.
			DecimalFormatSymbols symbols = new DecimalFormatSymbols(workbook.getFunctionLocale());
			JSONObject cell = new JSONObject();
			JSONObject chartToUpdate = new JSONObject();
			JSONArray chartdetails = new JSONArray();
			if(workbook != null) {

				Sheet sheet = workbook.getSheet(activeSheetName);
				if (sheet != null) {
					Map<String, Chart> sheetwiseChartDetails = sheet.getWorkbook().getSheetChartMap(sheet.getAssociatedName());
					if (sheetwiseChartDetails != null){
						Iterator<Map.Entry<String, Chart>> iterator = sheetwiseChartDetails.entrySet().iterator();
						while(iterator.hasNext()) {
							// Each chart is serialised in its own try, so one failing chart is
							// logged and left out while the rest are still sent.
							try {
								chartdetails.put(getChartsInfo(sheet, iterator.next().getValue(), true, true, true, true));
							}
							catch (Exception e) {
								LOGGER.log(Level.WARNING, "[CHART] >>>> error occured while reading particular chart details ", e);
							}
						}				
					}
				}
			}
			if (!chartdetails.isEmpty()) {	
				chartToUpdate.put("a", action);
				chartToUpdate.put("chartdetails", chartdetails);
				chartToUpdate.put("ts", String.valueOf(symbols.getGroupingSeparator()));
				chartToUpdate.put("ds", String.valueOf(symbols.getDecimalSeparator()));
				cell.put("sn", activeSheetName);
				cell.put("70", chartToUpdate);
			} else {
				chartToUpdate.put("a", action);
				chartToUpdate.put("chartdetails", chartdetails);
				chartToUpdate.put("isChartReaded", false);
				chartToUpdate.put("sn", activeSheetName );
				chartToUpdate.put("ts", String.valueOf(symbols.getGroupingSeparator()));
				chartToUpdate.put("ds", String.valueOf(symbols.getDecimalSeparator()));
				cell.put("sn", activeSheetName);
				cell.put("70", chartToUpdate);
			}
			return cell;
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "[CHART] >>>> error occured while reading chart details ", e);
		}
		return null; 

	}

	public static void setVirtualChartsInfoInWorkbook(WorkbookContainer workbookContainer) throws Exception {
		
	}

	
	public static void setVirtualChartsInfoInWorkbook(WorkbookContainer workbookContainer, Workbook workbook,JSONObject payload) throws Exception {
		
	}

	public static void setCloneChartStyle(Workbook workbook,JSONObject payload) throws Exception {
		
	}
	
	/**
	 * Registers a virtual chart for the sheet with the given associated name and merges its
	 * ranges. It is marked auto-expanding and due for saving but not for regeneration. When no
	 * sheet has that name, createVirtualChart receives null and returns null, and nothing is set.
	 */
	public static void setVirtualChartsInfoInWorkbook(final Workbook workbook, final String activeSheetName, final String chartId, final String series,final String dataRangeJson,final String cR) throws Exception {
		// creating virtual chart and adding it to workbook
		if(workbook != null) {
			Sheet sheet = workbook.getSheetByAssociatedName(activeSheetName);
			Chart chart = createVirtualChart(sheet, chartId, series, dataRangeJson);
			
			if(chart != null) {
				// Adjacent and nested ranges are merged first, so the stored list, the logged
				// value and later range checks all work on the reduced list; see merge.
				chart.setDataRange(ChartUtils.mergeRange(chart.getDataRange()));
				LOGGER.log(Level.INFO, "[VIRTUAL_CHART] Merged Range to watch {0}. ", chart.getDataRange());
				chart.setAutoExpand(true);
				chart.setVirtualChartIntegration(true);
				chart.setCombineRange(cR);
				// With modified false, saveCharts passes this chart by until an edit sets the flag
				// again. With regeneration false, getAffectedChartsList does not list it.
				chart.setModified(false);
				chart.setSaveRequired(true);
				chart.setReGenRequired(false);
			}
			
		}
	}

	public static void deleteXYXAxis(long rsid, String zuid) throws Exception {
	}

	public static void updateXYAxis(long rsid, String zuid, String xAxis, String yAxis) throws Exception {
	}

	public static void deleteOrphanVirtualChartsInfo(String responseRsId, String responseCode) throws Exception	 {
	}

	/**
	 * Offers the edited cell to every non-pivot chart of every sheet, and each chart decides
	 * through checkAndExpandChartRange whether its range grows. The workbook is reached through
	 * the cell's row and sheet, which must be non-null.
	 */
	public static void ExpandChartRange(final Cell cell) {
		Workbook workbook = cell.getRow().getSheet().getWorkbook();
		LOGGER.info("[VIRTUAL_CHART]>>>>>>>>>>>In ExpandChartRange ");
		if(workbook != null) {
			Map<String, Map<String, Chart>> workbookwiseChartDetails = workbook.getChartMap();
			if (workbookwiseChartDetails != null) {
				Sheet[] sheets = workbook.getSheets();
				for (Sheet sheet : sheets) {
					Map<String, Chart> sheetwiseChartDetails = workbookwiseChartDetails.get(sheet.getAssociatedName());
					if (sheetwiseChartDetails != null){
						for(Chart chart: sheetwiseChartDetails.values()){
							if(chart != null && !chart.isPivotChart()){
								chart.checkAndExpandChartRange(cell);
							}
						}
					}
				}
			}
		}	
	}

	
	/**
	 * Same walk as the cell overload, with a whole data range offered to each non-pivot chart. A
	 * null workbook or chart map does nothing.
	 */
	public static void ExpandChartRange(final Workbook wb, DataRange dataRange) {
		if(wb != null) {
			Map<String, Map<String, Chart>> workbookwiseChartDetails = wb.getChartMap();
			if (workbookwiseChartDetails != null) {
				Sheet[] sheets = wb.getSheets();
				for (Sheet sheet: sheets) {
					Map<String, Chart> sheetwiseChartDetails = workbookwiseChartDetails.get(sheet.getAssociatedName());
					if (sheetwiseChartDetails != null){
						for(Chart chart: sheetwiseChartDetails.values()){
							if(chart !=null && !chart.isPivotChart()){
								chart.checkAndExpandChartRange(dataRange);
							}
						}
					}
				}
			}
		}
	}
	
	
	public static void changeChartType(final Sheet sheet,final Chart chart,final String chartType, final boolean isAdvEdit) throws Exception {
		
	}

	private static boolean isDestinationLocked(Sheet chartAsSheet,String destination){
		return destination != null && chartAsSheet != null && chartAsSheet.isLocked(destination);
	}
	
	/**
	 * Moves a chart from the sheet oldSheetName to newSheetName in the workbook's chart map and
	 * returns its name. Returns null when either name or the chart is null.
	 */
	public static String getAndSetNewChartSheetInfo(final WorkbookContainer workbookContainer, final String newSheetName, final String oldSheetName, final boolean isChartAsSheet, final Chart chart) throws Exception {
		Workbook workbook = workbookContainer.getWorkbook(null);
		final Sheet newSheet = workbook.getSheetByAssociatedName(newSheetName);
		if (newSheetName == null || chart == null || oldSheetName == null) {
			return null;
		}
		String chartId = chart.getChartId();
		// The chart is stored under the new sheet before it is removed from the old one. It is
		// then read back from the new sheet's map, so the flags below are set on the entry the map
		// holds.
		workbook.addChart(newSheet.getAssociatedName(), chartId, chart);
		workbook.removeChart(oldSheetName, chartId);
		Chart newSheetChart = workbook.getChart(newSheet.getAssociatedName(), chartId);
		if (isChartAsSheet) {
			newSheetChart.setIsChartAsSheet(isChartAsSheet);
		}
		// Both the chart and its new sheet are marked modified, so the next saveCharts call picks
		// this chart up.
		newSheetChart.setModified(true);
		newSheet.setIsModified(true);
		
		newSheetChart.setPreviousSheetName(oldSheetName, newSheet.getAssociatedName());
		return newSheetChart.getName();
	}

	public static String getAndSetNewChartSheetInfo(final WorkbookContainer workbookContainer, final JSONObject chartVal, final boolean isChartAsSheet, final boolean isUndoRedo) throws Exception {
		return null;
	}

	public static void getAndSetNewChartSheetInfoInDB(final WorkbookContainer workbookContainer, final String newSheetName, final String oldSheetName) throws Exception {
		
	}


	/**
	 * True for types containing COL, BAR, XYLINE, XYAREA or XYSTACKEDAREA; the other listed names
	 * all contain COL or BAR, so those five substrings decide. For example, STACKEDCOL_PERCENT and
	 * BULLETCOL give true, while PIE and COMBOCHART give false. Null gives false.
	 */
	public static boolean checkToSkipChartSeriesConstruction(String majorType) {
		return majorType != null && (majorType.contains("COL") || majorType.contains("BAR_Y") || majorType.contains("BAR3D_Y") || majorType.contains("STACKEDBAR_PERCENT_Y") || majorType.contains("STACKEDBAR3D_PERCENT_Y") || majorType.contains("BAR") || majorType.contains("STACKEDBAR_PERCENT_X") || majorType.contains("XYLINE") || majorType.contains("XYAREA") || majorType.contains("XYSTACKEDAREA")) ;
	}

	
	/**
	 * When local storage may be used, sets the static ChartRecommendation skip flag from the
	 * message's chartType before delegating. Otherwise the flag keeps whatever an earlier call
	 * left, and getChartOptionsWithData reads that value.
	 */
	public static JSONObject createDummyChart(final Sheet iAmASheet, final JSONObject relatedMessageJson, final boolean viaAPI, final boolean canUseLocalStorage) throws Exception {
		if (canUseLocalStorage) {
			boolean preprocesssuccess = checkToSkipChartSeriesConstruction(relatedMessageJson.has("chartType") ? relatedMessageJson.getString("chartType") : null);
			ChartRecommendation.skipConstruction(preprocesssuccess);
		}
		return createDummyChart(iAmASheet, relatedMessageJson, viaAPI);
	}
	
	public static void updateChart(Chart chart,String activeSheetName) throws Exception{
		
	}

	/**
	 * Builds a chart of the class chosen by getChartObject, sizes and places it, and stores it in
	 * the workbook's chart map under the sheet's associated name and the given id. Returns null
	 * for a null sheet or an unmatched type, without touching the map. dataRange must be non-null,
	 * because it is tested with startsWith.
	 */
	public static Chart createChart(final Sheet activeSheet, final String chartId, final String chartType, final String dataRange, final String series, final boolean frl, final boolean fcl, final JSONObject chartVal, final String wd, final String ht, final String sr, final String sc, final String srd, final String scd, final String left, final String top, boolean isPivotChart, final String pivotId) throws Exception {
		String chartPivotId = dataRange;
		if(activeSheet != null) {
			// a pivot chart refers to the pivot table by name instead of a cell range
			if(!dataRange.startsWith("DataPilot") && !dataRange.startsWith("PivotTable")) {
				// For an ordinary range the caller's pivotId is kept. For a pivot reference the
				// data range text itself becomes the pivot id, so "PivotTable1" gives pivot id
				// "PivotTable1".
				chartPivotId = pivotId;
			} else {
				// The flag is forced on for a pivot reference but never forced off, so a caller
				// passing true gets a pivot chart even over a cell range.
				isPivotChart = true;
			}
			Chart chart = getChartObject(activeSheet.getWorkbook(), chartId, activeSheet.getAssociatedName(), chartType, dataRange, series, frl, fcl, chartVal, isPivotChart, chartPivotId);
			if(chart != null) {
				chart.setSize(wd, ht);
				chart.setPosition(sr, sc, srd, scd, left, top);
				activeSheet.getWorkbook().addChart(activeSheet.getAssociatedName(), chartId, chart);
				if(isPivotChart) {
					chart.setPivotChart(true);
				}
				return chart;
			}
		}
		return null;
	}

	/**
	 * Picks the chart class by substring tests in a fixed order, and that order decides
	 * overlapping names. BULLETCOL contains COL but is caught first by the bullet test.
	 * STACKEDBAR_PERCENT_Y contains BAR but becomes a column chart because the column test runs
	 * first. SEMIDOUGHNUT falls under the pie test. Only WATERFALL needs an exact match. A null or
	 * unmatched type gives null. Unlike createChart, nothing is stored in the workbook.
	 */
	private static Chart getChartObject(final Workbook workbook, final String chartId, final String sheetName, final String chartType, final String dataRange, final String series, final boolean frl, final boolean fcl, final JSONObject chartVal, final boolean isPivotChart, final String pivotId) throws Exception {
		if(chartType != null) {
			if(chartType.contains("BULLETCOL")) {
				return new HBulletChart(workbook, chartId, chartType, sheetName, dataRange, series, frl, fcl, chartVal, isPivotChart, pivotId);
			}
			if(chartType.contains("BULLETBAR")) {
				return new VBulletChart(workbook, chartId, chartType, sheetName, dataRange, series, frl, fcl, chartVal, isPivotChart, pivotId);
			}
			if(chartType.contains("COL") || chartType.contains("BAR_Y") || chartType.contains("BAR3D_Y") || chartType.contains("STACKEDBAR_PERCENT_Y") || chartType.contains("STACKEDBAR3D_PERCENT_Y")) {
				return new ColumnChart(workbook, chartId, chartType, sheetName, dataRange, series, frl, fcl, chartVal, isPivotChart, pivotId);
			}
			if(chartType.contains("BAR") || chartType.contains("STACKEDBAR_PERCENT_X")) {
				return new BarChart(workbook, chartId, chartType, sheetName, dataRange, series, frl, fcl, chartVal, isPivotChart, pivotId);
			}
			if(chartType.contains("SCATTER")) {
				return new ScatterChart(workbook, chartId, chartType, sheetName, dataRange, series, frl, fcl, chartVal, isPivotChart, pivotId);
			}
			if(chartType.contains("SPLINE")) {
				return new SplineChart(workbook, chartId, chartType, sheetName, dataRange, series, frl, fcl, chartVal, isPivotChart, pivotId);
			}
			if(chartType.contains("XYLINE") || chartType.contains("STEPCHART") || chartType.contains("TIMELINE")) {
				return new LineChart(workbook, chartId, chartType, sheetName, dataRange, series, frl, fcl, chartVal, isPivotChart, pivotId);
			}
			if(chartType.contains("COMBOCHART")) {
				return new ComboChart(workbook, chartId, chartType, sheetName, dataRange, series, frl, fcl, chartVal, isPivotChart, pivotId);
			}
			if(chartType.contains("XYAREA") || chartType.contains("XYSTACKEDAREA") || chartType.contains("TIMEAREA")) {
				return new AreaChart(workbook, chartId, chartType, sheetName, dataRange, series, frl, fcl, chartVal, isPivotChart, pivotId);
			}
			if(chartType.contains("PIE") || chartType.contains("DOUGHNUT") || chartType.contains("SEMIDOUGHNUT")) {
				return new PieChart(workbook, chartId, chartType, sheetName, dataRange, series, frl, fcl, chartVal, isPivotChart, pivotId);
			}
			if(chartType.contains("BUBBLE")) {
				return new BubbleChart(workbook, chartId, chartType, sheetName, dataRange, series, frl, fcl, chartVal, isPivotChart, pivotId);
			}
			if(chartType.contains("CANDLESTICK")) {
				return new CandleStickChart(workbook, chartId, chartType, sheetName, dataRange, series, frl, fcl, chartVal, isPivotChart, pivotId);
			}
			if(chartType.contains("OHLCCHART")) {
				return new OHLCChart(workbook, chartId, chartType, sheetName, dataRange, series, frl, fcl, chartVal, isPivotChart, pivotId);
			}
			if(chartType.contains("SPIDERWEB")) {
				return new RadarChart(workbook, chartId, chartType, sheetName, dataRange, series, frl, fcl, chartVal, isPivotChart, pivotId);
			}
			if(chartType.equals("WATERFALL")) {
				return new WaterfallChart(workbook, chartId, chartType, sheetName, dataRange, series, frl, fcl, chartVal, isPivotChart, pivotId);
			}
			if(chartType.contains("POLAR")) {
				return new PolarChart(workbook, chartId, chartType, sheetName, dataRange, series, frl, fcl, chartVal, isPivotChart, pivotId);
			}
			if(chartType.contains("FUNNEL")) {
				return new FunnelChart(workbook, chartId, chartType, sheetName, dataRange, series, frl, fcl, chartVal, isPivotChart, pivotId);
			}
		}
		return null;
	}
	
	/**
	 * Virtual charts answer with their raw range values from getChartRangeData. Every other chart
	 * is serialised by the six-argument overload from action, view flag, sub-action and value.
	 */
	public static JSONObject getChartResponseJson(Sheet activeSheet, Chart chart, int action, boolean getTemplateView, int subAction, String value, HashSet<Cell> currentlyChangedCells, Range modificationRange, HashSet<Cell> undoRedoCells) throws Exception {
		LOGGER.info("[VIRTUAL_CHART] :: >>>>>>>VIRTUAL CHART RESPONSE >>>>>>: ");
		if(chart.isVirtualChartIntegration()){
			JSONObject returnJson = getChartRangeData(activeSheet, chart);
			LOGGER.log(Level.INFO, "[VIRTUAL_CHART] :: >>>>>>>VIRTUAL CHART RESPONSE >>>>>> {0}: ", new Object[]{returnJson});
			return returnJson;
		}
		return getChartResponseJson(activeSheet, chart, action, getTemplateView, subAction, value);
	}

	private static JSONObject getAffectedCellData(Sheet activeSheet, Chart chart, HashSet<Cell> currentlyChangedCells, Range modificationRange, HashSet<Cell> undoRedoCells) {
		return null;
	}
	
	/**
	 * Returns the chart's sheet, id and virtual flag, plus rangeData, which maps each data range's
	 * string form to a row-major array of its cell values.
	 */
	private static JSONObject getChartRangeData(Sheet activeSheet, Chart chart) {
		JSONObject chartJson = new JSONObject();
		chartJson.put("asn", chart.getSheetName());
		chartJson.put("id", chart.getChartId());
		chartJson.put("vci",chart.isVirtualChartIntegration());
		JSONObject rangeData = new JSONObject();
		for (Range range : chart.getDataRange()) {
			rangeData.put(range.getRangeString(), getValueFromRange(range));
		}
		chartJson.put("rangeData", rangeData);
		return chartJson;
		
	}

	/**
	 * Reads the cells row by row into nested arrays, so B2:C3 gives [[B2, C2], [B3, C3]]. An
	 * absent cell or absent value becomes the empty string.
	 */
	private static JSONArray getValueFromRange(Range range) {
		JSONArray rangeValues = new JSONArray();
		int startRow = range.getStartRowIndex();
		int startCol = range.getStartColIndex();
		int endRow = range.getEndRowIndex();
		int endCol = range.getEndColIndex();
		for(int row = startRow; row <= endRow; row++) {
			JSONArray rowValues = new JSONArray();
			for(int col = startCol; col <= endCol; col++) {
				Cell cell = range.getSheet().getReadOnlyCell(row, col).getCell();
				Value value = cell == null ? null : cell.getValue();
				rowValues.put(value != null ? value.getValue() : "");
			}
			rangeValues.put(rowValues);
		}
		return rangeValues;
	}
	
	/**
	 * Brackets become spaces and are trimmed off the ends, "!" becomes ".", commas become
	 * semicolons, and "$" and double quotes are dropped. So "[Sheet1!$A$1:$B$5,Sheet1!C1]" gives
	 * "Sheet1.A1:B5;Sheet1.C1". Null passes through as null.
	 */
	public static String parseDataRange(String dataRange){
		return dataRange != null ? dataRange.replace('[', ' ').replace(']',' ').replaceAll("!", ".").replaceAll(",", ";").replaceAll("\\$", "").replace("\"", "").trim(): dataRange;
	}
	
	/**
	 * Lists, under each sheet's associated name, the ids of charts flagged for regeneration, and
	 * leaves out sheets with none. With updateStatus true each listed chart's flag is cleared, so
	 * an immediate second call lists nothing. With false the flags stay, and repeated calls give
	 * the same list.
	 */
	public static JSONObject getAffectedChartsList(Workbook workbook,boolean updateStatus) {
		JSONObject chartsToRegenerate = new JSONObject();
		LOGGER.log(Level.INFO, "[VIRTUAL_CHART] >>>>>> getAffectedChartsList >>> ");
		if(workbook != null) {
			Map<String, Map<String, Chart>> workbookwiseChartDetails = workbook.getChartMap();
			if (workbookwiseChartDetails != null) {
				Sheet[] sheets = workbook.getSheets();
				for (Sheet sheet : sheets) {
					Map<String, Chart> sheetwiseChartDetails = workbookwiseChartDetails.get(sheet.getAssociatedName());
					if (sheetwiseChartDetails != null){
						JSONArray chartIds = new JSONArray();
						for(Chart chart : sheetwiseChartDetails.values()){
							if(chart.isReGenRequired()) {
							 String chartId = chart.getChartId();
							 chartIds.put(chartId);
							 chart.setReGenRequired(!updateStatus);
							}
						}
						if(!chartIds.isEmpty()) {
							chartsToRegenerate.put(sheet.getAssociatedName(), chartIds);
						}
					}
				}
			}
		}
		LOGGER.log(Level.INFO, "[VIRTUAL_CHART] >>>>>> getAffectedChartsList >>> {0}" , chartsToRegenerate);
		return chartsToRegenerate;
	}

	/**
	 * Chooses from the action code which parts getChartsInfo includes: size, position, options and
	 * public name. Codes 42 to 45 give options only. 650 gives all four in template view and
	 * otherwise size and position. 75, 6001 and 6004 give all. 74 gives position only. 653 and 654
	 * give the public name only. 1122 reports one quick-edit setting. Any other code gives all.
	 */
	public static JSONObject getChartResponseJson(Sheet activeSheet, Chart chart, int action, boolean getTemplateView, int subAction, String value) throws Exception {
		JSONObject returnJson = null;	
		if(action == 42 || action == 43 || action == 44 || action == 45) {
			returnJson = getChartsInfo(activeSheet, chart, false, false, true, false);
		} else if(action == 650) {
			if(getTemplateView){
				returnJson = getChartsInfo(activeSheet, chart, true, true, true, true);
			}
			else{
				returnJson = getChartsInfo(activeSheet, chart, true, true, false, false);
			}
		} else if(action == 75 || action == 74 || action == 6001 || action == 6004) {
			if(action == 75) {
				returnJson = getChartsInfo(activeSheet, chart, true, true, true, true);
			} else if(action == 74) {
				returnJson = getChartsInfo(activeSheet, chart, false, true, false, false);
			} 
			else if(action == 6001 || action == 6004) {
				returnJson = getChartsInfo(activeSheet, chart, true, true, true, true);
			}
		} else if (action == 1122) {
			returnJson = new JSONObject();
			returnJson.put("chartId", chart.getChartId());
			returnJson.put("asn", chart.getSheetName());

			switch(subAction) {
			case 101:
				returnJson.put("subAction", subAction);
				returnJson.put("value",chart.getLegendPosition());
				break;
			case 102:
				returnJson.put("subAction", subAction);
				returnJson.put("value",chart.getDataLabel());
				break;
			case 103:
				returnJson.put("subAction", subAction);
				returnJson.put("value",Boolean.valueOf(value));
				break;
			case 104:
				returnJson.put("subAction", subAction);
				returnJson.put("value",Boolean.valueOf(value));
				break;
			case 105:
				returnJson.put("subAction", subAction);
				returnJson.put("value",Boolean.valueOf(value));
				break;
			case 106:
				returnJson.put("subAction", subAction);
				returnJson.put("value",Boolean.valueOf(value));
				break;
			case 107:
				returnJson.put("subAction", subAction);
				returnJson.put("value", getChartsInfo(activeSheet, chart, true, true, true, true));
			}
			// A published chart also has its options rebuilt and handed to the publish-info
			// writer, with its size, labels, currency and locale separators.
			if (chart.getPublicChartName() != null) {
				JSONObject actionJson = getChartOptionsWithData(activeSheet, chart);
				DecimalFormatSymbols symbols = new DecimalFormatSymbols(activeSheet.getWorkbook().getFunctionLocale());
				writePublishChartInfoInRedis(chart.getChartId(), actionJson, chart.getSize(), chart.getLegendPosition(), chart.getDataLabel(), chart.isFirstRowAsLabel(), chart.isFirstColAsLabel(), chart.getCurrencySymbol().toString(), String.valueOf(symbols.getGroupingSeparator()), String.valueOf(symbols.getDecimalSeparator()), chart.getXAxisSymbol(), chart.getZAxisSymbol(),chart.getSecYAxisSybol(),chart.getMajorType(),chart.isSingleYAxis());
			}

		} else if (action == 653 || action == 654) {
			returnJson = getChartsInfo(activeSheet, chart, false, false, false, true);
		} else {
			
			returnJson = getChartsInfo(activeSheet, chart, true, true, true, true);
		}
		return returnJson;
	}

	/**
	 * Builds the client's chart options. It gets series data (cached or computed) and lets the
	 * chart finish its own options and colour theme. It then writes series, categories, x-axis
	 * type and group padding for axis charts, or one series for pie-like charts, and always sets
	 * isStockChart. Returns null for a null chart.
	 */
	public static JSONObject getChartOptionsWithData(Sheet sheet, Chart chart) throws Exception {
		JSONObject co = null;
		if(chart != null) {
			String chartType = chart.getMajorType();
			boolean includeHiddenCells = chart.getisIncludeHiddenCells();
			JSONObject seriesData = null;
			// Series data come from the static ChartRecommendation cache when the skip flag is set
			// and checkToSkipChartSeriesConstruction holds for the type; otherwise they are
			// constructed from the chart's data ranges.
			if (ChartRecommendation.isNeededToSkipConstruction() && checkToSkipChartSeriesConstruction(chartType)) {
				seriesData = ChartRecommendation.getSeriesData();
				JSONObject currencySymbol = ChartRecommendation.getCurrencySymbol();
				chart.setCurrencySymbol(currencySymbol);
			} else {
				seriesData = constructSeriesData(sheet, chart);
			}
			// Series data may omit any key; an absent isStockChart counts as false.
			boolean isStockChart = (seriesData != null && seriesData.has("isStockChart")) ? seriesData.getBoolean("isStockChart") : false;
			int length = seriesData != null && seriesData.has("series") ? seriesData.getJSONArray("series").length() : -1;
			boolean isSecAxis = (length != -1) ? chart.isSingleYAxis() : false; 
			chart.updateXAxisTickMarkPlacementForGrouping();
			JSONObject options = chart.getChartOptions();
			// The colour theme is applied first, then the advance range options; co is the result,
			// and every later step edits it.
			co = chart.applyAdvanceRangeOptions(sheet, chart.getStylesObject().updateColorObjectWithColorTheme(options));

			// Axis-type charts take this branch, including every doughnut type except DOUGHNUT3D,
			// so SEMIDOUGHNUT lands here too. PIE, FUNNEL and DOUGHNUT3D take the next branch. A
			// type matching neither only gets isStockChart.
			if (chartType.contains("BAR") || 
					(chartType.contains("DOUGHNUT") && !chartType.equalsIgnoreCase("DOUGHNUT3D")) ||
					chartType.contains("COL") ||
					chartType.contains("LINE") || 
					chartType.equals("SPLINE") ||
					chartType.equals("STEPCHART") ||
					chartType.contains("AREA") || 
					chartType.contains("OHLCCHART") || 
					chartType.contains("CANDLESTICK") || 
					chartType.contains("COMBOCHART") ||
					chartType.contains("SCATTER") ||
					chartType.contains("BUBBLE") ||
					chartType.contains("SPIDERWEB") ||
					chartType.contains("POLAR") ||
					chartType.contains("WATERFALL") ||
					chartType.equals("COMBOCHART") ) {

				// Absent categories become an empty array, so setXAxisCategories below always
				// writes a value.
				JSONArray categories = seriesData != null && seriesData.has("categories") ? seriesData.getJSONArray("categories") : new JSONArray();
				//increasing tick interval size if data categories > 200
				if(categories != null && categories.length() > 200) {
					// co must already hold an xAxis object, since getJSONObject throws
					// JSONException otherwise. BAR types get 10 and the rest 5, so 201 column
					// categories show a label about every fifth, around 41 in all.
					JSONObject xAxis = co.getJSONObject("xAxis");
					int tickInterval = chartType.contains("BAR") ? 10 : 5;
					xAxis.put("tickInterval", tickInterval);
				}

				// Trend-line settings are added only to series of these types, and
				// applyRegressionOnScatter does nothing unless the chart's trend line is on.
				if (chartType.contains("SCATTER") ||
						chartType.contains("BAR")||
						chartType.contains("AREA")||
						chartType.contains("COL")||
						chartType.contains("LINE")||
						chartType.contains("SPLINE")||
						chartType.contains("STEPCHART")) {
					if(seriesData != null) {
						applyRegressionOnScatter(seriesData.getJSONArray("series"),chart.isTrendLine(),chart.getTrendLineType(),chart.getTrendlineDegree());
					}
				}

				String xAxisType = seriesData != null && seriesData.has("xAxisType") ? seriesData.getString("xAxisType") : null;
				// With seriesData null, series and categories are still written as empty arrays,
				// and the x-axis type is null.
				setSeriesData(co, seriesData != null && seriesData.has("series") ? seriesData.getJSONArray("series") : new JSONArray());
				setXAxisCategories(co, categories);
				setXAxisType(co, xAxisType);
				// co is replaced by the returned object, which is the same co with
				// plotOptions.series.groupPadding set.
				if(seriesData != null && seriesData.has("groupPadding")) {
					co = setGroupPadding(co, seriesData.getDouble("groupPadding"));
				}
			} else if (chartType.contains("FUNNEL") || chartType.contains("PIE") || chartType.equalsIgnoreCase("DOUGHNUT3D")) {
				JSONArray seriesArray = new JSONArray();
				if(seriesData!=null)
					seriesArray.put(seriesData);
				setSeriesDataForPie(co, seriesArray);
			}
			setIsStockChart(co, isStockChart);
		}
		return co;
	}

	/**
	 * The series of the chart's data ranges: a series a column (seriesIn "COLS") or a row, named by
	 * its first cell when that row (column) holds labels, and the categories of the first column
	 * (row) when it holds labels; numbers as numbers, other values as null. A pie's is its first
	 * series. Null when the ranges hold no cells.
	 */
	private static JSONObject constructSeriesData(Sheet sheet, Chart chart) {
		// Ranges are laid side by side unless the chart's combine range says otherwise. Passing
		// true as the last argument means rows hidden by a filter are not taken out of the row
		// counts in getFinalChartDataArray.
		Object[][] cells = getFinalChartDataArray(sheet, chart.getDataRange(), chart.getCombineRange() == null ? "HORIZONTAL" : chart.getCombineRange(), true);
		if (cells == null) {
			return null;
		}
		// COLS means one series per column. named says whether the first cell of each series is
		// its name; categorised says whether the first series line holds categories. Both swap
		// which label flag applies. Example: a 3×3 grid in COLS with both flags gives series from
		// columns 1 and 2, each with points from rows 1 and 2, named from row 0, with categories
		// from column 0, rows 1 and 2.
		boolean inCols = chart.getSeries() != null && chart.getSeries().contains("COLS");
		boolean named = inCols ? chart.isFirstRowAsLabel() : chart.isFirstColAsLabel();
		boolean categorised = inCols ? chart.isFirstColAsLabel() : chart.isFirstRowAsLabel();
		// cells[0] exists because getFinalChartDataArray returns null instead of a grid with no
		// rows.
		int seriesCount = inCols ? cells[0].length : cells.length;
		int pointCount = inCols ? cells.length : cells[0].length;
		JSONArray series = new JSONArray();
		JSONArray categories = new JSONArray();
		for (int s = categorised ? 1 : 0; s < seriesCount; s++) {
			JSONArray data = new JSONArray();
			for (int p = named ? 1 : 0; p < pointCount; p++) {
				Object value = cellValue(inCols ? cells[p][s] : cells[s][p]);
				// Only Number values become data points. Text, dates and empty cells become JSON
				// null, so points stay aligned with categories.
				data.put(value instanceof Number ? value : JSONNull.getInstance());
			}
			Object name = named ? cellValue(inCols ? cells[0][s] : cells[s][0]) : null;
			// An unnamed series or an empty name cell is called "Series N", where N is its 1-based
			// place among the series, so the first becomes "Series 1".
			series.put(new JSONObject().put("name", name == null ? "Series " + (series.length() + 1) : String.valueOf(name)).put("data", data));
		}
		// Categories come from the first column (COLS) or first row, skipping the name cell; empty
		// ones become "". Without categorised the array stays empty.
		for (int p = named ? 1 : 0; categorised && p < pointCount; p++) {
			Object category = cellValue(inCols ? cells[p][0] : cells[0][p]);
			categories.put(category == null ? "" : String.valueOf(category));
		}
		String type = chart.getMajorType();
		// Pie-like charts keep only the first series object, or null when there are no series.
		if (type.contains("PIE") || type.contains("FUNNEL") || type.equalsIgnoreCase("DOUGHNUT3D")) {
			return series.isEmpty() ? null : series.getJSONObject(0);
		}
		return new JSONObject().put("series", series).put("categories", categories);
	}

	/** A cell's value in the grid of getFinalChartDataArray, or null. */
	private static Object cellValue(Object cell) {
		return cell instanceof CellProperties ? ((CellProperties) cell).get(CellProperties.VALUE) : null;
	}

	/**
	 * Puts a chart's place and size, in pixels from the sheet's top-left corner, into its values
	 * as createNewChart reads them: the cell its corner stands in ("sr", "sc"), the offset in that
	 * cell ("srd", "scd"), "left", "top", "wd" and "ht".
	 */
	public static JSONObject placeChart(Sheet sheet, JSONObject chartVal, int left, int top, int width, int height) {
		// Converts pixel offsets to a cell and an in-cell offset on each axis: columns for left,
		// rows for top. With 64-pixel columns, left 150 gives sc "2" and scd "22".
		int[] col = cellAt(sheet, left, true);
		int[] row = cellAt(sheet, top, false);
		return chartVal.put("sr", String.valueOf(row[0])).put("sc", String.valueOf(col[0])).put("srd", String.valueOf(row[1]))
				.put("scd", String.valueOf(col[1])).put("left", String.valueOf(left)).put("top", String.valueOf(top))
				.put("wd", String.valueOf(width)).put("ht", String.valueOf(height));
	}

	/**
	 * Where a pixel offset from the sheet's left (top) edge falls: the column (row) it stands in and
	 * the offset in it.
	 */
	private static int[] cellAt(Sheet sheet, int pixels, boolean across) {
		int index = 0;
		// Subtracts each column's (row's) size while the offset still reaches past it, stopping at
		// the sheet's last column (row). An offset beyond the sheet therefore stays in that last
		// one with a large remainder. A negative offset stops at once, giving index 0 and the
		// negative remainder.
		for (int size = sizeOf(sheet, index, across); pixels >= size && index < (across ? Utility.MAXNUMOFCOLS : Utility.MAXNUMOFROWS) - 1; size = sizeOf(sheet, ++index, across)) {
			pixels -= size;
		}
		return new int[]{index, pixels};
	}

	/** The pixel offset of the column's (row's) left (top) edge from the sheet's. */
	public static int edgeOf(Sheet sheet, int index, boolean across) {
		// Sums the sizes of all earlier columns (rows), so index 0 gives 0 and, with 64-pixel
		// columns, index 3 gives 192. When every size is positive, cellAt turns this edge back
		// into [index, 0].
		int pixels = 0;
		for (int i = 0; i < index; i++) {
			pixels += sizeOf(sheet, i, across);
		}
		return pixels;
	}

	/**
	 * Column width or row height, in the same unit as placeChart's offsets. The workbook default
	 * is used when the sheet has no header or row object at that index.
	 */
	private static int sizeOf(Sheet sheet, int index, boolean across) {
		if (across) {
			ReadOnlyColumnHeader header = sheet.getReadOnlyColumnHeader(index);
			return header == null || header.getColumnHeader() == null ? sheet.getWorkbook().getDefaultColumnWidth() : header.getColumnHeader().getColumnWidth();
		}
		ReadOnlyRow row = sheet.getReadOnlyRow(index);
		return row == null || row.getRow() == null ? sheet.getWorkbook().getDefaultRowHeight() : row.getRow().getRowHeight();
	}

	/**
	 * Marks every non-pie series for regression with a short-dotted trend line of the given type
	 * (lower-cased) and order. Each trend line is coloured like its series and named after it, and
	 * series are edited in place. trendLineType must be non-null when isTrendLine is true.
	 */
	public static void applyRegressionOnScatter(JSONArray seriesArray, boolean isTrendLine, String trendLineType, int order) {
		if(isTrendLine && seriesArray != null) {
			for(int i = 0; i < seriesArray.length(); i++) {
				JSONObject regressionSettings = new JSONObject();
				JSONObject series = seriesArray.getJSONObject(i);
				if(!series.has("type") || !series.getString("type").equals("pie")) {
					series.put("regression", true);
					regressionSettings.put("type", trendLineType.toLowerCase());
					// The series name is used unless it is absent or the text "null". The fallback
					// has no space, so the third unnamed series gives "Series3 Trendline".
					String seriesName = series.has("name") && !"null".equals(series.getString("name")) ? series.getString("name") : "Series" + String.valueOf(i + 1);
					// The series' own _colorIndex is reused so the trend line matches its series;
					// without one, the position i is used.
					int colorIndex = series.has("_colorIndex") ? series.getInt("_colorIndex") : i;
					regressionSettings.put("order", order);
					regressionSettings.put("dashStyle", "ShortDot");
					regressionSettings.put("_colorIndex", colorIndex);
					regressionSettings.put("name", seriesName + " Trendline");
					series.put("regressionSettings", regressionSettings);
				}
			}
		}
	}

	/**
	 * Puts a new exporting object into co holding the chart's size as sourceWidth and
	 * sourceHeight. The size object must hold wd and ht.
	 */
	public static void setExportingSize(JSONObject co, Chart chart) {
		JSONObject exporting = new JSONObject();
		JSONObject size = chart.getSize();
		exporting.put("sourceHeight", size.getString("ht"));
		exporting.put("sourceWidth", size.getString("wd"));
		co.put("exporting", exporting);
	}

	/**
	 * Decides whether a chart type can be drawn from the range. Pivot charts reject candlestick,
	 * OHLC, scatter, bubble, waterfall and any type containing TIME. For plain ranges, the listed
	 * common types always pass. Other types pass unless a candlestick or OHLC chart has three or
	 * fewer series, or a bubble chart one or fewer. A null sheet returns true.
	 */
	public static boolean isAllowToDraw(Sheet sheet, String chartType, String dataRange, String series, boolean frl, boolean fcl, boolean isPivotChart) throws Exception {
		if(sheet != null) {
			if(isPivotChart) {
				return !chartType.contains("CANDLESTICK") && !chartType.contains("OHLCCHART") && !chartType.contains("SCATTER") && !chartType.contains("BUBBLE") && !chartType.equals("WATERFALL") && !chartType.contains("TIME");
			}
			if(chartType.contains("COL") || chartType.equals("BAR") || chartType.equals("LINE") || chartType.equals("SPLINE") || chartType.contains("STEPCHART") || chartType.contains("PIE") || chartType.equals("AREA")) {
				return true;
			}
			// Ranges are separated by ";". Each is a named expression when one has that name,
			// otherwise it is parsed in A1 style relative to the sheet's first cell.
			String[] dataRanges = dataRange.split(";");
			int colCount = 0;
			int rowCount = 0;
			for(String rangeString : dataRanges) {
				NamedExpression namedExpression = sheet.getWorkbook().getNamedExpression(rangeString);
				Range range;
				if(namedExpression == null) {
					range = new Range(sheet.getWorkbook(), rangeString, CellUtil.getCellReference(sheet, 0, 0, true, false, false), CellReference.ReferenceMode.A1, false);
				} else {
					range = NamedExpression.getRange(namedExpression, sheet, 0, 0);
				}
				// In ROWS the ranges' heights add up and the widest width is kept; otherwise
				// widths add up and the tallest height is kept.
				if(series.equals("ROWS")) {
					rowCount += range.getEndRowIndex() - range.getStartRowIndex() + 1;
					colCount = Math.max(colCount, range.getEndColIndex() - range.getStartColIndex() + 1);
				} else {
					colCount += range.getEndColIndex() - range.getStartColIndex() + 1;
					rowCount = Math.max(rowCount, range.getEndRowIndex() - range.getStartRowIndex() + 1);
				}
			}
			// Label lines are subtracted except for bubble charts. CANDLESTICK over A1:E10 in COLS
			// with fcl gives 5 columns minus 1, so 4 series, and passes. Over A1:D10 it gives 3
			// and is refused.
			if(frl && !chartType.contains("BUBBLE")) {
				rowCount--;
			}
			int dataColCount = fcl && !chartType.contains("BUBBLE") ? colCount - 1 : colCount;
			int seriesCount = series.equals("ROWS") ? rowCount : dataColCount;
			if((chartType.contains("CANDLESTICK") || chartType.contains("OHLCCHART")) && seriesCount <= 3) {
				return false;
			}
			if(chartType.contains("BUBBLE") && seriesCount <= 1) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Joins two ranges on the same sheet (names compared ignoring case) when their column spans
	 * touch or overlap. The result spans both column spans but keeps r1's rows; otherwise r1 is
	 * returned. So A1:B5 with C1:C5 gives A1:C5. A null r1 returns r2; r2 must be non-null when r1
	 * is not.
	 */
	public static Range mergeHorizontally(Range r1,Range r2){
		if(r1!=null){
			int sr = r1.getStartRowIndex();
			int sc = r1.getStartColIndex();
			int er = r1.getEndRowIndex();
			int ec = r1.getEndColIndex();
			int sc2 = r2.getStartColIndex();
			int er2 = r2.getEndRowIndex();
			int ec2 = r2.getEndColIndex();
			// sc2 > ec+1 means r2 starts beyond the column right after r1; either range lying that
			// far from the other stops the merge.
			boolean merge = (sc2>ec+1 || sc>ec2+1)?false:true;
			boolean same = r1.getSheet().getAssociatedName().equalsIgnoreCase(r2.getSheet().getAssociatedName());
			if(merge && same) {
				sc = Math.min(sc, sc2);
				ec = Math.max(ec, ec2);
				return new Range(r1.getSheet(), sr, sc, er, ec);
			}
			return r1;
		}
		return r2;
	}
	
	/**
	 * Joins two ranges on the same sheet whose column spans overlap and whose rows are directly
	 * adjacent. The result spans both row spans with r1's columns; otherwise r1 is returned. A
	 * null r1 returns r2.
	 */
	public static Range mergeVertically(Range r1,Range r2){
		if(r1!=null){
			int sr = r1.getStartRowIndex();
			int sc = r1.getStartColIndex();
			int er = r1.getEndRowIndex();
			int ec = r1.getEndColIndex();
			
			int sr2 = r2.getStartRowIndex();
			int er2 = r2.getEndRowIndex();
			int sc2 = r2.getStartColIndex();
			int ec2 = r2.getEndColIndex();
			
			// x is the row gap between them. For A1:A5 (rows 0-4) and A6:A10 (rows 5-9) it is 5 -
			// 4 = 1, so they merge into A1:A10. Overlapping rows give 0 or less, and separated
			// rows give more than 1, so neither merges.
			int x = sr>=sr2?sr-er2:sr2-er;
			boolean merge = (sc2>ec || sc>ec2)?false:true;
			
			boolean same = r1.getSheet().getAssociatedName().equalsIgnoreCase(r2.getSheet().getAssociatedName());
			if(merge && same && x==1) {
				sr = Math.min(sr, sr2);
				er = Math.max(er, er2);
				return new Range(r1.getSheet(), sr, sc, er, ec);
			}
			return r1;
		}
		return r2;
	}
	
	/**
	 * True when both ranges are on the same sheet and differ in any bound; ranges on different
	 * sheets count as unchanged. A null range1 counts as changed only when range2 is non-null.
	 */
	public static boolean isRangeChanged(Range range1, Range range2) {
		if(range1 == null) {
			return (range2 == null) ? false : true;
		}
		boolean changed = range1.getSheet().getAssociatedName().equals(range2.getSheet().getAssociatedName()) && (range1.getStartColIndex() != range2.getStartColIndex() || range1.getEndColIndex() != range2.getEndColIndex() || range1.getStartRowIndex() != range2.getStartRowIndex() || range1.getEndRowIndex() != range2.getEndRowIndex());
		return changed ? true : false;
	}
	
	/**
	 * True when child lies wholly inside parent on the same sheet. Bounds are inclusive, so a
	 * range is inside itself, and A1:D10 holds B2:C5.
	 */
	public static boolean isCompleteInside(final Range parent, final Range child) {
		return parent.getSheet().getAssociatedName().equals(child.getSheet().getAssociatedName()) && (parent.getStartRowIndex() <= child.getStartRowIndex() && parent.getStartColIndex() <= child.getStartColIndex() && parent.getEndColIndex() >= child.getEndColIndex() && parent.getEndRowIndex() >= child.getEndRowIndex());
	}
	
	public static boolean isRangeCompletelyIntersect(Range range1, Range range2) {
		return isCompleteInside(range1, range2) || isCompleteInside(range2, range1);
	}
	
	/**
	 * Returns range1 when it holds range2, otherwise range2. In merge it is called only for pairs
	 * where one range holds the other.
	 */
	public static Range getParentRange(Range range1, Range range2) {
		if(isCompleteInside(range1,range2)) {
			return range1;
		}
		else {
			return range2;
		}
	}

	/**
	 * Merges ranges pairwise until no pair can be joined: adjacent rows first, then touching
	 * columns, and a range inside another gives way to the outer one. After each merge the
	 * shortened copy is scanned again from the start by recursion, and each level removes one
	 * range, so depth is at most the list size. The input list is left as it is; null entries are
	 * skipped but kept.
	 */
	public static List<Range> merge(List<Range> rangeList) {
		List<Range> mergedRanges =new ArrayList<>(rangeList); 
		int size = mergedRanges.size();
		 for(int i =0; i< size; i++) {
			 Range range1 = mergedRanges.get(i);
			 if(range1 == null) {
				 continue;
				}
			 for(int j=i+1; j < size; j++) {
				 Range range2 = mergedRanges.get(j);
				 if(range2 == null) {
					 continue;
				 }
				 // The vertical result goes through the horizontal merge with range2, so one step
				 // can join either way. A1:B5 and C1:C5 fail vertically and join horizontally into
				 // A1:C5.
				 Range mergedRange = mergeVertically(range1,range2);
				 mergedRange = mergeHorizontally(mergedRange, range2);
				 if(isRangeChanged(range1, mergedRange)) {
					mergedRanges.remove(j);
					mergedRanges.set(i, mergedRange);
					return merge(mergedRanges);
				}
				else if(isRangeCompletelyIntersect(range1, range2)) {
					Range parentRange = getParentRange(range1, range2);
					mergedRanges.remove(j);
					mergedRanges.set(i, parentRange);
					return merge(mergedRanges);
				}
			}
		}
		return mergedRanges;
	}

	
	public static List<Range> mergeRange(List<Range> rangeList) {
		return merge(rangeList);
	}

	/**
	 * Wraps the range JSON in a VirtualChartImpl, stores it in the workbook's chart map under the
	 * sheet's associated name and the id, and returns it. A null sheet gives null.
	 */
	public static Chart createVirtualChart(final Sheet activeSheet, final String chartId,final String series,final String dataRangeJson) throws Exception
	{
		if(activeSheet != null) {
			VirtualChartImpl chart = new VirtualChartImpl(activeSheet, chartId, dataRangeJson, series);
			activeSheet.getWorkbook().addChart(activeSheet.getAssociatedName(), chartId, chart);
			return chart;
		}
		return null;
		
	}
	
	/**
	 * Passes a row change on activeSheet to every chart in the workbook. Non-pivot charts check
	 * their data ranges against rows startRow to endRow on that sheet. Every chart, pivot or not,
	 * updates its position by the row and column differences.
	 */
	public static void updateChartDetails(int startRow,int endRow, Sheet activeSheet,int rowDiff,int colDiff){
		Workbook workbook = activeSheet.getWorkbook();
		if(workbook != null) {
			Map<String, Map<String, Chart>> workbookwiseChartDetails = workbook.getChartMap();
			if (workbookwiseChartDetails != null) {
				Sheet[] sheets = workbook.getSheets();
				for (Sheet sheet : sheets) {
					Map<String, Chart> sheetwiseChartDetails = workbookwiseChartDetails.get(sheet.getAssociatedName());
					if (sheetwiseChartDetails != null){
						for(Chart chart: sheetwiseChartDetails.values()){
							if(!chart.isPivotChart()){
								chart.isRowInDataRanges(activeSheet.getAssociatedName(), startRow, endRow, rowDiff);
							}
							chart.updatePosition(rowDiff, startRow, colDiff);
							
						}
					}
				}
			}
		}
	}
	/**
	 * Finds the first chart with this id across the sheets, removes it from the chart map, and
	 * returns the associated name of the sheet it was on. Returning right after the removal keeps
	 * the loop from continuing over the map it just changed. Returns null when nothing matches or
	 * when an exception is logged.
	 */
	public static String removeChartById(Workbook workbook,String chartId) throws Exception{
		if(workbook != null){
			try{
				Map<String, Map<String, Chart>> workbookwiseChartDetails = workbook.getChartMap();
				if (workbookwiseChartDetails != null) {
					for(Sheet sheet: workbook.getSheets()){
						Map<String, Chart> sheetwiseChartDetails = workbookwiseChartDetails.get(sheet.getAssociatedName());
						if (sheetwiseChartDetails != null){
							for(Chart chart: sheetwiseChartDetails.values()){
								if(chart.getChartId().equals(chartId)){
									workbook.removeChart(sheet.getAssociatedName(), chartId);
									return sheet.getAssociatedName();
								}
							}
						}
					}
				}
			}catch(Exception e){
				LOGGER.log(Level.INFO,"[chart] gegenrating Exception while deleting chart by Id");
			}
		}
		return null;
	}
	
	/**
	 * deleteChart runs before the chart leaves the workbook's chart map.
	 */
	public static void removeChart(final Sheet activeSheet,final String chartId, final String docOwner, final String resourceKey,final JSONObject messageJson) throws Exception{
		ChartUtils.deleteChart(docOwner, chartId, messageJson);
		activeSheet.getWorkbook().removeChart(activeSheet.getAssociatedName(), chartId);
	}

	public static void reGeneratePublicChart(Sheet activeSheet, String chartId) throws Exception {
		String publicChartId = getPublicChartId(chartId);
		LOGGER.log(Level.INFO, "[chart]regenrating public chart {0} >>> {1}", new Object[]{chartId, publicChartId});
		if(publicChartId != null) {
			removeChartsGodown(chartId, null);
			saveAsImage(activeSheet, chartId, publicChartId, true);
		}
	}
	
	/**
	 * Handles a sheet removed by name, walking every sheet's charts. It drops the removed sheet's
	 * own chart map entry and removes pivot charts whose pivot table targets the removed sheet.
	 * Other charts lose their ranges on that sheet and are flagged for saving and regeneration.
	 * Errors are logged, not thrown.
	 */
	public static void removeDataRange(WorkbookContainer workbookContainer,String removedSheetName) throws Exception{
		Workbook workbook = workbookContainer.getWorkbook(null);
		if(workbook != null) {
			try {
				Map<String, Map<String, Chart>> workbookwiseChartDetails = workbook.getChartMap();
				if (workbookwiseChartDetails != null) {
					Sheet[] sheetlist = workbook.getSheets();
					int sheetlength = sheetlist.length;
					boolean bool = false;
					for(int i=0;i<sheetlength;i++){
						Sheet sheet = sheetlist[i];
						// Sheets are matched here by display name, while the chart map is keyed by
						// associated name. The removed sheet's whole entry goes, so its charts are
						// not visited below.
						if(sheet.getName().equals(removedSheetName)){
							workbookwiseChartDetails.remove(sheet.getAssociatedName());
						}
						Map<String, Chart> sheetwiseChartDetails = workbookwiseChartDetails.get(sheet.getAssociatedName());
						if (sheetwiseChartDetails != null){
							// The values are copied first because removeChart can take charts out
							// of this same map while the loop runs.
							for(Chart chart : new ArrayList<Chart>(sheetwiseChartDetails.values())){
								if(chart.isPivotChart()) {
									PivotTable pivotTable = workbook.getDataPivotTable(chart.getPivotId());
									if(pivotTable != null){
										String sheetname = pivotTable.getTargetCellRange().getSheet().getName();
										if(sheetname.equals(removedSheetName)){
											ChartUtils.removeChart(workbook.getSheetByAssociatedName(chart.getSheetName()), chart.getChartId(), workbookContainer.getDocOwner(), workbookContainer.getResourceKey(),null);
										}
									}
								}
								else
								{
									// A chart already waiting for both saving and regeneration is
									// skipped, and its ranges stay as they are.
									if(chart.getIsSaveRequired() && chart.isReGenRequired()){
										continue;
									}
									bool = false;
									List<Range> dataRangeList = chart.getDataRange();
									Iterator<Range> iterator = dataRangeList.iterator();
									// The iterator removes matching ranges from the list returned
									// by getDataRange, and setDataRange then stores that list
									// again.
									while(iterator.hasNext()){
										Range range = iterator.next();
										Sheet chartSheet = range.getSheet();
										String sheetName = chartSheet.getName();
										if(sheetName.equals(removedSheetName)){
											iterator.remove();
											bool = true;
										}
									}
									if(bool){
										chart.setReGenRequired(true);
										chart.setSaveRequired(true);
										chart.setDataRange(dataRangeList);
									}
								}
							}
						}
					}
				}
			} catch(Exception e) {
				LOGGER.log(Level.INFO, ">>>> [CHART] >>>> Error while changing the dataranges of charts >>>", e);
			}
		}
	}
	
	/**
	 * Flags for regeneration every chart, on any sheet, whose data ranges hold the cell. The
	 * workbook's chart map must be non-null here.
	 */
	public static void updateChartReGenStatus(Cell activeCell){
		Workbook workbook = activeCell.getRow().getSheet().getWorkbook();
		if(workbook != null) {
			Map<String, Map<String, Chart>> workbookwiseChartDetails = workbook.getChartMap();
			Sheet[] sheets = workbook.getSheets();
			for (Sheet sheet: sheets) {
				Map<String, Chart> sheetwiseChartDetails = workbookwiseChartDetails.get(sheet.getAssociatedName());
				if (sheetwiseChartDetails != null){
					for(Chart chart : sheetwiseChartDetails.values()){
						if(chart.isCellInDataRanges(activeCell)){
							chart.setReGenRequired(true);
						}
					}
				}
			}
		}
	}
	
	
	/**
	 * Only the listed action codes can flag charts; any other code returns at once. A chart is
	 * flagged when the active range falls in its data ranges, or when it is a pivot chart, not yet
	 * flagged, that isThisPivotChart matches with the request's id. The request must carry id for
	 * those codes.
	 */
	public static void updateChartReGenStatus(Workbook workbook, JSONObject range, Range activeRange) {
		int action = range.has("a")?range.getInt("a"): -1;
		switch(action){
		case 680:
		case 684:
		case 683:
		case 681:
		case 682:
		case 687:
			break;
		default:
			return;
		}
		String id = range.getString("id");
		if(workbook != null) {
			Map<String, Map<String, Chart>> workbookwiseChartDetails = workbook.getChartMap();
			if (workbookwiseChartDetails != null) {
				Sheet[] sheets = workbook.getSheets();
				for (Sheet sheet : sheets) {
					Map<String, Chart> sheetwiseChartDetails = workbookwiseChartDetails.get(sheet.getAssociatedName());
					if (sheetwiseChartDetails != null){
						for(Chart chart:  sheetwiseChartDetails.values()){
							if(chart.isInDataRanges(activeRange.toDataRange()) || (chart.isPivotChart() && !chart.isReGenRequired() && chart.isThisPivotChart(id))){
								chart.setReGenRequired(true);
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * True at the first sheet with a non-empty chart map. False for a null workbook, a missing
	 * map, or an exception, which is logged.
	 */
	public static boolean isChartAvailableInWorkbook(Workbook workbook){
		if(workbook != null){
			try{
				Map<String, Map<String, Chart>> workbookwiseChartDetails = workbook.getChartMap();
				if (workbookwiseChartDetails != null) {
					Sheet[] sheets = workbook.getSheets();
					for (Sheet sheet : sheets) {
						Map<String, Chart> sheetwiseChartDetails = workbookwiseChartDetails.get(sheet.getAssociatedName());
						if(sheetwiseChartDetails != null && !sheetwiseChartDetails.isEmpty()){
							return true;
						}
					}
				}
			}catch(Exception e){
				LOGGER.log(Level.WARNING," >>>>> [CHART] ERROR while traversing Charts in workbook",e);
			}
		}
		return false;
	}

	/**
	 * Lists the id and sheet of every chart on the sheet under chartdetails, with action 695.
	 * Returns null when the sheet has no charts, so callers must check before sending.
	 */
	public static JSONObject regenerateAllChartAvailableInSheet(Sheet activeSheet) {
		JSONArray chartdetails = new JSONArray();
		Workbook workbook = activeSheet.getWorkbook();
		if(workbook != null){
			try{
				Map<String, Map<String, Chart>> workbookwiseChartDetails = workbook.getChartMap();
				if (workbookwiseChartDetails != null) {
					Map<String, Chart> sheetwiseChartDetails = workbookwiseChartDetails.get(activeSheet.getAssociatedName());
					if(sheetwiseChartDetails != null){						
						for(Chart chart : sheetwiseChartDetails.values()){
							JSONObject chartJson = new JSONObject();
							chartJson.put("id", chart.getChartId());
							chartJson.put("asn", chart.getSheetName());
							chartdetails.put(chartJson);
						}
					}
				}
			}catch(Exception e){
				LOGGER.log(Level.WARNING," >>>>> [CHART] ERROR while regenrating all Charts in workbook",e);
			}
		}
		JSONObject chartJson = null;
		if (!chartdetails.isEmpty()){
			chartJson = new JSONObject();
			chartJson.put("chartdetails", chartdetails);
			chartJson.put("a", 695);
		}
		return chartJson;
	}

	
	public static void deleteChart(final String docOwner, final String chartId,final JSONObject messageJson) throws Exception{
		
	}

	public static void deletePublishedChart(final String chartId, final JSONObject messageJson) throws Exception {
		
	}
	
	/**
	 * Sets the chart's place from the same six values createNewChart reads and marks it modified.
	 * An unknown id does nothing.
	 */
	public static void moveChart(Sheet activeSheet,String chartId,String sr,String sc,String srd,String scd, String left, String top) {
		Map<String, Chart> sheetwiseChartDetails = activeSheet.getWorkbook().getSheetChartMap(activeSheet.getAssociatedName());
		if (sheetwiseChartDetails != null){
			Chart chart = sheetwiseChartDetails.get(chartId);
			if(chart != null) {
				chart.setPosition(sr, sc, srd, scd, left, top);
				chart.setModified(true);
			}
		}
	}

	/**
	 * Sets width and height from strings and marks the chart modified; a published chart also goes
	 * through updateChartsGodown. An unknown id does nothing.
	 */
	public static void resizeChart(Sheet activeSheet,String chartId, String wd,String ht) throws Exception {
		Map<String, Chart> sheetwiseChartDetails = activeSheet.getWorkbook().getSheetChartMap(activeSheet.getAssociatedName());
		if (sheetwiseChartDetails != null){
			Chart chart = sheetwiseChartDetails.get(chartId);
			if(chart != null) {
				chart.setSize(wd, ht);
				chart.setModified(true);
				if (chart.getPublicChartName() != null) {
					ChartUtils.updateChartsGodown(chart.getDocumentId(), chart.getSheetName(), chart.getChartId(), chart.getPublicChartName());
				}
			}
		}
	}

	
	/**
	 * Applies chart options from chartVal to the chart named by its chartId on this sheet, then
	 * marks that chart modified. chartId is required.
	 */
	public static void updateChartChange(Sheet activeSheet, JSONObject chartVal) throws Exception {
		Map<String, Chart> sheetwiseChartDetails = activeSheet.getWorkbook().getSheetChartMap(activeSheet.getAssociatedName());
		if (sheetwiseChartDetails != null){
			Chart chart = sheetwiseChartDetails.get(chartVal.getString("chartId"));
			if(chart != null) {
				chart.constructChartOptions(activeSheet, chartVal);
				chart.setModified(true);
			}
		}
	}

	
	public static void updateChartPosition(Sheet activeSheet, final String dataRangeJson, JSONObject messageJson) throws Exception {

	}

	
	/**
	 * Hands on each modified chart. Ordinary charts go through updateChart, and through
	 * updateChartsGodown when published, then lose the modified flag. Virtual charts send their
	 * id, parsed as a long, and their ";"-joined ranges to updateVirtualChartInfo.
	 */
	public static void saveCharts(Workbook workbook, final String workbookId) throws Exception{
		if(workbook != null){
			
			Map<String, Map<String, Chart>> workbookwiseChartDetails = workbook.getChartMap();
			if (workbookwiseChartDetails != null) {
				Sheet[] sheets = workbook.getSheets();
				for(Sheet sheet : sheets) {
					Map<String, Chart> sheetwiseChartDetails = workbookwiseChartDetails.get(sheet.getAssociatedName());
					if (sheetwiseChartDetails != null){
						for(Chart chart : sheetwiseChartDetails.values()) {
							if(chart != null && chart.isModified() && !chart.isVirtualChartIntegration()) {								
								updateChart(chart, workbookId);
								if (chart.getPublicChartName() != null) {
									ChartUtils.updateChartsGodown(chart.getDocumentId(), chart.getSheetName(), chart.getChartId(), chart.getPublicChartName());
								}
								chart.setModified(false);
							}
							else if(chart != null && chart.isModified() && chart.isVirtualChartIntegration())
							{
								// Long.parseLong throws NumberFormatException for a non-numeric
								// id, which ends the whole walk.
								ChartUtils.updateVirtualChartInfo(Long.parseLong(chart.getChartId()), workbookId,ChartUtils.dataRange(chart.getDataRange()));
							}
								
						}
					}
				}
			}

		}
	}
	
	/**
	 * Assembles the published chart record: id, options, size strings, legend position, label
	 * format, label flags, currency and the two separators. It logs the record's size in bytes
	 * under the platform's default charset.
	 */
	public static void writePublishChartInfoInRedis(final String chartId, final JSONObject chartJson, JSONObject size, final int lp, final String lf, final boolean frl,
			final boolean fcl, final String currencySymbol, final String thousandSeparator, final String decimalSeparator,
			final String xAxisSymbol, final String zAxisSymbol, final String secYAxisSymbol, String chartType, boolean  isSecAxis) throws Exception {

		JSONObject chartInfo = new JSONObject();
		chartInfo.put("id", chartId);
		chartInfo.put("co", chartJson);
		chartInfo.put("wd", size.getString("wd"));
		chartInfo.put("ht", size.getString("ht"));
		chartInfo.put("lp", lp);
		chartInfo.put("lf", lf);
		chartInfo.put("frl", frl);
		chartInfo.put("fcl", fcl);
		chartInfo.put("cs", currencySymbol);
		chartInfo.put("ts", thousandSeparator);
		chartInfo.put("ds", decimalSeparator);
		chartInfo.put("xAxisSymbol", xAxisSymbol);
		LOGGER.log(Level.INFO, "[CHART] writing publish chart info in redis. size of charts Info {0} bytes", new Object[]{chartInfo.toString().getBytes().length});
		
	}

	/**
	 * Walks every chart and updates the parts that reference the sheet whose associated name is
	 * prevSheetName. Charts reading data from it are marked modified. Title, subtitle, axis-title,
	 * range-header and filter-column ranges are written again with workbookId, and each chart
	 * touched this way is flagged for saving.
	 */
	public static void updateChartStatus(Sheet activeSheet, String prevSheetName, String workbookId) throws Exception {
		Workbook workbook = activeSheet.getWorkbook();		
		if(workbook != null) {
			Map<String, Map<String, Chart>> workbookwiseChartDetails = workbook.getChartMap();
			if (workbookwiseChartDetails != null) {
				Sheet[] sheets = workbook.getSheets();
				for (Sheet sheet : sheets) {
					Map<String, Chart> sheetwiseChartDetails = workbookwiseChartDetails.get(sheet.getAssociatedName());
					if (sheetwiseChartDetails != null){
						for (Chart chart : sheetwiseChartDetails.values()) {
							if(!chart.isPivotChart()) {
								
								List<Range> dataRangeList = chart.getDataRange();
								// Charts already waiting for regeneration are not marked here.
								if(!chart.isReGenRequired()) {
									for (Range range : dataRangeList) {
										if (range.getSheet().equals(workbook.getSheetByAssociatedName(prevSheetName))) {
											chart.setModified(true);
										}
									}
								}
							}
							
							if(chart.getTitleRange()!=null) {
								chart.setTitleRangeJSON(workbookId, chart.getTitleRange());
								chart.setSaveRequired(true);
								chart.setModified(true);
							}
							if(chart.getSubtitleRange()!=null) {
								chart.setSubTitleRangeJSON(workbookId, chart.getSubtitleRange());
								chart.setSaveRequired(true);
								chart.setModified(true);
							}
							if(chart.getXTitleRange()!=null) {
								chart.setXTitleRangeJSON(workbookId, chart.getXTitleRange());
								chart.setSaveRequired(true);
								chart.setModified(true);
							}

							// One y-axis title per axis index, from 0 to getNoOfAxis minus one.
							for(int i=0;i<chart.getNoOfAxis();i++) { 
								if(chart.getYTitleRange(i)!=null) {
									chart.setYTitleRangeJSON(workbookId, chart.getYTitleRange(i),i);
									chart.setSaveRequired(true);
									chart.setModified(true);
								}
							}

							// Range headers and the filter column depend on the first data range
							// alone. They are rewritten when that range is on the sheet, and the
							// depth headers are then refreshed once.
							if(chart.getDataRange()!=null && chart.getDataRange().get(0)!=null && chart.getDataRange().get(0).getSheet().equals(workbook.getSheetByAssociatedName(prevSheetName))  && chart.getRangeHeaders() != null ) {
								for(int i=0;i<chart.getRangeHeaders().size();i++) {
									if( chart.getRangeHeaders().get(i) != null) {
										chart.setRangeHeaders(chart.getRangeHeaders().get(i), workbookId);
										chart.setSaveRequired(true);
										chart.setModified(true);
									}
									
								}
								chart.updateDepthHeaders();
							}
							if(chart.getDataRange()!=null && chart.getDataRange().get(0)!=null && chart.getDataRange().get(0).getSheet().equals(workbook.getSheetByAssociatedName(prevSheetName))  && chart.getFilterColumn() != null ) {
								chart.setFilterColumn(chart.getFilterColumn(),workbookId);
								chart.setSaveRequired(true);
								chart.setModified(true);
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Escapes only "<" and ">", so "a<b" becomes "a&lt;b" and ampersands pass through unchanged. A
	 * null title throws.
	 */
	public static String removeSpecialChar(String title){
		if(title.contains("<") || title.contains(">")) {
			title = title.replaceAll("<", "&lt;").replaceAll(">", "&gt;");
		}
		return title;
	}
	
	/**
	 * Builds the chart again from actionJson through createNewChart, first copying the current
	 * name into actionJson, and returns that name. The chart must exist on the sheet; a failed
	 * lookup throws NullPointerException.
	 */
	public static String doAdvancedEdit(WorkbookContainer workbookContainer,Workbook workbook,Sheet sheet,JSONObject actionJson) throws Exception {
		Chart chart = workbook.getChart(sheet.getAssociatedName(), actionJson.getString("chartId"));
			if (chart.getPublicChartName() != null) {
				ChartUtils.updateChartsGodown(chart.getDocumentId(), chart.getSheetName(), chart.getChartId(), chart.getPublicChartName());
			}
		actionJson.put("name", chart.getName());
		createNewChart(workbookContainer, sheet, actionJson,true,true,false);
		return chart.getName();
	}
	
	/**
	 * Removes every chart on every sheet through removeChart. It works over an array copy of each
	 * sheet's values because removal changes that map. The first exception is logged and ends the
	 * whole removal.
	 */
	public static void removeAll(Workbook workbook,WorkbookContainer workbookContainer){
	if(workbook != null){
	try{
		Map<String, Map<String, Chart>> workbookwiseChartDetails = workbook.getChartMap();
		if (workbookwiseChartDetails != null) {
			Sheet[] sheets = workbook.getSheets();
			for(Sheet sheet : sheets) {
				Map<String, Chart> sheetwiseChartDetails = workbookwiseChartDetails.get(sheet.getAssociatedName());
				if (sheetwiseChartDetails != null) {
					Object[] chartList = sheetwiseChartDetails.values().toArray();
					for(Object obj : chartList) {
						Chart chart = (Chart) obj;
						removeChart(sheet, chart.getChartId(), workbookContainer.getDocOwner(), workbookContainer.getResourceKey(),null);
					}
				}
			}
		}
	}catch(Exception e){
		LOGGER.log(Level.WARNING," >>>>> [CHART] ERROR while deleting Charts",e);
	}
	}
	}
	

	
	
	public static void publishChart(Sheet sheet, String chartId, String prevPublicChartId, JSONObject requestJson) throws Exception {

	}

	public static void unPublishChart(Sheet sheet, String chartId, String prevPublicChartId,
			JSONObject requestJson) throws Exception {

	}

	public static void updateChartsGodown(String rsId, String sheetName, String chartId, String publicChartId) throws Exception {
		
	}

	public static boolean isChartPublished(String chartId) {
		return false;
	}

	public static String getPublicChartId(String chartId) throws Exception {
		return null;
	}

	public static void removeChartsGodown(String id, JSONObject chartToUpdate) throws Exception {

	}

	/**
	 * Sums the cell counts of the ";"-separated ranges, each parsed in A1 style relative to the
	 * sheet's first cell; overlapping cells count twice. "A1:B3;D1:D4" gives 6 + 4 = 10.
	 */
	public static int getChartCellCount(Sheet sheet, String dataRangeList) throws Exception {
		int totalCellCount =0;
		String[] dataRanges = dataRangeList.split(";");
		String referenceCellAddress = CellUtil.getCellReference(sheet, 0, 0, true, false, false);

		for (String dataRange : dataRanges) {			
			Range range = new Range(sheet.getWorkbook(), dataRange, referenceCellAddress, CellReference.ReferenceMode.A1, false);
			totalCellCount+=range.getSize();
		}
		return totalCellCount;
	}

	public static boolean isCellCountExceeded(Sheet sheet, String dataRangeList, String seriesIn, JSONObject relatedMessageJson, boolean isPivotChart) throws Exception {
		return false;
	}

	public static void saveAsImage(Sheet sheet, String chartId, String publicChartId, boolean isModified) throws Exception {

	}	

	// true when the cell content is not one of the numeric content types
	private static boolean isCellTypeNotNumber(ReadOnlyCell readOnlyCell) {
		boolean isNotNumber = false;
		// A missing read-only cell or cell gives false, so callers that want to skip empty cells
		// check for the cell first.
		if(readOnlyCell != null) {
			Cell targetCell = readOnlyCell.getCell();
			if(targetCell != null) {
				Cell.Type cellType = targetCell.getContentType();
				 if(!(cellType.equals(Cell.Type.SCIENTIFIC) || cellType.equals(Cell.Type.PERCENTAGE) || cellType.equals(Cell.Type.FRACTION) || cellType.equals(Cell.Type.CURRENCY) || cellType.equals(Cell.Type.FLOAT))) {
					 isNotNumber = true;
				 }
			}
		}
		return isNotNumber;
	}
	
	/**
	 * Maps the exact chart code to a lower-case name, and any code not listed becomes "line". A
	 * null code throws NullPointerException in the string switch.
	 */
	public static String getChartNameFromChartCode(String chartCode) {
		switch (chartCode) {
		case "COL":
			return "column";
		case "BAR":
			return "bar";
		case "PIE":
			return "pie";
		case "DOUGHNUT":
			return "doughnut";
		case "SEMIDOUGHNUT":
			return "semidoughnut";
		case "STACKEDCOL":
			return "stackedcol";
		case "STACKEDCOL_PERCENT":
			return "stackedcolpercent";
		case "STACKEDBAR":
			return "stackedbar";
		case "STACKEDBAR_PERCENT":
			return "stackedbarpercent";
		case "SCATTER":
			return "scatter";
		case "XYAREA":
			return "area";
		case "SPLINE":
			return "spline";
		case "XYSTACKEDAREA":
			return "stackedarea";
		case "STEPCHART":
			return "stepline";
		default:
			return "line";
		}
	}
	
	private static int[] setChartSpecificProperties(JSONObject pieChartJSONObject, String chartTypeFromChartCode, int PIE_CHART_CENTER_LEFT, int PIE_CHART_CENTER_TOP, boolean PIE_CHART_DIRECTION_INCREASE, boolean PIE_CHART_DIRECTION_DECREASE) {
		if(chartTypeFromChartCode.equals("pie")) {
			pieChartJSONObject.put("type", "pie");
			pieChartJSONObject.put("size", "30%");
			if(PIE_CHART_CENTER_LEFT == 10 && PIE_CHART_CENTER_TOP == 10 && !PIE_CHART_DIRECTION_INCREASE ) {
				PIE_CHART_CENTER_LEFT = 85;
				PIE_CHART_CENTER_TOP = 10;
			}
			pieChartJSONObject.put("center", new String[] { String.valueOf(PIE_CHART_CENTER_LEFT) + "%", String.valueOf(PIE_CHART_CENTER_TOP) + "%" });

			if(!PIE_CHART_DIRECTION_DECREASE) {
				if(PIE_CHART_DIRECTION_INCREASE) {
					PIE_CHART_CENTER_LEFT += 40;
					if(PIE_CHART_CENTER_LEFT > 100) {
						PIE_CHART_CENTER_LEFT = 10;
					}
					if(PIE_CHART_CENTER_LEFT == 10) {
						PIE_CHART_CENTER_TOP += 40;
					}
				}
				else {
					PIE_CHART_CENTER_LEFT -= 40;
					if(PIE_CHART_CENTER_LEFT < 0) {
						PIE_CHART_CENTER_LEFT = 85;
					}
					if(PIE_CHART_CENTER_LEFT == 85) {
						PIE_CHART_CENTER_TOP += 40;
					}
				}
			}
			else
			{
				PIE_CHART_CENTER_LEFT += 30;
				if(PIE_CHART_CENTER_LEFT > 100) {
					PIE_CHART_CENTER_LEFT = 20;
				}
				if(PIE_CHART_CENTER_LEFT == 20) {
					PIE_CHART_CENTER_TOP += 60;
				}
			}
		} else if (chartTypeFromChartCode.equals("doughnut")) {
			pieChartJSONObject.put("type", "pie");
			pieChartJSONObject.put("major", "doughnut");
			pieChartJSONObject.put("size", "30%");
			pieChartJSONObject.put("innerSize", "50%");
			if(PIE_CHART_CENTER_LEFT == 10 && PIE_CHART_CENTER_TOP == 10  && !PIE_CHART_DIRECTION_INCREASE) {
				PIE_CHART_CENTER_LEFT = 85;
				PIE_CHART_CENTER_TOP = 10;
			}
			pieChartJSONObject.put("center", new String[] { String.valueOf(PIE_CHART_CENTER_LEFT) + "%", String.valueOf(PIE_CHART_CENTER_TOP) + "%" });

			if(!PIE_CHART_DIRECTION_DECREASE) {
				if(PIE_CHART_DIRECTION_INCREASE) {
					PIE_CHART_CENTER_LEFT += 40;
					if(PIE_CHART_CENTER_LEFT > 100) {
						PIE_CHART_CENTER_LEFT = 10;
					}
					if(PIE_CHART_CENTER_LEFT == 10) {
						PIE_CHART_CENTER_TOP += 40;
					}
				}
				else {
					PIE_CHART_CENTER_LEFT -= 40;
					if(PIE_CHART_CENTER_LEFT < 0) {
						PIE_CHART_CENTER_LEFT = 85;
					}
					if(PIE_CHART_CENTER_LEFT == 85) {
						PIE_CHART_CENTER_TOP += 40;
					}			}
			}
			else
			{
				PIE_CHART_CENTER_LEFT += 30;
				if(PIE_CHART_CENTER_LEFT > 100) {
					PIE_CHART_CENTER_LEFT = 20;
				}
				if(PIE_CHART_CENTER_LEFT == 20) {
					PIE_CHART_CENTER_TOP += 60;
				}
			}
		}
		else if(chartTypeFromChartCode.equals("semidoughnut")) {
			pieChartJSONObject.put("type", "pie");
			pieChartJSONObject.put("major", "semidoughnut");
			pieChartJSONObject.put("startAngle", "-90");
			pieChartJSONObject.put("endAngle", "90");
			pieChartJSONObject.put("size", "30%");
			pieChartJSONObject.put("innerSize", "50%");
			if(PIE_CHART_CENTER_LEFT == 10 && PIE_CHART_CENTER_TOP == 10 && !PIE_CHART_DIRECTION_INCREASE) {
				PIE_CHART_CENTER_LEFT = 85;
				PIE_CHART_CENTER_TOP = 10;
			}
			pieChartJSONObject.put("center", new String[] { String.valueOf(PIE_CHART_CENTER_LEFT) + "%", String.valueOf(PIE_CHART_CENTER_TOP) + "%" });

			if(!PIE_CHART_DIRECTION_DECREASE) {
				if(PIE_CHART_DIRECTION_INCREASE) {
					PIE_CHART_CENTER_LEFT += 40;
					if(PIE_CHART_CENTER_LEFT > 100) {
						PIE_CHART_CENTER_LEFT = 10;
					}
					if(PIE_CHART_CENTER_LEFT == 10) {
						PIE_CHART_CENTER_TOP += 40;
					}
				}
				else {
					PIE_CHART_CENTER_LEFT -= 40;
					if(PIE_CHART_CENTER_LEFT < 0) {
						PIE_CHART_CENTER_LEFT = 85;
					}
					if(PIE_CHART_CENTER_LEFT == 85) {
						PIE_CHART_CENTER_TOP += 40;
					}
				}
			}
			else
			{
				PIE_CHART_CENTER_LEFT += 30;
				if(PIE_CHART_CENTER_LEFT > 100) {
					PIE_CHART_CENTER_LEFT = 20;
				}
				if(PIE_CHART_CENTER_LEFT == 20) {
					PIE_CHART_CENTER_TOP += 60;
				}
			}

		}
		else if(chartTypeFromChartCode.equals("stackedcol"))
		{
			pieChartJSONObject.put("type", "column");
		}
		else if(chartTypeFromChartCode.equals("stackedbar"))
		{
			pieChartJSONObject.put("type", "bar");
		}
		else if(chartTypeFromChartCode.equals("stackedarea"))
		{
			pieChartJSONObject.put("type", "area");
		}
		else if(chartTypeFromChartCode.equals("stepline"))
		{
			pieChartJSONObject.put("step", true);
			pieChartJSONObject.put("type", "line");
		}	
		else
		{
			pieChartJSONObject.put("type", chartTypeFromChartCode);
		}
		
		int returnArray[]= new int[2] ;
		returnArray[0] = PIE_CHART_CENTER_LEFT; 
		returnArray[1] = PIE_CHART_CENTER_TOP;
		
		return returnArray;
	}
	
	public static void copySheetCharts(final WorkbookContainer workbookContainer,final String oldSheetName, final String newSheetName) throws Exception{
		Workbook workbook = workbookContainer.getWorkbook(null);
		Sheet sheet = workbook.getSheet(oldSheetName);				
		Map<String, Chart> sheetwiseChartDetails = sheet.getWorkbook().getSheetChartMap(sheet.getAssociatedName());
		if (sheetwiseChartDetails!= null){
			for(Map.Entry<String, Chart> entry : sheetwiseChartDetails.entrySet()){
				Chart chart = entry.getValue();
				if(chart != null){
					JSONObject chartVal = new JSONObject();
					if(chart.isPivotChart()){
						PivotTable chartPivotTable = workbookContainer.getWorkbook(null).getDataPivotTable(chart.getPivotId());
						if (chartPivotTable != null && chartPivotTable.getTargetCellRange().getSheet().getName().equals(oldSheetName)){	
							String pivotId = PivotChartUtil.getPivotIdForTargetRange(workbookContainer.getWorkbook(null), chartPivotTable.getTargetCellRange().getRangeString(), newSheetName);
							if(pivotId!=null){											
						  		chartVal.put("pivotId", pivotId);
						  	}
						}
					} else{
						String datarange = changeDataRanges(workbookContainer, chart.getDataRange(), oldSheetName, newSheetName);
						chartVal.put("dataRange", datarange);																	}
				   }
			}
		}
	}
	

	/**
	 * Rewrites the ranges as one ";"-joined reference string. Ranges on the sheet named
	 * oldSheetName (compared by object identity) are written under newSheetName; other sheets keep
	 * their names. An empty list gives "".
	 */
	public static String changeDataRanges(WorkbookContainer workbookContainer, List<Range> dataRanges,String oldSheetName, String newSheetName) throws Exception {
		String dataRange = "";
		for (Range range : dataRanges) {
			Sheet sheet = range.getSheet();
			Sheet oldSheet = workbookContainer.getWorkbook(null).getSheet(oldSheetName);
			String sheetName = sheet == oldSheet ? newSheetName : sheet.getName();
			dataRange += CellUtil.getRangeReferenceString(sheetName, range.getStartRowIndex(), range.getStartColIndex(), range.getEndRowIndex(), range.getEndColIndex(), false, true, true, true, true)+";";
		}
		// Only the trailing ";" is cut; a one-character result is returned whole.
		return dataRange.length() > 1 ? dataRange.substring(0, dataRange.length()-1) : dataRange;
	}
	
	public static void copySheetPivotCharts(WorkbookContainer workbookContainer,String oldSheetName,String newSheetName)throws Exception{
		Workbook workbook = workbookContainer.getWorkbook(null);
		Sheet sheet = workbook.getSheet(oldSheetName);				
		Map<String, Chart> sheetwiseChartDetails = sheet.getWorkbook().getSheetChartMap(sheet.getAssociatedName());
		String pivotId="";
		if (sheetwiseChartDetails != null){
			for(Map.Entry<String, Chart> entry : sheetwiseChartDetails.entrySet()){
				Chart chart = entry.getValue();
				if(chart != null){
					JSONObject chartVal = new JSONObject();
					if(chart.isPivotChart()){
						PivotTable chartPivotTable = workbookContainer.getWorkbook(null).getDataPivotTable(chart.getPivotId());
						if (chartPivotTable!=null && chartPivotTable.getTargetCellRange().getSheet().getName().equals(oldSheetName)){
							pivotId = PivotChartUtil.getPivotIdForTargetRange(workbookContainer.getWorkbook(null), chartPivotTable.getTargetCellRange().getRangeString(), newSheetName);
							if(pivotId!=null){											
						  		chartVal.put("pivotId", pivotId);
						  	}
						}
					} 
				}
			}
		}
		
	}

	private static JSONObject getCurrencySymbol(Object finalArray[][],String seriesIn){
		int rowLength= finalArray.length;
		int columnLength=0; 
		if(rowLength>0)
			columnLength=finalArray[0].length;
		JSONObject currencySymbolArray = new JSONObject();
		if(!seriesIn.contains("COLS")){ //In Row
			for(int row=0;row<rowLength;row++){
				for(int col=0;col<columnLength;col++){
					try{
						if(!(finalArray[row][col] == null) && !(((CellProperties)finalArray[row][col]).get(2) == null)&& !(((CellProperties)finalArray[row][col]).get(2).toString().equals("")) )                    {
							currencySymbolArray.put(String.valueOf(row), ((CellProperties)finalArray[row][col]).get(2).toString());
							break;

						}
						else{
							if(!currencySymbolArray.has(String.valueOf(row))){
								currencySymbolArray.put(String.valueOf(row), JSONNull.getInstance());
								}
						}
					}catch(Exception e){
						LOGGER.log(Level.INFO,"[CHART] Exception caught while constructing currency symbol {0}", e);
						currencySymbolArray.put(String.valueOf(row), JSONNull.getInstance());
					}
				}
			}
		}else{
			for(int col=0;col<columnLength;col++){
				for(int row=0;row<rowLength;row++){
					try{
						if(!(finalArray[row][col] == null) && !(((CellProperties)finalArray[row][col]).get(2) == null) && !(((CellProperties)finalArray[row][col]).get(2).toString().equals("")) ){
							currencySymbolArray.put(String.valueOf(col), ((CellProperties)finalArray[row][col]).get(2).toString());
							break;
						}else {
							if(!currencySymbolArray.has(String.valueOf(col))){
								currencySymbolArray.put(String.valueOf(col), JSONNull.getInstance());
							}
						}
					}catch(Exception e){
						LOGGER.log(Level.INFO,"[CHART] Exception caught while constructing currency symbol {0}", e);
						currencySymbolArray.put(String.valueOf(col), JSONNull.getInstance());
					}
				}
			}

		}
		return currencySymbolArray; 
	}


	/**
	 * Returns the first of prefix1, prefix2 and so on that is not already a sheet name, compared
	 * ignoring case. With sheets "Chart1" and "chart2" and prefix "Chart" it returns "Chart3".
	 */
	public static String getChartSheetName(Workbook workbook, final String prefixName) throws Exception {

		String[] sheetNamelist = workbook.getSheetNames(true);
		int length = sheetNamelist.length;
		// More than 255 sheets throws. With at most 255 names, at most 255 candidates can be
		// taken, so a free number is found by 256, within the loop's cap.
		if(length > 255) {
			throw new Exception("Error.Sheet.Limit.Exceed");
		}
		int count = 1;
		String sheetName = prefixName +  count;
		boolean same = true;
		while(same && count <= 256)
		{
			same = false;

			for(int i=0;i<length;i++)
			{
				if(sheetName.equalsIgnoreCase(sheetNamelist[i]))
				{
					same = true;
					count++;
					sheetName = prefixName + String.valueOf(count);
					break;
				}
			}
		}
		return sheetName;

	}
	
	/**
	 * Lays the cells of several ranges into one grid: side by side when series is HORIZONTAL,
	 * stacked below each other otherwise. Each range is first clipped to its sheet's used area,
	 * and outside row mode, rows hidden by a filter are left out of the counts. Returns null when
	 * the grid would have no rows or columns.
	 */
	public static Object[][] getFinalChartDataArray(Sheet sheet, List<Range> allteRangeList, String series, boolean isRowMode) {
		List<Range> allRangeCopy = new ArrayList<Range>();
		List<List<Object>> outputArray = null;		
		int rowCount = 0;
		int actualRowCount = 0;
		int colCount = 0;
		int rangeCount = allteRangeList.size();
		int rList[] = new int[rangeCount];    
		int index=0;
		for (int i = 0; i < rangeCount; i++) {
			Range range = allteRangeList.get(i);
			String sheetName = range.getSheet().getAssociatedName();
			Sheet chartSheet = sheet.getWorkbook().getSheetByAssociatedName(sheetName);
			int startRowIndex=range.getStartRowIndex();
			int startColIndex=range.getStartColIndex();
			int endRowIndex=range.getEndRowIndex();
			int endColIndex=range.getEndColIndex();
			int sheetRowCount=chartSheet.getUsedRowIndex();
			int sheetColCount=chartSheet.getUsedColumnIndex();
			// Clipping keeps at least the start row and column. A1:A1048576 on a sheet whose used
			// row index is 9 ends at row 9, and a range wholly below the used area shrinks to its
			// start row.
			endRowIndex=Math.max(startRowIndex,Math.min(sheetRowCount,endRowIndex));
			endColIndex=Math.max(startColIndex,Math.min(sheetColCount,endColIndex));
			actualRowCount=0;
			if(!isRowMode) {
				// rows hidden by a filter are not counted
				for(int j=startRowIndex;j<=endRowIndex;j++) {
					if(chartSheet.getReadOnlyRow(j).getRow() != null && "filter".equals(chartSheet.getReadOnlyRow(j).getRow().getVisibility())) {
						continue;
					}
					actualRowCount++;
				}
			}
			Range rangeWOHeaders = new Range(chartSheet,startRowIndex,startColIndex,endRowIndex,endColIndex);
			allRangeCopy.add(rangeWOHeaders);	
			// rList keeps each range's height as counted above; it is used later as the row offset
			// when ranges are stacked.
			rList[index++] = !isRowMode ? actualRowCount : rangeWOHeaders.getRowSize();
			// HORIZONTAL adds widths and keeps the tallest height; otherwise heights add and the
			// widest width is kept. A1:B3 beside D1:D2 gives 3 rows by 3 columns, with the second
			// range starting at column offset 2.
			if(series.equals("HORIZONTAL")) {		
				rowCount = isRowMode ? Math.max(rowCount, rangeWOHeaders.getRowSize()) : Math.max(rowCount, actualRowCount);
				colCount += rangeWOHeaders.getColSize();		
			}
			else
			{
				colCount = Math.max(colCount, rangeWOHeaders.getColSize());		
				rowCount += isRowMode ? rangeWOHeaders.getRowSize() : actualRowCount;
			}
		}	
		if(rowCount!=0 && colCount!=0)
		{
			outputArray = new ArrayList<List<Object>>();
			int rowCountOffset = 0;
			int colCountOffset = 0;
			index=0;
			for (Range range : allRangeCopy) {
				int rowSize = 0;
				int colSize = 0;
				// Each range's rows go in at the running offset. The column offset grows by the
				// range's width, and the row offset by its counted height from rList.
				List<List<Object>> rangeArray = range.getRangeValues(isRowMode, true);
				if(series.equals("HORIZONTAL")) {										
					if(rangeArray != null && rangeArray.size() > 0) {
						addRangeValues(rangeArray,outputArray,colCountOffset,"HORIZONTAL");	
					}
					rowSize = 0;
					colSize = range.getColSize();
				} else {				
					if(rangeArray != null && rangeArray.size() > 0) {
						addRangeValues(rangeArray,outputArray,rowCountOffset, "VERTICAL");
					}
					rowSize = rList[index++];
					colSize = 0;
				}						
				rowCountOffset+=rowSize;
				colCountOffset+=colSize;
			}
			Object[][] finalArray;
			if(outputArray.size()>0){
				// The grid's width is that of the first output row; shorter rows leave trailing
				// nulls.
				finalArray = new Object[outputArray.size()][outputArray.get(0).size()];
				for (int i = 0; i < outputArray.size(); i++)
				{	
					List<Object> innerList = outputArray.get(i);
					if(innerList != null)
					{
					for (int j = 0; j < innerList.size(); j++)
					{
						finalArray[i][j] = innerList.get(j);
					}
				}
			}
				return finalArray;

			}
			else
				return null;
		}

		return null;
	}


	/**
	 * Joins the ranges' client strings with ";" and skips nulls; an empty list gives "".
	 */
	public static String dataRange(List<Range> rangeList) {
		String dataRanges = "";
		for (Range range : rangeList) {
			if(range != null)
				dataRanges += range.getRangeStringForClient()+ ";";
		}
		return dataRanges.length() > 1 ? dataRanges.substring(0, dataRanges.length() - 1) : dataRanges;
	}


	public static void publishChartForUndoRedo(WorkbookContainer workbookContainer, Sheet activeSheet, String chartId,
			JSONObject chartVal) throws Exception {
	}

	/**
	 * Applies one quick style, taken from the first entry of actionList, according to subAction.
	 * It then marks the chart and sheet modified, even for a sub-action with no case. A published
	 * chart also goes through updateChartsGodown. An unknown chart id does nothing.
	 */
	public static void doQuickStyleAction(WorkbookContainer workbookContainer, Sheet sheet, JSONObject chartVal) throws Exception {
		String chartId = chartVal.getString("chartId");
		int subAction = chartVal.getInt("subAction");
		JSONObject quickStyleObject = chartVal.getJSONArray("actionList").getJSONObject(0);
		Chart chart = sheet.getWorkbook().getChart(sheet.getAssociatedName(), chartId);
		if(chart != null) {
			switch(subAction) {
			case 108:
				chart.setChartBackgroundColor(quickStyleObject);
				break;
			case 109:
				chart.setChartPlotBackgroundColor(quickStyleObject);
				break;
			case 112:
				chart.updateSeriesColor(quickStyleObject);
				break;
			case 114:
				chart.setChartLevelStyle(quickStyleObject);
				break;
			case 117:
				chart.updateXAXISTitleStyle(quickStyleObject);
				break;
			case 118:
				chart.updateYAXISTitleStyle(quickStyleObject);
				break;
			case 119:
				chart.updateChartTitleStyle(quickStyleObject);
				break;
			case 120:
				chart.updateChartSubtitleStyle(quickStyleObject);
				break;
			case 121:
				chart.updateLineStyle(quickStyleObject);
				break;
			case 124:
				chart.setChartGridColor(quickStyleObject);
				break;
			case 125:
				chart.updateChartLegendStyle(quickStyleObject);
				break;
			case 126:
				chart.updateYAXISLabelStyle(quickStyleObject);
				break;
			case 127:
				chart.updateXAxisLabelsStyle(quickStyleObject);
				break;
			case 128:
				chart.Reset();
				break;
			case 129:
				chart.updateSlant(quickStyleObject);
				break;
			case 130:
				chart.updateMin(quickStyleObject);
				break;
			case 131:
				chart.updateMax(quickStyleObject);
				break;
			case 132:
				chart.updateInterval(quickStyleObject);
				break;
			case 133:	
				chart.updateChartPallate(quickStyleObject);
				break;
			case 134:
				chart.updateplotLineTitle(quickStyleObject);
				break;
			case 135:
				chart.updateplotLineLabelStyle(quickStyleObject);
				break;
			case 136:
				chart.updateplotLineTitleStyle(quickStyleObject);
				break;
			}
			chart.setModified(true);
			sheet.setIsModified(true);
			if (chart.getPublicChartName() != null) {
				ChartUtils.updateChartsGodown(chart.getDocumentId(), chart.getSheetName(), chart.getChartId(), chart.getPublicChartName());
			}
		}
	}

	/**
	 * Sets one quick-edit option from the string value by subAction. 101 parses value as the
	 * legend position and keeps the current float setting. 102 sets the label format. 103 to 106
	 * read value as a boolean, true only for "true" in any case. Those cases mark the chart
	 * modified. chartVal must carry value for every sub-action, since it is read first.
	 */
	public static void doQuickEditAction(WorkbookContainer workbookContainer, Sheet sheet, JSONObject chartVal) throws Exception {
		String chartId = chartVal.getString("chartId");
		int subAction = chartVal.getInt("subAction");
		String value = chartVal.getString("value");
		Chart chart = sheet.getWorkbook().getChart(sheet.getAssociatedName(), chartId);
		if(chart != null) {
			switch(subAction) {
			case 101:
				chart.setLegend(Integer.parseInt(value), chart.isFloatLegend());
				chart.setModified(true);
				break;
			case 102:
				chart.setDataLabel(value);
				chart.setModified(true);
				break;
			case 103:
				chart.setMajorGridline(Boolean.valueOf(value));
				chart.setModified(true);
				break;
			case 104:
				chart.setMinorGridline(Boolean.valueOf(value));
				chart.setModified(true);
				break;
			case 105:
				chart.setAnimation(Boolean.valueOf(value));
				chart.setModified(true);
				break;
			case 106:
				chart.setTooltip(Boolean.valueOf(value));
				chart.setModified(true);
				break;
			case 107:
				String zuid = (chartVal.has("zuid"))? chartVal.getString("zuid"): null;
				String rsid = (chartVal.has("rsid"))? chartVal.getString("rsid"): null;
				break;
			}
			if (chart.getPublicChartName() != null) {
				ChartUtils.updateChartsGodown(chart.getDocumentId(), chart.getSheetName(), chart.getChartId(), chart.getPublicChartName());
			}
		}
	}

	public static void setChartsInfoInWorkBook(Workbook workbook, String docId, String zuid, String rsid,	String action) throws Exception {
	}

	private static JSONObject readChartProperties(Chart chart) {
		JSONObject chartProps = new JSONObject();
		chartProps.put("chartId", chart.getChartId());
		chartProps.put("chartType", chart.getMajorType());
		chartProps.put("dataRange", !chart.isPivotChart() ? dataRange(chart.getDataRange()) : null);
		chartProps.put("isPivotChart", chart.isPivotChart());
		chartProps.put("pivotId", chart.getPivotId());
		chartProps.put("seriesIn", chart.getSeries());
		chartProps.put("frl", chart.isFirstRowAsLabel());		
		chartProps.put("fcl", chart.isFirstColAsLabel());
		chartProps.put("lpos", chart.getLegendPosition());		
		JSONObject posObj = chart.getPosition();				
		chartProps.put("sr", posObj.getString("sr"));
		chartProps.put("sc", posObj.getString("sc"));
		chartProps.put("srd", posObj.getString("srd"));
		chartProps.put("scd", posObj.getString("scd"));	
		chartProps.put("left",posObj.getString("left"));
		chartProps.put("top",posObj.getString("top"));

		JSONObject size = chart.getSize();
		chartProps.put("ht", size.getString("ht"));
		chartProps.put("wd", size.getString("wd"));
		chartProps.put("lf", chart.getDataLabel());
		chartProps.put("title", (chart.title != null && chart.title.has("text")) ? chart.title.getString("text") : "" );
		chartProps.put("subTitle", (chart.subTitle != null && chart.subTitle.has("text")) ? chart.subTitle.getString("text") : "" );
		chartProps.put("xAxisTitle", (chart.xAxis != null ) ? chart.xAxis.getJSONObject("title").getString("text") : "" );
		chartProps.put("yAxisTitle", (chart.yAxis != null ) ? chart.yAxis.getJSONObject(0).getJSONObject("title").getString("text") : "" );
		chartProps.put("plotLineValue",  chart.yAxis.getJSONObject(0).has("plotLines") ? chart.yAxis.getJSONObject(0).getJSONArray("plotLines").getJSONObject(0).getString("value") : null );
		chartProps.put("min", chart.yAxis.getJSONObject(0).has("min") ? chart.yAxis.getJSONObject(0).getString("min") : null );
		chartProps.put("max", chart.yAxis.getJSONObject(0).has("max") ? chart.yAxis.getJSONObject(0).getString("max") : null );
		chartProps.put("interval", chart.yAxis.getJSONObject(0).has("tickInterval") ? chart.yAxis.getJSONObject(0).getString("tickInterval") : null );
		chartProps.put("tooltip", chart.toolTip.getBoolean("enabled"));
		chartProps.put("zoom", chart.chart.getString("zoomType"));
		chartProps.put("animation", chart.plotOptions.getJSONObject("series").getBoolean("animation"));
		chartProps.put("isFloat", chart.isFloatLegend());		
		chartProps.put("majorGridLineWidth", chart.yAxis.getJSONObject(0).has("gridLineWidth") ? chart.yAxis.getJSONObject(0).getInt("gridLineWidth") : null );
		chartProps.put("minorTickInterval", chart.yAxis.getJSONObject(0).has("minorTickInterval") ? chart.yAxis.getJSONObject(0).getString("minorTickInterval") : null );
		chartProps.put("xLabel", (chart.xAxis.getJSONObject("labels").has("enabled")) ? chart.xAxis.getJSONObject("labels").getBoolean("enabled") : true);
		chartProps.put("xPlotLines", (chart.xAxis.has("plotLines")) ? chart.xAxis.getJSONArray("plotLines") : null);
		chartProps.put("slant", (chart.xAxis.getJSONObject("labels").has("rotation")) ? chart.xAxis.getJSONObject("labels").getInt("rotation"): 0);
		chartProps.put("lf", chart.getDataLabel());
		chartProps.put("sline", (chart.xAxis.getJSONObject("labels").has("staggerLines")) ? chart.xAxis.getJSONObject("labels").getInt("staggerLines") : 1);
		chartProps.put("isSingleYAxis", chart.isSingleYAxis());
		chartProps.put("ihc", chart.getisIncludeHiddenCells());
		chartProps.put("cR", chart.getCombineRange());
		chartProps.put("name",chart.getName());
		chartProps.put("docId",chart.getDocumentId());
		chartProps.put("pubName",chart.getPublicChartName());

		chartProps.put("isMarker",chart.getMarker());
		chartProps.put("tl", chart.isTrendLine());
		chartProps.put("tlType",chart.getTrendLineType());
		chartProps.put("order",chart.getTrendlineDegree());
		chartProps.put("ae", chart.isAutoExpand());
		chartProps.put("cellRef",  chart.getRangeJSON());
		chartProps.put("colorOptions", chart.getColorObject());
		chartProps.put("styleObj", chart.getAppliedCustomization());
		
		
		JSONObject aggregation = new JSONObject();
		aggregation.put("enabled", chart.isAggregationEnabled());
		aggregation.put("type", chart.getAggregationOperation());
		aggregation.put("colheaders", chart.getColHeaders());
		aggregation.put("rowheaders", chart.getRowHeaders());
		String aggOperations = null;
		if(chart.getDepthOperations() != null && Build.VERSION.SDK_INT >= 26) {
			aggOperations = String.join(",",chart.getDepthOperations());
		}
		if(aggOperations != null ) {
			aggregation.put("dateOperations", aggOperations);
		}
		JSONObject filter = chart.getFilterOptions();
		chartProps.put("filter",filter);
		
		chartProps.put("aggregation",aggregation);
		chartProps.put("co", chart.getChartOptions());
		chartProps.put("yAxis", chart.yAxis);

		return chartProps;
	}

	/**
	 * Appends one range's rows to the growing grid. In HORIZONTAL mode, row i of the range goes on
	 * the end of output row i, after padding that row with nulls up to offset; rows the grid lacks
	 * are created. Otherwise existing rows are padded to this range's width, and the range's rows
	 * are added below at the width of its first row.
	 */
	private static void addRangeValues(List<List<Object>> rangeArray, List<List<Object>> outputArray, int offset, String series) {
		int rowCount = rangeArray.size();
		int colCount = rangeArray.get(0) != null ? rangeArray.get(0).size() : 0;
		if(series.equals("HORIZONTAL")) {
			for (int i = 0; i < rowCount; i++) {
				List<Object> rowArray;
				if(outputArray.size() >  i && outputArray.get(i) != null) {
					rowArray = outputArray.get(i);
				}
				else {
					rowArray = new ArrayList<Object>();
				}
				List<Object> rangeRowArray = rangeArray.get(i) != null ? rangeArray.get(i): null;
				if(rangeRowArray != null) {
					// Padding keeps columns aligned when an earlier range was shorter: an output
					// row created empty here with offset 2 gets two nulls before the new values.
					if(offset >0 && rowArray.size() < offset) {
						int sizeDiff = rowArray.size();
						for (int j = sizeDiff; j < offset; j++) {
							rowArray.add(null);
						}
					}
					rowArray.addAll(rangeRowArray);
				}
				// Only rows created here are appended; an existing row was extended in place.
				if(outputArray.size() <= i) {						
					outputArray.add(rowArray);
				}
			}
		} else {
			// Rows already in the grid are padded to the new range's width, so a narrower earlier
			// range does not leave short rows above a wider one.
			if(offset >0) {
				for (int k = 0; k < outputArray.size(); k++) {
					List<Object> rangeRowArray = outputArray.get(k);
					if(rangeRowArray != null) {
						if(rangeRowArray.size() < colCount) {
							int diff = colCount - rangeRowArray.size();
							if(diff > 0) {
								for(int i = 0 ;i < diff; i++) {
									rangeRowArray.add(null);
								}
							}
						}
					}
				}
			}
			for (int k = 0; k < rowCount; k++) {
				List<Object> outputRowArray = new ArrayList<Object>();
				List<Object> rangeRowArray = rangeArray.get(k) != null ? rangeArray.get(k): null;
				// In this mode a null range row is left out entirely, so later rows move up.
				if(rangeRowArray != null) {
					for (int l=0 ;l<colCount;l++) {
						outputRowArray.add(rangeRowArray.get(l));
					}
					outputArray.add(outputRowArray);	
				}
			}	
		}
	}


	/**
	 * Collects the id of each entry in chartdetails into chartIdList, with itr true and osc copied
	 * from chartVal. Both chartdetails and osc are required.
	 */
	public static JSONObject getAffectedChartIdList(JSONObject chartVal) {
		JSONArray chartIds = new JSONArray();
		JSONArray affectedCharts = chartVal.getJSONArray("chartdetails");
		 for (int i = 0; i < affectedCharts.length(); i++) {
			 chartIds.put(affectedCharts.getJSONObject(i).getString("id")); 
		 }
		JSONObject messageJson = new JSONObject();
		messageJson.put("itr", true);
		messageJson.put("osc", chartVal.getString("osc"));
		messageJson.put("chartIdList", chartIds);
		return messageJson;
	}

	/**
	 * Serialises one chart for the client: asn and id always, then size, position, options with
	 * data and the public name as the flags ask. For a published chart, options are also computed
	 * and handed to the publish-info writer even when not asked for. They enter the result only
	 * with includeOptions. Null for a null chart.
	 */
	private static JSONObject getChartsInfo(Sheet sheet, Chart chart, boolean includeSize, boolean includePosition, boolean includeOptions, boolean includePublicName) throws Exception {
		JSONObject chartJson = new JSONObject();
		JSONObject co = null;
		if(chart == null) {
			return null;
		}
		chartJson.put("asn", chart.getSheetName());
		chartJson.put("id", chart.getChartId());
		if(includeSize) {
			JSONObject size = chart.getSize();
			// Size values are read with getLong and sent as numbers; an absent key is sent as "".
			chartJson.put("wd", size.has("wd") ? (Object) Long.valueOf(size.getLong("wd")) : "");
			chartJson.put("ht", size.has("ht") ? (Object) Long.valueOf(size.getLong("ht")) : "");
		}
		if(includePosition) {
			JSONObject posObj = chart.getPosition();
			chartJson.put("sr", posObj.getString("sr"));
			chartJson.put("sc", posObj.getString("sc"));
			chartJson.put("srd", posObj.getString("srd"));
			chartJson.put("scd", posObj.getString("scd"));
			chartJson.put("left", posObj.getLong("left"));
			chartJson.put("top", posObj.getLong("top"));
		}
		if(includeOptions || chart.getPublicChartName() != null) {
			co = getChartOptionsWithData(sheet, chart);
			// cellRef is added to the options before they are handed on, so the publish record
			// holds it too.
			co.put("cellRef", chart.getRangeJSON());
			DecimalFormatSymbols symbols = new DecimalFormatSymbols(sheet.getWorkbook().getFunctionLocale());
			writePublishChartInfoInRedis(chart.getChartId(), co, chart.getSize(), chart.getLegendPosition(), chart.getDataLabel(), chart.isFirstRowAsLabel(), chart.isFirstColAsLabel(), chart.getCurrencySymbol().toString(), String.valueOf(symbols.getGroupingSeparator()), String.valueOf(symbols.getDecimalSeparator()), chart.getXAxisSymbol(), chart.getZAxisSymbol(), chart.getSecYAxisSybol(), chart.getMajorType(), chart.isSingleYAxis());
		}
		if(includeOptions) {
			if(!chart.isPivotChart()) {
				chartJson.put("dataRange", dataRange(chart.getDataRange()));
			}
			chartJson.put("co", co);
			chartJson.put("seriesIn", chart.getSeries());
			chartJson.put("frl", chart.isFirstRowAsLabel());
			chartJson.put("fcl", chart.isFirstColAsLabel());
			chartJson.put("legendPos", chart.getLegendPosition());
			chartJson.put("lf", chart.getDataLabel());
			chartJson.put("isSingleYaxis", chart.isSingleYAxis());
			chartJson.put("cR", chart.getCombineRange());
			chartJson.put("ihc", chart.getisIncludeHiddenCells());
			chartJson.put("type", chart.getMajorType());
			chartJson.put("ae", chart.isAutoExpand());
			chartJson.put("currency", chart.getCurrencySymbol());
			// Axis symbols, trend line and grouping are sent only for types that use them:
			// xAxisSymbol for scatter and bubble, zAxisSymbol for bubble alone, and secYAxisSymbol
			// for combo charts.
			if(chart.getMajorType().contains("SCATTER") || chart.getMajorType().contains("BUBBLE")) {
				chartJson.put("xAxisSymbol", chart.getXAxisSymbol());
			}
			if(chart.getMajorType().contains("COMBOCHART") || chart.getMajorType().contains("SCATTER") || chart.getMajorType().contains("BAR") || chart.getMajorType().contains("COL") || chart.getMajorType().contains("LINE") || chart.getMajorType().contains("SPLINE") || chart.getMajorType().contains("AREA")) {
				chartJson.put("tlType", chart.getTrendLineType());
				chartJson.put("tl", chart.isTrendLine());
				chartJson.put("order", chart.getTrendlineDegree());
			}
			if(chart.isGropuing()) {
				chartJson.put("grouping", true);
			}
			if(chart.getMajorType().contains("BUBBLE")) {
				chartJson.put("zAxisSymbol", chart.getZAxisSymbol());
			}
			if(chart.getMajorType().contains("COMBOCHART")) {
				chartJson.put("secYAxisSymbol", chart.getSecYAxisSybol());
			}
			chartJson.put("isPivotChart", chart.isPivotChart());
			chartJson.put("pivotId", chart.getPivotId());
			chartJson.put("lf", chart.getDataLabel());
			chartJson.put("legendPos", chart.getLegendPosition());
			chartJson.put("frl", chart.isFirstRowAsLabel());
			chartJson.put("fcl", chart.isFirstColAsLabel());
			chartJson.put("currency", chart.getCurrencySymbol());
			DecimalFormatSymbols symbols = new DecimalFormatSymbols(sheet.getWorkbook().getFunctionLocale());
			chartJson.put("ts", String.valueOf(symbols.getGroupingSeparator()));
			chartJson.put("ds", String.valueOf(symbols.getDecimalSeparator()));
			JSONObject aggregation = new JSONObject();
			aggregation.put("enabled", chart.isAggregationEnabled());
			aggregation.put("type", chart.getAggregationOperation());
			// Depth operations go as one comma-joined string built with TextUtils.join, or null.
			aggregation.put("dateOperations", chart.getDepthOperations() != null ? TextUtils.join(",", chart.getDepthOperations()) : null);
			chartJson.put("aggregation", aggregation);
		}
		if(includePublicName) {
			chartJson.put("pcn", chart.getPublicChartName());
		}
		return chartJson;
	}

	/**
	 * Serialises the charts of the sheet whose ids appear in the comma-separated list, wrapped
	 * like readChartDetails with frameStatus as the action. With no match, or no such sheet, it
	 * returns an empty object without sn.
	 */
	public static JSONObject readAffectedCharts(Workbook workbook, String activeSheetName, int frameStatus, String affectedChartsIds) throws Exception {
		JSONObject chartToUpdate = new JSONObject();
		JSONObject cell = new JSONObject();
		JSONArray chartdetails = new JSONArray();	
		if(workbook != null) {
			Sheet sheet = workbook.getSheet(activeSheetName);
			if (sheet != null) {
				Map<String, Chart> sheetwiseChartDetails = sheet.getWorkbook().getSheetChartMap(sheet.getAssociatedName());
				if (sheetwiseChartDetails != null){
					for(Map.Entry<String, Chart> entry : sheetwiseChartDetails.entrySet()){
						Chart chart = entry.getValue();
						// The id list is split again for each chart, and an id listed twice puts
						// that chart in twice.
						String[] affectedIds = affectedChartsIds.split(",");
						for(String id : affectedIds) {
							if(id.equals(chart.getChartId())) {
								JSONObject cellObj = getChartsInfo(sheet, chart, true, true, true, true);
								chartdetails.put(cellObj);
							}
						}
					}				
				}
			}
		}
		if (!chartdetails.isEmpty()){
		chartToUpdate.put("a", frameStatus);
		chartToUpdate.put("chartdetails", chartdetails);
		cell.put("sn", activeSheetName);
		cell.put("70", chartToUpdate);
		} 
		return cell;
	}

	// Returns 0 when no header is detected, 1 for the first row, 2 for the first column and 3 for both.
	public static int reEvaluateProperty(Workbook workbook, String dataRange, String combineRange, String seriesIn) throws SheetEngineException {
		// Commas count as range separators too, and only the first range is examined.
		StringTokenizer rangeTokens = new StringTokenizer(dataRange.replace(",", ";"), ";");
		int headerType = 0;
		JSONObject seriesAvail = null;
		if(rangeTokens.hasMoreTokens()) {
			String firstRange = rangeTokens.nextToken();
			Sheet sheet;
			// A sheet-qualified range such as "'My Sheet'.A1:C5" names its sheet before the first
			// dot, with quotes removed; otherwise the first sheet is used.
			if(firstRange != null && firstRange.contains(".")) {
				sheet = workbook.getSheet(new StringTokenizer(firstRange, ".").nextToken().replace("'", ""));
			} else {
				sheet = workbook.getSheet(0);
			}
			if(firstRange != null && sheet != null) {
				Range range = new Range(sheet.getWorkbook(), firstRange, CellUtil.getCellReference(sheet, 0, 0, true, false, false), CellReference.ReferenceMode.A1, false);
				int startCol = range.getStartColIndex();
				int startRow = range.getStartRowIndex();
				// Detection starts with both label flags false. The end row and column are clipped
				// to the sheet's used area, but never before the start.
				seriesAvail = applyDefaultIntelligence(sheet, startRow, startCol, Math.max(startRow, Math.min(sheet.getUsedRowIndex(), range.getEndRowIndex())), Math.max(startCol, Math.min(sheet.getUsedColumnIndex(), range.getEndColIndex())), false, false, seriesIn, combineRange, firstRange);
			}
		}
		if(seriesAvail != null) {
			boolean fcl = seriesAvail.getBoolean("fcl");
			boolean frl = seriesAvail.getBoolean("frl");
			if(fcl) {
				headerType = frl ? 3 : 2;
			} else if(frl) {
				headerType = 1;
			}
		}
		return headerType;
	}

	public static void notifyActionClientForServerClip(long rsid, String zuid) throws Exception {

	}

	public static void writeChartStyleInfoIntoRedis(long rsid, String zuid, JSONObject ccsObj) throws Exception {

	}

	public static JSONArray fetchDeclarativeTable(Sheet sheet, String dataRangeJson, boolean bool) {
		JSONArray seriesDataArray = new JSONArray();
		if (dataRangeJson == null) {
			return null;
		}
		List<Range> dataRanges = Chart.getRangesFromString(sheet, dataRangeJson);
		return seriesDataArray;
	}
	public static Object[][] getAggregatedSeriesData(List<Range> dataRanges, String series, boolean isRowMode, boolean isFirstRowAsLabel, boolean isFirstColAsLabel, Map<String,String> graphTypeMap, String inputChart) {
		return null;
	}

	public static String getDateValueFromMap(Map<Range, Integer> dateFilters, Range range) {
		return "NONE";
	}

	public static int getLastChartNameIndex(Long docId, String docOwner) {
		return -1;
	}

	public static void setLastChartNameIndex(int index, Long docId, String docOwner) {
		
	}
	
	
	/**
	 * Builds a preview chart over aggregated ranges. Header ranges plus exact ranges become the
	 * data range, and the first recommended type replaces COL. The chart gets aggregation, date
	 * and filter settings, and its options with data are returned when the type can be drawn;
	 * otherwise a reason is returned. Returns null when range or exactRanges is null; range must
	 * then hold at least one range.
	 */
	public static JSONObject getAggregatedChart(List<Range> range, List<Range> actualRanges,
			List<Range> exactRanges, String operation, String seriesIn, Map<String, Object> newFilterMap) {
		
		String series = seriesIn;
		// series defaults to COLS; ROWS pairs with VERTICAL combining and anything else with
		// HORIZONTAL.
		if (seriesIn == null) {
			series = "COLS";
		}
		
		JSONObject co = new JSONObject();
		JSONObject chartDetails = new JSONObject();		
		co.put("ae", true);		
		co.put("tooltip", true);
		co.put("ae", true);
		co.put("xLabel", true);
		co.put("slant", "auto");
		co.put("isSingleYAxis", false);
		co.put("slant", 0);
		co.put("animation", true);		
		co.put("ihc", true);
		
		if(range != null && exactRanges != null) {
			Sheet activeSheet = range.get(0).getSheet();
			
			// Header ranges come first, then exact ranges, joined by ";".
			String dataRange = ChartUtils.dataRange(range) + ";" + ChartUtils.dataRange(exactRanges);
			String chartType = "COL";
			String combineRange = series.equals("ROWS") ? "VERTICAL" : "HORIZONTAL";
			try {
				// A failed recommendation is logged, and the chart type stays COL.
				JSONObject recommendation = getChartRecommendationDetails(activeSheet, dataRange, series, combineRange, true, true, true, true, false, false, true, null);
				if(recommendation != null) {
					JSONArray recommendedCharts = recommendation.has("co") ? recommendation.getJSONArray("co") : null;
					if(recommendedCharts != null && !recommendedCharts.isEmpty()) {
						chartType = recommendedCharts.getString(0);
					}
				}
			} catch (Exception e) {
				LOGGER.log(Level.INFO, "[CHART] Exception occured in performing Recommendation on Explore Report {0}", e);
			}
			try {
				// Pie types get label format L_P and legend position 1; all others get V and 0.
				co.put("lf", chartType.contains("PIE") ? "L_P" : "V");
				co.put("lpos", chartType.contains("PIE") ? 1 : 0);
				// getChartObject gives a chart with id "preview" and both label flags on, and the
				// workbook's chart map is not changed.
				Chart chart = getChartObject(activeSheet.getWorkbook(), "preview", activeSheet.getAssociatedName(), chartType, dataRange, series, true, true, null, false, null);
				if(chart != null){
					chart.setisSingleYAxis(co.getBoolean("isSingleYAxis"));
					chart.setIsIncludeHiddenCells(co.getBoolean("ihc"));
					chart.setCombineRange(combineRange);
					chart.setAggregationEnabled(true);
					chart.setAggregationOperation(operation);
					chart.setIsFromExplore(true);
					chart.setDataLabel(co.getString("lf"));
					// The header ranges become column headers in COLS and row headers otherwise.
					if(series.equals("COLS")){
						chart.setColHeaders(dataRange(range));
					}
					else {
						chart.setRowHeaders(dataRange(range));
					}
					Map<Range,Integer> dateFilters = newFilterMap == null ? null : (Map<Range, Integer>) newFilterMap.get("dateFilters");
					Set<Range> dateRanges = dateFilters != null ? dateFilters.keySet() : null;
					//If any date filters are selected for any headers in pivot table, they should be applied before converting to chart.
					String[] dateAggregationArr = new String[range.size()]; 
					for(int i=0;i<range.size();i++) {
						String dateFilter = "NONE";
						
						// Each header range gets NONE unless it is a key of dateFilters with a
						// non-null value; then getDateValueFromMap supplies its entry. The array
						// keeps the order of range.
						if(dateRanges == null || !dateRanges.contains(range.get(i))) {
							dateAggregationArr[i] = dateFilter;
							continue;
						}
						
						if(dateFilters != null && dateFilters.get(range.get(i)) != null)
							dateFilter = getDateValueFromMap(dateFilters, range.get(i));
						
						dateAggregationArr[i] = dateFilter;
					}
					if(newFilterMap != null) {
						JSONObject filterOptions = new JSONObject();
						filterOptions.put("type", newFilterMap.get("filterType"));
						// limit defaults to 5 when absent; a value that is present must parse as
						// an int.
						filterOptions.put("limit", Integer.parseInt((newFilterMap.get("limit") != null) ? newFilterMap.get("limit").toString() : "5"));
						filterOptions.put("limitBy", newFilterMap.get("limitBy"));
						chart.setFilterOptions(filterOptions);
					}
					chart.setDepthOperations(dateAggregationArr);
					chart.constructChartOptions(activeSheet, co);
					ChartUtils.applyChartCustomization(chart, co);
					// Construction, customisation and the draw check run in this order, and the
					// draw check reads type, series and label flags from the constructed chart.
					boolean drawEligibility = ChartUtils.isAllowToDraw(activeSheet, chart.getType(), dataRange, chart.getSeries(), chart.isFirstRowAsLabel(), chart.isFirstColAsLabel(), chart.isPivotChart());
					if(drawEligibility) {
						chartDetails.put("co", ChartUtils.getChartOptionsWithData(activeSheet, chart));
						chartDetails.put("dataRange", !chart.isPivotChart() ? ChartUtils.dataRange(chart.getDataRange()) : null);				
						chartDetails.put("currency", chart.getCurrencySymbol());
						chartDetails.put("xAxisSymbol", chart.getXAxisSymbol());
						chartDetails.put("zAxisSymbol", chart.getZAxisSymbol());
						chartDetails.put("secYAxisSymbol", chart.getSecYAxisSybol());
						chartDetails.put("isSingleYaxis", chart.isSingleYAxis());						
						chartDetails.put("type",chart.getMajorType());
						chartDetails.put("grouping", chart.isGropuing());						
						chartDetails.put("isPivotChart", chart.isPivotChart());
						chartDetails.put("pivotId", chart.getPivotId());
						chartDetails.put("seriesIn", chart.getSeries());
						chartDetails.put("frl", chart.isFirstRowAsLabel());		
						chartDetails.put("fcl", chart.isFirstColAsLabel());
						chartDetails.put("cR", chart.getCombineRange());
						
						JSONObject aggregation = new JSONObject();
						aggregation.put("enabled", chart.isAggregationEnabled());
						aggregation.put("type", chart.getAggregationOperation());
						chartDetails.put("aggregation", aggregation);
						chartDetails.put("lf", chart.getDataLabel());
						return chartDetails;
					}
					// A chart that cannot be drawn comes back with co null and a reason holding
					// its type, iad false and the exact ranges.
					JSONObject reason = new JSONObject();
					reason.put("type",chart.getMajorType());
					reason.put("iad", drawEligibility);
					reason.put("dataRange", exactRanges);
					reason.put("isPivotChart", chart.isPivotChart());
					chartDetails.put("co",JSONNull.getInstance());
					chartDetails.put("isPivotChart", chart.isPivotChart());
					chartDetails.put("reason",reason);
					return chartDetails;
				}
			} catch (Exception e) {
				// An exception after construction began is logged, and whatever chartDetails holds
				// so far is returned.
				LOGGER.log(Level.INFO, "[CHART] Exception occured in createAggregatedDummyChart", e);
			}
			return chartDetails;
		}
		return null;
	}

	private static JSONObject dateChartConstruction(Object[][] finalArray, boolean firstrowhleader, boolean firstcoleadrder,
			String series, int rowCount, int colCount) {
		JSONArray seriesJSONArr = new JSONArray();
		if(series.equals("COLS")){
			if(firstrowhleader){
				for(int i=1;i<colCount;i++){
					JSONArray serArray = new JSONArray();
					JSONObject seriesJSONObj = new JSONObject();
					for(int j=0;j<rowCount;j++){
						JSONArray dataArray = new JSONArray();

						CellProperties cpCell = finalArray[j][0]!=null?(CellProperties)finalArray[j][0]:null;
						CellProperties cpCell1=finalArray[j][i]!=null?(CellProperties)finalArray[j][i]:null;
						if(j==0){
							seriesJSONObj.put("name",cpCell1!=null && cpCell1.get(1)!=null?removeSpecialChar(String.valueOf(cpCell1.get(1))):"");
						}else if(j>0){
							if(cpCell!=null && cpCell.get(0)!=null && cpCell.isTypeDate()){
								dataArray.put(cpCell.get(0) instanceof Date?cpCell.get(0):DateUtil.convertNumberToDate((Number)cpCell.get(0)).getTime());
								dataArray.put(cpCell1!=null?cpCell1.get(0):null);									

							}
						}
						if(dataArray.length() != 0)	{
							serArray.put(dataArray);
						}
					}
					seriesJSONObj.put("data",serArray);
					seriesJSONArr.put(seriesJSONObj);

				}
			}else{
				for(int i=1;i<colCount;i++){
					JSONArray serArray = new JSONArray();
					JSONObject seriesJSONObj = new JSONObject();
					for(int j=0;j<rowCount;j++){
						JSONArray dataArray = new JSONArray();

						CellProperties cpCell = finalArray[j][0]!=null?(CellProperties)finalArray[j][0]:null;
						CellProperties cpCell1=finalArray[j][i]!=null?(CellProperties)finalArray[j][i]:null;

						if(cpCell!=null && cpCell.get(0)!=null && cpCell.isTypeDate()){

							dataArray.put(cpCell.get(0) instanceof Date?cpCell.get(0):DateUtil.convertNumberToDate((Number)cpCell.get(0)).getTime());
							dataArray.put(cpCell1!=null?cpCell1.get(0):null);									

						}
						if(dataArray.length() != 0)	{
							serArray.put(dataArray);
						}
					}
					seriesJSONObj.put("data",serArray);
					seriesJSONObj.put("data",serArray);
					seriesJSONArr.put(seriesJSONObj);

				}
			}
		}else{
			if(firstcoleadrder){
				for(int i=1;i<rowCount;i++){
					JSONArray serArray = new JSONArray();
					JSONObject seriesJSONObj = new JSONObject();
					
					for(int j=0;j<colCount;j++){
						JSONArray dataArray = new JSONArray();
						CellProperties cpCell = finalArray[0][j]!=null?(CellProperties)finalArray[0][j]:null;
						CellProperties cpCell1=finalArray[i][j]!=null?(CellProperties)finalArray[i][j]:null;
						
						if(j==0){
							seriesJSONObj.put("name",cpCell1!=null && cpCell1.get(1)!=null?removeSpecialChar(String.valueOf(cpCell1.get(1))):"");
						}else if(j>0){
							if(cpCell!=null && cpCell.get(0)!=null && cpCell.isTypeDate()){
								dataArray.put(cpCell.get(0) instanceof Date?cpCell.get(0):DateUtil.convertNumberToDate((Number)cpCell.get(0)).getTime());
								dataArray.put(cpCell1!=null?cpCell1.get(0):null);									

							}
						}
						if(dataArray.length() != 0)	{
							serArray.put(dataArray);
						}
					}
					seriesJSONObj.put("data",serArray);
					seriesJSONObj.put("data",serArray);
					seriesJSONArr.put(seriesJSONObj);

				}
			}else{
				for(int i=1;i<rowCount;i++){
					JSONArray serArray = new JSONArray();
					JSONObject seriesJSONObj = new JSONObject();
					for(int j=0;j<colCount;j++){
						JSONArray dataArray = new JSONArray();

						CellProperties cpCell = finalArray[0][j]!=null?(CellProperties)finalArray[0][j]:null;
						CellProperties cpCell1=finalArray[i][j]!=null?(CellProperties)finalArray[i][j]:null;

						if(cpCell!=null && cpCell.get(0)!=null && cpCell.isTypeDate()){

							dataArray.put(cpCell.get(0) instanceof Date?cpCell.get(0):DateUtil.convertNumberToDate((Number)cpCell.get(0)).getTime());
							dataArray.put(cpCell1!=null?cpCell1.get(0):null);									

						}
						if(dataArray.length() != 0)	{
							serArray.put(dataArray);
						}
					}
					seriesJSONObj.put("data",serArray);
					seriesJSONObj.put("data",serArray);
					seriesJSONArr.put(seriesJSONObj);

				}
			}
		}
		for(int i=0;i < seriesJSONArr.length(); i++){
			sortDataSeries(seriesJSONArr.getJSONObject(i).getJSONArray("data"));
		}
		
		JSONObject outputJson = new JSONObject();
		outputJson.put("series",seriesJSONArr);
		outputJson.put("isStockChart", true);
		return outputJson;
	}

	private static void sortDataSeries(JSONArray dataArray) {
		int n = dataArray.length();
		for(int i=0;i<n;i++)
        {
            for(int j=1;j<(n-i);j++)
            {
                if(dataArray.getJSONArray(j-1).getLong(0) > dataArray.getJSONArray(j).getLong(0))
                {
                    //swap the elements!
                    JSONArray temp = dataArray.getJSONArray(j-1);
                    dataArray.put(j-1 , dataArray.getJSONArray(j));
                    dataArray.put(j , temp);
                }                
            }
        }
		
	}

	private static boolean checkdataRanges(List<Range> dataRanges, String series, String subSeries, boolean f1,boolean fleader) {
		int stringCount =0,DateCount=0;
		if(series.equals("HORIZONTAL")){
			if(subSeries.equals("rows")){
				for(int j=0;j<dataRanges.size();j++){
					List<List<Object>> rangeDataArray = dataRanges.get(j).getRangeValues(f1, fleader);
						for(int i=0;i<dataRanges.get(j).getColSize();i++){
							if(rangeDataArray.get(0).get(i)instanceof Date){
								DateCount++;
							}else{
								stringCount++;
							}
						}
				}
				if(DateCount <= stringCount){
					return false;
				}else{
					return true;
				}
			}else{
				List<List<Object>> rangeDataArray = dataRanges.get(0).getRangeValues(f1, fleader);
				for(int i=0;i<dataRanges.get(0).getRowSize();i++){
						if(rangeDataArray.get(i).get(0)instanceof Date){
							DateCount++;
						}else{
							stringCount++;
						}
				}
				if(DateCount <= stringCount){
					return false;
				}else{
					return true;
				}
			}
		}else{
			if(subSeries.equals("rows")){
				List<List<Object>> rangeDataArray = dataRanges.get(0).getRangeValues(f1, fleader);
				for(int i=0;i<dataRanges.get(0).getRowSize();i++){
					if(rangeDataArray.get(i).get(0)instanceof Date){
						DateCount++;
					}else{
						stringCount++;
					}
				}
				if(DateCount <= stringCount){
					return false;
				}else{
					return true;
				}
			}else{
				for(int j=0;j<dataRanges.size();j++){
					List<List<Object>> rangeDataArray = dataRanges.get(j).getRangeValues(f1, fleader);
						for(int i=0;i<dataRanges.get(j).getRowSize();i++){
							if(rangeDataArray.get(i).get(0)instanceof Date){
								DateCount++;
							}else{
								stringCount++;
							}
						}
				}
				if(DateCount <= stringCount){
					return false;
				}else{
					return true;
				}
			}
			
		}
	}

	/**
	 * Marks modified every non-pivot chart with at least one data range on the sheet named
	 * sheetName (matched by display name), stopping at the first such range per chart.
	 */
	public static void changeAffectedChartsRange(Workbook workbook, String sheetName) {
		if(workbook != null) {
			Map<String, Map<String, Chart>> workbookwiseChartDetails = workbook.getChartMap();
			if (workbookwiseChartDetails != null) {
				Sheet[] sheets = workbook.getSheets();
				for (Sheet sheet : sheets) {
					Map<String, Chart> sheetwiseChartDetails = workbookwiseChartDetails.get(sheet.getAssociatedName());
					if (sheetwiseChartDetails != null){
						for(Chart chart : sheetwiseChartDetails.values()){
							if(!chart.isPivotChart()) {
								for (Range range : chart.getDataRange()) {
									if(range.getSheet().equals(workbook.getSheet(sheetName))) {
										chart.setModified(true);
										break;
									}
								}
							}
						}
					}
				}
			}
		}
	}

	private static boolean isRangeContainsTimestamp(Sheet activeSheet, int frL, int lcL, boolean isseries, int SubSeriesMatchIndex) {
		int dateCount = 0;
		boolean containsTimeStamp = false;
		for(int i=frL; i<=lcL; i++){
			ReadOnlyCell rcCell;
			boolean isFormatChange = false;
			if(isseries)
				rcCell = activeSheet.getReadOnlyCell(i, SubSeriesMatchIndex);
			else	
				rcCell = activeSheet.getReadOnlyCell(SubSeriesMatchIndex, i);
			
			if( rcCell.getCell() == null ) {
				continue;
			}

			if(rcCell.getCell().getContentType() == Cell.Type.DATE || rcCell.getCell().getContentType() == Cell.Type.DATETIME) {
				dateCount++;
				continue;
			} else if( rcCell.getCell().getValue().getValue() != null && !(isCellTypeNotNumber(rcCell))) {
				final double number = (Double) rcCell.getCell().getValue().getValue();
				boolean isDecimal = ChartRecommendation.isDecimalValue(number);
				String numberString = String.format("%.0f", number);
				if(!isDecimal){
					isFormatChange = numberString.matches("((19|20)\\d\\d)");
				}
				double result = Math.floor(Math.log10(number));
				long digits = (Integer.valueOf((int) result).intValue()) + 1;		     
				if (!isDecimal && digits==4) {
					if(isFormatChange){
						dateCount++;
						continue;
					} 
				}
			}
		}
		int diff = lcL - frL;
		double count = Math.ceil(diff/2);
		if(dateCount > count){
			containsTimeStamp = true;
		}
		
		return containsTimeStamp;
	}
	/**
	 * Runs header and direction detection on cidr's dataRange, always as COLS and HORIZONTAL and
	 * clipped to the used area. It writes seriesIn, fcl and frl back into cidr and returns it.
	 * Without a dataRange key, cidr comes back unchanged.
	 */
	public static JSONObject applyDefaultIntelligence(Sheet activeSheet, JSONObject cidr) throws SheetEngineException {
		if (cidr.has("dataRange")){
			String dateRange = cidr.getString("dataRange");		
			if (dateRange != null) {
				Range dataRanges = new Range(activeSheet.getWorkbook(), dateRange,CellUtil.getCellReference(activeSheet, 0, 0, true, false, false), CellReference.ReferenceMode.A1,false);
				int srnm = dataRanges.getStartColIndex();
				int trns = dataRanges.getStartRowIndex();
				int lrn= dataRanges.getEndRowIndex();
				int lcL= dataRanges.getEndColIndex();	
				lrn=Math.max(trns,Math.min(activeSheet.getUsedRowIndex(),lrn));
				lcL=Math.max(srnm,Math.min(activeSheet.getUsedColumnIndex(),lcL));
			
				JSONObject dataRange_=applyDefaultIntelligence(activeSheet,trns,srnm,lrn,lcL,false,false,"COLS","HORIZONTAL",dateRange);
				if(dataRange_ !=null){
					
					final boolean fcl = dataRange_.has("fcl")?(Boolean) (dataRange_.getBoolean("fcl")) : (cidr.has("fcl") ? cidr.getBoolean("fcl") : null);
					final boolean frl = dataRange_.has("frl")?(Boolean) (dataRange_.getBoolean("frl")) : (cidr.has("frl") ? cidr.getBoolean("frl") : null);
					String si = null;
					if(dataRange_.has("seriesIn")) {
						si=dataRange_.getString("seriesIn");
					} else if (cidr.has("seriesIn")) {
						si = cidr.getString("seriesIn");
					}
					
					cidr.put("seriesIn", si);
					cidr.put("fcl", fcl);
					cidr.put("frl", frl);
				}
			}
		}
		return cidr;
	}

	
	/**
	 * Guesses whether the first row and first column of a block are labels, and whether series run
	 * in rows or columns. Enough non-numeric cells, or year-like numbers from 1900 to 2099 at
	 * least as many as the other numbers, make that line labels. A one-column or one-row block
	 * also forces labels. The direction becomes ROWS when data rows are fewer than data columns;
	 * otherwise si is kept.
	 */
	public static JSONObject applyDefaultIntelligence(Sheet activeSheet, int trns, int srnm, int lrn, int lcL,
			boolean frl, boolean fcl, String si, String cR, String dataRange) throws SheetEngineException {
		JSONObject dataRangeJson=new JSONObject();
		final int rowCount=lrn-trns+1;
		final int colCount=lcL-srnm+1;
		boolean singleColData=false;
		boolean singleRowData= false;
		ReadOnlyCell cellObj;
		// A block one column or one row wide whose top-left cell is non-numeric sets
		// singleColData, which later forces frl.
		if(srnm == lcL || trns == lrn){
			cellObj=activeSheet.getReadOnlyCell(trns,srnm);
			if(null !=cellObj && cellObj.getCell()!=null && isCellTypeNotNumber(cellObj)){
				singleColData=true;
			}
		} 
		
		int firstRowDateCount = 0;
		int firstRowCount=0;
		int firstRowNumberCount = 0;
		// In the first row, right of the corner, a non-numeric cell adds to firstRowCount, and
		// once that reaches colCount/2 (integer division) frl is set at once. A number adds to
		// firstRowNumberCount, and also to firstRowDateCount when its whole part is a year from
		// 1900 to 2099. [corner, Jan, Feb, Mar] in a 4-column block reaches 2 at Feb and sets frl.
		for(int j=srnm+1;j<=lcL;j++){
			if(activeSheet.getReadOnlyCell(trns,j).getCell()!= null) {
				ReadOnlyCell firstRow=activeSheet.getReadOnlyCell(trns,j);
				if(firstRow !=null && firstRow.getCell() !=null && firstRow.getCell().getValue().getValue()!=null && isCellTypeNotNumber(firstRow)){
					firstRowCount++;
					if(firstRowCount>=Math.floor(colCount/2)){
						frl=true;
						break;
					}
				} else if(firstRow !=null && firstRow.getCell() !=null && firstRow.getCell().getValue().getValue()!=null && !(isCellTypeNotNumber(firstRow))) {
					// Only the whole part counts, so 2019.7 reads as "2019" and counts as a year,
					// while 219 and 20190 do not.
					String value = String.valueOf(((Double)firstRow.getCell().getValue().getValue()).intValue());
		            final double number =  Double.valueOf(value);
		            double result = Math.floor(Math.log10(number));
		            long digits = (Integer.valueOf((int) result).intValue()) + 1;
		            if(digits == 4 && value.matches("((19|20)\\d\\d)")) {
		            	firstRowDateCount++;
		            }
		            firstRowNumberCount++;
				}
			}
		}

		// checks whether too many date for less cells or too many strings for more cells 
		if((!frl && ((firstRowCount >= firstRowNumberCount && firstRowCount!=0) || (firstRowDateCount >= firstRowNumberCount) || singleColData)))	{
			if(!frl){
			frl=true;}
			else{
				frl=false;
			}
		}
	
		//checking the left column
		int firstColDateCount = 0;
		int firstColCount=0;
		int firstColNumberCount=0;
		// singleRowData is true for a one-row block, where the column scan below has nothing to
		// read.
		singleRowData = trns+1 > lrn;
		// The first column below the corner is scored like the first row, against rowCount/2,
		// except that a year-like number counts only as a date and not also as a number.
		for(int j=trns+1;j<=lrn;j++){
			if(activeSheet.getReadOnlyCell(j,srnm).getCell()!= null) {
				ReadOnlyCell firstCol=activeSheet.getReadOnlyCell(j,srnm);
				if(firstCol !=null && firstCol.getCell() !=null && firstCol.getCell().getValue().getValue()!=null && isCellTypeNotNumber(firstCol)) {
					firstColCount++;
					if(firstColCount>=Math.floor(rowCount/2)) {
						fcl=true;
						break;
					}
				} else if(firstCol !=null && firstCol.getCell() !=null && firstCol.getCell().getValue().getValue()!=null && !(isCellTypeNotNumber(firstCol))) {
					String value = String.valueOf(((Double)firstCol.getCell().getValue().getValue()).intValue());
		            final double number =  Double.valueOf(value);
		            double result = Math.floor(Math.log10(number));
		            long digits = (Integer.valueOf((int) result).intValue()) + 1;
		            if(digits == 4 && value.matches("((19|20)\\d\\d)")) {
		            	firstColDateCount++;
		            } else {
		            	firstColNumberCount++;
		            }

				}
			}
		}
		
		// With no plain numbers in the first column, 0 ≥ 0 makes containsTimeStamp true. It is
		// returned as isContainsTime and also makes fcl true below.
		boolean containsTimeStamp = (firstColDateCount >= firstColNumberCount);
		//checks whether too many date,String for less cells or too many numbers for more cells 
		if((!fcl && ((firstColCount >= firstColNumberCount && firstColCount!=0) || containsTimeStamp ||singleRowData))){
			if(!fcl){
			fcl=true;
			} else {
				fcl=false;
			}
		}

		// Direction compares data rows with data columns after removing label lines. A 10×3 block
		// with both labels has 9 data rows and 2 data columns, so si stays as passed. A 3×10 block
		// with both labels gives 2 ≤ 9 and ROWS. With both labels a tie also gives ROWS, as in
		// 5×5.
		if(fcl && frl ){
			if(rowCount-1<=colCount-1){
				si = "ROWS";
			}
		}else if(frl && !fcl){
			if(rowCount-1 < colCount){
				si = "ROWS";
			}
		}else if(!frl && fcl){
			if(rowCount < colCount-1){
				si = "ROWS";
			}
		}else{
			if(rowCount < colCount){
				si = "ROWS";
			}
		}
		
		dataRangeJson.put("seriesIn", si);
		dataRangeJson.put("fcl", fcl);
		dataRangeJson.put("frl", frl);
		dataRangeJson.put("isContainsTime",containsTimeStamp);
		dataRangeJson.put("singleRowData", singleRowData);
		dataRangeJson.put("singleColData", singleColData);
	
		return dataRangeJson;
	}
	
	/**
	 * For a known pivot table whose target range passes the cell-count check, builds a default
	 * pivot chart config with both labels on and series in COLS. Otherwise co answers with a
	 * reason flag ice. An unknown pivot id gives an empty object.
	 */
	public static JSONObject getPivotChartDetails(Sheet activeSheet, String pivotChartId) throws Exception {
		JSONObject returnJson = new JSONObject();
		PivotTable pivotTable = activeSheet.getWorkbook().getDataPivotTable(pivotChartId);
		if( pivotTable != null ) {

			if( !isCellCountExceeded( activeSheet, CellUtil.getSheetNameEnclosed(pivotTable.getTargetCellRange().getSheet().getName())+"."+ pivotTable.getTargetCellRange(),null,null,false) ) {
				JSONObject chartJson = ChartUtils.getDefaultChartOptions();
				chartJson.put("isPivotChart", true);
				chartJson.put("pivotId", pivotChartId);
				JSONObject config = ChartUtils.createDummyChart(activeSheet, chartJson,false);
				config.put("dataRange", pivotChartId);
				returnJson.put("frl", "true");
				returnJson.put("fcl", "true");
				returnJson.put("si", "COLS");
				returnJson.put("co", config);
			}else {
				JSONObject chartToUpdate = new JSONObject();
				chartToUpdate.put("co", JSONNull.getInstance());
				JSONObject reason = new JSONObject();
				reason = new JSONObject();
				reason.put("ice", true);							
				chartToUpdate.put("reason",reason);				
				returnJson.put("co",chartToUpdate);
			}
		}
		return returnJson;
	}

	/**
	 * Splits the data range, checks the cell count, and asks for recommendations over the first
	 * range's bounds with all ranges as data. With no recommendation, API calls get a default
	 * dummy chart and other calls get null. Over the cell limit, co carries reason ice.
	 */
	public static JSONObject getChartRecommendationDetails(Sheet activeSheet, String dataRange, String series, String combinedRange, boolean frl, boolean fcl, boolean includeHiddenCells,boolean canDoInternalRecommendation, boolean viaAPI, boolean exploreFlag, boolean canUseLocalStorage, JSONObject optionalParameters) throws Exception {
		JSONObject returnJson = new JSONObject();
		List<Range> dataRanges = Chart.getRangesFromString(activeSheet, dataRange);
		// dataRange must yield at least one range; otherwise get(0) throws.
		Range firstRange =dataRanges.get(0);
		if(!isCellCountExceeded( activeSheet, dataRange, series ,null,false)){
			JSONArray cidr = getChartRecommendation(activeSheet, firstRange.getStartRowIndex(), firstRange.getStartColIndex(), firstRange.getEndRowIndex(), firstRange.getEndColIndex(), fcl, frl, series, combinedRange, dataRange, includeHiddenCells, dataRanges, canDoInternalRecommendation, viaAPI, canUseLocalStorage, optionalParameters);
			if(cidr == null || cidr.isEmpty()){
				if( viaAPI ) {
					JSONObject chartJson = ChartUtils.getDefaultChartOptions();
					chartJson.put("dataRange", dataRange);
					chartJson.put("frl", frl);
					chartJson.put("fcl", fcl);

					returnJson.put("co", ChartUtils.createDummyChart(activeSheet, chartJson,false));
				} else {
					return null;
				}
			}else{
				returnJson.put("co", cidr);
			}
		}else{
			JSONObject chartToUpdate = new JSONObject();
			chartToUpdate.put("co", JSONNull.getInstance());
			JSONObject reason = new JSONObject();
			reason = new JSONObject();
			reason.put("ice", true);							
			chartToUpdate.put("reason",reason);				
			returnJson.put("co",chartToUpdate);
		}
		return returnJson;
	}

	/**
	 * Builds a ChartRecommendation for the block, lays the ranges into one grid and passes the
	 * grid to recommendedChartsList. Once a grid is built, the static recommendation state (saved
	 * object, process flag and skip flag) is cleared, so getChartOptionsWithData does not go on
	 * using cached series.
	 */
	public static JSONArray getChartRecommendation(Sheet activeSheet, int frL, int srnm, int trns, int lcL, boolean fcl, boolean frl, String series, String combineRange, String dataRange, boolean includeHiddenCells, List<Range> dataRanges, boolean canDoInternalRecommendation, boolean viaAPI, boolean canUseLocalStorage, JSONObject optionalParameters) throws Exception {
		JSONArray cidr = new JSONArray();
		// The saved chart object is cleared before construction as well as after.
		ChartRecommendation.savedChartObject(null);
		ChartRecommendation chartRecommender = new ChartRecommendation(activeSheet, frL, srnm, trns, lcL, frl, fcl, series, canUseLocalStorage);
		chartRecommender.setOptionalParameters(optionalParameters);
		
		// includeHiddenCells is passed as the row-mode flag, so with false, rows hidden by a
		// filter are left out of the grid's counts.
		Object[][] finalArray  = ChartUtils.getFinalChartDataArray(activeSheet, dataRanges, combineRange, includeHiddenCells);
		if(finalArray!=null){
			cidr = recommendedChartsList(activeSheet, finalArray, chartRecommender, series, dataRanges, dataRange, frl, fcl, combineRange, cidr, false, canDoInternalRecommendation, viaAPI); 
			ChartRecommendation.isChartRecommendationProcess(false);
			ChartRecommendation.skipConstruction(false);
			ChartRecommendation.savedChartObject(null);
		}
		return cidr;
	}

	/**
	 * Loads the grid into the recommender, limits it to the whole grid from (0, 0) to the last row
	 * and column, and gives it the data ranges. finalArray has at least one row here.
	 */
	private static JSONArray recommendedChartsList(Sheet activeSheet, Object[][] finalArray, ChartRecommendation chartRecommender, String series, List<Range> dataRanges, String dataRange, boolean frl, boolean fcl, String combineRange, JSONArray cidr, boolean option, boolean canDoInternalRecommendation, boolean viaAPI) throws Exception {
		chartRecommender.initalizeChartData(finalArray);	
		chartRecommender.updateConstraints(0, 0 , finalArray.length-1, finalArray[0].length-1);
		chartRecommender.setDataRange(dataRanges);
		
		return cidr;
	}
	
	/**
	 * Suggests label flags, direction and a chart for a block given by its bounds. Under the cell
	 * limit, it clips the block, runs header detection and asks for recommendations, falling back
	 * to a default column chart. Over the limit, co carries reason ice with the range and COLS.
	 */
	public static JSONObject getChartDetails(Sheet activeSheet, int frL, int srnm, int trns, int lcL) throws Exception {
		JSONObject returnJson = new JSONObject();
		
		if(!isCellCountExceeded( activeSheet, new Range(activeSheet, frL, srnm, trns, lcL).getRangeStringForClient() , null,null,false)){
			
			Range range = new Range(activeSheet, frL, srnm, trns, lcL);
			String dataRanges = range.getRangeString();
			if(dataRanges !="" || dataRanges != null)
				if (new StringTokenizer(dataRanges.replace(",", ";"), ";").countTokens() == 1) {
					range = new Range(activeSheet.getWorkbook(), dataRanges, CellUtil.getCellReference(
							activeSheet, 0, 0, true, false, false), CellReference.ReferenceMode.A1, false);
					srnm = range.getStartColIndex();
					frL = range.getStartRowIndex();
				}
	
			// The block is clipped to the sheet's used area, but never before its start row and
			// column.
			trns = Math.max(frL, Math.min(activeSheet.getUsedRowIndex(), range.getEndRowIndex()));
			lcL = Math.max(srnm, Math.min(activeSheet.getUsedColumnIndex(), range.getEndColIndex()));
			
			Range dataRangeObj = new Range(activeSheet, frL, srnm, trns, lcL);
			String srj = dataRangeObj.getRangeStringForClient();
			JSONObject SeriesAvail = applyDefaultIntelligence(activeSheet, frL, srnm, trns, lcL, false, false, "COLS", "HORIZONTAL", srj);
			boolean frl = SeriesAvail.getBoolean("frl"); 
			boolean fcl = SeriesAvail.getBoolean("fcl"); 
			
			returnJson.put("frl", frl);		
			returnJson.put("fcl", fcl);
			returnJson.put("si", SeriesAvail.getString("seriesIn"));
			String seriesIn = SeriesAvail.getString("seriesIn");
			boolean singleRowColData = false;
			// The single-line flag that matches the detected direction is passed on as
			// canDoInternalRecommendation.
			if (seriesIn.equals("COLS")) {
				singleRowColData = SeriesAvail.has("singleColData") ? SeriesAvail.getBoolean("singleColData") : false;
			} else {
				singleRowColData = SeriesAvail.has("singleRowData") ? SeriesAvail.getBoolean("singleRowData") : false;
			}
			JSONObject optionalParameters = new JSONObject();
			optionalParameters.put("isContainsTime", SeriesAvail.get("isContainsTime"));
			JSONObject chartToUpdate = getChartRecommendationDetails(activeSheet, srj, seriesIn, "HORIZONTAL", frl, fcl, true, singleRowColData, true, true, false, optionalParameters);
			// Falls back to a default COL chart when nothing usable came back: an empty result, no
			// co, or co null.
			if(chartToUpdate.isEmpty() || !chartToUpdate.has("co") || chartToUpdate.get("co") instanceof JSONNull) {

				JSONObject chartJson = ChartUtils.getDefaultChartOptions();
				chartJson.put("dataRange", srj);
				chartJson.put("frl", frl);
				chartJson.put("fcl", fcl);
				chartJson.put("seriesIn", seriesIn);
				chartJson.put("chartType", "COL");
				if(frl && fcl) {
					// with a single data column the header cell becomes the title
					int TotalColumnCount = lcL-srnm;

					// lcL - srnm equal to 1 means a two-column block whose first column is labels.
					// The title is the content of the header cell over the second column, so B1
					// for A1:B10.
					if(TotalColumnCount == 1) {
						String title = activeSheet.getReadOnlyCell(frL,lcL).getCell().getContent();
						chartJson.put("title", title);
						returnJson.put("title", title);
					}
				}
				returnJson.put("co", ChartUtils.createDummyChart(activeSheet, chartJson,false));
			}
			else{
				returnJson = chartToUpdate;
			}
			
		}else{
			JSONObject chartToUpdate = new JSONObject();
			chartToUpdate.put("co", JSONNull.getInstance());
			JSONObject reason = new JSONObject();
			reason = new JSONObject();
			reason.put("ice", true);
			reason.put("dataRange", new Range(activeSheet, frL, srnm, trns, lcL).getRangeStringForClient());
			reason.put("seriesIn", "COLS");
			chartToUpdate.put("reason",reason);				
			returnJson.put("co",chartToUpdate);
		}
		
		return returnJson;
	}
	
	/**
	 * Fresh defaults for a column chart in COLS: xy zoom, tooltips on, label format N,
	 * isSingleYAxis false, hidden cells included and ranges joined side by side.
	 */
	public static JSONObject getDefaultChartOptions() {
		
		JSONObject co = new JSONObject();
		co.put("chartType", "COL");
		co.put("seriesIn", "COLS");			
		co.put("zoom", "xy");	
		co.put("tooltip", true);
		co.put("lf", "N");
		co.put("isSingleYAxis", false);
		co.put("ihc", true);
		co.put("cR", "HORIZONTAL");
		
		return co;
	}
	
	/**
	 * Builds the response JSON for each listed id found on the sheet, using action as both action
	 * and sub-action; ids not found are skipped. Null when workbook or ids are null.
	 */
	public static JSONArray getChartDetails(Workbook workbook, String activeSheetName, JSONArray chartIds, int action) throws Exception {
		JSONArray chartToUpdate = null;
		if(workbook != null && chartIds != null) {
			chartToUpdate = new JSONArray();
			for(int index = 0, length = chartIds.length(); index < length; index++) {
				Chart chart = workbook.getChart(activeSheetName, chartIds.getString(index));
				if(chart != null) {
					if(chart.isVirtualChartIntegration()){
						action = 695;
					}
					JSONObject chartJson = getChartResponseJson(workbook.getSheetByAssociatedName(activeSheetName), chart, action, false, action, null,null,null,null);
					chartToUpdate.put(chartJson);
				}
				
			}
		}
		return chartToUpdate;
	}
	
	 private static boolean findChartType(Object[][] finalArray, boolean firstColAsLabel, boolean firstRowAsLabel,String seriesIn) {
	        int count = 0;
	        int rowCount = finalArray.length;
	        int colCount = finalArray[1].length;
	        if(seriesIn.equals("COLS") && firstColAsLabel) {
	            for (int row = 0; row < rowCount; row++) {
	                if(finalArray[row][0] instanceof Date) {
	                    count++;
	                }
	            }
	            if (count > (colCount/2)) {
	               return true;
	            }
	 
	        }
	        else if( seriesIn.equals("ROWS") && firstRowAsLabel ) {
	            for(int col = 0; col < colCount; col++) {
	                Object o = finalArray[0][col];
	                    if(o instanceof java.util.Date) {
	                        count =1;
	                    }
	            }
	            if(count > (rowCount/2)) {
	                return true;
	            }
	        }
	        return false;
	    }
	
	/**
	 * Returns the string stored under the index as key, or currencyVal when the key is absent; a
	 * failed lookup is logged and also falls back. {"0": "$"} with i 0 gives "$", and with i 1
	 * gives the fallback.
	 */
	public static String pick(JSONObject jsonObj, String currencyVal, int i) {
		try {
			String test = jsonObj.has(String.valueOf(i))? jsonObj.getString(String.valueOf(i)): null;
			if(test != null && !test.equals(JSONNull.getInstance())) {
				return test;
			}
		} catch(Exception e) {
			LOGGER.log(Level.INFO, "[CHART] Does Not have Currency of series {0}", i);
		}
		return currencyVal;
	}

	
	/**
	 * Same lookup, with "" as the fallback for an absent key or a failure.
	 */
	public static String pick(JSONObject jsonObj, int i) {
		
		String test = "";
		try {
			test = jsonObj.has(String.valueOf(i))? jsonObj.getString(String.valueOf(i)): "";
		} catch(Exception e) {
			test = "";
		}
		return test;
	}
	
	/**
	 * Gives the name a blank cell at position index takes from the previous line's comma-separated
	 * names. That name is used only when the names chosen so far on this line (catg,
	 * comma-terminated) equal the previous line's names before it, or when index is 0; otherwise
	 * the result is " ". Previous "East,North," with index 1 and catg "East," gives "North"; catg
	 * "West," gives " ".
	 */
	public static String getPreviousCategoryName(String prevCategoryNameList , int index, String catg)
	{
		String concatenatedCatgl = "";
		String prevCategoryName = " ";
		if(!"".equals(prevCategoryNameList) && index >= 0)
		{
			StringTokenizer categoryList = new StringTokenizer(prevCategoryNameList,",");
			// The list must hold index + 1 names; with fewer, nextToken throws
			// NoSuchElementException.
			for(int i = 0; i <= index; i++)
			{
				if( i == index)
				{
					prevCategoryName = catg.equals(concatenatedCatgl) || index == 0 ? categoryList.nextToken() : prevCategoryName;
					break;
				}
				concatenatedCatgl += categoryList.nextToken() + ",";
			}
		}
		return prevCategoryName;
	}

	/**
	 * Builds one flat category per row, from startRow up to lastDataRow exclusive, by joining the
	 * row's first lastDataColumn cells with spaces and a trailing space. A blank cell takes the
	 * name above it through getPreviousCategoryName while the row so far matches the row above.
	 * Rows [East, North] then [blank, South] give "East North " and "East South ".
	 */
	public static JSONArray constructRowGroupedCategory(Object finalArray[][], final int lastDataRow,
			final int lastDataColumn, final int startRow) {
		String previousCategoryNameList = "";
		String categoryNameList = "";
		String categoryName;
		JSONArray categories = new JSONArray();
		for(int r=startRow;r<lastDataRow;r++)
		{
			String categoryOfRow = "";
			categoryNameList = "";
			for(int c=0;c<lastDataColumn;c++)
			{
				CellProperties cpCell =null;
				if(finalArray[r][c]!=null){
					final Object textO1 = finalArray[r][c];
					cpCell = (CellProperties) textO1;
				}
				
				if(cpCell == null || cpCell.get(1) == null || String.valueOf(cpCell.get(1)).equals("null") || String.valueOf(cpCell.get(1)).length() == 0 )
				{
					categoryName = previousCategoryNameList != null ? getPreviousCategoryName(previousCategoryNameList, c, categoryNameList) : " ";
					categoryOfRow += categoryName+ " ";
					categoryNameList += categoryName + ",";
				}
				else
				{   
				    	categoryName = cpCell != null && cpCell.get(1) != null ? String.valueOf(cpCell.get(1)): " ";				    	
						categoryOfRow += categoryName + " ";
						categoryNameList += categoryName + ",";	

				
				}
			}
			categories.put(categoryOfRow);
			previousCategoryNameList = categoryNameList;
		}
		return categories;
	}

	/**
	 * Same as constructRowGroupedCategory turned on its side: one legend name per column, from
	 * dataStartCol up to lastDataColumn exclusive, joining the top rows' cells. rows of 0 or less
	 * reads one row, and blanks take their name from the column to the left.
	 */
	public static JSONArray constructGroupedLegends(Object finalArray[][], int rows, final int lastDataColumn,int dataStartCol) {
		if( rows <= 0){
			rows = 1;
		}
		String previousCategoryNameList = "";
		String categoryNameList = "";
		JSONArray categories = new JSONArray();
		String categoryName;
		for(int c=dataStartCol;c<lastDataColumn;c++)
		{
			String categoryOfRow = "";
			categoryNameList = "";
			for(int r=0;r<rows;r++)
			{
				CellProperties cpCell=null;
				if(finalArray[r][c]!= null){
					final Object textO1 = finalArray[r][c];
					cpCell = (CellProperties) textO1;
				}
								
				if( cpCell == null  || cpCell.get(1) == null || String.valueOf(cpCell.get(1)).equals("null") || String.valueOf(cpCell.get(1)).length() == 0)
				{					
					 categoryName = previousCategoryNameList != null ? getPreviousCategoryName(previousCategoryNameList, r, categoryNameList):" ";				    
					 categoryOfRow += categoryName+ " ";
					categoryNameList += categoryName + ",";
				}
				else
				{						
					    categoryName = cpCell != null && cpCell.get(1) != null ? String.valueOf(cpCell.get(1)): " ";			    	
						categoryOfRow += categoryName + " ";
						categoryNameList += categoryName + ",";	
				}
			}
			categories.put(categoryOfRow);
			previousCategoryNameList = categoryNameList;
		}
		return categories;
	}
	
	/**
	 * True when, in column col from fromRow up to lastRow exclusive, text cells outnumber number
	 * cells; a tie gives false. A cell counts as a number when it has an index-0 entry,
	 * isTypeNumber holds, and its index-5 entry is not the STRING type. Otherwise it counts as
	 * text when its index-1 entry is present and not a Number; other cells are not counted.
	 */
	public static boolean isNeededToIncludeInGroupCategory(Object finalArray[][], int col, int fromRow, int lastRow) {

		boolean doNeedToIncludeAsGroupCategory = false;
		boolean typeNumber, typeString;
		int rowCount = lastRow;
		int stringCount = 0;
		int numberCount = 0;
		
		for(int row = fromRow;row < rowCount;row++) {
			CellProperties currentCell = (CellProperties) finalArray[row][col];
			typeNumber = currentCell != null && currentCell.get(0) != null && currentCell.isTypeNumber() && (currentCell.get(5) == null || currentCell.get(5) != Cell.Type.STRING);
			typeString = currentCell != null && currentCell.get(1) != null && !(currentCell.get(1) instanceof Number);
			if(typeNumber)
				numberCount++;
			else if(typeString){
				stringCount ++;
			}
		}
		if(stringCount > numberCount) {
			doNeedToIncludeAsGroupCategory = true;
		}
		return doNeedToIncludeAsGroupCategory;
	}

	/**
	 * Scans columns from headerEndCol to lastDataColumn inclusive and returns the first that is
	 * not mostly text, skipping column 0 when the first column is labels. Gives 0 when every
	 * column is mostly text. Text in columns 0 and 1 and numbers in column 2 give 2.
	 */
	public static int getCategoryLastIndex(Chart chart, Object[][] finalArray, int headerEndCol, int lastDataColumn) {
		int categoriesEndCol = 0;
		for(int c=headerEndCol; c<=lastDataColumn;c++)
		{
			if(chart.isFirstColAsLabel() && c == 0){
				LOGGER.log(Level.INFO, "[CHART] Detecting Category {0}",chart.getChartId());
				continue;
			}
			if(!isNeededToIncludeInGroupCategory(finalArray, c, 0, finalArray.length)){
				categoriesEndCol = c;
				break;
			}
		}
		return categoriesEndCol > 0 ? categoriesEndCol : 0;
	}

	/**
	 * One past the first row whose cell in column rowIndex is picked out by getMergedHeaderData,
	 * or 0.
	 */
	public static int getCategoryRowLastIndex(Chart chart, Object[][] finalArray, int rowIndex) {
		int mergedFormulaRowDepth = getMergedHeaderData(finalArray, rowIndex);
		mergedFormulaRowDepth = mergedFormulaRowDepth > 0 ? mergedFormulaRowDepth : 0;

		return mergedFormulaRowDepth;
	}

	/**
	 * Finds the first row whose cell in column rowIndex has an index-0 entry and an index-6 entry
	 * equal to 1, and returns that row plus one. A match at row 2 gives 3; a match at row 0 and no
	 * match both give 0.
	 */
	private static int getMergedHeaderData(Object[][] finalArray, int rowIndex) {
		int count =0;
		for(int row=0;row<finalArray.length;row++)
		{
			CellProperties cpCell = (CellProperties) finalArray[row][rowIndex];
			boolean hasData = cpCell != null && cpCell.get(0) != null && cpCell.get(6) != null && Integer.parseInt(cpCell.get(6).toString()) == 1;
			if(hasData) {
				count = row;
				break;
			}
		}
		return count != 0 ?  count + 1: 0;
	}
	
	/**
	 * Counts how many positions from row, at most span and before lastDataColumn, belong to the
	 * group starting there. Each later cell that is blank or repeats the value just before it adds
	 * one; any other value or a missing cell ends the group. rowMode reads down column rowIndex,
	 * otherwise along row rowIndex. [A, blank, blank, B] gives 3 and [A, A, B] gives 2. After a
	 * blank the previous value is blank, so [A, blank, A] gives 2.
	 */
	public static int getGroupedRowSpan(Object finalArray[][], int span,  int row, int rowIndex, int lastDataColumn, boolean rowMode)
	{
		String previousValue = null;
		int rc = 0;
		int groupSpan = 1;
		for(int c=row;rc<span && c<lastDataColumn;rc++,c++)
		{
			CellProperties cpProp = null; 
			if(rowMode) {
				cpProp = (CellProperties)finalArray[c][rowIndex];
			}else {
				cpProp = (CellProperties)finalArray[rowIndex][c];
			}							
			if(cpProp != null){				
				String cellValue = String.valueOf(cpProp.get(1));
				boolean isEmpty = cellValue.equals("null") || cellValue.length() == 0;
				boolean sameValue = previousValue != null && !isEmpty ? previousValue.equals(cellValue) : false;
				boolean continuesGroup = (isEmpty || sameValue);
				boolean isStartPoint= c>row;
				boolean needToSkip= (continuesGroup && isStartPoint);
				
				if(needToSkip) {
					groupSpan += 1;
				}else if (isStartPoint) {
					break;
				}
				previousValue = cellValue;
				
			}
			else {
				if(c>row) {
					break;
				}
			}
			
		}		
		return groupSpan;
	}
	
	/**
	 * Counts how many cells of row row, from column rowIndex and at most span, form one group: the
	 * start cell plus each following blank, stopping at the first non-blank or missing cell.
	 * ["Q1", "", "", "Q2"] gives 3.
	 */
	public static int getGroupedColSpan(Object finalArray[][], int span,  int row,  int rowIndex, int lastDataColumn)
	{
		int rc=0;
		int groupSpan = 1;
		for(int c=rowIndex;rc<span && c<lastDataColumn;rc++,c++)
		{				
			CellProperties cpProp = null;
			cpProp = (CellProperties)finalArray[row][c];
			if(cpProp != null){				
				String text = String.valueOf(cpProp.get(1));
				boolean isEmpty = text.equals("null") || text.length() == 0;
				if(isEmpty && c > rowIndex) {
					groupSpan += 1;
				}
				else if(!isEmpty && c>rowIndex) {
					break;
				}					
			}
			else {
				if(c>rowIndex) {
					break;
				}
			}
		}	
		return groupSpan;
	}

	/**
	 * Builds the nested categories under one parent by walking span positions from row along the
	 * line. Each node's span is entry 4 when entry 3 is true, or else comes from
	 * getGroupedRowSpan. With categoryHeaderDepth above 1 a node is {name, categories}, built
	 * recursively one level deeper at rowIndex + 1; at depth 1 it is just the name. A missing name
	 * becomes two spaces.
	 */
	public static JSONArray constructSubCategoryObject(Object finalArray[][], int span, int categoryHeaderDepth, int row, int rowIndex, int lastDataColumn,boolean rowMode) {
		JSONArray categoryObject = new JSONArray();
		int rc = 0;
		while(rc < span)
		{
			JSONObject catObject = new JSONObject();
			CellProperties cpText = null;
			if(rowMode) {
				cpText = (CellProperties) (finalArray[row][rowIndex]);				
			}else {
				cpText = (CellProperties) (finalArray[rowIndex][row]);				
			}
			int currentSpan = 1;
			Object catName = "  ";
			if(categoryHeaderDepth > 1)
			{
				currentSpan = cpText != null && ((Boolean)cpText.get(3)).booleanValue() ? ((Integer)cpText.get(4)).intValue() : getGroupedRowSpan(finalArray, span - rc, row, rowIndex, lastDataColumn, rowMode);
				catName = cpText != null && cpText.get(1) != null ? cpText.get(1): "  ";
				catObject.put("name", catName);
				catObject.put("categories", constructSubCategoryObject(finalArray, currentSpan, categoryHeaderDepth - 1, row, rowIndex + 1, lastDataColumn,rowMode));
				categoryObject.put(catObject);
			}
			else
			{
				catName = cpText!= null && cpText.get(1) != null ? cpText.get(1): "  ";
				categoryObject.put(catName);
			}
			// row and rc advance together by the node's span, so a node covering three positions
			// consumes them and the next node starts after them.
			rc += currentSpan;
			row += currentSpan;
		}
		return categoryObject;
	}

	/**
	 * Top level of the grouped axis categories, read from column 0 (rowMode) or row 0 over
	 * positions startRow up to lastDataRow. At depth 1 it is a flat list of names; deeper, a tree
	 * whose children come from constructSubCategoryObject one line further in, and needEmptyCell
	 * puts "" first. At depth 2, column 0 [North, blank, South] and column 1 [a, b, c] give
	 * [{"name": North, "categories": [a, b]}, {"name": South, "categories": [c]}].
	 */
	public static JSONArray constructGroupedCategory(Object finalArray[][], int lastDataRow, int categoryHeaderDepth, int startRow, boolean needEmptyCell,boolean rowMode)
	{
		JSONArray categories = new JSONArray();
		if( needEmptyCell ){
			categories.put("");
		}
		int currentSpan = 0;
		for(int r=startRow;r<lastDataRow;r+=currentSpan)
		{
			JSONObject catObject = new JSONObject();
			CellProperties cpText = null;
			
			if(rowMode) {
				cpText = (CellProperties)finalArray[r][0];
			}else {
				cpText = (CellProperties)finalArray[0][r];
			}
			
						
			currentSpan = 1;
			Object catName = "  ";
			if(categoryHeaderDepth > 1)
			{
				currentSpan = cpText!=null && ((Boolean)cpText.get(3)).booleanValue() ? ((Integer)cpText.get(4)).intValue() : getGroupedRowSpan(finalArray, lastDataRow, r, 0, lastDataRow,rowMode);
				catName = cpText!=null && cpText.get(1) != null ? cpText.get(1): "  ";
				catObject.put("name", catName);
				catObject.put("categories", constructSubCategoryObject(finalArray, currentSpan, categoryHeaderDepth - 1, r, 1, lastDataRow,rowMode));
				categories.put(catObject);
			}else{
				catName = cpText!=null && cpText.get(1) != null ? cpText.get(1): "  ";
				categories.put(catName);
			}
		}
		return categories;
	}

	/**
	 * Builds a category tree without repeated nodes from the group columns, [0] by default. For
	 * each position, the first group column's value becomes a top-level node, reused when one of
	 * that name exists, or a plain leaf when there is only one group column. Deeper group columns
	 * go under matching parents through constructJSONTree, and leaves may repeat. Rows [North, a],
	 * [North, b], [South, c] with groups [0, 1] give North with [a, b] and South with [c].
	 */
	public static JSONArray constructGroupedCategoryForAggregation(Object finalArray[][], int startRow, boolean needEmptyCell,
			boolean rowMode, List<Integer> groupColumns, int lastDataRow) {
		JSONArray categories = new JSONArray();
		if( needEmptyCell ){
			categories.put("");
		}
		if(groupColumns == null) {
			groupColumns = new ArrayList<Integer>();
			groupColumns.add(0);
		}
		if(rowMode) {			
			for(int r=startRow;r<lastDataRow;r++)
			{				
				int firstColumn = groupColumns.size() > 0 ? groupColumns.get(0) : 0;
				CellProperties firstColumnElement = (CellProperties)finalArray[r][firstColumn];
				categories = insertIfNotAlreadyThere(firstColumnElement != null && firstColumnElement.get(1) != null ? firstColumnElement.get(1) : null, categories, r, (groupColumns.size() == 1), needEmptyCell);
				for(int index = 1 ;index< groupColumns.size();index++) {					
					CellProperties elementAtGivenIndex = (CellProperties)finalArray[r][groupColumns.get(index)];
					categories = constructJSONTree(categories, r, index, finalArray, (elementAtGivenIndex!=null && elementAtGivenIndex.get(1) != null) ? elementAtGivenIndex.get(1): "", index, groupColumns, rowMode, needEmptyCell);
				}								
			}
		}else {			
			for(int r=startRow;r<lastDataRow;r++)
			{				
				int firstColumn = groupColumns.size() > 0 ? groupColumns.get(0) : 0;
				CellProperties firstColumnElement = (CellProperties)finalArray[firstColumn][r];
				categories = insertIfNotAlreadyThere(firstColumnElement != null && firstColumnElement.get(1) != null ? firstColumnElement.get(1) : null, categories, firstColumn, (groupColumns.size() == 1), needEmptyCell);
				for(int index = 0 ;index< groupColumns.size();index++) {					
					CellProperties elementAtGivenIndex = (CellProperties)finalArray[groupColumns.get(index)][r];
					categories = constructJSONTree(categories, index, r, finalArray, (elementAtGivenIndex != null && elementAtGivenIndex.get(1) != null) ? elementAtGivenIndex.get(1): "", r, groupColumns, rowMode, needEmptyCell);
				}								
			}
		}				
		return categories;
	}

	/**
	 * A leaf is appended as it is, duplicates included. A node is added as {name, categories: []}
	 * only when no object of that name exists. With flag, the scan starts at 1 to step over the
	 * leading "" placeholder, which is not an object. A null value is stored as "".
	 */
	private static JSONArray insertIfNotAlreadyThere(
			Object value, JSONArray categories, int index, boolean leaf, boolean flag) {
		
		if(value == null ) {
			value = "";
		}
		if(leaf) {
			categories.put(value);
		}else {
			int start = flag ? 1 : 0;
			boolean valueFound = false;
			for(int i = start; i<categories.length();i++) {
				JSONObject object = categories.getJSONObject(i);
				Object nameOfElement = object.has("name") ? object.get("name") : null;
				if(nameOfElement.equals(value)) {
					valueFound = true;
					break;
				}
			}
			if(!valueFound) {
				JSONObject element = new JSONObject();
				element.put("name", value);
				element.put("categories", new JSONArray());
				categories.put(element);
			}
		}
		return categories;
	}

	// In row mode first is the row and second the depth; otherwise first is the depth and second the column.
	private static JSONArray constructJSONTree(JSONArray categories, int first, int second, Object finalArray[][], Object value, int depth, List<Integer> groupColumns, boolean rowMode,  boolean flag) {
				
		// Row mode walks down the tree along the group columns before second, matching each
		// level's name against the row's value in that column. At the level just above second it
		// inserts value: as a leaf when that level is the second-to-last group column, otherwise
		// as a named node.
		if(rowMode) {
			JSONArray temp = categories;			
			for(int index_ = 0;index_ < second;index_++) {
				int columnIndex = groupColumns.get(index_);
				CellProperties parentCp = (CellProperties) (finalArray[first][columnIndex]);
				Object parentName = parentCp != null && parentCp.get(1) != null ? parentCp.get(1) : null ;				
				if(temp != null) {
					for(int i = 0;i<temp.length();i++) {
						JSONObject temp_ = (temp.get(i) instanceof JSONObject)?temp.getJSONObject(i):null;
						if(temp_ == null) {
							continue;
						}
						Object nameOfElement = temp_.has("name")? temp_.get("name"): null;
						JSONArray tempArr = temp_.has("categories")? temp_.getJSONArray("categories"): new JSONArray();
						if(nameOfElement.equals(parentName)) {
							if (index_ == second-1) {
								if(index_ == groupColumns.size()-2) {
									insertIfNotAlreadyThere(value, tempArr, first, true, flag);
								}else {
									insertIfNotAlreadyThere(value, tempArr, first, false, flag);
								}
							} else {
								temp = tempArr;
							}
						}
					}
				}											
			}
		}else {
			JSONArray temp = categories;
			for(int index_ = 0;index_ < first;index_++) {
				int columnIndex = groupColumns.get(index_);
				CellProperties parentCp = (CellProperties) (finalArray[columnIndex][second]);
				Object parentName = parentCp != null && parentCp.get(1) != null ? parentCp.get(1) : null ;				
				if(temp != null) {
					for(int i = 0;i<temp.length();i++) {
						JSONObject temp_ = (temp.get(i) instanceof JSONObject)?temp.getJSONObject(i):null;
						if(temp_ == null) {
							continue;
						}
						Object nameOfElement = temp_.has("name")? temp_.get("name"): null;
						JSONArray tempArr = temp_.has("categories")? temp_.getJSONArray("categories"): new JSONArray();
						if(nameOfElement.equals(parentName)) {
							if (index_ == first-1) {
								if(index_ == groupColumns.size()-2) {
									insertIfNotAlreadyThere(value, tempArr, first, true, flag);
								}else {
									insertIfNotAlreadyThere(value, tempArr, first, false, flag);
								}
							} else {
								temp = tempArr;
							}
						}
					}
				}											
			}		
		}				
		
		return categories;
	}
	
	public static void setIsStockChart(JSONObject co, boolean isStockChart) {
		co.put("isStockChart", isStockChart);
	}

	/**
	 * co must already hold plotOptions.series; getJSONObject throws JSONException otherwise.
	 */
	public static JSONObject setGroupPadding(JSONObject co, double groupPadding) {
		co.getJSONObject("plotOptions").getJSONObject("series").put("groupPadding", groupPadding);
		return co;
	}

	public static void setXAxisType(JSONObject co, String xAxisType) {
		// A copy of the existing xAxis is edited and put back in place of the old one, so its
		// other keys are kept.
		JSONObject xAxis = co.has("xAxis") ? new JSONObject(co.getJSONObject("xAxis")) : new JSONObject();
		// json-lib adds a value put under a key already there to it (as an array): replace it
		xAxis.remove("type");
		xAxis.put("type", xAxisType);
		co.remove("xAxis");
		co.put("xAxis", xAxis);
	}

	public static void setSeriesData(JSONObject co, JSONArray seriesData) {
		co.put("series", seriesData);
	}
	
	private static void setSeriesDataForPie(JSONObject co, JSONArray seriesData) {
		co.put("series", seriesData);
	}

	public static void setXAxisCategories(JSONObject co, JSONArray categories) {
		// Same copy-and-replace as setXAxisType, so the axis keeps every key except categories.
		JSONObject xAxis = co.has("xAxis") ? new JSONObject(co.getJSONObject("xAxis")) : new JSONObject();
		// json-lib adds a value put under a key already there to it (as an array): replace it
		xAxis.remove("categories");
		xAxis.put("categories", categories);
		co.remove("xAxis");
		co.put("xAxis", xAxis);
	}
	 
	 public static JSONObject getChartStyleClip(final String docId,final String chartId) throws Exception{
		 
			return new JSONObject();
		}
	 
	 /**
	  * Answers each entry of cellRangeArray with getCellValueByRange, in input order, after
	  * wrapping the entry as {"cellRange": entry}.
	  */
	 public static JSONArray getAllCellValueByRange(final Workbook workbook,JSONObject payload) throws SheetEngineException {
		JSONArray returnArray = new JSONArray();
		JSONArray cellRangeArray = payload.getJSONArray("cellRangeArray");
		for (int i = 0; i < cellRangeArray.length(); i++) {
			JSONObject updatedPayload = new JSONObject()
					.put("cellRange", cellRangeArray.get(i));
			returnArray.put(getCellValueByRange(workbook, updatedPayload));
		}
		return returnArray;
	}

	/**
	 * Returns {"ra": range, "rv": content of the range's top-left cell} for a sheet-qualified
	 * range such as "'Data'.B2:C4". The sheet is the text before the first dot, with surrounding
	 * single quotes removed. No cellRange, or an unknown sheet, gives {}.
	 */
	public static JSONObject getCellValueByRange(Workbook workbook, JSONObject payload)
			throws SheetEngineException{
		JSONObject safeObject = new JSONObject();
		String cellRange = null;
		if (payload.has("cellRange")) {
			cellRange = payload.getString("cellRange");
		}
		if (cellRange != null) {
			String dataRange = new StringTokenizer(cellRange, ".")
					.nextToken();
			Sheet sheet = workbook.getSheet((dataRange.startsWith("'") && dataRange.endsWith("'"))? dataRange.substring(1, dataRange.length()-1): dataRange);
			if (sheet != null) {
				String refAddress = CellUtil.getCellReference(sheet, 0, 0,
						true, false, false);
				Range range = new Range(workbook,
						cellRange, refAddress, CellReference.ReferenceMode.A1,
						false);
				safeObject.put("ra", cellRange);
				safeObject.put("rv", sheet
						.getCell(range.getStartRowIndex(),
								range.getStartColIndex())
						.getContent());
			}
		}
		return safeObject;
	}
	
	public static void updateVirtualChartInfo(final long rsId, final String zuid,  final String typeRange) throws Exception {

	}

	 public static void copyChartsToDestinationWorkbook(WorkbookContainer workbookContainer , Workbook srcWorkbook , String oldSheetName , String sheetName, JSONObject finalSheetNameJson) throws Exception{
			if(srcWorkbook != null){
				try{
					Map<String, Chart> sheetwiseChartDetails = srcWorkbook.getSheetChartMap(srcWorkbook.getSheet(oldSheetName).getAssociatedName());
					Workbook workbook = workbookContainer.getWorkbook(null);								
					if (sheetwiseChartDetails!= null){
						Object[] charts = sheetwiseChartDetails.values().toArray();
						for(int i=0;i<charts.length;i++){
							Chart chart = (Chart) charts[i];
							if(chart != null){
								if(!chart.isPivotChart()){
									JSONObject chartJson = new JSONObject();
									String datarange = changeEntireDataRanges(workbookContainer, chart.getDataRange(), finalSheetNameJson);
									chartJson.put("dataRange", datarange);
									chartJson.put("chartId", "");
								}
							}
						}
					}
				}catch(Exception e){
					LOGGER.log(Level.WARNING,"copyChartsToDestinationWorkbook exception ::",e);
				}
			}
	}

	/**
	 * Rebuilds the ranges under new sheet names, looked up by each range's current sheet name;
	 * ranges on sheets absent from the map are dropped. With {"Sheet1": "Sheet1 (2)"}, a range
	 * A1:B5 on Sheet1 is written under "Sheet1 (2)".
	 */
	private static String changeEntireDataRanges(WorkbookContainer workbookContainer, List<Range> dataRanges, JSONObject finalSheetNameJson) throws Exception {
		String dataRange = "";
		for (Range range : dataRanges) {
			Sheet sheet = range.getSheet();
			if(finalSheetNameJson.has(sheet.getName())){
				String sheetName =  finalSheetNameJson.getString(sheet.getName()); 
				dataRange += CellUtil.getRangeReferenceString(sheetName, range.getStartRowIndex(), range.getStartColIndex(), range.getEndRowIndex(), range.getEndColIndex(), false, true, true, true, true)+";";
			}
		}
		return dataRange.length() > 1 ? dataRange.substring(0, dataRange.length()-1) : dataRange;
	}
	
	

	public static void copyPivotChartsToDestinationWorkbook(WorkbookContainer workbookContainer, Workbook srcWorkbook,
			Map<String, String> finalSheetNameJson) throws Exception {
		if(srcWorkbook != null){
			try{								
				for(String oldSheetName : finalSheetNameJson.keySet()) {
					Map<String, Chart> sheetwiseChartDetails = srcWorkbook.getSheetChartMap(srcWorkbook.getSheet(oldSheetName).getAssociatedName());
					Workbook workbook = workbookContainer.getWorkbook(null);
					String newSheetName = finalSheetNameJson.get(oldSheetName);
					if (sheetwiseChartDetails!= null){
						Object[] charts = sheetwiseChartDetails.values().toArray();
						for(int i=0;i<charts.length;i++){
							Chart chart = (Chart) charts[i];
							if(chart != null){
								if(chart.isPivotChart()){
									PivotTable chartPivotTable = srcWorkbook.getDataPivotTable(chart.getPivotId());																	
									if (chartPivotTable != null && chartPivotTable.getTargetCellRange().getSheet().getName().equals(oldSheetName)){
										String pivotId = PivotChartUtil.getPivotIdForTargetRange(workbook, chartPivotTable.getTargetCellRange().getRangeString(), newSheetName);   
										JSONObject chartJson = new JSONObject();
										if(pivotId!=null){											
											chartJson.put("pivotId", pivotId);
									 	}
									}
								} 
							}
						}
					}
				}
			}catch(Exception e){
				LOGGER.log(Level.WARNING,"copyChartsToDestinationWorkbook exception ::",e);
			}
		}
	}

}
