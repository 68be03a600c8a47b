package com.zoho.work.drive.fragments;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.exception.SDKException;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.Team;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.work.drive.WMSsync.DocsWMSSyncManager;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.activities.MainActivity;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.api.InitialApiFetch;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.bottomsheets.fab.FabBottomSheet;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.database.loaders.TeamLoader;
import com.zoho.work.drive.database.loaders.WorkSpaceLoader;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IActivityAttachListener;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IDocsMultiSelectionMenuListener;
import com.zoho.work.drive.interfaces.IFilesViewPreferenceListener;
import com.zoho.work.drive.interfaces.IWDBottomSheetListener;
import com.zoho.work.drive.interfaces.IWorkSpaceObjectListener;
import com.zoho.work.drive.model.wms.crossproductmessages.PexCrossProductMessageResponse;
import com.zoho.work.drive.model.wms.crossproductmessages.UnreadResourceJSONS;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.utils.DocsRoleUtils;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.work.drive.view.HeaderTextView;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Fragment for the team edition main screen. It turns WMS cross-product messages into local
 * database writes, toolbar updates and unread-tab refreshes. SDK calls run on Schedulers.io() and
 * their results are delivered on the main thread.
 */
public class TeamEditionMainFragment extends BaseFragment implements
        View.OnClickListener, FabBottomSheet.IDocsFloatingActionsButton, IDocsMultiSelectionMenuListener,
        IDocsApiResponseListener, DocsWMSSyncManager.DocsWMSListener, IFilesViewPreferenceListener, IWorkSpaceObjectListener,
        IWDBottomSheetListener, IActivityAttachListener  {

    private HeaderTextView mToolbarTitle;
    private TextView mToolbarSubTitle;
    private MainActivity mMainActivity;
    /**
     * May be null. Every forward to the unread tab is skipped in that case, so the messages that
     * arrive then are not replayed.
     */
    private UnreadTabFragment unreadTabFragment;
    /**
     * While this is null, file read updates are still stored but never passed to the unread tab.
     */
    private String mWorkspaceID;

    /**
     * Only DELETE messages for the "workspace" resource group change state. The preferred-team
     * test comes before the enterprise test, so a message that matches both takes the leave path.
     * DELETE messages for other teams are only logged.
     */
    private void onDeleteWorkSpace(Workspace workSpaceObject, PexCrossProductMessageResponse response) {
        if(response.getoPERATION().equalsIgnoreCase("DELETE")) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check TeamEditionMainFragment"+ " OnUpdateUIListener PEX_DELETE:"+response.gettEAMID()+":"+response.getrESOURCEID());
            if(response.getoPERATION().equalsIgnoreCase("DELETE") && response.getrESOURCEGROUP().equalsIgnoreCase("workspace") && response.gettEAMID().equalsIgnoreCase(ZDocsPreference.instance.getPreferredTeamID())) {
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check TeamEditionMainFragment" + " OnUpdateUIListener PEX_DELETE 1:" + response.gettEAMID()+":"+response.getrESOURCEID());
                if(mMainActivity != null) {
                    // Leaving is posted to the UI thread when an activity is available. With no
                    // activity it runs on the calling thread.
                    mMainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onSuccessLeaveWorkspace(workSpaceObject,true);
                        }
                    });
                } else if(getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onSuccessLeaveWorkspace(workSpaceObject,true);
                        }
                    });
                } else {
                    onSuccessLeaveWorkspace(workSpaceObject,true);
                }
            } else if(response.getoPERATION().equalsIgnoreCase("DELETE") && response.getrESOURCEGROUP().equalsIgnoreCase("workspace") && ZDocsUserPreference.instance.getEnterpriseID() != null && response.getpARENTID().equalsIgnoreCase(ZDocsUserPreference.instance.getEnterpriseID())) {
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check TeamEditionMainFragment" + " OnUpdateUIListener PEX_DELETE 2:" + response.getpARENTID() + ":" + response.getrESOURCEID());
                // An enterprise-level delete removes the folder by resource id. The true flag
                // matches the one passed for the preferred-team delete above.
                WMSRemoveTeamFolderFromID(response.getrESOURCEID(), true);
            } else if(response.getoPERATION().equalsIgnoreCase("DELETE") && response.getrESOURCEGROUP().equalsIgnoreCase("workspace")) {
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check TeamEditionMainFragment" + " OnUpdateUIListener PEX_DELETE 3:" + response.gettEAMID()+":"+response.getrESOURCEID());
            } else {
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check TeamEditionMainFragment" + " OnUpdateUIListener PEX_DELETE 4----");
            }
        } else {
            // Any non-DELETE operation only renames the toolbar, and only for the preferred
            // workspace. In this branch setText runs on the calling thread, while the
            // getActivity() branch posts to the UI thread.
            if(mMainActivity != null) {
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check TeamEditionMainFragment" + " OnUpdateUIListener Workspace 1:" + workSpaceObject.name);
                if (workSpaceObject.getWorkspaceId().equals(ZDocsPreference.instance.getPreferredWorkSpaceID())) {
                    mToolbarTitle.setText(workSpaceObject.name);
                }
            } else if(getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Inside the Runnable, this.getClass() is the anonymous class, so the log
                        // tag differs from the outer calls.
                        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check TeamEditionMainFragment" + " OnUpdateUIListener Workspace 2:" + workSpaceObject.name);
                        if (workSpaceObject.getWorkspaceId().equals(ZDocsPreference.instance.getPreferredWorkSpaceID())) {
                            mToolbarTitle.setText(workSpaceObject.name);
                        }
                    }
                });
            } else {
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check TeamEditionMainFragment" + " OnUpdateUIListener Workspace 3:" + workSpaceObject.name);
            }

        }
    }

    /**
     * Needs a network connection and a non-empty unread list. Only the first entry's id is used,
     * and any further entries are ignored.
     */
    private void onWMSUnReadOperation(PexCrossProductMessageResponse pexMessage) {
        if(NetworkUtil.isOnline() && pexMessage.getUnreadResourceJSONS() != null && !pexMessage.getUnreadResourceJSONS().isEmpty() && ((UnreadResourceJSONS) pexMessage.getUnreadResourceJSONS().get(0)).getId() != null) {
            String mTeamFolderID = ((UnreadResourceJSONS) pexMessage.getUnreadResourceJSONS().get(0)).getId();
            if(mTeamFolderID != null) {
                ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                        Single.just(mTeamFolderID).flatMap(new Function<String, SingleSource<Workspace>>() {
                            @Override
                            public SingleSource<Workspace> apply(String id) throws Exception {
                                return Single.just(connector.getWorkspaceStore().find(id).response);
                            }
                        }).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new SingleObserver<Workspace>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        // Disposables go into BaseActivity's shared composite.
                                        // They are cleared along with it, not with this fragment.
                                        BaseActivity.compositeDisposable.add(d);
                                    }

                                    @Override
                                    public void onSuccess(Workspace workspace) {
                                        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check TeamEditionMainFragment"+" onWMSUnReadOperation TeamFolder Name:" + workspace.name+":"+workspace.getParentId());
                                        // The fetched workspace is stored locally before any UI
                                        // forwarding. It is stored even when the user is not part
                                        // of it.
                                        WorkSpaceLoader.insertOrUpdateWorkspaceObject(workspace);
                                        // Forwarded only when the user belongs to the folder and
                                        // it sits under the preferred team.
                                        if(workspace.getIsPartof() && ZDocsPreference.instance.getPreferredTeamID().equalsIgnoreCase(workspace.getParentId())) {
                                            onWorkSpaceObject(workspace,true);
                                        }
                                        // The unread tab is refreshed whether the fetch succeeds
                                        // or fails (see onError), so a failed lookup still updates
                                        // the tab.
                                        doRefreshUnreadTab(pexMessage, mTeamFolderID);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        if (e instanceof SDKException) {
                                            PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "-----Check TeamEditionMainFragment"+" onWMSUnReadOperation onError 1:" + ((SDKException) e).getTitle());
                                        } else {
                                            PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "-----Check TeamEditionMainFragment"+" onWMSUnReadOperation onError 2:" + e.toString());
                                        }
                                        doRefreshUnreadTab(pexMessage, mTeamFolderID);
                                    }

                                });
                    }
                });
            } else {
                PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "-----Check TeamEditionMainFragment"+" onWMSUnReadOperation TeamFolderID NULL-----");
            }
        } else {
            PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "-----Check TeamEditionMainFragment"+" onWMSUnReadOperation NULL-----");
        }
    }

    /**
     * Only a TRASH action triggers a manual unread refresh. A null message, a null action or an
     * unset unread tab makes this a no-op.
     */
    private void doRefreshUnreadTab(PexCrossProductMessageResponse pexMessage ,String fileID) {
        if(pexMessage == null) {
            return;
        }
        if(pexMessage.getActionName() != null) {
            if(pexMessage.getActionName().equalsIgnoreCase("TRASH") ) {
                if(unreadTabFragment != null) {
                    unreadTabFragment.manuallyRefreshUnreadAPI(pexMessage,fileID);
                }
            }
        }
    }

    /**
     * Acts only when online and when the message's team is the preferred team. Messages without a
     * team id are dropped.
     */
    private void onWMSReadOperation(PexCrossProductMessageResponse pexMessage) {
        if(NetworkUtil.isOnline() && pexMessage.gettEAMID() != null && pexMessage.gettEAMID().equalsIgnoreCase(ZDocsPreference.instance.getPreferredTeamID())) {
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                    if (pexMessage.getrESOURCEID() != null) {
                        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check TeamEditionMainFragment" + " onWMSReadOperation Load WS API:" + pexMessage.getrESOURCEID());
                        Single.just(pexMessage.getrESOURCEID()).flatMap(new Function<String, SingleSource<Files>>() {
                            @Override
                            public SingleSource<Files> apply(String id) throws Exception {
                                return Single.just(connector.getFileStore().find(id).response);
                            }
                        }).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new SingleObserver<Files>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        BaseActivity.compositeDisposable.add(d);
                                    }

                                    @Override
                                    public void onSuccess(Files files) {
                                        // When the server returns no user access time, the WMS
                                        // sent time is used. This way the stored copy always has
                                        // an access time if the message carried one.
                                        if(files.getUserAccessTimeInMillis() == null && pexMessage.getwMSSENTTIME() != null) {
                                            files.setUserAccessTime(pexMessage.getwMSSENTTIME());
                                        }
                                        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check TeamEditionMainFragment"+" onWMSReadOperation File Name:" + files.name + ":" + files.getLibraryId());
                                        FilesLoader.insertOrUpdateFilesObject(files);
                                        // Only files in the workspace currently shown
                                        // (mWorkspaceID) reach the unread tab. Other files are
                                        // only stored.
                                        if (mWorkspaceID != null && files.getLibraryId().equalsIgnoreCase(mWorkspaceID)) {
                                            if(unreadTabFragment != null) {
                                                unreadTabFragment.onWMSReadOperation(files);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        if (e instanceof SDKException) {
                                            PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "-----Check TeamEditionMainFragment"+" checkTeamFolderPermission onError 1:" + ((SDKException) e).getTitle());
                                        } else {
                                            PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "-----Check TeamEditionMainFragment"+" checkTeamFolderPermission onError 2:" + e.toString());
                                        }
                                    }

                                });
                    } else {
                        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check TeamEditionMainFragment" + " wmsUpdateCurrentTeamFolder Permission NULL-----");
                    }
                }
            });
        }
    }

    /**
     * Does nothing when the id is null or the device is offline.
     */
    private void checkTeamFolderPermission(String teamFolderID) {
        if(teamFolderID != null && NetworkUtil.isOnline()) {
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                    Single.just(teamFolderID).flatMap(new Function<String, SingleSource<Workspace>>() {
                        @Override
                        public SingleSource<Workspace> apply(String id) throws Exception {
                            return Single.just(connector.getWorkspaceStore().find(teamFolderID).response);
                        }
                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new SingleObserver<Workspace>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    BaseActivity.compositeDisposable.add(d);
                                }

                                @Override
                                public void onSuccess(Workspace workspace) {
                                    // A folder the user is no longer part of is removed locally
                                    // with the false flag. A folder they still belong to is passed
                                    // on with item type 54, the same type
                                    // wmsUpdateCurrentTeamFolder uses.
                                    if(!workspace.getIsPartof()) {
                                        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check TeamEditionMainFragment"+" checkTeamFolderPermission Name 1:" + workspace.name+":"+workspace.getWorkspaceId());
                                        WMSRemoveTeamFolderFromID(teamFolderID,false);
                                    } else if(workspace.getIsPartof()) {
                                        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check TeamEditionMainFragment"+" checkTeamFolderPermission Name 2:" + workspace.name+":"+workspace.getWorkspaceId());
                                        onCurrentTeamFolderObject(54,workspace);
                                    } else {
                                        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check TeamEditionMainFragment"+" checkTeamFolderPermission NULL--------");
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    if (e instanceof SDKException) {
                                        PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "-----Check TeamEditionMainFragment"+" checkTeamFolderPermission onError 1:" + ((SDKException) e).getTitle());
                                        // An SDKException also removes the folder locally. Other
                                        // throwables are only logged, and the folder is kept.
                                        WMSRemoveTeamFolderFromID(teamFolderID,false);
                                    } else {
                                        PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "-----Check TeamEditionMainFragment"+" checkTeamFolderPermission onError 2:" + e.toString());
                                    }
                                }

                            });
                }
            });
        }
    }

    /**
     * Needs mMainActivity to be set. Unlike onDeleteWorkSpace there is no getActivity() fallback.
     * The network state is not checked here.
     */
    private void wmsUpdateCurrentTeamFolder(PexCrossProductMessageResponse pexMessage) {
        if(pexMessage == null) {
            return;
        }
        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check TeamEditionMainFragment"+" wmsUpdateCurrentTeamFolder:"+pexMessage.getoPERATION());
        // The subtitle shows the role from the message's audit info right away. The workspace is
        // refetched afterwards through the listener, so the UI does not wait for the API.
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mToolbarSubTitle.setText(getTeamFolderRoleLocalization(DocsRoleUtils.getWorkSpaceUserRoles(getContext(),pexMessage.getaUDITINFO().getShareInfo().getRole().intValue())));
            }
        });
        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                if (pexMessage.getrESOURCEID() != null){
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check TeamEditionMainFragment"+" wmsUpdateCurrentTeamFolder Load WS API:" + pexMessage.getrESOURCEID());
                    // Item type 54 tells the listener which request this response belongs to.
                    DocsSdkApiFetch.getWorkspaceObjectListener(pexMessage.getrESOURCEID(), TeamEditionMainFragment.this, 54, connector);
                } else {
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check TeamEditionMainFragment"+" wmsUpdateCurrentTeamFolder Permission NULL-----");
                }
            }
        });
    }

    /**
     * A null team or workspace id is only logged and does not return early. The team check below
     * still stops a null team id.
     */
    private void onTeamFolderMemberWMSAction(String teamId,String workSpaceId) {
        if (teamId== null || workSpaceId == null) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check TeamEditionMainFragment"+" onTeamFolderMemberWMSAction WS NULL-------");
        }
        if ((teamId!=null) && teamId.equalsIgnoreCase(ZDocsPreference.instance.getPreferredTeamID())) {
            // Permissions are fetched only for workspaces already stored locally. Unknown ids are
            // logged and skipped.
            final Workspace teamWorkspaceObject = WorkSpaceLoader.getWorkspaceObject("workspace_id = ?", new String[]{workSpaceId});
            if(teamWorkspaceObject != null) {
                ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check TeamEditionMainFragment"+" onTeamFolderMemberWMSAction WS Name:" + teamWorkspaceObject.name);
                        // Item type 119 identifies this permission request in the listener
                        // callback.
                        DocsSdkApiFetch.getWorkspacePermission(teamWorkspaceObject,TeamEditionMainFragment.this,119, connector);
                    }
                });
            } else {
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check TeamEditionMainFragment"+" onTeamFolderMemberWMSAction WS NULL-------");
            }
        }
    }

    private void WMSReloadWorkspaceList(String teamID) {
        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                // The team is read from the local database inside the connector callback. If the
                // team is not stored, nothing is reloaded.
                Team teamObject = TeamLoader.getTeamObject("id = ?", new String[]{teamID});
                if(teamObject != null) {
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check TeamEditionMainFragment"+" WMSReloadWorkspaceList Team Name:" + teamObject.name);
                    // Reloads the whole workspace list for the team, not a single workspace.
                    InitialApiFetch.getWorkspaceList(teamObject, connector);
                } else {
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check TeamEditionMainFragment"+" WMSReloadWorkspaceList Team NULL-----");
                }
            }
        });
    }

    /**
     * Package-private, so other classes in this package can trigger a refresh. Needs a network
     * connection and a non-empty id. Otherwise it only logs.
     */
    void wmsUpdateWorkspaceObject(String workSpaceID, int itemType) {
        if (NetworkUtil.isOnline() && workSpaceID != null && !TextUtils.isEmpty(workSpaceID)) {
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check TeamEditionMainFragment"+" wmsUpdateWorkspaceObject:" + itemType+":"+workSpaceID);
                    // itemType is passed through unchanged, so the caller decides how the listener
                    // treats the response.
                    DocsSdkApiFetch.getWorkspaceObjectListener(workSpaceID, TeamEditionMainFragment.this, itemType, connector);
                }
            });
        } else {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check TeamEditionMainFragment"+" wmsUpdateWorkspaceObject ELSE-----");
        }
    }

}
