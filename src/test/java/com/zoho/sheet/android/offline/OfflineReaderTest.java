package com.zoho.sheet.android.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.zoho.sheet.android.data.workbook.range.RangeImpl;
import com.zoho.sheet.android.data.workbook.sheet.Sheet;
import com.zoho.sheet.android.integration.SheetReader;
import com.zoho.sheet.android.integration.SheetReaderMenu;
import com.zoho.sheet.android.integration.SheetReaderOffline;
import com.zoho.sheet.android.offline.task.FindOfflineTask;
import com.zoho.sheet.android.reader.ReaderOpenTest;
import com.zoho.sheet.android.reader.feature.statusbar.Function;
import com.zoho.sheet.android.reader.task.statusbar.QuickFunctionComputationTask;
import com.zoho.sheet.android.viewer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;

/**
 * D2, D3 and D4: a local CSV opened through SheetReaderOffline.openFilePath starts
 * OfflineReaderActivity, which parses it on the device with the engine; the offline find runs on
 * the engine's copy, and the status bar sums a selected range of it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OfflineReaderTest {

    /** Opens a small CSV as the host app would and runs the looper until its sheet is loaded. */
    private static OfflineReaderActivity openCsv() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SheetReader.INSTANCE.init(app, ReaderOpenTest.signedIn());
        File csv = new File(app.getFilesDir(), "sales.csv");
        try (FileWriter w = new FileWriter(csv)) {
            w.write("Item,Qty\nApple,3\nPear,5\n");
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SheetReaderOffline.INSTANCE.openFilePath(host, csv.getAbsolutePath(), false,
                Arrays.asList(SheetReaderMenu.SHARE, SheetReaderMenu.COPY));
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(OfflineReaderActivity.class.getName(), intent.getComponent().getClassName());

        OfflineReaderActivity reader = Robolectric.buildActivity(OfflineReaderActivity.class, intent).setup().get();
        for (int i = 0; i < 400 && reader.workbook.getActiveSheet() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return reader;
    }

    @Test
    public void localCsvOpensWithItsCells() throws Exception {
        OfflineReaderActivity reader = openCsv();
        Sheet sheet = reader.workbook.getActiveSheet();
        assertNotNull(sheet);
        assertEquals("sales", sheet.getName());
        assertEquals("Apple", sheet.getCellContent(1, 0).getDisplayValue());
        assertEquals("5", sheet.getCellContent(2, 1).getDisplayValue());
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

    @Test
    public void selectedRangeIsSummedInTheStatusBar() throws Exception {
        OfflineReaderActivity reader = openCsv();
        Sheet sheet = reader.workbook.getActiveSheet();
        reader.docLoadView.gridViewManager.goToRng(sheet.getAssociatedName(), new RangeImpl<>(1, 1, 2, 1), true, false);
        shadowOf(Looper.getMainLooper()).idle();

        QuickFunctionComputationTask sum = new ViewModelProvider(reader).get(OfflineViewModelContainer.class)
                .getViewModelComponent().functionBarViewModel().quickFunctionComputationTask;
        Function result = sum.getResult().getResult();
        assertEquals("8", result.getFunctionValue(Function.Type.SUM));
        // the first slot of the status bar shows the sum
        TextView shown = reader.getWindow().getDecorView().findViewWithTag("view_1_1");
        assertEquals("8", shown.getText().toString());
        assertEquals("2", result.getFunctionValue(Function.Type.COUNT));
    }
}
