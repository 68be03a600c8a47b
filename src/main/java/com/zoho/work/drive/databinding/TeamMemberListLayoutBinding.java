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
 * Binding for R.layout.team_member_list_layout (in the form the data-binding compiler writes).
 */
public abstract class TeamMemberListLayoutBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView contactsRecyclerView;

  @NonNull
  public final com.airbnb.lottie.LottieAnimationView lottieLoaderView;

  @NonNull
  public final android.widget.LinearLayout lottieNoFilesLayout;

  @NonNull
  public final com.airbnb.lottie.LottieAnimationView lottiePullToRefreshView;

  @NonNull
  public final com.zoho.work.drive.widgets.customswiperefresh.LottiePullToRefreshLayout swipeRefreshLayout;

  protected TeamMemberListLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.recyclerview.widget.RecyclerView contactsRecyclerView,
      com.airbnb.lottie.LottieAnimationView lottieLoaderView,
      android.widget.LinearLayout lottieNoFilesLayout,
      com.airbnb.lottie.LottieAnimationView lottiePullToRefreshView,
      com.zoho.work.drive.widgets.customswiperefresh.LottiePullToRefreshLayout swipeRefreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contactsRecyclerView = contactsRecyclerView;
    this.lottieLoaderView = lottieLoaderView;
    this.lottieNoFilesLayout = lottieNoFilesLayout;
    this.lottiePullToRefreshView = lottiePullToRefreshView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @NonNull
  public static TeamMemberListLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TeamMemberListLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TeamMemberListLayoutBinding>inflateInternal(inflater, R.layout.team_member_list_layout, root, attachToRoot, component);
  }

  @NonNull
  public static TeamMemberListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TeamMemberListLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<TeamMemberListLayoutBinding>inflateInternal(inflater, R.layout.team_member_list_layout, null, false, component);
  }

  public static TeamMemberListLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TeamMemberListLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (TeamMemberListLayoutBinding)bind(component, view, R.layout.team_member_list_layout);
  }
}
