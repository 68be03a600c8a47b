/*
 * Copies chosen aspects of one source cell onto a destination cell, one method per aspect, so the
 * caller decides what a paste transfers. Each method reads the source through the read-only
 * wrapper and treats a missing source cell as empty. In that case the destination aspect is
 * cleared or reset to its default. pasteStyleWithoutBorder reuses composite styles only while
 * Block's thread-local cache is bound to the source workbook.
 */
package com.adventnet.zoho.websheet.model.paste.pasteblock;

import com.adventnet.zoho.websheet.model.Attachment;
import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.CellImpl;
import com.adventnet.zoho.websheet.model.Expression;
import com.adventnet.zoho.websheet.model.Link;
import com.adventnet.zoho.websheet.model.ReadOnlyCell;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.style.CellStyle;
import com.adventnet.zoho.websheet.model.style.Pattern;
import com.google.common.collect.ImmutableList;

import java.util.List;

public class PasteCell extends Block {

    ReadOnlyCell srcROCell;
    Cell destCell;

    public PasteCell(ReadOnlyCell srcROCell, Cell destCell) {
        if (destCell == null) {
            throw new IllegalArgumentException("destCell cannot be null");
        }
        this.srcROCell = srcROCell;
        this.destCell = destCell;
    }

    @Override
    public final void pasteFormula() {
        // A formula source keeps its expression; a plain source falls through to pasteValue, and a
        // missing source clears the destination.
        Cell srcCell = srcROCell.getCell();
        if (srcCell == null) {
            destCell.clearContent(false);
        }  else if (srcCell.isFormula()) {
             Expression expression = srcCell.getExpression();
            destCell.setExpression(expression, true);
        } else {
           pasteValue();
        }
    }

    @Override
    public final void pasteValue() {
        Cell srcCell = srcROCell.getCell();
        if (srcCell == null) {
            destCell.clearContent(false);
        }  else {
            // Both cells are cast to CellImpl, so this works only for cells of that
            // implementation.
            Value value = ((CellImpl) srcCell).getValue();
            ((CellImpl) destCell).setValue(value);
        }
    }

    @Override
    public final void pasteValidation() {
        Cell srcCell = srcROCell.getCell();
        if (srcCell == null) {
            ((CellImpl) destCell).setContentValidationName(null, false);
        } else {
            ((CellImpl) destCell).setContentValidationName(srcCell.getContentValidationName(), false);
        }
    }

    @Override
    public final void pasteComment() {
        Cell srcCell = srcROCell.getCell();
        // A copy of the source annotation is attached, not the source object itself.
        if(srcCell==null||srcCell.getAnnotation() == null) {
            destCell.setAnnotation(null);
        }else {
            destCell.setAnnotation(srcCell.getAnnotation().clone());
        }
    }

    @Override
    public final void pasteAttachments() {
        // Existing attachments are removed first, so the destination ends with only the source's
        // attachments.
        destCell.removeAllAttachments();
        Cell srcCell = srcROCell.getCell();
        if(srcCell != null) {
            ImmutableList<Attachment> sourceAttachments = srcCell.getAttachments();
            destCell.addAllAttachment(sourceAttachments);
        }
    }

    @Override
    public final void pasteStyle() {
        Cell srcCell = srcROCell.getCell();
        // A missing source cell or style name gives the destination the Default style.
        String styleName = (srcCell!=null)? srcCell.getStyleName(): null;
        ((CellImpl) destCell).setStyleName(styleName == null ? "Default": styleName, false);
    }

    @Override
    public final void pasteStyleWithoutBorder() {
        final Cell srcCell = srcROCell.getCell();
        String styleName = (srcCell!=null)? srcCell.getStyleName(): null ;
        styleName = (styleName == null) ? "Default" : styleName;
        // The destination keeps its current borders. Its own style, or the workbook's Default when
        // it has none, supplies the five border values. These are combined with the source style
        // name into a composite style.
        CellStyle exStyle = ((CellImpl) destCell).getCellStyleReadOnly();
        if(exStyle == null){
            exStyle = destCell.getRow().getSheet().getWorkbook().getCellStyle("Default");
        }
        String border = exStyle.getBorder();
        String borderTop = exStyle.getBorderTop();
        String borderBottom = exStyle.getBorderBottom();
        String borderLeft = exStyle.getBorderLeft();
        String borderRight = exStyle.getBorderRight();
        // The composite style is looked up and added in the source cell's workbook.
        String compositeStyleName = Block.getCompositeCellStyleName(srcROCell.getSheet().getWorkbook(), styleName, border, borderTop, borderBottom, borderLeft, borderRight);
        ((CellImpl) destCell).setStyleName(compositeStyleName, false);
    }

    @Override
    public final void pastePattern() {
        Cell srcCell = srcROCell.getCell();
        // A missing source cell or pattern resets the destination to the empty pattern.
        Pattern pattern =(srcCell!=null) ? ((CellImpl) srcCell).getPattern(2): null;
        ((CellImpl) destCell).setPattern((pattern == null)? Pattern.EMPTY_PATTERN:pattern, false, false);
    }

    @Override
    public final void pasteLink() {
        Cell srcCell = srcROCell.getCell();
        // Existing links are removed first, so the destination ends with only the source's links.
        destCell.removeLinks();
        if (srcCell != null) {
            List<Link> linkList = srcCell.getLinks();
            if(linkList != null) {
                for (Link link : linkList) {
                    destCell.addLink(link);
                }
            }
        }
    }
}
