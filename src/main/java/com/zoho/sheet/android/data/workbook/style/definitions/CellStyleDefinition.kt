package com.zoho.sheet.android.data.workbook.style.definitions

import com.zoho.sheet.android.data.workbook.style.CellStyle
import com.zoho.sheet.android.data.workbook.style.CellStyleImpl
import org.json.JSONObject

/**
 * The workbook's named cell styles, each parsed from the server's definition string. A synced
 * name (mergeStyles) stands for another style from then on; getMappedKey gives the name a style
 * is kept under, or null for a name never defined.
 */
class CellStyleDefinition {

    private val styles: MutableMap<String, CellStyle> = HashMap()
    private val mappedKeys: MutableMap<String, String> = HashMap()

    @Throws(Exception::class)
    fun initStyles(style: JSONObject) {
        styles.clear()
        mappedKeys.clear()
        val keys = style.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            addStyle(key, style.getString(key))
        }
    }

    @Throws(Exception::class)
    fun addStyle(styleName: String, styleDefinition: String) {
        styles[styleName] = CellStyleImpl(styleDefinition)
        mappedKeys[styleName] = styleName
    }

    fun mergeStyles(prevStyleName: String, newStyleName: String) {
        mappedKeys[prevStyleName] = getMappedKey(newStyleName) ?: newStyleName
    }

    fun getStyleDefinition(styleName: String): CellStyle? {
        return getMappedKey(styleName)?.let { styles[it] }
    }

    fun getMappedKey(styleName: String): String? {
        return mappedKeys[styleName]
    }
}
