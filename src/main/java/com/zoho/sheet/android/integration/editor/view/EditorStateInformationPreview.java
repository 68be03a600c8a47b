/*
 * Declares string constants that name pieces of editor state, such as full-screen mode, hidden
 * grid parts, edit mode, range selection, copy or fill selections, find and replace, and rename.
 * The interface holds no behaviour, only these shared key names.
 */
package com.zoho.sheet.android.integration.editor.view;

/**
 *
 * An interface that holds key values
 * for the editor state.
 *
 */

public interface EditorStateInformationPreview {
    /**
     * Every value in this interface is distinct, so no two keys collide when stored together in
     * one key-value container.
     */
    public static final String STATE_KEY = "state_key";

    public static final String FULLSCREEN = "editor_is_in_full_screen";
    public static final String GRIDLINES_HIDDEN = "gridlines_are_hidden";
    public static final String GRID_SETTINGS_KEY = "grid_settings";
    public static final String SHEET_TABS_HIDDEN = "sheet_tabs_are_hidden";
    public static final String HEADERS_HIDDEN = "headers_hidden";
    public static final String EDIT_MODE = "edit_mode";
    public static final String EDIT_MODE_EXTRA = "edit_mode_extra";

    public static final String FORMULA_BAR_HIDDEN = "formula_bar_hidden";
    /**
     * The string value reads as formatting options even though the constant is named
     * HOME_VIEW_VISIBLE, so code matching on the raw string must use this value.
     */
    public static final String HOME_VIEW_VISIBLE = "formatting_options_visible";

    public static final String RANGE_SELECTOR = "range_selection_in_progress";
    public static final String RANGE_SELECTOR_STATE_INFO = "range_selection_state_info";

    /**
     * The value holds only the word copy, although the constant name also mentions cut.
     */
    public static final String SELECTION_COPY_CUT = "selection_copy";
    public static final String SELECTION_OLE = "selection_ole";
    public static final String SELECTION_FILL = "selection_fill";

	public static final String ZIA_DATA = "zia_data";
	public static final String OCR_DATA_EXTRA = "ocr_data";
	/**
	 * The value names insert table mode rather than OCR.
	 */
	public static final String STATE_OCR = "insert_table_mode";
    public static final String VIEWS_VISIBLE = "views_visible";


    // serves as the extra for the above keys
    public static final String COPY_SELECTION_EXTRA = "copy_selection_extra";
    public static final String OLE_SELECTION_EXTRA = "ole_selection_extra";

    public static final String FIND_REPLACE = "find_and_replace";
    public static final String FIND_REPLACE_EXTRA = "find_and_replace_extra";
    public static final String SHOW_SAVE_DIALOG = "show_save_dialog";
    public static final String SHEET_TAB_COLOR = "sheet_tab_color";
    /**
     * A new key added here must keep its value distinct from all the others.
     */
    public static final String DOCUMENT_RENAME = "document_rename";
}
