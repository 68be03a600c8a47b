/*
 * Gives typed access to the views of share_collaborator_layout: a RecyclerView inside a
 * pull-to-refresh container, a toolbar in an app bar and a Lottie loader view. It holds two
 * bindable variables, a click listener and a Permission, whose setters the concrete subclass
 * implements to update the views. The static inflate and bind factories create a binding or attach
 * one to existing views. The deprecated overloads take an explicit component, and the others use
 * DataBindingUtil's default.
 */
package com.zoho.work.drive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.zoho.teamdrive.sdk.model.Permission;
import com.zoho.work.drive.R;
import com.zoho.work.drive.widgets.customswiperefresh.LottiePullToRefreshLayout;

public abstract class ShareCollaboratorLayoutBinding extends ViewDataBinding {
  @NonNull
  public final LottieAnimationView lottieLoaderView;

  @NonNull
  public final AppBarLayout shareCollaboratorAppBar;

  @NonNull
  public final RecyclerView shareCollaboratorRecyclerView;

  @NonNull
  public final LottiePullToRefreshLayout shareCollaboratorSwipeLayout;

  @NonNull
  public final Toolbar shareCollaboratorToolbar;

  @NonNull
  public final RelativeLayout simpleLoaderViewLayout;

  /**
   * Changed through setClickListener, so the new listener is flagged for the next rebind.
   */
  @Bindable
  protected View.OnClickListener mClickListener;

  /**
   * Changed through setPermission, so the new value is flagged for the next rebind; getPermission
   * returns it as stored.
   */
  @Bindable
  protected Permission mPermission;

  /**
   * The subclass locates every view before calling this, then passes them in along with its
   * observable slot count.
   */
  protected ShareCollaboratorLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LottieAnimationView lottieLoaderView, AppBarLayout shareCollaboratorAppBar,
      RecyclerView shareCollaboratorRecyclerView,
      LottiePullToRefreshLayout shareCollaboratorSwipeLayout, Toolbar shareCollaboratorToolbar,
      RelativeLayout simpleLoaderViewLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lottieLoaderView = lottieLoaderView;
    this.shareCollaboratorAppBar = shareCollaboratorAppBar;
    this.shareCollaboratorRecyclerView = shareCollaboratorRecyclerView;
    this.shareCollaboratorSwipeLayout = shareCollaboratorSwipeLayout;
    this.shareCollaboratorToolbar = shareCollaboratorToolbar;
    this.simpleLoaderViewLayout = simpleLoaderViewLayout;
  }

  /**
   * Implementations store the listener and request a rebind; null is accepted.
   */
  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  /**
   * Implementations store the permission and request a rebind; null is accepted.
   */
  public abstract void setPermission(@Nullable Permission permission);

  @Nullable
  public Permission getPermission() {
    return mPermission;
  }

  /**
   * root supplies layout parameters and becomes the parent only when attachToRoot is true.
   */
  @NonNull
  public static ShareCollaboratorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShareCollaboratorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ShareCollaboratorLayoutBinding>inflateInternal(inflater, R.layout.share_collaborator_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ShareCollaboratorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates detached from any parent, using the given component.
   */
  @NonNull
  @Deprecated
  public static ShareCollaboratorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ShareCollaboratorLayoutBinding>inflateInternal(inflater, R.layout.share_collaborator_layout, null, false, component);
  }

  /**
   * The view must be the root of share_collaborator_layout, because that layout id selects the
   * binding class.
   */
  public static ShareCollaboratorLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ShareCollaboratorLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ShareCollaboratorLayoutBinding)bind(component, view, R.layout.share_collaborator_layout);
  }
}
