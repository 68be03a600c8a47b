/*
 * Writes the contents of a FunctionPreview into the quick functions bar, whose slots are found by
 * tag: slot N uses pos_N for the row layout, view_N for the label and view_N_N for the value.
 * updateData walks indexes from 0 up to functions.size() and shows and fills one slot per
 * function. sendComputeAction turns a Type constant into a spreadsheet function name and asks
 * GridActionPreview to compute it over a range on the active sheet of the workbook found by rid.
 */
package com.zoho.sheet.android.integration.editor.model.utility.statusbar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zoho.sheet.android.integration.R;
import com.zoho.sheet.android.integration.editor.model.ZSheetContainerPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.WorkbookPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.RangePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.SheetPreview;
import com.zoho.sheet.android.integration.editor.userAction.GridActionPreview;
import com.zoho.sheet.android.integration.editor.view.ViewControllerPreview;

public class QuickFunctionsViewPreview {

  /**
   * Holds the quick_functions_bar subview of the view passed in, not that view itself.
   */
  ViewGroup rootView;
  FunctionPreview functions;
  /**
   * Loop cursor for updateData; after a call it equals the number of slots filled.
   */
  int position;
  ViewControllerPreview viewController;
  String rid;
  Context context;

  public QuickFunctionsViewPreview(View rootView, FunctionPreview functions, ViewControllerPreview viewController, String rid) {
    this.rootView = (ViewGroup) rootView.findViewById(R.id.quick_functions_bar);
    this.functions = functions;
    this.viewController = viewController;
    this.rid = rid;
    // The context is reached through the view controller's grid controller and sheet details, so
    // that chain must be ready before this object is built.
    context = viewController.getGridController().getSheetDetails().getDocumentActivity();
  }

  public void updateData(boolean disableArithmeticOps) {
    position = 0;
    while (position < functions.size()) {
      // With one function, all six slots are hidden first so that only slot 1, the count entry,
      // reappears below; with six functions every slot is shown and none are hidden. Each tag must
      // exist in the bar, since the found views are used without null checks.
      if (functions.size() == 1) {
        for (int j = 0; j < 6; j++)
          rootView.findViewWithTag("pos_" + (j + 1)).setVisibility(View.GONE);
      }
      // Slot numbers are one-based, so index 0 fills pos_1, view_1 and view_1_1.
      LinearLayout tmp = (LinearLayout) rootView.findViewWithTag("pos_" + (position + 1));
      tmp.setVisibility(View.VISIBLE);
      TextView key = (TextView) rootView.findViewWithTag("view_" + (position + 1));
      key.setText(functions.getFunctionName(position) + " : ");
      TextView value = (TextView) rootView.findViewWithTag("view_" + (position + 1) + "_" + (position + 1));
      value.setText(functions.getFunctionValue(position));
      tmp.setClickable(false);
      position++;
    }
  }

  private void sendComputeAction(final RangePreview tmp, int index) {
    try {
      SheetPreview sheet = ZSheetContainerPreview.getWorkbook(rid).getActiveSheet();
      // Each Type maps to a function name: SUM, MIN, MAX, AVERAGE, COUNT, and COUNT_NUM to COUNTA.
      // Any other index sends nothing. The range's start and end row and column are passed through
      // unchanged.
      switch (index) {
        case FunctionPreview.Type.SUM:
          GridActionPreview.computeSum(viewController,sheet.getAssociatedName(), tmp.getStartRow(), tmp.getStartCol(), tmp.getEndRow(), tmp.getEndCol(), "SUM", rid);
          break;
        case FunctionPreview.Type.MINIMUM:
          GridActionPreview.computeSum(viewController,sheet.getAssociatedName(), tmp.getStartRow(), tmp.getStartCol(), tmp.getEndRow(), tmp.getEndCol(), "MIN", rid);
          break;
        case FunctionPreview.Type.MAXIMUM:
          GridActionPreview.computeSum(viewController,sheet.getAssociatedName(), tmp.getStartRow(), tmp.getStartCol(), tmp.getEndRow(), tmp.getEndCol(), "MAX", rid);
          break;
        case FunctionPreview.Type.AVERAGE:
          GridActionPreview.computeSum(viewController,sheet.getAssociatedName(), tmp.getStartRow(), tmp.getStartCol(), tmp.getEndRow(), tmp.getEndCol(), "AVERAGE", rid);
          break;
        case FunctionPreview.Type.COUNT:
          GridActionPreview.computeSum(viewController,sheet.getAssociatedName(), tmp.getStartRow(), tmp.getStartCol(), tmp.getEndRow(), tmp.getEndCol(), "COUNT", rid);
          break;
        case FunctionPreview.Type.COUNT_NUM:
          GridActionPreview.computeSum(viewController,sheet.getAssociatedName(), tmp.getStartRow(), tmp.getStartCol(), tmp.getEndRow(), tmp.getEndCol(), "COUNTA", rid);
          break;
      }
    } catch (WorkbookPreview.NullException e) {
      e.printStackTrace();
    }
  }

}
