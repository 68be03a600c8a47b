/*
 * Base type for the share row layout. It holds three views: a horizontal RecyclerView, a link text
 * view and a title text view. It has no bindable variables, so the views are reached only through
 * its public final fields. Static inflate and bind methods create or attach the binding for
 * R.layout.item_share; the overloads without a component pass
 * DataBindingUtil.getDefaultComponent().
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
 * Binding for R.layout.item_share (in the form the data-binding compiler writes).
 */
public abstract class ItemShareBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView itemShareHorizontalRv;

  @NonNull
  public final android.widget.TextView itemShareLinkTv;

  @NonNull
  public final android.widget.TextView itemShareTitleTv;

  /**
   * The argument order matters: the subclass passes the RecyclerView, the link view and the title
   * view from slots 1, 2 and 3 in that order.
   */
  protected ItemShareBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.recyclerview.widget.RecyclerView itemShareHorizontalRv,
      android.widget.TextView itemShareLinkTv,
      android.widget.TextView itemShareTitleTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemShareHorizontalRv = itemShareHorizontalRv;
    this.itemShareLinkTv = itemShareLinkTv;
    this.itemShareTitleTv = itemShareTitleTv;
  }

  @NonNull
  public static ItemShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, then follows the same path as the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemShareBinding>inflateInternal(inflater, R.layout.item_share, root, attachToRoot, component);
  }

  @NonNull
  public static ItemShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes no parent and false, so the view is not attached anywhere.
    return ViewDataBinding.<ItemShareBinding>inflateInternal(inflater, R.layout.item_share, null, false, component);
  }

  public static ItemShareBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemShareBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from item_share.
    return (ItemShareBinding)bind(component, view, R.layout.item_share);
  }
}
