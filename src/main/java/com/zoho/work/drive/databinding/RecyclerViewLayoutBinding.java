/*
 * Wraps the recycler_view_layout resource and exposes its RecyclerView as the recyclerView field,
 * with the usual inflate and bind entry points. Each overload passes R.layout.recycler_view_layout
 * to ViewDataBinding, using the default binding component when none is supplied.
 */
package com.zoho.work.drive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.work.drive.R;

public abstract class RecyclerViewLayoutBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  protected RecyclerViewLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    // Assigned from slot 0 of the subclass's bindings array, which is the layout's root.
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static RecyclerViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the tree is added to root; with it false, root only supplies layout
    // params.
    return ViewDataBinding.<RecyclerViewLayoutBinding>inflateInternal(inflater, R.layout.recycler_view_layout, root, attachToRoot, component);
  }

  @NonNull
  public static RecyclerViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the RecyclerView is not attached to any container.
    return ViewDataBinding.<RecyclerViewLayoutBinding>inflateInternal(inflater, R.layout.recycler_view_layout, null, false, component);
  }

  public static RecyclerViewLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecyclerViewLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Narrows the general binding type returned for this layout id.
    return (RecyclerViewLayoutBinding)bind(component, view, R.layout.recycler_view_layout);
  }
}
