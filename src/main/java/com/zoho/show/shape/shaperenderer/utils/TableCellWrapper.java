/*
 * Adds a table cell to a ShapeWrapper; the cell stays null until setTableCell is called, since the
 * constructor sets only the shape object.
 */
package com.zoho.show.shape.shaperenderer.utils;

import com.zoho.shapes.ShapeObjectProtos.ShapeObject;
import com.zoho.shapes.TableProtos.Table.TableRow.TableCell;

public class TableCellWrapper extends ShapeWrapper {
  private TableCell tableCell;

  public TableCellWrapper(ShapeObject shapeObject) {
    super(shapeObject);
  }

  public TableCell getTableCell() {
    return tableCell;
  }

  public void setTableCell(TableCell tableCell) {
    this.tableCell = tableCell;
  }
}
