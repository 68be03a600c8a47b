/*
 * Exposes the layout_item_epub_content layout as an ImageView field and a TextView field, plus
 * static inflate and bind factories tied to that layout id. Inflate overloads create the tree
 * through ViewDataBinding.inflateInternal. Bind overloads wrap a view that already exists through
 * the base-class bind. The fields are final and assigned once in the protected constructor.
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
 * Binding for R.layout.layout_item_epub_content (in the form the data-binding compiler writes).
 */
public abstract class LayoutItemEpubContentBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView imgChild;

  @NonNull
  public final android.widget.TextView textTitle;

  /**
   * The subclass passes bindings slot 1 as imgChild and slot 2 as textTitle, so the argument order
   * must stay image, then text.
   */
  protected LayoutItemEpubContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView imgChild,
      android.widget.TextView textTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgChild = imgChild;
    this.textTitle = textTitle;
  }

  @NonNull
  public static LayoutItemEpubContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutItemEpubContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutItemEpubContentBinding>inflateInternal(inflater, R.layout.layout_item_epub_content, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutItemEpubContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutItemEpubContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and no attachment, so the returned root is detached.
    return ViewDataBinding.<LayoutItemEpubContentBinding>inflateInternal(inflater, R.layout.layout_item_epub_content, null, false, component);
  }

  public static LayoutItemEpubContentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutItemEpubContentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects a view inflated from layout_item_epub_content.
    return (LayoutItemEpubContentBinding)bind(component, view, R.layout.layout_item_epub_content);
  }
}
