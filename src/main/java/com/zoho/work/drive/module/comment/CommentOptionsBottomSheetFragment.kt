/*
 * Shows a rounded bottom sheet of option models passed in at creation, reports the tapped option
 * to a listener and then closes. newInstance stores the list in the fragment arguments and
 * attaches the listener. onCreateView inflates the layout and then reads those arguments to fill
 * the list. The binding exists only between onCreateView and onDestroyView.
 */
package com.zoho.work.drive.module.comment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import com.zoho.work.drive.R
import com.zoho.work.drive.bottomsheets.adapters.PropertiesOptionsAdapter
import com.zoho.work.drive.databinding.FragmentCommentOprionsBottomSheetBinding
import com.zoho.work.drive.model.BottomSheetModel
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.widgets.RoundedBottomSheetDialogFragment

class CommentOptionsBottomSheetFragment : RoundedBottomSheetDialogFragment() {

    interface OptionsSelectedListener {
        fun selected(bottomSheetModel: BottomSheetModel)
    }

    private var _binding: FragmentCommentOprionsBottomSheetBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so config must run only after
     * _binding is assigned.
     */
    private val binding: FragmentCommentOprionsBottomSheetBinding
        get() = _binding!!

    /**
     * Held only in memory and not in the arguments, so a fragment not set up through newInstance
     * or setOptionsSelectedListener reports nothing and just closes when an option is picked.
     */
    private var listener: OptionsSelectedListener? = null

    companion object {
        private const val PROPERTIES_LIST = "bottomSheetModelList"

        @JvmStatic
        fun newInstance(
            list: ArrayList<BottomSheetModel>,
            listener: OptionsSelectedListener
        ): CommentOptionsBottomSheetFragment {
            val optionsBottomSheetFragment = CommentOptionsBottomSheetFragment()
            optionsBottomSheetFragment.apply {
                arguments = bundleOf(
                    PROPERTIES_LIST to list
                )
            }
            return optionsBottomSheetFragment.setOptionsSelectedListener(listener)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_comment_oprions_bottom_sheet, container, false
        )
        config()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun config() {
        // Missing arguments or a missing list give an empty sheet instead of failing.
        val propertiesList = arguments?.getParcelableArrayList<BottomSheetModel>(PROPERTIES_LIST) ?: emptyList()
        Logger.print("Showing Bottom Sheet for ${propertiesList.size} items",this::class.java.simpleName)
        val propertiesAdapter = PropertiesOptionsAdapter { bottomSheetModel, _ ->
            Logger.print("Selected item ${bottomSheetModel.titleText}",this::class.java.simpleName)
            // The listener is called before dismiss, and a null listener just lets the sheet
            // close.
            listener?.selected(bottomSheetModel)
            dismiss()
        }
        binding.rvOptions.adapter = propertiesAdapter
        propertiesAdapter.submitList(propertiesList)
    }

    /**
     * Returns the fragment itself so newInstance can chain the call; a later call replaces the
     * earlier listener.
     */
    fun setOptionsSelectedListener(listener: OptionsSelectedListener): CommentOptionsBottomSheetFragment {
        this.listener = listener
        return this
    }
}
