/*
 * Lays out a two-pane category browser: a scrolling column of main categories on the left and an
 * adaptive grid of subcategory images on the right. The caller owns the selection, passing the
 * selected index `i` and the matching `list`, and gets taps back through `onMainClick` (row index)
 * and `onCateClick` (id and name). Apart from scroll positions, the composable keeps no state, so
 * the highlight changes only when the caller recomposes it with a new `i`.
 */
package cn.valretia.mallshr.page.client.mall

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.page.client.PageMallCateAppCateItem
import cn.valretia.mallshr.style.styleClick
import cn.valretia.mallshr.theme.ThemeBase
import cn.valretia.mallshr.tool.ToolUrl
import cn.valretia.mallshr.tool.ZipSize

/**
 * `i` is matched against each `mainList` index, so a value outside `0 until mainList.size` leaves
 * no row highlighted.
 */
@Composable
fun PackCateTwo(
    i: Int = 0,
    mainList: List<PageMallCateAppCateItem>,
    list: List<PageMallCateAppCateItem>,
    onMainClick: (Int) -> Unit,
    onCateClick: (Int, String) -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxSize(),
    ) {
        // The 90dp width is fixed and the column has its own scroll state, so a long main list
        // scrolls separately from the grid.
        Column(
            modifier = Modifier
                .width(90.dp)
                .fillMaxHeight()
                .background(ThemeBase.color.fillExtra)
                .verticalScroll(rememberScrollState()),
        ) {
            // The selected row gets `fillBtn` text on `fillBackground`, while the other rows use
            // `fillExtra`, the same as the column background, so only the selected row stands out.
            mainList.forEachIndexed { ii, pageMallCateAppMainItem ->
                CompTextBase(
                    text = pageMallCateAppMainItem.cateName,
                    color = if (ii == i) {
                        ThemeBase.color.fillBtn
                    } else {
                        ThemeBase.color.fontPrimary
                    },
                    maxLines = 2,
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(
                            if (ii == i) {
                                ThemeBase.color.fillBackground
                            } else {
                                ThemeBase.color.fillExtra
                            }
                        )
                        .padding(horizontal = 4.dp, vertical = 12.dp)
                        .styleClick { onMainClick.invoke(ii) },
                )
            }
        }
        // `weight(1f)` takes the width left after the 90dp column. With 300dp left, 284dp remains
        // inside the padding, and (284+4)/(70+4) gives 3 columns.
        LazyVerticalGrid(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
            columns = GridCells.Adaptive(70.dp),
            contentPadding = PaddingValues(8.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // This empty item spans every column, so it forms a full-width row above the images
            // and draws nothing.
            item(
                key = "box",
                span = { GridItemSpan(maxLineSpan) },
                content = {},
            )
            // Lazy grid keys must be unique, so two entries with the same `itemKey`, or an
            // `itemKey` equal to "box", make the grid throw.
            items(
                items = list,
                key = { it.itemKey },
                itemContent = { item ->
                    CompPageCateImg(
                        ToolUrl.toA(item.cateThumb, ZipSize.Fill90),
                        item.cateName
                    ) {
                        onCateClick.invoke(item.cateId, item.cateName)
                    }
                },
            )
        }
    }
}
