/*
 * Holds typed references to the ten views of the offline files list layout, plus a click listener
 * variable. Its static factories either inflate that layout or attach to an already inflated view.
 * Each factory overload without a component argument passes DataBindingUtil's default component to
 * the matching deprecated overload, which calls into ViewDataBinding and returns the subclass that
 * library picks for this layout. The view fields are final and set once in the constructor, so a
 * subclass must supply every view at construction time. The listener is the only value that can
 * change later, through the abstract setter.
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
 * Binding for R.layout.fragment_offline_files_list (in the form the data-binding compiler writes).
 */
public abstract class FragmentOfflineFilesListBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout bottomSheet;

  @NonNull
  public final com.zoho.work.drive.view.HeaderTextView emptyTxt;

  @NonNull
  public final com.airbnb.lottie.LottieAnimationView emptyView;

  @NonNull
  public final android.widget.RelativeLayout fragmentLoaderLayout;

  @NonNull
  public final android.widget.FrameLayout fragmentOfflineLayoutFileContainer;

  @NonNull
  public final com.airbnb.lottie.LottieAnimationView itemCustomLoaderAnimationView;

  @NonNull
  public final android.widget.RelativeLayout labelLottieNoFilesView;

  @NonNull
  public final com.zoho.work.drive.widgets.customswiperefresh.LottiePullToRefreshLayout labelNoFileSwipelayout;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  @NonNull
  public final android.widget.TextView toolbarTitleTv;

  @Bindable
  protected android.view.View.OnClickListener mClickListener;

  protected FragmentOfflineFilesListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.LinearLayout bottomSheet,
      com.zoho.work.drive.view.HeaderTextView emptyTxt,
      com.airbnb.lottie.LottieAnimationView emptyView,
      android.widget.RelativeLayout fragmentLoaderLayout,
      android.widget.FrameLayout fragmentOfflineLayoutFileContainer,
      com.airbnb.lottie.LottieAnimationView itemCustomLoaderAnimationView,
      android.widget.RelativeLayout labelLottieNoFilesView,
      com.zoho.work.drive.widgets.customswiperefresh.LottiePullToRefreshLayout labelNoFileSwipelayout,
      androidx.appcompat.widget.Toolbar toolbar,
      android.widget.TextView toolbarTitleTv) {
    // The parent constructor must run before any field is assigned; _localFieldCount is the number
    // of observable fields the subclass watches.
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomSheet = bottomSheet;
    this.emptyTxt = emptyTxt;
    this.emptyView = emptyView;
    this.fragmentLoaderLayout = fragmentLoaderLayout;
    this.fragmentOfflineLayoutFileContainer = fragmentOfflineLayoutFileContainer;
    this.itemCustomLoaderAnimationView = itemCustomLoaderAnimationView;
    this.labelLottieNoFilesView = labelLottieNoFilesView;
    this.labelNoFileSwipelayout = labelNoFileSwipelayout;
    this.toolbar = toolbar;
    this.toolbarTitleTv = toolbarTitleTv;
  }

  /**
   * The concrete subclass stores the listener into mClickListener; this class gives no default, so
   * getClickListener returns null until it is set.
   */
  public abstract void setClickListener(@Nullable android.view.View.OnClickListener clickListener);

  @Nullable
  public android.view.View.OnClickListener getClickListener() {
    return mClickListener;
  }

  @NonNull
  public static FragmentOfflineFilesListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOfflineFilesListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, a non-null root only supplies layout parameters, and the returned
    // binding's root view is not added to it.
    return ViewDataBinding.<FragmentOfflineFilesListBinding>inflateInternal(inflater, R.layout.fragment_offline_files_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentOfflineFilesListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOfflineFilesListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passing a null parent and false means the inflated root gets no layout parameters from a
    // parent and stays detached; the caller must add it to a view hierarchy.
    return ViewDataBinding.<FragmentOfflineFilesListBinding>inflateInternal(inflater, R.layout.fragment_offline_files_list, null, false, component);
  }

  public static FragmentOfflineFilesListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentOfflineFilesListBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id chooses which binding class is built, so the view given must be the root of an
    // inflated fragment_offline_files_list.
    return (FragmentOfflineFilesListBinding)bind(component, view, R.layout.fragment_offline_files_list);
  }
}
