/*
 * Bottom sheet dialog that shows a list of FileAccessLevelModel rows under a share access level
 * header, reusing the sort-by sheet layout. The caller passes the list to the constructor and
 * should call setAccessLevelListClickListener before the view is created, because the listener
 * reaches the adapter only when sortByAdapter first builds it in onViewCreated. The sheet also
 * gives the adapter an ICloseListener, so tapping a row dismisses the dialog.
 */
package com.zoho.work.drive.module.fileshare

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.zoho.work.drive.R
import com.zoho.work.drive.databinding.SortByBottomSheetBinding
import com.zoho.work.drive.preference.ZDocsUserPreference
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.widgets.RoundedBottomSheetDialogFragment

class ShareAccessLevelBottomSheet(
    private var mAccessLevelList: ArrayList<FileAccessLevelModel> = ArrayList()
) : RoundedBottomSheetDialogFragment() {

    private var mAccessLevelAdapter: ShareAccessLevelBottomSheetAdapter? = null
    private var iAccessLevelSelectionListener: IAccessLevelListener? = null
    private lateinit var binding: SortByBottomSheetBinding
    private lateinit var mActivity: Context
    private var mUserEdition: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Used as the adapter's context; onCreate runs before onViewCreated, so it is set by the
        // time sortByAdapter reads it.
        mActivity = activity!!
        mUserEdition = ZDocsUserPreference.instance.getOrganizationType()

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.sort_by_bottom_sheet, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.sortByHeaderText.setText(resources.getString(R.string.share_access_level))
        sortByAdapter()
    }

    fun setAccessLevelListClickListener(listener: IAccessLevelListener) {
        iAccessLevelSelectionListener = listener
    }

    private fun sortByAdapter() {
        // The adapter is built only once, so a later call keeps the first list and listener.
        if (mAccessLevelAdapter == null) {
            mAccessLevelAdapter =
                ShareAccessLevelBottomSheetAdapter(mAccessLevelList, iAccessLevelSelectionListener, mActivity)
        }
        if(::binding.isInitialized) {
            binding.sortByRecyclerView.adapter = mAccessLevelAdapter
        }
        // Lets the adapter dismiss this sheet after a row is tapped.
        val iCloseListener: ICloseListener = object : ICloseListener {
            override fun closeSortByBottomSheetDialog() {
                Logger.print(
                    "----Check SortByBottomSheet ICloseListener closeWorkDriveBottomSheetDialog--------",
                    javaClass.name,
                    1
                )
                dismiss()
            }
        }
        if(mAccessLevelAdapter != null) {
            mAccessLevelAdapter!!.setCloseBottomSheetDialogListener(iCloseListener)
        }
    }

    /**
     * Implemented by this sheet and handed to the adapter, which calls it after reporting a click.
     */
    interface ICloseListener {
        fun closeSortByBottomSheetDialog()
    }
}
