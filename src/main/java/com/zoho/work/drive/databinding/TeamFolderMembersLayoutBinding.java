/*
 * Exposes the team folder members screen's LinearLayout, Toolbar and RecyclerView as public final
 * fields and offers the static factories that create or look up the binding. inflate and bind
 * without a component take DataBindingUtil's default component and forward to the deprecated
 * overloads. Those inflate or bind R.layout.team_folder_members_layout via ViewDataBinding. The
 * fields are set once, by the constructor, from views a subclass finds.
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
import com.zoho.work.drive.R;

/**
 * Binding for R.layout.team_folder_members_layout (in the form the data-binding compiler writes).
 */
public abstract class TeamFolderMembersLayoutBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout simpleLoaderViewLayout;

  @NonNull
  public final androidx.appcompat.widget.Toolbar teamFolderMemberToolbar;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView teamFolderMembersRecyclerView;

  /**
   * _localFieldCount goes to ViewDataBinding, which sizes its table of observed fields from it;
   * the three views are stored as given.
   */
  protected TeamFolderMembersLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.LinearLayout simpleLoaderViewLayout,
      androidx.appcompat.widget.Toolbar teamFolderMemberToolbar,
      androidx.recyclerview.widget.RecyclerView teamFolderMembersRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.simpleLoaderViewLayout = simpleLoaderViewLayout;
    this.teamFolderMemberToolbar = teamFolderMemberToolbar;
    this.teamFolderMembersRecyclerView = teamFolderMembersRecyclerView;
  }

  @NonNull
  public static TeamFolderMembersLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the new view is added to root; with false, root is used only for
    // layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TeamFolderMembersLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TeamFolderMembersLayoutBinding>inflateInternal(inflater, R.layout.team_folder_members_layout, root, attachToRoot, component);
  }

  @NonNull
  public static TeamFolderMembersLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TeamFolderMembersLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent leaves the root view unattached and without parent layout params.
    return ViewDataBinding.<TeamFolderMembersLayoutBinding>inflateInternal(inflater, R.layout.team_folder_members_layout, null, false, component);
  }

  public static TeamFolderMembersLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TeamFolderMembersLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from team_folder_members_layout.
    return (TeamFolderMembersLayoutBinding)bind(component, view, R.layout.team_folder_members_layout);
  }
}
