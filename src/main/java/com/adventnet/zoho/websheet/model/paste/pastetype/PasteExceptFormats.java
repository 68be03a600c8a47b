package com.adventnet.zoho.websheet.model.paste.pastetype;

import com.adventnet.zoho.websheet.model.paste.pasteblock.Block;

import java.util.EnumSet;
import java.util.Set;

import static com.adventnet.zoho.websheet.model.paste.pastetype.Paste.PasteEntitiesEnum.*;

/**
 * Pastes all but the formatting and the content (a fill that keeps the destination's formats; FillPaste writes the
 * series value or formula itself).
 */
public class PasteExceptFormats extends Paste {

    private static final Set<PasteEntitiesEnum> ENTITIES = EnumSet.of(VALIDATION, COMMENT, ATTACHMENT, LINK, CHECKBOX, SPARKLINE);

    public PasteExceptFormats(Block block) {
        super(block);
    }

    @Override
    protected Set<PasteEntitiesEnum> getEntities() {
        return ENTITIES;
    }
}
