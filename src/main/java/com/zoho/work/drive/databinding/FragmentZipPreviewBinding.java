/*
 * Declares the typed handles for layout fragment_zip_preview: final fields for a folder navigation
 * include, a RecyclerView, the no-preview views, an open-with text, and the loader and progress
 * includes. Callers get an instance from the inflate overloads, which inflate that layout and bind
 * it in one step, or from bind on a view already inflated from it. Each overload without a
 * component supplies DataBindingUtil's default component and forwards to its deprecated twin.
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
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.textview.MaterialTextView;
import com.zoho.work.drive.R;

public abstract class FragmentZipPreviewBinding extends ViewDataBinding {
  @NonNull
  public final FolderNavigationMainBinding folderNavigationMain;

  @NonNull
  public final LottieAnimationView lottieNoPreviewView;

  @NonNull
  public final RelativeLayout rlNoFiles;

  @NonNull
  public final RecyclerView rvZipPreview;

  @NonNull
  public final MaterialTextView textNoPreview;

  @NonNull
  public final MaterialTextView textOpenWith;

  @NonNull
  public final SimpleLoaderLayoutBinding viewLottieLoader;

  @NonNull
  public final LayoutDownloadingProgressBinding viewProgress;

  /**
   * The subclass passes in each view or included binding already pulled from the mapped tree.
   * _localFieldCount goes to the base unchanged and sizes its table of observed fields.
   */
  protected FragmentZipPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FolderNavigationMainBinding folderNavigationMain, LottieAnimationView lottieNoPreviewView,
      RelativeLayout rlNoFiles, RecyclerView rvZipPreview, MaterialTextView textNoPreview,
      MaterialTextView textOpenWith, SimpleLoaderLayoutBinding viewLottieLoader,
      LayoutDownloadingProgressBinding viewProgress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.folderNavigationMain = folderNavigationMain;
    this.lottieNoPreviewView = lottieNoPreviewView;
    this.rlNoFiles = rlNoFiles;
    this.rvZipPreview = rvZipPreview;
    this.textNoPreview = textNoPreview;
    this.textOpenWith = textOpenWith;
    this.viewLottieLoader = viewLottieLoader;
    this.viewProgress = viewProgress;
  }

  @NonNull
  public static FragmentZipPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentZipPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot matters only when root is non-null; inflateInternal inflates the layout and
    // binds the result in one call.
    return ViewDataBinding.<FragmentZipPreviewBinding>inflateInternal(inflater, R.layout.fragment_zip_preview, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentZipPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentZipPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attaching, the inflated root comes back detached for the caller to
    // place.
    return ViewDataBinding.<FragmentZipPreviewBinding>inflateInternal(inflater, R.layout.fragment_zip_preview, null, false, component);
  }

  public static FragmentZipPreviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentZipPreviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding to build, and the cast relies on view being
    // the root of fragment_zip_preview.
    return (FragmentZipPreviewBinding)bind(component, view, R.layout.fragment_zip_preview);
  }
}
