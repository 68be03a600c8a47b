/*
 * Typed handle onto the fragment_comment_oprions_bottom_sheet layout, holding its single
 * RecyclerView with an id, which a subclass constructor sets once. The static inflate and bind
 * overloads fill in DataBindingUtil's default component when none is given. All of them end in
 * inflateInternal or ViewDataBinding.bind with the same layout id.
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

public abstract class FragmentCommentOprionsBottomSheetBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvOptions;

  /**
   * Only stores the given list view; _localFieldCount is handed unchanged to ViewDataBinding.
   */
  protected FragmentCommentOprionsBottomSheetBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView rvOptions) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvOptions = rvOptions;
  }

  @NonNull
  public static FragmentCommentOprionsBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCommentOprionsBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies the layout params, and with attachToRoot true the inflated tree is also added
    // to root.
    return ViewDataBinding.<FragmentCommentOprionsBottomSheetBinding>inflateInternal(inflater, R.layout.fragment_comment_oprions_bottom_sheet, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCommentOprionsBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCommentOprionsBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view has no layout params until it is added to a container.
    return ViewDataBinding.<FragmentCommentOprionsBottomSheetBinding>inflateInternal(inflater, R.layout.fragment_comment_oprions_bottom_sheet, null, false, component);
  }

  public static FragmentCommentOprionsBottomSheetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCommentOprionsBottomSheetBinding bind(@NonNull View view,
      @Nullable Object component) {
    // If the binding found for view is of another type, this cast throws ClassCastException.
    return (FragmentCommentOprionsBottomSheetBinding)bind(component, view, R.layout.fragment_comment_oprions_bottom_sheet);
  }
}
