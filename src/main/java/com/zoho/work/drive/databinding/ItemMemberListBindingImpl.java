/*
 * Binds item_member_list: it finds the avatar view by id and accepts a click listener and a
 * contact through setVariable or the setters. Both setters only store their value for the getters
 * to return, and executeBindings only clears the dirty flag, so neither variable is written to a
 * view here. The constructor tags the root and calls invalidateAll, which leaves one pass pending
 * that does nothing but reset the flag.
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
 * Concrete binding for item_member_list: finds its views by id and keeps the variables it is given.
 */
public class ItemMemberListBindingImpl extends ItemMemberListBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.item_member_list_iv, 1);
  }

  private long mDirtyFlags = -1L;

  public ItemMemberListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // A count of 2 gives slots 0 and 1; the avatar view is mapped to slot 1.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private ItemMemberListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.zoho.work.drive.view.AvatarImageView) bindings[1]);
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
    // Returns true for the two known ids after storing the value; any other id returns false.
    if (com.zoho.work.drive.BR.clickListener == variableId) {
      setClickListener((android.view.View.OnClickListener) variable);
      return true;
    }
    if (com.zoho.work.drive.BR.contact == variableId) {
      setContact((java.lang.Object) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setClickListener(@Nullable android.view.View.OnClickListener clickListener) {
    // Stores the listener only; no dirty bit is raised and no rebind is requested.
    this.mClickListener = clickListener;
  }

  @Override
  public void setContact(@Nullable java.lang.Object contact) {
    // Stores the contact only, so the avatar view is not changed by this call.
    this.mContact = contact;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Resets the flag that invalidateAll set, which makes hasPendingBindings return false
    // afterwards.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
