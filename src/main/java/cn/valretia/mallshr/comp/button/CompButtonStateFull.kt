/*
 * Draws a pill-shaped toggle whose fill colour and label follow the caller's selected flag. The
 * component keeps no selection state of its own and only reports taps through onClick. A press,
 * tracked by an interaction source, dims the fill to 40% alpha while the finger is down.
 */
package cn.valretia.mallshr.comp.button

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.theme.ThemeBase

/**
 * 状态背景
 * [height] 高
 * [selected] 已经选中
 * [text] 未选中文本
 * [textState] 选中文本
 * */
@Composable
fun CompButtonStateFull(
    onClick: () -> Unit,
    selected: Boolean,
    text: String,
    textState: String,
    height: Dp = 24.dp,
    fontSize: TextUnit = ThemeBase.fontSize.small,
) {
    // Remembered so the same source survives recomposition; a fresh source each time would drop
    // the pressed state mid-gesture.
    val onClickSource = remember { MutableInteractionSource() }
    val isOnClick by onClickSource.collectIsPressedAsState()
    // 按下时提高透明度
    val baseColor = if (selected) ThemeBase.color.fillBtn else ThemeBase.color.fontSecondary

    // indication = null removes the default ripple, so the alpha change is the only press
    // feedback; background sits after height and before padding, so the circle covers the full
    // height and the 12dp inset.
    Box(
        modifier = Modifier.clickable(
           interactionSource = onClickSource,
           indication = null,
           onClick = onClick,
        ).height(height)
            .background(
                if (isOnClick) baseColor.copy(alpha = 0.4f) else baseColor,
                CircleShape
            ).padding(horizontal = 12.dp),
        contentAlignment = Alignment.Center
    ) {
        // Label follows selected: selected=true shows textState on fillBtn, false shows text on
        // fontSecondary; the text colour stays fillBtnOn either way.
        CompTextBase(
            text = if (selected) textState else text,
            fontSize = fontSize,
            color = ThemeBase.color.fillBtnOn,
        )
    }
}
