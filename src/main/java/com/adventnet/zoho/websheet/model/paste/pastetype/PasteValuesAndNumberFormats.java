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
 * Pastes values (a formula's result) with their number formats.
 */
public class PasteValuesAndNumberFormats extends Paste {

    /**
     * This is the PasteValue set plus PATTERN. FORMULA and the style and border entities are
     * absent.
     */
    private static final Set<PasteEntitiesEnum> ENTITIES = EnumSet.of(VALUE, PATTERN);

    public PasteValuesAndNumberFormats(Block block) {
        super(block);
    }

    @Override
    protected Set<PasteEntitiesEnum> getEntities() {
        return ENTITIES;
    }
}
