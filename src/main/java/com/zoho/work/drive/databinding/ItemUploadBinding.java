/*
 * Base type for the upload row. It holds a cancel image, a file-name text view and a second image
 * view, plus one bindable click listener. The subclass implements setClickListener, and
 * getClickListener returns the listener last stored, or null before any set. Static inflate and
 * bind methods create or attach the binding for R.layout.item_upload; the overloads without a
 * component pass the default component.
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
 * Binding for R.layout.item_upload (in the form the data-binding compiler writes).
 */
public abstract class ItemUploadBinding extends ViewDataBinding {
  /**
   * Filled from slot 1 by the subclass, so it stays paired with the first id in that class's id
   * table.
   */
  @NonNull
  public final android.widget.ImageView itemUploadCancelIv;

  @NonNull
  public final android.widget.TextView itemUploadFileNameTv;

  @NonNull
  public final android.widget.ImageView itemUploadImageView;

  /**
   * Read by the subclass during each binding pass and applied to the cancel image.
   */
  @Bindable
  protected android.view.View.OnClickListener mClickListener;

  protected ItemUploadBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView itemUploadCancelIv, android.widget.TextView itemUploadFileNameTv,
      android.widget.ImageView itemUploadImageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemUploadCancelIv = itemUploadCancelIv;
    this.itemUploadFileNameTv = itemUploadFileNameTv;
    this.itemUploadImageView = itemUploadImageView;
  }

  /**
   * Abstract, so the subclass can mark the binding dirty when the listener changes.
   */
  public abstract void setClickListener(@Nullable android.view.View.OnClickListener clickListener);

  @Nullable
  public android.view.View.OnClickListener getClickListener() {
    return mClickListener;
  }

  @NonNull
  public static ItemUploadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemUploadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemUploadBinding>inflateInternal(inflater, R.layout.item_upload, root, attachToRoot, component);
  }

  @NonNull
  public static ItemUploadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemUploadBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes no parent and false, so the view comes back unattached.
    return ViewDataBinding.<ItemUploadBinding>inflateInternal(inflater, R.layout.item_upload, null, false, component);
  }

  public static ItemUploadBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemUploadBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from item_upload.
    return (ItemUploadBinding)bind(component, view, R.layout.item_upload);
  }
}
