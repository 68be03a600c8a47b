/*
 * Holds one cell's formatting, filled either with defaults or by parsing a positional JSON array
 * definition whose slot 11 is a border array handed to BorderImpl. The four border properties
 * delegate to that BorderImpl. A style built with the no-argument constructor has no BorderImpl,
 * so its border reads return null and its border writes are dropped. The definition string is kept
 * so cloneStyle can parse it again.
 */
package com.zoho.sheet.android.data.workbook.style

import org.json.JSONArray

class CellStyleImpl : CellStyle {

    constructor() {
        // default
    }

    /**
     * Only the parsing constructor sets this, and cloneStyle depends on it.
     */
    private var styleDefinition: String? = null

    override var backgroundColor: String? = null

    override var foreColor: String? = null

    private var fontSizeValue: String? = null

    /**
     * A null or empty stored size reads back as "10pt". toString prints the raw stored value
     * instead, so it can show null where this getter returns "10pt".
     */
    override var fontSize: String?
        get() {
            if (fontSizeValue != null && fontSizeValue!!.isNotEmpty()) {
                return fontSizeValue
            }
            return "10pt"
        }
        set(value) {
            fontSizeValue = value
        }

    override var fontFamily: String? = null

    override var bold: String? = null

    override var italic: String? = null

    override var strikeThrough: String? = null

    override var wrap: String? = null

    override var horizontalAlign: String? = null

    override var verticalAlign: String? = null

    override var isTextHidden: Boolean = false

    /**
     * This is null for default-constructed styles, and every border accessor below reaches it
     * through safe calls.
     */
    private var border: Border? = null

    override var textRotation: Float = 0f

    override var indent: Int = 0

    override var underLine: String? = null

    constructor(styleDefinition: String?) {
        this.styleDefinition = styleDefinition
        // Slots 0 to 10 are read as strings and slot 11 as an array. A definition with fewer than
        // 12 entries, or with a non-array in slot 11, throws JSONException.
        val styleDefinitionarr = JSONArray(styleDefinition)
        backgroundColor = styleDefinitionarr.getString(0)
        foreColor = styleDefinitionarr.getString(1)
        fontSize = styleDefinitionarr.getString(2)
        fontFamily = styleDefinitionarr.getString(3)
        bold = styleDefinitionarr.getString(4)
        italic = styleDefinitionarr.getString(5)
        strikeThrough = styleDefinitionarr.getString(6)
        underLine = styleDefinitionarr.getString(7)
        wrap = styleDefinitionarr.getString(8)
        horizontalAlign = styleDefinitionarr.getString(9)
        verticalAlign = styleDefinitionarr.getString(10)
        isTextHidden = false
        val borderarr = styleDefinitionarr.getJSONArray(11)
        border = BorderImpl(borderarr)
        // Slots 12 and 13 are optional, and an absent or empty slot keeps 0. For example, slot 12
        // "45" with slot 13 "" gives rotation 45.0 and indent 0. A non-numeric value throws
        // NumberFormatException.
        if (styleDefinitionarr.length() > 12) {
            textRotation = if (styleDefinitionarr.getString(12).isEmpty()) 0f else styleDefinitionarr.getString(12).toFloat()
            if (styleDefinitionarr.length() > 13) {
                indent = if (styleDefinitionarr.getString(13).isEmpty()) 0 else styleDefinitionarr.getString(13).toInt()
            }
        }
    }

    /**
     * Assigning a side replaces only that side's reference in BorderImpl, even when all four sides
     * were parsed from one shared entry.
     */
    override var borderTop: Border.BorderProperties?
        get() {return border?.borderTop;}
        set(top) {border?.borderTop = top}

    override var borderLeft: Border.BorderProperties?
        get() {return border?.borderLeft;}
        set(left) {border?.borderLeft = left}

    override var borderRight: Border.BorderProperties?
        get() {return border?.borderRight;}
        set(right) {border?.borderRight = right}

    override var borderBottom: Border.BorderProperties?
        get() {return border?.borderBottom}
        set(bottom) {border?.borderBottom = bottom}

    /**
     * The clone is rebuilt from the stored definition string, or is a default style when there is
     * none. Values set after construction, including borders, are not copied.
     */
    override fun cloneStyle(): CellStyle {
        val definition = styleDefinition ?: return CellStyleImpl()
        return CellStyleImpl(definition)
    }

    /**
     * Rotation, indent and the hidden flag are left out. The border prints through Object's
     * default toString, because BorderImpl does not override it.
     */
    override fun toString(): String {
        return " \n BackColor : " + backgroundColor +
                "  textColor : " + foreColor +
                "  fontSize : " + fontSizeValue +
                "  fontName : " + fontFamily +
                "  bold : " + bold +
                "  italic : " + italic +
                "  strikeThrough : " + strikeThrough +
                "  underLine : " + underLine +
                "  wrap : " + wrap +
                "  hAlign : " + horizontalAlign +
                "  vAlign : " + verticalAlign +
                "  border : " + border
    }

    // Border strings are not applied to this style.
    override fun setBorderTop(top: String) {
    }

    override fun setBorderLeft(left: String) {
    }

    override fun setBorderRight(right: String) {
    }

    override fun setBorderBottom(bottom: String) {
    }

}
