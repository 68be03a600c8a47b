/*
 * Holds the avatar view of an item_member_list row and two bindable variables: a click listener
 * and a contact typed as Object. Getters return the protected fields, and the setters are abstract
 * for ItemMemberListBindingImpl to fill in. The static inflate and bind overloads fill in
 * DataBindingUtil.getDefaultComponent() when no component is given and go through ViewDataBinding
 * with R.layout.item_member_list.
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
 * Binding for R.layout.item_member_list (in the form the data-binding compiler writes).
 */
public abstract class ItemMemberListBinding extends ViewDataBinding {
  /**
   * The only view this binding exposes; it is final and assigned once in the constructor.
   */
  @NonNull
  public final com.zoho.work.drive.view.AvatarImageView itemMemberListIv;

  @Bindable
  protected android.view.View.OnClickListener mClickListener;

  /**
   * Typed as Object, so setVariable accepts any contact value without a narrower cast.
   */
  @Bindable
  protected java.lang.Object mContact;

  protected ItemMemberListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.zoho.work.drive.view.AvatarImageView itemMemberListIv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemMemberListIv = itemMemberListIv;
  }

  public abstract void setClickListener(@Nullable android.view.View.OnClickListener clickListener);

  @Nullable
  public android.view.View.OnClickListener getClickListener() {
    return mClickListener;
  }

  /**
   * ItemMemberListBindingImpl stores the contact without requesting a rebind.
   */
  public abstract void setContact(@Nullable java.lang.Object contact);

  @Nullable
  public java.lang.Object getContact() {
    return mContact;
  }

  @NonNull
  public static ItemMemberListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMemberListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemMemberListBinding>inflateInternal(inflater, R.layout.item_member_list, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMemberListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMemberListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent and attachToRoot false, so the root is returned detached for the caller to place.
    return ViewDataBinding.<ItemMemberListBinding>inflateInternal(inflater, R.layout.item_member_list, null, false, component);
  }

  public static ItemMemberListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMemberListBinding bind(@NonNull View view, @Nullable Object component) {
    // Narrows the base bind result to this layout's binding type.
    return (ItemMemberListBinding)bind(component, view, R.layout.item_member_list);
  }
}
