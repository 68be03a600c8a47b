package com.zoho.teamdrive.sdk.test;

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIRequest;
import com.zoho.teamdrive.sdk.client.ZTeamDriveNetworkStore;
import com.zoho.teamdrive.sdk.client.ZTeamDriveRequestConfig;
import com.zoho.teamdrive.sdk.client.ZTeamDriveRestClient;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.Permission;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Sample permission calls: read, change role, share to a member or workspace, delete, and batch
 * share.
 */
public class PermissionCRUDTest {

    static final Logger logger = Logger.getLogger(PermissionCRUDTest.class.getName());
    static com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants con = new com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants();

    public static void main(String[] args) throws Exception {

        /*Token parsing Based Initialization */
        ZTeamDriveRequestConfig.initialize("", "us");
        ZTeamDriveAPIRequest request = new ZTeamDriveAPIRequest();
        request.setHeaderName("Authorization");
        request.setHeaderValue("");
        request.setDomainUrl("<domain>");

        new ZTeamDriveAPIConnector(request);

    }

    /**
     * Get a permission.
     */
    public static void getPermissions(ZTeamDriveRestClient connector, String permissionId) throws Exception {

        /*A reference for handling the networking operations in the module Permission*/
        ZTeamDriveNetworkStore<Permission> permissionNetworkStore = connector.getPermissionStore();
        /*The invokation of the find method*/
        Permission permission = permissionNetworkStore.find(permissionId).response;
        // The message is concatenated before log is called, so it is built even when INFO is
        // disabled. A null permission response throws NullPointerException here.
        logger.log(Level.INFO, "-----CREATED BY---------" + permission.resourceId);

    }

    /**
     * Change permission.
     */
    public static void changePermissionRole(ZTeamDriveRestClient connector, String permissionId) throws Exception {

        /*A reference for handling the networking operations in the module Permission*/
        ZTeamDriveNetworkStore<Permission> permissionNetworkStore = connector.getPermissionStore();
        /*Creating a request instance for the interface*/
        Permission permission = new Permission();
        /*Setting the roleId of a permission to be changed.*/
        permission.roleId = 5;
        /*The invokation of the save method*/
        Permission modifiedPermission = permissionNetworkStore.save(permissionId, permission).response;
        /*returns an object with updated details of the TeamDrive permission.*/
        logger.log(Level.INFO, "-----CREATED BY" + modifiedPermission.getSharedBy());

    }

    /**
     * Add member to workspace.
     */
    public static void addMemberToWorkspace(ZTeamDriveRestClient connector, String sharedToWorkspaceId, String sharedBy, String shareTo, int roleId) throws Exception {

        /*A reference for handling the networking operations in the module Permission*/
        ZTeamDriveNetworkStore<Permission> permissionNetworkStore = connector.getPermissionStore();
        /*Creating a request instance for the interface*/
        Permission permission = new Permission();
        /*Setting the mailids to be shared with access permissions*/
        permission.setEmailId(shareTo);
        /*Setting the sharedBy type*/
        permission.setSharedType(sharedBy);
        /*Setting the resourceid to which the permission must be set.*/
        permission.setResourceId(sharedToWorkspaceId);
        /*Setting the roleid of the shared user with the specified resource id.*/
        permission.roleId = roleId;
        /*The invokation of the create method*/
        Permission createdPermission = permissionNetworkStore.create(permission).response;
        /*Returns the details of the shared permission.*/
        String permissionValues = PrintVariables.toString(Permission.class, createdPermission);
        logger.log(Level.INFO, "-----Team Values" + permissionValues);

    }

    /**
     * Add workspace as member to resource.
     */
    public static void addWorkspaceasMembertoResource(ZTeamDriveRestClient connector, String sharedFromWorkspaceId, String sharedBy, String sharedToResourceId, int roleId) throws Exception {

        // This local logger hides the static field. Logger.getLogger returns the same logger for
        // the same name, so output is unchanged.
        Logger logger = Logger.getLogger(PermissionCRUDTest.class.getName());
        /*A reference for handling the networking operations in the module Permission*/
        ZTeamDriveNetworkStore<Permission> permissionNetworkStore = connector.getPermissionStore();
        /*Creating a request instance for the interface*/
        Permission permission = new Permission();
        /*Setting the sharedBy type*/
        permission.setSharedType(sharedBy);
        /*Setting the resourceid to which the permission must be set.*/
        permission.setResourceId(sharedToResourceId);
        /*Setting the workspaceid.*/
        permission.setShareTo(sharedFromWorkspaceId);
        /*Setting the roleid of the shared workspace with the specified resource id.*/
        permission.roleId = roleId;
        /*The invokation of the create method*/
        Permission createdPermission = permissionNetworkStore.create(permission).response;
        /*Returns the details of the shared permission.*/
        String permissionValues = PrintVariables.toString(Permission.class, createdPermission);
        logger.log(Level.INFO, "-----Team Values" + permissionValues);

    }

    /**
     * Add member to resource.
     */
    public static void addMembertoResource(ZTeamDriveRestClient connector, String sharedToResourceId, String sharedBy, String shareTo, int roleId) throws Exception {

        // This local logger hides the static field but resolves to the same named logger.
        Logger logger = Logger.getLogger(PermissionCRUDTest.class.getName());
        /*A reference for handling the networking operations in the module Permission*/
        ZTeamDriveNetworkStore<Permission> permissionNetworkStore = connector.getPermissionStore();
        /*Creating a request instance for the interface*/
        Permission permission = new Permission();
        /*Setting the mailids to be shared with access permissions*/
        permission.setEmailId(shareTo);
        /*Setting the sharedBy type*/
        permission.setSharedType(sharedBy);
        /*Setting the resourceid to which the permission must be set.*/
        permission.setResourceId(sharedToResourceId);
        /*Setting the roleid of the shared user with the specified resource id.*/
        permission.roleId = roleId;
        /*The invokation of the create method*/
        Permission createdPermission = permissionNetworkStore.create(permission).response;
        /*Returns the details of the shared permission.*/
        String permissionValues = PrintVariables.toString(Permission.class, createdPermission);
        // The created permission is logged in full through PrintVariables.
        logger.log(Level.INFO, "-----Team Values" + permissionValues);

    }

    /**
     * Delete permission.
     */
    public static void deltePermission(ZTeamDriveRestClient connector, String permissionId) throws Exception {

        // delete returns a boolean instead of a response object, and that boolean is logged as is.
        Logger logger = Logger.getLogger(PermissionCRUDTest.class.getName());
        /*A reference for handling the networking operations in the module Permission*/
        ZTeamDriveNetworkStore<Permission> permissionNetworkStore = connector.getPermissionStore();
        /*The invokation of the delete method*/
        boolean deleted = permissionNetworkStore.delete(permissionId);
        /*To verify that the permission is deleted.*/
        logger.log(Level.INFO, "-----Is Permission Deleted" + deleted);

    }

    /**
     * The file is fetched, one Permission is built per mail address, and all of them are sent in
     * one createAll call. Any exception is logged at INFO and not rethrown.
     */
    private static void batchShare(ZTeamDriveRestClient client) {

        try {
            // The file is fetched only to log its name. If this lookup fails, nothing is shared.
            Files fileMeta = client.getFileStore().find("<rid>").response;
            logger.log(Level.INFO, "-----Check fileSharing Name:" + fileMeta.name);
            String[] receiverMails = {"<mailIds>"};
            List<Permission> permissionList = new ArrayList<>();

            // The loop bound is the literal 1, not receiverMails.length. Adding more addresses to
            // the array without changing the bound still shares only the first one.
            for (int mailsIndex = 0; mailsIndex < 1; mailsIndex++) {
                logger.log(Level.INFO, "-----Check fileSharing Mail ID's:" + receiverMails[mailsIndex]);
                Permission permission = new Permission();
                permission.setEmailId(receiverMails[mailsIndex]);
                // Every permission in the batch gets the personal share type and role 1 on the
                // same resource.
                permission.setSharedType("personal");
                permission.setResourceId("<rid>");
                permission.roleId = 1;

                permissionList.add(permission);
            }

            logger.log(Level.INFO, "-----Check fileSharing permissionList Size:" + permissionList.size());
            // The whole list goes out in one createAll call. The response is cast to a raw List,
            // and only its size is logged.
            List shareSuccessList = (List) client.getPermissionStore().createAll(permissionList).response;
            logger.log(Level.INFO, "-----Check fileSharing shareSuccessList Size:" + shareSuccessList.size());
        } catch (Exception e) {
            // The exception is logged with toString only. The stack trace is not recorded, and the
            // caller sees normal completion.
            logger.log(Level.INFO, "-----Check fileSharing Exception:" + e.toString());
        }
    }

}
