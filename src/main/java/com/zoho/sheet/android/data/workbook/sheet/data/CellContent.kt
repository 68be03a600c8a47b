/*
 * Declares the content of one cell: its actual, display and formula text, note, hyperlink, type,
 * number pattern, style by name and by object, pick-list and image arrays, and a replacement index
 * with its content. Most values have an explicit get and set function. The read-only properties at
 * the end delegate to those get functions. @JvmName gives each property getter its own JVM name so
 * it does not clash with the declared getX method.
 */
package com.zoho.sheet.android.data.workbook.sheet.data

import com.zoho.sheet.android.data.workbook.style.CellStyle

import org.json.JSONArray

interface CellContent {

    fun getActualValue(): String?
    fun setActualValue(actualValue: String)

    fun getDisplayValue(): String?
    fun setDisplayValue(displayValue: String)

    fun getFormulaValue(): String?
    fun setFormulaValue(formulaValue: String)

    fun getNote(): String?
    fun setNote(note: String)

    fun getHyperLink(): String?
    fun setHyperLink(hyperLink: String)

    fun getType(): Type?
    fun setType(cellType: Type)

    /**
     * Style name, kept apart from the CellStyle object returned by getCellStyle.
     */
    val styleName: String?

    fun getPatternColor(): String?
    fun setPatternColor(patternColor: String)


    /**
     * Position used together with contentForReplacement.
     */
    val indexForReplacement: Int

    val contentForReplacement: String?


    fun setCellStyle(cellStyle: CellStyle)

    fun getCellStyle(): CellStyle?

    fun setCellStyle(mappedStyleName: String?)

    fun removeComment()

    fun removeHyperlink()


    /**
     * Types a cell value can carry; implementations map wire strings onto these.
     */
    enum class Type {
        UNDEFINED,
        FLOAT,
        SCIENTIFIC,
        FRACTION,
        PERCENTAGE,
        CURRENCY,
        STRING,
        BOOLEAN,
        DATE,
        TIME,
        DATETIME,
        FORMULA,
        ERROR,
        MATRIX,
        PHONE_NUMBER,
        SSN,
        ZIPCODE,
        ZIPCODE4,
        CUSTOM
    }

    fun setPattern(pattern: Any)
    fun getPattern(): Any?

    fun getCellOverLaySourceVal(key: String): Int

    /**
     * Stores the int for key, which getCellOverLaySourceVal reads back.
     */
    fun setCellOverLayMapVal(key: String, col: Int)

    fun hasNote(): Boolean

    fun getPickListCellStyle(): Array<String?>

    fun setPickListCellStyle(plStyle: JSONArray)

    fun clearCellStyles()

    fun setCellImage(cellImage: JSONArray)

    fun getCellImage(): Array<Int?>

    @Suppress("INAPPLICABLE_JVM_NAME")
    val cellStyle: CellStyle?
        @JvmName("cellStyleValue") get() = getCellStyle()

    @Suppress("INAPPLICABLE_JVM_NAME")
    val actualValue: String?
        @JvmName("actualValueValue") get() = getActualValue()

    @Suppress("INAPPLICABLE_JVM_NAME")
    val displayValue: String?
        @JvmName("displayValueValue") get() = getDisplayValue()

    @Suppress("INAPPLICABLE_JVM_NAME")
    val formulaValue: String?
        @JvmName("formulaValueValue") get() = getFormulaValue()

    @Suppress("INAPPLICABLE_JVM_NAME")
    val note: String?
        @JvmName("noteValue") get() = getNote()

    @Suppress("INAPPLICABLE_JVM_NAME")
    val hyperLink: String?
        @JvmName("hyperLinkValue") get() = getHyperLink()

    @Suppress("INAPPLICABLE_JVM_NAME")
    val type: Type?
        @JvmName("typeValue") get() = getType()

    @Suppress("INAPPLICABLE_JVM_NAME")
    val patternColor: String?
        @JvmName("patternColorValue") get() = getPatternColor()

    @Suppress("INAPPLICABLE_JVM_NAME")
    val pattern: Any?
        @JvmName("patternValue") get() = getPattern()
}
