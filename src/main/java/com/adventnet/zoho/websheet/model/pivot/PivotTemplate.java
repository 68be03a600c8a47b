/*
 * Holds one pivot style template: a template number plus a map from each table element to the
 * ElementStyle it is painted with, filled through addStyle, along with shared border and
 * font-style constants.
 */
package com.adventnet.zoho.websheet.model.pivot;

import com.adventnet.zoho.websheet.model.theme.Theme;

import java.util.HashMap;

public class PivotTemplate {
	HashMap<Element, ElementStyle> styleMap = new HashMap<Element, ElementStyle>();
	int templateConstant;
	Theme.Colors color;
	public PivotTemplate(int templateConstant) {
		this.templateConstant = templateConstant;
	}
	
	public HashMap<Element, ElementStyle> getStyleMap() {
		return styleMap;
	}
	
	public int getTemplateConstant() {
		return templateConstant;
	}
	
	/**
	 * Adding a style for an element again replaces the earlier one, since the map keeps one style
	 * per element.
	 */
	public void addStyle(Element element, ElementStyle elementstyle) {
		styleMap.put(element, elementstyle);
	}
	
	
	/**
	 * These are the parts a template can style. The levels 1 to 3 are chosen by
	 * PivotTemplateRenderer from a range's position in its list or map.
	 */
	public static enum Element {
		
		 WHOLE_TABLE,
		 
		 REPORTFILTERLABELS,
		 
		 REPORT_FILTER_VALUES,
		 
		 FIRST_COLUMN_STRIPE,
		 
		 SECOND_COLUMN_STRIPE,
		 
		 FIRST_ROW_STRIPE,
		 
		 SECOND_ROW_STRIPE,
		 
		 FIRST_COLUMN,
		 
		 HEADER_ROW,
		 
		 FIRST_HEADER_CELL,
		 
		 SUBTOTAL_COLUMN_1,
		 
		 SUBTOTAL_COLUMN_2,
		 
		 SUBTOTAL_COLUMN_3,
		 
		 BLANK_ROW,
		 
		 SUBTOTAL_ROW_1,
		 
		 SUBTOTAL_ROW_2,
		 
		 SUBTOTAL_ROW_3,
		 
		 COLUMN_SUBHEADING_1,
		 
		 COLUMN_SUBHEADING_2,
		 
		 COLUMN_SUBHEADING_3,
		 
		 
		 ROW_SUBHEADING_1,
		 
		 ROW_SUBHEADING_2,
		 
		 ROW_SUBHEADING_3,
		 
		 GRAND_TOTAL_COLUMN,
		 
		 GRAND_TOTAL_ROW,
		 
		 SUBTOTALCELL_ROW_1,
		 
		 SUBTOTALCELL_ROW_2,
		 
		 SUBTOTALCELL_ROW_3,
		 
		 SUBTOTALCELL_COLUMN_1,
		 
		 SUBTOTALCELL_COLUMN_2,
		 
		 SUBTOTALCELL_COLUMN_3,
		 
		 DATA_RANGE,
	}
	
	/**
	 * Border specs give a width followed by a line style. Each one ends in a space, so text
	 * appended after it stays a separate token.
	 */
	public static class BStyle {

		public static final String THICK = "0.0346in solid ";


		public static final String DOUBLE = "0.0555in double ";


		public static final String DEFAULT = "0.0138in solid ";

		public static final String THICK_DOUBLE = "0.0346in solid ";



	}

	/**
	 * BOLDITALIC is BOLD and ITALIC combined as bits (1 | 2 = 3), and NONE lies outside these bit
	 * codes.
	 */
	public static class FStyle{
		public static final int REGULAR = 0;
		public static final int BOLD = 1;
		public static final int ITALIC = 2;
		public static final int BOLDITALIC = 3;
		public static final int NONE = -1;
	}
}
