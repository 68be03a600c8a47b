/*
 * Concrete binding for fragment_list_team_folder_main, which holds an included main_toolbar_layout
 * as a nested binding. Construction maps the views and the include into one array, passes them to
 * the parent class, and registers the nested binding as contained. After that, invalidateAll,
 * hasPendingBindings, setLifecycleOwner and executeBindings each act on this binding and then
 * forward to the toolbar binding. The outer binding takes no variables and tracks no fields, so
 * its own work is limited to the dirty flag, and any actual view updates happen inside the toolbar
 * binding.
 */
package com.zoho.work.drive.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.zoho.work.drive.R;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager2.widget.ViewPager2;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

/**
 * Concrete binding for fragment_list_team_folder_main: finds its views by id and keeps the variables it is given.
 */
public class FragmentListTeamFolderMainBindingImpl extends FragmentListTeamFolderMainBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // The include table has 9 entries, matching the bindings array size. The main_toolbar_layout
    // include inside view index 0 is built as a nested binding and placed in slot 4.
    sIncludes = new ViewDataBinding.IncludedLayouts(9);
    sIncludes.setIncludes(0,
        new String[] {"main_toolbar_layout"},
        new int[] {4},
        new int[] {R.layout.main_toolbar_layout});
    // Slot 4 is missing from this table because the include fills it. Views 1 to 3 and 5 to 8 are
    // found by id.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.fragment_list_team_folder_main_fab, 1);
    sViewsWithIds.put(R.id.fragment_list_team_folder_main_loader_layout, 2);
    sViewsWithIds.put(R.id.fragment_list_team_folder_main_tab, 3);
    sViewsWithIds.put(R.id.item_custom_loader_animation_view, 5);
    sViewsWithIds.put(R.id.parent_layout, 6);
    sViewsWithIds.put(R.id.toolbar, 7);
    sViewsWithIds.put(R.id.viewpager, 8);
  }

  /**
   * Starts with every bit set. invalidateAll sets it to 0x1 and executeBindings resets it to 0.
   */
  private long mDirtyFlags = -1L;

  public FragmentListTeamFolderMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Size 9 covers slot 0, the seven id-mapped views and the included toolbar in slot 4.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private FragmentListTeamFolderMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 4 is cast to MainToolbarLayoutBinding rather than a view. For example, a change to the
    // include table's slot number would have to be mirrored here.
    super(bindingComponent, root, 0
        , (FloatingActionButton) bindings[1]
        , (RelativeLayout) bindings[2]
        , (TabLayout) bindings[3]
        , (MainToolbarLayoutBinding) bindings[4]
        , (LottieAnimationView) bindings[5]
        , (CoordinatorLayout) bindings[6]
        , (Toolbar) bindings[7]
        , (ViewPager2) bindings[8]);
    // Registers the toolbar binding as a child of this one, so the base class can treat it as part
    // of this binding.
    setContainedBinding(this.fragmentTeamFolderToolbarMain);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    // Invalidates the nested toolbar as well, so one call marks both bindings dirty.
    fragmentTeamFolderToolbarMain.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // A pending toolbar binding keeps this method returning true even when this binding's own flag
    // is 0.
    if (fragmentTeamFolderToolbarMain.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Passes the lifecycle owner on so LiveData observed by the toolbar binding follows the same
    // owner.
    fragmentTeamFolderToolbarMain.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Resets this binding's flag first, then runs the toolbar's pending bindings in the same
      // pass.
      mDirtyFlags = 0;
    }
    executeBindingsOn(fragmentTeamFolderToolbarMain);
  }
}
