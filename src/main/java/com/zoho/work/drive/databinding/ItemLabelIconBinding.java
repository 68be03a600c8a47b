/*
 * Declares the typed handle for the item_label_icon layout, holding its two image views and no
 * bindable variables. The inflate overloads create the layout and its binding in one step, and the
 * bind overloads wrap a view already inflated from that layout. The overloads without a component
 * argument pass the default binding component.
 */
package com.zoho.work.drive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zoho.work.drive.R;

public abstract class ItemLabelIconBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView iconImgView;

  @NonNull
  public final AppCompatImageView iconSelectionImgView;

  /**
   * Stores the views in the order the subclass passes them; swapping the arguments would put the
   * selection image in iconImgView.
   */
  protected ItemLabelIconBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView iconImgView, AppCompatImageView iconSelectionImgView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconImgView = iconImgView;
    this.iconSelectionImgView = iconSelectionImgView;
  }

  @NonNull
  public static ItemLabelIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLabelIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates item_label_icon; with attachToRoot false, root only supplies layout params.
    return ViewDataBinding.<ItemLabelIconBinding>inflateInternal(inflater, R.layout.item_label_icon, root, attachToRoot, component);
  }

  @NonNull
  public static ItemLabelIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLabelIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemLabelIconBinding>inflateInternal(inflater, R.layout.item_label_icon, null, false, component);
  }

  public static ItemLabelIconBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemLabelIconBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from item_label_icon.
    return (ItemLabelIconBinding)bind(component, view, R.layout.item_label_icon);
  }
}
