/*
 * Renders the detail screen for one refund order, with all data and actions held in
 * PageOrderRefundVm. On first composition it asks the view model to load the order. It then reads
 * the view model's state to draw, in one scrolling list, a status cell, cancel and appeal buttons,
 * buyer and seller messages, refunded goods and extra label/value rows. The measured width is
 * pushed into the view model so it can size the message media grids. Cancel and appeal both end in
 * the same confirm toast, whose value string picks the view model call that runs once the toast is
 * confirmed; appeal first goes through an edit sheet.
 */
package cn.valretia.mallshr.page.client

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController

import cn.valretia.mallshr.comp.bar.CompBarBase
import cn.valretia.mallshr.comp.card.CompCardInfo
import cn.valretia.mallshr.comp.cell.CompCellCom
import cn.valretia.mallshr.comp.lay.CompLayDrop
import cn.valretia.mallshr.comp.tag.CompTagIconVer
import cn.valretia.mallshr.corecomp.edit.CoreEditBaseNew
import cn.valretia.mallshr.corecomp.mediaPre.CoreMediaPreNew
import cn.valretia.mallshr.corecomp.mediaPre.rememberCoreMediaPreNew
import cn.valretia.mallshr.corecomp.meidaChoose.rememberCoreMediaChooseNew
import cn.valretia.mallshr.corecomp.sheet.CoreSheetBottom
import cn.valretia.mallshr.corecomp.toast.CoreToastNew
import cn.valretia.mallshr.page.client.order.PackGoodsItem
import cn.valretia.mallshr.page.client.order.PackNewsRefundItem
import cn.valretia.mallshr.theme.ThemeBase
import cn.valretia.mallshr.tool.ToolNav
import cn.valretia.mallshr.tool.ToolUrl
import cn.valretia.mallshr.tool.ZipSize
import cn.valretia.mallshr.tool.ZipUpUrl

/**
 * The default vm comes from the current ViewModelStoreOwner, so its state outlives recomposition
 * and configuration changes while that owner lives.
 */
@Composable
fun PageClientUserOrderRefund(
    navController: NavHostController,
    orderId: String = "",
    vm: PageOrderRefundVm = viewModel()
) {

    // Keyed on Unit, so the effect runs once when the screen enters composition; a later change of
    // orderId while it stays composed does not reload.
    LaunchedEffect(Unit) { vm.onInit(orderId) }

    // Media picking state, handed only to the appeal edit sheet.
    val chooseState = rememberCoreMediaChooseNew()

    // Preview state, opened by the message rows and shown by CoreMediaPreNew below.
    val preState = rememberCoreMediaPreNew()

    // Refresh here and the info card's retry both go through vm.onRefresh.
    CompLayDrop(
        onRefresh = { vm.onRefresh() },
        topBar = {
            CompBarBase(navController = navController, title = "退货单详情")
        }
    ) {

        BoxWithConstraints(
            Modifier
                .fillMaxSize()
                .padding(horizontal = 8.dp)
        ) {

            //布局
            if (vm.boxSize.maxDp != maxWidth.value) {
                // Runs only when the measured width differs from the one stored, so recompositions
                // at the same width skip it. At density 3, the 16dp padding becomes 48px, and the
                // 0.5dp gutter becomes 1.5px, which toInt truncates to 1.
                vm.onSize(
                    maxDp = maxWidth.value,
                    maxPx = constraints.maxWidth,
                    boxPaddingPx = with(LocalDensity.current) { 16.dp.toPx() }.toInt(),
                    gridGutter = with(LocalDensity.current) { 0.5.dp.toPx() }.toInt()
                )
            }

            LazyColumn(
                verticalArrangement = Arrangement.spacedBy(2.dp),
                modifier = Modifier.fillMaxSize()
            ) {
                // Fixed keys keep the header rows distinct from the indexed keys of the lists
                // below.
                item(key = "top") {
                    // Shows the status name from view model state on the right side of the cell.
                    CompCellCom(rightText = vm.state.stateNameNew)
                }

                item(key = "nav") {
                    // The two paddings add up: 8dp per side, then 8dp all round, giving 16dp on
                    // every side. The row keeps that space even when neither button is shown.
                    Row(
                        horizontalArrangement = Arrangement.SpaceAround,
                        verticalAlignment = Alignment.Top,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                horizontal = 8.dp,
                                vertical = 8.dp
                            )
                            .padding(
                                8.dp
                            )
                    ) {

                        // Cancel appears only while the view model allows it; the button just
                        // opens the confirm toast.
                        if (vm.state.cancelStateNew) {
                            CompTagIconVer(
                                icon = ThemeBase.icon.close,
                                iconSize = 20.dp,
                                title = "取消",
                                titleSize = ThemeBase.fontSize.little
                            ) {
                                // The value "cancel" is the key that the onConfirm handler of
                                // CoreToastNew matches to call vm.onCancel().
                                vm.toastStateNew.onConfirmShow(
                                    "取消退款?",
                                    "撤销当前退款",
                                    value = "cancel"
                                )
                            }
                        }

                        // Appeal appears only while appealStateNew is true.
                        if (vm.state.appealStateNew) {
                            CompTagIconVer(
                                icon = ThemeBase.icon.deliveryIng,
                                iconSize = 20.dp,
                                title = "申诉",
                                titleSize = ThemeBase.fontSize.little
                            ) {
                                // Only opens the bottom sheet; nothing is sent until the sheet's
                                // confirm step.
                                vm.editState.onShow()
                            }
                        }


                    }
                }
                // Each list gets its own key prefix so that index keys never clash in the shared
                // LazyColumn. For example, the first buyer row is "user0" and the first seller row
                // is "shop0".
                itemsIndexed(items = vm.userList, key = { i, _ -> "user$i" }) { _, li ->
                    PackNewsRefundItem(
                        name = "买家",
                        date = li.date,
                        note = li.desc,
                        media = li.media,
                        mediaSpan = vm.boxSize.gridColumns,
                        mediaGap = vm.boxSize.gridGutter,
                        mediaRow = vm.boxSize.gridWidth,
                        mediaRadius = vm.boxSize.gridHeight,
                        onMediaPre = { p ->
                            preState.onShowUrlMedia(
                                li.media,
                                p,
                                ZipUpUrl.Tx,
                                ZipSize.Fix1080
                            )
                        }
                    )
                }
                // Same layout as the buyer rows, fed from shopList and labelled as the seller.
                itemsIndexed(items = vm.shopList, key = { i, _ -> "shop$i" }) { _, li ->
                    PackNewsRefundItem(
                        name = "卖家",
                        date = li.date,
                        note = li.desc,
                        media = li.media,
                        mediaSpan = vm.boxSize.gridColumns,
                        mediaGap = vm.boxSize.gridGutter,
                        mediaRow = vm.boxSize.gridWidth,
                        mediaRadius = vm.boxSize.gridHeight, onMediaPre = { p ->
                            preState.onShowUrlMedia(
                                li.media,
                                p,
                                ZipUpUrl.Tx,
                                ZipSize.Fix1080
                            )
                        })
                }
                // The thumbnail URL is built with the Fill290 size. Quantity and subtotal are the
                // refunded count and fee, not the ordered ones.
                itemsIndexed(items = vm.goods, key = { i, _ -> "goods$i" }) { _, li ->
                    PackGoodsItem(
                        quantity = li.refundNub,
                        price = li.goodsPrice,
                        imageUrl = ToolUrl.toA(li.goodsThumb, ZipSize.Fill290),
                        title = li.goodsName,
                        spec = li.skuName,
                        unit = li.goodsUnit,
                        subtotal = li.refundFee
                    )
                }
                // Extra label/value pairs from the view model, one plain cell each.
                itemsIndexed(items = vm.attach, key = { i, _ -> "attach$i" }) { _, li ->
                    CompCellCom(
                        li.label,
                        li.value
                    )
                }
            }

            //全屏请求状态
            CompCardInfo(vm.cardState, onLogin = {
                ToolNav.toLogin(navController)
            }, onRefresh = {
                vm.onRefresh()
            })
        }

    }
    //修改
    CoreSheetBottom(
        show = vm.editState.show,
        0.8f,
        onClose = {
            vm.editState.show = false
        }) {
        // Submitting the edit form sends nothing directly; it raises the shared confirm toast
        // tagged "appeal".
        CoreEditBaseNew(state = vm.editState, chooseState = chooseState, function = {
            vm.toastStateNew.onConfirmShow(
                title = "确认提交",
                value = "appeal"
            )
        })
    }

    // Preview overlay driven by preState, which the message rows fill with their media list and
    // the tapped item.
    CoreMediaPreNew(preState)
    // Routes the confirmed toast by its value: "appeal" sends the edited refund description, and
    // "cancel" cancels the refund. Any other value does nothing.
    CoreToastNew(vm.toastStateNew, onValue = {
        if ("appeal" == it) {
            vm.onRefundDesc()
        } else if ("cancel" == it) {
            vm.onCancel()
        }
    })
}
