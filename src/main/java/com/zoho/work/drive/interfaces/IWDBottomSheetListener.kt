/*
 * Serves a bottom sheet that lists teams and then the workspaces of a chosen team. Loaded lists,
 * tapped items and picked documents are reported back to the implementer, which also shows or
 * hides loading UI when told.
 */
package com.zoho.work.drive.interfaces

import com.zoho.teamdrive.sdk.model.Team
import com.zoho.teamdrive.sdk.model.Workspace

interface IWDBottomSheetListener {
    /**
     * Every load also passes the isFromDB flag.
     */
    fun onLoadTeamsList(teamsList: List<Team>, isFromDB: Boolean)
    fun onLoadTeamFolderList(teamFolderList: List<Workspace>, teamObject: Team, isFromDB: Boolean)
    fun onBottomSheetItemClicked(position: Int, itemType: Int, selectedObject: Any?, originalObject : Any?)
    /**
     * Carries both the new parent ID and the previous one, so a move can be traced.
     */
    fun onDocumentSelected(selectedObject: Any?,newParentId : String,lastParentID : String,itemType: Int)
    fun isToShowLoadingUI(loadingFlag : Boolean)
}
