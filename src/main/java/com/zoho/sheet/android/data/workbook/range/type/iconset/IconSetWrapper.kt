/*
 * Maps icon-set style names onto names from the 5TrafficLights, 3Symbols, 5Quarters, 5Arrows,
 * 5ArrowsGray and 5Smileys families, each ending in an underscore and an index, and returns names
 * it does not know unchanged.
 */
package com.zoho.sheet.android.data.workbook.range.type.iconset

object IconSetWrapper {

    /**
     * Matches the whole string exactly and case-sensitively, and several source names can share
     * one result: for example, 3Arrows_2 and 4Arrows_3 both give 5Arrows_4, and 3Smileys_1 gives
     * 5Smileys_2.
     */
    fun getIconStyle(currentStyleName: String) : String{

        // Names with no branch, including results such as 5Arrows_0, come back unchanged, and
        // 5Quarters_0 to 5Quarters_3 map to themselves, so applying the map twice gives the same
        // name as applying it once.
        return when(currentStyleName){
            "4TrafficLights_2","3TrafficLights_1","3TrafficLights1_1" -> "5TrafficLights_3"

            "4RedToBlack_3","3TrafficLights1_0","4TrafficLights_1","3TrafficLights_0" -> "5TrafficLights_2"

            "3Symbols2_0","3Symbols1_0" ->  "3Symbols_0"

            "3Symbols2_1","3Symbols1_1" ->  "3Symbols_1"

            "3Symbols2_2","3Symbols1_2" ->  "3Symbols_2"

            "4TrafficLights_0" -> "5TrafficLights_0"

            "4TrafficLights_3","3TrafficLights_2","3TrafficLights1_2","3Signs_2" -> "5TrafficLights_4"

            "4RedToBlack_0" -> "5TrafficLights_0"

            "4RedToBlack_1" -> "5TrafficLights_1"

            "5Quarters_0","5Boxes_0","5Ratings_0" ->  "5Quarters_0"

            "5Quarters_1","5Boxes_1","5Ratings_1" ->  "5Quarters_1"

            "5Quarters_2","5Boxes_2","5Ratings_2" ->  "5Quarters_2"

            "5Quarters_3","5Boxes_3","5Ratings_3" ->  "5Quarters_3"

            "5Quarters_4","5Ratings_4" -> "5TrafficLights_0"

            "4Arrows_0","4Rating_0","3Arrows_0" ->  "5Arrows_0"

            "4ArrowsGray_0","3ArrowsGray_0" ->  "5ArrowsGray_0"

            "4Arrows_1","4Rating_1","3Arrows_3" ->  "5Arrows_1"

            "4ArrowsGray_1" ->  "5ArrowsGray_1"

            "4Arrows_2","4Rating_2","3Arrows_4" -> "5Arrows_3"

            "4ArrowsGray_2" ->  "5ArrowsGray_3"

            "4Arrows_3","4Rating_3" -> "5Arrows_4"

            "4ArrowsGray_3" ->  "5ArrowsGray_4"

            "3Arrows_1" ->  "5Arrows_2"

            "3ArrowsGray_1" ->  "5ArrowsGray_2"

            "3Arrows_2" -> "5Arrows_4"

            "3ArrowsGray_2" -> "5ArrowsGray_4"

            "3Smileys_0","3ColorSmilies_0" -> "5Smileys_0"

            "3Smileys_1","3ColorSmilies_1" -> "5Smileys_2"

            "3Smileys_2","3ColorSmilies_2" -> "5Smileys_4"
            else -> currentStyleName

        }
    }
}
