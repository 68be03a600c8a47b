/*
 * Shows a list of Files in a RecyclerView, either as list rows or as square grid cells, and adds a
 * loader row for each null entry. Binding a loader row asks PersonalEditionMainFragment for more
 * data through personalQueryServer. The public isPersonalApiRunning flag guards that call, and
 * this adapter sets it but never clears it. Row clicks go to the navigation listener or, for
 * folders, to the move/copy listener, and then close the left drawer of MainActivity. A long press
 * starts a multi-selection kept in selectedPositions, and changeSelectImage updates it after a
 * rotation animation ends.
 */
package com.zoho.work.drive.adapters;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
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
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.fragments.PersonalEditionMainFragment;
import com.zoho.work.drive.interfaces.IDocsListSelectionListener;
import com.zoho.work.drive.interfaces.IMoveCopyListener;
import com.zoho.work.drive.utils.DisplayUtils;
import com.zoho.work.drive.utils.DocsUtil;
import com.zoho.work.drive.utils.ImageUtils;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.work.drive.utils.TimeUtils;
import com.zoho.work.drive.view.HeaderTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the Files list by reference. getItemViewType, onBindViewHolder and the click handlers all
 * index into it by position, so it must only be changed on the main thread and followed by a
 * notify call.
 */
public class DocsPersonalListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * These view type codes are returned by getItemViewType and switched on in onCreateViewHolder
     * and onBindViewHolder, so the three values must stay distinct.
     */
    private static final int ITEM_VIEW_LIST_TYPE = 0;
    private static final int ITEM_VIEW_LOADER_TYPE = 1;
    private static final int ITEM_VIEW_GRID_TYPE = 2;
    /**
     * getItemViewType reads this on every call. Rows already bound keep their old holder type
     * until the adapter is notified of a change, so flipping it alone does not switch the layout.
     */
    public boolean isListView = true;
    private IDocsListSelectionListener mNavigationListener;
    private PersonalEditionMainFragment personalEditionMainFragment;
    private IMoveCopyListener moveCopyListener;
    private Activity activity;
    private List<Files> valueList;
    /**
     * Adapter positions of the selected rows. An empty list means no selection is active, and this
     * decides whether an avatar tap toggles selection or does nothing.
     */
    private ArrayList<Integer> selectedPositions=new ArrayList<>();
    /**
     * Set only when a grid holder is created. In list mode it stays 0, and the grid code sizes its
     * cells and icons from it.
     */
    private int deviceWidth;
    /**
     * Set to true before the fragment is asked for more data, so a loader row that binds again
     * does not start a second request. Only outside code can set it back to false.
     */
    public boolean isPersonalApiRunning = false;

    /**
     * valueList must not be null here, because the log line calls size() on it before anything
     * else runs.
     */
    public DocsPersonalListAdapter(Activity activity, List<Files> valueList , PersonalEditionMainFragment personalEditionMainFragment) {
        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"----Check DocsPersonalListAdapter"+ valueList.size());
        this.activity = activity;
        this.valueList = valueList;
        this.personalEditionMainFragment = personalEditionMainFragment;
    }

    /**
     * For a non-null entry, the row type comes from the current value of isListView.
     */
    @Override
    public int getItemViewType(int position) {
        // A null entry marks the loading row at the end of the list
        if(valueList.get(position) == null) {
            return ITEM_VIEW_LOADER_TYPE;
        }
        else{
            if(isListView){
               return ITEM_VIEW_LIST_TYPE;
            }
            else{
               return ITEM_VIEW_GRID_TYPE;
            }
        }
    }

    /**
     * The int argument is the view type returned by getItemViewType, not a position. Any unknown
     * value falls through to a loader row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int pos) {
        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"----Check DocsPersonalListAdapter RecyclerView onCreateViewHolder:" + ZohoDocsApplication.mZohoDocsApplication.getLayoutManger());
        switch (pos) {
            case ITEM_VIEW_LIST_TYPE:
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"----Check DocsPersonalListAdapter onCreateViewHolder LIST_LAYOUT_MANAGER---------");
                return new ListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.personal_list_view_child, parent, false));
            case ITEM_VIEW_LOADER_TYPE:
                return new LoadingItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.docs_progress_loader, parent, false));
            case ITEM_VIEW_GRID_TYPE:
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"----Check DocsPersonalListAdapter onCreateViewHolder GRID_LAYOUT_MANAGER---------");
                // The screen width is read at creation time. For example, 1080 px gives 540 px
                // square cells when the holder is bound.
                deviceWidth = DisplayUtils.getScreenWidth(activity);
                return new GridViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.personal_grid_view_layout, parent, false));
            default:
                return new LoadingItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.docs_progress_loader, parent, false));
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // For the loader row this entry is null, and only the loader branch below avoids
        // dereferencing it.
        Files files = valueList.get(pos);
        switch (getItemViewType(pos)){
            case ITEM_VIEW_LIST_TYPE:
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"----Check DocsPersonalListAdapter onBindViewHolder ITEM_VIEW_LIST_TYPE-------");
                ListViewHolder listViewHolder = (ListViewHolder)holder;
                listViewHolder.fileDocumentTypeIcon.setVisibility(View.VISIBLE);
                listViewHolder.listDocumentName.setBackground(null);
                listViewHolder.listDocumentName.setText(files.name);
                int imageResId = ImageUtils.getDocumentImageResource(files);
                ((RequestBuilder) Glide.with(activity).load(imageResId).placeholder(imageResId)).into(listViewHolder.fileDocumentTypeIcon);
                listViewHolder.listOwnerNameTXT.setText(DocsUtil.getFileDate(files, 4001));
                listViewHolder.listOwnerNameTXT.setVisibility(View.VISIBLE);
                // If the created time cannot be read or formatted, any exception falls back to the
                // date text from DocsUtil, so the row still shows a date.
                try {
                    Long fileTime = files.getCreatedTimeInMillisecond();
                    ((ListViewHolder) holder).listTimeTXT.setText(TimeUtils.getTimeValue(ZohoDocsApplication.getContext(), fileTime));
                } catch (Exception e) {
                    listViewHolder.listTimeTXT.setText(DocsUtil.getFileDate(files, 4004));
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check DocsPersonalListAdapter Time Test Exception:" + e.toString());
                }
                if (files.favorite) {
                    listViewHolder.favouriteIcon.setVisibility(View.VISIBLE);
                } else {
                    listViewHolder.favouriteIcon.setVisibility(View.GONE);
                }
                // This may hide the type icon made visible above, when the file is an image and
                // its thumbnail takes the avatar view instead.
                setListImageResource(listViewHolder.mainListAvatarImageView,listViewHolder.fileDocumentTypeIcon,files);
                break;
            case ITEM_VIEW_LOADER_TYPE:
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"----Check DocsPersonalListAdapter onBindViewHolder ITEM_VIEW_LOADER_TYPE-------");
                // A loader row triggers the fetch only while no request is marked as running.
                // Later binds of the same row do nothing until the flag is reset from outside.
                if(holder instanceof LoadingItemViewHolder){
                    if(!isPersonalApiRunning){
                        isPersonalApiRunning = true;
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"----Check DocsPersonalListAdapter onBindViewHolder ITEM_VIEW_LOADER_TYPE queryServer---------");
                        personalEditionMainFragment.personalQueryServer();
                    }
                }
                break;
            case ITEM_VIEW_GRID_TYPE:
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"----Check DocsPersonalListAdapter onBindViewHolder ITEM_VIEW_GRID_TYPE:" + deviceWidth + ":" + deviceWidth / 2);
                GridViewHolder gridViewHolder = (GridViewHolder)holder;
                // The cell is forced square at half the screen width, for example 540 x 540 px
                // when deviceWidth is 1080.
                gridViewHolder.itemContainer.getLayoutParams().width = deviceWidth/2;
                gridViewHolder.itemContainer.getLayoutParams().height = deviceWidth/2;
                RelativeLayout.LayoutParams initialLayoutParams = (RelativeLayout.LayoutParams)gridViewHolder.gridCardLayout.getLayoutParams();
                int margin = DisplayUtils.dpToPx(8);
                // Even positions get left and top margins only, and odd positions get a right
                // margin as well. For example, position 3 gets 8 dp on the left, top and right,
                // and position 4 gets no right margin.
                if(pos % 2 == 0){
                    initialLayoutParams.setMargins(margin,margin,0,0);
                }else{
                    initialLayoutParams.setMargins(margin,margin,margin,0);
                }
                gridViewHolder.gridCardLayout.setLayoutParams(initialLayoutParams);
                gridViewHolder.gridDocumentName.setBackground(null);
                gridViewHolder.gridDocumentName.setText(files.name);
                setGridImageResource(gridViewHolder.gridAvatarImageView,gridViewHolder.gridDocumentThumbnailIcon,files);
                break;
        }
    }

    /**
     * Image files show a thumbnail from the URL that configureFileThumbnailUrl builds with
     * argument 1, loaded with the type icon as fallback. Other files show only the type icon,
     * scaled to fit inside its view.
     */
    private void setListImageResource(ImageView imageIcon,ImageView fileIcon,Files files){
        if(files == null){
            return;
        }
        int imageResId = ImageUtils.getDocumentImageResource(files);
        // In the image case, the thumbnail is loaded into both views while only the avatar view is
        // shown.
        if(ImageUtils.isImageFile(files.getExtn(),files.getType())){
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"----Check DocsPersonalListAdapter setListImageResource1:" + files.getExtn() + ":" + files.getType());
            imageIcon.setVisibility(View.VISIBLE);
            fileIcon.setVisibility(View.GONE);
            if(fileIcon != null){
                fileIcon.setVisibility(View.GONE);
            }
            if(fileIcon != null){
                ImageUtils.setImageViewWithGlideUrl(ImageUtils.configureFileThumbnailUrl(files,1),fileIcon,imageResId,activity,4);
            }
            ImageUtils.setImageViewWithGlideUrl(ImageUtils.configureFileThumbnailUrl(files,1),imageIcon,imageResId,activity,4);
        }else{
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"----Check DocsPersonalListAdapter setListImageResource2:" + files.getExtn() + ":" + files.getType());
            imageIcon.setVisibility(View.GONE);
            fileIcon.setVisibility(View.VISIBLE);
            fileIcon.setImageResource(ImageUtils.getDocumentImageResource(files));
            fileIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
    }

    /**
     * Image files get a preview from the URL built with argument 4 in the large view, with the
     * small view keeping the type icon. For other files the large view gets a grid icon sized to a
     * fifth of the screen width (216 px when deviceWidth is 1080), stretched with FIT_XY and
     * lifted by a 48 dp bottom margin.
     */
    private void setGridImageResource(final ImageView imageIcon, final ImageView fileIcon, final Files files){
        if(ImageUtils.isImageFile(files.getExtn(),files.getType())){
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"----Check DocsMainListAdapter setGridImageResource1:" + files.getExtn() + ":" + files.getType() + ":"  +files.getDownloadUrl());
            ImageUtils.setGridImagePreview(ImageUtils.configureFileThumbnailUrl(files,4),imageIcon,activity,0);
            fileIcon.setImageResource(ImageUtils.getDocumentImageResource(files));
            fileIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }else{
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"----Check DocsMainListAdapter setGridImageResource2:" + files.getExtn() + ":" + files.getType());
            // The layout params are changed in place on the recycled view, so these size and
            // margin values stay on the holder when it is bound again later.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)imageIcon.getLayoutParams();
            layoutParams.width = deviceWidth/5;
            layoutParams.height = deviceWidth/5;
            layoutParams.setMargins(0,0,0,DisplayUtils.dpToPx(48));
            imageIcon.setLayoutParams(layoutParams);
            imageIcon.setImageResource(ImageUtils.getDocumentGridImageResource(files.getExtn(),files.getType()));
            imageIcon.setScaleType(ImageView.ScaleType.FIT_XY);
            fileIcon.setImageResource(ImageUtils.getDocumentImageResource(files));
            fileIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
    }


    private String getFileDate(Files fileObj, int resId) {
        switch (resId) {
            case 1:
                return fileObj.getCreatedBy() != null ? fileObj.getCreatedBy() : "";
            case 2:
                return fileObj.getCreatedTime() != null ? fileObj.getCreatedTime() : "";
            case 3:
                return fileObj.getModifiedBy() != null ? fileObj.getModifiedBy() : "";
            case 4:
                return fileObj.getModifiedTime() != null ? fileObj.getModifiedTime() : "";
            default:
                return null;
        }
    }

    /**
     * A null list gives an empty adapter here, even though other members index into valueList
     * without a null check.
     */
    @Override
    public int getItemCount() {
        return (valueList == null) ? 0 : valueList.size();
    }

    /**
     * The navigation listener is optional. Every use checks it for null first, so with no
     * listener, file clicks, more-button clicks and selection changes are simply not reported.
     */
    public void setNavigationListener(final IDocsListSelectionListener listener) {
        mNavigationListener = listener;
    }

    /**
     * The move/copy listener is called without a null check when a folder row is clicked, so it
     * must be set before such a click can happen.
     */
    public void setMoveCopyListener(IMoveCopyListener mMoveCopyListener) {
        this.moveCopyListener = mMoveCopyListener;
    }

    /**
     * The avatar, the type icon, the more button and the whole row all send clicks to onClick.
     * Only the avatar and the type icon also take long presses.
     */
    private class ListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private HeaderTextView listDocumentName,listTimeTXT,listOwnerNameTXT;
        private ImageView mainListAvatarImageView,fileDocumentTypeIcon,favouriteIcon;
        private FrameLayout mainListMoreIcon;

        public ListViewHolder(View itemView) {
            super(itemView);
            listDocumentName = (HeaderTextView)itemView.findViewById(R.id.main_list_document_name);
            listTimeTXT = (HeaderTextView)itemView.findViewById(R.id.main_list_time);
            listOwnerNameTXT = (HeaderTextView)itemView.findViewById(R.id.main_list_owner_name);
            mainListAvatarImageView = (ImageView)itemView.findViewById(R.id.main_list_avatar_icon);
            fileDocumentTypeIcon = (ImageView)itemView.findViewById(R.id.main_list_file_icon);
            favouriteIcon = (ImageView)itemView.findViewById(R.id.main_list_favourite_icon);
            mainListAvatarImageView.setOnClickListener(this);
            mainListAvatarImageView.setOnLongClickListener(this);
            fileDocumentTypeIcon.setOnClickListener(this);
            fileDocumentTypeIcon.setOnLongClickListener(this);
            mainListMoreIcon = (FrameLayout)itemView.findViewById(R.id.main_list_more);
            mainListMoreIcon.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        /**
         * The branch is chosen by the id of the clicked view. The more button reports to the
         * navigation listener, the avatar toggles selection only while a selection exists, and any
         * other view opens the item.
         */
        @Override
        public void onClick(View v) {
            if(valueList == null){
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"----Check PrivateSpaceListAdapter onClick LIST NULL-------");
                return;
            }
            Files filesObject = valueList.get(getPosition());
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"----Check PrivateSpaceListAdapter filesObject type:" + filesObject.getType() + ":"+getItemCount()+":"+filesObject.getResourceId());
            final int viewID = v.getId();
            // The more-button case hands over the whole list as well as the item, so the listener
            // can act on the same data the adapter shows.
            if (viewID == R.id.main_list_more) {
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"----Check PrivateSpaceListAdapter Click LIST MORE-------");
                    if (mNavigationListener != null){
                        mNavigationListener.onMoreButtonClick("more_button",getPosition(),valueList,filesObject);
                    }
            } else if (viewID == R.id.main_list_avatar_icon) {
                if(selectedPositions.size()>0) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check PrivateSpaceListAdapter Click main_list_avatar_icon1-------");
                    changeSelectImage(v, getAdapterPosition());
                }
            } else {
                // The folder test ignores case, so "Folder" and "FOLDER" also go to folderClicked.
                if (filesObject.getType() != null && filesObject.getType().equalsIgnoreCase("folder")) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check PrivateSpaceListAdapter Click folderClicked Listener-------");
                    moveCopyListener.folderClicked(getPosition(), filesObject);
                } else {
                    if (mNavigationListener != null) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check PrivateSpaceListAdapter Click mNavigationListener:-----" + filesObject.getType() + ":" + filesObject.getExtn());
                        // When the type is null, the extension is sent in its place, so the
                        // listener always gets a non-null kind value if either field is set.
                        mNavigationListener.onListSelection(getPosition(), filesObject, valueList, filesObject.getType() != null ? filesObject.getType() : filesObject.getExtn(), 5, false);
                    }
                }
            }
            ((MainActivity)activity).mDrawerLayout.closeDrawer(Gravity.LEFT);
        }

        @Override
        public boolean onLongClick(View v) {
            if(selectedPositions.size()==0){
                changeSelectImage(v,getAdapterPosition());
            }
            return true;
        }

    }

    /**
     * Works like ListViewHolder, except that only the large preview view takes long presses. The
     * small type icon has no listener of its own, so its clicks reach the item view.
     */
    private class GridViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private RelativeLayout itemContainer,gridCardLayout;
        private HeaderTextView gridDocumentName;
        private ImageView gridAvatarImageView,gridDocumentThumbnailIcon;
        private FrameLayout gridMoreIcon;

        public GridViewHolder(View itemView) {
            super(itemView);
            itemContainer = (RelativeLayout)itemView.findViewById(R.id.mail_grid_layout);
            gridCardLayout = (RelativeLayout)itemView.findViewById(R.id.grid_img_container);
            gridDocumentName = (HeaderTextView)itemView.findViewById(R.id.grid_document_name);
            gridAvatarImageView = (ImageView)itemView.findViewById(R.id.main_grid_icon);
            gridDocumentThumbnailIcon = (ImageView)itemView.findViewById(R.id.grid_document_type_icon);
            gridMoreIcon = (FrameLayout)itemView.findViewById(R.id.grid_more_layout);
            gridMoreIcon.setOnClickListener(this);
            gridAvatarImageView.setOnLongClickListener(this);
            itemView.setOnClickListener(this);
        }

        /**
         * Follows the same routing as the list holder's onClick, using the grid's more-button id
         * and preview id.
         */
        @Override
        public void onClick(View v) {
            if(valueList == null){
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"----Check PrivateSpaceListAdapter onClick LIST NULL-------");
                return;
            }
            Files filesObject = valueList.get(getPosition());
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"----Check PrivateSpaceListAdapter filesObject type:" + filesObject.getType() + ":"+getItemCount()+":"+filesObject.getResourceId());
            final int viewID = v.getId();
            if (viewID == R.id.grid_more_layout) {
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"----Check PrivateSpaceListAdapter Click LIST MORE-------");
                if (mNavigationListener != null){
                    mNavigationListener.onMoreButtonClick("more_button",getPosition(),valueList,filesObject);
                }
            } else if (viewID == R.id.main_grid_icon) {
                if(selectedPositions.size()>0) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check PrivateSpaceListAdapter Click main_list_avatar_icon1-------");
                    changeSelectImage(v, getAdapterPosition());
                }
            } else {
                if (filesObject.getType() != null && filesObject.getType().equalsIgnoreCase("folder")) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check PrivateSpaceListAdapter Click folderClicked Listener-------");
                    moveCopyListener.folderClicked(getPosition(), filesObject);
                } else {
                    if (mNavigationListener != null) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check PrivateSpaceListAdapter Click mNavigationListener:-----" + filesObject.getType() + ":" + filesObject.getExtn());
                        mNavigationListener.onListSelection(getPosition(), filesObject, valueList, filesObject.getType() != null ? filesObject.getType() : filesObject.getExtn(), 5, false);
                    }
                }
            }
            ((MainActivity)activity).mDrawerLayout.closeDrawer(Gravity.LEFT);
        }

        @Override
        public boolean onLongClick(View v) {
            if(selectedPositions.size()==0){
                changeSelectImage(v,getAdapterPosition());
            }
            return true;
        }

    }


    /**
     * Has no bound views. Its only job is to trigger the next fetch when it binds.
     */
    private static class LoadingItemViewHolder extends RecyclerView.ViewHolder {

        public LoadingItemViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * The clicked view must be an ImageView, because the selection image is drawn into it. The
     * toggle happens when the animation ends, using the position captured when the method was
     * called.
     */
    private void changeSelectImage(View itemView,int position){
        final Animation rotaion=AnimationUtils.loadAnimation(activity, R.anim.multi_selection_image_rotation);
        itemView.setAnimation(rotaion);
        itemView.startAnimation(rotaion);
        rotaion.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation){}
            @Override
            public void onAnimationRepeat(Animation animation){}

            @Override
            public void onAnimationEnd(Animation animation) {
                // For example, with nothing selected, a long press on position 2 reports true and
                // stores [2]. A later avatar tap on position 2 finds it, reports false because it
                // is the last one, and leaves the list empty.
                if(selectedPositions.contains(position)){
                    // The listener hears only the switch into selection mode, when the first
                    // position is added, and the switch out, when the last one is removed. Changes
                    // in between are not reported.
                    if(selectedPositions.size()==1 && mNavigationListener != null){
                        mNavigationListener.onListSelection(position, null, valueList, "list_multi_selection", 5,false);
                    }
                    Glide.with((Activity)activity)
                            .load(R.drawable.circle_drawable)
                            .apply(RequestOptions.bitmapTransform(new RoundedCorners(4)))
                            .into((ImageView)itemView);
                    // The cast picks remove(Object) instead of remove(int index). Without it,
                    // removing position 5 from [5] would try to remove index 5 and throw.
                    selectedPositions.remove((Object)position);
                }else{
                    if(selectedPositions.size()==0 && mNavigationListener != null){
                        mNavigationListener.onListSelection(position, null, valueList, "list_multi_selection", 5,true);
                    }
                    Drawable draw = activity.getResources().getDrawable(R.drawable.circle_drawable);
                    ((ImageView)itemView).setImageDrawable(draw);
                    selectedPositions.add(position);
                }
            }
        });
    }

    /**
     * A null list is ignored and the current rows stay. Otherwise a previous, different list is
     * cleared and the given list is held by reference. A caller still holding the old list sees it
     * empty.
     */
    public void setListValue(List<Files> fileListObj) {
        if (fileListObj == null) {
            return;
        }
        // When no list is held yet, the given list is taken over directly. The clear step below is
        // then skipped because both references are the same.
        if(valueList == null){
            valueList = new ArrayList<>();
            valueList = fileListObj;
        }
        if(fileListObj != null && valueList != null && valueList != fileListObj){
            valueList.clear();
            valueList = fileListObj;
        }
        // The whole list is rebound even when the same list instance is passed again, so a caller
        // can change that list in place and call this method to refresh the rows.
        this.notifyDataSetChanged();
    }

}
