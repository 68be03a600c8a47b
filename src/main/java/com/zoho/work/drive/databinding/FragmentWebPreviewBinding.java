/*
 * Gives typed, final access to the views of the fragment_web_preview layout: a custom web view, a
 * no-preview panel with an animation and a text view, and two included layouts held as nested
 * bindings, a simple loader and a download progress view. The concrete subclass fills the fields
 * once through the protected constructor, and the class declares no bindable variables. The static
 * factories default the binding component and pass this layout's id to ViewDataBinding.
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
import com.zoho.work.drive.view.WorkDriveCustomWebView;

public abstract class FragmentWebPreviewBinding extends ViewDataBinding {
  @NonNull
  public final LottieAnimationView lottieNoPreviewView;

  @NonNull
  public final RelativeLayout rlNoFiles;

  @NonNull
  public final MaterialTextView textNoPreview;

  /**
   * These are child bindings of included layouts rather than views, and their roots and inner
   * views are reached through these objects.
   */
  @NonNull
  public final SimpleLoaderLayoutBinding viewLottieLoader;

  @NonNull
  public final LayoutDownloadingProgressBinding viewProgress;

  @NonNull
  public final WorkDriveCustomWebView webView;

  /**
   * _localFieldCount is how many observable fields the base class tracks for the concrete
   * subclass.
   */
  protected FragmentWebPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LottieAnimationView lottieNoPreviewView, RelativeLayout rlNoFiles,
      MaterialTextView textNoPreview, SimpleLoaderLayoutBinding viewLottieLoader,
      LayoutDownloadingProgressBinding viewProgress, WorkDriveCustomWebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lottieNoPreviewView = lottieNoPreviewView;
    this.rlNoFiles = rlNoFiles;
    this.textNoPreview = textNoPreview;
    this.viewLottieLoader = viewLottieLoader;
    this.viewProgress = viewProgress;
    this.webView = webView;
  }

  /**
   * With attachToRoot false, root only lends layout parameters and the inflated tree stays
   * detached.
   */
  @NonNull
  public static FragmentWebPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentWebPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentWebPreviewBinding>inflateInternal(inflater, R.layout.fragment_web_preview, root, attachToRoot, component);
  }

  /**
   * Equivalent to a null parent with attachToRoot false.
   */
  @NonNull
  public static FragmentWebPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentWebPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentWebPreviewBinding>inflateInternal(inflater, R.layout.fragment_web_preview, null, false, component);
  }

  /**
   * Wraps a view already inflated from fragment_web_preview instead of inflating it again.
   */
  public static FragmentWebPreviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentWebPreviewBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentWebPreviewBinding)bind(component, view, R.layout.fragment_web_preview);
  }
}
