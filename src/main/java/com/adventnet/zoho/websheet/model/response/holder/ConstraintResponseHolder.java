/*
 * Collects the pieces of one response into a mutable holder: range lists for headers, validations,
 * formats, hidden rows and columns, merges, check boxes, protection, pivots and insert/delete,
 * plus images, buttons, charts, sheet view and zoom lists, sparklines and data cleaning. Callers
 * fill it through add and set methods and read it back through getters. Every method only stores
 * or returns a reference, so objects passed in stay shared with the caller. The one exception is
 * the filter map, which is built lazily and keyed by sheet name. Any field that is never set reads
 * null, or 0 for cellMetaHeader.
 */
package com.adventnet.zoho.websheet.model.response.holder;

import com.adventnet.zoho.websheet.model.response.data.ActiveInfoBean;
import com.adventnet.zoho.websheet.model.response.data.ButtonBean;
import com.adventnet.zoho.websheet.model.response.data.CellResponse;
import com.adventnet.zoho.websheet.model.response.data.ChartBean;
import com.adventnet.zoho.websheet.model.response.data.DataCleaningBean;
import com.adventnet.zoho.websheet.model.response.data.ImageBean;
import com.adventnet.zoho.websheet.model.response.data.SparklineBean;
import com.adventnet.zoho.websheet.model.response.helper.FreezeWrapper;
import com.adventnet.zoho.websheet.model.response.helper.HideGridWrapper;
import com.adventnet.zoho.websheet.model.response.helper.RangeWrapper;
import com.adventnet.zoho.websheet.model.response.helper.SheetWrapper;
import com.zoho.sheet.util.FilterBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class ConstraintResponseHolder {

	/**
	 * Keyed by sheet name and created only by the first addFilterBean call, so getFilterBean
	 * returns null when no filter was ever added rather than an empty map.
	 */
	private Map<String, FilterBean> filterBeanMap;
	private List<HideGridWrapper> hideGrid;
	private List<FreezeWrapper> freezePanes;
	private List<RangeWrapper> columnHeaderRanges;
    private List<RangeWrapper> rowHeaderRanges;
	private List<RangeWrapper> dataValidationRanges;
	private List<RangeWrapper> columnLevelFormats;
	private List<RangeWrapper> selectedRanges;
	private List<RangeWrapper> arrayFormulasRanges;
	private List<RangeWrapper> conditionalFormatRanges;
	private List<RangeWrapper> hiddenRows;
	private List<RangeWrapper> hiddenColumns;
	private List<RangeWrapper> mergeCells;
	private List<RangeWrapper> checkBox;
	private List<RangeWrapper> cellProtectedRanges;
	private List<RangeWrapper> pivotRagnes;
	private List<RangeWrapper> appliedConditionalCellStyleRanges;
	private List<RangeWrapper> insertDeleteCellRangeWrapper;

	private List<ImageBean> imageBeans;
	private List<ButtonBean> buttonBeans;	
	
	private CellResponse cellsResponse;
	private List<SheetWrapper> sheetViewList;
    private List<SheetWrapper> sheetZoomList;
	private RangeWrapper formRanges;
	private RangeWrapper maxUsedCells;
	private List<ChartBean> chartBean;

	/**
	 * A plain int, so it reads 0 until setCellMetaHeader runs; no separate value marks it as
	 * unset.
	 */
	private int cellMetaHeader;

	/**
	 * Stored exactly as passed to addDependentCellsMap; the holder never reads, copies or changes
	 * the map's entries.
	 */
	private HashMap<String, List<Long>> dependentCellsMap;
	
	private ActiveInfoBean activeInfoBean;

	/**
	 * String keys map to range lists; this map and the faulty one below are each replaced whole by
	 * their setters and never merged.
	 */
	private Map<String, List<RangeWrapper>> cfRangeList;
	private Map<String, List<RangeWrapper>> cfFaultyRangeList;
	private SparklineBean sparklineBean;
	/**
	 * Stored as given by setFaultySheets, so it stays null until that call.
	 */
	private HashSet<String> faultySheets;
	private Map<String, List<String>> ziaInfoList;
	private DataCleaningBean dataCleaningBean;
	
	/**
	 * Replaces any earlier map; getDependentCellsMap then returns this same object.
	 */
	public void addDependentCellsMap(HashMap<String, List<Long>> dependentCellsMap) {
		this.dependentCellsMap = dependentCellsMap;
	}
	/**
	 * Replaces the stored cell response; getCellsReponse returns it, or null before the first
	 * call.
	 */
	public void addCellResponse(CellResponse cellsResponse) {
		this.cellsResponse = cellsResponse;
	}
	public void addFreezePanes(List<FreezeWrapper> freezePanes){
	   this.freezePanes = freezePanes;
	}
	public void addHideGrid(List<HideGridWrapper> hideGrid) {
		this.hideGrid = hideGrid;
	}
	/**
	 * Creates the map on first use, then puts the bean under sheetName. A second call with the
	 * same name replaces the earlier bean, and because it is a HashMap, a null name or a null bean
	 * is accepted.
	 */
	public void addFilterBean(String sheetName, FilterBean filterBean){
		if (filterBeanMap == null) {
			filterBeanMap = new HashMap<String, FilterBean>();
		}
		filterBeanMap.put(sheetName, filterBean);
	}
	
	/**
	 * Whatever the field held before, after this call it refers to the columnHeaders list itself.
	 * Earlier ranges are dropped rather than merged, a null argument leaves the field null, and
	 * later changes the caller makes to that list show through getColumnHeaderRanges.
	 */
	public void addColumnHeaders(List<RangeWrapper> columnHeaders){
		if(columnHeaderRanges == null) {
			columnHeaderRanges = new ArrayList<RangeWrapper>();
		}
		columnHeaderRanges = columnHeaders;
	}
	
	/**
	 * Same replace rule as addColumnHeaders: the field ends up as rowHeaders itself, and a null
	 * argument makes it null.
	 */
	public void addRowHeaders(List<RangeWrapper> rowHeaders){
		if(rowHeaderRanges == null) {
			rowHeaderRanges = new ArrayList<RangeWrapper>();
		}
		rowHeaderRanges = rowHeaders;
    }
	/**
	 * The field becomes the given list, so ranges from an earlier call are lost rather than
	 * appended.
	 */
	public void addArrayFormulas(List<RangeWrapper> arrayformulas){
		if(arrayFormulasRanges == null) {
			arrayFormulasRanges = new ArrayList<RangeWrapper>();
		}
		arrayFormulasRanges = arrayformulas;
	}
	/**
	 * Read back through getCondtionalFormatRanges (spelled that way); the stored list is the
	 * argument itself.
	 */
	public void addConditionalFormats(List<RangeWrapper> conditionalFormats){
		if(conditionalFormatRanges == null) {
			conditionalFormatRanges = new ArrayList<RangeWrapper>();
		}
		conditionalFormatRanges = conditionalFormats;
	}
	/**
	 * Replaces any earlier validation ranges with this exact list; null clears them.
	 */
	public void addDataValidations(List<RangeWrapper> dataValidations){
		if(dataValidationRanges == null) {
			dataValidationRanges = new ArrayList<RangeWrapper>();
		}
		dataValidationRanges = dataValidations;
	}
	/**
	 * Field and parameter share a name, so this.mergeCells is the field. It ends up as the passed
	 * list.
	 */
	public void addMergeCells(List<RangeWrapper> mergeCells){
		if(this.mergeCells == null){
			this.mergeCells = new ArrayList<RangeWrapper>();
		}
		this.mergeCells = mergeCells;
	}

	/**
	 * Stored list is returned by getCheckBoxRanges; a second call replaces it.
	 */
	public void addCheckBox(List<RangeWrapper> checkBox) {
		if(this.checkBox == null){
			this.checkBox = new ArrayList<RangeWrapper>();
		}
		this.checkBox = checkBox;
	}

	/**
	 * Column-level formats follow the same replace rule; the argument list is kept by reference.
	 */
	public void addColumnLevelFormats(List<RangeWrapper> columns){
		if(columnLevelFormats == null) {
			columnLevelFormats = new ArrayList<RangeWrapper>();
		}
		columnLevelFormats = columns;
	}
	/**
	 * Replaces, not merges: two calls leave only the second list.
	 */
	public void addHiddenRows(List<RangeWrapper> hiddenRows) {
		if(this.hiddenRows == null) {
			this.hiddenRows = new ArrayList<RangeWrapper>();
		}
		this.hiddenRows = hiddenRows;
	}
	/**
	 * Same as addHiddenRows, for columns.
	 */
	public void addHiddenColumns (List<RangeWrapper> hiddenColumns) {
		if(this.hiddenColumns == null) {
			this.hiddenColumns = new ArrayList<RangeWrapper>();
		}
		this.hiddenColumns = hiddenColumns;
	}
	
	/**
	 * Stored as given, with no range check.
	 */
	public void setCellMetaHeader(int cellMetaHeader){
		this.cellMetaHeader = cellMetaHeader;
	}
	
	public void setActiveInfoBean(ActiveInfoBean activeInfoBean) {
		this.activeInfoBean = activeInfoBean;
	}

	/**
	 * Read back through getinsertDeleteCellRangeWrapper; the field becomes this list, and null
	 * clears it.
	 */
	public void setInsertDeleteCellRange(List<RangeWrapper> insertDeleteCellRangeWrapper) {
		if(this.insertDeleteCellRangeWrapper == null) {
			this.insertDeleteCellRangeWrapper = new ArrayList<RangeWrapper>();
		}
		this.insertDeleteCellRangeWrapper = insertDeleteCellRangeWrapper;
	}
	
	/**
	 * Holds a single range, not a list, so a later call replaces it.
	 */
	public void addFormRange(RangeWrapper formRanges) {
		this.formRanges = formRanges;
	}
	
	/**
	 * Stored in pivotRagnes and returned by getPivotRanges.
	 */
	public void setPivotRanges(List<RangeWrapper> pivotRagnes) {
		this.pivotRagnes = pivotRagnes;
	}
	public void setMaxUsedCells(RangeWrapper maxUsedCells) {
		this.maxUsedCells = maxUsedCells;
	}

	public void setFaultySheets(HashSet<String> faultySheets) {
		this.faultySheets = faultySheets;
		
	}
	public void setImageBean(List<ImageBean> imageBeans) {
	       this.imageBeans = imageBeans;
	}
	public void setButtonBean(List<ButtonBean> buttonBeans) {
	       this.buttonBeans = buttonBeans;
	}
	public void setChartBean(List<ChartBean> chartBean) {
	       this.chartBean = chartBean;
	}
	public List<RangeWrapper> getColumnHeaderRanges(){
		return this.columnHeaderRanges;
	}
	public List<RangeWrapper> getRowHeaderRanges(){
		return this.rowHeaderRanges;
	}
	
	public Map<String, FilterBean> getFilterBean() {
		return this.filterBeanMap;
	}
	public  List<FreezeWrapper> getFreezePanes(){
       return this.freezePanes;
	}

	public List<RangeWrapper> getDataValidationRanges(){
		return this.dataValidationRanges;
	}

	/**
	 * Returns the list from addConditionalFormats, or null if that method was never called.
	 */
	public List<RangeWrapper> getCondtionalFormatRanges() {
		return this.conditionalFormatRanges;
	}

	public List<RangeWrapper> getArrayFormulasRanges() {
		return this.arrayFormulasRanges;
	}

	public List<RangeWrapper> getHiddenRows() {
		return this.hiddenRows;
	}

	public List<RangeWrapper> getHiddenColumns() {
		return this.hiddenColumns;
	}
	public List<RangeWrapper> getMergeCells(){
		return this.mergeCells;
	}
	public List<RangeWrapper> getColumnLevelFormats(){
		return this.columnLevelFormats;
	}
	public List<RangeWrapper> getSelectedRanges(){
		return this.selectedRanges;
	}

	public HashMap<String, List<Long>> getDependentCellsMap() {
		return dependentCellsMap;
	}

	/**
	 * Returns what addCellResponse stored.
	 */
	public CellResponse getCellsReponse(){
		return this.cellsResponse;
	}
	
	/**
	 * Returns 0 when setCellMetaHeader was never called.
	 */
	public int getCellMetaHeader(){
		return this.cellMetaHeader;
	}
	
	public ActiveInfoBean getActiveInfoBean() {
		return activeInfoBean;
	}

	public List<RangeWrapper> getinsertDeleteCellRangeWrapper(){
		return this.insertDeleteCellRangeWrapper;
	}
	
	public RangeWrapper getFormRanges() {
		return formRanges;
	}

	public List<RangeWrapper> getPivotRanges() {
		return pivotRagnes;
	}
	public List<RangeWrapper> getAppliedConditionalCellStyleRanges(){
		return appliedConditionalCellStyleRanges;
	}
	public RangeWrapper getMaxUsedCells() {
		return maxUsedCells;
	}
	public HashSet<String> getFaultySheets() {
		return faultySheets;
	}

	public List<HideGridWrapper> getHideGrid(){
		return this.hideGrid;
	}
	
	/**
	 * Returns the list passed to addCheckBox.
	 */
	public List<RangeWrapper> getCheckBoxRanges(){
		return this.checkBox;
	}
	
	public List<ImageBean> getImageBeans(){
		return this.imageBeans;
	}
	
	public List<ButtonBean> getButtonBeans() {
	      return this.buttonBeans;
	}
	public List<ChartBean> getChartBean() {
	      return this.chartBean;
	}

	public void setCFRangeList(Map<String, List<RangeWrapper>> cfRangeList) {
		this.cfRangeList = cfRangeList;
	}
	public Map<String, List<RangeWrapper>> getCFRangeList() {
		return this.cfRangeList;
	}

	public void setCFFaultyRangeList(Map<String, List<RangeWrapper>> cfFaultyRangeList) {
		this.cfFaultyRangeList = cfFaultyRangeList;
	}
	public Map<String, List<RangeWrapper>> getCFFaultyRangeList() {
		return this.cfFaultyRangeList;
	}

	public SparklineBean getSparklineBean() {
		return sparklineBean;
	}
	public void setSparklineBean(SparklineBean sparklineBean) {
		this.sparklineBean = sparklineBean;
	}
	
	public void setZiaInfoList(Map<String, List<String>> ziaInfoList) {
		this.ziaInfoList = ziaInfoList;
	}

	public Map<String, List<String>> getZiaInfoList() {
		return this.ziaInfoList;
	}

	public void setSheetViewList(List<SheetWrapper> sheetViewList){
		this.sheetViewList = sheetViewList;
	}	
	public List<SheetWrapper> getSheetViewList(){
		return this.sheetViewList;
	}

	public void setSheetZoomList(List<SheetWrapper> sheetZoomList) {
		this.sheetZoomList = sheetZoomList;
	}
	public List<SheetWrapper> getSheetZoomList() {
		return this.sheetZoomList;
	}
	
	public void setDataCleaningBean(DataCleaningBean dataCleaningBean) {
		this.dataCleaningBean = dataCleaningBean;
	}
	public DataCleaningBean getDataCleaningBean() {
		return this.dataCleaningBean;
	}
}
