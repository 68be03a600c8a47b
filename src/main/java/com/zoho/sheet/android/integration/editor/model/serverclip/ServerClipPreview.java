/*
 * Common contract for clip entries: identifiers of the source document, sheet and resource, a
 * timestamp, a language, an action code, a time-to-live with a derived timeout, and snackbar hooks
 * for offering a paste. isSheetOperation lets callers tell whole-sheet clips from range clips.
 */
package com.zoho.sheet.android.integration.editor.model.serverclip;

import com.zoho.sheet.android.integration.editor.model.workbook.WorkbookPreview;
import com.zoho.sheet.android.integration.editor.view.ViewControllerPreview;

public interface ServerClipPreview {
    int getAction();
    void setAction(int action);
    String getResourceId();
    void setResourceId(String resourceId);
    String getSheetName();
    void setSheetName(String sheetName);
    void setSheetId(String sheetId);
    String getSheetId();
    long getTimeStamp();
    void setTimeStamp(long timeStamp);
    String getDocId();
    void setDocId(String docId);
    String getDocName();
    void setDocName(String docName);
    String getLanguage();
    void setLanguage(String language);
    int getCopyClip_TimeToLive();
    void setCopyClip_TimeToLive(int copyClip_TimeToLive);
    String getRsid();
    void setRsid(String rsid);
    Long getTimeout();
    /**
     * Both implementations work out the timeout in milliseconds from the stored time-to-live, not
     * from this argument.
     */
    void setTimeout(long timeout);
    boolean isSheetOperation();
    void makeSnackbar(ViewControllerPreview viewController, String sheetName, WorkbookPreview workbookPreview, String resourceId);
    void setShouldDisplaySnackbar(boolean shouldDisplaySnackbar);
    boolean shouldDisplaySnackbar();
}
