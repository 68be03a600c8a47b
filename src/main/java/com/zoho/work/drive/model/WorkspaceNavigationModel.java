/*
 * Pairs an SDK Workspace with how it appears in a navigation list: an int image reference, an int
 * item type and a divider flag. The constructor sets all four, and each setter replaces one of
 * them without affecting the others.
 */
package com.zoho.work.drive.model;

import com.zoho.teamdrive.sdk.model.Workspace;

import java.io.Serializable;

public class WorkspaceNavigationModel implements Serializable {
    private int imageToSet;
    private int itemType;
    private boolean showDivider;
    /**
     * Keeps the reference it is given, and getWorkspaceObject returns that same reference,
     * including null if null was passed in.
     */
    private Workspace workspaceObject;

    public WorkspaceNavigationModel(int imageToSet, int itemType, boolean showDivider, Workspace workspaceObject) {
        this.imageToSet = imageToSet;
        this.itemType = itemType;
        this.showDivider = showDivider;
        this.workspaceObject = workspaceObject;
    }

    public int getImageToSet() {
        return imageToSet;
    }

    public void setImageToSet(int imageToSet) {
        this.imageToSet = imageToSet;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public boolean isShowDivider() {
        return showDivider;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    public Workspace getWorkspaceObject() {
        return workspaceObject;
    }

    public void setWorkspaceObject(Workspace workspaceObject) {
        this.workspaceObject = workspaceObject;
    }
}
