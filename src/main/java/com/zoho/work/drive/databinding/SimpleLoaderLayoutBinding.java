/*
 * Exposes the simple loader layout's single Lottie animation view as loaderAnimationView and
 * supplies static factories for the binding. Calls to inflate and bind without a component take
 * DataBindingUtil's default component and forward to the deprecated overloads. Those inflate or
 * bind R.layout.simple_loader_layout through ViewDataBinding.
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
 * Binding for R.layout.simple_loader_layout (in the form the data-binding compiler writes).
 */
public abstract class SimpleLoaderLayoutBinding extends ViewDataBinding {
  @NonNull
  public final com.airbnb.lottie.LottieAnimationView loaderAnimationView;

  /**
   * The view is stored exactly as passed; the subclass is the one that finds it in the layout.
   */
  protected SimpleLoaderLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.airbnb.lottie.LottieAnimationView loaderAnimationView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loaderAnimationView = loaderAnimationView;
  }

  @NonNull
  public static SimpleLoaderLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root; either way the binding is
    // returned.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SimpleLoaderLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SimpleLoaderLayoutBinding>inflateInternal(inflater, R.layout.simple_loader_layout, root, attachToRoot, component);
  }

  @NonNull
  public static SimpleLoaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SimpleLoaderLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the caller attaches the returned root view itself.
    return ViewDataBinding.<SimpleLoaderLayoutBinding>inflateInternal(inflater, R.layout.simple_loader_layout, null, false, component);
  }

  public static SimpleLoaderLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SimpleLoaderLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects a view inflated from simple_loader_layout.
    return (SimpleLoaderLayoutBinding)bind(component, view, R.layout.simple_loader_layout);
  }
}
