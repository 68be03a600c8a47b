/*
 * Shows a bottom sheet of option rows for either a label or a file, with the row list, the file
 * and the label all read from the fragment arguments. onCreateView inflates the binding, which
 * every later header method relies on. onViewCreated then fills the header: for a label, its
 * tinted icon and name; otherwise the file's thumbnail or type icon, its name and, whenever the
 * observed custom-label data emits, chips for the file's own labels. Tapping any row reports the
 * row to the listener, with the file or with null in label mode, and then dismisses the sheet.
 */
package com.zoho.work.drive.module.files

import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.TypedValue.COMPLEX_UNIT_SP
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.graphics.drawable.DrawableCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer

import com.zoho.work.drive.R
import com.zoho.work.drive.bottomsheets.adapters.PropertiesOptionsAdapter
import com.zoho.work.drive.databinding.BottomSheetListViewBinding
import com.zoho.work.drive.model.BottomSheetModel
import com.zoho.work.drive.utils.GlideApp
import com.zoho.work.drive.utils.GlideRequest
import com.zoho.work.drive.utils.ImageUtils
import com.zoho.work.drive.utils.imageDrawableResource
import com.zoho.work.drive.utils.isImageFile
import com.zoho.work.drive.utils.fileThumbUrl
import com.zoho.work.drive.utils.restrictScreenShot
import com.zoho.work.drive.widgets.RoundedBottomSheetDialogFragment
import com.zoho.workdrive.webservice.data.model.FileInfo
import com.zoho.workdrive.webservice.data.model.Label
import com.zoho.workdrive.webservice.handler.dbhandler.LabelDbHandler

/**
 * Built with the no-argument constructor, mListener stays null, so row taps still dismiss the
 * sheet but report nothing.
 */
class FileOptionsBottomSheet() : RoundedBottomSheetDialogFragment() {
    private lateinit var binding: BottomSheetListViewBinding
    private var mListener: FileOptionsBottomSheetListener? = null
    /**
     * Stays null unless the arguments hold the "file_info_object" key.
     */
    private var file: FileInfo? = null
    /**
     * When non-null, the sheet is in label mode even if a file was also passed.
     */
    private var label: Label? = null

    interface FileOptionsBottomSheetListener{
        fun onOptionSelected(bottomSheetModel: BottomSheetModel?, file:FileInfo?)
    }

    constructor(mListener: FileOptionsBottomSheetListener) : this() {
        this.mListener = mListener
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater,R.layout.bottom_sheet_list_view,
            container,false)
        restrictScreenShot(activity)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // May be null when the argument is absent; it is handed to submitList unchanged.
        val bottomSheetModels = arguments?.getParcelableArrayList<BottomSheetModel>("bottomSheetModelList")
        if(arguments?.containsKey("file_info_object") == true) {
            file = arguments?.getParcelable("file_info_object")
        }

        label = arguments?.getParcelable("label")
        // Label mode hides the file header row and divider, shows the padding view, and never sets
        // up label chips.
        if(label != null) {
            binding.bottomsheetHeader.visibility = View.GONE
            binding.dividerView.visibility = View.GONE
            binding.paddingView.visibility = View.VISIBLE
            label?.let {
                setLabelIcon(it)
            }
            binding.bottomSheetHeaderText.text = label?.labelAttributes?.name
        } else {
            binding.bottomsheetHeader.visibility = View.VISIBLE
            binding.dividerView.visibility = View.VISIBLE
            binding.paddingView.visibility = View.GONE
            file?.let {
                setFileTypeIcon(it)
            }
            binding.bottomSheetHeaderText.text = file?.fileAttributes?.name
            setupObservers()
        }
        // In file mode, a tap with no file still dismisses the sheet without calling the listener.
        val adapter = PropertiesOptionsAdapter{ bottomSheetModel, i ->
            if(label != null) {
                mListener?.onOptionSelected(bottomSheetModel, null)
            } else {
                file?.let { fileInfo ->
                    mListener?.onOptionSelected(bottomSheetModel, fileInfo)
                }
            }
            dismiss()
        }
        binding.bottomSheetRecyclerView.adapter = adapter
        adapter.submitList(bottomSheetModels)
    }

    private fun setupObservers() {
        // Skips observing when the fragment has no context, so no chips are built in that case.
        if (context != null) {
            LabelDbHandler.getCustomLabels()
                .observe(this, Observer { labelsListFromDB ->
                    setLabelsToHeader(labelsListFromDB)
                })
        }
    }

    /**
     * Reads the file's own fileLabel list, not the list passed in. A null or empty list clears and
     * hides the chip container.
     */
    fun setLabelsToHeader(labelsListFromDB: List<Label>) {
        if (file?.fileAttributes?.fileLabel.isNullOrEmpty()) {
            binding.bottomSheetHeaderLabelContainer.removeAllViews()
            binding.bottomSheetHeaderLabelContainer.visibility = View.GONE
        } else {
            val fileLabel = file?.fileAttributes?.fileLabel ?: arrayListOf()
            binding.bottomSheetHeaderLabelContainer.visibility = View.VISIBLE
            // Clearing first keeps repeated emissions from stacking duplicate chips.
            binding.bottomSheetHeaderLabelContainer.removeAllViews()
            fileLabel.forEach { response ->
                val view =
                    LayoutInflater.from(context)
                        .inflate(R.layout.include_labels_chips, null)
                val labelIcon = view?.findViewById<View>(R.id.label_icon_view)
                var labelColor = response.fileLabelColor

                // Colours may lack a leading "#". For example, "ff0000" becomes "#ff0000", and a
                // null colour falls back to black. Color.parseColor throws on any other malformed
                // value.
                if (labelColor != null) {
                    if (!labelColor.startsWith("#")) {
                        labelColor = "#" + labelColor
                    }
                } else {
                    labelColor = "#000000"
                }
                // mutate() gives this chip's background its own state, so tinting one chip does
                // not recolour drawables shared with others. The !! throws if the chip layout has
                // no label icon view or that view has no background.
                DrawableCompat.setTint(
                    DrawableCompat.wrap(labelIcon?.background!!.mutate()),
                    Color.parseColor(labelColor)
                )
                var labelName: String = response.fileLabelName ?: ""
                val labelText = view?.findViewById<TextView>(R.id.name)
                // The spaces pad the name inside the chip.
                labelText?.text = " $labelName  "
                labelText?.setTextSize(COMPLEX_UNIT_SP, 10f);
                labelText?.visibility = View.VISIBLE
                binding.bottomSheetHeaderLabelContainer.addView(view)
            }

            // Slowly scroll the label chips across; any touch stops the animation
            val anim = ObjectAnimator.ofInt(
                binding.headerScrollview,
                "scrollX", binding.headerScrollview.width
            ).setDuration(5000 )
            // The animation scrolls to the scroll view's width as read at this moment. If the view
            // has not been laid out yet, that width is 0 and the view does not scroll.
            anim.start()
            binding.headerScrollview.setOnTouchListener { v, event ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> anim.cancel()
                }
                // Returning false leaves the touch to the scroll view, so the user can still
                // scroll by hand after the animation is cancelled.
                return@setOnTouchListener false
            }

        }
    }



    /**
     * Called from onViewCreated, where isAdded is normally already true.
     */
    private fun setLabelIcon(label: Label) {
        // The header icon is only set and tinted while the fragment is added. Otherwise the
        // layout's default image stays.
        if(isAdded) {
            binding.bottomSheetHeaderImageType.setImageResource(R.drawable.new_ic_label)
            // A colour missing the "#" gets it prefixed. With no colour, the label drawable stays
            // untinted.
            var labelColor = label?.labelAttributes?.color
            if(labelColor != null) {
                if(!labelColor.startsWith("#")) {
                    labelColor = "#"+labelColor
                }
                DrawableCompat.setTint(
                    DrawableCompat.wrap(binding.bottomSheetHeaderImageType.getDrawable().mutate()),
                    Color.parseColor(labelColor)
                );
            }

        }
    }

    /**
     * Does nothing unless the fragment is added. Image files get a thumbnail through ImageUtils,
     * using an empty URL when fileThumbUrl returns null. Other files get their type drawable
     * through Glide at 50x50, with animation and transformation turned off.
     */
    private fun setFileTypeIcon(fileInfo: FileInfo) {
        if (isAdded) {
            val isImageFile = fileInfo.isImageFile

            if (isImageFile) {
                val thumbnailUrl: String = fileInfo.fileThumbUrl(3) ?: ""
                ImageUtils.setImagePreviewWithOverRide(thumbnailUrl,this.binding.bottomSheetHeaderImageType as ImageView, requireContext(), 10, 50, 50)
            } else {
                var thumb: GlideRequest<Drawable> =
                    GlideApp.with(requireContext()).load(fileInfo.imageDrawableResource())
                        .dontAnimate().dontTransform()
                        .override(
                            50, 50
                        )
                thumb.into(binding.bottomSheetHeaderImageType as ImageView)
            }
        }
    }

}
