/*
 * Exposes the zip-preview item layout as an ImageView field and a TextView field, with static
 * factories tied to R.layout.layout_item_zip_preview. Inflate overloads reach
 * ViewDataBinding.inflateInternal, and bind overloads reach the base-class bind. Both use
 * DataBindingUtil's default component where none is passed. The final fields are assigned once in
 * the protected constructor.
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
 * Binding for R.layout.layout_item_zip_preview (in the form the data-binding compiler writes).
 */
public abstract class LayoutItemZipPreviewBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView imgFileImage;

  @NonNull
  public final android.widget.TextView textFileName;

  /**
   * Takes the text view first and the image view second, opposite to the field order. The subclass
   * passes slot 1 as the TextView and slot 2 as the ImageView to match.
   */
  protected LayoutItemZipPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView textFileName, android.widget.ImageView imgFileImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgFileImage = imgFileImage;
    this.textFileName = textFileName;
  }

  @NonNull
  public static LayoutItemZipPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the inflated view to root; false only uses root for layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutItemZipPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutItemZipPreviewBinding>inflateInternal(inflater, R.layout.layout_item_zip_preview, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutItemZipPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutItemZipPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent and attachToRoot false give a detached root.
    return ViewDataBinding.<LayoutItemZipPreviewBinding>inflateInternal(inflater, R.layout.layout_item_zip_preview, null, false, component);
  }

  public static LayoutItemZipPreviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutItemZipPreviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects a view inflated from layout_item_zip_preview.
    return (LayoutItemZipPreviewBinding)bind(component, view, R.layout.layout_item_zip_preview);
  }
}
