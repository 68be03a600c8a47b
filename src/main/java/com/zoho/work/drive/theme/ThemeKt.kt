/*
 * Wraps composable content in MaterialTheme with the light palette, the Typography from TypeKt and
 * the Shapes from ShapeKt.
 */
@file:JvmName("ThemeKt")

package com.zoho.work.drive.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable

private val LightColorPalette = lightColors(
    primary = LightThemeTextColor,
    surface = LightThemeSurfaceColor
)

private val DarkColorPalette = darkColors(
    primary = DarkThemeTextColor,
    surface = DarkThemeSurfaceColor
)

@Composable
fun ZohoWorkDriveTheme(content: @Composable () -> Unit) {

    // The light palette is passed regardless of system dark mode; only primary and surface differ
    // from Material's defaults.
    MaterialTheme(
        colors = LightColorPalette,
        typography = Typography,
        shapes = Shapes,
        content = content
    )
}
