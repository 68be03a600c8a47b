package com.adventnet.zoho.websheet.model.ext.standard;

import static org.junit.Assert.assertEquals;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.util.ActionUtil;
import java.util.Locale;
import org.junit.Before;
import org.junit.Test;

/** F2: formulas typed into a sheet's cells, evaluated by the engine's evaluator over the cells they read. */
public class FormulaFamiliesTest {

    private Sheet sheet;
    private int nextRow = 10;

    @Before
    public void setUp() {
        Workbook workbook = new Workbook();
        workbook.addSheet("Sheet1", 0);
        sheet = workbook.getSheet(0);
        type(0, 0, "10");
        type(1, 0, "20");
        type(2, 0, "30");
        type(0, 1, "hello world");
    }

    private Cell type(int row, int col, String text) {
        Cell cell = sheet.getCell(row, col);
        ActionUtil.setCellValue(cell, text, Locale.US);
        return cell;
    }

    private Object eval(String formula) {
        return type(nextRow++, 0, formula).getValue().getRawValue();
    }

    private double number(String formula) {
        return ((Number) eval(formula)).doubleValue();
    }

    @Test
    public void mathTextDateLookupAndLogicalFunctions() {
        assertEquals(60, number("=SUM(A1:A3)"), 0);
        assertEquals(20, number("=AVERAGE(A1:A3)"), 0);
        assertEquals(2.35, number("=ROUND(2.345,2)"), 1e-9);
        assertEquals(-3, number("=INT(-2.5)"), 0);
        assertEquals(1, number("=MOD(7,3)"), 0);

        assertEquals("HELLO WORLD", eval("=UPPER(B1)"));
        assertEquals("hello", eval("=LEFT(B1,5)"));
        assertEquals(11, number("=LEN(B1)"), 0);
        assertEquals("hello there", eval("=SUBSTITUTE(B1,\"world\",\"there\")"));
        assertEquals("hello10", eval("=LEFT(B1,5)&A1"));

        assertEquals(2024, number("=YEAR(DATE(2024,3,15))"), 0);
        assertEquals(3, number("=MONTH(DATE(2024,3,15))"), 0);
        assertEquals(15, number("=DAY(DATE(2024,3,15))"), 0);

        assertEquals(20, number("=INDEX(A1:A3,2)"), 0);
        assertEquals(30, number("=SUM(OFFSET(A1,2,0))"), 0);

        assertEquals("big", eval("=IF(A1>5,\"big\",\"small\")"));
        assertEquals(1, number("=IF(AND(A1>5,A2<25),1,0)"), 0);
        assertEquals(Boolean.FALSE, eval("=NOT(A3=30)"));
    }

    @Test
    public void dependentFormulaFollowsItsCells() {
        Cell total = type(5, 0, "=SUM(A1:A3)*2");
        assertEquals(120, ((Number) total.getValue().getValue()).doubleValue(), 0);
        type(1, 0, "50");
        assertEquals(180, ((Number) total.getValue().getValue()).doubleValue(), 0);
    }

    @Test
    public void errorValues() {
        assertEquals(Cell.Error.DIV, eval("=A1/0"));
        assertEquals(Cell.Error.NAME, eval("=NOSUCHFUNCTION(A1)"));
        assertEquals(Cell.Error.DIV, eval("=A1+1/(A2-20)"));
        assertEquals(Boolean.TRUE, eval("=ISERROR(A1/0)"));
    }
}
