/*
 * Exposes the contacts-suggestion item layout as three typed view fields: an AvatarImageView and
 * two TextViews. Inflate overloads create a new tree from R.layout.layout_item_contacts_suggestion
 * through ViewDataBinding.inflateInternal. Bind overloads wrap an existing view through the
 * base-class bind. Overloads without a component use DataBindingUtil's default. The protected
 * constructor assigns each final field once, from views a subclass supplies.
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
 * Binding for R.layout.layout_item_contacts_suggestion (in the form the data-binding compiler writes).
 */
public abstract class LayoutItemContactsSuggestionBinding extends ViewDataBinding {
  @NonNull
  public final com.zoho.work.drive.view.AvatarImageView imgUser;

  @NonNull
  public final android.widget.TextView textUserMail;

  @NonNull
  public final android.widget.TextView textUserName;

  /**
   * Argument order is avatar, mail text, name text, matching the subclass casts of bindings slots
   * 1, 2 and 3.
   */
  protected LayoutItemContactsSuggestionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.zoho.work.drive.view.AvatarImageView imgUser,
      android.widget.TextView textUserMail,
      android.widget.TextView textUserName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgUser = imgUser;
    this.textUserMail = textUserMail;
    this.textUserName = textUserName;
  }

  @NonNull
  public static LayoutItemContactsSuggestionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; passing attachToRoot true also adds the inflated view
    // to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutItemContactsSuggestionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutItemContactsSuggestionBinding>inflateInternal(inflater, R.layout.layout_item_contacts_suggestion, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutItemContactsSuggestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutItemContactsSuggestionBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A fixed null parent and false attachToRoot mean no parent layout params are applied and the
    // root stays detached.
    return ViewDataBinding.<LayoutItemContactsSuggestionBinding>inflateInternal(inflater, R.layout.layout_item_contacts_suggestion, null, false, component);
  }

  public static LayoutItemContactsSuggestionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutItemContactsSuggestionBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects a view inflated from layout_item_contacts_suggestion.
    return (LayoutItemContactsSuggestionBinding)bind(component, view, R.layout.layout_item_contacts_suggestion);
  }
}
