/*
 * Shows categories as an adaptive grid of tiles under a full-width header and passes the tapped
 * category's id and name to the caller. PackCateOne turns each list entry into a CompPageCateImg
 * tile built from its thumbnail URL and name. Each tile is a rounded, padded column with a square
 * image above a one-line title.
 */
package cn.valretia.mallshr.page.client.mall

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.media.CompImageDefault
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.page.client.PageMallCateAppCateItem
import cn.valretia.mallshr.style.styleClick
import cn.valretia.mallshr.theme.ThemeBase
import cn.valretia.mallshr.tool.ToolUrl
import cn.valretia.mallshr.tool.ZipSize

@Composable
fun PackCateOne(
    list: List<PageMallCateAppCateItem>,
    onCateClick: (Int, String) -> Unit,
) {
    // Adaptive(70.dp) fits as many columns as the width allows, each at least 70dp; at 360dp wide,
    // 344dp is left after padding, and (344+4)/(70+4) gives 4 columns.
    LazyVerticalGrid(
        columns = GridCells.Adaptive(70.dp),
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(8.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // Header spans the full row
        item("box", span = { GridItemSpan(maxLineSpan) }) { CompBoxBBackHead(text = "全部分类") }
        // Each itemKey must be unique and must not equal "box", because the lazy grid rejects
        // duplicate keys.
        items(
            list.size,
            key = { list[it].itemKey },
            contentType = { null }
        ) {
            with(list[it]) {
                // The click lambda forwards this entry's own cateId and cateName.
                CompPageCateImg(
                    ToolUrl.toA(cateThumb, ZipSize.Fill90),
                    cateName,
                    onClick = { onCateClick(cateId, cateName) },
                )
            }
        }
    }
}

@Composable
fun CompPageCateImg(
    url: String,
    title: String,
    onClick: () -> Unit,
) {
    // The background comes before the padding, so the rounded fill also covers the 4dp inset.
    Column(
        modifier = Modifier
            .background(ThemeBase.color.fillExtra, RoundedCornerShape(4.dp))
            .padding(4.dp)
            .styleClick(onClick),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // aspectRatio(1f) after fillMaxWidth makes the image a square as wide as the tile.
        CompImageDefault(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1f),
            data = url,
        )
        // A single line keeps every tile the same height.
        CompTextBase(
            text = title,
            fontSize = ThemeBase.fontSize.small,
            maxLines = 1,
        )
    }
}
