/*
 * Converts workspace, file, folder, team and group roles between numeric role ids, localized
 * display labels from string resources and the index positions that role pickers select, and
 * decides whether a parent resource earns a breadcrumb. Every method is static and keeps no state
 * of its own. Several of them read the shared commenter-role preference, so ids 6 and 34 map to
 * different labels and positions depending on that flag. The five workspace, file and folder
 * methods substitute the application context when given a null Context; the three localization
 * methods do not.
 */
package com.zoho.work.drive.utils;

import android.content.Context;

import com.zoho.teamdrive.sdk.constants.ZTeamDriveRolesHandler;
import com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants;
import com.zoho.teamdrive.sdk.model.GroupMembers;
import com.zoho.teamdrive.sdk.model.ParentId;
import com.zoho.teamdrive.sdk.model.Permission;
import com.zoho.work.drive.R;
import com.zoho.work.drive.WorkDriveApplication;
import com.zoho.work.drive.model.DocsUserRoles;
import com.zoho.work.drive.preference.ZDocsPreference;

import java.util.Map;

public class DocsRoleUtils {

    /**
     * Matches the label case-insensitively against each localized role string in turn and returns
     * a handler wrapping the role id. The first match wins, so if two resource strings were ever
     * equal, the earlier branch takes it. A null label or one that matches nothing yields id 5,
     * the same id the editor label gives. When the commenter-role flag is off, the commenter
     * branch still returns 6, and the viewer label also returns 6. When the flag is on, viewer
     * returns 34 and commenter keeps 6.
     */
    public static ZTeamDriveRolesHandler getWorkSpaceUserRoleID(Context context, String roleLabel) {
        if (context == null) {
            context = WorkDriveApplication.Companion.getContext();
        }
        if (roleLabel != null) {
            if (roleLabel.equalsIgnoreCase(context.getResources().getString(R.string.docs_role_admin))) {
                return new ZTeamDriveRolesHandler(1);
            } else if (roleLabel.equalsIgnoreCase(context.getResources().getString(R.string.docs_role_organizer))) {
                return new ZTeamDriveRolesHandler(2);
            } else if (roleLabel.equalsIgnoreCase(context.getResources().getString(R.string.docs_role_editor))) {
                return new ZTeamDriveRolesHandler(5);
            } else if (roleLabel.equalsIgnoreCase(context.getResources().getString(R.string.docs_role_commenter))) {
                return new ZTeamDriveRolesHandler(6);
            } else if (roleLabel.equalsIgnoreCase(context.getResources().getString(R.string.docs_role_viewer))) {
                // With the commenter role disabled, viewer shares id 6 with commenter. Example:
                // flag off, "viewer" gives 6, and getWorkSpaceUserRoles(6) turns it back into the
                // viewer label.
                if(!ZDocsPreference.instance.getIsEnableCommenterRole()) {
                    return new ZTeamDriveRolesHandler(6);
                }
                else {
                    return new ZTeamDriveRolesHandler(34);
                }
            } else {
                return new ZTeamDriveRolesHandler(5);
            }
        }
        return new ZTeamDriveRolesHandler(5);
    }

    /**
     * Reverse of getWorkSpaceUserRoleID, from id to localized label. Any id not listed falls to
     * the editor label. With the flag on, the two methods round-trip both ways: viewer gives 34,
     * which gives viewer, and commenter gives 6, which gives commenter.
     */
    public static String getWorkSpaceUserRoles(Context context, int roleID) {
        if (context == null) {
            context = WorkDriveApplication.Companion.getContext();
        }
        String userRole;
        switch (roleID) {
            case 1:
                userRole = context.getResources().getString(R.string.docs_role_admin);
                break;
            case 2:
                userRole = context.getResources().getString(R.string.docs_role_organizer);
                break;
            case 5:
                userRole = context.getResources().getString(R.string.docs_role_editor);
                break;
            case 6:
                // Id 6 reads as viewer when commenter roles are disabled and as commenter when
                // they are enabled. This keeps it in step with how getWorkSpaceUserRoleID assigns
                // 6.
                if(!ZDocsPreference.instance.getIsEnableCommenterRole()) {
                    userRole = context.getResources().getString(R.string.docs_role_viewer);
                }
                else {
                    userRole = context.getResources().getString(R.string.docs_role_commenter);
                }
                break;
            case 34:
                userRole = context.getResources().getString(R.string.docs_role_viewer);
                break;
            default:
                userRole = context.getResources().getString(R.string.docs_role_editor);
        }
        return userRole;
    }

    /**
     * Same idea as getWorkSpaceUserRoles, but it compares the id against the SDK's WorkspaceRoles
     * constants rather than literal numbers. Unlike that method, an unknown id keeps the viewer
     * label here and does not fall back to editor.
     */
    public static String getWorkSpaceRoleFromSDK(Context context, int roleId) {
        if (context == null) {
            context = WorkDriveApplication.Companion.getContext();
        }
        // Viewer is preset as the result, so an id that matches none of the branches below returns
        // viewer.
        String role = context.getResources().getString(R.string.docs_role_viewer);
        if (ZTeamDriveSDKConstants.WorkspaceRoles.ADMIN.getRoleId() == roleId) {
            role = context.getResources().getString(R.string.docs_role_admin);
        } else if (ZTeamDriveSDKConstants.WorkspaceRoles.ORGANIZER.getRoleId() == roleId) {
            role = context.getResources().getString(R.string.docs_role_organizer);
        } else if (ZTeamDriveSDKConstants.WorkspaceRoles.EDITOR.getRoleId() == roleId) {
            role = context.getResources().getString(R.string.docs_role_editor);
        } else if (ZTeamDriveSDKConstants.WorkspaceRoles.COMMENTER.getRoleId() == roleId) {
            if(!ZDocsPreference.instance.getIsEnableCommenterRole()) {
                role = context.getResources().getString(R.string.docs_role_viewer);
            }
            else {
                role = context.getResources().getString(R.string.docs_role_commenter);
            }
        } else if (ZTeamDriveSDKConstants.WorkspaceRoles.VIEWER.getRoleId() == roleId) {
            role = context.getResources().getString(R.string.docs_role_viewer);
        }
        return role;
    }

    /**
     * Maps an SDK file-role id to its localized share-permission label. The id is checked against
     * the FileRoles constants in order, and the view label is both the preset and the fallback.
     */
    public static String getFilesRoleFromSDK(Context context, int roleId) {
        if (context == null) {
            context = WorkDriveApplication.Companion.getContext();
        }
        String role = context.getResources().getString(R.string.share_team_members_view);
        if (ZTeamDriveSDKConstants.FileRoles.SHARE.getRoleId() == roleId) {
            role = context.getResources().getString(R.string.bottom_sheet_share);
        } else if (ZTeamDriveSDKConstants.FileRoles.EDIT.getRoleId() == roleId) {
            role = context.getResources().getString(R.string.share_team_members_edit);
        } else if (ZTeamDriveSDKConstants.FileRoles.VIEWANDCOMMENT.getRoleId() == roleId) {
            role = context.getResources().getString(R.string.share_team_members_view_comment);
        } else if (ZTeamDriveSDKConstants.FileRoles.VIEWANDFILL.getRoleId() == roleId) {
            role = context.getResources().getString(R.string.share_team_members_view_fill);
        } else if (ZTeamDriveSDKConstants.FileRoles.VIEW.getRoleId() == roleId) {
            role = context.getResources().getString(R.string.share_team_members_view);
        }
        return role;
    }

    /**
     * Like getFilesRoleFromSDK, but it also recognizes the folder-only ORGANIZE and UPLOAD ids.
     * ORGANIZE is tested first and UPLOAD sits between VIEWANDCOMMENT and VIEWANDFILL. If any of
     * these constants shared an id, the earlier branch would decide the label. VIEWANDFILL
     * resolves to a different string resource here than in getFilesRoleFromSDK.
     */
    public static String getFilesAndFolderRoleFromSDK(Context context, int roleId) {
        if (context == null) {
            context = WorkDriveApplication.Companion.getContext();
        }
        String role = context.getResources().getString(R.string.share_team_members_view);
        if (ZTeamDriveSDKConstants.FolderRoles.ORGANIZE.getRoleId() == roleId) {
            role = context.getResources().getString(R.string.share_team_members_organize);
        } else if (ZTeamDriveSDKConstants.FileRoles.SHARE.getRoleId() == roleId) {
            role = context.getResources().getString(R.string.bottom_sheet_share);
        } else if (ZTeamDriveSDKConstants.FileRoles.EDIT.getRoleId() == roleId) {
            role = context.getResources().getString(R.string.share_team_members_edit);
        } else if (ZTeamDriveSDKConstants.FileRoles.VIEWANDCOMMENT.getRoleId() == roleId) {
            role = context.getResources().getString(R.string.share_team_members_view_comment);
        } else if (ZTeamDriveSDKConstants.FolderRoles.UPLOAD.getRoleId() == roleId) {
            role = context.getResources().getString(R.string.fab_upload);
        } else if (ZTeamDriveSDKConstants.FileRoles.VIEWANDFILL.getRoleId() == roleId) {
            role = context.getResources().getString(R.string.share_edit_field_values);
        } else if (ZTeamDriveSDKConstants.FileRoles.VIEW.getRoleId() == roleId) {
            role = context.getResources().getString(R.string.share_team_members_view);
        }
        return role;
    }

    /**
     * Translates an English role name, compared case-insensitively, into its localized string.
     * Commenter uses a docs_ string while the other names use workspace_ strings. A null or
     * unrecognized name is returned exactly as given. The context must be non-null here, because
     * there is no application-context fallback.
     */
    public static String getTeamFolderRoleLocalization(Context context, String roleName) {
        if (roleName != null) {
            if (roleName.equalsIgnoreCase("Admin")) {
                return context.getResources().getString(R.string.workspace_role_admin);
            } else if (roleName.equalsIgnoreCase("Organizer")) {
                return context.getResources().getString(R.string.workspace_role_organizer);
            } else if (roleName.equalsIgnoreCase("Editor")) {
                return context.getResources().getString(R.string.workspace_role_editor);
            } else if (roleName.equalsIgnoreCase("Commenter")) {
                return context.getResources().getString(R.string.docs_role_commenter);
            } else if (roleName.equalsIgnoreCase("Viewer")) {
                return context.getResources().getString(R.string.workspace_role_viewer);
            }
        }
        return roleName;
    }

    /**
     * Translates one of three English team role names into a localized label. When teamType is 21,
     * each name uses its family-variant string instead. A null or unrecognized name is returned
     * unchanged, whatever the teamType. The context must be non-null.
     */
    public static String getTeamRoleLocalization(Context context, String roleName, int teamType) {
        if (roleName != null) {
            if (roleName.equalsIgnoreCase("Super Admin")) {
                if (teamType == 21) {
                    return context.getResources().getString(R.string.wd_role_family_head);
                }
                return context.getResources().getString(R.string.team_role_super_admin);
            } else if (roleName.equalsIgnoreCase("Team Admin")) {
                if (teamType == 21) {
                    return context.getResources().getString(R.string.wd_role_family_admin);
                }
                return context.getResources().getString(R.string.team_role_team_admin);
            } else if (roleName.equalsIgnoreCase("Team Member")) {
                if (teamType == 21) {
                    return context.getResources().getString(R.string.wd_role_family_member);
                }
                return context.getResources().getString(R.string.team_role_team_member);
            }
        }
        return roleName;
    }

    /**
     * Localizes the two group role names case-insensitively and returns any other name, or null,
     * unchanged. The context must be non-null.
     */
    public static String getGroupMemberRoleLocalization(Context context, String roleName) {
        if (roleName != null) {
            if (roleName.equalsIgnoreCase("Group Admin")) {
                return context.getResources().getString(R.string.group_admin);
            } else if (roleName.equalsIgnoreCase("Group Member")) {
                return context.getResources().getString(R.string.group_member);
            }
        }
        return roleName;
    }

    /**
     * Converts a workspace role id into the spinner index used when creating a workspace. The
     * mapping is 1→0, 2→1, 5→2 and 6→3. Any other id lands on index 2, the same slot as id 5.
     */
    public static int setCreateWorkspaceSpinnerSelection(int role) {
        int position = 0;
        switch (role) {
            case 1:
                position = 0;
                Logger.INSTANCE.print("-----Check DocsRoleUtils setCreateWorkspaceSpinnerSelection return 0-------0:" + role, "", 1);
                break;
            case 2:
                position = 1;
                Logger.INSTANCE.print("-----Check DocsRoleUtils setCreateWorkspaceSpinnerSelection return 1-------1:" + role, "", 1);
                break;
            case 5:
                position = 2;
                Logger.INSTANCE.print("-----Check DocsRoleUtils setCreateWorkspaceSpinnerSelection return 2-------2:" + role, "", 1);
                break;
            case 6:
                position = 3;
                Logger.INSTANCE.print("-----Check DocsRoleUtils setCreateWorkspaceSpinnerSelection return 3-------3:" + role, "", 1);
                break;
            case 34:
                // Id 34 takes index 4 only when the commenter role is enabled; otherwise it shares
                // index 3 with id 6. Example: flag off, 34 → 3. Flag on, 34 → 4 while 6 stays at
                // 3.
                if(ZDocsPreference.instance.getIsEnableCommenterRole()) {
                    position = 4;
                }
                else {
                    position = 3;
                }
                Logger.INSTANCE.print("-----Check DocsRoleUtils setCreateWorkspaceSpinnerSelection return 4-------" + position + ":" + role, "", 1);
                break;
            default:
                position = 2;
                Logger.INSTANCE.print("-----Check DocsRoleUtils setCreateWorkspaceSpinnerSelection return default 0-------2:" + role, "", 1);
                break;
        }
        return position;
    }

    /**
     * Gives the index to preselect for a permission in the admin's role picker. Role id 1→0, 2→1,
     * 5→2 and 6→3. A null permission or any other id returns 2, because position starts at 2 and
     * the default branch leaves it there.
     */
    public static int getAdminRoleSpinnerSelectionPosition(Permission permission) {
        int position = 2;
        if (permission == null) {
            Logger.INSTANCE.print("-----Check DocsRoleUtils getAdminRoleSpinnerSelectionPosition NULL-------", "", 1);
            return position;
        }
        switch (permission.getRoleId()) {
            case 1:
                position = 0;
                Logger.INSTANCE.print("-----Check DocsRoleUtils getAdminRoleSpinnerSelectionPosition Admin:" + permission.getDisplayName() + ":" + permission.getRoleId() + ":1", "", 1);
                break;
            case 2:
                position = 1;
                Logger.INSTANCE.print("-----Check DocsRoleUtils getAdminRoleSpinnerSelectionPosition Organizer:" + permission.getDisplayName() + ":" + permission.getRoleId() + ":1", "", 1);
                break;
            case 5:
                position = 2;
                Logger.INSTANCE.print("-----Check DocsRoleUtils getAdminRoleSpinnerSelectionPosition Editor:" + permission.getDisplayName() + ":" + permission.getRoleId() + ":1", "", 1);
                break;
            case 6:
                position = 3;
                Logger.INSTANCE.print("-----Check DocsRoleUtils getAdminRoleSpinnerSelectionPosition Viewer:" + permission.getDisplayName() + ":" + permission.getRoleId() + ":1", "", 1);
                break;
            default:
                Logger.INSTANCE.print("-----Check DocsRoleUtils getAdminRoleSpinnerSelectionPosition default:" + permission.getDisplayName() + ":" + permission.getRoleId() + ":1", "", 1);
                break;
        }

        return position;
    }

    /**
     * Same as the admin picker but without an admin entry, so the indexes shift down by one: 2→0,
     * 5→1 and 6→2. A null permission returns 2, while an unrecognized id returns 1. The two
     * fallbacks therefore point at different entries.
     */
    public static int getOrganizerRoleSpinnerSelectionPosition(Permission permission) {
        int position = 2;
        if (permission == null) {
            Logger.INSTANCE.print("-----Check DocsRoleUtils getOrganizerRoleSpinnerSelectionPosition NULL-------", "", 1);
            return position;
        }
        switch (permission.getRoleId()) {
            case 2:
                position = 0;
                Logger.INSTANCE.print("-----Check DocsRoleUtils getOrganizerRoleSpinnerSelectionPosition Organizer:" + permission.getDisplayName() + ":" + permission.getRoleId() + ":1", "", 1);
                break;
            case 5:
                position = 1;
                Logger.INSTANCE.print("-----Check DocsRoleUtils getOrganizerRoleSpinnerSelectionPosition Editor:" + permission.getDisplayName() + ":" + permission.getRoleId() + ":1", "", 1);
                break;
            case 6:
                position = 2;
                Logger.INSTANCE.print("-----Check DocsRoleUtils getOrganizerRoleSpinnerSelectionPosition Viewer:" + permission.getDisplayName() + ":" + permission.getRoleId() + ":1", "", 1);
                break;
            default:
                position = 1;
                Logger.INSTANCE.print("-----Check DocsRoleUtils getOrganizerRoleSpinnerSelectionPosition default:" + permission.getDisplayName() + ":" + permission.getRoleId() + ":1", "", 1);
                break;
        }

        return position;
    }

    /**
     * Maps group role ids to picker indexes: 30→0 and 31→1. A null member or any other id returns
     * 1, because position starts at 1 and the default branch leaves it.
     */
    public static int getGroupMemberSpinnerSelectionPosition(GroupMembers groupMembers) {
        int position = 1;
        if (groupMembers == null) {
            Logger.INSTANCE.print("-----Check DocsRoleUtils getGroupMemberSpinnerSelectionPosition NULL-------", "", 1);
            return position;
        }
        switch (groupMembers.getRoleId()) {
            case 30:
                position = 0;
                Logger.INSTANCE.print("-----Check DocsRoleUtils getGroupMemberSpinnerSelectionPosition Admin:" + groupMembers.getDisplayName() + ":" + groupMembers.getRoleId(), "", 1);
                break;
            case 31:
                position = 1;
                Logger.INSTANCE.print("-----Check DocsRoleUtils getGroupMemberSpinnerSelectionPosition Member:" + groupMembers.getDisplayName() + ":" + groupMembers.getRoleId(), "", 1);
                break;
            default:
                Logger.INSTANCE.print("-----Check DocsRoleUtils getGroupMemberSpinnerSelectionPosition default:" + groupMembers.getDisplayName() + ":" + groupMembers.getRoleId(), "", 1);
                break;
        }
        return position;
    }

    /**
     * Looks up the display text for a permission's role in a map keyed by the role id as a decimal
     * string. Example: role id 5 is looked up under key "5". The entry's name is preferred, then
     * its label name, then defaultValue. A null permission returns null rather than defaultValue,
     * so callers may see null even when they pass a default. rolesMap itself must be non-null,
     * since get is called on it directly.
     */
    public static String getUserRoleText(Map<String, DocsUserRoles> rolesMap, Permission permission, String defaultValue) {
        String role = null;
        if (permission == null) {
            Logger.INSTANCE.print("-----Check DocsRoleUtils getUserRoleText NULL-------", "", 1);
            return role;
        }
        // String.valueOf turns the int id into the map key, so the map must be keyed by plain
        // decimal strings with no padding.
        DocsUserRoles userRoles = rolesMap.get(String.valueOf(permission.getRoleId()));
        if (userRoles != null) {
            if(userRoles.getName() != null) {
                role = userRoles.getName();
                Logger.INSTANCE.print("-----Check DocsRoleUtils getUserRoleText 1:" + role, "", 1);
            } else if(userRoles.getLabelName() != null){
                role = userRoles.getLabelName();
                Logger.INSTANCE.print("-----Check DocsRoleUtils getUserRoleText 2:" + role, "", 1);
            } else {
                Logger.INSTANCE.print("-----Check DocsRoleUtils getUserRoleText 3:" + defaultValue, "", 1);
            }
        } else {
            Logger.INSTANCE.print("-----Check DocsRoleUtils getUserRoleText 3:" + defaultValue, "", 1);
        }
        // This single return covers both the missing-entry case and the entry-without-names case,
        // since role is still null in each.
        return role != null ? role : defaultValue;
    }

    /**
     * Despite the roleId variable and the rolesMap parameter, this returns a spinner index with
     * the same mapping as getAdminRoleSpinnerSelectionPosition: 1→0, 2→1, 5→2 and 6→3. A null
     * permission or any other id returns 2. rolesMap is never read.
     */
    public static int getUserRoleFromSpinner(Map<String, DocsUserRoles> rolesMap, Permission permission) {
        int roleId = 2;
        if (permission == null) {
            Logger.INSTANCE.print("-----Check DocsRoleUtils getAdminRoleSpinnerSelectionPosition NULL-------", "", 1);
            return roleId;
        }
        switch (permission.getRoleId()) {
            case 1:
                roleId = 0;
                Logger.INSTANCE.print("-----Check DocsRoleUtils getAdminRoleSpinnerSelectionPosition Admin:" + permission.getDisplayName() + ":" + permission.getRoleId() + ":1", "", 1);
                break;
            case 2:
                roleId = 1;
                Logger.INSTANCE.print("-----Check DocsRoleUtils getAdminRoleSpinnerSelectionPosition Organizer:" + permission.getDisplayName() + ":" + permission.getRoleId() + ":1", "", 1);
                break;
            case 5:
                roleId = 2;
                Logger.INSTANCE.print("-----Check DocsRoleUtils getAdminRoleSpinnerSelectionPosition Editor:" + permission.getDisplayName() + ":" + permission.getRoleId() + ":1", "", 1);
                break;
            case 6:
                roleId = 3;
                Logger.INSTANCE.print("-----Check DocsRoleUtils getAdminRoleSpinnerSelectionPosition Viewer:" + permission.getDisplayName() + ":" + permission.getRoleId() + ":1", "", 1);
                break;
            default:
                Logger.INSTANCE.print("-----Check DocsRoleUtils getAdminRoleSpinnerSelectionPosition default:" + permission.getDisplayName() + ":" + permission.getRoleId() + ":1", "", 1);
                break;
        }
        return roleId;
    }

    /**
     * Returns true only for a parent with a non-null resource type other than enterprise, team,
     * workspace or privatespace, compared case-insensitively. A null parent or null type returns
     * false, so the caller never has to check for null before asking. Example: type "folder"
     * returns true, while "WorkSpace" returns false.
     */
    public static boolean isToAddBreadCrumbs(ParentId parentId) {
        if(parentId != null) {
            if(parentId.getResType() != null) {
                if(parentId.getResType().equalsIgnoreCase("enterprise")) {
                    Logger.INSTANCE.print("-----Check DocsRoleUtils isToAddBreadCrumbs ResType Enterprise-----", "", 1);
                    return false;
                } else if(parentId.getResType().equalsIgnoreCase("team")) {
                    Logger.INSTANCE.print("-----Check DocsRoleUtils isToAddBreadCrumbs ResType team-----", "", 1);
                    return false;
                } else if(parentId.getResType().equalsIgnoreCase("workspace")) {
                    Logger.INSTANCE.print("-----Check DocsRoleUtils isToAddBreadCrumbs ResType workspace-----", "", 1);
                    return false;
                } else if(parentId.getResType().equalsIgnoreCase("privatespace")) {
                    Logger.INSTANCE.print("-----Check DocsRoleUtils isToAddBreadCrumbs ResType privatespace-----", "", 1);
                    return false;
                }
                return true;
            } else {
                Logger.INSTANCE.print("-----Check DocsRoleUtils isToAddBreadCrumbs ResType NULL-----", "", 1);
                return false;
            }
        } else {
            Logger.INSTANCE.print("-----Check DocsRoleUtils isToAddBreadCrumbs NULL-----", "", 1);
            return false;
        }
    }

    /**
     * Same checks as the one-argument overload, except that team, workspace and privatespace
     * parents return the caller's flag instead of false. Enterprise, a null parent and a null type
     * stay false whatever the flag is. Passing false reproduces the one-argument overload exactly.
     */
    public static boolean isToAddBreadCrumbs(ParentId parentId, boolean showTeamFolderInBreadCrumbs) {
        if(parentId != null) {
            if(parentId.getResType() != null) {
                if(parentId.getResType().equalsIgnoreCase("enterprise")) {
                    Logger.INSTANCE.print("-----Check DocsRoleUtils isToAddBreadCrumbs ResType Enterprise-----", "", 1);
                    return false;
                } else if(parentId.getResType().equalsIgnoreCase("team")) {
                    Logger.INSTANCE.print("-----Check DocsRoleUtils isToAddBreadCrumbs ResType team-----", "", 1);
                    return showTeamFolderInBreadCrumbs;
                } else if(parentId.getResType().equalsIgnoreCase("workspace")) {
                    Logger.INSTANCE.print("-----Check DocsRoleUtils isToAddBreadCrumbs ResType workspace-----", "", 1);
                    return showTeamFolderInBreadCrumbs;
                } else if(parentId.getResType().equalsIgnoreCase("privatespace")) {
                    Logger.INSTANCE.print("-----Check DocsRoleUtils isToAddBreadCrumbs ResType privatespace-----", "", 1);
                    return showTeamFolderInBreadCrumbs;
                }
                // Any type not listed above, such as an ordinary folder, always gets a breadcrumb
                // regardless of the flag.
                return true;
            } else {
                Logger.INSTANCE.print("-----Check DocsRoleUtils isToAddBreadCrumbs ResType NULL-----", "", 1);
                return false;
            }
        } else {
            Logger.INSTANCE.print("-----Check DocsRoleUtils isToAddBreadCrumbs NULL-----", "", 1);
            return false;
        }
    }

}
