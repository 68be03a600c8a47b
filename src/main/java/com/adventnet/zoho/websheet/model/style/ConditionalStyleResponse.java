/*
 * Collects what a sheet's conditional formats give each cell of a rectangular area into a map
 * keyed by row and column. getConditionalStyles goes through the sheet's conditional-style uid
 * list in order and uses each uid's position as its priority. It skips entries that are missing,
 * invalid or without a range, and clips each of the format's ranges to the area. For every cell
 * inside, it hands the shared result map to the format's updateConditionalStyle, which fills in
 * the per-cell ConditionalStyleCellStyles record.
 */
package com.adventnet.zoho.websheet.model.style;

import com.adventnet.zoho.websheet.model.ConditionalFormatEntry;
import com.adventnet.zoho.websheet.model.ConditionalStyle;
import com.adventnet.zoho.websheet.model.ConditionalStyleObject;
import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.ReadOnlyCell;
import com.adventnet.zoho.websheet.model.Sheet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The conditional formats' results for the cells of an area: per cell the style, data bar, icon
 * and colour that the sheet's rules give, the first rule in the sheet's rule order winning.
 */
public class ConditionalStyleResponse {

    /** A cell's place, the key of the result map. */
    public static class CellObject {

        private final int rowIndex;
        private final int colIndex;

        public CellObject(int rowIndex, int colIndex) {
            this.rowIndex = rowIndex;
            this.colIndex = colIndex;
        }

        @Override
        public boolean equals(Object o) {
            // Equality is by value, so a CellObject built later for the same row and column finds
            // the same map entry.
            return o instanceof CellObject && ((CellObject) o).rowIndex == rowIndex && ((CellObject) o).colIndex == colIndex;
        }

        @Override
        public int hashCode() {
            // Hashes the same two indices that equals compares, as a HashMap key requires.
            return Objects.hash(rowIndex, colIndex);
        }
    }

    /** What the conditional formats give one cell. */
    public static class ConditionalStyleCellStyles {

        private CellStyle cellStyle;
        /**
         * Final and exposed through its getter, so entries are added to this list in place.
         */
        private final List<CellStyleHolder> cellStylesHolder = new ArrayList<>();
        private ConditionalFormatEntry.DataBarObj databar;
        private ConditionalFormatEntry.IconSetObj icon;
        /**
         * Set only together with the icon through setIcon.
         */
        private boolean defaultIconSize;
        private String colorScale;

        public CellStyle getCellStyle() {
            return cellStyle;
        }

        public void setCellStyle(CellStyle cellStyle) {
            this.cellStyle = cellStyle;
        }

        public List<CellStyleHolder> getCellStylesHolder() {
            return cellStylesHolder;
        }

        /**
         * This check and the icon and colour-scale checks below test only for null.
         */
        public boolean isDataBarExists() {
            return databar != null;
        }

        public void setDatabar(ConditionalFormatEntry.DataBarObj databar) {
            this.databar = databar;
        }

        public boolean isIconExists() {
            return icon != null;
        }

        public void setIcon(ConditionalFormatEntry.IconSetObj icon, boolean defaultIconSize) {
            this.icon = icon;
            this.defaultIconSize = defaultIconSize;
        }

        public boolean isColorScaleExists() {
            return colorScale != null;
        }

        public void setColorScale(String colorScale) {
            this.colorScale = colorScale;
        }
    }

    /** The results of the sheet's conditional formats for the cells of the area, keyed by cell. */
    public static Map<CellObject, ConditionalStyleCellStyles> getConditionalStyles(Sheet sheet, int startRow, int startCol, int endRow, int endCol, boolean isCalculated) {
        Map<CellObject, ConditionalStyleCellStyles> result = new HashMap<>();
        List<Integer> uids = sheet.getConditionalStyleUIDList();
        // The loop index, not the uid, is passed on as the priority, so earlier entries in the
        // list get lower numbers.
        for (int priority = 0; priority < uids.size(); priority++) {
            int uid = uids.get(priority);
            ConditionalStyleObject csObj = sheet.getConditionalStyleMap().get(uid);
            if (csObj == null || csObj.isInvalid() || csObj.getSpecialRange() == null) {
                continue;
            }
            ConditionalStyle cs = csObj.getConditionalStyle();
            // When the caller says values are not yet calculated, intervals are recomputed for
            // formats that have entries before any cell is visited; otherwise the intervals
            // already stored are used as they are.
            if (!isCalculated && !cs.getConditionalStyleEntries().isEmpty()) {
                csObj.setIntervals(ConditionalFormatEntry.getIntervals(sheet, csObj));
            }
            for (Range range : csObj.getSpecialRange().getRanges()) {
                // Clips the range to the area; for example, area rows 0 to 49 and range rows 10 to
                // 99 give rows 10 to 49. With no overlap the start passes the end and the loops do
                // not run.
                int sr = Math.max(startRow, range.getStartRowIndex());
                int er = Math.min(endRow, range.getEndRowIndex());
                int sc = Math.max(startCol, range.getStartColIndex());
                int ec = Math.min(endCol, range.getEndColIndex());
                for (int row = sr; row <= er; row++) {
                    for (int col = sc; col <= ec; col++) {
                        ReadOnlyCell cell = sheet.getReadOnlyCell(row, col);
                        // A cell lying in two of a format's ranges is passed here once for each
                        // range.
                        cs.updateConditionalStyle(sheet, cell, csObj, uid, priority, result, true);
                    }
                }
            }
        }
        return result;
    }
}
