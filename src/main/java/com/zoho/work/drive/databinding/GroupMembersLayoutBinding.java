/*
 * Declares typed handles for layout group_members_layout. These cover a toolbar, texts for group
 * name, role and access level, a swipe-to-refresh member list, an add-members card with a chips
 * input and its buttons, a floating add button, and animation views for loading, empty and
 * pull-to-refresh states. Instances come from the inflate overloads, which inflate and bind in one
 * call, or from bind on a view already inflated from that layout. Overloads without a component
 * supply DataBindingUtil's default component and forward to the deprecated ones.
 */
package com.zoho.work.drive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textview.MaterialTextView;
import com.zoho.contactchips.ChipsView;
import com.zoho.work.drive.R;

public abstract class GroupMembersLayoutBinding extends ViewDataBinding {
  @NonNull
  public final MaterialTextView accessLevelTxt;

  @NonNull
  public final FloatingActionButton addGroupMembersFab;

  @NonNull
  public final MaterialTextView addMembersBtn;

  @NonNull
  public final CardView addMembersCardView;

  /**
   * ChipsView is kept as a typed field so callers reach its own methods without a cast.
   */
  @NonNull
  public final ChipsView addMembersChip;

  @NonNull
  public final MaterialTextView addMembersCloseBtn;

  /**
   * This field is typed as a plain View, so callers get no widget-specific methods for it.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final MaterialTextView emptyTxt;

  @NonNull
  public final RecyclerView groupMemberRecyclerView;

  @NonNull
  public final MaterialToolbar groupMemberToolbar;

  @NonNull
  public final MaterialTextView groupNameTXT;

  @NonNull
  public final LottieAnimationView lottieLoaderView;

  @NonNull
  public final RelativeLayout lottieNoFilesLayout;

  @NonNull
  public final LottieAnimationView lottieNoFilesView;

  @NonNull
  public final LottieAnimationView lottiePullToRefreshView;

  @NonNull
  public final MaterialTextView roleTxt;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final RelativeLayout workspaceAddMembersLayout;

  /**
   * All eighteen fields are final and set only in this constructor, in the order the subclass
   * passes them. Swapping two arguments of the same type, such as two MaterialTextViews, would
   * still compile but wire the wrong view.
   */
  protected GroupMembersLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialTextView accessLevelTxt, FloatingActionButton addGroupMembersFab,
      MaterialTextView addMembersBtn, CardView addMembersCardView, ChipsView addMembersChip,
      MaterialTextView addMembersCloseBtn, View divider, MaterialTextView emptyTxt,
      RecyclerView groupMemberRecyclerView, MaterialToolbar groupMemberToolbar,
      MaterialTextView groupNameTXT, LottieAnimationView lottieLoaderView,
      RelativeLayout lottieNoFilesLayout, LottieAnimationView lottieNoFilesView,
      LottieAnimationView lottiePullToRefreshView, MaterialTextView roleTxt,
      SwipeRefreshLayout swipeRefreshLayout, RelativeLayout workspaceAddMembersLayout) {
    // _localFieldCount goes to the base unchanged and sizes its table of observed fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.accessLevelTxt = accessLevelTxt;
    this.addGroupMembersFab = addGroupMembersFab;
    this.addMembersBtn = addMembersBtn;
    this.addMembersCardView = addMembersCardView;
    this.addMembersChip = addMembersChip;
    this.addMembersCloseBtn = addMembersCloseBtn;
    this.divider = divider;
    this.emptyTxt = emptyTxt;
    this.groupMemberRecyclerView = groupMemberRecyclerView;
    this.groupMemberToolbar = groupMemberToolbar;
    this.groupNameTXT = groupNameTXT;
    this.lottieLoaderView = lottieLoaderView;
    this.lottieNoFilesLayout = lottieNoFilesLayout;
    this.lottieNoFilesView = lottieNoFilesView;
    this.lottiePullToRefreshView = lottiePullToRefreshView;
    this.roleTxt = roleTxt;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.workspaceAddMembersLayout = workspaceAddMembersLayout;
  }

  @NonNull
  public static GroupMembersLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GroupMembersLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates group_members_layout under root, attaching it only when
    // attachToRoot is true, and binds the result.
    return ViewDataBinding.<GroupMembersLayoutBinding>inflateInternal(inflater, R.layout.group_members_layout, root, attachToRoot, component);
  }

  @NonNull
  public static GroupMembersLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GroupMembersLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root comes back unattached, for callers that add it themselves.
    return ViewDataBinding.<GroupMembersLayoutBinding>inflateInternal(inflater, R.layout.group_members_layout, null, false, component);
  }

  public static GroupMembersLayoutBinding bind(@NonNull View view) {
    // Binds a view that was already inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GroupMembersLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of group_members_layout, because the layout id decides which
    // binding is produced for the cast.
    return (GroupMembersLayoutBinding)bind(component, view, R.layout.group_members_layout);
  }
}
