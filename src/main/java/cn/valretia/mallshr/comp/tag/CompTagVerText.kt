/*
 * Stacks a value above its label in a horizontally centered column, drawing both texts in one
 * color that defaults to the theme's primary font color.
 */
package cn.valretia.mallshr.comp.tag

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.theme.ThemeBase

/**
 * 竖向标签文字
 */
@Composable
fun CompTagVerText(
  value: String,
  label: String,
  color: Color = ThemeBase.color.fontPrimary,
  modifier: Modifier = Modifier,
) {
  // The caller's modifier goes on the column, so any size or padding set from outside applies to
  // the value and label together.
  Column (modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
    CompTextBase(text = value, color = color)
    CompTextBase(text = label, color = color)
  }

}
