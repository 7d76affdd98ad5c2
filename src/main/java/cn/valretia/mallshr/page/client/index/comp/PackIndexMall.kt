/*
 * Renders the mall tab of the index screen: a pull-to-refresh layout with a top bar, a bottom
 * navigation bar and a staggered grid of goods cards built from vm.pageDataList, ending in a
 * paging footer. The view model is refreshed once on entry, again on pull-down and from the
 * footer's refresh action, while the footer's loading callback asks for the next page. The top bar
 * and the popup search share vm.searchState: its show flag opens and closes the search, and a
 * submitted keyword is recorded with onAddKw before navigating to the goods list. comVm.cartState
 * supplies the cart count for the bar and is handed to every goods card, which updates it when a
 * SKU is confirmed.
 */
package cn.valretia.mallshr.page.client.index.comp

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.lazy.staggeredgrid.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import cn.valretia.mallshr.comp.card.CompPageLoad
import cn.valretia.mallshr.comp.goodsitem.CompGoodsItemBox
import cn.valretia.mallshr.comp.lay.CompLayDrop
import cn.valretia.mallshr.corecomp.toast.CoreToastNew
import cn.valretia.mallshr.page.client.index.PageIndexData
import cn.valretia.mallshr.page.client.mall.PackMallBar
import cn.valretia.mallshr.page.client.mall.PackMallSearch
import cn.valretia.mallshr.page.com.ComVm
import cn.valretia.mallshr.style.styleHiddenKeyboard
import cn.valretia.mallshr.tool.ToolNav
import cn.valretia.mallshr.tool.ToolUrl
import cn.valretia.mallshr.tool.ZipSize
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// 商城_列表
@Composable
fun PackIndexMall(
    navController: NavHostController, // 跳转控制器
    comVm: ComVm, // 页面公用_记录数据_页面通用参数
    vm: CompMallVm = viewModel(), // 页面数据管理
    onClickNav: (PageIndexData.NavType) -> Unit, // 底部导航点击相关
) {
    // context is captured here for the onAddKw calls of the bar and the popup search.
    val context = LocalContext.current
    // 进页面请求
    LaunchedEffect(Unit) {
        // LaunchedEffect keyed on Unit runs once each time this composable enters composition, not
        // on recomposition, so returning after it has left composition reloads the list from the
        // first page.
        vm.onRefresh()
    }
    // 页面数据_状态_购物车数量
    val nubCart by comVm.cartState.daoCart.cartNub.collectAsState(0)
    // The scope is bound to this composable, so launched searches and cart updates are cancelled
    // when it leaves composition; a search still in its delay then never navigates.
    val scope = rememberCoroutineScope() // 管理协程
    // 键盘管理器
    val keyboardController = LocalSoftwareKeyboardController.current

    // 布局_下拉刷新
    CompLayDrop(
        modifier = Modifier.styleHiddenKeyboard(keyboardController),
        onRefresh = { vm.onRefresh() },
        topBar = {
            // 顶栏
            PackMallBar(
                cartCount = nubCart, // 购物车数量
                enabled = vm.searchState.show, // 显示搜索框
                keyword = vm.whereDataKeywords, // 显示关键词
                onClick = {
                    // 动作_无论哪里触发，打开搜索框
                    vm.searchState.show = true
                },
                onBack = {
                    // 动作_关闭搜索框
                    if (vm.searchState.show) {
                        // With the search already closed, a back press changes no state.
                        vm.searchState.show = false
                    }
                },
                onSearch = { // 搜索框点击搜索
                    vm.searchState.show = false
                    scope.launch {
                        // The search box is hidden first, and navigation waits 100 ms after that.
                        vm.searchState.onAddKw(context, it)
                        // onAddKw runs before the delay, so the keyword is recorded before the
                        // list page opens; if it throws, the coroutine ends and navigation is
                        // skipped.
                        delay(100)
                        // 跳转商品列表
                        ToolNav.toMallList(navController, it)
                    }
                },
                onClickCate = { // 跳转商品分类
                    ToolNav.toMallCate(navController)
                },
                onCart = { // 动作_跳转购物车
                    ToolNav.toCart(navController)
                }
            )
        },
        bottomBar = {
            // 底部导航
            PackIndexNav(
                type = PageIndexData.NavType.Mall,
                onClick = { onClickNav(it) },
            )
        }
    ) { // 主数据区
        // 主瀑布流容器
        LazyVerticalStaggeredGrid(
            // 多列数设定
            columns = StaggeredGridCells.Adaptive(142.dp),
            contentPadding = PaddingValues(4.dp), // 行内容内边距
            verticalItemSpacing = 4.dp, // 行Y轴间距
            horizontalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // 布局_主瀑布流容器头部局
            item(key = "box", span = StaggeredGridItemSpan.FullLine) {
            }

            // Each card is keyed by itemKey, so the grid keeps card state when pages are appended.
            // The lazy grid rejects duplicate keys, so itemKey must be unique across the whole
            // list and differ from "box" and "load". With Adaptive(142.dp), a 360 dp wide grid has
            // 352 dp after padding, and (352 + 4) / (142 + 4) = 2.4, giving 2 columns.
            items(vm.pageDataList, key = { it.itemKey }) { dayKey ->
                CompGoodsItemBox(
                    cartState = comVm.cartState, // 注：缓冲_状态_数量变化
                    goodsId = dayKey.goodsId, // 商品id
                    imageUrl = ToolUrl.toA(dayKey.goodsThumb, ZipSize.Fill540), // 主图地址
                    title = dayKey.goodsName, // 标题
                    showPlay = dayKey.videoState, // 播放列表的状态
                    unit = dayKey.goodsUnit, // 单位

                    stock = dayKey.goodsStock, // 库存
                    limit = dayKey.goodsLowest, // 最低价
                    price = dayKey.goodsPrice, // 售价
                    showShop = dayKey.shopShow, // 店铺显示
                    shopName = dayKey.sysName,
                    showSkus = dayKey.skuState,
                    skus = dayKey.skuList,
                    onClick = { // 动作_点击详情
                        ToolNav.toGoodsInfo(navController, dayKey.goodsId)
                    },
                    onCartUpdate = { skuId, buyNub -> // 动作_规格_点击确定_加购
                        scope.launch(Dispatchers.IO) {
                            // The card reports the chosen skuId and quantity, and the update is
                            // keyed by this row's goodsId; it runs on Dispatchers.IO, off the main
                            // thread.
                            comVm.cartState.onUpdate(
                                goodsId = dayKey.goodsId,
                                skuId = skuId,
                                buyNub = buyNub
                            )
                        }
                    },
                )
            }

            // 加载更多占全行
            item(key = "load", span = StaggeredGridItemSpan.FullLine) {
                // 布局_分页数据加载
                CompPageLoad(
                    pageState = vm.pageState, // 页面数据状态
                    onLoading = {
                        // 动作_加载下一页
                        vm.onNextPage()
                    },
                    onRefresh = { // 动作_点击刷新
                        vm.onRefresh()
                    }
                )
            }
        }
        // 弹窗_搜索
        PackMallSearch(
            state = vm.searchState, // 搜索状态管理器
            onSearch = {
                // 动作_搜索回调_点击搜索
                scope.launch {
                    // 关闭输入框
                    vm.searchState.show = false
                    // Unlike the top bar, this path clears show inside the coroutine. It then
                    // records the keyword, waits 100 ms and opens the goods list with the same
                    // keyword.
                    vm.searchState.onAddKw(context, it)
                    delay(100)
                    ToolNav.toMallList(navController, it)
                }
            },
        )
    }

    // Placed outside CompLayDrop, the toast is not part of the scrolling content and only shows
    // what vm.toastStateNew holds.
    CoreToastNew(state = vm.toastStateNew)
}
