/*
 * Shows a row of drawing tools (pencil, pen, highlighter, eraser) and other controls, and reports
 * taps on them to a SketchToolsOnClickListener together with the current brush colour. After the
 * views are created, initializeControls finds the views and registers this fragment as their
 * listener. It draws each tool's nib and body from the stroke widths and colours saved in
 * SketchPreferences. After the first layout pass it restores the saved brush id by leaving that
 * brush at its laid-out height and lowering the others. Tapping another brush saves its id and
 * animates the swap. The host then calls changeCurrentBrushColor, changeBrushNib and
 * getPreviewBrush, which act on the selected brush and on the cached nib types.
 */
package com.zoho.work.drive.scribble.handdraw

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.zoho.work.drive.scribble.R
import com.zoho.work.drive.scribble.common.SketchPreferences
import com.zoho.work.drive.scribble.interfaces.SketchToolsOnClickListener
import com.zoho.work.drive.scribble.ui.BaseFragment
import com.zoho.work.drive.scribble.utils.Logger
import com.zoho.work.drive.scribble.utils.SketchDisplayUtils

/**
 * Serves as both the click and the long-click listener for the tool views, so every tap goes
 * through onClick or onLongClick; events reach the host only after setSketchToolsOnClickListener
 * is called.
 */
class SketchBrushesFragment : BaseFragment(), View.OnClickListener, View.OnLongClickListener {

    private var brushMainLayout: RelativeLayout? = null
    private var entireBrushLayout: LinearLayout? = null
    private var pencilView: RelativeLayout? = null
    private var penView: RelativeLayout? = null
    private var eraserView: RelativeLayout? = null
    private var markerView: RelativeLayout? = null
    private var colorView: RelativeLayout? = null
    private var imgUndo: ImageView? = null
    private var imgRedo: ImageView? = null
    private var imgRotate: ImageView? = null
    private var imgDropDowArrow: ImageView? = null
    private var imgPencilNib: ImageView? = null
    private var imgPenNib: ImageView? = null
    private var imgMarkerNib: ImageView? = null
    private var imgEraser: ImageView? = null
    private var imgPencilBody: ImageView? = null
    private var imgPenBody: ImageView? = null
    private var imgMarkerBody: ImageView? = null
    private var previewNib: ImageView? = null
    private var imgClearAll: ImageView? = null
    private var parentView: View? = null
    /**
     * The brush view that is currently raised as active. It is null until the saved brush is
     * restored after the first layout or a brush is tapped, and onClick and onLongClick compare it
     * by identity.
     */
    internal var selectedView: View? = null
    /**
     * Nib types last drawn for each tool, stored by the set*Drawable methods when setNibType is
     * true. changeBrushNib redraws only when the type derived from the saved stroke width differs
     * from these, and getPreviewBrush falls back to them when passed -1.
     */
    private var pencilNibTypeLocal: Int = 0
    private var penNibTypeLocal: Int = 0
    private var markerNibTypeLocal: Int = 0
    private var eraserType: Int = 0
    /**
     * Alpha given to the brushes that are not selected; at 1.0 they stay fully opaque.
     */
    private val brushUnselectAlphaValue: Float = 1.0f
    /**
     * Unselected brushes are parked at y = height / 2.7, so a brush 270 px tall sits at y 100.
     */
    private val heightRatio = 2.7
    /**
     * The laid-out y of the brush restored on first layout; applyTranslateAnimation moves each
     * newly chosen brush to this value.
     */
    private var selectedYPosition = 0f
    /**
     * Colour passed to the listener with every click; for the eraser it is the
     * sketch_current_brush_color resource.
     */
    internal var selectedColor: Int = 0
    fun getSelectedColor(): Int = selectedColor
    fun getSelectedView(): View? = selectedView
    fun setSelectedView(selectedView: View?) {
        this.selectedView = selectedView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This fragment contributes no items to the options menu.
        setHasOptionsMenu(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // parentView keeps its own inflation of the layout, separate from the instance returned
        // below; getPreviewBrush looks up its views in this copy.
        parentView = inflater.inflate(R.layout.sketch_brush_layout, container, false)
        return inflater.inflate(R.layout.sketch_brush_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The views must exist before initializeControls looks them up, which is why this runs
        // here rather than in onCreate.
        initializeControls(view)


    }

    /**
     * Receiver of tool events. While it is null, taps still change the selection and the saved
     * brush id, but nothing is reported.
     */
    private var sketchToolsOnClickListener: SketchToolsOnClickListener? = null

    // Brush ids: 22 pen, 33 pencil, 44 highlighter, 55 eraser
    override fun onClick(v: View) {
        // Set when a brush that is already selected is tapped again; that tap is then reported as
        // a long-click event rather than a click.
        var isLongClick = false
        when (v.id) {
            R.id.pencil -> {
                // A first tap on a different brush saves its id, animates the swap and only then
                // updates selectedView. The order matters because applyTranslateAnimation lowers
                // whatever selectedView still points to.
                if (selectedView != pencilView) {
                    SketchPreferences.setBrushId(33)
                    applyTranslateAnimation(pencilView!!)
                    selectedView = pencilView
                    // The saved pencil colour becomes the colour reported with this click.
                    selectedColor = getPencilColor(3)
                } else {
                    isLongClick = true
                }
            }

            R.id.pen -> {
                if (selectedView != penView) {
                    SketchPreferences.setBrushId(22)
                    applyTranslateAnimation(penView!!)
                    selectedView = penView
                    selectedColor = getPenColor(3)
                } else {
                    isLongClick = true
                }
            }

            R.id.highlighter -> {
                if (selectedView != markerView) {
                    SketchPreferences.setBrushId(44)
                    applyTranslateAnimation(markerView!!)
                    selectedView = markerView
                    selectedColor = getMarkerColor(3)
                } else {
                    isLongClick = true
                }
            }

            R.id.eraser -> {
                if (selectedView != eraserView) {
                    SketchPreferences.setBrushId(55)
                    applyTranslateAnimation(eraserView!!)
                    selectedView = eraserView
                    // The eraser has no saved colour, so it reports a fixed colour resource.
                    selectedColor = getColor(R.color.sketch_current_brush_color)
                } else {
                    isLongClick = true
                }
            }

            // The colour control fires the long-click callback here. Because isLongClick stays
            // false, it also fires the click callback below, so the listener receives both for a
            // single tap.
            R.id.color -> {
                sketchToolsOnClickListener?.onSketchToolsLongClick(v, selectedColor)
            }
        }

        Logger.print("onSketchToolsClick: $selectedColor", javaClass.simpleName)

        // Views with no branch above (undo, redo, clear_all, rotate, drop_down_arrow) reach this
        // point with isLongClick false. They are reported through onSketchToolsClick with the
        // current colour.
        if (isLongClick) {
            sketchToolsOnClickListener?.onSketchToolsLongClick(v, selectedColor)
        } else {
            sketchToolsOnClickListener?.onSketchToolsClick(v, selectedColor)
        }
    }


    override fun onLongClick(view: View): Boolean {
        Logger.print("onLongClick: $view", javaClass.simpleName)
        // Without a listener the long press is consumed and nothing else happens, not even a
        // selection change.
        sketchToolsOnClickListener ?: return true
        // A long press on the active brush opens its options through the long-click callback. On
        // any other brush it acts as a tap: the brush is selected and onSketchToolsClick fires.
        if (selectedView === view) {
            sketchToolsOnClickListener?.onSketchToolsLongClick(view, selectedColor)
        } else {
            onClick(view)
        }
        // Returning true consumes the event, so no regular click follows the long press.
        return true
    }


    /**
     * No brush is selected when this returns; selection waits for the first layout callback
     * registered below.
     */
    private fun initializeControls(rootView: View) {
        brushMainLayout = rootView.findViewById(R.id.brush_mainlayout)
        entireBrushLayout = rootView.findViewById(R.id.entire_brush_layout)
        pencilView = rootView.findViewById(R.id.pencil)
        penView = rootView.findViewById(R.id.pen)
        markerView = rootView.findViewById(R.id.highlighter)
        eraserView = rootView.findViewById(R.id.eraser)
        colorView = rootView.findViewById(R.id.color)
        imgUndo = rootView.findViewById(R.id.undo)
        imgRedo = rootView.findViewById(R.id.redo)
        imgClearAll = rootView.findViewById(R.id.clear_all)
        // Undo and redo start dimmed; the host raises them with activeUndo and activeRedo.
        activeUndo(false)
        activeRedo(false)
        imgRotate = rootView.findViewById(R.id.rotate)
        imgDropDowArrow = rootView.findViewById(R.id.drop_down_arrow)
        imgPencilNib = rootView.findViewById(R.id.iv_pencil_nib)
        imgPenNib = rootView.findViewById(R.id.iv_pen_nib)
        imgMarkerNib = rootView.findViewById(R.id.iv_marker_nib)
        imgEraser = rootView.findViewById(R.id.iv_eraser)
        imgPencilBody = rootView.findViewById(R.id.iv_pencil_body)
        imgPenBody = rootView.findViewById(R.id.iv_pen_body)
        imgMarkerBody = rootView.findViewById(R.id.iv_marker_body)

        // These controls are made visible only on tablets; elsewhere they keep the visibility set
        // in the layout.
        if (SketchDisplayUtils.isTablet) {
            imgUndo?.visibility = View.VISIBLE
            imgRedo?.visibility = View.VISIBLE
            imgClearAll?.visibility = View.VISIBLE
            imgRotate?.visibility = View.VISIBLE
            imgDropDowArrow?.visibility = View.VISIBLE
        }

        pencilView?.setOnClickListener(this)
        penView?.setOnClickListener(this)
        markerView?.setOnClickListener(this)
        eraserView?.setOnClickListener(this)
        colorView?.setOnClickListener(this)
        imgUndo?.setOnClickListener(this)
        imgRedo?.setOnClickListener(this)
        imgClearAll?.setOnClickListener(this)
        imgRotate?.setOnClickListener(this)
        imgDropDowArrow?.setOnClickListener(this)
        pencilView?.setOnLongClickListener(this)
        penView?.setOnLongClickListener(this)
        markerView?.setOnLongClickListener(this)
        eraserView?.setOnLongClickListener(this)

        // View positions and heights are zero until layout, so the saved brush is restored in the
        // first global-layout callback. The listener removes itself so that later layouts do not
        // reset the brush positions.
        brushMainLayout?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                selectSavedBrushView(SketchPreferences.getBrushId())
                brushMainLayout?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
            }
        })

        // Drawables and tints do not depend on view sizes, so they are applied at once, before
        // layout.
        setBrushPreferences()
    }

    /**
     * Centres the brush row horizontally at the bottom of its parent and needs laid-out views.
     * With four widths of 200, a margin of 40 and a display width of 1080, the row is 840 wide and
     * the left margin is (1080 - 840) / 2 = 120. The new params replace any rules the layout set
     * on entire_brush_layout.
     */
    fun setBrushLayoutParams() {
        val entireBrushWidth =
            (pencilView!!.width + penView!!.width + markerView!!.width + eraserView!!.width + mActivity!!.resources.getDimension(R.dimen.sketch_brush_margin)).toInt()
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )

        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
        params.leftMargin = (SketchDisplayUtils.getDisplayWidth() - entireBrushWidth) / 2

        entireBrushLayout?.layoutParams = params
    }

    /**
     * Leaves the brush for the saved id at its laid-out y, which is recorded as selectedYPosition,
     * and drops the other three to height / 2.7. It then makes that brush selectedView and loads
     * its saved colour. Any other id changes nothing.
     */
    private fun selectSavedBrushView(mBrushID: Int) {
        when (mBrushID) {
            33 -> {
                selectedYPosition = pencilView!!.y
                selectedColor = getPencilColor(1)
                setBrushPositions(penView, markerView, eraserView)
                selectedView = pencilView
                penView?.alpha = brushUnselectAlphaValue
                markerView?.alpha = brushUnselectAlphaValue
                eraserView?.alpha = brushUnselectAlphaValue
                Logger.print("selectSavedBrushView PAINT_PENCIL:$selectedColor", javaClass.simpleName)
            }

            22 -> {
                selectedYPosition = penView!!.y
                selectedColor = getPenColor(1)
                setBrushPositions(pencilView, markerView, eraserView)
                selectedView = penView
                pencilView?.alpha = brushUnselectAlphaValue
                markerView?.alpha = brushUnselectAlphaValue
                eraserView?.alpha = brushUnselectAlphaValue
                Logger.print("selectSavedBrushView PAINT_PEN:$selectedColor", javaClass.simpleName, 1)
            }

            55 -> {
                selectedYPosition = eraserView!!.y
                selectedColor = getColor(R.color.sketch_current_brush_color)
                setBrushPositions(pencilView, penView, markerView)
                selectedView = eraserView
                penView!!.alpha = brushUnselectAlphaValue
                pencilView!!.alpha = brushUnselectAlphaValue
                markerView!!.alpha = brushUnselectAlphaValue
                Logger.print("selectSavedBrushView PAINT_ERASER:$selectedColor", javaClass.simpleName, 1)
            }

            44 -> {
                selectedYPosition = markerView!!.y
                selectedColor = getMarkerColor(1)
                setBrushPositions(pencilView, penView, eraserView)
                selectedView = markerView
                pencilView!!.alpha = brushUnselectAlphaValue
                penView!!.alpha = brushUnselectAlphaValue
                eraserView!!.alpha = brushUnselectAlphaValue
                Logger.print("selectSavedBrushView PAINT_HIGHLIGHTER:$selectedColor", javaClass.simpleName, 1)
            }
        }
    }

    /**
     * Zero-duration animators jump each view straight to height / 2.7 with no visible movement;
     * all three views must be non-null.
     */
    private fun setBrushPositions(view1: View?, view2: View?, view3: View?) {
        ObjectAnimator.ofFloat(view1, "y",
            view1!!.y, (view1.height / heightRatio).toFloat()).setDuration(0).start()

        ObjectAnimator.ofFloat(view2, "y",
            view2!!.y, (view2.height / heightRatio).toFloat()).setDuration(0).start()

        ObjectAnimator.ofFloat(view3, "y",
            view3!!.y, (view3.height / heightRatio).toFloat()).setDuration(0).start()
    }

    /**
     * Passing null stops event reporting without affecting selection.
     */
    fun setSketchToolsOnClickListener(sketchToolsOnClickListener: SketchToolsOnClickListener?) {
        this.sketchToolsOnClickListener = sketchToolsOnClickListener
    }

    /**
     * Draws the bodies and nibs from the saved widths and colours, then tints the nib drawables
     * again with the saved colours.
     */
    private fun setBrushPreferences() {
        Logger.print("setBrushPreferences", javaClass.simpleName)
        setBrushesDrawable()
        setPencilBrushColor(getPencilColor(2))
        setPenBrushColor(getPenColor(2))
        setMarkerBrushColor(getMarkerColor(2))
    }

    /**
     * Full image alpha 255 when enabled and 120 when dimmed. Only the image alpha changes, so the
     * view still receives clicks.
     */
    fun activeUndo(undoEnabled: Boolean) {
        imgUndo?.imageAlpha = if (undoEnabled) 255 else 120
    }

    fun activeRedo(redoEnabled: Boolean) {
        imgRedo?.imageAlpha = if (redoEnabled) 255 else 120
    }

    /**
     * Runs two animators together for 150 ms. The previous selectedView moves to toolView's height
     * / 2.7 and toolView rises to selectedYPosition. Both animators take toolView's current y as
     * their start value.
     */
    private fun applyTranslateAnimation(toolView: View) {
        toolView.alpha = brushUnselectAlphaValue
        toolView.alpha = 1f
        val animations: MutableList<Animator> = ArrayList<Animator>()
        val animatorUnSelectView: Animator = ObjectAnimator.ofFloat(
            selectedView, "y",
            toolView.y, (toolView.height / heightRatio).toFloat()
        )

        val animatorSelectedView: Animator = ObjectAnimator.ofFloat(
            toolView, "y",
            toolView.y, selectedYPosition
        )
        animations.add(animatorUnSelectView)
        animations.add(animatorSelectedView)
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(*animations.toTypedArray<Animator>())
        animatorSet.duration = 150
        animatorSet.start()
    }

    /**
     * Redraws the nib and body for the given tool view id and updates that tool's cached nib type.
     * The colour is ignored for the eraser, and any other id does nothing.
     */
    private fun brushNibTranslateAnimation(nibType: Int, brushColor: Int, toolView: Int) {
        if (toolView == R.id.pencil) {
            setPencilDrawable(nibType, brushColor, imgPencilNib, imgPencilBody, true)
        } else if (toolView == R.id.pen) {
            setPenDrawable(nibType, brushColor, imgPenNib, imgPenBody, true)
        } else if (toolView == R.id.highlighter) {
            setMarkerDrawable(nibType, brushColor, imgMarkerNib, imgMarkerBody, true)
        } else if (toolView == R.id.eraser) {
            setEraserDrawable(nibType, imgEraser, true)
        }
    }

    /**
     * Tints the drawable the pencil nib currently shows, then requests a new layout pass for it.
     */
    private fun setPencilBrushColor(pencilBrushColor: Int) {
        imgPencilNib?.drawable?.colorFilter =
            createBlendModeColorFilterCompat(pencilBrushColor)
        imgPencilNib?.requestLayout()
    }

    private fun setPenBrushColor(penBrushColor: Int) {
        imgPenNib?.drawable?.colorFilter =
            createBlendModeColorFilterCompat(penBrushColor)
        imgPenNib?.requestLayout()
    }

    private fun setMarkerBrushColor(markerColor: Int) {
        imgMarkerNib?.drawable?.colorFilter =
            createBlendModeColorFilterCompat(markerColor)
        imgMarkerNib?.requestLayout()
    }

    /**
     * Nib types come from the saved stroke widths through getRespectiveNibType. Every call passes
     * true, so all four cached types are refreshed.
     */
    private fun setBrushesDrawable() {
        //Pencil
        setPencilDrawable(
            getRespectiveNibType(SketchPreferences.getPencilStrokeWidth()),
            getPencilColor(4), imgPencilNib, imgPencilBody, true
        )

        //Pen
        setPenDrawable(
            getRespectiveNibType(SketchPreferences.getPenStrokeWidth()),
            getPenColor(4), imgPenNib, imgPenBody, true
        )

        //Marker
        setMarkerDrawable(
            getRespectiveNibType(SketchPreferences.getMarkerStrokeWidth()),
            getMarkerColor(4), imgMarkerNib, imgMarkerBody, true
        )

        //Eraser
        setEraserDrawable(
            getRespectiveNibType(SketchPreferences.getEraserStrokeWidth()),
            imgEraser, true
        )
    }

    /**
     * Chooses the nib and body drawables for the nib type; any value other than MEDIUM_NIB or
     * THICK_NIB, including 0, draws the thin set. Only the nib is tinted. When setNibType is
     * false, previews can draw without changing the cached type.
     */
    private fun setPencilDrawable(
        nibType: Int,
        nibColor: Int,
        pencilNib: ImageView?,
        pencilBody: ImageView?,
        setNibType: Boolean
    ) {
        when (nibType) {
            MEDIUM_NIB -> {
                // The loaded drawable is asserted non-null before the tint is set on it.
                val nibMedium = getDrawable(R.drawable.ic_pencil_medium_nib)
                nibMedium!!.colorFilter =
                    createBlendModeColorFilterCompat(nibColor)
                pencilNib?.setImageDrawable(nibMedium)
                pencilBody?.setImageDrawable(getDrawable(R.drawable.ic_pencil_medium))
            }

            THICK_NIB -> {
                val nibThick = getDrawable(R.drawable.ic_pencil_thick_nib)
                nibThick!!.colorFilter =
                    createBlendModeColorFilterCompat(nibColor)
                pencilNib?.setImageDrawable(nibThick)
                pencilBody?.setImageDrawable(getDrawable(R.drawable.ic_pencil_thick))
            }

            else -> {
                val nibThin = getDrawable(R.drawable.ic_pencil_thin_nib)
                nibThin!!.colorFilter = createBlendModeColorFilterCompat(nibColor)
                pencilNib?.setImageDrawable(nibThin)
                pencilBody?.setImageDrawable(getDrawable(R.drawable.ic_pencil_thin))
            }
        }
        // The cache is updated only for real changes, not for previews, so changeBrushNib keeps
        // comparing against what the toolbar shows.
        if (setNibType) pencilNibTypeLocal = nibType
    }

    /**
     * Same selection and caching as setPencilDrawable, using the pen drawables and
     * penNibTypeLocal.
     */
    private fun setPenDrawable(
        nibType: Int,
        nibColor: Int,
        penNib: ImageView?,
        penBody: ImageView?,
        setNibType: Boolean
    ) {
        when (nibType) {
            MEDIUM_NIB -> {
                val nibMedium = getDrawable(R.drawable.ic_pen_medium_nib)
                nibMedium!!.colorFilter =
                    createBlendModeColorFilterCompat(nibColor)
                penNib?.setImageDrawable(nibMedium)
                penBody?.setImageDrawable(getDrawable(R.drawable.ic_pen_medium))
            }

            THICK_NIB -> {
                val nibThick = getDrawable(R.drawable.ic_pen_thick_nib)
                nibThick!!.colorFilter =
                    createBlendModeColorFilterCompat(nibColor)
                penNib?.setImageDrawable(nibThick)
                penBody?.setImageDrawable(getDrawable(R.drawable.ic_pen_thick))
            }

            else -> {
                val nibThin = getDrawable(R.drawable.ic_pen_thin_nib)
                nibThin!!.colorFilter = createBlendModeColorFilterCompat(nibColor)
                penNib?.setImageDrawable(nibThin)
                penBody?.setImageDrawable(getDrawable(R.drawable.ic_pen_thin))
            }
        }
        if (setNibType) penNibTypeLocal = nibType
    }

    /**
     * Same selection and caching as setPencilDrawable, using the marker drawables and
     * markerNibTypeLocal.
     */
    private fun setMarkerDrawable(
        nibType: Int,
        nibColor: Int,
        markerNib: ImageView?,
        markerBody: ImageView?,
        setNibType: Boolean
    ) {
        when (nibType) {
            MEDIUM_NIB -> {
                val nibMedium = getDrawable(R.drawable.ic_marker_medium_nib)
                nibMedium!!.colorFilter =
                    createBlendModeColorFilterCompat(nibColor)
                markerNib?.setImageDrawable(nibMedium)
                markerBody?.setImageDrawable(getDrawable(R.drawable.ic_marker_medium))
            }

            THICK_NIB -> {
                val nibThick = getDrawable(R.drawable.ic_marker_thick_nib)
                nibThick!!.colorFilter =
                    createBlendModeColorFilterCompat(nibColor)
                markerNib?.setImageDrawable(nibThick)
                markerBody?.setImageDrawable(getDrawable(R.drawable.ic_marker_thick))
            }

            else -> {
                val nibThin = getDrawable(R.drawable.ic_marker_thin_nib)
                nibThin!!.colorFilter = createBlendModeColorFilterCompat(nibColor)
                markerNib?.setImageDrawable(nibThin)
                markerBody?.setImageDrawable(getDrawable(R.drawable.ic_marker_thin))
            }
        }
        if (setNibType) markerNibTypeLocal = nibType
    }

    /**
     * Picks only the eraser image by nib type, with no tint, and caches the type in eraserType
     * when setNibType is true.
     */
    private fun setEraserDrawable(
        nibType: Int,
        imgEraser: ImageView?,
        setNibType: Boolean
    ) {
        when (nibType) {
            MEDIUM_NIB -> {
                imgEraser?.setImageDrawable(getDrawable(R.drawable.ic_eraser_medium))
            }

            THICK_NIB -> {
                imgEraser?.setImageDrawable(getDrawable(R.drawable.ic_eraser_thick))
            }

            else -> {
                imgEraser?.setImageDrawable(getDrawable(R.drawable.ic_eraser_thin))
            }
        }
        if (setNibType) eraserType = nibType
    }

    /**
     * Applies a picked colour to the selected brush only when it differs from that brush's saved
     * colour. It updates the nib tint, selectedColor and the saved colour. With the eraser
     * selected or no selection, nothing changes.
     */
    fun changeCurrentBrushColor(currentBrushColor: Int) {
        Logger.print("changeCurrentBrushColor: $currentBrushColor", javaClass.simpleName)
        when (selectedView?.id) {
            R.id.pencil -> {
                if (currentBrushColor != getPencilColor(5)) {
                    setPencilBrushColor(currentBrushColor)
                    selectedColor = currentBrushColor
                    SketchPreferences.setPencilColor(currentBrushColor)
                }
            }

            R.id.pen -> {
                if (currentBrushColor != getPenColor(5)) {
                    setPenBrushColor(currentBrushColor)
                    selectedColor = currentBrushColor
                    SketchPreferences.setPenColor(currentBrushColor)
                }
            }

            R.id.highlighter -> {
                if (currentBrushColor != getMarkerColor(5)) {
                    setMarkerBrushColor(currentBrushColor)
                    selectedColor = currentBrushColor
                    SketchPreferences.setMarkerColor(currentBrushColor)
                }
            }
        }
    }

    /**
     * Takes a tool view id after that tool's stroke width has been saved and redraws only when the
     * width crosses a nib band. For example, a pencil width change from 20 to 40 goes from thin to
     * medium and redraws; a change from 40 to 50 stays medium and only logs.
     */
    fun changeBrushNib(brushId: Int) {
        if (brushId == R.id.pencil) {
            val pencilUpdatedNibType = getRespectiveNibType(SketchPreferences.getPencilStrokeWidth())
            if (pencilUpdatedNibType != pencilNibTypeLocal) {
                Logger.print("changeBrushNib pencil", javaClass.simpleName)
                brushNibTranslateAnimation(
                    pencilUpdatedNibType,
                    getPencilColor(6),
                    brushId
                )
            } else {
                Logger.print("changeBrushNib pencil Else", javaClass.simpleName)
            }
        } else if (brushId == R.id.pen) {
            val penUpdatedNibType = getRespectiveNibType(SketchPreferences.getPenStrokeWidth())
            if (penUpdatedNibType != penNibTypeLocal) {
                Logger.print("changeBrushNib pen", javaClass.simpleName)
                brushNibTranslateAnimation(
                    penUpdatedNibType,
                    getPenColor(6), brushId
                )
            } else {
                Logger.print("changeBrushNib pen else", javaClass.simpleName)
            }
        } else if (brushId == R.id.highlighter) {
            val markerUpdatedNibType = getRespectiveNibType(SketchPreferences.getMarkerStrokeWidth())
            if (markerUpdatedNibType != markerNibTypeLocal) {
                Logger.print("changeBrushNib highlighter", javaClass.simpleName)
                brushNibTranslateAnimation(
                    markerUpdatedNibType,
                    getMarkerColor(6), brushId
                )
            } else {
                Logger.print("changeBrushNib highlighter else", javaClass.simpleName)
            }
        } else if (brushId == R.id.eraser) {
            val eraserUpdatedNibType = getRespectiveNibType(SketchPreferences.getEraserStrokeWidth())
            if (eraserUpdatedNibType != eraserType) {
                Logger.print("changeBrushNib eraser", javaClass.simpleName)
                // The colour argument is not used for the eraser branch.
                brushNibTranslateAnimation(
                    eraserUpdatedNibType,
                    getPencilColor(7), brushId
                )
            } else {
                Logger.print("changeBrushNib eraser else", javaClass.simpleName)
            }
        }
    }

    /**
     * Draws the selected brush with a trial colour and size for preview and returns its container
     * from parentView, or null if the selected id matches no branch. A strokeSize of -1 keeps the
     * cached nib type; any other value is mapped to a band. selectedView must be set.
     */
    fun getPreviewBrush(viewColor: Int, strokeSize: Int): RelativeLayout? {
        var previewBrush: RelativeLayout? = null
        // Reset on every call, and left null when the eraser is selected because the eraser has no
        // separate nib view.
        previewNib = null
        when (selectedView!!.id) {
            R.id.pencil -> {
                previewBrush = parentView!!.findViewById(R.id.pencil)
                previewNib = parentView!!.findViewById(R.id.iv_pencil_nib)
                val previewPencil: ImageView = parentView!!.findViewById(R.id.iv_pencil_body)
                if (strokeSize != -1)
                    setPencilDrawable(
                        getRespectiveNibType(strokeSize),
                        viewColor, previewNib, previewPencil, false
                    )
                else setPencilDrawable(
                    pencilNibTypeLocal, viewColor, previewNib,
                    previewPencil, false
                )
            }

            R.id.pen -> {
                previewBrush = parentView!!.findViewById(R.id.pen)
                previewNib = parentView!!.findViewById(R.id.iv_pen_nib)
                val previewPen: ImageView = parentView!!.findViewById(R.id.iv_pen_body)
                if (strokeSize != -1) setPenDrawable(
                    getRespectiveNibType(strokeSize),
                    viewColor, previewNib, previewPen, false
                )
                else setPenDrawable(
                    penNibTypeLocal, viewColor, previewNib, previewPen,
                    false
                )
            }

            R.id.highlighter -> {
                previewBrush = parentView!!.findViewById(R.id.highlighter)
                previewNib = parentView!!.findViewById(R.id.iv_marker_nib)
                val previewMarker: ImageView = parentView!!.findViewById(R.id.iv_marker_body)
                if (strokeSize != -1) setMarkerDrawable(
                    getRespectiveNibType(strokeSize),
                    viewColor, previewNib, previewMarker, false
                )
                else setMarkerDrawable(
                    markerNibTypeLocal, viewColor, previewNib,
                    previewMarker, false
                )
            }

            R.id.eraser -> {
                previewBrush = parentView!!.findViewById(R.id.eraser)
                val previewEraser: ImageView = parentView!!.findViewById(R.id.iv_eraser)
                if (strokeSize != -1) setEraserDrawable(
                    getRespectiveNibType(strokeSize),
                    previewEraser, false
                )
                else setEraserDrawable(eraserType, previewEraser, false)
            }
        }
        return previewBrush
    }

    /**
     * Returns the saved pen colour from SketchPreferences; the colour getters below work the same
     * way for the pencil and the marker.
     */
    private fun getPenColor(colorType: Int): Int {
        return SketchPreferences.getPenColor()
    }

    private fun getPencilColor(colorType: Int): Int {
        return SketchPreferences.getPencilColor()
    }

    private fun getMarkerColor(colorType: Int): Int {
        return SketchPreferences.getMarkerColor()
    }

    /**
     * Maps a stroke width to a nib band: 0 to 32 is thin, 33 to 65 is medium, and everything else,
     * including negatives, is thick. For example, 40 gives MEDIUM_NIB, 70 gives THICK_NIB and -5
     * gives THICK_NIB.
     */
    private fun getRespectiveNibType(strokeSize: Int): Int {
        return if (strokeSize >= 0 && strokeSize < 33) THIN_NIB
        else if (strokeSize >= 33 && strokeSize < 66) MEDIUM_NIB
        else THICK_NIB
    }

    /**
     * Nib bands returned by getRespectiveNibType and matched in the set*Drawable methods; the
     * initial cached value 0 matches none of them.
     */
    companion object {
        const val THIN_NIB = 80
        const val MEDIUM_NIB = 81
        const val THICK_NIB = 82
    }

}
