package com.zoho.work.drive.interfaces

import com.zoho.teamdrive.sdk.model.Team
import com.zoho.teamdrive.sdk.model.Workspace

interface IWDBottomSheetListener {
    /**
     * The team and workspace lists may be null, and every load also passes the isFromDB flag.
     */
    fun onLoadTeamsList(teamsList: MutableList<out Team>?, isFromDB: Boolean)
    fun onLoadTeamFolderList(teamFolderList: MutableList<out Workspace>?, teamObject: Team?, isFromDB: Boolean)
    fun onBottomSheetItemClicked(position: Int, itemType: Int, selectedObject: Any, originalObject : Any)
    fun onDocumentSelected(selectedObject: Any,newParentId : String,lastParentID : String,itemType: Int)
    fun isToShowLoadingUI(loadingFlag : Boolean)
}
