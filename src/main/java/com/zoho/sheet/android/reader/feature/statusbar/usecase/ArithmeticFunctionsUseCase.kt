/*
 * Stateless helpers that update the status bar's running totals. The caller keeps each total and
 * passes in the previous total with the new cell value, getting back the updated total. A null
 * previous value (for numbers) or 0 (for dates) means no value yet.
 */
package com.zoho.sheet.android.reader.feature.statusbar.usecase

import com.zoho.sheet.android.di.ViewModelScope
import com.zoho.sheet.android.utils.ZSLogger
import javax.inject.Inject

@ViewModelScope
class ArithmeticFunctionsUseCase @Inject constructor(){

    fun sum(preValue:Double,value:Double):Double{
        val result = preValue+value
        ZSLogger.LOGD("StatusBar","sum :"+preValue+"-"+value+" = "+result+" ")
        return result
    }

    /**
     * Each non-time value adds 25569 days on top. For example, prevSum 0 and 86,400,000 ms gives
     * 2,209,248,000,000 ms, which is 25570 days.
     */
    fun dateSum(prevSum:Long,milliSecs:Long,isTime:Boolean):Long{
        var result = prevSum + milliSecs
        if(!isTime){
            result += (25569 * ONE_DAY_IN_MILLIS)
        }
        ZSLogger.LOGD("StatusBar","datesum :"+prevSum+"-"+milliSecs+" = "+result+" ")
        return result
    }
    
    /**
     * When sum is nonzero, this returns the midpoint of the two values, so 100 and 300 give 200. A
     * zero sum returns 0.
     */
    fun dateAverage(milliSecs:Long,sum:Long):Long{
        return if(sum!=0L){
            (sum + milliSecs)/2
        } else{
            sum
        }
    }

    fun findMaximum(tempmax:Double,prevMax:Double?):Double{
        ZSLogger.LOGD("StatusBar","findMaximum :"+tempmax+"-"+prevMax+"  ")
        // A null prevMax means this is the first value, so it is taken as the maximum.
        return if(prevMax == null || tempmax > prevMax){
            tempmax
        } else{
            prevMax
        }
    }

    fun findMinimum(tempmin:Double,preMin:Double?):Double{
        ZSLogger.LOGD("StatusBar","findMinimum :"+tempmin+"-"+preMin+"  ")
        return if(preMin == null || tempmin < preMin){
            tempmin
        } else{
            preMin
        }
    }

    /**
     * A count of 0 is treated as 1, so with nothing counted the sum itself is returned instead of
     * dividing by zero.
     */
    fun averageDate(dateSum:Long,count:Int):Long{
        val count2 = if (count==0){
            1
        } else{
            count
        }
        val returnValue = (dateSum/count2)
        ZSLogger.LOGD("StatusBar","average :"+dateSum+"-"+count+"-"+count2+" = "+(returnValue)+" ")
        return returnValue
    }

    /**
     * Same zero-count rule as averageDate: a sum of 5.0 with count 0 returns 5.0.
     */
    fun average(sum:Double,count:Int):Double{
        val count2 = if (count==0){
            1
        } else{
            count
        }
        val returnValue = (sum/count2)
        ZSLogger.LOGD("StatusBar","average :"+sum+"-"+count+"-"+count2+" = "+(returnValue)+" ")
        return returnValue
    }

    fun findMaximumDate(tempmax:Long,prevMax:Long):Long{
        // prevMax 0L stands for no date yet, so the first date always wins.
        return if(prevMax == 0L || tempmax > prevMax){
            tempmax
        } else{
            prevMax
        }
    }

    fun findMinimumDate(tempmin:Long,prevMax:Long):Long{
        // The second parameter holds the previous minimum, and 0L stands for none yet.
        return if(prevMax == 0L || tempmin < prevMax){
            tempmin
        } else{
            prevMax
        }
    }

    fun incrementCount(input:Int):Int{
        return input+1
    }

    private final val ONE_DAY_IN_MILLIS = (24 * 60 * 60 * 1000).toLong()
}
