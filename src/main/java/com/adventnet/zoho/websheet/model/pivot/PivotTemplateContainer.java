/*
 * Builds a fixed catalogue of pivot table style templates, keyed by integer id, and hands them out
 * by id. A static initializer runs once when the class loads and creates templates 1 through 8.
 * For each template it attaches an ElementStyle to pivot elements such as the whole table, header
 * row, subtotal rows and grand totals. Each style holds two Theme colour constants or nulls, an
 * int setting, and an optional list of Border entries. getPivotTemplate is the only reader of the
 * shared map, and any id not stored there, including 0 and 9 from TemplateConstant, gets template
 * 1. The map is written only inside the static block and never changed afterward in this class.
 */
package com.adventnet.zoho.websheet.model.pivot;

import com.adventnet.zoho.websheet.model.pivot.PivotTemplate.Element;
import com.adventnet.zoho.websheet.model.theme.Theme;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Logger;

/**
 * All members are static, so every caller of getPivotTemplate gets the same PivotTemplate objects
 * from the map rather than per-call copies. A change a caller makes to a returned template
 * therefore shows up in every later lookup of that id.
 */
public class PivotTemplateContainer {

    /**
     * getPivotTemplate writes to this logger at INFO level on every lookup, including lookups that
     * fall back to the default template.
     */
    public static final Logger LOGGER = Logger.getLogger(PivotTemplateContainer.class.getName());

    /**
     * After class initialization the keys are exactly 1 to 8, each put by the static block under
     * the same number passed to that template's PivotTemplate constructor. Keep key and
     * constructor id equal when adding a template, or a lookup by id would return a template whose
     * own id differs.
     */
    private static final HashMap<Integer, PivotTemplate> TEMPLATE_MAP = new HashMap<>();

    /**
     * The constants span 0 to 9, but only 1 to 8 have stored templates. MEDIUM_00 and MEDIUM_09
     * therefore resolve through the fallback in getPivotTemplate to template 1, not to templates
     * of their own.
     */
    public static class TemplateConstant {
        public static final int MEDIUM_00 = 0;
        public static final int MEDIUM_01 = 1;
        public static final int MEDIUM_02 = 2;
        public static final int MEDIUM_03 = 3;
        public static final int MEDIUM_04 = 4;
        public static final int MEDIUM_05 = 5;
        public static final int MEDIUM_06 = 6;
        public static final int MEDIUM_07 = 7;
        public static final int MEDIUM_08 = 8;
        public static final int MEDIUM_09 = 9;

    }

    /**
     * The id is autoboxed to an Integer key. For example, getPivotTemplate(5) returns the template
     * built as medium05, while getPivotTemplate(0), getPivotTemplate(9) or getPivotTemplate(-3)
     * all return the template stored under key 1.
     */
    public static PivotTemplate getPivotTemplate(int id) {
        // Logs the requested id, not the resolved one, so "Template: 9" in the log still means
        // template 1 was returned.
        LOGGER.info("Template: " + id);
       
    	// Every put in the static block stores a non-null template, and key 1 is stored first. So
    	// a hit returns that id's template, and a miss falls back to the entry under key 1.
    	// Removing or renumbering key 1 would make every unknown id return null.
    	return TEMPLATE_MAP.containsKey(id) ? TEMPLATE_MAP.get(id) : TEMPLATE_MAP.get(1);
    }

    static {
    	
    	//////// Medium 01 =====================
    	
        PivotTemplate medium01 = new PivotTemplate(1);

        // Each Border takes an int code, a Theme colour constant and a width-and-style string.
        // Every border in this file uses the 0.0138in width except one GRAND_TOTAL_ROW border in
        // medium02.
        ArrayList<Border> border = new ArrayList<Border>();
        border.add(new Border(119, Theme.Colors.BACKGROUND1, "0.0138in solid "));
        border.add(new Border(120, Theme.Colors.BACKGROUND1, "0.0138in solid "));
        border.add(new Border(19, Theme.Shades.DARK25, "0.0138in solid "));        
        // The WHOLE_TABLE style is added first in every template block. In this file the int third
        // argument of ElementStyle is always -1, 0 or 1. The first two arguments are Theme
        // constants or null.
        medium01.addStyle(Element.WHOLE_TABLE, new ElementStyle(Theme.Colors.BACKGROUND1, Theme.Shades.DARK25, 0, border));

        // A new list is created instead of clearing the previous one, because the earlier
        // ElementStyle was handed that list object. Clearing it would alter what that style sees
        // if it keeps the reference.
        border = new ArrayList<Border>();
        border.add(new Border(19, Theme.Shades.DARK25, "0.0138in solid "));
        // Reuses the DARK25 colour and the code 19 from the third WHOLE_TABLE border, with null
        // for the first colour argument.
        medium01.addStyle(Element.REPORTFILTERLABELS, new ElementStyle(null, Theme.Shades.DARK25, -1, border));

      
        border = new ArrayList<Border>();
        border.add(new Border(17, Theme.Shades.DARK25, "0.0138in solid "));
        medium01.addStyle(Element.HEADER_ROW, new ElementStyle(null, null, -1, border));
       
        
        border = new ArrayList<Border>();
        border.add(new Border(14, Theme.Shades.DARK25, "0.0138in solid "));
        medium01.addStyle(Element.FIRST_COLUMN, new ElementStyle(null, null, -1, border));
        
        
        
        
        border = new ArrayList<Border>();
        border.add(new Border(17, Theme.Shades.DARK25, "0.0138in solid "));
        // Same border code and shade as HEADER_ROW above. Each element is styled at most once per
        // template in this block, so call order does not decide between competing styles here.
        medium01.addStyle(Element.SUBTOTAL_ROW_1, new ElementStyle(null, null, -1, border));
        
        
        // Registers SUBTOTAL_ROW_3 with every argument null or -1, so the element is present in
        // the template but carries no colours, setting or borders of its own.
        medium01.addStyle(Element.SUBTOTAL_ROW_3, new ElementStyle(null, null, -1, null));
        
        
        
        border = new ArrayList<Border>();
        border.add(new Border(13, Theme.Shades.DARK25, "0.0138in solid "));
        medium01.addStyle(Element.GRAND_TOTAL_COLUMN, new ElementStyle(null, null, -1, border));
        
        
        border = new ArrayList<Border>();
        border.add(new Border(18, Theme.Shades.DARK25, "0.0138in solid "));
        medium01.addStyle(Element.GRAND_TOTAL_ROW, new ElementStyle(null, null, -1, border));
        
        
        // This entry is the fallback for any unknown id in getPivotTemplate, so it must stay under
        // key 1.
        TEMPLATE_MAP.put(1, medium01);

        //////// Medium 02 =====================
        PivotTemplate medium02 = new PivotTemplate(2);
        
        border = new ArrayList<Border>();
        border.add(new Border(120, Theme.Shades.LIGHT60, "0.0138in solid "));
        border.add(new Border(119, Theme.Colors.BACKGROUND1, "0.0138in solid "));
        border.add(new Border(19, Theme.Shades.PRICOLOR, "0.0138in solid "));        
        // Unlike medium01, the first colour argument is null here. The WHOLE_TABLE borders mix
        // three colours: LIGHT60, BACKGROUND1 and PRICOLOR.
        medium02.addStyle(Element.WHOLE_TABLE, new ElementStyle(null, Theme.Shades.DARK25, 0, border));
        

        border = new ArrayList<Border>();
        border.add(new Border(19, Theme.Shades.PRICOLOR, "0.0138in solid "));
        medium02.addStyle(Element.REPORTFILTERLABELS, new ElementStyle(Theme.Shades.LIGHT80, Theme.Colors.TEXT1, 1, border));
        
        
        border = new ArrayList<Border>();
        border.add(new Border(17, Theme.Shades.PRICOLOR, "0.0138in solid "));
        // Styles FIRST_HEADER_CELL rather than HEADER_ROW at this point. HEADER_ROW is added
        // further down with its own three borders.
        medium02.addStyle(Element.FIRST_HEADER_CELL, new ElementStyle(null , null, -1, border));

        
        border = new ArrayList<Border>();
        border.add(new Border(14, Theme.Shades.PRICOLOR, "0.0138in solid "));
        medium02.addStyle(Element.FIRST_COLUMN, new ElementStyle(null, null, -1, border));
        
        
        
        
        border = new ArrayList<Border>();
        border.add(new Border(13, Theme.Shades.PRICOLOR, "0.0138in solid "));
        medium02.addStyle(Element.GRAND_TOTAL_COLUMN, new ElementStyle(null, null, -1, border));
        
        
        border = new ArrayList<Border>();
        border.add(new Border(19, Theme.Shades.PRICOLOR, "0.0138in solid "));
        border.add(new Border(119, Theme.Shades.LIGHT80, "0.0138in solid "));
        border.add(new Border(120, Theme.Shades.LIGHT80, "0.0138in solid "));
        // HEADER_ROW is registered after several other elements in this template, whereas medium01
        // adds it third. The order of addStyle calls varies between templates.
        medium02.addStyle(Element.HEADER_ROW, new ElementStyle(Theme.Shades.LIGHT80, null, 1, border));
        
        
        border = new ArrayList<Border>();
        border.add(new Border(18, Theme.Shades.PRICOLOR, "0.0138in solid "));
        // SUBTOTAL_ROW_1 shares the LIGHT80 colour and the int value 1 with HEADER_ROW, but has a
        // single border with code 18.
        medium02.addStyle(Element.SUBTOTAL_ROW_1, new ElementStyle(Theme.Shades.LIGHT80, null, 1, border));
        
        medium02.addStyle(Element.SUBTOTAL_ROW_2, new ElementStyle(null, null, 1, null));
        
        
        border = new ArrayList<Border>();
        border.add(new Border(16, Theme.Shades.PRICOLOR, "0.0138in solid "));
        // The three COLUMN_SUBHEADING levels get identical styles, each built from its own fresh
        // list holding one PRICOLOR border with code 16.
        medium02.addStyle(Element.COLUMN_SUBHEADING_1, new ElementStyle(null, null, 1, border));
        
        
        border = new ArrayList<Border>();
        border.add(new Border(16, Theme.Shades.PRICOLOR, "0.0138in solid "));
        medium02.addStyle(Element.COLUMN_SUBHEADING_2, new ElementStyle(null, null, 1, border));
        
        
        border = new ArrayList<Border>();
        border.add(new Border(16, Theme.Shades.PRICOLOR, "0.0138in solid "));
        medium02.addStyle(Element.COLUMN_SUBHEADING_3, new ElementStyle(null, null, 1, border));
        
        
        // Both ROW_SUBHEADING levels are registered with empty settings: null colours, -1, and no
        // borders.
        medium02.addStyle(Element.ROW_SUBHEADING_1, new ElementStyle(null, null, -1, null));
        
        medium02.addStyle(Element.ROW_SUBHEADING_2, new ElementStyle(null, null, -1, null));
        
        
        border = new ArrayList<Border>();
        border.add(new Border(16, Theme.Shades.PRICOLOR, "0.0138in solid "));
        // The only border in the file wider than 0.0138in. It gives this GRAND_TOTAL_ROW a
        // 0.0346in edge alongside a standard-width one.
        border.add(new Border(17, Theme.Shades.PRICOLOR, "0.0346in solid "));
        medium02.addStyle(Element.GRAND_TOTAL_ROW, new ElementStyle(null, null, 1, border));
        
		// Stored under key 2, matching new PivotTemplate(2).
		TEMPLATE_MAP.put(2, medium02);

		//////// Medium 03 =====================

		PivotTemplate medium03 = new PivotTemplate(3);

		border = new ArrayList<Border>();
		border.add(new Border(120, Theme.Shades.LIGHT60, "0.0138in solid "));
		border.add(new Border(119, Theme.Shades.LIGHT60, "0.0138in solid "));
		border.add(new Border(19, Theme.Shades.DARK25, "0.0138in solid "));
		// medium03 starts from filled colours on the whole table: LIGHT80 with TEXT1.
		medium03.addStyle(Element.WHOLE_TABLE,
				new ElementStyle(Theme.Shades.LIGHT80, Theme.Colors.TEXT1, 0, border));


		border = new ArrayList<Border>();
		border.add(new Border(17, Theme.Shades.DARK25, "0.0138in solid "));
		border.add(new Border(119, Theme.Shades.PRICOLOR, "0.0138in solid "));
		border.add(new Border(120, Theme.Shades.PRICOLOR, "0.0138in solid "));
		// HEADER_ROW and REPORTFILTERLABELS below share the colours PRICOLOR and BACKGROUND1 and
		// the value 0. GRAND_TOTAL_ROW repeats the same pair.
		medium03.addStyle(Element.HEADER_ROW,
				new ElementStyle(Theme.Shades.PRICOLOR, Theme.Colors.BACKGROUND1, 0, border));
		
		

		border = new ArrayList<Border>();
		border.add(new Border(19, Theme.Shades.DARK25, "0.0138in solid "));
		medium03.addStyle(Element.REPORTFILTERLABELS,
				new ElementStyle(Theme.Shades.PRICOLOR, Theme.Colors.BACKGROUND1, 0, border));
		
		

		border = new ArrayList<Border>();
		border.add(new Border(19, Theme.Shades.DARK25, "0.0138in solid "));
		// SUBTOTAL_COLUMN_1 is styled only in medium03 and medium04.
		medium03.addStyle(Element.SUBTOTAL_COLUMN_1,
				new ElementStyle(Theme.Shades.LIGHT40, Theme.Colors.TEXT1, -1, border));

		border = new ArrayList<Border>();
		border.add(new Border(17, Theme.Shades.DARK25, "0.0138in solid "));
		medium03.addStyle(Element.SUBTOTAL_ROW_1,
				new ElementStyle(null, Theme.Colors.TEXT1, 1, border));
		
		
		

		
		medium03.addStyle(Element.SUBTOTAL_ROW_2,
				new ElementStyle(null, Theme.Colors.TEXT1, 1, null));

		medium03.addStyle(Element.ROW_SUBHEADING_1,
				new ElementStyle(null, Theme.Colors.TEXT1, 0, null));

		
		border = new ArrayList<Border>();
		border.add(new Border(19, Theme.Shades.DARK25, "0.0138in solid "));
		// DATA_RANGE takes the same code 19 DARK25 border as the WHOLE_TABLE list, with no colours
		// and -1.
		medium03.addStyle(Element.DATA_RANGE, new ElementStyle(null, null, -1, border));
		
		

		border = new ArrayList<Border>();
		border.add(new Border(16, Theme.Shades.DARK25, "0.0138in solid "));
		
		medium03.addStyle(Element.GRAND_TOTAL_ROW, new ElementStyle(Theme.Shades.PRICOLOR, Theme.Colors.BACKGROUND1, 0, border));


		// Stored under key 3.
		TEMPLATE_MAP.put(3, medium03);

		//////// Medium 04 =====================

		PivotTemplate medium04 = new PivotTemplate(4);
		border = new ArrayList<Border>();
		border.add(new Border(119, Theme.Shades.LIGHT80, "0.0138in solid "));
		border.add(new Border(120, Theme.Shades.LIGHT80, "0.0138in solid "));
		border.add(new Border(19, Theme.Shades.DARK25, "0.0138in solid "));
		// Same WHOLE_TABLE colours as medium03, but the 119 and 120 borders use LIGHT80 instead of
		// LIGHT60.
		medium04.addStyle(Element.WHOLE_TABLE,
				new ElementStyle(Theme.Shades.LIGHT80, Theme.Colors.TEXT1, 0, border));
		
		border = new ArrayList<Border>();
		border.add(new Border(19, Theme.Shades.DARK50, "0.0138in solid "));
		medium04.addStyle(Element.REPORTFILTERLABELS,
				new ElementStyle(Theme.Shades.DARK50, Theme.Colors.BACKGROUND1, 1, border));
		
		
		
		
		border = new ArrayList<Border>();
		border.add(new Border(119, Theme.Shades.DARK50, "0.0138in solid "));
		border.add(new Border(120, Theme.Shades.DARK50, "0.0138in solid "));
		// This HEADER_ROW style has the same arguments in medium04, medium06 and medium07: DARK50
		// with BACKGROUND1, value 1, and DARK50 borders with codes 119 and 120.
		medium04.addStyle(Element.HEADER_ROW,
				new ElementStyle(Theme.Shades.DARK50, Theme.Colors.BACKGROUND1, 1, border));
		
		
		
		
		
		border = new ArrayList<Border>();
		border.add(new Border(15, Theme.Shades.DARK25, "0.0138in solid "));
		// DATA_RANGE uses border code 15 in DARK25. medium06 and medium07 repeat this exact style.
		medium04.addStyle(Element.DATA_RANGE, new ElementStyle(null, null, -1, border));
		
		
		border = new ArrayList<Border>();
		border.add(new Border(18, Theme.Shades.DARK25, "0.0138in solid "));
		medium04.addStyle(Element.SUBTOTAL_ROW_1,
				new ElementStyle(Theme.Shades.LIGHT60, Theme.Colors.TEXT1, 1, border));
		
		
		medium04.addStyle(Element.SUBTOTAL_ROW_2, new ElementStyle(null, Theme.Colors.TEXT1, 1, null));
		
		
		medium04.addStyle(Element.SUBTOTAL_ROW_3, new ElementStyle(null, null, 1, null));
		
		

		border = new ArrayList<Border>();
		border.add(new Border(19, Theme.Shades.DARK25, "0.0138in solid "));
		medium04.addStyle(Element.SUBTOTAL_COLUMN_1, new ElementStyle(null, null, -1, border));
		
		
		
		
		border = new ArrayList<Border>();
		border.add(new Border(14, Theme.Shades.DARK25, "0.0138in solid "));
		medium04.addStyle(Element.ROW_SUBHEADING_1,
				new ElementStyle(Theme.Shades.LIGHT60, Theme.Colors.TEXT1, 0, border));
		
		
		// The only template that registers ROW_SUBHEADING_3. It is given null colours, -1 and no
		// borders.
		medium04.addStyle(Element.ROW_SUBHEADING_3, new ElementStyle(null, null, -1, null));
		
		
		border = new ArrayList<Border>();
		border.add(new Border(16, Theme.Shades.LIGHT60, "0.0138in solid "));
		border.add(new Border(14, Theme.Shades.LIGHT60, "0.0138in solid "));
		// SUBTOTALCELL_ROW_1 appears only in this template. Its two borders, codes 16 and 14, are
		// both LIGHT60.
		medium04.addStyle(Element.SUBTOTALCELL_ROW_1, new ElementStyle(null, null, -1, border));
		
		
		// The same GRAND_TOTAL_ROW arguments are used by medium06 and medium07: DARK50 with
		// BACKGROUND1, value 1, no borders.
		medium04.addStyle(Element.GRAND_TOTAL_ROW,
				new ElementStyle(Theme.Shades.DARK50, Theme.Colors.BACKGROUND1, 1, null));
		
		
		// Stored under key 4.
		TEMPLATE_MAP.put(4, medium04);

		//////// Medium 05 =====================

		PivotTemplate medium05 = new PivotTemplate(5);

		border = new ArrayList<Border>();
		border.add(new Border(120, Theme.Shades.PRICOLOR, "0.0138in solid "));
		border.add(new Border(119, Theme.Colors.BACKGROUND1, "0.0138in solid "));
		border.add(new Border(19, Theme.Shades.DARK25, "0.0138in solid "));
		// medium05 fills the whole table with PRICOLOR and BACKGROUND1. Its borders are mostly
		// light or background colours, apart from one DARK25 border with code 120 in HEADER_ROW.
		medium05.addStyle(Element.WHOLE_TABLE,
				new ElementStyle(Theme.Shades.PRICOLOR, Theme.Colors.BACKGROUND1, 0, border));
		
		
		
		border = new ArrayList<Border>();
		border.add(new Border(19, Theme.Colors.BACKGROUND1, "0.0138in solid "));
		medium05.addStyle(Element.REPORTFILTERLABELS,
				new ElementStyle(Theme.Shades.PRICOLOR, Theme.Colors.BACKGROUND1, 0, border));
		
		
		border = new ArrayList<Border>();
		border.add(new Border(120, Theme.Shades.DARK25, "0.0138in solid "));
		border.add(new Border(119, Theme.Colors.BACKGROUND1, "0.0138in solid "));
		border.add(new Border(17, Theme.Shades.LIGHT40, "0.0138in solid "));
		medium05.addStyle(Element.HEADER_ROW,
				new ElementStyle(Theme.Shades.DARK25, Theme.Colors.BACKGROUND1, 0, border));
		
		// FIRST_COLUMN copies the colours and value of HEADER_ROW, but carries no border list.
		medium05.addStyle(Element.FIRST_COLUMN,
				new ElementStyle(Theme.Shades.DARK25, Theme.Colors.BACKGROUND1, 0, null));
		
		
		border = new ArrayList<Border>();
		border.add(new Border(16, Theme.Colors.BACKGROUND1, "0.0138in solid "));
		// GRAND_TOTAL_ROW keeps only the second colour and a code 16 border, leaving the first
		// colour null and the int at -1.
		medium05.addStyle(Element.GRAND_TOTAL_ROW,
				new ElementStyle(null, Theme.Colors.BACKGROUND1, -1, border));
		
		
		// Stored under key 5.
		TEMPLATE_MAP.put(5, medium05);

		//////// Medium 06 =====================

		PivotTemplate medium06 = new PivotTemplate(6);
		
		border = new ArrayList<Border>();
		border.add(new Border(119, Theme.Shades.LIGHT80, "0.0138in solid "));
		border.add(new Border(120, Theme.Shades.LIGHT80, "0.0138in solid "));
		medium06.addStyle(Element.WHOLE_TABLE,
				new ElementStyle(Theme.Shades.LIGHT80, null, -1, null));
		
		
		border = new ArrayList<Border>();
		border.add(new Border(119, Theme.Shades.DARK50, "0.0138in solid "));
		border.add(new Border(120, Theme.Shades.DARK50, "0.0138in solid "));
		// Identical to the HEADER_ROW of medium04 and medium07, each built from its own list.
		medium06.addStyle(Element.HEADER_ROW,
				new ElementStyle(Theme.Shades.DARK50, Theme.Colors.BACKGROUND1, 1, border));
		
		
		medium06.addStyle(Element.FIRST_COLUMN,
				new ElementStyle(Theme.Shades.LIGHT60, Theme.Colors.TEXT1, -1, null));
       
		
		border = new ArrayList<Border>();
		border.add(new Border(15, Theme.Shades.DARK25, "0.0138in solid "));
		medium06.addStyle(Element.DATA_RANGE, new ElementStyle(null, null, -1, border));
		
		
		border = new ArrayList<Border>();
		border.add(new Border(18, Theme.Shades.DARK25, "0.0138in solid "));
		medium06.addStyle(Element.SUBTOTAL_ROW_1,
				new ElementStyle(Theme.Shades.PRICOLOR, Theme.Colors.TEXT1, 1, border));
		
		
		border = new ArrayList<Border>();
		border.add(new Border(14, Theme.Shades.DARK25, "0.0138in solid "));
		// ROW_SUBHEADING_1 has a code 14 DARK25 border here. medium07 uses the same colours
		// without a border.
		medium06.addStyle(Element.ROW_SUBHEADING_1,
				new ElementStyle(Theme.Shades.PRICOLOR, Theme.Colors.TEXT1, 0, border));
		
		
		medium06.addStyle(Element.GRAND_TOTAL_ROW,
				new ElementStyle(Theme.Shades.DARK50, Theme.Colors.BACKGROUND1, 1, null));
		
		
		// Stored under key 6.
		TEMPLATE_MAP.put(6, medium06);

		//////// Medium 07 =====================

		PivotTemplate medium07 = new PivotTemplate(7);

		border = new ArrayList<Border>();
		border.add(new Border(119, Theme.Shades.LIGHT80, "0.0138in solid "));
		border.add(new Border(120, Theme.Shades.LIGHT80, "0.0138in solid "));
		medium07.addStyle(Element.WHOLE_TABLE,
				new ElementStyle(Theme.Shades.LIGHT80, null, -1, null));
		
		
		border = new ArrayList<Border>();
		border.add(new Border(119, Theme.Shades.DARK50, "0.0138in solid "));
		border.add(new Border(120, Theme.Shades.DARK50, "0.0138in solid "));
		medium07.addStyle(Element.HEADER_ROW,
				new ElementStyle(Theme.Shades.DARK50, Theme.Colors.BACKGROUND1, 1, border));
		
		
		border = new ArrayList<Border>();
		border.add(new Border(15, Theme.Shades.DARK25, "0.0138in solid "));
		medium07.addStyle(Element.DATA_RANGE, new ElementStyle(null, null, -1, border));
		
		
		medium07.addStyle(Element.FIRST_COLUMN,
				new ElementStyle(Theme.Shades.LIGHT60, Theme.Colors.TEXT1, -1, null));
		
		
		border = new ArrayList<Border>();
		border.add(new Border(18, Theme.Shades.DARK25, "0.0138in solid "));
		medium07.addStyle(Element.SUBTOTAL_ROW_1,
				new ElementStyle(Theme.Shades.PRICOLOR, Theme.Colors.TEXT1, 1, border));
		
		
		border = new ArrayList<Border>();
		border.add(new Border(18, Theme.Shades.DARK25, "0.0138in solid "));
		// medium07 grades its subtotal rows from PRICOLOR through LIGHT40 to LIGHT60. The first
		// two use a code 18 border and the third a code 17 border.
		medium07.addStyle(Element.SUBTOTAL_ROW_2,
				new ElementStyle(Theme.Shades.LIGHT40, Theme.Colors.TEXT1, 1, border));
		
		
		border = new ArrayList<Border>();
		border.add(new Border(17, Theme.Shades.DARK25, "0.0138in solid "));
		medium07.addStyle(Element.SUBTOTAL_ROW_3,
				new ElementStyle(Theme.Shades.LIGHT60, Theme.Colors.TEXT1, 1, border));
		
		
		medium07.addStyle(Element.ROW_SUBHEADING_1,
				new ElementStyle(Theme.Shades.PRICOLOR, Theme.Colors.TEXT1, 0, null));
		
		
		// ROW_SUBHEADING_2 matches the LIGHT40 colour of SUBTOTAL_ROW_2 above.
		medium07.addStyle(Element.ROW_SUBHEADING_2,
				new ElementStyle(Theme.Shades.LIGHT40, Theme.Colors.TEXT1, 0, null));
		
		
		medium07.addStyle(Element.GRAND_TOTAL_ROW,
				new ElementStyle(Theme.Shades.DARK50, Theme.Colors.BACKGROUND1, 1, null));
		
		
		// Stored under key 7. Apart from ROW_SUBHEADING_1 losing its border, medium07 repeats
		// medium06's element styles and adds SUBTOTAL_ROW_2, SUBTOTAL_ROW_3 and ROW_SUBHEADING_2.
		TEMPLATE_MAP.put(7, medium07);

		//////// Medium 08 =====================

		PivotTemplate medium08 = new PivotTemplate(8);

		border = new ArrayList<Border>();
		border.add(new Border(120, Theme.Shades.LIGHT60, "0.0138in solid "));
		// medium08's WHOLE_TABLE list holds a single LIGHT60 border with code 120, and the first
		// colour argument is null.
		medium08.addStyle(Element.WHOLE_TABLE,
				new ElementStyle(null, Theme.Colors.TEXT1, 0, border));
		
		
		medium08.addStyle(Element.HEADER_ROW,
				new ElementStyle(Theme.Shades.DARK25, Theme.Colors.BACKGROUND1, 0, null));
		
		
		border = new ArrayList<Border>();
		border.add(new Border(25, Theme.Shades.LIGHT60, "0.0138in solid "));
		// Border code 25 appears only in this DATA_RANGE style.
		medium08.addStyle(Element.DATA_RANGE, new ElementStyle(null, null, -1, border));
		
		
		border = new ArrayList<Border>();
		border.add(new Border(18, Theme.Colors.BACKGROUND1, "0.0138in solid "));
		medium08.addStyle(Element.SUBTOTAL_ROW_1,
				new ElementStyle(Theme.Shades.DARK25, Theme.Colors.BACKGROUND1, 1, border));
		
		
		medium08.addStyle(Element.SUBTOTAL_ROW_2,
				new ElementStyle(Theme.Shades.LIGHT60, Theme.Colors.TEXT1, 1, null));
		
		
		// SUBTOTAL_ROW_3 uses BACKGROUND1 as its first colour with value 0, unlike the two
		// subtotal levels above, which use 1.
		medium08.addStyle(Element.SUBTOTAL_ROW_3,
				new ElementStyle(Theme.Colors.BACKGROUND1, Theme.Colors.TEXT1, 0, null));
		
		
		border = new ArrayList<Border>();
		border.add(new Border(17, Theme.Shades.LIGHT80, "0.0138in solid "));
		medium08.addStyle(Element.ROW_SUBHEADING_1,
				new ElementStyle(Theme.Shades.LIGHT60, Theme.Colors.BACKGROUND1, 0, border));
		
		
		border = new ArrayList<Border>();
		border.add(new Border(17, Theme.Shades.LIGHT80, "0.0138in solid "));
		// ROW_SUBHEADING_1, ROW_SUBHEADING_2 and COLUMN_SUBHEADING_1 each get their own list with
		// the same code 17 LIGHT80 border.
		medium08.addStyle(Element.ROW_SUBHEADING_2, new ElementStyle(Theme.Shades.LIGHT80, null, 0, border));
		
		
		border = new ArrayList<Border>();
		border.add(new Border(17, Theme.Shades.LIGHT80, "0.0138in solid "));
		medium08.addStyle(Element.COLUMN_SUBHEADING_1, new ElementStyle(null, null, 0, border));
		
		
		// GRAND_TOTAL_ROW sets only the int value 1, with null colours and no borders.
		medium08.addStyle(Element.GRAND_TOTAL_ROW, new ElementStyle(null, null, 1, null));		
		// The last entry, so the map ends with the eight keys 1 to 8. TemplateConstant values
		// outside that range resolve to key 1.
		TEMPLATE_MAP.put(8, medium08);

	}

}
