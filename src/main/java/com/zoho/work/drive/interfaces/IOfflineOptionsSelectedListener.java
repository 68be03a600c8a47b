/*
 * Callback that passes a list position and an untyped item for an offline sync or delete request.
 */
package com.zoho.work.drive.interfaces;

public interface IOfflineOptionsSelectedListener {
    void onSyncSelectedObject(int position,Object obj);
    void onDeleteSelectedObject(int position,Object obj);


}
