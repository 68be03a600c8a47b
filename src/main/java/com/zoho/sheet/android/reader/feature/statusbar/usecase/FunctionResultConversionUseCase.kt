/*
 * Turns the statistics held in a FunctionEvaluator.FunctionEvaluatorDataHolder into four display
 * strings (sum, minimum, maximum, average), choosing the text format from the cell content type.
 * formatFunctionResult picks one branch per type. Fractions and scientific notation go through the
 * two private helpers, while the date and time branches write back into the holder's dateSum
 * before formatting. A null type yields four empty strings, and an exception while formatting
 * dates yields null instead of an array.
 */
package com.zoho.sheet.android.reader.feature.statusbar.usecase

import com.zoho.sheet.android.data.workbook.sheet.data.CellContent
import com.zoho.sheet.android.di.ViewModelScope
import com.zoho.sheet.android.reader.feature.statusbar.FunctionEvaluator
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.math.abs
import kotlin.math.roundToInt

@ViewModelScope
class FunctionResultConversionUseCase @Inject constructor() {
    /**
     * The returned array keeps the order sum, minimum, maximum, average in every branch. In the
     * FLOAT and default branches an entry is null where the holder's minimum or maximum is null.
     */
    fun formatFunctionResult(
        dataType: CellContent.Type?,
        input: FunctionEvaluator.FunctionEvaluatorDataHolder
    ): Array<String?>? {
        var autoSumResult: String?
        var minimum: String?
        var maximum: String?
        var average: String?
        if (dataType != null) {
            when (dataType) {
                CellContent.Type.DATE, CellContent.Type.TIME, CellContent.Type.DATETIME -> {
                    // The zone is rebuilt from the default zone's id, so DATE and DATETIME text is
                    // shown in the device's default time zone, while TIME is formatted in UTC
                    // below.
                    val tz = TimeZone.getDefault()
                    val timeOffset = tz.id
                    val timeZone = TimeZone.getTimeZone(timeOffset)
                    try {
                        if (dataType == CellContent.Type.TIME) {
                            var i = 0
                            // For each date beyond the first, dateSum gets another 25569-day shift
                            // plus the default zone's raw offset. With dateCount 3 the loop runs
                            // twice; with 0 or 1 it does not run.
                            while (i < input.dateCount - 1) {
                                input.dateSum = input.dateSum + TimeUnit.MILLISECONDS.convert(25569,
                                    TimeUnit.DAYS)
                                input.dateSum =
                                    input.dateSum + Calendar.getInstance().timeZone.rawOffset
                                i++
                            }
                            // The pattern keeps only the 12-hour clock time with an AM/PM marker,
                            // so whole days in the total do not appear in the text; UTC keeps the
                            // zone offset from moving the shown clock.
                            val sdf = SimpleDateFormat("hh:mm a")
                            sdf.timeZone = TimeZone.getTimeZone("UTC")
                            // dateSum is overwritten in the holder, so a second call on the same
                            // holder starts from the already shifted total.
                            input.dateSum =
                                (input.dateSum + input.autosum * input.ONE_DAY_IN_MILLIS).toLong()
                            autoSumResult = sdf.format(Date(input.dateSum))
                            minimum = sdf.format(Date(input.minimumDate))
                            maximum = sdf.format(Date(input.maximumDate))
                            average = sdf.format(Date(input.averageDate))
                        } else {
                            // Spreadsheet serial day number of 1970-01-01
                            val days = 25569L
                            val dateFormat: SimpleDateFormat
                            dateFormat = if (dataType == CellContent.Type.DATE) {
                                SimpleDateFormat("d MMM, yyyy", Locale.US)
                            } else {
                                SimpleDateFormat("d MMM, yyyy hh:mm:ss", Locale.US)
                            }
                            dateFormat.timeZone = timeZone
                            // Called before averageDateTemp is read for the average below.
                            input.updateAverageDate()
                            // Adds the sum of serial-day values, converted to millis, to dateSum
                            // and subtracts 25569 days. This also writes back into the holder.
                            input.dateSum = (input.autosum * input.ONE_DAY_IN_MILLIS + input.dateSum).toLong() -
                                (input.ONE_DAY_IN_MILLIS * days)
                            autoSumResult = dateFormat.format(Date(input.dateSum))
                            minimum = dateFormat.format(Date(input.minimumDate))
                            maximum = dateFormat.format(Date(input.maximumDate))
                            // The average is shifted by the same 25569 days but taken from
                            // averageDateTemp, whereas minimum and maximum are formatted without a
                            // shift.
                            average = dateFormat.format(Date(input.averageDateTemp - (input.ONE_DAY_IN_MILLIS * 25569)))
                        }
                    } catch (e: Exception) {
                        // Any exception in the date branches discards all four values, and the
                        // caller gets null rather than an array.
                        return null
                    }
                }
                CellContent.Type.PERCENTAGE -> {
                    // The value is shown as stored, with no scaling: 12.5 becomes "12.5%". The !!
                    // on minimum and maximum throws if either is null.
                    autoSumResult = BigDecimal(input.autosum).toFloat().toString() + "%"
                    minimum = BigDecimal(input.minimum!!).toFloat().toString() + "%"
                    maximum = BigDecimal(input.maximum!!).toFloat().toString() + "%"
                    average = BigDecimal(input.average).toFloat().toString() + "%"
                }
                CellContent.Type.FRACTION -> {
                    autoSumResult = convertDoubleToFractionString(input.autosum)
                    minimum = convertDoubleToFractionString(input.minimum)
                    maximum = convertDoubleToFractionString(input.maximum)
                    average = convertDoubleToFractionString(input.average)
                }
                CellContent.Type.SCIENTIFIC -> {
                    autoSumResult = floatToScientific(BigDecimal(input.autosum).toFloat())
                    minimum = floatToScientific(BigDecimal(input.minimum!!).toFloat())
                    maximum = floatToScientific(BigDecimal(input.maximum!!).toFloat())
                    average = floatToScientific(BigDecimal(input.average).toFloat())
                }
                // For these types every value loses its fraction, so 7.9 prints as "7". The sum
                // goes through BigInteger, so it is not limited to Int range, while minimum,
                // maximum and average are narrowed with toInt.
                CellContent.Type.SSN, CellContent.Type.PHONE_NUMBER, CellContent.Type.ZIPCODE, CellContent.Type.ZIPCODE4, CellContent.Type.CURRENCY, CellContent.Type.FORMULA -> {
                    autoSumResult = BigDecimal(input.autosum).toBigInteger().toString()
                    minimum = BigDecimal(input.minimum!!).toInt().toString()
                    maximum = BigDecimal(input.maximum!!).toInt().toString()
                    average = BigDecimal(input.average).toInt().toString()
                }
                CellContent.Type.FLOAT -> {
                    // Whole numbers print without a decimal point (4.0 gives "4"), and others
                    // print through Float (4.25 gives "4.25"). A null minimum or maximum fails the
                    // rem check, and its let then yields null.
                    autoSumResult = if (input.autosum % 1 == 0.0) {
                        BigDecimal(input.autosum).toBigInteger().toString()
                    } else {
                        BigDecimal(input.autosum).toFloat().toString()
                    }
                    minimum = if (input.minimum?.rem(1) == 0.0) input.minimum?.let { BigDecimal(it).toInt().toString() } else input.minimum?.let { BigDecimal(it).toFloat().toString() }
                    maximum = if (input.maximum?.rem(1) == 0.0) input.maximum?.let { BigDecimal(it).toInt().toString() } else input.maximum?.let { BigDecimal(it).toFloat().toString() }
                    average = if (input.average % 1 == 0.0) {
                        BigDecimal(input.average).toInt().toString()
                    } else {
                        BigDecimal(input.average).toFloat().toString()
                    }
                }
                else -> {
                    // Every remaining type gets the same formatting as FLOAT.
                    autoSumResult = if (input.autosum % 1 == 0.0) {
                        BigDecimal(input.autosum).toBigInteger().toString()
                    } else {
                        BigDecimal(input.autosum).toFloat().toString()
                    }
                    minimum = if (input.minimum?.rem(1) == 0.0) input.minimum?.let { BigDecimal(it).toInt().toString() } else input.minimum?.let { BigDecimal(it).toFloat().toString() }
                    maximum = if (input.maximum?.rem(1) == 0.0) input.maximum?.let { BigDecimal(it).toInt().toString() } else input.maximum?.let { BigDecimal(it).toFloat().toString() }
                    average = if (input.average % 1 == 0.0) {
                        BigDecimal(input.average).toInt().toString()
                    } else {
                        BigDecimal(input.average).toFloat().toString()
                    }
                }
            }
        } else {
            autoSumResult = ""
            minimum = ""
            maximum = ""
            average = ""
        }
        return arrayOf(autoSumResult, minimum, maximum, average)
    }

    /**
     * Scales the number by tens into a one-digit mantissa and counts the steps as the exponent. It
     * then prints the mantissa through the pattern #.00, which gives two decimals.
     */
    private fun floatToScientific(number: Float): String {
        val formatter = DecimalFormat("#.00")
        // Zero and negative values would never leave the scaling loops below
        if (number == 0f) return formatter.format(0.0) + "E0"
        // Negative values are formatted as their magnitude with a leading minus sign.
        if (number < 0) return "-" + floatToScientific(-number)
        var sign: Int
        var scientificNumber = number
        if (scientificNumber >= 1) {
            sign = 0
            // Example 1234: four divisions give 0.1234 and sign 4. Multiplying back by 10 then
            // gives "1.23E3".
            while (scientificNumber >= 1) {
                sign++
                scientificNumber /= 10
            }
            return formatter.format(scientificNumber * 10.0) + "E" + (sign - 1)
        } else {
            sign = 0
            // Example 0.05: two multiplications give 5.0 and sign -2, so the result is "5.00E-2".
            while (scientificNumber < 1) {
                sign--
                scientificNumber *= 10
            }
            return formatter.format(scientificNumber.toDouble()) + "E" + sign
        }
    }

    /**
     * Finds the smallest denominator d, counting up from 1, for which value times d lies within
     * 0.01 of a whole number. It returns "n/d", or just "n" when d is 1.
     */
    private fun convertDoubleToFractionString(value: Double?): String {
        try {
            val df = DecimalFormat("#.#####", DecimalFormatSymbols.getInstance(Locale.US))
            val formatter = df.format(value)
            val withToFixedResult = formatter.toDouble()
            var startRange = 1
            while (true) {
                // Dividing by 1/startRange multiplies by it. For 0.75 the checks give 0.75, 1.5,
                // 2.25 and then 3.0 at 4, so the result is "3/4". Values above one stay improper:
                // 1.5 gives "3/2".
                val f = withToFixedResult / (1.0 / startRange)
                if (abs(f - f.roundToInt()) < 0.01) return f.roundToInt()
                    .toString() + if (startRange > 1) "/$startRange" else ""
                startRange++
            }
        } catch (e: NumberFormatException) {
            // If the formatted text cannot be parsed as a double, the value is printed rounded to
            // a whole number.
            e.printStackTrace()
            val df = DecimalFormat("#")
            return df.format(value)
        }
    }
}
