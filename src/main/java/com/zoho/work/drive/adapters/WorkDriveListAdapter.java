/*
 * Drives a RecyclerView over one mixed list that holds Files entries, String header rows,
 * UploadDetail rows for uploads and a trailing null that stands for the next page to fetch. Every
 * holder is created from the current view mode. onBindViewHolder then works out a type for each
 * item through getCustomItemViewType and uses it to choose file, header, upload or load-more
 * binding. The list-changing methods copy the current list, edit the copy and hand it to
 * submitList; many of them then schedule checkFileListSize, which tells mLottieListener whether to
 * show the empty view or hide the refresh loader. Selection is kept in SparseBooleanArrays keyed
 * by position, shared by toggleSelection, the icon-flip code that runs at bind time and the
 * getSelected builders. Several click paths call the listeners without a null check, so the
 * listeners must be set before rows can be tapped.
 */
package com.zoho.work.drive.adapters;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.util.ShareData;
import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.MainActivity;
import com.zoho.work.drive.animation.DocsFlipAnimator;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.database.loaders.ShareDataLoader;
import com.zoho.work.drive.interfaces.IDocsListSelectionListener;
import com.zoho.work.drive.interfaces.ILottieAnimationListener;
import com.zoho.work.drive.interfaces.IMultiSelectionListener;
import com.zoho.work.drive.model.FilesObjectDiffUtil;
import com.zoho.work.drive.upload.UploadDetail;
import com.zoho.work.drive.utils.DisplayUtils;
import com.zoho.work.drive.utils.DocsUtil;
import com.zoho.work.drive.utils.ImageUtils;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.work.drive.utils.TimeUtils;
import com.zoho.work.drive.view.HeaderTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Items are typed Object because one list mixes Files, String, UploadDetail and null, so every
 * reader checks instanceof before it casts.
 */
public class WorkDriveListAdapter extends DiffListAdapter<Object, RecyclerView.ViewHolder> {
    /**
     * Filled only by getSelectedList, which returns this same instance, and emptied by
     * clearSelections. Whether it is empty decides how both holders handle a tap: while it has
     * entries, a tap is forwarded as a row-icon click instead of opening the item.
     */
    private List<Files> mSelectedList;
    /**
     * Maps adapter positions to true for selected rows. Because the keys are positions, a
     * selection stays on the index and does not follow an item that moves after the list is
     * replaced.
     */
    private SparseBooleanArray selectedItems;
    /**
     * Set only when the constructor receives non-null externalShareData. When it is true, the list
     * "more" button is hidden, thumbnail requests carry externalShareData and taps skip the drawer
     * close.
     */
    private boolean isFromExternalShare = false;
    /**
     * Set by clearSelections so that, on the next bind, applyIconAnimation plays the reverse flip
     * on every row still recorded in animationItemsIndex.
     */
    private boolean reverseAllAnimations = false;
    /**
     * Positions whose selection flip has played and not yet been reversed; toggleSelection adds
     * and removes them, and applyIconAnimation deletes an entry once it has played the reverse
     * flip for it.
     */
    private SparseBooleanArray animationItemsIndex;
    /**
     * Created lazily on the first flip and reused for every later row.
     */
    private DocsFlipAnimator flipAnimator = null;
    private IDocsListSelectionListener mListSelectionListener;
    private IMultiSelectionListener mISelectionListener;
    private Activity activity;
    private ILottieAnimationListener mLottieListener;
    /**
     * The position most recently toggled, or -1. applyIconAnimation plays the flip only for this
     * position and then resets it, so rows rebound for any other reason stay still.
     */
    private int currentSelectedIndex = -1;
    /**
     * onCreateViewHolder builds a ListViewHolder for 4001, a GridViewHolder for 4000 and the
     * loader holder for any other value, so this value fixes the holder class of every row.
     */
    private int viewMode;
    /**
     * Passed with each thumbnail request while isFromExternalShare is set.
     */
    private String externalShareData;
    /**
     * Public and also changed through isSubFolderFilesList; when mItemType is 46 it decides
     * whether the owner line is read from the stored ShareData row.
     */
    public boolean isSubFolderFiles;
    private DocsUploadListener mDocsUploadListener;
    /**
     * Set to true whenever a load-more row binds; this class never clears it.
     */
    public boolean isApiRunning = false;
    /**
     * Compared at bind time with 38, 39, 46 and 205 to change the favourite icon, the date source,
     * the owner line and the icon loader.
     */
    private int mItemType;
    /**
     * Chooses between the created time and the modified time for the date column, and the matching
     * fallback code given to DocsUtil.getFileDate.
     */
    private boolean isSortByCreateTime;
    /**
     * Read only by getItemViewType, where being empty together with an empty current list selects
     * the loader view type.
     */
    private List<UploadDetail> mUploadDetailList = new ArrayList<>();

    /**
     * A null externalShareData leaves isFromExternalShare false. Any non-null value, even an empty
     * string, switches the adapter into external-share behaviour.
     */
    public WorkDriveListAdapter(Activity activity, int mItemType, boolean isSortByFilesCreateTime, String externalShareData, boolean isSubFolderFiles) {
        super(new FilesObjectDiffUtil(), activity);
        this.activity = activity;
        this.mItemType = mItemType;
        if (externalShareData != null) {
            this.isFromExternalShare = true;
            this.externalShareData = externalShareData;
        }
        selectedItems = new SparseBooleanArray();
        animationItemsIndex = new SparseBooleanArray();
        mSelectedList = new ArrayList<>();
        this.isSortByCreateTime = isSortByFilesCreateTime;
        this.isSubFolderFiles = isSubFolderFiles;
    }

    public void setUploadListener(DocsUploadListener docsUploadListener) {
        this.mDocsUploadListener = docsUploadListener;
    }

    /**
     * Only stores the flag; rows already on screen keep their old date until they are rebound.
     */
    public void updateFileFiltering(boolean sortByCreateTime) {
        this.isSortByCreateTime = sortByCreateTime;
    }

    /**
     * Holder type depends only on the view mode, except that type 1 (the loader holder) is
     * returned when both lists are empty. Item kinds are told apart later, in onBindViewHolder, so
     * one holder class has to serve files, headers, uploads and the null row alike.
     */
    @Override
    public int getItemViewType(int position) {
        if (getCurrentList().isEmpty() && mUploadDetailList.isEmpty()) {
            return 1;
        } else {
            return this.getViewMode();
        }
    }

    /**
     * Returns 1 for a missing entry or a Files without a name, the view mode for Files and String
     * rows, and otherwise one of the two upload types. For example, an UploadDetail yields 4002 in
     * view mode 4001, which binds into the ListViewHolder already created for that mode, and 4003
     * in any other mode, which binds into a GridViewHolder.
     */
    private int getCustomItemViewType(int position) {
        Object object = getFullCurrentList().get(position);
        // The trailing null added by the paging methods ends up here, so binding it starts the
        // next fetch.
        if (getFullCurrentList().isEmpty() || (getItem(position) instanceof Files && (((Files) getItem(position)).name == null)) || getItem(position) == null) {
            return 1;
        }
        if (object instanceof Files) {
            return this.getViewMode();
        }else if (object instanceof String) {
            return this.getViewMode();
        }
        // Only UploadDetail entries reach this point in the shown flows, because Files, String and
        // null are all handled above.
        if (getViewMode() == 4001) {
            return 4002;
        }else {
            return 4003;
        }
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType here is the value from getItemViewType, so a grid or list holder is built even
        // for rows that will later bind as upload or load-more rows.
        if (viewType == 4001) {
            return new ListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.main_list_view_child, parent, false));
        }else if (viewType == 4000) {
            return new GridViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.main_grid_view_layout, parent, false));
        } else {
            return new LoadingItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.docs_progress_loader, parent, false));
        }
    }

    /**
     * Binds by the type that getCustomItemViewType computes for the item, not by the holder's view
     * type, so each case casts the holder to the class that the current view mode produced.
     * Holders are recycled, so each branch sets the visibility of every view it relies on instead
     * of trusting the defaults.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Computed again from the item itself, so an upload row and a file row can share one
        // holder class.
        int viewType = this.getCustomItemViewType(position);
        Files mFiles = null;
        // mFiles stays null for headers, uploads and the null entry, which sends those rows to the
        // else branches below.
        if (getItem(position) instanceof Files) {
            mFiles = (Files) getItem(position);
        }
        switch (viewType) {
            // The null entry or a Files without a name asks mLottieListener to query the server;
            // the holder itself is left as it is.
            case 1:
                isApiRunning = true;
                if (this.mLottieListener != null) {
                    //Fetch Files
                    this.mLottieListener.onQueryServer();
                }
                break;
            case 4000:
                // Grid binding for a real file or folder. The parent layout is shown and the title
                // hidden because a recycled holder may last have shown a header.
                if (mFiles != null) {
                    GridViewHolder gridViewHolder = ((GridViewHolder) holder);
                    gridViewHolder.gridParentLayout.setVisibility(View.VISIBLE);
                    gridViewHolder.titleTv.setVisibility(View.GONE);
                    gridViewHolder.moreImageView.setImageResource(R.drawable.new_ic_more);
                    gridViewHolder.progressBar.setVisibility(View.GONE);
                    // Offline status 4 shows the offline icon still, 7 spins the sync icon without
                    // end, and 6 shows the sync-failed icon; with no offline data both offline
                    // icons are hidden and their animations stopped.
                    if (mFiles.getOfflineData() != null) {
                        if (mFiles.getOfflineData().getOfflineStatus() != null) {
                            gridViewHolder.offlineIcon.setVisibility(View.VISIBLE);
                            gridViewHolder.folderOfflineIcon.setVisibility(View.VISIBLE);
                            switch (mFiles.getOfflineData().getOfflineStatus()) {
                                case 4: {
                                    if (mFiles.getIsFolder()) {
                                        gridViewHolder.folderOfflineIcon.setImageResource(R.drawable.new_ic_offline_blue);
                                        gridViewHolder.folderOfflineIcon.clearAnimation();
                                    } else {
                                        gridViewHolder.offlineIcon.setImageResource(R.drawable.new_ic_offline_blue);
                                        gridViewHolder.offlineIcon.clearAnimation();
                                    }
                                    break;
                                }
                                case 7: {
                                    if (mFiles.getIsFolder()) {
                                        gridViewHolder.folderOfflineIcon.setImageResource(R.drawable.ic_sync);
                                        // Turns 0 to 360 degrees about the view's own centre (0.5,
                                        // 0.5) every 800 ms and repeats until clearAnimation is
                                        // called on a later bind.
                                        RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                        rotateAnimation.setDuration(800);
                                        rotateAnimation.setRepeatCount(Animation.INFINITE);
                                        gridViewHolder.folderOfflineIcon.startAnimation(rotateAnimation);
                                    } else {
                                        gridViewHolder.offlineIcon.setImageResource(R.drawable.ic_sync);
                                        RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                        rotateAnimation.setDuration(800);
                                        rotateAnimation.setRepeatCount(Animation.INFINITE);
                                        gridViewHolder.offlineIcon.startAnimation(rotateAnimation);
                                    }
                                    break;
                                }
                                case 6: {
                                    if (mFiles.getIsFolder()) {
                                        gridViewHolder.folderOfflineIcon.setImageResource(R.drawable.ic_sync_failed);
                                        gridViewHolder.folderOfflineIcon.clearAnimation();
                                    } else {
                                        gridViewHolder.offlineIcon.setImageResource(R.drawable.ic_sync_failed);
                                        gridViewHolder.offlineIcon.clearAnimation();
                                    }
                                    break;
                                }
                            }
                        }
                    } else {
                        // clearAnimation comes before hiding, so a spinner left on a recycled
                        // holder does not keep running.
                        gridViewHolder.offlineIcon.clearAnimation();
                        gridViewHolder.offlineIcon.setVisibility(View.GONE);
                        gridViewHolder.folderOfflineIcon.clearAnimation();
                        gridViewHolder.folderOfflineIcon.setVisibility(View.GONE);
                    }
                    // Files use the file card, and selection is shown through the item view's
                    // activated state. Folders use the folder card, where selectionBg and folderIv
                    // carry the selected state.
                    if (!mFiles.getIsFolder()) {
                        gridViewHolder.folderGridCv.setVisibility(View.GONE);
                        gridViewHolder.fileGridCv.setVisibility(View.VISIBLE);
                        gridViewHolder.gridDocumentName.setBackground(null);
                        gridViewHolder.gridDocumentName.setText(mFiles.name);
                        setGridImageResource(gridViewHolder.gridAvatarImageView, gridViewHolder.gridDocumentThumbnailIcon, mFiles);
                        // selectedItems.get with a default of false means positions that were
                        // never toggled render as unselected.
                        gridViewHolder.itemView.setActivated(selectedItems.get(position, false));
                        applyGridIconAnimation(gridViewHolder, position);
                    } else {
                        gridViewHolder.fileGridCv.setVisibility(View.GONE);
                        gridViewHolder.folderGridCv.setVisibility(View.VISIBLE);
                        gridViewHolder.folderNameTv.setText(mFiles.name);
                        if (selectedItems.get(position, false)) {
                            gridViewHolder.selectionBg.setVisibility(View.VISIBLE);
                            gridViewHolder.folderIv.setVisibility(View.VISIBLE);
                        } else {
                            gridViewHolder.selectionBg.setVisibility(View.GONE);
                            gridViewHolder.folderIv.setVisibility(View.GONE);
                        }
                    }
                    // Item type 38 always shows the favourite icon; every other type follows the
                    // file's favorite flag.
                    if (mItemType == 38) {
                        gridViewHolder.gridFileFavIcon.setVisibility(View.VISIBLE);
                    } else {
                        if (mFiles.favorite) {
                            gridViewHolder.gridFileFavIcon.setVisibility(View.VISIBLE);
                        } else {
                            gridViewHolder.gridFileFavIcon.setVisibility(View.GONE);
                        }
                    }
                } else if (getItem(position) instanceof String) {
                    // A String entry is a section header; the whole file layout is hidden and only
                    // titleTv shows the text.
                    GridViewHolder gridViewHolder = ((GridViewHolder) holder);
                    gridViewHolder.gridParentLayout.setVisibility(View.GONE);
                    gridViewHolder.titleTv.setVisibility(View.VISIBLE);
                    gridViewHolder.titleTv.setText((String) getItem(position));
                }
                break;
            case 4001:
                if (mFiles != null) {
                    // List binding for a real file or folder. These first steps undo whatever an
                    // upload row or header row may have changed on a recycled holder, including
                    // the cancel icon on the more button.
                    ListViewHolder listViewHolder = ((ListViewHolder) holder);
                    listViewHolder.listViewParent.setVisibility(View.VISIBLE);
                    listViewHolder.titleTv.setVisibility(View.GONE);
                    listViewHolder.fileDocumentTypeIcon.setVisibility(View.VISIBLE);
                    listViewHolder.listDocumentName.setBackground(null);
                    listViewHolder.listDocumentName.setText(mFiles.name);
                    listViewHolder.uploadProgressBar.setVisibility(View.GONE);
                    listViewHolder.waitingTv.setVisibility(View.GONE);
                    listViewHolder.multiSelectIcon.setVisibility(View.VISIBLE);
                    listViewHolder.listTimeTXT.setVisibility(View.VISIBLE);
                    listViewHolder.moreImageView.setImageResource(R.drawable.new_ic_more);
                    // Item type 39 shows the user's last access time; other types show the created
                    // or modified time by isSortByCreateTime. Any exception while formatting falls
                    // back to DocsUtil.getFileDate with the code for the same sort choice.
                    if (mItemType == 39) {
                        try {
                            Long textTime = mFiles.getUserAccessTimeInMillis();
                            ((ListViewHolder) holder).listTimeTXT.setText(TimeUtils.displayDocsDateFormat(textTime, activity));
                        } catch (Exception e) {
                            listViewHolder.listTimeTXT.setText(DocsUtil.getFileDate(mFiles, isSortByCreateTime ? 4004 : 4005));
                        }
                    } else {
                        try {
                            Long textTime = isSortByCreateTime ? mFiles.getCreatedTimeInMillisecond() : mFiles.getModifiedTimeInMillisecond();
                            ((ListViewHolder) holder).listTimeTXT.setText(TimeUtils.displayDocsDateFormat(textTime, activity));
                        } catch (Exception e) {
                            listViewHolder.listTimeTXT.setText(DocsUtil.getFileDate(mFiles, isSortByCreateTime ? 4004 : 4005));
                        }
                    }
                    // The owner line has three sources: a fixed string for type 39, the stored
                    // share record for type 46 outside subfolders, or the upload, creator or
                    // modifier label for everything else.
                    if (mItemType == 39) {
                        listViewHolder.listOwnerNameTXT.setText(activity.getResources().getString(R.string.last_opened_by_you));
                        if (mFiles.favorite) {
                            listViewHolder.favouriteIcon.setVisibility(View.VISIBLE);
                        } else {
                            listViewHolder.favouriteIcon.setVisibility(View.GONE);
                        }
                    } else if (mItemType == 46 && !isSubFolderFiles) {
                        // Runs a database query during binding, looking the share record up by the
                        // file's resource id.
                        ShareData mShareData = ShareDataLoader.getShareDataObject("share_file_id = ? ", new String[]{mFiles.getResourceId()});
                        if (mShareData != null) {
                            listViewHolder.listOwnerNameTXT.setText(String.format("%s%s", activity.getResources().getString(R.string.shared_by), mShareData.getSharedBy()));
                            try {
                                Long textTime = mShareData.getSharedTimeInMillis();
                                ((ListViewHolder) holder).listTimeTXT.setText(TimeUtils.displayDocsDateFormat(textTime, activity));
                            } catch (Exception e) {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check WorkDriveListAdapter Time Exception 1:" + e.toString());
                                listViewHolder.listTimeTXT.setText(DocsUtil.getFileDate(mFiles, isSortByCreateTime ? 4004 : 4005));
                            }
                        } else {
                            // With no stored share record, the shared_by label is followed by the
                            // text DocsUtil.getFileDate returns for code 4002.
                            listViewHolder.listOwnerNameTXT.setText(String.format("%s%s", activity.getResources().getString(R.string.shared_by), DocsUtil.getFileDate(mFiles, 4002)));
                        }
                    } else {
                        // Upload-service files get the uploaded_by label. Otherwise the created_by
                        // or modified_by label is chosen by whether the creator and modifier
                        // values are equal; both are then followed by the text for code 4001.
                        if (mFiles.getServiceType() != null && mFiles.getServiceType().equals("upload")) {
                            listViewHolder.listOwnerNameTXT.setText(String.format("%s%s", activity.getResources().getString(R.string.uploaded_by), DocsUtil.getFileDate(mFiles, 4001)));
                        } else {
                            if (mFiles.getCreatedBy().equals(mFiles.getModifiedBy())) {
                                listViewHolder.listOwnerNameTXT.setText(String.format("%s%s", activity.getResources().getString(R.string.created_by), DocsUtil.getFileDate(mFiles, 4001)));
                            } else {
                                listViewHolder.listOwnerNameTXT.setText(String.format("%s%s", activity.getResources().getString(R.string.modified_by), DocsUtil.getFileDate(mFiles, 4001)));
                            }
                        }
                    }
                    // Type 205 rows take their thumbnail from the offline copy and get no extra
                    // click listeners. All other types load the thumbnail URL and attach the icon
                    // listeners through applyClickEvents.
                    if (mItemType == 205) {
                        setOfflineListImageResource(listViewHolder.mainListAvatarImageView, listViewHolder.fileDocumentTypeIcon, mFiles);
                        listViewHolder.listDraftViewTXT.setVisibility(View.GONE);
                        listViewHolder.listOwnerNameTXT.setVisibility(View.VISIBLE);
                        applyIconAnimation(listViewHolder, position);
                    } else {
                        if (mFiles.favorite) {
                            listViewHolder.favouriteIcon.setVisibility(View.VISIBLE);
                        } else {
                            listViewHolder.favouriteIcon.setVisibility(View.GONE);
                        }

                        // A status of 4 shows the draft label and hides the favourite icon and the
                        // owner line, overriding the favourite visibility set just above.
                        if (mFiles.status == 4) {
                            listViewHolder.listDraftViewTXT.setVisibility(View.VISIBLE);
                            listViewHolder.favouriteIcon.setVisibility(View.GONE);
                            listViewHolder.listOwnerNameTXT.setVisibility(View.GONE);
                        } else {
                            listViewHolder.listDraftViewTXT.setVisibility(View.GONE);
                            listViewHolder.listOwnerNameTXT.setVisibility(View.VISIBLE);
                        }
                        setListImageResource(listViewHolder.mainListAvatarImageView, listViewHolder.fileDocumentTypeIcon, mFiles);
                        applyIconAnimation(listViewHolder, position);
                        applyClickEvents(listViewHolder, position);
                        listViewHolder.uploadProgressBar.setVisibility(View.GONE);
                    }

                    // Hidden first so that a row with offline data but no status, or an unhandled
                    // status, ends with no offline icon.
                    listViewHolder.offlineIcon.setVisibility(View.GONE);
                    if (mFiles.getOfflineData() != null) {
                        if (mFiles.getOfflineData().getOfflineStatus() != null) {
                            switch (mFiles.getOfflineData().getOfflineStatus()) {
                                // Offline status 4 shows the still offline icon and rebuilds the
                                // owner line with the same rules used above.
                                case 4: {
                                    listViewHolder.offlineIcon.setVisibility(View.VISIBLE);
                                    listViewHolder.offlineIcon.setImageResource(R.drawable.new_ic_offline_blue);
                                    listViewHolder.offlineIcon.clearAnimation();
                                    if (mItemType == 46 && !isSubFolderFiles) {
                                        ShareData mShareData = ShareDataLoader.getShareDataObject("share_file_id = ? ", new String[]{mFiles.getResourceId()});
                                        if (mShareData != null) {
                                            listViewHolder.listOwnerNameTXT.setText(String.format("%s%s", activity.getResources().getString(R.string.shared_by), mShareData.getSharedBy()));
                                            try {
                                                Long textTime = mShareData.getSharedTimeInMillis();
                                                ((ListViewHolder) holder).listTimeTXT.setText(TimeUtils.displayDocsDateFormat(textTime, activity));
                                            } catch (Exception e) {
                                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check WorkDriveListAdapter Time Exception 1:" + e.toString());
                                                listViewHolder.listTimeTXT.setText(DocsUtil.getFileDate(mFiles, isSortByCreateTime ? 4004 : 4005));
                                            }
                                        } else {
                                            listViewHolder.listOwnerNameTXT.setText(String.format("%s%s", activity.getResources().getString(R.string.shared_by), DocsUtil.getFileDate(mFiles, 4002)));
                                        }
                                    } else {
                                        if (mFiles.getServiceType() != null && mFiles.getServiceType().equals("upload")) {
                                            listViewHolder.listOwnerNameTXT.setText(String.format("%s%s", activity.getResources().getString(R.string.uploaded_by), DocsUtil.getFileDate(mFiles, 4001)));
                                        } else {
                                            if (mFiles.getCreatedBy().equals(mFiles.getModifiedBy())) {
                                                listViewHolder.listOwnerNameTXT.setText(String.format("%s%s", activity.getResources().getString(R.string.created_by), DocsUtil.getFileDate(mFiles, 4001)));
                                            } else {
                                                listViewHolder.listOwnerNameTXT.setText(String.format("%s%s", activity.getResources().getString(R.string.modified_by), DocsUtil.getFileDate(mFiles, 4001)));
                                            }
                                        }
                                    }
                                    break;
                                }
                                // Status 7 spins the sync icon. A file with a known download
                                // percentage shows that percentage in the owner line; otherwise
                                // the loader text is shown.
                                case 7: {
                                    listViewHolder.offlineIcon.setVisibility(View.VISIBLE);
                                    listViewHolder.offlineIcon.setImageResource(R.drawable.ic_sync);
                                    if (!mFiles.getIsFolder() && mFiles.getOfflineData().getDownloadPercentage() != null) {
                                        listViewHolder.listOwnerNameTXT.setText(mFiles.getOfflineData().getDownloadPercentage() + activity.getResources().getString(R.string.offline_download_percentage));
                                    } else {
                                        listViewHolder.listOwnerNameTXT.setText(activity.getResources().getString(R.string.simple_loader_txt));
                                    }
                                    RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                    rotateAnimation.setDuration(800);
                                    rotateAnimation.setRepeatCount(Animation.INFINITE);
                                    listViewHolder.offlineIcon.startAnimation(rotateAnimation);
                                    break;
                                }
                                case 6: {
                                    listViewHolder.offlineIcon.setVisibility(View.VISIBLE);
                                    listViewHolder.offlineIcon.setImageResource(R.drawable.ic_sync_failed);
                                    listViewHolder.offlineIcon.clearAnimation();
                                    break;
                                }
                                // Status 8 ends in the same state as 7: a spinning sync icon, with
                                // the percentage or loader text in the owner line.
                                case 8: {
                                    listViewHolder.listOwnerNameTXT.setText(activity.getResources().getString(R.string.offline_waiting_for_wifi));
                                    listViewHolder.offlineIcon.setVisibility(View.VISIBLE);
                                    listViewHolder.offlineIcon.setImageResource(R.drawable.ic_sync);
                                    if (!mFiles.getIsFolder() && mFiles.getOfflineData().getDownloadPercentage() != null) {
                                        listViewHolder.listOwnerNameTXT.setText(mFiles.getOfflineData().getDownloadPercentage() + activity.getResources().getString(R.string.offline_download_percentage));
                                    } else {
                                        listViewHolder.listOwnerNameTXT.setText(activity.getResources().getString(R.string.simple_loader_txt));
                                    }
                                    RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                    rotateAnimation.setDuration(800);
                                    rotateAnimation.setRepeatCount(Animation.INFINITE);
                                    listViewHolder.offlineIcon.startAnimation(rotateAnimation);
                                    break;
                                }
                            }
                        }
                    } else {
                        // Stops any spinner left from an earlier binding of this holder before
                        // hiding the icon.
                        listViewHolder.offlineIcon.clearAnimation();
                        listViewHolder.offlineIcon.setVisibility(View.GONE);
                    }
                } else if (getItem(position) instanceof String) {
                    // Header row in list mode; only titleTv is visible.
                    ListViewHolder listViewHolder = ((ListViewHolder) holder);
                    listViewHolder.listViewParent.setVisibility(View.GONE);
                    listViewHolder.titleTv.setVisibility(View.VISIBLE);
                    listViewHolder.titleTv.setText((String) getItem(position));
                }
                break;
            case 4002:
                // Type 4002 only comes from entries that are not Files, not String and not null,
                // so in the flows shown this cast receives an UploadDetail.
                UploadDetail uploadDetail = (UploadDetail) getItem(position);
                if (uploadDetail != null) {
                    ListViewHolder listViewHolder = ((ListViewHolder) holder);
                    listViewHolder.listViewParent.setVisibility(View.VISIBLE);
                    listViewHolder.fileDocumentTypeIcon.setVisibility(View.GONE);
                    listViewHolder.titleTv.setVisibility(View.GONE);
                    listViewHolder.listDocumentName.setBackground(null);
                    listViewHolder.listDocumentName.setText(uploadDetail.fileName);
                    listViewHolder.multiSelectIcon.setVisibility(View.GONE);
                    listViewHolder.avatarBackIcon.setVisibility(View.GONE);
                    listViewHolder.offlineIcon.setVisibility(View.GONE);
                    listViewHolder.moreImageView.setImageResource(R.drawable.ic_cancel_upload);
                    // The avatar starts at 20 dp for the type icon; the Glide listener below
                    // widens it to 40 dp only if the local file loads as an image.
                    ViewGroup.LayoutParams layoutParams = listViewHolder.mainListAvatarImageView.getLayoutParams();
                    int dpAsPixels = DisplayUtils.dpToPx(20);
                    layoutParams.width = dpAsPixels;
                    layoutParams.height = dpAsPixels;
                    listViewHolder.mainListAvatarImageView.setLayoutParams(layoutParams);
                    // The icon picked from the file extension is kept as Glide's error drawable,
                    // so non-image uploads still show their file type.
                    int imageResource = ImageUtils.getDocumentImageResource(DocsUtil.geFileExtension(uploadDetail.fileName), null, null);
                    // The upload uri's path is turned into a file uri for Glide.
                    Uri pathUri = Uri.fromFile(new File(uploadDetail.fileUri.getPath()));
                    // The cache signature is the upload id, so two uploads of the same path get
                    // separate cache entries. The request is limited to 50 by 50 pixels with
                    // rounded corners.
                    Glide.with(holder.itemView.getContext())
                            .load(pathUri)
                            .placeholder(R.drawable.img_placeholder)
                            .override(50, 50)
                            .apply(RequestOptions.bitmapTransform(new RoundedCorners(10)))
                            .signature(new ObjectKey(uploadDetail.fileUploadID))
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .error(imageResource)
                            .dontTransform()
                            .dontAnimate()
                            .listener(new RequestListener<Drawable>() {
                                // Returning false lets Glide go on and put the error drawable into
                                // the view; the avatar is kept at 20 dp to match the icon size.
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    ViewGroup.LayoutParams layoutParams = ((ListViewHolder) holder).mainListAvatarImageView.getLayoutParams();
                                    int dpAsPixels = DisplayUtils.dpToPx(20);
                                    layoutParams.width = dpAsPixels;
                                    layoutParams.height = dpAsPixels;
                                    ((ListViewHolder) holder).mainListAvatarImageView.setLayoutParams(layoutParams);
                                    return false;
                                }

                                // Returning false lets Glide set the decoded drawable; the avatar
                                // grows to 40 dp for a real thumbnail.
                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    ViewGroup.LayoutParams layoutParams = ((ListViewHolder) holder).mainListAvatarImageView.getLayoutParams();
                                    int dpAsPixels = DisplayUtils.dpToPx(40);
                                    layoutParams.width = dpAsPixels;
                                    layoutParams.height = dpAsPixels;
                                    ((ListViewHolder) holder).mainListAvatarImageView.setLayoutParams(layoutParams);
                                    return false;
                                }
                            })
                            .fitCenter()
                            .into(listViewHolder.mainListAvatarImageView);

                    // All secondary texts are hidden first, and the status switch then shows only
                    // the one that applies.
                    listViewHolder.waitingTv.setVisibility(View.GONE);
                    listViewHolder.listDraftViewTXT.setVisibility(View.GONE);
                    listViewHolder.listOwnerNameTXT.setVisibility(View.GONE);
                    listViewHolder.favouriteIcon.setVisibility(View.GONE);
                    listViewHolder.listTimeTXT.setVisibility(View.GONE);
                    // Status 1 shows a determinate bar filled to the completed ratio, 4 shows the
                    // waiting_for_retry text, 5 shows the upload_stopped text, and every other
                    // status shows waitingTv.
                    switch (uploadDetail.getUploadStatus()) {
                        case 1:
                            listViewHolder.waitingTv.setVisibility(View.GONE);
                            listViewHolder.uploadProgressBar.setIndeterminate(false);
                            listViewHolder.uploadProgressBar.setVisibility(View.VISIBLE);
                            listViewHolder.uploadProgressBar.setProgress(uploadDetail.getCompletedRatio());
                            break;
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
                        // Status 2 also lands here; updateProgress and removeCompletedFiles take
                        // such rows out of the list.
                        default:
                            listViewHolder.uploadProgressBar.setVisibility(View.GONE);
                            listViewHolder.waitingTv.setVisibility(View.VISIBLE);
                            break;
                    }
                }
                break;
            case 4003:
                ((GridViewHolder) holder).gridParentLayout.setVisibility(View.VISIBLE);
                ((GridViewHolder) holder).titleTv.setVisibility(View.INVISIBLE);
                // Grid upload row. The title is made INVISIBLE rather than GONE, so it still takes
                // up its space in the layout.
                UploadDetail uploadDetailAsGrid = (UploadDetail) getItem(position);
                if (uploadDetailAsGrid != null) {
                    ((GridViewHolder) holder).folderGridCv.setVisibility(View.GONE);
                    ((GridViewHolder) holder).gridFileFavIcon.setVisibility(View.GONE);
                    ((GridViewHolder) holder).fileGridCv.setVisibility(View.VISIBLE);
                    ((GridViewHolder) holder).gridDocumentName.setBackground(null);
                    ((GridViewHolder) holder).gridDocumentName.setText(uploadDetailAsGrid.fileName);
                    ((GridViewHolder) holder).moreImageView.setImageResource(R.drawable.ic_cancel_upload);
                    // Skipped when the uri has no path, which leaves the recycled avatar image in
                    // place.
                    if (uploadDetailAsGrid.fileUri.getPath() != null) {
                        // Loads with the application instance rather than the activity. The cache
                        // signature is the file path, and the request is limited to 200 by 200
                        // pixels; a file that can't be decoded shows the upload icon.
                        Glide.with(ZohoDocsApplication.getInstance())
                                .load(new File(uploadDetailAsGrid.fileUri.getPath()))
                                .error(R.drawable.ic_new_upload)
                                .override(200, 200)
                                .dontTransform()
                                .signature(new ObjectKey(uploadDetailAsGrid.fileUri.getPath()))
                                .dontAnimate()
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        return false;
                                    }
                                })
                                .apply(RequestOptions.bitmapTransform(new RoundedCorners(4)))
                                .into(((GridViewHolder) holder).gridAvatarImageView);
                    }
                    // Status 1 shows determinate progress, 4 and 5 hide the bar, and any other
                    // status shows an indeterminate bar.
                    switch (uploadDetailAsGrid.getUploadStatus()) {
                        case 1:
                            ((GridViewHolder) holder).progressBar.setIndeterminate(false);
                            ((GridViewHolder) holder).progressBar.setVisibility(View.VISIBLE);
                            ((GridViewHolder) holder).progressBar.setProgress(uploadDetailAsGrid.getCompletedRatio());
                            break;
                        case 4:
                        case 5:
                            ((GridViewHolder) holder).progressBar.setVisibility(View.GONE);
                            break;
                        default:
                            ((GridViewHolder) holder).progressBar.setIndeterminate(true);
                            ((GridViewHolder) holder).progressBar.setVisibility(View.VISIBLE);
                            break;
                    }
                }
                break;
        }
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * Holder for the empty-state and unknown view types; it binds nothing.
     */
    private static class LoadingItemViewHolder extends RecyclerView.ViewHolder {
        private LoadingItemViewHolder(View view) {
            super(view);
        }
    }

    public void setIListSelectionListener(IDocsListSelectionListener listSelectionListener) {
        this.mListSelectionListener = listSelectionListener;
    }

    public void setILottieListener(ILottieAnimationListener iLottieListener) {
        this.mLottieListener = iLottieListener;
    }

    /**
     * Row holder for list mode, reused for Files, header and upload rows. It is its own click and
     * long-click handler for the row and several of its child views.
     */
    private class ListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private HeaderTextView listDocumentName;
        private HeaderTextView listTimeTXT;
        private HeaderTextView listOwnerNameTXT;
        private HeaderTextView listDraftViewTXT;
        private ImageView fileDocumentTypeIcon;
        private ImageView favouriteIcon;
        private ImageView mainListAvatarImageView;
        private RelativeLayout avatarBackIcon;
        private RelativeLayout avatarFrontIcon;
        private RelativeLayout multiSelectIcon;
        private ProgressBar uploadProgressBar;
        private ImageView moreImageView;
        private RelativeLayout avatarIconContainer;
        private ImageView offlineIcon;
        private TextView titleTv;
        private HeaderTextView waitingTv;
        private View listViewParent;

        /**
         * Looks up every child view once so binding never has to search the layout again.
         */
        private ListViewHolder(View view) {
            super(view);
            this.listDocumentName = (HeaderTextView) view.findViewById(R.id.main_list_document_name);
            this.listTimeTXT = (HeaderTextView) view.findViewById(R.id.main_list_time);
            this.listOwnerNameTXT = (HeaderTextView) view.findViewById(R.id.main_list_owner_name);
            this.listDraftViewTXT = (HeaderTextView) view.findViewById(R.id.main_list_draft_view);
            this.fileDocumentTypeIcon = (ImageView) view.findViewById(R.id.main_list_file_icon);
            this.favouriteIcon = (ImageView) view.findViewById(R.id.main_list_favourite_icon);
            this.mainListAvatarImageView = (ImageView) view.findViewById(R.id.main_list_avatar_icon);
            this.avatarBackIcon = view.findViewById(R.id.avatar_back_icon);
            this.avatarFrontIcon = view.findViewById(R.id.avatar_front_icon);
            this.avatarIconContainer = view.findViewById(R.id.main_list_avatar_container);
            this.multiSelectIcon = view.findViewById(R.id.multi_select_icon);
            this.uploadProgressBar = (ProgressBar) view.findViewById(R.id.mail_list_view_child_upload_progress);
            this.moreImageView = (ImageView) view.findViewById(R.id.main_list_view_child_more_iv);
            this.waitingTv = (HeaderTextView) view.findViewById(R.id.main_list_waiting_tv);
            this.titleTv = view.findViewById(R.id.main_list_view_child_title_tv);
            this.listViewParent = view.findViewById(R.id.main_list_view_child_card_view);
            FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.main_list_more);
            this.offlineIcon = view.findViewById(R.id.main_list_view_child_sync);
            this.listViewParent.setOnClickListener(this);

            // The more button is hidden for external shares but still gets the click listener.
            if (isFromExternalShare) {
                frameLayout.setVisibility(View.GONE);
            } else {
                frameLayout.setVisibility(View.VISIBLE);
            }

            frameLayout.setOnClickListener(this);
            this.avatarBackIcon.setOnClickListener(this);
            this.mainListAvatarImageView.setOnClickListener(this);
            this.fileDocumentTypeIcon.setOnClickListener(this);
            // The root view and the card both route to onClick, so taps on any part of the row
            // take the same path.
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        /**
         * While mSelectedList has entries, every tap toggles the back icon at once and is
         * forwarded as a row-icon click. Otherwise the tap cancels an upload, toggles selection
         * from the icon, opens the more menu, opens a folder, or opens a file.
         */
        @Override
        public void onClick(View view) {
            if (mSelectedList.size() > 0) {
                if (avatarBackIcon.getVisibility() == View.VISIBLE) {
                    avatarBackIcon.setVisibility(View.GONE);
                } else {
                    avatarBackIcon.setVisibility(View.VISIBLE);
                }
                // Headers, uploads and the null row are ignored during selection.
                if (getItem(getLayoutPosition()) instanceof Files) {
                    mISelectionListener.onRowIconClicked(getLayoutPosition());
                }
            } else {
                // getLayoutPosition returns RecyclerView.NO_POSITION (-1) while the row is
                // detached, and can point past the list after a change, so both cases return
                // early.
                if (getLayoutPosition() >= getItemCount()) {
                    return;
                }
                if (getLayoutPosition() < 0) {
                    return;
                }
                // On an upload row the more button shows the cancel icon. Tapping it tells the
                // upload listener, then drops that position from a copy of the full list and
                // submits the copy.
                if (view.getId() == R.id.main_list_more && getCustomItemViewType(getLayoutPosition()) == 4002) {
                    mDocsUploadListener.onCancelClick((UploadDetail) getFullCurrentList().get(getLayoutPosition()));
                    List<Object> mUploadDetail = new ArrayList<>(getFullCurrentList());
                    mUploadDetail.remove(getLayoutPosition());
                    submitList(mUploadDetail);
                    return;
                }
                // Taps on the avatar, the type icon or the avatar layers enter selection. Other
                // taps need mListSelectionListener and are otherwise ignored.
                if (getLayoutPosition() >= 0 && getItem(getLayoutPosition()) instanceof Files) {
                    Files mFiles = (Files) getItem(getLayoutPosition());
                    if (view.getId() == R.id.main_list_avatar_icon || view.getId() == R.id.main_list_file_icon || view.getId() == R.id.main_list_avatar_container || view.getId() == R.id.avatar_back_icon || view.getId() == R.id.avatar_front_icon) {
                        mISelectionListener.onRowIconClicked(getLayoutPosition());
                    } else {
                        if (mListSelectionListener != null) {
                            if (view.getId() == R.id.main_list_more) {
                                mListSelectionListener.onMoreButtonClick("more_button", getLayoutPosition(), getCurrentList(), mFiles);
                            } else {
                                // Only a folder with a non-null type opens as a folder. Anything
                                // else is passed on as a file, with the type, or the extension
                                // when the type is null, and the fixed arguments 5 and false.
                                if (mFiles.getType() != null && mFiles.getIsFolder()) {
                                    mListSelectionListener.onFileFolderClicked(getLayoutPosition(), mFiles);
                                } else {
                                    mListSelectionListener.onListSelection(getLayoutPosition(), mFiles, getCurrentList(), mFiles.getType() != null ? mFiles.getType() : mFiles.getExtn(), 5, false);
                                }
                            }
                        }
                    }
                }
                // Casts the activity to MainActivity to close its drawer, so outside external
                // shares the adapter must be created with a MainActivity.
                if (!isFromExternalShare) {
                    ((MainActivity) activity).mDrawerLayout.closeDrawer(GravityCompat.START);
                }
            }
        }

        /**
         * Long press starts selection only for Files rows and only when a selection listener is
         * set. It always returns true, so the long press is consumed and no click follows it.
         */
        @Override
        public boolean onLongClick(View view) {
            if (getItem(getLayoutPosition()) instanceof Files && mISelectionListener != null) {
                mISelectionListener.onRowIconLongClicked(getLayoutPosition());
                view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            }
            return true;
        }
    }

    /**
     * Card holder for grid mode. It serves file and folder cards, header rows and upload cards,
     * and routes clicks the same way ListViewHolder does.
     */
    private class GridViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private RelativeLayout gridParentLayout;
        private RelativeLayout gridRelativeLayoutContainer;
        private RelativeLayout gridPropertyContainer;
        private RelativeLayout avatarFrontIcon;
        private RelativeLayout avatarBackIcon;
        private HeaderTextView gridDocumentName;
        private ImageView gridAvatarImageView;
        private ImageView gridDocumentThumbnailIcon;
        private FrameLayout gridDocumentTypeContainer;
        private ProgressBar progressBar;
        private ImageView moreImageView;
        private View folderGridCv;
        private View fileGridCv;
        private TextView folderNameTv;
        private TextView titleTv;
        private View selectionBg;
        private View folderIv;
        private ImageView offlineIcon;
        private ImageView folderOfflineIcon;
        private ImageView gridFileFavIcon;

        /**
         * gridMoreIcon is declared further down but is still an ordinary instance field, so it can
         * be assigned here.
         */
        private GridViewHolder(View view) {
            super(view);
            this.gridParentLayout = (RelativeLayout) view.findViewById(R.id.main_grid_layout);
            this.gridPropertyContainer = (RelativeLayout) view.findViewById(R.id.grid_properties_layout);
            this.gridRelativeLayoutContainer = (RelativeLayout) view.findViewById(R.id.grid_img_container);
            this.gridDocumentName = (HeaderTextView) view.findViewById(R.id.grid_document_name);
            this.gridAvatarImageView = (ImageView) view.findViewById(R.id.main_grid_icon);
            this.gridDocumentThumbnailIcon = (ImageView) view.findViewById(R.id.grid_document_type_icon);
            this.avatarFrontIcon = view.findViewById(R.id.avatar_front_icon);
            this.avatarBackIcon = view.findViewById(R.id.avatar_back_icon);
            this.gridMoreIcon = view.findViewById(R.id.grid_more_layout);
            this.gridDocumentTypeContainer = view.findViewById(R.id.grid_document_type_icon_container);
            this.progressBar = (ProgressBar) view.findViewById(R.id.mail_grid_view_child_upload_progress);
            this.moreImageView = (ImageView) view.findViewById(R.id.main_grid_view_layout_more_iv);
            this.folderGridCv = view.findViewById(R.id.main_grid_folder_card);
            this.fileGridCv = view.findViewById(R.id.mail_grid_file_layout_card);
            this.folderNameTv = view.findViewById(R.id.main_grid_folder_name_tv);
            this.titleTv = view.findViewById(R.id.main_list_view_grid_title_tv);
            this.selectionBg = view.findViewById(R.id.main_grid_folder_selection_bg);
            this.folderIv = view.findViewById(R.id.main_grid_folder_card_multi_select_layout);
            this.offlineIcon = view.findViewById(R.id.main_grid_view_layout_offline_ic);
            this.folderOfflineIcon = view.findViewById(R.id.main_grid_view_folder_layout_offline_ic);
            // Both the file card's more layout and the folder card's more icon get this holder as
            // click handler, so either one opens the same menu.
            this.avatarBackIcon.setOnClickListener(this);
            this.gridMoreIcon.setOnClickListener(this);
            this.gridFileFavIcon = view.findViewById(R.id.main_list_grid_favourite_icon);
            view.findViewById(R.id.main_grid_folder_more_ic).setOnClickListener(this);
            this.gridPropertyContainer.setOnClickListener(this);
            this.gridDocumentTypeContainer.setOnClickListener(this);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        private FrameLayout gridMoreIcon;

        /**
         * Uses the same selection-mode switch on mSelectedList as the list holder. Outside
         * selection mode every tap on the card except the more button opens the item, since the
         * grid has no separate icon-tap path.
         */
        @Override
        public void onClick(View view) {
            if (mSelectedList.size() > 0) {
                if (avatarBackIcon.getVisibility() == View.VISIBLE) {
                    avatarBackIcon.setVisibility(View.GONE);
                } else {
                    avatarBackIcon.setVisibility(View.VISIBLE);
                }
                if (getItem(getLayoutPosition()) instanceof Files) {
                    mISelectionListener.onRowIconClicked(getLayoutPosition());
                }
            } else {
                // Cancel only applies to grid upload cards (type 4003); the card is removed from a
                // copy of the full list at its layout position.
                if (view.getId() == R.id.grid_more_layout && getLayoutPosition() >= 0 && getCustomItemViewType(getLayoutPosition()) == 4003) {
                    mDocsUploadListener.onCancelClick((UploadDetail) getFullCurrentList().get(getLayoutPosition()));
                    List<Object> mUploadDetail = new ArrayList<>(getFullCurrentList());
                    mUploadDetail.remove(getLayoutPosition());
                    submitList(mUploadDetail);
                    return;
                }
                if (getLayoutPosition() >= 0 && getItem(getLayoutPosition()) instanceof Files) {
                    Files mFiles = (Files) getItem(getLayoutPosition());
                    if (mListSelectionListener != null) {
                        // Either more control opens the menu for this file or folder.
                        if (view.getId() == R.id.grid_more_layout || view.getId() == R.id.main_grid_folder_more_ic) {
                            mListSelectionListener.onMoreButtonClick("more_button", getLayoutPosition(), getCurrentList(), mFiles);
                        } else {
                            if (mFiles.getType() != null && mFiles.getIsFolder()) {
                                mListSelectionListener.onFileFolderClicked(getLayoutPosition(), mFiles);
                            } else {
                                mListSelectionListener.onListSelection(getLayoutPosition(), mFiles, getCurrentList(), mFiles.getType() != null ? mFiles.getType() : mFiles.getExtn(), 5, false);
                            }
                        }
                    }
                }
                // Needs the activity to be a MainActivity outside external shares, as in the list
                // holder.
                if (!isFromExternalShare) {
                    ((MainActivity) activity).mDrawerLayout.closeDrawer(GravityCompat.START);
                }
            }
        }

        /**
         * Unlike the list holder, haptic feedback plays for any Files card even when no selection
         * listener is set.
         */
        @Override
        public boolean onLongClick(View view) {
            if (getItem(getLayoutPosition()) instanceof Files) {
                if (mISelectionListener != null) {
                    mISelectionListener.onRowIconLongClicked(getLayoutPosition());
                }
                view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            }
            return true;
        }
    }

    /**
     * Read by getItemViewType and getCustomItemViewType for every row.
     */
    public int getViewMode() {
        return viewMode;
    }

    /**
     * Only stores the mode; rows already created keep their holder class until the adapter rebinds
     * them, so callers have to refresh the list after switching modes.
     */
    public void setViewMode(final int viewMode) {
        this.viewMode = viewMode;
    }

    /**
     * Brings the upload rows into line with the given list. Rows absent from it are dropped,
     * matching rows have their ratio and status updated in place, and new ones are put at the top
     * in the order given. This reverses the caller's list in place as a side effect.
     */
    public void addUploadList(List<UploadDetail> list) {
        List<Object> mUploadDetails = new ArrayList<>(getCurrentList());

        // Collects the UploadDetail entries currently shown; after the removeAll below, only those
        // missing from the new list remain, judged by UploadDetail.equals.
        List<UploadDetail> tempList = new ArrayList<>();
        for (Object uploadDetail : mUploadDetails) {
            if (uploadDetail != null) {
                if (uploadDetail instanceof UploadDetail) {
                    tempList.add((UploadDetail) uploadDetail);
                }
            }
        }

        tempList.removeAll(list);
        // Takes those stale uploads out of the working copy, leaving files and still-active
        // uploads.
        mUploadDetails.removeAll(tempList);
        // Inserting each item at index 0 puts them in reverse, so reversing first keeps the
        // caller's order. For example, [A, B, C] becomes [C, B, A], and adding C, then B, then A
        // at the top gives A, B, C.
        Collections.reverse(list);
        boolean isAddingRequired;
        for (UploadDetail uploadDetail : list) {
            isAddingRequired = true;
            // Looks for an existing row with the same fileUploadID. The copy is shallow, so
            // updating a match changes the object the adapter already holds.
            for (int i = 0; i < mUploadDetails.size(); i++) {
                if (mUploadDetails.get(i) instanceof UploadDetail) {
                    UploadDetail mUploadDetail = (UploadDetail) mUploadDetails.get(i);
                    if (mUploadDetail.fileUploadID.equals(uploadDetail.fileUploadID)) {
                        isAddingRequired = false;

                        mUploadDetail.setCompletedRatio(uploadDetail.getCompletedRatio());
                        mUploadDetail.setUploadStatus(uploadDetail.getUploadStatus());
                        break;
                    }
                } else if (mUploadDetails.get(i) instanceof Files && i == 0) {
                    // If the list starts with a Files entry there are no upload rows to match, so
                    // the search stops and the upload is added.
                    isAddingRequired = true;
                    break;
                }
            }
            if (isAddingRequired) {
                mUploadDetails.add(0, uploadDetail);
            }
        }
        submitList(mUploadDetails);
        // Covers the top rows, since in-place updates to ratio and status change no item identity
        // for the diff to notice.
        notifyItemRangeChanged(0, list.size());
    }

    /**
     * Removes the first upload row whose fileUploadID matches and passes it to
     * onFailedDueToImitExceed. An unknown id changes nothing and calls no listener.
     */
    public void handleUploadError(final String uploadId) {
        List<Object> list = new ArrayList<>(getCurrentList());
        int index = -1;
        UploadDetail mUploadDetail = null;
        // mUploadDetail holds the last UploadDetail checked, which is the match whenever index is
        // set.
        for (int z = 0; z < list.size(); z++) {
            if (list.get(z) instanceof UploadDetail) {
                mUploadDetail = (UploadDetail) list.get(z);
                if (mUploadDetail.fileUploadID.equals(uploadId)) {
                    index = z;
                    break;
                }
            }
        }
        if (index >= 0) {
            list.remove(index);
            submitList(list);
            // mDocsUploadListener is called without a null check, so setUploadListener must run
            // before any upload error arrives.
            if (mUploadDetail != null) {
                mDocsUploadListener.onFailedDueToImitExceed(mUploadDetail);
            }
        }
    }

    /**
     * Drops every upload row whose status is 2 and leaves all other entries where they are.
     */
    public void removeCompletedFiles() {
        List<Object> list = new ArrayList<>(getCurrentList());
        List<Object> itemsToRemove = new ArrayList<>();
        for (int z = 0; z < list.size(); z++) {
            if (list.get(z) instanceof UploadDetail) {
                if (((UploadDetail) list.get(z)).getUploadStatus() == 2) {
                    itemsToRemove.add(list.get(z));
                }
            }
        }
        // Nothing is submitted for an empty list; for a non-empty one the list is submitted again
        // even when nothing was removed.
        if (list.size() > 0) {
            list.removeAll(itemsToRemove);
            submitList(list);
        }
    }

    /**
     * Drops every UploadDetail row, in any status, and keeps Files, headers and the null entry.
     */
    public void removeUploadingFiles() {
        List<Object> list = new ArrayList<>(getCurrentList());
        List<Object> itemsToRemove = new ArrayList<>();
        for (int z = 0; z < list.size(); z++) {
            if (list.get(z) instanceof UploadDetail) {
                itemsToRemove.add(list.get(z));
            }
        }
        if (list.size() > 0) {
            list.removeAll(itemsToRemove);
            submitList(list);
        }
    }

    /**
     * Applies one upload's new state to its row in the full list: status 2 queues the row for
     * removal, and statuses 1 and 4 copy over the ratio and status and refresh that row. Other
     * rows already at status 2 are removed in the same pass.
     */
    public void updateProgress(UploadDetail uploadDetail) {
        List<Object> list = new ArrayList<>(getFullCurrentList());
        List<Object> itemsToRemove = new ArrayList<>();
        for (int z = 0; z < list.size(); z++) {
            if (list.get(z) instanceof UploadDetail) {
                UploadDetail mUploadDetail = (UploadDetail) list.get(z);
                // Upload ids are compared only when both sides are non-null, so an update with a
                // null id changes nothing.
                if (uploadDetail != null && mUploadDetail != null && mUploadDetail.fileUploadID != null && uploadDetail.fileUploadID != null &&
                        mUploadDetail.fileUploadID.equals(uploadDetail.fileUploadID)) {
                    switch (uploadDetail.getUploadStatus()) {
                        // A completed upload is marked and then removed by the removeAll at the
                        // end rather than during the loop, so the indices z still match.
                        case 2: {
                            ((UploadDetail) list.get(z)).setUploadStatus(uploadDetail.getUploadStatus());
                            itemsToRemove.add(list.get(z));
                            break;
                        }
                        // Submits the same working copy and notifies position z, since in-place
                        // field changes may not show up as a difference between lists.
                        case 1:
                        case 4: {
                            ((UploadDetail) list.get(z)).setCompletedRatio(uploadDetail.getCompletedRatio());
                            ((UploadDetail) list.get(z)).setUploadStatus(uploadDetail.getUploadStatus());
                            submitList(list);
                            notifyItemChanged(z);
                            break;
                        }
                    }
                } else if (mUploadDetail != null && mUploadDetail.getUploadStatus() == 2) {
                    // Completed rows belonging to other uploads are swept out on every progress
                    // update.
                    itemsToRemove.add(list.get(z));
                }
            }
        }
        // The list is submitted again only when something is to be removed.
        if (!itemsToRemove.isEmpty()) {
            list.removeAll(itemsToRemove);
            submitList(list);
        }
    }

    /**
     * Copies the offline data of the first Files entry with the same resource id onto the matching
     * row and refreshes that position. A null argument or null resource id does nothing.
     */
    public void updateDownloadProgress(Files files) {
        if (files != null) {
            if (files.getResourceId() != null) {
                List<Object> list = new ArrayList<>(getFullCurrentList());
                for (int z = 0; z < list.size(); z++) {
                    if (list.get(z) instanceof Files) {
                        Files listFile = (Files) list.get(z);
                        if (listFile != null && listFile.getResourceId() != null) {
                            if (listFile.getResourceId().equals(files.getResourceId())) {
                                ((Files) list.get(z)).setOfflineData(files.getOfflineData());
                                submitList(list);
                                notifyItemChanged(z);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Matches through List.contains, so the result depends on Files.equals; a null argument
     * returns false.
     */
    public boolean containsFileObject(Files mFiles) {
        List<Object> list = new ArrayList<>(getCurrentList());
        if (mFiles != null) {
            if (list.contains(mFiles)) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Rows bound later use the new value for the type-46 owner-line lookup.
     */
    public void isSubFolderFilesList(boolean isSubFolderFiles) {
        this.isSubFolderFiles = isSubFolderFiles;
    }

    /**
     * Shared end point of the list setters. It submits the list, logs the counts and, when asked,
     * checks for the empty state on the main looper 100 ms later. loadCount is the size the caller
     * counted, not the adapter's count.
     */
    private void setDocsFilesList(List<Object> list, boolean isScrollingRequired, int loadCount, String filterType) {
        submitList(list);
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check WorkDriveListAdapter setDocsFilesList:" + getItemCount()
                + ":" + getCurrentList().size() + ":" + list.size() + ":" + loadCount + ":" + isScrollingRequired);
        // The delayed check reads getItemCount when it runs, not when the list was submitted.
        if (isScrollingRequired) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkFileListSize(loadCount, 1, filterType);
                }
            }, 100);
        }
    }

    /**
     * Replaces the whole list with a copy of listValues. After 100 ms it picks the empty view
     * (code 5) or hides the refresh loader (code 1) from the size of the list passed in, not from
     * the adapter's count.
     */
    public void setNewDocsFilesList(final List<Files> listValues, final String filterType) {
        submitList(new ArrayList<>(listValues));
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listValues.size() <= 0) {
                    if (mLottieListener != null) {
                        mLottieListener.onShowLottieNoFilesView(5, filterType);
                    }
                } else {
                    if (mLottieListener != null) {
                        mLottieListener.onHideRefreshLoader(1);
                    }
                }
            }
        }, 100);
    }

    /**
     * Replaces the list. A page of 50 or more entries gets a trailing null appended to the
     * caller's list, and binding that null asks the server for the next page.
     */
    public void setNewFilesList(List<Files> listValues, boolean isScrollingRequired, final String filterType) {
        if (listValues == null) {
            return;
        }
        // Fifty is the page size at which another page is assumed. For example, 50 files become 51
        // entries, and loadCount becomes 51.
        if (listValues.size() >= 50) {
            listValues.add(null);
        }
        List<Object> list = new ArrayList<>(listValues);
        setDocsFilesList(list, isScrollingRequired, listValues.size(), filterType);
    }

    /**
     * Appends a page to the current list. A page smaller than 50 is taken as the last, so the
     * first null entry is removed and no fetch row is left; a page of 50 or more keeps any
     * existing null where it is and adds none.
     */
    public void setListValue(List<Files> listValues, boolean isScrollingRequired, String filterType) {
        if (listValues == null) {
            return;
        }
        List<Object> list = new ArrayList<>(getCurrentList());
        if (listValues.size() < 50) {
            if (list.contains(null)) {
                list.remove(list.indexOf(null));
            }
        }
        list.addAll(listValues);
        list = new ArrayList<>(list);
        setDocsFilesList(list, isScrollingRequired, list.size(), filterType);
    }

    /**
     * Shows the empty view (code 6) only when the adapter has no rows and the caller's loadCount
     * is zero or below; in every other case it hides the refresh loader (code 2). fromMethodType
     * is not read.
     */
    public void checkFileListSize(int loadCount, int fromMethodType, String filterType) {
        // Show the empty view when nothing is loaded, otherwise hide the refresh loader
        if (getItemCount() == 0 && loadCount <= 0) {
            if (mLottieListener != null) {
                mLottieListener.onShowLottieNoFilesView(6, filterType);
            }
        } else {
            if (mLottieListener != null) {
                mLottieListener.onHideRefreshLoader(2);
            }
        }
    }

    /**
     * Returns only the Files entries, in order, leaving out headers, upload rows and the null
     * fetch row.
     */
    public List<Files> getListValues() {
        List<Files> list = new ArrayList<>();
        for (Object mFiles : getCurrentList()) {
            if (mFiles instanceof Files) {
                list.add((Files) mFiles);
            }
        }
        return list;
    }

    /**
     * Submits an empty list; selections and the view mode are left as they are.
     */
    public void clearListValues() {
        submitList(Collections.emptyList());
    }

    /**
     * Replaces the entry with the same resource id, or appends the file when none matches.
     * distinctFilesList is a second copy in the same order, so indexOf on it gives the index to
     * set in list.
     */
    public void updateFileObject(Files files) {
        List<Object> distinctFilesList = new ArrayList<>(getCurrentList());
        List<Object> list = new ArrayList<>(getCurrentList());
        boolean isAlreadyExist = false;
        if (files != null) {
            for (Object mFiles : list) {
                if (mFiles instanceof Files) {
                    if (((Files) mFiles).getResourceId().equals(files.getResourceId())) {
                        isAlreadyExist = true;
                        // The loop breaks right after this set, so the list being iterated is
                        // never changed while the loop goes on.
                        list.set(distinctFilesList.indexOf(mFiles), files);
                        break;
                    }
                }
            }
        }
        if (!isAlreadyExist) {
            if (files != null) {
                list.add(files);
            }
        }
        // loadCount is the size before the update, so the empty check only fires when the list was
        // empty before and still is.
        setDocsFilesList(list, true, distinctFilesList.size(), null);
    }

    /**
     * Merges by Files.equals: matches are replaced in place, new files are appended, and removed
     * files stay, since nothing is deleted.
     */
    public void updateFilesList(List<Files> listValues) {
        if (listValues == null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check WorkDriveListAdapter updateFilesList NULL------");
            return;
        }
        List<Object> list = new ArrayList<>(getCurrentList());
        for (Files files : listValues) {
            // indexOf finds the first equal entry, so only the first of any duplicates is
            // replaced.
            if (list.contains(files)) {
                list.set(list.indexOf(files), files);
            } else {
                list.add(files);
            }
        }
        list = new ArrayList<>(list);
        setDocsFilesList(list, true, list.size(), null);
    }

    /**
     * Appends a page after removing the first null fetch row. Duplicates are then dropped with a
     * LinkedHashSet, which keeps the first occurrence in its original place. No new null is added,
     * and no empty check is scheduled.
     */
    public void addPaginationList(List<Files> listValues) {
        if (listValues == null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check WorkDriveListAdapter addPaginationList Null------");
            return;
        }
        List<Object> list = new ArrayList<>(getCurrentList());
        if (list.contains(null)) {
            list.remove(list.indexOf(null));
        }
        list.addAll(listValues);
        LinkedHashSet<Object> listToSet = new LinkedHashSet<>(list);
        list = new ArrayList<>(listToSet);
        submitList(list);
    }

    /**
     * Appends a page like addPaginationList but adds a fresh null fetch row when the page has 50
     * or more entries. The caller's list gets that null appended too.
     */
    public void addAllFilesList(List<Files> listValues, boolean isScrollingRequired) {
        if (listValues == null) {
            return;
        }
        List<Object> list = new ArrayList<>(getCurrentList());

        if (list.contains(null)) {
            list.remove(list.indexOf(null));
        }

        // For example, 20 current files plus a page of 50 become 71 entries before deduplication,
        // and 71 is also the loadCount passed on.
        if (listValues.size() >= 50) {
            listValues.add(null);
        }
        list.addAll(listValues);
        LinkedHashSet<Object> listToSet = new LinkedHashSet<>(list);
        // The LinkedHashSet keeps only one null, so a stray earlier null and the new trailing one
        // merge into the earlier position.
        setDocsFilesList(new ArrayList<>(listToSet), isScrollingRequired, list.size(), null);
    }

    /**
     * Replaces only entries already present, by Files.equals, and never adds. Nothing is submitted
     * when none match.
     */
    public void updateOnlyFilesList(List<Files> listValues) {
        if (listValues == null) {
            return;
        }
        List<Object> list = new ArrayList<>(getCurrentList());
        boolean isContains = false;

        for (Files files : listValues) {
            if (list.contains(files)) {
                isContains = true;
                list.set(list.indexOf(files), files);
            }
        }
        list = new ArrayList<>(list);
        if (isContains) {
            setDocsFilesList(list, true, list.size(), null);
        }
    }

    /**
     * Inserts a file that is not already present: a non-folder goes after the leading uploads and
     * folders, a folder goes after the uploads and before the first folder. A null or an
     * already-present file does nothing.
     */
    public void addFileObject(Files files) {
        if (files == null) {
            return;
        }
        List<Object> list = new ArrayList<>(getCurrentList());
        if (list.contains(files)) {
            return;
        }
        // Counts leading upload and folder entries and stops at the first non-folder file or at
        // any other kind of entry. For example, [U1, FolderA, FolderB, File1] gives index 3, which
        // puts the new file just before File1.
        if (!files.getIsFolder()) {
            int index = 0;
            for (Object file : list) {
                if (file instanceof UploadDetail) {
                    index++;
                } else if (file instanceof Files) {
                    if (((Files) file).getIsFolder()) {
                        index++;
                    } else {
                        break;
                    }
                } else {
                    break;
                }
            }
            // An empty list gives index 0.
            list.add(index, files);
        } else {
            // Only uploads move the index forward; non-folder files and other entries are skipped,
            // and the first folder stops the loop. For example, [U1, FolderA, File1] gives index
            // 1, so the new folder goes before FolderA.
            int listSize = list.size();
            int index = 0;
            for (Object file : list) {
                if (file instanceof UploadDetail) {
                    index++;
                } else if (file instanceof Files) {
                    if (((Files) file).getIsFolder()) {
                        break;
                    }
                }
            }
            // index never exceeds listSize, so the else branch only runs when index equals the
            // size, and both branches then append at the end.
            if (listSize > index) {
                list.add(index, files);
            } else {
                list.add(listSize, files);
            }
        }
        list = new ArrayList<>(list);
        setDocsFilesList(list, true, list.size(), null);
    }

    /**
     * Removes the first entry equal to the file. A loadCount of -1 means the delayed check shows
     * the empty view whenever the list ends up empty.
     */
    public void removeFileObject(Files files) {
        if (files == null) {
            return;
        }
        List<Object> list = new ArrayList<>(getCurrentList());
        list.remove(files);
        list = new ArrayList<>(list);
        // For example, removing the only file leaves 0 rows with loadCount -1, so code 6 shows the
        // empty view.
        setDocsFilesList(list, true, -1, null);
    }

    /**
     * Removes every entry equal to any listed file, then runs the same empty check as
     * removeFileObject.
     */
    public void removeFilesList(List<Files> listValues) {
        if (listValues == null) {
            return;
        }
        List<Object> list = new ArrayList<>(getCurrentList());
        list.removeAll(listValues);
        list = new ArrayList<>(list);
        setDocsFilesList(list, true, -1, null);
    }

    /**
     * Callback for upload rows: onCancelClick comes from a tap on a row's cancel button, and
     * onFailedDueToImitExceed from handleUploadError.
     */
    public interface DocsUploadListener {
        void onCancelClick(UploadDetail mUploadDetail);

        void onFailedDueToImitExceed(UploadDetail uploadDetail);
    }

    public void setMultiSelectionListener(IMultiSelectionListener recyclerClickSelectionListener) {
        this.mISelectionListener = recyclerClickSelectionListener;
    }

    /**
     * Toggles each unselected position from 0 to the item count, including header, upload and null
     * rows. Every toggle overwrites currentSelectedIndex, so only the last position flips on bind.
     */
    public void selectAllFilesList() {
        int itemCount = getItemCount();
        for (int i = 0; i < itemCount; i++) {
            // SparseBooleanArray.get(int) returns false for absent keys, so only positions not yet
            // selected are toggled and selected ones stay selected.
            if (!selectedItems.get(i)) {
                toggleSelection(i);
            }
        }
    }

    /**
     * Clears the selection state and rebinds every row. animationItemsIndex is kept, so rows that
     * flipped in play their reverse flip during that rebind.
     */
    public void clearSelections() {
        reverseAllAnimations = true;
        selectedItems.clear();
        mSelectedList.clear();
        notifyDataSetChanged();
    }

    /**
     * Rebuilds mSelectedList from the selected positions, skipping nulls, non-Files rows and
     * duplicates, and returns the field itself. After a non-empty result, taps go into selection
     * mode until clearSelections runs.
     */
    public List<Files> getSelectedList() {
        int length = selectedItems.size();
        mSelectedList.clear();
        for (int i = 0; i < length; i++) {
            if (getItem(selectedItems.keyAt(i)) != null) {
                // contains relies on Files.equals to skip a file selected at two positions.
                if (!mSelectedList.contains(getItem(selectedItems.keyAt(i)))) {
                    if (getItem(selectedItems.keyAt(i)) instanceof Files) {
                        mSelectedList.add(((Files) getItem(selectedItems.keyAt(i))));
                    }
                }
            }
        }
        return mSelectedList;
    }

    /**
     * Builds bare Files objects holding only the resource id and the favourite flag, one for each
     * selected Files row. A NoSuchFieldException from makeFavorite is printed, and that file is
     * left out.
     */
    public List<Files> getSelectedListAsFavourite(boolean isFavourite) {
        int length = selectedItems.size();
        List<Files> filesList = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            try {
                if (getItem(selectedItems.keyAt(i)) instanceof Files) {
                    Files mFiles = new Files();
                    mFiles.setResourceId(((Files) getItem(selectedItems.keyAt(i))).getResourceId());
                    mFiles.makeFavorite(isFavourite);
                    filesList.add(mFiles);
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        return filesList;
    }

    /**
     * Same pattern as the favourite list, but each bare Files object carries the requested status
     * from changeStatus; any entry whose changeStatus throws is skipped.
     */
    public List<Files> getSelectedTrashList(ZTeamDriveSDKConstants.FileStatus mFileStatus) {
        int length = selectedItems.size();
        List<Files> filesList = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            if (getItem(selectedItems.keyAt(i)) instanceof Files) {
                try {
                    Files mFiles = new Files();
                    mFiles.setResourceId(((Files) getItem(selectedItems.keyAt(i))).getResourceId());
                    mFiles.changeStatus(mFileStatus);
                    filesList.add(mFiles);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
            }
        }
        return filesList;
    }

    private void resetCurrentIndex() {
        currentSelectedIndex = -1;
    }

    /**
     * Shows selected rows with the back icon and unselected rows with the front icon. A flip plays
     * only for the position just toggled, or, after clearSelections, for unselected rows still
     * recorded in animationItemsIndex.
     */
    private void applyIconAnimation(ListViewHolder listViewHolder, int position) {
        if (selectedItems.get(position, false)) {
            // The row just selected flips toward the multi-select icon, and currentSelectedIndex
            // is reset so a later rebind does not play it again.
            if (currentSelectedIndex == position) {
                listViewHolder.avatarFrontIcon.setVisibility(View.GONE);
                // Rotation is reset before the flip, so a recycled view left partly turned starts
                // flat.
                resetIconYAxis(listViewHolder.multiSelectIcon);
                listViewHolder.avatarBackIcon.setVisibility(View.VISIBLE);
                if (flipAnimator == null) {
                    flipAnimator = new DocsFlipAnimator();
                }
                flipAnimator.flipView(activity, listViewHolder.multiSelectIcon, listViewHolder.avatarFrontIcon, true);

                resetCurrentIndex();
            } else {
                // A selected row rebound for any other reason is drawn in its final selected state
                // without animation.
                listViewHolder.avatarFrontIcon.setVisibility(View.GONE);
                listViewHolder.avatarBackIcon.setVisibility(View.VISIBLE);
                listViewHolder.multiSelectIcon.setVisibility(View.VISIBLE);
            }
        } else {
            // Unselected rows always show the front icon, flat.
            listViewHolder.avatarBackIcon.setVisibility(View.GONE);
            resetIconYAxis(listViewHolder.avatarFrontIcon);
            listViewHolder.avatarFrontIcon.setVisibility(View.VISIBLE);
            // For example, toggling position 3 off sets currentSelectedIndex to 3, so that row
            // flips back on bind. After clearSelections, a previously selected position 5 flips
            // back because reverseAllAnimations is set and position 5 is still in
            // animationItemsIndex.
            if ((reverseAllAnimations && animationItemsIndex.get(position, false)) || currentSelectedIndex == position) {
                if (flipAnimator == null) {
                    flipAnimator = new DocsFlipAnimator();
                }
                flipAnimator.flipView(activity, listViewHolder.multiSelectIcon, listViewHolder.avatarFrontIcon, false);

                // Deleting the entry stops the reverse flip from playing again on later rebinds.
                animationItemsIndex.delete(position);
                resetCurrentIndex();
            }
        }
    }

    /**
     * Skips the setter when the rotation is already zero.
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
     * Records the position for the next bind's flip, toggles both selection arrays together and
     * rebinds that one row.
     */
    public void toggleSelection(int position) {
        currentSelectedIndex = position;
        if (selectedItems.get(position, false)) {
            selectedItems.delete(position);
            animationItemsIndex.delete(position);
        } else {
            selectedItems.put(position, true);
            animationItemsIndex.put(position, true);
        }
        notifyItemChanged(position);
    }

    /**
     * Attaches icon and row listeners that capture the position from bind time, so a row that
     * moves without being rebound reports its old index.
     */
    private void applyClickEvents(ListViewHolder listViewHolder, final int position) {
        // Icon taps go straight to the selection listener; the position check skips a negative
        // index.
        listViewHolder.avatarIconContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mISelectionListener != null) {
                    if (position >= 0) {
                        mISelectionListener.onRowIconClicked(position);
                    }
                }
            }
        });
        listViewHolder.avatarIconContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mISelectionListener != null) {
                    if (position >= 0) {
                        mISelectionListener.onRowIconLongClicked(position);
                    }
                }
                view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                return true;
            }
        });
        // This listener on the card takes over long presses on it, so they pass the bind-time
        // position instead of going through the holder's onLongClick.
        listViewHolder.listViewParent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mISelectionListener != null) {
                    if (position >= 0) {
                        mISelectionListener.onRowIconLongClicked(position);
                        view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                    }
                }
                return true;
            }
        });
    }

    /**
     * Grid files show selection only through the back icon's visibility, without any flip.
     */
    private void applyGridIconAnimation(GridViewHolder gridViewHolder, int position) {
        if (selectedItems.get(position, false)) {
            gridViewHolder.avatarBackIcon.setVisibility(View.VISIBLE);
        } else {
            gridViewHolder.avatarBackIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Thumbnail loader for type 205 rows: image files that have offline data are drawn from their
     * local download path, and everything else shows the type icon at 20 dp.
     */
    private void setOfflineListImageResource(ImageView avatarIconView, ImageView fileDocIconView, Files mFiles) {
        ViewGroup.LayoutParams layoutParams = avatarIconView.getLayoutParams();
        int dpAsPixels = DisplayUtils.dpToPx(20);
        layoutParams.width = dpAsPixels;
        layoutParams.height = dpAsPixels;
        avatarIconView.setLayoutParams(layoutParams);
        int imgResource = ImageUtils.getDocumentImageResource(mFiles);
        // Both the extension and the type are checked; without offline data, even an image file
        // falls back to the type icon.
        if (ImageUtils.isImageFile(mFiles.getExtn(), mFiles.getType()) && mFiles.getOfflineData() != null) {
            avatarIconView.setVisibility(View.VISIBLE);
            fileDocIconView.setVisibility(View.GONE);
            ImageUtils.glideSetLocalImage(activity, mFiles.getOfflineData().getDownloadPath(), avatarIconView, imgResource, 4);
        } else {
            // The type icon is sized to 20 dp here because other bindings of a recycled holder may
            // have resized it.
            ViewGroup.LayoutParams layoutParamsElse = fileDocIconView.getLayoutParams();
            int dpAsPixelsElse = DisplayUtils.dpToPx(20);
            layoutParamsElse.width = dpAsPixelsElse;
            layoutParamsElse.height = dpAsPixelsElse;
            fileDocIconView.setLayoutParams(layoutParamsElse);
            Glide.with(activity)
                    .load(imgResource)
                    .placeholder(imgResource)
                    .fitCenter()
                    .into(fileDocIconView);

            avatarIconView.setVisibility(View.GONE);
            fileDocIconView.setVisibility(View.VISIBLE);
            // Also set directly, so the icon shows at once while the Glide request above runs.
            fileDocIconView.setImageResource(ImageUtils.getDocumentImageResource(mFiles));
            fileDocIconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }

    /**
     * Loads a server thumbnail when configureFileThumbnailUrl gives a URL, adding
     * externalShareData for external shares; otherwise it shows the type icon at 20 dp.
     */
    private void setListImageResource(ImageView avatarIconView, ImageView fileDocIconView, Files mFiles) {
        ViewGroup.LayoutParams layoutParams = avatarIconView.getLayoutParams();
        int dpAsPixels = DisplayUtils.dpToPx(20);
        layoutParams.width = dpAsPixels;
        layoutParams.height = dpAsPixels;
        avatarIconView.setLayoutParams(layoutParams);
        // A null URL means no thumbnail is available, which selects the type-icon branch.
        String imagePath = ImageUtils.configureFileThumbnailUrl(mFiles, 4);
        int imgResource = ImageUtils.getDocumentImageResource(mFiles);
        if (imagePath != null) {
            avatarIconView.setVisibility(View.VISIBLE);
            fileDocIconView.setVisibility(View.GONE);
            if (isFromExternalShare) {
                ImageUtils.setImageViewWithGlideUrl(imagePath, avatarIconView, imgResource, activity, 10, externalShareData);
            } else {
                ImageUtils.setImageViewWithGlideUrl(imagePath, avatarIconView, imgResource, activity, 10);
            }
        } else {
            // The type-icon view is resized here as well, since upload bindings may have left it
            // at another size.
            ViewGroup.LayoutParams layoutParamsElse = fileDocIconView.getLayoutParams();
            int dpAsPixelsElse = DisplayUtils.dpToPx(20);
            layoutParamsElse.width = dpAsPixelsElse;
            layoutParamsElse.height = dpAsPixelsElse;
            fileDocIconView.setLayoutParams(layoutParamsElse);
            // Loads the drawable resource through Glide with the file's resource id as cache
            // signature, so each file gets its own cache entry for the icon.
            Glide.with(activity)
                    .load(imgResource)
                    .skipMemoryCache(false)
                    .placeholder(imgResource)
                    .error(imgResource)
                    .dontAnimate()
                    .dontTransform()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .fitCenter()
                    .signature(new ObjectKey(mFiles.getResourceId()))
                    .into(fileDocIconView);

            avatarIconView.setVisibility(View.GONE);
            fileDocIconView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Grid cards show the thumbnail preview plus a small type icon when a thumbnail URL exists,
     * and otherwise a larger grid icon chosen from extension and type.
     */
    private void setGridImageResource(ImageView avatarIconView, ImageView fileDocumentIconView, Files mFiles) {
        String imagePath = ImageUtils.configureFileThumbnailUrl(mFiles, 4);
        if (imagePath != null) {
            ImageUtils.setGridImagePreview(imagePath, avatarIconView, activity, 0);
            fileDocumentIconView.setImageResource(ImageUtils.getDocumentImageResource(mFiles));
            fileDocumentIconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        } else {
            // Sizes are not changed here; only the scale types are set, CENTER_INSIDE for the
            // large grid icon and FIT_CENTER for the small type icon.
            avatarIconView.setImageResource(ImageUtils.getDocumentGridImageResource(mFiles.getExtn(), mFiles.getType()));
            avatarIconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            fileDocumentIconView.setImageResource(ImageUtils.getDocumentImageResource(mFiles));
            fileDocumentIconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }

}
