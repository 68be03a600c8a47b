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
 * Pastes everything but the borders.
 */
public class PasteAllExceptBorders extends Paste {

    /**
     * Built as a complement, so every PasteEntitiesEnum constant other than BORDER is in it,
     * including any constant added to the enum.
     */
    private static final Set<PasteEntitiesEnum> ENTITIES = EnumSet.complementOf(EnumSet.of(BORDER));

    public PasteAllExceptBorders(Block block) {
        super(block);
    }

    @Override
    protected Set<PasteEntitiesEnum> getEntities() {
        return ENTITIES;
    }
}
