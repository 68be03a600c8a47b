/*
 * Holds a copied sheet's clip metadata and builds the snackbar that offers to paste it.
 * makeSnackbar shows the sheet name on the grid's canvas view. Its paste button either calls
 * pasteSheet directly or, when ServerClipUtilPreview reports a lock, asks through a confirmation
 * dialog whose answer sets the last argument. The dismiss button clears shouldDisplaySnackbar.
 * Unlike the range clip, setting the time-to-live leaves the timeout unchanged until setTimeout is
 * called.
 */
package com.zoho.sheet.android.integration.editor.model.serverclip.impl;

import android.content.DialogInterface;
import com.google.android.material.snackbar.Snackbar;
import android.view.View;
import android.widget.Button;

import com.zoho.sheet.android.integration.R;
import com.zoho.sheet.android.integration.editor.model.serverclip.SheetServerClipPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.WorkbookPreview;
import com.zoho.sheet.android.integration.editor.userAction.SheetActionPreview;
import com.zoho.sheet.android.integration.editor.view.ViewControllerPreview;
import com.zoho.sheet.android.integration.utils.ServerClipUtilPreview;
import com.zoho.sheet.android.integration.utils.SpreadsheetHolderPreview;
import com.zoho.sheet.android.integration.zscomponents.ZSFactoryPreview;
import com.zoho.sheet.android.integration.zscomponents.dialog.ConfirmationDialog;

public class SheetServerClipImplPreview implements SheetServerClipPreview {

    String rsid;
    String resourceId;
    String sheetId;
    String sheetName;
    long timeStamp;
    String docId;
    String docName;
    String language;
    int copyClip_TimeToLive;
    int action;
    String stc;
    long timeout;
    /**
     * Starts false; only setShouldDisplaySnackbar and the dismiss button change it.
     */
    boolean shouldDisplaySnackbar = false;

    @Override
    public String getStc() {
        return stc;
    }

    @Override
    public void setStc(String stc) {
        this.stc = stc;
    }

    public Long getTimeout() {
        return timeout;
    }

    /**
     * Reads the stored time-to-live, not its argument, so it must follow setCopyClip_TimeToLive; a
     * TTL of 30 gives 30000.
     */
    public void setTimeout(long timeoutValue) {
        this.timeout = copyClip_TimeToLive * 1000;
    }

    public String getRsid() {
        return rsid;
    }

    public void setRsid(String rsid) {
        this.rsid = rsid;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getSheetName() {
        return sheetName;
    }

    public void setSheetId(String sheetId) {
        this.sheetId = sheetId;
    }

    @Override
    public String getSheetId() {
        return sheetId;
    }

    public void setSheetName(String sheetName) {
        this.sheetName = sheetName;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public int getCopyClip_TimeToLive() {
        return copyClip_TimeToLive;
    }

    /**
     * Stores the value only; the timeout keeps its old value until setTimeout runs.
     */
    public void setCopyClip_TimeToLive(int copyClip_TimeToLive) {
        this.copyClip_TimeToLive = copyClip_TimeToLive;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    @Override
    public void makeSnackbar(ViewControllerPreview viewController, String sheetName, WorkbookPreview workbookPreview, String resourceId){
        // The message comes from the document activity's string resource with sheetName filled in,
        // and the snackbar is anchored to the grid's canvas cell view.
        final Snackbar mySnackbar=ZSFactoryPreview.getSnackbar(viewController.getGridController().getCanvasCellView(), viewController.getGridController().getSheetDetails().getDocumentActivity().getString(R.string.confirm_sheet_paste_msg, sheetName));
        View v = mySnackbar.getView();
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mySnackbar.dismiss();
            }
        };
        // Tapping the snackbar body outside the two buttons just dismisses it.
        v.setOnClickListener(listener);
        // The snackbar view must contain both ids; if one is missing, findViewById returns null
        // and the listener setup below throws.
        Button pasteBtn = (Button) v.findViewById(R.id.paste_copied_sheet);
        Button dismissBtn = (Button) v.findViewById(R.id.dismiss_snackbar);
        pasteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Under a lock the user confirms first. Yes passes "true" as the last pasteSheet
                // argument, and No passes "false", the same value the unlocked path uses.
                if (ServerClipUtilPreview.getInstance().isLocked()) {
                    ConfirmationDialog dialog = new ConfirmationDialog().setTitle(R.string.paste_sheet_label).setMessage(R.string.paste_in_lock_range_confirm_msg);
                    dialog.setPositiveActionLabel(R.string.yes);
                    dialog.setNegativeActionLabel(R.string.no);
                    dialog.setPositiveActionListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Sheet id and name come from the clip held by
                            // SpreadsheetHolderPreview, not from this object's fields; resourceId
                            // is the makeSnackbar argument.
                            new SheetActionPreview().pasteSheet(viewController, resourceId, SpreadsheetHolderPreview.getInstance().getClipObject().getSheetId(), SpreadsheetHolderPreview.getInstance().getClipObject().getSheetName(), "true");
                        }
                    });
                    dialog.setNegativeActionListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            new SheetActionPreview().pasteSheet(viewController, resourceId, SpreadsheetHolderPreview.getInstance().getClipObject().getSheetId(), SpreadsheetHolderPreview.getInstance().getClipObject().getSheetName(), "false");
                        }
                    });
                    dialog.show(viewController.getSupportFragmentManager(), "PASTE_SHEET");
                } else {
                    new SheetActionPreview().pasteSheet(viewController, resourceId, SpreadsheetHolderPreview.getInstance().getClipObject().getSheetId(), SpreadsheetHolderPreview.getInstance().getClipObject().getSheetName(), "false");
                }
                // Runs right after the dialog is shown, so the snackbar closes while the dialog
                // stays open; the display flag is not cleared on this path.
                mySnackbar.dismiss();
            }
        });
        dismissBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the flag first makes shouldDisplaySnackbar report false for later
                // checks.
                setShouldDisplaySnackbar(false);
                mySnackbar.dismiss();
            }
        });
        // Shown only after every listener is attached.
        mySnackbar.show();
    }

    public boolean shouldDisplaySnackbar(){
        return shouldDisplaySnackbar;
    }

    public void setShouldDisplaySnackbar(boolean shouldDisplaySnackbar){
        this.shouldDisplaySnackbar = shouldDisplaySnackbar;
    }

    /**
     * Always true, marking this clip as a whole-sheet copy.
     */
    public boolean isSheetOperation(){
        return true;
    }
}
