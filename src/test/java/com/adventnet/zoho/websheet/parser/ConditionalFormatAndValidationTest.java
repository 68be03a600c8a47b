/*
 * Builds a small ODS package in memory and loads it through ODSParserHelper before each test. The
 * package has a content part, with one sheet, a validation and three conditional formats, and a
 * styles part that defines the Big style. The tests then check which cells
 * ConditionalStyleResponse styles and which values the validation accepts. The loading listener's
 * initWorkbook hands the parsed workbook back to the test, and the other callbacks do nothing.
 * Some date cells are written relative to today, so the last-month rule can be checked on any run.
 */
package com.adventnet.zoho.websheet.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.zoho.websheet.Preprocessor;
import com.adventnet.zoho.websheet.callback.LoadingListener;
import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.ContentValidation;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.WorkbookContainer;
import com.adventnet.zoho.websheet.model.style.ConditionalStyleResponse;
import com.adventnet.zoho.websheet.model.style.ConditionalStyleResponse.CellObject;
import com.adventnet.zoho.websheet.model.style.ConditionalStyleResponse.ConditionalStyleCellStyles;
import com.adventnet.zoho.websheet.model.util.ActionUtil;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A document's conditional format styles the cells its rule matches; its validation accepts or refuses cell values. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConditionalFormatAndValidationTest {

    /**
     * The ODF namespaces bound on both root elements, so the office, table, text, style, fo and
     * calcext prefixes resolve in each part.
     */
    private static final String NS = " xmlns:office=\"urn:oasis:names:tc:opendocument:xmlns:office:1.0\""
            + " xmlns:table=\"urn:oasis:names:tc:opendocument:xmlns:table:1.0\""
            + " xmlns:text=\"urn:oasis:names:tc:opendocument:xmlns:text:1.0\""
            + " xmlns:style=\"urn:oasis:names:tc:opendocument:xmlns:style:1.0\""
            + " xmlns:fo=\"urn:oasis:names:tc:opendocument:xmlns:xsl-fo-compatible:1.0\""
            + " xmlns:calcext=\"urn:org:documentfoundation:names:experimental:calc:xmlns:calcext:1.0\"";

    /**
     * Builds one table cell. A value of only digits and dots becomes a float cell and anything
     * else a string cell; a non-null validation name is attached as content-validation-name.
     */
    private static String cell(String validation, String value) {
        boolean number = value.matches("[0-9.]+");
        return "<table:table-cell" + (validation == null ? "" : " table:content-validation-name=\"" + validation + "\"")
                + (number ? " office:value-type=\"float\" office:value=\"" + value + "\"" : " office:value-type=\"string\"")
                + "><text:p>" + value + "</text:p></table:table-cell>";
    }

    /**
     * A date cell whose date-value and shown text are the same ISO date string.
     */
    private static String date(String value) {
        return "<table:table-cell office:value-type=\"date\" office:date-value=\"" + value + "\"><text:p>" + value + "</text:p></table:table-cell>";
    }

    /**
     * Column A holds 10, 20 and 15 under the >12 rule. Column B holds 5, 12 and 2.5 under the
     * whole-number 1-to-10 validation. Column C holds two fixed dates under the between rule, and
     * column D two dates relative to today under the last-month rule. The DATE arguments in the
     * stored rule are separated by semicolons, as ODF formulas write them.
     */
    private static final String CONTENT = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><office:document-content" + NS + " office:version=\"1.2\">"
            + "<office:body><office:spreadsheet><table:content-validations>"
            + "<table:content-validation table:name=\"small\" table:condition=\"of:cell-content-is-whole-number() and cell-content-is-between(1,10)\""
            + " table:allow-empty-cell=\"true\" table:base-cell-address=\"Data.B1\"/>"
            + "</table:content-validations><table:table table:name=\"Data\">"
            + "<table:table-row>" + cell(null, "10") + cell("small", "5") + date("2011-06-01") + date((LocalDate.now().getYear() - 1) + "-12-15") + "</table:table-row>"
            + "<table:table-row>" + cell(null, "20") + cell("small", "12") + date("2013-01-01") + date(LocalDate.now().withDayOfMonth(1).minusMonths(1).toString()) + "</table:table-row>"
            + "<table:table-row>" + cell(null, "15") + cell("small", "2.5") + "</table:table-row>"
            + "<calcext:conditional-formats><calcext:conditional-format calcext:target-range-address=\"Data.A1:Data.A3\">"
            + "<calcext:condition calcext:apply-style-name=\"Big\" calcext:value=\"&gt;12\" calcext:base-cell-address=\"Data.A1\"/>"
            + "</calcext:conditional-format><calcext:conditional-format calcext:target-range-address=\"Data.C1:Data.C2\">"
            + "<calcext:condition calcext:apply-style-name=\"Big\" calcext:value=\"between(DATE(2011;2;21),DATE(2012;1;1))\" calcext:base-cell-address=\"Data.C1\"/>"
            + "</calcext:conditional-format><calcext:conditional-format calcext:target-range-address=\"Data.D1:Data.D2\">"
            + "<calcext:date-is calcext:style=\"Big\" calcext:date=\"last-month\"/>"
            + "</calcext:conditional-format></calcext:conditional-formats>"
            + "</table:table></office:spreadsheet></office:body></office:document-content>";

    /**
     * Defines only Big, bold text, which all three conditional formats apply by name.
     */
    private static final String STYLES = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><office:document-styles" + NS + " office:version=\"1.2\"><office:styles>"
            + "<style:style style:name=\"Big\" style:family=\"table-cell\"><style:text-properties fo:font-weight=\"bold\"/></style:style>"
            + "</office:styles></office:document-styles>";

    private Workbook workbook;
    private Sheet sheet;

    @Before
    public void setUp() throws Exception {
        // Both parts are zipped into memory. The zip is closed by try-with-resources before its
        // bytes are taken, so its central directory is written.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("content.xml"));
            zip.write(CONTENT.getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("styles.xml"));
            zip.write(STYLES.getBytes(StandardCharsets.UTF_8));
        }
        // the engine's settings, as the offline load sets them before it reads a file
        new Preprocessor().setEngineProperties(RuntimeEnvironment.getApplication());
        WorkbookContainer container = new WorkbookContainer("rid1", "book", "0", System.getProperty("java.io.tmpdir"), "ods", new Preprocessor().getProfile(), null);
        ODSParserHelper helper = new ODSParserHelper(container);
        helper.setDocInfo("book", System.getProperty("java.io.tmpdir"), "ods");
        helper.setInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        // Only initWorkbook does anything: it keeps the workbook the parser creates, so setUp can
        // fetch its first sheet.
        helper.setListener(new LoadingListener() {
            public boolean initWorkbook(Workbook wb, String rid, String name, String path, String extn, String result) {
                workbook = wb;
                return true;
            }

            public void insertSheet(String result) {
            }

            public void onComplete(String resourceId) {
            }

            public void error() {
            }
        });
        // The workbook is filled by the time parseWorkBook returns, so the sheet is read right
        // after.
        helper.parseWorkBook(null, false);
        sheet = workbook.getSheet(0);
    }

    @Test
    public void theRuleGivesItsStyleToTheCellsItMatchesOnly() {
        // The range A1:A3 is asked for: 10 fails >12, so A1 gets no style, while 20 and 15 pass.
        Map<CellObject, ConditionalStyleCellStyles> styles = ConditionalStyleResponse.getConditionalStyles(sheet, 0, 0, 2, 0, false);
        assertNull(styleOf(styles, 0));
        assertEquals("Big", styleOf(styles, 1));
        assertEquals("Big", styleOf(styles, 2));

        // the rule follows the value
        ActionUtil.setCellValue(sheet.getCell(0, 0), "13", Locale.US);
        // Only A1 is asked for again; 13 now exceeds 12, so the style is worked out from the new
        // value.
        assertEquals("Big", styleOf(ConditionalStyleResponse.getConditionalStyles(sheet, 0, 0, 0, 0, false), 0));
    }

    @Test
    public void aRuleBetweenTwoDatesStylesTheDatesInsideThem() {
        // C1 holds 1 June 2011, between 21 February 2011 and 1 January 2012, while C2's 1 January
        // 2013 is past the upper bound.
        Map<CellObject, ConditionalStyleCellStyles> styles = ConditionalStyleResponse.getConditionalStyles(sheet, 0, 2, 1, 2, false);
        assertEquals("Big", styleOf(styles, 0, 2));
        assertNull(styleOf(styles, 1, 2));
    }

    @Test
    public void aLastMonthRuleTakesLastDecemberInJanuaryOnly() {
        // D1 holds 15 December of last year, D2 the first day of last month
        Map<CellObject, ConditionalStyleCellStyles> styles = ConditionalStyleResponse.getConditionalStyles(sheet, 0, 3, 1, 3, false);
        // December of last year is last month only when the test runs in January; D2, the first of
        // last month, always is.
        assertEquals(LocalDate.now().getMonthValue() == 1 ? "Big" : null, styleOf(styles, 0, 3));
        assertEquals("Big", styleOf(styles, 1, 3));
    }

    private static String styleOf(Map<CellObject, ConditionalStyleCellStyles> styles, int row) {
        return styleOf(styles, row, 0);
    }

    /**
     * A cell with no entry in the map, or an entry without a cell style, counts as unstyled, and
     * both give null.
     */
    private static String styleOf(Map<CellObject, ConditionalStyleCellStyles> styles, int row, int col) {
        ConditionalStyleCellStyles cellStyles = styles.get(new CellObject(row, col));
        return cellStyles == null || cellStyles.getCellStyle() == null ? null : cellStyles.getCellStyle().getStyleName();
    }

    /**
     * Looks the validation up by the name stored on the cell, so it is meant for column B, whose
     * cells carry one.
     */
    private boolean valid(int row, int col) {
        Cell cell = sheet.getCell(row, col);
        ContentValidation validation = workbook.getContentValidation(cell.getContentValidationName());
        return validation.validate(cell);
    }

    @Test
    public void aWholeNumberRuleAcceptsOrRefusesTheValues() {
        // B1's 5 is whole and between 1 and 10; B2's 12 is over the upper bound.
        assertTrue(valid(0, 1));
        assertFalse(valid(1, 1));
        // 2.5 is in the bounds but no whole number
        assertFalse(valid(2, 1));
        // Column A cells carry no validation name.
        assertNull(sheet.getCell(0, 0).getContentValidationName());

        // Validating again after typing 7 shows the rule is checked against the cell's current
        // value.
        ActionUtil.setCellValue(sheet.getCell(1, 1), "7", Locale.US);
        assertTrue(valid(1, 1));
    }
}
