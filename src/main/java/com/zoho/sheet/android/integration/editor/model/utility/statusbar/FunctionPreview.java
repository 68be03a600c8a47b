/*
 * Keeps a label and the latest computed text for each status bar quick function, keyed by the Type
 * constants 0 to 5, so a map key doubles as the display index. The constructor and flush fill six
 * holders with localized labels and empty values. setFunctionValue writes results into them, and
 * the two getters read them back. Disabling arithmetic operations makes size report 1, and both
 * getters then answer with the COUNT holder.
 */
package com.zoho.sheet.android.integration.editor.model.utility.statusbar;

import android.content.Context;

import com.zoho.sheet.android.integration.R;
import com.zoho.sheet.android.integration.editor.model.workbook.range.RangePreview;

import java.util.HashMap;

public class FunctionPreview {

  HashMap<Integer, Holder> data;
  /**
   * Starts at 0, which is Type.SUM.
   */
  int selectedFunction;
  boolean arithmeticOpsDisabled = false;
  RangePreview activeRange;
  Context context;

  /**
   * The label stays fixed while setFunctionValue overwrites func_value in place.
   */
  private class Holder {
    String func_name;
    String func_value;

    public Holder(String name, String value) {
      func_name = name;
      func_value = value;
    }
  }


  public FunctionPreview(Context context) {
    this.context = context;
    data = new HashMap<>();
    data.put(Type.SUM, new Holder(getString(R.string.function_sum_label), ""));
    data.put(Type.MINIMUM, new Holder(getString(R.string.function_min_label), ""));
    data.put(Type.MAXIMUM, new Holder(getString(R.string.function_max_label), ""));
    data.put(Type.COUNT, new Holder(getString(R.string.function_count_label), ""));
    data.put(Type.COUNT_NUM, new Holder(getString(R.string.function_count_numbers), ""));
    data.put(Type.AVERAGE, new Holder(getString(R.string.function_avg_label), ""));
  }

  private String getString(int id) {
    return context.getResources().getString(id);
  }

  /**
   * The bound check uses the map size, not size(), so with arithmetic disabled every index from 0
   * to 5 returns the COUNT label; for example, index 3 gives the count label, not the average one.
   * A negative index finds no holder and yields an empty string unless arithmetic is disabled.
   */
  public String getFunctionName(int index) {
    int size = data.size();
    String ret = "";
    if (index > (size - 1))
      return ret;

    Holder countHolder = data.get(Type.COUNT);
    Holder valueHolder = data.get(index);
    if (arithmeticOpsDisabled)
      ret = (countHolder != null) ? countHolder.func_name : "";
    else
      ret = (valueHolder != null) ? valueHolder.func_name : "";
    return ret;
  }

  /**
   * Follows the same index and disabled-state rules as getFunctionName, applied to the value text.
   */
  public String getFunctionValue(int index) {
    int size = data.size();
    String ret = "";
    if (index > (size - 1))
      return ret;

    Holder countHolder = data.get(Type.COUNT);
    Holder valueHolder = data.get(index);
    if (arithmeticOpsDisabled)
      ret = (countHolder != null) ? countHolder.func_value : "";
    else
      ret = (valueHolder != null) ? valueHolder.func_value : "";
    return ret;
  }

  /**
   * An index with no holder, including a negative one, changes nothing.
   */
  public void setFunctionValue(int index, String value) {
    if (index < data.size()) {
      Holder holder = data.get(index);
      if (holder != null) {
        holder.func_value = value;
      }
    }
  }

  public int getSelection() {
    return selectedFunction;
  }

  /**
   * Every value returns to empty and the active range is dropped; the selection and the disabled
   * flag keep their current state.
   */
  public void flush() {
    data.clear();
    data.put(Type.SUM, new Holder(getString(R.string.function_sum_label), ""));
    data.put(Type.MINIMUM, new Holder(getString(R.string.function_min_label), ""));
    data.put(Type.MAXIMUM, new Holder(getString(R.string.function_max_label), ""));
    data.put(Type.COUNT, new Holder(getString(R.string.function_count_label), ""));
    data.put(Type.COUNT_NUM, new Holder(getString(R.string.function_count_numbers), ""));
    data.put(Type.AVERAGE, new Holder(getString(R.string.function_avg_label), ""));
    activeRange = null;
  }

  public void setSelection(int type) {
    selectedFunction = type;
  }

  public int size() {
    return (arithmeticOpsDisabled) ? 1 : data.size();
  }

  /**
   * Selects COUNT to match the single entry left; enableArithmeticOps brings back all six entries
   * and selects SUM.
   */
  public void disableArithmeticOps() {
    arithmeticOpsDisabled = true;
    selectedFunction = Type.COUNT;
  }

  public void enableArithmeticOps() {
    arithmeticOpsDisabled = false;
    selectedFunction = Type.SUM;
  }

  public void setActiveRange(RangePreview range) {
    activeRange = range;
  }

  public RangePreview getActiveRange() {
    return activeRange;
  }

  public interface Type {
    int SUM = 0;
    int MINIMUM = 1;
    int MAXIMUM = 2;
    int AVERAGE = 3;
    int COUNT = 4;
    int COUNT_NUM = 5;
  }

  /**
   * Matches against the same localized labels that fill the holders and returns -1 when none
   * match; a null name throws NullPointerException.
   */
  public int getType(String functionName) {
    if (functionName.equals(getString(R.string.function_sum_label)))
      return Type.SUM;
    if (functionName.equals(getString(R.string.function_min_label)))
      return Type.MINIMUM;
    if (functionName.equals(getString(R.string.function_max_label)))
      return Type.MAXIMUM;
    if (functionName.equals(getString(R.string.function_avg_label)))
      return Type.AVERAGE;
    if (functionName.equals(getString(R.string.function_count_label))) {
      return Type.COUNT_NUM;
    }
    if (functionName.equals(getString(R.string.function_count_numbers)))
      return Type.COUNT;

    return -1;
  }
}
