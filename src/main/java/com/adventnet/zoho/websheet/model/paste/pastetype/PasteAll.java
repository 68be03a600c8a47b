package com.adventnet.zoho.websheet.model.paste.pastetype;

import com.adventnet.zoho.websheet.model.paste.pasteblock.Block;

import java.util.EnumSet;
import java.util.Set;

import static com.adventnet.zoho.websheet.model.paste.pastetype.Paste.PasteEntitiesEnum.*;

/**
 * Pastes everything: formulas and values, styles with borders, number formats, validations, comments, attachments, links, check boxes and sparklines.
 */
public class PasteAll extends Paste {

    private static final Set<PasteEntitiesEnum> ENTITIES = EnumSet.allOf(PasteEntitiesEnum.class);

    public PasteAll(Block block) {
        super(block);
    }

    @Override
    protected Set<PasteEntitiesEnum> getEntities() {
        return ENTITIES;
    }
}
