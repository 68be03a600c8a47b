/*
 * Shows a rounded bottom sheet of sort options built from the parallel label and key arrays passed
 * to the constructor. When the view is created, one SortByModel is made per label, and only the
 * entry at selectedPosition carries the selected state and the ascending flag. That list goes to a
 * SortByBottomSheetAdapter together with the listener from setISortByClickListener, so the
 * listener must be set before the view is created. The adapter also gets a close callback that
 * dismisses the sheet.
 */
package com.zoho.work.drive.bottomsheets

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil

import com.zoho.work.drive.R
import com.zoho.work.drive.bottomsheets.adapters.SortByBottomSheetAdapter
import com.zoho.work.drive.databinding.SortByBottomSheetBinding
import com.zoho.work.drive.interfaces.ISortByListener
import com.zoho.work.drive.model.SortByModel
import com.zoho.work.drive.preference.ZDocsUserPreference
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.restrictScreenShot
import com.zoho.work.drive.widgets.RoundedBottomSheetDialogFragment

/**
 * With the default selectedPosition of -1 no entry is marked selected, because the index counter
 * starts at 0.
 */
class SortByBottomSheet(
    selectedPosition: Int = -1,
    isOrderByAscending: Boolean = false,
    listItemArray: Array<String> = arrayOf(),
    listItemKeys: Array<String> = arrayOf()
) : RoundedBottomSheetDialogFragment() {
    private lateinit var mActivity: Context
    private lateinit var binding: SortByBottomSheetBinding
    private var mSortByAdapter: SortByBottomSheetAdapter? = null
    private var iSortByListener: ISortByListener? = null
    private var mSortByList = ArrayList<SortByModel>(3)
    private var mUserEdition = 0
    private var listItemArray = arrayOf<String>()
    private var listItemKeys = arrayOf<String>()
    var selectedPosition = -1
    var isOrderByAscending = false

    /**
     * Copies the constructor arguments into the mutable properties of the same names.
     */
    init {
        this.selectedPosition = selectedPosition
        this.isOrderByAscending = isOrderByAscending
        this.listItemArray = listItemArray
        this.listItemKeys = listItemKeys
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivity = activity as Context
        mUserEdition = ZDocsUserPreference.instance.organizationType
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        activity.restrictScreenShot()
        binding = DataBindingUtil.inflate(inflater, R.layout.sort_by_bottom_sheet, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        sortByAdapter()
    }

    fun setISortByClickListener(listener: ISortByListener) {
        iSortByListener = listener
    }

    /**
     * sort by adapter
     */
    private fun sortByAdapter() {
        // Cleared first so that recreating the view refills the same list instead of adding
        // duplicates.
        mSortByList.clear()
        var count = 0
        // listItemKeys is read at the same index, so it must be at least as long as listItemArray.
        for(item in listItemArray){
            Logger.print("Sort Item $item @ position $count",javaClass.simpleName)
            // For example, with three labels and selectedPosition 1, only the second model is
            // selected and takes isOrderByAscending; the others get false for both.
            if(selectedPosition == count){
                mSortByList.add(SortByModel(item, true, isOrderByAscending, listItemKeys[count]))

            }else{
                mSortByList.add(SortByModel(item, false, false, listItemKeys[count]))
            }
            count++
        }

        // The adapter is built once and keeps the first listener; later rebuilds reuse it with the
        // refilled list.
        if (mSortByAdapter == null)
            mSortByAdapter = SortByBottomSheetAdapter(mSortByList, iSortByListener, mActivity)
        if (::binding.isInitialized && isAdded) run { binding.sortByRecyclerView.setAdapter(mSortByAdapter) }
        if (mSortByAdapter != null)   // Close BottomSheetDialog
            mSortByAdapter!!.setCloseBottomSheetDialogListener(object : ICloseListener {
                override fun closeSortByBottomSheetDialog() {
                    Logger.print("Sort By Close Bottom Sheet", this@SortByBottomSheet.javaClass.simpleName)
                    dismiss()
                }
            })

    }

    /**
     * Callback the adapter uses to ask this sheet to dismiss itself.
     */
    interface ICloseListener {
        fun closeSortByBottomSheetDialog()
    }


}
