/*
 * Adapter for a grid of round color swatches, one cell per entry in noteColors. getView reuses
 * recycled cells, caches their child views in a holder stored in the view's tag, sizes each cell
 * as a square and paints its border and fill. selectedPosition drives both the highlighted border
 * and the tick. setSelectedPosition refreshes the grid, while setNoteColors and setIsTickEnabled
 * do not.
 */
package com.zoho.work.drive.scribble.handdraw

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.RelativeLayout

import com.zoho.work.drive.scribble.R
import com.zoho.work.drive.scribble.utils.SketchBitmapUtils
import com.zoho.work.drive.scribble.utils.SketchDisplayUtils
import com.zoho.work.drive.scribble.widgets.SketchCircularView

class SketchNoteColorsAdapter(
    private val context: Context,
    internal var noteColors: List<Int>,
    private var isTickEnabled: Boolean,
    private val isBorderHighlighted: Boolean,
    private val isDialogFragment: Boolean
) : BaseAdapter() {
    val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * -1 means no selection; it matches no position, so no cell gets the selected border or the
     * tick.
     */
    internal var selectedPosition = -1

    fun setNoteColors(noteColors: ArrayList<Int>?) {
        // A null list is ignored and the old colors stay; no refresh is triggered, so the caller
        // must notify the adapter.
        if (noteColors != null) this.noteColors = noteColors
    }

    fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
        notifyDataSetChanged()
    }

    fun setIsTickEnabled(isTickEnabled: Boolean) {
        this.isTickEnabled = isTickEnabled
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var view = convertView
        if (view == null) {
            view = inflater.inflate(R.layout.sketch_default_note_color_recents_grid_item, parent, false)
        }

        // A recycled view keeps its holder in its tag, so findViewById runs only once for each
        // newly inflated cell.
        val holder = when (val tag = view?.tag) {
            is ColorViewHolder -> tag
            else -> ColorViewHolder().apply {
                colorView = view?.findViewById(R.id.color_view)
                itemTick = view?.findViewById(R.id.item_tick)
                view?.tag = this
            }
        }

        val recentColorWidth = SketchDisplayUtils.getColorViewSingleGridWidth(context, isDialogFragment, parent)
        // The cell is a square of the computed width, centered in its parent.
        val params = RelativeLayout.LayoutParams(recentColorWidth, recentColorWidth).apply {
            addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
        }

        holder.colorView?.let {
            if (isDialogFragment) {
                it.setCircleRadiusOffset(context.resources.getDimension(R.dimen.sketch_circular_view_offset_for_fragments).toInt())
            } else {
                it.setCircleRadiusOffset(context.resources.getDimension(R.dimen.sketch_circular_view_offset).toInt())
            }
            it.layoutParams = params
            if (isBorderHighlighted) {
                // The border is reset to transparent first because recycled cells may still carry
                // an earlier border. The later rules override one another in order: a selected
                // white swatch ends with the dark alpha border, and a black swatch always ends
                // with a white border, selected or not.
                it.setCircleBorderColor(context.resources.getColor(R.color.sketch_transparent))
                if (position == selectedPosition) {
                    it.setCircleBorderColor(context.resources.getColor(R.color.scribble_white))
                    if (noteColors[position] == context.resources.getColor(R.color.scribble_white)) {
                        it.setCircleBorderColor(context.resources.getColor(R.color.sketch_header_alpha_black))
                    }
                    it.setCircleBorderWidth(context.resources.getDimension(R.dimen.sketch_settings_default_note_color_border_selected).toInt())
                }
                if (noteColors[position] == context.resources.getColor(R.color.scribble_black)) {
                    it.setCircleBorderColor(context.resources.getColor(R.color.scribble_white))
                }
            }
            it.setBackgroundCircleColor(noteColors[position])
        }
        setTick(position, holder)
        return view
    }

    fun getPositionForItem(item: Int): Int {
        // With duplicate colors the first index is returned; a color not in the list gives -1.
        return if (noteColors.contains(item)) noteColors.indexOf(item) else -1
    }

    override fun getItem(position: Int): Int {
        return noteColors[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return noteColors.size
    }

    private fun setTick(position: Int, viewHolder: ColorViewHolder?) {
        if (isTickEnabled) {
            // Bright swatches get a black tick and darker ones a white tick, so the mark stands
            // out against the fill.
            if (SketchBitmapUtils.isBrightColor(getItem(position))) {
                viewHolder?.itemTick?.setImageResource(R.drawable.ic_done_black_24dp)
            } else {
                viewHolder?.itemTick?.setImageResource(R.drawable.ic_done_white_24dp)
            }
            // When ticks are disabled the tick view is left as it is.
            viewHolder?.itemTick?.visibility = if (position == selectedPosition) View.VISIBLE else View.GONE
        }
    }

    /**
     * Caches a cell's circle view and tick image so they are looked up only once per inflated
     * view.
     */
    data class ColorViewHolder(
        var colorView: SketchCircularView? = null,
        var itemTick: ImageView? = null
    )
}
