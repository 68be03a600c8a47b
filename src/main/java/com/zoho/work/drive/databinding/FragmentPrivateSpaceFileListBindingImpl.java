/*
 * Concrete binding for the private-space file list. The root CoordinatorLayout is slot 0, a
 * LinearLayout in slot 2 includes folder navigation (slot 5), a RelativeLayout in slot 3 includes
 * the simple loader (slot 6), and views with ids fill slots 7 to 19 of a 20-slot array. The click
 * listener is the one variable, and the loader binding is the one watched local field. Each change
 * sets a bit in mDirtyFlags. executeBindings reads and clears those bits, reattaches the listener
 * when its bit or the full-refresh bit is set, then runs both nested bindings.
 */
package com.zoho.work.drive.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zoho.work.drive.R;
import com.zoho.work.drive.view.HeaderTextView;
import com.zoho.work.drive.widgets.customswiperefresh.LottiePullToRefreshLayout;

public class FragmentPrivateSpaceFileListBindingImpl extends FragmentPrivateSpaceFileListBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // 20 must match the slot count given to mapBindings, and the highest slot used is 19.
    sIncludes = new ViewDataBinding.IncludedLayouts(20);
    sIncludes.setIncludes(2, 
        new String[] {"folder_navigation_main"},
        new int[] {5},
        new int[] {R.layout.folder_navigation_main});
    sIncludes.setIncludes(3, 
        new String[] {"simple_loader_layout"},
        new int[] {6},
        new int[] {R.layout.simple_loader_layout});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbar, 7);
    sViewsWithIds.put(R.id.toolbar_selection_count, 8);
    sViewsWithIds.put(R.id.private_list_main_layout_file_container, 9);
    sViewsWithIds.put(R.id.private_list_no_file_swipelayout, 10);
    sViewsWithIds.put(R.id.private_list_lottie_no_files_view, 11);
    sViewsWithIds.put(R.id.empty_view, 12);
    sViewsWithIds.put(R.id.empty_txt, 13);
    sViewsWithIds.put(R.id.private_list_lottie_pull_to_refresh_view, 14);
    sViewsWithIds.put(R.id.private_list_main_swipelayout, 15);
    sViewsWithIds.put(R.id.private_list_recycler_view, 16);
    sViewsWithIds.put(R.id.bottom_sheet, 17);
    sViewsWithIds.put(R.id.fragment_loader_layout, 18);
    sViewsWithIds.put(R.id.item_custom_loader_animation_view, 19);
  }

  @NonNull
  private final LinearLayout mboundView2;
  @NonNull
  private final FolderNavigationMainBinding mboundView21;
  @NonNull
  private final RelativeLayout mboundView3;

  public FragmentPrivateSpaceFileListBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
  }
  private FragmentPrivateSpaceFileListBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots 0, 1 and 4 (the root, the toolbar title and the floating button) have no entry in
    // sViewsWithIds but are still mapped, and slots 1 and 4 are the views that receive the click
    // listener.
    super(bindingComponent, root, 1
        , (LinearLayout) bindings[17]
        , (HeaderTextView) bindings[13]
        , (LottieAnimationView) bindings[12]
        , (FloatingActionButton) bindings[4]
        , (RelativeLayout) bindings[18]
        , (LottieAnimationView) bindings[19]
        , (CoordinatorLayout) bindings[0]
        , (RelativeLayout) bindings[11]
        , (LottieAnimationView) bindings[14]
        , (FrameLayout) bindings[9]
        , (LottiePullToRefreshLayout) bindings[15]
        , (LottiePullToRefreshLayout) bindings[10]
        , (RecyclerView) bindings[16]
        , (TextView) bindings[1]
        , (SimpleLoaderLayoutBinding) bindings[6]
        , (Toolbar) bindings[7]
        , (TextView) bindings[8]
        );
    this.floatActionButton.setTag(null);
    this.mainListLayout.setTag(null);
    this.mboundView2 = (LinearLayout) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView21 = (FolderNavigationMainBinding) bindings[5];
    setContainedBinding(this.mboundView21);
    this.mboundView3 = (RelativeLayout) bindings[3];
    this.mboundView3.setTag(null);
    this.privateListToolbarTitle.setTag(null);
    setContainedBinding(this.simpleLoaderAnimationView);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 marks a full refresh and replaces any earlier bits, so the first pass after
        // construction applies the listener even though none has been set yet.
        mDirtyFlags = 0x4L;
    }
    mboundView21.invalidateAll();
    simpleLoaderAnimationView.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    if (mboundView21.hasPendingBindings()) {
        return true;
    }
    if (simpleLoaderAnimationView.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only variable id 3, the click listener, is accepted; other ids return false.
    if (3 == variableId) {
      setClickListener((View.OnClickListener) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setClickListener(@Nullable View.OnClickListener ClickListener) {
    this.mClickListener = ClickListener;
    // Sets bit 0x2, reports property 3 as changed to listeners of this binding, then schedules a
    // pass that applies the new listener.
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeSimpleLoaderAnimationView((SimpleLoaderLayoutBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeSimpleLoaderAnimationView(
      SimpleLoaderLayoutBinding SimpleLoaderAnimationView, int fieldId) {
    // Only field id 0 from the loader binding counts. It sets 0x1, which makes hasPendingBindings
    // true, and executeBindings then runs the nested loader pass without touching the listener.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    mboundView21.setLifecycleOwner(lifecycleOwner);
    simpleLoaderAnimationView.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected void executeBindings() {
    // The flags are copied and cleared under the lock, so changes made during this pass are kept
    // for the next one.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    View.OnClickListener clickListener = mClickListener;
    // Mask 0x6 covers the listener bit and the full-refresh bit. After setClickListener the flags
    // are 0x2 and both views get the listener. After a loader change alone they are 0x1, and since
    // 0x1 & 0x6 is 0 the listeners are left as they are.
    if ((dirtyFlags & 0x6L) != 0) {
      this.floatActionButton.setOnClickListener(clickListener);
      this.privateListToolbarTitle.setOnClickListener(clickListener);
    }
    executeBindingsOn(mboundView21);
    executeBindingsOn(simpleLoaderAnimationView);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): simpleLoaderAnimationView
      flag 1 (0x2L): clickListener
      flag 2 (0x4L): null
  flag mapping end*/
}
