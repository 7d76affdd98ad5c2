/*
 * Default text sizes for the theme, from 16sp (large) down to 8sp (min).
 */
package cn.valretia.mallshr.theme

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

data class ThemeFontSize(
    val large: TextUnit = 16.sp,
    val medium: TextUnit = 14.sp,
    val small: TextUnit = 12.sp,
    val little: TextUnit = 10.sp,
    val min: TextUnit = 8.sp
)
