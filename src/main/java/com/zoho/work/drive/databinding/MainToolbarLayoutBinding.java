/*
 * Exposes the four views of the main toolbar layout as public final fields and offers static ways
 * to create or look up such a binding. The inflate overloads without a component fill in
 * DataBindingUtil's default one and pass on to the deprecated overloads, which inflate
 * R.layout.main_toolbar_layout through inflateInternal; bind does the same for an existing view.
 * The fields are set only by the constructor, which a subclass calls with views it found itself.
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
 * Binding for R.layout.main_toolbar_layout (in the form the data-binding compiler writes).
 */
public abstract class MainToolbarLayoutBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView toolbarMainSelectCount;

  @NonNull
  public final android.widget.TextView toolbarMainSubTitle;

  @NonNull
  public final android.widget.TextView toolbarMainTitle;

  @NonNull
  public final android.widget.LinearLayout toolbarTitleLayout;

  /**
   * _localFieldCount is handed to ViewDataBinding, which sizes its table of observed fields from
   * it; the view arguments are stored as given, with no null check.
   */
  protected MainToolbarLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView toolbarMainSelectCount,
      android.widget.TextView toolbarMainSubTitle,
      android.widget.TextView toolbarMainTitle,
      android.widget.LinearLayout toolbarTitleLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbarMainSelectCount = toolbarMainSelectCount;
    this.toolbarMainSubTitle = toolbarMainSubTitle;
    this.toolbarMainTitle = toolbarMainTitle;
    this.toolbarTitleLayout = toolbarTitleLayout;
  }

  @NonNull
  public static MainToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root; with false, root is used only for
    // layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MainToolbarLayoutBinding>inflateInternal(inflater, R.layout.main_toolbar_layout, root, attachToRoot, component);
  }

  @NonNull
  public static MainToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent and attachToRoot false, the root view is not attached and gets no layout
    // params from a parent.
    return ViewDataBinding.<MainToolbarLayoutBinding>inflateInternal(inflater, R.layout.main_toolbar_layout, null, false, component);
  }

  public static MainToolbarLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainToolbarLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from main_toolbar_layout.
    return (MainToolbarLayoutBinding)bind(component, view, R.layout.main_toolbar_layout);
  }
}
