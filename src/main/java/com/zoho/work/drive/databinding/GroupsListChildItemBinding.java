/*
 * Holds the three text views of the groups_list_child_item row and offers static entry points that
 * either inflate that layout or attach to a view that is already inflated. Each inflate overload
 * without a component argument passes DataBindingUtil.getDefaultComponent() to the overload that
 * takes one, and that overload hands R.layout.groups_list_child_item to
 * ViewDataBinding.inflateInternal. The bind overloads follow the same path through
 * ViewDataBinding.bind. The view fields are final and set only in the constructor, so a subclass
 * must pass the views it found up through that constructor.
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
 * Binding for R.layout.groups_list_child_item (in the form the data-binding compiler writes).
 */
public abstract class GroupsListChildItemBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView groupCreatedBy;

  @NonNull
  public final android.widget.TextView groupMembersCount;

  @NonNull
  public final android.widget.TextView groupsName;

  /**
   * Subclasses pass in the views they located; _localFieldCount goes to ViewDataBinding unchanged.
   */
  protected GroupsListChildItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView groupCreatedBy,
      android.widget.TextView groupMembersCount,
      android.widget.TextView groupsName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.groupCreatedBy = groupCreatedBy;
    this.groupMembersCount = groupMembersCount;
    this.groupsName = groupsName;
  }

  @NonNull
  public static GroupsListChildItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GroupsListChildItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<GroupsListChildItemBinding>inflateInternal(inflater, R.layout.groups_list_child_item, root, attachToRoot, component);
  }

  @NonNull
  public static GroupsListChildItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GroupsListChildItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent and attachToRoot false, the inflated root comes back detached, and the
    // caller must add it to a container.
    return ViewDataBinding.<GroupsListChildItemBinding>inflateInternal(inflater, R.layout.groups_list_child_item, null, false, component);
  }

  public static GroupsListChildItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GroupsListChildItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a plain ViewDataBinding, so the cast narrows it to this layout's type.
    return (GroupsListChildItemBinding)bind(component, view, R.layout.groups_list_child_item);
  }
}
