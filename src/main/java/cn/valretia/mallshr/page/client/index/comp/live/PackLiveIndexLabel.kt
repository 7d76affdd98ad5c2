/*
 * Shows up to three live streams side by side as labelled thumbnails, each opening its stream's
 * info page when tapped. The row measures its width once and gives every item the same width. Each
 * item gets that width, a thumbnail URL, the stream state and a click handler. Only the label
 * image depends on the item's place in the list.
 */
package cn.valretia.mallshr.page.client.index.comp.live

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

import cn.valretia.mallshr.R
import cn.valretia.mallshr.dataset.DataLive
import cn.valretia.mallshr.tool.ToolNav
import cn.valretia.mallshr.tool.ToolUrl
import cn.valretia.mallshr.tool.ZipSize

@Composable
fun PackLiveIndexLabel(
    list: List<DataLive.LiveItem>,
    navController: NavHostController,
) {
    BoxWithConstraints(Modifier.fillMaxWidth()) {
        // Items are capped at 100.dp. Below 300.dp each item takes a third, so 240.dp gives 80.dp
        // and three items still fit.
        val itemWidth = if (maxWidth > 300.dp) 100.dp else (maxWidth / 3)
        // SpaceAround spreads any leftover width around the items. For example, 360.dp of width
        // leaves 60.dp around three 100.dp items.
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceAround, verticalAlignment = Alignment.Top) {
            // Each item builds its own click handler that captures that entry's liveId, so a tap
            // opens the matching stream.
            list.forEachIndexed { index, data ->
                val onClick = {
                    ToolNav.toLiveInfo(navController, data.liveId)
                }
                // Only the first three entries get a label; any further entries are ignored
                when (index) {
                    // Positions 0, 1 and 2 differ only in their label image. The thumbnail, width,
                    // state and click handler are built the same way for each.
                    0 -> {
                        PackLiveIndexLabelItem(
                            res = R.drawable.feicui_jianbao_button,
                            url = ToolUrl.toA(data.liveThumb, ZipSize.Fill290),
                            width = itemWidth,
                            status = data.liveState,
                            onClick = onClick,
                        )
                    }
                    1 -> {
                        PackLiveIndexLabelItem(
                            res = R.drawable.feicui_live_button,
                            url = ToolUrl.toA(data.liveThumb, ZipSize.Fill290),
                            width = itemWidth,
                            status = data.liveState,
                            onClick = onClick,
                        )
                    }
                    2 -> {
                        PackLiveIndexLabelItem(
                            res = R.drawable.feicui_huiliu_button,
                            url = ToolUrl.toA(data.liveThumb, ZipSize.Fill290),
                            width = itemWidth,
                            status = data.liveState,
                            onClick = onClick,
                        )
                    }
                }
            }
        }
    }
}
