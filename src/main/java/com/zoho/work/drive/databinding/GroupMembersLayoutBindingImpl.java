/*
 * Builds the binding for the group members layout by walking the inflated view tree once. It
 * collects the eighteen id-marked views into a nineteen-slot array: chips, text views, a card, a
 * list, loaders, layouts and a toolbar. The private constructor casts slots 1 to 18 in order and
 * passes them to the parent, whose parameter order must match. State is a single dirty-flag word.
 * Construction and invalidateAll set it and request a rebind, hasPendingBindings reports it, and
 * executeBindings clears it without writing to any view. No variables or observed fields are
 * declared, so setVariable and onFieldChange return false for every input.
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
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textview.MaterialTextView;
import com.zoho.contactchips.ChipsView;

/**
 * Concrete binding for group_members_layout: finds its views by id and keeps the variables it is given.
 */
public class GroupMembersLayoutBindingImpl extends GroupMembersLayoutBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Each value is a fixed slot in the bindings array, numbered 1 to 18 in the order the
    // constructor casts them. Adding an id means numbering it here, adding its cast, and raising
    // the 19 passed to mapBindings.
    sViewsWithIds.put(R.id.access_level_txt, 1);
    sViewsWithIds.put(R.id.add_group_members_fab, 2);
    sViewsWithIds.put(R.id.add_members_btn, 3);
    sViewsWithIds.put(R.id.add_members_card_view, 4);
    sViewsWithIds.put(R.id.add_members_chip, 5);
    sViewsWithIds.put(R.id.add_members_close_btn, 6);
    sViewsWithIds.put(R.id.divider, 7);
    sViewsWithIds.put(R.id.empty_txt, 8);
    sViewsWithIds.put(R.id.group_member_recycler_view, 9);
    sViewsWithIds.put(R.id.group_member_toolbar, 10);
    sViewsWithIds.put(R.id.group_name_t_x_t, 11);
    sViewsWithIds.put(R.id.lottie_loader_view, 12);
    sViewsWithIds.put(R.id.lottie_no_files_layout, 13);
    sViewsWithIds.put(R.id.lottie_no_files_view, 14);
    sViewsWithIds.put(R.id.lottie_pull_to_refresh_view, 15);
    sViewsWithIds.put(R.id.role_txt, 16);
    sViewsWithIds.put(R.id.swipe_refresh_layout, 17);
    sViewsWithIds.put(R.id.workspace_add_members_layout, 18);
  }

  private long mDirtyFlags = -1L;

  public GroupMembersLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 19 is one more than the eighteen ids, because slot 0 is not read.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
  }

  private GroupMembersLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The parent receives a count of 0 observable fields and then the eighteen views. Slot 7 is
    // cast only to View, so any view type under the divider id passes that cast.
    super(bindingComponent, root, 0
        , (MaterialTextView) bindings[1]
        , (FloatingActionButton) bindings[2]
        , (MaterialTextView) bindings[3]
        , (CardView) bindings[4]
        , (ChipsView) bindings[5]
        , (MaterialTextView) bindings[6]
        , (View) bindings[7]
        , (MaterialTextView) bindings[8]
        , (RecyclerView) bindings[9]
        , (MaterialToolbar) bindings[10]
        , (MaterialTextView) bindings[11]
        , (LottieAnimationView) bindings[12]
        , (RelativeLayout) bindings[13]
        , (LottieAnimationView) bindings[14]
        , (LottieAnimationView) bindings[15]
        , (MaterialTextView) bindings[16]
        , (SwipeRefreshLayout) bindings[17]
        , (RelativeLayout) bindings[18]);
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
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Reset under the same lock that hasPendingBindings reads, so a check after this pass
      // returns false until invalidateAll runs again.
      mDirtyFlags = 0;
    }
  }
}
