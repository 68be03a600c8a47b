/*
 * Applies pivot-table styling to one rectangular block of cells on a target sheet, given by start
 * and end row and column. Fill, text colour, bold and borders are passed to the sheet utilities
 * with the stored bounds. Each style call first stores the theme colour and shade maps it
 * receives, and colour keys in the style are then resolved against those stored maps. clone
 * rebinds the range to the same-named sheet in another workbook.
 */
package com.adventnet.zoho.websheet.model.pivot;

import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.theme.Theme;
import com.adventnet.zoho.websheet.model.util.ActionUtil;
import com.adventnet.zoho.websheet.model.util.RangeUtil;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PivotRange implements Cloneable {

    private static Logger logger = Logger.getLogger(PivotRange.class.getName());
    Sheet targetSheet;
    private Theme theme;
    /**
     * Map from Theme.Colors to a map of shade to colour string; replaced by each style call.
     */
    private HashMap themeColors;
    private HashMap colorShades;
    /**
     * Bounds of the block, start row and column then end row and column, passed unchanged to each
     * utility call.
     */
    int sRow;
    int sCol;
    int eRow;
    int eCol;

    public PivotRange(Sheet targetSheet, int sRow, int sCol, int eRow, int eCol) {
        this.targetSheet = targetSheet;
        this.sRow = sRow;
        this.sCol = sCol;
        this.eRow = eRow;
        this.eCol = eCol;
    }

    public void setRangeColor(String color) {
        ActionUtil.setRangeColor(targetSheet, sRow, sCol, eRow, eCol, color);
    }

    public void setRangeTextColor(String color) {
        ActionUtil.setRangeTextColor(targetSheet, sRow, sCol, eRow, eCol, color);
    }

    public void setRangeBold(int val) {
        // The int is turned into the bold value string by ActionUtil before it is applied.
        String bold = ActionUtil.getBoldValue(val);
        ActionUtil.setRangeBold(targetSheet, sRow, sCol, eRow, eCol, bold);
    }

    public void setRangeBorder(int borderPosition, String borderStyle) {
        // Border failures are logged at INFO and swallowed, so a caller looping over borders goes
        // on with the next one.
        try {
            RangeUtil.setRangeBorder(targetSheet, sRow, sCol, eRow, eCol, borderPosition, borderStyle);
        } catch (Exception ee) {
            logger.log(Level.INFO, "=======Exception=======", ee);
        }
    }

    public void clearStyle() {
        // Only the fill and one border setting are reset; text colour and bold are left as they
        // are.
        this.setRangeColor("transparent");
        this.setRangeBorder(25, "none");
    }

    /**
     * Theme.Colors resolves to the PRICOLOR shade in that color's map, and Theme.Shades is looked
     * up directly. Any other argument, including null, gives "". Reads the maps stored by the last
     * applyStyle(ElementStyle, ...) or applyBorderStyle call.
     */
    public String getColor(Object color) {
        if (color instanceof Theme.Colors) {
            HashMap colorMap = (HashMap) themeColors.get((Theme.Colors) color);
            return (String) colorMap.get(Theme.Shades.PRICOLOR);
        } else if (color instanceof Theme.Shades) {
            return (String) colorShades.get((Theme.Shades) color);
        }
        return "";
    }

    public void applyStyle(int type, HashMap varMap, PivotTemplate.Element element, HashMap themeColors, HashMap colorShades) {
        // An element with no entry in varMap is left unstyled.
        if (!varMap.containsKey(element)) {
            return;
        }

        ElementStyle style = (ElementStyle) varMap.get(element);
        // type 0 applies fill, text colour and bold; type 1 applies only borders; any other value
        // does nothing.
        if (type == 0) {
            applyStyle(style, element, themeColors, colorShades);
        } else if (type == 1) {
            applyBorderStyle(style, element, themeColors, colorShades);
        }
    }

    /**
     * getColor here uses the maps passed to this call, which are stored first. Each border's style
     * and color are joined directly into one string.
     */
    public void applyBorderStyle(ElementStyle style, PivotTemplate.Element e, HashMap themeColors, HashMap colorShades) {
        this.themeColors = themeColors;
        this.colorShades = colorShades;
        if (style.borders != null) {
            Border border[] = style.borders;
            for (int i = 0; i < border.length; i++) {
                // With style "0.0138in solid " and a color that resolves to c, the border gets
                // "0.0138in solid c"; a color getColor cannot resolve adds nothing to the style.
                this.setRangeBorder(border[i].borderType, border[i].style + getColor(border[i].color));
            }
        }
    }

    public void applyStyle(ElementStyle style, PivotTemplate.Element e, HashMap themeColors, HashMap colorShades) {
        try{
            this.themeColors = themeColors;
            this.colorShades = colorShades;
            if (style.bgColor != null) {
                String color = getColor(style.bgColor);
                this.setRangeColor(color);
                // After the fill, a border in the same colour is drawn at a position chosen by
                // element: none for the whole table, 24 for the header row, 119 for subtotal and
                // grand total rows and 120 for every other element.
                switch (e) {
                    case WHOLE_TABLE:
                        break;
                    case HEADER_ROW:
                        this.setRangeBorder(24, "0.0138in solid " + color);
                        break;
                    case SUBTOTAL_ROW_1:
                    case SUBTOTAL_ROW_2:
                    case SUBTOTAL_ROW_3:
                    case GRAND_TOTAL_ROW:
                        this.setRangeBorder(119, "0.0138in solid " + color);
                        break;
                    default:
                        this.setRangeBorder(120, "0.0138in solid " + color);
                        break;
                }


            }
            if (style.textColor != null) {
                this.setRangeTextColor(getColor(style.textColor));
            }
            // -1 means no font style; 0 and 1 are passed on to setRangeBold, and any other value
            // is ignored.
            if (style.fStyle != -1) {
                switch (style.fStyle) {
                    case 0:
                        this.setRangeBold(0);
                        break;
                    case 1:
                        this.setRangeBold(1);
                        break;
                }
            }
        } catch (Exception ex) {
            // A failure at any step is logged with the element name and skips the steps after it.
            logger.log(Level.WARNING, e + " applyStyle Exception ", ex);
        }
    }

    @Override
    public String toString() {
        return this.sRow + " " + this.sCol + " " + this.eRow + " " + this.eCol;
    }

    public PivotRange clone(Workbook workbook) {
        try {
            PivotRange clonedRange = (PivotRange) super.clone();
            if (this.targetSheet != null) {
                // The copy points at the sheet with the same associated name in the given workbook
                // rather than at the original sheet object.
                clonedRange.targetSheet = workbook.getSheetByAssociatedName(this.targetSheet.getAssociatedName());
            }
            if (this.theme != null) {
                clonedRange.theme = this.theme.clone();
            }
            if (this.themeColors != null) {
                // HashMap.clone copies the map but not its values, so the inner shade maps stay
                // shared with the original.
                clonedRange.themeColors = (HashMap) this.themeColors.clone();
            }
            if (this.colorShades != null) {
                clonedRange.colorShades = (HashMap) this.colorShades.clone();
            }
            return clonedRange;
        } catch (Exception e) {
            logger.log(Level.WARNING, "Error in cloning document{0}", e);
        }
        return null;
    }
}
