/*
 * Static helpers for the spreadsheet grid. They convert A1-style references to zero-based row and
 * column indices and back, parse CSS-like color strings, style the EditText used to edit a cell,
 * turn on-screen touch offsets into sheet coordinates, and build the viewport request JSON. In
 * getScrollRanges, getSheetBoundaryList gives one bound array per pane, each pane is checked
 * against the sheet's last updated viewport, split around hidden rows and columns, and serialized
 * by getBoundary. State shared with other code is the SpreadsheetHolderPreview singleton (device
 * density, resets) and the sheet's last updated viewport, which getScrollRanges both reads and
 * replaces. Row indices are capped at 65535 and column indices at 255 throughout.
 */
package com.zoho.sheet.android.integration.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import androidx.annotation.ColorInt;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.zoho.sheet.android.httpclient.OkHttpRequest;
import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.integration.R;
import com.zoho.sheet.android.integration.doclisting.share.CollaboratorHolderPreview;
import com.zoho.sheet.android.integration.editor.model.ZSheetContainerPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.WorkbookPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.data.CellContentPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.RangePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.impl.RangeImplPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.CachedViewportBoundariesPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.SheetPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.ViewportBoundariesPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.style.CellStylePreview;
import com.zoho.sheet.android.integration.editor.network.RequestParametersPreview;
import com.zoho.sheet.android.integration.editor.userAction.CloseDocumentActionPreview;
import com.zoho.sheet.android.integration.editor.userAction.PreFetchDataActionPreview;
import com.zoho.sheet.android.integration.editor.view.grid.FreezeCellsInfoPreview;
import com.zoho.sheet.android.integration.editor.view.grid.helper.CustomSelectionBoxPreview;
import com.zoho.sheet.android.integration.editor.view.grid.helper.SheetDetailsPreview;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method is static, and TAG is the only field, so the class keeps no state of its own.
 */
public class GridUtilsPreview {
    public static final String TAG = "GridUtilsPreview";

    /**
     * Turns a zero-based column index into letters: 0 gives "A" and 25 gives "Z". For 27, t=1 and
     * a=1, so the loop appends 'B', then a becomes (1%26)-1=0 and t becomes 0. After the loop 'A'
     * is appended, giving "BA", and the reverse gives "AB". Letters are collected least
     * significant first, so the reversal at the end is required.
     */
    public static String getColumnReference(int colno) {
        int t = colno / 26;
        int a = colno % 26;
        StringBuilder col_tmp = new StringBuilder();
        StringBuilder col = new StringBuilder();
        while (t != 0) {
            char c = (char) (a + 65);
            col_tmp.append(c);
            a = (t % 26) - 1;
            t = t / 26;
        }
        char c = (char) (a + 65);
        col_tmp.append(c);
        for (int i = col_tmp.length() - 1; i >= 0; i--) {
            col.append(col_tmp.charAt(i));
        }
        return col.toString();
    }

    /**
     * Parses "B2:D10", "A:C", "1:5" or a single "C3" into a zero-based range. The whole-row and
     * whole-column checks come first, but the branches below set the final start and end values.
     * For example, "B2:D10" gives (1,1,9,3).
     */
    public static RangePreview getRangeFromReference(String ref) {

        int start_row = 0, start_col = 0, end_row = 0, end_col = 0;

        String[] ref_arr = ref.split(":");
        if (ref_arr.length > 1 && ref_arr[0].matches("[a-zA-Z]*")
                && ref_arr[1].matches("[a-zA-Z]*")) {
            start_col = convertToColumnNumber(ref_arr[0]);
            end_col = convertToColumnNumber(ref_arr[1]);
        }
        if (ref_arr.length > 1 && ref_arr[0].matches("[0-9]*")
                && ref_arr[1].matches("[0-9]*")) {
            start_row = Integer.parseInt(ref_arr[0]) - 1;
            end_row = Integer.parseInt(ref_arr[1]) - 1;

        }
        if (!ref_arr[0].matches("[0-9]+")) {
            // The split happens between a non-digit and the digit after it, so "B2" becomes
            // ["B","2"] and a bare "B" stays as one element with no row part.
            String[] start_ref = ref_arr[0].split("(?<=\\D)(?=\\d)");
            start_col = convertToColumnNumber(start_ref[0]);
            if (start_ref.length > 1) {
                start_row = Integer.parseInt(start_ref[1]) - 1;
            }
        } else {
            // A start that is only digits is a whole-row reference, so it starts at column 0.
            start_row = Integer.parseInt(ref_arr[0]) - 1;
            start_col = 0;
        }

        if (ref_arr.length > 1) {
            if (!ref_arr[1].matches("[0-9]+")) {
                String[] end_ref = ref_arr[1].split("(?<=\\D)(?=\\d)");
                end_col = convertToColumnNumber(end_ref[0]);

                if (end_ref.length > 1) {
                    end_row = Integer.parseInt(end_ref[1]) - 1;
                } else {
                    // An end made only of letters (column form such as "A:C") runs to the last
                    // row, 65535. Its start row stays 0, so "A:C" gives (0,0,65535,2).
                    end_row = 65535;
                }
            } else {
                end_row = Integer.parseInt(ref_arr[1]) - 1;
                // An end made only of digits (row form such as "1:5") runs to the last column,
                // 255. This gives (0,0,4,255).
                end_col = 255;
            }
        } else {
            // With no ':' the reference is a single cell, so the range collapses onto the start
            // cell.
            end_row = start_row;
            end_col = start_col;
        }

        RangePreview range = new RangeImplPreview(start_row, start_col, end_row,
                end_col);
        return range;
    }

    /**
     * Reads letters as base 26 with 'a'=1, then subtracts one to get a zero-based index. For "AB":
     * 1, then 1*26+2=28, result 27. Case is ignored and '$' signs are skipped, so "$c" gives 2. An
     * empty string gives -1.
     */
    public static int convertToColumnNumber(String ref) {
        ref = ref.toLowerCase();
        char[] letters = ref.toCharArray();
        int num = 0;
        for (int i = 0; i < ref.length(); i++) {
            if(letters[i]=='$'){
                 continue;
            }
            num = num * 26 + (letters[i] - 'a' + 1);
        }
        return --num;
    }

    /**
     * Builds a new EditText styled like the cell being edited. With no style it falls back to
     * black 13.333333pt-equivalent text on white, top-start aligned. The 13.333333 factor equals
     * 10/0.75, the same conversion the style path applies to a 10pt font. The text size is always
     * multiplied by the sheet zoom.
     */
    public static EditText createCellEditView(Context context, CellStylePreview stylePreview, SheetPreview sheet, int startRow, int startCol) {
        EditText editText = new EditText(context);

        if (stylePreview == null) {
            editText.setTextSize(13.333333f * sheet.getZoom());
            editText.setTextColor(Color.BLACK);
            editText.setBackgroundColor(Color.WHITE);
            editText.setGravity(Gravity.START | Gravity.TOP);
        } else {
            Boolean isBold = CellStyleUtilPreview.checkForStyle(stylePreview.getBold());
            if (isBold)
                editText.setTypeface(null, Typeface.BOLD);

            Boolean isItalic = CellStyleUtilPreview.checkForStyle(stylePreview.getItalic());
            // Setting ITALIC replaces an earlier BOLD typeface, so the combined case is set last
            // with BOLD_ITALIC.
            if (isItalic)
                editText.setTypeface(null, Typeface.ITALIC);

            if (isBold && isItalic)
                editText.setTypeface(null, Typeface.BOLD_ITALIC);

            Boolean isUnderline = CellStyleUtilPreview.checkForStyle(stylePreview.getUnderLine());

            if (isUnderline)
                editText.setPaintFlags(editText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            Boolean isStrike = CellStyleUtilPreview.checkForStyle(stylePreview.getStrikeThrough());

            if (isStrike)
                editText.setPaintFlags(editText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            String fontName = stylePreview.getFontFamily();
            if (checkForContent(fontName)) {

                String[] typeFaceArr = context.getResources().getStringArray(R.array.font_style);

                for (String font : typeFaceArr) {
                    if (font.equals(fontName)) {
                        ZSLoggerPreview.LOGD("GridUtils", "createCellEditView: change font");
                    }
                }
            }


            String backColor, foreColor;
            backColor = stylePreview.getBackgroundColor();
            // A missing background, including the literal "null" string, means white.
            if (checkForContent(backColor))
                editText.setBackgroundColor(CellStyleUtilPreview.convertColorCodeToInt(stylePreview.getBackgroundColor()));
            else editText.setBackgroundColor(Color.WHITE);

            foreColor = stylePreview.getForeColor();
            if (checkForContent(foreColor))
                editText.setTextColor(CellStyleUtilPreview.convertColorCodeToInt(stylePreview.getForeColor()));
            else editText.setTextColor(Color.BLACK);

            // The size arrives as text such as "12pt". Dividing by 0.75 converts points to the
            // units passed to setTextSize: 12pt at zoom 1.5 gives 12/0.75*1.5 = 24.
            String fontsize = stylePreview.getFontSize().replace("pt", "");

            try {
                ZSLoggerPreview.LOGD(GridUtilsPreview.class.getSimpleName(), "createCellEditView " + sheet.getZoom());
                float size = (Float.parseFloat(fontsize) / 0.75f) * sheet.getZoom();
                editText.setTextSize(size);
            } catch (NumberFormatException n) {
                editText.setTextSize(13.333333f * sheet.getZoom());
            }
            CellStyleUtilPreview.applyAlignmentToInputField(stylePreview, sheet, startRow, startCol, editText);
        }
        return editText;
    }

    /**
     * Treats null, the empty string and the literal text "null" alike as having no value. Style
     * fields can hold the word "null", which must not be read as a color or font name.
     */
    public static boolean checkForContent(String content) {
        return content != null && !content.equals("") && !content.equals("null");
    }

    /**
     * Maps a range to a selection code: 1 when it reports only isRow, 2 when only isCol, 4 when
     * both, and 0 otherwise. Code 3 is never produced.
     */
    public static int getSelectionType(RangePreview range) {
        boolean isRow = range.isRow();
        boolean isCol = range.isCol();

        int result = 0;

        if (isRow && isCol)
            result = 4;
        else if (isRow)
            result = 1;
        else if (isCol)
            result = 2;
        else
            result = 0;

        return result;
    }

    /**
     * @param direction 1 -> Top
     *                  3 -> Right
     *                  5 -> Bottom
     *                  7 -> Left
     */

    public static void drawFilledTriangle(Canvas canvas, Paint paint, Path path, float startX, float startY, float size, int direction) {

        // Points start at -1 so that an unknown direction leaves pointX1 negative and nothing is
        // drawn. A computed apex with a negative x is skipped in the same way. Height is size
        // times the square root of 3.
        float pointX1 = -1, pointY1 = -1, pointX2 = -1, pointY2 = -1, pointX3 = -1, pointY3 = -1;
        Double height = size * Math.sqrt(3);

        switch (direction) {
            // Worked example for startX=100, startY=100, size=20: height is about 34.64, so the
            // apex is (100,85) and the base runs from (87.68,105) to (112.32,105). Each point is
            // pulled 5 pixels toward the centre.
            case 1:
                pointX1 = startX;
                pointY1 = startY - size + 5;
                pointX2 = startX - height.floatValue() / 2 + 5;
                pointY2 = startY + size / 2 - 5;
                pointX3 = height.floatValue() / 2 + startX - 5;
                pointY3 = pointY2;
                break;
            case 3:
                pointX1 = startX + size - 5;
                pointY1 = startY;
                pointX2 = startX - size / 2 + 5;
                pointY2 = startY - height.floatValue() / 2 + 5;
                pointX3 = pointX2;
                pointY3 = height.floatValue() / 2 + startY - 5;
                break;
            case 5:
                pointX1 = startX;
                pointY1 = startY + size - 5;
                pointX2 = startX - height.floatValue() / 2 + 5;
                pointY2 = startY - size / 2 + 5;
                pointX3 = height.floatValue() / 2 + startX - 5;
                pointY3 = pointY2;
                break;
            case 7:
                pointX1 = startX - size + 5;
                pointY1 = startY;
                pointX2 = startX + size / 2 - 5;
                pointY2 = startY - height.floatValue() / 2 + 5;
                pointX3 = pointX2;
                pointY3 = height.floatValue() / 2 + startY - 5;
                break;
        }

        // The path is appended to and never reset here. A caller that reuses one Path object must
        // reset it, or earlier triangles are drawn again.
        if (pointX1 >= 0) {
            path.setFillType(Path.FillType.EVEN_ODD);
            path.moveTo(pointX1, pointY1);
            path.lineTo(pointX2, pointY2);
            path.lineTo(pointX3, pointY3);
            canvas.drawPath(path, paint);
        }
    }

    /**
     * The three dash effects alternate equal on and off lengths of 5, 10 and 20 pixels, all
     * starting at phase 0.
     */
    public static DashPathEffect getDottedDashPathEffect() {
        return new DashPathEffect(new float[]{5, 5}, 0);
    }

    public static DashPathEffect getSmallDashPathEffect() {
        return new DashPathEffect(new float[]{10, 10}, 0);
    }

    public static DashPathEffect getDashPathEffect() {
        return new DashPathEffect(new float[]{20, 20}, 0);
    }

    /**
     * Accepts only the form "rgb(r, g, b)", with spaces allowed around the parentheses and after
     * each comma but not before it. Any other text returns white. Channel values are passed to
     * Color.rgb as parsed.
     */
    public static @ColorInt
    int parseRGB(String colorString) {
        Pattern rgbPattern = Pattern.compile(
                "rgb *\\( *([0-9]+), *([0-9]+), *([0-9]+) *\\)");
        Matcher matcher = rgbPattern.matcher(colorString);
        if (matcher.matches()) {
            int red = Integer.valueOf(matcher.group(1));
            int green = Integer.valueOf(matcher.group(2));
            int blue = Integer.valueOf(matcher.group(3));
            return Color.rgb(red, green, blue);
        }
        return Color.WHITE;
    }

    public static @ColorInt
    int parseRGBA(String colorString) {
        // Alpha must be 0 followed by one decimal digit, or 1.0. So "0.25" fails the match and the
        // method returns white.
        Pattern rgbaPattern = Pattern.compile(
                "rgba *\\( *([0-9]+), *([0-9]+), *([0-9]+), *(([0][.][0-9])|([1].[0])) *\\)");
        Matcher matcher = rgbaPattern.matcher(colorString);
        if (matcher.matches()) {
            int red = Integer.valueOf(matcher.group(1));
            int green = Integer.valueOf(matcher.group(2));
            int blue = Integer.valueOf(matcher.group(3));
            // Scales alpha to 0..255 and rounds it. For "rgba(10, 20, 30, 0.5)", alpha is
            // 0.5*255+0.5 = 128.0, giving argb(128,10,20,30).
            int alpha = (int) ((Float.valueOf(matcher.group(4)) * 255.0f) + 0.5f);
            return Color.argb(alpha, red, green, blue);
        }
        return Color.WHITE;
    }

    /**
     * Combines vertical and horizontal alignment into one key such as "topright" or "centerleft".
     * A null cell content, or any pair not listed below, gives "topleft".
     */
    public static String getAlign(String verticalAlign, String hAlign, CellContentPreview cellContentPreview) {

        if (cellContentPreview != null) {
            CellContentPreview.Type contentType = cellContentPreview.getType();

            // The cell's number-format pattern is read as a JSON object. Its entry under key
            // "147", when present, is the format type name used to pick the default horizontal
            // alignment.
            JSONObject pattern = (JSONObject) cellContentPreview.getPattern();
            String type = null;
            if (pattern != null && pattern.has(String.valueOf(147))) {
                try {
                    type = (String) pattern.get(String.valueOf(147));
                } catch (JSONException j) {
                    j.printStackTrace();
                }
            }

            // A missing vertical alignment and "automatic" both become "top".
            if (!checkForContent(verticalAlign))
                verticalAlign = "automatic";

            if (verticalAlign.equals("automatic"))
                verticalAlign = "top";


            switch (hAlign) {
                case "start":
                    hAlign = "left";
                    break;

                case "center":
                    hAlign = "center";
                    break;

                case "end":
                    hAlign = "right";
                    break;

                default:
                    // With no explicit horizontal alignment, the choice depends on the content. If
                    // there is no format type, or the type is CUSTOM, or the content is a string,
                    // then numeric, date, error and boolean content aligns right and everything
                    // else aligns left. For example, FLOAT content with no vertical alignment
                    // gives "topright".
                    if (type == null || type.equals("CUSTOM") || contentType == CellContentPreview.Type.STRING) {
                        if (contentType == CellContentPreview.Type.FLOAT ||
                                contentType == CellContentPreview.Type.DATE ||
                                contentType == CellContentPreview.Type.TIME ||
                                contentType == CellContentPreview.Type.DATETIME ||
                                contentType == CellContentPreview.Type.CURRENCY ||
                                contentType == CellContentPreview.Type.PERCENTAGE ||
                                contentType == CellContentPreview.Type.ERROR ||
                                contentType == CellContentPreview.Type.FRACTION ||
                                contentType == CellContentPreview.Type.SCIENTIFIC ||
                                contentType == CellContentPreview.Type.SSN ||
                                contentType == CellContentPreview.Type.PHONE_NUMBER ||
                                contentType == CellContentPreview.Type.ZIPCODE ||
                                contentType == CellContentPreview.Type.ZIPCODE4 ||
                                contentType == CellContentPreview.Type.BOOLEAN)
                            hAlign = "right";
                        else
                            hAlign = "left";
                    } else {
                        // Otherwise the format type decides: numeric and date-like types go right
                        // and STRING goes left. Any other type leaves hAlign as it came in, so the
                        // combinations below may match nothing and the result falls through to
                        // "topleft".
                        if (type.equals("FLOAT") || type.equals("DATE")
                                || type.equals("DATETIME") ||
                                type.equals("TIME") ||
                                type.equals("DURATION") ||
                                type.equals("CURRENCY") ||
                                type.equals("PERCENTAGE") ||
                                type.equals("SCIENTIFIC") ||
                                type.equals("REGIONAL") ||
                                type.equals("FRACTION"))
                            hAlign = "right";
                        else if (type.equals("STRING"))
                            hAlign = "left";
                    }
            }

            if (hAlign.equals("left") && "top".equals(verticalAlign))
                return "topleft";

            if (hAlign.equals("center") && "top".equals(verticalAlign))
                return "topcenter";

            if (hAlign.equals("right") && "top".equals(verticalAlign))
                return "topright";

            // "middle" is the vertical value checked for centred rows. A vertical value other than
            // top, middle or bottom falls through to "topleft".
            if (hAlign.equals("left") && "middle".equals(verticalAlign))
                return "centerleft";

            if (hAlign.equals("center") && "middle".equals(verticalAlign))
                return "center";

            if (hAlign.equals("right") && "middle".equals(verticalAlign))
                return "centerright";

            if (hAlign.equals("left") && "bottom".equals(verticalAlign))
                return "bottomleft";

            if (hAlign.equals("center") && "bottom".equals(verticalAlign))
                return "bottomcenter";

            if (hAlign.equals("right") && "bottom".equals(verticalAlign))
                return "bottomright";
        }
        return "topleft";
    }


    /**
     * Converts a sheet-unit value to screen pixels using the singleton's device density and a
     * factor such as zoom. With density 2 and zoom 1.5, 30 becomes 90. divideFactor is the exact
     * inverse.
     */
    public static float multiplyFactor(float num, float factor) {
        return num * SpreadsheetHolderPreview.getInstance().getDeviceDensity() * factor;
    }

    public static float divideFactor(float num, float factor) {
        return num / SpreadsheetHolderPreview.getInstance().getDeviceDensity() / factor;
    }

    /**
     * Builds the list of sheet areas whose data should be requested for the current viewport, as
     * one JSON object per area. Each pane is skipped when its block-aligned range equals the one
     * stored on the sheet, unless sheetContentsRefreshRequired forces every pane. Panes come from
     * a HashMap, so their order in the result is not fixed.
     */
    public static JSONArray getScrollRanges(SheetPreview sheet, SheetDetailsPreview freezeDetails,boolean sheetContentsRefreshRequired) {

        ViewportBoundariesPreview sheetBoundries = sheet.getViewportBoundaries();

        CachedViewportBoundariesPreview cachedViewportBoundariesPreview = new CachedViewportBoundariesPreview();

        CachedViewportBoundariesPreview storedCachedViewportBoundariesPreview = sheet.getLastUpdatedViewport();

        Map sheetBoundaryList = getSheetBoundaryList(freezeDetails, sheetBoundries);
        Set boundriesKeySet = sheetBoundaryList.entrySet();
        Iterator iterator = boundriesKeySet.iterator();

        JSONArray resultBoundaryArray = new JSONArray();
        while (iterator.hasNext()) {
            JSONArray hiddenRowArray = new JSONArray();
            JSONArray hiddenColArray = new JSONArray();
            Map.Entry mapElement = (Map.Entry) iterator.next();
            int[] boundries = (int[]) mapElement.getValue(); //0 startRow, 1 endRow, 2 startCol, 3 endCol
            int cachedStartRow = boundries[0];
            int cachedEndRow = boundries[1];
            int cachedStartCol = boundries[2];
            // The end column is rounded up to the last column of its block of eight. An end column
            // of 10 gives (10/8+1)*8-1 = 15, 7 stays 7, and 8 becomes 15.
            int cachedEndCol = ((int) (boundries[3] / 8) + 1) * 8 - 1;

            // The null check on the stored pane range comes before the isEquals call. Because ||
            // short-circuits, a missing range takes the second branch and never reaches the
            // dereference.
            if (storedCachedViewportBoundariesPreview == null || (storedCachedViewportBoundariesPreview != null && storedCachedViewportBoundariesPreview.getRangesfromMap((String) mapElement.getKey()) == null)||(storedCachedViewportBoundariesPreview != null && !storedCachedViewportBoundariesPreview.getRangesfromMap((String) mapElement.getKey()).isEquals(new RangeImplPreview(cachedStartRow, cachedStartCol, cachedEndRow, cachedEndCol))) || sheetContentsRefreshRequired) {
                // The new cache records each recomputed pane under its pane key in both of its
                // maps.
                cachedViewportBoundariesPreview.addRangestoMap((String) mapElement.getKey(), new RangeImplPreview(cachedStartRow, cachedStartCol, cachedEndRow, cachedEndCol));
                cachedViewportBoundariesPreview.addTotalRangesToMap((String) mapElement.getKey(), new RangeImplPreview(cachedStartRow, cachedStartCol, cachedEndRow, cachedEndCol));
                // Splits the pane's rows into visible runs. Suppose getNextHiddenRow(0) returns 5
                // and getNextVisibleRow(4) returns 8. Then rows 0..20 give 0..4, and if no hidden
                // row follows 8, they also give 8..20. Each run keeps the pane's full column span
                // for now.
                while (cachedStartRow <= cachedEndRow) {
                    if (sheet.getNextHiddenRow(cachedStartRow) == -1 || sheet.getNextHiddenRow(cachedStartRow) > cachedEndRow) {  // get next hidden row start value from sheet  ; if next hidden row(start value) is -1 or not falls between cachedStartRow and cachedEndRow we have to add cached start row & end row
                        hiddenRowArray.put(new RangeImplPreview(cachedStartRow, cachedStartCol, cachedEndRow, cachedEndCol));
                        break;
                    } else {
                        int rowEndValue = sheet.getNextHiddenRow(cachedStartRow) - 1;
                        hiddenRowArray.put(new RangeImplPreview(cachedStartRow, cachedStartCol, rowEndValue, cachedEndCol));
                        if (sheet.getNextVisibleRow(rowEndValue) != -1) {   // get next visible row after prev end row from sheet
                            cachedStartRow = sheet.getNextVisibleRow(rowEndValue);
                        } else {
                            // When no visible row follows, the start jumps to 65535. That ends the
                            // loop for any pane ending below the last row.
                            cachedStartRow = 65535;  // no visible row left, continue from the last row
                        }
                    }
                }
                if (hiddenRowArray.length() > 0) {
                    // Each visible row run is then split the same way along its columns. The
                    // result is one range per visible row run and visible column run pair. A
                    // column run that finds no visible column after it restarts at 255.
                    for (int j = 0; j < hiddenRowArray.length(); j++) {
                        try {
                            RangePreview range = (RangePreview) hiddenRowArray.get(j);
                            int rowStart = cachedStartCol;
                            while (rowStart <= cachedEndCol) {
                                if (sheet.getNextHiddenCol(rowStart) == -1 || sheet.getNextHiddenCol(rowStart) > cachedEndCol) {
                                    hiddenColArray.put(new RangeImplPreview(range.getStartRow(), rowStart, range.getEndRow(), cachedEndCol));
                                    break;
                                } else {
                                    int colEndValue = sheet.getNextHiddenCol(rowStart) - 1;
                                    hiddenColArray.put(new RangeImplPreview(range.getStartRow(), rowStart, range.getEndRow(), colEndValue));
                                    if (sheet.getNextVisibleColumn(colEndValue) != -1) {
                                        rowStart = sheet.getNextVisibleColumn(colEndValue);
                                    } else {
                                        rowStart = 255;
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Each visible block becomes one request object. A pane whose rows or columns are
                // all split away adds nothing.
                for (int i = 0; i < hiddenColArray.length(); i++) {
                    try {
                        RangePreview range = (RangePreview) hiddenColArray.get(i);
                        resultBoundaryArray.put(getBoundary(sheet, range.getStartRow(), range.getStartCol(), range.getEndRow(), range.getEndCol(),sheetContentsRefreshRequired));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
        // The sheet's stored viewport is replaced only when at least one pane was recomputed. The
        // replacement map holds only the panes recomputed in this call.
        if (cachedViewportBoundariesPreview.getMap().keySet() != null && cachedViewportBoundariesPreview.getMap().keySet().size() > 0)  // adding cached viewport boundries map to Sheet
            sheet.setLastUpdatedViewport(cachedViewportBoundariesPreview);

        return resultBoundaryArray;
    }

    /**
     * Produces {sheetId, boundry:[startRow,startCol,endRow,endCol]} and, when data is not yet
     * loaded, the "cfMissed" and "missed" entries. A JSONException stops filling but still returns
     * the object built so far.
     */
    private static JSONObject getBoundary(SheetPreview sheet, int startRow, int startCol, int endRow, int endCol, boolean isRefreshed) {
        JSONObject boundaryObject = new JSONObject();
        try {
            JSONArray boundaryArray = new JSONArray();

            boundaryArray.put(startRow);
            boundaryArray.put(startCol);
            boundaryArray.put(endRow);
            boundaryArray.put(endCol);
            boundaryObject.put("sheetId", sheet.getAssociatedName());
            boundaryObject.put("boundry", boundaryArray);
            boolean storedStatus = sheet.getDataObject().getMissedRangedStatus(startRow, startCol, endRow, endCol);
            if (sheet.getConditionalFormatRangeManager() != null && sheet.getConditionalFormatRangeManager().getRangeList() != null && sheet.getConditionalFormatRangeManager().getRangeList().size() > 0) {
                List sheetCFList = sheet.getConditionalFormatRangeManager().getRangeList();    //ranges which are having cf
                for (int k = 0; k < sheetCFList.size(); k++) {
                    // When the sheet has conditional-format ranges, CF data is requested only when
                    // the block intersects one of them and the CF store reports that area as not
                    // loaded. Several matching ranges write the same "cfMissed" value again.
                    if (sheetCFList.get(k) != null && ((RangePreview) sheetCFList.get(k)).isIntersect(new RangeImplPreview(startRow, startCol, endRow, endCol))) { //checking whether sheetContentRange & CFRange intersect each other
                        if (!sheet.getCF().getMissedStatus(startRow, startCol, endRow, endCol)) {
                            JSONArray cfArray = sheet.getCFMissedAry(startRow, startCol, endRow, endCol);
                            boundaryObject.put("cfMissed", cfArray.toString());
                        }
                    }
                }

            } else {
                // With no conditional-format range list, or an empty one, the CF missed array is
                // always attached.
                JSONArray cfArray = sheet.getCFMissedAry(startRow, startCol, endRow, endCol);
                boundaryObject.put("cfMissed", cfArray.toString());
            }
            // Cell data is requested when the data store reports the area as not loaded, or when
            // CF data is requested for it. In refresh mode a dummy list for every row and the
            // column span is used in place of the sheet's computed missed array.
            if (!storedStatus || boundaryObject.has("cfMissed")) {
                boundaryObject.put("missed", isRefreshed ? PreFetchDataActionPreview.fillDummyMissed(endRow - startRow, startCol, endCol):sheet.getMissedAry(startRow, startCol, endRow, endCol).toString());
            }

        } catch (JSONException e) {
        }
        return boundaryObject;
    }

    /**
     * Maps pane keys to {startRow, endRow, startCol, endCol}, the order getScrollRanges reads them
     * in. "pane0" always holds the scrolling viewport. Pane value 2 adds "pane2", with freeze rows
     * and normal columns. Value 3 adds "pane3", with normal rows and freeze columns. Value 1 adds
     * both of these plus "pane1", with freeze rows and freeze columns.
     */
    public static Map getSheetBoundaryList(SheetDetailsPreview freezeDetails, ViewportBoundariesPreview sheetBoundries) {
        Map boundariesMap = new HashMap();
        boundariesMap.put("pane0", new int[]{sheetBoundries.getStartRow(), sheetBoundries.getEndRow(), sheetBoundries.getStartCol(), sheetBoundries.getEndCol()});

        if (freezeDetails.getFreezeCellObj() != null) {
            if (freezeDetails.getFreezeCellObj().getFreezedPane() == 2 || freezeDetails.getFreezeCellObj().getFreezedPane() == 1) {
                boundariesMap.put("pane2", new int[]{sheetBoundries.getFreezeStartRow(), sheetBoundries.getFreezeEndRow(), sheetBoundries.getStartCol(), sheetBoundries.getEndCol()});
            }
            if (freezeDetails.getFreezeCellObj().getFreezedPane() == 3 || freezeDetails.getFreezeCellObj().getFreezedPane() == 1) {
                boundariesMap.put("pane3", new int[]{sheetBoundries.getStartRow(), sheetBoundries.getEndRow(), sheetBoundries.getFreezeStartCol(), sheetBoundries.getFreezeEndCol()});
            }
            if (freezeDetails.getFreezeCellObj().getFreezedPane() == 1) {
                boundariesMap.put("pane1", new int[]{sheetBoundries.getFreezeStartRow(), sheetBoundries.getFreezeEndRow(), sheetBoundries.getFreezeStartCol(), sheetBoundries.getFreezeEndCol()});
            }
        }

        return boundariesMap;
    }

    /**
     * Restyles an existing EditText for a cell and clears attributes the style lacks, so it can be
     * applied again over an earlier cell's style. Nothing happens when the style or the view is
     * null. Colors go through parseColor, so rgb(), rgba() and hex strings are all accepted.
     */
    public static void applyCellStyleToInputField(CellStylePreview cellContentStylePreview, EditText editText, SheetPreview sheet, int rowIndex, int colIndex) {
        if (cellContentStylePreview != null && editText != null) {
            String backColor, foreColor;
            backColor = cellContentStylePreview.getBackgroundColor();
            foreColor = cellContentStylePreview.getForeColor();
            int backColorColor = !checkForContent(backColor) ? Color.WHITE : parseColor(backColor);
            int foreColorColor = !checkForContent(foreColor) ? Color.BLACK : parseColor(foreColor);
            editText.setBackgroundColor(backColorColor);
            editText.setTextColor(foreColorColor);
            Boolean isBold = CellStyleUtilPreview.checkForStyle(cellContentStylePreview.getBold());
            Boolean isItalic = CellStyleUtilPreview.checkForStyle(cellContentStylePreview.getItalic());
            if (isBold)
                editText.setTypeface(null, Typeface.BOLD);
            if (isItalic)
                editText.setTypeface(null, Typeface.ITALIC);
            if (isBold && isItalic)
                editText.setTypeface(null, Typeface.BOLD_ITALIC);
            // Typeface and paint flags are set in both directions, so a previous bold or underline
            // does not carry over.
            if (!isBold && !isItalic)
                editText.setTypeface(null, Typeface.NORMAL);
            Boolean isUnderline = CellStyleUtilPreview.checkForStyle(cellContentStylePreview.getUnderLine());
            Boolean isStrike = CellStyleUtilPreview.checkForStyle(cellContentStylePreview.getStrikeThrough());
            if (isUnderline)
                editText.setPaintFlags(editText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            else
                editText.setPaintFlags(editText.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            if (isStrike)
                editText.setPaintFlags(editText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            else
                editText.setPaintFlags(editText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            // With neither decoration, the paint flags are replaced outright by anti-alias plus
            // linear text. This drops any other flags set earlier.
            if (!isStrike && !isUnderline)
                editText.setPaintFlags(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);

            String fontsize = cellContentStylePreview.getFontSize().replace("pt", "");

            try {
                // "12pt" becomes 12/0.75 = 16 before zoom is applied. A size that cannot be parsed
                // falls back to the 10pt-equivalent default.
                float size = Float.parseFloat(fontsize) / 0.75f;
                editText.setTextSize(size * sheet.getZoom());

            } catch (NumberFormatException n) {
                n.printStackTrace();
                editText.setTextSize(13.333333f * sheet.getZoom());
            }
            CellStyleUtilPreview.applyAlignmentToInputField(cellContentStylePreview, sheet, rowIndex, colIndex, editText);

        }
    }

    /**
     * Tears down an open workbook. It clears the unread comment count, leftover share images and
     * the user profile timers. For a workbook that is not remote it also posts the collaboration
     * request, closes the document and resets its resources, and then it resets both holder
     * singletons. Any exception is only logged, and the finally block removes the workbook from
     * the container in every case, including when the lookup fails.
     */
    public static void closeSpreadsheet(String associatedName) {
        ZSLoggerPreview.LOGD(GridUtilsPreview.class.getSimpleName(), "closeSpreadsheet <" + associatedName + "> has been closed");
        try {
            WorkbookPreview wb = ZSheetContainerPreview.getWorkbook(associatedName);
            SpreadsheetHolderPreview.getInstance().setUnreadCommentsCount(0);


            boolean remote = wb.isRemote();
            ShareImageUtilPreview.getInstance().deleteLeftoverFiles(SpreadsheetHolderPreview.getInstance().getApplicationContext());
            ZSheetContainerPreview.getUserProfile(associatedName).clearAllTimer();
            if (!remote) {
                quitCollab(associatedName);
                new CloseDocumentActionPreview().closeDocument(associatedName);
                ZSheetContainerPreview.resetResource(associatedName);
            }
            CollaboratorHolderPreview.getInstance().reset();
            SpreadsheetHolderPreview.getInstance().reset();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            ZSheetContainerPreview.removeWorkbook(associatedName);
        }
    }

    /**
     * Sends a POST built from action code 2002 with the arguments ["refresh", name], then returns
     * without waiting. The completion and exception callbacks only log.
     */
    private static void quitCollab(String associatedName) {
        List urlArgs = Arrays.asList("refresh", associatedName);

        RequestParametersPreview requestParamPreview = new RequestParametersPreview(associatedName, 2002, urlArgs);

        final OkHttpRequest okHttpRequest = new OkHttpRequest(Request.MethodType.POST, requestParamPreview.getURL(), true, requestParamPreview.toMap());
        okHttpRequest.setListener(2, new Request.OnCompleteListener() {
            @Override
            public void onComplete(String response) {
                ZSLoggerPreview.LOGD(GridUtilsPreview.class.getSimpleName(), "GET_WMS_USER " + response);
            }
        });
        okHttpRequest.setListener(9, new Request.ExceptionCallback() {
            @Override
            public void onException(Exception e) {
                e.printStackTrace();
            }
        });
        okHttpRequest.send();
    }

    /**
     * Returns BLACK when parsing throws, for example with a malformed hex string or a null input,
     * which fails at the second contains check. An rgb or rgba string that does not match its
     * pattern returns white instead, because the parse helpers handle that case.
     */
    public static @ColorInt
    int parseColor(String color) {
        int c = Color.BLACK;
        try {
            // "rgba" is tested before "rgb" because every rgba string also contains "rgb".
            if (color != null && color.contains("rgba"))
                c = parseRGBA(color);
            else if (color.contains("rgb"))
                c = parseRGB(color);
            else
                c = Color.parseColor(color);
        } catch (Exception e) {
        }
        return c;
    }

    /**
     * Accepts any format parseColor reads, not only hex, and drops alpha. "#336699" gives
     * "rgb(51,102,153)", and an unreadable color gives "rgb(0,0,0)".
     */
    public static String convertHexToRGB(String color) {
        ZSLoggerPreview.LOGD(GridUtilsPreview.class.getSimpleName(), "convertHexToRGB " + color);
        int c = parseColor(color);
        return "rgb(" + ((c >> 16) & 0xFF) + "," + ((c >> 8) & 0xFF) + "," + ((c) & 0xFF) + ")";
    }

    /**
     * Same channel extraction as convertHexToRGB, returned as {red, green, blue}.
     */
    public static int[] convertToRGB(String color) {
        ZSLoggerPreview.LOGD(GridUtilsPreview.class.getSimpleName(), "convertToRGB " + color);
        int c = parseColor(color);
        return new int[]{
                ((c >> 16) & 0xFF), ((c >> 8) & 0xFF), ((c) & 0xFF)
        };
    }

    /**
     * Null and empty names are returned unchanged. Otherwise the name is URL-decoded as UTF-8, so
     * "a+b%21" becomes "a b!". URLDecoder throws IllegalArgumentException on a malformed escape,
     * and that is not caught here.
     */
    public static String getDecodedString(String name) {
        String decodedName = name;
        try {
            if (decodedName != null && !decodedName.isEmpty()) {
                decodedName = URLDecoder.decode(decodedName, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return decodedName;
    }

    /**
     * URL-encodes the name as UTF-8, so "a b" becomes "a+b".
     */
    public static String getEncodedString(String name) {
        String decodedName = name;
        try {
            decodedName = URLEncoder.encode(decodedName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return decodedName;
    }

    /**
     * Widens the viewport by multiplyFactor times its own row and column span on every side,
     * clamped to rows 0..65535 and columns 0..255. It then tests for any overlap. For rows
     * 100..130 with factor 2, the span is 30, so rows 40..190 count. A factor of 0 tests against
     * the viewport alone.
     */
    public static boolean isRangeInsideViewPort(SheetPreview sheet, RangePreview range, int multiplyFactor) {
        int rowCount = sheet.getViewportBoundaries().getEndRow() - sheet.getViewportBoundaries().getStartRow();
        int colCount = sheet.getViewportBoundaries().getEndCol() - sheet.getViewportBoundaries().getStartCol();
        int allowedRowCount = multiplyFactor * rowCount;
        int allowedColCount = multiplyFactor * colCount;

        int sheetStartRow = sheet.getViewportBoundaries().getStartRow() - allowedRowCount < 0 ? 0 : sheet.getViewportBoundaries().getStartRow() - allowedRowCount;
        int sheetStartCol = sheet.getViewportBoundaries().getStartCol() - allowedColCount < 0 ? 0 : sheet.getViewportBoundaries().getStartCol() - allowedColCount;
        int sheetEndRow = sheet.getViewportBoundaries().getEndRow() + allowedRowCount >= 65536 ? 65535 : sheet.getViewportBoundaries().getEndRow() + allowedRowCount;
        int sheetEndCol = sheet.getViewportBoundaries().getEndCol() + allowedColCount >= 256 ? 255 : sheet.getViewportBoundaries().getEndCol() + allowedColCount;

        boolean rangeStart = range.getStartRow() <= sheetEndRow && range.getEndRow() >= sheetStartRow && range.getStartCol() <= sheetEndCol && range.getEndCol() >= sheetStartCol; //range falls inside viewport(either between or intersect).
        return rangeStart;
    }

    /**
     * Converts a vertical screen offset into a sheet position: divide by density and zoom, then
     * add a scroll offset. With frozen rows (pane 1 or 2), offsets above the frozen height use the
     * freeze scroll. Lower offsets first drop the frozen height: with density 2, zoom 1 and frozen
     * height 100, an offset of 250 becomes 150/2 = 75 plus the vertical scroll.
     */
    public static float addVerScroll(SheetPreview sheet, FreezeCellsInfoPreview freeze, float value) {
        if (freeze != null) {
            switch (freeze.getFreezedPane()) {
                case 0:
                    return divideFactor(value, sheet.getZoom()) + sheet.getViewportBoundaries().getVerticalScroll();
                case 1:
                case 2:
                    if (value < freeze.getFreezedListRowHt()) {
                        return divideFactor(value, sheet.getZoom()) + sheet.getViewportBoundaries().getVerticalFreezeScroll();
                    } else {
                        if ((freeze.getFreezedPane() == 2 || freeze.getFreezedPane() == 1) && value > freeze.getFreezedListRowHt())
                            value = value - freeze.getFreezedListRowHt();
                        return divideFactor(value, sheet.getZoom()) + sheet.getViewportBoundaries().getVerticalScroll();
                    }
                default:
                    return divideFactor(value, sheet.getZoom()) + sheet.getViewportBoundaries().getVerticalScroll();
            }
        } else {
            return divideFactor(value, sheet.getZoom()) + sheet.getViewportBoundaries().getVerticalScroll();
        }
    }

    /**
     * Horizontal counterpart of addVerScroll. Frozen columns (pane 1 or 3) use the frozen width
     * and the horizontal freeze scroll.
     */
    public static float addHorScroll(SheetPreview sheet, FreezeCellsInfoPreview freeze, float value) {
        if (freeze != null) {
            switch (freeze.getFreezedPane()) {
                case 0:
                    return divideFactor(value, sheet.getZoom()) + sheet.getViewportBoundaries().getHorizontalScroll();
                case 1:
                case 3:
                    if (value < freeze.getFreezedListColumnsWt()) {
                        return divideFactor(value, sheet.getZoom()) + sheet.getViewportBoundaries().getHorizontalFreezeScroll();
                    } else {
                        if ((freeze.getFreezedPane() == 3 || freeze.getFreezedPane() == 1) && value > freeze.getFreezedListColumnsWt())
                            value = value - freeze.getFreezedListColumnsWt();
                        return divideFactor(value, sheet.getZoom()) + sheet.getViewportBoundaries().getHorizontalScroll();
                    }
                default:
                    return divideFactor(value, sheet.getZoom()) + sheet.getViewportBoundaries().getHorizontalScroll();
            }
        } else {
            return divideFactor(value, sheet.getZoom()) + sheet.getViewportBoundaries().getHorizontalScroll();
        }
    }

    /**
     * Turns the selection handles' positions, which are relative to contentView, into window
     * coordinates. The top handle sets the left and top edges, and the bottom handle sets the
     * right and bottom edges.
     */
    public static Rect getSelectionBoxRect(CustomSelectionBoxPreview boxPreview, View contentView) {

        Rect rect = new Rect();
        int loc[] = new int[2];
        contentView.getLocationInWindow(loc);
        rect.left = (int) (loc[0] + boxPreview.getTopCirclePosition()[0]);
        rect.top = (int) (loc[1] + boxPreview.getTopCirclePosition()[1]);
        rect.right = (int) (loc[0] + boxPreview.getBottomCirclePosition()[0]);
        rect.bottom = (int) (loc[1] + boxPreview.getBottomCirclePosition()[1]);

        // For selection type 2, the rectangle's height is replaced: it starts at the content
        // view's top and spans the root view's measured height.
        if (boxPreview.getSelectionType() == 2) {
            rect.top = loc[1];
            rect.bottom = rect.top + contentView.getRootView().getMeasuredHeight();

        }
        return rect;
    }

    /**
     * Parses a reference with an optional sheet prefix before the first '.'. "Sheet1.A1:B3" gives
     * (0,0,2,1), "A:C" gives (0,0,65535,2), "2:4" gives (1,0,3,255), and "$B$3" gives (2,1,2,1). A
     * single reference with no digits, or with characters outside letters, digits and '$', returns
     * null.
     */
    public static RangePreview convertToRange(String namedRefRange) {
        RangePreview range = null;
        if (namedRefRange.contains(".")) {
            namedRefRange = namedRefRange.substring(namedRefRange.indexOf(".") + 1, namedRefRange.length());
        }
        if (namedRefRange.contains(":")) {
            String[] refArray = namedRefRange.split(":");
            String[] rangeStart = refArray[0].split("(?<=\\D)(?=\\d)");
            String[] rangeEnd = refArray[1].split("(?<=\\D)(?=\\d)");
            // Both ends have a row part, so this is a plain cell-to-cell range.
            if (rangeStart.length > 1 && rangeEnd.length > 1) {
                int startrowIndex = Integer.parseInt(rangeStart[1]) - 1;
                int startColIndex = convertToColumnNumber(rangeStart[0]);
                int endRowIndex = Integer.parseInt(rangeEnd[1]) - 1;
                int endColIndex = convertToColumnNumber(rangeEnd[0]);
                range = new RangeImplPreview(startrowIndex, startColIndex, endRowIndex, endColIndex);
            } else if (rangeStart[0].matches("[a-zA-Z$]*") && rangeEnd[0].matches("[a-zA-Z$]*")) {
                int startColIndex = convertToColumnNumber(rangeStart[0]);
                int endColIndex = convertToColumnNumber(rangeEnd[0]);
                range = new RangeImplPreview(0, startColIndex, 65535, endColIndex);
            } else {
                int startrowIndex = Integer.parseInt(rangeStart[0]) - 1;
                int endRowIndex = Integer.parseInt(rangeEnd[0]) - 1;
                range = new RangeImplPreview(startrowIndex, 0, endRowIndex, 255);
            }
        } else if (namedRefRange.matches("[a-zA-Z0-9$]*")) {
            String[] refArray = namedRefRange.split("(?<=\\D)(?=\\d)");
            if (refArray.length > 1) {
                int startrowIndex = Integer.parseInt(refArray[1]) - 1;
                int startColIndex = convertToColumnNumber(refArray[0]);
                int endRowIndex = Integer.parseInt(refArray[1]) - 1;
                int endColIndex = convertToColumnNumber(refArray[0]);
                range = new RangeImplPreview(startrowIndex, startColIndex, endRowIndex, endColIndex);
            }
        }
        return range;
    }

    /**
     * Returns the text before the first '.', or null when there is none. So "Sheet1.A1" gives
     * "Sheet1", and a name that itself contains a dot is cut at that dot.
     */
    public static String getSheetName(String namedRefRange) {
        return namedRefRange.contains(".") ? namedRefRange.substring(0, namedRefRange.indexOf(".")) : null;
    }
}
