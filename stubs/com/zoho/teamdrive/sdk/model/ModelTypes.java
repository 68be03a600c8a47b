// Stand-in for the drive API client SDK (outside code): every resource class the client reads and writes.
package com.zoho.teamdrive.sdk.model;

public final class ModelTypes {
    public static final Class<?>[] ALL = {
            Files.class, Workspace.class, User.class, Team.class, Organization.class, BreadCrumbs.class,
            PrivateSpace.class, License.class, Permission.class, Groups.class, Contacts.class, Link.class,
            PreviewInfo.class, Collaborators.class, ResourceProperty.class, Events.class, Event.class,
            Timeline.class, Actions.class, AppData.class, Labels.class, Version.class, LockInfo.class,
            Enterprise.class, Register.class, Password.class, AccessData.class, AccessChartData.class,
            DataTemplates.class, Category.class, Search.class, Webhook.class, AppEntity.class,
            GroupMembers.class, LicenseCapability.class, ParentId.class,
            Settings.class, Comment.class, Notification.class, Devices.class, AutoComplete.class,
            CustomMetaData.class, Libraries.class, PreviewZip.class, TaskCollaborators.class, Tasks.class
    };

    private ModelTypes() {
    }
}
