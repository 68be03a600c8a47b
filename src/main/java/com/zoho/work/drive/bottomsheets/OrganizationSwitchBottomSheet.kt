/*
 * Lists the user's active organizations, except those with organizationType 1, from the local
 * content provider in a bottom sheet. The rows come from the caller's current organization and
 * listener. onViewCreated starts the loader, onCreateLoader builds the query and onLoadFinished
 * turns the cursor into Organization objects. onLoadFinished sets each organization's isLastViewed
 * flag from its license and rebuilds the adapter. The caller must pass an organization and call
 * setBottomSheetObjectClickListener before the sheet is created; without a listener the sheet
 * dismisses itself in onCreate. The adapter gets a close listener so a row can dismiss the sheet.
 */
package com.zoho.work.drive.bottomsheets

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.loader.app.LoaderManager
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader
import com.zoho.teamdrive.sdk.model.Organization
import com.zoho.work.drive.R
import com.zoho.work.drive.WorkDriveApplication
import com.zoho.work.drive.bottomsheets.adapters.OrganizationSwitchAdapter
import com.zoho.work.drive.database.DocsDbContentProvider
import com.zoho.work.drive.database.loaders.LicenseLoader
import com.zoho.work.drive.database.loaders.OrganizationLoader
import com.zoho.work.drive.databinding.WorkDriveBottomSheetBinding
import com.zoho.work.drive.interfaces.IOrganizationSwitchListener
import com.zoho.work.drive.utils.restrictScreenShot
import com.zoho.work.drive.widgets.RoundedBottomSheetDialogFragment

class OrganizationSwitchBottomSheet(val organization: Organization? = null) : RoundedBottomSheetDialogFragment(),LoaderManager.LoaderCallbacks<Cursor> {

    private lateinit var binding: WorkDriveBottomSheetBinding
    private var mOrganizationSwitchAdapter: OrganizationSwitchAdapter? = null
    private var iOrganizationSwitchListener: IOrganizationSwitchListener? = null
    private lateinit var mActivity: Context

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the system: the organization and listener given by the caller are gone, so
        // the sheet closes.
        if (iOrganizationSwitchListener == null) {
            dismiss()
            return
        }
        restrictScreenShot(activity)
        // Assigned only when a listener exists; the adapter built in onLoadFinished receives this
        // context.
        mActivity = activity as Context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.work_drive_bottom_sheet, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.bottomSheetHeaderText.apply {
            visibility = View.VISIBLE
            text = resources.getString(R.string.switch_to_other_teams)
        }
        loadValuesFromDB()
    }

    private fun loadValuesFromDB() {
        // restartLoader with id 1 drops any earlier loader under that id, so each view creation
        // queries the database again.
        LoaderManager.getInstance(this).restartLoader<Cursor>(1, null, this)
    }

    // loads values from database
    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        // Targets the organization table by appending "organization" to the provider's content
        // URI.
        val uriLoad = Uri.withAppendedPath(DocsDbContentProvider.CONTENT_URI, "organization")
        // Uses the application context so the loader holds no reference to this fragment's
        // activity. Rows are filtered to sharedStatus ACTIVE with organizationType not 1, sorted
        // by organizationType ascending.
        return CursorLoader(
            WorkDriveApplication.context,
            uriLoad,
            OrganizationLoader.projection,
            "sharedStatus = 'ACTIVE' and organizationType != 1",
            null,
            "organizationType ASC"
        )
    }

    fun setBottomSheetObjectClickListener(listener: IOrganizationSwitchListener) {
        iOrganizationSwitchListener = listener
    }

    override fun onLoadFinished(loader: Loader<Cursor>, cursor: Cursor?) {
        val orgList = OrganizationLoader.getOrganizationList(cursor)
        var searchLimitReached: Boolean?
        for (org: Organization in orgList){
            // Looks up the license whose resourceId equals the organization's id.
            val license = LicenseLoader.getLicenseObject("resourceId = ? ", arrayOf(org.id))
            if (license != null && license.status != null) {
                // isLastViewed becomes true when license status is 0 or planType is 0; with status
                // 1 and planType 0 it is true. Organizations with no license or a null status get
                // false.
                searchLimitReached = license.status == 0
                searchLimitReached = searchLimitReached || license.planType == 0
                org.isLastViewed = searchLimitReached
            }else {
                org.isLastViewed = false
            }
        }
        // The adapter is rebuilt on each load with the latest list. It is created only when
        // both the listener and organization are non-null, so setBottomSheetObjectClickListener
        // must be called before the first load finishes.
        mOrganizationSwitchAdapter = iOrganizationSwitchListener?.let { listener ->
            organization?.let {
                OrganizationSwitchAdapter(
                    it,
                    orgList, listener, mActivity
                )
            }
        } ?: mOrganizationSwitchAdapter
        // The adapter is attached only when the view exists and the fragment is visible; otherwise
        // it stays in the field but is not shown.
        if(this::binding.isInitialized && isVisible) {
            binding.bottomSheetRecyclerView.adapter = mOrganizationSwitchAdapter
        }
        // Gives the adapter a way to dismiss this sheet, for example after a switch.
        val iCloseListener = object : ICloseListener {
            override fun closeWorkDriveBottomSheetDialog() {
                dismiss()
            }
        }
        mOrganizationSwitchAdapter?.setCloseBottomSheetDialogListener(iCloseListener)
    }

    interface ICloseListener {
        fun closeWorkDriveBottomSheetDialog()
    }

    /**
     * Nothing to release, since this class keeps no cursor reference.
     */
    override fun onLoaderReset(loader: Loader<Cursor>) {}
}
