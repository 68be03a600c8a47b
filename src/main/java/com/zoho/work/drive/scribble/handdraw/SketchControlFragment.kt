/*
 * Shows the undo, redo and rotate buttons and forwards each click to a single tools listener. The
 * view is inflated in onCreateView, and the buttons are wired in onViewCreated. Clicks that arrive
 * before a listener is set are dropped.
 */
package com.zoho.work.drive.scribble.handdraw

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.zoho.work.drive.scribble.R
import com.zoho.work.drive.scribble.interfaces.SketchToolsOnClickListener

class SketchControlFragment : Fragment(), View.OnClickListener {
    private var imgUndo: ImageView? = null
    private var imgRedo: ImageView? = null
    private var imgRotate: ImageView? = null
    private var sketchToolsOnClickListener: SketchToolsOnClickListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.sketch_controls_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeControls(view)
    }

    private fun initializeControls(view: View) {
        // A missing id leaves the field null, and the null-safe calls below then skip wiring that
        // button.
        imgUndo = view.findViewById(R.id.undo)
        imgRedo = view.findViewById(R.id.redo)
        imgRotate = view.findViewById(R.id.rotate)
        imgUndo?.setOnClickListener(this)
        imgRedo?.setOnClickListener(this)
        imgRotate?.setOnClickListener(this)
    }

    fun setSketchToolsOnClickListener(listener: SketchToolsOnClickListener) {
        sketchToolsOnClickListener = listener
    }

    override fun onClick(view: View) {
        // All three buttons share this handler, so the listener must tell them apart by the
        // clicked view; the second argument is always -1 here.
        sketchToolsOnClickListener?.onSketchToolsClick(view, -1)
    }
}
