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
 * Pastes formulas (and plain values) with their number formats.
 */
public class PasteFormulasAndNumberFormats extends Paste {

    /**
     * This is the PasteFormulas set plus PATTERN. Neither STYLE_EXCEPT_BORDER nor BORDER is
     * listed, so the rest of the style stays unrequested.
     */
    private static final Set<PasteEntitiesEnum> ENTITIES = EnumSet.of(FORMULA, PATTERN);

    public PasteFormulasAndNumberFormats(Block block) {
        super(block);
    }

    @Override
    protected Set<PasteEntitiesEnum> getEntities() {
        return ENTITIES;
    }
}
