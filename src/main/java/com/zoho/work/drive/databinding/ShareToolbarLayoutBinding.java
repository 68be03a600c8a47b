/*
 * Holds the share toolbar layout's file-names and title text views as public final fields and
 * provides the static factories that create or look up the binding. Calls to inflate and bind
 * without a component take DataBindingUtil's default component and forward to the deprecated
 * overloads. Those call inflateInternal or bind with R.layout.share_toolbar_layout.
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
 * Binding for R.layout.share_toolbar_layout (in the form the data-binding compiler writes).
 */
public abstract class ShareToolbarLayoutBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView toolbarFileNames;

  @NonNull
  public final android.widget.TextView toolbarTitle;

  /**
   * A subclass calls this with the views it found; they are stored as given and can't be replaced
   * later because the fields are final.
   */
  protected ShareToolbarLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView toolbarFileNames,
      android.widget.TextView toolbarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbarFileNames = toolbarFileNames;
    this.toolbarTitle = toolbarTitle;
  }

  @NonNull
  public static ShareToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the new view is added to root; either way the method returns the
    // binding.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShareToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ShareToolbarLayoutBinding>inflateInternal(inflater, R.layout.share_toolbar_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ShareToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShareToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent, the view is not attached and takes no layout params from a parent.
    return ViewDataBinding.<ShareToolbarLayoutBinding>inflateInternal(inflater, R.layout.share_toolbar_layout, null, false, component);
  }

  public static ShareToolbarLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ShareToolbarLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view is the root of a share_toolbar_layout inflation.
    return (ShareToolbarLayoutBinding)bind(component, view, R.layout.share_toolbar_layout);
  }
}
