/*
 * Binds activity_share. mapBindings fills a four-slot array from the tree, with the custom_toolbar
 * include in slot 2 and the chips view and text field in slots 1 and 3, and the constructor hands
 * them to ActivityShareBinding. executeBindings does nothing of its own, so the single dirty bit
 * only drives the nested toolbar binding. Lifecycle owner, invalidation and pending checks are
 * forwarded to that binding, and both variables are simply stored.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;

/**
 * Concrete binding for activity_share: finds its views by id and keeps the variables it is given.
 */
public class ActivityShareBindingImpl extends ActivityShareBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(4);
    sIncludes.setIncludes(0,
        new String[] {"custom_toolbar"},
        new int[] {2},
        new int[] {R.layout.custom_toolbar});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.activity_share_chips_view, 1);
    sViewsWithIds.put(R.id.autoComplete, 3);
  }

  /**
   * Every bit is set at creation, so the binding reports pending work until executeBindings first
   * runs.
   */
  private long mDirtyFlags = -1L;

  public ActivityShareBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ActivityShareBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // No observed fields; the casts follow the slot numbers in the static tables.
    super(bindingComponent, root, 0
        , (com.zoho.contactchips.ChipsView) bindings[1]
        , (com.zoho.work.drive.databinding.CustomToolbarBinding) bindings[2]
        , (android.widget.EditText) bindings[3]);
    // Nests the toolbar binding so it is rebound together with this one.
    setContainedBinding(this.activityShareToolbar);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    activityShareToolbar.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // True while this binding or the toolbar binding still has a pass to run.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (activityShareToolbar.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Two variable ids are accepted; any other id returns false.
    if (com.zoho.work.drive.BR.clickListener == variableId) {
      setClickListener((android.view.View.OnClickListener) variable);
      return true;
    }
    if (com.zoho.work.drive.BR.viewModel == variableId) {
      // The cast to Object accepts any value, so setting the view model never fails here.
      setViewModel((java.lang.Object) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setClickListener(@Nullable android.view.View.OnClickListener clickListener) {
    // Stored only, with no dirty bit and no rebind.
    this.mClickListener = clickListener;
  }

  @Override
  public void setViewModel(@Nullable java.lang.Object viewModel) {
    // Likewise stored only; nothing in executeBindings reads it.
    this.mViewModel = viewModel;
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Gives the toolbar binding the same lifecycle owner as this binding.
    activityShareToolbar.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed, so no field change can mark the binding dirty.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Cleared before the toolbar pass, so an invalidation that arrives during it is kept.
      mDirtyFlags = 0;
    }
    executeBindingsOn(activityShareToolbar);
  }
}
