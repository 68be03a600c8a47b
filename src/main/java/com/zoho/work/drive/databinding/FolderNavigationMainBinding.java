/*
 * Declares the typed handle for the folder_navigation_main layout: a LinearLayout and a
 * RecyclerView exposed as final fields, plus static factories that create or attach the binding.
 * Every inflate overload ends in inflateInternal with R.layout.folder_navigation_main, and both
 * bind overloads end in the base bind call. The overloads that take no component fill one in from
 * DataBindingUtil.getDefaultComponent(). A concrete subclass supplies the views through the
 * protected constructor, already cast from its bindings array.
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
 * Binding for R.layout.folder_navigation_main (in the form the data-binding compiler writes).
 */
public abstract class FolderNavigationMainBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout llNavigation;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvNavigation;

  /**
   * _localFieldCount tells the base class how many observable fields to track. The two views
   * arrive already looked up and cast, and they are stored once as final fields.
   */
  protected FolderNavigationMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.LinearLayout llNavigation,
      androidx.recyclerview.widget.RecyclerView rvNavigation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llNavigation = llNavigation;
    this.rvNavigation = rvNavigation;
  }

  @NonNull
  public static FolderNavigationMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component, which is null when none has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FolderNavigationMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout into root when one is given. attachToRoot decides whether the new view
    // is also added to root or only takes its layout params from it.
    return ViewDataBinding.<FolderNavigationMainBinding>inflateInternal(inflater, R.layout.folder_navigation_main, root, attachToRoot, component);
  }

  @NonNull
  public static FolderNavigationMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FolderNavigationMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the root view gets no layout params from
    // a parent and the caller must add it to a container itself.
    return ViewDataBinding.<FolderNavigationMainBinding>inflateInternal(inflater, R.layout.folder_navigation_main, null, false, component);
  }

  public static FolderNavigationMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FolderNavigationMainBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the base bind result to this type. The view is expected to be the root of a
    // folder_navigation_main layout.
    return (FolderNavigationMainBinding)bind(component, view, R.layout.folder_navigation_main);
  }
}
