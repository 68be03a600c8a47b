/*
 * Holds one contents entry's title and nesting depth.
 */
package com.zoho.work.drive.module.viewer.preview.epub

data class TableOfContentModel (
    var tableName : String? = null,
    var nodeCount: Int = 0
)
