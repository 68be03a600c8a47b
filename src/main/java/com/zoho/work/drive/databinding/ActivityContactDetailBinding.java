/*
 * Holds typed references to the views of the activity_contact_detail layout, plus two bindable
 * variables: a User and one shared click listener. Subclasses implement the setters and push those
 * values onto the views. The static inflate factories create the layout through ViewDataBinding,
 * which returns the binding subclass for that layout. The bind factories wrap a view that is
 * already inflated. The overloads without a component pass DataBindingUtil's default component.
 * Callers get an instance from a factory, then call setUser and setClickListener to fill the
 * views.
 */
package com.zoho.work.drive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zoho.teamdrive.sdk.model.User;
import com.zoho.work.drive.R;
import com.zoho.work.drive.view.AvatarImageView;

public abstract class ActivityContactDetailBinding extends ViewDataBinding {
  @NonNull
  public final ImageView activityContactDetailCloseIc;

  @NonNull
  public final TextView activityContactDetailZiaTv;

  @NonNull
  public final LinearLayout callLayout;

  @NonNull
  public final LinearLayout chatLayout;

  @NonNull
  public final ImageView chatLayoutImage;

  @NonNull
  public final TextView chatLayoutTxt;

  @NonNull
  public final TextView emailIdTxt;

  @NonNull
  public final View horizontalView;

  @NonNull
  public final ConstraintLayout profileLayout;

  @NonNull
  public final ImageView sendMailIcon;

  @NonNull
  public final ConstraintLayout tightIntegrationLayout;

  @NonNull
  public final AvatarImageView userAvatarImage;

  @NonNull
  public final TextView userNameTxt;

  @NonNull
  public final TextView userRoleTxt;

  @NonNull
  public final LinearLayout videoCallLayout;

  @NonNull
  public final TextView zohoCliqTxt;

  @NonNull
  public final ConstraintLayout zohoMailLayout;

  @NonNull
  public final TextView zohoMailTxt;

  @NonNull
  public final ConstraintLayout zohoSearchLayout;

  @NonNull
  public final TextView zohoSearchTxt;

  /**
   * Protected so the subclass setters can store into it. getUser returns it as last set, and it is
   * null until a setter runs.
   */
  @Bindable
  protected User mUser;

  /**
   * Stored by the subclass setter and read when bindings are applied. getClickListener returns
   * null until one is set.
   */
  @Bindable
  protected View.OnClickListener mClickListener;

  /**
   * The subclass passes views it has already looked up in the inflated tree, in exactly this
   * parameter order. _localFieldCount tells the base class how many observable fields the subclass
   * tracks.
   */
  protected ActivityContactDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView activityContactDetailCloseIc, TextView activityContactDetailZiaTv,
      LinearLayout callLayout, LinearLayout chatLayout, ImageView chatLayoutImage,
      TextView chatLayoutTxt, TextView emailIdTxt, View horizontalView,
      ConstraintLayout profileLayout, ImageView sendMailIcon,
      ConstraintLayout tightIntegrationLayout, AvatarImageView userAvatarImage,
      TextView userNameTxt, TextView userRoleTxt, LinearLayout videoCallLayout,
      TextView zohoCliqTxt, ConstraintLayout zohoMailLayout, TextView zohoMailTxt,
      ConstraintLayout zohoSearchLayout, TextView zohoSearchTxt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityContactDetailCloseIc = activityContactDetailCloseIc;
    this.activityContactDetailZiaTv = activityContactDetailZiaTv;
    this.callLayout = callLayout;
    this.chatLayout = chatLayout;
    this.chatLayoutImage = chatLayoutImage;
    this.chatLayoutTxt = chatLayoutTxt;
    this.emailIdTxt = emailIdTxt;
    this.horizontalView = horizontalView;
    this.profileLayout = profileLayout;
    this.sendMailIcon = sendMailIcon;
    this.tightIntegrationLayout = tightIntegrationLayout;
    this.userAvatarImage = userAvatarImage;
    this.userNameTxt = userNameTxt;
    this.userRoleTxt = userRoleTxt;
    this.videoCallLayout = videoCallLayout;
    this.zohoCliqTxt = zohoCliqTxt;
    this.zohoMailLayout = zohoMailLayout;
    this.zohoMailTxt = zohoMailTxt;
    this.zohoSearchLayout = zohoSearchLayout;
    this.zohoSearchTxt = zohoSearchTxt;
  }

  /**
   * Implementations store the user and schedule a rebind, so the text views change on the next
   * binding pass rather than right away.
   */
  public abstract void setUser(@Nullable User user);

  @Nullable
  public User getUser() {
    return mUser;
  }

  /**
   * Implementations store the listener and schedule a rebind. The listener is then attached to
   * every clickable view in the layout.
   */
  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  /**
   * Same attach rules as LayoutInflater: when attachToRoot is true and root is non-null, the
   * inflated view is added to root. Otherwise root only supplies layout parameters.
   */
  @NonNull
  public static ActivityContactDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActivityContactDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityContactDetailBinding>inflateInternal(inflater, R.layout.activity_contact_detail, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the result is detached and gets no layout parameters from a
   * container.
   */
  @NonNull
  public static ActivityContactDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActivityContactDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityContactDetailBinding>inflateInternal(inflater, R.layout.activity_contact_detail, null, false, component);
  }

  /**
   * The view must be the root of an activity_contact_detail layout, because the lookup is keyed by
   * that layout id.
   */
  public static ActivityContactDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivityContactDetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityContactDetailBinding)bind(component, view, R.layout.activity_contact_detail);
  }
}
