/*
 * Accepts a selected date, given in epoch milliseconds, only if it is not later than the current
 * moment.
 */
package com.zoho.work.drive.module.search

import android.os.Build
import java.time.Instant

internal object Material3DatePickerDateValidator : (Long) -> Boolean {
    override fun invoke(selectedDate: Long): Boolean {
        // java.time.Instant needs API 26, so on older devices every date is accepted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val currentDate = Instant.now().toEpochMilli()
            return selectedDate <= currentDate
        }
        return true
    }
}
