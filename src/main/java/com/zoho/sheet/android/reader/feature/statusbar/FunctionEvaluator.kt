/*
 * Computes the status-bar figures (sum, minimum, maximum, average, count and numeric count) for a
 * selected range of a sheet. `evaluate` resets the shared accumulators, clips the range, then
 * walks every visible cell, trimming its text and passing it to `calculate`. `calculate` asks the
 * injected validation use case which totals the cell may feed, and folds it into `dataHolder`.
 * `formatResults` turns the totals into display strings, and `constructResponse` packs them into a
 * `Function`. State lives in instance fields between these steps, so one evaluation must finish
 * before another starts on the same instance.
 */
package com.zoho.sheet.android.reader.feature.statusbar

import android.content.Context

import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.RangeImpl
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.data.workbook.sheet.data.CellContent
import com.zoho.sheet.android.data.workbook.sheet.data.CellContent.Type
import com.zoho.sheet.android.reader.GridUtils
import com.zoho.sheet.android.reader.feature.statusbar.usecase.AllowFunctionValidationUseCase
import com.zoho.sheet.android.reader.feature.statusbar.usecase.ArithmeticFunctionsUseCase
import com.zoho.sheet.android.reader.feature.statusbar.usecase.DateTimeFormatConversionUseCase
import com.zoho.sheet.android.reader.feature.statusbar.usecase.FunctionResultConversionUseCase
import com.zoho.sheet.android.utils.JanalyticsEventUtil

import java.text.SimpleDateFormat

import javax.inject.Inject

import org.json.JSONException
import org.json.JSONObject

class FunctionEvaluator @Inject constructor() {

    /**
     * The injected use cases are lateinit, so `evaluate` and `calculate` must run only after
     * injection has filled them; earlier access throws `UninitializedPropertyAccessException`.
     */
    @Inject
    lateinit var workbook: Workbook

    @Inject
    lateinit var functionCallUseCase: AllowFunctionValidationUseCase

    @Inject
    lateinit var dateTimeFormatConversionUseCase: DateTimeFormatConversionUseCase

    @Inject
    lateinit var arithmeticFunctions: ArithmeticFunctionsUseCase

    @Inject
    lateinit var formatFunctionResultUseCase: FunctionResultConversionUseCase

    private var dataHolder: FunctionEvaluatorDataHolder = FunctionEvaluatorDataHolder()

    /**
     * Starts null on each evaluation, becomes FLOAT at the first visible cell, and is then
     * replaced by the top-left cell's type if that cell holds a value.
     */
    var dataType: CellContent.Type? = null

    /**
     * Kept after `evaluate` returns so `formatResults` and `constructResponse` can read the
     * caller's original selection.
     */
    var rng: Range<*>? = null

    var context: Context? = null

    init {
        reset()
    }

    /**
     * Its `dataType` initializer copies the outer value once, at construction, when it is still
     * null, so `calculate` overwrites all three inputs before each validation call.
     */
    private val functionCallUseCaseInput = object : AllowFunctionValidationUseCase.AllowFunctionUseCaseInput() {

        override fun getFormatStringForCellType(cellType: CellContent.Type?, actualValue: String): SimpleDateFormat? {
            // The use case takes the value first and the type second, the reverse of this
            // override's parameter order.
            return dateTimeFormatConversionUseCase.getDateTimeFormatStringForCellType(actualValue, cellType)
        }

        override var cellType: CellContent.Type? = null

        override var dataType: CellContent.Type? = this@FunctionEvaluator.dataType

        override var preValue: String = ""
    }

    /**
     * Replacing the holder clears every total, so no sums from a previous selection leak into the
     * next one.
     */
    fun reset() {
        dataHolder = FunctionEvaluatorDataHolder()
        dataType = null
        rng = null
    }

    /**
     * Aggregates the visible, non-empty cells of rng on sheetId into the status bar values,
     * starting from cleared totals.
     */
    fun evaluate(sheetId: String?,
                 rng: Range<Any>?,
                 context: Context?,
                 isOffline: Boolean
    ): Function {
        // Clears totals left over from any earlier call before the new range is stored.
        reset()
        this.rng = rng
        this.context = context
        val sheet = workbook.getSheet(sheetId)
        // A missing sheet or range yields all-zero totals with `isEmpty` false; since `countNum`
        // is 0, `constructResponse` shows only the count.
        if (sheet == null || rng == null) {
            return constructResponse(dataHolder.autosum.toString(),
                    dataHolder.minimum.toString(), dataHolder.maximum.toString(), dataHolder.average.toString(),
                    dataHolder.count.toString(), dataHolder.countNum.toString(), false)
        }
        val mergeCell = sheet.getMergeCell(rng.startRow, rng.startCol)
        // A selection that is exactly one merged cell is reported as empty, with zero totals.
        if (mergeCell != null && mergeCell.isEquals(rng)) {
            return constructResponse(dataHolder.autosum.toString(),
                    dataHolder.minimum.toString(), dataHolder.maximum.toString(), dataHolder.average.toString(),
                    dataHolder.count.toString(), dataHolder.countNum.toString(), true)
        }

        // Works on a copy so the clipping below changes neither the caller's range nor `rng`.
        val rangeForCalculation = RangeImpl<Any>(rng.startRow, rng.startCol, rng.endRow, rng.endCol)

        // Offline, a whole-sheet selection is cut down to the used area in both directions. A
        // full-column selection (row span equal to `maxPermittedRows - 1`), or one with no visible
        // row above or below it, is cut down in rows only. Both cases avoid looping over empty
        // rows.
        if (isOffline) {
            if (GridUtils.isSheet(sheet, rangeForCalculation, workbook.maxPermittedRows, workbook.maxPermittedCols)) {
                rangeForCalculation.endRow = sheet.maxUsedRow
                rangeForCalculation.endCol = sheet.maxUsedCol
            } else if (rangeForCalculation.rowSpan == workbook.maxPermittedRows - 1
                    || sheet.getPrevVisibleRow(rangeForCalculation.startRow) == -1 && sheet.getNextVisibleRow(rangeForCalculation.endRow) == -1) {
                rangeForCalculation.endRow = sheet.maxUsedRow
            }
        }


        var pattern: String? = null
        for (j in rangeForCalculation.startRow..rangeForCalculation.endRow) {
            // Hidden rows and columns are skipped, so filtered-out cells never reach any total.
            if (sheet.isRowHidden(j)) {
                continue
            }
            for (k in rangeForCalculation.startCol..rangeForCalculation.endCol) {
                if (sheet.isColumnHidden(k)) {
                    continue
                }
                val cellContent = sheet.getCellContent(j, k)
                // Runs before the null-value check, so even an empty visible cell sets the default
                // type to FLOAT.
                if (dataType == Type.UNDEFINED || dataType == null) {
                    dataType = Type.FLOAT
                }
                if (cellContent?.actualValue == null) {
                    continue
                }
                var text = cellContent.actualValue.toString()
                var start = 0
                var end = text.length - 1
                var startFound = false
                // Trims from both ends every character at or below 0x20 (space and control
                // characters). For example, "  12\t" gives start 2 and end 3, which leaves "12".
                // If the text is all blanks, start passes end and the result is empty.
                while (start <= end) {
                    val index = if (startFound) end else start
                    val st = text[index].toInt() <= 0x20
                    if (startFound) {
                        if (!st) break
                        end--
                    } else {
                        if (!st) {
                            startFound = true
                        } else {
                            start++
                        }
                    }
                }
                text = text.subSequence(start, end + 1).toString()
                // Every single quote is removed, not just a leading one, so "'5" becomes "5".
                text = text.replace("'", "")
                pattern = getPattern(cellContent.pattern as JSONObject?, cellContent.type)
                // Blank text and cells without a type are skipped before `calculate`, so they add
                // nothing to `count`.
                if (text.isEmpty() || text == "''" || cellContent.type == null) {
                    continue
                }
                // Only the range's top-left cell sets the type used for the final formatting, and
                // only when that cell is non-empty and typed.
                if (j == rangeForCalculation.startRow && k == rangeForCalculation.startCol) {
                    // To use the formate type of first cell for performing numeric operation on the range
                    pattern = getPattern(cellContent.pattern as JSONObject?, cellContent.type)
                    dataType = cellContent.type
                }
                calculate(text, cellContent.type)
            }
        }
        // Both averages divide by `countNum`, the numeric count, not by `count`, the count of all
        // non-empty cells.
        dataHolder.average = arithmeticFunctions.average(dataHolder.autosum, dataHolder.countNum)
        dataHolder.averageDate = arithmeticFunctions.averageDate(dataHolder.dateSum, dataHolder.countNum)
        return formatResults(sheet, pattern, dataType, false)
    }


    private fun getPattern(pattern: JSONObject?, type: Type?): String? {
        return if (type == null && pattern != null) {
            try {
                // A `JSONException` from this lookup is printed and the method returns null.
                pattern.has("148")
                null
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }
        } else {
            null
        }
    }

    private fun calculate(actualValue: String, type: Type?) {
        // Incremented before the try block, so a cell whose validation throws still counts toward
        // `count`.
        dataHolder.count = arithmeticFunctions.incrementCount(dataHolder.count)
        try {
            functionCallUseCaseInput.cellType = type
            functionCallUseCaseInput.dataType = dataType
            functionCallUseCaseInput.preValue = actualValue
            val functionValidationResult =
                    functionCallUseCase.getPermittedFunctionsForCellType(functionCallUseCaseInput)

            // Each flag from the use case independently gates one accumulator, so one cell can
            // feed numeric and date totals at the same time.
            if (functionValidationResult.doNumCount) {
                dataHolder.countNum = arithmeticFunctions.incrementCount(dataHolder.countNum)
            }
            if (functionValidationResult.doSum) {
                dataHolder.autosum = arithmeticFunctions.sum(dataHolder.autosum, functionValidationResult.FORMATVALUE)
            }
            if (functionValidationResult.doMinMax) {
                dataHolder.apply {
                    // `minimum` and `maximum` start as null, so the first value passed in is
                    // compared against null.
                    maximum = arithmeticFunctions.findMaximum(functionValidationResult.FORMATVALUE, maximum)
                    minimum = arithmeticFunctions.findMinimum(functionValidationResult.FORMATVALUE, minimum)
                }
            }
            if (functionValidationResult.doDateAvg) {
                dataHolder.averageDate = arithmeticFunctions.dateAverage(functionValidationResult.DATESUMVALUE, dataHolder.dateSum)
            }
            if (functionValidationResult.doDateCount) {
                dataHolder.dateCount = arithmeticFunctions.incrementCount(dataHolder.dateCount)
            }
            if (functionValidationResult.doDateSum) {
                // The last argument tells `dateSum` whether the cell is a TIME value.
                dataHolder.dateSum = arithmeticFunctions.dateSum(dataHolder.dateSum, functionValidationResult.DATESUMVALUE, type == Type.TIME)
            }
            if (functionValidationResult.doMinMaxDate) {
                dataHolder.apply {
                    maximumDate = arithmeticFunctions.findMaximumDate(functionValidationResult.DATETIMEVALUE, maximumDate)
                    minimumDate = arithmeticFunctions.findMinimumDate(functionValidationResult.DATETIMEVALUE, minimumDate)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun formatResults(
        sheet: Sheet?,
        pattern: String?, dataType: Type?,
        isEmpty: Boolean
    ): Function {
        var returnDataType= dataType
        // A null type is possible only when no visible cell was reached, for example when every
        // selected row is hidden. The top-left cell's own type is then used. `rng` was set in
        // `evaluate`, so the `!!` assertions rely on that ordering.
        if (returnDataType == null) {
            var cellContent: CellContent? = null
            if (sheet != null) cellContent = sheet.getCellContent(rng?.startRow!!, rng?.startCol!!)
            if (cellContent != null) returnDataType = cellContent.type
        }
        // Indexes 0 to 3 of the result are read as sum, minimum, maximum and average, in that
        // order.
        val resultMap=formatFunctionResultUseCase.formatFunctionResult(returnDataType,dataHolder)
        // When formatting yields nothing, an analytics event records the pattern and type. Blank
        // arithmetic values are returned with `isEmpty` true, and the counts are kept.
        if(resultMap == null){
            JanalyticsEventUtil.addEvent("zsandroid_error", "FUNCTION_ARGUMENT_EXCEPTION",
                    hashMapOf("pattern" to pattern.orEmpty(), "dataType" to returnDataType.toString()))
            return constructResponse("","", "", "", dataHolder.count.toString(), dataHolder.countNum.toString(), true)
        }
        return constructResponse(resultMap[0],resultMap[1], resultMap[2],resultMap[3],dataHolder.count.toString(), dataHolder.countNum.toString(),isEmpty)
    }

    private fun constructResponse(sum: String?,
                                        min: String?,
                                        max: String?,
                                        avg: String?,
                                        count: String?,
                                        countNum: String?,
                                        isEmpty: Boolean): Function {
        val function = Function(context)
        function.isEmptyCell = isEmpty
        function.activeRange = rng
        // With no numeric cells, arithmetic slots are disabled and only slot 4 (count) is filled.
        // Otherwise slots are 0 sum, 1 min, 2 max, 3 avg, 4 count and 5 numeric count.
        if (countNum != null && countNum.toInt() == 0) {
            function.disableArithmeticOps()
            function.setFunctionValue(4, count.toString())
        } else {
            function.enableArithmeticOps()
            if (sum != null) {
                function.setFunctionValue(0, sum)
            }
            if (min != null) {
                function.setFunctionValue(1, min)
            }
            if (max != null) {
                function.setFunctionValue(2, max)
            }
            if (count != null) {
                function.setFunctionValue(4, count)
            }
            if (countNum != null) {
                function.setFunctionValue(5, countNum)
            }
            if (avg != null) {
                function.setFunctionValue(3, avg)
            }
        }
        return function
    }

    /**
     * Mutable totals for a single evaluation, replaced wholesale by `reset`.
     */
    class FunctionEvaluatorDataHolder {

        var average = 0.0
        var autosum = 0.0
        var count = 0
        var countNum = 0
        var minimum: Double? = null
        var maximum: Double? = null
        var averageDateTemp: Long = 0
        var dateCount = 0
        var averageDate: Long = 0
        var minimumDate: Long = 0
        var maximumDate: Long = 0
        var dateSum: Long = 0
        /**
         * 1000 × 3600 × 24 = 86,400,000 ms, computed in Int arithmetic, which is within range.
         */
        val ONE_DAY_IN_MILLIS: Long = 1000 * 3600 * 24

        fun updateAverageDate(): Long {
            // Converts the day count in `autosum` to milliseconds, adds `dateSum` and divides by
            // `countNum`. For example, autosum 2.0, dateSum 0 and countNum 4 give 172,800,000 / 4
            // = 43,200,000.
            averageDateTemp = ((autosum * ONE_DAY_IN_MILLIS + dateSum) / countNum).toLong()
            return averageDateTemp
        }
    }
}
