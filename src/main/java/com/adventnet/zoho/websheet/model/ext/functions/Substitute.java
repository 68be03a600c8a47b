/*
 * Replaces occurrences of a search text inside a text with new text, either every occurrence or
 * only the nth one when a fourth argument is given. evaluate evaluates three or four arguments as
 * scalars against the calling cell. It turns blanks into empty text and numbers into number text
 * for the first three, requires the fourth to be a number, and passes the results to substitute.
 * substitute escapes the search text so it matches literally and rebuilds the text around the
 * chosen occurrence. substituteTest writes formulas into cells of the first sheet and logs
 * whenever a result differs from what it expects.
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

public class Substitute extends PostfixMathCommand implements CallbackEvaluationI, // No I18N
        ScalarFunctionI, TextFunctionI {

    public static Logger logger = Logger.getLogger(Substitute.class.getName());

    public Substitute() {
        // -1 leaves the count check to evaluate, which accepts only 3 or 4 arguments.
        numberOfParameters = -1;
    }

    @Override
    public Object evaluate(Node node, Object data, Evaluator evaluator) throws EvaluationException {
        int noOfArgs = node.jjtGetNumChildren();

        if (noOfArgs < 3 || noOfArgs > 4)
        {
            // Two or five arguments give the NAME error, which substituteTest checks for the
            // two-argument case.
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.NAME));
        }

        Stack resultStack = new Stack();
        for (int i = 0; i < noOfArgs; i++)
        {
            Node child = node.jjtGetChild(i);

            Object fncArgResult = ((ZSEvaluator) evaluator).evaluate(child, (Cell) data, true, false);
            resultStack.push(fncArgResult);

        }

        Object[] args = new Object[noOfArgs];
        // Popping from index noOfArgs - 1 down restores the original order: args[0] is the text
        // and args[3] the instance number.
        for (int i = noOfArgs; i > 0; i--) {
            args[i - 1] = resultStack.pop();
        }

        for (int i = 0; i < noOfArgs; i++) {
            Object arg = args[i];
            if (arg instanceof Value) {
                arg = ((Value) arg).getValue();
            }
            if (arg instanceof Throwable) {
                throw new EvaluationException(((Throwable) arg).getMessage());
            }
            if (i == 3) {
                // The instance number may not be blank or an empty slot, unlike the other
                // arguments, which become empty text.
                if (arg == null || arg instanceof ASTEmptyNode) {
                    throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
                }
                if (arg instanceof String) {
                    // A text instance number such as "2" is parsed with the cell's function
                    // locale; text that does not become a number is the VALUE error.
                    arg = Value.getInstance((String) arg, ((Cell) data).getFunctionLocale()).getValue();
                    if (arg == null || arg instanceof String) {
                        throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
                    }
                }
            }

            if (arg == null || arg instanceof ASTEmptyNode) {
                arg = "";
            }

            // Non-text values are made numbers. The first three then become number text, while the
            // fourth stays a Number so it can be cast in the call below.
            if (!(arg instanceof String)) {
                arg = FunctionUtil.objectToNumber(arg);
                if (i != 3) {
                    arg = FunctionUtil.objectToNumberString(arg);
                }
            }
            args[i] = arg;
        }

        try {
            return Value.getInstance(Cell.Type.STRING, substitute(args[0].toString(), // old text
                    args[1].toString(), // search text
                    args[2].toString(), // new text
                    noOfArgs == 4 ? ((Number) args[3]).intValue() : null)); // instance number
        } catch (IllegalArgumentException ex) {
            // The VALUE error that substitute raises for an instance number below 1 is re-raised
            // here as an evaluation error.
            throw new EvaluationException(ex.getMessage());
        }
    }

    @Override
    public void run(Stack stack, Locale locale) throws EvaluationException //Should Always use evaluate function
    {
        // Only logs; evaluate does the work.
        logger.info("SUBSTITUTE : Should not call run.");
    }

    /**
     * To substitute a string 'newText' for a string 'oldText' in 'text'
     *
     * @param text the original text
     * @param oldText the string to be searched from "text"
     * @param newText the string to substituted with oldText
     * @param instanceNum the instance number of the "oldText" to be replaced with "newText", or null to replace all
     *
     * @return the substituted String from the given attributes.
     */
    public static String substitute(String text, String oldText, String newText, Integer instanceNum) throws IllegalArgumentException {
        // Checked first, so an instance number of 0 is an error even when the search text is
        // empty.
        if (instanceNum != null) {
            if (instanceNum < 1) {
                throw new IllegalArgumentException(CellUtil.getErrorString(Cell.Error.VALUE));
            }
        }
        String modifiedText = "";
        // For any valid instance number, an empty search text returns the text unchanged.
        if (oldText.equals("")) {
            return text;
        }
        // Puts a backslash before regex metacharacters such as . * $ and |, so split and
        // replaceFirst treat the search text literally; for example "." becomes "\.".
        String oldTextExpr = oldText.replaceAll("([\\\\*+\\[\\](){}\\$.?\\^|])", "\\\\$1"); // No I18N

        if (instanceNum == null) {
            // String.replace already works on literal text, so the escaped pattern is not needed
            // here.
            return text.replace(oldText, newText);
        }
        if (instanceNum == 1) {
            // The replacement also has $ and \ escaped, because replaceFirst would otherwise read
            // them as group references and escapes.
            return text.replaceFirst(oldTextExpr, newText.replaceAll("([\\$\\\\])", "\\\\$1")); // No I18N
        }
        // With limit n+1 the split stops after n matches and leaves the rest of the text, later
        // matches included, in the last piece. Example: "a.b.c.d" with ".", "/" and n=2 splits
        // into ["a","b","c.d"] and is rebuilt as "a.b/c.d".
        String[] splittedList = text.split(oldTextExpr, instanceNum + 1);
        // Fewer than n+1 pieces means fewer than n occurrences, so the text is returned unchanged.
        if (splittedList.length >= instanceNum + 1) {

            for (int i = 0; i < splittedList.length; i++) {
                if (i == instanceNum - 1) // found the instanceNum of oldText
                {
                    modifiedText += splittedList[i] + newText;
                } else if (i < splittedList.length - 1) {
                    // Pieces other than the chosen one are rejoined with the original search text,
                    // not with the escaped pattern.
                    modifiedText += splittedList[i] + oldText;
                } else {
                    modifiedText += splittedList[i];
                }
            }
            return modifiedText;
        }
        return text;
    }

    /**
     * Overwrites A1 to A4 and A20 of the first sheet, so it changes the workbook's data.
     */
    public static void substituteTest(Workbook workBook, boolean isResult) {
        Sheet sheet = workBook.getSheet(0);
        Cell A20 = sheet.getCell("A20"); // No I18N
        A20.setValue(Value.getInstance("=substitute(A1,A2,A3)", workBook.getFunctionLocale()));// No I18N

        // Each check logs only when the outcome differs from the expected one; here an error is
        // the unexpected outcome.
        if (A20.getValue().getType() == Cell.Type.ERROR) {
            logger.info("***** Not an error");
            logger.info("Variables : 3 arguments, all empty cells");
        }

        A20.setValue(Value.getInstance("=substitute(A1,A2,A3,A4)", workBook.getFunctionLocale()));// No I18N

        if (A20.getValue().getType() != Cell.Type.ERROR) {
            logger.info("***** Must be an error"); // No I18N
            logger.info("Variables : 4 arguments, all empty cells"); // No I18N
        } else if (!((Throwable) A20.getValue().getValue()).getMessage().equals("#VALUE!")) { // No I18N
            logger.info("***** Must be #VALUE error"); // No I18N
            logger.info("Variables : 4 arguments, all empty cells"); // No I18N
        }

        Cell A4 = sheet.getCell("A4");// No I18N
        A4.setValue(Value.getInstance(Cell.Type.FLOAT, Integer.valueOf(2)));

        A20.setValue(Value.getInstance("=substitute(A1,A2,A3,A4)", workBook.getFunctionLocale()));// No I18N

        if (A20.getValue().getType() == Cell.Type.ERROR) {
            logger.info("***** Not an error"); // No I18N
            logger.info("Variables : 4 arguments, last arg is Number"); // No I18N
        }

        // A4 now holds the text "1", which evaluate parses to the number 1.
        A4.setValue(Value.getInstance(Cell.Type.STRING, "1")); // No I18N

        A20.setValue(Value.getInstance("=substitute(A1,A2,A3,A4)", workBook.getFunctionLocale()));// No I18N

        if (A20.getValue().getType() == Cell.Type.ERROR) {
            logger.info("***** Not an error"); // No I18N
            logger.info("Variables : 4 arguments, last arg is Number as String"); // No I18N
        }

        Cell A1 = sheet.getCell("A1"); // No I18N
        Cell A2 = sheet.getCell("A2"); // No I18N
        Cell A3 = sheet.getCell("A3"); // No I18N

        A1.setValue(Value.getInstance(Cell.Type.STRING, "Test.1")); // No I18N
        A2.setValue(Value.getInstance(Cell.Type.STRING, ".")); // No I18N
        A3.setValue(Value.getInstance(Cell.Type.STRING, "/")); // No I18N

        A20.setValue(Value.getInstance("=substitute(A1,A2,A3,A4)", workBook.getFunctionLocale()));// No I18N

        if (A20.getValue().getType() == Cell.Type.ERROR) {
            logger.info("***** Not an error"); // No I18N
            logger.info("Variables : 4 valid arguments"); // No I18N
        }

        // With A1 and A2 blank the search text is empty, so substitute returns the empty text and
        // no error occurs.
        A1.setValue(Value.getInstance(Cell.Type.UNDEFINED, null)); // No I18N
        A2.setValue(Value.getInstance(Cell.Type.UNDEFINED, null)); // No I18N
        A3.setValue(Value.getInstance(Cell.Type.STRING, "/")); // No I18N

        A20.setValue(Value.getInstance("=substitute(A1,A2,A3,A4)", workBook.getFunctionLocale()));// No I18N

        if (A20.getValue().getType() == Cell.Type.ERROR) {
            logger.info("***** Not an error"); // No I18N
            logger.info("Variables : 4 valid arguments"); // No I18N
        }

        A20.setValue(Value.getInstance("=substitute(A1,A2)", workBook.getFunctionLocale()));// No I18N

        if (A20.getValue().getType() != Cell.Type.ERROR) {
            logger.info("***** Must be an error"); // No I18N
            logger.info("Variables : only 2 arguments"); // No I18N
        } else if (!((Throwable) A20.getValue().getValue()).getMessage().equals("#NAME!")) { // No I18N
            logger.info("***** Must be #NAME error"); // No I18N
            logger.info("Variables : only 2 arguments"); // No I18N
        }

        logger.info("Finished testing SUBSTITUTE"); // No I18N
    }
}
