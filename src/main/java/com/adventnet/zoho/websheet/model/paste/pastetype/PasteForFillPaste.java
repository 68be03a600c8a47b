package com.adventnet.zoho.websheet.model.paste.pastetype;

import com.adventnet.zoho.websheet.model.paste.pasteblock.Block;

import java.util.EnumSet;
import java.util.Set;

import static com.adventnet.zoho.websheet.model.paste.pastetype.Paste.PasteEntitiesEnum.*;

/**
 * Pastes what a fill copies besides the content (FillPaste writes the series value or formula itself): formatting,
 * validations, links and check boxes; no comments or attachments.
 */
public class PasteForFillPaste extends Paste {

    private static final Set<PasteEntitiesEnum> ENTITIES = EnumSet.of(STYLE_EXCEPT_BORDER, BORDER, PATTERN, VALIDATION, LINK, CHECKBOX);

    public PasteForFillPaste(Block block) {
        super(block);
    }

    @Override
    protected Set<PasteEntitiesEnum> getEntities() {
        return ENTITIES;
    }
}
