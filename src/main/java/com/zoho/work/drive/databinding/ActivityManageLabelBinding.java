/*
 * Binds the activity_manage_label layout, whose only exposed view is a FrameLayout held in a final
 * field. The static inflate overloads create the view tree and its binding through
 * ViewDataBinding.inflateInternal, and bind wraps a view already inflated from that layout. A
 * concrete subclass supplies the view through the protected constructor.
 */
package com.zoho.work.drive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zoho.work.drive.R;

public abstract class ActivityManageLabelBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout activityManageLabelFrameLayout;

  /**
   * _localFieldCount is handed to ViewDataBinding as the number of observed local fields; the
   * concrete subclass passes 0.
   */
  protected ActivityManageLabelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout activityManageLabelFrameLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityManageLabelFrameLayout = activityManageLabelFrameLayout;
  }

  @NonNull
  public static ActivityManageLabelBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default DataBindingComponent, then follows the detached, null-parent form.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityManageLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityManageLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityManageLabelBinding>inflateInternal(inflater, R.layout.activity_manage_label, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityManageLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false return the inflated view detached from any container.
    return ViewDataBinding.<ActivityManageLabelBinding>inflateInternal(inflater, R.layout.activity_manage_label, null, false, component);
  }

  public static ActivityManageLabelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityManageLabelBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view came from activity_manage_label.
    return (ActivityManageLabelBinding)bind(component, view, R.layout.activity_manage_label);
  }
}
