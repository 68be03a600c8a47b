/*
 * Holds one cell's content, built empty, from explicit values, or from a positional JSON array.
 * The JSON constructor strips the quoting from the first three slots and maps the type string
 * through getTypeValue. It then hands the pattern to setPattern, which may fill the type and the
 * replacement fields, and later slots can override those. Getters return the stored fields
 * directly, including the internal pick-list and image arrays, so a caller writing into those
 * arrays changes this cell.
 */
package com.zoho.sheet.android.data.workbook.sheet.data

import com.zoho.sheet.android.data.workbook.style.CellStyle

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import com.zoho.sheet.android.data.workbook.sheet.data.CellContent.Type

class CellContentImpl : CellContent {

    private var _actualValue: String? = null
    private var _displayValue: String? = null
    /**
     * Backing value for getFormulaValue and setFormulaValue.
     */
    private var formula: String? = null
    private var _note: String? = null
    private var _hyperLink: String? = null
    private var _patternColor: String? = null
    private var _type: Type? = null

    /**
     * Resolved style object; nothing in this class links it to mappedStyleName.
     */
    private var cellStyleValue: CellStyle? = null

    /**
     * Maps a key to an int column; a missing key reads as -1.
     */
    private var cellOverLayMap: HashMap<String, Int> = HashMap()

    /**
     * Stays -1 unless pattern key 288, slot 13 or the full constructor provides a value.
     */
    private var replaceContentStartIndex: Int = -1
    private var replacementContent: String = ""
    /**
     * Two pick-list style strings, null until setPickListCellStyle fills them.
     */
    private val plStyle = arrayOfNulls<String>(2)

    /**
     * Four image ints, null until setCellImage fills them.
     */
    private val cellImageStyle = arrayOfNulls<Int>(4)
    /**
     * Set from slot 3, the full constructor or the String? overload of setCellStyle, and read back
     * as styleName.
     */
    private var mappedStyleName: String? = null

    /**
     * Stored as given; setPattern reads keys from it only when it is a JSONObject.
     */
    private var _pattern: Any? = null

    private fun setStartIndexForReplacement(index: Int) {
        replaceContentStartIndex = index
    }


    private fun setReplacementCharacter(character: String) {
        replacementContent = character
    }


    /**
     * Uses the same defaults as the field initialisers.
     */
    constructor() {
        cellOverLayMap = HashMap()
        replaceContentStartIndex = -1
        replacementContent = ""
    }

    /**
     * The pattern is stored directly here rather than through setPattern, so its keys 147, 288 and
     * 290 are not applied. The replacement values come only from the last two arguments.
     */
    constructor(
        _actualValue: String?, _displayValue: String?, formula: String?,
        styleName: String?, _note: String?, _hyperLink: String?,
        _type: String, _patternColor: String?, _pattern: Any?,
        replaceContentStartIndex: Int, replacementContent: String
    ) {
        cellOverLayMap = HashMap()
        this.replaceContentStartIndex = -1
        this.replacementContent = ""

        this._actualValue = _actualValue
        this._displayValue = _displayValue
        this.formula = formula
        this.mappedStyleName = styleName
        this._note = _note
        this._hyperLink = _hyperLink
        this._patternColor = _patternColor
        // A type string getTypeValue does not recognise leaves _type null.
        this._type = getTypeValue(_type)
        this._pattern = _pattern
        cellOverLayMap = HashMap()
        this.replaceContentStartIndex = replaceContentStartIndex
        this.replacementContent = replacementContent
    }

    /**
     * Reads a positional array. Slot 0 is the actual value, 1 display, 2 formula, 3 style name, 5
     * comment array, 6 hyperlink, 7 _type, 8 _pattern colour, 9 _pattern, 12 pick-list style, 13
     * replacement index, 14 replacement content and 15 image. Slots 4, 10 and 11 are not read, and
     * slots from 8 on are optional. An empty array leaves every field at its default.
     */
    @Throws(JSONException::class)
    constructor(cellAry: JSONArray) {
        cellOverLayMap = HashMap()
        replaceContentStartIndex = -1
        replacementContent = ""

        if (cellAry.length() != 0) {

            // Values arrive wrapped in single quotes; "''" stands for an empty value
            var v = cellAry.getString(0)
            // For example, 'abc' becomes abc, and '' becomes the empty string.
            v = if (v != null && v == "''") "" else v.substring(1, v.length - 1)
            _actualValue = v

            var x = cellAry.getString(1)
            x = if (x != null && x == "''") "" else x.substring(1, x.length - 1)
            _displayValue = x

            var f = cellAry.getString(2)
            f = if (f != null && f == "''") "" else f.substring(1, f.length - 1)
            formula = f

            var styleName: String? = null
            try {
                // An empty name is stored as null. A missing slot 3 throws inside the try, leaving
                // mappedStyleName null.
                styleName = if (cellAry.getString(3) == "") null else cellAry.getString(3)
                mappedStyleName = styleName
            } catch (e: Exception) {
            }

            var comment: String? = null
            try {
                // Only the first element of the slot 5 array becomes the note, and an empty array
                // sets it to null. A slot that is not an array is caught and the note stays null.
                val commentAry = cellAry.getJSONArray(5)
                comment = if (commentAry.length() != 0) commentAry.getString(0) else null
                _note = comment
            } catch (e: Exception) {
            }

            // Slots 6 and 7 are read outside any try, so if either is missing the JSONException
            // leaves the constructor, as its @Throws declares.
            _hyperLink = cellAry.getString(6)

            val _type = cellAry.getString(7)
            // An unrecognised _type string leaves the _type null.
            this._type = getTypeValue(_type)

            _patternColor = if (cellAry.length() >= 9)
                cellAry.getString(8)
            else
                null

            if (cellAry.length() >= 10) {
                // A non-object in slot 9 is replaced by an empty object, so no _type or replacement
                // keys are applied from it.
                if (cellAry.get(9) !is JSONObject) {
                    setPattern(JSONObject())
                } else {
                    // This runs after _type is set from slot 7, so pattern key 147 takes effect
                    // only when slot 7 was "UNDEFINED".
                    val _pattern = cellAry.getJSONObject(9)
                    setPattern(_pattern)
                }
            }
            if (cellAry.length() >= 13) {

                try {
                    // A slot 12 that is not an array is caught, and the pick-list style stays
                    // null.
                    val plStyle = cellAry.getJSONArray(12)
                    setPickListCellStyle(plStyle)
                } catch (e: Exception) {

                }
            }

            // These are read after setPattern, so slots 13 and 14 override the values taken from
            // _pattern keys 288 and 290.
            if (cellAry.length() >= 14) {
                // A non-numeric slot 13 throws out of the constructor, because no try surrounds
                // this call.
                replaceContentStartIndex = cellAry.getInt(13)
            }
            if (cellAry.length() >= 15) {
                val str = cellAry.getString(14)
                replacementContent = str
            }


            if (cellAry.length() >= 16) {
                try {
                    val cellImageStyle = cellAry.getJSONArray(15)
                    setCellImage(cellImageStyle)
                } catch (e: Exception) {

                }
            }
        }
    }


    override fun setActualValue(_actualValue: String) {
        this._actualValue = _actualValue
    }

    override fun setDisplayValue(_displayValue: String) {
        this._displayValue = _displayValue
    }

    override fun setFormulaValue(formulaValue: String) {
        formula = formulaValue
    }

    override fun setHyperLink(_hyperLink: String) {
        this._hyperLink = _hyperLink
    }

    override fun getHyperLink(): String? {
        return _hyperLink
    }

    override fun setNote(_note: String) {
        this._note = _note
    }

    override fun getNote(): String? {
        return _note
    }

    override fun setPatternColor(_patternColor: String) {
        this._patternColor = _patternColor
    }

    override fun setType(cellType: Type) {
        _type = cellType
    }

    override fun getActualValue(): String? {
        return _actualValue
    }

    override fun getDisplayValue(): String? {
        return _displayValue
    }

    override fun getFormulaValue(): String? {
        return formula
    }

    override fun getType(): Type? {
        return _type
    }

    override fun getPatternColor(): String? {
        return _patternColor
    }

    override fun setCellOverLayMapVal(key: String, col: Int) {
        // A later call with the same key replaces the earlier value.
        cellOverLayMap.put(key, col)
    }

    override fun getCellOverLaySourceVal(key: String): Int {
        return if (cellOverLayMap.containsKey(key)) {
            // A stored -1 cannot be told apart from a missing key.
            cellOverLayMap[key]!!
        } else -1
    }

    /**
     * With _type UNDEFINED and pattern {"147":"DATE","288":3,"290":"*"}, the type becomes DATE,
     * the replacement index 3 and the content "*". A JSONException, such as a non-numeric value
     * under 288, is caught and printed, and the keys after it are not applied.
     */
    override fun setPattern(_pattern: Any) {
        this._pattern = _pattern

        // Keys: 147 format _type, 288 replacement start index, 290 replacement character
        try {
            // The _pattern's _type only replaces UNDEFINED, never null or any other _type. A _pattern
            // that is not a JSONObject throws ClassCastException, which this catch does not
            // handle.
            if (_type == Type.UNDEFINED && (_pattern as JSONObject).has(147.toString())) {
                // An unrecognised string under key 147 sets _type to null.
                _type = getTypeValue(_pattern.getString(147.toString()))
            }

            if ((_pattern as JSONObject).has(288.toString())) {
                setStartIndexForReplacement(_pattern.getInt(288.toString()))
            }
            if (_pattern.has(290.toString())) {
                setReplacementCharacter(_pattern.getString(290.toString()))
            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    override val indexForReplacement: Int
        get() = replaceContentStartIndex

    /**
     * Defaults to the empty string and is never null here, despite the nullable type.
     */
    override val contentForReplacement: String?
        get() = replacementContent



    override fun hasNote(): Boolean {
        // An empty _note still counts as a _note.
        return _note != null
    }

    /**
     * Sets only the name; the CellStyle object set by the other overload is untouched.
     */
    override fun setCellStyle(mappedStyleName: String?) {
        this.mappedStyleName = mappedStyleName
    }

    override fun setCellStyle(cellStyle: CellStyle) {
        this.cellStyleValue = cellStyle
    }

    override fun getCellStyle(): CellStyle? {
        return cellStyleValue
    }

    override val styleName: String?

        get() = this.mappedStyleName


    override fun clearCellStyles() {
    }

    override fun getPattern(): Any? {
        return this._pattern
    }

    /**
     * Returns the internal array itself, not a copy.
     */
    override fun getPickListCellStyle(): Array<String?> {
        return plStyle
    }

    override fun setPickListCellStyle(plStyle: JSONArray) {
        // Needs at least two entries. A one-entry array stores slot 0, then throws on index 1,
        // which is caught, so slot 1 keeps its old value.
        if (plStyle.length() > 0) {
            try {
                this.plStyle[0] = plStyle.getString(0)
                this.plStyle[1] = plStyle.getString(1)
            } catch (e: JSONException) {

            }

        }
    }

    override fun removeComment() {
    }

    override fun removeHyperlink() {
    }

    /**
     * Maps _type names from the wire. "NUMBER" and "FLOAT" both give FLOAT, and "PHONENUMBER" gives
     * PHONE_NUMBER. Any other string, including lower case, gives null.
     */
    fun getTypeValue(_type: String): Type? {
        // Matching is exact and case-sensitive.
        val typeValue: Type?

        when (_type) {
            "FLOAT", "NUMBER" -> typeValue = Type.FLOAT
            "SCIENTIFIC" -> typeValue = Type.SCIENTIFIC
            "FRACTION" -> typeValue = Type.FRACTION
            "PERCENTAGE" -> typeValue = Type.PERCENTAGE
            "CURRENCY" -> typeValue = Type.CURRENCY
            "STRING" -> typeValue = Type.STRING
            "BOOLEAN" -> typeValue = Type.BOOLEAN
            "DATE" -> typeValue = Type.DATE
            "TIME" -> typeValue = Type.TIME
            "DATETIME" -> typeValue = Type.DATETIME
            "FORMULA" -> typeValue = Type.FORMULA
            "ERROR" -> typeValue = Type.ERROR
            "MATRIX" -> typeValue = Type.MATRIX
            "PHONENUMBER" -> typeValue = Type.PHONE_NUMBER
            "SSN" -> typeValue = Type.SSN
            "ZIPCODE" -> typeValue = Type.ZIPCODE
            "ZIPCODE4" -> typeValue = Type.ZIPCODE4
            "CUSTOM" -> typeValue = Type.CUSTOM
            "UNDEFINED" -> typeValue = Type.UNDEFINED
            else -> typeValue = null
        }
        return typeValue
    }

    override fun setCellImage(cellImage: JSONArray) {

        // Entries are stored one by one until a read fails. For [1, 2], slots 0 and 1 get 1 and 2,
        // the read of index 2 throws and is caught, and slots 2 and 3 keep their old values.
        if (cellImage.length() > 0) {
            try {
                this.cellImageStyle[0] = cellImage.getInt(0)
                this.cellImageStyle[1] = cellImage.getInt(1)
                this.cellImageStyle[2] = cellImage.getInt(2)
                this.cellImageStyle[3] = cellImage.getInt(3)
            } catch (e: JSONException) {

            }

        }
    }

    /**
     * Returns the internal array itself, not a copy.
     */
    override fun getCellImage(): Array<Int?> {
        return cellImageStyle
    }
}
