/*
 * Gives typed access to the views of the bottom_sheet_list_view layout through eleven non-null
 * fields, each set once by the subclass constructor. Every inflate overload ends in
 * inflateInternal with R.layout.bottom_sheet_list_view, and every bind overload ends in the
 * library bind(component, view, layoutId), so all routes resolve the same layout id. No @Bindable
 * variable is declared, so the binding carries views only and callers work with the public fields
 * directly.
 */
package com.zoho.work.drive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.work.drive.R;

public abstract class BottomSheetListViewBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView bottomSheetHeaderFavouriteIcon;

  @NonNull
  public final AppCompatImageView bottomSheetHeaderFollowupdateIcon;

  @NonNull
  public final AppCompatImageView bottomSheetHeaderImageType;

  @NonNull
  public final LinearLayout bottomSheetHeaderLabelContainer;

  @NonNull
  public final TextView bottomSheetHeaderText;

  @NonNull
  public final RecyclerView bottomSheetRecyclerView;

  @NonNull
  public final LinearLayout bottomsheetHeader;

  @NonNull
  public final View dividerView;

  @NonNull
  public final ConstraintLayout headerConstraintLayout;

  @NonNull
  public final HorizontalScrollView headerScrollview;

  @NonNull
  public final View paddingView;

  /**
   * Only subclasses construct this, handing in views that are already resolved. _localFieldCount
   * goes unchanged to ViewDataBinding as the number of observable slots the subclass tracks, and
   * BottomSheetListViewBindingImpl passes 0.
   */
  protected BottomSheetListViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView bottomSheetHeaderFavouriteIcon,
      AppCompatImageView bottomSheetHeaderFollowupdateIcon,
      AppCompatImageView bottomSheetHeaderImageType, LinearLayout bottomSheetHeaderLabelContainer,
      TextView bottomSheetHeaderText, RecyclerView bottomSheetRecyclerView,
      LinearLayout bottomsheetHeader, View dividerView, ConstraintLayout headerConstraintLayout,
      HorizontalScrollView headerScrollview, View paddingView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomSheetHeaderFavouriteIcon = bottomSheetHeaderFavouriteIcon;
    this.bottomSheetHeaderFollowupdateIcon = bottomSheetHeaderFollowupdateIcon;
    this.bottomSheetHeaderImageType = bottomSheetHeaderImageType;
    this.bottomSheetHeaderLabelContainer = bottomSheetHeaderLabelContainer;
    this.bottomSheetHeaderText = bottomSheetHeaderText;
    this.bottomSheetRecyclerView = bottomSheetRecyclerView;
    this.bottomsheetHeader = bottomsheetHeader;
    this.dividerView = dividerView;
    this.headerConstraintLayout = headerConstraintLayout;
    this.headerScrollview = headerScrollview;
    this.paddingView = paddingView;
  }

  /**
   * Uses the process-wide default DataBindingComponent. With attachToRoot false the parent only
   * supplies layout params, and the returned root is not added to it.
   */
  @NonNull
  public static BottomSheetListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BottomSheetListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BottomSheetListViewBinding>inflateInternal(inflater, R.layout.bottom_sheet_list_view, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the root is not attached and the caller must add binding.getRoot() to a
   * container itself.
   */
  @NonNull
  public static BottomSheetListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BottomSheetListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BottomSheetListViewBinding>inflateInternal(inflater, R.layout.bottom_sheet_list_view, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from bottom_sheet_list_view, using the default
   * component.
   */
  public static BottomSheetListViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BottomSheetListViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (BottomSheetListViewBinding)bind(component, view, R.layout.bottom_sheet_list_view);
  }
}
