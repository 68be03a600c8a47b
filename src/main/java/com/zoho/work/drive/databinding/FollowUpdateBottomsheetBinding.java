/*
 * Typed handle for the follow_update_bottomsheet layout. It exposes ten views found by id: two
 * ImageViews, three TextViews, two ProgressBars and three SwitchCompat toggles. It also holds one
 * bindable value, filename, typed as plain Object. The static inflate and bind overloads all
 * funnel into the base class with R.layout.follow_update_bottomsheet, and the ones without a
 * component use DataBindingUtil.getDefaultComponent(). A concrete subclass passes the views into
 * the protected constructor and decides what setFilename does. Code using this class reads the
 * views straight from the final fields and the filename through getFilename.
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
 * Binding for R.layout.follow_update_bottomsheet (in the form the data-binding compiler writes).
 */
public abstract class FollowUpdateBottomsheetBinding extends ViewDataBinding {
  /**
   * Field order follows the constructor parameters, which follow the slot numbers 1 to 10 used in
   * the concrete class.
   */
  @NonNull
  public final android.widget.ImageView followHeaderImageType;

  @NonNull
  public final android.widget.TextView followTextviewDone;

  @NonNull
  public final android.widget.TextView followUnfollowTextview;

  @NonNull
  public final android.widget.ImageView followUpdateCloseIcon;

  @NonNull
  public final android.widget.TextView headerDividerView;

  /**
   * Both progressBar and progressLayout are ProgressBar views, found in slots 6 and 7.
   */
  @NonNull
  public final android.widget.ProgressBar progressBar;

  @NonNull
  public final android.widget.ProgressBar progressLayout;

  /**
   * The three switches sit in slots 8, 9 and 10. Each is a separate SwitchCompat, and nothing here
   * links their checked states.
   */
  @NonNull
  public final androidx.appcompat.widget.SwitchCompat rb1BellNotification;

  @NonNull
  public final androidx.appcompat.widget.SwitchCompat rb2EmailNotification;

  @NonNull
  public final androidx.appcompat.widget.SwitchCompat rb3BothNotification;

  @Bindable
  protected java.lang.Object mFilename;

  /**
   * _localFieldCount sets how many observable fields the base class watches. The ten views must be
   * passed in the same order as the fields.
   */
  protected FollowUpdateBottomsheetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView followHeaderImageType,
      android.widget.TextView followTextviewDone,
      android.widget.TextView followUnfollowTextview,
      android.widget.ImageView followUpdateCloseIcon,
      android.widget.TextView headerDividerView,
      android.widget.ProgressBar progressBar,
      android.widget.ProgressBar progressLayout,
      androidx.appcompat.widget.SwitchCompat rb1BellNotification,
      androidx.appcompat.widget.SwitchCompat rb2EmailNotification,
      androidx.appcompat.widget.SwitchCompat rb3BothNotification) {
    super(_bindingComponent, _root, _localFieldCount);
    this.followHeaderImageType = followHeaderImageType;
    this.followTextviewDone = followTextviewDone;
    this.followUnfollowTextview = followUnfollowTextview;
    this.followUpdateCloseIcon = followUpdateCloseIcon;
    this.headerDividerView = headerDividerView;
    this.progressBar = progressBar;
    this.progressLayout = progressLayout;
    this.rb1BellNotification = rb1BellNotification;
    this.rb2EmailNotification = rb2EmailNotification;
    this.rb3BothNotification = rb3BothNotification;
  }

  /**
   * Abstract, so the concrete class decides whether storing the value triggers anything beyond the
   * assignment.
   */
  public abstract void setFilename(@Nullable java.lang.Object filename);

  @Nullable
  public java.lang.Object getFilename() {
    // Returns null until setFilename, or setVariable with BR.filename, has stored a value.
    return mFilename;
  }

  @NonNull
  public static FollowUpdateBottomsheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component can be null when none has been registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FollowUpdateBottomsheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FollowUpdateBottomsheetBinding>inflateInternal(inflater, R.layout.follow_update_bottomsheet, root, attachToRoot, component);
  }

  @NonNull
  public static FollowUpdateBottomsheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FollowUpdateBottomsheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent and attachToRoot false: the returned root has no parent layout params and is not
    // added anywhere.
    return ViewDataBinding.<FollowUpdateBottomsheetBinding>inflateInternal(inflater, R.layout.follow_update_bottomsheet, null, false, component);
  }

  public static FollowUpdateBottomsheetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FollowUpdateBottomsheetBinding bind(@NonNull View view, @Nullable Object component) {
    // Builds a binding for an existing view of this layout and casts the base result to this type.
    return (FollowUpdateBottomsheetBinding)bind(component, view, R.layout.follow_update_bottomsheet);
  }
}
