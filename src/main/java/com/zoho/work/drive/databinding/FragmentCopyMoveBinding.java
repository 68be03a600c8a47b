/*
 * Typed handle onto the fragment_copy_move layout. It holds fourteen final view references, set
 * once by a subclass constructor, plus a view model slot that layout expressions can read.
 * setViewModel is left abstract for the concrete subclass to implement, while getViewModel only
 * reads the protected field. The static inflate and bind overloads supply DataBindingUtil's
 * default component when none is given. All of them end in inflateInternal or ViewDataBinding.bind
 * with this layout id.
 */
package com.zoho.work.drive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textview.MaterialTextView;
import com.zoho.work.drive.R;
import com.zoho.work.drive.module.copymove.main.CopyMoveViewModel;

public abstract class FragmentCopyMoveBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbarCopyMove;

  @NonNull
  public final MaterialCardView cardDetailsBottom;

  @NonNull
  public final ConstraintLayout clBottom;

  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final FloatingActionButton fabFolderCreate;

  @NonNull
  public final FragmentContainerView fcFiles;

  @NonNull
  public final AppCompatImageView imgCancel;

  @NonNull
  public final AppCompatImageView imgDocumentThumb;

  @NonNull
  public final AppCompatImageView imgToolbarLeft;

  @NonNull
  public final LottieAnimationView loaderAnimationView;

  @NonNull
  public final MaterialTextView textDocumentName;

  @NonNull
  public final MaterialButton textMove;

  @NonNull
  public final MaterialTextView textToolbarTitle;

  @NonNull
  public final MaterialToolbar toolbarCopyMove;

  /**
   * Bindable exposes this field as a named property of the binding. It is null until something
   * assigns it, and subclasses reach it directly because it is protected.
   */
  @Bindable
  protected CopyMoveViewModel mViewModel;

  /**
   * Only stores the views, in parameter order that follows field names; _localFieldCount goes to
   * ViewDataBinding unchanged.
   */
  protected FragmentCopyMoveBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appbarCopyMove, MaterialCardView cardDetailsBottom, ConstraintLayout clBottom,
      ConstraintLayout clTitle, FloatingActionButton fabFolderCreate,
      FragmentContainerView fcFiles, AppCompatImageView imgCancel,
      AppCompatImageView imgDocumentThumb, AppCompatImageView imgToolbarLeft,
      LottieAnimationView loaderAnimationView, MaterialTextView textDocumentName,
      MaterialButton textMove, MaterialTextView textToolbarTitle, MaterialToolbar toolbarCopyMove) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbarCopyMove = appbarCopyMove;
    this.cardDetailsBottom = cardDetailsBottom;
    this.clBottom = clBottom;
    this.clTitle = clTitle;
    this.fabFolderCreate = fabFolderCreate;
    this.fcFiles = fcFiles;
    this.imgCancel = imgCancel;
    this.imgDocumentThumb = imgDocumentThumb;
    this.imgToolbarLeft = imgToolbarLeft;
    this.loaderAnimationView = loaderAnimationView;
    this.textDocumentName = textDocumentName;
    this.textMove = textMove;
    this.textToolbarTitle = textToolbarTitle;
    this.toolbarCopyMove = toolbarCopyMove;
  }

  /**
   * Accepts null, as its annotation states. How the model is stored and whether a rebind is
   * requested are left to the subclass.
   */
  public abstract void setViewModel(@Nullable CopyMoveViewModel viewModel);

  @Nullable
  public CopyMoveViewModel getViewModel() {
    // Returns the field as it is, so null means no model has been assigned or null was set.
    return mViewModel;
  }

  @NonNull
  public static FragmentCopyMoveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies the layout params, and with attachToRoot true the tree is also added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCopyMoveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCopyMoveBinding>inflateInternal(inflater, R.layout.fragment_copy_move, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCopyMoveBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root view has no layout params until it is added to a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCopyMoveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentCopyMoveBinding>inflateInternal(inflater, R.layout.fragment_copy_move, null, false, component);
  }

  /**
   * Meant for a view already inflated from fragment_copy_move, because the lookup uses that layout
   * id.
   */
  public static FragmentCopyMoveBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCopyMoveBinding bind(@NonNull View view, @Nullable Object component) {
    // If the binding found for the view is of another type, this cast throws ClassCastException.
    return (FragmentCopyMoveBinding)bind(component, view, R.layout.fragment_copy_move);
  }
}
