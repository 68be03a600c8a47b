/*
 * Exposes the sort-by bottom sheet layout's header text view and its RecyclerView as public final
 * fields and provides the static factories for the binding. inflate and bind without a component
 * use DataBindingUtil's default component and forward to the deprecated overloads. Those inflate
 * or bind R.layout.sort_by_bottom_sheet.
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
 * Binding for R.layout.sort_by_bottom_sheet (in the form the data-binding compiler writes).
 */
public abstract class SortByBottomSheetBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView sortByHeaderText;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView sortByRecyclerView;

  /**
   * Stores the two views as the subclass gives them; the fields are final, so they hold these
   * instances for the binding's lifetime.
   */
  protected SortByBottomSheetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView sortByHeaderText,
      androidx.recyclerview.widget.RecyclerView sortByRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.sortByHeaderText = sortByHeaderText;
    this.sortByRecyclerView = sortByRecyclerView;
  }

  @NonNull
  public static SortByBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated sheet is added to root; with false, root only supplies
    // layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SortByBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SortByBottomSheetBinding>inflateInternal(inflater, R.layout.sort_by_bottom_sheet, root, attachToRoot, component);
  }

  @NonNull
  public static SortByBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SortByBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Without a parent, the sheet's root view gets no layout params from one and is left
    // unattached.
    return ViewDataBinding.<SortByBottomSheetBinding>inflateInternal(inflater, R.layout.sort_by_bottom_sheet, null, false, component);
  }

  public static SortByBottomSheetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SortByBottomSheetBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view's layout is sort_by_bottom_sheet.
    return (SortByBottomSheetBinding)bind(component, view, R.layout.sort_by_bottom_sheet);
  }
}
