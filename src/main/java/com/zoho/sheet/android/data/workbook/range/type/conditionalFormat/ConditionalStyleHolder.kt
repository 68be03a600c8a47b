/*
 * Carries one conditional-format result in one of three shapes: a mapped style name, a color-scale
 * pair of background and text colors with a hidden-text flag, or an icon-set style with
 * hide-content and default-size flags. Each constructor fills only its own shape's fields and sets
 * only its own kind flag, so callers check isConditionalStyle, isColorScaleStyle or isIconSetStyle
 * before reading fields, which otherwise stay null or false.
 */
package com.zoho.sheet.android.data.workbook.range.type.conditionalFormat

class ConditionalStyleHolder {
    //conditional style
    @JvmName("mappedstylenameGetter") fun getMappedstylename(): String? = mappedstylename
    var mappedstylename: String? = null
    @JvmName("isConditionalStyleFunction") fun isConditionalStyle() = isConditionalStyle
    var isConditionalStyle = false

    //colour scale.
    var bgColor: String? = null
    var textColor: String? = null
    @JvmName("isTextHiddenFunction") fun isTextHidden() = isTextHidden
    var isTextHidden = false
    @JvmName("isColorScaleStyleFunction") fun isColorScaleStyle() = isColorScaleStyle
    var isColorScaleStyle = false

    //iconset style
    @JvmName("iconStyleGetter") fun getIconStyle(): String? = iconStyle
    var iconStyle: String? = null
    @JvmName("isHideCellContentFunction") fun isHideCellContent() = isHideCellContent
    var isHideCellContent = false
    /**
     * On the JVM this is named isDefaultIconSizeSetter because the property below already
     * generates a Java setDefaultIconSize; Kotlin callers still call it as setDefaultIconSize.
     */
    @JvmName("isDefaultIconSizeSetter") fun setDefaultIconSize(value: Boolean) { isDefaultIconSize = value }
    @JvmName("isDefaultIconSizeFunction") fun isDefaultIconSize() = isDefaultIconSize
    var isDefaultIconSize = false
    @JvmName("isIconSetStyleFunction") fun isIconSetStyle() = isIconSetStyle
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

    constructor(iconStyle: String?, hideCellContent: Boolean, defaultIconSize: Boolean) {
        this.iconStyle = iconStyle
        isHideCellContent = hideCellContent
        isDefaultIconSize = defaultIconSize
        isIconSetStyle = true
    }
}
