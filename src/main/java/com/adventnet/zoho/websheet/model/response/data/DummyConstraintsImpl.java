/*
 * Implements Constraints with fixed answers: every cell, row, column and sheet is treated as valid
 * and in the active view port, while all three range view-port checks return false. The only real
 * state is the cell-meta bit. The constructor sets it, setCellMetaBit can replace it, and
 * isPermissible passes it to ResponseUtils.checkPermission. The contemporary view port is one
 * instance made at construction and returned on every call, and updates to it are ignored.
 */
package com.adventnet.zoho.websheet.model.response.data;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.response.helper.RangeWrapper;
import com.adventnet.zoho.websheet.model.response.helper.ResponseUtils;

import java.util.ArrayList;
import java.util.List;

public class DummyConstraintsImpl implements Constraints {
  /**
   * Bit value that isPermissible checks against; setCellMetaBit can replace it after construction.
   */
  private int                    cellMetaOffsetBit;
  ContemporaryViewPort dummyContemporaryViewPort;

  public DummyConstraintsImpl (int cellMetaOffsetBit) {
    this.cellMetaOffsetBit = cellMetaOffsetBit;
    // Created once, so getContemporaryViewPort returns this same object each time.
    dummyContemporaryViewPort = new ContemporaryViewPort ();
  }

  @Override
  public ViewPortStatus getCellStatusInViewPort (Cell cell) {
    return ViewPortStatus.ACTIVE;
  }

  @Override
  public ContemporaryViewPort getContemporaryViewPort () {
    return dummyContemporaryViewPort;
  }

  @Override
  public void updateContemporaryViewPort (ContemporaryViewPort contemporaryViewPort) {
    // Discards the given view port, so later getContemporaryViewPort calls still return the
    // instance from the constructor.
    return;
  }

  @Override
  public void setCellMetaBit (int cellMetaBit) {
    this.cellMetaOffsetBit = cellMetaBit;
  }

  @Override
  public boolean isPermissible (CellMeta.CellMetaType cellMetaType) {
    // The result depends only on the stored bit and the requested type; ResponseUtils decides how
    // the bit is read.
    return ResponseUtils.checkPermission (cellMetaType, cellMetaOffsetBit);
  }

  @Override
  public int getCellMetaBit () {
    return cellMetaOffsetBit;
  }

  @Override
  public List<RangeWrapper> getRangeIntersectingWithDOMViewPort (RangeWrapper wrapper) {
    // Returns the given range as the only intersecting range, although
    // isRangeIntersectWithDOMViewPort reports false.
    List<RangeWrapper> lsrapper = new ArrayList<> ();
    lsrapper.add (wrapper);
    return lsrapper;
  }

  @Override
  public IterateArea getAreaIterator (String sheetName, int Srow, int Scol, int Erow, int Ecol) {
    // No iterator is built; callers get null and must check for it.
    return null;
  }

  @Override
  public boolean isCellInActiveViewPort (Cell cell) {
    return true;
  }

  @Override
  public boolean isDummyConstraints () {
    // Lets callers tell this fixed-answer implementation apart from one backed by a real view
    // port.
    return true;
  }

  @Override
  public boolean isRangeInDataViewPort (RangeWrapper rapper) {
    // Unlike the cell and sheet checks, which return true, each range view-port check returns
    // false.
    return false;
  }

  @Override
  public boolean isRangeInDomViewPort (RangeWrapper rapper) {
    return false;
  }

  @Override
  public boolean isRangeIntersectWithDOMViewPort (RangeWrapper rapper) {
    return false;
  }

  @Override
  public boolean isSheetInActiveViewPort (String s) {
    return true;
  }
  
  @Override
  public boolean isSheetInViewPort (String s) {
        return true;
  }

  @Override
  public boolean isUnMix () {
    return true;
  }

  @Override
  public boolean isValidCell (String sheetName, int r, int c) {
    return true;
  }

  @Override
  public boolean isValidColumn (String sheetName, int c) {
    return true;
  }

  @Override
  public boolean isValidRow (String sheetName, int r) {
    return true;
  }

  @Override
  public boolean showFormulas () {
    return true;
  }
}
