/*
 * Builds a product description block: a heading cell, then a shaded, padded column with the
 * description text followed by one image for each media entry, stacked in list order.
 */
package cn.valretia.mallshr.page.client.mall

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.cell.CompCellCom
import cn.valretia.mallshr.comp.media.CompImageDefault
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.dataset.DataMedia
import cn.valretia.mallshr.theme.ThemeBase
import cn.valretia.mallshr.tool.ToolUrl
import cn.valretia.mallshr.tool.ZipSize

/**
 * With both defaults it still draws the heading and an empty text block, since neither argument is
 * checked before rendering.
 */
@Composable
fun PackGoodsDesc(goodsDesc: String = "", goodsSkuList: List<DataMedia.Media> = listOf()) {
    Column(modifier = Modifier.fillMaxWidth()) {
        CompCellCom("产品描述")
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(ThemeBase.color.fontExtra)
                .padding(8.dp)
        ) {
            CompTextBase(text = goodsDesc)
            // Each entry's imgUrl passes through ToolUrl.toA with ZipSize.Fill1080, and FillWidth
            // scales the image to the column width while keeping its aspect ratio.
            goodsSkuList.forEach { item ->
                CompImageDefault(
                    Modifier.fillMaxWidth(),
                    ToolUrl.toA(item.imgUrl, ZipSize.Fill1080),
                    contentScale = ContentScale.FillWidth
                )
            }
        }
    }

}
