/*
 * Holds typed references to the views of the activity_deep_linking layout: an app bar with toolbar
 * and title, an error text, a Lottie animation view, a relative layout, and the binding of an
 * included loader layout. There are no bindable variables, so a caller only inflates or binds and
 * then works with the fields directly. The inflate factories build the layout through
 * ViewDataBinding, and bind wraps an already-inflated root. The overloads without a component use
 * DataBindingUtil's default component.
 */
package com.zoho.work.drive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textview.MaterialTextView;
import com.zoho.work.drive.R;

public abstract class ActivityDeepLinkingBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbarDeeplink;

  @NonNull
  public final MaterialToolbar deepLinkingToolbar;

  @NonNull
  public final MaterialTextView deepLinkingToolbarTitle;

  @NonNull
  public final MaterialTextView errorText;

  /**
   * This is a nested binding for the included loader, not a view. Its views live inside this
   * layout, and its root is reached through the binding itself.
   */
  @NonNull
  public final SimpleLoaderLayoutBinding lottieLoaderView;

  @NonNull
  public final LottieAnimationView lottieNoPreviewView;

  @NonNull
  public final RelativeLayout unauthorisedAnimationView;

  /**
   * The subclass passes each view and the nested binding in this exact order, along with the
   * number of observable fields it tracks.
   */
  protected ActivityDeepLinkingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appbarDeeplink, MaterialToolbar deepLinkingToolbar,
      MaterialTextView deepLinkingToolbarTitle, MaterialTextView errorText,
      SimpleLoaderLayoutBinding lottieLoaderView, LottieAnimationView lottieNoPreviewView,
      RelativeLayout unauthorisedAnimationView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbarDeeplink = appbarDeeplink;
    this.deepLinkingToolbar = deepLinkingToolbar;
    this.deepLinkingToolbarTitle = deepLinkingToolbarTitle;
    this.errorText = errorText;
    this.lottieLoaderView = lottieLoaderView;
    this.lottieNoPreviewView = lottieNoPreviewView;
    this.unauthorisedAnimationView = unauthorisedAnimationView;
  }

  /**
   * With attachToRoot true and a non-null root, the inflated tree is added to root. Otherwise root
   * only supplies layout parameters.
   */
  @NonNull
  public static ActivityDeepLinkingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActivityDeepLinkingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityDeepLinkingBinding>inflateInternal(inflater, R.layout.activity_deep_linking, root, attachToRoot, component);
  }

  /**
   * The result has no parent and receives no layout parameters from a container.
   */
  @NonNull
  public static ActivityDeepLinkingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActivityDeepLinkingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityDeepLinkingBinding>inflateInternal(inflater, R.layout.activity_deep_linking, null, false, component);
  }

  /**
   * The view must be the root of an activity_deep_linking layout, since the lookup uses that
   * layout id.
   */
  public static ActivityDeepLinkingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivityDeepLinkingBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityDeepLinkingBinding)bind(component, view, R.layout.activity_deep_linking);
  }
}
