/*
 * Holds one prebuilt Theme per Name, created in a static block when the class is first loaded, so
 * each lookup returns the same shared instance. Each Theme constructor derives all of its shades
 * at that time. A caller that changes a returned theme's color map affects every later caller;
 * Theme.clone gives an independent copy.
 */
package com.adventnet.zoho.websheet.model.theme;

import java.util.HashMap;

public class ThemeContainer {

	/**
	 * Every Name constant is put below, so a lookup by a non-null Name always finds a theme.
	 */
	private static final HashMap<Name, Theme> THEMES = new HashMap<Name, Theme>();

	static {

		// Arguments after the name are BACKGROUND2, TEXT2 and accents 1 to 6; Theme fixes
		// BACKGROUND1 to white and TEXT1 to black itself.
		THEMES.put(Name.ARCHITECTURE,
				new Theme(Name.ARCHITECTURE, "#191917", "#EFEFEE", "#D6994F", "#D96E54", "#80BDA3", "#E6D469", "#70A3B5", "#75576E"));

		THEMES.put(Name.OFFICE,
				new Theme(Name.OFFICE, "#EEECE1", "#808080", "#4F81BD", "#C0504D", "#9BBB59", "#8064A2", "#4BACC6", "#F79646"));

		THEMES.put(Name.UNIVERSAL,
				new Theme(Name.UNIVERSAL, "#351C12", "#EDF4F6", "#9CC4BA", "#DB9A4F", "#66A6B0", "#E2C25E", "#D36F47", "#AD5553"));

		THEMES.put(Name.C_SCHEME1,
				new Theme(Name.C_SCHEME1, "#EEECE1", "#808080", "#4d80bf", "#c24f4a", "#9bbc53", "#8162a5", "#47acc8", "#f9963b"));

		THEMES.put(Name.C_SCHEME2,
				new Theme(Name.C_SCHEME2, "#EEECE1", "#808080", "#a0ce3a", "#49bfc9", "#f99a00", "#ef4e31", "#bf3870", "#fecd44"));

		THEMES.put(Name.C_SCHEME3,
				new Theme(Name.C_SCHEME3, "#EEECE1", "#808080", "#d79a49", "#db6e51", "#7ebea3", "#e6d561", "#6ea2b7", "#76566e"));

		THEMES.put(Name.C_SCHEME4,
				new Theme(Name.C_SCHEME4, "#EEECE1", "#808080", "#764852", "#cbc4bc", "#cf6c59", "#e4bb61", "#81a077", "#e19351"));

		THEMES.put(Name.C_SCHEME5,
				new Theme(Name.C_SCHEME5, "#EEECE1", "#808080", "#d35a3f", "#54b5be", "#e69636", "#78b87b", "#f0c74d", "#a9515b"));

		THEMES.put(Name.C_SCHEME6,
				new Theme(Name.C_SCHEME6, "#EEECE1", "#808080", "#3498DB", "#2ECC71", "#F1C40F", "#E67E22", "#EE4675", "#9B59B6"));

	}

	public enum Name {
		ARCHITECTURE,
		OFFICE,
		UNIVERSAL,
		C_SCHEME1,
		C_SCHEME2,
		C_SCHEME3,
		C_SCHEME4,
		C_SCHEME5,
		C_SCHEME6
	}

	public static Theme getDefaultTheme() {
		return THEMES.get(Name.OFFICE);
	}

	/**
	 * A null name returns null from HashMap.get.
	 */
	public static Theme getTheme(Name name) {
		return THEMES.get(name);
	}
}
