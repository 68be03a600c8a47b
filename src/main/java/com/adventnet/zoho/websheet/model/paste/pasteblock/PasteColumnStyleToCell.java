/*
 * Copies a source column's default cell style or pattern onto one destination cell during a paste,
 * but only when the source cell has no style or pattern of its own. Each operation reads the
 * ColumnHeader through the read-only header, falls back to the "Default" style name or
 * Pattern.EMPTY_PATTERN when the column gives none, and writes through CellImpl. The
 * border-keeping variant keeps the destination's current borders by asking Block for a composite
 * style name made from the column style plus those five border values.
 */
package com.adventnet.zoho.websheet.model.paste.pasteblock;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.CellImpl;
import com.adventnet.zoho.websheet.model.ColumnHeader;
import com.adventnet.zoho.websheet.model.ReadOnlyColumnHeader;
import com.adventnet.zoho.websheet.model.style.CellStyle;
import com.adventnet.zoho.websheet.model.style.Pattern;

public class PasteColumnStyleToCell extends Block {

    ReadOnlyColumnHeader srcROColHeader;
    Cell destCell;
    Cell srcCell;

    /**
     * Only destCell is checked; srcROColHeader is dereferenced by every paste method, so it must
     * be non-null before they are called, while a null srcCell means the column style always
     * applies.
     */
    public PasteColumnStyleToCell(ReadOnlyColumnHeader srcROColHeader, Cell destCell, Cell srcCell) {

        if (destCell == null) {
            throw new IllegalArgumentException("destCell cannot be null");
        }
        this.srcROColHeader = srcROColHeader;
        this.destCell = destCell;
        this.srcCell = srcCell;
    }

    @Override
    public final void pasteStyle() {
        // A style name on the source cell takes precedence, so the destination is left exactly as
        // it is.
        if (srcCell != null && srcCell.getStyleName() != null) {
            return;
        }
        ColumnHeader srcColHeader = srcROColHeader.getColumnHeader();
        // A null column header and a header with no default style both lead to the "Default" style
        // name.
        String style = srcColHeader != null ? srcColHeader.getDefaultCellStyleName() : null;
        ((CellImpl) destCell).setStyleName(style != null ? style : "Default", false);
    }

    @Override
    public final void pasteStyleWithoutBorder() {
        if (srcCell != null && srcCell.getStyleName() != null) {
            return;
        }
        ColumnHeader srcColHeader = srcROColHeader.getColumnHeader();
        String style = srcColHeader != null ? srcColHeader.getDefaultCellStyleName() : null;
        style = style != null ? style : "Default";

        CellStyle destCellStyle = ((CellImpl) destCell).getCellStyleReadOnly();
        // When the destination has no style of its own, its borders are read from the workbook's
        // "Default" style instead.
        destCellStyle = destCellStyle != null ? destCellStyle : destCell.getRow().getSheet().getWorkbook().getCellStyle("Default");

        String border = destCellStyle.getBorder();
        String borderTop = destCellStyle.getBorderTop();
        String borderBottom = destCellStyle.getBorderBottom();
        String borderLeft = destCellStyle.getBorderLeft();
        String borderRight = destCellStyle.getBorderRight();

        // The composite is looked up in the source sheet's workbook, not the destination's.
        String compositeStyle = getCompositeCellStyleName(srcROColHeader.getSheet().getWorkbook(), style, border, borderTop, borderBottom, borderLeft, borderRight);
        ((CellImpl) destCell).setStyleName(compositeStyle, false);
    }

    @Override
    public final void pastePattern() {

        // As with styles, a pattern on the source cell means the destination keeps its current
        // pattern.
        if (srcCell != null && ((CellImpl) srcCell).getPattern(1) != null) {
            return;
        }
        ColumnHeader srcColHeader = srcROColHeader.getColumnHeader();
        Pattern p = srcColHeader != null ? srcColHeader.getPattern() : null;
        ((CellImpl) destCell).setPattern(p != null ? p : Pattern.EMPTY_PATTERN, false);
    }
}
