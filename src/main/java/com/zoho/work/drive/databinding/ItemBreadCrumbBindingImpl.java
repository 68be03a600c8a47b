/*
 * Binds an item_bread_crumb row: it finds the folder-name text and the arrow image, stores the
 * three variables it receives, and writes them out in executeBindings. setVariable routes each BR
 * id to its setter. Each setter stores the value, raises the one dirty bit and requests a rebind.
 * executeBindings clears the flag and rewrites the crumb text, the root tag and the root click
 * listener every time it runs, whichever variable changed.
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
 * Concrete binding for item_bread_crumb: finds its views by id and binds the crumb it is given.
 */
public class ItemBreadCrumbBindingImpl extends ItemBreadCrumbBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.folder_name_text, 1);
    sViewsWithIds.put(R.id.item_bread_crumb_folder_arrow_iv, 2);
  }

  private long mDirtyFlags = -1L;

  public ItemBreadCrumbBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // A count of 3 gives slots 0 to 2; the text view and the arrow are mapped to 1 and 2, matching
    // the casts below.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ItemBreadCrumbBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[1]
        , (android.widget.ImageView) bindings[2]);
    setRootTag(root);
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
    // Compares the id with the BR constants of the three variables; an unknown id returns false,
    // which tells the caller that this layout has no such variable.
    if (com.zoho.work.drive.BR.resourceId == variableId) {
      setResourceId((java.lang.Object) variable);
      return true;
    }
    if (com.zoho.work.drive.BR.parentObject == variableId) {
      setParentObject((java.lang.Object) variable);
      return true;
    }
    if (com.zoho.work.drive.BR.clickListener == variableId) {
      setClickListener((android.view.View.OnClickListener) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setResourceId(@Nullable java.lang.Object resourceId) {
    this.mResourceId = resourceId;
    synchronized(this) {
      // All three setters raise the same bit 0x1 that invalidateAll uses, so any single change
      // reruns every expression in executeBindings.
      mDirtyFlags |= 0x1L;
    }
    requestRebind();
  }

  @Override
  public void setParentObject(@Nullable java.lang.Object parentObject) {
    this.mParentObject = parentObject;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    requestRebind();
  }

  @Override
  public void setClickListener(@Nullable android.view.View.OnClickListener clickListener) {
    this.mClickListener = clickListener;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // The flags are cleared without being read, because every view below is written
    // unconditionally.
    synchronized(this) {
      mDirtyFlags = 0;
    }
    // the layout's expressions: the crumb's name, and on the row the resource id (its tag) and the click listener
    folderNameText.setText(mParentObject instanceof com.zoho.teamdrive.sdk.model.ParentId ? ((com.zoho.teamdrive.sdk.model.ParentId) mParentObject).getName() : null);
    // For example, if mParentObject is a String, the instanceof test above fails and the text is
    // set to null, while the tag and the listener are still applied. The root's plain tag carries
    // the resource id, so a listener, which receives the clicked view, can read the id back from
    // that view.
    getRoot().setTag(mResourceId);
    // A null listener removes any click handler set by an earlier binding.
    getRoot().setOnClickListener(mClickListener);
  }
}
