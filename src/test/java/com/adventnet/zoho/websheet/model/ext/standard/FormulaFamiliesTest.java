package com.adventnet.zoho.websheet.model.ext.standard;

import static org.junit.Assert.assertEquals;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.util.ActionUtil;
import java.util.Locale;
import org.junit.Before;
import org.junit.Test;

/** Formulas typed into a sheet's cells, evaluated by the engine's evaluator over the cells they read. */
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
        // empty text is found where the search starts
        assertEquals(1, number("=SEARCH(\"\",B1)"), 0);
        assertEquals("hello there", eval("=SUBSTITUTE(B1,\"world\",\"there\")"));
        assertEquals("hello10", eval("=LEFT(B1,5)&A1"));

        assertEquals(2024, number("=YEAR(DATE(2024,3,15))"), 0);
        assertEquals(3, number("=MONTH(DATE(2024,3,15))"), 0);
        assertEquals(15, number("=DAY(DATE(2024,3,15))"), 0);

        assertEquals(20, number("=INDEX(A1:A3,2)"), 0);
        assertEquals(30, number("=SUM(OFFSET(A1,2,0))"), 0);
        // without a height and width the result keeps the shape of the range: three rows
        assertEquals(60, number("=SUM(OFFSET(A1:A3,0,0))"), 0);
        // R1C1 text with bracketed offsets counts from the formula's cell (D4): two up and three left is A2
        assertEquals(20, ((Number) type(3, 3, "=INDIRECT(\"R[-2]C[-3]\",0)").getValue().getRawValue()).doubleValue(), 0);

        assertEquals("big", eval("=IF(A1>5,\"big\",\"small\")"));
        assertEquals(1, number("=IF(AND(A1>5,A2<25),1,0)"), 0);
        assertEquals(Boolean.FALSE, eval("=NOT(A3=30)"));
    }

    @Test
    public void statisticsAndListFunctionsReadRangesAndArrayConstants() {
        // 10, 20, 30: the sample variance is 100, the population's 200/3
        assertEquals(10, number("=STDEV(A1:A3)"), 1e-9);
        assertEquals(100, number("=VAR(A1:A3)"), 1e-9);
        assertEquals(Math.sqrt(200.0 / 3), number("=STDEVP(A1:A3)"), 1e-9);
        assertEquals(10, number("=SUM({1,2;3,4})"), 0);
        assertEquals(6000, number("=PRODUCT(A1:A3)"), 0);
        // text is counted by COUNTA only
        assertEquals(3, number("=COUNT(A1:B3)"), 0);
        assertEquals(4, number("=COUNTA(A1:B3)"), 0);
        assertEquals(25, number("=MEDIAN(A1:A3,100)"), 0);
        assertEquals(10, number("=GCD(A1:A3)"), 0);
        assertEquals(60, number("=LCM(A1:A3)"), 0);
        // position 2.4 lies between the second 2 and the 3, whatever the first 2's rank
        assertEquals(2.4, number("=PERCENTILE({1,2,2,3},0.8)"), 1e-9);
        assertEquals(1, number("=PERCENTRANK({5},5)"), 0);
        // a constant second range leaves no spread to divide by
        assertEquals(Cell.Error.DIV, eval("=SLOPE(A1:A3,{5;5;5})"));
        assertEquals(Cell.Error.DIV, eval("=STEYX(A1:A3,{5;5;5})"));
    }

    @Test
    public void criteriaTakeWildcards() {
        type(3, 0, "Pear");
        type(4, 0, "plum");
        type(3, 1, "5");
        type(4, 1, "7");
        assertEquals(2, number("=COUNTIF(A1:A5,\"P*\")"), 0);
        assertEquals(1, number("=COUNTIF(A1:A5,\"p?ar\")"), 0);
        assertEquals(12, number("=SUMIF(A4:A5,\"P*\",B4:B5)"), 0);
        // without a wildcard the whole text must match
        assertEquals(0, number("=COUNTIF(A1:A5,\"P\")"), 0);
        // other characters stand for themselves: the dot is no wildcard
        type(0, 2, "a.c");
        type(1, 2, "abc");
        type(2, 2, "Émile");
        assertEquals(1, number("=COUNTIF(C1:C3,\"a.c\")"), 0);
        // letters outside ASCII match in either case
        assertEquals(1, number("=COUNTIF(C1:C3,\"ÉMILE\")"), 0);
        // MINIFS and MAXIFS take a value range and range/criteria pairs, and read the criteria as COUNTIF does
        assertEquals(5, number("=MINIFS(B4:B5,A4:A5,\"P*\")"), 0);
        // text is not equal to a number
        assertEquals(10, number("=MAXIFS(A1:A3,B1:B3,\"<>5\")"), 0);
    }

    @Test
    public void databaseFunctionsReadEmptyCells() {
        type(0, 3, "Name");
        type(0, 4, "Qty");
        type(0, 5, "Price");
        type(1, 3, "x");
        type(1, 4, "5");
        type(1, 5, "1");
        type(2, 3, "x");
        type(2, 5, "2");
        type(3, 3, "y");
        type(3, 4, "7");
        type(0, 7, "Name");
        type(0, 8, "Qty");
        type(0, 9, "Name");
        type(1, 7, "x");
        type(1, 8, ">1");
        type(1, 9, "y");
        // the one row named y has no price
        assertEquals(0, number("=DSUM(D:F,\"Price\",J1:J2)"), 0);
        // an empty quantity does not meet ">1", so only the first row counts
        assertEquals(1, number("=DSUM(D1:F4,\"Price\",H1:I2)"), 0);
    }

    @Test
    public void dateDifferenceFunctions() {
        assertEquals(29, number("=DAYS(DATE(2024,3,1),DATE(2024,2,1))"), 0);
        // a date text is read as a date
        assertEquals(16, number("=DAYS(\"2025-01-10\",\"2024-12-25\")"), 0);
        // the US method takes a start on the 31st as the 30th, the European one every 31st
        assertEquals(60, number("=DAYS360(DATE(2024,1,31),DATE(2024,3,31))"), 0);
        assertEquals(0.5, number("=YEARFRAC(DATE(2024,1,1),DATE(2024,7,1))"), 0);
        // an anniversary not yet reached is no whole year
        assertEquals(0, number("=YEARS(DATE(2020,5,10),DATE(2021,5,9),0)"), 0);
        // a count outside the function's arguments is #NAME!
        assertEquals(Cell.Error.NAME, eval("=DAYS360(1)"));
    }

    @Test
    public void workDaySkipsTheWeekendAfterAHoliday() {
        type(0, 25, "=DATE(2024,3,6)");
        type(1, 25, "=DATE(2024,3,1)");
        // Monday 4 March 2024 plus 4 working days is Friday 8 March; the Wednesday holiday makes it Monday 11 March
        assertEquals(eval("=DATE(2024,3,11)"), eval("=WORKDAY(DATE(2024,3,4),4,Z1)"));
        // and back from Friday 8 March, Friday 1 March
        assertEquals(eval("=DATE(2024,3,1)"), eval("=WORKDAY(DATE(2024,3,8),-4,Z1)"));
        // Thursday 29 February plus 3 is Tuesday 5 March; the Friday holiday makes it Wednesday 6 March
        assertEquals(eval("=DATE(2024,3,6)"), eval("=WORKDAY(DATE(2024,2,29),3,Z2)"));
        // back from Wednesday 13 March over the holidays Monday 11 and Tuesday 12 March, Friday 8 March
        type(2, 25, "=DATE(2024,3,11)");
        type(3, 25, "=DATE(2024,3,12)");
        assertEquals(eval("=DATE(2024,3,8)"), eval("=WORKDAY(DATE(2024,3,13),-1,Z3:Z4)"));
    }

    @Test
    public void weekNumbersDoNotFollowTheDefaultLocale() {
        Locale saved = Locale.getDefault();
        // weeks there start on Monday, and week 1 needs four days of the year
        Locale.setDefault(Locale.GERMANY);
        try {
            // Sunday 1 January 2023 opens week 1 of weeks starting on Sunday
            assertEquals(1, number("=WEEKNUM(DATE(2023,1,1),1)"), 0);
            // Saturday 1 January 2022 lies in week 1, the week holding 1 January
            assertEquals(1, number("=WEEKNUM_ADD(DATE(2022,1,1),1)"), 0);
        } finally {
            Locale.setDefault(saved);
        }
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
        // a reference text past the sheet's last column
        assertEquals(Cell.Error.REF, eval("=INDIRECT(\"ZZ\")"));
    }
}
