/*
 * Keeps an ordered list of selected ranges, each tagged with a SelectionProps whose id is the
 * lookup key. It also tracks which entry was added or updated last. add either rewrites a matching
 * entry in place or appends a copy, and points rangeIndex at it; remove and removeAll keep
 * rangeIndex in step. The getters go through cloneRng, so they return detached copies that carry
 * only id and type.
 */
package com.zoho.sheet.android.data.workbook.range.selection

import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.RangeImpl

/**
 * Holds the selected ranges, identified by their selection id.
 *
 * @property rngList the stored ranges
 * @property rangeIndex index of the last modified range, -1 when none
 */
class RangeList {
    var rngList: ArrayList<Range<SelectionProps>?>? = arrayListOf()
    var rangeIndex = -1
    fun add(range:Range<SelectionProps>,id : Int,type:String?) : Range<SelectionProps>?{
        val pos = getIndex(id)
        // Example: with entries [id 3, id 5], add(id 3) overwrites entry 0 and sets rangeIndex to
        // 0. add(id 7) appends at 2 and sets rangeIndex to 2.
        return if(pos!=-1){
            rangeIndex = pos
            modifyRange(range,id,type,pos)
        }else{
            setRange(range,id,type).also {
                rangeIndex = rngList!!.size - 1
            }
        }

    }

    fun removeAll(){
        rngList?.clear()
        rangeIndex = -1
    }

    fun remove(id : Int){
        val pos = getIndex(id)
        if(pos==-1)
            return
        rngList!!.removeAt(pos)
        // Shifts the tracked index back when an earlier or the tracked entry goes. Example: with
        // rangeIndex 2, removing position 0 gives 1, still the same entry. Removing position 2
        // itself gives 1, the preceding entry. Removing the only entry gives -1.
        if(pos <= rangeIndex)
            rangeIndex -= 1
    }

    fun getSize():Int = rngList!!.size

    fun getLastModifiedRange() : Range<SelectionProps>? = if(rangeIndex >=0) cloneRng(rngList!![rangeIndex]) else null

    fun getLastModifiedId():Int?{
        if(rangeIndex < 0)
            return null
        return rngList?.get(rangeIndex)?.property?.id
    }

    fun getRange(id: Int):Range<SelectionProps>?{
        val pos = getIndex(id)
        return if(pos>=0) cloneRng(rngList!![pos]) else null
    }

    fun getRangeList(): ArrayList<Range<SelectionProps>?> {
        val templist = arrayListOf<Range<SelectionProps>?>()
        for (range in rngList!!) {
            templist.add(cloneRng(range))
        }
        return templist
    }

    /**
     * Linear scan that returns the first match. Entries with a null property never match.
     */
    fun getIndex(id:Int):Int{
        var pos = -1
        for(i in rngList!!.indices){
            if(rngList!![i]?.property?.id == id){
                pos = i
                break;
            }
        }
        return pos
    }

    private fun modifyRange(range: Range<SelectionProps>,id : Int,type:String?,index :Int):Range<SelectionProps>?{
        val rng = rngList?.get(index)
        rng?.startRow = range.startRow
        rng?.startCol = range.startCol
        rng?.endRow = range.endRow
        rng?.endCol = range.endCol
        rng?.property?.id = id
        rng?.property?.type = type

        return rng
    }

    private fun setRange(range : Range<SelectionProps>,id:Int,type:String?):Range<SelectionProps>{
        val rng: Range<SelectionProps> = RangeImpl(range.startRow,range.startCol,range.endRow,range.endCol)
        rng.property = SelectionProps(id, type)
        rngList!!.add(rng)
        return rng
    }

    /**
     * Null stays null. A missing property becomes id 0, and color is not copied.
     */
    private fun cloneRng(rng:Range<SelectionProps>?): Range<SelectionProps>? {
        if (rng == null) return null
        val range: Range<SelectionProps> = RangeImpl(rng.startRow,rng.startCol,rng.endRow,rng.endCol)
        range.property = SelectionProps(rng.property?.id ?: 0, rng.property?.type)
        return range
    }
    /**
     * Drops every entry that isEquals the given range and has the same type; a null type matches
     * only a null type.
     */
    fun removeRange(range: Range<SelectionProps>, type: String?) {
        val iterator = rngList?.iterator()
        while (iterator != null && iterator.hasNext()) {
            val rangeProperties = iterator.next();
            if (rangeProperties != null && rangeProperties.isEquals(range) && rangeProperties.property?.type == type) {
                iterator.remove()
            }
        }
    }
}
