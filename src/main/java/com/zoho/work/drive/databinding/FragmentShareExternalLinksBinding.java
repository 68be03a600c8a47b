/*
 * Keeps typed references to the four views of the external links sharing layout: a loader
 * animation, an empty-state layout, the links list and a toolbar. Its static factories inflate
 * that layout or bind an existing root. Overloads lacking a component argument forward to the
 * deprecated ones with DataBindingUtil's default component. Those call into ViewDataBinding with
 * R.layout.fragment_share_external_links. No variables are declared, so the fields, set once in
 * the constructor, are all the binding holds.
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
 * Binding for R.layout.fragment_share_external_links (in the form the data-binding compiler writes).
 */
public abstract class FragmentShareExternalLinksBinding extends ViewDataBinding {
  @NonNull
  public final com.airbnb.lottie.LottieAnimationView loaderAnimationView;

  @NonNull
  public final android.widget.RelativeLayout rlNoItems;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvLinks;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbarShareMembers;

  protected FragmentShareExternalLinksBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.airbnb.lottie.LottieAnimationView loaderAnimationView,
      android.widget.RelativeLayout rlNoItems,
      androidx.recyclerview.widget.RecyclerView rvLinks,
      androidx.appcompat.widget.Toolbar toolbarShareMembers) {
    // The parent constructor runs before the fields are set. The subclass passes every view
    // already cast, so this parameter order must match the order in which it reads its slots.
    super(_bindingComponent, _root, _localFieldCount);
    this.loaderAnimationView = loaderAnimationView;
    this.rlNoItems = rlNoItems;
    this.rvLinks = rvLinks;
    this.toolbarShareMembers = toolbarShareMembers;
  }

  @NonNull
  public static FragmentShareExternalLinksBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentShareExternalLinksBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When root is given and attachToRoot is false, root only supplies layout parameters for the
    // inflated view.
    return ViewDataBinding.<FragmentShareExternalLinksBinding>inflateInternal(inflater, R.layout.fragment_share_external_links, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentShareExternalLinksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentShareExternalLinksBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentShareExternalLinksBinding>inflateInternal(inflater, R.layout.fragment_share_external_links, null, false, component);
  }

  public static FragmentShareExternalLinksBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentShareExternalLinksBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated fragment_share_external_links, since the layout id
    // picks which binding is built.
    return (FragmentShareExternalLinksBinding)bind(component, view, R.layout.fragment_share_external_links);
  }
}
