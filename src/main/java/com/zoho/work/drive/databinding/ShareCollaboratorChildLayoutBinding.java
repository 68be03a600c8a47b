/*
 * Gives typed access to the views of share_collaborator_child_layout and holds a click listener
 * variable that the concrete subclass applies to its views. The static inflate and bind factories
 * create a binding or attach one to existing views. The deprecated overloads take an explicit
 * component, and the others use the default one from DataBindingUtil. View fields are assigned
 * once in the constructor and are final.
 */
package com.zoho.work.drive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zoho.work.drive.R;
import com.zoho.work.drive.view.AvatarImageView;

public abstract class ShareCollaboratorChildLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView shareAccessLevelText;

  @NonNull
  public final AvatarImageView shareCollaboratorAvatarImage;

  @NonNull
  public final LinearLayout shareCollaboratorDetailsLayout;

  @NonNull
  public final TextView shareCollaboratorName;

  @NonNull
  public final TextView shareCollaboratorSharedName;

  @NonNull
  public final ConstraintLayout shareCollaboratorsContainerLayout;

  /**
   * Changed through setClickListener, which also marks the binding dirty; a direct assignment
   * would not reach the views.
   */
  @Bindable
  protected View.OnClickListener mClickListener;

  /**
   * The subclass passes 0 as _localFieldCount, since this layout observes no fields.
   */
  protected ShareCollaboratorChildLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView shareAccessLevelText, AvatarImageView shareCollaboratorAvatarImage,
      LinearLayout shareCollaboratorDetailsLayout, TextView shareCollaboratorName,
      TextView shareCollaboratorSharedName, ConstraintLayout shareCollaboratorsContainerLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.shareAccessLevelText = shareAccessLevelText;
    this.shareCollaboratorAvatarImage = shareCollaboratorAvatarImage;
    this.shareCollaboratorDetailsLayout = shareCollaboratorDetailsLayout;
    this.shareCollaboratorName = shareCollaboratorName;
    this.shareCollaboratorSharedName = shareCollaboratorSharedName;
    this.shareCollaboratorsContainerLayout = shareCollaboratorsContainerLayout;
  }

  /**
   * Implementations hand the same listener to more than one view; null removes those handlers on
   * the next rebind.
   */
  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  /**
   * root supplies layout parameters and becomes the parent only when attachToRoot is true.
   */
  @NonNull
  public static ShareCollaboratorChildLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShareCollaboratorChildLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ShareCollaboratorChildLayoutBinding>inflateInternal(inflater, R.layout.share_collaborator_child_layout, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent; the caller must attach the returned root view itself.
   */
  @NonNull
  public static ShareCollaboratorChildLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShareCollaboratorChildLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ShareCollaboratorChildLayoutBinding>inflateInternal(inflater, R.layout.share_collaborator_child_layout, null, false, component);
  }

  /**
   * The view must come from share_collaborator_child_layout, since that layout id picks the
   * binding class.
   */
  public static ShareCollaboratorChildLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ShareCollaboratorChildLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ShareCollaboratorChildLayoutBinding)bind(component, view, R.layout.share_collaborator_child_layout);
  }
}
