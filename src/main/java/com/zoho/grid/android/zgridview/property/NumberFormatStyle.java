package com.zoho.grid.android.zgridview.property;

/**
 * Accounting-style number format of a cell: the character repeated to fill the cell and the
 * index in the display text where the repetition goes.
 */
public interface NumberFormatStyle {
    int getRepeatIndex();

    String getFillCharacter();
}
