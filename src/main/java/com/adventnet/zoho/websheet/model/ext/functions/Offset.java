/*
 * Evaluates OFFSET, which returns a new Range on the same sheet as the reference given first,
 * moved by a row and a column offset and optionally resized. The first argument is evaluated as a
 * reference and must be a Range, otherwise the result is a REF error. Each later argument must
 * reduce to a single number, in the order row offset, column offset, height and width. A result
 * that falls outside the sheet bounds is a REF error.
 */
package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.ext.NonScalarObjectIterator;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.ReferenceFunctionI;
import com.adventnet.zoho.websheet.model.ext.standard.ZSEvaluator;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.functions.CallbackEvaluationI;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.parser.Node;

import java.util.Locale;
import java.util.Stack;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Evaluates the OFFSET.
 *
 * 
 */
public class Offset extends PostfixMathCommand implements CallbackEvaluationI, PartialScalarFunctionI, ReferenceFunctionI {

	public static final Logger LOGGER = Logger.getLogger(Offset.class.getName());

	public Offset() {
		numberOfParameters = -1;
	}

	@Override
	public Object evaluate(Node node, Object data, Evaluator evaluator) throws EvaluationException {
		int noOfChildren = node.jjtGetNumChildren();
		if (checkNumberOfParameters(noOfChildren) == false) {
			LOGGER.info("Offset - operator must have 3 to 5 arguments.");
			throw new EvaluationException(CellUtil.getErrorString(Cell.Error.NAME));
		}
		Node child = node.jjtGetChild(0);
		// isScalarArgument(0) is false, so the first argument comes back as a reference rather
		// than a value.
		Object result = ((ZSEvaluator)evaluator).evaluate(child, (Cell)data, isScalarArgument(0), true);
		if(!(result instanceof Range)){
			throw new EvaluationException(CellUtil.getErrorString(Cell.Error.REF));
		}
		Range r = (Range)result;
		// cols starts from getRowSize and sets the end row er; rows starts from getColSize and
		// sets the end column ec. Arguments 3 and 4 override them respectively.
		int cols = r.getRowSize();
		int rows = r.getColSize();
		int off_rows=0,off_cols=0;
		for(int i=1;i<noOfChildren;i++){
			child = node.jjtGetChild(i);
			// Each later argument is evaluated as a scalar and must yield only one value; more
			// than one gives a VALUE error.
			NonScalarObjectIterator iterator = new NonScalarObjectIterator(((ZSEvaluator)evaluator).evaluate(child, (Cell)data, isScalarArgument(i), false));
			if(iterator.size() > 1){
                            LOGGER.log(Level.INFO,"OFFSET Given arguments is not proper Stack : {0}",iterator);
				throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
			}
			Object res =iterator.next();
			if(res instanceof Value){
				res=((Value)res).getValue();
			}
			if(res instanceof Throwable){
				throw new EvaluationException(((Throwable) res).getMessage());
			}
			if(res instanceof String){
				res = Value.getInstance((String)res, ((Cell)data).getFunctionLocale()).getValue();
				if(res == null || res instanceof String || res instanceof Throwable){
					throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
				}
			}
			// intValue truncates, so 1.9 moves by one row; negative values are allowed as long as
			// the final bounds check passes.
			Number ref = FunctionUtil.objectToNumber(res);
			if(i == 1){
				off_rows = ref.intValue();
			}
			else if(i ==2){
				off_cols = ref.intValue();
			}
			else if(i ==3){
				cols = ref.intValue();
			}
			else{
				rows = ref.intValue();
			}
		}

		if (r == null) {
			throw new EvaluationException(CellUtil.getErrorString(Cell.Error.REF));
		}

		int ro = r.getStartRowIndex();
		int co = r.getStartColIndex();

		// For example, a range starting at row 2, column 1 with offsets 3 and 1, height 2 and
		// width 4 gives rows 5 to 6 and columns 2 to 5.
		int sr = ro + off_rows;
		int sc = co + off_cols;

		int er = sr + cols - 1;
		int ec = sc + rows - 1;
		// Both corners must lie within the sheet's row and column limits, otherwise the result is
		// a REF error.
		if (!CellUtil.isRowRangeBound(sr) || !CellUtil.isRowRangeBound(er) || !CellUtil.isColumnRangeBound(sc) || !CellUtil.isColumnRangeBound(ec)) {
			throw new EvaluationException(CellUtil.getErrorString(Cell.Error.REF));
		}

		return new Range(r.getSheet(), sr, sc, er, ec);
	}
	
	

	@Override
	public void run(Stack<Object> stack, Locale locale) throws EvaluationException {
		// Evaluation goes only through the evaluate callback, so the stack-based entry always
		// fails.
		throw new EvaluationException("INDIRECT should not call run");
	}

	@Override
	public boolean checkNumberOfParameters(int i) {
		return (i >= 3 && i <= 5);
	}

	@Override
	public boolean isDynamicDependentFunction() {
		return true;
	}

	@Override
    public boolean isScalarArgument(int index) {
            // Only the first argument is evaluated as a reference; every other argument is
            // evaluated as a scalar.
            return index != 0 ? true : false;
    }

}
