package com.adventnet.zoho.websheet.model.paste.pastetype;

import com.adventnet.zoho.websheet.model.paste.pasteblock.Block;

import java.util.EnumSet;
import java.util.Set;

import static com.adventnet.zoho.websheet.model.paste.pastetype.Paste.PasteEntitiesEnum.*;

/**
 * Pastes all but the formatting (a fill that keeps the destination's formats).
 */
public class PasteExceptFormats extends Paste {

    private static final Set<PasteEntitiesEnum> ENTITIES = EnumSet.of(FORMULA, VALIDATION, COMMENT, ATTACHMENT, LINK, CHECKBOX, SPARKLINE);

    public PasteExceptFormats(Block block) {
        super(block);
    }

    @Override
    protected Set<PasteEntitiesEnum> getEntities() {
        return ENTITIES;
    }
}
