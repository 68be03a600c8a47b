/*
 * Base type for the labels bottom sheet layout, holding one FrameLayout. There are no bindable
 * variables, so the frame is reached only through its public final field. Static inflate and bind
 * methods create or attach the binding for R.layout.labels_bottomsheet; the overloads without a
 * component pass DataBindingUtil.getDefaultComponent().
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
 * Binding for R.layout.labels_bottomsheet (in the form the data-binding compiler writes).
 */
public abstract class LabelsBottomsheetBinding extends ViewDataBinding {
  /**
   * Set once in the constructor from the view the subclass found at slot 1.
   */
  @NonNull
  public final android.widget.FrameLayout labelsFragmentPlace;

  protected LabelsBottomsheetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.FrameLayout labelsFragmentPlace) {
    super(_bindingComponent, _root, _localFieldCount);
    this.labelsFragmentPlace = labelsFragmentPlace;
  }

  @NonNull
  public static LabelsBottomsheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, then follows the four-argument path.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LabelsBottomsheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LabelsBottomsheetBinding>inflateInternal(inflater, R.layout.labels_bottomsheet, root, attachToRoot, component);
  }

  @NonNull
  public static LabelsBottomsheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LabelsBottomsheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the inflated view is not attached.
    return ViewDataBinding.<LabelsBottomsheetBinding>inflateInternal(inflater, R.layout.labels_bottomsheet, null, false, component);
  }

  public static LabelsBottomsheetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LabelsBottomsheetBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from labels_bottomsheet.
    return (LabelsBottomsheetBinding)bind(component, view, R.layout.labels_bottomsheet);
  }
}
