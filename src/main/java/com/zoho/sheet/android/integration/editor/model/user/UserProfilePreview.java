/*
 * Holds the per-resource collaborators of one user session: request and response managers, a
 * snapshot container, a sync-check timer and a transient action holder. The constructor builds all
 * of them with the resource id, and the getters hand out these shared instances. reset() resets
 * only the response manager. clearAllTimer() stops the timers of both the response manager and the
 * sync-check timer. resetSnapshotContainer() swaps in a fresh container.
 */
package com.zoho.sheet.android.integration.editor.model.user;

import com.zoho.sheet.android.integration.editor.model.client.SheetTransientActionHolderPreview;
import com.zoho.sheet.android.integration.editor.model.controller.request.RequestManagerPreview;
import com.zoho.sheet.android.integration.editor.model.controller.request.impl.RequestManagerImplPreview;
import com.zoho.sheet.android.integration.editor.model.controller.response.ResponseManagerPreview;
import com.zoho.sheet.android.integration.editor.model.controller.response.SyncCheckTimerImplPreview;
import com.zoho.sheet.android.integration.editor.model.snapshot.SnapshotContainerPreview;

public class UserProfilePreview {
    RequestManagerPreview requestManager;
    ResponseManagerPreview responseManager;
    SnapshotContainerPreview snapshotContainer;
    SyncCheckTimerImplPreview syncCheckTimerImpl;
    SheetTransientActionHolderPreview sheetTransientActionHolder;
    String resourceId;
    /**
     * Null until setUserZuid is called.
     */
    String zuid;

    public UserProfilePreview(String resourceId) {
        this.resourceId = resourceId;
        requestManager = new RequestManagerImplPreview();
        snapshotContainer = new SnapshotContainerPreview();
        responseManager = new ResponseManagerPreview(10 * 1000L, 5 * 1000L, 0L, resourceId);
        syncCheckTimerImpl = new SyncCheckTimerImplPreview(resourceId, 10 * 1000L, 30 * 1000L);
        sheetTransientActionHolder = new SheetTransientActionHolderPreview();
    }

    public SnapshotContainerPreview getSnapshotContainer() {
        return snapshotContainer;
    }

    public RequestManagerPreview getRequestManager() {
        return requestManager;
    }

    public ResponseManagerPreview getResponseManager() {
        return responseManager;
    }

    public void setUserZuid(String zuid) {
        this.zuid = zuid;
    }

    public String getUserZuid() {
        return zuid;
    }

    public SheetTransientActionHolderPreview getSheetTransientActionHolder() {
        return sheetTransientActionHolder;
    }

    public void reset() {
        responseManager.resetResponseManager();
    }

    public void clearAllTimer() {
        responseManager.clearTimers();
        syncCheckTimerImpl.clearTimers();
    }

    public void resetSnapshotContainer() {
        // Replaces the field, so a container obtained earlier from getSnapshotContainer keeps its
        // old state while later calls see the new empty one.
        snapshotContainer = new SnapshotContainerPreview();
    }

    public SyncCheckTimerImplPreview getSyncCheckTimerImpl() {
        return syncCheckTimerImpl;
    }
}
