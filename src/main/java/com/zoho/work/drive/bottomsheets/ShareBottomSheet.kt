/*
 * Lists share access levels from the arguments in a bottom sheet, with the current choice marked.
 * The level the user taps goes to the host and the sheet closes. The host context must implement
 * ShareBottomSheetListener, or the cast in onAttach throws. Arguments are read under
 * "shareAccessLevel" (a parcelable list) and "selectedAccessLevel" (a string).
 */
package com.zoho.work.drive.bottomsheets

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.zoho.work.drive.R
import com.zoho.work.drive.adapters.ShareAccessLevelAdapter
import com.zoho.work.drive.databinding.FragmentShareAccessLevelBinding
import com.zoho.work.drive.model.ShareAccessLevel
import com.zoho.work.drive.utils.restrictScreenShot
import com.zoho.work.drive.widgets.RoundedBottomSheetDialogFragment

class ShareBottomSheet : RoundedBottomSheetDialogFragment(),ShareAccessLevelAdapter.ShareAccessLevelAdapterListener{

    private lateinit var binding: FragmentShareAccessLevelBinding
    private lateinit var mShareBottomSheetListener: ShareBottomSheetListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mShareBottomSheetListener = context as ShareBottomSheetListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        restrictScreenShot(activity)
        binding =  DataBindingUtil.inflate(inflater, R.layout.fragment_share_access_level, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without the "shareAccessLevel" key, or with a null list, the recycler view gets no
        // adapter and stays empty.
        if (arguments != null && requireArguments().containsKey("shareAccessLevel")) {
            val selectedAccessLevel = requireArguments().getString("selectedAccessLevel")
            val accessLevel = requireArguments().getParcelableArrayList<ShareAccessLevel>("shareAccessLevel") ?: return
            binding.itemShareAccessLevelRv.adapter =  ShareAccessLevelAdapter(accessLevel, this, selectedAccessLevel)
        }
    }

    interface ShareBottomSheetListener {
        fun onAccessLevelSelected(accessLevel: ShareAccessLevel)
    }

    /**
     * The adapter calls this on a tap; the host is notified before the sheet dismisses.
     */
    override fun onAccessLevelSelected(accessLevel: ShareAccessLevel) {
        mShareBottomSheetListener.onAccessLevelSelected(accessLevel)
        dismiss()
    }
}
