/*
 * Draws one square upload tile of size f. It shows the item's media, using the local mediaUri when
 * present and otherwise imgUrlFull. It covers the media with a spinner while the upload is pending
 * and a warning icon on failure, and it always adds an add icon on top. Tapping anywhere calls
 * onMediaShow. upstate is backed by mutableStateOf, so changing it on the item redraws the overlay
 * without replacing the item.
 */
package cn.valretia.mallshr.corecomp.up

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import cn.valretia.mallshr.comp.card.CompPageLoadRound
import cn.valretia.mallshr.comp.icon.CompIconBase
import cn.valretia.mallshr.comp.media.CompMediaSmallAll
import cn.valretia.mallshr.style.styleClick
import cn.valretia.mallshr.theme.ThemeBase

/***************
 * 描述: 上传一个的场景
 */
@Composable
fun CoreUpOneView(
    data: CoreUpItem,
    onMediaShow: () -> Unit,
    // 图片尺寸
    f: Dp = 70.dp,
) {
    // Children stack in order, so the add icon draws over the state overlay, which draws over the
    // media. The click covers the whole tile.
    Box(
        modifier = Modifier
            .size(f)
            .background(ThemeBase.color.fillBase)
            .styleClick { onMediaShow() },
        contentAlignment = Alignment.Center
    ) {
        // 图片
        CompMediaSmallAll(
            modifier = Modifier
                .fillMaxSize()
                .background(ThemeBase.color.fillBase),
            url = data.mediaUri ?: data.imgUrlFull,
            type = data.type
        )


        // Filling the tile keeps the indicators centred. Not and Loading both show the spinner,
        // and Success shows nothing here.
        Box(contentAlignment = Alignment.Center, modifier = Modifier.fillMaxSize()) {
            // loading
            if (data.upstate == CoreUpState.Loading || data.upstate == CoreUpState.Not) CompPageLoadRound()
            // 错误提示
            if (data.upstate == CoreUpState.Error) CompIconBase(
                icon = ThemeBase.icon.warn, color = ThemeBase.color.fontPrice
            )

        }
        // 添加标志
        CompIconBase(24.dp, ThemeBase.icon.add)


    }
}
