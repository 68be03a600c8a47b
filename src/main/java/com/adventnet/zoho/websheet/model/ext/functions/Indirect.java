/*
 * Implements INDIRECT. Each argument is evaluated to a value: the first must be reference text,
 * and the optional second selects A1 or R1C1 notation. R1C1 text is rewritten to A1 text relative
 * to the calling cell. The text is then converted by Utility.convertExcelStyleFormulaToOO, parsed
 * into a new expression at the cell's position and evaluated again, so the result is whatever that
 * reference yields. Errors inside arguments are rethrown with their own message; a text second
 * argument gives VALUE and a non-text reference gives REF.
 */
package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.CellImpl;
import com.adventnet.zoho.websheet.model.CellReference;
import com.adventnet.zoho.websheet.model.ExpressionImpl;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.ReferenceFunctionI;
import com.adventnet.zoho.websheet.model.ext.standard.ZSEvaluator;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.adventnet.zoho.websheet.model.util.Utility;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.functions.CallbackEvaluationI;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.parser.Node;

import java.util.Locale;
import java.util.Stack;
import java.util.logging.Logger;

public class Indirect extends PostfixMathCommand implements CallbackEvaluationI, ScalarFunctionI, ReferenceFunctionI {

    public static Logger logger = Logger.getLogger(Indirect.class.getName());

    public Indirect() {
        // Any count is accepted up front; checkNumberOfParameters then limits evaluate to one or
        // two arguments.
        numberOfParameters = -1;
    }

    @Override
    public Object evaluate(Node node, Object cell, Evaluator evaluator) throws EvaluationException {
        int count = node.jjtGetNumChildren();
        if (!checkNumberOfParameters(count)) {
            logger.info("INDIRECT operator must have 1 or 2 arguments.");
            String errorString = CellUtil.getErrorString(Cell.Error.NAME);
            throw new EvaluationException(errorString);
        }
        Object r1c1 = null,cellRef = null;
        
        // Each argument is evaluated as a scalar, with the first stored in cellRef and the second
        // in r1c1, so an absent second argument leaves r1c1 null and A1 style applies.
        for (int i = 0; i < count; i++) {
            Node child = node.jjtGetChild(i);
            Object lhs = new ZSEvaluator(((CellImpl) cell).isArrayCell()).evaluate(child, (Cell) cell, true, false); //will return a formulae which we need to evaluate again
            if (lhs instanceof Value) {
                lhs = ((Value) lhs).getValue();
            }
            if (lhs instanceof Throwable) {
                String errorString = ((Throwable) lhs).getMessage();
                throw new EvaluationException(errorString);
            }
            if(i==0)
                cellRef = lhs;
            else
                r1c1 = lhs;
        }
        if(r1c1 instanceof String){
            String errorString = CellUtil.getErrorString(Cell.Error.VALUE);
            throw new EvaluationException(errorString);
        }
        if(!(cellRef instanceof String)){
            String errorString = CellUtil.getErrorString(Cell.Error.REF);
            throw new EvaluationException(errorString);
        }
        
        if( r1c1 != null ){
            // Any nonzero number keeps A1 style; only a second argument of 0 switches to R1C1
            // conversion.
            boolean isA1Style = FunctionUtil.objectToNumber(r1c1).intValue() != 0;
            if( !isA1Style ){
                try{
                    cellRef = convertRowColumnRefToRegularRef((String)cellRef, ((Cell)cell).getRowIndex(), ((Cell)cell).getColumnIndex());
                }catch(Exception e){
                    String errorString = CellUtil.getErrorString(Cell.Error.REF);
                    throw new EvaluationException(errorString);
                }
            }
        }

        String formula = (String)cellRef;
        Cell cellObj = (Cell)cell;
        formula = Utility.convertExcelStyleFormulaToOO(formula, cellObj.getFunctionLocale());
        Workbook workbook = cellObj.getRow().getSheet().getWorkbook();
        // The text is parsed in A1 mode at the calling cell's row and column, so relative parts
        // resolve against that cell.
        Node newNode = new ExpressionImpl(workbook, formula, cellObj.getRowIndex(), cellObj.getColumnIndex(), true, CellReference.ReferenceMode.A1).getNode();
        return new ZSEvaluator(((CellImpl) cell).isArrayCell()).evaluate(newNode, cellObj, false, true); //again evaluate the cell reference formula got
    }
    
    private static String convertRowColumnRefToRegularRef(String range, int rowIndex, int colIndex){
        // Each side of a range such as "R1C1:R3C3" is converted on its own and rejoined with ":".
        String[] str_array = range.split(":");
        range = str_array[0];
        range = convertRowColumnRefToRegularRef1(range, rowIndex, colIndex);
        
        for(int i = 1; i < str_array.length; i++){
            range += ":" + convertRowColumnRefToRegularRef1(str_array[i], rowIndex, colIndex);
        }
        return range;
    }
    
    private static String  convertRowColumnRefToRegularRef1(String range, int rowIndex, int colIndex){
        // Bracketed parts are offsets from the given 0-based row and column, so "R[2]C[3]" lies two
        // rows below and three columns right of it. Uppercasing also applies
        // to any sheet prefix.
        range = range.toUpperCase();
        // A sheet separator "." is turned into "!", and everything up to it is kept as the prefix,
        // so the R and C searches start after the sheet name.
        range = range.replaceFirst("\\.", "!");
        String prefix;
        int begin = range.indexOf("!") + 1;
        int p1 = range.indexOf("R", begin);
        int p2 = range.indexOf("C", begin);
        String notated_row = range.substring(p1+1, p2);
        String notated_col = range.substring(p2+1);
        // Absolute numbers are taken as they stand; bracketed ones are added to the 0-based index
        // plus 1, so "R[2]" at rowIndex 4 gives 2 + 5 = 7.
        int row = Integer.parseInt(notated_row.replaceAll("[\\[\\]]", "")) + (notated_row.startsWith("[") ? rowIndex + 1 : 0);
        int col = Integer.parseInt(notated_col.replaceAll("[\\[\\]]", "")) + (notated_col.startsWith("[") ? colIndex + 1 : 0);
        // The column is turned back to 0-based for CellUtil.getColumnReference, and the 1-based
        // row is appended after it.
        prefix = range.substring(0,begin) + CellUtil.getColumnReference(col-1);
        prefix += row;
        return prefix;
    }

    @Override
    public void run(Stack<Object> stack, Locale locale) throws EvaluationException {
        // Only the callback path through evaluate is supported.
        throw new EvaluationException("INDIRECT should not call run");
    }

    /**
     * Logs the A1 form of a sample R1C1 range at row and column 0.
     */
    public static void main(String[] args) {
        String exp = "R1C1:R3C3";
        logger.info(convertRowColumnRefToRegularRef(exp, 0, 0));
    }

    @Override
    public boolean checkNumberOfParameters(int n) {
        if (n == 2 || n==1) {
            return true;
        }
        return false;
    }
}
