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
 * Pastes formulas (and plain values), nothing of the formatting.
 */
public class PasteFormulas extends Paste {

    /**
     * FORMULA alone. VALUE, which PasteValue uses for a formula's result, is not in the set, and
     * neither is any style entity.
     */
    private static final Set<PasteEntitiesEnum> ENTITIES = EnumSet.of(FORMULA);

    public PasteFormulas(Block block) {
        super(block);
    }

    @Override
    protected Set<PasteEntitiesEnum> getEntities() {
        return ENTITIES;
    }
}
