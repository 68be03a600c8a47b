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
 * Binding for R.layout.team_folder_members_list_child (in the form the data-binding compiler writes).
 */
public abstract class TeamFolderMembersListChildBinding extends ViewDataBinding {
  protected TeamFolderMembersListChildBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static TeamFolderMembersListChildBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TeamFolderMembersListChildBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TeamFolderMembersListChildBinding>inflateInternal(inflater, R.layout.team_folder_members_list_child, root, attachToRoot, component);
  }

  @NonNull
  public static TeamFolderMembersListChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TeamFolderMembersListChildBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<TeamFolderMembersListChildBinding>inflateInternal(inflater, R.layout.team_folder_members_list_child, null, false, component);
  }

  public static TeamFolderMembersListChildBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TeamFolderMembersListChildBinding bind(@NonNull View view, @Nullable Object component) {
    return (TeamFolderMembersListChildBinding)bind(component, view, R.layout.team_folder_members_list_child);
  }
}
