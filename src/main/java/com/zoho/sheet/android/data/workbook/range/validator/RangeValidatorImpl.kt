/*
 * Parses a range reference such as a1:c5, sheet1.b2 or 'my sheet'.a:c. It reports whether the
 * reference is valid, which sheet it targets, its zero-based bounds and whether it names a hidden
 * sheet. All the work runs once in init. validateExpression matches the lowercased text with a
 * regex sized from maxRows and maxCols, and resolves any sheet prefix through sheetProperties. It
 * then checks the cells with validateRange1 or validateCell and builds the WRange through
 * checkForSplitingRowCol and parseRange. validateForHiddenSheet then rescans the trimmed text in
 * its original case, and the accessors only read the fields these steps leave behind.
 */
package com.zoho.sheet.android.data.workbook.range.validator

import com.zoho.sheet.android.data.workbook.WorkbookUtil
import com.zoho.sheet.android.data.workbook.range.WRange
import com.zoho.sheet.android.data.workbook.range.WRangeImpl
import com.zoho.sheet.android.data.workbook.sheet.SheetProperties
import com.zoho.sheet.android.utils.ZSLogger
import java.util.Locale
import java.util.regex.Pattern

/**
 * activeSheetId is used for references without a sheet prefix; accepted indices are 0..maxRows-1
 * for rows and 0..maxCols-1 for columns.
 */
class RangeValidatorImpl(var activeSheetId:String?, val sheetProperties: List<SheetProperties?>?,
                         expression : String, val maxRows: Int, val maxCols: Int) :
    RangeValidator {

    /**
     * Set true by a resolved sheet prefix, then overwritten by the cell checks whenever a range
     * part was matched.
     */
    private var _isValidRange: Boolean = false
    /**
     * Stays null when the reference is invalid or no sheet id is known.
     */
    private var _range: WRange<Any>? = null
    var isSheetAvailable = false
    /**
     * Kotlin already generates a JVM setter named setSheetId for the sheetId property, so this
     * explicit setter needs another JVM name to avoid a signature clash.
     */
    @JvmName("sheetIdSetter") fun setSheetId(value: String?) { sheetId = value }
    /**
     * Starts as activeSheetId and is replaced by the id of a sheet named in the prefix.
     */
    var sheetId: String?  = null
    private var _isContainingCellRange = false
    /**
     * -1 is read as relative, 0 as relative start and any positive value as relative end; init
     * resets it to -1.
     */
    var dollarPosition = -1
    private var _isHiddenRange = false

    override fun isValidRange(): Boolean = _isValidRange

    override fun getRange(): WRange<Any>? = _range

    override fun isContainingCellRange(): Boolean = _isContainingCellRange

    override fun isHiddenRange(): Boolean = _isHiddenRange

    /**
     * Returns the id of the first sheet whose name matches ignoring case, or null when there is no
     * match or no list.
     */
    private fun getSheetId(name: String): String? {
        sheetProperties?.let {
            for (i in it.indices) {
                if (it[i]?.name.equals(name, true)) {
                    return it[i]?.id
                }
            }
        }

        return null
    }

    override fun isRelativeRange(): Boolean {
        return dollarPosition == -1;
    }

    override fun isRelativeStartRange(): Boolean {
        return dollarPosition == 0
    }

    override fun isRelativeEndRange(): Boolean {
        return dollarPosition > 0
    }

    /**
     * Same case-insensitive lookup as getSheetId, but returns the hidden flag; false when no sheet
     * matches.
     */
    private fun getSheetByNameIsHidden(name: String): Boolean {
        sheetProperties?.let {
            for (i in it.indices) {
                if (it[i]?.name.equals(name, true)) {
                    return it[i]!!.isHiddenSheet
                }
            }
        }

        return false
    }

    private fun validateExpression(expression: String) {
        ZSLogger.LOGD("RangeValidatorImpl ", "expression $expression")
        sheetId = activeSheetId

        // maxChar is the letter count of the last column and rcMaxChar the digit count of maxRows,
        // so one reference can take at most that many letters and digits.
        val maxChar = WorkbookUtil.getMaxCharactersInColumnReference(maxCols - 1)
        val rcMaxChar = maxRows.toString().length
        // Group 2 is the optional "name." prefix, including its dot, and group 4 is the cell or
        // range part.
        var tempExpression = "((([A-Za-z0-9_]*\\.))?(([\$]?[a-zA-Z]{0,$maxChar}[\$]?[0-9]{0,$rcMaxChar})([:][\$]?[a-zA-Z]{0,$maxChar}[\$]?[0-9]{0,$rcMaxChar})?)(;)?)"
        if (WorkbookUtil.isSheetNameWithSpecialCharactersReleased) {
            // This form also accepts quotes, spaces and punctuation in sheet names; its extra
            // groups move the range part to group 6.
            tempExpression = "((([']?([a-zA-Z0-9\\s~.,;\"<>!@#\$%^()_\\-+=|]*[']?)\\.)|([A-Za-z0-9_]*\\.))?(([\$]?[a-zA-Z]{0,$maxChar}[\$]?[0-9]{0,$rcMaxChar})([:][\$]?[a-zA-Z]{0,$maxChar}[\$]?[0-9]{0,$rcMaxChar})?)(;)?)"
        }
        val pattern = Pattern.compile(tempExpression)

        val matcher = pattern.matcher(expression)
        // Every part of the pattern is optional, so find can succeed with an empty match at the
        // start, leaving rng empty and the reference invalid; only the first match is used.
        val isfound = matcher.find()
        // Stays "" when nothing matched; a match without a prefix sets it to null through
        // group(2).
        var sheetName: String? = ""
        var rng: String? = ""
        if (isfound && matcher.groupCount()>2) {
            try {
                sheetName = matcher.group(2)
                if (WorkbookUtil.isSheetNameWithSpecialCharactersReleased) {
                    rng = matcher.group(6)
                } else {
                    rng = matcher.group(4)
                }
            }catch (e: Exception) {
                e.printStackTrace()
            }
        }

        ZSLogger.LOGD("RangeValidatorImpl ", "matched sheet and range names  $sheetName rng >>>>  $rng")
        if (sheetName != null) {

            // Drops the trailing dot and quotes, so "'my sheet'." becomes "my sheet".
            if (sheetName.length > 0 && sheetName.contains(".")) {
                var lastIndexOfDot = sheetName.lastIndexOf(".")
                if (lastIndexOfDot != -1) {
                    sheetName = sheetName.substring(0, lastIndexOfDot)
                    sheetName = sheetName.replace("'", "")
                }
                isSheetAvailable = checkSheet(sheetName)
                ZSLogger.LOGD("RangeValidatorImpl ", "isSheetAvailable  $sheetName $isSheetAvailable")
                if (isSheetAvailable) {
                    // A sheet can match by name yet carry a null id; validity is set only when an
                    // id is found.
                    if (getSheetId(sheetName) != null) {
                        _isValidRange = true
                        sheetId = getSheetId(sheetName)
                    }
                }
            ZSLogger.LOGD("RangeValidatorImpl ", "isSheetAvailable sheetId  $sheetName ${sheetId}")

            }
        }
        if (rng != null) {
            if (rng.length > 0) {
                // A prefix naming no known sheet makes the whole reference invalid, whatever its
                // cells are.
                if (sheetName != null && !isSheetAvailable) {
                    _isValidRange = false
                    _range = null
                } else {
                    if (rng.contains(":")) {
                        // Dollar signs are removed first, so absolute and relative forms validate
                        // alike.
                        _isValidRange = validateRange1(rng.replace("$", ""))
                        _range = checkForSplitingRowCol(rng.replace("$", ""))
                    } else {
                        // Passing false here makes a lone column "c" or a lone row "5" invalid;
                        // only a letter-digit cell such as "b12" passes.
                        _isValidRange = validateCell(rng.replace("$", ""), false, null, false);
                        _range = checkForSplitingRowCol(rng.replace("$", ""))
                    }
                }
            ZSLogger.LOGD("RangeValidatorImpl ", "Range validity   $_isValidRange $_range")
            }
        }

        ZSLogger.LOGD("RangeValidatorImpl ", "Range   $_isValidRange $_range  $isSheetAvailable  $expression")

    }

    /**
     * Builds the zero-based bounds for a reference that already passed validation; for an invalid
     * one it returns the current _range unchanged.
     */
    private fun checkForSplitingRowCol(exp: String): WRange<Any>? {
        if(_isValidRange) {
            _isContainingCellRange = true
            // With no sheet id the placeholder is null, and every parseRange call below then
            // returns null.
            _range = if(sheetId != null) WRangeImpl<Any>(sheetId!!, 0, 0, 0, 0) else null
            val split = exp.split(":".toRegex()).toTypedArray()
            if(split.size > 1){
                // A whole-column range: "a:c" gives rows 0..maxRows and columns 0..2.
                if(split[0].matches("[a-zA-Z]*".toRegex()) && split[1].matches("[a-zA-Z]*".toRegex())) {
                    val part1 = convertToColumnNumber(split[0])
                    val part2 = convertToColumnNumber(split[1])
                    val defaultStartRow = 0
                    val defaultEndRow = maxRows
                    return parseRange(sheetId,defaultStartRow,part1,defaultEndRow,part2)
                }
            }

            if(split.size > 1){
                // A whole-row range: "3:7" gives rows 2..6 and columns 0..maxCols.
                if(split[0].matches("[0-9]*".toRegex()) && split[1].matches("[0-9]*".toRegex())) {
                    val part1 = split[0].toInt()-1
                    val part2 = split[1].toInt()-1
                    val maxCols = maxCols
                    _range?.startRow = part1
                    _range?.startCol = 0
                    _range?.endRow = part2
                    _range?.endCol = maxCols
                    return parseRange(sheetId,part1,0,part2,maxCols)
                }
            }

            val endRow : Int
            val startCol: Int
            val endCol: Int

            var startRow = 0

            if (!split[0].matches("[0-9]+".toRegex())) {
                // Splits at the letter-digit boundary: "b12" becomes ["b","12"], which gives
                // column 1 and row 11.
                val parts = split[0].split("(?<=\\D)(?=\\d)".toRegex()).toTypedArray()

                startCol = convertToColumnNumber(parts[0])
                if (parts.size > 1) {
                    startRow = parts[1].toInt() - 1
                }
            } else {
                startRow = split[0].toInt() - 1
                startCol = 0
            }

            if (split.size > 1) {
                if (!split[1].matches("[0-9]+".toRegex())) {

                    val parts = split[1].split("(?<=\\D)(?=\\d)".toRegex()).toTypedArray()

                    endCol = convertToColumnNumber(parts[0])
                    if (parts.size > 1) {
                        endRow = parts[1].toInt() - 1
                    } else {
                        // An end part with letters only runs to maxRows.
                        endRow = maxRows
                    }
                } else {
                    endRow = split[1].toInt() - 1
                    endCol = maxCols
                }
            } else {
                // A single cell gives a range whose end equals its start.
                endRow = startRow
                endCol = startCol
            }
            return parseRange(sheetId,startRow,startCol,endRow,endCol)
        }
        return _range
    }

    /**
     * Copies the bounds into the placeholder, then replaces it with a fresh WRangeImpl on sheetId;
     * the result is null if there was no placeholder or no sheet id.
     */
    private fun parseRange(sheetId: String?,startRow: Int,startCol: Int,endRow: Int,endCol: Int): WRange<Any>?{
        _range?.startRow = startRow
        _range?.startCol = startCol
        _range?.endRow = endRow
        _range?.endCol = endCol
        if(_range != null){
            _range = if (sheetId != null) WRangeImpl<Any>(sheetId,_range!!.startRow,_range!!.startCol,_range!!.endRow,_range!!.endCol) else null
        }
        return _range;
    }

    /**
     * Accepts one or two parts; both must pass. Kotlin split keeps trailing empty parts, so "a1:"
     * yields an empty second part, which fails.
     */
    private fun validateRange1(exp: String): Boolean {
        val split: Array<String> = exp.split(":".toRegex()).toTypedArray()
        if (split.size > 2) return false
        var val2 = false
        var val1 = false
        if (split.isNotEmpty()) {
            if (split.size <= 1) {
                val2 = !exp.contains(":")
                val1 =
                    validateCell(split[0], false,null,false)
            } else {
                // The second part is checked first against the first, so mixed kinds such as "a:5"
                // fail before the first part is checked.
                val2 =
                    validateCell(split[1], true, split[0],true)
                if (val2) val1 = validateCell(split[0], false, null, true)
            }
        }
        return val1 && val2
    }

    /**
     * Case-insensitive test for whether any sheet in sheetProperties carries this name.
     */
    private fun checkSheet(substring: String): Boolean {
        sheetProperties?.let {
            for (i in it.indices) {
                if (substring.equals(it[i]?.name, true)) {
                    return true
                }
            }
        }

        return false
    }

    /**
     * Returns true for an in-range cell. A pure column or pure row passes only when
     * containsSecondExpression is true, meaning it is one end of a two-part range.
     */
    private fun validateCell(
        exp: String,
        isSecondExpression: Boolean,
        firstExpression: String?,
        containsSecondExpression: Boolean
    ): Boolean {
        var exp = exp
        try {
            if (isSecondExpression) {
                // Both ends must be the same kind, all letters or all digits; note that both
                // patterns also match the empty string.
                if (firstExpression!!.matches("[a-zA-Z]*".toRegex()) && !exp.matches("[a-zA-Z]*".toRegex())) return false
                if (!firstExpression.matches("[a-zA-Z]*".toRegex()) && exp.matches("[a-zA-Z]*".toRegex())) return false
                if (firstExpression.matches("[0-9]*".toRegex()) && !exp.matches("[0-9]*".toRegex())) return false
                if (!firstExpression.matches("[0-9]*".toRegex()) && exp.matches("[0-9]*".toRegex())) return false
            }
            if (exp.matches("[a-zA-Z]*".toRegex())) {
                exp = exp.lowercase(Locale.ROOT)
                val part1 = convertToColumnNumber(exp)

                // A column out of range falls through to the general check below, which rejects
                // it.
                if (part1 in 0..maxCols - 1) return containsSecondExpression
            }
            if(exp.matches("[0-9]*".toRegex())) {
                val part1 = exp.toInt() - 1
                if (part1 in 0..maxRows - 1) return containsSecondExpression
            }

            val part1 : Int
            val part2 : Int

            if (!exp.matches("[0-9]+".toRegex())) {
                exp = exp.lowercase(Locale.ROOT)
                val split: List<String> = exp.split("(?<=\\D)(?=\\d)".toRegex())

                part1 = convertToColumnNumber(split[0])
                // A missing row uses maxRows, which then fails the final bound check.
                part2 = if (split.size > 1) split[1].toInt() - 1 else maxRows
            } else {

                part2 = exp.toInt() - 1
                // A pure row number reaching this point gets maxCols, which fails the final bound
                // check.
                part1 = maxCols
            }
            return part1 >= 0 && part2 >= 0 && part1 <= maxCols-1 && part2 <= maxRows-1
        } catch (e: NumberFormatException) {
            return false
        }
    }

    // Expects lowercase column letters; '$' marks an absolute reference and is skipped
    private fun convertToColumnNumber(colName: String): Int {

        // Reads the letters as bijective base 26 and subtracts one: "ab" goes 1, then 1*26+2=28,
        // returning 27; "" returns -1.
        var n = 0
        var i = 0

        val ca = colName.toCharArray()
        while ((colName.length > i)) {
            if (ca[i].code == 36) {
                i++
                continue
            }
            i++
            n = n * 26 + (ca[i-1].code - 'a'.code + 1)

        }
        return n-1
    }

    init {
        dollarPosition = -1
        // Lowercasing is needed because convertToColumnNumber subtracts 'a' and cannot handle
        // capital letters.
        val expString = expression.lowercase()

        validateExpression(expString)

        // Runs on the original case so that the sheet-name text passed to the hidden lookup is
        // unchanged.
        validateForHiddenSheet(expression.trim { it <= ' ' })

    }

    /**
     * Returns true when either axis is reversed, after writing the ordered bounds into range. The
     * range must be non-null.
     */
    fun checkForRange(startRow: Int, startCol: Int, endRow: Int, endCol: Int): Boolean {
        // For example (5,2,1,4) stores rows 1..5 and columns 2..4 and returns true.
        return if (endRow < startRow || endCol < startCol) {
            _range!!.startRow = minOf(startRow, endRow)
            _range!!.endRow = maxOf(startRow, endRow)
            _range!!.startCol = minOf(startCol, endCol)
            _range!!.endCol = maxOf(startCol, endCol)
            true
        } else {
            false
        }
    }

    /**
     * Checks every ;-separated part, unlike validateExpression, and sets _isHiddenRange on the
     * first part that names a hidden sheet.
     */
    private fun validateForHiddenSheet(rangeExpression : String) {
        for(exp in rangeExpression.split(";")){
            var sheetName: Array<String>? = null;
            if(exp.startsWith("!")||exp.startsWith(".")){
                //Invalid state. Need not verify
            }else{
                // With "!" the name is the text before the first "!"; with only "." it is the text
                // before the last dot.
                if(exp.contains("!")){
                    sheetName = exp.split("!").toTypedArray()
                }else if (exp.contains(".")){
                    var lastIndexOfDot = exp.lastIndexOf(".")
                    sheetName = exp.split("\\.".toRegex()).toTypedArray()
                    var str = exp.substring(0, lastIndexOfDot)
                    sheetName[0] = str
                }
                if(sheetName != null && sheetName.isNotEmpty()) {
                    // Quotes are removed, so "'Sheet 2'!a1" looks up "Sheet 2"; an empty name is
                    // skipped.
                    var tempSheetName = sheetName[0].replace("'","")
                    if (tempSheetName.length > 0 && getSheetByNameIsHidden(tempSheetName)) {
                        _isHiddenRange = true
                        break
                    }
                }

            }
        }
    }
}
