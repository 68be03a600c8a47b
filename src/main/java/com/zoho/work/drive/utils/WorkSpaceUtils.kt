package com.zoho.work.drive.utils

import com.zoho.teamdrive.sdk.model.Groups
import com.zoho.teamdrive.sdk.model.Permission
import com.zoho.teamdrive.sdk.model.User
import com.zoho.teamdrive.sdk.model.Workspace
import com.zoho.work.drive.preference.ZDocsPreference
import java.util.Locale

/**
 * A workspace leads only if it is pinned and can be pinned; each group is sorted by lowercased
 * name.
 */
fun List<Workspace>.orderByPinned(): List<Workspace> {

    val (pinnedList, unPinnedList) = partition {
        it.isPinned == true && it.capabilities.canPin
    }
    return pinnedList.sortedBy { (it.name ?: "").lowercase(Locale.ENGLISH) }
        .plus(unPinnedList.sortedBy { (it.name ?: "").lowercase(Locale.ENGLISH) })
}

fun <T> updateWorkSpaceInNavigation(
    navigationItemList: MutableList<T>, workspaceList: List<Workspace>, workspace: Workspace
): Pair<List<T>, MutableList<Workspace>> {
    val modifiedWorkspaceList = mutableListOf<Workspace>().apply { addAll(workspaceList) }
    //Removes the old workspace to order it according to updated values in workspace variable
    modifiedWorkspaceList.removeAll {
        // A workspace from another team is only removed here, so it drops out of navigation.
        it.workspaceId == workspace.workspaceId
    }

    //Adds the workspace again if it belongs to existing team
    if (ZDocsPreference.instance.getPreferredTeamID().orEmpty() == workspace.parentId) {
        modifiedWorkspaceList.add(workspace)
    }
    //Sorts the workspaces
    val orderedWorkspaceList = modifiedWorkspaceList.orderByPinned()
    modifiedWorkspaceList.clear()
    modifiedWorkspaceList.addAll(orderedWorkspaceList)

    //Removes old workspaces and add updated workspaces,updated filters will not modify whole list,only items with workspace as type will be deleted
    navigationItemList.removeAll {
        it is Workspace
    }
    // Workspaces are appended after the other items, so they always end the navigation list.
    navigationItemList.addAll(modifiedWorkspaceList as MutableList<T>)
    //Returns the modified list and current workspace list
    return Pair(navigationItemList.toList(), modifiedWorkspaceList)
}

/**
 * Null lists count as empty; emails and group ids match case-insensitively, and users come before
 * groups.
 */
fun filterMembers(
    exclude : List<Permission>?,
    users : List<User>?,
    groups : List<Groups>?
) : List<Any>{
    val filteredList = mutableListOf<Any>()
    users.orEmpty().forEach { user ->
        if(!exclude.orEmpty().any { it.emailId.contentEquals(user.emailId, true) })
            filteredList.add(user)
    }
    groups.orEmpty().forEach { group ->
        if(!exclude.orEmpty().any { it.shareTo.contentEquals(group.id, true) })
            filteredList.add(group)
    }
    return filteredList
}
