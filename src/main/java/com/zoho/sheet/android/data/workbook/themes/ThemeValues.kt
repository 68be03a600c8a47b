package com.zoho.sheet.android.data.workbook.themes

/**
 * A workbook theme: its id, its colours by slot (BACKGROUND1, TEXT1, ACCENT1...) and its fonts.
 */
class ThemeValues(
    val themeId: String,
    val colors: HashMap<String, String>,
    val fonts: HashMap<String, String>
)
