/*
 * Lists the shop's goods from ScreenGoodsIndexVm, which holds the page list, the paging state, the
 * search state and the goods a row action targets. The list refreshes on entry and on pull, and
 * the last item loads further pages. A row action first records its index and goods id in the view
 * model, then calls onStatus or raises the "del" confirmation, whose tag the toast hands back to
 * onDel. The filter sheet submits onSearch; the category sheet only fills in the search state.
 */
package cn.valretia.mallshr.page.shop

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController

import cn.valretia.mallshr.comp.bar.CompBarBase
import cn.valretia.mallshr.comp.box.CompBoxNav
import cn.valretia.mallshr.comp.button.CompButtonPlain
import cn.valretia.mallshr.comp.card.CompPageLoad
import cn.valretia.mallshr.comp.lay.CompLayDrop
import cn.valretia.mallshr.comp.media.CompImageDefault
import cn.valretia.mallshr.comp.stringtext.CompTextBase
import cn.valretia.mallshr.corecomp.sheet.CoreSheetBottom
import cn.valretia.mallshr.corecomp.toast.CoreToastNew
import cn.valretia.mallshr.dataset.DatumGoods
import cn.valretia.mallshr.page.shop.goods.PackGoodsNav
import cn.valretia.mallshr.page.shop.goods.PackGoodsSearch
import cn.valretia.mallshr.page.shop.goods.PackGoodsShopCate
import cn.valretia.mallshr.page.shop.goods.PackStringPriceMore
import cn.valretia.mallshr.theme.ThemeBase
import cn.valretia.mallshr.tool.ToolNav
import cn.valretia.mallshr.tool.ToolUrl
import cn.valretia.mallshr.tool.ZipSize

/**
 * 商品管理: the shop's goods, paged and filtered by searchState; each row edits, puts on or takes
 * off the shelf, or deletes (after the "del" confirmation) the goods it shows.
 */
@Composable
fun PageShopGoods(
    navController: NavHostController,
    vm: ScreenGoodsIndexVm = viewModel()
) {
    // Runs whenever the page enters composition, including when navigation returns to it, so the
    // list reloads then.
    LaunchedEffect(Unit) { vm.onRefresh() }

    CompLayDrop(
        onRefresh = { vm.onRefresh() },
        topBar = { CompBarBase(navController, "商品管理") },
        bottomBar = {
            CompBoxNav {
                PackGoodsNav(
                    onAdd = { ToolNav.toShopGoodsAdd(navController) },
                    onCate = { ToolNav.toShopGoodsCate(navController) },
                    onSearch = { vm.searchState.show = true }
                )
            }
        }
    ) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(1.dp)
        ) {
            // Rows are keyed by itemKey, so they keep their identity as pages append or an item
            // changes. The status button sends "F" for goods now at "T" and "T" for any other
            // value, such as "F" or an empty string.
            itemsIndexed(vm.pageDataList, key = { _, item -> item.itemKey }) { index, item ->
                PageShopGoodsItem(
                    item = item,
                    onEdit = { ToolNav.toShopGoodsAdd(navController, item.goodsId) },
                    onStatus = {
                        // The row's index and id tell the view model which goods the action is for.
                        vm.subDataIndex = index
                        vm.subDataGoodsId = item.goodsId
                        vm.onStatus(if (item.goodsStatusNew == "T") "F" else "T")
                    },
                    onDel = {
                        vm.subDataIndex = index
                        vm.subDataGoodsId = item.goodsId
                        vm.toastStateNew.onConfirmShow("确认删除", value = "del")
                    }
                )
            }
            // The fixed "load" item sits after every row. CompPageLoad asks for the next page
            // through onNextPage and also offers refresh and login.
            item(key = "load") {
                CompPageLoad(
                    pageState = vm.pageState,
                    onLoading = { vm.onNextPage() },
                    onRefresh = { vm.onRefresh() },
                    onLogin = { ToolNav.toLogin(navController) }
                )
            }
        }
    }

    // 筛选
    CoreSheetBottom(vm.searchState.show, 0.8f, { vm.searchState.show = false }) {
        PackGoodsSearch(vm.searchState) {
            vm.searchState.show = false
            // The sheet closes before onSearch runs with the chosen filters.
            vm.onSearch()
        }
    }

    // 筛选分类
    CoreSheetBottom(vm.searchState.cateState.show, 0.8f, { vm.searchState.cateState.show = false }) {
        PackGoodsShopCate(vm.searchState.cateState) {
            // A picked category only sets cateId and cateName and closes its own sheet; no search
            // runs until the filter sheet submits.
            vm.searchState.cateId = it.cateId
            vm.searchState.cateName = it.cateName
            vm.searchState.cateState.show = false
        }
    }

    CoreToastNew(vm.toastStateNew) {
        if (it == "del") {
            // onDel acts on the subDataIndex and subDataGoodsId that the row's delete button set
            // before the confirmation opened.
            vm.onDel()
        }
    }
}

/**
 * One goods row: thumbnail, name, price with the market price struck through, stock and sales,
 * and the actions.
 */
@Composable
private fun PageShopGoodsItem(
    item: DatumGoods.Item,
    onEdit: () -> Unit,
    onStatus: () -> Unit,
    onDel: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(ThemeBase.color.fillExtra)
            .padding(8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // An 80 dp square thumbnail at the Fill290 size, cropped to fill and rounded at 4 dp.
        CompImageDefault(
            Modifier
                .padding(end = 8.dp)
                .size(80.dp)
                .clip(RoundedCornerShape(4.dp)),
            ToolUrl.toA(item.goodsThumb, ZipSize.Fill290),
            contentScale = ContentScale.Crop
        )
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Long names stop at two lines.
            CompTextBase(text = item.goodsName, maxLines = 2)
            PackStringPriceMore(item.goodsPrice, item.marketPrice, item.goodsUnit)
            // Status "T" reads 已上架 and any other value reads 已下架. For example, stock 5, sales 2
            // and "T" give 库存:5  销量:2  已上架.
            CompTextBase(
                text = "库存:${item.goodsStock}  销量:${item.goodsSale}  " + if (item.goodsStatusNew == "T") "已上架" else "已下架",
                fontSize = ThemeBase.fontSize.small,
                color = ThemeBase.color.fontSecondary
            )
            // The buttons gather at the right end, 8 dp apart.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
                verticalAlignment = Alignment.Top
            ) {
                CompButtonPlain("编辑", onEdit)
                // The label names the opposite action: 下架 for goods with status "T" and 上架
                // otherwise, matching what onStatus sends.
                CompButtonPlain(if (item.goodsStatusNew == "T") "下架" else "上架", onStatus)
                CompButtonPlain("删除", onDel)
            }
        }
    }
}
