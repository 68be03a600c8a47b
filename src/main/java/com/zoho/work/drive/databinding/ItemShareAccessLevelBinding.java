/*
 * Base type for the share access-level row. It holds the row's check box and two bindable
 * variables: an untyped share-access-level value and a click listener. Subclasses supply the
 * setters, and the getters here return whatever was last stored, or null before any set. Static
 * inflate and bind methods create or attach the binding for R.layout.item_share_access_level; the
 * overloads without a component pass the default one along.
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
 * Binding for R.layout.item_share_access_level (in the form the data-binding compiler writes).
 */
public abstract class ItemShareAccessLevelBinding extends ViewDataBinding {
  /**
   * Set once in the constructor, from the view the subclass found by id.
   */
  @NonNull
  public final android.widget.CheckBox itemShareAccessLevelCheckBox;

  /**
   * Typed as Object, so any value is accepted and nothing here checks its kind.
   */
  @Bindable
  protected java.lang.Object mShareAccessLevel;

  @Bindable
  protected android.view.View.OnClickListener mClickListener;

  protected ItemShareAccessLevelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.CheckBox itemShareAccessLevelCheckBox) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemShareAccessLevelCheckBox = itemShareAccessLevelCheckBox;
  }

  /**
   * Abstract, so the subclass decides what a change to this value triggers.
   */
  public abstract void setShareAccessLevel(@Nullable java.lang.Object shareAccessLevel);

  @Nullable
  public java.lang.Object getShareAccessLevel() {
    return mShareAccessLevel;
  }

  public abstract void setClickListener(@Nullable android.view.View.OnClickListener clickListener);

  @Nullable
  public android.view.View.OnClickListener getClickListener() {
    return mClickListener;
  }

  @NonNull
  public static ItemShareAccessLevelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so it behaves like the deprecated four-argument
    // overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemShareAccessLevelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemShareAccessLevelBinding>inflateInternal(inflater, R.layout.item_share_access_level, root, attachToRoot, component);
  }

  @NonNull
  public static ItemShareAccessLevelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemShareAccessLevelBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes no parent and no attachment; the caller adds the view later.
    return ViewDataBinding.<ItemShareAccessLevelBinding>inflateInternal(inflater, R.layout.item_share_access_level, null, false, component);
  }

  public static ItemShareAccessLevelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemShareAccessLevelBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from item_share_access_level.
    return (ItemShareAccessLevelBinding)bind(component, view, R.layout.item_share_access_level);
  }
}
