/*
 * Shows the offline files screen by placing a file-list child fragment inside this fragment. The
 * view model is built lazily from a new OfflineRepository and the fragment's arguments, and it is
 * handed to the base class in onCreate. After the view exists, the fragment asks the view model
 * for the current organisation. If one comes back, it commits a FileListMainFragment set up for
 * "offlineFiles" into its container. The toolbar becomes the activity's action bar: its home item
 * opens the drawer through the listener, and back presses go to the tagged child.
 */
package com.zoho.work.drive.module.offline

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.viewModels
import com.zoho.teamdrive.sdk.model.Organization
import com.zoho.work.drive.R
import com.zoho.work.drive.common.BaseFragment
import com.zoho.work.drive.databinding.FragmentOfflineFilesListBinding
import com.zoho.work.drive.interfaces.NavigationActionListener
import com.zoho.work.drive.module.files.filemain.FileListMainFragment
import com.zoho.work.drive.module.main.MainActivity
import com.zoho.work.drive.utils.DisplayUtils
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.abstractViewModelProviderFactoryOf
import com.zoho.workdrive.webservice.data.model.FileInfo

class OfflineFragment : BaseFragment<OfflineViewModel>() {
    /**
     * Built on first access. The factory passes the fragment's arguments, or Bundle.EMPTY when
     * none were set.
     */
    private val model: OfflineViewModel by viewModels {
        abstractViewModelProviderFactoryOf(this) {
            OfflineViewModel(
                OfflineRepository(), arguments ?: Bundle.EMPTY
            )
        }
    }

    /**
     * Assigned in onCreateView. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mBinding: FragmentOfflineFilesListBinding
    /**
     * Set by the host. While it is null, tapping the home icon does nothing here.
     */
    private var navigationActionListener: NavigationActionListener? = null
    fun setNavigationActionListener(navigationActionListener: NavigationActionListener) {
        this.navigationActionListener = navigationActionListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the model is already registered when BaseFragment's
        // onCreate runs.
        setViewModel(model)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Without this, onOptionsItemSelected never receives the toolbar's home item.
        setHasOptionsMenu(true)
        mBinding = FragmentOfflineFilesListBinding.inflate(inflater, container, false).apply {
            clickListener = onClickViewListener
        }
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpObserver()
        initToolbar()
    }

    private fun initToolbar() {
        val padding = DisplayUtils.dpToPx(8)
        mBinding.toolbar.setNavigationIcon(R.drawable.ic_menu_hamberger)
        mBinding.toolbar.setPadding(padding, 0, padding, 0)

        // Throws ClassCastException if the host activity is not a MainActivity.
        val mainActivity = activity as MainActivity<*>
        mainActivity.setSupportActionBar(mBinding.toolbar)
        mainActivity.supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    private fun setUpObserver() {
        // The callback runs synchronously inside getCurrentOrganisation, so the child fragment is
        // committed during onViewCreated. Each new view creation commits a fresh replace.
        getViewModel().getCurrentOrganisation {
            initFileListFragment(it)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // This is the navigation icon set in initToolbar. The event still goes to super, and
            // super's result is returned.
            android.R.id.home -> navigationActionListener?.onDrawerOpen()
        }
        return super.onOptionsItemSelected(item)
    }

    private val onClickViewListener: View.OnClickListener = View.OnClickListener {}

    private val fileListMainFragmentListener: FileListMainFragment.FileListMainFragmentListener =
        object : FileListMainFragment.FileListMainFragmentListener {
            override fun enableFab(canEnable: Boolean) {

            }

            override fun fileCount(count: Int) {

            }

            override fun onMultipleFileSelected(selectedCount: Int, selectedFiles: List<FileInfo>) {

            }
        }


    /**
     * A null organisation is only logged, and no child is added, so the container stays empty.
     */
    internal fun initFileListFragment(organization: Organization?) {
        Logger.print("initFileListFragment() called with: organization = $organization",this.javaClass.simpleName)
        if (organization == null) {
            return
        }
        try {
            val workDriveInBundle = Bundle().apply {
                putSerializable("parentFile", organization)
                putString("fileType", "offlineFiles")
            }
            val workDriveFileListMainFragment = FileListMainFragment.newInstance(fileListMainFragmentListener).apply {
                arguments = workDriveInBundle
            }
            val fragmentTransaction: FragmentTransaction = childFragmentManager.beginTransaction()
            // The four animations apply in order to enter, exit, pop-enter and pop-exit.
            fragmentTransaction.setCustomAnimations(
                R.anim.stay,
                R.anim.slide_out_left,
                R.anim.slide_in_left,
                R.anim.slide_out_right
            )
            // Replace removes any earlier child in the container. The tag is the same resource
            // string that onBackPressed looks up.
            fragmentTransaction.replace(
                R.id.fragment_offline_layout_file_container,
                workDriveFileListMainFragment,
                resources.getString(R.string.tag_file_list_main_fragment)
            )
            // commit runs later, asynchronously. Exceptions thrown here, such as one from
            // committing after state is saved, are caught and logged.
            fragmentTransaction.commit()

        } catch (e: Exception) {
            Logger.print("initFileListFragment() called",e,this.javaClass.simpleName)
        }
    }

    /**
     * Returns the child's own result when the tagged child is a FileListMainFragment. Otherwise it
     * returns false, leaving the back press to the caller.
     */
    fun onBackPressed(): Boolean {
        val fileListMainFragment = childFragmentManager.findFragmentByTag(resources.getString(R.string.tag_file_list_main_fragment))
        if (fileListMainFragment is FileListMainFragment) {
            return fileListMainFragment.onBackPressed()
        }
        return false
    }
}
