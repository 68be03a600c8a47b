/*
 * Supplies two TeamFolderListFragment pages to a ViewPager2 hosted by the given fragment. The
 * adapter itself is each page's listener and forwards every callback unchanged to
 * TeamFolderPagerAdapterListener, so pages reach the parent only through it. Page 0 lists team
 * folder files and page 1 lists unread files. Which list a page shows is chosen by the "fileType"
 * string in its arguments.
 */
package com.zoho.work.drive.module.team.teammain

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.zoho.teamdrive.sdk.model.Workspace
import com.zoho.work.drive.module.team.teamlist.TeamFolderListFragment
import com.zoho.workdrive.webservice.data.model.FileInfo

class TeamFolderPagerAdapter(
    private var teamFolderMainFragment: Fragment,
    private var listener: TeamFolderPagerAdapterListener
) : FragmentStateAdapter(teamFolderMainFragment),
    TeamFolderListFragment.TeamFolderListFragmentListener {
    /**
     * The "fileType" value is set by position: 0 gives "teamFolderFiles" and 1 gives
     * "teamFolderUnreadFiles". A position beyond 1 would get an empty bundle with no fileType.
     */
    override fun createFragment(position: Int): Fragment {
        val teamFolderListFragment = TeamFolderListFragment.newInstance(this)

        //prepare bundle based on position
        val bundle = if (position == 0) {
            // Page 0 uses the parent fragment's own arguments Bundle, not a copy. Putting
            // "fileType" below therefore also writes that key into the parent's arguments.
            teamFolderMainFragment.arguments ?: Bundle()
        } else {
            Bundle()
        }

        when (position) {
            0 -> bundle.putString("fileType", "teamFolderFiles")
            1 -> bundle.putString("fileType", "teamFolderUnreadFiles")
        }

        teamFolderListFragment.arguments = bundle
        return teamFolderListFragment
    }

    override fun getItemCount(): Int {
        // Fixed at two to match the two positions that createFragment gives a fileType.
        return 2
    }

    override fun onMultipleFileSelected(selectedCount: Int, selectedFiles: List<FileInfo>) {
        listener.onMultipleFileSelected(selectedCount, selectedFiles)
    }

    override fun enableFab(canEnable: Boolean) {
        listener.enableFab(canEnable)
    }

    override fun onLeaveWorkspaceClick() {
        listener.onLeaveWorkspaceClick()
    }

    override fun onCreateShortCutClick() {
        listener.onCreateShortCutClick()
    }

    override fun onMarkAsUnreadTeamFolderSuccess(workspace: Workspace) {
        // Passes the workspace straight through, as the other callbacks do.
        workspace?.let { listener.onMarkAsUnreadTeamFolderSuccess(it) }
    }

    override fun onManageTeamFolderClick() {
        listener.onManageTeamFolderClick()
    }

    override fun onTeamFolderPinnedStateChanged(workspace: Workspace) {
        listener.onTeamFolderPinnedStateChanged(workspace)
    }

    override fun joinedTeamFolder(workspace: Workspace) {
        listener.joinedTeamFolder(workspace)
    }

    /**
     * Has one method per page callback, so the host fragment handles events from both pages in one
     * place.
     */
    interface TeamFolderPagerAdapterListener {
        fun onMultipleFileSelected(selectedCount: Int, selectedFiles: List<FileInfo>)
        fun enableFab(canEnable: Boolean)
        fun onLeaveWorkspaceClick()
        fun onCreateShortCutClick()
        fun onMarkAsUnreadTeamFolderSuccess(workspace: Workspace)
        fun onManageTeamFolderClick()
        fun onTeamFolderPinnedStateChanged(workspace: Workspace)
        fun joinedTeamFolder(workspace: Workspace)
    }
}
