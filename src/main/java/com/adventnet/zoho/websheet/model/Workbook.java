/*
 * Holds one spreadsheet document in memory: the ordered sheet list, named expressions, content
 * validations, the style maps, pivot tables, charts, macro libraries, locale and view settings,
 * and dirty flags that record what changed. Removing, copying or moving sheets and removing or
 * renaming named expressions rewrite formula trees in cells, conditional formats, content
 * validations, sparklines and other named expressions, using per-thread Jep parsers and a shared
 * deep-copy visitor to build the replacement nodes. Sheets are found either by display name or by
 * an associated name of the form "<number>#", which is what formulas refer to and what sheet
 * removal swaps for the REF error string. Cell dependencies must be registered before
 * recalculation, so recalculation, copying and cloning call updateCellDependencies. Content
 * regeneration re-localises number patterns and spreads its work over a fixed pool of at most ten
 * threads.
 */
package com.adventnet.zoho.websheet.model;

import com.adventnet.zoho.websheet.model.ext.SpecialFormat;
import com.adventnet.zoho.websheet.model.ext.ZSConcurrentHashMap;
import com.adventnet.zoho.websheet.model.ext.standard.ZSDeepCopyVisitor;
import com.adventnet.zoho.websheet.model.ext.standard.ZSEvaluator;
import com.adventnet.zoho.websheet.model.ext.standard.ZSFormatExtractor;
import com.adventnet.zoho.websheet.model.ext.standard.ZSFunctionTable;
import com.adventnet.zoho.websheet.model.ext.standard.ZSPrintVisitor;
import com.adventnet.zoho.websheet.model.ext.standard.ZSRefEvaluator;
import com.adventnet.zoho.websheet.model.pivot.PivotCellRange;
import com.adventnet.zoho.websheet.model.pivot.PivotTable;
import com.adventnet.zoho.websheet.model.pivot.PivotUtil;
import com.adventnet.zoho.websheet.model.query.model.TabularDataPool;
import com.adventnet.zoho.websheet.model.style.CellStyle;
import com.adventnet.zoho.websheet.model.style.ColumnStyle;
import com.adventnet.zoho.websheet.model.style.FontFace;
import com.adventnet.zoho.websheet.model.style.GraphicStyle;
import com.adventnet.zoho.websheet.model.style.MapStyle;
import com.adventnet.zoho.websheet.model.style.NumberStyle;
import com.adventnet.zoho.websheet.model.style.ParagraphStyle;
import com.adventnet.zoho.websheet.model.style.Pattern;
import com.adventnet.zoho.websheet.model.style.RowStyle;
import com.adventnet.zoho.websheet.model.style.TableStyle;
import com.adventnet.zoho.websheet.model.style.TextStyle;
import com.adventnet.zoho.websheet.model.theme.Theme;
import com.adventnet.zoho.websheet.model.theme.ThemeContainer;
import com.adventnet.zoho.websheet.model.util.ActionConstants;
import com.adventnet.zoho.websheet.model.util.ActionJsonUtil;
import com.adventnet.zoho.websheet.model.util.ActionUtil;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.adventnet.zoho.websheet.model.util.ConditionalFormatOperator;
import com.adventnet.zoho.websheet.model.util.DataRange;
import com.adventnet.zoho.websheet.model.util.DocumentUtils;
import com.adventnet.zoho.websheet.model.util.EngineConstants;
import com.adventnet.zoho.websheet.model.util.EngineUtils1;
import com.adventnet.zoho.websheet.model.util.FormulaUtil;
import com.adventnet.zoho.websheet.model.util.LocaleUtil;
import com.adventnet.zoho.websheet.model.util.RangeUtil;
import com.adventnet.zoho.websheet.model.util.Utility;
import com.google.common.base.Objects;
import com.google.common.collect.ImmutableMap;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepException;
import com.brarovel.jep.parser.Node;
import com.zoho.sheet.chart.Chart;
import com.zoho.sheet.chart.ChartUtils;
import com.zoho.sheet.util.ConditionFormatUtils;
import com.zoho.sheet.util.DataValidationUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * Fields marked transient, including the dirty flags, the active sheet name, the owner id and the
 * pivot name lists, are left out of Java serialization.
 */
public class Workbook extends Book implements Serializable, Cloneable{
	public static final Logger LOGGER = Logger.getLogger(Workbook.class.getName());
	/**
	 * ThreadLocal gives every thread its own parser for each purpose; the static getters below
	 * create and configure one on first use in that thread and hand back the same instance
	 * afterwards.
	 */
	private static final ThreadLocal<Jep> JEP =  new ThreadLocal<Jep>();
	private static final ThreadLocal<Jep> REFJEP =  new ThreadLocal<Jep>();
	private static final ThreadLocal<Jep> JEPFOROTHERACTIONS =  new ThreadLocal<Jep>();
	/**
	 * The deep-copy visitor is built over the per-thread other-actions Jep, so it is also per
	 * thread.
	 */
	private static final ThreadLocal<ZSDeepCopyVisitor> DEEPCOPYVISITOR =  new ThreadLocal<ZSDeepCopyVisitor>();
	private static final ThreadLocal<ZSFormatExtractor> FORMATJEP =  new ThreadLocal<ZSFormatExtractor>();
	private transient String activeSheetName;
	private int defaultColumnWidth ;// Default column width in pixels; zero or less means not specified.
	private ReEvaluate reEvaluate;
	private Boolean sheetDir;
	/**
	 * Public and starts at 0; setValue is the only method here that changes it, always to 1.
	 */
	public int value;
	private View view;

	/**
	 * Field initializers run before this body, so only the sheet list is created here; parsers
	 * append sheets through addSheetFromParser.
	 */
	public Workbook(){
		sheetList = new ArrayList<Sheet>();
	}

	/**
	 * Copies only the name, URI and four flags. The field initializers still run first, so the
	 * style maps, the named-expression list and the pools are new and empty, while the sheet list
	 * is not created and stays null.
	 */
	public Workbook(Workbook wb){
		this.wbName = wb.wbName;
		this.wbURI = wb.wbURI;
		this.engineSupported = wb.engineSupported;
		this.isDependenciesUpdated = wb.isDependenciesUpdated;
		this.isDefaultStyle = wb.isDefaultStyle;
		this.isSheetDependencyUpdated = wb.isSheetDependencyUpdated;
	}
	/**
	 * Holds the re-evaluation object; recalculation in this class calls the static
	 * ReEvaluate.getReEvaluateDependents instead of this instance.
	 */
	public void setReEvaluate(ReEvaluate re){
		this.reEvaluate = re;
	}

	public ReEvaluate getReEvaluate(){
		return reEvaluate;
	}
	/**
	 * Both locales stay null until their getters fill them lazily: getLocale with the JVM default,
	 * getFunctionLocale with EngineConstants.defaultLocale.
	 */
	private Locale locale = null;
	private Locale functionLocale = null;
	private String wbName = null;
	private String wbURI = null;
	private String version = null;
	private boolean engineSupported = false;
	private boolean isDependenciesUpdated=false;
	private boolean isSheetDependencyUpdated=false;
	private boolean isProtected = false;
	private String protectionKey = "";

	/**
	 * Exposed through getSheetKeyMap and setSheetKeyMap, and the setter replaces the whole map
	 * instead of merging into it.
	 */
	protected Map<String, String> SheetList = new HashMap<String, String>();
	private List<Sheet> sheetList = null;
	private Map<String, ContentValidation> contentValidationMap = new HashMap<String, ContentValidation>();
	/**
	 * Every style map is keyed by the style's own name; each add method puts under getStyleName,
	 * so adding a style whose name already exists replaces the earlier one.
	 */
	Map<String, FontFace> fontFaceMap = new ZSConcurrentHashMap<String, FontFace>();
	Map<String, RowStyle> rowStyleMap = new ZSConcurrentHashMap<String, RowStyle>();
	Map<String, ColumnStyle> columnStyleMap = new ZSConcurrentHashMap<String, ColumnStyle>();
	Map<String, TableStyle> tableStyleMap = new ZSConcurrentHashMap<String, TableStyle>();
	Map<String, CellStyle> cellStyleMap = new ZSConcurrentHashMap<String, CellStyle>();
	Map<String, GraphicStyle> graphicStyleMap = new ZSConcurrentHashMap<String, GraphicStyle>();
	Map<String, ParagraphStyle> paragraphStyleMap = new ZSConcurrentHashMap<String, ParagraphStyle>();
	Map<String, TextStyle> textStyleMap = new ZSConcurrentHashMap<String, TextStyle>();
	Map<String, NumberStyle> numberStyleMap = new ZSConcurrentHashMap<String, NumberStyle>();
	/**
	 * Order matters: updateNamedExpression reinserts a replacement at the index the old entry
	 * held.
	 */
	private List<NamedExpression> namedExpressionList = new ArrayList<NamedExpression>();
	/**
	 * Both pivot lists stay null until the first pivot is added, so getPivotTables and
	 * getRecommendedPivotTables can return null.
	 */
	private List<PivotTable> pivotTableList = null;
	private List<PivotTable> recommendedPivotTableList= null;
	/**
	 * Names are recorded only by addPivotName and addRecommendedPivotName;
	 * addPivotTable(PivotTable) calls addPivotName, while addPivotTable(String) and copyPivotTable
	 * do not.
	 */
	private transient List<String> pivotNames = null;
	private transient List<String> recommendedPivotNames=null;

	private Theme workBookTheme = ThemeContainer.getDefaultTheme();
	private List<Chart> chartList = null;
	private final ExpressionPool expressionPool = new ExpressionPool();
	private final TabularDataPool tabularDataPool = new TabularDataPool();
	private String timeZoneID = null;

    /**
     * These dirty flags are raised by the mutators in this class and lowered by callers through
     * the matching setters.
     */
    private transient boolean isFontFaceChanged = false;
	private transient boolean isNamedExpressionChanged = false;
    private transient boolean isPartialLoaded = true;
	private transient boolean isSheetOrderChanged = false;
	private transient boolean isAllFragmentsModified = false;
	private transient boolean isMacrosChanged = false;
	private transient boolean isPivotTableChanged = false;
	private transient boolean isStylesChanged = false;
	private transient boolean isContentValidationChanged = false;
	/**
	 * -1 until setOwnerZUID assigns a real id.
	 */
	private transient long ownerZUID=-1;
	private transient boolean isDefaultStyle=false;
	private final CompoundValuePatternsRetriever compoundValuePatternsRetriever = new CompoundValuePatternsRetriever();
	private  List<MacroLibrary> macroLibraryList = new ArrayList<MacroLibrary>();

	private transient boolean enableEvents = true;

	private HashMap macroGlobalVariables = null;

	private WorkbookSettings workbookSettings = null;
    private Object integrationMetaData = null;

	/**
	 * Dirty flag for the cached used-cell count; addSheet and removeSheet raise it and
	 * getUsedCellCount lowers it after recounting.
	 */
	private transient boolean isUsedCellCountRequired = true;
	private transient int usedCellCount = 0;
	/**
	 * A counter, not a boolean: see setHighlightInvalidCell for how it rises and falls.
	 */
	private int highlightInvalidCell = 0;
	private String fontname = "";
	private String fontsize = "";
	/**
	 * Outer key is a sheet's associated name, inner key a chart name; null until the
	 * three-argument addChart first runs.
	 */
	Map<String,Map<String,Chart>> chartMap = null;
	private HashMap userDetails = new HashMap();
	private boolean isDocOwnerOrgAllowed = false;

	FeaturesEntity featuresEntity = new FeaturesEntity();
	/**
	 * -1 marks "not yet computed"; getDefaultRowHeight fills it and
	 * invalidateDefaultRowHeightCached resets it.
	 */
	private int defaultRowHeightCached = -1;


	public void setSheetKeyMap(Map<String, String> sheetKeyList) {
		this.SheetList = sheetKeyList;
	}

	public Map<String, String> getSheetKeyMap() {
		return this.SheetList;
	}
	public FeaturesEntity getFeaturesEntity() {
		return featuresEntity;
	}

    public Object getIntegrationMetaData() {
        return this.integrationMetaData;
    }

    public void setIntegrationMetaData(Object metaData) {
        this.integrationMetaData = metaData;
    }
    public void setValue(){
		value=1;
	}
	public int getValue(){
		return value;
	}
	/**
	 * Recounts only when the dirty flag is set. Each sheet adds the area of the rectangle from the
	 * first cell to its last used row and column, blanks included. Example: used row index 9 and
	 * used column index 4 give 10 * 5 = 50; two such sheets give 100. The total is then cached
	 * until a sheet is added or removed or setIsUsedCellCountRequired(true) is called.
	 */
	public int getUsedCellCount() {

		if( isUsedCellCountRequired ) {
			usedCellCount = 0;
			for(Sheet sh : getSheets()) {
				usedCellCount += ( ( sh.getUsedRowIndex() + 1 ) * (sh.getUsedColumnIndex() + 1 ) );
			}
			isUsedCellCountRequired = false;
		}
		return usedCellCount;
	}

	protected void setIsUsedCellCountRequired(boolean isUsedCellCountRequired) {
		this.isUsedCellCountRequired = isUsedCellCountRequired;
	}

	public boolean isSheetOrderChanged()
	{
		return isSheetOrderChanged;
	}

	public void setIsSheetOrderChanged(boolean isSheetOrderChanged)
	{
		this.isSheetOrderChanged = isSheetOrderChanged;
	}

	public boolean isAllFragmentsModified()
	{
		return isAllFragmentsModified;
	}

	public void setIsAllFragmentsModified(boolean isAllFragmentsModified)
	{
		this.isAllFragmentsModified = isAllFragmentsModified;
	}


	public void setWorkbookSettings(WorkbookSettings wbSettings){
		this.workbookSettings = wbSettings;
	}

	/**
	 * Creates the default settings on first read and keeps them, so later reads and changes reach
	 * the same object.
	 */
	public WorkbookSettings getWorkbookSettings(){
		if( workbookSettings == null ) {
			workbookSettings = WorkbookSettings.getDefaultWorkbookSettings();
	}
		return workbookSettings;
	}


	/**
	 * Linear scan with exact, case-sensitive comparison of associated names; returns null when no
	 * sheet matches.
	 */
	public Sheet getSheetByAssociatedName(String sheetAssociatedName) {

		Sheet sh;

		for (int i =0, len = sheetList.size(); i < len; i++) {
			sh = sheetList.get(i);
			if (sh.getAssociatedName().equals(sheetAssociatedName))
			{
				return sh;
			}
		}

		return null;
	}

	public String getName(){
		return wbName;
	}

	public void setName(String val){
		wbName = val;
	}

	/**
	 * The index must not be negative; an index equal to or past the sheet count yields null
	 * instead of an exception.
	 */
	public Sheet getSheet(int index) {
		Sheet result = null;
		if( index < sheetList.size() ) {
			result = sheetList.get(index);
		}
		return result;
	}

	/**
	 * Matches display names ignoring case and returns the first hit, or null when none matches.
	 */
	public Sheet getSheet(String name) {
		Sheet result = null;
		for(int i = 0, len = sheetList.size(); i < len ; i++) {
			Sheet sh = sheetList.get(i);
			if( sh.getName().equalsIgnoreCase(name)) {
				result = sh;
				break;
			}
		}
		return result;
	}

	/**
	 * Returns a fresh array, so sorting or overwriting it does not touch the workbook's own list.
	 */
	public Sheet[] getSheets() {
		return sheetList.toArray(new Sheet[0]);
	}
	/**
	 * Passing true includes hidden sheets; false keeps only visible ones. Names come back in sheet
	 * order.
	 */
	public String[] getSheetNames(boolean visibilty) {
		List<String> result = new ArrayList<String>();
		Sheet[] sheets = getSheets();
		if(sheets != null){
			for (Sheet sheet : sheets) {
				if(visibilty || !sheet.isHidden()){
					result.add(sheet.getName());
				}
			}
		}
		return result.toArray(new String[0]);
	}
	public String[] getAssociatedSheetNames(){
		return getAssociatedSheetNames(false);
	}
	/**
	 * Same filter as getSheetNames but returns associated names; true includes hidden sheets.
	 */
	public String[] getAssociatedSheetNames(boolean consoliderSchedule){
		List<String> result = new ArrayList<String>();
		Sheet[] sheets = getSheets();
		if(sheets != null){
			for (Sheet sheet : sheets) {
				if(consoliderSchedule || !sheet.isHidden()){
					result.add(sheet.getAssociatedName());
				}
			}
		}
		return result.toArray(new String[0]);
	}
	public int getSheetCount() {
		return sheetList.size();
	}

	/**
	 * Case-insensitive match; a name that matches no sheet yields 0, the same value as the first
	 * sheet.
	 */
	public int getSheetIndex(String name) {
		int result = 0;
		for (int i = 0, len = sheetList.size() ; i < len; i++) {
			Sheet sh = sheetList.get(i);
			if(sh.getName().equalsIgnoreCase(name)) {
				result = i;
				break;
			}
		}
		return result;
	}

	/**
	 * Appends as given: no associated name is generated and no dirty flag is raised, so the parser
	 * must supply the associated name itself.
	 */
	public void addSheetFromParser(Sheet sheet){
		this.sheetList.add(sheet);
	}

	/**
	 * Always assigns a freshly generated associated name, replacing any the sheet carried. An
	 * index of -1 appends; any other index inserts and shifts later sheets one place right.
	 */
	public void addSheet(Sheet sheet,int index) {
		sheet.setAssociatedName(generateSheetAssociatedName());
		if (index == -1) {
		 sheetList.add(sheet);
		}
		else{
		 sheetList.add(index, sheet);
		}
		setIsSheetOrderChanged(true);
		setIsUsedCellCountRequired(true);
	}


	/**
	 * Here -1 is not special: the index goes straight to List.add, so it must lie between 0 and
	 * the sheet count.
	 */
	public void addSheet(String name,int index) {


		Sheet sheet = createEmptySheet(name);
		sheet.setAssociatedName(generateSheetAssociatedName()) ;
		sheetList.add(index, sheet);
		setIsSheetOrderChanged(true);
		setIsUsedCellCountRequired(true);
	}

	/**
	 * The dirty flag is raised before the put; a validation whose name is already present replaces
	 * the earlier one.
	 */
	public void addContentValidation(ContentValidation contentValidation){
		this.setIsContentValidationChanged(true);
		contentValidationMap.put(contentValidation.getName(), contentValidation);
	}

	/**
	 * Read-only view of the live map; all changes go through addContentValidation and
	 * removeContentValidation.
	 */
	public Map<String, ContentValidation> getContentValidationMap(){
		return Collections.unmodifiableMap(contentValidationMap);	
	}

	public ContentValidation getContentValidation(String contentValidationName){
		return contentValidationMap.get(contentValidationName);
	}

	public void removeContentValidation(String contentValidationName){
		this.setIsContentValidationChanged(true);
		contentValidationMap.remove(contentValidationName);	
	}

	/**
	 * The new sheet points back at this workbook, gets a fresh default table style (right-to-left
	 * writing mode when the sheet direction is true) and print status "false", and has column 0's
	 * header and cell (0, 0) created before it is returned.
	 */
	private Sheet createEmptySheet(String name) {
		Sheet sheet = new Sheet();
		sheet.setName(name);
		sheet.setWorkbook(this);
		sheet.setTableStyle(getDefaultTableStyle());
		sheet.setPrintStatus("false");
		new ColumnHeader(sheet.getColumn(0));
		sheet.getCell(0, 0);
				return sheet;
	}
	/**
	 * Produces the next associated name, one past the largest numeric prefix in use. Example:
	 * sheets "1#" and "4#" give largest 4, so the result is "5#"; with no sheets, or only null
	 * names, largest stays -1 and the result is "0#". Any exception while parsing is logged and
	 * null is returned.
	 */
	String generateSheetAssociatedName() {
		try {
			int padding = getLastIndex(sheetList);
			return  ++padding + "#";
		}
		catch (Exception e) {
			LOGGER.log(Level.WARNING, "Engine: Error while generating new sheet file name..........", e);
		}
		return null;
	}

	/**
	 * Reads the digits before the first '#'; sheets whose associated name is null are skipped. A
	 * name without '#' makes substring throw, and a non-numeric prefix makes parseInt throw.
	 */
	private static int getLastIndex(List<Sheet> sheetList) {
		int largest = -1;
		for (Sheet sheet: sheetList) {
			String sheetName = sheet.associatedName;
			if (sheetName != null) {
				int n = Integer.parseInt(sheetName.substring(0, sheetName.indexOf("#")));
				if (n > largest) largest = n;
			}
		}
		return largest;
	}

	/**
	 * Looks the sheet up by name ignoring case, then rewrites every reference to its associated
	 * name in other cells, named expressions, conditional formats, content validations and
	 * sparklines before removing it from the list. Returns the dependent cells whose formulas were
	 * rewritten so the caller can re-evaluate them.
	 */
	public List<Cell> removeSheet(String sheetName){

		Sheet sheetToBeRemoved = getSheet(sheetName);
		String sheetAssociatedName = sheetToBeRemoved.getAssociatedName();
		if (!sheetToBeRemoved.getSheetFormulaDependencyMap().isEmpty()) {			
			// The set is copied before it is cleared, and the formulas are removed from the copy,
			// so clearing the live set does not cut the loop short.
			Set<Cell> cells = new HashSet<Cell>(sheetToBeRemoved.getFormulaCells());
			sheetToBeRemoved.getFormulaCells().clear();
			for (Cell cell : cells) {
				((CellImpl)cell).removeFormula();
			}
		}
		Range fullSheetRef = new Range(new Sheet(this),0,0,sheetToBeRemoved.getRowNum(),sheetToBeRemoved.getColNum());
		
		// Covers the sheet's whole used area; each cell that directly depends on any part of it
		// gets an expression in which the removed sheet's associated name is replaced by the REF
		// error string.
		Range range = new Range(sheetToBeRemoved,0,0,sheetToBeRemoved.getRowNum(),sheetToBeRemoved.getColNum());		
		List<Cell> depns = range.getExclusiveDirectDependents(false);
		for (Cell depn : depns) {
			depn.setExpression(getASNsInvalidatedExpression(this, depn.getExpression(), Arrays.asList(sheetAssociatedName)), true);
		}		

		// Replacements are collected first and applied after the loop, because
		// updateNamedExpression removes and reinserts entries of namedExpressionList, which this
		// for-each loop is walking.
		Map<Expression,Expression> invalidatedExpressions = new HashMap<Expression,Expression>();
		for (NamedExpression oldExpr : getNamedExpressions()) {
			Expression xpNew = getASNsInvalidatedExpression(this, oldExpr, Arrays.asList(sheetAssociatedName));
			if (oldExpr!=xpNew) {
				invalidatedExpressions.put(oldExpr, new NamedExpression(oldExpr.getName(), xpNew.getNode()));
			}
		}

		for (Map.Entry<Expression,Expression> invalidatedExpression : invalidatedExpressions.entrySet()) {
			updateNamedExpression((NamedExpression)invalidatedExpression.getKey(), (NamedExpression)invalidatedExpression.getValue(), true);
		}

		Sheet[] sheets = this.getSheets();
		for (Sheet sheet : sheets) {
			// Walks every sheet, the removed one included since it is still listed. A conditional
			// style that is itself a Condition is edited in place; for any other style the entry
			// supplies the Condition, and the rewritten formula is written back through
			// changeFormulaCSE. A JepException skips that entry only.
			for (ConditionalStyleObject conditionalStyleObject : sheet.getConditionalStyleMap().values()) {
				ConditionalStyle conditionalStyle = conditionalStyleObject.getConditionalStyle();
				for (ConditionalFormatEntry entry : conditionalStyle.getConditionalStyleEntries()) {
					if (entry.hasFormula()) {
						try {
							Condition copy;
							if(conditionalStyle instanceof Condition)
							{
								copy = (Condition)conditionalStyle;
							}
							else
							{
								copy = entry.getCondition(sheet);
							}
							
						invalidateASNsInCondition(this, copy, Arrays.asList(sheetAssociatedName));
						entry.changeFormulaCSE(this, copy.getValueToWrite(this));
						} catch (JepException e) {
							LOGGER.log(Level.INFO,"################ JepException in formula : ",e);
									}
								}
							}
						}
		}

		// Works on a snapshot because addContentValidation changes the map. Each validation is
		// cloned and invalidated, the clone replaces the original as the key in every sheet's
		// range map, and addContentValidation then stores it under the same name. A JepException
		// leaves that validation as it was.
		List<ContentValidation> contentValidations = new ArrayList<>(this.getContentValidationMap().values());
		for (ContentValidation contentValidation : contentValidations) {
			ContentValidation copy = contentValidation.clone();
			copy.setName(contentValidation.getName());

			try {
				invalidateASNsInCondition(this, copy, Arrays.asList(sheetToBeRemoved.getAssociatedName()));

				for (Sheet sheet : this.getSheets()) {
					List<Range> ranges = sheet.getContentValidationRangeMap().remove(contentValidation);
					if (ranges != null) {
						sheet.getContentValidationRangeMap().put(copy, ranges);
					}
				}
				this.addContentValidation(copy);
			} catch (JepException e) {
				LOGGER.log(Level.INFO, "################ JepException in formula : ", e);
			}
		}
		// Drops pivot tables whose source or target sheet name equals the removed sheet's name.
		removePivotTables(sheetName);

		// find the sheet index and invalidate references to the removed sheet
		int index = 0;
		int len = sheetList.size();
		for( int i=0; i<len; i++ ) {
			Sheet sh = sheetList.get(i);
			if(sh.getName().equals(sheetName) ) {
				index = i;
			}
			else {
				for( SparklinesGroup sg : sh.getSparklinesGroupList()){
					List<SparklinesGroup.Sparkline> sparklineList=sg.getSparklinesList();
					for(SparklinesGroup.Sparkline sparkline : sparklineList){
						sparkline.setSourceExpression(getASNsInvalidatedExpression(this, sparkline.getSourceExpression(),Arrays.asList(sheetAssociatedName)));
					}
				}
				sh.removeSheetFormulaDependency(sheetToBeRemoved.getAssociatedName());
				
			}
		}

		// Removal comes last, so every rewrite above could still resolve the sheet through the
		// workbook.
		sheetList.remove(index);
		// The sheet's macro module is looked up by its ref name in the default library; without a
		// library nothing is removed and the macro flag stays unchanged.
		MacroLibrary macroLib = getDefaultMacroLibrary();
		if(macroLib!=null){
		macroLib.removeMacroModule(sheetToBeRemoved.getRefName());
		setIsMacrosChanged(true);
		}
		setIsSheetOrderChanged(true);
		setIsUsedCellCountRequired(true);
		// Per-sheet settings items stored under the sheet's name are discarded with it.
		this.getWorkbookSettings().removeConfigItemMap(sheetName);
		return depns;
	}


	/**
	 * A LIST condition whose value starts with a double quote is a literal list with no sheet
	 * references, so it is left alone. Otherwise the expression is rewritten, and only when that
	 * produced a new object is every entry of the value list rewritten as well; the cast assumes
	 * those entries are Expressions.
	 */
	private static void invalidateASNsInCondition(Workbook workbook, Condition condition, List<String> sheetNames) throws JepException
	{
		if (condition.getConditionType()== ConditionalFormatOperator.ConditionType.LIST) {
			String valueForFormula = condition.getValue(workbook);
			if(valueForFormula!=null && valueForFormula.startsWith("\"")){
				return;
			}
		}
		Expression oldExpr = condition.getExpression();
		Expression xpNew = getASNsInvalidatedExpression(workbook, oldExpr, sheetNames);
		if (oldExpr!=xpNew) {
			condition.setExpressionForFormula(xpNew);
			List<Object> values = new ArrayList<Object>();
			for (Expression val : (List<Expression>)(List)condition.getValueList()) {
				values.add(getASNsInvalidatedExpression(workbook, val, sheetNames));
			}
			condition.setValueList(values);
		} 
	}
	/**
	 * Returns the very same object when the tree holds none of the given associated names, which
	 * lets callers detect a change with != instead of comparing trees. Otherwise every listed name
	 * maps to the REF error string and a deep-copied tree with those names replaced is wrapped in
	 * a new ExpressionImpl.
	 */
	public static Expression getASNsInvalidatedExpression(Workbook workbook,Expression oldExpr,List<String> sheetNames) {
		Expression xpNew;
		if (FormulaUtil.isTreeContainsASN(oldExpr.getNode(), sheetNames)) {
			Map<String, String> sheetNameMap = new HashMap<String,String>();
			String error = CellUtil.getErrorString(Cell.Error.REF);
			for (String sheetName:sheetNames) {
				sheetNameMap.put(sheetName, error);
			}
			Node node = oldExpr.getNode();
			node = FormulaUtil.getNamesReplacedExpression(Workbook.getDeepCopyVisitor(), Workbook.getJep(), node, sheetNameMap, new HashMap<String,String>());
			xpNew = new ExpressionImpl(node);
		} else {
			xpNew = oldExpr;
		}
		return xpNew;
	}

	/**
	 * Only FORMULA conditions and LIST conditions whose value is not a quoted literal are touched,
	 * and conditions with relative references are skipped. The cache is read but never written
	 * here. A FORMULA condition gets the new expression as its value too; a LIST condition gets
	 * only its first value rewritten, and only when that value changed.
	 */
	private static void invalidateNamesInCondition(Workbook workbook, Condition condition, Collection<String> names, Map<Expression, Expression> cachedInvalidExpressions) throws JepException
	{
		if (condition.getConditionType()==ConditionalFormatOperator.ConditionType.FORMULA || 
				(condition.getConditionType() == ConditionalFormatOperator.ConditionType.LIST && condition.getValue(workbook) != null && !condition.getValue(workbook).startsWith("\"")))
		{
			if (condition.hasRelativeReferences()) return;
			Expression oldExpr = condition.getExpression();
			Expression xpNew = cachedInvalidExpressions.get(oldExpr);
			if (xpNew == null) {
				xpNew = getNamesInvalidatedExpression(workbook, oldExpr, names);
			}
			if (oldExpr!=xpNew) {
				condition.setExpressionForFormula(xpNew);
				if (condition.getConditionType()==ConditionalFormatOperator.ConditionType.FORMULA) {
					condition.setValueForFormula(xpNew);
				} else {
					Expression oldVal = (Expression)condition.getValueList().get(0);
					Expression xpVal = cachedInvalidExpressions.get(oldVal);
					if (xpVal == null) xpVal = getNamesInvalidatedExpression(workbook, oldVal, names);
					if (xpVal!=oldVal) {
						condition.setValueForFormula(xpVal);
					}
				} 
			}
		}
	}

	/**
	 * Same identity contract as getASNsInvalidatedExpression: the argument comes back unchanged
	 * unless the tree uses one of the illegal names.
	 */
	public static Expression getNamesInvalidatedExpression(Workbook workbook,Expression xp,Collection<String> illegalNames) {
		if (FormulaUtil.isTreeContainsNamedExpression(xp.getNode(), illegalNames)) {
			Node node = xp.getNode();
			node = FormulaUtil.getNamesInvalidatedExpression(Workbook.getDeepCopyVisitor(), node, illegalNames);
			xp = new ExpressionImpl(node);
		}
		return xp;
	}

	/**
	 * Removes first and then inserts into the shortened list. Example: [A, B, C, D] moved from 0
	 * to 2 becomes [B, C, D] and then [B, C, A, D]. Associated names stay the same, and the
	 * used-cell cache is left alone because no cells change.
	 */
	public void moveSheet(int sourceIndex, int destinationIndex) {

		Sheet sh = getSheet(sourceIndex);
		sheetList.remove(sourceIndex);
		sheetList.add(destinationIndex, sh);
		setIsSheetOrderChanged(true);
	}

	/**
	 * The associated name must exist; getSheetByAssociatedName returns null for an unknown one.
	 */
	public void setSheetVisibilty(String associatedName, boolean isVisible) {
		Sheet sheet = this.getSheetByAssociatedName(associatedName);
		sheet.setIsHidden(!isVisible);
	}

	/**
	 * Clones the source sheet, inserts it with a fresh associated name, renames it and then
	 * registers dependencies for the new sheet only. When protection is included, each protected
	 * range is rebuilt on the new sheet, because the source ranges point at the source sheet; the
	 * Protection keys themselves are shared. A failure while duplicating pivots is logged and the
	 * copied sheet is still returned.
	 */
	public Sheet copySheet(String srcSheetName, String newSheetName, int index, boolean includeProtection) {

		Sheet srcSheet = getSheet(srcSheetName);
		Sheet newSheet = srcSheet.clone();
		addSheet(newSheet,index);
		newSheet.rename(newSheetName,true);

		ArrayList<String> oldAssociatedName = new ArrayList<String>();

		// update dependency
		updateCellDependencies(newSheet);

		if(includeProtection)
		{
			Map<Protection, List<Range>> srcSheetProtectionRangeMap = srcSheet.getProtectionRangeMap();
			Map<Protection, List<Range>> newSheetProtectionRangeMap = newSheet.getProtectionRangeMap();

			for(Protection protection_instance : srcSheetProtectionRangeMap.keySet())
			{
				List<Range> newRangeList = new ArrayList<Range>();

				List<Range> srcRangeList = srcSheetProtectionRangeMap.get(protection_instance);

				for(Range srcRange : srcRangeList)
				{
					Range newRange = new Range(newSheet, srcRange.getStartRowIndex(), srcRange.getStartColIndex(), srcRange.getEndRowIndex(), srcRange.getEndColIndex());
					newRangeList.add(newRange);
				}

				newSheetProtectionRangeMap.put(protection_instance, newRangeList);
			}

			newSheet.setProtection(srcSheet.getProtection());
		}
		MacroLibrary macroLib = getDefaultMacroLibrary();
		if(macroLib!=null) {
			// Both sheets are fetched again by name, so the new one is found under its name after
			// rename.
			Sheet srcSheet1 = getSheet(srcSheetName);// If the srcSheet has an associated macroModule, then the same will be added with newSheetName
			Sheet newSheet1 = getSheet(newSheetName);
			MacroModule srcMacroModule = macroLib.getMacroModule(srcSheet1.getRefName());
			
			MacroModule newMacroModule = new MacroModule(newSheet1.getRefName());
			String script = null;
			if (srcMacroModule != null) {
				script = srcMacroModule.getScriptCode();
			}
			// A new sheet module with no source script gets the same stub text that containsMacro
			// treats as holding no macro.
			String defaultMacroScript = ("REM Sheet Module" + System.getProperty("line.separator"));
			newMacroModule.setScriptCode(script == null ? defaultMacroScript : script);
			macroLib.addMacroModule(newMacroModule);
			setIsMacrosChanged(true);
		}

		try {
			PivotUtil.duplicateSheetPivot(this, srcSheetName, newSheetName);
		} catch (Exception ex) {
			LOGGER.log(Level.WARNING, "Exception while copying pivot in copySheet :{0}", ex.getMessage());
		}

		return newSheet;
	}

	/**
	 * Marks dependencies as updated before walking the sheets and clears the sheet-dependency flag
	 * afterwards.
	 */
	public void updateCellDependencies(){
		isDependenciesUpdated=true;
		Sheet[] sheets = getSheets();
		for(Sheet sh : sheets){
			updateCellDependencies(sh);
		}
		setIsSheetDependencyUpdated(false);
	}	

	/**
	 * Only formula cells of this one sheet register themselves with the cells and ranges they
	 * read.
	 */
	public void updateCellDependencies(Sheet sh) {
		Set<Cell> formulaCells = sh.getFormulaCells();
		for( Cell cell : formulaCells) {
			((CellImpl)cell).updateDependencies(); // add the dependents
		}
	}

	public boolean isNamedExpressionChanged(){
		return isNamedExpressionChanged;
	}

	public void setIsNamedExpressionChanged(boolean isChanged){
		this.isNamedExpressionChanged = isChanged;
	}

	/**
	 * Parser path: no dirty flag, no dependency registration, no duplicate-name check.
	 */
	public void addNamedExpressionFromParser(NamedExpression nep){
		namedExpressionList.add(nep);
	}

	/**
	 * Creates the list on first use and also records the name in pivotNames; a null name is
	 * recorded nowhere.
	 */
	public void addPivotTable(PivotTable pivotTable){
		if(pivotTableList == null){
			pivotTableList = new ArrayList<PivotTable>();
		}

		pivotTableList.add(pivotTable);
		addPivotName(pivotTable.getName());
	}
	
	public List<PivotTable> getPivotTables(){
		return pivotTableList;
	}

	public List<String> getPivotNames(){
		return pivotNames;
	}
	
	public List<String> getRecommendedPivotNames(){
		return recommendedPivotNames;
	}

	public void addPivotName(String pivotName){
		if(pivotName != null){
			if(pivotNames == null){
				pivotNames = new ArrayList<>();
			}
			pivotNames.add(pivotName);
		}
	}

	public void addRecommendedPivotName(String RecommendedpivotName){
		if( RecommendedpivotName != null)
		{
			if(recommendedPivotNames == null){
				recommendedPivotNames = new ArrayList<>();
			}
			recommendedPivotNames.add( RecommendedpivotName );
		} 
	}

	public List<PivotTable> getRecommendedPivotTables(){
		return recommendedPivotTableList;
	}

	/**
	 * Appends without checking for an existing name, raises the flag and returns the cells that
	 * updateDependencies reports for the new name.
	 */
	public List<Cell> addNamedExpression(NamedExpression nep) {
		Workbook book = this;

		namedExpressionList.add(nep);
		setIsNamedExpressionChanged(true);
		return nep.updateDependencies( book );
	}

	/**
	 * Matches on the parsed tree, not the formula text, so a function name that only appears
	 * inside a string literal is not a match.
	 */
	public List<Cell> getFormulaCellsContainingFunction(String function){
		List<Cell> cellList = new LinkedList<>();
		Sheet[] sheets = getSheets();
		for(int m =0,len2=sheets.length;m<len2;m++){
			Sheet s = sheets[m];
			Set<Cell> formulaCells = s.getFormulaCells();
			for(Cell cell : formulaCells)
			{
				if(FormulaUtil.isTreeContainsFunction(cell.getExpression().getNode(), Arrays.asList(function))){
					cellList.add(cell);
				}

			}
		}
		return cellList;
	}

	/**
	 * Acts only on the first entry whose name matches exactly (case-sensitive). References to that
	 * name in formula cells, other named expressions and formula-based conditional formats are
	 * replaced with invalid nodes. Returns only the formula cells that changed; when nothing
	 * matches, the list is empty and nothing is touched.
	 */
	public List<Cell> removeNamedExpression(String nepName) {
		List<Cell> ret = new ArrayList<Cell>();
		Map<Expression,Expression> invalidatedExpressions = new HashMap<Expression,Expression>();
		for (int i = 0, len = namedExpressionList.size(); i < len; i++) {
			NamedExpression nep = namedExpressionList.get(i);
			if(nep.getName().equals(nepName)) {
				namedExpressionList.remove(i);
				setIsNamedExpressionChanged(true);
				Sheet[] sheets = getSheets();
				for(int m =0,len2=sheets.length;m<len2;m++){
					Sheet s = sheets[m];
					Set<Cell> formulaCells = s.getFormulaCells();
					for(Cell cell : formulaCells)
					{
						Expression oldExpr = cell.getExpression();
						// The cache is keyed by Expression, so cells sharing one Expression object
						// are rewritten once and then reuse the result.
						Expression xpNew = invalidatedExpressions.get(oldExpr);
						if (xpNew == null) {
							xpNew = Workbook.getNamesInvalidatedExpression(this, oldExpr, Arrays.asList(nepName));
							invalidatedExpressions.put(oldExpr, xpNew);
						}
						if (oldExpr!=xpNew) {
							cell.setExpression(xpNew, true);
							ret.add(cell);
						}
					}
				}
				// As in removeSheet, replacements are gathered before updateNamedExpression
				// changes the list being walked.
				Map<NamedExpression,NamedExpression> invalidatedNamedExpressions = new HashMap<NamedExpression,NamedExpression>();
				for (NamedExpression oldExpr : getNamedExpressions()) {
					Expression xpNew = invalidatedExpressions.get(oldExpr);
					if (xpNew == null) {
						xpNew = Workbook.getNamesInvalidatedExpression(this, oldExpr, Arrays.asList(nepName));
						invalidatedExpressions.put(oldExpr, xpNew);
					}
					if (oldExpr!=xpNew) {
						invalidatedNamedExpressions.put(oldExpr, new NamedExpression(oldExpr.getName(), xpNew.getNode()));
					}
				}

				for (Map.Entry<NamedExpression,NamedExpression> invalidatedExpression : invalidatedNamedExpressions.entrySet()) {
					updateNamedExpression(invalidatedExpression.getKey(), invalidatedExpression.getValue(), true);
				}

				Sheet[] sheets1 = this.getSheets();
				for (Sheet sheet : sheets1) {
					for (ConditionalStyleObject conditionalStyleObject : sheet.getConditionalStyleMap().values()) {
						ConditionalStyle conditionalStyle = conditionalStyleObject.getConditionalStyle();
						for (ConditionalFormatEntry entry : conditionalStyle.getConditionalStyleEntries()) {
							if (entry.hasFormula()) {
								Condition copy;
							if(conditionalStyle instanceof Condition)
							{
								copy = (Condition)conditionalStyle;
							}
							else
							{
								copy = entry.getCondition(sheet);
							}
									
								try {
									invalidateNamesInCondition(this, copy, Arrays.asList(nepName), invalidatedExpressions);
									entry.changeFormulaCSE(this, copy.getValueToWrite(this));
								} catch (JepException e) {
									LOGGER.log(Level.INFO,"################ JepException in formula : ",e);
								}
							}
						}
					}
				}
				break;
			}
		}
		return ret;
	}

	/**
	 * Renames a named expression inside every formula that uses it. Formula cells get the new tree
	 * and then re-register their dependencies; formula conditional formats are edited in place for
	 * Condition styles or written back as formula text otherwise; content validations whose value
	 * is a quoted literal list are skipped. Named expressions that mention the old name are
	 * replaced after the loop without dependency updates. Returns the changed formula cells.
	 */
	protected List<Cell> replaceNamedExpressionNameInFormulas(String oldName, String newName, boolean updateDependencies) {
		Map<String,String> namesMap = new HashMap<String,String>();
		namesMap.put(oldName, newName);
		List<Cell> ret = new ArrayList<Cell>();

		for (Sheet sheet : getSheets()) {
			List<Cell> formulaCells = new ArrayList<Cell>(sheet.getFormulaCells());
			for (Cell cell : formulaCells) {
				Node oldNode = cell.getExpression().getNode();
				Node expression = FormulaUtil.getNamesReplacedExpression(Workbook.getDeepCopyVisitor(), Workbook.getRefJep(), oldNode, namesMap);
				if (expression != oldNode) {
					cell.setExpression(new ExpressionImpl(expression), false);
					((CellImpl)cell).updateDependencies();
					ret.add(cell);
				}
			}

			for (ConditionalStyleObject conditionalStyleObject : sheet.getConditionalStyleMap().values()) {
				ConditionalStyle conditionalStyle = conditionalStyleObject.getConditionalStyle();
				if (conditionalStyle.hasFormulaEntry()) {

					for (ConditionalFormatEntry entry : conditionalStyle.getConditionalStyleEntries()) {
						if (entry.hasFormula()) {	
							
							Node oldNode = ((ExpressionImpl)entry.getValue()).getNode();
							Node node = FormulaUtil.getNamesReplacedExpression(Workbook.getDeepCopyVisitor(), Workbook.getRefJep(), oldNode, namesMap);
							if (oldNode != node) {
								Expression xpNew =  new ExpressionImpl(node);
								if(conditionalStyle instanceof Condition){
								Condition copy = (Condition)conditionalStyle;
								copy.setExpressionForFormula(xpNew);
								copy.setValueForFormula(xpNew);
								}else{
									entry.changeFormulaCSE(this, FormulaUtil.getFormula(xpNew.getNode(), this));
								}
							}
						}
					}
				}
			}
			ContentValidation[] cvs = getContentValidationMap().values().toArray(new ContentValidation[0]);
			for (ContentValidation cv : cvs) {
				if (cv.getConditionType() == ConditionalFormatOperator.ConditionType.LIST && cv.getValueToWrite(this).startsWith("\"")) continue;
				Node oldNode = cv.getExpression().getNode();
				Node node = FormulaUtil.getNamesReplacedExpression(Workbook.getDeepCopyVisitor(), Workbook.getRefJep(), oldNode, namesMap);
				// The validation is taken out of the range map before its expression changes and
				// put back afterwards, so the map keeps it under its updated state.
				if (oldNode != node) {
					List<Range> ranges = sheet.getContentValidationRangeMap().remove(cv);
					cv.setExpressionForFormula(new ExpressionImpl(node));
					List<Object> newValues = new ArrayList<>();
					for (Expression xp : (List<Expression>)(List)cv.getValueList()) {
						oldNode = xp.getNode();
						node = FormulaUtil.getNamesReplacedExpression(Workbook.getDeepCopyVisitor(), Workbook.getRefJep(), oldNode, namesMap);
						newValues.add(new ExpressionImpl(node));
					}
					cv.setValueList(newValues);
					sheet.getContentValidationRangeMap().put(cv, ranges);
					this.setIsContentValidationChanged(true);

				}
			}
		}
		// Old and new named expressions sit at matching indexes in two lists, and the updates run
		// only after the loop because updateNamedExpression changes the list being walked.
		List<NamedExpression> oldNamedExpressions = new ArrayList<NamedExpression>(), newNamedExpressions = new ArrayList<NamedExpression>();
		NamedExpression oldNamedExpression,newNamedExpression;
		for (NamedExpression namedExpression : getNamedExpressions()) {
			Node oldNode = namedExpression.getNode();
			Node node = FormulaUtil.getNamesReplacedExpression(Workbook.getDeepCopyVisitor(), Workbook.getRefJep(), oldNode, namesMap);
			if (oldNode != node) {
				newNamedExpression = new NamedExpression(namedExpression.getName(), node);
				oldNamedExpressions.add(namedExpression);
				newNamedExpressions.add(newNamedExpression);
			}
		}
		for(int i =0,len = oldNamedExpressions.size();i<len;i++){
			oldNamedExpression = oldNamedExpressions.get(i);
			newNamedExpression = newNamedExpressions.get(i);
			updateNamedExpression(oldNamedExpression, newNamedExpression, false);
		}
		return ret;
	}

	public List<Cell> updateNamedExpression(NamedExpression oldNep, NamedExpression newNep) {
		return updateNamedExpression(oldNep, newNep, true);
	}
	/**
	 * Removes the first entry whose name equals the old name exactly and inserts the replacement
	 * at that index. When nothing matches, the loop ends with the index equal to the list size, so
	 * the replacement is appended: with three entries and no match, it goes in at index 3. With
	 * updateDependencies true the result comes from the new expression's dependencies and the
	 * cells returned by a rename are dropped.
	 */
	public List<Cell> updateNamedExpression(NamedExpression oldNep, NamedExpression newNep, boolean updateDependencies) {
		String oldNepName = oldNep.getName();
		int oldNepIndex;

		for (oldNepIndex = 0; oldNepIndex < namedExpressionList.size(); oldNepIndex++)
		{
			NamedExpression nep = namedExpressionList.get(oldNepIndex);
			if(nep.getName().equals(oldNepName)) {
				namedExpressionList.remove(oldNepIndex);
				break;
			}
		}
		List<Cell> ret = new ArrayList<Cell>();
		String name = newNep.getName();
		// Formulas are rewritten only on a real rename, after the old entry has been removed.
		if(!oldNepName.equals(name)) {
			ret = replaceNamedExpressionNameInFormulas(oldNepName, name, false);
		}
		setIsNamedExpressionChanged(true);
		namedExpressionList.add(oldNepIndex, newNep);
		if (updateDependencies) {
			return newNep.updateDependencies( this ) ;
		}
		return ret;
	}

	public List<NamedExpression> getNamedExpressions() {
		return namedExpressionList;
	}

	/**
	 * Every named expression is resolved against the first sheet at row 0, column 0; those that do
	 * not resolve to a range are left out of the map.
	 */
	public Map<String,Range> getNamedRanges() {
		Map<String,Range> ret = new HashMap<String,Range>();
		for (NamedExpression nep : getNamedExpressions()) {
			Range range = NamedExpression.getRange(nep, getSheet(0), 0, 0);
			if (range != null) {
				ret.put(nep.getName(), range);
			}
		}
		return ret;
	}

	/**
	 * Case-insensitive, first match wins; returns null when none matches.
	 */
	public NamedExpression getNamedExpression(String name) {
		NamedExpression result = null;

		for (int i = 0,len = namedExpressionList.size(); i < len; i++) {

			if(namedExpressionList.get(i).getName().equalsIgnoreCase(name))
			{
				result = namedExpressionList.get(i);
				break;
			}
		}

		return result;
	}

	/**
	 * Parser path: unlike addFontFace, it leaves isFontFaceChanged untouched.
	 */
	public void addFontFaceFromParser(FontFace ff){
		fontFaceMap.put(ff.getStyleName(), ff);
	}

	public void addFontFace(FontFace ff){
		fontFaceMap.put(ff.getStyleName(), ff);
		isFontFaceChanged = true;
	}

	public boolean isFontFaceChanged() {
		return isFontFaceChanged;
	}

	public void setIsFontFaceChanged(boolean isFontFaceChanged) {
		this.isFontFaceChanged = isFontFaceChanged;
	}

	/**
	 * Builds a new immutable snapshot on every call, so later additions do not show up in a map
	 * already returned.
	 */
	public ImmutableMap<String, FontFace>  getFontFaceMap() {
		return ImmutableMap.copyOf(fontFaceMap);
	}

	/**
	 * Each lookup copies the whole map first through getFontFaceMap.
	 */
	public FontFace getFontFace(String styleName){
		return getFontFaceMap().get(styleName);
	}

	public void addRowStyle(RowStyle row){
		rowStyleMap.put(row.getStyleName(), row);
	}

	public Map<String, RowStyle> getRowStyleMap(){
		return rowStyleMap;
	}

	public RowStyle getRowStyle(String styleName){
		return rowStyleMap.get(styleName);
	}

	public void addColumnStyle(ColumnStyle col){
		columnStyleMap.put(col.getStyleName(), col);
	}

	public Map<String, ColumnStyle> getColumnStyleMap(){
		return columnStyleMap;
	}

	public ColumnStyle getColumnStyle(String styleName){
		return getColumnStyleMap().get(styleName);
	}

	/**
	 * The cached default row height is computed from the "Default" style's font, so adding or
	 * replacing that style resets the cache.
	 */
	public void addCellStyle(CellStyle cs){
		if ("Default".equals(cs.getStyleName())) {
			this.invalidateDefaultRowHeightCached();
		}
		cellStyleMap.put(cs.getStyleName(), cs);
	}

	public Map<String, CellStyle> getCellStyleMap(){
		return cellStyleMap;
	}

	/**
	 * Linear scan over all cell styles comparing display names exactly; a null name, or no match,
	 * yields null.
	 */
	public CellStyle getCellStyleByDisplayName(String cellStyleDisplayName) {
		if(cellStyleDisplayName!=null) {
			for (CellStyle cellStyle : getCellStyleMap().values()) {
				if(cellStyleDisplayName.equals(cellStyle.getDisplayName())) {
					return cellStyle;
				}
			}

		}
		return null;
	}

	public CellStyle getCellStyle(String styleName){
		return cellStyleMap.get(styleName);
	}

	public void addTableStyle(TableStyle ts){
		tableStyleMap.put(ts.getStyleName(), ts);
	}

	public Map<String, TableStyle> getTableStyleMap(){
		return tableStyleMap;
	}

	/**
	 * Returns a new clone each time, so setting the writing mode never touches the shared default.
	 */
	public TableStyle getDefaultTableStyle(){
		TableStyle tab= TableStyle.DEFAULT_TABLESTYLE.clone();
		if(getSheetDir().toString().equals("true")){
			tab.setWritingMode("rl-tb");
		}
		return tab;
	}

	public TableStyle getTableStyle(String styleName){
		return getTableStyleMap().get(styleName);
	}

	public Theme getWorkBookTheme() {
		return workBookTheme;
	}

	/**
	 * Configured with ZSPrintVisitor(true) while getJep uses ZSPrintVisitor(false); both use the
	 * non-reference ZSEvaluator and the shared function table.
	 */
	public static Jep getJepForOtherActions(){
		Jep result = JEPFOROTHERACTIONS.get();
		if(result == null ){
			result = new Jep();
			result.setComponent(new ZSEvaluator(false));
			result.setComponent(new ZSPrintVisitor(true));
			result.setComponent(ZSFunctionTable.getInstance());
			JEPFOROTHERACTIONS.set(result);
		}
		return result;
	}
	public static Jep getJep() {
		Jep result = JEP.get();
		if( result == null ) {
			result = new Jep();
			JEP.set(result);
			result.setComponent(new ZSEvaluator(false));
			result.setComponent(new ZSPrintVisitor(false));
			result.setComponent(ZSFunctionTable.getInstance());
		}
		return result;
	}

	/**
	 * Same as getJep except that ZSRefEvaluator takes the place of ZSEvaluator; the rename paths
	 * use this parser to rebuild trees.
	 */
	public static Jep getRefJep() {
		Jep result = REFJEP.get();
		if( result == null ) {
			result = new Jep();
			REFJEP.set(result);
			result.setComponent(new ZSRefEvaluator());
			result.setComponent(new ZSPrintVisitor(false));
			result.setComponent(ZSFunctionTable.getInstance());
		}
		return result;
	}

	public static ZSDeepCopyVisitor getDeepCopyVisitor() {
		ZSDeepCopyVisitor result = DEEPCOPYVISITOR.get();
		if( result == null ) {
			Jep jep = Workbook.getJepForOtherActions();
			result = new ZSDeepCopyVisitor(jep);
			DEEPCOPYVISITOR.set(result);
		}
		return result;
	}

	/**
	 * One format extractor per thread, created on first use.
	 */
	public static ZSFormatExtractor getFormatJep() {
		ZSFormatExtractor result = FORMATJEP.get();
		if( result == null ) {
			result = new ZSFormatExtractor();
			FORMATJEP.set(result);
		}
		return result;
	}

	public ExpressionPool getExpressionPool() {
		return expressionPool;
	}


	public GraphicStyle getGraphicStyle(String styleName){
		return getGraphicStyleMap().get(styleName);
	}

	public Map<String, GraphicStyle> getGraphicStyleMap(){
		return graphicStyleMap;
	}

	public void addGraphicStyle(GraphicStyle graphicStyle){
		graphicStyleMap.put(graphicStyle.getStyleName(), graphicStyle);
	}

	public Map<String, ParagraphStyle> getParagraphStyleMap(){
		return paragraphStyleMap;
	}

	public ParagraphStyle getParagraphStyle(String styleName){
		return getParagraphStyleMap().get(styleName);
	}

	public void addParagraphStyle(ParagraphStyle paragraphStyle){
		paragraphStyleMap.put(paragraphStyle.getStyleName(), paragraphStyle);
	}

	public Map<String, TextStyle> getTextStyleMap(){
		return textStyleMap;
	}

	public TextStyle getTextStyle(String styleName){
		return getTextStyleMap().get(styleName);
	}

	public void addTextStyle(TextStyle textStyle){
		textStyleMap.put(textStyle.getStyleName(), textStyle);
	}

	public Map<String, NumberStyle> getNumberStyleMap(){
		return numberStyleMap;
	}


	public void addNumberStyle(NumberStyle dataStyle){
		numberStyleMap.put(dataStyle.getStyleName(), dataStyle);
	}

	public NumberStyle getNumberStyle(String name){
		return numberStyleMap.get(name);
	}


	public boolean isProtected() {
		return isProtected;
	}

	public void setIsProtected(boolean isProtected) {
		this.isProtected = isProtected;
	}

	public String getProtectionKey() {
		return protectionKey;
	}

	public void setProtectionKey(String protectionKey) {
		this.protectionKey = protectionKey;
	}
	public String[] getAttributes(){
		return new String[]{"table:structure-protected","table:protection-key"};
	}
	/**
	 * Values line up by index with getAttributes; both entries are null when the workbook is not
	 * protected, so the key is emitted only together with protection.
	 */
	public String[] getValues(){
		return new String[]{isProtected() ? String.valueOf(isProtected()) : null, isProtected() ? getProtectionKey() : null};
	}

	/**
	 * Falls back to the JVM default locale once and keeps it from then on.
	 */
	public Locale getLocale() {
		if( locale == null ) {
			locale = Locale.getDefault();
		}
		return locale;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}
	/**
	 * A null view reads as CLASSIC and is stored as such from then on.
	 */
	public View getView() {
		if(view == null){
			view = View.CLASSIC;
		}
		return view;
	}
	/**
	 * Returns true only on a real change; passing null stores CLASSIC. Example: current COZY and
	 * argument null give true and CLASSIC, while current null and argument null compare equal and
	 * return false.
	 */
	public boolean setView(View view) {
		if( Objects.equal(this.view,  view) == false ) {
			if( view == null ) {
				view =  View.CLASSIC;

			}
			this.view = view;
			return true;
		}
		return false;
	}
	/**
	 * Computed once from the function locale's language (true for right-to-left languages) and
	 * then kept until setSheetDir changes it.
	 */
	public Boolean getSheetDir() {
		if(sheetDir==null){
			sheetDir = DocumentUtils.isRTLLanguage(this.getFunctionLocale().getLanguage()) ? Boolean.TRUE : Boolean.FALSE;
		}
		return sheetDir;
	}
	/**
	 * Returns true only when the value really changes; null counts as a value, so null over null
	 * gives false and null over TRUE gives true.
	 */
	public boolean setSheetDir(Boolean sheetDir){
		Boolean oldDir = this.sheetDir;
		if( sheetDir == null ? oldDir != null : sheetDir.equals(oldDir) == false ) {
			this.sheetDir = sheetDir;
			return true;
		}
		return false;
	}

	public Locale getFunctionLocale() {
		if( functionLocale == null ) {
			functionLocale = EngineConstants.defaultLocale;
		}
		return functionLocale;
	}

	/**
	 * Normalises the country first: an empty country becomes "US", "SP" becomes "RS" and "EU"
	 * becomes "DE", the language being kept. Returns false when nothing changes; a null argument
	 * counts as unchanged while the current locale is the default one. Example: a locale with
	 * language "de" and country "EU" is stored as de_DE, and passing it again returns false.
	 */
	public boolean setFunctionLocale(Locale functionLocale) {
		if(functionLocale != null){
			if(functionLocale.getCountry() == null || functionLocale.getCountry().isEmpty())
			{
				functionLocale = LocaleUtil.getLocale(functionLocale.getLanguage(),"US");

			} else if( functionLocale.getCountry().equals("SP") ) {
				functionLocale = LocaleUtil.getLocale(functionLocale.getLanguage(),"RS");
			} else if( functionLocale.getCountry().equals("EU") ) {
				functionLocale = LocaleUtil.getLocale(functionLocale.getLanguage(),"DE");
			}
		}
		if( functionLocale == null ? getFunctionLocale() == EngineConstants.defaultLocale :
			functionLocale.equals(this.functionLocale) ) {
			return false;
		}
		this.functionLocale = functionLocale;
		return true;
	}

	public boolean isSheetDependencyUpdated() {
		return isSheetDependencyUpdated;
	}

	public void setIsSheetDependencyUpdated(boolean isSheetDependencyUpdated) {
		this.isSheetDependencyUpdated = isSheetDependencyUpdated;
	}

	public CompoundValuePatternsRetriever getCompoundValuePatternsRetriever() {
		return compoundValuePatternsRetriever;
	}

	/**
	 * Has no members; the single instance per workbook is reached through
	 * getCompoundValuePatternsRetriever.
	 */
	public class CompoundValuePatternsRetriever {
	}

	/**
	 * Memoises in pmap, so each distinct pattern is converted once per regeneration pass. A
	 * default pattern that is not auto-ordered is rebuilt for the type and locale, keeping the
	 * currency locale of a SpecialFormat when it has one; any other pattern keeps its format and
	 * only changes locale.
	 */
	protected static Pattern createNewPattern(Pattern oldPattern, Map<Pattern, Pattern> pmap, Locale locale) {
		Pattern newPattern = pmap.get(oldPattern);
		if (newPattern == null) {
			if (Pattern.isDefaultPattern(oldPattern) && !oldPattern.isAutoOrder()) {
				Locale currencyLocale = (oldPattern.getFormatReadOnly() instanceof SpecialFormat && ((SpecialFormat)oldPattern.getFormatReadOnly()).getCurrencyLocale() != null) ? ((SpecialFormat)oldPattern.getFormatReadOnly()).getCurrencyLocale() : locale;
				newPattern = Pattern.getDefaultPattern(oldPattern.getType(), locale, currencyLocale);
			}
			else {
				newPattern = Pattern.changeFormatLocale(oldPattern, locale);
			}

			pmap.put(oldPattern, newPattern);
		}
		return newPattern;
	}

    /**
     * Marks the sheet modified, re-localises column header patterns, then regenerates each stored
     * cell with one shared pattern cache. Returns the cells whose value object holds a non-null
     * value after regeneration.
     */
    private static List<Cell> regenerateContent(final Sheet sheet){
		sheet.setIsModified(true);
		List<Cell> ret =  new ArrayList<Cell>();
		HashMap<Pattern,Pattern> pmap = new HashMap<Pattern,Pattern>();
        for( ColumnHeader praAdapter:sheet.getColumnHeaders() ) {
        	if( praAdapter != null) {
        	Locale locale = praAdapter.getColumn().getSheet().getWorkbook().getFunctionLocale();
        	Pattern oldPattern = praAdapter.getPattern();
        	     if( oldPattern != null ) {
                    Pattern newPattern = createNewPattern(oldPattern, pmap, locale);
	            	praAdapter.setPattern(newPattern, false);// no local copy creation on regenerate is needed
	                 }
        	    }
	            }
		    // Repeated rows and cells are stored once, so the indexes jump past the repeats.
		    // Example: a cell at column 2 repeated 5 times sets j to 2 + 4 = 6, and the loop
		    // increment moves on to column 7.
		    for( int i=0; i <= sheet.getRowNum(); i++ ) {
			     Row rs = sheet.getRowReadOnly(i);
			if(rs != null ){
					for(int j=0; j <= sheet.getColNum(); j++ ) {
					Cell cs = rs.getCellReadOnly(j);
					if(cs != null) {
						((CellImpl)cs).regenerateContent(pmap);//no local cell copy creation
						if( cs.getValue().getValue() != null ) {
							ret.add(cs);
						}
						j += cs.getColsRepeated()-1;
					}
				}
				i += rs.getRowsRepeated()-1;
			}
		}
		return ret;
	}

    /**
     * Uses one thread per sheet up to ten: 25 sheets get a pool of 10. Each task writes into its
     * own list, so tasks share no result list, and the lists are joined afterwards in sheet order.
     */
    public List<Cell> regenerateContentInSheetList(List<Sheet> sheetList){
    	List<Cell> result = new ArrayList<Cell>();
		if (sheetList.size()>0) {
			int threadCount = Math.min(sheetList.size(),10);
			List<List<Cell>> cellsList = new ArrayList<List<Cell>>();
			ExecutorService executor = Executors.newFixedThreadPool(threadCount);
			for (Sheet sheet: sheetList) {
				List<Cell> cells = new ArrayList<Cell>();
				cellsList.add(cells);
				executor.execute(new sheetContentRegenerator(sheet, cells));
			}

			executor.shutdown();
			try {
				// Waits at most 30 seconds, and the boolean result is not checked; tasks still
				// running afterwards are interrupted by shutdownNow.
				executor.awaitTermination(30, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				LOGGER.log(Level.INFO, " Regenerate Content is not complete : ", e);
	            return result;
			} finally {
				// The finally block fills the same list object that the interrupted path returns,
				// so the caller still receives the cells collected so far.
				executor.shutdownNow();
				for (List<Cell> cells : cellsList) {
					result.addAll(cells);
}
			}
		}
		return result;
    }

	/**
	 * Formulas are recalculated first and the regenerated cells are appended after them; a cell
	 * can appear in both parts.
	 */
	public List<Cell> regenerateContent(){
		List<Cell> ret = recalculateFormulaCells();

		ret.addAll(regenerateContentInSheetList(Arrays.asList(this.getSheets())));

		return ret;
	}
	/**
	 * Runs regenerateContent for one sheet and appends into the list it was handed.
	 */
	private class sheetContentRegenerator implements Runnable {
	    Sheet sheet ;
		List<Cell> ret;
		sheetContentRegenerator(Sheet sh, List<Cell> ret){
			sheet = sh;
			this.ret = ret;
		}
		@Override
		public void run() {
			ret.addAll(regenerateContent(sheet));
		}

	}

	/**
	 * Script text is trimmed, and empty modules or the exact stub texts "REM ThisWorkbook Module"
	 * and "REM Sheet Module" do not count as macros; any other script in any library does.
	 */
	public boolean containsMacro(){
		for(MacroLibrary macroLibrary : macroLibraryList){
			List<MacroModule> macroModuleList = macroLibrary.getMacroModuleList();
			for(MacroModule macroModule : macroModuleList){
				String script = macroModule.getScriptCode().trim();
				if(!script.equals("REM ThisWorkbook Module") && !script.equals("REM Sheet Module") && !("".equals(script))){
					return true;
                }
            }
        }

		return false;
	}

	public boolean isPartialLoaded() {
		return isPartialLoaded;
	}

	public void setIsPartialLoaded(boolean isPartialLoaded) {
		this.isPartialLoaded = isPartialLoaded;
	}

	public List<MacroLibrary> getMacroLibraryList(){
		return macroLibraryList;
	}


	public void addMacroLibrary(MacroLibrary macroLibrary){
		macroLibraryList.add(macroLibrary);
	}
	public MacroLibrary getMacroLibrary(String name){
		for(MacroLibrary macroLibrary : macroLibraryList){
			if(macroLibrary.getLibraryName().equals(name)){
				return macroLibrary;
			}    
        }
		return null;
	}

	/**
	 * Prefers the library named "VBAProject" and falls back to "Standard"; null when neither
	 * exists.
	 */
	public MacroLibrary getDefaultMacroLibrary(){
		MacroLibrary macroLibrary = getMacroLibrary("VBAProject");
		return macroLibrary != null ? macroLibrary : getMacroLibrary("Standard");

	}
	public TabularDataPool getTabularDataPool() {
		return tabularDataPool;
	}

	/**
	 * Collects the shared ranges every sheet keeps in its range map, sheet by sheet.
	 */
	public List<Range> getRanges() {
		List<Range> result = new ArrayList<Range>();
		for(Sheet sheet : getSheets()) {
			result.addAll(sheet.getRanges().values());
		}
		return result;
	}

	/**
	 * Keeps one Range object per address per sheet so that all cells reading the same address
	 * register on one object. The stored object is reused when it still equals the requested
	 * range; otherwise the requested range takes its place under that address. Returns whichever
	 * object received the dependent.
	 */
	Range signDependentRange(Range range, Cell cell) {
		Map<String,Range> ranges = range.getSheet().getRanges();
		String refKey = range.getSimpleRangeAddress();
		Range range1 = ranges.get(refKey);
		// a stored range whose cells have moved (rows or columns deleted or inserted) no longer covers refKey
		if (!range.equals(range1)) {
			ranges.put(refKey, range);
		} else {
			range = range1;
		}
		range.addDependent(cell);
		return range;
	}

	/**
	 * Mirror of signDependentRange. The shared range is dropped from the sheet map and from the
	 * fragment range pool once its last dependent is gone. A range no longer stored only loses
	 * the cell.
	 */
	void unsignDependentRange(Range range, Cell cell) {
		// the cell holds the stored range itself, which moves with its cells and may stand under the address it was signed with
		range.removeDependent(cell);
		if (range.getDependents().isEmpty()) {
			range.getSheet().getRanges().values().removeIf(stored -> stored == range);
			FragmentRange.removeFromFragmentRangePool(range);
		}
	}

	/**
	 * Collects dependents of every stored range on the changed range's sheet that overlaps it. A
	 * range is skipped when it ends above or left of the changed range or starts below or right of
	 * it. Example: changed rows 0 to 2 and columns 0 to 2 against a stored range from row 3 down
	 * gives 3 > 2, so it is skipped. A cell that depends on several overlapping ranges is added
	 * once per range.
	 */
	public List<Cell> getDependentsFromRange(Range changedRange){
		List<Cell> dependentList = new ArrayList<Cell>();
	    int startRowNum = changedRange.getTopLeft().getCell().getRowIndex();
	    int startColNum = changedRange.getTopLeft().getCell().getColumnIndex();
	    int endRowNum   = changedRange.getBottomRight().getCell().getRowIndex();
	    int endColNum   = changedRange.getBottomRight().getCell().getColumnIndex();

	   Map<String, Range> rangeMap = changedRange.getSheet().getRanges(); 
		for(Range rangeObj:rangeMap.values())
		{
			if(changedRange.getSheet().getName().equals(rangeObj.getSheet().getName())){
   		    int sRowNum = rangeObj.getTopLeft().getCell().getRowIndex();
   	   		 int sColNum = rangeObj.getTopLeft().getCell().getColumnIndex();
   	   		 int eRowNum = rangeObj.getBottomRight().getCell().getRowIndex();
   	   		 int eColNum = rangeObj.getBottomRight().getCell().getColumnIndex(); 
   	   		 if(eRowNum < startRowNum){
   	   			 continue;

   	   		 }
      	   		 if(eColNum < startColNum){
      	   			 continue;

      	   		 }
      	   		 if(sRowNum > endRowNum){
      	   			 continue;

      	   		 }
      	   		 if(sColNum > endColNum){
      	   			 continue;

      	   		 }
      	   dependentList.addAll(rangeObj.getDependents());

			}
		}

	    return  dependentList;
    }

	/**
	 * With an empty unsupported list everything passes. Otherwise each formula is lower-cased and
	 * first checked with contains, and only then with a regex needing some character before the
	 * function name and an opening parenthesis after optional whitespace; the first hit is logged
	 * and returns false.
	 */
	public boolean isFNSupported(){
		String[] unsupportedFN = ZSFunctionTable.getFNNotSupportedList();
		if( unsupportedFN.length < 1 ) {
			return true;
		}
		Sheet[] sheets = getSheets();
		for(int m =0,len2=sheets.length;m<len2;m++){
			Sheet s = sheets[m];
			Set<Cell> formulaCells = s.getFormulaCells();
			for(Cell cell : formulaCells) {
				String formula= cell.getFormula().toLowerCase();
				for(String fun : unsupportedFN) {
					if(formula.contains(fun)){
						java.util.regex.Pattern p = java.util.regex.Pattern.compile( "[^a-zA-Z[0-9]]" + fun + "[\\s]*[(]"); // To match with "=afn_abc," = "123,afn_ads()" etc...
						Matcher m1 = p.matcher(formula);
						if(m1.find()){
							LOGGER.log(Level.INFO, "Engine: Will get Switched to OO... Funtion Not Supported : Cell : {0} : Formula : {1} :: {2}",new Object[] { cell.getCellRef(), formula, m1.toString()});
							return false;
						}
					}
				}
			}
		}
		return true;
	}


	/**
	 * Registers dependencies once if that has not happened yet, then returns every formula cell in
	 * sheet order followed by the dependents ReEvaluate reports for them.
	 */
	public List<Cell> recalculateFormulaCells() {
		if( isDependenciesUpdated() == false ) {
			updateCellDependencies();
		}
		List<Cell> list = new ArrayList<>();
		Sheet[] sheets = getSheets();
		for(int m =0,len2=sheets.length;m<len2;m++){
			Sheet s = sheets[m];
			list.addAll(s.getFormulaCells());
		}
		list.addAll(ReEvaluate.getReEvaluateDependents(null, list, true));//call for re evaluation

		return list;
	}


	/**
	 * Unlike recalculateFormulaCells, starts only from the cells each sheet marks for
	 * recalculation and does not check whether dependencies are registered.
	 */
	public List<Cell> recalculateDynamicFormulas(){
		List<Cell> list = new ArrayList<Cell>();
		Sheet[] sheets = getSheets();
		for(int m =0,len2=sheets.length;m<len2;m++){
			Sheet s = sheets[m];
			list.addAll(s.getRecalculateFormulaCells());
		}

		list.addAll(ReEvaluate.getReEvaluateDependents(null, list,true));//call for re evaluation
		return list;
	}

	/**
	 * Returns only the re-evaluation dependents of each sheet's filter formula cells, gathered one
	 * sheet at a time, without the filter cells themselves.
	 */
	public List<Cell> recalculateFilterFormulas()
	{
		List<Cell> list = new ArrayList<Cell>();
		Sheet[] sheets = getSheets();
		for(int m =0,len2=sheets.length;m<len2;m++){
			Sheet s = sheets[m];
			list.addAll(ReEvaluate.getReEvaluateDependents(null, s.getFilterFormulaCells(), true));
		}
		return list;
	}

	public boolean isEngineSupported() {
		return engineSupported;
	}

	public void setEngineSupported(boolean engineSupported) {
		this.engineSupported = engineSupported;
	}

	public boolean isDependenciesUpdated(){
		return isDependenciesUpdated;
	}

	/*
	 * Returns true when the time zone changed; a blank id is treated as null.
	 */
	public boolean setUserTimezone(String timezoneID){
		if( timezoneID != null && timezoneID.trim().length() == 0) {
			timezoneID = null;
		}
		String oldTimezoneID = this.timeZoneID;
		if( timezoneID == null ? oldTimezoneID != null : timezoneID.equals(oldTimezoneID) == false ) {
			this.timeZoneID = timezoneID;
			return true;
		}
		return false;
	}

	/**
	 * A null id means the JVM default time zone; an id TimeZone cannot parse resolves to GMT.
	 */
	public TimeZone getUserTimezone(){
		String timezoneID = this.timeZoneID;
		if( timezoneID == null ) {
			return TimeZone.getDefault();
		}
		return TimeZone.getTimeZone(timezoneID);
	}

	public List<Chart> getChartList() {
		return chartList;
	}

	public void setChartList(List<Chart> chartList) {
		this.chartList = chartList;
	}

	/**
	 * The flat chart list is kept apart from chartMap; adding here does not touch the per-sheet
	 * map.
	 */
	public void addChart(Chart chart) {
		if(this.chartList == null){
			this.chartList = new ArrayList<Chart>();
		}
		this.chartList.add(chart);
	}

	public String getActiveSheetName() {
		return activeSheetName;
	}

	public void setActiveSheetName(String activeSheetName) {
		this.activeSheetName = activeSheetName;

	}
	public boolean isDefaultStyle(){
		return isDefaultStyle;
	}

	public void setIsDefaultStyle(boolean defaultStyle){
		isDefaultStyle=defaultStyle;
	}

	public boolean isMacrosChanged(){
		return isMacrosChanged;
	}

	public void setIsMacrosChanged(boolean isMacrosChanged){
		this.isMacrosChanged = isMacrosChanged;
	}
	public boolean isPivotTableChanged(){
		return isPivotTableChanged;
	}

	public void setIsPivotTableChanged(boolean isPivotTableChanged){
		this.isPivotTableChanged = isPivotTableChanged;
	}
	public long getOwnerZUID(){
		return ownerZUID;
	}
	public void setOwnerZUID(long zuid){
		 this.ownerZUID=zuid;
	}
	/**
	 * The copied range alone can exceed the limit. Otherwise each sheet adds its bounding
	 * rectangle; for the target sheet the rectangle is stretched to cover the paste. Example:
	 * target used to row 99 and column 9, paste ending at row 199, column 4 gives (199 + 1) * (9 +
	 * 1) = 2000. Returns true as soon as the running total passes Utility.CELLCOUNTLIMIT.
	 */
	public boolean isLimitExceed(DataRange copiedRange) {
		if( copiedRange.getSize() > Utility.CELLCOUNTLIMIT) {
			return true;
		}
		int size = 0;
		Sheet[] shets = getSheets();
		int sheetRowIndex, columnIndex;
		for(Sheet sheet : shets ) {
			if( sheet.getAssociatedName().equals(copiedRange.getAssociatedSheetName()) ) {
				sheetRowIndex = Math.max(copiedRange.getEndRowIndex(), sheet.getUsedRowIndex()) + 1 ;
				columnIndex = Math.max(copiedRange.getEndColIndex(), sheet.getUsedColumnIndex()) ;
			}
			else {
				sheetRowIndex = sheet.getUsedRowIndex() + 1;
				columnIndex = sheet.getUsedColumnIndex();
			}
			size += sheetRowIndex * ( columnIndex + 1 ) ;
			if( size > Utility.CELLCOUNTLIMIT) {
				return true;
			}
		}
		return false;
	}


	public boolean isEnableEvents() {
		return enableEvents;
	}

	public void setEnableEvents(boolean enableEvents) {
		this.enableEvents = enableEvents;
	}

	public void setMacroGlobalVariables(HashMap macroGlobalVariables) {
		this.macroGlobalVariables = macroGlobalVariables;
	}

	public HashMap getMacroGlobalVariables() {
		return macroGlobalVariables;
	}

	/**
	 * Works on an array snapshot of the styles; a ConcurrentModificationException is logged and
	 * the remaining styles are not cleared.
	 */
	public void clearInClusiveParentCellStyle() {
		try
		{
			CellStyle[] arr = getCellStyleMap().values().toArray(new CellStyle[0]);
			for(CellStyle style : arr) {
				style.clearInClusiveCellStyle();
			}
		}
		catch(ConcurrentModificationException con)
		{
			LOGGER.log(Level.INFO, "Concurrent madification error while trying to clear inclusive parent Style....");
		}
	}

	/**
	 * Appends a fresh pivot to the recommended list without recording its name in
	 * recommendedPivotNames.
	 */
	public  PivotTable addRecommendedPivotTable(String pivotTableName){
		PivotTable pt = new PivotTable(false);
		pt.setName(pivotTableName);
		if(recommendedPivotTableList == null){
			recommendedPivotTableList = new ArrayList<PivotTable>();
		}
		recommendedPivotTableList.add(pt);
		return pt;
}

	/**
	 * Unlike addPivotTable(PivotTable), this does not add the name to pivotNames.
	 */
	public PivotTable addPivotTable(String pivotTableName){
		PivotTable pt = new PivotTable(false);
		pt.setName(pivotTableName);

		if(pivotTableList == null){
			pivotTableList = new ArrayList<>();
		}

		pivotTableList.add(pt);

		return pt;
	}
	/**
	 * The clone gets the new name and is appended; pivotNames is not updated.
	 */
	public PivotTable copyPivotTable(PivotTable pivotTable, String pivotTableName){
		PivotTable pt = pivotTable.clone();
		pt.setName(pivotTableName);

		if(pivotTableList == null){
			pivotTableList = new ArrayList<PivotTable>();
		}
		pivotTableList.add(pt);
		return pt;
	}

	/**
	 * Case-insensitive, first match; null when the list is missing or nothing matches.
	 */
	public PivotTable getDataPivotTable(String pivotTableName){
		if(pivotTableList!=null)
		{
			for(int i=0;i<pivotTableList.size();i++)
			{
				PivotTable pt=pivotTableList.get(i);
				if(pt.getName().equalsIgnoreCase(pivotTableName))
				{
					return pt;
				}
			}
		}
		return null;
	}
	/**
	 * Exact name, first match only, and pivotNames is left as is; the pivot list must already
	 * exist.
	 */
	public void removePivotTable(String pivotTableName){
		for(int i=0;i<pivotTableList.size();i++){
			PivotTable pt=pivotTableList.get(i);
			if(pt.getName().equals(pivotTableName)){
				pivotTableList.remove(i);
				return;
			}
		}
	}

	public PivotTable getRecommendedPivotTable(String tableName)
	{
		if(recommendedPivotTableList!=null)
		{
			for(int i=0;i<recommendedPivotTableList.size();i++)
			{
				PivotTable pivotTable=recommendedPivotTableList.get(i);
				if(pivotTable.getName().equalsIgnoreCase(tableName))
				{
					return pivotTable;
				}
			}
		}
		return null;
	}


    /**
     * Also drops the name from recommendedPivotNames; both lists must already exist.
     */
    public void removeRecommendedPivotTable(String pivotTableName){
		for(int i=0;i<recommendedPivotTableList.size();i++){
			PivotTable pt=recommendedPivotTableList.get(i);
			if(pt.getName().equals(pivotTableName)){
				recommendedPivotTableList.remove(i);
				recommendedPivotNames.remove(pivotTableName);
				return;
			}
		}
	}

	/**
	 * Any recommended pivot whose name begins with the given text is removed. The names are
	 * gathered first because removeRecommendedPivotTable deletes from the same name list this loop
	 * reads.
	 */
	public void removeRecommendedPivotTables(String sheetAssociatedName){
		List<String> pivotNameList=getRecommendedPivotNames();
		if(pivotNameList!=null)
		{
			List<String> pivotNameToRemove = new ArrayList<String>();
			for(int i=0;i<pivotNameList.size();i++){
				String pName = pivotNameList.get(i);
				if( pName.startsWith(sheetAssociatedName) ) {
					pivotNameToRemove.add(pName);
				}
			}
			for( String pName : pivotNameToRemove ) {
				removeRecommendedPivotTable(pName);
            }
			pivotNameToRemove.clear();
        }
	}

	/**
	 * Compares the pivots' source and target sheet names with the argument. A pivot whose ranges
	 * cannot be read is logged and kept. Names are gathered first because removePivotTable deletes
	 * from the list being walked, and the pivot flag is raised only if something was removed.
	 */
	public void removePivotTables(String sheetAssociatedName){
		List<PivotTable> pivotTableList = getPivotTables();
		if(pivotTableList != null){
			List<String> pivotNameToRemove = new ArrayList<String>();
			for(PivotTable pivotTable : pivotTableList){
				try {
					PivotCellRange targetRange = pivotTable.getTargetCellRange();
					PivotCellRange srcRange = pivotTable.getSourceCellRange();
					if(targetRange.getSheet().getName().equals(sheetAssociatedName) || srcRange.getSheet().getName().equals(sheetAssociatedName))
					{
						pivotNameToRemove.add(pivotTable.getName());
					}
				} catch (Exception ex) {
					LOGGER.log(Level.WARNING, "Error while deleting pivot table during delete sheet operation ", ex);
				}
			}
			for( String pName : pivotNameToRemove ) {
				removePivotTable(pName);
            }

			if(!pivotNameToRemove.isEmpty()){
				this.setIsPivotTableChanged(true);
		}
		}
	}


	/**
	 * Compares associated names here, while removePivotTables compares display names.
	 */
	public boolean isPivotSheet(String sheetAssociatedName){
		List<PivotTable> pivotTableList = getPivotTables();
		if(pivotTableList != null){
			for(PivotTable pivotTable : pivotTableList ){

					PivotCellRange targetRange = pivotTable.getTargetCellRange();
					PivotCellRange srcRange = pivotTable.getSourceCellRange();

					if( targetRange.getSheet().getAssociatedName().equals(sheetAssociatedName) || srcRange.getSheet().getAssociatedName().equals(sheetAssociatedName) ){
						return true;
			}
		}
		}
		return false;
	}
	public Map<String,Map<String,Chart>> getChartMap(){
		return this.chartMap;

	}
	/**
	 * Creates the outer map and the sheet's inner map on demand; a chart with an existing name
	 * replaces the earlier one.
	 */
	public void addChart(String sheetAssociatedName,String chartName,Chart chart){
        if(this.chartMap==null)
         this.chartMap=new HashMap<String,Map<String,Chart>>();
        if(this.chartMap.get(sheetAssociatedName)==null){
         this.chartMap.put(sheetAssociatedName,new HashMap<String,Chart>());
	}
		this.chartMap.get(sheetAssociatedName).put(chartName, chart);
	}
	public Map<String,Chart> getSheetChartMap(String sheetAssociatedName){
		if(this.chartMap!=null)
			return this.chartMap.get(sheetAssociatedName);
		else
			return null;
	}
	public Chart getChart(String sheetAssociatedName,String chartName){
		if(getSheetChartMap(sheetAssociatedName)!=null)
		 return getSheetChartMap(sheetAssociatedName).get(chartName);
		else
			return null;
	}
	/**
	 * Silently does nothing when no chart map or no entry for the sheet exists.
	 */
	public void removeChart(String sheetAssociatedName,String chartName){
        if(this.chartMap!=null)
              if(this.chartMap.get(sheetAssociatedName)!=null)
		      this.chartMap.get(sheetAssociatedName).remove(chartName);
    }

	public boolean isStylesChanged(){
		return this.isStylesChanged;
	}
	public boolean isContentvalidationChanged(){
		return this.isContentValidationChanged;
	}

	public void setIsStylesChanged(boolean isChanged) {
		this.isStylesChanged =	isChanged;
	}
	public void setIsContentValidationChanged(boolean isContentValidationChanged) {
		this.isContentValidationChanged =	isContentValidationChanged;
	}

	/**
	 * True as soon as any sheet reports dynamic formula cells; false for a workbook without
	 * sheets.
	 */
	public boolean hasDynamicFormulas(){
		Sheet[] sheets = getSheets();
		return Arrays.stream(sheets).anyMatch(Sheet::hasDynamicFormulaCells);
	}

	public boolean hasStockFormulas(){
		Sheet[] sheets = getSheets();
		return Arrays.stream(sheets).anyMatch(Sheet::hasStockFormulaCells);
	}

	/**
	 * Works as a nesting count: two true calls and one false call leave 1, so highlighting stays
	 * on. False never takes it below 0.
	 */
	public void setHighlightInvalidCell(boolean highlight){
		if(highlight)
			this.highlightInvalidCell += 1;
		else{
			if(this.highlightInvalidCell > 0){
				this.highlightInvalidCell -= 1;
			}
		}
	}

	public boolean getHighlightInvalidCell(){
		return this.highlightInvalidCell > 0;
	}

	/**
	 * Copies the sheets whose associated names are listed under "stc" so they land right after the
	 * first sheet of "sheetList". Copies within one document go through copySheet by name; copies
	 * from another document are first cloned into a temporary workbook, where associated names,
	 * sheet names and named expressions are renumbered so nothing clashes. Errors in that first
	 * phase are rethrown as a generic exception; later steps (styles, pivots, charts, validations,
	 * named expressions) only log. Returns old sheet name to new sheet name.
	 */
	public Map<String,String> copySheet(final WorkbookContainer container, Workbook srcWb, JSONObject actionJSON) throws Exception {
		JSONArray associatedNameOfCopiedSheets = actionJSON.getJSONArray("stc");
		List<String> newSheetList = new ArrayList<String>();
		Sheet firstSheetObj = getSheetByAssociatedName(ActionJsonUtil.getFirstSheetFromJsonArray(actionJSON.getJSONArray("sheetList")));
		int nextSheetIndex = firstSheetObj.getSheetIndex();
		nextSheetIndex++;
		actionJSON.getInt("a");

		boolean sameDocument;
		// Same document means the "sdid" value equals the container's document id; without "sdid"
		// the copy is treated as same-document.
		if( actionJSON.has("sdid") ) {
			String jsonSdid = actionJSON.getString( "sdid");
			sameDocument = jsonSdid.equals(container.getDocId() );
		}
		else {
			LOGGER.log(Level.WARNING, "TO BE FIXED :: Workbook.copySheet - no sdid in   actionJSON : {0}", actionJSON);
			sameDocument = true;

        }

		Map<String,String> newSheetsMap = new HashMap<String,String>();//Key is old sheetName and Value is newSheetName
		// Source dependencies are registered first so that cloned sheets carry complete formula
		// data.
		srcWb.updateCellDependencies();
        Workbook tempWorkbook = null;
		Map<String,String> sheetVsNewNameMap = new HashMap<String,String>();

		try {
        // New associated names continue after this workbook's largest. Example: "1#", "2#" and
        // "7#" here give padding 7, so two copied sheets become "8#" and "9#". Each sheet name is
        // made unique against this workbook's names and against names already given out in this
        // loop.
        if ( !sameDocument ) {
        	tempWorkbook = new Workbook();
            Map<String,String> asnMap = new HashMap<String,String>();
            List<String> avlblSheetNameList = new ArrayList<String>(Arrays.asList(this.getSheetNames(true)));
            int padding = Workbook.getLastIndex(sheetList);
            int index = 0;
            for (Object associatedName : associatedNameOfCopiedSheets.toArray()) {
                Sheet tempSheet = null;
				Sheet srcSheet  = srcWb.getSheetByAssociatedName((String) associatedName);
				if ( srcSheet == null ) {
					continue;
				}
                tempSheet = srcSheet.clone();
                if ( tempSheet != null ) {
                	padding ++;
                    String value = padding + "#";
                    asnMap.put((String) associatedName, value);
                    tempSheet.setAssociatedName(value);
                    String sheetName = tempSheet.getName();
                    String newSheetName = ActionUtil.checkAndChangeSheetName(avlblSheetNameList,sheetName);
                    sheetVsNewNameMap.put(sheetName,newSheetName);
                    tempSheet.setName(newSheetName);
                    avlblSheetNameList.add(newSheetName);
                    tempSheet.setWorkbook(tempWorkbook);
                    tempWorkbook.sheetList.add(index, tempSheet);
                    index++;
                }
            }
			  // Source sheets that are not copied map to the same-named sheet here, or to the REF
			  // error string when no such sheet exists, so the copied formulas point at sheets of
			  // this workbook.
			  for (Sheet sheet : srcWb.getSheets()) {
		          String asn = sheet.getAssociatedName();
		          if (!asnMap.containsKey(asn)) {
		            Sheet csh = this.getSheet(sheet.getName());
		            if (csh != null) {
		              asnMap.put(asn, csh.getAssociatedName());
		            }
		            else {
		              asnMap.put(asn, CellUtil.getErrorString(Cell.Error.REF));
				    }
				  }
				}
			  tempWorkbook.setIsSheetOrderChanged(true);
			  tempWorkbook.setIsUsedCellCountRequired(true);
			  tempWorkbook.updateCellDependencies();
			  // Only named expressions used by the copied formulas are brought over, renamed where
			  // needed; the formula trees are then rewritten with both the associated-name map and
			  // the named-expression map.
			  Map<String,String> oldVsNewNEMap = addUsedNamedExpressionsFromSrcToTempWB(srcWb, tempWorkbook, this);			  
			  changeASNAndNamedExprNamesInFormulaTrees(tempWorkbook, asnMap, oldVsNewNEMap);
        }

        for (Object sheetNameas : associatedNameOfCopiedSheets.toArray()) {
			Sheet thisSheet = null;

			if ( sameDocument ) {
				thisSheet = getSheetByAssociatedName((String)sheetNameas);
			} else {
				Sheet sh = srcWb.getSheetByAssociatedName((String)sheetNameas);
				if ( sh == null ) {
					continue;
				}
				thisSheet = tempWorkbook.getSheet(sheetVsNewNameMap.get(sh.getName()));
            }
            if( thisSheet != null ) {
				String oldSheetName = thisSheet.getName();

				// For a same-document copy the name is made unique against this workbook's current
				// sheets; the cross-document branch below keeps the name chosen earlier.
				String validSheetName = ActionUtil.checkAndChangeSheetName(Arrays.asList(this.getSheetNames(true)), oldSheetName);
				if(sameDocument) {
					// Overwritten on each pass, so after the loop "ssn" holds the last source
					// sheet's name.
					actionJSON.put("ssn", oldSheetName);
				}

				if(sameDocument)
				{
					// "crs" decides whether protection is copied along.
					this.copySheet(oldSheetName, validSheetName, nextSheetIndex, actionJSON.getBoolean("crs"));
                } else {
                	// The temporary sheet is adopted directly: it is pointed back at this
                	// workbook, added with a freshly generated associated name, and given the
                	// source's grid setting and sheet macros.
                	oldSheetName = srcWb.getSheetByAssociatedName((String)sheetNameas).getName();
                	validSheetName = thisSheet.getName();
                	WorkbookSettings srcWbSettings = srcWb.getWorkbookSettings();
                	thisSheet.setWorkbook(this);
					this.addSheet(thisSheet, nextSheetIndex);
					this.getWorkbookSettings().setShowGrid(validSheetName,srcWbSettings.isShowGrid(oldSheetName));
					DocumentUtils.copySheetMacros(srcWb, oldSheetName, this, validSheetName);
				}

				newSheetsMap.put(oldSheetName, validSheetName);
				newSheetList.add(validSheetName);
	            nextSheetIndex++;
	    }
		}
		
		for(String sheetName : getSheetNames(true))
		{
		}
	
		
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "Exception while copying sheet :", e);
			throw new Exception("Error.Internal.Server");
		}

		// Dependencies are registered for the whole workbook once every sheet is in place.
		setIsNamedExpressionChanged(true);
		updateCellDependencies();
		try{
			// Runs after dependency registration; a failure here leaves the sheets copied and is
			// only logged.
			copyStylesInSheets(srcWb, newSheetList);
			PivotUtil.copySheetPivot(srcWb, this, newSheetsMap);
			ChartUtils.copyPivotChartsToDestinationWorkbook(container, srcWb, newSheetsMap);
			DataValidationUtils.copySheetValidations(this, newSheetsMap);
    List<String> newlyAddedNamedExpressionsList = new ArrayList<String>();
			// Named expressions brought over from another document are added to this workbook, and
			// their names are reported under "nor", while the new sheet names go under "psn".
			if(!sameDocument) {
			for (NamedExpression ne : tempWorkbook.getNamedExpressions()){
				addNamedExpression(ne);
				newlyAddedNamedExpressionsList.add(ne.getName());
      }
			}
			actionJSON.put("nor",newlyAddedNamedExpressionsList);
			actionJSON.put("psn",newSheetList);

		} catch (Exception e) {
			LOGGER.log(Level.WARNING,"Exception while copying styles in sheet :", e);
		}

		return newSheetsMap;
	}


	/**
	 * Scans formula cells in dstWb for names defined in srcWb and copies each referenced named
	 * expression once into dstWb. The copy's name is made unique against the names already defined
	 * in currWb. Returns the old-to-new name map used to rewrite the formulas.
	 */
	public static Map<String, String> addUsedNamedExpressionsFromSrcToTempWB(final Workbook srcWb, Workbook dstWb, Workbook currWb) {
		List<String> oldNamedExprNamesList = new ArrayList<String>();
		for (NamedExpression ne : srcWb.getNamedExpressions()) {
			oldNamedExprNamesList.add(ne.getName());
  }
		List<String> alreadyUsedNamedExprNamesList = new ArrayList<String>();
		for (NamedExpression ne : currWb.getNamedExpressions()) {
			alreadyUsedNamedExprNamesList.add(ne.getName());
		}
		Map<String,String> oldVsNewNameMap = new HashMap<String,String>();
		for (Sheet sheet : dstWb.getSheets()) {
			List<Cell> formulaCellsSet = new ArrayList<Cell>(sheet.getFormulaCells());
			for (Cell cell : formulaCellsSet) {
				Expression xp = cell.getExpression();
				Node node = xp.getNode();
				List<String> namedExprsToBeMovedToTempWB = FormulaUtil.getContainingNamedExpressionsInTree(node, oldNamedExprNamesList);
				for (String namedExprName : namedExprsToBeMovedToTempWB) {
					if (!oldVsNewNameMap.containsKey(namedExprName)) {
						String validNamedExprName = ActionUtil.checkAndChangeSheetName(alreadyUsedNamedExprNamesList, namedExprName);
						NamedExpression newNamedExpr = new NamedExpression(validNamedExprName, srcWb.getNamedExpression(namedExprName).getNode());
						dstWb.addNamedExpression(newNamedExpr);
						oldVsNewNameMap.put(namedExprName, validNamedExprName);
					}
				}
			}
		}
		return oldVsNewNameMap;
  }


	/**
	 * Rewrites associated names and named-expression names in dstWb's formula cells, formula
	 * conditional formats, content validations, sparklines and named expressions, with one pair of
	 * maps for all of them. Each rewrite stores a new object only when the tree actually changed,
	 * and the matching dirty flags are raised.
	 */
	public static void changeASNAndNamedExprNamesInFormulaTrees(Workbook dstWb, Map<String,String> oldVsNewNameMap, Map<String, String> oldVsNewNEMap) {
		for (Sheet sheet : dstWb.getSheets()) {
			List<Cell> formulaCellsSet = new ArrayList<Cell>(sheet.getFormulaCells());
			for (Cell cell : formulaCellsSet) {
				Expression xp = cell.getExpression();
				Node node = xp.getNode();
				Node expression = FormulaUtil.getNamesReplacedExpression(Workbook.getDeepCopyVisitor(), Workbook.getJepForOtherActions(), node, oldVsNewNameMap, oldVsNewNEMap);
				if (expression != node) {
					cell.setExpression(new ExpressionImpl(expression),true);
				}
			}

			for (ConditionalStyleObject conditionalStyleObject : sheet.getConditionalStyleMap().values()) {
				ConditionalStyle conditionalStyle = conditionalStyleObject.getConditionalStyle();
				if (conditionalStyle.hasFormulaEntry()) {
					for (ConditionalFormatEntry entry : conditionalStyle.getConditionalStyleEntries()) {
						if (entry.hasFormula()) {
							Node oldNode = ((ExpressionImpl)entry.getValue()).getNode();
							Node node = FormulaUtil.getNamesReplacedExpression(Workbook.getDeepCopyVisitor(), Workbook.getJepForOtherActions(), oldNode, oldVsNewNameMap, oldVsNewNEMap);
							if (oldNode != node) {
								Expression xpNew =  new ExpressionImpl(node);
								if(conditionalStyle instanceof Condition){
								Condition copy = (Condition)conditionalStyle;
								copy.setExpressionForFormula(xpNew);
								copy.setValueForFormula(xpNew);
								}
								else
								{
									entry.changeFormulaCSE(dstWb, FormulaUtil.getFormula(xpNew.getNode(), dstWb));
								}
								dstWb.setIsStylesChanged(true);
							}
						}
					}
				}
			}
			// Validations are read from a key snapshot because the loop replaces keys in the same
			// range map; a quoted literal list is skipped. The clone with rewritten expression and
			// values takes the original's ranges and is also registered workbook-wide.
			ContentValidation[] cvs = sheet.getContentValidationRangeMap().keySet().toArray(new ContentValidation[0]);
			for (ContentValidation cv : cvs) {
				if (cv.getConditionType() == ConditionalFormatOperator.ConditionType.LIST && cv.getValueToWrite(dstWb).startsWith("\"")) continue;
				Node oldNode = cv.getExpression().getNode();
				Node node = FormulaUtil.getNamesReplacedExpression(Workbook.getDeepCopyVisitor(), Workbook.getJepForOtherActions(), oldNode, oldVsNewNameMap, oldVsNewNEMap);
				if (oldNode != node) {
					ContentValidation copy = cv.clone();
					List<Range> ranges = sheet.getContentValidationRangeMap().remove(copy);
					copy.setExpressionForFormula(new ExpressionImpl(node));
					List<Object> newValues = new ArrayList<>();
					for (Expression xp : (List<Expression>)(List)copy.getValueList()) {
						oldNode = xp.getNode();
						node = FormulaUtil.getNamesReplacedExpression(Workbook.getDeepCopyVisitor(), Workbook.getRefJep(), oldNode, oldVsNewNameMap, oldVsNewNEMap);
						newValues.add(new ExpressionImpl(node));
					}
					copy.setValueList(newValues);
					sheet.getContentValidationRangeMap().put(copy, ranges);
					dstWb.addContentValidation(copy);
					dstWb.setIsContentValidationChanged(true);
				}
			}

			// Sheets holding built-in named expressions mark the named expressions as changed so
			// they get written out.
			if(sheet.isZsInBuiltNamedExpressionPresent()){
				dstWb.setIsNamedExpressionChanged(true);
			}

			for( SparklinesGroup sg : sheet.getSparklinesGroupList()){
				List<SparklinesGroup.Sparkline> sparklineList=sg.getSparklinesList();
				for(SparklinesGroup.Sparkline sparkline : sparklineList){
					Expression oldExpression =  sparkline.getSourceExpression();
					Range oldRange = sparkline.getDestinationRange();
					Node node = oldExpression.getNode();
					Node newNode = FormulaUtil.getNamesReplacedExpression(Workbook.getDeepCopyVisitor(), Workbook.getRefJep(), node, oldVsNewNameMap, oldVsNewNEMap);
					Expression newExpression = new ExpressionImpl(newNode);
					sparkline.setSourceExpression(newExpression);

					// The destination range is rebuilt on this sheet so the sparkline points at
					// dstWb's sheet object instead of the source's.
					sparkline.setDestinationRange(new Range(sheet, oldRange.getStartRowIndex(), oldRange.getStartColIndex(), oldRange.getEndRowIndex(), oldRange.getEndColIndex()) );
				}
			}
		}

		// Iterates a copy because removing and re-adding a named expression changes the live list;
		// the re-added entry goes to the end of the list.
		List<NamedExpression> namedExprList = new ArrayList<NamedExpression>(dstWb.getNamedExpressions());
		for (NamedExpression ne : namedExprList) {
			Node node = ne.getNode();
			Node expression = FormulaUtil.getNamesReplacedExpression(getDeepCopyVisitor(), getJepForOtherActions(), node, oldVsNewNameMap, oldVsNewNEMap);
			if (expression != node) {
				dstWb.removeNamedExpression(ne.getName());
				NamedExpression newNE = new NamedExpression(ne.getName(), expression);
				dstWb.addNamedExpression(newNE);
			}
		}
		dstWb.setIsNamedExpressionChanged(true);

		return;
	}

	public List<String> getNamedExpressionNames() {
		List<String> names = new ArrayList<String>();
		for (NamedExpression ne : getNamedExpressions()) {
			String name = ne.getName();
			if (name != null) {
				names.add(name);
			}
		}
		return names;
	}

	/**
	 * Copies the row, cell, column and table styles used by the given sheets from the source workbook
	 * into this workbook under freshly generated names, then copies their conditional formats.
	 */
	public void copyStylesInSheets(Workbook srcWb, List<String> sheetNames) {
		Map<String,String> newStyleNames = new HashMap<String,String>();
		HashMap<Pattern,Pattern> pmap = new HashMap<Pattern,Pattern>();
		for (String sheetName : sheetNames) {
			Sheet sheet = getSheet(sheetName);
			if (sheet == null) {
				continue;
			}
			// The table style is looked up by the sheet's style name in the source workbook;
			// without a match the sheet gets a null table style.
			TableStyle srcTableStyle = srcWb.getTableStyle(sheet.getStyleName());
			sheet.setTableStyle(srcTableStyle != null ? srcTableStyle.clone() : null);
			for (Row row : sheet.getRows()) {
				if (row == null) {
					continue;
				}
				String rowStyleName = row.getStyleName();
				String newRowStyleName = newStyleNames.get(rowStyleName);
				if (newRowStyleName == null) {
					RowStyle srcRowStyle = srcWb.getRowStyle(rowStyleName);
					if (srcRowStyle != null) {
						RowStyle newRowStyle = srcRowStyle.clone();
						// Each source style gets one "temp" plus random UUID name, and
						// newStyleNames reuses it for every later row, cell or column and every
						// later sheet that used the same source name.
						newRowStyleName = "temp" + UUID.randomUUID();
						newRowStyle.setStyleName(newRowStyleName);
						newStyleNames.put(rowStyleName, newRowStyleName);
						addRowStyle(newRowStyle);
					}
				}
				if (newRowStyleName != null) {
					row.setStyleNameFromWriter(newRowStyleName);
				}
				for (Cell cell : row.getCells()) {
					if (cell == null) {
						continue;
					}
					String cellStyleName = cell.getStyleName();
					CellImpl cellImpl = (CellImpl) cell;
					Pattern pattern = cellImpl.getPatternFromWriter();
					// take the number pattern from the source style (or its parent) when the cell has none
					if (pattern == null || pattern.getType() == Cell.Type.UNDEFINED) {
						CellStyle srcCellStyle = srcWb.getCellStyle(cellStyleName);
						if (srcCellStyle != null) {
							String dataStyleName = srcCellStyle.getDataStyleName();
							if (dataStyleName == null) {
								String parentName = srcCellStyle.getParenStyleName();
								if (parentName != null) {
									CellStyle parentStyle = srcWb.getCellStyle(parentName);
									if (parentStyle != null) {
										dataStyleName = parentStyle.getDataStyleName();
										srcCellStyle = parentStyle;
									}
								}
							}
							if (dataStyleName != null) {
								NumberStyle dataStyle = srcCellStyle.getDataStyle(srcWb);
								if (dataStyle != null) {
									pattern = dataStyle.getPattern(srcWb);
								}
							}
						}
						// The cell gets its pattern set even when nothing was found, in which case
						// it stays null or undefined.
						cellImpl.setPatternFromParser(pattern);
					}
					String newCellStyleName = newStyleNames.get(cellStyleName);
					if (newCellStyleName == null) {
						CellStyle srcCellStyle = srcWb.getCellStyle(cellStyleName);
						if (srcCellStyle != null) {
							CellStyle newCellStyle = srcCellStyle.clone();
							// The clone drops its data style name; the number pattern was already
							// moved onto the cell above.
							newCellStyle.setDataStyleName(null);
							newCellStyle.setIsDefaultStyle(false);
							newCellStyleName = "temp" + UUID.randomUUID();
							newCellStyle.setStyleName(newCellStyleName);
							newStyleNames.put(cellStyleName, newCellStyleName);
							addCellStyle(newCellStyle);
							// A parent style is copied too and the child is pointed at the
							// parent's new name; a parent already copied is reused.
							String parentName = newCellStyle.getParenStyleName();
							if (parentName != null) {
								String newParentName = newStyleNames.get(parentName);
								if (newParentName == null) {
									CellStyle srcParentStyle = srcWb.getCellStyle(parentName);
									if (srcParentStyle != null) {
										CellStyle newParentStyle = srcParentStyle.clone();
										newParentStyle.setIsDefaultStyle(false);
										newParentStyle.setDataStyleName(null);
										newParentName = "temp" + UUID.randomUUID();
										newParentStyle.setStyleName(newParentName);
										newStyleNames.put(parentName, newParentName);
										addCellStyle(newParentStyle);
									}
								}
								if (newParentName != null) {
									newCellStyle.setParenStyleName(newParentName);
								}
							}
						}
					}
					if (newCellStyleName != null) {
						cellImpl.setStyleName(newCellStyleName, false);
					}
					// Regenerates the cell after its style and pattern change, with one pattern
					// cache shared across the sheets.
					cellImpl.regenerateContent(pmap);
				}
			}
			List<ColumnHeader> columnHeaders = sheet.getColumnHeaders();
			// The last column header is stretched to reach Utility.MAXNUMOFCOLS. Example: header
			// at index 9 gets a repeat count of MAXNUMOFCOLS - 9.
			if (sheet.getColNum() < Utility.MAXNUMOFCOLS) {
				ColumnHeader lastHeader = sheet.getColumnHeader(sheet.getColNum());
				lastHeader.setColsRepeated(Utility.MAXNUMOFCOLS - lastHeader.getColumn().getColumnIndex());
			}
			for (ColumnHeader header : columnHeaders) {
				if (header == null) {
					continue;
				}
				String colStyleName = header.getStyleName();
				String newColStyleName = newStyleNames.get(colStyleName);
				if (newColStyleName == null) {
					ColumnStyle srcColStyle = srcWb.getColumnStyle(colStyleName);
					if (srcColStyle != null) {
						ColumnStyle newColStyle = srcColStyle.clone();
						newColStyleName = "temp" + UUID.randomUUID();
						newColStyle.setStyleName(newColStyleName);
						newStyleNames.put(colStyleName, newColStyleName);
						addColumnStyle(newColStyle);
					}
				}
				if (newColStyleName != null) {
					header.setStyleName(newColStyleName, false);
				}
				// A header without a default cell style is treated as using "Default", so that
				// style is copied under a new name as well.
				String defaultCellStyleName = header.getDefaultCellStyleName();
				if (defaultCellStyleName == null) {
					defaultCellStyleName = "Default";
				}
				String newDefaultCellStyleName = newStyleNames.get(defaultCellStyleName);
				if (newDefaultCellStyleName == null) {
					CellStyle srcCellStyle = srcWb.getCellStyle(defaultCellStyleName);
					if (srcCellStyle != null) {
						CellStyle newCellStyle = srcCellStyle.clone();
						newCellStyle.setIsDefaultStyle(false);
						newCellStyle.setDataStyleName(null);
						newDefaultCellStyleName = "temp" + UUID.randomUUID();
						newCellStyle.setStyleName(newDefaultCellStyleName);
						newStyleNames.put(defaultCellStyleName, newDefaultCellStyleName);
						addCellStyle(newCellStyle);
						String parentName = newCellStyle.getParenStyleName();
						if (parentName != null) {
							String newParentName = newStyleNames.get(parentName);
							if (newParentName == null) {
								CellStyle srcParentStyle = srcWb.getCellStyle(parentName);
								if (srcParentStyle != null) {
									CellStyle newParentStyle = srcParentStyle.clone();
									newParentStyle.setIsDefaultStyle(false);
									newParentStyle.setDataStyleName(null);
									newParentName = "temp" + UUID.randomUUID();
									newParentStyle.setStyleName(newParentName);
									newStyleNames.put(parentName, newParentName);
									addCellStyle(newParentStyle);
								}
							}
							if (newParentName != null) {
								newCellStyle.setParenStyleName(newParentName);
							}
						}
					}
				}
				if (newDefaultCellStyleName != null) {
					header.setDefaultCellStyleNameFromParser(newDefaultCellStyleName);
				}
				// The column header's pattern is re-localised to this workbook's function locale
				// through the shared cache.
				Pattern headerPattern = header.getPatternFromWriter();
				if (headerPattern != null && headerPattern.getType() != Cell.Type.UNDEFINED) {
					header.setPattern(createNewPattern(headerPattern, pmap, getFunctionLocale()), false);
				}
			}
		}
		// Conditional formats are copied last, after every style above has its new name.
		ConditionFormatUtils.copySheetConditionalFormats(this, sheetNames);
	}

	/**
	 * Pastes the source ranges into the target ranges of this workbook.
	 * For type 53 the first source range is cut-pasted to the first target range instead.
	 *
	 * @param srcWb
	 *            the source workbook
	 * @param pasteSrcRanges
	 *            the source ranges
	 * @param pasteTarRanges
	 *            the target ranges
	 * @param pasteAction
	 *            name of the paste special option
	 * @param isDefaultPaste
	 *            whether paste special is not applied
	 * @param isSameDoc
	 *            whether source and target are in the same document
	 * @param type
	 *            the action type
	 * @return the pasted ranges
	 */
	public List<Range> copyRange(Workbook srcWb, final List<DataRange> pasteSrcRanges, final List<DataRange> pasteTarRanges, String pasteAction, boolean isDefaultPaste, boolean isSameDoc, int type) throws Exception
	{
		// Type 53 uses only the first source and first target range, and cuts to the target's
		// top-left corner; any other type goes to copyPaste with the paste action name turned into
		// a PasteSpecialEnum value.
		List<Range> result;
		if(type == 53) {
			DataRange src = pasteSrcRanges.get(0);
			DataRange tar = pasteTarRanges.get(0);
			result = new ArrayList<Range>();
			Range cpRg = ActionUtil.cutPaste(this.getSheetByAssociatedName(tar.getAssociatedSheetName()), src.getStartRowIndex(), src.getStartColIndex(), src.getEndRowIndex(), src.getEndColIndex(), tar.getStartRowIndex(), tar.getStartColIndex(), src.getAssociatedSheetName());
			result.add(cpRg);
		} else {
			result = ActionUtil.copyPaste(isSameDoc, srcWb, pasteSrcRanges, this, pasteTarRanges, ActionConstants.PasteSpecialEnum.valueOf(pasteAction), false, isDefaultPaste);
		}
		return result;
	}
	/**
	 * One task per range on a pool sized by the number of sheets, capped at 10; the waiting and
	 * result joining work as in regenerateContentInSheetList.
	 */
	public List<Cell> regenerateContentInRangeList(List<Range> rangeList){
		List<Cell> result = new ArrayList<Cell>();
		int threadCount = Math.min(sheetList.size(),10);
		List<List<Cell>> cellsList = new ArrayList<List<Cell>>();
		ExecutorService executor = Executors.newFixedThreadPool(threadCount);
		for (Range range: rangeList) {
			List<Cell> cells = new ArrayList<Cell>();
			cellsList.add(cells);
			executor.execute(new rangeContentRegenerator(range, cells));
		}

		executor.shutdown();
		try
		{
			executor.awaitTermination(30, TimeUnit.SECONDS);
		}
		catch (InterruptedException e) {
             return result;
		} finally {
			executor.shutdownNow();
			for (List<Cell> cells : cellsList) {
				result.addAll(cells);
			}
		}
		return result;
	}

    /**
     * Regenerates every non-null cell of the range with one shared pattern cache. A range spanning
     * all rows (row size equal to Utility.MAXNUMOFROWS) counts as whole columns, so column header
     * patterns are re-localised too, with repeated headers skipped.
     */
    private static List<Cell> regenerateContent(Range range){
    	Sheet sheet = range.getSheet();
        boolean isColumnType = range.getRowSize() == Utility.MAXNUMOFROWS;
		HashMap<Pattern,Pattern> pmap = new HashMap<Pattern,Pattern>();
        List<Cell> ret = new ArrayList<Cell>();
        for(RangeIterator iterator = new RangeIterator(range, RangeIterator.IterationStartPositionEnum.TOP_LEFT, false, false, false,false, false); iterator.hasNext(); ) {
            Cell cs = iterator.next().getCell();
            if (cs != null) {
            	((CellImpl)cs).regenerateContent(pmap);//no local cell copy creation needed
            	ret.add(cs);
            }
        }
        if (isColumnType) {
        	Locale locale = sheet.getWorkbook().getFunctionLocale();
        	for (int i=range.getStartColIndex(), len=range.getEndColIndex();i<=len; i++) {
        		ColumnHeader praAdapter = sheet.getColumnHeader(i);
        		if (praAdapter != null) {
        			Pattern oldPattern = praAdapter.getPattern();
        			if( oldPattern != null ) {
                          Pattern newPattern = Workbook.createNewPattern(oldPattern, pmap, locale);
                          praAdapter.setPattern(newPattern, false);// no local copy creation on regenerate is needed
        			}
                     i += praAdapter.getColsRepeated()-1;
        	    }
            }
        }
        return ret;
    }

	/**
	 * Gives every cell in the pasted area copies of its source cell style and content validation
	 * under fresh "temp" names. A style named "Default" keeps its name. Map-style conditional
	 * formats on the target sheet whose ranges overlap the target range get a cloned apply style.
	 * Any exception is logged, and work already done stays.
	 */
	public void copyStylesInRange(Workbook srcWb, Range targetRange, Range pastedRange) {
		try
		{
			int startRowIndex = pastedRange.getStartRowIndex();
			int startColIndex = pastedRange.getStartColIndex();
			int endRowIndex = pastedRange.getEndRowIndex();
			int endColIndex = pastedRange.getEndColIndex();


			Map<String,String> newStyleMap = new HashMap<String,String>();
			Map<String,String> newContentValidationMap = new HashMap<String,String>();
			List<Cell> contentValidationCells = new ArrayList<Cell>();
			CellStyle styleObj = null;
			Cell cell=null;
			Sheet sheet = pastedRange.getSheet();
			String newStyleName = null, styleName = null,cvName=null, newCvName= null;
			ContentValidation cv = null;

			for (int rowIndex = startRowIndex; rowIndex<= endRowIndex; rowIndex++) {
				for (int colIndex = startColIndex; colIndex<=endColIndex; colIndex++) {
					cell = sheet.getCell(rowIndex, colIndex);
					styleName =cell.getStyleName();
					styleObj = srcWb.getCellStyle(styleName);
					if (styleObj != null) {
						String key = styleObj.getStyleName();
						// The name is assigned at first sight and the style is cloned only after
						// the loop, so each source style is cloned once however many cells use it.
						if (!newStyleMap.containsKey(key) && !key.equals("Default")) {
							newStyleMap.put(key, "temp"+UUID.randomUUID());
						}
						newStyleName = newStyleMap.get(key);
						if (newStyleName != null) {
							cell.setStyleName(newStyleName);
						}	
					}
					cvName = cell.getContentValidationName();
					if(cvName !=null){
					if (!newContentValidationMap.containsKey(cvName)) {
					   newCvName = "temp"+UUID.randomUUID();
					   newContentValidationMap.put(cvName, newCvName);
					   cv = srcWb.getContentValidation(cvName).clone();
					   if(cv != null){
					   cv.setName(newCvName);
					   this.addContentValidation(cv);
                            }
					}
					   	cell.setContentValidationName(newContentValidationMap.get(cvName));
					   	contentValidationCells.add(cell);
                        }
				}
			}

			// For every overlapping range the apply style is cloned again under a new name, so one
			// conditional format can be given several new styles.
			for (ConditionalStyleObject conditionalStyleObject : targetRange.getSheet().getConditionalStyleMap().values()) {
     			ConditionalStyle conditionalStyle = conditionalStyleObject.getConditionalStyle();
     			if(conditionalStyle instanceof MapStyle){
     				List<Range> copiedRanges = conditionalStyleObject.getSpecialRange().getRanges();
     				for(Range range : copiedRanges){
     					if(RangeUtil.intersection(range.toDataRange(), targetRange.toDataRange()) != null){
     						CellStyle oldStyle = (CellStyle) ((MapStyle) conditionalStyle).getApplyStyle();
     						String newCondStyleName = "temp" + UUID.randomUUID();
							CellStyle newStyle = oldStyle.clone();
     						newStyle.setStyleName(newCondStyleName);
							this.addCellStyle(newStyle);
							((MapStyle) conditionalStyle).changeApplyStyleFromWriter(newStyle);
    	     			}
				}
			}
			}

			// Each mapped source style is cloned under its new name and added; addCellStyle also
			// resets the row-height cache if the name is "Default".
			for(String key : newStyleMap.keySet()){
		    String oldStyleString = key;
			String newStyleString = newStyleMap.get(key);
			styleObj = srcWb.getCellStyle(oldStyleString);
			CellStyle newStyleObj = styleObj.clone();
			newStyleObj.setStyleName(newStyleString);			
			addCellStyle(newStyleObj);
			}
			// The collected cells have their content validation ranges registered on the pasted
			// sheet in one call.
			sheet.addContentValidationRanges(contentValidationCells);
		}
		catch(Exception e)
		{
											LOGGER.log(Level.WARNING,"Exception in copyStylesInRange :", e);
		}
	}

	/**
	 * Flushes the cached expression metadata of each formula cell in the given sheets and returns
	 * all of those cells.
	 */
	public static List<Cell> invalidateFormulaStringsInSheets(List<Sheet> sheetList) {
		List<Cell> ret = new ArrayList<Cell>();
		for (Sheet sheet : sheetList) {
			for (Cell cell : sheet.getFormulaCells()) {
			((CellImpl)cell).flushExpressionMetaData();
				ret.add(cell);
	}
	}
		return ret;
	}
	public boolean isDocOwnerOrgAllowed() {
		return isDocOwnerOrgAllowed;
	}

	public void setDocOwnerOrgAllowed(boolean isDocOwnerOrgAllowed) {
		this.isDocOwnerOrgAllowed = isDocOwnerOrgAllowed;
	}

	/**
	 * Plain public flags that record which features a workbook uses; all start false.
	 */
	public static class FeaturesEntity {
		public boolean containsConditionalFormatting = false;
		public boolean containsDataValidation = false;
		public boolean containsChart = false ;

		public boolean containsMacro = false;
		public boolean containsFreezePane = false;
		public boolean containsFilter = false;
		public boolean containsPivot = false;
		public boolean containsLock = false;


	}

	public static enum View {
		CLASSIC, COZY, COMFORT;
	}
	/**
	 * Deep-copies sheets, settings, validations, the style maps, theme, macro libraries, global
	 * variables, pivots, charts and number styles into a shallow clone, then marks the result
	 * fully loaded and ready to render and registers its dependencies. Any exception is logged and
	 * null is returned.
	 */
	@Override
	public Workbook clone() {
		LOGGER.log(Level.INFO, "Clone started");
		long start=System.currentTimeMillis();
		try {
			Workbook wb = (Workbook) super.clone();

			if(cellStyleMap != null){
				wb.cellStyleMap = new ZSConcurrentHashMap<String, CellStyle>();
				for(String styleName : cellStyleMap.keySet()){
					wb.cellStyleMap.put(styleName, cellStyleMap.get(styleName).clone());
				}
			}
			if(sheetList != null){
				wb.sheetList = new ArrayList<Sheet>();
				for(int i=0; i<sheetList.size(); i++){
					Sheet sheet = sheetList.get(i).clone(wb, true);
					wb.sheetList.add(sheet);
				}
			}
			if(workbookSettings != null){
				wb.workbookSettings = workbookSettings.clone();
	}

			// Validations are cloned by name first, then every cloned sheet's range map is rekeyed
			// from its old validation objects to the clones with the same name.
			if(this.contentValidationMap != null){
				wb.contentValidationMap =new HashMap<String, ContentValidation>();
				for (String contentValidationName : this.contentValidationMap.keySet()){
					ContentValidation cv=this.contentValidationMap.get(contentValidationName);
					ContentValidation newCV=cv.absoluteClone();
					wb.contentValidationMap.put(contentValidationName,newCV);
				}
				
				for(Sheet sheet : wb.getSheets()){
					Map<ContentValidation,List<Range>> newContentValidationMap=new HashMap<ContentValidation,List<Range>>();
					for(ContentValidation contentValidation : sheet.getContentValidationRangeMap().keySet()){
					newContentValidationMap.put(wb.contentValidationMap.get(contentValidation.getName()), sheet.getContentValidationRangeMap().get(contentValidation));
					}
					sheet.getContentValidationRangeMap().clear();
					sheet.getContentValidationRangeMap().putAll(newContentValidationMap);
				}
			}
			if(this.fontFaceMap != null){
				wb.fontFaceMap =new ZSConcurrentHashMap<String, FontFace>();
				for (String fontFaceName : this.fontFaceMap.keySet()) {
					wb.fontFaceMap.put(fontFaceName, this.fontFaceMap.get(fontFaceName).clone());
				}
			}
			if(this.rowStyleMap != null){
				wb.rowStyleMap =new ZSConcurrentHashMap<String, RowStyle>();
				for (String rowStyleName : this.rowStyleMap.keySet()) {
					wb.rowStyleMap.put(rowStyleName, this.rowStyleMap.get(rowStyleName).clone());
				}
			}
			if(this.columnStyleMap != null){
				wb.columnStyleMap =new ZSConcurrentHashMap<String, ColumnStyle>();
				for (String colStyleName : this.columnStyleMap.keySet()) {
					wb.columnStyleMap.put(colStyleName, this.columnStyleMap.get(colStyleName).clone());
				}
			}
			if(this.tableStyleMap != null){
				wb.tableStyleMap =new ZSConcurrentHashMap<String, TableStyle>();
				for (String tabStyleName : this.tableStyleMap.keySet()) {
					wb.tableStyleMap.put(tabStyleName, this.tableStyleMap.get(tabStyleName).clone());
				}
			}
			if(this.graphicStyleMap != null){
				wb.graphicStyleMap =new ZSConcurrentHashMap<String, GraphicStyle>();
				for (String graphStyleName : this.graphicStyleMap.keySet()) {
					wb.graphicStyleMap.put(graphStyleName, this.graphicStyleMap.get(graphStyleName).clone());
				}
			}
			if(this.paragraphStyleMap != null){
				wb.paragraphStyleMap =new ZSConcurrentHashMap<String, ParagraphStyle>();
				for (String paraStyleName : this.paragraphStyleMap.keySet()) {
					wb.paragraphStyleMap.put(paraStyleName, this.paragraphStyleMap.get(paraStyleName).clone());
				}
			}
			if(this.textStyleMap != null){
				wb.textStyleMap =new ZSConcurrentHashMap<String, TextStyle>();
				for (String textStyleName : this.textStyleMap.keySet()) {
					wb.textStyleMap.put(textStyleName, this.textStyleMap.get(textStyleName).clone());
				}
			}
			if(this.pivotNames != null){
				wb.pivotNames=new ArrayList<String>(this.pivotNames);
			}
			if(this.workBookTheme !=null){
				wb.workBookTheme=this.workBookTheme.clone();
			}
			if(this.macroLibraryList != null){
				wb.macroLibraryList = new ArrayList<MacroLibrary>();
				for(MacroLibrary macroLibraryObj: this.macroLibraryList){
					wb.macroLibraryList.add(macroLibraryObj.clone());
				}
			}

			if(this.macroGlobalVariables !=null){
				wb.macroGlobalVariables =(HashMap) this.macroGlobalVariables.clone();
			}
			if(this.pivotTableList !=null){
				wb.pivotTableList = new ArrayList<PivotTable>();
				for(PivotTable pvtTable: this.pivotTableList){
					wb.pivotTableList.add(pvtTable.clone(wb));
        }
			}
			// The list is new but holds the same NamedExpression objects, so both workbooks share
			// them.
			if(this.namedExpressionList !=null){
				wb.namedExpressionList = new ArrayList<NamedExpression>();
				for(NamedExpression namedExp: this.namedExpressionList){
					wb.namedExpressionList.add(namedExp);
				}
			}
			if(this.chartMap !=null){
			   wb.chartMap=new HashMap<String,Map<String,Chart>>();
				for(String sheetAssociatedName : this.chartMap.keySet()){
				    Map<String,Chart> chart=new HashMap<String,Chart>();
					for(String chartName : this.chartMap.get(sheetAssociatedName).keySet()){
			                 chart.put(chartName, this.chartMap.get(sheetAssociatedName).get(chartName).clone(wb));
						}
			    wb.chartMap.put(sheetAssociatedName,chart);
				}
			}
            if(this.numberStyleMap != null){
				wb.numberStyleMap =new ZSConcurrentHashMap<String, NumberStyle>();
				for (String numStyleName : this.numberStyleMap.keySet()) {
					wb.numberStyleMap.put(numStyleName, this.numberStyleMap.get(numStyleName).absoluteClone(wb));
				}
			}

				// The clone counts as fully loaded, whatever this workbook's state.
				wb.setIsPartialLoaded(false);
			wb.setIsReadyToRender(true);
		    wb.updateCellDependencies();
			LOGGER.log(Level.INFO, "Total Time Taken to Clone ===>{0}ms",(System.currentTimeMillis()-start));
				return wb;
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "Error in cloning document{0}", e);
			return null;
		}
	}
	public void setFontName(String fontname){
		this.fontname = fontname;
	}
	public String getFontName(){
		return this.fontname;
	}
	public void setFontSize(String fontsize){
		this.fontsize = fontsize;
	}
	public String getFontSize(){
		return this.fontsize;
	}

	public HashMap getUserDetails() {
		return this.userDetails;
	}


	public void setUserDetails(HashMap userDetails) {
		this.userDetails = userDetails;
	}
	/**
	 * Computed from the font of the "Default" cell style the first time and cached; -1 means not
	 * computed yet.
	 */
	public int getDefaultRowHeight(){	
		if (this.defaultRowHeightCached == -1) {			
			this.defaultRowHeightCached = CellImpl.getPropotionalRowHeight(CellImpl.getFont(this, this.getCellStyle("Default"))) ;
		}
		return this.defaultRowHeightCached ;
	}
	
	private void invalidateDefaultRowHeightCached() {
		this.defaultRowHeightCached = -1 ;
	}
	
	/**
	 * A value of zero or less becomes 80 pixels, and the default is stored, so later reads return
	 * 80 directly.
	 */
	public int getDefaultColumnWidth() {
		if( defaultColumnWidth <= 0 ) {
			defaultColumnWidth = 80;
		}
		return defaultColumnWidth;
	}

	public void setDefaultColumnWidthFromParser(int defaultColumnWidth){
		this.defaultColumnWidth = defaultColumnWidth;
	}

	/**
	 * Builds a "default_ro" style whose height is the default row height in pixels, passed as text
	 * to the inches conversion.
	 */
	public RowStyle createDefaultRowStyle() {
		RowStyle row = new RowStyle();
		row.setStyleName("default_ro");
		row.setRowHeight(EngineUtils1.convertPixelsToInches(Integer.toString(this.getDefaultRowHeight()), 100));
		return row;
	}

	/**
	 * Builds a "default_co" style from the default column width, converted from pixels to inches
	 * the same way.
	 */
	public ColumnStyle createDefaultColumnStyle() {
		ColumnStyle column = new ColumnStyle();
		column.setStyleName("default_co");
		column.setColumnWidth(EngineUtils1.convertPixelsToInches(Integer.toString(this.getDefaultColumnWidth()), 90));
		return column;	
	}
	
	/**
	 * Re-registers dependencies for each sheet's dynamic dependent formula cells only, leaving
	 * other formula cells as they are.
	 */
	public void updateDynamicDependency() {
		Sheet[] sheets = getSheets();
		Sheet sh;
		Cell cell;
		List<Cell> dynamicDependentFormulaCells;
		for( int m = 0, len2 = sheets.length; m < len2; m++ ) {
			sh = sheets[m];
			dynamicDependentFormulaCells =sh.getDynamicDependentFormulaCells();
			for( Iterator<Cell> itr = dynamicDependentFormulaCells.iterator(); itr.hasNext();) {
				cell = itr.next();
				((CellImpl)cell).updateDependencies(); // add the dependents
			}
		}
	}



	/**
	 * Range counterpart of sheetContentRegenerator: appends the regenerated cells of one range to
	 * its own list.
	 */
	private class rangeContentRegenerator implements Runnable {
	    Range range ;
		List<Cell> ret;
		public rangeContentRegenerator(Range rg, List<Cell> ret){
			range = rg;
			this.ret = ret;
		}
		@Override
		public void run() {
			ret.addAll(regenerateContent(range));
		}
	}	

}
