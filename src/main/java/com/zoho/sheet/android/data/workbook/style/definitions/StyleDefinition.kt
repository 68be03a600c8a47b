package com.zoho.sheet.android.data.workbook.style.definitions

import org.json.JSONObject

/**
 * Named row or column styles: each name gives a height or width. A name not defined falls back
 * to the default style's size (defaultStyleName, "default_ro" or "default_co"), else 0.
 */
class StyleDefinition(private val defaultStyleName: String) {

    private val dimensions: MutableMap<String, Int> = HashMap()

    @Throws(Exception::class)
    fun initStyles(style: JSONObject) {
        dimensions.clear()
        val keys = style.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            addStyle(key, style.getInt(key))
        }
    }

    fun addStyle(styleName: String, dimension: Int) {
        dimensions[styleName] = dimension
    }

    fun getDimension(styleName: String): Int {
        return dimensions[styleName] ?: dimensions[defaultStyleName] ?: 0
    }
}
