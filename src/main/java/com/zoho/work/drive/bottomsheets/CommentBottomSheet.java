/*
 * Shows a bottom sheet of comment actions for one file, with the file's thumbnail and name as its
 * header. The caller builds it with the option list and a tag, sets the listeners, and supplies
 * the file, the comment and a position through the arguments bundle. onCreate reads those
 * arguments, and setupDialog then builds the list and header from them. Each tapped row goes, by
 * its model's position value, to the comment delete or edit callback, is then reported with the
 * tag to the general sheet listener, and the sheet closes. Dragging the sheet hidden also
 * dismisses the fragment.
 */
package com.zoho.work.drive.bottomsheets;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.zoho.teamdrive.sdk.model.Comment;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.work.drive.bottomsheets.adapters.PropertiesOptionsAdapter;
import com.zoho.work.drive.interfaces.IBottomSheetListener;
import com.zoho.work.drive.interfaces.ISelectedListener;
import com.zoho.work.drive.model.BottomSheetModel;
import com.zoho.work.drive.utils.DisplayUtils;
import com.zoho.work.drive.utils.ImageUtils;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.work.drive.widgets.RoundedBottomSheetDialogFragment;

import java.util.List;

public class CommentBottomSheet extends RoundedBottomSheetDialogFragment {

    /**
     * Options shown as rows, in list order; on a tap, each item's getPosition() value chooses the
     * action, not its index in the list.
     */
    private List<BottomSheetModel> bottomSheetList;
    private ImageView fileThumbnailImage;
    private TextView fileHeaderText;
    /**
     * General listener told of every tap together with mTag; it may stay null, and taps still
     * close the sheet.
     */
    private IBottomSheetListener mListener;
    /**
     * Receives the comment delete and edit actions; when it is null, those taps reach only
     * mListener.
     */
    private ISelectedListener selectedListener;

    private Files mFileObject = null;
    private Comment mCommentObject = null;
    private String mTag;
    /**
     * Read from the "file_position" argument and handed unchanged to the edit callback.
     */
    private int itemPosition;

    /**
     * The list and tag live only in fields, not in the arguments, so they do not survive the
     * fragment being recreated.
     */
    public CommentBottomSheet(List<BottomSheetModel> bottomSheetList, String mTag) {
        this.bottomSheetList = bottomSheetList;
        this.mTag = mTag;
    }

    /**
     * Used when the framework rebuilds the fragment; it leaves bottomSheetList null, which
     * onCreate treats as the signal to close.
     */
    public CommentBottomSheet() {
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

        // getArguments() is read here without a null check, so the sheet must be given an
        // arguments bundle before it is shown; a missing key leaves mFileObject null, and the
        // header then keeps the layout's defaults.
        if (getArguments().containsKey("files_object")) {
            mFileObject = (Files) getArguments().getSerializable("files_object");
            if (mFileObject != null) {
                PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check CommentBottomSheet onCreate File Name:" + mFileObject.name);
            } else {
                PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check CommentBottomSheet onCreate File Object NULL-------");
            }
        } else {
            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check CommentBottomSheet onCreate FILE_OBJECT NULL-------");
        }

        // A missing or null comment is passed on as null to the delete and edit callbacks.
        if (getArguments().containsKey("comment_object")) {
            mCommentObject = (Comment) getArguments().getSerializable("comment_object");
            if (mCommentObject != null) {
                PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check CommentBottomSheet onCreate Comment:" + mCommentObject.getCommentHtml());
            } else {
                PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check CommentBottomSheet onCreate Comment Object NULL-------");
            }
        } else {
            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check CommentBottomSheet onCreate COMMENT_OBJECT NULL-------");
        }

        // Bundle.getInt returns 0 when the key is absent, so an edit from a sheet built without
        // "file_position" reports position 0.
        itemPosition = getArguments().getInt("file_position");
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), com.zoho.work.drive.R.layout.bottom_sheet_list_view, null);
        dialog.setContentView(contentView);

        // The content view's parent must carry CoordinatorLayout layout params or this cast
        // throws; if its behavior is a BottomSheetBehavior, it is hooked to the hide callback at
        // the end of this method.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();

        fileThumbnailImage = (ImageView) contentView.findViewById(com.zoho.work.drive.R.id.file_thumbnail_iv);
        fileHeaderText = (TextView) contentView.findViewById(com.zoho.work.drive.R.id.label_tv);

        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(com.zoho.work.drive.R.id.options_list);
        recyclerView.setHasFixedSize(true);
        // use a linear layout manager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check CommentBottomSheet bottomSheetList:" + bottomSheetList.size());

        // The adapter is built from the caller's list, so the click index maps straight back into
        // bottomSheetList.
        PropertiesOptionsAdapter recyclerViewAdapter = new PropertiesOptionsAdapter(bottomSheetList);
        recyclerView.setAdapter(recyclerViewAdapter);

        if (mFileObject != null) {
            setListImageResource(fileThumbnailImage, mFileObject);
            fileHeaderText.setText(mFileObject.name);
        }

        recyclerViewAdapter.setOnItemClickListener(new PropertiesOptionsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PropertiesOptionsAdapter.OptionsHolder holder, int position) {

                // Example: tapping the second row (position 1) whose model returns 75 runs the
                // edit case with itemPosition, then notifies mListener with 75 and that model.
                int itemToLoad = bottomSheetList.get(position).getPosition();

                switch (itemToLoad) {
                    case 74: {
                        if (selectedListener != null) {
                            selectedListener.deleteSingleComment(mFileObject, mCommentObject);
                        }
                    }
                    break;

                    case 75: {
                        if (selectedListener != null) {
                            selectedListener.editSingleComment(mFileObject, mCommentObject, itemPosition);
                        }
                    }
                    break;

                    default: {
                        PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check CommentBottomSheet onItemClick default-------");
                    }
                }

                // Runs for every tap, including values the switch does not handle, so mListener
                // sees both comment actions and any other option.
                if (mListener != null) {
                    PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check CommentBottomSheet mListener.onBottomSheetClick  itemToLoad : position-----" + itemToLoad + ":" + position);
                    mListener.onBottomSheetClick(mTag, itemToLoad, bottomSheetList.get(position));
                }
                // The dialog closes only after both listeners return, so the callbacks run while
                // the sheet is still showing.
                dialog.dismiss();
            }
        });

        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }
    }

    public void setNavigationListener(IBottomSheetListener listener) {
        this.mListener = listener;
    }

    public void setISelectedListener(ISelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    /**
     * Built by a field initializer, so it already exists when setupDialog registers it.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check CommentBottomSheet onStateChanged--------");
            // Dragging the sheet fully down hides it; dismissing here then ends the fragment as
            // well.
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check CommentBottomSheet onSlide--------");
        }
    };

    /**
     * Sizes the header icon to 20dp square. It then shows the remote thumbnail when ImageUtils
     * yields a URL, and the file-type icon otherwise.
     */
    private void setListImageResource(ImageView imageView
            , Files fileObject) {
        int dimen_20dp = DisplayUtils.dpToPx(20);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = dimen_20dp;
        layoutParams.height = dimen_20dp;
        imageView.setLayoutParams(layoutParams);

        String fileUrl = ImageUtils.configureFileThumbnailUrl(fileObject, 4);
        int docResource = ImageUtils.getDocumentImageResource(fileObject);

        if (fileUrl != null) {

            imageView.setVisibility(View.VISIBLE);

            PrintLogUtils.getInstance().printLog(1, "", "-----Check CommentBottomSheet setListImageResource1:" + fileObject.name + ":" + fileUrl + ":" + fileObject.getExtn() + ":" + fileObject.getType() + ":" + fileObject.getIconClass());

            ImageUtils.setBottomSheetImageViewWithGlideUrl(fileUrl, imageView, docResource,
                    getContext(), 4, 24);
        } else {
            PrintLogUtils.getInstance().printLog(1, "", "-----Check CommentBottomSheet setListImageResource2:" + fileObject.name + ":" + fileObject.getExtn() + ":" + fileObject.getType() + ":" + fileObject.getIconClass());
            // With no URL, Glide loads the type icon with that same icon as placeholder, and
            // setImageResource below also sets the icon at once, centred and never scaled up.
            RequestOptions requestOptions = new RequestOptions().placeholder(docResource);
            Glide.with(getContext())
                    .load(docResource)
                    .apply(requestOptions)
                    .into(imageView);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(ImageUtils.getDocumentImageResource(fileObject));
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

    }

}
