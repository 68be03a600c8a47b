/*
 * Declares the view handles for the label list screen and the ways to obtain them. The static
 * inflate overloads inflate R.layout.fragment_label_list, while bind attaches to a view that is
 * already inflated. The shorter overloads fill in DataBindingUtil's default component and call the
 * deprecated forms that take a component explicitly. The constructor only stores the views that
 * its subclass resolves. A filename string is kept in mFilename behind a getter and an abstract
 * setter.
 */
package com.zoho.work.drive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zoho.work.drive.R;

public abstract class FragmentLabelListBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout dividerLayout;

  @NonNull
  public final IncludeEmptyLayoutBinding emptyLayout;

  @NonNull
  public final FloatingActionButton floatActionButton;

  @NonNull
  public final RecyclerView fragmentLabelListRv;

  @NonNull
  public final View headerDividerView;

  @NonNull
  public final FrameLayout headerLayout;

  /**
   * Lottie animation view inside manageLabelLoader, alongside progressLayout as a second loading
   * indicator.
   */
  @NonNull
  public final LottieAnimationView itemCustomLoaderAnimationView;

  @NonNull
  public final TextView labelCancelText;

  @NonNull
  public final AppCompatImageView labelIconCreate;

  @NonNull
  public final AppCompatImageView labelIconSearch;

  @NonNull
  public final LinearLayout labelListHeader;

  @NonNull
  public final AppCompatImageView labelsHeaderImageType;

  @NonNull
  public final TextView labelsHeaderText;

  @NonNull
  public final RelativeLayout manageLabelLoader;

  @NonNull
  public final Toolbar manageLabelToolbar;

  @NonNull
  public final ProgressBar progressLayout;

  @NonNull
  public final LinearLayout searchHeader;

  /**
   * Text input inside searchHeader, next to labelCancelText.
   */
  @NonNull
  public final AppCompatEditText searchview;

  @Bindable
  protected String mFilename;

  /**
   * Each view argument is stored as given. _localFieldCount goes to ViewDataBinding and sets how
   * many observed fields it tracks.
   */
  protected FragmentLabelListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout dividerLayout, IncludeEmptyLayoutBinding emptyLayout,
      FloatingActionButton floatActionButton, RecyclerView fragmentLabelListRv,
      View headerDividerView, FrameLayout headerLayout,
      LottieAnimationView itemCustomLoaderAnimationView, TextView labelCancelText,
      AppCompatImageView labelIconCreate, AppCompatImageView labelIconSearch,
      LinearLayout labelListHeader, AppCompatImageView labelsHeaderImageType,
      TextView labelsHeaderText, RelativeLayout manageLabelLoader, Toolbar manageLabelToolbar,
      ProgressBar progressLayout, LinearLayout searchHeader, AppCompatEditText searchview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dividerLayout = dividerLayout;
    this.emptyLayout = emptyLayout;
    this.floatActionButton = floatActionButton;
    this.fragmentLabelListRv = fragmentLabelListRv;
    this.headerDividerView = headerDividerView;
    this.headerLayout = headerLayout;
    this.itemCustomLoaderAnimationView = itemCustomLoaderAnimationView;
    this.labelCancelText = labelCancelText;
    this.labelIconCreate = labelIconCreate;
    this.labelIconSearch = labelIconSearch;
    this.labelListHeader = labelListHeader;
    this.labelsHeaderImageType = labelsHeaderImageType;
    this.labelsHeaderText = labelsHeaderText;
    this.manageLabelLoader = manageLabelLoader;
    this.manageLabelToolbar = manageLabelToolbar;
    this.progressLayout = progressLayout;
    this.searchHeader = searchHeader;
    this.searchview = searchview;
  }

  /**
   * Returns whatever the subclass's setter last stored, or null before any call.
   */
  public String getFilename() {
    return mFilename;
  }

  /**
   * Implemented by the subclass, which decides whether the value reaches any view.
   */
  public abstract void setFilename(@Nullable String filename);

  @NonNull
  public static FragmentLabelListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the inflated tree is added to root; with false, root only supplies
    // layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLabelListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout id and returns its binding, cast to this type.
    return ViewDataBinding.<FragmentLabelListBinding>inflateInternal(inflater, R.layout.fragment_label_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLabelListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, through the two-argument form.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLabelListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false leaves the returned root detached, ready to be added
    // by the caller.
    return ViewDataBinding.<FragmentLabelListBinding>inflateInternal(inflater, R.layout.fragment_label_list, null, false, component);
  }

  public static FragmentLabelListBinding bind(@NonNull View view) {
    // Works only on a view inflated from fragment_label_list, since the two-argument form casts
    // the result to this type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLabelListBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets ViewDataBinding pick the binding class for this view.
    return (FragmentLabelListBinding)bind(component, view, R.layout.fragment_label_list);
  }
}
