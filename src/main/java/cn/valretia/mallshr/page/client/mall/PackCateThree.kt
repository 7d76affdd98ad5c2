/*
 * Shows a two-pane category browser: a scrolling column of top-level categories beside a lazy grid
 * of sub-categories. Nothing here stores the selection, so a tapped row only becomes highlighted
 * once the caller passes its index back as selectedIndex. The grid starts with an entrance bar.
 * Then, for each entry in list, it shows a full-width header row followed by that entry's children
 * as tiles. Header and tile taps both go to onCateClick with the category's id and name.
 */
package cn.valretia.mallshr.page.client.mall

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.cell.CompCellRight
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.page.client.PageMallCateAppCateItem
import cn.valretia.mallshr.style.styleClick
import cn.valretia.mallshr.theme.ThemeBase
import cn.valretia.mallshr.tool.ToolUrl
import cn.valretia.mallshr.tool.ZipSize

/**
 * selectedIndex defaults to 0, so the first row is highlighted. A value outside mainList's range
 * matches no index, and then no row is highlighted.
 */
@Composable
fun PackCateThree(
    selectedIndex :Int=0,
    mainList :MutableList<PageMallCateAppCateItem>,
    list :MutableList<PageMallCateAppCateItem>,
    onMainClick :(Int)->Unit,
    onCateClick :(Int,String)->Unit,
){
    Row(
        modifier = Modifier.fillMaxSize(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ){
        // A scrollable Column composes every entry of mainList at once, unlike the lazy grid
        // beside it.
        Column(
            modifier = Modifier
                .width(90.dp)
                .fillMaxHeight()
                .background(ThemeBase.color.fillExtra)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ){
            // The selected row gets the fillBackground colour and fillBtn text. Every other row
            // keeps the column's fillExtra background.
            mainList.forEachIndexed { index, s ->
                CompTextBase(
                    modifier = Modifier.fillMaxWidth()
                            .background(
                                if (index==selectedIndex){ ThemeBase.color.fillBackground }else{ ThemeBase.color.fillExtra }
                            )
                            .padding(horizontal = 4.dp, vertical = 12.dp)
                            .styleClick {
                        // Reports the position in mainList, not a category id.
                        onMainClick(index)
                    },
                    text = s.cateName,
                    maxLines = 2,
                    color = if (index==selectedIndex){ThemeBase.color.fillBtn}else{ThemeBase.color.fontPrimary}
                )
            }
        }
        // weight(1f) takes the width left after the 90dp column. Adaptive fits as many columns of
        // at least 48dp as the width allows: 270dp minus 16dp of padding gives (254+2)/(48+2), so
        // 5 columns.
        LazyVerticalGrid(
            modifier = Modifier.weight(1f).fillMaxHeight(),
            columns = GridCells.Adaptive(48.dp),
            contentPadding = PaddingValues(8.dp),
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalArrangement = Arrangement.spacedBy(2.dp)
        ){
            // maxLineSpan makes this item fill a whole row.
            item(
                key = "box",
                span = { GridItemSpan(maxLineSpan) }
            ){
                entranceBar()
            }
            list.forEach { item -> 
                item(
                    key = item.itemKey,
                    span = { GridItemSpan(maxLineSpan) }
                ){
                    CompCellRight(
                        title = item.cateName,
                        onClick = { onCateClick(item.cateId,item.cateName) },
                    )
                }
                // Each child takes one grid cell, so the children wrap into rows under their
                // header.
                items(
                    count = item.list.count(),
                    key = { item.list[it].itemKey }
                ){index->
                    val subItem = item.list[index]
                    CompPageCateImg(
                        url = ToolUrl.toA(subItem.cateThumb, ZipSize.Fill90),
                        title = subItem.cateName,
                        onClick = { onCateClick(subItem.cateId,subItem.cateName) }
                    )
                }
            }
        }
    }
}
