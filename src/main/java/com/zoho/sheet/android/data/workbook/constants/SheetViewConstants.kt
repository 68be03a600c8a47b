/*
 * Names three view densities and builds, for each, a JSONObject of spacing and padding values
 * under four shared keys. Each getter creates a new object on every call, so a caller may change
 * the result without affecting later calls. The values rise from classic to cozy to comfort: row
 * spacing 0, 3, 7; column spacing 0, 4, 8; vertical padding 0, 2, 4; horizontal padding 2, 4, 6.
 */
package com.zoho.sheet.android.data.workbook.constants

import org.json.JSONException
import org.json.JSONObject

interface SheetViewConstants
{
    companion object
    {
        const val CLASSIC_VIEW: String = "CLASSIC"
        const val COMFORT_VIEW: String = "COMFORT"
        const val COZY_VIEW: String = "COZY"
        // These are the key names in the JSON returned by all three getters, so readers must look
        // values up with these same strings.
        const val ROW_SPACING: String = "row_spacing"
        const val COLUMN_SPACING: String = "column_spacing"
        const val VERTICAL_PADDING: String = "vertical_padding"
        const val HORIZONTAL_PADDING: String = "horizontal_padding"
        fun getDimensionValuesForClassic(): JSONObject
        {
            val values: JSONObject = JSONObject()
            // An exception from put is swallowed, and the object is returned holding whatever keys
            // were set before it.
            try
            {
                values.put(ROW_SPACING, 0)
                values.put(COLUMN_SPACING, 0)
                values.put(VERTICAL_PADDING, 0)
                values.put(HORIZONTAL_PADDING, 2)
            }
            catch (ex: JSONException)
            {
            }
            return values
        }

        fun getDimensionValuesForCozy(): JSONObject
            {
                val values: JSONObject = JSONObject()
                try
                {
                    values.put(ROW_SPACING, 3)
                    values.put(COLUMN_SPACING, 4)
                    values.put(VERTICAL_PADDING, 2)
                    values.put(HORIZONTAL_PADDING, 4)
                }
                catch (ex: JSONException)
                {
                }
                return values
            }

        fun getDimensionValuesForComfort(): JSONObject
            {
                val values: JSONObject = JSONObject()
                try
                {
                    values.put(ROW_SPACING, 7)
                    values.put(COLUMN_SPACING, 8)
                    values.put(VERTICAL_PADDING, 4)
                    values.put(HORIZONTAL_PADDING, 6)
                }
                catch (ex: JSONException)
                {
                }
                return values
            }
    }
}
