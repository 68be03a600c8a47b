package com.zoho.work.drive.utils.zoho;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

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

import java.nio.charset.StandardCharsets;

import localserver.SheetServer;

/**
 * D1: a spreadsheet stored on the server, tapped in My Folder, opens in the viewer, which hands it
 * to ZohoSheetUtils.openZohoSheet: the reader starts and loads it from the spreadsheet server; the
 * sheet holds the file's cells, and the grid's view takes in the rows that hold them.
 */
@RunWith(RobolectricTestRunner.class)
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
    }
}
