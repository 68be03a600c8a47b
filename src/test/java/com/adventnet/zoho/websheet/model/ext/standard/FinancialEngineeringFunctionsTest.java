package com.adventnet.zoho.websheet.model.ext.standard;

import static org.junit.Assert.assertEquals;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.util.ActionUtil;
import java.util.Locale;
import org.junit.Before;
import org.junit.Test;

/** Financial and engineering functions typed into cells and evaluated over the cells they read. */
public class FinancialEngineeringFunctionsTest {

    private Sheet sheet;
    private int nextRow = 10;

    @Before
    public void setUp() {
        Workbook workbook = new Workbook();
        workbook.addSheet("Sheet1", 0);
        sheet = workbook.getSheet(0);
        // a cash flow: 1000 paid out, 1100 back a year (365 days) later
        type(0, 0, "-1000");
        type(1, 0, "1100");
        type(0, 1, "=DATE(2021,1,1)");
        type(1, 1, "=DATE(2022,1,1)");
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
    public void financialFunctions() {
        // straight line: (10000-1000)/5
        assertEquals(1800, number("=SLN(10000,1000,5)"), 1e-9);
        // sum of years' digits, year 2: 9000*4/15
        assertEquals(2400, number("=SYD(10000,1000,5,2)"), 1e-9);
        // double declining balance over the first period: 2400*2/10
        assertEquals(480, number("=VDB(2400,300,10,0,1)"), 1e-9);
        // with no salvage, declining balance alone never gets to the end: VDB switches to straight line (from year 7
        // here) and takes all of the 2400 by year 10, unless no_switch is set
        assertEquals(2400, number("=VDB(2400,0,10,0,10)"), 1e-9);
        assertEquals(2142.302, number("=VDB(2400,0,10,0,10,2,1)"), 1e-4);
        // months 7 to 18 of 120, and the first 0.875 of a year at factor 1.5
        assertEquals(396.31, number("=VDB(2400,300,120,6,18)"), 5e-3);
        assertEquals(315, number("=VDB(2400,300,10,0,0.875,1.5)"), 1e-9);
        // interest of period 1 of 3 on 3000 at 10%: -3000*0.1*(1-1/3)
        assertEquals(-200, number("=ISPMT(0.1,1,3,3000)"), 1e-9);
        // 10.25% effective compounded twice: 2*(sqrt(1.1025)-1)
        assertEquals(0.1, number("=NOMINAL(0.1025,2)"), 1e-9);
        // 62 days at a 9% discount: 100*(1-0.09*62/360)
        assertEquals(98.45, number("=TBILLPRICE(DATE(2008,3,31),DATE(2008,6,1),0.09)"), 1e-9);
        // (100-98.45)/98.45*360/62
        assertEquals(0.0914169629, number("=TBILLYIELD(DATE(2008,3,31),DATE(2008,6,1),98.45)"), 1e-9);
        // 1100 a year on, discounted at 10%, gives back the 1000: nothing is left, and 10% is the rate of return
        assertEquals(0, number("=XNPV(0.1,A1:A2,B1:B2)"), 1e-9);
        assertEquals(0.1, number("=XIRR(A1:A2,B1:B2)"), 1e-6);
        // the same flows given as array constants (1 January 2021 and 2022 as serial numbers)
        assertEquals(0, number("=XNPV(0.1,{-1000,1100},{44197,44562})"), 1e-9);
        // fixed declining balance at rate 0.319 for 7 months of the first year
        assertEquals(186083.3333, number("=DB(1000000,100000,6,1,7)"), 1e-4);
        assertEquals(480, number("=DDB(2400,300,10,1)"), 1e-9);
        // half-yearly coupons, the period 15 May to 15 November 2010 holding the settlement
        assertEquals(184, number("=COUPDAYS(DATE(2010,6,1),DATE(2011,11,15),2,1)"), 0);
        assertEquals(4, number("=COUPNUM(DATE(2007,1,25),DATE(2008,11,15),2,1)"), 0);
        // coupons are paid 1, 2 or 4 times a year
        assertEquals(Cell.Error.NUM, eval("=COUPNUM(DATE(2007,1,25),DATE(2008,11,15),3)"));
    }

    @Test
    public void xirrWithoutItsDatesIsANameError() {
        assertEquals(Cell.Error.NAME, eval("=XIRR(A1:A2)"));
    }

    @Test
    public void engineeringNumberConversions() {
        assertEquals(255, number("=HEX2DEC(\"FF\")"), 0);
        // ten hex digits with the sign bit set are a two's complement negative
        assertEquals(-1, number("=HEX2DEC(\"FFFFFFFFFF\")"), 0);
        assertEquals("00001111", eval("=HEX2BIN(\"F\",8)"));
        assertEquals("37", eval("=HEX2OCT(\"1F\")"));
        // digit-only hex text is still hex, also where it reads as a number in scientific notation
        assertEquals(483, number("=HEX2DEC(\"1E3\")"), 0);
        assertEquals("22", eval("=HEX2OCT(\"12\")"));
        assertEquals("10010", eval("=HEX2BIN(\"12\")"));
        assertEquals(15, number("=OCT2DEC(\"17\")"), 0);
        assertEquals("1FF", eval("=OCT2HEX(\"777\")"));
        assertEquals("111", eval("=OCT2BIN(\"7\")"));
        // G is no hex digit
        assertEquals(Cell.Error.NUM, eval("=HEX2DEC(\"G1\")"));
        assertEquals("1001", eval("=DEC2BIN(9,4)"));
        assertEquals("FFFFFFFFFF", eval("=DEC2HEX(-1)"));
        assertEquals("072", eval("=DEC2OCT(58,3)"));
        assertEquals(255, number("=DECIMAL(\"ff\",16)"), 0);
        assertEquals(120, number("=FACT(5.9)"), 0);
        // 1000 needs more than ten binary digits
        assertEquals(Cell.Error.NUM, eval("=DEC2BIN(1000)"));
    }
}
