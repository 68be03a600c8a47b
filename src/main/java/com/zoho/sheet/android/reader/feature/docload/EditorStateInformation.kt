/*
 * Collects string key constants in the companion object of an interface that declares no members,
 * so they are reached as EditorStateInformation.NAME without any instance. The names refer to
 * editor states such as open dialogs, selection modes, hidden bars and full screen, and each value
 * is a plain string.
 */
package com.zoho.sheet.android.reader.feature.docload

interface EditorStateInformation {
	/**
	 * The values are const, so each use is inlined. Changing a value changes the key used wherever
	 * it is written or read.
	 */
	companion object {
		const val HOME_VIEW_VISIBLE = "formatting_options_visible"
		const val SELECTION_FILL = "selection_fill"
		const val SELECTION_COPY_CUT = "selection_copy"
		const val SELECTION_OLE = "selection_ole"
		const val DOCUMENT_RENAME = "document_rename"
		const val SHOW_SAVE_DIALOG = "show_save_dialog"
		const val COMMENTS_DIALOG_INFO = "comments_dialog_info"
		const val HYPERLINK_DIALOG_INFO = "hyperlink_dialog_info"
		const val COMMENTS_DIALOG = "comments_dialog"
		const val HYPERLINK_DIALOG = "hyperlink_dialog"
		const val CLEAR_DIALOG = "clear_dialog"
		const val PASTE_SPECIAL_DIALOG = "paste_special_dialog"
		/**
		 * Same value as COMMENTS_DIALOG, so both names address the same key.
		 */
		const val ADD_COMMENTS_DIALOG = "comments_dialog"
		const val NOTES_DIALOG = "notes_dialog"
		const val STATE_KEY = "state_key"
		const val GRID_SETTINGS_KEY = "grid_settings"
		const val RANGE_SELECTOR = "range_selection_in_progress"
		const val RANGE_SELECTOR_STATE_INFO = "range_selection_state_info"
		const val FORMAT_PAINTER = "format_painter"

		const val ZIA_DATA = "zia_data"
		const val VIEWS_VISIBLE = "views_visible"
		const val FIND_REPLACE = "find_and_replace"
		const val EDIT_MODE = "edit_mode"
		const val STATE_OCR = "insert_table_mode"
		const val PICK_LIST_VIEW = "pick_list_visible"
		const val CALL_OPTIONS_DIALOG = "call_options_dialog"
		const val FORMULA_BAR_HIDDEN = "formula_bar_hidden"
		const val SHEET_TABS_HIDDEN = "sheet_tabs_are_hidden"
		const val GRIDLINES_HIDDEN = "gridlines_are_hidden"
		const val HEADERS_HIDDEN = "headers_hidden"
		const val PRINT_PREVIEW = "print_preview_visible"

		const val SHEET_TAB_COLOR = "sheet_tab_color"

		const val EXPLORE_CHART_VIEW = "explore_chart_full_view_visible"
		const val OLE_SELECTION_EXTRA = "ole_selection_extra"
		const val COPY_SELECTION_EXTRA = "copy_selection_extra"
		const val EDIT_MODE_EXTRA = "edit_mode_extra"
		const val FIND_REPLACE_EXTRA = "find_and_replace_extra"
		const val OCR_DATA_EXTRA = "ocr_data"
		const val FULLSCREEN = "editor_is_in_full_screen"
	}
}
