/*
 * Supplies the Paste base class, through getEntities, with one fixed set of entities to paste,
 * shared by every instance.
 */
package com.adventnet.zoho.websheet.model.paste.pastetype;

import com.adventnet.zoho.websheet.model.paste.pasteblock.Block;

import java.util.EnumSet;
import java.util.Set;

import static com.adventnet.zoho.websheet.model.paste.pastetype.Paste.PasteEntitiesEnum.*;

/**
 * Pastes the formatting: styles with borders and number formats.
 */
public class PasteFormats extends Paste {

    /**
     * Borders are a separate entity from the rest of the style, so STYLE_EXCEPT_BORDER and BORDER
     * must both be listed to carry the whole style.
     */
    private static final Set<PasteEntitiesEnum> ENTITIES = EnumSet.of(STYLE_EXCEPT_BORDER, BORDER, PATTERN);

    public PasteFormats(Block block) {
        super(block);
    }

    @Override
    protected Set<PasteEntitiesEnum> getEntities() {
        return ENTITIES;
    }
}
