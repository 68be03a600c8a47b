/*
 * Names number format categories in two ways: string identifiers and integer codes from 1 to 11.
 * The strings cover more cases, since DATE, TIME and the regional subtypes have no integer code.
 * GENERAL's string is AUTOMATIC.
 */
package com.zoho.sheet.android.reader.feature.numberformat

interface NumberFormatType {
    companion object {
        const val GENERAL = "AUTOMATIC"
        const val NUMBER = "NUMBER"
        const val CURRENCY = "CURRENCY"
        const val ACCOUNTING = "ACCOUNTING"
        const val DATE_TIME = "DATETIME"
        const val DURATION = "DURATION"
        const val PERCENTAGE = "PERCENTAGE"
        const val FRACTION = "FRACTION"
        const val SCIENTIFIC = "SCIENTIFIC"
        const val TEXT = "TEXT"
        const val REGIONAL = "REGIONAL"
        const val DATE = "DATE"
        const val TIME = "TIME"
        /**
         * This is a plain val because arrays can't be const, so any caller can still overwrite its
         * elements. The three codes differ only in how many ? follow the slash.
         */
        val FRACTION_FORMAT_CODE = arrayOf("0/0?", "0/0??","0/0???")
        const val REGIONAL_SSN="SSN"
        const val REGIONAL_PHONE_NUMBER="PhoneNumber"
        const val REGIONAL_ZIP_CODE="ZipCode"
        const val REGIONAL_ZIP_CODE_4="ZipCode4"

         /**
          * The integer order differs from the string order: Accounting is 3 and Currency is 4.
          */
         const val General = 1;
         const val Number = 2;
         const val Accounting = 3;
         const val Currency = 4;
         const val DateTime = 5;
         const val Duration = 6;
         const val Percentage = 7;
         const val Fraction = 8;
         const val Scientific = 9;
         const val Text = 10;
         const val Regional = 11;
    }
}
