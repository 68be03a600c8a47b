/*
 * Supplies the Paste base class, through getEntities, with a one-element set of entities, so only
 * VALIDATION is requested.
 */
package com.adventnet.zoho.websheet.model.paste.pastetype;

import com.adventnet.zoho.websheet.model.paste.pasteblock.Block;

import java.util.EnumSet;
import java.util.Set;

import static com.adventnet.zoho.websheet.model.paste.pastetype.Paste.PasteEntitiesEnum.*;

/**
 * Pastes the data validations only.
 */
public class PasteValidation extends Paste {

    /**
     * getEntities returns this same set object on every call, for all instances.
     */
    private static final Set<PasteEntitiesEnum> ENTITIES = EnumSet.of(VALIDATION);

    public PasteValidation(Block block) {
        super(block);
    }

    @Override
    protected Set<PasteEntitiesEnum> getEntities() {
        return ENTITIES;
    }
}
