/*
 * Wraps synchronous calls on the team-drive SDK's connector stores in RxJava Singles, one static
 * method for each query or change to teams, organizations, workspaces, files, permissions, links,
 * settings, groups, licences and devices. All methods except getLoggedInUser and
 * validatingOAuthToken put the store call inside Single.just(value).flatMap, so the call runs only
 * on subscription, and a null starting value makes Single.just throw at once on the caller's
 * thread. Methods that return a Single leave subscribing and threading to the caller. The other
 * void methods subscribe themselves: the store call runs on the IO scheduler, and the result is
 * observed on the Android main thread by a list, object or boolean subscriber built from the
 * caller's listener and request id. validatingOAuthToken inspects a failure and, for one SDK error
 * id, reinitiates the shared connector.
 */
package com.zoho.work.drive.api;

import android.text.TextUtils;

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.client.ZTeamDriveNetworkStore;
import com.zoho.teamdrive.sdk.exception.SDKException;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.GroupMembers;
import com.zoho.teamdrive.sdk.model.Groups;
import com.zoho.teamdrive.sdk.model.License;
import com.zoho.teamdrive.sdk.model.Link;
import com.zoho.teamdrive.sdk.model.Organization;
import com.zoho.teamdrive.sdk.model.Permission;
import com.zoho.teamdrive.sdk.model.PrivateSpace;
import com.zoho.teamdrive.sdk.model.ResourceProperty;
import com.zoho.teamdrive.sdk.model.Settings;
import com.zoho.teamdrive.sdk.model.Team;
import com.zoho.teamdrive.sdk.model.User;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.teamdrive.sdk.queryparams.QueryCriteria;
import com.zoho.work.drive.helper.WorkDriveApiHelper;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.model.FileSharedData;
import com.zoho.work.drive.model.wms.crossproductmessages.PexCrossProductMessageResponse;
import com.zoho.work.drive.utils.Logger;
import com.zoho.work.drive.utils.StringUtil;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods and no fields. Every call takes the connector as an argument, so the
 * caller decides which connector, and so which session, each request uses.
 */
public class DocsSdkApiFetch {

    /**
     * Reinitiates the shared connector through WorkDriveApiHelper only when the throwable is an
     * SDKException whose id equals "F7003", ignoring case. Any other SDKException, any other
     * throwable and a null throwable only produce a log line at level 3, because null fails the
     * instanceof test. Nothing is rethrown or returned, so the caller must still report the
     * failure to its own user interface.
     */
    public static void validatingOAuthToken(Throwable throwable) {
        if (throwable instanceof SDKException) {
            SDKException sdkException = (SDKException) throwable;
            // The id is checked for null before equalsIgnoreCase is called on it. An exception
            // without an id falls through to the plain log branch instead of throwing a
            // NullPointerException from inside error handling.
            if (sdkException.getId() != null && sdkException.getId().equalsIgnoreCase("F7003")) {
                Logger.INSTANCE.print("-----Check DocsSdkApiFetch validatingOAuthToken INVALID_OAUTH-----", "", 3);
                WorkDriveApiHelper.INSTANCE.reInitiateTeamDriveAPIConnector();
            } else {
                Logger.INSTANCE.print("-----Check DocsSdkApiFetch validatingOAuthToken-----", "DocsSdkApiFetch", 3);
            }
        } else {
            Logger.INSTANCE.print("-----Check DocsSdkApiFetch validatingOAuthToken not SDKException-----", "DocsSdkApiFetch", 3);
        }
    }

    /**
     * Fetches the current user within a team by asking the team's store for the single
     * "currentuser" record and casting the response to User. Nothing runs until the caller
     * subscribes, and the call runs on the subscribing thread unless the caller adds subscribeOn.
     * A null team throws from Single.just immediately. A null response makes the inner Single.just
     * throw inside flatMap, which RxJava turns into an error signal for the subscriber.
     */
    public static Single<User> getTeamsCurrentUser(Team team, ZTeamDriveAPIConnector teamConnector) {

        // Wrapping the call in flatMap defers it to subscription time. Putting the store call
        // straight into Single.just would run it at once on the calling thread, which is what
        // getLoggedInUser does.
        return Single.just(team).flatMap(new Function<Team, SingleSource<? extends User>>() {
            @Override
            public SingleSource<? extends User> apply(Team team) throws Exception {
                return Single.just((User) teamConnector.getStore(team).findOne("currentuser").response);
            }
        });
    }
    /**
     * Makes the same "currentuser" lookup as getTeamsCurrentUser, but against the organization's
     * store. getOrganizationCurrentUser further down makes the identical call.
     */
    public static Single<User> getEnterpriseCurrentUser(Organization org, ZTeamDriveAPIConnector teamConnector){
        return Single.just(org).flatMap(new Function<Organization, SingleSource<User>>() {
            @Override
            public SingleSource<User> apply(Organization org)throws Exception{
                return  Single.just((User) teamConnector.getStore(org).findOne("currentuser").response);
            }
        });


    }

    /**
     * Searches the "contacts" collection of the user store keyed by enterpriseId, with userId
     * URL-encoded into the criteria's search type. The store call runs on the IO scheduler and the
     * list is observed on the main thread. Both enterpriseId and userId are handed to
     * RxJavaListSubscriber together with the request id. A null enterpriseId throws from
     * Single.just before anything is scheduled.
     */
    public static void getEnterpriseContactList(String enterpriseId, String userId, IDocsApiResponseListener docsApiResponseListener, int requestId, ZTeamDriveAPIConnector docsConnector) {
        Single.just(enterpriseId).flatMap(new Function<String, SingleSource<List<Object>>>() {
            @Override
            public SingleSource<List<Object>> apply(String s) throws Exception {
                ZTeamDriveNetworkStore store = docsConnector.getUserStore(enterpriseId);
                QueryCriteria queryCriteria = new QueryCriteria();
                // The value is encoded before it goes into the criteria, so the criteria hold the
                // URL-encoded form and never the raw userId.
                queryCriteria.setSearchType(StringUtil.INSTANCE.encodeUrl(userId));
                return Single.just((List<Object>) store.findAll("contacts", queryCriteria).response);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaListSubscriber(docsApiResponseListener, enterpriseId, userId, requestId));
    }

    /**
     * Lists the "workspaces" collection of the enterprise store keyed by organization.getId(). The
     * id is read inside flatMap at subscription, so it reflects the Organization as it is at that
     * moment. The String overload below makes the same call with a raw id.
     */
    public static Single<List<Workspace>> getEnterpriseOrgFolders(Organization organization, ZTeamDriveAPIConnector docsConnector) {
        return Single.just(organization).flatMap(new Function<Organization, SingleSource<List<Workspace>>>() {
            @Override
            public SingleSource<List<Workspace>> apply(Organization organization) throws Exception {
                ZTeamDriveAPIConnector teamConnector = docsConnector;
                return Single.just((List<Workspace>) teamConnector.getEnterpriseStore(organization.getId()).findAll("workspaces").response);
            }
        });
    }
    /**
     * Same workspace listing as the Organization overload, for callers that hold only the
     * organization id. A null id throws from Single.just at once.
     */
    public static Single<List<Workspace>> getEnterpriseOrgFolders(String orgID, ZTeamDriveAPIConnector docsConnector) {
        return Single.just(orgID).flatMap(new Function<String, SingleSource<? extends List<Workspace>>>() {
            @Override
            public SingleSource<? extends List<Workspace>> apply(String orgID) throws Exception {
                return Single.just((List<Workspace>) docsConnector.getEnterpriseStore(orgID).findAll("workspaces").response);
            }
        });
    }


    /**
     * Unlike every other method here, getUser() is called as soon as this method runs and not at
     * subscription, so the Single carries whatever user the connector holds at that moment, and no
     * work is deferred to a scheduler. A null user makes Single.just throw a NullPointerException
     * straight away.
     */
    public static Single<User> getLoggedInUser(ZTeamDriveAPIConnector docsConnector) {
        return Single.just(docsConnector.getUser());
    }

    /**
     * Reads the "privatespace" collection of the given user's store. The result is a list, so a
     * caller that wants one space must choose an element and handle an empty list.
     */
    public static Single<List<PrivateSpace>> getCurrentUserPrivateSpaceObject(User currentUser, ZTeamDriveAPIConnector docsConnector) {

        return Single.just(currentUser).flatMap(new Function<User, SingleSource<List<PrivateSpace>>>() {
            @Override
            public SingleSource<List<PrivateSpace>> apply(User currentUser) throws Exception {
                ZTeamDriveAPIConnector teamConnector = docsConnector;
                return Single.just((List<PrivateSpace>) teamConnector.getStore(currentUser).findAll("privatespace").response);
            }
        });
    }


    /**
     * Lists every user in the team store's "users" collection, with no offset, limit or filter.
     * getTeamUsers further down reads the same collection with paging and a status filter.
     */
    public static Single<List<User>> getEnterpriseTeamUsersListAPI(Team team, ZTeamDriveAPIConnector docsConnector) {

        return Single.just(team).flatMap(new Function<Team, SingleSource<? extends List<User>>>() {
            @Override
            public SingleSource<? extends List<User>> apply(Team team) throws Exception {
                return Single.just((List<User>) docsConnector.getStore(team).findAll("users").response);
            }
        });
    }

    /**
     * Makes the same unpaged "users" call as getEnterpriseTeamUsersListAPI, but on the
     * organization's store. getOrganizationUsers is the paged, status-filtered form of this call.
     */
    public static Single<List<User>> getOrganizationUsersListAPI(Organization organization, ZTeamDriveAPIConnector docsConnector, int requestId) {
        return Single.just(organization).flatMap(new Function<Organization, SingleSource<List<User>>>() {
            @Override
            public SingleSource<List<User>> apply(Organization organization) throws Exception {
                ZTeamDriveAPIConnector teamConnector = docsConnector;
                return Single.just((List<User>) teamConnector.getStore(organization).findAll("users").response);
            }
        });
    }

    /**
     * Fetches the organization's "currentuser" record and casts it to User. It makes the same
     * store call as getEnterpriseCurrentUser.
     */
    public static Single<User> getOrganizationCurrentUser(Organization organization, ZTeamDriveAPIConnector docsConnector) {
        return Single.just(organization).flatMap(new Function<Organization, SingleSource<User>>() {
            @Override
            public SingleSource<User> apply(Organization organization) throws Exception {
                ZTeamDriveAPIConnector teamConnector = docsConnector;
                return Single.just((User) teamConnector.getStore(organization).findOne("currentuser").response);
            }
        });
    }

    /**
     * Convenience overload that forwards everything to the five-argument form with type 0.
     */
    public static void getTeamAvailableUsers(Team team, IDocsApiResponseListener docsApiResponseListener, int requestId, ZTeamDriveAPIConnector docsConnector) { getTeamAvailableUsers(team, docsApiResponseListener, requestId, docsConnector, 0); }

    /**
     * Loads every team user on the IO scheduler and hands the list to RxJavaListSubscriber on the
     * main thread, together with the team, its id and the request id. team.getId() runs on the
     * caller's thread while the subscriber is being built, before any store call. A null team
     * throws earlier still, from Single.just.
     */
    public static void getTeamAvailableUsers(Team team, IDocsApiResponseListener docsApiResponseListener, int requestId, ZTeamDriveAPIConnector docsConnector, int type) {
        Single.just(team).flatMap(new Function<Team, SingleSource<List<Object>>>() {
            @Override
            public SingleSource<List<Object>> apply(Team team) throws Exception {
                return Single.just((List<Object>) docsConnector.getStore(team).findAll("users").response);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaListSubscriber(docsApiResponseListener, team, team.getId(), requestId));
    }

    /**
     * Reads the "resourceproperty" record through the file's own store and casts it.
     * getResourcePropertyList1 makes the same call but subscribes itself and reports through a
     * listener.
     */
    public static Single<ResourceProperty> getResourceProperty(Files file, ZTeamDriveAPIConnector docsConnector) {
        return Single.just(file).flatMap(new Function<Files, SingleSource<ResourceProperty>>() {
            @Override
            public SingleSource<ResourceProperty> apply(Files files) throws Exception {
                return Single.just((ResourceProperty) docsConnector.getStore(files).findOne("resourceproperty").response);
            }
        });
    }

    /**
     * Saves the file with its unread flag cleared and returns the saved Files. A null file gets a
     * null return value rather than a Single, so callers must test the result before they
     * subscribe or chain on it.
     */
    public static Single<Files> setFileRead(Files file, ZTeamDriveAPIConnector docsConnector){
        if (file == null){
            return null;
        }
        return Single.just(file).flatMap(new Function<Files, SingleSource<Files>>() {
            @Override
            public SingleSource<Files> apply(Files files) throws Exception {
                // A new Files that carries only the unread flag is saved under the original
                // resource id. The caller's object is not used for the save, so none of its other
                // field values are passed to save.
                Files unreadUpdate = new Files();
                unreadUpdate.setIsUnread(false);
                return Single.just(docsConnector.getFileStore().save(files.getResourceId(),unreadUpdate).response);
            }
        });
    }

    /**
     * Loads the team's "workspaces" collection on the IO scheduler and reports it on the main
     * thread. RxJavaListSubscriber receives the team and its id, and team.getId() is read on the
     * caller's thread when the subscriber is built.
     */
    public static void getWorkSpaceListListener(Team team, IDocsApiResponseListener docsApiResponseListener, int requestId, ZTeamDriveAPIConnector docsConnector) {
        Single.just(team).flatMap(new Function<Team, SingleSource<List<Object>>>() {
            @Override
            public SingleSource<List<Object>> apply(Team team) throws Exception {
                return Single.just((List<Object>) docsConnector.getStore(team).findAll("workspaces").response);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaListSubscriber(docsApiResponseListener, team, team.getId(), requestId));
    }

    /**
     * Lists the "files" collection of the file store keyed by parentID. The subscriber's object
     * argument is null here, so only parentID and the request id travel with the result.
     */
    public static void getFilesListFromParentID(String parentID, IDocsApiResponseListener docsApiResponseListener, int requestId, ZTeamDriveAPIConnector docsConnector) {
        Single.just(parentID).flatMap(new Function<String, SingleSource<List<Object>>>() {
            @Override
            public SingleSource<List<Object>> apply(String s) throws Exception {
                return Single.just((List<Object>) docsConnector.getFileStore(parentID).findAll("files").response);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaListSubscriber(docsApiResponseListener, null, parentID, requestId));
    }

    /**
     * Fetches one file by resource id and reports it through RxJavaObjectSubscriber on the main
     * thread. A null id returns before anything is built, so the listener is never called for it.
     * getWorkspaceObjectListener below has no such guard, and a null id there throws from
     * Single.just.
     */
    public static void getFileObjectListener(String resourceID, IDocsApiResponseListener docsApiResponseListener, int requestId, ZTeamDriveAPIConnector docsConnector) {

        if (resourceID == null) {
            return;
        }
        Single.just(resourceID).flatMap(new Function<String, SingleSource<Object>>() {
            @Override
            public SingleSource<Object> apply(String s) throws Exception {
                // find is given the captured resourceID and not the flatMap argument s. Both hold
                // the same value, because the chain starts from resourceID.
                return Single.just(docsConnector.getFileStore().find(resourceID).response);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObjectSubscriber(docsApiResponseListener, requestId));

    }




    /**
     * Fetches one workspace by id from the workspace store, running on IO and reporting on the
     * main thread.
     */
    public static void getWorkspaceObjectListener(String workspaceID, IDocsApiResponseListener docsApiResponseListener, int requestId, ZTeamDriveAPIConnector docsConnector) {

        Single.just(workspaceID).flatMap(new Function<String, SingleSource<Object>>() {
            @Override
            public SingleSource<Object> apply(String s) throws Exception {
                return Single.just(docsConnector.getWorkspaceStore().find(workspaceID).response);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObjectSubscriber(docsApiResponseListener, requestId));

    }

    /**
     * Loads a workspace by id and, before it is delivered, overwrites its parent id with the one
     * carried in the cross-product message. If find yields null, setParentId throws inside
     * flatMap, and the failure reaches the subscriber's error path instead of the caller.
     */
    public static void getWorkspaceFromWMS(PexCrossProductMessageResponse pexCrossProductMessageResponse, String workspaceID, IDocsApiResponseListener docsApiResponseListener, int requestId, ZTeamDriveAPIConnector docsConnector) {
        Single.just(workspaceID).flatMap(new Function<String, SingleSource<Object>>() {
            @Override
            public SingleSource<Object> apply(String s) throws Exception {
                Workspace res = docsConnector.getWorkspaceStore().find(workspaceID).response;
                res.setParentId(pexCrossProductMessageResponse.getpARENTID());
                return Single.just(res);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObjectSubscriber(docsApiResponseListener, requestId));

    }

    /**
     * Listener form of getResourceProperty: the same "resourceproperty" lookup on the file's
     * store, run on IO and reported on the main thread. getResourcePropertyList below reaches the
     * same record from a bare resource id through getFileStore(resourceID).
     */
    public static void getResourcePropertyList1(Files file, IDocsApiResponseListener docsApiResponseListener, int requestId, ZTeamDriveAPIConnector docsConnector) {
        Single.just(file).flatMap(new Function<Files, SingleSource<Object>>() {
            @Override
            public SingleSource<Object> apply(Files files) throws Exception {
                return Single.just(docsConnector.getStore(files).findOne("resourceproperty").response);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObjectSubscriber(docsApiResponseListener, requestId));
    }

    /**
     * Reads the "resourceproperty" record from the file store keyed by resourceID. Unlike
     * getFileObjectListener, a null id is not guarded against and throws from Single.just.
     */
    public static void getResourcePropertyList(String resourceID, IDocsApiResponseListener docsApiResponseListener, int requestId, ZTeamDriveAPIConnector docsConnector) {
        Single.just(resourceID).flatMap(new Function<String, SingleSource<Object>>() {
            @Override
            public SingleSource<Object> apply(String s) throws Exception {
                return Single.just(docsConnector.getFileStore(resourceID).findOne("resourceproperty").response);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObjectSubscriber(docsApiResponseListener, requestId));

    }


    /**
     * Saves the given Team through the team store and reports the response. The store receives
     * exactly the fields the caller set on the Team.
     */
    public static void switchTeam(Team team, IDocsApiResponseListener docsApiResponseListener, int requestId, ZTeamDriveAPIConnector docsConnector) {
        Single.just(team).flatMap(new Function<Team, SingleSource<Object>>() {
            @Override
            public SingleSource<Object> apply(Team team) throws Exception {
                return Single.just(docsConnector.getTeamStore().save(team).response);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObjectSubscriber(docsApiResponseListener, requestId));

    }

    /**
     * Saves the organization through the organization store under its own getId() and reports the
     * response on the main thread.
     */
    public static void switchOrganization(Organization organization, IDocsApiResponseListener docsApiResponseListener, int requestId, ZTeamDriveAPIConnector docsConnector) {
        Single.just(organization).flatMap(new Function<Organization, SingleSource<Object>>() {
            @Override
            public SingleSource<Object> apply(Organization organization) throws Exception {
                // This log runs on every call, on the IO thread and before the save. It reads the
                // name, the organization type and isLastViewed, so it assumes a non-null
                // organization, which Single.just has already ensured.
                Logger.INSTANCE.print("----Check DocsSdkApiFetch onDoTeamSwitch Exception:"+organization.name+":"+organization.getOrganizationType()+":"+organization.isLastViewed, getClass().getName(), 1);
                return Single.just(docsConnector.getOrganizationStore().save(organization.getId(),organization).response);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObjectSubscriber(docsApiResponseListener, requestId));

    }

    /**
     * Saves workspace changes under workSpaceID. A null id skips everything silently, with no
     * listener callback. A null workspaceObj with a non-null id still throws from Single.just. The
     * save is keyed by workSpaceID and not by any id inside workspaceObj, so the two must refer to
     * the same workspace.
     */
    public static void editWorkspaceInformation(String workSpaceID, Workspace workspaceObj, IDocsApiResponseListener docsApiResponseListener, int requestId, ZTeamDriveAPIConnector docsConnector) {

        if (workSpaceID != null) {
            Single.just(workspaceObj).flatMap(new Function<Workspace, Single<Workspace>>() {
                @Override
                public Single<Workspace> apply(Workspace workspace) throws Exception {
                    return Single.just(docsConnector.getWorkspaceStore().save(workSpaceID, workspace).response);
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxJavaObjectSubscriber(docsApiResponseListener, requestId));
        }
    }

    /**
     * Loads the "breadcrumbs" list through the file's own store, and does nothing for a null file.
     * The log line runs on the caller's thread before the chain is built, and the subscriber
     * receives the file and its resource id.
     */
    public static void getFileBreadCrumbsList(Files fileObj, IDocsApiResponseListener docsApiResponseListener, int requestId, ZTeamDriveAPIConnector docsConnector) {
        if (fileObj != null) {

            Logger.INSTANCE.print("-----Check DocsSdkApiFetch getFileBreadCrumbsList files Name:"+fileObj.name+":"+fileObj.getResourceId(), "", 1);

            Single.just(fileObj).flatMap(new Function<Files, SingleSource<? extends List<Object>>>() {
                @Override
                public SingleSource<? extends List<Object>> apply(Files files) throws Exception {
                    return Single.just((List<Object>) docsConnector.getStore(files).findAll("breadcrumbs").response);
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxJavaListSubscriber(docsApiResponseListener, fileObj, fileObj.getResourceId(), requestId));
        }
    }

    /**
     * String form of the breadcrumb lookup. It goes through getFileStore(resourceId) and passes a
     * null object to the subscriber. A null id returns with no callback.
     */
    public static void getFileBreadCrumbsList(String resourceId, IDocsApiResponseListener docsApiResponseListener, int requestId, ZTeamDriveAPIConnector docsConnector) {
        if (resourceId != null) {

            Logger.INSTANCE.print("-----Check DocsSdkApiFetch getFileBreadCrumbsList files Name::"+resourceId);

            Single.just(resourceId).flatMap(new Function<String, SingleSource<? extends List<Object>>>() {
                @Override
                public SingleSource<List<Object>> apply(String files) throws Exception {
                    return Single.just((List<Object>) docsConnector.getFileStore(resourceId).findAll("breadcrumbs").response);
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxJavaListSubscriber(docsApiResponseListener, null, resourceId, requestId));
        }
    }

    /**
     * Lists the "files" collection of a private space. The subscriber receives the space and
     * getPrivatespaceId(), which is read on the caller's thread.
     */
    public static void getPrivateFiles(PrivateSpace privateSpace, IDocsApiResponseListener docsApiResponseListener, int requestId, ZTeamDriveAPIConnector docsConnector) {
        Single.just(privateSpace).flatMap(new Function<PrivateSpace, SingleSource<List<Object>>>() {
            @Override
            public SingleSource<List<Object>> apply(PrivateSpace privateSpace1) throws Exception {
                return Single.just((List<Object>) docsConnector.getStore(privateSpace1).findAll("files").response);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaListSubscriber(docsApiResponseListener, privateSpace, privateSpace.getPrivatespaceId(), requestId));
    }

    /**
     * Same path as getPrivateFiles, but it reads the "incomingfiles" collection. The log inside
     * runs on the IO thread on every subscription.
     */
    public static void getPrivateSpaceSharedList(PrivateSpace privateSpace, IDocsApiResponseListener docsApiResponseListener, int requestId, ZTeamDriveAPIConnector docsConnector) {
        Single.just(privateSpace).flatMap(new Function<PrivateSpace, SingleSource<List<Object>>>() {
            @Override
            public SingleSource<List<Object>> apply(PrivateSpace privateSpace1) throws Exception {
                Logger.INSTANCE.print("-----Check PrivateFilesListFragment loadDataFromAPI TYPE_SHARED_WITH_ME_FILES_VIEW getPrivateSpaceSharedList()--------", getClass().getName(), 1);
                return Single.just((List<Object>) docsConnector.getStore(privateSpace1).findAll("incomingfiles").response);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaListSubscriber(docsApiResponseListener, privateSpace, privateSpace.getPrivatespaceId(), requestId));


    }

    /**
     * Creates the caller-built Files through the file store and reports the object the store
     * returns. Every field of the new entry comes from the caller.
     */
    public static void createNewSubFolder(Files fileObj, IDocsApiResponseListener docsApiResponseListener, int requestId, ZTeamDriveAPIConnector docsConnector) {
        Single.just(fileObj).flatMap(new Function<Files, Single<Files>>() {
            @Override
            public Single<Files> apply(Files file) throws Exception {
                return Single.just(docsConnector.getFileStore().create(file).response);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObjectSubscriber(docsApiResponseListener, requestId));
    }

    /**
     * Creates the caller-built Workspace through the workspace store and reports the created
     * object on the main thread.
     */
    public static void createNewWorkSpace(Workspace workspaceObj, IDocsApiResponseListener docsApiResponseListener, int requestId, ZTeamDriveAPIConnector docsConnector) {
        Single.just(workspaceObj).flatMap(new Function<Workspace, SingleSource<Workspace>>() {
            @Override
            public SingleSource<Workspace> apply(Workspace workspace) throws Exception {
                return Single.just(docsConnector.getWorkspaceStore().create(workspace).response);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObjectSubscriber(docsApiResponseListener, requestId));
    }

    /**
     * Creates every permission in the list with one createAll call. workspaceID plays no part in
     * the request; it is only handed to RxJavaListSubscriber, with a null object.
     * fileShareWithMultipleTeamMember makes the identical call and passes a null id.
     */
    public static void addUsersIntoTeamFolder(List<Permission> permissionList, String workspaceID, IDocsApiResponseListener docsApiResponseListener, int requestId, ZTeamDriveAPIConnector docsConnector) {
        Single.just(permissionList).flatMap(new Function<List<Permission>, SingleSource<List<Object>>>() {
            @Override
            public SingleSource<List<Object>> apply(List<Permission> permissions) throws Exception {
                return Single.just((List<Object>) docsConnector.getPermissionStore().createAll(permissions).response);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaListSubscriber(docsApiResponseListener, null, workspaceID, requestId));
    }

    /**
     * Reads one page of a workspace's "trashedfiles". offSet and limit are copied into a
     * QueryCriteria that is built inside flatMap. For example, a caller reading pages of 25 passes
     * offSet 0, then 25, then 50, with limit 25 each time. A null workspace is logged and returns
     * without calling the listener.
     */
    public static void getWorkspaceTrashListPaginationListener(Workspace workspace, IDocsApiResponseListener docsApiResponseListener, int requestId, int offSet, int limit, ZTeamDriveAPIConnector docsConnector) {

        if(workspace == null){

            Logger.INSTANCE.print("-----Check DocsSdkApiFetch getWorkspaceTrashListPaginationListener workspace NULL:"+offSet+":"+limit, "", 1);

            return;
        }

        Single.just(workspace).flatMap(new Function<Workspace, SingleSource<List<Object>>>() {
            @Override
            public SingleSource<List<Object>> apply(Workspace workspace1) throws Exception {
                QueryCriteria queryCriteria = new QueryCriteria();
                queryCriteria.setOffset(offSet);
                queryCriteria.setLimit(limit);


                Logger.INSTANCE.print("-----Check DocsSdkApiFetch getWorkspaceTrashListPaginationListener offset:"+offSet+":"+limit, "", 1);

                // workspace1 is the same object as workspace. Its store is resolved here on the IO
                // thread, while the subscriber's workspace id was read earlier on the caller's
                // thread.
                return Single.just((List<Object>) docsConnector.getStore(workspace1).findAll("trashedfiles", queryCriteria).response);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaListSubscriber(docsApiResponseListener, workspace, workspace.getWorkspaceId(), requestId ));

    }

    /**
     * Deletes a file by resource id. delete returns its result directly, not through .response,
     * and that Boolean goes to RxJavaBooleanSubscriber together with the file and its id.
     * getResourceId() is read twice: on the caller's thread when the subscriber is built, and
     * again on the IO thread for the delete.
     */
    public static void DeleteFilesPermanently(Files file, IDocsApiResponseListener docsApiResponseListener, int requestId, ZTeamDriveAPIConnector docsConnector) {
        Single.just(file).flatMap(new Function<Files, SingleSource<Boolean>>() {
            @Override
            public SingleSource<Boolean> apply(Files files) throws Exception {
                return Single.just(docsConnector.getFileStore().delete(files.getResourceId()));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaBooleanSubscriber(docsApiResponseListener, file, file.getResourceId(), requestId));

    }

    /**
     * Creates all the given permissions in one createAll call and reports the resulting list.
     * Unlike addUsersIntoTeamFolder, both the object and the id given to the subscriber are null.
     */
    public static void fileShareWithMultipleTeamMember(List<Permission> permissionList, IDocsApiResponseListener docsApiResponseListener, int requestId, ZTeamDriveAPIConnector docsConnector) {
        Single.just(permissionList).flatMap(new Function<List<Permission>, SingleSource<List<Object>>>() {
            @Override
            public SingleSource<List<Object>> apply(List<Permission> permissions) throws Exception {
                return Single.just((List<Object>) docsConnector.getPermissionStore().createAll(permissions).response);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaListSubscriber(docsApiResponseListener, null, null, requestId));
    }

    /**
     * Lists the "permissions" collection through the file's own store. The String overload below
     * reaches the same collection through getFileStore(resourceID) and passes a null object to the
     * subscriber.
     */
    public static void getFilePermissionList(Files file, IDocsApiResponseListener docsApiResponseListener, int requestId, ZTeamDriveAPIConnector docsConnector) {
        Single.just(file).flatMap(new Function<Files, SingleSource<? extends List<Object>>>() {
            @Override
            public SingleSource<List<Object>> apply(Files files) throws Exception {
                return Single.just((List<Object>) docsConnector.getStore(files).findAll("permissions").response);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaListSubscriber(docsApiResponseListener, file, file.getResourceId(), requestId));
    }

    /**
     * Id-based form of getFilePermissionList. A null resourceID is not guarded against and throws
     * from Single.just.
     */
    public static void getFilePermissionList(String resourceID, IDocsApiResponseListener docsApiResponseListener, int requestId, ZTeamDriveAPIConnector docsConnector) {
        Single.just(resourceID).flatMap(new Function<String, SingleSource<? extends List<Object>>>() {
            @Override
            public SingleSource<List<Object>> apply(String fileObj) throws Exception {
                return Single.just((List<Object>) docsConnector.getFileStore(resourceID).findAll("permissions").response);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaListSubscriber(docsApiResponseListener, null, resourceID, requestId));
    }

    /**
     * Fetches a single permission by id. A null id returns with no listener call.
     */
    public static void getFilePermissionObject(String permissionID, IDocsApiResponseListener docsApiResponseListener, int requestId, ZTeamDriveAPIConnector docsConnector) {
        if (permissionID == null) {
            return;
        }
        Single.just(permissionID).flatMap(new Function<String, SingleSource<Object>>() {
            @Override
            public SingleSource<Object> apply(String s) throws Exception {
                return Single.just(docsConnector.getPermissionStore().find(permissionID).response);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObjectSubscriber(docsApiResponseListener, requestId));
    }

    /**
     * Saves the permission under its own getPermissionid(). teamFolderChangeUserRole makes the
     * same save but takes the id as a separate argument.
     */
    public static void shareWithTeamMemberRoleChange(Permission permission, IDocsApiResponseListener docsApiResponseListener, int requestId, ZTeamDriveAPIConnector docsConnector) {
        Single.just(permission).flatMap(new Function<Permission,Single<Object> >() {
            @Override
            public Single<Object> apply(Permission prms) throws Exception {
                return Single.just( docsConnector.getPermissionStore().save(prms.getPermissionid(), prms).response);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObjectSubscriber(docsApiResponseListener, requestId));
    }

    /**
     * Deletes the permission by its own id. The Boolean result and the permission's id go to
     * RxJavaBooleanSubscriber, and that id is read on the caller's thread when the subscriber is
     * built.
     */
    public static void removeUserFromTeamFolder(Permission permissionObj, IDocsApiResponseListener docsApiResponseListener, int requestId, ZTeamDriveAPIConnector docsConnector) {
        Single.just(permissionObj).flatMap(new Function<Permission, SingleSource<Boolean>>() {
            @Override
            public SingleSource<Boolean> apply(Permission permission) throws Exception {
                return Single.just(docsConnector.getPermissionStore().delete(permission.getPermissionid()));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaBooleanSubscriber(docsApiResponseListener, permissionObj, permissionObj.getPermissionid(), requestId));
    }

    /**
     * Lists a workspace's "permissions" through the workspace's own store. A null workspace is
     * logged and returns without calling the listener.
     */
    public static void getWorkspacePermission(Workspace workspace, IDocsApiResponseListener docsApiResponseListener, int requestId, ZTeamDriveAPIConnector docsConnector, int type) {

        if(workspace == null){

            Logger.INSTANCE.print("-----Check DocsSdkApiFetch getWorkspacePermission Workspace NULL------", "", 1);

            return;
        }

        Single.just(workspace).flatMap(new Function<Workspace, SingleSource<List<Object>>>() {
            @Override
            public SingleSource<List<Object>> apply(Workspace workspaceobj) throws Exception {
                return Single.just((List<Object>) docsConnector.getStore(workspaceobj).findAll("permissions").response);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaListSubscriber(docsApiResponseListener, workspace, workspace.getWorkspaceId(), requestId));
    }

    /**
     * Saves the caller's Files under its own resource id and reports the typed result.
     * deleteSingleFile makes the identical save call.
     */
    public static void saveFileObject(Files fileObj, IDocsApiResponseListener docsApiResponseListener, int requestId, ZTeamDriveAPIConnector docsConnector) {
        Single.just(fileObj).flatMap(new Function<Files, Single<Files>>() {
            @Override
            public Single<Files> apply(Files files) throws Exception {
                return Single.just(docsConnector.getFileStore().save(files.getResourceId(), files).response);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObjectSubscriber(docsApiResponseListener, requestId));
    }

    /**
     * Saves the workspace under workspacId and reports the result on the main thread. Without the
     * fallback below, a null response would make Single.just throw, and the listener would receive
     * an error instead of a workspace.
     */
    public static void joinOrLeaveWorkspace(Workspace workspace, String workspacId, IDocsApiResponseListener docsApiResponseListener, int requestId, ZTeamDriveAPIConnector docsConnector) {

        Single.just(workspace).flatMap((Function<Workspace, SingleSource<Object>>) workspace1 -> {

            // The save is keyed by the separate workspacId argument, not by an id read from
            // workspace1.
            Workspace ob = docsConnector.getWorkspaceStore().save(workspacId, workspace1).response;
            // Fall back to the submitted workspace when the server returns nothing
            return Single.just(ob != null ? ob : workspace1);

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObjectSubscriber(docsApiResponseListener, requestId));

    }

    /**
     * Lists the "teams" collection of the enterprise store keyed by organization.getId(). A null
     * organization returns silently. The subscriber receives the organization and its id.
     */
    public static void getEnterpriseTeamList(Organization organization, ZTeamDriveAPIConnector docsConnector, IDocsApiResponseListener docsApiResponseListener, int requestId) {
        if (organization == null) {
            return;
        }

        Single.just(organization).flatMap(new Function<Organization, SingleSource<List<Object>>>() {
            @Override
            public SingleSource<List<Object>> apply(Organization s) throws Exception {
                return Single.just((List<Object>) docsConnector.getEnterpriseStore(s.getId()).findAll("teams").response);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaListSubscriber(docsApiResponseListener, organization, organization.getId(), requestId));

    }

    /**
     * Id-based form of the enterprise team listing. A null id returns silently, and the
     * subscriber's object argument is null.
     */
    public static void getEnterpriseTeamList(String enterpriseOrganizationId, ZTeamDriveAPIConnector docsConnector, IDocsApiResponseListener docsApiResponseListener, int requestId) {
        if (enterpriseOrganizationId == null) {
            return;
        }

        Single.just(enterpriseOrganizationId).flatMap(new Function<String, SingleSource<List<Object>>>() {
            @Override
            public SingleSource<List<Object>> apply(String s) throws Exception {
                return Single.just((List<Object>) docsConnector.getEnterpriseStore(s).findAll("teams").response);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaListSubscriber(docsApiResponseListener, null, enterpriseOrganizationId, requestId));

    }

    /**
     * Returns the team list as a Single instead of subscribing. The chain starts from the
     * connector, so a null connector throws at once, but a null enterpriseOrganizationId is not
     * checked here. doOnError and doOnSuccess only write log lines at level 3. They neither change
     * the value nor swallow the error, so the caller's subscriber still receives any failure.
     */
    public static Single<List<Team>> getEnterpriseTeamList(ZTeamDriveAPIConnector docsConnector, String enterpriseOrganizationId) {
        return Single.just(docsConnector)
                .flatMap(new Function<ZTeamDriveAPIConnector, SingleSource<List<Team>>>()
                {
                    @Override
                    public SingleSource<List<Team>> apply(ZTeamDriveAPIConnector teamDriveAPIConnector) throws Exception {
                        return Single.just((List<Team>) teamDriveAPIConnector.getEnterpriseStore(enterpriseOrganizationId).findAll("teams").response);

                    }
                }).doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A SocketTimeoutException is distinguished only by its log text. Both
                        // branches log at the same level, and neither retries the request.
                        if (throwable instanceof SocketTimeoutException) {

                            Logger.INSTANCE.print("-----Check DocsSdkApiFetch getEnterpriseTeamList doOnError SocketTimeoutException:"+throwable,
                                    getClass().getName(),3);

                        } else {

                            Logger.INSTANCE.print("-----Check DocsSdkApiFetch getEnterpriseTeamList doOnError:"+throwable.toString(),
                                    getClass().getName(),3);
                        }
                    }
                }).doOnSuccess(new Consumer<List<Team>>() {
                    @Override
                    public void accept(List<Team> teams) throws Exception {
                        if (teams != null) {

                            Logger.INSTANCE.print("-----Check DocsSdkApiFetch getEnterpriseTeamList Size:"+teams.size(),
                                    getClass().getName(),3);

                        } else {

                            Logger.INSTANCE.print("-----Check DocsSdkApiFetch getEnterpriseTeamList NULL------",
                                    getClass().getName(),3);
                        }
                    }
                });
    }


    /**
     * Reads whatever collection name the caller passes in type, from the file's own store, using
     * the caller's QueryCriteria unchanged. Sorting and filtering are therefore whatever that
     * criteria object holds. The subscriber receives the file and its resource id.
     */
    public static void getSubFolderSortFilterList(Files file, QueryCriteria queryCriteria, IDocsApiResponseListener docsApiResponseListener, int requestId, String type, ZTeamDriveAPIConnector docsConnector) {
        Single.just(file).flatMap(new Function<Files, SingleSource<List<Object>>>() {
            @Override
            public SingleSource<List<Object>> apply(Files files) throws Exception {
                return Single.just((List<Object>) docsConnector.getStore(files).findAll(type, queryCriteria).response);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaListSubscriber(docsApiResponseListener, file, file.getResourceId(), requestId ));
    }

    /**
     * Reads the "favoritedfiles" collection of the user's store with the caller's criteria. The
     * criteria object itself is passed to the subscriber as the object argument, together with the
     * user's id.
     */
    public static void getFavouriteFileFilter(User currentUser, QueryCriteria queryCriteria, IDocsApiResponseListener docsApiResponseListener, int requestId, ZTeamDriveAPIConnector docsConnector) {
        Single.just(currentUser).flatMap(new Function<User, SingleSource<List<Object>>>() {
            @Override
            public SingleSource<List<Object>> apply(User user) throws Exception {
                return Single.just((List<Object>) docsConnector.getStore(user).findAll("favoritedfiles", queryCriteria).response);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaListSubscriber(docsApiResponseListener, queryCriteria, currentUser.getId(), requestId ));
    }

    /**
     * Sends the permission through the permission store's create call, not save, and reports the
     * response as an Object on the main thread.
     */
    public static void updatePermalinkSettings(Permission permissions, ZTeamDriveAPIConnector docsConnector,  IDocsApiResponseListener docsApiResponseListener, int requestId) {
        Single.just(permissions).flatMap(new Function<Permission, Single<Object>>() {
            @Override
            public Single<Object> apply(Permission permission) throws Exception {
                return Single.just((Object) docsConnector.getPermissionStore().create(permission).response);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObjectSubscriber(docsApiResponseListener, requestId));


    }

    /**
     * Deletes the permission by its id and passes the Boolean result, the permission and a null id
     * to RxJavaBooleanSubscriber.
     */
    public static void deletePermaLinkPermission(Permission permission, ZTeamDriveAPIConnector docsConnector, IDocsApiResponseListener docsApiResponseListener, int requestId ) throws Exception {
        Single.just(permission).flatMap(new Function<Permission, SingleSource<Boolean>>() {
            @Override
            public SingleSource<Boolean> apply(Permission permission) throws Exception {
                return Single.just(docsConnector.getPermissionStore().delete(permission.getPermissionid()));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaBooleanSubscriber(docsApiResponseListener, permission, null, requestId));

    }

    /**
     * Reads the "password" record from the links store keyed by the link's id. linkObj.linkId is
     * read on the caller's thread, so a null linkObj or a null linkId throws from this call before
     * anything is scheduled.
     */
    public static void getExternalLinkPassword(Link linkObj, ZTeamDriveAPIConnector docsConnector, IDocsApiResponseListener docsApiResponseListener, int requestId) throws Exception {
        Single.just(linkObj.linkId).flatMap(new Function<String, SingleSource<Object>>() {
            @Override
            public SingleSource<Object> apply(String linkId) throws Exception {
                return Single.just((Object) docsConnector.getLinksStore(linkId).findOne("password").response);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObjectSubscriber(docsApiResponseListener, requestId));
    }

    /**
     * Creates the Link through the links store and reports the created Link on the main thread.
     */
    public static void createExternalLink(Link linkObj, ZTeamDriveAPIConnector docsConnector, IDocsApiResponseListener docsApiResponseListener, int requestId) throws Exception {
        Single.just(linkObj).flatMap(new Function<Link, Single<Link>>() {
            @Override
            public Single<Link> apply(Link link) throws Exception {
                return Single.just(docsConnector.getLinksStore().create(link).response);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObjectSubscriber(docsApiResponseListener, requestId));
    }

    /**
     * Saves the Link through the links store. save receives only the Link, without the separate id
     * that the other save calls here pass.
     */
    public static void updateExternalLink(Link linkObj, ZTeamDriveAPIConnector docsConnector, IDocsApiResponseListener docsApiResponseListener, int requestId) throws Exception {
        Single.just(linkObj).flatMap(new Function<Link, Single<Link>>() {
            @Override
            public Single<Link> apply(Link link) throws Exception {
                return Single.just(docsConnector.getLinksStore().save(link).response);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObjectSubscriber(docsApiResponseListener, requestId));
    }

    /**
     * Deletes the link by linkId and passes the Boolean result, the link and a null id to
     * RxJavaBooleanSubscriber.
     */
    public static void deleteExternalLink(Link linkObj, ZTeamDriveAPIConnector docsConnector, IDocsApiResponseListener docsApiResponseListener, int requestId) throws Exception {
        Single.just(linkObj).flatMap(new Function<Link, SingleSource<Boolean>>() {
            @Override
            public SingleSource<Boolean> apply(Link link) throws Exception {
                return Single.just(docsConnector.getLinksStore().delete(link.linkId));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaBooleanSubscriber(docsApiResponseListener, linkObj, null, requestId));

    }

    /**
     * Deletes the permission held in fileSharedData. The subscriber's id argument calls
     * getPermission().getPermissionid() while the chain is being built, so a FileSharedData
     * without a permission throws a NullPointerException on the caller's thread before any request
     * is made.
     */
    public static void removeSharedUserFromFile(FileSharedData fileSharedData, IDocsApiResponseListener docsApiResponseListener, int requestId, ZTeamDriveAPIConnector docsConnector) {
        Single.just(fileSharedData).flatMap(new Function<FileSharedData, SingleSource<Boolean>>() {
            @Override
            public SingleSource<Boolean> apply(FileSharedData fileSharedData) throws Exception {
                return Single.just(docsConnector.getPermissionStore().delete(fileSharedData.getPermission().getPermissionid()));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaBooleanSubscriber(docsApiResponseListener, fileSharedData, fileSharedData.getPermission().getPermissionid(), requestId));
    }

    /**
     * Lists the "files" collection of the workspace store keyed by resourceId, filtered to one
     * actionId. The cross-product message is not part of the request; it goes to
     * RxJavaListSubscriber as the object, with a null id.
     */
    public static void getFilesForBatchSync(String resourceId, String actionId, PexCrossProductMessageResponse pexCrossProductResponse, IDocsApiResponseListener docsApiResponseListener, int requestId, ZTeamDriveAPIConnector docsConnector) {
        Single.just(resourceId).flatMap(new Function<String, SingleSource<List<Object>>>() {
            @Override
            public SingleSource<List<Object>> apply(String files) throws Exception {

                QueryCriteria queryCriteria = new QueryCriteria();
                // Filter names and values are parallel lists matched by position. Here the names
                // are ["actionId"] and the values [actionId], which makes exactly one filter.
                List<String> types = new ArrayList<>();
                List<String> values = new ArrayList<>();
                types.add("actionId");
                values.add(actionId);
                queryCriteria.setFilterType(types);
                queryCriteria.setFilterValue(values);

                Logger.INSTANCE.print("-----Check DocsSdkApiFetch getFilesForBatchSync resourceId:"+files+":"+actionId, "", 1);

                return Single.just((List<Object>) docsConnector.getWorkspaceStore(files).findAll("files",queryCriteria).response);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaListSubscriber(docsApiResponseListener, pexCrossProductResponse, null, requestId));
    }

    /**
     * Deletes the workspace by its id and passes the Boolean result, the workspace and its id to
     * RxJavaBooleanSubscriber.
     */
    public static void deleteWorkSpaceObject(Workspace workspace, IDocsApiResponseListener docsApiResponseListener, int requestId, ZTeamDriveAPIConnector docsConnector) {

        Single.just(workspace).flatMap(new Function<Workspace, SingleSource<Boolean>>() {
            @Override
            public SingleSource<Boolean> apply(Workspace workspace1) throws Exception {
                return Single.just(docsConnector.getWorkspaceStore().delete(workspace1.getWorkspaceId()));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaBooleanSubscriber(docsApiResponseListener, workspace, workspace.getWorkspaceId(), requestId));
    }

    /**
     * Saves the permission under the permissionId argument and not under prms.getPermissionid(),
     * so the id passed in decides which permission is changed.
     */
    public static void teamFolderChangeUserRole(Permission permission, String permissionId, IDocsApiResponseListener docsApiResponseListener, int requestId, ZTeamDriveAPIConnector docsConnector) {
        Single.just(permission).flatMap(new Function<Permission, Single<Object> >() {
            @Override
            public Single<Object> apply(Permission prms) throws Exception {
                return Single.just(docsConnector.getPermissionStore().save(permissionId,prms).response);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObjectSubscriber(docsApiResponseListener, requestId));
    }

    /**
     * Saves every file in one saveAll call, with whatever state the caller set on each Files.
     * workspace is used only for the subscriber's object and id. A null workspace therefore throws
     * on the caller's thread when getWorkspaceId() is called to build the subscriber.
     */
    public static void trashFilesList(Workspace workspace, List<Files> files, IDocsApiResponseListener docsApiResponseListener, int requestId, ZTeamDriveAPIConnector docsConnector) {
        Single.just(files).flatMap(new Function<List<Files>, SingleSource<List<Object>>>() {
            @Override
            public SingleSource<List<Object>> apply(List<Files> files) throws Exception {
                return Single.just((List<Object>) docsConnector.getFileStore().saveAll(files).response);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaListSubscriber(docsApiResponseListener, workspace, workspace.getWorkspaceId(), requestId));
    }

    /**
     * Fetches a settings object by id from the settings store and reports it on the main thread.
     */
    public static void getWorkspaceSettingsObject(String workspaceID, IDocsApiResponseListener docsApiResponseListener, int requestId, ZTeamDriveAPIConnector docsConnector) {

        Single.just(workspaceID).flatMap(new Function<String, SingleSource<Object>>() {
            @Override
            public SingleSource<Object> apply(String s) throws Exception {
                return Single.just(docsConnector.getSettingsStore().find(s).response);
            }
        })

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObjectSubscriber(docsApiResponseListener, requestId));

    }

    /**
     * Calls save and not delete: the caller's Files is saved under its own resource id, so the
     * result depends entirely on the fields the caller set. saveFileObject makes the same call.
     */
    public static void deleteSingleFile(Files file, IDocsApiResponseListener docsApiResponseListener, int requestId, ZTeamDriveAPIConnector docsConnector) {

        Single.just(file).flatMap(new Function<Files, Single<Object>>() {
            @Override
            public Single<Object> apply(Files files) throws Exception {
                return Single.just((Object) docsConnector.getFileStore().save(files.getResourceId(),files).response);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObjectSubscriber(docsApiResponseListener, requestId));

    }

    /**
     * Saves settingsObj under settingsId. Only settingsId passes through Single.just; settingsObj
     * is captured from the enclosing method, so a null settingsObj is not caught by Single.just's
     * null check.
     */
    public static void changeSettingsObject(String settingsId, Settings settingsObj, IDocsApiResponseListener docsApiResponseListener, int requestId, ZTeamDriveAPIConnector docsConnector) {
        Single.just(settingsId).flatMap(new Function<String, SingleSource<Object>>() {
            @Override
            public SingleSource<Object> apply(String s) throws Exception {
                return Single.just(docsConnector.getSettingsStore().save(s, settingsObj).response);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObjectSubscriber(docsApiResponseListener, requestId));
    }

    /**
     * Wraps the single file in a one-element list so it can go through saveAll, the same bulk path
     * that trashFilesList uses. The result comes back as a list, which goes to
     * RxJavaListSubscriber with the file and its id.
     */
    public static void draftedFileDeleteForEver(Files file, IDocsApiResponseListener docsApiResponseListener, int requestId, ZTeamDriveAPIConnector docsConnector) {
        Single.just(file).flatMap(new Function<Files, SingleSource<List<Object>>>() {
            @Override
            public SingleSource<List<Object>> apply(Files files) throws Exception {
                List<Files> filesList = new ArrayList<>();
                filesList.add(files);
                return Single.just((List<Object>) docsConnector.getFileStore().saveAll(filesList).response);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaListSubscriber(docsApiResponseListener, file, file.getResourceId(), requestId));
    }



    /**
     * Lists the team store's "groups" collection. The subscriber receives the team and its id.
     */
    public static void getTeamGroupsList(Team team, IDocsApiResponseListener docsApiResponseListener, int requestId, ZTeamDriveAPIConnector docsConnector) {

        Single.just(team).flatMap(new Function<Team, SingleSource<List<Object>>>() {
            @Override
            public SingleSource<List<Object>> apply(Team teamObj) throws Exception {

                return Single.just((List<Object>) docsConnector.getStore(teamObj).findAll("groups").response);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaListSubscriber(docsApiResponseListener, team, team.getId(), requestId));

    }

    /**
     * Adds members with one createAll call on the group-members store, using groupsMembersList.
     * The group is only the chain's starting value and subscriber context; it is not passed to the
     * store. group.getId() is read on the caller's thread.
     */
    public static void addGroupsMembersList(Groups group, List<GroupMembers> groupsMembersList, IDocsApiResponseListener docsApiResponseListener, int requestId, ZTeamDriveAPIConnector docsConnector) {


        Single.just(group).flatMap(new Function<Groups, SingleSource<List<Object>>>() {
            @Override
            public SingleSource<List<Object>> apply(Groups groups) throws Exception {
                return Single.just((List<Object>) docsConnector.getGroupMembersStore().createAll(groupsMembersList).response);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaListSubscriber(docsApiResponseListener, group, group.getId(), requestId));
    }

    /**
     * Reads the "license" record from the organization's own store and reports it as an Object.
     */
    public static void getEnterpriseLicense(Organization organization, IDocsApiResponseListener docsApiResponseListener, int requestId, ZTeamDriveAPIConnector docsConnector) {

        Single.just(organization).flatMap(new Function<Organization, SingleSource<Object>>() {
            @Override
            public SingleSource<Object> apply(Organization organization1) throws Exception {
                return Single.just((Object) docsConnector.getStore(organization1).findOne("license").response);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObjectSubscriber(docsApiResponseListener, requestId));
    }

    /**
     * The team argument is a team id string. It keys getTeamStore(s) for the "license" lookup.
     */
    public static void getCurrentTeamLicense(String team, IDocsApiResponseListener docsApiResponseListener, int requestId, ZTeamDriveAPIConnector docsConnector) {

        Single.just(team).flatMap(new Function<String, SingleSource<Object>>() {
            @Override
            public SingleSource<Object> apply(String s) throws Exception {
                return Single.just((Object) docsConnector.getTeamStore(s).findOne("license").response);
            }
        })

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObjectSubscriber(docsApiResponseListener, requestId));
    }

    /**
     * Reads the "license" record from the organization store keyed by the id string.
     */
    public static void getOrganizationLicense(String organization, IDocsApiResponseListener docsApiResponseListener, int requestId, ZTeamDriveAPIConnector docsConnector) {

        Single.just(organization).flatMap(new Function<String, SingleSource<Object>>() {
            @Override
            public SingleSource<Object> apply(String organizationId) throws Exception {
                return Single.just((Object) docsConnector.getOrganizationStore(organizationId).findOne("license").response);
            }
        })

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObjectSubscriber(docsApiResponseListener, requestId));
    }

    /**
     * Returns the team's licence as a Single. team.getId() is read at subscription, inside
     * flatMap, and keys getTeamStore.
     */
    public static Single<License> getTeamLicense(Team team, ZTeamDriveAPIConnector connector){
        return Single.just(team).flatMap(new Function<Team, SingleSource<? extends License>>() {
            @Override
            public SingleSource<? extends License> apply(Team team) throws Exception {
                return Single.just((License) connector.getTeamStore(team.getId()).findOne("license").response);
            }
        });
    }

    /**
     * Fetches a team by id from the team store and reports it on the main thread.
     */
    public static void getTeamObjectFromID(String teamId, IDocsApiResponseListener docsApiResponseListener, int requestId, ZTeamDriveAPIConnector docsConnector) {
        Single.just(teamId).flatMap(new Function<String, SingleSource<Object>>() {
            @Override
            public SingleSource<Object> apply(String tId) throws Exception {
                return Single.just(docsConnector.getTeamStore().find(tId).response);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObjectSubscriber(docsApiResponseListener, requestId));
    }

    /**
     * A null or empty device id returns with no listener call. Otherwise the device is fetched by
     * id and reported through RxJavaObjectSubscriber.
     */
    public static void getDeviceObject(String deviceId, IDocsApiResponseListener docsApiResponseListener, int requestId, ZTeamDriveAPIConnector docsConnector) {

        if (deviceId == null) {
            return;
        }
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }

        Single.just(deviceId).flatMap(new Function<String, SingleSource<Object>>() {
            @Override
            public SingleSource<Object> apply(String devId) throws Exception {
                return Single.just(docsConnector.getDevicesStore().find(devId).response);
            }
        }).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObjectSubscriber(docsApiResponseListener, requestId));

    }

    /**
     * Searches an organization's users with the URL-encoded search text, two filters, offset and
     * limit. For example, roleID 3 and a status s give the filter names ["member_type", "status"]
     * and the values ["3", s]. The subscriber receives organizationID as its object and
     * searchString as its id.
     */
    public static void getOrgSearchedUserList(String organizationID, String searchString, int roleID, String status, int offSet, int limit, IDocsApiResponseListener docsApiResponseListener, int requestId, ZTeamDriveAPIConnector docsConnector) {


        Single.just(organizationID).flatMap((Function<String, SingleSource<? extends List<Object>>>) s -> {

                QueryCriteria queryCriteria = new QueryCriteria();
                queryCriteria.setSearchType(StringUtil.INSTANCE.encodeUrl(searchString));

                List<String> types = new ArrayList<>();
                List<String> values = new ArrayList<>();
                types.add("member_type");
                // String.valueOf turns the int role into decimal text, for example 3 into "3",
                // because the filter values are a list of strings.
                values.add(String.valueOf(roleID));
                types.add("status");
                values.add(status);
                queryCriteria.setOffset(offSet);
                queryCriteria.setLimit(limit);

                queryCriteria.setFilterType(types);
                queryCriteria.setFilterValue(values);
                return Single.just((List<Object>) docsConnector.getOrganizationStore(organizationID).findAll("users", queryCriteria).response);

            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxJavaListSubscriber(docsApiResponseListener, organizationID, searchString, requestId));


    }

    /**
     * Returns one page of organization users filtered by status only, with the filter names
     * ["status"] and the values [status]. offSet and limit go into the criteria unchanged, for
     * example offSet 0 and limit 50 for the first page of 50.
     */
    public static Single<List<User>> getOrganizationUsers(Organization organization, int offSet, int limit, String status, ZTeamDriveAPIConnector docsConnector) {
        return Single.just(organization).flatMap(new Function<Organization, SingleSource<List<User>>>() {
            @Override
            public SingleSource<List<User>> apply(Organization organization) throws Exception {

                QueryCriteria queryCriteria = new QueryCriteria();
                List<String> types = new ArrayList<>();
                List<String> values = new ArrayList<>();
                types.add("status");
                values.add(status);
                queryCriteria.setOffset(offSet);
                queryCriteria.setLimit(limit);

                queryCriteria.setFilterType(types);
                queryCriteria.setFilterValue(values);

                return Single.just((List<User>) docsConnector.getStore(organization).findAll("users", queryCriteria).response);
            }
        });
    }

    /**
     * Team version of getOrganizationUsers: the same status filter, offset and limit, applied to
     * the team store's "users" collection.
     */
    public static Single<List<User>> getTeamUsers(Team team, int offSet, int limit, String status, ZTeamDriveAPIConnector docsConnector, int type) {
        return Single.just(team).flatMap(new Function<Team, SingleSource<List<User>>>() {
            @Override
            public SingleSource<List<User>> apply(Team team) throws Exception {

                QueryCriteria queryCriteria = new QueryCriteria();
                List<String> filterType = new ArrayList<>();
                List<String> filterValue = new ArrayList<>();
                queryCriteria.setOffset(offSet);
                queryCriteria.setLimit(limit);
                filterType.add("status");
                filterValue.add(status);
                queryCriteria.setFilterType(filterType);
                queryCriteria.setFilterValue(filterValue);

                return Single.just((List<User>) docsConnector.getStore(team).findAll("users", queryCriteria).response);
            }
        });
    }

    /**
     * Returns one page of the organization's groups, with an optional search. Both filter lists
     * are set, but they are empty, so no filter values are added.
     */
    public static Single<List<Groups>> getOrganizationGroupsList(Organization organization, String searchValue, int offSet, int limit, ZTeamDriveAPIConnector docsConnector) {

        return Single.just(organization).flatMap(new Function<Organization, SingleSource<List<Groups>>>() {
            @Override
            public SingleSource<List<Groups>> apply(Organization organization) throws Exception {

                QueryCriteria queryCriteria = new QueryCriteria();
                ArrayList<String> filterType = new ArrayList<>();
                ArrayList<String> filterValue = new ArrayList<>();
                // The search type is set only for non-null, non-empty text. A blank search leaves
                // the criteria's search type unset, and encodeUrl is never called with null.
                if (searchValue != null && !searchValue.isEmpty()) {
                    queryCriteria.setSearchType(StringUtil.INSTANCE.encodeUrl(searchValue));
                }
                queryCriteria.setLimit(limit);
                queryCriteria.setOffset(offSet);
                queryCriteria.setFilterType(filterType);
                queryCriteria.setFilterValue(filterValue);

                return Single.just((List<Groups>) docsConnector.getStore(organization).findAll("groups", queryCriteria).response);
            }
        });
    }
}
