// Stand-in for the drive API client SDK (outside code): the role, status and type values the app passes
// to the server. Role ids are the numbers the app's own role tables use (DocsRoleUtils).
package com.zoho.teamdrive.sdk.constants;

public class ZTeamDriveSDKConstants {

    public enum WorkspaceRoles implements ZTeamDriveRoles {
        ADMIN(1), ORGANIZER(2), EDITOR(5), COMMENTER(6), VIEWER(34);
        private final int roleId;
        WorkspaceRoles(int roleId) { this.roleId = roleId; }
        public int getRoleId() { return roleId; }
    }

    public enum FileRoles implements ZTeamDriveRoles {
        SHARE(3), EDIT(5), VIEWANDCOMMENT(6), VIEWANDFILL(7), VIEW(34);
        private final int roleId;
        FileRoles(int roleId) { this.roleId = roleId; }
        public int getRoleId() { return roleId; }
    }

    public enum FolderRoles implements ZTeamDriveRoles {
        ORGANIZE(2), UPLOAD(4), EDIT(5), VIEWANDCOMMENT(6), VIEW(34);
        private final int roleId;
        FolderRoles(int roleId) { this.roleId = roleId; }
        public int getRoleId() { return roleId; }
    }

    public enum GroupRoles implements ZTeamDriveRoles {
        GROUP_ADMIN(30), GROUP_MEMBER(31);
        private final int roleId;
        GroupRoles(int roleId) { this.roleId = roleId; }
        public int getRoleId() { return roleId; }
    }

    public enum TeamRoles implements ZTeamDriveRoles {
        SUPER_ADMIN(11), TEAM_ADMIN(12), TEAM_MEMBER(13);
        private final int roleId;
        TeamRoles(int roleId) { this.roleId = roleId; }
        public int getRoleId() { return roleId; }
    }

    public enum EnterpriseRoles implements ZTeamDriveRoles {
        SUPER_ADMIN(21), ENTERPRISE_ADMIN(22), ENTERPRISE_MEMBER(23);
        private final int roleId;
        EnterpriseRoles(int roleId) { this.roleId = roleId; }
        public int getRoleId() { return roleId; }
    }

    /** Resource status as the server's "status" attribute carries it. */
    public enum FileStatus {
        ACTIVE(1), TRASHED(51), DELETED(61);
        private final int value;
        FileStatus(int value) { this.value = value; }
        public int getValue() { return value; }
    }

    public enum UserStatus { ACTIVE, INACTIVE, INVITED }

    public enum GroupTypes {
        WD_GROUP(1), ORG_GROUP(2), APP_GROUP(3);
        private final int value;
        GroupTypes(int value) { this.value = value; }
        public int getValue() { return value; }
    }

    public enum ServiceType {
        ZOHO_WRITER("zw"), ZOHO_SHEET("zohosheet"), ZOHO_SHOW("zohoshow");
        private final String value;
        ServiceType(String value) { this.value = value; }
        public String getValue() { return value; }
    }

    public enum ContentType {
        FORM_DATA("multipart/form-data"), JSON("application/vnd.api+json");
        private final String value;
        ContentType(String value) { this.value = value; }
        public String getValue() { return value; }
    }

    public enum ActionStatus {
        RESOURCE_OPEN_AUDIT(1);
        private final int value;
        ActionStatus(int value) { this.value = value; }
        public int getValue() { return value; }
    }
}
