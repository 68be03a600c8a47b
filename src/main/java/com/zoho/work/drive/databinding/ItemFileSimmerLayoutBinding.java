/*
 * Declares the binding for the item_file_simmer_layout layout. It holds final references to the
 * layout's views, including a ShimmerFrameLayout, plus one bindable Integer variable, fileType.
 * Setting fileType is left abstract to a subclass, and the getter returns whatever is stored in
 * mFileType. Static inflate and bind factories create the layout or attach to an existing one,
 * using DataBindingUtil's default component unless one is supplied.
 */
package com.zoho.work.drive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

import com.facebook.shimmer.ShimmerFrameLayout;
import com.zoho.work.drive.R;

public abstract class ItemFileSimmerLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout itemFileGridFolderCl;

  @NonNull
  public final CardView itemFileGridFolderCv;

  @NonNull
  public final AppCompatImageView itemFileGridFolderIv;

  @NonNull
  public final AppCompatImageView itemFileGridFolderMoreIv;

  @NonNull
  public final TextView itemFileListDocumentName;

  /**
   * Typed as ShimmerFrameLayout, so callers can use its shimmer methods without casting.
   */
  @NonNull
  public final ShimmerFrameLayout itemFileSimmerView;

  @NonNull
  public final RelativeLayout itemFilesListAvatarContainer;

  @NonNull
  public final RelativeLayout itemFilesListContentContainer;

  @NonNull
  public final AppCompatImageView itemFilesListFileIcon;

  @NonNull
  public final TextView itemFilesListFooterTv;

  @NonNull
  public final FrameLayout itemFilesListMore;

  @NonNull
  public final TextView itemFilesListTimeTv;

  @NonNull
  public final AppCompatImageView itemFilesListViewChildMoreIv;

  @NonNull
  public final FrameLayout mainGridFolderCardLayout;

  /**
   * Unlike the String file type of the item_file_list binding, this variable is an Integer and may
   * be null. The getter returns it unchanged.
   */
  @Bindable
  protected Integer mFileType;

  /**
   * View arguments are stored in declaration order, so a subclass must pass them in this order.
   * _localFieldCount goes straight to ViewDataBinding.
   */
  protected ItemFileSimmerLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout itemFileGridFolderCl, CardView itemFileGridFolderCv,
      AppCompatImageView itemFileGridFolderIv, AppCompatImageView itemFileGridFolderMoreIv,
      TextView itemFileListDocumentName, ShimmerFrameLayout itemFileSimmerView,
      RelativeLayout itemFilesListAvatarContainer, RelativeLayout itemFilesListContentContainer,
      AppCompatImageView itemFilesListFileIcon, TextView itemFilesListFooterTv,
      FrameLayout itemFilesListMore, TextView itemFilesListTimeTv,
      AppCompatImageView itemFilesListViewChildMoreIv, FrameLayout mainGridFolderCardLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemFileGridFolderCl = itemFileGridFolderCl;
    this.itemFileGridFolderCv = itemFileGridFolderCv;
    this.itemFileGridFolderIv = itemFileGridFolderIv;
    this.itemFileGridFolderMoreIv = itemFileGridFolderMoreIv;
    this.itemFileListDocumentName = itemFileListDocumentName;
    this.itemFileSimmerView = itemFileSimmerView;
    this.itemFilesListAvatarContainer = itemFilesListAvatarContainer;
    this.itemFilesListContentContainer = itemFilesListContentContainer;
    this.itemFilesListFileIcon = itemFilesListFileIcon;
    this.itemFilesListFooterTv = itemFilesListFooterTv;
    this.itemFilesListMore = itemFilesListMore;
    this.itemFilesListTimeTv = itemFilesListTimeTv;
    this.itemFilesListViewChildMoreIv = itemFilesListViewChildMoreIv;
    this.mainGridFolderCardLayout = mainGridFolderCardLayout;
  }

  public abstract void setFileType(@Nullable Integer fileType);

  @Nullable
  public Integer getFileType() {
    return mFileType;
  }

  /**
   * Uses the default component. The root supplies layout params and is attached to only when
   * attachToRoot is true.
   */
  @NonNull
  public static ItemFileSimmerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFileSimmerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The deprecated overloads pass the given component straight to inflateInternal together with
    // R.layout.item_file_simmer_layout.
    return ViewDataBinding.<ItemFileSimmerLayoutBinding>inflateInternal(inflater, R.layout.item_file_simmer_layout, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the returned root is detached until the caller adds it to a
   * container.
   */
  @NonNull
  public static ItemFileSimmerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFileSimmerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemFileSimmerLayoutBinding>inflateInternal(inflater, R.layout.item_file_simmer_layout, null, false, component);
  }

  /**
   * Wraps a view already inflated from item_file_simmer_layout. The cast to the binding type
   * depends on the view being that layout's root.
   */
  public static ItemFileSimmerLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFileSimmerLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemFileSimmerLayoutBinding)bind(component, view, R.layout.item_file_simmer_layout);
  }
}
