/*
 * Draws a follow/followed toggle button in two styles: an outlined pill and a filled pill. In
 * both, the followed flag alone picks the icon (check or plus), the label and the colours. The
 * caller owns the follow state and must flip it in onClick, since neither button keeps state of
 * its own.
 */
package cn.valretia.mallshr.comp.button

import androidx.compose.foundation.border
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.icon.CompIconBase
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.style.styleClick
import cn.valretia.mallshr.style.styleClickable
import cn.valretia.mallshr.theme.ThemeBase

/**
 * 关注按钮
 */
@Composable
fun CompButtonLove(
    followed: Boolean,
    onClick: () -> Unit,
) {
    // One colour is shared by the border, icon and label, so the whole outline button switches
    // tone together when followed changes.
    val color = if (followed) ThemeBase.color.fontSecondary else ThemeBase.color.fillBtn
    // The border comes before the padding, so the outline wraps the 8dp horizontal padding; the
    // 24dp height is fixed here rather than left to the caller.
    Row(
        modifier = Modifier
            .height(24.dp)
            .border(1.dp, color, CircleShape)
            .padding(horizontal = 8.dp)
            .styleClick { onClick.invoke() },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        CompIconBase(
            size = 10.dp,
            icon = if (followed) ThemeBase.icon.correct else ThemeBase.icon.add,
            color = color,
        )
        // takeIf yields null when followed is true, so the elvis falls back to "已关注"; for followed
        // = false the label is "关注".
        CompTextBase(
            text = "关注".takeIf { !followed } ?: "已关注",
            fontSize = ThemeBase.fontSize.little,
            color = color,
        )
    }
}


/**
 * Filled variant: the caller's modifier is applied first and no size is set here, so the caller
 * decides width and height.
 */
@Composable
fun CompButtonFullLove(
    followed: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // Content is centred horizontally because the caller may give the row more width than the icon
    // and label need.
    Row(
        modifier = modifier
            .background(
                if (followed) ThemeBase.color.fontPlaceholder else ThemeBase.color.fillBtn,
                CircleShape
            )
            .styleClickable { onClick.invoke() },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Icon and label share one tint so they stay readable against the background chosen above.
        CompIconBase(
            size = 10.dp,
            icon = if (followed) ThemeBase.icon.correct else ThemeBase.icon.add,
            color = if (followed) ThemeBase.color.fontExtra else ThemeBase.color.fillBtnOn
        )
        CompTextBase(
            text = "关注".takeIf { !followed } ?: "已关注",
            fontSize = ThemeBase.fontSize.little,
            color = if (followed) ThemeBase.color.fontExtra else ThemeBase.color.fillBtnOn
        )
    }
}
