/*
 * Exposes the views of layout group_members_child_view as final non-null fields: name, email and
 * role texts, an avatar and a LinearLayout. The inflate and bind overloads resolve that layout id
 * through the data binding library. Those without a component use DataBindingUtil's default one
 * and forward to the deprecated overloads.
 */
package com.zoho.work.drive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textview.MaterialTextView;
import com.zoho.work.drive.R;
import com.zoho.work.drive.view.AvatarImageView;

public abstract class GroupMembersChildViewBinding extends ViewDataBinding {
  @NonNull
  public final MaterialTextView groupMemberEmailId;

  @NonNull
  public final MaterialTextView groupMemberName;

  @NonNull
  public final AvatarImageView groupMembersAvatarImage;

  @NonNull
  public final MaterialTextView memberRoleText;

  @NonNull
  public final LinearLayout toolbarUsersList;

  /**
   * The fields are assigned only here, from views the subclass has already pulled out of the
   * inflated tree.
   */
  protected GroupMembersChildViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialTextView groupMemberEmailId, MaterialTextView groupMemberName,
      AvatarImageView groupMembersAvatarImage, MaterialTextView memberRoleText,
      LinearLayout toolbarUsersList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.groupMemberEmailId = groupMemberEmailId;
    this.groupMemberName = groupMemberName;
    this.groupMembersAvatarImage = groupMembersAvatarImage;
    this.memberRoleText = memberRoleText;
    this.toolbarUsersList = toolbarUsersList;
  }

  @NonNull
  public static GroupMembersChildViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GroupMembersChildViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id passed here decides which binding is built and returned as this type.
    // attachToRoot takes effect only with a non-null root.
    return ViewDataBinding.<GroupMembersChildViewBinding>inflateInternal(inflater, R.layout.group_members_child_view, root, attachToRoot, component);
  }

  @NonNull
  public static GroupMembersChildViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GroupMembersChildViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, leaving the caller to add the root to a
    // hierarchy.
    return ViewDataBinding.<GroupMembersChildViewBinding>inflateInternal(inflater, R.layout.group_members_child_view, null, false, component);
  }

  public static GroupMembersChildViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GroupMembersChildViewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // view must be the root of group_members_child_view; the library builds the binding for that
    // layout and the result is cast to this type.
    return (GroupMembersChildViewBinding)bind(component, view, R.layout.group_members_child_view);
  }
}
