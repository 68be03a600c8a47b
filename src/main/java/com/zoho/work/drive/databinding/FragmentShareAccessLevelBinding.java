/*
 * Exposes the single list view of the share access level layout and provides static ways to
 * inflate that layout or bind to an existing root. There is no variable, so the binding only holds
 * the view reference set once in the constructor. Overloads without a component argument forward
 * to the deprecated ones, using DataBindingUtil's default component.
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
 * Binding for R.layout.fragment_share_access_level (in the form the data-binding compiler writes).
 */
public abstract class FragmentShareAccessLevelBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView itemShareAccessLevelRv;

  protected FragmentShareAccessLevelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.recyclerview.widget.RecyclerView itemShareAccessLevelRv) {
    super(_bindingComponent, _root, _localFieldCount);
    // The field is final and non-null by contract, so a subclass must pass the list found in the
    // layout; there is no later setter.
    this.itemShareAccessLevelRv = itemShareAccessLevelRv;
  }

  @NonNull
  public static FragmentShareAccessLevelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentShareAccessLevelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflation is delegated to ViewDataBinding, which picks the concrete binding for
    // R.layout.fragment_share_access_level; the result is returned as this type.
    return ViewDataBinding.<FragmentShareAccessLevelBinding>inflateInternal(inflater, R.layout.fragment_share_access_level, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentShareAccessLevelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentShareAccessLevelBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentShareAccessLevelBinding>inflateInternal(inflater, R.layout.fragment_share_access_level, null, false, component);
  }

  public static FragmentShareAccessLevelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentShareAccessLevelBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be a root inflated from fragment_share_access_level, because that layout id
    // picks the binding class to build.
    return (FragmentShareAccessLevelBinding)bind(component, view, R.layout.fragment_share_access_level);
  }
}
