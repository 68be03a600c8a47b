/*
 * Hosts a RecyclerView that shows a file's sharing data through ShareMainAdapter; the data is
 * pushed in from outside via setSharedData and is not loaded here. onCreate builds a
 * ShareViewModel from the application-wide context, onCreateView inflates the binding and records
 * the screen for analytics, and onViewCreated attaches the adapter. The refresh, argument and
 * network hooks from BaseFragment do nothing.
 */
package com.zoho.work.drive.module.share

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.zoho.apptics.analytics.AppticsScreenTracker
import com.zoho.work.drive.WorkDriveApplication
import com.zoho.work.drive.databinding.FragmentShareBinding
import com.zoho.work.drive.fragments.BaseFragment
import com.zoho.work.drive.model.FileSharedData

class ShareFragment: BaseFragment(){

    private lateinit var mBinding: FragmentShareBinding
    private lateinit var mViewModel: ShareViewModel
    /**
     * The adapter is created with the fragment, so setSharedData works even before the view
     * exists, and the adapter keeps the list until it is attached.
     */
    private var mShareMainAdapter: ShareMainAdapter = ShareMainAdapter(ArrayList())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(application = WorkDriveApplication.context as Application).create(ShareViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        AppticsScreenTracker.inScreen(this::class.java.simpleName)
        mBinding = FragmentShareBinding.inflate(inflater,container,false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding.fragmentShareRv.adapter = mShareMainAdapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with inScreen in onCreateView, so analytics sees the screen end when its view goes
        // away.
        AppticsScreenTracker.outScreen(this::class.java.simpleName)
    }

    override fun updateArguments(args: Bundle?) {

    }

    override fun onNetWorkStatus(connected: Boolean) {

    }

    override fun onRefresh() {

    }

    fun setSharedData(sharedData: List<FileSharedData>?) {
        mShareMainAdapter.setSharedData(sharedData!!)
    }
}
