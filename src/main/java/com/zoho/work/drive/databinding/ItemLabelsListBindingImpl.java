/*
 * Binds an item_labels_list row: it locates seven views by id and writes a label string and a
 * click listener to two of them. setVariable routes BR.label and BR.clickListener to their
 * setters. Each setter stores the value, raises its own dirty bit and requests a rebind.
 * executeBindings takes a snapshot of the flags and then updates only the views whose bits are
 * set, so a label change leaves the listener untouched, and a listener change leaves the label
 * untouched.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;

/**
 * Concrete binding for item_labels_list: finds its views by id and keeps the variables it is given.
 */
public class ItemLabelsListBindingImpl extends ItemLabelsListBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 7 follow the order of the casts in the private constructor; mapBindings is given
    // a count of 8 to leave room for slot 0.
    sViewsWithIds.put(R.id.default_text_view, 1);
    sViewsWithIds.put(R.id.edit_label_imgview, 2);
    sViewsWithIds.put(R.id.label_child_main_layout, 3);
    sViewsWithIds.put(R.id.label_item_name, 4);
    sViewsWithIds.put(R.id.labels_checkbox_tick, 5);
    sViewsWithIds.put(R.id.labels_child_layout, 6);
    sViewsWithIds.put(R.id.labels_image_view, 7);
  }

  /**
   * All bits are set at start; the constructor's invalidateAll narrows this to 0x1, which both
   * masks in executeBindings include.
   */
  private long mDirtyFlags = -1L;

  public ItemLabelsListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private ItemLabelsListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[1]
        , (AppCompatImageView) bindings[2]
        , (LinearLayout) bindings[3]
        , (TextView) bindings[4]
        , (AppCompatImageView) bindings[5]
        , (LinearLayout) bindings[6]
        , (AppCompatImageView) bindings[7]);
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
    // An unknown id returns false, and a value of the wrong type for a known id fails at the cast.
    if (com.zoho.work.drive.BR.label == variableId) {
      setLabel((String) variable);
      return true;
    }
    if (com.zoho.work.drive.BR.clickListener == variableId) {
      setClickListener((View.OnClickListener) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setLabel(@Nullable String label) {
    this.mLabel = label;
    synchronized(this) {
      // Bit 0x2 belongs to the label and 0x4 to the listener; bit 0x1 is kept for invalidateAll.
      mDirtyFlags |= 0x2L;
    }
    requestRebind();
  }

  @Override
  public void setClickListener(@Nullable View.OnClickListener clickListener) {
    this.mClickListener = clickListener;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The flags are copied and cleared under the lock, so a setter that runs after this point
      // raises a bit for the next pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Mask 0x3 matches invalidateAll or setLabel; for example, after only setLabel the flags are
    // 0x2, so 0x2 & 0x3 is non-zero and the text is set, while 0x2 & 0x5 is 0 and the listener is
    // skipped.
    if ((dirtyFlags & 0x3L) != 0) {
      this.labelItemName.setText(mLabel);
    }
    // Mask 0x5 matches invalidateAll or setClickListener, and the listener goes on
    // label_child_main_layout, not on the root.
    if ((dirtyFlags & 0x5L) != 0) {
      this.labelChildMainLayout.setOnClickListener(mClickListener);
    }
  }
}
