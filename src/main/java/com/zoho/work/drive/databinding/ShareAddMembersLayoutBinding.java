/*
 * Gives typed access to the views of the share_add_members_layout resource and holds the
 * ShareAddMemberViewModel that the layout reads. The static inflate and bind factories create a
 * binding or attach one to existing views. The concrete subclass implements setViewModel and
 * performs the actual view updates. Every view field is assigned once in the constructor from
 * views the subclass has already located. The toolbar and loader fields are nested bindings for
 * included layouts, so their own views are reached through those objects.
 */
package com.zoho.work.drive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.zoho.contactchips.ChipsView;
import com.zoho.work.drive.R;
import com.zoho.work.drive.fragments.shareaddmember.ShareAddMemberViewModel;

public abstract class ShareAddMembersLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ChipsView addMembersChip;

  @NonNull
  public final View addMembersDivider;

  @NonNull
  public final ProgressBar addMembersProgressBar;

  @NonNull
  public final TextInputEditText addMessageEditText;

  @NonNull
  public final TextInputLayout addMessageInputLayout;

  /**
   * Nested binding for the included toolbar layout; its inner views are reached through this
   * object, and it is re-bound together with this binding.
   */
  @NonNull
  public final ShareToolbarLayoutBinding layoutToolbar;

  @NonNull
  public final RelativeLayout loader;

  /**
   * Nested binding for the included loader layout, kept separate from the loader RelativeLayout
   * that hosts the include.
   */
  @NonNull
  public final SimpleLoaderLayoutBinding loaderAnimationView;

  @NonNull
  public final ConstraintLayout memberRoleLayout;

  @NonNull
  public final MaterialTextView memberRoleTxt;

  @NonNull
  public final SwitchCompat notifySwitch;

  @NonNull
  public final MaterialTextView shareAccessLevelTxt;

  @NonNull
  public final AppBarLayout shareAddMemberLayoutAppbar;

  @NonNull
  public final Toolbar shareTabToolbar;

  /**
   * Written by the subclass's setViewModel, which also flags the binding dirty; assigning this
   * field directly would not schedule a rebind.
   */
  @Bindable
  protected ShareAddMemberViewModel mViewModel;

  /**
   * _localFieldCount sets how many observable slots the base class tracks for change callbacks;
   * the subclass in this package passes 3.
   */
  protected ShareAddMembersLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ChipsView addMembersChip, View addMembersDivider, ProgressBar addMembersProgressBar,
      TextInputEditText addMessageEditText, TextInputLayout addMessageInputLayout,
      ShareToolbarLayoutBinding layoutToolbar, RelativeLayout loader,
      SimpleLoaderLayoutBinding loaderAnimationView, ConstraintLayout memberRoleLayout,
      MaterialTextView memberRoleTxt, SwitchCompat notifySwitch, MaterialTextView shareAccessLevelTxt,
      AppBarLayout shareAddMemberLayoutAppbar, Toolbar shareTabToolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addMembersChip = addMembersChip;
    this.addMembersDivider = addMembersDivider;
    this.addMembersProgressBar = addMembersProgressBar;
    this.addMessageEditText = addMessageEditText;
    this.addMessageInputLayout = addMessageInputLayout;
    this.layoutToolbar = layoutToolbar;
    this.loader = loader;
    this.loaderAnimationView = loaderAnimationView;
    this.memberRoleLayout = memberRoleLayout;
    this.memberRoleTxt = memberRoleTxt;
    this.notifySwitch = notifySwitch;
    this.shareAccessLevelTxt = shareAccessLevelTxt;
    this.shareAddMemberLayoutAppbar = shareAddMemberLayoutAppbar;
    this.shareTabToolbar = shareTabToolbar;
  }

  /**
   * Implementations store the model, mark it dirty and request a rebind; with null, the message
   * edit text receives null text on the next pass.
   */
  public abstract void setViewModel(@Nullable ShareAddMemberViewModel viewModel);

  @Nullable
  public ShareAddMemberViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * root supplies layout parameters and becomes the parent of the inflated view only when
   * attachToRoot is true.
   */
  @NonNull
  public static ShareAddMembersLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShareAddMembersLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ShareAddMembersLayoutBinding>inflateInternal(inflater, R.layout.share_add_members_layout, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the caller must add the returned root view to a hierarchy
   * itself.
   */
  @NonNull
  public static ShareAddMembersLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShareAddMembersLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ShareAddMembersLayoutBinding>inflateInternal(inflater, R.layout.share_add_members_layout, null, false, component);
  }

  /**
   * Attaches to an already inflated view; the layout id passed below selects the binding class, so
   * the view should be the root of share_add_members_layout.
   */
  public static ShareAddMembersLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ShareAddMembersLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (ShareAddMembersLayoutBinding)bind(component, view, R.layout.share_add_members_layout);
  }
}
