/*
 * Contract an editor activity uses to drive an editor: lifecycle, network and key callbacks, ways
 * to create, load or open a workbook, title updates, state saving and access to the view
 * controller.
 */
package com.zoho.sheet.android.integration.editor;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.zoho.sheet.android.integration.editor.model.workbook.WorkbookPreview;
import com.zoho.sheet.android.integration.editor.view.ViewControllerPreview;

public interface EditorPreview {
    void onNetworkConnected();

    void onNetworkDisconnected();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    boolean onBackPressed();

    /**
     * EditorImplPreview passes the second argument to its workbook loader as the source, for
     * example "NATIVE".
     */
    void load(String rid, String ticket, String serviceType);

    /**
     * EditorImplPreview treats this argument as the shared response text to load from.
     */
    void loadRemoteWorkbook(String adId);

    void open(WorkbookPreview workbook);

    void setScreenTitle(String title);

    void createNewDocument(String folderId, String fileName);

    boolean dispatchKeyEvent(KeyEvent keyEvent);

    ViewControllerPreview getViewController();

    void onRestoreInstanceState(Bundle savedInstanceState);

    void saveStateOnRotation(Bundle outstate);

}
