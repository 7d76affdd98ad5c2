/*
 * Draws a rounded card on the theme's extra fill color with a close button pinned to its top-right
 * corner, in two variants that differ only in how wide the card is. In each, an outer Box aligned
 * TopEnd stacks a padded content Box and the button Box; the button is declared second, so it
 * draws above the content. Tapping the button only calls onClose, so the caller decides what
 * closing means.
 */
package cn.valretia.mallshr.comp.card

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import cn.valretia.mallshr.comp.icon.CompIconBase
import cn.valretia.mallshr.style.styleClick
import cn.valretia.mallshr.theme.ThemeBase

/**
 * Fixes the card to width (220dp by default) and lets the content box fill it, so the content lays
 * out within that width.
 */
@Composable
fun CompCardBoxWidthClose(
    width: Dp = 220.dp,
    onClose: () -> Unit,
    content: @Composable () -> Unit,
) {
    // 最外层容器，通过 TopEnd 对齐让关闭按钮在右上角
    Box(
        modifier = Modifier
            .width(width)
            .background(ThemeBase.color.fillExtra, RoundedCornerShape(8.dp)),
        contentAlignment = Alignment.TopEnd,
    ) {
        // 主体内容区域，保持内容靠左上
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp, 4.dp, 8.dp, 8.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // Top padding is 4dp against 8dp on the other sides, so content along the top edge can
            // sit under the 40dp by 32dp button.
            content()
        }

        // 关闭按钮区域：位于上方右侧
        Box(
            modifier = Modifier
                .background(
                    ThemeBase.color.fillBtn,
                    shape = RoundedCornerShape(topEnd = 8.dp, bottomStart = 8.dp),
                )
                .height(32.dp)
                .width(40.dp)
                .styleClick { onClose() },
            contentAlignment = Alignment.Center,
        ) {
            // The button rounds only topEnd and bottomStart by 8dp, so it follows the card's
            // top-right corner while its lower-left corner curves into the card.
            CompIconBase(
                12.dp,
                ThemeBase.icon.close,
                color = ThemeBase.color.fillBtnOn,
            )
        }
    }
}

/**
 * With no width given, the outer Box takes the larger of the content box and the button box in
 * each direction.
 */
@Composable
fun CompCardBoxContentClose(
    onClose: () -> Unit,
    content: @Composable () -> Unit,
) {
    // 最外层容器，通过 TopEnd 对齐让关闭按钮在右上角
    Box(
        Modifier.background(ThemeBase.color.fillExtra, RoundedCornerShape(8.dp)),
        contentAlignment = Alignment.TopEnd,
    ) {
        // 主体内容区域，保持内容靠左上
        Box(
            modifier = Modifier
                .padding(8.dp, 4.dp, 8.dp, 8.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            content()
        }

        // 关闭按钮区域：位于上方右侧
        Box(
            modifier = Modifier
                .background(
                    ThemeBase.color.fillBtn,
                    shape = RoundedCornerShape(topEnd = 8.dp, bottomStart = 8.dp),
                )
                .height(32.dp)
                .width(40.dp)
                .styleClick { onClose() },
            contentAlignment = Alignment.Center,
        ) {
            // The 12dp icon sits centered in the 40dp by 32dp box that carries the click modifier.
            CompIconBase(
                12.dp,
                ThemeBase.icon.close,
                color = ThemeBase.color.fillBtnOn,
            )
        }
    }
}
