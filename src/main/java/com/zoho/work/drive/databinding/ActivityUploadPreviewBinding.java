/*
 * Declares the fourteen id-bearing views of activity_upload_preview as public final fields, along
 * with the click listener and UploadPreviewViewModel variables. A concrete subclass supplies the
 * two setters and passes the mapped views to the protected constructor, which stores them in
 * parameter order. The static inflate and bind methods hand R.layout.activity_upload_preview to
 * ViewDataBinding. Overloads without a component use DataBindingUtil's default component, and the
 * deprecated ones take the component as an Object.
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
 * Binding for R.layout.activity_upload_preview (in the form the data-binding compiler writes).
 */
public abstract class ActivityUploadPreviewBinding extends ViewDataBinding {
  /**
   * Each view field is assigned once by the constructor and is marked NonNull, so the subclass has
   * to pass a view for every one.
   */
  @NonNull
  public final android.widget.TextView activityUploadCreatedByTv;

  @NonNull
  public final android.widget.ProgressBar activityUploadListLoadProgress;

  @NonNull
  public final com.google.android.material.card.MaterialCardView activityUploadPreviewChooseDifferentFolderCv;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView activityUploadPreviewFolderIc;

  @NonNull
  public final android.widget.TextView activityUploadPreviewNoFilesSelectedTv;

  @NonNull
  public final com.google.android.material.textview.MaterialTextView activityUploadPreviewRenameAllTv;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView activityUploadPreviewRv;

  @NonNull
  public final android.widget.TextView activityUploadPreviewSelectedFileTitleTv;

  @NonNull
  public final androidx.cardview.widget.CardView activityUploadPreviewSelectedFolderCard;

  @NonNull
  public final com.facebook.shimmer.ShimmerFrameLayout activityUploadPreviewSimmerView;

  @NonNull
  public final androidx.appcompat.widget.Toolbar activityUploadPreviewToolbar;

  @NonNull
  public final android.widget.TextView activityUploadPreviewUploadToTv;

  @NonNull
  public final android.widget.TextView activityUploadPreviewUploadedByTv;

  /**
   * A FragmentContainerView; fragments go into it by its id through the fragment manager, not
   * through this binding.
   */
  @NonNull
  public final androidx.fragment.app.FragmentContainerView fragmentContainer;

  /**
   * Protected so the subclass setter can write it; getClickListener only reads it.
   */
  @Bindable
  protected android.view.View.OnClickListener mClickListener;

  /**
   * Typed as UploadPreviewViewModel rather than Object, so setViewModel rejects other types at
   * compile time.
   */
  @Bindable
  protected com.zoho.work.drive.module.upload.uploadpreview.UploadPreviewViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable fields the subclass registers; the view arguments
   * arrive in the same order as the fields they fill.
   */
  protected ActivityUploadPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView activityUploadCreatedByTv,
      android.widget.ProgressBar activityUploadListLoadProgress,
      com.google.android.material.card.MaterialCardView activityUploadPreviewChooseDifferentFolderCv,
      androidx.appcompat.widget.AppCompatImageView activityUploadPreviewFolderIc,
      android.widget.TextView activityUploadPreviewNoFilesSelectedTv,
      com.google.android.material.textview.MaterialTextView activityUploadPreviewRenameAllTv,
      androidx.recyclerview.widget.RecyclerView activityUploadPreviewRv,
      android.widget.TextView activityUploadPreviewSelectedFileTitleTv,
      androidx.cardview.widget.CardView activityUploadPreviewSelectedFolderCard,
      com.facebook.shimmer.ShimmerFrameLayout activityUploadPreviewSimmerView,
      androidx.appcompat.widget.Toolbar activityUploadPreviewToolbar,
      android.widget.TextView activityUploadPreviewUploadToTv,
      android.widget.TextView activityUploadPreviewUploadedByTv,
      androidx.fragment.app.FragmentContainerView fragmentContainer) {
    // ViewDataBinding sets up the root view and the tracking of local fields from
    // _localFieldCount.
    super(_bindingComponent, _root, _localFieldCount);
    this.activityUploadCreatedByTv = activityUploadCreatedByTv;
    this.activityUploadListLoadProgress = activityUploadListLoadProgress;
    this.activityUploadPreviewChooseDifferentFolderCv = activityUploadPreviewChooseDifferentFolderCv;
    this.activityUploadPreviewFolderIc = activityUploadPreviewFolderIc;
    this.activityUploadPreviewNoFilesSelectedTv = activityUploadPreviewNoFilesSelectedTv;
    this.activityUploadPreviewRenameAllTv = activityUploadPreviewRenameAllTv;
    this.activityUploadPreviewRv = activityUploadPreviewRv;
    this.activityUploadPreviewSelectedFileTitleTv = activityUploadPreviewSelectedFileTitleTv;
    this.activityUploadPreviewSelectedFolderCard = activityUploadPreviewSelectedFolderCard;
    this.activityUploadPreviewSimmerView = activityUploadPreviewSimmerView;
    this.activityUploadPreviewToolbar = activityUploadPreviewToolbar;
    this.activityUploadPreviewUploadToTv = activityUploadPreviewUploadToTv;
    this.activityUploadPreviewUploadedByTv = activityUploadPreviewUploadedByTv;
    this.fragmentContainer = fragmentContainer;
  }

  /**
   * Abstract, so the subclass decides whether setting a listener schedules a rebind.
   */
  public abstract void setClickListener(@Nullable android.view.View.OnClickListener clickListener);

  @Nullable
  public android.view.View.OnClickListener getClickListener() {
    // May be null until a listener is set.
    return mClickListener;
  }

  /**
   * Abstract, like setClickListener; the concrete subclass stores the value.
   */
  public abstract void setViewModel(@Nullable com.zoho.work.drive.module.upload.uploadpreview.UploadPreviewViewModel viewModel);

  @Nullable
  public com.zoho.work.drive.module.upload.uploadpreview.UploadPreviewViewModel getViewModel() {
    // May be null until a view model is set.
    return mViewModel;
  }

  @NonNull
  public static ActivityUploadPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates under root, attaching only when attachToRoot is true; when not attaching, root only
    // supplies layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUploadPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // ViewDataBinding inflates the layout and binds the resulting tree with the given component.
    return ViewDataBinding.<ActivityUploadPreviewBinding>inflateInternal(inflater, R.layout.activity_upload_preview, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityUploadPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout params of the XML root are not applied.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUploadPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with a null parent and without attaching, using the given component.
    return ViewDataBinding.<ActivityUploadPreviewBinding>inflateInternal(inflater, R.layout.activity_upload_preview, null, false, component);
  }

  public static ActivityUploadPreviewBinding bind(@NonNull View view) {
    // Binds a view already inflated from activity_upload_preview, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityUploadPreviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from activity_upload_preview.
    return (ActivityUploadPreviewBinding)bind(component, view, R.layout.activity_upload_preview);
  }
}
