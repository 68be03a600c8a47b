/*
 * Binds activity_search by walking the inflated tree once. The static tables give each id-bearing
 * view, and the included loader layout, a slot in a 25-entry array, and the private constructor
 * casts those slots into the fields of ActivitySearchBinding. executeBindings runs nothing of its
 * own, so the dirty flag only tracks whether the nested loader binding needs a pass. Invalidation,
 * pending checks, lifecycle owner and execution are all forwarded to that nested binding.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import com.airbnb.lottie.LottieAnimationView;
import com.zoho.work.drive.view.HeaderTextView;

/**
 * Concrete binding for activity_search: finds its views by id and keeps the variables it is given.
 */
public class ActivitySearchBindingImpl extends ActivitySearchBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Slot 0 is the root, and its one include, simple_loader_layout, fills slot 12, which is why
    // the id table below skips 12.
    sIncludes = new ViewDataBinding.IncludedLayouts(25);
    sIncludes.setIncludes(0,
        new String[] {"simple_loader_layout"},
        new int[] {12},
        new int[] {R.layout.simple_loader_layout});
    // Maps each view id to its slot; these slot numbers must match the casts in the private
    // constructor.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.activity_search_advanced_search_title_tv, 1);
    sViewsWithIds.put(R.id.activity_search_clear_iv, 2);
    sViewsWithIds.put(R.id.activity_search_cv, 3);
    sViewsWithIds.put(R.id.activity_search_divider, 4);
    sViewsWithIds.put(R.id.activity_search_et, 5);
    sViewsWithIds.put(R.id.activity_search_filter_file_type_layout, 6);
    sViewsWithIds.put(R.id.activity_search_filter_iv, 7);
    sViewsWithIds.put(R.id.activity_search_filter_location_layout, 8);
    sViewsWithIds.put(R.id.activity_search_filter_parent_layout, 9);
    sViewsWithIds.put(R.id.activity_search_filter_teams_layout, 10);
    sViewsWithIds.put(R.id.activity_search_filter_time_layout, 11);
    sViewsWithIds.put(R.id.activity_search_no_file_layout, 13);
    sViewsWithIds.put(R.id.activity_search_rv, 14);
    sViewsWithIds.put(R.id.activity_search_view, 15);
    sViewsWithIds.put(R.id.activity_search_zia_tv, 16);
    sViewsWithIds.put(R.id.empty_txt, 17);
    sViewsWithIds.put(R.id.item_search_file_type_filter, 18);
    sViewsWithIds.put(R.id.item_search_location_filter, 19);
    sViewsWithIds.put(R.id.item_search_location_title, 20);
    sViewsWithIds.put(R.id.item_search_team_filter, 21);
    sViewsWithIds.put(R.id.item_search_team_title, 22);
    sViewsWithIds.put(R.id.item_search_time_filter, 23);
    sViewsWithIds.put(R.id.no_files_view, 24);
  }

  /**
   * Every bit is set at creation, so hasPendingBindings reports true until the first
   * executeBindings clears it.
   */
  private long mDirtyFlags = -1L;

  public ActivitySearchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings fills a 25-slot array from the root before the private constructor runs.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
  }

  private ActivitySearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // No observed local fields, which matches onFieldChange always returning false. Each cast
    // takes the slot given in sViewsWithIds, for example slot 5 as the AppCompatEditText and slot
    // 12 as the loader binding.
    super(bindingComponent, root, 0
        , (TextView) bindings[1]
        , (ImageView) bindings[2]
        , (CardView) bindings[3]
        , (View) bindings[4]
        , (AppCompatEditText) bindings[5]
        , (LinearLayout) bindings[6]
        , (ImageView) bindings[7]
        , (LinearLayout) bindings[8]
        , (ConstraintLayout) bindings[9]
        , (LinearLayout) bindings[10]
        , (LinearLayout) bindings[11]
        , (SimpleLoaderLayoutBinding) bindings[12]
        , (RelativeLayout) bindings[13]
        , (RecyclerView) bindings[14]
        , (SearchView) bindings[15]
        , (TextView) bindings[16]
        , (HeaderTextView) bindings[17]
        , (TextView) bindings[18]
        , (TextView) bindings[19]
        , (TextView) bindings[20]
        , (TextView) bindings[21]
        , (TextView) bindings[22]
        , (TextView) bindings[23]
        , (LottieAnimationView) bindings[24]);
    // Registers the loader binding as nested, so it is rebound together with this one.
    setContainedBinding(this.activitySearchLoaderView);
    setRootTag(root);
    // Marks the binding dirty and schedules the first rebind.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // A single bit is enough because nothing else is tracked. The instance lock pairs this write
      // with the read in hasPendingBindings and the clear in executeBindings.
      mDirtyFlags = 0x1L;
    }
    // The included layout is invalidated as well, so its own bindings run again.
    activitySearchLoaderView.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Pending while this binding is dirty or the loader binding still has work to do.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (activitySearchLoaderView.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Only clickListener is accepted; any other variable id returns false, which tells the caller
    // this layout does not declare it.
    if (com.zoho.work.drive.BR.clickListener == variableId) {
      setClickListener((View.OnClickListener) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setClickListener(@Nullable View.OnClickListener clickListener) {
    // Only stored: no dirty bit is set and no rebind is requested.
    this.mClickListener = clickListener;
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Passed down so the included binding uses the same lifecycle owner.
    activitySearchLoaderView.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so no change can mark this binding dirty.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // The flags are cleared before the nested pass, so an invalidateAll that arrives during it
      // sets them again.
      mDirtyFlags = 0;
    }
    // The only work here is binding the included loader layout.
    executeBindingsOn(activitySearchLoaderView);
  }
}
