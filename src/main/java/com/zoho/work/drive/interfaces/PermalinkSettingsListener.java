/*
 * Sharing and link settings callbacks: back navigation and the members tab, each with a tag;
 * member role update or removal, with or without consent; copying, deleting or changing links;
 * opening link settings or team folder members; and a request for the current breadcrumb id.
 */
package com.zoho.work.drive.interfaces;

import com.zoho.teamdrive.sdk.model.Link;
import com.zoho.work.drive.model.FileSharedData;

public interface PermalinkSettingsListener {
    void backPressed(Integer backTeamBackPressTag);

    void onRoleRemoveListener(FileSharedData data);

    void onRoleUpdateListener(FileSharedData member);

    void onCopyLink(String link);

    void onDeleteLink(Link link);

    void onChangeExternalLinkSetting(Link link);

    void onChangeExternalLink(FileSharedData sharedData);

    void onClickLinkSetting();

    void membersTabClick(Integer backTeamBackPressTag);

    void onRoleRemoveWithOutConsentListener(FileSharedData member);

    void onClickTeamFolderMembers(String baseOnlineID, String id);

    void getCurrentBreadCrumbsID();
}
