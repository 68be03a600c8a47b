/*
 * Typed handle for the fragment_notification layout. It exposes six views as final fields: three
 * LottieAnimationViews, a RecyclerView, a LottiePullToRefreshLayout and a Toolbar. It also holds
 * one bindable value, viewModel, typed as plain Object. The static inflate overloads pass
 * R.layout.fragment_notification to inflateInternal, and the bind overloads go through the base
 * bind call. The overloads without a component use DataBindingUtil.getDefaultComponent(). A
 * concrete subclass supplies the views through the protected constructor and implements
 * setViewModel, and getViewModel returns what was stored.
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
 * Binding for R.layout.fragment_notification (in the form the data-binding compiler writes).
 */
public abstract class FragmentNotificationBinding extends ViewDataBinding {
  /**
   * The three animation views are separate LottieAnimationView fields, and nothing here controls
   * which of them is shown.
   */
  @NonNull
  public final com.airbnb.lottie.LottieAnimationView itemCustomLoaderAnimationView;

  @NonNull
  public final com.airbnb.lottie.LottieAnimationView lottieNoFilesView;

  @NonNull
  public final com.airbnb.lottie.LottieAnimationView lottiePullToRefreshView;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerviewNotification;

  /**
   * The pull-to-refresh container is a LottiePullToRefreshLayout from the app's own widgets
   * package, not a platform class.
   */
  @NonNull
  public final com.zoho.work.drive.widgets.customswiperefresh.LottiePullToRefreshLayout swipeRefreshLayout;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbarNotification;

  @Bindable
  protected java.lang.Object mViewModel;

  /**
   * The six views must be passed in this order, which sets which field each one lands in.
   */
  protected FragmentNotificationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.airbnb.lottie.LottieAnimationView itemCustomLoaderAnimationView,
      com.airbnb.lottie.LottieAnimationView lottieNoFilesView,
      com.airbnb.lottie.LottieAnimationView lottiePullToRefreshView,
      androidx.recyclerview.widget.RecyclerView recyclerviewNotification,
      com.zoho.work.drive.widgets.customswiperefresh.LottiePullToRefreshLayout swipeRefreshLayout,
      androidx.appcompat.widget.Toolbar toolbarNotification) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemCustomLoaderAnimationView = itemCustomLoaderAnimationView;
    this.lottieNoFilesView = lottieNoFilesView;
    this.lottiePullToRefreshView = lottiePullToRefreshView;
    this.recyclerviewNotification = recyclerviewNotification;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbarNotification = toolbarNotification;
  }

  /**
   * Abstract, so the concrete binding decides what storing the view model triggers.
   */
  public abstract void setViewModel(@Nullable java.lang.Object viewModel);

  @Nullable
  public java.lang.Object getViewModel() {
    // Returns null until a view model has been stored.
    return mViewModel;
  }

  @NonNull
  public static FragmentNotificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNotificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a root and attachToRoot true, the new view is added to root. With false, it only takes
    // root's layout params.
    return ViewDataBinding.<FragmentNotificationBinding>inflateInternal(inflater, R.layout.fragment_notification, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNotificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and does not attach; the caller adds the root view to its container.
    return ViewDataBinding.<FragmentNotificationBinding>inflateInternal(inflater, R.layout.fragment_notification, null, false, component);
  }

  public static FragmentNotificationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNotificationBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the base bind result to this type for a view expected to be a fragment_notification
    // root.
    return (FragmentNotificationBinding)bind(component, view, R.layout.fragment_notification);
  }
}
