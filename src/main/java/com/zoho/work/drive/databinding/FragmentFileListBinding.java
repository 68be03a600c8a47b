/*
 * Exposes the views of the fragment_file_list layout as typed final fields, together with a click
 * listener slot and static factories to inflate or bind the layout. The listener is the only
 * bindable variable here: a concrete subclass implements the setter, and the getter reads the
 * protected field that setter writes. The public factories add the default binding component and
 * forward to deprecated Object-typed overloads, which end in ViewDataBinding.inflateInternal or
 * bind with this layout's id.
 */
package com.zoho.work.drive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.zoho.work.drive.R;
import com.zoho.work.drive.widgets.customswiperefresh.LottiePullToRefreshLayout;

public abstract class FragmentFileListBinding extends ViewDataBinding {
  /**
   * Written only by a subclass's setClickListener and read by getClickListener; it stays null
   * until a listener is set.
   */
  @Bindable
  protected View.OnClickListener mClickListener;

  @NonNull
  public final LottieAnimationView emptyView;

  @NonNull
  public final RelativeLayout fragmentFileListLoaderLayout;

  @NonNull
  public final TextView fragmentFileListNoFilesEmptyTxt;

  @NonNull
  public final RelativeLayout fragmentFileListNoFilesLayout;

  @NonNull
  public final RecyclerView fragmentFileListRv;

  /**
   * The list and the empty state each have their own pull-to-refresh container.
   */
  @NonNull
  public final LottiePullToRefreshLayout fragmentFileListSwipeRefresh;

  @NonNull
  public final LottiePullToRefreshLayout fragmentNoFileSwipeRefresh;

  @NonNull
  public final LottieAnimationView itemCustomLoaderAnimationView;

  /**
   * Subclasses pass the views they have already found; _localFieldCount is how many observable
   * fields the base class watches.
   */
  protected FragmentFileListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LottieAnimationView emptyView, RelativeLayout fragmentFileListLoaderLayout,
      TextView fragmentFileListNoFilesEmptyTxt, RelativeLayout fragmentFileListNoFilesLayout,
      RecyclerView fragmentFileListRv, LottiePullToRefreshLayout fragmentFileListSwipeRefresh,
      LottiePullToRefreshLayout fragmentNoFileSwipeRefresh,
      LottieAnimationView itemCustomLoaderAnimationView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyView = emptyView;
    this.fragmentFileListLoaderLayout = fragmentFileListLoaderLayout;
    this.fragmentFileListNoFilesEmptyTxt = fragmentFileListNoFilesEmptyTxt;
    this.fragmentFileListNoFilesLayout = fragmentFileListNoFilesLayout;
    this.fragmentFileListRv = fragmentFileListRv;
    this.fragmentFileListSwipeRefresh = fragmentFileListSwipeRefresh;
    this.fragmentNoFileSwipeRefresh = fragmentNoFileSwipeRefresh;
    this.itemCustomLoaderAnimationView = itemCustomLoaderAnimationView;
  }

  /**
   * Implemented by the concrete binding; it is also reached through setVariable for the click
   * listener variable.
   */
  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    // Returns whatever was last set, or null if nothing has been set.
    return mClickListener;
  }

  @NonNull
  public static FragmentFileListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing the default component keeps a globally set DataBindingUtil component in effect.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentFileListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot behave as in LayoutInflater: the view is added to the parent only when
    // attachToRoot is true.
    return ViewDataBinding.<FragmentFileListBinding>inflateInternal(inflater, R.layout.fragment_file_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFileListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentFileListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the returned root is detached and has no container layout parameters.
    return ViewDataBinding.<FragmentFileListBinding>inflateInternal(inflater, R.layout.fragment_file_list, null, false, component);
  }

  @NonNull
  public static FragmentFileListBinding bind(@NonNull View view) {
    // view must be the root of an inflated fragment_file_list layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentFileListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is valid because this layout id selects this binding type.
    return (FragmentFileListBinding)bind(component, view, R.layout.fragment_file_list);
  }
}
