package com.zoho.show.renderer.merge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.zoho.shapes.ColorMapProtos.ColorMap;
import com.zoho.shapes.ColorProtos.Color.ColorReference;
import com.zoho.show.MasterProtos.Master;
import com.zoho.show.ThemeDefaultProtos.ThemeDefault;
import com.zoho.theme.ThemeProtos.Theme;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * A theme colour reference resolves through the master's colour map to the scheme colour of
 * the theme (ThemeUtil's field paths over the schema), LT1/DK1 always to light 1/dark 1, and a
 * theme handed in takes precedence over the master's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThemeUtilTest {

    private static Theme theme(int... dark1) {
        Theme.ColorScheme.SchemeColors.Builder colors = Theme.ColorScheme.SchemeColors.newBuilder()
                .addLight1(255).addLight1(255).addLight1(255)
                .addAccent1(200).addAccent1(0).addAccent1(0);
        for (int c : dark1) {
            colors.addDark1(c);
        }
        return Theme.newBuilder().setColorScheme(Theme.ColorScheme.newBuilder().setColors(colors)).build();
    }

    private static Master.ThemeInfo themeInfo() {
        ColorMap colorMap = ColorMap.newBuilder().setTx1(ColorMap.ColorSchemeIndex.DARK1)
                .setA1(ColorMap.ColorSchemeIndex.ACCENT1).setLt1(ColorMap.ColorSchemeIndex.DARK1).build();
        return Master.ThemeInfo.newBuilder().setTheme(theme(10, 20, 30))
                .setDefaultValues(ThemeDefault.newBuilder().setColorMap(colorMap)).build();
    }

    @Test
    public void referencesResolveThroughTheColourMap() throws Exception {
        ThemeUtil themeUtil = new ThemeUtil();
        Master.ThemeInfo info = themeInfo();

        assertEquals(Arrays.asList(10, 20, 30), themeUtil.getColorValue(ColorReference.TX1, info, null));
        assertEquals(Arrays.asList(200, 0, 0), themeUtil.getColorValue(ColorReference.A1, info, null));
        // LT1 is light 1 whatever the map says
        assertEquals(Arrays.asList(255, 255, 255), themeUtil.getColorValue(ColorReference.LT1, info, null));
        assertNull(themeUtil.getColorValue(ColorReference.CUSTOM, info, null));
        // a slide's own theme wins over the master's
        assertEquals(Arrays.asList(1, 2, 3), themeUtil.getColorValue(ColorReference.TX1, info, theme(1, 2, 3)));
    }
}
