/*
 * Wires the share collaborator screen's six views into the parent binding: a LottieAnimationView,
 * AppBarLayout, RecyclerView, LottiePullToRefreshLayout, Toolbar and RelativeLayout. It also
 * accepts two variables, a click listener and a Permission. setVariable routes each known id to
 * its setter, which keeps the value in a parent field. Neither setter marks the binding dirty or
 * requests a rebind, and executeBindings only clears the dirty flag, so this class pushes neither
 * value to any view.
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
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.zoho.teamdrive.sdk.model.Permission;
import com.zoho.work.drive.widgets.customswiperefresh.LottiePullToRefreshLayout;

/**
 * Concrete binding for share_collaborator_layout: finds its views by id and keeps the variables it is given.
 */
public class ShareCollaboratorLayoutBindingImpl extends ShareCollaboratorLayoutBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The numbers are the slots cast in the private constructor, in order, from 1 for the
    // LottieAnimationView up to 6 for the RelativeLayout.
    sViewsWithIds.put(R.id.lottie_loader_view, 1);
    sViewsWithIds.put(R.id.share_collaborator_app_bar, 2);
    sViewsWithIds.put(R.id.share_collaborator_recycler_view, 3);
    sViewsWithIds.put(R.id.share_collaborator_swipe_layout, 4);
    sViewsWithIds.put(R.id.share_collaborator_toolbar, 5);
    sViewsWithIds.put(R.id.simple_loader_view_layout, 6);
  }

  private long mDirtyFlags = -1L;

  public ShareCollaboratorLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 7 slots: slot 0 plus the six mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private ShareCollaboratorLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (LottieAnimationView) bindings[1]
        , (AppBarLayout) bindings[2]
        , (RecyclerView) bindings[3]
        , (LottiePullToRefreshLayout) bindings[4]
        , (Toolbar) bindings[5]
        , (RelativeLayout) bindings[6]);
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
    // The ids are compared one by one. A matching id casts the value to the setter's type, so an
    // object of the wrong type throws ClassCastException, while null passes through.
    if (com.zoho.work.drive.BR.clickListener == variableId) {
      setClickListener((View.OnClickListener) variable);
      return true;
    }
    if (com.zoho.work.drive.BR.permission == variableId) {
      setPermission((Permission) variable);
      return true;
    }
    // Returning false tells the caller this binding has no variable with that id.
    return false;
  }

  @Override
  public void setClickListener(@Nullable View.OnClickListener clickListener) {
    this.mClickListener = clickListener;
  }

  @Override
  public void setPermission(@Nullable Permission permission) {
    this.mPermission = permission;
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
