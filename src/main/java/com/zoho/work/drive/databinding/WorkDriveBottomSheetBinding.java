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
 * Binding for R.layout.work_drive_bottom_sheet (in the form the data-binding compiler writes).
 */
public abstract class WorkDriveBottomSheetBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView bottomSheetHeaderDividerView;

  @NonNull
  public final android.widget.TextView bottomSheetHeaderText;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView bottomSheetRecyclerView;

  protected WorkDriveBottomSheetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView bottomSheetHeaderDividerView,
      android.widget.TextView bottomSheetHeaderText,
      androidx.recyclerview.widget.RecyclerView bottomSheetRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomSheetHeaderDividerView = bottomSheetHeaderDividerView;
    this.bottomSheetHeaderText = bottomSheetHeaderText;
    this.bottomSheetRecyclerView = bottomSheetRecyclerView;
  }

  @NonNull
  public static WorkDriveBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WorkDriveBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<WorkDriveBottomSheetBinding>inflateInternal(inflater, R.layout.work_drive_bottom_sheet, root, attachToRoot, component);
  }

  @NonNull
  public static WorkDriveBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WorkDriveBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<WorkDriveBottomSheetBinding>inflateInternal(inflater, R.layout.work_drive_bottom_sheet, null, false, component);
  }

  public static WorkDriveBottomSheetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WorkDriveBottomSheetBinding bind(@NonNull View view, @Nullable Object component) {
    return (WorkDriveBottomSheetBinding)bind(component, view, R.layout.work_drive_bottom_sheet);
  }
}
