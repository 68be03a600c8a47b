/*
 * Feeds a RecyclerView with the Files shown on a move or copy screen. The caller passes a folder
 * listing to setListValue, which prunes it using the action type and the items given at
 * construction, copies what survives into the adapter's own list, and then tells the animation
 * listener whether to show the empty view or the list. addFileObject, addFileObjectToFirstPosition
 * and addFolderPaginationList all end in that same listener check, but clearListView does not. A
 * row tap hands the tapped item and its resource id to the navigation listener. A listener left
 * null is skipped, so set both before data arrives.
 */
package com.zoho.work.drive.adapters;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.work.drive.R;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.interfaces.IFolderNavigationListener;
import com.zoho.work.drive.interfaces.ILottieAnimationListener;
import com.zoho.work.drive.utils.DocsUtil;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.work.drive.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class MoveCopyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Used for string resources when binding rows; when non-null, an empty result waits 500 ms
     * before the listener check.
     */
    private Activity activity;

    /**
     * The rows actually shown. The adapter owns this list and only fills it by copying, so the
     * list passed to setListValue is not kept.
     */
    private List<Files> mFileList = new ArrayList<>();
    /**
     * Items given at construction. When non-null, setListValue removes its folders from each
     * listing and ignores originalFileObject.
     */
    private List<Files> mFileOriginalList;
    /**
     * Fallback for setListValue when mFileOriginalList is null: it is removed from a listing if it
     * is a folder present there.
     */
    private Files originalFileObject;
    private IFolderNavigationListener iFolderNavigationListener;
    private ILottieAnimationListener iLottieAnimationListener;
    /**
     * Selects the filter in setListValue: 1221, 1222 and 1223 each prune differently, and any
     * other value shows listings unfiltered.
     */
    private int mActionTypeCopy;


    public MoveCopyListAdapter(Activity activity,Files originalFileObject, List<Files> mFileOriginalList, int mActionTypeCopy) {
        this.activity = activity;
        this.mFileOriginalList = mFileOriginalList;
        this.originalFileObject = originalFileObject;
        this.mActionTypeCopy = mActionTypeCopy;
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MoveCopyListAdapter:"+this.mActionTypeCopy);
    }


    /**
     * To update the original file object
     */
    public void updateOriginalFileObject(Files originalFileObject) {
        // Takes effect only on the next setListValue call, and only when mFileOriginalList is
        // null; rows already on screen are not filtered again.
        this.originalFileObject = originalFileObject;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater viewInflater = LayoutInflater.from(parent.getContext());
        View view = viewInflater.inflate(R.layout.move_copy_list_view_child, parent, false);
        return new CopyMoveMenuHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder rvHolder, int i) {
        try {
            // Any failure from here on is caught by the outer catch and logged, and the row keeps
            // whatever text the recycled holder already showed.
            Files fileObject = mFileList.get(i);

            ((CopyMoveMenuHolder) rvHolder).moveCopyDocumentName.setText(fileObject.name);
            ((CopyMoveMenuHolder) rvHolder).moveCopyOwnerName.setText(String.format("%s%s",activity.getResources().getString(R.string.uploaded_by),fileObject.getCreatedBy()));

            // If the human-readable conversion of the modified time throws, DocsUtil.getFileDate
            // supplies the date text instead.
            try {
                ((CopyMoveMenuHolder) rvHolder).moveCopyTime.setText(TimeUtils.convertDateToHumanReadable(ZohoDocsApplication.getContext(), fileObject.getModifiedTimeInMillisecond()));
            } catch (Exception e) {
                ((CopyMoveMenuHolder) rvHolder).moveCopyTime.setText(DocsUtil.getFileDate(fileObject, 4005));
            }

        } catch (Exception e) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MoveCopyListAdapter onBindViewHolder Exception:" + e.toString());
        }

    }


    @Override
    public int getItemCount() {
        return mFileList.size();
    }


    public void setFolderNavigationListener(IFolderNavigationListener iFolderNavigationListener) {
        this.iFolderNavigationListener = iFolderNavigationListener;
    }


    public void setLottieAnimationListener(ILottieAnimationListener iLottieAnimationListener) {
        this.iLottieAnimationListener = iLottieAnimationListener;
    }

    /**
     * Prunes fileList in place, so the caller's list loses the removed items, and then makes it
     * the shown list. Removal uses List.remove(Object), so matching goes by equals and only the
     * first equal entry is removed. A null list is ignored and leaves the current rows untouched.
     */
    public void setListValue(List<Files> fileList) {
        if(fileList == null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MoveCopyListAdapter setListValue list NULL-------");
            return;
        }

        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MoveCopyListAdapter setListValue1:"+fileList.size());

        switch (mActionTypeCopy) {
            // A chosen folder is removed only when its canMove flag is explicitly false; a null
            // capabilities object or a null flag keeps it.
            case 1221: {
                if (mFileOriginalList != null) {
                    for (Files fileObject : mFileOriginalList) {
                        if (fileObject != null) {
                            if (fileObject.getIsFolder() != null && fileObject.getIsFolder()) {
                                if (fileObject.getCapabilities() != null && fileObject.getCapabilities().getCanMove() != null) {
                                    if (!fileObject.getCapabilities().getCanMove()) {
                                        fileList.remove(fileObject);
                                    }
                                }
                            }
                        }
                    }
                } else if (originalFileObject != null) {
                    if (fileList.contains(originalFileObject)) {
                        if (originalFileObject.getIsFolder() != null && originalFileObject.getIsFolder()) {
                            fileList.remove(originalFileObject);
                        }
                    }
                }

                // Loops over a copy because removing from fileList while iterating it would throw
                // ConcurrentModificationException. Folders whose canCreateFiles is explicitly
                // false are dropped; files, and folders with unknown capability, stay.
                List<Files> innerMoveCopy_fileList = new ArrayList<>(fileList);
                for (Files fileObject : innerMoveCopy_fileList) {
                    if (fileObject != null) {
                        if (fileObject.getIsFolder() != null && fileObject.getIsFolder()) {
                            if (fileObject.getCapabilities() != null && fileObject.getCapabilities().getCanCreateFiles() != null) {
                                if (!fileObject.getCapabilities().getCanCreateFiles()) {
                                    fileList.remove(fileObject);
                                }
                            }
                        }
                    }
                }
            }
            break;
            // Unlike 1221, every chosen folder is removed whatever its capabilities. For example,
            // chosen items A (a folder) and B (a file) in a listing of A, B, C leave B, C before
            // the canCreateFiles pass.
            case 1222: {
                if (mFileOriginalList != null) {
                    for (Files fileObject : mFileOriginalList) {
                        if (fileObject != null) {
                            if (fileObject.getIsFolder() != null && fileObject.getIsFolder()) {
                                fileList.remove(fileObject);
                            }
                        }
                    }
                } else if (originalFileObject != null) {
                    if (fileList.contains(originalFileObject)) {
                        if (originalFileObject.getIsFolder() != null && originalFileObject.getIsFolder()) {
                            fileList.remove(originalFileObject);
                        }
                    }
                }

                List<Files> innerCopy_fileList = new ArrayList<>(fileList);
                for (Files fileObject : innerCopy_fileList) {
                    if (fileObject != null) {
                        if (fileObject.getIsFolder() != null && fileObject.getIsFolder()) {
                            if (fileObject.getCapabilities() != null && fileObject.getCapabilities().getCanCreateFiles() != null) {
                                if (!fileObject.getCapabilities().getCanCreateFiles()) {
                                    fileList.remove(fileObject);
                                }
                            }
                        }
                    }
                }
            }
            break;
            // Any item, file or folder, is dropped when it has capabilities and canUploadFiles is
            // false; items without capabilities are kept.
            case 1223:{
                List<Files> work_drive_fileList = new ArrayList<>(fileList);
                for (Files fileObject : work_drive_fileList) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MoveCopyListAdapter WORK_DRIVE_SELECT_FOLDER:"+fileObject.name+" -----"+(fileObject.getCapabilities() != null ? fileObject.getCapabilities().getCanUploadFiles() : null));
                    if (fileObject.getCapabilities() != null){
                        if (!fileObject.getCapabilities().getCanUploadFiles()){
                            fileList.remove(fileObject);
                        }
                    }
                }
                break;
            }
        }

        mFileList.clear();
        mFileList.addAll(fileList);

        // With an activity and an empty result, the listener check is posted to the main looper
        // 500 ms later; in every other case it runs at once, before notifyDataSetChanged.
        if (activity != null) {
            if (mFileList.isEmpty()) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkLottieFiles();
                    }
                }, 500);
            } else {
                checkLottieFiles();
            }
        } else {
            checkLottieFiles();
        }
        notifyDataSetChanged();
    }


    /**
     * To check and manage the move (or) copy list size
     */
    private void checkLottieFiles() {
        // Reads mFileList when it runs, so a delayed call reflects any change made after it was
        // scheduled.
        if (iLottieAnimationListener != null) {
            if (mFileList.isEmpty()) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MoveCopyListAdapter checkLottieFiles1:"+mFileList.size());
                iLottieAnimationListener.onShowLottieNoFilesView(1,null);
            } else {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MoveCopyListAdapter checkLottieFiles2:"+mFileList.size());
                iLottieAnimationListener.onShowMoveCopyRecyclerView();
            }
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MoveCopyListAdapter checkLottieFiles Listener NULL------"+mFileList.size());
        }
    }


    /**
     * Prepends fileObject unless an equal item is already shown, then redraws every row. The
     * listener check runs even when nothing was added.
     */
    public void addFileObject(Files fileObject) {
        if(fileObject == null) {
            PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-------Check MoveCopyListAdapter addFileObject NULL Object-------");
            return;
        }

        if (!mFileList.contains(fileObject)) {
            PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-------Check MoveCopyListAdapter addFileObject:0:" + fileObject.name);
            mFileList.add(0, fileObject);
            notifyDataSetChanged();
        } else {
            PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-------Check MoveCopyListAdapter addFileObject NOT Found------");
        }

        checkLottieFiles();
    }

    /**
     * Works like addFileObject but notifies only position 0, so RecyclerView can animate the
     * single insert.
     */
    public void addFileObjectToFirstPosition(Files fileObject) {
        if(fileObject == null) {
            PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-------Check MoveCopyListAdapter addFileObjectToFirstPosition NULL Object-------");
            return;
        }

        if (!mFileList.contains(fileObject)) {
            PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-------Check MoveCopyListAdapter addFileObjectToFirstPosition:" + fileObject.name);
            mFileList.add(0, fileObject);
            notifyItemInserted(0);
        } else {
            PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-------Check MoveCopyListAdapter addFileObjectToFirstPosition NOT Found------");
        }

        checkLottieFiles();
    }

    
    /**
     * Empties the rows without calling checkLottieFiles, so the listener is not told that the list
     * is now empty.
     */
    public void clearListView() {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MoveCopyListAdapter clearListView-------");
        mFileList.clear();
        notifyDataSetChanged();
    }


    /**
     * Appends a page after the current items. The combined list goes through setListValue, so the
     * page is filtered by the action type and the whole list is refreshed. If the list
     * is empty, the page is dropped and nothing is notified.
     */
    public void addFolderPaginationList(List<Files> innerFileList) {
        if (innerFileList == null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MoveCopyListAdapter addFolderPaginationList NULL-------");
            return;
        }

        // start is only logged. Because setListValue filters the whole combined list, rows already
        // shown pass through the filter again.
        int start = mFileList.size();
        if (start > 0) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MoveCopyListAdapter addFolderPaginationList 1:" + start + ":" + mFileList.size()+":"+innerFileList.size());
            List<Files> combinedList = new ArrayList<>(mFileList);
            combinedList.addAll(innerFileList);
            setListValue(combinedList);
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MoveCopyListAdapter addFolderPaginationList 2:" + start + ":" + mFileList.size()+":"+innerFileList.size());
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MoveCopyListAdapter addFolderPaginationList 3:" + start + ":" + mFileList.size());
        }
    }

    /**
     * View holder for Move/Copy view--It holds the list data
     */
    private class CopyMoveMenuHolder extends RecyclerView.ViewHolder implements View.OnClickListener{


        private TextView moveCopyDocumentName;
        private TextView moveCopyTime;
        private TextView moveCopyOwnerName;

        private CopyMoveMenuHolder(View itemView) {
            super(itemView);

            moveCopyDocumentName = itemView.findViewById(R.id.move_copy_document_name);
            moveCopyTime = itemView.findViewById(R.id.move_copy_time);
            moveCopyOwnerName = itemView.findViewById(R.id.move_copy_owner_name);
            // The whole row is the tap target.
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
            if (iFolderNavigationListener != null) {
                // getLayoutPosition can be -1 or out of date after a change, so the item is read
                // only when the position lies within mFileList.
                if(getLayoutPosition() >= 0 && getLayoutPosition() < mFileList.size()){
                    iFolderNavigationListener.onSubFolderClicked(mFileList.get(getLayoutPosition()).getResourceId(),mFileList.get(getLayoutPosition()));
                }
            }
        }
    }
}
