/*
 * Holds the views of item_bread_crumb, a folder-name text and an arrow image, together with three
 * bindable variables: a resource id, a parent object and a click listener. Each getter returns its
 * protected field, and each setter is abstract, so the implementing class stores the value and
 * schedules the rebind that writes it to the views. The static inflate and bind overloads fill in
 * DataBindingUtil.getDefaultComponent() when no component is given and then go through
 * ViewDataBinding with R.layout.item_bread_crumb.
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
 * Binding for R.layout.item_bread_crumb (in the form the data-binding compiler writes).
 */
public abstract class ItemBreadCrumbBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView folderNameText;

  @NonNull
  public final android.widget.ImageView itemBreadCrumbFolderArrowIv;

  /**
   * Typed as Object, so any value can be stored; ItemBreadCrumbBindingImpl places it on the row
   * root as that view's tag.
   */
  @Bindable
  protected java.lang.Object mResourceId;

  /**
   * ItemBreadCrumbBindingImpl shows a name only when this holds a
   * com.zoho.teamdrive.sdk.model.ParentId; any other value, null included, leaves the crumb text
   * empty.
   */
  @Bindable
  protected java.lang.Object mParentObject;

  /**
   * ItemBreadCrumbBindingImpl attaches this listener to the row root, not to the text or the arrow
   * view.
   */
  @Bindable
  protected android.view.View.OnClickListener mClickListener;

  protected ItemBreadCrumbBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView folderNameText,
      android.widget.ImageView itemBreadCrumbFolderArrowIv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.folderNameText = folderNameText;
    this.itemBreadCrumbFolderArrowIv = itemBreadCrumbFolderArrowIv;
  }

  /**
   * Abstract, so the implementation can mark the binding dirty and request a rebind after it
   * stores the value.
   */
  public abstract void setResourceId(@Nullable java.lang.Object resourceId);

  @Nullable
  public java.lang.Object getResourceId() {
    return mResourceId;
  }

  public abstract void setParentObject(@Nullable java.lang.Object parentObject);

  @Nullable
  public java.lang.Object getParentObject() {
    return mParentObject;
  }

  public abstract void setClickListener(@Nullable android.view.View.OnClickListener clickListener);

  @Nullable
  public android.view.View.OnClickListener getClickListener() {
    return mClickListener;
  }

  @NonNull
  public static ItemBreadCrumbBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemBreadCrumbBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemBreadCrumbBinding>inflateInternal(inflater, R.layout.item_bread_crumb, root, attachToRoot, component);
  }

  @NonNull
  public static ItemBreadCrumbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemBreadCrumbBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Returns the root detached, because no parent is given and attachToRoot is false.
    return ViewDataBinding.<ItemBreadCrumbBinding>inflateInternal(inflater, R.layout.item_bread_crumb, null, false, component);
  }

  public static ItemBreadCrumbBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemBreadCrumbBinding bind(@NonNull View view, @Nullable Object component) {
    // Narrows the result of the base bind to this layout's type.
    return (ItemBreadCrumbBinding)bind(component, view, R.layout.item_bread_crumb);
  }
}
