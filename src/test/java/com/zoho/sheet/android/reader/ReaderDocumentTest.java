/*
 * Drives the spreadsheet reader end to end under Robolectric: each test builds an ODS package in
 * memory, or takes CSV bytes, uploads it for the signed-in user, and launches the reader through
 * the app's own sheet-opening call. Taps, menu picks and direct presenter calls then move the
 * reader. The checks read the workbook model, the grid's cell metadata, the views and dialogs,
 * script calls to the chart page, and the files the server returns or stores. Tests share the
 * uploaded file's id, an optional discussion, the picture bytes and the reader's controller. A
 * test must set the discussion before it calls open, and open runs before any helper that reads
 * the workbook.
 */
package com.zoho.sheet.android.reader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zoho.grid.android.zgridview.data.CellContent;
import com.zoho.grid.android.zgridview.view.TouchHandler;
import com.zoho.sheet.android.data.workbook.range.RangeImpl;
import com.zoho.sheet.android.data.workbook.range.type.ole.Image;
import com.zoho.sheet.android.data.workbook.sheet.Sheet;
import com.zoho.sheet.android.network.response.ResponseManager;
import com.zoho.sheet.android.reader.data.ZSheetContainer;
import com.zoho.sheet.android.reader.feature.ole.customview.OleView;
import com.zoho.sheet.android.reader.model.ModelState;
import com.zoho.sheet.android.viewer.R;
import com.zoho.work.drive.utils.SignedInUser;
import com.zoho.work.drive.utils.zoho.ZohoSheetUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowDownloadManager;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import localserver.LocalServer;
import localserver.SheetServer;

/**
 * Sheet tabs, find, notes, links, images, sparklines, charts, export and save a copy in the reader, fed by the spreadsheet server stand-in: an ODS on the
 * server ("Notes": A1 with a note, B1, D1 and A18 links, 100 in A2 of a hidden row, 5 in A3; "Prices": A1 2, B1 =A1*3; or "Trend": A1 1, B1 4, C1 a
 * line sparkline of A1:B1, column C filled yellow, and an image over A1:B2; or "Sales": a line chart of A1:B3), or a CSV, opened
 * as the app opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderDocumentTest {

    /**
     * Namespace declarations spliced into the root element of every XML part below, so each part
     * can use the office, table, text, xlink, draw, svg, calcext, style and fo prefixes without
     * declaring them itself.
     */
    private static final String NS = " xmlns:office=\"urn:oasis:names:tc:opendocument:xmlns:office:1.0\""
            + " xmlns:table=\"urn:oasis:names:tc:opendocument:xmlns:table:1.0\""
            + " xmlns:text=\"urn:oasis:names:tc:opendocument:xmlns:text:1.0\""
            + " xmlns:xlink=\"http://www.w3.org/1999/xlink\""
            + " xmlns:draw=\"urn:oasis:names:tc:opendocument:xmlns:drawing:1.0\""
            + " xmlns:svg=\"urn:oasis:names:tc:opendocument:xmlns:svg-compatible:1.0\""
            + " xmlns:calcext=\"urn:org:documentfoundation:names:experimental:calc:xmlns:calcext:1.0\""
            + " xmlns:style=\"urn:oasis:names:tc:opendocument:xmlns:style:1.0\" xmlns:fo=\"urn:oasis:names:tc:opendocument:xmlns:xsl-fo-compatible:1.0\"";

    /** D1's and A18's link, the last column and row the reader's screen shows. */
    private static final String LINK = "<table:table-cell office:value-type=\"string\"><text:p><text:a xlink:type=\"simple\""
            + " xlink:href=\"https://example.com/docs\">docs</text:a></text:p></table:table-cell>";

    /**
     * The default book. "Notes" row 1 holds A1 "apple" with its note, B1 a link, C1 empty and D1
     * the LINK cell. Row 2 is collapsed and holds 100, and row 3 holds 5. Fourteen repeated empty
     * rows follow, then LINK again. That puts the last link at index 1 + 1 + 1 + 14 = 17, which is
     * A18. "Prices" stores B1's formula together with its cached value 6.
     */
    private static final String CONTENT = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><office:document-content" + NS
            + " office:version=\"1.2\"><office:body><office:spreadsheet>"
            + "<table:table table:name=\"Notes\"><table:table-row><table:table-cell office:value-type=\"string\">"
            + "<office:annotation><text:p>Check this</text:p></office:annotation><text:p>apple</text:p></table:table-cell>"
            + "<table:table-cell office:value-type=\"string\"><text:p><text:a xlink:type=\"simple\" xlink:href=\"https://example.com/\">site</text:a></text:p></table:table-cell>"
            + "<table:table-cell/>" + LINK + "</table:table-row><table:table-row table:visibility=\"collapse\"><table:table-cell office:value-type=\"float\" office:value=\"100\">"
            + "<text:p>100</text:p></table:table-cell></table:table-row><table:table-row><table:table-cell office:value-type=\"float\" office:value=\"5\">"
            + "<text:p>5</text:p></table:table-cell></table:table-row>"
            + "<table:table-row table:number-rows-repeated=\"14\"><table:table-cell/></table:table-row><table:table-row>" + LINK + "</table:table-row></table:table>"
            + "<table:table table:name=\"Prices\"><table:table-row>"
            + "<table:table-cell office:value-type=\"float\" office:value=\"2\"><text:p>2</text:p></table:table-cell>"
            + "<table:table-cell table:formula=\"of:=[.A1]*3\" office:value-type=\"float\" office:value=\"6\"><text:p>6</text:p></table:table-cell>"
            + "</table:table-row></table:table></office:spreadsheet></office:body></office:document-content>";

    /**
     * Style ce1 fills with yellow. The column declarations give A and B no style (repeated 2) and
     * make ce1 the default of column C, so C's fill reaches rows that have no cells. The frame
     * "Dot" starts at 0.1in, 0in, inside A1. The sparkline group draws C1 from the absolute range
     * $A$1:$B$1.
     */
    private static final String TREND = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><office:document-content" + NS
            + " office:version=\"1.2\"><office:automatic-styles><style:style style:name=\"ce1\" style:family=\"table-cell\">"
            + "<style:table-cell-properties fo:background-color=\"#ffff00\"/></style:style></office:automatic-styles><office:body><office:spreadsheet>"
            + "<table:table table:name=\"Trend\"><table:shapes><draw:frame draw:name=\"Dot\" draw:z-index=\"0\" svg:width=\"1in\""
            + " svg:height=\"0.5in\" svg:x=\"0.1in\" svg:y=\"0in\"><draw:image xlink:href=\"Pictures/dot.png\" xlink:type=\"simple\""
            + " xlink:show=\"embed\" xlink:actuate=\"onLoad\"/></draw:frame></table:shapes><table:table-column table:number-columns-repeated=\"2\"/>"
            + "<table:table-column table:default-cell-style-name=\"ce1\"/><table:table-row>"
            + "<table:table-cell office:value-type=\"float\" office:value=\"1\"><text:p>1</text:p></table:table-cell>"
            + "<table:table-cell office:value-type=\"float\" office:value=\"4\"><text:p>4</text:p></table:table-cell>"
            + "<table:table-cell office:value-type=\"string\"><text:p>trend</text:p></table:table-cell></table:table-row>"
            + "<calcext:Sparklines><calcext:SparklinesGroup><calcext:Property calcext:type=\"line\" calcext:marker=\"false\""
            + " calcext:sparklineColor=\"#558ed5\" calcext:negativeColor=\"null\" calcext:markerColor=\"#558ed5\" calcext:highColor=\"null\""
            + " calcext:lowColor=\"null\" calcext:firstColor=\"null\" calcext:lastColor=\"null\" calcext:minimumType=\"automatic\""
            + " calcext:maximumType=\"automatic\" calcext:xaxis=\"false\" calcext:hidden=\"false\" calcext:emptycell=\"gap\" calcext:reverse=\"false\"/>"
            + "<calcext:Sparkline calcext:source=\"$A$1:$B$1\" calcext:destination=\"C1\" calcext:orientation=\"horizontal\"/>"
            + "</calcext:SparklinesGroup></calcext:Sparklines></table:table>"
            + "</office:spreadsheet></office:body></office:document-content>";

    /** "Sales": a line chart (the package's "Object 1") of A1:B3, labels in its first row and column. */
    private static final String SALES = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><office:document-content" + NS
            + " office:version=\"1.2\"><office:body><office:spreadsheet><table:table table:name=\"Sales\"><table:shapes>"
            + "<draw:frame draw:z-index=\"0\" svg:width=\"2in\" svg:height=\"1.5in\" svg:x=\"0.2in\" svg:y=\"0.8in\"><draw:object xlink:href=\"./Object 1\""
            + " xlink:type=\"simple\" xlink:show=\"embed\" xlink:actuate=\"onLoad\"/></draw:frame></table:shapes>"
            + "<table:table-row><table:table-cell/><table:table-cell office:value-type=\"string\"><text:p>Price</text:p></table:table-cell></table:table-row>"
            + "<table:table-row><table:table-cell office:value-type=\"string\"><text:p>apple</text:p></table:table-cell>"
            + "<table:table-cell office:value-type=\"float\" office:value=\"2\"><text:p>2</text:p></table:table-cell></table:table-row>"
            + "<table:table-row><table:table-cell office:value-type=\"string\"><text:p>pear</text:p></table:table-cell>"
            + "<table:table-cell office:value-type=\"float\" office:value=\"6\"><text:p>6</text:p></table:table-cell></table:table-row>"
            + "</table:table></office:spreadsheet></office:body></office:document-content>";

    /**
     * Chart part stored under "Object 1/" in every package, whichever content is used. The plot
     * area has labels in both its first row and its first column, and the one series takes values
     * from B2:B3 and its name from B1.
     */
    private static final String CHART = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><office:document-content" + NS
            + " xmlns:chart=\"urn:oasis:names:tc:opendocument:xmlns:chart:1.0\"><office:body><office:chart><chart:chart chart:class=\"chart:line\">"
            + "<chart:plot-area table:cell-range-address=\"Sales.A1:Sales.B3\" chart:data-source-has-labels=\"both\">"
            + "<chart:series chart:values-cell-range-address=\"Sales.B2:Sales.B3\" chart:label-cell-address=\"Sales.B1\"/>"
            + "</chart:plot-area></chart:chart></office:chart></office:body></office:document-content>";

    /**
     * Minimal styles part with an empty styles element, written into every package beside
     * content.xml.
     */
    private static final String STYLES = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><office:document-styles" + NS
            + " office:version=\"1.2\"><office:styles/></office:document-styles>";

    /**
     * The uploaded file's id, set by open and read by cellsOf, the export request match and the
     * workbook lookups.
     */
    private String id;
    /** The text of a discussion the web editor puts on B3 of the book's first sheet once it is stored, or none. */
    private String discussion;
    /** The book's picture, a 4 x 2 PNG. */
    private byte[] dot;

    /** The opened reader, closed after each test as the system closes it, so no late result of its fetches reaches the next. */
    private ActivityController<ReaderActivity> readerController;

    /**
     * Runs pause, stop and destroy in lifecycle order. It does nothing when the test never reached
     * the point where open builds the reader.
     */
    @After
    public void closeReader() {
        if (readerController != null) readerController.pause().stop().destroy();
    }

    /**
     * Opens the default two-sheet book and waits on "Notes", its first sheet.
     */
    private ReaderActivity open() throws Exception {
        return open(CONTENT, "Notes");
    }

    /** Uploads the book and opens it in the reader until its first sheet's cells are in. */
    private ReaderActivity open(String content, String first) throws Exception {
        // Builds the whole package in memory, so each test uploads a fresh file with no temporary
        // file on disk.
        ByteArrayOutputStream ods = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(ods)) {
            zip.putNextEntry(new ZipEntry("content.xml"));
            zip.write(content.getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("styles.xml"));
            zip.write(STYLES.getBytes(StandardCharsets.UTF_8));
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // Encodes a new 4 x 2 RGB image as PNG on every call. It keeps those exact bytes in
            // dot so the image tests can compare them with what the server serves back.
            ImageIO.write(new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB), "png", png);
            dot = png.toByteArray();
            zip.putNextEntry(new ZipEntry("Pictures/dot.png"));
            zip.write(dot);
            // The chart part goes into every package. Only SALES has a frame that links to it.
            zip.putNextEntry(new ZipEntry("Object 1/content.xml"));
            zip.write(CHART.getBytes(StandardCharsets.UTF_8));
        }
        // The name "book.ods" is what the save-a-copy test later matches, allowing a numbered
        // suffix.
        return open("book.ods", ods.toByteArray(), first);
    }

    /** Uploads the file and opens it in the reader as the app does, until its first sheet's cells are in. */
    private ReaderActivity open(String name, byte[] file, String first) throws Exception {
        // Starts the app for a signed-in user and routes the reader's requests to the local sheet
        // server before the file is uploaded.
        Application app = SignedInUser.start();
        SheetServer.register(SignedInUser.server, app);
        id = SignedInUser.upload(name, file);
        // The discussion is posted before the reader opens, so it is already stored when the
        // reader first fetches the book. The range is zero-based row 2, column 1, which is B3.
        if (discussion != null) {
            HttpURLConnection c = (HttpURLConnection) new URL(SignedInUser.server.baseUrl() + "/sheet/open/" + id).openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(("action=1000&sheetList=" + URLEncoder.encode("[[\"0#\"]]", "UTF-8") + "&rangeList="
                    + URLEncoder.encode("[[{\"startRow\":2,\"startCol\":1,\"endRow\":2,\"endCol\":1}]]", "UTF-8")
                    + "&content=" + URLEncoder.encode(discussion, "UTF-8")).getBytes(StandardCharsets.UTF_8));
            // A status other than 200 means the discussion was not stored, and the comments test
            // would then wait for a row that never comes.
            assertEquals(200, c.getResponseCode());
        }
        // A plain host activity stands in as the screen the user opens the file from. Signing in
        // through it saves the user the reader later needs.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SignedInUser.signInAndSaveUser(host);
        // The opening call only starts an intent. The next line takes that intent from the host's
        // shadow, so the reader is launched with exactly the extras the app sets.
        ZohoSheetUtils.INSTANCE.openZohoSheet(host, false, id, LocalServer.PRIVATE_SPACE_ID);
        readerController = Robolectric.buildActivity(ReaderActivity.class, shadowOf(host).getNextStartedActivity());
        ReaderActivity reader = readerController.setup().get();
        // Column 1 is used because every first sheet opened here has a value in B1. Idling
        // afterwards lets queued layout and follow-up fetches finish before the test acts.
        cellsOf(first, 1);
        idle(1000);
        return reader;
    }

    /** The active sheet once it is the named one and its cell in row 1 at the column is loaded. */
    private Sheet cellsOf(String name, int col) throws Exception {
        // Polls until the lambda answers non-null. Exceptions count as "not loaded yet", because
        // the workbook or sheet may not exist while the reader is still fetching.
        return SignedInUser.waitFor(name + "'s cells", () -> {
            try {
                Sheet s = ZSheetContainer.getWorkbook(id).getActiveSheet();
                // Four conditions must all hold: an active sheet exists, it has the wanted name,
                // and its cell has both content and a display value. A sheet switch alone is not
                // enough, because its cells arrive later.
                return s != null && name.equals(s.getName()) && s.getCellContent(0, col) != null
                        && s.getCellContent(0, col).getDisplayValue() != null ? s : null;
            } catch (Exception notYet) {
                return null;
            }
        });
    }

    /**
     * Advances the paused main looper's clock by ms and runs every task due by then, such as
     * posted clicks and delayed animations.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A finger's tap at x, y of the view. */
    private static void tap(View view, float x, float y) {
        // Down and up share one down time and one point, and the up comes 50 ms later, so the view
        // treats the pair as a single tap and not as a drag or a long press.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The 400 ms idle lets click handlers, which run after the up event, and any menu that
        // opens play out before the caller asserts.
        idle(400);
    }

    /** Taps the middle of the cell in row 1 at the column on the grid. */
    private static void tapCell(ReaderActivity reader, Sheet sheet, int col) {
        tapCell(reader, sheet, 0, col);
    }

    /** Taps the middle of the cell at the row and column on the grid. */
    private static void tapCell(ReaderActivity reader, Sheet sheet, int row, int col) {
        // Touches go to the first TouchHandler found inside the grid layout, because that is the
        // view that maps touches to cells.
        View grid = touchView(reader.findViewById(R.id.gridview_layout));
        float header = reader.documentStateHandler.gridViewPresenter.getRowHeaderWidth();
        // Model positions are scaled by zoom and offset by the header sizes. For example, a row
        // header of 40, a column at left 100 with width 80, and zoom 1 give x = 40 + (100 + 40) x
        // 1 = 180. Y is built the same way from the column header height, the row top and half the
        // row height.
        tap(grid, header + (sheet.getColumnLeft(col) + sheet.getColumnWidth(col) / 2) * sheet.getZoom(),
                reader.documentStateHandler.gridViewPresenter.getColLayoutHeight() + (sheet.getRowTop(row) + sheet.getRowHeight(row) / 2) * sheet.getZoom());
    }

    /** The image view over the grid that shows the image, or null. */
    private static OleView imageView(View view, Image image) {
        // Matches by identity with the given Image object, then searches children depth-first. It
        // answers the first match, or null.
        if (view instanceof OleView && ((OleView) view).getImageDetails() == image) return (OleView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            OleView found = imageView(((ViewGroup) view).getChildAt(i), image);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Depth-first search for the first view that implements TouchHandler, or null if none is
     * found.
     */
    private static View touchView(View view) {
        if (view instanceof TouchHandler) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = touchView(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Covers the status bar over a hidden row, switching sheets by tab, and the formula bar and
     * status bar for a cell and for a range.
     */
    @Test
    public void tappedSheetTabSwitchesSheetAndFormulaBarShowsTheSelectedCell() throws Exception {
        ReaderActivity reader = open();
        // over a hidden row the status bar counts the shown cells only (apple, site, 5)
        View bar = reader.findViewById(R.id.quick_functions_bar);
        // Selects A1:B3, zero-based rows 0 to 2 and columns 0 to 1. The collapsed row holding 100
        // is skipped, which leaves apple, site and 5. Only 5 is a number, so the sum is 5, and the
        // count of non-empty cells is 3.
        reader.documentStateHandler.gridViewManager.goToRng(cellsOf("Notes", 1).getAssociatedName(), new RangeImpl<>(0, 0, 2, 1), true, false);
        SignedInUser.waitFor("the shown cells' sum and count", () -> "5".contentEquals(((TextView) bar.findViewWithTag("view_1_1")).getText())
                && "3".contentEquals(((TextView) bar.findViewWithTag("view_5_5")).getText()) ? true : null);
        RecyclerView tabs = reader.findViewById(R.id.rv_sheet_tabs);
        // Finds the tab by its shown text, then taps the centre of its item view, so the tap goes
        // through the tab list's own touch handling.
        View tab = tabs.findContainingItemView(SignedInUser.shown(tabs, "Prices"));
        tap(tabs, tab.getLeft() + tab.getWidth() / 2f, tab.getTop() + tab.getHeight() / 2f);
        Sheet prices = cellsOf("Prices", 1);
        idle(500);

        TextView formulaBar = reader.findViewById(R.id.formulaView);
        // once its cells are in, the bar shows the switched sheet's active cell, A1
        SignedInUser.waitFor("A1 in the formula bar", () -> "2".contentEquals(formulaBar.getText()) ? true : null);
        // B1 is row 0, column 1. Its active range should then be the single cell (0, 1, 0, 1).
        tapCell(reader, prices, 1);
        assertEquals(new RangeImpl<>(0, 1, 0, 1).toString(), prices.getActiveInfo().getActiveCellRange().toString());
        // The bar shows the formula, not the cached value 6. The package's "of:=[.A1]*3" is shown
        // as "=A1*3".
        assertEquals("=A1*3", formulaBar.getText().toString());
        // a range shows its active cell's content
        reader.documentStateHandler.gridViewManager.goToRng(prices.getAssociatedName(), new RangeImpl<>(0, 0, 0, 1), true, false);
        // For the range A1:B1 the active cell stays A1, so the bar shows 2. The sum is 2 + 6 = 8
        // and the count is 2.
        idle(200);
        assertEquals("2", formulaBar.getText().toString());
        // the status bar shows the range's sum and count
        SignedInUser.waitFor("the range's sum and count", () -> "2".contentEquals(((TextView) bar.findViewWithTag("view_5_5")).getText())
                && "8".contentEquals(((TextView) bar.findViewWithTag("view_1_1")).getText()) ? true : null);
        // Asserted again after the wait so that a failure reports the actual texts, where the wait
        // would only time out.
        assertEquals("8", ((TextView) bar.findViewWithTag("view_1_1")).getText().toString());
        assertEquals("2", ((TextView) bar.findViewWithTag("view_5_5")).getText().toString());
    }

    /**
     * Native graphics mode is used so text is measured as drawn, which the link menu's position
     * and size depend on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cellNoteAndLinkOfTheDocumentShowOnTap() throws Exception {
        ReaderActivity reader = open();
        Sheet notes = cellsOf("Notes", 1);
        // The first tap selects A1. The second tap on the selected cell brings up the cell menu
        // whose "Show note" item the test then taps.
        tapCell(reader, notes, 0);
        tapCell(reader, notes, 0);
        SignedInUser.tap(SignedInUser.shown(reader.getWindow().getDecorView(), "Show note"));
        idle(500);
        // The note dialog is found through its fragment tag. Its title is the cell reference and
        // its content is the note's text, trimmed of surrounding whitespace.
        Dialog note = ((DialogFragment) reader.getSupportFragmentManager().findFragmentByTag("VIEW_NOTE")).getDialog();
        assertTrue(note.isShowing());
        assertEquals("A1", ((TextView) note.findViewById(R.id.tv_note_title)).getText().toString());
        assertEquals("Check this", ((TextView) note.findViewById(R.id.tv_note_content)).getText().toString().trim());

        // B1 holds a link, so a single tap shows the link menu with its address.
        tapCell(reader, notes, 1);
        assertTrue(reader.findViewById(R.id.open_link_context_menu).isShown());
        assertEquals("https://example.com/", ((TextView) reader.findViewById(R.id.link)).getText().toString());
        // the link menu of a cell in the last column and row the grid shows lies within the grid (its text measured as drawn)
        tapCell(reader, notes, 3);
        assertLinkMenuWithinTheGrid(reader);
        // Row index 17 at column 0 is A18, the LINK cell in the last row the screen shows.
        tapCell(reader, notes, 17, 0);
        assertLinkMenuWithinTheGrid(reader);
    }

    /**
     * Checks that the menu is shown, that it shows the D1/A18 address, and that no part of it is
     * clipped.
     */
    private static void assertLinkMenuWithinTheGrid(ReaderActivity reader) {
        View menu = reader.findViewById(R.id.open_link_context_menu);
        assertTrue(menu.isShown());
        assertEquals("https://example.com/docs", ((TextView) reader.findViewById(R.id.link)).getText().toString());
        android.graphics.Rect shown = new android.graphics.Rect();
        assertTrue(menu.getGlobalVisibleRect(shown));
        // The visible rect equals the full size only when nothing of the menu is cut off by its
        // parents or the window.
        assertEquals(menu.getWidth() + "x" + menu.getHeight(), shown.width() + "x" + shown.height());
    }

    /** The comment's owner, cell, wrapped text and Like each take room of their own. */
    private static void assertRowShowsEachPart(View row) {
        // Compares positions and measured widths after layout, so the row must already be laid out
        // on screen.
        View owner = row.findViewById(R.id.comment_owner_name), range = row.findViewById(R.id.comment_range);
        TextView text = row.findViewById(R.id.main_comment), likes = row.findViewById(R.id.detailed_no_of_likes);
        // The owner ends left of where the cell label starts, so the two do not overlap. More than
        // one line means the long text wraps and is not cut to one line.
        assertTrue(owner.getRight() < range.getLeft() && text.getLineCount() > 1);
        // The likes label must be at least as wide as its text measured with its own paint, so the
        // text is not truncated.
        assertTrue(likes.getText().length() > 0 && likes.getWidth() >= likes.getPaint().measureText(likes.getText().toString()));
    }

    /**
     * Native graphics mode is needed for the wrap and width checks that assertRowShowsEachPart
     * makes.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void overflowMenuOffersCommentsOnAFileTheUserMayCommentOn() throws Exception {
        // Long enough to wrap in the comment row. Setting it before open makes open post it to B3.
        discussion = "Is this ripe? It looked green on one side when the box came in this morning";
        ReaderActivity reader = open();
        pick(reader, R.string.option_comments_label);
        // the document's discussion is listed with its text and owner; a tap opens it and selects its cell
        RecyclerView list = reader.findViewById(R.id.comments_recycler_view);
        // Waits for a row showing the discussion's text, then takes the whole item view that holds
        // that text.
        View row = list.findContainingItemView(SignedInUser.waitFor("the discussion", () -> SignedInUser.shown(list, discussion)));
        assertEquals(LocalServer.SEED_USER_NAME, ((TextView) row.findViewById(R.id.comment_owner_name)).getText().toString());
        assertRowShowsEachPart(row);
        // Tapping the row's centre opens the discussion. The pager then reads "1 of 1", since the
        // book has one discussion.
        tap(list, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
        assertEquals("1 " + reader.getString(R.string.of_label) + " 1", ((TextView) reader.findViewById(R.id.comment_page_number)).getText().toString());
        assertRowShowsEachPart(list.findContainingItemView(SignedInUser.shown(list, discussion)));
        // Opening the discussion selects its cell, zero-based (2, 1), which is B3.
        assertEquals(new RangeImpl<>(2, 1, 2, 1).toString(), cellsOf("Notes", 1).getActiveInfo().getActiveCellRange().toString());
        assertTrue(reader.documentStateHandler.commentsPresenter.isShown());
        // its Close brings the app bar back, as Back does
        SignedInUser.touch(reader.findViewById(R.id.comment_close));
        idle(500);
        assertTrue(reader.findViewById(R.id.more_options_touch).isShown());
    }

    /**
     * Checks that the comment-received flag in the shared model state follows each response and
     * does not stay set from an earlier one.
     */
    @Test
    public void aCommentResponseShownOnceIsNotReportedByTheNextResponse() throws Exception {
        ReaderActivity reader = open();
        // Takes the same ResponseManager the reader uses, from the view model container scoped to
        // the reader.
        ResponseManager responses = new ViewModelProvider(reader).get(ReaderViewModelContainer.class).getViewModelComponent().responseManager();
        String rid = ZSheetContainer.getWorkbook(id).getResourceId();
        // A comment entry in the numeric-key format the manager reads, anchored to the first
        // sheet's A1.
        JSONObject comment = new JSONObject().put("272", "d9").put("277", "Ann").put("273", "20000002").put("276", true)
                .put("86", new JSONArray("[[\"0#\",0,0,0,0]]")).put("274", "Check this").put("281", "active");
        // The first response carries the comment block under the workbook's resource id.
        // Afterwards the shared flag must be set.
        responses.executeResponseAndNotifyCallbacks(ZSheetContainer.getWorkbook(id), new JSONObject().put("23", new JSONObject().put(rid, new JSONObject()
                .put("3", new JSONObject().put("97", "rsid-1")).put("246", new JSONObject().put("76", new JSONArray().put(comment))))).toString(), false, null);
        assertTrue(ModelState.Companion.getInstance().isOnCommentResponseReceived());
        idle(300);
        // The second response has the same shape but no comment block. The flag must be cleared,
        // or a comment already shown would be reported again.
        responses.executeResponseAndNotifyCallbacks(ZSheetContainer.getWorkbook(id), new JSONObject().put("23", new JSONObject().put(rid,
                new JSONObject().put("3", new JSONObject()))).toString(), false, null);
        assertFalse(ModelState.Companion.getInstance().isOnCommentResponseReceived());
    }

    /**
     * The PageScript shadow records every URL the chart's WebView loads, including javascript:
     * calls, since no script runs in the test.
     */
    @Test
    @Config(shadows = PageScript.class)
    public void chartOfTheDocumentIsHandedToTheChartPageWithItsData() throws Exception {
        ReaderActivity reader = open(SALES, "Sales");
        // the document's chart, as the server's chart part gives it, over the grid
        Sheet sales = cellsOf("Sales", 1);
        // One chart is expected, built from the package's "Object 1" part.
        assertEquals(1, sales.getChartList().size());
        // The chart's OleView is the first one in the window with chart data.
        OleView view = chartView(reader.getWindow().getDecorView());
        WebView page = view.chartViewAsWebView();
        // the page the reader copied from its asset
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().endsWith("/Chart.html"));
        // The reader writes Chart.html into its files directory and loads it from there. The
        // file's text must contain the LoadChart entry point the later calls use.
        assertTrue(new String(Files.readAllBytes(new File(reader.getFilesDir(), "Chart.html").toPath()), StandardCharsets.UTF_8).contains("LoadChart"));
        // the loaded page tells the reader through its script interface, and is handed the chart
        PageScript.calls.clear();
        ((OleView.ChartInterface) shadowOf(page).getJavascriptInterface("Android")).postMessage("loaded");
        // Simulates the page calling back through the "Android" interface the reader added. The
        // reader answers with script calls, recorded in order.
        idle(200);
        // Index 0 assigns the id, index 1 loads the chart, and index 2 zooms.
        assertEquals("javascript:ZSChart.Action.AssignChartId('1')", PageScript.calls.get(0));
        String load = PageScript.calls.get(1);
        assertTrue(load, load.startsWith("javascript:ZSChart.Action.LoadChart(1,{"));
        // The chart JSON is cut from the first '{' to the last '}', which drops the id argument
        // and the closing parenthesis.
        JSONObject handed = new JSONObject(load.substring(load.indexOf('{'), load.lastIndexOf('}') + 1));
        assertEquals("XYLINE", handed.getString("type"));
        assertEquals("Sales.A1:B3", handed.getString("dataRange"));
        JSONObject series = handed.getJSONObject("co").getJSONArray("series").getJSONObject(0);
        assertEquals("Price", series.getString("name"));
        // The series values come from B2:B3, which is 2 and 6, and the series name from B1. The
        // zero delta demands exact values.
        assertEquals(2, series.getJSONArray("data").getDouble(0), 0);
        assertEquals(6, series.getJSONArray("data").getDouble(1), 0);
        // Categories come from the label column, A2:A3.
        assertEquals("[\"apple\",\"pear\"]", handed.getJSONObject("co").getJSONObject("xAxis").getJSONArray("categories").toString());
        assertTrue(PageScript.calls.get(2), PageScript.calls.get(2).startsWith("javascript:ZSChart.Action.Zoom("));
        // an edit of the chart by a collaborator (107) reloads it in the page
        PageScript.calls.clear();
        // "107" and "1" are passed as the edit's arguments for the chart with id 1.
        reader.documentStateHandler.olePresenter.onChartEdited(sales.getAssociatedName(), new String[]{"107", "1"});
        // After the edit, the reload's LoadChart is the second recorded call.
        assertTrue(PageScript.calls.toString(), PageScript.calls.get(1).startsWith("javascript:ZSChart.Action.LoadChart(1,{"));
    }

    /** The script calls a WebView's page gets (the host runs no page script). */
    @Implements(WebView.class)
    public static class PageScript extends ShadowWebView {
        /**
         * Static and shared by every WebView and every test, so callers clear it before the calls
         * they want to read.
         */
        static final List<String> calls = new ArrayList<>();

        @Implementation
        protected void loadUrl(String url) {
            calls.add(url);
            // Calling super keeps the shadow's own bookkeeping, such as getLastLoadedUrl, which
            // the chart test also reads.
            super.loadUrl(url);
        }
    }

    /** The chart view over the grid, or null. */
    private static OleView chartView(View view) {
        // Depth-first search for the first OleView whose chart data is set, or null.
        if (view instanceof OleView && ((OleView) view).getChartData() != null) return (OleView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            OleView found = chartView(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /**
     * The frame at 0.1in, 0in must be anchored at row 0, column 0. Its picture must be fetched
     * from the server with the same bytes that were put in the package.
     */
    @Test
    public void imageOfTheDocumentStandsOverItsCells() throws Exception {
        ReaderActivity reader = open(TREND, "Trend");
        Sheet trend = cellsOf("Trend", 2);
        // The one frame in TREND gives the one image.
        assertEquals(1, trend.getImages().size());
        Image image = trend.getImages().get(0);
        assertEquals(0, image.getStartRow());
        assertEquals(0, image.getStartCol());
        assertTrue(image.getUrl().endsWith("/Pictures/dot.png"));
        assertTrue(imageView(reader.getWindow().getDecorView(), image).isShown());
        // the document's picture, loaded from where the image links to
        assertNotNull(SignedInUser.waitFor("the picture", image::getImageResource));
        // Reads the picture from the image's own URL and compares it byte for byte with the PNG
        // that open wrote into the package.
        try (InputStream picture = new URL(image.getUrl()).openStream()) {
            assertArrayEquals(dot, picture.readAllBytes());
        }
    }

    /**
     * Two frames link the same Pictures/dot.png. Each image must get its own resource.
     */
    @Test
    public void twoImagesOfOnePictureBothLoad() throws Exception {
        // Inserts a second frame right after the first, at y 0.6in, with z-index 1.
        open(TREND.replace("</draw:frame>", "</draw:frame><draw:frame draw:name=\"Dot2\" draw:z-index=\"1\" svg:width=\"1in\""
                + " svg:height=\"0.5in\" svg:x=\"0.1in\" svg:y=\"0.6in\"><draw:image xlink:href=\"Pictures/dot.png\" xlink:type=\"simple\""
                + " xlink:show=\"embed\" xlink:actuate=\"onLoad\"/></draw:frame>"), "Trend");
        List<Image> images = cellsOf("Trend", 2).getImages();
        assertEquals(2, images.size());
        // Waits on each image in turn. A wait answers only when that image's resource is non-null.
        for (Image image : images) assertNotNull(SignedInUser.waitFor("the picture", image::getImageResource));
    }

    @Test
    public void sparklineOfTheDocumentIsDrawnFromItsSourceCells() throws Exception {
        // the book's sparkline in C1, and one more in C2 whose source is relative: A1:B1 as seen from C2
        ReaderActivity reader = open(TREND.replace("</table:table-row><calcext:Sparklines>", "</table:table-row><table:table-row>"
                + "<table:table-cell table:number-columns-repeated=\"2\"/><table:table-cell office:value-type=\"string\"><text:p>up</text:p>"
                + "</table:table-cell></table:table-row><calcext:Sparklines>").replace("</calcext:SparklinesGroup>",
                "<calcext:Sparkline calcext:source=\"A1:B1\" calcext:destination=\"C2\" calcext:orientation=\"horizontal\"/></calcext:SparklinesGroup>"), "Trend");
        // The wait is on column 2 because C1 holds the text "trend".
        Sheet trend = cellsOf("Trend", 2);
        assertEquals("line", trend.getSparklineProperty(0, 2).getSparklineType());
        CellContent cell = reader.documentStateHandler.gridViewPresenter.gridMetaData.getCellContent(0, 2);
        assertTrue(cell.containsSparkline());
        // the number in A1, with no alignment set, stands at the right (as offline)
        assertEquals("topright", reader.documentStateHandler.gridViewPresenter.gridMetaData.getCellContent(0, 0).getAlign());
        // C1's data is A1 and B1, which is 1 and 4. C2's relative source must resolve to the same
        // two cells, so its data is the same.
        assertEquals("[1.0, 4.0]", cell.getSparklineProperty().getData().getFirst().toString());
        assertEquals("[1.0, 4.0]", reader.documentStateHandler.gridViewPresenter.gridMetaData.getCellContent(1, 2)
                .getSparklineProperty().getData().getFirst().toString());
        // column C's fill runs on below the used rows, and B's cells there stay unfilled
        assertEquals("#ffff00", reader.documentStateHandler.gridViewPresenter.gridMetaData.getCellContent(5, 2).getBackgroundColor());
        // Row index 5, C6, lies below both used rows. It still takes column C's default style,
        // while column B, which declares no style, has none.
        assertNotEquals("#ffff00", reader.documentStateHandler.gridViewPresenter.gridMetaData.getCellContent(5, 1).getBackgroundColor());
    }

    /**
     * The first search finds B1's text. The second searches for text that the default book does
     * not contain.
     */
    @Test
    public void findMovesToTheMatchingCellOnlineOrSaysNoneMatches() throws Exception {
        ReaderActivity reader = open();
        // Sets the find box directly and presses next, the same path a user's typing and tap would
        // take.
        reader.documentStateHandler.searchView.findEditText.setText("site");
        reader.findViewById(R.id.findNext).performClick();
        // The match in B1 shows as an active cell at column 1. The test waits for that, since the
        // search may go through the server.
        Sheet notes = SignedInUser.waitFor("the match", () -> {
            Sheet s = ZSheetContainer.getWorkbook(id).getActiveSheet();
            return s.getActiveInfo().getActiveCellRange().getStartCol() == 1 ? s : null;
        });
        assertEquals(new RangeImpl<>(0, 1, 0, 1).toString(), notes.getActiveInfo().getActiveCellRange().toString());

        reader.documentStateHandler.searchView.findEditText.setText("pear");
        reader.findViewById(R.id.findNext).performClick();
        // A miss shows a dialog tagged "cannot_find_search" with the matching string resource.
        DialogFragment none = SignedInUser.waitFor("no match", () -> (DialogFragment) reader.getSupportFragmentManager().findFragmentByTag("cannot_find_search"));
        assertEquals(reader.getString(R.string.cannot_find_search), ((TextView) none.getDialog().findViewById(android.R.id.message)).getText().toString());
    }

    /** Opens the app bar's overflow menu and taps its item with the label. */
    private static void pick(ReaderActivity reader, int label) {
        // The overflow button is tapped and given time to show its menu. The item is then found by
        // its label's text inside the app bar menu.
        SignedInUser.tap(reader.findViewById(R.id.more_options_touch));
        idle(500);
        SignedInUser.tap(SignedInUser.shown(reader.documentStateHandler.toolbarView.appbarMenuView, reader.getString(label)));
        idle(500);
    }

    /** The text of the zip's entry of that name, else null. */
    private static String entry(InputStream zipped, String name) throws Exception {
        // Reads entries in order and returns the first one whose name matches, or null after the
        // last. Closing the zip stream closes the stream that was passed in.
        try (ZipInputStream zip = new ZipInputStream(zipped)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                if (e.getName().equals(name)) return new String(zip.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    /**
     * Asks the server for the files in the user's private space and collects their ids from the
     * JSON "data" array.
     */
    private static Set<String> myFolder() throws Exception {
        Set<String> ids = new HashSet<>();
        for (JsonElement f : JsonParser.parseString(SignedInUser.get("files/" + LocalServer.PRIVATE_SPACE_ID + "/files"))
                .getAsJsonObject().getAsJsonArray("data")) {
            ids.add(f.getAsJsonObject().get("id").getAsString());
        }
        return ids;
    }

    /** Exports in the format of the dialog's row and fetches the download as the system's download manager does. */
    private HttpURLConnection export(ReaderActivity reader, int format) throws Exception {
        // a normal permission, granted when the app is installed
        shadowOf(reader.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        // Opens the export dialog from the menu. The dialog is found by its "Export" fragment tag.
        pick(reader, R.string.option_export_label);
        AlertDialog dialog = (AlertDialog) ((DialogFragment) reader.getSupportFragmentManager().findFragmentByTag("Export")).getDialog();
        SignedInUser.tap(dialog.findViewById(format));
        // The positive button starts the export, which the app hands to the system download
        // manager.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) reader.getSystemService(Context.DOWNLOAD_SERVICE));
        // Waits for a queued download whose path ends with the download endpoint for this file's
        // id. Other requests in the queue are skipped.
        ShadowDownloadManager.ShadowRequest request = SignedInUser.waitFor("the download request", () -> {
            for (int i = 0; i < downloads.getRequestCount(); i++) {
                ShadowDownloadManager.ShadowRequest r = shadowOf(downloads.getRequest(i));
                if (r.getUri().getPath().endsWith("/sheet/api/v2/download/" + id)) return r;
            }
            return null;
        });
        // with the request's headers
        HttpURLConnection c = (HttpURLConnection) new URL(request.getUri().toString()).openConnection();
        // The request's own headers are copied onto the connection so the server sees the same
        // credentials the download would send.
        for (Pair<String, String> h : request.getRequestHeaders()) c.setRequestProperty(h.first, h.second);
        assertEquals(200, c.getResponseCode());
        return c;
    }

    @Test
    public void exportAsExcelFromTheMenuDownloadsTheServersXlsxOfTheWorkbook() throws Exception {
        // Reads the downloaded xlsx as a zip and takes xl/workbook.xml, which must list both sheet
        // names.
        String book = entry(export(open(), R.id.export_excel_layout).getInputStream(), "xl/workbook.xml");
        assertTrue(book, book.contains("name=\"Notes\"") && book.contains("name=\"Prices\""));
    }

    @Test
    public void exportAsCsvDownloadsTheShownValuesOfTheSheetOnScreen() throws Exception {
        ReaderActivity reader = open();
        RecyclerView tabs = reader.findViewById(R.id.rv_sheet_tabs);
        View tab = tabs.findContainingItemView(SignedInUser.shown(tabs, "Prices"));
        // Switches to "Prices" by its tab first, since CSV export takes the sheet on screen.
        tap(tabs, tab.getLeft() + tab.getWidth() / 2f, tab.getTop() + tab.getHeight() / 2f);
        cellsOf("Prices", 1);
        idle(500);
        // Expects one line holding the shown values of A1 and B1, each quoted. B1 gives its value
        // 6, not its formula.
        assertEquals("\"2\",\"6\"\n", new String(export(reader, R.id.export_csv_layout).getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** Saves a copy from the menu and answers the new file's id in My Folder. */
    private String saveACopy(ReaderActivity reader) throws Exception {
        // Takes the folder's ids before the copy, so the new id is whatever appears afterwards.
        Set<String> before = myFolder();
        pick(reader, R.string.option_save_copy_label);
        return SignedInUser.waitFor("the copy in My Folder", () -> {
            Set<String> now = myFolder();
            now.removeAll(before);
            // If more than one new id appears, any one of them is answered.
            return now.isEmpty() ? null : now.iterator().next();
        });
    }

    @Test
    public void saveACopyFromTheMenuStoresTheServersCopyOfTheWorkbookInTheDrive() throws Exception {
        String copy = saveACopy(open());
        // The copy keeps the book's name, with an optional numbered suffix, such as "book.ods" or
        // "book (1).ods".
        assertTrue(SignedInUser.server.nameOf(copy), SignedInUser.server.nameOf(copy).matches("book( \\(\\d+\\))*\\.ods"));
        String content = entry(new ByteArrayInputStream(SignedInUser.server.contentOf(copy)), "content.xml");
        // The copy's content.xml must still hold the sheet "Notes" and its text "apple".
        assertTrue(content, content.contains("table:name=\"Notes\"") && content.contains("apple"));
    }

    @Test
    public void saveACopyOfACsvStoresItsValuesAsCsv() throws Exception {
        // The CSV opens with one sheet named after the file, "fruit". Its copy keeps the .csv
        // type, with an optional numbered suffix.
        String copy = saveACopy(open("fruit.csv", "pear,4\nplum,5\n".getBytes(StandardCharsets.UTF_8), "fruit"));
        assertTrue(SignedInUser.server.nameOf(copy), SignedInUser.server.nameOf(copy).matches("fruit( \\(\\d+\\))*\\.csv"));
        // The stored copy is the sheet's values, each one quoted, one line per row.
        assertEquals("\"pear\",\"4\"\n\"plum\",\"5\"\n", new String(SignedInUser.server.contentOf(copy), StandardCharsets.UTF_8));
    }

    @Test
    public void printFromTheMenuFetchesTheServersPdfOfTheWorkbookAndClosesItsWait() throws Exception {
        ReaderActivity reader = open();
        pick(reader, R.string.option_print_label);
        // Waits for exactly one non-empty file in PrintFiles. An empty or half-written file keeps
        // the wait going.
        File printed = SignedInUser.waitFor("the printed file", () -> {
            File[] files = new File(reader.getFilesDir(), "PrintFiles").listFiles();
            return files != null && files.length == 1 && files[0].length() > 0 ? files[0] : null;
        });
        // The wait fragment tagged "Task_Fragment" must be gone after the fetch, so the reader
        // does not stay blocked.
        SignedInUser.waitFor("the wait closed", () -> reader.getSupportFragmentManager().findFragmentByTag("Task_Fragment") == null ? true : null);
        // ISO-8859-1 maps each byte to one char, so the binary PDF reads without decoding errors.
        String pdf = new String(Files.readAllBytes(printed.toPath()), StandardCharsets.ISO_8859_1);
        // Text drawn with the Tj operator must include A1 of Notes and A1 of Prices, which shows
        // both sheets were rendered.
        assertTrue(pdf, pdf.startsWith("%PDF-") && pdf.contains("(apple) Tj") && pdf.contains("(2) Tj"));
    }
}
