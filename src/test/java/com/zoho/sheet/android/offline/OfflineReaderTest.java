package com.zoho.sheet.android.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.grid.android.zgridview.view.TouchHandler;
import com.zoho.sheet.android.data.workbook.range.RangeImpl;
import com.zoho.sheet.android.data.workbook.sheet.Sheet;
import com.zoho.sheet.android.data.workbook.style.CellStyle;
import com.zoho.sheet.android.integration.SheetReader;
import com.zoho.sheet.android.integration.SheetReaderMenu;
import com.zoho.sheet.android.integration.SheetReaderOffline;
import com.zoho.sheet.android.offline.task.FindOfflineTask;
import com.zoho.sheet.android.reader.ReaderOpenTest;
import com.zoho.sheet.android.reader.feature.grid.CellStyleUtil;
import com.zoho.sheet.android.reader.feature.statusbar.Function;
import com.zoho.sheet.android.reader.task.statusbar.QuickFunctionComputationTask;
import com.zoho.sheet.android.viewer.R;
import com.zoho.sheet.android.zscomponents.dialog.ZSAlertDialog;
import com.zoho.work.drive.utils.SignedInUser;
import com.zoho.work.drive.utils.zoho.ZohoSheetUtilsTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A local CSV opened through SheetReaderOffline.openFilePath starts
 * OfflineReaderActivity, which parses it on the device with the engine and draws its cells under
 * their headers; the offline find runs on
 * the engine's copy, and the status bar sums a range selected by touch; an ODS opened next shows its
 * own sheets' tabs; a file the engine can't read shows an error whose Close closes the reader.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OfflineReaderTest {

    /** Opens a small CSV as the host app would and runs the looper until its sheet is loaded. */
    private static OfflineReaderActivity openCsv() throws Exception {
        return open("sales.csv", "Item,Qty\nApple,3\nPear,5\n".getBytes(StandardCharsets.UTF_8));
    }

    /** The readers a test opened, closed after it as the system closes them, so none of them answers the next test's events. */
    private static final List<ActivityController<OfflineReaderActivity>> readers = new ArrayList<>();

    @After
    public void closeReaders() {
        for (ActivityController<OfflineReaderActivity> controller : readers) controller.pause().stop().destroy();
        readers.clear();
    }

    /** Opens the local file as the host app would and runs the looper until its sheet is loaded. */
    private static OfflineReaderActivity open(String name, byte[] content) throws Exception {
        OfflineReaderActivity reader = start(name, content);
        for (int i = 0; i < 400 && reader.workbook.getActiveSheet() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return reader;
    }

    /** Hands the local file to the offline reader as the host app would and starts the reader. */
    private static OfflineReaderActivity start(String name, byte[] content) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SheetReader.INSTANCE.init(app, ReaderOpenTest.signedIn());
        File file = new File(app.getFilesDir(), name);
        Files.write(file.toPath(), content);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SheetReaderOffline.INSTANCE.openFilePath(host, file.getAbsolutePath(), false,
                Arrays.asList(SheetReaderMenu.SHARE, SheetReaderMenu.COPY));
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(OfflineReaderActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<OfflineReaderActivity> controller = Robolectric.buildActivity(OfflineReaderActivity.class, intent);
        readers.add(controller);
        return controller.setup().get();
    }

    /**
     * An ODS of two sheets: "Costs" (Item, Qty, Due / Rent, 1350) and "Sales" (Month, Jan); its Default cell style is bold, centred
     * and 15pt; "Qty" and Costs' column C take "ce1", a style based on Default that sets only a yellow background
     * and a red text colour. Costs' three columns share the column style "co1" (2.8cm wide), and its first row
     * takes the row style "ro1" (1.1cm high, not of optimal height); its third row is hidden (collapse) and its
     * fourth hidden by a filter; a fourth column (D) is collapsed.
     */
    private static byte[] twoSheetOds() throws Exception {
        String ns = " xmlns:office=\"urn:oasis:names:tc:opendocument:xmlns:office:1.0\""
                + " xmlns:table=\"urn:oasis:names:tc:opendocument:xmlns:table:1.0\" xmlns:text=\"urn:oasis:names:tc:opendocument:xmlns:text:1.0\""
                + " xmlns:style=\"urn:oasis:names:tc:opendocument:xmlns:style:1.0\" xmlns:fo=\"urn:oasis:names:tc:opendocument:xmlns:xsl-fo-compatible:1.0\"";
        String cell = "<table:table-cell office:value-type=\"string\"><text:p>%s</text:p></table:table-cell>";
        String content = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><office:document-content" + ns + " office:version=\"1.2\"><office:automatic-styles><style:style style:name=\"ce1\" style:family=\"table-cell\" style:parent-style-name=\"Default\">"
                + "<style:table-cell-properties fo:background-color=\"#ffff00\"/><style:text-properties fo:color=\"#ff0000\"/></style:style>"
                + "<style:style style:name=\"co1\" style:family=\"table-column\"><style:table-column-properties style:column-width=\"2.8cm\"/></style:style>"
                + "<style:style style:name=\"ro1\" style:family=\"table-row\"><style:table-row-properties style:row-height=\"1.1cm\" style:use-optimal-row-height=\"false\"/></style:style>"
                + "</office:automatic-styles><office:body><office:spreadsheet>"
                + "<table:table table:name=\"Costs\"><table:table-column table:style-name=\"co1\" table:number-columns-repeated=\"2\"/>"
                + "<table:table-column table:style-name=\"co1\" table:default-cell-style-name=\"ce1\"/><table:table-column table:style-name=\"co1\" table:visibility=\"collapse\"/><table:table-row table:style-name=\"ro1\">" + String.format(cell, "Item")
                + "<table:table-cell table:style-name=\"ce1\" office:value-type=\"string\"><text:p>Qty</text:p></table:table-cell>" + String.format(cell, "Due") + "</table:table-row>"
                + "<table:table-row>" + String.format(cell, "Rent") + "<table:table-cell office:value-type=\"float\" office:value=\"1350\"><text:p>1350</text:p></table:table-cell></table:table-row>"
                + "<table:table-row table:visibility=\"collapse\">" + String.format(cell, "Hidden") + "</table:table-row>"
                + "<table:table-row table:visibility=\"filter\">" + String.format(cell, "Filtered") + "</table:table-row></table:table>"
                + "<table:table table:name=\"Sales\"><table:table-row>" + String.format(cell, "Month") + "</table:table-row><table:table-row>" + String.format(cell, "Jan")
                + "</table:table-row></table:table></office:spreadsheet></office:body></office:document-content>";
        ByteArrayOutputStream ods = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(ods)) {
            zip.putNextEntry(new ZipEntry("content.xml"));
            zip.write(content.getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("styles.xml"));
            zip.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?><office:document-styles" + ns + " office:version=\"1.2\"><office:styles><style:style style:name=\"Default\" style:family=\"table-cell\">"
                    + "<style:paragraph-properties fo:text-align=\"center\"/><style:text-properties fo:font-weight=\"bold\" fo:font-size=\"15pt\"/></style:style></office:styles></office:document-styles>").getBytes(StandardCharsets.UTF_8));
        }
        return ods.toByteArray();
    }

    @Test
    public void odsOpenedAfterACsvShowsItsOwnSheetTabs() throws Exception {
        openCsv();
        OfflineReaderActivity reader = open("book.ods", twoSheetOds());
        assertEquals("Costs", reader.workbook.getActiveSheet().getName());
        assertEquals(2, reader.workbook.getSheetList().size());
        // the tabs of both sheets
        RecyclerView tabs = reader.findViewById(R.id.rv_sheet_tabs);
        SignedInUser.waitFor("both sheet tabs", () -> SignedInUser.shown(tabs, "Costs") != null && SignedInUser.shown(tabs, "Sales") != null ? true : null);
    }

    @Test
    public void cellWithoutAStyleShowsTheWorkbooksDefaultStyle() throws Exception {
        OfflineReaderActivity reader = open("book.ods", twoSheetOds());
        Sheet sheet = reader.workbook.getActiveSheet();
        // "Rent" in A2 has no style of its own: the grid paints it in the Default style
        CellStyle style = CellStyleUtil.INSTANCE.getCellStyle(reader.workbook, sheet, sheet.getCellContent(1, 0), 1, 0);
        assertEquals("bold", style.getBold());
        assertEquals("center", style.getHorizontalAlign());
    }

    @Test
    public void cellsWhoseStyleSetsNoFontSizeShowTheDefaultStylesSize() throws Exception {
        OfflineReaderActivity reader = open("book.ods", twoSheetOds());
        Sheet sheet = reader.workbook.getActiveSheet();
        // "Qty" in B1 (its own ce1), "Due" in C1 and the empty C2 (their column's ce1): yellow, at Default's 15pt
        for (int[] at : new int[][]{{0, 1}, {0, 2}, {1, 2}}) {
            CellStyle style = CellStyleUtil.INSTANCE.getCellStyle(reader.workbook, sheet, sheet.getCellContent(at[0], at[1]), at[0], at[1]);
            assertEquals("#ffff00", style.getBackgroundColor());
            assertEquals("15pt", style.getFontSize());
        }
    }

    @Test
    public void rowsAndColumnsTakeTheFilesSizes() throws Exception {
        OfflineReaderActivity reader = open("book.ods", twoSheetOds());
        Sheet sheet = reader.workbook.getActiveSheet();
        // ro1's 1.1cm and co1's 2.8cm at the engine's 100 pixels an inch
        assertEquals(43f, sheet.getRowHeight(0), 0f);
        // the hidden and the filtered row are hidden, and the collapsed column D
        assertTrue(sheet.isColumnHidden(3));
        for (int row = 2; row <= 3; row++) {
            assertTrue(sheet.isRowHidden(row));
            assertEquals(0f, sheet.getRowHeight(row), 0f);
        }
        for (int col = 0; col < 3; col++) {
            assertEquals(110f, sheet.getColumnWidth(col), 0f);
        }
    }

    @Test
    public void localCsvOpensWithItsCells() throws Exception {
        OfflineReaderActivity reader = openCsv();
        Sheet sheet = reader.workbook.getActiveSheet();
        assertNotNull(sheet);
        assertEquals("sales", sheet.getName());
        assertEquals("Apple", sheet.getCellContent(1, 0).getDisplayValue());
        assertEquals("5", sheet.getCellContent(2, 1).getDisplayValue());
        // the grid sizes its rows from the file, shows the headers and draws "Apple" in A2
        View grid = reader.findViewById(R.id.gridview_layout);
        SignedInUser.waitFor("the grid's headers", () -> reader.docLoadView.gridViewPresenter.getRowHeaderWidth() > 0 && reader.docLoadView.gridViewPresenter.getColLayoutHeight() > 0 ? true : null);
        float left = reader.docLoadView.gridViewPresenter.getRowHeaderWidth();
        float top = reader.docLoadView.gridViewPresenter.getColLayoutHeight();
        assertTrue(left > 0 && top > 0 && sheet.getRowHeight(1) > 0);
        SignedInUser.waitFor("Apple drawn in A2", () -> ZohoSheetUtilsTest.darkPixels(grid, sheet, left, top, 1, 0) > 0 ? true : null);
        // with the cells drawn, the loading overlay is gone: a finger's first tap on B3 selects B3
        int[] at = new int[2];
        grid.getLocationInWindow(at);
        float x = at[0] + left + (sheet.getColumnLeft(1) + sheet.getColumnWidth(1) / 2) * sheet.getZoom();
        float y = at[1] + top + (sheet.getRowTop(2) + sheet.getRowHeight(2) / 2) * sheet.getZoom();
        touch(reader.getWindow().getDecorView(), x, y, x, y);
        assertEquals(new RangeImpl<>(2, 1, 2, 1).toString(), sheet.getActiveInfo().getActiveCellRange().toString());
        // a finger's drag up the grid shows its scroll thumb, whose handle shows another colour while the thumb is held
        touch(reader.getWindow().getDecorView(), x, at[1] + grid.getHeight() * 0.7f, x, at[1] + grid.getHeight() * 0.4f);
        ViewGroup thumb = null;
        for (int i = 0; i < ((ViewGroup) grid).getChildCount(); i++) {
            View child = ((ViewGroup) grid).getChildAt(i);
            if (child instanceof RelativeLayout && child.isShown() && child.getAlpha() == 1f) thumb = (ViewGroup) child;
        }
        int atRest = shownAt(thumb.getChildAt(0));
        thumb.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        reader.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + thumb.getWidth() / 4f, at[1] + thumb.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(atRest, shownAt(thumb.getChildAt(0)));
    }

    /** The colour the window shows at the middle of the view. */
    private static int shownAt(View view) {
        View root = view.getRootView();
        Bitmap shown = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shown));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return shown.getPixel(at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
    }

    @Test
    public void damagedFileShowsAnErrorWhoseCloseClosesTheReader() throws Exception {
        // a text file named .ods, which the engine can't read
        OfflineReaderActivity reader = start("broken.ods", "not a spreadsheet\n".getBytes(StandardCharsets.UTF_8));
        Dialog alert = SignedInUser.waitFor("the error", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() ? ShadowDialog.getLatestDialog() : null);
        View shown = alert.getWindow().getDecorView();
        assertNotNull(SignedInUser.shown(shown, reader.getString(R.string.document_corrupted_or_parsing_exception)));
        // a finger's tap on Close closes the reader, not only the alert
        SignedInUser.touch(SignedInUser.shown(shown, reader.getString(R.string.close)));
        assertFalse(alert.isShowing());
        assertTrue(reader.isFinishing());
    }

    @Test
    public void alertShownThroughTheReadersFragmentManagerShowsItsMessage() throws Exception {
        OfflineReaderActivity reader = openCsv();
        new ZSAlertDialog().setMessage("Saved").setPositiveActionLabel("OK").show(reader.getSupportFragmentManager(), "saved");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertNotNull(SignedInUser.shown(alert.getWindow().getDecorView(), "Saved"));
    }

    @Test
    public void backWhileTheFindBarIsOpenClosesOnlyTheBar() throws Exception {
        OfflineReaderActivity reader = openCsv();
        reader.offlineDocumentStateHandler.offlineSearchView.setSearchViewVisibility(true);
        shadowOf(Looper.getMainLooper()).idle();
        // a press of the back key closes the find bar and leaves the reader open
        reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, reader.findViewById(R.id.findAndReplaceLayout).getVisibility());
        assertFalse(reader.isFinishing());
    }

    @Test
    public void findNextFindsTheCellOffline() throws Exception {
        OfflineReaderActivity reader = openCsv();
        reader.offlineDocumentStateHandler.offlineSearchView.findEditText.setText("Pear");
        reader.findViewById(R.id.findNext).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        FindOfflineTask find = new ViewModelProvider(reader).get(OfflineViewModelContainer.class)
                .getViewModelComponent().offlineSearchViewModel().findOfflineTask;
        assertEquals(200, find.getResult().getRequestCode());
        assertEquals(2, find.getResult().getNewRow());
        assertEquals(0, find.getResult().getNewCol());
        assertEquals("sales", find.getResult().getSheetName());
        assertEquals(2, reader.workbook.getActiveSheet().getActiveInfo().getActiveRow());
    }

    /** The grid's touch layer. */
    private static View touchView(View view) {
        if (view instanceof TouchHandler) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = touchView(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** A finger's touch from x0, y0 to x1, y1 of the view (a tap when they are the same). */
    private static void touch(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 4 && (x0 != x1 || y0 != y1); i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    @Test
    public void selectedRangeIsSummedInTheStatusBar() throws Exception {
        OfflineReaderActivity reader = openCsv();
        Sheet sheet = reader.workbook.getActiveSheet();
        // as a user selects B2:B3: a tap on B2, then its selection's corner handle dragged to B3
        View grid = touchView(reader.findViewById(R.id.gridview_layout));
        float left = reader.docLoadView.gridViewPresenter.getRowHeaderWidth();
        float top = reader.docLoadView.gridViewPresenter.getColLayoutHeight();
        float zoom = sheet.getZoom();
        float right = left + (sheet.getColumnLeft(1) + sheet.getColumnWidth(1)) * zoom;
        float middle = left + (sheet.getColumnLeft(1) + sheet.getColumnWidth(1) / 2) * zoom;
        touch(grid, middle, top + (sheet.getRowTop(1) + sheet.getRowHeight(1) / 2) * zoom, middle, top + (sheet.getRowTop(1) + sheet.getRowHeight(1) / 2) * zoom);
        touch(grid, right, top + sheet.getRowTop(2) * zoom, middle, top + (sheet.getRowTop(2) + sheet.getRowHeight(2) / 2) * zoom);
        assertEquals(new RangeImpl<>(1, 1, 2, 1).toString(), sheet.getActiveInfo().getActiveRange().toString());

        QuickFunctionComputationTask sum = new ViewModelProvider(reader).get(OfflineViewModelContainer.class)
                .getViewModelComponent().functionBarViewModel().quickFunctionComputationTask;
        Function result = sum.getResult().getResult();
        assertEquals("8", result.getFunctionValue(Function.Type.SUM));
        // the first slot of the status bar shows the sum
        TextView shown = reader.getWindow().getDecorView().findViewWithTag("view_1_1");
        assertEquals("8", shown.getText().toString());
        assertEquals("2", result.getFunctionValue(Function.Type.COUNT));
        // its last item reads on one line (the bar scrolls sideways), not one letter a line
        TextView last = reader.getWindow().getDecorView().findViewWithTag("view_6");
        assertEquals("Count numbers : ", last.getText().toString());
        assertEquals(1, last.getLineCount());
    }
}
