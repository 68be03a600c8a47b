/*
 * Shows a horizontal row of colour swatches for picking a label colour, built from a string-array
 * resource of colour codes. On construction it selects one swatch and reports it through both
 * listener callbacks. That swatch is the first whose colour matches the given label, or a random
 * one. Each bind draws the selected swatch with a tick icon and every other swatch with a plain
 * label icon, each tinted with its own colour. A click moves the selection, redraws all rows and
 * reports the new choice.
 */
package com.zoho.work.drive.bottomsheets.adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.zoho.work.drive.R
import com.zoho.work.drive.databinding.ItemLabelIconBinding
import com.zoho.work.drive.model.LabelIconModel
import com.zoho.workdrive.webservice.data.model.Label

import java.util.ArrayList
import java.util.Random

class LabelIconsHorizontalAdapter(
    val context: Context,
    private val clickListener: LabelCreateClickListener,
    selectedLabel: Label?
): RecyclerView.Adapter<LabelIconsHorizontalAdapter.ViewHolder>() {

    private var labelIconsList: ArrayList<LabelIconModel> = arrayListOf()

    /**
     * Index into labelIconsList of the swatch drawn with the tick; it stays -1 only until init
     * assigns it.
     */
    var selectedPosition: Int = -1

    init {
        // This must run before the position lookup below, because getSelectedPosition and
        // generateRandomPosition both read this list.
        labelIconsList = populateLabelIconsList()
        selectedPosition = selectedLabel?.let { getSelectedPosition(it) } ?: generateRandomPosition()
        // Both callbacks fire from the constructor with the same swatch, so the listener must be
        // ready to receive them before the adapter exists.
        clickListener.randomPositionSelected(labelIconsList[selectedPosition], selectedPosition)
        clickListener.iconSelected(labelIconsList[selectedPosition], selectedPosition)
    }

    private fun getSelectedPosition(selectedLabel: Label): Int {
        // Matching is a case-insensitive substring test, and the first hit wins: a stored colour
        // equal to the third entry returns 2. Null attributes, a null colour or no match all fall
        // through to a random position.
        selectedLabel.labelAttributes?.color?.let { color ->
            labelIconsList.forEachIndexed { i, labelIcon ->
                if(labelIcon.labelIconColor.contains(color, true)){
                    return i
                }
            }
        }
        return generateRandomPosition()
    }

    private fun generateRandomPosition(): Int {
        val min = 0
        val max = labelIconsList.size
        // nextInt(size) yields 0 to size - 1, so with five colours the result is 0..4. An empty
        // colour array makes nextInt throw, so the resource needs at least one entry.
        return Random().nextInt(max - min) + min
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: ItemLabelIconBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.item_label_icon, parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val labelIcon = labelIconsList[position]
        holder.itemView.setOnClickListener {
            val clickedLabelIcon = labelIconsList[position]
            selectedPosition = position
            // Rebinding every row is what clears the tick from the previously selected swatch.
            notifyDataSetChanged()
            clickListener.iconSelected(clickedLabelIcon, position)
        }

        if (selectedPosition == position) {
            holder.binding.iconSelectionImgView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.new_ic_selected_tick))
            holder.binding.iconSelectionImgView.visibility = View.VISIBLE
            holder.binding.iconImgView.visibility = View.GONE
            // mutate gives this view its own drawable state, so the tint does not spread to other
            // rows loaded from the same resource. parseColor throws on a colour code it cannot
            // parse.
            DrawableCompat.setTint(DrawableCompat.wrap(holder.binding.iconSelectionImgView.drawable.mutate()), Color.parseColor(labelIcon.labelIconColor))
        } else {
            holder.binding.iconImgView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_label_create_list_icon))
            holder.binding.iconImgView.visibility = View.VISIBLE
            holder.binding.iconSelectionImgView.visibility = View.GONE
            DrawableCompat.setTint(DrawableCompat.wrap(holder.binding.iconImgView.drawable.mutate()), Color.parseColor(labelIcon.labelIconColor))
        }
        holder.binding.executePendingBindings()
    }

    override fun getItemCount(): Int {
        return labelIconsList.size
    }

    inner class ViewHolder(internal val binding: ItemLabelIconBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Function to populate Label Icon color list
     * */
    private fun populateLabelIconsList(): ArrayList<LabelIconModel> {
        val labelIconColors = context.resources.getStringArray(R.array.label_icon_colors)
        val labelIconList = java.util.ArrayList<LabelIconModel>()
        labelIconColors.forEachIndexed { i , colorCode ->
            labelIconList.add(LabelIconModel(i, colorCode))
        }
        return labelIconList
    }

    interface LabelCreateClickListener{
        fun iconSelected(labelIcon: LabelIconModel, position: Int)
        fun randomPositionSelected(labelIcon: LabelIconModel, position: Int)
    }
}
