/*
 * Exposes the downloading-progress layout as two typed view fields, a ProgressBar and a TextView,
 * plus static factories. Every inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.layout_downloading_progress. Every bind overload ends in the base-class bind with the
 * same id. A caller either builds a new view tree or wraps one that is already inflated. The final
 * fields are set once, in the protected constructor.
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
 * Binding for R.layout.layout_downloading_progress (in the form the data-binding compiler writes).
 */
public abstract class LayoutDownloadingProgressBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ProgressBar progressDownload;

  @NonNull
  public final android.widget.TextView textDownloadProgress;

  /**
   * Called by a concrete subclass with views it has already located; _localFieldCount goes to the
   * base class unchanged.
   */
  protected LayoutDownloadingProgressBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ProgressBar progressDownload,
      android.widget.TextView textDownloadProgress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressDownload = progressDownload;
    this.textDownloadProgress = textDownloadProgress;
  }

  @NonNull
  public static LayoutDownloadingProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, then takes the same path as the four-argument
    // overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutDownloadingProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutDownloadingProgressBinding>inflateInternal(inflater, R.layout.layout_downloading_progress, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutDownloadingProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutDownloadingProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the caller must add getRoot() to a container
    // itself.
    return ViewDataBinding.<LayoutDownloadingProgressBinding>inflateInternal(inflater, R.layout.layout_downloading_progress, null, false, component);
  }

  public static LayoutDownloadingProgressBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutDownloadingProgressBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from this layout; the base-class bind returns a plain
    // ViewDataBinding.
    return (LayoutDownloadingProgressBinding)bind(component, view, R.layout.layout_downloading_progress);
  }
}
