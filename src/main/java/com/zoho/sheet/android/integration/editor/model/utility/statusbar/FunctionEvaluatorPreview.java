/*
 * Computes status-bar aggregates (sum, minimum, maximum, average, count and numeric count) for a
 * selected range and reports them through an OnEvaluationListenerPreview. For a bounded selection
 * that the sheet's data object marks with a true status, evaluate walks the visible cells and
 * calculate folds each value into instance fields by its type. average and getAverageDate then
 * derive the means, and formatResults turns the totals into strings based on the range's leading
 * type. Whole rows, columns or sheets, and other ranges when requestEnab is set, go to
 * sendComputeRequest, whose response callback maps a statusFunc JSON object onto the same three
 * listener outcomes. reset clears the accumulators at the start of each evaluate, so overlapping
 * evaluations on one instance would share the same totals.
 */
package com.zoho.sheet.android.integration.editor.model.utility.statusbar;

import com.zoho.sheet.android.httpclient.OkHttpRequest;
import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.integration.editor.model.workbook.WorkbookPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.data.CellContentPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.RangePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.SheetPreview;
import com.zoho.sheet.android.integration.editor.network.RequestParamConstructorPreview;
import com.zoho.sheet.android.integration.editor.network.RequestParametersPreview;
import com.zoho.sheet.android.integration.utils.GridUtilsPreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the running totals of one evaluation in mutable fields; each evaluate call clears and
 * refills them before any listener callback fires.
 */
public class FunctionEvaluatorPreview {

    String tag = "StatusBar";
    /**
     * Running numeric totals; minimum and maximum start as null so the first value always wins its
     * comparison, while autosum and average start at 0.0.
     */
    Double autosum, minimum, maximum, average;
    /**
     * Date accumulators in epoch milliseconds; for minimumDate and maximumDate, 0 also means no
     * value seen yet.
     */
    long dateSum, minimumDate, maximumDate, averageDate;
    /**
     * Range of the last local evaluation; the parameters named prevrng in evaluate and
     * sendComputeRequest shadow it, so this.prevrng is needed to reach the field.
     */
    RangePreview prevrng = null;
    /**
     * count is every cell passed to calculate, count_num is the cells counted as numeric, and
     * dateCount is the DATE, DATETIME and TIME cells.
     */
    int count = 0, count_num = 0, dateCount = 0;
    /**
     * Current cell range passed to evaluate; formatResults reads its start cell's type when no
     * data type was found in the selection.
     */
    RangePreview cellRng;
    /**
     * 1000 * 60 * 60 * 24 = 86,400,000, which fits in an int before it is widened to long.
     */
    private static final long ONE_DAY_IN_MILLIS = 1000 * 60 * 60 * 24; // Milliseconds in a day
    /**
     * Decoded pattern used by formatResults; reset does not clear it, so it keeps the last
     * evaluation's value until a cell with an actual value overwrites it.
     */
    String pattern = null;
    /**
     * Type of the selection's start cell, or FLOAT when the start cell is hidden, empty or
     * UNDEFINED; calculate compares each cell's type against it to scale values.
     */
    CellContentPreview.Type dataType = null;


    public FunctionEvaluatorPreview() {
        reset();
    }

    /**
     * Clears only the accumulators and dataType; pattern, prevrng and cellRng survive across
     * calls.
     */
    private void reset() {
        autosum = 0.0;
        minimum = null;
        maximum = null;
        average = 0.0;
        count = 0;
        count_num = 0;
        dateSum = 0;
        minimumDate = 0;
        maximumDate = 0;
        averageDate = 0;
        dateCount = 0;
        dataType = null;
    }

    /**
     * Accepts any non-null, non-empty text other than two single quotes; evaluate calls it after
     * removing all single quotes from the value.
     */
    private boolean hasContent(String textContent) {
        return textContent != null && !textContent.isEmpty() && !(textContent.equals("")) && !(textContent.equals("''"));
    }

    /**
     * prevrng is the selection to aggregate and rng the current cell. requestEnab only matters for
     * bounded ranges whose status check is false; whole rows, columns and sheets are always sent
     * to the server.
     */
    public void evaluate(boolean requestEnab, WorkbookPreview workbook, String sheetRId, RangePreview prevrng, RangePreview rng, OnEvaluationListenerPreview onEvaluation) {
        CellContentPreview.Type type;
        reset();//Reset the Value
        cellRng = rng;
        SheetPreview sheet = workbook.getSheet(sheetRId);
        ZSLoggerPreview.LOGD(tag, "evaluate: called" + prevrng);
        // A selection that is exactly one merged cell is reported as empty and nothing is
        // aggregated.
        RangePreview mergedCell = sheet.getMergeCell(prevrng.getStartRow(), prevrng.getStartCol());
        if (mergedCell != null && mergedCell.isEquals(prevrng)) {
            onEvaluation.onEmptyCellDetection();
        } else if (prevrng.isCol() || prevrng.isRow() || prevrng.isSheet()) {
            // Clearing the remembered range first means the equality check in sendComputeRequest
            // compares against null.
            this.prevrng = null;
            ZSLoggerPreview.LOGD(tag, "sum: sending request " + prevrng + "  " + this.prevrng);
            sendComputeRequest(workbook, sheet, prevrng, onEvaluation);
        } else {
            // When this is false and requestEnab is also false, neither branch runs and the
            // listener receives no callback.
            boolean missedRangedStatus = sheet.getDataObject().getMissedRangedStatus(prevrng.getStartRow(), prevrng.getStartCol(), prevrng.getEndRow(), prevrng.getEndCol());
            if (missedRangedStatus) {
                // Hidden rows and hidden columns are skipped entirely and add nothing to count.
                for (int i = prevrng.getStartRow(); i <= prevrng.getEndRow(); i++) {
                    boolean rowHidden = sheet.isRowHidden(i);
                    if (rowHidden) {
                        continue;
                    }
                    for (int j = prevrng.getStartCol(); j <= prevrng.getEndCol(); j++) {
                        boolean colHidden = sheet.isColumnHidden(j);
                        if (colHidden) {
                            continue;
                        }
                        CellContentPreview content = sheet.getCellContent(i, j);
                        // Runs for the first visible cell, even an empty one, so dataType is FLOAT
                        // before the start cell's own type can replace it.
                        if (dataType == CellContentPreview.Type.UNDEFINED || dataType == null) {
                            dataType = CellContentPreview.Type.FLOAT;
                        }

                        // Cells with no actual value are skipped before calculate, so they are not
                        // counted.
                        if (content == null || content.getActualValue() == null)
                            continue;
                        // Trims the text and removes every single quote, so a stored text of '123
                        // becomes 123.
                        String textContent = content.getActualValue().toString().trim().replace("'", "");

                        ZSLoggerPreview.LOGD(tag, i + "," + j + " evaluate: " + textContent + " type" + content.getType() + "  " + content.getPattern());
                        // Reassigned for every cell with a value, so after the loop pattern holds
                        // the last such cell's pattern, or null if that type has none.
                        pattern = getPattern((JSONObject) content.getPattern(), content.getType());
                        if (hasContent(textContent)) {
                            if (content.getType() != null && !sheet.isRowHidden(i) && !sheet.isColumnHidden(j)) {
                                type = content.getType();
                                // Only the start cell sets dataType, and it is visited first, so
                                // the calculate calls that follow compare against that type.
                                if (i == prevrng.getStartRow() && j == prevrng.getStartCol()) {
                                    pattern = getPattern((JSONObject) content.getPattern(), content.getType());
                                    dataType = content.getType();
                                }

                                String patterns = getPattern((JSONObject) content.getPattern(), content.getType());
                                ZSLoggerPreview.LOGD("StatusBar", "pattern " + patterns + " " + content.getDisplayValue() + "  " + content.getActualValue() + "  " + content.getFormulaValue());
                                calculate(textContent, type, prevrng, onEvaluation, patterns, content);
                            }
                        }
                    }
                }
                // Derive both means from the totals, then format; this.prevrng is recorded only
                // after the listener has been called.
                average();
                getAverageDate();
                formatResults(sheet, onEvaluation, pattern, dataType);
                this.prevrng = prevrng;

            } else if (!missedRangedStatus && requestEnab) {
                this.prevrng = null;
                ZSLoggerPreview.LOGD(tag, "sum: sending request " + prevrng + "  " + this.prevrng);
                sendComputeRequest(workbook, sheet, prevrng, onEvaluation);
            }
        }
    }

    /**
     * Reads key "148" from the cell's pattern JSON and decodes it only for the listed types.
     * PERCENTAGE, SCIENTIFIC and any other type return null, as does a JSONException, which is
     * only printed.
     */
    private String getPattern(JSONObject pattern, CellContentPreview.Type type) {
        try {
            if (pattern != null && type != null && pattern.has("148")) {
                String encodedPattern = pattern.getString("148");
                String decodedPattern = null;

                switch (type) {
                    case SSN:
                    case PHONE_NUMBER:
                    case ZIPCODE4:
                    case ZIPCODE:
                    case DATE:
                    case TIME:
                    case DATETIME:
                    case CURRENCY:
                    case FLOAT:
                    case FRACTION:
                    case FORMULA:
                        decodedPattern = GridUtilsPreview.getDecodedString(encodedPattern);
                        return decodedPattern;

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Every call adds to count before any parsing, so a cell whose text fails to parse as a date
     * is still counted. Types with no case here add to count only, which leads to
     * onRangeHasOnlyStrings when no cell is numeric.
     */
    private void calculate(String textContent, CellContentPreview.Type type, RangePreview prevrng, OnEvaluationListenerPreview onEvaluation, String pattern, CellContentPreview content) {
        Double number;
        incrementCount();
        switch (type) {

            case DATE:
                dateCount++;
                try {

                    // Parses with the en-US MEDIUM date pattern; a mismatch throws ParseException,
                    // which the catch below only prints.
                    String patterns = ((SimpleDateFormat) DateFormat.getDateInstance(DateFormat.MEDIUM, new Locale("en", "US"))).toPattern();

                    // Date cells count as numeric only when their type matches the start cell's
                    // type.
                    if (dataType != null && dataType == type) {
                        incrementNumberCount();
                    }

                    SimpleDateFormat sdf = new SimpleDateFormat(patterns);
                    Date date = sdf.parse(textContent);
                    Calendar c = Calendar.getInstance();
                    c.setTime(date);
                    long milliSec = c.getTimeInMillis();
                    // Interim pairwise value; evaluate replaces averageDate through getAverageDate
                    // after the loop.
                    if (dateSum != 0) {
                        averageDate = (milliSec + dateSum) / 2;
                    }
                    dateSum += milliSec;
                    // Because 0 means unset, a date at exactly the epoch would be overwritten by
                    // the next date.
                    findMinimumDate(date.getTime());
                    findMaximumDate(date.getTime());
                    ZSLoggerPreview.LOGD(tag, "calculate: datetime " + textContent + "  ms = " + milliSec);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;


            case DATETIME:
                dateCount++;
                try {

                    String patterns = ((SimpleDateFormat) DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, new Locale("en", "US"))).toPattern();


                    if (dataType != null && dataType == type) {
                        incrementNumberCount();
                    }

                    ZSLoggerPreview.LOGD(tag, "calculate: datetime " + textContent + "  " + patterns);
                    SimpleDateFormat sdf = null;
                    // Three shapes are accepted: h:mm:ss time only, a three-letter month with day
                    // and year, or that date followed by a time and a two-letter AM/PM marker. Any
                    // other text leaves sdf null, so the cell adds to count and dateCount but not
                    // to the sums.
                    if (textContent.matches("[0-9]{1,2}:[0-9]{1,2}:[0-9]{1,2}")) {
                        // A time-only parse lands on the epoch day in the default time zone, so
                        // milliseconds here are a time of day plus that zone's offset.
                        sdf = new SimpleDateFormat("h:mm:ss");
                    } else if (textContent.matches("^[a-zA-Z]{3} [0-9]{1,2}, [0-9]{2,4}")) {
                        sdf = new SimpleDateFormat("MMM d, yyyy");

                    } else if (textContent.matches("^[a-zA-Z]{3} [0-9]{1,2}, [0-9]{2,4} [0-9]{1,2}:[0-9]{1,2}:[0-9]{1,2} [a-zA-Z]{2}")) {
                        sdf = new SimpleDateFormat(patterns);
                    }

                    if (sdf != null) {
                        Date date = sdf.parse(textContent);
                        Calendar c = Calendar.getInstance();
                        c.setTime(date);
                        long milliSec = c.getTimeInMillis();
                        if (dateSum != 0) {
                            averageDate = (milliSec + dateSum) / 2;
                        }
                        dateSum += milliSec;
                        findMinimumDate(date.getTime());
                        findMaximumDate(date.getTime());
                        ZSLoggerPreview.LOGD("StatusBar", "ms " + milliSec + " actualValue date " + new Date(milliSec));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case TIME:
                dateCount++;
                try {

                    String patterns = ((SimpleDateFormat) DateFormat.getTimeInstance(DateFormat.MEDIUM, new Locale("en", "US"))).toPattern();


                    if (dataType != null && dataType == type) {
                        incrementNumberCount();
                    }

                    ZSLoggerPreview.LOGD(tag, "calculate: datetime " + textContent + "  " + patterns);
                    SimpleDateFormat sdf;
                    // Only the h:mm:ss shape is summed; the MEDIUM time pattern above is used only
                    // in the log line.
                    if (textContent.matches("[0-9]{1,2}:[0-9]{1,2}:[0-9]{1,2}")) {
                        sdf = new SimpleDateFormat("h:mm:ss");
                        Date date = sdf.parse(textContent);
                        Calendar c = Calendar.getInstance();
                        c.setTime(date);
                        long milliSec = c.getTimeInMillis();

                        if (dateSum != 0) {
                            averageDate = (milliSec + dateSum) / 2;
                        }
                        dateSum += milliSec;
                        findMinimumDate(date.getTime());
                        findMaximumDate(date.getTime());
                        ZSLoggerPreview.LOGD("StatusBar", "ms " + milliSec + " actualValue date " + new Date(milliSec));
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case PERCENTAGE:
                // Example: 25% becomes 25 when the start cell is also PERCENTAGE, otherwise 0.25.
                // Text that BigDecimal cannot parse throws NumberFormatException, which propagates
                // out of evaluate.
                textContent = textContent.replace("%", "");
                if (dataType == type) {
                    number = new BigDecimal(textContent).doubleValue();
                } else {
                    number = new BigDecimal(textContent).doubleValue() / 100;
                }
                incrementNumberCount();
                doSum(number);
                findMinimum(number);
                findMaximum(number);
                break;

            case SCIENTIFIC:
                number = new BigDecimal(textContent).doubleValue();
                // Rescales to the start cell's units, for example 2.0 with a DATE start becomes
                // 172,800,000 ms, which formatResults later adds into the date sum.
                if (dataType == CellContentPreview.Type.PERCENTAGE)
                    number *= 100;
                else if (dataType == CellContentPreview.Type.DATE || dataType == CellContentPreview.Type.DATETIME || dataType == CellContentPreview.Type.TIME)
                    number *= ONE_DAY_IN_MILLIS;
                incrementNumberCount();
                doSum(number);
                findMinimum(number);
                findMaximum(number);
                break;

            case SSN:
            case PHONE_NUMBER:
            case ZIPCODE4:
            case ZIPCODE:
                // Truncates toward zero before summing, for example 12345.9 becomes 12345.0.
                number = (double) new BigDecimal(textContent).longValue();
                incrementNumberCount();
                doSum(number);
                findMinimum(number);
                findMaximum(number);
                break;

            case CURRENCY:
            case FORMULA:
            case FRACTION:
            case FLOAT:
                // Double.valueOf throws NumberFormatException for non-numeric text; with a
                // PERCENTAGE start cell, 0.25 becomes 25.
                number = Double.valueOf(textContent);
                if (dataType == CellContentPreview.Type.PERCENTAGE)
                    number *= 100;
                incrementNumberCount();
                doSum(number);
                findMinimum(number);
                findMaximum(number);
                break;
        }

    }

    /**
     * Builds the request from the workbook's resource id and the sheet's associated name. The
     * range argument is used only for the duplicate check and logging, not placed into the
     * parameters.
     */
    private void sendComputeRequest(WorkbookPreview workbook, SheetPreview sheet, RangePreview prevrng, OnEvaluationListenerPreview onEvaluation) {

        JSONArray activeSheetName = new JSONArray();
        activeSheetName.put(sheet.getAssociatedName());
        RequestParamConstructorPreview paramConstructor = new RequestParamConstructorPreview(workbook.getResourceId(), activeSheetName);
        List<String> param = Arrays.asList(String.valueOf(paramConstructor.getSheetList()),
                String.valueOf(paramConstructor.getRangeList()),
                String.valueOf(paramConstructor.getActiveCell()),
                workbook.getResourceId());
        RequestParametersPreview requestParameters = new RequestParametersPreview(workbook.getResourceId(), 155, param);

        Request request = new OkHttpRequest(Request.MethodType.POST, requestParameters.getURL(), true, requestParameters.toMap());
        // Completion callback: an empty response or a response without statusFunc reports empty,
        // and missing keys default to "0". Server strings are passed to the listener unchanged, in
        // the same argument order formatResults uses.
        request.setListener(2, new Request.OnCompleteListener() {
            @Override
            public void onComplete(String response) {
                try {

                    ZSLoggerPreview.LOGD("Functions", "onComplete: " + response);
                    if (!response.isEmpty()) {
                        // These locals shadow the fields of the same names, so the server result
                        // never changes the accumulators.
                        String sum, average, count, maximum, minimum, count_num;
                        JSONObject computeObj;
                        if (new JSONObject(response).has("statusFunc")) {
                            computeObj = new JSONObject(response).getJSONObject("statusFunc");
                            if (computeObj != null) {
                                sum = computeObj.has("sum") ? computeObj.getString("sum") : "0";
                                minimum = computeObj.has("min") ? computeObj.getString("min") : "0";
                                maximum = computeObj.has("max") ? computeObj.getString("max") : "0";
                                average = computeObj.has("avg") ? computeObj.getString("avg") : "0";
                                count = computeObj.has("count") ? computeObj.getString("count") : "0";
                                count_num = computeObj.has("cn") ? computeObj.getString("cn") : "0";
                                // An Integer.parseInt failure on count or cn falls to the catch
                                // below and reports onError.
                                if (Integer.parseInt(count) == 0) {
                                    onEvaluation.onEmptyCellDetection();
                                } else if (Integer.parseInt(count_num) == 0) {
                                    onEvaluation.onRangeHasOnlyStrings(String.valueOf(count));
                                } else {
                                    onEvaluation.onEvaluationFinished(sum, minimum, maximum, count, count_num, average);
                                }
                            }
                        } else {
                            onEvaluation.onEmptyCellDetection();
                        }
                    } else {
                        onEvaluation.onEmptyCellDetection();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onEvaluation.onError();
                }

            }
        });
        // Both the error and the exception callbacks end in onError, so the listener sees one
        // failure outcome.
        request.setListener(6, new Request.OnErrorListener() {
            @Override
            public void onError(String response) {
                onEvaluation.onError();
            }
        });
        request.setListener(9, new Request.ExceptionCallback() {
            @Override
            public void onException(Exception e) {
                // Logged and reported as an error.
                e.printStackTrace();
                onEvaluation.onError();
            }
        });

        // Sends only when the range differs from the one remembered in this.prevrng.
        if (this.prevrng != null && prevrng.isEquals(this.prevrng)) {
            ZSLoggerPreview.LOGD(tag, "evaluate: Request not sent. PrevRng equals current range" + this.prevrng);
        } else {
            ZSLoggerPreview.LOGD(tag, "evaluate:request sent " + prevrng + "  ");
            request.send();
        }
    }

    private void formatResults(SheetPreview sheet, OnEvaluationListenerPreview onEvaluation, String pattern, CellContentPreview.Type type) {

        String sum = "", minimumStr = "", maximumStr = "", avgStr = "";

        // With no numeric cells, minimum and maximum are still null here; zero avoids BigDecimal
        // failing on null.
        minimum = minimum == null ? 0.0 : minimum;
        maximum = maximum == null ? 0.0 : maximum;

        // Get the cell type of the current cell
        if (type == null) {
            // Falls back to the current cell's type when no visible cell set dataType; if that is
            // also null, every string stays empty but the listener is still called.
            CellContentPreview cellContent = sheet.getCellContent(cellRng.getStartRow(), cellRng.getStartCol());
            if (cellContent != null) {
                type = cellContent.getType();
            }
        }

        if (type != null) {
            ZSLoggerPreview.LOGD("StatusBar", "formatResults " + type);
            switch (type) {
                case SSN:
                case PHONE_NUMBER:
                case ZIPCODE4:
                case ZIPCODE:
                case CURRENCY:
                case FORMULA:
                    // Whole-number output; fractions are truncated, so 12.7 prints as 12.
                    sum = String.valueOf(new BigDecimal(autosum).longValue());
                    minimumStr = String.valueOf(new BigDecimal(minimum).longValue());
                    maximumStr = String.valueOf(new BigDecimal(maximum).longValue());
                    avgStr = String.valueOf(new BigDecimal(average).longValue());

                    break;

                case DATE:
                    TimeZone timeZone = TimeZone.getTimeZone(TimeZone.getDefault().getID());
                    try {
                        // Adds the fixed 25569-day offset in milliseconds once per date cell
                        // beyond the first; with three date cells it is added twice.
                        for (int i = 0; i < (dateCount - 1); i++) {
                            dateSum += TimeUnit.MILLISECONDS.convert(25569, TimeUnit.DAYS);
                        }


                        SimpleDateFormat formatter;
                        if (pattern != null) {
                            formatter = new SimpleDateFormat(pattern);
                        } else {
                            formatter = new SimpleDateFormat("d MMM, yyyy");
                        }
                        formatter.setTimeZone(timeZone);
                        // autosum carries any SCIENTIFIC values scaled to milliseconds by
                        // calculate, plus one fixed day.
                        dateSum += autosum + ONE_DAY_IN_MILLIS;
                        sum = formatter.format(new Date(dateSum));
                        minimumStr = formatter.format(new Date(minimumDate));
                        maximumStr = formatter.format(new Date(maximumDate));
                        avgStr = formatter.format(new Date(averageDate));

                        Map map = new HashMap();
                        map.put("pattern", pattern);
                        map.put("dataType", type.toString());

                    } catch (Exception e) {
                    }

                    break;

                case TIME:
                    try {

                        for (int i = 0; i < (dateCount - 1); i++) {
                            dateSum += TimeUnit.MILLISECONDS.convert(25569, TimeUnit.DAYS);
                            // TIME and DATETIME also add the default zone's raw offset on each
                            // pass, unlike DATE.
                            dateSum += Calendar.getInstance().getTimeZone().getRawOffset();
                        }
                        SimpleDateFormat formatter;
                        if (pattern != null) {
                            formatter = new SimpleDateFormat(pattern);
                        } else {
                            formatter = new SimpleDateFormat("hh:mm:ss");
                        }
                        formatter.setTimeZone(TimeZone.getTimeZone(TimeZone.getDefault().getID()));
                        dateSum += autosum + ONE_DAY_IN_MILLIS;
                        sum = formatter.format(new Date(dateSum));
                        minimumStr = formatter.format(new Date(minimumDate));
                        maximumStr = formatter.format(new Date(maximumDate));
                        avgStr = formatter.format(new Date(averageDate));

                        Map map = new HashMap();
                        map.put("pattern", pattern);
                        map.put("dataType", type.toString());


                    } catch (Exception e) {
                    }

                    break;

                case DATETIME:
                    try {

                        for (int i = 0; i < (dateCount - 1); i++) {
                            dateSum += TimeUnit.MILLISECONDS.convert(25569, TimeUnit.DAYS);
                            dateSum += Calendar.getInstance().getTimeZone().getRawOffset();
                        }

                        SimpleDateFormat formatter;

                        if (pattern != null) {
                            formatter = new SimpleDateFormat(pattern);
                        } else {
                            formatter = new SimpleDateFormat("d MMM, yyyy hh:mm:ss");
                        }
                        formatter.setTimeZone(TimeZone.getTimeZone(TimeZone.getDefault().getID()));
                        dateSum += autosum + ONE_DAY_IN_MILLIS;
                        sum = formatter.format(new Date(dateSum));

                        minimumStr = formatter.format(new Date(minimumDate));
                        maximumStr = formatter.format(new Date(maximumDate));
                        avgStr = formatter.format(new Date(averageDate));

                        Map map = new HashMap();
                        map.put("pattern", pattern);
                        map.put("dataType", type.toString());

                    } catch (Exception e) {
                    }

                    break;
                case FLOAT:
                    // Whole values print as integers and others pass through float, so 3.0 prints
                    // as 3 and 0.30000000000000004 prints as 0.3.
                    sum = autosum % 1d == 0 ? String.valueOf(new BigDecimal(autosum).longValue()) : String.valueOf(new BigDecimal(autosum).floatValue());
                    minimumStr = minimum % 1d == 0 ? String.valueOf(new BigDecimal(minimum).longValue()) : String.valueOf(new BigDecimal(minimum).floatValue());
                    maximumStr = maximum % 1d == 0 ? String.valueOf(new BigDecimal(maximum).longValue()) : String.valueOf(new BigDecimal(maximum).floatValue());
                    avgStr = average % 1d == 0 ? String.valueOf(new BigDecimal(average).longValue()) : String.valueOf(new BigDecimal(average).floatValue());
                    break;

                case PERCENTAGE:
                    // Prints the float value with a percent sign, so 25.0 becomes 25.0%.
                    sum = String.valueOf(new BigDecimal(autosum).floatValue()) + "%";
                    minimumStr = String.valueOf(new BigDecimal(minimum).floatValue()) + "%";
                    maximumStr = String.valueOf(new BigDecimal(maximum).floatValue()) + "%";
                    avgStr = String.valueOf(new BigDecimal(average).floatValue()) + "%";
                    break;

                case FRACTION:
                    sum = convertDoubleToFractionString(autosum);
                    minimumStr = convertDoubleToFractionString(minimum);
                    maximumStr = convertDoubleToFractionString(maximum);
                    avgStr = convertDoubleToFractionString(average);
                    break;

                case SCIENTIFIC:
                    sum = String.valueOf(new BigDecimal(autosum).floatValue());
                    minimumStr = String.valueOf(new BigDecimal(minimum).floatValue());
                    maximumStr = String.valueOf(new BigDecimal(maximum).floatValue());
                    avgStr = String.valueOf(new BigDecimal(average).floatValue());
                    break;

                default:
                    sum = autosum % 1d == 0 ? String.valueOf(new BigDecimal(autosum).longValue()) : String.valueOf(new BigDecimal(autosum).floatValue());
                    minimumStr = minimum % 1d == 0 ? String.valueOf(new BigDecimal(minimum).longValue()) : String.valueOf(new BigDecimal(minimum).floatValue());
                    maximumStr = maximum % 1d == 0 ? String.valueOf(new BigDecimal(maximum).longValue()) : String.valueOf(new BigDecimal(maximum).floatValue());
                    avgStr = average % 1d == 0 ? String.valueOf(new BigDecimal(average).longValue()) : String.valueOf(new BigDecimal(average).floatValue());
                    break;
            }
        }

        // The callback depends only on the counts, so it fires even when a date branch above
        // failed and left empty strings.
        if (count == 0)
            onEvaluation.onEmptyCellDetection();
        else if (count_num == 0)
            onEvaluation.onRangeHasOnlyStrings(String.valueOf(count));
        else
            onEvaluation.onEvaluationFinished(sum, minimumStr, maximumStr, String.valueOf(count), String.valueOf(count_num), avgStr);
    }

    private void incrementCount() {
        count++;

    }

    private void incrementNumberCount() {
        count_num++;

    }

    private void findMinimum(double number) {

        // A null minimum means unset, so the first number is always taken.
        minimum = (minimum == null || number < minimum) ? number : minimum;
    }

    private void findMinimumDate(long number) {

        minimumDate = (minimumDate == 0 || number < minimumDate) ? number : minimumDate;
    }

    private void findMaximumDate(long number) {

        maximumDate = (maximumDate == 0 || number > maximumDate) ? number : maximumDate;
    }

    /**
     * Divides by count_num, which also includes plain numeric cells and excludes date cells of a
     * different type than the start cell; zero is replaced by 1.
     */
    private void getAverageDate() {
        averageDate = dateSum / ((count_num == 0) ? 1 : count_num);

    }


    private void doSum(double number) {
        autosum += number;

    }

    private void findMaximum(double number) {
        maximum = (maximum == null || number > maximum) ? number : maximum;

    }

    private void average() {
        // Example: autosum 10 and count_num 4 give 2.5; with no numeric cells the divisor is 1 and
        // the average stays 0.0.
        average = autosum / ((count_num == 0) ? 1 : count_num);

    }

    /**
     * First rounds to at most five decimals, then tries denominators 1, 2, 3 and so on until value
     * times the denominator lies within 0.01 of an integer. For 0.75, denominators 1 to 3 give
     * 0.75, 1.5 and 2.25, and 4 gives 3.0, so the result is 3/4.
     */
    private String convertDoubleToFractionString(Double value) {


        try {
            DecimalFormat df = new DecimalFormat("#.#####", new DecimalFormatSymbols(Locale.US));
            // Formats with US symbols, so the decimal separator is always a point and the text
            // parses back.
            value = Double.parseDouble(df.format(value));
            int fraction = 1;
            // The tolerance allows near matches: 0.333 times 3 is 0.999, so it returns 1/3, and a
            // whole 2.0 returns 2/1.
            do {
                double fractional = value / (1.0 / fraction);
                if (Math.abs(fractional - Math.round(fractional)) < 0.01) {
                    return (Math.round(fractional) + "/" + fraction);
                } else {
                    fraction++;
                }
            }
            while (true);

        } catch (NumberFormatException e) {
            e.printStackTrace();
            // A NumberFormatException from parsing the formatted text falls back to whole-number
            // formatting with the default locale.
            return new DecimalFormat("#").format(value);
        }
    }
}
