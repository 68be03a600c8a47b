/*
 * Gives typed access to the views of the fragment_image_preview layout, including a nested binding
 * for an included loader layout. Instances come from an inflate method, which inflates the layout,
 * or from bind, which wraps a view already inflated from it. Every path ends in ViewDataBinding
 * with that layout id. The fields are final and set once in the constructor. viewLottieLoader is
 * itself a binding, so the loader's views are reached through it.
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

import uk.co.senab.photoview.PhotoView;

/**
 * Declares no bindable variables, so it adds no setter for a subclass to implement.
 */
public abstract class FragmentImagePreviewBinding extends ViewDataBinding {
  @NonNull
  public final LottieAnimationView lottieNoPreviewView;

  /**
   * A PhotoView from the uk.co.senab.photoview library, not a plain ImageView.
   */
  @NonNull
  public final PhotoView previewImageView;

  @NonNull
  public final RelativeLayout rlNoFiles;

  @NonNull
  public final MaterialTextView textNoPreview;

  @NonNull
  public final MaterialTextView textPreviewSingleItem;

  /**
   * A child binding rather than a view.
   */
  @NonNull
  public final SimpleLoaderLayoutBinding viewLottieLoader;

  /**
   * _localFieldCount goes unchanged to ViewDataBinding, and the arguments are stored without null
   * checks.
   */
  protected FragmentImagePreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LottieAnimationView lottieNoPreviewView, PhotoView previewImageView,
      RelativeLayout rlNoFiles, MaterialTextView textNoPreview,
      MaterialTextView textPreviewSingleItem, SimpleLoaderLayoutBinding viewLottieLoader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lottieNoPreviewView = lottieNoPreviewView;
    this.previewImageView = previewImageView;
    this.rlNoFiles = rlNoFiles;
    this.textNoPreview = textNoPreview;
    this.textPreviewSingleItem = textPreviewSingleItem;
    this.viewLottieLoader = viewLottieLoader;
  }

  @NonNull
  public static FragmentImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument overload called with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the layout to root; false uses root only for layout parameters.
    return ViewDataBinding.<FragmentImagePreviewBinding>inflateInternal(inflater, R.layout.fragment_image_preview, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and attachToRoot false, so the root view is returned detached.
    return ViewDataBinding.<FragmentImagePreviewBinding>inflateInternal(inflater, R.layout.fragment_image_preview, null, false, component);
  }

  public static FragmentImagePreviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentImagePreviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from fragment_image_preview.
    return (FragmentImagePreviewBinding)bind(component, view, R.layout.fragment_image_preview);
  }
}
