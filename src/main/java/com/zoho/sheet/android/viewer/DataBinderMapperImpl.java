/*
 * Turns bindable property ids into their names for data binding, while every layout lookup comes
 * back empty. convertBrIdToString reads a static table that is filled once, when InnerBrLookup is
 * first used, with the ids 0 through 33.
 */
package com.zoho.sheet.android.viewer;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * The viewer module's mapper, which the app's and the offline module's mappers list among their
 * dependencies. The module binds no layout of its own, so no view gets a binding here; it only
 * names the module's bindable property ids (BR).
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Null for every view and layout id, so no binding is ever created by this mapper.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // 0 means no layout id is known for any tag.
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get gives null for an id outside the table, so 34 or -1 yields null rather than
    // an exception.
    return InnerBrLookup.sKeys.get(localId);
  }

  private static class InnerBrLookup {
    /**
     * The capacity of 34 matches the ids 0 to 33 put below, and the nested holder class delays
     * filling the table until the first lookup.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(34);

    static {
      // In data binding, id 0 (_all) stands for every property at once in change notifications.
      sKeys.put(0, "_all");
      sKeys.put(1, "attachment");
      sKeys.put(2, "cellImageProperty");
      sKeys.put(3, "clickListener");
      sKeys.put(4, "commentReplyMode");
      sKeys.put(5, "commentViewVisible");
      sKeys.put(6, "contact");
      sKeys.put(7, "documentTitle");
      sKeys.put(8, "drawStyle");
      sKeys.put(9, "file");
      sKeys.put(10, "fileData");
      sKeys.put(11, "fileType");
      sKeys.put(12, "filename");
      sKeys.put(13, "files");
      sKeys.put(14, "functionResult");
      sKeys.put(15, "isNoteDialogShown");
      sKeys.put(16, "isSharedWithMe");
      sKeys.put(17, "label");
      sKeys.put(18, "notificationContent");
      sKeys.put(19, "notificationWithEvent");
      sKeys.put(20, "offlineInfo");
      sKeys.put(21, "oleAttribute");
      sKeys.put(22, "onDocLoadingFinished");
      sKeys.put(23, "parentObject");
      sKeys.put(24, "permission");
      sKeys.put(25, "resourceId");
      sKeys.put(26, "shareAccessLevel");
      sKeys.put(27, "showAdvancedSearchView");
      sKeys.put(28, "showCallOptions");
      sKeys.put(29, "showSearchView");
      sKeys.put(30, "showUserPresenceDialog");
      sKeys.put(31, "taskStatus");
      sKeys.put(32, "user");
      sKeys.put(33, "viewModel");
    }
  }
}
