/*
 * Shows a draggable labelled marker. It is a horizontal chip placed by translationX and
 * translationY, holding a pin icon, a single-line EditText with the title, an edit icon, and a
 * nested row of tick and cancel icons. Every user action is reported to the EditorEventListener,
 * and the view never switches its own mode; the mode changes only through reRender(true) or
 * reRender(false), which rebuilds the children and applies EDIT_START or EDIT_CLOSE. Dragging
 * works only in the editing state, and the end of a drag is reported as EditAnchorPositionAndText.
 * No events are reported until setEditorEventListener is called.
 */
package com.zoho.shapes.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.MotionEvent
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_MOVE
import android.view.MotionEvent.ACTION_UP
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.show.zoho.shapes.R
import com.zoho.shapes.editor.EditorEventListener
import com.zoho.shapes.editor.ViewEventType

@SuppressLint("ViewConstructor")
class AnchorView(
    context1: Context,
    val left: Float,
    val top: Float,
    var title: String,
    val anchorId: String,
    val anchorType: AnchorType
) : LinearLayout(context1), View.OnTouchListener {

    private val anchorContext = context1
    private var pinImageView: ImageView? = null
    private var editText: EditText? = null
    private var cancelImageview: ImageView? = null
    private var tickImageView: ImageView? = null
    /**
     * Chooses the state that enableDisableViews applies; render always sets it to EDIT_START or
     * EDIT_CLOSE.
     */
    private var action: Action = Action.DEFAULT
    private var editImageView: ImageView? = null
    /**
     * Row holding the tick and cancel icons; it is created once with the view, reused by every
     * render, and visible only while editing.
     */
    private var linearLayout: LinearLayout? = LinearLayout(context1)
    private var editorEventListener: EditorEventListener? = null
    /**
     * Gates dragging in onTouch; it is true only in the EDIT_START state.
     */
    private var shouldMove: Boolean = false
    /**
     * Raw screen position of the previous touch event, updated after every event so each move
     * applies only the delta since the last one.
     */
    var initX: Float = 0f
    var initY: Float = 0f

    private var id: String = ""

    init {

        linearLayout?.orientation = HORIZONTAL
        render(false)
        background = ContextCompat.getDrawable(context1, R.drawable.rounded_rect)
        orientation = HORIZONTAL
        // Height is fixed at 60 pixels; width wraps the children.
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 60)
        translationX = left
        setOnTouchListener(this)
        translationY = top
        id = anchorId
        // ELEMENT_BASED anchors start invisible, POSITION_BASED ones visible.
        visibility =
            if (anchorType === AnchorType.ELEMENT_BASED) {
                INVISIBLE
            } else {
                VISIBLE
            }
        layoutParams = params
    }

    /**
     * Returns true for every event, so the DOWN is consumed and the later MOVE and UP events keep
     * arriving here.
     */
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            ACTION_DOWN -> {
                editorEventListener?.onEventTriggered(ViewEventType.Anchor.Down)
            }
            ACTION_MOVE -> {
                if (shouldMove){
                    // Example: with initX 100 and rawX 130, the view moves right by 30 pixels.
                    translationX += event.rawX - initX
                    translationY += event.rawY - initY
                }
            }
            ACTION_UP -> {
                if (shouldMove){
                    // The final delta is added to the reported position but is not applied to
                    // translationX. Example: with translationX 50 and the last MOVE at rawX 200,
                    // an UP at 205 reports x 55 while the view stays at 50.
                    val x = translationX + (event.rawX - initX)
                    val y = translationY + (event.rawY - initY)
                    editorEventListener?.onEventTriggered(
                        ViewEventType.Anchor.EditAnchorPositionAndText(
                            x,
                            y,
                            editText?.text.toString(),
                            anchorId
                        )
                    )
                }
            }
        }
        // Set after the when, so the next event measures its delta from this one; a DOWN therefore
        // sets the start of a drag.
        initX = event.rawX
        initY = event.rawY
        return true
    }
    fun setEditorEventListener(editorEventListener: EditorEventListener) {
        this.editorEventListener = editorEventListener
    }
    data class AnchorData(
        val left: Float,
        val top: Float,
        val title: String,
        val anchorId: String,
        val anchorType: AnchorType
    )

    enum class AnchorType {
        POSITION_BASED, ELEMENT_BASED
    }

    /**
     * Adds the children in the order pin, text, edit icon, then the tick and cancel row; reRender
     * clears the old children before calling it.
     */
    private fun render(isEditing: Boolean) {
        addPinButton()
        addEditText()
        addImageview(isEditing)
    }

    private fun addPinButton() {
        pinImageView = ImageView(anchorContext)
        pinImageView?.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        gravity = Gravity.CENTER
        pinImageView?.setImageDrawable(ContextCompat.getDrawable(anchorContext, R.drawable.ic_pin))
        pinImageView?.let { addView(it) }
    }

    private fun addEditText(){
        editText = EditText(anchorContext)
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
        params.gravity = Gravity.CENTER_VERTICAL
        editText?.layoutParams = params
        editText?.setText(title)
        editText?.gravity = Gravity.CENTER
        editText?.setTextColor(Color.WHITE)
        editText?.textSize = 8f
        editText?.background = null
        editText?.ellipsize = TextUtils.TruncateAt.END
        editText?.setSingleLine()
        // Keeps the text to one line at most 200 pixels wide, ending with an ellipsis when it is
        // longer.
        editText?.maxWidth = 200
        editText!!.setPadding(0,12,12,12)
        // Keeps the input method from opening its full-screen extracted editor, so typing happens
        // inside the chip.
        editText!!.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI
        editText?.let { addView(it) }
    }

    private  fun addImageview(isEditing: Boolean) {
        editImageView = ImageView(anchorContext)
        editImageView?.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        editImageView?.setImageDrawable(ContextCompat.getDrawable(anchorContext, R.drawable.ic_edit))
        editImageView?.let { addView(it) }
        // The row outlives reRender, so its old tick and cancel icons are removed before new ones
        // are added.
        linearLayout?.removeAllViews()
        tickImageView = ImageView(anchorContext)
        tickImageView?.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        gravity = Gravity.CENTER
        tickImageView?.setImageDrawable(
            ContextCompat.getDrawable(
                anchorContext,
                R.drawable.ic_done
            )
        )
        tickImageView?.let { linearLayout?.addView(it) }
        cancelImageview = ImageView(anchorContext)
        gravity = Gravity.CENTER
        cancelImageview?.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // Saves the edited text as title, reports the current position with that title, and only
        // after that reports EditingClosed.
        tickImageView?.setOnClickListener {
            if (title != editText?.text.toString()) {
                title = editText?.text.toString()
                editText?.setText(title)
            }
            editorEventListener?.onEventTriggered(
                ViewEventType.Anchor.EditAnchorPositionAndText(
                    translationX,
                    translationY,
                    title,
                    anchorId
                )
            )
            editorEventListener?.onEventTriggered(ViewEventType.Anchor.EditingClosed(anchorId))
        }
        // Discards the edit by restoring the EditText to the last saved title.
        cancelImageview?.setOnClickListener {
            editorEventListener?.onEventTriggered(ViewEventType.Anchor.EditingClosed(anchorId))
            editText?.setText(title)
        }

        cancelImageview?.setImageDrawable(
            ContextCompat.getDrawable(
                anchorContext,
                R.drawable.ic_close
            )
        )
        cancelImageview?.let { linearLayout?.addView(it) }
        // addView throws if the row already has a parent, so the row is detached first.
        removeView(linearLayout)
        addView(linearLayout)
        linearLayout?.visibility = GONE
        // Only reports EditingStarted; the editing state itself is applied when reRender(true)
        // runs.
        editImageView?.setOnClickListener {
            editorEventListener?.onEventTriggered(
                ViewEventType.Anchor.EditingStarted(
                    anchorId
                )
            )
        }
        if (isEditing) {
            action = Action.EDIT_START
            enableDisableViews()
        } else {
            action = Action.EDIT_CLOSE
            enableDisableViews()
        }
    }

    enum class Action {
        EDIT_START,
        EDIT_CLOSE,
        DEFAULT
    }

    /**
     * EDIT_START enables the text, shows tick and cancel, hides the edit icon and allows dragging;
     * EDIT_CLOSE reverses each of these; DEFAULT changes nothing.
     */
    private fun enableDisableViews() {
        when (action) {
            Action.DEFAULT -> {}
            Action.EDIT_START -> {
                editText?.requestFocus()
                // Puts the caret at the end of the text, which addEditText filled from title.
                editText!!.setSelection(title.length)
                editText?.isCursorVisible = true
                editText?.isEnabled = true
                linearLayout?.visibility = VISIBLE
                editImageView?.visibility = GONE
                shouldMove = true
            }
            Action.EDIT_CLOSE -> {
                linearLayout?.visibility = GONE
                editImageView?.visibility = VISIBLE
                editText?.isCursorVisible = false
                editText?.isEnabled = false
                shouldMove = false
            }
        }
    }

    /**
     * Builds fresh children, so the new EditText shows title and any unsaved typing is lost.
     */
    fun reRender(isEditing: Boolean) {
        removeAllViews()
        render(isEditing)
    }
}
