/*
 * Gives typed access to the views of the fragment_file_main_list layout and holds one bindable
 * click listener. Callers get an instance from an inflate method, which inflates the layout, or
 * from bind, which wraps a view already inflated from that layout. Every path ends in
 * ViewDataBinding with the same layout id. The public view fields are final and set once in the
 * constructor, so they point at the same views for the life of the binding. The listener is
 * written only through the abstract setClickListener and read back by getClickListener.
 */
package com.zoho.work.drive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/**
 * Abstract: a concrete subclass must implement setClickListener and pass in the views it has
 * found.
 */
public abstract class FragmentFileMainListBinding extends ViewDataBinding {
  @NonNull
  public final ImageView folderImageIcon;

  @NonNull
  public final FrameLayout fragmentFileListContainer;

  @NonNull
  public final TextView fragmentFileMainFolderNameText;

  @NonNull
  public final LinearLayout fragmentFileMainFolderNavigationHome;

  @NonNull
  public final LinearLayout fragmentFileMainFolderNavigationLayout;

  @NonNull
  public final RecyclerView fragmentFileMainFolderNavigationRv;

  @NonNull
  public final RelativeLayout fragmentFileMainListLoaderLayout;

  @NonNull
  public final LottieAnimationView itemCustomLoaderAnimationView;

  /**
   * Backs getClickListener and stays null until setClickListener stores a value.
   */
  @Bindable
  protected OnClickListener mClickListener;

  /**
   * _localFieldCount goes unchanged to ViewDataBinding, and each view argument is stored in its
   * matching final field with no null check.
   */
  protected FragmentFileMainListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView folderImageIcon, FrameLayout fragmentFileListContainer,
      TextView fragmentFileMainFolderNameText, LinearLayout fragmentFileMainFolderNavigationHome,
      LinearLayout fragmentFileMainFolderNavigationLayout,
      RecyclerView fragmentFileMainFolderNavigationRv,
      RelativeLayout fragmentFileMainListLoaderLayout,
      LottieAnimationView itemCustomLoaderAnimationView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.folderImageIcon = folderImageIcon;
    this.fragmentFileListContainer = fragmentFileListContainer;
    this.fragmentFileMainFolderNameText = fragmentFileMainFolderNameText;
    this.fragmentFileMainFolderNavigationHome = fragmentFileMainFolderNavigationHome;
    this.fragmentFileMainFolderNavigationLayout = fragmentFileMainFolderNavigationLayout;
    this.fragmentFileMainFolderNavigationRv = fragmentFileMainFolderNavigationRv;
    this.fragmentFileMainListLoaderLayout = fragmentFileMainListLoaderLayout;
    this.itemCustomLoaderAnimationView = itemCustomLoaderAnimationView;
  }

  /**
   * How the listener takes effect is left to the subclass, and null is allowed.
   */
  public abstract void setClickListener(@Nullable OnClickListener clickListener);

  @Nullable
  public OnClickListener getClickListener() {
    return mClickListener;
  }

  @NonNull
  public static FragmentFileMainListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Behaves like the four-argument overload called with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFileMainListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Under the LayoutInflater rules, attachToRoot true adds the inflated layout to root, while
    // false uses root only for layout parameters.
    return ViewDataBinding.<FragmentFileMainListBinding>inflateInternal(inflater, R.layout.fragment_file_main_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFileMainListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFileMainListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the root view comes back detached and
    // without parent layout parameters.
    return ViewDataBinding.<FragmentFileMainListBinding>inflateInternal(inflater, R.layout.fragment_file_main_list, null, false, component);
  }

  public static FragmentFileMainListBinding bind(@NonNull View view) {
    // Uses the default component, the same one the inflate overloads use.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFileMainListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from fragment_file_main_list, the layout id that
    // ViewDataBinding.bind is given.
    return (FragmentFileMainListBinding)bind(component, view, R.layout.fragment_file_main_list);
  }
}
