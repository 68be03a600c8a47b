/*
 * Keeps a sheet viewport's row and column bounds, its pane and freeze bounds, four scroll offsets
 * and two string-keyed range maps. The first map keeps only the latest range added under each key.
 * The second keeps, for each key, one range that grows to enclose every range added under it.
 */
package com.zoho.sheet.android.data.workbook.sheet.data

import com.zoho.sheet.android.data.workbook.range.Range

/**
 * Holds the viewport's start and end rows and columns, the pane positions,
 * the freeze boundaries and the scroll offsets.
 */
data class  ViewportBoundaries(
    var startRow : Int = 0,
    var endRow : Int = 0,
    var startCol : Int = 0,
    var endCol : Int = 0,
    var startRowPane : Int = 0,
    var startColPane : Int = 0,
    var endRowPane : Int = 0,
    var endColPane : Int = 0,
    var freezeStartRow: Int = 0,
    var freezeStartCol: Int = 0,
    var freezeEndRow: Int = 0,
    var freezeEndCol: Int = 0,
    var freezeStartRowPane: Int = 0,
    var freezeStartColPane: Int = 0,
    var freezeEndRowPane: Int = 0,
    var freezeEndColPane: Int = 0,
    var horizontalScroll: Float = 0F,
    var verticalScroll: Float = 0F,
    var verticalFreezeScroll: Float = 0F,
    var horizontalFreezeScroll: Float = 0F){
    /**
     * Without the JvmName renames, these functions would clash on the JVM with the accessors
     * generated for the matching scroll properties.
     */
    @JvmName("horizontalScrollSetter") fun setHorizontalScroll(value: Float) { horizontalScroll = value }
    @JvmName("verticalScrollSetter") fun setVerticalScroll(value: Float) { verticalScroll = value }
    @JvmName("verticalFreezeScrollSetter") fun setVerticalFreezeScroll(value: Float) { verticalFreezeScroll = value }
    @JvmName("horizontalFreezeScrollSetter") fun setHorizontalFreezeScroll(value: Float) { horizontalFreezeScroll = value }
    @JvmName("horizontalScrollGetter") fun getHorizontalScroll() = horizontalScroll
    @JvmName("verticalScrollGetter") fun getVerticalScroll() = verticalScroll
    @JvmName("verticalFreezeScrollGetter") fun getVerticalFreezeScroll() = verticalFreezeScroll
    @JvmName("horizontalFreezeScrollGetter") fun getHorizontalFreezeScroll() = horizontalFreezeScroll
    var hm : HashMap<String, Range<Any>> = HashMap()
    var totalCache: HashMap<String, Range<Any>> = HashMap()
    fun addRangestoMap(key : String, rng : Range<Any>){
        // Any range already under this key is replaced, not merged.
        hm.put(key,rng)
    }

    fun getRangesfromMap(key: String) : Range<Any>? {
        return hm.get(key)
    }

    fun getMap(): Map<String, Range<Any>> {
        // Returns hm itself behind the read-only Map type, so later additions show through to
        // callers.
        return hm
    }

    // Widens the new range to also cover the range already cached under the key
    fun addTotalRangesToMap(key:String,newRange:Range<Any>){
        val range = totalCache.get(key)
        if(range != null){
            // The caller's newRange is changed in place. For example, cached rows 2..10 and new
            // rows 5..20 leave newRange covering rows 2..20; columns are handled the same way.
            newRange.startRow = if(range.startRow > newRange.startRow ) newRange.startRow else  range.startRow
            newRange.startCol = if(range.startCol > newRange.startCol ) newRange.startCol else  range.startCol
            newRange.endRow = if(range.endRow > newRange.endRow) range.endRow else  newRange.endRow
            newRange.endCol = if(range.endCol > newRange.endCol) range.endCol else newRange.endCol
        }
        // The caller's own object is stored, so later edits to it also change the cached bounds.
        totalCache.put(key,newRange)
    }
    fun getTotalRangesfromMap(key: String) : Range<Any>? {
        return totalCache.get(key)
    }
}
