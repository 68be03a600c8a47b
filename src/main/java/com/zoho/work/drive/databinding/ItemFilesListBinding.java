/*
 * Declares the typed handle for the item_files_list layout. It holds final references to each view
 * that has an id or a binding tag, plus two bindable values: a Files record and a click listener.
 * Subclasses supply the setters that store these values and refresh the views, while the getters
 * here only return the last stored field. The inflate overloads inflate the layout and return its
 * binding, and the bind overloads wrap a view that is already inflated. Both paths resolve the
 * concrete binding class through the data binding library.
 */
package com.zoho.work.drive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.work.drive.R;
import com.zoho.work.drive.view.HeaderTextView;

public abstract class ItemFilesListBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout itemFilesListAvatarContainer;

  @NonNull
  public final ImageView itemFilesListAvatarIcon;

  @NonNull
  public final CardView itemFilesListCardView;

  @NonNull
  public final RelativeLayout itemFilesListContentContainer;

  @NonNull
  public final View itemFilesListDivider;

  @NonNull
  public final TextView itemFilesListDocumentName;

  @NonNull
  public final ImageView itemFilesListFileIcon;

  @NonNull
  public final TextView itemFilesListFooterDraftView;

  @NonNull
  public final ImageView itemFilesListFooterFavouriteIcon;

  @NonNull
  public final ImageView itemFilesListFooterGroupIcon;

  @NonNull
  public final LinearLayout itemFilesListFooterLayout;

  @NonNull
  public final ImageView itemFilesListFooterShareIcon;

  @NonNull
  public final TextView itemFilesListFooterTv;

  @NonNull
  public final FrameLayout itemFilesListMore;

  @NonNull
  public final ConstraintLayout itemFilesListParentLayout;

  @NonNull
  public final RelativeLayout itemFilesListRl;

  @NonNull
  public final TextView itemFilesListTimeTv;

  @NonNull
  public final TextView itemFilesListTitleTv;

  @NonNull
  public final ImageView itemFilesListViewChildMoreIv;

  @NonNull
  public final ProgressBar itemFilesListViewChildUploadProgress;

  /**
   * This is the app's HeaderTextView rather than a platform TextView, so the layout must declare
   * that class for the subclass's cast to succeed.
   */
  @NonNull
  public final HeaderTextView mainListWaitingTv;

  @Bindable
  protected View.OnClickListener mClickListener;

  /**
   * The row's data record, which may be null; in that case the subclass binds a null name and
   * hides the draft and favourite indicators.
   */
  @Bindable
  protected Files mFile;

  /**
   * The parameter order must match the order in which the subclass passes views from its bindings
   * array, or views land in the wrong fields. _localFieldCount is the number of observable fields
   * the binding watches.
   */
  protected ItemFilesListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout itemFilesListAvatarContainer, ImageView itemFilesListAvatarIcon,
      CardView itemFilesListCardView, RelativeLayout itemFilesListContentContainer,
      View itemFilesListDivider, TextView itemFilesListDocumentName, ImageView itemFilesListFileIcon,
      TextView itemFilesListFooterDraftView, ImageView itemFilesListFooterFavouriteIcon,
      ImageView itemFilesListFooterGroupIcon, LinearLayout itemFilesListFooterLayout,
      ImageView itemFilesListFooterShareIcon, TextView itemFilesListFooterTv,
      FrameLayout itemFilesListMore, ConstraintLayout itemFilesListParentLayout,
      RelativeLayout itemFilesListRl, TextView itemFilesListTimeTv, TextView itemFilesListTitleTv,
      ImageView itemFilesListViewChildMoreIv, ProgressBar itemFilesListViewChildUploadProgress,
      HeaderTextView mainListWaitingTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemFilesListAvatarContainer = itemFilesListAvatarContainer;
    this.itemFilesListAvatarIcon = itemFilesListAvatarIcon;
    this.itemFilesListCardView = itemFilesListCardView;
    this.itemFilesListContentContainer = itemFilesListContentContainer;
    this.itemFilesListDivider = itemFilesListDivider;
    this.itemFilesListDocumentName = itemFilesListDocumentName;
    this.itemFilesListFileIcon = itemFilesListFileIcon;
    this.itemFilesListFooterDraftView = itemFilesListFooterDraftView;
    this.itemFilesListFooterFavouriteIcon = itemFilesListFooterFavouriteIcon;
    this.itemFilesListFooterGroupIcon = itemFilesListFooterGroupIcon;
    this.itemFilesListFooterLayout = itemFilesListFooterLayout;
    this.itemFilesListFooterShareIcon = itemFilesListFooterShareIcon;
    this.itemFilesListFooterTv = itemFilesListFooterTv;
    this.itemFilesListMore = itemFilesListMore;
    this.itemFilesListParentLayout = itemFilesListParentLayout;
    this.itemFilesListRl = itemFilesListRl;
    this.itemFilesListTimeTv = itemFilesListTimeTv;
    this.itemFilesListTitleTv = itemFilesListTitleTv;
    this.itemFilesListViewChildMoreIv = itemFilesListViewChildMoreIv;
    this.itemFilesListViewChildUploadProgress = itemFilesListViewChildUploadProgress;
    this.mainListWaitingTv = mainListWaitingTv;
  }

  /**
   * Implementations store the value, mark it dirty and schedule a rebind, so the listener reaches
   * the views on the next binding pass and not immediately.
   */
  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  public abstract void setFile(@Nullable Files file);

  @Nullable
  public Files getFile() {
    return mFile;
  }

  @NonNull
  public static ItemFilesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the app-wide default binding component, which is null unless one has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFilesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout params.
    return ViewDataBinding.<ItemFilesListBinding>inflateInternal(inflater, R.layout.item_files_list, root, attachToRoot, component);
  }

  @NonNull
  public static ItemFilesListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout root's layout_ attributes are not applied until the
    // caller adds the view with params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFilesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemFilesListBinding>inflateInternal(inflater, R.layout.item_files_list, null, false, component);
  }

  public static ItemFilesListBinding bind(@NonNull View view) {
    // Wraps a view that is already inflated; the view must come from item_files_list.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFilesListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view's layout maps to this binding type.
    return (ItemFilesListBinding)bind(component, view, R.layout.item_files_list);
  }
}
