/*
 * Shows the files queued for upload, lets the user type a new name for them and returns the
 * renamed list to the host activity. The UploadRenameViewModel holds the file list (mUploadList)
 * and the typed name (mNewName), and this fragment observes both. Each typed name is cleaned up
 * here and passed back through updateName. Pressing the keyboard's Done key or the rename menu
 * item copies each item's pending newName into its name, sends the list to the host and goes back.
 * The host must implement UploadRenameFragmentListener, and the view model is cleared when the
 * fragment detaches.
 */
package com.zoho.work.drive.module.upload.uploadrename

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.SimpleItemAnimator
import com.zoho.apptics.analytics.AppticsScreenTracker
import com.zoho.work.drive.R
import com.zoho.work.drive.WorkDriveApplication
import com.zoho.work.drive.adapters.UploadItemAdapter
import com.zoho.work.drive.databinding.FragmentRenameBinding
import com.zoho.work.drive.filters.InputExcludeFilter
import com.zoho.work.drive.preference.ZFCMPreference
import com.zoho.work.drive.utils.disableSelection
import com.zoho.work.drive.utils.getValidFilePathName
import com.zoho.workdrive.webservice.data.model.FileInfo

/**
 * Also acts as the adapter's listener, but only to meet that interface.
 */
class UploadRenameFragment : Fragment(), UploadItemAdapter.UploadItemAdapterListener {

    private lateinit var mUploadRenameViewModel: UploadRenameViewModel

    private var mUploadRenameFragmentListener: UploadRenameFragmentListener? = null
    private lateinit var binding : FragmentRenameBinding
    /**
     * Attach listener
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The `as` cast throws ClassCastException when the host activity does not implement
        // UploadRenameFragmentListener.
        mUploadRenameFragmentListener = context as UploadRenameFragmentListener
    }

    /**
     * Create view of Rename fragment
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AppticsScreenTracker.inScreen(javaClass.simpleName)
        binding = FragmentRenameBinding.inflate(inflater, container, false)
        // Calling the factory's create directly makes a new view model each time the view is
        // built, rather than reusing one kept in a ViewModelStore.
        mUploadRenameViewModel = ViewModelProvider.AndroidViewModelFactory
            .getInstance(WorkDriveApplication.context as Application)
            .create(UploadRenameViewModel::class.java)
        // Needed so the layout's bindings to the view model's LiveData update on this fragment's
        // lifecycle.
        binding.lifecycleOwner = this
        binding.viewModel = mUploadRenameViewModel
        val toolbar = binding.fragmentRenameToolbar
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        (activity as AppCompatActivity).supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white)
        (activity as AppCompatActivity).supportActionBar?.setTitle(null)
        toolbar.setNavigationOnClickListener {
            (activity as AppCompatActivity).onBackPressed()
        }

        val adapter = UploadItemAdapter(this)
        adapter.removeCancelOption()
        (binding.fragmentRenameRv.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        binding.fragmentRenameRv.adapter = adapter

        subscribeUi(adapter)
        // The Done key submits the list just like the rename menu item; other editor actions
        // return false so the default handling still runs.
        binding.fragmentRenameEt.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                submitList()
                true
            } else false
        }
        return binding.root
    }

    /**
     * Start view model onStart Event
     */
    override fun onStart() {
        super.onStart()
        // With no arguments an empty bundle is passed, so the view model always gets a non-null
        // Bundle.
        val bundle = arguments ?: Bundle.EMPTY
        mUploadRenameViewModel.onStart(bundle)
    }

    /**
     * Enable option menu
     * Show soft Keyboard
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        binding.fragmentRenameEt.requestFocus()
        // Replaces any filters set in the layout with InputExcludeFilter alone.
        binding.fragmentRenameEt.filters = arrayOf<InputFilter>(InputExcludeFilter())
        // If either the copy or the external-paste restriction is on, text selection is turned
        // off.
        if (ZFCMPreference.instance.mdmRestrictCopy||ZFCMPreference.instance.mdmRestrictExternalPaste){
            binding.fragmentRenameEt.disableSelection()
        }
        showSoftKeyBoard(binding.fragmentRenameEt)
    }

    /**
     * Change screen status
     */
    override fun onDestroyView() {
        super.onDestroyView()
        AppticsScreenTracker.outScreen(javaClass.simpleName)
    }

    /**
     * Create options menu
     * Hide add more menu
     */
    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater)
        // The menu is cleared first so that only this screen's items remain.
        menu.clear()
        menuInflater.inflate(R.menu.upload_rename_menu, menu)
        // Remove the add menu item.
        menu.removeItem(R.id.menu_preview_upload_add)
    }

    /**
     * Handle option menu click actions
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_upload_file_rename -> {
                submitList()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Replace the old file name with new file name
     * Submit renamed files list to the listener
     */
    private fun submitList() {
        // A null or empty list does nothing and the screen stays open. Each item must have
        // non-null fileAttributes and uploadData, or the `!!` calls throw.
        val uploadListWithNewName: List<FileInfo>? = mUploadRenameViewModel.mUploadList.value
        if (!uploadListWithNewName.isNullOrEmpty()) {
            for (uploadDetail in uploadListWithNewName) {
                // Only a non-empty newName replaces the name. An item whose newName is null or ""
                // keeps its current name.
                if (!uploadDetail.fileAttributes!!.uploadData!!.newName.isNullOrEmpty()) {
                    uploadDetail.fileAttributes!!.name = uploadDetail.fileAttributes!!.uploadData!!.newName!!
                }
            }
            // The list is handed over first and the screen is popped afterwards.
            mUploadRenameFragmentListener?.onDoneRename(uploadListWithNewName)
            (activity as AppCompatActivity).onBackPressed()
        }
    }

    /**
     * Observe files list and file name
     * update the files list
     * update the file name
     */
    private fun subscribeUi(adapter: UploadItemAdapter) {
        // Null or empty updates are ignored, so the adapter keeps its last list.
        // notifyDataSetChanged forces every row to bind again.
        mUploadRenameViewModel.mUploadList.observe(viewLifecycleOwner) { newUploadList ->
            if (!newUploadList.isNullOrEmpty()) {
                adapter.submitList(newUploadList?.toMutableList())
                adapter.notifyDataSetChanged()
            }
        }
        // Each typed value goes through getValidFilePathName, is trimmed, and loses one trailing
        // dot. For example, " report. " becomes "report." after trimming and then "report", if
        // getValidFilePathName leaves it unchanged. "a.." only becomes "a.". A null value is
        // treated as "".
        mUploadRenameViewModel.mNewName.observe(viewLifecycleOwner) { t ->
                mUploadRenameViewModel.updateName(getValidFilePathName(t ?: "").trim().removeSuffix("."))
        }
    }

    /**
     * Show Soft keyboard with Edit text cursor
     */
    private fun showSoftKeyBoard(editText: AppCompatEditText) {
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editText, 0)
    }

    /**
     * Hide Soft Keyboard
     */
    private fun hideSoftKeyBoard() {
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the window token of whichever view in the activity has focus.
        imm.hideSoftInputFromWindow(activity?.currentFocus?.windowToken, 0)
    }

    /**
     * On detach hide Soft Keyboard
     */
    override fun onDetach() {
        super.onDetach()
        hideSoftKeyBoard()
        // Clears the view model's state when the fragment leaves its host.
        mUploadRenameViewModel.clear()
    }

    /**
     * Notifies the host when renaming is done (OnDoneRename)
     */
    interface UploadRenameFragmentListener {
        /**
         * Receives the list after each chosen new name has been copied into fileAttributes.name.
         */
        fun onDoneRename(uploadDetails: List<FileInfo>)
    }
    /**
     * Required by the adapter listener; does nothing here
     */
    override fun onRemoveItemClick(uploadDetail: FileInfo, itemCount: Int) {
        //Implement Required Function for Upload Adapter Only
    }

}
