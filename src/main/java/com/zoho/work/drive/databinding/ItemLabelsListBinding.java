/*
 * Declares the typed handle for the item_labels_list layout. It holds final references to seven of
 * its views and two bindable values, a label string and a click listener. The setters are abstract
 * and left to a concrete subclass, while the getters return the stored field. The inflate
 * overloads create the layout with its binding, and the bind overloads wrap an existing view from
 * it, passing the default binding component when none is given.
 */
package com.zoho.work.drive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zoho.work.drive.R;

public abstract class ItemLabelsListBinding extends ViewDataBinding {
  @NonNull
  public final TextView defaultTextView;

  @NonNull
  public final AppCompatImageView editLabelImgview;

  @NonNull
  public final LinearLayout labelChildMainLayout;

  @NonNull
  public final TextView labelItemName;

  @NonNull
  public final AppCompatImageView labelsCheckboxTick;

  @NonNull
  public final LinearLayout labelsChildLayout;

  @NonNull
  public final AppCompatImageView labelsImageView;

  @Bindable
  protected String mLabel;

  @Bindable
  protected View.OnClickListener mClickListener;

  /**
   * The parameter order fixes which view lands in which field, so it must match the order the
   * subclass passes them.
   */
  protected ItemLabelsListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView defaultTextView, AppCompatImageView editLabelImgview,
      LinearLayout labelChildMainLayout, TextView labelItemName,
      AppCompatImageView labelsCheckboxTick, LinearLayout labelsChildLayout,
      AppCompatImageView labelsImageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.defaultTextView = defaultTextView;
    this.editLabelImgview = editLabelImgview;
    this.labelChildMainLayout = labelChildMainLayout;
    this.labelItemName = labelItemName;
    this.labelsCheckboxTick = labelsCheckboxTick;
    this.labelsChildLayout = labelsChildLayout;
    this.labelsImageView = labelsImageView;
  }

  /**
   * Abstract, so the concrete subclass decides how the label reaches the views and when.
   */
  public abstract void setLabel(@Nullable String label);

  @Nullable
  public String getLabel() {
    return mLabel;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  @NonNull
  public static ItemLabelsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLabelsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout params.
    return ViewDataBinding.<ItemLabelsListBinding>inflateInternal(inflater, R.layout.item_labels_list, root, attachToRoot, component);
  }

  @NonNull
  public static ItemLabelsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLabelsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, the layout root's layout_ attributes are not applied until the caller
    // adds the view with params.
    return ViewDataBinding.<ItemLabelsListBinding>inflateInternal(inflater, R.layout.item_labels_list, null, false, component);
  }

  public static ItemLabelsListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemLabelsListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from item_labels_list.
    return (ItemLabelsListBinding)bind(component, view, R.layout.item_labels_list);
  }
}
