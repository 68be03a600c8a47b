package com.zoho.work.drive.scribble;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The scribble module's mapper: it holds no bound layouts of its own (its screens inflate plain
 * layouts), so only its BR names and the base adapters' mapper are handed on.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(34);

    static {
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

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
  }
}
