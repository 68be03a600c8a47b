/*
 * Shows offline-available files in a RecyclerView, either as list rows or as a two-column grid of
 * square cards, with a progress row for any null entry. getItemViewType picks the layout from the
 * public isListView flag, onCreateViewHolder inflates it, and onBindViewHolder fills it, using a
 * screen width captured when grid holders are created. Taps in both holders go to the listener set
 * by setListItemClickListener, while long presses and avatar taps toggle multi-selection through
 * changeSelectImage and the shared selectedPositions list. Deleting a row removes its database
 * record and local copy, and the hosting fragment is told to hide or show the list.
 */
package com.zoho.work.drive.adapters;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.MainActivity;
import com.zoho.work.drive.database.loaders.OffLineFilesLoader;
import com.zoho.work.drive.fragments.OfflineFilesFragment;
import com.zoho.work.drive.interfaces.IDocsListSelectionListener;
import com.zoho.work.drive.utils.DisplayUtils;
import com.zoho.work.drive.utils.DocsUtil;
import com.zoho.work.drive.utils.FilePathUtils;
import com.zoho.work.drive.utils.ImageUtils;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.work.drive.utils.TimeUtils;
import com.zoho.work.drive.view.HeaderTextView;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Adapter class to set up the data in the recycler view elements.
 */

public class OfflineFilesListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Adapter positions currently in multi-selection; an empty list means selection mode is off,
     * which is what the holders' click and long-click handlers check before calling
     * changeSelectImage.
     */
    private ArrayList<Integer> selectedPositions = new ArrayList<>();

    /**
     * Read by getItemViewType on every call, so after changing it the caller must refresh the
     * adapter for rows to switch between list and grid layouts.
     */
    public boolean isListView = true;
    /**
     * Set to true the first time a progress row is bound; this class does not set it back to
     * false.
     */
    private boolean isPrivateApiRunning = false;

    private Activity activity;
    /**
     * Holds the list reference passed to the constructor, so setListValue and removeFileObject
     * change that same list object.
     */
    private List<Files> mOfflineFilesList;
    private IDocsListSelectionListener mListClickListener;
    private OfflineFilesFragment mOfflineFilesFragment;
    /**
     * Screen width in pixels, captured only in onCreateViewHolder for grid holders; grid binding
     * and setGridImageResource rely on it having been set there first.
     */
    private int deviceWidth;

    /**
     * Returns null rather than an empty list when there is nothing to show, so callers must
     * null-check instead of testing size.
     */
    public List<Files> getOfflineFilesList() {
        if (mOfflineFilesList != null && mOfflineFilesList.size() > 0) {
            return mOfflineFilesList;
        }
        return null;
    }

    /**
     * Yields null when the list is null or empty, or when position is at or past the end; only the
     * upper bound is checked.
     */
    public Files getOfflineFile(int position) {
        if (mOfflineFilesList != null && mOfflineFilesList.size() > 0) {
            if (mOfflineFilesList.size() > position) {
                return mOfflineFilesList.get(position);
            }
        }
        return null;
    }

    /**
     * View types: 0 = list item, 1 = progress loader (null entry), 2 = grid item.
     */
    @Override
    public int getItemViewType(int position) {
        // RecyclerView only asks for positions below getItemCount, which is 0 for a null list, so
        // this get is reached only when the list exists.
        if(mOfflineFilesList.get(position) == null) {
            return 1;
        }
        return isListView?0:2;
    }

    /**
     * Initialize the components and their properties
     *
     * @param activity           activity hosting the list
     * @param mOfflineFilesList      offline files to show
     * @param mOfflineFilesFragment offline files fragment instance to notify the view
     */

    public OfflineFilesListAdapter(Activity activity, List<Files> mOfflineFilesList, OfflineFilesFragment mOfflineFilesFragment) {
        // The fragment must be non-null, because removeFileObject and setListValue call its
        // hideRecyclerView and showRecyclerView without a check.
        this.activity = activity;
        this.mOfflineFilesList = mOfflineFilesList;
        this.mOfflineFilesFragment = mOfflineFilesFragment;
    }

    /*
         Custom ViewHolder class
         initialize and access the available components through item view object in the overridden
         methods of RecyclerView.Adapter.
          */
    private class ListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        /**
         * Holder for view type 0; it is its own click and long-click listener, so all row
         * interactions route through its onClick and onLongClick.
         */
        private HeaderTextView listDocumentName;
        private HeaderTextView listTimeTXT;
        private HeaderTextView listOwnerNameTXT;
        private ImageView mainListAvatarImageView;
        private ImageView fileDocumentTypeIcon;

        private ListViewHolder(View view) {
            super(view);
            listDocumentName = (HeaderTextView) view.findViewById(R.id.main_list_document_name);
            listTimeTXT = (HeaderTextView) view.findViewById(R.id.main_list_time);
            listOwnerNameTXT = (HeaderTextView) view.findViewById(R.id.main_list_owner_name);
            mainListAvatarImageView = (ImageView) view.findViewById(R.id.main_list_avatar_icon);
            fileDocumentTypeIcon = (ImageView) view.findViewById(R.id.main_list_file_icon);
            // The delete button gets a click listener only; onClick tells it apart from other
            // views by its id.
            ImageView deleteButton = (ImageView) view.findViewById(R.id.delete_offline_file);
            // Long-click listeners are attached only to the two ImageViews, so the view passed on
            // to changeSelectImage from onLongClick is always an ImageView, as its cast needs.
            mainListAvatarImageView.setOnClickListener(this);
            mainListAvatarImageView.setOnLongClickListener(this);
            fileDocumentTypeIcon.setOnClickListener(this);
            fileDocumentTypeIcon.setOnLongClickListener(this);
            deleteButton.setOnClickListener(this);
            view.setOnClickListener(this);
        }

        /**
         * This method represents the action that should be performed when the user clicks the item view.
         */
        @Override
        public void onClick(View view) {
            // Both holders share this guard; without it the get calls below would throw after the
            // list had been set to null.
            if (mOfflineFilesList == null) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check OfflineFilesListAdapter onClick LIST NULL-------");
                return;
            }

            // getAdapterPosition is negative (NO_POSITION) while the row is being removed or the
            // layout is pending, and using it as an index would throw.
            if (getAdapterPosition() < 0) {
                return;
            }

            if (view.getId() == R.id.delete_offline_file) {
                // The database record is deleted first, then removeFileObject deletes the
                // downloaded file and drops the item from the list, so the row disappears after a
                // single tap.
                Files file = mOfflineFilesList.get(getAdapterPosition());
                OffLineFilesLoader.deleteOfflineSingleRecord(file.getResourceId(),file.getParentId());
                removeFileObject(file);
            } else {
                Files filesObject = mOfflineFilesList.get(getAdapterPosition());

                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check OfflineFilesListAdapter filesObject type:" + filesObject.name);

                // An avatar tap changes selection only while selection mode is already on;
                // otherwise it does nothing. Taps on the file icon or the row fall through to the
                // listener instead.
                if ( view.getId() == R.id.main_list_avatar_icon ) {
                    if (selectedPositions.size() > 0){
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check OfflineFilesListAdapter Click main_list_avatar_icon1-------");
                        changeSelectImage(view, getAdapterPosition());
                    }
                } else {
                    if (mListClickListener != null) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check OfflineFilesListAdapter Click mListClickListener:-----"+filesObject.name);
                        // Opens the file: the file object and name are passed with the literal 5
                        // and false; the list argument is null, unlike the selection calls in
                        // changeSelectImage.
                        mListClickListener.onListSelection(getAdapterPosition(), filesObject, null, filesObject.name, 5, false);
                    }
                }
            }
            ((MainActivity)activity).mDrawerLayout.closeDrawer(Gravity.START);
        }

        /**
         * This method implements the long click event of each and every item in recycler view.
         */
        @Override
        public boolean onLongClick(View view) {
            // A long press only starts selection; once any position is selected it is ignored, and
            // avatar taps take over toggling.
            if (selectedPositions.size() == 0){
                changeSelectImage(view, getAdapterPosition());
            }
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        }
    }

    /**
     * Holder for view type 2; the more button reports to onMoreButtonClick, the avatar toggles
     * selection, and any other tap opens the file.
     */
    private class GridViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private RelativeLayout itemContainer;
        private RelativeLayout gridCardLayout;
        private HeaderTextView gridDocumentName;
        private ImageView gridAvatarImageView;
        private ImageView gridDocumentThumbnailIcon;

        private GridViewHolder(View view) {
            super(view);
            itemContainer = (RelativeLayout) view.findViewById(R.id.mail_grid_layout);
            gridCardLayout = (RelativeLayout) view.findViewById(R.id.grid_img_container);
            gridDocumentName = (HeaderTextView) view.findViewById(R.id.grid_document_name);
            gridAvatarImageView = (ImageView) view.findViewById(R.id.main_grid_icon);
            gridDocumentThumbnailIcon = (ImageView) view.findViewById(R.id.grid_document_type_icon);
            FrameLayout moreButtonLayout = (FrameLayout) view.findViewById(R.id.grid_more_layout);

            moreButtonLayout.setOnClickListener(this);
            gridAvatarImageView.setOnClickListener(this);
            // Only the avatar gets a long-click listener here, so changeSelectImage again receives
            // an ImageView.
            gridAvatarImageView.setOnLongClickListener(this);
            view.setOnClickListener(this);
        }

        /**
         * This method represents the action that should be performed when the user clicks the item view.
         */
        @Override
        public void onClick(View view) {
            if (mOfflineFilesList == null) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check OfflineFilesListAdapter onClick LIST NULL-------");
                return;
            }

            if (getAdapterPosition() < 0) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check OfflineFilesListAdapter onClick Position Less Than 0:" + getAdapterPosition());
                return;
            }

            Files filesObject = mOfflineFilesList.get(getAdapterPosition());
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check OfflineFilesListAdapter Files type:" + filesObject.name + ":" + getItemCount());
            if ( view.getId() == R.id.grid_more_layout ) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check OfflineFilesListAdapter Click LIST MORE-------");
                if (mListClickListener != null) {
                    // Passes the fixed tag "more_button" with the position and file so the
                    // listener can show actions for this card.
                    mListClickListener.onMoreButtonClick("more_button", getAdapterPosition(), null, filesObject);
                }
            } else if ( view.getId() == R.id.main_grid_icon ){
                if (selectedPositions.size() > 0){
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check OfflineFilesListAdapter Click main_list_avatar_icon1-------");
                    changeSelectImage(view, getAdapterPosition());
                }
            } else {
                if (mListClickListener != null) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check OfflineFilesListAdapter Click mListClickListener:-----"+filesObject.name);
                    mListClickListener.onListSelection(getAdapterPosition(), filesObject, null, filesObject.name, 5, false);
                }
            }
            ((MainActivity)activity).mDrawerLayout.closeDrawer(Gravity.START);
        }

        /**
         * This method implements the long click event of each and every item in recycler view.
         */
        @Override
        public boolean onLongClick(View view) {
            if (selectedPositions.size() == 0){
                changeSelectImage(view, getAdapterPosition());
            }
            return true;
        }
    }

    /*
     Custom ViewHolder class
     initialize and access the available components through item view object in the overridden
     methods of RecyclerView.Adapter.
      */
    private static class LoadingItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holder for view type 1, used for null list entries; it has no bound content, so
         * onBindViewHolder only updates a flag for it.
         */
        LoadingItemViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Creates a new ViewHolder for the given view type.
     *
     * @param parent This ViewGroup is used to inflate the given XML file.
     * @param viewType The view type returned by getItemViewType.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 2:
                // Measured here, not at bind time, so grid bindings and setGridImageResource see
                // the width of the screen when a grid holder was last created.
                deviceWidth = DisplayUtils.getScreenWidth(activity);
                return new GridViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.offline_grid_view_layout, parent, false));

            case 0:
                return new ListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.offline_list_view_child, parent, false));

            case 1:
                return new LoadingItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.docs_progress_loader, parent, false));

            // Any unknown view type falls back to the progress layout rather than failing.
            default:
                return new LoadingItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.docs_progress_loader, parent, false));
        }

    }

    /**
     * Display the required data to the user by binding it to recycler view element.
     *
     * @param holder    RecyclerView.ViewHolder object to contain the view.
     * @param position  int argument specifies the current position of recycler view element.
     */
    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        // Fetched before the switch, so for a progress row this is null and must not be read in
        // case 1.
        Files filesObject = mOfflineFilesList.get(position);
        switch (getItemViewType(position)) {
            case 0: {

                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check OfflineFilesListAdapter onBindViewHolder ITEM_VIEW_LIST_TYPE:" + filesObject.name);
                ListViewHolder listViewHolder = (ListViewHolder) holder;

                // Recycled rows may have had this icon hidden by an image binding, so it is shown
                // again before setListImageResource decides the final visibility.
                listViewHolder.fileDocumentTypeIcon.setVisibility(View.VISIBLE);
                listViewHolder.listDocumentName.setBackground(null);
                listViewHolder.listDocumentName.setText(filesObject.name);
                listViewHolder.mainListAvatarImageView.setVisibility(View.GONE);
                // Prefers the local download path when offline data exists, else the remote
                // thumbnail URL; setListImageResource below starts a new load into the same icon,
                // replacing this one.
                String thumbnailUrl = filesObject.getOfflineData() == null ? filesObject.getThumbnailUrl(): filesObject.getOfflineData().getDownloadPath();

                Glide.with(activity)
                        .load(thumbnailUrl)
                        .placeholder(R.drawable.icn_unknowncopy)
                        .into(listViewHolder.fileDocumentTypeIcon);

                // Chooses the seven-argument overload, which for image files reads the file's
                // offline download path, so image entries must carry offline data here.
                setListImageResource(listViewHolder.mainListAvatarImageView, listViewHolder.fileDocumentTypeIcon, filesObject.getResourceId(), filesObject.getExtn(), filesObject.getType(), filesObject.getIconClass(), filesObject);

                listViewHolder.listOwnerNameTXT.setText(filesObject.getCreatedBy());

                listViewHolder.listOwnerNameTXT.setVisibility(View.VISIBLE);
                // Any exception while formatting the modified time, such as a missing value, falls
                // back to DocsUtil.getFileDate.
                try {
                    Long modifiedTimeInMillis = filesObject.getModifiedTimeInMillisecond();
                    ((ListViewHolder) holder).listTimeTXT.setText(TimeUtils.displayDocsDateFormat(modifiedTimeInMillis, activity));
                }catch (Exception e){
                    listViewHolder.listTimeTXT.setText(DocsUtil.getFileDate(filesObject, 4005));
                }
            }
            break;

            case 2: {
                GridViewHolder gridViewHolder = (GridViewHolder) holder;

                // Makes each cell a square of half the screen width; for a 1080 px screen each
                // card container is 540 by 540 px.
                gridViewHolder.itemContainer.getLayoutParams().width = deviceWidth / 2;
                gridViewHolder.itemContainer.getLayoutParams().height = deviceWidth / 2;

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gridViewHolder.gridCardLayout.getLayoutParams();
                int cardMargin = DisplayUtils.dpToPx(8);
                // Treats even positions as the left column and odd as the right: left cards get 8
                // dp left and top margins, right cards also get 8 dp on the right, giving equal
                // gutters at both edges and between columns in a two-column grid.
                if (position % 2 == 0) params.setMargins(cardMargin, cardMargin, 0, 0);
                else params.setMargins(cardMargin, cardMargin, cardMargin, 0);

                gridViewHolder.gridCardLayout.setLayoutParams(params);

                gridViewHolder.gridDocumentName.setBackground(null);
                 gridViewHolder.gridDocumentName.setText(filesObject.name);

                setGridImageResource(gridViewHolder.gridAvatarImageView, gridViewHolder.gridDocumentThumbnailIcon, filesObject.getResourceId(), filesObject.getExtn(), filesObject.getType(), filesObject.getIconClass());
            }
            break;

            case 1:
                // Progress rows load nothing themselves; binding one only marks the flag as
                // running.
                if((holder instanceof LoadingItemViewHolder) && !isPrivateApiRunning){
                    isPrivateApiRunning = true;
                }
                break;
        }
    }

    /**
     * Sets file relevant documentImageResource icon in listview
     * @param imageView bigger imagaeview used to populate url
     * @param fileIcon  fileicon
     * @param filesObject files object
     */
    private void setListImageResource(ImageView imageView, ImageView fileIcon, Files filesObject) {
        // Uses type 4 for the thumbnail URL; a null result means no thumbnail, and the generic
        // document icon is shown in the smaller view instead.
        String thumbnailUrl = ImageUtils.configureFileThumbnailUrl(filesObject, 4);
        int documentImageResource = ImageUtils.getDocumentImageResource(filesObject);
        if (thumbnailUrl != null) {
            imageView.setVisibility(View.VISIBLE);
            fileIcon.setVisibility(View.GONE);
            ImageUtils.setImageViewWithGlideUrl(thumbnailUrl, imageView, documentImageResource, activity, 4);
        } else {
            Glide.with(activity)
                    .load(documentImageResource)
                    .placeholder(documentImageResource)
                    .into(fileIcon);
            imageView.setVisibility(View.GONE);
            fileIcon.setVisibility(View.VISIBLE);
            // Sets the drawable directly as well, so the icon shows immediately while the Glide
            // load into the same view completes.
            fileIcon.setImageResource(ImageUtils.getDocumentImageResource(filesObject));
            fileIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
    }

    private void setListImageResource(ImageView imageView, ImageView fileIcon, String resourceId, String mediaTypeCategory, String mimeTye, String iconClass, Files file) {
        // Computed first because both branches use it, as the Glide placeholder for image files
        // and as the shown icon otherwise.
        int documentImageResource = ImageUtils.getDocumentImageResource(mediaTypeCategory, mimeTye, iconClass);
        // For image files the large view shows the local copy and the small icon is hidden; for
        // other files only the small type icon is visible.
        if (ImageUtils.isImageFile(mediaTypeCategory, mimeTye)) {
            imageView.setVisibility(View.VISIBLE);
            fileIcon.setVisibility(View.GONE);
            // The URL built from the resource id is loaded into the hidden file icon, while the
            // visible large view is filled from the offline download path, which must be non-null
            // here.
            String thumbnailUrl = ImageUtils.configureOfflineFileThumbnailUrl(resourceId, 1);
            ImageUtils.setImageViewWithGlideUrl(thumbnailUrl, fileIcon, documentImageResource, activity, 4);
            ImageUtils.glideSetLocalImage( activity, file.getOfflineData().getDownloadPath(), imageView, documentImageResource, 4);
        } else {
            Glide.with(activity)
                    .load(documentImageResource)
                    .placeholder(documentImageResource)
                    .into(fileIcon);
            imageView.setVisibility(View.GONE);
            fileIcon.setVisibility(View.VISIBLE);
            fileIcon.setImageResource(ImageUtils.getDocumentImageResource(mediaTypeCategory, mimeTye, iconClass));
            fileIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
    }

    /**
     * Sets file relevant documentImageResource icon in gridview
     * @param gridMainViewImageView bigger image view used to populate url
     * @param documentTypeIcon  smaller imagview populate based on file category
     * @param mediaTypeCategory docs mediatypecategory
     * @param mimeTye   docs mimeType
     * @param iconClass docs iconClass
     */
    private void setGridImageResource(ImageView gridMainViewImageView, ImageView documentTypeIcon, String resourceId, String mediaTypeCategory, String mimeTye, String iconClass) {
        // Image files get a preview in the main view; other files get a category image scaled down
        // to a fifth of the screen width.
        if (ImageUtils.isImageFile(mediaTypeCategory, mimeTye)) {
            String thumbnailUrl = ImageUtils.configureOfflineFileThumbnailUrl(resourceId, 4);
            ImageUtils.setGridImagePreview(thumbnailUrl, gridMainViewImageView, activity, 0);
            documentTypeIcon.setImageResource(ImageUtils.getDocumentImageResource(mediaTypeCategory, mimeTye, iconClass));
            documentTypeIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        } else {
            RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) gridMainViewImageView.getLayoutParams();
            // With deviceWidth 1080 px the category image becomes 216 by 216 px and sits 48 dp
            // above the bottom of its container.
            params.width = deviceWidth/5;
            params.height = deviceWidth/5;
            params.setMargins(0, 0,0,DisplayUtils.dpToPx(48));
            gridMainViewImageView.setLayoutParams(params);
            gridMainViewImageView.setImageResource(ImageUtils.getDocumentGridImageResource(mediaTypeCategory, mimeTye));
            gridMainViewImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            documentTypeIcon.setImageResource(ImageUtils.getDocumentImageResource(mediaTypeCategory, mimeTye, iconClass));
            documentTypeIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
    }

    /**
     * Gives count of recycler view elements.
     * @return Integer value which specifies the size of the elements in the recycler view.
     */
    @Override
    public int getItemCount() {
        // A null list counts as empty, which also keeps RecyclerView from calling getItemViewType
        // or onBindViewHolder.
        return mOfflineFilesList == null ? 0 : mOfflineFilesList.size();
    }

    /**
     * Sets the listener notified about item clicks and selections.
     * @param clickListener listener receiving the item events.
     */
    public void setListItemClickListener(IDocsListSelectionListener clickListener) {
        // May be null; every call site checks before notifying it, so clicks are then ignored
        // apart from selection and drawer handling.
        this.mListClickListener = clickListener;
    }

    /**
     * Removes the given file from the offline files list, deleting its locally stored copy if present,
     * and hides the list when it becomes empty.
     * @param file the offline file to remove.
     */
    public void removeFileObject(Files file) {
        // Null file or list is logged and ignored, so nothing is deleted and the fragment is not
        // told anything.
        if (file == null) {
            PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-------Check OfflineFilesListAdapter removeFileObject NULL 1------");
            return;
        }

        if (mOfflineFilesList == null) {
            PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-------Check OfflineFilesListAdapter removeFileObject NULL 2------");
            return;
        }

        // The local copy is deleted before checking membership, so it is removed even when the
        // file is not found in the list.
        if(file.getOfflineData() != null && file.getOfflineData().getDownloadPath() != null){
            FilePathUtils.deleteLocallyStoredFile(file.getOfflineData().getDownloadPath());
        }

        // contains and remove rely on Files equality; when the file is missing, no refresh happens
        // but the empty check below still runs.
        if (mOfflineFilesList.contains(file)) {
            PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-------Check OfflineFilesListAdapter removeFileObject contains:" + file.name);
            mOfflineFilesList.remove(file);
            notifyDataSetChanged();
        } else {
            PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-------Check OfflineFilesListAdapter removeFileObject NOT Found------");
        }

        // When the last file is removed, the fragment hides the RecyclerView so its empty state
        // can show.
        if (getItemCount() <= 0) {
            mOfflineFilesFragment.hideRecyclerView();
        }

    }

    /**
     * Method used to change the image when multiple selection mode is activated and the used has clicked items on recyclerview
     * @param view Recyclerview item view clicled
     * @param position item position clicked
     */
    private void changeSelectImage(final View view, final int position) {
        // Plays the rotation animation on the tapped image and defers the selection toggle until
        // the animation ends, so the image swap happens after the rotation finishes.
        Animation anim = AnimationUtils.loadAnimation(activity, R.anim.multi_selection_image_rotation);
        view.setAnimation(anim);
        view.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Toggles the captured position. Example: a long press at 3 with nothing selected
                // notifies the listener with true and stores [3]; tapping the avatar at 5 gives
                // [3, 5]; tapping 3 gives [5] with no notice; tapping 5 notifies with false and
                // empties the list.
                if(selectedPositions.contains(position)) {
                    if (selectedPositions.size() == 1) {
                        if (mListClickListener != null) {
                            // Sent only when the last selected item is being cleared, with the
                            // full list and the "list_multi_selection" tag, so the listener can
                            // leave selection mode.
                            mListClickListener.onListSelection(position, null, mOfflineFilesList, "list_multi_selection", 5, false);
                        }
                    }
                    Glide.with(activity)
                            .load(R.drawable.circle_drawable)
                            .apply(RequestOptions.bitmapTransform(new RoundedCorners(4)))
                            .into((ImageView) view);
                    // Integer.valueOf makes this remove the stored position value, not the element
                    // at that index of selectedPositions.
                    selectedPositions.remove(Integer.valueOf(position));
                }else {
                    if(selectedPositions.size()==0){
                        if(mListClickListener!=null) {
                            // Sent only for the first selection, with true, so the listener can
                            // enter selection mode before more items are added.
                            mListClickListener.onListSelection(position,null, mOfflineFilesList, "list_multi_selection",5,true);
                        }
                    }
                    Drawable image = activity.getResources().getDrawable(R.drawable.circle_drawable);
                    ((ImageView)view).setImageDrawable(image);
                    selectedPositions.add(position);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    /**
     * Replaces the offline files shown by this adapter and shows or hides the list accordingly.
     * @param list new offline files to show.
     */
    public void setListValue(List<Files> list) {
        // A null list is ignored and leaves the current data and visibility unchanged.
        if(list == null)
            return;
        // Created lazily so a null list from the constructor can still be filled.
        if(mOfflineFilesList == null) {
            mOfflineFilesList = new ArrayList<>();
        }
        // Clears and refills the held list rather than replacing it; passing the adapter's own
        // list here would empty it, because it is cleared before copying.
        mOfflineFilesList.clear();
        mOfflineFilesList.addAll(list);
        // The fragment shows or hides the RecyclerView to match the new data before the adapter is
        // refreshed below.
        if(mOfflineFilesList.isEmpty()) {
            PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-------Check OfflineFilesListAdapter setListValue List Size 1:" + mOfflineFilesList.size()+":"+mOfflineFilesList.isEmpty());
            mOfflineFilesFragment.hideRecyclerView();
        }else {
            PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-------Check OfflineFilesListAdapter setListValue List Size 2:" + mOfflineFilesList.size()+":"+mOfflineFilesList.isEmpty());
            mOfflineFilesFragment.showRecyclerView();
        }

        // A full refresh, since the whole contents may have changed; selectedPositions is left as
        // it was.
        notifyDataSetChanged();
    }
}
