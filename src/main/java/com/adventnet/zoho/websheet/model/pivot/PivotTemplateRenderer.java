/*
 * Paints a PivotTemplate onto the ranges of a PivotTableElements, using a theme's colours and the
 * shades of one chosen colour. renderTemplate clears earlier styling and applies the whole-table
 * style. It then walks the elements twice, passing the pass number along: in the helper methods,
 * pass 0 applies styles and pass 1 applies borders. Subheadings and subtotals take levels 1, 2 and
 * 3 by their position, then alternate between 2 and 3. An exception is logged and ends only the
 * method it happens in.
 */
package com.adventnet.zoho.websheet.model.pivot;

import com.adventnet.zoho.websheet.model.pivot.PivotTemplate.Element;
import com.adventnet.zoho.websheet.model.theme.Theme;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PivotTemplateRenderer {
    private PivotTemplate template;
    private Theme theme;
    /**
     * styleMap and themeColors are set by renderTemplate and read by the apply methods. Calling
     * those methods on their own before renderTemplate leaves them working on null.
     */
    private HashMap<Element, ElementStyle> styleMap;
    private HashMap themeColors, colorShades;

    private static Logger logger = Logger.getLogger(PivotTemplateRenderer.class.getName());

    /**
     * The shades of the chosen colour are fixed here, once per renderer.
     */
    PivotTemplateRenderer(PivotTemplate template, Theme theme, Theme.Colors color) {
      this.template = template;
      this.theme = theme;
      this.colorShades = theme.getShades(color);
    }

	public void renderTemplate(PivotTableElements tableElements) {
		try {
			// Existing styles are cleared first so that only the template's styling remains. The
			// filter labels are cleared only when the table has page filters.
			tableElements.wholeTable.clearStyle();
			if (tableElements.reportFilterLabels != null) {
				tableElements.reportFilterLabels.clearStyle();
			}
			themeColors = theme.getThemeColors();
			styleMap = template.getStyleMap();
			if (styleMap.containsKey(Element.WHOLE_TABLE)) {
				ElementStyle elementStyle = styleMap
						.get(Element.WHOLE_TABLE);
				tableElements.wholeTable.applyStyle(elementStyle,
						Element.WHOLE_TABLE, themeColors, colorShades);
				tableElements.wholeTable
						.applyBorderStyle(elementStyle,
								Element.WHOLE_TABLE, themeColors, colorShades);
			}
			int i = 0;
			// Pass 0 applies styles for every element and pass 1 applies borders. As a result, all
			// borders are drawn only after every element has its style.
			while (i < 2) {

				tableElements.headerRow.applyStyle(i, styleMap, Element.HEADER_ROW,
						themeColors, colorShades);

				tableElements.firstHeaderCell.applyStyle(i, styleMap,
						Element.FIRST_HEADER_CELL, themeColors, colorShades);

				if (tableElements.reportFilterLabels != null) {
					tableElements.reportFilterLabels.applyStyle(i, styleMap,
							Element.REPORTFILTERLABELS, themeColors, colorShades);
				}

				tableElements.firstColumn.applyStyle(i, styleMap, Element.FIRST_COLUMN,
						themeColors, colorShades);


				applySubHeadingStyle(i, tableElements.rowSubHeadingList, true);


				applySubHeadingStyle(i, tableElements.columnSubHeadingList, false);


				// Row subtotals get true and column subtotals false. This flag selects the ROW or
				// COLUMN variant of each element.
				applySubTotalStyle(i, tableElements.subTotalRowMap, true);

				applySubTotalStyle(i, tableElements.subTotalColumnMap, false);


				// Only the row subtotal cells are styled here.
				applySubTotalCellStyle(i, tableElements.subTotalRowCellMap, true);



				tableElements.dataRange.applyStyle(i, styleMap, Element.DATA_RANGE,
						themeColors, colorShades);

				if (tableElements.grandTotalColumn != null) {

					tableElements.grandTotalColumn.applyStyle(i, styleMap,
							Element.GRAND_TOTAL_COLUMN, themeColors, colorShades);
				}

				if (tableElements.grandTotalRow != null) {

					tableElements.grandTotalRow.applyStyle(i, styleMap, Element.GRAND_TOTAL_ROW,
							themeColors, colorShades);
				}
				++i;
			}

		} catch (Exception e) {
			logger.log(Level.WARNING, "applyColor Exception ", e);
		}
	}

	/**
	 * Levels cycle as in applySubTotalStyle, but only level 1 gets a style. This means only the
	 * list at key 0 is painted, with SUBTOTALCELL_ROW_1 or SUBTOTALCELL_COLUMN_1.
	 */
	public void applySubTotalCellStyle(int i, HashMap map, boolean curRowCol) {
		try {
			int j = 0;
			PivotTemplate.Element e = null;
			ElementStyle elementStyle = null;
			// The loop ends on j, not curLevel. The map is read at integer keys 0 to size-1, so
			// its keys must be those consecutive indexes.
			for (int curLevel = 1; j < map.size(); curLevel++) {
				ArrayList curList = (ArrayList) map.get(j);
				if (curLevel < 4) {
					;
				} else {
					int level = curLevel;
					curLevel = level % 2 + 2;
				}
				if (curLevel != 1) {
					elementStyle = null;
				} else {
					if (styleMap
							.containsKey((curRowCol) ? Element.SUBTOTALCELL_ROW_1
									: Element.SUBTOTALCELL_COLUMN_1)) {
						elementStyle = styleMap
								.get((curRowCol) ? Element.SUBTOTALCELL_ROW_1
										: Element.SUBTOTALCELL_COLUMN_1);
						e = (curRowCol) ? Element.SUBTOTALCELL_ROW_1 : Element.SUBTOTALCELL_COLUMN_1;

					} else {
						elementStyle = null;
					}
				}

				if (elementStyle != null) {
					Iterator iterator = curList.iterator();
					while (iterator.hasNext()) {
						PivotRange PivotRange = (PivotRange) iterator
								.next();
						if (i == 0) {
							PivotRange.applyStyle(elementStyle, e,
									themeColors, colorShades);
						} else if (i == 1) {
							PivotRange.applyBorderStyle(
									elementStyle, e, themeColors,
									colorShades);
						}
					}
				}
				++j;
			}
		} catch (Exception e) {
			logger.log(Level.WARNING, "applySubTotalStyle Exception ", e);
		}
	}

	/**
	 * Each map entry is a list of ranges, looked up by index 0 to size-1, so the keys must be
	 * those consecutive integers. All ranges in one list share that entry's level.
	 */
	public void applySubTotalStyle(int i, HashMap map, boolean curRowCol) {
		try {
			int j = 0;
			int curLevel = 1;
			PivotTemplate.Element e = null;
			ElementStyle elementStyle = null;
			while (j < map.size()) {
				ArrayList curList = (ArrayList) map.get(j);
				if (curLevel < 4) {
					;
				} else {
					// From the fourth entry on, the level alternates. For example, 4 % 2 + 2 = 2,
					// the increment then gives 3, and the next 4 maps back to 2, so the levels run
					// 1, 2, 3, 2, 3, 2, 3.
					curLevel = curLevel % 2 + 2;
				}

				switch (curLevel) {
				case 1:
					if (styleMap.containsKey((curRowCol) ? Element.SUBTOTAL_ROW_1
							: Element.SUBTOTAL_COLUMN_1)) {
						elementStyle = styleMap
								.get((curRowCol) ? Element.SUBTOTAL_ROW_1
										: Element.SUBTOTAL_COLUMN_1);
						e = (curRowCol) ? Element.SUBTOTAL_ROW_1 : Element.SUBTOTAL_COLUMN_1;

					} else {
						// Reset to null so a level the template lacks is skipped rather than
						// reusing the previous level's style.
						elementStyle = null;
					}
					break;

				case 2:
					if (styleMap.containsKey((curRowCol) ? Element.SUBTOTAL_ROW_2
							: Element.SUBTOTAL_COLUMN_2)) {
						elementStyle = styleMap
								.get((curRowCol) ? Element.SUBTOTAL_ROW_2
										: Element.SUBTOTAL_COLUMN_2);
						e = (curRowCol) ? Element.SUBTOTAL_ROW_2 : Element.SUBTOTAL_COLUMN_2;

					} else {
						elementStyle = null;
					}
					break;

				case 3:
					if (styleMap.containsKey((curRowCol) ? Element.SUBTOTAL_ROW_3
							: Element.SUBTOTAL_COLUMN_3)) {
						elementStyle = styleMap
								.get((curRowCol) ? Element.SUBTOTAL_ROW_3
										: Element.SUBTOTAL_COLUMN_3);
						e = (curRowCol) ? Element.SUBTOTAL_ROW_3 : Element.SUBTOTAL_COLUMN_3;

					} else {
						elementStyle = null;
					}
					break;

				default:

					break;
				}
				// i of 0 paints the style and i of 1 draws borders. Any other value changes
				// nothing.
				if (elementStyle != null) {
					Iterator iterator = curList.iterator();
					while (iterator.hasNext()) {
						PivotRange PivotRange = (PivotRange) iterator
								.next();
						if (i == 0) {
							PivotRange.applyStyle(elementStyle, e,
									themeColors, colorShades);
						} else if (i == 1) {
							PivotRange.applyBorderStyle(
									elementStyle, e, themeColors,
									colorShades);
						}
					}
				}
				++j;
				++curLevel;
			}
		} catch (Exception e) {
			logger.log(Level.WARNING, "applySubTotalStyle Exception ", e);
		}
	}

	/**
	 * Each range in the list gets levels 1, 2, 3 and then alternates between 2 and 3, the same
	 * cycle as in applySubTotalStyle. A level missing from the template leaves that range
	 * unstyled.
	 */
	public void applySubHeadingStyle(int i,
			ArrayList<PivotRange> PivotRangeList, boolean curRowCol) {
		try {

			Iterator iterator = PivotRangeList.iterator();
			ElementStyle elementStyle = null;
			PivotTemplate.Element e = null;
			int curLevel = 1;
			while (iterator.hasNext()) {
				PivotRange PivotRange = (PivotRange) iterator
						.next();
				if (curLevel < 4) {
					;
				} else {
					curLevel = curLevel % 2 + 2;
				}

				switch (curLevel) {
				case 1:
					if (styleMap.containsKey((curRowCol) ? Element.ROW_SUBHEADING_1
							: Element.COLUMN_SUBHEADING_1)) {
						elementStyle = styleMap
								.get((curRowCol) ? Element.ROW_SUBHEADING_1
										: Element.COLUMN_SUBHEADING_1);
						e = (curRowCol) ? Element.ROW_SUBHEADING_1
								: Element.COLUMN_SUBHEADING_1;

					} else {
						elementStyle = null;
					}
					break;

				case 2:
					if (styleMap.containsKey((curRowCol) ? Element.ROW_SUBHEADING_2
							: Element.COLUMN_SUBHEADING_2)) {
						elementStyle = styleMap
								.get((curRowCol) ? Element.ROW_SUBHEADING_2
										: Element.COLUMN_SUBHEADING_2);
						e = (curRowCol) ? Element.ROW_SUBHEADING_2
								: Element.COLUMN_SUBHEADING_2;

					} else {
						elementStyle = null;
					}
					break;

				case 3:
					if (styleMap.containsKey((curRowCol) ? Element.ROW_SUBHEADING_3
							: Element.COLUMN_SUBHEADING_3)) {
						elementStyle = styleMap
								.get((curRowCol) ? Element.ROW_SUBHEADING_3
										: Element.COLUMN_SUBHEADING_3);
						e = (curRowCol) ? Element.ROW_SUBHEADING_3
								: Element.COLUMN_SUBHEADING_3;

					} else {
						elementStyle = null;
					}
					break;

				default:

					break;
				}
				if (elementStyle != null) {
					if (i == 0) {
						PivotRange.applyStyle(elementStyle, e,
								themeColors, colorShades);
					} else if (i == 1) {
						PivotRange.applyBorderStyle(elementStyle,
								e, themeColors, colorShades);
					}
				}
				++curLevel;
			}
		} catch (Exception e) {
			logger.log(Level.WARNING, "applySubHeadingStyle Exception ", e);
		}
	}
}
