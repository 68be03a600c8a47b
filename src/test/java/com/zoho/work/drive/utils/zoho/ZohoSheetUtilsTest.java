package com.zoho.work.drive.utils.zoho;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.zoho.grid.android.zgridview.GridViewLayout;
import com.zoho.sheet.android.data.workbook.sheet.Sheet;
import com.zoho.sheet.android.reader.ReaderActivity;
import com.zoho.sheet.android.reader.data.ZSheetContainer;
import com.zoho.sheet.android.viewer.R;
import com.zoho.work.drive.module.main.MainActivity;
import com.zoho.work.drive.module.viewer.ViewerActivity;
import com.zoho.work.drive.utils.SignedInUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.charset.StandardCharsets;

import localserver.SheetServer;

/**
 * A spreadsheet stored on the server, tapped in My Folder, opens in the viewer, which hands it
 * to ZohoSheetUtils.openZohoSheet: the reader starts and loads it from the spreadsheet server; the
 * sheet holds the file's cells, and the grid's view takes in the rows that hold them and draws
 * them under their headers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZohoSheetUtilsTest {

    @Test
    public void aSpreadsheetTappedInMyFolderOpensInTheReaderWithItsCells() throws Exception {
        Application app = SignedInUser.startBehindLicenceCheck();
        SheetServer.register(SignedInUser.server, app);
        String id = SignedInUser.upload("sales.csv", "Item,Qty\nApple,3\nPear,5\n".getBytes(StandardCharsets.UTF_8));
        MainActivity main = SignedInUser.startMainAsAfterFirstSignIn();
        SignedInUser.tap(SignedInUser.waitFor("the sales.csv row", () -> SignedInUser.shown(main.getWindow().getDecorView(), "sales.csv")));
        Intent view = SignedInUser.waitFor("the viewer", () -> shadowOf(main).getNextStartedActivity());
        assertEquals(ViewerActivity.class.getName(), view.getComponent().getClassName());
        ViewerActivity viewer = Robolectric.buildActivity(ViewerActivity.class, view).setup().get();
        Intent intent = SignedInUser.waitFor("the reader", () -> shadowOf(viewer).getNextStartedActivity());
        assertEquals(ReaderActivity.class.getName(), intent.getComponent().getClassName());

        ReaderActivity reader = Robolectric.buildActivity(ReaderActivity.class, intent).setup().get();
        Sheet sheet = SignedInUser.waitFor("the sheet's cells", () -> {
            try {
                Sheet s = ZSheetContainer.getWorkbook(id).getActiveSheet();
                return s != null && s.getCellContent(2, 1) != null && s.getCellContent(2, 1).getDisplayValue() != null ? s : null;
            } catch (Exception notYet) {
                return null;
            }
        });
        assertEquals("Apple", sheet.getCellContent(1, 0).getDisplayValue());
        assertEquals("5", sheet.getCellContent(2, 1).getDisplayValue());
        // the grid's view reaches from the first row past the file's last one
        GridViewLayout grid = reader.findViewById(R.id.gridview_layout);
        assertEquals(0, grid.getViewportBoundaries().getStartRow());
        assertTrue(grid.getViewportBoundaries().getEndRow() >= 2);
        // it shows the row and column headers, and draws the text of A2 ("Apple") in its cell
        float left = reader.documentStateHandler.gridViewPresenter.getRowHeaderWidth();
        float top = reader.documentStateHandler.gridViewPresenter.getColLayoutHeight();
        assertTrue(left > 0 && top > 0);
        SignedInUser.waitFor("Apple drawn in A2", () -> darkPixels(grid, sheet, left, top, 1, 0) > 0 ? true : null);
        // the workbook's settings show the grid, so the sheet draws its grid lines
        assertTrue(sheet.isGridlineVisible());
    }

    /** The dark pixels that the grid draws inside the cell (a few pixels in from its borders). */
    public static int darkPixels(View grid, Sheet sheet, float left, float top, int row, int col) {
        Bitmap shown = Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888);
        grid.draw(new Canvas(shown));
        float zoom = sheet.getZoom();
        int dark = 0;
        for (int x = (int) (left + sheet.getColumnLeft(col) * zoom) + 4; x < left + (sheet.getColumnLeft(col) + sheet.getColumnWidth(col)) * zoom - 4; x++) {
            for (int y = (int) (top + sheet.getRowTop(row) * zoom) + 4; y < top + (sheet.getRowTop(row) + sheet.getRowHeight(row)) * zoom - 4; y++) {
                int c = shown.getPixel(x, y);
                dark += Color.red(c) + Color.green(c) + Color.blue(c) < 300 ? 1 : 0;
            }
        }
        return dark;
    }
}
