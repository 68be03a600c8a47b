/*
 * Implements the INDEX spreadsheet function through the evaluator callback. evaluate reads the
 * first argument as one or more areas and reads the optional row, column and area numbers as
 * scalars, then hands them to the static getIndex overloads. The shorter overloads fill in
 * defaults and delegate to the four-argument form. That form picks the area, checks bounds, and
 * returns the whole area, one column, one row or one cell. Sheet Ranges come back as new Range
 * objects in sheet coordinates, and ZArray inputs are cut with getSubArray. Bound violations
 * surface as IllegalArgumentException carrying an error string, which evaluate rethrows as
 * EvaluationException.
 */
package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.ZArray;
import com.adventnet.zoho.websheet.model.ZArrayI;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.PartiallyExclusiveFunctionI;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.ReferenceFunctionI;
import com.adventnet.zoho.websheet.model.ext.parser.ASTArrayNode;
import com.adventnet.zoho.websheet.model.ext.parser.ASTEmptyNode;
import com.adventnet.zoho.websheet.model.ext.parser.ASTRangeNode;
import com.adventnet.zoho.websheet.model.ext.standard.ZSEvaluator;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.functions.CallbackEvaluationI;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;
import com.brarovel.jep.parser.SimpleNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Stack;
import java.util.logging.Logger;

public class Index extends PostfixMathCommand implements CallbackEvaluationI, PartialScalarFunctionI, ReferenceFunctionI, PartiallyExclusiveFunctionI
{
    public static Logger logger = Logger.getLogger(Index.class.getName());
    public Index(){
        // A count of -1 lets any number of arguments through to evaluate, which itself accepts
        // only one to four and reports a NAME error otherwise.
        numberOfParameters=-1;
    }

    @Override
    public Object evaluate(Node node, Object objCell, Evaluator evaluator) throws EvaluationException
    {
        int i,count;
        count=node.jjtGetNumChildren();
        if(count<1||count>4)
        {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.NAME));
        }
        ArrayList<ZArrayI> matrixList = new ArrayList<ZArrayI>();
        // These defaults hold when an argument is absent, empty or an array: 0 for row and column,
        // which selects the whole dimension, and 1 for the first area.
        int rownum=0,colnum=0,refnum=1;
        Node range = node.jjtGetChild(0);
        Cell cell = (Cell) objCell;
        Sheet sheet = cell.getRow().getSheet();
        ZSEvaluator zsEvaluator = (ZSEvaluator) evaluator;
        // The first argument is evaluated non-scalar, because isScalarArgument(0) is false, so it
        // can yield an area or a list of areas rather than one value.
        Object lhs = zsEvaluator.evaluate(range, cell, this.isScalarArgument(0), true);
        //if the range is a cellref or argument
        if (lhs instanceof ZArrayI) {
            matrixList.add((ZArrayI) lhs);
        }
        else if (lhs instanceof List) {
            // A list holds several areas, one entry per area, and the area number later picks
            // among them in this order.
            for (Range row : (List<Range>) lhs) {
                matrixList.add(row);
            }
        }
        else {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
        }
        
        for(i=1;i<count;i++)
        {
            Node currentNode = node.jjtGetChild(i);
            ((SimpleNode) currentNode).setIsScalar(true);
            Object currentItem = zsEvaluator.evaluate(currentNode, cell, this.isScalarArgument(i), false);
            if (currentItem instanceof Value) {
                currentItem = ((Value) currentItem).getValue();
            }
            if (currentItem == null || currentItem instanceof ASTEmptyNode) { //if the current node type is empty type
                continue;
            }
            if (currentItem instanceof Throwable) { //throwable
                throw new EvaluationException(((Throwable) currentItem).getMessage());
            }
            if (currentItem instanceof String) { //string
                // Text is parsed with the cell's function locale, so numeric text becomes a
                // number; text that stays text, turns into an error or yields null gives a VALUE
                // error.
                Value value1 = Value.getInstance((String) currentItem, cell.getFunctionLocale());
                currentItem = value1.getValue();
                if (currentItem == null || currentItem instanceof String || currentItem instanceof Throwable) {
                    throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
                }
            }
            // An array result is skipped, so that position keeps its default.
            if (currentItem instanceof ZArray) {
                continue;
            }
            // The number is truncated to int, so 2.7 selects position 2; zero passes the check and
            // means the whole row or column.
            final int rowCol = FunctionUtil.objectToNumber(currentItem).intValue();
            if( rowCol < 0 ){
                throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
            }
            // Child 1 is the row, child 2 the column and child 3 the area number.
            if(i == 1 ){
                rownum = rowCol;
            }
            else if(i == 2 ){
                colnum = rowCol;
            }
            else{
                refnum = rowCol;
            }
        }
        // Each case calls the overload for the supplied argument count; the overloads report bad
        // bounds through IllegalArgumentException, whose message is already an error string.
        try{
            switch (count) 
            {
                case 1:
                    getIndex(matrixList);
                case 2:
                    return getIndex(matrixList, rownum);
                case 3:
                    return getIndex(matrixList, rownum, colnum);
                case 4:
                    return getIndex(matrixList, rownum, colnum, refnum);
                default:
                    logger.info("INDEX -- Should not be coming here --");
            }
        }catch(IllegalArgumentException e){
            throw new EvaluationException(e.getMessage());
        }
        return null; //should not reach here
    }

    private ZArrayI getArrayI(Node rangeNode, Sheet sheet, Cell rootCell) throws EvaluationException
    {
        ZArrayI theRange = null;
        if (rangeNode instanceof ASTRangeNode) {
            theRange = CellUtil.getRange((ASTRangeNode) rangeNode, sheet, rootCell.getRowIndex(), rootCell.getColumnIndex());
        }
        else if (rangeNode instanceof ASTVarNode) {
            Cell cell = CellUtil.getCellFromVarNode((ASTVarNode) rangeNode, sheet, rootCell.getRowIndex(), rootCell.getColumnIndex());
            theRange = new Range(cell.getRow().getSheet(), cell, cell);
        }
        else if (rangeNode instanceof ASTArrayNode) {
            theRange = CellUtil.getArray((ASTArrayNode) rangeNode);
        }
        else {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
        }
        return theRange;
    }

    /**
     * With only the area, index 0 is passed on, which yields all of the first area.
     */
    public static Object getIndex(ArrayList<ZArrayI> list) throws IllegalArgumentException
    {
        return getIndex(list, 0 /* index */);
    }
    
    /**
     * A single index counts rows unless the first area is one row high, in which case it counts
     * columns. For a 1x5 area, index 3 becomes row 1, column 3. For a 5x1 area it becomes row 3,
     * column 0, the whole third row.
     */
    public static Object getIndex(ArrayList<ZArrayI> list, final int index) throws IllegalArgumentException
    {
        int rownum = index;
        int colnum = 0;
        if(list.get(0).getRowSize() == 1) { //1DArray
            rownum = 1;
            colnum = index;
        }
        return getIndex(list, rownum, colnum);
    }
    
    /**
     * Row and column without an area number read from the first area.
     */
    public static Object getIndex(ArrayList<ZArrayI> list, final int rownum, final int colnum) throws IllegalArgumentException
    {
        return getIndex(list, rownum, colnum, 1);
    }
    
    public static Object getIndex(ArrayList<ZArrayI> list, final int rownum, final int colnum, final int ref_num) throws IllegalArgumentException
    {
        // ref_num is 1-based, so with two areas only 1 and 2 pass; anything else is a REF error.
        if( ref_num > list.size() || ref_num <= 0 ){ //the reference number must point to one of the given ranges
            throw new IllegalArgumentException(CellUtil.getErrorString(Cell.Error.REF));
        }
        ZArrayI array = list.get(ref_num-1);
        // Row and column are 1-based and may be 0; only values past the area's size fail here,
        // since evaluate rejects negatives before calling.
        if( rownum > array.getRowSize() || colnum > array.getColSize() )
        {
            throw new IllegalArgumentException(CellUtil.getErrorString(Cell.Error.VALUE));
        }
        if(rownum == 0 && colnum == 0) //the whole array
        { 
            return array;
        }
        if(rownum == 0) //entire column
        {
            return getWholeRow(array, colnum);
        }
        else if( colnum == 0 ) //entire row
        {
            return getWholeCol(array, rownum);
        }
        else //a single cell
        {
            //Normalize.
            int i = rownum -1;
            int j = colnum -1;
            // For a Range, the 1-based position is shifted by the area's start. For a Range
            // starting at 0-based row 10 and column 2, rownum 2 and colnum 3 give the single cell
            // at sheet row 11, column 4.
            if(array instanceof Range){
                Range range = (Range)array;
                i = i + range.getStartRowIndex();
                j = j + range.getStartColIndex();
                return new Range(range.getSheet(),i,j,i,j);
            }
            else{
                // A ZArray is addressed by 0-based positions within itself, so no offset is added.
                return ((ZArray)array).getSubArray(i, j, i, j);
            }
        }
    }
    
    /**
     * Returns column colnum of the area across all its rows, as reached for row number 0; for a
     * Range the column is shifted by its start column and the row span is copied.
     */
    private static Object getWholeRow(ZArrayI array, int colnum){
        int j = colnum -1;
        if(array instanceof Range){
            Range range = (Range)array;
            j = j + range.getStartColIndex();
            return new Range(range.getSheet(),range.getStartRowIndex(),j,range.getEndRowIndex(),j);
        }
        else{
            return ((ZArray)array).getSubArray(0, j, ((ZArray)array).getRowSize() - 1, j);
        }
    }
    
    /**
     * Returns row rownum of the area across all its columns, as reached for column number 0,
     * shifting by the start row for a Range.
     */
    private static Object getWholeCol(ZArrayI array, int rownum){
        int i = rownum -1;
        if(array instanceof Range){
            Range range = (Range)array;
            i = i + range.getStartRowIndex();
            return new Range(range.getSheet(),i,range.getStartColIndex(),i,range.getEndColIndex());
        }
        else{
            return ((ZArray)array).getSubArray(i, 0, i, ((ZArray)array).getColSize() - 1);
        }
    }

    /**
     * Only evaluate is supported; the stack-based path always fails.
     */
    @Override
    public void run(Stack<Object> stack, Locale locale) throws EvaluationException {
        //We will not support run()
        throw new EvaluationException("Index: run method should not be called");
    }

    @Override
    public boolean isDynamicDependentFunction() {
        return true;
    }

    @Override
    public boolean isNonExclusiveArgument(int argumentNumber, int replaceNumber) {
        // Only the first argument, the area, is reported as non-exclusive; row, column and area
        // numbers are not.
        if( argumentNumber == 0 ){
            return true; // 0th argument is a Range Object
        }
        return false;
    }
    
    @Override
    public boolean isScalarArgument(int argumentNumber) {
        // Every argument after the first is scalar, and evaluate passes this flag to the evaluator
        // for each argument.
        if( argumentNumber != 0 ){
            return true; 
        }
        return false;
    }
}
