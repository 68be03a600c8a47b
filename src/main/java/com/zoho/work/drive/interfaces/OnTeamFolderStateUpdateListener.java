/*
 * Single argument-free callback signalling that a team folder state changed.
 */
package com.zoho.work.drive.interfaces;

public interface OnTeamFolderStateUpdateListener {
    void onStateUpdate();
}
