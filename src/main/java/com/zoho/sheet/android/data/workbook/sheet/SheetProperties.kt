/*
 * Holds one sheet's metadata as a mutable data class. Every field has a default, so an instance
 * can be created empty and filled in later. equals and hashCode are written out over all ten
 * fields, while toString reports only name, id, position and style name.
 */
package com.zoho.sheet.android.data.workbook.sheet

/**
 * Defaults are position -1, zoom factor 1.2f, null for each String and false for each flag.
 */
data class SheetProperties(var id: String? = null,
                      var name: String? = null,
                      var position : Int = -1,
                      var styleName: String? = null,
                      var zoomFactor: Float = 1.2f,
                      var tabcolor: String? = null,
                      var isHiddenSheet: Boolean = false,
                      var isVisited: Boolean = false,
                      var isProtected: Boolean = false,
                      var isFaulty: Boolean = false) {

    /**
     * Null fields appear as the text null, because String concatenation in Kotlin accepts nullable
     * values.
     */
    override fun toString(): String {
        var sheetProperties = ""
        sheetProperties += " Name : " + name
        sheetProperties += " Id : " + id
        sheetProperties += " Position : " + position + " "
        sheetProperties += " StyleName : " + styleName
        return sheetProperties
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is SheetProperties) return false

        if (id != o.id) return false
        if (name != o.name) return false
        if (position != o.position) return false
        if (styleName != o.styleName) return false
        // zoomFactor is compared with compareTo, not with the != used for the other fields.
        if (zoomFactor.compareTo(o.zoomFactor) != 0) return false
        if (tabcolor != o.tabcolor) return false
        if (isHiddenSheet != o.isHiddenSheet) return false
        if (isVisited != o.isVisited) return false
        if (isProtected != o.isProtected) return false
        return isFaulty == o.isFaulty
    }

    /**
     * Folds in the same ten fields that equals compares, multiplying by 31 at each step. Null
     * strings count as 0 and flags as 1 or 0, so instances that are equal hash alike.
     */
    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + position
        result = 31 * result + (styleName?.hashCode() ?: 0)
        result = 31 * result + zoomFactor.hashCode()
        result = 31 * result + (tabcolor?.hashCode() ?: 0)
        result = 31 * result + (if (isHiddenSheet) 1 else 0)
        result = 31 * result + (if (isVisited) 1 else 0)
        result = 31 * result + (if (isProtected) 1 else 0)
        result = 31 * result + (if (isFaulty) 1 else 0)
        return result
    }
}
