/*
 * Builds the rename screen binding by mapping the three id-marked views out of the inflated tree
 * into slots 1 to 3, then passing them to the parent in that order. It keeps one dirty-flag word.
 * Construction sets that flag and requests a rebind, and executeBindings only resets it to 0
 * because no view reads a variable. setVariable accepts only BR.viewModel and hands it to
 * setViewModel, which stores it without requesting a rebind.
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
 * Concrete binding for fragment_rename: finds its views by id and keeps the variables it is given.
 */
public class FragmentRenameBindingImpl extends FragmentRenameBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // These slot numbers must match the bindings indices that the private constructor casts, in
    // the same order.
    sViewsWithIds.put(R.id.fragment_rename_et, 1);
    sViewsWithIds.put(R.id.fragment_rename_rv, 2);
    sViewsWithIds.put(R.id.fragment_rename_toolbar, 3);
  }

  private long mDirtyFlags = -1L;

  public FragmentRenameBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Four slots for three views; slot 0 is left unread.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private FragmentRenameBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.appcompat.widget.AppCompatEditText) bindings[1]
        , (androidx.recyclerview.widget.RecyclerView) bindings[2]
        , (androidx.appcompat.widget.Toolbar) bindings[3]);
    setRootTag(root);
    // Runs after setRootTag, so the root view is already tagged with this binding. From here
    // hasPendingBindings returns true until executeBindings runs.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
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
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (com.zoho.work.drive.BR.viewModel == variableId) {
      setViewModel((java.lang.Object) variable);
      return true;
    }
    // Any other variable id returns false, which tells the caller this layout has no such
    // variable; nothing is stored.
    return false;
  }

  @Override
  public void setViewModel(@Nullable java.lang.Object viewModel) {
    this.mViewModel = viewModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
