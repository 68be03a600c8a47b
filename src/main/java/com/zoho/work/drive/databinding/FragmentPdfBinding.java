/*
 * Declares the typed view fields of the fragment_pdf layout, among them a PDF viewer and two
 * nested bindings for the loader and download-progress includes, plus the factory methods that
 * create or attach a binding for it. Every inflate overload ends in inflateInternal and every bind
 * overload ends in the base bind. Each passes R.layout.fragment_pdf and a component that defaults
 * to DataBindingUtil.getDefaultComponent() when the caller gives none.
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
import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.material.textview.MaterialTextView;
import com.zoho.work.drive.R;

public abstract class FragmentPdfBinding extends ViewDataBinding {
  @NonNull
  public final LottieAnimationView lottieNoPreviewView;

  @NonNull
  public final PDFView pdfView;

  @NonNull
  public final RelativeLayout rlNoFiles;

  @NonNull
  public final MaterialTextView textNoPreview;

  @NonNull
  public final MaterialTextView textPassword;

  /**
   * Binding of the included loader layout rather than a plain view, so its own views are reached
   * through it.
   */
  @NonNull
  public final SimpleLoaderLayoutBinding viewLottieLoader;

  @NonNull
  public final LayoutDownloadingProgressBinding viewProgress;

  /**
   * Subclasses pass views already located in the inflated tree, and since the fields are final
   * they stay fixed for the life of the binding.
   */
  protected FragmentPdfBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LottieAnimationView lottieNoPreviewView, PDFView pdfView, RelativeLayout rlNoFiles,
      MaterialTextView textNoPreview, MaterialTextView textPassword,
      SimpleLoaderLayoutBinding viewLottieLoader, LayoutDownloadingProgressBinding viewProgress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lottieNoPreviewView = lottieNoPreviewView;
    this.pdfView = pdfView;
    this.rlNoFiles = rlNoFiles;
    this.textNoPreview = textNoPreview;
    this.textPassword = textPassword;
    this.viewLottieLoader = viewLottieLoader;
    this.viewProgress = viewProgress;
  }

  @NonNull
  public static FragmentPdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; otherwise root, if given, only
    // supplies layout parameters.
    return ViewDataBinding.<FragmentPdfBinding>inflateInternal(inflater, R.layout.fragment_pdf, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPdfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root layout parameters are not applied until the caller adds
    // the view somewhere.
    return ViewDataBinding.<FragmentPdfBinding>inflateInternal(inflater, R.layout.fragment_pdf, null, false, component);
  }

  public static FragmentPdfBinding bind(@NonNull View view) {
    // Attaches a binding to a view that was already inflated from this layout, using the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPdfBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentPdfBinding)bind(component, view, R.layout.fragment_pdf);
  }
}
