/*
 * Binds the activity_external_share layout to typed references for its views, so callers reach
 * each view through a final field instead of looking it up by id. The static inflate overloads
 * inflate the layout through ViewDataBinding.inflateInternal, and bind wraps a view that is
 * already inflated. Both resolve the binding class for that layout id. A concrete subclass fills
 * the fields through the protected constructor. Two fields hold nested bindings for included
 * layouts rather than plain views, so their own views are reached through those objects.
 */
package com.zoho.work.drive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textview.MaterialTextView;
import com.zoho.work.drive.R;
import com.zoho.work.drive.widgets.customswiperefresh.LottiePullToRefreshLayout;

public abstract class ActivityExternalShareBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbarExternalShare;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final MaterialToolbar externalShareToolbar;

  @NonNull
  public final FloatingActionButton fabUpload;

  /**
   * Nested binding for the included folder navigation layout; its views are reached through this
   * object, not directly on this binding.
   */
  @NonNull
  public final FolderNavigationMainBinding layoutFolderNavigation;

  /**
   * Nested binding for the included loader layout, typed as a binding rather than a view for the
   * same reason.
   */
  @NonNull
  public final SimpleLoaderLayoutBinding lottieLoaderView;

  @NonNull
  public final RelativeLayout lottieNoFilesView;

  @NonNull
  public final LottieAnimationView lottieNoPreviewView;

  @NonNull
  public final LottieAnimationView lottiePullToRefreshView;

  @NonNull
  public final MaterialTextView noFilesTxt;

  @NonNull
  public final LottieAnimationView noFilesView;

  @NonNull
  public final TextView openWithBrowser;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LottiePullToRefreshLayout swipelayout;

  @NonNull
  public final RelativeLayout tempRoot;

  @NonNull
  public final RelativeLayout unauthorisedAnimationView;

  /**
   * Stores each view reference once. _localFieldCount is handed to ViewDataBinding as the number
   * of observed local fields, so a subclass must pass the number of observables it watches.
   */
  protected ActivityExternalShareBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appbarExternalShare, TextView errorText, MaterialToolbar externalShareToolbar,
      FloatingActionButton fabUpload, FolderNavigationMainBinding layoutFolderNavigation,
      SimpleLoaderLayoutBinding lottieLoaderView, RelativeLayout lottieNoFilesView,
      LottieAnimationView lottieNoPreviewView, LottieAnimationView lottiePullToRefreshView,
      MaterialTextView noFilesTxt, LottieAnimationView noFilesView, TextView openWithBrowser,
      RecyclerView recyclerView, LottiePullToRefreshLayout swipelayout, RelativeLayout tempRoot,
      RelativeLayout unauthorisedAnimationView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbarExternalShare = appbarExternalShare;
    this.errorText = errorText;
    this.externalShareToolbar = externalShareToolbar;
    this.fabUpload = fabUpload;
    this.layoutFolderNavigation = layoutFolderNavigation;
    this.lottieLoaderView = lottieLoaderView;
    this.lottieNoFilesView = lottieNoFilesView;
    this.lottieNoPreviewView = lottieNoPreviewView;
    this.lottiePullToRefreshView = lottiePullToRefreshView;
    this.noFilesTxt = noFilesTxt;
    this.noFilesView = noFilesView;
    this.openWithBrowser = openWithBrowser;
    this.recyclerView = recyclerView;
    this.swipelayout = swipelayout;
    this.tempRoot = tempRoot;
    this.unauthorisedAnimationView = unauthorisedAnimationView;
  }

  @NonNull
  public static ActivityExternalShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default DataBindingComponent held by DataBindingUtil, which is null when none has
    // been set.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityExternalShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form with the default component; with attachToRoot true the
    // inflated view is added to root before it is returned.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityExternalShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates by layout id and types the result through the generic argument, so the layout id
    // must map to this binding class.
    return ViewDataBinding.<ActivityExternalShareBinding>inflateInternal(inflater, R.layout.activity_external_share, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityExternalShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so no parent layout params are applied and the
    // view comes back detached.
    return ViewDataBinding.<ActivityExternalShareBinding>inflateInternal(inflater, R.layout.activity_external_share, null, false, component);
  }

  public static ActivityExternalShareBinding bind(@NonNull View view) {
    // Binds a view that was already inflated, for example one passed to setContentView, using the
    // default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityExternalShareBinding bind(@NonNull View view, @Nullable Object component) {
    // Creates the binding for this layout id over the given view; the cast holds only if the view
    // was inflated from activity_external_share.
    return (ActivityExternalShareBinding)bind(component, view, R.layout.activity_external_share);
  }
}
