/*
 * Shared integer and string constants for the grid view: data availability states, header and
 * selection kinds, pane names and size, zoom limits for normal and sw600dp screens, freeze modes,
 * text alignment keys and selection type names. The three annotation classes have source retention
 * and no members. They mark intent only and are not visible at runtime.
 */
package com.zoho.grid.android.zgridview.utils

import kotlin.annotation.AnnotationRetention

interface ZGridConstants {

    @Retention(AnnotationRetention.SOURCE)
    annotation class SelectionType

    @Retention(AnnotationRetention.SOURCE)
    annotation class SelectionBoxType


    @Retention(AnnotationRetention.SOURCE)
    annotation class DataStatus

    companion object {

        /**
         * These are the data status values. AVAILABLE shares the value 1 with ROW_HEADER and
         * ROW_COLUMN_FREEZED, so compare a value only against members of its own group.
         */
        const val NOT_AVAILABLE = 0
        const val AVAILABLE = 1
        const val PARTIALLY_AVAILABLE = 2
        const val ROW_HEADER = 1
        const val COLUMN_HEADER = 2
        const val CELL_SELECT = 0
        const val SHEET_SELECT = 4

        val PANESIZE = 256
        val PANE_0 = "pane0"
        val PANE_1 = "pane1"
        val PANE_2 = "pane2"
        val PANE_3 = "pane3"

        /**
         * On default screens the zoom starts at 1, which lies inside the 0.5 to 3 scale range.
         */
        val DEFAULTZOOM = 1f
        val MINSCALE = 0.5f
        val MAXSCALE = 3f

        /**
         * These are the sw600dp counterparts: a default of 1.2 inside a 0.75 to 2.0 range.
         */
        val DEFAULTZOOM_SW600DP = 1.2f
        val MINSCALE_SW600DP = 0.75f
        val MAXSCALE_SW600DP = 2.0f

        /**
         * Freeze modes start at 1, so 0 matches none of them.
         */
        val ROW_COLUMN_FREEZED = 1
        val ROW_FREEZED = 2
        val COLUMN_FREEZED = 3

        val DEFAULT_BITMAP_ZOOM = 1f

        val CENTER_ALIGN = "center"
        val TOP_CENTER_ALIGN = "topcenter"
        val BOTTOM_CENTER_ALIGN = "bottomcenter"
        val TOP_LEFT_ALIGN = "topleft"
        val BOTTOM_LEFT_ALIGN = "bottomleft"
        val CENTER_LEFT_ALIGN = "centerleft"
        val TOP_RIGHT_ALIGN = "topright"
        val BOTTOM_RIGHT_ALIGN = "bottomright"
        val CENTER_RIGHT_ALIGN = "centerright"

        /**
         * These names are compared as strings. The two below use lowercase snake case, unlike
         * these, so matches must use the exact spelling.
         */
        const val SELECTIONTYPE_SELECTION = "Selection"
        const val SELECTIONTYPE_FORMULASELECTION = "FormulaSelection"
        const val SELECTIONTYPE_ACTIVECELL = "ActiveCellSelection"
        const val SELECTIONTYPE_SPARKLINE = "SparklineSelection"
        const val SELECTIONTYPE_COPYPASTE = "CopyPaste"
        const val SELECTIONTYPE_USERPRESENCE = "UserPresenceSelection"
        const val SELECTIONTYPE_USERPRESENCE_EDIT = "UserPresenceEditSelection"
        const val SELECTIONTYPE_LOCKCELLS = "LockcellSelection"

        const val SELECTIONTYPE_CELLEDIT = "cell_edit"
        const val SELECTIONTYPE_FILL_SERIES = "fill_series"

    }
}
