/*
 * Shows a full-screen prompt for one resource type, read from the fragment arguments that
 * newInstance sets. onViewCreated uses that type to pick the background color, logo and
 * description text. The two buttons dismiss the screen: "no thanks" just pops the back stack,
 * while "go to app" first opens the store page for that type's app. The binding lives only between
 * onCreateView and onDestroyView, and the screen-tracker in/out calls bracket the same span. Any
 * type other than the three native ones falls to the else branches: plain blue, the launcher icon
 * and the app name.
 */
package com.zoho.work.drive.module.team

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.zoho.apptics.analytics.AppticsScreenTracker
import com.zoho.work.drive.R
import com.zoho.work.drive.WorkDriveApplication
import com.zoho.work.drive.constants.ResourceTypes
import com.zoho.work.drive.databinding.ZohoSuiteIntermediateLayoutBinding
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.zoho.ZohoSheetUtils
import com.zoho.work.drive.utils.zoho.ZohoShowUtils
import com.zoho.work.drive.utils.zoho.ZohoWriterUtils

class ZohoSuiteIntermediateView : Fragment() {
    companion object {
        /**
         * Stores the type under "ResourceType", the key onViewCreated reads back; a fragment built
         * with the bare constructor has null arguments, so every when block takes its else branch.
         */
        fun newInstance(resourceType: Int): ZohoSuiteIntermediateView {
            val fragment = ZohoSuiteIntermediateView().apply {
                arguments = bundleOf("ResourceType" to resourceType)
            }
            return fragment
        }
    }
    private var _binding: ZohoSuiteIntermediateLayoutBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView, because _binding is null outside
     * that span.
     */
    private val binding get() = _binding!!
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        AppticsScreenTracker.inScreen(this@ZohoSuiteIntermediateView.javaClass.simpleName)
        _binding = ZohoSuiteIntermediateLayoutBinding.inflate(inflater,container,false)
        // Ties any LiveData bound in the layout to the view's lifecycle rather than the
        // fragment's, so updates stop once the view is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view while on the back stack, so dropping the binding
        // releases the old view hierarchy.
        _binding = null
        AppticsScreenTracker.outScreen(this@ZohoSuiteIntermediateView.javaClass.simpleName)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Int? here: it is null when there are no arguments, and both null and UNKNOWN match only
        // the else branches; for example, WORKBOOK_NATIVE yields the sheet drawable and the sheet
        // description string.
        val resourceType = arguments?.getInt("ResourceType", ResourceTypes.UNKNOWN)
        Logger.print("resourceType:$resourceType",this@ZohoSuiteIntermediateView::class.java.simpleName)
        binding.root.setBackgroundColor(
            when(resourceType) {
                ResourceTypes.DOCUMENT_NATIVE -> {
                    Color.parseColor("#FF4990E2")
                }
                ResourceTypes.WORKBOOK_NATIVE -> {
                    Color.parseColor("#FF48C2A9")
                }
                ResourceTypes.PRESENTATION_NATIVE -> {
                    Color.parseColor("#FFD88E14")
                }
                else -> {
                    Color.BLUE
                }
            }
        )
        binding.imgLogo.setImageResource(when(resourceType){
            ResourceTypes.DOCUMENT_NATIVE -> {
                R.drawable.new_ic_zoho_writer
            }
            ResourceTypes.WORKBOOK_NATIVE -> {
                R.drawable.new_ic_zoho_sheet
            }
            ResourceTypes.PRESENTATION_NATIVE -> {
                R.drawable.new_ic_zoho_show
            }
            else -> {
                R.mipmap.ic_launcher_foreground
            }
        })
        binding.textDesc.text = resources.getString(when(resourceType){
            ResourceTypes.DOCUMENT_NATIVE -> {
                R.string.intermediate_view_zoho_writer
            }
            ResourceTypes.WORKBOOK_NATIVE -> {
                R.string.intermediate_view_zoho_sheet
            }
            ResourceTypes.PRESENTATION_NATIVE -> {
                R.string.intermediate_view_zoho_show
            }
            else -> {
                R.string.work_drive_app_name
            }
        })
        // Dismisses this screen synchronously through the parent manager, with no other action.
        binding.textNoThanks.setOnClickListener {
            parentFragmentManager.popBackStackImmediate()
        }
        binding.textGoToApp.setOnClickListener {
            // This when has no else, so any other type opens no store page but still pops; each
            // branch passes the application context, not the fragment's.
            when(resourceType){
                ResourceTypes.DOCUMENT_NATIVE -> {
                    ZohoWriterUtils.openZohoWriterPlayStore(WorkDriveApplication.context)
                }
                ResourceTypes.WORKBOOK_NATIVE -> {
                    ZohoSheetUtils.openZohoSheetPlayStore(WorkDriveApplication.context)
                }
                ResourceTypes.PRESENTATION_NATIVE -> {
                    ZohoShowUtils.openZohoShowPlayStore(WorkDriveApplication.context)
                }
            }
            parentFragmentManager.popBackStackImmediate()
        }
    }

}
