/*
 * Supplies the Paste base class, through getEntities, with a one-element set of entities, so only
 * VALUE is requested.
 */
package com.adventnet.zoho.websheet.model.paste.pastetype;

import com.adventnet.zoho.websheet.model.paste.pasteblock.Block;

import java.util.EnumSet;
import java.util.Set;

import static com.adventnet.zoho.websheet.model.paste.pastetype.Paste.PasteEntitiesEnum.*;

/**
 * Pastes values only: a formula's result, not the formula.
 */
public class PasteValue extends Paste {

    /**
     * VALUE alone. FORMULA is absent, so the formula itself is not requested, only its result.
     */
    private static final Set<PasteEntitiesEnum> ENTITIES = EnumSet.of(VALUE);

    public PasteValue(Block block) {
        super(block);
    }

    @Override
    protected Set<PasteEntitiesEnum> getEntities() {
        return ENTITIES;
    }
}
