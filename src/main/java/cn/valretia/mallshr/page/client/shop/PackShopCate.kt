/*
 * Shows a bottom sheet of merchant categories and reports the chosen category id through onClick.
 * A fixed "全部分类" row sends 0, and each entry of list sends its own cateId. The caller owns
 * visible: a tap does not close the sheet, so the caller must set visible to false itself. onClose
 * is only forwarded from the sheet's own dismissal.
 */
package cn.valretia.mallshr.page.client.shop

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.corecomp.sheet.CoreSheetBottom
import cn.valretia.mallshr.dataset.DataShop
import cn.valretia.mallshr.style.styleClickable
import cn.valretia.mallshr.theme.ThemeBase

/**
 *  - 商家分类
 */
@Composable
fun PackShopCate(
    visible: Boolean,
    list: List<DataShop.CateItem>,
    onClick: (id: Int) -> Unit,
    onClose: () -> Unit,
) {
    // The sheet takes 60% of the available height. Rows beyond that scroll inside the LazyColumn.
    CoreSheetBottom(
        show = visible,
        heightFraction = 0.6f,
        onClose = {
            onClose()
        },
    ) {
        // The scroll state is remembered inside the sheet content, so it lasts only while that
        // content stays composed.
        val state = rememberLazyListState()
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(ThemeBase.color.fillBackground),
            state = state,
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            item(content = ComposableSingletonsPackShopCateKt.`lambda-1`)
            // Id 0 stands for every category. A real category whose cateId is 0 could not be told
            // apart from it.
            item {
                Box(
                    modifier = Modifier
                            .height(64.dp)
                            .fillMaxWidth()
                            .background(ThemeBase.color.fontExtra)
                            .styleClickable(
                        onClick = {
                            onClick(0)
                        },
                    ),
                    contentAlignment = Alignment.Center,
                ) {
                    CompTextBase(
                        text = "全部分类",
                    )
                }
            }
            // Rows are keyed by position only. With an empty list, only the leading rows appear.
            items(list.size) { index ->
                val item = list[index]
                Box(
                    modifier = Modifier
                            .height(64.dp)
                            .fillMaxWidth()
                            .background(ThemeBase.color.fontExtra)
                            .styleClickable(
                        onClick = {
                            onClick(item.cateId)
                        },
                    ),
                    contentAlignment = Alignment.Center,
                ) {
                    CompTextBase(
                        text = item.cateName,
                    )
                }
            }
        }
    }
}
