/*
 * Completes the comment-item binding by collecting nine views by id from the root and passing them
 * to the superclass in slot order. There are no variables or observed fields: setVariable and
 * onFieldChange both return false, the local field count is 0, and executeBindings only resets
 * mDirtyFlags to 0. invalidateAll sets the flag to 1 and requests a rebind, and hasPendingBindings
 * reports any nonzero flag.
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
 * Concrete binding for layout_item_comment: finds its views by id and keeps the variables it is given.
 */
public class LayoutItemCommentBindingImpl extends LayoutItemCommentBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Slot numbers 1 to 9 here must match the bindings indices cast in the private constructor;
    // for example R.id.wv_content maps to 9, which is cast to WebView.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.img_more, 1);
    sViewsWithIds.put(R.id.img_user, 2);
    sViewsWithIds.put(R.id.rv_replies, 3);
    sViewsWithIds.put(R.id.text_reply, 4);
    sViewsWithIds.put(R.id.text_reply_count, 5);
    sViewsWithIds.put(R.id.text_resolve_state, 6);
    sViewsWithIds.put(R.id.text_time, 7);
    sViewsWithIds.put(R.id.text_user_name, 8);
    sViewsWithIds.put(R.id.wv_content, 9);
  }

  private long mDirtyFlags = -1L;

  public LayoutItemCommentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // A size of 10 covers slot 0 plus the nine mapped slots; a smaller size could not hold index
    // 9.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private LayoutItemCommentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (com.zoho.work.drive.view.AvatarImageView) bindings[2]
        , (androidx.recyclerview.widget.RecyclerView) bindings[3]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[8]
        , (android.webkit.WebView) bindings[9]);
    setRootTag(root);
    // Leaves the binding dirty, with a rebind requested, right after construction.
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
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Nothing is bound, so clearing the flag is the whole rebind.
      mDirtyFlags = 0;
    }
  }
}
