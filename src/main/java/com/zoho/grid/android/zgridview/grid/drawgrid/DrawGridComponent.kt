/*
 * Draws the grid's per-cell decorations onto a Canvas supplied by the caller: backgrounds,
 * borders, text, checkboxes, filter and picklist markers, icon sets, note corners, sparklines and
 * locked-cell overlays. Vector drawables are loaded lazily once. Each icon draw then rasterizes
 * one into a new bitmap through getBitmap, at a size that a use-case object computes from a
 * reusable input holder. Most methods wrap their work in canvas.save, clipRect and restore, so
 * drawing stays inside the cell's lp/tp/rp/bp box and the caller's clip and transform come back
 * unchanged. The shared matrix, the input holders and the paths are overwritten on every call (the
 * matrix and paths are reset afterwards), so calls on one instance must run one at a time.
 */
package com.zoho.grid.android.zgridview.grid.drawgrid

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.VectorDrawable
import android.text.StaticLayout
import android.text.TextPaint

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.zoho.grid.android.zgridview.R
import com.zoho.grid.android.zgridview.grid.drawgrid.usecase.DrawImageUseCase
import com.zoho.grid.android.zgridview.grid.drawgrid.usecase.DrawLockUseCase
import com.zoho.grid.android.zgridview.grid.drawgrid.usecase.DrawNotePathUseCase
import com.zoho.grid.android.zgridview.grid.drawgrid.usecase.IconSetColorUseCase
import com.zoho.grid.android.zgridview.grid.selection.CustomSelectionBox
import com.zoho.grid.android.zgridview.utils.GridViewHolder
import com.zoho.grid.android.zgridview.utils.GridViewUtils

import kotlin.math.ceil

/**
 * Holds paints, lazily loaded icons and reusable use-case inputs, and exposes one draw method per
 * kind of cell content; the context is read only during construction and by the lazy loaders.
 */
class DrawGridComponent(context: Context) {
    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val zoomTextPaint = TextPaint(TextPaint.ANTI_ALIAS_FLAG or TextPaint.LINEAR_TEXT_FLAG)
    private val zoomLayoutPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val gridLinePaintStroke = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Starts each icon draw as identity, receives postScale then postTranslate, and is reset right
     * after drawBitmap; any method that uses it must leave it reset, or the next icon inherits its
     * scale and offset.
     */
    internal var matrix = Matrix()

    /**
     * The lazy drawables below are resolved on first access and then reused by every later call;
     * the methods that change alpha change it on this one shared instance.
     */
    private val filterDownImg: Drawable? by lazy { ContextCompat.getDrawable(context, R.drawable.filter_down) }
    private val filterWithArrowImg: Drawable? by lazy { ContextCompat.getDrawable(context, R.drawable.filter_with_arrow) }
    private val lockSheetlImg: Drawable? by lazy { ContextCompat.getDrawable(context, R.drawable.lock_sheet) }
    private val checkBoxOnImg: Drawable? by lazy { ContextCompat.getDrawable(context, R.drawable.checkbox_on) }
    private val checkBoxOffImg: Drawable? by lazy { ContextCompat.getDrawable(context, R.drawable.checkbox_off) }
    private val pivotFilterSortDownImg: Drawable? by lazy { ContextCompat.getDrawable(context, R.drawable.pivot_filter_sort_down) }
    private val pivotFilterSortUpImg: Drawable? by lazy { ContextCompat.getDrawable(context, R.drawable.pivot_filter_sort_up) }
    private val filterAndSortDownImg: Drawable? by lazy { ContextCompat.getDrawable(context, R.drawable.filter_and_sort_down) }
    private val filterAndSortUpImg: Drawable? by lazy { ContextCompat.getDrawable(context, R.drawable.filter_and_sort_up) }
    private val pickListImg: Drawable? by lazy { ContextCompat.getDrawable(context, R.drawable.picklist_dropdown_arrow) }
    private val loadingImg: Drawable? by lazy { ContextCompat.getDrawable(context, R.drawable.loading) }
    /**
     * Used only while building the protected-cell tile in loadProtectedCellBitmap;
     * drawLockCellSelection declares a local of the same name that refers to a different paint.
     */
    private val lockcellPaint = Paint()
    private val lockcellIcon: Drawable? by lazy { ContextCompat.getDrawable(context, R.drawable.lock_cell) }
    /**
     * Paint used to blit the icon-set bitmaps at fixed offsets, with no matrix scaling.
     */
    private val iconPaint = Paint(
        Paint.ANTI_ALIAS_FLAG or
                Paint.LINEAR_TEXT_FLAG or
                Paint.SUBPIXEL_TEXT_FLAG
    )
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Filters bitmaps when they are scaled through the matrix in the checkbox, filter, picker and
     * loading-image draws.
     */
    private val bitmapPaint: Paint
    /**
     * A repeating tile drawable that fills locked cells; it is built in init from
     * loadProtectedCellBitmap.
     */
    private val protectedCell: BitmapDrawable

    private val drawCheckBoxUseCase = DrawImageUseCase()
    /**
     * Single input holder shared by drawCheckBox and drawImage; each call overwrites all five edge
     * and zoom fields before asking the use case for centre, size and scale, while deviceDensity
     * is read from GridViewHolder on each access.
     */
    private val drawCheckBoxInput = object : DrawImageUseCase.DrawImageInput() {
        override var lp = 0f
        override var tp = 0f
        override var rp = 0f
        override var bp = 0f
        override var zoomVal = 0f
        override val deviceDensity: Float
            get() = GridViewHolder.getInstance().deviceDensity
    }
    private val drawNotePathUseCase = DrawNotePathUseCase()
    /**
     * Only the right and top edges are fed to the note-path use case, because the note marker is
     * anchored to the cell's top-right corner.
     */
    private val drawNotePathInput = object : DrawNotePathUseCase.DrawNotePathInput() {
        override var rp = 0f
        override var tp = 0f
        override val deviceDensity: Float
            get() = GridViewHolder.getInstance().deviceDensity
    }
    private val iconSetColorUseCase = IconSetColorUseCase()
    /**
     * Reused for every icon-set draw; name and color are overwritten before each iconSetColor
     * call.
     */
    private val iconSetColorInput = object : IconSetColorUseCase.IconSetColorInput() {
        override var color: String? = ""
        override var name = ""
    }
    private val drawLockUseCase = DrawLockUseCase()
    /**
     * Reused by drawLockSheet, which fills in the view size, its centre and the lock image's
     * minimum size before each drawLock call.
     */
    private val drawLockInput = object : DrawLockUseCase.DrawLockInput() {
        override var wt = 0
        override var ht = 0
        override var rectCenterX = 0
        override var rectCenterY = 0
        override var imgMinWt = 0
        override var imgMinHt = 0
        override val deviceDensity: Float
            get() = GridViewHolder.getInstance().deviceDensity
    }

    /**
     * Scratch path for the lock-cell triangle; it is reset before and after drawing, so no contour
     * carries over between selections.
     */
    private var lockcellPath = Path()

    init {
        bgPaint.style = Paint.Style.FILL
        borderPaint.style = Paint.Style.STROKE
        // The size is given in dp and converted to pixels: on a density of 2.0 the text is 40 px.
        zoomTextPaint.textSize = 20 * GridViewHolder.instance.deviceDensity
        zoomTextPaint.color = Color.WHITE
        // Passing false does not switch anti-aliasing off; the ANTI_ALIAS_FLAG given at
        // construction stays set.
        setFillPaint(zoomLayoutPaint, Color.BLACK, false)
        // An alpha of 100 out of 255 gives about 39% opacity, so the black layer dims the content
        // under it instead of hiding it.
        zoomLayoutPaint.alpha = 100
        setStrokePaint(
            gridLinePaintStroke,
            1.5f,
            ContextCompat.getColor(context, R.color.header_divider),
            true
        )
        bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        // The tile is built here rather than at the declaration because lockcellPaint must already
        // exist; property initializers run in declaration order before this block.
        protectedCell = BitmapDrawable(context.resources, loadProtectedCellBitmap())
        // REPEAT on both axes lets the 10x10 tile cover bounds of any size in drawLockCell.
        protectedCell.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
    }

    // Small light grey tile with a white outline, repeated over locked cells
    private fun loadProtectedCellBitmap(): Bitmap {
        // The first pass fills the whole tile with the paint's default FILL style.
        lockcellPaint.color = Color.LTGRAY

        val bitmapWidth = 10
        val bitmapHeight = 10

        val bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawRect(
            0f,
            0f,
            bitmapWidth.toFloat(),
            bitmapHeight.toFloat(),
            lockcellPaint
        )


        // This switches lockcellPaint to a stroke for good, which is harmless only because the
        // tile is built once, from init.
        lockcellPaint.style = Paint.Style.STROKE
        lockcellPaint.color = Color.WHITE
        // The right and bottom edges are pulled in by 1 so the default hairline stroke lands on
        // pixel 9, inside the 10-pixel bitmap; when tiled, the outlines of neighbouring tiles form
        // a white grid over grey.
        canvas.drawRect(
            0f,
            0f,
            bitmapWidth.toFloat() - 1f,
            bitmapHeight.toFloat() - 1f,
            lockcellPaint
        )
        return bitmap

    }

    fun drawRectangle(
        canvas: Canvas,
        lp: Float,
        tp: Float,
        rp: Float,
        bp: Float,
        paint: Paint,
        clipLeft: Float,
        clipTop: Float,
        clipRight: Float,
        clipBottom: Float
    ) {
        // Save and restore limit the clip to this one rectangle; the clip intersects the canvas's
        // existing clip, so the rectangle can only shrink further.
        canvas.save()
        canvas.clipRect(clipLeft, clipTop, clipRight, clipBottom)
        canvas.drawRect(lp, tp, rp, bp, paint)
        canvas.restore()
    }

    /**
     * Draws the path exactly as the caller built it, with no clip and no reset.
     */
    internal fun drawPath(canvas: Canvas, path: Path, p: Paint){
        canvas.drawPath(path, p)
    }

    fun drawCircle(
        canvas: Canvas,
        cx: Float,
        cy: Float,
        radius: Float,
        p: Paint,
        lp: Float,
        tp: Float,
        rp: Float,
        bp: Float
    ) {
        // Clips to the cell so a radius larger than the cell cannot spill into neighbouring cells.
        canvas.save()
        canvas.clipRect(lp, tp, rp, bp)
        canvas.drawCircle(cx, cy, radius, p)
        canvas.restore()
    }

    fun drawLine(
        canvas: Canvas,
        lp: Float,
        tp: Float,
        rp: Float,
        bp: Float,
        paint: Paint
    ) {
        canvas.drawLine(lp, tp, rp, bp, paint)
    }

    fun drawBackgroundColor(canvas: Canvas, oddBgColor: Int, lp: Float, tp: Float, rp: Float, bp: Float) {
        bgPaint.color = oddBgColor
        // Each edge is rounded up to a whole pixel, so two neighbours sharing an edge of 50.7 both
        // use 51 and abut with no gap or overlap: a cell from 10.2 to 50.7 fills 11 to 51.
        canvas.drawRect(ceil(lp.toDouble()).toInt().toFloat(), ceil(tp.toDouble()).toInt().toFloat(), ceil(rp.toDouble()).toInt().toFloat(), ceil(bp.toDouble()).toInt().toFloat(), bgPaint)
    }

    fun drawBorderLine(canvas: Canvas, lp: Float, tp: Float, rp: Float, bp: Float, borderPaint: Paint){
        canvas.drawLine(lp, tp, rp, bp, borderPaint)
    }

    /**
     * The path comes from the caller and is reset after drawing, so it must be empty on entry, or
     * any earlier contour is drawn again with this segment.
     */
    fun drawDashedBorderLine(canvas: Canvas, dashPath: Path, lp: Float, tp: Float, rp: Float, bp: Float, borderPaint: Paint){
        dashPath.moveTo(lp, tp)
        dashPath.lineTo(rp, bp)
        canvas.drawPath(dashPath, borderPaint)
        dashPath.reset()
    }

    fun drawCheckBox(
        canvas: Canvas,
        text: String,
        zoomVal: Float,
        lp: Float,
        tp: Float,
        rp: Float,
        bp: Float
    ) {
        // The clip keeps the scaled checkbox inside the cell.
        canvas.save()
        canvas.clipRect(lp, tp, rp, bp)
        drawCheckBoxInput.bp = bp
        drawCheckBoxInput.lp = lp
        drawCheckBoxInput.rp = rp
        drawCheckBoxInput.tp = tp
        drawCheckBoxInput.zoomVal = zoomVal
        // The use case turns the cell edges and zoom into the icon's centre (cX, cY), its raster
        // size and a scale factor.
        val getCheckBoxCorValue = drawCheckBoxUseCase.drawImage(drawCheckBoxInput)
        val cx = getCheckBoxCorValue.cX
        val cy = getCheckBoxCorValue.cY
        val imgSize = getCheckBoxCorValue.imgSize

        // Matched without regard to case, so "true" or "True" selects the ticked image; any other
        // text, including an empty string, selects the unticked one.
        val checkDrawable = if ("TRUE".equals(text, true)) {
            checkBoxOnImg as VectorDrawable
        } else {
            checkBoxOffImg as VectorDrawable
        }

        val iconName = if ("TRUE".equals(text, true)) {
            "checkBoxOnImg"
        } else {
            "checkBoxOffImg"
        }
        // Rasterized at imgSize pixels square with no tint.
        val bmp = getBitmap(checkDrawable, imgSize.toFloat(), imgSize.toFloat(), iconName, null)

        val dstCoord = getCheckBoxCorValue.scaleVal
        // Scaling is applied before translation, so the offset is not scaled: with imgSize 20,
        // centre (100, 50) and scale 1.5, the bitmap's top-left lands at (90, 40) and it spans 30
        // px, to (120, 70).
        matrix.postScale(dstCoord, dstCoord)
        matrix.postTranslate((cx - imgSize/2).toFloat(), (cy - imgSize/2).toFloat())
        canvas.drawBitmap(bmp, matrix, bitmapPaint)
        // Reset so the next draw that uses the matrix starts from identity.
        matrix.reset()
        canvas.restore()
    }

    fun drawLockCell(canvas: Canvas, lp: Float, tp: Float, rp: Float, bp: Float) {
        // toInt truncates the float edges, so 10.9 becomes 10; the tile pattern fills whatever box
        // this gives.
        protectedCell.setBounds(lp.toInt(), tp.toInt(), rp.toInt(), bp.toInt())
        // The alpha is set on the shared drawable and stays at 150 for every later draw of it.
        protectedCell.alpha = 150
        protectedCell.draw(canvas)
    }

    fun drawNotePath(
        canvas: Canvas,
        p: Paint,
        dashPath: Path,
        lp: Float,
        tp: Float,
        rp: Float,
        bp: Float
    ) {
        drawNotePathInput.rp = rp
        drawNotePathInput.tp = tp
        // The use case derives the marker geometry from the cell's top-right corner; startX, stopY
        // and the returned tp and rp bound the triangle.
        val getNotePathCorValue = drawNotePathUseCase.drawNotePath(drawNotePathInput)
        // The path runs from (startX, tp) down to (rp, stopY), up to (rp, tp) and back, giving a
        // right triangle whose right angle sits at the top-right corner; whether it is filled or
        // outlined depends on p.
        dashPath.moveTo(getNotePathCorValue.startX , getNotePathCorValue.tp)
        dashPath.lineTo(getNotePathCorValue.rp, getNotePathCorValue.stopY)
        dashPath.lineTo(getNotePathCorValue.rp, getNotePathCorValue.tp)
        dashPath.lineTo(getNotePathCorValue.startX , getNotePathCorValue.tp)
        canvas.drawPath(dashPath, p)
        // Reset so the caller can reuse dashPath for the next cell.
        dashPath.reset()
    }

    fun drawIconSets(
        canvas: Canvas,
        name: String,
        color: String,
        rotation: Float,
        iconWidth: Float,
        iconHeight: Float,
        lp: Float,
        tp: Float,
        rp: Float,
        bp: Float,
        drawIcon: Array<Drawable?>
    ) {
        // The clip, and any rotation applied in the helpers, are undone by the restore at the end,
        // whichever branch runs.
        canvas.save()
        canvas.clipRect(lp, tp, rp, bp)

        // An empty icon array draws nothing, but the save and restore stay balanced.
        if (drawIcon.isNotEmpty()) {
            iconSetColorInput.color = color
            iconSetColorInput.name = name
            // The resolved colour string is later handed to getBitmap as the tint.
            val getIconSetColorValue = iconSetColorUseCase.iconSetColor(iconSetColorInput)

            // The branches test substrings of name in order and with case taken into account, so a
            // name containing "Arrows" takes the first branch even if it also contains another
            // key; the arrow branch and the fallback call the same routine.
            if (name.contains("Arrows", false)) {
                // Edges are passed as lp, rp, tp, bp, which matches the helper's parameter order.
                drawIconSetsUsingBitmap(
                    canvas,
                    getIconSetColorValue,
                    rotation,
                    iconWidth,
                    iconHeight,
                    lp,
                    rp,
                    tp,
                    bp,
                    drawIcon,
                    name
                )
            } else if (name.contains("3TrafficLights", false)) {
                drawTrafficIconSetsUsingBitmap(
                    canvas,
                    name,
                    getIconSetColorValue,
                    rotation,
                    iconWidth,
                    iconHeight,
                    lp,
                    rp,
                    tp,
                    bp,
                    drawIcon
                )
            } else if (name.contains("3Symbols")) {
                drawSymbolsIconSetsUsingBitmap(
                    canvas,
                    getIconSetColorValue,
                    rotation,
                    iconWidth,
                    iconHeight,
                    lp,
                    rp,
                    tp,
                    bp,
                    drawIcon,
                    name
                )
            } else {
                drawIconSetsUsingBitmap(
                    canvas,
                    getIconSetColorValue,
                    rotation,
                    iconWidth,
                    iconHeight,
                    lp,
                    rp,
                    tp,
                    bp,
                    drawIcon,
                    name
                )
            }
        }
        canvas.restore()
    }

    private fun drawIconSetsUsingBitmap(
        canvas: Canvas,
        s: String?,
        rotation: Float,
        iconWidth: Float,
        iconHeight: Float,
        lp: Float,
        rp: Float,
        tp: Float,
        bp: Float,
        iconImg: Array<Drawable?>,
        iconName: String
    ) {

        // Only the first drawable is used; a null first entry draws nothing.
        iconImg[0]?.let { it ->
            val bmp = getBitmap(
                it as VectorDrawable,
                iconWidth,
                iconHeight,
                iconName,
                s
            )
            // The rectangle covers the icon's own area from (lp, tp), and is used only to find its
            // centre.
            val mRect = Rect(lp.toInt(), tp.toInt(), (lp + iconWidth).toInt(), (tp + iconHeight).toInt())
            // The rotation pivots on the icon's centre and is not undone here; it lasts until
            // drawIconSets calls restore. For an icon 16 px wide at (10, 20), the pivot is (18,
            // 28).
            canvas.rotate(
                rotation,
                (mRect.left + (mRect.width() / 2)).toFloat(),
                (mRect.top + (mRect.height() / 2)).toFloat()
            )
            canvas.drawBitmap(bmp, lp, tp, iconPaint)
        }
    }

    private fun getBitmap(
        vectorDrawable: VectorDrawable,
        iconWd: Float,
        iconHt: Float,
        iconName: String?,
        s: String?
    ) : Bitmap {
        // Each dimension is truncated to a whole pixel, and zero or negative sizes become 1,
        // because Bitmap.createBitmap rejects sizes below 1; every call creates a new bitmap.
        val bmp =
            Bitmap.createBitmap(
                if (iconWd > 0) iconWd.toInt() else 1,
                if (iconHt > 0) iconHt.toInt() else 1,
                Bitmap.Config.ARGB_8888
            )
        val mCanvas = Canvas(bmp)
        // The new, mutated copy from the constant state can be given bounds and a tint without
        // changing the shared lazy drawable; if there is no constant state, the bitmap returned
        // stays fully transparent.
        val iconDrawable = vectorDrawable.constantState?.newDrawable()?.mutate()
        iconDrawable?.setBounds(0, 0, mCanvas.width, mCanvas.height)
        // A tint is applied only when a colour string is given; a null s keeps the vector's own
        // colours.
        s?.let {
            iconDrawable?.let { it1 ->
                DrawableCompat.setTint(
                    it1, GridViewUtils.parseColor(it)
                )
            }
        }
        iconDrawable?.draw(mCanvas)
        return bmp
    }

    private fun drawSymbolsIconSetsUsingBitmap(
        canvas: Canvas,
        s: String?,
        rotation: Float,
        iconWidth: Float,
        iconHeight: Float,
        lp: Float,
        rp: Float,
        tp: Float,
        bp: Float,
        iconImage: Array<Drawable?>,
        name: String
    ) {

        // The outer icon takes the resolved colour; whenever the first entry is non-null, the
        // array must hold a second entry for the inner glyph.
        iconImage[0]?.let { it ->
            val bmp = getBitmap(it as VectorDrawable, iconWidth, iconHeight, name, s)
            val mRect = Rect(lp.toInt(), tp.toInt(), (lp + iconWidth).toInt(), (tp + iconHeight).toInt())
            canvas.drawBitmap(bmp, mRect.left.toFloat(), mRect.top.toFloat(), iconPaint)

            iconImage[1]?.let {
                // The inner glyph is 10 px smaller and drawn in white, inset by 5 px on each side:
                // a 24x24 icon at (10, 20) gets a 14x14 glyph at (15, 25).
                val bmp1 = getBitmap(it as VectorDrawable, iconWidth - 10, iconHeight - 10, name, "#ffffff")
                val mRect1 = Rect(mRect.left + 5, mRect.top + 5, mRect.right - 5, mRect.bottom - 5)
                canvas.drawBitmap(bmp1, mRect1.left.toFloat(), mRect1.top.toFloat(), iconPaint)
            }
        }
    }

    private fun drawTrafficIconSetsUsingBitmap(
        canvas: Canvas,
        name: String,
        s: String?,
        rotation: Float,
        iconWidth: Float,
        iconHeight: Float,
        lp: Float,
        rp: Float,
        tp: Float,
        bp: Float,
        drawIcon: Array<Drawable?>
    ) {

        // Unlike the symbol sets, the outer shape keeps its own colours (no tint), and the
        // resolved colour goes to the inner light drawn from index 1.
        drawIcon[0]?.let { it ->
            val bmp = getBitmap(it as VectorDrawable, iconWidth, iconHeight, null, null)
            val mRect = Rect(lp.toInt(), tp.toInt(), (lp + iconWidth).toInt(), (tp + iconHeight).toInt())
            canvas.drawBitmap(bmp, mRect.left.toFloat(), mRect.top.toFloat(), iconPaint)

            // The same inset as the symbol sets: 5 px on each side, with the inner bitmap 10 px
            // smaller.
            val mRect1 = Rect(mRect.left + 5, mRect.top + 5, mRect.right - 5, mRect.bottom - 5)
            drawIcon[1]?.let {
                val bmp1 = getBitmap(it as VectorDrawable, iconWidth - 10, iconHeight - 10, null, s)
                canvas.drawBitmap(bmp1, mRect1.left.toFloat(), mRect1.top.toFloat(), iconPaint)
            }
        }
    }

    fun drawFilterImg(
        canvas: Canvas,
        text: String,
        zoomVal: Float,
        lp: Float,
        tp: Float,
        rp: Float,
        bp: Float,
        imgSize: Int
    ) {
        canvas.save()
        canvas.clipRect(lp, tp, rp, bp)

        // "TRUE" in any case selects the arrow variant; every other value selects the plain down
        // marker.
        val fileterDrawable = if ("TRUE".equals(text, true)) {
            filterWithArrowImg as VectorDrawable
        } else {
            filterDownImg as VectorDrawable
        }

        val iconName = if ("TRUE".equals(text, true)) {
            "filterWithArrowImg"
        } else {
            "filterDownImg"
        }

        val bmp = getBitmap(fileterDrawable, imgSize.toFloat(), imgSize.toFloat(), iconName, null)

        // Dividing by 1f leaves the zoom unchanged, so the bitmap is scaled by zoomVal.
        val dstCoord = zoomVal / 1f
        matrix.postScale(dstCoord, dstCoord)
        // The bitmap is anchored imgSize pixels up and left from the bottom-right corner and
        // scaled outward from there: with rp 200, bp 100 and imgSize 20 it covers (180, 80) to
        // (200, 100) at zoom 1, and at zoom 1.5 it would reach (210, 110), with the clip cutting
        // the overflow.
        matrix.postTranslate((rp - imgSize).toInt().toFloat(), (bp - imgSize).toInt().toFloat())
        canvas.drawBitmap(bmp, matrix, bitmapPaint)
        matrix.reset()
        canvas.restore()
    }

    fun drawPivotFilterImg(
        canvas: Canvas,
        iconType: Int,
        zoomVal: Float,
        lp: Float,
        tp: Float,
        rp: Float,
        bp: Float
    ) {
        canvas.save()
        canvas.clipRect(lp, tp, rp, bp)

        // The raster size is 15 dp times the zoom, truncated: density 2 and zoom 1.5 give 45 px.
        val imagSize = (15f * zoomVal * GridViewHolder.instance.deviceDensity).toInt()

        // Icon codes: 0 plain filter, 1 filter with arrow, 2 sort up, 3 sort down, 4
        // filter-and-sort down, 5 filter-and-sort up; any other value falls back to code 1.
        val bmp = when (iconType) {
            0 -> {
                getBitmap(
                    filterDownImg as VectorDrawable,
                    imagSize.toFloat(),
                    imagSize.toFloat(),
                    "filterDownImage", null
                )
            }
            1 -> {
                getBitmap(
                    filterWithArrowImg as VectorDrawable,
                    imagSize.toFloat(),
                    imagSize.toFloat(),
                    "filterWithArrowImage", null
                )
            }
            2 -> {
                getBitmap(
                    pivotFilterSortUpImg as VectorDrawable,
                    imagSize.toFloat(),
                    imagSize.toFloat(),
                    "pivotFilterSortUpImage", null
                )
            }
            3 -> {
                getBitmap(
                    pivotFilterSortDownImg as VectorDrawable,
                    imagSize.toFloat(),
                    imagSize.toFloat(),
                    "pivotFilterSortUpImage", null
                )
            }
            4 -> {
                getBitmap(
                    filterAndSortDownImg as VectorDrawable,
                    imagSize.toFloat(),
                    imagSize.toFloat(),
                    "filterAndSortDownImg", null
                )
            }
            5 -> {
                getBitmap(
                    filterAndSortUpImg as VectorDrawable,
                    imagSize.toFloat(),
                    imagSize.toFloat(),
                    "filterAndSortUpImg", null
                )
            }
            else -> {
                getBitmap(
                    filterWithArrowImg as VectorDrawable,
                    imagSize.toFloat(),
                    imagSize.toFloat(),
                    "filterWithArrowImage", null
                )
            }
        }

        // The bitmap's size already includes the zoom and is scaled again by it here, so the 45 px
        // example is drawn 67.5 px wide, from rp minus 45, with the clip trimming what passes the
        // cell's right and bottom edges.
        val dstCoord = zoomVal / 1f
        matrix.postScale(dstCoord, dstCoord)
        matrix.postTranslate(
            (rp - imagSize).toInt().toFloat(),
            (bp - imagSize).toInt().toFloat()
        )
        canvas.drawBitmap(bmp, matrix, bitmapPaint)
        matrix.reset()
        canvas.restore()

    }

    fun drawLockSheet(canvas: Canvas, wt: Int, ht: Int) {
        drawLockInput.ht = ht
        drawLockInput.wt = wt
        // Covers the whole view from the origin, so its centre is (wt/2, ht/2): 1080 by 1920 gives
        // (540, 960).
        val mPainterBounds = Rect(0, 0, wt, ht)

        drawLockInput.rectCenterX = mPainterBounds.centerX()
        drawLockInput.rectCenterY = mPainterBounds.centerY()
        lockSheetlImg?.let { lockImg ->
            drawLockInput.imgMinWt = lockImg.minimumWidth
            drawLockInput.imgMinHt = lockImg.minimumHeight
            // The use case returns the top-left position and the size for the lock image, from the
            // view's centre and the image's minimum size.
            val getLockCorValue = drawLockUseCase.drawLock(drawLockInput)
            lockImg.setBounds(
                getLockCorValue.leftPos,
                getLockCorValue.topPos,
                getLockCorValue.leftPos + getLockCorValue.imgWt,
                getLockCorValue.topPos + getLockCorValue.imgHt
            )
            // The drawable is drawn at 150 out of 255 alpha; the value stays set on the shared
            // instance.
            lockImg.alpha = 150
            lockImg.draw(canvas)
        }
    }

    fun drawLineChart(
        canvas: Canvas,
        path: Path,
        sparklinePaint: Paint,
        lp: Float,
        rp: Float,
        tp: Float,
        bp: Float
    ){
        canvas.save()
        // Clips the sparkline path to its cell, because the path may run past the cell edges.
        canvas.clipRect(lp, tp, rp, bp)
        canvas.drawPath(path, sparklinePaint)
        canvas.restore()
    }

    fun drawPickerImg(
        canvas: Canvas,
        zoomVal: Float,
        lp: Float,
        tp: Float,
        rp: Float,
        bp: Float,
        imgSize: Int
    ) {
        canvas.save()
        canvas.clipRect(lp, tp, rp, bp)

        // The marker is rasterized before the alpha below is set; it is placed at the bottom-right
        // corner and scaled by zoom, in the same way as drawFilterImg.
        val bmp = getBitmap(pickListImg as VectorDrawable, imgSize.toFloat(), imgSize.toFloat(), "pickListDropDownArrow", null)

        val dstCoord = zoomVal / 1f

        pickListImg?.let {
            // The alpha is set on the shared lazy drawable itself, after this call's bitmap has
            // already been drawn from it.
            it.alpha = 150
        }

        matrix.postScale(dstCoord, dstCoord)
        matrix.postTranslate((rp - imgSize).toInt().toFloat(), (bp - imgSize).toInt().toFloat())
        canvas.drawBitmap(bmp, matrix, bitmapPaint)
        matrix.reset()
        canvas.restore()
    }

    fun drawImage(
        canvas: Canvas,
        zoomVal: Float,
        lp: Float,
        tp: Float,
        rp: Float,
        bp: Float
    ) {
        canvas.save()
        canvas.clipRect(lp, tp, rp, bp)
        drawCheckBoxInput.bp = bp
        drawCheckBoxInput.lp = lp
        drawCheckBoxInput.rp = rp
        drawCheckBoxInput.tp = tp
        drawCheckBoxInput.zoomVal = zoomVal
        // Reuses the checkbox input holder and use case, so the loading image takes the same
        // centre, size and scale as a checkbox in a cell of the same size.
        val getLoadingCorValue = drawCheckBoxUseCase.drawImage(drawCheckBoxInput)
        val cx = getLoadingCorValue.cX
        val cy = getLoadingCorValue.cY
        val imgSize = getLoadingCorValue.imgSize

        val bmp = getBitmap(loadingImg as VectorDrawable, imgSize.toFloat(), imgSize.toFloat(), "loadImg", null)

        val dstCoord = getLoadingCorValue.scaleVal
        matrix.postScale(dstCoord, dstCoord)
        matrix.postTranslate((cx - imgSize/2).toFloat(), (cy - imgSize/2).toFloat())
        canvas.drawBitmap(bmp, matrix, bitmapPaint)
        matrix.reset()
        canvas.restore()
    }

    /**
     * Passing false leaves the paint's anti-alias setting as it was instead of clearing it; the
     * same paint is returned so the call can be chained.
     */
    private fun setFillPaint(paint: Paint, paintColor: Int, isAntiAlias: Boolean): Paint {
        paint.color = paintColor
        paint.style = Paint.Style.FILL
        if (isAntiAlias) {
            paint.isAntiAlias = true
        }
        return paint
    }

    private fun setStrokePaint(paint: Paint, strokeWidth: Float, paintcolor: Int, isAntiAlias: Boolean): Paint {
        paint.color = paintcolor
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth
        if (isAntiAlias) {
            paint.isAntiAlias = true
        }
        return paint
    }

    fun drawText(
        canvas: Canvas, clipRect: Boolean, text: String, paint: Paint,
        sX: Float, sY: Float, lp: Float, tp: Float, rp: Float, bp: Float
    ) {
        // sX and sY are the baseline origin of the text; the clip is used only when the caller
        // asks for it.
        if (clipRect) {
            canvas.save()
            canvas.clipRect(lp, tp, rp, bp)
            canvas.drawText(text, sX, sY, paint)
            canvas.restore()
        } else {
            canvas.drawText(text, sX, sY, paint)
        }

    }

    fun drawRotatedText(
        canvas: Canvas,
        clipRect: Boolean,
        text: String,
        paint: Paint,
        originX: Float,
        originY: Float,
        lp: Float,
        tp: Float,
        rp: Float,
        bp: Float,
        degree: Double
    ) {
        // The clip is set before the rotation, so it stays an upright rectangle in cell
        // coordinates while only the text turns.
        canvas.save()
        canvas.clipRect(lp, tp, rp, bp)
        // The text is rotated about (originX, originY) and starts at that same point, so it pivots
        // around the start of its own baseline.
        canvas.rotate(degree.toFloat(), originX, originY)
        canvas.drawText(text, originX, originY, paint)
        canvas.restore()
    }

    fun drawRotatedIconSetText(
        canvas: Canvas,
        clipRect: Boolean,
        text: String,
        paint: Paint,
        originX: Float,
        originY: Float,
        lp: Float,
        tp: Float,
        rp: Float,
        bp: Float,
        degree: Double,
        dx: Float
    ) {
        canvas.save()
        canvas.clipRect(lp, tp, rp, bp)
        canvas.rotate(degree.toFloat(), originX, originY)
        // Because dx is added after the rotation, it moves the text along its rotated baseline: at
        // 90 degrees a positive dx moves it down the screen.
        canvas.drawText(text, originX + dx, originY, paint)
        canvas.restore()
    }

    fun drawMultilineRotatedText(
        canvas: Canvas,
        clipRect: Boolean,
        text: String,
        paint: Paint,
        originX: Float,
        originY: Float,
        lp: Float,
        tp: Float,
        rp: Float,
        bp: Float,
        degree: Double,
        xPoint: Float,
        yPoint: Float
    ) {
        canvas.save()
        canvas.clipRect(lp, tp, rp, bp)
        canvas.rotate(degree.toFloat(), originX, originY)
        // xPoint and yPoint are offsets in the rotated frame, so each line of a multi-line text
        // can sit at its own place around a shared pivot.
        canvas.drawText(text, (originX + xPoint), (originY + yPoint), paint)
        canvas.restore()
    }

    fun drawWrapText(
        canvas: Canvas,
        sl: StaticLayout,
        lp: Float,
        tp: Float,
        rp: Float,
        bp: Float,
        tx: Float,
        ty: Float,
        clipRect: Boolean
    ) {

        canvas.save()

        if (clipRect) {
            // The optional clip is applied before the translation, so it stays in cell
            // coordinates.
            canvas.clipRect(lp, tp, rp, bp)
        }
        // StaticLayout draws from its own top-left at (0, 0), so this translation places that
        // corner at (tx, ty).
        canvas.translate(tx, ty)
        sl.draw(canvas)
        canvas.restore()
    }

    fun drawLockCellSelection(csb: CustomSelectionBox, canvas: Canvas, zoomVal: Float){
        // The outline of the locked selection is drawn first, with the box's stroke paint.
        canvas.drawRect(
            csb.getmLeft(),
            csb.getmTop(),
            csb.getmLeft() + csb.wt,
            csb.getmTop() + csb.ht,
            csb.paintStroke
        )
        // The corner lock marker is drawn only when the box is more than 5 px wide and tall, so
        // very small selections show only the outline.
        if(csb.wt > 5f && csb.ht > 5f){
            val lockcellPaint = csb.fillPaintStroke
            // This changes the selection box's own fill paint, which afterwards keeps the stroke
            // colour.
            lockcellPaint.color = csb.paintStroke.color

            lockcellPath.reset()

            drawLockCellIcon(canvas, lockcellPaint, lockcellPath, csb.getmLeft(), csb.getmTop(), zoomVal)
        }
    }

    private fun drawLockCellIcon(canvas: Canvas, paint: Paint, path: Path, lp: Float, tp: Float, zoomVal: Float){
        // Both legs are 16 dp times the zoom: density 3 at zoom 1 gives a 48 px right triangle.
        val triangleHeight = 16.0f * GridViewHolder.instance.deviceDensity * zoomVal
        val triangleSide = GridViewHolder.instance.deviceDensity * 16.0f * zoomVal

        val topvX = lp + triangleSide
        val topvY = tp

        val leftvX = lp
        val leftvY = tp + triangleHeight

        val bottomvX = lp
        val bottomvY = tp

        // The vertices are (lp, tp), (lp + side, tp) and (lp, tp + height), which form a triangle
        // in the top-left corner; with a fill style the open path is closed implicitly.
        path.moveTo(bottomvX, bottomvY)
        path.lineTo(topvX, topvY)
        path.lineTo(leftvX, leftvY)

        canvas.drawPath(path, paint)
        path.reset()

        canvas.save()
        // Clips to the triangle's bounding box so the lock icon cannot spread beyond the corner
        // marker.
        canvas.clipRect(lp, tp, lp+triangleSide, tp+triangleHeight)
        // The margins are scaled by zoom alone, not density, while the icon size is truncated
        // after the zoom and then multiplied by density: at zoom 1 and density 3 the bounds run
        // from (lp+5, tp+5) to (lp+23, tp+23), and at zoom 1.4 the 8.4 truncates to 8 before
        // scaling.
        val iconMarginLeft = 5 * zoomVal
        val iconMarginTop = 5 * zoomVal
        val iconSize = (6 * zoomVal).toInt()
        lockcellIcon?.let {
            it.setBounds(
                (lp+iconMarginLeft).toInt(),
                (tp+iconMarginTop).toInt(),
                (lp+iconMarginLeft+iconSize*GridViewHolder.instance.deviceDensity).toInt(),
                (tp+iconMarginTop+iconSize*GridViewHolder.instance.deviceDensity).toInt()
            )
        }
        lockcellIcon?.draw(canvas)
        canvas.restore()
    }
}
