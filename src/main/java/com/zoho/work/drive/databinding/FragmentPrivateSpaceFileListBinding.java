/*
 * Declares the typed views of the private-space file list layout, among them a toolbar, a file
 * RecyclerView with pull-to-refresh layouts, empty-state and loader animations, a floating action
 * button, and a nested binding for the simple loader include. It also holds one bindable value,
 * the click listener, which a subclass sets and getClickListener reads back. The inflate overloads
 * end in inflateInternal and the bind overloads end in the base bind. All of them use
 * R.layout.fragment_private_space_file_list, with the default component when none is given.
 */
package com.zoho.work.drive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public abstract class FragmentPrivateSpaceFileListBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout bottomSheet;

  @NonNull
  public final HeaderTextView emptyTxt;

  @NonNull
  public final LottieAnimationView emptyView;

  @NonNull
  public final FloatingActionButton floatActionButton;

  @NonNull
  public final RelativeLayout fragmentLoaderLayout;

  @NonNull
  public final LottieAnimationView itemCustomLoaderAnimationView;

  @NonNull
  public final CoordinatorLayout mainListLayout;

  @NonNull
  public final RelativeLayout privateListLottieNoFilesView;

  @NonNull
  public final LottieAnimationView privateListLottiePullToRefreshView;

  @NonNull
  public final FrameLayout privateListMainLayoutFileContainer;

  @NonNull
  public final LottiePullToRefreshLayout privateListMainSwipelayout;

  @NonNull
  public final LottiePullToRefreshLayout privateListNoFileSwipelayout;

  @NonNull
  public final RecyclerView privateListRecyclerView;

  @NonNull
  public final TextView privateListToolbarTitle;

  /**
   * Binding of the included simple loader layout rather than a plain view, so its own views are
   * reached through it.
   */
  @NonNull
  public final SimpleLoaderLayoutBinding simpleLoaderAnimationView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarSelectionCount;

  /**
   * Protected so the subclass setter can write it, and marked bindable so changes to it can be
   * reported under a property id.
   */
  @Bindable
  protected View.OnClickListener mClickListener;

  /**
   * Every field is final, so each must be supplied here by the subclass and stays fixed for the
   * life of the binding.
   */
  protected FragmentPrivateSpaceFileListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout bottomSheet, HeaderTextView emptyTxt,
      LottieAnimationView emptyView, FloatingActionButton floatActionButton,
      RelativeLayout fragmentLoaderLayout, LottieAnimationView itemCustomLoaderAnimationView,
      CoordinatorLayout mainListLayout, RelativeLayout privateListLottieNoFilesView,
      LottieAnimationView privateListLottiePullToRefreshView,
      FrameLayout privateListMainLayoutFileContainer,
      LottiePullToRefreshLayout privateListMainSwipelayout,
      LottiePullToRefreshLayout privateListNoFileSwipelayout,
      RecyclerView privateListRecyclerView, TextView privateListToolbarTitle,
      SimpleLoaderLayoutBinding simpleLoaderAnimationView, Toolbar toolbar,
      TextView toolbarSelectionCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomSheet = bottomSheet;
    this.emptyTxt = emptyTxt;
    this.emptyView = emptyView;
    this.floatActionButton = floatActionButton;
    this.fragmentLoaderLayout = fragmentLoaderLayout;
    this.itemCustomLoaderAnimationView = itemCustomLoaderAnimationView;
    this.mainListLayout = mainListLayout;
    this.privateListLottieNoFilesView = privateListLottieNoFilesView;
    this.privateListLottiePullToRefreshView = privateListLottiePullToRefreshView;
    this.privateListMainLayoutFileContainer = privateListMainLayoutFileContainer;
    this.privateListMainSwipelayout = privateListMainSwipelayout;
    this.privateListNoFileSwipelayout = privateListNoFileSwipelayout;
    this.privateListRecyclerView = privateListRecyclerView;
    this.privateListToolbarTitle = privateListToolbarTitle;
    this.simpleLoaderAnimationView = simpleLoaderAnimationView;
    this.toolbar = toolbar;
    this.toolbarSelectionCount = toolbarSelectionCount;
  }

  /**
   * Each subclass decides how a new listener reaches the views; the concrete subclass marks itself
   * dirty and requests a rebind.
   */
  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    // Returns the last listener set, or null if none was set.
    return mClickListener;
  }

  @NonNull
  public static FragmentPrivateSpaceFileListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPrivateSpaceFileListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; otherwise root, if given, only
    // supplies layout parameters.
    return ViewDataBinding.<FragmentPrivateSpaceFileListBinding>inflateInternal(inflater, R.layout.fragment_private_space_file_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPrivateSpaceFileListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPrivateSpaceFileListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so the root view's layout parameters are not applied until the caller
    // places it.
    return ViewDataBinding.<FragmentPrivateSpaceFileListBinding>inflateInternal(inflater, R.layout.fragment_private_space_file_list, null, false, component);
  }

  public static FragmentPrivateSpaceFileListBinding bind(@NonNull View view) {
    // Attaches a binding to a view that was already inflated from this layout, using the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPrivateSpaceFileListBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentPrivateSpaceFileListBinding)bind(component, view, R.layout.fragment_private_space_file_list);
  }
}
