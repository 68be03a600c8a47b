/*
 * Exposes the views of the fragment_executable_files layout as typed final fields and offers
 * static factories to inflate that layout or bind to an existing root view. The public factories
 * pass the default binding component on to deprecated overloads that take the component as an
 * Object, and these end in ViewDataBinding.inflateInternal or bind with this layout's id. Two
 * fields are bindings of included loader and progress layouts, not plain views.
 */
package com.zoho.work.drive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.textview.MaterialTextView;
import com.zoho.work.drive.R;

/**
 * Each field is set once in the constructor and holds a view or include binding found in the
 * inflated layout.
 */
public abstract class FragmentExecutableFilesBinding extends ViewDataBinding {
  @NonNull
  public final LottieAnimationView lottieNoPreviewView;

  @NonNull
  public final RelativeLayout rlNoFiles;

  @NonNull
  public final MaterialTextView textInstall;

  @NonNull
  public final MaterialTextView textNoPreview;

  /**
   * Included layout binding; its inner views are reached through this object.
   */
  @NonNull
  public final SimpleLoaderLayoutBinding viewLottieLoader;

  @NonNull
  public final LayoutDownloadingProgressBinding viewProgress;

  /**
   * Called by subclasses with views they have already located; _localFieldCount is the number of
   * observable child fields the base class tracks.
   */
  protected FragmentExecutableFilesBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LottieAnimationView lottieNoPreviewView, RelativeLayout rlNoFiles,
      MaterialTextView textInstall, MaterialTextView textNoPreview,
      SimpleLoaderLayoutBinding viewLottieLoader, LayoutDownloadingProgressBinding viewProgress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lottieNoPreviewView = lottieNoPreviewView;
    this.rlNoFiles = rlNoFiles;
    this.textInstall = textInstall;
    this.textNoPreview = textNoPreview;
    this.viewLottieLoader = viewLottieLoader;
    this.viewProgress = viewProgress;
  }

  @NonNull
  public static FragmentExecutableFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, so one set globally through DataBindingUtil still takes effect.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentExecutableFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot follow LayoutInflater rules: the parent supplies layout parameters,
    // and the view is added to it only when attachToRoot is true.
    return ViewDataBinding.<FragmentExecutableFilesBinding>inflateInternal(inflater, R.layout.fragment_executable_files, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentExecutableFilesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentExecutableFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the result is detached and has no container layout parameters.
    return ViewDataBinding.<FragmentExecutableFilesBinding>inflateInternal(inflater, R.layout.fragment_executable_files, null, false, component);
  }

  @NonNull
  public static FragmentExecutableFilesBinding bind(@NonNull View view) {
    // The view passed in must be the root of an inflated fragment_executable_files layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentExecutableFilesBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds because the layout id passed here selects this binding type.
    return (FragmentExecutableFilesBinding)bind(component, view, R.layout.fragment_executable_files);
  }
}
