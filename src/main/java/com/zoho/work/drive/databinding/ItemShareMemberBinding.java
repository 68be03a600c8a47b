/*
 * Base type for the share member row layout, which exposes no views and no variables. Its static
 * methods inflate R.layout.item_share_member or wrap an existing view. The overloads without a
 * component pass DataBindingUtil.getDefaultComponent() to the overloads that take one.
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
 * Binding for R.layout.item_share_member (in the form the data-binding compiler writes).
 */
public abstract class ItemShareMemberBinding extends ViewDataBinding {
  protected ItemShareMemberBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ItemShareMemberBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the new view is added to root. With false, root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemShareMemberBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemShareMemberBinding>inflateInternal(inflater, R.layout.item_share_member, root, attachToRoot, component);
  }

  @NonNull
  public static ItemShareMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemShareMemberBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the returned view is left detached.
    return ViewDataBinding.<ItemShareMemberBinding>inflateInternal(inflater, R.layout.item_share_member, null, false, component);
  }

  public static ItemShareMemberBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemShareMemberBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from item_share_member.
    return (ItemShareMemberBinding)bind(component, view, R.layout.item_share_member);
  }
}
