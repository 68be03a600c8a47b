/*
 * Typed handle for the fragment_member_list layout, whose only view exposed by id is a
 * RecyclerView. The static inflate overloads pass R.layout.fragment_member_list to
 * inflateInternal, and both bind overloads go through the base bind call. The overloads without a
 * component use DataBindingUtil.getDefaultComponent(). A concrete subclass supplies the
 * RecyclerView through the protected constructor, and callers then set its adapter and layout
 * manager through the final field.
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
 * Binding for R.layout.fragment_member_list (in the form the data-binding compiler writes).
 */
public abstract class FragmentMemberListBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView fragmentMemberListRv;

  /**
   * _localFieldCount sets how many observable fields the base class tracks. The RecyclerView
   * arrives already cast by the subclass.
   */
  protected FragmentMemberListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.recyclerview.widget.RecyclerView fragmentMemberListRv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentMemberListRv = fragmentMemberListRv;
  }

  @NonNull
  public static FragmentMemberListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is null when none has been registered with DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMemberListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is true and root is given, the inflated view is added to root. Otherwise it
    // only takes root's layout params, or none when root is null.
    return ViewDataBinding.<FragmentMemberListBinding>inflateInternal(inflater, R.layout.fragment_member_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMemberListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMemberListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent and no attaching, so the caller must place the returned root view itself.
    return ViewDataBinding.<FragmentMemberListBinding>inflateInternal(inflater, R.layout.fragment_member_list, null, false, component);
  }

  public static FragmentMemberListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMemberListBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the base bind result to this type for a view expected to be a fragment_member_list
    // root.
    return (FragmentMemberListBinding)bind(component, view, R.layout.fragment_member_list);
  }
}
