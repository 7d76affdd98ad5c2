/*
 * Holds one complete UI palette: fills for surfaces, bars, buttons and status area, font colors
 * and a border; lightColor and darkerColor are built from it.
 */
package cn.valretia.mallshr.theme

import androidx.compose.ui.graphics.Color

/**
 * Only fillBlack has a default (Color.Black), so every other color must be given.
 */
data class AppColor(
    // common
    val fillPrimary: Color,
    val fillBackground: Color,
    val fillBackgroundSheet: Color,
    val fillBlack: Color = Color.Black,
    val fillDarker: Color,
    val fillBase: Color,
    val fillExtra: Color,
    val fillBar: Color,
    val fillNav: Color,
    val fillBtn: Color,
    val fillBtnOn: Color,
    val fillBarOn: Color,
    val fillNavOn: Color,
    val fillStatus: Color,
    val fillStatusOn: Color,
    val fontPrimary: Color,
    val fontSecondary: Color,
    val fontPlaceholder: Color,
    val fontExtra: Color,
    val fontPrice: Color,
    val border: Color
)
