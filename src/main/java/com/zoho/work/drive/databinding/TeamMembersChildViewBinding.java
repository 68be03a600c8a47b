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
 * Binding for R.layout.team_members_child_view (in the form the data-binding compiler writes).
 */
public abstract class TeamMembersChildViewBinding extends ViewDataBinding {
  @NonNull
  public final com.zoho.work.drive.view.AvatarImageView contactAvatarImage;

  @NonNull
  public final android.widget.TextView emailIdText;

  @NonNull
  public final android.widget.TextView memberFullName;

  @NonNull
  public final android.widget.TextView memberRoleText;

  protected TeamMembersChildViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.zoho.work.drive.view.AvatarImageView contactAvatarImage,
      android.widget.TextView emailIdText,
      android.widget.TextView memberFullName,
      android.widget.TextView memberRoleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contactAvatarImage = contactAvatarImage;
    this.emailIdText = emailIdText;
    this.memberFullName = memberFullName;
    this.memberRoleText = memberRoleText;
  }

  @NonNull
  public static TeamMembersChildViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TeamMembersChildViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TeamMembersChildViewBinding>inflateInternal(inflater, R.layout.team_members_child_view, root, attachToRoot, component);
  }

  @NonNull
  public static TeamMembersChildViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TeamMembersChildViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<TeamMembersChildViewBinding>inflateInternal(inflater, R.layout.team_members_child_view, null, false, component);
  }

  public static TeamMembersChildViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TeamMembersChildViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (TeamMembersChildViewBinding)bind(component, view, R.layout.team_members_child_view);
  }
}
