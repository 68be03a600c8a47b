/*
 * Gives typed, final access to seven views of the fragment_share_members_and_groups layout: an app
 * bar with its toolbar, a member list, a loader animation and a no-items panel with its animation
 * and text. It also offers static factories that either inflate that layout or wrap a view already
 * inflated from it. Each overload without a component argument forwards to its sibling with
 * DataBindingUtil's default component, and that sibling hands the layout id to ViewDataBinding.
 * The fields are filled once through the protected constructor, and the class declares no bindable
 * variables.
 */
package com.zoho.work.drive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.zoho.work.drive.R;

/**
 * Callers work with this abstract type, while FragmentShareMembersAndGroupsBindingImpl casts the
 * mapped views and passes them into the constructor.
 */
public abstract class FragmentShareMembersAndGroupsBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbarShareMembers;

  @NonNull
  public final LottieAnimationView emptyView;

  @NonNull
  public final TextView fragmentFileListNoFilesEmptyTxt;

  @NonNull
  public final LottieAnimationView loaderAnimationView;

  @NonNull
  public final RelativeLayout rlNoItems;

  @NonNull
  public final RecyclerView rvMembers;

  @NonNull
  public final Toolbar toolbarShareMembers;

  /**
   * _localFieldCount sets how many observable fields the base class tracks; the subclass passes 0
   * because nothing in this layout is observed.
   */
  protected FragmentShareMembersAndGroupsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appbarShareMembers, LottieAnimationView emptyView,
      TextView fragmentFileListNoFilesEmptyTxt, LottieAnimationView loaderAnimationView,
      RelativeLayout rlNoItems, RecyclerView rvMembers, Toolbar toolbarShareMembers) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbarShareMembers = appbarShareMembers;
    this.emptyView = emptyView;
    this.fragmentFileListNoFilesEmptyTxt = fragmentFileListNoFilesEmptyTxt;
    this.loaderAnimationView = loaderAnimationView;
    this.rlNoItems = rlNoItems;
    this.rvMembers = rvMembers;
    this.toolbarShareMembers = toolbarShareMembers;
  }

  /**
   * When attachToRoot is false, root only lends layout parameters and the inflated tree is not
   * added to it.
   */
  @NonNull
  public static FragmentShareMembersAndGroupsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentShareMembersAndGroupsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentShareMembersAndGroupsBinding>inflateInternal(inflater, R.layout.fragment_share_members_and_groups, root, attachToRoot, component);
  }

  /**
   * Same as passing a null parent and attachToRoot false, so the root view gets no layout
   * parameters from a container.
   */
  @NonNull
  public static FragmentShareMembersAndGroupsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentShareMembersAndGroupsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentShareMembersAndGroupsBinding>inflateInternal(inflater, R.layout.fragment_share_members_and_groups, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout and finds its children by their ids instead of
   * inflating again.
   */
  public static FragmentShareMembersAndGroupsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentShareMembersAndGroupsBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentShareMembersAndGroupsBinding)bind(component, view, R.layout.fragment_share_members_and_groups);
  }
}
