/*
 * Runs a hand-drawing screen: a PaintView canvas inside a zoom container, a one-page pager that
 * holds the brush toolbar fragment, and a colour and stroke picker that slides up on phones or
 * opens as an anchored popup on tablets. Clicks and long clicks on the toolbar come back through
 * onSketchToolsClick and onSketchToolsLongClick, which set up the canvas from the stroke widths
 * and colours stored in SketchPreferences. While the picker is open, the seekbar and colour grid
 * change only the previews and the pending colour in changedColor. Closing the picker commits that
 * colour and then the stroke size to the canvas and the preferences. The save button follows the
 * canvas's undo state. Saving writes a PNG snapshot to the "outputUri" argument path and passes
 * the resulting path to returnFileAndClose.
 */
package com.zoho.work.drive.scribble.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.AlertDialog
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.google.android.material.card.MaterialCardView
import com.zoho.work.drive.scribble.R
import com.zoho.work.drive.scribble.ScribbleActivity
import com.zoho.work.drive.scribble.common.SketchPreferences
import com.zoho.work.drive.scribble.handdraw.PaintView
import com.zoho.work.drive.scribble.handdraw.SketchBrushesFragment
import com.zoho.work.drive.scribble.handdraw.SketchColorView
import com.zoho.work.drive.scribble.handdraw.SketchControlFragment
import com.zoho.work.drive.scribble.handdraw.SketchCustomLayout
import com.zoho.work.drive.scribble.handdraw.SketchPreviewPaintView
import com.zoho.work.drive.scribble.handdraw.SketchStrokeCircleView
import com.zoho.work.drive.scribble.handdraw.SketchSwipeTouchListener
import com.zoho.work.drive.scribble.handdraw.SketchZoomView
import com.zoho.work.drive.scribble.interfaces.SketchColorChangeListener
import com.zoho.work.drive.scribble.interfaces.SketchPreviewAnimDismissListener
import com.zoho.work.drive.scribble.interfaces.SketchToolsOnClickListener
import com.zoho.work.drive.scribble.interfaces.UndoRedoListener
import com.zoho.work.drive.scribble.interfaces.ViewModeListener
import com.zoho.work.drive.scribble.popup.PopUpDialog
import com.zoho.work.drive.scribble.utils.Logger
import com.zoho.work.drive.scribble.utils.restrictScreenShot
import com.zoho.work.drive.scribble.utils.SketchBitmapUtils
import com.zoho.work.drive.scribble.utils.SketchDisplayUtils
import com.zoho.work.drive.scribble.utils.SketchSnapshotUtil
import com.zoho.work.drive.scribble.utils.SketchStorageUtils
import com.zoho.work.drive.scribble.widgets.SketchCustomViewPager

import java.io.File

/**
 * Acts as the listener for zoom, swipe-down, undo/redo and toolbar callbacks. Every view reference
 * is null until onViewCreated has run. Many methods dereference mActivity with !!, so they assume
 * the fragment is attached.
 */
class MainFragment : BaseFragment(), View.OnClickListener, SketchZoomView.OnScaleListener, ViewModeListener, UndoRedoListener, SketchToolsOnClickListener {
    /**
     * Read from the "actionType" argument and defaults to 0. Three values pick which "has content"
     * check onConfigurationChanged uses, one shows the exit-full-screen button at start, and one
     * skips the white background when saving.
     */
    private var actionType = 0
    /**
     * Set to true by onConfigurationChanged when the current action's check finds content, and
     * nothing in this class sets it back. Once true, every save check returns true.
     */
    private var saveImageForMultiWindow = false
    private var paintView: PaintView? = null
    private var paintBgView: SketchCustomLayout? = null
    private var fullscreenExit: FrameLayout? = null
    private var selectedBrushView: ImageView? = null
    /**
     * True while the colour/stroke picker is open. Back and toolbar navigation then close the
     * picker instead of leaving, and painting on the canvas is paused.
     */
    private var isColorChooserEnabled = false
    private var popupShadowLayout: FrameLayout? = null
    private var handDrawControlsLayout: RelativeLayout? = null
    private var tvSave: TextView? = null
    private var tvEraseAll: TextView? = null
    private var brushesFragment: SketchBrushesFragment? = null
    private var sketchMainContainer: RelativeLayout? = null
    private var sketchNoteMainContainer: MaterialCardView? = null
    private var strokeWidthContainer: RelativeLayout? = null
    private var strokeSeekbar: SeekBar? = null
    private var sketchView: View? = null
    private var toolBar: Toolbar? = null
    /**
     * Sentinel for changedColor meaning "no pending colour". setChangedBrushColor compares against
     * it to decide whether anything needs committing.
     */
    private val invalidColor = -2
    /**
     * Colour picked in the picker but not yet applied to the canvas. Reset sets it to
     * savedBrushColor, and a commit restores the sentinel.
     */
    private var changedColor = invalidColor
    /**
     * Whether the pending colour came from the recent-colours row. It is passed to setRecentColors
     * when the colour is committed.
     */
    private var mIsRecent = false
    private var popUpDialog: PopUpDialog? = null
    private var previewAnimSlider: ObjectAnimator? = null
    private var dummyPaintViewMainLayout: LinearLayout? = null
    private var sketchPreviewPaintView: SketchPreviewPaintView? = null
    private var sketchColorView: SketchColorView? = null
    private var tvReset: TextView? = null
    /**
     * The brush colour when the picker was last opened for a non-eraser brush. 0 means unset, and
     * in that case onColorChange leaves the reset button's tint alone.
     */
    private var mBrushLayoutDefaultColor = 0
    /**
     * Picker content inflated on its own. On tablets the picker views are looked up in it and it
     * is shown in a PopUpDialog. On phones the same ids are looked up in the fragment layout
     * instead.
     */
    private  var strokeWidthPopup: View?= null
    private var flAnimSlider: FrameLayout? = null
    private var imgCurrentBrush: ImageView? = null
    private var fragmentActivity: FragmentActivity? = null
    /**
     * Raw seekbar value (0..100) for the selected brush at the moment the picker opened. Reset
     * restores the seekbar to it.
     */
    private var savedBrushStrokeSize = 0
    /**
     * Brush colour at the moment the picker opened. The seekbar preview uses it while no colour is
     * pending, and reset reapplies it.
     */
    private var savedBrushColor = 0
    /**
     * Set only on tablets, from a dimension. It is the popup width and also how far the preview
     * slider travels.
     */
    private var colorPopupWidthTablet = 0
    /**
     * Raw preference value (not the converted width) for the active brush. setFullScreen uses it
     * to draw the brush preview.
     */
    private var currentStrokeSize = 0
    private var strokeCircleView: SketchStrokeCircleView? = null
    /**
     * Last undo availability reported by the canvas, or false after a clear. checkSaveButton
     * copies it onto the save button.
     */
    private var isUndoEnabled = false
    private var isTablet = false

    /**
     * Drawn once in initializeControls. setFullScreen uses it as the background behind the
     * circular brush preview.
     */
    private var previewBgCircleBitmap: Bitmap? = null

    /**
     * Built in initializeStrokePopUp and handed to each tablet PopUpDialog. It commits the pending
     * colour and stroke and unpauses the canvas.
     */
    private var popUpDismissListener: PopUpDialog.Listener? = null

    override fun isTablet(): Boolean {
        return isTablet
    }

    fun setTablet(tablet: Boolean) {
        isTablet = tablet
    }

    /**
     * Inflates and keeps the root view. The one-shot global layout listener only unregisters
     * itself on the first layout pass.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        sketchView = inflater.inflate(R.layout.main_fragment, container, false)
        sketchView?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                sketchView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
            }
        })
        return sketchView
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        // getReferences must run first: it reads actionType and finds fullscreenExit, and initData
        // depends on both.
        getReferences(v)
        initData()
        // The callback is tied to viewLifecycleOwner, so it is removed together with the view.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(tvSave?.isEnabled == true) {
            override fun handleOnBackPressed() {
                // Back priority: an open picker is closed first, then unsaved changes ask for
                // confirmation, and otherwise returnFileAndClose is called with no path.
                if (isColorChooserEnabled){
                    Logger.print("MainFragment isColorChooserEnabled handleOnBackPressed", "${this::class.java.getSimpleName()}", Log.DEBUG)
                    backPressed()
                    return
                }
                if (tvSave?.isEnabled == true) {
                    showDiscardAlertDialog()
                } else {
                    returnFileAndClose()
                }
            }
        })
        // isUndoEnabled starts false, so the save button starts disabled until the canvas reports
        // an undoable stroke.
        checkSaveButton()
    }

    private fun getReferences(v: View) {
        fragmentActivity= activity
        // The toolbar is set up before actionType is read because the navigation handler only
        // needs the state at click time.
        initToolbar(v)
        val arguments = arguments
        sketchMainContainer = v.findViewById<View>(R.id.container) as RelativeLayout?
        isTablet = SketchDisplayUtils.isTablet
        // Read before initializeControls, though only initData and the save and configuration
        // paths use it.
        actionType = if (arguments != null) arguments.getInt("actionType", 0) else 0
        initializeControls(v)

    }
    private fun initData() {

        // For this action type the exit-full-screen button is visible from the start.
        if (actionType == 1039) {
            fullscreenExit?.visibility = View.VISIBLE
        }
    }

    private fun initializeControls(view: View) {
        paintView = view.findViewById<View>(R.id.paintView) as PaintView?
        paintBgView = view.findViewById<View>(R.id.paint_bg_view) as SketchCustomLayout?
        fullscreenExit = view.findViewById<View>(R.id.fullscreen_exit) as FrameLayout?
        selectedBrushView = view.findViewById<View>(R.id.selected_brush) as ImageView?
        popupShadowLayout = view.findViewById<View>(R.id.black_transparent_shadow) as FrameLayout?
        handDrawControlsLayout =
            view.findViewById<View>(R.id.handdraw_parent_layout) as RelativeLayout?
        tvSave = view.findViewById<View>(R.id.text_save) as TextView?
        val zoomView = view.findViewById<View>(R.id.zoom_view) as SketchZoomView
        // Zoom gestures reach onScaleChanged, which passes the scale to the canvas.
        zoomView.setScaleListener(this)

        val pager: SketchCustomViewPager = view.findViewById<View>(R.id.pager) as SketchCustomViewPager
        // A swipe down on the pager calls onSwipeDownListener, which goes to full screen.
        pager.setSwipeDownListener(this)

        // Without an activity or fragment manager the pager gets no adapter. brushesFragment then
        // stays null, and most brush and popup methods return early or do nothing.
        val pagerAdapter = if (mActivity != null && mActivity?.supportFragmentManager != null) MyPagerAdapter(mActivity?.supportFragmentManager) else null
        pager.adapter = pagerAdapter

        // Builds the circle shown behind the brush preview in full screen. The bitmap side is
        // twice the dimension: a 40 px dimension gives an 80×80 ARGB bitmap, and the circle view
        // is drawn straight into it.
        val bgCircleDiameter = mActivity!!.resources.getDimension(R.dimen.sketch_preview_brush_size).toInt()
        val strokeCircleView = SketchStrokeCircleView(mActivity)
        val bgClr = ResourcesCompat.getColor(mActivity!!.resources, R.color.sketch_brush_bg_circle_clr, null)
        val bgStrokeClr = ResourcesCompat.getColor(mActivity!!.resources, R.color.sketch_brush_bg_circle_stroke_clr, null)
        strokeCircleView.setCircleParameters(bgClr, bgStrokeClr, false, bgCircleDiameter, mActivity!!.resources.getDimension(R.dimen.sketch_preview_circle_stroke).toInt())
        val bitDiameter = bgCircleDiameter * 2
        previewBgCircleBitmap = Bitmap.createBitmap(bitDiameter, bitDiameter, Bitmap.Config.ARGB_8888)
        previewBgCircleBitmap?.let {
            val canvas = Canvas(it)
            strokeCircleView.draw(canvas)
        }


         // Both branches fill the same fields. On tablets the ids are found in the separate popup
         // layout, and on phones in the fragment's own layout.
         strokeWidthPopup = LayoutInflater.from(mActivity).inflate(R.layout.sketch_color_picker_layout, null)
        // setNoteColorView runs before initializeStrokePopUp. The colour listener it installs
        // reads strokeCircleView only when a colour is picked, by which point
        // initializeStrokePopUp has set it.
        if (isTablet) {
            setNoteColorView(strokeWidthPopup);
            initializeStrokePopUp(strokeWidthPopup);
        } else {
            setNoteColorView(view);
            initializeStrokePopUp(view);
        }

        // A swipe up on the controls bar hides the controls and the toolbar, the same as the
        // drop-down arrow.
        handDrawControlsLayout?.setOnTouchListener(object : SketchSwipeTouchListener(mActivity) {
            override fun onSwipeTop() {
                setFullScreen()
            }
        })
        fullscreenExit?.setOnClickListener(this)
        paintView?.setViewModeListener(this)
        paintView?.setUndoRedoListener(this)
        tvSave?.setOnClickListener(this);
        // The pencil width is always set from its preference first. setDefaultPaintView then sets
        // up whichever brush id was saved.
        paintView?.setPencilWidth(getPencilStrokeWidth(SketchPreferences.getPencilStrokeWidth()))
        setDefaultPaintView(SketchPreferences.getBrushId())
    }

    private fun initializeStrokePopUp(view: View?) {
        // All of these lookups go through a nullable view, so a missing view leaves the stroke
        // controls null and later calls skip them.
        strokeWidthContainer = view?.findViewById<View>(R.id.stroke_width_container) as RelativeLayout?
        strokeCircleView = view?.findViewById<View>(R.id.stroke_circle_view) as SketchStrokeCircleView?
        strokeCircleView?.setCircleParameters(ResourcesCompat.getColor(mActivity!!.resources, R.color.sketch_preview_circle_bg_clr, null),
            ResourcesCompat.getColor(mActivity!!.resources, R.color.sketch_preview_circle_stroke_clr, null),
            true,
            (mActivity!!.resources.getDimension(R.dimen.sketch_stroke_circle_diameter).toInt()) / 2,
            mActivity!!.resources.getDimension(R.dimen.sketch_preview_circle_stroke).toInt())

        // Progress is the raw 0..100 preference value. The getXxxStrokeWidth helpers turn it into
        // the width the canvas uses.
        strokeSeekbar = view?.findViewById<View>(R.id.stroke_seekbar) as SeekBar?
        strokeSeekbar?.max = 100

        strokeSeekbar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Also fires when setSeekBarColor or reset sets progress in code, so previews follow
            // those changes as well. The preview uses the pending colour if there is one, else the
            // colour saved at open.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                setDummyPaintStrokeSize(brushesFragment?.selectedView,progress);
                if (changedColor == invalidColor){
                    setPreviewBrush(savedBrushColor, strokeSeekbar?.progress?:0);
                }else{
                    setPreviewBrush(changedColor, strokeSeekbar?.progress?:0);
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }

        })

        // On phones a stroke change is committed as soon as the finger lifts. On tablets it waits
        // for the popup to be dismissed. Returning false lets the SeekBar still handle the touch.
        strokeSeekbar?.setOnTouchListener(View.OnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                if (!isTablet) {
                    changeBrushStroke()
                }
            }
            false
        })

        // Dismissing the tablet popup undoes what opening it did: the flag is cleared, painting
        // resumes and the shadow is hidden. The colour is committed before the stroke.
        popUpDismissListener = PopUpDialog.Listener {
            isColorChooserEnabled = false
            paintView?.setPausePaint(false)
            popupShadowLayout?.visibility = View.GONE
            setChangedBrushColor()
            changeBrushStroke()
        }
    }



    /**
     * Maps the saved brush id to its converted width, using the same ids as the paint modes below:
     * 33 pencil, 22 pen, 44 marker, 55 eraser. For example, id 22 returns getPenStrokeWidth of the
     * stored pen value. Any other id returns 5.
     */
    private fun getCurrentBrushStrokeWidth(): Int {
        return when {
            SketchPreferences.getBrushId() == 33 -> {
                getPencilStrokeWidth(SketchPreferences.getPencilStrokeWidth())
            }
            SketchPreferences.getBrushId() == 22 -> {
                getPenStrokeWidth(SketchPreferences.getPenStrokeWidth())
            }
            SketchPreferences.getBrushId() == 44 -> {
                getMarkerStrokeWidth(SketchPreferences.getMarkerStrokeWidth())
            }
            SketchPreferences.getBrushId() == 55 -> {
                getEraserStrokeWidth(SketchPreferences.getEraserStrokeWidth())
            }
            else -> 5
        }
    }

    /**
     * Restores the saved brush at start with colours from preferences. The eraser sets no colour,
     * a larger minimum circle width (10 rather than 3) and Xfermode 2 rather than 1. An unknown id
     * leaves the canvas untouched and currentStrokeSize at 0.
     */
    private fun setDefaultPaintView(savedBrushId: Int) {
        when (savedBrushId) {
            22 -> {
                currentStrokeSize = SketchPreferences.getPenStrokeWidth()
                strokeCircleView?.setMinStrokeWidth(3)
                paintView?.setXfermode(1)
                paintView?.setStrokeSize(getPenStrokeWidth(currentStrokeSize))
                paintView?.setStrokeColor(penColor)
                paintView?.setPaintMode(22)
            }
            33 -> {
                currentStrokeSize = SketchPreferences.getPencilStrokeWidth()
                strokeCircleView?.setMinStrokeWidth(3)
                paintView?.setXfermode(1)
                paintView?.setStrokeColor(pencilColor)
                paintView?.setPaintMode(33)
                paintView?.setStrokeSize(getPencilStrokeWidth(currentStrokeSize))
            }
            44 -> {
                currentStrokeSize = SketchPreferences.getMarkerStrokeWidth()
                strokeCircleView?.setMinStrokeWidth(3)
                paintView?.setXfermode(1)
                paintView?.setStrokeSize(getMarkerStrokeWidth(currentStrokeSize))
                paintView?.setStrokeColor(markerColor)
                paintView?.setPaintMode(44)
            }

            55 -> {
                currentStrokeSize = SketchPreferences.getEraserStrokeWidth()
                strokeCircleView?.setMinStrokeWidth(10)
                paintView?.setStrokeSize(getEraserStrokeWidth(currentStrokeSize))
                paintView?.setXfermode(2)
                paintView?.setPaintMode(55)
            }
        }
    }

    /**
     * These getters read SketchPreferences on every access, so they always return the stored
     * colour, never a cached one.
     */
    private val penColor: Int
        get() = SketchPreferences.getPenColor()
    private val pencilColor: Int
        get() = SketchPreferences.getPencilColor()
    private val markerColor: Int
        get() = SketchPreferences.getMarkerColor()

    /**
     * Commits the seekbar value for the selected brush: it stores the raw value in that brush's
     * preference, applies the converted width to the canvas and refreshes the brush nib. Only the
     * pencil also updates the pencil width. With no selected brush nothing happens. With a
     * selected brush but no seekbar, the !! throws.
     */
    private fun changeBrushStroke() {
        when (brushesFragment?.selectedView?.id) {
            R.id.pencil -> {
                SketchPreferences.setPencilStrokeWidth(strokeSeekbar!!.progress)
                val pencilStrokeWidth = getPencilStrokeWidth(strokeSeekbar!!.progress)
                paintView?.setStrokeSize(pencilStrokeWidth)
                paintView?.setPencilWidth(pencilStrokeWidth)
                brushesFragment?.changeBrushNib(R.id.pencil)
            }
            R.id.pen -> {
                SketchPreferences.setPenStrokeWidth(strokeSeekbar!!.progress)
                paintView?.setStrokeSize(getPenStrokeWidth(strokeSeekbar!!.progress))
                brushesFragment?.changeBrushNib(R.id.pen)
            }
            R.id.highlighter -> {
                SketchPreferences.setMarkerStrokeWidth(strokeSeekbar!!.progress)
                paintView?.setStrokeSize(getMarkerStrokeWidth(strokeSeekbar!!.progress))
                brushesFragment?.changeBrushNib(R.id.highlighter)
            }
            R.id.eraser -> {
                SketchPreferences.setEraserStrokeWidth(strokeSeekbar!!.progress)
                paintView?.setStrokeSize(getEraserStrokeWidth(strokeSeekbar!!.progress))
                brushesFragment?.changeBrushNib(R.id.eraser)
            }
        }
    }


    /**
     * Has three outcomes. A pending colour with a brush fragment is applied to the brush and the
     * canvas and added to recent colours, and the sentinel is restored. No pending colour with a
     * colour view re-saves the stored recent list and refreshes it. A pending colour without a
     * brush fragment, or no colour view, is only logged, and the pending colour is kept.
     */
    private fun setChangedBrushColor() {
        if (changedColor != invalidColor && brushesFragment != null) {
            Logger.print("setChangedBrushColor:$changedColor:$invalidColor:$mIsRecent", "${this::class.java.getSimpleName()}", Log.DEBUG)
            brushesFragment?.changeCurrentBrushColor(changedColor);
            paintView?.setStrokeColor(changedColor);
            val isPencil = brushesFragment?.selectedView?.id == R.id.pencil
            // The pencil's paint mode is set again after a colour change, just as
            // onSketchToolsClick does after setting the pencil colour.
            if (isPencil) { //i.e pencil
                paintView?.setPaintMode(33);
            }
            sketchColorView?.setRecentColors(changedColor, mIsRecent)
            sketchColorView?.refreshRecentColors()
            changedColor = invalidColor;
        } else if (changedColor == -2 && invalidColor == -2 && sketchColorView != null) {
            Logger.print("setChangedBrushColor Set Colors:$changedColor:$invalidColor:$mIsRecent", "${this::class.java.getSimpleName()}", Log.DEBUG)
            SketchPreferences.setSketchRecentColors(SketchPreferences.getSketchRecentColors())
            sketchColorView?.refreshRecentColors()
        } else {
            Logger.print("setChangedBrushColor Else:$changedColor:$invalidColor:$mIsRecent", "${this::class.java.getSimpleName()}", Log.DEBUG)
        }
    }

    private fun initToolbar(view: View) {
        // Only a ScribbleActivity host gets the toolbar as its action bar, so under any other host
        // the toolbar has no navigation handler.
        if (activity != null && activity is ScribbleActivity) {
            val activity = activity as ScribbleActivity?
            toolBar = view.findViewById<View>(R.id.toolbar_scribble) as Toolbar?
            activity?.setSupportActionBar(toolBar)
            activity?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
            toolBar?.setNavigationOnClickListener(View.OnClickListener {
                // Same priority as the back callback: the picker first, then close directly if the
                // save button is disabled, otherwise confirm discarding.
                if (isColorChooserEnabled){
                    Logger.print("MainFragment isColorChooserEnabled initToolbar", "MainFragment",Log.DEBUG)
                    backPressed()
                    return@OnClickListener
                }
               else if (tvSave?.isEnabled == false) {
                    returnFileAndClose()
                }else {
                    showDiscardAlertDialog()
                }})
        }
    }



    /**
     * The dialog cannot be cancelled, so the user must choose. Keep changes only closes the
     * dialog. Discard clears the canvas, which disables the save button, and then dispatches back
     * again. The back callback, if enabled, then finds the save button disabled and calls
     * returnFileAndClose.
     */
    private fun showDiscardAlertDialog() {
        val dialog = AlertDialog.Builder(activity as Context, R.style.AlertDialogTheme)
            .setTitle(R.string.wd_scribble_discard_dialog_title)
            .setMessage(R.string.wd_scribble_save_alert)
            .setPositiveButton(R.string.wd_keep_changes) { _, _ ->
                Logger.print("showDiscardAlertDialog Positive button click", "${this::class.java.getSimpleName()}")
            }.setNegativeButton(R.string.wd_scribble_discard) { dialog, _ ->
                Logger.print("showDiscardAlertDialog Negative button click", "${this::class.java.getSimpleName()}")
                eraseAll()
                activity?.onBackPressed()
                dialog.dismiss()
            }.setCancelable(false).create()
        dialog?.restrictScreenShot()
        dialog?.show()
    }

    /**
     * Finds the picker views in the given root and sets their size and listeners. A null root
     * leaves every field null, and later calls through ?. skip them.
     */
    private fun setNoteColorView(view: View?) {
        // The colour grid height on phones is the full colour-view height minus the title bar,
        // truncated to an int.
        val colorViewHeight =
            (getColorViewHeight(mActivity!!) - mActivity!!.resources.getDimension(R.dimen.sketch_color_view_title_bar_height)).toInt()

        dummyPaintViewMainLayout =
            if (view != null)  view.findViewById<View>(R.id.dummy_paintview_mainlayout) as LinearLayout? else null
        sketchNoteMainContainer =
            if (view != null)  view.findViewById<View>(R.id.sketch_note_color_picker_container) as MaterialCardView? else null
        sketchColorView =
            if (view != null)  view.findViewById<View>(R.id.sketchColorView) as SketchColorView? else null
        flAnimSlider =
            if (view != null)  view.findViewById<View>(R.id.slide_anim_layout) as FrameLayout? else null
        sketchPreviewPaintView =
            if (view != null)  view.findViewById<View>(R.id.dummyCanvas) as SketchPreviewPaintView? else null
        imgCurrentBrush =
            if (view != null)  view.findViewById<View>(R.id.current_brush_view) as ImageView? else null
        tvReset =
            if (view != null)  view.findViewById<View>(R.id.sketch_note_color_picker_reset) as TextView? else null
        tvEraseAll =
            if (view != null)  view.findViewById<View>(R.id.eraser_all) as TextView? else null
        val titleBar: RelativeLayout? =
            if (view != null)  view.findViewById<View>(R.id.color_picker_title_bar) as RelativeLayout? else null
        val doneBtn: TextView? =
            if (view != null)  view.findViewById<View>(R.id.sketch_note_color_picker_done_btn) as TextView? else null
        titleBar?.setOnClickListener(this)
        sketchPreviewPaintView?.setAnimDismissListener(object : SketchPreviewAnimDismissListener {
            // A drawn preview stroke is something to reset, so the reset text is brightened.
            override fun onDrawCanvas() {
                    tvReset?.setTextColor(getColor(R.color.scribble_white))
                }
            override fun clearAnimation() {
                // Cancelling the animator also runs its end listener, which clears the preview and
                // puts the slider back.
                if (previewAnimSlider != null && previewAnimSlider!!.isRunning) {
                    previewAnimSlider!!.cancel()
                }
            }
        })
        val params: LinearLayout.LayoutParams
        // On tablets the grid height is width/8*3 plus the indicator height, using integer
        // division first. A 404 px width gives 404/8 = 50, times 3 = 150, plus the indicator.
        if (isTablet()) { //set the height and width of the picker
            colorPopupWidthTablet =
                mActivity!!.resources.getDimension(R.dimen.sketch_colorpicker_popup_width).toInt()
            val popupHeightTablet = colorPopupWidthTablet / 8 * 3 + mActivity!!.resources.getDimension(R.dimen.sketch_colorpicker_txt_indicator_height).toInt()
            params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, popupHeightTablet)
            sketchNoteMainContainer?.layoutParams =
                LinearLayout.LayoutParams(colorPopupWidthTablet, ViewGroup.LayoutParams.WRAP_CONTENT)
        } else {
            params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, colorViewHeight)
        }
        sketchColorView?.layoutParams = params
        sketchColorView?.setColorChangeListener(object : SketchColorChangeListener {
            // Applies the picked color to the reset button, the previews and the stroke circle.
            override fun onColorChange(color: Int, isColorPicker: Boolean, isRecent: Boolean) {
                // The reset text is bright when the pick differs from the colour at open and
                // dimmed when it matches. With no colour recorded at open (0), the tint is left
                // alone.
                if (mBrushLayoutDefaultColor != 0 && mBrushLayoutDefaultColor != color) {
                    tvReset?.setTextColor(getColor(R.color.scribble_white))
                } else if (mBrushLayoutDefaultColor != 0 && mBrushLayoutDefaultColor == color) {
                    tvReset?.setTextColor(
                        getColor(R.color.scribble_card_on_background)
                    )
                }
                // The pick only becomes pending here. The canvas keeps its old colour until the
                // picker closes and setChangedBrushColor runs.
                changedColor = color
                mIsRecent = isRecent
                sketchColorView?.setColorPreview(color)
                sketchPreviewPaintView?.setStrokeColor(changedColor)
                setPreviewBrush(changedColor, -1)
                // Only the pencil and highlighter need a special preview mode. Other brushes keep
                // the mode set by setDummyPaintStrokeSize.
                when (brushesFragment?.selectedView?.id) {
                    R.id.pencil -> {
                        sketchPreviewPaintView?.setPaintMode(33)
                    }
                    R.id.highlighter -> {
                        sketchPreviewPaintView?.setPaintMode(44)
                    }
                }
                // The sample stroke is redrawn in the new colour, as at open.
                sketchPreviewPaintView?.setDefaultPaint()
                strokeCircleView?.setPreviewCircleColor(mActivity, changedColor)
            }

            override fun onColorFocus(isFocus: Boolean, color:Int) {

            }

        })
        // The grid starts on the stored pencil colour. showColorAndStrokePopup later selects the
        // colour of the brush that was long-pressed.
        sketchColorView?.setViewContent(mActivity, pencilColor, false)
        sketchColorView?.setDefaultColorView()
        tvReset?.setOnClickListener(this)
        tvEraseAll?.setOnClickListener(this)
        doneBtn?.setOnClickListener(this)
    }

    /**
     * The view is made visible before the animation starts so that the slide-in can be seen. The
     * listener may be null.
     */
    private fun slideFromBottomAnimation(view: View?, listener : Animation.AnimationListener?) {
        val slideDown: Animation = AnimationUtils.loadAnimation(mActivity, R.anim.sketch_slide_slow_from_bottom)
        slideDown.setAnimationListener(listener)
        view?.visibility = View.VISIBLE
        view?.startAnimation(slideDown)
    }

    private fun slideFromTop(view: View?) {
        val slideUp: Animation = AnimationUtils.loadAnimation(mActivity, R.anim.sketch_slide_slow_from_top)
        view?.visibility = View.VISIBLE
        view?.startAnimation(slideUp)
    }

    override fun onClick(v: View) {
        // The ids are tested one after another, but a click view matches at most one of them.
        if (v.id == R.id.fullscreen_exit) {
            slideFromBottomAnimation(handDrawControlsLayout, null)
            slideFromTop(toolBar)
        }
        // Reset puts back the stroke and colour from when the picker opened. For brushes other
        // than the eraser, the stroke is committed at once and the saved colour becomes pending
        // again, so closing the picker reapplies it and adds it to recent colours. For the eraser
        // only the seekbar is restored, and the change is committed when the picker closes.
        if (v.id == R.id.sketch_note_color_picker_reset) {
            tvReset?.setTextColor(getColor(R.color.scribble_card_on_background))
            sketchPreviewPaintView?.clearAll()
            // Setting progress fires onProgressChanged, which redraws the previews at the restored
            // size.
            strokeSeekbar?.progress = savedBrushStrokeSize
            val isEraserSelected = brushesFragment?.selectedView?.id == R.id.eraser
            if (!isEraserSelected) {
                changeBrushStroke()
                changedColor = savedBrushColor
                sketchColorView?.setColorPreview(changedColor)
                sketchColorView?.setColor(savedBrushColor)
                setPreviewBrush(changedColor, strokeSeekbar!!.progress)
                sketchPreviewPaintView?.setStrokeColor(savedBrushColor)
                setSeekBar(brushesFragment?.selectedView, changedColor)
                setDummyPaintStrokeSize(brushesFragment?.selectedView, savedBrushStrokeSize)
            }
        }
        if (v.id == R.id.eraser_all) {
            eraseAll()
        }
        // Done goes through the same path as back, so the picker closes and its changes are
        // committed.
        if (v.id == R.id.sketch_note_color_picker_done_btn) {
          backPressed()
        }

        if (v.id == R.id.text_save) {
            saveSketchNote()
        }
    }

    /**
     * First dismisses a shown tablet popup, otherwise closes the phone picker. With neither open
     * and nothing to undo, it saves and leaves. With undo available and no picker open, it does
     * nothing.
     */
    private fun backPressed(){
        if (popUpDialog != null && popUpDialog!!.isShown) {
            popUpDialog?.dismiss()
        } else if (isColorChooserEnabled) {
            popupShadowLayout?.visibility = View.GONE
            closeColorPicker()
        } else if (!isUndoEnabled) {
            saveSketchNote()
        }
    }

    /**
     * Clears the canvas and the undo-driven save state, then closes whichever form of picker is in
     * use. On phones this also commits any pending colour.
     */
    private fun eraseAll() {
        paintView?.clearAll()
        isUndoEnabled = false
        checkSaveButton()
        if (isTablet) {
            popUpDialog?.dismiss()
        } else {
            closeColorPicker()
        }
    }
    /**
     * The colour is committed at once and the stroke only when the slide-out ends. The container
     * is set to GONE before the animation starts, and the slide still plays because a parent draws
     * a child that has an animation attached.
     */
    private fun closeColorPicker() {
        setChangedBrushColor()
        val slideDown: Animation =
            AnimationUtils.loadAnimation(fragmentActivity, R.anim.sketch_slide_to_bottom)
        slideDown.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                changeBrushStroke()
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        sketchNoteMainContainer?.visibility = View.GONE
        sketchNoteMainContainer?.startAnimation(slideDown)
        popupShadowLayout?.visibility = View.GONE
        isColorChooserEnabled = false
        paintView?.setPausePaint(false)
    }

    /**
     * A failed or skipped write passes null on to returnFileAndClose.
     */
    private fun saveSketchNote() {
        returnFileAndClose(saveSketchImageToPath())
    }

    /**
     * Snapshots the canvas at its current size and writes it as PNG to the file named by the
     * "outputUri" argument. The white background is set before that argument is checked, so it is
     * applied even when the method then returns null.
     */
    private fun saveSketchImageToPath(): String? {
        try {
            // For every action type but one, the snapshot gets a white background in place of
            // transparency.
            if (actionType != 1054) {
                paintView?.setBackgroundColor(Color.WHITE)
            }
            // With no "outputUri" argument the method returns null before taking any snapshot.
            val output: File = arguments?.getString("outputUri", null)?.let { File(it) }
                ?: return null
            var snapshotBitmap: Bitmap? =  SketchSnapshotUtil.getSketchSnapshot(paintView as View, paintView!!.width, paintView!!.height)

            // Only a positive rotation is applied, truncated to whole degrees: 90.0f rotates the
            // bitmap by 90.
            if ((paintView?.rotation ?: 0f) > 0f)
                snapshotBitmap = SketchBitmapUtils.rotateBitmap(
                        snapshotBitmap!!,
                        paintView!!.rotation.toInt()
                )

            val savedFile: File? = SketchStorageUtils.writePngImage(output, snapshotBitmap, 100)
            Logger.print("saveSketchImageToPath savedFile:${savedFile?.absolutePath}", "${this::class.java.getSimpleName()}", Log.DEBUG)
            return savedFile?.absolutePath
        } catch (e: Exception){
            Logger.print("saveSketchImageToPath Exception:$e", "${this::class.java.getSimpleName()}", Log.DEBUG)
        }
        return null
    }


    /**
     * Applies to only one action type; any other returns false. The edit counts as changed if
     * there are paths, a positive rotation, a changed auto-save image or the multi-window flag.
     */
    private fun isSaveEditedSketchNote(): Boolean {
        if (actionType == 1013) {
            if (paintView!!.isPathsEmpty && !(paintView!!.rotation > 0f) && !paintView!!.isAutoSaveImgChanged && !saveImageForMultiWindow) {
                return false
            }
            return true
        }
        return false
    }

    /**
     * A new sketch counts as having content when it has paths and the last path is not a clear, or
     * when it has a background bitmap or the multi-window flag.
     */
    private fun isSaveNewSketchNote(): Boolean {
        if (!paintView!!.isPathsEmpty && !paintView!!.isLastPathClear) {
            return true
        }
        if (paintView!!.isBackgroundBitmapExists || saveImageForMultiWindow) {
            return true
        }
        return false
    }

    /**
     * Same as the new-sketch check, except that a positive rotation counts in place of a
     * background bitmap.
     */
    private fun isSaveSketchInTextOrImageNote(): Boolean{
        if (!paintView!!.isPathsEmpty && !paintView!!.isLastPathClear) {
            return true
        }
        if (paintView!!.rotation > 0f || saveImageForMultiWindow) {
            return true
        }
        return false
    }

    /**
     * True when there are paths and the last one is not a clear, or when the canvas has been
     * rotated. The multi-window flag is not considered.
     */
    private fun isSketchDrawn(): Boolean {
        if (!paintView!!.isPathsEmpty
            && !paintView!!.isLastPathClear) {
            return true
        }
        if (paintView!!.rotation > 0f) {
            return true
        }
        return false
    }

    override fun onScaleChanged(mScaleFactor: Float, px: Float, py: Float, m: Matrix?) {
        // The matrix is unwrapped with !!, so a null matrix throws here. The canvas is redrawn at
        // once after the new scale is set.
        paintView?.setScalingFactor(mScaleFactor, px, py, m!!)
        paintView?.invalidateCanvas()
    }


    /**
     * Undo availability is the only thing that enables saving. Reports that arrive before the
     * brush fragment exists are dropped entirely.
     */
    override fun setActiveUndo(enable: Boolean) {
        Logger.print("setActiveUndo:$enable", "${this::class.java.getSimpleName()}")
        if (brushesFragment != null) {
            brushesFragment?.activeUndo(enable)
            isUndoEnabled = enable
            checkSaveButton()
        }
    }

    /**
     * Redo does not change isUndoEnabled. It only re-syncs the save button with the current undo
     * state.
     */
    override fun setActiveRedo(enable: Boolean) {
        Logger.print("setActiveRedo:$enable:$isUndoEnabled", "${this::class.java.getSimpleName()}")
        if (brushesFragment != null) {
            brushesFragment?.activeRedo(enable)
            checkSaveButton()
        }
    }

    /**
     * Save is enabled exactly when undo is. For example, drawing one stroke enables both, and
     * undoing it disables both again.
     */
    private fun checkSaveButton(){
        tvSave?.isEnabled = isUndoEnabled
    }

    /**
     * Tool buttons carry the brush fragment's current colour, and it is applied straight to the
     * canvas with no pending step. The eraser ignores it.
     */
    override fun onSketchToolsClick(view: View, selectedColor: Int) {
        if (view.id == R.id.pencil) {
            currentStrokeSize = SketchPreferences.getPencilStrokeWidth()
            strokeCircleView?.setMinStrokeWidth(3)
            paintView?.setXfermode(1)
            paintView?.setStrokeSize(getPencilStrokeWidth(currentStrokeSize))
            paintView?.setStrokeColor(selectedColor)
            paintView?.setPaintMode(33)
        } else if (view.id == R.id.pen) {
            currentStrokeSize = SketchPreferences.getPenStrokeWidth()
            strokeCircleView?.setMinStrokeWidth(3)
            paintView?.setXfermode(1)
            paintView?.setStrokeSize(getPenStrokeWidth(currentStrokeSize))
            paintView?.setStrokeColor(selectedColor)
            paintView?.setPaintMode(22)
        } else if (view.id == R.id.highlighter) {
            currentStrokeSize = SketchPreferences.getMarkerStrokeWidth()
            strokeCircleView?.setMinStrokeWidth(3)
            paintView?.setXfermode(1)
            paintView?.setStrokeSize(getMarkerStrokeWidth(currentStrokeSize))
            paintView?.setStrokeColor(selectedColor)
            paintView?.setPaintMode(44)
        } else if (view.id == R.id.eraser) {
            currentStrokeSize = SketchPreferences.getEraserStrokeWidth()
            strokeCircleView?.setMinStrokeWidth(10)
            paintView?.setStrokeSize(getEraserStrokeWidth(currentStrokeSize))
            paintView?.setXfermode(2)
            paintView?.setPaintMode(55)
        } else if (view.id == R.id.undo) {
            paintView?.undo()
        } else if (view.id == R.id.redo) {
            paintView?.redo()
        } else if (view.id == R.id.clear_all) {
            Logger.print("onSketchToolsClick clear_all", "${this::class.java.getSimpleName()}", Log.DEBUG)
            // Same clear as eraseAll, but it leaves the picker alone, and the !! throws if the
            // canvas is missing.
            paintView!!.clearAll()
            isUndoEnabled = false
            checkSaveButton()
        } else if (view.id == R.id.rotate) {
            paintView?.rotateCurrentView()
        } else if (view.id == R.id.drop_down_arrow) {
            setFullScreen()
        }
    }

    /**
     * Opens the picker state and records the brush's colour and raw stroke value at open for later
     * use by reset. setSeekBar also moves the seekbar to the stored value; an unrecognised view
     * gives -1. Painting is paused until the picker closes.
     */
    private fun showColorAndStrokePopup(selectedColor: Int) {
        Logger.print("MainFragment showColorAndStrokePopup", "MainFragment", Log.DEBUG)
        if (brushesFragment == null) {
            return
        }
        sketchPreviewPaintView?.clearAll()
        sketchColorView?.setColor(selectedColor)
        savedBrushColor = selectedColor
        val selectedView = brushesFragment!!.selectedView
        setPreviewBrush(selectedColor, -1)
        savedBrushStrokeSize = setSeekBar(selectedView, selectedColor)
        isColorChooserEnabled = true
        paintView?.setPausePaint(true)
        // The eraser has no colour: it shows erase-all in place of the grid, the preview and
        // reset, and it leaves mBrushLayoutDefaultColor at its previous value.
        val isEraser = selectedView != null && selectedView.id == R.id.eraser
        if (!isEraser) {
            sketchColorView?.visibility = View.VISIBLE
            dummyPaintViewMainLayout?.visibility = View.VISIBLE
            tvEraseAll?.visibility = View.GONE
            tvReset?.visibility = View.VISIBLE
            sketchPreviewPaintView?.setStrokeColor(selectedColor)
            mBrushLayoutDefaultColor = selectedColor
        } else {
            tvEraseAll?.visibility = View.VISIBLE
            tvReset?.visibility = View.GONE
            sketchColorView?.visibility = View.GONE
            dummyPaintViewMainLayout?.visibility = View.GONE
        }
        setDummyPaintStrokeSize(selectedView, savedBrushStrokeSize)

        sketchPreviewPaintView?.setDefaultPaint()
        sketchColorView?.setGridColor(selectedColor)
        popupShadowLayout?.visibility = View.VISIBLE
    }

    /**
     * Builds a preview view for the given colour and value from the brush fragment and snapshots
     * it at the size of the selected brush button. A failed snapshot leaves the old image. With no
     * selected brush, the !! throws.
     */
    private fun setPreviewBrush(selectedColor: Int, seekbarProgress: Int) {
       if (brushesFragment != null){
           val brush = brushesFragment?.getPreviewBrush(selectedColor, seekbarProgress) as View?
           val selectedBrush = brushesFragment!!.selectedView
           val paintViewBitmap = SketchSnapshotUtil.getSnapshot(brush, selectedBrush!!.width, selectedBrush.height, Bitmap.Config.ARGB_8888)
           if (paintViewBitmap != null ) {
               imgCurrentBrush?.setImageBitmap(paintViewBitmap)
           }
       }
    }

    /**
     * Applies the converted width to the preview canvas and the stroke circle. The circle gets
     * half the width for pencil, pen and eraser but the full width for the highlighter. For
     * example, a converted width of 12 gives a circle value of 6, or 12 for the highlighter.
     */
    private fun setDummyPaintStrokeSize(view: View?, seekbarProgress: Int) {
        when (view?.id) {
            R.id.pencil -> {
                val pencilWidth = getPencilStrokeWidth(seekbarProgress)
                sketchPreviewPaintView?.setStrokeSize(pencilWidth)
                sketchPreviewPaintView?.setPencilWidth(pencilWidth)
                sketchPreviewPaintView?.setPaintMode(33)
                strokeCircleView?.updateCircleWidth((pencilWidth)/2)
            }
            R.id.pen -> {
                val penWidth = getPenStrokeWidth(seekbarProgress)
                sketchPreviewPaintView?.setStrokeSize(penWidth)
                sketchPreviewPaintView?.setPaintMode(22)
                strokeCircleView?.updateCircleWidth((penWidth)/2)
            }
            R.id.highlighter -> {
                val markerWidth = getMarkerStrokeWidth(seekbarProgress)
                sketchPreviewPaintView?.setStrokeSize(markerWidth)
                sketchPreviewPaintView?.setPaintMode(44)
                strokeCircleView?.updateCircleWidth((markerWidth))
            }
            R.id.eraser -> {
                val eraserWidth = getEraserStrokeWidth(seekbarProgress)
                sketchPreviewPaintView?.setStrokeSize(eraserWidth)
                sketchPreviewPaintView?.setPaintMode(55)
                strokeCircleView?.updateCircleWidth((eraserWidth)/2)
            }
        }
    }

    override fun onSketchToolsLongClick(view: View, selectedColor: Int) {
        // setSeekBar runs again inside showColorAndStrokePopup. This first call only moves the
        // seekbar and circle early.
        setSeekBar(view, selectedColor)
        flAnimSlider?.visibility = View.VISIBLE
        showColorAndStrokePopup(selectedColor)
        // On tablets the popup is shown at once and the preview slides across the popup width. On
        // phones the container slides in first, and the preview slides across the screen width
        // only after that.
        if (isTablet) {
            showStrokePopUp(view)
            startPreviewSlideAnimation(colorPopupWidthTablet)
        } else {
           slideFromBottomAnimation(sketchNoteMainContainer, object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation) {}
                        override fun onAnimationEnd(animation: Animation) {
                            startPreviewSlideAnimation(SketchDisplayUtils.getDisplayWidth())
                        }

                        override fun onAnimationRepeat(animation: Animation) {}
                    })
        }
        sketchColorView?.refreshRecentColors()
    }

    /**
     * Moves the slider's x from 0 to the given width over 1500 ms. When it ends or is cancelled,
     * the preview is cleared, x is put back to 0 and the slider is hidden, ready for the next
     * open.
     */
    fun startPreviewSlideAnimation(translateWidth: Int) {
        previewAnimSlider = ObjectAnimator.ofFloat(flAnimSlider, "x", 0f, translateWidth.toFloat())
        previewAnimSlider?.addListener(object :AnimatorListenerAdapter(){
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                sketchPreviewPaintView?.clearAll()
                flAnimSlider?.x = 0f
                flAnimSlider?.visibility = View.GONE
            }
        })
        previewAnimSlider?.duration = 1500
        previewAnimSlider?.start()
    }

    /**
     * Returns the stored raw value for the brush and moves the seekbar to it. The eraser circle
     * uses a fixed resource colour rather than the brush colour. Any other view returns -1 and
     * changes nothing.
     */
    private fun setSeekBar(v: View?, selectedColor:Int): Int {
        when (v?.id) {
            R.id.pencil -> {
                setSeekBarColor(selectedColor, SketchPreferences.getPencilStrokeWidth())
                return SketchPreferences.getPencilStrokeWidth()
            }
            R.id.pen -> {
                setSeekBarColor(selectedColor, SketchPreferences.getPenStrokeWidth())
                return SketchPreferences.getPenStrokeWidth()
            }
            R.id.highlighter -> {
                setSeekBarColor(selectedColor, SketchPreferences.getMarkerStrokeWidth())
                return SketchPreferences.getMarkerStrokeWidth()
            }
            R.id.eraser -> {
                setSeekBarColor(ResourcesCompat.getColor(mActivity!!.resources, R.color.sketch_current_brush_color, null), SketchPreferences.getEraserStrokeWidth())
                return SketchPreferences.getEraserStrokeWidth()
            }
            else -> {
                return-1
            }
        }
    }

    override fun onSwipeDownListener() {
        setFullScreen()
    }

    /**
     * Shows a circular preview of the current brush and slides the toolbar up and the controls
     * down. The preview is circle-cropped to twice the selected brush view's width with a border
     * of four times the dimension, truncated first. For example, a 48 px view gives 96, and a 2.5
     * px border gives 2×4 = 8. With no brush fragment or selected brush, the !! throws.
     */
    fun setFullScreen() {
        if (paintView != null) {
            Logger.print("setFullScreen paintView", "${this::class.java.getSimpleName()}", 1)
            val brush = brushesFragment?.getPreviewBrush(brushesFragment?.selectedColor ?: Color.GRAY, currentStrokeSize) as View?
            val paintViewBitmap = SketchSnapshotUtil.getSnapshot(brush, brushesFragment!!.selectedView!!.width, brushesFragment!!.selectedView!!.height, Bitmap.Config.ARGB_8888)
            if (paintViewBitmap != null) {
                val width = (selectedBrushView?.width ?: 1) * 2
                val borderSize = (mActivity?.resources?.getDimension(R.dimen.sketch_preview_circle_border)?:1f).toInt() * 4
                val newBitmap = SketchBitmapUtils.getCircleCroppedBitmap(paintViewBitmap, width, borderSize)
                selectedBrushView?.scaleType = ImageView.ScaleType.CENTER_INSIDE
                selectedBrushView?.setImageBitmap(newBitmap)
                selectedBrushView?.background = BitmapDrawable(mActivity!!.resources, previewBgCircleBitmap)
                selectedBrushView?.visibility = View.VISIBLE
            }
        } else {
            Logger.print("setFullScreen paintView NULL", "${this::class.java.getSimpleName()}", Log.DEBUG)
        }
        val slideUp: Animation = AnimationUtils.loadAnimation(mActivity, R.anim.sketch_slide_to_top)
        slideUp.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                // The toolbar is hidden and the exit button shown only when the slide-up finishes,
                // so the exit button appears after the toolbar has gone.
                toolBar?.visibility = View.GONE
                fullscreenExit?.visibility = View.VISIBLE
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        toolBar?.startAnimation(slideUp)
        slideToBottom(handDrawControlsLayout)
    }

    /**
     * As in closeColorPicker, the view is set to GONE first and the attached animation still plays
     * out.
     */
    private fun slideToBottom(view: View?) {
        if (view != null) {
            val animationSlide = AnimationUtils.loadAnimation(mActivity, R.anim.sketch_slide_to_bottom)
            view.visibility = View.GONE
            view.startAnimation(animationSlide)
        }
    }

    private fun setSeekBarColor(newColor: Int, strokeSize: Int) {
        // Does nothing unless the stroke container was found. Setting progress also fires
        // onProgressChanged, which refreshes the previews.
        if (strokeWidthContainer != null) {
            strokeCircleView?.setPreviewCircleColor(mActivity, newColor)
            strokeSeekbar?.progress = strokeSize
        }
    }

    /**
     * Shows the shadow and container, then builds a popup anchored to the long-pressed tool with
     * the separately inflated picker as its content. A popup that is already shown is kept rather
     * than rebuilt. Outside touches cannot dismiss it, so it closes only through done, erase-all
     * or back.
     */
    private fun showStrokePopUp(v: View) {
        popupShadowLayout?.visibility = View.VISIBLE
        sketchNoteMainContainer?.visibility = View.VISIBLE
        val width = requireActivity().resources.getDimension(R.dimen.sketch_tool_tip_width).toInt()
        val height = requireActivity().resources.getDimension(R.dimen.sketch_tool_tip_height).toInt()

        if (popUpDialog == null || !popUpDialog!!.isShown) {
            popUpDialog = PopUpDialog.Builder(requireContext())
                .anchor(v, 1)
                .content(strokeWidthPopup!!)
                .into(sketchMainContainer!!)
                .withListener(popUpDismissListener!!)
                .cancelable(false)
                .withBottomArrow(
                    PopUpDialog.BottomArrow(
                        width, height,
                        ResourcesCompat.getColor(mActivity!!.resources, R.color.scribble_card_background, null)
                    )
                )
                .show()
        }
    }

    /**
     * Only page 0 exists. brushesFragment is assigned when the pager instantiates the page, new or
     * restored, and until then undo/redo state and tool popups are ignored.
     */
    private inner class MyPagerAdapter(fm: FragmentManager?) : FragmentPagerAdapter(fm!!, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getCount(): Int {
            return 1
        }

        /**
         * When the fragment manager already holds the page, super returns it without calling
         * getItem, so the field and listener have to be set again here.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val item = super.instantiateItem(container, position)
            if (item is SketchBrushesFragment) {
                brushesFragment = item
                item.setSketchToolsOnClickListener(this@MainFragment)
            }
            return item
        }

        override fun getItem(pos: Int): Fragment {
            return when (pos) {
                0 -> {
                    // A new brush fragment is created, stored and given this fragment as its tools
                    // listener before the pager adds it.
                    brushesFragment = SketchBrushesFragment()
                    brushesFragment?.setSketchToolsOnClickListener(this@MainFragment)
                    brushesFragment!!
                }
                else -> {
                    val controlFragment = SketchControlFragment()
                    controlFragment.setSketchToolsOnClickListener(this@MainFragment)
                    controlFragment
                }
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Runs only on tablets or in multi-window mode. The content checks run before
        // resetCanvasForMultiWindow, so they see the canvas as it was before the reset.
        if (isTablet || isInMultiWindowModeActive()) {
            paintView?.let {
                when (actionType) {
                    1010 -> {
                        if (isSaveNewSketchNote()) {
                            saveImageForMultiWindow = true
                        }
                    }
                    1013 -> {
                        if (isSaveEditedSketchNote()) {
                            saveImageForMultiWindow = true
                        }
                    }
                    1039 -> {
                        if (isSaveSketchInTextOrImageNote()) {
                            saveImageForMultiWindow = true
                        }
                    }
                }
                paintView!!.resetCanvasForMultiWindow()
                // After the reset the width is taken again from the saved brush preference. In
                // pencil mode the pencil width is set to match it.
                paintView!!.setStrokeSize(getCurrentBrushStrokeWidth())
                if (paintView!!.paintMode == 33) {
                    paintView?.setPencilWidth(paintView!!.strokeSize)
                }
            }
            // The brush bar's layout is refreshed for the new configuration whenever this branch
            // runs, even without a canvas.
            brushesFragment?.setBrushLayoutParams()
        }
    }

    /**
     * These view-mode callbacks are accepted but have no effect in this screen.
     */
    override fun enableEditMode() {
    }
    override fun onTouchDown() {
    }

    override fun onLongPress() {
    }
}
