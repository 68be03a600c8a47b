/*
 * Exposes the views of the fragment_epub_reader layout as typed final fields and supplies static
 * factories that either inflate that layout or attach to a view already inflated from it. Each
 * public factory fills in the default binding component and forwards to a deprecated overload that
 * takes the component as a plain Object. Every path ends in ViewDataBinding.inflateInternal or
 * bind, which build the binding for this layout id. The loader and progress fields hold bindings
 * of included layouts rather than plain views, so their inner views are reached through those
 * objects.
 */
package com.zoho.work.drive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.textview.MaterialTextView;
import com.zoho.work.drive.R;
import com.zoho.work.drive.module.viewer.preview.epub.EPubReaderView;

/**
 * All fields are assigned once in the constructor and never change, so a reference taken from a
 * binding stays valid for the life of that binding.
 */
public abstract class FragmentEpubReaderBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clControls;

  @NonNull
  public final EPubReaderView epubReaderView;

  @NonNull
  public final AppCompatImageView epubSnapshot;

  @NonNull
  public final AppCompatImageView imgNextPage;

  @NonNull
  public final AppCompatImageView imgPreviousPage;

  @NonNull
  public final LottieAnimationView lottieNoPreviewView;

  @NonNull
  public final RelativeLayout rlNoFiles;

  @NonNull
  public final MaterialTextView textNoPreview;

  @NonNull
  public final MaterialTextView textPageNumber;

  /**
   * Binding of an included layout; the views inside it are fields of that object, not of this
   * class.
   */
  @NonNull
  public final SimpleLoaderLayoutBinding viewLottieLoader;

  @NonNull
  public final LayoutDownloadingProgressBinding viewProgress;

  /**
   * Only subclasses call this, after they have already found every view in the inflated hierarchy;
   * _localFieldCount tells the base class how many observable child fields it must track.
   */
  protected FragmentEpubReaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clControls, EPubReaderView epubReaderView, AppCompatImageView epubSnapshot,
      AppCompatImageView imgNextPage, AppCompatImageView imgPreviousPage,
      LottieAnimationView lottieNoPreviewView, RelativeLayout rlNoFiles,
      MaterialTextView textNoPreview, MaterialTextView textPageNumber,
      SimpleLoaderLayoutBinding viewLottieLoader, LayoutDownloadingProgressBinding viewProgress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clControls = clControls;
    this.epubReaderView = epubReaderView;
    this.epubSnapshot = epubSnapshot;
    this.imgNextPage = imgNextPage;
    this.imgPreviousPage = imgPreviousPage;
    this.lottieNoPreviewView = lottieNoPreviewView;
    this.rlNoFiles = rlNoFiles;
    this.textNoPreview = textNoPreview;
    this.textPageNumber = textPageNumber;
    this.viewLottieLoader = viewLottieLoader;
    this.viewProgress = viewProgress;
  }

  @NonNull
  public static FragmentEpubReaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing the default component means a component set globally through DataBindingUtil still
    // applies here.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentEpubReaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot keep their LayoutInflater meaning: with attachToRoot false the parent
    // only supplies layout parameters.
    return ViewDataBinding.<FragmentEpubReaderBinding>inflateInternal(inflater, R.layout.fragment_epub_reader, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEpubReaderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root has no container layout parameters and is not
    // attached anywhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentEpubReaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentEpubReaderBinding>inflateInternal(inflater, R.layout.fragment_epub_reader, null, false, component);
  }

  @NonNull
  public static FragmentEpubReaderBinding bind(@NonNull View view) {
    // The view must be the root of an inflated fragment_epub_reader layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentEpubReaderBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only because the layout id passed here selects this binding type.
    return (FragmentEpubReaderBinding)bind(component, view, R.layout.fragment_epub_reader);
  }
}
