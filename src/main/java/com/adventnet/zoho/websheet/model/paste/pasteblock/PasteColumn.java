/*
 * Copies a source column header's style, default cell style and pattern onto a destination column
 * header. Only these paste operations are overridden, so the other Block operations do nothing for
 * columns. A missing source column header resets the destination to empty or default values.
 */
package com.adventnet.zoho.websheet.model.paste.pasteblock;

import com.adventnet.zoho.websheet.model.ColumnHeader;
import com.adventnet.zoho.websheet.model.ReadOnlyColumnHeader;
import com.adventnet.zoho.websheet.model.style.CellStyle;
import com.adventnet.zoho.websheet.model.style.Pattern;

public class PasteColumn extends Block {

    ReadOnlyColumnHeader srcROColHeader;
    ColumnHeader destColHeader;

    public PasteColumn(ReadOnlyColumnHeader srcROColHeader, ColumnHeader destColHeader) {
        if (destColHeader == null) {
            throw new IllegalArgumentException("destColHeader cannot be null");
        }
        this.srcROColHeader = srcROColHeader;
        this.destColHeader = destColHeader;
    }

    @Override
    public final void pasteStyle() {
        ColumnHeader srcColHeader = srcROColHeader.getColumnHeader();
        String styleName = (srcColHeader != null) ? srcColHeader.getStyleName() : null;
        // With no source header, the column style becomes null and the default cell style becomes
        // the empty cell style's name.
        String defaultStyleName = (srcColHeader != null) ? srcColHeader.getDefaultCellStyleName() : CellStyle.EMPTY_CELLSTYLE.getStyleName();
        destColHeader.setStyleName(styleName, false);
        destColHeader.setDefaultCellStyleName(defaultStyleName);
    }

    @Override
    public final void pastePattern() {
        ColumnHeader srcColHeader = srcROColHeader.getColumnHeader();
        Pattern pattern = (srcColHeader != null) ? srcColHeader.getPattern() : Pattern.EMPTY_PATTERN;
        destColHeader.setPattern(pattern, false);
    }

    @Override
    public final void pasteStyleWithoutBorder() {
        final ColumnHeader srcColHeader = srcROColHeader.getColumnHeader();
        String styleName = (srcColHeader != null) ? srcColHeader.getStyleName() : null;
        destColHeader.setStyleName(styleName, false);
        String colBodyStyleName = (srcColHeader != null) ? srcColHeader.getDefaultCellStyleName() : null;
        colBodyStyleName = (colBodyStyleName == null) ? "Default" : colBodyStyleName;

        // Borders come from the destination header's current style, or the workbook's Default when
        // it has none, so existing column borders survive the paste.
        CellStyle exStyle = destColHeader.getCellStyleReadOnly();

        if (exStyle == null) {
            exStyle = destColHeader.getColumn().getSheet().getWorkbook().getCellStyle("Default");
        }

        String border = exStyle.getBorder();
        String borderTop = exStyle.getBorderTop();
        String borderBottom = exStyle.getBorderBottom();
        String borderLeft = exStyle.getBorderLeft();
        String borderRight = exStyle.getBorderRight();
        // The source's default cell style is merged with those borders through Block's cache,
        // using the source sheet's workbook.
        String compositeStyleName = Block.getCompositeCellStyleName(srcROColHeader.getSheet().getWorkbook(), colBodyStyleName, border, borderTop, borderBottom, borderLeft, borderRight);
        destColHeader.setDefaultCellStyleName(compositeStyleName);
    }
}
