/*
 * Works out the pixel size of a slide holder from a width and height (multiplied by
 * DeviceConfig.deviceDensity), the device orientation and the slide's PageSetup.
 * getHolderDimensions picks one of four calculators by device orientation and page orientation. On
 * a landscape device the height is kept and the width is derived from the page's aspect ratio. On
 * a portrait device the width is kept and the height is derived. Every path returns a new array of
 * [width, height].
 */
package com.zoho.show.renderer.thumbnail;

import static com.zoho.common.PageSetupProtos.PageSetup.ScreenType.CUSTOM;
import static com.zoho.common.PageSetupProtos.PageSetup.ScreenType.FOUR_BY_THREE;
import static com.zoho.common.PageSetupProtos.PageSetup.ScreenType.SIXTEEN_BY_NINE;
import static com.zoho.common.PageSetupProtos.PageSetup.ScreenType.SIXTEEN_BY_TEN;

import android.content.res.Configuration;

import com.zoho.common.PageSetupProtos.PageSetup;
import com.zoho.common.PageSetupProtos.PageSetup.PageSize;
import com.zoho.show.renderer.constants.DeviceConfig;

class ThumbnailUtils {

    /**
     * Example: landscape device, landscape 16:9 page, height 400 and density 2 give height 800 and
     * width 800 × 16 / 9 ≈ 1422.2.
     */
    static float[] getHolderDimensions(float width, float height,int orientation, PageSetup pageSetup) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return getLandscapeDimension(width, height, pageSetup);
        } else {
            return getPortraitDimensions(width, height, pageSetup);
        }
    }

    /**
     * Both calculators keep the scaled height; only the aspect applied to the width differs.
     */
    private static float[] getLandscapeDimension(float width, float height, PageSetup pageSetup) {
        if (pageSetup.getOrient().equals(PageSetup.PageOrientation.PORTRAIT)) {
            return calculatePortraitWidth(width, height, pageSetup);
        } else {
            return calculateLandscapeWidth(width, height, pageSetup);
        }
    }

    /**
     * Both calculators keep the scaled width; only the aspect applied to the height differs.
     */
    private static float[] getPortraitDimensions(float width, float height, PageSetup pageSetup) {
        if (pageSetup.getOrient().equals(PageSetup.PageOrientation.PORTRAIT)) {
            return calculatePortraitHeight(width, height, pageSetup);
        } else {
            return calculateLandscapeHeight(width, height, pageSetup);
        }
    }

    private static float[] calculatePortraitWidth(float width, float height, PageSetup pageSetup) {
        float[] finalHW = new float[2];
        finalHW[1] = height * DeviceConfig.deviceDensity;
        finalHW[0] = width * DeviceConfig.deviceDensity;
        PageSetup.ScreenType type = pageSetup.getScreenType();
        // Screen types not matched below keep the scaled input width unchanged.
        if (type.equals(FOUR_BY_THREE)) {
            finalHW[0] = finalHW[1] * 3 / 4;
        } else if (type.equals(SIXTEEN_BY_NINE)) {
            finalHW[0] = finalHW[1] * 9 / 16;
        } else if (type.equals(SIXTEEN_BY_TEN)) {
            finalHW[0] = finalHW[1] * 10 / 16;
        } else if (type.equals(CUSTOM)) {
            PageSize pageSize = pageSetup.getSize();
            float w = pageSize.getWidth();
            float h = pageSize.getHeight();
            float factor = finalHW[1] / h;
            finalHW[0] = (w * factor);
        }
        return finalHW;
    }

    private static float[] calculateLandscapeWidth(float width, float height, PageSetup pageSetup) {
        float[] finalHW = new float[2];
        finalHW[1] = height * DeviceConfig.deviceDensity;
        finalHW[0] = width * DeviceConfig.deviceDensity;
        PageSetup.ScreenType type = pageSetup.getScreenType();
        if (type.equals(FOUR_BY_THREE)) {
            finalHW[0] = finalHW[1] * 4 / 3;
        } else if (type.equals(SIXTEEN_BY_NINE)) {
            finalHW[0] = finalHW[1] * 16 / 9;
        } else if (type.equals(SIXTEEN_BY_TEN)) {
            finalHW[0] = finalHW[1] * 16 / 10;
        } else if (type.equals(CUSTOM)) {
            PageSize pageSize = pageSetup.getSize();
            float w = pageSize.getWidth();
            float h = pageSize.getHeight();
            float factor = finalHW[1] / h;
            finalHW[0] = (w * factor);
        }
        return finalHW;
    }

    /**
     * For a portrait page the height exceeds the width: width 300 at density 2 gives 600, and 4:3
     * makes the height 800.
     */
    private static float[] calculatePortraitHeight(float width, float height, PageSetup pageSetup) {
        float[] finalHW = new float[2];

        PageSetup.ScreenType type = pageSetup.getScreenType();

        finalHW[0] = width * DeviceConfig.deviceDensity;
        finalHW[1] = height * DeviceConfig.deviceDensity;

        if (type.equals(FOUR_BY_THREE)) {
            finalHW[1] = finalHW[0] * 4 / 3;
        } else if (type.equals(SIXTEEN_BY_NINE)) {
            finalHW[1] = finalHW[0] * 16 / 9;
        } else if (type.equals(SIXTEEN_BY_TEN)) {
            finalHW[1] = finalHW[0] * 16 / 10;
        } else if (type.equals(CUSTOM)) {
            PageSize pageSize = pageSetup.getSize();
            float w = pageSize.getWidth();
            float h = pageSize.getHeight();
            float factor = finalHW[0] / w;
            finalHW[1] = (h * factor);
        }
        return finalHW;
    }

    private static float[] calculateLandscapeHeight(float width, float height, PageSetup pageSetup) {
        float[] finalHW = new float[2];

        PageSetup.ScreenType type = pageSetup.getScreenType();

        finalHW[0] = width * DeviceConfig.deviceDensity;
        finalHW[1] = height * DeviceConfig.deviceDensity;

        // For a landscape page on a portrait device the height is the shorter side, so 4:3 gives
        // height = width × 3 / 4.
        if (type.equals(FOUR_BY_THREE)) {
            finalHW[1] = finalHW[0] * 3 / 4;
        } else if (type.equals(SIXTEEN_BY_NINE)) {
            finalHW[1] = finalHW[0] * 9 / 16;
        } else if (type.equals(SIXTEEN_BY_TEN)) {
            finalHW[1] = finalHW[0] * 10 / 16;
        } else if (type.equals(CUSTOM)) {
            PageSize pageSize = pageSetup.getSize();
            float w = pageSize.getWidth();
            float h = pageSize.getHeight();
            float factor = finalHW[0] / w;
            finalHW[1] = (h * factor);
        }
        return finalHW;
    }
}
