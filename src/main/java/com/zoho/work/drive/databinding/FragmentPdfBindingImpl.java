/*
 * Concrete binding for the fragment_pdf layout. The root ConstraintLayout in slot 0 includes the
 * loader and progress layouts, whose bindings fill slots 1 and 2, and five views with ids fill
 * slots 3 to 7 of an 8-slot array. The two nested bindings are watched as local fields 0 and 1, so
 * a change in either sets its own dirty bit, while invalidateAll sets bit 0x4. A binding pass
 * clears all bits and runs both nested bindings, and setVariable stores nothing.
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
import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.material.textview.MaterialTextView;
import com.zoho.work.drive.R;

public class FragmentPdfBindingImpl extends FragmentPdfBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(8);
    // Both includes hang directly off the root in slot 0, with their bindings placed in slots 1
    // and 2 in the listed order.
    sIncludes.setIncludes(0, 
        new String[] {"simple_loader_layout", "layout_downloading_progress"},
        new int[] {1, 2},
        new int[] {R.layout.simple_loader_layout,
            R.layout.layout_downloading_progress});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.pdfView, 3);
    sViewsWithIds.put(R.id.rl_no_files, 4);
    sViewsWithIds.put(R.id.lottie_no_preview_view, 5);
    sViewsWithIds.put(R.id.text_no_preview, 6);
    sViewsWithIds.put(R.id.text_password, 7);
  }

  @NonNull
  private final ConstraintLayout mboundView0;

  public FragmentPdfBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private FragmentPdfBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // localFieldCount 2 counts the two nested bindings, which onFieldChange handles as local
    // fields 0 and 1.
    super(bindingComponent, root, 2
        , (LottieAnimationView) bindings[5]
        , (PDFView) bindings[3]
        , (RelativeLayout) bindings[4]
        , (MaterialTextView) bindings[6]
        , (MaterialTextView) bindings[7]
        , (SimpleLoaderLayoutBinding) bindings[1]
        , (LayoutDownloadingProgressBinding) bindings[2]
        );
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Registers both included bindings as children of this one, matching the forwarding done in
    // invalidateAll, hasPendingBindings and setLifecycleOwner.
    setContainedBinding(this.viewLottieLoader);
    setContainedBinding(this.viewProgress);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 is the full-refresh bit, and it replaces, rather than adds to, any earlier bits.
        mDirtyFlags = 0x4L;
    }
    viewLottieLoader.invalidateAll();
    viewProgress.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Pending work in either included binding counts, so the result can be true while this
    // binding's own flags are 0.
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
    // Returns true for every id and stores nothing.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewLottieLoader((SimpleLoaderLayoutBinding) object, fieldId);
      case 1 :
        return onChangeViewProgress((LayoutDownloadingProgressBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewLottieLoader(SimpleLoaderLayoutBinding ViewLottieLoader, int fieldId) {
    // Only field id 0 marks this binding dirty. For example, a change with id 0 in the progress
    // binding sets 0x2, and hasPendingBindings stays true until the next pass.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewProgress(LayoutDownloadingProgressBinding ViewProgress, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    viewLottieLoader.setLifecycleOwner(lifecycleOwner);
    viewProgress.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Bits are cleared first, so a change raised during the nested passes is kept for the next
      // pass.
      mDirtyFlags = 0;
    }
    executeBindingsOn(viewLottieLoader);
    executeBindingsOn(viewProgress);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewLottieLoader
      flag 1 (0x2L): viewProgress
      flag 2 (0x4L): null
  flag mapping end*/
}
