/*
 * Defines typed handles to every view of the permalink_layout resource, plus static entry points
 * that inflate that layout or attach to an existing tree. Every inflate and bind overload passes
 * R.layout.permalink_layout to ViewDataBinding, so each call returns an instance whose public view
 * fields are already assigned. Two bindable inputs, a User and a click listener, are stored here.
 * The concrete subclass writes them and decides which views react to each. Callers set the inputs
 * after the binding is created, and affected views change on the subclass's next binding pass.
 */
package com.zoho.work.drive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zoho.teamdrive.sdk.model.User;
import com.zoho.work.drive.R;
import com.zoho.work.drive.widgets.CircleImageView;

public abstract class PermalinkLayoutBinding extends ViewDataBinding {
  /**
   * Views from here through anyoneInTeamText belong to the anyone-in-team row, the second of the
   * three checkbox rows.
   */
  @NonNull
  public final TextView anyoneInTeamCanAccessText;

  /**
   * One of the three checkboxes whose click handler comes from mClickListener; the other two are
   * orgNameCheckBox and teamFolderCheckBox.
   */
  @NonNull
  public final CheckBox anyoneInTeamCheckBox;

  @NonNull
  public final View anyoneInTeamDivider;

  /**
   * A ConstraintLayout Group: setting its visibility applies to every view it references in the
   * layout, so one call can show or hide those views together.
   */
  @NonNull
  public final Group anyoneInTeamGroup;

  @NonNull
  public final CircleImageView anyoneInTeamIcon;

  @NonNull
  public final ConstraintLayout anyoneInTeamLayout;

  @NonNull
  public final LinearLayout anyoneInTeamLinearLayout;

  @NonNull
  public final TextView anyoneInTeamText;

  /**
   * The header, value and switch for link expiry; the org-prefixed fields further down repeat this
   * trio and the access-level pair for the org row.
   */
  @NonNull
  public final TextView linkExpiryDateHeaderTxt;

  @NonNull
  public final TextView linkExpiryDateText;

  @NonNull
  public final Switch linkExpirySwitch;

  @NonNull
  public final ConstraintLayout linkLayout;

  @NonNull
  public final TextView linkSettingColonText;

  @NonNull
  public final TextView linkSettingText;

  @NonNull
  public final TextView linkSettingWhoCanAccessText;

  @NonNull
  public final TextView linkShareAccessLevelHeaderTxt;

  @NonNull
  public final TextView linkShareAccessLevelText;

  @NonNull
  public final TextView linkText;

  /**
   * Fields from here through orgNameText form the org row, with its own icon, checkbox, divider
   * and Group.
   */
  @NonNull
  public final CircleImageView orgIconText;

  @NonNull
  public final ConstraintLayout orgLayout;

  @NonNull
  public final View orgLayoutDividerView;

  @NonNull
  public final TextView orgLinkExpiryDateHeaderTxt;

  @NonNull
  public final TextView orgLinkExpiryDateText;

  @NonNull
  public final Switch orgLinkExpirySwitch;

  @NonNull
  public final TextView orgLinkShareAccessLevelHeaderTxt;

  @NonNull
  public final TextView orgLinkShareAccessLevelText;

  @NonNull
  public final TextView orgNameAccessText;

  @NonNull
  public final CheckBox orgNameCheckBox;

  /**
   * Works like anyoneInTeamGroup, but for the views it references in the org row.
   */
  @NonNull
  public final Group orgNameGroup;

  @NonNull
  public final LinearLayout orgNameLinearLayout;

  @NonNull
  public final TextView orgNameText;

  @NonNull
  public final View permalinkLinkDivider;

  @NonNull
  public final ImageView permalinkLinkImage;

  @NonNull
  public final Toolbar permalinkToolbar;

  /**
   * The third checkbox that receives mClickListener during a binding pass.
   */
  @NonNull
  public final CheckBox teamFolderCheckBox;

  @NonNull
  public final TextView teamFolderMemberAccessText;

  @NonNull
  public final CircleImageView teamFolderMemberIcon;

  @NonNull
  public final ConstraintLayout teamFolderMemberLayout;

  @NonNull
  public final TextView teamFolderMemberName;

  @NonNull
  public final ImageView urlLinkMore;

  @NonNull
  public final TextView urlLinkText;

  @Bindable
  protected User mUser;

  /**
   * May be null; the subclass passes it straight to setOnClickListener on the three checkboxes, so
   * null removes their click handlers.
   */
  @Bindable
  protected View.OnClickListener mClickListener;

  /**
   * Each argument lands in the field of the same name; the subclass casts its bindings array in
   * this exact parameter order, so reordering either side would put a view in the wrong field or
   * fail a cast.
   */
  protected PermalinkLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView anyoneInTeamCanAccessText, CheckBox anyoneInTeamCheckBox, View anyoneInTeamDivider,
      Group anyoneInTeamGroup, CircleImageView anyoneInTeamIcon,
      ConstraintLayout anyoneInTeamLayout, LinearLayout anyoneInTeamLinearLayout,
      TextView anyoneInTeamText, TextView linkExpiryDateHeaderTxt, TextView linkExpiryDateText,
      Switch linkExpirySwitch, ConstraintLayout linkLayout, TextView linkSettingColonText,
      TextView linkSettingText, TextView linkSettingWhoCanAccessText,
      TextView linkShareAccessLevelHeaderTxt, TextView linkShareAccessLevelText, TextView linkText,
      CircleImageView orgIconText, ConstraintLayout orgLayout, View orgLayoutDividerView,
      TextView orgLinkExpiryDateHeaderTxt, TextView orgLinkExpiryDateText,
      Switch orgLinkExpirySwitch, TextView orgLinkShareAccessLevelHeaderTxt,
      TextView orgLinkShareAccessLevelText, TextView orgNameAccessText, CheckBox orgNameCheckBox,
      Group orgNameGroup, LinearLayout orgNameLinearLayout, TextView orgNameText,
      View permalinkLinkDivider, ImageView permalinkLinkImage, Toolbar permalinkToolbar,
      CheckBox teamFolderCheckBox, TextView teamFolderMemberAccessText,
      CircleImageView teamFolderMemberIcon, ConstraintLayout teamFolderMemberLayout,
      TextView teamFolderMemberName, ImageView urlLinkMore, TextView urlLinkText) {
    // _localFieldCount sizes the table of observed fields; the subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.anyoneInTeamCanAccessText = anyoneInTeamCanAccessText;
    this.anyoneInTeamCheckBox = anyoneInTeamCheckBox;
    this.anyoneInTeamDivider = anyoneInTeamDivider;
    this.anyoneInTeamGroup = anyoneInTeamGroup;
    this.anyoneInTeamIcon = anyoneInTeamIcon;
    this.anyoneInTeamLayout = anyoneInTeamLayout;
    this.anyoneInTeamLinearLayout = anyoneInTeamLinearLayout;
    this.anyoneInTeamText = anyoneInTeamText;
    this.linkExpiryDateHeaderTxt = linkExpiryDateHeaderTxt;
    this.linkExpiryDateText = linkExpiryDateText;
    this.linkExpirySwitch = linkExpirySwitch;
    this.linkLayout = linkLayout;
    this.linkSettingColonText = linkSettingColonText;
    this.linkSettingText = linkSettingText;
    this.linkSettingWhoCanAccessText = linkSettingWhoCanAccessText;
    this.linkShareAccessLevelHeaderTxt = linkShareAccessLevelHeaderTxt;
    this.linkShareAccessLevelText = linkShareAccessLevelText;
    this.linkText = linkText;
    this.orgIconText = orgIconText;
    this.orgLayout = orgLayout;
    this.orgLayoutDividerView = orgLayoutDividerView;
    this.orgLinkExpiryDateHeaderTxt = orgLinkExpiryDateHeaderTxt;
    this.orgLinkExpiryDateText = orgLinkExpiryDateText;
    this.orgLinkExpirySwitch = orgLinkExpirySwitch;
    this.orgLinkShareAccessLevelHeaderTxt = orgLinkShareAccessLevelHeaderTxt;
    this.orgLinkShareAccessLevelText = orgLinkShareAccessLevelText;
    this.orgNameAccessText = orgNameAccessText;
    this.orgNameCheckBox = orgNameCheckBox;
    this.orgNameGroup = orgNameGroup;
    this.orgNameLinearLayout = orgNameLinearLayout;
    this.orgNameText = orgNameText;
    this.permalinkLinkDivider = permalinkLinkDivider;
    this.permalinkLinkImage = permalinkLinkImage;
    this.permalinkToolbar = permalinkToolbar;
    this.teamFolderCheckBox = teamFolderCheckBox;
    this.teamFolderMemberAccessText = teamFolderMemberAccessText;
    this.teamFolderMemberIcon = teamFolderMemberIcon;
    this.teamFolderMemberLayout = teamFolderMemberLayout;
    this.teamFolderMemberName = teamFolderMemberName;
    this.urlLinkMore = urlLinkMore;
    this.urlLinkText = urlLinkText;
  }

  /**
   * Implemented by the subclass, which writes mUser.
   */
  public abstract void setUser(@Nullable User user);

  @Nullable
  public User getUser() {
    return mUser;
  }

  /**
   * Implemented by the subclass, which also marks the listener as changed and requests a rebind so
   * the checkboxes pick it up.
   */
  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  /**
   * Uses the default binding component. When attachToRoot is true, the tree is added to root; when
   * it is false, root still supplies the layout params.
   */
  @NonNull
  public static PermalinkLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Every inflate overload ends either here or in the parentless variant below; component is
   * passed through unchanged and may be null.
   */
  @NonNull
  @Deprecated
  public static PermalinkLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PermalinkLayoutBinding>inflateInternal(inflater, R.layout.permalink_layout, root, attachToRoot, component);
  }

  /**
   * No parent is given, so layout params declared on the layout's root take effect only after the
   * caller adds the view to a container.
   */
  @NonNull
  public static PermalinkLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PermalinkLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false inflates a detached tree, just as LayoutInflater does with no parent.
    return ViewDataBinding.<PermalinkLayoutBinding>inflateInternal(inflater, R.layout.permalink_layout, null, false, component);
  }

  /**
   * For a view hierarchy already inflated from permalink_layout; uses the default binding
   * component.
   */
  public static PermalinkLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PermalinkLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the general binding type that ViewDataBinding.bind returns for this layout
    // id.
    return (PermalinkLayoutBinding)bind(component, view, R.layout.permalink_layout);
  }
}
