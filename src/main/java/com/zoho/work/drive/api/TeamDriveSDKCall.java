/*
 * Handles Team Drive SDK calls: it checks error messages for an invalid-token text and builds an
 * RxJava Single that loads a workspace's permission list. Tokens are checked by a plain substring
 * match, and only validatingOAuthToken acts on it, by re-creating the application's API connector.
 * The permission Single does its work on the io scheduler and delivers on the main thread, and
 * nothing runs until it is subscribed.
 */
package com.zoho.work.drive.api;

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.utils.PrintLogUtils;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class TeamDriveSDKCall {

    /**
     * The message must be non-null; a match on the invalid-token text rebuilds the API connector
     * through the application class.
     */
    public static void validatingOAuthToken(String errorString){
        if(errorString.contains("Invalid OAuth token.")){
            PrintLogUtils.getInstance().printLog(1,"", "-----Check TeamDriveSDKCall validatingOAuthToken INVALID_OAUTH:"+errorString);
            ZohoDocsApplication.getInstance();
            ZohoDocsApplication.reInitiateZDocsAPIConnector();
        }
    }

    /**
     * Returns false only when the message contains the invalid-token text; it does not change the
     * connector.
     */
    public static boolean isValidOAuthToken(String errorString){
        if(errorString.contains("Invalid OAuth token.")){
            PrintLogUtils.getInstance().printLog(1,"", "-----Check TeamDriveSDKCall validatingOAuthToken INVALID_OAUTH:"+errorString);
            return false;
        }
        return true;
    }

    /**
     * Returns null instead of a Single when the workspace is null, so callers must check before
     * subscribing.
     */
    public static Single<List<Object>> getWorkspacePermissionRx(final Workspace teamDriveWorkspace, IDocsApiResponseListener iDocsApiResponseListener, int callDuringAction, final ZTeamDriveAPIConnector zTeamDriveAPIConnector){
        if(teamDriveWorkspace == null) {
            PrintLogUtils.getInstance().printLog(1,"", "-----Check TeamDriveSDKCall getWorkspacePermission Workspace NULL------");
            return null;
        }

        PrintLogUtils.getInstance().printLog(1,"", "-----Check TeamDriveSDKCall getWorkspacePermission Workspace:"+teamDriveWorkspace.name);
        return Single.just(teamDriveWorkspace)
                .flatMap(new Function<Workspace, SingleSource<List<Object>>>() {
                    @Override
                    public SingleSource<List<Object>> apply(Workspace workspace) throws Exception {
                        // The blocking store query runs on an io thread because of subscribeOn. In
                        // RxJava 2 a null response makes Single.just throw, which fails the Single
                        // rather than emitting.
                        return Single.just(zTeamDriveAPIConnector.<List<Object>>getStore(workspace).findAll("permissions").response);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
