package com.zoho.sheet.android.reader.feature.statusbar.usecase

import com.zoho.sheet.android.data.workbook.sheet.data.CellContent.Type
import com.zoho.sheet.android.di.ViewModelScope
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject

/**
 * Gives the status bar the format that parses a date/time cell's value: dates are MM/dd/yyyy (as
 * the DATE branch of AllowFunctionValidationUseCase reads them); the time part has minutes, or
 * minutes and seconds, as the value has one or two colons, and a 12-hour clock with its AM/PM
 * marker when the value carries one. Other cell types have no format (null).
 */
@ViewModelScope
class DateTimeFormatConversionUseCase @Inject constructor() {

    fun getDateTimeFormatStringForCellType(actualValue: String, cellType: Type?): SimpleDateFormat? {
        return when (cellType) {
            Type.DATE -> SimpleDateFormat(DATE_PATTERN, Locale.US)
            Type.TIME -> SimpleDateFormat(timePattern(actualValue), Locale.US)
            Type.DATETIME -> SimpleDateFormat(DATE_PATTERN + " " + timePattern(actualValue), Locale.US)
            else -> null
        }
    }

    private fun timePattern(actualValue: String): String {
        val twelveHour = actualValue.contains("AM", true) || actualValue.contains("PM", true)
        val hours = if (twelveHour) "hh" else "HH"
        val seconds = if (actualValue.count { it == ':' } >= 2) ":ss" else ""
        return hours + ":mm" + seconds + if (twelveHour) " a" else ""
    }

    companion object {
        private const val DATE_PATTERN = "MM/dd/yyyy"
    }
}
