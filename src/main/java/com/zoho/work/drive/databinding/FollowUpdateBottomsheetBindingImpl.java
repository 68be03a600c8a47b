/*
 * Concrete binding for follow_update_bottomsheet. It maps ten view ids to array slots, casts each
 * slot to its widget type for the parent class, then tags the root and marks itself dirty. It
 * accepts one variable, filename, through setVariable or setFilename, and stores it for
 * getFilename. executeBindings only resets the dirty flag, so neither the variable nor any field
 * change reaches the views.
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
 * Concrete binding for follow_update_bottomsheet: finds its views by id and keeps the variables it is given.
 */
public class FollowUpdateBottomsheetBindingImpl extends FollowUpdateBottomsheetBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 10 follow the order of the parent constructor's parameters. For example, slot 6
    // becomes progressBar and slot 7 becomes progressLayout.
    sViewsWithIds.put(R.id.follow_header_image_type, 1);
    sViewsWithIds.put(R.id.follow_textview_done, 2);
    sViewsWithIds.put(R.id.follow_unfollow_textview, 3);
    sViewsWithIds.put(R.id.follow_update_close_icon, 4);
    sViewsWithIds.put(R.id.header_divider_view, 5);
    sViewsWithIds.put(R.id.progress_bar, 6);
    sViewsWithIds.put(R.id.progress_layout, 7);
    sViewsWithIds.put(R.id.rb1_bell_notification, 8);
    sViewsWithIds.put(R.id.rb2_email_notification, 9);
    sViewsWithIds.put(R.id.rb3_both_notification, 10);
  }

  /**
   * Starts with every bit set, is set to 0x1 by invalidateAll and is reset to 0 by
   * executeBindings. hasPendingBindings tests it against 0.
   */
  private long mDirtyFlags = -1L;

  public FollowUpdateBottomsheetBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Size 11 holds slot 0 plus the ten id-mapped slots.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  private FollowUpdateBottomsheetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.TextView) bindings[5]
        , (android.widget.ProgressBar) bindings[6]
        , (android.widget.ProgressBar) bindings[7]
        , (androidx.appcompat.widget.SwitchCompat) bindings[8]
        , (androidx.appcompat.widget.SwitchCompat) bindings[9]
        , (androidx.appcompat.widget.SwitchCompat) bindings[10]);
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
    // Only BR.filename is accepted, and the cast to Object cannot fail for any value. Any other id
    // returns false, so the caller can tell the variable is not part of this layout.
    if (com.zoho.work.drive.BR.filename == variableId) {
      setFilename((java.lang.Object) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setFilename(@Nullable java.lang.Object filename) {
    // Stores the value for getFilename. It sets no dirty bit and requests no rebind.
    this.mFilename = filename;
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
