/*
 * Turns a cell alignment string into a left alignment for the currency part and a right alignment
 * for the value, keeping the vertical position; one output object is reused on every call.
 */
package com.zoho.grid.android.zgridview.grid.drawtext.usecase

import com.zoho.grid.android.zgridview.utils.ZGridConstants

class AccountingNumberFormatAlignUseCase {

    class AccountingNumberFormatAlignOutput{
        var currencyAlign = ""
        var valueAlign = ""
    }

    var output = AccountingNumberFormatAlignOutput()

    fun accountingNumberFormatAlign(textAlign:String):AccountingNumberFormatAlignOutput{
        output.currencyAlign = ""
        output.valueAlign = ""
        // Tested in order, so text containing both "top" and "center" gets the top pair, and text
        // matching none of the three leaves both fields empty.
        if(textAlign.contains("top")){
            output.currencyAlign = ZGridConstants.TOP_LEFT_ALIGN
            output.valueAlign = ZGridConstants.TOP_RIGHT_ALIGN
        }
        else if(textAlign.contains("bottom")){
            output.currencyAlign = ZGridConstants.BOTTOM_LEFT_ALIGN
            output.valueAlign = ZGridConstants.BOTTOM_RIGHT_ALIGN
        }
        else if(textAlign.contains("center")){
            output.currencyAlign = ZGridConstants.CENTER_LEFT_ALIGN
            output.valueAlign = ZGridConstants.CENTER_RIGHT_ALIGN
        }
        return output
    }
}
