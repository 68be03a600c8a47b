/*
 * Shows trashed files in a RecyclerView, keeps a multi-selection keyed by row position, and sends
 * row clicks to listeners the host fragment supplies. Data comes in through setListValue, which
 * merges it into the backing list. Data leaves through removeFileObject, which also reports the
 * new count to the fragment. Each selection change works in three steps: toggleSelection records
 * the row and calls notifyItemChanged, the rebind runs applyIconAnimation, and that method flips
 * the row's avatar icon once and then resets currentSelectedIndex. clearSelections starts a
 * reverse pass that flips formerly selected rows back on rebind, and that pass lasts until
 * resetAnimationIndex is called.
 */
package com.zoho.work.drive.adapters;

import android.app.Activity;
import android.util.SparseBooleanArray;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.work.drive.R;
import com.zoho.work.drive.WorkDriveApplication;
import com.zoho.work.drive.animation.DocsFlipAnimator;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.fragments.TrashListFragment;
import com.zoho.work.drive.interfaces.IDocsListSelectionListener;
import com.zoho.work.drive.interfaces.IFileClickListener;
import com.zoho.work.drive.interfaces.IFileTrashListener;
import com.zoho.work.drive.interfaces.IMultiSelectionListener;
import com.zoho.work.drive.utils.FileInfoUtilsKt;
import com.zoho.work.drive.utils.General;
import com.zoho.work.drive.utils.GlideApp;
import com.zoho.work.drive.utils.ImageUtils;
import com.zoho.work.drive.utils.ImageUtilsKt;
import com.zoho.work.drive.utils.Logger;
import com.zoho.work.drive.utils.TimeUtils;
import com.zoho.workdrive.webservice.data.model.FileInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Selection keys are adapter positions, not files. Neither setListValue nor removeFileObject
 * renumbers them.
 */
public class TrashListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getAdapterList returns this same list, and click callbacks receive it too, so changes made
     * through those references skip the notify calls this adapter makes.
     */
    private final List<Files> trashList = new ArrayList<Files>();
    private final Activity activity;
    /**
     * Passed unchanged to onListSelection when a file row is opened.
     */
    private final int mUserRole;
    private IDocsListSelectionListener mNavigationListener;
    private IFileClickListener moveCopyListener;
    private IFileTrashListener iTrashListener;
    private final TrashListFragment mTrashListFragment;
    private IMultiSelectionListener mISelectionListener;
    /**
     * Holds only true entries, because toggleSelection deletes a key on deselect, so size() is the
     * number of selected rows.
     */
    private final SparseBooleanArray selectedItems;
    /**
     * Rows selected since the last resetAnimationIndex; clearSelections keeps them so a rebind can
     * tell which rows must flip back.
     */
    private final SparseBooleanArray animationItemsIndex;
    /**
     * Filled only by getSelectedList and emptied by clearSelections; the holder's onClick treats a
     * non-empty list as selection mode.
     */
    private final List<Files> mSelectedList;
    private boolean reverseAllAnimations = false;
    /**
     * Row whose next bind should play the flip animation; -1 means no row is pending.
     */
    private int currentSelectedIndex = -1;
    private DocsFlipAnimator flipAnimator = null;

    /**
     * The selection listener must be non-null before any row is clicked, because the click
     * handlers call it without a null check.
     */
    public TrashListAdapter(Activity activity, TrashListFragment mTrashListFragment, int mUserRole, IMultiSelectionListener mISelectionListener) {
        this.activity = activity;
        this.mUserRole = mUserRole;
        this.mTrashListFragment = mTrashListFragment;
        this.mISelectionListener = mISelectionListener;
        selectedItems = new SparseBooleanArray();
        animationItemsIndex = new SparseBooleanArray();
        mSelectedList = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Both layout modes inflate the same row layout; any other value passes a null view to the
        // holder, and RecyclerView.ViewHolder rejects a null itemView with an
        // IllegalArgumentException.
        if (WorkDriveApplication.Companion.getLayoutManager() == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.trash_list_view_child, parent, false);
        } else if (WorkDriveApplication.Companion.getLayoutManager() == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.trash_list_view_child, parent, false);
        } else {
            view = null;
        }
        return new TrashHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A failure anywhere in binding is only logged, so the recycled row keeps whatever it
        // showed for its previous position.
        try {
            if (trashList != null) {
                Logger.INSTANCE.print("-----Check TrashListAdapter list size:"+trashList.size(), getClass().getName(), 1);
                final Files files = trashList.get(position);
                final FileInfo fileInfo = FilesLoader.convertFileInfoObject(files);
                ((TrashHolder) holder).listOwnerName.setVisibility(View.VISIBLE);
                ((TrashHolder) holder).listOwnerName.setText(String.format("%s%s", activity.getResources().getString(R.string.trashed_by), files.getModifiedBy()));
                // If formatting the millisecond time throws, the date comes from
                // General.getFileDate on the converted FileInfo instead.
                try {
                    Long modifiedTimeMilliSec = files.getModifiedTimeInMillisecond();
                    ((TrashHolder) holder).listTime.setText(TimeUtils.INSTANCE.displayDateFormatFrom(modifiedTimeMilliSec,activity));
                } catch (Exception e) {
                    ((TrashHolder) holder).listTime.setText(General.INSTANCE.getFileDate(fileInfo, 4004));
                    Logger.INSTANCE.print("----Check TrashListAdapter Time Test Exception:" + e, getClass().getName(), 1);
                }
                ((TrashHolder) holder).listDocumentName.setBackground(null);
                ((TrashHolder) holder).listDocumentName.setText(files.name);
                // Chooses between the thumbnail avatar view and the file-type icon view for this
                // row.
                setListImageResource(((TrashHolder) holder).mainListAvatarIcon, ((TrashHolder) holder).mainListFileIcon, fileInfo);
                // Activated state mirrors the selection so the row's background can reflect it.
                holder.itemView.setActivated(selectedItems.get(position, false));
                // Both steps run on every bind because holders are recycled; the click listeners
                // capture this bind's position.
                applyIconAnimation((TrashHolder) holder, position);
                applyClickEvents((TrashHolder) holder, position);
            }
        }catch (Exception ex){
            Logger.INSTANCE.print("----Check TrashListAdapter onBindViewHolder TYPE_WORKSPACE_RESOURCES:"+ex, getClass().getName(), 1);
        }
    }

    @Override
    public int getItemCount() {
        return trashList.size();
    }

    public void setIDocsListSelectionListener(IDocsListSelectionListener mNavigationListener) {
        this.mNavigationListener = mNavigationListener;
    }

    public void setMoveCopyListener(IFileClickListener moveCopyListener){
        this.moveCopyListener = moveCopyListener;
    }

    public void setTrashListener(IFileTrashListener mTrashListener) {
        this.iTrashListener = mTrashListener;
    }

    /**
     * Merges by Files equality. Equal items are replaced in place, new ones are appended, and
     * items missing from dataList are kept. Example: [A,B] merged with [B',C] gives [A,B',C], with
     * a change at index 1 and an insert at index 2. A null list does nothing.
     */
    public void setListValue(List<Files> dataList) {
        if(dataList == null){
            return;
        }
        int dataSize = dataList.size();
        for(int index = 0; index < dataSize; index++) {

            Files files = dataList.get(index);
            if (trashList.contains(files)) {
                trashList.set(trashList.indexOf(files), files);
                // set keeps the position, so indexOf here returns the same index that was just
                // replaced.
                notifyItemChanged(trashList.indexOf(files));
            } else {
                trashList.add(files);
                notifyItemInserted(trashList.size() - 1);
            }
        }
        Logger.INSTANCE.print("-------Check TrashListAdapter setListValue List Size:"+trashList.size()+":"+dataSize, getClass().getName(), 3);
    }

    public List<Files> getAdapterList(){
        return trashList;
    }
    /**
     * Removes the first item equal to files, notifies the removal, and pushes the new size to the
     * fragment. A null argument or an absent file is only logged.
     */
    public void removeFileObject(Files files){

        if (files == null) {
            Logger.INSTANCE.print("-------Check TrashListAdapter removeFileObject NULL------", getClass().getName(), 3);
            return;
        }

        if (trashList == null) {
            Logger.INSTANCE.print("-------Check TrashListAdapter removeFileObject NULL------", getClass().getName(), 3);
            return;
        }
        if(trashList.contains(files)){
            int index = trashList.indexOf(files);
            Logger.INSTANCE.print("-------Check TrashListAdapter removeFileObject contains:"+files.name+":"+index, getClass().getName(), 3);
            trashList.remove(index);
            notifyItemRemoved(index);
            // Rebinding from index onward refreshes the positions that applyClickEvents captured,
            // since every later row has shifted up by one.
            notifyItemRangeChanged(index,trashList.size());
            if(mTrashListFragment != null) {
                mTrashListFragment.setTrashCount(trashList.size());
            }
        }else{
            Logger.INSTANCE.print("-------Check TrashListAdapter removeFileObject NOT Found------", getClass().getName(), 3);
        }
    }

    /**
     * Empties only the data; selectedItems, mSelectedList and the animation state keep their
     * entries.
     */
    public void clearListValues(){
        Logger.INSTANCE.print("-------Check TrashListAdapter clearListValues------", getClass().getName(), 3);
        trashList.clear();
        notifyDataSetChanged();
    }

    /**
     * Set the Multiple selection Callback listener to handle the user click events
     *
     * @param mISelectionListener - Interface that receives the row icon click callbacks
     */
    public void setMultiSelectionListener(IMultiSelectionListener mISelectionListener) {
        this.mISelectionListener = mISelectionListener;
    }
    /**
     * Ends the reverse pass. Until this is called after clearSelections, every rebind of a
     * formerly selected row replays its flip back.
     */
    public void resetAnimationIndex() {
        reverseAllAnimations = false;
        animationItemsIndex.clear();
    }

    /**
     * Toggles only unselected rows, so rows already selected stay selected. Every toggle
     * overwrites currentSelectedIndex, so only the last toggled row animates. Example: with 3
     * unselected rows, rows 0, 1 and 2 are toggled, currentSelectedIndex ends at 2, and rows 0 and
     * 1 just show the back icon on rebind.
     */
    public void selectAllFilesList() {
        int trashListSize = trashList.size();
        for (int i = 0; i < trashListSize; i++) {
            Logger.INSTANCE.print("-------Check TrashListAdapter selectAllFilesList Files:"+selectedItems.get(i)+":"+trashListSize, getClass().getName(), 3);
            if (!selectedItems.get(i)) {
                toggleSelection(i);
            }
        }
    }

    /**
     * Clear the Selected List
     */
    public void clearSelections() {
        // The flag together with the retained animationItemsIndex makes the full rebind flip each
        // previously selected row back.
        reverseAllAnimations = true;
        selectedItems.clear();
        mSelectedList.clear();
        notifyDataSetChanged();
    }

    /**
     * Rebuilds mSelectedList from the selected keys in ascending position order, skipping files
     * equal to one already added. The returned list is the adapter's own, and clearSelections
     * empties it. A key past the end of trashList throws IndexOutOfBoundsException.
     */
    public List<Files> getSelectedList() {
        int itemCount = selectedItems.size();
        mSelectedList.clear();
        for (int i = 0; i < itemCount; i++) {
            if (!mSelectedList.contains(trashList.get(selectedItems.keyAt(i)))) {
                mSelectedList.add(trashList.get(selectedItems.keyAt(i)));
                Logger.INSTANCE.print("----Check TrashListAdapter getSelectedList1:"+selectedItems.keyAt(i)+":"+mSelectedList.size()+":"+trashList.get(selectedItems.keyAt(i)).name, getClass().getName(), 1);
            }
        }
        return mSelectedList;
    }

    /**
     * Builds new Files objects carrying only each selected row's resource id and the TRASHED
     * status. If changeStatus throws NoSuchFieldException, that entry is left out of the result.
     */
    public List<Files> getSelectedTrashList(int position) {
        int selectTrashItemCount = selectedItems.size();
        List<Files> trashFiles = new ArrayList<>();
        for (int i = 0; i < selectTrashItemCount; i++) {
            try {
                Files files =  new Files();
                files.setResourceId(trashList.get(selectedItems.keyAt(i)).getResourceId());
                files.changeStatus(ZTeamDriveSDKConstants.FileStatus.TRASHED);
                 trashFiles.add(files);
            } catch (NoSuchFieldException e) {
            }
        }
        return trashFiles;
    }

    public void resetCurrentIndex() {
        currentSelectedIndex = -1;
    }

    /**
     * For a selected row, shows the back icon and straightens multiSelectIcon. For an unselected
     * row, hides the back icon and straightens the front icon. The flip plays only for the row
     * just toggled, or for unselected rows during a reverse pass. Resetting the index afterwards
     * keeps later rebinds of that row from animating again.
     */
    private void applyIconAnimation(TrashHolder holder, int position) {
        if (selectedItems.get(position, false)) {
            holder.avatarFrontIcon.setVisibility(View.GONE);
            resetIconYAxis(holder.multiSelectIcon);
            holder.avatarBackIcon.setVisibility(View.VISIBLE);
            holder.avatarBackIcon.setAlpha(1);
            if (currentSelectedIndex == position) {
                if (flipAnimator == null) {
                    flipAnimator = new DocsFlipAnimator();
                }
                flipAnimator.flipView(activity, holder.multiSelectIcon, holder.avatarFrontIcon, true);
                resetCurrentIndex();
            }
        } else {
            holder.avatarBackIcon.setVisibility(View.GONE);
            resetIconYAxis(holder.avatarFrontIcon);
            holder.avatarFrontIcon.setVisibility(View.VISIBLE);
            holder.avatarFrontIcon.setAlpha(1);
            if ((reverseAllAnimations && animationItemsIndex.get(position, false)) || currentSelectedIndex == position) {
                if (flipAnimator == null) {
                    flipAnimator = new DocsFlipAnimator();
                }
                flipAnimator.flipView(activity, holder.multiSelectIcon, holder.avatarFrontIcon, false);
                resetCurrentIndex();
            }
        }
    }
    /**
     * A recycled view can keep the rotation left by an earlier flip, so it is cleared before the
     * icon is shown.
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
     * Recording pos makes the rebind triggered by notifyItemChanged play the flip for this row.
     */
    public void toggleSelection(int pos) {
        currentSelectedIndex = pos;
        if (selectedItems.get(pos, false)) {
            Logger.INSTANCE.print("----Check TrashListAdapter toggleSelection:"+mSelectedList.size(), getClass().getName(), 1);
            selectedItems.delete(pos);
            animationItemsIndex.delete(pos);
        } else {
            selectedItems.put(pos, true);
            animationItemsIndex.put(pos, true);
        }
        notifyItemChanged(pos);
    }

    /**
     * The avatar container forwards a click and a long click with the bind-time position. The long
     * click returns true to consume the event and gives haptic feedback.
     */
    private void applyClickEvents(TrashHolder holder, final int position) {
        holder.avatarIconContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.INSTANCE.print("----Check TrashListAdapter applyClickEvents onClick Multi select:"+position+":"+view, getClass().getName(), 1);
                mISelectionListener.onRowIconClicked(position);
            }
        });
        holder.avatarIconContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                mISelectionListener.onRowIconLongClicked(position);
                Logger.INSTANCE.print("----Check TrashListAdapter applyClickEvents onLongClick Multi select:"+position+":"+view, getClass().getName(), 1);
                view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                return true;
            }
        });
    }

    /**
     * With no thumbnail URL, shows the type drawable in the file icon view and hides the avatar.
     * Otherwise loads the thumbnail into the avatar through Glide with a per-file signature and
     * uses the type drawable as the fallback.
     */
    private void setListImageResource(ImageView imageView, ImageView listImageView, FileInfo fileInfo) {

        String thumbnail = FileInfoUtilsKt.fileThumbUrl(fileInfo, 2);
        int fileResources = FileInfoUtilsKt.imageDrawableResource(fileInfo, false);

        if(thumbnail == null) {
            Logger.INSTANCE.print("-----Check TrashListAdapter setListImageResource2:"+fileInfo.getFileAttributes().getName()+":"+fileInfo.getType(),"", 1);
            GlideApp.with(activity)
                    .load(fileResources)
                    .placeholder(fileResources)
                    .into(listImageView);
            // setPadding takes pixels, not dp.
            listImageView.setPadding(10, 10, 10, 10);
            imageView.setVisibility(View.GONE);
            listImageView.setVisibility(View.VISIBLE);
            listImageView.setImageResource(fileResources);
            listImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }else {
            imageView.setVisibility(View.VISIBLE);
            listImageView.setVisibility(View.GONE);
            Logger.INSTANCE.print("-----Check TrashListAdapter setListImageResource1:"+fileInfo.getFileAttributes().getName()+":"+thumbnail+":"+fileInfo.getType(),"", 1);
            ImageUtils.INSTANCE.setImageViewWithGlideUrl(thumbnail, ImageUtilsKt.imageSignature(fileInfo, 2), imageView, fileResources, 4);
        }
    }

    /**
     * Handles clicks for the whole row and several child views; listeners are set once per holder,
     * and the row index is read with getLayoutPosition at click time.
     */
    private class TrashHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public RelativeLayout multiSelectIcon;
        public RelativeLayout avatarBackIcon;
        public RelativeLayout avatarFrontIcon;
        public RelativeLayout avatarIconContainer;
        private final TextView listDocumentName;
        private final TextView listTime;
        private final TextView listOwnerName;
        private final ImageView mainListAvatarIcon;
        private final ImageView mainListFileIcon;
        protected FrameLayout moreButtonLayout;


        /**
         * The put-back and more icons are not kept as fields; they are found here only to register
         * this holder as their click listener.
         */
        public TrashHolder(View itemView) {
            super(itemView);
            listDocumentName = itemView.findViewById(R.id.main_list_document_name);
            listTime = itemView.findViewById(R.id.main_list_time);
            listOwnerName = itemView.findViewById(R.id.main_list_owner_name);
            mainListAvatarIcon = itemView.findViewById(R.id.main_list_avatar_icon);
            mainListFileIcon = itemView.findViewById(R.id.main_list_file_icon);
            ImageView putBackIcon = itemView.findViewById(R.id.trash_put_back_icon);
            ImageView moreIcon = itemView.findViewById(R.id.trash_more_icon);
            moreButtonLayout = itemView.findViewById(R.id.main_list_more);
            multiSelectIcon = itemView.findViewById(R.id.multi_select_icon);
            avatarBackIcon = itemView.findViewById(R.id.avatar_back_icon);
            avatarFrontIcon = itemView.findViewById(R.id.avatar_front_icon);
            avatarIconContainer = itemView.findViewById(R.id.main_list_avatar_container);
            avatarBackIcon.setOnClickListener(this);
            mainListAvatarIcon.setOnClickListener(this);
            moreButtonLayout.setOnClickListener(this);
            moreIcon.setOnClickListener(this);
            putBackIcon.setOnClickListener(this);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        /**
         * Dispatch order: selection mode first, then put-back, then by view id through the
         * navigation listener. A click of any kind does nothing if neither listener is set.
         */
        @Override
        public void onClick(View view) {
            // In selection mode every click toggles the back icon locally and forwards the row as
            // a selection click, whichever view was tapped.
            if (mSelectedList.size() > 0) {
                if (avatarBackIcon.getVisibility() == View.VISIBLE) {
                    avatarBackIcon.setVisibility(View.GONE);
                } else {
                    avatarBackIcon.setVisibility(View.VISIBLE);
                }
                mISelectionListener.onRowIconClicked(getLayoutPosition());
            } else if (mSelectedList.size() == 0) {
                Logger.INSTANCE.print("----Check TrashListAdapter onClick View:"+view.getId(), getClass().getName(), 1);
                // Without a trash listener, a put-back tap falls through to the navigation branch
                // and is handled as a folder or file open.
                if(iTrashListener != null && (view.getId() == R.id.trash_put_back_icon)){
                    Files files = trashList.get(getLayoutPosition());
                    iTrashListener.deletedFilePutBack(getLayoutPosition(), files);
                }else if (mNavigationListener != null) {
                    Files files = trashList.get(getLayoutPosition());
                    Logger.INSTANCE.print("----Check TrashListAdapter onClick File:"+files.getType()+":"+mUserRole+":"+getItemCount()+":"+files.getResourceId(), getClass().getName(), 1);
                    if (view.getId() == R.id.main_list_more || view.getId() == R.id.trash_more_icon) {
                        Logger.INSTANCE.print("----Check TrashListAdapter onClick moreButtonLayout:"+files.getResourceId()+files.name, getClass().getName(), 1);
                        mNavigationListener.onMoreButtonClick("more_button", getPosition(),trashList, files);
                    } else if(view.getId() == R.id.main_list_avatar_icon
                            || view.getId() == R.id.main_list_file_icon || view.getId() == R.id.main_list_avatar_container
                            || view.getId() == R.id.avatar_back_icon || view.getId() == R.id.avatar_front_icon) {
                        mISelectionListener.onRowIconClicked(getLayoutPosition());
                        Logger.INSTANCE.print("----Check TrashListAdapter onClick main_list_avatar_icon-------", getClass().getName(), 1);

                    } else if (files.getType() != null && (files.getType().equalsIgnoreCase("folder"))) {
                       Logger.INSTANCE.print("----Check TrashListAdapter onClick folder 1-------", getClass().getName(), 1);
                        moveCopyListener.folderClicked(getLayoutPosition(), files);
                    }else {
                        Logger.INSTANCE.print("----Check TrashListAdapter onClick Else-----"+files.getType()+":"+files.getExtn(), getClass().getName(), 1);
                        // Uses the file's type when present and its extension otherwise as the
                        // kind passed to the listener.
                        mNavigationListener.onListSelection(getLayoutPosition(), files, trashList,files.getType() != null ? files.getType() :  files.getExtn(), mUserRole, false);
                    }
                }else{
                    Logger.INSTANCE.print("----Check TrashListAdapter onClick Else Else-----", getClass().getName(), 1);
                }
            }
        }

        /**
         * A long press on the row is forwarded as a plain row-icon click, unlike the avatar
         * container, which calls onRowIconLongClicked.
         */
        @Override
        public boolean onLongClick(View view) {
            mISelectionListener.onRowIconClicked(getLayoutPosition());
            return true;
        }
    }
}
