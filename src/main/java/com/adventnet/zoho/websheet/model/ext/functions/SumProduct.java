/*
 * Computes SUMPRODUCT. evaluate resolves every argument node through ZSEvaluator, wraps any
 * non-array result in a 1x1 ZArray, and requires all arguments to share one row and column count.
 * It then passes the list to the private sumProduct and wraps the numeric result as a FLOAT Value.
 * That helper walks position by position, multiplies the values found at the same position across
 * all arrays, and adds each product to a running total, skipping positions that hold text or whose
 * product is zero. A public static overload does similar work over already-flattened Object arrays
 * with explicit dimensions. Both paths share the static Add and Multiply commands, which receive
 * the function locale on each call.
 */
package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.ZArray;
import com.adventnet.zoho.websheet.model.ZArrayI;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.MathematicsFunctionI;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.NonExclusiveFunctionI;
import com.adventnet.zoho.websheet.model.ext.standard.ZSEvaluator;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.functions.Add;
import com.brarovel.jep.functions.CallbackEvaluationI;
import com.brarovel.jep.functions.Multiply;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.parser.Node;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

/**
 * SUMPRODUCT Function implementation.
 */
public class SumProduct extends PostfixMathCommand implements CallbackEvaluationI, ArrayFunctionI, MathematicsFunctionI, NonExclusiveFunctionI
{
    /**
     * Add and Multiply commands created once and reused by both sumProduct overloads; the locale
     * is passed into each add and mul call rather than stored.
     */
    private static Add addFun = new Add();
    private static Multiply mulFun = new Multiply();

    public SumProduct()
    {

        // -1 lets the function take any number of arguments; evaluate checks only that their
        // shapes agree.
        numberOfParameters=-1;
    }

    @Override
    public Object evaluate(Node node, Object data, Evaluator evaluator) throws EvaluationException
    {
        int count = node.jjtGetNumChildren();
        
        List<ZArrayI> list = new ArrayList<>();
       
        int colSize =0; int rowSize= 0;
        
        for (int i=0; i<count; i++)
        {
            Node child = node.jjtGetChild(i);
            Object res = ((ZSEvaluator)evaluator).evaluate(child, (Cell) data, false, false);
            ZArrayI arr;
            // A scalar argument becomes a 1x1 array, so it can only pair with other 1x1 arguments;
            // a three-row range plus a plain number fails the size check below with #VALUE!.
            if(res instanceof ZArrayI){
                arr = (ZArrayI) res;
            }else{
                List resultList  = new ArrayList();
                resultList.add(res);
                arr = new ZArray(resultList, 1, 1);
            }
           
            if(arr == null){
                throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
            }
            // The first argument fixes the expected shape, and every later one must match it
            // exactly, so a 3x1 and a 1x3 range are rejected even though both hold three values.
            if(i==0){
                colSize     = arr.getColSize();
                rowSize     = arr.getRowSize();
            }else{
                if(colSize != arr.getColSize() || rowSize != arr.getRowSize()){
                    throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
                }
            }
            list.add(arr);
        }
        // data is cast to Cell here and in the loop, so the evaluating cell must be the data
        // object; its function locale is what add and mul receive.
        return Value.getInstance(Cell.Type.FLOAT, SumProduct.sumProduct(list,((Cell) data).getFunctionLocale()));
    }

    /**
     * Returns the Integer 0 for a null or empty list; otherwise the sum is built by addFun
     * starting from that same zero.
     */
    private static Object sumProduct ( List<ZArrayI> array, Locale locale) throws EvaluationException {
        Integer zero = 0;
        Object sum = zero;
        if(array == null || array.isEmpty()) {
            return sum;
        }
        
        int rowSize = 0;
        int colSize = 0;
        
        // Each pass overwrites the sizes, so only the last array's shape survives; evaluate has
        // already made all shapes equal, so this is the common shape, clipped to the used area of
        // that array's sheet when it is a Range.
        for (ZArrayI range : array){
            rowSize = range.getRowSize();
            colSize = range.getColSize();
            
            if(range instanceof Range){
                Sheet sheet= ((Range)range).getSheet();
                // Used indices are zero-based, hence +1; a range A1:A1000 on a sheet whose last
                // used row index is 9 is scanned only for rows 0 to 9.
                int len = sheet.getUsedRowIndex()+1;
                if(rowSize > len){
                    rowSize = len;
                }
                len = sheet.getUsedColumnIndex()+1;
                if(colSize > len){
                    colSize = len;
                }
            }
            
        }
        
        
        for (int i=0; i<rowSize;i++) {
            for (int j=0; j<colSize;j++) {
                // res starts at 1 as the identity for multiplication, and notZeroCount stays above
                // 0 only if at least one factor was multiplied in without the product hitting zero
                // or meeting text.
                int notZeroCount =0;
                Object res =1;

                for(int l=0 ; l<array.size();l++){
                    ZArrayI range = array.get(l);
                    Object object = range.getValue(i, j);
                    
                    // Cells are unwrapped to their Value and then to raw content, so mul sees
                    // plain numbers or strings.
                    if(object instanceof Cell ){
                        object = ((Cell)object).getValue();
                    }
                    
                    if(object instanceof Value ){
                        object = ((Value)object).getValue();
                    }

                    // Text in any one array drops this whole position from the sum, even if the
                    // other arrays hold numbers there.
                    if(object instanceof String){
                        notZeroCount=0; 
                        break;
                    }
                    
                    res = mulFun.mul(object, res, locale);
                    
                    // a zero product contributes nothing, so the remaining arrays are skipped
                    if (!res.equals(zero)) {
                        notZeroCount++;
                    }else{
                        notZeroCount=0; 
                        break;
                    }
                }
                
                // For arrays {2,3} and {4,0}, position 0 gives 1*2*4 = 8 and is added, while
                // position 1 ends at 3*0 = 0, so the total is 8.
                if(notZeroCount>0){
                
                    sum = addFun.add(sum,res, locale);
                }
                
            }
            
        }
        
        return sum;
    }

    /**
     * Does nothing; the result comes from the callback evaluate instead.
     */
    @Override
    public void run(Stack<Object> stack, Locale locale) throws EvaluationException
    {
    }
    
    /**
     * SumProduct function to calculate sum product of list of objects.
     * @param array
     * @param rowSize
     * @param colSize
     * @param locale
     * @return
     * @throws EvaluationException 
     */
    public static Object sumProduct ( List<Object[]> array, int rowSize, int colSize, Locale locale) throws EvaluationException {
        // Index k takes the same position in every Object[], each of which must hold at least
        // rowSize*colSize entries. Products are collected first and summed afterwards. Unlike the
        // private overload, a zero product is still added and no used-area clipping happens. With
        // an empty list, every position keeps a product of 1, so the result equals
        // rowSize*colSize.
        List<Object> resultArr = new ArrayList<>();
        
        int len = rowSize*colSize;
        for (int k=0; k<len;k++) {
            Object res =1;

            boolean doSum=true;
            for(int l=0 ; l<array.size();l++){
                Object[] mat = array.get(l);
                Object object = mat[k];
                if(object instanceof Cell ){
                    object = ((Cell)object).getValue();
                }

                if(object instanceof Value ){
                    object = ((Value)object).getValue();
                }

                // Text in any array clears doSum, so this position's product is never collected.
                if(object instanceof String){
                        doSum=false; 
                    break;
                }

                res = mulFun.mul(object, res, locale);
            }

            if(doSum){
                resultArr.add(res);
            }
        }

        // With rowSize 2, colSize 1 and arrays {1,2} and {3,"x"}, k=0 collects 3 and k=1 is
        // dropped for the text, so the sum is 3.
        Object sum =0;
        for(Object obj : resultArr){
            if(obj instanceof Value){
                obj = ((Value)obj).getValue();
            }
            sum = addFun.add(sum, obj, locale);
        }
        return sum;
    }
}
