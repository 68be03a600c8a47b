package com.adventnet.zoho.websheet.model.paste.pastetype;

import com.adventnet.zoho.websheet.model.paste.pasteblock.Block;

import java.util.EnumSet;
import java.util.Set;

import static com.adventnet.zoho.websheet.model.paste.pastetype.Paste.PasteEntitiesEnum.*;

/**
 * Pastes what a sort moves with a cell: everything a cell holds (formulas, formatting, validation, comment, attachments, links).
 */
public class PasteForSort extends Paste {

    private static final Set<PasteEntitiesEnum> ENTITIES = EnumSet.of(FORMULA, STYLE_EXCEPT_BORDER, BORDER, PATTERN, VALIDATION, COMMENT, ATTACHMENT, LINK);

    public PasteForSort(Block block) {
        super(block);
    }

    @Override
    protected Set<PasteEntitiesEnum> getEntities() {
        return ENTITIES;
    }
}
