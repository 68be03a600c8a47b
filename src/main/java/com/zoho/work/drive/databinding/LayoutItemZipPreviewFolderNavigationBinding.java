/*
 * Exposes the zip-preview folder-navigation item layout as two typed view fields, an ImageView and
 * a TextView. Static factories are bound to R.layout.layout_item_zip_preview_folder_navigation.
 * The inflate overloads build a new tree through ViewDataBinding.inflateInternal, and the bind
 * overloads wrap an existing view through the base-class bind. Each substitutes DataBindingUtil's
 * default component when the caller passes none. The protected constructor sets both final fields
 * once, from views a subclass supplies.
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
 * Binding for R.layout.layout_item_zip_preview_folder_navigation (in the form the data-binding compiler writes).
 */
public abstract class LayoutItemZipPreviewFolderNavigationBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView imgNavigationIcon;

  @NonNull
  public final android.widget.TextView textNavigationName;

  /**
   * Argument order is image, then text; a subclass must pass the views in this order.
   */
  protected LayoutItemZipPreviewFolderNavigationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView imgNavigationIcon,
      android.widget.TextView textNavigationName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgNavigationIcon = imgNavigationIcon;
    this.textNavigationName = textNavigationName;
  }

  @NonNull
  public static LayoutItemZipPreviewFolderNavigationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; attachToRoot true also adds the view to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutItemZipPreviewFolderNavigationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutItemZipPreviewFolderNavigationBinding>inflateInternal(inflater, R.layout.layout_item_zip_preview_folder_navigation, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutItemZipPreviewFolderNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutItemZipPreviewFolderNavigationBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Null parent and attachToRoot false, so the caller adds getRoot() to a container.
    return ViewDataBinding.<LayoutItemZipPreviewFolderNavigationBinding>inflateInternal(inflater, R.layout.layout_item_zip_preview_folder_navigation, null, false, component);
  }

  public static LayoutItemZipPreviewFolderNavigationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutItemZipPreviewFolderNavigationBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects a view inflated from layout_item_zip_preview_folder_navigation.
    return (LayoutItemZipPreviewFolderNavigationBinding)bind(component, view, R.layout.layout_item_zip_preview_folder_navigation);
  }
}
