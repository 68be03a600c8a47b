/*
 * Holds a plain sheet image as a set of mutable fields and implements Image over them. Placement
 * comes from the anchor cell plus offsets and size, which getRange converts back into cells on a
 * sheet. Split state is a rectangle set through setSplitRect, which also raises isSplit, plus a
 * separate quadrant id list. clone copies the fields into a fresh instance.
 */
package com.zoho.sheet.android.data.workbook.range.type.ole

import android.graphics.Bitmap

import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.RangeImpl
import com.zoho.sheet.android.data.workbook.sheet.Sheet

open class SheetImageImpl:Image{
    override var startRow: Int=0
    override var startCol: Int=0
    override var rowDiff: Float=0f
    override var colDiff: Float=0f
    override var imageResource: Bitmap?=null
    override var name: String?=null
    override var actualHeight: Float=0f
    override var actualWidth: Float=0f
    override var height: Float=0f
    override var width: Float=0f
    override var description: String?=null
    override var endCol: Int=0
    override var endRow: Int=0
    override var hyperLink: String?=null
    override var sheetImageId: Int=0
    override var id: Int=0
    override var imageStyleName: String?=null
    override var textStyleName: String?=null
    override var title: String?=null
    override var url: String?=null
    private var validationRequired:Boolean = false
    override var zIndex:Int=0
    /**
     * These are internal rather than private so ButtonImpl can read them when cloning; they are
     * meaningful only once setSplitRect has run.
     */
    internal var splitLeft: Float = 0f
    internal var splitTop: Float = 0f
    internal var splitRight: Float = 0f
    internal var splitBottom: Float = 0f
    private var sheetName: String? = null
    /**
     * Always false, and any assignment is dropped.
     */
    override var isImageData: Boolean
        get() = false
        set(value) {}
    override var isSplit:Boolean = false
    private var splitQuadrants:IntArray? = null
    override fun getSubtype(): Int {
        return OleObject.IMAGE
    }

    override fun getType(): Int {
        return OleObject.IMAGE
    }

    override fun getSplitQuadrants(): IntArray? {
        return splitQuadrants
    }

    override fun setSplitQuadrants(ids: IntArray?): Image {
        splitQuadrants = ids
        return this
    }

    override fun getRange(sheet:Sheet): Range<Any> {
        // This is the pixel position of the bottom edge. Example: a row top of 100, a rowDiff of 5
        // and a height of 40 give 145, and the row header position at 145 becomes the range's end
        // row; columns work the same way with left, colDiff and width.
        val endRow = sheet.getRowTop(startRow)+rowDiff+height
        val endCol = sheet.getColumnLeft(startCol)+colDiff+width
        val endRowPosition = sheet.getRowHeaderPosition(endRow)
        val endColPosition = sheet.getColHeaderPosition(endCol)
        return RangeImpl(startRow,startCol,endRowPosition,endColPosition)
    }

    override fun clone(): Image {
        return SheetImageImpl().apply {
            colDiff = this@SheetImageImpl.colDiff
            rowDiff = this@SheetImageImpl.rowDiff
            startCol = this@SheetImageImpl.startCol
            startRow = this@SheetImageImpl.startRow
            imageResource = this@SheetImageImpl.imageResource
            name = this@SheetImageImpl.name
            actualHeight = this@SheetImageImpl.actualHeight
            actualWidth =  this@SheetImageImpl.actualWidth
            height =  this@SheetImageImpl.height
            width =  this@SheetImageImpl.width
            description = this@SheetImageImpl.description
            endCol = this@SheetImageImpl.endCol
            endRow = this@SheetImageImpl.endRow
            hyperLink = this@SheetImageImpl.hyperLink
            id = this@SheetImageImpl.id
            imageStyleName = this@SheetImageImpl.imageStyleName
            textStyleName = this@SheetImageImpl.textStyleName
            title = this@SheetImageImpl.title
            // Unlike ButtonImpl, this carries the source's validation flag over.
            setIsValidationRequired(this@SheetImageImpl.validationRequired)
            url = this@SheetImageImpl.url
            zIndex = this@SheetImageImpl.zIndex
            // isSplit on the copy is raised only through setSplitRect, so it matches the source
            // without being assigned directly.
            if(this@SheetImageImpl.isSplit) this.setSplitRect(this@SheetImageImpl.splitLeft,this@SheetImageImpl.splitTop,this@SheetImageImpl.splitRight,this@SheetImageImpl.splitBottom)
            // The same IntArray reference goes to the copy, as does the Bitmap above, so both
            // objects share them.
            this.setSplitQuadrants(this@SheetImageImpl.getSplitQuadrants())
            // Copied only when set, since setSheetName takes a non-null name.
            this@SheetImageImpl.sheetName?.let { this.setSheetName(it) }
            sheetImageId = this@SheetImageImpl.sheetImageId
            this.setQuadrantId(this@SheetImageImpl.qid)
        }
    }

    override fun setQuadrantId(qid: Int): Image {
        this.qid = qid
        return this
    }

    override fun setSplitRect(
        splitLeft: Float,
        splitTop: Float,
        splitRight: Float,
        splitBottom: Float
    ): Image {
        this.splitLeft = splitLeft
        this.splitTop = splitTop
        this.splitRight = splitRight
        this.splitBottom = splitBottom
        isSplit = true
        return this
    }

    /**
     * Quadrant id, zero until setQuadrantId is called; clone carries it over.
     */
    private var qid = 0

    override fun getQudrantId(): Int {
        return qid
    }

    /**
     * The order is left, top, right, bottom, matching setSplitRect's parameters; all four are zero
     * until a split rectangle is set.
     */
    override fun getSplitValues(): FloatArray {
        return floatArrayOf(splitLeft,splitTop,splitRight,splitBottom)
    }

    override fun getSheetName(): String? {
        return sheetName
    }

    override fun setSheetName(sheetName: String) {
        this.sheetName = sheetName
    }

    /**
     * Only drops the quadrant list; isSplit and the split rectangle stay as they are.
     */
    override fun clearSplitQuadrants() {
        splitQuadrants = null
    }


    override fun isValidationRequired(): Boolean {
        return validationRequired
    }

    override fun setIsValidationRequired(isRequired: Boolean) {
        this.validationRequired = isRequired
    }
}
