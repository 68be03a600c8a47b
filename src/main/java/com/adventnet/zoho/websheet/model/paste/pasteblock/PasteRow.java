package com.adventnet.zoho.websheet.model.paste.pasteblock;

import com.adventnet.zoho.websheet.model.ReadOnlyRow;
import com.adventnet.zoho.websheet.model.Row;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.style.CellStyle;

/**
 * Copies a source row's style (its row style and the default style of its cells) onto a
 * destination row, when whole rows are pasted.
 */
public class PasteRow extends Block {

    ReadOnlyRow srcRORow;
    Row destRow;

    public PasteRow(ReadOnlyRow srcRORow, Row destRow) {
        if (destRow == null) {
            throw new IllegalArgumentException("destRow cannot be null");
        }
        this.srcRORow = srcRORow;
        this.destRow = destRow;
    }

    @Override
    public final void pasteStyle() {
        Row srcRow = srcRORow.getRow();
        // Without a source row object the destination gets the default row style and no cell style.
        destRow.setStyleName((srcRow != null) ? srcRow.getStyleName() : null);
        destRow.setDefaultCellStyleName((srcRow != null) ? srcRow.getDefaultCellStyleName() : null);
    }

    @Override
    public final void pasteStyleWithoutBorder() {
        Row srcRow = srcRORow.getRow();
        destRow.setStyleName((srcRow != null) ? srcRow.getStyleName() : null);
        String bodyStyleName = (srcRow != null) ? srcRow.getDefaultCellStyleName() : null;
        bodyStyleName = (bodyStyleName == null) ? "Default" : bodyStyleName;

        // The destination keeps the borders of its own cell style.
        Workbook destWorkbook = destRow.getSheet().getWorkbook();
        CellStyle exStyle = (destRow.getDefaultCellStyleName() != null) ? destWorkbook.getCellStyle(destRow.getDefaultCellStyleName()) : null;
        if (exStyle == null) {
            exStyle = destWorkbook.getCellStyle("Default");
        }
        if (exStyle == null) {
            destRow.setDefaultCellStyleName(bodyStyleName);
            return;
        }
        String compositeStyleName = Block.getCompositeCellStyleName(srcRORow.getSheet().getWorkbook(), bodyStyleName, exStyle.getBorder(),
                exStyle.getBorderTop(), exStyle.getBorderBottom(), exStyle.getBorderLeft(), exStyle.getBorderRight());
        destRow.setDefaultCellStyleName(compositeStyleName);
    }
}
