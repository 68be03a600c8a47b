/*
 * Builds a pivot table from the sheet's rows and writes it back into the same sheet. For each
 * grouping field, generateGridIdxArrayList intersects the row-index lists of the field's unique
 * values level by level, giving one list of source rows per combination of values.
 * constructValIdxArray crosses the deepest row and column combinations, and calcDataGrid sums the
 * first data field over each resulting row set. generateGridArray turns the row combinations into
 * label rows, and generatePivotModel copies the sums into them and writes the grid starting at
 * sheet row 30, column 0. The sheet, rowList, colList and dataList must all be filled before any
 * generate method runs; of the methods with dated or old suffixes, only
 * generatePivotModel_8Nov2013 writes to the sheet.
 */
package com.adventnet.zoho.websheet.model.pivot;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.ext.functions.FunctionUtil;
import com.adventnet.zoho.websheet.model.util.ActionUtil;
import com.adventnet.zoho.websheet.model.util.Utility;
import com.brarovel.jep.functions.Add;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DataPivotComponent {

    private static Logger logger = Logger.getLogger(DataPivotComponent.class.getName());
    private        String dataPivotName;
    private        Sheet  sheet;
    private        Range  sourceCellRange = null;
    /**
     * Each entry supplies its unique values and, for each value, the list of sheet row indices
     * holding it. List order fixes the grouping depth, with index 0 as the outermost level.
     */
    private List<DataPivotXColInfo> rowList = new ArrayList<>();     // Row grouping information
    private List<DataPivotXColInfo> colList = new ArrayList<>();    // Column grouping information
    /**
     * Only the first entry's column index is read when summing, so this list needs at least one
     * entry before a generate method runs.
     */
    private List<DataPivotXColInfo> dataList = new ArrayList<>();	// Values information

    /**
     * calculatePivotGroupIdxes sizes xIDX, yIDX and valIDX to the three field lists; the shown
     * code only logs them.
     */
    private int[] xIDX = null;
    private int[] yIDX = null;
    private int[] countIDX = null;
    private int[] valIDX = null;
    private int[] vcOpCodes = null;
    private int[] fnCode = null;
    /**
     * Built on the first call to getViewCols and reused after that, so later changes to rowList or
     * colList do not show up in it.
     */
    private ArrayList<Object> viewCols = null;
    
    public String getDataPivotTableName(){
        return this.dataPivotName;
    }
    
    public void setDataPivotTableName(String name){
        this.dataPivotName = name;
    }
    
    public Sheet getSheet(){
        return this.sheet;
    }
    
    public void setSheet(Sheet sheet){
        this.sheet = sheet;
    }
    public Range getSourceCellRange(){
        return this.sourceCellRange;
    }
    
    public void setSourceCellRange(Range rg){
        this.sourceCellRange = rg;
    }
    
    /**
     * Each of these getters returns the field list itself rather than a copy, so changes made
     * through the result affect later generation.
     */
    public List getRowList(){
        return this.rowList;
    }
    
    public List<DataPivotXColInfo> getColumnList(){
        return this.colList;
    }
    
    public List<DataPivotXColInfo> getDataList(){
        return this.dataList;
    }
    
    /**
     * Allocates zero-filled arrays with one slot per row, column and data field. The log prints
     * array identities, not contents, because arrays do not override toString.
     */
    private void calculatePivotGroupIdxes()  {
        xIDX = new int[rowList.size()];
        yIDX = new int[colList.size()];
        valIDX = new int[dataList.size()];

        logger.info("xIDX: " +xIDX+ " yIDX: " + yIDX + " valIDX: " + valIDX);
    }
    
    /**
     * Lazily builds the header list: the header of every row field, followed by the unique values
     * of every column field.
     */
    public ArrayList<Object> getViewCols() throws Exception{
        logger.info("--------Col preparation---------"+viewCols);
        if(viewCols == null){
            viewCols = new ArrayList<Object>();
            //add row elements
            logger.info("rowList size:  "+rowList.size());
            for(DataPivotXColInfo xcolInfo : rowList){
                viewCols.add(xcolInfo.columnHeader);
            }
            //add col elements
            
            for(DataPivotXColInfo  cInfo: colList){
                // Each column field adds its unique values one by one, not their combinations, so
                // column fields with 2 and 3 values add 5 headers.
                for(String columnCellContent: cInfo.getUniqueContentList()){
                    logger.info("columnCellContent : "+columnCellContent);
                    viewCols.add(columnCellContent);
                }
            }
           // These lengths are only logged.
           int rowLength = rowList.size();
           int valLength = dataList.size(); 
           int colLength = colList.size();
           logger.info("viewCols size: "+viewCols.size());
           logger.info("rowLength: "+rowLength+" colLength: "+colLength+" valLength: "+valLength);
        }
        logger.info("--------Col preparation---End------");
        return viewCols;
    }
    
    
    /**
     * Needs at least one row field, one column field and one data field, because it reads the last
     * index array of each grouping list and the first data entry. It builds the index arrays, the
     * sums and the row labels, merges them into label rows and writes those rows into the sheet.
     */
    public void generatePivotModel() throws Exception {
        ArrayList rowGridIdxAry = generateGridIdxArrayList(rowList);
        ArrayList colGridIdxAry = generateGridIdxArrayList(colList);
        
        logger.info(":------------------------------: ");
        // Only the deepest level feeds the data: it holds one row-index list per full combination
        // of values, and empty combinations are included.
        Object[] finalRowIdxAry = (Object[]) rowGridIdxAry.get(rowList.size()-1);//ROW
        Object[] finalColIdxAry = (Object[]) colGridIdxAry.get(colList.size()-1);//Col
        logger.info("finalColIdxAry lenght: "+finalColIdxAry.length);
        
        // Holds one data row per non-empty row combination, in combination order, with one sum per
        // column combination.
        ArrayList<Object[]>  valIdxLst = constructValIdxArray(finalRowIdxAry,finalColIdxAry);// Data part
       
        // Each label row is widened by the number of column combinations so that the sums can
        // later be copied into the same array.
        ArrayList gridList = this.generateGridArray(rowList, rowGridIdxAry,finalColIdxAry.length); //RowGrid Compl
        // Column labels are built with no extra width; they are only logged below.
        ArrayList colGridList = this.generateGridArray(colList, colGridIdxAry,0); //Col Grid Compl
        
         // This block only logs. Any exception inside it is swallowed so that the merge still
         // runs.
         try{
             logger.info("===== andava run ayidu============="+gridList.size());
         
         for (Iterator iterator = gridList.iterator(); iterator.hasNext();) {
             LinkedList linkedList = (LinkedList) iterator.next();
             for (Object[] row : (Iterable<Object[]>) linkedList) {
                  logger.info("---------------------");
                   for(int i=0;i< row.length;i++){
                       logger.info(" cell content: "+row[i]);
                   }
                   
             }
         }
         
         logger.info("===== andava run ayidu=== colGridList=========="+colGridList.size());
         
         for (Iterator iterator = colGridList.iterator(); iterator.hasNext();) {
             LinkedList linkedList = (LinkedList) iterator.next();
             for (Object[] row : (Iterable<Object[]>) linkedList) {
                  logger.info("---------------------");
                   for(int i=0;i< row.length;i++){
                       logger.info(" cell content: "+row[i]);
                   }
                   
             }
         }
        
         logger.info("-------DATA----------"+valIdxLst.size());
         for(int i=0;i<valIdxLst.size();i++){
             Object[] labelAryRow = valIdxLst.get(i);
             logger.info("-------labelAryRow1.length------"+labelAryRow.length);
             for(int j=0;j<labelAryRow.length;j++){
                 logger.info("j::-> "+j+" : "+ labelAryRow[j]);
             }
         }
         }catch(Exception e){}
         
     
        //Data and rowGrid  merge to new
        ArrayList formatArrylst = new ArrayList();  
        int rowListsize = rowList.size();
        
        // k walks valIdxLst while the groups are read in order. The merge relies on the label rows
        // matching the non-empty row combinations one to one. For example, with A{1,2}, B{3} and
        // X{1,3}, Y{2}, both sides run A/X, blank/Y, B/X.
        int k = 0;
         for (Iterator iterator = gridList.iterator(); iterator.hasNext();) {
             LinkedList linkedList = (LinkedList) iterator.next();
             for (Object[] row : (Iterable<Object[]>) linkedList) {
                   logger.info("---------------------");
                   // Sums go right after the label columns: with two row fields, the first sum
                   // lands in index 2.
                   int colVal = rowListsize;
                    
                   Object[] labelAryRow = valIdxLst.get(k);
                   logger.info("-------labelAryRow1.length------"+labelAryRow.length);
                   for(int j=0;j<labelAryRow.length;j++){
                       logger.info("j::-> "+j+" : "+ labelAryRow[j]);
                       row[colVal] = labelAryRow[j];
                       colVal += 1;
                   }
                   k += 1;
             }
         }
         
    
        logger.info("===== andava run ayidu=====final========"+gridList.size());
           
         // The output origin is fixed at row index 30, column 0, no matter where the source data
         // lies.
         int lastRow = 30;
         for (Iterator iterator = gridList.iterator(); iterator.hasNext();) {
             LinkedList linkedList = (LinkedList) iterator.next();
             for (Object[] row : (Iterable<Object[]>) linkedList) {
    
                 int col = 0;
                 for (Object rowValue : row) {
                     // Null labels and sums become "", so every cell in the row's width is
                     // written.
                     if(rowValue == null)
                         rowValue = "";
                     logger.info("rowValue: "+rowValue);
                     // Each value goes through Utility.getDecodedString as a string before it is
                     // set into the cell.
                     String decodedString = Utility.getDecodedString(""+rowValue);
                     ActionUtil.setCellValue(sheet.getCell(lastRow, col), decodedString);
                     col++;
                 }
                 logger.info("*****  nandri kadavule*****");
                 lastRow++;
             }
         }
    }
    
   
    
    /**
     * Changes and returns the list it is given. The row is added once if any entry is neither null
     * nor equal to "", so an all-blank or zero-length row is left out.
     */
    public ArrayList checkEmptyRow(ArrayList gridLst,Object[] gridRow){//adds the row only if it has a non-empty value
         logger.info("****checkEmptyRow******gridRow Lenght:: "+gridRow.length);
         
         for(Object gridValue: gridRow){
             if(gridValue != null && !gridValue.equals("")){
                  gridLst.add(gridRow);
                  break;
             }
         }
         return gridLst;
    }
    
    /**
     * Works in two phases. First, for each level, it collects the labels of non-empty value
     * combinations, grouped by parent combination. Then it lays them out as rows: each level-0
     * label owns a LinkedList of rows, and deeper labels fill or insert rows inside the list of
     * the group they fall under. Each row has rowList.size()+colListSize slots, and only label
     * columns are set here.
     */
    public ArrayList<LinkedList> generateGridArray(List<DataPivotXColInfo> rowList,List<Object[]> gridIdxAryLst,int colListSize){//construct pivot table for row or column
        ArrayList gridAryLst = new ArrayList(rowList.size());
        int i=0;
        try{
            for(;i<gridIdxAryLst.size();i++){
                Object[] idxAry = gridIdxAryLst.get(i);
                ArrayList lbList = new ArrayList();
                int j = 0;
                // Each pass covers one block of the level's index array, holding one entry per
                // unique value. A block holds the children of one parent combination, and at level
                // 0 the whole array is a single block.
                for(;j<idxAry.length;){
                    logger.info("-----j----"+j);
                      Object[] labelAry = null;
                      int lstcount = 0;
                      int  k = j;
                      // The first loop counts non-empty entries. If none are found, labelAry stays
                      // null and the second loop writes nothing, because every entry in the block
                      // is empty.
                      for(String cellContent : rowList.get(i).getUniqueContentList()){ // first calculate label array count
                           if(!((ArrayList) idxAry[k]).isEmpty()){
                               lstcount += 1;  
                           }
                           k++;
                       }
                          logger.info("lstcount:: "+lstcount);
                          if(lstcount > 0){
                              labelAry = new Object[lstcount];
                              lstcount = 0;
                          }

                       for(String cellContent : rowList.get(i).getUniqueContentList()){
                           // j advances through the block itself, so the outer loop moves on to
                           // the next block without a separate increment.
                           if(!((ArrayList) idxAry[j]).isEmpty()){
                                logger.info("cellContent: "+cellContent);
                                labelAry[lstcount] = cellContent;
                                lstcount += 1;
                           }
                           j++;
                       }
                      if(lstcount > 0){
                        lbList.add(labelAry);
                      }
                    }
                    // For each level, gridAryLst gets a list of label arrays, one per parent
                    // combination that has any rows. Level 0 therefore yields a single array.
                    gridAryLst.add(lbList);
                }

            }catch(Exception e){
                logger.log(Level.INFO, "Exception: ", e);
            }
        ArrayList<LinkedList> gridList = new ArrayList<LinkedList>();
      try{
        logger.info("==========gridList.size============="+gridAryLst.size());
        for(List labelAryLst: (ArrayList<List>) gridAryLst){
                logger.info("==========labelAryLst.size============="+labelAryLst.size());
                for(Object[] labelAry: (List<Object[]>) labelAryLst){
                    logger.info("==========labelAry.length============="+labelAry.length);
                    for(int j=0;j<labelAry.length;j++){
                        logger.info(":: "+labelAry[j]);
                    }
                }
       }
        
            // level is the column being filled. l is the group the current block falls into, and m
            // is the insert position inside that group's row list.
            int level =0;
            int l=0;
            LinkedList<Object[]> lableRowList = null;
            for(List<Object[]> labelAryLst: (ArrayList<List<Object[]>>) gridAryLst){
                logger.info("==========labelAryLst.size============="+labelAryLst.size());
               
                int j = 0;
                int preL = 0,m=0;
                for(Object[] labelAry: labelAryLst){
                    logger.info("=====j== "+j+" ===labelAry.length============="+labelAry.length);
                    // test maps the j-th block of this level to the index of its level-0 group.
                    if(level != 0){
                        l = test(gridAryLst,level,j);
                        lableRowList =  gridList.get(l);
                        logger.info("l value: "+l+" lableRowList: size: " +lableRowList.size());
                    }
                   
                   // m restarts only when a block falls in a new group. Otherwise it carries on,
                   // so the next block's first label lands on the row already holding its parent.
                   if(preL != l){
                       m = 0;
                   }
                    
                    for(int k=0;k<labelAry.length;k++){
                        logger.info(":: "+labelAry[k]+" preL: "+preL+" l: "+l+" m: "+m);
                         // At level 0 every label starts its own group with a single row.
                         if(level == 0){
                             lableRowList = new LinkedList<Object[]>();
                              Object[] row = new Object[(rowList.size()+colListSize)];
                              row[level] = labelAry[k];
                              lableRowList.add(row);
                              gridList.add(lableRowList);
                          }else{
                             logger.info("m value: "+m+" lableRowList: size: " +lableRowList.size());
                             // The first label of a block fills the parent's existing row at m.
                             // Further labels get new rows inserted right after it, with the
                             // earlier columns left null. Example: group A holds [A,_]; labels X,Y
                             // turn it into [A,X],[_,Y], and m ends at 2.
                             if(m==0 || k == 0){
                                 Object[] row = lableRowList.get(m);
                                 row[level] = labelAry[k];
                                 m++;
                             }else{
                                 Object[] row = new Object[(rowList.size()+colListSize)];
                                 row[level] = labelAry[k];
                                 lableRowList.add(m,row);
                                 m++;
                             }
                        }
                    }
                    j++;
                    preL = l;
                }
                level++;
         }
                    
        }catch(Exception e){
            logger.log(Level.INFO, "Exception: ", e);
        }
      return gridList;
    }
    
    /**
     * Finds the level-0 group of block jValue at level currentI. It counts labels across the
     * flattened arrays of the level above until it reaches jValue. At level 1 it returns that
     * label's position in the single level-0 array. Deeper, it recurses with the index of the
     * array that held the label, which is that array's block number one level up.
     */
    public int test(ArrayList<ArrayList> gridAryLst, int currentI,int jValue){
        logger.info("currentI: "+currentI+" jValue: "+jValue);
        int pre = currentI-1;
        List labelAryList = gridAryLst.get(pre);
        int preSize = labelAryList.size();
        logger.info("preSize: "+preSize);
        int cnt = 0;
        // Labels are counted in list order, matching the order in which generateGridArray created
        // the blocks one level up.
        for(int i=0;i<=preSize;i++){
           Object[] labelAry = (Object[]) labelAryList.get(i); 
                 logger.info("labelAry: "+labelAry.length);
                 for(int j=0;j<labelAry.length;j++){
                     if(jValue == cnt){
                         if(currentI == 1){
                             logger.info("Final K value: "+j);
                            return j ;
                         }
                         return test(gridAryLst,pre,i);
                     }
                   cnt +=1;
                 }
        }
        return -1;
    }
    
    
    /**
     * Returns one Object[] per level, or null when columnList is empty. Level i's array has the
     * product of the unique-value counts of levels 0..i as its length, and each element is the
     * list of source rows matching one combination.
     */
    public ArrayList generateGridIdxArrayList(List<DataPivotXColInfo> columnList) throws Exception {
         logger.info("########generatePivotModel#######");
          for(int i=0;i< columnList.size() ; i++){
                 columnList.get(i).getUniqueContentList().size();
            }
        
        // Row index lists for each drilldown level
        ArrayList gridIdxAryLst = null;
        for(int i=0;i<columnList.size();i++){
            if(gridIdxAryLst == null){
                gridIdxAryLst = new ArrayList();
                // Level 0 reuses each unique value's own row-index list directly.
                Object[] rowGridIdx = new Object[columnList.get(i).getUniqueContentList().size()];
                int rowGridIdxIndex = 0;
                    for (String cellContent : columnList.get(i).getUniqueContentList()) {
                        rowGridIdx[rowGridIdxIndex++] = columnList.get(i).getUniqueContentMap().get(cellContent).rowIndexList; // construct  uniqueRowTable(ex : HOA,DWPK,HOX)
                    }
                    
                    gridIdxAryLst.add(rowGridIdx);
                
            }else{
                    Object[] ary = (Object[]) gridIdxAryLst.get(i-1);
                    int rowGridIdxCount = ary.length; 
                    int rowGridIdxIndex = 0;
                    // Entry m*count+c holds the rows of parent combination m that also have value
                    // c. Example: A{1,2}, B{3} crossed with X{1,3}, Y{2} gives [1],[2],[3],[] for
                    // A/X, A/Y, B/X, B/Y.
                    Object[] idxAry = new Object[columnList.get(i).getUniqueContentList().size()*rowGridIdxCount];
                    for(int m=0;m<rowGridIdxCount;m++){                 
                             List<Integer> idxLst = (List<Integer>) ary[m]; 
                             for (String cellContent : columnList.get(i).getUniqueContentList()) {
                                 List<Integer> rowIndexLst = columnList.get(i).getUniqueContentMap().get(cellContent).rowIndexList;
                                 ArrayList commonLst = new ArrayList();
                                 for(Integer idx : idxLst){
                                        if(rowIndexLst.contains(idx)){
                                            commonLst.add(idx);
                                        }
                                 }
                                 // An empty intersection is still stored, so entry positions
                                 // always follow combination order.
                                 idxAry[rowGridIdxIndex++] = commonLst; 

                             }
                    }
                 gridIdxAryLst.add(idxAry);
            }
        }
        logger.info("finally rowGridIdx: "+gridIdxAryLst.size());
        return gridIdxAryLst;
    }
    /**
     * For each non-empty row combination, intersects its rows with every column combination. Empty
     * column combinations are kept, so every data row has finalColIdxAry.length cells.
     */
    public ArrayList<Object[]> constructValIdxArray(Object[] finalRowIdxAry, Object[] finalColIdxAry) {
        logger.info("------------constructValIdxArray----"+finalRowIdxAry.length);
        ArrayList<Object[]>  valIdxLst = new ArrayList<Object[]>();
        for(int i=0;i<finalRowIdxAry.length;i++){
            List<Integer> cellValues = (List<Integer>) finalRowIdxAry[i];
            logger.info(" :: "+finalRowIdxAry[i]+" size :"+cellValues.size() );
            // Empty row combinations produce no data row. Callers count on this when pairing data
            // rows with label rows.
            if(cellValues.size() > 0){
                Object[] row = new Object[finalColIdxAry.length];
		int data_ix = 0;
                for(int j=0;j<finalColIdxAry.length;j++){
                              logger.info("::--> "+finalColIdxAry[j]);
                              List<Integer> colList = (List<Integer>) finalColIdxAry[j];
                              
                              ArrayList commonLst = new ArrayList();
                                for(Integer idx : cellValues){
                                       if(colList.contains(idx)){
                                           commonLst.add(idx);
                                       }
                                 }
                              row[data_ix++] = commonLst;
                 }
                valIdxLst.add(row);
            }
        }
        return calcDataGrid(valIdxLst);
    }

    /**
     * Replaces each cell's row-index list with the sum of the first data field over those sheet
     * rows.
     */
    public ArrayList<Object[]> calcDataGrid(ArrayList<Object[]> valIdxLst) {
		int dataColIndex = dataList.get(0).getColIndex();
                ArrayList<Object[]> I_DATAGRID = new ArrayList<Object[]> (valIdxLst.size());

		for(Object[] row: valIdxLst){
                     Object[] dataRow = new Object[row.length];
                     for(int i=0;i<row.length;i++){
                            ArrayList pivotIdxRow = (ArrayList)row[i];
                            Cell cell = null;
                            Add add = new Add();
                            Object value = null;
                            double sum = 0.0;
                            // An empty index list leaves the sum at 0.0.
                            for(Integer datarow : (ArrayList<Integer>)pivotIdxRow){
                                    value = null;
                                    cell = this.getSheet().getReadOnlyCell(datarow, dataColIndex).getCell();
                                    if(cell!=null){
                                            value = cell.getValue().getValue();
                                    }
                                    if(value!=null){
                                        try {
                                                // Values that are missing or not numbers are
                                                // skipped. An exception while adding is logged, and
                                                // that value is left out of the sum.
                                                if( value instanceof Number ){
                                                      sum = FunctionUtil.objectToNumber(add.add(FunctionUtil.objectToNumber(value).doubleValue(), sum)).doubleValue();
                                                }
                                        } catch (Exception ex) {
                                                logger.info("exception: "+ex);
                                        }
                                    }
                            }
                            // A zero sum is shown as "", so a total that cancels out, such as 5
                            // and -5, looks the same as a cell with no data.
                            dataRow[i] = sum==0.0?"":sum;
                     }
                    I_DATAGRID.add(dataRow);
                        
                }
               return I_DATAGRID;
    }
    
    
   
       
      /**
       * Holds the header list passed to its constructor; createRow returns null.
       */
      class PivotTableModel
         {
             protected List tableData;
             private String[] grpLabels = null;
	     private ArrayList<Object> viewCols1 = null;
             
             public PivotTableModel(ArrayList<Object> viewCols)
                {
                    this.viewCols1 = viewCols;
                }

             public List createRow(int i) {
                return null;
           }

       }
      
      private void addRowIns(PivotTableModel itbl,Object[] rowIns) throws Exception {
         logger.info("addRowIns: ");
         
      }
      /**
       * Builds one label row per full row combination with generateGridArray_8Nov2013, then
       * appends sums to it. It writes only rows that contain something non-blank, starting at
       * sheet row 30. It has the same preconditions on the field lists as generatePivotModel.
       */
      public void generatePivotModel_8Nov2013() throws Exception{
         ArrayList rowGridIdxAry = generateGridIdxArrayList(rowList);
         ArrayList colGridIdxAry = generateGridIdxArrayList(colList);
        
        logger.info(":------------------------------: ");
        Object[] finalRowIdxAry = (Object[]) rowGridIdxAry.get(rowList.size()-1);//ROW
        Object[] finalColIdxAry = (Object[]) colGridIdxAry.get(colList.size()-1);//Col
        
        ArrayList<Object[]>  valIdxLst = constructValIdxArray(finalRowIdxAry,finalColIdxAry);// Data part
       
        Object[] gridAry = this.generateGridArray_8Nov2013(rowList, rowGridIdxAry); //RowGrid Compl
        Object[] colGridAry = this.generateGridArray_8Nov2013(colList, colGridIdxAry); //Col Grid Compl
        
         logger.info("-------ROW----rowGrid.length------"+gridAry.length);
         for(int i=0;i<gridAry.length;i++){
             Object labelAryRow = gridAry[i];
             logger.info("-------labelAryRow1.length------"+((Object[])labelAryRow).length);
             for(int j=0;j<((Object[])labelAryRow).length;j++){
                 logger.info(j+" ::-> "+ (((Object[])labelAryRow)[j]));
             }
         }
         logger.info("-------Column-----colGrid.length-----"+colGridAry.length);
         for(int i=0;i<colGridAry.length;i++){
             Object labelAryRow = colGridAry[i];
             logger.info("-------labelAryRow1.length------"+((Object[])labelAryRow).length);
             for(int j=0;j<((Object[])labelAryRow).length;j++){
                 logger.info("j::-> "+ (((Object[])labelAryRow)[j]));
             }
         }
        
         logger.info("-------DATA----------");
         for(int i=0;i<valIdxLst.size();i++){
             Object[] labelAryRow = valIdxLst.get(i);
             logger.info("-------labelAryRow1.length------"+labelAryRow.length);
             for(int j=0;j<labelAryRow.length;j++){
                 logger.info("j::-> "+j+" : "+ labelAryRow[j]);
             }
         }
        
        ArrayList gridLst = new ArrayList(valIdxLst.size());
        int colmnIndex = 0;
        int valRowIdx = 0;
        // gridAry and finalRowIdxAry are both indexed by full combination, so index i refers to
        // the same combination in each.
        for(int i=0;i<gridAry.length;i++){
            logger.info("finalColIdxAry:: "+finalColIdxAry.length);
            Object[] row = new Object[(finalColIdxAry.length+rowList.size())];
            Object labelAryRow = gridAry[i];
            colmnIndex = 0;
            for(int j=0;j<((Object[])labelAryRow).length;j++){
                 if(((Object[])labelAryRow)[j]== null)
                     ((Object[])labelAryRow)[j] = "";
                 row[colmnIndex] = (((Object[])labelAryRow)[j]);
                 colmnIndex += 1;
             }
            // valRowIdx advances only for non-empty combinations, mirroring constructValIdxArray,
            // which skipped empty ones. Empty combinations get an all-null data block instead.
            Object[] labelAryRow1 = ((List) finalRowIdxAry[i]).isEmpty() ? new Object[finalColIdxAry.length] : valIdxLst.get(valRowIdx++);
             for(int j=0;j<labelAryRow1.length;j++){
                row[colmnIndex] = labelAryRow1[j] == null ? "" : labelAryRow1[j];
                logger.info("30 : 0 : "+labelAryRow1[j]+" : ");
                colmnIndex += 1;
             }
             // A combination with no rows has blank labels and blank data, so checkEmptyRow drops
             // it.
             this.checkEmptyRow(gridLst, row);
            
        }
        logger.info("gridLst: size() "+gridLst.size());
        int initalRow = 30;
        for ( Object[] gridRow : (Iterable<Object[]>) gridLst) {
             int col = 0;
             for (Object rowValue : gridRow) {
                 logger.info("rowValue: "+rowValue);
                 String decodedString = Utility.getDecodedString(""+rowValue);
                 ActionUtil.setCellValue(sheet.getCell(initalRow, col), decodedString);
                 col++;
             }
              logger.info("**********");
              initalRow++;
         }
         
    }
    
    /**
     * Uses only the first row field and the first column field. It intersects their row lists,
     * sums the first data field for each pair and only logs the sums; nothing is written to the
     * sheet.
     */
    public void generatePivotModel_old() throws Exception{
        logger.info("########generatePivotModel#######");
        this.viewCols = getViewCols();
        PivotTableModel itbl = new PivotTableModel(this.viewCols);
        ArrayList pivotIdxRows = new ArrayList();
        for(String cellContentRowgList : rowList.get(0).getUniqueContentList()){ 
            List rowIndexList = rowList.get(0).getUniqueContentMap().get(cellContentRowgList).rowIndexList;
            Object[] pivotIdxRow = new Object[this.colList.get(0).getUniqueContentList().size()];
            logger.info(cellContentRowgList+" : "+rowIndexList);
            int pk = 0;
            for(String cellContentcolList : this.colList.get(0).getUniqueContentList()){
                List<Integer> colList = this.colList.get(0).getUniqueContentMap().get(cellContentcolList).rowIndexList;
                ArrayList commonLst = new ArrayList();
                for(Integer idx : (List<Integer>) rowIndexList){
                       if(colList.contains(idx)){
                           commonLst.add(idx);
                       }
                }
               pivotIdxRow[pk] = commonLst;
               pk += 1;
            }
            pivotIdxRows.add(pivotIdxRow);
        }
        Cell cell = null;
        // A missing data field makes dataList.get(0) throw.
        int dataColIndex = dataList.get(0).getColIndex();
        logger.info("dataColIndex: "+dataColIndex);
        for(Object[] pivotIdxRow : (ArrayList<Object[]>)pivotIdxRows){
            logger.info("pivotIdxRow1 length: "+pivotIdxRow.length);
            for(int i=0;i<pivotIdxRow.length;i++){
                Object value = null;
                logger.info("idxColtn1 length: "+pivotIdxRow[i]);
                double sum = 0.0;
                for(Integer datarow : (ArrayList<Integer>)pivotIdxRow[i]){
                    cell = this.getSheet().getReadOnlyCell(datarow, dataColIndex).getCell();
                     Add add = new Add();
                     if(cell!=null){
                          value = cell.getValue().getValue();
                     }else{
                          value = null;
                     }
                     
                     try {
                          if(value!=null && value instanceof Number){
                         sum = FunctionUtil.objectToNumber(add.add(FunctionUtil.objectToNumber(value).doubleValue(), sum)).doubleValue();}
                     } catch (Exception ex) {
                         logger.info("exception: "+ex);
                     }
                }
                // The sum for each cell is only logged and then discarded.
                logger.info(" sum: "+sum);
            }
        }
    }
    
    /**
     * Returns an array with one row per full combination of row values. Each label is placed only
     * on the first row of its block, and labels of combinations with no rows become "".
     */
    public Object[] generateGridArray_8Nov2013(List<DataPivotXColInfo> rowList,List<Object[]> gridIdxAryLst) throws Exception {//construct pivot table for row or col

        Object[] gridAry = new Object[rowList.size()];
        // l is the number of full combinations, the product of all unique-value counts.
        int l = 1;
        for(int i=0;i<rowList.size();i++){
            l = l*rowList.get(i).getUniqueContentList().size();
        }
        Object[] recryAry = new Object[l];
          for(int i=0;i<gridIdxAryLst.size();i++){
                // k is the row stride for level i: the product of the counts of all deeper levels.
                int j = (i+1);
                int k = 1;
                for(;j<rowList.size();j++){
                    k = k*rowList.get(j).getUniqueContentList().size();
                }
                logger.info("----------------------------------------");
                logger.info("rowGridIdxAryLst: "+gridIdxAryLst.get(i).length);
                int s = 0;
                for(int g=0;g<gridIdxAryLst.get(i).length;){
                    logger.info("I value: "+g);
                     for(String cellContent : rowList.get(i).getUniqueContentList()){
                         logger.info("skipVal: "+s+" skipVal_1: 0"+" skipSize: "+k + " Cell : "+cellContent+" "+gridIdxAryLst.get(i)[g]);
                         // An empty combination writes "" rather than skipping the slot, so the
                         // slot still exists.
                         if(((ArrayList)gridIdxAryLst.get(i)[g]).isEmpty()){
                             cellContent = "";
                         }
                             Object rowVal = recryAry[s];
                             Object[] rw = null;
                             if(rowVal == null){
                                 rw = new Object[rowList.size()];
                             }else{
                                 rw = (Object[])rowVal;
                             }
                             
                              logger.info("ralue : "+i+" skipVal_1: "+s);
                              rw[i] = cellContent;
                              recryAry[s] = rw;
                              // Level i's g-th combination goes to row g*k. Example: with A,B and
                              // X,Y, level 0 fills rows 0 and 2 and level 1 fills rows 0 to 3,
                              // giving [A,X],[_,Y],[B,X],[_,""].
                              s = s+k;
                             g++;
                         
                    }
                }
          }
          logger.info("-------rowGrid--length----------"+l);
        return recryAry;
    }
    /**
     * Logs the first element of the first row of the first list. The casts expect a list whose
     * first item is an Object[] whose first entry is also an Object[].
     */
    public void genIndividualGrid(List gridLists){
        logger.info("-----------genIndividualGrid called-------");
        Object[] rows = (Object[])((List)gridLists.get(0)).get(0);
        logger.info("length "+((Object[])((Object[])((List)gridLists.get(0)).get(0))[0])[0]);
    }

    /**
     * Walks the levels from deepest to outermost, gathering the labels of non-empty entries for
     * each block. It only logs the result.
     */
    public void generateGridArray_new_old(List<DataPivotXColInfo> rowList,List<Object[]> gridIdxAryLst) {
        
        Object[] gridAryLst = new Object[6];
        try{
        
           Object[] gAryList = new Object[rowList.size()];
          int k = 0;
          // k counts the non-empty entries seen across all levels, for logging.
          for(int i=gridIdxAryLst.size()-1;i>=0;i--)
          {
            Object[] idxAry = gridIdxAryLst.get(i);
            logger.info("---idxAry.length--------"+idxAry.length+"   I value: "+i);
           
            int j = 0;
            int l = 0;
           for(;j<idxAry.length; l++)
            {
                ArrayList unq = new ArrayList();
                for(String cellContent : rowList.get(i).getUniqueContentList()){
                           if(!((ArrayList) idxAry[j]).isEmpty()){
                                logger.info("cellContent: "+cellContent);
                                unq.add(cellContent);
                                
                                k++;
                           }
                        
                           j++;
                }
                
                // gAryList[i] is overwritten for every block, so it keeps only the last block's
                // labels for each level.
                gAryList[i] = unq;
                logger.info("----j value-------"+j+" L value: "+l);
                
                
                // Every slot gets the same gAryList array, so the filled slots all show the same
                // content when logged.
                gridAryLst[l] = gAryList;
            }
            logger.info("----k value-------"+k);

        }
        }
        catch(Exception e){
            logger.log(Level.INFO, "error occured 11: ", e);
        }
                      
                        logger.info("k value final test:");
            try{
                logger.info("-------mani-------- :"+gridAryLst.length);
              for(int r=0;r<gridAryLst.length;r++){
                  Object gf = gridAryLst[r];
                  Object[] y = (Object[])gf;
                  for(int p=0;p<y.length;p++){
                      logger.info("Mni::"+y[p]);
                  }
              }
            }catch(Exception e){
            logger.log(Level.INFO, "error occured: ", e);
        }
                
          
    }
    
    /**
     * Builds one entry per level-0 label: index 0 holds the label, and index i holds the labels
     * found under it at level i. It only logs this and always returns null.
     */
    public Object[] generateGridArray_new29Oct(List<DataPivotXColInfo> rowList,List<Object[]> gridIdxAryLst){
        Object[] gridAryLst = new Object[rowList.size()];
        try{
         logger.info("rowList: "+rowList.size()+" gridIdxAryLst: "+gridIdxAryLst.size()); 
        
         int i = 0;
         for(Object[] idxAry : gridIdxAryLst){  
            logger.info("---------------idxAry.length----------"+idxAry.length +" i: "+i);
           
            // gapVal is the product of the counts of levels 1..i, and 1 at level 0.
            int gapVal = 1;
            int m = i; 
            for(;m>=1;m--){
                 gapVal = gapVal*rowList.get(m).getUniqueContentList().size();
            }
            int j = 0;
            for(;j<idxAry.length;){
                // Dividing the block start by gapVal gives the position of the block's level-0
                // value in the unique list. Example: with A,B and X,Y at level 1, blocks starting
                // at 0 and 2 give 0 and 1.
                int gAryListSize = j/gapVal;
                logger.info("j: "+j+" uniqueContentSize: "+gapVal+" gAryListSize: "+gAryListSize);
                  
                           int  k = j;
                           int validSize = 0;
                           for(String cellContent : rowList.get(i).getUniqueContentList()){
                           if(!((ArrayList) idxAry[k]).isEmpty()){     
                                validSize += 1;
                           }
                           k++;
                       }
                           logger.info("validSize :"+validSize);
                           Object[] uniqueRowObj = new Object[validSize];
                           int l = 0;
                                for(String cellContent : rowList.get(i).getUniqueContentList()){
                                    
                                    logger.info("k: "+l);
                                    if(!((ArrayList) idxAry[j]).isEmpty()){
                                         logger.info(cellContent +" non empty: "+idxAry[j]);
                                         // At level 0, each non-empty label gets a new entry,
                                         // stored at its count among the non-empty labels.
                                         if(i == 0){                              
                                              Object[] gAry = new Object[rowList.size()];
                                              gAry[i] = cellContent;
                                              gridAryLst[l] = gAry;
                                         }else{
                                             uniqueRowObj[l] = cellContent;
                                         }
                                         
                                         l += 1;

                                    }

                                    j++;
                                }   
                              // At deeper levels, the labels go into column i of the level-0
                              // entry. At level 2 and below, later blocks under the same level-0
                              // value overwrite that column.
                              if(i!=0){
                                  Object[] gAry = (Object[])gridAryLst[gAryListSize];
                                  gAry[i] = uniqueRowObj;
                                  
                              }
                                
                        }
           
            i+=1;
        }
            
        }catch(Exception e){
            logger.log(Level.INFO, "Error Occured ", e);
        }
            
        
        // The log expects a label at index 0 and arrays at later indexes. An exception here is
        // caught, and only a short message is logged.
        try{
            logger.info("=====gridAryLst.length======="+gridAryLst.length);
            for(int p=0;p<gridAryLst.length;p++){
                Object[] grObj = (Object[])gridAryLst[p];
                for(int k=0;k<grObj.length;k++){
                    if(k == 0){
                        logger.info(" if part: "+grObj[k]);
                        
                    }else{
                        Object[] grObj1 = (Object[])grObj[k];
                        for(int g=0;g<grObj1.length;g++){
                            logger.info(" els part: "+grObj1[g]);
                        }
                    }
                }
            }    
        }catch(Exception e){
            logger.info("Error Occured 111 ");
        }
        
        return null;
    }
}
