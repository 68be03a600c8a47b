/*
 * Holds the views of an item_file row, namely a file image, a file name, a detail line and the
 * enclosing ConstraintLayout, along with two bindable variables: a click listener and a
 * com.zoho.teamdrive.sdk.model.Files value. Getters return the protected fields, and the setters
 * are abstract, so the implementing class decides how a new value reaches the views. The static
 * inflate and bind overloads supply DataBindingUtil.getDefaultComponent() when no component is
 * given and pass R.layout.item_file to ViewDataBinding.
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
 * Binding for R.layout.item_file (in the form the data-binding compiler writes).
 */
public abstract class ItemFileBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView itemFileIv;

  @NonNull
  public final android.widget.TextView itemSearchFileName;

  @NonNull
  public final android.widget.TextView itemSearchItemDetailTv;

  /**
   * The row's container, exposed so callers can reach it directly through this final field.
   */
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout itemSearchParentLayout;

  /**
   * Written only by the subclass setter; getClickListener returns whatever was stored last,
   * possibly null.
   */
  @Bindable
  protected android.view.View.OnClickListener mClickListener;

  /**
   * Unlike the Object-typed variables of the other rows, this one is typed, so setVariable callers
   * must pass a Files instance.
   */
  @Bindable
  protected com.zoho.teamdrive.sdk.model.Files mFiles;

  protected ItemFileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView itemFileIv,
      android.widget.TextView itemSearchFileName,
      android.widget.TextView itemSearchItemDetailTv,
      androidx.constraintlayout.widget.ConstraintLayout itemSearchParentLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemFileIv = itemFileIv;
    this.itemSearchFileName = itemSearchFileName;
    this.itemSearchItemDetailTv = itemSearchItemDetailTv;
    this.itemSearchParentLayout = itemSearchParentLayout;
  }

  /**
   * Abstract, so the implementation can flag the change and request a rebind after it stores the
   * listener.
   */
  public abstract void setClickListener(@Nullable android.view.View.OnClickListener clickListener);

  @Nullable
  public android.view.View.OnClickListener getClickListener() {
    return mClickListener;
  }

  public abstract void setFiles(@Nullable com.zoho.teamdrive.sdk.model.Files files);

  @Nullable
  public com.zoho.teamdrive.sdk.model.Files getFiles() {
    return mFiles;
  }

  @NonNull
  public static ItemFileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Delegates the actual inflation and binding lookup to ViewDataBinding.inflateInternal,
    // passing the parent and the attach choice through unchanged.
    return ViewDataBinding.<ItemFileBinding>inflateInternal(inflater, R.layout.item_file, root, attachToRoot, component);
  }

  @NonNull
  public static ItemFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFileBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemFileBinding>inflateInternal(inflater, R.layout.item_file, null, false, component);
  }

  public static ItemFileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFileBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the base bind's return value to this layout's binding type.
    return (ItemFileBinding)bind(component, view, R.layout.item_file);
  }
}
