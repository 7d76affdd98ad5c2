/*
 * Draws the index page's top bar: three tab labels on the left and two icons on the right, shown
 * or hidden with a vertical slide. The caller owns both the visibility flag and the selected tab.
 * Taps are only reported through the callbacks, so the highlight moves only when the caller passes
 * a new type back in.
 */
package cn.valretia.mallshr.page.client.index.comp

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import cn.valretia.mallshr.comp.icon.CompIconClick
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.page.client.index.PageIndexData
import cn.valretia.mallshr.page.com.ComVm
import cn.valretia.mallshr.page.com.comp.CompCustomerIcon
import cn.valretia.mallshr.style.styleClickable
import cn.valretia.mallshr.theme.ThemeBase

@Composable
fun PackIndexBar(
    comVm: ComVm,
    open: Boolean = false,
    type: PageIndexData.BarType = PageIndexData.BarType.Live,
    onClick: (PageIndexData.BarType) -> Unit = { },
    onSearch: () -> Unit,
    onMess: () -> Unit
) {
    // List order sets the left-to-right tab order: Love, Live, Video. The list is rebuilt on every
    // recomposition.
    val listBar = listOf(
        PageIndexData.BarItem(PageIndexData.BarType.Love, "关注"),
        PageIndexData.BarItem(PageIndexData.BarType.Live, "直播"),
        PageIndexData.BarItem(PageIndexData.BarType.Video, "视频"),
    )

    AnimatedVisibility(
        visible = open,
        enter = slideInVertically(animationSpec = tween(600)) { -it },
        exit = slideOutVertically(animationSpec = tween(600)) { -it }
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(if (type == PageIndexData.BarType.Live) Color.Transparent else ThemeBase.color.fillBar)
                .statusBarsPadding()
                .padding(horizontal = 12.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            listBar.forEach { item ->
                Box(
                    modifier = Modifier
                        .height(32.dp)
                        .styleClickable {
                            // This reports the tapped type even when it is already selected, and
                            // leaves any de-duplication to the caller.
                            onClick(item.type)
                        }
                        .padding(horizontal = 12.dp),
                    contentAlignment = Alignment.Center
                ) {
                    CompTextBase(
                        text = item.title,
                        fontSize = ThemeBase.fontSize.large,
                        textWeight = FontWeight.Bold,
                        maxLines = 1,
                        color = if (item.type == type) ThemeBase.color.fillPrimary else ThemeBase.color.fontPrimary
                    )
                }
            }

            // weight(1f) takes the width left after the tabs, and Arrangement.End pushes both
            // icons to the right edge.
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                CompIconClick(icon = ThemeBase.icon.search, tint = ThemeBase.color.fontPlaceholder, size = 24.dp) {
                    onSearch()
                }

                // comVm is handed through unchanged, and a tap is forwarded to onMess.
                CompCustomerIcon(comVm = comVm) {
                    onMess()
                }
            }
        }
    }
}
