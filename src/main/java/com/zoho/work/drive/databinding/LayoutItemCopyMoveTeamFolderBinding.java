/*
 * Exposes the copy-move team-folder item layout as an ImageView field and a TextView field, with
 * static factories around R.layout.layout_item_copy_move_team_folder. Inflate overloads build a
 * new tree through ViewDataBinding.inflateInternal. Bind overloads wrap an existing view through
 * the base-class bind. Each uses DataBindingUtil's default component when none is passed. Both
 * fields are final and set once in the protected constructor.
 */
package com.zoho.work.drive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.zoho.work.drive.R;

/**
 * Binding for R.layout.layout_item_copy_move_team_folder (in the form the data-binding compiler writes).
 */
public abstract class LayoutItemCopyMoveTeamFolderBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView imgTeamFolder;

  @NonNull
  public final android.widget.TextView textTeamFolder;

  /**
   * Takes the TextView before the ImageView, the reverse of the field declarations. The subclass
   * passes slot 1 as the TextView and slot 2 as the ImageView, so both sides must change together.
   */
  protected LayoutItemCopyMoveTeamFolderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView textTeamFolder, android.widget.ImageView imgTeamFolder) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgTeamFolder = imgTeamFolder;
    this.textTeamFolder = textTeamFolder;
  }

  @NonNull
  public static LayoutItemCopyMoveTeamFolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutItemCopyMoveTeamFolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutItemCopyMoveTeamFolderBinding>inflateInternal(inflater, R.layout.layout_item_copy_move_team_folder, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutItemCopyMoveTeamFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutItemCopyMoveTeamFolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Null parent and attachToRoot false: the caller attaches getRoot() where needed.
    return ViewDataBinding.<LayoutItemCopyMoveTeamFolderBinding>inflateInternal(inflater, R.layout.layout_item_copy_move_team_folder, null, false, component);
  }

  public static LayoutItemCopyMoveTeamFolderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutItemCopyMoveTeamFolderBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects a view inflated from layout_item_copy_move_team_folder.
    return (LayoutItemCopyMoveTeamFolderBinding)bind(component, view, R.layout.layout_item_copy_move_team_folder);
  }
}
