/*
 * Declares the binding for the item_file_list layout. It holds a final reference to each view the
 * binding exposes, the current values of five bindable variables (click listener, file, file type,
 * offline info, file data), and static factories that inflate or attach the layout.
 * ItemFileListBindingImpl implements the abstract setters, which store into the protected fields
 * that the getters here return unchanged. A caller gets an instance from inflate or bind and sets
 * the variables; the data-binding runtime then pushes those values into the views.
 */
package com.zoho.work.drive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zoho.work.drive.R;
import com.zoho.workdrive.webservice.data.model.FileData;
import com.zoho.workdrive.webservice.data.model.FileInfo;
import com.zoho.workdrive.webservice.data.model.OfflineInfo;

public abstract class ItemFileListBinding extends ViewDataBinding {
  /**
   * Each view field is final and is set once by the constructor from the views the subclass finds
   * in the inflated layout.
   */
  @NonNull
  public final CardView itemFileListCardView;

  @NonNull
  public final TextView itemFileListDocumentName;

  @NonNull
  public final ConstraintLayout itemFileListDocumentNameParent;

  @NonNull
  public final RelativeLayout itemFileListRv;

  @NonNull
  public final AppCompatImageView itemFileListViewChildMoreIv;

  @NonNull
  public final AppCompatImageView itemFileListViewChildSync;

  @NonNull
  public final RelativeLayout itemFilesListAvatarContainer;

  @NonNull
  public final AppCompatImageView itemFilesListAvatarIcon;

  @NonNull
  public final RelativeLayout itemFilesListContentContainer;

  @NonNull
  public final View itemFilesListDivider;

  @NonNull
  public final AppCompatImageView itemFilesListFavouriteIcon;

  @NonNull
  public final AppCompatImageView itemFilesListFileIcon;

  @NonNull
  public final AppCompatImageView itemFilesListFollowupdateIcon;

  @NonNull
  public final TextView itemFilesListFooterDraftView;

  @NonNull
  public final AppCompatImageView itemFilesListFooterFavouriteIcon;

  @NonNull
  public final AppCompatImageView itemFilesListFooterGroupIcon;

  @NonNull
  public final LinearLayout itemFilesListFooterLayout;

  @NonNull
  public final AppCompatImageView itemFilesListFooterShareIcon;

  @NonNull
  public final TextView itemFilesListFooterTv;

  @NonNull
  public final RelativeLayout itemFilesListMultiSelectIcon;

  @NonNull
  public final RelativeLayout itemFilesListMultiSelectLayout;

  @NonNull
  public final TextView itemFilesListTimeTv;

  @NonNull
  public final ProgressBar itemFilesListViewChildUploadProgress;

  @NonNull
  public final LinearLayout labelContainer;

  @NonNull
  public final TextView mainListWaitingTv;

  /**
   * These fields hold the latest variable values. The subclass setters write them, and its
   * executeBindings reads mFileType, mFile, mClickListener and mOfflineInfo when refreshing views.
   */
  @Bindable
  protected View.OnClickListener mClickListener;

  @Bindable
  protected FileInfo mFile;

  @Bindable
  protected String mFileType;

  @Bindable
  protected OfflineInfo mOfflineInfo;

  @Bindable
  protected FileData mFileData;

  /**
   * Arguments are stored in declaration order, so a subclass must pass its views in exactly this
   * order. _localFieldCount goes straight to ViewDataBinding, which uses it to size its tracking
   * of observable local fields.
   */
  protected ItemFileListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView itemFileListCardView, TextView itemFileListDocumentName,
      ConstraintLayout itemFileListDocumentNameParent, RelativeLayout itemFileListRv,
      AppCompatImageView itemFileListViewChildMoreIv, AppCompatImageView itemFileListViewChildSync,
      RelativeLayout itemFilesListAvatarContainer, AppCompatImageView itemFilesListAvatarIcon,
      RelativeLayout itemFilesListContentContainer, View itemFilesListDivider,
      AppCompatImageView itemFilesListFavouriteIcon, AppCompatImageView itemFilesListFileIcon,
      AppCompatImageView itemFilesListFollowupdateIcon, TextView itemFilesListFooterDraftView,
      AppCompatImageView itemFilesListFooterFavouriteIcon,
      AppCompatImageView itemFilesListFooterGroupIcon, LinearLayout itemFilesListFooterLayout,
      AppCompatImageView itemFilesListFooterShareIcon, TextView itemFilesListFooterTv,
      RelativeLayout itemFilesListMultiSelectIcon, RelativeLayout itemFilesListMultiSelectLayout,
      TextView itemFilesListTimeTv, ProgressBar itemFilesListViewChildUploadProgress,
      LinearLayout labelContainer, TextView mainListWaitingTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemFileListCardView = itemFileListCardView;
    this.itemFileListDocumentName = itemFileListDocumentName;
    this.itemFileListDocumentNameParent = itemFileListDocumentNameParent;
    this.itemFileListRv = itemFileListRv;
    this.itemFileListViewChildMoreIv = itemFileListViewChildMoreIv;
    this.itemFileListViewChildSync = itemFileListViewChildSync;
    this.itemFilesListAvatarContainer = itemFilesListAvatarContainer;
    this.itemFilesListAvatarIcon = itemFilesListAvatarIcon;
    this.itemFilesListContentContainer = itemFilesListContentContainer;
    this.itemFilesListDivider = itemFilesListDivider;
    this.itemFilesListFavouriteIcon = itemFilesListFavouriteIcon;
    this.itemFilesListFileIcon = itemFilesListFileIcon;
    this.itemFilesListFollowupdateIcon = itemFilesListFollowupdateIcon;
    this.itemFilesListFooterDraftView = itemFilesListFooterDraftView;
    this.itemFilesListFooterFavouriteIcon = itemFilesListFooterFavouriteIcon;
    this.itemFilesListFooterGroupIcon = itemFilesListFooterGroupIcon;
    this.itemFilesListFooterLayout = itemFilesListFooterLayout;
    this.itemFilesListFooterShareIcon = itemFilesListFooterShareIcon;
    this.itemFilesListFooterTv = itemFilesListFooterTv;
    this.itemFilesListMultiSelectIcon = itemFilesListMultiSelectIcon;
    this.itemFilesListMultiSelectLayout = itemFilesListMultiSelectLayout;
    this.itemFilesListTimeTv = itemFilesListTimeTv;
    this.itemFilesListViewChildUploadProgress = itemFilesListViewChildUploadProgress;
    this.labelContainer = labelContainer;
    this.mainListWaitingTv = mainListWaitingTv;
  }

  /**
   * Abstract. The implementation stores the listener, marks it dirty and schedules a rebind. The
   * getter below only returns the stored field.
   */
  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  /**
   * The implementation also marks the file dirty, which refreshes every view derived from it on
   * the next binding pass.
   */
  public abstract void setFile(@Nullable FileInfo file);

  @Nullable
  public FileInfo getFile() {
    return mFile;
  }

  public abstract void setOfflineInfo(@Nullable OfflineInfo offlineInfo);

  @Nullable
  public OfflineInfo getOfflineInfo() {
    return mOfflineInfo;
  }

  @Nullable
  public FileData getFileData() {
    return mFileData;
  }

  public abstract void setFileData(@Nullable FileData fileData);

  public abstract void setFileType(@Nullable String fileType);

  @Nullable
  public String getFileType() {
    return mFileType;
  }

  /**
   * Uses DataBindingUtil's default component. With attachToRoot false and a non-null root, the
   * root only supplies layout params to the inflated view.
   */
  @NonNull
  public static ItemFileListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFileListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.item_file_list and returns its binding. The component is made available to
    // binding adapters that need one.
    return ViewDataBinding.<ItemFileListBinding>inflateInternal(inflater, R.layout.item_file_list, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the returned root view
   * itself.
   */
  @NonNull
  public static ItemFileListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFileListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemFileListBinding>inflateInternal(inflater, R.layout.item_file_list, null, false, component);
  }

  /**
   * Wraps a view already inflated from item_file_list. The view must be the root of that layout
   * for the cast to the binding type to hold.
   */
  public static ItemFileListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFileListBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemFileListBinding)bind(component, view, R.layout.item_file_list);
  }
}
