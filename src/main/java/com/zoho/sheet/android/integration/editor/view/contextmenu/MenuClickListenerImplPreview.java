/*
 * Supplies the click handlers behind a spreadsheet context menu: copy, share as image, show note,
 * open link and refresh pivot. They all act on the range, hyperlink and resource id set
 * beforehand. The copy, note, link and pivot handlers record a numeric code in
 * lastActionPerformed, and all but open link dismiss the context menu. Note and call-option
 * dialogs go to a bottom-sheet menu built in the constructor. Copying first checks a cell-count
 * limit. Sharing renders the selected cells to a bitmap, writes it as a PNG into the app cache
 * and, once storage permission is granted, sends it through a chooser. A clipboard listener
 * registered at construction marks a clip change within one second of the last recorded copy time
 * as a server clip copy, and it stays registered until removeListener is called.
 */
package com.zoho.sheet.android.integration.editor.view.contextmenu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import com.google.android.material.snackbar.Snackbar;
import androidx.core.content.FileProvider;
import android.view.View;
import android.widget.ImageView;

import com.zoho.sheet.android.integration.R;
import com.zoho.sheet.android.integration.editor.PermissionGrantedListenerPreview;
import com.zoho.sheet.android.integration.editor.model.ZSheetContainerPreview;
import com.zoho.sheet.android.integration.editor.model.selection.ActiveInfo.SelectionPropsPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.WorkbookPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.RangePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.SheetPreview;
import com.zoho.sheet.android.integration.editor.userAction.GridActionPreview;
import com.zoho.sheet.android.integration.editor.userAction.actionObject.CopyPreview;
import com.zoho.sheet.android.integration.editor.view.ViewControllerPreview;
import com.zoho.sheet.android.integration.utils.PopupWindowUtilPreview;
import com.zoho.sheet.android.integration.utils.ServerClipUtilPreview;
import com.zoho.sheet.android.integration.utils.ShareImageUtilPreview;
import com.zoho.sheet.android.integration.utils.SpreadsheetHolderPreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;
import com.zoho.sheet.android.integration.zscomponents.ZSFactoryPreview;
import com.zoho.sheet.android.integration.zscomponents.contextmenu.ContextMenu;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * setActiveRange must be called before copy, share as image or pivot refresh runs, because those
 * handlers read range directly.
 */
class MenuClickListenerImplPreview implements MenuClickListenerPreview {
    Activity activity;
    Context context;
    ViewControllerPreview viewControl;
    String rid;
    ClipboardManager clipboardManager ;

    RangePreview range;
    String hyperLink;

    /**
     * Kept only for callers through setActiveId and getActiveId.
     */
    Integer activeId;

    BottomSheetMenuPreview subMenu;

    /**
     * Closed by every handler except openLink once its action has started.
     */
    ContextMenu contextMenu;

    /*
     * This will notify last action performed to submenu dialogue
     * */
    int lastActionPerformed = -1;


    /**
     * The application context is used for cache files and the FileProvider URI, while the activity
     * is kept to start the share chooser. The constructor registers the clipboard listener, so
     * each instance must later call removeListener.
     */
    public MenuClickListenerImplPreview(Activity activity,ViewControllerPreview viewControl,String rid,ClipboardManager clipboardManager,View topAnchor,View bottomAnchor,ContextMenu contextMenu){
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.viewControl = viewControl;
        this.rid = rid;
        this.clipboardManager = clipboardManager;
        subMenu = new BottomSheetMenuPreview(viewControl,topAnchor,bottomAnchor,rid);
        this.contextMenu = contextMenu;
        registerListener();
    }

    private void registerListener(){
        clipboardManager.addPrimaryClipChangedListener(copyListener);
    }

    @Override
    public void setActiveRange(RangePreview range) {
        this.range = range;
    }

    @Override
    public RangePreview getActiveRange() {
        return range;
    }

    @Override
    public void setNote(String title,String content) {
        subMenu.setNote(title,content);
    }

    @Override
    public void setHyperlink(String hyperLink) {
        this.hyperLink = hyperLink;
    }

    @Override
    public View.OnClickListener copy() {
        return copy;
    }

    @Override
    public View.OnClickListener shareAsImage() {
        return shareAsImage;
    }

    @Override
    public View.OnClickListener showNote() {
        return showNote;
    }

    @Override
    public View.OnClickListener openLink() {
        return openLink;
    }

    @Override
    public View.OnClickListener refreshPivot() {
        return refreshPivot;
    }

    @Override
    public void setActiveSheetInfo(SheetPreview activeSheet, RangePreview activeRange) {
        subMenu.setSheetInfo(activeSheet,activeRange);
    }

    @Override
    public void showCallOptionsDialog() {
        subMenu.showCallOptionsDialog();
    }

    @Override
    public int getLastClickedMenuItem() {
        return lastActionPerformed;
    }

    @Override
    public void setLastClickedMenuItem(int lastActionPerformed) {
        this.lastActionPerformed = lastActionPerformed;
    }

    /**
     * Expects child views tagged "label" and "icon". A disabled icon gets alpha 97 of 255, about
     * 38 percent opacity, and an enabled one gets full opacity.
     */
    private void changeState(boolean enabled,View v){
        v.setEnabled(enabled);
        View tv = v.findViewWithTag("label");
        tv.setEnabled(enabled);
        ImageView iv = (ImageView) v.findViewWithTag("icon");
        iv.setImageAlpha(enabled?255:97);
    }


    @Override
    public void dismissCallOptionsDialog() {
        subMenu.dismissCallOptionsDialog();
    }

    View.OnClickListener copy = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            copyAction();
            contextMenu.dismiss();
        }
    };

    /**
     * Clears the drag and drop flags on the server clip singleton and sets action code 1. It then
     * builds a copy of the active range, or shows a snackbar when allowCopy rejects the cell
     * count. A missing workbook only prints a stack trace.
     */
    @Override
    public void copyAction() {
        ServerClipUtilPreview.getInstance().setDrag(false);
        ServerClipUtilPreview.getInstance().setDrop(false);
        lastActionPerformed = 1;
        try {
            WorkbookPreview workbook = ZSheetContainerPreview.getWorkbook(rid);
            SheetPreview activeSheet = workbook.getActiveSheet();
            // The CopyPreview instance is not stored, so any work it does happens inside its
            // constructor.
            if(allowCopy(range,activeSheet))
                new CopyPreview(clipboardManager,760, workbook.getResourceId(), workbook.getActiveSheetId(), range.getStartRow(), range.getStartCol(), range.getEndRow(), range.getEndCol(),activeSheet.getName());
            else {
                ZSFactoryPreview.getSnackbar(viewControl.getGridController().getSheetLayout(), R.string.copy_exceeds_cell_limit, 0, null, 0).show();
            }
        } catch (WorkbookPreview.NullException e) {
            e.printStackTrace();
        }
    }


    View.OnClickListener paste = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            contextMenu.dismiss();
        }
    };

    /**
     * Allows at most 1600 cells. A 40 by 40 selection (1600) passes, while 41 by 40 (1640) shows
     * the snackbar instead. A null bitmap skips sharing without a message, and the menu is
     * dismissed in every case.
     */
    View.OnClickListener shareAsImage = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if((range.getEndRow()-range.getStartRow() + 1)*(range.getEndCol()-range.getStartCol() + 1) <=1600 ){
                Bitmap selectedCellsBitmap = viewControl.getGridController().getCanvasCellView().getContentBitmap(range.getStartRow(),range.getEndRow(),range.getStartCol(),range.getEndCol());
                if(selectedCellsBitmap != null)
                    shareIt(selectedCellsBitmap);
            }else{
                final Snackbar    snackbar = ZSFactoryPreview.getSnackbar(viewControl.getGridController().getCanvasCellView(),R.string.limit_exceeds_for_share_as_image,Snackbar.LENGTH_SHORT,null,0);
                // Gives the short snackbar an action button that closes it early.
                snackbar.setAction(R.string.dismiss_label, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        snackbar.dismiss();
                    }
                });
                snackbar.show();
            }
            contextMenu.dismiss();
        }
    };



    /*show note related action*/
    View.OnClickListener showNote = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Code 6 tells the note submenu that the note action opened it.
            lastActionPerformed = 6;
            subMenu.showNoteDialog();
            contextMenu.dismiss();
        }
    };


    View.OnClickListener openLink = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Code 10. This handler passes the stored hyperlink to the assistor and, unlike the
            // others, leaves the context menu open.
            lastActionPerformed = 10;
            viewControl.getAssistorObj().traverseLink(hyperLink);
        }
    };


    View.OnClickListener refreshPivot = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Code 11. The pivot id is looked up from the active sheet id and the current range,
            // then a refresh is requested with the string "false" as the third argument.
            lastActionPerformed = 11;
            try {
                WorkbookPreview workbook = ZSheetContainerPreview.getWorkbook(rid);
                String pivotId = workbook.getPivotId(workbook.getActiveSheetId(),range);
                GridActionPreview.refreshPivot(viewControl, pivotId,"false",rid);
            } catch (WorkbookPreview.NullException e) {
                e.printStackTrace();
            }
            contextMenu.dismiss();
        }
    };


    private void shareIt(final Bitmap bitmap) {
        viewControl.requestStorageAccessPermission(new PermissionGrantedListenerPreview() {
            @Override
            public void onPermissionResult(int requestCode, boolean isGranted) {
                if(isGranted){
                    try {
                        File imagePath = storeImage(bitmap);
                        if (imagePath == null) {
                            return;
                        }
                        Uri screenshotUri = FileProvider.getUriForFile(context,
                                "com.zoho.sheet.android.provider",
                                imagePath
                        );

                        Intent sharingIntent = new Intent();
                        sharingIntent.setAction(Intent.ACTION_SEND);
                        sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                        sharingIntent.setType("image/*");
                        activity.startActivity(Intent.createChooser(sharingIntent, "Share via"));

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Creates the ZS folder in the cache directory if needed, and returns null only when that
     * folder cannot be made. The file itself is not created here. The name joins a
     * minute-resolution timestamp with the millisecond clock, so calls in different milliseconds
     * get distinct names.
     */
    private File getOutputMediaFile(){
        File mediaStorageDir = new File(context.getCacheDir() + File.separator
                + "ZS/");
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()){
            if (!mediaStorageDir.mkdirs()){
                return null;
            }
        }
        // Create a media file name
        String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmm").format(new Date());
        String mImageName="ZS_"+ timeStamp + System.currentTimeMillis()+".png";
        File mediaFile = new File(mediaStorageDir.getPath() + File.separator + mImageName);
        return mediaFile;
    }



    /**
     * Writes the bitmap as PNG; PNG is lossless, so the quality value 90 has no effect. It returns
     * null when no path is available or the stream cannot open. Otherwise it returns the file
     * whether or not compress reports success. The stream is closed in finally, and an IOException
     * from close propagates to shareIt.
     */
    private File storeImage(Bitmap image) throws IOException {
        File pictureFile = getOutputMediaFile();
        if (pictureFile == null) {
            ZSLoggerPreview.LOGD("Menuclicklistnere", "Error creating media file, check storage permissions: ");
            return null;
        }
        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(pictureFile);

            if (image.compress(Bitmap.CompressFormat.PNG, 90, fos)) {
                ZSLoggerPreview.LOGD("Menuclicklistnere","File : " + pictureFile.getAbsolutePath());
                ShareImageUtilPreview.getInstance();
            }
        } catch (FileNotFoundException e) {
            ZSLoggerPreview.LOGD("Menuclicklistnere","File not found: " + e.getMessage());
            return null;
        } finally {
            if (fos != null) {
                fos.close();
            }
        }
        return pictureFile;
    }

    /**
     * Rejects a range whose end row is above 65535 or whose end column is above 255, after showing
     * an alert. The row message takes precedence, so end row 70000 with end column 300 shows the
     * row limit error.
     */
    private boolean isPasteInRange(final RangePreview range) {
        if(range.getEndRow()>65535||range.getEndCol()>255) {
            final AlertDialog.Builder builder=new AlertDialog.Builder(viewControl.getGridController().getSheetDetails().getDocumentActivity());
            if(range.getEndRow()>65535){
                builder.setMessage(R.string.Error_Row_Limit_Exceed);
            }else{
                builder.setMessage(R.string.Error_Col_Limit_Exceed);
            }
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            final AlertDialog dialog=builder.create();
            dialog.show();
            // Width is adjusted after show because the dialog's window exists only once it is
            // shown.
            PopupWindowUtilPreview.setAlertWidth(dialog,viewControl.getGridController().getSheetDetails().getDocumentActivity());
            return false;
        }
        else{
            return true;
        }
    }

    /**
     * Resizes range in place, anchored at its start cell, and also returns it. When isBothLenSame
     * is true, each side becomes the larger of the selected count and the span plus one, rounded
     * down to a multiple of the selected count. For example, selectedRowCount 2 with getRowSpan 4
     * gives height 5, then 5 minus 5 % 2 = 4. Otherwise the size is exactly the selected counts.
     */
    private RangePreview trimRange(String rid, String sheetName, int selectedRowCount, int selectedColCount, RangePreview range, boolean isBothLenSame) {
        int height,width;
        try {
            WorkbookPreview workbook = ZSheetContainerPreview.getWorkbook(rid);
            if(workbook!=null) {
                SheetPreview sheet = workbook.getSheet(sheetName);
                if(isBothLenSame) {
                    if(selectedRowCount>(range.getRowSpan()+1))
                        height = selectedRowCount;
                    else
                        height = range.getRowSpan() + 1;

                    if(selectedColCount>(range.getColSpan()+1))
                        width = selectedColCount;
                    else
                        width = range.getColSpan()+1;

                    height = (int) (height-(height%selectedRowCount));
                    width = (int) (width-(width%selectedColCount));
                }else{
                    height = selectedRowCount;
                    width = selectedColCount;
                }
                range.setStartRow(range.getStartRow());
                range.setStartCol(range.getStartCol());
                range.setEndRow(range.getStartRow() + height - 1);
                range.setEndCol(range.getStartCol() + width - 1);
                // Registers the resized range as a selection, reusing the id and type of the
                // sheet's current active range.
                sheet.getActiveInfo().addSelection(range,((SelectionPropsPreview)sheet.getActiveInfo().getActiveRange().getProperty()).getId(),
                        ((SelectionPropsPreview)sheet.getActiveInfo().getActiveRange().getProperty()).getType());
            }
        } catch (WorkbookPreview.NullException e) {
            e.printStackTrace();
        }
        return range;
    }

    /**
     * A full column height of 65536 rows counts only the used rows, and a full row width of 256
     * columns counts only the used columns. For example, 3 whole columns with max used row 1000
     * give 3000 cells and are allowed, while a 300 by 300 block gives 90000 and is refused. A
     * full-sheet selection takes the first branch.
     */
    boolean allowCopy(RangePreview range,SheetPreview activeSheet){
        int maxRows = activeSheet.getMaxUsedRow();
        int maxCols = activeSheet.getMaxUsedCol();

        int selectedRows = range.getEndRow() - range.getStartRow()+1;
        int selectedCols = range.getEndCol() - range.getStartCol()+1 ;
        int cellCount;
        if(selectedRows == 65536) {/*whole columns selected*/
            cellCount = maxRows * selectedCols;
        }else if(selectedCols == 256) {/*whole rows selected*/
            cellCount = maxCols * selectedRows;
        }else {
            cellCount = selectedRows * selectedCols;
        }

        return cellCount <= 65536;
    }

    @Override
    public void setActiveId(Integer activeId) {
        this.activeId = activeId;
    }

    @Override
    public Integer getActiveId() {
        return activeId;
    }

    ClipboardManager.OnPrimaryClipChangedListener copyListener = new ClipboardManager.OnPrimaryClipChangedListener() {
        @Override
        public void onPrimaryClipChanged() {
            // The absolute difference means any clip change within 1000 ms of the recorded copy
            // time counts, whatever its order. Every other change, including copies from other
            // apps, clears the flag.
            if(Math.abs(System.currentTimeMillis()-SpreadsheetHolderPreview.getInstance().getLastCopiedTime()) < 1000)
                SpreadsheetHolderPreview.getInstance().setServerClipCopy(true);
            else
                SpreadsheetHolderPreview.getInstance().setServerClipCopy(false);
        }
    };

    @Override
    public void removeListener(){
        clipboardManager.removePrimaryClipChangedListener(copyListener);
    }
}
