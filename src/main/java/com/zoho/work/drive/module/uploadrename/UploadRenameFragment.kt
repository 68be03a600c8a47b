/*
 * Shows the files chosen for upload with one text field for a shared base name, then hands the
 * renamed list back to the host activity. In onStart the view model loads the list from the
 * fragment arguments. Each change of the typed name makes the view model rebuild every item's new
 * name, and the list observer redraws the rows. The keyboard's done key or the rename menu action
 * copies the new names into the file names, passes the list to the host through
 * UploadRenameFragmentListener and goes back. On detach the keyboard is hidden and the list is
 * emptied.
 */
package com.zoho.work.drive.module.uploadrename

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.SimpleItemAnimator
import com.zoho.work.drive.R
import com.zoho.work.drive.adapters.UploadItemAdapter
import com.zoho.work.drive.application.ZohoDocsApplication
import com.zoho.work.drive.databinding.FragmentRenameBinding
import com.zoho.work.drive.upload.UploadDetail

/**
 * manage upload rename screen
 *
 * Responsibility: to receive selected files from uploading  and rename it
 */

class UploadRenameFragment : Fragment(), UploadItemAdapter.UploadItemAdapterListener {

    private var mUploadRenameFragmentListener : UploadRenameFragmentListener? = null
    private lateinit var mUploadRenameViewModel: UploadRenameViewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the host activity does not implement UploadRenameFragmentListener.
        mUploadRenameFragmentListener = context as UploadRenameFragmentListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment

        val binding = FragmentRenameBinding.inflate(
                inflater,
                container,
                false)

        // The factory is called directly instead of through a ViewModelProvider, so each created
        // view gets a new view model, and onStart reloads the list from the arguments.
        val viewModelFactory = ViewModelProvider.AndroidViewModelFactory.getInstance(ZohoDocsApplication.getInstance())
        mUploadRenameViewModel = viewModelFactory.create(UploadRenameViewModel::class.java)
        // Lets the layout's bindings follow the view model's LiveData values.
        binding.lifecycleOwner = this
        binding.viewModel = mUploadRenameViewModel

        (activity as AppCompatActivity).setSupportActionBar(binding.fragmentRenameToolbar)
        (activity as AppCompatActivity).supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        (activity as AppCompatActivity).supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white)
        (activity as AppCompatActivity).supportActionBar!!.title = null
        // The back arrow acts like system back and leaves without applying any names.
        binding.fragmentRenameToolbar.setNavigationOnClickListener { (activity as AppCompatActivity).onBackPressed() }


        val adapter = UploadItemAdapter(this)
        // Rows on this screen only show names, so the per-row cancel control is taken out.
        adapter.removeCancelOption()
        (binding.fragmentRenameRv.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        binding.fragmentRenameRv.adapter = adapter
        subscribeUi(adapter, binding)

        binding.fragmentRenameEt.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                var isConsumed = false
                // Only the done action submits and is consumed; other actions return false and get
                // the default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitList()
                    isConsumed = true
                }
                return isConsumed
            }
        })

        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Arguments must be set and hold the list under the "uploadDetail" key; this throws when
        // there are no arguments.
        mUploadRenameViewModel.onStart(arguments!!)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        this.setHasOptionsMenu(true)

        // Focuses the name field and opens the keyboard so the user can type straight away.
        view!!.findViewById<EditText>(R.id.fragment_rename_et).requestFocus()
        showSoftKeyBoard(view!!.findViewById(R.id.fragment_rename_et))
    }

    override fun onCreateOptionsMenu(
            menu: Menu,
            menuInflater: MenuInflater
    ) {
        super.onCreateOptionsMenu(menu, menuInflater)
        // Clears items added by the activity or other fragments before inflating, then drops the
        // add action that the same menu resource carries.
        menu.clear()
        menuInflater.inflate(R.menu.upload_rename_menu, menu)
        menu.removeItem(R.id.menu_preview_upload_add)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId ==  R.id.menu_upload_file_rename) {
            submitList()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    private fun submitList() {
        val list = mUploadRenameViewModel.mUploadList.value
        if (list != null) {
            list.forEach {
                val newName = it.newName
                if (newName != null && newName.isNotEmpty()){
                    // An empty typed name gives new names such as "-1.jpg", which split on "-"
                    // into an empty first part, so that item keeps its old file name. "Trip-1.jpg"
                    // splits into "Trip" and "1.jpg" and is applied. A typed name that itself
                    // contains "-" splits into more than two parts, so this check is skipped.
                    if (newName.split("-").size == 2) {
                        val number = newName.split("-")[0]
                        if (number.isEmpty()) {
                            return@forEach
                        }
                    }
                    it.fileName = it.newName
                }
            }
            // The whole list is passed back, including items whose names did not change.
            mUploadRenameFragmentListener?.onDoneRename(list)
            (activity as AppCompatActivity).onBackPressed()
        }
    }

    private fun subscribeUi(adapter: UploadItemAdapter, binding : FragmentRenameBinding) {
        mUploadRenameViewModel.mUploadList.observe(viewLifecycleOwner, object : Observer<MutableList<UploadDetail>> {
            override fun onChanged(t: MutableList<UploadDetail>?) {
                // Empty lists, such as the one posted by clear(), never reach the adapter, so the
                // old rows stay until a non-empty list arrives.
                if (t!!.isNotEmpty()) {
                    adapter.submitList(t)
                    // updateName edits the items in place and posts the same list again, so a full
                    // rebind is forced to redraw the changed names.
                    adapter.notifyDataSetChanged()
                }
            }
        })

        mUploadRenameViewModel.mNewName.observe(viewLifecycleOwner, object : Observer<String> {
            override fun onChanged(t: String?) {
                // Each change of the typed name recomputes the new name of every item.
                mUploadRenameViewModel.updateName(t)
            }
        })
    }

    override fun onRemoveItemClick(uploadDetail: UploadDetail, itemCount: Int) {
    }

    fun showSoftKeyBoard(editText: EditText) {
        val inputManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.showSoftInput(editText, 0)
    }

    fun hideSoftKeyBoard() {
        val inputManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the window token of the view that currently has focus in the activity.
        inputManager.hideSoftInputFromWindow(activity?.currentFocus?.windowToken, 0)
    }

    override fun onDetach() {
        super.onDetach()
        hideSoftKeyBoard()
        // Posts an empty list, which the list observer ignores.
        mUploadRenameViewModel.clear()
    }

    interface UploadRenameFragmentListener {
        fun onDoneRename(uploadDetails : List<UploadDetail>)
    }
}
