/*
 * Answers a response generator's view questions for one client tab by passing each to the current
 * ContemporaryViewPort, unpacking a range into its sheet name and its start and end rows and
 * columns. updateContemporaryViewPort can swap the view port, and every later query reads the new
 * one. A cell status lookup falls back to INACTIVE on any exception, and the active-cell test
 * builds on that lookup. The cell meta mask is kept beside the view port and tested bit by bit
 * through ResponseUtils.checkPermission.
 */
package com.adventnet.zoho.websheet.model.response.data;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.response.helper.RangeWrapper;
import com.adventnet.zoho.websheet.model.response.helper.ResponseUtils;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A client tab's view: what its contemporary view port holds (the active area on screen, the
 * areas it keeps cached) and which cell meta it asked for.
 */
public class ConstraintsImpl implements Constraints {

  private static final Logger LOGGER = Logger.getLogger(ConstraintsImpl.class.getName());

  private ContemporaryViewPort contemporaryViewPort;
  private final boolean isUnMix;
  /**
   * Bit n set means the part whose getBit() is n is asked for: COND_STYLE_NAME is bit 5, so a mask
   * of 32 (binary 100000) permits it and a mask of 31 does not.
   */
  private int cellMetaBit;

  public ConstraintsImpl (ContemporaryViewPort contemporaryViewPort, boolean isUnMix, int cellMetaBit) {
    this.contemporaryViewPort = contemporaryViewPort;
    this.isUnMix = isUnMix;
    this.cellMetaBit = cellMetaBit;
  }

  /**
   * A cell whose row or sheet is unset throws here; getCellStatusInViewPort is the only caller and
   * catches it.
   */
  private static String getSheetName (Cell cell) {
    return cell.getRow().getSheet().getAssociatedName();
  }

  @Override
  public ViewPortStatus getCellStatusInViewPort (Cell cell) {
    // Any failure, from the sheet lookup or from the view port, is logged at INFO and the cell
    // counts as INACTIVE, so callers never see the exception and treat the cell as outside the
    // view.
    try {
      return contemporaryViewPort.getCellStatus(getSheetName(cell), cell.getRowIndex(), cell.getColumnIndex());
    } catch (Exception e) {
      LOGGER.log(Level.INFO, "view port status of a cell not read", e);
      return ViewPortStatus.INACTIVE;
    }
  }

  @Override
  public ContemporaryViewPort getContemporaryViewPort () {
    return contemporaryViewPort;
  }

  @Override
  public void updateContemporaryViewPort (ContemporaryViewPort contemporaryViewPort) {
    this.contemporaryViewPort = contemporaryViewPort;
  }

  @Override
  public void setCellMetaBit (int cellMetaBit) {
    this.cellMetaBit = cellMetaBit;
  }

  @Override
  public boolean isPermissible (CellMeta.CellMetaType cellMetaType) {
    return ResponseUtils.checkPermission (cellMetaType, cellMetaBit);
  }

  @Override
  public int getCellMetaBit () {
    return cellMetaBit;
  }

  @Override
  public List<RangeWrapper> getRangeIntersectingWithDOMViewPort (RangeWrapper wrapper) {
    return contemporaryViewPort.getRangeIntersectingWithDomViewPort(wrapper.getSheetName(), wrapper.getstartRow(), wrapper.getstartCol(), wrapper.getEndRow(), wrapper.getEndCol());
  }

  @Override
  public IterateArea getAreaIterator (String sheetName, int Srow, int Scol, int Erow, int Ecol) {
    return contemporaryViewPort.getAreaIterator(sheetName, Srow, Scol, Erow, Ecol);
  }

  /**
   * CACHE gives false as well as INACTIVE, and so does a cell whose status could not be read.
   */
  @Override
  public boolean isCellInActiveViewPort (Cell cell) {
    return getCellStatusInViewPort(cell) == ViewPortStatus.ACTIVE;
  }

  @Override
  public boolean isDummyConstraints () {
    return false;
  }

  @Override
  public boolean isRangeInDataViewPort (RangeWrapper rapper) {
    return contemporaryViewPort.isAreaBelongsToDataViewPort(rapper.getSheetName(), rapper.getstartRow(), rapper.getstartCol(), rapper.getEndRow(), rapper.getEndCol());
  }

  @Override
  public boolean isRangeInDomViewPort (RangeWrapper rapper) {
    return contemporaryViewPort.isAreaBelongsToDomViewPort(rapper.getSheetName(), rapper.getstartRow(), rapper.getstartCol(), rapper.getEndRow(), rapper.getEndCol());
  }

  @Override
  public boolean isRangeIntersectWithDOMViewPort (RangeWrapper rapper) {
    return contemporaryViewPort.isRangeIntersectWithDomViewPort(rapper.getSheetName(), rapper.getstartRow(), rapper.getstartCol(), rapper.getEndRow(), rapper.getEndCol());
  }

  @Override
  public boolean isSheetInActiveViewPort (String s) {
    // A null name gives false without asking the view port; otherwise the match is an exact,
    // case-sensitive equals.
    return s != null && s.equals(contemporaryViewPort.getActiveViewPortSheetName());
  }

  @Override
  public boolean isSheetInViewPort (String s) {
    return contemporaryViewPort.isSheetInViewPort(s);
  }

  @Override
  public boolean isUnMix () {
    return isUnMix;
  }

  @Override
  public boolean isValidCell (String sheetName, int r, int c) {
    // Both the row and the column must pass for that sheet; when the row fails, && skips the
    // column check.
    return contemporaryViewPort.isRow(sheetName, r) && contemporaryViewPort.isCol(sheetName, c);
  }

  @Override
  public boolean isValidColumn (String sheetName, int c) {
    return contemporaryViewPort.isCol(sheetName, c);
  }

  @Override
  public boolean isValidRow (String sheetName, int r) {
    return contemporaryViewPort.isRow(sheetName, r);
  }

  @Override
  public boolean showFormulas () {
    return true;
  }
}
