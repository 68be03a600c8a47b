/*
 * STAND-IN, not the real library: androidx.compose.material (Material 2) is refused by the registry
 * (material 1.4.x/1.5.x and material-android 1.5.4-1.6.8 tried). A small replacement with only the
 * members that the app calls, drawn with the served Material 3 and foundation composables.
 */
package androidx.compose.material

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import kotlinx.coroutines.launch
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material3.Divider as M3Divider
import androidx.compose.material3.Icon as M3Icon
import androidx.compose.material3.IconButton as M3IconButton
import androidx.compose.material3.MaterialTheme as M3Theme
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.Text as M3Text
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme

@RequiresOptIn(level = RequiresOptIn.Level.WARNING)
@Retention(AnnotationRetention.BINARY)
annotation class ExperimentalMaterialApi

class Colors(val primary: Color, val surface: Color, val background: Color, val onPrimary: Color,
             val onSurface: Color, val isLight: Boolean)

fun lightColors(primary: Color = Color(0xFF6200EE), surface: Color = Color.White, background: Color = Color.White,
                onPrimary: Color = Color.White, onSurface: Color = Color.Black): Colors =
    Colors(primary, surface, background, onPrimary, onSurface, true)

fun darkColors(primary: Color = Color(0xFFBB86FC), surface: Color = Color(0xFF121212), background: Color = Color(0xFF121212),
               onPrimary: Color = Color.Black, onSurface: Color = Color.White): Colors =
    Colors(primary, surface, background, onPrimary, onSurface, false)

/**
 * Only body1 and caption, without the letter spacing Material 2 gives both; its Typography has the
 * whole type scale.
 */
class Typography(
    val body1: TextStyle = TextStyle(fontWeight = FontWeight.Normal, fontSize = 16.sp),
    val caption: TextStyle = TextStyle(fontWeight = FontWeight.Normal, fontSize = 12.sp)
)

class Shapes(
    val small: CornerBasedShape = RoundedCornerShape(4.dp),
    val medium: CornerBasedShape = RoundedCornerShape(4.dp),
    val large: CornerBasedShape = RoundedCornerShape(0.dp)
)

private val LocalColors = staticCompositionLocalOf { lightColors() }
private val LocalTypography = staticCompositionLocalOf { Typography() }
private val LocalShapes = staticCompositionLocalOf { Shapes() }

/** The theme's colours, type and shapes; text inside takes body1, as Material 2 text does. */
@Composable
fun MaterialTheme(colors: Colors = lightColors(), typography: Typography = Typography(), shapes: Shapes = Shapes(),
                  content: @Composable () -> Unit) {
    val scheme = if (colors.isLight) lightColorScheme(primary = colors.primary, surface = colors.surface,
        background = colors.background, onPrimary = colors.onPrimary, onSurface = colors.onSurface)
    else darkColorScheme(primary = colors.primary, surface = colors.surface, background = colors.background,
        onPrimary = colors.onPrimary, onSurface = colors.onSurface)
    CompositionLocalProvider(LocalColors provides colors, LocalTypography provides typography, LocalShapes provides shapes) {
        M3Theme(colorScheme = scheme) {
            ProvideTextStyle(typography.body1, content)
        }
    }
}

@Composable
fun Text(text: String, modifier: Modifier = Modifier, color: Color = Color.Unspecified,
         fontSize: TextUnit = TextUnit.Unspecified, fontStyle: FontStyle? = null, fontWeight: FontWeight? = null,
         fontFamily: FontFamily? = null, letterSpacing: TextUnit = TextUnit.Unspecified,
         textDecoration: TextDecoration? = null, textAlign: TextAlign? = null,
         lineHeight: TextUnit = TextUnit.Unspecified, overflow: TextOverflow = TextOverflow.Clip,
         softWrap: Boolean = true, maxLines: Int = Int.MAX_VALUE, style: TextStyle = androidx.compose.material3.LocalTextStyle.current) {
    M3Text(text = text, modifier = modifier, color = color, fontSize = fontSize, fontStyle = fontStyle,
        fontWeight = fontWeight, fontFamily = fontFamily, letterSpacing = letterSpacing,
        textDecoration = textDecoration, textAlign = textAlign, lineHeight = lineHeight, overflow = overflow,
        softWrap = softWrap, maxLines = maxLines, style = style)
}

@Composable
fun Icon(painter: Painter, contentDescription: String?, modifier: Modifier = Modifier, tint: Color = Color.Unspecified) {
    // An Unspecified tint becomes Material 3's content colour, unlike Material 2, which draws an
    // explicitly Unspecified tint untinted and adds the content alpha to its default tint.
    M3Icon(painter = painter, contentDescription = contentDescription, modifier = modifier,
        tint = if (tint == Color.Unspecified) androidx.compose.material3.LocalContentColor.current else tint)
}

@Composable
fun IconButton(onClick: () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true, content: @Composable () -> Unit) {
    M3IconButton(onClick = onClick, modifier = modifier, enabled = enabled, content = content)
}

/**
 * Black at 12% alpha whatever the theme, unlike Material 2, whose default is the theme's onSurface
 * at 12% alpha.
 */
@Composable
fun Divider(modifier: Modifier = Modifier, color: Color = Color.Black.copy(alpha = 0.12f), thickness: Dp = 1.dp) {
    M3Divider(modifier = modifier, thickness = thickness, color = color)
}

enum class ModalBottomSheetValue { Hidden, Expanded, HalfExpanded }

/** Whether the modal sheet shows; show() and hide() change it, and a sheet layout reading it recomposes. */
@ExperimentalMaterialApi
class ModalBottomSheetState(initialValue: ModalBottomSheetValue = ModalBottomSheetValue.Hidden) {
    var currentValue by mutableStateOf(initialValue)
        private set
    val isVisible: Boolean get() = currentValue != ModalBottomSheetValue.Hidden

    /**
     * Sets Expanded at once, unlike Material 2's show, which animates and may stop at
     * HalfExpanded.
     */
    suspend fun show() {
        currentValue = ModalBottomSheetValue.Expanded
    }

    suspend fun hide() {
        currentValue = ModalBottomSheetValue.Hidden
    }
}

/**
 * Plain remember, so the state is lost on a configuration change, unlike Material 2, which uses
 * rememberSaveable.
 */
@ExperimentalMaterialApi
@Composable
fun rememberModalBottomSheetState(initialValue: ModalBottomSheetValue): ModalBottomSheetState =
    remember { ModalBottomSheetState(initialValue) }

/** The content, and over it while the state is visible a scrim (a tap hides the sheet) with the sheet at the bottom. */
@ExperimentalMaterialApi
@Composable
fun ModalBottomSheetLayout(
    sheetContent: @Composable ColumnScope.() -> Unit,
    modifier: Modifier = Modifier,
    sheetState: ModalBottomSheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden),
    sheetBackgroundColor: Color = Color.White,
    content: @Composable () -> Unit
) {
    val scope = rememberCoroutineScope()
    Box(modifier.fillMaxSize()) {
        content()
        // The sheet is composed only while visible and cannot be dragged, unlike Material 2, which
        // keeps it composed off-screen and lets it be swiped.
        if (sheetState.isVisible) {
            Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.32f)).clickable { scope.launch { sheetState.hide() } })
            // Material 2 defaults the sheet colour to the theme's surface rather than white, and
            // gives the sheet a shape and elevation.
            Column(Modifier.fillMaxWidth().background(sheetBackgroundColor).align(Alignment.BottomCenter), content = sheetContent)
        }
    }
}
