/*
 * Shows a bottom sheet of trash actions for one file and sends the chosen action to the trash
 * listener. The constructor takes the option rows and a tag. onCreate reads the file and its list
 * position from the fragment arguments. setupDialog builds the list and its click handler, and
 * fills the header from that file. Every tap forwards the row to the navigation listener and then
 * closes the dialog. Both listeners are plain fields set through setters, so they must be set
 * before a row is tapped for their calls to happen.
 */
package com.zoho.work.drive.bottomsheets;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.work.drive.R;
import com.zoho.work.drive.bottomsheets.adapters.PropertiesOptionsAdapter;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.interfaces.IBottomSheetListener;
import com.zoho.work.drive.interfaces.IFileTrashListener;
import com.zoho.work.drive.model.BottomSheetModel;
import com.zoho.work.drive.utils.FileInfoUtilsKt;
import com.zoho.work.drive.utils.GlideApp;
import com.zoho.work.drive.utils.ImageUtils;
import com.zoho.work.drive.utils.Logger;
import com.zoho.work.drive.utils.MdmUtilsKt;
import com.zoho.work.drive.widgets.RoundedBottomSheetDialogFragment;
import com.zoho.workdrive.webservice.data.model.FileInfo;

import java.util.List;

import kotlin.Unit;

public class TrashListBottomSheet extends RoundedBottomSheetDialogFragment {
    /**
     * The option rows are handed to the adapter as this same list object.
     */
    private final List<BottomSheetModel> bottomSheetList;
    /**
     * Sent back unchanged with every navigation callback, so the receiver can tell which sheet
     * raised the click.
     */
    private final String mTag;
    private IBottomSheetListener mListener;
    private Files mFileObject = null;
    /**
     * Stays null until setupDialog converts mFileObject into it.
     */
    private FileInfo mFileInfo = null;
    private IFileTrashListener trashListener;
    /**
     * Passed back to the trash listener so the caller can locate the row it acted on.
     */
    private int itemPosition;

    public TrashListBottomSheet(@NonNull List<BottomSheetModel> bottomSheetList, @NonNull String tag) {
        this.bottomSheetList = bottomSheetList;
        this.mTag = tag;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the arguments are read, so the restriction is applied to the host activity
        // whatever the arguments hold.
        MdmUtilsKt.restrictScreenShot(getActivity());
        if (getArguments() != null) {
            if (getArguments().containsKey("files_object")) {
                // The cast assumes the stored value is a Files, and any other serializable type
                // throws ClassCastException here.
                mFileObject = (Files) getArguments().getSerializable("files_object");
                if (mFileObject != null) {
                    Logger.INSTANCE.print("-----Check TrashListBottomSheet onCreate File Name:"+mFileObject.name, this.getClass().getName(), 2);
                } else {
                    Logger.INSTANCE.print("-----Check TrashListBottomSheet onCreate File Object NULL-------", this.getClass().getName(), 2);
                }
            } else {
                Logger.INSTANCE.print("-----Check TrashListBottomSheet onCreate FILE_OBJECT NULL-------", this.getClass().getName(), 2);
            }
            // getInt returns 0 when the key is absent, so a missing position is reported to the
            // trash listener as index 0.
            itemPosition = getArguments().getInt("file_position");

        }
    }
    /**
     * When the sheet is dragged fully hidden, the fragment is dismissed as well, so no invisible
     * dialog is left open.
     */
    private final BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            Logger.INSTANCE.print("-----Check TrashListBottomSheet onSlide--------", this.getClass().getName(), 2);
        }
    };
    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // setContentView must run before the parent lookup below, because the content view gets
        // its parent only when it is attached.
        View contentView = View.inflate(getContext(), R.layout.bottom_sheet_list_view, null);
        dialog.setContentView(contentView);

        // The parent is the sheet container inside a CoordinatorLayout, and its layout params
        // carry the behavior that gets the hide callback at the end.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent())
            .getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();

        ImageView type = contentView.findViewById(R.id.bottom_sheet_header_image_type);
        RecyclerView listView = contentView.findViewById(R.id.bottom_sheet_recycler_view);
        listView.setHasFixedSize(true);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        Logger.INSTANCE.print("-----Check TrashListBottomSheet bottomSheetList:"+bottomSheetList.size(), this.getClass().getName(), 1);
        // The action comes from the model's getPosition, not from the adapter index, which is
        // ignored. A model with position 1 puts the file back, and position 2 deletes it
        // permanently. Any other value skips the trash listener and only reaches the navigation
        // listener.
        PropertiesOptionsAdapter adapter = new PropertiesOptionsAdapter((bottomSheetModel, integer) -> {
            int itemToLoad = bottomSheetModel.getPosition();
            switch (itemToLoad) {
                case 2:
                    // With no trash listener or no file, the tap skips the trash call but still
                    // notifies mListener and dismisses.
                    if (trashListener != null && mFileObject !=null) {
                        try {
                            // A new Files object is sent that carries only the resource id, the
                            // folder flag and the status, rather than the file read from the
                            // arguments.
                            Files files = new Files();
                            files.setResourceId(mFileObject.getResourceId());
                            files.setIsFolder(mFileObject.getIsFolder());
                            files.changeStatus(ZTeamDriveSDKConstants.FileStatus.ACTIVE);
                            trashListener.deletePermanently(itemPosition, files, false);
                        } catch (NoSuchFieldException e) {
                            Logger.INSTANCE.print("-----Check TrashListBottomSheet TYPE_FILE_PERMANENTLY NoSuchFieldException:"+e, this.getClass().getName(), 3);
                        }
                    }
                    break;

                case 1:
                    if (trashListener != null && mFileObject !=null) {
                        try {
                            // Put-back sends only the resource id and the status, without the
                            // folder flag.
                            Files files = new Files();
                            files.setResourceId(mFileObject.getResourceId());
                            files.changeStatus(ZTeamDriveSDKConstants.FileStatus.ACTIVE);
                            trashListener.deletedFilePutBack(itemPosition, files);
                        } catch (NoSuchFieldException e) {
                            Logger.INSTANCE.print("-----Check TrashListBottomSheet TYPE_FILE_PUT_BACK NoSuchFieldException:"+e, this.getClass().getName(), 3);
                        }
                    }
                    break;
                default:
                    Logger.INSTANCE.print("-----Check TrashListBottomSheet onItemClick default-------", this.getClass().getName(), 2);
                }
                // This runs after either trash call, so one tap can reach both listeners.
                if (mListener != null) {
                    Logger.INSTANCE.print("-----Check TrashListBottomSheet mListener.onBottomSheetClick  itemToLoad : position-----" + itemToLoad + ":" + bottomSheetModel.getPosition(), this.getClass().getName(), 1);
                    mListener.onBottomSheetClick(mTag, itemToLoad, bottomSheetModel);
                }
                // The dialog closes on every tap, whichever branch ran.
                dialog.dismiss();
                return Unit.INSTANCE;
        });
        adapter.submitList(bottomSheetList);
        listView.setAdapter(adapter);
        // The conversion runs only while mFileInfo is still null, so a FileInfo that already
        // exists is reused.
        if (mFileInfo == null) {
            mFileInfo = FilesLoader.convertFileInfoObject(mFileObject);
        }


        // The header is filled only when both the file and its FileInfo exist. Otherwise the
        // header views keep whatever the layout gives them.
        if (mFileObject != null && mFileInfo != null) {
            setListImageResource(type,mFileInfo);

            TextView text = contentView.findViewById(R.id.bottom_sheet_header_text);
            text.setText(mFileObject.name);
            Logger.INSTANCE.print("-----Check TrashListBottomSheet File Name:"+mFileObject.name+":"+mFileObject.getResourceId(), this.getClass().getName(), 1);


        } else {
            Logger.INSTANCE.print("-----Check TrashListBottomSheet File Object NULL------", this.getClass().getName(), 2);

        }

        // The hide callback is attached only when the container's behavior really is a
        // BottomSheetBehavior.
        if (behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }
    }
    /**
     * A null listener makes taps skip the navigation callback.
     */
    public void setNavigationListener(IBottomSheetListener mListener) {
        this.mListener = mListener;
    }

    /**
     * A null listener makes taps skip put-back and permanent delete.
     */
    public void setTrashListener(IFileTrashListener trashListener) {
        this.trashListener = trashListener;
    }

    /**
     * Loads the thumbnail URL when fileThumbUrl returns one, with the type drawable passed along
     * as the fallback. Otherwise it shows the type drawable itself, centred inside the view.
     */
    private void setListImageResource(final ImageView fileImage, FileInfo FileObj) {
        String thumburl = FileInfoUtilsKt.fileThumbUrl(FileObj, 1);
        int defResource = FileInfoUtilsKt.imageDrawableResource( FileObj, false);
        if (thumburl != null) {
            fileImage.setVisibility(View.VISIBLE);
            Logger.INSTANCE.print("-----Check TrashListBottomSheet setListImageResource1:"+FileObj.getFileAttributes().getName()+":"+thumburl+":"+FileObj.getFileAttributes().getExtn(), "", 1);
            ImageUtils.setBottomSheetImageViewWithGlideUrl(thumburl, fileImage, defResource);
        } else {
            Logger.INSTANCE.print("-----Check TrashListBottomSheet setListImageResource2:" + FileObj.getFileAttributes().getName() + ":" + FileObj.getFileAttributes().getExtn(), "", 1);
            GlideApp.with(getContext()).load(defResource).placeholder(defResource).into(fileImage);
            fileImage.setVisibility(View.VISIBLE);
            // Setting the drawable directly shows it at once, separate from the Glide request
            // started just above.
            fileImage.setImageResource(defResource);
            fileImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
    }
}
