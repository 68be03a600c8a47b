/*
 * Declares an image placed on a sheet, combining OleObject placement with WorkbookImage content.
 * It adds style names, text fields, an end cell, split geometry and a quadrant id. Its split and
 * quadrant setters return the Image so calls can be chained.
 */
package com.zoho.sheet.android.data.workbook.range.type.ole

interface Image:OleObject,WorkbookImage {
    var sheetImageId:Int
    var textStyleName:String?
    var imageStyleName:String?
    var description:String?
    var hyperLink:String?
    var title:String?
    var endCol:Int
    var endRow:Int
    override var zIndex:Int
    override var isSplit:Boolean
    fun getSubtype():Int
    fun clone(): Image
    fun setQuadrantId(qid:Int):Image
    fun setSplitRect(splitLeft:Float, splitTop:Float,splitRight:Float, splitBottom:Float):Image
    fun setSplitQuadrants(ids:IntArray?):Image
    fun getSplitValues():FloatArray
    fun getQudrantId():Int
    fun clearSplitQuadrants()
    fun getSheetName():String?
    fun setSheetName(sheetName:String)

    /**
     * JvmName renames the getter so it doesn't clash on the JVM with getSubtype(); the suppression
     * lets the annotation sit on an interface member.
     */
    @Suppress("INAPPLICABLE_JVM_NAME")
    val subtype: Int
        @JvmName("subtypeValue") get() = getSubtype()

    @Suppress("INAPPLICABLE_JVM_NAME")
    val splitValues: FloatArray
        @JvmName("splitValuesValue") get() = getSplitValues()
}

// Java-style accessors of Image that its callers use.
fun Image.getTitle(): String? = title
fun Image.setTitle(value: String?) { title = value }
fun Image.getEndCol(): Int = endCol
fun Image.getSheetImageId(): Int = sheetImageId
fun Image.setSheetImageId(value: Int) { sheetImageId = value }
fun Image.getEndRow(): Int = endRow
fun Image.getZIndex(): Int = zIndex
