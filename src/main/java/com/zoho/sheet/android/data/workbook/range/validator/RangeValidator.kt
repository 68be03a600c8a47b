/*
 * Declares what a single-range validator reports; MultiRangeValidatorImpl calls isValidRange,
 * isHiddenRange and getRange on each piece it splits from an expression.
 */
package com.zoho.sheet.android.data.workbook.range.validator

import com.zoho.sheet.android.data.workbook.range.WRange

interface RangeValidator {

     fun getRange():WRange<Any>?

     fun isRelativeStartRange():Boolean

     fun isRelativeEndRange():Boolean

     fun isRelativeRange():Boolean

     fun isValidRange():Boolean

     fun isHiddenRange():Boolean

     fun isContainingCellRange():Boolean
}
