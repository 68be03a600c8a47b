/*
 * Holds one icon's name, color, rotation and default-size flag as a value with data-class equality
 * and copy.
 */
package com.zoho.sheet.android.data.workbook.range.type.iconset

data class IconSetStyle(
    var iconName: String? = null,
    var iconColor: String? = null,
    var rotation: Int = 0,
    var isDefaultIconSize: Boolean = false)
