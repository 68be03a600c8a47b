/*
 * Gives typed access to the rename screen's edit text, list and toolbar, and keeps an untyped view
 * model variable whose setter is left to a subclass. The static inflate and bind methods route
 * through ViewDataBinding with R.layout.fragment_rename. When the caller gives no component, they
 * fill in DataBindingUtil's default component.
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
 * Binding for R.layout.fragment_rename (in the form the data-binding compiler writes).
 */
public abstract class FragmentRenameBinding extends ViewDataBinding {
  @NonNull
  public final androidx.appcompat.widget.AppCompatEditText fragmentRenameEt;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView fragmentRenameRv;

  @NonNull
  public final androidx.appcompat.widget.Toolbar fragmentRenameToolbar;

  /**
   * Typed as plain Object, so any value is accepted and callers must cast what getViewModel
   * returns; it stays null until a setter runs.
   */
  @Bindable
  protected java.lang.Object mViewModel;

  protected FragmentRenameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.appcompat.widget.AppCompatEditText fragmentRenameEt,
      androidx.recyclerview.widget.RecyclerView fragmentRenameRv,
      androidx.appcompat.widget.Toolbar fragmentRenameToolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentRenameEt = fragmentRenameEt;
    this.fragmentRenameRv = fragmentRenameRv;
    this.fragmentRenameToolbar = fragmentRenameToolbar;
  }

  /**
   * Subclasses store the value into mViewModel; getViewModel reads it straight back without any
   * check.
   */
  public abstract void setViewModel(@Nullable java.lang.Object viewModel);

  @Nullable
  public java.lang.Object getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentRenameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRenameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The overloads without a component end here with the default component. The root may be null,
    // in which case attachToRoot has nothing to attach to.
    return ViewDataBinding.<FragmentRenameBinding>inflateInternal(inflater, R.layout.fragment_rename, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentRenameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRenameBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentRenameBinding>inflateInternal(inflater, R.layout.fragment_rename, null, false, component);
  }

  public static FragmentRenameBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentRenameBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id passed here selects the binding class, so the view given must be the root of
    // an inflated fragment_rename.
    return (FragmentRenameBinding)bind(component, view, R.layout.fragment_rename);
  }
}
