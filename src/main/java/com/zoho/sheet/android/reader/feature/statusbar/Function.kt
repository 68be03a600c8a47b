/*
 * Holds the status-bar quick-function table: six slots keyed by the Type constants, each a Holder
 * pairing a label with a value string. The Context constructor fills the labels from string
 * resources and starts every value empty. Callers then write values with setFunctionValue and read
 * them back by position. When arithmetic operations are disabled, size reports 1 and every read
 * returns the COUNT slot, so the bar shows only that one entry.
 */
package com.zoho.sheet.android.reader.feature.statusbar

import android.content.Context

import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.viewer.R

class Function {

    var activeRange: Range<*>? = null
    /**
     * Read by size, getFunctionName and getFunctionValue to collapse the table to its COUNT entry.
     */
    private var arithmeticOpsDisabled = false
    var context: Context? = null
    public var isEmptyCell = false

    private var selectedFunction: Int = 0

    /**
     * Keys are Type constants 0 to 5, so a key's position and its type are the same number. The
     * no-argument constructor leaves this map empty.
     */
    public var data: HashMap<Int, Holder>? = HashMap()

    constructor(){}

    /**
     * Needs a non-null context, because each label comes from getString, which dereferences it.
     */
    constructor(context: Context?) {
        this.context = context
        data!![Type.SUM] = Holder(getString(R.string.function_sum_label), "")
        data!![Type.MINIMUM] = Holder(getString(R.string.function_min_label), "")
        data!![Type.MAXIMUM] = Holder(getString(R.string.function_max_label), "")
        data!![Type.COUNT] = Holder(getString(R.string.function_count_label), "")
        data!![Type.COUNT_NUM] = Holder(getString(R.string.function_count_numbers), "")
        data!![Type.AVERAGE] = Holder(getString(R.string.function_avg_label), "")
    }

    /**
     * With six slots, a pos of 6 or more returns "" before any lookup. A negative pos finds no
     * holder and also ends at "".
     */
    public fun getFunctionName(pos: Int): String? {
        if (pos > data!!.size - 1){
            return ""
        }
        // COUNT is read up front so the disabled case can ignore pos entirely.
        val holder= data!![Type.COUNT]
        val selectedHolder= data!![pos]
        return (if (arithmeticOpsDisabled)
            holder?.func_name
        else
            selectedHolder?.func_name) ?: ""
    }

    public fun getFunctionValue(pos: Int): String? {
        if (pos > data!!.size - 1){
            return ""
        }
        val holder = data!![Type.COUNT]
        val selectedHolder = data!![pos]
        return (if (arithmeticOpsDisabled)
            holder?.func_value
        else
            selectedHolder?.func_value) ?: ""
    }

    public fun setFunctionValue(type: Int, value: String) {
        // Ignores any type outside the filled keys. For example, writing type 6 into a six-slot
        // table changes nothing.
        if (type < data!!.size && data!![type] != null)
            data!![type]?.func_value = value
    }

    fun size(): Int {
        // Returning 1 here is what makes FunctionBarView's loop draw a single slot.
        return if (arithmeticOpsDisabled) 1 else data!!.size
    }

    public fun disableArithmeticOps() {
        arithmeticOpsDisabled = true
        selectedFunction = Type.COUNT
    }

    public fun enableArithmeticOps() {
        arithmeticOpsDisabled = false
        selectedFunction = Type.SUM
    }

    private fun getString(functionLabel:Int):String {
        return context!!.resources.getString(functionLabel)
    }

    /**
     * Compares the name against each label resource in turn and returns the first matching Type.
     * It returns -1 when none match, and needs context like the constructor does.
     */
    fun getType(functionName: String): Int {
        return if (functionName == getString(R.string.function_sum_label)) Type.SUM
        else if (functionName == getString(R.string.function_min_label)) Type.MINIMUM
        else if (functionName == getString(R.string.function_max_label)) Type.MAXIMUM
        else if (functionName == getString(R.string.function_avg_label)) Type.AVERAGE
        else if (functionName == getString(R.string.function_count_label)) Type.COUNT_NUM
        else if (functionName == getString(R.string.function_count_numbers)) Type.COUNT
        else -1
    }

    class Holder(var func_name: String, var func_value: String)

    interface Type {
        companion object {
            const val SUM = 0
            const val MINIMUM = 1
            const val MAXIMUM = 2
            const val AVERAGE = 3
            const val COUNT = 4
            const val COUNT_NUM = 5
        }
    }
}
