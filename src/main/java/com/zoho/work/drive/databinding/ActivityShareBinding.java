/*
 * Declares the id-bearing views of activity_share as public final fields, along with the click
 * listener and view model variables, whose setters a concrete subclass supplies. The static
 * inflate and bind methods pass R.layout.activity_share to ViewDataBinding, which builds the
 * binding for the tree. The overloads without a component fall back to DataBindingUtil's default
 * component.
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
 * Binding for R.layout.activity_share (in the form the data-binding compiler writes).
 */
public abstract class ActivityShareBinding extends ViewDataBinding {
  @NonNull
  public final com.zoho.contactchips.ChipsView activityShareChipsView;

  /**
   * The included custom_toolbar layout is held as its own binding rather than as a view.
   */
  @NonNull
  public final com.zoho.work.drive.databinding.CustomToolbarBinding activityShareToolbar;

  @NonNull
  public final android.widget.EditText autoComplete;

  /**
   * Protected so the subclass can write it in setClickListener; the getter below only reads it.
   */
  @Bindable
  protected android.view.View.OnClickListener mClickListener;

  /**
   * Typed as Object, so any value can be set as the view model.
   */
  @Bindable
  protected java.lang.Object mViewModel;

  protected ActivityShareBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.zoho.contactchips.ChipsView activityShareChipsView,
      com.zoho.work.drive.databinding.CustomToolbarBinding activityShareToolbar,
      android.widget.EditText autoComplete) {
    // _localFieldCount tells ViewDataBinding how many observable fields the subclass will watch.
    super(_bindingComponent, _root, _localFieldCount);
    this.activityShareChipsView = activityShareChipsView;
    this.activityShareToolbar = activityShareToolbar;
    this.autoComplete = autoComplete;
  }

  public abstract void setClickListener(@Nullable android.view.View.OnClickListener clickListener);

  @Nullable
  public android.view.View.OnClickListener getClickListener() {
    return mClickListener;
  }

  public abstract void setViewModel(@Nullable java.lang.Object viewModel);

  @Nullable
  public java.lang.Object getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates under root, attaching only when attachToRoot is true, and uses the default binding
    // component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityShareBinding>inflateInternal(inflater, R.layout.activity_share, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout params of the XML root are not applied.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with a null parent and without attaching.
    return ViewDataBinding.<ActivityShareBinding>inflateInternal(inflater, R.layout.activity_share, null, false, component);
  }

  public static ActivityShareBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityShareBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated tree; the cast assumes the view came from activity_share.
    return (ActivityShareBinding)bind(component, view, R.layout.activity_share);
  }
}
