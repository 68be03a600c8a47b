package com.zoho.sheet.selectionmenu.usecase

/**
 * Decides how many options the primary row of the context menu holds: an option overflows to the
 * secondary list when the row is wider than the width left for it, or when the row already holds
 * the most options allowed (a maximum of -1 sets no limit).
 */
class ContextMenuOptionsCountUseCase {

    /**
     * @param index the option's position (from 0) among the visible options
     * @param maxPrimaryMenuOptions the most options the primary row takes, -1 for no limit
     * @param availableWidth the width (px) the primary row may take
     * @param primaryRowWidth the primary row's measured width (px) with this option added
     */
    fun isSecondaryMenuOption(index: Int, maxPrimaryMenuOptions: Int, availableWidth: Int, primaryRowWidth: Int): Boolean {
        if (maxPrimaryMenuOptions != -1 && index >= maxPrimaryMenuOptions) {
            return true
        }
        return primaryRowWidth > availableWidth
    }
}
