/*
 * Converts a CSS-style color string into a "#RRGGBB" hex string, all inside the constructor. The
 * input is trimmed and uppercased, parseColor picks a parser by its prefix, and each parser either
 * fills hexColor or leaves it null. The parsers share the codeArray field, which getCodeValue
 * fills with the numbers split out of colorString. The RGBA and HSL parsers compute red, green and
 * blue and then build a second ZSColor from an "RGB(r,g,b)" string, so clamping and hex formatting
 * happen only in the RGB parser. getHexColor reads the result and returns the normalized input
 * when nothing was produced.
 */
package com.zoho.sheet.util;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Logger;

class ZSColor {
	public static Logger logger = Logger.getLogger(ZSColor.class.getName());
	String colorString;
	int redColortCode, greenColortCode, blueColorCode, alpha;
	String hexColor;
	ArrayList<Integer> codeArray;
	/**
	 * Named colors are keyed in lowercase with "#RRGGBB" values. Alternate spellings such as
	 * "gray" and "grey" share one value, and "transparent" resolves to the same value as "white".
	 */
	static HashMap<String, String> htmlColors = new HashMap<String, String>();
	static {

		htmlColors.put("aliceblue", "#F0F8FF");
		htmlColors.put("antiquewhite", "#FAEBD7");
		htmlColors.put("aqua", "#00FFFF");
		htmlColors.put("aquamarine", "#7FFFD4");
		htmlColors.put("azure", "#F0FFFF");
		htmlColors.put("beige", "#F5F5DC");
		htmlColors.put("bisque", "#FFE4C4");
		htmlColors.put("black", "#000000");
		htmlColors.put("blanchedalmond", "#FFEBCD");
		htmlColors.put("blue", "#0000FF");
		htmlColors.put("blueviolet", "#8A2BE2");
		htmlColors.put("brown", "#A52A2A");
		htmlColors.put("burlywood", "#DEB887");
		htmlColors.put("cadetblue", "#5F9EA0");
		htmlColors.put("chartreuse", "#7FFF00");
		htmlColors.put("chocolate", "#D2691E");
		htmlColors.put("coral", "#FF7F50");
		htmlColors.put("cornflowerblue", "#6495ED");
		htmlColors.put("cornsilk", "#FFF8DC");
		htmlColors.put("crimson", "#DC143C");
		htmlColors.put("cyan", "#00FFFF");
		htmlColors.put("darkblue", "#00008B");
		htmlColors.put("darkcyan", "#008B8B");
		htmlColors.put("darkgoldenrod", "#B8860B");
		htmlColors.put("darkgray", "#A9A9A9");
		htmlColors.put("darkgrey", "#A9A9A9");
		htmlColors.put("darkgreen", "#006400");
		htmlColors.put("darkkhaki", "#BDB76B");
		htmlColors.put("darkmagenta", "#8B008B");
		htmlColors.put("darkolivegreen", "#556B2F");
		htmlColors.put("darkorange", "#FF8C00");
		htmlColors.put("darkorchid", "#9932CC");
		htmlColors.put("darkred", "#8B0000");
		htmlColors.put("darksalmon", "#E9967A");
		htmlColors.put("darkseagreen", "#8FBC8F");
		htmlColors.put("darkslateblue", "#483D8B");
		htmlColors.put("darkslategray", "#2F4F4F");
		htmlColors.put("darkslategrey", "#2F4F4F");
		htmlColors.put("darkturquoise", "#00CED1");
		htmlColors.put("darkviolet", "#9400D3");
		htmlColors.put("deeppink", "#FF1493");
		htmlColors.put("deepskyblue", "#00BFFF");
		htmlColors.put("dimgray", "#696969");
		htmlColors.put("dimgrey", "#696969");
		htmlColors.put("dodgerblue", "#1E90FF");
		htmlColors.put("firebrick", "#B22222");
		htmlColors.put("floralwhite", "#FFFAF0");
		htmlColors.put("forestgreen", "#228B22");
		htmlColors.put("fuchsia", "#FF00FF");
		htmlColors.put("gainsboro", "#DCDCDC");
		htmlColors.put("ghostwhite", "#F8F8FF");
		htmlColors.put("gold", "#FFD700");
		htmlColors.put("goldenrod", "#DAA520");
		htmlColors.put("gray", "#808080");
		htmlColors.put("grey", "#808080");
		htmlColors.put("green", "#008000");
		htmlColors.put("greenyellow", "#ADFF2F");
		htmlColors.put("honeydew", "#F0FFF0");
		htmlColors.put("hotpink", "#FF69B4");
		htmlColors.put("indianred", "#CD5C5C");
		htmlColors.put("indigo", "#4B0082");
		htmlColors.put("ivory", "#FFFFF0");
		htmlColors.put("khaki", "#F0E68C");
		htmlColors.put("lavender", "#E6E6FA");
		htmlColors.put("lavenderblush", "#FFF0F5");
		htmlColors.put("lawngreen", "#7CFC00");
		htmlColors.put("lemonchiffon", "#FFFACD");
		htmlColors.put("lightblue", "#ADD8E6");
		htmlColors.put("lightcoral", "#F08080");
		htmlColors.put("lightcyan", "#E0FFFF");
		htmlColors.put("lightgoldenrodyellow", "#FAFAD2");
		htmlColors.put("lightgray", "#D3D3D3");
		htmlColors.put("lightgrey", "#D3D3D3");
		htmlColors.put("lightgreen", "#90EE90");
		htmlColors.put("lightpink", "#FFB6C1");
		htmlColors.put("lightsalmon", "#FFA07A");
		htmlColors.put("lightseagreen", "#20B2AA");
		htmlColors.put("lightskyblue", "#87CEFA");
		htmlColors.put("lightslategray", "#778899");
		htmlColors.put("lightslategrey", "#778899");
		htmlColors.put("lightsteelblue", "#B0C4DE");
		htmlColors.put("lightyellow", "#FFFFE0");
		htmlColors.put("lime", "#00FF00");
		htmlColors.put("limegreen", "#32CD32");
		htmlColors.put("linen", "#FAF0E6");
		htmlColors.put("magenta", "#FF00FF");
		htmlColors.put("maroon", "#800000");
		htmlColors.put("mediumaquamarine", "#66CDAA");
		htmlColors.put("mediumblue", "#0000CD");
		htmlColors.put("mediumorchid", "#BA55D3");
		htmlColors.put("mediumpurple", "#9370DB");
		htmlColors.put("mediumseagreen", "#3CB371");
		htmlColors.put("mediumslateblue", "#7B68EE");
		htmlColors.put("mediumspringgreen", "#00FA9A");
		htmlColors.put("mediumturquoise", "#48D1CC");
		htmlColors.put("mediumvioletred", "#C71585");
		htmlColors.put("midnightblue", "#191970");
		htmlColors.put("mintcream", "#F5FFFA");
		htmlColors.put("mistyrose", "#FFE4E1");
		htmlColors.put("moccasin", "#FFE4B5");
		htmlColors.put("navajowhite", "#FFDEAD");
		htmlColors.put("navy", "#000080");
		htmlColors.put("oldlace", "#FDF5E6");
		htmlColors.put("olive", "#808000");
		htmlColors.put("olivedrab", "#6B8E23");
		htmlColors.put("orange", "#FFA500");
		htmlColors.put("orangered", "#FF4500");
		htmlColors.put("orchid", "#DA70D6");
		htmlColors.put("palegoldenrod", "#EEE8AA");
		htmlColors.put("palegreen", "#98FB98");
		htmlColors.put("paleturquoise", "#AFEEEE");
		htmlColors.put("palevioletred", "#DB7093");
		htmlColors.put("papayawhip", "#FFEFD5");
		htmlColors.put("peachpuff", "#FFDAB9");
		htmlColors.put("peru", "#CD853F");
		htmlColors.put("pink", "#FFC0CB");
		htmlColors.put("plum", "#DDA0DD");
		htmlColors.put("powderblue", "#B0E0E6");
		htmlColors.put("purple", "#800080");
		htmlColors.put("red", "#FF0000");
		htmlColors.put("rosybrown", "#BC8F8F");
		htmlColors.put("royalblue", "#4169E1");
		htmlColors.put("saddlebrown", "#8B4513");
		htmlColors.put("salmon", "#FA8072");
		htmlColors.put("sandybrown", "#F4A460");
		htmlColors.put("seagreen", "#2E8B57");
		htmlColors.put("seashell", "#FFF5EE");
		htmlColors.put("sienna", "#A0522D");
		htmlColors.put("silver", "#C0C0C0");
		htmlColors.put("skyblue", "#87CEEB");
		htmlColors.put("slateblue", "#6A5ACD");
		htmlColors.put("slategray", "#708090");
		htmlColors.put("slategrey", "#708090");
		htmlColors.put("snow", "#FFFAFA");
		htmlColors.put("springgreen", "#00FF7F");
		htmlColors.put("steelblue", "#4682B4");
		htmlColors.put("tan", "#D2B48C");
		htmlColors.put("teal", "#008080");
		htmlColors.put("thistle", "#D8BFD8");
		htmlColors.put("tomato", "#FF6347");
		htmlColors.put("turquoise", "#40E0D0");
		htmlColors.put("violet", "#EE82EE");
		htmlColors.put("wheat", "#F5DEB3");
		htmlColors.put("white", "#FFFFFF");
		htmlColors.put("whitesmoke", "#F5F5F5");
		htmlColors.put("yellow", "#FFFF00");
		htmlColors.put("yellowgreen", "#9ACD32");
		htmlColors.put("transparent", "#FFFFFF");

	}

	/**
	 * Returns null for null or whitespace-only input and the trimmed string otherwise, so "  red "
	 * becomes "red" and "   " becomes null.
	 */
	public static String maskNull(String s) {
		if (s == null || "".equals(s.trim())) {
			s = null;
		} else {
			s = s.trim();
		}
		return s;
	}

	/**
	 * A null or blank argument leaves colorString and hexColor null, so no parser runs and
	 * getHexColor returns null.
	 */
	public ZSColor(String colorString) {
		this.redColortCode = 255;
		this.greenColortCode = 255;
		this.blueColorCode = 255;
		this.alpha = 1;
		this.hexColor = null;
		this.colorString = null;
		codeArray = new ArrayList<Integer>();
		colorString = (colorString == null) ? null : maskNull(colorString);
		// Uppercasing lets the prefix checks in parseColor match any letter case; the named-color
		// lookup lowercases the string again before reading the table.
		this.colorString = (colorString == null) ? null : colorString.toUpperCase().trim();
		parseColor();
	}

	private void parseColor() {
		if (this.colorString != null) {
			// "RGBA" must be tested before "RGB", because every "RGBA(...)" string also starts
			// with "RGB" and would otherwise reach the three-value parser.
			if (this.colorString.startsWith("RGBA")) {
				parseRGBAToHex();
			} else if (this.colorString.startsWith("RGB")) {
				parseRGBToHex();
			} else if (this.colorString.startsWith("HSL")) {
				parseHSLToHex();
			} else if (this.colorString.startsWith("HSV")) {
				parseHSVToHex();
			} else if (this.colorString.startsWith("HSB")) {
				parseHSBToHex();
			} else if (this.colorString.startsWith("HWB")) {
				parseHWBToHex();
			} else if (this.colorString.startsWith("CMYK")) {
				parseCMYLToHex();
			} else if (this.colorString.startsWith("NCOL")) {
				parseNCOLToHex();
			} else {
				// Anything without a known prefix is looked up as a name. A hex string such as
				// "#ff0000" misses the table, and getHexColor returns it uppercased as "#FF0000".
				parseColorToHex();
			}
		}
	}

	private void parseColorToHex() {
		String color = this.colorString.toLowerCase();
		if (htmlColors.containsKey(color)) {
			this.hexColor = htmlColors.get(color);
		}
	}

	private void parseRGBToHex() {
		getCodeValue("RGB");
		if (codeArray.size() >= 3) {
			// Each channel is clamped to 0..255 before packing, so for "RGB(300,-5,20)" the codes
			// 300, -5 and 20 become 255, 0 and 20. Codes beyond the third are ignored.
			int code = Color.rgb(Math.max(0, Math.min(255, codeArray.get(0))),
					Math.max(0, Math.min(255, codeArray.get(1))), Math.max(0, Math.min(255, codeArray.get(2))));
			// Color.rgb sets the alpha byte to 0xFF; masking with 0xFFFFFF drops it so the format
			// always yields six digits, giving "#FF0014" for the example above.
			this.hexColor = String.format("#%06X", 0xFFFFFF & code);
		}
	}

	private void parseRGBAToHex() {
		getCodeValue("RGBA");
		// codeArray is non-empty here only when the string held exactly four values; it then holds
		// the blended channels.
		if (codeArray.size() >= 1) {
			try {
				int r = Math.max(0, Math.min(255, codeArray.get(0)));
				int g = Math.max(0, Math.min(255, codeArray.get(1)));
				int b = Math.max(0, Math.min(255, codeArray.get(2)));
				// For example, "rgba(255,0,0,0.5)" blends to 255, 128, 128, and the nested ZSColor
				// returns "#FF8080". Any exception is swallowed and leaves hexColor null.
				this.hexColor = (new ZSColor(new String("RGB(" + r + "," + g + "," + b + ")").toString()))
						.getHexColor();
			} catch (Exception e) {
			}
		}
	}

	private void parseHSLToHex() {
		getCodeValue("HSL");
		if (codeArray.size() >= 3) {
			double h, s, l;
			h = codeArray.get(0);
			s = codeArray.get(1);
			l = codeArray.get(2);

			// Hue becomes a sector in 0..6, and a negative hue is wrapped: -60 gives -1, then 6 -
			// 1 = 5. The next modulo is needed because a negative multiple of 360 comes out as
			// exactly 6 here, which it maps to 0.
			h = h / 60;
			h = h < 0 ? (6.0 - (-h % 6.0)) : h;
			h = h % 6.0;

			// The "%" signs were split away, so these are percentages, scaled to 0..1 and clamped.
			s = s / 100;
			l = l / 100;
			s = Math.max(0, Math.min(1, s));
			l = Math.max(0, Math.min(1, l));

			// c is the chroma and x is the middle component for the sector; for
			// "hsl(120,100%,50%)", h = 2, c = 1 and x = 0, so the third branch gives 0, 1, 0.
			double c = (1 - Math.abs((2 * l) - 1)) * s;
			double x = c * (1 - (Math.abs((h % 2) - 1)));

			double r, green, b;

			if (h < 1) {
				r = c;
				green = x;
				b = 0;
			} else if (h < 2) {
				r = x;
				green = c;
				b = 0;
			} else if (h < 3) {
				r = 0;
				green = c;
				b = x;
			} else if (h < 4) {
				r = 0;
				green = x;
				b = c;
			} else if (h < 5) {
				r = x;
				green = 0;
				b = c;
			} else {
				r = c;
				green = 0;
				b = x;
			}
			// m lifts all three components to the requested lightness. In the example m = 0.5 -
			// 0.5 = 0, giving 0, 255, 0, and the nested ZSColor yields "#00FF00".
			double m = l - (c / 2);
			r = Math.round((r + m) * 255);
			green = Math.round((green + m) * 255);
			b = Math.round((b + m) * 255);

			String rgb = "rgb(" + Math.round(r) + "," + Math.round(green) + "," + Math.round(b) + ")";
			// The nested constructor uppercases the lowercase "rgb(", so the string takes the RGB
			// path.
			this.hexColor = (new ZSColor(rgb.toString())).getHexColor();
		}
	}

	// No conversion for this format; getHexColor() falls back to the input string
	private void parseHSVToHex() {
		// As traced in getCodeValue, an uppercased "HSV(...)" string yields no codes. hexColor
		// therefore becomes that string, and getHexColor returns it with a "#" in front.
		getCodeValue("HSV");
		if (codeArray.size() < 1) {
			this.hexColor = this.colorString;
		}
	}

	private void parseHSBToHex() {
		// HSB, HWB, CMYK and NCOL follow the same pattern as HSV.
		getCodeValue("HSB");
		if (codeArray.size() < 1) {
			this.hexColor = this.colorString;
		}
	}

	private void parseHWBToHex() {
		getCodeValue("HWB");
		if (codeArray.size() < 1) {
			this.hexColor = this.colorString;
		}
	}

	private void parseCMYLToHex() {
		getCodeValue("CMYK");
		if (codeArray.size() < 1) {
			this.hexColor = this.colorString;
		}
	}

	private void parseNCOLToHex() {
		getCodeValue("NCOL");
		if (codeArray.size() < 1) {
			this.hexColor = this.colorString;
		}
	}

	// Splits the color string on the format's letters, brackets and separators to collect its numeric codes
	private ArrayList<Integer> getCodeValue(String colorType) {
		// Each regex lists the characters to cut on, and the tokens between them are the numbers.
		// For example, "RGB(12, 34,56)" gives 12, 34, 56. Results go into the shared codeArray,
		// which is also returned.
		String regex = null;
		switch (colorType) {
		case "RGB":
			regex = "[RGB(, )]";
			break;
		case "RGBA":
			regex = "[RGBA(,%, )]";
			break;
		case "HSL":
			regex = "[HSL(,%, )]";
			break;
		case "HSV":
			// These classes list lowercase letters while colorString is uppercase, so the prefix
			// stays in the first token. "HSV(10,20%,30%)" yields "HSV" first, which fails to parse
			// and ends the scan with no codes.
			regex = "[hsv(,%, )]";
			break;
		case "HSB":
			regex = "[hsb(,%, )]";
			break;
		case "HWB":
			regex = "[hwb(,%, )]";
			break;
		case "CMYK":
			regex = "[cmyk(,%, )]";
			break;
		case "NCOL":
			regex = "ncol(,%, )[ ]";
			break;
		default:
			break;
		}

		// RGBA values are kept as strings because alpha is fractional; "." is not a split
		// character, so "0.5" survives whole. Exactly four values are required, and the blended
		// channels replace codeArray.
		if (colorType.equals("RGBA")) {
			ArrayList<String> values = new ArrayList<>();
			String[] colCodes = this.colorString.split(regex);
			for (String code : colCodes) {
				code = code.trim();
				if (code != null && !code.isEmpty() && code != "") {
					values.add(code);
				}
			}
			if (values.size() == 4) {
				double r, g, b, a;
				r = Double.valueOf(values.get(0));
				g = Double.valueOf(values.get(1));
				b = Double.valueOf(values.get(2));
				a = Double.valueOf(values.get(3));
				codeArray = getRGBFromRGBAValue(r, g, b, a);
			}
		} else {
			String[] colCodes = this.colorString.split(regex);
			for (String code : colCodes) {
				code = code.trim();
				if (code != null && !code.isEmpty() && code != "") {
					// A token with a "." after its first character is skipped without ending the
					// scan. Any other non-integer token, such as "50%" under the RGB class, ends
					// the scan and keeps the codes already collected.
					if (code.indexOf(".") <= 0) {
						try {
							codeArray.add(Integer.parseInt(code));
						} catch (NumberFormatException e) {
							break;
						}
					}
				}
			}
		}
		return codeArray;
	}

	/**
	 * Adds a missing "#" to hexColor. Without a hexColor it returns the normalized input, which is
	 * null for null or blank input.
	 */
	public String getHexColor() {
		if (this.hexColor != null) {
			return this.hexColor.startsWith("#") ? this.hexColor : ("#" + this.hexColor);
		} else {
			return this.colorString;
		}
	}

	/**
	 * Blends a color at opacity a over white, with each channel computed as (1 - a) * 255 + a * c
	 * and rounded. With a = 0 the result is 255, 255, 255, and with a = 1 the channels come back
	 * as given. No clamping happens here; the RGB parser clamps later.
	 */
	public static ArrayList<Integer> getRGBFromRGBAValue(double r, double g, double b, double a) {
		ArrayList<Integer> list = new ArrayList<>();
		double _r = ((1.0 - a) * 255) + (a * r);
		double _g = ((1.0 - a) * 255) + (a * g);
		double _b = ((1.0 - a) * 255) + (a * b);
		try {
			list.add(Integer.parseInt(String.valueOf(Math.round(_r))));
			list.add(Integer.parseInt(String.valueOf(Math.round(_g))));
			list.add(Integer.parseInt(String.valueOf(Math.round(_b))));
		} catch (Exception e) {

		}
		return list;
	}
}
