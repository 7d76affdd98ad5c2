/*
 * Runs the after-sale form in a page sheet bound to PackOrderCancelState, where show opens it and
 * onClose ends it. Each goods row edits afterNub through onGoodsInput with its index, and the
 * editor holds the text and the picked media. Chosen media pass through chooseMedia, and the "sub"
 * confirmation runs submitCancel, which receives onSuccess.
 */
package cn.valretia.mallshr.page.client.order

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
import cn.valretia.mallshr.comp.goodsitem.CompGoodsItemInput
import cn.valretia.mallshr.comp.lay.CompLay
import cn.valretia.mallshr.corecomp.edit.CoreEditContent
import cn.valretia.mallshr.corecomp.meidaChoose.CoreMediaChooseNew
import cn.valretia.mallshr.corecomp.meidaChoose.rememberCoreMediaChooseNew
import cn.valretia.mallshr.corecomp.sheet.CoreSheetPage
import cn.valretia.mallshr.corecomp.toast.CoreToastNew
import cn.valretia.mallshr.theme.ThemeBase
import cn.valretia.mallshr.tool.ToolUrl
import cn.valretia.mallshr.tool.ZipSize

import kotlinx.coroutines.launch

/**
 * 申请售后: pick how many of each goods to return, describe why and add photos. The button only
 * checks and asks for confirmation; confirming submits, calls onSuccess and closes the sheet.
 */
@Composable
fun PackOrderCancel(
    state: PackOrderCancelState,
    onSuccess: () -> Unit
) {
    CoreSheetPage(state.show, { state.onClose() }) {
        // Context, scope and media state are created inside the sheet, so they exist only while it
        // is shown and the scope's jobs end with it.
        val context = LocalContext.current
        val scope = rememberCoroutineScope()
        // Shared by the editor and the picker, so the picked media reach the editor.
        val mediaState = rememberCoreMediaChooseNew()
        CompLay(
            top = {
                CompBarBase("申请售后") { state.onClose() }
            },
            bottom = {
                CompBoxNav {
                    // The button is 40 dp high and takes its loading flag from state.subLoading.
                    CompButton(true, 40.dp, state.subLoading, "确认退货") {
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
                    // buyNub goes in first and third place and afterNub second. The row index sent
                    // with each input tells the state which goods changed, so goodsList must keep
                    // its order while the sheet is open.
                    state.goodsList.forEachIndexed { index, goods ->
                        CompGoodsItemInput(
                            goods.buyNub,
                            goods.afterNub,
                            goods.buyNub,
                            goods.goodsPrice,
                            ToolUrl.toA(goods.goodsThumb, ZipSize.Fill290),
                            goods.goodsName,
                            goods.skuName,
                            goods.goodsUnit,
                        ) { state.onGoodsInput(it, index) }
                    }
                }

                CoreEditContent(
                    Modifier
                        .background(ThemeBase.color.fillExtra, RoundedCornerShape(8.dp))
                        .padding(8.dp),
                    state.editState,
                    mediaState
                )
            }
        }

        // Each pick is handed, with the context, to chooseMedia in a new coroutine.
        CoreMediaChooseNew(mediaState) {
            scope.launch { chooseMedia(state, it, context) }
        }

        CoreToastNew(state.toastStateNew) {
            // Only the "sub" tag acts; other tags are ignored.
            if (it == "sub") scope.launch { submitCancel(state, onSuccess) }
        }
    }
}
