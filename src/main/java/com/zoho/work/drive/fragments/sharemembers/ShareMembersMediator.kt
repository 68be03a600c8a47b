/*
 * Callbacks for share member actions: updating or removing a role, copying a link, changing
 * external link settings and deleting a link.
 */
package com.zoho.work.drive.fragments.sharemembers

import com.zoho.teamdrive.sdk.model.Link

interface ShareMembersMediator {
    fun onRoleUpdateListener(sharedData: ShareData?, success: (Boolean) -> Unit)
    fun onRoleRemoveListener(sharedData: ShareData?)
    fun onRoleRemoveWithOutConsentListener(sharedData: ShareData?)
    fun onCopyLink(link: String?)
    fun onChangeExternalLinkSetting(sharedData: ShareData?)
    fun onDeleteLink(externalLink: Link?)
}
