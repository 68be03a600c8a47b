/*
 * Resolves layouts and binding variable ids for this module's data binding. It has no layouts of
 * its own, so both getDataBinder overloads return null and getLayoutId gives 0.
 * collectDependencies returns the base adapters mapper and the viewer module's mapper, so the data
 * binding runtime can also consult them.
 */
package com.zoho.sheet.android.offline;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * The lookup is empty, so get(layoutId) yields the default 0 for any id and the tag check below
   * never runs.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    if (INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0) {
          if (view.getTag() == null) {
              throw new RuntimeException("view must have a tag");
          }
      }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read, which avoids an index error.
    if(views == null || views.length == 0) {
          return null;
      }
    if (INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0) {
          if (views[0].getTag() == null) {
              throw new RuntimeException("view must have a tag");
          }
      }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // InnerLayoutIdLookup is empty, so every non-null tag also resolves to 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id that has no entry, for example 14 or any negative id.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.zoho.sheet.android.viewer.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds fourteen entries with keys 0 to 13, each pairing an id with a variable name; the initial
   * capacity matches that count.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(14);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "cellImageProperty");
      sKeys.put(2, "commentReplyMode");
      sKeys.put(3, "commentViewVisible");
      sKeys.put(4, "documentTitle");
      sKeys.put(5, "functionResult");
      sKeys.put(6, "isNoteDialogShown");
      sKeys.put(7, "oleAttribute");
      sKeys.put(8, "onDocLoadingFinished");
      sKeys.put(9, "showAdvancedSearchView");
      sKeys.put(10, "showCallOptions");
      sKeys.put(11, "showSearchView");
      sKeys.put(12, "showUserPresenceDialog");
      sKeys.put(13, "taskStatus");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
  }
}
