package com.zoho.work.drive.module.viewer.preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.zoho.apptics.analytics.AppticsScreenTracker
import com.zoho.work.drive.databinding.PreviewNotAvailableBinding
import com.zoho.work.drive.fragments.BaseFragment
import com.zoho.work.drive.module.viewer.ViewerRepository
import com.zoho.work.drive.module.viewer.ViewerViewModel
import com.zoho.work.drive.utils.viewModelProviderFactoryOf

class PreviewNotAvailableFragment : BaseFragment() {

    private var _binding: PreviewNotAvailableBinding ? = null
    /**
     * Valid only between onCreateView and onDestroyView; any access outside that window throws.
     */
    private val binding: PreviewNotAvailableBinding
        get()= _binding?: throw NullPointerException("Too fast, Unable to create ${this.javaClass.simpleName}")
    private val parentViewModel: ViewerViewModel by activityViewModels()
    private val viewModel: FilePreviewViewModel by viewModels{
        viewModelProviderFactoryOf {
            FilePreviewViewModel(arguments?: Bundle.EMPTY, viewerRepository = ViewerRepository())
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val className = this.javaClass.simpleName
        AppticsScreenTracker.inScreen(className)
        _binding = PreviewNotAvailableBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the inScreen call in onCreateView.
        AppticsScreenTracker.outScreen(this.javaClass.simpleName)
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.lottieNoPreviewView.setOnClickListener {
            parentViewModel.updateFullScreen()
        }
    }

    override fun onStart() {
        super.onStart()
        // Reuses preview info that is already held on a restart, and fetches it only when absent,
        // loading once it arrives.
        if(viewModel.previewInfo != null)
            load()
        else
            viewModel.fetchPreviewInfo(::load)
    }

    fun load(){
        // The fetch callback can arrive after the fragment is removed; returning here keeps it
        // from touching a binding that may no longer exist.
        if(!isAdded) return
        // A missing preview info or attributes falls back to status -1 and an empty size limit, so
        // some error text is still shown.
        binding.textNoPreview.text = viewModel.getPreviewErrorText(viewModel.previewInfo?.attributes?.previewStatus ?: -1, viewModel.previewInfo?.attributes?.conversionSizeLimit ?: "")
    }
}
