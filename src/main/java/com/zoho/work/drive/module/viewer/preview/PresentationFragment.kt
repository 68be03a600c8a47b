/*
 * Hands presentation files to an external viewer instead of rendering them in the app. A
 * per-fragment FilePreviewViewModel is built from the fragment arguments plus the file info and
 * project auth ID held by the activity-scoped ViewerViewModel. In onResume the resource ID goes to
 * ZohoShowUtils. Screen tracking starts in onCreate and ends in onDestroyView.
 */
package com.zoho.work.drive.module.viewer.preview

import android.os.Bundle
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.zoho.apptics.analytics.AppticsScreenTracker
import com.zoho.work.drive.WorkDriveApplication
import com.zoho.work.drive.fragments.BaseFragment
import com.zoho.work.drive.module.viewer.ViewerRepository
import com.zoho.work.drive.module.viewer.ViewerViewModel
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.viewModelProviderFactoryOf
import com.zoho.work.drive.utils.zoho.ZohoShowUtils

class PresentationFragment : BaseFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppticsScreenTracker.inScreen(javaClass.simpleName)
        // First access to viewModel here builds it, which also reads parentViewModel; the fragment
        // is attached by onCreate, so the activity is available.
        Logger.print(
            "resourceName = ${viewModel.resourceName}, " +
                    "resourceID = ${viewModel.resourceID}, " +
                    "fileExtensionType = ${viewModel.fileExtensionType}",
            javaClass.simpleName
        )
        // FilePreviewViewModel receives this fragment's lifecycle events from now on.
        lifecycle.addObserver(viewModel)
    }

    override fun onResume() {
        super.onResume()
        // Presentations are handed off to Zoho Show instead of being rendered here
        if (activity != null) {
            ZohoShowUtils.openPreview(
                requireActivity(),
                viewModel.resourceID,
                authId = parentViewModel.projectsAuthID
            )
            // After the hand-off, the host activity is finished.
            requireActivity().finish()
        } else {
            // With no activity, the application context is used and no auth ID is passed.
            ZohoShowUtils.openZohoShow(
                WorkDriveApplication.context,
                viewModel.resourceID,
            )
        }
    }

    private val parentViewModel: ViewerViewModel by activityViewModels()

    /**
     * The factory runs once, on first access; missing arguments become an empty Bundle.
     */
    private val viewModel: FilePreviewViewModel by viewModels {
        viewModelProviderFactoryOf {
            FilePreviewViewModel(
                arguments ?: Bundle.EMPTY,
                parentViewModel.currentFileInfo,
                parentViewModel.projectsAuthID,
                viewerRepository = ViewerRepository(),
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AppticsScreenTracker.outScreen(javaClass.simpleName)
    }

}
