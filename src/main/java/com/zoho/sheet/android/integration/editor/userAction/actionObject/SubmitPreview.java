/*
 * Builds an action that writes content into one cell. The content is passed through
 * GridUtilsPreview.getEncodedString before going into values. getAction returns the constant 0,
 * and the action id starts at 0 until setQActionId replaces it.
 */
package com.zoho.sheet.android.integration.editor.userAction.actionObject;

import com.zoho.sheet.android.integration.editor.model.workbook.range.WRangePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.impl.RangeImplPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.impl.WRangeImplPreview;
import com.zoho.sheet.android.integration.editor.network.RequestParamConstructorPreview;
import com.zoho.sheet.android.integration.utils.GridUtilsPreview;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

public class SubmitPreview implements ActionObjectPreview {

  ArrayList<WRangePreview> rangelist;
  List<String> values;
  String resourceId;
  long actionId;

  /**
   * values holds eight strings: sheet list, custom range list, active cell, encoded content,
   * "false", the literal text "null", resource id and fromInternalMarket. The custom range and the
   * active cell both use the single cell (r, c).
   */
  public SubmitPreview(String rid, String sid, int r, int c, String cellContent, String pasteType, String fromInternalMarket){
    String contentStringHTMLTags = GridUtilsPreview.getEncodedString(cellContent);
    JSONArray custRangeList = new JSONArray();
    custRangeList.put(new RangeImplPreview(r, c, r, c));
    JSONArray sheetList = new JSONArray();
    sheetList.put(sid);
    RequestParamConstructorPreview rp = new RequestParamConstructorPreview(rid, sheetList);
    values = Arrays.asList(String.valueOf(rp.getSheetList()), String.valueOf(rp.getCustomRangeList(custRangeList, Integer.valueOf(-1))),
        String.valueOf(rp.getActiveCell(new RangeImplPreview(r, c, r, c))), contentStringHTMLTags, "false", "null", rid, fromInternalMarket);
    rangelist = new ArrayList<>();
    // The stored range is the same single cell, bound to sheet sid.
    rangelist.add(new WRangeImplPreview(sid, r, c, r, c));
    resourceId = rid;
    actionId = 0;
  }

  @Override
  public ArrayList<WRangePreview> getRangeList() {
    return rangelist;
  }

  @Override
  public List<String> getValues() {
    return values;
  }

  @Override
  public int getAction() {
    return 0;
  }

  @Override
  public void setQActionId(long id) {
    this.actionId = id;
  }

  @Override
  public long getQActionId() {
    return actionId;
  }

  @Override
  public void setResourceId(String resourceId) {
    this.resourceId = resourceId;
  }

  @Override
  public String getResourceId() {
    return resourceId;
  }

}
