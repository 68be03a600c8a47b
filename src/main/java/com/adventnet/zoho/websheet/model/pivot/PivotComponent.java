/*
 * Turns a source range and the fields placed on the page, row, column and data axes into a pivot
 * model: per-level member groups, last-level row and column holders with subtotal and grand-total
 * slots, label grids, and a grid of aggregated cells. generatePivotModel drives it: it caches
 * field counts, groups source rows level by level, inserts total holders, crosses row and column
 * holders by their common source rows, and aggregates each cell through performAction. The filter
 * setters must run first because they fill the row sets every grouping step reads.
 * constructPivotTable and splitIfMerged must run after it, since they size the target range from
 * its grids.
 */
package com.adventnet.zoho.websheet.model.pivot;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.CellImpl;
import com.adventnet.zoho.websheet.model.Operator;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.exception.ProhibitedActionException;
import com.adventnet.zoho.websheet.model.ext.functions.Count;
import com.adventnet.zoho.websheet.model.ext.functions.CountA;
import com.adventnet.zoho.websheet.model.ext.functions.Deviation;
import com.adventnet.zoho.websheet.model.ext.functions.FunctionUtil;
import com.adventnet.zoho.websheet.model.ext.functions.Median;
import com.adventnet.zoho.websheet.model.style.Pattern;
import com.adventnet.zoho.websheet.model.theme.Theme;
import com.adventnet.zoho.websheet.model.util.ActionUtil;
import com.adventnet.zoho.websheet.model.util.DataRange;
import com.adventnet.zoho.websheet.model.util.LocaleUtil;
import com.adventnet.zoho.websheet.model.util.RangeUtil;
import com.adventnet.zoho.websheet.model.util.Utility;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.Add;
import com.brarovel.jep.functions.Average;
import com.brarovel.jep.functions.Comparative;
import com.brarovel.jep.functions.Divide;
import com.brarovel.jep.functions.Multiply;
import com.brarovel.jep.functions.Round;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.json.JSONArray;
import net.sf.json.JSONNull;
import net.sf.json.JSONObject;

/**
 * Cloneable serves clone(Workbook, PivotTable) below, which copies through Object.clone and then
 * rebinds ranges, fields and the target grid to another workbook.
 */
public class PivotComponent implements Cloneable {
    private static final Logger LOGGER = Logger.getLogger(PivotComponent.class.getName());

    /**
     * Table this model writes into; it is null after the no-argument constructor.
     * generatePivotModel then skips the chart data, while constructPivotTable and
     * checkPivotOverLap dereference it.
     */
    private PivotTable pivotTable = null;

    private PivotConstructor pivotConstructor;

    /**
     * performAction reads cells at (row index from a holder, column index) on this range's sheet,
     * so holder row lists are sheet row indexes. getCurrencyCode and getDataPivotPattern read the
     * row just below its start row.
     */
    private PivotCellRange sourceCellRange = null;
    private PivotCellRange targetCellRange = null;

    /**
     * Fields per axis. Their order is the nesting order of levels, index 0 being the outermost,
     * and constructPivotTable registers them page, column, row, then data.
     */
    private List<PivotField> pageList = new ArrayList<>();
    private List<PivotField> rowList  = new ArrayList<>();
    private List<PivotField> colList = new ArrayList<>();
    private List<PivotField> dataList = new ArrayList<>();

    /**
     * Intersection of the non-empty slots of pageFilterList, rebuilt by setPageFilterRowIndexList
     * and passed as the first filter argument wherever member or data rows are fetched.
     */
    private Set<Integer> pageFilterRowIndexList = null;
    /**
     * One slot per page field, indexed like pageList; slots never set hold an empty list.
     */
    private List<List<Integer>> pageFilterList = null;
    /**
     * Union of every slot of rowFilterList, rebuilt by setRowTobeFilterRowIndexList.
     */
    private Set<Integer> rowTobeFilterRowIndexList = null;
    /**
     * One slot per row field, indexed like rowList and padded with an empty list on first use.
     */
    private List<List<Integer>> rowFilterList = null;
    /**
     * Union of every slot of colFilterList, rebuilt by setColTobeFilterRowIndexList.
     */
    private Set<Integer> colTobeFilterRowIndexList = null;
    private List<List<Integer>> colFilterList = null;
    /**
     * Union of the row and column sets, built by setTobeFilterRowIndexList and passed as the
     * second filter argument when member rows are fetched.
     */
    private Set<Integer> tobeFilterRowIndexList = null;

    /**
     * Supplies the target sheet and the top-left cell used by constructPivotTable and
     * splitIfMerged.
     */
    private PivotTargetGrid pivotTargetGrid;

    /**
     * When true, checkPivotOverLap skips its non-blank-target check; generatePivotModel overwrites
     * it with its argument at the end of every run.
     */
    private boolean createAnyway = false;

    /**
     * Read by generateLastIdxLinkedList, which inserts subtotal holders, and by generateGridArray,
     * which adds the matching label rows.
     */
    private boolean subTotalRequired = true;
    /**
     * Grand-total flags. generateLastIdxLinkedList adds grand-total holders when the axis flag is
     * set or percentages are needed, and calcPercentageDataGrid removes them again when the flag
     * is off.
     */
    private boolean rowGrandTotalRequired = true;
    private boolean colGrandTotalRequired = true;

    /**
     * Aggregated cells, one Object[] per result row. Each element is a list holding the value, the
     * pattern and the holder type, in that order. It is null when there are no data fields.
     */
    ArrayList<Object[]> dataGridList=null;
    /**
     * Label grids with one LinkedList per top-level member, each row an Object[] with one slot per
     * level. Both are null when neither a row nor a column field exists.
     */
    ArrayList<LinkedList<Object[]>> rowGridList=null;
    ArrayList<LinkedList<Object[]>> colGridList=null;

    /**
     * Set by setDummyFieldInfo when the axis holds a field with column index -1, which stands for
     * the data fields themselves. calcDataGrid then takes the column and function from each holder
     * instead of from the first data field.
     */
    private boolean isRowContainDummy=false;
    private boolean isColContainDummy=false;
    /**
     * Position of that field within its axis list; the column axis wins when both axes hold one.
     */
    private int dummyListIndex=-1;

    /**
     * Colour prefix parsed by setTemplate; it stays -1 until a prefixed name is given.
     */
    private int colorConstant = -1;
    /**
     * Template and accent numbers; the defaults give template 3 with ACCENT1.
     */
    private int templateConstant = 3;
    private int accentConstant=1;
    private Theme.Colors accent;
    /**
     * Field counts cached by getFieldsSize. constructPivotTable and splitIfMerged read them, so
     * generatePivotModel must have run after the last change to the field lists.
     */
    private int rowSize;
    private int colSize;
    private int dataSize;
    private int pageSize;

    /**
     * Chart data derived during generation; refreshChartStoredInfo clears all of these at the
     * start of each run.
     */
    private JSONArray rowGroupedCategory=null;
    private JSONArray colGroupedCategory=null;
    private ArrayList<ArrayList<ArrayList>> rowLabelGroupList = null;
    private ArrayList<ArrayList<ArrayList>> colLabelGroupList = null;
    private ArrayList<String> colGroupedList = null;
    private ArrayList dataChartGridLst=null;
    /**
     * Maps label and data column positions, as string keys, to a currency symbol, a percent sign
     * or JSON null; filled by generateChartCellProperties.
     */
    private JSONObject currencySymbol;
    /**
     * When true, members and last-level holders are kept even when no source row matches them.
     */
    private boolean isFormReport = false; 
    /**
     * When true, generatePivotModel converts cells to percentages of a base, and grand-total
     * holders are built even when they are not displayed.
     */
    private boolean isReqPercCalc = false;
    public JSONObject getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(JSONObject currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public PivotComponent(PivotTable pivotTable){
        this.pivotTable = pivotTable;
    }

    public PivotComponent(){
        this.pivotTable = null ;
    }

    private String dataPivotName;
    /**
     * Function of the first data field; throws IndexOutOfBoundsException when dataList is empty.
     */
    public PivotField.Function getPivotFunction(){
        return dataList.get(0).getFunction();
    }
    public void setPivotSourceCellRange(PivotCellRange sourceCellRange){
        this.sourceCellRange = sourceCellRange;
        return;
    }

    public PivotCellRange getPivotSourceCellRange(){
        return this.sourceCellRange;
    }

    public void setPivotTargetCellRange(PivotCellRange targetCellRange){
        this.targetCellRange = targetCellRange;
        return;
    }

    public PivotCellRange getPivotTargetCellRange(){
        return this.targetCellRange;
    }

    public List<PivotField> getPageList(){
        return this.pageList;
    }

    public List<PivotField> getRowList(){
        return this.rowList;
    }

    public List<PivotField> getColumnList(){
        return this.colList;
    }

    public List<PivotField> getDataList(){
        return this.dataList;
    }

    public void setCreateAnywayPivot(){
        createAnyway = true;
    }
    /**
     * Returns nothing: it caches the four list sizes for the later steps and must be called again
     * after any list changes.
     */
    public void getFieldsSize() {
        rowSize = rowList.size();
        colSize = colList.size();
        dataSize = dataList.size();
        pageSize = pageList.size();
    }
    /**
     * Looks up the template registered under templateConstant.
     */
    public PivotTemplate getTemplate() {
        return PivotTemplateContainer.getPivotTemplate(this.templateConstant);
    }
    public int getTemplateConstant() {
        return this.templateConstant;
    }
    public int getColorConstant() {
        return colorConstant;
    }
    public void setColorConstant(int colorInt){
        this.colorConstant=colorInt;
    }

    /**
     * Resolves the accent lazily from accentConstant. It stays null if that constant falls outside
     * the cases of setAccent.
     */
    public Theme.Colors getAccent()
    {
        if(accent==null)
        {
            setAccent(this.accentConstant);
        }
        return accent;
    }

    public void setAccent(int accentConstant)
    {
        // Values 1 to 6 pick ACCENT1 to ACCENT6 and values 0 and 7 pick TEXT2. Any other value
        // leaves the current accent unchanged.
        switch(accentConstant)
        {
            case 1:
                accent = Theme.Colors.ACCENT1;
                break;
            case 2:
                accent = Theme.Colors.ACCENT2;
                break;
            case 3:
                accent = Theme.Colors.ACCENT3;
                break;
            case 4:
                accent = Theme.Colors.ACCENT4;
                break;
            case 5:
                accent = Theme.Colors.ACCENT5;
                break;
            case 6:
                accent = Theme.Colors.ACCENT6;
                break;

            case 7:
            case 0:
                accent= Theme.Colors.TEXT2;
        }
    }

    /**
     * Parses an optional colour prefix before an underscore, then the template and accent numbers
     * on either side of tc. For example "2_5tc3" sets colour 2, template 5 and ACCENT3, while
     * "4tc0" keeps the colour and gives template 4 with TEXT2. A name without tc, or with
     * non-numeric parts, throws.
     */
    public void setTemplate(String templateName ) {
        if(templateName.contains("_")){       //  as templatename contains color constant also
            String[] temp = templateName.split("_");
            this.colorConstant=Integer.parseInt(temp[0]);
            templateName = temp[1];
        }
        String[] temp = templateName.split("tc");
        this.templateConstant= Integer.parseInt(temp[0]);
        this.accentConstant=Integer.parseInt(temp[1]);
        setAccent(this.accentConstant);
    }

    /**
     * Currency code of the cell in the first row under the source start row, in the given sheet
     * column; the chart step uses it for currency-formatted data columns.
     */
    public String getCurrencyCode(int colIndex){
        return sourceCellRange.getSheet().getReadOnlyCell(sourceCellRange.getStartRowIndex()+1,colIndex).getCell().getCurrencyCode();
    }

    public Pattern getDataPivotPattern(int colIndex){
        // Pattern of that same cell, or null when the sheet has no cell there. performAction uses
        // it as the number format of aggregated values.
        Cell sourceCell = sourceCellRange.getSheet().getReadOnlyCell(sourceCellRange.getStartRowIndex()+1,colIndex).getCell();
        return sourceCell!=null?((CellImpl)sourceCell).getPattern(2):null;
    }

    public Pattern getdefaultPattern(){
        // Default FLOAT pattern for the workbook's function locale.
        return Pattern.getDefaultPattern(Cell.Type.FLOAT, sourceCellRange.getSheet().getWorkbook().getFunctionLocale(), sourceCellRange.getSheet().getWorkbook().getFunctionLocale());
    }
    public String getDataPivotTableName(){
        return dataPivotName;
    }
    public void setDataPivotTableName(String dataTable){
        this.dataPivotName=dataTable;
    }

    public ArrayList<Object[]> getDataGridList(){return dataGridList;}
    public void setDataGridList(ArrayList<Object[]> dataGridList){
        this.dataGridList = dataGridList;
    }
    public ArrayList<LinkedList<Object[]>> getRowGridList(){return rowGridList;}
    public void setRowGridList(ArrayList<LinkedList<Object[]>> rowGridList){
        this.rowGridList = rowGridList;
    }

    public ArrayList<LinkedList<Object[]>> getColGridList(){return colGridList;}

    public void setColGridList(ArrayList<LinkedList<Object[]>> colGridList) {
        this.colGridList = colGridList;
    }
    public PivotTargetGrid getPivotTargetGrid(){return pivotTargetGrid;}
    public void setPivotTargetGrid(PivotTargetGrid pivotTargetGrid){
        this.pivotTargetGrid = pivotTargetGrid;
    }

    public boolean isRowContainDummy() {
        return isRowContainDummy;
    }
    public void setRowContainDummy(boolean rowContainDummy) {
        isRowContainDummy = rowContainDummy;
    }

    public boolean isColContainDummy() {
        return isColContainDummy;
    }

    public void setColContainDummy(boolean colContainDummy) {
        isColContainDummy = colContainDummy;
    }

    public boolean isSubTotalRequired() {
        return this.subTotalRequired;
    }

    public void setSubTotalRequired(boolean subTotalRequired) {
        this.subTotalRequired = subTotalRequired;
    }

    public boolean isRowGrandTotalRequired() {
        return rowGrandTotalRequired;
    }

    public void setRowGrandTotalRequired(boolean rowGrandTotalRequired) {
        this.rowGrandTotalRequired = rowGrandTotalRequired;
    }

    public boolean isColGrandTotalRequired() {
        return colGrandTotalRequired;
    }

    public void setColGrandTotalRequired(boolean colGrandTotalRequired) {
        this.colGrandTotalRequired = colGrandTotalRequired;
    }

    public void setRowLabelGroupList(ArrayList<ArrayList<ArrayList>> rowLabelGrp) {
        rowLabelGroupList = rowLabelGrp;
    }
    public ArrayList<ArrayList<ArrayList>> getRowLabelGroupList(){
        return rowLabelGroupList;
    }

    public void setColLabelGroupList(ArrayList<ArrayList<ArrayList>> colLabelGrp) {
        colLabelGroupList = colLabelGrp;
    }
    public ArrayList<ArrayList<ArrayList>> getColLabelGroupList(){

        return colLabelGroupList;
    }

    public JSONArray getRowGroupedCategory() {
        return rowGroupedCategory;
    }

    public void setRowGroupedCategory(JSONArray rowGroupedCategory) {
        this.rowGroupedCategory = rowGroupedCategory;
    }

    public JSONArray getColGroupedCategory() {
        return colGroupedCategory;
    }

    public void setColGroupedCategory(JSONArray colGroupedCategory) {
        this.colGroupedCategory = colGroupedCategory;
    }

    public ArrayList<String> getColGroupedList() {
        return colGroupedList;
    }

    public void setColGroupedList(ArrayList<String> colGroupedList) {
        this.colGroupedList = colGroupedList;
    }

    public ArrayList getDataChartGridLst() {
        return dataChartGridLst;
    }

    public void setDataChartGridLst(ArrayList dataChartGridLst){
        this.dataChartGridLst = dataChartGridLst;
    }

    public boolean isFormReport() {
        return isFormReport;
    }

    public void setFormReport(boolean isFormReport) {
        this.isFormReport = isFormReport;
    }
    
    public boolean isReqPercCalc() {
		return isReqPercCalc;
	}
  
    public void setReqPercCalc(boolean isReqPercCalc) {
		this.isReqPercCalc = isReqPercCalc;
	}
    @SuppressWarnings("unused")
    public void populatePivotModel() throws Exception{
    }

    /**
     * Empties all four field lists and drops the grids, the per-field filter lists and the derived
     * sets, so the next generation starts from scratch. The dummy flags are reset here because
     * setDummyFieldInfo only ever sets them.
     */
    public void clearAllPivotFieldsList()
    {
        pageList = new ArrayList<PivotField>();
        rowList  = new ArrayList<PivotField>();
        colList = new ArrayList<PivotField>();
        dataList = new ArrayList<PivotField>();
        dataGridList=null;
        rowGridList=null;
        colGridList=null;
        rowFilterList = null;
        colFilterList = null;
        pageFilterList = null;
        pageFilterRowIndexList =null;
        colTobeFilterRowIndexList = null;
        rowTobeFilterRowIndexList = null;
        isRowContainDummy = false;
        isColContainDummy = false;
    }

    /**
     * Records the rows a column field's filter yields and rebuilds the union over all column
     * fields. On first use colFilterList is padded with one empty list per column field, so
     * colList must already be complete. For example, with two column fields, (1, [4,7]) gives
     * slots [[],[4,7]] and the set {4,7}; a later (0, [2]) gives {2,4,7}. An index outside colList
     * is caught and printed, and the set is left as it was.
     */
    public void setColTobeFilterRowIndexList(int colIndexInCT, List<Integer> filterRows)
    {
        try{
            if(this.colFilterList == null) this.colFilterList = new ArrayList<List<Integer>>(colList.size());
            if(this.colFilterList.isEmpty())
            {
                // The same empty list fills every slot. Slots are later replaced with set and are
                // never added to through this list.
                ArrayList<Integer> dummyList = new ArrayList<Integer>();
                for(int index=0; index<colList.size(); index++)
                    this.colFilterList.add(dummyList);
            }
            this.colFilterList.set(colIndexInCT, filterRows);

            // Rebuilt from scratch, so a slot replaced with fewer rows drops its old rows from the
            // union.
            this.colTobeFilterRowIndexList = new HashSet<Integer>();
            for(List<Integer> filterRowList : this.colFilterList)
            {
                for(int filterRowIndex : filterRowList)
                {
                    this.colTobeFilterRowIndexList.add(filterRowIndex);
                }
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Row-axis twin of setColTobeFilterRowIndexList: pads rowFilterList to rowList's size on first
     * use, stores the slot, and rebuilds the union into rowTobeFilterRowIndexList.
     */
    public void setRowTobeFilterRowIndexList(int rowIndexInCT, List<Integer> filterRows){
        try{
            if(this.rowFilterList == null) this.rowFilterList = new ArrayList<List<Integer>>(rowList.size());
            if(this.rowFilterList.isEmpty())
            {
                ArrayList<Integer> dummyList = new ArrayList<Integer>();
                for(int index=0; index<rowList.size(); index++)
                    this.rowFilterList.add(dummyList);
            }
            this.rowFilterList.set(rowIndexInCT, filterRows);

            this.rowTobeFilterRowIndexList = new HashSet<Integer>();
            for(List<Integer> filterRowList : this.rowFilterList)
            {
                for(int filterRowIndex : filterRowList)
                {
                    this.rowTobeFilterRowIndexList.add(filterRowIndex);
                }
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Merges the row and column unions into a fresh set. Either may be null, and with both null
     * the set ends up empty rather than null.
     */
    public void setTobeFilterRowIndexList(){
        this.tobeFilterRowIndexList = new HashSet<Integer>();
        if(this.rowTobeFilterRowIndexList!= null)
        {
            for(int i : this.rowTobeFilterRowIndexList)
            {
                this.tobeFilterRowIndexList.add(i);
            }
        }
        if(this.colTobeFilterRowIndexList != null)
        {
            for(int i : this.colTobeFilterRowIndexList)
            {
                this.tobeFilterRowIndexList.add(i);
            }
        }
    }

    /**
     * Stores one page field's rows and rebuilds pageFilterRowIndexList as the intersection of the
     * non-empty slots, so a page field with no selection restricts nothing. For example, slots
     * [1,2,3], [] and [2,3,5] give {2,3}. A null list returns at once and leaves all state
     * untouched.
     */
    public void setPageFilterRowIndexList(int pageIndexInCT, List<Integer> filterRows){
        if(filterRows ==null) return;
        try{
            if(this.pageFilterList == null) this.pageFilterList = new ArrayList<List<Integer>>(pageList.size());
            if(this.pageFilterList.isEmpty())
            {
                ArrayList<Integer> dummyList = new ArrayList<Integer>();
                for(int index=0; index<pageList.size(); index++)
                    this.pageFilterList.add(dummyList);
            }
            this.pageFilterList.set(pageIndexInCT, filterRows);

            // The set is replaced before the intersection runs, so an exception below leaves it
            // empty.
            this.pageFilterRowIndexList = new HashSet<Integer>();
            List<Integer> match = null;
            for(List<Integer> filterRowList : this.pageFilterList)
            {
                // empty lists are skipped, the others are intersected
                if(match == null && !filterRowList.isEmpty()) 	match = filterRowList;
                else if(match != null && !filterRowList.isEmpty())
                {
                    // getCommonElements hashes its inputs, so match loses the order of the
                    // original lists.
                    match = getCommonElements(match, filterRowList);
                }
            }
            for(int filterRowIndex : match)
            {
                this.pageFilterRowIndexList.add(filterRowIndex);
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds the subtotal holder for one parent member. rowIndex is the parent's flat position
     * across all groups of the parent level, and the holder found there is cloned.
     * generateLabelIdxGroupList gives every parent holder exactly one child group, in order, so
     * colIdxGrp.get(rowIndex) is that parent's child group. The clone's rows become the
     * concatenation of all the child rows.
     */
    public IndexHolder getIndexHolder(int colIndex, int rowIndex, ArrayList<ArrayList<IndexHolder>> rowIdxGrp, ArrayList<ArrayList<IndexHolder>> colIdxGrp, HashSet<Integer> prevRowIdxGrpLst) {
    		ArrayList<ArrayList<IndexHolder>> tempRowIdxGrp = rowIdxGrp;
    		IndexHolder tempIdxHolderObj = null;
        // Walk example: with group sizes [2,3] and rowIndex 3, the first group covers 0..1 so sum
        // becomes 2; the second covers 2..4, giving offset 3-2 = 1.
        for(int m=0, sum=0; m<tempRowIdxGrp.size();m++)
        {
            ArrayList<IndexHolder> tempRowIndexHolderList = tempRowIdxGrp.get(m);
            if(rowIndex>sum+tempRowIndexHolderList.size()-1)
            {
                sum += tempRowIndexHolderList.size();
            }
            else
            {
                tempIdxHolderObj=tempRowIndexHolderList.get(rowIndex-sum).clone();
                break;
            }
        }
        ArrayList<IndexHolder> dumIdxHolderLst = colIdxGrp.get(rowIndex);
        ArrayList<Integer> dumIndexList=new ArrayList<Integer>();
        for(IndexHolder dumIdxHolder : dumIdxHolderLst) {
            // A child holder whose row list cannot be iterated adds nothing; the exception is
            // swallowed.
            try
			{
				for(Integer i : dumIdxHolder.getRowIdxLst())
				{
					dumIndexList.add(i);
					//Collecting the rows of the first level
					if(colIndex ==0)
					{
						prevRowIdxGrpLst.add(i);
					}
				}
			}
			catch(Exception ex)
			{
			}
        }
        // The row list is a new list, so the clone shares no rows with the holder it was copied
        // from.
        tempIdxHolderObj.setRowIdxLst(dumIndexList);
        return tempIdxHolderObj;
    }

    /**
     * Same flat-position walk as above, but it returns the holder itself without cloning, or null
     * when rowPos lies past the last group.
     */
    public IndexHolder getIndexHolder(int rowPos, ArrayList<ArrayList<IndexHolder>> rowIdxGrp) {
        for(int m=0, sum=0; m<rowIdxGrp.size();m++)
        {
            ArrayList<IndexHolder> tempRowIndexHolderList = rowIdxGrp.get(m);
            if(rowPos > sum+tempRowIndexHolderList.size()-1 )
            {
                sum += tempRowIndexHolderList.size();
            }
            else
            {
                return tempRowIndexHolderList.get(rowPos-sum);
            }
        }
        return null;
    }

    /**
     * Rebuilds the whole model from the current fields and filter sets. The argument is only
     * stored at the end for the later overlap check.
     */
    public void generatePivotModel(boolean createPivotAnyway) throws Exception
    {
        long rowStart = System.currentTimeMillis();
        getFieldsSize();		/** setting rowsize, colsize, dataSize, PageSize */		
        // Must run before calcDataGrid, because the dummy flags decide whether each cell takes its
        // column and function from its own holder.
        setDummyFieldInfo();
        // Clears the chart data of the previous run; generateLastIdxLinkedList and
        // generateChartCellProperties refill it.
        refreshChartStoredInfo();
        long a=System.nanoTime();
        long b=System.nanoTime();
        ArrayList<Object[]> dataIdxList = null;

        // With no row or column field the model is a single cell over the page-filtered data rows
        // of the first data field. Both label grids stay null, and dataList must not be empty
        // here.
        if(rowSize<=0 && colSize<=0) /** both row & col are absent */
        {
        		rowGridList = null;
        		colGridList = null;
        		dataIdxList = generateDataIdxArrayList(dataList);
        }
        else
        {
        		// Row and column filters are merged before any member rows are fetched, because
        		// generateLabelIdxGroupList reads the merged set.
        		setTobeFilterRowIndexList();
        		b = System.nanoTime();
        		
        		/**
        		 * We will get list of IndexHolder objects of the last level of rowCT/colCT
        		 * It iterating each layer(From the bottom of rowCT/colCT staring with last second later => rowCT.size()-2) of rowCT/colCT and calculate the position of subTotal to insert and add to lastRowIdxLinkedList
        		 */
        		ArrayList<ArrayList> rowLabelGrp = generateLabelIdxGroupList(this.rowList);
        		// An axis without fields yields [null, null]. generateLastIdxLinkedList then
        		// returns an empty list and generateGridArray an empty grid, and the data index
        		// list falls back to a single row or a single cell per row.
        		ArrayList<ArrayList> colLabelGrp = generateLabelIdxGroupList(this.colList);
        		LinkedList<IndexHolder> colLastIdxLst = null;
        		LinkedList<IndexHolder> rowLastIdxLst = null;
        		
        		// Both last-level lists must already hold their subtotal and grand-total holders
        		// before they are crossed, since each holder becomes one result row or column.
        		rowLastIdxLst = generateLastIdxLinkedList(rowLabelGrp, this.rowList);
        		colLastIdxLst = generateLastIdxLinkedList(colLabelGrp, this.colList);
        		
        		dataIdxList = generateDataIdxArrayList(rowLastIdxLst,colLastIdxLst);       
        		// Only element 0, the member names per level, is needed for the label grids.
        		rowGridList = generateGridArray(rowLabelGrp.get(0), this.rowList);
        		colGridList = generateGridArray(colLabelGrp.get(0), this.colList);
        		
        }
        long c=System.nanoTime();
        // calcDataGrid returns null when there are no data fields, which leaves dataGridList null
        // and skips the chart step.
        ArrayList dataGrid = calcDataGrid(dataIdxList);
        this.dataGridList = dataGrid;
        // calcPercentageDataGrid edits the very list stored in dataGridList, including removing
        // the grand-total rows and columns that the flags do not ask to show.
        if(isReqPercCalc) {
            calcPercentageDataGrid(dataIdxList, dataGrid);
        }

        // Chart data needs the pivot table. A failure here is only logged as a warning, so the
        // numeric model still stands.
        if ((this.pivotTable!=null) && (dataGridList!=null)) {
        		try {
        			generateChartCellProperties(dataIdxList, dataGridList);
        			setColGroupedCategory(PivotChartUtil.constructColGroupedCategory(this.dataChartGridLst, this.colGroupedList));
        		}
	            catch(Exception e )
	            {
	                LOGGER.log(Level.WARNING, "Exception ::{0}", e.getMessage() );
            }
        }

        // Stored for checkPivotOverLap, which constructPivotTable calls later.
        this.createAnyway = createPivotAnyway;
    }

    /**
     * Sets the target range (unless the existing one is kept) and the properties of the pivot table, then adds the fields to it.
     */
    public void constructPivotTable(String assocName, int actionType, boolean isExistingRange) throws Exception
    {
        // With an existing range, the stored target range is reused and no size, limit or overlap
        // check runs.
        if(!isExistingRange)
        {
            int startRow = this.pivotTargetGrid.getPivotStartRow();
            int startCol = this.pivotTargetGrid.getPivotStartCol();
            // Size example: start (2,0), two row fields, five grid rows whose last row has three
            // cells, one page field and one column field. The end column is 0+2-1+3 = 4 and the
            // end row is 5+2+(1+1)+1 = 10. With no row field one label column is still counted,
            // and with no column field one header row.
            int rowlen = this.dataGridList!=null?this.dataGridList.size():0;
            int columnEnd = (this.rowSize==0)?1:this.rowSize;
            int collen = startCol + columnEnd -1;
            if(rowlen!=0)
                collen = collen + (this.dataGridList.get(rowlen-1)).length;
            else
            {
                // With no data grid, for example when there are no data fields, the width comes
                // from the total number of column label rows plus one.
                collen =(int) (collen + 1 + this.colGridList.stream().mapToLong(x -> x.size()).sum());
            }
            int endRow;
            if(rowlen!=0)
            {
                endRow = rowlen+startRow+((this.pageSize!=0?this.pageSize+1:0)+(this.colSize!=0?this.colSize:1));
            }
            else
            {
                // The height likewise counts all row label rows plus one.
                int len = (int) (1 + this.rowGridList.stream().mapToLong(x -> x.size()).sum());
                endRow = len+startRow+((this.pageSize!=0?this.pageSize+1:0)+(this.colSize!=0?this.colSize:1));
            }
            // Limits are checked before anything on the sheet changes. Reaching MAXNUMOFROWS or
            // MAXNUMOFCOLS already fails, and the exception message is a key rather than display
            // text.
            if(endRow >= Utility.MAXNUMOFROWS)
            {
                throw new Exception("Error.Row.Limit.Exceed");
            }
            if(collen >= Utility.MAXNUMOFCOLS)
            {
                throw new Exception("Error.Column.Limit.Exceed");
            }
            // Overlap and content checks run before the old range is cleared, so a refused layout
            // leaves the sheet as it was.
            checkPivotOverLap(assocName, actionType, this, startRow, startCol, endRow, collen);
            // pivotTable still holds the previous target range here; the new range is set on it
            // further down.
            PivotUtil.clearAllPivotRange(this.pivotTable.getTargetCellRange());
            this.targetCellRange = new PivotCellRange(this.pivotTargetGrid.targetSheet, startRow, startCol, endRow, collen);
        }
        // The theme is stored as template, tc, accent, for example "3tc1". The colour prefix
        // parsed by setTemplate is not part of it.
        this.pivotTable.setThemeConstant(this.templateConstant + "tc" + this.accentConstant);
        this.pivotTable.setSourceCellRange(this.sourceCellRange);
        this.pivotTable.setTargetCellRange(this.targetCellRange);
        // Both flags give both, exactly one gives row or column, and neither gives none.
        if(this.rowGrandTotalRequired && this.colGrandTotalRequired)
        {
            this.pivotTable.setGrandTotalFromParser("both");
        }
        else if(this.rowGrandTotalRequired ^ this.colGrandTotalRequired)
        {
            this.pivotTable.setGrandTotalFromParser(this.rowGrandTotalRequired ? "row" : "column");
        }
        else
        {
            this.pivotTable.setGrandTotalFromParser("none");
        }
        this.pivotTable.setSubTotalON(isSubTotalRequired());
        // getRefresh is called only when the table already holds fields, before this run's fields
        // are added.
        if(this.pivotTable.getPivotFields().size() > 0)
        {
            this.pivotTable.getRefresh();
        }
        // Buttons are set only when a new range was computed above.
        if(!isExistingRange)
        {
            this.pivotTable.setButtons();
        }
        // Fields are registered in the order page, column, row, then data.
        for(PivotField pivotField : this.pageList)
        {
            this.pivotTable.addPivotField(pivotField);
        }
        for(PivotField pivotField : this.colList)
        {
            this.pivotTable.addPivotField(pivotField);
        }
        for(PivotField pivotField : this.rowList)
        {
            this.pivotTable.addPivotField(pivotField);
        }
        for(PivotField pivotField : this.dataList)
        {
            this.pivotTable.addPivotField(pivotField);
        }
    }

    /**
     * Layer-By-Layer generation of rowLabelGrp. Each Layer can be found out using rowLabelGrp.get(i).
     * This method have 2 parts, first part is responsible for handling the first layer of rowCT/colCT
     * whereas the second part handles all other layers.
     * If there are three layers present in row panel of the CT, then the indexValuesList will contain the list of index holder objects as below:
     * <pre><code>
     * [[IndexHolder@1, IndexHolder@2],
 			 [IndexHolder@3, IndexHolder@4]
 			 [IndexHolder@5, IndexHolder@6]
     * </code></pre>
     *
     * @param labelList - RowLabelList/ColLabelList
     * @return - List holding the member names and the IndexHolders of each layer
     */
    public ArrayList<ArrayList> generateLabelIdxGroupList(List<PivotField> labelList) throws Exception {
    	/**
    	 *  Holds the member names and the IndexHolders of each layer
    	 */
        ArrayList<ArrayList> rowAndLvlIdx = new ArrayList<ArrayList>();
        /**
         * listOfFieldMembers- list of field members
         * indexValuesList- list of IndexHolder objects of fields
         */
        ArrayList<ArrayList<ArrayList<String>>> listOfFieldMembers = null;
        // One entry per level. Each entry is a list of groups and each group a list of member
        // holders, matching listOfFieldMembers name for name.
        ArrayList<ArrayList<ArrayList<IndexHolder>>> indexValuesList = null;

        // Levels are built top-down. Level i>0 gives every holder of level i-1 its own child
        // group, so group g of level i belongs to the holder at flat position g of level i-1.
        for(int i=0;i< labelList.size(); i++) {
            // Per-level scratch maps. The first holds members keyed by estimated total for
            // data-based ordering; the second holds members set aside for a second, name-based
            // pass; blankSls holds members whose estimate is an exception and which are appended
            // last.
            Map<EstimatedTotal,IndexHolder> tempEstSls= new HashMap<EstimatedTotal,IndexHolder>();
            Map<EstimatedTotal,IndexHolder> tempEstBlnkSls = new HashMap<EstimatedTotal,IndexHolder>();
            Map<String,IndexHolder> blankSls = new HashMap<String,IndexHolder>();
            PivotDisplayInfo pivotDisplayInfo=null;
            PivotSortInfo pivotSortInfo =null;
            PivotFilterInfo pivotFilterInfo = null;
            // A column index of -1 marks the data-field level. It has no sort, display or filter
            // settings, so those stay null, and every use below is guarded by the same
            // column-index test.
            if(labelList.get(i).getColIndex() != -1){
            	pivotSortInfo =labelList.get(i).getPivotLevel().getPivotSortInfo();
                pivotDisplayInfo = labelList.get(i).getPivotLevel().getPivotDisplayInfo();
                if(labelList.get(i).getPivotLevel().getIsValueFilterApplied()) {
               	 	pivotFilterInfo = labelList.get(i).getPivotLevel().getPivotFilterInfo();
               	 	String outOperator = pivotFilterInfo.getOperator();
               	 	String val1 = pivotFilterInfo.getValue();
               	 	String val2 = pivotFilterInfo.getValue1();
               	 	int dataIndex = pivotFilterInfo.getDataFieldIndex();
                }
                
            }

            // True only for the first level, since the list is created in this branch.
            if(indexValuesList==null){
            	listOfFieldMembers = new ArrayList<ArrayList<ArrayList<String>>>(labelList.size());
            	ArrayList<ArrayList<String>> membersOfLvlList = new ArrayList<ArrayList<String>>();
            	ArrayList<String> contentList = new ArrayList<String>();
        		indexValuesList = new ArrayList<ArrayList<ArrayList<IndexHolder>>>(labelList.size());
        		ArrayList<ArrayList<IndexHolder>> holderListofLvlList = new ArrayList<ArrayList<IndexHolder>>();
            	ArrayList<IndexHolder> tempList = new ArrayList<IndexHolder>();
            	int conCtr = 0 ;
            	// dupList holds the member's source rows after the page filter and the merged row
            	// and column filters.
            	for(String contentName : labelList.get(i).getFilteredUniqueContentList()){
            		List<Integer> dupList = labelList.get(i).getUniqueContentMap().get(contentName).getFilteredRowIndexList(this.pageFilterRowIndexList,this.tobeFilterRowIndexList);
            		// On the first level, members with no rows are dropped unless this is a form
            		// report.
            		if((!dupList.isEmpty() || this.isFormReport)){
            			IndexHolder holdObj = null;
            			// On the data-field level the holder is looked up by the member's position
            			// as a string key: "0", "1" and so on. conCtr counts every member, kept or
            			// dropped, so the keys stay aligned with the content list. The looked-up
            			// holder itself, not a copy, receives the rows.
            			if(labelList.get(i).getColIndex() == -1){
            				holdObj = labelList.get(i).getDataColIdxFunctionMap().get(""+conCtr);
            			}else{
            				holdObj = new IndexHolder();
            			}
            			holdObj.setRowIdxLst(dupList);
            			// Data-based sorting, a top or bottom N display, or a value filter each
            			// need an estimate: the chosen data field aggregated over the member's
            			// rows through getEstTotal. The filter's data field takes precedence, then
            			// the display's, then the sort's.
            			if((labelList.get(i).getColIndex() != -1) && ((pivotSortInfo.getSortMode().equals(PivotSortInfo.SortMode.DATA)) || (pivotDisplayInfo.isEnabled()) || (pivotFilterInfo != null))) {
            				Object estVal =null;
            				boolean filterRes = true;
            				if(pivotFilterInfo != null) {
            					estVal = getEstTotal((ArrayList<Integer>)dupList, pivotFilterInfo.getDataFieldIndex()).get(0);
            				}
            				else if(pivotDisplayInfo.isEnabled()) {
            					estVal = getEstTotal((ArrayList<Integer>)dupList, pivotDisplayInfo.getDataFieldIndex()).get(0);
            				}
							else {
								estVal = getEstTotal((ArrayList<Integer>)dupList, pivotSortInfo.getDataFieldIndex()).get(0);
							}
            				// BETWEEN keeps only estimates strictly above the first value and
            				// strictly below the second, both parsed as integers: with 10 and 20,
            				// an estimate of 10 is dropped and 15 is kept. EQUALS compares text
            				// after formatting the estimate with the pattern #0, which has no
            				// decimal places, so 12.4 compares as 12. Any other operator compares
            				// the estimate with the first value as an integer. A non-integer
            				// filter value throws NumberFormatException out of this method.
            				if(pivotFilterInfo != null) {
            					String outOperator = pivotFilterInfo.getOperator();
	                   	 		String v1 = pivotFilterInfo.getValue();
	                   	 		String v2 = pivotFilterInfo.getValue1();
	                   	 		Operator.FilterOperator operator =  Operator.getFilterOperator(outOperator);
	                   	 		if(operator == Operator.FilterOperator.BETWEEN){
	                   	 			Integer val1 =  Integer.parseInt(v1);
	                   	 			Integer val2 = Integer.parseInt(v2);
									if(Operator.compare(estVal, val1, Operator.FilterOperator.GREATER_THAN) && Operator.compare(estVal, val2, Operator.FilterOperator.LESS_THAN)) 
										filterRes= true;
	                   	 			else
	                   	 				filterRes =  false;
	                   	 		}
	                   	 		else if(operator == Operator.FilterOperator.EQUALS){
	                   	 			String pattern = "#0";
	                   	 			Pattern cellPattern = Pattern.getCustomPattern(pattern, this.sourceCellRange.getSheet().getWorkbook().getFunctionLocale(), false);
                                   	 Value value = Value.getInstance(Cell.Type.FLOAT,estVal);
									 String formattedVal = cellPattern.formatValue(this.sourceCellRange.getSheet().getWorkbook(), value).getContent();
									 filterRes = Operator.compare(formattedVal,v1,operator);
	                   	 		}
	                   	 		else{
									Integer val1 =  Integer.parseInt(v1);
									filterRes = Operator.compare(estVal,val1,operator);	
								}
            				}
            					// Passing members whose estimate is an exception object go to
            					// blankSls and are appended after the ordered ones. The rest are
            					// keyed by name and estimate for sorting.
            					if(filterRes) { 
            						if(estVal instanceof Exception){	//Put Exception Field memebers to List as like in Blank Case at last
            							blankSls.put(contentName, holdObj);
                					}else{
            							tempEstSls.put(new EstimatedTotal(contentName, estVal), holdObj);
            						}
            					}
                        }
            				else{
            					tempList.add(holdObj);
            					contentList.add(contentName);
            				}
            		}
            		conCtr++;
            	}
            	if(labelList.get(i).getColIndex() != -1){
            		if((pivotSortInfo.getSortMode().equals(PivotSortInfo.SortMode.DATA)) || (pivotDisplayInfo.isEnabled()) || (pivotFilterInfo != null)){
            		// Ascending order serves a bottom-N display and an ascending data sort; every
            		// other case sorts descending.
            		EstimatedTotal[] keys = tempEstSls.keySet().toArray(new EstimatedTotal[0]);
            		if(((pivotDisplayInfo.isEnabled()) && (pivotDisplayInfo.getDisplayMemberMode().equals(PivotDisplayInfo.DisplayMemberMode.FROM_BOTTOM))) || ((pivotSortInfo.getSortMode().equals(PivotSortInfo.SortMode.DATA)) && (pivotSortInfo.getOrder().equals(PivotSortInfo.Order.ASCENDING)))) {
            				Arrays.sort(keys, new Comparator<EstimatedTotal>() {
            					@Override
            					public int compare(EstimatedTotal ele1, EstimatedTotal ele2) {
            						return ele1.compareTo(ele2);
            					}
            				});
            			}
            			else {
            				Arrays.sort(keys, new Comparator<EstimatedTotal>() {
            					@Override
            					public int compare(EstimatedTotal ele1, EstimatedTotal ele2) {
            						return ele2.compareTo(ele1);
            					}
            				});
            			}
            			// On this level the top or bottom N keeps ties at the cut: the loop stops
            			// only when the count has been passed and the estimate differs from the
            			// previous one. With N = 2 and estimates 9, 7, 7, 5 sorted descending, 9,
            			// 7 and 7 are selected and the loop stops at 5.
            			double prevEstValue = 0;
            			int ctr = 1;
            			for(EstimatedTotal key : keys) {
            				if (pivotDisplayInfo.isEnabled()) {
                    				int countMembers = pivotDisplayInfo.getMemberCount();
            					if((prevEstValue != key.getEstimatedTotalValue().doubleValue()) && (ctr > countMembers)) {
            						break;
            					}
            					else{
            						if(pivotSortInfo.getSortMode().equals(PivotSortInfo.SortMode.DATA) && pivotSortInfo.getOrder().equals(PivotSortInfo.Order.DESCENDING)) {
            							tempList.add(tempEstSls.get(key));
            							contentList.add(key.getSourceName());
            						}
            						else if(pivotSortInfo.getSortMode().equals(PivotSortInfo.SortMode.DATA) && pivotSortInfo.getOrder().equals(PivotSortInfo.Order.ASCENDING)) {
            							tempList.set(countMembers-ctr,tempEstSls.get(key));
            							contentList.set(countMembers-ctr,key.getSourceName());
            						}
            						else {//collected in temp map and sorted after the loop
            							tempEstBlnkSls.put(new EstimatedTotal(key.getSourceName(), key.getEstimatedTotal(), true), tempEstSls.get(key));
            						}	
            					}
            					prevEstValue = key.getEstimatedTotalValue().doubleValue();
            					ctr++;
                    			}
                    			else{
                    				// Without a display limit, every estimated member is taken in
                    				// sorted order.
                    				tempList.add(tempEstSls.get(key));
                    				contentList.add(key.getSourceName());
                    			}
                    		}
                    		// Exception members follow the ordered ones in the map's iteration
                    		// order, which HashMap leaves undefined.
                    		for(String blankCont: blankSls.keySet()) {
                    			tempList.add(blankSls.get(blankCont));
                				contentList.add(blankCont);
                    		}
                    		// Members selected for display without a data sort are ordered here by
                    		// EstimatedTotal's compareTo. The order is descending only when a
                    		// descending non-data sort is set, and this pass runs only when
                    		// nothing else was added to the level.
                    		if(tempList.size() == 0 && !tempEstBlnkSls.isEmpty()) {
                    			keys = tempEstBlnkSls.keySet().toArray(new EstimatedTotal[0]);
                    			if((!pivotSortInfo.getSortMode().equals(PivotSortInfo.SortMode.DATA)) && (pivotSortInfo.getOrder().equals(PivotSortInfo.Order.DESCENDING))) {
                    				Arrays.sort(keys, new Comparator<EstimatedTotal>() {
                    					@Override
                    					public int compare(EstimatedTotal ele1, EstimatedTotal ele2) {
                    						return ele2.compareTo(ele1);
                    					}
                    				});
                    			}
                    			else {
                    				Arrays.sort(keys, new Comparator<EstimatedTotal>() {
                    					@Override
                    					public int compare(EstimatedTotal ele1, EstimatedTotal ele2) {
                    						return ele1.compareTo(ele2);
                    					}
                    				});
                    			}
                    			for(EstimatedTotal key : keys) {
                    				tempList.add(tempEstBlnkSls.get(key));
                    				contentList.add(key.getSourceName());
                    			}
                    		}
            		}
            	}
            	// The first level always has exactly one group.
            	holderListofLvlList.add(tempList);
            	indexValuesList.add(holderListofLvlList);
            	
            	membersOfLvlList.add(contentList);
            	listOfFieldMembers.add(membersOfLvlList);
            }
            else// indexValuesList!=null
            {
            	// Every holder of the previous level, across all its groups, yields exactly one
            	// child group here, even when that group ends up empty. getIndexHolder and
            	// getInitialIndex rely on this one-to-one mapping.
            	ArrayList<ArrayList<IndexHolder>> lastIdxList = indexValuesList.get(i-1);
            	ArrayList<ArrayList<String>> tempMembers = new ArrayList<ArrayList<String>>();
            	ArrayList<ArrayList<IndexHolder>> tempListOfIdx = new ArrayList<ArrayList<IndexHolder>>();
                for(Iterator<ArrayList<IndexHolder>> itr1 = lastIdxList.iterator(); itr1.hasNext();){ 
                	Iterator<IndexHolder> itr = itr1.next().iterator();
                	while(itr.hasNext()){
                	IndexHolder holdObj = itr.next();
                	// Reset for each parent holder, so data-based ordering and the member limit
                	// apply within each parent's children.
                	Map<EstimatedTotal,IndexHolder> holderEstSls= new HashMap<EstimatedTotal,IndexHolder>();
                    List<Integer> rowLst = holdObj.getRowIdxLst();
                    ArrayList<String> contentList = new ArrayList<String>();
                    ArrayList<IndexHolder> tempIdx = new ArrayList<IndexHolder>();
                	int conCtr = 0 ;
                    for(String contentName : labelList.get(i).getFilteredUniqueContentList()){
                       	if(labelList.get(i).getColIndex() == -1){
                    		// On the data-field level, each data field gets a copy of its template
                    		// holder carrying the parent's row list; no intersection is needed.
                    		IndexHolder copyObj= labelList.get(i).getDataColIdxFunctionMap().get(""+conCtr).clone();
                    		copyObj.setRowIdxLst(rowLst);
                    		tempIdx.add(copyObj);
                    		contentList.add(contentName);
                    	}
                    	else{
                    			 IndexHolder iHolder = holdObj.clone();
                    			 // The child starts as a clone of the parent holder. Its rows are
                    			 // the member's rows intersected with the parent's by getComElem,
                    			 // which relies on both lists being in ascending order.
                    			 List<Integer> dupList = labelList.get(i).getUniqueContentMap().get(contentName).getFilteredRowIndexList(this.pageFilterRowIndexList,this.tobeFilterRowIndexList);
                    			 if(!dupList.isEmpty()){
                    				ArrayList<Integer> inIdxList = (ArrayList<Integer>)getComElem(dupList, rowLst);
                    				// Parent-member combinations with no common rows are dropped.
                    				if(!inIdxList.isEmpty()) {
                    					iHolder.setRowIdxLst(inIdxList);
                    					// Without a data sort or value filter, the child is added
                    					// directly in content order.
                    					if ((!pivotSortInfo.getSortMode().equals(PivotSortInfo.SortMode.DATA)) && (pivotFilterInfo == null)) {
                                			tempIdx.add(iHolder);
                                			contentList.add(contentName);
                            			}
                    					else {
                    						 Object estVal = null;
                    						 // The estimate uses the filter's data field when a
                    						 // filter is set and the sort's otherwise; the display
                    						 // setting is not consulted at this depth.
                    						 if(pivotFilterInfo != null) {
                    							 estVal = getEstTotal(inIdxList, pivotFilterInfo.getDataFieldIndex()).get(0);
                    						 }
                    						 else {
                    							 estVal = getEstTotal(inIdxList, pivotSortInfo.getDataFieldIndex()).get(0);
                    						 }
                    						 boolean filterRes = true;
                    						 // Same filter rules as on the first level: BETWEEN is
                    						 // exclusive, EQUALS compares #0 text, and other
                    						 // operators compare against an integer.
                    						 if(pivotFilterInfo != null) {
                            					String outOperator = pivotFilterInfo.getOperator();
        	                   	 		String v1 = pivotFilterInfo.getValue();
        	                   	 		String v2 = pivotFilterInfo.getValue1();
        	                   	 		Operator.FilterOperator operator =  Operator.getFilterOperator(outOperator);
        	                   	 		if(operator == Operator.FilterOperator.BETWEEN){
        	                   	 			Integer val1 =  Integer.parseInt(v1);
        	                   	 			Integer val2 = Integer.parseInt(v2);
											if(Operator.compare(estVal, val1, Operator.FilterOperator.GREATER_THAN) && Operator.compare(estVal, val2, Operator.FilterOperator.LESS_THAN)) 
												filterRes= true;
            	                   	 			else
                    	                   	 				filterRes =  false;
                    	                   	 		}
                    	                   	 		else if(operator == Operator.FilterOperator.EQUALS){
                    	                   	 			String pattern = "#0";
                    	                   	 			Pattern cellPattern = Pattern.getCustomPattern(pattern, this.sourceCellRange.getSheet().getWorkbook().getFunctionLocale(), false);
                                                           	 Value value = Value.getInstance(Cell.Type.FLOAT,estVal);
												 String formattedVal = cellPattern.formatValue(this.sourceCellRange.getSheet().getWorkbook(), value).getContent();
												 filterRes = Operator.compare(formattedVal,v1,operator);
        	                   	 		}
        	                   	 		else{
												Integer val1 =  Integer.parseInt(v1);
												filterRes = Operator.compare(estVal,val1,operator);
											}
                    						 }
											 if(filterRes){
                    							 if(estVal instanceof Exception){	//Put Exception Field memebers to List as like in Blank Case at last
                        							blankSls.put(contentName, iHolder);
                            					}else{
                    							 	holderEstSls.put(new EstimatedTotal(contentName, estVal), iHolder);
                    							 }
                    					 	 }
                    				}
                    			}
                    		}
                    	}
                    	conCtr++;
                    }
                    // Ordering and selection work as on the first level, except that the member
                    // limit cuts strictly at N, with no allowance for ties.
                    if((labelList.get(i).getColIndex() != -1) && ((pivotSortInfo.getSortMode().equals(PivotSortInfo.SortMode.DATA)) || (pivotDisplayInfo.isEnabled()) || (pivotFilterInfo != null))) {
	                	EstimatedTotal[] keys = holderEstSls.keySet().toArray(new EstimatedTotal[0]);
	                	if(((pivotDisplayInfo.isEnabled()) && (pivotDisplayInfo.getDisplayMemberMode().equals(PivotDisplayInfo.DisplayMemberMode.FROM_BOTTOM))) || ((pivotSortInfo.getSortMode().equals(PivotSortInfo.SortMode.DATA)) && (pivotSortInfo.getOrder().equals(PivotSortInfo.Order.ASCENDING)))) {
        			Arrays.sort(keys, new Comparator<EstimatedTotal>() {
    					@Override
    					public int compare(EstimatedTotal ele1, EstimatedTotal ele2) {
    						return ele1.compareTo(ele2);
    					}
    				});
    			}
                		else {
                		Arrays.sort(keys, new Comparator<EstimatedTotal>() {
    					@Override
    					public int compare(EstimatedTotal ele1, EstimatedTotal ele2) {
    						return ele2.compareTo(ele1);
    					}
    				});
                	}
	    			int ctr = 1;
        			for(EstimatedTotal key : keys) {
        				if (pivotDisplayInfo.isEnabled()) {
                				int countMembers = pivotDisplayInfo.getMemberCount();
        				if(ctr > countMembers) {
        					break;
        				}
        				else{
							if(pivotSortInfo.getSortMode().equals(PivotSortInfo.SortMode.DATA) && pivotSortInfo.getOrder().equals(PivotSortInfo.Order.DESCENDING)) {
								tempIdx.add(holderEstSls.get(key));
                    			contentList.add(key.getSourceName());
							}
							else if(pivotSortInfo.getSortMode().equals(PivotSortInfo.SortMode.DATA) && pivotSortInfo.getOrder().equals(PivotSortInfo.Order.ASCENDING)) {
								tempIdx.set(countMembers-ctr,holderEstSls.get(key));
                    			contentList.set(countMembers-ctr,key.getSourceName());
							}
							else {//collected in temp map and sorted after the loop
                    				tempEstBlnkSls.put(new EstimatedTotal(key.getSourceName(), key.getEstimatedTotal(), true), holderEstSls.get(key));
                    			}
        					}
        					ctr++;
                			}
                			else{
                				tempIdx.add(holderEstSls.get(key));
                    			contentList.add(key.getSourceName());
                			}
                		}
        				for(String blankCont: blankSls.keySet()) {
                			tempIdx.add(blankSls.get(blankCont));
            				contentList.add(blankCont);
                		}
                		if(tempIdx.size() == 0 && !tempEstBlnkSls.isEmpty()) {
                			keys = tempEstBlnkSls.keySet().toArray(new EstimatedTotal[0]);
                			if((!pivotSortInfo.getSortMode().equals(PivotSortInfo.SortMode.DATA)) && (pivotSortInfo.getOrder().equals(PivotSortInfo.Order.DESCENDING))) {
								Arrays.sort(keys, new Comparator<EstimatedTotal>() {
									@Override
									public int compare(EstimatedTotal ele1, EstimatedTotal ele2) {
										return ele2.compareTo(ele1);
									}
								});
							}
							else {
								Arrays.sort(keys, new Comparator<EstimatedTotal>() {
									@Override
									public int compare(EstimatedTotal ele1, EstimatedTotal ele2) {
										return ele1.compareTo(ele2);
									}
								});
							}
                			for(EstimatedTotal key : keys) {
										tempIdx.add(tempEstBlnkSls.get(key));
										contentList.add(key.getSourceName());
									}
							
						}
                	}
                	// The holder group and the name list are appended together, so both structures
                	// keep the same shape.
                	tempListOfIdx.add(tempIdx);
                	tempMembers.add(contentList);
                 }
                }
                indexValuesList.add(tempListOfIdx);
                listOfFieldMembers.add(tempMembers);
            }
        }
            // Returns [member names per level, holders per level]; both are null when labelList is
            // empty.
            rowAndLvlIdx.add(listOfFieldMembers);
        rowAndLvlIdx.add(indexValuesList);
        return rowAndLvlIdx;
    }

    /**
     * Returns the IndexHolders of the last level with the subtotal and grand total holders inserted at their positions.
     * @param rowAndLvlIdx - member names and IndexHolders of each level
     * @param labelList - RowLabelList/ColLabelList
     */
    public LinkedList<IndexHolder> generateLastIdxLinkedList(ArrayList<ArrayList> rowAndLvlIdx, List<PivotField> labelList)
    {
        // Both halves are null for an axis without fields, which yields an empty list.
        ArrayList listOfFieldMembers = rowAndLvlIdx.get(0);
        ArrayList indexValuesList = rowAndLvlIdx.get(1);
        LinkedList<IndexHolder> lastIdxLinkedList = new LinkedList<IndexHolder>();
        if(indexValuesList != null)
        {
            PivotField.Orientation orientation = labelList.get(0).getOrientation();
            if(orientation.equals(PivotField.Orientation.ROW))
            {
                setRowLabelGroupList(listOfFieldMembers);
                setRowGroupedCategory(PivotChartUtil.constructGroupedCategory(listOfFieldMembers));
            }
            if(orientation.equals(PivotField.Orientation.COLUMN))
            {
                setColLabelGroupList(listOfFieldMembers);
                setColGroupedList(PivotChartUtil.constructColGroupList(listOfFieldMembers));
            }
            // Grand-total holders are wanted when the axis flag is set; further below, percentage
            // calculation forces them as well.
            boolean isGrandTotal = orientation.equals(PivotField.Orientation.ROW) && this.rowGrandTotalRequired;
            if(orientation.equals(PivotField.Orientation.COLUMN) && this.colGrandTotalRequired)
            {
                isGrandTotal = true;
            }

            // The starting list is all holders of the deepest level, flattened group after group.
            // Holders without rows are skipped unless this is a form report.
            for(ArrayList<IndexHolder> holderList : (ArrayList<ArrayList<IndexHolder>>) indexValuesList.get(indexValuesList.size()-1))
            {
                for(IndexHolder holder : holderList)
                {
                    ArrayList<Integer> rowIdxLst = (ArrayList<Integer>) holder.getRowIdxLst();
                    if(rowIdxLst != null && rowIdxLst.size() > 0 || this.isFormReport)
                    {
                        lastIdxLinkedList.add(holder);
                    }
                }
            }

            // First level whose field has column index -1, or -1 when there is none.
            int dummyLvl = -1;
            boolean hasDummy = false;
            if(listOfFieldMembers != null)
            {
                for(int i=0; i<listOfFieldMembers.size(); i++)
                {
                    if(labelList.get(i).getColIndex() == -1)
                    {
                        dummyLvl = i;
                        hasDummy = true;
                        break;
                    }
                }
            }

            // Collects the rows for the grand total; being a set, it merges repeated rows.
            HashSet<Integer> prevRowIdxGrpLst = new HashSet<Integer>();
            // Levels are processed from the deepest to the top, so each level's subtotal positions
            // can count the subtotals that deeper levels have already inserted. Level 0 runs last,
            // which puts the grand totals at the end.
            for(int lvl = listOfFieldMembers.size()-1; lvl >= 0; lvl--)
            {
                int colIndex = labelList.get(lvl).getColIndex();
                ArrayList curIdxGrp;
                ArrayList prevIdxGrp;
                if(lvl != 0)
                {
                    int prevLvl = lvl-1;
                    prevIdxGrp = (ArrayList) indexValuesList.get(prevLvl);
                    curIdxGrp = (ArrayList) indexValuesList.get(lvl);
                    // No subtotals are built for the level right below the data-field level, nor
                    // when the deepest level is the data-field level itself.
                    if(prevLvl == dummyLvl || (lvl == listOfFieldMembers.size()-1 && colIndex == -1))
                    {
                        continue;
                    }
                }
                else
                {
                    // A data-field top level restarts the grand-total set and is recorded as the
                    // dummy level.
                    if(labelList.get(lvl).getColIndex() == -1)
                    {
                        prevRowIdxGrpLst = new HashSet<Integer>();
                        dummyLvl = 0;
                        hasDummy = true;
                    }
                    prevIdxGrp = (ArrayList) indexValuesList.get(lvl);
                    curIdxGrp = null;
                }
                ArrayList lvlMembers = (ArrayList) listOfFieldMembers.get(lvl);
                int grpStart = 0;
                int subTotalPos = -1;
                int lastPos = 0;
                // grp is both the group index on this level and the flat position of its parent
                // holder on the level above.
                for(int grp=0; grp<lvlMembers.size(); grp++)
                {
                    ArrayList members = (ArrayList) lvlMembers.get(grp);
                    // Subtotals belong to levels below the top: a group on level lvl totals its
                    // parent on level lvl-1.
                    if(this.subTotalRequired && lvl != 0)
                    {
                        // The type becomes SubTotal, and generateDataIdxArrayList later copies it
                        // onto every data cell crossed with this holder.
                        IndexHolder subTotalHolder = getIndexHolder(lvl, grp, prevIdxGrp, curIdxGrp, prevRowIdxGrpLst);
                        subTotalHolder.setHolderType(PivotUtil.HolderType.SubTotal);
                        // grpStart..grpEnd is this group's member range as flat positions on this
                        // level, which are also the indexes of its child groups on the next level.
                        int grpEnd = members.size() + grpStart - 1;
                        // Deepest level: each subtotal goes right after its group's members, and
                        // lastPos skips past both. Example with top members A and B, a1 and a2
                        // under A, b1 under B, and deepest groups [x,y] under a1, [z] under a2 and
                        // [w] under b1: inserts at 2, 4 and 6 give x, y, S(a1), z, S(a2), w,
                        // S(b1).
                        if(lvl == listOfFieldMembers.size()-1)
                        {
                            int insertPos = lastPos + members.size();
                            lastIdxLinkedList.add(insertPos, subTotalHolder);
                            lastPos = insertPos + 1;
                        }
                        else
                        {
                            // Above the deepest level, the position is getSubTotalRowInsertPos
                            // plus a running subTotalPos. subTotalPos starts at -1, grows by the
                            // deepest-level members under this group, and after each insertion
                            // grows by the holders just added. Continuing the example, group
                            // [a1,a2] gives 2 + (-1+3) + 1 = 5, placing S(A) after S(a2); group
                            // [b1] gives 3 + (3+1) + 1 = 8, the end of the list.
                            subTotalPos += getSubTotalLastRowCount(lvl+1, listOfFieldMembers, grpStart, grpEnd);
                            int insertPos = getSubTotalRowInsertPos(lvl, grp, listOfFieldMembers, hasDummy, dummyLvl) + subTotalPos + 1;
                            // At or above the data-field level, one subtotal per data field is
                            // inserted, each a copy of that field's template holder with its own
                            // copy of the subtotal rows. Without a data-field level dummyLvl is
                            // -1, and since lvl is at least 1 here this branch is then skipped.
                            if(lvl <= dummyLvl)
                            {
                                // one subtotal holder for each data field of the dummy level
                                int conCtr = 0;
                                for(String contentName : labelList.get(dummyLvl).getFilteredUniqueContentList())
                                {
                                    IndexHolder holder = labelList.get(dummyLvl).getDataColIdxFunctionMap().get(""+conCtr).clone();
                                    List<Integer> rowIdxCopy = new ArrayList<Integer>();
                                    for(Integer rowIdx : subTotalHolder.getRowIdxLst())
                                    {
                                        rowIdxCopy.add(Integer.valueOf(rowIdx.intValue()));
                                    }
                                    holder.setHolderType(PivotUtil.HolderType.SubTotal);
                                    holder.setRowIdxLst(rowIdxCopy);
                                    lastIdxLinkedList.add(insertPos, holder);
                                    insertPos++;
                                    conCtr++;
                                }
                            }
                            else
                            {
                                lastIdxLinkedList.add(insertPos, subTotalHolder);
                            }
                            // The running offset grows by dataSize after the per-field case and by
                            // one otherwise.
                            if(hasDummy && lvl <= dummyLvl)
                            {
                                subTotalPos += this.dataSize;
                            }
                            else
                            {
                                subTotalPos++;
                            }
                        }
                        // The next group's member range starts right after this one.
                        grpStart = grpEnd + 1;
                    }
                    else if((this.isReqPercCalc || isGrandTotal) && lvl == 0)
                    {
                        // collecting the rows for the grand total
                        if(dummyLvl == 0)
                        {
                            // With the data-field level on top, the grand-total rows are taken
                            // from the first level-0 holder alone.
                            for(Integer rowIdx : ((IndexHolder) ((ArrayList) prevIdxGrp.get(0)).get(0)).getRowIdxLst())
                            {
                                prevRowIdxGrpLst.add(rowIdx.intValue());
                            }
                        }
                        else if(prevRowIdxGrpLst.isEmpty())
                        {
                            // Otherwise the rows of all level-0 holders are merged, unless the set
                            // was already filled.
                            for(ArrayList holderList : (ArrayList<ArrayList>) prevIdxGrp)
                            {
                                Iterator holderItr = holderList.iterator();
                                while(holderItr.hasNext())
                                {
                                    for(Integer rowIdx : ((IndexHolder) holderItr.next()).getRowIdxLst())
                                    {
                                        prevRowIdxGrpLst.add(rowIdx.intValue());
                                    }
                                }
                            }
                        }
                    }
                }
                // The else branch runs only at level 0 with a data-field level, percentages or
                // grand totals wanted, and more than one field. Otherwise at most one grand total
                // is added: at level 0 without a data-field level, it is a copy of the first
                // level-0 holder carrying the collected rows, and only when that first group is
                // not empty.
                if(!this.isReqPercCalc && !isGrandTotal || !hasDummy || lvl != 0 || lvl > dummyLvl || labelList.size() == 1)
                {
                    if((this.isReqPercCalc || isGrandTotal) && !hasDummy && lvl == 0
                            && ((ArrayList) ((ArrayList) indexValuesList.get(0)).get(0)).size() > 0)
                    {
                        // Copying the rows keeps the holder independent of the shared set; because
                        // they come from a HashSet, the list need not be in ascending order.
                        IndexHolder grandTotalHolder = ((IndexHolder) ((ArrayList) ((ArrayList) indexValuesList.get(0)).get(0)).get(0)).clone();
                        List<Integer> rowIdxCopy = new ArrayList<Integer>();
                        for(Integer rowIdx : prevRowIdxGrpLst)
                        {
                            rowIdxCopy.add(Integer.valueOf(rowIdx.intValue()));
                        }
                        grandTotalHolder.setHolderType(PivotUtil.HolderType.GrandTotal);
                        grandTotalHolder.setRowIdxLst(rowIdxCopy);
                        lastIdxLinkedList.addLast(grandTotalHolder);
                    }
                }
                else
                {
                    // one grand total holder for each data field of the dummy level
                    int conCtr = 0;
                    // One grand-total holder per data field, each a template copy with its own
                    // copy of the collected rows, appended at the end.
                    for(String contentName : labelList.get(dummyLvl).getFilteredUniqueContentList())
                    {
                        IndexHolder holder = labelList.get(dummyLvl).getDataColIdxFunctionMap().get(""+conCtr).clone();
                        List<Integer> rowIdxCopy = new ArrayList<Integer>();
                        for(Integer rowIdx : prevRowIdxGrpLst)
                        {
                            rowIdxCopy.add(Integer.valueOf(rowIdx.intValue()));
                        }
                        holder.setHolderType(PivotUtil.HolderType.GrandTotal);
                        holder.setRowIdxLst(rowIdxCopy);
                        lastIdxLinkedList.addLast(holder);
                        conCtr++;
                    }
                }
            }
        }
        return lastIdxLinkedList;
    }

    /**
     * Returns the number of last level rows before the subtotal of the given group.
     */
    public int getSubTotalRowInsertPos(int lvl, int grpIdx, ArrayList<ArrayList<ArrayList>> lvlMembers, boolean hasDummy, int dummyLvl)
    {
        // Counts the rows, subtotals included, that precede the subtotal of group grpIdx on level
        // lvl, apart from the deepest-level members that the caller adds through subTotalPos.
        List lvlGroups = lvlMembers.get(lvl);
        int lastButOneLvl = lvlMembers.size() - 2;
        int insertPos;
        // On the last-but-one level the count is this level's members in groups 0..grpIdx, one for
        // each deepest subtotal already inserted for them. Members count dataSize times each when
        // the data-field level lies deeper than the next level, and zero when the next level is
        // the data-field level. In the example above, groups [a1,a2] and [b1] give 2 for group 0
        // and 3 for group 1.
        if(lvl == lastButOneLvl)
        {
            insertPos = 0;
            for(int grp=0; grp<=grpIdx; grp++)
            {
                ArrayList members = (ArrayList) lvlGroups.get(grp);
                int dummyRows;
                if(hasDummy && lvl + 1 == dummyLvl)
                {
                    LOGGER.info("dataSize: " + this.dataSize);
                    dummyRows = 0;
                }
                else if(hasDummy && lvl < dummyLvl)
                {
                    dummyRows = members.size() * this.dataSize;
                }
                else
                {
                    if(lvl != dummyLvl)
                    {
                        insertPos += members.size();
                    }
                    dummyRows = 0;
                }
                insertPos += dummyRows;
            }
        }
        else
        {
            // Higher levels add this level's members up to grpIdx, scaled by dataSize when the
            // data-field level is deeper and skipped on the data-field level itself. They then
            // recurse one level down, using the flat index of the last member counted as the group
            // index there.
            int rows = 0;
            int memberCount = 0;
            for(int grp=0; grp<=grpIdx; grp++)
            {
                ArrayList members = (ArrayList) lvlGroups.get(grp);
                memberCount += members.size();
                if(!(hasDummy && lvl == dummyLvl))
                {
                    rows += hasDummy && dummyLvl > lvl ? members.size() * this.dataSize : members.size();
                }
            }
            insertPos = rows + getSubTotalRowInsertPos(lvl + 1, memberCount - 1, lvlMembers, hasDummy, dummyLvl);
        }
        return insertPos;
    }

    /**
     * Returns the number of last level members under the groups from start to end of the given level.
     */
    public int getSubTotalLastRowCount(int lvl, ArrayList<ArrayList<ArrayList>> lvlMembers, int start, int end)
    {
        List lvlGroups = lvlMembers.get(lvl);
        int lastLvl = lvlMembers.size() - 1;
        int rowCount = 0;
        // At the deepest level, the result is the total size of groups start..end. Above it, each
        // group's members form a contiguous range of child groups one level down, whose start is
        // found by summing the sizes of the groups before start, and the counts of those ranges
        // are added. In the example, level 2 with groups 0..1 gives 2+1 = 3.
        if(lvl == lastLvl)
        {
            for(int grp=start; grp<=end; grp++)
            {
                rowCount += ((ArrayList) lvlGroups.get(grp)).size();
            }
        }
        else
        {
            int childStart = 0;
            for(int grp=0; grp<start; grp++)
            {
                childStart += ((ArrayList) lvlGroups.get(grp)).size();
            }
            for(int grp=start; grp<=end; grp++)
            {
                int childEnd = ((ArrayList) lvlGroups.get(grp)).size() + childStart - 1;
                rowCount += getSubTotalLastRowCount(lvl + 1, lvlMembers, childStart, childEnd);
                childStart = childEnd + 1;
            }
        }
        return rowCount;
    }

    /**
     * Adds a subtotal holder for the holders from start to end; with insertPos 0 the holders themselves are added before it.
     */
    public void generateSubTotalCol(Object[] holderArray, LinkedList subTotalList, int start, int end, int insertPos)
    {
        // Concatenates the rows of holders start..end in order, so a row found in several holders
        // appears several times; the subtotal is a copy of the holder at end carrying that list.
        // insertPos 0 appends the holders and then the subtotal, -1 adds nothing, and any other
        // value inserts only the subtotal at that index.
        ArrayList<Integer> subTotalRowIdxList = new ArrayList<Integer>();
        Object[] tempArray = null;
        for(int k=start; k<=end; k++)
        {
            ArrayList<Integer> rowIdxLst = (ArrayList<Integer>) ((IndexHolder) holderArray[k]).getRowIdxLst();
            if(tempArray == null)
            {
                tempArray = new Object[1];
            }
            for(int j=0; j<rowIdxLst.size(); j++)
            {
                subTotalRowIdxList.add(rowIdxLst.get(j));
            }
        }
        IndexHolder subTotalHolder = ((IndexHolder) holderArray[end]).clone();
        subTotalHolder.setRowIdxLst(subTotalRowIdxList);
        if(insertPos == 0)
        {
            for(int k=start; k<=end; k++)
            {
                subTotalList.add((IndexHolder) holderArray[k]);
            }
            subTotalList.add(subTotalHolder);
        }
        else if(insertPos != -1)
        {
            subTotalList.add(insertPos, subTotalHolder);
        }
    }

    /**
     * Builds the label grid of the row/column header with the subtotal rows where needed.
     * @param rowAndLvlIdx - member names of each level
     * @param labelList - RowLabelList/ColLabelList
     */
    public ArrayList<LinkedList<Object[]>> generateGridArray(ArrayList<ArrayList> rowAndLvlIdx,List<PivotField> labelList) 
    {
        // Example with top members A and B, a1 and a2 under A, b1 under B, subtotals on and no
        // data-field level. A's list becomes rows [A,a1], [null,a2], [null,null] and B's becomes
        // [B,b1], [null,null]. The empty rows line up with the subtotal holders that
        // generateLastIdxLinkedList places in the same order.
        ArrayList<LinkedList<Object[]>> gridList=new ArrayList<LinkedList<Object[]>>();
        if(rowAndLvlIdx != null) 
        {
        	LinkedList<Object[]> nList=null;
        	int value = -1;
        	boolean isLast=false;
        	try{
        		// value becomes the first data-field level, and isLast is set when such a level
        		// exists; without one, value stays -1.
        		for(int i=0;i<rowAndLvlIdx.size();i++)
        		{
        			if(labelList.get(i).getColIndex() != -1) continue;
        			value = i;
        			isLast=true;
        			break;
        		}
        		Object tempField;
        		// Each grid row is an Object[] with one slot per level. A member's name goes in
        		// its level's slot and the other slots stay null.
        		int rowLvl = rowAndLvlIdx.size();
                Iterator<ArrayList> itr1=rowAndLvlIdx.iterator();
                int nCnt=0,iIndex=0;
                // nCnt is the level and nNo the group index within it, which is the flat position
                // of the parent member on the level above.
                while(itr1.hasNext())
                {
                	Iterator<ArrayList<String>> s = ((ArrayList<ArrayList<String>>)itr1.next()).iterator();
    	       		int nNo=0,posIndex=0,lPos=0;
    	       		while(s.hasNext()){	
    	       			ArrayList<String> tempList = s.next();
    	       			// Groups below the top are written into the list of the top-level member
    	       			// they descend from, found by getInitialIndex.
    	       			if(nCnt!=0) {
    	       				iIndex=getInitialIndex(rowAndLvlIdx,nCnt, nNo);
	   					nList=gridList.get(iIndex);
	   	   			}
	   	   			// Moving on to another top-level member's list restarts the row cursor lPos.
	   	   			if (posIndex != iIndex) {
	   	   				lPos = 0;
	   	  	   		}
	   	   				for (int k = 0; k < tempList.size(); k++) {
	   	   		   			// Empty member names are shown as (Blank).
	   	   		   			if (tempList.get(k).length() == 0)
	   	   		   				tempField = "(Blank)";
	   	   		   			else
	   	   		   				tempField = tempList.get(k);
	   	   		   			// On the top level, each member starts its own list with its name row.
	   	   		   			// When subtotals are on, placeholder rows follow: one empty row when
	   	   		   			// there is no data-field level and more than one level, otherwise one
	   	   		   			// captioned row per data field, where the data-field level's position
	   	   		   			// allows it.
	   	   		   			if (nCnt == 0) {
	   	   		   				nList = new LinkedList<Object[]>();
	   	   		   				Object[] nObj = new Object[rowLvl];
	   	   		   				nObj[nCnt] = tempField;
	   	   		   				nList.add(nObj);
	   	   		   				
	   	   		   				/** subtotal in remaining level */ 
                                       		if(subTotalRequired)
	   	   		   				{
		                                       	if(!isLast && rowLvl!=1)
		   	   		   				{  
		   	   		   					Object[] nObj1 = new Object[rowLvl];
	   	   		   						nList.add(nObj1);
		   	   		   				}
		   	   		   				else if(rowLvl!=1 && value!=nCnt && (value!=rowLvl-1 || nCnt!=rowLvl-2))
		   	   		   				{   
                                                   	for(PivotField p: dataList)
                                                   	{
                                                        String func= p.getFunction().toString();	
	   	   		   							String sName=p.getSourceFieldName();
	   	   		   							Object[] nDummyObj = new Object[rowLvl];
	   	   		   							nDummyObj[nCnt] = getFieldFunctionofDataFieldMsg( p.getFunction(),""+tempField,sName);
	   	   		   							nList.add(nDummyObj);
	   	   		   						}
                                               	}
                                       	} 
	   	   		   				gridList.add(nList);
	   	   		   			} 
	   	   		   		else 
	   	   		   			{
	   	   		   				// Further members of a group get a new row at the cursor.
	   	   		   				if (lPos != 0 && k != 0) {
	   	   		   					Object[] nObj = new Object[rowLvl];
	   	   		   					nObj[nCnt] = tempField;
	   	   		   					nList.add(lPos, nObj);
	   	   		   				} 
	   	   			   		else 
	   	   			   		{
	   	   		   					// The first member of a group reuses the first row, from the
	   	   		   					// cursor on, whose parent-level cell is filled, which is its
	   	   		   					// parent's own row.
	   	   		   					lPos = getMIndex(nList, nCnt, lPos);
	   	   		   					nList.get(lPos)[nCnt] = tempField;
	   	   		   				}
	   	   		   				 /** subtotal in remaining level*/ 
	                                       		if(subTotalRequired)
	                                       		{
	                                       			// After a member that is on neither the deepest
	                                       			// level nor the data-field level, placeholder rows
	                                       			// for its subtotal follow. There is one per data
	                                       			// field above the data-field level and one empty row
	                                       			// otherwise, and the cursor moves onto the last of
	                                       			// them.
	                                       			if(nCnt!=(rowLvl-1) && nCnt!=value && (value!=rowLvl-1 || nCnt!=rowLvl-2))
												{
                                                       	if(nCnt<value)
                                                       	{
	   	   		   							for(PivotField p : dataList)
	   	   		   							{
                                                            String sFunc=p.getFunction().toString();
	   	   		   								String sName=p.getSourceFieldName();
	   	   		   								lPos = lPos+1;
	   	   		   								Object[] nDummyObj = new Object[rowLvl];
	   	   		   								nDummyObj[nCnt] = getFieldFunctionofDataFieldMsg( p.getFunction(),""+tempField,sName);
	   	   		   								nList.add(lPos,nDummyObj );
                                                    }
	   	   		   							}
	   	   		   							else 
	   	   		   							{
	   	   		   								lPos = lPos+1;
	   	   		   								Object[] nObj1 = new Object[rowLvl];
	   	   		   								nList.add(lPos,nObj1);
                                                        }
	   	   		   							
	   	   		   						}
	   	   		   				}
	   	   		   					
	   	   		   				// After a group's last member, the cursor skips the parent's
	   	   		   				// subtotal rows: dataSize of them when the data-field level lies
	   	   		   				// below the parent, one otherwise, again subject to the data-field
	   	   		   				// level's position.
	   	   		   				if(subTotalRequired && (k == tempList.size() - 1)) {
	   	   		   					if(value != nCnt-1 && (nCnt != rowLvl-1 || value != rowLvl-1)) { 
	   	   		   						if(isLast && nCnt-1 < value)
	   	   		   							lPos=lPos+dataSize;
	   	   		   						else
	   	   		   							lPos = lPos + 1;
	   	   		   					} 
                                       		}
	   	   		   			} 
	   	   		   			
	   	   		   				// Then the cursor moves one step past the row just written.
	   	   		   				lPos = lPos+1;
	   	   		   			}
	   	   			nNo++;
	   	   			posIndex = iIndex;
            		}
            		nCnt++;
        		}

        	}
        	catch(Exception e){
        		// Any exception ends the build, and whatever was built so far is returned.
        		LOGGER.log(Level.INFO,"Exception: ",e);
        	}
        }	
        return gridList;	
    }
    
    /**
     * Returns the first row from the given row whose cell in the previous level is filled
     * */
    public int getMIndex(LinkedList<Object[]> nList,int index,int row){
    	// Scans down from row, recursing once per skipped row, for a cell in column index-1 that
    	// is neither null nor empty. It throws IndexOutOfBoundsException if the list ends first.
    	Object s = nList.get(row)[(index - 1)];
    	if (s != null && !s.equals("")) 
    			return row;
    	return getMIndex(nList,index,row+1);
    }
    

    /**
     * Returns the index of the first level group that holds the given member position of the given level
     * */
    public int getInitialIndex(ArrayList<ArrayList> arrObj, int index, int pIndex) {
    // Walks the members of level index-1 in flat order. At position pIndex, that member's group
    // number i is the flat position of its own parent one level higher, so the search recurses
    // upward until level 1, where the position j inside the single top group is the top-level
    // member index. For example, the group under a2 (pIndex 1 at level 2) maps to a2, then to A at
    // 0.
    ArrayList lvlList = arrObj.get(index-1);
    int lSize = lvlList.size();
    int idx=0;
    for(int i=0;i<=lSize;i++)
    {
    ArrayList nList=(ArrayList) lvlList.get(i);
    	for(int j=0;j<nList.size();j++){
    		if (pIndex == idx) {
   	 			if(index==1)
   	 				return j;
   	   			 return getInitialIndex(arrObj, index-1, i);
            }
    		idx++;	
        }
            }
        return -1;
      }
   	            

    /**
     * Returns data IndexHolder arrayList when there are no row and column fields,
     * holding the page filtered rows of the first field of the given list
     */
    public ArrayList<Object[]> generateDataIdxArrayList(List<PivotField> pageList) throws Exception{

        // The list must not be empty, since only its first field is used.
        ArrayList<Object[]> dataIndexList = new ArrayList<Object[]>();

        Object[] dataIndexArray = new Object[0];
        dataIndexArray = new Object[1];
        List<Integer> pageFilterlst = pageList.get(0).getFilteredDataRowIndexList(this.pageFilterRowIndexList);
        IndexHolder pageIndexholder = new IndexHolder();
        pageIndexholder.setRowIdxLst(pageFilterlst);
        dataIndexArray[0] = pageIndexholder;
        dataIndexList.add(dataIndexArray);
        return dataIndexList;
    }

    /**
     * Returns data IndexHolder arrayList, only the last level of indexValue list is utilized for construction of dataGrid model
     * @param rowLinkedList - last level IndexHolders of the row fields
     * @param colLinkedList - last level IndexHolders of the column fields
     * @return ArrayList of IndexHolder, where indexList is intersection of row and column IndexHolder
     */
    public ArrayList<Object[]> generateDataIdxArrayList(LinkedList rowLinkedList, LinkedList colLinkedList) {
        // Each row holder becomes one result row with one cell per column holder; with no column
        // holders, each row has a single cell.
        int dataIndexArrayListSize = 1;
        if((colLinkedList != null) && (!colLinkedList.isEmpty())) dataIndexArrayListSize = colLinkedList.size();
        Object[] dataIndexArray = new Object[0];
        ArrayList<Object[]> dataIndexList = new ArrayList<Object[]>();

        try{
            if(rowLinkedList != null && rowLinkedList.size() > 0)
            {
                for(int i=0; i<rowLinkedList.size(); i++)
                {
                    IndexHolder indexHolderfromRow = (IndexHolder)rowLinkedList.get(i);
                    List<Integer> rowIndexList = indexHolderfromRow.getRowIdxLst();

                    dataIndexArray = new Object[dataIndexArrayListSize];

                    int dataIndexArrayPosition = 0;

                    if(colLinkedList != null && !colLinkedList.isEmpty()){

                        for(int j=0; j<colLinkedList.size(); j++)
                        {
                            IndexHolder indexHolderFromCol = (IndexHolder)colLinkedList.get(j);
                            ArrayList<Integer> colrRowIndexList = (ArrayList<Integer>)indexHolderFromCol.getRowIdxLst();
                            IndexHolder dataIndexHolder;
                            if(colrRowIndexList != null)
                            {
                                // The cell starts as a copy of the row holder when the rows carry
                                // the data-field level, otherwise of the column holder. That copy
                                // supplies the column and function calcDataGrid uses for the cell.
                                if(this.isRowContainDummy)
                                {
                                    dataIndexHolder = indexHolderfromRow.clone();
                                }
                                else{
                                    dataIndexHolder = indexHolderFromCol.clone();
                                }

                                // A subtotal or grand-total type on either side marks the cell,
                                // with the row side winning; cells that are RowOrCol on both sides
                                // keep the copied type.
                                if(indexHolderfromRow.getHolderType() != PivotUtil.HolderType.RowOrCol)
                                    dataIndexHolder.setHolderType(indexHolderfromRow.getHolderType());
                                else if(indexHolderFromCol.getHolderType() != PivotUtil.HolderType.RowOrCol)
                                    dataIndexHolder.setHolderType(indexHolderFromCol.getHolderType());

                                // Example: row holder rows {1,2,3} with column holder rows {2,4}
                                // give a cell over {2}, and a grand-total row {1,2,3,4} with that
                                // column gives {2,4}. getCommonElements does not require sorted
                                // input, and subtotal and grand-total row lists need not be
                                // sorted.
                                dataIndexHolder.setRowIdxLst(getCommonElements(rowIndexList,colrRowIndexList));
                                dataIndexArray[dataIndexArrayPosition] = dataIndexHolder;
                            }
                            else
                            {
                                // A column holder without a row list yields a fresh holder for
                                // that cell.
                                dataIndexHolder = new IndexHolder();
                                dataIndexArray[dataIndexArrayPosition] = dataIndexHolder;
                            }
                            dataIndexArrayPosition ++;
                        }
                    }
                    else{
                        // With no column fields, the row holder itself, not a copy, is the cell.
                        dataIndexArray[0] = indexHolderfromRow;
                    }
                    dataIndexList.add(dataIndexArray);
                }
            }
            else{
                // With no row holders, a single result row is built from the column holders as
                // they are.
                int dataIndexArrayPosition = 0;
                if(colLinkedList != null)
                {
                    dataIndexArray = new Object[dataIndexArrayListSize];
                    for(int j=0; j<colLinkedList.size(); j++){
                        IndexHolder col = (IndexHolder)colLinkedList.get(j);
                        dataIndexArray[dataIndexArrayPosition] = col;
                        dataIndexArrayPosition ++;
                    }
                    dataIndexList.add(dataIndexArray);
                }
            }
        }
        catch(Exception e){
            // Any failure is printed and logged, and the rows built so far are returned.
            e.printStackTrace();
            LOGGER.log(Level.INFO, "Exception "+e);
        }
        return dataIndexList;

    }
    /**
     * Intersects two ascending lists and returns the matches in the order of the shorter one. It
     * keeps a window [start, end] on the longer list that only shrinks, checks the window's ends
     * first, and binary-searches inside otherwise. Example: [2,5,9] and [1,2,3,5,8,9] give
     * [2,5,9]; the 9 matches at the end, which then empties the window.
     */
    public List<Integer> getComElem(List<Integer> smallList,List<Integer> largeList) {
    		long a = System.nanoTime();
        ArrayList<Integer> commonElemList = new ArrayList<Integer>();
        // The shorter list becomes smallList, so the binary searches run over the longer one.
        if(largeList.size() != smallList.size()){
            if(smallList.size() > largeList.size()){
                List<Integer> temp = smallList;
                smallList = largeList;
                largeList = temp;
            }
        }
        
        int n = largeList.size();
        int mid=n/2;
        int start = 0;
        int end = start+n-1;
        int smallItr = 0;
        while(smallItr<smallList.size()){
        		int value = smallList.get(smallItr);
	        if(start <= end && value >= largeList.get(start) &&  value <= largeList.get(end)){
        				if(value == largeList.get(start))
        				{
        					start+=1;
        					commonElemList.add(value);
        				}
        				else if(value == largeList.get(end))
        				{
        					// end holds the largest value left in the window, so after a match
        					// there the window is closed.
        					commonElemList.add(value);
        					start = end;
        					end-=1;
        				}
        				else{
	                        		int tempStart = start;
	                        		int tempEnd = end;
	                        		// Binary search between start and tempEnd. On a hit, start
	                        		// jumps past tempEnd to leave the loop; start is then reset to
	                        		// just after the hit, or to just after the last probe that was
	                        		// too small.
	                        		while(start <= tempEnd){
	                        			 int mid1 =  (start+tempEnd)/2;
	                        			 if(largeList.get(mid1)== value)
	                        			 {
	                        			 		commonElemList.add(value);
	                         		 		start =  tempEnd+1;
	                         		 		tempStart = mid1+1;
	                         	 		}
	                         	 		else if(value > largeList.get(mid1))
	                         	 		{
	                         	 			start = mid1+1;
	                         	 			tempStart = start;
	                         	 		}
	                         	 		else if(value < largeList.get(mid1)){
	                         	 			tempEnd = mid1-1;
	                         	 		}
	                         }
	                         start = tempStart;
	                }
        		}
    			smallItr++;
        }
        return commonElemList;
   }

    /**
     * Hash-based intersection: input order does not matter, duplicates collapse, and the result
     * comes in HashSet iteration order. For example, [3,1,3] and [1,3,7] give 1 and 3. The shorter
     * list is the one scanned, and the longer one is hashed.
     */
    public List<Integer> getCommonElements(List<Integer> list1, List<Integer> list2) {
       long a = System.nanoTime();
        if(list2.size() != list1.size()){
            if(list1.size() > list2.size()){
                List<Integer> temp = list1;
                list1 = list2;
                list2 = temp;
            }
        }

        Set<Integer> set = new HashSet<Integer>();

        Set<Integer> set2 = new HashSet<Integer>(list2);

        for (int temp : list1) {
                if (set2.contains(temp)) {
                    set.add(temp);
                }
        }
        return new ArrayList<Integer>(set);
    }

    /**
     * Builds the chart values of the data grid and the currency symbol of each column
     * @param dataIdxList - List of IndexHolder arrays
     * @param dataGridList - calculated data grid
     **/

    public void generateChartCellProperties(ArrayList<Object[]> dataIdxList, ArrayList<Object[]> dataGridList) {
        if(dataList.size() >0)
        {
            // Built afresh on each call: one list per grid row holding the values of plain member
            // cells only. Subtotal and grand-total cells are left out, and rows without any plain
            // cell are not added.
            this.dataChartGridLst = new ArrayList();
            try{
                int colIndex=0 ;
                boolean isSetColIndex=false;
                // With a data-field level, each cell's column comes from its holder; otherwise
                // every cell uses the first data field's column.
                if(isColContainDummy||isRowContainDummy)
                {
                    isSetColIndex=true;
                    colIndex=-1;
                }
                else
                {
                    colIndex=this.dataList.get(0).getColIndex();
                }

                net.sf.json.JSONObject currencyObj = new net.sf.json.JSONObject();
                // Keys 0 to rowList.size()-1 stand for the label columns and hold JSON null.
                for(int l=0;l<this.rowList.size();l++){
                    currencyObj.put(String.valueOf(l), JSONNull.getInstance());
                }

                int totalPos=0;
                for(int k=0; k<dataGridList.size(); k++)
                {
                    Object[] dataIndexArray = dataIdxList.get(k);
                    ArrayList<Object> numArrayList = new ArrayList();

                    Object[] indexObjList = dataGridList.get(k);
                    int dataElementLen = indexObjList.length;
                    int dataIndex = 0;
                    for(int i=0; i<dataElementLen; i++)
                    {
                        ArrayList dict = (ArrayList)indexObjList[i];
                        IndexHolder indexHolder = (IndexHolder)dataIndexArray[dataIndex];
                        if(isSetColIndex)
                            colIndex = indexHolder.getColIndex();

                        Object funVal = dict.get(0);
                        Pattern numPattern = (Pattern)dict.get(1);
                        PivotUtil.HolderType holderType = (PivotUtil.HolderType) dict.get(2);

                        if(holderType == PivotUtil.HolderType.RowOrCol)
                        {
                            // Symbols are recorded from the first grid row only, keyed by the
                            // label column count plus the cell's running position among plain
                            // cells. A currency pattern gives the symbol of the source cell's
                            // currency code, a percentage pattern gives %, and anything else gives
                            // an empty string.
                            if(k==0)
                            {
                                String symbol="";
                                if(numPattern!=null && numPattern.getType() == Cell.Type.CURRENCY && colIndex!=-1)
                                {
                                    String currencyCode = this.getCurrencyCode(colIndex);
                                    symbol = LocaleUtil.getCurrencySymbol(currencyCode);
                                }
                                else if(numPattern != null && (numPattern.getType() == Cell.Type.PERCENTAGE))
                                {
                                    symbol = "%";
                                }
                                currencyObj.put( String.valueOf(rowList.size()+totalPos), symbol);
                            }
                            // Percentage values are scaled by 100 for the chart, so 0.25 becomes
                            // 25.0; values not above zero become 0.
                            if(numPattern != null && numPattern.getType() == Cell.Type.PERCENTAGE)
                            {
                                if((funVal instanceof Integer) && (Integer)funVal<=0)
                                    funVal=0;
                                else
                                    funVal = (Double)funVal>0?((Double)funVal)*100:0;
                            }
                            numArrayList.add(funVal);
                            totalPos ++;
                        }
                        dataIndex ++;
                    }
                    if(!numArrayList.isEmpty())dataChartGridLst.add(numArrayList);
                }
                setCurrencySymbol(currencyObj);
            }
            catch(Exception e )
            {
                e.printStackTrace();
            }
        }

    }

    /**
     * Divides value by base using the function locale and returns a double; for example, 30 over
     * 120 gives 0.25. An error value is returned unchanged, an empty value becomes 0, and if the
     * division throws, the exception object itself becomes the result.
     */
    public Object calculatePercentage(Object base, Object value){
        Object returnVal = value;
        try{
            if(!(value instanceof Throwable))
            {
                if(!value.equals("")){
                    Divide divide = new Divide();
                    Multiply mulObj= new Multiply();
                    Round round= new Round();
                    Object numValue= divide.div(value, base, this.sourceCellRange.getSheet().getWorkbook().getFunctionLocale());
                    Number numberVal = FunctionUtil.objectToNumber(numValue);
                    returnVal = numberVal.doubleValue();
                }
                else{
                    returnVal = 0;
                }
            }
        }
        catch(Exception e){
            LOGGER.log(Level.INFO, "exception: {0}", e);
            returnVal = e;
        }
        return returnVal;

    }

    /**
     * Rewrites cells in place as fractions of a base taken from the grand totals, giving each
     * rewritten cell the default percentage pattern. It then drops the grand-total rows and
     * columns the flags do not ask to show.
     */
    public void calcPercentageDataGrid(ArrayList<Object[]> dataIdxList, ArrayList<Object[]> dataGridList){
        Pattern percentagePattern = Pattern.getDefaultPattern(Cell.Type.PERCENTAGE, this.sourceCellRange.getSheet().getWorkbook().getFunctionLocale(), null);
        if(dataList.size()>0){
            try {
                // True when there is no data-field level; then every cell is rewritten for each
                // data field with a reference. With a data-field level, only cells whose holder
                // matches the field's function, column and reference type are rewritten.
                boolean isSetColIndex = !this.isColContainDummy && !this.isRowContainDummy;
                int fieldIndex = 0;
                for(PivotField field : this.dataList)
                {
                    PivotField.Function dataFieldfunction = field.getFunction();
                    PivotFieldReference pivotFieldReference = field.getPivotFieldReference();
                    int dataFieldColIndex = field.getColIndex();
                    Object base="";
                    // Fields with no reference, or with type NONE, keep the values computed by
                    // calcDataGrid.
                    if(pivotFieldReference!= null && (pivotFieldReference.getType() != PivotFieldReference.PivotFieldReferenceType.NONE)){
                        // TOTAL uses one base for the whole grid, ROW one base per grid row and
                        // COLUMN one base per column; each base is read before the cells it serves
                        // are rewritten.
                        if(pivotFieldReference.getType() == PivotFieldReference.PivotFieldReferenceType.TOTAL_PERCENTAGE )
                        {
                             base = getWholeValue(pivotFieldReference.getType(), dataGridList,0,fieldIndex,this.dataList.size());
                        }
                        for(int k=0; k<dataGridList.size(); k++)
                        {
                            Object[] dataIndexArray = dataGridList.get(k);
                            Object[] indexObjList = dataIdxList.get(k);

                            if(pivotFieldReference.getType() == PivotFieldReference.PivotFieldReferenceType.ROW_PERCENTAGE)
                                base = getWholeValue(pivotFieldReference.getType(), dataGridList,k,fieldIndex,this.dataList.size());

                            for(int i=0; i<indexObjList.length; i++)
                            {
                                if(pivotFieldReference.getType() == PivotFieldReference.PivotFieldReferenceType.COLUMN_PERCENTAGE)
                                {
                                    base = getWholeValue(pivotFieldReference.getType(), dataGridList,i,fieldIndex,this.dataList.size());
                                }
                                IndexHolder indexHolder = (IndexHolder)indexObjList[i];

                                if(isSetColIndex)
                                {
                                    Object value = ((ArrayList)dataIndexArray[i]).get(0);
                                    ((ArrayList)dataIndexArray[i]).set(0, calculatePercentage(base, value));
                                    ((ArrayList)dataIndexArray[i]).set(1, percentagePattern);
                                }
                                else if(indexHolder.getFunction() == dataFieldfunction &&
                                        (indexHolder.getColIndex() == dataFieldColIndex && (indexHolder.getPivotFieldRefType() == pivotFieldReference.getType()))){
                                    Object value = ((ArrayList)dataIndexArray[i]).get(0);
                                    ((ArrayList)dataIndexArray[i]).set(0, calculatePercentage(base, value));
                                    ((ArrayList)dataIndexArray[i]).set(1, percentagePattern);
                                }
                            }

                        }
                    }
                    fieldIndex++;
                }
            }
            catch(Exception e){
                e.printStackTrace();
            }
            // Without row grand totals, the last dataList.size() rows are removed.
            if(!this.rowGrandTotalRequired)
            {
                for(int i=1; i<=this.dataList.size(); i++)
                    dataGridList.remove(dataGridList.size()-i);
            }
            // Without column grand totals, each row is replaced by a copy that lacks its last
            // dataList.size() cells.
            if(!this.colGrandTotalRequired)
            {
                for(int i=0; i<dataGridList.size(); i++)
                {
                    Object[] indexObjList = dataGridList.get(i);
                    Object[] indexObjListtemp= new Object[indexObjList.length-this.dataList.size()];
                    for(int k=0; k<indexObjList.length-this.dataList.size(); k++)
                    {
                        indexObjListtemp[k]=indexObjList[k];
                    }

                    dataGridList.set(i,indexObjListtemp);
                }
            }
        }
    }
    /**
     * The base is the first element of a grid cell. TOTAL reads the last row and ROW reads row
     * lineIndex, both at column length-(countOfData-fieldIndex), the field's column among the
     * trailing countOfData columns; COLUMN reads column lineIndex of the last row. With 2 data
     * fields and rows of 7 cells, field 0 uses column 5 and field 1 column 6. Other types return
     * an empty string.
     */
    public Object getWholeValue(PivotFieldReference.PivotFieldReferenceType type, ArrayList<Object[]> idxList, int lineIndex,int fieldIndex,int countOfData) {
        Object whole = "";
        switch (type) {
            case TOTAL_PERCENTAGE:
                Object[] idxObjList = idxList.get(idxList.size()-1);
                whole= ((ArrayList)idxObjList[idxObjList.length-(countOfData-fieldIndex)]).get(0);
                break;

            case ROW_PERCENTAGE:
                idxObjList = idxList.get(lineIndex);
                whole= ((ArrayList)idxObjList[idxObjList.length-(countOfData-fieldIndex)]).get(0);
                break;

            case COLUMN_PERCENTAGE:
                idxObjList = idxList.get(idxList.size()-1);
                whole= ((ArrayList)idxObjList[lineIndex]).get(0);
                break;

        }
        return whole;
    }

    /**
     * Aggregates every holder of the index list into a cell list of value, pattern and holder
     * type, row for row and cell for cell. Returns null when there are no data fields; a failure
     * is printed, and the rows finished so far are returned.
     */
    @SuppressWarnings("unchecked")
    public ArrayList<Object[]> calcDataGrid(ArrayList<Object[]> dataIdxList) {

        ArrayList<Object[]>dataGridObjects=null;

        if(dataList.size()>0)
        {
            try{
                int colIndex=-1;
                PivotField.Function function=null;
                boolean isSetColIndex=false;
                // Without a data-field level, every cell uses the first data field's column and
                // function; with one, each holder supplies its own.
                if(isColContainDummy||isRowContainDummy)
                {
                    isSetColIndex=true;
                }
                else
                {
                    colIndex=this.dataList.get(0).getColIndex();
                    function=this.dataList.get(0).getFunction();
                }
                dataGridObjects=new ArrayList(dataIdxList.size());
                for(Object[] dataIndexArray : dataIdxList)
                {
                    Object[] dataGridArray=new Object[dataIndexArray.length];
                    for(int i=0; i<dataIndexArray.length; i++)
                    {
                        IndexHolder object = (IndexHolder)dataIndexArray[i];
                        ArrayList<Integer> indexList = (ArrayList<Integer>)object.getRowIdxLst();
                        ArrayList dict = new ArrayList();
                        if(!isSetColIndex)
                        {
                            dict=this.performAction(indexList,colIndex,function);
                        }
                        else{
                            dict=this.performAction(indexList,object.getColIndex(),object.getFunction());
                        }

                        // The holder type is appended as the third element, after performAction's
                        // value and pattern.
                        dict.add(object.getHolderType());
                        dataGridArray[i]=dict;
                    }
                    dataGridObjects.add(dataGridArray);
                }
                setDataChartGridLst(this.dataChartGridLst);
            }
            catch(Exception e){
                e.printStackTrace();
            }
        }
        return dataGridObjects;
    }

    /**
     * Aggregates one data field over the given rows and returns a one-element list with just the
     * value and no pattern; the member sort, limit and filter steps use it.
     */
    private ArrayList getEstTotal(ArrayList<Integer> rowIdx, int dataFieldIndex) {
        int colIndex = -1;
        PivotField.Function function=null;
        colIndex=dataList.get(dataFieldIndex).getColIndex();
        function=dataList.get(dataFieldIndex).getFunction();
        return performAction(rowIdx,colIndex, function, true);
    }

    /**
     * Variant for grid cells, whose result also carries the pattern.
     */
    private ArrayList performAction(ArrayList<Integer> indexList,int colindex,PivotField.Function function ){
        return performAction(indexList,colindex, function, false);
    }

    /**
     * Reads each listed row of column colindex in the source sheet and aggregates the values with
     * the given function in two passes: collecting, then finishing. The result list holds the
     * value, followed by the pattern unless getEstTotal is set. A zero SUM, COUNT, COUNTNUMS,
     * AVERAGE or MEDIAN, and a non-positive MIN or MAX, come back as an empty string.
     */
    private ArrayList performAction(ArrayList<Integer> indexList,int colindex,PivotField.Function function, boolean getEstTotal ) {
        ArrayList dict = new ArrayList(2);
        Object functionObj = "";
        double maxVal,minVal=0;
        maxVal=minVal=0;
        Object cello=null;
        int colNum = colindex;
        // Column -1 and a null function fall back to the first data field.
        if(colNum==-1)	{
            colindex=dataList.get(0).getColIndex();
        }
        if(function==null)	{
            function=dataList.get(0).getFunction();
        }
        Cell cell;
        Pattern pattern= null;
        Vector numberList = null;
        ArrayList<Double> AverageinputList = null;
        int dataIndexArrayListSize = 0;
        switch(function){
            case AUTO:
            case SUM:
                // Numbers and dates are added and any other value is skipped. A total of exactly 0
                // is shown as empty, so values 5 and -5 give an empty cell.
                Add add = new Add();
                double sumVal = 0;
                for(int i:indexList)
                {
                    cell=this.sourceCellRange.getSheet().getReadOnlyCell(i, colindex).getCell();
                    if(cell !=null)
                    {
                        cello=cell.getValue().getValue();
                    }
                    if(cello!=null){
                        try{
                            if((cello instanceof java.lang.Number)||(cello instanceof java.util.Date))
                            {
                                sumVal = FunctionUtil.objectToNumber(add.add(Double.valueOf(FunctionUtil.objectToNumber(cello).doubleValue()), Double.valueOf(sumVal))).doubleValue();
                            }
                        } catch (Exception ex) {
                            LOGGER.log(Level.INFO, "exception: {0}", ex);
                        }
                    }
                }
                if(sumVal != 0)
                    functionObj = sumVal;
                else
                    functionObj = "";
                break;
            case COUNT:
                // COUNT keeps every value, nulls and text included, and leaves it to CountA to
                // decide what counts.
                numberList = new Vector();
                for(int i:indexList)
                {
                    cell=this.sourceCellRange.getSheet().getReadOnlyCell(i, colindex).getCell();

                    if(cell !=null)
                    {
                        cello=cell.getValue().getValue();
                    }
                    numberList.add(cello);
                }
                break;
            // COUNTNUMS and AVERAGE collect numbers and dates into a Vector, and MEDIAN collects
            // them into a list of doubles. Setting dataIndexArrayListSize to 1 later selects the
            // pattern branch that blanks results with no numbers.
            case COUNTNUMS:
            case AVERAGE:
            case MEDIAN:
                if(function == PivotField.Function.MEDIAN){
                    AverageinputList = new ArrayList<Double>();
                }
                else{
                    numberList = new Vector();
                    dataIndexArrayListSize = 1;
                }
                for(int i:indexList)
                {
                    cell=this.sourceCellRange.getSheet().getReadOnlyCell(i, colindex).getCell();
                    if(cell !=null)
                    {
                        cello=cell.getValue().getValue();
                    }
                    if(cello!=null){
                        try{
                            if((cello instanceof java.lang.Number)||(cello instanceof java.util.Date))
                            {
                                if(function == PivotField.Function.MEDIAN){
                                    Number number = FunctionUtil.objectToNumber(cello);
                                    AverageinputList.add((Double)number.doubleValue());
                                }
                                else{
                                    Number number = FunctionUtil.objectToNumber(cello);
                                    numberList.add(number);
                                }
                            }
                        } catch (Exception ex) {
                            LOGGER.log(Level.INFO, "exception: {0}", ex);
                        }
                    }
                }
                break;
            // The variance and deviation functions collect numbers and dates alike; each is
            // finished in the second switch by Deviation built with its own constant.
            case VAR:
            case STDEV:
            case VARP:
            case STDEVP:
                numberList = new Vector();
                dataIndexArrayListSize = 1;
                for(int i:indexList)
                {
                    cell=this.sourceCellRange.getSheet().getReadOnlyCell(i, colindex).getCell();
                    if(cell !=null)
                    {
                        cello=cell.getValue().getValue();
                    }

                    if(cello!=null){
                        try{
                            if((cello instanceof java.lang.Number)||(cello instanceof java.util.Date))
                            {
                                Number number =FunctionUtil.objectToNumber(cello);
                                numberList.add(number);
                            }
                        } catch (Exception ex) {
                            LOGGER.log(Level.INFO, "exception: {0}", ex);
                        }
                    }
                }
                break;
            case MIN:
            case MAX:		
                    // The first number seeds both the minimum and the maximum; later ones are
                    // checked against them with Comparative.
                    Comparative comparative = new Comparative(0);
                    minVal = maxVal = 0;
                    int count = 0;
                    Object numberVal = null;
				for (int i : indexList) {
					cell = this.sourceCellRange.getSheet().getReadOnlyCell(i, colindex).getCell();
					if (cell != null) {
						cello = cell.getValue().getValue();
					}
					try {
						if ((cello instanceof java.lang.Number) || (cello instanceof java.util.Date)) {
							numberVal = FunctionUtil.objectToNumber(cello);
                                    double valueFromIndexList = ((Number)numberVal).doubleValue();
							if (count == 0) {
                                        minVal = valueFromIndexList;
                                        maxVal = minVal;
						}
							else {
						if (comparative.compare(cello, minVal))
                                            minVal = valueFromIndexList;
                                    else if (comparative.compare(maxVal, cello))
                                        maxVal = valueFromIndexList;
                                }
						count++;
					}
                    } catch (Exception ex) {
                        LOGGER.log(Level.INFO, "exception: {0}", ex);
                    }
                 }
                break;
            // Every non-text value is multiplied into a product that starts at 1 with the first
            // such value. With none, the result stays an empty string.
            case PRODUCT:
                Multiply multiply = new Multiply();
                Object numberVal2=null;
				for (int i : indexList) {
					cell = this.sourceCellRange.getSheet().getReadOnlyCell(i, colindex).getCell();
					if (cell != null) {
						cello = cell.getValue().getValue();
					}
					if (cello != null) {
						try {
							if (!(cello instanceof String)) {
                                if(numberVal2==null)
                                    numberVal2 = 1;
								numberVal2 = multiply.mul(cello, numberVal2,
										this.sourceCellRange.getSheet().getWorkbook().getFunctionLocale());
							}
                        } catch (Exception ex) {
                            LOGGER.log(Level.INFO, "exception: {0}", ex);
                        }
                    }
                }
                if(numberVal2!=null)
                    functionObj=((Double)numberVal2).doubleValue();
                break;

        }

        // Second pass: turns the collected values into the result.
        switch(function){
			case COUNT:
				try {
					CountA counta = new CountA();
					functionObj = CountA.counta(numberList);
					// A count of zero is shown as empty.
					if ((Integer) functionObj == 0)
						functionObj = "";
				} catch (EvaluationException e) {
					LOGGER.info("Message: " + e.getMessage());
				}
                break;
            case COUNTNUMS:
                try {
                    Count count=new Count();
                    functionObj = count.count((Vector<Number>) (numberList));
                    if((Integer)functionObj==0)functionObj = "";
                } catch (EvaluationException ex) {
                    LOGGER.info("Message: " + ex.getMessage());
                 }
                break;

            // Deviations run only when at least one number was collected, and an
            // EvaluationException becomes the cell value. With no numbers, the value stays an
            // empty string.
            case STDEVP:
                try {
                    if (numberList.size() > 0) {
                        Deviation deviation = new Deviation(6);
                        functionObj = deviation.getResult((Vector<Number>) (numberList),sourceCellRange.getSheet().getWorkbook().getFunctionLocale());
                    }
                }
                catch (EvaluationException ex) {
                    ex.getMessage();
                    functionObj = ex;
                }
                 break;
            case VARP:
                try {
                    if (numberList.size() > 0) {
                        Deviation deviation = new Deviation(2);
                        functionObj = deviation.getResult((Vector<Number>) (numberList),sourceCellRange.getSheet().getWorkbook().getFunctionLocale());
                    }
                }
                catch (EvaluationException ex) {
                    ex.getMessage();
                    functionObj = ex;
                }
                break;

            case STDEV:
                try {
                    if (numberList.size() > 0) {
                        Deviation deviation = new Deviation(4);
                        functionObj = deviation.getResult((Vector<Number>) (numberList),sourceCellRange.getSheet().getWorkbook().getFunctionLocale());
                    }
                }
                catch (EvaluationException ex) {
                    ex.getMessage();
                    functionObj = ex;
                }
                break;
            case VAR:
                try {
                    if (numberList.size() > 0) {
                        Deviation deviation = new Deviation(0);
                        functionObj = deviation.getResult((Vector<Number>) (numberList),sourceCellRange.getSheet().getWorkbook().getFunctionLocale());
                    }
                }
                catch (EvaluationException ex) {
                    ex.getMessage();
                    functionObj = ex;
                }

                break;
            case AVERAGE:
                try {
                    Object aveval;
                    aveval = Average.average((Vector<Number>) (numberList),sourceCellRange.getSheet().getWorkbook().getFunctionLocale());
                    functionObj = aveval;
                    // An average of exactly 0 is shown as empty. A failed evaluation is only
                    // logged and leaves the empty string.
                    if((Double)functionObj==0) functionObj="";
                } catch (EvaluationException ex) {
                    LOGGER.info("Message: " + ex.getMessage());
                }
                break;

            case MEDIAN:
                try {
                    Median median = new Median();
                    functionObj = median.getResult(AverageinputList);
                    if((Double)functionObj==0) functionObj="";
                } catch (EvaluationException ex) {
                    LOGGER.info("Message: " + ex.getMessage());
                }
                break;
            // Only a positive minimum or maximum is shown; zero, a negative result, or a range
            // with no numbers becomes an empty string.
            case MIN:
                if (minVal > 0)
                    functionObj = minVal;
                else
                    functionObj = "";
                break;
            case MAX:
                if (maxVal > 0)
                    functionObj = maxVal;
                else
                    functionObj = "";
                break;
        }

        // Estimates stop here with just the value.
        if(getEstTotal) {
        		dict.add(functionObj);
            return dict;
        }
        dict.add(functionObj);

        // AVERAGE takes the source column's pattern unless it is missing or UNDEFINED, in which
        // case it falls back to #0.#####, which allows up to five decimals.
        if (function==PivotField.Function.AVERAGE) 
        {
            pattern = getDataPivotPattern(colindex);
            if (pattern == null || pattern.getType() == Cell.Type.UNDEFINED) {
					Pattern defaultPattern = Pattern.getCustomPattern("#0.#####", this.sourceCellRange.getSheet().getWorkbook().getFunctionLocale(),
                            false);
                pattern = defaultPattern;
            }
        }
		else if (dataIndexArrayListSize == 1) 
        {
            // COUNTNUMS and the deviation functions blank the value when no numbers were
            // collected, and use the source pattern or #0.#####.
            if (numberList.size() <= 0)
                dict.set(0, "");
            pattern = getDataPivotPattern(colindex);
            if (pattern == null) {
					Pattern defaultPattern = Pattern.getCustomPattern("#0.#####", this.sourceCellRange.getSheet().getWorkbook().getFunctionLocale(),
                            false);
                pattern = defaultPattern;
            }
        }
        else if ((function==PivotField.Function.COUNT)) 
        {
            // COUNT gets the default FLOAT pattern only for a numeric result; a blank count keeps
            // a null pattern.
            if(functionObj!=null &&  functionObj instanceof Number) 
            {
					pattern = Pattern.getDefaultPattern(Cell.Type.FLOAT, this.sourceCellRange.getSheet().getWorkbook().getFunctionLocale(),
							this.sourceCellRange.getSheet().getWorkbook().getFunctionLocale());
            }
        }
		else 
        {
            // AUTO, SUM, MIN, MAX, MEDIAN and PRODUCT use the source pattern, or the default FLOAT
            // pattern when the source cell has none.
            pattern = getDataPivotPattern(colindex);
            if (pattern == null) {
					pattern = Pattern.getDefaultPattern(Cell.Type.FLOAT,
							this.sourceCellRange.getSheet().getWorkbook().getFunctionLocale(),
                        this.sourceCellRange.getSheet().getWorkbook().getFunctionLocale());
            }
        }
        dict.add(pattern);

        return dict;

    }

    /**
     * Splits the merged cells in the area covered by the pivot table
     * @throws Exception .
     */
    public String splitIfMerged() throws Exception
    {
        // The extent uses the same formula as constructPivotTable, so generatePivotModel must have
        // run first; the method always returns null.
        int startRow = this.pivotTargetGrid.getPivotStartRow();
        int startCol = this.pivotTargetGrid.getPivotStartCol();
        int rowlen = this.dataGridList!=null?this.dataGridList.size():0;
        int columnEnd = (this.rowSize==0)?1:this.rowSize;
        int collen = startCol + columnEnd -1;
        if(rowlen!=0)
            collen = collen + (this.dataGridList.get(rowlen-1)).length;
        else
        {
            collen =(int) (collen + 1 + this.colGridList.stream().mapToLong(x -> x.size()).sum());
        }
        int endRow;
        if(rowlen!=0)
        {
            endRow = rowlen+startRow+((this.pageSize!=0?this.pageSize+1:0)+(this.colSize!=0?this.colSize:1));
        }
        else
        {
            int len = (int) (1 + this.rowGridList.stream().mapToLong(x -> x.size()).sum());
            endRow = len+startRow+((this.pageSize!=0?this.pageSize+1:0)+(this.colSize!=0?this.colSize:1));
        }
        ActionUtil.splitCellRange(this.pivotTargetGrid.targetSheet,startRow,startCol,endRow,collen);
		return null;
	}

    /**
     * Checks the proposed range in a fixed order and throws ProhibitedActionException with a
     * message key at the first failure. The checks are, in order: partial array formulas, overlap
     * with another pivot table, overlap with this pivot's source range, an existing filter, a
     * locked range for the given associated name and action type, and finally non-blank cells
     * unless createAnyway is set.
     */
    public static void checkPivotOverLap(String assocName, int actionType, PivotComponent pivotComponent, int pivotStartRow, int pivotStartCol, int pivotEndRow, int pivotEndCol) throws Exception{
        Sheet pivotSheet = pivotComponent.pivotTargetGrid.targetSheet;
        String startPivotName = pivotComponent.pivotTable.getName();
        PivotCellRange sourceRanges = pivotComponent.getPivotSourceCellRange();
        DataRange targetCellRange = new DataRange(pivotSheet.getAssociatedName(), pivotStartRow, pivotStartCol, pivotEndRow, pivotEndCol);

        if(ActionUtil.checkRangeHavingPartialArrayFormulas(pivotSheet, pivotStartRow, pivotStartCol, pivotEndRow, pivotEndCol))
        {
            throw new ProhibitedActionException("YouCannotChangeOnlyPartOfAnArray");
        } else if (PivotUtil.isExistPivotTableOverlapping(pivotSheet, startPivotName, pivotStartRow, pivotStartCol, pivotEndRow, pivotEndCol)) {
            throw new ProhibitedActionException("Error.Pivot.Table.Overlaps.Create");
        } else if (RangeUtil.intersection(sourceRanges.toDataRange(), targetCellRange) != null) {
            throw new ProhibitedActionException("Error.Pivot.Table.Overlaps.With.Source");
        } else if (PivotUtil.isPivotOverlapsWithFilter(pivotSheet, pivotStartRow, pivotStartCol, pivotEndRow, pivotEndCol)) {
            throw new ProhibitedActionException("Error.Pivot.Filter.Exists");
        } else if(RangeUtil.isRangeHasLockedRange(pivotSheet, targetCellRange, assocName, actionType)){
            throw new ProhibitedActionException("Error.Pivot.ProtectedRange");
        } else if (!pivotComponent.createAnyway && !PivotUtil.isBlankRange(pivotSheet, startPivotName, pivotStartRow, pivotStartCol, pivotEndRow, pivotEndCol)) {
            throw new ProhibitedActionException("Error.Pivot.Overwrite.Data");
        }
    }

    /**
    * returns an empty caption for an aggregated data field
    * @param function
    * @param caption
    * @param total
    * @return
    */
    public String getFieldFunctionofDataFieldMsg(PivotField.Function function, String caption,String total ) {
        // The caption returned is always the empty string, so the data-field subtotal rows that
        // generateGridArray fills with it carry "" rather than null, which getMIndex treats like
        // an empty slot.
        String func, msg;
        func=function.toString().substring(0,1).toUpperCase();
        func=function.toString().substring(1).toLowerCase();
        msg = "";
        return msg;
    }
     /**
     * returns an empty caption for an aggregated total
     * @param function
     * @param caption
     * @return
     */
    public String getTotalFunctionofFieldMsg(PivotField.Function function, String caption){

        String func = function.toString().substring(0,1).toUpperCase();
        func = function.toString().substring(1).toLowerCase();

        return "";
    }

    /**
     * Returns the empty string for any non-null function; a null function throws at toString.
     */
    public String getFunctionofDataFieldMsg(PivotField.Function function,String fieldName){
        String func, msg;
        func = function.toString().substring(0,1).toUpperCase();
        func = function.toString().substring(1).toLowerCase();
        msg = "";
        return msg;
    }

    /**
     * Copies through Object.clone, then rebinds to wb and pivotTable. The ranges point to the
     * sheets of wb with the same associated names, the fields and target grid are cloned against
     * wb, and the filter lists and sets are copied. The data, label and chart grids stay shared
     * with this instance. On failure a warning is logged and null is returned.
     */
    public PivotComponent clone(Workbook wb, PivotTable pivotTable) {
        try {
            PivotComponent clone = (PivotComponent) super.clone();
            clone.pivotTable = pivotTable;
            if (this.pivotTargetGrid != null) {
                // The grid is cloned with the new component as its owner.
                clone.pivotTargetGrid = this.pivotTargetGrid.clone(wb, clone);
            }
            if(this.sourceCellRange!=null)
            {
                clone.sourceCellRange = new PivotCellRange(wb.getSheetByAssociatedName(this.sourceCellRange.getSheet().getAssociatedName()),this.sourceCellRange.getStartRowIndex(),this.sourceCellRange.getStartColIndex(),this.sourceCellRange.getEndRowIndex(),this.sourceCellRange.getEndColIndex());
            }
            if(this.targetCellRange!=null)
            {
                clone.targetCellRange = new PivotCellRange(wb.getSheetByAssociatedName(this.targetCellRange.getSheet().getAssociatedName()),this.targetCellRange.getStartRowIndex(),this.targetCellRange.getStartColIndex(),this.targetCellRange.getEndRowIndex(),this.targetCellRange.getEndColIndex());
            }
            if (this.pageList != null) {
                clone.pageList = new ArrayList<PivotField>();
                for (PivotField pivotField : this.pageList) {
                    clone.pageList.add(pivotField.clone(wb));
                }
            }
            if (this.rowList != null) {
                clone.rowList = new ArrayList<PivotField>();
                for (PivotField pivotField : this.rowList) {
                    clone.rowList.add(pivotField.clone(wb));
                }
            }
            if (this.colList != null) {
                clone.colList = new ArrayList<PivotField>();
                for (PivotField pivotField : this.colList) {
                    clone.colList.add(pivotField.clone(wb));
                }
            }
            if (this.dataList != null) {
                clone.dataList = new ArrayList<PivotField>();
                for (PivotField pivotField : this.dataList) {
                    clone.dataList.add(pivotField.clone(wb));
                }
            }
            if (this.pageFilterRowIndexList != null) {
                clone.pageFilterRowIndexList  = new HashSet<Integer>(this.pageFilterRowIndexList);
            }
            if (this.pageFilterList != null) {
                clone.pageFilterList = new ArrayList<List<Integer>>();
                for (List<Integer> tempPageFilterRowIndexList : this.pageFilterList) {
                    List<Integer> clonePageFilterRowIndexList = new ArrayList<Integer>(tempPageFilterRowIndexList);
                    clone.pageFilterList.add(clonePageFilterRowIndexList);
                }
            }
            if (this.rowTobeFilterRowIndexList != null) {
                clone.rowTobeFilterRowIndexList  = new HashSet<Integer>(this.rowTobeFilterRowIndexList);
            }
            if (this.rowFilterList != null) {
                clone.rowFilterList = new ArrayList<List<Integer>>();
                for (List<Integer> tempRowFilterRowIndexList : this.rowFilterList) {
                    List<Integer> cloneRowFilterRowIndexList = new ArrayList<Integer>(tempRowFilterRowIndexList);
                    clone.rowFilterList.add(cloneRowFilterRowIndexList);
                }
            }
            if(this.colTobeFilterRowIndexList != null)
            {
                clone.colTobeFilterRowIndexList = new HashSet<Integer>(this.colTobeFilterRowIndexList);
            }
            if(this.colFilterList != null)
            {
                clone.colFilterList = new ArrayList<List<Integer>>();
                for(List<Integer> tempColFilterRowIndexList : this.colFilterList){
                    List<Integer> cloneColFilterRowIndexList = new ArrayList<Integer>(tempColFilterRowIndexList);
                    clone.colFilterList.add(cloneColFilterRowIndexList);
                }
            }
            if (this.tobeFilterRowIndexList != null) {
                clone.tobeFilterRowIndexList = new HashSet<Integer>(this.tobeFilterRowIndexList);
            }

            return clone;
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "Error in cloning {0}", e);
        }
        return null;
    }

    /**
     * Drops the chart lists of an earlier run, so stale values cannot mix with a new generation.
     */
    public void refreshChartStoredInfo() {
        this.rowGroupedCategory=null;
        this.colGroupedCategory=null;
        this.rowLabelGroupList=null;
        this.colLabelGroupList=null;
        this.colGroupedList=null;
        this.dataChartGridLst=null;
    }

    /**
     * Marks the first row field and the first column field with column index -1. The column scan
     * runs second, so its position overwrites dummyListIndex. The flags are only ever set here,
     * never cleared, so a stale true survives until clearAllPivotFieldsList.
     */
    public void setDummyFieldInfo() {
        int i=0;
        for(PivotField field : rowList){
            if(field.getColIndex() == -1) {
                this.isRowContainDummy = true;
                this.dummyListIndex=i;
                break;
            }
            i++;
        }
        i=0;
        for(PivotField field : colList){
            if(field.getColIndex() == -1) {
                this.isColContainDummy = true;
                this.dummyListIndex=i;
                break;
            }
            i++;
        }
    }

}
