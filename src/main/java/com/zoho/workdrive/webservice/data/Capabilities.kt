package com.zoho.workdrive.webservice.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.databind.PropertyNamingStrategy
import com.fasterxml.jackson.databind.annotation.JsonNaming

import java.io.Serializable

/**
 * What the current user may do with a resource, as the server's "capabilities" attribute lists it.
 * A flag the server leaves out stays null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy::class)
data class Capabilities(
    var canRead: Boolean? = null,
    var canShare: Boolean? = null,
    var canRemoveShare: Boolean? = null,
    var canCreateFiles: Boolean? = null,
    var canCreateComment: Boolean? = null,
    var canReadComment: Boolean? = null,
    var canDownload: Boolean? = null,
    var canEmailAttach: Boolean? = null,
    var canPublish: Boolean? = null,
    var canCreateShortcut: Boolean? = null,
    var canCreateTask: Boolean? = null,
    var canShareSupport: Boolean? = null,
    var canLabel: Boolean? = null,
    var canCheckout: Boolean? = null,
    var canCancelCheckout: Boolean? = null,
    var canDiscardCheckout: Boolean? = null,
    var canCheckIn: Boolean? = null,
    var canMove: Boolean? = null,
    var canZip: Boolean? = null,
    var canCopy: Boolean? = null,
    var canDelete: Boolean? = null,
    var canEdit: Boolean? = null,
    var canUploadFiles: Boolean? = null,
    var canTrash: Boolean? = null,
    var canTrashFiles: Boolean? = null,
    var canRename: Boolean? = null,
    var canRestore: Boolean? = null,
    var canAddMember: Boolean? = null,
    var canCreateWorkspace: Boolean? = null,
    var canCreatePublicWorkspace: Boolean? = null,
    var canCreateGroup: Boolean? = null,
    var canListTeamFolders: Boolean? = null,
    var canCreateTeamFolders: Boolean? = null,
    var canBrowseTeamFolders: Boolean? = null,
    var canInviteUserToTeam: Boolean? = null,
    var canUseDesktopSync: Boolean? = null,
    var canShareWithPasswordProtected: Boolean? = null,
    var canShareLinkExternally: Boolean? = null,
    var canViewFileActivity: Boolean? = null,
    var canViewUnreadNotifications: Boolean? = null,
    var canViewAdminDashboard: Boolean? = null,
    var canViewAdminConsole: Boolean? = null,
    var canDoCustomBranding: Boolean? = null,
    var canViewFileAccessStats: Boolean? = null,
    var canViewTeamFolderActivity: Boolean? = null,
    var canEnableZohoDirectory: Boolean? = null,
    var canDoAdminGovernance: Boolean? = null,
    var canViewAuditReports: Boolean? = null,
    var canViewZipPreview: Boolean? = null,
    var canExtractZip: Boolean? = null,
    var canLockFile: Boolean? = null,
    var canDoSaml: Boolean? = null,
    var canViewGroups: Boolean? = null,
    var canShowPendingInvitationStats: Boolean? = null,
    var canShowAdminChangeTfTypeSettings: Boolean? = null,
    var canShowAdminDiscoverableTeam: Boolean? = null,
    var canShowAdminTeamFolderTab: Boolean? = null,
    var canCreateZip: Boolean? = null,
    var canShowCustomFields: Boolean? = null,
    var canShowWorkFlow: Boolean? = null,
    var hasAppPermissionAlone: Boolean? = null
) : Serializable
