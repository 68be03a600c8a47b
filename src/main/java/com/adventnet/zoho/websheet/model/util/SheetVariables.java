package com.adventnet.zoho.websheet.model.util;

import com.zoho.sheet.parse.html.HtmlStyle;

import net.sf.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What a sheet's HTML rendering carries from one range to the next: the sheet's name, default
 * style and sizes, the cell texts, styles, formulas, notes, links, spans and borders as arrays by
 * row and column, the merge and data details, and the merges found so far by column (start row,
 * row span, column span), so a merge is not searched for again on every row it covers.
 */
public class SheetVariables {

    public String sheetname;
    public String cellstyle = "cD";
    public HtmlStyle defaultCellStyle;
    public double colwidth;
    public double rowheight = -1;

    public String[][] sheetvalues;
    public String[][] sheetstyles;
    public String[][] sheetformulas;
    public String[][] sheetannots;
    public String[][] hyper;
    public String[][] colspan;
    public String[][] rowspan;
    public String[][] literalColspan;
    public String[][] literalRowspan;
    public String[][] cellBottomBorders;
    public String[][] cellLeftBorders;
    public String[][] cellRightBorders;
    public String[][] cellTopBorders;
    public String[] rowHeight;
    public String[] colWidth;
    public int[] rowsAry;

    public JSONObject dataObject = new JSONObject();
    public JSONObject mergeAry = new JSONObject();
    public String checkboxInfo;
    public String conditionalFormatInfo;
    public String writingMode;
    public long tableheight;
    public long tablewidth;

    public Map<Integer, List<Integer>> mergeInfo = new HashMap<>();
}
