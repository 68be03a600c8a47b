/*
 * Concrete binding for the executable-files layout that looks up its views by id once, registers
 * the loader and progress includes as child bindings, and tracks pending work in a bit mask. Bits
 * 0x1 and 0x2 record a change from the loader or progress child, and 0x4 records a full
 * invalidation. Invalidation, pending checks, the lifecycle owner and binding runs are passed on
 * to both children. The mask is only touched under the instance lock.
 */
package com.zoho.work.drive.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.textview.MaterialTextView;
import com.zoho.work.drive.R;

public class FragmentExecutableFilesBindingImpl extends FragmentExecutableFilesBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Seven slots: 0 is the root, 1 and 2 are the includes under it, and 3 to 6 are views found by
    // id.
    sIncludes = new ViewDataBinding.IncludedLayouts(7);
    sIncludes.setIncludes(0, 
        new String[] {"simple_loader_layout", "layout_downloading_progress"},
        new int[] {1, 2},
        new int[] {R.layout.simple_loader_layout,
            R.layout.layout_downloading_progress});
    // Maps view ids to array slots; for example text_install goes to slot 6, which the constructor
    // passes as textInstall.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.rl_no_files, 3);
    sViewsWithIds.put(R.id.lottie_no_preview_view, 4);
    sViewsWithIds.put(R.id.text_no_preview, 5);
    sViewsWithIds.put(R.id.text_install, 6);
  }

  /**
   * Every bit set until the constructor's invalidateAll replaces the mask with 0x4.
   */
  private long mDirtyFlags = -1L;
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  public FragmentExecutableFilesBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings scans the root hierarchy once and returns the 7-slot array the private
    // constructor unpacks.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private FragmentExecutableFilesBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A local field count of 2 gives the includes ids 0 and 1, matching onFieldChange; the casts
    // here must follow the superclass parameter order, not slot order.
    super(bindingComponent, root, 2
        , (com.airbnb.lottie.LottieAnimationView) bindings[4]
        , (android.widget.RelativeLayout) bindings[3]
        , (com.google.android.material.textview.MaterialTextView) bindings[6]
        , (com.google.android.material.textview.MaterialTextView) bindings[5]
        , (com.zoho.work.drive.databinding.SimpleLoaderLayoutBinding) bindings[1]
        , (com.zoho.work.drive.databinding.LayoutDownloadingProgressBinding) bindings[2]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // The root tag is cleared before setRootTag stores this binding on the root view.
    this.mboundView0.setTag(null);
    setContainedBinding(this.viewLottieLoader);
    // Both includes become child bindings, so their rebind requests go through this one.
    setContainedBinding(this.viewProgress);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 is outside the child bits, so a full invalidation makes the mask non-zero without
        // counting as a child change.
        mDirtyFlags = 0x4L;
    }
    viewLottieLoader.invalidateAll();
    viewProgress.invalidateAll();
    // Schedules a later call to executeBindings.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // The children are asked only after this binding's own mask is found to be zero.
    if (viewLottieLoader.hasPendingBindings()) {
        return true;
    }
    if (viewProgress.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // No variables are handled; nothing is stored and every id returns true.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    // Both includes share this binding's lifecycle owner.
    super.setLifecycleOwner(lifecycleOwner);
    viewLottieLoader.setLifecycleOwner(lifecycleOwner);
    viewProgress.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Id 0 is the loader include and 1 is the progress include; other ids return false.
    switch (localFieldId) {
      case 0 :
        return onChangeViewLottieLoader((com.zoho.work.drive.databinding.SimpleLoaderLayoutBinding) object, fieldId);
      case 1 :
        return onChangeViewProgress((com.zoho.work.drive.databinding.LayoutDownloadingProgressBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewLottieLoader(SimpleLoaderLayoutBinding ViewLottieLoader, int fieldId) {
    switch (fieldId) {
      // Only fieldId 0 marks the loader bit 0x1 and asks for a rebind.
      case 0: {
        synchronized(this) {
                mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onChangeViewProgress(LayoutDownloadingProgressBinding ViewProgress, int fieldId) {
    switch (fieldId) {
      // Only fieldId 0 marks the progress bit 0x2 and asks for a rebind.
      case 0: {
        synchronized(this) {
                mDirtyFlags |= 0x2L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Cleared before the children run, so a change raised during their run is kept.
      mDirtyFlags = 0;
    }
    executeBindingsOn(viewLottieLoader);
    executeBindingsOn(viewProgress);
  }
}
