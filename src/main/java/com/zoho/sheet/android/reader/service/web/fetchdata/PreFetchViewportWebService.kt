/*
 * Prefetches cell and conditional-format data for the area around a sheet's visible viewport, pane
 * by pane, by posting requests to the server. After create() stores the resource and subscribe()
 * stores the subscriber, preFetchViewport grows each pane's range over five passes. In each pass
 * getCacheBoundary and splitRange pick the strips that still lack data, and splitForFilter cuts
 * those strips around hidden rows and columns, asks getBoundary which parts are missing and sends
 * one request. Responses go to the response manager and then to the subscriber. The final grown
 * ranges are recorded in the sheet's cached viewport boundaries.
 */
package com.zoho.sheet.android.reader.service.web.fetchdata

import android.content.Context
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.RangeImpl
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.data.workbook.sheet.data.ViewportBoundaries
import com.zoho.sheet.android.httpclient.OkHttpRequest
import com.zoho.sheet.android.httpclient.Request
import com.zoho.sheet.android.network.response.ResponseManager
import com.zoho.sheet.android.reader.GridUtils
import com.zoho.sheet.android.reader.network.RequestParameters
import com.zoho.sheet.android.reader.service.AbstractBaseService
import com.zoho.sheet.android.reader.service.BaseService
import com.zoho.sheet.android.utils.ZSLogger
import java.util.Arrays
import javax.inject.Inject
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * create() must be called before subscribe(), because subscribe() starts the prefetch at once and
 * preFetchViewport reads the lateinit serviceResource, which throws if it is unset.
 */
class PreFetchViewportWebService @Inject
constructor() : AbstractBaseService<PreFetchViewportWebService.PreFetchViewportWebServiceSubscription>(), BaseService<PreFetchViewportWebService.PreFetchViewportWebServiceResource> {

    // Set by create(); it supplies the sheet, the session id, the context used for the URL and the
    // workbook that receives responses.
    private lateinit var serviceResource: PreFetchViewportWebServiceResource

    // The same injected request instance is reconfigured and sent by every pass of the prefetch
    // loop that has something to fetch.
    @Inject
    lateinit var request: Request<*>

    @Inject
    lateinit var responseManager: ResponseManager

    // Its action and valueAry are overwritten by each splitForFilter call before the request is
    // built from it.
    @Inject
    lateinit var requestParameters: RequestParameters

    // Supplies maxPermittedRows and maxPermittedCols, which clamp every computed range, and the
    // offline flag that stops sending; response handling uses serviceResource.workbook instead.
    @Inject
    lateinit var workbook: Workbook

    // Stores the subscriber before running the prefetch synchronously, so the listeners created
    // during it can reach getSubscriber(). The subscriber is notified only from those listeners,
    // so it hears nothing when the sheet is null, nothing is missing or the workbook is offline.
    override fun subscribe(subscription: PreFetchViewportWebServiceSubscription): PreFetchViewportWebService {
        setSubscriber(subscription)
        preFetchViewport()
        return this
    }

    override fun create(data: PreFetchViewportWebServiceResource): PreFetchViewportWebService {
        this.serviceResource = data
        return this
    }


    // Returns 0 in every case. The associated name, viewport boundaries and cached viewport
    // boundaries must be non-null, since the !! operators throw otherwise.
    private fun preFetchViewport(): Int {

        var sheet = serviceResource.sheet
        sheet?.let {
            var sheetId = it.associatedName!!
            var viewportBoundaries = it.getViewportBoundaries()!!
            var cacheViewportBoundaries = it.cachedViewportBoundaries!!

            // Maps each pane name to an int array ordered start row, end row, start column, end
            // column; each entry is rewritten after its pane is processed, so the next pass grows
            // from the previous pass's range.
            var sheetArraylist = GridUtils.getSheetBoundaryList(it, viewportBoundaries)

            // Five passes. Each one extends a pane by half its current pixel height and width on
            // every side, so an unclamped range roughly doubles per pass before clamping to the
            // pane's limits.
            for (i in 0 until 5) {
                // Both collections are rebuilt each pass: rangesInSheetMap receives each pane's
                // extended range and cacheRanges the strips that still need fetching.
                var rangesInSheetMap = HashMap<String, Range<Any>>()
                var cacheRanges = ArrayList<Range<Any>>()
                for ((pane, rows) in sheetArraylist) {
                    var sr = rows[0]
                    var er = rows[1]
                    var sc = rows[2]
                    var ec = rows[3]
                    // on the first pass the end column is rounded up to the end of its block of 8
                    if (i == 0) ec = ((ec / 8) + 1) * 8 - 1
                    // With the rounding above, an end column of 13 becomes 15, 16 becomes 23 and
                    // 15 stays 15. Height and width are half the pixel distance from the start
                    // row's top to the top of the row after the end, and likewise for columns;
                    // with 20 px rows and rows 100 to 119, height is 200.
                    var height: Float = ((it.getRowTop(er + 1) - it.getRowTop(sr)) / 2)
                    var width: Float = ((it.getColumnLeft(ec + 1) - it.getColumnLeft(sc)) / 2)
                    // rangesInSheetMap is passed as the callee's cacheRanges parameter and
                    // cacheRanges as its rngs parameter.
                    getCacheBoundary(it, pane, sr, sc, er, ec, height, width, cacheViewportBoundaries.getRangesfromMap(pane), rangesInSheetMap, cacheRanges)
                    // Converts the Range's start row, start column, end row, end column back into
                    // the array's start row, end row, start column, end column order.
                    sheetArraylist.put(pane, intArrayOf(rangesInSheetMap[pane]?.startRow ?: 0, rangesInSheetMap[pane]?.endRow
                            ?: 0, rangesInSheetMap[pane]?.startCol ?: 0, rangesInSheetMap[pane]?.endCol ?: 0))
                }
                // The union spans every strip to fetch this pass and is handed to the subscriber
                // as boundaryRange; when no strip is missing it is null and this pass sends no
                // request.
                var cacheBoundary = getCacheUnionRange(cacheRanges)
                if (cacheBoundary != null) {
                    // The meta JSON string is passed through unchanged as the third request value.
                    splitForFilter(serviceResource.resourceId, it, sheetId, "{\"23\":0,\"77\":1,\"78\":65535}", cacheRanges, cacheBoundary)
                }
            }
            // After all passes, each pane's final range is written to the cached viewport
            // boundaries.
            for (p in sheetArraylist.keys) {
                var range = sheetArraylist.get(p)
                if (range != null) {
                    if (cacheViewportBoundaries.getRangesfromMap(p) != null) {
                        var getExistRange = cacheViewportBoundaries.getRangesfromMap(p)!!
                        // The array is reordered into RangeImpl's start row, start column, end
                        // row, end column arguments. The new range goes into both maps only when
                        // isSubset reports false for the stored range against it.
                        if (!getExistRange.isSubset(RangeImpl<Any>(range[0], range[2], range[1], range[3]))) {
                            cacheViewportBoundaries.addRangestoMap(p, RangeImpl<Any>(range[0], range[2], range[1], range[3]))
                            cacheViewportBoundaries.addTotalRangesToMap(p, RangeImpl<Any>(range[0], range[2], range[1], range[3]))
                        }
                    }
                    // Runs after the block above, so a pane with no stored range gets its first
                    // entry here, while a pane that already has one is skipped.
                    if (cacheViewportBoundaries.getRangesfromMap(p) == null) {
                        cacheViewportBoundaries.addRangestoMap(p, RangeImpl<Any>(range[0], range[2], range[1], range[3]))
                        cacheViewportBoundaries.addTotalRangesToMap(p, RangeImpl<Any>(range[0], range[2], range[1], range[3]))
                    }
                }
            }
            ZSLogger.LOGD("Rangesss ", "CacheRangesss  list values " + cacheViewportBoundaries.getMap().keys + " v " + cacheViewportBoundaries.getMap().values)
        }
        return 0
    }

    // Returns the bounding box of all ranges, or null for an empty list. For (0,0,10,5) and
    // (5,3,20,8), in start row, start col, end row, end col order, it returns (0,0,20,8). A
    // one-element list returns that element itself; longer lists build a new RangeImpl, so the
    // inputs are left unchanged.
    private fun getCacheUnionRange(boundaryRange: List<Range<Any>>): Range<Any>? {
        var range: Range<Any>? = null
        if (!boundaryRange.isEmpty()) {
            if (boundaryRange.size == 1)
                range = boundaryRange[0]
            else {
                for (i in 0 until boundaryRange.size) {
                    if (i == 0) {
                        range = RangeImpl<Any>(boundaryRange[0].startRow, boundaryRange[0].startCol, boundaryRange[0].endRow, boundaryRange[0].endCol);
                    } else {
                        var extRange = boundaryRange[i];
                        if (range != null) {
                            range.startRow = if ((range.startRow > extRange.startRow)) extRange.startRow else range.startRow;
                            range.startCol = if ((range.startCol > extRange.startCol)) extRange.startCol else range.startCol;
                            range.endRow = if ((range.endRow > extRange.endRow)) range.endRow else extRange.endRow
                            range.endCol = if ((range.endCol > extRange.endCol)) range.endCol else extRange.endCol
                        }
                    }
                }
            }

            return range;
        }
        return null;
    }

    // Computes the pane's extended range by moving the viewport start up and left by height and
    // width pixels and its end down and right by the same, clamped to the pane's part of the grid.
    // It then adds to rngs the strips of that extension that still need fetching. The extended
    // range is stored in cacheRanges under the pane name even when nothing is added to rngs.
    private fun getCacheBoundary(sheet: Sheet, pane: String, row: Int, col: Int, endRow: Int, endCol: Int, height: Float, width: Float, existingRangeInSheet: Range<Any>?, cacheRanges: HashMap<String, Range<Any>>, rngs: ArrayList<Range<Any>>) {
        var rows = intArrayOf(row, endRow)
        var cols = intArrayOf(col, endCol)
        // viewportStartX and viewportEndX hold pixel row tops of the start and end rows; the Y
        // values hold pixel column lefts.
        val viewportStartX = sheet.getRowTop(rows[0])
        val viewportStartY = sheet.getColumnLeft(cols[0])
        val viewportEndX = sheet.getRowTop(rows[1])
        val viewportEndY = sheet.getColumnLeft(cols[1])

        var extendedRows = intArrayOf(0, 0, 0, 0);
        var extendedCols = IntArray(4)
        // Stays at 0,0,0,0 when the pane name matches none of the four branches below.
        var range = RangeImpl<Any>(0, 0, 0, 0);
        // pane1 and pane2 keep rows between 0 and getFreezeRows(); pane1 keeps columns between 0
        // and getFreezeColumns(), pane2 between getFreezeColumns() and maxPermittedCols - 1.
        if (pane === "pane1" || pane === "pane2") {
            extendedRows.set(0, (if (sheet.getRowHeaderPosition(viewportStartX - height) > 0) sheet.getRowHeaderPosition(viewportStartX - height) else 0))
            extendedRows.set(1, if (sheet.getRowHeaderPosition(viewportEndX + height) < sheet.getFreezeRows()) sheet.getRowHeaderPosition(viewportEndX + height) else sheet.getFreezeRows())
            if (pane === "pane1") {
                extendedCols.set(0, if (sheet.getColHeaderPosition(viewportStartY - width) > 0) sheet.getColHeaderPosition(viewportStartY - width) else 0)
                extendedCols.set(1, if (sheet.getColHeaderPosition(viewportEndY + width) < sheet.getFreezeColumns()) sheet.getColHeaderPosition(viewportEndY + width) else sheet.getFreezeColumns())
                range = RangeImpl<Any>(extendedRows.get(0), extendedCols.get(0), extendedRows.get(1), extendedCols.get(1));
            } else {
                extendedCols.set(0, if (sheet.getColHeaderPosition(viewportStartY - width) > sheet.getFreezeColumns()) sheet.getColHeaderPosition(viewportStartY - width) else sheet.getFreezeColumns());
                extendedCols.set(1, if (sheet.getColHeaderPosition(viewportEndY + width) < workbook.maxPermittedCols - 1) sheet.getColHeaderPosition(viewportEndY + width) else workbook.maxPermittedCols - 1)
                range = RangeImpl<Any>(extendedRows.get(0), extendedCols.get(0), extendedRows.get(1), extendedCols.get(1));
            }
        }
        // pane3 and pane0 keep rows between getFreezeRows() and maxPermittedRows - 1; pane3 keeps
        // columns between 0 and getFreezeColumns(), pane0 between getFreezeColumns() and
        // maxPermittedCols - 1.
        if (pane === "pane3" || pane === "pane0") {
            extendedRows.set(0, if (sheet.getRowHeaderPosition(viewportStartX - height) > sheet.getFreezeRows()) sheet.getRowHeaderPosition(viewportStartX - height) else sheet.getFreezeRows())
            extendedRows.set(1, if (sheet.getRowHeaderPosition(viewportEndX + height) < workbook.maxPermittedRows - 1) sheet.getRowHeaderPosition(viewportEndX + height) else workbook.maxPermittedRows - 1)
            if (pane === "pane3") {
                extendedCols.set(0, if (sheet.getColHeaderPosition(viewportStartY - width) > 0) sheet.getColHeaderPosition(viewportStartY - width) else 0)
                extendedCols.set(1, if (sheet.getColHeaderPosition(viewportEndY + width) < sheet.getFreezeColumns()) sheet.getColHeaderPosition(viewportEndY + width) else sheet.getFreezeColumns())
                range = RangeImpl<Any>(extendedRows.get(0), extendedCols.get(0), extendedRows.get(1), extendedCols.get(1));
            } else {
                extendedCols.set(0, if (sheet.getColHeaderPosition(viewportStartY - width) > sheet.getFreezeColumns()) sheet.getColHeaderPosition(viewportStartY - width) else sheet.getFreezeColumns());
                extendedCols.set(1, if (sheet.getColHeaderPosition(viewportEndY + width) < workbook.maxPermittedCols - 1) sheet.getColHeaderPosition(viewportEndY + width) else workbook.maxPermittedCols - 1)
                range = RangeImpl<Any>(extendedRows.get(0), extendedCols.get(0), extendedRows.get(1), extendedCols.get(1));
            }
        }

        // Only an extension that intersects the original viewport is split. splitRange returns the
        // parts of the extension outside the viewport, so the viewport itself is not requested
        // here.
        if (range.isIntersect(RangeImpl<Any>(row, col, endRow, endCol))) {
            var splitRange = splitRange(range, RangeImpl(row, col, endRow, endCol), pane)

            ZSLogger.LOGD("splitValuee ", "ViewportRanges " + RangeImpl<Any>(row, col, endRow, endCol).toString() + " " + splitRange + " " + existingRangeInSheet + " " + range)


            // With a cached range for this pane, a strip is kept whole if its cell data is
            // unavailable, cut to the parts outside the cached range if it partly overlaps it,
            // dropped if it equals or lies inside the cached range, and kept otherwise.
            if (existingRangeInSheet != null) {

                for (rng in splitRange) {
                    if (!sheet.isCellDataAvailable(rng.startRow, rng.startCol, rng.endRow, rng.endCol)) {
                        rngs.add(rng)
                    } else if (rng.isNonSubsetIntersects(existingRangeInSheet)) {
                        rngs.addAll(splitRange(rng, existingRangeInSheet, pane))
                    } else {
                        if (existingRangeInSheet != rng) {
                            if (!rng.isSubset(existingRangeInSheet)) {
                                rngs.add(rng)
                            }
                        }
                    }

                }
            } else {
                // Without a cached range every strip is fetched.
                rngs.addAll(splitRange)
            }
        }
        ZSLogger.LOGD("CachedRangess ", "Valuess " + rngs)
        cacheRanges.put(pane, range);


    }

    // Builds one JSON request for this pass from the strips in rngList and posts it. sessionId,
    // sheetName and meta go into the value list, while boundary is only handed back to the
    // subscriber.
    private fun splitForFilter(sessionId: String?, sheet: Sheet, sheetName: String, meta: String, rngList: List<Range<Any>>, boundary: Range<Any>) {
        var rangesJsonAray = JSONArray();
        for (n in 0 until rngList.size) {
            var rowRangaAry = JSONArray();
            var colRangeAry = JSONArray();
            var rng = rngList.get(n);
            var sRow = rng.startRow;
            var eRow = rng.endRow;
            var sCol = rng.startCol;
            var eCol = rng.endCol;
            // split the range into row bands that skip hidden rows
            while (sRow <= eRow) {
                // Example: for rows 0 to 20 with getNextHiddenRow(0) = 5 and getNextVisibleRow(4)
                // = 8, the first band is rows 0 to 4; sRow becomes 8, and if no hidden row follows
                // within row 20, the last band is rows 8 to 20.
                if (sheet.getNextHiddenRow(sRow) == -1 || sheet.getNextHiddenRow(sRow) > eRow) {
                    rowRangaAry.put(RangeImpl<Any>(sRow, sCol, eRow, eCol));
                    break;
                } else {
                    var rnge = sheet.getNextHiddenRow(sRow) - 1;
                    rowRangaAry.put(RangeImpl<Any>(sRow, sCol, rnge, eCol));
                    // When no visible row follows, sRow jumps to maxPermittedRows - 1 and the loop
                    // goes on from there.
                    sRow = if (sheet.getNextVisibleRow(rnge) == -1) workbook.maxPermittedRows - 1 else sheet.getNextVisibleRow(rnge);
                }
            }

            if (rowRangaAry.length() > 0) {
                for (i in 0 until rowRangaAry.length()) {
                    try {
                        // The JSONArray holds the RangeImpl objects themselves, so they are cast
                        // back rather than parsed.
                        var rowRange = rowRangaAry[i] as Range<Any>;

                        // Columns restart at the range's own sCol for every row band.
                        var res = sCol;
                        // split each row band further around hidden columns
                        while (res <= eCol) {
                            if (sheet.getNextHiddenCol(res) == -1 || sheet.getNextHiddenCol(res) > eCol) {
                                colRangeAry.put(RangeImpl<Any>(rowRange.startRow, res, rowRange.endRow, eCol));
                                break;
                            } else {
                                var rnge = sheet.getNextHiddenCol(res) - 1
                                colRangeAry.put(RangeImpl<Any>(rowRange.startRow, res, rowRange.endRow, rnge));
                                res = if (sheet.getNextVisibleColumn(rnge) == -1) workbook.maxPermittedCols - 1 else sheet.getNextVisibleColumn(rnge);
                            }
                        }
                    } catch (e: JSONException) {

                    }
                }
            }
            var listRanges = arrayOfNulls<Range<Any>?>(colRangeAry.length())
            for (k in 0 until colRangeAry.length()) {
                try {
                    var range = colRangeAry.get(k) as Range<Any>
                    // Only pieces with missing cell or conditional-format data produce an object;
                    // getBoundary returns null for the rest, which are left out of the request.
                    var getJsonObject = getBoundary(sheet, range.startRow, range.startCol, range.endRow, range.endCol)
                    listRanges[k] = RangeImpl<Any>(range.startRow, range.startCol, range.endRow, range.endCol)
                    if (getJsonObject != null) {
                        rangesJsonAray.put(getJsonObject);
                    }
                } catch (e: JSONException) {

                }
            }
        }
        // Every object getBoundary returns carries one of these keys, so fromCf is true whenever
        // the array has any entry.
        var fromCf = false
        for (j in 0 until rangesJsonAray.length()) {
            try {
                if (rangesJsonAray.getJSONObject(j).has("missed") || rangesJsonAray.getJSONObject(j).has("cfMissed")) {
                    fromCf = true
                    break
                }

            } catch (e: JSONException) {

            }

        }
        // Nothing is sent when no piece in this pass is missing data.
        if (rangesJsonAray.length() > 0) {
            // The eight values are positional: sheet name, the boundary objects as JSON text, the
            // meta string, the session id, the strings true and null, the fromCf flag, and true.
            var valueAry = Arrays.asList(sheetName, rangesJsonAray.toString(),
                    meta,
                    sessionId,
                    "true",
                    "null", fromCf.toString(),
                    "true")

            // The action and values are set before the URL and parameter map are taken from
            // requestParameters below.
            requestParameters.action = 902
            requestParameters.valueAry = valueAry


            request.setMethod(Request.MethodType.POST)
            request.setUrl(requestParameters.getURL(serviceResource.context)!!)
            request.setAsync(true)

            request.setParameters(requestParameters.toMap())
            request.setCookie(requestParameters.getCookie())
            request.setOAuthId(requestParameters.getOAuthId())

            // Any extra headers from OkHttpRequest.getMDMHeader() are copied onto the request; a
            // null map adds none.
            val headers = OkHttpRequest.getMDMHeader()
            if (headers != null) {
                for ((key, value) in headers) {
                    request.addHeader(key, value)
                }
            }
            // When the workbook is offline the request is configured but never sent, so no
            // listener or subscriber callback runs.
            if (!workbook.isOffline) {

                // On success the response is first applied through onCompleteAction, and only then
                // is the subscriber told, with the raw response and this pass's union boundary.
                request.setListener(2, object : Request.OnCompleteListener {
                    override fun onComplete(result: String) {
                        onCompleteAction(result)
                        val sub = getSubscriber()!!
                        sub.onComplete(object : PreFetchViewportWebServiceResult() {
                            override val resultCode: Int get() = 200

                            override val response: String?
                                get() = result

                            override val boundaryRange: Range<Any>?
                                get() = boundary

                        })
                    }

                })

                // On an exception the subscriber is still notified with result code 200, but with
                // a null response and a null boundary, so those nulls are what set it apart from
                // success.
                request.setListener(9, object : Request.ExceptionCallback {
                    override fun onException(exe: Exception?) {
                        val sub = getSubscriber()!!
                        sub.onComplete(object : PreFetchViewportWebServiceResult() {
                            override val resultCode: Int get() = 200

                            override val response: String?
                                get() = null

                            override val boundaryRange: Range<Any>?
                                get() = null

                        })

                    }

                })
                request.send()
            }
        }
    }

    // Delivered to the subscriber once per sent request; response and boundaryRange are null when
    // the request ended in an exception.
    abstract class PreFetchViewportWebServiceResult : AbstractBaseService.ServiceResult() {

        abstract val response: String?
        abstract val boundaryRange: Range<Any>?

    }

    // Hands the raw response to the response manager with the resource's workbook, not the
    // injected one.
    fun onCompleteAction(result: String?) {
        responseManager.executeResponseAndNotifyCallbacks(serviceResource.workbook, result, true, null);
    }

    // Builds an object with the sheet id and the area in row, col, endRow, endCol order. It adds
    // missed when cell data is unavailable, and cfMissed when conditional-format data is
    // unavailable and the sheet's conditional-format ranges are null, empty or intersect the area.
    // Returns null when nothing is missing.
    private fun getBoundary(sheet: Sheet, row: Int, col: Int, endRow: Int, endCol: Int): JSONObject? {
        var object1: JSONObject? = JSONObject()
        try {
            var cellBoundAry = JSONArray()
            cellBoundAry.put(row)
            cellBoundAry.put(col)
            cellBoundAry.put(endRow)
            cellBoundAry.put(endCol)
            object1!!.put("sheetId", sheet.associatedName)
            object1.put("boundry", cellBoundAry)

            var isDataAvailbale = sheet.isCellDataAvailable(row, col, endRow, endCol)
            var isCFDataAvailable = sheet.cF.isDataAvailable(row, col, endRow, endCol)
            ZSLogger.LOGD("CachedRangess ", "isDataAvailbale " + isDataAvailbale + " " + row + " " + col + " " + endRow + " " + endCol)
            // With cell data missing, missed is always added; cfMissed follows the same
            // conditional-format rules as the branch below.
            if (!isDataAvailbale) {
                if (!isCFDataAvailable) {
                    if (sheet.conditionalFormatRangeManager != null && sheet.conditionalFormatRangeManager?.getRangeList() != null) {
                        if (sheet.conditionalFormatRangeManager?.getRangeList()!!.size > 0) {
                            var listRng = sheet.conditionalFormatRangeManager?.getRangeList()!!
                            for (i in 0 until listRng.size) {
                                if (listRng[i] != null) {
                                    if (listRng[i].isIntersect(RangeImpl<Any>(row, col, endRow, endCol))) {
                                        object1.put("cfMissed", sheet.getCFMissedAry(row, col, endRow, endCol).toString())
                                    }
                                }
                            }
                        } else {
                            object1.put("cfMissed", sheet.getCFMissedAry(row, col, endRow, endCol).toString())
                        }
                    } else {
                        object1.put("cfMissed", sheet.getCFMissedAry(row, col, endRow, endCol).toString())
                    }
                }
                object1.put("missed", sheet.getMissedAry(row, col, endRow, endCol).toString())
            } else if (!isCFDataAvailable) {
                if (sheet.conditionalFormatRangeManager != null && sheet.conditionalFormatRangeManager?.getRangeList() != null) {
                    if (sheet.conditionalFormatRangeManager?.getRangeList()!!.size > 0) {
                        var listRng = sheet.conditionalFormatRangeManager?.getRangeList()
                        if (listRng != null) {
                            for (i in 0 until listRng.size) {
                                if (listRng[i] != null) {
                                    if (listRng[i].isIntersect(RangeImpl<Any>(row, col, endRow, endCol))) {
                                        object1.put("cfMissed", sheet.getCFMissedAry(row, col, endRow, endCol).toString())
                                    }
                                }
                            }
                        }
                    } else {
                        object1.put("cfMissed", sheet.getCFMissedAry(row, col, endRow, endCol).toString())
                    }
                } else {
                    object1.put("cfMissed", sheet.getCFMissedAry(row, col, endRow, endCol).toString())
                }
            } else {
                // Both kinds of data are present, so this area is not requested.
                object1 = null
            }
        } catch (e: JSONException) {

        }

        // An object with neither key, which occurs when only conditional-format data is missing
        // and no conditional-format range intersects the area, is dropped as null.
        return if (object1 == null || (object1.has("missed") || object1.has("cfMissed"))) object1 else null
    }

    // A subscriber gets one onComplete per request sent, so one subscribe() call can bring up to
    // five.
    abstract class PreFetchViewportWebServiceSubscription : AbstractBaseService.Subscription<PreFetchViewportWebServiceResult>() {
        abstract override fun onComplete(serviceResult: PreFetchViewportWebServiceResult)
    }

    // Returns the parts of range outside existingRange as up to four non-overlapping strips above,
    // left, below and right, each clamped to the workbook's limits. For range (0,0,20,10) and
    // existing (5,3,15,8), in start row, start col, end row, end col order, it yields (0,0,4,10),
    // (5,0,20,2), (16,3,20,10) and (5,9,15,10). A range inside existingRange yields an empty list.
    private fun splitRange(range: Range<Any>, existingRange: Range<Any>, pane: String): ArrayList<Range<Any>> {
        var startRow = range.startRow
        var startCol = range.startCol
        var endRow = range.endRow
        var endCol = range.endCol
        var rangesList = ArrayList<Range<Any>>()

        if (startRow < existingRange.startRow) {
            val r = RangeImpl<Any>(0, 0, 0, 0)
            r.startRow = startRow
            r.startCol = startCol
            r.endRow = if (existingRange.startRow - 1 >= workbook.maxPermittedRows) workbook.maxPermittedRows - 1 else existingRange.startRow - 1
            r.endCol = if (endCol >= workbook.maxPermittedCols) workbook.maxPermittedCols - 1 else endCol
            // Each strip narrows the remaining start or end, so later strips do not overlap it.
            startRow = existingRange.startRow
            rangesList.add(r)
        }

        if (startCol < existingRange.startCol) {
            val r = RangeImpl<Any>(0, 0, 0, 0)
            r.startRow = startRow
            r.startCol = startCol
            r.endRow = if (endRow >= workbook.maxPermittedRows) workbook.maxPermittedRows - 1 else endRow
            r.endCol = if (existingRange.startCol - 1 >= workbook.maxPermittedCols) workbook.maxPermittedCols - 1 else existingRange.startCol - 1
            startCol = existingRange.startCol
            rangesList.add(r)
        }

        if (endRow > existingRange.endRow) {
            val r = RangeImpl<Any>(0, 0, 0, 0)
            r.startRow = existingRange.endRow + 1
            r.startCol = startCol
            r.endRow = if (endRow >= workbook.maxPermittedRows) workbook.maxPermittedRows - 1 else endRow
            r.endCol = if (endCol >= workbook.maxPermittedCols) workbook.maxPermittedCols - 1 else endCol
            endRow = existingRange.endRow
            rangesList.add(r)
        }

        if (endCol > existingRange.endCol) {
            val r = RangeImpl<Any>(0, 0, 0, 0)
            r.startRow = startRow
            r.startCol = existingRange.endCol + 1
            r.endRow = if (endRow >= workbook.maxPermittedRows) workbook.maxPermittedRows - 1 else endRow
            r.endCol = if (endCol >= workbook.maxPermittedCols) workbook.maxPermittedCols - 1 else endCol
            rangesList.add(r)
        }

        return rangesList
    }

    // Supplies the sheet to prefetch, resourceId as the session id value, the workbook that
    // receives responses and the context used to build the request URL.
    abstract class PreFetchViewportWebServiceResource : AbstractBaseService.ServiceResource() {
        abstract val sheet: Sheet?

        abstract val viewportBoundaries: ViewportBoundaries

        abstract val resourceId: String?

        abstract val workbook: Workbook

        abstract val context: Context
    }

}
