/*
 * Holds the app's Compose colours as 0xAARRGGBB constants, and the JvmName gives Java callers the
 * class ColorKt. The light and dark text and surface colours feed the palettes in ThemeKt.
 */
@file:JvmName("ColorKt")

package com.zoho.work.drive.theme

import androidx.compose.ui.graphics.Color

val LightThemeTextColor = Color(0xFF000000)
val LightThemeSurfaceColor = Color(0xFFFAFAFA)
val lightThemeBackGroundColor = Color(0xFFFFFFFF)

val DarkThemeTextColor = Color(0xFFFFFFFF)
val DarkThemeSurfaceColor = Color(0xFF000000)
val DarkThemeBackGroundColor = Color(0xFF000000)

/**
 * An alpha byte of 0x12 (18 of 255, about 7%) makes this and dividerColor faint tints over
 * whatever lies beneath.
 */
val GrayColor = Color(0x12616161)
val dividerColor = Color(0x12000000)
val textColor = Color(0xFF000000)
val TextHintColor = Color(0xFFC3C3C3)
val footerTextColor = Color(0xFF616161)
val iconColor = Color(0xFF4D88CC)
val AdvanceFilterBorderColor = Color(0xFFE3E3E5)
val bottomSheetSelectionBg = Color(0xFFF5F7FC)
val ClearAllColor = Color(0xFF1FA1F1)
val ColorAstral = Color(0xFF337AB1)
val draftBgColor = Color(0xFF2284D0)
val SearchHighLightBgColor = Color(0xFFF7F7F7)
val silverColor = Color(0xFFC3C3C3)
