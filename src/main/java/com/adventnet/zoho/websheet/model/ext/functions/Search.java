/*
 * Implements a case-insensitive text search that returns the 1-based position of one string inside
 * another, from an optional start position. evaluate accepts two or three argument nodes,
 * evaluates each in the calling cell and rejects error values. It checks and reparses the start
 * position, turns empties into empty text and other non-text into numbers, then calls the static
 * search. search lowercases both strings, escapes regex metacharacters and finds the first literal
 * match by splitting. run only logs, while main and searchTest exercise search and the formula
 * through cells A1–A3 and A20.
 */
package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.TextFunctionI;
import com.adventnet.zoho.websheet.model.ext.parser.ASTEmptyNode;
import com.adventnet.zoho.websheet.model.ext.standard.ZSEvaluator;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.functions.CallbackEvaluationI;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.parser.Node;

import java.util.Locale;
import java.util.Stack;
import java.util.logging.Logger;

public class Search extends PostfixMathCommand implements CallbackEvaluationI, ScalarFunctionI, TextFunctionI {

    public Search() {
        // Arity is not fixed at construction; evaluate itself enforces two or three arguments.
        numberOfParameters = -1;
    }

    @Override
    public Object evaluate(Node node, Object sourceCell, Evaluator evaluator) throws EvaluationException {
        int numOfChild = node.jjtGetNumChildren();
        // Fewer than two or more than three arguments is reported with the message "#NAME", not
        // #VALUE!.
        if(numOfChild > 3 || numOfChild < 2) {
            throw new EvaluationException("#NAME");
        }
        Object[] nodes = new Object[numOfChild];
        for (int i = 0; i < numOfChild; i++) {
            Node child = node.jjtGetChild(i);
            Object res = ((ZSEvaluator) evaluator).evaluate(child, (Cell) sourceCell, true, false);
            if (res instanceof Value) {
                res = ((Value) res).getValue();
            }
            if (res instanceof Throwable) {
                throw new EvaluationException(((Throwable) res).getMessage());
            }
            // The optional start position is stricter than the text arguments. An empty reference
            // (null) gives #VALUE! instead of a default, and text must reparse to a non-text value
            // such as a number.
            if (i == 2) { // start index value checked if its null or not
                if(res == null) {
                    throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
                }
                else if(res instanceof String) { // converting start num string(eg. "1" from text box) if valid string return correct type if invalid throw exception
                    Value value = Value.getInstance((String) res, ((Cell) sourceCell).getFunctionLocale());
                    res = value.getValue();//convert string from inputbox of string,date,time,errors,boolean types.
                    if (res == null || (res instanceof String)) {
                        throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
                    }
                }
            }
            // For the text arguments, an empty cell or omitted argument becomes the empty string,
            // which search treats as found at the start position.
            if(res == null || res instanceof ASTEmptyNode) {
                res = "";
            }
            // Non-text values, including the reparsed start position, become numbers. The text
            // arguments are read back with toString, so a number is searched for by its string
            // form.
            if (!(res instanceof String)) {
                res = FunctionUtil.objectToNumber(res);
            }
            nodes[i] = res;
        }
        try {
            String text = nodes[0].toString();
            String within_text = nodes[1].toString();
            // Without a third argument the search starts at position 1, and a fractional start is
            // truncated by intValue.
            int startNum = (numOfChild == 3) ? ((Number) nodes[2]).intValue() : 1;
            int pos = search(text, within_text, startNum);
            return Value.getInstance(Cell.Type.FLOAT, pos);
        } catch (EvaluationException e) {
            throw new EvaluationException(e.getMessage());
        }
    }
    public static Logger logger = Logger.getLogger(Search.class.getName());

    @Override
    public void run(Stack<Object> s, Locale locale) throws EvaluationException {
        logger.info("SEARCH : should not call run.");
    }

    /**
     * start_num must lie between 1 and the length of within_text, so any search in an empty
     * within_text fails with #VALUE!. The match is case-insensitive and literal, and the result
     * counts from the start of within_text, not from start_num.
     */
    public static int search(String text, String within_text, int start_num) throws EvaluationException {
        int textLen = within_text.length();
        if (start_num < 1 || start_num > textLen) {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
        }
        // toLowerCase uses the JVM's default locale for both strings.
        String search = text.toLowerCase();    //NOI18N
        // Dropping the first start_num − 1 characters makes the match offset found below relative
        // to start_num.
        within_text = within_text.substring(start_num - 1).toLowerCase();
        // Each regex metacharacter gets a backslash so the text is matched literally. For example
        // ".m" becomes "\.m" and "a*" becomes "a\*", so * and ? act as plain characters, not
        // wildcards.
        search = search.replaceAll("([\\\\*+\\[\\](){}\\$.?\\^|])", "\\\\$1");  //NOI18N
        // An empty search text matches at once at start_num, but only after the range check above
        // has passed.
        if (search.isEmpty()) {
            return start_num;
        }
        // Splitting at most once gives the text before the first match as parts[0]; a single part
        // means there was no match.
        String[] parts = within_text.split(search, 2);
        if(parts.length < 2)    //text to find not present
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
        // search("ea", "Testing Search. Search calls Find.", 10) cuts the text to "earch. search
        // calls find.". The prefix before "ea" is empty, so the result is 0 + 10 = 10.
        return parts[0].length() + start_num;
    }

    public static void main(String[] args) throws Exception {
        // With the dot escaped there is no literal ".m" in "tatmnt", so search throws #VALUE! and
        // main ends with that exception.
        logger.info(Integer.toString(search(".m", "statmnt", 2)));
    }

    /**
     * Checks formulas on sheet 0 with the result in A20, logging only when an outcome differs from
     * the expected error or non-error. usingExcelFunc is not read.
     */
    public static void searchTest(Workbook workbook, boolean usingExcelFunc) {
        Sheet sheet = workbook.getSheet(0);
        Cell newCell = sheet.getCell("A20");
        // With both cells empty the start position defaults to 1, which exceeds the length 0 of
        // the empty within_text, so #VALUE! is expected.
        newCell.setValue(Value.getInstance("=search(A1,A2)", workbook.getFunctionLocale()));
        if (newCell.getValue().getType() != Cell.Type.ERROR) {
            logger.info("***** Must be an error");
            logger.info("Variables : 2 arguments, all empty cells");
        } else {
            if (!((Throwable) newCell.getValue().getValue()).getMessage().equals("#VALUE!")) {
                logger.info("***** Must be #VALUE error");
                logger.info("Variables : 2 arguments, all empty cells");
            }
        }
        // An empty A3 makes the start position null, which evaluate rejects with #VALUE! before
        // search runs.
        newCell.setValue(Value.getInstance("=search(A1,A2,A3)", workbook.getFunctionLocale()));
        if (newCell.getValue().getType() != Cell.Type.ERROR) {
            logger.info("***** Must be an error");
            logger.info("Variables : 3 arguments, all empty cells");
        } else {
            if (!((Throwable) newCell.getValue().getValue()).getMessage().equals("#VALUE!")) {
                logger.info("***** Must be #VALUE error");
                logger.info("Variables : 3 arguments, all empty cells");
            }
        }
        sheet.getCell("A2").setValue(Value.getInstance(Cell.Type.STRING, "Testing Search. Search calls Find."));
        sheet.getCell("A1").setValue(Value.getInstance(Cell.Type.STRING, "ea"));
        newCell.setValue(Value.getInstance("=search(A1,A2,A3)", workbook.getFunctionLocale()));
        if (newCell.getValue().getType() != Cell.Type.ERROR) {
            logger.info("***** Must be an error");
            logger.info("Variables : 3 arguments, empty cell for last argument.");
        } else {
            if (!((Throwable) newCell.getValue().getValue()).getMessage().equals("#VALUE!")) {
                logger.info("***** Must be #VALUE error");
                logger.info("Variables : 3 arguments, empty cell for last argument.");
            }
        }
        // "10" is reparsed to the number 10. From position 10 the prefix before "ea" is empty, so
        // the result is 10.
        sheet.getCell("A3").setValue(Value.getInstance(Cell.Type.STRING, "10"));
        newCell.setValue(Value.getInstance("=search(A1,A2,A3)", workbook.getFunctionLocale()));
        if (newCell.getValue().getType() == Cell.Type.ERROR) {
            logger.info("***** Not an error");
            logger.info("Variables : 3 arguments, all valid.");
        }
        // From position 20 the remaining text is "rch calls Find.", which holds no "ea", so
        // #VALUE! is expected.
        sheet.getCell("A3").setValue(Value.getInstance(Cell.Type.STRING, "20"));
        newCell.setValue(Value.getInstance("=search(A1,A2,A3)", workbook.getFunctionLocale()));
        if (newCell.getValue().getType() != Cell.Type.ERROR) {
            logger.info("***** Must be an error");
            logger.info("Variables : 3 arguments, could not find the text to search after pos.");
        } else {
            if (!((Throwable) newCell.getValue().getValue()).getMessage().equals("#VALUE!")) {
                logger.info("***** Must be #VALUE error");
                logger.info("Variables : 3 arguments, could not find the text to search after pos.");
            }
        }
        logger.info(newCell.toString());
    }
}
