/*
 * Implements Button on top of SheetImageImpl, keeping every image field and adding an id, a macro
 * list and fallback top/left values. getType still returns IMAGE from the parent, while getSubtype
 * reports BUTTON. getTop and getLeft place the button from its anchor cell when a sheet is given.
 * clone rebuilds all of this into a new instance.
 */
package com.zoho.sheet.android.data.workbook.range.type.ole

import com.zoho.sheet.android.data.workbook.sheet.Sheet

import java.util.ArrayList

import kotlin.math.roundToInt

class ButtonImpl:SheetImageImpl(),Button {
    private var buttonId: String? = null
    private var left=0
    private var top=0
    /**
     * This is the live list; addMacro appends to it and keeps duplicates.
     */
    override val macros = ArrayList<String>()

    override fun getButtonId(): String? {
        return buttonId
    }

    override fun setButtonId(id: String) {
        buttonId = id
    }

    override fun isValidationRequired(): Boolean {
        TODO("Not yet implemented")
    }
    override fun getSubtype(): Int {
        return OleObject.BUTTON
    }

    override var isImageData: Boolean
        get() = false
        set(value) {}

    override fun addMacro(macroName: String) {
        macros.add(macroName)
    }

    override fun setTop(top: Int) {
        this.top = top
    }

    override fun setLeft(left: Int) {
        this.left = left
    }

    // Without a sheet the stored top is used instead of the start row's position
    override fun getTop(sheet: Sheet?): Int {
       // Example: with no sheet, a stored top of 10 and a rowDiff of 2.6 give 12.6, which rounds
       // to 13; with a sheet, the start row's top takes the place of the stored 10.
       val top = (sheet?.getRowTop(startRow)?:top.toFloat())
        return (top+rowDiff).roundToInt()
    }

    // Without a sheet the stored left is used instead of the start column's position
    override fun getLeft(sheet: Sheet?): Int {
        val left = sheet?.getColumnLeft(this.startCol)?:this.left.toFloat()
        return (left+colDiff).roundToInt()
    }
    override fun clone(): Image {
        return ButtonImpl().apply {
            colDiff = this@ButtonImpl.colDiff
            rowDiff = this@ButtonImpl.rowDiff
            startCol = this@ButtonImpl.startCol
            startRow = this@ButtonImpl.startRow
            imageResource = this@ButtonImpl.imageResource
            name = this@ButtonImpl.name
            actualHeight = this@ButtonImpl.actualHeight
            actualWidth = this@ButtonImpl.actualWidth
            height = this@ButtonImpl.height
            width = this@ButtonImpl.width
            description = this@ButtonImpl.description
            endCol = this@ButtonImpl.endCol
            endRow = this@ButtonImpl.endRow
            hyperLink = this@ButtonImpl.hyperLink
            sheetImageId = this@ButtonImpl.sheetImageId
            id = this@ButtonImpl.id
            imageStyleName = this@ButtonImpl.imageStyleName
            textStyleName = this@ButtonImpl.textStyleName
            title = this@ButtonImpl.title
            url = this@ButtonImpl.url
            // The copy always starts with validation off, whatever the source had.
            setIsValidationRequired(false)
            zIndex = this@ButtonImpl.zIndex
            if (this@ButtonImpl.isSplit) this.setSplitRect(this@ButtonImpl.splitLeft, this@ButtonImpl.splitTop, this@ButtonImpl.splitRight, this@ButtonImpl.splitBottom)
            this.setSplitQuadrants(this@ButtonImpl.getSplitQuadrants())
            this.setQuadrantId(this@ButtonImpl.getQudrantId())
        }.apply {
            // This runs in a second apply so the button fields are set after the image ones.
            // buttonId is copied only when present because setButtonId takes a non-null id, and
            // macros are added one by one so the clone gets its own list.
            setTop(this@ButtonImpl.top)
            setLeft(this@ButtonImpl.left)
            this@ButtonImpl.buttonId?.let { this.setButtonId(it) }
            this@ButtonImpl.macros.forEach { this.addMacro(it) }
        }
    }
}
