/*
 * Holds the views of an item_notification row, an action button and two text views, along with
 * three bindable variables: a permission and a notification-with-event, both typed as Object, and
 * the notification content as a CharSequence. Each getter returns its protected field, and each
 * setter is abstract, so the implementing class controls how a stored value reaches the views. The
 * static inflate and bind overloads supply DataBindingUtil.getDefaultComponent() when none is
 * passed and call ViewDataBinding with R.layout.item_notification.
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
 * Binding for R.layout.item_notification (in the form the data-binding compiler writes).
 */
public abstract class ItemNotificationBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.Button btnNotificationAction;

  @NonNull
  public final android.widget.TextView cardNotification;

  @NonNull
  public final android.widget.TextView textNotificationContent;

  /**
   * Typed as Object, so any value is accepted; getPermission returns it as stored, possibly null.
   */
  @Bindable
  protected java.lang.Object mPermission;

  /**
   * Also typed as Object, so callers must cast the result of getNotificationWithEvent to use it.
   */
  @Bindable
  protected java.lang.Object mNotificationWithEvent;

  /**
   * A CharSequence rather than a String, so styled text can be stored and returned without
   * conversion.
   */
  @Bindable
  protected java.lang.CharSequence mNotificationContent;

  protected ItemNotificationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.Button btnNotificationAction,
      android.widget.TextView cardNotification,
      android.widget.TextView textNotificationContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNotificationAction = btnNotificationAction;
    this.cardNotification = cardNotification;
    this.textNotificationContent = textNotificationContent;
  }

  /**
   * Abstract, so the implementing class can mark the binding dirty when the permission changes.
   */
  public abstract void setPermission(@Nullable java.lang.Object permission);

  @Nullable
  public java.lang.Object getPermission() {
    return mPermission;
  }

  public abstract void setNotificationWithEvent(@Nullable java.lang.Object notificationWithEvent);

  @Nullable
  public java.lang.Object getNotificationWithEvent() {
    return mNotificationWithEvent;
  }

  /**
   * Takes a CharSequence, so both plain strings and spanned text are accepted.
   */
  public abstract void setNotificationContent(@Nullable java.lang.CharSequence notificationContent);

  @Nullable
  public java.lang.CharSequence getNotificationContent() {
    return mNotificationContent;
  }

  @NonNull
  public static ItemNotificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemNotificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemNotificationBinding>inflateInternal(inflater, R.layout.item_notification, root, attachToRoot, component);
  }

  @NonNull
  public static ItemNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemNotificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the caller receives a detached root.
    return ViewDataBinding.<ItemNotificationBinding>inflateInternal(inflater, R.layout.item_notification, null, false, component);
  }

  public static ItemNotificationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemNotificationBinding bind(@NonNull View view, @Nullable Object component) {
    // Narrows the ViewDataBinding returned by the base bind to this layout's type.
    return (ItemNotificationBinding)bind(component, view, R.layout.item_notification);
  }
}
