/*
 * Shows a title beside a small button on a rounded, 70%-opaque black strip, and hands the same
 * onClick both to the strip's styleClick modifier and to the button.
 */
package cn.valretia.mallshr.comp.tag

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cn.valretia.mallshr.comp.button.CompButton
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.style.styleClick
import cn.valretia.mallshr.theme.ThemeBase

/**
 * 按钮标签
 */
@Composable
fun CompTageButton(
  title: String,
  buttonTitle: String,
  onClick: () -> Unit
) {
  // Order matters: the rounded fill is drawn first, the 8dp padding then sits inside that fill,
  // and styleClick comes after padding so it covers the whole padded strip.
  Row(
    modifier = Modifier.background(ThemeBase.color.fillBlack.copy(alpha = 0.7f), RoundedCornerShape(8.dp)).padding(8.dp).styleClick { onClick() },
    horizontalArrangement = Arrangement.spacedBy(4.dp),
    verticalAlignment = Alignment.CenterVertically
  ) {
    CompTextBase(text = title, fontSize = ThemeBase.fontSize.small, color = ThemeBase.color.fontExtra)
    CompButton(false, height = 24.dp, text = buttonTitle, textSize = ThemeBase.fontSize.little, onClick = { onClick() })
  }
}
