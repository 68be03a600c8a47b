/*
 * Defines pivot element names as string constants, each constant's value being exactly its own
 * name, so code holding one of these texts can compare it directly with the constant. Keeping them
 * in the interface's companion object lets callers use PivotElementConstants.NAME without
 * implementing the interface.
 */
package com.zoho.sheet.android.data.workbook.range.type.pivot

interface PivotElementConstants {
    companion object{

        const val WHOLE_TABLE = "WHOLE_TABLE"
        const val FIRST_HEADER_CELL = "FIRST_HEADER_CELL"
        const val DATA_RANGE = "DATA_RANGE"
        const val HEADER_ROW = "HEADER_ROW"
        const val FIRST_COLUMN = "FIRST_COLUMN"
        const val FIRST_ROW_STRIPE = "FIRST_ROW_STRIPE"
        const val SECOND_ROW_STRIPE = "SECOND_ROW_STRIPE"
        const val FIRST_COLUMN_STRIPE = "FIRST_COLUMN_STRIPE"
        const val SECOND_COLUMN_STRIPE = "SECOND_COLUMN_STRIPE"
        /**
         * Column names come in four families numbered 1 to 3, and each family also has one C_
         * form; this is the first C_ form, and the other three are declared further down.
         */
        const val C_HEADER_BLOCK_COLUMN = "C_HEADER_BLOCK_COLUMN"
        const val HEADER_BLOCK_COLUMN_1 = "HEADER_BLOCK_COLUMN_1"
        const val HEADER_BLOCK_COLUMN_2 = "HEADER_BLOCK_COLUMN_2"
        const val HEADER_BLOCK_COLUMN_3 = "HEADER_BLOCK_COLUMN_3"
        const val GRAND_TOTAL_COLUMN = "GRAND_TOTAL_COLUMN"
        const val SUBTOTAL_COLUMN_1 = "SUBTOTAL_COLUMN_1"
        const val SUBTOTAL_COLUMN_2 = "SUBTOTAL_COLUMN_2"
        const val SUBTOTAL_COLUMN_3 = "SUBTOTAL_COLUMN_3"
        const val SUBTOTALCELL_COLUMN_1 = "SUBTOTALCELL_COLUMN_1"
        const val SUBTOTALCELL_COLUMN_2 = "SUBTOTALCELL_COLUMN_2"
        const val SUBTOTALCELL_COLUMN_3 = "SUBTOTALCELL_COLUMN_3"
        const val COLUMN_SUBHEADING_1 = "COLUMN_SUBHEADING_1"
        const val COLUMN_SUBHEADING_2 = "COLUMN_SUBHEADING_2"
        const val COLUMN_SUBHEADING_3 = "COLUMN_SUBHEADING_3"
        /**
         * The row names mirror the column block above one for one, with COLUMN swapped for ROW and
         * the same numbering 1 to 3.
         */
        const val C_HEADER_BLOCK_ROW = "C_HEADER_BLOCK_ROW"
        const val HEADER_BLOCK_ROW_1 = "HEADER_BLOCK_ROW_1"
        const val HEADER_BLOCK_ROW_2 = "HEADER_BLOCK_ROW_2"
        const val HEADER_BLOCK_ROW_3 = "HEADER_BLOCK_ROW_3"
        const val GRAND_TOTAL_ROW = "GRAND_TOTAL_ROW"
        const val SUBTOTAL_ROW_1 = "SUBTOTAL_ROW_1"
        const val SUBTOTAL_ROW_2 = "SUBTOTAL_ROW_2"
        const val SUBTOTAL_ROW_3 = "SUBTOTAL_ROW_3"
        const val SUBTOTALCELL_ROW_1 = "SUBTOTALCELL_ROW_1"
        const val SUBTOTALCELL_ROW_2 = "SUBTOTALCELL_ROW_2"
        const val SUBTOTALCELL_ROW_3 = "SUBTOTALCELL_ROW_3"
        const val ROW_SUBHEADING_1 = "ROW_SUBHEADING_1"
        const val ROW_SUBHEADING_2 = "ROW_SUBHEADING_2"
        const val ROW_SUBHEADING_3 = "ROW_SUBHEADING_3"
        /**
         * Unlike REPORT_FILTER_VALUES at the end, this value has no underscores, so string matches
         * must use it as written.
         */
        const val REPORTFILTERLABELS = "REPORTFILTERLABELS"
        const val BLANK_ROW = "BLANK_ROW"
        /**
         * These are the C_ forms for the subtotal, subtotal cell and subheading families, first
         * for columns and then for rows.
         */
        const val C_SUBTOTAL_COLUMN = "C_SUBTOTAL_COLUMN"
        const val C_SUBTOTALCELL_COLUMN = "C_SUBTOTALCELL_COLUMN"
        const val C_COLUMN_SUBHEADING = "C_COLUMN_SUBHEADING"
        const val C_SUBTOTAL_ROW = "C_SUBTOTAL_ROW"
        const val C_SUBTOTALCELL_ROW = "C_SUBTOTALCELL_ROW"
        const val C_ROW_SUBHEADING = "C_ROW_SUBHEADING"
        const val REPORT_FILTER_VALUES = "REPORT_FILTER_VALUES"



    }
}
