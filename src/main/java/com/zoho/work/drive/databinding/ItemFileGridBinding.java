/*
 * Declares the binding for the grid item layout: final references to its views, the bindable
 * values an item is drawn from, and static factories that inflate or attach the layout. Callers
 * get an instance through inflate or bind, then supply values through the abstract setters.
 * ItemFileGridBindingImpl implements those setters by recording a dirty bit and scheduling a
 * rebind, while the getters here return the last stored value. View fields are set once in the
 * constructor and never reassigned, so a binding stays tied to one inflated view tree.
 */
package com.zoho.work.drive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textview.MaterialTextView;
import com.zoho.work.drive.R;
import com.zoho.workdrive.webservice.data.model.FileData;
import com.zoho.workdrive.webservice.data.model.FileInfo;
import com.zoho.workdrive.webservice.data.model.OfflineInfo;

public abstract class ItemFileGridBinding extends ViewDataBinding {
  @NonNull
  public final MaterialTextView gridDocumentName;

  @NonNull
  public final RelativeLayout gridImgContainer;

  @NonNull
  public final RelativeLayout gridPropertiesLayout;

  @NonNull
  public final ImageView itemFileGridDocumentTypeIcon;

  @NonNull
  public final FrameLayout itemFileGridDocumentTypeIconContainer;

  @NonNull
  public final CardView itemFileGridFileCv;

  @NonNull
  public final AppCompatImageView itemFileGridFileIv;

  @NonNull
  public final ImageView itemFileGridFileMoreIv;

  @NonNull
  public final ConstraintLayout itemFileGridFolderCl;

  @NonNull
  public final CardView itemFileGridFolderCv;

  @NonNull
  public final AppCompatImageView itemFileGridFolderIv;

  @NonNull
  public final AppCompatImageView itemFileGridFolderMoreIv;

  @NonNull
  public final AppCompatImageView itemFileGridFolderOfflineIc;

  @NonNull
  public final AppCompatImageView itemFileGridOfflineIc;

  @NonNull
  public final RelativeLayout itemFileGridSelectionLayout;

  @NonNull
  public final ProgressBar itemFileGridUploadProgress;

  @NonNull
  public final RelativeLayout mainGridAvatarContainerLayout;

  @NonNull
  public final FrameLayout mainGridFolderCardLayout;

  @NonNull
  public final RelativeLayout mainGridLayout;

  @NonNull
  public final AppCompatImageView mainListGridFavouriteIcon;

  @Bindable
  protected View.OnClickListener mClickListener;

  @Bindable
  protected FileInfo mFile;

  @Bindable
  protected OfflineInfo mOfflineInfo;

  @Bindable
  protected FileData mFileData;

  @Bindable
  protected Boolean mIsSharedWithMe;

  @Bindable
  protected String mFileType;

  /**
   * The views arrive in the order ItemFileGridBindingImpl casts them from its bindings array. If
   * that order and this parameter list disagree, a view lands in the wrong field, or the cast
   * fails when the types differ. _localFieldCount is the number of observable fields watched and
   * goes straight to ViewDataBinding.
   */
  protected ItemFileGridBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialTextView gridDocumentName, RelativeLayout gridImgContainer,
      RelativeLayout gridPropertiesLayout, ImageView itemFileGridDocumentTypeIcon,
      FrameLayout itemFileGridDocumentTypeIconContainer, CardView itemFileGridFileCv,
      AppCompatImageView itemFileGridFileIv, ImageView itemFileGridFileMoreIv,
      ConstraintLayout itemFileGridFolderCl, CardView itemFileGridFolderCv,
      AppCompatImageView itemFileGridFolderIv, AppCompatImageView itemFileGridFolderMoreIv,
      AppCompatImageView itemFileGridFolderOfflineIc, AppCompatImageView itemFileGridOfflineIc,
      RelativeLayout itemFileGridSelectionLayout, ProgressBar itemFileGridUploadProgress,
      RelativeLayout mainGridAvatarContainerLayout, FrameLayout mainGridFolderCardLayout,
      RelativeLayout mainGridLayout, AppCompatImageView mainListGridFavouriteIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.gridDocumentName = gridDocumentName;
    this.gridImgContainer = gridImgContainer;
    this.gridPropertiesLayout = gridPropertiesLayout;
    this.itemFileGridDocumentTypeIcon = itemFileGridDocumentTypeIcon;
    this.itemFileGridDocumentTypeIconContainer = itemFileGridDocumentTypeIconContainer;
    this.itemFileGridFileCv = itemFileGridFileCv;
    this.itemFileGridFileIv = itemFileGridFileIv;
    this.itemFileGridFileMoreIv = itemFileGridFileMoreIv;
    this.itemFileGridFolderCl = itemFileGridFolderCl;
    this.itemFileGridFolderCv = itemFileGridFolderCv;
    this.itemFileGridFolderIv = itemFileGridFolderIv;
    this.itemFileGridFolderMoreIv = itemFileGridFolderMoreIv;
    this.itemFileGridFolderOfflineIc = itemFileGridFolderOfflineIc;
    this.itemFileGridOfflineIc = itemFileGridOfflineIc;
    this.itemFileGridSelectionLayout = itemFileGridSelectionLayout;
    this.itemFileGridUploadProgress = itemFileGridUploadProgress;
    this.mainGridAvatarContainerLayout = mainGridAvatarContainerLayout;
    this.mainGridFolderCardLayout = mainGridFolderCardLayout;
    this.mainGridLayout = mainGridLayout;
    this.mainListGridFavouriteIcon = mainListGridFavouriteIcon;
  }

  /**
   * Setting a value here does not touch views at once; the implementation marks the value dirty
   * and the views change on the next binding pass.
   */
  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  /**
   * Returns the stored listener as is, which is null until setClickListener runs; the other
   * getters below behave the same way for their values.
   */
  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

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

  public abstract void setFileData(@Nullable FileData fileData);

  @Nullable
  public FileData getFileData() {
    return mFileData;
  }

  public abstract void setIsSharedWithMe(@Nullable Boolean isSharedWithMe);

  @Nullable
  public Boolean getIsSharedWithMe() {
    return mIsSharedWithMe;
  }

  public abstract void setFileType(@Nullable String fileType);

  @Nullable
  public String getFileType() {
    return mFileType;
  }

  /**
   * Uses the default component from DataBindingUtil, so any binding adapters registered there
   * apply to this layout.
   */
  @NonNull
  public static ItemFileGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes an explicit component; inflateInternal inflates item_file_grid and maps its views into a
   * binding in one step.
   */
  @NonNull
  @Deprecated
  public static ItemFileGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemFileGridBinding>inflateInternal(inflater, R.layout.item_file_grid, root, attachToRoot, component);
  }

  @NonNull
  public static ItemFileGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFileGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemFileGridBinding>inflateInternal(inflater, R.layout.item_file_grid, null, false, component);
  }

  /**
   * Wraps a view that is already inflated. The cast in the overload below assumes the view came
   * from item_file_grid.
   */
  @NonNull
  public static ItemFileGridBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFileGridBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemFileGridBinding)bind(component, view, R.layout.item_file_grid);
  }
}
