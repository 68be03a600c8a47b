/*
 * Robolectric tests that attach a GridViewLayout of 800 by 600 pixels to an activity and give it
 * fixed-size metadata. They feed its touch layer hand-built MotionEvents and then read back the
 * main selection range or the vertical scroll. showGrid runs before each test and sets grid and
 * scale, which the helpers and the tap coordinates rely on. The main looper is idled after touches
 * so that work posted to the main thread runs before any assertion.
 */
package com.zoho.grid.android.zgridview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.zoho.grid.android.zgridview.data.CellContent;

import java.lang.reflect.Proxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The grid view as the sheet viewer uses it: metadata in, touches on its touch layer, the main
 * selection box follows the tapped cell, a drag scrolls the sheet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GridViewLayoutTest {

    /**
     * These are sizes in sheet units; tap points add the header sizes as they are but multiply
     * cell sizes by scale.
     */
    private static final float HEADER_WIDTH = 40f;
    private static final float HEADER_HEIGHT = 20f;
    private static final float ROW_HEIGHT = 20f;
    private static final float COL_WIDTH = 80f;

    /** A sheet of 1000 x 100 cells of one size, no content. */
    private static final class FixedSizeSheet implements GridMetaData {
        /**
         * Every row and column has the same size, so getRowTop and getColLeft are plain products
         * and the two position lookups invert them by integer division, e.g. scrollLeft 170 gives
         * 170 / 80 = 2.125, column 2.
         */
        @Override public int getRowCount() { return 1000; }
        @Override public int getColCount() { return 100; }
        @Override public String getRowHeaderText(int row) { return String.valueOf(row + 1); }
        @Override public float getRowHeight(int row) { return ROW_HEIGHT; }
        /**
         * Header letters wrap every 26 columns, so column 26 reads A again.
         */
        @Override public String getColHeaderText(int col) { return String.valueOf((char) ('A' + col % 26)); }
        @Override public float getColWidth(int col) { return COL_WIDTH; }
        @Override public CellContent getCellContent(int row, int col) { return null; }
        @Override public float getRowHeaderWidth() { return HEADER_WIDTH; }
        @Override public float getColHeaderHeight() { return HEADER_HEIGHT; }
        @Override public boolean renderRtl() { return false; }
        @Override public int getFreezeRows() { return 0; }
        @Override public int getFreezeColumns() { return 0; }
        @Override public boolean isColResizeable() { return false; }
        @Override public boolean isRowResizeable() { return false; }
        @Override public boolean isGridLineVisible() { return true; }
        @Override public float getRowTop(int row) { return row * ROW_HEIGHT; }
        @Override public float getColLeft(int col) { return col * COL_WIDTH; }
        @Override public int getColHeaderPosition(float scrollLeft) { return (int) (scrollLeft / COL_WIDTH); }
        @Override public int getRowHeaderPosition(float scrollTop) { return (int) (scrollTop / ROW_HEIGHT); }
        @Override public float getResizeToolTipTopMargin() { return 0f; }
        @Override public boolean drawSelectionBoxCircle() { return false; }
    }

    /**
     * Only row 0 is visible, as after a filter that matches no row, with the saved viewport on
     * rows 0 to 20. The grid asks about rows of the sheet only, never a negative one.
     */
    private static SheetGridMeta onlyFirstRowVisible() {
        // A dynamic proxy answers each SheetGridMeta call by method name, so no class has to
        // implement the whole interface.
        return (SheetGridMeta) Proxy.newProxyInstance(SheetGridMeta.class.getClassLoader(), new Class<?>[]{SheetGridMeta.class}, (proxy, method, args) -> {
            Object arg = args == null ? null : args[0];
            // Any Integer first argument below zero throws, which fails the test at the first
            // query for a negative row or column.
            if (arg instanceof Integer && (Integer) arg < 0) throw new IllegalArgumentException(method.getName() + "(" + arg + ")");
            switch (method.getName()) {
                // Row 0 is the only shown row: there is no next visible row from anywhere, and the
                // previous one is 0 from any row below it and -1 from row 0.
                case "isRowHidden": return (Integer) arg > 0;
                case "getNextVisibleRow": return -1;
                case "getPrevVisibleRow": return (Integer) arg > 0 ? 0 : -1;
                // Every column counts as visible, so its neighbours are one apart.
                case "getNextVisibleColumn": return (Integer) arg + 1;
                case "getPrevVisibleColumn": return (Integer) arg - 1;
                case "getZoom": return 1f;
                case "getViewportBoundaries": return new float[]{0, 0, 20, 5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 0, 0, 0, 0};
                case "getCachedViewportBoundaries": return new int[0];
            }
            // Any other method answers false, 0 or null, chosen by its return type.
            Class<?> type = method.getReturnType();
            return type == boolean.class ? false : type == int.class ? 0 : null;
        });
    }

    private GridViewLayout grid;
    /**
     * Device density times grid zoom turns sheet units into screen pixels for the second tap.
     */
    private float scale;

    @Before
    public void showGrid() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        grid = new GridViewLayout(activity);
        activity.setContentView(grid, new ViewGroup.LayoutParams(800, 600));
        grid.setData(new FixedSizeSheet(), null);
        // This runs what setData and layout posted to the main thread before a test touches the
        // grid.
        shadowOf(Looper.getMainLooper()).idle();
        scale = activity.getResources().getDisplayMetrics().density * grid.getZoom();
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        // The event skips view dispatch and hit testing and goes straight to the grid's touch
        // layer.
        grid.getTopViewOnTouchEvent(event);
        event.recycle();
    }

    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tappingACellSelectsIt() {
        // Five pixels past both headers lands in A1.
        tap(HEADER_WIDTH + 5, HEADER_HEIGHT + 5);
        assertArrayEquals(new int[]{0, 0, 0, 0}, grid.getMainSelectionBox().getSelectedRange());

        // With scale 1 the point is (40 + 200, 20 + 70). 200 / 80 = 2.5 gives column 2 and 70 / 20
        // = 3.5 gives row 3, so the range, row first, is {3, 2, 3, 2}. The half-cell offsets keep
        // the point inside the cell.
        tap(HEADER_WIDTH + 2.5f * COL_WIDTH * scale, HEADER_HEIGHT + 3.5f * ROW_HEIGHT * scale);
        assertArrayEquals(new int[]{3, 2, 3, 2}, grid.getMainSelectionBox().getSelectedRange());
    }

    @Test
    public void aSheetWithOnlyTheFirstRowVisibleStillSelectsIt() {
        grid.setData(new FixedSizeSheet(), onlyFirstRowVisible());
        // The grid is refreshed for the new metadata before the tap, so the tap is resolved
        // against the proxy's hidden rows.
        grid.updateGridOnDataChange();
        tap(HEADER_WIDTH + 5, HEADER_HEIGHT + 5);
        assertArrayEquals(new int[]{0, 0, 0, 0}, grid.getMainSelectionBox().getSelectedRange());
    }

    @Test
    public void draggingUpScrollsTheSheetDown() {
        float before = grid.getViewportBoundaries().getVerticalScroll();
        touch(MotionEvent.ACTION_DOWN, 300, 500);
        // Fifteen moves of 20 pixels follow the down at 500, from 480 up to 200, for 300 pixels of
        // upward travel.
        for (int y = 480; y >= 200; y -= 20) {
            touch(MotionEvent.ACTION_MOVE, 300, y);
        }
        touch(MotionEvent.ACTION_UP, 300, 200);
        // Runs what the drag posted before the scroll is read again.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(grid.getViewportBoundaries().getVerticalScroll() > before);
    }
}
