/*
 * Concrete binding for the EPUB reader layout: it finds the layout's views by id once, wires the
 * two included layouts in as child bindings, and tracks pending work in a bit mask. Bit 0x1 marks
 * a change reported by the loader child, 0x2 one from the progress child, and 0x4 a full
 * invalidation. Invalidation, pending checks, the lifecycle owner and binding runs are all passed
 * on to both children, so the include tree stays in step. Every read and write of the mask happens
 * under the instance lock.
 */
package com.zoho.work.drive.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.textview.MaterialTextView;
import com.zoho.work.drive.R;
import com.zoho.work.drive.module.viewer.preview.epub.EPubReaderView;

public class FragmentEpubReaderBindingImpl extends FragmentEpubReaderBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Twelve slots: index 0 is the root, 1 and 2 are the two included layouts placed directly
    // under it, and 3 to 11 are the views found by id.
    sIncludes = new ViewDataBinding.IncludedLayouts(12);
    sIncludes.setIncludes(0, 
        new String[] {"simple_loader_layout", "layout_downloading_progress"},
        new int[] {1, 2},
        new int[] {R.layout.simple_loader_layout,
            R.layout.layout_downloading_progress});
    // Maps each view id to its slot in the array that mapBindings fills; for example
    // epub_reader_view lands in slot 3, and the constructor passes bindings[3] as epubReaderView.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.epub_reader_view, 3);
    sViewsWithIds.put(R.id.epub_snapshot, 4);
    sViewsWithIds.put(R.id.rl_no_files, 5);
    sViewsWithIds.put(R.id.lottie_no_preview_view, 6);
    sViewsWithIds.put(R.id.text_no_preview, 7);
    sViewsWithIds.put(R.id.cl_controls, 8);
    sViewsWithIds.put(R.id.img_previous_page, 9);
    sViewsWithIds.put(R.id.text_page_number, 10);
    sViewsWithIds.put(R.id.img_next_page, 11);
  }

  /**
   * Starts with every bit set so the binding counts as pending; the constructor soon replaces this
   * with 0x4 through invalidateAll.
   */
  private long mDirtyFlags = -1L;
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  public FragmentEpubReaderBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings walks the root hierarchy once and returns the 12-slot array that the private
    // constructor unpacks.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }

  private FragmentEpubReaderBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A local field count of 2 reserves ids 0 and 1 for the two included bindings, matching the
    // cases handled in onFieldChange.
    super(bindingComponent, root, 2
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
        , (com.zoho.work.drive.module.viewer.preview.epub.EPubReaderView) bindings[3]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
        , (com.airbnb.lottie.LottieAnimationView) bindings[6]
        , (android.widget.RelativeLayout) bindings[5]
        , (com.google.android.material.textview.MaterialTextView) bindings[7]
        , (com.google.android.material.textview.MaterialTextView) bindings[10]
        , (com.zoho.work.drive.databinding.SimpleLoaderLayoutBinding) bindings[1]
        , (com.zoho.work.drive.databinding.LayoutDownloadingProgressBinding) bindings[2]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // The root's tag is cleared before setRootTag stores this binding on the root view, so a later
    // bind on that view can find it.
    this.mboundView0.setTag(null);
    // Registers each include as a child of this binding, so rebind requests from the child go
    // through this one.
    setContainedBinding(this.viewLottieLoader);
    setContainedBinding(this.viewProgress);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 lies outside the two child bits, so a full invalidation makes the mask non-zero
        // without looking like a child change.
        mDirtyFlags = 0x4L;
    }
    viewLottieLoader.invalidateAll();
    viewProgress.invalidateAll();
    // Schedules executeBindings to run later instead of running it now.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // The binding's own mask is checked first; the children are asked only when it is zero.
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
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
    // No variables are handled here; nothing is stored and true is returned for any id.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    // Both children get the same owner as this binding, so observers inside the includes follow
    // the same lifecycle.
    super.setLifecycleOwner(lifecycleOwner);
    viewLottieLoader.setLifecycleOwner(lifecycleOwner);
    viewProgress.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId selects which included binding raised the change; any other id returns false
    // and requests no rebind.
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
      // Only fieldId 0 sets the loader bit 0x1; returning true asks for a rebind, while other
      // field ids are ignored.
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
      case 0: {
        synchronized(this) {
                // Same rule for the progress child, which uses bit 0x2.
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
      // The mask is cleared before the children run, so a change raised during their run sets a
      // fresh bit instead of being lost.
      mDirtyFlags = 0;
    }
    // Runs each include's pending bindings, the loader first and then the progress layout.
    executeBindingsOn(viewLottieLoader);
    executeBindingsOn(viewProgress);
  }
}
