package com.adventnet.zoho.websheet.model.paste.pastetype;

import com.adventnet.zoho.websheet.model.paste.pasteblock.Block;

import java.util.Set;

/**
 * A kind of paste (everything, values only, formats only, ...): the parts of the source it copies,
 * applied to one block (a cell, row, column or range) through the block's paste steps.
 */
public abstract class Paste {

    /** The parts of a cell a paste can copy. */
    public enum PasteEntitiesEnum {
        VALUE, FORMULA, STYLE_EXCEPT_BORDER, BORDER, PATTERN, VALIDATION, COMMENT, ATTACHMENT, LINK, CHECKBOX, SPARKLINE
    }

    private final Block block;

    protected Paste(Block block) {
        this.block = block;
    }

    /** The parts this kind of paste copies. */
    protected abstract Set<PasteEntitiesEnum> getEntities();

    public boolean shouldCopyEntity(PasteEntitiesEnum entity) {
        return getEntities().contains(entity);
    }

    /** Copies the parts of the block's source this paste takes onto its destination. */
    public void paste() {
        if (shouldCopyEntity(PasteEntitiesEnum.FORMULA)) {
            block.pasteFormula();
        } else if (shouldCopyEntity(PasteEntitiesEnum.VALUE)) {
            block.pasteValue();
        }
        if (shouldCopyEntity(PasteEntitiesEnum.STYLE_EXCEPT_BORDER)) {
            if (shouldCopyEntity(PasteEntitiesEnum.BORDER)) {
                block.pasteStyle();
            } else {
                block.pasteStyleWithoutBorder();
            }
        }
        if (shouldCopyEntity(PasteEntitiesEnum.PATTERN)) {
            block.pastePattern();
        }
        if (shouldCopyEntity(PasteEntitiesEnum.VALIDATION)) {
            block.pasteValidation();
        }
        if (shouldCopyEntity(PasteEntitiesEnum.COMMENT)) {
            block.pasteComment();
        }
        if (shouldCopyEntity(PasteEntitiesEnum.ATTACHMENT)) {
            block.pasteAttachments();
        }
        if (shouldCopyEntity(PasteEntitiesEnum.LINK)) {
            block.pasteLink();
        }
        if (shouldCopyEntity(PasteEntitiesEnum.CHECKBOX)) {
            block.pasteCheckBox();
        }
        if (shouldCopyEntity(PasteEntitiesEnum.SPARKLINE)) {
            block.pasteSparkline();
        }
    }
}
