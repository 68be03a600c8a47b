// Stand-in for the drive API client SDK (outside code): hands out the stores, one per resource path
// under <domain>/api/v1/.
package com.zoho.teamdrive.sdk.client;

import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.Link;
import com.zoho.teamdrive.sdk.model.Organization;
import com.zoho.teamdrive.sdk.model.Password;
import com.zoho.teamdrive.sdk.model.Permission;
import com.zoho.teamdrive.sdk.model.PrivateSpace;
import com.zoho.teamdrive.sdk.model.Register;
import com.zoho.teamdrive.sdk.model.Team;
import com.zoho.teamdrive.sdk.model.User;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.teamdrive.sdk.util.HeaderParam;

import java.util.ArrayList;
import java.util.List;

public class ZTeamDriveRestClient {
    final ZTeamDriveAPIRequest request;
    ZWDAppToken appToken;
    List<HeaderParam> headerList = new ArrayList<>();

    public ZTeamDriveRestClient(ZTeamDriveAPIRequest request) {
        this.request = request;
    }

    public ZTeamDriveAPIRequest getRequest() {
        return request;
    }

    public List<HeaderParam> getHeaders() {
        return headerList;
    }

    /** Headers sent with every later call of this client. */
    public void setHeaders(List<HeaderParam> headers) {
        this.headerList = headers == null ? new ArrayList<>() : headers;
    }

    <T> ZTeamDriveNetworkStore<T> store(String path, Class<?> type) {
        return new ZTeamDriveNetworkStore<>(this, path, type);
    }

    private static String scoped(String type, String id) {
        return id == null ? type : type + "/" + id;
    }

    /** The signed-in user (users/me), or null when the server can't be reached or refuses. */
    public User getUser() {
        try {
            return this.<User>store("users", User.class).find("me").response;
        } catch (Exception e) {
            return null;
        }
    }

    /** The store of one resource object: <type>/<id> of the object's JSON:API type and id. */
    public <T> ZTeamDriveNetworkStore<T> getStore(Object resource) {
        return store(JsonApi.typeOf(resource.getClass()) + "/" + JsonApi.idOf(resource), resource.getClass());
    }

    public ZTeamDriveNetworkStore<Files> getFileStore() { return store("files", Files.class); }
    public ZTeamDriveNetworkStore<Object> getFileStore(String id) { return store(scoped("files", id), Files.class); }
    public ZTeamDriveNetworkStore<Workspace> getWorkspaceStore() { return store("workspaces", Workspace.class); }
    public <T> ZTeamDriveNetworkStore<T> getWorkspaceStore(String id) { return store(scoped("workspaces", id), Workspace.class); }
    public <T> ZTeamDriveNetworkStore<T> getUserStore() { return store("users", User.class); }
    public <T> ZTeamDriveNetworkStore<T> getUserStore(String id) { return store(scoped("users", id), User.class); }
    public <T> ZTeamDriveNetworkStore<T> getOrganizationStore() { return store("organization", Organization.class); }
    public <T> ZTeamDriveNetworkStore<T> getOrganizationStore(String id) { return store(scoped("organization", id), Organization.class); }
    public <T> ZTeamDriveNetworkStore<T> getTeamStore() { return store("teams", Team.class); }
    public <T> ZTeamDriveNetworkStore<T> getTeamStore(String id) { return store(scoped("teams", id), Team.class); }
    public ZTeamDriveNetworkStore<Permission> getPermissionStore() { return store("permissions", Permission.class); }
    public <T> ZTeamDriveNetworkStore<T> getPermissionStore(String id) { return store(scoped("permissions", id), Permission.class); }
    public <T> ZTeamDriveNetworkStore<T> getEnterpriseStore(String id) { return store(scoped("enterprises", id), null); }
    public <T> ZTeamDriveNetworkStore<T> getSettingsStore() { return store("settings", null); }
    public <T> ZTeamDriveNetworkStore<T> getSettingsStore(String id) { return store(scoped("settings", id), null); }
    public ZTeamDriveNetworkStore<Link> getLinksStore() { return store("links", null); }
    public ZTeamDriveNetworkStore<Link> getLinksStore(String id) { return store(scoped("links", id), null); }
    public <T> ZTeamDriveNetworkStore<T> getDevicesStore() { return store("devices", null); }
    public <T> ZTeamDriveNetworkStore<T> getDevicesStore(String id) { return store(scoped("devices", id), null); }
    public ZTeamDriveNetworkStore<Password> getPasswordStore() { return store("password", null); }
    public <T> ZTeamDriveNetworkStore<T> getNotificationStore() { return store("notifications", null); }
    public <T> ZTeamDriveNetworkStore<T> getNotificationStore(String id) { return store(scoped("notifications", id), null); }
    public ZTeamDriveNetworkStore<PrivateSpace> getPrivateSpaceStore() { return store("privatespace", PrivateSpace.class); }
    public <T> ZTeamDriveNetworkStore<T> getPrivateSpaceStore(PrivateSpace space) { return getStore(space); }
    public <T> ZTeamDriveNetworkStore<T> getPrivateSpaceStore(String id) { return store(scoped("privatespace", id), null); }
    public ZTeamDriveNetworkStore<Register> getRegisterStore() { return store("register", null); }
    public <T> ZTeamDriveNetworkStore<T> getGroupMembersStore() { return store("groupmembers", null); }
    public <T> ZTeamDriveNetworkStore<T> getGroupMembersStore(String id) { return store(scoped("groupmembers", id), null); }
    public <T> ZTeamDriveNetworkStore<T> getCommentStore() { return store("comments", null); }
    public <T> ZTeamDriveNetworkStore<T> getCommentStore(String id) { return store(scoped("comments", id), null); }
    public <T> ZTeamDriveNetworkStore<T> getWebhookStore() { return store("webhooks", null); }
    public <T> ZTeamDriveNetworkStore<T> getCategoryStore() { return store("categories", null); }
    public <T> ZTeamDriveNetworkStore<T> getEntityStore() { return store("appentity", null); }
    public <T> ZTeamDriveNetworkStore<T> getEntityStore(String id) { return store(scoped("appentity", id), null); }
    public <T> ZTeamDriveNetworkStore<T> getTasksStore() { return store("tasks", null); }
    public <T> ZTeamDriveNetworkStore<T> getTasksStore(String id) { return store(scoped("tasks", id), null); }
    public <T> ZTeamDriveNetworkStore<T> getTaskCollaboratorsStore(String id) { return store(scoped("taskcollaborators", id), null); }
    public <T> ZTeamDriveNetworkStore<T> getSearchStore() { return store("search", null); }
}
