/*
 * Gives typed access to the views of the fragment_groups_layout layout and holds one bindable
 * GroupsViewModel. Instances come from an inflate method, which inflates the layout, or from bind,
 * which wraps a view already inflated from it. Every path reaches ViewDataBinding with that layout
 * id. The view fields are final and set once in the constructor. The view model is written only
 * through the abstract setViewModel and read back by getViewModel.
 */
package com.zoho.work.drive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.zoho.work.drive.R;
import com.zoho.work.drive.module.teamdetails.groups.GroupsViewModel;
import com.zoho.work.drive.view.HeaderTextView;

/**
 * Abstract: a concrete subclass supplies setViewModel and passes in the views it found.
 */
public abstract class FragmentGroupsLayoutBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView groupsRecyclerView;

  @NonNull
  public final LottieAnimationView lottieLoaderView;

  @NonNull
  public final RelativeLayout lottieNoFilesLayout;

  @NonNull
  public final LottieAnimationView lottieNoFilesView;

  @NonNull
  public final LottieAnimationView lottiePullToRefreshView;

  /**
   * Typed as HeaderTextView, so a cast from the layout's view must match that class.
   */
  @NonNull
  public final HeaderTextView noFilesTextView;

  @NonNull
  public final TextView searchZiaTv;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Backs getViewModel and stays null until setViewModel stores one.
   */
  @Bindable
  protected GroupsViewModel mViewModel;

  /**
   * _localFieldCount goes unchanged to ViewDataBinding, and the eight views are stored without
   * null checks.
   */
  protected FragmentGroupsLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView groupsRecyclerView, LottieAnimationView lottieLoaderView,
      RelativeLayout lottieNoFilesLayout, LottieAnimationView lottieNoFilesView,
      LottieAnimationView lottiePullToRefreshView, HeaderTextView noFilesTextView,
      TextView searchZiaTv, SwipeRefreshLayout swipeRefreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.groupsRecyclerView = groupsRecyclerView;
    this.lottieLoaderView = lottieLoaderView;
    this.lottieNoFilesLayout = lottieNoFilesLayout;
    this.lottieNoFilesView = lottieNoFilesView;
    this.lottiePullToRefreshView = lottiePullToRefreshView;
    this.noFilesTextView = noFilesTextView;
    this.searchZiaTv = searchZiaTv;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  /**
   * Null is allowed; how the model reaches the views depends on the subclass.
   */
  public abstract void setViewModel(@Nullable GroupsViewModel viewModel);

  @Nullable
  public GroupsViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentGroupsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument overload called with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentGroupsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated layout to root; false uses root only for layout
    // parameters.
    return ViewDataBinding.<FragmentGroupsLayoutBinding>inflateInternal(inflater, R.layout.fragment_groups_layout, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentGroupsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentGroupsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and attachToRoot false, so the returned root view is detached.
    return ViewDataBinding.<FragmentGroupsLayoutBinding>inflateInternal(inflater, R.layout.fragment_groups_layout, null, false, component);
  }

  public static FragmentGroupsLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentGroupsLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from fragment_groups_layout.
    return (FragmentGroupsLayoutBinding)bind(component, view, R.layout.fragment_groups_layout);
  }
}
