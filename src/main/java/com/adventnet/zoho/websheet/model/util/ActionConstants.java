package com.adventnet.zoho.websheet.model.util;

/**
 * Constants of the actions: the kinds of paste (paste special) that a copy, cut or fill applies.
 */
public final class ActionConstants {

    /** What a paste carries from the source cells to the destination. */
    public enum PasteSpecialEnum {
        ALL, ALL_EXCEPT_COMMENTS, ALL_EXCEPT_BORDERS, FORMULAS_AND_NUMBERFORMATS, VALUES_AND_NUMBERFORMATS,
        FORMULAS, VALUES, FORMATS, COMMENTS, VALIDATION, FORMATS_AND_VALIDATION,
        FOR_FILL_PASTE, FOR_FILL_FORMATS_PASTE, FILL_EXCEPT_FORMATS_PASTE
    }

    private ActionConstants() {
    }
}
