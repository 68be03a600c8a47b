/*
 * Holds one spreadsheet chart: its data ranges, the optional single cells that supply its title,
 * subtitle and axis titles, and the chart-option JSON pieces (chart, title, axes, legend, plot
 * options, series) that getChartOptions assembles into one object. The second constructor restores
 * a chart from stored JSON by parsing range strings against the workbook. Subclasses implement
 * constructChartOptions and setSpecificProperties, and the update methods edit the JSON pieces in
 * place while mirroring style changes into the ChartPrettify object. Sheet edits reach the chart
 * through isRowInDataRanges, the checkAndExpandChartRange overloads, updatePosition and
 * updateChartRange. These adjust ranges or the anchor cell and record pending work in the
 * isSaveRequired and isReGenRequired flags through setModified.
 */
package com.zoho.sheet.chart;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.CellReference;
import com.adventnet.zoho.websheet.model.NamedExpression;
import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.exception.SheetEngineException;
import com.adventnet.zoho.websheet.model.pivot.PivotTable;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.adventnet.zoho.websheet.model.util.DataRange;
import com.adventnet.zoho.websheet.model.util.Utility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * Implements Cloneable so clone(Workbook) can start from super.clone, which is a shallow field
 * copy, and then rebuild the JSON pieces and ranges for another workbook.
 */
public abstract class Chart implements Cloneable{

	public static final Logger LOGGER = Logger.getLogger(Chart.class.getName());
	
	/**
	 * Major types whose axis titles and y-axis labels carry an isAxisDirty flag. getTitleJSON,
	 * getYAxisLabelsJson, updateYAXISTitleStyle and updateYAXISLabelStyle consult it. The static
	 * block fills it once, and nothing in this class changes it afterwards.
	 */
	private static List<String> multiAxisCharts = new ArrayList<String>();
	
	static {
		multiAxisCharts.add("COL");
		multiAxisCharts.add("BAR");
		multiAxisCharts.add("XYLINE");
		multiAxisCharts.add("XYAREA");
		multiAxisCharts.add("SPLINE");
		multiAxisCharts.add("COMBOCHART");
		multiAxisCharts.add("COL3D");
		multiAxisCharts.add("BAR3D");
		multiAxisCharts.add("STEPCHART");
	}
	
	String chartId;
	/**
	 * Cell bound to the chart title. It is mirrored as text in rangeJSON under "titleRange" and is
	 * cleared or shrunk by isRowInDataRanges when its rows or columns are deleted.
	 */
	Range titleRange = null;
	/**
	 * Header ranges, serialized by setRangeHeaders into one ";"-joined string under rangeJSON
	 * "headerRange".
	 */
	List<Range> depthHeaders = null;
	Range filterColumn = null;
	Range subtitleRange = null;
	Range xtitleRange = null;
	/**
	 * Title cells of the y axes, keyed by axis index. The matching rangeJSON key is "ytitleRange"
	 * followed by the index.
	 */
	Map<Integer, Range> ytitleRange = null;
	/**
	 * majorType drives string checks such as contains("STACKED"), "PARETO", "TIME", "PIE" and
	 * membership in multiAxisCharts. type is both chart.type and the key of the type-specific
	 * entry inside plotOptions.
	 */
	private String majorType;
	private String type;
	private String seriesIn;
	private boolean firstRowAsLabel;
	private boolean firstColAsLabel;
	private boolean isSingleYAxis;
	/**
	 * Associated name of the chart's sheet, used to look the sheet up with
	 * getSheetByAssociatedName. sheetNameForDepth holds the sheet's getName value instead.
	 */
	String sheetName;
	String sheetNameForDepth;
	/**
	 * Data ranges in the order they were parsed from a ";"-separated string. The expand and shrink
	 * methods replace entries at the same index, so the order survives those edits.
	 */
	private List<Range> ranges;
	/**
	 * Anchor row and column are kept as decimal strings. updatePosition parses and rewrites them,
	 * so they must hold integers before any insert or delete is applied.
	 */
	private String sCol;
	private String sColDiff;
	private String sRow;
	private String sRowDiff;
	private String top;
	private String left;
	private String width;
	private String height;
	private String dataLabel;
	private String aggreOperation;
	private String combineRange;
	String[] comboChartTypes;
	String colHeaders;
	String rowHeaders;
	String[] depthOperations;
	JSONArray lineStyleUpdated;
	JSONObject chart;
	JSONObject credits;
	JSONObject title;
	JSONObject subTitle;
	JSONObject toolTip;
	JSONObject plotOptions;
	private JSONObject filterOptions;
	JSONArray series;
	JSONObject legend;
	JSONObject xAxis;
	JSONArray yAxis;
	private String name;
	String chartTitle;
	private String publicChartName;
	private boolean isDeleted;
	private boolean marker=true;
	/**
	 * isReGenRequired and isSaveRequired are the pending-work flags. setModified(true) sets both,
	 * setModified(false) clears only the save flag, and isRowInDataRanges may set either one on
	 * its own.
	 */
	private boolean isReGenRequired=false;
	private boolean trendline = false;
	private boolean isSaveRequired=false;
	private boolean isGrouping = false;
	private boolean isChartAsSheet=false;
	private boolean isAggregationReqd;
	private boolean isAutoExpand;
	private String previousSheetName=null;
	private boolean isIncludeHiddenCells=true;
	private String trendlineType;
	int polynomialDegree = 2;
	JSONObject currency;
	/**
	 * Serialized title, header and filter cell bindings. Its keys are titleRange, subtitleRange,
	 * xtitleRange, ytitleRangeN, headerRange and filterColumn, and getRangeJSON returns it as the
	 * "cellRef" string.
	 */
	JSONObject rangeJSON;
	/**
	 * Style store behind colors, fonts and plot-line looks. It can be null until
	 * checkAndCreateChartPretiffyObject or a constructor creates it, and several getters
	 * dereference it directly.
	 */
	ChartPrettify styleObj =null;
	private boolean isPivotChart = false;
	private boolean isVirtualChartIntegration = false;
	private String pivotId = null;
	private boolean isFromExplore = false;
	String docId;
	/**
	 * Ranges of a pivot chart's source pivot table. The second constructor fills them and leaves
	 * ranges null in that case.
	 */
	private List<Range> pivotDataRange;
	int binningType;
	private String xAxisSymbol = "";
	private String zAxisSymbol = "";
	private String secYAxisSymbol = "";
	/**
	 * Represents the Y axis increment type used while forming the chart.
	 */
	private yAxisType yAxisIncrementType = yAxisType.DECREASE;
	/**
	 * Starts as DECREASE. postProcessYAxisObjects switches it to AUTO after the first trim, so
	 * later calls can also grow the y-axis array.
	 */
	int cOpacity;
	int pOpacity;
	private String chartBackgroundColor;
	private String plotBackgroundColor;
	JSONObject exporting;
	enum yAxisType {
		AUTO,
		DECREASE;
	}
	
	/**
	 * Leaves ranges, the JSON pieces and styleObj unset. Callers must fill them before calling
	 * methods that dereference them, such as getChartOptions.
	 */
	public Chart() {}
	
	/**
	 * Parses the ";"-separated range string against the given sheet. Only the sheet names, id,
	 * ranges and major type are set here.
	 */
	public Chart(Sheet sheet, String chartId, String ranges, String majorType) {
		sheetName = sheet.getAssociatedName();
		sheetNameForDepth = sheet.getName();
		this.chartId = chartId;
		this.ranges = getRangesFromString(sheet, ranges);
		this.majorType = majorType;
	}
	/**
	 * Returns binning type of the chart
	 * @return
	 */
	public int getBinningType() {
		return binningType;
	}
	/**
	 * Sets the binning type of the chart
	 * @param binningType
	 */
	public void setBinningType(int binningType) {
		this.binningType = binningType;
	}
	/**
	 * Restores a chart from stored JSON. Data ranges, or the pivot table's target ranges, are
	 * resolved first, then the JSON pieces are taken from chartObj, then title, header and filter
	 * cells are rebound from its "cellRef" object, and finally date aggregation operations are
	 * read. getNoOfAxis reads yAxis, so yAxis must be assigned before the title-range block runs.
	 */
	public Chart(Workbook workbook, String chartId, String majorType, String sheetName, String type, String ranges, String seriesin, boolean firstRowAsLabel, boolean firstColAsLabel, JSONObject chartObj, boolean isPivotChart, String pivotId) throws Exception{
		this.chartId = chartId;
		this.majorType = majorType;
		this.type = type;
		seriesIn = seriesin;
		this.firstColAsLabel = firstColAsLabel;
		this.firstRowAsLabel = firstRowAsLabel;
		this.sheetName = sheetName;
		this.sheetNameForDepth = workbook.getSheetByAssociatedName(sheetName).getName();
		this.isPivotChart = isPivotChart;
		// For a normal chart the range text is resolved relative to the chart's own sheet.
		if(!isPivotChart){
			this.ranges = getRangesFromString(workbook.getSheetByAssociatedName(sheetName), ranges);
		}
		else{
			this.pivotId = pivotId;
			PivotTable dataPivotTable = workbook.getDataPivotTable(pivotId);
			if(dataPivotTable != null){
				// Builds "'Sheet'.range" text from the pivot table's target range and splits it on
				// ";". A piece without ":" is tried as a named expression first; any other piece
				// is parsed as an A1 reference.
				String mainRangeStr = CellUtil.getSheetNameEnclosed(dataPivotTable.getTargetCellRange().getSheet().getName())+"."+dataPivotTable.getTargetCellRange();
				String[] mainRangeSplit = mainRangeStr.split(";");
				Range r;
				String baseCellRange;
				NamedExpression namedExp;
				// Reference to the cell at row 0, column 0 of the chart's sheet. It is the base
				// for every relative A1 parse in this constructor.
				baseCellRange = CellUtil.getCellReference(workbook.getSheetByAssociatedName(sheetName), 0, 0, true, false, false);
				for(int i=0;i<mainRangeSplit.length;i++){
					if(!mainRangeSplit[i].contains(":") ){
						namedExp = workbook.getNamedExpression(mainRangeSplit[i]);
						if(namedExp != null && namedExp.isRange()){
							r =  NamedExpression.getRange(namedExp, workbook.getSheetByAssociatedName(sheetName), 0, 0);
						}
						else{
							r = new Range(workbook, mainRangeSplit[i], baseCellRange, CellReference.ReferenceMode.A1, false);
						}
					}
					else{
						r = new Range(workbook, mainRangeSplit[i], baseCellRange, CellReference.ReferenceMode.A1, false);
					}
					// Created lazily, so pivotDataRange stays null when the pivot table is not
					// found or yields no pieces.
					if(pivotDataRange == null){
						pivotDataRange = new ArrayList<>();
					}
					pivotDataRange.add(r);
				}
			}
		}
		// Default cellRef holder. It is replaced below by chartObj's "cellRef", which becomes null
		// when that key is absent, and then the whole title-range block is skipped.
		rangeJSON = new JSONObject();
		styleObj = new ChartPrettify();
		// Exporting is always written with enabled set to false, even when chartObj is null.
		setExporting(false);
		if(chartObj!=null){
			// renderTo is overwritten with this chart's id, so a stored options object renders
			// into this chart's element and not into the one it was saved with.
			if(chartObj.has("chart")) {
				chart = chartObj.getJSONObject("chart");
				chart.put("renderTo", this.chartId);
			}else {
				chart = null;
			}
			credits = chartObj.has("credits")?chartObj.getJSONObject("credits"):null;
			title = chartObj.has("title")?chartObj.getJSONObject("title"):null;
			subTitle = chartObj.has("subtitle")?chartObj.getJSONObject("subtitle"):null;
			toolTip = chartObj.has("tooltip")?chartObj.getJSONObject("tooltip"):null;
			legend = chartObj.has("legend")?chartObj.getJSONObject("legend"):null;
			// refreshLegend reads majorType, which was assigned at the top of the constructor, so
			// that order must be kept.
			legend = refreshLegend(legend);
			xAxis = chartObj.has("xAxis")?chartObj.getJSONObject("xAxis"):null;
			yAxis = chartObj.has("yAxis")?chartObj.getJSONArray("yAxis"):null;
			plotOptions = chartObj.has("plotOptions")?chartObj.getJSONObject("plotOptions"):null;
			publicChartName = chartObj.has("pubName")?chartObj.getString("pubName"):null;
			rangeJSON = chartObj.has("cellRef")?chartObj.getJSONObject("cellRef"):null;
			// Stored style options are loaded into the new ChartPrettify before any code that asks
			// it for axis or plot-line styles.
			styleObj.constructChartPrettify(chartObj);
			setAutoExpand(chartObj.has("autoExpand")?chartObj.getBoolean("autoExpand"):false);

			String sheetNameVal =null;
			String validSheetName = null; 
			String[] depthOperations = null;
			if(rangeJSON!=null){
				// A missing key becomes "", which isValidRange rejects because it has no ".". Only
				// a valid single-cell reference leads to setRangeTitle.
				sheetNameVal = rangeJSON.has("titleRange")?rangeJSON.getString("titleRange"):"";
				validSheetName = isValidRange(workbook, sheetNameVal);
				if( validSheetName != null){
					// Only the first parsed range is used as the title cell.
					Range titleRangeVal = getRangesFromString(workbook.getSheet(validSheetName) ,rangeJSON.getString("titleRange")).get(0);
					setRangeTitle(titleRangeVal,validSheetName);
				}
				sheetNameVal = rangeJSON.has("subtitleRange")?rangeJSON.getString("subtitleRange"):"";
				validSheetName = isValidRange(workbook, sheetNameVal);
				if( validSheetName != null){
					Range subtitleRangeVal = getRangesFromString(workbook.getSheet(validSheetName), rangeJSON.getString("subtitleRange")).get(0);
					setRangesubTitle(subtitleRangeVal,validSheetName);
				}
				sheetNameVal = rangeJSON.has("xtitleRange")?rangeJSON.getString("xtitleRange"):"";
				validSheetName = isValidRange(workbook, sheetNameVal);
				if( validSheetName != null){
					setXRangeTitle(getRangesFromString(workbook.getSheet(validSheetName), rangeJSON.getString("xtitleRange")).get(0),validSheetName);
				}
				// Per-axis title cells are restored only when there is more than one y-axis object
				// and isSingleYAxis() reports true.
				if(getNoOfAxis()>1 && isSingleYAxis()){
					for(int i=0; i<getNoOfAxis();i++ ){
						sheetNameVal = rangeJSON.has("ytitleRange"+i)?rangeJSON.getString("ytitleRange"+i):"";
						validSheetName = isValidRange(workbook, sheetNameVal);
						if( validSheetName != null){
							setYRangeTitle(getRangesFromString(workbook.getSheet(validSheetName), rangeJSON.getString("ytitleRange"+i)).get(0),validSheetName, i);
						}
					}
				}
				// A missing header key gives "". validateSheetName then returns null, so
				// depthHeaders keeps its earlier value.
				sheetNameVal = rangeJSON.has("headerRange")?rangeJSON.getString("headerRange"):"";
				if(sheetNameVal != null){

					// validateSheetName checks each ";" piece but keeps only the result of the
					// last one, which decides whether the headers are parsed.
					validSheetName = validateSheetName(workbook,sheetNameVal);
					if(validSheetName!=null) {
						List<Range> rangeList = getRangesFromString(workbook.getSheet(validSheetName), sheetNameVal);
						// Reset before re-adding, so headers restored from JSON do not accumulate
						// on top of older ones. setRangeHeaders also rewrites rangeJSON
						// "headerRange" under this.sheetName.
						depthHeaders = new ArrayList<Range>();
						for(int i=0;i<rangeList.size();i++) {
							Range rangeVal = rangeList.get(i);
							setRangeHeaders(rangeVal,this.sheetName);
						}
					}
				}
				// Only the first parsed range of the filter column is kept.
				sheetNameVal = rangeJSON.has("filterColumn")?rangeJSON.getString("filterColumn"):"";
				if(sheetNameVal != null){
					validSheetName = validateSheetName(workbook,sheetNameVal);
					if(validSheetName!=null){
						Range rangeVal = getRangesFromString(workbook.getSheet(validSheetName),sheetNameVal).get(0);
						setFilterColumn(rangeVal, this.sheetName);
					}
				}
			}
			// dateOperations is a comma-separated list. For example "a,b" becomes the two-element
			// array ["a", "b"]; without it depthOperations keeps its earlier value.
			JSONObject aggregationObject = chartObj.has("aggregation")?chartObj.getJSONObject("aggregation"):null;
			String operations = aggregationObject!=null && aggregationObject.has("dateOperations") ? aggregationObject.getString("dateOperations") : null;
			if(operations!=null){
				depthOperations = operations.split(",");
			}
			if(depthOperations!=null){
				this.depthOperations = depthOperations;
			}
			// Runs last, after every JSON piece is in place, so restored secondary y-axis titles
			// holding the text "null" show as blank.
			removeUnwantedNullValuesFromTitle();
		}
	}

	private void removeUnwantedNullValuesFromTitle() {
		// An axis title stored as the string "null" is replaced with an empty string.
		// The 0th index (the primary Y axis) is not changed.
		if(yAxis != null){
			for(int index=1; index<yAxis.length();index++){
				if(yAxis.getJSONObject(index).has("title") && yAxis.getJSONObject(index).getJSONObject("title").has("text") &&
						yAxis.getJSONObject(index).getJSONObject("title").getString("text").equals("null")){
					yAxis.getJSONObject(index).getJSONObject("title").put("text","");
				}
			}
		}
	}

	/**
	 * Every ";" piece is validated, but the return value is only the result for the last piece.
	 * For example "'S'.A1;'S'.B2" returns whatever isValidRange gives for "'S'.B2", and "" returns
	 * null.
	 */
	private String validateSheetName(Workbook wb , String sheetNameVal) {
		String[] refVal = sheetNameVal.split(";");
		String sheetName = null;
		if(refVal != null){
			for(String val : refVal){
				sheetName =  isValidRange(wb, val);
			}
		}
		return sheetName;
	}
	/**
	 * For single y axis charts (other than combo charts) the additional second y axis is deleted,
	 * e.g y axis : [{},{}] becomes [{}].
	 */
	private void deleteOrphanedYAxis() {
		
		if(isSingleYAxis){
			
			if(yAxis !=null && yAxis.length() == 2 ){
				
				if(!majorType.equals("COMBOCHART")){
					
					JSONObject firstYObj  = yAxis.getJSONObject(0);
					yAxis =  new JSONArray();
					yAxis.put(firstYObj);
					// Clears the flag once only one axis remains, the same rule
					// decreaseYAxisBasedOnSeriesLength applies when it sets the flag to true only
					// for more than one y-axis object.
					setisSingleYAxis(false);					
				}
			}
		}
	}

	/**
	 * Returns the sheet's name only for a reference to a single cell on an existing sheet,
	 * otherwise null. For example "'Data'.B3" and "'Data'.B3:B3" give "Data", while
	 * "'Data'.B3:C4", "B3" without a sheet, or an unknown sheet give null.
	 */
	public String isValidRange(Workbook workbook , String sheetRange ) {

		if(sheetRange != "" && sheetRange.contains(".")) {

			sheetRange = Utility.getDecodedString(sheetRange);
			StringTokenizer st = new StringTokenizer(sheetRange,".");
			// Quotes are stripped only for the lookup. The regex below allows them again around
			// the sheet name.
			Sheet sheet = workbook.getSheet(st.nextToken().replace("'", ""));

			if(sheet==null){
				return null;
			}else {
				st =  new StringTokenizer(st.nextToken(),":");
				int count = st.countTokens();
				// A two-part "start:end" reference is accepted only when both ends are the same
				// cell.
				if(count>1){
					String startRow = st.nextToken();
					String endRow = st.nextToken();
					if(!startRow.equals(endRow)){
						return null;
					}else {
						// Keeps the text before ":" from the whole string, so "'Data'.B3:B3"
						// becomes "'Data'.B3" for the regex check.
						st = new StringTokenizer(sheetRange,":");
						sheetRange = st.nextToken();
					}
				}
				// Accepts optional quotes, the upper-cased sheet name, optional digits, ".",
				// column letters, and a row number not starting with 0. For example "'DATA'.B3"
				// matches, while "'DATA'.B03" does not.
				Pattern pattern = Pattern.compile("^[']*"+sheet.getName().toUpperCase()+"[']*" + "[0-9]*" +"[.]" + "[A-Z]+[A-Z]*" + "[1-9]+[0-9]*$");
				Matcher matcher = pattern.matcher(sheetRange.toUpperCase());
				if(matcher.find()) {
					return  sheet.getName();
				}
			}

		}
		return null;
	}

	public void setDocumentId(String docId){

		this.docId = docId;
	}

	public String getDocumentId(){

		return this.docId;
	}

	public void setComboChartTypes(String[] types){

		this.comboChartTypes = types;
	}

	public String[] getComboChartTypes(){

		return this.comboChartTypes;
	}

	public String[] getDepthOperations(){

		return this.depthOperations;
	}

	public void setDepthOperations(String[] operations){

		this.depthOperations = operations;
	}

	public void setIsChartAsSheet(boolean isChartAsSheet){
		this.isChartAsSheet = isChartAsSheet;
	}

	public boolean isChartAsSheet(){
		return this.isChartAsSheet;
	}

	/**
	 * Records the old associated name and switches sheetName to the new one. The strings already
	 * stored in rangeJSON are not rewritten here.
	 */
	public void setPreviousSheetName(String sheetName,  String newSheetName){
		this.previousSheetName = sheetName;
		this.sheetName = newSheetName;
	}
	
	public ChartPrettify getStylesObject(){
		return checkAndCreateChartPretiffyObject();
	}

	public String getPreviousSheetName(){
		return this.previousSheetName;
	}

	/**
	 * yAxis must be set, because its length is read directly.
	 */
	protected int getNoOfAxis(){
		return yAxis.length();
	}
	
	/**
	 * Lazily creates the style store. Final, so every subclass shares this creation rule.
	 */
	public final ChartPrettify checkAndCreateChartPretiffyObject(){
		if(styleObj == null){
			styleObj = new ChartPrettify();
		}
		return styleObj;
	}
	
	public int getTotalMultipleAxis(){
		return yAxis.length();
	}
	
	/**
	 * Returns -1 when the axis has no "plotLines" key, which keeps it apart from an empty array of
	 * length 0.
	 */
	public int getTotalPlotLines(int index){
		if(yAxis.getJSONObject(index).has("plotLines"))
			return yAxis.getJSONObject(index).getJSONArray("plotLines").length();
		return -1;
	}
	
	/**
	 * Drops the current style store and lets a fresh one reset its state against this chart.
	 */
	public void Reset(){
		styleObj = new ChartPrettify();
		styleObj.reset(this);
	}
	
	/**Applies the given chart style options to the style object
	 * @param chartStylObj
	 */
	public void constructChartStyleOptions( JSONObject chartStylObj){
		checkAndCreateChartPretiffyObject();
		styleObj.constructChartPrettify(chartStylObj);
	}
	
	public void setCustomizationObject(ChartPrettify customizationObject){
		styleObj =  customizationObject;
	}
	
	/**
	 * Clears the style store's modified flag before reading, so the flag only tracks changes made
	 * after this call. styleObj must be non-null.
	 */
	public JSONObject getAppliedCustomization(){
		styleObj.setModified(false);
		return styleObj.getAppliedCustomization(this, styleObj);
	}
	
	/**Updates styleObj for the corresponding property 
	 * @param chartObj
	 */
	public void setChartBackgroundColor(JSONObject chartObj){
		
		String cbc = chartObj.has("cbc")?chartObj.getString("cbc"):null;
		if(cbc!=null){
			chart.put("backgroundColor", cbc);
			styleObj.setBackgroundColor(cbc);
		}
	}
	
	public String getChartBackgroundColor(){
		return styleObj.getBackgroundColor();
	}
	
	public JSONObject getChartObject(){
		return this.chart;
	}
	
	public String getPlotBackgroundColor(){
		return styleObj.getPlotBackgroundColor();
	}
	
	public JSONArray getYAxis(){
		return this.yAxis;
	}
	
	/**
	 * Removes "categories" from the stored xAxis itself and not from a copy, so later
	 * getChartOptions output also lacks them.
	 */
	public JSONObject getXAxis(){
		xAxis.remove("categories");
		return xAxis;
	}
	
	public JSONObject getChartStyle(){
		return chart.getJSONObject("style");
	}
	
	public void setChartPlotBackgroundColor(JSONObject chartObj){
		String pbc = chartObj.has("pbc")?chartObj.getString("pbc"):null;
		if(pbc!=null){
			chart.put("plotBackgroundColor", pbc);
			styleObj.setPlotBackgroundColor(pbc);
		}
	}
	
	/**
	 * The given title may be a single-cell reference. validateRange then binds titleRange and
	 * returns the cell's content; otherwise the literal text is kept and any stored binding is
	 * dropped.
	 */
	public void updateChartTitle(Sheet t_wSheet, JSONObject objArgs){
		String title = objArgs.has("title")?objArgs.getString("title"):"";
		title = validateRange(title, t_wSheet, "CHART_TITLE", 0);
		this.title.put("text", Utility.getDecodedString(title));
	}
	
	/**
	 * For a valid single-cell reference, the sheet name is quoted, the reference is parsed
	 * relative to row 0, column 0 of t_wSheet, and the range is stored through the setter picked
	 * by identifier. The method then returns the cell's content; otherwise it removes the
	 * rangeJSON key for that identifier and returns value unchanged. An unrecognized identifier
	 * stores no binding but still gets the cell content back.
	 */
	public String validateRange(String value, Sheet t_wSheet, String identifier, int index){
		String editedValue = value;
		Workbook workbook = t_wSheet.getWorkbook();
		String sheetNameVal = isValidRange(workbook,value);
		if(sheetNameVal != null){
			String titleRangeValidate = encloseSheetNameWithApostrophe(value);
			Sheet chartSheet = workbook.getSheet(sheetNameVal);
			String sheetName = chartSheet.getName();
			String baseCellRange = CellUtil.getCellReference(t_wSheet, 0, 0, true, false, false);
			Range titleRange = null;
			try {
				 titleRange = new Range(workbook, titleRangeValidate, baseCellRange, CellReference.ReferenceMode.A1, false);
			} catch (SheetEngineException e) {
				LOGGER.log(Level.WARNING,"Invalid cell refrence provided to updated title {0}", e);
			}
			// The identifier chooses which title field and rangeJSON key receive the range.
			// "YAXIS_TITLE" uses index for the axis.
			switch(identifier){
				case "CHART_TITLE":
					setRangeTitle(titleRange,sheetName);
					break;
				case "SUB_TITLE":
					setRangesubTitle(titleRange,sheetName);
					break;
				case "XAXIS_TITLE":
					setXRangeTitle(titleRange,sheetName);
					break;
				case "YAXIS_TITLE":
					setYRangeTitle(titleRange,sheetName,index);
					break;
			}
			// The referenced cell's content replaces the reference text, so the chart shows the
			// cell and not "'Data'.B3".
			editedValue = setRangeValue(chartSheet,titleRange);
		}else{
			// Only the rangeJSON entry is removed, so the serialized cellRef no longer binds this
			// title to a cell.
			switch(identifier){
				case "CHART_TITLE":
					resetRangeTitle();
					break;
				case "SUB_TITLE":
					resetRangesubTitle();
					break;
				case "XAXIS_TITLE":
					resetXRangeTitle();
					break;
				case "YAXIS_TITLE":
					resetYRangeTitle(index);
					break;
			}
		}
		return editedValue;
	}
	/**
	 * Same flow as updateChartTitle, for the subtitle and its rangeJSON key "subtitleRange".
	 */
	public void updateChartSubtitle(Sheet t_wSheet, JSONObject objArgs){
		String subTitle = objArgs.has("title")?objArgs.getString("title"):"";
		subTitle = validateRange(subTitle, t_wSheet, "SUB_TITLE", 0);
		this.subTitle.put("text", Utility.getDecodedString(subTitle));
	}
	
	/**
	 * Uses objArgs' "style" when present, otherwise re-applies the title's current style. The
	 * style is also recorded under "chartTitle" in the style store, so it survives a rebuild of
	 * the options.
	 */
	public void updateChartTitleStyle(JSONObject objArgs){
		
		JSONObject titleStyle = objArgs.has("style")?objArgs:title;
		titleStyle = titleStyle.getJSONObject("style");
		title.put("style", titleStyle);
		styleObj.setBasicStyles("chartTitle", titleStyle.toString(), null, false);
		
	}
	
	public void updateChartSubtitleStyle(JSONObject objArgs){
		JSONObject subTitleStyle = objArgs.has("style")?objArgs:subTitle;
		subTitleStyle = subTitleStyle.getJSONObject("style");
		subTitle.put("style", subTitleStyle);
		styleObj.setBasicStyles("chartSubTitle", subTitleStyle.toString(), null, false);
	}
	
	/**
	 * With a null sheet no range validation happens, so the text is stored literally and the
	 * existing x-title binding is left untouched.
	 */
	public void updateXAXISTitle(Sheet t_wSheet, JSONObject objArgs){
		String xAxisTitle = objArgs.has("title")?objArgs.getString("title"):"";
		if(t_wSheet!=null){
			xAxisTitle = validateRange(xAxisTitle, t_wSheet, "XAXIS_TITLE", 0);
		}
		xAxis.getJSONObject("title").put("text", Utility.getDecodedString(xAxisTitle));
	}
	
	public void updateXAXISTitleStyle(JSONObject objArgs){
		JSONObject xAxisTitleStyle = objArgs.has("style")?objArgs:xAxis.getJSONObject("title");
		xAxisTitleStyle = xAxisTitleStyle.getJSONObject("style");
		xAxis.getJSONObject("title").put("style", xAxisTitleStyle);
		styleObj.setBasicStyles("xAxis", xAxisTitleStyle.toString(), null, false);
	}
	/**
	 * Needs a non-negative "index". Without a "title" argument the axis's current text is
	 * validated again, so text that already reads as a cell reference becomes bound.
	 */
	public void updateYAXISTitle(Sheet t_wSheet, JSONObject objArgs){
		
		int index = -1;
		if(objArgs.has("index")){
			index = objArgs.getInt("index");
		}
		if(index >= 0){
			String title = objArgs.has("title")?objArgs.getString("title"):yAxis.getJSONObject(index).getJSONObject("title").getString("text");
			title = validateRange(title, t_wSheet, "YAXIS_TITLE", index);
			yAxis.getJSONObject(index).getJSONObject("title").put("text", Utility.getDecodedString(title));
		}
		
	}
	
	/**
	 * For multi-axis major types, isAxisDirty is set to true only when the title already carries
	 * that key, which getTitleJSON adds as false for these types. In every other case it is
	 * written as false. The style is recorded per axis index.
	 */
	public void updateYAXISTitleStyle(JSONObject objArgs){
		
		int index = -1;
		if(objArgs.has("index")){
			index = objArgs.getInt("index");
		}
		if(index >= 0 && yAxis.length()>index){
			JSONObject yAxisTitleStyle = objArgs.has("style")?objArgs:yAxis.getJSONObject(index).getJSONObject("title");
			yAxisTitleStyle = yAxisTitleStyle.getJSONObject("style");
			yAxis.getJSONObject(index).getJSONObject("title").put("style", yAxisTitleStyle);
			if( multiAxisCharts.contains( getMajorType() ) && yAxis.getJSONObject(index).getJSONObject("title").has("isAxisDirty")){
				yAxis.getJSONObject(index).getJSONObject("title").put("isAxisDirty",true);
			}else{
				yAxis.getJSONObject(index).getJSONObject("title").put("isAxisDirty",false);
			}
			styleObj.setBasicStyles("yAxis", yAxisTitleStyle.toString(), String.valueOf(index), true);
		}
		
	}
	
	
	
	/**
	 * Turns "rgb(r,g,b)" text into "rgba(r,g,b,fade)". For example "rgb(221,221,221)" with "0.5"
	 * splits into "rgb(221", "221" and "221)", which gives "rgba(221,221,221,0.5)". A value with
	 * no comma, such as "#dddddd", returns null.
	 */
	public String getRGBA(String colorhex, String fade){
		StringTokenizer st = new StringTokenizer(colorhex,",");
		int rgbLength = colorhex.startsWith("rgb(")?3:4;
		if(st.countTokens()>1){
			colorhex="rgba";
			colorhex += st.nextToken().substring(rgbLength)+",";
			colorhex += st.nextToken()+",";
			String val = st.nextToken();
			colorhex += val.substring(0, val.length()-1);
			colorhex +=","+fade+")";
		}else{
			return null;
		}
		return colorhex;
	}
	
	/**
	 * Every y axis gets the same "glColor" when one is given, otherwise its own current
	 * gridLineColor. The minor grid color is that color faded to 0.5 alpha, and each axis's color
	 * is recorded in the style store by index.
	 */
	public void setChartGridColor(JSONObject chartObj){
		
		for(int i=0; i < yAxis.length(); i++){
			String glColor = chartObj.has("glColor")?chartObj.getString("glColor"):yAxis.getJSONObject(i).getString("gridLineColor");
			String alphaVal = getRGBA(glColor, "0.5");
			yAxis.getJSONObject(i).put("gridLineColor", glColor );
			yAxis.getJSONObject(i).put("minorGridLineColor", alphaVal );
			styleObj.setGridStyle(String.valueOf(i), glColor);
		}
	}
	
	
	public void updateSeriesColor(JSONObject chartObj){
		styleObj.updateSeriesColor(chartObj);
	}
	
	
	public void updateChartPallate(JSONObject chartObj){
		styleObj.updateColorPallate(chartObj);
	}
	
	public JSONObject getColorObject(){
		return styleObj.getColorObject();
	}

	/**
	 * The style object must include "fontFamily", because getString on a missing key throws in
	 * json-lib.
	 */
	public void setChartLevelStyle(JSONObject chartObj){
		JSONObject style  = chartObj.has("style")?chartObj.getJSONObject("style"):null;
		if(style!=null){
			chart.put("style", style );
			styleObj.setBasicStyles("chart", style.toString(), null, false);
			styleObj.setCanvasFontFamily(style.getString("fontFamily"));
		}
	}
	
	/**
	 * For each non-null range, a cell already inside counts as a hit. A cell one row below the
	 * range (within its columns) grows the range by one row, and when isVirtualChartKickedIn is
	 * true a cell one column to the right grows it by one column. For example range rows 1..4,
	 * cols 0..1 and a cell at row 5, col 1 becomes rows 1..5. Returns true when any range contains
	 * the cell after this step.
	 */
	public boolean checkAndExpandChartRange(Cell cell,boolean isVirtualChartKickedIn){
		LOGGER.info("[VIRTUAL_CHART]>>>>>>>>>>> Expanding chart case ");
		boolean returnValue = false;
			if(isAutoExpand()){
				int noOfRanges = ranges.size();
				Range range;
				for(int i=0;i<noOfRanges;i++){
					range = ranges.get(i);
					if(range!=null ){
						if(!range.isMember(cell)){
							Range rowExpandedRange = new Range(range.getSheet(), range.getStartRowIndex(), range.getStartColIndex(), range.getEndRowIndex()+1, range.getEndColIndex());
							if(rowExpandedRange.isMember(cell)){
								// Removing and re-adding at the same index keeps the range order,
								// and with it the order of the series.
								ranges.remove(i);
								ranges.add(i, rowExpandedRange);
								setModified(true);
							}else if(isVirtualChartKickedIn){
								Range colExpandedRange = new Range(range.getSheet(), range.getStartRowIndex(), range.getStartColIndex(), range.getEndRowIndex(), range.getEndColIndex()+1);
								if(colExpandedRange.isMember(cell)){
									ranges.remove(i);
									ranges.add(i, colExpandedRange);
									setModified(true);
								}else {
									continue;
								}
							}else {
								continue;
							}
						}
						returnValue |= true;
					}
				}
			}
		LOGGER.log(Level.INFO, "[VIRTUAL_CHART]>>>>>>>>>>> Expanding chart case return value {0}", returnValue);
		return returnValue;
	}
	
	//If range is in data ranges and if its end row is less or equal to last data range end row then return true.
	public boolean isInDataRanges(DataRange dataRange,boolean isVirtualChartKickedIn){
		LOGGER.info("[VIRTUAL_CHART]>>>>>>>>>>> Expanding chart case isInDataRanges");
		boolean returnValue = false;
			if(isAutoExpand()){
				int noOfRanges = ranges.size();
				Range range;
				for(int i=0;i<noOfRanges;i++){
					range = ranges.get(i);
					if(range!=null){
						if(!dataRange.isInRange(range.toDataRange()) || dataRange.getEndRowIndex()>range.toDataRange().getEndRowIndex()) {
							if(!isAutoExpand()) {
								continue;
							}else if(dataRange.isInRange(new Range(range.getSheet(), range.getStartRowIndex(), range.getStartColIndex(), range.getEndRowIndex()+1, range.getEndColIndex()).toDataRange())){
								// The new end row is taken from dataRange, not from end+1, so the
								// grown range ends exactly where the added data ends.
								Range rowExpandedRange = new Range(range.getSheet(), range.getStartRowIndex(), range.getStartColIndex(), dataRange.getEndRowIndex(), range.getEndColIndex());
								ranges.remove(i);
								ranges.add(i, rowExpandedRange);
								setModified(true);
							}
							else if(isVirtualChartKickedIn && dataRange.isInRange(new Range(range.getSheet(), range.getStartRowIndex(), range.getStartColIndex(), range.getEndRowIndex(), range.getEndColIndex()+1).toDataRange())){
								Range colExpandedRange = new Range(range.getSheet(), range.getStartRowIndex(), range.getStartColIndex(), range.getEndRowIndex(), dataRange.getEndColIndex());
								ranges.remove(i);
								ranges.add(i, colExpandedRange);
								setModified(true);
							}else {
								continue;
							}
						}
						returnValue |= true;
					}
				}
			}
		LOGGER.log(Level.INFO, "[VIRTUAL_CHART]>>>>>>>>>>> Expanding chart case return value {0}", returnValue);
		return returnValue;
	}

	/**
	 * This method  is to expand chart range based on priting or adding perspective.
	 * @param dataRange
	 * @return boolean
	 */
	public boolean checkAndExpandChartRange(DataRange dataRange){
		if(isVirtualChartIntegration()){
			LOGGER.log(Level.INFO, "[VIRTUAL_CHART]>>>>>>>>>>> Expanding chart case return value");
			return isInDataRanges(dataRange,true);
		}
		boolean isExpanded = false;
		if(isAutoExpand()){
			int noOfRanges = ranges.size();
			Range range;
			for(int i=0;i<noOfRanges;i++){
				range = ranges.get(i);
				if(range!=null){
					//Expanded on row wise, ranges are not expanded when the adding of column in auto expand enabled chart
					Range expandedRange = new Range(range.getSheet(), range.getStartRowIndex(), range.getStartColIndex(), range.getEndRowIndex()+1, range.getEndColIndex());
					if(dataRange.isInRange(expandedRange.toDataRange())) {
						int endRowIndex = Math.max(dataRange.getEndRowIndex(), range.getEndRowIndex());
						Range finalExpandedRange = new Range(range.getSheet(), range.getStartRowIndex(), range.getStartColIndex(), endRowIndex, range.getEndColIndex());
						ranges.remove(i);
						ranges.add(i, finalExpandedRange);
						isExpanded |= true;
						setModified(true);
					}
				}
			}
		}
		return isExpanded;
	}

	/**
	 * Like the two-argument overload but null-safe on ranges and limited to growing one row
	 * downward.
	 */
	public boolean checkAndExpandChartRange(Cell cell){
		if(isVirtualChartIntegration()){
			return checkAndExpandChartRange(cell,true);
		}
		boolean returnValue = false;
		if(ranges!=null){
			if(isAutoExpand()){
				int noOfRanges = ranges.size();
				Range range;
				for(int i=0;i<noOfRanges;i++){
					range = ranges.get(i);
					if(range!=null ){
						if(!range.isMember(cell)){
							Range rowExpandedRange = new Range(range.getSheet(), range.getStartRowIndex(), range.getStartColIndex(), range.getEndRowIndex()+1, range.getEndColIndex());
							if(rowExpandedRange.isMember(cell)){
								ranges.remove(i);
								ranges.add(i, rowExpandedRange);
								setModified(true);
							}else {
								continue;
							}
						}
						returnValue |= true;
					}
				}
			}
		}
		return returnValue;
	}
	
	/**
	 * Title cells are checked before data ranges, so edits to a bound title cell are reported even
	 * for pivot charts. For other charts, ranges must be non-null.
	 */
	public boolean isCellInDataRanges(Cell cell){
		if(titleRange!=null && titleRange.isMember(cell))
			return true;
		if(subtitleRange!=null && subtitleRange.isMember(cell))
			return true;
		if(xtitleRange!=null && xtitleRange.isMember(cell))
			return true;
		if(ytitleRange!=null){
			for(int yAxisInfo : ytitleRange.keySet()){
				if(ytitleRange.get(yAxisInfo)!=null && ytitleRange.get(yAxisInfo).isMember(cell)){
					return true;
				}
			}
		}
		// no need to handle ranges for pivot chart
		if(isPivotChart){
			return false;
		}
		boolean returnValue = false;
		for(int i=0; i<ranges.size(); i++){
			Range range = ranges.get(i);
			if(range != null){
				if(range.isMember(cell)){
					returnValue |= true;
				}
			}
		}
		return returnValue;
	}
	
	
	/**
	 * For virtual-chart integration this delegates to the expanding overload, so the call may
	 * change ranges and mark the chart modified. Otherwise it is a pure check: a title-cell hit,
	 * or dataRange passing isInRange against a data range without ending below it.
	 */
	public boolean isInDataRanges(DataRange dataRange){
		if(isVirtualChartIntegration()){
			LOGGER.log(Level.INFO, "[VIRTUAL_CHART]>>>>>>>>>>> Expanding chart case return value");
			return isInDataRanges(dataRange,true);
		}
		
		if(titleRange!=null && dataRange.isInRange(titleRange.toDataRange()))
			return true;
		if(subtitleRange!=null && dataRange.isInRange(subtitleRange.toDataRange()))
			return true;
		if(xtitleRange!=null && dataRange.isInRange(xtitleRange.toDataRange()))
			return true;
		if(ytitleRange!=null){
			for(int yAxisInfo : ytitleRange.keySet()){
				if(ytitleRange.get(yAxisInfo) != null && dataRange.isInRange(ytitleRange.get(yAxisInfo).toDataRange())){
					return true;
				}
			}
		}
		// no need to handle ranges for pivot chart
		if(isPivotChart){
			return false;
		}
		int rangeSize = ranges.size();
		Range range;
		for(int i=0;i<rangeSize;i++){
			range = ranges.get(i);
			if(range!=null ){
				if(dataRange.isInRange(range.toDataRange()) && dataRange.getEndRowIndex()<=range.toDataRange().getEndRowIndex()) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * pivotId must be set, because equals is called on it.
	 */
	public boolean isThisPivotChart(String pivotTableId){
		return (this.pivotId.equals(pivotTableId));
	}
	
	
	/**
	 * Marks the chart for regeneration and saving when the rows or columns between indexToInsert and endRow
	 * of the given sheet change, and shrinks or clears the affected ranges on deletion.
	 * The movement codes 43, 45 and 124 act on columns, the others on rows; 44 and 45 are deletions.
	 */
	public void isRowInDataRanges(String sheetNm, int indexToInsert,int endRow, int movement) {
		Map<Range,Range> rangeMap = new HashMap<>();
		Map<String,Range> rangeTitleMap = new HashMap<>();
		// Both flags already set means the chart is already queued for regeneration and saving,
		// and the method then leaves every range as it is.
		if(isReGenRequired && isSaveRequired){
			return;
		}
		for(Range range : ranges) {
			// For the column codes these hold column indexes, despite their names.
			int startRowIndex = range.getStartRowIndex();
			int endRowIndex = range.getEndRowIndex();
			if(movement == 43 || movement == 45 || movement == 124){
				startRowIndex = range.getStartColIndex();
				endRowIndex = range.getEndColIndex();
			}
			if(range.getSheet().getAssociatedName().equals(sheetNm)) {
				// The changed span lies inside the range, or deleted rows or columns cover part of
				// it, so the chart data itself changes and needs regeneration.
				if(startRowIndex <= indexToInsert && endRow <= endRowIndex || (movement == 44 || movement == 45) && indexToInsert <= endRowIndex && startRowIndex <= endRow){
					isReGenRequired = true;
					isSaveRequired = true;
				}
				else if(startRowIndex > endRow){
					isSaveRequired = true;
				}
				else if(indexToInsert <= startRowIndex && endRowIndex <= endRow && movement == 124){
					isReGenRequired = true;
					isSaveRequired = true;
				}
				// isReGenRequired is the field: set above when a deletion covers part of this range,
				// it may also be set by an earlier range in this call or an earlier unsaved change.
				if( isReGenRequired && (movement==44 || movement==45 ||  movement == 124)){
					boolean isColumnFall = false;
					boolean isLastColumnFall = false;
					// Shrink example for code 44 with a range on rows 2..9. Deleting rows 0..3
					// hits only the start, so the new start row is 4. Deleting 7..12 hits only the
					// end, so the new end row is 6. Deleting 0..12 hits both edges.
					if(indexToInsert <= startRowIndex && startRowIndex <= endRow){
						isColumnFall = true;
					}
					if(indexToInsert <= endRowIndex && endRowIndex <= endRow){
						isLastColumnFall = true;
					}
					if(isColumnFall && isLastColumnFall){
						// A fully covered data range is swapped for the single-cell range at row
						// 0, column 0 of its sheet, so the list keeps its size and series
						// positions.
						Range newRange = new Range(range.getSheet(),0, 0, 0, 0);
						rangeMap.put(range, newRange);
					}
					else if(isColumnFall || isLastColumnFall){
						// Code 124 never shrinks a partly covered data range. The flags set above
						// still apply.
						if(movement == 124){
							continue;
						}
						// shrink the range by the deleted rows or columns
						Range newRange = new Range(range.getSheet(),
								isColumnFall && movement == 44 ? endRow + 1 : range.getStartRowIndex(),
								isColumnFall && movement == 45 ? endRow + 1 : range.getStartColIndex(),
								isLastColumnFall && movement == 44 ? indexToInsert - 1 : range.getEndRowIndex(),
								isLastColumnFall && movement == 45 ? indexToInsert - 1 : range.getEndColIndex());
						rangeMap.put(range, newRange);
					}
				}
			}
		}
		// Title cells follow the same rules as the data ranges, but a fully covered title maps to
		// null and is cleared when the map is applied below.
		if(titleRange!=null){
			int startRowIndex = titleRange.getStartRowIndex();
			int endRowIndex = titleRange.getEndRowIndex();
			if(movement == 43 || movement == 45 || movement == 124){
				startRowIndex = titleRange.getStartColIndex();
				endRowIndex = titleRange.getEndColIndex();
			}
			if(titleRange.getSheet().getAssociatedName().equals(sheetNm)) {
				if(startRowIndex <= indexToInsert && endRow <= endRowIndex || (movement == 44 || movement == 45) && indexToInsert <= endRowIndex && startRowIndex <= endRow){
					isReGenRequired = true;
					isSaveRequired = true;
				}
				else if(startRowIndex > endRow){
					isSaveRequired = true;
				}
				if( isReGenRequired && (movement==44 || movement==45 ||  movement == 124)){
					boolean isColumnFall = false;
					boolean isLastColumnFall = false;
					if(indexToInsert <= startRowIndex && startRowIndex <= endRow){
						isColumnFall = true;
					}
					if(indexToInsert <= endRowIndex && endRowIndex <= endRow){
						isLastColumnFall = true;
					}
					if(isColumnFall && isLastColumnFall){
						rangeTitleMap.put("titleRange", null);
					}
					else if(isColumnFall || isLastColumnFall){
						// shrink the range by the deleted rows or columns
						Range newRange = new Range(titleRange.getSheet(),
								isColumnFall && movement == 44 ? endRow + 1 : titleRange.getStartRowIndex(),
								isColumnFall && movement == 45 ? endRow + 1 : titleRange.getStartColIndex(),
								isLastColumnFall && movement == 44 ? indexToInsert - 1 : titleRange.getEndRowIndex(),
								isLastColumnFall && movement == 45 ? indexToInsert - 1 : titleRange.getEndColIndex());
						rangeTitleMap.put("titleRange", newRange);
					}
				}
			}
		}
		if(ytitleRange!=null){
			for(int yAxisInfo : ytitleRange.keySet()){
				Range strRange = ytitleRange.get(yAxisInfo) ;
				if(strRange!=null){
					int startRowIndex = strRange.getStartRowIndex();
					int endRowIndex = strRange.getEndRowIndex();
					if(movement == 43 || movement == 45 || movement == 124){
						startRowIndex = strRange.getStartColIndex();
						endRowIndex = strRange.getEndColIndex();
					}
					if(strRange.getSheet().getAssociatedName().equals(sheetNm)) {
						if(startRowIndex <= indexToInsert && endRow <= endRowIndex || (movement == 44 || movement == 45) && indexToInsert <= endRowIndex && startRowIndex <= endRow){
							isReGenRequired = true;
							isSaveRequired = true;
						}
						else if(startRowIndex > endRow){
							isSaveRequired = true;
						}
						if( isReGenRequired && (movement==44 || movement==45 ||  movement == 124)){
							boolean isColumnFall = false;
							boolean isLastColumnFall = false;
							if(indexToInsert <= startRowIndex && startRowIndex <= endRow){
								isColumnFall = true;
							}
							if(indexToInsert <= endRowIndex && endRowIndex <= endRow){
								isLastColumnFall = true;
							}
							if(isColumnFall && isLastColumnFall){
								rangeTitleMap.put("ytitleRange", null);
							}
							else if(isColumnFall || isLastColumnFall){
								// shrink the range by the deleted rows or columns
								Range newRange = new Range(strRange.getSheet(),
										isColumnFall && movement == 44 ? endRow + 1 : strRange.getStartRowIndex(),
										isColumnFall && movement == 45 ? endRow + 1 : strRange.getStartColIndex(),
										isLastColumnFall && movement == 44 ? indexToInsert - 1 : strRange.getEndRowIndex(),
										isLastColumnFall && movement == 45 ? indexToInsert - 1 : strRange.getEndColIndex());
								// The key carries the axis index, for example "ytitleRange1",
								// which the apply loop below parses back.
								String indexval = "ytitleRange"+yAxisInfo;
								rangeTitleMap.put(indexval, newRange);
							}
						}
					}
				}
			}
		}
		if(xtitleRange!=null){
			int startRowIndex = xtitleRange.getStartRowIndex();
			int endRowIndex = xtitleRange.getEndRowIndex();
			if(movement == 43 || movement == 45 || movement == 124){
				startRowIndex = xtitleRange.getStartColIndex();
				endRowIndex = xtitleRange.getEndColIndex();
			}
			if(xtitleRange.getSheet().getAssociatedName().equals(sheetNm)) {
				if(startRowIndex <= indexToInsert && endRow <= endRowIndex || (movement == 44 || movement == 45) && indexToInsert <= endRowIndex && startRowIndex <= endRow){
					isReGenRequired = true;
					isSaveRequired = true;
				}
				else if(startRowIndex > endRow){
					isSaveRequired = true;
				}
				if( isReGenRequired && (movement==44 || movement==45 ||  movement == 124)){
					boolean isColumnFall = false;
					boolean isLastColumnFall = false;
					if(indexToInsert <= startRowIndex && startRowIndex <= endRow){
						isColumnFall = true;
					}
					if(indexToInsert <= endRowIndex && endRowIndex <= endRow){
						isLastColumnFall = true;
					}
					if(isColumnFall && isLastColumnFall){
						rangeTitleMap.put("xtitleRange", null);
					}
					else if(isColumnFall || isLastColumnFall){
						// shrink the range by the deleted rows or columns
						Range newRange = new Range(xtitleRange.getSheet(),
								isColumnFall && movement == 44 ? endRow + 1 : xtitleRange.getStartRowIndex(),
								isColumnFall && movement == 45 ? endRow + 1 : xtitleRange.getStartColIndex(),
								isLastColumnFall && movement == 44 ? indexToInsert - 1 : xtitleRange.getEndRowIndex(),
								isLastColumnFall && movement == 45 ? indexToInsert - 1 : xtitleRange.getEndColIndex());
						rangeTitleMap.put("xtitleRange", newRange);
					}
				}
			}
		}
		if(subtitleRange!=null){
			int startRowIndex = subtitleRange.getStartRowIndex();
			int endRowIndex = subtitleRange.getEndRowIndex();
			if(movement == 43 || movement == 45 || movement == 124){
				startRowIndex = subtitleRange.getStartColIndex();
				endRowIndex = subtitleRange.getEndColIndex();
			}
			if(subtitleRange.getSheet().getAssociatedName().equals(sheetNm)) {
				if(startRowIndex <= indexToInsert && endRow <= endRowIndex || (movement == 44 || movement == 45) && indexToInsert <= endRowIndex && startRowIndex <= endRow){
					isReGenRequired = true;
					isSaveRequired = true;
				}
				else if(startRowIndex > endRow){
					isSaveRequired = true;
				}
				if( isReGenRequired && (movement==44 || movement==45 ||  movement == 124)){
					boolean isColumnFall = false;
					boolean isLastColumnFall = false;
					if(indexToInsert <= startRowIndex && startRowIndex <= endRow){
						isColumnFall = true;
					}
					if(indexToInsert <= endRowIndex && endRowIndex <= endRow){
						isLastColumnFall = true;
					}
					if(isColumnFall && isLastColumnFall){
						rangeTitleMap.put("subtitleRange", null);
					}
					else if(isColumnFall || isLastColumnFall){
						// shrink the range by the deleted rows or columns
						Range newRange = new Range(subtitleRange.getSheet(),
								isColumnFall && movement == 44 ? endRow + 1 : subtitleRange.getStartRowIndex(),
								isColumnFall && movement == 45 ? endRow + 1 : subtitleRange.getStartColIndex(),
								isLastColumnFall && movement == 44 ? indexToInsert - 1 : subtitleRange.getEndRowIndex(),
								isLastColumnFall && movement == 45 ? indexToInsert - 1 : subtitleRange.getEndColIndex());
						rangeTitleMap.put("subtitleRange", newRange);
					}
				}
			}
		}
		// Any replacement forces both flags. Entries are located with indexOf, so Range equality
		// decides which slot is replaced.
		if(!rangeMap.isEmpty()){
			isReGenRequired = true;
			isSaveRequired = true;
			for(Range rng : rangeMap.keySet()){
				Range newRng = rangeMap.get(rng);
				if(newRng == null){
					ranges.remove(rng);
				}
				else{
					ranges.set(ranges.indexOf(rng), newRng);
				}
			}
		}
		if(!rangeTitleMap.isEmpty()){
			isReGenRequired = true;
			isSaveRequired = true;
			for(String index : rangeTitleMap.keySet()){
				Range range = rangeTitleMap.get(index);
				if(index.equals("titleRange")){
					titleRange = range;
				}
				else if(index.contains("ytitleRange") && !index.equals("ytitleRange")){
					// Only the key's last character is read as the axis index, so "ytitleRange1"
					// updates axis 1.
					int yAxisIndex = Integer.parseInt(String.valueOf(index.charAt(index.length() - 1))); 
					ytitleRange.put(yAxisIndex, range);
				}
				else if(index.equals("xtitleRange")){
					xtitleRange = range;
				}
				else if(index.equals("subtitleRange")){
					subtitleRange = range;
				}
			}
		}
	}
	
	
	/**
	 * Builds the base chart JSON from objArgs. The chart renders into chartId with a fixed top
	 * spacing of 15, and zoom "xy" turns on panning with the shift key while any other zoom leaves
	 * both panning fields blank.
	 */
	protected void setChartObject(JSONObject objArgs){
		chart = new JSONObject();
		chart.put("type", this.type); 
		chart.put("renderTo", chartId); 
		chart.put("inverted", objArgs.has("inverted")?objArgs.getBoolean("inverted"):null);
		chart.put("spacingTop", 15); 
		chart.put("zoomType", objArgs.has("zoom")?objArgs.getString("zoom"):"");
		chart.put("customChartType", objArgs.has("customChartType")?objArgs.getString("customChartType"):null);
		if(chart.getString("zoomType").equals("xy")) {
			chart.put("panning", true);
			chart.put("panKey", "shift");
		}else {
			chart.put("panning", "");
			chart.put("panKey", "");
		}
		
	}
	
	
	/**
	 * True when the insert or delete index is at or before the anchor. For example, sRow "5" with
	 * index 3 or 5 gives true, and index 7 gives false. Codes other than 42 to 45 give false.
	 */
	public boolean isNeededToUpdatePosition(int index, int updateType){
		// need to update position if insert / delete cell is done above the inserted chart.  
		boolean isNeedToUpdatePosition = false;
		switch(updateType){
			case 42:
			case 44:
				isNeedToUpdatePosition = (index > Integer.parseInt(sRow)) ? false : true;
				break;
				
			case 43:
			case 45:
				isNeedToUpdatePosition = (index > Integer.parseInt(sCol)) ? false : true;
				break;
		}
		return isNeedToUpdatePosition;
	}
	
	/**
	 * Virtual-chart integration keeps its anchor unchanged. Codes 42 and 43 add noOfCells to the
	 * anchor row or column, and 44 and 45 subtract it; for example sRow "5", code 44, count 3
	 * gives "2". The chart is marked modified only when the anchor moved.
	 */
	public void updatePosition(int updateType, int index, int noOfCells){
		if(isVirtualChartIntegration()){
			return;
		}
		boolean isRegRequired = false;
		switch(updateType){
			case 42:
			case 44:
				isRegRequired = true;
				if(!isNeededToUpdatePosition(index, updateType))
					return;
				if(updateType == 42){
					updateRowIndex(noOfCells);
				}
				else{
					updateRowIndex(noOfCells*-1);
				}
				break;
				
			case 43:
			case 45:
				isRegRequired = true;
				if(!isNeededToUpdatePosition(index, updateType))
					return;
				if(updateType == 43){
					updateColumnIndex(noOfCells);
				}
				else{
					updateColumnIndex(noOfCells*-1);
				}
				break;
		}
		if(isRegRequired){
			setModified(isRegRequired);
		}
	}
	
	
	private void updateColumnIndex(int noOfCells){
		sCol = String.valueOf(Integer.parseInt(sCol) + noOfCells);
	}
	
	private void updateRowIndex(int noOfCells){
		sRow = String.valueOf(Integer.parseInt(sRow) + noOfCells);
	}
	
	public boolean isPivotChart(){
		return isPivotChart;
	}
	
	public void setPivotChart(boolean isPivot){
		isPivotChart =  isPivot;
	}
	
	public String getPivotId(){
		return pivotId;
	}
	
	public void setPivotId(String pivotTableId){
		pivotId =  pivotTableId;
	}
	
	/**
	 * Replaces the credits object with the given text, link and visibility.
	 */
	protected void setCredits(boolean isEnabled, String text, String href){
		credits = new JSONObject();
		credits.put("text", text);
		credits.put("href", href);
		credits.put("enabled", isEnabled);
	}

	/**
	 * To set the exporting property
	 * @param isExporting
	 */
	protected void setExporting(boolean isExporting){	
		exporting = new JSONObject();
		exporting.put("enabled", isExporting);
	}
	
	/**
	 * Only builds a title when none exists, so a title restored from JSON always wins. flag true
	 * gives the bold 16px title style.
	 */
	protected void setTitle(String chartTitle){
		if(title == null){
			title = getTitleJSON(chartTitle, true, false);
		}
	}
	
	/**
	 * rangeJSON must be non-null, because the reference text is written into it as well.
	 */
	protected void setRangeTitle(Range range, String sheetName ){
		this.titleRange = range;
		setTitleRangeJSON(sheetName,range);
	}
	
	/**
	 * Only the rangeJSON key is dropped. The Range field itself is left as it was.
	 */
	protected void resetRangeTitle(){
		rangeJSON.remove("titleRange");
	}
	protected void resetRangesubTitle(){
		rangeJSON.remove("subtitleRange");
	}
	protected void resetXRangeTitle(){
		rangeJSON.remove("xtitleRange");
	}
	protected void resetYRangeTitle(int index){
		rangeJSON.remove("ytitleRange" + index);
	}
	
	/**
	 * Adds the range unless an equal one is already present, then rebuilds the whole "headerRange"
	 * string. Each entry is the enclosed given sheetName, ".", and the range text, joined by ";".
	 * A null sheetName turns an entry into the literal text "null" through string concatenation.
	 */
	protected void setRangeHeaders(Range range, String sheetName ){
		
		if(this.depthHeaders == null) {
			this.depthHeaders = new ArrayList<Range>();
		}
		if(!depthHeaders.contains(range)) {
			depthHeaders.add(range);
		}
		String headersStr = "";
		for(int index=0 ;index<depthHeaders.size();index++ ) {
			String rng = sheetName!=null && depthHeaders.get(index)!=null ? CellUtil.getSheetNameEnclosed(sheetName)+"."+depthHeaders.get(index).toString() : null;
			headersStr += rng;
			if(index!=depthHeaders.size()-1)
				headersStr +=";";
		}
		setHeaderRangeJSON(sheetName,headersStr);
	}
	
	protected void setFilterColumn(Range range, String sheetName){
	
		this.filterColumn = range;
		setFilterColumnRangeJSON(sheetName,range);
	}
	
	protected List<Range> getRangeHeaders(){
		return this.depthHeaders;
	}
	
	/**
	 * One value per header range, read from its top-left cell on the range's own sheet. An empty
	 * cell gives the text "null", through getCellValue.
	 */
	protected List<String> getRangeHeaderValues(Sheet wsheet) {

		List<String> rangeHeaders = null;
		if(depthHeaders!=null) {
			rangeHeaders = new ArrayList<String>();
			for(int index=0;index<depthHeaders.size();index++) {
				Range range = depthHeaders.get(index);
				Sheet sheet = range.getSheet();
				rangeHeaders.add(getCellValue(sheet, range));
			}
		}
		return rangeHeaders;
	}
	
	protected Range getTitleRange(){
		return this.titleRange;
	}
	protected Range getSubtitleRange(){
		return this.subtitleRange;
	}
	protected Range getXTitleRange(){
		return this.xtitleRange;
	}
	
	/**
	 * Null when no y titles were ever bound or the index has none.
	 */
	protected Range getYTitleRange(int index){
		if(ytitleRange!=null){
			return ytitleRange.get(index);
		}
		return null;
	}
	
	protected void setRangesubTitle(Range range,String sheetName ){
		this.subtitleRange = range;
		setSubTitleRangeJSON(sheetName,range);
	}
	
	protected void setXRangeTitle(Range range, String sheetName ){
		this.xtitleRange = range;
		setXTitleRangeJSON(sheetName,range);
	}
	
	/**
	 * The map is created on first use. Binding the same index again replaces the earlier cell.
	 */
	protected void setYRangeTitle(Range range, String sheetName ,int val){
		if(ytitleRange == null){
			ytitleRange = new HashMap<Integer, Range>();
		}
		ytitleRange.put(val,range);
		setYTitleRangeJSON(sheetName,range,val);
	}
	
	protected void setSubTitle(String subTitle){
		if(this.subTitle == null){
			this.subTitle = getTitleJSON(subTitle, false, false);
		}
	}
	
	/**
	 * The tooltip is on unless objArgs sets "tooltip" to false. The colors and HTML mode are
	 * fixed.
	 */
	protected void setToolTip(JSONObject objArgs){
		toolTip =  new JSONObject();
		toolTip.put("enabled",objArgs.has("tooltip")?objArgs.getBoolean("tooltip"):true);
		toolTip.put("backgroundColor","#FFFFFF");
		toolTip.put("borderColor","#DDD");
		toolTip.put("useHTML",true);
	}
	
	/**
	 * plotOptions gets a "series" entry (dash style, animation, turboThreshold) and an entry keyed
	 * by type holding data labels, marker and stacking. showDataLabels, setLegend, isLegendEnable
	 * and getLegendPosition read plotOptions[type], so changing type requires rebuilding this.
	 */
	protected void setPlotOptions(JSONObject objArgs){
		
		String seriesStacking =  objArgs.has("stacking")?objArgs.getString("stacking"):null;
		JSONObject options = new JSONObject();
		options.put("dataLabels",getDataLabelsJSON(objArgs));
		options.put("marker",getLabelMarkerJSON(objArgs));
		options.put("stacking",seriesStacking);
		options.put("borderWidth",0); // no border
		// Line-type charts get zIndex 4 on their type entry.
		if(type.contains("line")) { options.put("zIndex","4"); }
		
		this.plotOptions = new JSONObject();
	
		this.plotOptions.put("series",getSeriesJSON(objArgs));
		this.plotOptions.put(type, options);
		
	}
	
	/**
	 * Rebuilds xAxis from objArgs. Plot-line entries may be objects with a "value" or plain
	 * strings, and each gets colors and styles through getPlotLinesJson. lineWidth and tickWidth
	 * are 1 only when "xLabel" is true, and tickmarkPlacement is "between" only when grouping is
	 * on.
	 */
	protected void setXAxis(JSONObject objArgs){
		JSONArray plotLinesObj=new JSONArray();
		 
		String xAxisTitle = objArgs.has("xAxisTitle")?objArgs.getString("xAxisTitle"):"";
		JSONArray xPLines = objArgs.has("xPlotLines") ? objArgs.getJSONArray("xPlotLines") : null;
		xAxis = new JSONObject();
		xAxis.put("categories",new JSONArray());
						
		if(xAxis != null && !xAxis.has("title")){			
			xAxis.put("title", getTitleJSON(xAxisTitle, false,true));	
		}
				
		if(xPLines != null && xPLines.length() >0 ){
			
			JSONObject pl=null;
			String plval = null ;
			for(int i=0; i< xPLines.length(); i++ ){
			
				if(xPLines.get(i) instanceof JSONObject){
					pl = xPLines.getJSONObject(i);
					plval = pl.has("value") ? pl.getString("value") : null;
					
				}
				else if(xPLines.get(i) instanceof String){
					plval = xPLines.getString(i);
				}

				// X plot lines use axis index 0 and their position in the array, so ids read
				// "xplot-line0_i".
				plotLinesObj = getPlotLinesJson(plotLinesObj, plval,0, i, false,pl);
				
			}
			
			xAxis.put("plotLines",plotLinesObj);
		}
		xAxis.put("labels",getXAxisLabelsJson(objArgs));
		xAxis.put("lineWidth",objArgs.has("xLabel")&&objArgs.getBoolean("xLabel")?1:0);
		xAxis.put("tickWidth",objArgs.has("xLabel")&&objArgs.getBoolean("xLabel")?1:0);
		xAxis.put("lineColor","#DDDDDD");
		xAxis.put("reversed", objArgs.has("reversed") ? objArgs.getBoolean("reversed"): false);
		xAxis.put("tickmarkPlacement", isGrouping?"between":"on");
		// Hidden x labels remove tick marks. TIME major types also show the first and last labels
		// on a non-ordinal axis.
		if(objArgs.has("xLabel") && !objArgs.getBoolean("xLabel")){
			
			xAxis.put("tickLength", 0);
			if(getMajorType().contains("TIME")){
				xAxis.put("ordinal",false);
				xAxis.put("showFirstLabel",true);
				xAxis.put("showLastLabel",true);
			}
			
		}
			
		
	}
	
	/**
	 * Rebuilds yAxis from objArgs "yAxis", or else from "co".yAxis. With "isSingleYAxis" true, one
	 * axis object is made per source entry, and entry 0 also reads minorTickInterval,
	 * gridLineWidth and a "prevMin" fallback. Otherwise only the first entry is used. A title
	 * comes from "yAxistitle" or from title.text.
	 */
	protected void setYAxis(JSONObject objArgs){
		JSONObject cOptions = objArgs.has("co") ? objArgs.getJSONObject("co") : null;
		JSONArray yAxisObj =  objArgs.has("yAxis")? objArgs.getJSONArray("yAxis") :  cOptions != null && cOptions.has("yAxis") ? cOptions.getJSONArray("yAxis") : null;
		yAxis = new JSONArray();
		JSONObject city = yAxisObj!=null && yAxisObj.length()>0 ? yAxisObj.getJSONObject(0):new JSONObject();
		
		if(objArgs.has("isSingleYAxis") && objArgs.getBoolean("isSingleYAxis")){
			for(int index=0; index<(yAxisObj!=null?yAxisObj.length():0);index++){
				if(index == 0){
					city = yAxisObj != null ? yAxisObj.getJSONObject(0) : new JSONObject();
					JSONObject yaxis_0 = new JSONObject();
					String yaxisTitle = "";
					if(city.has("yAxistitle")){
						yaxisTitle = city.getString("yAxistitle");
					}else if(city.has("title")){
						yaxisTitle = city.getJSONObject("title").getString("text");
					}
					yaxis_0.put("title", getTitleJSON(yaxisTitle, false,true));
					yaxis_0.put("scaleFactor",city.has("scaleFactor")?city.getDouble("scaleFactor"):1);
					yaxis_0.put("prefix",city.has("prefix")?city.getString("prefix"):"");
					yaxis_0.put("suffix",city.has("suffix")?city.getString("suffix"):"");
					yaxis_0.put("nfCode",city.has("nfCode")?city.getString("nfCode"):"DEFAULT");
					yaxis_0.put("labels",getYAxisLabelsJson(city.has("yLabel")?city.getBoolean("yLabel"):
					city.has("labels")?city.getJSONObject("labels").getBoolean("enabled"):true,0));
					// The min fallback chain is yMin, min, then prevMin. prevMin is saved by
					// updateLogarithmicScale, so turning log scale off and rebuilding restores the
					// earlier minimum.
					yaxis_0.put("min",city.has("yMin")?city.get("yMin"):city.has("min")?city.get("min"):city.has("prevMin")?city.get("prevMin"):null);
					yaxis_0.put("max",city.has("yMax")?city.get("yMax"):city.has("max")?city.get("max"):null);
					yaxis_0.put("tickInterval",city.has("yInterval")?city.getString("yInterval"):
					city.has("tickInterval")?city.get("tickInterval"):
					city.has("prevInterval")?city.get("prevInterval"):null);
					yaxis_0.put("minorTickInterval",objArgs.has("minorTickInterval")?objArgs.getString("minorTickInterval"):null);
					// Uses majorGridLineWidth unless it is null or "", then gridLineWidth, and
					// otherwise 1.
					yaxis_0.put("gridLineWidth",city.has("majorGridLineWidth") && city.get("majorGridLineWidth")!=null &&
					!city.get("majorGridLineWidth").equals("")?city.getInt("majorGridLineWidth"):city.has("gridLineWidth")?city.getInt("gridLineWidth"):1);
					JSONArray plArray = city.has("plotLines")?city.getJSONArray("plotLines"):null;
					JSONArray yPLines = null;
					if(plArray!=null){
						for(int i=0; i< plArray.length(); i++ ){
							// An object entry without "value" or a blank value is skipped, so no
							// plot line is made for it.
							String plval = plArray.get(i) instanceof JSONObject ? plArray.getJSONObject(i).has("value") ? plArray.getJSONObject(i).getString("value") : null  : plArray.getString(i);
						
							if(plval != null && !plval.equals("") && !(plArray.get(i) instanceof JSONObject) ){
							
								yPLines = getPlotLinesJson(yPLines, plval, index, i,true,null);
							
							}else if(plval != null && !plval.equals("") && plArray.get(i) instanceof JSONObject){
							
								yPLines = getPlotLinesJson(yPLines, plval, index,i,true,plArray.getJSONObject(i));
							
							}
						}
						// The primary axis gets "plotLines" only when at least one line was built.
						// Secondary axes below always get the key.
						if(yPLines != null && yPLines.length() > 0)
							yaxis_0.put("plotLines",yPLines);
					}
					else{
						// A single legacy "plotLineValue" becomes one plot line with id
						// "plot-line0_0".
						yaxis_0.put("plotLines",city.has("plotLineValue")?getPlotLinesJson(null, city.getString("plotLineValue"), 0,0, true,null):null);
					}
					yaxis_0.put("gridLineColor",city.has("gridLineColor")?city.getString("gridLineColor"):"#dddddd");
					yaxis_0.put("minorGridLineColor",city.has("minorGridLineColor")?city.getString("minorGridLineColor"):"rgba(221,221,221,0.5");
					yaxis_0.put("type", city.has("type") ? city.getString("type") : "linear"); //By default, it's a linear axis
					yaxis_0.put("baseValue", city.has("baseValue") ? city.getInt("baseValue") : 10); //By default, it's 10
					yaxis_0.put("reversed",city.has("reversed") ? city.getBoolean("reversed") : false);
					yaxis_0.put("opposite", city.has("opposite") ?city.getBoolean("opposite"):false);
					yAxis.put(yaxis_0);
				}
				else{
					city = yAxisObj != null && index<yAxisObj.length()? yAxisObj.getJSONObject(index) : new JSONObject();
					String yaxisTitle = "";
					if(city.has("yAxistitle")){
						yaxisTitle = city.getString("yAxistitle");
					}else if(city.has("title")){
						yaxisTitle = city.getJSONObject("title").getString("text");
					}
					JSONObject yaxis_1 = new JSONObject();
					yaxis_1.put("title", getTitleJSON(yaxisTitle, false,true));
					// Secondary axis titles are rotated 270 degrees with a margin of 20.
					yaxis_1.getJSONObject("title").put("rotation", 270);
					yaxis_1.getJSONObject("title").put("margin", 20);
					yaxis_1.put("opposite", true);
					yaxis_1.put("scaleFactor",city.has("scaleFactor")?city.getDouble("scaleFactor"):1);
					yaxis_1.put("prefix",city.has("prefix")?city.getString("prefix"):"");
					yaxis_1.put("suffix",city.has("suffix")?city.getString("suffix"):"");
					yaxis_1.put("nfCode",city.has("nfCode")?city.getString("nfCode"):"DEFAULT");
					yaxis_1.put("labels",getYAxisLabelsJson(city.has("yLabel")?city.getBoolean("yLabel"):
						city.has("labels")?city.getJSONObject("labels").getBoolean("enabled"):true,index));
					yaxis_1.put("min",city.has("yMin")?city.get("yMin"):city.has("min")?city.get("min"):null);
					yaxis_1.put("max",city.has("yMax")?city.get("yMax"):city.has("max")?city.get("max"):null);
					yaxis_1.put("tickInterval",city.has("yInterval")?city.getString("yInterval"):city.has("tickInterval")?city.get("tickInterval"):null);
					JSONArray plArray1 = city.has("plotLines")?city.getJSONArray("plotLines"):null;
					JSONArray yPLines1 = null;
					if(plArray1!=null){
						for(int i=0; i< plArray1.length(); i++ ){
							String plval = plArray1.get(i) instanceof JSONObject ? plArray1.getJSONObject(i).has("value") ? plArray1.getJSONObject(i).getString("value") : null  : plArray1.getString(i);
						
							if(plval != null && !plval.equals("") && !(plArray1.get(i) instanceof JSONObject) ){
							
								yPLines1 = getPlotLinesJson(yPLines1, plval, index, i,true,null);
							
							}else if(plval != null && !plval.equals("") && plArray1.get(i) instanceof JSONObject){
							
								yPLines1 = getPlotLinesJson(yPLines1, plval, index,i,true,plArray1.getJSONObject(i));
							
							}
						}
						yaxis_1.put("plotLines",yPLines1);
					}
					else{
						yaxis_1.put("plotLines",city.has("plotLineValue")?getPlotLinesJson(null, city.getString("plotLineValue"), 0,0, true,null):null);
					}

					yaxis_1.put("gridLineColor",city.has("gridLineColor")?city.getString("gridLineColor"):"#dddddd");
					yaxis_1.put("minorGridLineColor",city.has("minorGridLineColor")?city.getString("minorGridLineColor"):"rgba(221,221,221,0.5");
					yaxis_1.put("type", city.has("type") ? city.getString("type") : "linear"); //By default, it's a linear axis
					yaxis_1.put("baseValue", city.has("baseValue") ? city.getInt("baseValue") : 10); //By default, it's 10
					yaxis_1.put("reversed",city.has("reversed") ? city.getBoolean("reversed") : false);
					yaxis_1.put("opposite",city.has("opposite") ? city.getBoolean("opposite") : false);
					yAxis.put(yaxis_1);
				}
			}
		}
		else{
			// Non-single-axis charts keep only the first source entry. Every other entry is
			// ignored.
			city = yAxisObj != null ? yAxisObj.getJSONObject(0) : new JSONObject();
			String yaxisTitle = "";
			if(city.has("yAxistitle")){
				yaxisTitle = city.getString("yAxistitle");
			}else if(city.has("title")){
				yaxisTitle = city.getJSONObject("title").getString("text");
			}
			JSONObject yaxis_2 = new JSONObject();
			yaxis_2.put("title", getTitleJSON(yaxisTitle, false,true));
			yaxis_2.put("scaleFactor",city.has("scaleFactor")?city.getDouble("scaleFactor"):1);
			yaxis_2.put("prefix",city.has("prefix")?city.getString("prefix"):"");
			yaxis_2.put("suffix",city.has("suffix")?city.getString("suffix"):"");
			yaxis_2.put("nfCode",city.has("nfCode")?city.getString("nfCode"):"DEFAULT");
			yaxis_2.put("labels",getYAxisLabelsJson(city.has("yLabel")?city.getBoolean("yLabel"):
				city.has("labels")?city.getJSONObject("labels").getBoolean("enabled"):true,0));
			yaxis_2.put("min",city.has("yMin")?city.get("yMin"):city.has("min")?city.get("min"):null);
			yaxis_2.put("max",city.has("yMax")?city.get("yMax"):city.has("max")?city.get("max"):null);
			yaxis_2.put("tickInterval",city.has("yInterval")?city.getString("yInterval"):city.has("tickInterval")?city.get("tickInterval"):null);
			yaxis_2.put("minorTickInterval",objArgs.has("minorTickInterval")?objArgs.getString("minorTickInterval"):null);
			yaxis_2.put("gridLineWidth",city.has("majorGridLineWidth") && city.get("majorGridLineWidth")!=null &&
			!city.get("majorGridLineWidth").equals("")?city.getInt("majorGridLineWidth"):city.has("gridLineWidth")?city.getInt("gridLineWidth"):1);
			JSONArray plArray2 = city.has("plotLines")?city.getJSONArray("plotLines"):null;
			JSONArray yPLines2 = null;
			if(plArray2!=null){
				for(int i=0; i< plArray2.length(); i++ ){
					String plval = plArray2.get(i) instanceof JSONObject ? plArray2.getJSONObject(i).has("value") ? plArray2.getJSONObject(i).getString("value") : null  : plArray2.getString(i);
				
					if(plval != null && !plval.equals("") && !(plArray2.get(i) instanceof JSONObject) ){
					
						yPLines2 = getPlotLinesJson(yPLines2, plval, 0, i,true,null);
					
					}else if(plval != null && !plval.equals("") && plArray2.get(i) instanceof JSONObject){
					
						yPLines2 = getPlotLinesJson(yPLines2, plval, 0,i,true,plArray2.getJSONObject(i));
					
					}
				}
				yaxis_2.put("plotLines",yPLines2);
			}
			else{
				yaxis_2.put("plotLines",city.has("plotLineValue")?getPlotLinesJson(null, city.getString("plotLineValue"), 0,0, true,null):null);
			}

			yaxis_2.put("gridLineColor",city.has("gridLineColor")?city.getString("gridLineColor"):"#dddddd");
			yaxis_2.put("type", city.has("type") ? city.getString("type") : "linear"); //By default, it's a linear axis
			yaxis_2.put("baseValue", city.has("baseValue") ? city.getInt("baseValue") : 10); //By default, it's 10
			yaxis_2.put("minorGridLineColor",city.has("minorGridLineColor")?city.getString("minorGridLineColor"):"rgba(221,221,221,0.5");
			yaxis_2.put("reversed",city.has("reversed") ? city.getBoolean("reversed") : false);
			yaxis_2.put("opposite",city.has("opposite") ? city.getBoolean("opposite") : false);
			yAxis.put(yaxis_2);
		}
	}

	/**
	 * Builds a blank axis with default labels, number format and grid width. Only the grid colors
	 * are copied from city, and it sits opposite when index is greater than 0.
	 */
	public JSONObject createNewYAxisObject(int index, JSONObject city){
		JSONObject yaxis_dual = new JSONObject();
		String yaxisTitle = "";
		yaxis_dual.put("title", getTitleJSON(yaxisTitle, false, true));
		yaxis_dual.put("labels", getYAxisLabelsJson(true, 0));
		yaxis_dual.put("scaleFactor", 1);
		yaxis_dual.put("prefix", "");
		yaxis_dual.put("suffix", "");
		yaxis_dual.put("nfCode", "DEFAULT");
		yaxis_dual.put("minorTickInterval", 0);
		yaxis_dual.put("gridLineWidth",  1);
		String gridLineColor = city!=null && city.has("gridLineColor") ? city.getString("gridLineColor") : "#dddddd";
		String minorGridLineColor = city!=null && city.has("minorGridLineColor") ? city.getString("minorGridLineColor") : "rgba(221,221,221,0.5";
		yaxis_dual.put("gridLineColor", gridLineColor);
		yaxis_dual.put("minorGridLineColor", minorGridLineColor);
		yaxis_dual.put("opposite",index>0?true:false);
		
		return yaxis_dual;
	}
	
	/**
	 * An existing x-axis title is kept as it is, yet the chart is still marked modified.
	 */
	public void setXAxisTitle(String xAxisTitle){
		
		if(this.xAxis != null && !this.xAxis.has("title")){
			this.xAxis.put("title", getTitleJSON(xAxisTitle, false,true));
		}
		this.setModified(true);
	}
	
	/**
	 * The series argument is a y-axis index. An existing title is kept as it is.
	 */
	public void setYAxisTitle(int series, String yAxisTitle){
		
		JSONObject city = this.yAxis.getJSONObject(series);
		if(!city.has("title")){
			city.put("title", getTitleJSON(yAxisTitle, false,true));
		}
		this.setModified(true);
	}
	
	public String getXAxisTitle(){
		return this.xAxis.getJSONObject("title").getString("text");
	}
	
	/**
	 * Returns "" when there are no y axes. An out-of-range index still throws.
	 */
	public String getYAxisTitle(int series){
		return this.yAxis!=null && !this.yAxis.isEmpty() ?  this.yAxis.getJSONObject(series).getJSONObject("title").getString("text") : "";
	}
	
	public void setZoomType(String zoomType){
		this.chart.put("zoomType", zoomType);
	}
	
	/**
	 * Sets all three trendline settings together. The degree applies to polynomial trendlines.
	 */
	public void setTrendLineDetails(boolean showTrendLine, String trendLineType, int trendLineDegree){
		trendline = showTrendLine;
		trendlineType = trendLineType;
		polynomialDegree = trendLineDegree;
	}
	
	public void setTrendLineType(String type){
		trendlineType = type;
	}
	
	public void setTrendLineOrder(int order){
		polynomialDegree = order;
	}
	
	/**
	 * This would return the autoExpand property of dataranges
	 * @return
	 */
	public boolean isAutoExpand(){
		return this.isAutoExpand;
	}
	/**
	 * To set the autoExpand 
	 * @param autoExpand
	 */
	public void setAutoExpand(boolean autoExpand){
		this.isAutoExpand = autoExpand;
	}
	
	/**
	 * To enable or disable data aggregation
	 * @param enable
	 */
	public void setAggregationEnabled(boolean enable){
		
		this.isAggregationReqd = enable ;
	}
	/**
	 * To identify whether the data aggregation is enabled or not
	 * @return
	 */
	public boolean isAggregationEnabled(){
		
		return isAggregationReqd ;
	}
	
	/**
	 * To set aggregate operation
	 * @param operation
	 */
	public void setAggregationOperation(String operation){
		this.aggreOperation = operation ;
	}
	/**
	 * To get aggregate operation
	 * @return
	 */
	public String getAggregationOperation(){
		return this.aggreOperation ;
	}
	
	
	
	public boolean isTrendLine(){
		return this.trendline;
	}
	
	public String getTrendLineType(){
		return this.trendlineType;
	}
	
	public int getTrendlineDegree(){
		return this.polynomialDegree;
	}
	
	public void setTrendlineDegree(int degree){
		this.polynomialDegree = degree;
	}
	
	public void setGrouping(boolean enableGrouping){
		isGrouping = enableGrouping;
	}
	
	public boolean isGropuing(){
		return isGrouping;
	}
	
	@SuppressWarnings("static-access")
	public void showTooltip(boolean showToolTip){
		this.toolTip.put("enabled", showToolTip);
	}
	
	public void removeCrossHairs(){
		this.toolTip.put("crossHairs", false);
	}
	
	/**
	 * Requires plotOptions[type].dataLabels, which setPlotOptions creates.
	 */
	public void showDataLabels(boolean showDataLables ){
		this.plotOptions.getJSONObject(this.type).getJSONObject("dataLabels").put("enabled", showDataLables);
		this.plotOptions.getJSONObject(this.type).getJSONObject("dataLabels").put("align", "right");
	}

	public void setColorObject(JSONObject zdata){
		styleObj.setColorObject(zdata);
	}
	
	/**
	 * For stacked charts with a vertical legend layout, the legend order is reversed.
	 * Other charts are not affected.
	 * @param legend
	 * @return
	 */
	@SuppressWarnings("static-access")
	public JSONObject refreshLegend(JSONObject legend){
		if(legend != null){
			if(this.majorType.contains("STACKED") && legend.has("layout") && legend.getString("layout").contains("vertical")){
				legend.put("reversed",true);
			}
		}
		return legend;
	}
	
	/**
	 * pulsIndex 0 disables the legend and hides series from it, and returns before any layout keys
	 * are written. 2 gives horizontal, centered, top; 3 vertical right middle; 4 vertical left
	 * middle; 5 vertical right top; any other value horizontal, centered, bottom.
	 * getLegendPosition maps these back to the same numbers.
	 */
	public void setLegend(int pulsIndex, boolean isOverlay){
		
		legend = new JSONObject();
		legend.put("floating", isOverlay);
		legend.put("borderWidth", 0); // no border
		legend.put("symbolWidth", 10);
		legend.put("symbolHeight", 10);

		String legendPos = "horizontal";
		String align = "center";
		String verticalAlign = "top";
		// Horizontal layouts are capped at 55 in height. Vertical layouts set maxHeight to null.
		String maxHeight = "55";
		if(pulsIndex==0){
			legend.put("enabled", false);
			this.plotOptions.getJSONObject(this.type).put("showInLegend", false);
			return;
		}
		else{
			legend.put("enabled", true);
			this.plotOptions.getJSONObject(this.type).put("showInLegend", true);
			if(pulsIndex==2){
					verticalAlign = "top";
					"".equals(title.getString("text"));
					"".equals(subTitle.getString("text"));
			}
			else if(pulsIndex==3){
					legendPos = "vertical";
					align = "right";
					verticalAlign ="middle";
					maxHeight = null;
			}
			else if(pulsIndex==4){
					legendPos = "vertical";
					align = "left";
					verticalAlign ="middle";
					maxHeight = null;
			}
			else if(pulsIndex==5){
					legendPos = "vertical";
					align = "right";
					verticalAlign ="top";
					maxHeight = null;
			}
			else{
					verticalAlign = "bottom";
			}
		}
		legend.put("layout", legendPos);
		legend.put("align", align);
		legend.put("verticalAlign", verticalAlign);
		legend.put("y", 0);
		legend.put("maxHeight", maxHeight);
		// Stacked charts with a vertical legend list their items in reverse, matching
		// refreshLegend.
		if(this.majorType.contains("STACKED") && legendPos.contains("vertical")){
				legend.put("reversed",true);
		}
		legend.put("itemStyle",getLegendItemStyleJson());
		this.setModified(true);
	}
	
	/**
	 * Only the primary y axis is affected.
	 */
	public void setMajorGridline(boolean showMajorGridline){
		this.yAxis.getJSONObject(0).put("gridLineWidth", showMajorGridline?1:0);
	}
	
	public void setMinorGridline(boolean showMinorGridline){
		// "auto" shows minor grid lines and null hides them.
		this.yAxis.getJSONObject(0).put("minorTickInterval", showMinorGridline?"auto":null);
	}

	
	public void setAnimation(boolean animation){
		this.plotOptions.getJSONObject("series").put("animation",animation);
	}
	
	public void setTooltip(boolean toolTip){
		this.toolTip.put("enabled",toolTip);
	}
	
	protected void setVirtualChartIntegration(boolean isVcIntegration){
		isVirtualChartIntegration = isVcIntegration;
	}
	
	protected boolean isVirtualChartIntegration(){
		return isVirtualChartIntegration;
	}
	
	public String getChartId() {
		return chartId;
	}
	
	/**
	 * true marks both save and regeneration. false clears only the save flag and leaves a pending
	 * regeneration in place.
	 */
	public void setModified(boolean isModified) {
		setSaveRequired(isModified);
		if(isModified)
			setReGenRequired(isModified);
	}
	
	public void setSaveRequired(boolean isModified){
		this.isSaveRequired=isModified;
	}
	
	public void setReGenRequired(boolean isModified){
		this.isReGenRequired=isModified;
	}
	
	public void setDeleted(boolean isDeleted) {
		this.isDeleted = isDeleted;
	}
	
	/**
	 * Reports the save flag only.
	 */
	public boolean isModified() {
		return isSaveRequired;
	}
	
	public boolean isReGenRequired() {
		return isReGenRequired;
	}
	
	public boolean isDeleted() {
		return isDeleted;
	}

	public void setDataRange(Sheet sheet, String ranges) {
		
		this.ranges = getRangesFromString(sheet, ranges);
		setModified(true);
	}
	
	/**
	 * A null list gives a fresh empty list, so additions to it are lost. Otherwise the live list
	 * comes back, and isRangeAffected edits it through this getter.
	 */
	public List<Range> getDataRange() { 
		
		return ranges == null ? new ArrayList<Range>() : ranges;
	}
	
	public void setType(String type) {
		this.type = type;
		setModified(true);
	}
	
	public String getType() {
		return type;
	}

	public void setSeriesIn(String seriesIn) {
		this.seriesIn = seriesIn;
		setModified(true);
	}

	public String getMajorType() {
		return majorType;
	}

	public String getSheetName() {
		return sheetName;
	}
	
	public String getSeries() {
		return seriesIn;
	}

	public boolean isFirstRowAsLabel() {
		return firstRowAsLabel;
	}

	public boolean isFirstColAsLabel() {
		return firstColAsLabel;
	}

	public boolean isSingleYAxis() {
		return isSingleYAxis;
	}

	/**
	 * Every setter used here also marks the chart modified.
	 */
	public void setPosition(String sRow, String sCol, String sRowDiff, String sColDiff, String left, String top) {
		this.sRow = sRow;
		this.sCol = sCol;
		this.sRowDiff = sRowDiff;
		this.sColDiff = sColDiff;
		setTop(top);
		setLeft(left);
		setModified(true);
	}
	/**
	 * Accepts N, V, L, S, L_S and S_V in any case, and any value for PIE or DOUGHNUT major types.
	 * Anything else becomes "V"; for example "L_P" on a COL chart is stored as "V".
	 */
	public void setDataLabel(String dataLabel) {
		boolean isValid = validateDataLabelsAgainstChartType(dataLabel,this.getMajorType());
		if(isValid)
			this.dataLabel = dataLabel;
		else
			this.dataLabel = "V";
		setModified(true);
	}
	
	public String getDataLabel() {
		return this.dataLabel;
	}
	
	public void setCombineRange(String combineRange){
		this.combineRange = combineRange;
	}

	public String getCombineRange() {
		return this.combineRange;
	}

	
	public void setSize(String width, String height) {
		setWidth(width);
		setHeight(height);
	}
	
	public void setWidth(String width) {
		this.width = width;
		setModified(true);
	}
	
	public String getWidth() {
		return width;
	}
	
	public void setHeight(String height) {
		this.height = height;
		setModified(true);
	}
	
	public String getHeight() {
		return height;
	}

	public void setTop(String top) {
		this.top = top;
		setModified(true);
	}

	public String getTop() {
		return top;
	}

	public void setLeft(String left) {
		this.left = left;
		setModified(true);
	}

	public String getLeft() {
		return left;
	}
	public JSONObject getFilterOptions() {
		return filterOptions;
	}

	public void setFilterOptions(JSONObject filterOptions) {
		this.filterOptions = filterOptions;
	}

	public void setName(String chartTitle) {
		this.name = chartTitle;
		setModified(true);
	}
	
	public String getName() {
		return this.name;
	}
	
	/**
	 * When a title JSON already exists the argument is ignored, and chartTitle is copied from its
	 * text.
	 */
	public void setChartTitle(String title){
		if(this.title == null){
			this.chartTitle = title;
			setTitle(title);
		}
		else{
			this.chartTitle = this.title.has("text") ? this.title.getString("text") : "";
		}
		setModified(true);
	}
	
	public void setPublicChartName(String publicChartName){
		this.publicChartName = publicChartName;
	}
	
	public String getPublicChartName(){
		return this.publicChartName;
	}
		
	/**
	 * Needs plotOptions[type].showInLegend, which setLegend writes. getBoolean throws when it is
	 * absent.
	 */
	public boolean isLegendEnable(){
		return this.plotOptions.getJSONObject(this.type).getBoolean("showInLegend");
	}

	public void setMarker(boolean isMarker){
		this.marker =  isMarker;
	}

	public boolean getMarker(){
		return marker;
	}
	
	/**
	 * Stores enclosed sheet name + "." + range text, or null when either is missing. isValidRange
	 * and getRangesFromString read this form back.
	 */
	public void setTitleRangeJSON(String sheetName, Range range ){
		this.rangeJSON.put("titleRange",sheetName!=null && range!=null ? CellUtil.getSheetNameEnclosed(sheetName)+"."+range.toString() : null );
	}
	
	/**
	 * The sheetName argument is not used, because setRangeHeaders already prefixes each entry.
	 */
	public void setHeaderRangeJSON(String sheetName,String range){
		this.rangeJSON.put("headerRange",range);
	}
	
	public void setSubTitleRangeJSON(String sheetName, Range range ){
		this.rangeJSON.put("subtitleRange", sheetName!=null && range!=null ? CellUtil.getSheetNameEnclosed(sheetName)+"."+range.toString() : null);
	}
	
	public void setXTitleRangeJSON(String sheetName, Range range ){
		this.rangeJSON.put("xtitleRange", sheetName!=null && range!=null ? CellUtil.getSheetNameEnclosed(sheetName)+"."+range.toString() : null);
	}
	
	public void setYTitleRangeJSON(String sheetName, Range range ,int val){
		this.rangeJSON.put("ytitleRange"+val, sheetName!=null && range!=null ? CellUtil.getSheetNameEnclosed(sheetName)+"."+range.toString() : null);
	}
	
	public void setFilterColumnRangeJSON(String sheetName,Range range){
		this.rangeJSON.put("filterColumn",sheetName!=null && range!=null ? CellUtil.getSheetNameEnclosed(sheetName)+"."+range.toString() : null);
	}
	
	/**
	 * Text without "." is returned unchanged. Text whose sheet exists is returned unchanged, with
	 * quotes stripped only for the lookup. Text naming a missing sheet gives null.
	 */
	public static String isRangeContainValidSheetName(Workbook wb , String sheetRange ){
		if(sheetRange.contains(".")) {
			StringTokenizer st = new StringTokenizer(sheetRange,".");
			if(st.hasMoreTokens()){
				String sheetName  = st.nextToken();
				sheetName = (sheetName.startsWith("'") && sheetName.endsWith("'")) ? sheetName.substring(1, sheetName.length()-1) : sheetName;
				Sheet sheet = wb.getSheet(sheetName);
				if( sheet != null){
					return sheetRange;
				}else{
					LOGGER.log(Level.INFO,"[CHART] Range Contains Invalid Sheet Name or Delete Sheet Name {0}", new Object[] { sheetRange });
					return null;
				}
			}
		}
		return sheetRange;
		 
	}
	
	/**
	 * Splits on ";" and, for each token, quotes the sheet name, tries it as a named expression,
	 * and otherwise parses it as an A1 reference relative to row 0, column 0 of sheet. Tokens on
	 * missing sheets or that fail to parse are dropped, so the list can be shorter than the token
	 * count and later positions shift. "" gives an empty list.
	 */
	public static List<Range> getRangesFromString(Sheet sheet, String ranges){
			StringTokenizer st = new StringTokenizer(ranges, ";");
			Workbook workBook = sheet.getWorkbook();
			List<Range> listOfRanges = new ArrayList<Range>();
			
			while(st.hasMoreTokens()){
				
				String baseCellRange = CellUtil.getCellReference(sheet, 0, 0, true, false, false);
				String rangeStr = st.nextToken();
				LOGGER.log(Level.INFO,"[CHART] Going to Generate Range from String {0} with baseCellRange {1}", new Object[] { rangeStr, baseCellRange });
				String str = encloseSheetNameWithApostrophe(rangeStr);

				NamedExpression nExp = workBook.getNamedExpression(str) ;
				Range range = null;
				rangeStr = isRangeContainValidSheetName( workBook, str);
				try{
					if(nExp == null && rangeStr != null){
						range = new Range(workBook, rangeStr, baseCellRange, CellReference.ReferenceMode.A1, false);
					}
					else if(nExp != null){
						range =  NamedExpression.getRange(nExp, sheet, 0, 0);
					}
				}
				catch(SheetEngineException ee){
					LOGGER.log(Level.INFO,"Invalid Data Range {0}", ee);
				}
				if(range != null) {
					listOfRanges.add(range);
				}
			}
			return listOfRanges;
		}
	
	/**
	 * Returns "{}" when no cellRef holder exists.
	 */
	public String getRangeJSON(){
		return (this.rangeJSON==null) ?  new JSONObject().toString() :  this.rangeJSON.toString();
	}
	/**
	 * flag true with isAxis false gives the bold 16px black chart-title style. isAxis gives the
	 * 12px axis-title style, and the remaining case, used for subtitles, gives 12px in a different
	 * gray. flag is unboxed, so it must not be null.
	 */
	public JSONObject getTitleJSON(String val, Boolean  flag, boolean isAxis){
		
		// this method is common to all chart types
		JSONObject title = new JSONObject();
		title.put("text",Utility.getDecodedString(val));
		title.put("useHTML",true);
		if( multiAxisCharts.contains( this.getMajorType() )){ title.put("isAxisDirty", false); }
		JSONObject titleStyle = new JSONObject();
		
		if(flag && !isAxis){
			titleStyle.put("fontWeight","bold");
			titleStyle.put("fontSize", "16px");
			titleStyle.put("color", "#000000");
		}
		else{
			if(isAxis){
				titleStyle.put("fontSize", "12px");
				titleStyle.put("color","#3D3D3D");
			}else{
				titleStyle.put("fontSize", "12px");
				titleStyle.put("color","#2D2D2D");
			}
		}
		
		title.put("style", titleStyle);
		
		return title;
	}
	
	
	/**
	 * The color comes from the style store for this axis and line, then plObject "color", then a
	 * default chosen by axis index mod 3 (axis 0 and 3 red, 1 green, 2 blue). The dash style comes
	 * from plObject, then the store, then "ShortDash". The line is appended to pLines, which is
	 * created when null.
	 */
	private JSONArray getPlotLinesJson( JSONArray pLines, String plval, int Xind, int ind , boolean isY_PlotLine,JSONObject plObject ){
		
		// check for the plotline Color or yaxis to plot is available yAxis.index
		String plColor = getPlotLineColor(Xind, ind, isY_PlotLine ? "plotLine" : "xplotLine");
		String plDashStyle = plObject != null && plObject.has("dashStyle") ? plObject.getString("dashStyle") : "";
		String textName = plObject != null && plObject.has("label") && plObject.getJSONObject("label").has("text") ? plObject.getJSONObject("label").getString("text") : "";
		if(plColor.isEmpty()){
			
			plColor = plObject != null && plObject.has("color") ? plObject.getString("color") : "";
			
			if(plColor.isEmpty()){
				plColor = ((Xind%3) == 0) ? "#FF0000" : (((Xind%3) == 1) ? "#00FF00" : "#0000FF" );  // Red , Green , Blue
			}
		}
		
		JSONObject plotLine = new JSONObject();
		plotLine.put("value", plval);
		plotLine.put("width", 2 );
		plotLine.put("color", plColor);
		plotLine.put("isPlColorChanged", false);
		
		String key = isY_PlotLine ? "plotLineStyle" : "xplotLineStyle" ;
		
		if(plDashStyle.isEmpty()){
			
			plDashStyle = getPlotLineStyle(Xind,ind, key);
			if(plDashStyle == null ||  plDashStyle.isEmpty()){ plDashStyle = "ShortDash"; }
		
		}
		
		key = isY_PlotLine ? "plotLineTitleText" : "xplotLineTitleText" ;
		
		if(textName.isEmpty()){ textName = getPlotLineStyle(Xind, ind, key); }
		
		plotLine.put("dashStyle", plDashStyle);
		
		if(isY_PlotLine){ plotLine.put("id", "plot-line"+Xind+"_"+ind); }
		else { plotLine.put("id", "xplot-line"+Xind+"_"+ind); }
		
		key = isY_PlotLine ? "plotLineTitle" : "xplotLineTitle";
		
		JSONObject plTitleStyle = getPlotLineTitleStyle(Xind, ind, key);
		
		if(plTitleStyle.isEmpty()){
			plTitleStyle = plObject != null && plObject.has("label") && plObject.getJSONObject("label").has("style") ? plObject.getJSONObject("label").getJSONObject("style") : new JSONObject();
		}
				
		plotLine.put("label", new JSONObject());
		plotLine.getJSONObject("label").put("text", textName);
		plotLine.getJSONObject("label").put("style", plTitleStyle);
		
		// Y plot lines are drawn above x plot lines, with zIndex 6 against 4.
		if(isY_PlotLine){ plotLine.put("zIndex", 6); }
		else { plotLine.put("zIndex", 4); }
		
		if(pLines == null){
			pLines = new JSONArray();
		}
		pLines.put(plotLine);
		
		return pLines;
	}
	
	public void setIsFromExplore(boolean isZbr){
		this.isFromExplore = isZbr;
	}
	
	public boolean getIsFromExplore(){
		return this.isFromExplore;
	}
	
	private JSONObject getSeriesJSON(JSONObject objArgs){
		
		String dashLineStyle = objArgs.has("lineStyle") ? objArgs.getString("lineStyle") : "";
		boolean animationEnabled = objArgs.has("animation")
				? objArgs.getBoolean("animation") : true;
		JSONObject series = new JSONObject();
		series.put("dashStyle", dashLineStyle);
		series.put("animation", animationEnabled);
		series.put("turboThreshold", 0); // By default, it's 1000
		return series;
	}
	
	/**
	 * PIE and DOUGHNUT major types accept any label code.
	 */
	private boolean validateDataLabelsAgainstChartType(String dataLabelsVal,String chartType){
		if("N".equalsIgnoreCase(dataLabelsVal) || "V".equalsIgnoreCase(dataLabelsVal) ||
				"L".equalsIgnoreCase(dataLabelsVal)  || "S".equalsIgnoreCase(dataLabelsVal) 
				|| "L_S".equalsIgnoreCase(dataLabelsVal)  || "S_V".equalsIgnoreCase(dataLabelsVal) 
				|| chartType.contains("PIE") || chartType.contains("DOUGHNUT")) {
			return true;
		}
		return false;
	}
	/**
	 * Any non-empty code other than "N" enables data labels. The branches only log, so every
	 * accepted code yields the same JSON.
	 */
	private JSONObject getDataLabelsJSON(JSONObject objArgs){

		JSONObject dataLabelsJSONObject = new JSONObject();
		String dataLabels = objArgs.has("lf")?objArgs.getString("lf"):null;
		boolean showDataLables = false;
		if(dataLabels!=null && !"".equals(dataLabels) && !"N".equalsIgnoreCase(dataLabels))
		{
			if(("V").equalsIgnoreCase(dataLabels)){

				LOGGER.log(Level.INFO, ">>>> [CHART] LABEL>>>>>");
			}
			else if(("L").equalsIgnoreCase(dataLabels)){
			
				LOGGER.log(Level.INFO, ">>>>>>> [CHART] LABEL>>>>>");

			}else if(("P").equalsIgnoreCase(dataLabels)){
				
				LOGGER.log(Level.INFO, ">>>>>>> [CHART] LABEL>>>>>");

			}else if(("L_P").equalsIgnoreCase(dataLabels)){
							
				LOGGER.log(Level.INFO, ">>>>>>> [CHART] LABEL>>>>>");

			}else if(("S").equalsIgnoreCase(dataLabels)){

				LOGGER.log(Level.INFO, ">>>>>>> [CHART] LABEL>>>>>");
			}else if(("S_V").equalsIgnoreCase(dataLabels)) {
				
				LOGGER.log(Level.INFO, ">>>>>>> [CHART] LABEL>>>>>");
				
			}else if(("L_V").equalsIgnoreCase(dataLabels)) {

				LOGGER.log(Level.INFO, ">>>>>>> [CHART] LABEL>>>>>");

			}else if(("S_P").equalsIgnoreCase(dataLabels)) {

				LOGGER.log(Level.INFO, ">>>>>>> [CHART] LABEL>>>>>");

			}else if(("V_P").equalsIgnoreCase(dataLabels)) {

				LOGGER.log(Level.INFO, ">>>>>>> [CHART] LABEL>>>>>");

			}

			showDataLables = true;
		}
		dataLabelsJSONObject.put("enabled",showDataLables);
		return dataLabelsJSONObject;
	}
	
	/**
	 * Returns null when markers are on, which is also the default.
	 */
	private JSONObject getLabelMarkerJSON(JSONObject objArgs){
		
		boolean isMarker = objArgs.has("isMarker") ? objArgs.getBoolean("isMarker") : true ;
		
		JSONObject options = null;
		if(!isMarker){
			
			options = new JSONObject();
			options.put("enabled",isMarker);
		}
		
		
		return options;
	}
	
	/**
	 * "auto" clears the rotation. Any other value is stored as given.
	 */
	public void updateSlant(JSONObject objArgs){
		String slant = objArgs.has("slant")?objArgs.getString("slant"):null;
		xAxis.getJSONObject("labels").put("rotation",("auto".equals(slant))?null:slant);
	}
	
	public void updateStaggerLines(JSONObject objArgs){
		String staggerLines = objArgs.has("staggerLines")?objArgs.getString("staggerLines"):null;
		xAxis.getJSONObject("labels").put("staggerLines", staggerLines );
	}
	
	
	/**
	 * Only y-axis plot lines are handled. With "plValue", a new line is built and set at plIndex
	 * in the existing array, or becomes the only line of a new array. Without it, the line at
	 * plIndex is removed by copying every other line into a new array.
	 */
	public void addPlotLines(JSONObject objArgs){
		String plValue = objArgs.has("plValue")?objArgs.getString("plValue"):null;
		boolean isYAxis = objArgs.has("isYAxis")?objArgs.getBoolean("isYAxis"):false;
		int index = objArgs.has("index")?objArgs.getInt("index"):-1;
		int plIndex = (objArgs.has("plIndex") && !objArgs.get("plIndex").equals(""))?objArgs.getInt("plIndex"):-1;
		if(isYAxis && index != -1 ){
			
			JSONObject city = yAxis.getJSONObject(index);
			if(plValue != null ){
				// NEW PLOTLINE CREATION
				JSONArray plObject =  plIndex != -1 ? getPlotLinesJson( null, plValue, index, plIndex, isYAxis, null ) : getPlotLinesJson( null, "", index, plIndex, isYAxis, null );
				JSONObject newPlotline = plObject.length() >0 ? plObject.getJSONObject(0) : null;
				if(city.has("plotLines")){
					city.getJSONArray("plotLines").put(plIndex, newPlotline);
				}
				else{
					JSONArray yAxisPlotlines = new JSONArray();
					yAxisPlotlines.put(newPlotline);
					city.put("plotLines", yAxisPlotlines);
				}
				
			}
			else if(plIndex != -1 && city.has("plotLines")){
				JSONArray plotLines = city.getJSONArray("plotLines");
				JSONArray newLines = new JSONArray();
				for(int i=0 ; i< plotLines.length() ; i++ ){
					if(i != plIndex)
						newLines.put(plotLines.getJSONObject(i));
				}
				city.put("plotLines", newLines);
			}
		}
	}
	
	/**
	 * The minimum is stored as text. A missing or negative index leaves every axis unchanged.
	 */
	public void updateMin(JSONObject objArgs){
		int index = -1;
		String min = objArgs.has("min")?objArgs.getString("min"):null;
		if(objArgs.has("index")){
			index =  objArgs.getInt("index");
		}
		if(index>= 0){
			yAxis.getJSONObject(index).put("min", min);
		}
		
	}
	
	/**
	 * A request that is not for a y axis, or has a negative index, reverses the x axis.
	 */
	public void updateReverse(JSONObject objArgs){
		// by default,both the axes wouldn't be reversed
		boolean isReverse = objArgs.has("reversed")?objArgs.getBoolean("reversed"):false;
		boolean isYAxis = objArgs.has("isYAxis")?objArgs.getBoolean("isYAxis"):false;
		int index = objArgs.has("index")?objArgs.getInt("index"):-1;
		
		if(isYAxis && index >= 0){
			yAxis.getJSONObject(index).put("reversed", isReverse);
		}
		else{
			xAxis.put("reversed",isReverse);
		}
		
	}
	
	/**
	 * Turning log scale on saves the current min and interval as prevMin and prevInterval, then
	 * forces both to 1. Turning it off restores them, or null when nothing was saved. The axis
	 * type follows the flag.
	 */
	public void updateLogarithmicScale(JSONObject objArgs){
		// by default no logarithmic scale would be set
		boolean isLog = objArgs.has("logarithmic")?objArgs.getBoolean("logarithmic"):false;
		int index = objArgs.has("index")?objArgs.getInt("index"):-1;
		if(index>= 0){
			
			JSONObject city = yAxis.getJSONObject(index);
			if(isLog){
				//Min & Tick Interval would be set to 1
				yAxis.getJSONObject(index).put("prevMin", city.has("yMin")?city.get("yMin"):city.has("min")?city.get("min"):null);
				yAxis.getJSONObject(index).put("prevInterval", city.has("yInterval")?city.getString("yInterval"):city.has("tickInterval")?city.get("tickInterval"):null);
				yAxis.getJSONObject(index).put("min",1);
				yAxis.getJSONObject(index).put("tickInterval",1);
				
			}
			else{
				
				yAxis.getJSONObject(index).put("min",city.has("prevMin")?city.get("prevMin"):null);
				yAxis.getJSONObject(index).put("tickInterval",city.has("prevInterval")?city.get("prevInterval"):null);
				
			}
			
			yAxis.getJSONObject(index).put("type", isLog?"logarithmic":"linear");
		}		
			
	}
	
	/**
	 * Defaults to 2 when "baseValue" is missing or "", unlike the default of 10 used by setYAxis.
	 */
	public void updateBaseValue(JSONObject objArgs){
		int baseValue = objArgs.has("baseValue") && !objArgs.get("baseValue").equals("") ? objArgs.getInt("baseValue") : 2 ;
		int index = objArgs.has("index") ? objArgs.getInt("index"):-1 ;
		
		if(index>= 0){
			
			yAxis.getJSONObject(index).put("baseValue", baseValue);
		}
	
	}
	
	public void updateMax(JSONObject objArgs){
		int index = -1;
		String max = objArgs.has("max")?objArgs.getString("max"):null;
		if(objArgs.has("index")){
			index =  objArgs.getInt("index");
		}
		if( index>= 0){
			yAxis.getJSONObject(index).put("max", max);
		}
	}
	
	public void updateInterval(JSONObject objArgs){
		int index = -1;
		String interval = objArgs.has("interval")?objArgs.getString("interval"):null;
		if(objArgs.has("index")){
			index =  objArgs.getInt("index");
		}
		if(index>= 0){
			yAxis.getJSONObject(index).put("tickInterval", interval);
		}
	}
	
	/**
	 * Without a style argument, the x-axis title's current style is copied to the labels. The
	 * result is recorded under "xAxisLabels" in the style store.
	 */
	public void updateXAxisLabelsStyle(JSONObject objArgs){
		JSONObject pStyle = objArgs.has("style")?objArgs:xAxis.getJSONObject("title");
		pStyle = pStyle.getJSONObject("style");
		xAxis.getJSONObject("labels").put("style", pStyle);
		styleObj.setBasicStyles("xAxisLabels", pStyle.toString(), null, false);
	}
	
	/**
	 * Hiding x labels also zeroes the axis line and tick width. Showing them again does not
	 * restore those widths.
	 */
	public void updateLabels(JSONObject objArgs){
		boolean labels = objArgs.has("labels")?objArgs.getBoolean("labels"):true;
		int index = objArgs.has("index")?objArgs.getInt("index"):0;
		boolean isYAxis = objArgs.has("isYAxis")?objArgs.getBoolean("isYAxis"):false;
		if(isYAxis){
			yAxis.getJSONObject(index).getJSONObject("labels").put("enabled", labels);
		}
		else{
			if(!labels){
				xAxis.put("lineWidth", 0);
				xAxis.put("tickWidth", 0);
			}
			xAxis.getJSONObject("labels").put("enabled", labels);
		}
		
	}
	
	/**
	 * The default is true, so a request without "opposite" moves the axis to the opposite side.
	 */
	public void updateOpposite(JSONObject objArgs){
		//by default it should be true
		boolean opposite = objArgs.has("opposite")?objArgs.getBoolean("opposite"):true;
		int index = objArgs.has("index")?objArgs.getInt("index"):0;
		boolean isYAxis = objArgs.has("isYAxis")?objArgs.getBoolean("isYAxis"):false;
		if(isYAxis){
			yAxis.getJSONObject(index).put("opposite", opposite);
		}
		else{
			xAxis.put("opposite",opposite);
		}
		
	}
	
	/**
	 * Missing fields reset to an empty prefix and suffix and the "DEFAULT" number format code.
	 */
	public void updateNumberFormat(JSONObject objArgs){
		int index = objArgs.has("index")?objArgs.getInt("index"):0;
		String prefix = objArgs.has("prefix")?objArgs.getString("prefix"):"";
		String suffix = objArgs.has("suffix")?objArgs.getString("suffix"):"";
		String nfCode = objArgs.has("nfCode")?objArgs.getString("nfCode"):"DEFAULT";
		
		yAxis.getJSONObject(index).put("prefix", prefix);
		yAxis.getJSONObject(index).put("suffix", suffix);
		yAxis.getJSONObject(index).put("nfCode",nfCode);
	}
	
	/**
	 * A missing "scaleFactor" stores 0 and not 1.
	 */
	public void updateScaleFactor(JSONObject objArgs){
		int index = objArgs.has("index")?objArgs.getInt("index"):0;
		double scaleFactor = objArgs.has("scaleFactor")?objArgs.getDouble("scaleFactor"):0;
		yAxis.getJSONObject(index).put("scaleFactor", scaleFactor);
	}
	
	/**
	 * Stagger lines are kept only when "sline" is greater than 1. The style comes from the style
	 * store when one is stored, otherwise from fixed defaults.
	 */
	private JSONObject getXAxisLabelsJson(JSONObject objArgs){
	
		JSONObject labels = new JSONObject();
		labels.put("enabled",objArgs.has("xLabel") ? objArgs.getBoolean("xLabel") : true );
		labels.put("rotation",objArgs.has("slant") ? objArgs.getInt("slant") : null);
		labels.put("staggerLines", objArgs.has("sline") && objArgs.getInt("sline") > 1 ? objArgs.getInt("sline") : null);
		labels.put("overflow",false);
		if(styleObj !=null && styleObj.isStylesAvailableFor("xAxisLabels", null, false))
			labels.put("style", new JSONObject(styleObj.getStylesFor("xAxisLabels", null, false)));
		else
			labels.put("style",new JSONObject().put("color","#4d4d4d").put("fontSize","12px"));
		return labels;
		
	}
	
	/**
	 * Returns the top-left cell's content as text, or "" when the sheet is null or the cell has no
	 * content.
	 */
	public String setRangeValue(Sheet sheet,Range range){
		
		return (sheet!=null && sheet.getCell(range.getStartRowIndex(), range.getStartColIndex()).getContent()!=null)?sheet.getCell(range.getStartRowIndex(), range.getStartColIndex()).getContent().toString():"";
	}
	
	/**
	 * Like setRangeValue but reads the cell's value object instead of its content.
	 */
	public String getRangeValue(Sheet sheet,Range range){
		return (sheet!=null && sheet.getCell(range.getStartRowIndex(), range.getStartColIndex()).getValue().getValue()!=null)?sheet.getCell(range.getStartRowIndex(), range.getStartColIndex()).getValue().getValue().toString():"";
	}
	
	/**
	 * "" when the sheet is null, and the text "null" when the cell value is null.
	 */
	public String getCellValue(Sheet sheet,Range range){
		return sheet != null ? sheet.getCell(range.getStartRowIndex(), range.getStartColIndex()).getValue().getValue()!=null ? sheet.getCell(range.getStartRowIndex(), range.getStartColIndex()).getValue().getValue().toString() : "null" : "" ;
	}
	
	public Range getFilterColumn(){
		return filterColumn;
	}
	
	/**
	 * Quotes the part before the first "." unless it already starts and ends with a quote. For
	 * example "Data.B3" becomes the enclosed name + ".B3". With several dots only the last piece
	 * is kept as the range part, and text without "." is returned unchanged.
	 */
	public static String encloseSheetNameWithApostrophe(String str){
		if(str.contains(".")){
			StringTokenizer st = new StringTokenizer(str, ".");
			int i=0;
			String sName = null;
			String rName = null;
			while(st.hasMoreTokens()){
				if(i==0){
					sName = st.nextToken();
					if(sName != null){
						if(!sName.endsWith("'") || !sName.startsWith("'")){
							sName = CellUtil.getSheetNameEnclosed(sName);
						}
					}
				}
				else{
					rName = st.nextToken();
				}
				i++;
			}
			str = sName + "." + rName;
		}
		return str;
	}
	
	/**
	 * For the title, subtitle, x title and y titles, each source is the "cellRef" binding if
	 * present, otherwise the current text. A valid single-cell reference is bound to the chart and
	 * replaced in chartObj by the cell's content. chartObj is edited in place and returned; a
	 * failing parse throws SheetEngineException.
	 */
	public JSONObject applyAdvanceRangeOptions(Sheet sheet, JSONObject chartObj) throws SheetEngineException{
		Workbook t_wkBook = sheet.getWorkbook(); // Workbook object
		String titleRangeVal,subTitleRangeVal,xAxisRangeVal;
		String titleRangeValidate = null;
		titleRangeVal = chartObj.has("cellRef") && chartObj.getJSONObject("cellRef").has("titleRange") ? chartObj.getJSONObject("cellRef").getString("titleRange") : (chartObj.has("title") && chartObj.getJSONObject("title").has("text")) ? chartObj.getJSONObject("title").getString("text") : "";
		subTitleRangeVal = chartObj.has("cellRef") && chartObj.getJSONObject("cellRef").has("subtitleRange") ? chartObj.getJSONObject("cellRef").getString("subtitleRange"): chartObj.has("subtitle") ? chartObj.getJSONObject("subtitle").getString("text"):"";
		xAxisRangeVal = chartObj.has("cellRef") && chartObj.getJSONObject("cellRef").has("xtitleRange")?chartObj.getJSONObject("cellRef").getString("xtitleRange"):chartObj.has("xAxis")?chartObj.getJSONObject("xAxis").getJSONObject("title").getString("text"):"";
		// The axis count comes from this chart's yAxis, not from chartObj.
		int noOfaxis = getNoOfAxis();
		Sheet chartSheet;
		Range range;
		String baseCellRange;
		String sheetName = isValidRange(t_wkBook, titleRangeVal);
		if( sheetName != null){
			titleRangeValidate = encloseSheetNameWithApostrophe(titleRangeVal);
			chartSheet = t_wkBook.getSheet(sheetName);
			
			baseCellRange = CellUtil.getCellReference(sheet, 0, 0, true, false, false);
			
			range = new Range(t_wkBook, titleRangeValidate, baseCellRange, CellReference.ReferenceMode.A1, false);
			
			setRangeTitle(range,chartSheet.getName());
			chartObj.getJSONObject("title").put("text", setRangeValue(chartSheet,range));
		}
		sheetName = isValidRange(t_wkBook, subTitleRangeVal);
		if( sheetName != null){
			titleRangeValidate = encloseSheetNameWithApostrophe(subTitleRangeVal);
			chartSheet = t_wkBook.getSheet(sheetName);
			baseCellRange = CellUtil.getCellReference(sheet, 0, 0, true, false, false);
			range = new Range(t_wkBook, titleRangeValidate, baseCellRange, CellReference.ReferenceMode.A1, false);
			setRangesubTitle(range,chartSheet.getName());
			chartObj.getJSONObject("subtitle").put("text", setRangeValue(chartSheet,range));
		}
		sheetName = isValidRange(t_wkBook, xAxisRangeVal);
		if( sheetName != null){
			titleRangeValidate = encloseSheetNameWithApostrophe(xAxisRangeVal);
			chartSheet = t_wkBook.getSheet(sheetName);
			baseCellRange = CellUtil.getCellReference(sheet, 0, 0, true, false, false);
			range = new Range(t_wkBook, titleRangeValidate, baseCellRange, CellReference.ReferenceMode.A1, false);
			setXRangeTitle(range,chartSheet.getName());
			chartObj.getJSONObject("xAxis").getJSONObject("title").put("text", setRangeValue(chartSheet,range));
		}
		
		// Per-axis bindings "ytitleRangeN" are tried first, then the older "ytitleRange" and
		// "yRightTitle" keys, then the axis's title text.
		if(isSingleYAxis()){
			for(int index=0;index<noOfaxis; index++){
				String yAxisRangeVal = chartObj.has("cellRef") && chartObj.getJSONObject("cellRef").has("ytitleRange"+index) ? chartObj.getJSONObject("cellRef").getString("ytitleRange"+index):"";
				if(yAxisRangeVal.equals("")){
					yAxisRangeVal = chartObj.has("cellRef") && chartObj.getJSONObject("cellRef").has("ytitleRange") ? chartObj.getJSONObject("cellRef").getString("ytitleRange") : chartObj.has("cellRef") && chartObj.getJSONObject("cellRef").has("yRightTitle") ? chartObj.getJSONObject("cellRef").getString("yRightTitle") : "";
					if(yAxisRangeVal.equals("")) yAxisRangeVal = chartObj.has("yAxis") && index < chartObj.getJSONArray("yAxis").length() ? chartObj.getJSONArray("yAxis").getJSONObject(index).getJSONObject("title").getString("text") : "";
				}
				sheetName = isValidRange(t_wkBook, yAxisRangeVal);
				if( sheetName != null){
					titleRangeValidate = encloseSheetNameWithApostrophe(yAxisRangeVal);
					chartSheet = t_wkBook.getSheet(sheetName);
					baseCellRange = CellUtil.getCellReference(sheet, 0, 0, true, false, false);
					range = new Range(t_wkBook, titleRangeValidate, baseCellRange, CellReference.ReferenceMode.A1, false);
					setYRangeTitle(range,chartSheet.getName(),index);
					chartObj.getJSONArray("yAxis").getJSONObject(index).getJSONObject("title").put("text", setRangeValue(chartSheet,range));
				}
			}
		}
		else{
			// Only axis 0 is considered, trying "ytitleRange0", "ytitleRange", "yRightTitle", then
			// the first axis's title text.
			String yAxisTitleValue = chartObj.has("cellRef") && chartObj.getJSONObject("cellRef").has("ytitleRange0") ? chartObj.getJSONObject("cellRef").getString("ytitleRange0") : "";
			if(yAxisTitleValue.equals("")){
				yAxisTitleValue = chartObj.has("cellRef") && chartObj.getJSONObject("cellRef").has("ytitleRange") ? chartObj.getJSONObject("cellRef").getString("ytitleRange") : (chartObj.has("cellRef") && chartObj.getJSONObject("cellRef").has("yRightTitle")) ? chartObj.getJSONObject("cellRef").getString("yRightTitle") : chartObj.has("yAxis") ? (chartObj.getJSONArray("yAxis").getJSONObject(0).getJSONObject("title").getString("text")) : "";
			}
			sheetName = isValidRange(t_wkBook, yAxisTitleValue);
			if( sheetName != null){
				titleRangeValidate = encloseSheetNameWithApostrophe(yAxisTitleValue);
				chartSheet = t_wkBook.getSheet(sheetName);
				baseCellRange = CellUtil.getCellReference(sheet, 0, 0, true, false, false);
				range = new Range(t_wkBook, titleRangeValidate, baseCellRange, CellReference.ReferenceMode.A1, false);
				setYRangeTitle(range,chartSheet.getName(),0);
				chartObj.getJSONArray("yAxis").getJSONObject(0).getJSONObject("title").put("text", setRangeValue(chartSheet,range));
			}
		}
		return chartObj;
	}
	
	/**
	 * Same rules as updateYAXISTitleStyle, applied to the axis labels and stored under
	 * "yAxisLabels" per index.
	 */
	public void updateYAXISLabelStyle(JSONObject objArgs){
		int index = -1;
		if(objArgs.has("index")){
			index = objArgs.getInt("index");
		}
		if(index >= 0 && yAxis.length()>index){
			JSONObject yAxisLabelStyle = objArgs.has("style") ? objArgs : yAxis.getJSONObject(index).getJSONObject("labels");
			yAxisLabelStyle = yAxisLabelStyle.getJSONObject("style");
			yAxis.getJSONObject(index).getJSONObject("labels").put("style", yAxisLabelStyle);
			if( multiAxisCharts.contains( getMajorType() ) && yAxis.getJSONObject(index).getJSONObject("labels").has("isAxisDirty")){ 
				yAxis.getJSONObject(index).getJSONObject("labels").put("isAxisDirty",true);
			}else{
				yAxis.getJSONObject(index).getJSONObject("labels").put("isAxisDirty",false);
			}
			styleObj.setBasicStyles("yAxisLabels", yAxisLabelStyle.toString(), String.valueOf(index), true);
		}
	}
	
	/**
	 * A style stored for this axis index wins. Otherwise default colors are used, and multi-axis
	 * types get isAxisDirty set to false.
	 */
	private JSONObject getYAxisLabelsJson(boolean labelValue, int index){
		
		JSONObject labels = new JSONObject();
		labels.put("enabled",labelValue);
		if(styleObj != null && styleObj.isStylesAvailableFor("yAxisLabels", String.valueOf(index), true)){
			labels.put("style",new JSONObject(styleObj.getStylesFor("yAxisLabels", String.valueOf(index), true)));
		}
		else{
			if( multiAxisCharts.contains(getMajorType())){
				labels.put("isAxisDirty",false);
			}
			labels.put("style",new JSONObject().put("color","#4d4d4d").put("fontSize","12px"));
		}
		return labels;
	}
	
	/**
	 * Returns "" when the store has nothing for this axis. Otherwise it looks up the value by axis
	 * index and then line index.
	 */
	private String getPlotLineColor(int xAxisIndex, int index, String key){
		
		if(styleObj == null || !styleObj.isStylesAvailableFor(key, String.valueOf(xAxisIndex), true))
			return "";
		return styleObj.getStylesFor(key, String.valueOf(xAxisIndex), String.valueOf(index), true);
	}
	
	private String getPlotLineStyle(int xAxisIndex, int index, String lineStyleKey){
				
		if(styleObj == null || !styleObj.isStylesAvailableFor(lineStyleKey, String.valueOf(xAxisIndex), true))
			return "";
		return styleObj.getStylesFor(lineStyleKey, String.valueOf(xAxisIndex), String.valueOf(index), true);		
	}
	
	private JSONObject getPlotLineTitleStyle(int xAxisIndex, int index, String titleKey){
		
		JSONObject plotlineStyle = new JSONObject();
		
		if(styleObj == null || !styleObj.isStylesAvailableFor(titleKey, String.valueOf(xAxisIndex), true))
			return plotlineStyle;
		return new JSONObject(styleObj.getStylesFor(titleKey, String.valueOf(xAxisIndex), String.valueOf(index), true));
	}
	
	/**
	 * Assembles the options object from the current JSON pieces. Axis label formats are derived
	 * from the currency map, the series marker is set from the marker flag, and styles, cell
	 * bindings, combo types, line styles, aggregation and filter settings are added. plotOptions
	 * must contain "series", and aggreOperation must be set when aggregation is enabled.
	 */
	public JSONObject getChartOptions() {
		JSONObject chartObj = new JSONObject();
		chartObj.put("chart", chart);
		chartObj.put("credits", credits);
		chartObj.put("exporting",exporting);
		chartObj.put("title", title);
		chartObj.put("subtitle",subTitle);
		chartObj.put("tooltip",toolTip);
		if(this.currency != null && !this.currency.isEmpty())
		{
			if(Arrays.asList(new JSONObject[]{this.currency}).contains("%")) {
				this.toolTip.put("valueSuffix", "%");
				this.toolTip.put("valuePrefix","");
			}else {
				this.toolTip.put("valueSuffix", "");
				this.toolTip.put("valuePrefix", this.currency.get("0"));
			}
		}
		else
		{
			// A missing or empty currency map becomes {"0": ""}, so the label code below always
			// finds key "0".
			this.currency = new JSONObject();
			this.currency.put("0", "");
		}
		if(xAxis!=null){
			chartObj.put("xAxis",xAxis);
		}
		String label = "";
		boolean isAverage = isAggregationReqd && aggreOperation.equals("COUNT");
		if(yAxis!=null && yAxis.length() > 0 ){
			int totalYAxis = getNoOfAxis();
			// Pareto charts and single axis charts use one label format for the first axis
			if((totalYAxis > 1 && !this.majorType.contains("PARETO"))) {
				// Currency keys are aligned with the last axes. For example {"0":"$","1":"%"} with
				// two axes gives an offset of 0, so axis 0 gets "$ {value:,.f}" and axis 1 gets "
				// {value:.f}%". With COUNT aggregation every axis gets " {value:,.f}".
				int index = (this.currency.length() - this.yAxis.length()) > 0 ? (this.currency.length() - this.yAxis.length()) : 0;
				for(int i=0; i<this.yAxis.length(); i++){
					label = this.currency.has(String.valueOf(index+i)) && !this.currency.getString(String.valueOf(index+i)).equals("null")? this.currency.getString(String.valueOf(index+i)) : "" ;
					label = label.contains("%") && !isAverage? " {value:.f}%" :  (!isAverage ? label+" {value:,.f}" : " {value:,.f}");
					if(this.yAxis.getJSONObject(i).has("labels")) {
						this.yAxis.getJSONObject(i).getJSONObject("labels").put("format",label);
					}
				}
			}
			else{
				label = "";
				// Single-axis and Pareto charts use the first non-empty, non-"null" symbol for
				// axis 0 only.
				for(int i=0; i< this.currency.length(); i++){
					label = (this.currency.has(String.valueOf(i)) && !this.currency.getString(String.valueOf(i)).equals("null")) ? this.currency.getString(String.valueOf(i)) : "";
					if(!label.isEmpty()){
						break;
					}
				}
				label = label.contains("%") && !isAverage ? " {value:.f}%" : !isAverage ?  label+" {value:,.f}" : " {value:,.f}";
				if(this.yAxis.getJSONObject(0).has("labels")) {
					this.yAxis.getJSONObject(0).getJSONObject("labels").put("format",label);
				}
			}
			chartObj.put("yAxis",this.yAxis);
		}
		chartObj.put("legend", legend);
		if(marker){			
			JSONObject truem = new JSONObject();
			truem.put("enabled",true);
			plotOptions.getJSONObject("series").put("marker", truem);
		}
		else{
			JSONObject falsem = new JSONObject();
			falsem.put("enabled",false);
			plotOptions.getJSONObject("series").put("marker", falsem);
		}
		
		chartObj.put("plotOptions",plotOptions);
		chartObj.put("series",series);
		// Style colors and cell bindings are sent as JSON strings, not as nested objects.
		chartObj.put("colorOptions", styleObj.getColorObject().toString());
		chartObj.put("cellRef", getRangeJSON());
		chartObj.put("autoExpand",isAutoExpand());
		if(getType().equals("COMBOCHART")){
			
			String[] list = getComboChartTypes();
			if(list != null){
				List<String> comboChartTypes = Arrays.asList(list);
				JSONObject comboTypes = new JSONObject();
				// Combo types are sent as an object keyed "0", "1", and so on, in series order.
				for(int index=0; index< comboChartTypes.size(); index++){
					comboTypes.put(String.valueOf(index), comboChartTypes.get(index));
				}
				chartObj.put("comboChartTypes", comboTypes);
			}
			
		}
		
		chartObj.put("lineStyles", getLineStyleForSeries());
		

		JSONObject aggregation = new JSONObject();
		aggregation.put("enabled",isAggregationEnabled());
		aggregation.put("type",getAggregationOperation());
		aggregation.put("colheaders",getColHeaders());
		aggregation.put("rowheaders",getRowHeaders());
		String operations = getDepthOperations() != null ? String.join(",", getDepthOperations()) : null;
		if(operations!=null)
			aggregation.put("dateOperations",operations);
		chartObj.put("aggregation",aggregation);
		chartObj.put("filter", getFilterOptions());
		
		return chartObj;
		 
	}
	/**
	 * For a cut, old and new are swapped and the sheet comes from oldSn, so ranges lying inside
	 * the destination map back onto the source. Every chart on every sheet is checked, and each
	 * affected chart is marked modified.
	 */
	public static void updateChartRange(Sheet sheet, Range old, Range newRange,String oldSn,String newSn,boolean isCut) throws SheetEngineException {
		Sheet fSheet;
		Range fOldRange;
		Range fNewRange;
		Workbook wb = sheet.getWorkbook();
		if( isCut){
			fOldRange = newRange;
			fNewRange = old;
			fSheet = sheet.getWorkbook().getSheetByAssociatedName(oldSn);
		}
		else{
			fOldRange = old;
			fNewRange = newRange;
			fSheet = sheet.getWorkbook().getSheetByAssociatedName(newSn);
		}

		if(wb != null){
			Map<String,Map<String,Chart>> workbookChartObj = wb.getChartMap();
			if(workbookChartObj!=null){
				Sheet[] sheets = wb.getSheets();
				for( Sheet wSheet : sheets){ // for every sheets
					Map<String,Chart> sheetChartObj = workbookChartObj.get(wSheet.getAssociatedName());
					if(sheetChartObj!=null){
						for(Chart chart: sheetChartObj.values() ){ // for every chart in a sheet , affected ranges 
							if(chart.isRangeAffected(chart, fOldRange, fNewRange, fSheet)){
								chart.setModified(true);
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * The first data range that lies wholly inside old and is on the given sheet (compared by
	 * name) is remapped onto newRange, and the method returns true at once. At most one range
	 * changes per call.
	 */
	public boolean isRangeAffected(Chart chartObj, Range old, Range newRange, Sheet sheet){

		List<Range> zdpRanges = chartObj.getDataRange();
		Range zdpRange;
		for( int i=0; i < zdpRanges.size(); i++){
			zdpRange = zdpRanges.get(i);
			if( chartObj.evaluateDependency( zdpRange, old ) ){
				if(zdpRange.getSheet().getName().equals(sheet.getName())){
					zdpRanges.remove(i);
					zdpRanges.add(i, removeExtraPadding( zdpRange, old, newRange));
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Keeps the range's offsets from old's edges. For example a range at rows 2..4, cols 1..2
	 * inside old rows 0..9, cols 0..3, moved to rows 0..9, cols 5..8, becomes rows 2..4, cols
	 * 6..7.
	 */
	public Range removeExtraPadding(Range zdpRange, Range old, Range newRange ){
		
		int scInx_mod=0,erInx_mod=0, exInx_mod =0, esInx_mod =0;
		
		scInx_mod = zdpRange.getStartRowIndex() - old.getStartRowIndex() ;
		erInx_mod = zdpRange.getStartColIndex() - old.getStartColIndex() ;
		exInx_mod = old.getEndColIndex() - zdpRange.getEndColIndex();
		esInx_mod = old.getEndRowIndex() - zdpRange.getEndRowIndex();
		
		return new Range(newRange.getSheet(), newRange.getStartRowIndex()+scInx_mod, newRange.getStartColIndex()+erInx_mod, newRange.getEndRowIndex()-esInx_mod, newRange.getEndColIndex()-exInx_mod);
	}
	
	/**
	 * True only when zdpRange lies wholly inside old. Sheets are not compared here.
	 */
	public boolean evaluateDependency(Range zdpRange, Range old ){

		if( zdpRange.getStartColIndex() >= old.getStartColIndex() && zdpRange.getEndColIndex() <= old.getEndColIndex() ){
			if( zdpRange.getStartRowIndex() >= old.getStartRowIndex() && zdpRange.getEndRowIndex() <= old.getEndRowIndex() ){
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Missing anchor values are reported as 0. Set values stay strings.
	 */
	public JSONObject getPosition(){
		
		JSONObject obj = new JSONObject();
		
		obj.put("sr", sRow != null ? sRow : 0);
		obj.put("sc", sCol != null ? sCol : 0);
		obj.put("srd",sRowDiff != null ? sRowDiff : 0 );
		obj.put("scd",sColDiff != null ? sColDiff : 0 );
		obj.put("left", left != null ? left : 0 );
		obj.put("top", top != null ? top : 0 );
		
		return obj;
	}

	public JSONObject getSize(){
		
		JSONObject obj =  new JSONObject();
		obj.put("wd", width);
		obj.put("ht", height);
		
		return obj;
	}

	public String getChartTitle() {
		return chartTitle;
	}
	
	public JSONObject getChartTitleObject(){
		return this.title;
	}

	public JSONObject getChartSubTitleObject(){
		return this.subTitle;
	}
	
	public JSONObject getLegend(){
		return this.legend;
	}

	abstract public void constructChartOptions(Sheet sheet, JSONObject chartJSON);
	
	abstract public void setSpecificProperties(Sheet sheet, JSONObject chartJSON);
	
	

	/**
	 * No-op hooks that subclasses may override.
	 */
	public void setAxisTitle( String xAxisTitle, String yAxisTitle ){};
	
	public void setAxisLabelSlant(boolean leftSlant, boolean rightSlant){};
	public void setXGridLine(boolean reverse, boolean major){};
	public void setYGridLine(boolean reverse, boolean major){};
	public void setPlotBands(){};
	public void setYPlotLine(double value){};
	public void setYMinMaxValue( double min, double max){}; 
	public void clearYMinMaxValue(){}; 
	public void setYAxisInterval(double interval){};
	public void setReverseOrder(boolean reverseXAxis, boolean reverseYAxis){};
	public void allowDecimals(boolean allowDecimals){}; 
	public void setMultipleYAxis(){};
	public void setBGColor(){};
	public void setStaggerLines(int staggerLines){};
	public void removeXGridLine(){};
	public void removeAxisLabels(boolean removeXLabel, boolean removeYLabel){};
	void setisSingleYAxis(boolean isSingleYAxis){
		this.isSingleYAxis = isSingleYAxis;
	}

	void setIsIncludeHiddenCells(boolean isIncludeHiddenCells) {
		this.isIncludeHiddenCells = isIncludeHiddenCells;
	}
	
	public boolean getisIncludeHiddenCells() {
		return this.isIncludeHiddenCells;
	}

	public boolean getIsSaveRequired(){
		return this.isSaveRequired;
	}
	
	public void setCurrencySymbol(JSONObject currencyObject){
		this.currency = currencyObject;
	}
	
	public JSONObject getCurrencySymbol() {
		return this.currency;
	}
	
 	/**
 	 * Stores the given raw list itself, without copying it.
 	 */
 	public void setDataRange(List ranges){
		this.ranges = ranges;
	}
	
	/**
	 * Reverses setLegend's mapping. A hidden legend gives 0, and any layout not produced by
	 * setLegend is reported as 3.
	 */
	public int getLegendPosition(){
		JSONObject legend = this.legend;
		String layout="",align="",verticalAlign="";
		layout = legend.has("layout") ? legend.getString("layout") : "";
		align = legend.has("align") ? legend.getString("align") : "";
		verticalAlign = legend.has("verticalAlign") ? legend.getString("verticalAlign") : "";
		int index = 0;
		if((this.plotOptions.getJSONObject(this.type).has("showInLegend") && !this.plotOptions.getJSONObject(this.type).getBoolean("showInLegend"))
				|| (this.legend.has("enabled") && !this.legend.getBoolean("enabled"))){
			index = 0;
		}
		else if("horizontal".equals(layout) && "center".equals(align) && "bottom".equals(verticalAlign)){
			index = 1;
		}
		else if("horizontal".equals(layout) && "center".equals(align) && "top".equals(verticalAlign)){
			index = 2;
		}
		else if("vertical".equals(layout) && "right".equals(align) && "middle".equals(verticalAlign)){
			index = 3;
		}
		else if("vertical".equals(layout) && "left".equals(align) && "middle".equals(verticalAlign)){
			index = 4;
		}
		else if("vertical".equals(layout) && "right".equals(align) && "top".equals(verticalAlign)){
			index = 5;
		}
		else{
			index = 3;
		}		
		return index;
	}
	
	public boolean isFloatLegend(){
		
		return this.legend.has("floating") ? this.legend.getBoolean("floating") : false;  
	}
	/**
	 * The local styleObj is the legend style and shadows the field, so the style store is reached
	 * through this.styleObj.
	 */
	public void updateChartLegendStyle(JSONObject objArgs){
		JSONObject styleObj = objArgs.has("style") ? objArgs.getJSONObject("style") : this.legend.getJSONObject("itemStyle");
		this.legend.put("itemStyle", styleObj);
		this.styleObj.setBasicStyles("chartLegend",styleObj.toString(),null,false);
	}
 	
	/**
	 * Uses the stored "chartLegend" style when present, otherwise only a normal font weight.
	 */
	public JSONObject getLegendItemStyleJson(){
		
		JSONObject style = new JSONObject();
		if(this.styleObj != null && this.styleObj.isStylesAvailableFor("chartLegend", null, false))
			style = new JSONObject(this.styleObj.getStylesFor("chartLegend", null, false));
		else
			style.put("fontWeight", "normal");
		return style;
	}
	
	public void setXAxisSymbol(String symbol){
		xAxisSymbol = symbol;
	}
	
	public String getXAxisSymbol(){
		return xAxisSymbol;
	}
	public void setZAxisSymbol(String symbol){
		zAxisSymbol = symbol;
	}
	
	public String getZAxisSymbol(){
		return zAxisSymbol;
	}
	public void setSecYAxisSybol(String symbol){
		secYAxisSymbol = symbol;
	}
	
	public String getSecYAxisSybol(){
		return secYAxisSymbol;
	}
	
	/**
	 * super.clone copies fields by reference. The JSON pieces are then deep-copied through a
	 * string round trip, and ranges are rebuilt on the sheets of wb with the same associated
	 * names, so the copy points into wb. rangeJSON, depthHeaders, filterColumn, pivotDataRange,
	 * currency, exporting, lineStyleUpdated and the string arrays stay shared with the source. Any
	 * exception returns null.
	 */
	public Chart clone(Workbook wb) {
		
		Chart chart = null;
		try{
			chart = (Chart) super.clone();

			if( this.chart != null){
				chart.chart = new JSONObject(this.chart.toString());
			}
			if( this.credits != null){
				chart.credits = new JSONObject(this.credits.toString());
			}
			if( this.title != null){
				chart.title = new JSONObject(this.title.toString());
			}
			if( this.subTitle != null){
				chart.subTitle = new JSONObject(this.subTitle.toString());
			}
			if( this.toolTip != null){
				chart.toolTip = new JSONObject(this.toolTip.toString());
			}
			if( this.plotOptions != null){
				chart.plotOptions = new JSONObject(this.plotOptions.toString());
			}
			if( this.legend != null){
				chart.legend = new JSONObject(this.legend.toString());
			}
			if( this.xAxis != null){
				chart.xAxis = new JSONObject(this.xAxis.toString());
			}
			if( this.yAxis != null){
				chart.yAxis = new JSONArray(this.yAxis.toString());
			}
			if( this.series != null){
				chart.series = new JSONArray(this.series.toString());
			}
			
			if( this.ranges != null){
				chart.ranges = new ArrayList<Range>();
				for(Range range : this.ranges){
					Sheet sh = wb.getSheetByAssociatedName(range.getSheet().getAssociatedName());
					chart.ranges.add(new Range(sh, range.getStartRowIndex(), range.getStartColIndex(), range.getEndRowIndex(), range.getEndColIndex()));
				}
			}
			
			if(this.titleRange != null){
				Sheet tSh = wb.getSheetByAssociatedName(this.titleRange.getSheet().getAssociatedName());
				chart.titleRange =  new Range(tSh, this.titleRange.getStartRowIndex(), this.titleRange.getStartColIndex(), this.titleRange.getEndRowIndex(), this.titleRange.getEndColIndex());
				
			}
			
			if(this.subtitleRange != null){
				Sheet subSh = wb.getSheetByAssociatedName(this.subtitleRange.getSheet().getAssociatedName());
				chart.subtitleRange =  new Range(subSh, this.subtitleRange.getStartRowIndex(), this.subtitleRange.getStartColIndex(), this.subtitleRange.getEndRowIndex(), this.subtitleRange.getEndColIndex());
			}
			if(this.xtitleRange != null){
				
				Sheet xSh = wb.getSheetByAssociatedName(this.xtitleRange.getSheet().getAssociatedName());
				chart.xtitleRange =  new Range(xSh, this.xtitleRange.getStartRowIndex(), this.xtitleRange.getStartColIndex(), this.xtitleRange.getEndRowIndex(), this.xtitleRange.getEndColIndex());
				
			}
			
			if(this.ytitleRange != null){
				chart.ytitleRange = new HashMap<Integer, Range>();
				for(Integer index : this.ytitleRange.keySet()){
					if(this.ytitleRange.get(index) != null){
						chart.ytitleRange.put(index, new Range( wb.getSheetByAssociatedName( this.ytitleRange.get(index).getSheet().getAssociatedName()), 
															this.ytitleRange.get(index).getStartRowIndex(),
															this.ytitleRange.get(index).getStartColIndex(),
															this.ytitleRange.get(index).getEndRowIndex(),
															this.ytitleRange.get(index).getEndColIndex()));
						
					}
				}
			}
			
			if( this.styleObj != null){
				chart.styleObj = this.styleObj.clone();
			}
			
			
		}catch ( Exception e) {
			LOGGER.log(Level.WARNING, "Error while cloning", e);
			e.printStackTrace();
			return null;
		}
		
		return chart;
	}
	
	/**
	 * Charts flagged "isStockChart" use the "StockChart" constructor name, all others "Chart".
	 */
	public String getChartTypeForPhantom(JSONObject chartInfo){
		
		return (chartInfo.has("isStockChart") && chartInfo.getBoolean("isStockChart")) ? "StockChart" : "Chart";
	}
	
	/**
	 * Keeps one entry per series index. A second call for the same index replaces its dash style,
	 * and "sIndex" must be present.
	 */
	public void updateLineStyle(JSONObject objArgs){
		
		String dashStyle = objArgs.has("dashStyle") ? objArgs.getString("dashStyle") : null;
		int index = objArgs.has("sIndex") ? objArgs.getInt("sIndex") : -1;
		
		if(dashStyle != null && index != -1){
			
			if(lineStyleUpdated == null)
				lineStyleUpdated = new JSONArray();
				
			int updateIndex = getAlreadyExistingLineStyleIndex(index);
			if(updateIndex == -1){
				
				JSONObject indexDetail = new JSONObject();
				indexDetail.put("seriesIndex", index);
				indexDetail.put("lineStyleType", dashStyle);
				lineStyleUpdated.put(indexDetail);
			}
			else{
				lineStyleUpdated.getJSONObject(updateIndex).put("seriesIndex", index);
				lineStyleUpdated.getJSONObject(updateIndex).put("lineStyleType", dashStyle);
			}
		}
		
	}
	
	/**
	 * lineStyleUpdated must be non-null. updateLineStyle creates it before calling.
	 */
	private int getAlreadyExistingLineStyleIndex(int index){
		for(int i=0; i<lineStyleUpdated.length(); i++){
			if(index == lineStyleUpdated.getJSONObject(i).getInt("seriesIndex"))
				return i;			
		}
		return -1;
	}
	
	
	
	public void setLineStyleForSeries(JSONArray lineStyleUpdated){
		this.lineStyleUpdated = lineStyleUpdated;
	}
	
	public JSONArray getLineStyleForSeries(){
		return this.lineStyleUpdated;
	}

	public void updateRangeJson(JSONObject rangeJSON){
		this.rangeJSON = rangeJSON;
	}
	public void setPivotDataRange(List<Range> ranges) {
		this.pivotDataRange = ranges;
	}

	public List<Range> getPivotDataRange() {
		return pivotDataRange;
	}

	public void setColHeaders(String colheaders){

		this.colHeaders = colheaders;
	}

	public String getColHeaders(){
		return this.colHeaders;
	}

	public void setRowHeaders(String rowheaders){

		this.rowHeaders = rowheaders;
	}

	public String getRowHeaders(){
		return this.rowHeaders;
	}
	
	/**
	 * Without a title argument the line's current label text is kept. The label style is rebuilt
	 * from the existing one, with missing parts defaulting to #4d4d4d, 12px, normal and normal.
	 */
	public void updateplotLineTitle(JSONObject objArgs){
		
		boolean isYAxis = objArgs.has("isYAxis") ? objArgs.getBoolean("isYAxis") : false;
		String title = objArgs.has("title") ? objArgs.getString("title") : null;
		int index = objArgs.has("index") ? objArgs.getInt("index") : -1;
		int plIndex = objArgs.has("plIndex") ? objArgs.getInt("plIndex") : -1;
		
		if(index == -1 || plIndex == -1)
			return;
		
		JSONArray plotLines = isYAxis ? ( (yAxis.length() > index && yAxis.getJSONObject(index).has("plotLines")) ? yAxis.getJSONObject(index).getJSONArray("plotLines") : null ) : ( xAxis.has("plotLines") ? xAxis.getJSONArray("plotLines") : null );
		
		if(plotLines == null || plIndex >= plotLines.length()){
			return;
		}
		if(title == null){ title = plotLines.getJSONObject(plIndex).getJSONObject("label").has("text") ? plotLines.getJSONObject(plIndex).getJSONObject("label").getString("text") : null; }
		
		JSONObject plTitleStyle = plotLines.getJSONObject(plIndex).getJSONObject("label").has("style") ? plotLines.getJSONObject(plIndex).getJSONObject("label").getJSONObject("style") : new JSONObject();
		plotLines.getJSONObject(plIndex).getJSONObject("label").put("text", Utility.getDecodedString(title));
		JSONObject style = getPlotLineTitleJson(title 
				, (plTitleStyle.has("color") ? plTitleStyle.getString("color") : null)
				, (plTitleStyle.has("fontSize") ? plTitleStyle.getString("fontSize") : null)
				, (plTitleStyle.has("fontStyle") ? plTitleStyle.getString("fontStyle") : null) 
				, (plTitleStyle.has("fontWeight") ? plTitleStyle.getString("fontWeight") : null));
		
		plotLines.getJSONObject(plIndex).getJSONObject("label").put("style", style);
		if(isYAxis){
			if(yAxis.length() > index){
				yAxis.getJSONObject(index).put("plotLines", plotLines);
			}
		}
		else { 
			xAxis.put("plotLines", plotLines); 
		}
		
	}
	
	private JSONObject getPlotLineTitleJson(String text, String color, String fontSize, String fontStyle, String fontWeight){
		
		JSONObject style = new JSONObject().put("color", (color==null) ? "#4d4d4d" : color ).put("fontSize", (fontSize==null) ? "12px" : fontSize );
		if(fontStyle!=null) 
			style.put("fontStyle", fontStyle);
		else 
			style.put("fontStyle", "normal");
		if(fontWeight!=null) 
			style.put("fontWeight", fontWeight);
		else 
			style.put("fontWeight", "normal");
		return style;
	}

	/**
	 * A missing color or dash style keeps the line's current one. isPlColorChanged becomes true
	 * whenever the key already exists, which holds for every line built by getPlotLinesJson.
	 */
	public void updateplotLineLabelStyle(JSONObject objArgs){
		
		boolean isYAxis = objArgs.has("isYAxis") ? objArgs.getBoolean("isYAxis") : false;
		
		String cbc = objArgs.has("cbc") ? objArgs.getString("cbc") : null;
		String dashStyle = objArgs.has("dashStyle") ? objArgs.getString("dashStyle") : null;
		int index = objArgs.has("index") ? objArgs.getInt("index") : -1;
		int plIndex = objArgs.has("plIndex") ? objArgs.getInt("plIndex") : -1;
		
		if(index == -1 || plIndex == -1)
			return;
		
		JSONArray plotLines = null;
		if(isYAxis){
			if( yAxis.length() > index && yAxis.getJSONObject(index).has("plotLines")){
				plotLines = yAxis.getJSONObject(index).getJSONArray("plotLines");
			}
		}
		else{
			if( xAxis.has("plotLines")){
				plotLines = xAxis.getJSONArray("plotLines");
			}
		}
		
		if(plotLines == null || plIndex >= plotLines.length()){
			return;
		}
		if(cbc == null ) cbc = plotLines.getJSONObject(plIndex).getString("color");
		if(dashStyle == null ) dashStyle = plotLines.getJSONObject(plIndex).getString("dashStyle");
		
		plotLines.getJSONObject(plIndex).put("color", cbc);
		plotLines.getJSONObject(plIndex).put("isPlColorChanged", plotLines.getJSONObject(plIndex).has("isPlColorChanged")?true:false);
		plotLines.getJSONObject(plIndex).put("dashStyle", dashStyle);
		
		if(isYAxis){
			if(yAxis.length() > index){
				yAxis.getJSONObject(index).put("plotLines", plotLines);
			}
		}
		else { 
			xAxis.put("plotLines", plotLines); 
		}
	}

	/**
	 * Returns early when index is not below the y-axis count, even for x-axis requests. A missing
	 * style re-applies the label's current one.
	 */
	public void updateplotLineTitleStyle(JSONObject objArgs){
		
		boolean isYAxis = objArgs.has("isYAxis") ? objArgs.getBoolean("isYAxis") : false;
		
		JSONObject style = objArgs.has("style") ? objArgs.getJSONObject("style") : null;
		int index = objArgs.has("index") ? objArgs.getInt("index") : -1;
		int plIndex = objArgs.has("plIndex") ? objArgs.getInt("plIndex") : -1;
		
		if(index == -1 || plIndex == -1 || index >= yAxis.length())
			return;
		
		JSONArray plotLines = null;
		if(isYAxis){
			if( yAxis.length() > index && yAxis.getJSONObject(index).has("plotLines")){
				plotLines = yAxis.getJSONObject(index).getJSONArray("plotLines");
			}
		}
		else{
			if( xAxis.has("plotLines")){
				plotLines = xAxis.getJSONArray("plotLines");
			}
		}
		
		if(plotLines == null || plIndex >= plotLines.length()){
			return;
		}


		if(style == null) style = plotLines.getJSONObject(plIndex).getJSONObject("label").has("style") ? plotLines.getJSONObject(plIndex).getJSONObject("label").getJSONObject("style") : new JSONObject();
		plotLines.getJSONObject(plIndex).getJSONObject("label").put("style", style);

		if(isYAxis){
			if(yAxis.length() > index){
				yAxis.getJSONObject(index).put("plotLines", plotLines);
			}
		}
		else { 
			xAxis.put("plotLines", plotLines); 
		}
	}

	/**
	 * New header text replaces the header ranges. Without it, values are still read when headers
	 * already exist, otherwise the result is null.
	 */
	public List<String> setRangeHeadersInChart(String depthHeaders , Sheet sheet){
		List<String> rangeHeaderValues = null;
		if(depthHeaders !=null){
			setDepthHeaders(depthHeaders, sheet);
			rangeHeaderValues = getRangeHeaderValues(sheet);
		}
		else if( getRangeHeaders() != null && getRangeHeaders().size() >0 ){
			rangeHeaderValues = getRangeHeaderValues(sheet);
		}
		return rangeHeaderValues;
	}

	/**
	 * Replaces the header list, and each range is serialized under its own sheet's name.
	 * setRangeHeaders rebuilds the "headerRange" string after each addition.
	 */
	public List<Range> setDepthHeaders(String depthHeaders , Sheet sheet){

		if( depthHeaders != null ){
			List<Range> rangeList = getRangesFromString(sheet,depthHeaders);
			this.depthHeaders = new ArrayList<Range>();
			for(int i=0;i<rangeList.size();i++) {
				Range rangeVal = rangeList.get(i);
				setRangeHeaders(rangeVal,rangeVal.getSheet().getName());
			}
		}
		return this.depthHeaders;
	}

	/**
	 * Adjusts the yAxis objects to the series length: the yAxis objects are decreased,
	 * or for a single y axis chart with fewer yAxis objects than series, new yAxis objects are added.
	 * The series are then bound to their axes.
	 */
	
	public JSONObject postProcessYAxisObjects(int seriesLength, JSONObject options){
		
		// The first call trims and then switches to AUTO. In AUTO, extra axes are trimmed, or for
		// single-axis charts axes are added up to seriesLength. For example 1 axis and 3 series
		// adds axes 1 and 2 with the first axis's grid colors. The AUTO case falls through to an
		// empty default.
		switch(getyAxisIncrementType()){
			case DECREASE:
				decreaseYAxisBasedOnSeriesLength(seriesLength);
				setyAxisIncrementType(yAxisType.AUTO);
				break;
			case AUTO:
				if(yAxis.length() > seriesLength){
					//Y AXIS to be decreased - extra handing during auto expand / auto shrink
					decreaseYAxisBasedOnSeriesLength(seriesLength);
				}
				else if(isSingleYAxis() && yAxis.length() <= seriesLength){
					//Add new y axis objects, based on the first y axis, up to the series length
					JSONObject firstYAxis = (yAxis.length()>0) ? yAxis.getJSONObject(0) : null;
					for(int index=yAxis.length() ; index < (seriesLength) ; index++){
						JSONObject yAxisObj = createNewYAxisObject(index, firstYAxis);
						yAxis.put(yAxisObj);
					}
				}
			default:
		}
		// Runs for every increment type, after the axis count is final.
		options = configureSeriesObjectWithAxis(options);
		
		return options;
	}

	/**
	 * For a single y axis chart with fewer yAxis objects than the given length, only the first yAxis object is kept.
	 * Otherwise the yAxis objects beyond the given length are removed, and the chart is single y axis
	 * when more than one yAxis object remains.
	 * @param length
	 */
	private void decreaseYAxisBasedOnSeriesLength(int length) {
		
		if( yAxis.length() < length && isSingleYAxis){
			JSONObject firstYObj  = yAxis.getJSONObject(0);
			yAxis =  new JSONArray();
			yAxis.put(firstYObj);
			setisSingleYAxis(false);
		}
		else{
			if(yAxis.length() > length){
				JSONArray cloneYAxis = JSONArray.fromArray(Arrays.copyOfRange(yAxis.toArray(), 0, length));
				yAxis = cloneYAxis;
			}
			setisSingleYAxis((yAxis.length() > 1));
		}
	}
	
	/**
	 * For a single y axis chart, each series object gets the index of its y axis.
	 * @param options
	 * @return
	 */
	private JSONObject configureSeriesObjectWithAxis(JSONObject options) {
		
		JSONArray series = options.has("series") ? options.getJSONArray("series") : null;
		
		if(series != null && !series.isEmpty())
			for(int index=0;index<series.length();index++){
				if(isSingleYAxis()){
					series.getJSONObject(index).put("yAxis",index);
				}else {
					break;
				}
			}
		
		options.put("series", series);
		
		return options;
	}
	
	/**
	 * Returns the combo chart types padded up to rangesSize with "XYLINE"; when no types are set,
	 * the list starts with "COL". The resulting list is stored back as the combo chart types.
	 * @param rangesSize
	 * @return
	 */
	public List<String> getComboChartTypesList(int rangesSize){
		
		String[] tempTypes = getComboChartTypes();
		List<String> comboList = null;
		
		if(tempTypes !=null){
			comboList = new ArrayList<String>();
			for(int i=0; i<tempTypes.length;i++){
				comboList.add(i,tempTypes[i]);
			}
		}
		
		if(comboList == null || comboList.size() < rangesSize){
			
			if(comboList !=null){
				if( (rangesSize-comboList.size()) > 0){
					for(int i=comboList.size() ; i<rangesSize ; i++){
						comboList.add(i,"XYLINE");
					}
				}
			}
			else{
				comboList = new ArrayList<String>();
				comboList.add(0,"COL");
				for(int i=1 ; i<rangesSize ; i++){
					comboList.add(i,"XYLINE");
				}
			}
		}
		setComboChartTypes(comboList.toArray(new String[0]));
		return comboList;
	}
	
	/**
	 * Only switches placement on. Turning grouping off does not change it back here.
	 */
	public void updateXAxisTickMarkPlacementForGrouping(){
		if(isGropuing()){
			xAxis.put("tickmarkPlacement", "between");
		}
	}
	
	/**
	 * "COLS" series store the header binding as column headers, anything else as row headers.
	 * seriesIn must be non-null.
	 */
	public void updateDepthHeaders() {
		
		if(rangeJSON != null) {
			String headerRange = rangeJSON.has("headerRange") ? rangeJSON.getString("headerRange") : null;
			if(this.seriesIn.equals("COLS")){
				setColHeaders(headerRange);	
			}else {
				setRowHeaders(headerRange);
			}
		}
	}

	public yAxisType getyAxisIncrementType() {
		return yAxisIncrementType;
	}

	/**
	 * Set to DECREASE to make the next postProcessYAxisObjects call trim the axes first.
	 */
	public void setyAxisIncrementType(yAxisType yAxisIncrementType ) {
		this.yAxisIncrementType = yAxisIncrementType;
	}
	
}
