/*
 * Declares the views and the view-model slot for the copy/move destination layout, leaving
 * setViewModel to a concrete subclass. Each static inflate overload ends in
 * ViewDataBinding.inflateInternal with fragment_copy_move_destination, and bind ends in
 * ViewDataBinding's bind with the same layout. The overloads without a component pass
 * DataBindingUtil's default component.
 */
package com.zoho.work.drive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textview.MaterialTextView;
import com.zoho.work.drive.R;
import com.zoho.work.drive.module.copymove.CopyMoveDestinationViewModel;

/**
 * Abstract base: subclasses supply setViewModel and the binding logic, while this class only holds
 * views and the factory methods.
 */
public abstract class FragmentCopyMoveDestinationBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbarCopyMove;

  @NonNull
  public final MaterialTextView copyMoveToolbarTitle;

  @NonNull
  public final View dividerOrgFolders;

  @NonNull
  public final View dividerPrivateFolder;

  @NonNull
  public final View dividerTeamFolderCurrent;

  @NonNull
  public final LottieAnimationView loaderAnimationView;

  @NonNull
  public final RecyclerView recyclerOrgFolders;

  @NonNull
  public final RecyclerView recyclerTeamFolders;

  @NonNull
  public final MaterialTextView textMyFolder;

  @NonNull
  public final MaterialTextView textOrgFolders;

  @NonNull
  public final MaterialTextView textSelectTeam;

  @NonNull
  public final MaterialTextView textSharedWithMe;

  @NonNull
  public final MaterialTextView textTeamFolderCurrent;

  @NonNull
  public final MaterialTextView textTeamFolders;

  @NonNull
  public final MaterialToolbar toolbarCopyMove;

  @Bindable
  protected CopyMoveDestinationViewModel mViewModel;

  /**
   * _localFieldCount goes straight to ViewDataBinding and sets how many observable fields a
   * subclass may register; the view arguments are stored as given.
   */
  protected FragmentCopyMoveDestinationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appbarCopyMove, MaterialTextView copyMoveToolbarTitle,
      View dividerOrgFolders, View dividerPrivateFolder, View dividerTeamFolderCurrent,
      LottieAnimationView loaderAnimationView, RecyclerView recyclerOrgFolders,
      RecyclerView recyclerTeamFolders, MaterialTextView textMyFolder,
      MaterialTextView textOrgFolders, MaterialTextView textSelectTeam,
      MaterialTextView textSharedWithMe, MaterialTextView textTeamFolderCurrent,
      MaterialTextView textTeamFolders, MaterialToolbar toolbarCopyMove) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbarCopyMove = appbarCopyMove;
    this.copyMoveToolbarTitle = copyMoveToolbarTitle;
    this.dividerOrgFolders = dividerOrgFolders;
    this.dividerPrivateFolder = dividerPrivateFolder;
    this.dividerTeamFolderCurrent = dividerTeamFolderCurrent;
    this.loaderAnimationView = loaderAnimationView;
    this.recyclerOrgFolders = recyclerOrgFolders;
    this.recyclerTeamFolders = recyclerTeamFolders;
    this.textMyFolder = textMyFolder;
    this.textOrgFolders = textOrgFolders;
    this.textSelectTeam = textSelectTeam;
    this.textSharedWithMe = textSharedWithMe;
    this.textTeamFolderCurrent = textTeamFolderCurrent;
    this.textTeamFolders = textTeamFolders;
    this.toolbarCopyMove = toolbarCopyMove;
  }

  /**
   * The subclass stores the view model and schedules a rebind.
   */
  public abstract void setViewModel(@Nullable CopyMoveDestinationViewModel viewModel);

  @Nullable
  public CopyMoveDestinationViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentCopyMoveDestinationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; the parent and attachToRoot flag pass through
    // unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentCopyMoveDestinationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout and returns its binding; the component is typed Object and passed on as
    // is.
    return ViewDataBinding.<FragmentCopyMoveDestinationBinding>inflateInternal(inflater, R.layout.fragment_copy_move_destination, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCopyMoveDestinationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout is inflated detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentCopyMoveDestinationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Fixes the parent to null and attachToRoot to false, so the caller adds the root view itself.
    return ViewDataBinding.<FragmentCopyMoveDestinationBinding>inflateInternal(inflater, R.layout.fragment_copy_move_destination, null, false, component);
  }

  @NonNull
  public static FragmentCopyMoveDestinationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentCopyMoveDestinationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from fragment_copy_move_destination.
    return (FragmentCopyMoveDestinationBinding)bind(component, view, R.layout.fragment_copy_move_destination);
  }
}
