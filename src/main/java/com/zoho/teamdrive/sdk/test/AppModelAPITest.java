package com.zoho.teamdrive.sdk.test;

import com.zoho.teamdrive.sdk.client.ZTeamDriveNetworkStore;
import com.zoho.teamdrive.sdk.client.ZTeamDriveRequestConfig;
import com.zoho.teamdrive.sdk.client.ZTeamDriveRestClient;
import com.zoho.teamdrive.sdk.client.ZWDAppToken;
import com.zoho.teamdrive.sdk.model.AppEntity;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.Permission;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.teamdrive.sdk.response.APIResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Sample calls against the app entity store: associating, listing, unassociating and updating the
 * status of files and workspaces tied to an application store. Each call logs the returned
 * entities and, when present, the failure meta.
 */
public class AppModelAPITest
{
  private static final Logger LOGGER = Logger.getLogger(WebhookCRUDTest.class.getName());
  
  /**
   * Only configures the request settings with an app token; none of the sample methods below is
   * called from here.
   */
  public static void main(final String[] args) throws Exception
  {
    ZWDAppToken zWorkDriveToken = new ZWDAppToken();
    zWorkDriveToken.setInstallationKey("");
    zWorkDriveToken.setSecretKey("");
    zWorkDriveToken.setZuid(0L);

    // The token is fully populated with installation key, secret key and zuid before it is handed
    // to initialize.
    ZTeamDriveRequestConfig.initialize("", "", zWorkDriveToken);
  }

  /**
  *
  * ReAssociate the new set of resource to the application
  *
  * @param restClient  instance
  * @param appEntities - entities to be saved
  */
  public static void entityReassociate(ZTeamDriveRestClient restClient, List<AppEntity> appEntities) throws Exception
  {
    // The store is fetched without a store name for this save, while the read methods below pass
    // the application store name.
    ZTeamDriveNetworkStore<AppEntity> appEntityStore = restClient.getEntityStore();
    APIResponse<List<AppEntity>> response = appEntityStore.saveAll(appEntities);
    List<AppEntity> appents = response.response;
    // The failure meta may be null, so it is checked for null and emptiness before it is logged.
    Map<String, ?> failureMeta = response.meta;
    // The returned list is iterated directly, so a null response list throws a
    // NullPointerException here.
    for (AppEntity assoc : appents)
    {
      String entityInfo = PrintVariables.toString(AppEntity.class, assoc);
      LOGGER.log(Level.INFO, "-----Assoicated Resource Info ::: {0}", new Object[] { entityInfo });
    }
    
    if (failureMeta != null && !failureMeta.isEmpty())
    {
        LOGGER.log(Level.INFO, " ::: Failure Meta ::: {0}", new Object[] { failureMeta.toString() });
    }
  }

  /**
  * Used to Get the Associated Resorces for an Application *
  *
  *
  * @param restClient  instance
  * @param appStore - Store Name tied to the application
  */

  public static void getEntityResources(ZTeamDriveRestClient restClient, String appStore) throws Exception
  {
    // findAll with the kind "files" lists the resources tied to the named store.
    ZTeamDriveNetworkStore<Files> zTrashLoadStore = restClient.getEntityStore(appStore);
    APIResponse<List<Files>> response = zTrashLoadStore.findAll("files");
    List<Files> resources = response.response;
    Map<String, ?> failureMeta = response.meta;

    for (Files resource : resources)
    {
     String resourceInfo = PrintVariables.toString(Files.class, resource);
     LOGGER.log(Level.INFO, "-----Assoicated Resource Info ::: {0}", new Object[] { resourceInfo });
    }
  
    if (failureMeta != null && !failureMeta.isEmpty())
    {
      LOGGER.log(Level.INFO, " ::: Failure Meta ::: {0}", new Object[] { failureMeta.toString() });
    }
  }

  /**
  * Used to Get the Associated Workspaces for an Application *
  *
  *
  * @param restClient  instance
  * @param appStore - Store Name tied to the application
  */

  public static void getEntityWorkspaces(ZTeamDriveRestClient restClient, String appStore) throws Exception
  {
    // Same pattern as getEntityResources, but the store is typed for Workspace and findAll is
    // given the kind "workspaces".
    ZTeamDriveNetworkStore<Workspace> zTrashLoadStore = restClient.getEntityStore(appStore);
    APIResponse<List<Workspace>> response = zTrashLoadStore.findAll("workspaces");
    List<Workspace> resources = response.response;
    Map<String, ?> failureMeta = response.meta;

    for (Workspace workspace : resources)
    {
     String workspaceInfo = PrintVariables.toString(Workspace.class, workspace);
     LOGGER.log(Level.INFO, "-----Assoicated Workspace Info ::: {0}", new Object[] { workspaceInfo });
    }
  
    if (failureMeta != null && !failureMeta.isEmpty())
    {
      LOGGER.log(Level.INFO, " ::: Failure Meta ::: {0}", new Object[] { failureMeta.toString() });
    }
  }

  /**
  *Associates the Resource to the application *
  *
  *
  * @param restClient  instance
  * @param resourceId - ResourceId which needs to be associated
  * @param appStore - Store name tied with the application
  * @param entityLabel - Entity Label which needs to be associated with the resource
  * @param entityValue - Entity Value which needs to be associated with the resource
  * @param module - Module Name which needs to be associated with the resource
  * @param setByRecord - set-by-record flag of the entity
  */

  public static void associateResource(ZTeamDriveRestClient restClient, String resourceId, String appStore, String entityLabel, String entityValue, String module, boolean setByRecord) throws Exception
  {
    // Builds a one-element batch: a single file carrying a single app entity with label, value,
    // module and set-by-record flag.
    List<Files> resources = new ArrayList<Files>();
    Files resource = new Files();
    resource.setResourceId(resourceId);
    AppEntity appEntity = new AppEntity();
    appEntity.setEntityValue(entityValue);
    appEntity.setEntityLabel(entityLabel);
    appEntity.setModule(module);
    appEntity.setSetByRecord(setByRecord);
    resource.addAppEntity(appEntity);
    resources.add(resource);

    // createAll takes the store name and the kind "files"; only the first returned file is logged,
    // even if more come back.
    APIResponse<List<Files>> response = restClient.getEntityStore().createAll(resources, appStore, "files");
    List<Files> relatedResources = response.response;
    Map<String, ?> failureMeta = response.meta;
    // The empty check guards get(0); a null list would still throw here.
    if (!relatedResources.isEmpty())
    {
      String resourceInfo = PrintVariables.toString(Files.class, relatedResources.get(0));
      LOGGER.log(Level.INFO, "-----Resource Association Info ::: {0}", new Object[] { resourceInfo });
    }
    if (failureMeta != null && !failureMeta.isEmpty())
    {
      LOGGER.log(Level.INFO, "-----Failure Meta ::: {0}", new Object[] { failureMeta.toString() });
    }
   }

  /**
  *Associates the Workspace to the application *
  *
  *
  * @param restClient  instance
  * @param workspaceId - Workspace Id which needs to be associated
  * @param appStore - Store name tied with the application
  * @param entityLabel - Entity Label which needs to be associated with the workspace
  * @param entityValue - Entity Value which needs to be associated with the workspace
  * @param module - Module Name which needs to be associated with the workspace
  * @param setByRecord - set-by-record flag of the entity
  */

  public static void associateWorkspace(ZTeamDriveRestClient restClient, String workspaceId, String appStore, String entityLabel, String entityValue, String module, boolean setByRecord) throws Exception
  {
    List<Workspace> workspaces = new ArrayList<Workspace>();
    Workspace workspace = new Workspace();
    workspace.setResourceId(workspaceId);
    AppEntity appEntity = new AppEntity();
    appEntity.setEntityValue(entityValue);
    appEntity.setEntityLabel(entityLabel);
    appEntity.setModule(module);
    appEntity.setSetByRecord(setByRecord);
    workspace.addAppEntity(appEntity);
    workspaces.add(workspace);

    // The kind "workspaces" selects workspace associations for the given store.
    APIResponse<List<Workspace>> response = restClient.getEntityStore().createAll(workspaces, appStore, "workspaces");
    List<Workspace> relatedWorkspaces = response.response;
    Map<String, ?> failureMeta = response.meta;
    if (!relatedWorkspaces.isEmpty())
    {
      String workspaceInfo = PrintVariables.toString(Workspace.class, relatedWorkspaces.get(0));
      LOGGER.log(Level.INFO, "-----Workspace Association Info ::: {0}", new Object[] { workspaceInfo });
    }
    if (failureMeta != null && !failureMeta.isEmpty())
    {
      LOGGER.log(Level.INFO, "-----Failure Meta ::: {0}", new Object[] { failureMeta.toString() });
    }
  }

  /**
  *Unassociates the Resource from the application *
  *
  *
  * @param restClient  instance
  * @param resourceId - ResourceID which needs to be unassociated
  * @param appStore - Store name tied with the application
  */

  public static void unassociateResource(ZTeamDriveRestClient restClient, String resourceId, String appStore) throws Exception
  {
    // Only the resource id is sent. The response list of deleteAll is not read, only its failure
    // meta.
    List<Files> resources = new ArrayList<Files>();
    Files resource = new Files();
    resource.setResourceId(resourceId);
    resources.add(resource);
    APIResponse<List<Files>> response = restClient.getEntityStore().deleteAll(resources, appStore, "files");
    Map<String, ?> failureMeta = response.meta;
    if (failureMeta != null && !failureMeta.isEmpty())
    {
      LOGGER.log(Level.INFO, "-----Failure Meta ::: {0}", new Object[] { failureMeta.toString() });
    }
  }

  /**
  *Unassociates the application from the workspace *
  *
  *
  * @param restClient  instance
  * @param workspaceId - Workspace ID which needs to be unassociated
  * @param appStore - Store name tied with the application
  */

  public static void unassociateWorkspace(ZTeamDriveRestClient restClient, String workspaceId, String appStore) throws Exception
  {
    // The workspace id alone identifies which association is removed.
    List<Workspace> workspaces = new ArrayList<Workspace>();
    Workspace workspace = new Workspace();
    workspace.setWorkspaceId(workspaceId);
    workspaces.add(workspace);
    APIResponse<List<Workspace>> response = restClient.getEntityStore().deleteAll(workspaces, appStore, "workspaces");
    Map<String, ?> failureMeta = response.meta;
    if (failureMeta != null && !failureMeta.isEmpty())
    {
      LOGGER.log(Level.INFO, "-----Failure Meta ::: {0}", new Object[] { failureMeta.toString() });
    }
  }

  /**
  *Update the association status of the workspace with the application *
  *
  *
  * @param restClient  instance
  * @param appStore - Store name tied with the application
  * @param workspaceId - Workspace Id which needs to be associated
  * @param status - status of the workspace
  */

  public static void updateAssociationStatus(ZTeamDriveRestClient restClient, String appStore, String workspaceId, int status) throws Exception
  {
    // The entity carries only the status; label, value and module are left unset on this update.
    List<Workspace> workspaces = new ArrayList<>();
    Workspace workspace = new Workspace();
    workspace.setWorkspaceId(workspaceId);
    AppEntity appEntity = new AppEntity();
    appEntity.setStatus(status);
    workspace.addAppEntity(appEntity);
    workspaces.add(workspace);

    // The store name and the kind "workspaces" pick the association to update; the fourth argument
    // is passed as null.
    APIResponse<List<Workspace>> response = restClient.getEntityStore().saveAll(workspaces, appStore, "workspaces", null);
    List<Workspace> modifiedWorkspace = response.response;
    Map<String, ?> failureMeta = response.meta;
    if (!modifiedWorkspace.isEmpty())
    {
      String workspaceInfo = PrintVariables.toString(Workspace.class, modifiedWorkspace.get(0));
      LOGGER.log(Level.INFO, "-----Workspace Association Info ::: {0}", new Object[] { workspaceInfo });
    }
    if (failureMeta != null && !failureMeta.isEmpty())
    {
      LOGGER.log(Level.INFO, "-----Failure Meta ::: {0}", new Object[] { failureMeta.toString() });
    }
  }
  /**
   * Updates the shared status of one permission, identified by its share id, through the
   * permission store.
   */
  private static void changeShareStatus(ZTeamDriveRestClient restClient, String shareId, String sharedStatus) throws Exception
  {
    ZTeamDriveNetworkStore<Permission> updateAccess = restClient.getPermissionStore();
    List<Permission> permissions = new ArrayList<Permission>();
    Permission permission = new Permission();
    permission.permissionid = shareId;
    permission.setSharedStatus(sharedStatus);
    permissions.add(permission);
    APIResponse<List<Permission>> response = updateAccess.saveAll(permissions);
    List<Permission> updatedFile = response.response;
   }

}
