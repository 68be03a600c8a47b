package com.zoho.sheet.android.data.workbook.range.type.conditionalFormat

/**
 * Each constructor sets just one of isConditionalStyle, isColorScaleStyle or isIconSetStyle, and
 * the other kinds' fields keep their null or false defaults.
 */
class ConditionalStyleHolder {
    //conditional style
    var mappedstylename: String? = null
    var isConditionalStyle = false

    //colour scale.
    var bgColor: String? = null
    var textColor: String? = null
    var isTextHidden = false
    var isColorScaleStyle = false

    //iconset style
    var iconStyle: String? = null
    var isHideCellContent = false
    var isDefaultIconSize = false
    var isIconSetStyle = false

    constructor(mappedstylename: String?) {
        this.mappedstylename = mappedstylename
        isConditionalStyle = true
    }

    constructor(bgColor: String?, textColor: String?, textHidden: Boolean) {
        this.bgColor = bgColor
        this.textColor = textColor
        isTextHidden = textHidden
        isColorScaleStyle = true
    }

    /**
     * Differs from the style-name constructor only by arity, so the boolean arguments select this
     * one.
     */
    constructor(iconStyle: String?, hideCellContent: Boolean, defaultIconSize: Boolean) {
        this.iconStyle = iconStyle
        isHideCellContent = hideCellContent
        isDefaultIconSize = defaultIconSize
        isIconSetStyle = true
    }
}
