/*
 * Concrete binding for the upload row. It maps three views by id into slots 1 to 3 and passes them
 * to the parent in that order. Setting the click listener marks the binding dirty and requests a
 * rebind. executeBindings clears the flags and then applies the stored listener to the cancel
 * image, which it does on every pass whatever bits were set.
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
 * Concrete binding for item_upload: finds its views by id and keeps the variables it is given.
 */
public class ItemUploadBindingImpl extends ItemUploadBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.item_upload_cancel_iv, 1);
    sViewsWithIds.put(R.id.item_upload_file_name_tv, 2);
    // Slot numbers must match the casts in the private constructor: 1 and 3 are ImageViews, and 2
    // is the TextView.
    sViewsWithIds.put(R.id.item_upload_image_view, 3);
  }

  private long mDirtyFlags = -1L;

  public ItemUploadBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Four slots: slot 0 plus the three views with ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ItemUploadBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.widget.ImageView) bindings[3]);
    setRootTag(root);
    // The first pass attaches whatever listener is stored, which is null until setClickListener
    // runs.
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
    // A value that is not an OnClickListener throws ClassCastException at the cast, and any other
    // id returns false.
    if (com.zoho.work.drive.BR.clickListener == variableId) {
      setClickListener((android.view.View.OnClickListener) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setClickListener(@Nullable android.view.View.OnClickListener clickListener) {
    this.mClickListener = clickListener;
    synchronized(this) {
      // Reuses bit 0x1, the same bit as a full refresh, because this listener is the only thing
      // the pass updates.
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
    synchronized(this) {
      // Flags are cleared before the view is touched, so a listener set during the pass sets 0x1
      // again and triggers another pass.
      mDirtyFlags = 0;
    }
    // The layout's cancel icon takes the row's click listener (android:onClick="@{clickListener}").
    this.itemUploadCancelIv.setOnClickListener(mClickListener);
  }
}
