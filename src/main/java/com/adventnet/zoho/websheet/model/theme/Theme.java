package com.adventnet.zoho.websheet.model.theme;

import java.util.HashMap;

/**
 * Theme class provides the colors of all the theme shades
 * 
 */
public class Theme implements Cloneable {
	public ThemeContainer.Name	themeName;

	public static enum Colors {
		BACKGROUND1, TEXT1, BACKGROUND2, TEXT2, ACCENT1, ACCENT2, ACCENT3, ACCENT4, ACCENT5, ACCENT6
	}

	public enum Shades {
		PRICOLOR, LIGHT80, LIGHT60, LIGHT40, DARK25, DARK50
	}
	HashMap<Colors, HashMap<Shades, String>> colors;

	/**
	 * Constructor initializes the theme colors from the input values and derives the shade colors
	 * @param accent1 Accent1 color input
	 * @param accent2 Accent2 color input
	 * @param accent3 Accent3 color input
	 * @param accent4 Accent4 color input
	 * @param accent5 Accent5 color input
	 * @param accent6 Accent6 color input
	 */
	public Theme(ThemeContainer.Name name, String BACKGROUND2, String TEXT2, String accent1, String accent2, String accent3,
			String accent4, String accent5, String accent6) {
		// Every Colors key is filled here. BACKGROUND1 and TEXT1 always come from white and black,
		// whatever the arguments.
		this.colors = new HashMap<Colors, HashMap<Shades, String>>();
		this.themeName = name;
		colors.put(Colors.BACKGROUND1, ColorPaletteUtils.deriveSecondaryColors("#FFFFFF"));
		colors.put(Colors.TEXT1, ColorPaletteUtils.deriveSecondaryColors("#000000"));
		colors.put(Colors.BACKGROUND2, ColorPaletteUtils.deriveSecondaryColors(BACKGROUND2));
		colors.put(Colors.TEXT2, ColorPaletteUtils.deriveSecondaryColors(TEXT2));
		colors.put(Colors.ACCENT1, ColorPaletteUtils.deriveSecondaryColors(accent1));
		colors.put(Colors.ACCENT2, ColorPaletteUtils.deriveSecondaryColors(accent2));
		colors.put(Colors.ACCENT3, ColorPaletteUtils.deriveSecondaryColors(accent3));
		colors.put(Colors.ACCENT4, ColorPaletteUtils.deriveSecondaryColors(accent4));
		colors.put(Colors.ACCENT5, ColorPaletteUtils.deriveSecondaryColors(accent5));
		colors.put(Colors.ACCENT6, ColorPaletteUtils.deriveSecondaryColors(accent6));
	}

	public HashMap<Colors, HashMap<Shades, String>> getThemeColors() {
		// This is the live map, so changes made through it alter this theme.
		return colors;
	}

	public String getColors(Colors color) {
		// Throws if the key has no entry. A theme built by the constructor has all ten.
		return colors.get(color).get(Shades.PRICOLOR);
	}

	public HashMap getShades(Colors color) {
		return colors.get(color);
	}

	public String getShade(Colors color, Shades shade) {
		return colors.get(color).get(shade);
	}

	@Override
	public Theme clone() {
		try {
			// super.clone shares the colors map, so each shade map is copied to keep edits on the
			// clone from reaching this theme.
			Theme cloneTheme = (Theme) super.clone();
			if (this.colors != null) {
				cloneTheme.colors = new HashMap<>();
				for (Colors defaults : this.colors.keySet()) {
					HashMap<Shades, String> themesList = new HashMap<>(this.colors.get(defaults));
					cloneTheme.colors.put(defaults, themesList);
				}
			}
			return cloneTheme;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Reached only if cloning throws.
		return null;
	}
}
