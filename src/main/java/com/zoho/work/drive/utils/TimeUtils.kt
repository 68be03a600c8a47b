/*
 * Turns millisecond timestamps into display text in the default locale and time zone. dateFrom and
 * customSearchDateFormat apply fixed patterns, and isDateInFuture compares calendar days. The two
 * display methods share one scheme: a fixed phrase within a minute, a minute count within an hour,
 * and beyond that a month and day, with the year added when it differs from the current one. Today
 * and yesterday phrases are used within the current month. Every method except isDateInFuture
 * reads the clock through now, so its result depends on when it is called.
 */
package com.zoho.work.drive.utils

import android.content.Context
import com.zoho.work.drive.R
import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Date
import java.util.Locale

object TimeUtils {

    const val TIME_IN_SEC: Long = 1000 // in MilliSeconds
    val now: Long
        get() {
            return System.currentTimeMillis()
        }
    fun dateFrom(timestamp:Long): String {
        val simpleDateFormat = SimpleDateFormat("dd MMM yy", Locale.getDefault())
        return simpleDateFormat.format(Date(timestamp))
    }

    fun customSearchDateFormat(timestamp: Long): String {
        val simpleDateFormat = SimpleDateFormat("MMM dd, yyyy", Locale.getDefault())
        return simpleDateFormat.format(Date(timestamp))
    }

    fun isDateInFuture(dateInMilliSecond: Long): Boolean {
        // The timestamp is cut to its calendar day in the default zone before comparing, so any
        // moment later today gives false and only tomorrow or later gives true.
        val date  = SimpleDateFormat("yyyy-MM-dd").format(Date(dateInMilliSecond ))
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
        val dateToCompare = LocalDate.parse(date, formatter)
        return (dateToCompare.isAfter(LocalDate.now()))
    }


    fun displayDateFormatFrom(timestamp: Long?,
                       context: Context): String {
        if (timestamp != null) {
            val timeInMillis = timestamp
            val now = now
            val diff = now - timeInMillis
            // calculate difference in seconds
            val diffInSec = diff / TIME_IN_SEC
            // A timestamp less than a minute old takes this phrase, and so does one in the future,
            // whose difference is negative.
            if (diffInSec <= 60) { // *  1 minute ago
                return context.resources.getString(R.string.docs_time_a_few_seconds_ago)
            } else if (diffInSec <= 60 * 60) { //   * [2 -- 60) minutes 27 minutes ago
                // Integer division floors: a difference of 1,620,000 ms is 1620 s and shows as 27,
                // and the range 61 to 3600 s gives 1 to 60.
                val minutes = diffInSec / 60
                return "" + minutes.toInt() + context.resources.getString(R.string.time_minutes_ago)
            } else {
                val c = Calendar.getInstance()
                c.timeInMillis = timeInMillis
                val curDate = Calendar.getInstance()
                curDate.timeInMillis = now
                val day = c[Calendar.DAY_OF_MONTH]
                val month = c[Calendar.MONTH]
                val year = c[Calendar.YEAR]
                var time: String
                val dfs = DateFormatSymbols()
                val months = dfs.shortMonths
                val monthName = months[month]

                // time format
                val am = if (c[Calendar.AM_PM] == c[Calendar.ERA]) {
                    "PM"
                } else {
                    "AM"
                }

                // Branches are checked in order. A different year gives month, day and year, and a
                // different month gives month and day. Within the current month, yesterday and
                // today add the time after the phrase, and any other day gives month and day.
                if (curDate[Calendar.YEAR] != year) {
                    //   * Dec 27, 1998 //     * Nov 7, 2009
                    time = "$monthName $day, $year"
                } else if (curDate[Calendar.MONTH] != month) { // if month changed
                    time = "$monthName $day"
                } else if (day == curDate[Calendar.DAY_OF_MONTH] - 1) {
                    // The yesterday test only matches within one month: on the 1st, a timestamp
                    // from the last day of the previous month has already taken the month branch
                    // above.
                    time = context.resources.getString(R.string.time_yesterday_at)
                    // Calendar.HOUR runs 0 to 11, so 0 is printed as 12, and 12:05 after noon
                    // shows as 12:05 PM. The label compares AM_PM with ERA, which is 1 for AD
                    // dates, the same value as Calendar.PM.
                    time += String.format(
                        "%02d:%02d",
                        if (c[Calendar.HOUR] == 0) 12 else c[Calendar.HOUR],
                        c[Calendar.MINUTE]
                    ) + " " + am
                } else if (day == curDate[Calendar.DAY_OF_MONTH]) {
                    time = context.resources.getString(R.string.time_today_at)
                    time += String.format(
                        "%02d:%02d",
                        if (c[Calendar.HOUR] == 0) 12 else c[Calendar.HOUR],
                        c[Calendar.MINUTE]
                    ) + " " + am
                } else {
                    time = "$monthName $day"
                }
                return time
            }
        } else {
            // A null timestamp gives an empty string.
            return ""
        }
    }
    /**
     * Returns the time stamp as relative text or in "MMM d, yyyy, hh:mm AM" form, e.g. Dec 13, 2009, 01:05 PM
     *
     * @param timestamp time in milliseconds
     * @param context used to read the string resources
     * @return the formatted text
     */
    fun displayDateTimeFormatFrom(timestamp: Long,
                                  context: Context): String {
        val timeInMillis = timestamp
        val now = now
        val diff = now - timeInMillis
        // calculate difference in seconds
        val diffInSec = diff / TIME_IN_SEC
        // The thresholds match displayDateFormatFrom. Only the branch for times older than an hour
        // differs, because it always appends the clock time.
        return if (diffInSec <= 60) { // *  1 minute ago
            context.resources.getString(R.string.docs_time_a_few_seconds_ago)
        } else if (diffInSec <= 60 * 60) { //   * [2 -- 60) minutes 27 minutes ago
            val minutes = diffInSec / 60
            "" + minutes.toInt() + context.resources.getString(R.string.time_minutes_ago)
        } else {
            val c = Calendar.getInstance()
            c.timeInMillis = timeInMillis
            val curDate = Calendar.getInstance()
            curDate.timeInMillis = now
            val day = c[Calendar.DAY_OF_MONTH]
            val month = c[Calendar.MONTH]
            val year = c[Calendar.YEAR]
            val dfs = DateFormatSymbols()
            val months = dfs.shortMonths
            val monthName = months[month]
            // time format
            val am = if (c[Calendar.AM_PM] == c[Calendar.ERA]) {
                "PM"
            } else {
                "AM"
            }
            // Each branch adds a date prefix ending in ", " or a today or yesterday phrase. The
            // clock time is appended after every branch, so even dates from past years carry a
            // time.
            val stringBuilder = StringBuilder()
            if (curDate[Calendar.YEAR] != year) {
                //   * Dec 27, 1998 //     * Nov 7, 2009
                stringBuilder.append("$monthName $day, $year, ")
            } else if (curDate[Calendar.MONTH] != month) { // if month changed
                stringBuilder.append("$monthName $day, ")
            } else if (day == curDate[Calendar.DAY_OF_MONTH] - 1) {
                stringBuilder.append(context.resources.getString(R.string.time_yesterday_at))
            } else if (day == curDate[Calendar.DAY_OF_MONTH]) {
                stringBuilder.append(context.resources.getString(R.string.time_today_at))
            } else {
                stringBuilder.append("$monthName $day, ")
            }
            stringBuilder.append(String.format("%02d:%02d", if (c[Calendar.HOUR] == 0) 12 else c[Calendar.HOUR], c[Calendar.MINUTE])).append(" ").append(am).toString()
        }
    }
}
