/*
 * Ties the notification fragment layout to its binding by walking the inflated view tree once and
 * collecting the six id-marked views into an array. The slots of that array feed the parent
 * constructor in a fixed order. A single dirty-flag word tracks whether a rebind is pending.
 * Construction marks it dirty and schedules a rebind, and the later executeBindings pass only
 * clears it, since no view here takes a value from a variable. The view model can be set through
 * setVariable or setViewModel, but storing it requests no rebind.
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
 * Concrete binding for fragment_notification: finds its views by id and keeps the variables it is given.
 */
public class FragmentNotificationBindingImpl extends FragmentNotificationBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Each value is the slot in the bindings array where mapBindings puts the view with that id.
    // The private constructor reads slots 1 to 6 and casts them in this same order, so adding or
    // reordering an id means changing both places.
    sViewsWithIds.put(R.id.item_custom_loader_animation_view, 1);
    sViewsWithIds.put(R.id.lottie_no_files_view, 2);
    sViewsWithIds.put(R.id.lottie_pull_to_refresh_view, 3);
    sViewsWithIds.put(R.id.recyclerview_notification, 4);
    sViewsWithIds.put(R.id.swipe_refresh_layout, 5);
    sViewsWithIds.put(R.id.toolbar_notification, 6);
  }

  /**
   * Nonzero means a rebind is pending: hasPendingBindings reports that state, and executeBindings
   * sets it back to 0.
   */
  private long mDirtyFlags = -1L;

  public FragmentNotificationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Seven slots for six ids: slot 0 is not read here, and slots 1 to 6 take the views named in
    // sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private FragmentNotificationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.airbnb.lottie.LottieAnimationView) bindings[1]
        , (com.airbnb.lottie.LottieAnimationView) bindings[2]
        , (com.airbnb.lottie.LottieAnimationView) bindings[3]
        , (androidx.recyclerview.widget.RecyclerView) bindings[4]
        , (com.zoho.work.drive.widgets.customswiperefresh.LottiePullToRefreshLayout) bindings[5]
        , (androidx.appcompat.widget.Toolbar) bindings[6]);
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
    if (com.zoho.work.drive.BR.viewModel == variableId) {
      setViewModel((java.lang.Object) variable);
      return true;
    }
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
