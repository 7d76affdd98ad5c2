/*
 * Renders a bottom sheet for starting a return on an order, driven entirely by a
 * BaleOrderCancelState whose show flag opens and closes it. Each goods row and the text-and-media
 * editor write their input back into that state. The confirm button only launches state.onCheck;
 * the submission itself, state.onSub, is launched from the toast's onValue callback. When onSub
 * invokes its callback, the caller's onSuccess runs first and then the sheet is hidden.
 */
package cn.valretia.mallshr.page.shop.order

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

import cn.valretia.mallshr.comp.bar.CompBarBase
import cn.valretia.mallshr.comp.box.CompBoxNav
import cn.valretia.mallshr.comp.button.CompButton
import cn.valretia.mallshr.comp.lay.CompLay
import cn.valretia.mallshr.corecomp.edit.CoreEditContent
import cn.valretia.mallshr.corecomp.meidaChoose.CoreMediaChooseNew
import cn.valretia.mallshr.corecomp.meidaChoose.rememberCoreMediaChooseNew
import cn.valretia.mallshr.corecomp.sheet.CoreSheetPage
import cn.valretia.mallshr.corecomp.toast.CoreToastNew
import cn.valretia.mallshr.page.shop.goods.PackGoodsItemInput
import cn.valretia.mallshr.theme.ThemeBase
import cn.valretia.mallshr.tool.ToolUrl
import cn.valretia.mallshr.tool.ZipSize

import kotlinx.coroutines.launch

@Composable
fun PackOrderCancel(
    state: BaleOrderCancelState,
    onSuccess: () -> Unit
) {
    // A dismiss request from the sheet clears show directly, whereas the bar's back arrow goes
    // through state.onClose instead.
    CoreSheetPage(state.show, { state.show = false }) {
        val context = LocalContext.current
        // This scope belongs to the sheet content, so coroutines launched from it are cancelled if
        // that content leaves composition.
        val scope = rememberCoroutineScope()
        // The same media-chooser state is passed to both CoreEditContent and CoreMediaChooseNew,
        // linking the editor to the chooser shown below.
        val mediaState = rememberCoreMediaChooseNew()
        CompLay(
            top = {
                CompBarBase(title = "发起退货", onBack = { state.onClose() })
            },
            bottom = {
                CompBoxNav {
                    CompButton(
                        fullWidth = true,
                        height = 40.dp,
                        text = "确认退货",
                        loadingText = "退货货中...",
                        loading = state.subLoading
                    ) {
                        // The button does not submit here; it only runs onCheck, and its spinner
                        // follows state.subLoading.
                        scope.launch { state.onCheck() }
                    }
                }
            }
        ) {
            Column(
                Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
            ) {
                Column(
                    Modifier
                        .fillMaxWidth()
                        .background(ThemeBase.color.fillExtra)
                        .padding(horizontal = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(1.dp)
                ) {
                    // The row index travels with each edit, so a change on the third row calls
                    // onGoodsInput(value, 2).
                    state.goodsList.forEachIndexed { goodsIndex, goods ->
                        PackGoodsItemInput(
                            goods.afterNub,
                            0,
                            goods.buyNub,
                            goods.goodsPrice,
                            ToolUrl.toA(goods.goodsThumb, ZipSize.Fill290),
                            goods.goodsName,
                            goods.skuName,
                            goods.goodsUnit,
                            {
                                state.onGoodsInput(it, goodsIndex)
                            }
                        )
                    }
                }

                CoreEditContent(
                    modifier = Modifier
                        .background(
                            color = ThemeBase.color.fillExtra,
                            shape = RoundedCornerShape(8.dp)
                        )
                        .padding(8.dp),
                    state = state.editState,
                    chooseState = mediaState
                )
            }
        }

        CoreMediaChooseNew(
            state = mediaState,
            onConfirm = {
                scope.launch {
                    // Chosen media goes to the editor state with the current Context, inside the
                    // sheet's coroutine scope.
                    state.editState.onChooseMedia(it, context)
                }
            }
        )

        CoreToastNew(state = state.toastStateNew, onValue = {
            scope.launch {
                state.onSub {
                    // onSuccess runs before show is cleared, so the caller reacts while the sheet
                    // is still open.
                    onSuccess()
                    state.show = false
                }
            }
        })
    }

}
