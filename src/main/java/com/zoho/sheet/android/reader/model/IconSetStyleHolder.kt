package com.zoho.sheet.android.reader.model

import com.zoho.sheet.android.data.workbook.range.type.iconset.IconSetStyle
import com.zoho.sheet.android.utils.ZSLogger
import java.util.ArrayList
import org.json.JSONException
import org.json.JSONObject

/**
 * Builds IconSetStyle entries from the "iconSetShapes" object of the icon set JSON.
 */
class IconSetStyleHolder {

    var iconSetStyleStyle : ArrayList<IconSetStyle> = ArrayList<IconSetStyle>()
    /**
     * Each key maps to an array whose first element is itself an array: index 1 is the icon colour and
     * index 2 the rotation. For "k": [[x, "s", 24]] this adds icon name "k", colour "s" and rotation 24.
     */
    fun updateListFromJson(iconsetObj: JSONObject?){
        var i : Int = 0
        var iconSetStyle : IconSetStyle
        iconsetObj?.let {
            if(iconsetObj.has("iconSetShapes")) {
                try {
                    val iconSetShapesObj: JSONObject? =
                            it.getJSONObject("iconSetShapes")
                    val keysIterator = iconSetShapesObj!!.keys()
                    while (keysIterator.hasNext()) {
                        val keyStr = keysIterator.next().toString()
                        val iconsEntryObj = iconSetShapesObj.getJSONArray(keyStr)
                        iconSetStyle = IconSetStyle(
                                iconName = keyStr,
                                iconColor = iconsEntryObj.getJSONArray(0).getString(1),
                                rotation = iconsEntryObj.getJSONArray(0).getInt(2),
                                isDefaultIconSize = false,
                        )
                        // i restarts at 0 on each call, and the list is never cleared, so a
                        // repeated call inserts its entries ahead of the earlier ones.
                        iconSetStyleStyle.add(i, iconSetStyle)
                        i++
                    }


                } catch (je: JSONException) {
                    je.printStackTrace()
                }
            }
            ZSLogger.LOGD(
                    "ICONSETSTYLE",
                    "iconSetStyleStyle ${it}"
            )
        }

    }
}
