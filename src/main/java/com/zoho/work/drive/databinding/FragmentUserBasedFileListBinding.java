/*
 * Gives typed, final access to the views of the fragment_user_based_file_list layout and holds one
 * bindable click listener. The views cover a toolbar with a selection count, a filter header, two
 * pull-to-refresh containers for the list and for the empty state, loader views, a bottom sheet
 * and a floating action button. The loader include is exposed as a nested
 * SimpleLoaderLayoutBinding rather than as a view. The concrete subclass fills the fields through
 * the protected constructor and implements setClickListener, which stores the listener and
 * schedules a rebind. getClickListener then returns the last value stored, or null if none has
 * been set. The static factories default the binding component and pass this layout's id to
 * ViewDataBinding.
 */
package com.zoho.work.drive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zoho.work.drive.R;
import com.zoho.work.drive.view.HeaderTextView;
import com.zoho.work.drive.widgets.customswiperefresh.LottiePullToRefreshLayout;

/**
 * Abstract, so that FragmentUserBasedFileListBindingImpl can add the click wiring and the handling
 * of child bindings while callers keep using this type.
 */
public abstract class FragmentUserBasedFileListBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout bottomSheet;

  @NonNull
  public final HeaderTextView emptyTxt;

  @NonNull
  public final LottieAnimationView emptyView;

  @NonNull
  public final LinearLayout filterHeader;

  @NonNull
  public final TextView filterHeaderText;

  @NonNull
  public final FloatingActionButton floatActionButton;

  @NonNull
  public final RelativeLayout fragmentLoaderLayout;

  @NonNull
  public final Button fragmentUserBasedListManageListBtn;

  @NonNull
  public final LottieAnimationView itemCustomLoaderAnimationView;

  @NonNull
  public final RelativeLayout labelLottieNoFilesView;

  @NonNull
  public final LottieAnimationView labelLottiePullToRefreshView;

  @NonNull
  public final FrameLayout labelMainLayoutFileContainer;

  @NonNull
  public final LottiePullToRefreshLayout labelMainSwipelayout;

  @NonNull
  public final LottiePullToRefreshLayout labelNoFileSwipelayout;

  @NonNull
  public final RecyclerView labelRecyclerView;

  @NonNull
  public final CoordinatorLayout mainListLayout;

  /**
   * A child binding, not a View: its root and its own views are reached through it, and the parent
   * binding runs its pending changes.
   */
  @NonNull
  public final SimpleLoaderLayoutBinding simpleLoaderAnimationView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarSelectionCount;

  /**
   * Written only by setClickListener in the subclass, which also flags it dirty so that
   * executeBindings hands it to filterHeader and fragmentUserBasedListManageListBtn.
   */
  @Bindable
  protected View.OnClickListener mClickListener;

  /**
   * The subclass passes 1 for _localFieldCount; the single observed slot is the
   * simpleLoaderAnimationView include.
   */
  protected FragmentUserBasedFileListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout bottomSheet, HeaderTextView emptyTxt,
      LottieAnimationView emptyView, LinearLayout filterHeader, TextView filterHeaderText,
      FloatingActionButton floatActionButton, RelativeLayout fragmentLoaderLayout,
      Button fragmentUserBasedListManageListBtn, LottieAnimationView itemCustomLoaderAnimationView,
      RelativeLayout labelLottieNoFilesView, LottieAnimationView labelLottiePullToRefreshView,
      FrameLayout labelMainLayoutFileContainer, LottiePullToRefreshLayout labelMainSwipelayout,
      LottiePullToRefreshLayout labelNoFileSwipelayout, RecyclerView labelRecyclerView,
      CoordinatorLayout mainListLayout, SimpleLoaderLayoutBinding simpleLoaderAnimationView,
      Toolbar toolbar, TextView toolbarSelectionCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomSheet = bottomSheet;
    this.emptyTxt = emptyTxt;
    this.emptyView = emptyView;
    this.filterHeader = filterHeader;
    this.filterHeaderText = filterHeaderText;
    this.floatActionButton = floatActionButton;
    this.fragmentLoaderLayout = fragmentLoaderLayout;
    this.fragmentUserBasedListManageListBtn = fragmentUserBasedListManageListBtn;
    this.itemCustomLoaderAnimationView = itemCustomLoaderAnimationView;
    this.labelLottieNoFilesView = labelLottieNoFilesView;
    this.labelLottiePullToRefreshView = labelLottiePullToRefreshView;
    this.labelMainLayoutFileContainer = labelMainLayoutFileContainer;
    this.labelMainSwipelayout = labelMainSwipelayout;
    this.labelNoFileSwipelayout = labelNoFileSwipelayout;
    this.labelRecyclerView = labelRecyclerView;
    this.mainListLayout = mainListLayout;
    this.simpleLoaderAnimationView = simpleLoaderAnimationView;
    this.toolbar = toolbar;
    this.toolbarSelectionCount = toolbarSelectionCount;
  }

  /**
   * Implementations must store the listener in mClickListener and request a rebind; the views only
   * receive it on the next executeBindings pass, not immediately.
   */
  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  /**
   * Returns the stored field, so it reflects the latest setClickListener call even before the
   * views have been rebound.
   */
  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  /**
   * With attachToRoot false, root only lends layout parameters, and the returned binding's root is
   * not added to it.
   */
  @NonNull
  public static FragmentUserBasedFileListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentUserBasedFileListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentUserBasedFileListBinding>inflateInternal(inflater, R.layout.fragment_user_based_file_list, root, attachToRoot, component);
  }

  /**
   * Equivalent to a null parent with attachToRoot false.
   */
  @NonNull
  public static FragmentUserBasedFileListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentUserBasedFileListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentUserBasedFileListBinding>inflateInternal(inflater, R.layout.fragment_user_based_file_list, null, false, component);
  }

  /**
   * Wraps a view already inflated from fragment_user_based_file_list without inflating it again.
   */
  public static FragmentUserBasedFileListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentUserBasedFileListBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentUserBasedFileListBinding)bind(component, view, R.layout.fragment_user_based_file_list);
  }
}
