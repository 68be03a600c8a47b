/*
 * Works out, for one cell's text, which status bar aggregates (sum, min/max, count, date sum,
 * average) apply and the numeric or millisecond value to feed them. The caller fills an
 * AllowFunctionUseCaseInput with the shown text, the cell type and the data type.
 * getPermittedFunctionsForCellType picks a branch on the cell type, parses the text, and converts
 * it between day serials and epoch milliseconds with floatToDate or the 25569-day offset. It sets
 * flags and values on one shared output object. Because that object is reused, the caller must
 * read its fields before the next call.
 */
package com.zoho.sheet.android.reader.feature.statusbar.usecase

import com.zoho.sheet.android.data.workbook.sheet.data.CellContent.Type
import com.zoho.sheet.android.di.ViewModelScope
import com.zoho.sheet.android.utils.ZSLogger
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import javax.inject.Inject

@ViewModelScope
class AllowFunctionValidationUseCase @Inject constructor() {

    /**
     * Equation to find base value from given date :
     * As January 1, 1970 -> 25569 ; Hence
     * ms = (dateValue * MILLISECONDS_IN_1_DAY) - (25569 * MILLISECONDS_IN_1_DAY)
     * dateValue =ms/MILLISECONDS_IN_1_DAY + 25569
     * dateValue += ms/MILLISECONDS_IN_1_DAY
     * dateValue += 25569
     */
    private fun floatToDate(value: Double):Long{
        // The fraction is kept, so any time of day is kept. For example,
        // 25570.75 gives (25570.75 - 25569) * 86,400,000 = 151,200,000 ms.
        return ((value - 25569) * ONE_DAY_IN_MILLIS).toLong()
    }

    /**
     * One instance is reused across calls, so every call returns this same object and overwrites
     * what an earlier call left in it.
     */
    private val output = AllowFunctionUseCaseOutput()

    /**
     * Flags start false, and each branch switches on only the aggregates its cell type supports,
     * so an unmatched or failed parse leaves them off.
     */
    fun getPermittedFunctionsForCellType(input:AllowFunctionUseCaseInput):AllowFunctionUseCaseOutput{
        // Without this, flags and values from the previous cell would remain set for a cell whose
        // branch does not touch them.
        output.reset()
        when(input.cellType){
            Type.FLOAT,Type.FRACTION,Type.CURRENCY,Type.FORMULA -> {
                if (input.dataType == Type.PERCENTAGE)
                    output.FORMATVALUE = (input.preValue.toDouble()) * 100
                else
                    output.FORMATVALUE = input.preValue.toDouble()
                output.doNumCount = true
                output.doSum = true
                // A date data type means the number is a day serial, so it is also turned into
                // epoch milliseconds for date min/max.
                if (input.dataType == Type.DATE || input.dataType == Type.DATETIME) {
                    output.doMinMaxDate = true
                    output.DATETIMEVALUE = floatToDate(output.FORMATVALUE)
                } else
                    output.doMinMax = true
            }
            Type.SSN, Type.PHONE_NUMBER, Type.ZIPCODE4, Type.ZIPCODE -> {
                output.FORMATVALUE = BigDecimal(input.preValue).toDouble()!!
                output.doNumCount = true
                output.doSum = true
                if (input.dataType == Type.DATE || input.dataType == Type.DATETIME) {
                    output.doMinMaxDate = true
                    output.DATETIMEVALUE = floatToDate(output.FORMATVALUE)
                } else output.doMinMax = true
            }
            Type.PERCENTAGE -> {
                val phoneNumber =input.preValue.replace("%", "")
                // A "%" cell whose data type is also PERCENTAGE keeps the shown number ("25%"
                // gives 25.0); otherwise the number is divided by 100 (giving 0.25).
                output.FORMATVALUE = if (input.dataType == input.cellType)
                    BigDecimal(phoneNumber).toDouble() else (BigDecimal(phoneNumber).toDouble() / 100)
                output.doNumCount = true
                output.doSum = true
                if (input.dataType == Type.DATE || input.dataType == Type.DATETIME) {
                    output.doMinMaxDate = true
                    output.DATETIMEVALUE = floatToDate(output.FORMATVALUE)
                } else
                    output.doMinMax = true
            }
            Type.SCIENTIFIC -> {
                // BigDecimal accepts exponent notation, so "1.5E3" gives 1500.0 before any
                // percentage scaling.
                output.FORMATVALUE = BigDecimal(input.preValue).toDouble()
                if (input.dataType == Type.PERCENTAGE)
                    output.FORMATVALUE = output.FORMATVALUE * 100
                output.doNumCount = true
                output.doSum = true
                if (input.dataType == Type.DATE || input.dataType == Type.DATETIME) {
                    output.doMinMaxDate = true
                    output.DATETIMEVALUE = floatToDate(output.FORMATVALUE)
                } else
                    output.doMinMax = true
            }
            // doDateCount is set before the try, and doNumCount before the parse, so a cell whose
            // text fails to parse is still counted while the later flags stay false.
            Type.DATE -> {
                output.doDateCount = true
                try {
                    val sdf : SimpleDateFormat = SimpleDateFormat("MM/dd/yyyy", Locale.US)
                    val format = sdf.toPattern()
                    output.doNumCount = true
                    // The pattern is reused but parsed with the default locale, giving local
                    // midnight of that day.
                    val date = SimpleDateFormat(format).parse(input.preValue)
                    val cal = Calendar.getInstance()
                    cal.time = date
                    val ms = cal.timeInMillis
                    output.doDateAvg = true;
                    output.DATESUMVALUE = ms;
                    if(input.dataType == Type.FLOAT){
                        // Adding 25569 days makes the day count relative to the serial base. With
                        // UTC, "01/02/1970" gives ms = 86,400,000, so FORMATVALUE = (86,400,000 +
                        // 2,209,161,600,000) / 86,400,000 = 25570.
                        val datemilli = ms + (ONE_DAY_IN_MILLIS * 25569)
                        output.FORMATVALUE = (datemilli.toDouble()) / ONE_DAY_IN_MILLIS
                        output.doSum = true;
                        output.doMinMax = true;
                    }
                    output.doDateSum = true;
                    output.doMinMaxDate = true;
                    // date.time is the same instant as ms, so DATETIMEVALUE and DATESUMVALUE match
                    // here.
                    output.DATETIMEVALUE = date.time
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }
            Type.DATETIME-> {
                output.doDateCount = true
                try {
                    output.doNumCount = true;
                    // The parser comes from the caller. When it is null, only the two counts are
                    // set and no value is produced.
                    val sdf : SimpleDateFormat? = input.getFormatStringForCellType(Type.DATETIME, input.preValue);
                    if(sdf != null) {
                        val date = sdf.parse(input.preValue);
                        val cal = Calendar.getInstance();
                        cal.time = date;
                        val ms = cal.timeInMillis;
                        output.doDateAvg = true;
                        if(input.dataType == Type.FLOAT){
                            var value = ms + (ONE_DAY_IN_MILLIS * 25569)
                            // As in the DATE branch, this value is divided by one day to give a
                            // day serial.
                            output.FORMATVALUE = (value.toDouble()) / ONE_DAY_IN_MILLIS
                            output.doSum = true;
                            output.doMinMax = true;
                        }
                        output.doDateSum = true;
                        output.DATESUMVALUE = ms;
                        output.doMinMaxDate = true;
                        output.DATETIMEVALUE = date.time;
                        ZSLogger.LOGD("StatusBar" , "ms "+ms+" actualValue date "+Date(ms))
                    }
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }
            Type.TIME -> {
                output.doDateCount = true;
                try {
                    output.doNumCount = true;
                    val sdf : SimpleDateFormat? = input.getFormatStringForCellType(Type.TIME, input.preValue);
                    if(sdf != null) {
                        val date = sdf.parse(input.preValue);
                        val cal = Calendar.getInstance();
                        cal.time = date;
                        val ms = cal.timeInMillis;
                        output.doDateSum = true;
                        output.DATESUMVALUE = ms;
                        output.doDateAvg = true;
                        // If the parsed time lies on January 1, 1970, adding the zone and daylight
                        // offsets back gives the local clock time. So 06:00 becomes 21,600,000 ms
                        // and FORMATVALUE 0.25.
                        if(input.dataType == Type.FLOAT){
                            // For TIME cells, the local milliseconds are turned into a fraction of a day.
                            output.FORMATVALUE = (ms + cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET)).toDouble() / ONE_DAY_IN_MILLIS
                            output.doSum = true;
                            output.doMinMax = true;
                        }
                        output.doMinMaxDate = true;
                        output.DATETIMEVALUE = date.time;
                    }
                }catch (e:Exception){
                    ZSLogger.LOGD("StatusBar"," exception "+e.toString())
                    e.printStackTrace()
                }
            }
            else ->{
                // Any other cell type leaves the output exactly as reset, with every flag false
                // and every value zero.
                ZSLogger.LOGD("StatusBar"," else part : actualValue  "+input.preValue);
            }
        }
        return output;
    }
    /**
     * The caller supplies the raw text, the cell and data types, and the date parser for a text. A
     * null parser makes the DATETIME and TIME branches set only their counts.
     */
    abstract class AllowFunctionUseCaseInput{
        abstract var preValue:String;
        abstract var cellType: Type?;
        abstract var dataType: Type?;
        abstract fun getFormatStringForCellType(cellType:Type?,actualValue:String):SimpleDateFormat?;
    }

    /**
     * The flags tell the caller which running totals to update. The values are valid only where
     * the matching flag is true.
     */
    class AllowFunctionUseCaseOutput{
        var doDateAvg: Boolean = false
        var doDateSum: Boolean = false
        var doMinMaxDate: Boolean = false
        var doSum:Boolean = false
        var doMinMax:Boolean = false
        var doNumCount:Boolean = false
        var doDateCount:Boolean = false
        /**
         * Epoch milliseconds used for date min/max.
         */
        var DATETIMEVALUE:Long = 0
        /**
         * Epoch milliseconds added into the date sum.
         */
        var DATESUMVALUE:Long = 0
        /**
         * Number used for sum and numeric min/max; for dates it is a day serial.
         */
        var FORMATVALUE: Double = 0.0

        fun reset(){
            doSum = false
            doMinMax = false
            doNumCount = false
            doDateCount = false
            doMinMaxDate = false
            doDateSum = false
            doDateAvg = false
            DATETIMEVALUE = 0
            DATESUMVALUE = 0
            FORMATVALUE = 0.0
        }

    }

    /**
     * 86,400,000 milliseconds.
     */
    private final val ONE_DAY_IN_MILLIS = (24 * 60 * 60 * 1000).toLong()
}
