/*
 * Defines integer codes 0 to 11 for context menu actions, with an IntDef annotation so lint can
 * restrict values marked ContextMenuItem to these codes.
 */
package com.zoho.sheet.android.reader.feature.contextmenu

import androidx.annotation.IntDef

interface ContextMenuConstants {

    /**
     * SOURCE retention keeps the annotation out of compiled classes, so it serves only static
     * checks.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(
        CUT,
        COPY,
        PASTE,
        FILL,
        PASTE_CLIPBOARD,
        CLEAR,
        SHOW_NOTE,
        EDIT_LINK,
        INSERT_DELETE,
        PASTE_SPECIAL,
        OPEN_LINK,
        REFRESH_PIVOT
    )
    annotation class ContextMenuItem

    companion object {

        const val CUT: Int = 0


        const val COPY: Int = 1


        const val PASTE: Int = 2


        const val FILL: Int = 3


        const val PASTE_CLIPBOARD: Int = 4


        const val CLEAR: Int = 5


        const val SHOW_NOTE: Int = 6


        const val EDIT_LINK: Int = 7


        const val INSERT_DELETE: Int = 8

        const val PASTE_SPECIAL: Int = 9

        const val OPEN_LINK: Int = 10

        /**
         * A new code must also be added to the IntDef list above, or lint rejects it where
         * ContextMenuItem is used.
         */
        const val REFRESH_PIVOT: Int = 11
    }


}
