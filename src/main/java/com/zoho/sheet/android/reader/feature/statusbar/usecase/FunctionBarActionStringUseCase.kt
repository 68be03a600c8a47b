/*
 * Maps function-type codes 0 to 5 to SUM, MIN, MAX, AVERAGE, COUNT and COUNTA, and any other code
 * to null.
 */
package com.zoho.sheet.android.reader.feature.statusbar.usecase

import com.zoho.sheet.android.di.ViewModelScope
import javax.inject.Inject

@ViewModelScope
class FunctionBarActionStringUseCase @Inject constructor() {

    fun getActionStringForFunctionType(functionType:Int):String?{
        return when(functionType){
            0 -> "SUM"
            1 -> "MIN"
            2 -> "MAX"
            3 -> "AVERAGE"
            4 -> "COUNT"
            5 ->  "COUNTA"
            else -> null
        }
    }
}
