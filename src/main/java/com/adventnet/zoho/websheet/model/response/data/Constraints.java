package com.adventnet.zoho.websheet.model.response.data;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.response.helper.RangeWrapper;
import com.adventnet.zoho.websheet.model.response.helper.ResponseUtils;
import java.util.ArrayList;
import java.util.List;

/**
 * What a response may tell of a user's view: the rows, columns, ranges and cells it covers, by which a response generator picks what to send. DummyConstraintsImpl covers everything.
 */
public interface Constraints
{
    ViewPortStatus getCellStatusInViewPort (Cell cell);

    ContemporaryViewPort getContemporaryViewPort ();

    void updateContemporaryViewPort (ContemporaryViewPort contemporaryViewPort);

    void setCellMetaBit (int cellMetaBit);

    boolean isPermissible (CellMeta.CellMetaType cellMetaType);

    int getCellMetaBit ();

    List<RangeWrapper> getRangeIntersectingWithDOMViewPort (RangeWrapper wrapper);

    IterateArea getAreaIterator (String sheetName, int Srow, int Scol, int Erow, int Ecol);

    boolean isCellInActiveViewPort (Cell cell);

    boolean isDummyConstraints ();

    boolean isRangeInDataViewPort (RangeWrapper rapper);

    boolean isRangeInDomViewPort (RangeWrapper rapper);

    boolean isRangeIntersectWithDOMViewPort (RangeWrapper rapper);

    boolean isSheetInActiveViewPort (String s);

    boolean isSheetInViewPort (String s);

    boolean isUnMix ();

    boolean isValidCell (String sheetName, int r, int c);

    boolean isValidColumn (String sheetName, int c);

    boolean isValidRow (String sheetName, int r);

    boolean showFormulas ();
}
