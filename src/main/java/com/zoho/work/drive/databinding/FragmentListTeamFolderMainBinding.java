/*
 * Holds the views of the team folder main screen: a CoordinatorLayout parent, a toolbar, a tab
 * strip over a ViewPager2, a floating action button, and a loader layout with a Lottie animation.
 * It also holds an included main toolbar binding. The static inflate overloads inflate
 * R.layout.fragment_list_team_folder_main, and bind attaches to a view that is already inflated.
 * The shorter overloads supply DataBindingUtil's default component to the deprecated forms that
 * take it explicitly. The protected constructor stores the resolved views and passes the remaining
 * arguments to ViewDataBinding.
 */
package com.zoho.work.drive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.zoho.work.drive.R;

public abstract class FragmentListTeamFolderMainBinding extends ViewDataBinding {
  @NonNull
  public final FloatingActionButton fragmentListTeamFolderMainFab;

  @NonNull
  public final RelativeLayout fragmentListTeamFolderMainLoaderLayout;

  @NonNull
  public final TabLayout fragmentListTeamFolderMainTab;

  /**
   * Binding of an included toolbar layout, not a plain view; its own views are reached through
   * this object.
   */
  @NonNull
  public final MainToolbarLayoutBinding fragmentTeamFolderToolbarMain;

  @NonNull
  public final LottieAnimationView itemCustomLoaderAnimationView;

  @NonNull
  public final CoordinatorLayout parentLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ViewPager2 viewpager;

  /**
   * Each argument is stored as given. _localFieldCount goes to ViewDataBinding and sets how many
   * observed fields it tracks.
   */
  protected FragmentListTeamFolderMainBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FloatingActionButton fragmentListTeamFolderMainFab,
      RelativeLayout fragmentListTeamFolderMainLoaderLayout,
      TabLayout fragmentListTeamFolderMainTab,
      MainToolbarLayoutBinding fragmentTeamFolderToolbarMain,
      LottieAnimationView itemCustomLoaderAnimationView, CoordinatorLayout parentLayout,
      Toolbar toolbar, ViewPager2 viewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentListTeamFolderMainFab = fragmentListTeamFolderMainFab;
    this.fragmentListTeamFolderMainLoaderLayout = fragmentListTeamFolderMainLoaderLayout;
    this.fragmentListTeamFolderMainTab = fragmentListTeamFolderMainTab;
    this.fragmentTeamFolderToolbarMain = fragmentTeamFolderToolbarMain;
    this.itemCustomLoaderAnimationView = itemCustomLoaderAnimationView;
    this.parentLayout = parentLayout;
    this.toolbar = toolbar;
    this.viewpager = viewpager;
  }

  @NonNull
  public static FragmentListTeamFolderMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the inflated tree is added to root; with false, root only supplies
    // layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentListTeamFolderMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout id and returns its binding, cast to this type.
    return ViewDataBinding.<FragmentListTeamFolderMainBinding>inflateInternal(inflater, R.layout.fragment_list_team_folder_main, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentListTeamFolderMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, through the two-argument form.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentListTeamFolderMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false leaves the returned root detached for the caller to
    // add.
    return ViewDataBinding.<FragmentListTeamFolderMainBinding>inflateInternal(inflater, R.layout.fragment_list_team_folder_main, null, false, component);
  }

  public static FragmentListTeamFolderMainBinding bind(@NonNull View view) {
    // Expects a view inflated from fragment_list_team_folder_main, since the two-argument form
    // casts the result to this type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentListTeamFolderMainBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id lets ViewDataBinding pick the binding class for this view.
    return (FragmentListTeamFolderMainBinding)bind(component, view, R.layout.fragment_list_team_folder_main);
  }
}
