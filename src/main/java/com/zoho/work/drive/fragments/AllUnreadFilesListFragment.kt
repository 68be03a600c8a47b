package com.zoho.work.drive.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.zoho.work.drive.R
import com.zoho.work.drive.interfaces.AllUnreadToolbarDropdownClickListener
import com.zoho.work.drive.interfaces.NavigationActionListener
import com.zoho.work.drive.module.team.teamlist.TeamFolderListFragment

/**
 * The drawer's "All unread" screen: a toolbar over the team folders' own unread page
 * (TeamFolderListFragment with fileType "teamFolderUnreadFiles"), which finds the team folder to
 * list (the preferred one), hands it on to its file list as "parentFile" and offers Mark as read
 * for the files selected.
 */
class AllUnreadFilesListFragment : Fragment() {

    private var dropDownClickListener: AllUnreadToolbarDropdownClickListener? = null
    private var navigationActionListener: NavigationActionListener? = null
    private var fileListFragment: TeamFolderListFragment? = null

    companion object {
        @JvmStatic
        fun newInstance(bundle: Bundle?): AllUnreadFilesListFragment {
            val fragment = AllUnreadFilesListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    fun setDropDownClickListener(listener: AllUnreadToolbarDropdownClickListener?) {
        dropDownClickListener = listener
    }

    fun setNavigationActionListener(listener: NavigationActionListener?) {
        navigationActionListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_all_unread_files_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = view.findViewById<Toolbar>(R.id.all_unread_toolbar)
        toolbar.title = getString(R.string.all_unread)
        toolbar.setNavigationIcon(R.drawable.ic_menu_hamberger)
        toolbar.setNavigationOnClickListener { navigationActionListener?.onDrawerOpen() }
        // The drawer highlights the entry this screen was opened from.
        dropDownClickListener?.onItemClickClick(arguments?.getInt("selected_position", 0) ?: 0)
        if (savedInstanceState == null) {
            initFileListFragment()
        } else {
            fileListFragment = childFragmentManager.findFragmentByTag(getString(R.string.tag_file_list_main_fragment)) as? TeamFolderListFragment
        }
    }

    private fun initFileListFragment() {
        val bundle = Bundle(arguments ?: Bundle())
        bundle.putString("fileType", "teamFolderUnreadFiles")
        val fragment = TeamFolderListFragment()
        fragment.arguments = bundle
        fileListFragment = fragment
        childFragmentManager.beginTransaction()
            .replace(R.id.all_unread_file_container, fragment, getString(R.string.tag_file_list_main_fragment))
            .commit()
    }

    /**
     * True when the activity may handle back itself: the list shows its top level (or there is no
     * list). False when the list went up a folder instead.
     */
    fun allowBackPressed(): Boolean {
        val f = childFragmentManager.findFragmentByTag(getString(R.string.tag_file_list_main_fragment))
        return if (f is TeamFolderListFragment) f.onBackPressed() else true
    }
}
