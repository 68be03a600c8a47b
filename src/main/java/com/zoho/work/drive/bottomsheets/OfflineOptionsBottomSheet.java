/*
 * Shows a bottom sheet of actions for a file kept offline, with the file's local image or type
 * icon and its name as the header. The caller passes the option list and a tag to the constructor,
 * sets the listeners, and puts the file in the arguments. onCreate reads the file, and setupDialog
 * builds the list and header. A tapped row whose model position value is 0 or 1 goes to the sync
 * or delete callback with the row index and the file; every tap is then reported with the tag to
 * the general listener, and the sheet closes. Dragging the sheet hidden also dismisses it.
 */
package com.zoho.work.drive.bottomsheets;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.work.drive.bottomsheets.adapters.PropertiesOptionsAdapter;
import com.zoho.work.drive.interfaces.IBottomSheetListener;
import com.zoho.work.drive.interfaces.IOfflineOptionsSelectedListener;
import com.zoho.work.drive.model.BottomSheetModel;
import com.zoho.work.drive.utils.DisplayUtils;
import com.zoho.work.drive.utils.ImageUtils;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.work.drive.widgets.RoundedBottomSheetDialogFragment;

import java.io.File;
import java.util.List;

public class OfflineOptionsBottomSheet extends RoundedBottomSheetDialogFragment {

    /**
     * Rows to show. On a tap, each model's getPosition() value selects the action, while the
     * offline callbacks receive the row index.
     */
    private List<BottomSheetModel> bottomSheetList;
    /**
     * Told of every tap with mTag and the tapped model; optional.
     */
    private IBottomSheetListener mListener;
    /**
     * Receives sync and delete for the file; when it is null, those taps reach only mListener.
     */
    private IOfflineOptionsSelectedListener selectedListener;

    /**
     * Stays null unless the arguments carry a non-null "files_object"; the header then keeps the
     * layout's defaults and the callbacks get null.
     */
    private Files mFileObject = null;
    private String mTag;

    /**
     * The list and tag are held only in fields, so an instance the system recreates lacks them and
     * closes in onCreate.
     */
    public OfflineOptionsBottomSheet(List<BottomSheetModel> bottomSheetList, String mTag) {
        this.bottomSheetList = bottomSheetList;
        this.mTag = mTag;
    }

    /**
     * Leaves bottomSheetList null; this is the form the framework uses when it rebuilds the
     * fragment.
     */
    public OfflineOptionsBottomSheet() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system: the list, tag and listeners given by the caller are gone, so
        // the sheet closes.
        if (bottomSheetList == null) {
            dismiss();
            return;
        }

        // A missing arguments bundle is tolerated here and simply leaves mFileObject null.
        if (getArguments() != null){
            if (getArguments().containsKey("files_object")) {
                mFileObject = (Files) getArguments().getSerializable("files_object");
                if (mFileObject != null) {
                    PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check OfflineOptionsBottomSheet onCreate File Name:" + mFileObject.name);
                } else {
                    PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check OfflineOptionsBottomSheet onCreate File Object NULL-------");
                }
            } else {
                PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check OfflineOptionsBottomSheet onCreate FILE_OBJECT NULL-------");
            }
        }
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), com.zoho.work.drive.R.layout.bottom_sheet_list_view, null);
        dialog.setContentView(contentView);

        // This cast needs the content view's parent to carry CoordinatorLayout layout params; the
        // behavior found here gets the hide callback at the end of setup.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();

        ImageView fileThumbnailImage = (ImageView) contentView.findViewById(com.zoho.work.drive.R.id.file_thumbnail_iv);
        TextView fileHeaderText = (TextView) contentView.findViewById(com.zoho.work.drive.R.id.label_tv);

        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(com.zoho.work.drive.R.id.options_list);
        recyclerView.setHasFixedSize(true);
        // use a linear layout manager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check OfflineOptionsBottomSheet bottomSheetList:" + bottomSheetList.size());

        // Rows follow list order, so the click index points straight into bottomSheetList.
        PropertiesOptionsAdapter recyclerViewAdapter = new PropertiesOptionsAdapter(bottomSheetList);
        recyclerView.setAdapter(recyclerViewAdapter);

        if (mFileObject != null) {
            setOfflineListImageResource(fileThumbnailImage, mFileObject);
            fileHeaderText.setText(mFileObject.name);
        }

        recyclerViewAdapter.setOnItemClickListener(new PropertiesOptionsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PropertiesOptionsAdapter.OptionsHolder holder, int position) {

                // Example: tapping row 2 whose model returns 1 calls onDeleteSelectedObject(2,
                // file). A value of 0 calls onSyncSelectedObject, and any other value reaches only
                // mListener.
                int itemToLoad = bottomSheetList.get(position).getPosition();

                if (selectedListener != null) {
                    if (itemToLoad == 0){
                        selectedListener.onSyncSelectedObject(position, mFileObject);
                    } else if(itemToLoad == 1) {
                        selectedListener.onDeleteSelectedObject(position, mFileObject);
                    }
                }

                // Runs after the offline callback for every tap, whatever its value.
                if (mListener != null) {
                    PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check OfflineOptionsBottomSheet mListener.onBottomSheetClick  itemToLoad : position-----" + itemToLoad + ":" + position);
                    mListener.onBottomSheetClick(mTag, itemToLoad, bottomSheetList.get(position));
                }
                // Both listeners have returned before the dialog closes.
                dialog.dismiss();
            }
        });

        // instanceof is false for a null behavior, so this also covers the case where there is no
        // behavior.
        if (behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }
    }

    public void setIBottomSheetListener(IBottomSheetListener listener) {
        this.mListener = listener;
    }

    public void setIOfflineOptionsSelectedListener(IOfflineOptionsSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    /**
     * Built by a field initializer, so the callback exists before setupDialog registers it.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check OfflineOptionsBottomSheet onStateChanged--------");
            // A sheet dragged to hidden dismisses the fragment too.
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check OfflineOptionsBottomSheet onSlide--------");
        }
    };

    private void setListImageResource(ImageView imageView, Files fileObject) {

        if (fileObject != null && fileObject.getOfflineData().getDownloadPath() != null){
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineOptionsBottomSheet setListImageResource Local File:" + fileObject.getOfflineData().getDownloadPath());
            RequestOptions requestOptions = new RequestOptions().placeholder(com.zoho.work.drive.R.drawable.new_ic_unknown_file).error(com.zoho.work.drive.R.drawable.new_ic_image);
            Glide.with(this)
                    .load(new File(fileObject.getOfflineData().getDownloadPath()))
                    .apply(requestOptions)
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
                    .into(imageView);
        }

    }

    /**
     * Sizes the header icon to 20dp square. It then shows the downloaded image when the file is an
     * image with offline data, and the file-type icon otherwise.
     */
    private void setOfflineListImageResource(ImageView imageView
            , Files fileObject) {
        int dimen_20dp = DisplayUtils.dpToPx(20);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = dimen_20dp;
        layoutParams.height = dimen_20dp;
        imageView.setLayoutParams(layoutParams);

        int docResource = ImageUtils.getDocumentImageResource(fileObject);

        // Both tests must pass: only image types are loaded from the local download path, and the
        // offline data is what supplies that path.
        if (ImageUtils.isImageFile(fileObject.getExtn(), fileObject.getType()) && fileObject.getOfflineData() != null) {

            imageView.setVisibility(View.VISIBLE);

            ImageUtils.glideSetLocalImage(getContext(), fileObject.getOfflineData().getDownloadPath(), imageView,
                    docResource, 4);
        } else {
            // For a non-image or a file with no offline data, Glide loads the type icon with that
            // icon as placeholder, and setImageResource sets the same icon directly, centred and
            // never enlarged.
            RequestOptions requestOptions = new RequestOptions().placeholder(docResource);
            Glide.with(this)
                    .load(docResource)
                    .apply(requestOptions)
                    .into(imageView);
            imageView.setImageResource(ImageUtils.getDocumentImageResource(fileObject));
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

    }

}
