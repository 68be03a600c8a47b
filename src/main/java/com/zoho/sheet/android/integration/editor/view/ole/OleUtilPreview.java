/*
 * Static helpers place sheet objects such as images over a grid that frozen rows and columns can
 * divide into one, two or four quadrant layouts; the freeze pane code picks the layout (1 gives
 * four quadrants, 2 splits at the frozen rows' height, 3 at the frozen columns' width, anything
 * else gives one). setQuadrantSizeAndPosition sizes the layouts. getIntersectingQuadrants and
 * splitImage decide which quadrants an image crosses and cut it into pieces that carry split
 * rectangles. getObjectRelativeSize and getObjectRelativePosition turn an object or piece into
 * zoomed pixel bounds. Selection borders, touch handles and drag widths then treat the pieces as
 * one object by hiding inner edges, accepting only outer corners and summing neighbour widths; a
 * few unrelated helpers build HTML from a JSON table, bitmaps from drawables and maximum Z values.
 */
package com.zoho.sheet.android.integration.editor.view.ole;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import androidx.appcompat.content.res.AppCompatResources;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zoho.sheet.android.integration.R;
import com.zoho.sheet.android.integration.editor.model.workbook.ole.ImagePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.ole.OleObjectPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.RangePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.impl.RangeImplPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.SheetPreview;
import com.zoho.sheet.android.integration.editor.view.ViewControllerPreview;
import com.zoho.sheet.android.integration.editor.view.grid.FreezeCellsInfoPreview;
import com.zoho.sheet.android.integration.editor.view.grid.helper.SheetDetailsPreview;
import com.zoho.sheet.android.integration.editor.view.ole.controller.QuadrantPreview;
import com.zoho.sheet.android.integration.utils.GridUtilsPreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Holds no mutable state; every method is static and works only on its arguments, so calls can
 * come in any order.
 */
public class OleUtilPreview {
   /**
    * Tag pieces that convertJsonArrayToHtml joins with no whitespace between them; SPACE_CHAR
    * fills empty cells so they are not written as empty td elements.
    */
   final static String TABLE_START = "<table>";
   final static String TABLE_END = "</table>";
   final static String HTML_START = "<html>";
   final static String HTML_END = "</html>";
   final static String DOCTYPE_TAG = "<!DOCTYPE html>";
   final static String ROW_START = "<tr>";
   final static String ROW_END = "</tr>";
   final static String CELL_START = "<td>";
   final static String CELL_END = "</td>";
   final static String SPACE_CHAR = "&nbsp;";

   /**
    * Bounds are inclusive on both ends, so touching ranges count as intersecting: object rows 2 to
    * 4 against query rows 4 to 6 gives true, because 2 <= 6 and 4 >= 4.
    */
   public static boolean isIntersects(ViewControllerPreview viewController, OleObjectPreview object, int startRow, int startCol, int endRow, int endCol) {
      RangePreview objRange = object.getRange(viewController.getGridController().getSheetDetails().getCurrentSheet());
      int objStartRow = objRange.getStartRow();
      int objStartCol = object.getStartCol();
      int objEndRow = objRange.getEndRow();
      int objEndCol = objRange.getEndCol();
      return ((objStartRow <= endRow) && (objEndRow >= startRow) && (objStartCol <= endCol) && (objEndCol >= startCol));
   }

   /**
    * Uses measured sizes, so it must run after the overlay has been measured. layoutMap must hold
    * four entries for pane 1, two for panes 2 and 3, and one otherwise, or get() throws. With a
    * 1000x800 overlay, freeze width 200 and freeze height 150 under pane 1: quadrant 0 is 200x150
    * at (0,0), 1 is 800x150 at (200,0), 2 is 200x650 at (0,150) and 3 is 800x650 at (200,150).
    */
   public static void setQuadrantSizeAndPosition(ViewControllerPreview viewController, FrameLayout overlayLayout, List<QuadrantPreview> layoutMap) {
      ZSLoggerPreview.LOGD(QuadrantPreview.class.getSimpleName(), "setQuadrantSizeAndPosition called");
      int width = overlayLayout.getMeasuredWidth();
      int height = overlayLayout.getMeasuredHeight();
      int freezeWidth = viewController.getGridController().getFreezePaneWidth();
      int freezeHeight = viewController.getGridController().getFreezePaneHeight();
      int freezePane = viewController.getGridController().getSheetDetails().getFreezeCellObj().getFreezedPane();
      switch (freezePane) {
         // Top strip holds the frozen rows at full width; the second layout fills the rest below
         // it.
         case 2:
            layoutMap.get(0).setDimensions(width, freezeHeight);
            layoutMap.get(1).setDimensions(width, height - freezeHeight);

            layoutMap.get(0).setPosition(0, 0);
            layoutMap.get(1).setPosition(0, freezeHeight);
            break;

         // Left strip holds the frozen columns at full height; the second layout fills the rest to
         // its right.
         case 3:
            layoutMap.get(0).setDimensions(freezeWidth, height);
            layoutMap.get(1).setDimensions(width - freezeWidth, height);

            layoutMap.get(0).setPosition(0, 0);
            layoutMap.get(1).setPosition(freezeWidth, 0);
            break;

         case 1:
            layoutMap.get(0).setDimensions(freezeWidth, freezeHeight);
            layoutMap.get(1).setDimensions(width - freezeWidth, freezeHeight);
            layoutMap.get(2).setDimensions(freezeWidth, height - freezeHeight);
            layoutMap.get(3).setDimensions(width - freezeWidth, height - freezeHeight);

            layoutMap.get(0).setPosition(0, 0);
            layoutMap.get(1).setPosition(freezeWidth, 0);
            layoutMap.get(2).setPosition(0, freezeHeight);
            layoutMap.get(3).setPosition(freezeWidth, freezeHeight);
            break;

         // No freeze: one layout covers the whole overlay.
         default:
            layoutMap.get(0).setDimensions(width, height);
            layoutMap.get(0).setPosition(0, 0);
            break;
      }
   }

   /**
    * Returns quadrant ids in ascending order. Only pane 1 tests all four areas; panes 2 and 3
    * compare the image's start and end against the freeze line and return one of {0}, {0,1} or
    * {1}, and any other pane returns {0}.
    */
   public static int[] getIntersectingQuadrants(SheetPreview currentSheet, RangePreview imgRange, int freezePane) {
      List<Integer> quadranrsIds = new ArrayList<>();
      switch (freezePane) {
         case 1: {
            int freezeRows = currentSheet.getFreezeRows();
            int freezeCols = currentSheet.getFreezeColumns();

            // The four frozen areas as cell ranges; 255 and 65535 serve as the fixed far column
            // and row bounds for the unfrozen parts. With 3 frozen rows and 2 frozen columns, an
            // image on rows 1 to 5 and columns 0 to 1 meets f0 and f2, giving {0,2}.
            RangeImplPreview f0 = new RangeImplPreview(0, 0, freezeRows - 1, freezeCols - 1);
            RangeImplPreview f1 = new RangeImplPreview(0, freezeCols, freezeRows - 1, 255);
            RangeImplPreview f2 = new RangeImplPreview(freezeRows, 0, 65535, freezeCols - 1);
            RangeImplPreview f3 = new RangeImplPreview(freezeRows, freezeCols, 65535, 255);
            ZSLoggerPreview.LOGD(OleUtilPreview.class.getSimpleName(), "getIntersectingQuadrants finding intersecting quadrants for "+imgRange);

            if (imgRange.isIntersect(f0)) {
               ZSLoggerPreview.LOGD(OleUtilPreview.class.getSimpleName(), "getIntersectingQuadrants f0");
               quadranrsIds.add(0);
            }
            if (imgRange.isIntersect(f1)) {
               ZSLoggerPreview.LOGD(OleUtilPreview.class.getSimpleName(), "getIntersectingQuadrants f1");
               quadranrsIds.add(1);
            }
            if (imgRange.isIntersect(f2)) {
               ZSLoggerPreview.LOGD(OleUtilPreview.class.getSimpleName(), "getIntersectingQuadrants f2");
               quadranrsIds.add(2);
            }
            if (imgRange.isIntersect(f3)) {
               ZSLoggerPreview.LOGD(OleUtilPreview.class.getSimpleName(), "getIntersectingQuadrants f3");
               quadranrsIds.add(3);
            }

            // Builds a comma-separated id list only for the debug log below.
            StringBuffer buf = new StringBuffer();
            for (Integer i : quadranrsIds) {
               buf.append(i);buf.append(",");
            }
            ZSLoggerPreview.LOGD(OleUtilPreview.class.getSimpleName(), "getIntersectingQuadrants ids "+buf+" <-////->\n img range "+imgRange+" freezerows="+freezeRows+" freezecols="+freezeCols);

            break;
         }
         case 2: {
            int freezeRows = currentSheet.getFreezeRows();
            // With 4 frozen rows, an image on rows 2 to 6 starts inside and ends outside, so it
            // gets {0,1}. An image that starts at or below row 4 gets {1}, whatever its end.
            boolean isInFrozenQuad = imgRange.getStartRow() < freezeRows ? true : false;
            boolean isEndInFrozenQuad = imgRange.getEndRow() < freezeRows ? true : false;
            if (isInFrozenQuad && isEndInFrozenQuad) {
               return new int[] {0};
            } else if (isInFrozenQuad) {
               return new int[] {0,1};
            } else {
               return new int[] {1};
            }
         }
         case 3: {
            int freezeCols = currentSheet.getFreezeColumns();
            // Same test as the row case, using columns and the frozen column count.
            boolean isInFrozenQuad = imgRange.getStartCol() < freezeCols ? true : false;
            boolean isEndInFrozenQuad = imgRange.getEndCol() < freezeCols ? true : false;
            if (isInFrozenQuad && isEndInFrozenQuad) {
               return new int[] {0};
            } else if (isInFrozenQuad) {
               return new int[] {0,1};
            } else {
               return new int[] {1};

            }
         }
         default:
            return new int[] {0};
      }
      // Copies the collected ids into a primitive array in the order they were added.
      int[] ids = new int[quadranrsIds.size()];
      for (int i=0; i<ids.length; i++) {
         ids[i] = quadranrsIds.get(i);
      }
      return ids;
   }

   public static int[] getQuadrantDimensions(int quadrantId, SheetDetailsPreview sheetDetails) {
      int[] qDimensions = new int[] {0,0};
      return qDimensions;
   }

   /**
    * Sets the position and size of ImageView
    *
    * @param oleview view of the image to be displayed
    */
   public static void setObjectSizeAndPosition(SheetPreview currentSheet, OleViewPreview oleview, OleObjectPreview object) {
      // The view's width and height come from the zoomed object size, and its X/Y come from
      // getObjectRelativePosition, which already subtracts half the handle diameter. Its Z is the
      // object's own z index.
      int[] objectSize = getObjectRelativeSize(currentSheet.getZoom(), object);

      ZSLoggerPreview.LOGD(OleUtilPreview.class.getSimpleName(), "setObjectSizeAndPosition "+objectSize[0]+" "+objectSize[1]);
      oleview.setDimensions(objectSize[0], objectSize[1], OleViewPreview.selectionHandleDiameter); // selectionCircleDiameter so that it doesn't cut
      float[] f = getObjectRelativePosition(currentSheet, object);
      oleview.setX(f[0]);
      oleview.setY(f[1]);
      oleview.setZ(object.getZIndex());
   }

   /**
    * Split pieces take their size from the split rectangle, stored as left, top, right, bottom.
    * Split (50, 0, 120, 80) gives 70 by 80 before zoom. Unsplit objects use their full width and
    * height, and both results are rounded to whole pixels. A split object must be an ImagePreview,
    * or the cast throws.
    */
   public static int[] getObjectRelativeSize(float zoomFactor, OleObjectPreview object) {
      int[] objectSize = new int[2];
      ZSLoggerPreview.LOGD(OleUtilPreview.class.getSimpleName(), "getObjectRelativeSize "+object.isSplit());
      if (object.isSplit()) {
         ImagePreview imgO = (ImagePreview) object;
         float width = imgO.getSplitValues()[2] - imgO.getSplitValues()[0];
         float height = imgO.getSplitValues()[3] - imgO.getSplitValues()[1];
         float w = GridUtilsPreview.multiplyFactor(width, zoomFactor);
         float h = GridUtilsPreview.multiplyFactor(height, zoomFactor);
         objectSize[0] = Math.round(w);
         objectSize[1] = Math.round(h);
      } else {
         objectSize[0] = Math.round(GridUtilsPreview.multiplyFactor(object.getWidth(), zoomFactor));
         objectSize[1] = Math.round(GridUtilsPreview.multiplyFactor(object.getHeight(), zoomFactor));
      }

      return objectSize;
   }

   /**
    * Starts from the anchor cell's left/top plus the object's offset inside that cell, then moves
    * into the coordinate space of the quadrant that shows it. It scales by zoom and finally
    * subtracts half the handle diameter, so the handles drawn at the edges are not clipped.
    */
   public static float[] getObjectRelativePosition(SheetPreview currentSheet, OleObjectPreview object) {
      int startColumn = object.getStartCol();
      int startRow = object.getStartRow();
      float rowDiff = object.getRowDiff();
      float colDiff = object.getColDiff();
      float[] objectRelativePosition = new float[2];
      // Example: anchor column left 300 plus column offset 10 gives 310 before any freeze
      // adjustment.
      float xTranslation = currentSheet.getColumnLeft(startColumn) + colDiff;
      float yTranslation = currentSheet.getRowTop(startRow) + rowDiff;

      if (object.isSplit()){
         ImagePreview imageDetails = (ImagePreview) object;
         float[] splitValues = imageDetails.getSplitValues();
         ZSLoggerPreview.LOGD(OleUtilPreview.class.getSimpleName(), "getImageRelativePosition "+splitValues[0]+" "+splitValues[1]);
         // A piece keeps its sheet-based X only when it starts at or left of split x 0 and its
         // anchor column is frozen. Any other piece is shifted by its split left minus the frozen
         // width, so it is placed relative to its own quadrant.
         if (!(splitValues[0]<=0 && imageDetails.getStartCol() <= currentSheet.getFreezeColumns() -1)) { // not a frozen image
            xTranslation += (splitValues[0] - currentSheet.getColumnLeft(currentSheet.getFreezeColumns()));
         }
         // Same rule on the vertical axis, using split top and the frozen rows' height.
         if (!(splitValues[1]<=0 && imageDetails.getStartRow() <= currentSheet.getFreezeRows() -1)) { // not a frozen image
            yTranslation += (splitValues[1] - currentSheet.getRowTop(currentSheet.getFreezeRows()));
         }
      } else {
         // offset by the frozen area unless the object lies inside it
         if (!(object.getStartCol() <= currentSheet.getFreezeColumns() -1 && object.getType() == 0)) {
            // With 100 pixels of frozen columns, the 310 from the example above becomes 210. Only
            // type 0 objects anchored in a frozen column skip this shift.
            xTranslation -= (int) currentSheet.getColumnLeft(currentSheet.getFreezeColumns());
         }
         if (!(object.getStartRow() <= currentSheet.getFreezeRows() -1 && object.getType() == 0)) {
            yTranslation -= (int) currentSheet.getRowTop(currentSheet.getFreezeRows());
         }
         ZSLoggerPreview.LOGD(OleUtilPreview.class.getSimpleName(), "getObjectRelativePosition "+currentSheet.getRowTop(currentSheet.getFreezeRows())+" "+currentSheet.getColumnLeft(currentSheet.getFreezeColumns()));
      }
      // Zoom is applied after the freeze adjustment, so all offsets above are in unzoomed sheet
      // units.
      objectRelativePosition[0] = GridUtilsPreview.multiplyFactor(xTranslation, currentSheet.getZoom()) - (OleViewPreview.selectionHandleDiameter / 2);
      objectRelativePosition[1] = GridUtilsPreview.multiplyFactor(yTranslation, currentSheet.getZoom()) - (OleViewPreview.selectionHandleDiameter / 2);
      return objectRelativePosition;
   }

   /**
    * This does not take care of zoom
    */
   public static ImagePreview[] splitImage(SheetDetailsPreview sheetDetails, ImagePreview imageDetails, List<QuadrantPreview> layoutMap, int... newMapping) {
      // A missing freeze object is treated as pane -1, which matches no case and ends in a null
      // result.
      int freezedPane;
      if (sheetDetails.getFreezeCellObj() == null) {
         freezedPane = -1;
      } else {
         freezedPane = sheetDetails.getFreezeCellObj().getFreezedPane();
      }

      float freezeWidth = 0;
      float freezeHeight = 0;
      SheetPreview sh = sheetDetails.getCurrentSheet();
      // Image top-left in unzoomed sheet units: anchor cell edge plus in-cell offset. Its
      // dimensions are truncated to whole units for the split rectangles.
      float[] imagePosition = new float[] {sh.getColumnLeft(imageDetails.getStartCol())+imageDetails.getColDiff(), sh.getRowTop(imageDetails.getStartRow())+imageDetails.getRowDiff()};
      int[] imageDimensions = new int[] {(int) imageDetails.getWidth(), (int) imageDetails.getHeight()};

      freezeWidth = sh.getColumnLeft(sh.getFreezeColumns());
      freezeHeight = sh.getRowTop(sh.getFreezeRows());
      // Clears any earlier split before new pieces are cut; clones made below start from this
      // cleared state.
      imageDetails.setSplitRect(-1, -1, -1, -1);
      imageDetails.setSplit(false);
      ImagePreview imgO1,imgO2,imgO3,imgO4;
      switch (freezedPane) {
         case 1: {
            // A four-way cut clones the image for every piece, so imageDetails itself stays
            // unsplit. With freeze width 200, image left 150 and width 120, the cut falls at 50:
            // pieces 0 and 2 span 0 to 50 horizontally, and pieces 1 and 3 span 50 to 120.
            if (newMapping.length == 4) { // from 1to4Quad
               float width = freezeWidth - imagePosition[0];
               float height = freezeHeight - imagePosition[1];
               imgO1 = imageDetails.clone().setSplitRect(0, 0, width, height).setQuadrantId(0);
               imgO2 = imageDetails.clone().setSplitRect(width, 0, imageDimensions[0], height).setQuadrantId(1);
               imgO3 = imageDetails.clone().setSplitRect(0, height, width, imageDimensions[1]).setQuadrantId(2);
               imgO4 = imageDetails.clone().setSplitRect(width, height, imageDimensions[0], imageDimensions[1]).setQuadrantId(3);

               return new ImagePreview[] {
                       imgO1,imgO2,imgO3,imgO4
               };

            } else if (newMapping.length == 2) {

               // The sum of the two target ids tells which pair is meant: 0+1=1 is a left/right
               // cut in the top row, 0+2=2 a top/bottom cut on the left, 1+3=4 a top/bottom cut on
               // the right, and 2+3=5 a left/right cut in the bottom row. Pairs summing to 3 match
               // no branch and fall through to the null return.
               int middleOneForHeight = newMapping[0] + newMapping[1]; // new mapping

               if (middleOneForHeight == 1) { // from 1to2Quad Col
                  float width = freezeWidth - imagePosition[0];
                  // The first piece is imageDetails itself with a split rectangle set; only the
                  // second piece is a clone.
                  imgO1 = imageDetails.setSplitRect(0, 0, width, imageDimensions[1]).setQuadrantId(0);
                  imgO2 = imageDetails.clone().setSplitRect(width, 0, imageDimensions[0], imageDimensions[1]).setQuadrantId(1);
                  return new ImagePreview[] {
                    imgO1,imgO2
                  };
               } else if (middleOneForHeight == 2) { // from 1to2Quad Row
                  float height = freezeHeight - imagePosition[1];
                  imgO1 = imageDetails.setSplitRect(0, 0, imageDimensions[0], height).setQuadrantId(0);
                  imgO2 = imageDetails.clone().setSplitRect(0, height, imageDimensions[0], imageDimensions[1]).setQuadrantId(2);
                  return new ImagePreview[] {
                    imgO1,imgO2
                  };
               } else if (middleOneForHeight == 4) { // from 2to4Quad
                  // The cut height is the frozen rows' height minus the image top; the upper piece
                  // goes to quadrant 1 and the lower piece to 3.
                  float height = freezeHeight - imagePosition[1];
                  imgO1 = imageDetails.setSplitRect(0, 0, imageDimensions[0], height).setQuadrantId(1);
                  imgO2 = imageDetails.clone().setSplitRect(0, height, imageDimensions[0], imageDimensions[1]).setQuadrantId(3);
                  return new ImagePreview[] {
                    imgO1,imgO2
                  };
               } else if (middleOneForHeight == 5) { // from 3to4Quad
                  // The cut width is the frozen width minus the image left; the left piece goes to
                  // quadrant 2 and the right piece to 3.
                  float width = freezeWidth - imagePosition[0];
                  imgO1 = imageDetails.setSplitRect(0, 0, width, imageDimensions[1]).setQuadrantId(2);
                  imgO2 = imageDetails.clone().setSplitRect(width, 0, imageDimensions[0], imageDimensions[1]).setQuadrantId(3);
                  return new ImagePreview[] {
                    imgO1,imgO2
                  };
               }
            }
            break;
         }
         case 2: {
            // Rows-only freeze: the image is cut at the frozen height into quadrant 0 above and 1
            // below, again reusing imageDetails for the first piece.
            float height = freezeHeight - imagePosition[1];
            imgO1 = imageDetails.setSplitRect(0, 0, imageDimensions[0], height).setQuadrantId(0);
            imgO2 = imageDetails.clone().setSplitRect(0, height, imageDimensions[0], imageDimensions[1]).setQuadrantId(1);
            return new ImagePreview[] {
              imgO1, imgO2
            };
         }
         case 3: {
            // Columns-only freeze: the image is cut at the frozen width into quadrant 0 on the
            // left and 1 on the right.
            float width = freezeWidth - imagePosition[0];
            imgO1 = imageDetails.setSplitRect(0, 0, width, imageDimensions[1]).setQuadrantId(0);
            imgO2 = imageDetails.clone().setSplitRect(width, 0, imageDimensions[0], imageDimensions[1]).setQuadrantId(1);
            return new ImagePreview[] {
              imgO1, imgO2
            };
         }
      }

      return null;
   }

   /**
    * Builds the cell range visible in one viewport from the sheet's viewport boundaries. The first
    * switch level is keyed by QuadrantIndex and the inner choice by ViewportIndex. Any index not
    * handled falls back to the unfrozen viewport range.
    */
   public static RangePreview getViewportRange(SheetPreview currentSheet, int QuadrantIndex, int ViewportIndex) {

      int frozenRowStart = currentSheet.getViewportBoundaries().getFreezeStartRow();  //freeze_start_row
      int frozenColStart = currentSheet.getViewportBoundaries().getFreezeStartCol();

      int frozenRowEnd = currentSheet.getViewportBoundaries().getFreezeEndRow();
      int frozenColEnd = currentSheet.getViewportBoundaries().getFreezeEndCol();

      int nonFrozenRowStart = currentSheet.getViewportBoundaries().getStartRow();  //row_start
      int nonFrozenColStart = currentSheet.getViewportBoundaries().getStartCol();

      int nonFrozenRowEnd = currentSheet.getViewportBoundaries().getEndRow();  //row_end
      int nonFrozenColEnd = currentSheet.getViewportBoundaries().getEndCol();

      switch (QuadrantIndex) {
         case 0:
            return new RangeImplPreview(nonFrozenRowStart, nonFrozenColStart, nonFrozenRowEnd, nonFrozenColEnd);
         case 2:
            // Viewport 0 here covers the frozen rows across every column up to the 255 bound;
            // other viewports use the unfrozen range.
            if (ViewportIndex == 0) {
               return new RangeImplPreview(frozenRowStart, frozenColStart, frozenRowEnd, 255);
            } else {
               return new RangeImplPreview(nonFrozenRowStart, nonFrozenColStart, nonFrozenRowEnd, nonFrozenColEnd);
            }
         case 3: {
            if (ViewportIndex == 0) {
               // Viewport 0 here covers the frozen columns down to the 65535 row bound; other
               // viewports use the unfrozen range.
               return new RangeImplPreview(frozenRowStart, frozenColStart, 65535, frozenColEnd);
            } else {
               return new RangeImplPreview(nonFrozenRowStart, nonFrozenColStart, nonFrozenRowEnd, nonFrozenColEnd);
            }
         }

         case 1: {
            switch (ViewportIndex) {
               case 0: {
                  // Four-way case: 0 is the frozen corner, 1 the frozen rows over the scrolled
                  // columns, 2 the scrolled rows over the frozen columns, and any other value the
                  // fully scrolled range.
                  return new RangeImplPreview(frozenRowStart, frozenColStart, frozenRowEnd, frozenColEnd);
               }
               case 1: {
                  return new RangeImplPreview(frozenRowStart, nonFrozenColStart, frozenRowEnd, nonFrozenColEnd);
               }
               case 2: {
                  return new RangeImplPreview(nonFrozenRowStart, frozenColStart, nonFrozenRowEnd, frozenColEnd);
               }
               default: {
                  return new RangeImplPreview(nonFrozenRowStart, nonFrozenColStart, nonFrozenRowEnd, nonFrozenColEnd);
               }

            }
         }
      }
      return new RangeImplPreview(nonFrozenRowStart, nonFrozenColStart, nonFrozenRowEnd, nonFrozenColEnd);
   }

   /**
    * Order-sensitive comparison: {0,1} and {1,0} are not equal. Null arrays throw.
    */
   public static boolean hasEqualIds(int[] list1, int[] list2) {
      if (list1.length != list2.length) {
         return false;
      }
      for (int i=0; i<list1.length; i++) {
         if (list1[i] != list2[i]) {
            return false;
         }
      }
      return true;
   }

   /**
    * Returns the layout placed at the freeze width and height offsets in
    * setQuadrantSizeAndPosition: index 3 for four quadrants, 1 for a two-way split, and 0 when
    * there is no freeze.
    */
   public static QuadrantPreview getLastQuadrant(FreezeCellsInfoPreview freezeCellObj, List<QuadrantPreview> layoutMap) {
      if (freezeCellObj == null) {
         return layoutMap.get(0);
      }
      switch (freezeCellObj.getFreezedPane()) {
         case 1:
            return layoutMap.get(3);
         case 3:
         case 2:
            return layoutMap.get(1);
         default:
            return layoutMap.get(0);
      }
   }

   /**
    * Loads the selection border and hides layers by setting their alpha to 0. mutate() gives this
    * drawable its own state, so those alpha changes do not reach other users of the same resource.
    * Type 0 objects lose their mid-edge handles. Split pieces also lose the edge and corner layers
    * that face the freeze line, so the pieces together look like one border around the whole
    * object.
    */
   public static LayerDrawable getSelectionBackground(ViewControllerPreview viewController, int quadrantId, OleObjectPreview objDetails) {

      int freezeCode = viewController.getGridController().getSheetDetails().getFreezeCellObj().getFreezedPane();
      boolean tl, tr, bl, br;

      LayerDrawable mSelectionBackground = (LayerDrawable) AppCompatResources.getDrawable(
              viewController.getGridController().getSheetLayout().getContext(),
              R.drawable.bg_ole_selection_border
      ).mutate();
      // Objects of any other type return the full border with every handle.
      if (objDetails.getType() == 0) { // resize handles
         mSelectionBackground.findDrawableByLayerId(R.id.right_mid).setAlpha(0);
         mSelectionBackground.findDrawableByLayerId(R.id.top_mid).setAlpha(0);
         mSelectionBackground.findDrawableByLayerId(R.id.left_mid).setAlpha(0);
         mSelectionBackground.findDrawableByLayerId(R.id.bottom_mid).setAlpha(0);
         if (!objDetails.isSplit()) {
            return mSelectionBackground;
         }

         // Only panes 1, 2 and 3 hide inner edges; any other freeze code leaves the split piece's
         // border whole.
         switch (freezeCode) {
            case 2: {
               if (quadrantId == 0) {
                  mSelectionBackground.findDrawableByLayerId(R.id.bottom_edge).setAlpha(0);
                  mSelectionBackground.findDrawableByLayerId(R.id.bottom_edge_white).setAlpha(0);

                  mSelectionBackground.findDrawableByLayerId(R.id.right_bottom).setAlpha(0);
                  mSelectionBackground.findDrawableByLayerId(R.id.left_bottom).setAlpha(0);

               } else { // bottom row
                  mSelectionBackground.findDrawableByLayerId(R.id.top_edge).setAlpha(0);
                  mSelectionBackground.findDrawableByLayerId(R.id.top_edge_white).setAlpha(0);

                  mSelectionBackground.findDrawableByLayerId(R.id.left_top).setAlpha(0);
                  mSelectionBackground.findDrawableByLayerId(R.id.right_top).setAlpha(0);
               }
               break;
            }
            case 3: {

               if (quadrantId == 0) {
                  mSelectionBackground.findDrawableByLayerId(R.id.right_edge).setAlpha(0);
                  mSelectionBackground.findDrawableByLayerId(R.id.right_edge_white).setAlpha(0);

                  mSelectionBackground.findDrawableByLayerId(R.id.right_top).setAlpha(0);
                  mSelectionBackground.findDrawableByLayerId(R.id.right_bottom).setAlpha(0);

               } else if (quadrantId == 1) { // right column
                  mSelectionBackground.findDrawableByLayerId(R.id.left_edge).setAlpha(0);
                  mSelectionBackground.findDrawableByLayerId(R.id.left_edge_white).setAlpha(0);

                  mSelectionBackground.findDrawableByLayerId(R.id.left_top).setAlpha(0);
                  mSelectionBackground.findDrawableByLayerId(R.id.left_bottom).setAlpha(0);
               }

               break;
            }

            case 1: {

               SheetPreview sh = viewController.getGridController().getSheetDetails().getCurrentSheet();
               // Despite their names, these hold the last frozen row and column index: 3 frozen
               // rows gives 2.
               int freezeStartRow = sh.getFreezeRows() -1;
               int freezeStartCol = sh.getFreezeColumns() -1;

               int objectStartRow = objDetails.getStartRow();
               int objectStartCol = objDetails.getStartCol();

               // The end row and column are found by converting the object's bottom and right
               // pixel edges back to header indices.
               int objectEndRow =  sh.getRowHeaderPosition(sh.getRowTop(objectStartRow) + objDetails.getRowDiff() + objDetails.getHeight() );
               int objectEndCol = sh.getColHeaderPosition(sh.getColumnLeft(objectStartCol) + objDetails.getColDiff() + objDetails.getWidth());

               // Each flag tells whether the object reaches one quadrant. With 2 as the last
               // frozen row and column, an object starting at row 1, column 1 and ending at row 4,
               // column 1 sets tl and bl only, which is the vertical two-piece case.
               tl = (objectStartRow <= freezeStartRow && objectStartCol <= freezeStartCol);              // top left
               tr = (objectStartRow <= freezeStartRow && objectEndCol > freezeStartCol);               // top right
               bl = (objectStartCol <= freezeStartCol && objectEndRow > freezeStartRow);               // bottom left
               br = (objectEndRow > freezeStartRow && objectEndCol > freezeStartCol);                  // bottom right

               ZSLoggerPreview.LOGD(OleUtilPreview.class.getSimpleName(), "getSelectionBackground resize making "+tl+" "+tr+" "+bl+" "+br+" "+objectStartRow+" "+objectStartCol+" " +
                       "range="+objectStartRow+","+objectStartCol+" QID="+quadrantId);
               // 4 quadrants
               if (tl && tr && bl && br) {
                  // The object spans all four quadrants, so each piece hides the two edges facing
                  // the other pieces and the three corners not on the object's outside.
                  switch (quadrantId) {
                     case 0: {
                        mSelectionBackground.findDrawableByLayerId(R.id.right_edge).setAlpha(0);
                        mSelectionBackground.findDrawableByLayerId(R.id.right_edge_white).setAlpha(0);
                        mSelectionBackground.findDrawableByLayerId(R.id.bottom_edge).setAlpha(0);
                        mSelectionBackground.findDrawableByLayerId(R.id.bottom_edge_white).setAlpha(0);

                        mSelectionBackground.findDrawableByLayerId(R.id.right_top).setAlpha(0);
                        mSelectionBackground.findDrawableByLayerId(R.id.right_bottom).setAlpha(0);
                        mSelectionBackground.findDrawableByLayerId(R.id.left_bottom).setAlpha(0);
                        break;
                     }
                     case 1: {
                        mSelectionBackground.findDrawableByLayerId(R.id.left_edge_white).setAlpha(0);
                        mSelectionBackground.findDrawableByLayerId(R.id.left_edge).setAlpha(0);
                        mSelectionBackground.findDrawableByLayerId(R.id.bottom_edge).setAlpha(0);
                        mSelectionBackground.findDrawableByLayerId(R.id.bottom_edge_white).setAlpha(0);

                        mSelectionBackground.findDrawableByLayerId(R.id.left_top).setAlpha(0);
                        mSelectionBackground.findDrawableByLayerId(R.id.right_bottom).setAlpha(0);
                        mSelectionBackground.findDrawableByLayerId(R.id.left_bottom).setAlpha(0);
                        break;
                     }
                     case 2: {
                        mSelectionBackground.findDrawableByLayerId(R.id.right_edge_white).setAlpha(0);
                        mSelectionBackground.findDrawableByLayerId(R.id.right_edge).setAlpha(0);
                        mSelectionBackground.findDrawableByLayerId(R.id.top_edge).setAlpha(0);
                        mSelectionBackground.findDrawableByLayerId(R.id.top_edge_white).setAlpha(0);

                        mSelectionBackground.findDrawableByLayerId(R.id.left_top).setAlpha(0);
                        mSelectionBackground.findDrawableByLayerId(R.id.right_bottom).setAlpha(0);
                        mSelectionBackground.findDrawableByLayerId(R.id.right_top).setAlpha(0);
                        break;
                     }
                     case 3: {
                        mSelectionBackground.findDrawableByLayerId(R.id.left_edge_white).setAlpha(0);
                        mSelectionBackground.findDrawableByLayerId(R.id.left_edge).setAlpha(0);
                        mSelectionBackground.findDrawableByLayerId(R.id.top_edge).setAlpha(0);
                        mSelectionBackground.findDrawableByLayerId(R.id.top_edge_white).setAlpha(0);

                        mSelectionBackground.findDrawableByLayerId(R.id.left_top).setAlpha(0);
                        mSelectionBackground.findDrawableByLayerId(R.id.left_bottom).setAlpha(0);
                        mSelectionBackground.findDrawableByLayerId(R.id.right_top).setAlpha(0);
                        break;
                     }
                  } //switch
               } else if ((tl && tr) || (bl && br)) { //2 quadrants horizontal
                  switch (quadrantId) {
                     case 0:
                     case 2: {
                        mSelectionBackground.findDrawableByLayerId(R.id.right_edge).setAlpha(0);
                        mSelectionBackground.findDrawableByLayerId(R.id.right_edge_white).setAlpha(0);

                        mSelectionBackground.findDrawableByLayerId(R.id.right_top).setAlpha(0);
                        mSelectionBackground.findDrawableByLayerId(R.id.right_bottom).setAlpha(0);
                        break;
                     }
                     case 1:
                     case 3: {
                        mSelectionBackground.findDrawableByLayerId(R.id.left_edge).setAlpha(0);
                        mSelectionBackground.findDrawableByLayerId(R.id.left_edge_white).setAlpha(0);

                        mSelectionBackground.findDrawableByLayerId(R.id.left_top).setAlpha(0);
                        mSelectionBackground.findDrawableByLayerId(R.id.left_bottom).setAlpha(0);
                        break;
                     }
                  } //switch
               } else if ((tl && bl) || (tr && br)) { //2 quadrants vertical
                  switch (quadrantId) {
                     case 0:
                     case 1: {
                        mSelectionBackground.findDrawableByLayerId(R.id.bottom_edge).setAlpha(0);
                        mSelectionBackground.findDrawableByLayerId(R.id.bottom_edge_white).setAlpha(0);

                        mSelectionBackground.findDrawableByLayerId(R.id.right_bottom).setAlpha(0);
                        mSelectionBackground.findDrawableByLayerId(R.id.left_bottom).setAlpha(0);
                        break;
                     }
                     default: {
                        mSelectionBackground.findDrawableByLayerId(R.id.top_edge).setAlpha(0);
                        mSelectionBackground.findDrawableByLayerId(R.id.top_edge_white).setAlpha(0);

                        mSelectionBackground.findDrawableByLayerId(R.id.left_top).setAlpha(0);
                        mSelectionBackground.findDrawableByLayerId(R.id.right_top).setAlpha(0);
                        break;
                     }
                  } //switch
               }
               //end both freeze check
               break;
            }
         }
      }
      return mSelectionBackground;
   }

   /**
    * Returns the first handle circle, in list order, that contains (x, y) and is allowed for this
    * object, or null. Objects that are not type 0 accept any circle. Unsplit type 0 objects accept
    * only circles with an even type; odd-typed ones are logged as mid handles and skipped. Split
    * pieces accept only circles at an outer corner of the whole object.
    */
   public static OleViewPreview.TouchCircle getTouchCircle(OleViewPreview oleview, float x, float y, float zoom) {
      ZSLoggerPreview.LOGD(OleUtilPreview.class.getSimpleName(), "getTouchCircle x and y "+x+" "+y+" "+oleview.quadrantId);
      List<OleViewPreview.TouchCircle> circles = oleview.getTouchCircles(0, 0);
      OleObjectPreview objDetails = oleview.getData();
      for (OleViewPreview.TouchCircle c : circles) {
         ZSLoggerPreview.LOGD(OleUtilPreview.class.getSimpleName(), "getTouchCircle "+c.toString()+" type = "+c.getType());
         if (c.isInside(x, y)) {
            if (objDetails.getType() != 0) {
               return c;
            } else if (!objDetails.isSplit()) {
               if (c.getType() %2 == 0) {
                  return c;
               }
               ZSLoggerPreview.LOGD("OleUtil", "getTouchCircle mid circle touched [type]="+c.getType());
            } else {
               // The circle centre is unzoomed and shifted by the piece's split offset, giving a
               // position relative to the full object. With width 100 and a zoom-divided radius of
               // 8, a shifted x of 95 counts as right because 92 < 95 < 108.
               float xPos = GridUtilsPreview.divideFactor(c.centerx, zoom);
               float yPos = GridUtilsPreview.divideFactor(c.centery, zoom);
               // touched corners, no mids allowed
               float[] splitValues = ((ImagePreview) objDetails).getSplitValues();
               float diameter = GridUtilsPreview.divideFactor(c.radius, zoom);
               boolean isLeft = (xPos +splitValues[0])> -diameter && (xPos +splitValues[0])<diameter;
               boolean isRight = ((xPos +splitValues[0])> objDetails.getWidth() - diameter) && ((xPos +splitValues[0])< objDetails.getWidth() + diameter);
               boolean isTop = (yPos +splitValues[1])> -diameter && (splitValues[1] +yPos)<diameter;
               boolean isBottom = (yPos +splitValues[1])> objDetails.getHeight() - diameter && ((yPos +splitValues[1])< objDetails.getHeight() + diameter);
               ZSLoggerPreview.LOGD(OleUtilPreview.class.getSimpleName(), "getTouchCircle "+isLeft+" "+isRight+" "+isTop+" "+isBottom);
               ZSLoggerPreview.LOGD(OleUtilPreview.class.getSimpleName(), "getTouchCircle view width height = "+oleview.getMeasuredWidth()+" "+oleview.getMeasuredHeight()+" circle x,y = "+c.centerx+" "+c.centery);
               // A corner needs both a horizontal and a vertical edge match; a circle on only one
               // outer edge, or on an inner cut, is ignored.
               if ((isLeft || isRight) && (isTop || isBottom)) {
                  return c;
               }
            }
         }
      }
      return null;
   }

   public static MotionEvent offsetEventWrtQuadrant(MotionEvent event, int x, int y) {
      return event;
   }

   /**
    * Scans direct children only and skips focused views. It starts at 0, so an empty container or
    * all non-positive Z values give 0.
    */
   public static float getMaximumZ(ViewGroup oleViewContainer) {
      float maxZ = 0;
      for (int i=0; i< oleViewContainer.getChildCount(); i++) {
         if (oleViewContainer.getChildAt(i) instanceof OleViewPreview) {
            OleViewPreview view = (OleViewPreview) oleViewContainer.getChildAt(i);
            if (view.getZ() > maxZ && !view.focused) {
               maxZ = view.getZ();
            }
         }
      }
      return maxZ;
   }

   /**
    * Inclusive tolerance check: quadX 98 against oriX 100 with error 2 is true, and 97 is false.
    */
   public static boolean isAround(float quadX, float oriX, float error) {
      if (quadX >= oriX - error && quadX <= oriX + error) {
         return true;
      }
      return false;
   }

   /**
    * Returns the first view with a matching quadrantId, or null if none matches.
    */
   public static OleViewPreview getViewFromList(List<OleViewPreview> oleviews, int quadrantId) {
      for (OleViewPreview o : oleviews) {
         if (o.quadrantId == quadrantId) {
            return o;
         }
      }
      return null;
   }

   /**
    * Rotates the whole source by angle degrees with filtering. Bitmap.createBitmap sizes the
    * result to the rotated bounds, so a 90 degree turn of a 100x50 image gives 50x100.
    */
   public static Bitmap getRotatedBitmap(Bitmap source, int angle) {
      Matrix matrix = new Matrix();
      matrix.preRotate(angle, source.getWidth(), source.getHeight());
      return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
   }

   /**
    * Sums the UTF-16 char codes: "ab" gives 97+98=195 and the empty string gives 0. Strings with
    * the same characters in any order give the same value.
    */
   public static final int getIntValue(String text) {
      int value = 0;

      for(int i = 0; i < text.length(); i++) {
         value += (int)text.charAt(i);
      }

      return value;
   }

   /**
    * Drawables without an intrinsic size, such as a color drawable reporting -1, get a 1x1 bitmap,
    * because Bitmap.createBitmap rejects zero or negative sizes. The drawable's bounds are changed
    * to fill the canvas.
    */
   public static Bitmap drawableToBitmap (Drawable drawable) {
      int width = drawable.getIntrinsicWidth();
      width = width > 0 ? width : 1;
      int height = drawable.getIntrinsicHeight();
      height = height > 0 ? height : 1;

      Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bitmap);
      drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
      drawable.draw(canvas);

      return bitmap;
   }

   /**
    * Starts at 0, so an empty list or only non-positive indexes give 0.
    */
   public static int getMaximumButtonZ(List<ImagePreview> buttons) {
      int z = 0;
      for (ImagePreview b : buttons) {
         if (b.getZIndex() > z) {
            z = b.getZIndex();
         }
      }
      return z;
   }

   /**
    * Width of the whole object in view pixels, without handle padding, minus res. For a split
    * image it adds the visible neighbour pieces' layout widths, each less one handle diameter. Two
    * neighbours 120 and 80 wide with a diameter of 20 give 100+60=160, and res 10 leaves 150.
    */
   public static float getAggregatedWidth(OleViewPreview oleview, float res, int dragMode) {
      float adjVal = 0;

      if (oleview.isImage && oleview.getImageDetails().isSplit()) {
         int[] quadrants = oleview.getImageDetails().getSplitQuadrants();
         // The && binds before ||, so dragMode 3 alone selects this branch. Otherwise it needs
         // exactly two quadrant ids differing by 1 and a dragMode other than 2.
         if ((quadrants.length == 2 && Math.abs(quadrants[0] - quadrants[1]) == 1) && dragMode != 2 || dragMode == 3) {

            for (OleViewPreview oneighbour : oleview.getNeighbors()) {
               if (oneighbour.getVisibility() == View.VISIBLE) {
                  adjVal += oneighbour.getLayoutParams().width -OleViewPreview.selectionHandleDiameter;
               }

            }
         } else if (quadrants.length == 4) {
            // only the widths of quadrants 0 and 1 are added
            for (OleViewPreview oneighbour : oleview.getNeighbors()) {
               // Only pieces in quadrants 0 and 1, the top row, are counted, so the sum covers one
               // row's full width.
               if ((oneighbour.getVisibility() == View.VISIBLE) && (oneighbour.quadrantId == 0 || oneighbour.quadrantId == 1)) {
                  adjVal += oneighbour.getLayoutParams().width -OleViewPreview.selectionHandleDiameter;
               }
            }
         }
      }
      // If no neighbour contributed, the view's own layout width, less the handle diameter, is
      // used.
      if (adjVal == 0) {
         adjVal = oleview.getLayoutParams().width -OleViewPreview.selectionHandleDiameter;
      }

      return adjVal - res;
   }

   /**
    * Each inner JSON array becomes a table row and each element a cell; empty values become
    * &nbsp;, and TextUtils.htmlEncode escapes markup. [["a",""],["<b>"]] gives <!DOCTYPE
    * html><html><table><tr><td>a</td><td>&nbsp;</td></tr><tr><td>&lt;b&gt;</td></tr></table></html>.
    */
   public static String convertJsonArrayToHtml(String response) {
      try {
         JSONArray jsonArray = new JSONArray(response);
         StringBuilder htmlString = new StringBuilder(DOCTYPE_TAG);
         htmlString.append(HTML_START);
         htmlString.append(TABLE_START);

         String value;
         for (int row=0; row<jsonArray.length(); row++) {
            JSONArray rowArray = jsonArray.getJSONArray(row);
            htmlString.append(ROW_START);

            for (int col=0; col<rowArray.length(); col++) {
               htmlString.append(CELL_START);
               value = rowArray.getString(col);
               if (TextUtils.isEmpty(value)) {
                  htmlString.append(SPACE_CHAR);
               } else {
                  htmlString.append(TextUtils.htmlEncode(value));
               }
               htmlString.append(CELL_END);
            }

            htmlString.append(ROW_END);
         }
         htmlString.append(TABLE_END);
         htmlString.append(HTML_END);
         return htmlString.toString();
      } catch (JSONException e) {
         Log.d(OleUtilPreview.class.getSimpleName(), "convertJsonArrayToHtml: "+e.getMessage());
         return "[[]]";
      }
   }

   public static boolean doesImageNeedsToBeSplit(SheetPreview sh, ImagePreview imgObj) {
      return false;
   }

}
