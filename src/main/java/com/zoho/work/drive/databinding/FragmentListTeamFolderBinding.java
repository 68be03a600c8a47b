/*
 * Holds the views of the team folder list screen: a container FrameLayout, a mark-all-as-read
 * text, and a bottom card with selection count, cancel and mark-as-read texts. Instances come from
 * the static inflate overloads, which inflate R.layout.fragment_list_team_folder, or from bind on
 * a view that already exists. The shorter overloads supply DataBindingUtil's default component to
 * the deprecated ones. The protected constructor only stores the views its subclass resolves.
 */
package com.zoho.work.drive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zoho.work.drive.R;

public abstract class FragmentListTeamFolderBinding extends ViewDataBinding {
  @NonNull
  public final TextView cancelSelected;

  @NonNull
  public final FrameLayout fragmentListTeamFolderContainer;

  @NonNull
  public final TextView fragmentListUnreadMarkAllAsRead;

  @NonNull
  public final CardView markAsReadBottomCardView;

  @NonNull
  public final RelativeLayout markAsReadBottomView;

  @NonNull
  public final TextView unreadMarkAsReadTv;

  @NonNull
  public final TextView unreadSelectionCount;

  /**
   * Stores each view unchanged. _localFieldCount goes to ViewDataBinding and sets how many
   * observed fields it tracks.
   */
  protected FragmentListTeamFolderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView cancelSelected, FrameLayout fragmentListTeamFolderContainer,
      TextView fragmentListUnreadMarkAllAsRead, CardView markAsReadBottomCardView,
      RelativeLayout markAsReadBottomView, TextView unreadMarkAsReadTv,
      TextView unreadSelectionCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelSelected = cancelSelected;
    this.fragmentListTeamFolderContainer = fragmentListTeamFolderContainer;
    this.fragmentListUnreadMarkAllAsRead = fragmentListUnreadMarkAllAsRead;
    this.markAsReadBottomCardView = markAsReadBottomCardView;
    this.markAsReadBottomView = markAsReadBottomView;
    this.unreadMarkAsReadTv = unreadMarkAsReadTv;
    this.unreadSelectionCount = unreadSelectionCount;
  }

  @NonNull
  public static FragmentListTeamFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the inflated tree is added to root; with false, root only supplies
    // layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentListTeamFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout id and returns its binding, cast to this type.
    return ViewDataBinding.<FragmentListTeamFolderBinding>inflateInternal(inflater, R.layout.fragment_list_team_folder, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentListTeamFolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, through the two-argument form.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentListTeamFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentListTeamFolderBinding>inflateInternal(inflater, R.layout.fragment_list_team_folder, null, false, component);
  }

  public static FragmentListTeamFolderBinding bind(@NonNull View view) {
    // Expects a view inflated from fragment_list_team_folder, since the two-argument form casts
    // the result to this type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentListTeamFolderBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id lets ViewDataBinding pick the binding class for this view.
    return (FragmentListTeamFolderBinding)bind(component, view, R.layout.fragment_list_team_folder);
  }
}
