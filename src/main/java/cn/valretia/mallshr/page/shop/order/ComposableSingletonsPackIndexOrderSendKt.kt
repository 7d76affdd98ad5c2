/*
 * Holds one shared composable lambda that renders the fixed label "确认发货" through CompTextBase.
 */
package cn.valretia.mallshr.page.shop.order

import androidx.compose.runtime.Composable

import cn.valretia.mallshr.comp.stringtext.CompTextBase

object ComposableSingletonsPackIndexOrderSendKt {
    internal val lambda_1: @Composable () -> Unit = {
        CompTextBase(
            text = "确认发货",
        )
    }
}
