/*
 * Shows a paged list of labels, binding each loaded Label to a row and each empty slot to a
 * shimmer placeholder. The adapter keeps two id lists, for full and partial selection. Callers
 * replace them through the setters, and the shared click listener updates the full list as rows
 * are toggled. bind reads both lists to pick the icon and checkbox state. Row behaviour depends on
 * labelIndex, fixed at construction: bottom-sheet modes show checkboxes and take clicks, manage
 * mode may show an edit button, and tabs only take clicks.
 */
package com.zoho.work.drive.module.label.labelsList

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.zoho.work.drive.R
import com.zoho.work.drive.constants.Constants
import com.zoho.work.drive.databinding.ItemLabelsListBinding
import com.zoho.workdrive.webservice.data.model.Label

class LabelsListAdapter(
    private val labelsListAdapterListener: LabelsListAdapterListener,
    private val labelIndex: Int
) : PagingDataAdapter<Label, RecyclerView.ViewHolder>(LabelsListDiffCallback()) {

    /**
     * Ids of fully selected labels; changed both by setSelectedLabelIds and by row clicks, so it
     * always reflects the latest toggle.
     */
    private var mSelectedLabelIds: MutableList<String> = mutableListOf()
    /**
     * Ids shown with the indeterminate checkbox; only setPartiallySelectedLabelIds changes it, so
     * clicks never clear a partial state here.
     */
    private var mPartiallySelectedLabelIds: MutableList<String> = mutableListOf()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        item?.let {
            if (holder is LabelsViewHolder)
                // Selection is recomputed from the id lists on every bind, so recycled rows never
                // carry over a previous label's state.
                holder.bind(createOnClickListener(), item, isSelected(item), isPartiallySelected(item),labelIndex,labelsListAdapterListener)
            else if (holder is PlaceHolderViewHolder)
                holder.bind()
        }
    }

    private fun isSelected(label: Label): Boolean {
        // Linear scan by id; a duplicated id still yields true.
        return mSelectedLabelIds.any { it == label.id  }
    }

    private fun isPartiallySelected(label: Label): Boolean {
        return mPartiallySelectedLabelIds.any { it == label.id  }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == R.layout.item_labels_list) {
            val binding = ItemLabelsListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            LabelsViewHolder(binding)
        } else PlaceHolderViewHolder.create(parent)
    }

    /**
     * Null items from paging get the shimmer layout; returning layout ids as view types lets
     * onCreateViewHolder compare directly against R.layout.item_labels_list.
     */
    override fun getItemViewType(position: Int): Int {
        return if (getItem(position) != null) R.layout.item_labels_list else R.layout.item_file_simmer_layout
    }

    /**
     * The listener holds no position or label; it reads the Label back from the view tag set in
     * bind, so one listener works for any row.
     */
    private fun createOnClickListener(): View.OnClickListener {
        // Views with any other id are ignored.
        return View.OnClickListener { itemView: View? ->
            when(itemView?.id) {
                R.id.label_child_main_layout -> {
                    val label: Label = itemView.getTag(R.string.labels) as Label
                    // This test runs before the flip below, so it sees the state before the click.
                    // The id is added when selecting and removed when deselecting.
                    if (!label.isSelected) {
                        mSelectedLabelIds.add(label.id)
                    } else {
                        // remove drops only the first matching id.
                        mSelectedLabelIds.remove(label.id)
                    }
                    label.isSelected = !label.isSelected
                    val labelContainer = itemView.findViewById<LinearLayout>(R.id.labels_child_layout)
                    // Uses the same "true"/"false" text that bind writes, so the row's
                    // accessibility state matches after a click without rebinding.
                    labelContainer.contentDescription = label.isSelected.toString()
                    labelsListAdapterListener.onItemClick(label)
                }
            }
        }
    }

    /**
     * Ids are copied into the adapter's own list, and every row is rebound to show the new
     * selection.
     */
    fun setSelectedLabelIds(selectedLabelIds: List<String>) {
        mSelectedLabelIds.clear()
        mSelectedLabelIds.addAll(selectedLabelIds)
        notifyDataSetChanged()
    }

    fun setPartiallySelectedLabelIds(partiallySelectedLabelIds: List<String>) {
        mPartiallySelectedLabelIds.clear()
        mPartiallySelectedLabelIds.addAll(partiallySelectedLabelIds)
        notifyDataSetChanged()
    }

    /**
     * ViewHolder class responsible for rendering items in the paging dataset.
     */
    class LabelsViewHolder(private val binding: ItemLabelsListBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Resets tint filters, then tints the icon and checkbox with the label colour. It then
         * sets visibility and click handling for the adapter's mode and tags the row so the shared
         * click listener can find the Label. Holders are reused, so each branch sets every view it
         * touches.
         */
        fun bind(
            listener: View.OnClickListener,
            label: Label,
            isSelected: Boolean,
            isPartiallySelected: Boolean,
            labelIndex: Int,
            labelsListAdapterListener: LabelsListAdapterListener,
        ) {
            binding.labelsCheckboxTick.clearColorFilter()
            binding.labelsImageView.clearColorFilter()

            val color = label.labelAttributes?.color
            color?.let {
                // The colour is used only when it is non-empty hex without "#", e.g. "ff0000"
                // becomes "#ff0000"; otherwise no drawable is swapped or tinted. Color.parseColor
                // throws if the text is not a valid colour.
                if(color.isNotEmpty() && !color.contains("#")) {
                    val colorWithHash = "#${color}"
                    if (isPartiallySelected) {
                        binding.labelsCheckboxTick.setImageDrawable(binding.root.context.resources.getDrawable(R.drawable.ic_indeterminate_check_box,null))
                    }
                    else {
                        binding.labelsCheckboxTick.setImageDrawable(binding.root.context.resources.getDrawable(R.drawable.new_ic_selected_tick,null))
                    }
                    // Only manage and tab modes swap the icon; other modes tint whatever drawable
                    // the layout already holds.
                    if(labelIndex == Constants.LabelsIndex.MANAGE_LABELS || labelIndex == Constants.LabelsIndex.TABS){
                    if (label.labelAttributes?.type == 3) {
                       binding.labelsImageView.setImageDrawable( ResourcesCompat.getDrawable(binding.root.context.resources, R.drawable.new_ic_notification, null))
                    } else {
                        binding.labelsImageView.setImageDrawable(ResourcesCompat.getDrawable(binding.root.context.resources, R.drawable.new_ic_label, null))
                    }
                }


                    // mutate() keeps the tint on this view's drawable instead of the shared cached
                    // one.
                    DrawableCompat.setTint(
                        DrawableCompat.wrap(binding.labelsImageView.drawable.mutate()),
                        Color.parseColor(colorWithHash)
                    )
                    DrawableCompat.setTint(
                        DrawableCompat.wrap(binding.labelsCheckboxTick.drawable.mutate()),
                        Color.parseColor(colorWithHash)
                    )
                }
            }

            when(labelIndex) {
                Constants.LabelsIndex.BOTTOM_SHEET -> {
                    // The Label object is synced to the adapter's list, so the click listener's
                    // flip starts from the state shown.
                    label.isSelected = isSelected
                    // A partial selection also shows the checkbox, with the indeterminate drawable
                    // chosen above.
                    if (isSelected || isPartiallySelected) {
                        binding.labelsCheckboxTick.visibility = View.VISIBLE
                        binding.labelsImageView.visibility = View.GONE
                        binding.labelsChildLayout.contentDescription = "true"
                    } else {
                        binding.labelsCheckboxTick.visibility = View.GONE
                        binding.labelsImageView.visibility = View.VISIBLE
                        binding.labelsChildLayout.contentDescription = "false"
                    }
                    binding.clickListener = listener
                }
                Constants.LabelsIndex.MANAGE_LABELS -> {
                    // Only labels with attribute type 1 get the edit button; other types show the
                    // default text instead.
                    if (label.labelAttributes?.type == 1){
                        binding.defaultTextView.visibility = View.GONE
                        binding.editLabelImgview.visibility = View.VISIBLE
                        binding.editLabelImgview.setOnClickListener{
                            labelsListAdapterListener.onEditLabelClick(label)
                        }
                    }else{
                        binding.editLabelImgview.visibility = View.GONE
                        binding.defaultTextView.visibility = View.VISIBLE
                        binding.editLabelImgview.setClickable(false)
                    }
                    // In manage mode the row takes no clicks, and the edit button is the only way
                    // to report a label.
                    binding.clickListener = null
                }
                Constants.LabelsIndex.TABS -> {
                    binding.editLabelImgview.visibility = View.GONE
                    binding.clickListener = listener
                }
                Constants.LabelsIndex.BOTTOM_SHEET_MULTIPLE_OPTION -> {
                    label.isSelected = isSelected
                    if (isSelected || isPartiallySelected) {
                        binding.labelsCheckboxTick.visibility = View.VISIBLE
                        binding.labelsImageView.visibility = View.GONE
                        binding.labelsChildLayout.contentDescription = "true"
                    } else {
                        binding.labelsCheckboxTick.visibility = View.GONE
                        binding.labelsImageView.visibility = View.VISIBLE
                        binding.labelsChildLayout.contentDescription = "false"
                    }
                    binding.clickListener = listener
                }
            }

            // Keyed by R.string.labels, which the click listener uses to read the Label back.
            binding.labelChildMainLayout.setTag(R.string.labels, label)
            binding.labelChildMainLayout.setTag(R.string.tag, absoluteAdapterPosition)
            // Falls back to label.type when there is no attribute name.
            binding.label = label.labelAttributes?.name ?: label.type
            // Pending bindings are applied now, so the override below is not replaced by the bound
            // name afterwards.
            binding.executePendingBindings()
            if (label.labelAttributes?.type == 0) {
                binding.labelItemName.setText(binding.root.context.resources.getString(R.string.filter_all))
            }
        }
    }

    class PlaceHolderViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Throws at construction if the inflated layout lacks the shimmer view.
         */
        private val shimmerFrameLayout = view.findViewById<ShimmerFrameLayout>(R.id.item_file_simmer_view)!!

        fun bind() {
            shimmerFrameLayout.startShimmer()
        }

        companion object {
            fun create(parent: ViewGroup): PlaceHolderViewHolder {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_file_simmer_layout,
                    parent, false
                )
                return PlaceHolderViewHolder(view)
            }
        }
    }

}
