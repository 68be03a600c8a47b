/*
 * Derives five tints and shades from one "#RRGGBB" color. deriveSecondaryColors parses the hex,
 * rates its brightness with luma weights and picks a table of five factors by brightness band.
 * toHSL converts the color to hue, saturation and lightness, scales the lightness by each factor
 * through modifyValue and rebuilds hex with HSLtoRGB. The result maps LIGHT80 through DARK50 to
 * the derived colors, and PRICOLOR to the input string unchanged.
 */
package com.adventnet.zoho.websheet.model.theme;

import java.util.HashMap;

import net.sf.json.JSONArray;

/**
 * Various utilities to derive color palette
 */

public class ColorPaletteUtils {
	public static HashMap<Theme.Shades, String> deriveSecondaryColors(String inputRGB) {
		// Determine whether input color is Dark or Light
		int input[] = new int[3];
		// The first character is skipped without checking, so input must be "#" plus six hex
		// digits; shorter strings throw StringIndexOutOfBoundsException and non-hex digits throw
		// NumberFormatException.
		String hex = inputRGB.substring(1);
		for (int i = 0; i < 3; i++) {
			input[i] = Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		// Weighted brightness from 0 to 255, e.g. "#4F81BD" gives 79*0.299 + 129*0.587 + 189*0.114
		// = 120.89, which falls to the final else branch.
		double prominence = input[0] * 0.299 + input[1] * 0.587 + input[2] * 0.114;

		// Hard-coded Offset and Modify instructions for derivation of secondary colors
		double offset1[] = { 0.05, 0.15, 0.25, 0.35, 0.5 };
		double offset2[] = { 0.5, 0.35, 0.25, 0.15, 0.05 };
		double offset3[] = { 0.1, 0.25, 0.5, 0.75, 0.9 };
		double offset4[] = { 0.9, 0.75, 0.5, 0.25, 0.1 };
		double offset5[] = { 0.8, 0.6, 0.4, 0.25, 0.5 };

		double offsetFactor[];

		// Near-white (240 and up) and near-black (15 and below) use small steps so the shades stay
		// close to the original; anything above 31 and below 224 uses offset5.
		if (prominence >= 240 && prominence <= 255) {
			offsetFactor = offset1;
		} else if (prominence >= 0 && prominence <= 15) {
			offsetFactor = offset2;
		} else if (prominence >= 224 && prominence < 240) {
			offsetFactor = offset3;
		} else if (prominence > 15 && prominence <= 31) {
			offsetFactor = offset4;
		} else {
			offsetFactor = offset5;
		}
		HashMap<Theme.Shades, String> derivedColors = toHSL(input, offsetFactor, prominence);
		derivedColors.put(Theme.Shades.PRICOLOR, inputRGB);
		return derivedColors;
	}

	public static HashMap<Theme.Shades, String> toHSL(int[] RGB, double offsetFactor[], double prominence) {
		boolean invertOffset = isDark(prominence);
		// Mid-brightness colors (between 38 and 210) are lightened for the first three factors and
		// darkened for the last two; very light or very dark colors are all darkened or all
		// lightened according to isDark.
		boolean flagOffset = prominence >= 210 && prominence <= 255 || prominence >= 0 && prominence <= 38 ? false
				: true;
		int R = RGB[0];
		int G = RGB[1];
		int B = RGB[2];
		int max = getMax(RGB);
		int min = getMin(RGB);
		double h = 0.0;

		if (max == min) {
			h = 0.0;
		} else if (max == R) {
			// Adding 360 before the modulo keeps the hue non-negative when G is below B.
			h = ((G - B) / (double) (max - min) * 60 + 360) % 360;
		} else if (max == G) {
			h = 120 + ((B - R) / (double) (max - min) * 60);
		} else {
			h = 240 + ((R - G) / (double) (max - min) * 60);
		}

		h = h / 360;
		double l = (max + min) / (double) (2 * 255);
		// The max == min test also covers pure black and pure white, where l is 0 or 1 and either
		// divisor would be zero.
		double s = max == min ? 0.0 : l <= 0.5 ? ((max - min) / (2 * l)) / 255.0 : ((max - min) / (2 - 2 * l)) / 255.0;

		double[] hsl = { h, s, 0 };
		HashMap<Theme.Shades, String> derived = new HashMap<Theme.Shades, String>();
		for (int i = 0; i < offsetFactor.length; i++) {
			try {
				JSONArray modifyOffset = new JSONArray();
				modifyOffset.put("MODIFY");
				modifyOffset.put(1 - offsetFactor[i]);
				invertOffset = flagOffset ? i <= 2 : invertOffset;
				if(invertOffset) {
					modifyOffset.put("OFFSET");
					modifyOffset.put(offsetFactor[i]);
				}
				// With OFFSET the lightness becomes l*(1-f)+f, which moves it toward 1; without it
				// the lightness becomes l*(1-f), which moves it toward 0. For "#4F81BD" (l =
				// 0.5255) the factor 0.8 gives 0.5255*0.2 + 0.8 = 0.905 for LIGHT80, and the
				// factor 0.5 gives 0.5255*0.5 = 0.263 for DARK50.
				hsl[2] = modifyValue(l, modifyOffset);
				String RGB_CODE = HSLtoRGB(hsl);

				switch (i) {
				case 0:
					derived.put(Theme.Shades.LIGHT80, RGB_CODE);
					break;
				case 1:
					derived.put(Theme.Shades.LIGHT60, RGB_CODE);
					break;
				case 2:
					derived.put(Theme.Shades.LIGHT40, RGB_CODE);
					break;
				case 3:
					derived.put(Theme.Shades.DARK25, RGB_CODE);
					break;
				case 4:
					derived.put(Theme.Shades.DARK50, RGB_CODE);
					break;
				}

			} catch (Exception e) {
                // A failure for one factor is printed and leaves that shade's key out of the map.
                e.printStackTrace();
			}
		}
		return derived;
	}

  /**
   * q and p bound the channel range, and each channel samples the hue shifted by a third. The hex
   * digits come out lowercase, while PRICOLOR keeps the case of the input.
   */
  public static String HSLtoRGB(double[] hsl) {
    double h = hsl[0];
    double s = hsl[1];
    double l = hsl[2];

    double q;
    if (l < 0.5) {
      q = l * (1 + s);
    } else {
      q = l + s - s * l;
    }
    double p = 2 * l - q;

    double tR = h + 0.3333333333333333;
    double tG = h;
    double tB = h - 0.3333333333333333;

    double[] t = { tR, tG, tB };
    int[] RGB = new int[3];
    StringBuilder RGB_Code = new StringBuilder("#");

    for (int i = 0; i < 3; i++) {
      // The shifted hue is wrapped back into 0 to 1 before the piecewise segment is chosen.
      if (t[i] < 0) {
        t[i]++;
      } else if (t[i] > 1) {
        t[i]--;
      }
      t[i] = t[i] % 1;
      if (t[i] < 0.16666666666666666) {
        t[i] = p + (q - p) * 6 * t[i];
      } else if (t[i] >= 0.16666666666666666 && t[i] < 0.5) {
        t[i] = q;
      } else if (t[i] >= 0.5 && t[i] < 0.6666666666666666) {
        t[i] = p + (q - p) * 6 * (0.6666666666666666 - t[i]);
      } else {
        t[i] = p;
      }
      t[i] *= 255;
      RGB[i] = (int) Math.round(t[i]);
      RGB[i] = getLimit(RGB[i], 0, 255);
      String color = Integer.toHexString(RGB[i]);
      // Pads single hex digits so each channel has two characters, e.g. 10 becomes "0a".
      if (RGB[i] <= 9 || color.length() == 1) {
        color = "0" + color;
      }
      RGB_Code.append(color);
    }
    return RGB_Code.toString();
  }

	/**
	 * Reads the array as (instruction, factor) pairs applied in order. Unknown instructions are
	 * ignored, and any exception stops processing and returns the value reached so far.
	 */
	public static double modifyValue(double value, JSONArray modifyOffset) {
		try {
			for(int i = 0 ; i < modifyOffset.length() ; i +=2)
			{
				String instindex= (String) modifyOffset.get(i);
				double factor = modifyOffset.getDouble(i+1);
				if(instindex.equals("MODIFY"))
				{
					value *= factor;
				} else if(instindex.equals("OFFSET")) {
					value += factor;
				}
			}
		} catch (Exception e) {
		}
		return value;
	}

	public static int getMax(int RGB[]) {
		int operator = RGB[0] >= RGB[1] ? RGB[0] : RGB[1];
		operator = operator >= RGB[2] ? operator : RGB[2];
		return operator;
	}

	public static int getMin(int RGB[]) {
		int operator = RGB[0] <= RGB[1] ? RGB[0] : RGB[1];
		operator = operator <= RGB[2] ? operator : RGB[2];
		return operator;
	}

	/**
	 * Clamps val into lower..upper, e.g. 260 becomes 255 and -3 becomes 0.
	 */
	public static int getLimit(int val, int lower, int upper) {
		return Math.max(Math.min(val, upper), lower);
	}

	public static boolean isDark(double prominence) {
		// The threshold is half of 255, the top of the prominence range.
		return prominence < 127.5;
	}
}
