/*
 * Describes a named expression: its name, its text, whether it is a named range, its position, and
 * the NameRange entries it refers to. Type lists the kinds of expression.
 */
package com.zoho.sheet.android.data.workbook.range.type.namedRange

interface NamedExpression {

    enum class Type{
        RANGE,FUNCTION,REFERENCE,ERROR,OPERATION,CONSTANT
    }
    fun isNamedRange():Boolean

    fun getExpressionName():String

    fun setExpressionName(name:String)

    fun getExpressionStr():String?

    fun setAsExpression()

    fun updateNameExpression()

    fun setNamedRange(isNamedRange:Boolean)

    fun getExpressionPostion():Int?

    fun setExpressionPos(position:Int?)

    fun getExpRangesList():ArrayList<NameRange>?

    fun removeRangeFromList(nameRange: NameRange)

    fun genNamedExpWithRange(nr:NameRange,oldRangeStr:String?):String?

    fun isConstantExp():Boolean

    /**
     * Each property wraps the explicit getter and setter methods, and the JvmName annotations give
     * the accessors JVM names that do not clash with those methods.
     */
    @Suppress("INAPPLICABLE_JVM_NAME")
    var isNamedRange: Boolean
        @JvmName("isNamedRangeValue") get() = isNamedRange()
        @JvmName("isNamedRangeAssign") set(value) = setNamedRange(value)

    @Suppress("INAPPLICABLE_JVM_NAME")
    var expressionName: String
        @JvmName("expressionNameValue") get() = getExpressionName()
        @JvmName("expressionNameAssign") set(value) = setExpressionName(value)

    @Suppress("INAPPLICABLE_JVM_NAME")
    val expressionPostion: Int?
        @JvmName("expressionPostionValue") get() = getExpressionPostion()

    @Suppress("INAPPLICABLE_JVM_NAME")
    val expRangesList: ArrayList<NameRange>?
        @JvmName("expRangesListValue") get() = getExpRangesList()
}
