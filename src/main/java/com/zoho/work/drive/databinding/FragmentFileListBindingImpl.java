/*
 * Concrete binding for the file-list layout that finds its eight views by id once and keeps the
 * click listener variable. It has no included layouts and watches no observable fields, so its
 * dirty mask holds only the full-invalidation bit 0x2. A binding run only clears that mask;
 * setting the listener stores it without marking anything dirty.
 */
package com.zoho.work.drive.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.zoho.work.drive.R;
import com.zoho.work.drive.widgets.customswiperefresh.LottiePullToRefreshLayout;

public class FragmentFileListBindingImpl extends FragmentFileListBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // The layout has no includes, so mapBindings gets no include table.
    sIncludes = null;
    // Slot 0 is the root and slots 1 to 8 are the views found by id; for example
    // fragment_file_list_rv goes to slot 6 and becomes fragmentFileListRv.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.fragment_no_file_swipe_refresh, 1);
    sViewsWithIds.put(R.id.fragment_file_list_no_files_layout, 2);
    sViewsWithIds.put(R.id.empty_view, 3);
    sViewsWithIds.put(R.id.fragment_file_list_no_files_empty_txt, 4);
    sViewsWithIds.put(R.id.fragment_file_list_swipe_refresh, 5);
    sViewsWithIds.put(R.id.fragment_file_list_rv, 6);
    sViewsWithIds.put(R.id.fragment_file_list_loader_layout, 7);
    sViewsWithIds.put(R.id.item_custom_loader_animation_view, 8);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
  /**
   * All bits are set until the constructor's invalidateAll replaces the mask with 0x2.
   */
  private long mDirtyFlags = -1L;

  public FragmentFileListBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Nine slots: the root plus the eight id-tagged views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private FragmentFileListBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Local field count 0, since no observable child fields are watched.
    super(bindingComponent, root, 0
        , (com.airbnb.lottie.LottieAnimationView) bindings[3]
        , (android.widget.RelativeLayout) bindings[7]
        , (android.widget.TextView) bindings[4]
        , (android.widget.RelativeLayout) bindings[2]
        , (androidx.recyclerview.widget.RecyclerView) bindings[6]
        , (com.zoho.work.drive.widgets.customswiperefresh.LottiePullToRefreshLayout) bindings[5]
        , (com.zoho.work.drive.widgets.customswiperefresh.LottiePullToRefreshLayout) bindings[1]
        , (com.airbnb.lottie.LottieAnimationView) bindings[8]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // The root tag is cleared before setRootTag stores this binding on the root view.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is the only flag this binding uses; it makes hasPendingBindings return true until
        // the next run.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 3 is the binding id of the clickListener variable
    if (3 == variableId) {
      // The cast fails with a ClassCastException if the value for this id is not an
      // OnClickListener; null is accepted.
      setClickListener((android.view.View.OnClickListener) variable);
    }
    else {
      // Any other id is reported as not handled.
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
    // Only stores the listener; no dirty bit is set and no rebind is requested.
    this.mClickListener = ClickListener;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No cases exist because no observable fields are registered, so this always returns false.
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Clearing the mask is all a run does here, so hasPendingBindings reports false afterwards.
      mDirtyFlags = 0;
    }
  }
}
