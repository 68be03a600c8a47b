/*
 * Backs a RecyclerView of drive items for normal browsing and for externally shared links. One
 * list holds FileInfo rows, String section titles, UploadDetail rows for uploads in progress, and
 * a null placeholder that stands for the next page. Most mutators copy the current list, edit the
 * copy and pass it to submitList, and many of them go through setDocsFilesList, which 100 ms later
 * asks checkFileListSize whether to show the empty view or hide the refresh loader through
 * ILottieAnimationListener. Holders are created from the current view mode (4001 list, 4000 grid)
 * but bound by getCustomItemViewType, so binding the placeholder reports onQueryServer. Selection
 * is kept by adapter position, drives the avatar flip animation, and is turned into FileInfo lists
 * for bulk actions.
 */
package com.zoho.work.drive.adapters;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseBooleanArray;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants;
import com.zoho.teamdrive.sdk.util.ShareData;
import com.zoho.work.drive.R;
import com.zoho.work.drive.animation.DocsFlipAnimator;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.database.loaders.ShareDataLoader;
import com.zoho.work.drive.interfaces.IDocsListSelectionListener;
import com.zoho.work.drive.interfaces.ILottieAnimationListener;
import com.zoho.work.drive.interfaces.IMultiSelectionListener;
import com.zoho.work.drive.model.FilesObjectDiffUtil;
import com.zoho.work.drive.module.main.MainActivity;
import com.zoho.work.drive.module.upload.UploadDetail;
import com.zoho.work.drive.utils.DisplayUtils;
import com.zoho.work.drive.utils.FileInfoUtilsKt;
import com.zoho.work.drive.utils.General;
import com.zoho.work.drive.utils.GlideApp;
import com.zoho.work.drive.utils.ImageUtils;
import com.zoho.work.drive.utils.ImageUtilsKt;
import com.zoho.work.drive.utils.Logger;
import com.zoho.work.drive.utils.TimeUtils;
import com.zoho.work.drive.view.HeaderTextView;
import com.zoho.workdrive.webservice.data.model.FileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

public class ExternalShareListAdapter extends DiffListAdapter<Object, RecyclerView.ViewHolder> {
    /**
     * Used for resources, Glide requests and the navigation drawer; when the adapter is not in
     * external-share mode, the click handlers cast it to MainActivity.
     */
    private final Activity activity;
    /**
     * Screen kind that changes the binding: 39 shows last-opened times, 46 shows share details,
     * 205 uses offline images, 38 always shows the grid favourite icon, and 9981 gets no avatar
     * click listeners.
     */
    private final int mItemType;
    /**
     * Selected rows keyed by adapter position, not by item. An insert or removal that shifts rows
     * leaves these keys on whatever item now sits at that position. The bind code reads it to draw
     * the selected state, and the getSelected methods read it to build action lists.
     */
    private final SparseBooleanArray selectedItems;
    /**
     * Positions whose list avatar is shown flipped to the selected side. toggleSelection adds and
     * removes entries. clearSelections keeps them so that applyIconAnimation can flip each of
     * those rows back when it is rebound, and it deletes each entry as it does so.
     */
    private final SparseBooleanArray animationItemsIndex;
    /**
     * Set to true in onBindViewHolder when the loading placeholder row is bound, just before
     * onQueryServer is reported.
     */
    public boolean isApiRunning = false;
    /**
     * Filled only by getSelectedList and emptied only by clearSelections. Both view holders treat
     * a non-empty list as selection mode, where a tap toggles selection instead of opening the
     * item, so selection mode depends on getSelectedList having been called after selecting.
     */
    private final List<FileInfo> mSelectedList;
    private IDocsListSelectionListener mListSelectionListener;
    /**
     * True only when the constructor received non-null externalShareData. It sends list thumbnails
     * through the share-aware loader, can hide the list more button, and skips closing the
     * MainActivity drawer on clicks.
     */
    private boolean isFromExternalShare = false;
    /**
     * Set by clearSelections so that rows still recorded in animationItemsIndex play the reverse
     * flip on their next bind.
     */
    private boolean reverseAllAnimations = false;
    /**
     * Position passed to the last toggleSelection call, or -1 for none. applyIconAnimation plays
     * the flip only for this row and then resets it, so later rebinds of the same row draw the
     * static state.
     */
    private int currentSelectedIndex = -1;
    private IMultiSelectionListener mISelectionListener;
    private DocsFlipAnimator flipAnimator = null;
    private ILottieAnimationListener mLottieListener;
    private DocsUploadListener mDocsUploadListener;
    /**
     * 4001 selects list holders and 4000 selects grid holders in onCreateViewHolder. Any other
     * value makes every row inflate the loading layout.
     */
    private int viewMode;
    private boolean isSortByCreateTime;
    private String externalShareData;
    public boolean isSubFolderFiles;
    /**
     * Sent with thumbnail requests in external-share mode, and only when both strings are
     * non-empty.
     */
    private final String encryptedEmailId, eMailShareCookie;
    /**
     * Read when each ListViewHolder is constructed, so a change affects only holders created
     * afterwards.
     */
    public boolean isShowMoreButton;


    /**
     * Callbacks for upload rows, which are UploadDetail items in the list.
     */
    public interface DocsUploadListener {

        /**
         * Called when the more control of an upload row is tapped, before that row is removed from
         * the list.
         */
        void onCancelClick(UploadDetail uploadDetail);

        /**
         * Called by handleUploadError after the matching upload row has been removed.
         */
        void onFailedDueToImitExceed(UploadDetail uploadDetail);
    }

    /**
     * Takes the screen kind, sort flag and share details. A null externalShareData leaves the
     * adapter in normal mode, with the share fields unset.
     */
    public ExternalShareListAdapter(Activity activity, int mItemType, boolean isSortByCreateTime, String externalShareData, boolean isSubFolderFiles, String encryptedEmailId, String eMailShareCookie,boolean isShowMoreButton) {
        super(new FilesObjectDiffUtil(), activity);
        this.activity = activity;
        this.mItemType = mItemType;
        this.encryptedEmailId = encryptedEmailId;
        this.eMailShareCookie = eMailShareCookie;
        // externalShareData is stored only when present, so in normal mode it stays null and
        // isFromExternalShare stays false.
        if (externalShareData != null){
            isFromExternalShare = true;
            this.externalShareData = externalShareData;
        }
        selectedItems = new SparseBooleanArray();
        animationItemsIndex = new SparseBooleanArray();
        mSelectedList = new ArrayList<>();
        this.isSortByCreateTime = isSortByCreateTime;
        this.isSubFolderFiles = isSubFolderFiles;
        this.isShowMoreButton = isShowMoreButton;
    }

    /**
     * Needed for cancel and failure callbacks on upload rows. Without it, cancel still removes the
     * row but nobody is told.
     */
    public void setUploadListener(DocsUploadListener mDocsUploadListener){
        this.mDocsUploadListener = mDocsUploadListener;
    }

    /**
     * Only stores the flag. Rows pick it up the next time they are bound, because nothing is
     * notified here.
     */
    public void updateFileFiltering(boolean isSortByCreateTime) {
        this.isSortByCreateTime = isSortByCreateTime;
    }


    /**
     * Ignores position. An empty list gives 1; otherwise every row gets the current view mode, so
     * one holder kind (list or grid) serves files, titles, uploads and the placeholder alike, and
     * onBindViewHolder chooses how to fill it.
     */
    @Override
    public int getItemViewType(int position) {
        List<Object> object = getCurrentList();
        if(object.isEmpty()){
            return 1;
        }else {
            return getViewMode();
        }
    }

    // 1: loading row, 4002/4003: upload rows in list/grid mode, otherwise the current view mode
    private int getCustomItemViewType(int position) {
        Object objectValue = getFullCurrentList().get(position);
        // A row is a real row only when the list is non-empty, getItem is not null, and the item
        // is either not a FileInfo or a FileInfo whose name is set. The null pagination
        // placeholder, or a FileInfo with a null name, therefore maps to 1.
        if (!getFullCurrentList().isEmpty() && (!(getItem(position) instanceof FileInfo) || ((FileInfo) getItem(position)).getFileAttributes().getName() != null) && getItem(position) != null) {
            if (objectValue instanceof FileInfo) {
                return getViewMode();
            } else if (objectValue instanceof String) {
                return getViewMode();
            }
            // Any other non-null item, an UploadDetail in practice, maps to the upload type that
            // fits the current holder. In list mode 4001 it becomes 4002, and in every other mode
            // it becomes 4003.
            return (getViewMode() == 4001) ? 4002 : 4003;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        View v;
        // Only 4001 and 4000 inflate row layouts. The 1 returned for an empty list, and any other
        // mode, inflate the progress loader. Title and upload rows reuse the list and grid
        // holders, so binding must reset every view a previous item might have changed.
        switch (viewType) {
            case 4001:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_list_view_child, parent, false);
                vh = new ListViewHolder(v);
                break;
            case 4000:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_grid_view_layout, parent, false);
                vh = new ExternalShareListAdapter.GridViewHolder(v);
                break;
            default:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.docs_progress_loader, parent, false);
                vh = new ExternalShareListAdapter.LoadingItemViewHolder(v);
                break;

        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The binding type comes from the item, not from the holder. An upload in list mode
        // arrives as 4002 inside a ListViewHolder created for 4001, and the null placeholder
        // arrives as 1 inside a list or grid holder.
        int itemViewType = getCustomItemViewType(position);
        FileInfo fileInfo =null;
        // Titles, uploads and the placeholder leave fileInfo null, which routes titles to the
        // title branch inside case 4001 or 4000.
        if(getItem(position)instanceof FileInfo){
            fileInfo = (FileInfo) getItem(position);
        }else{
            fileInfo =null;
        }
        switch (itemViewType) {
            case 4001:
                if (fileInfo != null) {
                    FilesLoader.convertFilesObject(fileInfo);
                    ListViewHolder listViewHolder = (ListViewHolder) holder;
                    // Recycled holders may have shown a title or an upload, so the card, the
                    // icons, the more button and the time line are switched back on, and the
                    // upload-only views are hidden.
                    listViewHolder.listViewParent.setVisibility(View.VISIBLE);
                    listViewHolder.titleTv.setVisibility(View.GONE);
                    listViewHolder.fileDocumentTypeIcon.setVisibility(View.VISIBLE);
                    listViewHolder.listDocumentName.setBackground(null);
                    listViewHolder.listDocumentName.setText(fileInfo.getFileAttributes().getName());
                    listViewHolder.uploadProgressBar.setVisibility(View.GONE);
                    listViewHolder.waitingTv.setVisibility(View.GONE);
                    listViewHolder.multiSelectIcon.setVisibility(View.VISIBLE);
                    listViewHolder.listTimeTXT.setVisibility(View.VISIBLE);
                    listViewHolder.moreImageView.setImageResource(R.drawable.new_ic_more);
                    listViewHolder.moreImageView.setVisibility(View.VISIBLE);
                    // The recent screen (39) shows when the user last opened the item. Any
                    // exception while reading or formatting that time falls back to
                    // General.getFileDate, with code 4004 when sorting by creation time and 4005
                    // otherwise.
                    if (mItemType == 39) {
                        try {
                            Long convertedTime = fileInfo.getFileAttributes().getUserAccessTimeInMillisecond();
                            ((ListViewHolder) holder).listTimeTXT.setText(TimeUtils.INSTANCE.displayDateFormatFrom(convertedTime, activity));
                        } catch (Exception e) {
                            listViewHolder.listTimeTXT.setText(General.INSTANCE.getFileDate(fileInfo, isSortByCreateTime ? 4004 : 4005));
                        }
                    } else {
                        try {
                            // Other screens show the created or modified time to match the current
                            // sort, with the same fallback.
                            Long convertedTime = isSortByCreateTime ? fileInfo.getFileAttributes().getCreatedTimeInMillisecond() : fileInfo.getFileAttributes().getModifiedTimeInMillisecond();
                            ((ListViewHolder) holder).listTimeTXT.setText(TimeUtils.INSTANCE.displayDateFormatFrom(convertedTime, activity));
                        } catch (Exception e) {
                            listViewHolder.listTimeTXT.setText(General.INSTANCE.getFileDate(fileInfo, isSortByCreateTime ? 4004 : 4005));
                        }
                    }
                    // Owner line, first match wins: recent screen, then the top level of the
                    // shared screen (46 without isSubFolderFiles), then uploaded items, then items
                    // whose creator equals the last modifier, and otherwise modified-by.
                    if (mItemType == 39) {
                        listViewHolder.listOwnerNameTXT.setText(activity.getResources().getString(R.string.last_opened_by_you));
                        if (fileInfo.getFileAttributes().getFavorite()) {
                            listViewHolder.favouriteIcon.setVisibility(View.VISIBLE);
                        } else {
                            listViewHolder.favouriteIcon.setVisibility(View.GONE);
                        }
                    } else if (mItemType == 46 && !isSubFolderFiles) {
                        FileInfo shareDataInfo = fileInfo;
                        // The share record is looked up in local data by this item's resource id.
                        // When it is found, the line shows who shared it and the time line is
                        // replaced with the share time.
                        ShareData shareData = ShareDataLoader.getShareDataObject("share_file_id = ? ", new String[]{shareDataInfo.getResourceId()});
                        if (shareData != null) {
                            listViewHolder.listOwnerNameTXT.setText(String.format("%s%s",activity.getResources().getString(R.string.shared_by), shareData.getSharedBy()));
                            try {
                                // A shared time that cannot be converted to Long throws here, and
                                // the catch restores the file's own date.
                                Long convertedTime = Long.valueOf(shareData.getSharedTimeInMillis());
                                ((ListViewHolder) holder).listTimeTXT.setText(TimeUtils.INSTANCE.displayDateFormatFrom(convertedTime, activity));
                            } catch (Exception e) {
                                Logger.INSTANCE.print("----Check ExternalShareWorkDriveListAdapter Time Exception 1:" + e, getClass().getName(), 1);
                                listViewHolder.listTimeTXT.setText(General.INSTANCE.getFileDate(fileInfo, isSortByCreateTime ? 4004 : 4005));
                            }
                        } else {
                            // Without a share record, the owner line uses General.getFileDate with
                            // code 4002 after the shared-by label.
                            listViewHolder.listOwnerNameTXT.setText(String.format("%s%s",activity.getResources().getString(R.string.shared_by), General.INSTANCE.getFileDate(fileInfo, 4002)));
                        }
                    } else if (fileInfo.getFileAttributes().getServiceType() != null && fileInfo.getFileAttributes().getServiceType().equals("upload")) {
                        listViewHolder.listOwnerNameTXT.setText(String.format("%s%s",activity.getResources().getString(R.string.uploaded_by), General.INSTANCE.getFileDate(fileInfo, 4001)));
                    } else if (fileInfo.getFileAttributes().getCreatedBy().equals(fileInfo.getFileAttributes().getModifiedBy())) {
                        listViewHolder.listOwnerNameTXT.setText(String.format("%s%s",activity.getResources().getString(R.string.created_by), General.INSTANCE.getFileDate(fileInfo, 4001)));
                    } else {
                        listViewHolder.listOwnerNameTXT.setText(String.format("%s%s",activity.getResources().getString(R.string.modified_by), General.INSTANCE.getFileDate(fileInfo, 4001)));
                    }
                    // Offline-screen rows (205) load images from their downloaded copy. They skip
                    // the favourite and draft handling and do not get applyClickEvents, so their
                    // avatar container keeps whatever listeners it had.
                    if (mItemType == 205) {
                        setOfflineListImageResource(listViewHolder.mainListAvatarImageView, listViewHolder.fileDocumentTypeIcon, fileInfo);
                        ((ListViewHolder) holder).listDraftViewTXT.setVisibility(View.GONE);
                        ((ListViewHolder) holder).listOwnerNameTXT.setVisibility(View.VISIBLE);
                        applyIconAnimation(listViewHolder, position);
                    } else {
                        if (fileInfo.getFileAttributes().getFavorite()) {
                            listViewHolder.favouriteIcon.setVisibility(View.VISIBLE);
                        } else {
                            listViewHolder.favouriteIcon.setVisibility(View.GONE);
                        }
                        // Status 4 marks a draft: the draft label replaces the owner line, and the
                        // favourite icon is hidden even if it was set just above.
                        if (fileInfo.getFileAttributes().getStatus().intValue() == 4) {
                            ((ListViewHolder) holder).listDraftViewTXT.setVisibility(View.VISIBLE);
                            ((ListViewHolder) holder).favouriteIcon.setVisibility(View.GONE);
                            ((ListViewHolder) holder).listOwnerNameTXT.setVisibility(View.GONE);
                        } else {
                            ((ListViewHolder) holder).listDraftViewTXT.setVisibility(View.GONE);
                            ((ListViewHolder) holder).listOwnerNameTXT.setVisibility(View.VISIBLE);
                        }
                        // The image is set before the flip animation, and click listeners are
                        // attached last with this bind's position captured in them.
                        setListImageResource(listViewHolder.mainListAvatarImageView, listViewHolder.fileDocumentTypeIcon, fileInfo);
                        applyIconAnimation(listViewHolder, position);
                        applyClickEvents(listViewHolder, position);
                        listViewHolder.uploadProgressBar.setVisibility(View.GONE);
                    }
                    // Hidden first, so any offline status outside 4, 6, 7 and 8, or a null status,
                    // leaves no offline icon from a recycled row.
                    listViewHolder.offlineIcon.setVisibility(View.GONE);
                    if (fileInfo.getOfflineData() != null) {
                        if (fileInfo.getOfflineData().getOfflineStatus() != null) {
                            switch (fileInfo.getOfflineData().getOfflineStatus()) {
                                // Status 4 shows the static offline icon. It stops any spin left
                                // from a recycled row and rebuilds the owner line with the same
                                // rules as above, in case a sync status had replaced it.
                                case 4:
                                    listViewHolder.offlineIcon.setVisibility(View.VISIBLE);
                                    listViewHolder.offlineIcon.setImageResource(R.drawable.new_ic_offline_blue);
                                    listViewHolder.offlineIcon.clearAnimation();
                                    if (mItemType == 39) {
                                        listViewHolder.listOwnerNameTXT.setText(activity.getResources().getString(R.string.last_opened_by_you));
                                    } else if (mItemType == 46 && !isSubFolderFiles) {
                                        FileInfo shareDataInfo = fileInfo;
                                        ShareData shareData = ShareDataLoader.getShareDataObject("share_file_id = ? ", new String[]{shareDataInfo.getResourceId()});
                                        if (shareData != null) {
                                            listViewHolder.listOwnerNameTXT.setText(String.format("%s%s",activity.getResources().getString(R.string.shared_by), shareData.getSharedBy()));
                                            try {
                                                Long convertedTime = Long.valueOf(shareData.getSharedTimeInMillis());
                                                ((ListViewHolder) holder).listTimeTXT.setText(TimeUtils.INSTANCE.displayDateFormatFrom(convertedTime, activity));
                                            } catch (Exception e) {
                                                Logger.INSTANCE.print("----Check ExternalShareWorkDriveListAdapter Time Exception 1:" + e, getClass().getName(), 1);
                                                listViewHolder.listTimeTXT.setText(General.INSTANCE.getFileDate(fileInfo, isSortByCreateTime ? 4004 : 4005));
                                            }
                                        } else {
                                            listViewHolder.listOwnerNameTXT.setText(String.format("%s%s",activity.getResources().getString(R.string.shared_by), General.INSTANCE.getFileDate(fileInfo, 4002)));
                                        }
                                    } else if (fileInfo.getFileAttributes().getServiceType() != null && fileInfo.getFileAttributes().getServiceType().equals("upload")) {
                                        listViewHolder.listOwnerNameTXT.setText(String.format("%s%s",activity.getResources().getString(R.string.uploaded_by), General.INSTANCE.getFileDate(fileInfo, 4001)));
                                    } else if (fileInfo.getFileAttributes().getCreatedBy().equals(fileInfo.getFileAttributes().getModifiedBy())) {
                                        listViewHolder.listOwnerNameTXT.setText(String.format("%s%s",activity.getResources().getString(R.string.created_by), General.INSTANCE.getFileDate(fileInfo, 4001)));
                                    } else {
                                        listViewHolder.listOwnerNameTXT.setText(String.format("%s%s",activity.getResources().getString(R.string.modified_by), General.INSTANCE.getFileDate(fileInfo, 4001)));
                                    }
                                    break;
                                // Status 7 shows a sync icon spinning a full turn around its
                                // centre every 800 ms, without end. For a file with a known
                                // percentage, the owner line becomes that percentage plus a
                                // suffix; otherwise it becomes the loading text.
                                case 7:
                                    listViewHolder.offlineIcon.setVisibility(View.VISIBLE);
                                    listViewHolder.offlineIcon.setImageResource(R.drawable.ic_sync);
                                    if (!fileInfo.getFileAttributes().isFolder() && fileInfo.getOfflineData().getDownloadPercentage() != null) {
                                        listViewHolder.listOwnerNameTXT.setText(fileInfo.getOfflineData().getDownloadPercentage() + activity.getResources().getString(R.string.offline_download_percentage));
                                    } else {
                                        listViewHolder.listOwnerNameTXT.setText(activity.getResources().getString(R.string.simple_loader_txt));
                                    }
                                    RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                    rotate.setDuration(800);
                                    rotate.setRepeatCount(Animation.INFINITE);
                                    listViewHolder.offlineIcon.startAnimation(rotate);
                                    break;
                                // Status 8 shows the same spinning sync icon and progress text as
                                // status 7.
                                case 8:
                                    listViewHolder.listOwnerNameTXT.setText(activity.getResources().getString(R.string.offline_waiting_for_wifi));
                                    listViewHolder.offlineIcon.setVisibility(View.VISIBLE);
                                    listViewHolder.offlineIcon.setImageResource(R.drawable.ic_sync);
                                    if (!fileInfo.getFileAttributes().isFolder() && fileInfo.getOfflineData().getDownloadPercentage() != null) {
                                        listViewHolder.listOwnerNameTXT.setText(fileInfo.getOfflineData().getDownloadPercentage() + activity.getResources().getString(R.string.offline_download_percentage));
                                    } else {
                                        listViewHolder.listOwnerNameTXT.setText(activity.getResources().getString(R.string.simple_loader_txt));
                                    }
                                    RotateAnimation rotation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                    rotation.setDuration(800);
                                    rotation.setRepeatCount(Animation.INFINITE);
                                    listViewHolder.offlineIcon.startAnimation(rotation);
                                    break;
                                // Status 6 shows the failed-sync icon. clearAnimation stops a spin
                                // that this recycled view may still be running.
                                case 6:
                                    listViewHolder.offlineIcon.setVisibility(View.VISIBLE);
                                    listViewHolder.offlineIcon.setImageResource(R.drawable.ic_sync_failed);
                                    listViewHolder.offlineIcon.clearAnimation();
                                    break;
                                default:
                                    break;
                            }
                        }
                    } else {
                        // With no offline data the spin is stopped as well as hidden. Otherwise a
                        // reused view would keep animating the next time it is shown.
                        listViewHolder.offlineIcon.clearAnimation();
                        listViewHolder.offlineIcon.setVisibility(View.GONE);
                    }
                } else {
                    // A String item is a section header: the whole card is hidden and only the
                    // title text shows.
                    if (getItem(position) instanceof String) {
                        ((ListViewHolder) holder).listViewParent.setVisibility(View.GONE);
                        ((ListViewHolder) holder).titleTv.setVisibility(View.VISIBLE);
                        ((ListViewHolder) holder).titleTv.setText((String) getItem(position));
                    }
                }
                break;
            case 4000:
                if (fileInfo != null) {
                    GridViewHolder gridViewHolder = (GridViewHolder) holder;
                    gridViewHolder.gridParentLayout.setVisibility(View.VISIBLE);
                    gridViewHolder.titleTv.setVisibility(View.GONE);
                    gridViewHolder.moreImageView.setImageResource(R.drawable.new_ic_more);
                    gridViewHolder.moreImageView.setVisibility(View.VISIBLE);
                    gridViewHolder.progressBar.setVisibility(View.GONE);
                    // Both offline icons are made visible, then the status decides which one gets
                    // an image: the folder icon for folders, the file icon for files. Status 7
                    // spins it like the list row does.
                    if (fileInfo.getOfflineData() != null) {
                        if (fileInfo.getOfflineData().getOfflineStatus() != null) {
                            gridViewHolder.offlineIcon.setVisibility(View.VISIBLE);
                            gridViewHolder.folderOfflineIcon.setVisibility(View.VISIBLE);
                            int downloadStatus = fileInfo.getOfflineData().getOfflineStatus();
                            switch (downloadStatus) {
                                case 4:
                                    if (fileInfo.getFileAttributes().isFolder()) {
                                        gridViewHolder.folderOfflineIcon.setImageResource(R.drawable.new_ic_offline_blue);
                                        gridViewHolder.folderOfflineIcon.clearAnimation();
                                    } else {
                                        gridViewHolder.offlineIcon.setImageResource(R.drawable.new_ic_offline_blue);
                                        gridViewHolder.offlineIcon.clearAnimation();
                                    }
                                    break;
                                case 6:
                                    if (fileInfo.getFileAttributes().isFolder()) {
                                        gridViewHolder.folderOfflineIcon.setImageResource(R.drawable.ic_sync_failed);
                                        gridViewHolder.folderOfflineIcon.clearAnimation();
                                    } else {
                                        gridViewHolder.offlineIcon.setImageResource(R.drawable.ic_sync_failed);
                                        gridViewHolder.offlineIcon.clearAnimation();
                                    }
                                    break;
                                case 7:
                                    if (fileInfo.getFileAttributes().isFolder()) {
                                        gridViewHolder.folderOfflineIcon.setImageResource(R.drawable.ic_sync);
                                        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                        rotate.setDuration(800);
                                        rotate.setRepeatCount(Animation.INFINITE);
                                        gridViewHolder.folderOfflineIcon.startAnimation(rotate);
                                    } else {
                                        gridViewHolder.offlineIcon.setImageResource(R.drawable.ic_sync);
                                        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                        rotate.setDuration(800);
                                        rotate.setRepeatCount(Animation.INFINITE);
                                        gridViewHolder.offlineIcon.startAnimation(rotate);
                                    }
                                    break;
                            }
                        }
                    } else {
                        gridViewHolder.offlineIcon.clearAnimation();
                        gridViewHolder.folderOfflineIcon.clearAnimation();
                        gridViewHolder.offlineIcon.setVisibility(View.GONE);
                        gridViewHolder.folderOfflineIcon.setVisibility(View.GONE);
                    }
                    // Only an explicit false isFolder takes the file card. A null isFolder is
                    // drawn as a folder.
                    if (fileInfo.getFileAttributes() != null && fileInfo.getFileAttributes().isFolder() != null && !fileInfo.getFileAttributes().isFolder()) {
                        gridViewHolder.folderGridCv.setVisibility(View.GONE);
                        gridViewHolder.fileGridCv.setVisibility(View.VISIBLE);
                        gridViewHolder.gridDocumentName.setBackground(null);
                        gridViewHolder.gridDocumentName.setText(fileInfo.getFileAttributes().getName());
                        setGridImageResource(gridViewHolder.gridAvatarImageView, gridViewHolder.gridDocumentThumbnailIcon, fileInfo);
                        // Selection is shown on file cards through the activated state, and
                        // through the back icon set by applyGridIconAnimation.
                        holder.itemView.setActivated(selectedItems.get(position, false));
                        applyGridIconAnimation(gridViewHolder, position);
                    } else {
                        gridViewHolder.fileGridCv.setVisibility(View.GONE);
                        gridViewHolder.folderGridCv.setVisibility(View.VISIBLE);
                        gridViewHolder.folderNameTv.setText(fileInfo.getFileAttributes().getName());
                        // Folder cards show selection with their own background and check layout
                        // instead.
                        if (selectedItems.get(position, false)) {
                            gridViewHolder.selectionBg.setVisibility(View.VISIBLE);
                            gridViewHolder.folderIv.setVisibility(View.VISIBLE);
                        } else {
                            gridViewHolder.selectionBg.setVisibility(View.GONE);
                            gridViewHolder.folderIv.setVisibility(View.GONE);
                        }
                    }
                    // Screen 38 always shows the favourite icon; other screens follow the item's
                    // favourite flag.
                    if (mItemType == 38) {
                        gridViewHolder.gridFileFavIcon.setVisibility(View.VISIBLE);
                    } else {
                        if (fileInfo.getFileAttributes().getFavorite()) {
                            gridViewHolder.gridFileFavIcon.setVisibility(View.VISIBLE);
                        } else {
                            gridViewHolder.gridFileFavIcon.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (getItem(position) instanceof String) {
                        ((ExternalShareListAdapter.GridViewHolder) holder).gridParentLayout.setVisibility(View.GONE);
                        ((ExternalShareListAdapter.GridViewHolder) holder).titleTv.setVisibility(View.VISIBLE);
                        ((ExternalShareListAdapter.GridViewHolder) holder).titleTv.setText((String) getItem(position));
                    }
                }
                break;
            case 4002:
                UploadDetail uploadDetail = (UploadDetail) getItem(position);
                if (uploadDetail != null) {
                    ListViewHolder listViewHolder = (ListViewHolder) holder;
                    listViewHolder.listViewParent.setVisibility(View.VISIBLE);
                    listViewHolder.mainListAvatarImageView.setVisibility(View.VISIBLE);
                    listViewHolder.fileDocumentTypeIcon.setVisibility(View.GONE);
                    listViewHolder.titleTv.setVisibility(View.GONE);
                    listViewHolder.listDocumentName.setBackground(null);
                    listViewHolder.listDocumentName.setText(uploadDetail.fileName);
                    listViewHolder.multiSelectIcon.setVisibility(View.GONE);
                    listViewHolder.avatarBackIcon.setVisibility(View.GONE);
                    listViewHolder.offlineIcon.setVisibility(View.GONE);
                    listViewHolder.moreImageView.setVisibility(View.GONE);
                    // The avatar starts at 20 dp with the file-type icon as placeholder. The
                    // listener below grows it to 40 dp once a real thumbnail loads, and keeps it
                    // at 20 dp on failure, so icons stay small and previews are large.
                    int dp = DisplayUtils.dpToPx(20);
                    ViewGroup.LayoutParams mainLayoutParams = listViewHolder.mainListAvatarImageView.getLayoutParams();
                    mainLayoutParams.width = dp;
                    mainLayoutParams.height = dp;
                    listViewHolder.mainListAvatarImageView.setLayoutParams(mainLayoutParams);
                    int fileIcon = ImageUtilsKt.drawableThumbResourceByExtension(uploadDetail.fileName, false);
                    // The signature puts fileUploadID into Glide's cache key, so a cached
                    // thumbnail belongs to this upload. The placeholder and error image come from
                    // the file name's extension.
                    GlideApp.with(holder.itemView.getContext()).load(uploadDetail.fileUri)
                            .placeholder(fileIcon)
                            .override(50, 50)
                            .apply(RequestOptions.bitmapTransform(new RoundedCorners(10)))
                            .signature(new ObjectKey(uploadDetail.fileUploadID))
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .error(fileIcon)
                            .dontTransform()
                            .dontAnimate()
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    int dpValue = DisplayUtils.dpToPx(20);
                                    ViewGroup.LayoutParams layoutParams = ((ListViewHolder) holder).mainListAvatarImageView.getLayoutParams();
                                    layoutParams.width = dpValue;
                                    layoutParams.height = dpValue;
                                    ((ListViewHolder) holder).mainListAvatarImageView.setLayoutParams(layoutParams);
                                    // Returning false lets Glide go on and show the error drawable
                                    // after the resize.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    int dpValue = DisplayUtils.dpToPx(40);
                                    ViewGroup.LayoutParams layoutParams = ((ListViewHolder) holder).mainListAvatarImageView.getLayoutParams();
                                    layoutParams.width = dpValue;
                                    layoutParams.height = dpValue;
                                    ((ListViewHolder) holder).mainListAvatarImageView.setLayoutParams(layoutParams);
                                    // Returning false lets Glide set the loaded drawable itself
                                    // after the resize.
                                    return false;
                                }
                            })
                            .fitCenter()
                            .into(listViewHolder.mainListAvatarImageView);
                    listViewHolder.waitingTv.setVisibility(View.GONE);
                    listViewHolder.listDraftViewTXT.setVisibility(View.GONE);
                    listViewHolder.listOwnerNameTXT.setVisibility(View.GONE);
                    listViewHolder.favouriteIcon.setVisibility(View.GONE);
                    listViewHolder.listTimeTXT.setVisibility(View.GONE);
                    // Upload status 4 shows waiting-for-retry, 5 shows stopped, and 1 shows a
                    // determinate bar. Any other status shows the waiting text with no bar.
                    switch (uploadDetail.getUploadStatus()) {
                        case 4:
                            listViewHolder.uploadProgressBar.setVisibility(View.GONE);
                            listViewHolder.listOwnerNameTXT.setVisibility(View.VISIBLE);
                            listViewHolder.listOwnerNameTXT.setText(R.string.waiting_for_retry);
                            break;
                        case 5:
                            listViewHolder.uploadProgressBar.setVisibility(View.GONE);
                            listViewHolder.listOwnerNameTXT.setVisibility(View.VISIBLE);
                            listViewHolder.listOwnerNameTXT.setText(R.string.upload_stopped);
                            break;
                        case 1:
                            listViewHolder.waitingTv.setVisibility(View.GONE);
                            // The completed ratio is given straight to setProgress, so it must be
                            // on the same scale as the bar.
                            int progressPercentage = uploadDetail.getCompletedRatio();
                            listViewHolder.uploadProgressBar.setIndeterminate(false);
                            listViewHolder.uploadProgressBar.setVisibility(View.VISIBLE);
                            listViewHolder.uploadProgressBar.setProgress(progressPercentage);
                            break;
                        default:
                            listViewHolder.uploadProgressBar.setVisibility(View.GONE);
                            listViewHolder.waitingTv.setVisibility(View.VISIBLE);
                            break;
                    }
                }
                break;
            case 4003:
                GridViewHolder gridViewHolder = (GridViewHolder) holder;
                gridViewHolder.gridParentLayout.setVisibility(View.VISIBLE);
                gridViewHolder.titleTv.setVisibility(View.INVISIBLE);
                UploadDetail uploadDetails = (UploadDetail) getItem(position);
                if (uploadDetails != null) {
                    gridViewHolder.folderGridCv.setVisibility(View.GONE);
                    gridViewHolder.gridFileFavIcon.setVisibility(View.GONE);
                    gridViewHolder.fileGridCv.setVisibility(View.VISIBLE);
                    gridViewHolder.gridDocumentName.setBackground(null);
                    gridViewHolder.gridDocumentName.setText(uploadDetails.fileName);
                    gridViewHolder.moreImageView.setVisibility(View.GONE);
                    // Without a file path no thumbnail request is made, and the image view keeps
                    // whatever it last showed.
                    if (uploadDetails.fileUri.getPath() != null) {
                        GlideApp.with(activity).load(new File(uploadDetails.fileUri.getPath()))
                                .error(R.drawable.ic_new_upload)
                                .override(200, 200)
                                .dontTransform()
                                .signature(new ObjectKey(uploadDetails.fileUri.getPath()))
                                .dontAnimate()
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        return false;
                                    }
                                })
                                .apply(RequestOptions.bitmapTransform(new RoundedCorners(4)))
                                .into(gridViewHolder.gridAvatarImageView);
                    }
                    // Status 1 shows real progress; 4 and 5 hide the bar; any other status shows
                    // an indeterminate bar.
                    switch (uploadDetails.getUploadStatus()) {
                        case 1:
                            int progressPercentage = uploadDetails.getCompletedRatio();
                            gridViewHolder.progressBar.setIndeterminate(false);
                            gridViewHolder.progressBar.setVisibility(View.VISIBLE);
                            gridViewHolder.progressBar.setProgress(progressPercentage);
                            break;
                        case 4:
                        case 5:
                            gridViewHolder.progressBar.setVisibility(View.GONE);
                            break;
                        default:
                            gridViewHolder.progressBar.setIndeterminate(true);
                            gridViewHolder.progressBar.setVisibility(View.VISIBLE);
                            break;
                    }
                }
                break;
            // The placeholder coming into view is the pagination trigger: the flag is raised and
            // the listener is asked to query the server for the next page.
            case 1:
                isApiRunning = true;
                if (mLottieListener != null) {
                    mLottieListener.onQueryServer();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * The downloaded file is used for images that have offline data, drawn in the 20 dp avatar.
     * Every other item shows its type icon at 20 dp, and the avatar is hidden.
     */
    private void setOfflineListImageResource(ImageView mainListAvatarImageView,ImageView fileTypeIcon,FileInfo fileDetails){
        int pixelValue = DisplayUtils.dpToPx(20);
        ViewGroup.LayoutParams params = mainListAvatarImageView.getLayoutParams();
        params.width = pixelValue;
        params.height = pixelValue;
        mainListAvatarImageView.setLayoutParams(params);
        int imageResources = FileInfoUtilsKt.imageDrawableResource(fileDetails,false);
        // Both an image type and offline data are required, because the local path is read from
        // the offline data.
        if(FileInfoUtilsKt.isImageFile(fileDetails) && fileDetails.getOfflineData()!=null){
            mainListAvatarImageView.setVisibility(View.VISIBLE);
            fileTypeIcon.setVisibility(View.GONE);
            ImageUtils.glideSetLocalImage(activity, fileDetails.getOfflineData().getDownloadPath(),mainListAvatarImageView, imageResources,4);
        }else{
            int value = DisplayUtils.dpToPx(20);
            ViewGroup.LayoutParams param = fileTypeIcon.getLayoutParams();
            param.width = value;
            param.height = value;
            fileTypeIcon.setLayoutParams(param);
            GlideApp.with(activity)
                    .load(imageResources)
                    .placeholder(imageResources)
                    .fitCenter()
                    .into(fileTypeIcon);
            mainListAvatarImageView.setVisibility(View.GONE);
            fileTypeIcon.setVisibility(View.VISIBLE);
            fileTypeIcon.setImageResource(FileInfoUtilsKt.imageDrawableResource(fileDetails, false));
            fileTypeIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }

    /**
     * List rows show a server thumbnail in the avatar when fileThumbUrl returns one, and otherwise
     * the type icon. The same imageSignature ties both to the item's cache key, so a changed file
     * shows its new image.
     */
    private void setListImageResource(ImageView mainListAvatarImageView,ImageView fileTypeIcon,FileInfo fileDetails){
        int pixelValue = DisplayUtils.dpToPx(20);
        ViewGroup.LayoutParams params = mainListAvatarImageView.getLayoutParams();
        params.width = pixelValue;
        params.height = pixelValue;
        mainListAvatarImageView.setLayoutParams(params);
        String thumbUrl = FileInfoUtilsKt.fileThumbUrl(fileDetails,2);
        int imageResources = FileInfoUtilsKt.imageDrawableResource(fileDetails,false);
        if(thumbUrl!=null){
            mainListAvatarImageView.setVisibility(View.VISIBLE);
            fileTypeIcon.setVisibility(View.GONE);
            if(isFromExternalShare)
            {
                // External-share thumbnails carry the share data, plus the email credentials when
                // both are non-empty; otherwise empty strings are sent in their place.
                if(!encryptedEmailId.isEmpty() && !eMailShareCookie.isEmpty()) {
                    ImageUtils.setImageViewWithGlideUrl(thumbUrl, ImageUtilsKt.imageSignature(fileDetails, 2), mainListAvatarImageView, imageResources, 10, externalShareData,encryptedEmailId, eMailShareCookie);
                }else{
                    ImageUtils.setImageViewWithGlideUrl(thumbUrl, ImageUtilsKt.imageSignature(fileDetails, 2), mainListAvatarImageView, imageResources, 10, externalShareData, "","");
                }
            }
            else {
                ImageUtils.INSTANCE.setImageViewWithGlideUrl(thumbUrl, ImageUtilsKt.imageSignature(fileDetails, 2), mainListAvatarImageView, imageResources, 10);
            }
        }else{
            // No thumbnail URL: the type drawable is loaded into the 20 dp icon, with the same
            // resource used as placeholder and error image.
            int value = DisplayUtils.dpToPx(20);
            ViewGroup.LayoutParams param = fileTypeIcon.getLayoutParams();
            param.width = value;
            param.height = value;
            fileTypeIcon.setLayoutParams(param);
            GlideApp.with(activity)
                    .load(imageResources)
                    .skipMemoryCache(false)
                    .placeholder(imageResources)
                    .error(imageResources)
                    .dontAnimate()
                    .dontTransform()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .fitCenter()
                    .signature(ImageUtilsKt.imageSignature(fileDetails, 2))
                    .into(fileTypeIcon);
            mainListAvatarImageView.setVisibility(View.GONE);
            fileTypeIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Grid cards show the preview when a thumbnail URL exists; otherwise the large type drawable
     * is shown centred in the preview area. The small type icon is set in both cases.
     */
    private void setGridImageResource(ImageView gridImageView,ImageView gridFileIcon,FileInfo fileDetails){
        String thumbUrl = FileInfoUtilsKt.fileThumbUrl(fileDetails,3);
        if(thumbUrl !=null){
            ImageUtils.setGridImagePreview(thumbUrl,ImageUtilsKt.imageSignature(fileDetails,0),gridImageView,"","",activity);
            gridFileIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }else{
            gridImageView.setImageResource(FileInfoUtilsKt.imageDrawableResource(fileDetails,true));
            gridImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            gridFileIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        gridFileIcon.setImageResource(FileInfoUtilsKt.imageDrawableResource(fileDetails,false));
    }

    public void setIListSelectionListener(IDocsListSelectionListener mListSelectionListener) {
        this.mListSelectionListener = mListSelectionListener;
    }

    /**
     * Receives onQueryServer when the placeholder row is bound, and the hide-loader and no-files
     * calls from checkFileListSize and setNewDocsFilesList.
     */
    public void setILottieListener(ILottieAnimationListener mLottieListener) {
        this.mLottieListener = mLottieListener;
    }

    /**
     * Holder for the loading layout; it binds nothing.
     */
    private static class LoadingItemViewHolder extends RecyclerView.ViewHolder {
        private LoadingItemViewHolder(View loadingview) {
            super(loadingview);
        }
    }


    public int getViewMode() {
        return viewMode;
    }

    /**
     * Only stores the mode. Existing holders keep their old layout until the caller refreshes the
     * list.
     */
    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }


    /**
     * Merges a full snapshot of uploads into the list. Uploads on screen that are missing from the
     * snapshot are removed, and uploads already shown (matched by fileUploadID) have their ratio
     * and status updated in place. New uploads are put at the top in snapshot order. The caller's
     * list is reversed in place.
     */
    public void addUploadList(List<UploadDetail> uploadList) {
        List<Object> mList = new ArrayList<>(getCurrentList());
        List<UploadDetail> updatedList = new ArrayList<>();
        for (Object item : mList) {
            if (item != null && item instanceof UploadDetail) {
                updatedList.add((UploadDetail) item);
            }
        }
        // What is left after this removal are the uploads on screen that the snapshot no longer
        // reports; matching here uses UploadDetail.equals.
        updatedList.removeAll(uploadList);
        mList.removeAll(updatedList);
        // Reversing and then inserting each upload at index 0 keeps the original order. For a
        // snapshot [A, B, C], C, then B, then A go to the front, giving [A, B, C, ...].
        Collections.reverse(uploadList);
        for (UploadDetail uploadDetails : uploadList) {
            boolean isAdd = true;
            for (int i = 0; i < mList.size(); i++) {
                Object uploadObj = mList.get(i);
                if (uploadObj instanceof UploadDetail) {
                    UploadDetail uploadFileDetails = (UploadDetail) uploadObj;
                    // An upload already present is changed in place, so the old and new lists hold
                    // the same object and the diff may see no change. The notifyItemRangeChanged
                    // call below rebinds those top rows.
                    if (uploadFileDetails.fileUploadID.equals(uploadDetails.fileUploadID)) {
                        ((UploadDetail) mList.get(i)).setCompletedRatio(uploadDetails.getCompletedRatio());
                        ((UploadDetail) mList.get(i)).setUploadStatus(uploadDetails.getUploadStatus());
                        isAdd = false;
                        break;
                    }
                } else if (mList.get(i) instanceof FileInfo && i == 0) {
                    isAdd = true;
                    break;
                }
            }
            if (isAdd) {
                // When the list holds only one upload and it equals the incoming one, the incoming
                // instance replaces it instead of being added a second time.
                if (mList.size() == 1 && mList.get(0) != null && mList.get(0) instanceof UploadDetail) {
                    if (((UploadDetail) mList.get(0)).equals(uploadDetails)) {
                        mList.clear();
                        mList.add(uploadDetails);
                        continue;
                    }
                }
                mList.add(0, uploadDetails);
            }
        }
        submitList(mList);
        // Rebinds the first uploadList.size() rows, where the uploads sit after the merge.
        notifyItemRangeChanged(0, uploadList.size());
    }

    /**
     * Removes the first upload row whose fileUploadID matches and then reports it through
     * onFailedDueToImitExceed. An unknown id changes nothing and reports nothing.
     */
    public void handleUploadError(String uploadId) {
        List<Object> mList = new ArrayList<>(getCurrentList());
        int removeIndex = -1;
        UploadDetail uploadFileDetails = null;
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i) instanceof UploadDetail) {
                uploadFileDetails = (UploadDetail) mList.get(i);
                if (uploadFileDetails.fileUploadID.equals(uploadId)) {
                    removeIndex = i;
                    break;
                }
            }
        }
        if (removeIndex >= 0) {
            mList.remove(removeIndex);
            submitList(mList);
            if (uploadFileDetails != null && mDocsUploadListener != null) {
                mDocsUploadListener.onFailedDueToImitExceed(uploadFileDetails);
            }
        }
    }

    /**
     * Removes every upload whose status is 2. An empty list is not resubmitted.
     */
    public void removeCompletedFiles() {
        List<Object> mList = new ArrayList<>(getCurrentList());
        List<Object> listData = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i) instanceof UploadDetail && ((UploadDetail) mList.get(i)).getUploadStatus() == 2) {
                listData.add(mList.get(i));
            }
        }
        if (mList.size() > 0) {
            mList.removeAll(listData);
            submitList(mList);
        }
    }

    /**
     * Removes every upload row, whatever its status, and then forces a full rebind after the
     * submit.
     */
    public void removeUploadingFiles() {
        List<Object> mList = new ArrayList<>(getCurrentList());
        List<Object> listData = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i) instanceof UploadDetail) {
                listData.add(mList.get(i));
            }
        }
        if (mList.size() > 0) {
            mList.removeAll(listData);
            submitList(mList);
            notifyDataSetChanged();
        }
    }

    /**
     * Applies one upload event, matching rows by fileUri. Status 1 or 4 updates the row in place
     * and rebinds it. Status 2 drops the row. Any other upload row already at status 2 is dropped
     * in the same pass.
     */
    public void updateProgress(UploadDetail upload) {
        List<Object> mList = new ArrayList<>(getFullCurrentList());
        List<Object> listData = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i) instanceof UploadDetail) {
                UploadDetail currentValue = (UploadDetail) mList.get(i);
                // Both ids must be non-null for a match, but the comparison itself is on fileUri.
                // Two uploads of the same Uri would both be updated.
                if (upload != null && currentValue != null && currentValue.fileUploadID != null && upload.fileUploadID != null && currentValue.fileUri.equals(upload.fileUri)) {
                    switch (upload.getUploadStatus()) {
                        case 1:
                        case 4:
                                ((UploadDetail) mList.get(i)).setCompletedRatio(upload.getCompletedRatio());
                                ((UploadDetail) mList.get(i)).setUploadStatus(upload.getUploadStatus());
                                // The submit and notify happen inside the loop, once for each
                                // matching row.
                                submitList(mList);
                                notifyItemChanged(i);
                            break;
                        // A finished upload is marked and queued for removal instead of being
                        // updated.
                        case 2:
                                ((UploadDetail) mList.get(i)).setUploadStatus(upload.getUploadStatus());
                                listData.add(mList.get(i));
                            break;
                        default:
                            break;
                    }
                } else {
                    if (currentValue != null && currentValue.getUploadStatus() == 2) {
                        listData.add(mList.get(i));
                    }
                }
            }
        }
        if (!listData.isEmpty()) {
            mList.removeAll(listData);
            submitList(mList);
        }
    }

    /**
     * Replaces the offline data of the first FileInfo whose resource id matches, then rebinds only
     * that row and stops. A null event or null id does nothing.
     */
    public void updateDownloadProgress(FileInfo upload) {
        if (upload != null && upload.getResourceId() != null) {
            List<Object> mList = new ArrayList<>(getFullCurrentList());
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i) instanceof FileInfo) {
                    FileInfo currentValue = (FileInfo) mList.get(i);
                    if (currentValue != null && currentValue.getResourceId() != null && currentValue.getResourceId().equals(upload.getResourceId())) {
                        ((FileInfo) mList.get(i)).setOfflineData(upload.getOfflineData());
                        submitList(mList);
                        notifyItemChanged(i);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Matching uses FileInfo.equals against the current list; null always gives false.
     */
    public boolean containsFileObject(FileInfo fileObject) {
        ArrayList<Object> itemList = new ArrayList<>(getCurrentList());
        return (fileObject != null && itemList.contains(fileObject));
    }

    public void isSubFolderFilesList(boolean isSubFolderFiles) {
        this.isSubFolderFiles = isSubFolderFiles;
    }

    /**
     * Appends one page to what is shown. Example: current [a, b, null] plus a page of 50 gives [a,
     * b, 50 items, null]; a page of 20 gives [a, b, 20 items]. A list with no placeholder never
     * gains one here.
     */
    public void setListValue(List<FileInfo> listValues, boolean isUpdateValues, String filterExtensions) {
        if (listValues == null) {
            return;
        }
        List<Object> mList = new ArrayList<>(getCurrentList());
        // The existing null placeholder is removed. A page shorter than 50 is the last one; with
        // 50 or more, the placeholder is put back after the added items.
        boolean hasPlaceholder = mList.remove(null);
        mList.addAll(listValues);
        if (hasPlaceholder && listValues.size() >= 50) {
            mList.add(null);
        }
        ArrayList<Object> newItems = new ArrayList<>(mList);
        // finalSize counts the placeholder, so a non-empty result never shows the empty view.
        setDocsFilesList(newItems, isUpdateValues, newItems.size(), filterExtensions);
    }

    public void clearListValues() {
        // Empties the list without the delayed empty-state check.
        submitList(Collections.emptyList());
    }

    /**
     * Central submit path. When isActionPerformed is true, checkFileListSize runs on the main
     * looper 100 ms later and reads getItemCount at that time, not at submit time.
     */
    private void setDocsFilesList(List<Object> fileList, boolean isActionPerformed, int finalSize, String filterExtensions) {
        submitList(fileList);
        Logger.INSTANCE.print("-----Check ExternalShareWorkDriveListAdapter setDocsFilesList:" + this.getItemCount() + ":" + this.getCurrentList().size() + ":" + fileList.size() + ":" + finalSize + ":" + isActionPerformed, getClass().getName(), 1);

        if (isActionPerformed) {
            Handler mHandler = new Handler(Looper.getMainLooper());
            // The view-mode argument passed here is always 1.
            mHandler.postDelayed(() -> checkFileListSize(finalSize, 1, filterExtensions), 100);
        }
    }

    /**
     * Replaces the whole list. After 100 ms, the refresh loader is hidden with code 1 if any file
     * arrived, or the no-files view is shown with code 5 and the filter text if none did.
     */
    public void setNewDocsFilesList(List<FileInfo> fileList,String filterByTXT) {
        submitList(new ArrayList<Object>(fileList));
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(fileList.size() > 0){
                    if (mLottieListener != null) {
                        mLottieListener.onHideRefreshLoader(1);
                    }
                } else {
                    if(mLottieListener != null){
                        mLottieListener.onShowLottieNoFilesView(5,filterByTXT);
                    }
                }
            }
        }, 100);
    }

    public void setNewFilesList(List<FileInfo> listValues, boolean isUpdateValues, String filterExtensions) {
        if (listValues == null) {
            return;
        }
        // a full page gets a trailing null that is shown as the loading row for the next page
        if (listValues.size() >= 50) {
            listValues.add(null);
        }
        // The null is added to the caller's own list, so finalSize includes it, and the caller
        // sees the extra element.
        setDocsFilesList(new ArrayList<Object>(listValues), isUpdateValues, listValues.size(), filterExtensions);
    }

    /**
     * Appends a page, adding a fresh placeholder when the page is full, then removes duplicates.
     */
    public void addAllFilesList(List<FileInfo> listValues, boolean isRefreshView) {
        if (listValues == null) {
            return;
        }
        List<Object> mList = new ArrayList<>(getCurrentList());
        mList.remove(null);
        if (listValues.size() >= 50) {
            listValues.add(null);
        }
        mList.addAll(listValues);
        // LinkedHashSet keeps the first place of each equal item and drops later copies. An item
        // already shown stays where it is, and at most one null survives.
        LinkedHashSet<Object> hashSet = new LinkedHashSet<>(mList);
        ArrayList<Object> newItems = new ArrayList<>(hashSet);
        // finalSize is the count before duplicates are removed.
        setDocsFilesList(newItems, isRefreshView, mList.size(), null);
    }

    /**
     * The empty view (code 6 with the filter text) appears only when the adapter is empty and the
     * caller's count is zero or negative. Every other case hides the refresh loader with code 2.
     * removeFileObject passes -1, so a list emptied by removal shows the empty view.
     */
    public void checkFileListSize(int mItemCount, int viewMode, String filterByTxt) {
        if (getItemCount() == 0 && mItemCount <= 0) {
            if (mLottieListener != null) {
                mLottieListener.onShowLottieNoFilesView(6,filterByTxt);
            }
        } else {
            if (mLottieListener != null) {
                mLottieListener.onHideRefreshLoader(2);
            }
        }
    }

    /**
     * Drops titles, uploads and the placeholder, keeping the file order.
     */
    public List<FileInfo> getListValues() {
        List<FileInfo> mListValues = new ArrayList<>();
        for (Object data : getCurrentList()) {
            if (data instanceof FileInfo) {
                mListValues.add((FileInfo) data);
            }
        }
        return mListValues;
    }

    /**
     * Replaces the first FileInfo with the same resource id, or appends the update when none
     * matches. finalSize is the old size, so the empty view can only appear if both the old and
     * new lists are empty.
     */
    public void updateFileObject(FileInfo updatedItem) {
        List<Object> oldItems = new ArrayList<>(getCurrentList());
        List<Object> newItems = new ArrayList<>(getCurrentList());
        boolean isSame = false;
        if (updatedItem != null) {
            for (Object object : newItems) {
                if (object instanceof FileInfo && ((FileInfo) object).getResourceId().equals(updatedItem.getResourceId())) {
                    // The index comes from oldItems.indexOf, which uses equals, so it is the first
                    // element in the unchanged copy equal to the matched object.
                    newItems.set(oldItems.indexOf(object), updatedItem);
                    isSame = true;
                    break;
                }
            }
        }
        if(!isSame && updatedItem != null){
            newItems.add(updatedItem);
        }
        setDocsFilesList(newItems, true, oldItems.size(), null);
    }

    /**
     * Same contract as updateFileObject, but it replaces by loop index, not by an equals lookup.
     */
    public void updateFileInfo(FileInfo updatedItem) {
        List<Object> oldItems = new ArrayList<>(getCurrentList());
        List<Object> newItems = new ArrayList<>(getCurrentList());
        boolean isSame = false;
        if (updatedItem != null) {
            for (int i = 0,size=newItems.size(); i < size; i++) {
                Object object = newItems.get(i);
                if (object instanceof FileInfo && ((FileInfo) object).getResourceId().equals(updatedItem.getResourceId())) {
                    newItems.set(i, updatedItem);
                    isSame = true;
                    break;
                }
            }
        }
        if(!isSame && updatedItem != null){
            newItems.add(updatedItem);
        }
        setDocsFilesList(newItems, true, oldItems.size(), null);
    }

    /**
     * Merges a batch by FileInfo.equals: equal items are replaced where they stand, and new ones
     * go to the end.
     */
    public void updateFilesList(List<FileInfo> fileList) {
        if (fileList == null) {
            Logger.INSTANCE.print("-----Check ExternalShareWorkDriveListAdapter updateFilesList NULL------", getClass().getName(), 1);
            return;
        }
        List<Object> newItems = new ArrayList<>(getCurrentList());
        for (FileInfo files : fileList) {
            if (newItems.contains(files)) {
                newItems.set(newItems.indexOf(files), files);
            } else {
                newItems.add(files);
            }
        }
        setDocsFilesList(new ArrayList<Object>(newItems), true, newItems.size(), null);
    }

    /**
     * Appends a page after removing the placeholder. It never adds a new placeholder and skips the
     * delayed empty-state check.
     */
    public void addPaginationList(List<FileInfo> fileList) {
        if (fileList == null) {
            Logger.INSTANCE.print("-----Check ExternalShareWorkDriveListAdapter addPaginationList Null-----", "", 3);
            return;
        }
        List<Object> newItems = new ArrayList<>(getCurrentList());
        newItems.remove(null);
        newItems.addAll(fileList);
        List<Object> finalList = new ArrayList<>(newItems);
        Logger.INSTANCE.print("-----Check ExternalShareWorkDriveListAdapter addPaginationList Final List Size:" + newItems.size() + ":" + finalList.size(), "", 3);
        submitList(finalList);
    }

    /**
     * Replaces only items that are already shown. Items not on screen are ignored, and nothing is
     * submitted when none matched.
     */
    public void updateOnlyFilesList(List<FileInfo> fileList) {
        if (fileList == null) {
            return;
        }
        List<Object> newItems = new ArrayList<>(getCurrentList());
        boolean isUpdated = false;
        for (FileInfo files : fileList) {
            if (newItems.contains(files)) {
                newItems.set(newItems.indexOf(files), files);
                isUpdated = true;
            }
        }
        if (isUpdated)
            setDocsFilesList(new ArrayList<Object>(newItems), true, newItems.size(), null);
    }

    /**
     * Inserts a new item in sorted position unless an equal item is already shown.
     */
    public void addFileObject(FileInfo fileObject) {
        if (fileObject == null) {
            return;
        }
        ArrayList<Object> fileList = new ArrayList<>(getCurrentList());
        if (fileList.contains(fileObject)) {
            return;
        }

        // A file goes after the leading run of uploads and folders. Example: [upload, folderA,
        // folderB, file1] gives index 3, right before file1. A title or placeholder also ends the
        // run.
        if (!fileObject.getFileAttributes().isFolder()) {
            int addValue = 0;
            for (Object object : fileList) {
                if (object instanceof UploadDetail) {
                    addValue++;
                } else if (object instanceof FileInfo) {
                    if (((FileInfo) object).getFileAttributes().isFolder()) {
                        addValue++;
                    } else {
                        break;
                    }
                } else {
                    break;
                }
            }
            fileList.add(addValue, fileObject);
        } else {
            // A folder goes at the number of uploads met before the first folder; files and other
            // items neither count nor stop the scan. Example: [upload, file1, folderA] gives 1, so
            // the folder lands before file1. With no folder at all, every upload counts.
            int addValue = 0;
            for (Object object : fileList) {
                if (object instanceof UploadDetail) {
                    addValue++;
                } else if (object instanceof FileInfo) {
                    if (((FileInfo) object).getFileAttributes().isFolder()) {
                        break;
                    }
                }
            }
            if (fileList.size() > addValue) {
                fileList.add(addValue, fileObject);
            } else {
                fileList.add(fileList.size(), fileObject);
            }
        }
        setDocsFilesList(new ArrayList<Object>(fileList), true, fileList.size(), null);
    }

    /**
     * Same placement as the folder branch of addFileObject, but it does not skip an item that is
     * already shown.
     */
    public void addCreatedFolder(FileInfo fileObject) {
        if (fileObject == null) {
            return;
        }
        ArrayList<Object> fileList = new ArrayList<>(getCurrentList());
        int addValue = 0;
        for (Object object : fileList) {
            if (object instanceof UploadDetail) {
                addValue++;
            } else if (object instanceof FileInfo) {
                if (((FileInfo) object).getFileAttributes().isFolder()) {
                    break;
                }
            }
        }
        if (fileList.size() > addValue) {
            fileList.add(addValue, fileObject);
        } else {
            fileList.add(fileList.size(), fileObject);
        }
        setDocsFilesList(new ArrayList<Object>(fileList), true, fileList.size(), null);
    }

    /**
     * Removes the first item equal to fileObject. The -1 size means an empty result shows the
     * empty view.
     */
    public void removeFileObject(FileInfo fileObject) {
        if (fileObject == null) {
            return;
        }
        List<Object> items = new ArrayList<>(getCurrentList());
        List<Object> newItems = new ArrayList<>(items);
        newItems.remove(fileObject);
        setDocsFilesList(new ArrayList<Object>(newItems), true, -1, null);
    }

    public void removeFilesList(List<FileInfo> fileList) {
        if (fileList == null) {
            return;
        }
        List<Object> items = new ArrayList<>(getCurrentList());
        List<Object> newItems = new ArrayList<>(items);
        newItems.removeAll(fileList);
        setDocsFilesList(new ArrayList<Object>(newItems), true, -1, null);
    }


    public void setMultiSelectionListener(IMultiSelectionListener iSelectionLister) {
        this.mISelectionListener = iSelectionLister;
    }

    /**
     * Toggles every position not yet selected, including titles, uploads and the placeholder. Each
     * toggle notifies its own row and moves currentSelectedIndex, so only the last row gets the
     * flip animation.
     */
    public void selectAllFilesList() {
        for (int i = 0, totalItemCount = getItemCount(); i < totalItemCount; i++) {
            if (!selectedItems.get(i)) {
                toggleSelection(i);
            }
        }
    }

    /**
     * Clears selection state and rebinds everything. animationItemsIndex is kept so that
     * applyIconAnimation can flip previously selected rows back.
     */
    public void clearSelections() {
        reverseAllAnimations = true;
        selectedItems.clear();
        mSelectedList.clear();
        notifyDataSetChanged();
    }

    /**
     * Rebuilds mSelectedList in ascending position order, because SparseBooleanArray keeps its
     * keys sorted. Non-file rows and duplicates by equals are skipped. It also returns the field
     * itself, not a copy.
     */
    public List<FileInfo> getSelectedList() {
        final int selectedItemCount = selectedItems.size();
        mSelectedList.clear();
        for (int i = 0; i < selectedItemCount; i++) {
            if((getItem(selectedItems.keyAt(i))!=null) && !mSelectedList.contains(getItem(selectedItems.keyAt(i))) && (getItem(selectedItems.keyAt(i)) instanceof FileInfo)) {
                mSelectedList.add((FileInfo) getItem(selectedItems.keyAt(i)));
            }
        }
        return mSelectedList;
    }

    /**
     * Each result is a new FileInfo that carries only the resource id and the requested favourite
     * flag, in ascending position order.
     */
    public List<FileInfo> getSelectedListAsFavourite(boolean isFavourite) {
        final int selectedItemCount = selectedItems.size();
        List<FileInfo> itemList = new ArrayList<>();
        for (int i = 0; i < selectedItemCount; i++) {
            if(getItem(selectedItems.keyAt(i)) instanceof FileInfo) {
                FileInfo fileObject = new FileInfo();
                fileObject.setResourceId(((FileInfo) getItem(selectedItems.keyAt(i))).getResourceId());
                fileObject.getFileAttributes().setFavorite(isFavourite);
                itemList.add(fileObject);
            }
        }
        return itemList;
    }

    /**
     * Returns new objects carrying only the resource id of each selected file row.
     */
    public List<FileInfo> getSelectedTrashList(ZTeamDriveSDKConstants.FileStatus trashValue) {
        final int selectedItemCount = selectedItems.size();
        List<FileInfo> itemList = new ArrayList<>();
        // Positions come in ascending order, because SparseBooleanArray keeps its keys sorted.
        for (int i = 0; i < selectedItemCount; i++) {
            if(getItem(selectedItems.keyAt(i)) instanceof FileInfo) {
                FileInfo fileObject = new FileInfo();
                fileObject.setResourceId(((FileInfo) getItem(selectedItems.keyAt(i))).getResourceId());
                itemList.add(fileObject);
            }
        }
        return itemList;
    }

    private void resetCurrentIndex() {
        currentSelectedIndex = -1;
    }

    /**
     * Chooses between animating and drawing statically. Only the row just toggled, or a deselected
     * row still recorded while reverseAllAnimations is set, plays a flip. Every other bind just
     * shows the front or back side.
     */
    private void applyIconAnimation(ListViewHolder holder, int position) {
        if (selectedItems.get(position, false)) {
            // Rotation on the select icon is cleared before flipping, so a half-finished flip from
            // a recycled view does not start from an angle.
            if (currentSelectedIndex == position) {
                holder.avatarFrontIcon.setVisibility(View.GONE);
                resetIconYAxis(holder.multiSelectIcon);
                holder.avatarBackIcon.setVisibility(View.VISIBLE);
                if (flipAnimator == null) {
                    flipAnimator = new DocsFlipAnimator();
                }
                flipAnimator.flipView(activity, holder.multiSelectIcon, holder.avatarFrontIcon, true);
                resetCurrentIndex();
            } else {
                holder.avatarFrontIcon.setVisibility(View.GONE);
                holder.avatarBackIcon.setVisibility(View.VISIBLE);
                holder.multiSelectIcon.setVisibility(View.VISIBLE);
            }
        } else {
            holder.avatarBackIcon.setVisibility(View.GONE);
            resetIconYAxis(holder.avatarFrontIcon);
            holder.avatarFrontIcon.setVisibility(View.VISIBLE);
            // Deleting the entry and resetting the index makes the reverse flip play once; the
            // next bind of this row is static.
            if ((reverseAllAnimations && animationItemsIndex.get(position, false)) || currentSelectedIndex == position) {
                if (flipAnimator == null) {
                    flipAnimator = new DocsFlipAnimator();
                }
                flipAnimator.flipView(activity, holder.multiSelectIcon, holder.avatarFrontIcon, false);
                animationItemsIndex.delete(position);
                resetCurrentIndex();
            }
        }
    }

    /**
     * Flips leave rotationY set, and recycled views would show that tilt without this reset.
     */
    private void resetIconYAxis(View view) {
        if (view.getRotationY() != 0) {
            view.setRotationY(0);
        }
    }

    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    /**
     * Records the row for applyIconAnimation, switches its state in both arrays and rebinds only
     * that position.
     */
    public void toggleSelection(int pos) {
        currentSelectedIndex = pos;
        if (selectedItems.get(pos, false)) {
            selectedItems.delete(pos);
            animationItemsIndex.delete(pos);
        } else {
            selectedItems.put(pos, true);
            animationItemsIndex.put(pos, true);
        }
        notifyItemChanged(pos);
    }

    /**
     * Avatar click reports onRowIconClicked and avatar long press reports onRowIconLongClicked.
     * Rows of screen 9981 keep no new listeners.
     */
    private void applyClickEvents(ListViewHolder holder, int position) {
        if (mItemType == 9981) {
            return;
        }
        // The position is fixed at bind time, so a row that moved without being rebound reports
        // its old position.
        holder.avatarIconContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mISelectionListener != null && position >= 0) {
                    mISelectionListener.onRowIconClicked(position);
                }
            }
        });
        holder.avatarIconContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mISelectionListener != null && position >= 0) {
                    mISelectionListener.onRowIconLongClicked(position);
                }
                // The avatar long press gives haptic feedback even without a listener; the card
                // long press below does so only when a listener exists.
                v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                return true;
            }
        });

        holder.listViewParent.setOnLongClickListener(view -> {
            if (mISelectionListener != null && position >= 0) {
                mISelectionListener.onRowIconLongClicked(position);
                view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            }
            return true;
        });
    }

    private void applyGridIconAnimation(GridViewHolder holder, int position) {
        if (selectedItems.get(position, false)) {
            holder.avatarBackIcon.setVisibility(View.VISIBLE);
        } else {
            holder.avatarBackIcon.setVisibility(View.GONE);
        }
    }

    /**
     * List row holder. The constructor wires most child views to this holder's onClick, which
     * sorts the tap by view id and by selection mode.
     */
    private class ListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private final HeaderTextView listDocumentName;
        private final HeaderTextView listTimeTXT;
        private final HeaderTextView listOwnerNameTXT;
        private final HeaderTextView listDraftViewTXT;
        private final ImageView fileDocumentTypeIcon;
        private final ImageView favouriteIcon;
        private final ImageView mainListAvatarImageView;
        private final RelativeLayout avatarBackIcon;
        private final RelativeLayout avatarFrontIcon;
        private final RelativeLayout avatarIconContainer;
        private final RelativeLayout multiSelectIcon;
        private final ProgressBar uploadProgressBar;
        private final ImageView moreImageView;
        private final HeaderTextView waitingTv;
        private final TextView titleTv;
        private final View listViewParent;
        private final ImageView offlineIcon;

        private ListViewHolder(View view) {
            super(view);
            listDocumentName = view.findViewById(R.id.main_list_document_name);
            listTimeTXT = view.findViewById(R.id.main_list_time);
            listOwnerNameTXT = view.findViewById(R.id.main_list_owner_name);
            listDraftViewTXT = view.findViewById(R.id.main_list_draft_view);
            fileDocumentTypeIcon = view.findViewById(R.id.main_list_file_icon);
            favouriteIcon = view.findViewById(R.id.main_list_favourite_icon);
            mainListAvatarImageView = view.findViewById(R.id.main_list_avatar_icon);
            avatarBackIcon = view.findViewById(R.id.avatar_back_icon);
            avatarFrontIcon = view.findViewById(R.id.avatar_front_icon);
            avatarIconContainer = view.findViewById(R.id.main_list_avatar_container);
            multiSelectIcon = view.findViewById(R.id.multi_select_icon);
            uploadProgressBar = view.findViewById(R.id.mail_list_view_child_upload_progress);
            moreImageView = view.findViewById(R.id.main_list_view_child_more_iv);
            waitingTv = view.findViewById(R.id.main_list_waiting_tv);
            titleTv = view.findViewById(R.id.main_list_view_child_title_tv);
            listViewParent = view.findViewById(R.id.main_list_view_child_card_view);
            FrameLayout frameLayout = view.findViewById(R.id.main_list_more);
            offlineIcon = view.findViewById(R.id.main_list_view_child_sync);
            listViewParent.setOnClickListener(this);
            // The more control is always shown when isShowMoreButton is set; otherwise it is
            // hidden in external-share mode and shown in normal mode.
            if(isShowMoreButton)
            {
                frameLayout.setVisibility(View.VISIBLE);
            }
            else {
                if(isFromExternalShare)
                    frameLayout.setVisibility(View.GONE);
                else
                    frameLayout.setVisibility(View.VISIBLE);
            }
            frameLayout.setOnClickListener(this);
            avatarBackIcon.setOnClickListener(this);
            mainListAvatarImageView.setOnClickListener(this);
            fileDocumentTypeIcon.setOnClickListener(this);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // In selection mode, the back icon is toggled at once for feedback, and file rows are
            // reported as icon clicks so the listener changes the selection.
            if (mSelectedList.size() > 0) {
                if (avatarBackIcon.getVisibility() == View.VISIBLE) {
                    avatarBackIcon.setVisibility(View.GONE);
                } else {
                    avatarBackIcon.setVisibility(View.VISIBLE);
                }
                if(getItem(getLayoutPosition()) instanceof FileInfo) {
                    mISelectionListener.onRowIconClicked(getLayoutPosition());
                }
            } else {
                // Taps that land while the row is being removed or moved can carry an out-of-range
                // position; these are ignored.
                if (getLayoutPosition() >= getItemCount()) {
                    return;
                }
                if (getLayoutPosition() < 0) {
                    return;
                }
                // The more control of an upload row cancels it: the listener is told first, then
                // the row is removed from the full list and the list is resubmitted.
                if (v.getId() == R.id.main_list_more && getCustomItemViewType(getLayoutPosition()) == 4002){
                    if (mDocsUploadListener!=null){
                        mDocsUploadListener.onCancelClick((UploadDetail) getFullCurrentList().get(getLayoutPosition()));
                    }
                    List<Object> itemList = new ArrayList<>(getFullCurrentList());
                    itemList.remove(getLayoutPosition());
                    submitList(itemList);
                    return;
                }
                if (getLayoutPosition() >=0 && getItem(getLayoutPosition()) instanceof FileInfo) {
                    FileInfo docs = (FileInfo) getItem(getLayoutPosition());
                    // Taps on any avatar part count as selection taps, not as opening the item.
                    if (v.getId() == R.id.main_list_avatar_icon || v.getId() == R.id.main_list_file_icon || v.getId() == R.id.main_list_avatar_container || v.getId() == R.id.avatar_back_icon || v.getId() == R.id.avatar_front_icon) {
                        if (mISelectionListener != null) {
                            mISelectionListener.onRowIconClicked(getLayoutPosition());
                        }
                    } else {
                        if (mListSelectionListener != null) {
                            if (v.getId() == R.id.main_list_more) {
                                mListSelectionListener.onMoreButtonClick("more_button", getLayoutPosition(), getCurrentList(), docs);
                            } else if (docs.getFileAttributes().getType() != null && docs.getFileAttributes().isFolder()) {
                                mListSelectionListener.onFileFolderClicked(getLayoutPosition(), null, docs);
                            } else {
                                mListSelectionListener.onListSelection(getLayoutPosition(), docs, getCurrentList(), docs.getType() !=null ? docs.getType() : docs.getFileAttributes().getExtn(), 5, false);
                            }
                        }
                    }
                }
                // Outside external-share mode the host must be a MainActivity, whose navigation
                // drawer is closed after each non-selection tap.
                if (!isFromExternalShare) {
                ((MainActivity) activity).mDrawerLayout.closeDrawer(GravityCompat.START);
                }
            }
        }

        @Override
        public boolean onLongClick(View view) {
            // Only file rows start selection on long press; other rows still consume the event.
            if(getItem(getLayoutPosition()) instanceof FileInfo) {
                if (mISelectionListener != null) {
                    mISelectionListener.onRowIconLongClicked(getLayoutPosition());
                    view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                }
            }
            return true;
        }
    }

    /**
     * Grid card holder. Its click rules match ListViewHolder, with the folder card's own more icon
     * added.
     */
    private class GridViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private final RelativeLayout gridParentLayout;
        private final HeaderTextView gridDocumentName;
        private final ImageView gridAvatarImageView;
        private final ImageView gridDocumentThumbnailIcon;
        private final RelativeLayout avatarBackIcon;
        private final ProgressBar progressBar;
        private final ImageView moreImageView;
        private final View folderGridCv;
        private final View fileGridCv;
        private final TextView folderNameTv;
        private final TextView titleTv;
        private final View selectionBg;
        private final View folderIv;
        private final ImageView offlineIcon,folderOfflineIcon,gridFileFavIcon;

        private GridViewHolder(View view) {
            super(view);
            gridParentLayout = view.findViewById(R.id.main_grid_layout);
            RelativeLayout gridLayout = view.findViewById(R.id.grid_properties_layout);
            RelativeLayout gridDocumentThumbnailLayout = view.findViewById(R.id.grid_img_container);
            gridDocumentName = view.findViewById(R.id.grid_document_name);
            gridAvatarImageView = view.findViewById(R.id.main_grid_icon);
            gridDocumentThumbnailIcon = view.findViewById(R.id.grid_document_type_icon);
            RelativeLayout avatarFrontIcon = view.findViewById(R.id.avatar_front_icon);
            avatarBackIcon = view.findViewById(R.id.avatar_back_icon);
            FrameLayout frameLayout = view.findViewById(R.id.grid_more_layout);
            FrameLayout gridFileLayout = view.findViewById(R.id.grid_document_type_icon_container);
            progressBar = view.findViewById(R.id.mail_grid_view_child_upload_progress);
            moreImageView = view.findViewById(R.id.main_grid_view_layout_more_iv);
            folderGridCv = view.findViewById(R.id.main_grid_folder_card);
            fileGridCv = view.findViewById(R.id.mail_grid_file_layout_card);
            folderNameTv = view.findViewById(R.id.main_grid_folder_name_tv);
            titleTv = view.findViewById(R.id.main_list_view_grid_title_tv);
            selectionBg = view.findViewById(R.id.main_grid_folder_selection_bg);
            folderIv = view.findViewById(R.id.main_grid_folder_card_multi_select_layout);
            offlineIcon = view.findViewById(R.id.main_grid_view_layout_offline_ic);
            folderOfflineIcon = view.findViewById(R.id.main_grid_view_folder_layout_offline_ic);
            // The card body, the type icon area, both more controls and the back icon all route to
            // onClick, which sorts them by view id.
            avatarBackIcon.setOnClickListener(this);
            frameLayout.setOnClickListener(this);
            gridFileFavIcon = view.findViewById(R.id.main_list_grid_favourite_icon);
            View folderMoreIc = view.findViewById(R.id.main_grid_folder_more_ic);
            folderMoreIc.setOnClickListener(this);
            gridLayout.setOnClickListener(this);
            gridFileLayout.setOnClickListener(this);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // In selection mode, the back icon is toggled at once, and file cards are reported as
            // icon clicks.
            if (mSelectedList.size() > 0) {
                if (avatarBackIcon.getVisibility() == View.VISIBLE) {
                    avatarBackIcon.setVisibility(View.GONE);
                } else {
                    avatarBackIcon.setVisibility(View.VISIBLE);
                }
                if(getItem(getLayoutPosition()) instanceof FileInfo) {
                    if (mISelectionListener != null) {
                        mISelectionListener.onRowIconClicked(getLayoutPosition());
                    }
                }
            } else {
                // The more control of an upload card cancels that upload and removes its row, as
                // in list mode.
                if (v.getId() == R.id.grid_more_layout && getCustomItemViewType(getLayoutPosition()) == 4003){
                    if (mDocsUploadListener!=null){
                        mDocsUploadListener.onCancelClick((UploadDetail) getFullCurrentList().get(getLayoutPosition()));
                    }
                    List<Object> itemList = new ArrayList<>(getFullCurrentList());
                    itemList.remove(getLayoutPosition());
                    submitList(itemList);
                    return;
                }
                if (getLayoutPosition() >=0 && getItem(getLayoutPosition()) instanceof FileInfo) {
                    FileInfo fileObject = (FileInfo) getItem(getLayoutPosition());
                    if (mListSelectionListener != null) {
                        if (v.getId() == R.id.grid_more_layout || v.getId() == R.id.main_grid_folder_more_ic) {
                            mListSelectionListener.onMoreButtonClick("more_button", getLayoutPosition(), getCurrentList(), fileObject);
                        } else {
                            // Here the folder check reads the item's own type, not the attribute
                            // type used by list rows.
                            if (fileObject.getType() != null && fileObject.getFileAttributes().isFolder()) {
                                mListSelectionListener.onFileFolderClicked(getLayoutPosition(), null, fileObject);
                            } else {
                                mListSelectionListener.onListSelection(getLayoutPosition(), fileObject, getCurrentList(), fileObject.getType() !=null ? fileObject.getType() : fileObject.getFileAttributes().getExtn(), 5, false);
                            }
                        }
                    }
                }
                // Outside external-share mode the host must be a MainActivity, and its drawer is
                // closed after the tap.
                if (!isFromExternalShare) {
                ((MainActivity) activity).mDrawerLayout.closeDrawer(GravityCompat.START);
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Only file cards report the long press. The haptic feedback plays for them even when
            // no listener is set.
            if(getItem(getLayoutPosition()) instanceof FileInfo) {
                if (mISelectionListener != null) {
                    mISelectionListener.onRowIconLongClicked(getLayoutPosition());
                }
                v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            }
            return true;
        }
    }
}
