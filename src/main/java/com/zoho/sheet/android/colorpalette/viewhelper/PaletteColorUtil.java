/*
 * Expands base colors into a flat palette of tints and shades. For each "#rrggbb" input,
 * getVariantsArray picks five to seven mixing factors from the color's perceived brightness, and
 * shadeColor blends the color toward white for positive factors or toward black for negative ones.
 * getColorsFromList concatenates the results in input order.
 */
package com.zoho.sheet.android.colorpalette.viewhelper;

import android.graphics.Color;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;

public class PaletteColorUtil {

    /**
     * Output is grouped per input color, so two colors with shadeCount 5 give ten entries when
     * none fail.
     */
    public JSONArray getColorsFromList(ArrayList<String> themeColorsList, int shadeCount) {
        ArrayList<String> resultList = new ArrayList<>();
        for (int i = 0; i < themeColorsList.size(); i++) {
            ArrayList<String> shadesList = getShades(themeColorsList.get(i), shadeCount);
            resultList.addAll(shadesList);
        }

        return new JSONArray(resultList);
    }

    private ArrayList<String> getShades(String hex, int shadeCount) {
        ArrayList<String> returnedTonesArray = new ArrayList<>();
        float[] shadeArray = getVariantsArray(shadeCount, hex);
        for (int i = 0; i < shadeArray.length; i++) {
            // A failing factor is logged and skipped, leaving that color fewer entries;
            // getBrightness parses the hex outside this try, so its exceptions are not caught
            // here.
            try {
                String shade = shadeColor(hex, shadeArray[i]);
                returnedTonesArray.add(shade);
            } catch (Exception ex) {
                Log.d("Exception", "" + ex);
            }
        }

        return returnedTonesArray;
    }

    private float[] getVariantsArray(int shadeCount, String selectedColor) {
        float[] shadeArray = new float[0];
        float brightness = getBrightness(selectedColor);

        // 3 becomes 5 and 9 becomes 7.
        if (shadeCount < 5) {
            shadeCount = 5;
        }

        if (shadeCount > 7) {
            shadeCount = 7;
        }

        // The weights sum to 1, so brightness runs 0 to 255; colors below 235 get lighter and
        // darker variants, light ones only darker.
        if (brightness < 235 || brightness > 255) {

            // Pure black can only lighten; its last factor is 0, which returns black itself.
            if (brightness == 0) {
                switch (shadeCount) {
                    case 5:
                        shadeArray = new float[]{0.7f, 0.5f, 0.333f, 0.166f, 0};
                        break;
                    case 6:
                        shadeArray = new float[]{0.9f, 0.7f, 0.5f, 0.333f, 0.166f, 0};
                        break;
                    case 7:
                        shadeArray = new float[]{0.9f, 0.7f, 0.5f, 0.425f, 0.333f, 0.166f, 0};
                        break;
                }
            } else {

                switch (shadeCount) {
                    case 5:
                        shadeArray = new float[]{0.7f, 0.5f, 0.166f, -0.125f, -0.375f};
                        break;
                    case 6:
                        shadeArray = new float[]{0.7f, 0.5f, 0.333f, 0.166f, -0.125f, -0.375f};
                        break;
                    case 7:
                        shadeArray = new float[]{0.7f, 0.5f, 0.333f, 0, -0.125f, -0.25f, -0.375f};
                        break;
                }

            }

        } else {

            switch (shadeCount) {
                case 5:
                    shadeArray = new float[]{-0.05f, -0.125f, -0.15f, -0.25f, -0.375f};
                    break;
                case 6:
                    shadeArray = new float[]{-0.05f, -0.125f, -0.175f, -0.225f, -0.275f, -0.375f};
                    break;
                case 7:
                    shadeArray = new float[]{-0.05f, -0.1f, -0.15f, -0.175f, -0.2f, -0.225f, -0.275f};
                    break;
            }
        }

        return shadeArray;
    }

    /**
     * Moves each channel |percent| of the way to the target: #808080 with 0.5 gives 128 +
     * round(63.5) = 192, so "#c0c0c0"; with -0.375 it gives 128 - 48 = 80, so "#505050".
     */
    private String shadeColor(String color, double percent) throws Exception {
        long f = Long.parseLong(color.substring(1), 16);
        double t = percent < 0 ? 0 : 255;
        double p = percent < 0 ? percent * -1 : percent;
        long R = f >> 16;
        long G = f >> 8 & 0x00FF;
        long B = f & 0x0000FF;

        int resultColor = Color.rgb((int) (Math.round((t - R) * p) + R), (int) (Math.round((t - G) * p) + G), (int) (Math.round((t - B) * p) + B));
        return "#" + Integer.toHexString(resultColor).substring(2);
    }


    /*
    perceived brightness of the color (weighted sum of R, G and B)*/

    private float getBrightness(String color) {
        float brightness = 0;
        int selectedColor = Color.parseColor(color);
        brightness = Color.red(selectedColor) * 0.299f +
                Color.green(selectedColor) * 0.587f +
                Color.blue(selectedColor) * 0.114f;

        return brightness;

    }
}
