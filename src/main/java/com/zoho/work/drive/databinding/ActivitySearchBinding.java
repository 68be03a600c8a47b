/*
 * Binds the activity_search layout, exposing its search box, filter rows, result list, loader and
 * empty-state views as final fields, plus one bindable variable holding a click listener. The
 * inflate and bind statics create the binding for that layout id, either by inflating it or over
 * an existing view. A concrete subclass fills the view fields through the protected constructor.
 * setClickListener is left abstract for that subclass, and getClickListener returns whatever
 * mClickListener currently holds.
 */
package com.zoho.work.drive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.zoho.work.drive.R;
import com.zoho.work.drive.view.HeaderTextView;

public abstract class ActivitySearchBinding extends ViewDataBinding {
  @NonNull
  public final TextView activitySearchAdvancedSearchTitleTv;

  @NonNull
  public final ImageView activitySearchClearIv;

  @NonNull
  public final CardView activitySearchCv;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View activitySearchDivider;

  @NonNull
  public final AppCompatEditText activitySearchEt;

  @NonNull
  public final LinearLayout activitySearchFilterFileTypeLayout;

  @NonNull
  public final ImageView activitySearchFilterIv;

  @NonNull
  public final LinearLayout activitySearchFilterLocationLayout;

  @NonNull
  public final ConstraintLayout activitySearchFilterParentLayout;

  @NonNull
  public final LinearLayout activitySearchFilterTeamsLayout;

  @NonNull
  public final LinearLayout activitySearchFilterTimeLayout;

  /**
   * Nested binding for the included loader layout; its views are reached through this object, not
   * directly on this binding.
   */
  @NonNull
  public final SimpleLoaderLayoutBinding activitySearchLoaderView;

  @NonNull
  public final RelativeLayout activitySearchNoFileLayout;

  @NonNull
  public final RecyclerView activitySearchRv;

  @NonNull
  public final SearchView activitySearchView;

  @NonNull
  public final TextView activitySearchZiaTv;

  @NonNull
  public final HeaderTextView emptyTxt;

  @NonNull
  public final TextView itemSearchFileTypeFilter;

  @NonNull
  public final TextView itemSearchLocationFilter;

  @NonNull
  public final TextView itemSearchLocationTitle;

  @NonNull
  public final TextView itemSearchTeamFilter;

  @NonNull
  public final TextView itemSearchTeamTitle;

  @NonNull
  public final TextView itemSearchTimeFilter;

  @NonNull
  public final LottieAnimationView noFilesView;

  @Bindable
  protected View.OnClickListener mClickListener;

  /**
   * Each argument is stored once in its matching field; _localFieldCount goes to ViewDataBinding
   * as the number of observed local fields.
   */
  protected ActivitySearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView activitySearchAdvancedSearchTitleTv, ImageView activitySearchClearIv,
      CardView activitySearchCv, View activitySearchDivider, AppCompatEditText activitySearchEt,
      LinearLayout activitySearchFilterFileTypeLayout, ImageView activitySearchFilterIv,
      LinearLayout activitySearchFilterLocationLayout,
      ConstraintLayout activitySearchFilterParentLayout,
      LinearLayout activitySearchFilterTeamsLayout, LinearLayout activitySearchFilterTimeLayout,
      SimpleLoaderLayoutBinding activitySearchLoaderView,
      RelativeLayout activitySearchNoFileLayout, RecyclerView activitySearchRv,
      SearchView activitySearchView, TextView activitySearchZiaTv, HeaderTextView emptyTxt,
      TextView itemSearchFileTypeFilter, TextView itemSearchLocationFilter,
      TextView itemSearchLocationTitle, TextView itemSearchTeamFilter,
      TextView itemSearchTeamTitle, TextView itemSearchTimeFilter,
      LottieAnimationView noFilesView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activitySearchAdvancedSearchTitleTv = activitySearchAdvancedSearchTitleTv;
    this.activitySearchClearIv = activitySearchClearIv;
    this.activitySearchCv = activitySearchCv;
    this.activitySearchDivider = activitySearchDivider;
    this.activitySearchEt = activitySearchEt;
    this.activitySearchFilterFileTypeLayout = activitySearchFilterFileTypeLayout;
    this.activitySearchFilterIv = activitySearchFilterIv;
    this.activitySearchFilterLocationLayout = activitySearchFilterLocationLayout;
    this.activitySearchFilterParentLayout = activitySearchFilterParentLayout;
    this.activitySearchFilterTeamsLayout = activitySearchFilterTeamsLayout;
    this.activitySearchFilterTimeLayout = activitySearchFilterTimeLayout;
    this.activitySearchLoaderView = activitySearchLoaderView;
    this.activitySearchNoFileLayout = activitySearchNoFileLayout;
    this.activitySearchRv = activitySearchRv;
    this.activitySearchView = activitySearchView;
    this.activitySearchZiaTv = activitySearchZiaTv;
    this.emptyTxt = emptyTxt;
    this.itemSearchFileTypeFilter = itemSearchFileTypeFilter;
    this.itemSearchLocationFilter = itemSearchLocationFilter;
    this.itemSearchLocationTitle = itemSearchLocationTitle;
    this.itemSearchTeamFilter = itemSearchTeamFilter;
    this.itemSearchTeamTitle = itemSearchTeamTitle;
    this.itemSearchTimeFilter = itemSearchTimeFilter;
    this.noFilesView = noFilesView;
  }

  /**
   * Abstract, so the concrete binding decides how the listener is stored and applied; the
   * parameter accepts null.
   */
  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default DataBindingComponent, then follows the detached, null-parent form below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated root is added to root before it is returned.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The result is typed through the generic argument, so this works only while the layout id
    // maps to ActivitySearchBinding.
    return ViewDataBinding.<ActivitySearchBinding>inflateInternal(inflater, R.layout.activity_search, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false leave the view detached, and no parent layout params
    // are applied.
    return ViewDataBinding.<ActivitySearchBinding>inflateInternal(inflater, R.layout.activity_search, null, false, component);
  }

  public static ActivitySearchBinding bind(@NonNull View view) {
    // Wraps a view already inflated from activity_search, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySearchBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from activity_search.
    return (ActivitySearchBinding)bind(component, view, R.layout.activity_search);
  }
}
