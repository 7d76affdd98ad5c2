/*
 * Two overloads draw a clickable column with an icon above a one-line title. Calls without boxSize
 * match the first, which tints the icon with titleColor; calls with boxSize match the second,
 * which centres the icon on a filled, shaped square of that size. In both, styleClickable comes
 * first in the modifier chain and the caller's modifier follows it.
 */
package cn.valretia.mallshr.comp.tag

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.icon.CompIconBase
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.style.styleClickable
import cn.valretia.mallshr.theme.ThemeBase

//region 图标（垂直方向），底部标题

@Composable
fun CompTagIconVer(
    modifier: Modifier = Modifier,
    icon: Int,
    iconSize: Dp = 24.dp,

    title: String,
    titleSize: TextUnit = ThemeBase.fontSize.medium,
    titleColor: Color = ThemeBase.color.fontSecondary,

    onClick: () -> Unit = {}
) = Column(modifier = Modifier.styleClickable { onClick() } then modifier, verticalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterVertically), horizontalAlignment = Alignment.CenterHorizontally) {

    // The icon reuses titleColor, so this overload always tints icon and title alike.
    CompIconBase(
        size = iconSize,
        icon = icon,
        color = titleColor
    )

    // The title is held to a single line.
    CompTextBase(
        text = title,
        fontSize = titleSize,
        maxLines = 1,
        color = titleColor
    )
}
//endregion

//region 图标（垂直方向），底部标题

@Composable
fun CompTagIconVer(
    modifier: Modifier = Modifier,
    icon: Int,
    iconSize: Dp = 24.dp,

    title: String,
    titleSize: TextUnit = ThemeBase.fontSize.medium,
    titleColor: Color = ThemeBase.color.fontSecondary,

    boxSize: Dp,
    bgColor: Color = ThemeBase.color.fillBtn,
    iconColor: Color = ThemeBase.color.fillBtnOn,
    shape: Shape = RoundedCornerShape(4.dp),

    onClick: () -> Unit = {}
) = Column(modifier = Modifier.styleClickable { onClick() } then modifier, verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {

    // Padding comes before size and background, so the 4dp gap sits outside the fill. For boxSize
    // 48dp this takes 52dp of height with a 48dp filled square.
    Box(modifier = Modifier.padding(bottom = 4.dp).size(boxSize).background(bgColor, shape), contentAlignment = Alignment.Center) {

        // iconSize is independent of boxSize, and contentAlignment centres the icon in the box.
        CompIconBase(
            size = iconSize,
            icon = icon,
            color = iconColor
        )

    }

    // Clip cuts the text off at its bounds with no ellipsis.
    CompTextBase(
        text = title,
        fontSize = titleSize,
        maxLines = 1,
        color = titleColor,
        overflow = TextOverflow.Clip
    )
}
//endregion
