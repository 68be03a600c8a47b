/*
 * Typed handle for the fragment_add_member layout. It exposes a TextView picker, an EditText
 * message field and a SwitchCompat as final fields, and it holds one bindable OnClickListener. The
 * static inflate and bind overloads all pass R.layout.fragment_add_member to the base class. The
 * overloads without a component supply DataBindingUtil.getDefaultComponent(). A concrete subclass
 * provides the three views through the protected constructor and implements setClickListener, so
 * the listener is read back with getClickListener and attached to views by whoever holds it.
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
 * Binding for R.layout.fragment_add_member (in the form the data-binding compiler writes).
 */
public abstract class FragmentAddMemberBinding extends ViewDataBinding {
  /**
   * The access-level picker is a plain TextView, so any click handling on it has to be set from
   * outside this class.
   */
  @NonNull
  public final android.widget.TextView fragmentAddMemberAccessLevelPicker;

  @NonNull
  public final android.widget.EditText fragmentAddMemberMessageEt;

  @NonNull
  public final androidx.appcompat.widget.SwitchCompat fragmentAddMemberNotifySwitch;

  @Bindable
  protected android.view.View.OnClickListener mClickListener;

  /**
   * The three views must come in this order, matching slots 1, 2 and 3 of the concrete binding's
   * array.
   */
  protected FragmentAddMemberBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView fragmentAddMemberAccessLevelPicker,
      android.widget.EditText fragmentAddMemberMessageEt,
      androidx.appcompat.widget.SwitchCompat fragmentAddMemberNotifySwitch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentAddMemberAccessLevelPicker = fragmentAddMemberAccessLevelPicker;
    this.fragmentAddMemberMessageEt = fragmentAddMemberMessageEt;
    this.fragmentAddMemberNotifySwitch = fragmentAddMemberNotifySwitch;
  }

  /**
   * Abstract, so the subclass chooses what storing the listener involves.
   */
  public abstract void setClickListener(@Nullable android.view.View.OnClickListener clickListener);

  @Nullable
  public android.view.View.OnClickListener getClickListener() {
    // Returns null until a listener has been stored through setClickListener or setVariable.
    return mClickListener;
  }

  @NonNull
  public static FragmentAddMemberBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAddMemberBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a root and attachToRoot true, the inflated view is added to root. With false, it only
    // takes root's layout params.
    return ViewDataBinding.<FragmentAddMemberBinding>inflateInternal(inflater, R.layout.fragment_add_member, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAddMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAddMemberBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and does not attach, so the caller adds the root view to a
    // container.
    return ViewDataBinding.<FragmentAddMemberBinding>inflateInternal(inflater, R.layout.fragment_add_member, null, false, component);
  }

  public static FragmentAddMemberBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAddMemberBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the base bind result; the view is expected to be the root of a fragment_add_member
    // layout.
    return (FragmentAddMemberBinding)bind(component, view, R.layout.fragment_add_member);
  }
}
