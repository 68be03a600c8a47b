/*
 * Holds the two views of the preview_not_available layout, an animation view and a text view, and
 * the static factories that inflate that layout or attach to it. Each overload passes
 * R.layout.preview_not_available to ViewDataBinding, using the default binding component when none
 * is given. The type has no variable setters, so callers work with the two view fields directly.
 */
package com.zoho.work.drive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.textview.MaterialTextView;
import com.zoho.work.drive.R;

public abstract class PreviewNotAvailableBinding extends ViewDataBinding {
  @NonNull
  public final LottieAnimationView lottieNoPreviewView;

  @NonNull
  public final MaterialTextView textNoPreview;

  /**
   * The subclass passes views in this parameter order from its bindings array; the two fields must
   * stay in step with it.
   */
  protected PreviewNotAvailableBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LottieAnimationView lottieNoPreviewView, MaterialTextView textNoPreview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lottieNoPreviewView = lottieNoPreviewView;
    this.textNoPreview = textNoPreview;
  }

  @NonNull
  public static PreviewNotAvailableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PreviewNotAvailableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the tree is added to root; with it false, root still supplies the
    // layout params.
    return ViewDataBinding.<PreviewNotAvailableBinding>inflateInternal(inflater, R.layout.preview_not_available, root, attachToRoot, component);
  }

  @NonNull
  public static PreviewNotAvailableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PreviewNotAvailableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Parentless inflation; root-level layout params take effect only once the view is added to a
    // container.
    return ViewDataBinding.<PreviewNotAvailableBinding>inflateInternal(inflater, R.layout.preview_not_available, null, false, component);
  }

  public static PreviewNotAvailableBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PreviewNotAvailableBinding bind(@NonNull View view, @Nullable Object component) {
    // Narrows the general binding type returned for this layout id.
    return (PreviewNotAvailableBinding)bind(component, view, R.layout.preview_not_available);
  }
}
